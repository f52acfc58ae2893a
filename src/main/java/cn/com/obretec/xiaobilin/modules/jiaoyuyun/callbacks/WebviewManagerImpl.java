/*
 * Records speech for a web page and reports the outcome to a JavaScript callback, and also opens
 * and closes an upload recorder dialog. speechRecord saves the request and shows a recorder dialog
 * wired to two callbacks. One callback sends the audio for assessment and the other receives the
 * upload result. Each callback sets its own flag, and whichever finishes second calls
 * finishSpeechRecord, which posts both results to the page and clears the shared state for the
 * next recording. The overloads that take Faxian_system_jiaoyuyun_Activity do nothing here.
 */
package cn.com.obretec.xiaobilin.modules.jiaoyuyun.callbacks;

import android.content.Context;
import android.view.Gravity;
import android.view.Window;

import cn.com.obretec.xiaobilin.R;
import cn.com.obretec.xiaobilin.modules.jiaoyuyun.models.UploadInfo;
import cn.com.obretec.xiaobilin.modules.jiaoyuyun.utils.InternalStorageFileDirectory;
import cn.com.obretec.xiaobilin.modules.web.Faxian_jiaoyuyun_Activity;
import cn.com.obretec.xiaobilin.modules.web.Faxian_system_jiaoyuyun_Activity;
import cn.com.obretec.xiaobilin.utils.ToastManager;

import com.blankj.utilcode.util.LogUtils;
import com.zalbera.service.base.SingletonFactory;
import cn.com.obretec.xiaobilin.modules.jiaoyuyun.utils.FastJsonUtil;

import java.io.File;
import java.io.IOException;

public class WebviewManagerImpl implements IWebviewManager {
    private Faxian_jiaoyuyun_Activity activity;

    /**
     * speechTested and uploadFinished mark which of the two async steps has returned, and both
     * must be true before the result goes to the page.
     */
    private boolean speechTested = false;
    private boolean uploadFinished = false;
    private String callbackName;
    private String speechContent;
    private String speechDir = InternalStorageFileDirectory.speechasset.getValue();
    private String speechFileName = "speech.wav";
    private String testingResult;
    private String testingUrl;
    private String recordTitle;

    private AbstractSpeechRecorderDialog speechRecorderDialog;
    private RecorderDialog uploadDialog;
    private UploadInfo uploadInfo;

    {
        // Until speechRecord runs, assessment requests would carry an empty content string rather
        // than null.
        speechContent = "";
    }

    @Override
    public void dismissRecorderDialog() {
        if (uploadDialog != null) {
            uploadDialog.dismiss();
        }
    }

    @Override
    public void speechRecord(Context context, Faxian_jiaoyuyun_Activity activity,
                             String content, String callbackName, String testingUrl, String title) {
        this.activity = activity;
        this.callbackName = callbackName;
        this.speechContent = content;
        this.testingUrl = testingUrl;
        this.recordTitle = title;
        speechRecorderDialog = new AbstractSpeechRecorderDialog(context, this.speechDir,
                this.speechFileName, speechContent, null, this.testingCallback,
                this.uploadCallback, title) {
            @Override
            public void onRecorderFinish() {
                LogUtils.i("webview", "finish", false);
            }
        };
        // A non-cancelable dialog cannot be closed with back or an outside touch, so it stays up
        // until finishSpeechRecord dismisses it.
        speechRecorderDialog.setCancelable(false);
        Window window = speechRecorderDialog.getWindow();
        window.setGravity(Gravity.CENTER); // 设置显示在的位置
        speechRecorderDialog.show();
    }

    /**
     * 完成录音和录音测评后，返回数据给前端
     */
    private void finishSpeechRecord() {
        SpeechCallbackInfo consult = new SpeechCallbackInfo();
        // uploadInfo stays null when the upload reported a null result, and the page then gets a
        // null file URL.
        String remoteUrl = uploadInfo != null ? uploadInfo.getRemoteURL() : null;
        consult.setSpeechFileUrl(remoteUrl);
        consult.setSpeechTestResult(testingResult);
        String json = FastJsonUtil.toJson(consult);
        LogUtils.i("tag", "speechrecord finish " + " speechUploadInfo"
                + remoteUrl, Boolean.valueOf(true));
        // With callbackName "cb", this produces "javascript: cb(<json>)", so the page function is
        // called with the JSON object as its argument.
        String javascriptStr = String.format("javascript: " + callbackName + "(%s)", json);
        activity.loadUrlFromOtherThread(javascriptStr);
        speechRecorderDialog.dismissProgressDialog();
        speechRecorderDialog.dismiss();

        // The reset matters: if a flag stayed true, the next recording would finish as soon as the
        // other callback arrived, with stale results.
        speechTested = false;
        uploadFinished = false;
        testingResult = "";
        uploadInfo = null;
    }

    /**
     * 测评完成后，是否上传完成，是否有一个先返回了, 等到 finish 之后会清理掉
     */
    ISpeechTestingCallBack testingCallback = new ISpeechTestingCallBack() {
        @Override
        public void onSuccess(File mAudioFile) {
            // The request combines the assessment URL and text saved by speechRecord with the
            // recorded WAV bytes.
            SpeechTestingReq req = new SpeechTestingReq();
            req.setTestingUrl(testingUrl);
            req.setContent(speechContent);
            try {
                byte[] wavBytes = LicenseFactory.getAssessManager().toByteArray(mAudioFile);
                req.setFileItem(wavBytes);
            } catch (IOException e) {
            }
            LicenseFactory.getAssessManager().GetSpeechTesting(req,
                    new ISpeechTestingListener() {

                        @Override
                        public void onSuccess(SpeechTestingRsp result) {
                            speechTested = true;
                            // A null response still marks the test as done, and testingResult
                            // keeps its previous value.
                            if (result != null)
                                testingResult = result.getTestingResult();
                            if (uploadFinished) {
                                finishSpeechRecord();
                            }
                        }

                        @Override
                        public void onFailed(int retcode, String msg) {
                            // A failed assessment still counts as finished so that a completed
                            // upload can deliver the URL. testingResult then holds null before the
                            // first finish, or an empty string after it.
                            speechTested = true;
                            if (uploadFinished) {
                                finishSpeechRecord();
                            }
                            SingletonFactory.getInstance(ToastManager.class)
                                    .showMessage(R.string.question_speech_testing_failed);
                        }
                    });
        }
    };

    /**
     * 上传录音完成后，是否测评完成，是否有一个先返回了, 等到 finish 之后会清理掉
     */
    private IUploadSpeechRecordListener uploadCallback = new IUploadSpeechRecordListener() {
        @Override
        public void uploadFinish(UploadInfo result) {
            // The flag is set even when result is null, so the finish still happens, only without
            // a remote URL.
            uploadFinished = true;
            // 获取上传完成的录音在服务器中的 url
            if (result != null) {
                uploadInfo = result;
            }
            if (speechTested) {
                finishSpeechRecord();
            }
        }

    };

    @Override
    public void speechRecord(Context context, Faxian_system_jiaoyuyun_Activity activity, String content, String callbackName, String url, String recordTitle) {
        // do nothing
    }

    @Override
    public void uploadRecord(Faxian_jiaoyuyun_Activity activity, String uploadUrl) {
        // Each call creates a new dialog and replaces the reference, so dismissRecorderDialog
        // closes only the most recent one.
        uploadDialog = new RecorderDialog(activity, uploadUrl);
        uploadDialog.show();
    }

    @Override
    public void uploadRecord(Faxian_system_jiaoyuyun_Activity activity, String uploadUrl) {
        // do nothing
    }
}
