/*
 * Runs the tabbed main screen and coordinates the work that follows login. onCreate first applies
 * a storage-permission cooldown, then runs initView, initData and initEvent in that order, because
 * each later step uses views or services set by the step before it. The IM setup is a chain of
 * asynchronous steps: a config fetch, then a chat-token request, then the connect call. Server
 * popups are split into a forced one and a normal one, and per-user counters kept in
 * AppSharedPreferences limit how often each appears. Ad images load on a worker thread and come
 * back over EventBus, and the @Subscribe methods handle role switches, user refreshes, logout and
 * upgrades on the main thread.
 */
package cn.com.obretec.xiaobilin;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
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

import cn.com.obretec.xiaobilin.base.AppUpgrade;
import cn.com.obretec.xiaobilin.base.BaseActivity;
import cn.com.obretec.xiaobilin.base.BaseAlertDialog;
import cn.com.obretec.xiaobilin.base.CommonProgressDialog;
import cn.com.obretec.xiaobilin.base.SystemConfigService;
import cn.com.obretec.xiaobilin.base.UpdateActivity;
import cn.com.obretec.xiaobilin.base.UserInfoByTokenService;
import cn.com.obretec.xiaobilin.callBacks.AbstractDialogCallback;
import cn.com.obretec.xiaobilin.callBacks.AbstractJsonCallback;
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
import cn.com.obretec.xiaobilin.models.GetUserInfoByTokenRsp;
import cn.com.obretec.xiaobilin.models.Objcet_PopUp_queryPopUpInfo;
import cn.com.obretec.xiaobilin.models.Object_CheckUser;
import cn.com.obretec.xiaobilin.models.Object_CommonVersionInfo;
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
import com.lzy.okgo.request.GetRequest;
import com.lzy.okgo.request.PostRequest;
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

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;

import me.leolin.shortcutbadger.ShortcutBadger;

import okhttp3.Call;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MainActivity extends BaseActivity {
    /**
     * Boolean intent extra checked in onNewIntent. Redelivering an intent to this activity with it
     * set to true finishes the activity.
     */
    private static final String EXTRA_EXIT = "exit";
    /**
     * Page index that initData selects, without animation, once the adapter is attached.
     */
    private static final int DEFAULT_TAB = 0;
    private static final int HIDDEN_VISIBILITY = View.INVISIBLE;

    /**
     * Pager that hosts the main fragments. onJpushOpenEvent can switch it to any index from 0 to
     * 3, so at least four pages are expected.
     */
    public APSTSViewPager mVP;
    /**
     * Tab strip bound to mVP in initView. showDot and hidDot put or remove the unread marker on a
     * tab by its index.
     */
    public AdvancedPagerSlidingTabStrip mAPSTS;

    private MainFragmentAdapter fragmentAdapter;
    /**
     * Centre button from the layout. initView hides it, and its click opens the quick-publish
     * screen only when the role is non-empty and not "student".
     */
    private ImageView quickPublishBtn = null;
    /**
     * Counts taps on the first guide cover in updateXYUI: 1 shows the second image, 2 shows the
     * third, and 3 or more hides the cover. It is never reset, so the sequence runs once per
     * activity instance.
     */
    private int guideStep = 0;
    /**
     * Filled by getPopUp_queryPopUpInfo. A popup whose level is "0" goes to popUpForce and any
     * other level goes to popUpNormal. If several share a slot, the last one parsed wins.
     */
    Objcet_PopUp_queryPopUpInfo popUpNormal = null;
    Objcet_PopUp_queryPopUpInfo popUpForce = null;

    /**
     * Overlay shared by the type "1" upgrade popup and the type "6" forced upgrade. The forced
     * variant hides the cancel text and its divider.
     */
    private LinearLayout updateLayout;
    private TextView updateVersionTv;
    private TextView updateContentTv;
    private TextView updateCancelTv;
    private TextView updateCancelLine;
    private TextView updateSureTv;

    /**
     * Overlay for the type "4" and "5" ad popups. onImageDownloadFinish fills adImage and rewires
     * adCloseBtn, then makes the layout visible.
     */
    private LinearLayout adLayout;
    private SubsamplingScaleImageView adImage;
    private ImageView adCloseBtn;
    /**
     * Kept in a field so onDestroy can unregister the same observer instance that initRongYun
     * added.
     */
    private IUnReadMessageObserver unreadObserver;
    private EyesightServiceImpl eyesightService;
    private BaseAlertDialog alertDialog;
    /**
     * Time of the last back press that showed the exit hint. Its start value of 0 makes the first
     * press always fall outside the two-second window.
     */
    private long lastBackPressTime = 0;
    /**
     * Created when the forced-upgrade confirm button is clicked, and read by DownloadTask in
     * onPreExecute, onProgressUpdate and onPostExecute. It must be assigned before the task is
     * executed.
     */
    private CommonProgressDialog progressDialog;
    // environment
    int httpPort = 8078;
    /**
     * Port passed to the IM config call in initRongYun, next to the hosts that come from the
     * fetched config.
     */
    Integer imPort = 1883;

    /**
     * Connects the IM client with the chat token fetched by getToken. It runs only in the process
     * whose name equals the package name; any other process just logs both names. Before
     * connecting, it registers providers that resolve group, member and user data through
     * IMServiceImpl.
     */
    private void connectTeewonIm(String cachePassword, GetUserInfoByTokenRsp userInfoByTokenRsp) {
        if (getApplicationInfo().packageName.equals(MyApplication.getCurProcessName(getApplicationContext()))) {
            String userId = userInfoByTokenRsp.getUserId();
            String userName = userInfoByTokenRsp.getUserName();
            String personalPhotoMin = userInfoByTokenRsp.getPersonalPhotoMin();
            //父亲账号登录，使用孩子个人信息
            if(UserInfoByTokenService.currentUserIsParent(mLogin_object)){
                // A parent account with no current student keeps its own user id for the
                // connection. Unlike getToken, a parent keeps its own name and photo here, and
                // onSuccess uses them.
                StudentBaseInfo studentBaseInfo = UserInfoByTokenService.getCurrentStudent(mLogin_object);
                if(studentBaseInfo != null){
                    userId = studentBaseInfo.getStudentId();
                }
            }

            // 监听IM消息
            TeewonIM.getInstance().addUnReadMessageCountChangedObserver(new IUnReadMessageObserver() {
                // The callback body is empty; badge updates come from the observer that
                // initRongYun registers.
                @Override
                public void onCountChanged(int totalCount) {

                }
            }, ConversationInfo.ConversationType.PRIVATE, ConversationInfo.ConversationType.GROUP);
            // Each provider delegates the lookup to IMServiceImpl. The member and user lookups
            // read the org id from mLogin_object at call time, so later reassignments of
            // mLogin_object change which org is queried.
            TeewonIM.setGroupInfoProvider(new TeewonIM.GroupInfoProvider() {
                @Override
                public GroupInfo getGroupInfo(String groupId) {
                    return IMServiceImpl.getInstance().getGroupInfo(groupId);
                }
            },true);
            TeewonIM.setGroupUserInfoProvider(new TeewonIM.GroupUserInfoProvider() {
                @Override
                public GroupMember getGroupUserInfo(String groupId, String userId) {
                    return IMServiceImpl.getInstance().getGroupUserInfo(groupId, userId, UserInfoByTokenService.getCurrentOrgId(mLogin_object));
                }
            },true);
            TeewonIM.setGroupMemberListProvider(new TeewonIM.GroupMemberListProvider() {
                @Override
                public List<GroupMember> getGroupMemberList(String groupId) {
                    return IMServiceImpl.getInstance().getGroupMemberList(groupId);
                }
            },true);
            TeewonIM.setUserInfoProvider(new TeewonIM.UserInfoProvider() {
                @Override
                public UserInfo getUserInfo(String userId) {

                    return IMServiceImpl.getInstance().getUserInfo(userId, UserInfoByTokenService.getCurrentOrgId(mLogin_object));
                }
            },true);

            // cachePassword is the token string that getToken received; the callbacks below run
            // after the connect attempt.
            TeewonIM.connect(userId, cachePassword, new ConnectCallback() {
                @Override
                public void onError(ResultCode code) {
                    // Connect errors are only logged, and no retry or UI feedback follows.
                    LogUtils.d("--口令过期,请重新获取!");
                }

                @Override
                public void onTokenIncorrect() {
                    // A rejected token closes the loading dialog and shows a long toast with the
                    // general login failure text.
                    LoadDialog.dismiss(mContext);
                    String errorTip = getString(R.string.login_error_general_failed);
                    LogUtils.d( "login#errorTip:%s", errorTip);
                    NToast.longToast(mContext, errorTip);
                }

                @Override
                public void onSuccess(String s) {
                    LogUtils.d("TeewonIM onSuccess userId = " + s);
                    // s is the user id that the IM layer reports. Together with the captured name
                    // and photo, it becomes both the current IM user and the cached user entry.
                    UserInfo userInfo = new UserInfo(s, userName, personalPhotoMin);
                    // 设置用户信息
                    TeewonIM.getInstance().setCurrentUserInfo(userInfo);
                    // 设置缓存数据
                    TeewonIM.getInstance().refreshUserInfoCache(userInfo);
                }
            });
        } else {
            LogUtils.d("--" + getApplicationInfo().packageName + "--" + MyApplication.getCurProcessName(getApplicationContext()));
        }
    }

    /**
     * Routes a fetched app record. needPay "y" opens the app detail screen with its id and name.
     * Otherwise the record must carry a non-empty url, and a non-empty changeUrl replaces it only
     * in the URL extra. For example, url ".../homework/..." with changeUrl "x" opens
     * Faxian_happy_Activity with URL "x".
     */
    private void dealAppInfoData(Model_FX_App object, String changeUrl) {
        //是否需要支付 y表示需要，n表示不需要
        if (StringUtils.isEquals(object.getNeedPay(), "y")) {
            Intent intent = new Intent();
            intent.putExtra("uid", object.getId());
            intent.putExtra("name", object.getAppName());
            intent.setClass(thisActivity, FaxianAppInfoActivity.class);
            startActivity(intent);
        } else {//跳转到动态webview页面
            Intent intent = new Intent();
            String url = object.getUrl();
            // With no app url there is nothing to open, so a toast is shown and no activity
            // starts.
            if (TextUtils.isEmpty(url)) {
                Toast.makeText(thisActivity, getString(R.string.sjyc), Toast.LENGTH_SHORT).show();
                return;
            }

            if(TextUtils.isEmpty(changeUrl)){
                intent.putExtra("URL", url);
            }else{
                intent.putExtra("URL", changeUrl);
            }
            intent.putExtra("NAME", object.getAppName());

            //使用原生的作业
            if (url.contains("homework")) {
                // The homework check reads the record's own url, not changeUrl, so the choice of
                // screen does not depend on changeUrl.
                intent.setClass(thisActivity, Faxian_happy_Activity.class);

            } else {
                //使用webview
                intent.putExtra("HEADER", object.getHasNav());
                intent.putExtra("Orientation", object.getDirection());
                intent.putExtra("isPa", object.getIsPa());
                intent.putExtra("isOutVip", object.getIsOutVip());
                intent.putExtra("IsLiveVip", object.getIsLiveVip());
                intent.putExtra("isOutVipPay", object.getIsOutVipPay());
                intent.putExtra("TOKEN", object.getToken());
                intent.putExtra("accredit_code", object.getAccredit_code());

                // A sticky post keeps the event on the bus, so a subscriber that registers after
                // this point still receives the app record.
                if (TextUtils.equals("y", object.getIsOutVip())) {
                    EventBus.getDefault().postSticky(new Event_AppInfo(object));
                }

                intent.setClass(thisActivity, X5WebView_Activity.class);
            }

            thisActivity.startActivity(intent);
        }
    }

    /**
     * Asks the server for the popups matching this user's role, id, org and application id.
     * NO_CACHE means each call goes to the network. A null or empty array leaves the previous
     * popUpForce and popUpNormal untouched, and nothing is shown.
     */
    private void getPopUp_queryPopUpInfo() {
        GetRequest request = OkGo.get("https://www.school-app.example/popupM/PopUp_queryPopUpInfo.do?")
                .tag(this)
                .cacheMode(CacheMode.NO_CACHE)
                .params("role", mLogin_object.getRole())
                .params("userId", mLogin_object.getUserId())
                .params("namespace", UserInfoByTokenService.getCurrentOrgId(mLogin_object))
                .params("appId", ApkUtils.getApplicationId(this));

        request.execute(new AbstractJsonCallback<JsonArray>(JsonArray.class) {
            @Override
            public void onError(Call call, Response response, Exception e) {
                super.onError(call, response, e);
            }

            @Override
            public void onSuccess(JsonArray jsonArray, Call call, Response response) {
                if (jsonArray != null && jsonArray.size() != 0) {
                    // Both slots are cleared before parsing, so a popup from an earlier response
                    // cannot stay in a slot the new response does not fill.
                    popUpForce = popUpNormal = null;
                    for(JsonElement jsonElement : jsonArray){
                        Objcet_PopUp_queryPopUpInfo popUp = new Gson().fromJson(jsonElement, Objcet_PopUp_queryPopUpInfo.class);
                        if(TextUtils.equals(popUp.getLevel(), "0")){
                            popUpForce = popUp;
                        }else{
                            popUpNormal = popUp;
                        }
                    }
                    // Called once per non-empty response, after both slots are final.
                    showPopWindows();
                }
            }
        });
    }

    /**
     * Requests the IM chat token with the device name and device id. For a parent account with a
     * current student, the student's id, name and photo replace the parent's. An empty token ends
     * the chain, and a non-empty one goes to connectTeewonIm.
     */
    private void getToken(GetUserInfoByTokenRsp userInfoByTokenRsp) {
        String userId = userInfoByTokenRsp.getUserId();
        String userName = userInfoByTokenRsp.getUserName();
        String personalPhotoMin = userInfoByTokenRsp.getPersonalPhotoMin();

        //父亲账号登录，使用孩子个人信息
        if(UserInfoByTokenService.currentUserIsParent(mLogin_object)){
            StudentBaseInfo studentBaseInfo = UserInfoByTokenService.getCurrentStudent(mLogin_object);
            if(studentBaseInfo != null){
                userId = studentBaseInfo.getStudentId();
                userName = studentBaseInfo.getStudentName();
                personalPhotoMin = studentBaseInfo.getStudentPhotoMin();
            }
        }

        // The cache key "GetToken" is shared across users, so the cache mode decides whether a
        // cached token can be reused after an account change.
        GetRequest request = OkGo.get("https://www.school-app.example/commonM/CommonChat_getChatToken.do?")
                .params("userName", userName)
                .params("personPhoto", personalPhotoMin)
                .params("userId", userId)
                .params("deviceName", Build.DEVICE)
                .params("deviceNumber", DeviceUtils.getDeviceId(getApplicationContext()))
                .tag(this)
                .cacheKey("GetToken")
                .cacheMode(CacheMode.DEFAULT);

        request.execute(new AbstractJsonCallback<String>(String.class) {
            @Override
            public void onError(Call call, @Nullable Response response, @Nullable Exception e) {
                super.onError(call, response, e);
            }

            @Override
            public void onSuccess(String s, Call call, Response response) {
                if (!TextUtils.isEmpty(s)) {
                    connectTeewonIm(s, userInfoByTokenRsp);
                }
            }
        });
    }

    /**
     * Rebuilds the unread state from the two stored counters, treating a missing value as "0". For
     * example, "3" and "2" give 5, which shows the dot on tab 0 and sets the launcher badge to 5.
     * Both missing give 0, which hides the dot.
     */
    private void initBadge() {

        String RongYunCount = AppSharedPreferences.getInstance(thisActivity).get("UNREAD_RONGYUN");
        String JpushCount = AppSharedPreferences.getInstance(thisActivity).get("UNREAD_JPUSH");

        if (TextUtils.isEmpty(RongYunCount)) {
            RongYunCount = "0";
        }
        if (TextUtils.isEmpty(JpushCount)) {
            JpushCount = "0";
        }
        // Both stored strings must be decimal integers; Integer.valueOf throws
        // NumberFormatException on anything else.
        int CountValue = Integer.valueOf(RongYunCount) + Integer.valueOf(JpushCount);

        if (CountValue > 0) {
            showDot(0);
        } else {
            hidDot(0);
        }
        ShortcutBadger.applyCount(MyApplication.getAppContext(), CountValue);
    }

    /**
     * eyesightService must be set before initEyeHandle because that method calls it directly. mVP
     * comes from initView, which is why onCreate runs initView first.
     */
    private void initData() {
        eyesightService = EyesightServiceImpl.getInstance(this);
        mVP.setCurrentItem(DEFAULT_TAB, false);
        UserInfoByTokenService.getCurrentOrgId(mLogin_object);
        initEyeHandle();
        initBadge();
        initRongYun();
        getPopUp_queryPopUpInfo();
    }

    private void initEvent() {
        // Clicks from any role other than a non-empty, non-"student" one are ignored without
        // feedback.
        quickPublishBtn.setOnClickListener(new AbstractOnClickAvoidForceListener() {
            @Override
            public void onClickAvoidForce(View v) {
                if (!TextUtils.isEmpty(mLogin_object.getRole()) && !TextUtils.equals(mLogin_object.getRole(), "student")) {
                    thisActivity.startActivity(new Intent(thisActivity, Xiaoyuan_QuickPublish_Activity.class));
                    overridePendingTransition(R.anim.push_bottom_in, R.anim.push_bottom_out);
                }
            }
        });

        // Default close action that only hides the ad. onImageDownloadFinish replaces it with one
        // that also logs the dismissal.
        adCloseBtn.setOnClickListener(new AbstractOnClickAvoidForceListener() {
            @Override
            public void onClickAvoidForce(View v) {
                adLayout.setVisibility(View.INVISIBLE);
            }
        });
    }

    /**
     * Starts the IM setup. The config fetch is asynchronous, and only a response with both data
     * and a value object initializes the hosts, file server and map marker and then calls
     * getToken, so a connect is never tried before the config is applied. Failures are ignored.
     * Meanwhile the user cache is filled right away with the login's own id, name and photo, and
     * the unread observer is registered.
     */
    private void initRongYun() {

        IMServiceImpl.getInstance().getIMConfigParameters(this, new ISimpleJsonCallable<IMParametersRsp>() {
            @Override
            public void onSuccess(IMParametersRsp imParametersRsp) {
                if (imParametersRsp.getData() != null && imParametersRsp.getData().getValueObject() != null) {
                    IMParametersValueEntity entity = imParametersRsp.getData().getValueObject();
                    String imHttpPort = entity.getImHttpPort();
                    String imServerPort = entity.getImServerPort();
                    if (!TextUtils.isEmpty(imHttpPort)) {
                    }
                    if (!TextUtils.isEmpty(imServerPort)) {
                    }

                    System.out.println("zgz:" + entity);
                    // Hosts come from the fetched entity, and the server port is the imPort field.
                    TeewonIM.initConfig(entity.getImHttpHost(), entity.getImServerHost(), imPort);
                    TeewonIM.initFileServerConfig(entity.getEcoFSUpload(), entity.getEcoFSMedia());
                    TeewonIM.initMapLocationMarkerUrl(entity.getMapLocationMarkerUrl());

                    // mLogin_object is itself a GetUserInfoByTokenRsp, so the login record is
                    // passed straight through.
                    getToken(mLogin_object);
                }
            }

            @Override
            public void onFailed(int code, String msg) {

            }
        });

        // A missing photo becomes an empty string so the UserInfo never carries a null photo.
        String profile = TextUtils.isEmpty(mLogin_object.getPersonalPhotoMin()) ? "" : mLogin_object.getPersonalPhotoMin();
        // 设置用户信息
        TeewonIM.getInstance().refreshUserInfoCache(new UserInfo(mLogin_object.getUserId() + "", mLogin_object.getUserName(), profile));

        if (null != TeewonIM.getInstance()) {
            unreadObserver = new IUnReadMessageObserver() {
                @Override
                public void onCountChanged(int count) {
                    String JpushCount = AppSharedPreferences.getInstance(thisActivity).get("UNREAD_JPUSH");
                    if (TextUtils.isEmpty(JpushCount)) {
                        JpushCount = "0";
                    }
                    int CountValue = count + Integer.valueOf(JpushCount);
                    AppSharedPreferences.getInstance(thisActivity).set("UNREAD_RONGYUN", count + "");

                    ShortcutBadger.applyCount(MyApplication.getAppContext(), CountValue);
                    if (CountValue > 0) {
                        showDot(0);
                    } else {
                        hidDot(0);
                    }
                }
            };
            TeewonIM.getInstance().addUnReadMessageCountChangedObserver(unreadObserver, ConversationInfo.ConversationType.PRIVATE, ConversationInfo.ConversationType.GROUP);
        }
    }

    /**
     * Builds the config key from the current org id. For example, org id "1001" gives
     * "shield_1001", which is passed to SystemConfigService for syncing.
     */
    private void initServerConfig() {
        String shieldName = "shield_" + UserInfoByTokenService.getCurrentOrgId(mLogin_object);
        SystemConfigService.synServiceConfig(shieldName);
    }

    /**
     * Called from onHasPermissions once a permission is granted. With a usable SD card it
     * initializes the internal directories, adds the external ones only when the total external
     * space is not -1, and then makes sure the main, cache and image directories exist. Any
     * exception is logged and the rest is skipped.
     */
    private void initStorage() {
        if (SDCardUtils.checkSDCardOK()) {//检查sdcard是否可用
            LogUtils.i("WebAischoolApplication 初始化目录 111，内置");
            FileInitEngine.initSdcardDir(true);//初始化内置sdcard文件目录
            long existanceSize = StorageServiceFactory.getStorageService().getExternalTotalSpaceSize();
            if (existanceSize != -1) {//sdcard状态良好(手机内部虚拟出来的外部不算)
                LogUtils.i("WebAischoolApplication 初始化目录 222，外置");
                FileInitEngine.initSdcardDir(false);//初始化外置sdcard文件目录
            }
            try {
                String mainDirPath = Constant.mainDir;
                String cacheDirPath = Constant.cacheDir;
                String imgDirPath = Constant.imgDir;
                File mainDir = new File(mainDirPath);
                File tmpDir = new File(cacheDirPath);
                File imgDir = new File(imgDirPath);
                // mkdirs also creates missing parent directories, and its boolean result is not
                // checked.
                if (!mainDir.exists()) {
                    mainDir.mkdirs();
                }
                if (!tmpDir.exists()) {
                    tmpDir.mkdirs();
                }
                if (!imgDir.exists()) {
                    imgDir.mkdirs();
                }
            } catch (Exception e) {
                LogUtils.e("Show " + e.toString());
            }
        }
    }

    /**
     * Decides whether a popup may appear, using per-user, per-popup keys in AppSharedPreferences.
     * Missing counters are seeded with "0" first, which lets showPopWindow increment them later.
     * The checks run in this order: end time, the forced-upgrade version check, the do-not-show
     * flag, the lifetime maximum, the per-period frequency, and the upgrade version check.
     */
    private boolean isNeedShow(Objcet_PopUp_queryPopUpInfo popUp) {
        String maxCount = AppSharedPreferences.getInstance(thisActivity).get("Objcet_PopUp_queryPopUpInfo" + mLogin_object.getUserId() + "_MAX_" + popUp.getId());
        if(TextUtils.isEmpty(maxCount)){
            AppSharedPreferences.getInstance(thisActivity).set("Objcet_PopUp_queryPopUpInfo" + mLogin_object.getUserId() + "_MAX_" + popUp.getId(), "0");
            maxCount = "0";
        }

        // The frequency key ends with the string that TimeUtils.getCurrentTime returns, so this
        // counter starts over whenever that string changes.
        String frequencyCount = AppSharedPreferences.getInstance(thisActivity).get("Objcet_PopUp_queryPopUpInfo" + mLogin_object.getUserId() + "_Frequency_" + popUp.getId() + "THEDATE:" + TimeUtils.getCurrentTime());
        if(TextUtils.isEmpty(frequencyCount)){
            AppSharedPreferences.getInstance(thisActivity).set("Objcet_PopUp_queryPopUpInfo" + mLogin_object.getUserId() + "_Frequency_" + popUp.getId() + "THEDATE:" + TimeUtils.getCurrentTime(), "0");
            frequencyCount = "0";
        }

        // The server end time uses a "T" separator, and swapping it for a space puts it in the
        // form passed to the time comparison. A popup past its end time is rejected before any
        // other check.
        boolean beforeEndTime = TimeUtils.endTimeBigStartTimeCompare(popUp.getEndTime().replace("T", " "), TimeUtils.getCurrentTime());
        if(!beforeEndTime){
            return false;
        }

        // androidNumber has to parse as an int for every popup type, because it is parsed before
        // the type is looked at.
        int androidNumber = Integer.parseInt(popUp.getAndroidNumber());
        int appVersionCode = PackageUtils.getAppVersionCode(thisActivity);
        // A type "6" forced upgrade skips the do-not-show, maximum and frequency checks. For
        // example, installed code 45 with androidNumber 46 shows it, and 46 or higher hides it.
        if (popUp.getType() != null && popUp.getType().equals("6")) {
            if (appVersionCode >= androidNumber) {
                return false;
            } else {
                return true;
            }
        }

        String isNotShow = AppSharedPreferences.getInstance(thisActivity).get("Objcet_PopUp_queryPopUpInfo" + mLogin_object.getUserId() + "_NotShow_"  + popUp.getId());
        // The "notshow" flag is written by popupClickCallback when the user confirms with "1".
        if(!TextUtils.isEmpty(isNotShow) && TextUtils.equals("notshow", isNotShow)){
            return false;
        }//不需要再提示的

        int maxCountInt = Integer.parseInt(popUp.getMax());//最多可以出现几次
        int maxCountIntValue = Integer.parseInt(maxCount);
        // The lifetime counter is compared against the popup's max. For example, max "3" with a
        // stored "3" rejects it, and a max of 0 rejects every showing.
        if(maxCountIntValue >= maxCountInt){
            return false;
        }

        int frequencyCountInt = Integer.parseInt(popUp.getFrequency());//频率可以是多少次
        int frequencyCountIntValue = Integer.parseInt(frequencyCount);
        // A frequency of 0 or less means no per-period limit. For example, frequency 2 with a
        // stored "2" for the current period rejects it.
        if(frequencyCountInt > 0 && frequencyCountIntValue >= frequencyCountInt){
            return false;
        }

        // For a normal upgrade popup, the version check comes last, after the counters pass.
        if (popUp.getType() != null && popUp.getType().equals("1")) {
            if (appVersionCode >= androidNumber) {
                return false;//当前版本已经比升级版本高时，不再升级
            } else {
                return true;//当前版本比升级版本小，才升级
            }
        }

        return true;
    }

    /**
     * 获取版本信息
     */
    private void fetchVersionInfo() {
        // Asks for version info using this build's version code and application id, which are
        // concatenated into the query string. A non-null result is posted as an AppUpgrade event,
        // which onAppUpgrade turns into a dialog.
        OkGo.get("https://www.school-app.example/commonM/CommonVersionInfo_queryListByTeacher.do"
                + "?serialNumber=" + ApkUtils.getVersionCode(thisActivity)
                + "&appId=" + ApkUtils.getApplicationId(thisActivity))
                .tag(this)
                .cacheKey("CommonVersionInfo")
                .cacheMode(CacheMode.DEFAULT)
                .execute(new AbstractJsonCallback<Object_CommonVersionInfo>(Object_CommonVersionInfo.class) {
                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                    }

                    @Override
                    public void onSuccess(Object_CommonVersionInfo object, Call call, Response response) {
                        if (object != null) {
                            EventBus.getDefault().post(new AppUpgrade(object));
                        }
                    }
                });
    }

    private void showFinalGuide() {
        // The flag is saved before inflating. After inflate, the stub is replaced in the layout,
        // so looking up R.id.vs2 again finds nothing.
        AppSharedPreferences.getInstance(thisActivity).set(Constant.YDFITSTIN, "y");
        ((ViewStub) findViewById(R.id.vs2)).inflate();

        final ImageView coverView = (ImageView) findViewById(R.id.xiaoyuan_cover2_iv);
        String lanuage = AppSharedPreferences.getInstance(mContext).get("Lanuage");
        // An empty language or "zh-rCN" gets the default image. "ja-rJP" and "ko-rKR" get their
        // own images, and any other language sets no image here, leaving the layout's default.
        if(!TextUtils.isEmpty(lanuage) && !TextUtils.equals(lanuage, "zh-rCN")){
            if (TextUtils.equals(lanuage, "ja-rJP")) {
                coverView.setImageResource(R.mipmap.guidew4);
            } else if (TextUtils.equals(lanuage, "ko-rKR")) {
                coverView.setImageResource(R.mipmap.guideh4);
            }
        }else{
            coverView.setImageResource(R.mipmap.guide4);
        }

        coverView.setVisibility(View.VISIBLE);
        // One tap removes the final guide cover from the layout.
        coverView.setOnClickListener(new AbstractOnClickAvoidForceListener() {
            @Override
            public void onClickAvoidForce(View v) {
                coverView.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Opens an education web page with the login name and school id as header extras. A URL
     * containing the fixed system host goes to the system variant and any other URL to the general
     * one. url must be non-null because contains is called on it.
     */
    final void openWebViewActivity(String url, String loginName, String schoolId, String type, String name, String direction) {
        Intent intent = new Intent();
        intent.putExtra("URL", url);
        intent.putExtra("header1", loginName);
        intent.putExtra("header2", schoolId);
        intent.putExtra("type", type);
        intent.putExtra("name", name);
        intent.putExtra("Orientation", direction);
        if (url.contains("sc.school-app.example")) {
            intent.setClass(thisActivity, Faxian_system_jiaoyuyun_Activity.class);
        } else {
            intent.setClass(thisActivity, Faxian_jiaoyuyun_Activity.class);
        }
        thisActivity.startActivity(intent);
    }

    /**
     * Shared handler for confirming or closing a popup. It logs the choice, saves "notshow" for a
     * confirm ("1"), and hides the given overlay when there is one. When both slots are filled it
     * offers the normal popup through showPopWindow, which checks isNeedShow again. The same step
     * also runs when the normal popup is the one being closed.
     */
    private void popupClickCallback(Objcet_PopUp_queryPopUpInfo popUp, String isConfirm, final View layout) {
        putPopUp_insertPopLog(popUp.getId(), isConfirm);
        if(TextUtils.equals("1", isConfirm)) {
            AppSharedPreferences.getInstance(thisActivity).set("Objcet_PopUp_queryPopUpInfo" + mLogin_object.getUserId() + "_NotShow_"  + popUp.getId(), "notshow");
        }

        if(layout != null){
            layout.setVisibility(View.INVISIBLE);
        }

        if(popUpForce != null && popUpNormal != null){
            showPopWindow(popUpNormal);
        }
    }

    /**
     * Reports a popup choice to the server with the popup id, status, user and org. Callers pass
     * "1" for a confirm and "0" for a close. The response does not change any state.
     */
    private void putPopUp_insertPopLog(String popUpId, String status) {
        GetRequest getRequest = OkGo.get("https://www.school-app.example/popupM/PopUp_insertPopLog.do?")
                .tag(this)
                .cacheMode(CacheMode.NO_CACHE)
                .params("popup", popUpId)
                .params("status", status)
                .params("userId", mLogin_object.getUserId())
                .params("namespace", UserInfoByTokenService.getCurrentOrgId(mLogin_object));

        getRequest.execute(new AbstractJsonCallback<String>(String.class) {

            @Override
            public void onError(Call call, Response response, Exception e) {
                super.onError(call, response, e);
            }

            @Override
            public void onSuccess(String response, Call call, Response response1) {
                if (TextUtils.isEmpty(response)) {
                } else {
                }
            }
        });
    }

    //强制升级：隐藏取消按钮，确定后下载安装包
    private void showForceUpdateView(Objcet_PopUp_queryPopUpInfo popUp) {
        // The URL is captured before the click so the download uses the popup that was shown. No
        // click handler here calls popupClickCallback, so the forced overlay logs nothing and
        // writes no do-not-show flag.
        final String url = popUp.getUrl();
        updateVersionTv.setText(getString(R.string.bbh) + popUp.getAndroidVersion());
        updateContentTv.setText(popUp.getContent());
        updateLayout.setVisibility(View.VISIBLE);
        updateCancelTv.setVisibility(View.GONE);
        updateCancelLine.setVisibility(View.GONE);
        updateSureTv.setOnClickListener(new AbstractOnClickAvoidForceListener() {
            @Override
            public void onClickAvoidForce(View v) {
                // A new dialog is built on each click and assigned to the field before the task
                // runs, because DownloadTask.onPreExecute shows whatever progressDialog refers to
                // at that moment.
                progressDialog = new CommonProgressDialog(MainActivity.this);
                progressDialog.setCanceledOnTouchOutside(false);
                progressDialog.setIndeterminate(false);
                progressDialog.setMax(100);
                progressDialog.setTitle(getString(R.string.download));
                progressDialog.setCustomTitle(LayoutInflater.from(MainActivity.this).inflate(R.layout.title_dialog, null));
                progressDialog.setMessage(getString(R.string.downloading));
                progressDialog.setIndeterminate(true);
                progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
                progressDialog.setCancelable(false);
                // The "xiaobilin" target is created before the download starts, ahead of the
                // task's file write.
                FileUtils.createFile("xiaobilin");
                final DownloadTask downloadTask = new DownloadTask(MainActivity.this);
                downloadTask.execute(url);
                // setCancelable(false) blocks back-key cancelling, so this listener runs only if
                // the dialog is cancelled from code. Cancelling stops the task between 4 KB reads.
                progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        downloadTask.cancel(true);
                    }
                });
            }
        });
    }

    /**
     * Checks the user against the "cce" model for the app mid, passing the current student id for
     * parent accounts. Handling of the result, including the extra app and package details, is
     * left to CceUserCallback.
     */
    public void checkCCEUser(final String mid, String isEncrypt, String cceName, String appType, String packageName, String androidAddress, String app){
        String orgId = UserInfoByTokenService.getCurrentOrgId(mLogin_object);
        String userId = mLogin_object.getUserId();
        // Parent with a current student gives that student's id; a parent with none, and every
        // non-parent, gives "".
        String stuId = UserInfoByTokenService.currentUserIsParent(mLogin_object) ? UserInfoByTokenService.getCurrentStudent(mLogin_object) == null ? "" : UserInfoByTokenService.getCurrentStudent(mLogin_object).getStudentId() : "";

        GetRequest request = OkGo.get("https://www.school-app.example/commonM/CommonFind_checkUser.do?")
                .tag(this)
                .params("namespace", orgId)
                .params("userId", userId)
                .params("isNew", "y")
                .params("model", "cce")
                .params("id", mid)
                .params("isEncrypt", isEncrypt)
                .params("stuId", stuId)
                .cacheKey("CommonFind_checkUser")
                .cacheMode(CacheMode.NO_CACHE);

        request.execute(new CceUserCallback(this, thisActivity, Object_CheckUser.class, mid, isEncrypt, appType, packageName, androidAddress, cceName, app));
    }

    /**
     * Only "paybusiness" is handled. The payment screen is resolved by class name at run time, so
     * if that class cannot be found the user gets a toast instead of a crash. Any other value does
     * nothing.
     */
    public void checkIsNativeApp(String url){
        if(TextUtils.equals(url, "paybusiness")){//缴费业务
            try {
                Intent starter = new Intent(thisActivity, Class.forName("cn.com.obretec.xiaobilin.modules.xiaoyuan.view.jiaofei.Xiaoyuan_Jiaofei_Activity"));
                startActivity(starter);
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
                Toast.makeText(thisActivity, getString(R.string.sjyc), Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Looks up an app's details before opening it. The role "classAdviser" is sent as "teacher"
     * and any other role is sent unchanged. The url is passed on as changeUrl, so a non-empty
     * value replaces the app's own link in dealAppInfoData.
     */
    public void checkIsNeedPay(String mid, final String url) {
        String orgId = UserInfoByTokenService.getCurrentOrgId(mLogin_object);
        String userId = mLogin_object.getUserId();
        String role = mLogin_object.getRole();
        if (TextUtils.equals(role, "classAdviser")) {
            role = "teacher";
        } else {
            role = mLogin_object.getRole();
        }

        String stuId = UserInfoByTokenService.currentUserIsParent(mLogin_object) ? UserInfoByTokenService.getCurrentStudent(mLogin_object) == null ? "" : UserInfoByTokenService.getCurrentStudent(mLogin_object).getStudentId() : "";

        GetRequest request = OkGo.get("https://www.school-app.example/commonM/CommonFind_queryFindAppInfo.do?")
                .tag(this)
                .params("namespace", orgId)
                .params("userId", userId)
                .params("appId", mid)
                .params("isNew", "y")
                .params("role", role)
                .params("stuId", stuId)
                .cacheKey(Constant.CommonFind_queryFindAppInfo)
                .cacheMode(CacheMode.NO_CACHE);

        request.execute(new AbstractDialogCallback<Model_FX_App>(thisActivity, Model_FX_App.class) {
            @Override
            public void onError(Call call, Response response, Exception e) {
                super.onError(call, response, e);
            }

            @Override
            public void onSuccess(Model_FX_App object, Call call, Response response) {
                // The progress dialog owned by the callback base class is closed before routing,
                // so it does not stay over the next screen.
                if (dialog != null) {
                    dialog.dismiss();//这个是父类，抽成protected类型的。
                }
                if (object != null) {
                    dealAppInfoData(object, url);
                } else {
                    Toast.makeText(thisActivity, getString(R.string.nodata), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Same lookup as checkCCEUser but with the "smart" model. The result is handed to
     * SmartUserCallback with the app, package and address details.
     */
    public void checkSMARTUser(final String mid, final String isEncrypt, final String cceName, final String appType, final String packageName, final String androidAddress){
        String orgId = UserInfoByTokenService.getCurrentOrgId(mLogin_object);
        String userId = mLogin_object.getUserId();
        String stuId = UserInfoByTokenService.currentUserIsParent(mLogin_object) ? UserInfoByTokenService.getCurrentStudent(mLogin_object) == null ? "" : UserInfoByTokenService.getCurrentStudent(mLogin_object).getStudentId() : "";

        GetRequest request = OkGo.get("https://www.school-app.example/commonM/CommonFind_checkUser.do?")
                .tag(this)
                .params("namespace", orgId)
                .params("userId", userId)
                .params("model", "smart")
                .params("isNew", "y")
                .params("id", mid)
                .params("isEncrypt", isEncrypt)
                .params("stuId", stuId)
                .cacheKey("CommonFind_checkUser")
                .cacheMode(CacheMode.NO_CACHE);
        request.execute(new SmartUserCallback(this, thisActivity, Object_CheckUser.class, mid, isEncrypt, appType, packageName, androidAddress, cceName));
    }

    /**
     * Uses the separate UC check endpoint with the "uc" model. A non-null app record goes to
     * dealAppInfoData with an empty changeUrl, so the record's own url is opened.
     */
    public void checkUcUser(String mid, String isEncrypt, final String cceName, final String direction, final String hasNav) {
        String orgId = UserInfoByTokenService.getCurrentOrgId(mLogin_object);
        String userId = mLogin_object.getUserId();
        String stuId = UserInfoByTokenService.currentUserIsParent(mLogin_object) ? UserInfoByTokenService.getCurrentStudent(mLogin_object) == null ? "" : UserInfoByTokenService.getCurrentStudent(mLogin_object).getStudentId() : "";

        GetRequest request = OkGo.get("https://www.school-app.example/commonM/CommonFind_checkUcUser.do?")
                .tag(this)
                .params("namespace", orgId)
                .params("userId", userId)
                .params("model", "uc")
                .params("isNew", "y")
                .params("id", mid)
                .params("isEncrypt", isEncrypt)
                .params("stuId", stuId)
                .cacheKey("CommonFind_checkUser")
                .cacheMode(CacheMode.NO_CACHE);

        request.execute(new AbstractDialogCallback<Model_FX_App>(thisActivity, Model_FX_App.class) {
            @Override
            public void onError(Call call, Response response, Exception e) {
                super.onError(call, response, e);
            }

            @Override
            public void onSuccess(Model_FX_App object, Call call, Response response) {
                if (dialog != null) {
                    dialog.dismiss();//这个是父类，抽成protected类型的。
                }
                if (object != null) {
                    dealAppInfoData(object, "");
                } else {
                    Toast.makeText(thisActivity, getString(R.string.nodata), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Checks the user against the "educloud" model. A message equal to the R.string.nodata text
     * opens the account-binding screen. Any other message opens the web page with the returned
     * login name and school id.
     */
    public void checkUser(String mid, String isEncrypt, final String cceName) {
        String orgId = UserInfoByTokenService.getCurrentOrgId(mLogin_object);
        String userId = mLogin_object.getUserId();
        String stuId = UserInfoByTokenService.currentUserIsParent(mLogin_object) ? UserInfoByTokenService.getCurrentStudent(mLogin_object) == null ? "" : UserInfoByTokenService.getCurrentStudent(mLogin_object).getStudentId() : "";

        GetRequest request = OkGo.get("https://www.school-app.example/commonM/CommonFind_checkUser.do?")
                .tag(this)
                .params("namespace", orgId)
                .params("userId", userId)
                .params("model", "educloud")
                .params("isNew", "y")
                .params("id", mid)
                .params("isEncrypt", isEncrypt)
                .params("stuId", stuId)
                .cacheKey("CommonFind_checkUser")
                .cacheMode(CacheMode.NO_CACHE);

        request.execute(new AbstractDialogCallback<Object_CheckUser>(thisActivity, Object_CheckUser.class) {
            @Override
            public void onError(Call call, Response response, Exception e) {
                super.onError(call, response, e);
            }

            @Override
            public void onSuccess(Object_CheckUser object, Call call, Response response) {
                if (dialog != null) {
                    dialog.dismiss();//这个是父类，抽成protected类型的。
                }

                if (object == null) {
                    Toast.makeText(thisActivity, getString(R.string.nodata), Toast.LENGTH_SHORT).show();
                    return;
                }

                // The comparison uses the R.string.nodata text for the current locale, so the
                // server message has to match that exact text to reach the binding screen.
                if(TextUtils.equals(object.getMsg(), getString(R.string.nodata))){
                    Intent intent = new Intent();
                    // String.valueOf turns a null url into the text "null" rather than leaving the
                    // extra null.
                    intent.putExtra("data", String.valueOf(object.getUrl()));
                    intent.putExtra("type", "educloud");
                    intent.putExtra("mid", mid);
                    intent.putExtra("isEncrypt", isEncrypt);
                    intent.setClass(thisActivity, Faxian_bang_jiaoyuyun_Activity.class);
                    startActivity(intent);
                }else{
                    String url = object.getUrl();
                    String loginName = object.getLoginName();
                    String schoolId = object.getSchoolId();
                    openWebViewActivity(url, loginName, schoolId, "educloud", cceName, null);
                }
            }
        });
    }

    /**
     * Refreshes the logged-in user from the server. A response with a user id takes the token and
     * entered password from the stored record, replaces mLogin_object, saves it and posts a sticky
     * Event_UpdateUserInfo, which onUpdateUserInfo here subscribes to. A role change also
     * refreshes the campus fragment. Errors and responses without an id call onNetError.
     */
    public void getUserLoginInfo(final boolean isChangeRoleOperation) {
        PostRequest request = OkGo.post("https://www.school-app.example/xbl/v1/user/getUserInfoByToken")
                .cacheKey(Constant.StartRegisterUser_getUserInfoByToken)
                .cacheMode(CacheMode.DEFAULT)
                .tag(this);

        request.execute(new AbstractJsonCallback<GetUserInfoByTokenRsp>(GetUserInfoByTokenRsp.class) {
            @Override
            public void onError(Call call, Response response, Exception e) {
                super.onError(call, response, e);
                onNetError(getString(R.string.login_error_tip_code_is_empty));
            }

            @Override
            public void onSuccess(GetUserInfoByTokenRsp userInfoByTokenRsp, Call call, Response response) {

                if(userInfoByTokenRsp != null && userInfoByTokenRsp.getUserId() != null){
                    // The stored record must be non-null, since its token and password are copied
                    // onto the new response.
                    GetUserInfoByTokenRsp curLoginUserInfo = UserInfoByTokenService.getUserInfo();
                    LogUtils.d("gaby userInfoByTokenRsp" + FastJsonUtil.toJson(curLoginUserInfo));
                    userInfoByTokenRsp.setToken(curLoginUserInfo.getToken());
                    userInfoByTokenRsp.setInputPassword(curLoginUserInfo.getInputPassword());
                    mLogin_object = userInfoByTokenRsp;
                    UserInfoByTokenService.setUserInfo(mLogin_object);

                    EventBus.getDefault().postSticky(new Event_UpdateUserInfo(mLogin_object));
                    if(isChangeRoleOperation){
                        //切换角色 刷新小院页面
                        EventBus.getDefault().post(new Event_UpdateXiaoyuanFragment());
                    }
                }else{
                    onNetError(getString(R.string.login_error_tip_code_is_empty));
                }
            }
        });
    }

    public void hidDot(int viewId) {
        // Removes the dot from the tab at the given index.
        mAPSTS.hideDot(viewId);
    }

    void initEyeHandle() {
        // eyesightService is assigned in initData, so this must not run before initData.
        eyesightService.initEyeHandle();
    }

    /**
     * Loads the login record first, because initServerConfig and the status check both read it.
     * The pager has swiping turned off and keeps up to four pages alive on each side of the
     * current one. The tabs are bound only after the adapter is attached, and the views of the
     * update and ad overlays are looked up last.
     */
    protected void initView() {
        mLogin_object = UserInfoByTokenService.getUserInfo();
        initServerConfig();

        mAPSTS = (AdvancedPagerSlidingTabStrip) super.findViewById(R.id.main_tabs);
        mVP = (APSTSViewPager) super.findViewById(R.id.vp_main);
        mVP.setNoFocus(true);//设置viewpager不可滑动

        quickPublishBtn = (ImageView) findViewById(R.id.ivCenterBtn);

        mVP.setOffscreenPageLimit(4);//viewPager预加载页数

        fragmentAdapter = new MainFragmentAdapter(getSupportFragmentManager(), thisActivity);

        if (TextUtils.isEmpty(UserInfoByTokenService.getCurrentStatus(mLogin_object)) || UserInfoByTokenService.getCurrentStatus(mLogin_object).equals("0") || TextUtils.equals(mLogin_object.getRole(), "student")) {
            fragmentAdapter.setStatus(1);
        }

        // This call leaves the adapter status at 1 whichever way the check above comes out.
        fragmentAdapter.setStatus(1);

        quickPublishBtn.setVisibility(View.GONE);
        mVP.setAdapter(fragmentAdapter);
        fragmentAdapter.notifyDataSetChanged();//刷新数据

        // Bind the tabs to the ViewPager
        mAPSTS.setViewPager(mVP);
        // Starts on the first page; initData later selects DEFAULT_TAB, which is also 0.
        mVP.setCurrentItem(0);


        //版本更新显示部分
        updateLayout = (LinearLayout) findViewById(R.id.update_Ll);
        updateVersionTv = (TextView) findViewById(R.id.update_version_tv);
        updateContentTv = (TextView) findViewById(R.id.update_content_tv);
        updateCancelTv = (TextView) findViewById(R.id.update_cancel_tv);
        updateCancelLine = (TextView) findViewById(R.id.update_cancel_line);
        updateSureTv = (TextView) findViewById(R.id.update_sure_tv);

        adLayout = (LinearLayout) findViewById(R.id.gg_Ll);
        adImage = (SubsamplingScaleImageView) findViewById(R.id.gg_iv);
        adCloseBtn = (ImageView) findViewById(R.id.gg_close_iv);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAppUpgrade(final AppUpgrade event) {
        final String url = event.getCommonVersionInfo_object().getUrl();
        final String remark = event.getCommonVersionInfo_object().getRemark();
        String versionId = event.getCommonVersionInfo_object().getVersionId();

        AlertDialog.Builder dialog = new AlertDialog.Builder(thisActivity)
                .setTitle("发现新版本" + versionId)
                .setMessage(remark)
                .setPositiveButton("马上更新", new DialogInterface.OnClickListener() {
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
                }).setCancelable(false);

        AlertDialog alert = dialog.create();
        alert.show();
        // The button colours are set after show() because an AlertDialog's buttons exist only once
        // it has been shown.
        alert.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(getResources().getColor(R.color.maincolor));
        alert.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(getResources().getColor(R.color.textnormal9));
    }

    @Override
    public void onBackPressed() {
        // Exit needs two presses within 2000 ms. For example, presses at 0 ms and 1500 ms exit.
        // Presses at 0 ms and 2500 ms show the hint twice, and the second press starts a new
        // window.
        long now = System.currentTimeMillis();
        if ((now - lastBackPressTime) > 2 * 1000) {
            Toast.makeText(this, R.string.zayctccx, Toast.LENGTH_SHORT).show();
            lastBackPressTime = System.currentTimeMillis();
        } else {
            MyApplication.getInstance().exit();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onChangeCreditEvent(Event_ChangeCredit event) {
        mLogin_object = event.getUser();
        AppSharedPreferences.getInstance(thisActivity).remove("UNREAD_RONGYUN");
        AppSharedPreferences.getInstance(thisActivity).remove(Constant.YDID);
        AppSharedPreferences.getInstance(thisActivity).remove("UNREAD_JPUSH");
        AppSharedPreferences.getInstance(thisActivity).remove("BAOMINGINFOS");
        AppSharedPreferences.getInstance(thisActivity).remove("XIAOYUAN_SENDZUOYE_CLASSTITLE");
        AppSharedPreferences.getInstance(thisActivity).remove("XIAOYUAN_SENDZUOYE_CLASSTAG");
        AppSharedPreferences.getInstance(thisActivity).remove("XIAOYUAN_SENDZUOYE_SUBJECT");
        Intent i = getBaseContext().getPackageManager()
                .getLaunchIntentForPackage(getBaseContext().getPackageName());
        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(i);
        thisActivity.finish();
    }

    //切换成功退出app重启
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onChangeWodeSelectRole(Event_WodeSelectRole wRole) {
        // Selecting the student who is already current does nothing. user.getStudentId() must be
        // non-null because equals is called on it.
        StudentBaseInfo user = wRole.getUser();
        String curStudent = UserInfoByTokenService.getStudentId();
        if(user.getStudentId().equals(curStudent)){
            return;//重复选择
        }

        if (!TextUtils.isEmpty(user.getStudentId())) {
            UserInfoByTokenService.setStudentId(user.getStudentId());
        }
        SVProgressHUD mSVP = new SVProgressHUD(mContext);
        mSVP.showSuccessWithStatus(getString(R.string.refreshing));
        // The 500 ms delay leaves the success HUD on screen before the same preference keys as
        // onChangeCreditEvent are cleared and the app relaunches.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                AppSharedPreferences.getInstance(thisActivity).remove("UNREAD_RONGYUN");
                AppSharedPreferences.getInstance(thisActivity).remove(Constant.YDID);
                AppSharedPreferences.getInstance(thisActivity).remove("UNREAD_JPUSH");
                AppSharedPreferences.getInstance(thisActivity).remove("BAOMINGINFOS");
                AppSharedPreferences.getInstance(thisActivity).remove("XIAOYUAN_SENDZUOYE_CLASSTITLE");
                AppSharedPreferences.getInstance(thisActivity).remove("XIAOYUAN_SENDZUOYE_CLASSTAG");
                AppSharedPreferences.getInstance(thisActivity).remove("XIAOYUAN_SENDZUOYE_SUBJECT");
                Intent i = getBaseContext().getPackageManager()
                        .getLaunchIntentForPackage(getBaseContext().getPackageName());
                i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(i);
                thisActivity.finish();
            }
        }, 500);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Marks the app as logged in, which onLoginOutEvent checks before doing anything.
        setContentView(R.layout.activity_main);
        MyApplication.getInstance().setLogin(true);

        Long storageDeniedTime = SharedPreferencesManagerFactory.getSharedPreferencesManager().getValue("storageDeniedTime", Long.class);
        // 2*24*3600*1000 is 172,800,000 ms, which still fits in an int. A denial saved by
        // onPermissionsDeniedCust less than that long ago skips the request.
        if(storageDeniedTime != null && System.currentTimeMillis() - storageDeniedTime <= 2*24*3600*1000){
            //上次拒绝了存储授权，且未超过48小时，不弹窗
            Log.i("viv","用户上次拒绝了存储授权，时间小于48小时，不弹出。"+storageDeniedTime);
        }else{
            verifyStoragePermissions();
        }


        // Order matters: initView creates the pager and views, initData uses mVP and the login
        // record, and initEvent attaches click listeners to views from initView.
        initView();
        initData();
        initEvent();
    }

    @Override
    protected void onDestroy() {
        // Logs out of the IM client and then unregisters the observer that initRongYun added.
        super.onDestroy();
        if (null != TeewonIM.getInstance()) {
            TeewonIM.getInstance().logout();
            if(unreadObserver != null){
                TeewonIM.getInstance().removeUnReadMessageCountChangedObserver(unreadObserver);
            }
        }
    }

    @Override
    public void onHasPermissions(int requestCode) {
        super.onHasPermissions(requestCode);
        // A granted permission is the point where storage directories can be created.
        initStorage();
    }


    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onHotFixLoadEvent(Event_HotFixOnLoad event_HotFixOnLoad) {
        if (TextUtils.equals("9", event_HotFixOnLoad.getType())) {
            showSureDialog("系统信息", "系统刚刚更新了一个补丁,现在您的程序更加稳固了!请重新启动.", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    MyApplication.getInstance().exit();
                }
            });
        } else if (TextUtils.equals("1", event_HotFixOnLoad.getType())) {
        } else {
            LogUtils.e("----------onHotFixLoadEvent------------" + event_HotFixOnLoad.getType());
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onImageDownloadFinish(PopUpImageEvent event) {
        Bitmap bitmap = event.getBitmap();
        final Objcet_PopUp_queryPopUpInfo popUpInfo = event.getPopUpInfo();

        if(bitmap != null && popUpInfo != null){
            // ImageViewState takes the scale, the centre point and the orientation: 0.1 scale,
            // centred at the origin, no rotation.
            adImage.setImage(ImageSource.bitmap(bitmap), new ImageViewState(0.1f, new PointF(0, 0), 0));
            adImage.setOnClickListener(new AbstractOnClickAvoidForceListener() {
                @Override
                public void onClickAvoidForce(View v) {
                    // A tap on the ad counts as a confirm, so the popup is logged as "1", marked
                    // not to show again and hidden before the user is routed.
                    popupClickCallback(popUpInfo, "1", adLayout);

                    // Type "4" opens its url in the web view if there is one. Otherwise it routes
                    // by app info, checking the UC flag "1" first and then the type: educloud,
                    // cce, smart, native, or app lookup as the fallback.
                    if (TextUtils.equals("4", popUpInfo.getType())){
                        if (!TextUtils.isEmpty(popUpInfo.getUrl())) {
                            Intent intent = new Intent(thisActivity, X5WebView_Activity.class);
                            intent.putExtra("URL", popUpInfo.getUrl());
                            intent.putExtra("NAME", popUpInfo.getTitle());
                            intent.putExtra("HEADER", "y");
                            intent.putExtra("Orientation", "1");
                            startActivity(intent);
                        } else {
                            if (popUpInfo.getAppInfo() != null) {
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
                                    // The fallback uses the popup's app field as the app id and
                                    // passes an empty changeUrl, so the app's own link is used.
                                    checkIsNeedPay(popUpInfo.getApp(), "");
                                }
                            }
                        }
                    }else
                    if(TextUtils.equals("5", popUpInfo.getType())) {
                        if (!TextUtils.isEmpty(popUpInfo.getUrl())) {
                            Intent intent = new Intent(thisActivity, X5WebView_Activity.class);
                            intent.putExtra("URL", popUpInfo.getUrl());
                            intent.putExtra("NAME", popUpInfo.getTitle());
                            intent.putExtra("HEADER", "y");
                            intent.putExtra("Orientation", "1");
                            startActivity(intent);
                        } else {
                            if (popUpInfo.getAppInfo() != null) {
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
                }
            });
            // Replaces the close handler set in initEvent, so closing the ad is logged as "0" as
            // well as hiding the overlay.
            adCloseBtn.setOnClickListener(new AbstractOnClickAvoidForceListener() {
                @Override
                public void onClickAvoidForce(View v) {
                    popupClickCallback(popUpInfo, "0", adLayout);
                }
            });
            adLayout.setVisibility(View.VISIBLE);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onJpushOpenEvent(Event_Jpush event_JpushOpen) {
        LogUtils.i(event_JpushOpen.getTitle() + "----" + event_JpushOpen.getContent() + "----" + event_JpushOpen.getIndex());
        AlertDialog.Builder builder = new AlertDialog.Builder(thisActivity);
        builder.setTitle(event_JpushOpen.getTitle()).setMessage(event_JpushOpen.getContent()).setPositiveButton(R.string.qd, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.create().show();

        int i = Integer.valueOf(event_JpushOpen.getIndex());
        if (i < 0 || i > 3) {
            return;
        } else {
            mVP.setCurrentItem(i);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Every back key event is consumed. Only the first down event of a press calls
        // onBackPressed, so holding the key does not count as a second press.
        if ((event.getKeyCode() == KeyEvent.KEYCODE_BACK)) {//这是按键效果屏蔽代码
            if (event.getAction() == KeyEvent.ACTION_DOWN && event
                    .getRepeatCount() == 0) {
                onBackPressed();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoginOutEvent(Event_LoginOut event_LoginOut) {
        if (MyApplication.getInstance().isLogin()) {
            MyApplication.getInstance().setLogin(false);
            AppSharedPreferences.getInstance(thisActivity).remove("UserDetailInfo_");
            TeewonIM.getInstance().logout();
            if(event_LoginOut.isTokenExpire()){
                ToastUtils.showShort("登录令牌已过期，请重新登录.");
            }
            Intent intent = new Intent(thisActivity, NewLoginActivity.class);
            intent.putExtra("LOGINOUT", "1");
            startActivity(intent);
            thisActivity.finish();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A redelivered intent with the exit extra set to true finishes this activity.
        if (intent != null && intent.getBooleanExtra(EXTRA_EXIT, false))
            finish();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public void onPermissionsDeniedCust(int requestCode) {
        Log.i("viv","onPermissionsDeniedCust--->code:"+requestCode);
        if(requestCode == 1){
            //用户的存储权限被拒绝，加入时间戳
            SharedPreferencesManagerFactory.getSharedPreferencesManager().setValue("storageDeniedTime", System.currentTimeMillis());
        }else if(requestCode == 2){
            //用户的定位权限被拒绝，加入时间戳
            SharedPreferencesManagerFactory.getSharedPreferencesManager().setValue("locationDeniedTime", System.currentTimeMillis());
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNewPasswordEvent(Event_NewPassword event_NewPassword) {
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRefreshStatus(Event_RefreshUserInfo event_RefreshUserInfo) {
        getUserLoginInfo(event_RefreshUserInfo.isChangeRoleOperation());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRongYunStatusChangeEvent(Event_RongYunStatus event_RongYunStatus) {
        if (TextUtils.equals(event_RongYunStatus.getStatus(), "NETWORK_UNAVAILABLE")) {
            //当前网络不可用
            Toast.makeText(mContext, R.string.wljdwl, Toast.LENGTH_SHORT).show();
        } else if (TextUtils.equals(event_RongYunStatus.getStatus(), "KICKED_OFFLINE_BY_OTHER_CLIENT")) {
            showSureDialog(getString(R.string.yonghuzhanghuzaiqita), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    EventBus.getDefault().post(new Event_LoginOut(true));
                }
            });
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUpdateUserInfo(Event_UpdateUserInfo event_UpdateUserInfo) {
        mLogin_object = event_UpdateUserInfo.getUser();
        if (TextUtils.isEmpty(mLogin_object.getPhone())) {
            startActivity(new Intent(thisActivity, Wode_BangPhone_Activity.class));
        }
        UserInfoByTokenService.saveOrUpdateLoginUserInfo(mLogin_object);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRefreshStatus(Event_AddStudentInfo_Finish addStudentFinish) {
        Toast.makeText(mContext, R.string.tjcgl, Toast.LENGTH_SHORT).show();
    }

    //微信支付完后的回调请求
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onWeixinPayEvent(Event_WeixinPay event_WeixinPay) {
        // Both branches call getUserLoginInfo(false), so every payment event refreshes the user
        // whatever the current status is.
        if (TextUtils.equals(UserInfoByTokenService.getCurrentStatus(mLogin_object), "1") ||
                TextUtils.equals(UserInfoByTokenService.getCurrentStatus(mLogin_object), "8")) {//支付完成后，重新登录获取用户的数据
            getUserLoginInfo(false);
        } else {//用户状态发生变化，重新登录用户
            getUserLoginInfo(false);
        }
        if (event_WeixinPay.isSuccess()) {
        }
    }

    public void showDot(int viewId) {
        // The dot is drawn with two spaces as its text, so it appears as a marker without a count.
        mAPSTS.showDot(viewId, "  ");
    }

    private void updateXYUI() {
        // Saves the flag and inflates the stub once, then steps through three guide images on
        // taps, using guideStep. The language rules match showFinalGuide: a language with no
        // matching branch sets no image for that step.
        AppSharedPreferences.getInstance(thisActivity).set(Constant.XYFITSTIN, "y");
        ((ViewStub) findViewById(R.id.vs1)).inflate();
        final ImageView coverView = (ImageView) findViewById(R.id.xiaoyuan_cover_iv);
        final String lanuage = AppSharedPreferences.getInstance(mContext).get("Lanuage");
        if(!TextUtils.isEmpty(lanuage) && !TextUtils.equals(lanuage, "zh-rCN")){
            if (TextUtils.equals(lanuage, "ja-rJP")) {
                coverView.setImageResource(R.mipmap.guidew1);
            } else if (TextUtils.equals(lanuage, "ko-rKR")) {
                coverView.setImageResource(R.mipmap.guideh1);
            }
        }else{
            coverView.setImageResource(R.mipmap.guide1);
        }
        coverView.setVisibility(View.VISIBLE);
        coverView.setOnClickListener(new AbstractOnClickAvoidForceListener() {
            @Override
            public void onClickAvoidForce(View v) {
                guideStep++;
                if (guideStep == 1) {

                    if(!TextUtils.isEmpty(lanuage) && !TextUtils.equals(lanuage, "zh-rCN")){
                        if (TextUtils.equals(lanuage, "ja-rJP")) {
                            coverView.setImageResource(R.mipmap.guidew2);
                        } else if (TextUtils.equals(lanuage, "ko-rKR")) {
                            coverView.setImageResource(R.mipmap.guideh2);
                        }
                    }else{
                        coverView.setImageResource(R.mipmap.guide2);
                    }
                } else if (guideStep == 2) {
                    if(!TextUtils.isEmpty(lanuage) && !TextUtils.equals(lanuage, "zh-rCN")){
                        if (TextUtils.equals(lanuage, "ja-rJP")) {
                            coverView.setImageResource(R.mipmap.guidew3);
                        } else if (TextUtils.equals(lanuage, "ko-rKR")) {
                            coverView.setImageResource(R.mipmap.guideh3);
                        }
                    }else{
                        coverView.setImageResource(R.mipmap.guide3);
                    }
                } else {
                    coverView.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * Shows a popup only after isNeedShow agrees, then increments its lifetime and per-period
     * counters. The counts are taken at display time, so closing, confirming or a failed image
     * load all count as a showing. For example, a stored MAX of "0" becomes "1".
     */
    private void showPopWindow(final Objcet_PopUp_queryPopUpInfo popUp) {
        //判断是否符合条件
        boolean isSuccess = isNeedShow(popUp);

        //符合条件，则显示
        if (isSuccess) {
            switch (popUp.getType()) {
                // Type "1" upgrade: cancel logs "0" and hides the overlay, while confirm logs "1",
                // which also sets the do-not-show flag, and opens UpdateActivity in a new task.
                case "1"://升级
                    updateVersionTv.setText(getString(R.string.bbh) + popUp.getAndroidVersion());
                    updateContentTv.setText(popUp.getContent());
                    updateLayout.setVisibility(View.VISIBLE);
                    updateCancelTv.setOnClickListener(new AbstractOnClickAvoidForceListener() {
                        @Override
                        public void onClickAvoidForce(View v) {
                            popupClickCallback(popUp, "0", updateLayout);
                        }
                    });
                    updateSureTv.setOnClickListener(new AbstractOnClickAvoidForceListener() {
                        @Override
                        public void onClickAvoidForce(View v) {
                            popupClickCallback(popUp, "1", updateLayout);
                            Intent intent = new Intent(mContext, UpdateActivity.class);
                            intent.putExtra("app_name", mContext.getResources().getString(R.string.app_name));
                            intent.putExtra("app_url", popUp.getUrl());
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            mContext.startActivity(intent);
                        }
                    });
                    break;
                case "2"://忘记密码
                    // Type "2": confirming logs "1" and opens the new-password screen.
                    showSureCancelDialog(popUp.getContent(), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            popupClickCallback(popUp, "1", null);
                            Intent intent = new Intent(thisActivity, SetNewPswdActivity.class);
                            startActivity(intent);
                        }
                    });
                    break;
                case "3"://简单的文字内容弹框，知道了
                    // Type "3": an information dialog whose confirm only logs "1".
                    showSureDialog(popUp.getTitle(), popUp.getContent(), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            popupClickCallback(popUp, "1", null);
                        }
                    });
                    break;
                case "4"://广告到页面
                    // Glide's get() blocks until the bitmap is ready, so the load runs on a new
                    // thread at a 600x800 target size. The result goes back through a
                    // PopUpImageEvent to onImageDownloadFinish on the main thread. An empty
                    // picture or any load exception shows nothing.
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                if (!TextUtils.isEmpty(popUp.getPic())) {
                                    Bitmap bitmap = Glide.with(MyApplication.getAppContext())
                                            .asBitmap()
                                            .load(popUp.getPic())
                                            .into(600, 800).get();
                                    EventBus.getDefault().post(new PopUpImageEvent(bitmap, popUp));
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }).start();
                    break;
                case "5"://广告到页面
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                if (!TextUtils.isEmpty(popUp.getPic())) {
                                    Bitmap bitmap = Glide.with(MyApplication.getAppContext())
                                            .asBitmap()
                                            .load(popUp.getPic())
                                            .into(600, 800).get();
                                    EventBus.getDefault().post(new PopUpImageEvent(bitmap, popUp));
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }).start();
                    break;
                case "6"://强制升级
                    // Type "6": the forced upgrade overlay without a cancel option.
                    showForceUpdateView(popUp);
                    break;
            }

            String maxCount = AppSharedPreferences.getInstance(thisActivity).get("Objcet_PopUp_queryPopUpInfo" + mLogin_object.getUserId() + "_MAX_" + popUp.getId());
            // The counters only increase if a value is already stored, which isNeedShow guarantees
            // by seeding "0" for both keys.
            if (!TextUtils.isEmpty(maxCount)) {
                int dataInt = Integer.parseInt(maxCount);
                AppSharedPreferences.getInstance(thisActivity).set("Objcet_PopUp_queryPopUpInfo" + mLogin_object.getUserId() + "_MAX_" + popUp.getId(), "" + (++dataInt));
            }

            String frequencyCount = AppSharedPreferences.getInstance(thisActivity).get("Objcet_PopUp_queryPopUpInfo" + mLogin_object.getUserId() + "_Frequency_" + popUp.getId() + "THEDATE:" + TimeUtils.getCurrentTime());
            if (!TextUtils.isEmpty(frequencyCount)) {
                int count = Integer.parseInt(frequencyCount);
                AppSharedPreferences.getInstance(thisActivity).set("Objcet_PopUp_queryPopUpInfo" + mLogin_object.getUserId() + "_Frequency_" + popUp.getId() + "THEDATE:" + TimeUtils.getCurrentTime(), "" + (++count));
            }
        }
    }

    private void showPopWindows() {
        // The forced popup takes precedence. The normal one is offered afterwards through
        // popupClickCallback, and only when both slots were filled.
        if(popUpForce != null){
            showPopWindow(popUpForce);
        }else if(popUpNormal != null){
            showPopWindow(popUpNormal);
        }
    }

    /**
     * Inner class, so it reads the outer progressDialog and calls the outer update(). The result
     * is null for a finished or cancelled download, or an error message that onPostExecute shows.
     */
    class DownloadTask extends AsyncTask<String, Integer, String> {
        private Context context;
        private PowerManager.WakeLock wakeLock;

        public DownloadTask(Context context) {
            this.context = context;
        }

        @Override
        protected String doInBackground(String... sUrl) {
            InputStream input = null;
            FileOutputStream output = null;
            HttpURLConnection connection = null;
            try {
                // Only the first URL argument is downloaded.
                URL url = new URL(sUrl[0]);
                connection = (HttpURLConnection) url.openConnection();
                connection.connect();

                // expect HTTP 200 OK, so we don't mistakenly save error report
                // instead of the file
                if (connection.getResponseCode() != HttpURLConnection.HTTP_OK)
                    return "Server returned HTTP " + connection.getResponseCode()
                            + " " + connection.getResponseMessage();

                // this will be useful to display download percentage
                // might be -1: server did not report the length
                int fileLength = connection.getContentLength();

                // download the file
                input = connection.getInputStream();
                // The APK always goes to FileUtils.updateFile, opened without append, so any
                // earlier download is overwritten.
                File file = new File(FileUtils.updateFile.toString());
                if (!file.exists()) {
                    try {
                        file.createNewFile();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                output = new FileOutputStream(file, false);
                byte data[] = new byte[4096];
                long total = 0;
                int count;
                while ((count = input.read(data)) != -1) {
                    // Cancellation is checked once per 4096-byte chunk, and the finally block
                    // still closes the streams and disconnects.
                    if (isCancelled()) {
                        input.close();
                        return null;
                    }
                    total += count;
                    // publishing the progress....
                    if (fileLength > 0) // only if total length is known
                        publishProgress((int) (total * 100 / fileLength));
                    output.write(data, 0, count);
                }
            } catch (Exception e) {
                System.out.println(e.toString());
                // Any failure, including a bad URL or a write error, becomes the message string
                // that onPostExecute shows as a toast.
                return e.toString();
            } finally {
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
            return null;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // take CPU lock to prevent CPU from going off if the user
            // presses the power button during download
            PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
            // A partial wake lock keeps the CPU running while the screen is off. It is taken here
            // on the main thread before the download starts and released in onPostExecute.
            wakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, DownloadTask.class.getName());
            wakeLock.acquire();
            progressDialog.show();
        }

        @Override
        protected void onProgressUpdate(Integer... progress) {
            super.onProgressUpdate(progress);
            // Receives the percentage from publishProgress, from 0 to 100, matching the dialog's
            // max of 100.
            progressDialog.setProgress(progress[0]);
        }

        @Override
        protected void onPostExecute(String result) {
            wakeLock.release();
            progressDialog.dismiss();
            // A non-null result means the download failed, so the storage permission is requested
            // again and the message is shown. A null result means the file is complete and the
            // installer is launched.
            if (result != null) {
                verifyStoragePermissions();//验证存储权限
                Toast.makeText(context, result, Toast.LENGTH_LONG).show();
            } else {
                update();
            }
        }
    }

    /**
     * Carries a loaded bitmap and its popup from the loader thread to onImageDownloadFinish.
     * EventBus delivers it by its class, so only subscribers taking this type receive it.
     */
    private class PopUpImageEvent{
        Bitmap bitmap;
        Objcet_PopUp_queryPopUpInfo popUpInfo;

        public PopUpImageEvent(Bitmap bitmap, Objcet_PopUp_queryPopUpInfo popUpInfo) {
            this.bitmap = bitmap;
            this.popUpInfo = popUpInfo;
        }

        public Bitmap getBitmap() {
            return bitmap;
        }

        public Objcet_PopUp_queryPopUpInfo getPopUpInfo() {
            return popUpInfo;
        }

        public void setBitmap(Bitmap bitmap) {
            this.bitmap = bitmap;
        }

        public void setPopUpInfo(Objcet_PopUp_queryPopUpInfo popUpInfo) {
            this.popUpInfo = popUpInfo;
        }
    }

    private void update() {
        Intent install = new Intent(Intent.ACTION_VIEW);
        // From API 24 (N) the installer needs a content URI from FileProvider with read permission
        // granted, and the authority string must match the provider declared for the app. Older
        // versions use a plain file URI. Both use the APK MIME type.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N) {
            //参数1 上下文, 参数2 Provider主机地址 和配置文件中保持一致   参数3  共享的文件
            Uri apkUri = FileProvider.getUriForFile(this, "cn.com.obretec.xiaobilin.FileProvider", new File(FileUtils.updateFile.toString()));
            //Granting Temporary Permissions to a URI
            install.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            install.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            install.setDataAndType(apkUri, "application/vnd.android.package-archive");
        } else {
            install.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            install.setDataAndType(Uri.fromFile(new File(FileUtils.updateFile.toString())), "application/vnd.android.package-archive");
        }
        startActivity(install);
    }
}
