package cn.com.obretec.xiaobilin.modules.jiaoyuyun.callbacks;

import java.io.File;

/** 语音评测回调
 *
 */
public interface ISpeechTestingCallBack {

	/** 语音评测接口返回录音成功
	 * @param recordFile
	 */
	void onSuccess(File recordFile);

}
