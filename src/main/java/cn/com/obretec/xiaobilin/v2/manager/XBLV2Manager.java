/*
 * Builds the app's bottom navigation tabs and workbench control entries from a server menu
 * response or a cached copy, launches external native apps after checking their signatures, and
 * runs small validation checks. processInitDynamicTabDataCheckCache reads the last response saved
 * per user from shared preferences and hands it to processInitDynamicTabData, which saves any
 * non-empty response back under the same key, builds the tab list and posts it on the default
 * EventBus. checkOtherNativeAppThenStart works through package presence, a SHA1 certificate match
 * and an accredit-code deep link, in that order. The singleton holds no other state, so each
 * method depends only on its arguments and the global user and preference services.
 */
package cn.com.obretec.xiaobilin.v2.manager;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.text.TextUtils;

import cn.com.obretec.xiaobilin.BuildConfig;
import cn.com.obretec.xiaobilin.MyApplication;
import cn.com.obretec.xiaobilin.R;
import cn.com.obretec.xiaobilin.base.SystemConfigService;
import cn.com.obretec.xiaobilin.base.UserInfoByTokenService;
import cn.com.obretec.xiaobilin.models.FlavorEnum;
import cn.com.obretec.xiaobilin.models.GetUserInfoByTokenRsp;
import cn.com.obretec.xiaobilin.models.StudentBaseInfo;
import cn.com.obretec.xiaobilin.models.SystemConfigRsp;
import cn.com.obretec.xiaobilin.modules.faxian.model.Model_FX_App;
import cn.com.obretec.xiaobilin.modules.jiaoyuyun.callbacks.ISimpleJsonCallable;
import cn.com.obretec.xiaobilin.modules.jiaoyuyun.utils.FastJsonUtil;
import cn.com.obretec.xiaobilin.modules.wode.model.GetAccreditCodeRsp;
import cn.com.obretec.xiaobilin.modules.wode.service.impl.UserServiceImpl;
import cn.com.obretec.xiaobilin.utils.AppSharedPreferences;
import cn.com.obretec.xiaobilin.utils.StringUtils;
import cn.com.obretec.xiaobilin.v2.entity.DynamicTabInfo;
import cn.com.obretec.xiaobilin.v2.entity.ManagerCtrlInfo;
import cn.com.obretec.xiaobilin.v2.event.EventDynamicTab;
import cn.com.obretec.xiaobilin.v2.fragment.ChatMainFragment;
import cn.com.obretec.xiaobilin.v2.fragment.GongzuotaiFragment;
import cn.com.obretec.xiaobilin.v2.fragment.ShujuFragment;
import cn.com.obretec.xiaobilin.v2.fragment.WodeFragmentV2;
import cn.com.obretec.xiaobilin.v2.fragment.XiaoyuanFragmentV2;
import cn.com.obretec.xiaobilin.v2.request.rsp.QueryAllMainBusInfo;
import cn.com.obretec.xiaobilin.v2.request.rsp.QueryAllMainBusRsp;
import cn.com.obretec.xiaobilin.v2.utils.V2Constants;
import cn.com.obretec.xiaobilin.v2.utils.VLogger;

import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.zalbera.service.log.Logger;
import com.zalbera.service.utils.string.StringUtil;

import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.greenrobot.eventbus.EventBus;

public class XBLV2Manager {

    private static final String TAG = "XBLV2Manager";

    /**
     * Lazily created by getInstance; the class keeps no other fields, so one shared instance is
     * enough.
     */
    private static XBLV2Manager instance;

    /**
     * Synchronized so two threads calling at once during first access cannot each create an
     * instance.
     */
    public static synchronized XBLV2Manager getInstance() {
        if (instance == null) {
            instance = new XBLV2Manager();
        }
        return instance;
    }

    /**
     * The campus tab also gets its name copied into tempTabName, and the flag records whether the
     * server menu contains the data menu code.
     */
    private DynamicTabInfo createMainTabInfo(String tabName, boolean hasM1004Menu) {
        DynamicTabInfo dynamicTabInfo = new DynamicTabInfo();
        dynamicTabInfo.setFragment(XiaoyuanFragmentV2.instance(hasM1004Menu));
        dynamicTabInfo.setTabName(tabName);
        dynamicTabInfo.setTempTabName(tabName);
        dynamicTabInfo.setDefaultIcon(R.mipmap.xiaoyuan_v2_01);
        dynamicTabInfo.setSelectedIcon(R.mipmap.xiaoyuan_v2_02);
        return dynamicTabInfo;
    }

    /**
     * The data tab keeps the server URL both in its fragment and on the tab info itself.
     */
    private DynamicTabInfo createShujuTabInfo(String tabName, String url) {
        DynamicTabInfo dynamicTabInfo = new DynamicTabInfo();
        dynamicTabInfo.setFragment(ShujuFragment.instance(url));
        dynamicTabInfo.setTabName(tabName);
        dynamicTabInfo.setUrl(url);
        dynamicTabInfo.setDefaultIcon(R.mipmap.shuju_v2_01);
        dynamicTabInfo.setSelectedIcon(R.mipmap.shuju_v2_02);
        return dynamicTabInfo;
    }

    /**
     * Each factory below pairs a fragment with a label and an unselected/selected icon pair; only
     * the campus and data tabs take extra inputs.
     */
    private DynamicTabInfo createWodeTabInfo(String tabName) {
        DynamicTabInfo dynamicTabInfo = new DynamicTabInfo();
        dynamicTabInfo.setFragment(WodeFragmentV2.instance());
        dynamicTabInfo.setTabName(tabName);
        dynamicTabInfo.setDefaultIcon(R.mipmap.wode_v2_01);
        dynamicTabInfo.setSelectedIcon(R.mipmap.wode_v2_02);
        return dynamicTabInfo;
    }

    private DynamicTabInfo createGZTTabInfo(String tabName) {
        DynamicTabInfo dynamicTabInfo = new DynamicTabInfo();
        dynamicTabInfo.setFragment(GongzuotaiFragment.instance());
        dynamicTabInfo.setTabName(tabName);
        dynamicTabInfo.setDefaultIcon(R.mipmap.gongzuotai_v2_01);
        dynamicTabInfo.setSelectedIcon(R.mipmap.gongzuotai_v2_02);
        return dynamicTabInfo;
    }

    private DynamicTabInfo createChatTabInfo(String tabName) {
        DynamicTabInfo dynamicTabInfo = new DynamicTabInfo();
        dynamicTabInfo.setFragment(ChatMainFragment.instance());
        dynamicTabInfo.setTabName(tabName);
        dynamicTabInfo.setDefaultIcon(R.mipmap.liaotian_v2_01);
        dynamicTabInfo.setSelectedIcon(R.mipmap.liaotian_v2_02);
        return dynamicTabInfo;
    }

    /**
     * 设置缓存的“动态标签”数据
     */
    public void processInitDynamicTabDataCheckCache(Context context) {

        // Stays null when there is no logged-in user, no cached entry, or parsing fails, so
        // processInitDynamicTabData then falls back to the default tabs.
        QueryAllMainBusRsp rsp = null;

        try {
            GetUserInfoByTokenRsp userInfoRsp = UserInfoByTokenService.getUserInfo();
            if (userInfoRsp != null && userInfoRsp.getUserId() != null) {
                // Same per-user key that processInitDynamicTabData writes, so a user only ever
                // sees the tabs cached for their own id.
                String key = "userDynamicTabInfos_" + userInfoRsp.getUserId();
                String json = AppSharedPreferences.getInstance(MyApplication.getAppContext()).get(key);
                if (!StringUtils.isEmpty(json)) {
                    rsp = FastJsonUtil.fromJson(json, QueryAllMainBusRsp.class);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        processInitDynamicTabData(context, rsp);


    }


    /**
     * Converts a server menu item into the older app model. When appInfo is null nothing is copied
     * and an empty model is returned; the item's own url, VIP flag and mainBusId are also only
     * copied inside that branch.
     */
    public Model_FX_App changeNewAppObjToOld(QueryAllMainBusInfo newApp) {

        Model_FX_App app = new Model_FX_App();

        if (newApp.getAppInfo() != null) {
            app.setId(newApp.getAppInfo().getId());
            app.setAppName(newApp.getAppInfo().getName());
            // The server's direction field fills both the description and the direction of the old
            // model.
            app.setAppDesc(newApp.getAppInfo().getDirection());
            app.setAppImg(newApp.getAppInfo().getIcon());
            app.setDirection(newApp.getAppInfo().getDirection());
            app.setHasNav(newApp.getAppInfo().getNavigation());
            app.setModelKey(newApp.getAppInfo().getModelKey());
            app.setUrl(newApp.getUrl());
            app.setIsVip(newApp.getXblVip());
            app.setMainBusId(newApp.getMainBusId());
            //更新App类型 2原生 3其他App  1外链地址 ,  native-应用内打开   other_native-其他App打开

            if (V2Constants.TYPE_APP_XBL_NATIVE.equals(newApp.getAppInfo().getAppType())) {
                app.setType("native");
            } else if (V2Constants.TYPE_APP_OTHER_NATIVE.equals(newApp.getAppInfo().getAppType())) {
                app.setType("other_native");
                // Package, certificate and launch/download URLs are copied only for the
                // other-native type, which is the case checkOtherNativeAppThenStart reads them
                // for.
                app.setPackageName(newApp.getPackageName());
                app.setSignedCertificate(newApp.getSignedCertificate());  //签名证书
                app.setAndroidStartUrl(newApp.getAndroidStartUrl());
                app.setAndroidUrl(newApp.getAndroidUrl());
            } else if (V2Constants.TYPE_APP_H5.equals(newApp.getAppInfo().getAppType())) {
                app.setType("directjump");
            }


        }

        return app;

    }

    /**
     * Returns true only when the package manager resolves the exact package name; a blank name
     * returns false at once, and a missing package throws and is caught, also giving false.
     */
    private boolean hasPackage(Context context, String pkg) {
        if (StringUtil.isNull(pkg)) {
            return false;
        }
        boolean ret = false;
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(pkg,
                    PackageManager.GET_GIDS);
            if (packageInfo != null && packageInfo.packageName.equals(pkg)) {
                ret = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        LogUtils.i("hasPackage app:" + pkg + "  ,ret:" + ret);
        return ret;
    }

    /**
     * Gets an accredit code for the user and opens the app's start URL with it attached. Expects a
     * logged-in user, since getUserId is called on the result without a null check. When a current
     * student is selected, the student id is sent instead of the user id.
     */
    private void startOtherNativeAppWithAccreditCode(Context context, Model_FX_App app) {

        GetUserInfoByTokenRsp userInfoByTokenRsp = UserInfoByTokenService.getUserInfo();

        String userId = userInfoByTokenRsp.getUserId();

        StudentBaseInfo studentInfo = UserInfoByTokenService.getCurrentStudent(userInfoByTokenRsp);

        if (studentInfo != null) {
            userId = studentInfo.getStudentId();
        }

        UserServiceImpl userService = new UserServiceImpl();
        userService.getAccreditCode(userId, new ISimpleJsonCallable<GetAccreditCodeRsp>() {
            @Override
            public void onFailed(int code, String msg) {
                ToastUtils.showShort("获取用户信任码失败");

                try {
                    Uri uri = Uri.parse(app.getAndroidStartUrl());
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    context.startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onSuccess(GetAccreditCodeRsp rsp) {

                try {
                    String params = app.getAndroidStartUrl();
                    if (app.getAndroidStartUrl().indexOf("?") != -1) {
                        params = params + ("&accredit_code=" + rsp.getAccreditCode());
                    } else {
                        params = params + ("?accredit_code=" + rsp.getAccreditCode());
                    }

                    LogUtils.i("startOtherNativeAppWithAccreditCode--->params--->" + params);

                    Uri uri = Uri.parse(params);
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    context.startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }


            }
        });

    }

    /**
     * Returns the SHA1 digest of the package's first signing certificate as uppercase hex pairs
     * joined by colons, or null if the package is missing or anything fails.
     */
    private String getAppSha1(Context context, String pkg) {
        try {
            PackageInfo packageInfo = context.getPackageManager()
                    .getPackageInfo(pkg, PackageManager.GET_SIGNATURES);//这里是包名
            byte[] cert = packageInfo.signatures[0].toByteArray();
            byte[] publicKey = MessageDigest.getInstance("SHA1").digest(cert);
            StringBuffer hexString = new StringBuffer();
            for (int i = 0; i < publicKey.length; i++) {
                // Masking with 0xFF keeps negative bytes positive; a single hex digit gets a
                // leading zero, so byte 0x0A becomes "0A" and not "A".
                String appendString = Integer.toHexString(0xFF & publicKey[i])
                        .toUpperCase(Locale.US);
                if (appendString.length() == 1)
                    hexString.append("0");
                hexString.append(appendString);
                hexString.append(":");
            }
            String result = hexString.toString();
            // Drops the trailing colon added after the last byte, so three bytes give "AB:0C:FF".
            return result.substring(0, result.length() - 1);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * Launch order: reject a blank package name, then if installed verify the certificate when one
     * is configured and start the app, otherwise send the user to the download URL in a browser.
     */
    public void checkOtherNativeAppThenStart(Context context, Model_FX_App app) {

        if (StringUtil.isNull(app.getPackageName())) {
            ToastUtils.showShort("打开应用失败，包名为空");
            return;
        }

        try {
            if (hasPackage(context, app.getPackageName())) {

                // The certificate check runs only when the model carries a certificate; an empty
                // certificate skips verification entirely.
                if (!StringUtil.isNull(app.getSignedCertificate())) {
                    String appSha1 = null;
                    try {
                        appSha1 = getAppSha1(context, app.getPackageName());
                        LogUtils.i("checkOtherNativeAppThenStart--->appSha1-->" + appSha1);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // The match is an exact string comparison, so the configured certificate must
                    // use the same uppercase, colon-separated form that getAppSha1 produces.
                    if (StringUtil.isNull(appSha1) || !appSha1.equals(app.getSignedCertificate())) {
                        ToastUtils.showShort("打开应用失败，签名校验失败，请检查应用来源");
                        return;
                    }
                }

                // With no start URL the package's launcher intent is used; with one, the
                // accredit-code path builds the deep link asynchronously.
                if (StringUtil.isNull(app.getAndroidStartUrl())) {
                    LogUtils.i("checkOtherNativeAppThenStart--->start app with pkg:" + app.getPackageName());
                    context.startActivity(context.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
                } else {
                    LogUtils.i("checkOtherNativeAppThenStart--->start app with origin scheme--->" + app.getAndroidStartUrl());
                    startOtherNativeAppWithAccreditCode(context, app);
                }

            } else {

                if (!StringUtil.isNull(app.getAndroidUrl())) {
                    ToastUtils.showShort("应用未安装，请先下载安装应用！");
                    LogUtils.i("checkOtherNativeAppThenStart--->down app with browser:" + app.getAndroidUrl());
                    Uri uri = Uri.parse(app.getAndroidUrl());
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    context.startActivity(intent);
                } else {
                    ToastUtils.showShort("应用下载地址为空");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Turns a menu response into tabs and posts them as an EventDynamicTab. A null or empty
     * response gives the default campus and "me" tabs, and the response is not cached in that
     * case.
     */
    public void processInitDynamicTabData(Context context, QueryAllMainBusRsp rsp) {

        List<DynamicTabInfo> dynamicTabInfos = null;
        boolean hasM1004Menu = false;

        if (rsp == null || rsp.getLists() == null || rsp.getLists().isEmpty()) {
            dynamicTabInfos = initDefaultDynamicTabData(context);
        } else {

            try {
                GetUserInfoByTokenRsp userInfoRsp = UserInfoByTokenService.getUserInfo();
                if (userInfoRsp != null && userInfoRsp.getUserId() != null) {
                    String key = "userDynamicTabInfos_" + userInfoRsp.getUserId();
                    // The response is cached before the tabs are built, so a response whose menus
                    // all map to no tab is still saved and reused on the next cached start.
                    AppSharedPreferences.getInstance(MyApplication.getAppContext()).set(key, FastJsonUtil.toJson(rsp));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            // First pass only looks for the data menu code anywhere in the list; this must finish
            // before the second pass, because the campus tab can appear before the data tab.
            for (QueryAllMainBusInfo menu : rsp.getLists()) {
                if (menu.getMenuInfo() != null && menu.getMenuInfo().getMenuCode() != null) {
                    if (menu.getMenuInfo().getMenuCode().equals(V2Constants.MENU_CODE_DATA)) {
                        hasM1004Menu = true;
                        break;
                    }
                }
            }


            dynamicTabInfos = new ArrayList<DynamicTabInfo>();

            // Tabs are added in the order the server lists the menus; entries with a null menu or
            // menu code, and codes matching no case, add nothing.
            for (QueryAllMainBusInfo menu : rsp.getLists()) {
                if (menu.getMenuInfo() != null && menu.getMenuInfo().getMenuCode() != null) {
                    switch (menu.getMenuInfo().getMenuCode()) {
                        // Each case uses the server menu name when it is non-empty and otherwise
                        // the matching string resource.
                        case V2Constants.MENU_CODE_MAIN: {
                            dynamicTabInfos.add(createMainTabInfo(StringUtils.isEmpty(menu.getMenuInfo().getMenuName()) ?
                                    context.getString(R.string.main_xiaoyuan) : menu.getMenuInfo().getMenuName(), hasM1004Menu)); //校园
                            break;
                        }
                        case V2Constants.MENU_CODE_CHAT: {
                            dynamicTabInfos.add(createChatTabInfo(StringUtils.isEmpty(menu.getMenuInfo().getMenuName()) ?
                                    context.getString(R.string.main_chat) : menu.getMenuInfo().getMenuName()));   //消息
                            break;
                        }
                        // The workbench menu code is matched but deliberately produces no tab.
                        case V2Constants.MENU_CODE_GZT: {
                            break;
                        }
                        case V2Constants.MENU_CODE_DATA: {
                            dynamicTabInfos.add(createShujuTabInfo(StringUtils.isEmpty(menu.getMenuInfo().getMenuName()) ?
                                    context.getString(R.string.main_shuju) : menu.getMenuInfo().getMenuName(), menu.getUrl()));   //数据
                            break;
                        }
                        case V2Constants.MENU_CODE_MY: {
                            dynamicTabInfos.add(createWodeTabInfo(StringUtils.isEmpty(menu.getMenuInfo().getMenuName()) ?
                                    context.getString(R.string.main_wode) : menu.getMenuInfo().getMenuName()));// 我的
                            break;
                        }

                    }
                }
            }

            // If every menu was skipped, for example a list holding only the workbench code, the
            // default tabs are used so the bar is never empty.
            if (dynamicTabInfos.isEmpty()) {
                dynamicTabInfos = initDefaultDynamicTabData(context);
            }

        }


        // Posted on the default EventBus, so delivery depends on whatever subscribers are
        // registered when this runs.
        EventBus.getDefault().post(new EventDynamicTab(dynamicTabInfos));

    }


    /**
     * Default tabs: campus, built with the data flag set to false, followed by "me".
     */
    public List<DynamicTabInfo> initDefaultDynamicTabData(Context context) {

        List<DynamicTabInfo> dynamicTabInfos = new ArrayList<>();

        dynamicTabInfos.add(createMainTabInfo(context.getString(R.string.main_xiaoyuan), false)); //校园
        dynamicTabInfos.add(createWodeTabInfo(context.getString(R.string.main_wode)));

        return dynamicTabInfos;
    }

    /**
     * Builds the workbench control entries for the current user's role, identified by ctrlType 1
     * to 8. A null user or empty role gives an empty list; every other role gets at least entry 8.
     */
    public List<ManagerCtrlInfo> initDynamicManagerCtrlList() {

        List<ManagerCtrlInfo> list = new ArrayList<>();

        GetUserInfoByTokenRsp userInfoRsp = UserInfoByTokenService.getUserInfo();
        if (userInfoRsp == null) {
            return list;
        }

        String userType = userInfoRsp.getRole();

        Logger.i(TAG, "initDynamicManagerCtrlList--->role:" + userType, false);

        if (TextUtils.isEmpty(userType)) {
            return list;
        }

        // Admin gets entries 1 to 3 in every flavor.
        if (TextUtils.equals(userType, "admin")) {
            ManagerCtrlInfo managerCtrlInfo = new ManagerCtrlInfo();
            managerCtrlInfo.setCtrlType(1);
            managerCtrlInfo.setTopIcon(R.mipmap.my_school);
            managerCtrlInfo.setBottomName(MyApplication.getAppContext().getResources().getString(R.string.gzt_my_school));

            list.add(managerCtrlInfo);
        }

        if (TextUtils.equals(userType, "admin")) {
            ManagerCtrlInfo managerCtrlInfo = new ManagerCtrlInfo();
            managerCtrlInfo.setCtrlType(2);
            managerCtrlInfo.setTopIcon(R.mipmap.school_class);
            managerCtrlInfo.setBottomName(MyApplication.getAppContext().getResources().getString(R.string.gzt_school_class));

            list.add(managerCtrlInfo);
        }

        if (TextUtils.equals(userType, "admin")) {
            ManagerCtrlInfo managerCtrlInfo = new ManagerCtrlInfo();
            managerCtrlInfo.setCtrlType(3);
            managerCtrlInfo.setTopIcon(R.mipmap.teacher_manager);
            managerCtrlInfo.setBottomName(MyApplication.getAppContext().getResources().getString(R.string.gzt_teacher_manager));

            list.add(managerCtrlInfo);
        }

        // Entries 4 and 5 go to admin only when the build flavor is not the BEIJINGDONGCHENG
        // value, so there an admin gets 1, 2, 3 and 8.
        if (TextUtils.equals(userType, "admin") && !TextUtils.equals(BuildConfig.FLAVOR, FlavorEnum.BEIJINGDONGCHENG.getValue())) {
            ManagerCtrlInfo managerCtrlInfo = new ManagerCtrlInfo();
            managerCtrlInfo.setCtrlType(4);
            managerCtrlInfo.setTopIcon(R.mipmap.create_class);
            managerCtrlInfo.setBottomName(MyApplication.getAppContext().getResources().getString(R.string.gzt_create_class));

            list.add(managerCtrlInfo);
        }

        if (TextUtils.equals(userType, "admin") && !TextUtils.equals(BuildConfig.FLAVOR, FlavorEnum.BEIJINGDONGCHENG.getValue())) {
            ManagerCtrlInfo managerCtrlInfo = new ManagerCtrlInfo();
            managerCtrlInfo.setCtrlType(5);
            managerCtrlInfo.setTopIcon(R.mipmap.add_teacher);
            managerCtrlInfo.setBottomName(MyApplication.getAppContext().getResources().getString(R.string.gzt_add_teacher));

            list.add(managerCtrlInfo);
        }

        // Teacher, student and parent share entry 6; a teacher also gets 7, so a teacher ends with
        // 6, 7 and 8.
        if (TextUtils.equals(userType, "teacher") || TextUtils.equals(userType, "student") || TextUtils.equals(userType, "parent")) {
            ManagerCtrlInfo managerCtrlInfo = new ManagerCtrlInfo();
            managerCtrlInfo.setCtrlType(6);
            managerCtrlInfo.setTopIcon(R.mipmap.school_class);
            managerCtrlInfo.setBottomName(MyApplication.getAppContext().getResources().getString(R.string.gzt_my_class));

            list.add(managerCtrlInfo);
        }

        if (TextUtils.equals(userType, "teacher")) {
            ManagerCtrlInfo managerCtrlInfo = new ManagerCtrlInfo();
            managerCtrlInfo.setCtrlType(7);
            managerCtrlInfo.setTopIcon(R.mipmap.create_class);
            managerCtrlInfo.setBottomName(MyApplication.getAppContext().getResources().getString(R.string.gzt_add_class));

            list.add(managerCtrlInfo);
        }

        // Added for any non-empty role, including roles matched by none of the checks above, which
        // end with only entry 8.
        ManagerCtrlInfo managerCtrlInfo = new ManagerCtrlInfo();
        managerCtrlInfo.setCtrlType(8);
        managerCtrlInfo.setTopIcon(R.mipmap.my_dynamic);
        managerCtrlInfo.setBottomName(MyApplication.getAppContext().getResources().getString(R.string.mydynamic));
        list.add(managerCtrlInfo);

        return list;


    }

    /**
     * Fetches a remote config value and stores it under the "cameraHDMode" preference; on failure
     * only a log line is written and any earlier stored value stays.
     */
    public void checkCameraHDMode() {

        SystemConfigService.synEcoServiceConfig("aiclass_pad_camera_hd_mode", new ISimpleJsonCallable<SystemConfigRsp>() {
            @Override
            public void onFailed(int code, String msg) {

                VLogger.i("checkCameraHDMode--->fail-->" + msg + ", msg:" + msg);

            }

            @Override
            public void onSuccess(SystemConfigRsp rsp) {

                // The value is saved only when the response echoes the requested key and carries a
                // non-null value.
                if (rsp != null && "aiclass_pad_camera_hd_mode".equals(rsp.getKey()) && rsp.getValue() != null) {
                    AppSharedPreferences.getInstance(MyApplication.getAppContext()).set("cameraHDMode", rsp.getValue());
                    VLogger.i("checkCameraHDMode--->success-->" + rsp.getValue());
                }

            }
        });

    }

    /**
     * Treats data as a login code only if it starts with the exact, case-sensitive prefix; null or
     * empty data returns false.
     */
    public boolean checkQrcodeDataForLogin(String qrcodeData) {

        if (StringUtils.isEmpty(qrcodeData)) {
            return false;
        }

        if (qrcodeData.startsWith("TWQRLOGIN")) {
            return true;
        }

        return false;
    }

    /**
     * Returns true only for a password of at least six characters with no whitespace that contains
     * an uppercase letter, a lowercase letter, a digit, and an underscore or other
     * non-alphanumeric character.
     */
    public boolean checkPwdValid(String pwd) {

        if (StringUtils.isEmpty(pwd)) {
            return false;
        }

        try {
            // Each negative lookahead rejects strings drawn entirely from a set that lacks one
            // required class: no whitespace, not only letters and digits, and not missing
            // uppercase, digit or lowercase. So "Ab1_cd" matches, while "Abc123" fails because it
            // has no special character.
            String regex = "^(?!.*\\s)(?![A-Za-z0-9]+$)(?![a-z0-9_\\W]+$)(?![A-Za-z_\\W]+$)(?![A-Z0-9_\\W]+$)(?![A-Z0-9\\W]+$)[\\w\\W]{6,}$";
            Pattern pattern = Pattern.compile(regex);
            Matcher m = pattern.matcher(pwd);
            boolean result = false;
            try {
                // Any matching error is printed and reported as an invalid password instead of
                // being thrown.
                result = m.matches();
            } catch (Exception e) {
                e.printStackTrace();
                result = false;
            }

            return result;

        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }

    }
}
