/*
 * Redeems a VIP charge card: the typed card password is sent with the stored user id and namespace
 * to the ChargeVip endpoint. An empty field never reaches the network; it gets an alert and the
 * keyboard comes back. A non-empty response body counts as success and closes the screen,
 * returning to the VIP screen, whose onResume refresh then reloads the status. An empty body or a
 * request error leaves the user here with the keyboard reopened for another try.
 */
package cn.com.obretec.xiaobilin.activitys.wodeActivitys;

import android.content.DialogInterface;
import android.os.Bundle;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.obretec.xiaobilin.R;
import cn.com.obretec.xiaobilin.activitys.BaseActivity;
import cn.com.obretec.xiaobilin.callBacks.DialogCallback;
import cn.com.obretec.xiaobilin.utils.Cwtools;
import cn.com.obretec.xiaobilin.utils.KeyBoardUtils;
import cn.com.obretec.xiaobilin.utils.Urls;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.request.GetRequest;

import okhttp3.Call;
import okhttp3.Response;

public class Wode_VIP_Charge_Activity extends BaseActivity {

    private EditText passwordEditText;
    private Button selectButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wode_vip_charge);
        initViews();
        setListeners();
    }

    private void setListeners() {
        selectButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hides the keyboard before submitting; every failure path below opens it again.
                Cwtools.hideSoftInput(Wode_VIP_Charge_Activity.this, passwordEditText);
                submitCharge();
            }
        });
    }

    private void submitCharge() {
        // Whitespace is not trimmed, so a field holding only spaces passes the empty check and is
        // sent.
        String password = String.valueOf(passwordEditText.getText());//密码
        //判空操作
        if (TextUtils.isEmpty(password)) {
            showAlert("密码错误,请重新输入!");
            KeyBoardUtils.openKeybord(passwordEditText, thisActivity);
        } else {
            requestCharge(password);
        }
    }

    private void showAlert(String message) {
        // Not cancelable, so the user must press the button to dismiss it; the button does nothing
        // else. The message gets four leading spaces as an indent.
        new AlertDialog.Builder(this)
                .setTitle("系统消息")
                .setMessage("    " + message)
                .setIcon(android.R.drawable.ic_dialog_alert)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                })
                .setCancelable(false)
                .show();
    }

    private void initViews() {
        initTitle();

        passwordEditText = (EditText) findViewById(R.id.content);
        selectButton = (Button) findViewById(R.id.select_btn);
        // Opens the keyboard on the password field as soon as the screen is built.
        KeyBoardUtils.openKeybord(passwordEditText, thisActivity);
    }

    @Override
    protected void initTitle() {
        super.initTitle();
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        ImageView leftImageView = (ImageView) findViewById(R.id.title_label_leftview);
        leftImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        TextView label = (TextView) findViewById(R.id.title_label_centerview);
        label.setText("会员充值");
        TextView title_label_rightview = (TextView) findViewById(R.id.title_label_rightview);
        title_label_rightview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });
        title_label_rightview.setVisibility(View.INVISIBLE);
    }

    private void requestCharge(String password) {
        // The template takes two %d values and one %s, so getNamespace and getUserId must return
        // integer types or String.format throws before any request is made.
        GetRequest request =
                OkGo.get(String.format(Urls.ChargeVip + "namespace=%d&userId=%d&password=%s",
                        mLogin_object.getNamespace(),
                        mLogin_object.getUserId(),
                        password))
                .tag(this)
                .cacheKey("ChargeVip")
                .cacheMode(CacheMode.DEFAULT);

        // DialogCallback receives the activity, and the request is tagged with the same activity
        // so it can be looked up by that tag.
        request.execute(new DialogCallback<String>(this, String.class) {

            @Override
            public void onSuccess(String info, Call call, Response response) {
                handleChargeResult(info, call, response);
            }

            public void handleChargeResult(String info, Call call, Response response) {
                //充值成功 or 失败
                if (!TextUtils.isEmpty(info)) {
                    Toast.makeText(Wode_VIP_Charge_Activity.this, "充值成功", Toast.LENGTH_LONG).show();
                    finish();
                } else {
                    showAlert("抱歉！充值失败！（可能原因：1.输入有误；2.此卡已经被使用;3.vip日期大于充值卡日期）");
                    KeyBoardUtils.openKeybord(passwordEditText, thisActivity);
                }

            }

            @Override
            public void onError(Call call, @Nullable Response response, @Nullable Exception e) {
                // Keeps the callback's own error handling, then reopens the keyboard so the user
                // can retype.
                super.onError(call, response, e);
                KeyBoardUtils.openKeybord(passwordEditText, thisActivity);
            }
        });
    }
}
