/*
 * Declares the methods that a WebView page may call on the native side. They cover back
 * navigation, logout, phone dialing, checking and opening files, sharing, payment, uploads and
 * speech evaluation. Several take a callbackFunc string that names the page function to call back.
 */
package cn.com.obretec.xiaobilin.modules.jiaoyuyun.callbacks;

import android.webkit.JavascriptInterface;

public interface IOdpUICallback {
	// webview--->java
	@JavascriptInterface
	void xbl_back();

	@JavascriptInterface
	void goBack();

	@JavascriptInterface
	void loginOut();

	@JavascriptInterface
	void phone(String num);

	@JavascriptInterface
	boolean xblIsFileExists(String name, String type);

	@JavascriptInterface
	void xblOpenFile(String path, String name, String type);

	@JavascriptInterface
	void xblShare(String title, String content, String imgUrl, String url,
			String shareid, String callbackFunc);

	@JavascriptInterface
	void xblWXPay(String appid, String orderid, String sign, String package1,
			String callbackFunc, String noncestr, String partnerId, String timeStamp);

	void openAlipay(String orderString, String callbackFunc);

	@JavascriptInterface
	void uploadAttachmentFile(String ALTERType, String callbackFunc);

	@JavascriptInterface
	void uploadTextExcise(String ALTERType, String text, String callbackFunc);

	// / -------------启动语音测评---------------
	/** 测评类型：字词句段，补充api列表 */
	@JavascriptInterface
	void speechRecord(String notificationFunctionName,  String testType);
	/**
	 * 语音评测,仅供android使用
	 * 
	 * @param userId
	 * @param recordType
	 * @param param
	 * @param paperCode
	 */
	void speechRecord(String userId, String recordType, String param, String paperCode) ;
	// / -------------启动语音测评，结束---------------

	/** 文字评测 */
	@JavascriptInterface
	void uploadTextExcise(String type, String text, String callbackFunc,
			String testType);

	/** 多媒体-资源 */
	@JavascriptInterface
	void uploadAttachmentFile(String type, String callbackFunc, String testType);
	/**作业关闭odp
	 */
	@JavascriptInterface
	void onCloseOdp();
}
