/*
 * Application subclass that, in the main process, tracks each activity's lifecycle state to decide
 * when the whole app moves between foreground and background, and posts an AppStatusChangeEvent
 * for those changes. onCreate first sets the static instance and appContext. It then registers the
 * lifecycle callbacks and pre-initialises UMConfigure. Only when the stored "privacyPolicy"
 * preference equals "1" does it run initAfterAgree, which opens the local database, configures
 * LogUtils, sets up OkGo with common headers and a URL-rewriting interceptor, and starts TeewonIM.
 * A second group of SDKs (RecordManager, QbSdk, full UMConfigure and share keys) is started
 * separately through initInMainActivity.
 */
package cn.com.obretec.xiaobilin;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;

import androidx.multidex.MultiDex;

import cn.com.obretec.xiaobilin.base.UserInfoByTokenService;
import cn.com.obretec.xiaobilin.base.net.download.DaoMaster;
import cn.com.obretec.xiaobilin.base.net.download.DaoSession;
import cn.com.obretec.xiaobilin.events.AppStatusChangeEvent;
import cn.com.obretec.xiaobilin.listeners.MyConnectionStatusListener;
import cn.com.obretec.xiaobilin.models.ActivityStatusEnum;
import cn.com.obretec.xiaobilin.models.AppStatusEnum;
import cn.com.obretec.xiaobilin.models.EnhanceActivityInfo;
import cn.com.obretec.xiaobilin.models.FlavorEnum;
import cn.com.obretec.xiaobilin.modules.jiaoyuyun.utils.SharedPreferencesManagerFactory;
import cn.com.obretec.xiaobilin.modules.login.view.NewLoginActivity;
import cn.com.obretec.xiaobilin.utils.ApkUtils;
import cn.com.obretec.xiaobilin.utils.AppSharedPreferences;
import cn.com.obretec.xiaobilin.utils.NetUtils;
import cn.com.obretec.xiaobilin.utils.StringUtils;

import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.LogUtils;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.model.HttpHeaders;
import com.lzy.okgo.model.HttpParams;
import com.tencent.mm.opensdk.utils.Log;
import com.tencent.smtt.sdk.QbSdk;
import com.zalbera.imsdk.imkit.TeewonIM;
import com.zalbera.service.net.http.core.ThreadSafeHttpClient;
import com.umeng.commonsdk.UMConfigure;
import com.umeng.socialize.PlatformConfig;
import com.zlw.main.recorderlib.RecordManager;

import java.io.IOException;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;

public class MyApplication extends Application {

    private static final String TAG = MyApplication.class.getSimpleName();;

    /**
     * Assigned in onCreate before super.onCreate, so code reached from that point through
     * getInstance gets the running application.
     */
    private static MyApplication instance;

    /**
     * Starts as background in the constructor, so the first non-login activity to start switches
     * it to foreground and posts an event.
     */
    private AppStatusEnum appStatus;
    private boolean loggedIn;
    private static MyApplication appContext;
    /**
     * Set to true by initAfterAgree in the main process just before the database, logging, network
     * and IM setup runs; it stays true even if one of those steps throws.
     */
    public static boolean isInitAfterAgree = false;
    private String orgCode;
    private String classCode;
    private Date backgroundStartTime;
    private Date foregroundStartTime;
    private DaoSession daoSession;
    private SQLiteDatabase db;
    private DaoMaster.DevOpenHelper dbHelper;
    private DaoMaster daoMaster;

    /**
     * Holds one entry per tracked activity, added on create and removed on destroy; the
     * copy-on-write list lets the status scans iterate over a snapshot while callbacks add or
     * remove entries.
     */
    private CopyOnWriteArrayList<EnhanceActivityInfo> activityInfos;

    public MyApplication() {
        super();
        appStatus = AppStatusEnum.background;
        loggedIn = false;
        activityInfos = new CopyOnWriteArrayList<>();
    }

    public static MyApplication getInstance() {
        if (instance == null)
            instance = new MyApplication();
        return instance;
    }

    /**
     * Written by the onViewInitFinished callback registered in initX5; it stays false until that
     * callback has run.
     */
    private boolean x5Loaded = false;

    private Activity currentActivity;

    /**
     * Finds this process by matching its pid against the running app processes and returns that
     * entry's name. It returns null when no entry matches or the lookup throws, and callers then
     * see a mismatch with the package name and treat the process as not the main one.
     */
    public static String getCurProcessName(Context context) {

        try {
            int pid = android.os.Process.myPid();

            ActivityManager activityManager = (ActivityManager) context
                    .getSystemService(Context.ACTIVITY_SERVICE);

            for (ActivityManager.RunningAppProcessInfo appProcess : activityManager
                    .getRunningAppProcesses()) {

                if (appProcess.pid == pid) {
                    return appProcess.processName;
                }
            }
        } catch (Exception e) {
            // ignore
        }
        return null;
    }

    /**
     * 隐私协议同意后初始化操作
     */
    public void initAfterAgree() {
        try {
            // The main process carries the package name, so this comparison limits the one-time
            // setup below to it; a null process name also fails the check.
            if (!getApplicationInfo().packageName
                    .equals(getCurProcessName(getApplicationContext()))) {
                // 非主进程直接返回
                return;
            }

            isInitAfterAgree = true;
            // The four steps share one try, so an exception in one skips all later ones; for
            // example, a failure in initNetwork leaves TeewonIM uninitialised.
            initDatabase();
            initALog();
            initNetwork();
            initIM();
        } catch (Exception e) {
            e.printStackTrace();
            Log.i(TAG, "initAfterCheck exception.....");
        }
    }

    /**
     * 隐私协议同意后初始化操作 这些方法只能在主进程里面
     */
    public void initInMainActivity() {
        try {
            // As in initAfterAgree, one try covers all three calls, so a throw in
            // initRecordManager skips both initX5 and initUmeng.
            initRecordManager();
            initX5();
            initUmeng();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 初始化X5内核并注册初始化回调
     */
    private void initX5() {
        // The X5 setup is asynchronous: x5Loaded only reflects its outcome once onViewInitFinished
        // has fired.
        QbSdk.initX5Environment(this, new QbSdk.PreInitCallback() {
            @Override
            public void onCoreInitFinished() {
                // 内核初始化完成
            }

            /**
             * @param isX5   true 表示正在使⽤腾讯X5内核，false 表示使⽤系统内核
             */
            @Override
            public void onViewInitFinished(boolean isX5) {
                Log.i(TAG, "X5加载 is " + isX5);
                x5Loaded = isX5;
            }
        });
    }

    private void initUmeng() {
        try {
            UMConfigure.setLogEnabled(false);
            // Exceptions from this call or from the key setup below are printed and swallowed, so
            // sharing may end up only partly configured.
            UMConfigure.init(this, UMConfigure.DEVICE_TYPE_PHONE, null);
            /**
             * 设置微信的key和密钥
             */
            PlatformConfig.setWeixin(getResources().getString(R.string.WX_APPID), getResources().getString(R.string.WX_APPKEY));
            /**
             * 新浪微博
             * 设置微博key和密钥
             */
            PlatformConfig.setSinaWeibo("YOUR_WEIBO_APP_KEY", "YOUR_WEIBO_APP_SECRET", "http://sns.whalecloud.com");



            /**
             * qq空间
             * 设置應用ID及密鑰
             */
            PlatformConfig.setQQZone(getResources().getString(R.string.QQ_APPID), getResources().getString(R.string.QQ_APPKEY));
            // The authority is the package name plus ".FileProvider"; for a package a.b it becomes
            // a.b.FileProvider.
            PlatformConfig.setQQFileProvider(AppUtils.getAppPackageName() + ".FileProvider");

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 初始化IM相关
     */
    private void initIM() {
        TeewonIM.init(this, "YOUR_TEEWON_IM_APP_KEY");
        TeewonIM.getInstance().setConnectionStatusListener(new MyConnectionStatusListener());

    }

    /**
     * 初始化录音管理器
     */
    private void initRecordManager() {
        RecordManager.getInstance().init(this, false);
    }

    /**
     * 初始化数据库
     */
    private void initDatabase() {
        dbHelper = new DaoMaster.DevOpenHelper(this, "xiaobilin-db", null);
        // The file is opened on the calling thread; db and daoSession stay null until this runs,
        // so getDb and getDaoSession return null before privacy consent.
        db = dbHelper.getWritableDatabase();
        // 注意：该数据库连接属于 DaoMaster，所以多个 Session 指的是相同的数据库连接。
        daoMaster = new DaoMaster(db);
        daoSession = daoMaster.newSession();
    }

    /**
     * 初始化网络设置相关
     */
    private void initNetwork() {

        /* 网络模块 */
        HttpHeaders headers = new HttpHeaders();

        HttpParams params = new HttpParams();

        // Every value here is read once and stored as OkGo common headers, so later changes, such
        // as the network type or a new login token, are not reflected in these headers.
        String vcode = ApkUtils.getVersionCode(this) + "";
        String model = Build.MODEL;
        String sdk = Build.VERSION.SDK;
        String release = Build.VERSION.RELEASE;
        String vname = ApkUtils.getVersionName(this);
        String networkState = NetUtils.getNetworkState(this) + "";
        headers.put("platform", "android");
        headers.put("model", model);
        headers.put("sdk", sdk);
        headers.put("release", release); // 4.4.2
        headers.put("version", vcode);
        headers.put("version_name", vname);
        headers.put("appId", ApkUtils.getApplicationId(getAppContext()));
        headers.put("frontPlatform", "app");
        headers.put("network", networkState);

        if (TextUtils.equals(FlavorEnum.HXZD.getValue(), "xiaobilin")) {
            headers.put("xbl-custom-version", "hxzd");
        }
        // The access-token header is added only when user info and its token exist at this moment;
        // the chosen-student token is added only alongside it, and only when the stored value is
        // non-empty.
        if (UserInfoByTokenService.getUserInfo() != null ) {
            if(UserInfoByTokenService.getUserInfo().getToken() != null) {
                headers.put("xbl-access-token", UserInfoByTokenService.getUserInfo().getToken());

                String xblChosedStudentAccessToken = SharedPreferencesManagerFactory.getSharedPreferencesManager().getValue("xbl-chosed-student-access-token", String.class);
                if(!StringUtils.isEmpty(xblChosedStudentAccessToken)){
                    headers.put("xbl-chosed-student-access-token", xblChosedStudentAccessToken);
                }

            }
        }

        // 语言参数
        params.put("lang", "zh");

        // must call this first
        OkGo.init(this);
        // With this setup, a request is retried once, cached data is read when the request fails,
        // and every request passes through MyInterceptor.
        OkGo.getInstance()
                .setRetryCount(1)
                .setCacheMode(CacheMode.REQUEST_FAILED_READ_CACHE)
                .setCacheTime(-1L)
                .addCommonHeaders(headers)
                .addInterceptor(new MyInterceptor());

        // This assigns a static field of ThreadSafeHttpClient, so it applies to every user of that
        // client in this process.
        ThreadSafeHttpClient.SOCKET_TIMEOUT = 60000;

    }

    public void initALog() {
        // 初始化A-log日志
        String filePath = Environment.getExternalStorageDirectory() + "/" + ApkUtils.getApplicationId(this) + "/logs";
        // Console and file output are both switched off here, so setDir, setFilePrefix and the two
        // filters only matter once a switch is enabled; the second setBorderSwitch call replaces
        // the first.
        LogUtils.getConfig()
                .setBorderSwitch(false)//边框
                .setConsoleSwitch(false)//控制台日志 是否启用
                .setGlobalTag(null)//全局tag
                .setLogHeadSwitch(true)//日志头 是否启用
                .setLog2FileSwitch(false)//日志文件 是否启用
                .setDir(filePath)
                .setFilePrefix("")

                .setBorderSwitch(true)// 输出日志是否带边框开关

                .setConsoleFilter(LogUtils.V) //只有在控制台日志 启用的情况下生效
                .setFileFilter(LogUtils.E)//只有在日志文件 启用的情况下生效

                .setStackDeep(3);//设置栈深度  日志调用点的层级 （层级越高，要转到真实调用点上需要不断的点击上一个）
    }


    /**
     * Filled only through addActivity and read by exit; it is separate from activityInfos, which
     * the lifecycle callbacks maintain.
     */
    private List<Activity> existActivitys = new LinkedList<Activity>();

    /**
     * Registered only in the main process; keeps activityInfos statuses and currentActivity in
     * step with each activity's lifecycle.
     */
    private Application.ActivityLifecycleCallbacks lifecycleCallbacks = new Application.ActivityLifecycleCallbacks() {

        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            // currentActivity is set on create, start and resume, so it holds the activity that
            // most recently reached one of those states.
            setCurrentAcivity(activity);
            EnhanceActivityInfo activityInfo = new EnhanceActivityInfo(activity, ActivityStatusEnum.created);
            activityInfos.add(activityInfo);


        }

        @Override
        public void onActivityDestroyed(Activity activity) {
            // Dropping the entry stops a destroyed activity from counting in isAppInBackground.
            removeActivityInfo(activity);


        }

        @Override
        public void onActivityPaused(Activity activity) {
            updateActivityStatus(activity, ActivityStatusEnum.paused);

        }

        @Override
        public void onActivityResumed(Activity activity) {
            setCurrentAcivity(activity);
            updateActivityStatus(activity, ActivityStatusEnum.resumed);

        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {


        }

        @Override
        public void onActivityStarted(Activity activity) {
            setCurrentAcivity(activity);
            updateActivityStatus(activity, ActivityStatusEnum.started);

            // app status check OVERALL
            if (activity.getClass() != NewLoginActivity.class && appStatus == AppStatusEnum.background) {
                foregroundStartTime = new Date();
                backgroundStartTime = null;

                appStatus = AppStatusEnum.foreground;
                EventBus.getDefault().post(new AppStatusChangeEvent(appStatus));
            }

        }

        @Override
        public void onActivityStopped(Activity activity) {
            updateActivityStatus(activity, ActivityStatusEnum.stopped);

            // Example: if A stops while B is still resumed, this returns false and nothing is
            // posted; when the last non-login activity stops, it returns true and the background
            // time is recorded.
            boolean inBackground = isAppInBackground();
            if (inBackground) {
                backgroundStartTime = new Date();
                foregroundStartTime = null;

                appStatus = AppStatusEnum.background;
                EventBus.getDefault().post(new AppStatusChangeEvent(appStatus));
            }

            areAllActivitiesStopped();
        }
    };

    private void finishEnhancedActivities() {
        for (EnhanceActivityInfo info : activityInfos) {
            if (info != null) {
                info.getActivity().finish();
            }
        }
        activityInfos.clear();
    }

    private boolean areAllActivitiesStopped() {
        for (EnhanceActivityInfo info : activityInfos) {
            if (info == null) {continue;}
            if (info.getStatus() != ActivityStatusEnum.stopped) {
                return false;
            }
        }

        return true;
    }

    /**
     * Returns true for an empty list. NewLoginActivity entries are skipped, so a visible login
     * screen on its own still counts as background.
     */
    private boolean isAppInBackground() {
        for (EnhanceActivityInfo info : activityInfos) {
            if (info == null) {continue;}
            if (info.getStatus() != ActivityStatusEnum.stopped && info.getActivity().getClass() != NewLoginActivity.class) {
                return false;
            }
        }
        return true;
    }

    /**
     * Finds the stored entry with indexOf on a freshly built EnhanceActivityInfo, so the match
     * depends on EnhanceActivityInfo.equals; when no entry matches, nothing changes.
     */
    private void updateActivityStatus(Activity activity, ActivityStatusEnum status) {
        if (activity != null) {
            int index = activityInfos.indexOf(new EnhanceActivityInfo(activity, status));
            if (index != -1) {
                EnhanceActivityInfo info = activityInfos.get(index);
                info.setStatus(status);
            }
        }
    }

    /**
     * Looks the entry up the same way as updateActivityStatus; the stopped status is only part of
     * the lookup key.
     */
    private void removeActivityInfo(Activity activity) {
        if (activity != null) {
            int index = activityInfos.indexOf(new EnhanceActivityInfo(activity, ActivityStatusEnum.stopped));
            if (index != -1) {
                activityInfos.remove(index);
            }
        }
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Runs on API level 21 and lower, and only after super.attachBaseContext, so the base
        // context exists.
        if (Build.VERSION.SDK_INT <= 21) {
            MultiDex.install(this);
        }
    }

    @Override
    public void onCreate() {
        instance = this;
        super.onCreate();

        appContext = this;

        initProcessCallbacks();
        AppSharedPreferences sp = AppSharedPreferences.getInstance(this);
        String agreePrivacyPolicy = sp.get("privacyPolicy");
        // Only the exact value "1" triggers setup; when the value is missing or anything else,
        // nothing from initAfterAgree runs during onCreate.
        if (!TextUtils.isEmpty(agreePrivacyPolicy) && "1".equals(agreePrivacyPolicy)) {
            initAfterAgree();
        }

    }


    private void initProcessCallbacks() {

        try {
            // 只在主进程注册生命周期回调
            if (getApplicationInfo().packageName
                    .equals(getCurProcessName(getApplicationContext()))) {
                registerActivityLifecycleCallbacks(lifecycleCallbacks);
            }

            // 在initUMeng之前调用预初始化
            preInitUmeng();

        } catch (Exception e) {
            e.printStackTrace();
            Log.i(TAG, "initAfterCheck exception.....");
        }
    }

    private void preInitUmeng() {
        try {
            UMConfigure.preInit(this, null, null);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Finishes only activities registered through addActivity, not those tracked in activityInfos,
     * then ends the process.
     */
    public void exit() {
        if (existActivitys != null && existActivitys.size() > 0) {
            for (Activity activity : existActivitys) {
                activity.finish();
            }
        }
        android.os.Process.killProcess(android.os.Process.myPid());
        System.exit(0);
    }

    public static MyApplication getAppContext() {
        return appContext;
    }

    public AppStatusEnum getAppStatus() {
        return appStatus;
    }

    public Activity getCurrentAcivity() {
        return currentActivity;
    }

    public void setCurrentAcivity(Activity currentActivity) {
        this.currentActivity = currentActivity;
    }

    public Date getForegroundStartTime() {
        return foregroundStartTime;
    }

    public String getOrgCode() {
        return orgCode;
    }

    public String getClassCode() {
        return classCode;
    }


    public boolean isLogin() {
        return loggedIn;
    }

    public void setLogin(boolean loggedIn) {
        this.loggedIn = loggedIn;
    }

    public void setOrgCode(String orgCode) {
        this.orgCode = orgCode;
    }

    public void setClassCode(String classCode) {
        this.classCode = classCode;
    }

    public DaoSession getDaoSession() {
        return daoSession;
    }

    public SQLiteDatabase getDb() {
        return db;
    }

    public void addActivity(Activity activity) {
        // A repeat of an already listed activity is skipped; an empty list takes the direct add,
        // since contains could not match anything there.
        if (existActivitys != null && existActivitys.size() > 0) {
            if (!existActivitys.contains(activity)) {
                existActivitys.add(activity);
            }
        } else {
            existActivitys.add(activity);
        }

    }

    public List<Activity> getExistActivitys() {
        return existActivitys;
    }

    /**
     * Sends most requests to the address stored in the "SERVERS" preference instead of their own
     * host, keeping the path and query.
     */
    public class MyInterceptor implements Interceptor {
        @Override
        public Response intercept(Chain chain) throws IOException {

            Request originalRequest = chain.request();
            HttpUrl mUrl = originalRequest.url();
            String mScheme = mUrl.scheme();
            String mHost = mUrl.host();
            String mPath = mUrl.encodedPath();
            String mQuery = mUrl.encodedQuery();

            // A request whose path contains any of these fragments always goes to its original
            // address; every other request is redirected when "SERVERS" is non-empty.
            if (!mPath.contains("tw-portal")
                    && !mPath.contains("tw-aiclass-recordservice")
                    && !mPath.contains("message-hub/notice/selectNoticeList")
                    && !mPath.contains("openapi-uc/oauth/token")
                    && !mPath.contains("api/getTeachByTeacher")
            ) {
                String SERVERS = AppSharedPreferences.getInstance(appContext).get("SERVERS");
                if (TextUtils.isEmpty(SERVERS)) {
                    return chain.proceed(originalRequest);
                } else {
                    // 用配置的服务器地址替换原请求地址
                    StringBuffer sb = new StringBuffer();
                    // Every "jiaxiao/" in the path is removed. Example: stored value S, path
                    // "/jiaxiao/a/b" and query "x=1" give S + "/a/b?x=1".
                    String mparth = mPath.replace("jiaxiao/", "");
                    SERVERS = sb.append(SERVERS).append(mparth).append("?").append(mQuery).toString();

                    try {
                        // An address without http or https throws here, so it reaches the
                        // scheme fallback below.
                        Request mNewRequest = originalRequest.newBuilder()
                                .url(SERVERS)
                                .build();
                        return chain.proceed(mNewRequest);
                    } catch (Exception e) {

                        if (!SERVERS.startsWith("http://") && !SERVERS.startsWith("https://")) {
                            SERVERS = "https://" + SERVERS;

                        }

                        try {
                            // The first try also wraps chain.proceed, so an IOException from that
                            // call lands in the catch too. The request is then sent again, with
                            // the https prefix added if it was missing.
                            return chain.proceed(originalRequest.newBuilder().url(SERVERS).build());
                        } catch (Exception ee) {
                            // Last resort: the unmodified original request.
                            return chain.proceed(originalRequest);
                        }

                    }
                }

            }

            return chain.proceed(originalRequest);
        }

    }
}
