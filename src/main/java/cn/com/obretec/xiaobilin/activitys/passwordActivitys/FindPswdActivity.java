/*
 * Drives the first half of password recovery: the user types a phone number, asks the server to
 * send a verification code, then submits that code for a server-side check. A text watcher enables
 * the send button once the number is long enough, and VerifyCodeTimer locks the button for ten
 * seconds after each send. Both requests go through OkGo with a DialogCallback. A passed check
 * opens SetPswdActivity with the phone number in the "uphone" extra and closes this screen, so
 * that extra is all the two activities share.
 */
package cn.com.obretec.xiaobilin.activitys.passwordActivitys;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import androidx.annotation.Nullable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.obretec.xiaobilin.R;
import cn.com.obretec.xiaobilin.activitys.BaseActivity;
import cn.com.obretec.xiaobilin.callBacks.DialogCallback;
import cn.com.obretec.xiaobilin.models.Object_VerifyCode;
import cn.com.obretec.xiaobilin.utils.Cwtools;
import cn.com.obretec.xiaobilin.utils.Urls;

import com.bigkoo.svprogresshud.SVProgressHUD;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;

import okhttp3.Call;
import okhttp3.Response;

//此类为 忘记密码获取验证码 页面
public class FindPswdActivity extends BaseActivity implements View.OnClickListener {

    private EditText phoneEdit;
    private EditText verifyCodeEdit;
    private Button sendCodeButton;
    private String verifyCode;//生成的验证码
    private VerifyCodeTimer countDownTimer;
    private SVProgressHUD progressHud;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_find_pswd);
        initViews();
        initProgressDialog();
    }

    private void initProgressDialog() {

    }

    private void initViews() {
        initTitle();
        progressHud = new SVProgressHUD(this);
        // Ten-second countdown that ticks once per second; it is created once here and reused by
        // every send.
        countDownTimer = new VerifyCodeTimer(10000,1000);
        sendCodeButton = (Button) findViewById(R.id.findpsd_sendmsg);
        // Starts disabled because the phone field starts empty; only the text watcher below
        // enables it.
        sendCodeButton.setEnabled(false);
        sendCodeButton.setOnClickListener(this);
        findViewById(R.id.findpsd_submit).setOnClickListener(this);
        phoneEdit = (EditText) findViewById(R.id.findpsd_phonenum);
        phoneEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String content = "" + s;
                // Length above 10 means 11 or more characters. For example, a 10-digit entry keeps
                // the button grey and disabled, and one more digit turns it green and enabled.
                // Only the length is checked, never which characters were typed.
                if (content.length() > 10) {
                    sendCodeButton.setBackgroundColor(0xff1dc18e);
                    sendCodeButton.setEnabled(true);
                } else {
                    sendCodeButton.setBackgroundColor(0xffcccccc);
                    sendCodeButton.setEnabled(false);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        verifyCodeEdit = (EditText) findViewById(R.id.findpsd_yanzhengma);

    }

    @Override
    protected void initTitle() {
        super.initTitle();
        ImageView leftView = (ImageView) findViewById(R.id.title_label_leftview);
        leftView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        TextView titleView = (TextView) findViewById(R.id.title_label_centerview);
        titleView.setText("忘记密码");
        ImageView rightView = (ImageView) findViewById(R.id.title_label_rightview);
        rightView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        rightView.setVisibility(View.INVISIBLE);
    }


    @Override
    public void onClick(View v) {
        // Both buttons share this listener; any other id falls through and does nothing.
        switch (v.getId()){
            case R.id.findpsd_sendmsg:
                sendVerifyCode();
                break;
            case R.id.findpsd_submit:
                submitVerifyCode();
                break;
        }
    }

    //提交验证码
    private void submitVerifyCode() {
        // The keyboard is hidden for both fields because either one may hold focus when the button
        // is pressed.
        Cwtools.hideSoftInput(this,phoneEdit);
        Cwtools.hideSoftInput(this,verifyCodeEdit);
        final String phone = String.valueOf(phoneEdit.getText());
        final String code = String.valueOf(verifyCodeEdit.getText());

        // Phone and code go into the query exactly as typed, with no encoding; for example,
        // "mobile=13812345678&verifyCode=1234" is appended to Urls.CheckVerifyCode.
        String CheckVerifyCodeUrl = String.format(Urls.CheckVerifyCode + "mobile=%s&verifyCode=%s",phone,code);
        // The request is tagged with this activity, and the DialogCallback parses the body as a
        // String; only onSuccess is handled here.
        OkGo.<String>get(CheckVerifyCodeUrl).tag(this)
                .cacheKey("CheckVerifyCode")
                .cacheMode(CacheMode.DEFAULT)
                .execute(new DialogCallback<String>(FindPswdActivity.this, String.class) {

                    @Override
                    public void onSuccess(String t, Call call, Response response) {
                        handleCheckResult(t,call,response);
                    }

                    public void handleCheckResult(String t, Call call, Response response) {
                        // Any non-empty body counts as a passed check. An empty body leaves the
                        // user on this screen with no message. The phone number, not the code, is
                        // handed on, because SetPswdActivity uses it as the account name.
                        if (!TextUtils.isEmpty(t)) {
                            Intent intent = new Intent(FindPswdActivity.this,SetPswdActivity.class);
                            intent.putExtra("uphone",phone);
                            startActivity(intent);
                            // Finishing here means that pressing back in SetPswdActivity skips
                            // this screen.
                            finish();
                        }
                    }

                });
    }

    //发送验证码
    private void sendVerifyCode() {
        Cwtools.hideSoftInput(this,phoneEdit);
        Cwtools.hideSoftInput(this,verifyCodeEdit);

        String phoneNumber = String.valueOf(phoneEdit.getText());

        // Only emptiness is checked here; the length rule lives in the text watcher, which already
        // keeps the button disabled below 11 characters.
        if (!TextUtils.isEmpty(phoneNumber)) {
            // The countdown starts before the request is sent, so the button stays locked for ten
            // seconds even if the request later fails.
            countDownTimer.start();
            String verifyCodeUrl = String.format(Urls.VerifyCode + "mobile=%s",phoneNumber);
            OkGo.<Object_VerifyCode>get(verifyCodeUrl).tag(this)
                    .cacheKey("VerifyCode")
                    .cacheMode(CacheMode.DEFAULT)
                    .execute(new DialogCallback<Object_VerifyCode>(FindPswdActivity.this, Object_VerifyCode.class) {
                        @Override
                        public void onSuccess(Object_VerifyCode object_verifyCode, Call call, Response response) {
                            handleVerifyCodeResult(object_verifyCode,call,response);
                        }

                        public void handleVerifyCodeResult(Object_VerifyCode object_verifyCode, Call call, Response response) {

                            // A null parsed object shows no message, but the countdown keeps
                            // running.
                            if (object_verifyCode != null) {
                                verifyCode = object_verifyCode.getVerifyCode();
                                progressHud.showSuccessWithStatus("验证码已发送,有效期10分钟!");
                                // setFocusable(true) only allows the field to take focus; it does
                                // not move the cursor there.
                                verifyCodeEdit.setFocusable(true);
                            }
                        }

                        @Override
                        public void onError(Call call, @Nullable Response response, @Nullable Exception e) {
                            super.onError(call, response, e);
                        }
                    });
        } else {
            progressHud.showErrorWithStatus("请输入手机号");
            phoneEdit.setFocusable(true);
        }
    }

   //计时器
    class VerifyCodeTimer extends CountDownTimer{

        /**
         * This is an inner class so its callbacks can reach the activity's button and HUD. Those
         * fields must be assigned before start() is called, and initViews does that before any
         * click can happen.
         */
        public VerifyCodeTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            sendCodeButton.setText("获取验证码");
            // Dismisses whatever the HUD is showing, such as the "code sent" message, when the
            // countdown ends.
            progressHud.dismiss();
            // Restores clickability only. The enabled state stays under the text watcher's
            // control, and the button needs both to respond to clicks.
            sendCodeButton.setClickable(true);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // The clickable flag is set on every tick rather than once. The label shows whole
            // seconds left, so 4500 ms remaining displays "4s".
            sendCodeButton.setClickable(false);
            sendCodeButton.setText(millisUntilFinished / 1000 + "s");
        }

    }
}
