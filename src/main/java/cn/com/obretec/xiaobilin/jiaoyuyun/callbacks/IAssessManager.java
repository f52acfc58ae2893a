/*
 * Contract for speech assessment: setting up and releasing an engine, obtaining a serial number
 * and an engine, and sending speech-testing requests. It also covers uploading recording files to
 * a default or given URL, and recording and playing back audio. Results of the listener-based
 * calls come back through the listener passed to each call.
 */
package cn.com.obretec.xiaobilin.jiaoyuyun.callbacks;

import android.content.Context;

import java.io.File;
import java.io.IOException;

public interface IAssessManager {

	void initEngine(Context context, IInitEngineListener initListener);

	void release();

	void obtainAiSpeechLicense(Context context, IGetSerialNumberListener getSerialNumberListener);

	void obtainAiSpeechEngine(Context context, IGetAiSpeechEngineListener getAiSpeechEngineListener);

	void GetSpeechTesting(SpeechTestingReq speechTestingReq, ISpeechTestingListener speechTestingListener);
	
	void uploadFile(File files, IUploadSpeechRecordListener uploadSpeechRecordListener);
	
	void uploadFile(File files, final IUploadSpeechRecordListener uploadSpeechRecordListener, String url);

	boolean isRunning();

    int startPlaybackRecord(String strFileName);

    String getTestingAddressPort();
	
	String startRecord(Context context, AIEngine.aiengine_callback callback, ISpeechTestingCallBack speechTestingCallBack, String strFileName, String content,IStartRecordListener listener, AIRecorderManagerImpl.RecorderCallback recorderCallback);

	void stopRecord();

	byte[] toByteArray(File file) throws IOException;

}
