/*
 * Methods a WebView page can call from JavaScript through @JavascriptInterface: start an
 * attachment upload with limits passed as strings, open an attachment, and go back.
 */
package cn.com.obretec.xiaobilin.modules.happywork;

import android.webkit.JavascriptInterface;

public interface CreativeJSCallback {

    // 上传创作的附件文件
    @JavascriptInterface
    public void uploadCreativeAttachmentFile(String photoLimit, String fileNumber, String fileType, String fileSizeLimits);

    // 打开创作的附件文件
    @JavascriptInterface
    public void openCreativeAttachmentFile(String fildId, String fileType);


    @JavascriptInterface
    void xbl_goback();
}
