/*
 * Implements the JavaScript-callable methods for one BaseWebView. openUrlWebPage starts
 * X5WebView_Activity using the web view's context. refreshWebViewSize posts a layout change to the
 * bound view. addBindData fills a ConcurrentHashMap of keyed objects, and clearBindData empties
 * that map and drops the web view reference, after which resize requests are ignored.
 */
package cn.com.obretec.xiaobilin.v2.manager;

import android.content.Context;
import android.content.Intent;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.widget.FrameLayout;

import cn.com.obretec.xiaobilin.modules.web.X5WebView_Activity;
import cn.com.obretec.xiaobilin.v2.view.BaseWebView;

import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.zalbera.service.utils.string.StringUtil;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 通过JS机制与WebView页面交互实现
 */
public class WebViewJSManager implements IWebViewJSCallable {

    private Context context;


    private BaseWebView bindWebView;

    private Map<String, Object> bindDataMap;


    public static final String name = "creativeJSCallbackForOther";


    public WebViewJSManager(BaseWebView bindWebView) {
        this.context = bindWebView.getContext();
        this.bindWebView = bindWebView;
        //在执行put或remove操作的时候进行加锁
        bindDataMap = new ConcurrentHashMap<String, Object>();

    }


    public void addBindData(String key, Object object) {
        // A null or empty key or a null object is ignored; putting an existing key replaces its
        // value.
        if (StringUtil.isNull(key) || object == null) return;
        try {
            bindDataMap.put(key, object);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return;
    }


    public void clearBindData() {
        try {
            bindDataMap.clear();
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            bindWebView = null;
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    /**
     * 弹出webPage,进行页面跳转
     *
     * @param url
     * @param title
     * @param hasBar
     * @param orientation
     */
    @Override
    @JavascriptInterface
    public void openUrlWebPage(String url, String title, String hasBar, String orientation) {
        LogUtils.i("js call openUrlWebPage--->url:" + url + " ,title:" + title + " ,hasBar:" + hasBar + " ,orientation：" + orientation);
        // With no address a toast is shown and no activity is started.
        if (StringUtil.isNull(url)) {
            ToastUtils.showShort("跳转失败：地址为空");
            return;
        }

        try {
            Intent intent = new Intent();
            // The three page arguments are passed as string extras, with hasBar under the HEADER
            // key.
            intent.putExtra("URL", url);
            intent.putExtra("HEADER", hasBar);
            intent.putExtra("Orientation", orientation);
            //打开X5 webview
            intent.setClass(context, X5WebView_Activity.class);
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 调整webview大小
     *
     * @param width
     * @param height
     */
    @Override
    @JavascriptInterface
    public void refreshWebViewSize(final int width, final int height) {
        LogUtils.i("js call refreshWebViewSize--->width:" + width + " ,height:" + height);

        // JavascriptInterface methods are called off the UI thread, so the layout change is posted
        // to the view. After clearBindData the reference is null and the call is dropped.
        if (bindWebView != null) {
            bindWebView.post(new Runnable() {
                @Override
                public void run() {
                    try {
                        ViewGroup.LayoutParams lp = bindWebView.getLayoutParams();
                        // Zero means default: width 0 becomes MATCH_PARENT and height 0 becomes
                        // WRAP_CONTENT, so (0, 600) fills the width and is 600 px tall.
                        if (width == 0) {
                            lp.width = FrameLayout.LayoutParams.MATCH_PARENT;
                        } else {
                            lp.width = width;
                        }

                        if (height == 0) {
                            lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                        } else {
                            lp.height = height;
                        }
                        bindWebView.setLayoutParams(lp);
                    }catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });

        }

    }


}
