// Stand-in for the Tencent X5 WebView SDK: decides an SSL error; hands on to the system
// android.webkit.SslErrorHandler.
package com.tencent.smtt.export.external.interfaces;

/**
 * Unlike the system SslErrorHandler, which also has proceed, this stub declares only cancel.
 */
public interface SslErrorHandler {
    /** Refuses the certificate: the page is not loaded. */
    void cancel();
}
