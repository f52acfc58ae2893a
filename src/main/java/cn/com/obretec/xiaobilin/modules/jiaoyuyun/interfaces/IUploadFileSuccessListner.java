/*
 * Reports a file upload result: the list of UploadInfo records on success, or a message on
 * failure.
 */
package cn.com.obretec.xiaobilin.modules.jiaoyuyun.interfaces;

import cn.com.obretec.xiaobilin.modules.jiaoyuyun.models.UploadInfo;

import java.util.List;

public interface IUploadFileSuccessListner {
    /**
     * 文件上传成功回调
     */
    public void onSuccess(List<UploadInfo> uploadInfoList);

    /**
     * 上传失败
     */
    public void onUploadFailed(String msg);
}
