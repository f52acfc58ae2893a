/*
 * Upload listener. onSuccess receives the list of UploadInfo results, and onUploadFailed receives
 * the URL that failed.
 */
package cn.com.obretec.xiaobilin.jiaoyuyun.interfaces;

import cn.com.obretec.xiaobilin.jiaoyuyun.models.UploadInfo;

import java.util.List;

/**
 * 上传文件监听者
 */
public interface IUploadFileSuccessListner {

    public void onSuccess(List<UploadInfo> uploadinfoList);

    public void onUploadFailed(String url);
}
