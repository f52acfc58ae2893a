/*
 * Shows a customer-service web chat page in a com.tencent.smtt WebView and lets that page attach
 * files through the system picker. The page address is the "url" string from the intent's "bundle"
 * extra, or a fixed chat address when no Bundle is passed. onCreate sets up the title bar,
 * configures the WebView and loads the page, and the back key steps through the page history
 * before closing the screen. When the page asks for a file, FileChooserChromeClient stores the
 * WebView's callback and starts a chooser; onActivityResult later hands the chosen Uri, or null on
 * cancel, back to that stored callback.
 */
package cn.com.obretec.xiaobilin.modules.wode.view.MySettings.kefu;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.obretec.xiaobilin.R;
import cn.com.obretec.xiaobilin.base.BaseActivity;
import cn.com.obretec.xiaobilin.listeners.KeyBoardListener;

import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

public class Wode_Kefu_Activity extends BaseActivity {

    private WebView webView;
    private String url;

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
        titleView.setText(getString(R.string.xiaobilinkefu));

        TextView rightView = findViewById(R.id.title_label_rightview);
        rightView.setText(R.string.contect);
        // INVISIBLE keeps the label's space in the title bar, unlike GONE, while hiding it.
        rightView.setVisibility(View.INVISIBLE);
    }

    WebViewClient webViewClient = new WebViewClient() {
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            view.loadUrl(url);
            return false;
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wode_kefu);
        KeyBoardListener.getInstance(thisActivity).init();
        initTitle();


        // If the Bundle exists but holds no "url" entry, url ends up null and that is what gets
        // loaded.
        Bundle bundle = getIntent().getBundleExtra("bundle");
        if (bundle != null) {
            url = bundle.getString("url");
        } else {
            url = "https://www.sobot.com/chat/h5/index.html?sysNum=YOUR_SOBOT_SYS_NUM";
        }


        webView = findViewById(R.id.mwebview);
        WebSettings settings = webView.getSettings();
        // JavaScript is enabled, which a web chat page generally needs to run.
        settings.setJavaScriptEnabled(true);
        settings.setLoadsImagesAutomatically(true);
        webView.setVerticalScrollBarEnabled(false);
        webView.getSettings().setAllowFileAccess(false);
        webView.getSettings().setAllowFileAccessFromFileURLs(false);
        webView.getSettings().setAllowUniversalAccessFromFileURLs(false);
        webView.getSettings().setSavePassword(false);
        // Only the chrome client is installed here; it supplies the file chooser that attachments
        // go through.
        webView.setWebChromeClient(new FileChooserChromeClient());
        webView.loadUrl(url);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (webView != null) {
            // The WebView is detached from its parent and switched to about:blank before
            // destroy(), so it stops showing content before it is released; nulling the field lets
            // the null check skip this if onDestroy runs again.
            webView.clearHistory();
            ((ViewGroup) webView.getParent()).removeView(webView);
            webView.loadUrl("about:blank");
            webView.destroy();
            webView = null;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back first steps back within the page history; only when there is no earlier page does
        // the key reach the activity.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private class FileChooserChromeClient extends WebChromeClient {
        // Legacy file chooser entry points
        public void openFileChooser(ValueCallback<Uri> uploadMsg) {
            uploadMessage = uploadMsg;
            Intent i = new Intent(Intent.ACTION_GET_CONTENT);
            i.addCategory(Intent.CATEGORY_OPENABLE);
            // This single-argument form limits the picker to images, while the other two entry
            // points accept any type and ignore acceptType and fileChooserParams.
            i.setType("image/*");
            startActivityForResult(Intent.createChooser(i, "File Chooser"), fileChooserRequestCode);
        }

        public void openFileChooser(ValueCallback uploadMsg, String acceptType) {
            uploadMessage = uploadMsg;
            Intent i = new Intent(Intent.ACTION_GET_CONTENT);
            i.addCategory(Intent.CATEGORY_OPENABLE);
            i.setType("*/*");
            startActivityForResult(
                    Intent.createChooser(i, "File Browser"),
                    fileChooserRequestCode);
        }

        @Override
        public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
            uploadMessageAboveL = filePathCallback;
            Intent i = new Intent(Intent.ACTION_GET_CONTENT);
            i.addCategory(Intent.CATEGORY_OPENABLE);
            i.setType("*/*");
            startActivityForResult(
                    Intent.createChooser(i, "File Browser"),
                    fileChooserRequestCode);
            // Returning true tells the WebView the chooser is being handled, so it waits for
            // filePathCallback; onActivityResult is where that callback gets answered.
            return true;
        }
    }


    /**
     * Pending callbacks from the chrome client; the cancel path answers each with null and clears
     * it.
     */
    private ValueCallback<Uri> uploadMessage;
    private ValueCallback<Uri[]> uploadMessageAboveL;
    /**
     * All three chooser entry points share request code 0, so onActivityResult picks the callback
     * by API level, not by request code.
     */
    private final static int fileChooserRequestCode = 0;

    /**
     * Passes the picked file back to whichever callback the WebView handed over. On cancel the
     * pending callback receives null.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        if (resultCode != RESULT_OK) {
            if (requestCode == fileChooserRequestCode) {
                if (uploadMessageAboveL != null) {
                    uploadMessageAboveL.onReceiveValue(null);
                    uploadMessageAboveL = null;
                }
                if (uploadMessage != null) {
                    uploadMessage.onReceiveValue(null);
                    uploadMessage = null;
                }
            }
            return;
        }
        switch (requestCode) {
            case fileChooserRequestCode:
                // From Lollipop on, the array callback receives a one-element array holding
                // intent.getData(); on older versions the single-Uri callback receives that Uri
                // directly.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    Uri[] results = new Uri[]{intent.getData()};
                    uploadMessageAboveL.onReceiveValue(results);
                } else {
                    Uri result = intent.getData();
                    uploadMessage.onReceiveValue(result);
                }
                break;
        }
    }
}
