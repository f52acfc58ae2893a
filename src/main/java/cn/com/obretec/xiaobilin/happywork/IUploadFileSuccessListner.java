/*
 * Receives an upload batch's outcome: the uploaded items, or one failure text.
 */
package cn.com.obretec.xiaobilin.happywork;

import java.util.List;

public interface IUploadFileSuccessListner {
    public void onSuccess(List<UploadInfo> data);
    public void onUploadFailed(String errMsg);
}
