/*
 * Contract for the bridge object that page script calls once it is registered through
 * addJavascriptInterface. Only methods marked @JavascriptInterface can be reached from the page.
 * Several methods take a callbackFun, the name of a page function that the native side calls back
 * with a result.
 */
package cn.com.obretec.xiaobilin.modules.kouyu.view;

import android.webkit.JavascriptInterface;

/**
 * 声音测评的 webview 的接口
 */
public interface ITwVoiceEvauationCallback {

    /**
     * 小程序h5页面定义tag
     */
    /**
     *startRecorder：开始录音
     * endRecorder：结束录音
     * startPlay：播放录音
     * logout：退出登录
     * downloadOrOpen: 根据文件类型下载或打开
     */

    /**
     * 开始录音
     * @param reqJson 评测请求（JSON，见 AudioTestReq）
     */
    @JavascriptInterface
    void startRecoder(String reqJson);



    /**
     * 播放一个录音地址，播完后回调
     * @param remoteFile  录音地址
     * @param callbackFun 回调
     */
    @JavascriptInterface
    void startRecoder2(String remoteFile, String callbackFun);



    /**
     *  结束录音
     * @param uploadUrl  录音的上传地址
     * @param callbackFun 回调
     */
    @JavascriptInterface
    void endRecoder(String uploadUrl, String callbackFun);


    /**
     * logout:退出登录
     * 目前只要实现返回首页就可以了
     * @param value
     */
    @JavascriptInterface
    void logout(String value);

    /**
     * 进入课程播放视频，播放结束时调用该方法
     * 记录播放日志
     */
    @JavascriptInterface
    void stopPlayVideo();

    /**
     * 根据url下载文件并打开
     *
     * @param url
     */
    @JavascriptInterface
    void downloadOrOpen(String url);

    /**
     * 播放一个地址
     * 即网页端直接播放一个网址
     * @param url
     */
    @JavascriptInterface
    void startPlay(String url);

    /**
     * 作业发布端我的页面各功能块的入口方法，此方法的时候直接为锁定状态，要求加锁并且做处理
     *
     */
    @JavascriptInterface
    void minePageItemBack();

    /**
     * 返回到首页
     * 目前只要实现了返回首页  就可以了
     */
    @JavascriptInterface
    void xbl_goback();

    /**
     * Takes the order string from the page for the payment flow.
     */
    @JavascriptInterface
    void pay(String orderInfo);

    /**
     * js 打印接口
     * @param tag
     * @param msg
     * @param debugMode
     */
    @JavascriptInterface
    void logPrint(String tag, String msg, boolean debugMode);


    /**
     * Not annotated, so page script cannot call it; it wires the native listener that receives
     * upload status.
     */
    void setIUploadAudioListener(IRecordAudioWebListener listener);

}
