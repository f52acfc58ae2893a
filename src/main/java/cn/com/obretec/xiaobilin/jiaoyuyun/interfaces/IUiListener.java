package cn.com.obretec.xiaobilin.jiaoyuyun.interfaces;

/**
 * 上传图片，视频，音频完成后向UI层传递完成通知
 */
public interface IUiListener {

	/**
	 * 通知监听者上传成功
	 */
	void uploadFinish();

}
