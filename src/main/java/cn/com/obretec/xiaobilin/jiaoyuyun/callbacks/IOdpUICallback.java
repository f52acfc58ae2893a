package cn.com.obretec.xiaobilin.jiaoyuyun.callbacks;

import android.webkit.JavascriptInterface;

public interface IOdpUICallback {

	/**
	 * Script asks the native side to close the page.
	 */
	@JavascriptInterface
	void onCloseOdp();

	/**
	 * Script asks the native side to navigate back one step.
	 */
	@JavascriptInterface
	void goBack();

	/**
	 * xbl_back.
	 */
	@JavascriptInterface
	void xbl_back();

	/**
	 * 语音评测
	 * 
	 * @param strText
	 *            评测内容（英文值英文的内容，中文是中文内容）
	 * @param strJson
	 *            评测 返回值，（由js生成）
	 * 
	 */
	@JavascriptInterface
	void speechRecord(String strText, String strJson);

	/**
	 * 语音评测 常规评测 和 自由评测
	 * 
	 * @param strText
	 *            评测内容（英文值英文的内容，中文支持中文内容）
	 * @param strType
	 *            评测方式
	 * @param strJson
	 *            评测 返回值，（由js生成）
	 * @param strSpans
	 *            自由评测独有的参数，演讲稿的分段信息
	 * 
	 */
	void speechRecord(String strText, String strType, String strJson,
			String strSpans);

	/**
	 * 选择照片类型
	 * 
	 */
	@JavascriptInterface
	void phone(String strCount);

	/**
	 * 去评论
	 * 
	 */
	@JavascriptInterface
	void gotoComtom();

	/**
	 * 检测更新
	 * 
	 */
	@JavascriptInterface
	void checkUpdata();

	/**
	 * 登出
	 * 
	 */
	@JavascriptInterface
	void loginOut();

	/**
	 * 获取用户信息 JS调用
	 * 
	 * @return 用户信息
	 */
	@JavascriptInterface
	String getPublicData();

	/**
	 * JS调用
	 * 
	 * @param user
	 * @param config
	 * @param data
	 */
	@JavascriptInterface
	void uploadAttachmentFile(String user, String config, String data);

	/**
	 * Two-argument form with no user argument; script picks the overload by how many arguments it
	 * passes.
	 */
	@JavascriptInterface
	void uploadAttachmentFile(String config, String data);

	/**
	 * js 判断 获取原生语音文件等是否存在
	 * 
	 * @param path
	 * @param strText
	 * @return 文件是否存在
	 */
	@JavascriptInterface
	boolean xblIsFileExists(String path, String strText);

	/**
	 * 上传文本练习
	 * 
	 * @param path
	 * @param fileKey
	 * @param usid
	 */
	@JavascriptInterface
	void uploadTextExcise(String path, String fileKey, String usid);

	/**
	 * 
	 * @param path
	 * @param fileKey
	 * @param usid
	 * @param exRoId
	 */
	@JavascriptInterface
	void uploadTextExcise(String path, String fileKey, String usid, String exRoId);

	/**
	 * 打开监控页面
	 * 
	 * @param strUrl
	 */
	@JavascriptInterface
	public void openMonitorPage(String strUrl);

	/**
	 * 分享
	 * 
	 * @param type
	 * @param url
	 * @param title
	 * @param imageUrl
	 * @param desc
	 * @param template
	 */
	@JavascriptInterface
	public void xblShare(String type, String url, String title,
			String imageUrl, String desc, String template);

	/**
	 * 打开相册
	 * 
	 * @param count
	 * @param type
	 */
	void xblOpenAlbum(int count, int type);

	/**
	 * 打开文件
	 * 
	 * @param url
	 * @param fileName
	 * @param fileType
	 */
	@JavascriptInterface
	void xblOpenFile(String url, String fileName, String fileType);

	/**
	 * H5支付
	 * 
	 * @param params 支付参数
	 */
	public void cefPay(String params);
	
	/**
	 * 支付宝H5支付
	 */
	void openAlipay(String orderInfo, String sign);
	
	/**
	 * 注册
	 * @param registerInfo 注册的信息
	 */
	public void cefRegister(String registerInfo);

}
