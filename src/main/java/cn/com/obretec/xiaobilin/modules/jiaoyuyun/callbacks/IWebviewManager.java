package cn.com.obretec.xiaobilin.modules.jiaoyuyun.callbacks;

import android.content.Context;

import cn.com.obretec.xiaobilin.modules.web.Faxian_jiaoyuyun_Activity;
import cn.com.obretec.xiaobilin.modules.web.Faxian_system_jiaoyuyun_Activity;

/**
 * 教育云Webview相关操作
 */
public interface IWebviewManager {

	/**
	 * Each operation has two overloads, one per web activity type, because the callback target is
	 * typed to the concrete activity.
	 */
	void speechRecord(Context context, Faxian_jiaoyuyun_Activity cb, String from, String folder, String filePath,
                      String fileName);

	void speechRecord(Context context, Faxian_system_jiaoyuyun_Activity cb, String from, String folder, String filePath,
                      String fileName);

	/**
	 * Closes the recorder dialog opened by speechRecord.
	 */
	void dismissRecorderDialog();

	void uploadRecord(Faxian_jiaoyuyun_Activity action, String path);

	void uploadRecord(Faxian_system_jiaoyuyun_Activity action, String path);

}
