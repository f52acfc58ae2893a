/*
 * Opens the server's VIP purchase page in a Tencent X5 WebView for the user id and namespace
 * passed in the intent, and keeps all navigation inside that view. A link using either app scheme
 * is the page's signal to return, so the activity closes. While the page has history, the back key
 * asks for confirmation and then closes the whole screen instead of stepping back one page.
 */
package cn.com.obretec.xiaobilin.activitys.wodeActivitys;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import androidx.appcompat.app.AlertDialog;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.obretec.xiaobilin.R;
import cn.com.obretec.xiaobilin.activitys.BaseActivity;
import cn.com.obretec.xiaobilin.utils.Urls;

import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

public class Wode_VIP_ChargeOnline_Activity extends BaseActivity {

    private WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wode_vip_chargeonline);

        Intent intent = getIntent();
        // Missing extras fall back to 0, which is then sent in the page URL unchanged.
        int uid = intent.getIntExtra("uid", 0);
        int namespace = intent.getIntExtra("namespace", 0);
        initTitle();
        webView = (WebView) findViewById(R.id.maincontent_webview);

        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setAppCacheEnabled(false);

        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Matching is by substring anywhere in the URL. Returning true for every URL means
                // no link is ever passed on to another app; everything else loads in this same
                // view.
                if (url.contains("cn.com.obretec.xiaobilin://") || url.contains("cn.com.obretec.iedu.longgang://")) {
                    finish();
                } else {
                    view.loadUrl(url);
                }
                return true;
            }
        });
        String url = Urls.SERVER + "webM/member/purchaseVip.html?namespace=" + namespace + "&userId=" + uid;
        webView.loadUrl(url);
    }

    @Override
    protected void initTitle() {
        ImageView leftImageView = (ImageView) findViewById(R.id.title_label_leftview);
        leftImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        TextView label = (TextView) findViewById(R.id.title_label_centerview);
        label.setText("会员在线支付");

        ImageView title_label_rightview = (ImageView) findViewById(R.id.title_label_rightview);
        title_label_rightview.setImageResource(R.mipmap.fabu);
        title_label_rightview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });
        title_label_rightview.setVisibility(View.INVISIBLE);

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Without web history the key takes the default path, which closes the activity at once
        // without a dialog.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && webView.canGoBack()) {
            new AlertDialog.Builder(this).setTitle("温馨提示")
                    .setMessage("您确定退出吗?")
                    .setIcon(android.R.drawable.ic_dialog_info).setPositiveButton("确定", new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    finish();
                }
            }).setNegativeButton(
                    "取消", null).setCancelable(false).show();

            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
