/*
 * Runs the login screen, which has two modes: account plus password, and phone number plus SMS
 * code. Only one of the two layouts is visible at a time, and the chosen mode is remembered in
 * shared preferences under "isPhoneView", which onResume reads back. Both submit paths refuse to
 * run until one of four role tiles has set selectedRole; they then hand the input to
 * LoginPresenterImpl, which reports back through the ILoginView callbacks. When a token comes
 * back, onLoginSuccess installs it as a shared OkGo header, fetches the user info, and
 * onUserLoaded stores it before navigateToMain opens the main screen. EventBus subscribers react
 * to hot-fix, registration-finished and phone-already-registered events.
 */
package cn.com.obretec.xiaobilin.modules.login.view;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.text.InputType;
import android.text.TextUtils;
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
import android.widget.TextView;
import android.widget.Toast;

import cn.com.obretec.xiaobilin.MainActivity;
import cn.com.obretec.xiaobilin.MyApplication;
import cn.com.obretec.xiaobilin.R;
import cn.com.obretec.xiaobilin.adapters.Wode_Change_Adapter;
import cn.com.obretec.xiaobilin.base.BaseActivity;
import cn.com.obretec.xiaobilin.events.Event_ChangeCredit;
import cn.com.obretec.xiaobilin.events.Event_HotFixOnLoad;
import cn.com.obretec.xiaobilin.events.Event_MultiRole;
import cn.com.obretec.xiaobilin.events.Event_RegisterFinish;
import cn.com.obretec.xiaobilin.events.Event_Register_PhoneHasRegister;
import cn.com.obretec.xiaobilin.listeners.OnClickAvoidForceListener;
import cn.com.obretec.xiaobilin.base.UserInfoByTokenService;
import cn.com.obretec.xiaobilin.callBacks.AbstractJsonCallback;
import cn.com.obretec.xiaobilin.models.GetUserInfoByTokenRsp;
import cn.com.obretec.xiaobilin.models.LoginTokenRsp;
import cn.com.obretec.xiaobilin.models.Object_UserInfo;
import cn.com.obretec.xiaobilin.modules.login.model.SelectTypeEnum;
import cn.com.obretec.xiaobilin.modules.login.presenter.LoginServiceImpl;
import cn.com.obretec.xiaobilin.modules.jiaoyuyun.callbacks.FileInitEngine;
import cn.com.obretec.xiaobilin.modules.login.LoginContract;
import cn.com.obretec.xiaobilin.modules.login.presenter.LoginPresenterImpl;
import cn.com.obretec.xiaobilin.modules.password.view.FindPswdActivity;
import cn.com.obretec.xiaobilin.modules.register.view.RegisterSelectRoleActivity;
import cn.com.obretec.xiaobilin.modules.web.X5WebView_Activity;
import cn.com.obretec.xiaobilin.utils.AppSharedPreferences;
import cn.com.obretec.xiaobilin.utils.Constant;
import cn.com.obretec.xiaobilin.utils.Cwtools;
import cn.com.obretec.xiaobilin.utils.DensityUtil;

import com.bigkoo.svprogresshud.SVProgressHUD;
import com.blankj.ALog;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.orhanobut.dialogplus.DialogPlus;
import com.orhanobut.dialogplus.ListHolder;
import com.orhanobut.dialogplus.OnItemClickListener;
import com.zalbera.service.sdcardspace.SDCardUtils;
import com.zalbera.service.sdcardspace.StorageServiceFactory;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Login Page
 *
 */
public class LoginActivity extends BaseActivity implements LoginContract.ILoginView
{
    /**
     * Read from the "ADD" int extra in readIntentExtras; it defaults to 0 when the extra is
     * absent.
     */
    private int addFlag;
    private TextView splitBtn;
    /**
     * Created in onCreate before initListeners, so every click and editor-action handler can call
     * it.
     */
    LoginPresenterImpl presenter;
    private Button registerBtn;
    private LinearLayout otherLoginLayout;
    private AutoCompleteTextView accountInput;
    private AutoCompleteTextView passwordInput;
    private Button forgetPwdBtn, signInBtn, changeBtn, errorBtn;
    private ImageView seePasswordIcon;
    private LinearLayout phoneLoginLayout;
    private AutoCompleteTextView phoneInput;
    private EditText codeInput;
    private Button getCodeBtn, phoneSignInBtn, phoneChangeBtn, phoneErrorBtn, serverBtn;
    /**
     * The four role tiles pair by position with the triangles and head images below: student,
     * parent, teacher, admin.
     */
    private LinearLayout studentRoleLayout, parentRoleLayout, teacherRoleLayout, adminRoleLayout;
    private ImageView studentTriangle, parentTriangle, teacherTriangle, adminTriangle;
    private ImageView studentHead, parentHead, teacherHead, adminHead;

    /**
     * Total of 90000 ms with 1000 ms ticks, so the code button counts down from roughly 90
     * seconds. It is a single shared instance, and only onSuccessSendVerifyCode starts it.
     */
    final SendCodeTimer countDownTimer = new SendCodeTimer(90000, 1000);
    private class SendCodeTimer extends CountDownTimer
    {
        public SendCodeTimer(long millisInFuture, long countDownInterval) {super(millisInFuture, countDownInterval);}
        @Override public void onTick(long millisUntilFinished)
        {
            // Clickability is switched off again on every tick. Integer division gives whole
            // seconds, so 45300 ms remaining shows as "45s".
            getCodeBtn.setClickable(false);
            getCodeBtn.setText( (millisUntilFinished / 1000) + "s");
        }
        @Override public void onFinish()
        {
            // The label is restored and clicks re-enabled only when the full countdown runs out.
            getCodeBtn.setText(getString(R.string.getcode));
            getCodeBtn.setClickable(true);
        }
    }

    // 热修复加载完成
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onHotFixLoadEvent(Event_HotFixOnLoad event) {
        // Because the subscription is sticky, this also receives the most recent
        // Event_HotFixOnLoad posted before it subscribed. Type "9" shows a dialog whose button
        // exits the whole application, type "1" is ignored, and any other type is only logged.
        if (TextUtils.equals("9", event.getType())) {
            showSureDialog( "系统信息", "系统刚刚更新了一个补丁,现在您的程序更加稳固了!请重新启动.",
                    new DialogInterface.OnClickListener() {
                        @Override public void onClick(DialogInterface dialog, int which) {
                            MyApplication.getInstance().exit();
                        }
                    }
            );
        }else if (TextUtils.equals("1", event.getType())) {
            // 类型 1 不做处理
        }else {
            ALog.e("----------onHotFixLoadEvent------------" + event.getType());
        }
    }

    /**
     * Only an event that carries a login model leads to the main screen; an event with a null
     * model is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRegisterFinish(Event_RegisterFinish event)
    {
        // 注册登录成功
        if(event.getModel_login() != null) {
            navigateToMain();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onHasRegister(Event_Register_PhoneHasRegister event)
    {
        // This fills the phone field, clears any error on all four inputs and switches to the
        // phone layout. It does not update "isPhoneView", so the next onResume reapplies whichever
        // layout that preference names.
        final String cellphone = event.getCellphone();

        phoneInput.setText(cellphone);
        phoneInput.setError(null);
        codeInput.setError(null);
        accountInput.setError(null);
        passwordInput.setError(null);
        otherLoginLayout.setVisibility(View.GONE);
        phoneLoginLayout.setVisibility(View.VISIBLE);
    }

    @Override protected void onCreate(Bundle savedInstanceState)
    {
        // 全屏
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Window features have to be requested before setContentView, which is why these two calls
        // come before super.onCreate and the layout inflation.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        // The order matters: the presenter must exist before listeners that call it are set, and
        // views must be bound before initListeners dereferences them.
        presenter = new LoginPresenterImpl(this);
        initViews();
        initListeners();
        readIntentExtras();
    }

    /**
     * The storage directories are created only after the base class reports that permissions have
     * been granted.
     */
    @Override public void onHasPermissions(int requestCode)
    {
        super.onHasPermissions(requestCode);
        initStorageDirs();
    }

    /**
     * Nothing is done unless the SD card check passes. Internal directories are always
     * initialised, and external ones only when a total size other than -1 is reported. Any
     * exception while creating directories is logged and swallowed, so the permission callback
     * always completes.
     */
    private void initStorageDirs()
    {
        // init sdcard dirs, 初始化目录
        if (SDCardUtils.checkSDCardOK())
        {
            ALog.i("WebAischoolApplication 初始化目录 111，内置", false);
            FileInitEngine.initSdcardDir(true);

            // A value of -1 is treated as "no external storage", which skips the second
            // initSdcardDir call.
            long space = StorageServiceFactory.getStorageService().getExternalTotalSpaceSize();
            if (space != -1) {
                ALog.i("WebAischoolApplication 初始化目录 222，外置", false);
                FileInitEngine.initSdcardDir(false);
            }

            try
            {
                String mainDir = Constant.mainDir;
                String cacheDir = Constant.cacheDir;
                String imgDir = Constant.imgDir;

                File fmain = new File(mainDir);
                File fcache = new File(cacheDir);
                File fimage = new File(imgDir);

                // mkdirs runs only for directories that are missing, so repeated permission grants
                // leave existing directories untouched.
                if (!fmain.exists())
                    fmain.mkdirs();
                if (!fcache.exists())
                    fcache.mkdirs();
                if (!fimage.exists())
                    fimage.mkdirs();

            } catch (Exception e) { ALog.e("Show " + e.toString()); }
        }
    }

    @Override public void onResume()
    {
        super.onResume();
        // Runs on every resume. Only the exact value "phone" selects phone mode; any other stored
        // value, such as "other", or no value at all, selects account mode.
        if (!TextUtils.isEmpty(AppSharedPreferences.getInstance(thisActivity).get("isPhoneView"))
                && TextUtils.equals(AppSharedPreferences.getInstance(thisActivity).get("isPhoneView"),"phone"))
        {
            // Both modes prefill from the same "UserName" key. After a phone login,
            // submitPhoneLogin has written the phone number there and cleared "PassWord", so
            // account mode would show that number with the password field left as it was.
            String cellphone = AppSharedPreferences.getInstance(mContext).get("UserName");
            if(!TextUtils.isEmpty(cellphone))
            {
                phoneInput.setText(cellphone);
            }
            otherLoginLayout.setVisibility(View.GONE);
            phoneLoginLayout.setVisibility(View.VISIBLE);
        }
        else
        {
            String username = AppSharedPreferences.getInstance(mContext).get("UserName");
            // A field is overwritten only when the stored value is non-empty, so an empty
            // preference never clears text the user has already typed.
            if(!TextUtils.isEmpty(username)) { accountInput.setText(username); }
            String password = AppSharedPreferences.getInstance(mContext).get("PassWord");
            if(!TextUtils.isEmpty(password)) { passwordInput.setText(password); }

            otherLoginLayout.setVisibility(View.VISIBLE);
            phoneLoginLayout.setVisibility(View.GONE);
        }
    }

    //初始化。
    private void initViews()
    {
        registerBtn = findViewById(R.id.login_zhuce_btn);
        otherLoginLayout = findViewById(R.id.login_other_ll);
        accountInput = findViewById(R.id.email);
        passwordInput = findViewById(R.id.password);
        forgetPwdBtn = findViewById(R.id.forget_pawd);
        signInBtn = findViewById(R.id.email_sign_in_button);
        changeBtn = findViewById(R.id.login_change_btn);
        errorBtn = findViewById(R.id.login_error_btn);
        seePasswordIcon = findViewById(R.id.login_see_iv);

        phoneLoginLayout = findViewById(R.id.login_phone_ll);
        phoneInput = findViewById(R.id.email2);
        codeInput = findViewById(R.id.password2);
        getCodeBtn = findViewById(R.id.login_getcode);
        phoneSignInBtn = findViewById(R.id.email_sign_in_button2);
        phoneChangeBtn = findViewById(R.id.login_change_btn2);
        phoneErrorBtn = findViewById(R.id.login_error_btn2);
        TextView devbtn = findViewById(R.id.dev_tv);
        serverBtn = findViewById(R.id.login_server_btn);

        studentRoleLayout = findViewById(R.id.role_1);
        parentRoleLayout = findViewById(R.id.role_2);
        teacherRoleLayout = findViewById(R.id.role_3);
        adminRoleLayout = findViewById(R.id.role_4);
        studentTriangle = findViewById(R.id.triangle1);
        parentTriangle = findViewById(R.id.triangle2);
        teacherTriangle = findViewById(R.id.triangle3);
        adminTriangle = findViewById(R.id.triangle4);
        studentHead = findViewById(R.id.head1);
        parentHead = findViewById(R.id.head2);
        teacherHead = findViewById(R.id.head3);
        adminHead = findViewById(R.id.head4);

        splitBtn = findViewById(R.id.split_btn);

        // The two string literals differ, so this condition is always true and the error, split
        // and register controls are always hidden here.
        if(!TextUtils.equals("xiaobilin","zibo"))
        {
            errorBtn.setVisibility(View.GONE);
            phoneErrorBtn.setVisibility(View.GONE);
            splitBtn.setVisibility(View.GONE);
            registerBtn.setVisibility(View.GONE);
        }
    }

    /**
     * 0 means the password is masked and 1 means it is shown; only the seePasswordIcon handler
     * flips it.
     */
    private int pwdVisibility = 0;//0是隐藏  -- 1是可见
    /**
     * Stays empty until a role tile is tapped. All four submit triggers check it, and
     * onLoginSuccess passes it on when several accounts match.
     */
    private String selectedRole = "";
    // 切换角色
    private void selectRole(String role)
    {
        // The chosen role's head becomes 65 dp with its triangle visible, while the other three
        // become 50 dp with triangles INVISIBLE, so the space they take is kept. A role string
        // that matches no case leaves all sizes unchanged.
        switch (role)
        {
            case "student":
                studentHead.getLayoutParams().width = DensityUtil.dip2px(thisActivity, 65);
                studentHead.getLayoutParams().height = DensityUtil.dip2px(thisActivity, 65);
                studentTriangle.setVisibility(View.VISIBLE);

                parentHead.getLayoutParams().width = DensityUtil.dip2px(thisActivity, 50);
                parentHead.getLayoutParams().height = DensityUtil.dip2px(thisActivity, 50);
                parentTriangle.setVisibility(View.INVISIBLE);

                teacherHead.getLayoutParams().width = DensityUtil.dip2px(thisActivity, 50);
                teacherHead.getLayoutParams().height = DensityUtil.dip2px(thisActivity, 50);
                teacherTriangle.setVisibility(View.INVISIBLE);

                adminHead.getLayoutParams().width = DensityUtil.dip2px(thisActivity, 50);
                adminHead.getLayoutParams().height = DensityUtil.dip2px(thisActivity, 50);
                adminTriangle.setVisibility(View.INVISIBLE);
                break;

            case "parent":
                studentHead.getLayoutParams().width = DensityUtil.dip2px(thisActivity, 50);
                studentHead.getLayoutParams().height = DensityUtil.dip2px(thisActivity, 50);
                studentTriangle.setVisibility(View.INVISIBLE);

                parentHead.getLayoutParams().width = DensityUtil.dip2px(thisActivity, 65);
                parentHead.getLayoutParams().height = DensityUtil.dip2px(thisActivity, 65);
                parentTriangle.setVisibility(View.VISIBLE);

                teacherHead.getLayoutParams().width = DensityUtil.dip2px(thisActivity, 50);
                teacherHead.getLayoutParams().height = DensityUtil.dip2px(thisActivity, 50);
                teacherTriangle.setVisibility(View.INVISIBLE);

                adminHead.getLayoutParams().width = DensityUtil.dip2px(thisActivity, 50);
                adminHead.getLayoutParams().height = DensityUtil.dip2px(thisActivity, 50);
                adminTriangle.setVisibility(View.INVISIBLE);
                break;

            case "teacher":
                studentHead.getLayoutParams().width = DensityUtil.dip2px(thisActivity, 50);
                studentHead.getLayoutParams().height = DensityUtil.dip2px(thisActivity, 50);
                studentTriangle.setVisibility(View.INVISIBLE);

                parentHead.getLayoutParams().width = DensityUtil.dip2px(thisActivity, 50);
                parentHead.getLayoutParams().height = DensityUtil.dip2px(thisActivity, 50);
                parentTriangle.setVisibility(View.INVISIBLE);

                teacherHead.getLayoutParams().width = DensityUtil.dip2px(thisActivity, 65);
                teacherHead.getLayoutParams().height = DensityUtil.dip2px(thisActivity, 65);
                teacherTriangle.setVisibility(View.VISIBLE);

                adminHead.getLayoutParams().width = DensityUtil.dip2px(thisActivity, 50);
                adminHead.getLayoutParams().height = DensityUtil.dip2px(thisActivity, 50);
                adminTriangle.setVisibility(View.INVISIBLE);
                break;

            case "admin":
                studentHead.getLayoutParams().width = DensityUtil.dip2px(thisActivity, 50);
                studentHead.getLayoutParams().height = DensityUtil.dip2px(thisActivity, 50);
                studentTriangle.setVisibility(View.INVISIBLE);

                parentHead.getLayoutParams().width = DensityUtil.dip2px(thisActivity, 50);
                parentHead.getLayoutParams().height = DensityUtil.dip2px(thisActivity, 50);
                parentTriangle.setVisibility(View.INVISIBLE);

                teacherHead.getLayoutParams().width = DensityUtil.dip2px(thisActivity, 50);
                teacherHead.getLayoutParams().height = DensityUtil.dip2px(thisActivity, 50);
                teacherTriangle.setVisibility(View.INVISIBLE);

                adminHead.getLayoutParams().width = DensityUtil.dip2px(thisActivity, 65);
                adminHead.getLayoutParams().height = DensityUtil.dip2px(thisActivity, 65);
                adminTriangle.setVisibility(View.VISIBLE);
                break;
        }
        // The layout params were changed in place, which does not trigger a re-measure by itself,
        // so every head view asks for a new layout.
        studentHead.requestLayout();
        parentHead.requestLayout();
        teacherHead.requestLayout();
        adminHead.requestLayout();
    }

    private void initListeners()
    {
        //选择学生
        studentRoleLayout.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                // The field is set before selectRole so the submit checks see the same role that
                // is highlighted.
                selectedRole = "student";
                selectRole(selectedRole);
            }
        });
        parentRoleLayout.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                selectedRole = "parent";
                selectRole(selectedRole);
            }
        });
        teacherRoleLayout.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                selectedRole = "teacher";
                selectRole(selectedRole);
            }
        });
        adminRoleLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectedRole = "admin";
                selectRole(selectedRole);
            }
        });

        // 服务器选择
        serverBtn.setOnClickListener(new OnClickAvoidForceListener(){
            // Opens ServerActivity and does not wait for a result.
            public void onClickAvoidForce(View v)
            {
                Intent intent = new Intent(mContext, ServerActivity.class);
                startActivity(intent);
            }
        });

        // 查看密码
        seePasswordIcon.setOnClickListener(new OnClickAvoidForceListener(){
            public void onClickAvoidForce(View v)
            {
                // From state 0 the input becomes a visible-password variation and the icon
                // switches to the hide image. From state 1 it goes back to a masked text class.
                // The flag then flips, so the icon, the input type and pwdVisibility always change
                // together.
                if(pwdVisibility==0){
                    seePasswordIcon.setImageResource(R.mipmap.login_hidepsd);
                    passwordInput.setInputType( InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD );
                }else{
                    seePasswordIcon.setImageResource(R.mipmap.login_seepsd);
                    passwordInput.setInputType( InputType.TYPE_CLASS_TEXT|InputType.TYPE_TEXT_VARIATION_PASSWORD );
                }
                if(pwdVisibility==0) pwdVisibility=1; else pwdVisibility=0;
            }
        });

        //忘记密码
        forgetPwdBtn.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                MobclickAgent.onEvent(thisActivity, "FORGET_PASSWORD_TAP");

                // Builds a three-row bottom sheet from string resources; each row only has the
                // "title" key, which the adapter receives.
                List<Map<String, String>> listMap = new ArrayList<>();
                Map<String, String> map1 = new HashMap<>();
                map1.put("title", getString(R.string.wjglzmm));
                Map<String, String> map2 = new HashMap<>();
                map2.put("title", getString(R.string.wjlsmm));
                Map<String, String> map3 = new HashMap<>();
                map3.put("title", getString(R.string.wjjzmm));
                listMap.add(map1);
                listMap.add(map2);
                listMap.add(map3);

                Wode_Change_Adapter adapter = new Wode_Change_Adapter(thisActivity, listMap);
                DialogPlus dialog = DialogPlus.newDialog(thisActivity)
                        .setAdapter(adapter)
                        .setContentHolder(new ListHolder())
                        .setGravity(Gravity.BOTTOM)
                        .setCancelable(true)
                        .setOnItemClickListener(new OnItemClickListener() {
                            @Override public void onItemClick(DialogPlus dialog, Object item, View view, int position) {
                                dialog.dismiss();
                                // Position 0 sends role "admin", position 1 sends "teacher", and
                                // any other position sends "parent". Whatever is in the account
                                // field is passed along as "uPhone" in every case.
                                if (position == 0)
                                {
                                    Intent intent = new Intent(mContext, FindPswdActivity.class);
                                    intent.putExtra("uPhone", accountInput.getText().toString());
                                    intent.putExtra("role", "admin");
                                    startActivity(intent);
                                }
                                else if(position == 1)
                                {
                                    Intent intent = new Intent(mContext, FindPswdActivity.class);
                                    intent.putExtra("uPhone", accountInput.getText().toString());
                                    intent.putExtra("role", "teacher");
                                    startActivity(intent);
                                }
                                else
                                {
                                    Intent intent = new Intent(mContext, FindPswdActivity.class);
                                    intent.putExtra("uPhone", accountInput.getText().toString());
                                    intent.putExtra("role", "parent" );
                                    startActivity(intent);
                                }
                            }
                        })
                        .setExpanded(false)
                        .create();
                dialog.show();
            }
        });

        //监听账号输入框，按下enter按钮，跳到密码输入框
        accountInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override public boolean onEditorAction(TextView textView, int id, KeyEvent keyEvent) {
                // The action id is compared with the view id as well as IME_NULL. Returning true
                // consumes the event after focus moves to the password field.
                if (id == R.id.email || id == EditorInfo.IME_NULL) {
                    passwordInput.setError(null);
                    passwordInput.requestFocus();
                    return true;
                }
                return false;
            }
        });
        //监听密码输入框，按下enter按钮，自动登录
        passwordInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override public boolean onEditorAction(TextView textView, int id, KeyEvent keyEvent) {
                // A login is triggered by the view-id action, IME_NULL, DONE, or a physical Enter
                // key. The analytics event is logged before the role check, so it is recorded even
                // when the toast blocks the login.
                if (id == R.id.password || id == EditorInfo.IME_NULL || id == EditorInfo.IME_ACTION_DONE || (keyEvent != null && keyEvent.getKeyCode()==KeyEvent.KEYCODE_ENTER)) {
                    MobclickAgent.onEvent(thisActivity, "LOGIN_BUTTON_TAP");
                    if(TextUtils.isEmpty(selectedRole)) {
                        Toast.makeText(mContext, R.string.qxzdljs, Toast.LENGTH_SHORT).show();
                        return true;
                    }
                    submitAccountLogin();
                    return true;
                }
                return false;
            }
        });
        signInBtn.setOnClickListener(new OnClickAvoidForceListener() {
            @Override public void onClickAvoidForce(View v) {
                MobclickAgent.onEvent(thisActivity, "LOGIN_BUTTON_TAP");
                // Same role guard as the keyboard path; without a role the user only sees the
                // toast, and the presenter is never called.
                if(TextUtils.isEmpty(selectedRole)) {
                    Toast.makeText(mContext, R.string.qxzdljs, Toast.LENGTH_SHORT).show();
                    return;
                }
                submitAccountLogin();
            }
        });
        changeBtn.setOnClickListener(new OnClickAvoidForceListener() {
            @Override public void onClickAvoidForce(View v) {
                // Stored before the layouts switch so that onResume keeps showing phone mode after
                // the user returns from another screen.
                AppSharedPreferences.getInstance(thisActivity).set("isPhoneView", "phone");
                phoneInput.requestFocus();
                otherLoginLayout.setVisibility(View.GONE);
                splitBtn.setVisibility(View.GONE);
                phoneLoginLayout.setVisibility(View.VISIBLE);
                // The literals differ, so this always runs, and splitBtn stays hidden no matter
                // which branch ran above.
                if(!TextUtils.equals("xiaobilin","zibo"))
                    splitBtn.setVisibility(View.GONE);
            }
        });
        errorBtn.setOnClickListener(new OnClickAvoidForceListener() {
            @Override public void onClickAvoidForce(View v) {
                MobclickAgent.onEvent(thisActivity, "LOGIN_PROBLEM_TAP");
                Intent intent = new Intent(thisActivity, X5WebView_Activity.class);
                // The help page opens in the web activity with header and orientation extras; the
                // phone-mode button below sends the same extras except "isOutVip".
                intent.putExtra("URL", "http://help.example:8011/faq/FAQ_registerProblem.html");
                intent.putExtra("NAME", getString(R.string.changjianwenti));
                intent.putExtra("HEADER", "y");
                intent.putExtra("isOutVip", "n");
                intent.putExtra("Orientation", "1");
                startActivity(intent);
            }
        });
        phoneErrorBtn.setOnClickListener(new OnClickAvoidForceListener() {
            @Override public void onClickAvoidForce(View v) {
                MobclickAgent.onEvent(thisActivity, "LOGIN_PROBLEM_TAP");
                Intent intent = new Intent(thisActivity, X5WebView_Activity.class);
                intent.putExtra("URL", "http://help.example:8011/faq/FAQ_registerProblem.html");
                intent.putExtra("NAME", getString(R.string.changjianwenti));
                intent.putExtra("HEADER", "y");
                intent.putExtra("Orientation", "1");
                startActivity(intent);
            }
        });

        registerBtn.setOnClickListener(new OnClickAvoidForceListener() {
            @Override public void onClickAvoidForce(View v)
            {
                MobclickAgent.onEvent(thisActivity, "REGISTER_BUTTON_TAP");
                Intent intent = new Intent(mContext, RegisterSelectRoleActivity.class);
                startActivity(intent);
            }
        });

        getCodeBtn.setOnClickListener(new OnClickAvoidForceListener() {
            @Override public void onClickAvoidForce(View v)
            {
                MobclickAgent.onEvent(thisActivity, "TEAINFO_MODIFY");
                hideKeyboard();

                String thisPhone = phoneInput.getText().toString();
                // The phone number is checked with Cwtools.isPhone before any request is made. The
                // countdown starts only in onSuccessSendVerifyCode, so a failed request leaves the
                // button clickable.
                if (Cwtools.isPhone(thisPhone)) {
                    phoneInput.setError(null);
                    codeInput.setError(null);
                    presenter.getVerifyCode(thisPhone,2);
                } else {
                    Toast.makeText(mContext, R.string.sjhgsbzq, Toast.LENGTH_SHORT).show();
                }
            }
        });

        //监听手机号输入框，按下enter按钮，跳到验证码输入框
        phoneInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override public boolean onEditorAction(TextView textView, int id, KeyEvent keyEvent) {
                // As with the account field, Enter moves focus to the code field instead of
                // submitting.
                if (id == R.id.email2 || id == EditorInfo.IME_NULL) {
                    codeInput.setError(null);
                    codeInput.requestFocus();
                    return true;
                }
                return false;
            }
        });
        //监听验证码输入框，按下enter按钮，自动登录
        codeInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override public boolean onEditorAction(TextView textView, int id, KeyEvent keyEvent) {
                // Mirrors the password-field trigger, but it submits the phone login path.
                if (id == R.id.password2 || id == EditorInfo.IME_NULL || id == EditorInfo.IME_ACTION_DONE || (keyEvent != null && keyEvent.getKeyCode()==KeyEvent.KEYCODE_ENTER)) {
                    MobclickAgent.onEvent(thisActivity, "LOGIN_BUTTON_TAP");
                    if(TextUtils.isEmpty(selectedRole)) {
                        Toast.makeText(mContext, R.string.qxzdljs, Toast.LENGTH_SHORT).show();
                        return true;
                    }
                    submitPhoneLogin();
                    return true;
                }
                return false;
            }
        });
        phoneSignInBtn.setOnClickListener(new OnClickAvoidForceListener() {
            @Override public void onClickAvoidForce(View v) {
                MobclickAgent.onEvent(thisActivity, "LOGIN_BUTTON_TAP");
                if(TextUtils.isEmpty(selectedRole)) {
                    Toast.makeText(mContext, R.string.qxzdljs, Toast.LENGTH_SHORT).show();
                    return;
                }
                submitPhoneLogin();
            }
        });
        phoneChangeBtn.setOnClickListener(new OnClickAvoidForceListener() {
            @Override public void onClickAvoidForce(View v) {
                // Any value other than "phone" makes onResume choose account mode; "other" is
                // simply the value written here.
                AppSharedPreferences.getInstance(thisActivity).set("isPhoneView", "other");

                accountInput.requestFocus();
                phoneLoginLayout.setVisibility(View.GONE);
                // splitBtn is made visible, but the always-true literal comparison below hides it
                // again straight away.
                splitBtn.setVisibility(View.VISIBLE);
                otherLoginLayout.setVisibility(View.VISIBLE);
                if(!TextUtils.equals("xiaobilin","zibo"))
                    splitBtn.setVisibility(View.GONE);
            }
        });
    }

    private void readIntentExtras() { addFlag = getIntent().getIntExtra("ADD", 0); }

    /**
     * Errors are cleared first so stale messages never remain. The account is checked before the
     * password, and the first empty field gets the error and the focus. Only when both are
     * non-empty does the presenter receive them.
     */
    private void submitAccountLogin()
    {
        hideKeyboard();
        accountInput.setError(null);
        passwordInput.setError(null);

        String account = accountInput.getText().toString();
        String password = passwordInput.getText().toString();

        if (TextUtils.isEmpty(account)) {
            accountInput.setError(getString(R.string.qingshuruzhanghao));
            accountInput.requestFocus();
        }else if(TextUtils.isEmpty(password)) {
            passwordInput.setError(getString(R.string.qsrmm));
            passwordInput.requestFocus();
        }else {
            presenter.doOtherLogin(account, password);
        }
    }

    /**
     * The phone format is checked first, then that the code is non-empty. On success, the phone
     * number, an empty password and the code are written to preferences before the request is
     * sent, so they are stored even if the login later fails.
     */
    private void submitPhoneLogin()
    {
        hideKeyboard();
        phoneInput.setError(null);
        codeInput.setError(null);

        String phone = phoneInput.getText().toString();
        String code = codeInput.getText().toString();
        if (!Cwtools.isPhone(phone)){
            phoneInput.setError(getString(R.string.sjhgsbzq));
            phoneInput.requestFocus();
        }else if(TextUtils.isEmpty(code)) {
            codeInput.setError(getString(R.string.plzinputcode));
            codeInput.requestFocus();
        }else {
            AppSharedPreferences.getInstance(thisActivity).set("UserName", phone);
            AppSharedPreferences.getInstance(thisActivity).set("PassWord", "");
            AppSharedPreferences.getInstance(thisActivity).set("cellphone", phone);
            AppSharedPreferences.getInstance(thisActivity).set("code", code);

            presenter.doPhoneLogin(phone,code);
        }
    }

    private void navigateToMain()
    {
        // Shows a success HUD, then after 500 ms on the handler's looper starts MainActivity,
        // posts Event_ChangeCredit and finishes this activity. The delay leaves the HUD visible
        // for a moment before the screen changes.
        SVProgressHUD svProgressHUD = new SVProgressHUD(mContext);
        svProgressHUD.showSuccessWithStatus(getString(R.string.dlcg));
        new Handler().postDelayed(new Runnable() {@Override public void run() {

            Intent intent = new Intent(mContext, MainActivity.class);
            startActivity(intent);
            // mLogin_object is assigned by onUserLoaded in this class. When navigation comes from
            // onRegisterFinish, this class does not assign it first.
            EventBus.getDefault().post(new Event_ChangeCredit(mLogin_object, true));
            thisActivity.finish();
        }}, 500);
    }

    ////////////////////////////////////////////////////////////////////////////////
    ///////////////////////////////ILoginView Callback//////////////////////////////

    @Override public void getTokenError(GetUserInfoByTokenRsp response) {}
    /**
     * Both token callbacks are empty here; user info is fetched directly inside onLoginSuccess.
     */
    @Override public void getTokenSuccess(GetUserInfoByTokenRsp response) {}

    // 获取信息成功: with a token the user's info is read by it; without one the user picks an account
    @Override public void onLoginSuccess(final LoginTokenRsp rsp, final String loginName, final String password, String phone, String verifyCode, String loginType)
    {
        // There are three outcomes. A response with no token but a non-empty repeat-user list
        // opens the account picker in MULTIPLE_ACCOUNT mode with the selected role. A null
        // response, or a missing token with no such list, shows an error. A token starts the
        // user-info request. For example, an empty token with an empty list takes the error
        // branch.
        if (rsp != null && TextUtils.isEmpty(rsp.getToken()) && rsp.getRepeatUserList() != null && rsp.getRepeatUserList().size() > 0) {
            new LoginServiceImpl().gotoSelectStudentActivity(thisActivity, selectedRole, loginName, password, rsp.getRepeatUserList(), SelectTypeEnum.MULTIPLE_ACCOUNT, 0);
        } else if (rsp == null || TextUtils.isEmpty(rsp.getToken())) {
            onNetError(getString(R.string.login_error_tip_code_is_empty));
        } else {
            // The header is put on the shared OkGo instance, so this request and every later one
            // through OkGo carry the token.
            OkGo.getInstance().getCommonHeaders().put("xbl-access-token", rsp.getToken());
            // Caching is off so the user info always comes from the server. The tag is this
            // activity, which lets requests be cancelled by tag.
            OkGo.<GetUserInfoByTokenRsp>post("https://www.campus.example/xbl/v1/user/getUserInfoByToken").tag(this).cacheMode(CacheMode.NO_CACHE)
                    .execute(new AbstractJsonCallback<GetUserInfoByTokenRsp>(GetUserInfoByTokenRsp.class) {
                @Override public void onError(Call call, Response response, Exception e) {
                    super.onError(call, response, e);
                    onNetError(getString(R.string.login_error_tip_code_is_empty));
                }
                @Override public void onSuccess(GetUserInfoByTokenRsp info, Call call, Response response) {
                    // A null body is reported the same way as a transport error, and nothing is
                    // stored.
                    if (info == null) {
                        onNetError(getString(R.string.login_error_tip_code_is_empty));
                        return;
                    }
                    // The login token and the password the user typed are attached to the fetched
                    // info before it is handed to UserInfoByTokenService and onUserLoaded.
                    info.setToken(rsp.getToken());
                    info.setInputPassword(password);
                    UserInfoByTokenService.setUserInfo(info);
                    onUserLoaded(info, loginName, password);
                }
            });
        }
    }

    private void onUserLoaded(GetUserInfoByTokenRsp user, String loginName, String password)
    {
        // The whole user object is serialised to JSON under "Login". "IsParent" is "y" or empty,
        // and "ParentId" always gets the user id, even for non-parents.
        mLogin_object = user;

        // save info
        AppSharedPreferences.getInstance(mContext).set("Login", new Gson().toJson(mLogin_object));
        String isParent = UserInfoByTokenService.currentUserIsParent(mLogin_object) ? "y" : "";
        String parentId = mLogin_object.getUserId();
        AppSharedPreferences.getInstance(mContext).set("IsParent", isParent);
        AppSharedPreferences.getInstance(mContext).set("ParentId", parentId);

        String teacherId = "";
        String isTeacher = "";
        // The roles "teacher" and "classAdviser" both count as teacher, setting "IsTeacher" to "y"
        // and "TeacherId" to the user id; for any other role, both keys are written as empty
        // strings.
        if (mLogin_object != null && mLogin_object.getRole() != null
                && (TextUtils.equals(mLogin_object.getRole(), "teacher") || TextUtils.equals(mLogin_object.getRole(), "classAdviser")))
        {
            teacherId = mLogin_object.getUserId();
            isTeacher = "y";
        }
        AppSharedPreferences.getInstance(mContext).set("IsTeacher", isTeacher);
        AppSharedPreferences.getInstance(mContext).set("TeacherId", teacherId);

        // 记录用户信息
        AppSharedPreferences.getInstance(mContext).set("PassWord", password);
        // An empty password stores loginName as the user name. Otherwise a parent is stored by
        // phone and everyone else by registered user name. For example, a parent who logs in with
        // a password is remembered under their phone number.
        if (TextUtils.isEmpty(password))
        {
            // 手机号码登录注册账号
            AppSharedPreferences.getInstance(mContext).set("UserName", loginName);
        } else {
            if (!TextUtils.isEmpty(isParent)) {
                String username = mLogin_object.getPhone();
                AppSharedPreferences.getInstance(mContext).set("UserName", username);
            } else {
                String username = mLogin_object.getRegUserName();
                AppSharedPreferences.getInstance(mContext).set("UserName", username);
            }
        }

        navigateToMain();
    }

    /**
     * Flattens a JSON user array into a list of accounts. A parent who has students is replaced by
     * those students, each marked with isParent "y" and the parent's id. A parent with no
     * students, and every other role, is kept as is. One parent with two students plus one teacher
     * gives three entries.
     */
    private ArrayList<Object_UserInfo> parseUserList(JsonArray users)
    {
        ArrayList<Object_UserInfo> logins = new ArrayList<>();
        for (JsonElement element : users)
        {
            Object_UserInfo info = (new Gson()).fromJson(element, Object_UserInfo.class);
            if (TextUtils.equals("parent", info.getRole()))
            {
                if (info.getStudentList() != null && info.getStudentList().size() > 0)
                {
                    for (Object_UserInfo student : info.getStudentList())
                    {
                        student.setIsParent("y");
                        student.setParentId(info.getUserId());
                        logins.add(student);
                    }
                }else {
                    logins.add(info);
                }
            }else {
                logins.add(info);
            }
        }

        return logins;
    }

    @Override public void onNetError(String info)
    {
        // Any message containing "Unable" is replaced by the wljdwl string; every other message is
        // shown exactly as received in an error HUD.
        if (info.contains("Unable")) {
            new SVProgressHUD(thisActivity).showErrorWithStatus(getString(R.string.wljdwl));
        }else {
            new SVProgressHUD(thisActivity).showErrorWithStatus(info);
        }
    }

    @Override public void onSuccessSendVerifyCode(String info)
    {
        // Shows the server's message, then starts the 90-second countdown that locks the get-code
        // button.
        Toast.makeText(mContext, info, Toast.LENGTH_SHORT).show();
        countDownTimer.start(); //启动倒计时
    }

    /**
     * Nothing to do when the view is asked to refresh.
     */
    @Override public void reloadDataFinish() {}
    @Override public void showRegisterDialog()
    {
        // Confirming opens registration role selection; the cancel button has no listener, so it
        // only closes the dialog.
        showSureCancelDialog(getString(R.string.tips), getString(R.string.sjhwzcsfxzzc),
                getString(R.string.qd), getString(R.string.qx), new DialogInterface.OnClickListener() {
                    @Override public void onClick(DialogInterface dialog, int which) {
                        Intent intent = new Intent(mContext, RegisterSelectRoleActivity.class);
                        startActivity(intent);
                    } } );
    }
}
