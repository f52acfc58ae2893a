/*
 * A single-method listener whose uploadFinish receives the UploadInfo for the finished upload.
 */
package cn.com.obretec.xiaobilin.modules.jiaoyuyun.callbacks;

import cn.com.obretec.xiaobilin.modules.jiaoyuyun.models.UploadInfo;

/**
 * 说法上传结果监听器
 */
public interface IUploadSpeechRecordListener {
	public void uploadFinish(UploadInfo info);
}
