// Stand-in for the Tencent X5 WebView SDK: the request a WebViewClient callback is about,
// filled from the system android.webkit request by com.tencent.smtt.sdk.WebView.
package com.tencent.smtt.export.external.interfaces;

import android.net.Uri;

public interface WebResourceRequest {
    Uri getUrl();

    boolean isForMainFrame();
}
