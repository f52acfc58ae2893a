/*
 * Callbacks a voice recorder raises at start, on stop or cancel, and for each chunk of captured
 * audio bytes.
 */
package cn.com.obretec.xiaobilin.modules.aiclassplus.listener;

public interface IVoiceRecorderListener {

	public void onStart(String path);//开始录音

	public void onStop(String path, boolean isSuccess);//停止

	public void onCancel(String path);//取消录音

	public void onData(byte[] audiodata, int readsize);//获取buffer
}
