package cn.com.obretec.xiaobilin.modules.jiaoyuyun.callbacks;

/**
 * 扫码登陆回调接口
 */
public interface IScanLoginListener {
    /**
     * 成功
     */
    void onSuccess();

    /**
     * 失败
     * @param code
     * @param message
     */
    void onFailed(int code, String message);
}
