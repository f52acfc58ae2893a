/*
 * Callback that reports whether cancelling the upload of a local file worked.
 */
package cn.com.obretec.xiaobilin.modules.jiaoyuyun.callbacks;

public interface IUploadCancelCallable<M> {
	
	public void onCancelUploadFile(String localPath,boolean result);	
	
}
