package cn.com.obretec.xiaobilin.modules.jiaoyuyun.callbacks;

import android.content.Context;

/**
 * @Description AI口语评测授权、语音评测管理接口
 */
public interface ILicenseManager {
	/**获取授权信息
	 */
	LicenseInfo queryLicenseInfo();
	/**保存授权信息
	 */
	void saveLicenseInfo(String aiSpeechCanUsedKey,
			String aiSpeechOnOffKey);
	
	/**通过SpeechLicenceManagerReq参数获取授权
	 * @param speechLicenceReq
	 * @param speechLicenceListener
	 */
	void GetSpeechAuthorization(SpeechLicenceReq speechLicenceReq,
			IGetspeechAuthorizationListener speechLicenceListener);
	/**AI口语评测授权是否可用
	 */
	boolean isAiSpeechCanUsed();
	/**语音开关状态
	 */
	String getAiSpeechOnOffType();
	/** AI口语是否可用
	 * @param context
	 */
	void aiSpeechVerification(Context context);
	

}
