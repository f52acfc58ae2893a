// Stand-in for the Tencent X5 WebView SDK: the SSL error passed to
// WebViewClient.onReceivedSslError. The app reads nothing from it, so it only marks the type.
package com.tencent.smtt.export.external.interfaces;

public interface SslError {
}
