/*
 * Runs one speech recording round for a web page. speechRecord stores the page activity, reference
 * text, JavaScript callback name and URLs, then shows a SpeechRecorderDialog wired to two
 * listeners. When recordingCallback receives the recorded file, it sends the file for assessment.
 * Separately, uploadListener receives the upload result. Each listener sets its own finished flag,
 * and whichever finishes second calls finishSpeechRecord. That method passes the file URL and
 * assessment result as JSON to the page callback, closes the dialog and resets the shared state.
 * uploadRecord and dismissRecorderDialog show and close a separate RecorderDialog.
 */
package cn.com.obretec.xiaobilin.jiaoyuyun.callbacks;

import android.content.Context;
import android.view.Gravity;

import cn.com.obretec.xiaobilin.R;
import cn.com.obretec.xiaobilin.activitys.faxianActivitys.Faxian_jiaoyuyun_Activity;
import cn.com.obretec.xiaobilin.jiaoyuyun.models.UploadInfo;
import cn.com.obretec.xiaobilin.jiaoyuyun.utils.InternalStorageFileDirectory;
import cn.com.obretec.xiaobilin.utils.ToastManager;

import com.zalbera.aischool.service.entity.BaseResponse;
import com.zalbera.service.base.SingletonFactory;
import com.zalbera.service.log.Logger;
import cn.com.obretec.xiaobilin.modules.jiaoyuyun.utils.FastJsonUtil;

import java.io.File;
import java.io.IOException;

/**
 * 语音录制与评测的Webview管理
 */
public class WebviewManagerImpl implements IWebviewManager {


    /**
     * Set when assessment answers, on success or failure. Together with uploadFinished it decides
     * when the round completes, and both flags are cleared in finishSpeechRecord.
     */
    private boolean testingFinished = false;

    private boolean uploadFinished = false;

    /**
     * Directory and file name given to the dialog as the place the recording is written.
     */
    private String speechDirectory = InternalStorageFileDirectory.speechasset.getValue();

    private String speechFileName = "speech.wav";

    private Faxian_jiaoyuyun_Activity activity;

    private String callbackFunction;

    private UploadInfo uploadInfo;

    /**
     * Reference text the speech is assessed against; it is sent as the request content.
     */
    private String speechRef = "";

    private String testingUrl;

    /**
     * Assessment text from the last successful response; reset to an empty string at the end of
     * each round.
     */
    private String testingResult;

    private String dlsUrl;

    private SpeechRecorderDialog speechRecorderDialog;

    private RecorderDialog recorderDialog;


    @Override
    public void speechRecord(Context context, Faxian_jiaoyuyun_Activity systemWebView, String speechRef, String callbackFunction, String testingUrl, String dlsUrl) {
        activity = systemWebView;
        this.callbackFunction = callbackFunction;
        this.speechRef = speechRef;
        this.testingUrl = testingUrl;
        this.dlsUrl = dlsUrl;
        // The dialog receives both listeners, so recording, assessment and upload results all flow
        // back into this object; the override only logs when recording ends.
        speechRecorderDialog = new SpeechRecorderDialog(context, speechDirectory, speechFileName, this.speechRef, null, recordingCallback, uploadListener, dlsUrl) {
            @Override
            public void onRecorderFinish() {
                Logger.i("webview","finish",false);
            }
        };
        // Back presses cannot close the dialog; finishSpeechRecord dismisses it once both results
        // are in.
        speechRecorderDialog.setCancelable(false);
        speechRecorderDialog.getWindow().setGravity(Gravity.CENTER);
        speechRecorderDialog.show();
    }


    /**
     * 监听评测，获取评测结果
     */
    ISpeechTestingCallBack recordingCallback = new ISpeechTestingCallBack() {
        @Override
        public void onSuccess(File file) {
            SpeechTestingReq speechTestingReq = new SpeechTestingReq();
            speechTestingReq.setTestingUrl(testingUrl);
            speechTestingReq.setContent(speechRef);
            // If reading the file fails, the exception is swallowed, the file item stays unset and
            // the request is still sent.
            try {
                speechTestingReq.setFileItem(LicenseFactory.getAssessManager().toByteArray(file));
            } catch (IOException e) {
            }
            LicenseFactory.getAssessManager().GetSpeechTesting(speechTestingReq, new ISpeechTestingListener() {
                @Override
                public void onSuccess(BaseResponse response) {
                    // The response is cast to SpeechTestingRsp; a response of any other type would
                    // throw ClassCastException here.
                    onTestingResponse((SpeechTestingRsp) response);
                }

                public void onTestingResponse(SpeechTestingRsp speechTestingRsp) {
                    testingFinished = true;
                    // A null response still counts as finished, leaving testingResult unchanged.
                    if (speechTestingRsp != null) {
                        testingResult = speechTestingRsp.getTestingResult();
                    }
                    // For example, if the upload finished first, uploadFinished is already true
                    // and this call completes the round; otherwise uploadListener will complete
                    // it.
                    if (uploadFinished) {
                        finishSpeechRecord();
                    }
                }

                @Override
                public void onFailed(int errorCode, String errorMsg) {
                    // A failed assessment also counts as finished, so the page callback still
                    // fires once the upload is done.
                    testingFinished = true;
                    if (uploadFinished) {
                        finishSpeechRecord();
                    }
                    SingletonFactory.getInstance(ToastManager.class).showMessage(R.string.question_speech_testing_failed);
                }
            });
        }
    };

    /**
     * 上传结束
     */
    private IUploadSpeechRecordListener uploadListener = new IUploadSpeechRecordListener() {

        @Override
        public void uploadFinish(UploadInfo uploadInfo) {
            // A null uploadInfo leaves the field null (finishSpeechRecord clears it), and
            // finishSpeechRecord then sends no remote URL.
            uploadFinished = true;
            if (uploadInfo != null) {
                WebviewManagerImpl.this.uploadInfo = uploadInfo;
            }
            // Mirrors the check in the assessment listener, so exactly the later of the two events
            // calls finishSpeechRecord.
            if (testingFinished) {
                finishSpeechRecord();
            }
        }
    };

    /**
     * 评测结束回调
     */
    private void finishSpeechRecord() {
        SpeechCallbackInfo speechCallbackInfo = new SpeechCallbackInfo();
        String remoteUrl = uploadInfo != null ? uploadInfo.getRemoteURL() : null;
        speechCallbackInfo.setSpeechFileUrl(remoteUrl);
        speechCallbackInfo.setSpeechTestResult(testingResult);
        String speechUploadInfo = FastJsonUtil.toJson(speechCallbackInfo);
        Logger.i("tag", "speechrecord finish  speechUploadInfo" + remoteUrl,true);
        // With callbackFunction "onDone", this yields "javascript: onDone({...})", with the
        // serialized SpeechCallbackInfo as the argument.
        String content = String.format("javascript: " + callbackFunction + "(%s)", speechUploadInfo);
        activity.loadUrlFromOtherThread(content);
        // The dialog closes only after the page callback has been queued.
        speechRecorderDialog.dismissProgressDialog();
        speechRecorderDialog.dismiss();
        // 重置参数
        testingFinished = false;
        uploadFinished = false;
        testingResult = "";
        uploadInfo = null;
    }

    @Override
    public void uploadRecord(Faxian_jiaoyuyun_Activity systemWebView, String uploadurl) {
        // Each call replaces the stored dialog, so dismissRecorderDialog can close only the most
        // recent one.
        recorderDialog = new RecorderDialog(systemWebView, uploadurl);
        recorderDialog.show();
    }

    @Override
    public void dismissRecorderDialog() {
        // Null until uploadRecord has been called at least once.
        if(recorderDialog!=null){
            recorderDialog.dismiss();
        }
    }

}
