/*
 * Shows one payment item's detail as a portal web page inside a WebView. onCreate reads the cid,
 * uid and namespace extras sent by the list screen and shows a "refreshing" placeholder. It then
 * configures the WebView, sets its height to the display height minus DensityUtil.dip2px(this,
 * 55), and loads trade.html with those values as query parameters. Links tapped in the page open
 * in the same WebView.
 */
package cn.com.obretec.xiaobilin.modules.xiaoyuan.view.jiaofei;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.obretec.xiaobilin.R;
import cn.com.obretec.xiaobilin.base.BaseActivity;
import cn.com.obretec.xiaobilin.utils.DensityUtil;

/**
 * 缴费详情界面
 * 参数是： 缴费项的Id(cid) ，用户的userId(uid) 、namespace.
 */
public class Xiaoyuan_jiaofei_detail_Activity extends BaseActivity {
    private WebView webView;

    @Override
    protected void initTitle() {
        super.initTitle();
        //左侧的View
        ImageView leftIV = (ImageView) findViewById(R.id.title_label_leftview);
        // The back icon closes only this screen, returning to the payment list.
        leftIV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        //标题栏文字
        TextView centerTV = (TextView) findViewById(R.id.title_label_centerview);
        centerTV.setText("缴费业务");

        //右侧的View
        ImageView rightIV = (ImageView) findViewById(R.id.title_label_rightview);
        rightIV.setImageResource(R.mipmap.fabu);
        rightIV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        // The right icon and its empty click handler stay invisible.
        rightIV.setVisibility(View.INVISIBLE);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_faxian_jiaofei_detail);
        Intent intent = getIntent();

        // A missing cid reads as 0, which is still sent as id=0 in the page URL.
        int studentId = intent.getIntExtra("cid", 0);
        String userId = intent.getStringExtra("uid");
        String namespace = intent.getStringExtra("namespace");

        initTitle();
        webView = findViewById(R.id.maincontent_webview);
        String titleStr = getResources().getString(R.string.refreshing);
        // Placeholder text stays visible until the real page from loadUrl replaces it.
        webView.loadData(titleStr, null, null);

        WebSettings webSettings = webView.getSettings();
        //允许页面执行Javascript
        webSettings.setJavaScriptEnabled(true);

        webSettings.setAppCacheEnabled(false);
        webSettings.setSavePassword(false);
        webSettings.setAllowFileAccess(false);//禁止webView访问本地文件

        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) webView.getLayoutParams();
        WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        int height = wm.getDefaultDisplay().getHeight();
        // The WebView's height is fixed in pixels from the display height, not left to the layout.
        lp.height = height - DensityUtil.dip2px(this, 55);
        webView.setLayoutParams(lp);

        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Loading the link here and returning true keeps navigation inside this WebView
                // instead of handing the URL to another app.
                view.loadUrl(url);
                return true;
            }
        });

        // The placeholder is loaded again, this time as UTF-8 HTML, before the real request
        // starts.
        webView.loadData(getString(R.string.refreshing), "text/html", "UTF-8");

        String filename = "/webM/member/trade.html";
        // Example: namespace "n1", userId "u7" and cid 5 give
        // .../webM/member/trade.html?namespace=n1&userId=u7&id=5.
        String url = "https://www.school-portal.example" + filename +
                "?namespace=" + namespace +
                "&userId=" + userId +
                "&id=" + studentId;

        webView.loadUrl(url);
    }
}
