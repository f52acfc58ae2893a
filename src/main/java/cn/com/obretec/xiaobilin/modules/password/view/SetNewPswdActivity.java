/*
 * Lets a user change a password by entering the old, new and confirmation values. onCreate picks
 * the phone and an optional modifyUserId, onResume closes the screen when no phone was found, and
 * initView wires watchers that restyle the submit button plus toggles that show or hide each
 * field. On submit, onClick checks the inputs in a fixed order, encrypts each value with Des3 and
 * URL-encodes it, then sends a GET through OkGo. A non-empty reply clears the stored "PassWord"
 * preference, posts a sticky Event_NewPassword and closes the screen after one second.
 */
package cn.com.obretec.xiaobilin.modules.password.view;

import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import cn.com.obretec.xiaobilin.R;
import cn.com.obretec.xiaobilin.base.BaseActivity;
import cn.com.obretec.xiaobilin.base.HttpJsonException;
import cn.com.obretec.xiaobilin.base.UserInfoByTokenService;
import cn.com.obretec.xiaobilin.callBacks.AbstractJsonCallback;
import cn.com.obretec.xiaobilin.events.Event_NewPassword;
import cn.com.obretec.xiaobilin.events.Event_QinZiAccout;
import cn.com.obretec.xiaobilin.listeners.AbstractOnClickAvoidForceListener;
import cn.com.obretec.xiaobilin.modules.wode.model.Model_QinZiAccoutList;
import cn.com.obretec.xiaobilin.utils.AppSharedPreferences;
import cn.com.obretec.xiaobilin.utils.BaseUtils;
import cn.com.obretec.xiaobilin.utils.Des3;
import cn.com.obretec.xiaobilin.utils.StringUtils;
import cn.com.obretec.xiaobilin.utils.Urls;
import cn.com.obretec.xiaobilin.v2.manager.XBLV2Manager;

import com.bigkoo.svprogresshud.SVProgressHUD;
import com.blankj.utilcode.util.ToastUtils;
import com.google.android.material.textfield.TextInputEditText;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;

import okhttp3.Call;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 密码设置
 * */
public class SetNewPswdActivity extends BaseActivity implements View.OnClickListener {

    private SVProgressHUD progressHud;
    /**
     * Filled only by the sticky Event_QinZiAccout subscriber; onCreate reads it to choose where
     * the phone comes from.
     */
    private Model_QinZiAccoutList accountInfo;
    /**
     * Used only as a presence check in onResume; it is never sent with the request.
     */
    private String phone;


    private TextInputEditText oldPasswordEdit;
    private TextInputEditText newPasswordEdit;
    private TextInputEditText confirmPasswordEdit;

    private TextView submitButton;

    private ImageView oldPwdToggle;
    private ImageView newPwdToggle;
    private ImageView confirmPwdToggle;
    /**
     * When non-empty, the request targets this user id instead of the logged-in user's.
     */
    private String modifyUserId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set_newpswd);
        // If no account event has been delivered by now, falls back to the registered user name of
        // the token user.
        if (accountInfo == null) {
            phone = UserInfoByTokenService.getUserInfo().getRegUserName();
        } else {
            phone = accountInfo.getPhone();
        }
        if (getIntent() != null) {
            // Only a non-null extra is copied, so without it the field stays null and the URL uses
            // the current user id.
            if (getIntent().getStringExtra("modifyUserId") != null) {
                modifyUserId = getIntent().getStringExtra("modifyUserId");
            }
        }
        progressHud = new SVProgressHUD(this);
        initView();
    }

    /**
     * Being sticky, the last posted event is delivered when this subscriber registers, even if it
     * was posted earlier.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onQinZiAccoutEvent(Event_QinZiAccout event) {
        accountInfo = event.getData();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so an empty phone shows the sjyc toast and ends the screen before
        // any input.
        if (TextUtils.isEmpty(phone)) {
            Toast.makeText(this, getString(R.string.sjyc), Toast.LENGTH_SHORT).show();
            finish();
        }
    }

    private void initView() {
        initTitle();

        oldPasswordEdit = findViewById(R.id.getpsd_padold);
        newPasswordEdit = findViewById(R.id.getpsd_pad);
        confirmPasswordEdit = findViewById(R.id.getpsd_psd2);
        submitButton = findViewById(R.id.getpsd_submit);
        submitButton.setOnClickListener(this);

        // All three watchers call checkContentForFinishBtn after each edit, so the button style
        // follows any field.
        oldPasswordEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                checkContentForFinishBtn();
            }
        });
        newPasswordEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                checkContentForFinishBtn();
            }
        });
        confirmPasswordEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                checkContentForFinishBtn();
            }
        });

        oldPwdToggle = findViewById(R.id.iv_pd_ctrl1);
        // Tag 0 means hidden and 1 means visible; the handlers cast the tag to int, so it has to
        // be set before the first click or unboxing a null tag would throw.
        oldPwdToggle.setTag(0);
        newPwdToggle = findViewById(R.id.iv_pd_ctrl2);
        newPwdToggle.setTag(0);
        confirmPwdToggle = findViewById(R.id.iv_pd_ctrl3);
        confirmPwdToggle.setTag(0);

        oldPwdToggle.setOnClickListener(new AbstractOnClickAvoidForceListener() {
            @Override
            public void onClickAvoidForce(View v) {
                // From 0 it switches to a visible-password input type with the pd_hide icon,
                // otherwise back to a masked type with pd_show; setInputType replaces the whole
                // flag set.
                if ((int) oldPwdToggle.getTag() == 0) {
                    oldPwdToggle.setImageResource(R.mipmap.pd_hide);
                    oldPasswordEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                    oldPwdToggle.setTag(1);
                } else {
                    oldPwdToggle.setImageResource(R.mipmap.pd_show);
                    oldPasswordEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                    oldPwdToggle.setTag(0);
                }
            }
        });

        newPwdToggle.setOnClickListener(new AbstractOnClickAvoidForceListener() {
            @Override
            public void onClickAvoidForce(View v) {
                if ((int) newPwdToggle.getTag() == 0) {
                    newPwdToggle.setImageResource(R.mipmap.pd_hide);
                    newPasswordEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                    newPwdToggle.setTag(1);
                } else {
                    newPwdToggle.setImageResource(R.mipmap.pd_show);
                    newPasswordEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                    newPwdToggle.setTag(0);
                }
            }
        });

        confirmPwdToggle.setOnClickListener(new AbstractOnClickAvoidForceListener() {
            @Override
            public void onClickAvoidForce(View v) {
                if ((int) confirmPwdToggle.getTag() == 0) {
                    confirmPwdToggle.setImageResource(R.mipmap.pd_hide);
                    confirmPasswordEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                    confirmPwdToggle.setTag(1);
                } else {
                    confirmPwdToggle.setImageResource(R.mipmap.pd_show);
                    confirmPasswordEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                    confirmPwdToggle.setTag(0);
                }
            }
        });
    }

    /**
     * Checks old, new and confirm in turn; the first empty one applies the disabled background and
     * returns, and only when all are filled does it apply the enabled one. Only the background
     * changes: clicks still reach onClick, which does its own checks. Any exception is swallowed,
     * leaving the previous background.
     */
    private void checkContentForFinishBtn() {
        try {
            boolean check = BaseUtils.isEmpty(oldPasswordEdit.getText().toString());
            if (check) {
                submitButton.setBackgroundResource(R.drawable.register_next_bg_disable);
                return;
            }
            check = BaseUtils.isEmpty(newPasswordEdit.getText().toString());
            if (check) {
                submitButton.setBackgroundResource(R.drawable.register_next_bg_disable);
                return;
            }
            check = BaseUtils.isEmpty(confirmPasswordEdit.getText().toString());
            if (check) {
                submitButton.setBackgroundResource(R.drawable.register_next_bg_disable);
                return;
            }
            submitButton.setBackgroundResource(R.drawable.register_next_bg_enable);
        } catch (Exception e) {
            //skip
        }
    }

    private EditText getNewPasswordEdit() {
        return newPasswordEdit;
    }

    private EditText getConfirmPasswordEdit() {
        return confirmPasswordEdit;
    }

    private EditText getOldPasswordEdit() {
        return oldPasswordEdit;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.getpsd_submit:
                // Hides the keyboard for each field before the checks.
                BaseUtils.hideSoftInput(this, getNewPasswordEdit());
                BaseUtils.hideSoftInput(this, getOldPasswordEdit());
                BaseUtils.hideSoftInput(this, getConfirmPasswordEdit());
                String oldPassword = getOldPasswordEdit().getText().toString();
                String newPassword = getNewPasswordEdit().getText().toString();
                String confirmPassword = getConfirmPasswordEdit().getText().toString();
                // Checks run in order: old not empty, new not empty, new equals confirm, old
                // differs, length at least 6, then checkPwdValid. The first failure shows an error
                // HUD, focuses a field and returns without sending.
                if (TextUtils.isEmpty(oldPassword)) {
                    new SVProgressHUD(this).showErrorWithStatus(getString(R.string.ymmbnwk));
                    // Focusable flags are set first because requestFocus has no effect on a view
                    // that cannot take focus.
                    getOldPasswordEdit().setFocusable(true);
                    getOldPasswordEdit().setFocusableInTouchMode(true);
                    getOldPasswordEdit().requestFocus();
                    getOldPasswordEdit().findFocus();
                    return;
                }

                if (TextUtils.isEmpty(newPassword)) {
                    new SVProgressHUD(this).showErrorWithStatus(getString(R.string.xmmbnwkcxsr));
                    getNewPasswordEdit().setFocusable(true);
                    getNewPasswordEdit().setFocusableInTouchMode(true);
                    getNewPasswordEdit().requestFocus();
                    getNewPasswordEdit().findFocus();
                    return;
                }
                // TextUtils.equals also fails when confirm is empty and new is not, e.g. "abc123"
                // against "".
                if (!TextUtils.equals(newPassword, confirmPassword)) {
                    new SVProgressHUD(this).showErrorWithStatus(getString(R.string.lcxmmbyzqcxsr));
                    getConfirmPasswordEdit().setFocusable(true);
                    getConfirmPasswordEdit().setFocusableInTouchMode(true);
                    getConfirmPasswordEdit().requestFocus();
                    getConfirmPasswordEdit().findFocus();
                    return;
                }

                // After the check above new equals confirm, so comparing old with confirm rejects
                // reusing the old password; focus goes to the new field.
                if (TextUtils.equals(oldPassword, confirmPassword)) {
                    new SVProgressHUD(this).showErrorWithStatus(getString(R.string.xmmbnhymmyzqcxsr));
                    getNewPasswordEdit().setFocusable(true);
                    getNewPasswordEdit().setFocusableInTouchMode(true);
                    getNewPasswordEdit().requestFocus();
                    getNewPasswordEdit().findFocus();
                    return;
                }

                // Equal to the new password's length at this point: "abc12" (5) is rejected,
                // "abc123" (6) goes on to checkPwdValid.
                if (confirmPassword.length() < 6) {
                    new SVProgressHUD(this).showErrorWithStatus(getString(R.string.xmmbnsylw));
                    getNewPasswordEdit().setFocusable(true);
                    getNewPasswordEdit().setFocusableInTouchMode(true);
                    getNewPasswordEdit().requestFocus();
                    getNewPasswordEdit().findFocus();
                    return;
                }
                // Last gate, delegated to XBLV2Manager on the new password.
                if (!XBLV2Manager.getInstance().checkPwdValid(newPassword)) {
                    new SVProgressHUD(this).showErrorWithStatus(getString(R.string.aiclass_modify_pwd_new_no_valid_error));
                    getNewPasswordEdit().setFocusable(true);
                    getNewPasswordEdit().setFocusableInTouchMode(true);
                    getNewPasswordEdit().requestFocus();
                    getNewPasswordEdit().findFocus();
                    return;
                }

                // All three values use the same key, each Des3-encrypted and then URL-encoded so
                // the ciphertext can sit in a query string.
                String desKey = "DES3_KEY_PLACEHOLDER";
                String encodedOld;
                String encodedNew;
                String encodedConfirm;
                try {
                    encodedOld = Des3.encode(oldPassword, desKey);
                    encodedNew = Des3.encode(newPassword, desKey);
                    encodedConfirm = Des3.encode(confirmPassword, desKey);
                    encodedOld = Urls.encoder(encodedOld);
                    encodedNew = Urls.encoder(encodedNew);
                    encodedConfirm = Urls.encoder(encodedConfirm);
                } catch (Exception ex) {
                    ex.printStackTrace();
                    Toast.makeText(mContext, getString(R.string.sjyc), Toast.LENGTH_SHORT).show();
                    return;
                }

                // The target is modifyUserId when non-empty, else the logged-in user; the encoded
                // values go as password, password1 and password2.
                String currentUserId = mLogin_object.getUserId();
                String url = String.format("https://www.app.example/startM/StartRegisterUser_setPasswordByUserId.do?userId=%s&password=%s" +
                                "&password1=%s&password2=%s", (!StringUtils.isEmpty(modifyUserId) ? modifyUserId : currentUserId)
                        , encodedOld, encodedNew, encodedConfirm);

                // Tagged with this activity and cached under "SetPassword" with CacheMode.DEFAULT.
                OkGo.get(url).tag(this).cacheKey("SetPassword").cacheMode(CacheMode.DEFAULT).execute(new AbstractJsonCallback<String>(String.class) {
                    @Override
                    protected void onFailed(HttpJsonException e) {
                        // After the parent's handling, shows the server's result message as a
                        // short toast.
                        super.onFailed(e);
                        ToastUtils.showShort(e.getResultMessage());
                    }

                    @Override
                    public void onSuccess(String data, Call call, Response response) {

                        // Success needs a non-empty body; an empty one shows "Network Error" and
                        // the screen stays open.
                        if (!TextUtils.isEmpty(data)) {
                            progressHud.showSuccessWithStatus(getString(R.string.xgcg));
                            // The 1000 ms delay lets the success HUD show before the screen
                            // closes; the Handler binds to the looper of the thread running
                            // onSuccess.
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    // Clears the stored "PassWord" value, then posts a sticky
                                    // event so subscribers that register later still see the
                                    // change.
                                    AppSharedPreferences.getInstance(SetNewPswdActivity.this).set("PassWord", "");
                                    EventBus.getDefault().postSticky(new Event_NewPassword(true));
                                    SetNewPswdActivity.this.finish();
                                }
                            }, 1000);
                        } else {
                            progressHud.showErrorWithStatus("Network Error");
                        }
                    }
                });


                break;
            default:
                break;
        }
    }

    @Override
    protected void initTitle() {
        // The back arrow finishes the screen; the right view gets an empty listener and is hidden,
        // keeping its space in the layout.
        super.initTitle();
        Toolbar toolbar = findViewById(R.id.toolbar);

        ImageView ivBack = findViewById(R.id.title_label_leftview);

        ivBack.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                SetNewPswdActivity.this.finish();
            }
        });
        TextView titleView = findViewById(R.id.title_label_centerview);
        titleView.setText(R.string.setnewpassword);
        ImageView rightView = findViewById(R.id.title_label_rightview);
        rightView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
            }
        });
        rightView.setVisibility(View.INVISIBLE);
    }
}
