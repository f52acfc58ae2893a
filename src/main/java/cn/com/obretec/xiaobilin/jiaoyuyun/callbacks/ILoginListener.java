/*
 * Callbacks a login flow uses to drive the UI: status text by resource id, an error page with a
 * code and message, the main or login window, and a confirmation dialog that receives the pending
 * LoginReq.
 */
package cn.com.obretec.xiaobilin.jiaoyuyun.callbacks;

public interface ILoginListener {
    /**
     * desc：刷新登录状态
     */
    public void refreshLoginTip(int tip_textId);

    /**
     *  刷新登录状态
     */
    public void refreshLoginTip(int tip_textId, int code);

    /**
     * desc：显示登录错误提示页面
     */
    public void onShowLoginError(int codeError, String msg);

    /**
     * desc：显示登录主页面
     */
    public void onShowMainWindow();

    /**
     * desc：显示登录窗口
     */
    public void onShowLoginWindow();
    /**
     * 显示确认对话框
     */
    public void showConfirmDialog(LoginReq loginReq);
}
