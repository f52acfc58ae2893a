// Stand-in for the Tencent X5 WebView SDK: browser-UI callbacks of a com.tencent.smtt.sdk.WebView,
// called by that WebView from the system android.webkit.WebChromeClient callbacks.
package com.tencent.smtt.sdk;

import android.net.Uri;

public class WebChromeClient {

    public void onProgressChanged(WebView view, int newProgress) {
    }

    /**
     * A page asks for files. Return true and call filePathCallback once (null on cancel);
     * the default returns false, meaning no chooser.
     */
    public boolean onShowFileChooser(WebView view, ValueCallback<Uri[]> filePathCallback,
                                     FileChooserParams fileChooserParams) {
        return false;
    }

    /** What the page asked for in a file chooser request (the app reads none of it). */
    public static class FileChooserParams {
        FileChooserParams() {
        }
    }
}
