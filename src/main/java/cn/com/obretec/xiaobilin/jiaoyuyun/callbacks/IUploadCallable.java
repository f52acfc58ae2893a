package cn.com.obretec.xiaobilin.jiaoyuyun.callbacks;

/**
 * 上传回调函数(用于处理比较大的文件上传).
 * 
 */
public interface IUploadCallable<M> {

	/**
	 * 上传成功.
	 * 
	 * @param responseInfo HTTP请求返回信息
	 * @param originalFilePath 发起请求时的文件路径
	 */
	public void onSuccess(M responseInfo, String originalFilePath);
	
	/**
	 * 失败事件回调处理
	 * @param errorCode 错误码
	 * @param errorMsg 错误信息 
	 * @param originalFilePath 发起请求时的文件路径
	 */
	public void onFailed(int errorCode, String errorMsg, String originalFilePath);
}
