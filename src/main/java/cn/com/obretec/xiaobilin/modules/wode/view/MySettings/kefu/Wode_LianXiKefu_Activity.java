/*
 * Shows a contact-us menu with four buttons and sends each tap to its action. onCreate calls
 * initView, which binds the title bar and buttons, before initEvent attaches the listeners, since
 * the listeners are set on those fields. weixinButton copies a fixed account name to the clipboard
 * and confirms with a toast. The other three open screens: the feedback form, the web chat screen
 * Wode_Kefu_Activity, and X5WebView_Activity showing a FAQ page.
 */
package cn.com.obretec.xiaobilin.modules.wode.view.MySettings.kefu;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.obretec.xiaobilin.R;
import cn.com.obretec.xiaobilin.base.BaseActivity;
import cn.com.obretec.xiaobilin.listeners.AbstractOnClickAvoidForceListener;
import cn.com.obretec.xiaobilin.modules.web.X5WebView_Activity;

public class Wode_LianXiKefu_Activity extends BaseActivity {

    private Button weixinButton;//微信
    private Button feedbackButton;//意见反馈
    private Button onlineButton;//在线客服
    private Button faqButton;//常见问题

    @Override
    protected void initTitle() {
        super.initTitle();
        ImageView leftView = findViewById(R.id.title_label_leftview);
        leftView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        TextView titleView = findViewById(R.id.title_label_centerview);
        titleView.setText("我的客服");

        // Here the right title view is an ImageView; its click listener does nothing and the view
        // is hidden.
        ImageView rightView = findViewById(R.id.title_label_rightview);
        rightView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        rightView.setVisibility(View.INVISIBLE);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wode_lian_xi_kefu);
        initView();
        initEvent();
        initData();

    }

    private void initExtra() {

    }

    private void initView() {
        initTitle();
        feedbackButton = (Button) findViewById(R.id.lianxikefu_fankui_btn);
        weixinButton = (Button) findViewById(R.id.lianxikefu_weixin_btn);
        onlineButton = (Button) findViewById(R.id.lianxikefu_zaixian_btn);
        faqButton = (Button) findViewById(R.id.lianxikefu_changjian_btn);
    }

    private void initData() {

    }

    private void initEvent() {
        weixinButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // setText replaces whatever is on the clipboard with the account name, and the
                // toast tells the user it was copied.
                ClipboardManager cm = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                cm.setText("example_official_account");
                Toast.makeText(mContext, R.string.yiweiningfuzhigongzhonghao, Toast.LENGTH_SHORT).show();
            }
        });

        // 意见反馈
        feedbackButton.setOnClickListener(new AbstractOnClickAvoidForceListener() {
            @Override
            public void onClickAvoidForce(View v) {
                startActivity(new Intent(thisActivity, Wode_Yijian_SendYijian_Activity.class));
            }
        });

        // 在线客服
        onlineButton.setOnClickListener(new AbstractOnClickAvoidForceListener() {
            @Override
            public void onClickAvoidForce(View v) {
                // No "bundle" extra is passed, so Wode_Kefu_Activity loads its fixed chat address.
                startActivity(new Intent(thisActivity, Wode_Kefu_Activity.class));
            }
        });

        // 常见问题
        faqButton.setOnClickListener(new AbstractOnClickAvoidForceListener() {
            @Override
            public void onClickAvoidForce(View v) {
                Intent intent = new Intent(thisActivity, X5WebView_Activity.class);
                // The extra keys "URL", "NAME", "HEADER" and "Orientation" must match what
                // X5WebView_Activity reads; "y" and "1" are passed as strings, not as a boolean or
                // an int.
                intent.putExtra("URL", "https://www.school-portal.example/faq/FAQ_commonProblem.html");
                intent.putExtra("NAME", getString(R.string.changjianwenti));
                intent.putExtra("HEADER", "y");
                intent.putExtra("Orientation", "1");
                startActivity(intent);
            }
        });
    }

}
