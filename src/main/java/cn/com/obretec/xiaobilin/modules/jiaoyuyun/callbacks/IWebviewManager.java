/*
 * Operations that the web activities call. Callers can start a speech recording for given content
 * with a callback name, test URL and title, dismiss the recorder dialog, and upload the recording
 * to a URL. Each method that takes an activity is overloaded for both web activity types.
 */
package cn.com.obretec.xiaobilin.modules.jiaoyuyun.callbacks;

import android.content.Context;

import cn.com.obretec.xiaobilin.modules.web.Faxian_jiaoyuyun_Activity;
import cn.com.obretec.xiaobilin.modules.web.Faxian_system_jiaoyuyun_Activity;

/**
 * 教育云Webview相关操作
 */
public interface IWebviewManager {

	void speechRecord(Context context, Faxian_jiaoyuyun_Activity activity, String content, String callbackName,
                      String testingUrl, String title);

	void speechRecord(Context context, Faxian_system_jiaoyuyun_Activity activity, String content, String callbackName,
                      String testingUrl, String title);

	void dismissRecorderDialog();

	void uploadRecord(Faxian_jiaoyuyun_Activity activity, String uploadUrl);

	void uploadRecord(Faxian_system_jiaoyuyun_Activity activity, String uploadUrl);

}
