/*
 * Lets the web layer receive recording upload status, with a JavaScript callback name, and a
 * request to finish.
 */
package cn.com.obretec.xiaobilin.modules.kouyu.view;

import cn.com.obretec.xiaobilin.modules.kouyu.model.UploadResult;

public interface IRecordAudioWebListener {

	//通知上传录音文件完毕状态
	void notifyWebRecordAudioStatus(int status,UploadResult uploadInfo,String callbackFun);
	
	void notifyFinish();
}
