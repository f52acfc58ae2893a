/*
 * Single callback receiving the UploadInfo once a speech recording upload finishes.
 */
package cn.com.obretec.xiaobilin.jiaoyuyun.callbacks;

import cn.com.obretec.xiaobilin.jiaoyuyun.models.UploadInfo;

public interface IUploadSpeechRecordListener {

	void uploadFinish(UploadInfo info);
}
