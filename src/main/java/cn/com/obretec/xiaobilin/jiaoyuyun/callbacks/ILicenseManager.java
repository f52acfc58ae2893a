package cn.com.obretec.xiaobilin.jiaoyuyun.callbacks;

import android.content.Context;

/**
 * Manages the speech-assessment licence: requesting it, storing it locally and checking whether
 * the feature may be used.
 */
public interface ILicenseManager {

	/**
	 * 获取语音评测授权码
	 * 
	 * @param speechLicence
	 * @param listener
	 */
	public void GetSpeechAuthorization(SpeechLicenceReq speechLicence,
			IGetspeechAuthorizationListener listener);

	/**
	 * 将授权码和请求序号保存到本地
	 * 
	 * @param licenceSeq
	 * @param result
	 */
	public void saveLicenseInfo(String licenceSeq, String result);

	/**
	 * 获取授权码和请求序号
	 * @return {@link LicenseInfo}
	 */
	public LicenseInfo queryLicenseInfo();

	/**
	 * 判断语音评测是否可用.
	 */
	public boolean isAiSpeechCanUsed();

	/**
	 * 获取是语音评测的开关类型
	 * @return 语音评测的类型
	 */
	public String getAiSpeechOnOffType();

	/**
	 * 语音评测验证。
	 */
	public void aiSpeechVerification(Context mContext);

}
