/*
 * Registration screen with five inputs: card number, phone, SMS code, password and its repeat.
 * Editing any field recolours the next-step button by whether all five are filled. The code button
 * requests an SMS code and, on success, starts a 60-second countdown that keeps it disabled. Next
 * step validates the inputs locally, checks the SMS code with the register service, then looks the
 * student up by card number. It passes that student info, with phone and password added, to the
 * confirm activity, and the progress dialog stays up from the code check until the lookup replies.
 */
package cn.com.obretec.xiaobilin.v2.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.obretec.xiaobilin.R;
import cn.com.obretec.xiaobilin.base.BaseActivity;
import cn.com.obretec.xiaobilin.listeners.AbstractOnClickAvoidForceListener;
import cn.com.obretec.xiaobilin.modules.jiaoyuyun.callbacks.ISimpleJsonCallable;
import cn.com.obretec.xiaobilin.modules.register.service.IRegisterService;
import cn.com.obretec.xiaobilin.modules.register.service.impl.RegisterServiceImpl;
import cn.com.obretec.xiaobilin.utils.BaseUtils;
import cn.com.obretec.xiaobilin.utils.StringUtils;
import cn.com.obretec.xiaobilin.v2.entity.HXZDStudentInfo;
import cn.com.obretec.xiaobilin.v2.utils.VLogger;

import com.blankj.utilcode.util.ToastUtils;
import com.google.android.material.textfield.TextInputEditText;

public class HXZDRegisterActivity extends BaseActivity {

    /**
     * These fields are filled when next step is pressed; processRegister reads cardNo, phone and
     * pwd after the async code check, so they hold what was entered at that press.
     */
    private String cardNo, phone, verifyCode, pwd, pwd1;

    private TextInputEditText cardNoEt, phoneEt, verifyCodeEt, pwdEt, pwd1Et;
    private TextView getVerifyCodeTv;
    private TextView nextStepTv;
    private ImageView pdCtrlIv1, pdCtrlIv2;   //密码显示控制

    /**
     * Created only after a code is sent successfully, so it stays null until then; onDestroy
     * cancels it.
     */
    private MyCountDownTimer myCountDownTimer;

    private IRegisterService registerService = new RegisterServiceImpl();

    /**
     * One watcher is shared by all five inputs, and only afterTextChanged acts.
     */
    private TextWatcher textInputWatch = new TextWatcher() {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            checkContentForFinishBtn();
        }
    };

    /**
     * 判断注册页面输入内容是否填写完整
     */
    private void checkContentForFinishBtn() {
        // Only the button background changes here; the button stays clickable, and
        // processClickFinish repeats the emptiness checks itself.
        try {
            String cardNoStr = cardNoEt.getText().toString();
            String phoneStr = phoneEt.getText().toString();
            String smsCodeStr = verifyCodeEt.getText().toString();
            String pwdStr = pwdEt.getText().toString();
            String pwd1Str = pwd1Et.getText().toString();

            boolean allFilled = false;
            if(!TextUtils.isEmpty(cardNoStr) && !TextUtils.isEmpty(phoneStr) && !TextUtils.isEmpty(smsCodeStr)
                    && !TextUtils.isEmpty(pwdStr) && !TextUtils.isEmpty(pwd1Str)) {
                allFilled = true;
            }
            if(allFilled) {
                nextStepTv.setBackgroundResource(R.drawable.register_next_bg_enable);
            } else {
                nextStepTv.setBackgroundResource(R.drawable.register_next_bg_disable);
            }
        } catch(Exception e) {
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initView must run before initEvent, which attaches listeners to the views that initView
        // looks up.
        setContentView(R.layout.hxzd_activity_register_layout);
        initView();
        initEvent();
        initData();
    }

    private void initData() {
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        try {
            // 注销定时器
            if(myCountDownTimer != null) {
                // Cancelling stops onTick and onFinish from touching the views after the activity
                // is gone.
                myCountDownTimer.cancel();
            }
        } catch(Exception e) {
        }
    }

    private void initView() {
        initTitle();
        cardNoEt = findViewById(R.id.et_card_no);
        phoneEt = findViewById(R.id.et_phone);
        verifyCodeEt = findViewById(R.id.et_verify_code);
        pwdEt = findViewById(R.id.et_pwd);
        pwd1Et = findViewById(R.id.et_pwd1);
        getVerifyCodeTv = (TextView) findViewById(R.id.tv_get_sms_code);
        pdCtrlIv1 = findViewById(R.id.iv_pd_ctrl1);
        // Tag 0 means the password is masked and 1 means it is shown; the toggle listeners read
        // and flip this tag.
        pdCtrlIv1.setTag(0);
        pdCtrlIv2 = findViewById(R.id.iv_pd_ctrl2);
        pdCtrlIv2.setTag(0);

        nextStepTv = (TextView) findViewById(R.id.tv_next_step);
    }

    @Override
    protected void initTitle() {
        super.initTitle();
        findViewById(R.id.title_label_leftview).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HXZDRegisterActivity.this.finish();
            }
        });

        TextView titleTv = findViewById(R.id.title_label_centerview);
        titleTv.setText(R.string.register_title);
    }

    private void initEvent() {
        cardNoEt.addTextChangedListener(textInputWatch);
        phoneEt.addTextChangedListener(textInputWatch);
        verifyCodeEt.addTextChangedListener(textInputWatch);
        pwdEt.addTextChangedListener(textInputWatch);
        pwd1Et.addTextChangedListener(textInputWatch);

        getVerifyCodeTv.setOnClickListener(new AbstractOnClickAvoidForceListener() {
            @Override
            public void onClickAvoidForce(View v) {
                hideKeyboard();
                String phone = phoneEt.getText().toString();
                if(StringUtils.isEmpty(phone)) {
                    Toast.makeText(mContext, "请输入手机号码", Toast.LENGTH_SHORT).show();
                    return;
                }
                // The button is disabled before the request, so repeated taps cannot send several
                // codes. A failure re-enables it at once, while after a success only the
                // countdown's onFinish does.
                if(BaseUtils.isPhone(phone)) {
                    getVerifyCodeTv.setEnabled(false);
                    getVerifyCodeTv.setAlpha(0.5F);
                    // 请求发送验证码
                    registerService.getRegSmsCode(phone, new ISimpleJsonCallable<String>() {
                        @Override
                        public void onSuccess(String result) {
                            VLogger.i("getRegSmsCode success--->" + result);

                            // Counts 60 000 ms in steps of 1 000 ms, updating the button label
                            // once per second.
                            myCountDownTimer = new MyCountDownTimer(60 * 1000, 1000);
                            myCountDownTimer.start();

                            Toast.makeText(mContext, "发送验证码成功", Toast.LENGTH_SHORT).show();
                        }

                        @Override
                        public void onFailed(int errorCode, String msg) {
                            VLogger.i("getRegSmsCode fail--->" + errorCode + " ,msg:" + msg);

                            Toast.makeText(mContext, "获取验证码失败：" + msg, Toast.LENGTH_SHORT).show();

                            getVerifyCodeTv.setEnabled(true);
                            getVerifyCodeTv.setAlpha(1);
                        }
                    });
                } else {
                    Toast.makeText(mContext, "手机号格式不正确", Toast.LENGTH_SHORT).show();
                }
            }
        });

        pdCtrlIv1.setOnClickListener(new AbstractOnClickAvoidForceListener() {
            @Override
            public void onClickAvoidForce(View v) {
                // Tag 0 switches the field to visible-password input and shows the hide icon;
                // otherwise the field goes back to masked input.
                if((int) pdCtrlIv1.getTag() == 0) {
                    pdCtrlIv1.setImageResource(R.mipmap.pd_hide);
                    pwdEt.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                    pdCtrlIv1.setTag(1);
                } else {
                    pdCtrlIv1.setImageResource(R.mipmap.pd_show);
                    pwdEt.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                    pdCtrlIv1.setTag(0);
                }
            }
        });

        pdCtrlIv2.setOnClickListener(new AbstractOnClickAvoidForceListener() {
            @Override
            public void onClickAvoidForce(View v) {
                // The same toggle, applied to the repeat-password field with its own tag.
                if((int) pdCtrlIv2.getTag() == 0) {
                    pdCtrlIv2.setImageResource(R.mipmap.pd_hide);
                    pwd1Et.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                    pdCtrlIv2.setTag(1);
                } else {
                    pdCtrlIv2.setImageResource(R.mipmap.pd_show);
                    pwd1Et.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                    pdCtrlIv2.setTag(0);
                }
            }
        });

        nextStepTv.setOnClickListener(new AbstractOnClickAvoidForceListener() {
            @Override
            public void onClickAvoidForce(View v) {
                processClickFinish();   //点击完成按钮后要做的事情
            }
        });
    }

    private void processClickFinish() {
        // An empty field stops here with only a log entry and no message to the user; the order of
        // the checks decides which missing field is logged.
        cardNo = cardNoEt.getText().toString();
        if(BaseUtils.isEmpty(cardNo)) {
            VLogger.i("clickFinish--->name is null....");
            return;
        }
        phone = phoneEt.getText().toString();
        if(BaseUtils.isEmpty(phone)) {
            VLogger.i("clickFinish--->phone is null....");
            return;
        }
        verifyCode = verifyCodeEt.getText().toString();
        if(BaseUtils.isEmpty(verifyCode)) {
            VLogger.i("clickFinish--->smsCode is null....");
            return;
        }
        pwd = pwdEt.getText().toString();
        if(BaseUtils.isEmpty(pwd)) {
            VLogger.i("clickFinish--->pwd is null....");
            return;
        }
        pwd1 = pwd1Et.getText().toString();
        if(BaseUtils.isEmpty(pwd1)) {
            VLogger.i("clickFinish--->pwd1 is null....");
            return;
        }
        // The passwords must match exactly, and the phone format is checked only after they do.
        if(!pwd.equals(pwd1)) {
            ToastUtils.showShort("两次输入密码不一致");
            return;
        }
        if(!BaseUtils.isPhone(phone)) {
            ToastUtils.showShort("手机号码格式不正确");
            return;
        }

        // 验证短信验证码
        showNetWorkDialog();
        // Only a confirmed code leads to processRegister. The dialog is not hidden on success, so
        // it stays up through the student lookup.
        registerService.checkRegMobileCodeCheck(phone, verifyCode, new ISimpleJsonCallable<String>() {
            @Override
            public void onSuccess(String result) {
                VLogger.i("checkSmsCode success--->" + result);
                processRegister();
            }

            @Override
            public void onFailed(int errorCode, String msg) {
                VLogger.i("checkSmsCode fail--->" + errorCode + " ,msg:" + msg);
                hideNetWorkDialog();
                // Every failure, whatever its errorCode or msg, is shown as the same wrong-code
                // message.
                ToastUtils.showShort("验证码错误");
            }
        });
    }

    // 根据证件号查询学生信息，成功后进入注册确认页
    private void processRegister() {
        showNetWorkDialog();
        // cardNo was set by processClickFinish. The phone and password are stored into the
        // returned info so that the confirm screen receives them with the student record.
        registerService.getStuByIdCardOrCode(cardNo, new ISimpleJsonCallable<HXZDStudentInfo>() {
            @Override
            public void onSuccess(HXZDStudentInfo studentInfo) {
                hideNetWorkDialog();
                try {
                    studentInfo.setPhone(phone);
                    studentInfo.setPwd(pwd);
                    Intent intent = new Intent();
                    // The info travels in the Intent under the key studentInfo. This screen is not
                    // finished, so going back returns to it with its inputs kept.
                    intent.putExtra("studentInfo", studentInfo);
                    intent.setClass(HXZDRegisterActivity.this, HXZDRegisterConfirmActivity.class);
                    startActivity(intent);
                } catch(Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailed(int errorCode, String msg) {
                hideNetWorkDialog();
                ToastUtils.showShort("校验用户信息失败：" + msg);
            }
        });
    }

    /**
     * 定义一个倒计时的内部类
     */
    private class MyCountDownTimer extends CountDownTimer {

        private MyCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            // Skips the view updates while the activity is closing.
            if(isFinishing()) {
                return;
            }
            // Restores the original label and re-enables the button that the send request
            // disabled.
            getVerifyCodeTv.setText(getString(R.string.register_get_verify_code_text));
            getVerifyCodeTv.setEnabled(true);
            getVerifyCodeTv.setClickable(true);
            getVerifyCodeTv.setAlpha(1F);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            getVerifyCodeTv.setClickable(false);
            // The label shows whole seconds left, so 42 500 ms remaining displays 42S; clickable
            // is cleared on every tick, so taps are ignored while counting.
            getVerifyCodeTv.setText(millisUntilFinished / 1000 + "S");
        }
    }
}
