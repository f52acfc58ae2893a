package cn.com.obretec.xiaobilin.modules.jiaoyuyun.callbacks;

/** 同步系统时间回调
 *
 */
public interface IGetSystemTimeListener {

    /**同步成功
     * @param timeStamp 时间戳
     */
    void onUpdateSuccess(String timeStamp);

    /**同步失败
     * @param message
     */
    void onUpdateFail(String message);

}
