package cn.com.obretec.xiaobilin.happywork;

/**
 * The callback for a single file upload; exactly one of the two methods answers each file.
 */
public interface IHttpUploadCallable {

    /**
     * 上传成功回调
     *
     * @param uploadInfo 上传返回参数
     */
    public void onSuccess(UploadInfo uploadInfo);

    /**
     * 上传失败回调
     *
     * @param errorCode     错误代码
     * @param message       错误描述
     * @param uploadFileUrl 上传文件路径
     */
    public void onFailed(int errorCode, String message,
                         String uploadFileUrl);

}
