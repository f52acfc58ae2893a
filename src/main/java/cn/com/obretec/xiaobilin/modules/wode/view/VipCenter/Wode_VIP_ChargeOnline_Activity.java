/*
 * Shows a server-hosted VIP purchase page in a WebView and turns some of the page's navigations
 * into app actions. onCreate reads the uid and namespace extras and builds the page URL from the
 * saved "SERVERS" base, or a built-in host when none is saved. It then loads the page, and a
 * WebViewClient intercepts every navigation. App-scheme URLs and a confirmed back press both post
 * an Event_WeixinPay built with true and close the screen. Alipay URLs go to an external activity
 * when one can resolve them, and all other URLs stay inside the WebView.
 */
package cn.com.obretec.xiaobilin.modules.wode.view.VipCenter;

import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import cn.com.obretec.xiaobilin.R;
import cn.com.obretec.xiaobilin.base.BaseActivity;
import cn.com.obretec.xiaobilin.events.Event_WeixinPay;
import cn.com.obretec.xiaobilin.utils.AppSharedPreferences;

import org.greenrobot.eventbus.EventBus;

public class Wode_VIP_ChargeOnline_Activity extends BaseActivity {
    private WebView webView;
    private String userId;
    private String namespace;

    /**
     * Resolves a VIEW intent for the alipays scheme against the package manager. It returns true
     * only when some installed activity can handle it, so the interceptor never calls
     * startActivity for a URL that has no handler.
     */
    public static boolean checkAliPayInstalled(Context context) {

        Uri uri = Uri.parse("alipays://platformapi/startApp");
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        ComponentName componentName = intent.resolveActivity(context.getPackageManager());
        return componentName != null;
    }

    @Override
    protected void initTitle() {
        ImageView imageView = findViewById(R.id.title_label_leftview);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The event is posted before finish so its listeners hear about this exit. The
                // same event is posted on every exit path that goes through this activity's own
                // handlers.
                EventBus.getDefault().post(new Event_WeixinPay(true, "", "", ""));

                finish();
            }
        });
        TextView tv_title = findViewById(R.id.title_label_centerview);
        tv_title.setText(R.string.hyzxzf);


        ImageView imageView2 = (ImageView) findViewById(R.id.title_label_rightview);
        imageView2.setImageResource(R.mipmap.fabu);
        imageView2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });
        // The right-hand title image gets an icon and an empty listener but stays INVISIBLE, so it
        // takes up layout space and receives no taps.
        imageView2.setVisibility(View.INVISIBLE);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wode_vip_chargeonline);
        // Both extras are concatenated as-is into the query string below. A missing extra
        // therefore becomes the text "null" in the URL.
        userId = getIntent().getStringExtra("uid");
        namespace = getIntent().getStringExtra("namespace");


        initTitle();

        webView = (WebView) findViewById(R.id.maincontent_webview);
        WebSettings webSettings = webView.getSettings();
        //启用js功能
        webSettings.setJavaScriptEnabled(true);
        webSettings.setAppCacheEnabled(false);
        webSettings.setAllowFileAccess(false);
        webSettings.setSavePassword(false);
        // Every branch returns true, so the WebView never navigates by itself. Ordinary links are
        // reloaded explicitly through loadUrl. The checks are substring matches tried in order:
        // the app schemes first, then Alipay.
        webView.setWebViewClient(new WebViewClient() {

            @Override
            public boolean shouldOverrideUrlLoading(final WebView view, String url) {
                if (url.contains("cn.com.obretec.xiaobilin://") || url.contains("cn.com.obretec.iedu.longgang://")) {
                    EventBus.getDefault().post(new Event_WeixinPay(true, "", "", ""));

                    finish();
                } else if (url.contains("alipays://platformapi")) {
                    // When no Alipay handler resolves, the URL is dropped and the page stays where
                    // it was.
                    if (checkAliPayInstalled(thisActivity)) {
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        startActivity(intent);
                    }
                } else {
                    view.loadUrl(url);
                }

                return true;
            }
        });

        // The base URL comes from the "SERVERS" preference. A null or empty value falls back to
        // the built-in host.
        String urlSp = AppSharedPreferences.getInstance(getApplicationContext()).get("SERVERS");

        if (urlSp == null || TextUtils.isEmpty(urlSp)) {
            urlSp = "https://www.campus-app.example/";
        }
        String path = urlSp + "/webM/member/purchaseVip.html?namespace=" + namespace + "&userId=" + userId;

        // Jiaxing build uses its own purchase page
        if(TextUtils.equals("jiaxing","xiaobilin")){
            path = urlSp + "/webM/member/purchaseVipJX.html?namespace=" + namespace + "&userId=" + userId;
        }


        webView.loadUrl(path);


    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The confirm dialog appears only when the WebView has history. Otherwise default handling
        // runs, and the activity closes without posting the event.
        if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
            new AlertDialog.Builder(Wode_VIP_ChargeOnline_Activity.this)
                    .setTitle(R.string.wxtx)
                    .setMessage(getString(R.string.nqdtcm))
                    .setIcon(android.R.drawable.ic_dialog_info)
                    .setPositiveButton(R.string.qd,
                            new DialogInterface.OnClickListener() {

                                @Override
                                public void onClick(DialogInterface dialog,
                                                    int which) {
                                    EventBus.getDefault().post(new Event_WeixinPay(true, "", "", ""));

                                    finish();
                                }
                            }).setNegativeButton(R.string.qx, null).setCancelable(false).show();
            // Returning true consumes the back press, so the WebView does not step back behind the
            // dialog. Because the dialog is not cancelable, only its two buttons close it, and
            // cancel leaves the page unchanged.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }


}
