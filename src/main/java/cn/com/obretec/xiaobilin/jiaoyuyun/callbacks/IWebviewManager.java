package cn.com.obretec.xiaobilin.jiaoyuyun.callbacks;

import android.content.Context;

import cn.com.obretec.xiaobilin.activitys.faxianActivitys.Faxian_jiaoyuyun_Activity;

/**
 * Speech-recording steps that the web page activity hands off to native code.
 */
public interface IWebviewManager {
	/**
	 * 语音评测录音.
	 * @param context 上下文
	 * @param activity Activity对象
	 * @param strText 检测文本
	 * @param strType  评测类型
	 * @param strJson 评测文件
	 * @param strSpans 自由评测扫描文件
	 */
	void speechRecord(Context context,
			Faxian_jiaoyuyun_Activity activity,
			 String strText, String strType,
			String strJson, String strSpans);

	/**
	 * 上传录音.
	 * @param activity Activity对象
	 * @param fileName 录音文件名
	 */
	void uploadRecord(Faxian_jiaoyuyun_Activity activity, String fileName);

	/**
	 * 关闭录音对话框.
	 */
	void dismissRecorderDialog();

}
