/*
 * Single-method callback that hands over a File when speech testing succeeds.
 */
package cn.com.obretec.xiaobilin.jiaoyuyun.callbacks;

import java.io.File;

public interface ISpeechTestingCallBack {

	/**
	 * 语音测试成功
	 * 
	 * @param file
	 */
	public void onSuccess(File file);
}
