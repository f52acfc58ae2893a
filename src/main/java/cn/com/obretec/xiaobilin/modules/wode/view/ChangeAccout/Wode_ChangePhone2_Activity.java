/*
 * Runs the second step of changing the account phone number: the user enters a new number,
 * requests a verification code for it and then submits both. getVerifyCode calls the code endpoint
 * with the given type and, on success, starts a 90-second countdown that keeps the code button
 * unclickable. updatePhone sends the user id, taken from UserInfoByTokenService, together with the
 * new phone and code, and shows a dialog on success. The dialog's confirm action finishes the
 * activity. Text watchers on both inputs only switch the submit button's background; the click
 * handler repeats its own empty check.
 */
package cn.com.obretec.xiaobilin.modules.wode.view.ChangeAccout;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.obretec.xiaobilin.R;
import cn.com.obretec.xiaobilin.base.BaseActivity;
import cn.com.obretec.xiaobilin.base.HttpJsonException;
import cn.com.obretec.xiaobilin.base.UserInfoByTokenService;
import cn.com.obretec.xiaobilin.callBacks.AbstractJsonCallback;
import cn.com.obretec.xiaobilin.listeners.AbstractOnClickAvoidForceListener;
import cn.com.obretec.xiaobilin.utils.BaseUtils;
import cn.com.obretec.xiaobilin.utils.Constant;

import com.blankj.utilcode.util.ToastUtils;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.zalbera.service.utils.string.StringUtil;

import okhttp3.Call;
import okhttp3.Response;

public class Wode_ChangePhone2_Activity extends BaseActivity {

    private EditText phoneEdit;
    private EditText codeEdit;
    private Button codeButton;
    private TextView sureButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wode_change_phone2);

        initView();
        initEvent();
        initData();
    }

    private void initData() {
    }

    /**
     * Only picks the enabled or disabled background drawable; the button stays clickable in both
     * cases. Any exception is swallowed silently.
     */
    private void checkContentForFinishBtn() {

        try {
            String phone = phoneEdit.getText().toString();
            String code = codeEdit.getText().toString();
            if (BaseUtils.isEmpty(phone) || BaseUtils.isEmpty(code)) {
                sureButton.setBackgroundResource(R.drawable.register_next_bg_disable);
            } else {
                sureButton.setBackgroundResource(R.drawable.register_next_bg_enable);
            }
        } catch (Exception e) {
        }
    }

    private void updatePhone(String phone, String code) {
        // The user id comes from UserInfoByTokenService, not from the Intent, so the update
        // applies to whoever that service reports.
        String userId = UserInfoByTokenService.getUserInfo().getUserId();
        OkGo.get("https://www.school-app.example/startM/StartRegisterUser_updateUserPhone.do?")
                .params("userId", userId)
                .params("newPhone", phone)
                .params("verifyCode", code)
                .cacheKey(Constant.StartRegisterUser_updateUserPhone)
                .cacheMode(CacheMode.DEFAULT)
                .tag(this)
                .execute(new AbstractJsonCallback<String>(String.class) {
                    @Override
                    public void onFailed(HttpJsonException e) {
                        // Shows the server's result message from the HttpJsonException as a short
                        // toast.
                        super.onFailed(e);
                        ToastUtils.showShort(e.getResultMessage());
                    }

                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        // The activity finishes only when the dialog's button is pressed, not as
                        // soon as the update succeeds.
                        showSureDialog(getString(R.string.ndsjhycgxg), (dialog, which) -> {
                            thisActivity.finish();
                        });
                    }
                });
    }

    private void initEvent() {
        codeButton.setOnClickListener(new AbstractOnClickAvoidForceListener() {
            @Override
            public void onClickAvoidForce(View v) {
                String phone = phoneEdit.getText().toString().trim();
                // Unlike the empty-only check on submit, the phone must also pass
                // BaseUtils.isPhone, otherwise a prompt to enter a correct number is shown.
                if (!TextUtils.isEmpty(phone) && BaseUtils.isPhone(phone)) {
                    getVerifyCode(phone, 2);
                } else {
                    ToastUtils.showShort("请输入正确的手机号码");
                }
            }
        });

        sureButton.setOnClickListener(new AbstractOnClickAvoidForceListener() {
            @Override
            public void onClickAvoidForce(View v) {

                String phone = phoneEdit.getText().toString().trim();
                String code = codeEdit.getText().toString().trim();
                // Only emptiness is checked before submitting; the server decides whether the
                // phone and code are valid.
                if (!TextUtils.isEmpty(phone) && !TextUtils.isEmpty(code)) {
                    updatePhone(phone,code);
                }
            }
        });

        phoneEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Every edit to either field re-evaluates the submit background, so clearing one
                // field switches it back to disabled.
                checkContentForFinishBtn();
            }
        });

        codeEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                checkContentForFinishBtn();
            }
        });
    }

    private void initView() {
        initTitle();
        codeButton = findViewById(R.id.phone2_code_btn);
        phoneEdit = findViewById(R.id.phone2_phone_et);
        codeEdit = findViewById(R.id.phone2_code_et);
        sureButton = findViewById(R.id.phone2_sure_btn);
    }

    /**
     * The type argument is sent as the "type" request parameter; the countdown starts only after a
     * successful response.
     */
    public void getVerifyCode(final String phone, int type) {
        OkGo.get("https://www.school-app.example/xbl/v1/verifycode/getVerifyCode?")
                .params("mobile", phone)
                .params("type", type)
                .tag(this)
                .execute(new AbstractJsonCallback<String>(String.class) {
                    @Override
                    protected void onFailed(HttpJsonException e) {
                        super.onFailed(e);
                        // Handles a null exception as well as an empty message by showing a fixed
                        // failure text.
                        if (e == null || StringUtil.isNull(e.getResultMessage())) {
                            Toast.makeText(thisActivity, "获取验证码失败", Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(thisActivity, e.getResultMessage(), Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        Toast.makeText(thisActivity, getString(R.string.yzmfscgqzycs), Toast.LENGTH_SHORT).show();
                        // Starts the shared countdown, whose ticks make the code button
                        // unclickable for 90 s.
                        countDownTimer.start();
                    }
                });
    }

    /**
     * Created when the activity is constructed, even though it is declared after the methods that
     * use it.
     */
    final PhoneCountDownTimer countDownTimer = new PhoneCountDownTimer(90000, 1000);

    private class PhoneCountDownTimer extends CountDownTimer {

        public PhoneCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            // When the countdown ends, the button gets its original label back and can be tapped
            // again.
            codeButton.setText(getString(R.string.getcode));
            codeButton.setClickable(true);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Set again on every tick, so the button stays blocked even if something else makes it
            // clickable during the countdown.
            codeButton.setClickable(false);
            codeButton.setText(millisUntilFinished / 1000 + "s");
        }
    }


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
        titleTextView.setText(R.string.xiugaishoujihao);
        // 右侧按钮
        final ImageView rightImageView = findViewById(R.id.title_label_rightview);
        rightImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        rightImageView.setVisibility(View.INVISIBLE);
    }
}
