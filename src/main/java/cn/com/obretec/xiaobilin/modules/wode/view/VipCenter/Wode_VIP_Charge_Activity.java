/*
 * Redeems a VIP recharge card password for a user. onCreate builds the views, attaches the submit
 * handler, and reads the uid, namespace, name and head extras. The handler requires the agreement
 * checkbox, hides the keyboard and passes a non-empty password to chargeVip, which sends
 * namespace, userId and password as a GET through OkGo. Any non-empty response body counts as
 * success: the activity shows a toast, posts Event_WeixinPay with true and closes. An empty body
 * or a request error shows the same failure dialog and reopens the keyboard so the user can try
 * again.
 */
package cn.com.obretec.xiaobilin.modules.wode.view.VipCenter;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;

import cn.com.obretec.xiaobilin.R;
import cn.com.obretec.xiaobilin.base.BaseActivity;
import cn.com.obretec.xiaobilin.callBacks.AbstractDialogCallback;
import cn.com.obretec.xiaobilin.events.Event_WeixinPay;
import cn.com.obretec.xiaobilin.utils.BaseUtils;
import cn.com.obretec.xiaobilin.utils.KeyBoardUtils;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.request.GetRequest;

import okhttp3.Call;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;

public class Wode_VIP_Charge_Activity extends BaseActivity {
    private Button submitButton;
    private EditText passwordEditText;
    private CheckBox agreeCheckBox;
    private String userId, namespace, userName, headUrl;


    private void checkPassword() {
        String password = String.valueOf(passwordEditText.getText());
        // Only a zero-length field stops here and refocuses the input. Whitespace-only text is not
        // empty, so it is sent exactly as typed.
        if (TextUtils.isEmpty(password)) {
            showError("密码不能为空");
            KeyBoardUtils.openKeybord(passwordEditText, thisActivity);
        } else {


            chargeVip(password);
        }
    }


    private void chargeVip(String password) {
        // The password travels as a query parameter, next to the namespace and userId read in
        // initData.
        GetRequest request = OkGo.get("https://www.campus-app.example/memberM/CommonCardInfo_chargeVip.do")                   // 请求方式和请求url;
                .params("namespace", namespace)
                .params("userId", userId)
                .params("password", password);

        request.tag(this) // 请求的 tag, 主要用于取消对应的请求
                .cacheKey("ChargeVip")    // 设置当前请求的缓存key,建议每个不同功能的请求设置一个
                .cacheMode(CacheMode.DEFAULT)    // 缓存模式
                .execute(new AbstractDialogCallback<String>(this, String.class) {
                    @Override
                    public void onSuccess(String data, Call call, Response response) {
                        // The progress dialog held by AbstractDialogCallback is closed before any
                        // result toast or dialog is shown.
                        if (dialog != null) {
                            dialog.dismiss();
                        }
                        // The body's content is not parsed. Any non-empty text the server returns
                        // takes the success branch.
                        if (!TextUtils.isEmpty(data)) {
                            Toast.makeText(Wode_VIP_Charge_Activity.this, "充值成功", Toast.LENGTH_LONG).show();
                            EventBus.getDefault().post(new Event_WeixinPay(true, "", "", ""));

                            finish();
                        } else {
                            showError("抱歉！充值失败！（可能原因：1.输入有误；2.此卡已经被使用;3.vip日期大于充值卡日期）");
                            // The keyboard is reopened on the password field so a corrected code
                            // can be typed at once. The error path below does the same.
                            KeyBoardUtils.openKeybord(passwordEditText, thisActivity);
                        }
                    }

                    @Override
                    public void onError(Call call, @Nullable okhttp3.Response response, @Nullable Exception e) {
                        showError("抱歉！充值失败！（可能原因：1.输入有误；2.此卡已经被使用;3.vip日期大于充值卡日期）");
                        KeyBoardUtils.openKeybord(passwordEditText, thisActivity);
                    }
                });
    }


    /**
     * Runs after initEvent in onCreate. Clicks are only delivered after onCreate returns, so
     * userId and namespace are already set when chargeVip reads them.
     */
    private void initData() {
        userId = getIntent().getStringExtra("uid");
        namespace = getIntent().getStringExtra("namespace");
        userName = getIntent().getStringExtra("name");
        headUrl = getIntent().getStringExtra("head");
    }

    private void initEvent() {
        this.submitButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The agreement must be checked first. If it is unchecked, a short toast appears
                // and no request is made.
                if (!agreeCheckBox.isChecked()) {
                    Toast.makeText(thisActivity, R.string.qxgxxblhyfwxy, Toast.LENGTH_SHORT).show();
                } else {
                    BaseUtils.hideSoftInput(Wode_VIP_Charge_Activity.this, passwordEditText);
                    checkPassword();
                }

            }
        });

    }

    /**
     * Must run before initEvent, because initEvent attaches its listener to the submitButton found
     * here. It also opens the keyboard on the password field as soon as the screen starts.
     */
    private void initView() {
        initTitle();

        agreeCheckBox = (CheckBox) findViewById(R.id.checkBox2);
        this.passwordEditText = ((EditText) findViewById(R.id.content));
        this.submitButton = ((Button) findViewById(R.id.select_btn));
        KeyBoardUtils.openKeybord(passwordEditText, thisActivity);

    }


    /**
     * Shared message dialog. It cannot be cancelled, its OK button only closes it, and the message
     * is indented by four spaces.
     */
    private void showError(String s) {
        new AlertDialog.Builder(thisActivity)
                .setTitle(getString(R.string.tips))
                .setMessage("    " + s)
                .setIcon(android.R.drawable.ic_dialog_alert)
                .setPositiveButton(R.string.qd, new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                })
                .setCancelable(false)
                .show();
    }

    @Override
    protected void initTitle() {
        super.initTitle();
        Toolbar toolbar = findViewById(R.id.toolbar);

        ImageView imageView = findViewById(R.id.title_label_leftview);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The back arrow finishes without posting Event_WeixinPay, unlike a successful
                // charge.
                finish();
            }
        });
        TextView tv_title = findViewById(R.id.title_label_centerview);
        tv_title.setText("会员充值");


        TextView tv_right = findViewById(R.id.title_label_rightview);
        tv_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });

        // The right-hand title view gets an empty listener and stays INVISIBLE, so it receives no
        // taps.
        tv_right.setVisibility(View.INVISIBLE);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wode_vip_charge);

        initView();
        initEvent();
        initData();
    }

}
