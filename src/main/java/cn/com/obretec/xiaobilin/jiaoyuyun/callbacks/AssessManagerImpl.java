/*
 * Wraps a native speech-scoring engine and a shared recorder behind one manager, with uploads and
 * HTTP requests handed to other helpers. The engine is set up in stages that share instance
 * fields. initEngine reads the device id and extracts the resource and provision files on a worker
 * thread. obtainAiSpeechLicense registers the device using that id. obtainAiSpeechEngine builds a
 * JSON config from those paths and creates the native handle, and release deletes it. Recording,
 * playback and the running check are all delegated to the singleton recorder.
 */
package cn.com.obretec.xiaobilin.jiaoyuyun.callbacks;

import android.content.Context;

import cn.com.obretec.xiaobilin.jiaoyuyun.models.UploadInfo;
import cn.com.obretec.xiaobilin.utils.ToastManager;

import com.orhanobut.logger.Logger;
import com.zalbera.service.base.SingletonFactory;
import com.zalbera.service.utils.string.StringUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;

public class AssessManagerImpl implements IAssessManager {

	private static final String logTag = "AssessManager";

	/**
	 * A value of 0 means no engine exists. obtainAiSpeechEngine creates one only while it is 0,
	 * and release sets it back to 0, so a later obtain builds a fresh engine.
	 */
	private long engineHandle = 0;

	private String userId = "this-is-user-id";
	private String appKey = "YOUR_APP_KEY";
	private String secretKey = "YOUR_SECRET_KEY";
	
	private String deviceId = "";
	private String serialNumber = "";

	/**
	 * These values match the module keys written literally into the native config in
	 * obtainAiSpeechEngine.
	 */
	public static final String CORE_WORD = "en.word.score";
	public static final String CORE_SENT = "en.sent.score";
	
	private String content = "";

	// 资源包和许可证的存放地址
	private String resourcePath;
	private String provisionPath;

	private ToastManager toastManager = SingletonFactory.getInstance(ToastManager.class);

	/**
	 * Cached config value, filled lazily by getTestingAddressPort.
	 */
	private String testingAddressPort = null;

	/**
	 * Shared singleton, so recording state is common to every user of that recorder.
	 */
	private AIRecorderManagerImpl recorderManager = SingletonFactory.getInstance(AIRecorderManagerImpl.class);

	@Override
	public void uploadFile(final File file, final IUploadSpeechRecordListener listener) {
		AischoolHttpUtil.upload(file, new IHttpUploadCallable() {
			@Override
			public void onFailed(int rspCode, String rspDesc, String url) {
				if (listener != null) {
					listener.uploadFinish(null);
				}
			}

			@Override
			public void onSuccess(UploadInfo info) {
				if (info != null) {
					if (listener != null) {
						listener.uploadFinish(info);
					}
				}
			}
		});
	}
	 
	@Override
	public void uploadFile(final File file, final IUploadSpeechRecordListener listener,String uploadurl) {
		AischoolHttpUtil.upload(uploadurl,file, new IHttpUploadCallable() {
			@Override
			public void onFailed(int rspCode, String rspDesc, String url) {
				if (listener != null) {
					listener.uploadFinish(null);
				}
			}

			@Override
			public void onSuccess(UploadInfo info) {
				if (info != null) {
					if (listener != null) {
						listener.uploadFinish(info);
					}
				}
			}
		});
	}

	  
	@Override
	public String getTestingAddressPort() {
		if (StringUtil.isNull(testingAddressPort)) {
			setTestingAddressPort(getTestingAddressPorts());
		}
		Logger.i("getTestingAddressPort = " + testingAddressPort);
		return testingAddressPort;
	}

	private void setTestingAddressPort(String address) {
		testingAddressPort = address;
	}

	private String getTestingAddressPorts() {
		AppConfigUtil appConfigUtil = SingletonFactory.getInstance(AppConfigUtil.class);
		return appConfigUtil.getValue(AppConfigurator.testing_address_port);
	}

	@Override
	public void obtainAiSpeechEngine(final Context context, final IGetAiSpeechEngineListener listener) {

		new Thread() {
			@Override
			public void run() {
				if (engineHandle == 0) {

					
					// Takes the serial number from the license manager, replacing any value stored
					// by obtainAiSpeechLicense.
					serialNumber = LicenseFactory.getLicenseManager().queryLicenseInfo().getLicenceSeq();
					
					// The placeholders are filled in order: app key, secret key, serial number,
					// provision path, then the absolute word-module and sentence-module resource
					// paths.
					String engCfg = String
							.format("{\"prof\":{\"enable\": 1, \"output\": \"\"}, \"appKey\": \"%s\", \"secretKey\": \"%s\", \"serialNumber\": \"%s\", \"provision\": \"%s\", \"native\": {\"en.word.score\":{\"res\": \"%s\"},\"en.sent.score\": {\"res\": \"%s\"}}}",
									appKey,
									secretKey,
									serialNumber,
									provisionPath,
									new File(resourcePath, "bin/eng.wrd.splp.1.6").getAbsolutePath(),
									new File(resourcePath, "bin/eng.snt.splp.0.10").getAbsolutePath());

					// A zero result means creation failed; the listener is told below.
					engineHandle = AIEngine.aiengine_new(engCfg, context.getApplicationContext());

					Logger.i("obtainAiSpeechEngine resourcePath = " + resourcePath + " ; provisionPath = " + provisionPath + " ; serialNumber = " + serialNumber + " ; engine = " + engineHandle, false);

					if (listener != null) {
						if (engineHandle != 0) {
							listener.onSuccess();
						} else {
							listener.onFailed();
						}
					}

				} else {
					if (listener != null) {
						listener.onSuccess();
					}
				}
			}
		}.start();
	}

	@Override
	public void initEngine(final Context context, final IInitEngineListener listener) {

		new Thread() {
			@Override
			public void run() {
				if (engineHandle == 0) {
					// One 1024-byte buffer is reused for the device id, version and module
					// queries.
					byte[] temp = new byte[1024];

					// 获取设备唯一标识码/GUID
					AIEngine.aiengine_get_device_id(temp, context.getApplicationContext());
					// The whole buffer is decoded, and trim strips the trailing zero bytes because
					// they are below the space character.
					deviceId = (new String(temp)).trim();

					// 引擎信息
					int len = AIEngine.aiengine_opt(engineHandle, AIEngine.AIENGINE_OPT_GET_VERSION, temp, temp.length);
					Logger.i("initEngine version: " + (new String(temp, 0, len)).trim(), false);

					len = AIEngine.aiengine_opt(engineHandle, AIEngine.AIENGINE_OPT_GET_MODULES, temp, temp.length);
					Logger.i("initEngine modules: " + (new String(temp, 0, len)).trim(), false);

					// 解压assets文件(资源和许可证)
					resourcePath = AIEngineHelper.extractResourceOnce(context.getApplicationContext(), "aiengine.resource.zip", true);
					provisionPath = AIEngineHelper.extractResourceOnce(context.getApplicationContext(), "aiengine.provision", false);

					Logger.i("initEngine deviceId  = " + deviceId + " ;provisionPath: " + provisionPath, false);

					if (listener != null) {
						listener.onSucess();
					} else {
						toastManager.showMessage("初始化AiSpeech服务失败!");
					}
				}

			}
		}.start();

	}

	@Override
	public void obtainAiSpeechLicense(Context context, IGetSerialNumberListener listener) {
		
		serialNumber = AIEngineHelper.registerDeviceOnce(context.getApplicationContext(), appKey, secretKey, deviceId, userId);
		
		Logger.i(logTag, "obtainAiSpeechLicense serialNumber = " + serialNumber, false);

		if (listener != null) {
			listener.onGetSerialNumber(serialNumber);
		} else {
			toastManager.showMessage("获取AiSpeech的License失败!");
		}

	}

	@Override
	public String startRecord(final Context context, final AIEngine.aiengine_callback callbackOff, final ISpeechTestingCallBack callbackOn, String path,
			final String content, final IStartRecordListener iStartRecordListener, final AIRecorderManagerImpl.RecorderCallback callback) {

		Logger.i("startRecord callbackOff = " + callbackOff + " ;callbackOn = " + callbackOn + "; wavPath = " + path, false);

		if (StringUtil.isNull(path)) {
			path = null;
		} else {
			
			this.content = content;
			
			if (callbackOn != null) {
				if (iStartRecordListener != null) {
					iStartRecordListener.onSuccess();
				}
				recorderManager.start(path, callback);
			} else {
				if (iStartRecordListener != null) {
					iStartRecordListener.onSuccess();
				}
				recorderManager.start(path, callback);
			}
		}
		return path;
	}

	@Override
	public int startPlaybackRecord(String path) {
		Logger.i("startPlaybackRecord playbackPath = " + path,false);
		
		return recorderManager.playback(path);
		
	}

	@Override
	public void stopRecord() {
		Logger.i("stopRecord",false);
		recorderManager.stop();
	}

	@Override
	public void release() {
		
		Logger.i(logTag, "release",false);

		if (engineHandle != 0) {
			AIEngine.aiengine_delete(engineHandle);
			engineHandle = 0;
		}
	}

	@Override
	public boolean isRunning() {
		return recorderManager.isRunning();
	}

	@Override
	public void GetSpeechTesting(SpeechTestingReq req, ISpeechTestingListener listener) {
		new GetSpeechTestingRequest(req, listener).send();
	}

	 

	@Override
	public byte[] toByteArray(File filename) throws IOException {
		FileChannel fc = null;
		FileInputStream fs = null;
		if (!filename.exists()) {
			 
			throw new FileNotFoundException();
		}

		try {
			fs = new FileInputStream(filename);
			fc = fs.getChannel();
			java.nio.ByteBuffer byteBuffer = ByteBuffer.allocate((int) fc.size());
			while (true) {
				int i = fc.read(byteBuffer);
				if (i == 0 || i == -1) {
					break;
				}
			}

			return byteBuffer.array();
		} catch (IOException e) {
			e.printStackTrace();
			throw e;
		} finally {
			if (fc != null) {
				try {
					fc.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			if (fs != null) {
				try {
					fs.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	 

}
