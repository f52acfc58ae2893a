/*
 * Shows a payment page for one item inside a WebView under a titled header. The item id, user id
 * and namespace come from intent extras and are put into the page URL. The WebView is given the
 * screen height minus 55dp, and every link opens inside it, not in another app.
 */
package cn.com.obretec.xiaobilin.activitys.faxianActivitys;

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
import cn.com.obretec.xiaobilin.activitys.BaseActivity;
import cn.com.obretec.xiaobilin.utils.DensityUtil;
import cn.com.obretec.xiaobilin.utils.Urls;

public class Faxian_jiaofei_detail_Activity extends BaseActivity {

    private WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_faxian_jiaofei_detail);

        Intent intent = getIntent();
        // A missing extra becomes 0 and still goes into the URL unchanged.
        int cid = intent.getIntExtra("cid",0);
        int uid = intent.getIntExtra("uid",0);
        int namespace = intent.getIntExtra("namespace",0);

        initTitle();

        webView = (WebView) findViewById(R.id.maincontent_webview);
        // Shows placeholder text until the real page loads; the same text is loaded again below
        // with an explicit type and encoding.
        webView.loadData("加载中...",null,null);
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setAppCacheEnabled(false);//不开启缓存


        // The cast requires the WebView's parent to be a LinearLayout; any other parent type
        // throws ClassCastException.
        LinearLayout.LayoutParams linearParams =(LinearLayout.LayoutParams) webView.getLayoutParams();
        WindowManager wm = (WindowManager) this.getSystemService(Context.WINDOW_SERVICE);
        int height = wm.getDefaultDisplay().getHeight();

        // Leaves 55dp of screen for other content; e.g. a 1920px-tall display at density 3 gives
        // 1920 - 165 = 1755px.
        linearParams.height = height - DensityUtil.dip2px(this,55);

        webView.setLayoutParams(linearParams);
        // Loading each clicked URL itself and returning true keeps navigation inside this WebView.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }
        });

        webView.loadData("加载中...","text/html","UTF-8");
        String url = Urls.SERVER + "webM/member/trade.html?namespace=" + namespace + "&userId=" + uid + "&id=" + cid;
        webView.loadUrl(url);

    }


    @Override
    protected void initTitle() {
        super.initTitle();

        ImageView title_leftview = (ImageView) findViewById(R.id.title_label_leftview);
        title_leftview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });


        TextView title_centerview = (TextView) findViewById(R.id.title_label_centerview);
        title_centerview.setText("缴费业务");

        final ImageView title_rightview = (ImageView) findViewById(R.id.title_label_rightview);
        title_rightview.setImageResource(R.mipmap.fabu);
        title_rightview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        // The right header icon gets an image and an empty click listener but stays hidden.
        title_rightview.setVisibility(View.INVISIBLE);

    }

}
