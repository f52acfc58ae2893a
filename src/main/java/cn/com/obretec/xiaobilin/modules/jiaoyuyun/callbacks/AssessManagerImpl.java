/*
 * Drives pronunciation scoring through the native AIEngine and a shared recorder. The expected
 * order is initEngine first, which reads the device id and extracts the resource and provision
 * files into resourcePath and provisionPath. obtainAiSpeechEngine then builds a JSON config from
 * the keys, the licence serial number and those paths, and stores the resulting native handle in
 * engine. release frees that handle and resets engine to 0, so a later obtain call builds a new
 * one. Recording and playback go to recorderManager, and upload results come back through
 * uploadFinish, with null on failure.
 */
package cn.com.obretec.xiaobilin.modules.jiaoyuyun.callbacks;

import android.content.Context;

import cn.com.obretec.xiaobilin.modules.jiaoyuyun.models.UploadInfo;
import cn.com.obretec.xiaobilin.utils.ToastManager;

import com.blankj.utilcode.util.LogUtils;
import com.zalbera.service.base.SingletonFactory;
import com.zalbera.service.utils.string.StringUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;


public class AssessManagerImpl implements IAssessManager {

	private static final String TAG = "AssessManager";
	public static final String CORE_WORD = "en.word.score";
	public static final String CORE_SENT = "en.sent.score";

	/**
	 * Native engine handle, where 0 means none exists. initEngine and obtainAiSpeechEngine only do
	 * work while it is 0, and release sets it back to 0.
	 */
	private long engine = 0;
	private String userId = "this-is-user-id";
	private String appKey = "YOUR_APP_KEY";
	private String secretKey = "YOUR_SECRET_KEY";
	private String deviceId = "";
	private String serialNumber = "";
	/**
	 * Written by initEngine's worker thread and read by obtainAiSpeechEngine, so init must finish
	 * before obtain runs. Otherwise %s formats a null path as the text "null".
	 */
	private String resourcePath;
	private String provisionPath;
	private String recordPath = "";
	private ToastManager toastManager = SingletonFactory.getInstance(ToastManager.class);
	/**
	 * Cached address; it stays null until the first getTestingAddressPort call loads it.
	 */
	private String testingAddressPort = null;
	private AIRecorderManagerImpl recorderManager = SingletonFactory.getInstance(AIRecorderManagerImpl.class);

	private void setTestingAddressPort(String testingAddressPort) {
		this.testingAddressPort = testingAddressPort;
	}

    @Override
	public void GetSpeechTesting(SpeechTestingReq speechTestingReq, ISpeechTestingListener callback)
	{
		new GetSpeechTestingRequest(speechTestingReq, callback).send();
	}

    @Override
	public String getTestingAddressPort()
	{
		// Loads the value from the app config lazily. While StringUtil.isNull still holds for the
		// cached value, every call queries the config again.
		if (StringUtil.isNull(testingAddressPort))
			setTestingAddressPort(SingletonFactory.getInstance(AppConfigUtil.class).getValue(AppConfigurator.testing_address_port));
		LogUtils.i("getTestingAddressPort = "+ testingAddressPort);
		return testingAddressPort;
	}



	@Override
	public void initEngine(final Context context, final IInitEngineListener initListener) {
		// Work runs on a new thread, so initListener is called on that thread; UI work inside the
		// callback must be posted back to the main thread.
		Thread tread = new Thread() {
			@Override
			public void run() {
				if (0 == engine) {
					// One 1024-byte buffer is reused for the device id, the version and the module
					// list. Each aiengine_opt call returns the byte count, and that count limits
					// the String built from the buffer.
					byte[] deviceIDBuf = new byte[1024];
					AIEngine.aiengine_get_device_id(deviceIDBuf, context.getApplicationContext());
					deviceId = new String(deviceIDBuf).trim();

					// engine is still 0 inside this branch, so version and modules are queried
					// without an engine handle.
					int len = AIEngine.aiengine_opt(engine, AIEngine.AIENGINE_OPT_GET_VERSION, deviceIDBuf, deviceIDBuf.length);
					String version = new String(deviceIDBuf, 0, len).trim();
					LogUtils.i("initEngine version: " + version, false);

					len = AIEngine.aiengine_opt(engine, AIEngine.AIENGINE_OPT_GET_MODULES, deviceIDBuf, deviceIDBuf.length);
					String modules = new String(deviceIDBuf, 0, len).trim();
					LogUtils.i("initEngine modules: " + modules, false);

					resourcePath = AIEngineHelper.extractResourceOnce(context.getApplicationContext(), "aiengine.resource.zip", true);
					provisionPath = AIEngineHelper.extractResourceOnce(context.getApplicationContext(), "aiengine.provision", false);

					LogUtils.i("initEngine deviceId  = " + deviceId + " ;provisionPath: " + provisionPath, false);
					// Success is reported once both paths are assigned. With no listener, a toast
					// is shown instead.
					if (null != initListener) {
						initListener.onSucess();
					} else {
						toastManager.showMessage("初始化AiSpeech服务失败!");
					}
				}
			}
		};
		tread.start();

	}

    @Override
	public boolean isRunning() {
		return recorderManager.isRunning();
	}

	@Override
	public void obtainAiSpeechEngine(final Context context, final IGetAiSpeechEngineListener engineListener) {
		new Thread() {
			@Override
			public void run() {
				// If an engine already exists, success is reported at once without building
				// another.
				if (0 == engine) {

					ILicenseManager licenseMan = LicenseFactory.getLicenseManager();
					LicenseInfo licenseInfo = licenseMan.queryLicenseInfo();
					serialNumber = licenseInfo.getLicenceSeq();

					// Each core gets a res path under resourcePath's bin directory. For example,
					// resourcePath /data/r gives /data/r/bin/eng.wrd.splp.1.6 for en.word.score
					// and /data/r/bin/eng.snt.splp.0.10 for en.sent.score. Values are inserted
					// into the JSON text as they are.
					String cfg = String.format("{\"prof\":{\"enable\": 1, \"output\": \"\"}, \"appKey\": \"%s\", \"secretKey\": \"%s\", \"serialNumber\": \"%s\", \"provision\": \"%s\", \"native\": {\"%s\":{\"res\": \"%s\"},\"%s\": {\"res\": \"%s\"}}}",
							appKey, secretKey, serialNumber, provisionPath, CORE_WORD, new File(resourcePath, "bin/eng.wrd.splp.1.6").getAbsolutePath(),
							CORE_SENT, new File(resourcePath, "bin/eng.snt.splp.0.10").getAbsolutePath());

					// A 0 result selects onFailed below and leaves engine at 0, so the next call
					// tries again.
					engine = AIEngine.aiengine_new(cfg, context.getApplicationContext());
					LogUtils.i("obtainAiSpeechEngine resourcePath = " + resourcePath + " ; provisionPath = " + provisionPath + " ; serialNumber = " + serialNumber
							+ " ; engine = " + engine, false);
					if (null != engineListener) {
						if (engine != 0) {
							engineListener.onSuccess();
						} else {
							engineListener.onFailed();
						}
					}

				} else {
					if (null != engineListener) {
						engineListener.onSuccess();
					}
				}
			}
		}.start();
	}

	@Override
	public void obtainAiSpeechLicense(final Context context, IGetSerialNumberListener callBackListener) {
		// Runs on the caller's thread and uses the deviceId filled in by initEngine. It also
		// overwrites serialNumber, which obtainAiSpeechEngine sets from the licence info as well.
		serialNumber = AIEngineHelper.registerDeviceOnce(context.getApplicationContext(), appKey, secretKey, deviceId, userId);
		LogUtils.i(TAG, "obtainAiSpeechLicense serialNumber = " + serialNumber, false);
		if (null != callBackListener) {
			callBackListener.onGetSerialNumber(serialNumber);
		} else {
			toastManager.showMessage("获取AiSpeech的License失败!");
		}
	}

    @Override
	public void release() {
		LogUtils.i(TAG, "release", false);
		// The guard makes repeated release calls harmless. Zeroing the handle lets
		// obtainAiSpeechEngine create a fresh engine.
		if (0 != engine) {
			AIEngine.aiengine_delete(engine);
			engine = 0;
		}
	}

    @Override
	public int startPlaybackRecord(final String recordPath) {
		LogUtils.i("startPlaybackRecord playbackPath = " + recordPath, false);
		return recorderManager.playback(recordPath);
	}

	@Override
    public String startRecord(final Context context, final AIEngine.aiengine_callback callbackOff, ISpeechTestingCallBack callbackOn, final String wavPathOffLine, final String wavPathOnLine, final IStartRecordListener startRecordListener, final AIRecorderManagerImpl.RecorderCallback callback) {
		LogUtils.i("startRecord callbackOff = " + callbackOff +" ;callbackOn = "+callbackOn+ "; wavPath = " + wavPathOffLine, false);
        // A null or empty offline path returns null and records nothing; otherwise the offline
        // path is returned after recording starts.
        if (StringUtil.isNull(wavPathOffLine))
            return null;
        recordPath = wavPathOnLine;

        if (callbackOn != null)
        {
            if (null != startRecordListener)
                startRecordListener.onSuccess();
            recorderManager.start(wavPathOffLine, callback);
        } else {
            if (null != startRecordListener)
                startRecordListener.onSuccess();
            recorderManager.start(wavPathOffLine, callback);
        }
        return wavPathOffLine;
	}

    @Override
	public void stopRecord() {
        LogUtils.i("stopRecord", false);
        recorderManager.stop();
    }

    @Override
    public byte[] toByteArray(File file) throws IOException {
        // A missing file throws FileNotFoundException before any stream is opened.
        if (!file.exists()) {
            throw new FileNotFoundException();
        }
        FileInputStream fis = null;
        FileChannel channel = null;
        byte[] bytes = null;
        try {
            fis = new FileInputStream(file);
            channel = fis.getChannel();
            // The buffer is sized to the whole file, so an empty file yields a zero-length array.
            ByteBuffer byteBuffer = ByteBuffer.allocate((int) channel.size());
            // read returns 0 once the buffer is full and -1 at end of file, and either one ends
            // the loop.
            while (channel.read(byteBuffer) > 0) {
            }
            bytes = byteBuffer.array();
            return bytes;
        } catch (IOException e) {
            e.printStackTrace();
            // Read errors are printed and then rethrown, so the caller still sees them. The
            // finally block closes the channel and then the stream, printing and dropping any
            // close errors.
            throw e;
        } finally {
            try {
                if (channel != null) {
                    channel.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
            try {
                if (fis != null) {
                    fis.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void uploadFile(File file, final IUploadSpeechRecordListener callBackListener) {
        // Failure reports uploadFinish(null). A success with null info produces no callback at
        // all.
        AischoolHttpUtil.upload(file, new IHttpUploadCallable() {

            @Override
            public void onFailed(int errorCode, String rawBody, String errorMsg) {
                if (null != callBackListener) {
                    callBackListener.uploadFinish(null);
                }
            }

            @Override
            public void onSuccess(UploadInfo uploadInfo) {
                if (null != uploadInfo) {
                    if (null != callBackListener) {
                        callBackListener.uploadFinish(uploadInfo);
                    }
                }
            }
        });
    }

    @Override
    public void uploadFile(File file, final IUploadSpeechRecordListener callBackListener, String url) {
        // Same reporting as the overload above, but the upload goes to the given url.
        AischoolHttpUtil.upload(url, file, new IHttpUploadCallable() {
            @Override
            public void onFailed(int errorCode, String rawBody, String errorMsg) {
                if (null != callBackListener) {
                    callBackListener.uploadFinish(null);
                }
            }
            @Override
            public void onSuccess(UploadInfo uploadInfo) {
                if (null != uploadInfo) {
                    if (null != callBackListener) {
                        callBackListener.uploadFinish(uploadInfo);
                    }
                }
            }
        });
    }

}
