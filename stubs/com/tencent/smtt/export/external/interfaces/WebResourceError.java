// Stand-in for the Tencent X5 WebView SDK: a load error, filled from the system
// android.webkit error by com.tencent.smtt.sdk.WebView.
package com.tencent.smtt.export.external.interfaces;

public interface WebResourceError {
    int getErrorCode();

    CharSequence getDescription();
}
