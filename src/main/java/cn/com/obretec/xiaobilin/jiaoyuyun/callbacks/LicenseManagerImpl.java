/*
 * Tracks whether on-device speech assessment is licensed, using two sources: an on/off switch
 * cached in memory, and a license record kept in a local database table. aiSpeechVerification
 * builds a type "1" request from the native device id, the Wi-Fi MAC and the current user's school
 * and class, then sends it. handleLicenceResponse turns the reply into a stored record. For a
 * result other than "1" or "-1" it starts the assessment engine, fetches a serial number and, on
 * ARM, sends a type "2" request. isAiSpeechCanUsed later reads the stored record back through
 * queryLicenseInfo.
 */
package cn.com.obretec.xiaobilin.jiaoyuyun.callbacks;

import android.content.Context;
import android.text.TextUtils;

import cn.com.obretec.xiaobilin.jiaoyuyun.utils.InternalStorageFileDirectory;

import com.zalbera.aischool.service.entity.BaseResponse;
import com.zalbera.service.base.SingletonFactory;
import com.zalbera.service.command.CommandUtil;
import com.zalbera.service.db.DaoManagerFactory;
import com.zalbera.service.log.Logger;
import com.zalbera.service.utils.string.StringUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 *
 * @description 授权接口实现类
 */

public class LicenseManagerImpl implements ILicenseManager {
	private static final String TAG = "LicenseManagerImpl";
	/**
	 * The DAO for the logic.db file in the app's database directory is obtained once, when the
	 * instance is created.
	 */
	private LicenseInfoDao licenseInfoDao = DaoManagerFactory.getDaoManger(InternalStorageFileDirectory.database.getValue() + "logic.db").getDataHelper(LicenseInfoDao.class,
			LicenseInfo.class);

	/**
	 * 是否授权：开关 "设备id：开关，设备ID：开关"
	 */
	private String onOffType = "";

	/**
	 * 授权开关，“1”为开，"0"为关
	 */
	@Override
	public String getAiSpeechOnOffType() {
		// An empty cached value means the switch has not been resolved yet. If every branch below
		// leaves it empty, the next call recomputes it.
		if (StringUtil.isNull(getOnOffType())) {
			String onOffTypeStr = SingletonFactory.getInstance(AppConfigUtil.class).getValue(AppConfigurator.speech_lincense_onoff);
			if (!StringUtil.isNull(onOffTypeStr)) {
				Map<String, String> maps = new HashMap<>();
				// The config value has the form "id:switch,id:switch". Only with two or more
				// entries is the "pad" entry used. For example, "pad:0,phone:1" gives "0", while
				// "pad:0" alone gives "1".
				String[] onoffstrs = onOffTypeStr.split(",");
				if (onoffstrs.length > 1) {
					for (String str : onoffstrs) {
						// An entry with no colon makes index 1 out of bounds and throws.
						maps.put(str.split(":")[0], str.split(":")[1]);
					}
					onOffTypeStr = maps.get("pad");
					if (StringUtil.isNull(onOffTypeStr)) {
						onOffTypeStr = "1";
					}
				} else {
					onOffTypeStr = "1";
				}
				setOnOffType(onOffTypeStr);
			} else {
				// Here the config value is empty, so that empty value is cached.
				setOnOffType(onOffTypeStr);
			}
			// With no testing address the switch is forced off. The x86 check below runs after it,
			// so on x86 the switch always ends up "1".
			if (StringUtil.isNull(LicenseFactory.getAssessManager().getTestingAddressPort())) {
				setOnOffType("0");
			}

			if (CommandUtil.getOSABI().equals("x86")) {
				setOnOffType("1");
			}

		}
		return getOnOffType();
	}

	/**
	 * 在这里请求getspeech授权
	 */
	@Override
	public void GetSpeechAuthorization(SpeechLicenceReq req, IGetspeechAuthorizationListener listener) {
		// The outcome reaches the caller only through the listener.
		new GetspeechAuthorizationRequest(req, listener).send();
	}

	@Override
	public void saveLicenseInfo(String result, String licenceSeq) {

		Logger.i(TAG, "saveLicenseInfo result = " + result + " ;result =  " + result, false);

		// 执行被覆盖操作（删除表中的数据）

		licenseInfoDao.delete(null);
		// The table is deleted with a null condition first, so this record replaces the earlier
		// ones.
		LicenseInfo info = new LicenseInfo();
		info.setResult(result);
		info.setLicenceSeq(licenceSeq);
		licenseInfoDao.insert(info);

	}

	@Override
	public LicenseInfo queryLicenseInfo() {
		// When no rows exist, an empty LicenseInfo is returned rather than null, so callers can
		// call its getters directly.
		LicenseInfo info = new LicenseInfo();
		List<LicenseInfo> infos = licenseInfoDao.query(null, LicenseInfo.class);
		if (infos != null && !infos.isEmpty()) {

			if (infos.get(0) != null)
				Logger.i(TAG, "queryLicenseInfo infos 0 = " + infos.get(0).toString(), false);

			info = infos.get(0);
		} else {

			if (info != null)
				Logger.i(TAG, "queryLicenseInfo info " + info.toString(), false);
		}

		return info;
	}

	/**
	 * 成功返回：true，没有返回false
	 */
	@Override
	public boolean isAiSpeechCanUsed() {
		boolean isUsed = false;
		LicenseInfo info = queryLicenseInfo();
		// Usable only when the stored result is "1" and the sequence is non-empty. The placeholder
		// "licenceSeq is NULL", saved with result "1", also passes this check.
		if ("1".equals(info.getResult()) && !TextUtils.isEmpty(info.getLicenceSeq())) {
			isUsed = true;

			Logger.i(TAG, "isAiSpeechCanUsed true", false);
		} else {

			Logger.i(TAG, "isAiSpeechCanUsed false", false);

		}

		return isUsed;
	}

	@Override
	public void aiSpeechVerification(Context context) {
		// 构建授权请求参数
		SpeechLicenceReq speechLicenceReq = buildLicenceRequest(context, "1", null);
		GetSpeechAuthorization(speechLicenceReq, new IGetspeechAuthorizationListener() {

			@Override
			public void onSuccess(BaseResponse response) {
				// The cast assumes the request delivers a SpeechLicenceManagerRsp.
				handleResponse((SpeechLicenceManagerRsp) response);
			}

			protected void handleResponse(SpeechLicenceManagerRsp rsp) {
				handleLicenceResponse(context, rsp);
			}

			@Override
			public void onFailed(final int errorCode, final String msg) {
				// 保存License信息
				String result = "0";
				// A failed request is stored as result "0", which isAiSpeechCanUsed reports as
				// unusable.
				String licenceSeq = "Not allow register";
				saveLicenseInfo(result, licenceSeq);
			}
		});
	}

	/**
	 * 处理授权返回来的结果
	 *
	 * @param response
	 *            result=1表示授权成功，-1表示授权失败
	 */
	private void handleLicenceResponse(final Context context, SpeechLicenceManagerRsp response) {
		if (null != response) {
			String licenceSeq = response.getLicenceSeq();
			// On success with a sequence, the license is saved first and the engine is initialised
			// after that; the engine callback is empty.
			if ("1".equals(response.getResult())) {
				if (!TextUtils.isEmpty(licenceSeq)) {
					// 保存License信息
					String result = "1";
					saveLicenseInfo(result, licenceSeq);
					// 授权成功之后初始化
					final IAssessManager assessManager = SingletonFactory.getInstance(AssessManagerImpl.class);
					assessManager.initEngine(context, new IInitEngineListener() {
						@Override
						public void onSucess() {

						}
					});
				} else {
					// 保存License信息
					String result = "1";
					String licenceSeq1 = "licenceSeq is NULL";
					saveLicenseInfo(result, licenceSeq1);
				}
			} else if ("-1".equals(response.getResult())) {
				// 保存License信息,授权失败
				final String result = "-1";
				// On "-1" the sequence from the reply is stored as given, even if it is empty.
				saveLicenseInfo(result, licenceSeq);
			} else {
				// Any other result starts the engine and then asks it for a serial number, which
				// is re-sent as a type "2" request.
				final IAssessManager assessManager = SingletonFactory.getInstance(AssessManagerImpl.class);
				assessManager.initEngine(context, new IInitEngineListener() {
					@Override
					public void onSucess() {
						assessManager.obtainAiSpeechLicense(context, new IGetSerialNumberListener() {
							@Override
							public void onGetSerialNumber(final String basicSerialNumber) {
								if (!TextUtils.isEmpty(basicSerialNumber)) {
									String osabi = CommandUtil.getOSABI();
									// The type "2" request goes out only when the ABI is "arm". On
									// other ABIs a non-empty serial number leaves nothing saved.
									if (osabi.equals("arm")) {
										final SpeechLicenceReq speechLicenceReq = buildLicenceRequest(context, "2", basicSerialNumber);
										GetSpeechAuthorization(speechLicenceReq, new IGetspeechAuthorizationListener() {

											@Override
											public void onSuccess(BaseResponse response) {
												handleResponse((SpeechLicenceManagerRsp) response);
											}

											protected void handleResponse(SpeechLicenceManagerRsp rsp) {

												// 保存License信息
												String result = "0";
												// A successful type "2" reply still stores result
												// "0", with the serial number as the sequence; a
												// failed reply stores nothing.
												String licenceSeq = basicSerialNumber;
												saveLicenseInfo(result, licenceSeq);
											}

											@Override
											public void onFailed(final int errorCode, final String msg) {

											}
										});
									}
								} else {
									// 保存License信息
									final String result = "0";
									final String licenceSeq = "Not get SericalNumber";
									saveLicenseInfo(result, licenceSeq);
								}
							}
						});
					}
				});
			}
		} else {
			// 保存License信息
			final String result = "0";
			// A null reply is recorded as "0" with a fixed message.
			final String licenceSeq = "Error return Value";
			saveLicenseInfo(result, licenceSeq);
		}
	}

	/**
	 * 构建授权request
	 */
	private SpeechLicenceReq buildLicenceRequest(Context context, String type, String basicSerialNumber) {
		// The native call fills a 1024-byte buffer. trim() removes the NUL padding, because trim
		// strips characters at or below U+0020.
		byte[] bytes = new byte[1024];
		AIEngine.aiengine_get_device_id(bytes, context.getApplicationContext());
		String deviceId = new String(bytes).trim();
		String localMac = WifiManagerFactory.getWifiManager(context).getMac();
		String schoolId = "";
		String classId = "";
		User user = UserFactory.getUserManager().getCurrentUser();
		SpeechLicenceReq speechLicenceReq = new SpeechLicenceReq();
		speechLicenceReq.setDeviceId(deviceId);
		speechLicenceReq.setMac(localMac);
		speechLicenceReq.setType(type);
		speechLicenceReq.setModuleType("1");
		// A licence sequence is sent only on the type "2" path, where a serial number is passed
		// in.
		if (!TextUtils.isEmpty(basicSerialNumber)) {
			speechLicenceReq.setLicenceSeq(basicSerialNumber);
		}

		// School and class are sent only when a user is logged in.
		if (user != null) {
			schoolId = user.getSchoolId();
			classId = user.getClassId();
			speechLicenceReq.setSchoolId(schoolId);
			speechLicenceReq.setClassId(classId);
		}

		return speechLicenceReq;
	}

	private String getOnOffType() {
		// Every read of the switch is logged, including the reads made while computing it.
		Logger.i(TAG, "getOnOffTyep onOffTyep = " + onOffType, false);
		return onOffType;
	}

	private void setOnOffType(String onOffType) {
		this.onOffType = onOffType;
	}

}
