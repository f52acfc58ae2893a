package cn.com.obretec.xiaobilin.jiaoyuyun.callbacks;

import cn.com.obretec.xiaobilin.jiaoyuyun.models.UploadInfo;

/**
 * HTTP 上传回调函数(用于处理比较大的文件上传).
 * 
 */
public interface IHttpUploadCallable {

	/**
	 * 上传成功.
	 * 
	 * @param responseInfo HTTP请求返回信息
	 */
	public void onSuccess(UploadInfo responseInfo);
	
	/**
	 * 失败事件回调处理
	 * @param code 错误码
	 * @param msg 错误信息 
	 * @param failedFile 上传失败的文件名
	 */
	public void onFailed(int code, String msg, String failedFile);
}
