/*
 * Runs the sign-in screen. It reads a saved user name and password from shared preferences and
 * fills the form, and it signs in without a tap when both values are present. A sign-in posts the
 * credentials with OkGo. On a non-null reply it writes the result and credentials back to
 * preferences, updates the "LOGIN_INFOS" account list, and sends an empty message to the handler.
 * The handler then refreshes the RongIM user cache, sets the JPush alias and tags, opens
 * MainActivity and finishes this screen a second later. A separate config request decides whether
 * the register links are shown, and an EventBus event can fill the user name field.
 */
package cn.com.obretec.xiaobilin.activitys;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import androidx.annotation.Nullable;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import cn.com.obretec.xiaobilin.MyApplication;
import cn.com.obretec.xiaobilin.R;
import cn.com.obretec.xiaobilin.activitys.passwordActivitys.FindPswdActivity;
import cn.com.obretec.xiaobilin.callBacks.DialogCallback;
import cn.com.obretec.xiaobilin.callBacks.JsonCallback;
import cn.com.obretec.xiaobilin.callBacks.OnClickAvoidForceListener;
import cn.com.obretec.xiaobilin.events.X5RegBack;
import cn.com.obretec.xiaobilin.models.Model_ShowRegister;
import cn.com.obretec.xiaobilin.models.Object_Login;
import cn.com.obretec.xiaobilin.utils.ApkUtils;
import cn.com.obretec.xiaobilin.utils.AppSharedPreferences;
import cn.com.obretec.xiaobilin.utils.Cwtools;
import cn.com.obretec.xiaobilin.utils.Urls;
import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.bigkoo.svprogresshud.SVProgressHUD;
import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.orhanobut.logger.Logger;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.UserInfo;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import okhttp3.Call;
import okhttp3.Response;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class LoginActivity extends BaseActivity {
    private AutoCompleteTextView emailEdit;
    private EditText passwordEdit;
    private Button forgetPawdButton;
    private Button signInButton;
    private TextView registerTv;
    private TextView registerTv2;

    /**
     * These start as the values read from preferences, and handleLoginResult replaces them with
     * the credentials that just succeeded; saveLoginInfos compares against these fields, not the
     * form.
     */
    private String userName;
    private String passWord;
    /**
     * Set only on a successful reply, before the handler message is sent, because the handler's
     * delayed task reads it.
     */
    private Object_Login loginInfo;

    /**
     * Runs on the main thread, so the event's value can be written straight into the user name
     * field.
     */
    @Subscribe(threadMode = ThreadMode.MAIN) //在ui线程执行
    public void onRegBackEvent(X5RegBack event) {
        emailEdit.setText(event.getReg());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        // The order matters: the views must be found before listeners attach, and initData may
        // call attemptLogin, which reads those views.
        initViews();
        initListeners();
        initData();
    }

    private void initViews() {
        emailEdit = (AutoCompleteTextView) findViewById(R.id.email);
        passwordEdit = (EditText) findViewById(R.id.password);
        forgetPawdButton = (Button) findViewById(R.id.forget_pawd);
        signInButton = (Button) findViewById(R.id.email_sign_in_button);
        registerTv = (TextView) findViewById(R.id.login_register_tv);
        registerTv2 = (TextView) findViewById(R.id.login_register_tv2);
    }

    private void initListeners() {
        forgetPawdButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext,FindPswdActivity.class);
                startActivity(intent);
            }
        });

        emailEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int id, KeyEvent keyEvent) {
                boolean handled = false;
                // A match on R.id.email or IME_NULL moves focus on to the password field instead
                // of signing in, and clears any old password error first.
                if (id == R.id.email || id == EditorInfo.IME_NULL) {
                    passwordEdit.setError(null);
                    passwordEdit.requestFocus();
                    handled = true;
                }
                return handled;
            }
        });

        passwordEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int id, KeyEvent keyEvent) {
                boolean handled = false;
                // Any of four triggers signs in; keyEvent is null for soft-keyboard actions, so it
                // is checked before its key code is read.
                if ((id == R.id.login || id == EditorInfo.IME_NULL || id == EditorInfo.IME_ACTION_DONE || (keyEvent != null && keyEvent.getKeyCode() == KeyEvent.KEYCODE_ENTER))){
                    attemptLogin();
                    handled = true;
                }
                return handled;
            }
        });
        signInButton.setOnClickListener(new OnClickAvoidForceListener() {
            @Override
            public void onClickAvoidForce(View view) {
                attemptLogin();
            }
        });
        registerTv.setOnClickListener(new OnClickAvoidForceListener() {
            @Override
            public void onClickAvoidForce(View v) {
                Intent intent = new Intent();
                // The web view screen gets the register page address under the "URL" extra.
                intent.putExtra("URL", Urls.HTML_RegisterUser);
                intent.setClass(thisActivity, X5WebView_Activity.class);
                thisActivity.startActivity(intent);
            }
        });
    }

    private void initData() {
        // Both keys are written by handleLoginResult, so they hold the last credentials that
        // signed in.
        userName = AppSharedPreferences.getInstance(mContext).get("UserName");
        passWord = AppSharedPreferences.getInstance(mContext).get("PassWord");

        if (!TextUtils.isEmpty(passWord)) {
            passwordEdit.setText(passWord);
        }

        if (!TextUtils.isEmpty(userName)) {
            emailEdit.setText(userName);
        }

        // Automatic sign-in happens only when both values were saved; otherwise the user name
        // field takes focus. The register config check runs in either case.
        if (!TextUtils.isEmpty(passWord) && !TextUtils.isEmpty(userName)) {
            attemptLogin();
        }else{
            emailEdit.requestFocus();
        }
        checkRegisterConfig();
    }


    private void checkRegisterConfig() {
        //X5显示注册
            String url = Urls.SERVER + "startM/StartRegisterUser_queryConfig.do?configKey=regAct";
            // Asks the server for the "regAct" config under a fixed cache key, with OkGo's default
            // cache mode.
            OkGo.<Model_ShowRegister>get(url)
                    .cacheKey("StartRegisterUser_queryConfig")
                    .cacheMode(CacheMode.DEFAULT)
                    .execute(new JsonCallback<Model_ShowRegister>(Model_ShowRegister.class) {
                        @Override
                        public void onSuccess(Model_ShowRegister model_showRegister, Call call, Response response) {
                            if (model_showRegister!=null){
                                // The links are shown only when isOpen equals "y" in any letter
                                // case; a null model or any other value leaves their layout
                                // visibility unchanged.
                                if (TextUtils.equals(model_showRegister.getIsOpen().toLowerCase(),"y")){
                                    // The change is posted to the UI thread because views may only
                                    // be touched there.
                                    thisActivity.runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            registerTv.setVisibility(View.VISIBLE);
                                            registerTv2.setVisibility(View.VISIBLE);
                                        }
                                    });
                                }
                            }
                        }
                    });
    }

    /**
     * Attempts to sign in with the account specified by the login form.
     * If a field is empty, the errors are presented and no actual login
     * attempt is made.
     */
    private void attemptLogin() {
        // Reset errors.
        Cwtools.hideSoftInput(thisActivity, emailEdit);
        // Both fields are passed so the keyboard is hidden whichever one has focus.
        Cwtools.hideSoftInput(thisActivity, passwordEdit);
        emailEdit.setError(null);
        passwordEdit.setError(null);

        // Store values at the time of the login attempt.
        String username = emailEdit.getText().toString();
        String password = passwordEdit.getText().toString();

        boolean cancel = false;
        View focusView = null;

        // The password is required.
        if (TextUtils.isEmpty(password)) {
            passwordEdit.setError(getString(R.string.error_invalid_password), null);
            focusView = passwordEdit;
            cancel = true;
        }

        // The user name is required.
        if (TextUtils.isEmpty(username)) {
            emailEdit.setError(getString(R.string.error_field_required), null);
            focusView = emailEdit;
            cancel = true;
        }

        if (cancel) {
            // There was an error; don't attempt login and focus the first
            // form field with an error.
            focusView.requestFocus();
        } else {
            //断开上次链接
            RongIM.getInstance().disconnect();
            login(emailEdit.getText().toString(), passwordEdit.getText().toString());
        }
    }

    /**
     * 登录
     *
     * @param username 用户名
     * @param password 密码
     */
    private void login(final String username, final String password) {
        // Posts the user name and password as form parameters. The request is tagged with this
        // activity, and DialogCallback is given the activity it runs in.
        OkGo.<Object_Login>post(String.format(Urls.Login))
                .params("username", username)
                .params("password", password)
                .tag(this)
                .cacheKey("Login")
                .cacheMode(CacheMode.DEFAULT)
                .execute(new DialogCallback<Object_Login>(thisActivity, Object_Login.class) {
                    @Override
                    public void onSuccess(Object_Login login, Call call, Response response) {
                    handleLoginResult(login, call, response);
                }
                    public void handleLoginResult(Object_Login login, Call call, Response response) {
                        // The fields must be set before saveLoginInfos, which reads this.userName
                        // and this.passWord rather than the parameters.
                        if(login != null) {
                            LoginActivity.this.loginInfo = login;
                            LoginActivity.this.userName = username;
                            LoginActivity.this.passWord = password;
                            AppSharedPreferences.getInstance(mContext).set("Login", new Gson().toJson(login));
                            AppSharedPreferences.getInstance(mContext).set("UserName", LoginActivity.this.userName);
                            AppSharedPreferences.getInstance(mContext).set("PassWord", LoginActivity.this.passWord);
                            AppSharedPreferences.getInstance(mContext).set("UserID", String.valueOf(login.getUserId()));
                            AppSharedPreferences.getInstance(mContext).set("UserRole", String.valueOf(login.getRole()));

                            saveLoginInfos(login);

                            // Message 0 takes the handler's welcome branch, which starts the
                            // hand-off to MainActivity.
                            handler.sendEmptyMessage(0);
                        }else {
                            // A null reply keeps the user on this screen and only shows a HUD
                            // message.
                            new SVProgressHUD(mContext).showSuccessWithStatus("错误信息!");
                        }
                    }

                    @Override
                    public void onError(Call call, @Nullable Response response, @Nullable Exception e) {
                        // Errors are shown on the user name field. A message containing "failed"
                        // is replaced by the no-network text, and any other non-empty message is
                        // shown as is. A null exception or an empty message also gets the
                        // no-network text.
                        if (e!=null){
                            String msg = e.getMessage();
                            if (!TextUtils.isEmpty(msg)){
                                if (msg.contains("failed")){
                                    msg = "无网络或网络连接失败!";
                                }
                                emailEdit.setError(msg, null);
                                emailEdit.requestFocus();
                            }else {
                                emailEdit.setError("无网络或网络连接失败!", null);
                                emailEdit.requestFocus();
                            }
                        }else {
                            emailEdit.setError("无网络或网络连接失败!", null);
                            emailEdit.requestFocus();
                        }
                    }
        });
    }

    /**
     * Keeps "LOGIN_INFOS" as a list of one-entry maps, from newest to oldest. Each map's key is a
     * user name, and its value is password||=>name||=>role||=>photo. Example: with
     * [{"a":"p1||=>Ann||=>parent||=>x"}], signing in as a/p1 matches index 0, and the entry is
     * rebuilt and moved to the front. Signing in as a/p2 matches nothing, so a second "a" entry is
     * put in front.
     */
    private void saveLoginInfos(Object_Login login){
        List<HashMap<String, String>> mArray = AppSharedPreferences.getInstance(thisActivity).getArray("LOGIN_INFOS");
        Boolean exsit = false;
        int index = -1;
        Set<Map.Entry<String, String>> entries = null;
        String matchedKey = "";
        for (int i=0;i<mArray.size();i++) {
            String key = "";
            String pawd = "";
            HashMap<String, String> map = mArray.get(i);
            entries = map.entrySet();
            // Each map holds one entry, so the loop leaves key and pawd set to that entry.
            for (Map.Entry m : entries) {
                key = (String) m.getKey();
                pawd = (String) m.getValue();
            }
            // The pipes are escaped because split takes a regex, so the pattern matches the
            // literal "||=>", and split[0] is the stored password.
            String[] split = pawd.split("\\|\\|=>");
            // The match needs both the user name and the password to agree. When several entries
            // match, the last one found wins.
            if (TextUtils.equals(this.userName,key)&&TextUtils.equals(this.passWord,split[0])){
                exsit = true;
                index = i;
                matchedKey = key;
            }
        }

        if (exsit){
            HashMap<String, String> map = new HashMap<>();
            String name;
            // The display name uses the parent name when there is one, and the account's own name
            // otherwise.
            if (TextUtils.isEmpty(login.getParentName())){
                name = login.getName();
            }else{
                name = login.getParentName();
            }
            map.put(matchedKey, this.passWord+"||=>"+name+"||=>"+login.getRole()+"||=>"+login.getPersonalPhotoMin());
            // Removing the entry before inserting at 0 keeps one entry for this pair and moves it
            // to the front.
            mArray.remove(index);
            mArray.add(0, map);
            AppSharedPreferences.getInstance(thisActivity).setArray("LOGIN_INFOS", mArray);
        }else{
            HashMap<String, String> map = new HashMap<>();
            String name;
            if (TextUtils.isEmpty(login.getParentName())){
                name = login.getName();
            }else{
                name = login.getParentName();
            }
            map.put(this.userName, this.passWord+"||=>"+name+"||=>"+login.getRole()+"||=>"+login.getPersonalPhotoMin());
            mArray.add(0, map);
            AppSharedPreferences.getInstance(thisActivity).setArray("LOGIN_INFOS", mArray);
        }
    }

    /**
     * Created while the activity is constructed on the main thread, so its messages are handled
     * there.
     */
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            // Message 1 only shows a token-retry notice; every other value runs the welcome and
            // hand-off path.
            if (msg.what==1) {
                new SVProgressHUD(mContext).showSuccessWithStatus("重新请求Token");
            }else {
                new SVProgressHUD(mContext).showSuccessWithStatus("欢迎使用,请稍候!");
                // The hand-off waits 200 ms after the welcome HUD appears.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        /**userId 服务器对应用户唯一标识*/
                        /**name 用户昵称*/
                        /**portraitUri 用户头像*/
                        RongIM.getInstance().refreshUserInfoCache(new UserInfo(""+loginInfo.getUserId(),loginInfo.getName(), TextUtils.isEmpty(loginInfo.getPersonalPhotoMin()) ? null : Uri.parse(loginInfo.getPersonalPhotoMin())));
                        /*JPush部分*/
                        Set<String> tags = new HashSet<>();
                        tags.add(""+loginInfo.getNamespace());
                        String role = "" + loginInfo.getRole();
                        // "classAdviser" is sent as "teacher" in the role tags. Example: namespace
                        // "s1", role "classAdviser", class "c9" gives the tags s1, c9, s1_teacher,
                        // teacher and the app version name.
                        if (TextUtils.equals(loginInfo.getRole(), "classAdviser")) {
                            role = "teacher";
                        }
                        if(!TextUtils.isEmpty(loginInfo.getClassId())) {
                            tags.add(loginInfo.getClassId());
                        }
                        tags.add(""+loginInfo.getNamespace()+"_"+role);
                        tags.add(role);
                        tags.add(ApkUtils.getVersionName(thisActivity));
                        // The alias is the user id; the result callback does nothing.
                        JPushInterface.setAliasAndTags(thisActivity, ""+loginInfo.getUserId(), tags, new TagAliasCallback() {

                            @Override
                            public void gotResult(int arg0, String arg1, Set<String> arg2) {

                            }
                        });
                        Intent intent = new Intent(mContext, MainActivity.class);
                        startActivity(intent);
                        //finish
                        new Handler().postDelayed(new Runnable(){
                            public void run() {
                                finish();
                            }
                        }, 1000);
                    }
                }, 200);
            }
        }
    };

    /**
     * Requests an IM token, passing the user id, name and photo in the query string.
     */
    private void getToken(Object_Login login) {
        OkGo.<String>get(String.format(Urls.GetToken+"userId=%d&userName=%s&personPhoto=%s",login.getUserId(),login.getName(),login.getPersonalPhotoMin()))
                .tag(this)
                .cacheKey("GetToken")
                .cacheMode(CacheMode.DEFAULT)
                .execute(new JsonCallback<String>(String.class) {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        handleToken(s, call, response);
                    }

                    @Override
                    public void onError(Call call, @Nullable Response response, @Nullable Exception e) {
                        // Even when the request fails, the user is taken to MainActivity and this
                        // screen closes a second later.
                        super.onError(call, response, e);
                        new SVProgressHUD(mContext).showSuccessWithStatus("网络不通畅,获取不到数据");
                        Intent intent = new Intent(mContext, MainActivity.class);
                        startActivity(intent);
                        //finish
                        new Handler().postDelayed(new Runnable(){
                            public void run() {
                                finish();
                            }
                        }, 1000);
                    }

                    public void handleToken(String s, Call call, Response response) {
                        // 建立与服务器的连接
                        connectRongIM(s);
                        handler.sendEmptyMessage(0);
                    }
                });
    }

    /**
     * connect to RCIM
     *
     */
    private void connectRongIM(String token){
        // 建立与服务器的连接（仅在主进程中）
        if (getApplicationInfo().packageName.equals(MyApplication.getCurProcessName(getApplicationContext()))) {

            // None of the three callbacks retries or tells the user anything; they only log the
            // outcome.
            RongIM.connect(token, new RongIMClient.ConnectCallback() {
                /**
                 * Token 错误
                 */
                @Override
                public void onTokenIncorrect() {
                    Logger.i("--onTokenIncorrect");
                }

                /**
                 * 连接融云成功
                 * @param userid 当前 token 对应的用户 id rong cloud
                 */
                @Override
                public void onSuccess(Object userid) {
                    logConnected((String)userid);
                }
                public void logConnected(String userid) {
                        Logger.i("--onSuccess" + userid);
                }
                /**
                 * 连接融云失败
                 * @param errorCode 错误码
                 */
                @Override
                public void onError(RongIMClient.ErrorCode errorCode) {

                    Logger.i("--onError" + errorCode);
                }

            });
        }else{
            Logger.i("--"+getApplicationInfo().packageName + "--" + MyApplication.getCurProcessName(getApplicationContext()));
        }

    }


}
