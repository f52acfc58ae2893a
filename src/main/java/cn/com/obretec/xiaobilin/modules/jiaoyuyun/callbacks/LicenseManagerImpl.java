/*
 * Manages a speech-assessment license: it asks a remote service for authorization, stores the
 * outcome as a LicenseInfo row and reports whether the feature may be used. aiSpeechVerification
 * sends a type "1" request built by buildLicenceRequest. handleLicenseResponse then does one of
 * three things: it stores the returned sequence and starts the assessment engine, stores a -1
 * result, or starts the engine, fetches a serial number and sends a type "2" request.
 * saveLicenseInfo calls delete(null) before each insert, and queryLicenseInfo reads the first
 * stored row, which isAiSpeechCanUsed checks. getAiSpeechOnOffType derives a switch value from app
 * config and keeps it in onOffType.
 */
package cn.com.obretec.xiaobilin.modules.jiaoyuyun.callbacks;

import android.content.Context;
import android.text.TextUtils;

import cn.com.obretec.xiaobilin.modules.jiaoyuyun.utils.InternalStorageFileDirectory;

import com.blankj.utilcode.util.LogUtils;
import com.zalbera.service.base.SingletonFactory;
import com.zalbera.service.command.CommandUtil;
import com.zalbera.service.db.DaoManagerFactory;
import com.zalbera.service.utils.string.StringUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LicenseManagerImpl implements ILicenseManager {

    private LicenseInfoDao licenseInfoDao;
    /**
     * Starts empty; getAiSpeechOnOffType recomputes only while StringUtil.isNull reports this
     * value as null, otherwise the kept value is returned.
     */
    private String onOffType = "";

    public LicenseManagerImpl() {
        // Every license read and write in this class goes through this DAO, opened on logic.db
        // under the database directory.
        licenseInfoDao = (LicenseInfoDao) DaoManagerFactory.getDaoManger(InternalStorageFileDirectory.database.getValue() + "logic.db").getDataHelper(LicenseInfoDao.class, LicenseInfo.class);
    }

    private void setOnOffType(String onOffType) {
        this.onOffType = onOffType;
    }

    private String getOnOffType() {
        LogUtils.i("LicenseManagerImpl", "getOnOffTyep onOffTyep = " + onOffType, false);
        return onOffType;
    }

    @Override
    public void aiSpeechVerification(final Context context) {

        // Type "1" request with no sequence; if the request fails, result "0" is stored, so
        // isAiSpeechCanUsed then returns false.
        GetSpeechAuthorization(buildLicenceRequest(context,"1",null),new IGetspeechAuthorizationListener() {
            @Override
            public void onSuccess(SpeechLicenceManagerRsp rsp) {
                handleLicenseResponse( context, rsp);
            }

            @Override
            public void onFailed(int errorCode, String errorInfo) {

                saveLicenseInfo("0","Not allow register");
            }
        });
    }

    /**
     * Branches on rsp.getResult(): "1" stores the sequence or placeholder text, "-1" stores the
     * sequence as given, and any other value starts the serial-number path; a null rsp stores "0".
     */
    private void handleLicenseResponse(final Context context, SpeechLicenceManagerRsp rsp) {
        if (rsp!=null){
            String licenceSeq = rsp.getLicenceSeq();
            if ("1".equals(rsp.getResult())) {
                if (!TextUtils.isEmpty(licenceSeq)) {
                    saveLicenseInfo("1", licenceSeq);
                    final IAssessManager assessManager = SingletonFactory.getInstance(AssessManagerImpl.class);
                    assessManager.initEngine(context,new IInitEngineListener() {
                        @Override
                        public void onSucess() {

                        }
                    });
                } else {
                    saveLicenseInfo("1", "licenceSeq is NULL");
                }
            } else if ("-1".equals(rsp.getResult())) {
                saveLicenseInfo("-1",licenceSeq);
            } else {
                // obtainAiSpeechLicense is called only inside the initEngine callback, so the
                // engine is initialized before a serial number is requested.
                final IAssessManager assessManager = SingletonFactory.getInstance(AssessManagerImpl.class);
                assessManager.initEngine(context, new IInitEngineListener() {
                    @Override
                    public void onSucess() {
                        assessManager.obtainAiSpeechLicense(context, new IGetSerialNumberListener() {
                            @Override
                            public void onGetSerialNumber(final String serialNumber) {
                                if (!TextUtils.isEmpty(serialNumber)) {
                                    // The type "2" report is sent only on the "arm" ABI; on other
                                    // ABIs this branch stores nothing.
                                    if (CommandUtil.getOSABI().equals("arm")) {
                                        SpeechLicenceReq speechLicenceRep = buildLicenceRequest(context,"2",serialNumber);

                                        GetSpeechAuthorization(speechLicenceRep, new IGetspeechAuthorizationListener() {
                                            @Override
                                            public void onSuccess(SpeechLicenceManagerRsp rsp) {
                                                // Success stores result "0" with the serial number,
                                                // so isAiSpeechCanUsed keeps returning false until a
                                                // later response carries result "1".
                                                saveLicenseInfo("0",serialNumber);
                                            }

                                            @Override
                                            public void onFailed(int errorCode, String errorInfo) {
                                            }
                                        });
                                    }
                                } else {
                                    saveLicenseInfo("0","Not get SericalNumber");
                                }

                            }
                        });
                    }
                });
            }
        }else{
            saveLicenseInfo("0","Error return Value");
        }

    }

    @Override
    public String getAiSpeechOnOffType() {
        // Config is read only when no value is kept yet; later calls return the kept value
        // directly.
        if (StringUtil.isNull(getOnOffType())) {
            String onOffTypeStr = SingletonFactory.getInstance(AppConfigUtil.class).getValue(AppConfigurator.speech_lincense_onoff);
            if (!StringUtil.isNull(onOffTypeStr)) {
                Map<String, String> onOffMap = new HashMap<String, String>();
                // Expects comma-separated key:value pairs, e.g. "pad:0,phone:1" gives {pad=0,
                // phone=1} and type "0". A config without "pad" gives "1", and a single entry with
                // no comma also gives "1". Each entry needs a ':' or the [1] index throws.
                String[] onOffsStrs = onOffTypeStr.split(",");
                if (onOffsStrs.length > 1) {
                    for (String onofStr :
                            onOffsStrs) {
                        onOffMap.put(onofStr.split(":")[0], onofStr.split(":")[1]);
                    }
                    String onOffType = onOffMap.get("pad");
                    if (StringUtil.isNull(onOffType)) {
                        setOnOffType("1");
                    } else {
                        setOnOffType(onOffType);
                    }
                } else {
                    setOnOffType("1");

                }
            } else {
                // The config value is empty here, so it is stored as-is and a later call may
                // compute again.
                setOnOffType(onOffTypeStr);
            }
            // Overrides are applied in order: a missing testing address/port forces "0", then an
            // x86 ABI forces "1", so x86 wins over both.
            if(StringUtil.isNull(LicenseFactory.getAssessManager().getTestingAddressPort())){
                setOnOffType("0");
            }

            if (CommandUtil.getOSABI().equals("x86")) {
                setOnOffType("1");
            }
        }
        return getOnOffType();
    }

    @Override
    public boolean isAiSpeechCanUsed() {
        LicenseInfo licenseInfo = queryLicenseInfo();
        // Usable only when the stored result is "1" and the sequence is non-empty.
        if("1".equals(licenseInfo.getResult()) && !TextUtils.isEmpty(licenseInfo.getLicenceSeq())){
            LogUtils.i("LicenseManagerImpl", "isAiSpeechCanUsed true", false);
            return true;
        }
        LogUtils.i("LicenseManagerImpl", "isAiSpeechCanUsed false", false);
        return false;
    }

    @Override
    public void GetSpeechAuthorization(SpeechLicenceReq speechLicenceReq, IGetspeechAuthorizationListener resultListener){
        // Sending is delegated to the request object, which reports through resultListener.
        GetspeechAuthorizationRequest getspeechAuthorizationRequest = new GetspeechAuthorizationRequest(speechLicenceReq,resultListener);
        getspeechAuthorizationRequest.send();
    }

    @Override
    public LicenseInfo queryLicenseInfo() {
        // When no rows exist, this fresh LicenseInfo is returned instead of null, so callers can
        // read its fields without a null check.
        LicenseInfo licenseInfo = new LicenseInfo();
        List<LicenseInfo> licenseInfos = licenseInfoDao.query(null, LicenseInfo.class);
        if (licenseInfos != null && !licenseInfos.isEmpty()){
           if(licenseInfos.get(0)!=null){
                LogUtils.i("LicenseManagerImpl", "queryLicenseInfo infos 0 = " + licenseInfos.get(0).toString(), false);
            }
            return licenseInfos.get(0);
        }
        LogUtils.i("LicenseManagerImpl", "queryLicenseInfo info " + licenseInfo.toString(), false);
        return licenseInfo;
    }

    @Override
    public void saveLicenseInfo(String result,String licenceSeq) {
        LogUtils.i("LicenseManagerImpl","saveLicenseInfo result = " + result +" ;result =  " + result,false);
        // delete(null) runs before insert so the newest result is the row queryLicenseInfo returns
        // first.
        licenseInfoDao.delete(null);
        LicenseInfo licenseInfo = new LicenseInfo();
        licenseInfo.setResult(result);
        licenseInfo.setLicenceSeq(licenceSeq);
        licenseInfoDao.insert(licenseInfo);
    }

    final SpeechLicenceReq buildLicenceRequest(Context context,String type, String licenceSeq){
        // The native call fills a 1024-byte buffer; trim drops the trailing zero bytes and
        // whitespace before the text is used as the device id.
        byte[] szDevId = new byte[1024];
        AIEngine.aiengine_get_device_id(szDevId, context.getApplicationContext());
        String deviceId = new String(szDevId).trim();
        String deviceMac = WifiManagerFactory.getWifiManager(context).getMac();
        User user =  UserFactory.getUserManager().getCurrentUser();
        SpeechLicenceReq speechLicenceReq = new SpeechLicenceReq();
        speechLicenceReq.setDeviceId(deviceId);
        speechLicenceReq.setMac(deviceMac);
        speechLicenceReq.setType(type);
        speechLicenceReq.setModuleType("1");
        // The sequence is set only when non-empty, and the school and class are set only when a
        // current user exists.
        if (!TextUtils.isEmpty(licenceSeq)){
            speechLicenceReq.setLicenceSeq(licenceSeq);
        }
        if (user != null){
            speechLicenceReq.setSchoolId(user.getSchoolId());
            speechLicenceReq.setClassId(user.getClassId());
        }
        return speechLicenceReq;
    }

}
