/*
 * Shows the accounts or students handed over by a sticky EventMultiAccount event and logs in as
 * the one the user taps. A tap in MULTIPLE_STUDENT mode only asks for a student token through the
 * parent and opens the main screen. Any other tap picks one of three login calls from the
 * noPwdChange flag and loginType, then passes the returned token to fetchUserInfoAndRoute. That
 * method loads the user info for the token, stores it in UserInfoByTokenService and, for a parent,
 * routes by student count before enterMainActivity opens MainActivityNew. The fields filled by
 * onMultiRoleEvent, the noPwdChange extra and the inherited mLogin_object are shared by all these
 * steps.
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

import androidx.recyclerview.widget.LinearLayoutManager;

import cn.com.obretec.xiaobilin.R;
import cn.com.obretec.xiaobilin.base.BaseActivity;
import cn.com.obretec.xiaobilin.base.UserInfoByTokenService;
import cn.com.obretec.xiaobilin.callBacks.AbstractJsonCallback;
import cn.com.obretec.xiaobilin.events.EventMultiAccount;
import cn.com.obretec.xiaobilin.events.Event_ChangeCredit;
import cn.com.obretec.xiaobilin.events.Event_LoginSuccess;
import cn.com.obretec.xiaobilin.listeners.OnMyRecyclerItemClickListener;
import cn.com.obretec.xiaobilin.models.GetUserInfoByTokenRsp;
import cn.com.obretec.xiaobilin.models.LoginTypeEnum;
import cn.com.obretec.xiaobilin.models.LoginUserInfo;
import cn.com.obretec.xiaobilin.models.StudentBaseInfo;
import cn.com.obretec.xiaobilin.modules.jiaoyuyun.callbacks.ISimpleJsonCallable;
import cn.com.obretec.xiaobilin.modules.jiaoyuyun.utils.DeviceUtils;
import cn.com.obretec.xiaobilin.modules.login.adapter.Adapter_SelectRole;
import cn.com.obretec.xiaobilin.modules.login.model.LoginInfoEntity;
import cn.com.obretec.xiaobilin.modules.login.model.SelectTypeEnum;
import cn.com.obretec.xiaobilin.modules.login.presenter.LoginServiceImpl;
import cn.com.obretec.xiaobilin.modules.login.service.ILoginService;
import cn.com.obretec.xiaobilin.modules.wode.service.IUserService;
import cn.com.obretec.xiaobilin.modules.wode.service.impl.UserServiceImpl;
import cn.com.obretec.xiaobilin.utils.Constant;
import cn.com.obretec.xiaobilin.utils.StringUtils;
import cn.com.obretec.xiaobilin.v2.activity.MainActivityNew;
import cn.com.obretec.xiaobilin.v2.request.GetJwtTokenByUserIdRequest;
import cn.com.obretec.xiaobilin.v2.request.GetStudentJwtTokenByParentRequest;

import com.bigkoo.svprogresshud.SVProgressHUD;
import com.blankj.utilcode.util.ToastUtils;
import com.github.zalbevik.recyclerviewutils.WrapperRecyclerView;
import com.github.zalbevik.recyclerviewutils.listener.RefreshRecyclerViewListener;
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

public class NewSelectAccountActivity extends BaseActivity {
    private WrapperRecyclerView recyclerView;
    private Adapter_SelectRole adapter;
    /**
     * Set only by onMultiRoleEvent; initData copies it into the adapter, and the click handler and
     * login calls read the credential fields beside it.
     */
    List<LoginUserInfo> loginUserInfoList;
    String regUserName;
    String password;
    private String phone;
    private String verifyCode;
    /**
     * Compared against the oneKeyLoginType value in three places; in that mode regUserName and
     * password are saved as the Umeng token and app key rather than as a typed password.
     */
    private String loginType;
    String account;
    private String selectType;
    /**
     * Holds the "keyNoPwdChange" intent extra; the value "1" makes taps log in by user id alone
     * and skips storing any password or Umeng values.
     */
    private String noPwdChange;
    private ILoginService loginService = new LoginServiceImpl();
    private IUserService userService = new UserServiceImpl();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout is set and portrait orientation locked before super.onCreate runs; initView
        // must then come before initEvent and initData, because both use the recyclerView and
        // adapter it creates.
        setContentView(R.layout.activity_select_role);
        DeviceUtils.changeScreenOrientation(this, ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        super.onCreate(savedInstanceState);
        initView();
        initEvent();
        initData();

    }

    private void initData() {
        // The field is overwritten only when the extra is present, so without it noPwdChange stays
        // null and the credential paths are used.
        if(getIntent().getStringExtra("keyNoPwdChange") != null){
            noPwdChange = getIntent().getStringExtra("keyNoPwdChange");
        }
        recyclerView.disableRefresh();
        recyclerView.disableLoadMore();

        // A null list leaves the adapter empty, so the empty view set in initView is what the user
        // sees.
        if(loginUserInfoList != null) {
            for (LoginUserInfo loginUserInfo : loginUserInfoList) {
                adapter.add(loginUserInfo);
            }
            adapter.notifyDataSetChanged();
        }
        // Only multiple-account mode replaces the title; in student mode the "select role" title
        // set by initTitle stays.
        if(selectType != null && selectType.equals(SelectTypeEnum.MULTIPLE_ACCOUNT.getValue())){
            TextView title = findViewById(R.id.title_label_centerview);
            title.setText(R.string.account_select_tile);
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
                // The refresh is marked complete at once and does not wait for the delayed task;
                // refresh and load-more are disabled in initData anyway.
                recyclerView.refreshComplete();
            }

            @Override
            public void onLoadMore(int pageNum, int pageSize) {
            }

        });

        adapter.setOnMyRecyclerItemClickListener(new OnMyRecyclerItemClickListener() {
            @Override
            public void onItemClick(View view, final int position) {
                // The tap position indexes the adapter directly; a null item makes the tap do
                // nothing.
                LoginUserInfo loginUserInfo = (LoginUserInfo) adapter.getItem(position);
                if(loginUserInfo != null) {
                    // The student id is stored before the token request, and both success and
                    // failure open the main screen, so a failed token request still continues into
                    // the app.
                    if (selectType != null && selectType.equals(SelectTypeEnum.MULTIPLE_STUDENT.getValue())) {
                        UserInfoByTokenService.setStudentId(loginUserInfo.getUserId());
                        GetStudentJwtTokenByParentRequest tokenByParentRequest = new GetStudentJwtTokenByParentRequest();
                        tokenByParentRequest.send(loginUserInfo.getUserId(), new ISimpleJsonCallable<LoginInfoEntity>() {
                            @Override
                            public void onSuccess(LoginInfoEntity data) {
                                enterMainActivity();
                            }

                            @Override
                            public void onFailed(int code, String message) {
                                enterMainActivity();
                            }
                        });
                    } else {

                        // The noPwdChange check runs first, so it wins over a one-key loginType.
                        if ("1".equals(noPwdChange)) {
                            GetJwtTokenByUserIdRequest getJwtTokenByUserIdRequest = new GetJwtTokenByUserIdRequest();
                            getJwtTokenByUserIdRequest.send(loginUserInfo.getUserId(), new ISimpleJsonCallable<LoginInfoEntity>() {
                                @Override
                                public void onSuccess(LoginInfoEntity data) {
                                    // No account or password is passed here, because this path has
                                    // none to save on the user info.
                                    fetchUserInfoAndRoute(null, null, null, data);

                                }

                                @Override
                                public void onFailed(int code, String message) {
                                    ToastUtils.showShort(message);
                                }
                            });

                        } else if (!StringUtils.isEmpty(loginType) && LoginTypeEnum.oneKeyLoginType.getValue().equals(loginType)) {

                            // One-key login sends regUserName and password unchanged, with the
                            // chosen user id selecting the account.
                            loginService.oneKeyLogin(regUserName, password, loginUserInfo.getUserId(), new ISimpleJsonCallable<LoginInfoEntity>() {
                                @Override
                                public void onSuccess(LoginInfoEntity data) {
                                    fetchUserInfoAndRoute(regUserName, null, password, data);
                                }

                                @Override
                                public void onFailed(int code, String message) {
                                    ToastUtils.showShort(message);
                                }
                            });
                        } else {
                            // The default path also sends verifyCode; any of these fields is null
                            // if the event carried no value for it.
                            loginService.login(regUserName, password, verifyCode, loginUserInfo.getUserId(), new ISimpleJsonCallable<LoginInfoEntity>() {
                                @Override
                                public void onSuccess(LoginInfoEntity data) {
                                    fetchUserInfoAndRoute(regUserName, null, password, data);
                                }

                                @Override
                                public void onFailed(int code, String message) {
                                    ToastUtils.showShort(message);
                                }
                            });
                        }
                    }
                }
            }

        });

    }

    @Override
    protected void initTitle() {
        super.initTitle();
        // 返回
        ImageView back = (ImageView) findViewById(R.id.title_label_leftview);
        // The back icon only finishes this screen, with no logout or reset of stored state.
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        TextView title = findViewById(R.id.title_label_centerview);
        title.setText(R.string.selectRole);

        ImageView create = (ImageView) findViewById(R.id.title_label_rightview);
        create.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        // INVISIBLE hides the right icon but keeps its space in the title bar, and its click
        // listener does nothing.
        create.setVisibility(View.INVISIBLE);
    }


    private void initView() {
        initTitle();
        // The create card from the shared layout is not used on this screen.
        findViewById(R.id.create_cv).setVisibility(View.GONE);

        recyclerView = findViewById(R.id.recycler_view);
        LinearLayoutManager layoutManager = new LinearLayoutManager(thisActivity);
        recyclerView.setLayoutManager(layoutManager);
        View emptyView = getLayoutInflater().inflate(R.layout.emptyview, null);
        recyclerView.setEmptyView(emptyView);
        // The adapter starts on a new empty list and is filled later by initData.
        adapter = new Adapter_SelectRole(new ArrayList<LoginUserInfo>());
        recyclerView.setAdapter(adapter);
        recyclerView.disableLoadMore();
        adapter.clear();
    }

    //进入主页面
    private void enterMainActivity() {
        SVProgressHUD svProgressHUD = new SVProgressHUD(mContext);
        svProgressHUD.showSuccessWithStatus(getString(R.string.dlcg));
        // The Handler is made on the main thread, so the delayed Runnable runs there; the success
        // HUD stays up for 500 ms before the main screen opens.
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {

            @Override
            public void run() {

                Intent mainIntent = new Intent(mContext, MainActivityNew.class);
                startActivity(mainIntent);
                //发布登录成功消息
                EventBus.getDefault().post(new Event_ChangeCredit(mLogin_object, true));
                // Event_LoginSuccess is posted only for one-key login.
                if (!StringUtils.isEmpty(loginType) && LoginTypeEnum.oneKeyLoginType.getValue().equals(loginType)) {
                    EventBus.getDefault().post(new Event_LoginSuccess());
                }
                // This screen is finished, so back from the main screen does not return to the
                // selection list.
                thisActivity.finish();
            }

        }, 500);
    }

    /**
     * Needs a non-empty token in loginData; an empty or null token only shows a toast and sends no
     * request.
     */
    private void fetchUserInfoAndRoute(final String account,final String phone, final String password, final LoginInfoEntity loginData) {
        if(!TextUtils.isEmpty(loginData.getToken())) {
            // The request is tagged with this activity and uses the default cache mode under a
            // fixed cache key.
            PostRequest request = OkGo.post("https://www.campus-app.example/xbl/v1/user/getUserInfoByToken")//
                    .cacheKey(Constant.StartRegisterUser_getUserInfoByToken)//
                    .cacheMode(CacheMode.DEFAULT)//
                    .tag(this);
            request.execute(new AbstractJsonCallback<GetUserInfoByTokenRsp>(GetUserInfoByTokenRsp.class) {
                @Override
                public void onError(Call call, Response response, Exception e) {
                    super.onError(call, response, e);
                    // Network failures and a null parsed response both end in onNetError with the
                    // same message.
                    onNetError(getString(R.string.login_error_tip_code_is_empty));
                }

                @Override
                public void onSuccess(GetUserInfoByTokenRsp mLogin_object, Call call, Response response) {
                    if (mLogin_object != null) {
                        // Credentials are attached only when noPwdChange is not "1": one-key mode
                        // stores regUserName and password as Umeng token and app key, and other
                        // modes store password as the typed password.
                        if(!"1".equals(noPwdChange)) {
                            if(!StringUtils.isEmpty(loginType) && LoginTypeEnum.oneKeyLoginType.getValue().equals(loginType)){
                                mLogin_object.setUmengToken(regUserName);
                                mLogin_object.setUmAppKey(password);
                            } else {
                                mLogin_object.setInputPassword(password);
                            }
                        }
                        // The user-info response is given the login token before it is stored, so
                        // UserInfoByTokenService holds both together.
                        mLogin_object.setToken(loginData.getToken());
                        // The callback parameter shadows the inherited field, so the field is
                        // assigned through the qualified name; enterMainActivity later reads it.
                        NewSelectAccountActivity.this.mLogin_object = mLogin_object;
                        UserInfoByTokenService.setUserInfo(mLogin_object);

                        if (UserInfoByTokenService.currentUserIsParent(NewSelectAccountActivity.this.mLogin_object)) {
                            // Parents are routed by student count: three students become three
                            // LoginUserInfo rows with role "student", and this selection screen
                            // opens again in MULTIPLE_STUDENT mode; exactly one student is chosen
                            // automatically, and none or a null list goes straight to main.
                            if (NewSelectAccountActivity.this.mLogin_object.getStudentBaseInfoList() != null && NewSelectAccountActivity.this.mLogin_object.getStudentBaseInfoList().size() >= 2) {
                                List<LoginUserInfo> loginUserInfoList = new ArrayList<>();
                                for (StudentBaseInfo studentBaseInfo : NewSelectAccountActivity.this.mLogin_object.getStudentBaseInfoList()) {
                                    LoginUserInfo loginUserInfo = new LoginUserInfo();
                                    loginUserInfo.setClassName(studentBaseInfo.getClassName());
                                    loginUserInfo.setGrade(studentBaseInfo.getGrade());
                                    loginUserInfo.setOrgId(studentBaseInfo.getOrgId());
                                    loginUserInfo.setOrgName(studentBaseInfo.getOrganizationName());
                                    loginUserInfo.setRole("student");
                                    loginUserInfo.setUserId(studentBaseInfo.getStudentId());
                                    loginUserInfo.setUserName(studentBaseInfo.getStudentName());
                                    loginUserInfoList.add(loginUserInfo);
                                }
                                // One-key and noPwdChange logins pass no credentials to the next
                                // selection screen; the password path passes the account field,
                                // the account parameter and the password.
                                if(!StringUtils.isEmpty(loginType) && LoginTypeEnum.oneKeyLoginType.getValue().equals(loginType)) {
                                    loginService.gotoSelectStudentActivity(thisActivity, null, null, null, loginUserInfoList, SelectTypeEnum.MULTIPLE_STUDENT, 0);
                                } else {
                                    if("1".equals(noPwdChange)) {
                                        //跳转到多学生选择界面
                                        loginService.gotoSelectStudentActivity(thisActivity, null, null, null, loginUserInfoList, SelectTypeEnum.MULTIPLE_STUDENT, 0);
                                    } else {
                                        //跳转到多学生选择界面
                                        loginService.gotoSelectStudentActivity(thisActivity, NewSelectAccountActivity.this.account, account, password, loginUserInfoList, SelectTypeEnum.MULTIPLE_STUDENT, 0);
                                    }
                                }
                            } else if (NewSelectAccountActivity.this.mLogin_object.getStudentBaseInfoList() != null && NewSelectAccountActivity.this.mLogin_object.getStudentBaseInfoList().size() >= 1) {
                                // With a single student there is nothing to choose, so its id is
                                // stored and its token requested; as with a tap, failure still
                                // enters the main screen.
                                UserInfoByTokenService.setStudentId(mLogin_object.getStudentBaseInfoList().get(0).getStudentId());
                                GetStudentJwtTokenByParentRequest tokenByParentRequest = new GetStudentJwtTokenByParentRequest();
                                tokenByParentRequest.send(mLogin_object.getStudentBaseInfoList().get(0).getStudentId(), new ISimpleJsonCallable<LoginInfoEntity>() {
                                    @Override
                                    public void onSuccess(LoginInfoEntity data) {
                                        enterMainActivity();
                                    }

                                    @Override
                                    public void onFailed(int code, String message) {
                                        enterMainActivity();
                                    }
                                });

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
            ToastUtils.showShort("token 为空,登录失败");
        }
    }

    /**
     * Sticky delivery means an EventMultiAccount posted before this screen subscribes is still
     * received, and MAIN mode sets the fields on the UI thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onMultiRoleEvent(EventMultiAccount loginStatus) {
        // Only these seven fields are copied; account and noPwdChange are not set by the event.
        loginUserInfoList = loginStatus.getLoginUserInfoList();
        regUserName = loginStatus.getRegUserName();
        password = loginStatus.getPassword();
        selectType = loginStatus.getSelectType();
        phone = loginStatus.getPhone();
        verifyCode = loginStatus.getVerifyCode();
        loginType = loginStatus.getLoginType();
    }
}
