/*
 * Runs the main screen shown after login: a bottom tab pager, instant-messaging setup, unread
 * badges, server-driven popups and a forced-update download. onCreate binds the views, attaches an
 * initially empty pager and requests the tab configuration. The rest of the setup (IM connection,
 * badge counts, popup query and click handlers) runs in onGetDynamicTab when an EventDynamicTab
 * arrives, so later steps depend on dynamicTabInfos and mLogin_object already being set. Many
 * EventBus subscribers react to account events (logout, account switch, student switch, user
 * refresh, upgrade, push) by clearing shared preferences, refreshing mLogin_object or restarting
 * the launch activity. Popups are gated by per-user counters in AppSharedPreferences, and a
 * system-level popup is shown before a school-level one.
 */
package cn.com.obretec.xiaobilin.v2.activity;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.graphics.Bitmap;
import android.graphics.PointF;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.PowerManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.core.content.FileProvider;

import cn.com.obretec.xiaobilin.MainFragmentAdapterNew;
import cn.com.obretec.xiaobilin.MyApplication;
import cn.com.obretec.xiaobilin.R;
import cn.com.obretec.xiaobilin.base.AppUpgrade;
import cn.com.obretec.xiaobilin.base.BaseActivity;
import cn.com.obretec.xiaobilin.base.CommonProgressDialog;
import cn.com.obretec.xiaobilin.base.SystemConfigService;
import cn.com.obretec.xiaobilin.base.UpdateActivity;
import cn.com.obretec.xiaobilin.base.UserInfoByTokenService;
import cn.com.obretec.xiaobilin.callBacks.AbstractDialogCallback;
import cn.com.obretec.xiaobilin.callBacks.AbstractJsonCallback;
import cn.com.obretec.xiaobilin.events.EventTabTopStatus;
import cn.com.obretec.xiaobilin.events.Event_AddStudentInfo_Finish;
import cn.com.obretec.xiaobilin.events.Event_AppInfo;
import cn.com.obretec.xiaobilin.events.Event_ChangeCredit;
import cn.com.obretec.xiaobilin.events.Event_HotFixOnLoad;
import cn.com.obretec.xiaobilin.events.Event_Jpush;
import cn.com.obretec.xiaobilin.events.Event_LoginOut;
import cn.com.obretec.xiaobilin.events.Event_NewPassword;
import cn.com.obretec.xiaobilin.events.Event_RefreshUserInfo;
import cn.com.obretec.xiaobilin.events.Event_RongYunStatus;
import cn.com.obretec.xiaobilin.events.Event_UpdateUserInfo;
import cn.com.obretec.xiaobilin.events.Event_UpdateXiaoyuanFragment;
import cn.com.obretec.xiaobilin.events.Event_WeixinPay;
import cn.com.obretec.xiaobilin.events.Event_WodeSelectRole;
import cn.com.obretec.xiaobilin.im.service.IMServiceImpl;
import cn.com.obretec.xiaobilin.listeners.AbstractOnClickAvoidForceListener;
import cn.com.obretec.xiaobilin.models.FlavorEnum;
import cn.com.obretec.xiaobilin.models.GetUserInfoByTokenRsp;
import cn.com.obretec.xiaobilin.models.Objcet_PopUp_queryPopUpInfo;
import cn.com.obretec.xiaobilin.models.Object_CheckUser;
import cn.com.obretec.xiaobilin.models.StudentBaseInfo;
import cn.com.obretec.xiaobilin.models.im.IMParametersRsp;
import cn.com.obretec.xiaobilin.models.im.IMParametersValueEntity;
import cn.com.obretec.xiaobilin.modules.faxian.model.Model_FX_App;
import cn.com.obretec.xiaobilin.modules.faxian.view.FaxianAppInfoActivity;
import cn.com.obretec.xiaobilin.modules.faxian.view.Faxian_bang_jiaoyuyun_Activity;
import cn.com.obretec.xiaobilin.modules.jiaoyuyun.callbacks.FileInitEngine;
import cn.com.obretec.xiaobilin.modules.jiaoyuyun.callbacks.ISimpleJsonCallable;
import cn.com.obretec.xiaobilin.modules.jiaoyuyun.utils.FastJsonUtil;
import cn.com.obretec.xiaobilin.modules.jiaoyuyun.utils.FileUtils;
import cn.com.obretec.xiaobilin.modules.jiaoyuyun.utils.SharedPreferencesManagerFactory;
import cn.com.obretec.xiaobilin.modules.login.model.LoginInfoEntity;
import cn.com.obretec.xiaobilin.modules.login.view.NewLoginActivity;
import cn.com.obretec.xiaobilin.modules.password.view.SetNewPswdActivity;
import cn.com.obretec.xiaobilin.modules.web.Faxian_happy_Activity;
import cn.com.obretec.xiaobilin.modules.web.Faxian_jiaoyuyun_Activity;
import cn.com.obretec.xiaobilin.modules.web.Faxian_system_jiaoyuyun_Activity;
import cn.com.obretec.xiaobilin.modules.web.X5WebView_Activity;
import cn.com.obretec.xiaobilin.modules.wode.presenter.impl.EyesightServiceImpl;
import cn.com.obretec.xiaobilin.modules.wode.view.ChangeAccout.Wode_BangPhone_Activity;
import cn.com.obretec.xiaobilin.modules.xiaoyuan.view.Xiaoyuan_QuickPublish_Activity;
import cn.com.obretec.xiaobilin.utils.ApkUtils;
import cn.com.obretec.xiaobilin.utils.AppSharedPreferences;
import cn.com.obretec.xiaobilin.utils.Constant;
import cn.com.obretec.xiaobilin.utils.PackageUtils;
import cn.com.obretec.xiaobilin.utils.StringUtils;
import cn.com.obretec.xiaobilin.utils.TimeUtils;
import cn.com.obretec.xiaobilin.v2.entity.DynamicTabInfo;
import cn.com.obretec.xiaobilin.v2.event.EventDynamicTab;
import cn.com.obretec.xiaobilin.v2.fragment.ChatContactsFragment;
import cn.com.obretec.xiaobilin.v2.fragment.ChatMainFragment;
import cn.com.obretec.xiaobilin.v2.fragment.XiaoyuanFragmentV2;
import cn.com.obretec.xiaobilin.v2.manager.XBLV2Manager;
import cn.com.obretec.xiaobilin.v2.request.GetStudentJwtTokenByParentRequest;
import cn.com.obretec.xiaobilin.v2.request.QueryAllMainBusRequest;
import cn.com.obretec.xiaobilin.v2.request.rsp.QueryAllMainBusRsp;
import cn.com.obretec.xiaobilin.v2.utils.V2Constants;
import cn.com.obretec.xiaobilin.views.APSTSViewPager;

import com.bigkoo.svprogresshud.SVProgressHUD;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.bumptech.glide.Glide;
import com.davemorrissey.labs.subscaleview.ImageSource;
import com.davemorrissey.labs.subscaleview.ImageViewState;
import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.lhh.apst.library.AdvancedPagerSlidingTabStrip;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.zalbera.imsdk.imkit.TeewonIM;
import com.zalbera.imsdk.imkit.manager.IUnReadMessageObserver;
import com.zalbera.imsdk.imkit.widget.LoadDialog;
import com.zalbera.imsdk.imkit.widget.NToast;
import com.zalbera.imsdk.imlib.core.callback.ConnectCallback;
import com.zalbera.imsdk.imlib.core.enums.ResultCode;
import com.zalbera.imsdk.imlib.model.ConversationInfo;
import com.zalbera.imsdk.imlib.model.GroupInfo;
import com.zalbera.imsdk.imlib.model.GroupMember;
import com.zalbera.imsdk.imlib.model.UserInfo;
import com.zalbera.imsdk.imlib.utils.DeviceUtils;
import com.zalbera.service.sdcardspace.SDCardUtils;
import com.zalbera.service.sdcardspace.StorageServiceFactory;
import com.zalbera.service.utils.file.FileUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import me.leolin.shortcutbadger.ShortcutBadger;

import okhttp3.Call;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Main activity holding the tab pager, the update panel (mSj* views) and the advertisement panel
 * (mGg* views). The user object it reads and replaces, mLogin_object, and helpers such as
 * thisActivity and mContext are not declared in this class.
 */
public class MainActivityNew extends BaseActivity {

    /**
     * Public so other code can switch pages; onJpushOpenEvent moves it to the page index carried
     * by a push event.
     */
    public APSTSViewPager mVP;

    /**
     * Rebuilt on every call to initViewAfterDynamicTab, so it always wraps the dynamicTabInfos
     * list that was current at that call.
     */
    private MainFragmentAdapterNew adapter;

    /**
     * Tab strip bound to mVP in initViewAfterDynamicTab; hidDot and refreshTabTopStatus check it
     * for null before use.
     */
    public AdvancedPagerSlidingTabStrip mAPSTS;

    /**
     * Hidden in initView; its click handler in initEvent only opens the quick-publish screen when
     * the role is non-empty and not "student".
     */
    private ImageView mIvCenterBtn = null;

    /**
     * Root of the upgrade panel, made visible by both the ordinary upgrade popup (type "1") and
     * the forced update (type "6").
     */
    private LinearLayout mSjMainLl;
    private TextView mSjVersionTv;
    private TextView mSjContentTv;
    private TextView mSjCancelTv;
    /**
     * Separator beside the cancel button; showForceUpdateView hides both so a forced update offers
     * only the confirm button.
     */
    private TextView mSjCancelLine;
    private TextView mSjSureTv;

    private ImageView mGgClsoeIv;
    /**
     * Advertisement image for popup types "4" and "5"; filled in onImageDownloadFinish once the
     * picture has been downloaded.
     */
    private SubsamplingScaleImageView mGgContentIv;
    /**
     * Advertisement container; popupClickCallback and the close button hide it with INVISIBLE.
     */
    private LinearLayout mGgMainLl;


    /**
     * Download progress dialog created on each confirm click in showForceUpdateView and shown,
     * updated and dismissed by DownloadTask, so it must exist before the task executes.
     */
    private CommonProgressDialog pBar;

    /**
     * Set in initData before initEyeHandle, which calls into it.
     */
    private EyesightServiceImpl eyesightService;

    /**
     * Tab descriptors shared with the adapter and read by the tab click handler, the unread
     * observer and refreshTabTopStatus; null until initViewAfterDynamicTab or onGetDynamicTab
     * assigns it.
     */
    private List<DynamicTabInfo> dynamicTabInfos;

    /**
     * Intent extra key checked in onNewIntent; an intent carrying true for it finishes this
     * activity.
     */
    private static final String TAG_EXIT = "exit";

    /**
     * Number of taps on the guide overlay in updateXYUI; it is never reset, so the guide advances
     * 1 → 2 → hidden only once per activity instance.
     */
    private int ivSize = 0;

    /**
     * Latest popups from the query: a level "0" item goes to systemPopUpInfo, any other level to
     * schoolPopUpInfo; the system one is shown first and the school one after it is handled.
     */
    Objcet_PopUp_queryPopUpInfo schoolPopUpInfo = null;
    Objcet_PopUp_queryPopUpInfo systemPopUpInfo = null;

    int imHttpPort = 8078;
    /**
     * Default IM server port, replaced in initRongYun when the server configuration supplies a
     * non-empty port.
     */
    Integer imServerPort = 1883;
    /**
     * Kept in a field so onDestroy can unregister the same observer instance that initRongYun
     * registered.
     */
    private IUnReadMessageObserver iUnReadMessageObserver;

    //上次头像存储地址和存储时间的集合map。
    public static Map<String, String> lastLocalHeadPathMap = new ConcurrentHashMap<>();
    /**
     * Paired with lastLocalHeadPathMap under the same tag key; both are static, so they outlive
     * any one activity, and onCreate clears them.
     */
    public static Map<String, Long> lastLocalHeadTimeMap = new ConcurrentHashMap<>();
    /**
     * Tab index used by initBadge for the combined unread dot.
     */
    private static final int VIEW_FIRST = 0;


    /**
     * 检查是否需要使用上一次创建的头像。
     *
     * @param tag
     * @return
     */
    public static boolean checkLastLocalHeadPath(String tag) {
        //判断上一次头像时间存在性、有效性。
        Log.i("TAG", "checkLastLocalHeadPath--->" + tag);
        // No recorded path, or a recorded time that is zero or negative, means there is nothing to
        // reuse.
        if (lastLocalHeadPathMap.get(tag) == null || lastLocalHeadTimeMap.get(tag) <= 0) {
            return false;
        }
        //如果当前时间相去头像创建时间大于0毫秒，小于60秒，且头像存在
        //那么，认为需要继续使用上次创建的头像，没有到同步的时候。
        long timeGap = System.currentTimeMillis() - lastLocalHeadTimeMap.get(tag);
        // Example: a head image recorded at time T and checked at T+30000 ms gives a gap of 30000,
        // inside the open range 0..60000, so it is reused if the file still exists; at T+60000 or
        // later, or with a clock that moved backwards (gap ≤ 0), it returns false.
        if (timeGap > 0 && timeGap < 60000 && FileUtil.isFileExist(lastLocalHeadPathMap.get(tag))) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Order matters: initView must load mLogin_object and find the views before
     * initViewAfterDynamicTab attaches the adapter, and the tab request comes last because its
     * result arrives as an event that finishes initialisation.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must contain every id looked up in initView and updateXYUI.
        setContentView(R.layout.activity_main_new);
        //标志应用已登录
        MyApplication.getInstance().setLogin(true);
        //获取SharedPreferencesManager中的拒绝存储权限的时间。
        Long storageDeniedTime = SharedPreferencesManagerFactory.getSharedPreferencesManager().getValue(
                "storageDeniedTime", Long.class);
        //拒绝授权的时间不足两天（172800000毫秒）时只记录日志。
        if (storageDeniedTime != null && System.currentTimeMillis() - storageDeniedTime <= 172800000) {
            // Only logs when storage access was denied less than 172800000 ms (48 hours) ago; the
            // denial time is written by onPermissionsDeniedCust.
            Log.i("TAG", "用户上次拒绝了存储授权，时间小于48小时，不弹出。" + storageDeniedTime);
        }

        initView();

        // Attaches an empty adapter at first (false means no default tabs), so the pager is valid
        // before the tab configuration arrives.
        initViewAfterDynamicTab(false);

        // Shows the network dialog; it is hidden again in onGetDynamicTab once the tab data has
        // been processed.
        getUserDynamicTabBeforeInitView();
        // Runs after the views are ready so the login flow's screens close while this one stays.
        finishOtherActivityAfterLogin();
        //主界面初始化，将用户搜索到的联系人搜索记录清空。
        ChatContactsFragment.searchContent = "";
        //主界面初始化操作：清空头像文件创建时间Map。
        lastLocalHeadTimeMap.clear();
        // Both head-image maps are cleared together so checkLastLocalHeadPath starts with no
        // cached head for any tag.
        lastLocalHeadPathMap.clear();

        // Camera mode check and application main-screen initialisation run last, after the UI is
        // set up.
        XBLV2Manager.getInstance().checkCameraHDMode();
        MyApplication.getInstance().initInMainActivity();
    }

    //登录后关闭除主界面以外的其他界面
    private void finishOtherActivityAfterLogin() {
        // Any exception while walking the activity list is printed and ignored, so login never
        // fails because of this cleanup.
        try {
            List<Activity> activities = MyApplication.getInstance().getExistActivitys();
            if (activities != null && !activities.isEmpty()) {
                for (Activity activity : activities
                ) {
                    // Skips null, already-finishing and MainActivityNew instances, including this
                    // one, and finishes every other recorded activity.
                    if (activity != null && !activity.isFinishing() && !(activity instanceof MainActivityNew)) {
                        activity.finish();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //获取弹框信息
    private void getPopUp_queryPopUpInfo() {
        // Queries popups for the current role, user, organisation namespace and application id,
        // with NO_CACHE so each call goes to the server.
        OkGo.<JsonArray>get("https://www.campus-app.example/popupM/PopUp_queryPopUpInfo.do?")
                .tag(this)
                .cacheMode(CacheMode.NO_CACHE)
                .params("role", mLogin_object.getRole())
                .params("userId", mLogin_object.getUserId())
                .params("namespace", UserInfoByTokenService.getCurrentOrgId(mLogin_object))
                .params("appId", ApkUtils.getApplicationId(this))
                .execute(new AbstractJsonCallback<JsonArray>(JsonArray.class) {
                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                    }

                    @Override
                    public void onSuccess(JsonArray jsonResult, Call call, Response response) {
                        // A null or empty array returns before the fields are reset, so earlier
                        // popup objects stay as they were.
                        if (jsonResult == null || jsonResult.size() == 0) {
                            return;
                        }
                        // Both slots are cleared before parsing so a popup from a previous
                        // response cannot be shown again.
                        schoolPopUpInfo = null;
                        systemPopUpInfo = null;
                        // Each element is parsed with Gson; if several share a level, the last one
                        // in the array wins its slot.
                        for (JsonElement jsonElement : jsonResult) {
                            Objcet_PopUp_queryPopUpInfo tmpInfo = new Gson().fromJson(jsonElement, Objcet_PopUp_queryPopUpInfo.class);
                            if (TextUtils.equals(tmpInfo.getLevel(), "0")) {//系统级
                                systemPopUpInfo = tmpInfo;
                            } else {
                                schoolPopUpInfo = tmpInfo;
                            }
                        }
                        // Shows at most one popup now; the school popup may follow through
                        // popupClickCallback.
                        showPopWindows();
                    }
                });
    }

    /**
     * Connects the IM SDK with the chat token obtained by getToken and registers the providers the
     * SDK calls for group, member and user details.
     */
    private void connectTeewonIm(String personToken, GetUserInfoByTokenRsp loginUser) {
        String currentProcessName = MyApplication.getCurProcessName(getApplicationContext());
        String packageName = getApplicationInfo().packageName;
        // Only the main process (process name equal to the package name) connects; in any other
        // process the names are only logged.
        if (packageName.equals(currentProcessName)) {
            String userId = loginUser.getUserId();
            String userName = loginUser.getUserName();
            String userPortraitUri = loginUser.getPersonalPhotoMin();
            // For a parent with a selected student, the IM identity becomes the student id, while
            // userName and userPortraitUri keep the logged-in user's values.
            if (UserInfoByTokenService.currentUserIsParent(mLogin_object)) {
                StudentBaseInfo currentStudent = UserInfoByTokenService.getCurrentStudent(mLogin_object);
                if (currentStudent != null) {
                    userId = currentStudent.getStudentId();
                }
            }
            ConversationInfo.ConversationType[] conversationTypes = {ConversationInfo.ConversationType.PRIVATE, ConversationInfo.ConversationType.GROUP};
            TeewonIM.getInstance().addUnReadMessageCountChangedObserver(new IUnReadMessageObserver() {
                @Override
                public void onCountChanged(int count) {
                }
            }, conversationTypes);

            // Each provider delegates to IMServiceImpl; the user and group-member lookups are
            // scoped to the current organisation id read from mLogin_object at call time.
            TeewonIM.setGroupInfoProvider(new TeewonIM.GroupInfoProvider() {
                @Override
                public GroupInfo getGroupInfo(String groupId) {
                    return IMServiceImpl.getInstance().getGroupInfo(groupId);
                }
            }, true);

            TeewonIM.setGroupUserInfoProvider(new TeewonIM.GroupUserInfoProvider() {
                @Override
                public GroupMember getGroupUserInfo(String groupId, String userId) {
                    return IMServiceImpl.getInstance().getGroupUserInfo(groupId, userId, UserInfoByTokenService.getCurrentOrgId(mLogin_object));
                }
            }, true);

            TeewonIM.setGroupMemberListProvider(new TeewonIM.GroupMemberListProvider() {
                @Override
                public List<GroupMember> getGroupMemberList(String groupId) {
                    return IMServiceImpl.getInstance().getGroupMemberList(groupId);
                }
            }, true);

            TeewonIM.setUserInfoProvider(new TeewonIM.UserInfoProvider() {
                @Override
                public UserInfo getUserInfo(String userId) {
                    return IMServiceImpl.getInstance().getUserInfo(userId, UserInfoByTokenService.getCurrentOrgId(mLogin_object));
                }

            }, true);
            // personToken is the non-empty string returned by the chat-token request in getToken.
            TeewonIM.connect(userId, personToken, new ConnectCallback() {

                /**
                 * 连接服务器成功
                 *
                 * @param userId 当前 token 对应的用户 id
                 */
                @Override
                public void onSuccess(String userId) {
                    LogUtils.d("TeewonIM onSuccess userId = " + userId);

                    // On success the connected user id is paired with the captured name and
                    // portrait and stored as both the current user and a cache entry.
                    UserInfo userInfo = new UserInfo(userId, userName, userPortraitUri);
                    TeewonIM.getInstance().setCurrentUserInfo(userInfo);
                    TeewonIM.getInstance().refreshUserInfoCache(userInfo);
                }

                @Override
                public void onTokenIncorrect() {
                    // A rejected token dismisses any load dialog and shows the generic login
                    // failure message as a long toast.
                    LoadDialog.dismiss(mContext);
                    String tip = getString(R.string.login_error_general_failed);
                    LogUtils.d("login#errorTip:%s", tip);
                    NToast.longToast(mContext, tip);
                }

                /**
                 * 连接服务器失败
                 *
                 * @param errorCode 错误码
                 */
                @Override
                public void onError(ResultCode errorCode) {
                    // Other connection errors are only logged; no retry is made here.
                    LogUtils.d("--口令过期,请重新获取!");
                }

            });

        } else {
            LogUtils.d("--" + packageName + "--" + currentProcessName);
        }
    }

    /**
     * Requests an IM chat token for the current identity, then hands it to connectTeewonIm.
     */
    private void getToken(GetUserInfoByTokenRsp loginUser) {
        String userId = loginUser.getUserId();
        String userName = loginUser.getUserName();
        String userPortraitUri = loginUser.getPersonalPhotoMin();
        // For a parent with a selected student, the id, name and small photo all switch to the
        // student's, so the token is issued for the student.
        if (UserInfoByTokenService.currentUserIsParent(mLogin_object)) {
            StudentBaseInfo currentStudent = UserInfoByTokenService.getCurrentStudent(mLogin_object);
            if (currentStudent != null) {
                userId = currentStudent.getStudentId();
                userName = currentStudent.getStudentName();
                userPortraitUri = currentStudent.getStudentPhotoMin();
            }
        }
        // Device model and device id are sent along with the identity.
        String deviceModel = Build.DEVICE;
        String deviceId = DeviceUtils.getDeviceId(getApplicationContext());

        // Uses CacheMode.DEFAULT under the key "GetToken", unlike the popup query, which disables
        // caching.
        OkGo.get("https://www.campus-app.example/commonM/CommonChat_getChatToken.do?")
                .params("userName", userName)
                .params("personPhoto", userPortraitUri)
                .params("userId", userId)
                .params("deviceName", deviceModel)
                .params("deviceNumber", deviceId)
                .tag(this)
                .cacheKey("GetToken")
                .cacheMode(CacheMode.DEFAULT)
                .execute(new AbstractJsonCallback<String>(String.class) {

                    @Override
                    public void onError(Call call, @Nullable Response response, @Nullable Exception e) {
                        super.onError(call, response, e);
                    }

                    @Override
                    public void onSuccess(String data, Call call, Response response) {
                        // An empty token never reaches connectTeewonIm, so no connection attempt
                        // is made.
                        if (!TextUtils.isEmpty(data)) {
                            connectTeewonIm(data, loginUser);
                        }
                    }
                });
    }


    //请求底部动态Tab配置，失败时使用缓存
    private void getUserDynamicTabBeforeInitView() {
        // The dialog stays up until onGetDynamicTab calls hideNetWorkDialog.
        showNetWorkDialog();

        // Both outcomes go through XBLV2Manager: success passes the server response, failure asks
        // it to fall back to cached tab data.
        new QueryAllMainBusRequest().send(V2Constants.GET_MENU_TYPE, new ISimpleJsonCallable<QueryAllMainBusRsp>() {
            @Override
            public void onFailed(int errorCode, String errorMsg) {
                XBLV2Manager.getInstance().processInitDynamicTabDataCheckCache(MainActivityNew.this);
            }

            @Override
            public void onSuccess(QueryAllMainBusRsp object) {
                XBLV2Manager.getInstance().processInitDynamicTabData(MainActivityNew.this, object);
            }
        });
    }


    /**
     * Sums the stored IM and push unread counts, toggles the dot on tab VIEW_FIRST and sets the
     * launcher badge to the same total.
     */
    private void initBadge() {
        String singleRongCnt = AppSharedPreferences.getInstance(thisActivity).get("UNREAD_RONGYUN");
        String singleJpushCnt = AppSharedPreferences.getInstance(thisActivity).get("UNREAD_JPUSH");

        // A missing count counts as zero. Example: UNREAD_RONGYUN "2" and UNREAD_JPUSH empty give
        // 2 + 0 = 2, so the dot is shown and the badge reads 2.
        if (TextUtils.isEmpty(singleRongCnt)) {
            singleRongCnt = "0";
        }
        if (TextUtils.isEmpty(singleJpushCnt)) {
            singleJpushCnt = "0";
        }
        int count = Integer.valueOf(singleRongCnt) + Integer.valueOf(singleJpushCnt);
        if (count > 0) {
            showDot(VIEW_FIRST);
        } else {
            hidDot(VIEW_FIRST);
        }
        ShortcutBadger.applyCount(MyApplication.getAppContext(), count);//设置显示未读在Badge上
    }

    public void showDot(int pos) {
    }

    /**
     * Hides the dot on tab pos; any exception from the strip is printed and ignored.
     */
    public void hidDot(int pos) {
        try {
            if (mAPSTS != null) {
                mAPSTS.hideDot(pos);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Runs on every EventDynamicTab, after the tabs exist, because the unread observer looks up
     * the chat tab in dynamicTabInfos.
     */
    private void initData() {
        // Must be set before initEyeHandle, which calls eyesightService directly.
        eyesightService = EyesightServiceImpl.getInstance(this);

        initEyeHandle();

        initBadge();

        // Loads IM configuration, connects and registers the unread observer.
        initRongYun();

        // Popup query runs last; its result may show an update panel or an advertisement over the
        // tabs.
        getPopUp_queryPopUpInfo();
    }

    private void initEvent() {
        // The listener base class is used to guard against repeated rapid clicks.
        mIvCenterBtn.setOnClickListener(new AbstractOnClickAvoidForceListener() {
            @Override
            public void onClickAvoidForce(View v) {
                // Students and users with an empty role get no action from the center button.
                if (!TextUtils.isEmpty(mLogin_object.getRole())
                        && !TextUtils.equals(mLogin_object.getRole(), "student")) {
                    thisActivity.startActivity(new Intent(thisActivity, Xiaoyuan_QuickPublish_Activity.class));
                    overridePendingTransition(R.anim.push_bottom_in, R.anim.push_bottom_out);
                }
            }
        });

        // Default close action hides the ad panel; onImageDownloadFinish replaces it with one that
        // also logs the popup status.
        mGgClsoeIv.setOnClickListener(new AbstractOnClickAvoidForceListener() {
            @Override
            public void onClickAvoidForce(View v) {
                mGgMainLl.setVisibility(View.INVISIBLE);
            }
        });

        // On any tab click, finds the first XiaoyuanFragmentV2 tab; when its isCanScroll() is
        // false it scrolls that fragment to the top and restores the normal tab style. Only the
        // first matching tab is considered, and exceptions are ignored.
        mAPSTS.setOnTabClickListener(new AdvancedPagerSlidingTabStrip.OnTabClickListener() {
            @Override
            public void onClick(int position) {
                try {
                    if (dynamicTabInfos == null || dynamicTabInfos.isEmpty()) {
                        return;
                    }

                    for (DynamicTabInfo tabInfo : dynamicTabInfos) {
                        if (tabInfo.getFragment() != null && tabInfo.getFragment() instanceof XiaoyuanFragmentV2) {
                            XiaoyuanFragmentV2 fragmentV2 = (XiaoyuanFragmentV2) tabInfo.getFragment();
                            if (!fragmentV2.isCanScroll()) {
                                fragmentV2.scrollToTop();
                                refreshTabTopStatus(false);
                            }
                            break;
                        }
                    }
                } catch (Exception e) {
                }

            }
        });
    }

    /**
     * Fetches IM server settings, configures the SDK and then requests a chat token; it also
     * caches the current user and registers the unread observer.
     */
    private void initRongYun() {
        IMServiceImpl.getInstance().getIMConfigParameters(this,
                new ISimpleJsonCallable<IMParametersRsp>() {
                    @Override
                    public void onSuccess(IMParametersRsp object) {
                        // Without configuration data the SDK is not configured and no token is
                        // requested, so no connection happens.
                        if (object.getData() == null || object.getData().getValueObject() == null) {
                            return;
                        }

                        IMParametersValueEntity valueEntity = object.getData().getValueObject();
                        String imIp = valueEntity.getImHttpHost();
                        String imServerHost = valueEntity.getImServerHost();
                        TextUtils.isEmpty(valueEntity.getImHttpPort());
                        // A non-empty port string replaces the default; for example "1884" gives
                        // 1884, and an empty value keeps 1883.
                        if (!TextUtils.isEmpty(valueEntity.getImServerPort())) imServerPort = Integer.valueOf(valueEntity.getImServerPort());

                        // Host and port must be configured before getToken leads to
                        // TeewonIM.connect.
                        TeewonIM.initConfig(imIp, imServerHost, MainActivityNew.this.imServerPort);
                        TeewonIM.initFileServerConfig(valueEntity.getEcoFSUpload(), valueEntity.getEcoFSMedia());
                        TeewonIM.initMapLocationMarkerUrl(valueEntity.getMapLocationMarkerUrl());

                        // getToken is called with mLogin_object, so the IM identity follows the
                        // current user or, for parents, the selected student.
                        getToken(mLogin_object);
                    }

                    @Override
                    public void onFailed(int errorCode, String errorMsg) {

                    }
                });

        // Puts the logged-in user into the IM user cache before any connection, using the path
        // part of the photo URI; an empty photo becomes an empty string before parsing.
        String head = mLogin_object.getPersonalPhotoMin();
        String imageUri = TextUtils.isEmpty(head) ? "" : head;
        Uri uri = Uri.parse(imageUri);

        String path = uri.getPath();
        UserInfo userInfo = new UserInfo(mLogin_object.getUserId() + "", mLogin_object.getUserName(), path);
        TeewonIM.getInstance().refreshUserInfoCache(userInfo);//将当前登录用户信息添加入缓存

        //显示未读消息数目
        if (TeewonIM.getInstance() != null) {
            // Observer that persists the IM count and recomputes the combined badge whenever the
            // SDK reports a change.
            iUnReadMessageObserver = new IUnReadMessageObserver() {
                @Override
                public void onCountChanged(int count) {
                    String singleJpushCnt = AppSharedPreferences.getInstance(thisActivity).get("UNREAD_JPUSH");

                    // Combined total = IM count + stored push count; for example a count of 3 with
                    // UNREAD_JPUSH "2" gives 5.
                    int allUnreadMessageCnt = count + Integer.valueOf(TextUtils.isEmpty(singleJpushCnt) ? "0" : singleJpushCnt);

                    // Storing the IM count lets initBadge rebuild the same total later.
                    AppSharedPreferences.getInstance(thisActivity).set("UNREAD_RONGYUN", count + "");//消息总数
                    //更新桌面小圆点角标。
                    ShortcutBadger.applyCount(MyApplication.getAppContext(), allUnreadMessageCnt);

                    // Dot position defaults to 1 and moves to the first tab whose fragment is a
                    // ChatMainFragment.
                    int position = 1;
                    //找出消息界面所在的Tab位置，找不到时使用1
                    if (dynamicTabInfos != null && !dynamicTabInfos.isEmpty()) {
                        for (int i = 0; i < dynamicTabInfos.size(); i++) {
                            DynamicTabInfo tabInfo = dynamicTabInfos.get(i);
                            if (tabInfo != null && tabInfo.getFragment() != null && tabInfo.getFragment() instanceof ChatMainFragment) {
                                position = i;
                                break;
                            }
                        }
                    }
                    if (allUnreadMessageCnt > 0) {
                        showDot(position);
                    } else {
                        hidDot(position);
                    }

                }
            };
            // Covers private and group conversations; onDestroy removes this observer.
            TeewonIM.getInstance().addUnReadMessageCountChangedObserver(iUnReadMessageObserver, ConversationInfo.ConversationType.PRIVATE, ConversationInfo.ConversationType.GROUP);
        }

    }


    /**
     * Requests server configuration for the model name "shield_" + organisation id; for
     * organisation "1001" that is "shield_1001".
     */
    private void initServerConfig() {
        String orgId = UserInfoByTokenService.getCurrentOrgId(mLogin_object);
        String modelName = "shield_" + orgId;
        SystemConfigService.synServiceConfig(modelName);
    }


    /**
     * 初始化目录
     */
    private void initStorage() {
        //先保存个内置的路径：
        if (SDCardUtils.checkSDCardOK()) {//判断当前设备是否有内/外置的SDCard

            // Initialises the internal storage directory first, then the external one only when
            // the storage service reports a total size other than -1.
            LogUtils.i("WebAischoolApplication 初始化目录 111，内置");
            FileInitEngine.initSdcardDir(true);
            long totalSize = StorageServiceFactory.getStorageService().getExternalTotalSpaceSize();
            if (totalSize != -1) { //有外置功能，再保存个外置的路径。
                LogUtils.i("WebAischoolApplication 初始化目录 222，外置");
                FileInitEngine.initSdcardDir(false);
            }

            try {
                // Creates the main, cache and image directories if missing; any failure is logged
                // and does not stop the screen.
                File mainDirFile = new File(Constant.mainDir);
                File cacheFile = new File(Constant.cacheDir);
                File bitFile = new File(Constant.imgDir);
                if (!mainDirFile.exists()) {
                    mainDirFile.mkdirs();
                }
                if (!cacheFile.exists()) {
                    cacheFile.mkdirs();
                }
                if (!bitFile.exists()) {
                    bitFile.mkdirs();
                }
            } catch (Exception e) {
                LogUtils.e("Show " + e.toString());
            }
        }
    }


    /**
     * Delegates to the eyesight service, so eyesightService must be set first, as initData does.
     */
    void initEyeHandle() {

        eyesightService.initEyeHandle();

    }

    @Override
    protected void onPause() {
        super.onPause();

    }

    /**
     * 当应用在前台时，收到新的Push通知调用
     *
     * @param jpush
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onJpushOpenEvent(Event_Jpush jpush) {
        // Shows the push title and content in a dialog with a single confirm button that only
        // dismisses it.
        LogUtils.i(jpush.getTitle() + "----" + jpush.getContent() + "----" + jpush.getIndex());
        AlertDialog.Builder builder = new AlertDialog.Builder(thisActivity);
        builder.setTitle(jpush.getTitle()).setMessage(jpush.getContent()).setPositiveButton(R.string.qd, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        AlertDialog dialog = builder.create();
        dialog.show();
        // The push index selects a page only when it lies in 0..3; for example "2" moves to page
        // 2, while "5" or "-1" leaves the page unchanged.
        int position = Integer.valueOf(jpush.getIndex());
        if (position >= 0 && position <= 3) {
            if (mVP != null) {
                mVP.setCurrentItem(position);
            }

        }

    }

    /**
     * Sticky subscription, so a hot-fix event posted before this activity registered is still
     * delivered to it.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onHotFixLoadEvent(Event_HotFixOnLoad eventHotFixOnLoad) {

        // Type "9" shows a restart notice whose confirm button exits the application; type "1" is
        // ignored silently and any other type is logged.
        if (TextUtils.equals("9", eventHotFixOnLoad.getType())) {

            showSureDialog("系统信息", "系统刚刚更新了一个补丁,现在您的程序更加稳固了!请重新启动.", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    MyApplication.getInstance().exit();
                }
            });

        } else if (!TextUtils.equals("1", eventHotFixOnLoad.getType())) {
            LogUtils.e("----------onHotFixLoadEvent------------" + eventHotFixOnLoad.getType());
        }
    }

    /**
     * Logs out of IM and unregisters the unread observer so the SDK no longer calls back into this
     * destroyed activity.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (TeewonIM.getInstance() != null) {
            TeewonIM.getInstance().logout();
            if (iUnReadMessageObserver != null) {
                TeewonIM.getInstance().removeUnReadMessageCountChangedObserver(iUnReadMessageObserver);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRongYunStatusChangeEvent(Event_RongYunStatus eventRongYunStatus) {
        // A lost network only shows a short toast; being kicked by another client asks for
        // confirmation and then posts Event_LoginOut, which onLoginOutEvent handles.
        if (TextUtils.equals(eventRongYunStatus.getStatus(), "NETWORK_UNAVAILABLE")) {
            Toast.makeText(mContext, R.string.wljdwl, Toast.LENGTH_SHORT).show();
        } else if (TextUtils.equals(eventRongYunStatus.getStatus(), "KICKED_OFFLINE_BY_OTHER_CLIENT")) {
            showSureDialog(getString(R.string.yonghuzhanghuzaiqita), new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    EventBus.getDefault().post(new Event_LoginOut(true));
                }
            });
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAppUpgrade(AppUpgrade update) {

        // Download URL, release notes and version id all come from the upgrade event's version
        // object.
        final String url = update.getCommonVersionInfo_object().getUrl();
        String remark = update.getCommonVersionInfo_object().getRemark();
        String version = update.getCommonVersionInfo_object().getVersionId();

        // Non-cancelable dialog: the user must pick "update now", which launches UpdateActivity in
        // a new task with the app name and URL, or "later", which only dismisses it.
        AlertDialog updateDialog = new AlertDialog.Builder(thisActivity).setTitle("发现新版本" + version).setMessage(remark).setPositiveButton("马上更新",//
                new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        Intent intent = new Intent(mContext, UpdateActivity.class);
                        intent.putExtra("app_name", mContext.getResources().getString(R.string.app_name));
                        intent.putExtra("app_url", url);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        mContext.startActivity(intent);

                    }
                }).setNegativeButton("稍后再说", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }

                }).setCancelable(false).create();
        updateDialog.show();
        // Button colours are set after show() because an AlertDialog creates its buttons only when
        // shown.
        updateDialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(getResources().getColor(R.color.maincolor));
        updateDialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(getResources().getColor(R.color.textnormal9));
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Back key events are consumed; only the first down event (repeat count 0) triggers
        // onBackPressed, so holding the key does not exit.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {

            if (event.getAction() == KeyEvent.ACTION_DOWN) {
                if (event.getRepeatCount() == 0) {
                    onBackPressed();
                }
            }
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    public void onBackPressed() {
        // Double-press exit: from exitTime 0, a press at 10000 ms shows the toast and records
        // 10000; a second press at 11500 ms (gap 1500 ≤ 2000) exits the application.
        if (System.currentTimeMillis() - exitTime > 2000) {
            Toast.makeText(this, R.string.zayctccx, Toast.LENGTH_SHORT).show();
            exitTime = System.currentTimeMillis();
        } else {
            MyApplication.getInstance().exit();
        }
    }

    /**
     * Time of the last back press that showed the exit toast; 0 means no press yet.
     */
    private long exitTime = 0;

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onChangeCreditEvent(Event_ChangeCredit event_changeCredit) {


        // Takes the user from the event, clears per-account unread counts, cached IDs and homework
        // selections, then restarts through the launch intent.
        mLogin_object = event_changeCredit.getUser();

        AppSharedPreferences.getInstance(thisActivity).remove("UNREAD_RONGYUN");
        AppSharedPreferences.getInstance(thisActivity).remove(Constant.YDID);

        AppSharedPreferences.getInstance(thisActivity).remove("UNREAD_JPUSH");

        AppSharedPreferences.getInstance(thisActivity).remove("BAOMINGINFOS");

        //切换账号的时候，要把上一个账户的，发送作业时用的变量清空：
        AppSharedPreferences.getInstance(thisActivity).remove("XIAOYUAN_SENDZUOYE_CLASSTITLE");
        AppSharedPreferences.getInstance(thisActivity).remove("XIAOYUAN_SENDZUOYE_CLASSTAG");
        AppSharedPreferences.getInstance(thisActivity).remove("XIAOYUAN_SENDZUOYE_SUBJECT");

        // CLEAR_TOP relaunches the package's launch activity on top of a cleared stack, and this
        // screen finishes itself.
        Intent intent = getBaseContext().getPackageManager()
                .getLaunchIntentForPackage(getBaseContext().getPackageName());
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);

        thisActivity.finish();
    }

    /**
     * Performs the same cleanup and restart as onChangeCreditEvent after a 500 ms delay, giving
     * the progress HUD shown in onChangeWodeSelectRole time to appear.
     */
    private void delayRestartApp() {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                AppSharedPreferences.getInstance(thisActivity).remove("UNREAD_RONGYUN");
                AppSharedPreferences.getInstance(thisActivity).remove(Constant.YDID);

                AppSharedPreferences.getInstance(thisActivity).remove("UNREAD_JPUSH");

                AppSharedPreferences.getInstance(thisActivity).remove("BAOMINGINFOS");

                //切换账号的时候，要把上一个账户的，发送作业时用的变量清空：
                AppSharedPreferences.getInstance(thisActivity).remove("XIAOYUAN_SENDZUOYE_CLASSTITLE");
                AppSharedPreferences.getInstance(thisActivity).remove("XIAOYUAN_SENDZUOYE_CLASSTAG");
                AppSharedPreferences.getInstance(thisActivity).remove("XIAOYUAN_SENDZUOYE_SUBJECT");
                Intent intent = getBaseContext().getPackageManager()
                        .getLaunchIntentForPackage(getBaseContext().getPackageName());
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);

                thisActivity.finish();
            }
        }, 500);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUpdateUserInfo(Event_UpdateUserInfo event_UpdateUserInfo) {
        // The event's user replaces mLogin_object before any check, so the phone test and the save
        // both use the new data.
        mLogin_object = event_UpdateUserInfo.getUser();

        // Opens the bind-phone screen when the phone is empty and the HXZD flavor value is not
        // "xiaobilin".
        if (TextUtils.isEmpty(mLogin_object.getPhone()) &&
                !TextUtils.equals(FlavorEnum.HXZD.getValue(), "xiaobilin")) {
            startActivity(new Intent(thisActivity, Wode_BangPhone_Activity.class));
        }

        UserInfoByTokenService.saveOrUpdateLoginUserInfo(mLogin_object);
    }

    /**
     * 切换当前选中学生的事件
     *
     * @param selectRole
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onChangeWodeSelectRole(Event_WodeSelectRole selectRole) {

        // Switches the selected student for a parent and then restarts so every screen reloads for
        // that student.
        StudentBaseInfo stu = selectRole.getUser();

        // Picking the student already selected does nothing.
        if (stu.getStudentId().equals(UserInfoByTokenService.getStudentId())) return;

        if (!TextUtils.isEmpty(stu.getStudentId())) {
            //设置当前选中的学生id
            UserInfoByTokenService.setStudentId(stu.getStudentId());
        }

        //获取学生令牌后重启当前应用
        new SVProgressHUD(mContext).showSuccessWithStatus(getString(R.string.refreshing));
        // Whether the student token request succeeds or fails, the app restarts after the delay.
        new GetStudentJwtTokenByParentRequest()
                .send(stu.getStudentId(), new ISimpleJsonCallable<LoginInfoEntity>() {
                    @Override
                    public void onFailed(int errorCode, String errorMsg) {
                        //重启当前应用
                        delayRestartApp();
                    }

                    @Override
                    public void onSuccess(LoginInfoEntity object) {
                        delayRestartApp();
                    }
                });

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRefreshStatus(Event_RefreshUserInfo event_refreshUserInfo) {
        // Refreshes the user from the server; the flag controls whether the Xiaoyuan fragment is
        // told to refresh too.
        getUserLoginInfo(event_refreshUserInfo.isChangeRoleOperation());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoginOutEvent(Event_LoginOut eventLoginOut) {
        // Only acts while logged in, so duplicate logout events are ignored once the login flag is
        // cleared below.
        if (MyApplication.getInstance().isLogin()) {
            if (mLogin_object != null && mLogin_object.getUserId() != null) {
                // Removes this user's cached tab configuration, whose key is
                // "userDynamicTabInfos_" plus the user id.
                AppSharedPreferences.getInstance(thisActivity).remove("userDynamicTabInfos_" + mLogin_object.getUserId());
            }
            AppSharedPreferences.getInstance(thisActivity).remove("KeyLoginInfoEntity");
            MyApplication.getInstance().setLogin(false);
            AppSharedPreferences.getInstance(thisActivity).remove("UserDetailInfo_");
            // Also drops the stored student access token and logs out of IM before opening the
            // login screen with LOGINOUT set to "1".
            SharedPreferencesManagerFactory.getSharedPreferencesManager().removeValue("xbl-chosed-student-access-token");
            TeewonIM.getInstance().logout();
            if (eventLoginOut.isTokenExpire()) {
                ToastUtils.showShort("登录令牌已过期，请重新登录.");
            }
            Intent intent = new Intent(thisActivity, NewLoginActivity.class);
            intent.putExtra("LOGINOUT", "1");
            startActivity(intent);
            thisActivity.finish();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onWeixinPayEvent(Event_WeixinPay weixinPay) {
        // Refreshes the user info with getUserLoginInfo(false) after a WeChat payment event.
        if (TextUtils.equals(UserInfoByTokenService.getCurrentStatus(mLogin_object), "1") || TextUtils.equals(UserInfoByTokenService.getCurrentStatus(mLogin_object), "8")) {
            getUserLoginInfo(false);
        } else {
            getUserLoginInfo(false);
        }

        weixinPay.isSuccess();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRefreshStatus(Event_AddStudentInfo_Finish event_addStudentInfo_finish) {
        Toast.makeText(mContext, R.string.tjcgl, Toast.LENGTH_SHORT).show();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNewPasswordEvent(Event_NewPassword newPassword) {

    }

    /**
     * Applies the top/normal tab style reported by the event.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onTabTopStatusChange(EventTabTopStatus event) {
        //更新Tab置顶样式
        refreshTabTopStatus(event.isTop());
    }

    /**
     * Switches the first Xiaoyuan tab between the "back to top" icon and label and its normal icon
     * and stored name, then redraws the strip.
     */
    public void refreshTabTopStatus(boolean isTop) {
        try {
            // 校园 TAB 置顶状态
            if (dynamicTabInfos == null || dynamicTabInfos.isEmpty()) {
                return;
            }
            // Only the first XiaoyuanFragmentV2 tab is changed; tabs with no fragment are skipped,
            // and exceptions are ignored.
            for (DynamicTabInfo tabInfo : dynamicTabInfos) {
                if (tabInfo.getFragment() != null && tabInfo.getFragment() instanceof XiaoyuanFragmentV2) {
                    if (isTop) {
                        tabInfo.setDefaultIcon(R.mipmap.zhiding_v2_01);
                        tabInfo.setSelectedIcon(R.mipmap.zhiding_v2_02);
                        tabInfo.setTabName(getString(R.string.main_zhiding));
                    } else {
                        tabInfo.setDefaultIcon(R.mipmap.xiaoyuan_v2_01);
                        tabInfo.setSelectedIcon(R.mipmap.xiaoyuan_v2_02);
                        tabInfo.setTabName(tabInfo.getTempTabName());
                    }
                    break;
                }
            }
            if (mAPSTS != null) {
                mAPSTS.notifyDataSetChanged();
            }
        } catch (Exception e) {

        }
    }

    /**
     * Receives the bitmap downloaded on a background thread in showPopWindow; MAIN thread mode
     * lets it touch views.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onImageDownloadFinish(ImageDownloadFinish imageDownloadFinish) {
        Bitmap bitmap = imageDownloadFinish.getBitmap();
        // A null bitmap or a missing popup leaves the ad panel unchanged.
        if (bitmap != null) {
            final Objcet_PopUp_queryPopUpInfo popUpInfo = imageDownloadFinish.getPopUpInfo();
            if (popUpInfo == null) {
                return;
            }
            // Starts at scale 0.1, centred on point (0,0), with orientation 0.
            mGgContentIv.setImage(ImageSource.bitmap(bitmap), new ImageViewState(0.1f, new PointF(0, 0), 0));

            // Tapping the ad logs status "1", which also marks the popup as never to show again,
            // hides the panel and then opens the popup's target.
            mGgContentIv.setOnClickListener(new AbstractOnClickAvoidForceListener() {
                @Override
                public void onClickAvoidForce(View v) {
                    popupClickCallback(popUpInfo, "1", mGgMainLl);
                    //打开对应链接或一个应用
                    if (TextUtils.equals("4", popUpInfo.getType())) {
                        if (!TextUtils.isEmpty(popUpInfo.getUrl())) {
                            Intent intent = new Intent(thisActivity, X5WebView_Activity.class);
                            intent.putExtra("URL", popUpInfo.getUrl());
                            intent.putExtra("NAME", popUpInfo.getTitle());
                            intent.putExtra("HEADER", "y");
                            intent.putExtra("Orientation", "1");
                            startActivity(intent);
                        } else {
                            if (popUpInfo.getAppInfo() == null) {
                                return;
                            }
                            if (!TextUtils.isEmpty(popUpInfo.getAppInfo().getIsUc()) && TextUtils.equals(popUpInfo.getAppInfo().getIsUc(), "1")) {
                                checkUcUser(popUpInfo.getAppInfo().getId(), popUpInfo.getAppInfo().getIsEncrypt(), popUpInfo.getAppInfo().getAppName(), popUpInfo.getAppInfo().getDirection(), popUpInfo.getAppInfo().getHasNav());
                            } else if (TextUtils.equals(popUpInfo.getAppInfo().getType(), "educloud")) {
                                checkUser(popUpInfo.getAppInfo().getId(), popUpInfo.getAppInfo().getIsEncrypt(), popUpInfo.getAppInfo().getAppName());
                            } else if (TextUtils.equals(popUpInfo.getAppInfo().getType(), "cce")) {
                                checkCCEUser(popUpInfo.getAppInfo().getId(), popUpInfo.getAppInfo().getIsEncrypt(), popUpInfo.getAppInfo().getAppName(), popUpInfo.getAppInfo().getAppType(), popUpInfo.getAppInfo().getPackageName(), popUpInfo.getAppInfo().getAndroidAddress(), null);
                            } else if (TextUtils.equals(popUpInfo.getAppInfo().getType(), "smart")) {
                                checkSMARTUser(popUpInfo.getAppInfo().getId(), popUpInfo.getAppInfo().getIsEncrypt(), popUpInfo.getAppInfo().getAppName(), popUpInfo.getAppInfo().getAppType(), popUpInfo.getAppInfo().getPackageName(), popUpInfo.getAppInfo().getAndroidAddress());
                            } else if (TextUtils.equals(popUpInfo.getAppInfo().getType(), "native")) {
                                checkIsNativeApp(popUpInfo.getAppInfo().getUrl());
                            } else {
                                checkIsNeedPay(popUpInfo.getApp(), "");
                            }
                        }
                    } else if (TextUtils.equals("5", popUpInfo.getType())) {
                        if (!TextUtils.isEmpty(popUpInfo.getUrl())) {
                            Intent intent = new Intent(thisActivity, X5WebView_Activity.class);
                            intent.putExtra("URL", popUpInfo.getUrl());
                            intent.putExtra("NAME", popUpInfo.getTitle());
                            intent.putExtra("HEADER", "y");
                            intent.putExtra("Orientation", "1");
                            startActivity(intent);
                        } else {
                            if (popUpInfo.getAppInfo() == null) {
                                return;
                            }
                            if (TextUtils.equals(popUpInfo.getAppInfo().getType(), "educloud")) {
                                checkUser(popUpInfo.getAppInfo().getId(), popUpInfo.getAppInfo().getIsEncrypt(), popUpInfo.getAppInfo().getAppName());
                            } else if (TextUtils.equals(popUpInfo.getAppInfo().getType(), "cce")) {
                                checkCCEUser(popUpInfo.getAppInfo().getId(), popUpInfo.getAppInfo().getIsEncrypt(), popUpInfo.getAppInfo().getAppName(), popUpInfo.getAppInfo().getAppType(), popUpInfo.getAppInfo().getPackageName(), popUpInfo.getAppInfo().getAndroidAddress(), null);
                            } else if (TextUtils.equals(popUpInfo.getAppInfo().getType(), "smart")) {
                                checkSMARTUser(popUpInfo.getAppInfo().getId(), popUpInfo.getAppInfo().getIsEncrypt(), popUpInfo.getAppInfo().getAppName(), popUpInfo.getAppInfo().getAppType(), popUpInfo.getAppInfo().getPackageName(), popUpInfo.getAppInfo().getAndroidAddress());
                            } else if (TextUtils.equals(popUpInfo.getAppInfo().getType(), "native")) {
                                checkIsNativeApp(popUpInfo.getAppInfo().getUrl());
                            } else {
                                checkIsNeedPay(popUpInfo.getApp(), "");
                            }
                        }
                    }


                }
            });

            // Closing logs status "0" and hides the panel without the never-show mark, so the
            // popup can appear again within its limits.
            mGgClsoeIv.setOnClickListener(new AbstractOnClickAvoidForceListener() {
                @Override
                public void onClickAvoidForce(View v) {
                    popupClickCallback(popUpInfo, "0", mGgMainLl);
                }
            });

            // The panel becomes visible only after the image and both listeners are in place.
            mGgMainLl.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Forced update (type "6"): fills the upgrade panel and hides cancel so the only choice is to
     * download.
     */
    private void showForceUpdateView(final Objcet_PopUp_queryPopUpInfo popUpInfo) {
        final String url = popUpInfo.getUrl();
        String remark = popUpInfo.getContent();
        String version = popUpInfo.getAndroidVersion();
        mSjVersionTv.setText(getString(R.string.bbh) + version);
        mSjContentTv.setText(remark);
        mSjMainLl.setVisibility(View.VISIBLE);
        mSjCancelTv.setVisibility(View.GONE);
        mSjCancelLine.setVisibility(View.GONE);

        mSjSureTv.setOnClickListener(new AbstractOnClickAvoidForceListener() {
            @Override
            public void onClickAvoidForce(View v) {

                // A new progress dialog is built on each confirm click, running 0..100,
                // non-cancelable and not dismissed by outside touches.
                pBar = new CommonProgressDialog(MainActivityNew.this);
                pBar.setCanceledOnTouchOutside(false);
                pBar.setIndeterminate(false);
                pBar.setMax(100);
                pBar.setTitle(getString(R.string.download));
                pBar.setCustomTitle(LayoutInflater.from(MainActivityNew.this).inflate(R.layout.title_dialog, null));
                pBar.setMessage(getString(R.string.downloading));
                pBar.setIndeterminate(true);
                pBar.setProgressStyle(CommonProgressDialog.STYLE_HORIZONTAL);
                pBar.setCancelable(false);

                // FileUtils.createFile is called before the task writes FileUtils.updateFile.
                FileUtils.createFile("xiaobilin");

                // Each click starts a fresh task with the popup's URL.
                final DownloadTask downloadTask = new DownloadTask(MainActivityNew.this);
                downloadTask.execute(url);

                pBar.setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        downloadTask.cancel(true);
                    }
                });
            }

        });

    }

    /**
     * Downloads the update package into FileUtils.updateFile, reports percentage progress to pBar
     * and installs it only if its signature matches this app.
     */
    class DownloadTask extends AsyncTask<String, Integer, String> {

        private Context context;
        private PowerManager.WakeLock mWakeLock;

        public DownloadTask(Context context) {
            this.context = context;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // take CPU lock to prevent CPU from going off if the user
            // presses the power button during download
            PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
            // Partial wake lock keeps the CPU running during the download even if the screen turns
            // off; onPostExecute releases it.
            mWakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, getClass().getName());
            mWakeLock.acquire();
            pBar.show();
        }

        /**
         * Returns null on success or a message string on failure, which onPostExecute shows as a
         * toast.
         */
        @Override
        protected String doInBackground(String... sUrl) {
            InputStream input = null;
            FileOutputStream output = null;
            HttpURLConnection connection = null;
            try {
                URL url = new URL(sUrl[0]);
                connection = (HttpURLConnection) url.openConnection();
                connection.connect();

                // expect HTTP 200 OK, so we don't mistakenly save error report
                // instead of the file
                if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                    // Any status other than 200 is returned as text so an error page is not saved
                    // as the package.
                    return "Server returned HTTP " + connection.getResponseCode() + " " + connection.getResponseMessage();
                }

                // this will be useful to display download percentage
                // might be -1: server did not report the length
                int fileLength = connection.getContentLength();

                // download the file
                input = connection.getInputStream();
                // Creates the target file if absent and then overwrites it (append false), so a
                // previous download is replaced.
                File dir = new File(FileUtils.updateFile.toString());
                if (!dir.exists()) {
                    try {
                        dir.createNewFile();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }

                }
                output = new FileOutputStream(dir, false);

                byte data[] = new byte[4096];
                long total = 0;
                int count;
                // Copies in 4096-byte chunks; a cancelled task closes the input and returns null.
                while ((count = input.read(data)) != -1) {
                    // allow canceling with back button
                    if (isCancelled()) {
                        input.close();
                        return null;
                    }
                    // The total is a long, so total * 100 cannot overflow; for example 2,048,000
                    // of 4,096,000 bytes reports 50. An unknown length (≤ 0) reports no progress.
                    total += count;
                    // publishing the progress....
                    if (fileLength > 0) // only if total length is known
                        publishProgress((int) (total * 100 / fileLength));
                    output.write(data, 0, count);
                }
            } catch (Exception e) {
                // Exceptions become the returned message instead of propagating.
                System.out.println(e.toString());
                return e.toString();
            } finally {
                // Streams are closed and the connection dropped on every path, including early
                // returns.
                try {
                    if (output != null)
                        output.close();
                    if (input != null)
                        input.close();
                } catch (IOException ignored) {
                }

                if (connection != null)
                    connection.disconnect();
            }
            // Runs after the file is closed; a mismatch returns a message, so update() is never
            // called for it.
            if (!isSignedAsThisApp(new File(FileUtils.updateFile.toString()))) {
                return "Downloaded package does not match this app";
            }
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            // Releases the wake lock and dismisses the dialog before showing the error or
            // launching the installer.
            mWakeLock.release();
            pBar.dismiss();
            if (result != null)
                Toast.makeText(context, result, Toast.LENGTH_LONG).show();
            else
                update();
        }

        @Override
        protected void onProgressUpdate(Integer... progress) {
            super.onProgressUpdate(progress);
            // The published value is the percentage computed in doInBackground.
            int p = progress[0];
            pBar.setProgress(p);
        }
    }

    /**
     * True only when the package file parses, declares this app's package name, and its signature
     * set equals the installed app's signature set.
     */
    private boolean isSignedAsThisApp(File apk) {
        PackageManager pm = getPackageManager();
        PackageInfo archive = pm.getPackageArchiveInfo(apk.getPath(), PackageManager.GET_SIGNATURES);
        // Unreadable archives, missing signatures or a different package name are rejected before
        // any comparison.
        if (archive == null || archive.signatures == null || !getPackageName().equals(archive.packageName)) {
            return false;
        }
        try {
            PackageInfo installed = pm.getPackageInfo(getPackageName(), PackageManager.GET_SIGNATURES);
            if (installed.signatures == null) {
                return false;
            }
            // Compared as sets, so order and duplicate entries do not affect the result.
            return new HashSet<Signature>(Arrays.asList(installed.signatures))
                    .equals(new HashSet<Signature>(Arrays.asList(archive.signatures)));
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * Opens the system installer for the downloaded package.
     */
    private void update() {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {

            // On Android N and later a FileProvider content URI with a read grant is required; the
            // authority string must match the one the provider is declared with.
            Uri apkUri = FileProvider.getUriForFile(this, "cn.com.obretec.xiaobilin.FileProvider", new File(FileUtils.updateFile.toString()));
            //Granting Temporary Permissions to a URI
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.setDataAndType(apkUri, "application/vnd.android.package-archive");
        } else {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // Before N a plain file URI is passed.
            intent.setDataAndType(Uri.fromFile(new File(FileUtils.updateFile.toString())), "application/vnd.android.package-archive");
        }
        startActivity(intent);


    }

    /**
     * Marks the guide as seen, inflates the guide stub and shows a three-step image sequence
     * chosen by the stored language.
     */
    private void updateXYUI() {
        AppSharedPreferences.getInstance(thisActivity).set(Constant.XYFITSTIN, "y");

        ViewStub viewStub = (ViewStub) findViewById(R.id.vs1);
        // A ViewStub can be inflated only once; after that it is no longer in the view hierarchy.
        viewStub.inflate();
        final ImageView iv = (ImageView) findViewById(R.id.xiaoyuan_cover_iv);

        final String lan = AppSharedPreferences.getInstance(mContext).get("Lanuage");

        // An empty language or "zh-rCN" uses the default images; "ja-rJP" and "ko-rKR" use their
        // own sets; any other value sets no image.
        if (TextUtils.isEmpty(lan) || TextUtils.equals(lan, "zh-rCN")) {
            iv.setImageResource(R.mipmap.guide1);
        } else if (TextUtils.equals(lan, "ja-rJP")) {
            iv.setImageResource(R.mipmap.guidew1);
        } else if (TextUtils.equals(lan, "ko-rKR")) {
            iv.setImageResource(R.mipmap.guideh1);
        }

        iv.setVisibility(View.VISIBLE);
        iv.setOnClickListener(new AbstractOnClickAvoidForceListener() {
            @Override
            public void onClickAvoidForce(View v) {
                // First tap shows image 2, second shows image 3, any later tap hides the guide.
                ivSize++;
                if (ivSize == 1) {
                    if (TextUtils.isEmpty(lan) || TextUtils.equals(lan, "zh-rCN")) {
                        iv.setImageResource(R.mipmap.guide2);
                    } else if (TextUtils.equals(lan, "ja-rJP")) {
                        iv.setImageResource(R.mipmap.guidew2);
                    } else if (TextUtils.equals(lan, "ko-rKR")) {
                        iv.setImageResource(R.mipmap.guideh2);
                    }
                } else if (ivSize == 2) {
                    if (TextUtils.isEmpty(lan) || TextUtils.equals(lan, "zh-rCN")) {
                        iv.setImageResource(R.mipmap.guide3);
                    } else if (TextUtils.equals(lan, "ja-rJP")) {
                        iv.setImageResource(R.mipmap.guidew3);
                    } else if (TextUtils.equals(lan, "ko-rKR")) {
                        iv.setImageResource(R.mipmap.guideh3);
                    }
                } else {
                    iv.setVisibility(View.GONE);
                }
            }
        });

    }

    protected void initView() {


        // mLogin_object must be loaded first because initServerConfig and later setup read it.
        mLogin_object = UserInfoByTokenService.getUserInfo();
        initServerConfig();

        mAPSTS = (AdvancedPagerSlidingTabStrip) findViewById(R.id.main_tabs);
        mVP = (APSTSViewPager) findViewById(R.id.vp_main);
        mVP.setNoFocus(true);
        mIvCenterBtn = (ImageView) findViewById(R.id.ivCenterBtn);
        // The center button starts hidden.
        mIvCenterBtn.setVisibility(View.GONE);

        //强制刷新控件
        mSjMainLl = (LinearLayout) findViewById(R.id.update_Ll);
        mSjVersionTv = (TextView) findViewById(R.id.update_version_tv);
        mSjContentTv = (TextView) findViewById(R.id.update_content_tv);
        mSjCancelTv = (TextView) findViewById(R.id.update_cancel_tv);
        mSjCancelLine = (TextView) findViewById(R.id.update_cancel_line);
        mSjSureTv = (TextView) findViewById(R.id.update_sure_tv);

        //广告视窗控件
        mGgMainLl = (LinearLayout) findViewById(R.id.gg_Ll);
        mGgContentIv = (SubsamplingScaleImageView) findViewById(R.id.gg_iv);
        mGgClsoeIv = (ImageView) findViewById(R.id.gg_close_iv);
    }

    /**
     * A system popup takes precedence; a school popup is shown here only when no system popup
     * exists.
     */
    private void showPopWindows() {
        if (systemPopUpInfo != null) {//先检测是否有系统级别的弹窗并处理
            showPopWindow(systemPopUpInfo);
        } else if (schoolPopUpInfo != null) {
            //直接转去显示schoolPopUpInfo里的数据
            showPopWindow(this.schoolPopUpInfo);
        }
    }

    // 控制逻辑在这里
    private void showPopWindow(final Objcet_PopUp_queryPopUpInfo popUpInfo) {
        //显示弹框，根据不同类型转去不同方法显示
        if (isNeedShow(popUpInfo) == false) {
            // Counters are not incremented for a popup that is skipped here.
            return;
        }

        // Maps the type string to a case: "1".."5" keep their number, "6" becomes 0 (forced
        // update), and any other value stays -1, which shows nothing.
        String type = popUpInfo.getType();
        int typeInt = -1;
        switch (type) {
            case "1":
                typeInt = 1;
                break;
            case "2":
                typeInt = 2;
                break;
            case "3":
                typeInt = 3;
                break;
            case "4":
                typeInt = 4;
                break;
            case "5":
                typeInt = 5;
                break;
            case "6":
                typeInt = 0;
                break;
        }

        switch (typeInt) {

            // Forced update has no cancel path and never calls popupClickCallback.
            case 0:
                //强制更新
                showForceUpdateView(popUpInfo);

                break;
            // Upgrade prompt: cancel logs "0" and hides the panel; confirm logs "1" and opens
            // UpdateActivity with the popup's URL.
            case 1://升级提示
                mSjVersionTv.setText(getString(R.string.bbh) + popUpInfo.getAndroidVersion());
                mSjContentTv.setText(popUpInfo.getContent());
                mSjMainLl.setVisibility(View.VISIBLE);
                mSjCancelTv.setOnClickListener(new AbstractOnClickAvoidForceListener() {
                    @Override
                    public void onClickAvoidForce(View v) {
                        popupClickCallback(popUpInfo, "0", mSjMainLl);
                    }
                });
                mSjSureTv.setOnClickListener(new AbstractOnClickAvoidForceListener() {
                    @Override
                    public void onClickAvoidForce(View v) {
                        popupClickCallback(popUpInfo, "1", mSjMainLl);

                        Intent intent = new Intent(mContext, UpdateActivity.class);
                        intent.putExtra("app_name", mContext.getResources().getString(R.string.app_name));
                        intent.putExtra("app_url", popUpInfo.getUrl());
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        mContext.startActivity(intent);
                    }
                });
                break;
            // Password prompt: confirming logs "1" and opens the set-new-password screen.
            case 2://修改密码
                showSureCancelDialog(popUpInfo.getContent(), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        popupClickCallback(popUpInfo, "1", null);
                        Intent intent = new Intent(thisActivity, SetNewPswdActivity.class);
                        startActivity(intent);
                    }
                });
                break;
            // Plain notice: confirming only logs "1".
            case 3:
                showSureDialog(popUpInfo.getTitle(), popUpInfo.getContent(), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        popupClickCallback(popUpInfo, "1", null);
                    }
                });
                break;
            // Banner types load the picture on a new thread because Glide's get() blocks; the 600
            // x 800 bitmap is posted as an ImageDownloadFinish event.
            case 4://banner
            case 5:
                //后台下载图片，完成后通过事件显示
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            if (!TextUtils.isEmpty(popUpInfo.getPic())) {
                                Bitmap bitmap = Glide.with(MyApplication.getAppContext())
                                        .asBitmap()
                                        .load(popUpInfo.getPic())
                                        .into(600, 800).get();
                                EventBus.getDefault().post(new ImageDownloadFinish(bitmap, popUpInfo));
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }).start();
                break;
            default:

                break;
        }
        //记录总显示次数，已有缓存值时加1
        String mapKey = "Objcet_PopUp_queryPopUpInfo" + mLogin_object.getUserId() + "_MAX_" + popUpInfo.getId();
        String totalShowCount = AppSharedPreferences.getInstance(thisActivity).get(mapKey);
        if (!TextUtils.isEmpty(totalShowCount)) {
            int totalShows = Integer.parseInt(totalShowCount);
            totalShows = totalShows + 1;
            AppSharedPreferences.getInstance(thisActivity).set(mapKey, totalShows + "");
        }

        //记录当天显示次数，已有缓存值时加1
        String FrequencyKey = "Objcet_PopUp_queryPopUpInfo" + mLogin_object.getUserId() + "_Frequency_" + popUpInfo.getId() + "THEDATE:" + TimeUtils.getCurrentTime();
        String todayShowCount = AppSharedPreferences.getInstance(thisActivity).get(FrequencyKey);
        if (!TextUtils.isEmpty(todayShowCount)) {
            int todayShows = Integer.parseInt(todayShowCount);
            todayShows = todayShows + 1;
            AppSharedPreferences.getInstance(thisActivity).set(FrequencyKey, todayShows + "");
        }
    }

    // 判断是否需要显示，升级类弹框只在当前版本号小于服务端版本号时显示
    private boolean isNeedShow(Objcet_PopUp_queryPopUpInfo popUpInfo) {
        //总显示次数
        String mapKey = "Objcet_PopUp_queryPopUpInfo" + mLogin_object.getUserId() + "_MAX_" + popUpInfo.getId();
        // A missing total count is stored and treated as "0".
        String totalShowCount = AppSharedPreferences.getInstance(thisActivity).get(mapKey);
        if (TextUtils.isEmpty(totalShowCount)) {
            AppSharedPreferences.getInstance(thisActivity).set(mapKey, "0");
            totalShowCount = "0";
        }
        //当天显示次数
        String FrequencyKey = "Objcet_PopUp_queryPopUpInfo" + mLogin_object.getUserId() + "_Frequency_" + popUpInfo.getId() + "THEDATE:" + TimeUtils.getCurrentTime();//一天
        // The daily count is seeded the same way under a key that includes the current time value.
        String todayShowCount = AppSharedPreferences.getInstance(thisActivity).get(FrequencyKey);
        if (TextUtils.isEmpty(todayShowCount)) {
            AppSharedPreferences.getInstance(thisActivity).set(FrequencyKey, "0");
            todayShowCount = "0";
        }

        //判断时间是否到期 结束时间在当前时间的后面才需要显示
        if (!TimeUtils.endTimeBigStartTimeCompare(popUpInfo.getEndTime().replace("T", " "), TimeUtils.getCurrentTime())) {
            return false;
        }
        // Server version code and installed version code are compared for types "6" and "1".
        int androidNumber = Integer.parseInt(popUpInfo.getAndroidNumber());
        int ApkNumber = PackageUtils.getAppVersionCode(thisActivity);
        //判断如果为6 则单独处理
        if (popUpInfo.getType() != null && popUpInfo.getType().equals("6")) {
            return ApkNumber < androidNumber;
        } else {
            //判断是否设置为不再显示
            String NotShow = AppSharedPreferences.getInstance(thisActivity).get("Objcet_PopUp_queryPopUpInfo" + mLogin_object.getUserId() + "_NotShow_" + popUpInfo.getId());
            // A popup confirmed earlier (status "1") is stored as "notshow" and skipped.
            if (!TextUtils.isEmpty(NotShow) && TextUtils.equals("notshow", NotShow)) {
                return false;
            }
            //总显示次数达到上限则不显示
            int MAX = Integer.parseInt(popUpInfo.getMax());
            if (Integer.parseInt(totalShowCount) >= MAX) {
                return false;
            }
            //判断是否按照天要求的消息弹框显示频率
            int Frequency = Integer.parseInt(popUpInfo.getFrequency());
            int todayShows = Integer.parseInt(todayShowCount);
            if (Frequency > 0) {
                if (todayShows >= Frequency) {
                    return false;
                }
            }
            // 升级提示只在当前版本号小于服务端版本号时显示
            if (popUpInfo.getType() != null && popUpInfo.getType().equals("1")) {
                return ApkNumber < androidNumber;
            }
        }
        return true;
    }

    //上传弹框ID和状态到接口
    private void putPopUp_insertPopLog(String PopId, final String type) {
        // Reports the popup id with status "0" (dismissed) or "1" (confirmed) for the current user
        // and organisation; the response is not used.
        OkGo.<String>get("https://www.campus-app.example/popupM/PopUp_insertPopLog.do?")
                .tag(this)
                .cacheMode(CacheMode.NO_CACHE)
                .params("popup", PopId)
                .params("status", type)
                .params("userId", mLogin_object.getUserId())
                .params("namespace", UserInfoByTokenService.getCurrentOrgId(mLogin_object))
                .execute(new AbstractJsonCallback<String>(String.class) {
                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                    }

                    @Override
                    public void onSuccess(String str, Call call, Response response) {
                        TextUtils.isEmpty(str);
                    }
                });
    }

    //用户点击,方法
    private void popupClickCallback(Objcet_PopUp_queryPopUpInfo popUpInfo, String status, View view) {
        //传ID给接口
        putPopUp_insertPopLog(popUpInfo.getId(), status);
        // 如果为不在显示按钮，要设置本地缓存值为无需显示
        if (TextUtils.equals("1", status)) {
            // Any confirm ("1") marks the popup as never to show again for this user.
            String NotShowKey = "Objcet_PopUp_queryPopUpInfo" + mLogin_object.getUserId() + "_NotShow_" + popUpInfo.getId();
            AppSharedPreferences.getInstance(thisActivity).set(NotShowKey, "notshow");
        }
        //如果View不为空，本地设置界面不显示。
        if (view != null) {
            view.setVisibility(View.INVISIBLE);
        }
        //显示下一个视图通知
        if (systemPopUpInfo != null && schoolPopUpInfo != null) {
            systemPopUpInfo = null;
            showPopWindow(schoolPopUpInfo);
        }
    }

    /**
     * EventBus payload carrying the downloaded banner bitmap and its popup from the worker thread
     * to onImageDownloadFinish.
     */
    private class ImageDownloadFinish {
        Bitmap mBitmap;
        Objcet_PopUp_queryPopUpInfo popUpInfo;

        public ImageDownloadFinish(Bitmap bitmap, Objcet_PopUp_queryPopUpInfo popUpInfo) {
            this.mBitmap = bitmap;
            this.popUpInfo = popUpInfo;
        }

        public Bitmap getBitmap() {
            return mBitmap;
        }

        public Objcet_PopUp_queryPopUpInfo getPopUpInfo() {
            return popUpInfo;
        }

        public void setBitmap(Bitmap bitmap) {
            this.mBitmap = bitmap;
        }

        public void setPopUpInfo(Objcet_PopUp_queryPopUpInfo popUpInfo) {
            this.popUpInfo = popUpInfo;
        }
    }


    /**
     * Asks the server for an app's details and opens either its pay page or its web page through
     * dealAppInfoData.
     */
    public void checkIsNeedPay(String appId, String url) {
        String role;
        // The role "classAdviser" is sent as "teacher"; other roles are sent unchanged.
        if (TextUtils.equals(mLogin_object.getRole(),
                "classAdviser")) {
            role = "teacher";
        } else {
            role = mLogin_object.getRole();
        }

        String orgId = UserInfoByTokenService.getCurrentOrgId(mLogin_object);
        String userId = mLogin_object.getUserId();
        String stuId = "";
        // 家长
        if (UserInfoByTokenService.currentUserIsParent(mLogin_object)) {
            StudentBaseInfo curStu = UserInfoByTokenService.getCurrentStudent(mLogin_object);
            if (curStu != null) {
                stuId = curStu.getStudentId();
            }
        }

        OkGo.<Model_FX_App>get("https://www.campus-app.example/commonM/CommonFind_queryFindAppInfo.do?")
                .tag(this)
                .params("namespace", orgId)
                .params("userId", userId)
                .params("appId", appId)
                .params("isNew", "y")
                .params("role", role)
                .params("stuId", stuId)
                .cacheKey(Constant.CommonFind_queryFindAppInfo)
                .cacheMode(CacheMode.NO_CACHE)
                .execute(new AbstractDialogCallback<Model_FX_App>(thisActivity, Model_FX_App.class) {
                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                    }

                    @Override
                    public void onSuccess(Model_FX_App info, Call call, Response response) {
                        // Closes the callback's loading dialog before acting on the result.
                        if (dialog != null) {
                            dialog.dismiss();
                        }
                        // A null result shows the no-data toast instead of opening anything.
                        if (info != null) {
                            dealAppInfoData(info, url);
                        } else {
                            Toast.makeText(thisActivity, getString(R.string.nodata), Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }


    /**
     * Checks the user's educloud binding; an unbound user goes to the bind page, a bound one opens
     * the web view with login credentials.
     */
    public void checkUser(final String id, final String isEncrypt, final String name) {

        String orgId = UserInfoByTokenService.getCurrentOrgId(mLogin_object);
        String userId = mLogin_object.getUserId();
        String stuId = "";
        // 家长
        if (UserInfoByTokenService.currentUserIsParent(mLogin_object)) {
            StudentBaseInfo curStu = UserInfoByTokenService.getCurrentStudent(mLogin_object);
            if (curStu != null) {
                stuId = curStu.getStudentId();
            }
        }

        OkGo.<Object_CheckUser>get("https://www.campus-app.example/commonM/CommonFind_checkUser.do?")
                .tag(this)
                .params("namespace", orgId)
                .params("userId", userId)
                .params("model", "educloud")
                .params("isNew", "y")
                .params("id", id)
                .params("isEncrypt", isEncrypt)
                .params("stuId", stuId)
                .cacheKey("CommonFind_checkUser")
                .cacheMode(CacheMode.NO_CACHE)
                .execute(new AbstractDialogCallback<Object_CheckUser>(thisActivity, Object_CheckUser.class) {
                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                    }

                    @Override
                    public void onSuccess(Object_CheckUser data, Call call, Response response) {
                        if (dialog != null) {
                            dialog.dismiss();
                        }
                        // The server's message equal to the local no-data string means no binding,
                        // so the bind page receives the URL, type, id and encryption flag.
                        if (TextUtils.equals(data.getMsg(), getString(R.string.nodata))) {
                            // 跳转绑定页面
                            Intent intent = new Intent();
                            intent.putExtra("data", String.valueOf(data.getUrl()));
                            intent.putExtra("type", "educloud");
                            intent.putExtra("mid", id);
                            intent.putExtra("isEncrypt", isEncrypt);
                            intent.setClass(thisActivity, Faxian_bang_jiaoyuyun_Activity.class);
                            startActivity(intent);
                        } else {
                            // The login name and school id are passed on as the two header extras
                            // in openWebViewActivity.
                            String url = data.getUrl();
                            String username = data.getLoginName();
                            String password = data.getSchoolId();

                            openWebViewActivity(url, username, password, "educloud", name, null);
                        }
                    }
                });
    }


    /**
     * Same binding check as checkUser with model "smart", plus a native-app path.
     */
    public void checkSMARTUser(final String id, final String isEncrypt, final String name, final String appType, final String packageName, final String address) {

        String orgId = UserInfoByTokenService.getCurrentOrgId(mLogin_object);
        String userId = mLogin_object.getUserId();
        String stuId = "";
        // 家长
        if (UserInfoByTokenService.currentUserIsParent(mLogin_object)) {
            StudentBaseInfo curStu = UserInfoByTokenService.getCurrentStudent(mLogin_object);
            if (curStu != null) {
                stuId = curStu.getStudentId();
            }
        }

        OkGo.<Object_CheckUser>get("https://www.campus-app.example/commonM/CommonFind_checkUser.do?")
                .tag(this)
                .params("namespace", orgId)
                .params("userId", userId)
                .params("model", "smart")
                .params("isNew", "y")
                .params("id", id)
                .params("isEncrypt", isEncrypt)
                .params("stuId", stuId)
                .cacheKey("CommonFind_checkUser")
                .cacheMode(CacheMode.NO_CACHE)
                .execute(new AbstractDialogCallback<Object_CheckUser>(thisActivity, Object_CheckUser.class) {
                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                    }

                    @Override
                    public void onSuccess(Object_CheckUser data, Call call, Response response) {
                        if (dialog != null) {
                            dialog.dismiss();
                        }
                        if (TextUtils.equals(data.getMsg(), getString(R.string.nodata))) {
                            // 跳转绑定页面
                            Intent intent = new Intent();
                            intent.putExtra("data", String.valueOf(data.getUrl()));
                            intent.putExtra("type", "smart");
                            intent.putExtra("mid", id);
                            intent.putExtra("isEncrypt", isEncrypt);
                            intent.setClass(thisActivity, Faxian_bang_jiaoyuyun_Activity.class);
                            startActivity(intent);
                        } else {

                            // For a native app, an installed package is launched with login name,
                            // school id and portal URL extras; otherwise a non-cancelable dialog
                            // offers to open the download address.
                            if (TextUtils.equals(appType, "native")) {
                                if (ApkUtils.isAvailable(thisActivity, packageName)) {
                                    Intent intent = thisActivity.getPackageManager().getLaunchIntentForPackage(packageName);
                                    intent.putExtra("loginName", data.getLoginName());
                                    intent.putExtra("schoolId", data.getSchoolId());
                                    intent.putExtra("portalUrl", data.getPortUrl());
                                    startActivity(intent);
                                } else {
                                    new AlertDialog.Builder(thisActivity)
                                            .setTitle(R.string.wxtx)
                                            .setMessage(getString(R.string.nhwazcrj))
                                            .setIcon(android.R.drawable.ic_dialog_info)
                                            .setPositiveButton(R.string.qd, new DialogInterface.OnClickListener() {
                                                public void onClick(DialogInterface dialog, int which) {
                                                    // An empty download address shows a toast instead of
                                                    // starting an ACTION_VIEW intent.
                                                    if (TextUtils.isEmpty(address)) {
                                                        Toast.makeText(thisActivity, getString(R.string.wnhqdazdz), Toast.LENGTH_SHORT).show();
                                                    } else {
                                                        Intent intent = new Intent(Intent.ACTION_VIEW);
                                                        intent.setData(Uri.parse(address));
                                                        startActivity(intent);
                                                    }
                                                }
                                            })
                                            .setCancelable(false)
                                            .show();
                                }
                            } else {
                                String url = data.getUrl();
                                String username = data.getLoginName();
                                String password = data.getSchoolId();

                                openWebViewActivity(url, username, password, "smart", name, null);
                            }
                        }
                    }
                });
    }


    /**
     * Same flow as checkSMARTUser with model "cce", a null-result toast, and the orientation
     * forwarded to the web view.
     */
    public void checkCCEUser(final String id, final String isEncrypt, final String name, final String appType, final String packageName, final String address, final String Orientation) {
        String orgId = UserInfoByTokenService.getCurrentOrgId(mLogin_object);
        String userId = mLogin_object.getUserId();
        String stuId = "";
        // 家长
        if (UserInfoByTokenService.currentUserIsParent(mLogin_object)) {
            StudentBaseInfo curStu = UserInfoByTokenService.getCurrentStudent(mLogin_object);
            if (curStu != null) {
                stuId = curStu.getStudentId();
            }
        }

        OkGo.<Object_CheckUser>get("https://www.campus-app.example/commonM/CommonFind_checkUser.do?")
                .tag(this)
                .params("namespace", orgId)
                .params("userId", userId)
                .params("isNew", "y")
                .params("model", "cce")
                .params("id", id)
                .params("isEncrypt", isEncrypt)
                .params("stuId", stuId)
                .cacheKey("CommonFind_checkUser")
                .cacheMode(CacheMode.NO_CACHE)
                .execute(new AbstractDialogCallback<Object_CheckUser>(thisActivity, Object_CheckUser.class) {
                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                    }

                    @Override
                    public void onSuccess(Object_CheckUser data, Call call, Response response) {
                        if (dialog != null) {
                            dialog.dismiss();
                        }
                        // A null result shows an error toast and stops.
                        if (data == null) {
                            Toast.makeText(thisActivity, getString(R.string.sjyc), Toast.LENGTH_SHORT).show();
                            return;
                        }
                        if (TextUtils.equals(data.getMsg(), getString(R.string.nodata))) {
                            // 跳转绑定页面
                            Intent intent = new Intent();
                            intent.putExtra("data", String.valueOf(data.getUrl()));
                            intent.putExtra("type", "cce");
                            intent.putExtra("mid", id);
                            intent.putExtra("isEncrypt", isEncrypt);
                            intent.setClass(thisActivity, Faxian_bang_jiaoyuyun_Activity.class);
                            startActivity(intent);
                        } else {

                            if (TextUtils.equals(appType, "native")) {
                                if (ApkUtils.isAvailable(thisActivity, packageName)) {
                                    Intent intent = thisActivity.getPackageManager().getLaunchIntentForPackage(packageName);
                                    intent.putExtra("loginName", data.getLoginName());
                                    intent.putExtra("schoolId", data.getSchoolId());
                                    intent.putExtra("portalUrl", data.getPortUrl());
                                    startActivity(intent);
                                } else {
                                    new AlertDialog.Builder(thisActivity)
                                            .setTitle(R.string.wxtx)
                                            .setMessage(getString(R.string.nhwazcrj))
                                            .setIcon(android.R.drawable.ic_dialog_info)
                                            .setPositiveButton(R.string.qd, new DialogInterface.OnClickListener() {
                                                public void onClick(DialogInterface dialog, int which) {
                                                    if (TextUtils.isEmpty(address)) {
                                                        Toast.makeText(thisActivity, getString(R.string.wnhqdazdz), Toast.LENGTH_SHORT).show();
                                                    } else {
                                                        Intent intent = new Intent(Intent.ACTION_VIEW);
                                                        intent.setData(Uri.parse(address));
                                                        startActivity(intent);
                                                    }
                                                }
                                            })
                                            .setCancelable(false)
                                            .show();
                                }
                            } else {
                                String url = data.getUrl();
                                String username = data.getLoginName();
                                String password = data.getSchoolId();

                                openWebViewActivity(url, username, password, "cce", name, Orientation);
                            }
                        }
                    }
                });
    }

    /**
     * Uses the separate UC check endpoint, which returns app details; the result goes to
     * dealAppInfoData with an empty web URL, so the app's own URL is used.
     */
    public void checkUcUser(final String id, final String isEncrypt, final String name, final String direction, final String hasNav) {

        String orgId = UserInfoByTokenService.getCurrentOrgId(mLogin_object);
        String userId = mLogin_object.getUserId();
        String stuId = "";
        // 家长
        if (UserInfoByTokenService.currentUserIsParent(mLogin_object)) {
            StudentBaseInfo curStu = UserInfoByTokenService.getCurrentStudent(mLogin_object);
            if (curStu != null) {
                stuId = curStu.getStudentId();
            }
        }

        OkGo.<Model_FX_App>get("https://www.campus-app.example/commonM/CommonFind_checkUcUser.do?")
                .tag(this)
                .params("namespace", orgId)
                .params("userId", userId)
                .params("model", "uc")
                .params("isNew", "y")
                .params("id", id)
                .params("isEncrypt", isEncrypt)
                .params("stuId", stuId)
                .cacheKey("CommonFind_checkUser")
                .cacheMode(CacheMode.NO_CACHE)
                .execute(new AbstractDialogCallback<Model_FX_App>(thisActivity, Model_FX_App.class) {
                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                    }

                    @Override
                    public void onSuccess(Model_FX_App data, Call call, Response response) {
                        if (dialog != null) {
                            dialog.dismiss();
                        }

                        dealAppInfoData(data, "");
                    }
                });
    }

    /**
     * Only "paybusiness" is handled; any other value does nothing.
     */
    public void checkIsNativeApp(String type) {
        if (TextUtils.equals(type, "paybusiness")) {
            try {
                // The payment list is looked up by its full class name through Class.forName.
                // When the class cannot be found, an error toast is shown.
                startActivity(new Intent(thisActivity, Class.forName("cn.com.obretec.xiaobilin.modules.xiaoyuan.view.jiaofei.Xiaoyuan_Jiaofei_Activity")));
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
                Toast.makeText(thisActivity, getString(R.string.sjyc), Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Opens either the app detail page (needPay "y") or a web page for the app.
     */
    private void dealAppInfoData(Model_FX_App data, String webUrl) {
        if (StringUtils.isEquals(data.getNeedPay(), "y")) {
            //需要付费时打开应用详情
            Intent i = new Intent();
            i.putExtra("uid", data.getId());
            i.putExtra("name", data.getAppName());
            i.setClass(thisActivity, FaxianAppInfoActivity.class);
            startActivity(i);
        } else {
            Intent i = new Intent();
            String url = data.getUrl();
            // An empty app URL shows an error toast and opens nothing, even when webUrl is set.
            if (TextUtils.isEmpty(url)) {
                Toast.makeText(thisActivity, getString(R.string.sjyc), Toast.LENGTH_SHORT).show();
                return;
            }
            // A non-empty webUrl replaces the app URL as the page to open, but the homework check
            // below still uses the app URL.
            if (TextUtils.isEmpty(webUrl)) {

                i.putExtra("URL", url);
            } else {
                i.putExtra("URL", webUrl);
            }

            i.putExtra("NAME", data.getAppName());

            // Example: an app URL containing "homework" opens Faxian_happy_Activity with only URL
            // and NAME; anything else opens X5WebView_Activity with all the display and membership
            // extras.
            if (url.contains("homework")) {
                i.setClass(thisActivity, Faxian_happy_Activity.class);
            } else {
                i.putExtra("HEADER", data.getHasNav());
                i.putExtra("Orientation", data.getDirection());
                i.putExtra("isPa", data.getIsPa());
                i.putExtra("isOutVip", data.getIsOutVip());
                i.putExtra("IsLiveVip", data.getIsLiveVip());
                i.putExtra("isOutVipPay", data.getIsOutVipPay());
                i.putExtra("TOKEN", data.getToken());
                i.putExtra("accredit_code", data.getAccredit_code());
                // Posted sticky so the web activity, once it registers, still receives the app
                // data.
                if (TextUtils.equals("y", data.getIsOutVip())) {
                    EventBus.getDefault().postSticky(new Event_AppInfo(data));
                }

                i.setClass(thisActivity, X5WebView_Activity.class);
            }
            thisActivity.startActivity(i);
        }
    }


    /**
     * Login name and school id travel as "header1" and "header2"; URLs containing one particular
     * host string open the system variant of the education-cloud page, all others the normal one.
     */
    private void openWebViewActivity(String url, String username, String password, String model, String name, String Orientation) {
        // 跳转
        Intent intent = new Intent();
        intent.putExtra("URL", url);
        intent.putExtra("header1", username);
        intent.putExtra("header2", password);
        intent.putExtra("type", model);
        intent.putExtra("name", name);
        intent.putExtra("Orientation", Orientation);
        if (url.contains("sc.campus-app.example")) {
            intent.setClass(thisActivity, Faxian_system_jiaoyuyun_Activity.class);
        } else {
            intent.setClass(thisActivity, Faxian_jiaoyuyun_Activity.class);
        }
        thisActivity.startActivity(intent);
    }

    /**
     * Reloads the user from the server, keeps the locally stored token and input password, saves
     * the result and broadcasts it.
     */
    public void getUserLoginInfo(final boolean isChangeRoleOperation) {

        // POST with CacheMode.DEFAULT under a fixed cache key.
        OkGo.<GetUserInfoByTokenRsp>post("https://www.campus-app.example/xbl/v1/user/getUserInfoByToken")
                .cacheKey(Constant.StartRegisterUser_getUserInfoByToken)
                .cacheMode(CacheMode.DEFAULT)
                .tag(this)
                .execute(new AbstractJsonCallback<GetUserInfoByTokenRsp>(GetUserInfoByTokenRsp.class) {
                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                        onNetError(getString(R.string.login_error_tip_code_is_empty));
                    }

                    @Override
                    public void onSuccess(GetUserInfoByTokenRsp loginUserObject, Call call, Response response) {

                        // A null response or a missing user id is reported as a network error, and
                        // the stored user is kept.
                        if (loginUserObject == null || loginUserObject.getUserId() == null) {
                            onNetError(getString(R.string.login_error_tip_code_is_empty));
                        } else {
                            GetUserInfoByTokenRsp userInfoByTokenRsp = UserInfoByTokenService.getUserInfo();
                            LogUtils.d("gaby userInfoByTokenRsp" + FastJsonUtil.toJson(userInfoByTokenRsp));
                            // The new object takes the token and input password from the user
                            // currently stored by UserInfoByTokenService before it replaces that
                            // user.
                            loginUserObject.setToken(userInfoByTokenRsp.getToken());
                            loginUserObject.setInputPassword(userInfoByTokenRsp.getInputPassword());

                            mLogin_object = loginUserObject;
                            UserInfoByTokenService.setUserInfo(mLogin_object);
                            //更新xiaoyuan页面
                            Event_UpdateUserInfo event_updateUserInfo = new Event_UpdateUserInfo(mLogin_object);
                            // Posted sticky so subscribers that register later still receive the
                            // latest user.
                            EventBus.getDefault().postSticky(event_updateUserInfo);

                            // Only role changes also post Event_UpdateXiaoyuanFragment.
                            if (isChangeRoleOperation) {
                                EventBus.getDefault().post(new Event_UpdateXiaoyuanFragment());
                            }
                        }
                    }
                });
    }


    /**
     * 收到带退出标志的Intent时关闭页面
     *
     * @param intent
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // An intent whose TAG_EXIT extra is true closes this screen; other intents are ignored.
        if (intent != null) {
            if (intent.getBooleanExtra(TAG_EXIT, false)) {
                this.finish();
            }
        }
    }

    /**
     * Storage directories are initialised only once the permission has been granted.
     */
    @Override
    public void onHasPermissions(int permissionCode) {
        super.onHasPermissions(permissionCode);
        initStorage();
    }

    /**
     * 权限被拒绝时记录拒绝的时间
     *
     * @param requestCode
     */
    @Override
    public void onPermissionsDeniedCust(int requestCode) {
        Log.i("viv", "onPermissionsDeniedCust--->code:" + requestCode);
        // Request code 1 stores the storage-denial time (read by onCreate) and code 2 the
        // location-denial time; other codes store nothing.
        if (requestCode == 1) {
            //将拒绝存储授权的时间存入内存。
            SharedPreferencesManagerFactory.getSharedPreferencesManager().setValue("storageDeniedTime", System.currentTimeMillis());
        } else if (requestCode == 2) {
            SharedPreferencesManagerFactory.getSharedPreferencesManager().setValue("locationDeniedTime", System.currentTimeMillis());
        }
    }

    /**
     * Completes startup once tab data arrives and may run again on later events, rebuilding the
     * pager and repeating initData and initEvent.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGetDynamicTab(EventDynamicTab eventDynamicTab) {
        // A null or empty list in the event keeps the current dynamicTabInfos.
        if (eventDynamicTab.getDynamicTabInfos() != null && !eventDynamicTab.getDynamicTabInfos().isEmpty()) {
            this.dynamicTabInfos = eventDynamicTab.getDynamicTabInfos();
        }

        // true lets an empty list fall back to the default tabs.
        initViewAfterDynamicTab(true);
        initData();
        initEvent();

        hideNetWorkDialog();
    }

    /**
     * Builds a new adapter over dynamicTabInfos and binds the pager and tab strip to it.
     */
    private void initViewAfterDynamicTab(boolean isReInit) {
        //动态Tab领域逻辑
        if (dynamicTabInfos == null || dynamicTabInfos.isEmpty()) {
            //1.在直接获取Tab列表失败得情况下（比如本地列表查询失败或者网络请求失败）
            //2.在非动态Tab请求初始化得场景下
            // 1.则使用应用初始化默认得Tab列表
            // 2.则使用空列表
            if (isReInit) {
                // On a re-init with no tabs, the manager's default tab list is used; on the first
                // call an empty list keeps the pager valid until data arrives.
                dynamicTabInfos = XBLV2Manager.getInstance().initDefaultDynamicTabData(this);
            } else {
                dynamicTabInfos = new ArrayList<>();
            }
        }
        adapter = new MainFragmentAdapterNew(getSupportFragmentManager(), thisActivity, dynamicTabInfos);

        // Keeps every tab's page alive; 4 tabs give a limit of 4, while 0 tabs fall below the
        // ViewPager minimum of 1 and the default is used.
        mVP.setOffscreenPageLimit(dynamicTabInfos.size());

        // Whichever branch runs, the adapter status ends as 1 before it is attached.
        if (TextUtils.isEmpty(UserInfoByTokenService.getCurrentStatus(mLogin_object))) {
            adapter.setStatus(1);
        } else if (TextUtils.equals(UserInfoByTokenService.getCurrentStatus(mLogin_object), "0")) {
            adapter.setStatus(1);
        } else if (TextUtils.equals(mLogin_object.getRole(), "student")) {
            adapter.setStatus(1);
        }
        adapter.setStatus(1);

        mVP.setAdapter(adapter);
        adapter.notifyDataSetChanged();

        // The strip is bound after the adapter is set so it reads the new tab list.
        mAPSTS.setViewPager(mVP);
        // Resets to the first page without animation whenever at least one tab exists.
        if (dynamicTabInfos != null && dynamicTabInfos.size() > 0) {
            mVP.setCurrentItem(0, false);
        }
    }

}
