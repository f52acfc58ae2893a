/*
 * Lets a user who has already entered registration details choose a role: teacher, student or
 * visitor. A teacher or student tap copies the RegisterReq from the launching intent, stamps it
 * with that role and passes it on to an info-input screen. A visitor tap registers at once, then
 * logs in with the same mobile and password, fetches the profile by token, stores it and opens the
 * main screen. Operation type "2", joining an organization, gives the next screens different
 * titles and hides the visitor option. Three EventBus subscribers close this screen when later
 * steps report completion or a change.
 */
package cn.com.obretec.xiaobilin.modules.register.view;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.obretec.xiaobilin.R;
import cn.com.obretec.xiaobilin.base.BaseActivity;
import cn.com.obretec.xiaobilin.base.UserInfoByTokenService;
import cn.com.obretec.xiaobilin.callBacks.AbstractJsonCallback;
import cn.com.obretec.xiaobilin.events.AccountUnCheckedEvent;
import cn.com.obretec.xiaobilin.events.Event_AddStudentInfo_Finish;
import cn.com.obretec.xiaobilin.events.Event_ChangeCredit;
import cn.com.obretec.xiaobilin.events.VisitorChangedEvent;
import cn.com.obretec.xiaobilin.models.GetUserInfoByTokenRsp;
import cn.com.obretec.xiaobilin.modules.jiaoyuyun.callbacks.ISimpleJsonCallable;
import cn.com.obretec.xiaobilin.modules.login.model.LoginInfoEntity;
import cn.com.obretec.xiaobilin.modules.login.model.RigsterRoleTypeEnum;
import cn.com.obretec.xiaobilin.modules.login.presenter.LoginServiceImpl;
import cn.com.obretec.xiaobilin.modules.login.service.ILoginService;
import cn.com.obretec.xiaobilin.modules.register.model.RegisterReq;
import cn.com.obretec.xiaobilin.modules.register.model.RegisterRsp;
import cn.com.obretec.xiaobilin.modules.register.service.IRegisterService;
import cn.com.obretec.xiaobilin.modules.register.service.impl.RegisterServiceImpl;
import cn.com.obretec.xiaobilin.utils.Constant;
import cn.com.obretec.xiaobilin.utils.StringUtils;
import cn.com.obretec.xiaobilin.utils.ViewUtils;
import cn.com.obretec.xiaobilin.v2.activity.MainActivityNew;

import com.bigkoo.svprogresshud.SVProgressHUD;
import com.blankj.utilcode.util.AdaptScreenUtils;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;

import okhttp3.Call;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class NewRegisterSelectRoleActivity extends BaseActivity {

    ImageView teacherView;
    ImageView studentView;
    //游客
    TextView noRoleView;

    /**
     * Loaded in initData from the "register_req_key" extra. Teacher and student taps change its
     * role type in place before putting it in the next intent, so the field keeps the last role
     * chosen.
     */
    RegisterReq registerReq;
    private IRegisterService registerService = new RegisterServiceImpl();
    private ILoginService loginService = new LoginServiceImpl();

    /**
     * Stays "1" when the launching intent carries no or an empty "opration_type_key". Every check
     * compares it with "2" through equals, so any other value behaves as plain registration.
     */
    String operationType = "1";//1注册 2加入机构

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register_select_role_new);
        // Order matters: initView fills the view fields that initEvent attaches listeners to and
        // that initData may hide, so running either of them first would act on null views.
        initView();
        initEvent();
        initData();
    }

    /**
     * One shared listener for all three role views, which dispatches on the clicked view id.
     * Teacher and student taps follow the same pattern and differ only in target screen, title
     * string and role value.
     */
    private View.OnClickListener roleClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.register_teacher_iv:
                    Intent intent = new Intent(thisActivity, NewRegisterTeacherInputInfoActivity.class);
                    // In join-organization mode the next screen gets a specific title. Otherwise
                    // no "title" extra is sent, and that screen is left to its own default.
                    if (operationType.equals("2")) {
                        intent.putExtra("title", getResources().getString(R.string.user_join_org_teacher_title));
                    }
                    intent.putExtra("opration_type_key", operationType);
                    // Needs registerReq to have arrived in the launching intent, because the role
                    // is written onto that object before it is serialized into the extra.
                    registerReq.setRoleType(RigsterRoleTypeEnum.Teacher.getValue());
                    intent.putExtra("register_req_key", registerReq);
                    startActivity(intent);
                    break;
                case R.id.register_student_iv:
                    intent = new Intent(thisActivity, NewRegisterStudentInputInfoActivity.class);
                    if (operationType.equals("2")) {
                        intent.putExtra("title", getResources().getString(R.string.user_join_class_student_title));
                    }
                    intent.putExtra("opration_type_key", operationType);
                    registerReq.setRoleType(RigsterRoleTypeEnum.Student.getValue());
                    intent.putExtra("register_req_key", registerReq);
                    startActivity(intent);
                    break;
                case R.id.register_no_role_tv:
                    // Reads the request from the launching intent again instead of using the
                    // field, then stamps the visitor role and starts the register-and-login chain
                    // directly, with no further input screen.
                    registerReq = (RegisterReq) getIntent().getSerializableExtra("register_req_key");
                    registerReq.setRoleType(RigsterRoleTypeEnum.Visitor.getValue());
                    registerAndLogin(registerReq);
                    break;
            }
        }
    };

    private void initData() {
        registerReq = (RegisterReq) getIntent().getSerializableExtra("register_req_key");
        String opration_type_key = getIntent().getStringExtra("opration_type_key");
        if (!TextUtils.isEmpty(opration_type_key)) {
            operationType = opration_type_key;
            // A visitor cannot join an organization, so the visitor option is removed from the
            // layout in mode "2".
            if (opration_type_key.equals("2")) {//游客身份不可加入机构
                noRoleView.setVisibility(View.GONE);
            }
        }
    }

    private void initEvent() {
        teacherView.setOnClickListener(roleClickListener);
        studentView.setOnClickListener(roleClickListener);
        noRoleView.setOnClickListener(roleClickListener);
    }

    private void initView() {
        initTitle();
        teacherView = (ImageView) findViewById(R.id.register_teacher_iv);
        studentView = (ImageView) findViewById(R.id.register_student_iv);
        noRoleView = (TextView) findViewById(R.id.register_no_role_tv);
        // Styles the visitor label with sizes converted from points to pixels through
        // AdaptScreenUtils, so they scale with the screen adaptation.
        ViewUtils.setViewCorners(noRoleView, null, AdaptScreenUtils.pt2Px(76),
                AdaptScreenUtils.pt2Px(1), "#39a5ff");
    }

    /**
     * Finishes this role picker once a later step reports completion, so pressing back from what
     * follows does not land here again.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAddUserInfoFinish(Event_AddStudentInfo_Finish event) {
        thisActivity.finish();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRegisterAccountUnChecked(AccountUnCheckedEvent event) {
        // Also closes the picker when an unchecked-account event arrives.
        this.finish();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onVisitorChangedEvent(VisitorChangedEvent event) {
        // Same closing behaviour for a visitor-changed event.
        thisActivity.finish();
    }

    @Override
    protected void initTitle() {
        super.initTitle();
        // The left title image acts as a back button that simply finishes the activity.
        ImageView imageView = (ImageView) findViewById(R.id.title_label_leftview);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        TextView textView = (TextView) findViewById(R.id.title_label_centerview);
        // Uses the "title" extra when present and non-empty, and falls back to the default string
        // resource otherwise, for example when launched with no title.
        String title = getIntent().getStringExtra("title");
        if (!TextUtils.isEmpty(title)) {
            textView.setText(title);
        } else {
            textView.setText(R.string.xzsf);
        }
    }

    /**
     * Shows a success HUD, then waits 500 ms so it stays visible before opening the main screen.
     * It posts a credit-change event carrying mLogin_object, which the profile step sets just
     * before calling this, and then finishes.
     */
    private void showSuccessAndOpenMain() {
        SVProgressHUD hud = new SVProgressHUD(mContext);
        hud.showSuccessWithStatus(getString(R.string.dlcg));
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                Intent intent = new Intent(mContext, MainActivityNew.class);
                startActivity(intent);
                EventBus.getDefault().post(new Event_ChangeCredit(mLogin_object,true));
                thisActivity.finish();
            }
        }, 500);
    }

    /**
     * Chains three network calls: register, then log in, then fetch the profile by token. The
     * network dialog opens once here and is hidden on each path that ends the chain, whether it
     * succeeds or fails.
     */
    private void registerAndLogin(final RegisterReq req) {
        showNetWorkDialog();
        registerService.register(req.getName(), req.getMobile(), req.getSmsCode(),
                req.getPassword(), req.getRoleType(), false, null, null, new ISimpleJsonCallable<RegisterRsp>() {
                    @Override
                    public void onSuccess(RegisterRsp registerRsp) {
                        // Logs in with the same mobile and password that were just registered,
                        // passing the userId from the registration response.
                        loginService.login(req.getMobile(), req.getPassword(),
                                null, registerRsp.getUserId(), new ISimpleJsonCallable<LoginInfoEntity>() {
                                    @Override
                                    public void onSuccess(final LoginInfoEntity loginRsp) {
                                        // The profile request is sent only when the login response
                                        // exists and its token is non-null and non-empty.
                                        // Otherwise the chain ends with the error tip.
                                        if (loginRsp != null && loginRsp.getToken() != null && !StringUtils.isEmpty(loginRsp.getToken())) {
                                            // Results are cached under a fixed key from Constant,
                                            // and CacheMode.DEFAULT leaves caching to the HTTP
                                            // cache headers.
                                            OkGo.<GetUserInfoByTokenRsp>post("https://www.campus.example/api/v1/user/getUserInfoByToken")
                                                    .cacheKey(Constant.StartRegisterUser_getUserInfoByToken)
                                                    .cacheMode(CacheMode.DEFAULT)
                                                    .tag(this)
                                                    .execute(new AbstractJsonCallback<GetUserInfoByTokenRsp>(GetUserInfoByTokenRsp.class) {

                                                        @Override
                                                        public void onError(Call call, Response response, Exception e) {
                                                            super.onError(call, response, e);
                                                            hideNetWorkDialog();
                                                            // A failed profile request hides the dialog and
                                                            // reports the same error tip used for a missing
                                                            // token.
                                                            onNetError(getString(R.string.login_error_tip_code_is_empty));
                                                        }

                                                        @Override
                                                        public void onSuccess(GetUserInfoByTokenRsp rsp, Call call, Response response) {
                                                            hideNetWorkDialog();
                                                            if (rsp != null) {
                                                                // The profile response lacks the typed password and
                                                                // the login token, so both are copied onto it before
                                                                // it is published as mLogin_object and through
                                                                // UserInfoByTokenService.
                                                                rsp.setInputPassword(req.getPassword());
                                                                rsp.setToken(loginRsp.getToken());
                                                                mLogin_object = rsp;
                                                                UserInfoByTokenService.setUserInfo(rsp);
                                                                LogUtils.d("kim userIfno loaded");
                                                                showSuccessAndOpenMain();
                                                            } else {
                                                                // A null profile body is treated like a failed
                                                                // fetch. The dialog is already hidden on this path.
                                                                onNetError(getString(R.string.login_error_tip_code_is_empty));
                                                            }
                                                        }
                                                    });
                                        } else {
                                            hideNetWorkDialog();
                                            onNetError(getString(R.string.login_error_tip_code_is_empty));
                                        }
                                    }

                                    @Override
                                    public void onFailed(int eCode, String errorStr) {
                                        // A login failure only hides the dialog, so the user sees
                                        // no message on this path.
                                        hideNetWorkDialog();
                                    }
                                });
                    }

                    @Override
                    public void onFailed(int eCode, String errorStr) {
                        hideNetWorkDialog();
                        // A registration failure shows both the error code and the server message
                        // in the toast.
                        ToastUtils.showShort("注册失败，失败原因:" + eCode + "," + errorStr);
                    }
                });
    }
}
