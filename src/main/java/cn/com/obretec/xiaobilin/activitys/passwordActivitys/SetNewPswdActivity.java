/*
 * Changes the password of the logged-in user. The account name and the stored password are read
 * from AppSharedPreferences on create, and the screen closes on resume if the name is empty. On
 * submit, the three fields are checked in a fixed order against each other and against the stored
 * password; only when all checks pass is a single request sent. On success, the stored password is
 * cleared after one second and a sticky Event_NewPassword is posted before the screen closes, so
 * other screens can see that a fresh login is needed.
 */
package cn.com.obretec.xiaobilin.activitys.passwordActivitys;

import android.os.Bundle;
import android.os.Handler;
import androidx.appcompat.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.obretec.xiaobilin.R;
import cn.com.obretec.xiaobilin.activitys.BaseActivity;
import cn.com.obretec.xiaobilin.callBacks.DialogCallback;
import cn.com.obretec.xiaobilin.events.Event_NewPassword;
import cn.com.obretec.xiaobilin.utils.AppSharedPreferences;
import cn.com.obretec.xiaobilin.utils.Cwtools;
import cn.com.obretec.xiaobilin.utils.Urls;

import com.bigkoo.svprogresshud.SVProgressHUD;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;

import java.io.UnsupportedEncodingException;

import okhttp3.Call;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;

//修改密码页面
public class SetNewPswdActivity extends BaseActivity implements View.OnClickListener {

    private SVProgressHUD progressHud;
    /**
     * Both values are read from preferences in onCreate. oldPassword here is the stored value,
     * which setNewPassword compares against what the user types.
     */
    private String userName, oldPassword;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set_newpswd);
        userName = AppSharedPreferences.getInstance(this).get("UserName");
        oldPassword = AppSharedPreferences.getInstance(this).get("PassWord");
        progressHud = new SVProgressHUD(this);
        initViews();
    }

    @Override
    public void onResume() {
        super.onResume();
        // onResume always follows onCreate, so a missing user name closes the screen before any
        // submit can happen.
        if (TextUtils.isEmpty(userName)) {
            Toast.makeText(this,"数据异常,请重试!", Toast.LENGTH_SHORT).show();
            finish();
        }
    }

    private void initViews() {
        initTitle();
        findViewById(R.id.getpsd_submit).setOnClickListener(this);
    }

    @Override
    protected void initTitle() {
        super.initTitle();
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);

        ImageView leftView = (ImageView) findViewById(R.id.title_label_leftview);
        leftView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        TextView titleView = (TextView) findViewById(R.id.title_label_centerview);
        titleView.setText("设置新密码");
        ImageView rightView = (ImageView) findViewById(R.id.title_label_rightview);
        rightView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        rightView.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.getpsd_submit:
                //修改密码...
                setNewPassword();
                break;
        }
    }

    //修改密码请求
    private void setNewPassword() {

        // The keyboard is hidden for all three fields because any of them may hold focus.
        Cwtools.hideSoftInput(this, getNewPasswordEdit());
        Cwtools.hideSoftInput(this, getOldPasswordEdit());
        Cwtools.hideSoftInput(this, getConfirmPasswordEdit());

        // This local shadows the field of the same name: the local holds the typed old password,
        // while this.oldPassword holds the stored one.
        String oldPassword = String.valueOf(getOldPasswordEdit().getText());
        String password = String.valueOf(getNewPasswordEdit().getText());
        String password2 = String.valueOf(getConfirmPasswordEdit().getText());
        String encodedOldPassword;
        try {

            // Only the encoded old password is sent. The raw local value is kept so it can be
            // compared with the stored one below.
            encodedOldPassword = Urls.encoder(oldPassword);

            password = Urls.encoder(password);
            password2 = Urls.encoder(password2);

        } catch (UnsupportedEncodingException e) {
            // If encoding throws, the user sees a toast and nothing is sent.
            e.printStackTrace();
            Toast.makeText(mContext, "密码输入异常!", Toast.LENGTH_SHORT).show();
            return;
        }

        // Checks run in this order and stop at the first failure: the old password matches the
        // stored one, the new one is not empty, both new entries are equal, the new one differs
        // from the old, and the new one is at least six long. Each failure shows an error HUD and
        // moves focus to the field at fault.
        if (!TextUtils.equals(oldPassword,this.oldPassword)) {
            new SVProgressHUD(this).showErrorWithStatus("原密码错误,请重新输入!");
            getOldPasswordEdit().setFocusable(true);
            // setFocusable alone does not move focus; making the field focusable in touch mode and
            // calling requestFocus is what places the cursor there.
            getOldPasswordEdit().setFocusableInTouchMode(true);
            getOldPasswordEdit().requestFocus();
            getOldPasswordEdit().findFocus();
            return;
        }
        if (TextUtils.isEmpty(password)) {
            new SVProgressHUD(this).showErrorWithStatus("新密码不能为空,重新输入!");
            getNewPasswordEdit().setFocusable(true);
            getNewPasswordEdit().setFocusableInTouchMode(true);
            getNewPasswordEdit().requestFocus();
            getNewPasswordEdit().findFocus();
            return;
        }
        if (!TextUtils.equals(password,password2)) {
            new SVProgressHUD(this).showErrorWithStatus("两次新密码不一致,请重新输入!");
            getConfirmPasswordEdit().setFocusable(true);
            getConfirmPasswordEdit().setFocusableInTouchMode(true);
            getConfirmPasswordEdit().requestFocus();
            getConfirmPasswordEdit().findFocus();
            return;
        }
        // Compares the raw typed old password with the confirmation value after it has passed
        // through Urls.encoder.
        if (TextUtils.equals(oldPassword,password2)) {
            new SVProgressHUD(this).showErrorWithStatus("新密码不能和原密码一致,请重新输入!");
            getNewPasswordEdit().setFocusable(true);
            getNewPasswordEdit().setFocusableInTouchMode(true);
            getNewPasswordEdit().requestFocus();
            getNewPasswordEdit().findFocus();
            return;
        }
        // Length is measured on the value returned by Urls.encoder. Because the two new entries
        // were already checked to be equal, checking password2 covers both.
        if (password2.length() < 6) {
            new SVProgressHUD(this).showErrorWithStatus("新密码不能少于六位!");
            getNewPasswordEdit().setFocusable(true);
            getNewPasswordEdit().setFocusableInTouchMode(true);
            getNewPasswordEdit().requestFocus();
            getNewPasswordEdit().findFocus();
            return;
        }

        // The query carries username from preferences, password as the encoded old password, and
        // password1 and password2 as the two encoded new entries.
        String setPasswordUrl = String.format(Urls.SetPassword + "username=%s&password=%s&password1=%s&password2=%s",userName,encodedOldPassword,password,password2);
        OkGo.<String>get(setPasswordUrl).tag(this)
                .cacheKey("SetPassword")
                .cacheMode(CacheMode.DEFAULT)
                .execute(new DialogCallback<String>(SetNewPswdActivity.this, String.class) {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        handleSetPasswordResult(s,call,response);
                    }

                    public void handleSetPasswordResult(String s, Call call, Response response) {
                        // Any non-empty body counts as success. An empty body shows a network
                        // error and leaves the user here to retry.
                        if (!TextUtils.isEmpty(s)) {
                            progressHud.showSuccessWithStatus("修改成功,请重新登录!");
                            // The one-second delay keeps the success HUD visible before the screen
                            // closes.
                            new Handler().postDelayed(new Runnable() {
                                // The stored password becomes an empty string. The event is posted
                                // as sticky, so a subscriber that registers after this screen
                                // closes still receives it.
                                @Override
                                public void run() {
                                    //将本地密码变为空
                                    AppSharedPreferences.getInstance(SetNewPswdActivity.this).set("PassWord","");
                                    //发送新密码事件
                                    EventBus.getDefault().postSticky(new Event_NewPassword(true));
                                    //关闭页面，退回上个页面
                                    finish();
                                }
                            },1000);
                        } else {
                            progressHud.showErrorWithStatus("网络异常,请重试!");
                        }
                    }
                });
    }

    /**
     * The view is looked up on every call rather than cached; each validation branch calls this
     * several times.
     */
    private EditText getOldPasswordEdit() {
        return (EditText) findViewById(R.id.getpsd_padold);
    }

    private EditText getNewPasswordEdit() {
        return (EditText) findViewById(R.id.getpsd_pad);
    }

    private EditText getConfirmPasswordEdit() {
        return (EditText) findViewById(R.id.getpsd_psd2);
    }
}
