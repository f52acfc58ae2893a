/*
 * Collects a phone number, verification code and password for a new account, checks them on the
 * device, asks the server to confirm the code, and then opens a teacher or student info-entry
 * screen. The choice of screen depends on whether a "teacher" extra arrived in the launching
 * intent. A presenter sends the code request and reports back through onSuccessSendVerifyCode,
 * onNetError and onSuccessRegister, while the code check is issued here directly with OkGo. The
 * phone and code captured when Register is tapped are kept in fields so later callbacks and the
 * next screen reuse exactly the submitted values. EventBus events close this screen when a later
 * step finishes or when the user switches to login.
 */
package cn.com.obretec.xiaobilin.modules.register.view;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.Toolbar;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.obretec.xiaobilin.R;
import cn.com.obretec.xiaobilin.base.BaseActivity;
import cn.com.obretec.xiaobilin.callBacks.DialogCallback;
import cn.com.obretec.xiaobilin.callBacks.JsonCallback;
import cn.com.obretec.xiaobilin.events.Event_AddStudentInfo_Finish;
import cn.com.obretec.xiaobilin.events.Event_RegisterFinish;
import cn.com.obretec.xiaobilin.events.Event_Register_PhoneHasRegister;
import cn.com.obretec.xiaobilin.listeners.OnClickAvoidForceListener;
import cn.com.obretec.xiaobilin.models.Object_UserInfo;
import cn.com.obretec.xiaobilin.modules.register.RegisterContract;
import cn.com.obretec.xiaobilin.modules.register.presenter.RegisterPresenterImplIRegisterPresenter;
import cn.com.obretec.xiaobilin.utils.AppSharedPreferences;
import cn.com.obretec.xiaobilin.utils.Cwtools;
import cn.com.obretec.xiaobilin.views.CW_PopupWindow;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.orhanobut.dialogplus.DialogPlus;
import com.orhanobut.dialogplus.ViewHolder;
import com.umeng.analytics.MobclickAgent;

import okhttp3.Call;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 注册
 */
public class RegisterActivity extends BaseActivity implements RegisterContract.IRegisterView {

    private Toolbar toolbar;
    /**
     * Set only in onSuccessRegister, where it is serialized to preferences and posted in the
     * finish event.
     */
    private Object_UserInfo mLogin_object;
    /**
     * One popup shared by every validation and error message; each show schedules its own dismiss
     * two seconds later.
     */
    private CW_PopupWindow tipPopup;
    private TextView titleCenterView;
    private EditText phoneEditText;
    private EditText codeEditText;
    private Button getCodeButton;
    private EditText passwordEditText;
    private AppCompatCheckBox agreementCheckBox;
    private TextView agreementTextView;
    private Button registerButton;
    /**
     * Filled when Register is tapped, not when a code is requested; onNetError and the intents
     * built in checkVerifyCode read these fields.
     */
    private String phone, verifyCode;
    private DialogPlus dialog;

    private RegisterPresenterImplIRegisterPresenter presenter;

    /**
     * Runs for 90 s and ticks every second; the tick shows whole seconds left, so 45300 ms left
     * becomes "45s" through integer division.
     */
    final VerifyCodeCountDownTimer countDownTimer = new VerifyCodeCountDownTimer(90 * 1000, 1000);
    /**
     * A non-empty value selects the teacher wording in initData and the teacher info screen in
     * checkVerifyCode.
     */
    private String teacherId;

    /**
     * Runs on the main thread when Event_AddStudentInfo_Finish is posted, closing this screen once
     * the info-entry step reports it is done.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAddUserInfoFinish(Event_AddStudentInfo_Finish event) {
        thisActivity.finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);
        // The presenter must exist before the click handlers fire, and initData must follow
        // initViews because it writes to titleCenterView.
        presenter = new RegisterPresenterImplIRegisterPresenter(this);
        initViews();
        bindListeners();
        initData();
    }

    private void initViews() {
        initTitle();
        // Full width, content height, focusable; the same instance is reused by every message.
        tipPopup = new CW_PopupWindow(getLayoutInflater().inflate(R.layout.cwpop_register, null), ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        phoneEditText = (EditText) findViewById(R.id.register_cellphone_et);
        codeEditText = (EditText) findViewById(R.id.register_code_et);
        getCodeButton = (Button) findViewById(R.id.register_getcode_btn);
        passwordEditText = (EditText) findViewById(R.id.register_password_et);
        Cwtools.setEditTextInhibitInputSpeChat(passwordEditText);
        agreementCheckBox = (AppCompatCheckBox) findViewById(R.id.register_cb);
        agreementTextView = (TextView) findViewById(R.id.register_xieyi_tv);
        registerButton = (Button) findViewById(R.id.register_btn);
    }

    @Override
    protected void initTitle() {
        super.initTitle();
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        ((ImageView) findViewById(R.id.title_label_leftview)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        titleCenterView = (TextView) findViewById(R.id.title_label_centerview);
        // Placeholder title; initData always replaces it with the teacher or parent/student
        // wording.
        titleCenterView.setText(R.string.zhuce);
        ImageView rightView = (ImageView) findViewById(R.id.title_label_rightview);
        rightView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        // The right icon is hidden and its listener does nothing, so the title bar only offers
        // back.
        rightView.setVisibility(View.INVISIBLE);
    }

    private void bindListeners() {
        getCodeButton.setOnClickListener(new OnClickAvoidForceListener() {
            @Override
            public void onClickAvoidForce(View v) {
                MobclickAgent.onEvent(thisActivity, "REGISTER_VALIDATE_TAP");
                hideKeyboard();
                // This local shadows the phone field, so requesting a code leaves the fields that
                // onNetError uses untouched.
                String phone = phoneEditText.getText().toString();
                if (Cwtools.isPhone(phone)) {
                    // The second argument matches the "type" value "2" that checkVerifyCode sends
                    // with the same phone.
                    presenter.getVerifyCode(phone, 2);
                } else {
                    Toast.makeText(mContext, "手机号格式不正确", Toast.LENGTH_SHORT).show();
                }
            }
        });

        registerButton.setOnClickListener(new OnClickAvoidForceListener() {
            @Override
            public void onClickAvoidForce(View v) {
                // Checks run in a fixed order (agreement, phone format, code present, password
                // length); the first failure shows its message for two seconds, then focuses the
                // related field and stops.
                if (!agreementCheckBox.isChecked()) {
                    tipPopup.setText("请阅读并接受用户协议");
                    tipPopup.showAsDropDown(toolbar);
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            tipPopup.dismiss();
                            phoneEditText.requestFocus();
                        }
                    }, 2000);
                    return;
                }
                phone = phoneEditText.getText().toString();
                if (!Cwtools.isPhone(phone)) {
                    tipPopup.setText("手机号格式不正确");
                    tipPopup.showAsDropDown(toolbar);
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            tipPopup.dismiss();
                            phoneEditText.requestFocus();
                        }
                    }, 2000);
                    return;
                }
                // The phone is saved as the user name and the stored password cleared before the
                // code and password checks, so this happens even when a later check fails.
                AppSharedPreferences.getInstance(mContext).set("UserName", phone);
                AppSharedPreferences.getInstance(mContext).set("PassWord", "");
                verifyCode = codeEditText.getText().toString();
                if (TextUtils.isEmpty(verifyCode)) {
                    tipPopup.setText("请填写验证码");
                    tipPopup.showAsDropDown(toolbar);
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            tipPopup.dismiss();
                            codeEditText.requestFocus();
                        }
                    }, 2000);
                    return;
                }

                String password = passwordEditText.getText().toString();
                // Both bounds are inclusive: a 5-character password is rejected, while 6 or 12
                // characters pass.
                if (password.length() < 6 || password.length() > 12) {
                    tipPopup.setText(getString(R.string.qingshezhimima));
                    tipPopup.showAsDropDown(toolbar);
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            tipPopup.dismiss();
                            passwordEditText.requestFocus();
                        }
                    }, 2000);
                    return;
                }

                // The phone and code arguments equal the fields just set; the password is passed
                // along only, never stored.
                checkVerifyCode(phone, verifyCode, password);
            }
        });
    }

    private void initData() {
        teacherId = getIntent().getStringExtra("teacher");
        // Any non-empty "teacher" extra counts, whatever its value.
        if (!TextUtils.isEmpty(teacherId)) {
            titleCenterView.setText("注册老师账号");
        } else {
            titleCenterView.setText("注册家长/学生账号");
        }

        // Pre-fills the phone from the "cellphone" preference; if that is absent or empty the
        // field keeps its layout content.
        String phone4Register = AppSharedPreferences.getInstance(thisActivity).get("cellphone");
        if (!TextUtils.isEmpty(phone4Register)) {
            phoneEditText.setText(phone4Register);
        }
    }

    @Override
    public void onNetError(String result) {
        // A message containing the already-registered marker opens a dialog that can't be
        // cancelled and offers login; any other message goes to the shared popup.
        if (result.contains("已注册")) {
            View view = getLayoutInflater().inflate(R.layout.register_waitcode, null);
            TextView textView = (TextView) view.findViewById(R.id.waitcode_tv);
            TextView textView2 = (TextView) view.findViewById(R.id.waitcode_tv2);
            textView.setText("该手机号已注册");
            textView2.setText("请直接登录");
            dialog = DialogPlus.newDialog(thisActivity)
                    .setPadding(50, 50, 50, 50)
                    .setContentHolder(new ViewHolder(view))
                    .setCancelable(false)
                    .setFooter(R.layout.register_wait_footer)
                    .setGravity(Gravity.CENTER)
                    .create();
            dialog.show();
            Button phoneLoginButton = (Button) dialog.getFooterView().findViewById(R.id.footer_confirm_button);
            phoneLoginButton.setText("使用手机号登录");
            phoneLoginButton.setOnClickListener(new OnClickAvoidForceListener() {
                @Override
                public void onClickAvoidForce(View view) {
                    dialog.dismiss();
                    // Hands the phone and code captured at the last Register tap to whichever
                    // subscriber handles login, then closes this screen.
                    EventBus.getDefault().post(new Event_Register_PhoneHasRegister(phone, verifyCode));
                    thisActivity.finish();
                }
            });
        } else {
            tipPopup.setText(result);
            tipPopup.showAsDropDown(toolbar);
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    tipPopup.dismiss();
                    // The password field gets focus for every non-registered error, whatever the
                    // message was about.
                    passwordEditText.requestFocus();
                }
            }, 2000);
        }
    }

    @Override
    public void onSuccessSendVerifyCode(String message) {
        Toast.makeText(mContext, message, Toast.LENGTH_SHORT).show();
        // The countdown starts only after the server confirms the send; a failed send leaves the
        // button ready for another try.
        countDownTimer.start();
    }

    @Override
    public void onSuccessRegister(Object_UserInfo loginObject) {
        // A null result shows a data-error toast and keeps the user here with nothing saved.
        if (loginObject == null) {
            Toast.makeText(mContext, "数据错误", Toast.LENGTH_SHORT).show();
        } else {
            mLogin_object = loginObject;

            AppSharedPreferences.getInstance(thisActivity).set("Login", new Gson().toJson(mLogin_object));
            // A missing IsParent is stored as "", and a missing ParentId falls back to the user's
            // own id; a user with id "u1" and no parent id stores ParentId "u1".
            String IsParent = TextUtils.isEmpty(mLogin_object.getIsParent()) ? "" : mLogin_object.getIsParent();
            String ParentId = TextUtils.isEmpty(mLogin_object.getParentId()) ? mLogin_object.getUserId() : mLogin_object.getParentId();
            AppSharedPreferences.getInstance(thisActivity).set("IsParent", IsParent);
            AppSharedPreferences.getInstance(thisActivity).set("ParentId", ParentId);

            String IsTeacher = "";
            String TeacherId = "";

            if (mLogin_object != null) {
                // Only the "teacher" and "classAdviser" roles set IsTeacher to "y" and TeacherId
                // to the user id; otherwise both are saved as "", replacing any earlier values.
                if (mLogin_object.getRole() != null &&
                        (TextUtils.equals(mLogin_object.getRole(), "teacher")
                                || TextUtils.equals(mLogin_object.getRole(), "classAdviser"))
                        ) {
                    IsTeacher = "y";
                    TeacherId = mLogin_object.getUserId();
                }
            }
            AppSharedPreferences.getInstance(mContext).set("IsTeacher", IsTeacher);
            AppSharedPreferences.getInstance(mContext).set("TeacherId", TeacherId);
            // Replaces the typed phone saved on Register tap with the phone the server returned.
            AppSharedPreferences.getInstance(thisActivity).set("UserName", mLogin_object.getPhone());
            AppSharedPreferences.getInstance(thisActivity).set("PassWord", "");

            // Subscribers get the full login object before this screen closes.
            EventBus.getDefault().post(new Event_RegisterFinish(mLogin_object));
            thisActivity.finish();
        }
    }

    private class VerifyCodeCountDownTimer extends CountDownTimer {
        /**
         * @param millisInFuture    The number of millis in the future from the call
         *                          to {@link #start} until the countdown is done and {@link #onFinish}
         *                          is called.
         * @param countDownInterval The interval along the way to receive
         *                          {@link #onTick(long)} callbacks.
         */
        private VerifyCodeCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Clickability is turned off on every tick and turned back on only in onFinish, so the
            // button can't request another code during the 90 s.
            getCodeButton.setClickable(false);
            getCodeButton.setText((millisUntilFinished / 1000) + "s");
        }

        @Override
        public void onFinish() {
            getCodeButton.setText(getString(R.string.getcode));
            getCodeButton.setClickable(true);
        }
    }

    /**
     * Sends the phone, code and type "2" as a GET, tagged with this activity. The success body is
     * never inspected: reaching onSuccess is enough to move on, and the next screen gets the
     * launching intent's extras plus the phone, password and code.
     */
    public void checkVerifyCode(final String phone, final String verifyCode, final String password) {

        final String url = "http://api.school.example:8011/startM/StartRegisterUser_checkVerifyCode.do?";
        OkGo.get(url)
                .params("mobile", phone)
                .params("verifyCode", verifyCode)
                .params("type", "2")
                .tag(this)
                .execute(new JsonCallback<String>(String.class) {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        handleResponse(s, call, response);
                    }

                    public void handleResponse(String s, Call call, Response response) {
                        // The teacher path forwards the org and role extras with type "1"; the
                        // student path also forwards grade, class and hasRight with type "0".
                        // Extras the launching intent lacks are forwarded as null.
                        if (!TextUtils.isEmpty(teacherId)) {
                            Intent intent = new Intent(thisActivity, Register_Step4_Teacher_InputInfo_Activity.class);
                            intent.putExtra("code", getIntent().getStringExtra("code"));
                            intent.putExtra("userId", getIntent().getStringExtra("userId"));
                            intent.putExtra("orgname", getIntent().getStringExtra("orgname"));
                            intent.putExtra("orgid", getIntent().getStringExtra("orgid"));
                            intent.putExtra("create", getIntent().getStringExtra("create"));
                            intent.putExtra("role", getIntent().getStringExtra("role"));
                            intent.putExtra("type", "1");
                            // These read the fields set on Register tap, which match the method's
                            // phone and verifyCode parameters in the call made there.
                            intent.putExtra("phone", RegisterActivity.this.phone);
                            intent.putExtra("password", password);
                            intent.putExtra("verifyCode", RegisterActivity.this.verifyCode);
                            startActivity(intent);
                        } else {
                            Intent intent = new Intent(thisActivity, Register_Step4_Student_InputInfo_Activity.class);
                            intent.putExtra("code", getIntent().getStringExtra("code"));
                            intent.putExtra("userId", getIntent().getStringExtra("userId"));
                            intent.putExtra("orgname", getIntent().getStringExtra("orgname"));
                            intent.putExtra("gradename", getIntent().getStringExtra("gradename"));
                            intent.putExtra("classname", getIntent().getStringExtra("classname"));
                            intent.putExtra("orgid", getIntent().getStringExtra("orgid"));
                            intent.putExtra("classid", getIntent().getStringExtra("classid"));
                            intent.putExtra("create", getIntent().getStringExtra("create"));
                            intent.putExtra("role", getIntent().getStringExtra("role"));
                            intent.putExtra("hasRight", getIntent().getStringExtra("hasRight"));
                            intent.putExtra("type", "0");
                            intent.putExtra("phone", RegisterActivity.this.phone);
                            intent.putExtra("password", password);
                            intent.putExtra("verifyCode", RegisterActivity.this.verifyCode);
                            startActivity(intent);
                        }
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                        // A null or empty message, or one containing "failed", becomes "Network
                        // Error"; for example "Connection failed" is shown as "Network Error",
                        // while other text is shown as is.
                        String error = e.getMessage();
                        if (!TextUtils.isEmpty(error)) {
                            if (error.contains("failed")) {
                                error = "Network Error";
                            }
                        } else {
                            error = "Network Error";
                        }
                        Toast.makeText(thisActivity, error, Toast.LENGTH_SHORT).show();
                    }

                });

    }

    /**
     * Sends the type, code, user, class and namespace as a GET with caching off; DialogCallback
     * parses the reply as a JsonArray, and errors appear as a toast with the exception's localized
     * message.
     */
    public void changeApply(String code, String userId, String classId, String namespace, final String type) {

        // A null or empty code is sent as an empty "theCode" value rather than being left out.
        String codeTemp = TextUtils.isEmpty(code) ? "" : code;
        final String url = "http://api.school.example:8011/startM/StartRegisterUser_regUserInfo.do?";
        OkGo.get(url)
                .params("type", type)
                .params("theCode", codeTemp)
                .params("userId", userId)
                .params("classId", classId)
                .params("namespace", namespace)
                .cacheMode(CacheMode.NO_CACHE)
                .tag(this)
                .execute(new DialogCallback<JsonArray>(thisActivity, JsonArray.class) {
                    @Override
                    public void onSuccess(JsonArray jsonArray, Call call, Response response) {
                        handleResponse(jsonArray, call, response);
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                        Toast.makeText(thisActivity, e.getLocalizedMessage(), Toast.LENGTH_SHORT).show();
                    }

                    public void handleResponse(JsonArray jsonArray, Call call, Response response) {
                    }

                });
    }
}
