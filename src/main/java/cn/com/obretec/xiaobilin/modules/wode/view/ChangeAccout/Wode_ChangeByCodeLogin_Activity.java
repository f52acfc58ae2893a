/*
 * Runs the verification-code login step for a phone number passed in through the launching Intent.
 * onCreate builds the views, wires the buttons and then fills the label from the Intent extras, in
 * that order. The code button asks the login service to send an SMS code and, on success, starts a
 * 90-second countdown that keeps the button unclickable. The confirm button does not check the
 * code itself: it posts phone, code and userId as an Event_CheckVerifyCode on the default EventBus
 * and closes the screen. checkVerifyCode offers a server-checked path that ends in the same event
 * and close.
 */
package cn.com.obretec.xiaobilin.modules.wode.view.ChangeAccout;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.obretec.xiaobilin.R;
import cn.com.obretec.xiaobilin.base.BaseActivity;
import cn.com.obretec.xiaobilin.callBacks.AbstractJsonCallback;
import cn.com.obretec.xiaobilin.events.Event_CheckVerifyCode;
import cn.com.obretec.xiaobilin.listeners.AbstractOnClickAvoidForceListener;
import cn.com.obretec.xiaobilin.modules.jiaoyuyun.callbacks.ISimpleJsonCallable;
import cn.com.obretec.xiaobilin.modules.login.presenter.LoginServiceImpl;
import cn.com.obretec.xiaobilin.modules.login.service.ILoginService;
import cn.com.obretec.xiaobilin.utils.BaseUtils;
import cn.com.obretec.xiaobilin.utils.StringUtils;

import com.blankj.utilcode.util.ToastUtils;
import com.lzy.okgo.OkGo;

import okhttp3.Call;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;

/**
 * 手机验证码登录页
 */

public class Wode_ChangeByCodeLogin_Activity extends BaseActivity {
    private   TextView  phoneLabel;
    private   EditText  codeEdit;
    private Button codeButton;
    /**
     * One tick per second for 90 s; onTick shows whole seconds left by integer division, so 45,600
     * ms remaining is displayed as "45s".
     */
    final CodeCountDownTimer countDownTimer = new CodeCountDownTimer(90000, 1000);
    /**
     * Stays null unless the Intent carries a "userId" extra, and is then sent as null inside the
     * posted event.
     */
    private String userId;
    private ILoginService loginService;

    {
        // Instance initializer, so the service exists before onCreate and before any tap can reach
        // getVerifyCode.
        loginService = new LoginServiceImpl();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wode_change_by_code_login);

        // initView must come first because initEvent and initData both use the view fields it
        // assigns.
        initView();
        initEvent();
        initData();
    }

    private void initData() {
        // Only overwrites userId when the extra is present, leaving the null default otherwise.
        if (getIntent().getStringExtra("userId") != null){
            userId = getIntent().getStringExtra("userId");
        }
        // Both buttons read the phone back from this label, so the Intent's "phone" extra is the
        // only phone source on this screen.
        phoneLabel.setText(getIntent().getStringExtra("phone"));
        position = getIntent().getStringExtra("position");
    }

    private void initEvent() {
        codeButton.setOnClickListener(new AbstractOnClickAvoidForceListener() {
            @Override
            public void onClickAvoidForce(View v) {
                String phone = phoneLabel.getText().toString().trim();
                // Numbers that are empty or fail BaseUtils.isPhone are ignored without any message
                // to the user.
                if (!TextUtils.isEmpty(phone) && BaseUtils.isPhone(phone)) {
                    getVerifyCode(phone, 2);
                }
            }
        });

        findViewById(R.id.codelogin_sure_btn).setOnClickListener(new AbstractOnClickAvoidForceListener() {
            @Override
            public void onClickAvoidForce(View v) {

                String phone = phoneLabel.getText().toString().trim();
                String code = codeEdit.getText().toString().trim();
                // Only an empty check is made here; the code is not sent to the server before the
                // event is posted and the activity finishes.
                if (!TextUtils.isEmpty(phone) && !TextUtils.isEmpty(code)) {
                    EventBus.getDefault().post(new Event_CheckVerifyCode(phone,code,userId));
                    thisActivity.finish();
                }
            }
        });
    }

    private  void initView(){
        initTitle();
        phoneLabel = findViewById(R.id.codelogin_phone_tv);
        codeEdit = findViewById(R.id.codelogin_code_et);
        codeButton = findViewById(R.id.codelogin_code_btn);
    }


    /**
     * Asks the server to check the code with type "2"; only on success does it toast, post the
     * same event as the confirm button and finish.
     */
    public void checkVerifyCode(final String phone, final String code) {

        OkGo.get("https://www.school-app.example/startM/StartRegisterUser_checkVerifyCode.do?")
                .params("mobile", phone)
                .params("verifyCode", code)
                .params("type", "2")
                .tag(this)
                .execute(new AbstractJsonCallback<String>(String.class) {
                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                        String msg = e.getMessage();
                        // Empty messages and ones containing "failed" are replaced by a generic
                        // "Network Error" text before the toast.
                        if (TextUtils.isEmpty(msg) || msg.contains("failed")) {
                            msg = "Network Error";
                        }
                        Toast.makeText(thisActivity, msg, Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        Toast.makeText(mContext, R.string.yzcgjjdl, Toast.LENGTH_SHORT).show();
                        EventBus.getDefault().post(new Event_CheckVerifyCode(phone,code,userId));
                        thisActivity.finish();
                    }
                });
    }

    public void getVerifyCode(final String phone, int type) {

        // Disabled for the duration of the request to stop duplicate sends; each callback enables
        // it again.
        codeButton.setEnabled(false);
        loginService.getLoginSmsCode(phone, new ISimpleJsonCallable<String>() {
            @Override
            public void onSuccess(String res) {
                Toast.makeText(thisActivity, R.string.yzmfscgqzycs, Toast.LENGTH_SHORT).show();
                countDownTimer.start();
                // Re-enabling is safe here because the countdown's onTick calls
                // setClickable(false) every second, so taps stay blocked until onFinish.
                codeButton.setEnabled(true);
            }

            @Override
            public void onFailed(int code, String msg) {
                // Falls back to a fixed failure text when the service gives no message.
                if (StringUtils.isEmpty(msg)) {
                    ToastUtils.showShort("验证码获取失败，请重试！");
                } else {
                    ToastUtils.showShort(msg);
                }
                codeButton.setEnabled(true);
            }
        });
    }



    /**
     * Inner (non-static) timer so its callbacks can reach codeButton and getString on the
     * activity.
     */
    private class CodeCountDownTimer extends CountDownTimer {

        public CodeCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            // View and resource calls are wrapped so a failure while the timer runs is printed
            // instead of thrown.
            try {
                codeButton.setText(getString(R.string.getcode));
                codeButton.setClickable(true);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onTick(long millisUntilFinished) {
            try {
                codeButton.setClickable(false);
                codeButton.setText(millisUntilFinished / 1000 + "s");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Filled from the "position" extra in initData.
     */
    String position;

    @Override
    protected void initTitle() {
        super.initTitle();
        // 左侧图标
        ImageView leftImageView = findViewById(R.id.title_label_leftview);
        leftImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        // 标题
        TextView titleTextView = findViewById(R.id.title_label_centerview);
        titleTextView.setText(R.string.sjyzmdl);
        // 右侧按钮
        final ImageView rightImageView = findViewById(R.id.title_label_rightview);
        rightImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        // INVISIBLE hides the right icon but keeps its space in the title bar layout.
        rightImageView.setVisibility(View.INVISIBLE);
    }
}
