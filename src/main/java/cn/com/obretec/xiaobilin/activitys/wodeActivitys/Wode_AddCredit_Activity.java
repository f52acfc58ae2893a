/*
 * Adds another account to the app from a username and password form and, once the server accepts
 * them, makes that account the current one. attemptLogin checks the form, drops the chat
 * connection and calls requestLogin. On a non-null reply, requestLogin stores the reply and
 * credentials in shared preferences, puts the account at the front of the saved-accounts list and
 * sends message 0 to the handler. The handler refreshes the chat user cache, sets push alias and
 * tags, posts an account-changed event and closes the screen. The token and chat-connect path
 * reports failures to the same handler with messages 1 and 2.
 */
package cn.com.obretec.xiaobilin.activitys.wodeActivitys;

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
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.obretec.xiaobilin.MyApplication;
import cn.com.obretec.xiaobilin.R;
import cn.com.obretec.xiaobilin.activitys.BaseActivity;
import cn.com.obretec.xiaobilin.activitys.passwordActivitys.FindPswdActivity;
import cn.com.obretec.xiaobilin.callBacks.DialogCallback;
import cn.com.obretec.xiaobilin.callBacks.JsonCallback;
import cn.com.obretec.xiaobilin.events.Event_ChangeCredit;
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

import org.greenrobot.eventbus.EventBus;

public class Wode_AddCredit_Activity extends BaseActivity {
    private Button forgetPasswordButton;
    private AutoCompleteTextView usernameView;
    private EditText passwordView;
    private ImageView logoView;
    /**
     * Set only in handleLogin after a successful reply; saveLoginInfos reads this and password
     * instead of the form, so they must be assigned before it runs.
     */
    private String username;
    private String password;
    /**
     * The last successful login reply; the handler's success branch dereferences it, so that
     * branch must only be reached after handleLogin has set it.
     */
    private Object_Login loginUser;
    /**
     * Used as the Logger tag in connectRongCloud's callbacks.
     */
    private String logTag = "Wode_AddCredit_Activity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wode_add_credit);
        initTitle();

        initProgressDialog();
    }

    /**
     * Binds the login form views and sets their listeners; called from onCreate after initTitle.
     */
    private void initProgressDialog() {
        // Set up the login form.
        usernameView = (AutoCompleteTextView) findViewById(R.id.email);
        passwordView = (EditText) findViewById(R.id.password);
        logoView = (ImageView) findViewById(R.id.log_iv);
        forgetPasswordButton = (Button) findViewById(R.id.forget_pawd);
        forgetPasswordButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Wode_AddCredit_Activity.this, FindPswdActivity.class);
                startActivity(intent);
            }
        });

        // The keyboard action on the username field only moves focus to the password field and
        // never submits.
        usernameView.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int id, KeyEvent keyEvent) {
                // The action id is compared with the view id R.id.email as well as IME_NULL, so
                // either value counts as the field's own action.
                if (id == R.id.email || id == EditorInfo.IME_NULL) {
                    passwordView.setError(null);
                    passwordView.requestFocus();
                    return true;
                }
                return false;
            }
        });

        // Done, IME_NULL, the R.id.login action id or a hardware Enter key in the password field
        // submits the form.
        passwordView.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int id, KeyEvent keyEvent) {
                if (id == R.id.login || id == EditorInfo.IME_NULL || id == EditorInfo.IME_ACTION_DONE || (keyEvent != null && keyEvent.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                    attemptLogin();
                    return true;
                }
                return false;
            }
        });

        Button btnLogin = (Button) findViewById(R.id.email_sign_in_button);
        btnLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                attemptLogin();
            }
        });
    }

    @Override
    protected void initTitle() {
        super.initTitle();
        ImageView title_label_leftview = (ImageView) findViewById(R.id.title_label_leftview);
        title_label_leftview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        TextView title_label_centerview = (TextView) findViewById(R.id.title_label_centerview);
        title_label_centerview.setText("添加帐号");
        final ImageView title_label_rightview = (ImageView) findViewById(R.id.title_label_rightview);
        // The right icon gets an image and an empty click listener, then is made invisible, so the
        // title bar offers only the back button.
        title_label_rightview.setImageResource(R.mipmap.sousuo);
        title_label_rightview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        title_label_rightview.setVisibility(View.INVISIBLE);
    }

    /**
     * Takes the outcome codes for this screen: 1 means the chat server rejected the token, 2 means
     * the chat connection failed, and any other value, which handleLogin sends as 0, means the
     * account was added.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // The error and focus go to the password field so the user can resubmit straight away.
            if(msg.what == 1){
                new SVProgressHUD(thisActivity).showSuccessWithStatus("重新请求Token");
                passwordView.setError("您需要向 App Server 重新请求一个新的 Token", null);//显示错误信息
                passwordView.requestFocus();//重新获取焦点
            }else if(msg.what == 2){
                new SVProgressHUD(thisActivity).showSuccessWithStatus("连接聊天服务器错误");
                passwordView.setError("连接聊天服务器错误", null);//显示错误信息
                passwordView.requestFocus();//重新获取焦点
            }else{
                // The success toast is shown first, and the follow-up work runs on a delayed
                // runnable.
                new SVProgressHUD(thisActivity).showSuccessWithStatus("添加成功");
                Runnable runnable = new Runnable() {
                    @Override
                    public void run() {
                        //刷新融云用户信息缓存
                        RongIM.getInstance().refreshUserInfoCache(new UserInfo("" + loginUser.getUserId(), loginUser.getName(), Uri.parse(loginUser.getPersonalPhotoMin())));
                        //设置JPush别名和标签
                        Set<String> tags = new HashSet<>();
                        // Tags are a set, so a duplicate value is stored once.
                        tags.add("" + loginUser.getNamespace());
                        String role = "" + loginUser.getRole();
                        // The class adviser role shares the teacher tags; for example, namespace
                        // "ns" and role "classAdviser" give the tags "ns", "ns_teacher" and
                        // "teacher".
                        if(TextUtils.equals(loginUser.getRole(), "classAdviser")) {//如果是班级辅导员归类为老师
                            role = "teacher";
                        }
                        // The class tag is added only when a class id is present; the stored login
                        // JSON that handleLogin just saved is also parsed back into mLogin_object
                        // here.
                        if(!TextUtils.isEmpty(loginUser.getClassId())){
                            tags.add(loginUser.getClassId());//添加班级classId标识
                            //用户的登录信息
                            String loginJson = AppSharedPreferences.getInstance(thisActivity).get("Login");
                            mLogin_object = new Gson().fromJson(loginJson, Object_Login.class);
                        }
                        tags.add(loginUser.getNamespace() + "_" + role);//添加集群标签
                        tags.add(role);//添加角色标示
                        tags.add(ApkUtils.getVersionName(thisActivity));

                        // The push alias is the user id as a string; the result callback is empty,
                        // so a failed registration is not reported.
                        JPushInterface.setAliasAndTags(thisActivity, "" + loginUser.getUserId(), tags, new TagAliasCallback() {
                            @Override
                            public void gotResult(int code, String s, Set<String> set) {
                            }
                        });
                        //通知帐号已变更
                        EventBus.getDefault().post(new Event_ChangeCredit(true));


                        thisActivity.finish();
                    }
                };
                // Waits 500 ms so the success toast is visible before the cache refresh, push
                // registration and finish run.
                new Handler().postDelayed(runnable, 500);

            }
        }
    };


    /**
     * Validates the form, and only if both fields are non-empty disconnects the chat client and
     * sends the login request.
     */
    private void attemptLogin() {
        Cwtools.hideSoftInput(thisActivity, usernameView);
        Cwtools.hideSoftInput(thisActivity, passwordView);

        usernameView.setError(null);
        passwordView.setError(null);

        String username = usernameView.getText().toString();
        String password = passwordView.getText().toString();

        boolean cancel = false;
        View focusView = null;

        // The password is checked before the username, so when both are empty focusView ends on
        // the username field, the first one on the form.
        if (TextUtils.isEmpty(password)) {
            passwordView.setError(getString(R.string.error_invalid_password), null);//显示错误信息
            focusView = passwordView;
            cancel = true;
        }

        if (TextUtils.isEmpty(username)) {
            usernameView.setError(getString(R.string.error_field_required), null);//显示错误信息
            focusView = usernameView;
            cancel = true;
        }

        if (cancel) {
            // There was an error; don't attempt login and focus the first form field with an error.
            focusView.requestFocus();//重新获取焦点
        } else {
            // The chat connection of the current account is dropped before the new login is even
            // sent, and it is not restored here if the login fails.
            RongIM.getInstance().disconnect();//先断开融云的链接
            requestLogin(username, password);
        }
    }

    private void requestLogin(final String username, final String password) {
        // A POST with the form credentials; the request is tagged with this activity and cached
        // under the key "Login" in OkGo's default cache mode.
        OkGo.<Object_Login>post(String.format(Urls.Login))
                .params("username", username)
                .params("password", password)
                .tag(this)
                .cacheKey("Login")
                .cacheMode(CacheMode.DEFAULT)
                .execute(new DialogCallback<Object_Login>(thisActivity, Object_Login.class) {
                    @Override
                    public void onSuccess(Object_Login login, Call call, Response response) {
                        handleLogin(login, call, response);
                    }

                    public void handleLogin(Object_Login login, Call call, Response response) {
                        // A null reply leaves every stored value and the current account unchanged
                        // and only shows a toast.
                        if (login != null) {
                            loginUser = login;
                            Wode_AddCredit_Activity.this.username = username;
                            Wode_AddCredit_Activity.this.password = password;

                            // Overwrites the single-account keys, so from here on the new account
                            // is the app's stored login; the saved list is updated next.
                            AppSharedPreferences.getInstance(thisActivity).set("Login", new Gson().toJson(login));
                            AppSharedPreferences.getInstance(thisActivity).set("UserName", Wode_AddCredit_Activity.this.username);
                            AppSharedPreferences.getInstance(thisActivity).set("PassWord", Wode_AddCredit_Activity.this.password);
                            AppSharedPreferences.getInstance(thisActivity).set("UserID", String.valueOf(login.getUserId()));
                            AppSharedPreferences.getInstance(thisActivity).set("UserRole", String.valueOf(login.getRole()));
                            // 保存切换账号的信息
                            saveLoginInfos(login);
                            // Any value other than 1 or 2 takes the handler's success branch.
                            handler.sendEmptyMessage(0);//切换成功后刷新数据
                        } else {
                            new SVProgressHUD(mContext).showSuccessWithStatus("错误信息!");
                        }
                    }

                    @Override
                    public void onError(Call call, @Nullable Response response, @Nullable Exception error) {
                        // Messages containing "failed" are replaced with a generic no-network
                        // text; an empty message gets the same text.
                        String errorMsg = error.getMessage();
                        if (!TextUtils.isEmpty(errorMsg)) {
                            if (errorMsg.contains("failed")) {
                                errorMsg = "无网络或网络连接失败!";
                            }
                            usernameView.setError(errorMsg, null);//显示错误信息
                            usernameView.requestFocus();//重新获取焦点
                        } else {
                            usernameView.setError("无网络或网络连接失败!", null);//显示错误信息
                            usernameView.requestFocus();//重新获取焦点
                        }
                    }
                });
    }

    /**
     * Keeps the saved-accounts list in most-recent-first order, one entry per stored account, with
     * the account just logged in always at index 0.
     */
    private void saveLoginInfos(Object_Login login) {

        // Each element is a map with a single entry: the login name as key and a value of the form
        // password||=>name||=>role||=>photo.
        List<HashMap<String, String>> list = AppSharedPreferences.getInstance(thisActivity).getArray("LOGIN_INFOS");

        String matchedName = "";

        Boolean isExist = false;
        int index = -1;

        // Every entry is checked and the last match wins, so if several entries match, only that
        // last one is replaced.
        for (int i = 0; i < list.size(); i++) {
            String tmpName = "";
            String tmpPassword = "";
            HashMap<String, String> item = list.get(i);
            // With single-entry maps this loop just takes that entry; with more entries only the
            // last one iterated would be compared.
            for (Map.Entry<String, String> entry : item.entrySet()) {
                tmpName = entry.getKey();
                tmpPassword = entry.getValue();
            }
            // Splits the value on the literal separator, so details[0] is the stored password; for
            // "pw||=>Li||=>teacher||=>img", details[0] is "pw".
            String[] details = tmpPassword.split("\\|\\|=>");
            // Both the name and the stored password must equal the credentials just used; a known
            // name with a different password is not a match, so a new entry is added beside the
            // old one.
            if (TextUtils.equals(username, tmpName) && TextUtils.equals(password, details[0])) {
                isExist = true;
                index = i;
                matchedName = tmpName;
            }
        }

        if (isExist) {
            Map<String, String> map = new HashMap<>();
            // The display name uses the parent name when it is non-empty and otherwise the account
            // name.
            String realName = TextUtils.isEmpty(login.getParentName()) ? login.getName() : login.getParentName();//优先取家长名称
            map.put(matchedName, password + "||=>" + realName + "||=>" + login.getRole() + "||=>" + login.getPersonalPhotoMin());//登录密码||=>姓名||=>角色||=>头像

            // The old record is removed before the new one is inserted, so the index found in the
            // loop is still valid; the list keeps the same length.
            list.remove(index);//删除之前的记录
            list.add(0, (HashMap<String, String>) map);// 始终把当前登录的帐号放到第一个

            AppSharedPreferences.getInstance(thisActivity).setArray("LOGIN_INFOS", list);
        } else {
            Map<String, String> map = new HashMap<>();
            String realName = TextUtils.isEmpty(login.getParentName()) ? login.getName() : login.getParentName();//优先取家长名称
            map.put(username, password + "||=>" + realName + "||=>" + login.getRole() + "||=>" + login.getPersonalPhotoMin());//登录密码||=>姓名||=>角色||=>头像
            // A new account is inserted at the front, so the list grows by one.
            list.add(0, (HashMap<String, String>) map);// 始终把当前登录的帐号放到第一个
            AppSharedPreferences.getInstance(thisActivity).setArray("LOGIN_INFOS", list);
        }

    }

    /**
     * Fetches a chat token for the given user and passes it to connectRongCloud; failures only
     * show a toast.
     */
    private void requestToken(final Object_Login user) {
        // The query is appended to Urls.GetToken, with the user id as an integer and the name and
        // photo inserted unencoded.
        OkGo.<String>get(String.format(Urls.GetToken + "userId=%d&userName=%s&personPhoto=%s", user.getUserId(), user.getName(), user.getPersonalPhotoMin()))
                .tag(this)
                .cacheKey("GetToken")
                .cacheMode(CacheMode.DEFAULT)
                .execute(new JsonCallback<String>(String.class) {
                    @Override
                    public void onSuccess(String token, Call call, Response response) {
                        handleToken(token, call, response);
                    }

                    public void handleToken(String token, Call call, Response response) {
                        // 用获取到的 token 连接融云服务器
                        connectRongCloud(token);
                    }

                    @Override
                    public void onError(Call call, @Nullable Response response, @Nullable Exception e) {
                        super.onError(call, response, e);
                        new SVProgressHUD(mContext).showSuccessWithStatus("网络不通畅,获取不到数据");
                    }
                });
    }

    private void connectRongCloud(String token) {
        // Connects only when running in the process named like the package, so other processes of
        // the app skip the connection and just log both names.
        if (getApplicationInfo().packageName.equals(MyApplication.getCurProcessName(getApplicationContext()))) {
            RongIM.connect(token, new RongIMClient.ConnectCallback() {
                @Override
                public void onSuccess(String s) {
                    Logger.d(logTag, "--onSuccess" + s);
                }

                @Override
                public void onError(RongIMClient.ErrorCode errorCode) {
                    Logger.d(logTag, "--onError" + errorCode);
                    // A connection error is sent to the handler as message 2.
                    handler.sendEmptyMessage(2);
                }

                @Override
                public void onTokenIncorrect() {
                    Logger.d(logTag, "--onTokenIncorrect");
                    // A rejected token is sent to the handler as message 1.
                    handler.sendEmptyMessage(1);
                }
            });
        } else {
            Logger.d(logTag, "--" + getApplicationInfo().packageName + "--" + MyApplication.getCurProcessName(getApplicationContext()));
        }
    }
}
