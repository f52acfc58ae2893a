/*
 * Runs the login screen, which has an account-and-password form and a phone-and-SMS-code form; the
 * shared preference "isPhoneView" records which one is shown. Each submit path validates its input
 * and requires the privacy checkbox. If the app's deferred initialization has not run yet, it
 * starts it and waits 3000 ms; it then posts a runnable that calls loginService. Results return to
 * onLoginResult, which either loads the user profile from a token and moves on, or narrows the
 * candidate accounts and logs in again or opens a chooser. EventBus subscribers handle
 * registration, hot-fix and cross-screen login events.
 */
package cn.com.obretec.xiaobilin.modules.login.view;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.text.Editable;
import android.text.InputType;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.UnderlineSpan;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.obretec.xiaobilin.Config;
import cn.com.obretec.xiaobilin.MyApplication;
import cn.com.obretec.xiaobilin.R;
import cn.com.obretec.xiaobilin.adapters.Wode_Change_Adapter;
import cn.com.obretec.xiaobilin.base.BaseActivity;
import cn.com.obretec.xiaobilin.base.SystemConfigService;
import cn.com.obretec.xiaobilin.base.UserInfoByTokenService;
import cn.com.obretec.xiaobilin.callBacks.AbstractJsonCallback;
import cn.com.obretec.xiaobilin.events.EventMultiAccount;
import cn.com.obretec.xiaobilin.events.Event_ChangeCredit;
import cn.com.obretec.xiaobilin.events.Event_ChangePhoneSmsLogin;
import cn.com.obretec.xiaobilin.events.Event_HotFixOnLoad;
import cn.com.obretec.xiaobilin.events.Event_LoginSuccess;
import cn.com.obretec.xiaobilin.events.Event_RegisterFinish;
import cn.com.obretec.xiaobilin.events.Event_Register_PhoneHasRegister;
import cn.com.obretec.xiaobilin.listeners.AbstractOnClickAvoidForceListener;
import cn.com.obretec.xiaobilin.models.AreaConfigRsp;
import cn.com.obretec.xiaobilin.models.FlavorEnum;
import cn.com.obretec.xiaobilin.models.GetUserInfoByTokenRsp;
import cn.com.obretec.xiaobilin.models.LoginTypeEnum;
import cn.com.obretec.xiaobilin.models.LoginUserInfo;
import cn.com.obretec.xiaobilin.models.RegisterConfigEntity;
import cn.com.obretec.xiaobilin.models.StudentBaseInfo;
import cn.com.obretec.xiaobilin.models.SystemConfigRsp;
import cn.com.obretec.xiaobilin.modules.jiaoyuyun.callbacks.FileInitEngine;
import cn.com.obretec.xiaobilin.modules.jiaoyuyun.callbacks.ISimpleJsonCallable;
import cn.com.obretec.xiaobilin.modules.login.model.LoginInfoEntity;
import cn.com.obretec.xiaobilin.modules.login.model.LoginInfoReq;
import cn.com.obretec.xiaobilin.modules.login.model.SelectTypeEnum;
import cn.com.obretec.xiaobilin.modules.login.presenter.LoginServiceImpl;
import cn.com.obretec.xiaobilin.modules.login.service.ILoginService;
import cn.com.obretec.xiaobilin.modules.password.view.FindPswdActivity;
import cn.com.obretec.xiaobilin.modules.register.view.NewRegisterActivity;
import cn.com.obretec.xiaobilin.modules.web.X5WebView_Activity;
import cn.com.obretec.xiaobilin.utils.AppSharedPreferences;
import cn.com.obretec.xiaobilin.utils.BaseUtils;
import cn.com.obretec.xiaobilin.utils.Constant;
import cn.com.obretec.xiaobilin.v2.activity.HXZDRegisterActivity;
import cn.com.obretec.xiaobilin.v2.activity.MainActivityNew;
import cn.com.obretec.xiaobilin.v2.activity.RegisterSelectRoleActivityV2;
import cn.com.obretec.xiaobilin.v2.activity.UMOneKeyLoginConfig;
import cn.com.obretec.xiaobilin.v2.event.EventHXZDAutoLogin;
import cn.com.obretec.xiaobilin.v2.request.GetStudentJwtTokenByParentRequest;
import cn.com.obretec.xiaobilin.v2.utils.VLogger;

import com.bigkoo.svprogresshud.SVProgressHUD;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.orhanobut.dialogplus.DialogPlus;
import com.orhanobut.dialogplus.ListHolder;
import com.orhanobut.dialogplus.OnItemClickListener;
import com.zalbera.service.sdcardspace.SDCardUtils;
import com.zalbera.service.sdcardspace.StorageServiceFactory;
import com.zalbera.service.utils.string.StringUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import okhttp3.Call;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class NewLoginActivity extends BaseActivity {

    private Button loginServerBtn;
    private ImageView topLogoImage;
    private TextView appNameText;
    private LinearLayout accountLoginLayout;
    private AutoCompleteTextView accountInput;
    private AutoCompleteTextView passwordInput;
    private ImageView passwordToggleImage;
    private Button forgetPasswordBtn;
    private TextView accountConfirmText;
    private LinearLayout phoneLoginLayout;
    private AutoCompleteTextView phoneInput;
    private EditText smsCodeInput;
    private Button getSmsCodeBtn;
    private TextView phoneConfirmText;
    private RelativeLayout privacySelectLayout;
    private ImageView privacySelectImage;
    private TextView privacyText;
    private Button noPasswordLoginBtn;
    private TextView noPasswordLoginSplit;
    private Button loginChangeBtn;
    private TextView loginChangeSplit;
    private Button registerBtn;
    private TextView jxSplitText;
    private Button jxLinkBtn;
    /**
     * Value of the "ADD" intent extra, 0 when absent. It is passed unchanged to the student
     * selection screen when a parent has two or more students.
     */
    private int addType;
    /**
     * Changed only by tapping the privacy row. While false, both login paths and the register
     * button stop with a toast before any network call.
     */
    private boolean privacyAgreed = false;
    /**
     * A 90 s countdown with 1 s ticks. It starts only after an SMS code request succeeds and
     * relabels the get-code button on each tick.
     */
    final SmsCountDownTimer smsCountDownTimer = new SmsCountDownTimer(90000L, 1000L);
    /**
     * 0 means the password is masked and 1 means it is shown. Each tap on the eye icon updates the
     * icon and input type, then flips this value.
     */
    private int passwordVisibleState = 0;
    /**
     * Passed to checkRole and to the student selection screen. No method of this class reassigns
     * it.
     */
    private String role = "";
    /**
     * Time of the last back press that showed the exit hint. onBackPressed compares it against a
     * 2000 ms window.
     */
    private long lastBackPressTime = 0L;
    /**
     * Package-visible so that AccountLoginRunnable and PhoneLoginRunnable start their logins
     * through this same service instance.
     */
    ILoginService loginService = new LoginServiceImpl();
    /**
     * While true, the phone field is disabled and shows a masked number. Login and SMS requests
     * then read lockedPhone instead of the field's text.
     */
    private boolean phoneLocked = false;
    private String lockedPhone = null;

    /**
     * Fetches the "register" system setting. If its JSON value parses and reg_flag is "1", a
     * registration screen opens; otherwise a "not open" toast appears. An empty value opens
     * nothing and shows no toast. The network dialog started by the register button is hidden in
     * both callbacks.
     */
    private void checkRegisterEnabled() {
        SystemConfigService.synServiceConfig("register",
                new ISimpleJsonCallable<SystemConfigRsp>() {

                    @Override
                    public void onSuccess(SystemConfigRsp entity) {
                        String value = entity.getValue();
                        if (!TextUtils.isEmpty(value)) {
                            RegisterConfigEntity configEntity = cn.com.obretec.xiaobilin.modules.jiaoyuyun.utils.FastJsonUtil.fromJson(value,
                                    RegisterConfigEntity.class);
                            if (configEntity != null && "1".equals(configEntity.getReg_flag())) {

                                // runOnUiThread runs the screen switch on the main thread,
                                // whatever thread delivers this callback. If the callback is
                                // already on the main thread, the block runs at once.
                                NewLoginActivity.this.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        Intent intent = new Intent(mContext, RegisterSelectRoleActivityV2.class);
                                        // The default target is the role-selection registration
                                        // screen. The flavor comparison swaps in
                                        // HXZDRegisterActivity instead.
                                        if (TextUtils.equals(FlavorEnum.HXZD.getValue(), "xiaobilin")) {
                                            intent = new Intent(mContext, HXZDRegisterActivity.class);
                                        }
                                        startActivity(intent);
                                    }
                                });
                            } else {
                                NewLoginActivity.this.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        Toast.makeText(NewLoginActivity.this, "暂未开放新用户注册", Toast.LENGTH_SHORT).show();
                                    }
                                });
                            }
                        }
                        hideNetWorkDialog();
                    }

                    @Override
                    public void onFailed(int code, String msg) {
                        Toast.makeText(NewLoginActivity.this, "暂未开放新用户注册", Toast.LENGTH_SHORT).show();
                        hideNetWorkDialog();
                    }
                });
    }

    /**
     * Loads the area configuration for areaId. When showstatus is "1", it shows the extra link
     * button with the returned name and stores the entity as the button's tag, so the click
     * handler can read the URL later. On error, both the link and its separator are hidden.
     */
    private void loadAreaConfig(String areaId, String version) {
        OkGo.get("https://www.campus.example/startM/StartOrganization_getAreaConfig.do?").
                tag(this).cacheMode(CacheMode.NO_CACHE).
                params("areaId", areaId).execute(new AbstractJsonCallback<AreaConfigRsp>(AreaConfigRsp.class) {
            @Override
            public void onSuccess(AreaConfigRsp entity, Call call, Response response) {
                // A null body, or any showstatus other than "1", leaves the link and separator as
                // the layout defined them.
                if ((entity == null) || (!("1".equals(entity.getShowstatus())))) {
                    return;
                }
                jxSplitText.setVisibility(View.VISIBLE);
                jxLinkBtn.setVisibility(View.VISIBLE);
                jxLinkBtn.setText(entity.getShowname());
                jxLinkBtn.setTag(entity);
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                super.onError(call, response, e);
                jxSplitText.setVisibility(View.GONE);
                jxLinkBtn.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Handles a failed login. Code 10044 asks whether to register now; on confirm it opens
     * registration, prefilling the mobile number only if the identifier passes BaseUtils.isPhone.
     * Any other code just shows the server message. The identifier is whatever the caller logged
     * in with, so a plain account name is not prefilled.
     */
    final void handleLoginFailure(int code, String msg, final String phone) {
        if (code == 10044) {
            showSureCancelDialog("账号尚未注册,是否立即注册?", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    Intent intent = new Intent(mContext, NewRegisterActivity.class);
                    if (BaseUtils.isPhone(phone)) {
                        intent.putExtra("mobile_key", phone);
                    }
                    startActivity(intent);
                }
            });
        } else {
            ToastUtils.showShort(msg);
        }
    }

    /**
     * Shared result handler for the account, phone, single-candidate retry and HXZD auto-login
     * paths. With a token, it loads the full profile and routes to the main screen or a student
     * picker. Without a token, the entity's user list is treated as candidate accounts. The
     * account and password are null for phone logins, and the phone and SMS code are null for
     * account logins.
     */
    final void onLoginResult(final String accountIn, String phoneIn, final String passwordIn, String smsCodeIn, final LoginInfoEntity entity) {

        // A non-empty token goes straight to getUserInfoByToken. The response is cached under a
        // fixed key with CacheMode.DEFAULT.
        if (!TextUtils.isEmpty(entity.getToken())) {
            OkGo.post("https://www.campus.example/xbl/v1/user/getUserInfoByToken")
                    .cacheKey(Constant.StartRegisterUser_getUserInfoByToken)
                    .cacheMode(CacheMode.DEFAULT).tag(this)
                    .execute(new AbstractJsonCallback<GetUserInfoByTokenRsp>(GetUserInfoByTokenRsp.class) {
                        @Override
                        public void onError(Call call, Response response, Exception e) {
                            super.onError(call, response, e);
                            NewLoginActivity.this.onNetError(getString(R.string.login_error_tip_code_is_empty));
                        }

                        @Override
                        public void onSuccess(GetUserInfoByTokenRsp userInfo, Call call, Response response) {

                            if (userInfo != null) {
                                // The typed password and the login token are copied onto the
                                // profile before it is stored, so the profile held by
                                // UserInfoByTokenService carries both.
                                userInfo.setInputPassword(passwordIn);

                                userInfo.setToken(entity.getToken());
                                mLogin_object = userInfo;

                                UserInfoByTokenService.setUserInfo(userInfo);

                                LogUtils.d("dev userIfno loaded");

                                // Only parent accounts branch on their students: two or more open
                                // the multi-student picker, exactly one is selected automatically,
                                // and none goes to the main screen. Every non-parent goes to the
                                // main screen.
                                if (UserInfoByTokenService.currentUserIsParent(mLogin_object)) {
                                    if ((mLogin_object.getStudentBaseInfoList() != null) && (mLogin_object.getStudentBaseInfoList().size() >= 2)) {
                                        // Each student becomes a LoginUserInfo with role "student"
                                        // and the student id as user id. The picker receives this
                                        // list along with role, credentials and addType.
                                        List<LoginUserInfo> userList = new ArrayList<>();
                                        for (StudentBaseInfo studentInfo : mLogin_object.getStudentBaseInfoList()) {
                                            LoginUserInfo loginUserInfo = new LoginUserInfo();
                                            loginUserInfo.setClassName(studentInfo.getClassName());
                                            loginUserInfo.setGrade(studentInfo.getGrade());
                                            loginUserInfo.setOrgId(studentInfo.getOrgId());
                                            loginUserInfo.setOrgName(studentInfo.getOrganizationName());
                                            loginUserInfo.setRole("student");
                                            loginUserInfo.setUserId(studentInfo.getStudentId());
                                            loginUserInfo.setUserName(studentInfo.getStudentName());
                                            userList.add(loginUserInfo);
                                        }
                                        loginService.gotoSelectStudentActivity(thisActivity, role, accountIn, passwordIn,
                                                userList, SelectTypeEnum.MULTIPLE_STUDENT, addType);
                                    } else if ((mLogin_object.getStudentBaseInfoList() != null) && (mLogin_object.getStudentBaseInfoList().size() >= 1)) {
                                        // With exactly one student, its id is stored and a student
                                        // token is requested. The main screen opens whether that
                                        // request succeeds or fails, so a failure there does not
                                        // block the login.
                                        UserInfoByTokenService.setStudentId(mLogin_object.getStudentBaseInfoList().get(0).getStudentId());
                                        new GetStudentJwtTokenByParentRequest().send(mLogin_object.getStudentBaseInfoList().get(0).getStudentId(), new ISimpleJsonCallable<LoginInfoEntity>() {
                                            @Override
                                            public void onSuccess(LoginInfoEntity entity) {
                                                gotoMainActivity();
                                            }

                                            @Override
                                            public void onFailed(int code, String message) {
                                                gotoMainActivity();
                                            }
                                        });
                                    } else {
                                        gotoMainActivity();
                                    }
                                } else {
                                    gotoMainActivity();
                                }
                            } else {
                                // A null profile is reported the same way as a network error,
                                // using the login error string.
                                NewLoginActivity.this.onNetError(getString(R.string.login_error_tip_code_is_empty));
                            }
                        }
                    });

        } else {
            // An entity without candidate users ends here with no message. Every caller has
            // already hidden the progress dialog.
            if (entity == null || entity.getUserList() == null || entity.getUserList().isEmpty()) {
                return;
            }
            List<LoginUserInfo> userInfoList = new ArrayList<>();
            // Only users in state "activated" count. For example, three returned users of which
            // one is pending leave two candidates.
            for (LoginUserInfo user : entity.getUserList()) {
                if (TextUtils.equals("activated", user.getUserState())) {
                    userInfoList.add(user);
                }
            }
            // Candidates exist but none is activated, so the user is told the account is waiting
            // for review.
            if (userInfoList.isEmpty()) {
                ToastUtils.showShort("账号正在等待审核,请耐心等候");
                return;
            }
            // A single activated user is logged in again with its user id and the same
            // credentials. That result re-enters this method.
            if (userInfoList.size() == 1) {
                showNetWorkDialog();
                // For phone logins accountIn and passwordIn are null here, so the phone number and
                // SMS code are sent instead.
                final String loginName = !TextUtils.isEmpty(accountIn) ? accountIn : phoneIn;
                loginService.login(loginName, passwordIn, smsCodeIn, userInfoList.get(0).getUserId(), new ISimpleJsonCallable<LoginInfoEntity>() {
                    @Override
                    public void onSuccess(LoginInfoEntity entity) {
                        hideNetWorkDialog();
                        onLoginResult(accountIn, phoneIn, passwordIn, smsCodeIn, entity);
                    }

                    @Override
                    public void onFailed(int code, String message) {
                        hideNetWorkDialog();
                        handleLoginFailure(code, message, loginName);
                    }
                });
            } else {
                // The number of distinct non-empty roles picks the chooser. Two teacher accounts
                // give a set of size 1 and open the account picker; a teacher plus a parent give
                // size 2 and open the role picker.
                Set<String> roleSet = new HashSet<>();
                for (LoginUserInfo user : userInfoList) {
                    if (!TextUtils.isEmpty(user.getRole())) {
                        roleSet.add(user.getRole());
                    }
                }
                if (roleSet.size() > 1) {
                    // The role picker receives the full entity and a LoginInfoReq. The request
                    // holds the account, or the phone when no account was given, plus the password
                    // and SMS code.
                    Intent intent = new Intent(mContext, NewLoginSelectRoleActivity.class);
                    intent.putExtra("logininfoentity_key", entity);
                    LoginInfoReq req = new LoginInfoReq();
                    if (!TextUtils.isEmpty(accountIn)) {
                        req.setPhoneOrUserName(accountIn);
                    } else {
                        req.setPhoneOrUserName(phoneIn);
                    }
                    req.setPassword(passwordIn);
                    req.setSmsCode(smsCodeIn);
                    intent.putExtra("loginreq_key", req);
                    startActivity(intent);
                } else {
                    // The account picker is started first, then its data is posted as a sticky
                    // event. EventBus keeps sticky events, so a subscriber that registers after
                    // the post still receives it.
                    Intent intent = new Intent(mContext, NewSelectAccountActivity.class);
                    intent.putExtra("from", "LoginActivity");
                    startActivity(intent);
                    // The phone is used as the name only when the account is empty and a phone is
                    // present. The login type is username login when a password exists and phone
                    // login otherwise.
                    String accountName = (StringUtil.isNull(accountIn) && !StringUtil.isNull(phoneIn)) ? phoneIn : accountIn;
                    EventBus.getDefault().postSticky(new EventMultiAccount(
                            accountName,
                            passwordIn,
                            userInfoList,
                            SelectTypeEnum.MULTIPLE_ACCOUNT.getValue(),
                            phoneIn,
                            smsCodeIn,
                            (!TextUtils.isEmpty(passwordIn) ? LoginTypeEnum.regUserNameLoginType : LoginTypeEnum.phoneLoginType).getValue()));
                }
            }
        }
    }

    /**
     * Builds the privacy notice from a string resource and makes two fixed ranges clickable.
     * Characters 5 to 10 open the user agreement and 12 to 17 open the privacy policy, both in
     * X5WebView_Activity. The resource must be at least 18 characters long or setSpan throws, and
     * editing its text means moving these offsets.
     */
    private void setupPrivacyText() {
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(
                getResources().getString(R.string.login_privacy_tip));
        ClickableSpan yhxyURLSpan = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                // Starts from the shared agreement page and replaces it with a flavor-specific
                // page when one of the flavor comparisons matches.
                String urlyhxy = "https://www.campus.example/" + "/faq/serviceAgreement.html";
                if (TextUtils.equals("jiaxing", "xiaobilin")) {
                    urlyhxy = "https://www.campus.example/" + "/faq/serviceAgreement_" + "xiaobilin" + ".html";
                } else if (TextUtils.equals(FlavorEnum.BEIJINGDONGCHENG.getValue(), "xiaobilin")) {
                    urlyhxy = "https://www.campus.example/" + "/faq/serviceAgreement_dcjy.html";
                } else if (TextUtils.equals(FlavorEnum.HXZD.getValue(), "xiaobilin")) {
                    urlyhxy = "https://www.campus.example/" + "/faq/serviceAgreement_hxzd.html";
                }

                Intent intent_userprotocol = new Intent(thisActivity, X5WebView_Activity.class);
                intent_userprotocol.putExtra("URL", urlyhxy);
                intent_userprotocol.putExtra("NAME", "用户协议");
                intent_userprotocol.putExtra("HEADER", "y");
                intent_userprotocol.putExtra("Orientation", "1");
                startActivity(intent_userprotocol);
            }
        };
        spannableStringBuilder.setSpan(yhxyURLSpan, 5, 11, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        // Each link range also gets a span whose draw state sets the blue colour and calls
        // setUnderlineText(false).
        UnderlineSpan yhxyUnderlineSpan = new UnderlineSpan() {
            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setColor(Color.parseColor("#4589c4"));
                ds.setUnderlineText(false);
            }
        };
        spannableStringBuilder.setSpan(yhxyUnderlineSpan, 5, 11, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        ClickableSpan yszcURLSpan = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                Intent intent_privacypolicy = new Intent(thisActivity, X5WebView_Activity.class);
                intent_privacypolicy.putExtra("URL", "https://www.campus.example//leaflets/Privacypolicy.html");
                intent_privacypolicy.putExtra("NAME", "隐私政策");
                intent_privacypolicy.putExtra("HEADER", "y");
                intent_privacypolicy.putExtra("Orientation", "1");
                startActivity(intent_privacypolicy);
            }
        };
        spannableStringBuilder.setSpan(yszcURLSpan, 12, 18, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        UnderlineSpan yszcUnderlineSpan = new UnderlineSpan() {
            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setColor(Color.parseColor("#4589c4"));
                ds.setUnderlineText(false);
            }
        };
        spannableStringBuilder.setSpan(yszcUnderlineSpan, 12, 18, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        privacyText.setText(spannableStringBuilder);
        // LinkMovementMethod is what routes taps to the ClickableSpans; without it the links do
        // not react.
        privacyText.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * Clears old errors, then checks the trimmed account and the untrimmed password in that order,
     * focusing the first empty field. Privacy consent is checked next. Only after all three pass
     * does the progress dialog appear and the login get posted.
     */
    private void loginWithAccount() {
        hideKeyboard();
        checkRole(role);
        accountInput.setError(null);
        passwordInput.setError(null);

        String accountName = accountInput.getText().toString().trim();
        String pwdString = passwordInput.getText().toString();
        if (TextUtils.isEmpty(accountName)) {
            accountInput.setError(getString(R.string.qingshuruzhanghao));
            accountInput.requestFocus();
            return;
        }
        if (TextUtils.isEmpty(pwdString)) {
            passwordInput.setError(getString(R.string.qsrmm));
            passwordInput.requestFocus();
            return;
        }
        if (!privacyAgreed) {
            showShortToast(R.string.login_privacy_error_tip);
            return;
        }
        showNetWorkDialog("正在登录...");
        // If deferred initialization has not run, it starts now and the login waits 3000 ms.
        // Otherwise the login is posted with no delay.
        long loginDelay = 0L;
        if (!MyApplication.isInitAfterAgree) {
            MyApplication.getInstance().initAfterAgree();
            loginDelay = 3000L;
        }
        Handler handler = new Handler();
        // The runnable keeps the values read now, so edits made during the delay do not change
        // what is sent.
        handler.postDelayed(new AccountLoginRunnable(this, accountName, pwdString), loginDelay);

    }

    /**
     * Works like account login, but validates the number with BaseUtils.isPhone. When the field is
     * locked, it uses the stored full number, because the field then shows only the masked form.
     */
    private void loginWithPhone() {
        hideKeyboard();
        checkRole(role);
        phoneInput.setError(null);
        smsCodeInput.setError(null);
        String phoneName = phoneInput.getText().toString().trim();
        if (phoneLocked && !TextUtils.isEmpty(lockedPhone)) {
            phoneName = lockedPhone;
        }
        String smsCode = smsCodeInput.getText().toString().trim();
        if (!BaseUtils.isPhone(phoneName)) {
            phoneInput.setError(getString(R.string.sjhgsbzq));
            phoneInput.requestFocus();
            return;
        }
        if (TextUtils.isEmpty(smsCode)) {
            smsCodeInput.setError(getString(R.string.plzinputcode));
            smsCodeInput.requestFocus();
            return;
        }
        if (!privacyAgreed) {
            showShortToast(R.string.login_privacy_error_tip);
            return;
        }
        showNetWorkDialog("正在登录...");
        long loginDelay = 0L;
        if (!MyApplication.isInitAfterAgree) {
            MyApplication.getInstance().initAfterAgree();
            loginDelay = 3000L;
        }
        Handler handler = new Handler();
        handler.postDelayed(new PhoneLoginRunnable(this, phoneName, smsCode), loginDelay);
    }

    /**
     * Shows a success HUD. After 500 ms it opens the main screen, posts Event_ChangeCredit with
     * the loaded login object, and finishes this screen.
     */
    private void gotoMainActivity() {
        SVProgressHUD svProgressHUD = new SVProgressHUD(mContext);
        svProgressHUD.showSuccessWithStatus(getString(R.string.dlcg));
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                Intent intent = new Intent(mContext, MainActivityNew.class);
                startActivity(intent);
                EventBus.getDefault().post(new Event_ChangeCredit(mLogin_object, true));
                thisActivity.finish();
            }
        }, 500);
    }

    /**
     * 刷新确定按钮颜色
     */
    private void refreshConfirmButtons() {
        // Only changes the confirm buttons' backgrounds; their click handlers stay active and the
        // login methods do their own validation. Any exception is printed and ignored.
        try {
            if (accountInput.getText() != null && !StringUtil.isNull(accountInput.getText().toString().trim())) {
                accountConfirmText.setBackgroundResource(R.drawable.common_blue_white_border_corner_enable);
            } else {
                accountConfirmText.setBackgroundResource(R.drawable.common_blue_white_border_corner_disable);
            }

            if (phoneInput.getText() != null && !StringUtil.isNull(phoneInput.getText().toString().trim())) {
                phoneConfirmText.setBackgroundResource(R.drawable.common_blue_white_border_corner_enable);
            } else {
                phoneConfirmText.setBackgroundResource(R.drawable.common_blue_white_border_corner_disable);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // No role currently triggers any extra handling.
    private void checkRole(String role) {
        switch (role) {
            case "admin":
                break;

            case "teacher":
                break;
            case "parent":
                break;
            case "student":
                break;
        }
    }

    /**
     * setupPrivacyText and loadAreaConfig use bound views, so this must run after initView. When
     * LOGINOUT is "1" and a profile is stored, the account field is prefilled with that profile's
     * phone.
     */
    private void initData() {
        setupPrivacyText();
        addType = getIntent().getIntExtra("ADD", 0);
        String loginout = getIntent().getStringExtra("LOGINOUT");
        loadAreaConfig(Config.AREA_ID,
                BaseUtils.GetVersion(NewLoginActivity.this));
        if (loginout != null && loginout.equals("1")) {
            if (UserInfoByTokenService.getUserInfo() != null) {
                accountInput.setText(UserInfoByTokenService.getUserInfo().getPhone());
            }
        }
    }

    /**
     * Attaches every click, editor-action and text listener. The views must already be bound by
     * initView.
     */
    private void initEvent() {
        loginServerBtn.setOnClickListener(new AbstractOnClickAvoidForceListener() {
            @Override
            public void onClickAvoidForce(View v) {
                Intent intent = new Intent(mContext, ServerActivity.class);
                startActivity(intent);
            }
        });

        passwordToggleImage.setOnClickListener(new AbstractOnClickAvoidForceListener() {
            @Override
            public void onClickAvoidForce(View v) {
                // From state 0, the password becomes visible with the hide icon and the state
                // becomes 1. From state 1, it is masked again with the see icon and the state
                // returns to 0.
                if (passwordVisibleState == 0) {
                    passwordToggleImage.setImageResource(R.mipmap.login_hidepsd_new);
                    passwordInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                } else {
                    passwordToggleImage.setImageResource(R.mipmap.login_seepsd_new);
                    passwordInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                }
                if (passwordVisibleState == 0) {
                    passwordVisibleState = 1;
                } else {
                    passwordVisibleState = 0;
                }
            }
        });

        forgetPasswordBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The bottom sheet lists three entries whose positions map to roles: 0 is admin, 1
                // is teacher, and any other position is parent. Each passes the account field's
                // text as uPhone.
                List<Map<String, String>> list = new ArrayList<>();
                Map<String, String> map = new HashMap<>();
                map.put("title", getString(R.string.wjglzmm));
                Map<String, String> map1 = new HashMap<>();
                map1.put("title", getString(R.string.wjlsmm));
                Map<String, String> map2 = new HashMap<>();
                map2.put("title", getString(R.string.wjjzmm));
                list.add(map);
                list.add(map1);
                list.add(map2);

                Wode_Change_Adapter adapter = new Wode_Change_Adapter(thisActivity, list);

                DialogPlus dialog = DialogPlus.newDialog(thisActivity)
                        .setAdapter(adapter)
                        .setContentHolder(new ListHolder())
                        .setGravity(Gravity.BOTTOM)
                        .setCancelable(true)
                        .setOnItemClickListener(new OnItemClickListener() {
                            @Override
                            public void onItemClick(DialogPlus dialog,
                                                    Object item,
                                                    View view,
                                                    int position) {
                                dialog.dismiss();
                                if (position == 0) {
                                    Intent intent = new Intent(mContext, FindPswdActivity.class);
                                    intent.putExtra("uPhone", accountInput.getText().toString());
                                    intent.putExtra("role", "admin");
                                    startActivity(intent);
                                } else if (position == 1) {
                                    Intent intent = new Intent(mContext, FindPswdActivity.class);
                                    intent.putExtra("uPhone", accountInput.getText().toString());
                                    intent.putExtra("role", "teacher");
                                    startActivity(intent);
                                } else {
                                    Intent intent = new Intent(mContext, FindPswdActivity.class);
                                    intent.putExtra("uPhone", accountInput.getText().toString());
                                    intent.putExtra("role", "parent");
                                    startActivity(intent);
                                }
                            }
                        })
                        .setExpanded(false)
                        .create();
                dialog.show();
            }
        }
        );

        accountInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int id, KeyEvent keyEvent) {
                // An action id of R.id.email or IME_NULL moves focus to the password field and
                // consumes the event.
                if (id == R.id.email || id == EditorInfo.IME_NULL) {
                    passwordInput.setError(null);
                    passwordInput.requestFocus();
                    return true;
                }
                return false;
            }
        });
        accountInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                refreshConfirmButtons();
            }
        });
        passwordInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int id, KeyEvent keyEvent) {
                // The password action, IME_NULL, Done, or a hardware Enter key submits the account
                // login.
                if ((id == R.id.password || id == EditorInfo.IME_NULL || id == EditorInfo.IME_ACTION_DONE)
                        || (keyEvent != null) && (keyEvent.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                    loginWithAccount();
                    return true;
                }
                return false;
            }
        });
        accountConfirmText.setOnClickListener(new AbstractOnClickAvoidForceListener() {
            @Override
            public void onClickAvoidForce(View v) {
                loginWithAccount();
            }
        });

        loginChangeBtn.setOnClickListener(new AbstractOnClickAvoidForceListener() {
            @Override
            public void onClickAvoidForce(View v) {
                // "isPhoneView" is "regUserName" while the phone form is shown and "other" while
                // the account form is shown. Any non-empty value other than "other" switches to
                // the account form and unlocks a locked phone. An empty value or "other" switches
                // to the phone form. onResume reads the same key to restore the form.
                if ((!StringUtil.isNull(AppSharedPreferences.getInstance(thisActivity).get("isPhoneView")))
                        && (!TextUtils.equals(AppSharedPreferences.getInstance(thisActivity).get("isPhoneView"), "other"))) {
                    AppSharedPreferences.getInstance(thisActivity).set("isPhoneView", "other");
                    accountInput.requestFocus();
                    phoneLoginLayout.setVisibility(View.GONE);
                    accountLoginLayout.setVisibility(View.VISIBLE);
                    loginChangeBtn.setText(R.string.phone_code_login);
                    if (phoneLocked) {
                        setPhoneLocked(false, null);
                    }
                } else {
                    AppSharedPreferences.getInstance(thisActivity).set("isPhoneView", "regUserName");
                    phoneInput.requestFocus();
                    accountLoginLayout.setVisibility(View.GONE);
                    phoneLoginLayout.setVisibility(View.VISIBLE);
                    loginChangeBtn.setText(R.string.account_login);
                }
            }
        });


        registerBtn.setOnClickListener(new AbstractOnClickAvoidForceListener() {
            @Override
            public void onClickAvoidForce(View v) {
                // 动态注册入口
                if (!privacyAgreed) {
                    showShortToast(R.string.login_privacy_error_tip);
                    return;
                }
                // Registration passes through the same consent check and delayed-initialization
                // step as login before the server is asked whether registration is open.
                long loginDelay = 0L;
                if (!MyApplication.isInitAfterAgree) {
                    MyApplication.getInstance().initAfterAgree();
                    loginDelay = 3000L;
                }
                showNetWorkDialog();
                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        checkRegisterEnabled();
                    }
                }, loginDelay);
            }
        }
        );

        getSmsCodeBtn.setOnClickListener(new AbstractOnClickAvoidForceListener() {
            @Override
            public void onClickAvoidForce(View v) {
                hideKeyboard();
                // Uses the stored number when the field is locked, because the field then shows
                // only the masked form.
                String phoneStr = phoneInput.getText().toString();
                if (phoneLocked && !TextUtils.isEmpty(lockedPhone)) {
                    phoneStr = lockedPhone;
                }
                if (!BaseUtils.isPhone(phoneStr)) {
                    Toast.makeText(mContext, R.string.sjhgsbzq, Toast.LENGTH_SHORT).show();
                } else {
                    phoneInput.setError(null);
                    smsCodeInput.setError(null);
                    // The button stays disabled while the request is pending and is re-enabled in
                    // both callbacks. The 90 s countdown starts only on success.
                    getSmsCodeBtn.setEnabled(false);
                    loginService.getLoginSmsCode(phoneStr, new ISimpleJsonCallable<String>() {
                        @Override
                        public void onSuccess(String stringEntity) {
                            ToastUtils.showShort("验证码已发送");
                            smsCountDownTimer.start();
                            getSmsCodeBtn.setEnabled(true);
                        }

                        @Override
                        public void onFailed(int code, String message) {
                            ToastUtils.showShort(message);
                            getSmsCodeBtn.setEnabled(true);
                        }
                    });
                }
            }
        }
        );
        phoneInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int id, KeyEvent event) {
                // An action id of R.id.email2 or IME_NULL moves focus to the SMS code field and
                // consumes the event.
                if (id == R.id.email2 || id == EditorInfo.IME_NULL) {
                    smsCodeInput.setError(null);
                    smsCodeInput.requestFocus();
                    return true;
                }
                return false;
            }
        });
        phoneInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                refreshConfirmButtons();
            }
        });
        smsCodeInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int id, KeyEvent event) {
                // The SMS field's own action, IME_NULL, Done, or a hardware Enter key submits the
                // phone login.
                if ((id == R.id.et_sms_code_input || id == EditorInfo.IME_NULL || id == EditorInfo.IME_ACTION_DONE)
                        || (event != null) && (event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                    loginWithPhone();
                    return true;
                }
                return false;
            }
        });
        phoneConfirmText.setOnClickListener(new AbstractOnClickAvoidForceListener() {
            @Override
            public void onClickAvoidForce(View v) {
                loginWithPhone();
            }
        });

        jxLinkBtn.setOnClickListener(new AbstractOnClickAvoidForceListener() {
            @Override
            public void onClickAvoidForce(View v) {
                // The tag is set only in loadAreaConfig's success callback; without it the click
                // does nothing. An empty URL shows a "no data" toast. HEADER is "y" when showbar
                // is "1", "n" for any other non-empty value, and omitted when showbar is empty.
                AreaConfigRsp entity = (AreaConfigRsp) v.getTag();
                if (entity != null) {
                    String url = "";
                    Intent linkToIntent = new Intent();
                    url = entity.getShowurl();
                    if (TextUtils.isEmpty(url)) {
                        Toast.makeText(NewLoginActivity.this, getString(R.string.nodata), Toast.LENGTH_SHORT).show();
                        return;
                    }
                    linkToIntent.putExtra("URL", url);
                    if (!TextUtils.isEmpty(entity.getShowbar())) {
                        linkToIntent.putExtra("HEADER", "1".equals(entity.getShowbar()) ? "y" : "n");
                    }
                    linkToIntent.setClass(NewLoginActivity.this, X5WebView_Activity.class);
                    startActivity(linkToIntent);
                }
            }
        });

        privacySelectLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Flips consent and swaps the checkbox image to match; both submit paths and the
                // register button read this flag.
                privacyAgreed = !privacyAgreed;
                if (privacyAgreed) {
                    privacySelectImage.setImageResource(R.mipmap.login_privacy_selected);
                } else {
                    privacySelectImage.setImageResource(R.mipmap.login_privacy_default);
                }
            }
        });

        noPasswordLoginBtn.setOnClickListener(new AbstractOnClickAvoidForceListener() {
            @Override
            public void onClickAvoidForce(View v) {
                // Opens the one-key login page. When Event_LoginSuccess arrives, onLoginSuccess
                // quits that page and closes this screen.
                UMOneKeyLoginConfig.getInstance().startLoginPage(NewLoginActivity.this);
            }
        });
    }

    /**
     * Runs from onHasPermissions. When the card check passes, it initializes the internal
     * directories, and the external ones too when the external total size is not -1. It then
     * creates the main, cache and image directories if they are missing. Exceptions are logged,
     * not rethrown.
     */
    private void initStorage() {
        if (SDCardUtils.checkSDCardOK()) {
            LogUtils.i("xbl 初始化目录 111，内置", false);
            FileInitEngine.initSdcardDir(true);
            if (StorageServiceFactory.getStorageService().getExternalTotalSpaceSize() != -1) {
                LogUtils.i("xbl 初始化目录 222，外置", false);
                FileInitEngine.initSdcardDir(false);
            }
            File mainDir = null;
            File cacheDir = null;
            File imgDir = null;
            try {
                String mainDirName = Constant.mainDir;
                String cacheDirName = Constant.cacheDir;
                String imgDirName = Constant.imgDir;
                mainDir = new File(mainDirName);
                cacheDir = new File(cacheDirName);
                imgDir = new File(imgDirName);
                if (!mainDir.exists()) {
                    mainDir.mkdirs();
                }
                if (!cacheDir.exists()) {
                    cacheDir.mkdirs();
                }

                if (!imgDir.exists()) {
                    imgDir.mkdirs();
                }


            } catch (Exception e) {
                LogUtils.e("Show " + e.toString());
            }
        }
    }

    /**
     * Binds every view this screen uses. If the XIAOBILIN flavor value differs from "xiaobilin",
     * the no-password, switch-separator and register controls are hidden. The HXZD comparison
     * swaps the logo and hides the app name.
     */
    private void initView() {
        TextView devTv = (TextView) this.findViewById(R.id.dev_tv);
        loginServerBtn = (Button) findViewById(R.id.login_server_btn);
        topLogoImage = (ImageView) findViewById(R.id.iv_login_new_top_logo);
        appNameText = (TextView) findViewById(R.id.tv_top_app_name);
        accountLoginLayout = (LinearLayout) findViewById(R.id.login_account_ll);
        accountInput = (AutoCompleteTextView) findViewById(R.id.et_account_input);
        passwordInput = (AutoCompleteTextView) findViewById(R.id.et_password_input);
        passwordToggleImage = (ImageView) findViewById(R.id.iv_password_see);
        forgetPasswordBtn = (Button) findViewById(R.id.forget_pawd);
        accountConfirmText = (TextView) findViewById(R.id.btn_account_login_confirm);
        phoneLoginLayout = (LinearLayout) findViewById(R.id.login_phone_ll);
        phoneInput = (AutoCompleteTextView) findViewById(R.id.et_phone_input);
        smsCodeInput = (EditText) findViewById(R.id.et_sms_code_input);
        getSmsCodeBtn = (Button) findViewById(R.id.login_getcode);
        phoneConfirmText = (TextView) findViewById(R.id.btn_phone_login_confirm);
        privacySelectLayout = (RelativeLayout) findViewById(R.id.rl_login_privacy_select);
        privacySelectImage = (ImageView) findViewById(R.id.iv_login_privacy_select);
        privacyText = (TextView) findViewById(R.id.tv_login_privacy_text);
        noPasswordLoginBtn = (Button) findViewById(R.id.no_pwd_login);
        noPasswordLoginSplit = (TextView) findViewById(R.id.no_pwd_login_splite);
        loginChangeBtn = (Button) findViewById(R.id.login_change_btn);
        loginChangeSplit = (TextView) findViewById(R.id.login_change_split_btn);
        registerBtn = (Button) findViewById(R.id.login_zhuce_btn);
        jxSplitText = (TextView) findViewById(R.id.split_jx_tx);
        jxLinkBtn = (Button) findViewById(R.id.login_link_jx_btn);


        if (!TextUtils.equals(FlavorEnum.XIAOBILIN.getValue(), "xiaobilin")) {
            noPasswordLoginBtn.setVisibility(View.GONE);
            noPasswordLoginSplit.setVisibility(View.GONE);
            loginChangeSplit.setVisibility(View.GONE);
            registerBtn.setVisibility(View.GONE);
        }

        if (TextUtils.equals(FlavorEnum.HXZD.getValue(), "xiaobilin")) {
            topLogoImage.setImageResource(R.mipmap.hxzd_top_logo);
            appNameText.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before content is set, so the title removal and
        // full-screen flag come before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_login);

        // Initialization that depends on consent runs here only once consent is given; the later
        // login paths check the same flag and skip the delay once it is set.
        if (privacyAgreed && !MyApplication.isInitAfterAgree) {
            MyApplication.getInstance().initAfterAgree();
        }

        // The order matters: initEvent and initData both use the views bound by initView.
        initView();
        initEvent();
        initData();
    }

    @Override
    public void onBackPressed() {
        // Two presses within 2000 ms exit. A press at time t shows the hint and records t; a
        // second press at t+1500 exits the app, while one at t+2500 shows the hint again.
        if (System.currentTimeMillis() - lastBackPressTime > 2000) {
            Toast.makeText(NewLoginActivity.this, R.string.zayctccx,
                    Toast.LENGTH_SHORT).show();
            lastBackPressTime = System.currentTimeMillis();
        } else {
            MyApplication.getInstance().exit();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back key events are consumed here. Only the first ACTION_DOWN with repeat count 0 calls
        // onBackPressed, so holding the key triggers it once, and up events return true without
        // action.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            if (event.getAction() == KeyEvent.ACTION_DOWN
                    && event.getRepeatCount() == 0) {
                onBackPressed();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onChangePhoneSmsLogin(Event_ChangePhoneSmsLogin event) {
        try {
            // Finishes every running activity that is not a NewLoginActivity, so the user ends up
            // on this screen. Failures are printed and ignored.
            List<Activity> activityStack = MyApplication.getInstance().getExistActivitys();
            if (!(activityStack == null || activityStack.isEmpty())) {
                for (Activity act : activityStack) {
                    if (act != null && !act.isFinishing()) {
                        if (!(act instanceof NewLoginActivity)) {
                            act.finish();
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            // Switches to the phone form and saves that choice. A non-empty message is treated as
            // the phone number: it is written into the field, then locked, which replaces it with
            // the masked form.
            AppSharedPreferences.getInstance(thisActivity).set("isPhoneView", "regUserName");
            if (!StringUtil.isNull(event.getMessage())) {
                phoneInput.setText(event.getMessage());
                setPhoneLocked(true, event.getMessage());
            }
            phoneInput.requestFocus();
            accountLoginLayout.setVisibility(View.GONE);
            phoneLoginLayout.setVisibility(View.VISIBLE);
            loginChangeBtn.setText(R.string.account_login);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onHasPermissions(int requestCode) {
        super.onHasPermissions(requestCode);
        initStorage();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onHasRegister(Event_Register_PhoneHasRegister event) {
        // Places the reported number in the phone form, clears all field errors and shows the
        // phone form. The preference is left as it was.
        String cellPhone = event.getCellphone();
        phoneInput.setText(cellPhone);
        phoneInput.setError(null);
        smsCodeInput.setError(null);
        accountInput.setError(null);
        passwordInput.setError(null);
        accountLoginLayout.setVisibility(View.GONE);
        phoneLoginLayout.setVisibility(View.VISIBLE);
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onHotFixLoadEvent(final Event_HotFixOnLoad event) {
        // A sticky subscription, so an event posted before this screen registered is still
        // delivered. Type "9" shows a dialog that exits the app on confirm, type "1" is ignored,
        // and any other type is logged.
        if (TextUtils.equals("9", event.getType())) {
            showSureDialog("系统信息", "系统刚刚更新了一个补丁,现在您的程序更加稳固了!请重新启动.",
                    new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog,
                                            int which) {
                            MyApplication.getInstance().exit();
                        }
                    });
            return;
        } else if (!TextUtils.equals("1", event.getType())) {
            LogUtils.e("----------onHotFixLoadEvent------------" + event.getType());
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onHXZDRegisterFinish(final EventHXZDAutoLogin event) {
        // Logs in with the login name, or with the phone when the name is null. On success it
        // passes the phone, not the name, as the account to onLoginResult. On failure it only
        // shows the message, without the registration prompt of handleLoginFailure.
        if (event != null && event.getStudentInfo() != null) {
            showNetWorkDialog("正在登录...");
            String name = event.getStudentInfo().getLoginName();
            if (name == null) {
                name = event.getStudentInfo().getPhone();
            }
            VLogger.i("onHXZDRegisterFinish--->name = " + name);
            loginService.login(name, event.getStudentInfo().getPwd(), null, null, new ISimpleJsonCallable<LoginInfoEntity>() {
                @Override
                public void onSuccess(LoginInfoEntity entity) {
                    hideNetWorkDialog();
                    onLoginResult(event.getStudentInfo().getPhone(), null, event.getStudentInfo().getPwd(), null, entity);
                }

                @Override
                public void onFailed(int code, String message) {
                    hideNetWorkDialog();
                    ToastUtils.showShort(message);
                }
            });
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoginSuccess(Event_LoginSuccess event) {
        try {
            // Closes the one-key login page and this screen unless the screen is already
            // finishing. Exceptions are printed.
            if (!isFinishing()) {
                UMOneKeyLoginConfig.getInstance().quitUMPage();
                finish();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onNetError(String error) {
        // Messages containing "Unable" are replaced by a generic network string; any other text is
        // shown unchanged.
        if (error.contains("Unable")) {
            SVProgressHUD svProgressHUD = new SVProgressHUD(this.thisActivity);
            svProgressHUD.showErrorWithStatus(getString(R.string.wljdwl));
        } else {
            SVProgressHUD svProgressHUD = new SVProgressHUD(this.thisActivity);
            svProgressHUD.showErrorWithStatus(error);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRegisterFinish(Event_RegisterFinish event) {
        // Only a registration result that carries a login model moves on to the main screen.
        if (event.getModel_login() != null) {
            gotoMainActivity();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Restores the form from "isPhoneView" on every resume. Only "regUserName" shows the phone
        // form; anything else, including no value, shows the account form.
        if (!TextUtils.isEmpty(AppSharedPreferences.getInstance(thisActivity).get("isPhoneView"))
                && TextUtils.equals(AppSharedPreferences.getInstance(thisActivity).get("isPhoneView"),
                "regUserName")) {
            accountLoginLayout.setVisibility(View.GONE);
            phoneLoginLayout.setVisibility(View.VISIBLE);
            loginChangeBtn.setText(R.string.account_login);
        } else {
            accountLoginLayout.setVisibility(View.VISIBLE);
            phoneLoginLayout.setVisibility(View.GONE);
            loginChangeBtn.setText(R.string.phone_code_login);
        }
    }

    /**
     * Labels the get-code button with whole seconds using integer division, so 45600 ms left shows
     * "45s". Each tick makes the button unclickable; on finish the label is reset and the button
     * becomes clickable again.
     */
    private class SmsCountDownTimer extends CountDownTimer {
        public SmsCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        // 计时完毕时触发
        @Override
        public void onFinish() {
            getSmsCodeBtn.setText(getString(R.string.getcode));
            getSmsCodeBtn.setClickable(true);
        }

        // 计时过程显示
        @Override
        public void onTick(long millisUntilFinished) {
            getSmsCodeBtn.setClickable(false);
            getSmsCodeBtn.setText(
                    millisUntilFinished / 1000  + "s"
            );
        }

    }

    /**
     * Locking disables the field. For an 11-character number it stores the number and shows the
     * middle four digits masked, so "12345678901" becomes "123****8901"; other lengths leave the
     * text and the stored number unchanged. Unlocking re-enables the field and clears the stored
     * number, the phone text and the SMS code.
     */
    private void setPhoneLocked(boolean locked, String phone) {
        phoneLocked = locked;
        if (locked) {
            phoneInput.setEnabled(false);
            if (!TextUtils.isEmpty(phone) && phone.length() == 11) {
                lockedPhone = phone;
                String displayPhone = phone.substring(0, 3) + "****" + phone.substring(7);
                phoneInput.setText(displayPhone);
            }
        } else {
            phoneInput.setEnabled(true);
            lockedPhone = "";
            phoneInput.setText("");
            smsCodeInput.setText("");
        }
    }
}
