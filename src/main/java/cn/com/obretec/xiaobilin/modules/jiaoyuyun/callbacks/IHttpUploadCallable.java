package cn.com.obretec.xiaobilin.modules.jiaoyuyun.callbacks;

import cn.com.obretec.xiaobilin.modules.jiaoyuyun.models.UploadInfo;

/** 文件上传回调
 *
 */
public interface IHttpUploadCallable {
    /**上传成功回调
     * @param uploadInfo
     */
    void onSuccess(UploadInfo uploadInfo);

    /**上传失败回调
     * @param responseCode
     * @param request
     * @param responseText
     */
    void onFailed(int responseCode, String request, String responseText);
}
