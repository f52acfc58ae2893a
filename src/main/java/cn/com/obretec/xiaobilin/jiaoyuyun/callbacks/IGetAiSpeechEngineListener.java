/*
 * Callback reporting whether obtaining the speech engine succeeded or failed.
 */
package cn.com.obretec.xiaobilin.jiaoyuyun.callbacks;

public interface IGetAiSpeechEngineListener {

	public void onSuccess();

	public void onFailed();
}
