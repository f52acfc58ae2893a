/*
 * Signals whether handing off to a WebView succeeded or failed, carrying no data.
 */
package cn.com.obretec.xiaobilin.modules.jiaoyuyun.callbacks;

/** 回调交给具体webview以后的回调
 *
 */
public interface IGotoWebviewListener {
    void gotoWebviewSuccess();

    void gotoWebviewFailed();
}
