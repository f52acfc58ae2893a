package cn.com.obretec.xiaobilin.modules.jiaoyuyun.callbacks;

/** 引擎初始化回调
 *
 */
public interface IInitEngineListener {
    /**初始化aiengine引擎成功
     */
    void onSucess();
}
