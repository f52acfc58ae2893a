package cn.com.obretec.xiaobilin.modules.jiaoyuyun.callbacks;

/** 开启录音回调
 *
 */
public interface IStartRecordListener {

	/**开启成功
	 */
	void onSuccess();
	/**开启失败
	 */
	void onFailed();

}
