/*
 * Runs the login workflow behind ILoginManager. startLogin posts a LoginReq to the authentication
 * endpoint; on success it builds a User from the reply and stores it as the current user, then
 * tells the ILoginListener to show the main window. beforeLogin rebuilds a request from the stored
 * current user. inputLogin builds one from typed credentials inside a ThreadUtil task. scanLogin
 * sends a ready-made request and reports to an IScanLoginListener instead. Both network paths
 * attach the same device and client headers. deleteCloudZoneDir and updateLocalCache wipe shared
 * preferences and move log, config and database directories aside.
 */
package cn.com.obretec.xiaobilin.jiaoyuyun.callbacks;

import android.content.Context;
import android.text.TextUtils;

import cn.com.obretec.xiaobilin.R;
import cn.com.obretec.xiaobilin.jiaoyuyun.models.ErrorCode;
import cn.com.obretec.xiaobilin.jiaoyuyun.utils.DeviceUtils;
import cn.com.obretec.xiaobilin.jiaoyuyun.utils.InternalStorageFileDirectory;
import cn.com.obretec.xiaobilin.jiaoyuyun.utils.SharedPreferencesKeyInfo;
import cn.com.obretec.xiaobilin.jiaoyuyun.utils.SharedPreferencesManagerFactory;
import cn.com.obretec.xiaobilin.jiaoyuyun.utils.propertieConfigInfo;

import com.zalbera.aischool.service.entity.ServerResult;
import com.zalbera.service.base.SingletonFactory;
import com.zalbera.service.encrypt.HashProcessUtil;
import com.zalbera.service.encrypt.MD5Encrypt;
import com.zalbera.service.encrypt.ThreeDESUtil;
import com.zalbera.service.exception.ServiceExceptionCode;
import com.zalbera.service.log.LogLevel;
import com.zalbera.service.log.Logger;
import com.zalbera.service.net.http.core.entity.HttpParameter;
import com.zalbera.service.net.http.core.entity.RequestParamHolder;
import com.zalbera.service.net.http.expand.json.IJsonHttpCallable;
import com.zalbera.service.pool.ThreadUtil;
import com.zalbera.service.pool.interfaces.IRunnableExecuteWork;
import com.zalbera.service.sdcardspace.SDCardUtils;
import com.zalbera.service.ui.CommonUtils;
import com.zalbera.service.utils.date.DateUtil;
import com.zalbera.service.utils.file.FileUtil;

import java.io.File;
import java.util.Map;

/**
 * Keeps no login state of its own: each call builds its own request and anonymous callback, and a
 * successful login is recorded only through UserFactory's user manager.
 */
public class LoginManagerImpl implements ILoginManager {
    /**
     * Shared HttpParameter instance, obtained from SingletonFactory when this object is
     * constructed.
     */
    private HttpParameter httpParameter = SingletonFactory.getInstance(HttpParameter.class);
    /**
     * desc：日志输出标记
     */
    private static final String logTag = LoginManagerImpl.class.getSimpleName();
    /**
     * desc：检查sdcard状态
     */
    @Override
    public boolean checkSdcardStatus(Context context, ILoginListener loginListener) {
//        判断存储卡是否正常
        boolean isOK = false;
        // Waiting happens only when the card is not ready on the first check; a ready card goes
        // straight to the final check below.
        if (SDCardUtils.checkSDCardOK() == false) {
            int index = 0;
            // Polls with a 3 s sleep between checks. index runs 0 to 11 and the loop breaks once
            // index exceeds 10, so there are at most 11 sleeps and the calling thread can block
            // for about 33 s. An interrupted sleep is only printed and polling continues.
            while (true) {
                Logger.i(logTag, "检查sdcard是否准备好:" + SDCardUtils.checkSDCardOK(), false);
                if (SDCardUtils.checkSDCardOK() || index > 10) {
                    break;
                }
                index++;
                try {
                    Thread.sleep(3000L);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }

        // Checks again after the wait, since the loop may have ended by timeout. A card still not
        // ready is reported through onShowLoginError with the SD card error code, and false is
        // returned.
        if (!SDCardUtils.checkSDCardOK()) {
            Logger.i(logTag, "存储卡未准备好！请重启机器", false);
            loginListener.onShowLoginError(ServiceExceptionCode.sdCardStatusErrorCode.getCodeValue(), context.getString(R.string.login_sdcard_not_ready));

        } else {
            isOK = true;
        }
        return isOK;
    }
    /**
     * desc：登录前操作
     */
    @Override
    public boolean beforeLogin(Context context,ILoginListener loginListener) {
        // Automatic login from the stored user needs login name, password and school id all
        // present; otherwise the login window is shown for manual entry.
        final User user = UserFactory.getUserManager().getCurrentUser();
        if (user != null && user.getLoginName() != null && user.getPassword() != null && user.getSchoolId() != null) {
            LoginReq loginReq = new LoginReq();
            // 登录名
            loginReq.setLoginName(user.getLoginName());
            // 密码 MD5加密
            loginReq.setPassword(MD5Encrypt.getEncryptedPwd(user.getPassword()));
            // 学校ID
            loginReq.setSchoolId(user.getSchoolId());
            // 包名
            loginReq.setPackageName("com.zalbera.webaischool");
            // App type "0" and force "1" are fixed values, the same ones inputLogin sends, so both
            // paths build the same request shape.
            loginReq.setAppType("0");
            loginReq.setForce("1");

            // The push channel id is read from shared preferences and added only when non-empty.
            // deleteCloudZoneDir clears all preferences, so after that no channel id is sent until
            // one is stored again.
            String baiduPushId= SharedPreferencesManagerFactory.getSharedPreferencesManager().getValue(SharedPreferencesKeyInfo.baidu_channel_id,String.class);
            Logger.i("CaptureActivity","【beforeLogin channelId】 = "+baiduPushId,false);
            if (!TextUtils.isEmpty(baiduPushId)){
                loginReq.setChannelId(baiduPushId);
            }

            // The stored password was MD5-hashed above, so the User must hold the plain password.
            // The success handlers store exactly that, by 3DES-decoding the reply's static
            // password.
            startLogin(context,loginReq,loginListener);
            return true;
        } else {
            loginListener.onShowLoginWindow();
        }
        // Returns true on both branches, so the result does not tell the caller whether a request
        // was sent or the login window was shown.
        return true;
    }
    /**
     * desc：扫码登录
     */
    @Override
    public void scanLogin(final Context context, final LoginReq loginReq, final IScanLoginListener scanListener) {
        // Logger setup runs before every scan login. A failure, such as a non-numeric
        // logFileMaxSize making Long.valueOf throw, is printed and ignored, and the request is
        // still sent.
        try {
            Logger.initLogger(propertieConfigInfo.logRoot.getDefaultValue(), Long.valueOf(propertieConfigInfo.logFileMaxSize.getDefaultValue()), LogLevel.Info);
        } catch (Exception e) {
            e.printStackTrace();
        }
        Logger.i("CaptureActivity","【登录请求数据】 scanLogin() loginReq = "+loginReq,true);
        // Uses the same endpoint as startLogin but makes no network check first. Results go to
        // IScanLoginListener, whose onSuccess takes no arguments and comes after the user is
        // stored.
        AischoolHttpUtil.callInterface(loginReq, "/ClientApi/getAuthenticationInfoDirect", LoginRsp.class, new IJsonHttpCallable<LoginRsp>() {

            //登录成功
            private void handleLoginSuccess(LoginRsp result) {
                Logger.i("CaptureActivity","【登录成功】 scanLogin() result = "+result,true);

                // Unlike startLogin, a reply with no user info or an empty user type ends here
                // without calling any listener method.
                if(result!=null&&result.getUserInfo()!=null&&!TextUtils.isEmpty(result.getUserInfo().getUserType())){
                    User user = new User();
                    user.setUserId(result.getUserInfo().getUserAccount());
                    user.setDeviceId(DeviceUtils.getDeviceId());
                    // The login name is set only when the reply carries one; unlike startLogin,
                    // there is no fallback to the name in the request.
                    if(!TextUtils.isEmpty(result.getUserInfo().getLoginName())){
                        user.setLoginName(result.getUserInfo().getLoginName());
                    }
                    // The reply's static password is decoded with ThreeDESUtil and kept on the
                    // user; beforeLogin later MD5-hashes this value for automatic login.
                    user.setPassword(ThreeDESUtil.getDecodeString("YOUR_3DES_KEY", result.getUserInfo().getStaticPassword()));
                    user.setUserName(result.getUserInfo().getUserName());
                    user.setUserType(result.getUserInfo().getUserType());
                    user.setSchoolId(result.getUserInfo().getSchoolId());
                    user.setSchoolName(result.getUserInfo().getSchoolName());
                    user.setPortraitUrl(result.getUserInfo().getPortraitUrl());
                    // The user is stored before onSuccess, so the listener can already read it
                    // through UserFactory.
                    UserFactory.getUserManager().setCurrentUser(user);
                    if (scanListener != null) {
                        scanListener.onSuccess();
                    }
                }

            }


            /**
             * 登录错误码
             */
            private void handleResponseDataError(String errorCode, String errorMessage, LoginRsp loginRsp) {
                Logger.i("CaptureActivity","【登录失败】 scanLogin() onResponseDataError() loginRsp = "+loginRsp,true);
                try {
                    // A null loginRsp throws here and is caught below, and so is any exception
                    // from the listener; in that case the scan listener hears nothing. The
                    // errorCode and errorMessage parameters are not used.
                    ServerResult serverResult = loginRsp.getServerResult();
                    if (serverResult != null) {
                        String resultCode = serverResult.getResultCode();
                        String resultMessage = serverResult.getResultMessage();

                        //登录错误代码
                        if("179034".equals(resultCode)){
                            // Result code 179034 leads to a confirmation prompt that carries the
                            // original loginReq. Every other code goes to onFailed with -1 and the
                            // server's message.
                            scanListener.showConfirmDialog(loginReq);
                        }else{
                            scanListener.onFailed(-1, resultMessage);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onResponseDataError(String errorCode, String errorMessage, LoginRsp loginRsp) {
                handleResponseDataError(errorCode, errorMessage, loginRsp);
            }

            @Override
            public void onSuccess(LoginRsp result) {
                handleLoginSuccess(result);
            }

            @Override
            public void onHttpRequestError(int errCode) {
                Logger.i("CaptureActivity","【登录失败】 scanLogin() onHttpRequestError() errorCode = "+errCode,true);
                // Transport failures pass the library's error code through, with a generic
                // network-request message.
                scanListener.onFailed(errCode, context.getResources().getString(R.string.common_net_request_error));
            }

            @Override
            public void onResponseCodeError(int responseCode) {
                Logger.i("CaptureActivity","【登录失败】 scanLogin() onResponseCodeError() responseCode = "+responseCode,true);
                // A failing HTTP status is passed through as the error code, with a generic
                // response-error message.
                scanListener.onFailed(responseCode, context.getResources().getString(R.string.common_net_response_error));
            }

            @Override
            public void addHttpHeader(Map headerFields) {
                httpParameter.getClass();
                // Header set shared with startLogin's callback, so a change to one builder has to
                // be copied to the other. The device hash is computed from the device id and a
                // fixed key.
                headerFields.put("X-Api-Version", "1.0.0");
                headerFields.put("Content-Type", "application/json");
                String deviceId = DeviceUtils.getDeviceId();
                headerFields.put("X-Device-Id", deviceId);
                headerFields.put("X-Device-Mac", WifiManagerFactory.getWifiManager(context).getMac());
                httpParameter.getClass();
                headerFields.put("X-Device-Hash", HashProcessUtil.getHashInfo(deviceId, "YOUR_HASH_KEY"));
                httpParameter.getClass();
                headerFields.put("X-Client-Agent", "Zalbera_PAD/1.0");
                String dateString = DateUtil.getSystemDateTimeString();
                // X-Uid joins the device id to a 17-digit timestamp down to milliseconds; for
                // device id "D1" that gives a 19-character value. The timestamp comes from a
                // separate clock read than X-Request-Time, so the two can differ slightly.
                headerFields.put("X-Uid", deviceId + DateUtil.getDateString(DateUtil.getSystemDateTime(), "yyyyMMddHHmmssSSS"));
                headerFields.put("X-Request-Platform", "10036000");
                headerFields.put("X-Request-Time", dateString);
                // The language is read on every request, so a change made through the language
                // manager applies to the next login.
                String language = LanguageChangeFactory.getLanguageChangeManager().getLanguage();
                headerFields.put("X-Client-Language", language);
                headerFields.put("X-Request-AppName", "com.zalbera.webaischool");

            }

            // Adds no request parameters and ignores response headers; the LoginReq handed to
            // callInterface is the only request data supplied.
            @Override
            public void setRequestParam(RequestParamHolder requestParamHolder) {

            }

            @Override
            public void onResponseHeader(Map headerFields) {

            }
        });
    }

    /**
     * Shared by beforeLogin and inputLogin. Outcomes reach the listener as onShowMainWindow,
     * onShowLoginError or showConfirmDialog. Only a data error whose reply or server result is
     * missing produces no callback.
     */
    @Override
    public void startLogin(final Context context, final LoginReq loginReq, final ILoginListener loginListener) {
        try {
            Logger.initLogger(propertieConfigInfo.logRoot.getDefaultValue(),
                    Long.valueOf(propertieConfigInfo.logFileMaxSize.getDefaultValue()),
                    LogLevel.Info);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Connectivity is checked before sending; with no network the listener gets
        // ErrorCode.netError and no request is made. This check runs on whichever thread called
        // startLogin.
        if (!CommonUtils.checkNet(context)) {
            loginListener.onShowLoginError(ErrorCode.netError.getValue(), context.getResources().getString(R.string.login_net_error));
            return;
        }
        AischoolHttpUtil.callInterface(loginReq, "/ClientApi/getAuthenticationInfoDirect", LoginRsp.class, new IJsonHttpCallable<LoginRsp>() {


            //登录成功
            private void handleLoginSuccess(LoginRsp result) {
                // 返回的用户信息为空时，提示数据错误
                if (result == null || result.getUserInfo() == null || TextUtils.isEmpty(result.getUserInfo().getUserType())){
                    // An empty reply, or one without a user type, is reported as a data error with
                    // code -1 rather than treated as success.
                    Logger.i("CaptureActivity","【登录失败】 startLogin() result = "+result,true);
                    loginListener.onShowLoginError(-1, context.getResources().getString(R.string.common_data_error));
                    return;
                }
                Logger.i("CaptureActivity","【登录成功】 startLogin() result = "+result,true);
                User user = new User();
                user.setUserId(result.getUserInfo().getUserAccount());
                user.setDeviceId(DeviceUtils.getDeviceId());
                // Prefers the login name from the reply and falls back to the one that was sent,
                // so beforeLogin normally finds a stored login name.
                if(!TextUtils.isEmpty(result.getUserInfo().getLoginName())){
                    user.setLoginName(result.getUserInfo().getLoginName());
                }else {
                    user.setLoginName(loginReq.getLoginName());
                }
                user.setPassword(ThreeDESUtil.getDecodeString("YOUR_3DES_KEY", result.getUserInfo().getStaticPassword()));
                user.setUserName(result.getUserInfo().getUserName());
                user.setUserType(result.getUserInfo().getUserType());
                user.setSchoolId(result.getUserInfo().getSchoolId());
                user.setSchoolName(result.getUserInfo().getSchoolName());
                // The user is stored before onShowMainWindow so the main window can find it. No
                // portrait URL is copied on this path, unlike scanLogin.
                UserFactory.getUserManager().setCurrentUser(user);
                if (loginListener != null) {
                    loginListener.onShowMainWindow();
                }

            }


            /**
             * 登录错误码
             */
            private void handleResponseDataError(String errorCode, String errorMessage, LoginRsp loginRsp) {
                Logger.i("CaptureActivity","【登录失败】 onResponseDataError() loginRsp = "+loginRsp,true);
                try {
                    // Works like the scan path. A missing reply or server result ends with only
                    // the printed exception or nothing. Code 179034 asks for confirmation with the
                    // original request, and any other code shows the server's message under code
                    // -1.
                    ServerResult serverResult = loginRsp.getServerResult();
                    if (serverResult != null) {
                        String resultCode = serverResult.getResultCode();
                        String resultMessage = serverResult.getResultMessage();

                        //登录错误代码
                        if("179034".equals(resultCode)){
                            loginListener.showConfirmDialog(loginReq);
                        }else{
                            loginListener.onShowLoginError(-1, resultMessage);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onResponseDataError(String errorCode, String errorMessage, LoginRsp loginRsp) {
                handleResponseDataError(errorCode, errorMessage, loginRsp);
            }

            @Override
            public void onSuccess(LoginRsp result) {

                handleLoginSuccess(result);
            }

            @Override
            public void onHttpRequestError(int errCode) {
                Logger.i("CaptureActivity","【登录失败】 onHttpRequestError() errorCode = "+errCode,true);
                // Transport failures show a generic network-request message together with the
                // library's error code.
                loginListener.onShowLoginError(errCode, context.getResources().getString(R.string.common_net_request_error));
            }

            @Override
            public void onResponseCodeError(int responseCode) {
                Logger.i("CaptureActivity","【登录失败】 onResponseCodeError() errorCode = "+responseCode,true);
                // A failing HTTP status shows the response-error message, with the status itself
                // as the code.
                loginListener.onShowLoginError(responseCode, context.getResources().getString(R.string.common_net_response_error));
            }

            @Override
            public void addHttpHeader(Map headerFields) {
                httpParameter.getClass();
                // Must stay identical to the header builder in scanLogin.
                headerFields.put("X-Api-Version", "1.0.0");
                headerFields.put("Content-Type", "application/json");
                String deviceId = DeviceUtils.getDeviceId();
                headerFields.put("X-Device-Id", deviceId);
                headerFields.put("X-Device-Mac", WifiManagerFactory.getWifiManager(context).getMac());
                httpParameter.getClass();
                headerFields.put("X-Device-Hash", HashProcessUtil.getHashInfo(deviceId, "YOUR_HASH_KEY"));
                httpParameter.getClass();
                headerFields.put("X-Client-Agent", "Zalbera_PAD/1.0");
                String dateString = DateUtil.getSystemDateTimeString();
                headerFields.put("X-Uid", deviceId + DateUtil.getDateString(DateUtil.getSystemDateTime(), "yyyyMMddHHmmssSSS"));
                headerFields.put("X-Request-Platform", "10036000");
                headerFields.put("X-Request-Time", dateString);
                String language = LanguageChangeFactory.getLanguageChangeManager().getLanguage();
                headerFields.put("X-Client-Language", language);
                headerFields.put("X-Request-AppName", "com.zalbera.webaischool");
            }

            @Override
            public void setRequestParam(RequestParamHolder requestParamHolder) {
            }

            @Override
            public void onResponseHeader(Map headerFields) {
            }
        });
    }
    /**
     * desc：手动登录
     */
    @Override
    public void inputLogin(final Context context, final String loginName, final String password, final String schoolId,final ILoginListener callback){
            // Building the request and calling startLogin both happen inside the task given to
            // ThreadUtil.execute. Listener calls from startLogin's network check are therefore
            // made wherever ThreadUtil runs that task, not during this call.
            ThreadUtil.execute(new IRunnableExecuteWork() {

                @Override
                public void run() {
                    LoginReq loginReq = new LoginReq();
                    // 登录名
                    loginReq.setLoginName(loginName);
                    // 密码 MD5加密
                    loginReq.setPassword(MD5Encrypt.getEncryptedPwd(password));
                    // 学校ID
                    loginReq.setSchoolId(schoolId);
                    // 包名
                    loginReq.setPackageName("com.zalbera.webaischool");
                    // The fixed flags and the optional push channel id match beforeLogin, so
                    // manual and automatic login send the same fields.
                    loginReq.setAppType("0");
                    loginReq.setForce("1");

                    String baiduPushId=SharedPreferencesManagerFactory.getSharedPreferencesManager().getValue(SharedPreferencesKeyInfo.baidu_channel_id,String.class);
                    Logger.i("CaptureActivity","【inputLogin channelId】 = "+baiduPushId,false);
                    if (!TextUtils.isEmpty(baiduPushId)){
                        loginReq.setChannelId(baiduPushId);
                    }

                    startLogin(context,loginReq,callback);
                }
            });
    }

    /**
     * desc：更新本地缓存
     */
    @Override
    public boolean updateLocalCache(Context context) {
        // isOK starts as true, so only initSdcardDir can make the result false. If
        // deleteCloudZoneDir or initSdcardDir throws, the exception is printed and true is still
        // returned.
        boolean isOK = true;
        try {
            deleteCloudZoneDir();
            Logger.i(logTag, "login start delete Chinesedictation success.", false);
            // Directories are recreated only after the old ones have been cleared or moved aside;
            // the singleton cache is released after that.
            isOK = FileInitEngine.initSdcardDir(true);
            SingletonFactory.releaseCache();
        } catch (Exception e) {
            // 删除教育云缓存文件失败！
            e.printStackTrace();
        }
        return isOK;
    }
    /**
     * desc：删除校园目录
     */
    @Override
    public void deleteCloudZoneDir(){
//【step1】 清空所有 共享参数
        SharedPreferencesManagerFactory.getSharedPreferencesManager().clearAll();

//【step 2】 删除隐藏目录
        File file = new File(InternalStorageFileDirectory.webaischool_bak.getValue().toString());
        // The null test is always true for a newly built File, so only existence matters here. A
        // failed delete is only logged, and the renames below still run.
        if (file != null && file.exists()) {
            boolean deleteResult = FileUtil.deleteFile(file);
            if (!deleteResult) {
                //如果目录删除失败 记录日志
                Logger.e(logTag, "删除隐藏目录失败!");
            }
        }

//【step 3】 将当前目录重命名为对应的_bak目录
        File logNormalLogDir = new File(InternalStorageFileDirectory.normallog.getValue().toString());
        File logNormalLogDirBak = new File(InternalStorageFileDirectory.normallog_bak.getValue().toString());
        // Each directory is handled in the same order: create its _bak directory, then rename the
        // live directory onto that path. A failed rename is only logged and the next directory is
        // still tried, so the method never reports failure to its caller.
        FileUtil.makeDir(logNormalLogDirBak);
        if (!logNormalLogDir.renameTo(logNormalLogDirBak)) {
            Logger.e(logTag, "normallog目录重定向失败");
        }

        File warnLogDir = new File(InternalStorageFileDirectory.warnlog.getValue().toString());
        File warnLogDirBak = new File(InternalStorageFileDirectory.warnlog_bak.getValue().toString());
        FileUtil.makeDir(warnLogDirBak);
        if (!warnLogDir.renameTo(warnLogDirBak)) {
            Logger.e(logTag, "warnlog目录重定向失败");
        }

        File errorLogDir = new File(InternalStorageFileDirectory.errorlog.getValue().toString());
        File errorLogDirBak = new File(InternalStorageFileDirectory.errorlog_bak.getValue().toString());
        FileUtil.makeDir(errorLogDirBak);
        if (!errorLogDir.renameTo(errorLogDirBak)) {
            Logger.e(logTag, "errorlog目录重定向失败");
        }
        File configLogDir = new File(InternalStorageFileDirectory.config.getValue().toString());
        File configLogDirBak = new File(InternalStorageFileDirectory.config_bak.getValue().toString());
        FileUtil.makeDir(configLogDirBak);
        if (!configLogDir.renameTo(configLogDirBak)) {
            Logger.e(logTag, "config目录重定向失败");
        }
        File tccDatabaseDir = new File(InternalStorageFileDirectory.database.getValue().toString());
        File tccDatabaseDirBak = new File(InternalStorageFileDirectory.database_bak.getValue().toString());
        FileUtil.makeDir(tccDatabaseDirBak);
        if (!tccDatabaseDir.renameTo(tccDatabaseDirBak)) {
            Logger.e(logTag, "database目录重定向失败");
        }
        // databasebak has its own _bak path, separate from the database_bak used just above.
        File tccDatabaseBakDir = new File(InternalStorageFileDirectory.databasebak.getValue().toString());
        File tccDatabaseBakDirBak = new File(InternalStorageFileDirectory.databasebak_bak.getValue().toString());
        FileUtil.makeDir(tccDatabaseBakDirBak);
        if (!tccDatabaseBakDir.renameTo(tccDatabaseBakDirBak)) {
            Logger.e(logTag, "databasebak目录重定向失败");
        }
    }

    /**
     * desc：获得学校名称
     */
    @Override
    public void getSchoolName(GetSchoolNameListReq getSchoolNameListReq, IGetSchoolListListener callEvent) {
        // Sends the request and returns at once; the school list reaches callEvent through
        // GetSchoolListRequest, not through this method.
        new GetSchoolListRequest(getSchoolNameListReq,callEvent).send();
    }
}
