/*
 * Hosts an online payment page in Tencent's WebView, opened with the "url" and "name" intent
 * extras. Every link loads in the same view until a URL containing the app's scheme prefix
 * appears, and that URL closes the screen. A back press while the page has history asks for
 * confirmation first. Whenever the activity is destroyed it posts an Event_ZhiFuBaoPay with
 * success false and the page name.
 */
package cn.com.obretec.xiaobilin.modules.web;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.obretec.xiaobilin.R;
import cn.com.obretec.xiaobilin.events.Event_ZhiFuBaoPay;

import com.orhanobut.logger.Logger;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import org.greenrobot.eventbus.EventBus;

public class ChargeOnline_Activity extends AppCompatActivity {
  private WebView webView;
  private String pageName;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_localactivity_chargeonline);

    Intent intent = getIntent();
    String url = intent.getStringExtra("url");
    // pageName is kept for the event posted in onDestroy, and it is null if the extra is missing.
    pageName = intent.getStringExtra("name");

    initTitle();
    webView = (WebView) this.findViewById(R.id.maincontent_webview);
    webView.getSettings().setJavaScriptEnabled(true);
    webView.setWebViewClient(new WebViewClient() {
      @Override
      public boolean shouldOverrideUrlLoading(WebView view, String url) {
        /**
         * 对webview设置监听,如果满足cn.com.twsm.xiaobilin://就finish掉操作
         */
        Logger.d(url);
        // The check uses contains, so the marker anywhere in the URL closes the page without
        // loading it. Returning true stops the WebView from navigating by itself, so every other
        // URL is loaded through loadUrl here.
        if (url.contains("cn.com.obretec.xiaobilin://")) {
          finish();
        } else {
          view.loadUrl(url);
        }
        return true;
      }
    });
    webView.loadUrl(url);
  }

  protected void initTitle() {
    /**
     * titlebar
     */
    ImageView leftView = (ImageView) findViewById(R.id.title_label_leftview);
    leftView.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        finish();
      }
    });
    TextView centerView = (TextView) findViewById(R.id.title_label_centerview);
    centerView.setText("在线支付");
    ImageView rightView = (ImageView) findViewById(R.id.title_label_rightview);
    rightView.setImageResource(R.mipmap.fabu);
    rightView.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
      }
    });
    // INVISIBLE still reserves the button's space in the title bar, unlike GONE.
    rightView.setVisibility(View.INVISIBLE);
  }

  @Override
  /**
   * 返回键在webview可后退时弹出确认退出对话框
   */
  public boolean onKeyDown(int keyCode, KeyEvent event) {
    // With no history, back falls through to the default and closes the screen without asking.
    // Confirming in the dialog finishes the activity rather than going back a page.
    if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
      new AlertDialog.Builder(this).setTitle("温馨提示").setMessage("支付未完成,您确定退出吗?")
          .setIcon(android.R.drawable.ic_dialog_info)
          .setPositiveButton("确定", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
              ChargeOnline_Activity.this.finish();
            }
          }).setNegativeButton("取消", null).setCancelable(false).show();

      return true;
    } else {
      return super.onKeyDown(keyCode, event);
    }
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    // This is posted on every destroy, including after the scheme redirect, always with success
    // false, and pageName tells subscribers which page closed.
    EventBus.getDefault().post(new Event_ZhiFuBaoPay(false, pageName, "", ""));
  }
}
