package cn.com.obretec.xiaobilin.modules.jiaoyuyun.callbacks;

import android.content.Context;

import java.io.File;
import java.io.IOException;

/**
 * @Description AI口语评测管理接口
 */
public interface IAssessManager {
	/**获取授权
	 * @param context
	 * @param listener
	 */
	void obtainAiSpeechLicense(Context context, IGetSerialNumberListener listener);

	/** AIEngine SDK 初始化
	 * @param context
	 * @param listener
	 */
	void initEngine(Context context, IInitEngineListener listener);

	/**
	 * 销毁引擎
	 */
	void release();

	/** 开启录音*/
	String startRecord(Context context, AIEngine.aiengine_callback callback,
					ISpeechTestingCallBack testingCallBack, String filePath, String record,
					IStartRecordListener listener, AIRecorderManagerImpl.RecorderCallback recorderCallback);

	/**
	 * 是否正在录音
	 */
	boolean isRunning();

	/**
	 * 停止录音
	 */
	void stopRecord();

	/**开始获取语音评测接口内容
	 * @param testingReq
	 * @param testingListener
	 */
	void GetSpeechTesting(SpeechTestingReq testingReq,
			ISpeechTestingListener testingListener);

	/**获取语音评测的地址端口号
	 */
	String getTestingAddressPort();

	/** 录音机播放
	 * 返回错误码
	 */
	int startPlaybackRecord(String filePath);

	/**
	 * Gets the speech engine after licensing; the result comes only through the listener.
	 */
	void obtainAiSpeechEngine(Context context, IGetAiSpeechEngineListener listener);

	/** 读取文件内容为字节数组 */
	byte[] toByteArray(File file) throws IOException;

	/**
	 * Uploads a recorded file; the result is reported through the listener.
	 */
	void uploadFile(File file, IUploadSpeechRecordListener listener);

	/**
	 * Same upload, with an extra otherId passed along with the file.
	 */
	void uploadFile(File file, IUploadSpeechRecordListener listener, String otherId);
}
