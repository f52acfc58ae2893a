package cn.com.obretec.xiaobilin.base.service.listeners;

import com.umeng.socialize.bean.SHARE_MEDIA;

/**
 * Callback contract for share results, one method per share stage.
 */
public interface IShareListener {
    /**
     * 分享开始的回调
     * @param platform 平台类型
     */
    void onStart(SHARE_MEDIA platform);

    /**
     * 分享成功的回调
     * @param platform 平台类型
     */
    void onResult(SHARE_MEDIA platform);

    /**
     * 分享失败的回调
     * @param platform 平台类型
     * @param t 错误原因
     */
    void onError(SHARE_MEDIA platform, Throwable t);

    /**
     * 分享取消的回调
     * @param platform 平台类型
     */
    void onCancel(SHARE_MEDIA platform);
}
