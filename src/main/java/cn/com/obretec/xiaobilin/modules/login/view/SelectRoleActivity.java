/*
 * Shows the roles or accounts delivered by a sticky Event_MultiRole and turns a tap on one into a
 * finished login. The event handler fills the role, credential and login-type fields, and initData
 * copies those roles into the adapter. A tap either requests a student token for a parent
 * (MULTIPLE_STUDENT) or logs in again through loginService with the tapped user id. After a login
 * the user info is fetched by token and stored in mLogin_object and UserInfoByTokenService. A
 * parent with two or more students is sent to another selection screen, and every other case opens
 * MainActivityNew after a short delay.
 */
package cn.com.obretec.xiaobilin.modules.login.view;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;

import cn.com.obretec.xiaobilin.R;
import cn.com.obretec.xiaobilin.base.BaseActivity;
import cn.com.obretec.xiaobilin.base.UserInfoByTokenService;
import cn.com.obretec.xiaobilin.callBacks.AbstractDialogCallback;
import cn.com.obretec.xiaobilin.callBacks.AbstractJsonCallback;
import cn.com.obretec.xiaobilin.events.Event_ChangeCredit;
import cn.com.obretec.xiaobilin.events.Event_LoginSuccess;
import cn.com.obretec.xiaobilin.events.Event_MultiRole;
import cn.com.obretec.xiaobilin.events.Event_StudentChangeApply;
import cn.com.obretec.xiaobilin.events.Event_TeacherChangeApply;
import cn.com.obretec.xiaobilin.listeners.AbstractOnClickAvoidForceListener;
import cn.com.obretec.xiaobilin.listeners.OnMyRecyclerItemClickListener;
import cn.com.obretec.xiaobilin.listeners.OnSomeViewClickListener;
import cn.com.obretec.xiaobilin.models.GetUserInfoByTokenRsp;
import cn.com.obretec.xiaobilin.models.LoginTokenRsp;
import cn.com.obretec.xiaobilin.models.LoginTypeEnum;
import cn.com.obretec.xiaobilin.models.LoginUserInfo;
import cn.com.obretec.xiaobilin.models.Object_UserInfo;
import cn.com.obretec.xiaobilin.models.StudentBaseInfo;
import cn.com.obretec.xiaobilin.modules.jiaoyuyun.callbacks.ISimpleJsonCallable;
import cn.com.obretec.xiaobilin.modules.login.LoginContract;
import cn.com.obretec.xiaobilin.modules.login.adapter.Adapter_SelectRole;
import cn.com.obretec.xiaobilin.modules.login.model.LoginInfoEntity;
import cn.com.obretec.xiaobilin.modules.login.model.SelectTypeEnum;
import cn.com.obretec.xiaobilin.modules.login.presenter.LoginPresenterImpl;
import cn.com.obretec.xiaobilin.modules.login.presenter.LoginServiceImpl;
import cn.com.obretec.xiaobilin.modules.login.presenter.SelectRolePresenterImpl;
import cn.com.obretec.xiaobilin.modules.login.service.ILoginService;
import cn.com.obretec.xiaobilin.utils.Constant;
import cn.com.obretec.xiaobilin.utils.StringUtils;
import cn.com.obretec.xiaobilin.v2.activity.MainActivityNew;
import cn.com.obretec.xiaobilin.v2.request.GetStudentJwtTokenByParentRequest;

import com.bigkoo.svprogresshud.SVProgressHUD;
import com.blankj.utilcode.util.LogUtils;
import com.github.zalbevik.recyclerviewutils.WrapperRecyclerView;
import com.github.zalbevik.recyclerviewutils.listener.RefreshRecyclerViewListener;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.request.GetRequest;
import com.lzy.okgo.request.PostRequest;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Implements both the role-selection and the login view contracts. onLoginSuccess repeats the
 * token-to-user-info steps of loadUserInfoByToken, and the other contract callbacks at the end
 * have empty bodies.
 */
public class SelectRoleActivity extends BaseActivity implements LoginContract.ISelectRoleView, LoginContract.ILoginView {

    /**
     * Both presenters are built in onCreate with this activity as their view.
     */
    SelectRolePresenterImpl selectRolePresenter;
    LoginPresenterImpl loginPresenter;

    private WrapperRecyclerView recyclerView;
    private Adapter_SelectRole adapter;
    /**
     * Set to the item whose inner view was tapped, just before the confirmation dialog opens.
     */
    Object_UserInfo selectedUser;
    /**
     * Filled only by onMultiRoleEvent; while it is null, initData adds nothing and the list stays
     * empty.
     */
    List<LoginUserInfo> roles;

    /**
     * These credentials come from the same event and are sent again with the chosen user id, so
     * the server can log in as that account.
     */
    String regUserName;
    String password;
    String phone;
    String verifyCode;
    String loginType;

    int pageIndex;
    int pageSize;
    int totalCount;

    /**
     * Passed unchanged to gotoSelectStudentActivity when a parent has several students.
     */
    String orgCode;
    String extraInfo;

    /**
     * Compared with SelectTypeEnum values to choose both the title and what a tap does.
     */
    private String selectType;

    private ILoginService loginService = new LoginServiceImpl();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_select_role);
        super.onCreate(savedInstanceState);
        selectRolePresenter = new SelectRolePresenterImpl(this);
        loginPresenter = new LoginPresenterImpl(this);

        // initView must run first, because initEvent and initData both use the recyclerView and
        // adapter that it creates.
        initView();
        initEvent();
        initData();
    }

    /**
     * Because the subscription is sticky, the last posted Event_MultiRole is still delivered if it
     * was posted before this activity subscribed. ThreadMode.MAIN keeps these field writes on the
     * UI thread.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)

    public void onMultiRoleEvent(Event_MultiRole event) {
        this.roles = event.getRoles();
        this.regUserName = event.getRegUserName();
        this.password = event.getPassword();
        this.selectType = event.getSelectType();
        this.phone = event.getPhone();
        this.verifyCode = event.getVerifyCode();
        this.loginType = event.getLoginType();
    }

    /**
     * Loads the event's roles into the adapter a single time, with no network call.
     */
    private void initData() {
        // Pull-to-refresh and load-more are switched off, so the list changes only through
        // initData and getRoleList.
        recyclerView.disableRefresh();
        recyclerView.disableLoadMore();
        if (roles != null) {
            for (LoginUserInfo role : roles) {
                adapter.add(role);
            }
            adapter.notifyDataSetChanged();
        }
        // update title
        if (selectType != null) {
            if (selectType.equals(SelectTypeEnum.MULTIPLE_ACCOUNT.getValue())) {
                ((TextView) findViewById(R.id.title_label_centerview)).setText(R.string.account_select_tile);
            }
        }
    }

    private void initEvent() {
        recyclerView.setRecyclerViewListener(new RefreshRecyclerViewListener() {
            @Override
            public void onRefresh() {
                recyclerView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                    }
                }, 1000);
                recyclerView.refreshComplete();
            }

            @Override
            public void onLoadMore(int pageIndex, int pageSize) {
            }
        });

        findViewById(R.id.selectrole_create_btn).setOnClickListener(new AbstractOnClickAvoidForceListener() {
            @Override
            public void onClickAvoidForce(View v) {
            }
        });

        // The branch is chosen by selectType first and by loginType second. With MULTIPLE_STUDENT,
        // loginType is ignored. Otherwise a username login sends the username and password, and a
        // phone login sends the phone and verify code, each with the tapped userId. Any other
        // loginType does nothing.
        adapter.setOnMyRecyclerItemClickListener(new OnMyRecyclerItemClickListener() {
            @Override
            public void onItemClick(View view, final int position) {
                // getItem can give null, and a null item is skipped.
                LoginUserInfo userInfo = (LoginUserInfo) adapter.getItem(position);
                if (userInfo != null) {
                    if (selectType != null && selectType.equals(SelectTypeEnum.MULTIPLE_STUDENT.getValue())) {
                        // The student id is stored globally before the request, so it stays set
                        // whether the token request succeeds or fails.
                        UserInfoByTokenService.setStudentId(userInfo.getUserId());

                        // Both outcomes open the main screen, and the returned entity is not read
                        // here.
                        new GetStudentJwtTokenByParentRequest().send(userInfo.getUserId(),
                                new ISimpleJsonCallable<LoginInfoEntity>() {
                                    @Override
                                    public void onSuccess(LoginInfoEntity entity) {
                                        enterMainActivity();
                                    }

                                    @Override
                                    public void onFailed(int code, String message) {
                                        enterMainActivity();
                                    }
                                });
                    } else if (LoginTypeEnum.regUserNameLoginType.getValue().equals(loginType)) {
                        // Password login: the verify code is null, and the tapped userId picks the
                        // account.
                        loginService.login(regUserName, password, null, userInfo.getUserId(),
                                new ISimpleJsonCallable<LoginInfoEntity>() {
                                    @Override
                                    public void onSuccess(LoginInfoEntity entity) {
                                        // loadUserInfoByToken reads only entity, password and
                                        // regUserName; the phone and verifyCode arguments are not
                                        // used inside it.
                                        loadUserInfoByToken(entity, regUserName, password, null, null, loginType);
                                    }

                                    @Override
                                    public void onFailed(int code, String message) {

                                    }
                                });

                    } else if (LoginTypeEnum.phoneLoginType.getValue().equals(loginType)) {
                        // Phone login: the password is null, so the user info later gets a null
                        // input password.
                        loginService.login(phone, null, verifyCode, userInfo.getUserId(),
                                new ISimpleJsonCallable<LoginInfoEntity>() {
                                    @Override
                                    public void onSuccess(LoginInfoEntity entity) {
                                        loadUserInfoByToken(entity, null, null, phone, verifyCode, loginType);
                                    }

                                    @Override
                                    public void onFailed(int code, String message) {

                                    }
                                });
                    }
                }
            }
        });

        adapter.setOnSomeViewClickListener(new OnSomeViewClickListener() {
            @Override
            public void onItemClick(View view, final int position) {
                // Cast to Object_UserInfo, the type that getRoleList puts into the adapter.
                final Object_UserInfo item = (Object_UserInfo) adapter.getItem(position);
                selectedUser = item;
                // TextUtils.equals accepts null, so an item with a null role goes to the else
                // branch.
                if (TextUtils.equals(item.getRole(), "student")) {
                    showSureCancelDialog(getString(R.string.nqdybgsqm), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                        }
                    });
                } else {
                    showSureCancelDialog(getString(R.string.nqdybgsqm), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                        }
                    });
                }
            }
        });
    }

    private void initView() {
        initTitle();
        // The create card is hidden whenever this screen opens.
        findViewById(R.id.create_cv).setVisibility(View.GONE);
        recyclerView = findViewById(R.id.recycler_view);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(thisActivity);
        recyclerView.setLayoutManager(linearLayoutManager);
        View view = getLayoutInflater().inflate(R.layout.emptyview, null);
        recyclerView.setEmptyView(view);
        // The adapter starts empty; initData fills it afterwards.
        adapter = new Adapter_SelectRole(new ArrayList<>());
        recyclerView.setAdapter(adapter);
        recyclerView.disableLoadMore();
        adapter.clear();
    }

    /**
     * Shows a success HUD, then 500 ms later opens MainActivityNew, posts Event_ChangeCredit and
     * Event_LoginSuccess, and finishes this activity. mLogin_object is read when the runnable
     * runs, not when this method is called.
     */
    private void enterMainActivity() {
        new SVProgressHUD(mContext).showSuccessWithStatus(getString(R.string.dlcg));
        // new Handler() binds to the Looper of the calling thread.
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                Intent intent = new Intent(mContext, MainActivityNew.class);
                startActivity(intent);
                EventBus.getDefault().post(new Event_ChangeCredit(mLogin_object, true));
                EventBus.getDefault().post(new Event_LoginSuccess());
                // close current activity
                thisActivity.finish();
            }
        }, 500);
    }

    /**
     * Flattens the role list; a parent with students is replaced by its students, marked as belonging to the parent.
     */
    private ArrayList<Object_UserInfo> parseUserInfoList(JsonArray jsonArray) {
        // Example: an array of [teacher, parent with students A and B, parent with no students]
        // gives [teacher, A, B, parent]. A and B get isParent "y" and the parent's userId as
        // parentId.
        ArrayList<Object_UserInfo> list = new ArrayList<>();
        for (JsonElement jsonElement : jsonArray) {
            // Each element is parsed with its own Gson instance.
            Object_UserInfo object_userInfo = (new Gson()).fromJson(jsonElement, Object_UserInfo.class);
            // parent

            if (TextUtils.equals("parent", object_userInfo.getRole())) {
                // A parent whose student list is null or empty is kept as a single entry.
                if (object_userInfo.getStudentList() != null && object_userInfo.getStudentList().size() > 0) {
                    List<Object_UserInfo> subList = object_userInfo.getStudentList();
                    for (Object_UserInfo student : subList) {
                        student.setIsParent("y");
                        student.setParentId(object_userInfo.getUserId());
                        list.add(student);
                    }
                } else {
                    list.add(object_userInfo);
                }
            } else {
                list.add(object_userInfo);
            }
        }
        return list;
    }

    /**
     * Needs a non-null, non-empty token, or it goes straight to onNetError. The user-info POST is
     * tagged with this activity and cached under a fixed key with CacheMode.DEFAULT.
     */
    private void loadUserInfoByToken(final LoginInfoEntity entity, final String regUserName, final String password, String phone, String verifyCode, final String loginType) {
        if (entity != null && entity.getToken() != null && !StringUtils.isEmpty(entity.getToken())) {
            // getUserInfo
            PostRequest postRequest = OkGo.<GetUserInfoByTokenRsp>post("https://www.campus-app.example/xbl/v1/user/getUserInfoByToken").cacheKey(Constant.StartRegisterUser_getUserInfoByToken).cacheMode(CacheMode.DEFAULT).tag(this);
            // On a network failure, onError runs the base handling first and then shows the login
            // error text.
            postRequest.execute(new AbstractJsonCallback<GetUserInfoByTokenRsp>(GetUserInfoByTokenRsp.class) {
                @Override
                public void onError(Call call, Response response, Exception e) {
                    super.onError(call, response, e);
                    onNetError(getString(R.string.login_error_tip_code_is_empty));
                }

                @Override
                public void onSuccess(GetUserInfoByTokenRsp userInfo, Call call, Response response) {
                    if (userInfo != null) {
                        // The response has no password or token of its own, so the typed password
                        // and the login token are copied in; for phone logins the password is
                        // null.
                        userInfo.setInputPassword(password);
                        userInfo.setToken(entity.getToken());
                        // mLogin_object is set before the parent check, so currentUserIsParent and
                        // the student list both read this new response.
                        mLogin_object = userInfo;
                        UserInfoByTokenService.setUserInfo(userInfo);
                        LogUtils.d("alex userIfno = " + userInfo.getUserId());
                        // Example: a parent with 2 students goes to the student selection screen;
                        // a parent with 1 or 0 students, or a user who is not a parent, goes
                        // straight to the main screen.
                        if (UserInfoByTokenService.currentUserIsParent(mLogin_object)) {
                            if (mLogin_object.getStudentBaseInfoList() != null && mLogin_object.getStudentBaseInfoList().size() >= 2) {
                                List<LoginUserInfo> list = new ArrayList<>();
                                for (StudentBaseInfo studentBaseInfo : mLogin_object.getStudentBaseInfoList()) {
                                    // Each StudentBaseInfo is copied into a LoginUserInfo with
                                    // role "student" and the student's id as userId, so the next
                                    // screen can list it like any other role.
                                    LoginUserInfo toAdd = new LoginUserInfo();
                                    toAdd.setClassName(studentBaseInfo.getClassName());
                                    toAdd.setGrade(studentBaseInfo.getGrade());
                                    toAdd.setOrgId(studentBaseInfo.getOrgId());
                                    toAdd.setOrgName(studentBaseInfo.getOrganizationName());
                                    toAdd.setRole("student");
                                    toAdd.setUserId(studentBaseInfo.getStudentId());
                                    toAdd.setUserName(studentBaseInfo.getStudentName());
                                    list.add(toAdd);
                                }

                                // This activity is not finished on this path, unlike
                                // enterMainActivity.
                                loginService.gotoSelectStudentActivity(thisActivity,
                                        orgCode,
                                        regUserName,
                                        password,
                                        list,
                                        SelectTypeEnum.MULTIPLE_STUDENT,
                                        0);
                            } else {
                                enterMainActivity();
                            }
                        } else {
                            enterMainActivity();
                        }
                    } else {
                        onNetError(thisActivity.getString(R.string.login_error_tip_code_is_empty));
                    }
                }
            });
        } else {
            // Reached when the entity, its token or the token text is missing.
            onNetError(getString(R.string.login_error_tip_code_is_empty));
        }
    }

    /**
     * roleType 角色类型 0=学生 1=老师
     */
    public void changeApply(String code, String userId, String classId, String namespace, String roleType) {

        // Cached under a fixed key with CacheMode.DEFAULT and tagged with this activity.
        GetRequest getRequest = OkGo.<String>get("https://www.campus-app.example/startM/StartRegisterUser_changeApply.do?").cacheKey(Constant.StartRegisterUser_changeApply).cacheMode(CacheMode.DEFAULT).tag(this);

        // roleType "1" sends joinType "2". Any other value, including null, sends joinType "0".
        // The remaining parameters are the same in both cases.
        if (TextUtils.equals("1", roleType)) {
            getRequest.params("joinType", "2")
                    .params("theCode", code)
                    .params("userId", userId)
                    .params("classId", classId)
                    .params("namespace", namespace);
        } else {
            getRequest.params("joinType", "0")
                    .params("theCode", code)
                    .params("userId", userId)
                    .params("classId", classId)
                    .params("namespace", namespace);
        }

        // On success the callback's dialog is dismissed if present, a toast is shown, and 500 ms
        // later the list is auto-refreshed.
        getRequest.execute(new AbstractDialogCallback<String>(thisActivity, String.class) {
            @Override
            public void onSuccess(String result, Call call, Response response) {
                if (dialog != null) {
                    dialog.dismiss();
                }
                Toast.makeText(mContext, R.string.czcg, Toast.LENGTH_SHORT).show();
                recyclerView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        recyclerView.autoRefresh();
                    }
                }, 500);
            }
        });
    }

    /**
     * Reads userId from mLogin_object, so a login must have set it first; otherwise the first line
     * throws.
     */
    public void getRoleList() {
        final String userId = mLogin_object.getUserId();
        GetRequest getRequest = OkGo.<JsonArray>get("https://www.campus-app.example/startM/StartRegisterUser_queryMyRoleUser.do?").
                params("userId", userId).params("isNew", "y").
                cacheKey(Constant.StartRegisterUser_queryMyRoleUser).cacheMode(CacheMode.DEFAULT).tag(this);
        getRequest.execute(new AbstractJsonCallback<JsonArray>(JsonArray.class) {

            @Override
            public void onAfter(JsonArray data, Exception e) {
                super.onAfter(data, e);
                recyclerView.refreshComplete();
            }

            @Override
            public void onSuccess(JsonArray roleArray, Call call, Response response) {
                // A null or empty response leaves the current items in place instead of clearing
                // them.
                if (roleArray != null && roleArray.size() > 0) {
                    adapter.clear();
                    // Parents are flattened into their students by parseUserInfoList before they
                    // are added.
                    for (Object_UserInfo userInfo : parseUserInfoList(roleArray)) {
                        adapter.add(userInfo);
                    }
                    adapter.notifyDataSetChanged();
                }
            }
        });
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onTChangeEvent(Event_TeacherChangeApply event) {
        // A teacher change-apply event maps to roleType "1", which sends joinType "2".
        changeApply(event.getCode(), event.getUserId(), event.getClassId(), event.getNamespace(), "1");
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onChangeEvent(Event_StudentChangeApply event) {
        // A student change-apply event maps to roleType "0", which sends joinType "0".
        changeApply(event.getCode(), event.getUserId(), event.getClassId(), event.getNamespace(), "0");
    }

    @Override
    protected void initTitle() {
        super.initTitle();
        ImageView backImage = findViewById(R.id.title_label_leftview);
        backImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        TextView titleText = findViewById(R.id.title_label_centerview);
        titleText.setText(R.string.selectRole);
        ImageView rightview = findViewById(R.id.title_label_rightview);
        rightview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        rightview.setVisibility(View.INVISIBLE);
    }

    @Override
    public void reloadDataFinish() {

    }

    @Override
    public void onSuccessSendVerifyCode(String verifyCode) {

    }

    @Override
    public void showRegisterDialog() {

    }

    /**
     * Runs the same steps as loadUserInfoByToken, but takes the LoginTokenRsp handed over through
     * the login view contract.
     */
    @Override
    public void onLoginSuccess(final LoginTokenRsp entity, final String regUserName, final String password,
                               String phone, String verifyCode, final String loginType) {
        if (entity != null && entity.getToken() != null && !StringUtils.isEmpty(entity.getToken())) {
            // getUserInfo
            PostRequest postRequest = OkGo.<GetUserInfoByTokenRsp>post("https://www.campus-app.example/xbl/v1/user/getUserInfoByToken").cacheKey(Constant.StartRegisterUser_getUserInfoByToken).cacheMode(CacheMode.DEFAULT).tag(this);
            postRequest.execute(new AbstractJsonCallback<GetUserInfoByTokenRsp>(GetUserInfoByTokenRsp.class) {
                @Override
                public void onError(Call call, Response response, Exception e) {
                    super.onError(call, response, e);
                    onNetError(getString(R.string.login_error_tip_code_is_empty));
                }

                @Override
                public void onSuccess(GetUserInfoByTokenRsp userInfo, Call call, Response response) {
                    if (userInfo != null) {
                        userInfo.setInputPassword(password);
                        userInfo.setToken(entity.getToken());
                        mLogin_object = userInfo;
                        UserInfoByTokenService.setUserInfo(userInfo);
                        LogUtils.d("alex userIfno = " + userInfo.getUserId());
                        if (UserInfoByTokenService.currentUserIsParent(mLogin_object)) {
                            if (mLogin_object.getStudentBaseInfoList() != null && mLogin_object.getStudentBaseInfoList().size() >= 2) {
                                List<LoginUserInfo> list = new ArrayList<>();
                                for (StudentBaseInfo studentBaseInfo : mLogin_object.getStudentBaseInfoList()) {
                                    LoginUserInfo toAdd = new LoginUserInfo();
                                    toAdd.setClassName(studentBaseInfo.getClassName());
                                    toAdd.setGrade(studentBaseInfo.getGrade());
                                    toAdd.setOrgId(studentBaseInfo.getOrgId());
                                    toAdd.setOrgName(studentBaseInfo.getOrganizationName());
                                    toAdd.setRole("student");
                                    toAdd.setUserId(studentBaseInfo.getStudentId());
                                    toAdd.setUserName(studentBaseInfo.getStudentName());
                                    list.add(toAdd);
                                }
                                loginService.gotoSelectStudentActivity(thisActivity,
                                        orgCode,
                                        regUserName,
                                        password,
                                        list,
                                        SelectTypeEnum.MULTIPLE_STUDENT,
                                        0);
                            } else {
                                enterMainActivity();
                            }
                        } else {
                            enterMainActivity();
                        }
                    } else {
                        onNetError(getString(R.string.login_error_tip_code_is_empty));
                    }
                }
            });
        } else {
            onNetError(getString(R.string.login_error_tip_code_is_empty));
        }
    }

    @Override
    public void getTokenSuccess() {

    }

    @Override
    public void getTokenSuccess(GetUserInfoByTokenRsp userInfo) {

    }

    @Override
    public void getTokenError(GetUserInfoByTokenRsp token) {

    }

    @Override
    public void getTokenError() {

    }
}
