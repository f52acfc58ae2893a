package cn.com.obretec.xiaobilin.modules.jiaoyuyun.callbacks;

/** 授权之后初始化引擎回调
 *
 */
public interface IGetAiSpeechEngineListener {

    /**初始化aiengine引擎成功
     */
    void onSuccess();

    /**初始化aiengine引擎失败
     */
    void onFailed();
}
