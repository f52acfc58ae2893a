/*
 * Collects a school code for a teacher, either while registering a new account or when an existing
 * visitor account joins a school. The code can be typed, scanned from a QR code, or picked on a
 * search screen. Each route resolves it to an OrgEntity through the org service and shows the
 * school name in the title text. On the done button, operation type "1" registers with the
 * RegisterReq passed in the intent, logs in with the same mobile and password, fetches and stores
 * the user profile by token, then opens the main screen; any other type asks the teacher service
 * to convert the visitor. The org field holds the last resolved school, and the text watcher and
 * QR result compare against it to skip repeat lookups.
 */
package cn.com.obretec.xiaobilin.modules.register.view;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;

import cn.com.obretec.xiaobilin.MyApplication;
import cn.com.obretec.xiaobilin.R;
import cn.com.obretec.xiaobilin.base.BaseActivity;
import cn.com.obretec.xiaobilin.base.UserInfoByTokenService;
import cn.com.obretec.xiaobilin.callBacks.AbstractJsonCallback;
import cn.com.obretec.xiaobilin.events.AccountUnCheckedEvent;
import cn.com.obretec.xiaobilin.events.Event_AddStudentInfo_Finish;
import cn.com.obretec.xiaobilin.events.Event_ChangeCredit;
import cn.com.obretec.xiaobilin.events.Event_RefreshUserInfo;
import cn.com.obretec.xiaobilin.events.VisitorChangedEvent;
import cn.com.obretec.xiaobilin.models.GetUserInfoByTokenRsp;
import cn.com.obretec.xiaobilin.modules.jiaoyuyun.callbacks.ISimpleJsonCallable;
import cn.com.obretec.xiaobilin.modules.login.model.LoginInfoEntity;
import cn.com.obretec.xiaobilin.modules.login.presenter.LoginServiceImpl;
import cn.com.obretec.xiaobilin.modules.login.service.ILoginService;
import cn.com.obretec.xiaobilin.modules.register.model.RegisterReq;
import cn.com.obretec.xiaobilin.modules.register.model.RegisterRsp;
import cn.com.obretec.xiaobilin.modules.register.service.IRegisterService;
import cn.com.obretec.xiaobilin.modules.register.service.impl.RegisterServiceImpl;
import cn.com.obretec.xiaobilin.modules.wode.model.OrgEntity;
import cn.com.obretec.xiaobilin.modules.wode.service.IOrgService;
import cn.com.obretec.xiaobilin.modules.wode.service.ITeacherService;
import cn.com.obretec.xiaobilin.modules.wode.service.impl.OrgServiceImpl;
import cn.com.obretec.xiaobilin.modules.wode.service.impl.TeacherServiceImpl;
import cn.com.obretec.xiaobilin.utils.Constant;
import cn.com.obretec.xiaobilin.utils.StringUtils;
import cn.com.obretec.xiaobilin.utils.ViewUtils;
import cn.com.obretec.xiaobilin.v2.activity.MainActivityNew;

import com.bigkoo.svprogresshud.SVProgressHUD;
import com.blankj.utilcode.util.AdaptScreenUtils;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.google.android.material.textfield.TextInputEditText;
import com.google.zxing.activity.CaptureActivity;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.request.PostRequest;

import okhttp3.Call;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 注册老师账号，输入基本信息界面
 */
public class NewRegisterTeacherInputInfoActivity extends BaseActivity {

    private final static String TAG = NewRegisterTeacherInputInfoActivity.class.getSimpleName();

    /**
     * Request codes passed to startActivityForResult and matched again in onActivityResult to tell
     * the QR scan result from the school search result.
     */
    public static final int QRCODE_REQUEST_CODE = 5000;

    /**
     * 搜索学校
     */
    public static final int SEARCH_ORG_REQUEST_CODE = 5001;

    /**
     * Service objects are created with each activity instance and are only used through their
     * asynchronous callbacks below.
     */
    IOrgService orgService = new OrgServiceImpl();

    IRegisterService registerService = new RegisterServiceImpl();

    ILoginService loginService = new LoginServiceImpl();

    ITeacherService teacherService = new TeacherServiceImpl();

    /**
     * Read from the intent in initData; when it is null, registerAccount only hides the progress
     * dialog and sends nothing.
     */
    private RegisterReq registerReq;

    private LinearLayout schoolCodeLayout;

    private TextInputEditText schoolCodeEdit;

    private TextView joinSchoolTitleView;

    private TextView searchSchoolView;

    private ImageView qrcodeImageView;

    private TextView registerDoneView;

    /**
     * 1 = 注册账号流程的
     * 2 = 老师续用/转机构，修改注册基本信息
     */
    String operationType = "1";

    /**
     * Last school resolved, set by a successful lookup or a search result. A failed lookup does
     * not clear it, so it can still hold an earlier code.
     */
    private OrgEntity org;

    private String title;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initView must run before initEvent and initData, because both use the view fields it
        // assigns; initView also builds the title bar.
        setContentView(R.layout.activity_register_teacher_input_info_new);
        initView();
        initEvent();
        initData();
    }

    private void initData(){
        // Without this extra the field stays null and the done button does nothing in registration
        // mode.
        this.registerReq = (RegisterReq) getIntent().getSerializableExtra("register_req_key");
        // An absent or empty extra keeps the default "1", so the screen falls back to the
        // registration flow.
        String operationTypeLocal = getIntent().getStringExtra("opration_type_key");
        if(!TextUtils.isEmpty(operationTypeLocal)){
            operationType = operationTypeLocal;
        }
        // Formats the title with no school name until a lookup succeeds and showOrgName fills it
        // in.
        joinSchoolTitleView.setText(getString(R.string.join_school_title,""));
        // Only registration mode pre-fills the code already stored in the application. setText
        // also fires the text watcher, which for a code of four or more characters with no org
        // loaded starts a lookup of its own.
        if("1".equals(operationType)){
            //如果是注册，默认填入应用中已有的机构码
            if(!TextUtils.isEmpty(MyApplication.getInstance().getOrgCode())){
                schoolCodeEdit.setText(MyApplication.getInstance().getOrgCode());
                loadOrgInfo(MyApplication.getInstance().getOrgCode(),null);
            }
        }
    }

    private void initEvent(){
        searchSchoolView.setOnClickListener(clickListener);
        qrcodeImageView.setOnClickListener(clickListener);
        registerDoneView.setOnClickListener(clickListener);
        schoolCodeEdit.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Reacts only to the release of Enter, so one press gives one lookup rather than
                // one for the down and one for the up event. Returning false lets the edit text
                // still handle the key.
                if(keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_UP){
                    //回车键根据机构码查询 机构名称
                    hideKeyboard();
                    String orgCode = schoolCodeEdit.getText().toString();
                    loadOrgInfo(orgCode,null);
                }
                return false;
            }
        });

        schoolCodeEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String orgCode = s.toString();
                // Lookups start at four characters. For example, typing "AB12" triggers one, and
                // each further character triggers another while the text differs from the loaded
                // org's code. Because org is set only when a reply arrives, fast typing can send
                // several requests.
                if(!TextUtils.isEmpty(orgCode) && orgCode.length() >= 4){
                    if(org != null){
                        // Skips the lookup when the text already equals the loaded school's code,
                        // as after a search result sets org and then the text.
                        if(!TextUtils.equals(org.getOrgCode(),orgCode)){
                            loadOrgInfo(orgCode,null);
                        }
                    }else {
                        loadOrgInfo(orgCode,null);
                    }
                }
            }
        });
    }

    private void initView(){
        initTitle();
        schoolCodeLayout = findViewById(R.id.shcool_code_linear_layout);
        searchSchoolView = findViewById(R.id.search_school_tv);
        qrcodeImageView = findViewById(R.id.qrcode_image_view);
        registerDoneView = findViewById(R.id.register_done_tv);
        schoolCodeEdit = findViewById(R.id.school_code_et);
        joinSchoolTitleView = findViewById(R.id.join_school_title_and_name);
        //学校码输入框布局圆角地址
        ViewUtils.setViewCorners(schoolCodeLayout,null,AdaptScreenUtils.pt2Px(40), AdaptScreenUtils.pt2Px(1),"#cccccc");
        //搜索学校按钮圆角
        ViewUtils.setViewCorners(searchSchoolView,new float[]{0,AdaptScreenUtils.pt2Px(40),AdaptScreenUtils.pt2Px(40),0});
        ViewUtils.setViewCorners(registerDoneView,AdaptScreenUtils.pt2Px(40));
    }

    /**
     * One listener serves the search, QR and done views and dispatches on the clicked view's id.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            switch (view.getId()){
                case R.id.search_school_tv:
                    //跳到搜索学校界面
                    Intent intent = new Intent(thisActivity, NewSchoolListActivity.class);
                    intent.putExtra("title",getResources().getString(R.string.user_register_student_title));
                    startActivityForResult(intent,SEARCH_ORG_REQUEST_CODE);
                    break;
                case R.id.qrcode_image_view:
                    Intent qrcodeIntent = new Intent(thisActivity, CaptureActivity.class);
                    startActivityForResult(qrcodeIntent,QRCODE_REQUEST_CODE);
                    break;
                case R.id.register_done_tv:
                    //完成按钮，1，注册账号，2，老师续用/转机构/转校
                    if("1".equals(operationType)){
                        submitRegister(false);
                    }else {
                        changeVisitorToTeacher();
                    }
                    break;

            }
        }
    };

    /**
     * Shows a success HUD, then after 500 ms opens the main screen, posts Event_ChangeCredit with
     * the user just stored in mLogin_object, and closes this screen. The handler is created on the
     * thread that calls this method.
     */
    private void finishRegisterSuccess(){
        SVProgressHUD svProgressHUD = new SVProgressHUD(mContext);
        svProgressHUD.showSuccessWithStatus(getString(R.string.dlcg));
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                Intent intent;
                intent = new Intent(mContext,MainActivityNew.class);
                startActivity(intent);
                EventBus.getDefault().post(new Event_ChangeCredit(mLogin_object,true));
                thisActivity.finish();
            }
        },500);
    }

    /**
     * 老师登录续用/转校/转机构未分班 状态下的绑定班级
     */
    private void changeVisitorToTeacher(){
        // Uses the raw text of the field; it does not check that a school was resolved for it.
        String orgCode = schoolCodeEdit.getText().toString();
        if(TextUtils.isEmpty(orgCode)){
            ToastUtils.showShort("学校码为空");
            return;
        }
        showNetWorkDialog();
        // Needs mLogin_object to already hold the logged-in user, since its id is read here before
        // the request is sent.
        teacherService.changeVisitorToteacher(mLogin_object.getUserId(), orgCode, new ISimpleJsonCallable<String>() {
            @Override
            public void onSuccess(String response) {
                // The progress dialog is hidden on both the success and the failure path.
                hideNetWorkDialog();
                //刷新用户信息
                EventBus.getDefault().post(new Event_RefreshUserInfo(true));
                //游客变成老师身份发生改变
                EventBus.getDefault().post(new VisitorChangedEvent());
                // Closes only after posting the refresh and identity-change events, so subscribers
                // elsewhere can update the user.
                thisActivity.finish();
            }

            @Override
            public void onFailed(int code, String msg) {
                hideNetWorkDialog();
                ToastUtils.showShort(msg);
            }
        });
    }

    /**
     * An empty code only shows a toast. On success the result is stored in org and its name is
     * shown before the optional callback runs. Failures are passed only to the callback, and every
     * call in this class passes null, so failed lookups stay silent here.
     */
    private void loadOrgInfo(String orgCode,ISimpleJsonCallable callback){
        if(TextUtils.isEmpty(orgCode)){
            ToastUtils.showShort("机构码为空,无法获取机构信息");
            return;
        }
        orgService.getOrgInfoByOrgCode(orgCode, new ISimpleJsonCallable<OrgEntity>() {
            @Override
            public void onSuccess(OrgEntity response) {
                org = response;
                showOrgName(org);
                if(callback != null){
                    callback.onSuccess(response);
                }
            }

            @Override
            public void onFailed(int code, String msg) {
                if(callback != null){
                    callback.onFailed(code,msg);
                }
            }
        });
    }

    /**
     * 展示强制转校对话框
     */
    private void showForceTransferDialog() {
        // The dialog cannot be dismissed by back or outside touch, so the user must choose.
        // Confirming resubmits the registration with the transfer flag set to true.
        new AlertDialog.Builder(thisActivity)
                .setTitle(getString(R.string.tips))
                .setMessage("强制转班/转校后原有账号将在原有的班级/学校不可用，是否继续？")
                .setIcon(android.R.drawable.ic_dialog_alert)
                .setPositiveButton(R.string.qd, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        //确定按钮
                        submitRegister(true);
                    }
                })
                .setNegativeButton(R.string.qx, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        //取消按钮
                        dialog.dismiss();
                    }
                })
                .setCancelable(false)
                .show();
    }

    /**
     * Posts to the UI thread so the title can be updated whatever thread the lookup callback runs
     * on; runOnUiThread runs the update at once when already on it.
     */
    private void showOrgName(OrgEntity entity){
        //runOnUi
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                joinSchoolTitleView.setText(getString(R.string.join_school_title,entity.getOrgName()));
            }
        });
    }

    /**
     * 注册账号，完整流程，1，注册账号
     *          2，登录获取账号token
     *          3，调用获取用户信息接口
     *          4，保存用户信息
     *        5，跳转进入首页
     * @param isTransfer 是否是强制转班/转校
     */
    private void registerAccount(String orgCode,boolean isTransfer){
        // The progress dialog opens before the input check, so the else branch must hide it again.
        showNetWorkDialog();
        if(registerReq != null && !TextUtils.isEmpty(orgCode)){
            registerService.register(registerReq.getName(), registerReq.getMobile(),
                    registerReq.getSmsCode(), registerReq.getPassword(),
                    registerReq.getRoleType(), isTransfer,
                    null,orgCode, new ISimpleJsonCallable<RegisterRsp>() {
                        @Override
                        public void onSuccess(RegisterRsp response) {
                            //使用注册后的账号和密码进行登录
                            loginService.login(registerReq.getMobile(), registerReq.getPassword(), null,
                                    response.getUserId(), new ISimpleJsonCallable<LoginInfoEntity>() {
                                        @Override
                                        public void onSuccess(LoginInfoEntity response) {
                                            //登录成功，获取用户信息
                                            hideNetWorkDialog();
                                            LoginInfoEntity loginInfo = response;
                                            // A login reply without a token ends the flow with the
                                            // login error tip, because the profile request below
                                            // needs the token.
                                            if (loginInfo == null || StringUtils.isEmpty(loginInfo.getToken())) {
                                                onNetError(getString(R.string.login_error_tip_code_is_empty));
                                                return;
                                            }
                                            // Profile request with OkGo's default cache mode. Its
                                            // tag is this anonymous callback object, not the
                                            // activity.
                                            PostRequest request = OkGo.post("https://www.campus-portal.example/api/v1/user/getUserInfoByToken").cacheKey(Constant.StartRegisterUser_getUserInfoByToken).cacheMode(CacheMode.DEFAULT).tag(this);
                                            request.execute(new AbstractJsonCallback<GetUserInfoByTokenRsp>(GetUserInfoByTokenRsp.class) {
                                                @Override
                                                public void onError(Call call, Response response, Exception e) {
                                                    super.onError(call, response, e);
                                                    onNetError(getString(R.string.login_error_tip_code_is_empty));
                                                }

                                                @Override
                                                public void onSuccess(GetUserInfoByTokenRsp response, Call call, Response response2) {
                                                    if (response != null) {
                                                        // Adds the password typed at registration and the
                                                        // login token to the profile before it is saved and
                                                        // set as mLogin_object, which finishRegisterSuccess
                                                        // then posts.
                                                        response.setInputPassword(registerReq.getPassword());
                                                        response.setToken(loginInfo.getToken());
                                                        mLogin_object = response;
                                                        UserInfoByTokenService.setUserInfo(response);
                                                        LogUtils.d("userInfo userId = " + response.getUserId());
                                                        //跳转进入首页
                                                        finishRegisterSuccess();
                                                    } else {
                                                        onNetError(getString(R.string.login_error_tip_code_is_empty));
                                                    }
                                                }
                                            });
                                        }

                                        @Override
                                        public void onFailed(int code, String msg) {
                                            hideNetWorkDialog();
                                            ToastUtils.showShort(msg);
                                            // For an account still awaiting approval, confirming
                                            // the dialog posts AccountUnCheckedEvent. This
                                            // activity's own subscriber below then closes the
                                            // screen.
                                            if(code == ILoginService.ACCOUNT_UNCHECKED_CODE){
                                                //账号未通过审核
                                                showSureDialog(getResources().getString(R.string.register_account_uncheck_msg_tip), new DialogInterface.OnClickListener() {
                                                    @Override
                                                    public void onClick(DialogInterface dialogInterface, int i) {
                                                        EventBus.getDefault().post(new AccountUnCheckedEvent());
                                                    }
                                                });
                                            }
                                        }
                                    });
                        }

                        @Override
                        public void onFailed(int code, String msg) {
                            hideNetWorkDialog();
                            // CHANGE_ORG_CODE means the account already belongs to another class
                            // or school. The dialog lets the user retry through
                            // submitRegister(true), which reads the code field again.
                            if(code == ILoginService.CHANGE_ORG_CODE){
                                //已在其他班级/学校注册，显示强制转班强制转校的对话框
                                showForceTransferDialog();
                            }else {
                                // Any other registration error is shown with its code and message,
                                // and the user stays on this screen.
                                ToastUtils.showShort("注册失败，失败原因:"+code+","+msg);
                            }
                        }
                    });
        }else {
            hideNetWorkDialog();
        }
    }

    private void submitRegister(boolean isTransfer){
        //检查输入的学校码是否为空

        String orgCode = schoolCodeEdit.getText().toString();
        // Blocks an empty code before any network work starts.
        if(TextUtils.isEmpty(orgCode)){
            ToastUtils.showShort("请输入学校码或点击搜索学校，输入学校名称搜索你的学校");
            return;
        }
        registerAccount(orgCode,isTransfer);
    }

    /**
     * Title holder filled once in initTitle and read back to set the title view.
     */
    public void setMTitle(String mTitle){
        this.title = mTitle;
    }

    public String getMTitle(){
        return this.title;
    }
    @Override
    protected void initTitle() {
        super.initTitle();
        // The back arrow in the title bar simply closes this screen.
        ImageView back = findViewById(R.id.title_label_leftview);

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        //设置标题内容
        String title = getIntent().getStringExtra("title");
        // Uses the intent's title when one is given, otherwise the teacher registration title.
        if (!TextUtils.isEmpty(title)) {
            setMTitle(title);
        } else {
            setMTitle(getResources().getString(R.string.user_register_teacher_title));
        }
        TextView titleView = findViewById(R.id.title_label_centerview);
        titleView.setText(getMTitle());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled screens or results without data are ignored.
        if(resultCode == Activity.RESULT_OK && data != null){
            if(requestCode == QRCODE_REQUEST_CODE){
                String qrcodeData = data.getStringExtra("qr_scan_result");
                LogUtils.d(TAG,"qrcodeData = "+qrcodeData);
                //解析二维码
                String orgCode = registerService.handleQRCodeData(qrcodeData,"orgCode");
                // A scanned code equal to the loaded school's code changes nothing. Any other code
                // is written to the field, which also fires the text watcher, and is looked up
                // here as well.
                if(org != null && org.getOrgCode().equals(orgCode)){
                    return;
                }
                schoolCodeEdit.setText(orgCode);
                loadOrgInfo(orgCode,null);
            }else if(requestCode == SEARCH_ORG_REQUEST_CODE){
                //搜索机构界面返回的结果
                OrgEntity orgEntity = (OrgEntity) data.getSerializableExtra("org_entity_key");
                if(orgEntity != null){
                    this.org = orgEntity;
                    schoolCodeEdit.setText(orgEntity.getOrgCode());
                    showOrgName(orgEntity);
                }
            }
        }
    }

    /**
     * 加入班级成功
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAddUserInfoFinish(Event_AddStudentInfo_Finish event) {
        // Runs on the main thread and closes this screen when the add-student flow reports it has
        // finished.
        thisActivity.finish();
    }

    /**
     * Receives the event posted from the unapproved-account dialog above and closes this screen on
     * the main thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRegisterAccountUnChecked(AccountUnCheckedEvent event){
        finish();
    }

}
