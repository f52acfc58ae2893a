/*
 * Bridges page requests to native recording. speechRecord opens an assessment recorder dialog with
 * two asynchronous results, the assessment and the upload, each marked done by its own callback;
 * whichever finishes second calls sendResult. sendResult turns both into JSON, calls the page's
 * named JavaScript function with it, closes the dialog and clears the shared flags for the next
 * recording. uploadRecord instead opens a SystemRecorderDialog, which uploads on its own. The
 * overloads taking Faxian_jiaoyuyun_Activity do nothing.
 */
package cn.com.obretec.xiaobilin.modules.jiaoyuyun.callbacks;

import android.content.Context;
import android.view.Gravity;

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

public class SystemWebviewManagerImpl implements IWebviewManager {

    private AbstractSpeechRecorderDialog recorderDialog;
    private Faxian_system_jiaoyuyun_Activity activity;
    private String callbackFunction;
    private boolean testingDone = false;
    private boolean uploadDone = false;
    private String testingResult;
    private UploadInfo uploadInfo;

    private SystemRecorderDialog systemRecorder;

    private String assetDir = InternalStorageFileDirectory.speechasset.getValue();
    private String fileName = "speech.wav";
    private String dialogTitle;


    private String content = "";

    private String testingUrl;
    /**
     * Called with the recorded file: it reads the file into bytes, then sends content, bytes and
     * testingUrl for assessment. If reading throws IOException, the request goes out without audio
     * bytes.
     */
    ISpeechTestingCallBack testingCallback = new ISpeechTestingCallBack() {
        @Override
        public void onSuccess(File assetFile) {
            SpeechTestingReq testingReq = new SpeechTestingReq();

            testingReq.setTestingUrl(testingUrl);
            testingReq.setContent(content);
            byte[] byt = null;
            try {

                byt = LicenseFactory.getAssessManager().toByteArray(assetFile);
                testingReq.setFileItem(byt);

            } catch (IOException e) {

            }

            LicenseFactory.getAssessManager().GetSpeechTesting(testingReq, new ISpeechTestingListener() {
                @Override
                public void onSuccess(SpeechTestingRsp resp) {
                    // Success and failure both mark the assessment done, so a failed assessment
                    // still lets the result be sent. In that case testingResult keeps its previous
                    // value: null before the first send, empty afterwards.
                    testingDone = true;
                    if (resp != null) {
                        testingResult = resp.getTestingResult();
                    }
                    if (uploadDone) {
                        sendResult();
                    }
                }

                @Override
                public void onFailed(int errCode, String error) {
                    testingDone = true;
                    if (uploadDone) {
                        sendResult();
                    }
                    SingletonFactory
                            .getInstance(ToastManager.class)
                            .showMessage(R.string.question_speech_testing_failed);
                }
            });

        }
    };


    /**
     * Marks the upload done and keeps a non-null result. If the assessment already finished, this
     * is the second event, so it sends the result.
     */
    private IUploadSpeechRecordListener uploadCallback = new IUploadSpeechRecordListener() {
        @Override
        public void uploadFinish(UploadInfo uploadResult) {
            uploadDone = true;
            if (uploadResult != null) {
                uploadInfo = uploadResult;
            }
            if (testingDone) {
                sendResult();
            }
        }
    };

    private void sendResult() {
        SpeechCallbackInfo callbackInfo = new SpeechCallbackInfo();
        // A missing upload result gives a null URL rather than stopping the send.
        String remoteUrl = uploadInfo != null ? uploadInfo.getRemoteURL() : null;
        callbackInfo.setSpeechFileUrl(remoteUrl);
        callbackInfo.setSpeechTestResult(testingResult);

        String results = FastJsonUtil.toJson(callbackInfo);
        LogUtils.i("tag", "speechrecord finish  speechUploadInfo" + remoteUrl, true);

        // The JSON is inlined as the call's argument: with callbackFunction set to onSpeechDone,
        // the page runs javascript: onSpeechDone({...}).
        String urlCall = "javascript: " + callbackFunction + "(%s)";
        String url = String.format(urlCall, results);

        activity.loadUrlFromOtherThread(url);
        recorderDialog.dismissProgressDialog();
        recorderDialog.dismiss();

        // Flags and values are reset after each send, so the next recording again waits for both
        // of its own events.
        testingDone = false;
        uploadDone = false;
        testingResult = "";
        uploadInfo = null;
    }

    @Override
    public void dismissRecorderDialog() {
        // Only the dialog opened by uploadRecord is closed here; the assessment dialog is closed
        // by sendResult.
        if (systemRecorder != null) {
            systemRecorder.dismiss();
        }
    }

    @Override
    public void speechRecord(final Context context, final Faxian_system_jiaoyuyun_Activity activity, String testingContent, String callbackName, String testingUrl, String title) {

        this.activity = activity;
        this.callbackFunction = callbackName;
        this.content = testingContent;
        this.testingUrl = testingUrl;
        this.dialogTitle = title;

        // A new dialog is built on every call, and the callbacks read the fields set above when
        // they fire. A second call before the first finishes therefore changes the activity and
        // function name sendResult uses.
        recorderDialog = new AbstractSpeechRecorderDialog(context, assetDir, fileName, this.content, null, testingCallback, uploadCallback, dialogTitle) {
            @Override
            public void onRecorderFinish() {
                LogUtils.i("webview", "finish", false);
            }
        };

        // Not cancelable, so back presses and taps outside do not close it.
        recorderDialog.setCancelable(false);
        recorderDialog.getWindow().setGravity(Gravity.CENTER);
        recorderDialog.show();
    }

    @Override
    public void uploadRecord(Faxian_system_jiaoyuyun_Activity hostActivity, String uploadUrl) {

        // Each call creates a new dialog, and only the latest is kept in systemRecorder for
        // dismissRecorderDialog.
        systemRecorder = new SystemRecorderDialog(hostActivity, uploadUrl);
        systemRecorder.show();
    }

    @Override
    public void speechRecord(Context context, Faxian_jiaoyuyun_Activity activity, String testingContent, String url, String testUrl, String title) {

    }

    @Override
    public void uploadRecord(Faxian_jiaoyuyun_Activity activity, String uploadUrl) {

    }

}
