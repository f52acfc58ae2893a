package cn.com.obretec.xiaobilin.happywork;

import android.webkit.JavascriptInterface;

/**
 * Second script bridge for pages outside the creation flow; every argument is passed as a string
 * from script.
 */
public interface CreativeJSCallbackForOhter {

    // 打开支付宝
    @JavascriptInterface
    public void openAlipay(String userId, String privateKey);

    // 打开文件
    @JavascriptInterface
    public void xblOpenFile(String localPath, String fildId, String fileType);

    // 分享
    @JavascriptInterface
    public void xblShare(String type, String platform, String iconUrl, String title, String webUrl,
                         String content);

    // 判断文件是否存在
    @JavascriptInterface
    public boolean xblIsFileExists(String urlString, final String fileJsonString);

    /**
     * Overloads the no-argument form; script picks between them by the number of arguments it
     * passes.
     */
    @JavascriptInterface
    public void xbl_goback(String type);

    @JavascriptInterface
    public void xbl_goback();
}
