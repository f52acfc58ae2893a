/*
 * Collects a teacher's name, phone number and SMS code, then registers the teacher against the
 * organisation code passed in the launching intent. Edits to any field restyle the next button and
 * clear forceTurn. The code button requests an SMS code and runs a 60-second countdown that keeps
 * it disabled. The next button validates the fields locally, has the server check the SMS code,
 * then calls registerV2. A change-organisation reply opens a confirm dialog, and confirming
 * retries the same registration with forceTurn set.
 */
package cn.com.obretec.xiaobilin.v2.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.obretec.xiaobilin.R;
import cn.com.obretec.xiaobilin.base.BaseActivity;
import cn.com.obretec.xiaobilin.listeners.AbstractOnClickAvoidForceListener;
import cn.com.obretec.xiaobilin.modules.jiaoyuyun.callbacks.ISimpleJsonCallable;
import cn.com.obretec.xiaobilin.modules.login.service.ILoginService;
import cn.com.obretec.xiaobilin.modules.register.model.RegisterRsp;
import cn.com.obretec.xiaobilin.modules.register.service.IRegisterService;
import cn.com.obretec.xiaobilin.modules.register.service.impl.RegisterServiceImpl;
import cn.com.obretec.xiaobilin.utils.BaseUtils;
import cn.com.obretec.xiaobilin.utils.StringUtils;
import cn.com.obretec.xiaobilin.v2.dialog.CommonConfirmDialog;
import cn.com.obretec.xiaobilin.v2.utils.VLogger;

import com.blankj.utilcode.util.ToastUtils;

/**
 * Description:老师注册验证页面
 */
public class RegisterTeaVerifyActivity extends BaseActivity {

    /**
     * The three inputs are read on each text change and again when the next button is clicked.
     */
    private EditText nameEt, phoneEt, smsCodeEt;
    private TextView getSmsCodeTv;
    private TextView nextTv;
    // 是否强制切换机构，确认切换机构后置为true，输入内容变化时重置
    private boolean forceTurn;
    // 机构编号
    private String orgCode;
    /**
     * Created only after a code is sent successfully, so it stays null until then; onDestroy
     * checks for that.
     */
    private MyCountDownTimer myCountDownTimer;
    private IRegisterService registerService = new RegisterServiceImpl();
    /**
     * Copied from the inputs in processClickFinish so processRegisterTea can resend the same
     * values when it is retried from the change-organisation dialog.
     */
    private String name, phone, smsCode;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register_tea_verify_layout);
        // initView must run before initEvent, because initEvent attaches listeners to the views
        // that initView looks up.
        initView();
        initEvent();
        initData();
    }

    // 检测内容， 是否可以完成注册
    private void checkContentForFinishBtn() {
        try {
            // Any edit cancels an earlier confirmation to switch organisation, so changed data is
            // registered again without forcing the switch until the user confirms once more.
            forceTurn = false;
            boolean allFilled = true;

            // When the name is empty the phone is not checked, but the result is the same because
            // allFilled is already false.
            if (BaseUtils.isEmpty(nameEt.getText().toString())) {
                allFilled = false;
            } else if (BaseUtils.isEmpty(phoneEt.getText().toString())) {
                allFilled = false;
            }

            if (BaseUtils.isEmpty(smsCodeEt.getText().toString())) {
                allFilled = false;
            }

            // 判断是否可以注册
            if (allFilled) {
                nextTv.setBackgroundResource(R.drawable.register_next_bg_enable);
            } else {
                nextTv.setBackgroundResource(R.drawable.register_next_bg_disable);
            }

        } catch (Exception e) {
        }
    }

    /**
     * 注册完成，跳转到注册完成页面
     */
    private void goFinishActivity() {
        // This activity is not finished here, so it stays on the back stack under the finish page.
        startActivity(new Intent(RegisterTeaVerifyActivity.this, RegisterFinishActivity.class));
    }

    private void initData() {
        // Without the extra, orgCode stays null and registerV2 receives null as the organisation
        // code.
        if (getIntent() != null && getIntent().getStringExtra("orgCode") != null) {
            // 机构编号
            orgCode = getIntent().getStringExtra("orgCode");
        }
    }

    private void initEvent() {
        // 姓名输入框
        nameEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // 判断内容，是否可以让注册按钮可以使用
                checkContentForFinishBtn();
            }
        });


        // 手机号输入框
        phoneEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // 判断内容，是否可以让注册按钮可以使用
                checkContentForFinishBtn();
            }
        });

        // 验证码输入框
        smsCodeEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // 判断内容，是否可以让注册按钮可以使用
                checkContentForFinishBtn();
            }
        });

        // 获取短信验证码
        getSmsCodeTv.setOnClickListener(new AbstractOnClickAvoidForceListener() {
            @Override
            public void onClickAvoidForce(View v) {
                hideKeyboard();
                String phoneNumber = phoneEt.getText().toString();
                if (StringUtils.isEmpty(phoneNumber)) {
                    Toast.makeText(mContext, "请输入手机号码", Toast.LENGTH_SHORT).show();
                    return;
                }

                if (!BaseUtils.isPhone(phoneNumber)) {
                    Toast.makeText(mContext, "手机号格式不正确", Toast.LENGTH_SHORT).show();
                    return;
                }

                // The button is disabled and dimmed before the request so repeated taps can't send
                // several codes; only the failure path or the timer's onFinish turns it back on.
                getSmsCodeTv.setEnabled(false);
                getSmsCodeTv.setAlpha(0.5f);
                // 获取注册验证码
                registerService.getRegSmsCode(phoneNumber, new ISimpleJsonCallable<String>() {
                    @Override
                    public void onSuccess(String result) {
                        VLogger.i("getRegSmsCode success--->" + result);
                        // Runs 60 000 ms and ticks every 1 000 ms, so the label counts down
                        // through the remaining seconds.
                        myCountDownTimer = new MyCountDownTimer(60 * 1000, 1000);   //倒计60s,1s为倒计时间隔
                        myCountDownTimer.start();
                        Toast.makeText(mContext, "发送验证码成功", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onFailed(int code, String msg) {
                        VLogger.i("getRegSmsCode fail--->" + code + " ,msg:" + msg);
                        Toast.makeText(mContext, "获取验证码失败：" + msg, Toast.LENGTH_SHORT).show();
                        // After a failure the button is restored at once, so the user can retry
                        // without waiting for a countdown.
                        getSmsCodeTv.setEnabled(true);
                        getSmsCodeTv.setAlpha(1);
                    }
                });

            }
        });

        // 点击下一步，
        nextTv.setOnClickListener(new AbstractOnClickAvoidForceListener() {
            @Override
            public void onClickAvoidForce(View v) {
                processClickFinish();
            }
        });
    }

    private void initView() {
        // 标题栏
        initTitle();
        nameEt = findViewById(R.id.et_user_name);
        phoneEt = findViewById(R.id.et_phone);
        smsCodeEt = findViewById(R.id.et_sms_code);
        getSmsCodeTv = findViewById(R.id.tv_get_sms_code);
        nextTv = findViewById(R.id.tv_bottom_next);

    }

    /**
     * 处理点击完成按钮
     */
    private void processClickFinish() {
        // The checks run in order and stop at the first one that fails; empty fields are only
        // logged, while an overlong name or a bad phone format shows a toast.
        name = nameEt.getText().toString();
        if (BaseUtils.isEmpty(name)) {
            VLogger.i("clickFinish--->name is null....");
            return;
        }

        phone = phoneEt.getText().toString();
        if (BaseUtils.isEmpty(phone)) {
            VLogger.i("clickFinish--->phone is null....");
            return;
        }

        smsCode = smsCodeEt.getText().toString();
        if (BaseUtils.isEmpty(smsCode)) {
            VLogger.i("clickFinish--->smsCode is null....");
            return;
        }

        // A name of 21 or more characters is rejected; exactly 20 is accepted.
        if (name.length() > 20) {
            ToastUtils.showShort("用户姓名超过了最大长度");
            return;
        }

        if (!BaseUtils.isPhone(phone)) {
            ToastUtils.showShort("手机号码格式不正确");
            return;
        }


        // 短信验证码检测
        registerService.checkRegMobileCodeCheck(phone, smsCode, new ISimpleJsonCallable<String>() {
            @Override
            public void onSuccess(String result) {
                VLogger.i("checkSmsCode success--->" + result);
                processRegisterTea();
            }

            @Override
            public void onFailed(int code, String msg) {
                VLogger.i("checkSmsCode fail--->" + code + " ,msg:" + msg);
                ToastUtils.showShort("验证码错误");
            }
        });
    }


    /**
     * 教师角色注册
     */
    private void processRegisterTea() {
        // The progress dialog is hidden on both callback paths, so every outcome closes it.
        showNetWorkDialog();
        // 教师用户角色ID = 2
        registerService.registerV2(
                name,
                phone,
                smsCode,
                "2",
                forceTurn, // 是否切换机构
                null,
                orgCode, // 机构编号
                null,
                new ISimpleJsonCallable<RegisterRsp>() {
                    @Override
                    public void onSuccess(RegisterRsp rsp) {
                        hideNetWorkDialog();
                        if (rsp != null) {
                            goFinishActivity();
                        } else {
                            // A success callback that carries no response is passed to the failure
                            // handling below with code 0 and a message.
                            onFailed(0, "注册未返回响应信息");
                        }
                    }

                    @Override
                    public void onFailed(int code, String msg) {
                        hideNetWorkDialog();
                        // Only this code opens the switch dialog; every other failure shows the
                        // server message as a toast.
                        if (code == ILoginService.CHANGE_ORG_CODE) {
                            showChangeOrgDialog();
                        } else {
                            ToastUtils.showShort(msg);
                        }
                    }
                });
    }


    /**
     * 提示切换机构，确认后强制切换并重新注册
     */
    private void showChangeOrgDialog() {
        // Touches outside the dialog don't close it; Cancel does nothing, so the user stays on
        // this page and can click next again.
        Dialog commonDialog = new CommonConfirmDialog(this, null,
                getString(R.string.register_change_org_tip_text),
                new CommonConfirmDialog.IConfirmListener() {
                    @Override
                    public void onConfirm() {
                        // 下次不用再继续提问了，已处理过了
                        forceTurn = true;
                        // Retries with the values saved in processClickFinish, now with forceTurn
                        // true; the inputs are not read again.
                        processRegisterTea();
                    }

                    @Override
                    public void onCancel() {

                    }
                });
        commonDialog.setCanceledOnTouchOutside(false);
        commonDialog.show();
    }


    @Override
    protected void initTitle() {
        super.initTitle();
        ImageView leftIv = findViewById(R.id.title_label_leftview);
        leftIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The keyboard is hidden before finishing so it doesn't stay open over the
                // previous screen.
                hideKeyboard();
                finish();
            }
        });

        TextView titleTv = findViewById(R.id.title_label_centerview);
        titleTv.setText(R.string.register_title);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        try {
            // The timer only exists after a code was sent; cancelling it stops onTick and onFinish
            // from touching the views after the activity is gone.
            if (myCountDownTimer != null) {
                myCountDownTimer.cancel();
            }
        } catch (Exception e) {
        }
    }

    /**
     * 自定义倒计时器
     */
    private class MyCountDownTimer extends CountDownTimer {
        /**
         * @param millisInFuture 总时间
         * @param countDownInterval 时间间隔
         */
        private MyCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        /**
         * Integer division drops the partial second; for example, 45 300 ms left shows "45S".
         */
        @Override
        public void onTick(long millisUntilFinished) {
            // Making the button unclickable on each tick keeps taps blocked during the countdown.
            getSmsCodeTv.setClickable(false);
            getSmsCodeTv.setText((millisUntilFinished / 1000) + "S");
        }

        @Override
        public void onFinish() {
            // Skipped while the activity is finishing, so the views of a closing page are not
            // reset.
            if (!isFinishing()) {
                getSmsCodeTv.setText(getString(R.string.register_get_verify_code_text));
                getSmsCodeTv.setEnabled(true);
                getSmsCodeTv.setClickable(true);
                getSmsCodeTv.setAlpha(1);
            }

        }

    }
}
