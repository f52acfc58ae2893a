/*
 * Reports one file upload's outcome: a result, or error code, message and path.
 */
package cn.com.obretec.xiaobilin.modules.happywork;

public interface IHttpUploadCallable {

    public abstract void onSuccess(UploadInfo uploadInfo);

    public abstract void onFailed(int errorCode , String msg, String filePath);

}
