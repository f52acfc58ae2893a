/*
 * Bridges a WebView page to native speech evaluation, playback and payment. The page calls
 * startRecoder with a JSON request to start the sing engine and endRecoder to stop it, passing the
 * upload URL and JS callback name. The engine then reports to the inner SingResultListener, whose
 * onResult scores the recording, uploads the wav file and sends a status code to the page through
 * the IRecordAudioWebListener. The status codes are 201 for upload success, 202 for upload or stop
 * failure, 203 for an engine error or missing result, and 205 when remote playback ends.
 * singResultListener carries the test type, URL and callback from those two calls to the result,
 * so they must come first.
 */
package cn.com.obretec.xiaobilin.modules.kouyu.view;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.JavascriptInterface;

import cn.com.obretec.xiaobilin.modules.kouyu.media.AudioRecoder;
import cn.com.obretec.xiaobilin.modules.kouyu.media.AudioTestReq;
import cn.com.obretec.xiaobilin.modules.kouyu.media.SingEngineServer;
import cn.com.obretec.xiaobilin.modules.kouyu.model.UploadResult;
import cn.com.obretec.xiaobilin.modules.kouyu.util.AischoolHttpUtil;
import cn.com.obretec.xiaobilin.modules.kouyu.util.IHttpUploadCallable;

import com.jungle.mediaplayer.base.SimpleMediaPlayerListener;
import com.zalbera.service.log.Logger;
import cn.com.obretec.xiaobilin.modules.jiaoyuyun.utils.FastJsonUtil;
import com.xs.BaseSingEngine;

import java.io.File;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class TwVoiceEvauationWebViewCallback implements ITwVoiceEvauationCallback {
    private static final String TAG = "TwVoiceEvauationWebViewCallback";
    private Activity activity;


    @Override
    public void logPrint(String tag, String msg,
                         boolean debugMode) {
    }

    @Override
    public void downloadOrOpen(String url) {

    }

    @Override
    public void minePageItemBack() {
    }

    public TwVoiceEvauationWebViewCallback(Activity activity) {
        this.activity = activity;
    }

    @Override
    @JavascriptInterface
    public void logout(String msg) {
    }

    private void notifyRecordAudioSuccess(String action, File waveFileNameWithTime, IRecordAudioWebListener iUploadAudioListener, String jsCallBack, float evalScore) {
        if (iUploadAudioListener != null) {
            iUploadAudioListener.notifyWebRecordAudioStatus(200, null, jsCallBack);
        }
    }

    @Override
    @JavascriptInterface
    public void pay(String orderInfo) {
        // Hands the order string from the page, with the host activity, to PayDemoActivity's
        // toALiPay; nothing is reported back to the page here.
        new PayDemoActivity().toALiPay(activity, orderInfo);
    }

    /**
     * Receives every status sent to the page; xbl_goback, endRecoder's failure path and a null
     * engine result dereference it unchecked, so setIUploadAudioListener must run before them.
     */
    private IRecordAudioWebListener uploadAudioListener;

    @Override
    public void setIUploadAudioListener(IRecordAudioWebListener iUploadAudioListener) {
        this.uploadAudioListener = iUploadAudioListener;
    }

    @Override
    @JavascriptInterface
    public void xbl_goback() {
        uploadAudioListener.notifyFinish();
    }

    private CommonCustDialog dialog = null;

    /**
     * Sends the file with an empty parameter map. On success it attaches the local path, the score
     * and the raw engine JSON to the UploadResult and reports 201. On failure it reports 202.
     * Without a listener, both outcomes are only logged.
     */
    private void uploadRecordAudio(String serverSubmitAudioUrl, File file, IRecordAudioWebListener iUploadAudioListener, String jsCallBack, float evalScore, JSONObject jsonObject) {
        Map<String, String> params = new HashMap<String, String>();
        AischoolHttpUtil.upload(serverSubmitAudioUrl, file, params, new IHttpUploadCallable() {

            @Override
            public void onSuccess(UploadResult uploadInfo) {
                Logger.i(TAG, "recoder  upload  uploadinfo=" + uploadInfo, false);
                if (iUploadAudioListener != null) {
                    uploadInfo.setLocalFileName(file.getAbsolutePath());
                    uploadInfo.setScore(evalScore);
                    uploadInfo.setJsonObject(jsonObject);
                    iUploadAudioListener.notifyWebRecordAudioStatus(201, uploadInfo, jsCallBack);
                }
            }

            @Override
            public void onFailed(int errorCode, String msg, String filename) {
                Logger.i(TAG, "recoder  upload  onFailed  errorCode=" + errorCode + ";msg=" + msg + ";filePath=" + filename, false);
                if (iUploadAudioListener != null) {
                    iUploadAudioListener.notifyWebRecordAudioStatus(202, null, jsCallBack);
                }
            }
        });
    }

    /**
     * Holds per-recording values between the page calls and the engine result: testType is set by
     * startRecoder, while jsCallback and uploadUrl are set by endRecoder. onResult uses whatever
     * values are current when it runs.
     */
    public class SingResultListener implements BaseSingEngine.ResultListener {
        private String uploadUrl;
        private String jsCallback;
        private int testType;

        public String getJsCallback() {
            return jsCallback;
        }

        public int getTestType() {
            return testType;
        }

        public String getUploadUrl() {
            return uploadUrl;
        }

        @Override
        public void onBegin() {
            Logger.w("Main--->", "-----onBegin");
        }

        @Override
        public void onEnd(int errorCode, String message) {
            Logger.w("Main--->", "-----onEnd() -----errCode=" + errorCode + ";s=" + message);
            // Zero means success. Any other code ends initialisation with that code, and it
            // reaches the page as 203 only after startRecoder has parsed a request. Until then
            // singType is still -1, so an engine failure before any recording is never pushed to
            // the page.
            if (errorCode != 0) {
                if (initSingEngineListener != null) {
                    initSingEngineListener.onInit(IInitSingEngineListener.STATUS_END_INIT, errorCode);
                }
                if (null != uploadAudioListener) {
                    if(singType!= -1){
                        uploadAudioListener.notifyWebRecordAudioStatus(203, null, jsCallback);
                    }
                }
            }
        }

        @Override
        public void onRecordStop() {
        }

        @Override
        public void onReady() {
            Logger.w("Main--->", "-----onReady()");
            // A ready engine ends initialisation with code 0, the same status that onEnd uses with
            // an error code.
            if (initSingEngineListener != null) {
                initSingEngineListener.onInit(IInitSingEngineListener.STATUS_END_INIT, 0);
            }
        }

        @Override
        public void onUpdateVolume(int volume) {

        }

        public void onRecordingBuffer(byte[] arr) {
        }

        @Override
        public void onRecordingBuffer(byte[] arr, int length) {
            // Logs the whole buffer on every chunk.
            Log.w(TAG, "threadId: " + Thread.currentThread().getId() + "  onRecordingBuffer: " + Arrays.toString(arr));
            Log.w(TAG, "onRecordingSize: " + length);

        }

        @Override
        public void onResult(JSONObject jsonObject) {
            // The wav path is read from the engine singleton when the result arrives, not kept
            // from startRecoder.
            String wavLocalPath = SingEngineServer.getInstance().getWavLocalPath();
            Logger.i(TAG, "onResult-->fileName=" + wavLocalPath, false);
            if (jsonObject != null) {
                Logger.i(TAG, "onResult-->jsonObject=" + jsonObject.toString(), false);
                // The score depends on the testType stored by startRecoder, so a result scored
                // before any start uses the default 0.
                float evalScore = SingEngineServer.getInstance().getScore(testType, jsonObject);
                // An empty path means no upload and no status at all, so the page gets no answer
                // in that case.
                if (!TextUtils.isEmpty(wavLocalPath)) {
                    uploadRecordAudio(uploadUrl, new File(wavLocalPath), uploadAudioListener, jsCallback, evalScore, jsonObject);
                }
            } else {
                // A null result still answers the page with 203, carrying an empty UploadResult
                // rather than null.
                UploadResult uploadResult = new UploadResult();
                uploadAudioListener.notifyWebRecordAudioStatus(203, uploadResult, jsCallback);
            }
        }

        public void setJsCallback(String jsCallback) {
            this.jsCallback = jsCallback;
        }

        public void setTestType(int testType) {
            this.testType = testType;
        }

        public void setUploadUrl(String uploadUrl) {
            this.uploadUrl = uploadUrl;
        }

        @Override
        public void onBackVadTimeOut() {
        }

        @Override
        public void onPlayCompeleted() {
        }

        @Override
        public void onFrontVadTimeOut() {
        }

        @Override
        public void onRecordLengthOut() {
        }
    }

    /**
     * A single shared instance, so only one recording's URL, callback and type are held at a time;
     * a second start overwrites the first.
     */
    public SingResultListener singResultListener = new SingResultListener();

    /**
     * -1 until the first request is parsed, and never reset afterwards; onEnd uses it to decide
     * whether errors reach the page.
     */
    private int singType = -1;

    private boolean recording = false;

    @Override
    @JavascriptInterface
    public void startRecoder(String reqJson) {
        try {
            recording = true;
            // Stops any current playback first so playback and recording do not overlap.
            AudioRecoder.getInstance().stopPlayer();
            Logger.i(TAG, "startRecoder-->reqJson=" + reqJson, false);
            // 将Json数据转换成对象
            AudioTestReq audioTestReq = FastJsonUtil.fromJson(reqJson, AudioTestReq.class);
            // An unparsable request leaves the engine untouched and sends no status; exceptions
            // below are only logged, so the page is not told either.
            if (audioTestReq != null) {
                singType = audioTestReq.getSingType();
                SingEngineServer engineServer = SingEngineServer.getInstance();
                singResultListener.setTestType(audioTestReq.getSingType());
                engineServer.start(audioTestReq);
            }
        } catch (Exception e) {
            Logger.i(TAG, "recoder startRecoder exception=" + e.getMessage(), false);
        }
    }


    @Override
    @JavascriptInterface
    public void startPlay(String fileName) {
        Logger.i(TAG, "startPlay-->fileName=" + fileName, false);
        try {
            AudioRecoder.getInstance().play(fileName);
        } catch (Exception e) {
            Logger.i(TAG, "recoder startPlay exception=" + e.getMessage(), false);
        }
    }

    @Override
    @JavascriptInterface
    public void stopPlayVideo() {
        try {
            AudioRecoder.getInstance().stopPlayer();
        } catch (Exception e) {
            Logger.i(TAG, "recoder stopPlay exception=" + e.getMessage(), false);
        }
    }

    @Override
    @JavascriptInterface
    public void endRecoder(String serverSubmitAudioUrl, String jsCallBack) {
        recording = false;
        Logger.i(TAG, "endRecoder-->uploadUrl=" + serverSubmitAudioUrl + ";jsCallback=" + jsCallBack, false);
        try {
            // The callback and URL are stored before stopping because the engine's result, handled
            // in onResult, reads them.
            singResultListener.setJsCallback(jsCallBack);
            singResultListener.setUploadUrl(serverSubmitAudioUrl);
            SingEngineServer engineServer = SingEngineServer.getInstance();
            engineServer.stop();
        } catch (Exception e) {
            // Only a failure of these steps reports 202 here; a successful stop leaves the page
            // waiting for the engine result.
            uploadAudioListener.notifyWebRecordAudioStatus(202, null, jsCallBack);
            Logger.i(TAG, "recoder startRecoder exception=" + e.getMessage(), false);
        }
    }


    private IInitSingEngineListener initSingEngineListener;

    public void setInitSingEngineListener(IInitSingEngineListener initSingEngineListener) {
        this.initSingEngineListener = initSingEngineListener;
    }

    @Override
    @JavascriptInterface
    public void startRecoder2(final String remoteFile, final String jsCallback) {
        Logger.i(TAG, "startPlayRemoteAudio,remoteFile=" + remoteFile + ";jsCallback=" + jsCallback, false);
        final AudioRecoder audioRecoder = AudioRecoder.getInstance();
        try {
            audioRecoder.stopPlayer();
            audioRecoder.play(remoteFile, new SimpleMediaPlayerListener() {
                @Override
                public void onPlayComplete() {
                    super.onPlayComplete();
                    audioRecoder.stopPlayer();
                    Logger.i(TAG, "startPlayRemoteAudio play completed...", false);
                    if (uploadAudioListener != null) {
                        uploadAudioListener.notifyWebRecordAudioStatus(205, null, jsCallback);
                    }
                }
            });
        } catch (Exception e) {
            Logger.i(TAG, "startPlayRemoteAudio -->exception=" + e.getMessage(), false);
            audioRecoder.stopPlayer();
            if (uploadAudioListener != null) {
                uploadAudioListener.notifyWebRecordAudioStatus(205, null, jsCallback);
            }
            e.printStackTrace();
        }
    }
}
