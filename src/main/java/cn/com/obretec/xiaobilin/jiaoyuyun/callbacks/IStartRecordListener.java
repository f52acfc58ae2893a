/*
 * Argument-free callback pair reporting whether starting a recording failed or succeeded.
 */
package cn.com.obretec.xiaobilin.jiaoyuyun.callbacks;

public interface IStartRecordListener {

	/**
	 * 录音失败
	 */
	public void onFailed();

	/**
	 * 开始录音
	 */
	public void onSuccess();
}
