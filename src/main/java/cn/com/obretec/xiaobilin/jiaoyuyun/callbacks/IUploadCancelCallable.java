package cn.com.obretec.xiaobilin.jiaoyuyun.callbacks;

/**
 * 上传停止回调函数(用于处理比较大的文件上传).
 * 
 */
public interface IUploadCancelCallable<M> {

	/**
	 * 取消上传文件时回调函数.
	 * 
	 * @param originalFilePath 发起请求时的文件路径
	 * @param isCanceled 是否已取消
	 */
	public void onCancelUploadFile(String originalFilePath, boolean isCanceled);
	
}
