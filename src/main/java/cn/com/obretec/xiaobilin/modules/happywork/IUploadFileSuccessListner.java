/*
 * Gets a finished batch's results, or one failed file's path.
 */
package cn.com.obretec.xiaobilin.modules.happywork;

import java.util.List;

public interface IUploadFileSuccessListner {

    void onSuccess(List<UploadInfo> json);

    void onUploadFailed(String filepath);
}
