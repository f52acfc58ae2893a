package cn.com.obretec.xiaobilin.v2.manager;

import android.webkit.JavascriptInterface;

/**
 * JavaScript通讯接口
 */
public interface IWebViewJSCallable {


    /**
     * 根据传入地址打开网页
     * @param url
     */
    @JavascriptInterface
    void openUrlWebPage(String url, String title, String hasBar, String orientation);

    /**
     * 调整webview的大小 ,单位px
     * @param width
     * @param height
     */
    @JavascriptInterface
    void refreshWebViewSize(int width,int height);





}
