/*
 * Drives a two-step phone binding. The get-code button checks the number and asks the server for a
 * code, and only a successful send starts a 90-second countdown that keeps the button unclickable.
 * The confirm button checks the number, then the code, and sends both with the logged-in user's
 * id. The countdown timer is the one piece of shared state: its callbacks write to codeButton, so
 * it is started only after the views are found and is cancelled in onDestroy. A successful bind
 * posts a refresh event and closes the screen; failures only show a toast.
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

import cn.com.obretec.xiaobilin.R;
import cn.com.obretec.xiaobilin.base.BaseActivity;
import cn.com.obretec.xiaobilin.base.HttpJsonException;
import cn.com.obretec.xiaobilin.base.UserInfoByTokenService;
import cn.com.obretec.xiaobilin.callBacks.AbstractJsonCallback;
import cn.com.obretec.xiaobilin.events.Event_RefreshUserInfo;
import cn.com.obretec.xiaobilin.listeners.AbstractOnClickAvoidForceListener;
import cn.com.obretec.xiaobilin.utils.BaseUtils;
import cn.com.obretec.xiaobilin.utils.Constant;
import cn.com.obretec.xiaobilin.utils.Urls;

import com.blankj.utilcode.util.ToastUtils;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;

import okhttp3.Call;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;

/**
 * 绑定手机号: opened when the logged-in user has no phone (MainActivityNew, the web apps). Sends a
 * code to the number, binds it with the code like the change-phone screen, then asks for fresh
 * user info so the main screen sees the phone.
 */
public class Wode_BangPhone_Activity extends BaseActivity {

    /**
     * Found in initView; every use comes after onCreate has run it.
     */
    private EditText phoneEdit;
    private EditText codeEdit;
    private Button codeButton;

    /**
     * Counts 90000 ms in 1000 ms steps: the first tick shows about "90s" (90000 / 1000) and later
     * ticks fall towards "1s", then onFinish restores the label and clickability.
     */
    private final CountDownTimer countDownTimer = new CountDownTimer(90000, 1000) {
        @Override
        public void onTick(long millisUntilFinished) {
            codeButton.setClickable(false);
            codeButton.setText(millisUntilFinished / 1000 + "s");
        }

        @Override
        public void onFinish() {
            codeButton.setText(getString(R.string.getcode));
            codeButton.setClickable(true);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The same fields as the change-phone screen: new number, code, get-code and confirm.
        setContentView(R.layout.activity_wode_change_phone2);
        // initView must come first, because initEvent attaches a listener to codeButton, which
        // initView looks up.
        initView();
        initEvent();
    }

    @Override
    protected void initTitle() {
        super.initTitle();
        ImageView leftImageView = findViewById(R.id.title_label_leftview);
        leftImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        ((TextView) findViewById(R.id.title_label_centerview)).setText("绑定手机号");
        findViewById(R.id.title_label_rightview).setVisibility(View.INVISIBLE);
    }

    private void initView() {
        initTitle();
        phoneEdit = findViewById(R.id.phone2_phone_et);
        codeEdit = findViewById(R.id.phone2_code_et);
        codeButton = findViewById(R.id.phone2_code_btn);
    }

    private void initEvent() {
        codeButton.setOnClickListener(new AbstractOnClickAvoidForceListener() {
            @Override
            public void onClickAvoidForce(View v) {
                // Both the empty check and BaseUtils.isPhone must pass; a field holding only
                // spaces is empty after trim and gets the same toast as a malformed number.
                String phone = phoneEdit.getText().toString().trim();
                if (!TextUtils.isEmpty(phone) && BaseUtils.isPhone(phone)) {
                    getVerifyCode(phone);
                } else {
                    ToastUtils.showShort("请输入正确的手机号码");
                }
            }
        });
        findViewById(R.id.phone2_sure_btn).setOnClickListener(new AbstractOnClickAvoidForceListener() {
            @Override
            public void onClickAvoidForce(View v) {
                String phone = phoneEdit.getText().toString().trim();
                String code = codeEdit.getText().toString().trim();
                // Checks run in order, number first, so a bad number together with an empty code
                // shows only the number toast.
                if (TextUtils.isEmpty(phone) || !BaseUtils.isPhone(phone)) {
                    ToastUtils.showShort("请输入正确的手机号码");
                } else if (TextUtils.isEmpty(code)) {
                    ToastUtils.showShort("请输入验证码");
                } else {
                    bindPhone(phone, code);
                }
            }
        });
    }

    /** Type 2, as the change-phone screen asks for its code. */
    private void getVerifyCode(String phone) {
        // Sent as a GET with query params and tagged with the activity, so pending requests can be
        // cancelled by that tag.
        OkGo.get(Urls.SERVER + "xbl/v1/verifycode/getVerifyCode?")
                .params("mobile", phone)
                .params("type", 2)
                .tag(this)
                .execute(new AbstractJsonCallback<String>(String.class) {
                    @Override
                    protected void onFailed(HttpJsonException e) {
                        super.onFailed(e);
                        // Shows the server's own message when it sent one, else a fixed fallback
                        // text.
                        ToastUtils.showShort(TextUtils.isEmpty(e.getResultMessage()) ? "获取验证码失败" : e.getResultMessage());
                    }

                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        ToastUtils.showShort(R.string.yzmfscgqzycs);
                        // The countdown starts only here, so a failed send leaves the button
                        // usable for another try.
                        countDownTimer.start();
                    }
                });
    }

    private void bindPhone(String phone, String code) {
        OkGo.get(Urls.SERVER + "startM/StartRegisterUser_updateUserPhone.do?")
                .params("userId", UserInfoByTokenService.getUserInfo().getUserId())
                .params("newPhone", phone)
                .params("verifyCode", code)
                .cacheKey(Constant.StartRegisterUser_updateUserPhone)
                .cacheMode(CacheMode.NO_CACHE)
                .tag(this)
                .execute(new AbstractJsonCallback<String>(String.class) {
                    @Override
                    protected void onFailed(HttpJsonException e) {
                        super.onFailed(e);
                        ToastUtils.showShort(TextUtils.isEmpty(e.getResultMessage()) ? "绑定失败" : e.getResultMessage());
                    }

                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        ToastUtils.showShort("绑定成功");
                        // Posted before finish() so subscribers reload user info while this screen
                        // closes; the false argument is passed as it is.
                        EventBus.getDefault().post(new Event_RefreshUserInfo(false));
                        finish();
                    }
                });
    }

    @Override
    protected void onDestroy() {
        // Cancelled before teardown so no later tick writes to the codeButton of a destroyed
        // screen.
        countDownTimer.cancel();
        super.onDestroy();
    }
}
