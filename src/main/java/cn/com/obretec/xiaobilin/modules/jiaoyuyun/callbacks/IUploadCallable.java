/*
 * Callback for an upload's outcome, with the local file path passed on success and failure.
 */
package cn.com.obretec.xiaobilin.modules.jiaoyuyun.callbacks;

public interface IUploadCallable<M> {

	public void onSuccess(M t,String localPath);
	
	public void onFailed(int errorCode,String error,String localPath);
	
}
