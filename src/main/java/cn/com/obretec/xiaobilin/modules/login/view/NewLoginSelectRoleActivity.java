/*
 * Lets a user who has just logged in pick which of their accounts to enter as, and then finishes
 * the login. onCreate reads the login response and the optional request, type and flag extras from
 * the launching intent, keeps only the users whose state is "activated", and shows one icon for
 * each role present. A tap filters those users by role. A single match is logged in by user id and
 * its token goes through loginByToken to fetch and store the profile. Several matches open the
 * account picker, and the user list reaches it by sticky event. The fields loginReq, loginType and
 * noPwdChange are set once in initData and decide every later branch.
 */
package cn.com.obretec.xiaobilin.modules.login.view;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.obretec.xiaobilin.MyApplication;
import cn.com.obretec.xiaobilin.R;
import cn.com.obretec.xiaobilin.base.BaseActivity;
import cn.com.obretec.xiaobilin.base.UserInfoByTokenService;
import cn.com.obretec.xiaobilin.callBacks.AbstractJsonCallback;
import cn.com.obretec.xiaobilin.events.EventMultiAccount;
import cn.com.obretec.xiaobilin.events.Event_AddStudentInfo_Finish;
import cn.com.obretec.xiaobilin.events.Event_ChangeCredit;
import cn.com.obretec.xiaobilin.events.Event_LoginSuccess;
import cn.com.obretec.xiaobilin.models.GetUserInfoByTokenRsp;
import cn.com.obretec.xiaobilin.models.LoginTypeEnum;
import cn.com.obretec.xiaobilin.models.LoginUserInfo;
import cn.com.obretec.xiaobilin.models.StudentBaseInfo;
import cn.com.obretec.xiaobilin.modules.jiaoyuyun.callbacks.ISimpleJsonCallable;
import cn.com.obretec.xiaobilin.modules.jiaoyuyun.utils.DeviceUtils;
import cn.com.obretec.xiaobilin.modules.jiaoyuyun.utils.FastJsonUtil;
import cn.com.obretec.xiaobilin.modules.login.model.LoginInfoEntity;
import cn.com.obretec.xiaobilin.modules.login.model.LoginInfoReq;
import cn.com.obretec.xiaobilin.modules.login.model.SelectTypeEnum;
import cn.com.obretec.xiaobilin.modules.login.presenter.LoginServiceImpl;
import cn.com.obretec.xiaobilin.modules.login.service.ILoginService;
import cn.com.obretec.xiaobilin.modules.wode.service.IUserService;
import cn.com.obretec.xiaobilin.modules.wode.service.impl.UserServiceImpl;
import cn.com.obretec.xiaobilin.utils.AppSharedPreferences;
import cn.com.obretec.xiaobilin.utils.Constant;
import cn.com.obretec.xiaobilin.utils.StringUtils;
import cn.com.obretec.xiaobilin.utils.ViewUtils;
import cn.com.obretec.xiaobilin.v2.activity.MainActivityNew;
import cn.com.obretec.xiaobilin.v2.request.GetJwtTokenByUserIdRequest;
import cn.com.obretec.xiaobilin.v2.request.GetStudentJwtTokenByParentRequest;

import com.bigkoo.svprogresshud.SVProgressHUD;
import com.blankj.utilcode.util.AdaptScreenUtils;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.request.PostRequest;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class NewLoginSelectRoleActivity extends BaseActivity {
    
    ImageView parentIcon;
    
    ImageView studentIcon;
    
    ImageView teacherIcon;
    
    ImageView adminIcon;
    
    ImageView tenantAdminIcon;
    
    TextView noRoleText;
    
    /**
     * Activated users from the intent's login response; initData fills it once and every role tap
     * reads it.
     */
    List<LoginUserInfo> activatedUsers = new ArrayList<>();
    
    /**
     * Intent extra key for the flag read into noPwdChange; it is passed on to the account picker
     * when several users share the tapped role.
     */
    public final static String KEY_NO_PWD_CHANGE = "keyNoPwdChange";
    
    /**
     * Earlier login step's input, from the "loginreq_key" extra. The single-user login branches
     * read it with no null check, so they expect it to be present unless noPwdChange is "1".
     */
    LoginInfoReq loginReq;
    
    /**
     * Login mode from the "loginType" extra; comparing it with LoginTypeEnum.oneKeyLoginType
     * decides which login call runs and which fields are passed on.
     */
    private String loginType;
    
    /**
     * Value of the KEY_NO_PWD_CHANGE extra; only the exact string "1" switches to logging in by
     * user id without any credentials.
     */
    private String noPwdChange;
    
    /**
     * Runs the credential and one-key login calls, and opens the student picker for parents.
     */
    ILoginService loginService = new LoginServiceImpl();
    
    private IUserService userService = new UserServiceImpl();
    
    /**
     * 各个角色处理
     */
    private View.OnClickListener roleClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Collects the activated users whose role matches the tapped view. An id not listed in
            // the switch leaves the list empty, so the tap does nothing.
            List<LoginUserInfo> selectedUsers = new ArrayList<>();
            switch (view.getId()) {
                // 家长
                case R.id.login_parent_iv:
                    selectedUsers.addAll(filterUsersByRole(activatedUsers, "parent"));
                    break;
                // 学生
                case R.id.login_student_iv:
                    selectedUsers.addAll(filterUsersByRole(activatedUsers, "student"));
                    break;
                // 老师
                case R.id.login_teacher_iv:
                    selectedUsers.addAll(filterUsersByRole(activatedUsers, "teacher"));
                    break;
                // admin
                case R.id.login_manager_iv:
                    selectedUsers.addAll(filterUsersByRole(activatedUsers, "admin"));
                    break;
                // tenant admin
                case R.id.login_tenant_manager_iv:
                    selectedUsers.addAll(filterUsersByRole(activatedUsers, "tenantadmin"));
                    break;
                // no role
                case R.id.login_no_role_tv:
                    // The text label maps to role "visitor", which has no icon, so this label is
                    // the only way to pick visitor accounts.
                    selectedUsers.addAll(filterUsersByRole(activatedUsers, "visitor"));
                    break;
            }
            // A role with no activated user gives an empty list and the tap is ignored.
            if (!selectedUsers.isEmpty()) {
                if (selectedUsers.size() == 1) {
                    // With flag "1", no credentials are used. The server is asked for a token by
                    // user id alone, and loginByToken receives only the returned entity.
                    if ("1".equals(noPwdChange)) {
                        new GetJwtTokenByUserIdRequest().send(selectedUsers.get(0).getUserId(), new
                                ISimpleJsonCallable<LoginInfoEntity>() {
                                    @Override
                                    public void onSuccess(LoginInfoEntity loginInfoEntity) {
                                        loginByToken(null, null, null, loginInfoEntity);
                                    }

                                    @Override
                                    public void onFailed(int code, String message) {
                                        ToastUtils.showShort(message);
                                    }
                                });
                        // Returning here keeps the credential branches below, which read loginReq,
                        // from running.
                        return;
                    }
                    LoginUserInfo userInfo = selectedUsers.get(0);
                    boolean isOneKeyLoginType = false;
                    // True only when loginType is non-empty and equals the one-key value. Any
                    // other value, null included, falls through to the name/password/SMS login.
                    if (!StringUtils.isEmpty(loginType) && LoginTypeEnum.oneKeyLoginType.getValue()
                            .equals(loginType)) {
                        isOneKeyLoginType = true;
                    }
                    if (isOneKeyLoginType) {
                        // One-key login sends the stored one-key token and app key together with
                        // the chosen user id. On success the returned entity goes to loginByToken.
                        loginService.oneKeyLogin(loginReq.getUmengToken(), loginReq.getUmAppKey(), userInfo
                                .getUserId(), new ISimpleJsonCallable<LoginInfoEntity>() {
                            @Override
                            public void onSuccess(LoginInfoEntity loginInfoEntity) {
                                loginByToken(loginReq.getUmengToken(), null,
                                        loginReq.getUmAppKey(), loginInfoEntity);
                            }

                            @Override
                            public void onFailed(int code, String message) {
                                ToastUtils.showShort(message);
                            }
                        });
                    } else {
                        // Sends the name, password and SMS code from loginReq together with the
                        // chosen user id. A failure only shows the server message, and the user
                        // stays on this screen.
                        loginService.login(loginReq.getPhoneOrUserName(), loginReq.getPassword(),
                                loginReq.getSmsCode(), userInfo.getUserId(), new ISimpleJsonCallable<LoginInfoEntity>() {
                                @Override
                                public void onSuccess(LoginInfoEntity loginInfoEntity) {
                                    loginByToken(loginReq.getPhoneOrUserName(), null,
                                            loginReq.getPassword(), loginInfoEntity);
                                }

                                @Override
                                public void onFailed(int code, String message) {
                                    ToastUtils.showShort(message);
                                }
                            });
                    }
                } else {
                    // 相同角色的多个用户信息
                    Intent intent = new Intent(mContext, NewSelectAccountActivity.class);
                    intent.putExtra("from", "LoginActivity");
                    if (!StringUtils.isEmpty(noPwdChange)) {
                        intent.putExtra(KEY_NO_PWD_CHANGE, noPwdChange);
                    }
                    // The user list is passed to the new screen by sticky EventBus posts made
                    // after startActivity. A sticky event stays stored, so a subscriber that
                    // registers after the post still receives the latest one.
                    startActivity(intent);
                    // With flag "1", only the users are sent, with no credentials and no login
                    // type.
                    if ("1".equals(noPwdChange)) {
                        EventBus.getDefault()
                                .postSticky(new EventMultiAccount(null, null, selectedUsers,
                                        SelectTypeEnum.MULTIPLE_ACCOUNT.getValue(), null, null, null));
                        return;
                    }
                    // When loginReq is null, nothing is posted, and the picker opens without a
                    // user list.
                    if (loginReq != null) {
                        if (!StringUtils.isEmpty(loginType) && LoginTypeEnum.oneKeyLoginType
                                .getValue().equals(loginType)) {
                            EventBus.getDefault()
                                    .postSticky(new EventMultiAccount(loginReq.getUmengToken(), loginReq.getUmAppKey(),
                                            selectedUsers, SelectTypeEnum.MULTIPLE_ACCOUNT.getValue(), null, null,
                                            LoginTypeEnum.oneKeyLoginType.getValue()));
                        } else {
                            // The picker's login type comes from the password. If
                            // TextUtils.isEmpty is true for it (null or ""), the phone login type
                            // is used; otherwise the user-name type. The phone or user name fills
                            // both the first and fifth arguments.
                            EventBus.getDefault()
                                    .postSticky(new EventMultiAccount(loginReq.getPhoneOrUserName(), loginReq.getPassword(),
                                            selectedUsers, SelectTypeEnum.MULTIPLE_ACCOUNT.getValue(),
                                            loginReq.getPhoneOrUserName(), loginReq.getSmsCode(),
                                            TextUtils.isEmpty(loginReq.getPassword())
                                                    ? LoginTypeEnum.phoneLoginType.getValue()
                                                    : LoginTypeEnum.regUserNameLoginType.getValue()));
                        }
                    }
                }
            }
        }
    };

    /**
     * 显示登录成功提示，500ms 后跳到主界面
     */
    private void showSuccessAndGoMain() {
        new SVProgressHUD(mContext).showSuccessWithStatus(getString(R.string.dlcg));
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // These steps run 500 ms after the success HUD appears. The credit update carries
                // the current mLogin_object.
                Intent intent = new Intent(mContext, MainActivityNew.class);
                startActivity(intent);

                //eventbus发送更新积分消息
                EventBus.getDefault().post(new Event_ChangeCredit(mLogin_object, true));
                boolean isOneKeyLoginType = false;
                if (!StringUtils.isEmpty(loginType) && LoginTypeEnum.oneKeyLoginType.getValue()
                        .equals(loginType)) {
                    isOneKeyLoginType = true;
                }
                // Event_LoginSuccess is posted only for one-key login. Other login types reach the
                // main screen with only the credit event.
                if (isOneKeyLoginType) {
                    EventBus.getDefault()
                            .post(new Event_LoginSuccess());
                }
                // This screen finishes after the main screen starts, so Back does not return to
                // role selection.
                thisActivity.finish();
            }
        }, 500);
    }

    /**
     * Returns a new list of the users whose role equals the given role exactly and
     * case-sensitively. Null or empty input gives an empty list. A user with a null role never
     * matches, because role is the receiver of equals.
     */
    private List<LoginUserInfo> filterUsersByRole(List<LoginUserInfo> users, String role) {
        List<LoginUserInfo> selectedUsers = new ArrayList<>();
        if (users != null && !users.isEmpty()) {
            for (LoginUserInfo user : users) {
                if (role.equals(user.getRole())) {
                    selectedUsers.add(user);
                }
            }
        }
        return selectedUsers;
    }

    /**
     * 使用token获取用户信息
     */
    private void loginByToken(String username, String password, String umengToken,
                              LoginInfoEntity loginInfoEntity) {
        // If the entity is missing or its token is empty, no request is sent and the generic error
        // tip is shown.
        if (loginInfoEntity != null && !StringUtils.isEmpty(loginInfoEntity.getToken())) {
            // The request is tagged with this activity and cached under the Constant key with the
            // library's default cache mode.
            PostRequest postRequest = OkGo.post("https://www.school-app.example/app/v1/user/getUserInfoByToken")
                    .cacheKey(Constant.StartRegisterUser_getUserInfoByToken)
                    .cacheMode(CacheMode.DEFAULT)
                    .tag(this);
            postRequest.execute(new AbstractJsonCallback<GetUserInfoByTokenRsp>(GetUserInfoByTokenRsp.class) {
                @Override
                public void onError(Call call, Response response, Exception e) {
                    // Base error handling runs first, then the same tip as for a missing token.
                    super.onError(call, response, e);
                    onNetError(getString(R.string.login_error_tip_code_is_empty));
                }

                @Override
                public void onSuccess(GetUserInfoByTokenRsp response, Call call, Response response2) {
                    if (null != response) {
                        boolean isOneKeyLoginType = false;
                        // When loginReq exists, one-key login copies its token and app key into
                        // the profile, and other modes copy the typed password. Without loginReq
                        // neither is stored, and isOneKeyLoginType stays false.
                        if (loginReq != null) {
                            if (!StringUtils.isEmpty(loginType) && LoginTypeEnum.oneKeyLoginType
                                    .getValue().equals(loginType)) {
                                response.setUmengToken(loginReq.getUmengToken());
                                response.setUmAppKey(loginReq.getUmAppKey());
                                isOneKeyLoginType = true;
                            } else {
                                response.setInputPassword(loginReq.getPassword());
                            }
                        }
                        // 保存token
                        response.setToken(loginInfoEntity.getToken());
                        // The profile becomes the shared login object that the later steps and
                        // events read, and it is saved through UserInfoByTokenService before
                        // branching.
                        mLogin_object = response;
                        // 保存用户信息
                        UserInfoByTokenService.setUserInfo(mLogin_object);

                        LogUtils.d("user info loaded");
                        // Only parents branch on their student count. Two or more students go to
                        // the student picker, exactly one is chosen automatically, and no students
                        // or a non-parent user go straight to the main screen.
                        if (UserInfoByTokenService.currentUserIsParent(mLogin_object)) {
                            if (mLogin_object.getStudentBaseInfoList() != null && mLogin_object.getStudentBaseInfoList().size
                                    () >= 2) {
                                // Each student is wrapped as a LoginUserInfo with role "student"
                                // and the student id as user id, so the picker can list students
                                // the same way as accounts.
                                List<LoginUserInfo> users = new ArrayList<>();
                                for (StudentBaseInfo studentInfo : mLogin_object.getStudentBaseInfoList()) {
                                    LoginUserInfo loginUserInfo = new LoginUserInfo();
                                    loginUserInfo.setClassName(studentInfo.getClassName());
                                    loginUserInfo.setGrade(studentInfo.getGrade());
                                    loginUserInfo.setOrgId(studentInfo.getOrgId());
                                    loginUserInfo.setOrgName(studentInfo.getOrganizationName());
                                    loginUserInfo.setRole("student");
                                    loginUserInfo.setUserId(studentInfo.getStudentId());
                                    loginUserInfo.setUserName(studentInfo.getStudentName());
                                    users.add(loginUserInfo);
                                }
                                if (isOneKeyLoginType) {
                                    // For one-key login, MULTIPLE_STUDENT is passed with no
                                    // credentials. Other modes pass the name and password when
                                    // loginReq exists.
                                    loginService.gotoSelectStudentActivity(thisActivity, null, null, null, users, SelectTypeEnum.MULTIPLE_STUDENT, 0);
                                } else {
                                    if (loginReq != null) {
                                        loginService.gotoSelectStudentActivity(thisActivity, null, loginReq.getPhoneOrUserName(), loginReq.getPassword(), users, SelectTypeEnum.MULTIPLE_STUDENT, 0);
                                    } else {
                                        loginService.gotoSelectStudentActivity(thisActivity, null, null, null, users, SelectTypeEnum.MULTIPLE_STUDENT, 0);
                                    }
                                }

                            } else if (mLogin_object.getStudentBaseInfoList() != null && mLogin_object
                                    .getStudentBaseInfoList().size() >= 1) {
                                // 保存学生Id
                                UserInfoByTokenService.setStudentId(mLogin_object.getStudentBaseInfoList().get(0).getStudentId());
                                // Requests a token for the only student through the parent.
                                // Success and failure both go on to the main screen, so a failed
                                // token request does not block the login.
                                new GetStudentJwtTokenByParentRequest().send(mLogin_object.getStudentBaseInfoList().get(0).getStudentId(), new
                                        ISimpleJsonCallable<LoginInfoEntity>
                                                () {
                                            @Override
                                            public void onSuccess(LoginInfoEntity loginInfoEntity) {
                                                showSuccessAndGoMain();
                                            }

                                            @Override
                                            public void onFailed(int code, String message) {
                                                showSuccessAndGoMain();
                                            }
                                        });
                            } else {
                                showSuccessAndGoMain();
                            }
                        } else {
                            showSuccessAndGoMain();
                        }
                    } else {
                        // A null parsed response is treated like a network error.
                        onNetError(getString(R.string.login_error_tip_code_is_empty));
                    }
                }
            });
        } else {
            onNetError(getString(R.string.login_error_tip_code_is_empty));
        }
    }

    /**
     * 显示存在的角色
     */
    private void showAvailableRoleIcons(List<LoginUserInfo> activatedUsers) {
        // Icons are only ever made visible here, never hidden, so any role missing from the list
        // keeps its layout visibility. A repeated role just sets VISIBLE again, and unknown roles
        // are skipped.
        if (activatedUsers != null && !activatedUsers.isEmpty()) {
            for (LoginUserInfo info : activatedUsers) {
                if ("parent".equals(info.getRole())) {
                    parentIcon.setVisibility(View.VISIBLE);
                } else if ("student".equals(info.getRole())) {
                    studentIcon.setVisibility(View.VISIBLE);
                } else if ("teacher".equals(info.getRole())) {
                    teacherIcon.setVisibility(View.VISIBLE);
                } else if ("admin".equals(info.getRole())) {
                    adminIcon.setVisibility(View.VISIBLE);
                } else if ("tenantadmin".equals(info.getRole())) {
                    tenantAdminIcon.setVisibility(View.VISIBLE);
                } else if ("visitor".equals(info.getRole())) {
                    // 访客不显示图标
                }
            }
        }
    }

    private void initData() {
        // The login response is always read. Each string extra overwrites its field only when
        // present, so a field stays null when its extra is absent.
        LoginInfoEntity loginInfoEntity = (LoginInfoEntity) getIntent().getSerializableExtra("logininfoentity_key");
        if (getIntent().getStringExtra(KEY_NO_PWD_CHANGE) != null) {
            noPwdChange = getIntent().getStringExtra(KEY_NO_PWD_CHANGE);
        }
        if (getIntent().getSerializableExtra("loginreq_key") != null) {
            loginReq = (LoginInfoReq) getIntent().getSerializableExtra("loginreq_key");
        }
        if (getIntent().getStringExtra("loginType") != null) {
            loginType = getIntent().getStringExtra("loginType");
        }
        // 接口返回数据缓存到本地
        AppSharedPreferences sp = AppSharedPreferences.getInstance(MyApplication.getAppContext());
        // The whole response is cached before filtering, so the stored copy still holds users in
        // every state.
        sp.set("KeyLoginInfoEntity", FastJsonUtil.toJson(loginInfoEntity));

        if (loginInfoEntity != null && loginInfoEntity.getUserList() != null) {
            for (LoginUserInfo user : loginInfoEntity.getUserList()) {
                // TextUtils.equals returns false for a null state, so users with a null or any
                // other state are dropped and add no role icon.
                if (TextUtils.equals("activated", user.getUserState())) {
                    activatedUsers.add(user);
                }
            }
        }
        // Needs the icon views, which is why onCreate calls initData after initView.
        showAvailableRoleIcons(activatedUsers);
    }

    private void initEvent() {
        // All six views share one listener, which tells them apart by view id.
        parentIcon.setOnClickListener(roleClickListener);
        studentIcon.setOnClickListener(roleClickListener);
        teacherIcon.setOnClickListener(roleClickListener);
        adminIcon.setOnClickListener(roleClickListener);
        tenantAdminIcon.setOnClickListener(roleClickListener);
        noRoleText.setOnClickListener(roleClickListener);

    }

    private void initView() {
        initTitle();
        parentIcon = (ImageView) findViewById(R.id.login_parent_iv);
        studentIcon = (ImageView) findViewById(R.id.login_student_iv);
        teacherIcon = (ImageView) findViewById(R.id.login_teacher_iv);
        adminIcon = (ImageView) findViewById(R.id.login_manager_iv);
        tenantAdminIcon = (ImageView) findViewById(R.id.login_tenant_manager_iv);
        noRoleText = (TextView) findViewById(R.id.login_no_role_tv);
        // AdaptScreenUtils.pt2Px converts the pt sizes to pixels before the label's corners and
        // border are applied.
        ViewUtils.setViewCorners(noRoleText, null, AdaptScreenUtils.pt2Px(76f),
                AdaptScreenUtils.pt2Px(1f), "#39a5ff");
    }

    @Override
    protected void initTitle() {
        super.initTitle();
        // The title bar's left image closes this screen without choosing a role.
        ImageView backImageView = (ImageView) findViewById(R.id.title_label_leftview);
        backImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        TextView titleView = (TextView) findViewById(R.id.title_label_centerview);
        titleView.setText(R.string.xzsf);
    }

    /**
     * Finishes this screen when adding student info completes elsewhere. MAIN thread mode delivers
     * the event on the UI thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAddUserInfoFinish(Event_AddStudentInfo_Finish event) {
        // 添加新用户信息保存完成，结束页面
        thisActivity.finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Orientation is locked to portrait before super.onCreate and before the layout is set.
        DeviceUtils.changeScreenOrientation(this, ActivityInfo
                .SCREEN_ORIENTATION_PORTRAIT);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login_select_role_new);
        // Order matters: views are looked up, then listeners are attached, then data fills the
        // icons. Reversing it would use views that are still null.
        initView();
        initEvent();
        initData();
    }
}
