/*
 * Drives a forgot-password screen: the user types a phone number, asks for a verification code,
 * then submits number and code to the presenter. onCreate builds the presenter before initView and
 * initData, and initData has to run after initView because it writes the intent's phone into the
 * edit field that initView looks up. The presenter calls back into this view: onNetSuccess2 shows
 * a status and moves focus to the code field, while onNetSuccess opens SetPswdActivity when it
 * receives non-empty data.
 */
package cn.com.obretec.xiaobilin.modules.password.view;

import android.content.Intent;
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
import cn.com.obretec.xiaobilin.modules.password.PasswordContract;
import cn.com.obretec.xiaobilin.modules.password.presenter.FindPasswordPresenterImpl;
import cn.com.obretec.xiaobilin.utils.BaseUtils;

import com.bigkoo.svprogresshud.SVProgressHUD;

/**
 * 忘记密码
 * */
public class FindPswdActivity extends BaseActivity implements View.OnClickListener,PasswordContract.IFindPasswordView{

    /**
     * Created with this activity as its view, so its results come back through onNetSuccess and
     * onNetSuccess2.
     */
    private FindPasswordPresenterImpl presenter;

    /**
     * Seeded from the "uPhone" extra and overwritten by submitPassword with the typed text;
     * onNetSuccess forwards this value, so it reflects the last submit. requestVerifyCode reads
     * into a local and leaves it alone.
     */
    private String phone;
    private Button sendCodeButton;
    private EditText phoneEdit;
    private EditText codeEdit;
    /**
     * Taken from the "role" extra and passed both to sendVerifyCode and on to SetPswdActivity.
     */
    private String role;

    private CodeCountDownTimer codeTimer;
    private SVProgressHUD progressHud;

    /**
     * Locks the send-code button while a code request is pending and restores it when time runs
     * out.
     */
    class CodeCountDownTimer extends CountDownTimer {
        public CodeCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            sendCodeButton.setText(getString(R.string.getcode));
            if (progressHud != null && progressHud.isShowing()) {
                progressHud.dismiss();
            }
            sendCodeButton.setClickable(true);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Integer division drops the remainder: 89999 ms and 89000 ms both show "89s".
            sendCodeButton.setClickable(false);
            sendCodeButton.setText(millisUntilFinished / 1000 + "s");
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_find_pswd);
        presenter = new FindPasswordPresenterImpl(this);
        initView();
        initData();
    }

    @Override
    protected void initTitle() {
        super.initTitle();
        ImageView ivBack = findViewById(R.id.title_label_leftview);

        ivBack.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                FindPswdActivity.this.finish();
            }
        });
        TextView titleView = findViewById(R.id.title_label_centerview);
        titleView.setText(R.string.forgetmima);
        ImageView rightView = findViewById(R.id.title_label_rightview);
        rightView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
            }
        });
        rightView.setVisibility(View.INVISIBLE);
    }

    private void initData() {
        phone = getIntent().getStringExtra("uPhone");
        role = getIntent().getStringExtra("role");
        if (!TextUtils.isEmpty(phone)) {
            phoneEdit.setText(phone);
        }
    }

    private void initView() {
        initTitle();
        progressHud = new SVProgressHUD(this);
        // 90000 ms total with a 1000 ms interval, so the label counts down from about 89s to 1s
        // before onFinish.
        codeTimer = new CodeCountDownTimer(90000, 1000);
        sendCodeButton =findViewById(R.id.findpsd_sendmsg);

        // Stays disabled until the watcher below sees more than 10 characters; enabled state is
        // separate from the clickable flag the timer drives.
        sendCodeButton.setEnabled(false);
        sendCodeButton.setOnClickListener(this);
        findViewById(R.id.findpsd_submit).setOnClickListener(this);
        phoneEdit = findViewById(R.id.findpsd_phonenum);
        phoneEdit.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // A length above 10 means 11 or more characters, so an 11-digit number enables the
                // button and deleting one digit disables it again.
                if (("" + s).length() > 10) {
                    sendCodeButton.setEnabled(true);
                }else {
                    sendCodeButton.setEnabled(false);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        codeEdit = findViewById(R.id.findpsd_yanzhengma);

    }

    @Override
    public void onNetSuccess(String data) {
        // Empty data leaves the user on this screen with no message.
        if (!TextUtils.isEmpty(data)) {
            Intent intent2setpassword = new Intent(this, SetPswdActivity.class);
            intent2setpassword.putExtra("uphone", phone);
            intent2setpassword.putExtra("role", role);
            startActivity(intent2setpassword);
            finish();
        }
    }

    @Override
    public void onNetSuccess2(String data) {
        // Posted with runOnUiThread so the HUD and focus change run on the main thread whatever
        // thread the presenter calls from.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                new SVProgressHUD(thisActivity).showSuccessWithStatus(getString(R.string.yzmyfs));
                codeEdit.setFocusable(true);
            }
        });

    }

    private void requestVerifyCode() {

        BaseUtils.hideSoftInput(this, phoneEdit);
        BaseUtils.hideSoftInput(this, codeEdit);

        // The local shadows the phone field, so this request does not change what onNetSuccess
        // forwards.
        String phone = String.valueOf(phoneEdit.getText());
        if (!TextUtils.isEmpty(phone)) {
            // The countdown starts before the request is sent, so the button locks even if the
            // request later fails.
            codeTimer.start();
            presenter.sendVerifyCode(phone, "2", role);
        } else {
            progressHud.showErrorWithStatus(getString(R.string.prompt_email));
            phoneEdit.setFocusable(true);
        }
    }

    private void submitPassword() {

        BaseUtils.hideSoftInput(this, phoneEdit);
        BaseUtils.hideSoftInput(this, codeEdit);

        phone = String.valueOf(phoneEdit.getText());
        // A stricter check than the length rule on the button; the code itself is not checked here
        // and may be passed empty.
        boolean isPhone = BaseUtils.isPhone(phone);
        if (!isPhone) {
            Toast.makeText(mContext, R.string.sjhmywqjchcxsr, Toast.LENGTH_SHORT).show();
            return;
        }

        String code = String.valueOf(codeEdit.getText());
        presenter.setNewPswd(phone, code);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.findpsd_sendmsg:
                requestVerifyCode();
                break;
            case R.id.findpsd_submit:
                submitPassword();
                break;
            default:
                break;
        }
    }

}
