/*
 * Checks whether a teaching session is running by querying a host URL from the launching intent,
 * then either opens the main teaching screen or shows a failure state with a retry button.
 * onCreate reads the URL, wires the retry button and runs the first check. Every check goes
 * through checkTeachStatus, which hides retry, shows a progress dialog and sends an asynchronous
 * request whose callbacks dismiss that dialog again. showFailed is the single failure path for
 * both a missing URL and a failed request.
 */
package cn.com.obretec.xiaobilin.modules.teaching.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.obretec.xiaobilin.R;
import cn.com.obretec.xiaobilin.modules.teaching.base.TeachingBaseActivity;
import cn.com.obretec.xiaobilin.modules.teaching.entity.TeachingInfo;
import cn.com.obretec.xiaobilin.modules.teaching.listener.IGetTeachStatusListener;
import cn.com.obretec.xiaobilin.modules.teaching.manager.TeachingManager;
import cn.com.obretec.xiaobilin.modules.teaching.utils.Logger;
import cn.com.obretec.xiaobilin.modules.teaching.utils.OnClickAvoidForceListener;
import cn.com.obretec.xiaobilin.modules.teaching.utils.ToastUtils;

/**
 * 开启教学：用应用地址（extra "requestUrl"，已去掉 ?extType=mobileTeaching）查询电脑端是否正在授课。
 * 正在授课时进入 TeachingMainActivity 并关闭本页；未授课或请求失败时显示接口返回的提示，可重新检测。
 */
public class TeachingStartActivity extends TeachingBaseActivity {

    private static final String TAG = "teaching";

    /** 调用方传入的查询地址，TeachingManager 在其后拼接 api/getTeachByTeacher */
    public static final String KEY_REQUEST_URL = "requestUrl";

    /**
     * Read once in onCreate and null when the extra is absent, which checkTeachStatus treats the
     * same as an empty string.
     */
    private String requestUrl;
    private TextView statusText;
    private Button retryButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_teaching_start);
        requestUrl = getIntent().getStringExtra(KEY_REQUEST_URL);
        initTitle();
        statusText = findViewById(R.id.tv_teaching_start_status);
        retryButton = findViewById(R.id.btn_teaching_start_retry);
        // Retry runs exactly the same check as the initial one in onCreate.
        retryButton.setOnClickListener(new OnClickAvoidForceListener() {
            @Override
            public void onClickAvoidForce(View v) {
                checkTeachStatus();
            }
        });
        checkTeachStatus();
    }

    @Override
    protected void initTitle() {
        super.initTitle();
        ((ImageView) findViewById(R.id.title_label_leftview)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The back arrow only closes the page; a request still in flight later reaches the
                // isFinishing guards instead of touching this screen.
                finish();
            }
        });
        ((TextView) findViewById(R.id.title_label_centerview)).setText(getString(R.string.tea_main_title));
    }

    /** 查询授课状态 */
    private void checkTeachStatus() {
        if (TextUtils.isEmpty(requestUrl)) {
            showFailed(getString(R.string.tea_start_no_url));
            return;
        }
        // 地址以 "/" 结尾，TeachingManager 直接拼接接口名
        String host = requestUrl.endsWith("/") ? requestUrl : requestUrl + "/";
        // Retry stays hidden while a request is pending and becomes visible again only through
        // showFailed.
        retryButton.setVisibility(View.GONE);
        statusText.setText(R.string.tea_start_checking);
        showNetWorkDialog(getString(R.string.tea_start_checking));
        TeachingManager.getInstance().sendGetTeachByTeacherRequest(host, new IGetTeachStatusListener() {
            @Override
            public void onFailed(int reqStatus, Integer code, String message) {
                Logger.i(TAG, "getTeachByTeacher failed reqStatus=" + reqStatus + " code=" + code + " message=" + message);
                // The dialog is dismissed before showFailed, so it closes even when showFailed
                // returns early because the page is finishing.
                hideNetWorkDialog();
                showFailed(message);
            }

            @Override
            public void onSuccess(TeachingInfo responseData) {
                Logger.i(TAG, "getTeachByTeacher success " + responseData);
                hideNetWorkDialog();
                // If the page was closed while the request ran, the main screen is not opened.
                if (isFinishing()) {
                    return;
                }
                startActivity(new Intent(TeachingStartActivity.this, TeachingMainActivity.class));
                // Finishing here means going back from the main screen skips this page.
                finish();
            }
        });
    }

    private void showFailed(String message) {
        if (isFinishing()) {
            return;
        }
        // A null or empty message falls back to the generic failure text, and the same text goes
        // to both the status label and the toast.
        String text = TextUtils.isEmpty(message) ? getString(R.string.aiclass_remote_fail_tip) : message;
        statusText.setText(text);
        retryButton.setVisibility(View.VISIBLE);
        ToastUtils.showShort(text);
    }
}
