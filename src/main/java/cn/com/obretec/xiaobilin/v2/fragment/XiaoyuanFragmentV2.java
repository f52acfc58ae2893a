/*
 * Drives the home tab of the main screen: a fragment that fills one scrolling page with an ad
 * banner, a four-column app grid with unread badges, a rotating notice strip, two web-view
 * sections and three recommendation lists, each fed by its own asynchronous request. Construction
 * through instance registers the fragment on EventBus, initView builds the views, and lazyLoad
 * then runs initEvent followed by initData once per initView while isPrepared is set; after that,
 * pull-to-refresh and bus events reload parts of the page. Most taps that open a web page first
 * fetch an accredit code for the current student, or for the user when there is none, and then
 * hand off to goX5WebView, dealAppInfoData or X5WebView_Activity. The shared state is
 * mLogin_object, reloaded from UserInfoByTokenService, plus lists such as homeAppData, localImages
 * and myNoticeInfoList that adapters and click handlers both index by position.
 */
package cn.com.obretec.xiaobilin.v2.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Point;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextSwitcher;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewSwitcher;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import cn.com.obretec.xiaobilin.MyApplication;
import cn.com.obretec.xiaobilin.R;
import cn.com.obretec.xiaobilin.adapters.Xiaoyuan_home_app_Adapter;
import cn.com.obretec.xiaobilin.base.BaseFragment;
import cn.com.obretec.xiaobilin.base.SystemConfigService;
import cn.com.obretec.xiaobilin.base.UserInfoByTokenService;
import cn.com.obretec.xiaobilin.callBacks.AbstractJsonCallback;
import cn.com.obretec.xiaobilin.events.EventTabTopStatus;
import cn.com.obretec.xiaobilin.events.Event_FinishEditApp;
import cn.com.obretec.xiaobilin.events.Event_RefreshUserInfo;
import cn.com.obretec.xiaobilin.events.Event_UpdateXiaoyuanFragment;
import cn.com.obretec.xiaobilin.events.Event_WodeSelectRole;
import cn.com.obretec.xiaobilin.events.Event_XiaoyuanRefreshUnRead;
import cn.com.obretec.xiaobilin.listeners.AbstractOnAdItemClickAvoidForceListener;
import cn.com.obretec.xiaobilin.listeners.AbstractOnClickAvoidForceListener;
import cn.com.obretec.xiaobilin.listeners.OnSomeViewClickListener;
import cn.com.obretec.xiaobilin.models.FlavorEnum;
import cn.com.obretec.xiaobilin.models.GetUserInfoByTokenRsp;
import cn.com.obretec.xiaobilin.models.Object_YunList;
import cn.com.obretec.xiaobilin.models.StudentBaseInfo;
import cn.com.obretec.xiaobilin.models.SystemConfigRsp;
import cn.com.obretec.xiaobilin.models.VipEntity;
import cn.com.obretec.xiaobilin.models.xiaoyuan.app.AppRecordListEntityRsp;
import cn.com.obretec.xiaobilin.models.xiaoyuan.app.AppRecordUnReadEntity;
import cn.com.obretec.xiaobilin.modules.faxian.model.Model_FX_App;
import cn.com.obretec.xiaobilin.modules.jiaoyuyun.callbacks.ISimpleJsonCallable;
import cn.com.obretec.xiaobilin.modules.jiaoyuyun.utils.FastJsonUtil;
import cn.com.obretec.xiaobilin.modules.login.view.NewLoginActivity;
import cn.com.obretec.xiaobilin.modules.register.model.RegisterReq;
import cn.com.obretec.xiaobilin.modules.register.view.NewRegisterSelectRoleActivity;
import cn.com.obretec.xiaobilin.modules.teaching.activity.TeachingStartActivity;
import cn.com.obretec.xiaobilin.modules.web.X5WebView_Activity;
import cn.com.obretec.xiaobilin.modules.wode.model.GetAccreditCodeRsp;
import cn.com.obretec.xiaobilin.modules.xiaoyuan.model.GetMsgCenterTokenReq;
import cn.com.obretec.xiaobilin.modules.wode.service.IUserService;
import cn.com.obretec.xiaobilin.modules.wode.service.impl.UserServiceImpl;
import cn.com.obretec.xiaobilin.modules.wode.view.VipCenter.Wode_VIP_Activity;
import cn.com.obretec.xiaobilin.modules.xiaoyuan.model.GetMyNoticeReq;
import cn.com.obretec.xiaobilin.modules.xiaoyuan.model.MsgCenterToken;
import cn.com.obretec.xiaobilin.modules.xiaoyuan.model.MsgNoticeUrlInfo;
import cn.com.obretec.xiaobilin.modules.xiaoyuan.model.MyNoticeItem;
import cn.com.obretec.xiaobilin.modules.xiaoyuan.model.MyNoticeResponse;
import cn.com.obretec.xiaobilin.modules.xiaoyuan.model.MyNoticeUserToken;
import cn.com.obretec.xiaobilin.modules.xiaoyuan.model.VipOrderEntity;
import cn.com.obretec.xiaobilin.modules.xiaoyuan.view.biaoxian.Xiaoyuan_Biaoxian_Activity;
import cn.com.obretec.xiaobilin.modules.xiaoyuan.view.chengji.Xiaoyuan_AdminChengji_Activity;
import cn.com.obretec.xiaobilin.modules.xiaoyuan.view.chengji.Xiaoyuan_StudentChengji_Activity;
import cn.com.obretec.xiaobilin.modules.xiaoyuan.view.dongtai.Xiaoyuan_Dongtai_Activity;
import cn.com.obretec.xiaobilin.modules.xiaoyuan.view.kaoqing.Xiaoyuan_Kaoqing_Student_Activity;
import cn.com.obretec.xiaobilin.modules.xiaoyuan.view.kaoqing.Xiaoyuan_Kaoqing_Teacher_Activity;
import cn.com.obretec.xiaobilin.modules.xiaoyuan.view.shenghuo.Xiaoyuan_Shenghuo_Activity;
import cn.com.obretec.xiaobilin.modules.xiaoyuan.view.tongxunlu.Xiaoyuan_LXRMain_Activity;
import cn.com.obretec.xiaobilin.modules.xiaoyuan.view.tongzhi.Xiaoyuan_Tongzhi_Activity;
import cn.com.obretec.xiaobilin.modules.xiaoyuan.view.zuoye.Xiaoyuan_Zuoye_Activity;
import cn.com.obretec.xiaobilin.utils.AppSharedPreferences;
import cn.com.obretec.xiaobilin.utils.Constant;
import cn.com.obretec.xiaobilin.utils.DensityUtil;
import cn.com.obretec.xiaobilin.utils.GlideCircleTransform;
import cn.com.obretec.xiaobilin.utils.ScreenUtils;
import cn.com.obretec.xiaobilin.utils.StringUtils;
import cn.com.obretec.xiaobilin.v2.activity.MainActivityNew;
import cn.com.obretec.xiaobilin.v2.activity.QrcodeAuthLoginActivity;
import cn.com.obretec.xiaobilin.v2.activity.XiaoyuanEditAppsActivityV2;
import cn.com.obretec.xiaobilin.v2.activity.YueduActivityV2;
import cn.com.obretec.xiaobilin.v2.adapter.LearningDynamicsAdapter;
import cn.com.obretec.xiaobilin.v2.adapter.NewsInfoAdapter;
import cn.com.obretec.xiaobilin.v2.adapter.WeekPerformanceAdapter;
import cn.com.obretec.xiaobilin.v2.event.EventRefreshWebContent;
import cn.com.obretec.xiaobilin.v2.manager.XBLV2Manager;
import cn.com.obretec.xiaobilin.v2.request.GetActivityDetailRequest;
import cn.com.obretec.xiaobilin.v2.request.GetActivityTypeRequest;
import cn.com.obretec.xiaobilin.v2.request.GetPreAuthInfoByQrcodeTokenRequest;
import cn.com.obretec.xiaobilin.v2.request.QueryAllMainBusRequest;
import cn.com.obretec.xiaobilin.v2.request.QueryIndexMainBusRequest;
import cn.com.obretec.xiaobilin.v2.request.QueryMyRequest;
import cn.com.obretec.xiaobilin.v2.request.req.GetActivityDetailReq;
import cn.com.obretec.xiaobilin.v2.request.rsp.ActivityDetailInfo;
import cn.com.obretec.xiaobilin.v2.request.rsp.ActivityTypeInfo;
import cn.com.obretec.xiaobilin.v2.request.rsp.GetActivityDetailRsp;
import cn.com.obretec.xiaobilin.v2.request.rsp.GetActivityTypeRsp;
import cn.com.obretec.xiaobilin.v2.request.rsp.GetPreAuthInfoByQrcodeTokenInfo;
import cn.com.obretec.xiaobilin.v2.request.rsp.QueryAllMainBusInfo;
import cn.com.obretec.xiaobilin.v2.request.rsp.QueryAllMainBusRsp;
import cn.com.obretec.xiaobilin.v2.request.rsp.QueryMyInfo;
import cn.com.obretec.xiaobilin.v2.request.rsp.QueryMyRsp;
import cn.com.obretec.xiaobilin.v2.utils.V2Constants;
import cn.com.obretec.xiaobilin.v2.utils.VLogger;
import cn.com.obretec.xiaobilin.v2.view.BannerImageHolderView;
import cn.com.obretec.xiaobilin.v2.view.BaseWebView;
import cn.com.obretec.xiaobilin.v2.view.BottomScrollView;
import cn.com.obretec.xiaobilin.v2.view.VerticalSwipeRefreshLayout;
import cn.com.obretec.xiaobilin.views.BottomSpacesItemDecoration;
import cn.com.obretec.xiaobilin.views.CW_PopupWindow;

import com.bigkoo.convenientbanner.ConvenientBanner;
import com.bigkoo.convenientbanner.holder.CBViewHolderCreator;
import com.blankj.utilcode.util.CollectionUtils;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.transition.DrawableCrossFadeFactory;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.zxing.activity.CaptureActivity;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.request.GetRequest;
import com.lzy.okgo.request.PostRequest;
import com.zalbera.imsdk.imkit.TeewonIM;
import com.zalbera.imsdk.imkit.manager.IUnReadMessageObserver;
import com.zalbera.imsdk.imlib.model.ConversationInfo;
import com.zalbera.service.ui.UIUtils;
import com.zalbera.service.utils.string.StringUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import me.leolin.shortcutbadger.ShortcutBadger;

import okhttp3.Call;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Extends BaseFragment, which supplies mMainActivity, mLogin_object, isVisible and the helpers
 * this class calls without defining them, such as showSureCancelDialog, goX5WebView,
 * dealAppInfoData, getURLQueryParameter and verifyCameraPermissions.
 */
public class XiaoyuanFragmentV2 extends BaseFragment {
    /**
     * Request code passed to startActivityForResult when the scanner opens; onActivityResult
     * ignores every result that does not carry this code.
     */
    public static final int QRCODE_REQUEST_CODE = 5000;
    private View root;
    /**
     * Outer scroll view of the page; its scrolling is locked when the my-data web view is reached
     * at the bottom and unlocked again by scrollToTop.
     */
    private BottomScrollView scrollView;
    private LinearLayout leftChangeStuLayout;
    private TextView stuNameTv;
    private ImageView stuNameTagIv;
    private TextView centerView;
    private ImageView mRightView;
    private RelativeLayout rightScanLayout;
    private ConvenientBanner convenientBanner;
    private VerticalSwipeRefreshLayout swipeRefreshLayout;
    /**
     * The same list instance is handed to the banner in initView; getAdDatas refills it in place
     * and notifies the banner, and the banner click handler indexes into it by page position, so
     * it is never reassigned.
     */
    private ArrayList<QueryMyInfo> localImages = new ArrayList<>();
    private Xiaoyuan_home_app_Adapter mAppAdapter;
    /**
     * Backs the app grid; the grid click handler reads it by adapter position, so its order has to
     * match what the adapter shows. Each successful getMyAppList clears and rebuilds it, ending
     * with the all-apps tile.
     */
    private ArrayList<Model_FX_App> homeAppData = new ArrayList<>();
    /** 未读数据集合 **/
    private ArrayList<AppRecordUnReadEntity> mUnreadList = new ArrayList<>();
    /** IM未读数据 */
    private AppRecordUnReadEntity chatUnreadUnReadEntity = new AppRecordUnReadEntity();
    /**
     * Set by initView and cleared by lazyLoad after the one-time initEvent and initData pass, so
     * listeners are not attached twice to the same view tree.
     */
    private boolean isPrepared;
    /**
     * Source of accredit codes; every flow that opens a protected page calls getAccreditCode on it
     * with the current student's id, falling back to the user's own id.
     */
    private IUserService userService = new UserServiceImpl();

    /**
     * -----------------------------切换学生相关-----------------------------
     */
    private CW_PopupWindow pw;
    /**
     * Renders _popupList in the switch-student popup; once initStudentList has run, adapter and
     * field refer to the same list object.
     */
    private PopupAdapter _mPopupAdapter;
    /**
     * Filled by initStudentList: every linked student for a parent, otherwise a single entry built
     * from the user's own profile. Its size decides whether the popup opens at all (more than one
     * entry) and whether a tap in it switches student.
     */
    private List<StudentBaseInfo> _popupList = new ArrayList<>();

    /**
     * -----------------------------扫描相关-----------------------------
     */
    private boolean _hasCamara = false;

    /**
     * Two taps on the title within this many milliseconds count as a double tap. lastClickTime is
     * static, so it is shared by every instance of this fragment.
     */
    private static final long CLICK_INTERVAL_TIME = 300;
    private static long lastClickTime;

    /**
     * ---------------------------------------我的组件-----------------------
     */
    private TextView myComponentMoreTv;
    private BaseWebView myComponentWebView;
    private RelativeLayout myComponentNoDataRl;
    /**
     * Last first-item from a successful my-component query; it survives later failures, and its
     * manager URL alone decides whether the more button is visible.
     */
    private QueryAllMainBusInfo myComponentObj;

    /**
     * -------------------------------消息中心-------------------------------------
     */
    private LinearLayout noticeLayout;
    /**
     * Rotates notice titles; the two text views it switches between come from the factory set in
     * initEvent.
     */
    private TextSwitcher noticeTextSwitcher;
    private TextView noticeTimeTv;
    private TextView noMsgTipTv;
    /**
     * Formats notice creation times as year, month and day joined by dots, for both the
     * single-notice display and the rotation.
     */
    SimpleDateFormat noticeTimeSdf = new SimpleDateFormat("yyyy.MM.dd");
    /**
     * Stored by processBeforeInitMyNoticeData; later read by processInitMyNoticeData for the
     * gateway URL and by the notice tap for the page URL and the VIP flag.
     */
    private MsgNoticeUrlInfo msgNoticeUrlInfo;
    /**
     * Index into myNoticeInfoList of the notice currently on screen; reset to 0 whenever the list
     * is redisplayed and advanced by noticeSwitchHandler with wrap-around.
     */
    private int curNoticeIndex = 0;
    /**
     * Holds either every unread notice from the first page or, when none are unread, the first
     * ten; cleared and refilled on each successful notice query.
     */
    private List<MyNoticeItem> myNoticeInfoList = new ArrayList<>();
    /**
     * Token and user id from the last successful token exchange, kept once processInitMyNoticeData
     * accepts them.
     */
    private MyNoticeUserToken myNoticeUserToken;

    /**
     * --------------------------------我的数据-------------------------------
     */
    private RelativeLayout myDataRootLayout;
    private LinearLayout myDataTopLayout;
    private TextView myDataMoreTv;
    private BaseWebView myDataWebView;
    private RelativeLayout myDataNoDataRl;
    private QueryAllMainBusInfo myDataObj;
    /**
     * Set only by the one-argument constructor; when false, getMyDataList hides the whole my-data
     * section and sends no request.
     */
    private boolean hasMyData;

    /**
     * -------------------------------专属推荐------------------------------
     */
    private RelativeLayout learningRl;
    private RecyclerView learningRecyclerView;
    private LearningDynamicsAdapter learningDynamicsAdapter;
    private RelativeLayout newsRl;
    private RecyclerView newsRecyclerView;
    private NewsInfoAdapter newsInfoAdapter;
    private TextView newsMoreTv;
    /**
     * Type record of the news column, stored in processGetActivityDetailData; its app URL backs
     * both the news more button and taps on single news items.
     */
    private ActivityTypeInfo newsTypeInfo;
    private RelativeLayout weekPerRl;
    private RecyclerView weekPerRecyclerView;
    private WeekPerformanceAdapter weekPerformanceAdapter;

    /**
     * Factory used to create the fragment: it registers the instance on the default EventBus
     * straight away, so the subscriber methods below can receive events before any view exists,
     * and onDestroy unregisters it. Because two subscribers are sticky, the last sticky event of
     * those types is delivered during this registration.
     */
    public static XiaoyuanFragmentV2 instance(boolean hasMyData) {
        XiaoyuanFragmentV2 fragment = new XiaoyuanFragmentV2(hasMyData);
        EventBus.getDefault().register(fragment);
        return fragment;
    }

    /**
     * Leaves hasMyData false and does not register on EventBus, so an instance created this way
     * receives none of the subscribed events and hides the my-data section.
     */
    public XiaoyuanFragmentV2() {
    }

    /**
     * Only records the flag; bus registration happens in instance, not here.
     */
    public XiaoyuanFragmentV2(boolean hasMyData) {
        this.hasMyData = hasMyData;
    }

    /**
     * Builds the view tree, wires the banner to localImages, sets layout managers on the grid and
     * the three lists and prepares the popup, then marks the fragment prepared and calls lazyLoad
     * so the one-time setup can run immediately if the fragment is already visible.
     */
    @Override
    public View initView() {
        root = View.inflate(mMainActivity, R.layout.fragment_xiaoyuan_v2, null);
        initTitle(root);
        swipeRefreshLayout = root.findViewById(R.id.pull_to_refresh);
        swipeRefreshLayout.setColorSchemeResources(R.color.mian_title_color);
        scrollView = root.findViewById(R.id.sv_scrollview);
        convenientBanner = (ConvenientBanner) root.findViewById(R.id.mConvenientBanner);
        // The banner keeps a reference to localImages and shows its items through
        // BannerImageHolderView; while the list is empty no page appears until getAdDatas fills
        // it. The two mipmaps are the normal and focused page dots.
        convenientBanner.setPages(
                new CBViewHolderCreator<BannerImageHolderView>() {
                    @Override
                    public BannerImageHolderView createHolder() {
                        return new BannerImageHolderView();
                    }
                }, localImages)
                .setPageIndicator(new int[]{R.mipmap.ic_page_indicator, R.mipmap.ic_page_indicator_focused});
        RecyclerView recyclerView = root.findViewById(R.id.xiaoyuan_home_recycler_view);
        // Adds 20 dp of spacing below each grid item, converted to pixels with dip2px.
        BottomSpacesItemDecoration decoration = new BottomSpacesItemDecoration(DensityUtil.dip2px(mMainActivity, 20));
        recyclerView.addItemDecoration(decoration);
        // Four apps per row; the all-apps tile appended by getMyAppList takes the last cell.
        AppGridLayoutManager gridLayoutManager = new AppGridLayoutManager(mMainActivity, 4);
        recyclerView.setLayoutManager(gridLayoutManager);
        mAppAdapter = new Xiaoyuan_home_app_Adapter(homeAppData, mMainActivity);

        recyclerView.setAdapter(mAppAdapter);

        noticeLayout = root.findViewById(R.id.ll_xiaoyuanzhushou);
        noticeTextSwitcher = root.findViewById(R.id.et_zhushou_msg);
        // New notice titles slide in from the bottom while the old one slides out at the top; the
        // view factory that creates the switched text views is set later in initEvent.
        noticeTextSwitcher.setInAnimation(getContext(), R.anim.slide_in_bottom);
        noticeTextSwitcher.setOutAnimation(getContext(), R.anim.slide_out_top);
        noticeTimeTv = root.findViewById(R.id.tv_zhushou_time);
        noMsgTipTv = root.findViewById(R.id.tv_no_msg_text);

        myComponentMoreTv = root.findViewById(R.id.tv_my_component_more);
        myComponentWebView = root.findViewById(R.id.webview_my_component);
        // Prepares the component web view before getMyComponentList ever loads a URL into it; the
        // my-data web view gets the same call below.
        myComponentWebView.initWebViewAttribute();
        myComponentNoDataRl = root.findViewById(R.id.rl_my_component_no_data);

        // The my-data section has a root, a web view and a no-data area; processShowMyDataView
        // changes the root's height between states.
        myDataRootLayout = root.findViewById(R.id.rl_my_data_root_layout);
        myDataTopLayout = root.findViewById(R.id.rl_my_data_top_layout);
        myDataMoreTv = root.findViewById(R.id.tv_my_data_more);
        myDataWebView = root.findViewById(R.id.webview_my_mydata);
        myDataWebView.initWebViewAttribute();
        myDataNoDataRl = root.findViewById(R.id.rl_my_data_no_data);

        learningRl = root.findViewById(R.id.rl_learning_dynamics);
        learningRecyclerView = root.findViewById(R.id.learning_dynamics_list);
        // Each recommendation list gets its own layout manager instance, since a RecyclerView
        // layout manager cannot be shared; the adapters are only created later in
        // processActivityDetailShow.
        CustomLinearLayoutManager customLinearLayoutManager = new CustomLinearLayoutManager(mMainActivity);
        learningRecyclerView.setLayoutManager(customLinearLayoutManager);

        weekPerRl = root.findViewById(R.id.rl_week_performance);
        weekPerRecyclerView = root.findViewById(R.id.week_performance_list);
        CustomLinearLayoutManager weekPerCustomLinearLayoutManager = new CustomLinearLayoutManager(mMainActivity);
        weekPerRecyclerView.setLayoutManager(weekPerCustomLinearLayoutManager);

        newsRl = root.findViewById(R.id.rl_news_info);
        newsRecyclerView = root.findViewById(R.id.news_info_list);
        CustomLinearLayoutManager newsLinearLayoutManager = new CustomLinearLayoutManager(mMainActivity);
        newsRecyclerView.setLayoutManager(newsLinearLayoutManager);

        newsMoreTv = root.findViewById(R.id.tv_news_more);

        /**popupwindow*/
        initPopupWindow();
        // Marks the view tree ready; lazyLoad clears this after running initEvent and initData
        // once.
        isPrepared = true;
        // The chat entity always sits first in mUnreadList with the fixed topic id "36"; its count
        // starts at 0 and is afterwards driven by the IM unread observer registered in initEvent.
        chatUnreadUnReadEntity.setTopicId("36");
        chatUnreadUnReadEntity.setTotalNum(0);
        // Runs the one-time setup now if the fragment is already added and visible; otherwise it
        // waits for a later lazyLoad call.
        lazyLoad();
        return root;
    }

    /**
     * 初始化数据
     */
    @Override
    public void initData() {
        // Reloads the logged-in user on every call, so a user or student change is picked up when
        // onUpdateXiaoyuanFragment reruns this method.
        this.mLogin_object = UserInfoByTokenService.getUserInfo();
        if (!TextUtils.isEmpty(UserInfoByTokenService.getCurrentOrgId(mLogin_object))) {
            UserInfoByTokenService.getCurrentOrgId(mLogin_object);
        }
        if (mLogin_object != null && !TextUtils.isEmpty(mLogin_object.getRole())) {
            String role = mLogin_object.getRole();
        }
        // Asks other subscribers to refresh user info; the false argument is passed through
        // unchanged.
        EventBus.getDefault().post(new Event_RefreshUserInfo(false));
        // updateUserInfo puts the organization name in the title and getOtherData caches the app
        // function list; both need a logged-in user.
        if (mLogin_object != null) {
            /** 切换单位数据 */
            updateUserInfo(mLogin_object);
            getOtherData();
        }
        // The banner, unread counts and student switcher are only loaded when the user has a
        // current organization id.
        if (!TextUtils.isEmpty(UserInfoByTokenService.getCurrentOrgId(mLogin_object))) {
            getAdDatas("home");
            getAppUnreadList();
            initStudentList(mLogin_object);
        }

        // These four loads run whatever the organization id is; each request updates its own
        // section when its callback arrives, in no fixed order.
        getMyAppList();
        checkThenInitMyNoticeList();
        getMyDataList();
        getColumnDataList();
    }

    /**
     * 初始化监听
     */
    @Override
    public void initEvent() {
        // Popup taps: the window always closes, and with fewer than two students nothing else
        // happens. Otherwise the chosen student is posted as Event_WodeSelectRole with true; this
        // fragment does not switch the student itself.
        _mPopupAdapter.set_popClickListener(new OnSomeViewClickListener() {

            @Override
            public void onItemClick(View view, int position) {
                pw.dismiss();
                if (_popupList.size() < 2) {//如果item 的数量小于等于1 ，那么不切换学生
                    return;
                }
                StudentBaseInfo stu = _popupList.get(position);
                EventBus.getDefault().post(new Event_WodeSelectRole(stu, true));
            }
        });
        // Scanner button: verifyCameraPermissions runs first, and the scanner opens only once
        // onHasPermissions has reported request code 3 and set _hasCamara.
        rightScanLayout.setOnClickListener(new AbstractOnClickAvoidForceListener() {
            @Override
            public void onClickAvoidForce(View v) {
                verifyCameraPermissions();
                if (_hasCamara) {
                    Intent mainIntent = new Intent(getContext(), CaptureActivity.class);
                    startActivityForResult(mainIntent, QRCODE_REQUEST_CODE);
                }
            }
        });
        // 下拉刷新
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            /**
             * Called when a swipe gesture triggers a refresh.
             */
            @Override
            public void onRefresh() {
                // Pull to refresh reloads only the banner and the recommendation columns; see
                // refreshData.
                refreshData();
            }
        });
        // Grid taps: the app is looked up by position in homeAppData, then the role, visitor
        // status and VIP status are checked in that order before the app's type picks where to go.
        mAppAdapter.setOnSomeViewClickListener(new OnSomeViewClickListener() {
            @Override
            public void onItemClick(View view, final int position) {
                // A negative position, such as the no-position value from a holder that is no
                // longer bound, is rejected with a toast instead of indexing the list.
                if (position < 0) {
                    Toast.makeText(mMainActivity, "模块异常,请退出重试", Toast.LENGTH_SHORT).show();
                    return;
                }
                final Model_FX_App appList = homeAppData.get(position);
                if (appList == null) {
                    Toast.makeText(mMainActivity, "模块异常,请退出重试", Toast.LENGTH_SHORT).show();
                    return;
                }

                String children_id = UserInfoByTokenService.getCurrentUserClassId(mLogin_object);
                String role = mLogin_object.getRole();
                // A user without a role cannot open any app; the role also drives the visitor, VIP
                // and score or attendance branches below.
                if (TextUtils.isEmpty(role)) {
                    Toast.makeText(mMainActivity, "用戶无角色信息,无法使用该功能模块", Toast.LENGTH_SHORT).show();
                    return;
                }
                /** 游客拦截 */
                if (role.equals("visitor")) {
                    // Visitors get a confirm dialog; confirming opens
                    // NewRegisterSelectRoleActivity with a RegisterReq prefilled from the stored
                    // phone, input password and name, operation type "2" and the perfect-info
                    // title, and the tapped app never opens.
                    showSureCancelDialog("完善信息即可使用" + appList.getAppName(), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            RegisterReq registerReq = new RegisterReq();
                            registerReq.setMobile(mLogin_object.getPhone());
                            registerReq.setPassword(mLogin_object.getInputPassword());
                            registerReq.setName(mLogin_object.getUserName());
                            Intent intent = new Intent(mMainActivity, NewRegisterSelectRoleActivity.class);
                            intent.putExtra("register_req_key", registerReq);
                            intent.putExtra("opration_type_key", "2");
                            intent.putExtra("title", getResources().getString(R.string.perfect_user_login_info));
                            startActivity(intent);
                        }
                    });
                    return;
                }
                /** vip处理 */
                String temIsVip = !TextUtils.isEmpty(appList.getIsVip()) && TextUtils.equals("1", appList.getIsVip()) ? "y" : "n";
                String isVip = TextUtils.equals(mLogin_object.getRole(), "teacher") || TextUtils.equals(mLogin_object.getRole(), "classAdviser")
                        || TextUtils.equals(mLogin_object.getRole(), "admin") ? "n" : temIsVip;

                if (TextUtils.equals("y", isVip)) {
                    // isVipStudent comes out "y" exactly when getVip returns false.
                    String isVipStudent = TextUtils.equals("y", !getVip() ? "y" : "n") ? "y" : "n";
                    if (TextUtils.equals("y", isVipStudent)) {
                        showVIPDialog(appList.getAppName());
                        return;
                    }
                }

                // Native apps are matched mostly by modelKey; attendance is matched by app name
                // and the all-apps tile by the qbyy string, because that tile is built in
                // getMyAppList with only a name and a type.
                if (TextUtils.equals(appList.getType(), "native")) {
                    if (TextUtils.equals(appList.getModelKey(), "task")) {
                        //作业
                        Intent intent = new Intent(mMainActivity, Xiaoyuan_Zuoye_Activity.class);
                        startActivity(intent);
                    } else if (TextUtils.equals(appList.getModelKey(), "schoolNews")) {
                        //动态
                        Intent intent = new Intent(mMainActivity, Xiaoyuan_Dongtai_Activity.class);
                        startActivity(intent);
                    } else if (TextUtils.equals(appList.getModelKey(), "notice")) {
                        //通知
                        Intent intent = new Intent(mMainActivity, Xiaoyuan_Tongzhi_Activity.class);
                        startActivity(intent);
                    } else if (TextUtils.equals(appList.getModelKey(), "performance")) {
                        //表现
                        Intent intent = new Intent(mMainActivity, Xiaoyuan_Biaoxian_Activity.class);
                        startActivity(intent);
                    } else if (TextUtils.equals(appList.getModelKey(), "score")) {
                        //成绩
                        if (TextUtils.equals(mLogin_object.getRole(), "student") || TextUtils.equals(mLogin_object.getRole(), "parent")) {
                            //学生
                            Intent intent = new Intent(mMainActivity, Xiaoyuan_StudentChengji_Activity.class);
                            // Students and parents go to the student score screen here; every
                            // other role reaches the admin score screen in the next branch.
                            startActivity(intent);
                        } else {
                            //老师
                            Intent intent = new Intent(mMainActivity, Xiaoyuan_AdminChengji_Activity.class);
                            startActivity(intent);
                        }
                    } else if (TextUtils.equals(appList.getAppName(), "平安校园")) {
                        //考勤
                        if (TextUtils.equals(mLogin_object.getRole(), "student") || TextUtils.equals(mLogin_object.getRole(), "parent")) {
                            //学生
                            Intent intent = new Intent(mMainActivity, Xiaoyuan_Kaoqing_Student_Activity.class);
                            // Attendance is matched on the app name rather than on modelKey;
                            // students and parents get the student view, every other role the
                            // teacher view.
                            startActivity(intent);
                        } else {
                            //老师
                            Intent intent = new Intent(mMainActivity, Xiaoyuan_Kaoqing_Teacher_Activity.class);
                            startActivity(intent);
                        }
                    } else if (TextUtils.equals(appList.getModelKey(), "schoolLife")) {
                        //生活
                        Intent intent = new Intent(mMainActivity, Xiaoyuan_Shenghuo_Activity.class);
                        startActivity(intent);
                    } else if (TextUtils.equals(appList.getModelKey(), "addressBook")) {
                        //通讯录
                        Intent intent = new Intent(mMainActivity, Xiaoyuan_LXRMain_Activity.class);
                        // Address book and chat open the same contacts activity; the contect extra
                        // is true for the address book and false for chat.
                        intent.putExtra("contect", true);
                        startActivity(intent);
                    } else if (TextUtils.equals(appList.getModelKey(), "chat")) {
                        //聊天
                        Intent intent = new Intent(mMainActivity, Xiaoyuan_LXRMain_Activity.class);
                        intent.putExtra("contect", false);
                        startActivity(intent);
                    } else if (TextUtils.equals(appList.getModelKey(), "xblread")) {
                        Intent intent = new Intent(mMainActivity, YueduActivityV2.class);
                        startActivity(intent);
                    } else if (TextUtils.equals(appList.getAppName(), getString(R.string.qbyy))) {
                        // The all-apps tile appended in getMyAppList lands here and opens the app
                        // editor; onFinishEditAppEvent reloads the grid when an
                        // Event_FinishEditApp arrives.
                        Intent intent = new Intent(mMainActivity, XiaoyuanEditAppsActivityV2.class);
                        startActivity(intent);
                    } else {
                        // Any other native app falls back to goX5WebView with a null second
                        // argument.
                        goX5WebView(appList, null);
                    }
                } else if (TextUtils.equals(appList.getType(), "other_native")) {
                    // other_native apps are started by XBLV2Manager, which receives the whole app
                    // record.
                    XBLV2Manager.getInstance().checkOtherNativeAppThenStart(mMainActivity, appList);
                } else if (TextUtils.equals(appList.getType(), "directjump")) {
                    // A directjump URL containing the mobile-teaching marker opens
                    // TeachingStartActivity with that marker removed, so a URL made of a page
                    // address followed by the marker is passed on as the bare page address.
                    if (!TextUtils.isEmpty(appList.getUrl()) && appList.getUrl().contains("?extType=mobileTeaching")) {
                        Intent intent = new Intent(mMainActivity, TeachingStartActivity.class);
                        String requesUrl = appList.getUrl().replace("?extType=mobileTeaching", "");
                        intent.putExtra("requestUrl", requesUrl);
                        startActivity(intent);
                    } else {
                        // Every other directjump app waits behind the network dialog for an
                        // accredit code, requested for the current student when there is one and
                        // for the user otherwise.
                        mMainActivity.showNetWorkDialog();
                        String accreditUserId = mLogin_object.getUserId();
                        StudentBaseInfo currentStudent = UserInfoByTokenService.getCurrentStudent(mLogin_object);
                        if (currentStudent != null) {
                            accreditUserId = currentStudent.getStudentId();
                        }
                        userService.getAccreditCode(accreditUserId, new ISimpleJsonCallable<GetAccreditCodeRsp>() {
                            @Override
                            public void onFailed(int code, String message) {
                                mMainActivity.hideNetWorkDialog();
                                // On failure the app still opens, with the code on the model
                                // cleared, so dealAppInfoData receives null rather than a code
                                // stored on this record by an earlier tap.
                                appList.setAccredit_code(null);
                                dealAppInfoData(appList, appList.getDirection());
                            }

                            @Override
                            public void onSuccess(GetAccreditCodeRsp result) {
                                mMainActivity.hideNetWorkDialog();
                                // The code is stored on the shared model held in homeAppData, and
                                // dealAppInfoData then uses the app's own direction.
                                appList.setAccredit_code(result.getAccreditCode());
                                dealAppInfoData(appList, appList.getDirection());
                            }
                        });
                    }

                } else {
                    // Unknown app types are only logged; nothing opens.
                    LogUtils.d("无匹配项");
                }
            }
        });

        // Banner taps: the page position indexes localImages. Pages whose URL is missing or is the
        // literal string "null" do nothing; needCode "1" means an accredit code is fetched first
        // and the page opens only if that succeeds.
        convenientBanner.setOnItemClickListener(new AbstractOnAdItemClickAvoidForceListener() {
            @Override
            public void onItemClickAvoidForce(int position) {
                try {
                    final QueryMyInfo adInfo = localImages.get(position);
                    if (adInfo == null) {
                        Toast.makeText(mMainActivity, getString(R.string.sjyc), Toast.LENGTH_SHORT).show();
                        return;
                    }
                    VLogger.i("click home ad--->http url = " + adInfo.getHttpUrl());
                    if (!StringUtil.isNull(adInfo.getHttpUrl()) && !"null".equals(adInfo.getHttpUrl())) {
                        if ("1".equals(adInfo.getNeedCode())) {
                            mMainActivity.showNetWorkDialog();
                            String accreditUserId = mLogin_object.getUserId();
                            StudentBaseInfo currentStudent = UserInfoByTokenService.getCurrentStudent(mLogin_object);
                            if (currentStudent != null) {
                                accreditUserId = currentStudent.getStudentId();
                            }
                            //需要授权码
                            userService.getAccreditCode(accreditUserId, new ISimpleJsonCallable<GetAccreditCodeRsp>() {
                                @Override
                                public void onFailed(int code, String message) {
                                    mMainActivity.hideNetWorkDialog();
                                    // Unlike the grid, a failed code lookup here opens nothing.
                                    ToastUtils.showShort("获取用户信任码失败");
                                }

                                @Override
                                public void onSuccess(GetAccreditCodeRsp rsp) {
                                    mMainActivity.hideNetWorkDialog();
                                    String accreditCode = rsp.getAccreditCode();
                                    Intent appIntent = new Intent();
                                    appIntent.putExtra("URL", adInfo.getHttpUrl());
                                    appIntent.putExtra("NAME", adInfo.getTitle());
                                    appIntent.putExtra("HEADER", adInfo.getHasNav());
                                    appIntent.putExtra("Orientation", adInfo.getDirection());
                                    appIntent.putExtra("SHARE", "0");
                                    // Only the needCode branch adds accredit_code; the URL, title,
                                    // nav flag, direction and SHARE "0" extras match the branch
                                    // that opens the page directly.
                                    appIntent.putExtra("accredit_code", accreditCode);
                                    appIntent.setClass(mMainActivity, X5WebView_Activity.class);
                                    mMainActivity.startActivity(appIntent);

                                }
                            });
                        } else {
                            // 不需要授权码
                            Intent appIntent = new Intent();
                            appIntent.putExtra("URL", adInfo.getHttpUrl());
                            appIntent.putExtra("NAME", adInfo.getTitle());
                            appIntent.putExtra("HEADER", adInfo.getHasNav());
                            appIntent.putExtra("Orientation", adInfo.getDirection());
                            appIntent.putExtra("SHARE", "0");

                            appIntent.setClass(mMainActivity, X5WebView_Activity.class);
                            mMainActivity.startActivity(appIntent);
                        }
                    }
                } catch (Exception e) {
                    // Any exception, such as an out-of-range position after localImages was
                    // refilled, is printed and the tap is ignored.
                    e.printStackTrace();
                }
            }
        });

        // The IM unread observer writes the new count into the chat entity in place; since that
        // same object is first in mUnreadList, refreshing the grid is enough to show the new
        // badge. It listens to private, READ and group conversations and is removed in onDestroy.
        if (TeewonIM.getInstance() != null) {
            iUnReadMessageObserver = new IUnReadMessageObserver() {
                @Override
                public void onCountChanged(int count) {
                    chatUnreadUnReadEntity.setTotalNum(count);
                    mAppAdapter.notifyDataSetChanged();
                }
            };
            TeewonIM.getInstance().addUnReadMessageCountChangedObserver(iUnReadMessageObserver, ConversationInfo.ConversationType.PRIVATE,
                    ConversationInfo.ConversationType.READ, ConversationInfo.ConversationType.GROUP);
        }
        // A TextSwitcher needs its factory before any setText call; initEvent runs before initData
        // in lazyLoad, so the factory is in place before notice data can arrive.
        noticeTextSwitcher.setFactory(new ViewSwitcher.ViewFactory() {
            //创建要添加的view
            @Override
            public View makeView() {
                TextView textView = new TextView(getContext());
                // Text size comes from UIUtils' scaled width for 42 and is applied in raw pixels,
                // in single-line dark text cut with an ellipsis at the end.
                textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, UIUtils.getInstance(getContext()).getWidth(42));
                textView.setTextColor(Color.parseColor("#333333"));
                textView.setGravity(Gravity.CENTER_VERTICAL);
                textView.setSingleLine();
                textView.setEllipsize(TextUtils.TruncateAt.END);
                return textView;
            }
        });

        // Tapping the strip opens the notice currently shown, identified by the value of
        // curNoticeIndex at the moment of the tap.
        noticeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                processClickGoMyNoticeWeb(curNoticeIndex);
            }
        });

        // A page load error in the component web view switches the section to its no-data look
        // through state "2".
        myComponentWebView.setCustomWebCallable(new BaseWebView.ICustomWebCallable() {
            @Override
            public void onPageStarted(String url) {

            }

            @Override
            public void onPageFinished(String url) {

            }

            @Override
            public void onReceivedError(int errorCode, String description, String failingUrl) {
                processShowMyComponentView("2");
            }
        });

        // Tapping the no-data area retries the component query.
        myComponentNoDataRl.setOnClickListener(new AbstractOnClickAvoidForceListener() {
            @Override
            public void onClickAvoidForce(View v) {
                getMyComponentList();
            }
        });

        // The more button acts only when a component with a manager URL has been loaded; it
        // fetches an accredit code and opens the manager URL with no nav bar and direction "1".
        myComponentMoreTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != myComponentObj && !(StringUtil.isNull(myComponentObj.getManagerUrl()))) {
                    mMainActivity.showNetWorkDialog();
                    String accreditUserId = mLogin_object.getUserId();
                    StudentBaseInfo currentStudent = UserInfoByTokenService.getCurrentStudent(mLogin_object);
                    if (currentStudent != null) {
                        accreditUserId = currentStudent.getStudentId();
                    }
                    userService.getAccreditCode(accreditUserId, new ISimpleJsonCallable<GetAccreditCodeRsp>() {
                        @Override
                        public void onFailed(int code, String message) {
                            // On failure the network dialog is hidden right after the toast; on
                            // success it is hidden only after dealAppInfoData has run on the UI
                            // thread.
                            ToastUtils.showShort("获取用户信任码失败");
                            mMainActivity.hideNetWorkDialog();
                        }

                        @Override
                        public void onSuccess(final GetAccreditCodeRsp result) {
                            getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    Model_FX_App appList = new Model_FX_App();
                                    appList.setUrl(myComponentObj.getManagerUrl());
                                    appList.setAccredit_code(result.getAccreditCode());
                                    appList.setAppName("我的组件");
                                    appList.setHasNav("n");
                                    dealAppInfoData(appList, "1");
                                    mMainActivity.hideNetWorkDialog();
                                }
                            });
                        }
                    });
                }
            }
        });

        // Same error handling as the component web view, applied to the my-data section.
        myDataWebView.setCustomWebCallable(new BaseWebView.ICustomWebCallable() {
            @Override
            public void onPageStarted(String url) {

            }

            @Override
            public void onPageFinished(String url) {

            }

            @Override
            public void onReceivedError(int errorCode, String description, String failingUrl) {
                processShowMyDataView("2");
            }
        });

        // Tapping the my-data no-data area retries the my-data query.
        myDataNoDataRl.setOnClickListener(new AbstractOnClickAvoidForceListener() {
            @Override
            public void onClickAvoidForce(View v) {
                getMyDataList();
            }
        });

        // When the outer scroll view reaches the bottom while the my-data web view is visible,
        // outer scrolling is turned off and EventTabTopStatus(true) is posted 300 ms later;
        // scrollToTop turns scrolling back on.
        scrollView.registerOnScrollViewScrollToBottom(new BottomScrollView.OnScrollBottomListener() {
            @Override
            public void scrollToBottom() {
                if (null != myDataWebView && View.VISIBLE == myDataWebView.getVisibility()) {
                    scrollView.setEnableScrolling(false);
                    new Handler().postDelayed(new Runnable(){
                        public void run() {
                            EventBus.getDefault().post(new EventTabTopStatus(true));
                        }
                    }, 300);
                }
            }
        });

        // The news more button opens the news column's app URL with no document id, and does
        // nothing until processGetActivityDetailData has stored a news type that has a URL.
        newsMoreTv.setOnClickListener(new AbstractOnClickAvoidForceListener() {
            @Override
            public void onClickAvoidForce(View v) {
                if (null != newsTypeInfo && !TextUtils.isEmpty(newsTypeInfo.getAppUrl())) {
                    processGoNewsDetailWeb(newsTypeInfo.getAppUrl(), null);
                }
            }
        });
    }

    /**
     * 初始化头布局
     */
    @Override
    public void initTitle(View rootView) {
        // The base setup runs first; the title views this fragment needs are then looked up and
        // wired.
        super.initTitle(rootView);
        // On API 21 and above the title row is pulled up by 20 dp by reducing its top margin; on
        // older versions the layout stays as inflated.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            /** 用户定制标题栏位置 */
            LinearLayout titleLayout = rootView.findViewById(R.id.ll);
            ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) titleLayout
                    .getLayoutParams();
            layoutParams.topMargin = layoutParams.topMargin - DensityUtil.dip2px(mMainActivity, 20);
            titleLayout.setLayoutParams(layoutParams);
        }

        leftChangeStuLayout = rootView.findViewById(R.id.ll_left_change_stu_layout);
        // Opens the switch-student popup only when _popupList holds more than one entry; any other
        // tap is ignored.
        leftChangeStuLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (_popupList == null || _popupList.isEmpty() || _popupList.size() <= 1) {

                } else {
                    popupWindowShow(v);
                }
            }
        });
        stuNameTv = rootView.findViewById(R.id.tv_child_name);
        stuNameTagIv = rootView.findViewById(R.id.iv_child_name_down);


        centerView = (TextView) rootView.findViewById(R.id.title_label_centerview);
        // Double tap on the title: a second tap within CLICK_INTERVAL_TIME scrolls to the top and
        // posts EventTabTopStatus(false). lastClickTime is only updated on slow taps, so with taps
        // at 1000, 1200 and 1350 ms only the second one scrolls, and the third is compared with
        // 1000, gives 350, and just records its time.
        centerView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                /**双击返回顶部*/
                long currentTime = SystemClock.uptimeMillis();
                if (currentTime - lastClickTime < CLICK_INTERVAL_TIME) {
                    scrollToTop();
                    EventBus.getDefault().post(new EventTabTopStatus(false));
                } else {
                    lastClickTime = currentTime;
                }

            }
        });
        rightScanLayout = rootView.findViewById(R.id.rl_right_scan_layout);
        mRightView = (ImageView) rootView.findViewById(R.id.title_label_rightview);
    }

    /**
     * Reports whether the outer scroll view currently scrolls; the bottom listener in initEvent
     * turns scrolling off and scrollToTop turns it on.
     */
    public boolean isCanScroll() {
        return scrollView.isEnableScrolling();
    }

    /**
     * Re-enables outer scrolling before jumping to the top, undoing the lock set when the my-data
     * web view was reached at the bottom.
     */
    public void scrollToTop() {
        scrollView.setEnableScrolling(true);
        scrollView.fullScroll(View.FOCUS_UP);
    }

    /**
     * Kept so onDestroy can remove the same observer instance that initEvent registered with the
     * IM client.
     */
    private IUnReadMessageObserver iUnReadMessageObserver;

    @Override
    public void onDestroy() {
        // Unregisters from EventBus, pairing with the registration done in instance, and removes
        // the IM observer when one was added.
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        if (TeewonIM.getInstance() != null && iUnReadMessageObserver != null) {
            TeewonIM.getInstance().removeUnReadMessageCountChangedObserver(iUnReadMessageObserver);
        }
    }

    /**
     * 初始化popupWindow
     */
    private void initPopupWindow() {
        // Builds the popup once per initView: the full-screen window has empty views above and
        // below the list, and tapping either one closes it.
        View pwView = LayoutInflater.from(mMainActivity).inflate(R.layout.faxian_popwindow_v2, null);
        pwView.findViewById(R.id.view_top_empty).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (pw != null && pw.isShowing()) {
                    pw.dismiss();
                }
            }
        });
        pwView.findViewById(R.id.view_bottom_empty).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (pw != null && pw.isShowing()) {
                    pw.dismiss();
                }
            }
        });
        RecyclerView rv = pwView.findViewById(R.id.rv_pw);
        GridLayoutManager layoutManager = new GridLayoutManager(mMainActivity, 1);
        rv.setLayoutManager(layoutManager);
        // The adapter starts with its own empty list; initStudentList later hands it _popupList
        // itself through set_data.
        _mPopupAdapter = new PopupAdapter(new ArrayList<StudentBaseInfo>());
        rv.setAdapter(_mPopupAdapter);
        // Match-parent in both directions, focusable and closing on outside touches.
        pw = new CW_PopupWindow(pwView,
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT, true);
        pw.setFocusable(true);
        pw.setOutsideTouchable(true);
    }

    /**
     * 显示popupWindow
     */
    private void popupWindowShow(View v) {
        // Refreshes the rows first so the highlight reflects the current student, then shows the
        // window anchored below the tapped view; both SDK branches show it the same way.
        _mPopupAdapter.notifyDataSetChanged();

        WindowManager manager = (WindowManager) mMainActivity.getSystemService(Context.WINDOW_SERVICE);
        DensityUtil.dip2px(mMainActivity, 24);
        DensityUtil.dip2px(mMainActivity, 65);
        Point size = new Point();
        if (manager != null) {
            manager.getDefaultDisplay().getSize(size);
        }
        v.getMeasuredWidth();
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            pw.showAsDropDown(v);
        } else {
            pw.showAsDropDown(v);
        }
    }

    /**
     * Rebuilds _popupList from the user and sets up the header: a parent with more than one
     * student shows the current student's name with a dropdown arrow, a parent with at most one
     * student shows the name without the arrow, and any other user sees their own name in plain
     * dark text.
     */
    private void initStudentList(GetUserInfoByTokenRsp mLogin_object) {
        // Cleared first, so a null user leaves an empty list.
        _popupList.clear();
        if (mLogin_object != null) {
            if (UserInfoByTokenService.currentUserIsParent(mLogin_object) && mLogin_object.getStudentBaseInfoList() != null
                    && !mLogin_object.getStudentBaseInfoList().isEmpty()) {
                for (StudentBaseInfo student : mLogin_object.getStudentBaseInfoList()) {
                    _popupList.add(student);
                }
            } else {
                // The single self entry reuses StudentBaseInfo with the user's name, id and small
                // photo.
                StudentBaseInfo student = new StudentBaseInfo();
                student.setStudentName(mLogin_object.getUserName());
                student.setStudentId(mLogin_object.getUserId());
                student.setStudentPhotoMin(mLogin_object.getPersonalPhotoMin());
                _popupList.add(student);
            }
        }
        // Example: a parent with two students gets the arrow and the popup can open; a parent with
        // one student lands in the next branch; a teacher always has one self entry and lands in
        // the last branch.
        if (!_popupList.isEmpty() && _popupList.size() > 1) {
            leftChangeStuLayout.setVisibility(View.VISIBLE);
            if (mLogin_object != null && UserInfoByTokenService.getCurrentStudent(mLogin_object) != null && UserInfoByTokenService.getCurrentStudent(mLogin_object).getStudentName() != null) {
                stuNameTv.setText(UserInfoByTokenService.getCurrentStudent(mLogin_object).getStudentName());
            }
            stuNameTagIv.setVisibility(View.VISIBLE);
        } else if (UserInfoByTokenService.currentUserIsParent(mLogin_object)) {
            //空列表或者列表数量只有1 ，都算作无切换学生
            leftChangeStuLayout.setVisibility(View.VISIBLE);
            if (mLogin_object != null && UserInfoByTokenService.getCurrentStudent(mLogin_object) != null && UserInfoByTokenService.getCurrentStudent(mLogin_object).getStudentName() != null) {
                stuNameTv.setText(UserInfoByTokenService.getCurrentStudent(mLogin_object).getStudentName());
            }
            stuNameTagIv.setVisibility(View.GONE);
        } else {
            leftChangeStuLayout.setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(mLogin_object.getUserName())) {
                // For non-parents with a name, the header loses its background and the name is
                // centered vertically in dark text.
                leftChangeStuLayout.setBackground(null);
                leftChangeStuLayout.setGravity(Gravity.CENTER_VERTICAL);
                stuNameTv.setText(mLogin_object.getUserName());
                stuNameTv.setTextColor(Color.parseColor("#333333"));
                stuNameTv.setGravity(Gravity.CENTER_VERTICAL);
            }
            stuNameTagIv.setVisibility(View.GONE);
        }
        // From here the adapter holds the same list object, so later changes to _popupList show
        // after a notify.
        _mPopupAdapter.set_data(_popupList);
        _mPopupAdapter.notifyDataSetChanged();
    }

    /**
     * 教育云数据请求
     */
    private void getOtherData() {
        // Fetches the app function list for the current organization and user; the response is
        // cached under a fixed key with CacheMode.DEFAULT.
        GetRequest getRequest = OkGo.get(String.format("https://www.school-app.example/commonM/CommonApp_getAppFunc.do?model=educloud&namespace=%s&userId=%s", UserInfoByTokenService.getCurrentOrgId(mLogin_object), mLogin_object.getUserId()));
        getRequest.tag(this).cacheKey("CommonApp_getAppFunc").cacheMode(CacheMode.DEFAULT);
        getRequest.execute(new AbstractJsonCallback<JsonArray>(JsonArray.class) {
            @Override
            public void onError(Call call, Response response, Exception e) {
                super.onError(call, response, e);
            }

            @Override
            public void onSuccess(JsonArray jsonArray, Call call, Response response) {
                // Only a non-empty array replaces the stored MAIDIANDATA value; an empty or null
                // response leaves the previous value in place. Each element is round-tripped
                // through Object_YunList with Gson, so only the fields that class maps are kept.
                if (jsonArray != null && jsonArray.size() > 0) {
                    AppSharedPreferences.getInstance(mMainActivity).remove(Constant.MAIDIANDATA);
                    List<Object_YunList> yunList = new ArrayList<>();
                    for (JsonElement j : jsonArray) {
                        yunList.add(new Gson().fromJson(j, Object_YunList.class));
                    }
                    String json = new Gson().toJson(yunList);
                    AppSharedPreferences.getInstance(mMainActivity).set(Constant.MAIDIANDATA, json);
                }
            }
        });
    }

    /**
     * Reloads the banner: turning stops first and restarts every 3000 ms only after a non-empty
     * list arrives, so on failure or an empty list the banner stays stopped until onResume
     * restarts it. A missing org id is sent as an empty string.
     */
    public void getAdDatas(String type) {

        if (null != convenientBanner && convenientBanner.isTurning()) {
            convenientBanner.stopTurning();
        }
        String orgId = UserInfoByTokenService.getCurrentOrgId(mLogin_object);
        if (TextUtils.isEmpty(orgId)) {
            orgId = "";
        }
        QueryMyRequest request = new QueryMyRequest();
        request.send(orgId, new ISimpleJsonCallable<QueryMyRsp>() {
            @Override
            public void onFailed(int code, String message) {

            }

            @Override
            public void onSuccess(QueryMyRsp result) {
                if (convenientBanner != null && result != null && null != result.getLists() && !result.getLists().isEmpty()) {
                    // The banner is notified once after the shared list is cleared and again after
                    // it is refilled.
                    localImages.clear();
                    convenientBanner.notifyDataSetChanged();
                    localImages.addAll(result.getLists());
                    convenientBanner.notifyDataSetChanged();
                    if (!convenientBanner.isTurning()) {
                        convenientBanner.startTurning(3000);
                    }
                }
            }
        });
    }

    /**
     * Loads the app grid. A null or empty result leaves the current grid untouched; otherwise
     * adapter and homeAppData are cleared, each record is converted with changeNewAppObjToOld, and
     * the all-apps tile is appended last.
     */
    public void getMyAppList() {
        QueryIndexMainBusRequest request = new QueryIndexMainBusRequest();
        request.send(V2Constants.GET_APP_TYPE, new ISimpleJsonCallable<QueryAllMainBusRsp>() {
            @Override
            public void onSuccess(QueryAllMainBusRsp result) {
                if (result == null || result.getLists() == null || result.getLists().isEmpty()) {
                    LogUtils.i("getMyAppList--->success,result is null....");
                    return;
                }
                mAppAdapter.clear();
                homeAppData.clear();
                for (int index = 0; index < result.getLists().size(); index++) {
                    QueryAllMainBusInfo obj = result.getLists().get(index);
                    Model_FX_App app = XBLV2Manager.getInstance().changeNewAppObjToOld(obj);
                    // When the ZIBO flavor's value equals the compared string, apps with the two
                    // compared names are left out of the grid.
                    if (TextUtils.equals(FlavorEnum.ZIBO.getValue(), "xiaobilin")) {
                        if (TextUtils.equals("通讯录", app.getAppName()) || TextUtils.equals("聊天", app.getAppName())) {
                            continue;
                        }
                    }
                    homeAppData.add(app);
                }
                // The trailing tile has only a type and a name; the grid click handler recognises
                // it by the qbyy string and opens XiaoyuanEditAppsActivityV2.
                Model_FX_App allAppsTile = new Model_FX_App();
                allAppsTile.setType("native");
                allAppsTile.setAppName(MyApplication.getAppContext().getString(R.string.qbyy));
                homeAppData.add(allAppsTile);
                // The adapter is refilled from homeAppData so its positions match the list the
                // click handler reads.
                mAppAdapter.addAll(homeAppData);
            }

            @Override
            public void onFailed(int code, String errorMsg) {
                LogUtils.i("getMyAppList--->fail,errorCode:" + code + " ,msg:" + errorMsg);
            }
        });
    }

    /**
     * 自适配单位
     */
    private void updateUserInfo(GetUserInfoByTokenRsp mLogin_object) {
        // Sets the title to the organization's short name: a parent sees the current student's
        // organization, anyone else the start organization. With no org id the title is left
        // unchanged; with an org id but no matching record it becomes empty.
        if (!TextUtils.isEmpty(UserInfoByTokenService.getCurrentOrgId(mLogin_object))) {
            String organizationName = "";
            if (UserInfoByTokenService.currentUserIsParent(mLogin_object)) {
                //判断是否是家长
                if (UserInfoByTokenService.getCurrentStudent(mLogin_object) != null) {
                    organizationName = UserInfoByTokenService.getCurrentStudent(mLogin_object).getOrganizationSimpleName();
                }
            } else {
                if (mLogin_object.getStartOrganizationBaseInfo() != null) {
                    organizationName = mLogin_object.getStartOrganizationBaseInfo().getOrganizationSimpleName();
                }
            }
            centerView.setText(organizationName);
        }
    }

    /**
     * Pull-to-refresh handler: reloads the banner and the recommendation columns, hides the
     * spinner at once rather than when the responses arrive, and has XBLV2Manager check the camera
     * HD mode. The app grid, notices, unread counts and my data are not reloaded here.
     */
    private void refreshData() {
        try {
            // A banner error thrown while sending is swallowed so the rest of the refresh still
            // runs.
            getAdDatas(null);
        } catch (Exception e) {
        }
        getColumnDataList();
        swipeRefreshLayout.setRefreshing(false);
        XBLV2Manager.getInstance().checkCameraHDMode();
    }

    /**
     * Adapter for the switch-student popup; each row shows a round avatar and the student's name,
     * and taps are forwarded by position to _popClickListener.
     */
    private class PopupAdapter extends RecyclerView.Adapter<MyViewHolder> {
        private List<StudentBaseInfo> _data;
        private OnSomeViewClickListener _popClickListener;

        public PopupAdapter(List<StudentBaseInfo> data) {
            _data = data;
        }

        public List<StudentBaseInfo> get_data() {
            return _data;
        }

        public void set_data(List<StudentBaseInfo> _data) {
            this._data = _data;
        }

        public void set_popClickListener(OnSomeViewClickListener _popClickListener) {
            this._popClickListener = _popClickListener;
        }

        /**
         * Binds one student row. With more than one student, the row matching the current
         * student's id gets the selected background and the others the normal one; with a single
         * row no background is set here.
         */
        @Override
        public void onBindViewHolder(MyViewHolder holder, final int position) {
            // The avatar fades in over 300 ms once loaded, center-cropped and made circular, with
            // the default head as placeholder.
            DrawableCrossFadeFactory factory =
                    new DrawableCrossFadeFactory.Builder
                            (300).setCrossFadeEnabled(true).build();
            Glide.with(MyApplication.getAppContext())
                    .load(_data.get(position).getStudentPhotoMin())
                    .centerCrop()
                    .placeholder(R.mipmap.default_head_v2)
                    .transform(new GlideCircleTransform(MyApplication.getAppContext()))
                    .transition(DrawableTransitionOptions.with(factory))
                    .into(holder.iv);
            holder.tv.setText(_data.get(position).getStudentName());
            // The student id is kept as the name view's tag.
            holder.tv.setTag(_data.get(position).getStudentId());

            //点击事件
            holder.popwindow_item_ll.setOnClickListener(new AbstractOnClickAvoidForceListener() {
                // The listener filters rapid repeat taps and reports the position captured when
                // the row was bound.
                @Override
                public void onClickAvoidForce(View v) {
                    if (_popClickListener != null) {
                        _popClickListener.onItemClick(v, position);
                    }

                }
            });
            if (_data.size() > 1) {
                if (_data.get(position).getStudentId().equals(UserInfoByTokenService.getCurrentStudent(mLogin_object).getStudentId())) {
                    holder.popwindow_item_ll.setBackgroundResource(R.drawable.change_stu_select_round_bg);
                } else {
                    holder.popwindow_item_ll.setBackgroundResource(R.drawable.change_stu_round_bg);
                }
            }
        }

        @Override
        public int getItemCount() {
            return _data.size();
        }

        /**
         * Rows are inflated without a parent, so the layout params of the item layout's root are
         * not applied.
         */
        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int type) {
            View contentView = LayoutInflater.from(mMainActivity).inflate(R.layout.xiaoyuan_popwindow_item_v2, null);
            return new MyViewHolder(contentView);
        }

    }

    /**
     * Holds the name, avatar and clickable container of one popup row; its own itemView field
     * keeps the same view passed to the base holder.
     */
    class MyViewHolder extends RecyclerView.ViewHolder {
        TextView tv;
        ImageView iv;
        LinearLayout popwindow_item_ll;
        View itemView;

        MyViewHolder(View itemView) {
            super(itemView);
            tv = (TextView) itemView.findViewById(R.id.item_name_tv);
            iv = (ImageView) itemView.findViewById(R.id.item_head_iv);
            popwindow_item_ll = (LinearLayout) itemView.findViewById(R.id.popwindow_item_ll);
            this.itemView = itemView;
        }
    }

    /**
     * The banner turns every 3000 ms while the fragment is resumed and stops in onPause.
     */
    @Override
    public void onResume() {
        super.onResume();
        convenientBanner.startTurning(3000);
    }

    @Override
    public void onPause() {
        super.onPause();
        convenientBanner.stopTurning();
    }

    /**
     * When the fragment is added and visible, the user is reloaded: a missing user or an empty
     * user id clears stored preferences, opens the login screen and finishes the host activity 500
     * ms later, otherwise unread counts are refreshed. Independently, the first visible call after
     * initView runs initEvent then initData and clears isPrepared.
     */
    @Override
    protected void lazyLoad() {
        if (isAdded() && isVisible) {
            GetUserInfoByTokenRsp object = UserInfoByTokenService.getUserInfo();
            mLogin_object = object;
            if (object != null) {
                if (TextUtils.isEmpty(object.getUserId())) {
                    AppSharedPreferences.getInstance(MyApplication.getAppContext()).clear();
                    Intent intent = new Intent(getContext(), NewLoginActivity.class);
                    getContext().startActivity(intent);
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            mMainActivity.finish();
                        }
                    }, 500);
                } else {
                    getAppUnreadList();
                }
            } else {
                AppSharedPreferences.getInstance(MyApplication.getAppContext()).clear();
                Intent intent = new Intent(getContext(), NewLoginActivity.class);
                getContext().startActivity(intent);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mMainActivity.finish();
                    }
                }, 500);
            }
        }
        // initEvent comes before initData because it sets the TextSwitcher factory and the adapter
        // listeners that the loaded data relies on.
        if (isPrepared && isVisible) {
            initEvent();
            initData();
            isPrepared = false;
        }
    }

    /**
     * Request code 3 is the one that marks the camera as available for the scanner button.
     */
    @Override
    public void onHasPermissions(int requestCode) {
        super.onHasPermissions(requestCode);
        if (3 == requestCode) {
            _hasCamara = true;
        }
    }

    /**
     * Handles the scanner result only for QRCODE_REQUEST_CODE with RESULT_OK and data; the text
     * from the qr_scan_result extra has to pass XBLV2Manager's login QR check, otherwise an
     * invalid-code toast is shown.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == QRCODE_REQUEST_CODE && resultCode == Activity.RESULT_OK && data != null) {
            String qrcodeData = data.getStringExtra("qr_scan_result");
            if (XBLV2Manager.getInstance().checkQrcodeDataForLogin(qrcodeData)) {
                processQrcodeAuthGetAppInfo(qrcodeData);
            } else {
                Toast.makeText(mMainActivity, R.string.qrcode_invalid, Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * 请求二维码授参数
     */
    private void processQrcodeAuthGetAppInfo(final String qrcodeData) {
        try {
            // Looks up pre-auth info for the scanned code behind the network dialog, then opens
            // QrcodeAuthLoginActivity with the raw code and, when present, the returned info.
            mMainActivity.showNetWorkDialog();
            GetPreAuthInfoByQrcodeTokenRequest request = new GetPreAuthInfoByQrcodeTokenRequest();
            request.send(qrcodeData, new ISimpleJsonCallable<GetPreAuthInfoByQrcodeTokenInfo>() {
                @Override
                public void onFailed(int code, String message) {
                    mMainActivity.hideNetWorkDialog();
                    // Code 201 gets a fixed suffix; any other failure shows the base message,
                    // followed by the server message when one is given.
                    if (code == 201) {
                        Toast.makeText(mMainActivity, getResources().getString(R.string.qrcode_token_fail)  + ":二维码失效", Toast.LENGTH_SHORT).show();
                    } else if (StringUtil.isNull(message)) {
                        Toast.makeText(mMainActivity, R.string.qrcode_token_fail, Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(mMainActivity, getResources().getString(R.string.qrcode_token_fail) + ":" + message, Toast.LENGTH_SHORT).show();
                    }

                }

                @Override
                public void onSuccess(GetPreAuthInfoByQrcodeTokenInfo rsp) {
                    mMainActivity.hideNetWorkDialog();
                    Intent intent = new Intent();
                    intent.putExtra("qrcodeData", qrcodeData);
                    if (null != rsp) {
                        intent.putExtra("qrcodeTokenInfo", rsp);
                    }
                    intent.setClass(mMainActivity, QrcodeAuthLoginActivity.class);
                    startActivity(intent);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Refreshes unread counts for the grid and the launcher badge. The home dot is hidden first
     * and only shown again by a successful response with a positive combined count; a parent sends
     * the current student's id and gets the student-side totals, other users an empty student id
     * and their own totals.
     */
    private void getAppUnreadList() {
        if(mMainActivity instanceof MainActivityNew){
            ((MainActivityNew)mMainActivity).hidDot(0);
        }
        String namespace = UserInfoByTokenService.getCurrentOrgId(mLogin_object);
        String userId = mLogin_object.getUserId();
        String studentId = "";
        if (UserInfoByTokenService.currentUserIsParent(mLogin_object)) {
            if (UserInfoByTokenService.getCurrentStudent(mLogin_object) != null) {
                studentId = UserInfoByTokenService.getCurrentStudent(mLogin_object).getStudentId();
            }

        }
        final String finalStudentId = studentId;
        // Query parameters are added through params; the request is cached under a fixed key with
        // CacheMode.DEFAULT.
        GetRequest getRequest = OkGo.get("https://www.school-app.example//commonM/CommonTopicUser_queryTopicUserListById.do?");
        getRequest.params("namespace", namespace).params("userId", userId).params("stuId", studentId);
        getRequest.tag(this).cacheKey("CommonTopicUser_queryTopicUserListById").cacheMode(CacheMode.DEFAULT);
        getRequest.execute(new AbstractJsonCallback<AppRecordListEntityRsp>(AppRecordListEntityRsp.class, 1) {
            @Override
            public void onError(Call call, Response response, Exception e) {
                super.onError(call, response, e);
            }

            @Override
            public void onSuccess(AppRecordListEntityRsp rsp, Call call, Response response) {
                LogUtils.d("gaby rsp = " + rsp);
                // A new list is built on each success with the chat entity first, then the server
                // records, and handed to the adapter.
                mUnreadList = new ArrayList<>();
                mUnreadList.add(chatUnreadUnReadEntity);
                int total = 0;
                // The IM unread count is read as a string from preferences and treated as "0" when
                // absent.
                String imUnreadCount = AppSharedPreferences.getInstance(mMainActivity).get("UNREAD_RONGYUN");
                if (TextUtils.isEmpty(imUnreadCount)) {
                    imUnreadCount = "0";
                }
                if (rsp != null && rsp.getData() != null) {
                    // An empty finalStudentId selects the user's own counts; otherwise the extend
                    // counts for the selected student are used.
                    if (TextUtils.isEmpty(finalStudentId)) {
                        total += rsp.getData().getCurrentTotalNum();
                        if (rsp.getData().getCurrentUserRecordList() != null) {
                            mUnreadList.addAll(rsp.getData().getCurrentUserRecordList());
                        }
                    } else {
                        total += rsp.getData().getExtendTotalNum();
                        if (rsp.getData().getExtendUserRecordList() != null) {
                            mUnreadList.addAll(rsp.getData().getExtendUserRecordList());
                        }
                    }
                }
                mAppAdapter.setObject_unreadList(mUnreadList);
                // UNREAD_JPUSH stores the server total when positive and "0" otherwise, and the
                // badge shows that plus the IM count. Example: a total of 3 and a stored IM count
                // of "2" store "3", set the badge to 5 and show the dot; 0 and "0" store "0", set
                // 0 and hide it.
                if (total > 0) {
                    AppSharedPreferences.getInstance(mMainActivity).set("UNREAD_JPUSH", total + "");
                    ShortcutBadger.applyCount(MyApplication.getAppContext(), total + Integer.valueOf(imUnreadCount));
                } else {
                    AppSharedPreferences.getInstance(mMainActivity).set("UNREAD_JPUSH", 0 + "");
                    ShortcutBadger.applyCount(MyApplication.getAppContext(), Integer.valueOf(imUnreadCount));
                }

                if (total + Integer.valueOf(imUnreadCount) > 0) {
                    if(mMainActivity instanceof MainActivityNew){
                       ((MainActivityNew)mMainActivity).showDot(0);
                    }
                } else {
                    if(mMainActivity instanceof MainActivityNew){
                       ((MainActivityNew)mMainActivity).hidDot(0);
                    }
                }

                // Refreshes the grid so every badge reads the new list.
                mAppAdapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * Shows the prompt for a VIP-only module named modle. When the JIAXING flavor's value equals
     * the compared string, it only offers login as parent. A student first has the org's vip
     * config read: an error or empty config gives the login prompt, and the open-membership prompt
     * appears only when the config's vip_s is "1". Other roles go straight to the open-membership
     * prompt.
     */
    public void showVIPDialog(final String modle) {
        if (TextUtils.equals(FlavorEnum.JIAXING.getValue(), "xiaobilin")) {
            showSureCancelDialog(getString(R.string.xtxx), modle + getString(R.string.gnwhyzsjz), getString(R.string.qdl), getString(R.string.qx), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    Intent intent = new Intent(mMainActivity, NewLoginActivity.class);
                    intent.putExtra("ROLE", "parent");
                    startActivity(intent);
                }
            });
            return;
        }
        // Students need the vip_ plus org id config, fetched with no cache so each tap reads it
        // fresh.
        if (mLogin_object.getRole().equals("student")) {
            GetRequest request = OkGo.get("https://www.school-app.example/startM/StartRegisterUser_querySystemConfig.do?");
            request.params("configKey", "vip_" + UserInfoByTokenService.getCurrentOrgId(mLogin_object)).tag(this).cacheMode(CacheMode.NO_CACHE);
            request.execute(new AbstractJsonCallback<SystemConfigRsp>(SystemConfigRsp.class) {
                @Override
                public void onError(Call call, @Nullable Response response, @Nullable Exception e) {
                    super.onError(call, response, e);
                    showSureCancelDialog(getString(R.string.xtxx), modle + getString(R.string.gnwhyzsjz), getString(R.string.qdl), getString(R.string.qx), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            Intent intent = new Intent(mMainActivity, NewLoginActivity.class);
                            intent.putExtra("ROLE", "parent");
                            startActivity(intent);
                        }
                    });
                }

                @Override
                public void onSuccess(SystemConfigRsp rsp, Call call, Response response) {
                    if (rsp != null && !StringUtil.isNull(rsp.getValue())) {
                        VipEntity vipEntity = FastJsonUtil.fromJson(rsp.getValue(), VipEntity.class);
                        if (vipEntity != null) {
                            // When the parsed config is missing or its vip_s is not "1", no dialog
                            // is shown at all.
                            if ("1".equals(vipEntity.getVip_s()) && TextUtils.equals(mLogin_object.getRole(), "student")) {
                                showSureCancelDialog(getString(R.string.xtxx), modle + getString(R.string.gnwhyzs), getString(R.string.kthy), getString(R.string.qx), new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        // Confirming looks up the other_vip_ plus org id config:
                                        // code 204 opens the local VIP screen, other failures show
                                        // a toast, a parsed value whose vip_s is "1" opens the
                                        // order page in the web view, and any other outcome opens
                                        // the local VIP screen.
                                        SystemConfigService.synServiceConfig("other_vip_" + UserInfoByTokenService.getCurrentOrgId(mLogin_object), new ISimpleJsonCallable<SystemConfigRsp>() {
                                            @Override
                                            public void onFailed(int code, String message) {
                                                if (code == 204) {
                                                    //跳local vip界面
                                                    getActivity().runOnUiThread(new Runnable() {
                                                        @Override
                                                        public void run() {
                                                            Intent intent = new Intent(mMainActivity, Wode_VIP_Activity.class);
                                                            startActivity(intent);
                                                        }
                                                    });
                                                } else {
                                                    ToastUtils.showShort(R.string.get_vip_order_url_failed_tips);
                                                }

                                            }

                                            @Override
                                            public void onSuccess(SystemConfigRsp rsp) {
                                                String vipOrderJson = rsp.getValue();
                                                if (!TextUtils.isEmpty(vipOrderJson)) {
                                                    final VipOrderEntity vipOrderEntity = cn.com.obretec.xiaobilin.modules.jiaoyuyun.utils.FastJsonUtil.fromJson(vipOrderJson, cn.com.obretec.xiaobilin.modules.xiaoyuan.model.VipOrderEntity.class);
                                                    if (vipOrderEntity != null) {
                                                        if ("1".equals(vipOrderEntity.getVip_s())) {
                                                            //跳h5
                                                            String accreditUserId = mLogin_object.getUserId();
                                                            StudentBaseInfo currentStudent = UserInfoByTokenService.getCurrentStudent(mLogin_object);
                                                            if (currentStudent != null) {
                                                                accreditUserId = currentStudent.getStudentId();
                                                            }
                                                            userService.getAccreditCode(accreditUserId, new ISimpleJsonCallable<GetAccreditCodeRsp>() {
                                                                @Override
                                                                public void onFailed(int code, String message) {
                                                                    ToastUtils.showShort("获取用户信任码失败");
                                                                }

                                                                @Override
                                                                public void onSuccess(final GetAccreditCodeRsp result) {
                                                                    getActivity().runOnUiThread(new Runnable() {
                                                                        @Override
                                                                        public void run() {
                                                                            // The Referer query parameter of the order URL is
                                                                            // passed as the header value when the page opens
                                                                            // with the accredit code.
                                                                            String header = getURLQueryParameter(vipOrderEntity.getVip_url(), "Referer");
                                                                            goX5WebView(vipOrderEntity.getVip_url(), result.getAccreditCode(), header, false, null);
                                                                        }
                                                                    });
                                                                }
                                                            });
                                                        } else {
                                                            //跳local vip界面
                                                            getActivity().runOnUiThread(new Runnable() {
                                                                @Override
                                                                public void run() {
                                                                    Intent intent = new Intent(mMainActivity, Wode_VIP_Activity.class);
                                                                    startActivity(intent);
                                                                }
                                                            });
                                                        }
                                                    } else {
                                                        getActivity().runOnUiThread(new Runnable() {
                                                            @Override
                                                            public void run() {
                                                                Intent intent = new Intent(mMainActivity, Wode_VIP_Activity.class);
                                                                startActivity(intent);
                                                            }
                                                        });
                                                    }
                                                } else {
                                                    getActivity().runOnUiThread(new Runnable() {
                                                        @Override
                                                        public void run() {
                                                            //跳local vip界面
                                                            Intent intent = new Intent(mMainActivity, Wode_VIP_Activity.class);
                                                            startActivity(intent);
                                                        }
                                                    });
                                                }
                                            }
                                        });
                                    }
                                });
                            }
                        }
                    } else {
                        showSureCancelDialog(getString(R.string.xtxx), modle + getString(R.string.gnwhyzsjz), getString(R.string.qdl), getString(R.string.qx), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                Intent intent = new Intent(mMainActivity, NewLoginActivity.class);
                                intent.putExtra("ROLE", "parent");
                                startActivity(intent);
                            }
                        });
                    }
                }
            });
        } else {
            // Non-student roles reach the same open-membership flow as students, without the vip_
            // config check first.
            showSureCancelDialog(getString(R.string.xtxx), modle + getString(R.string.gnwhyzs), getString(R.string.kthy), getString(R.string.qx), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    SystemConfigService.synServiceConfig("other_vip_" + UserInfoByTokenService.getCurrentOrgId(mLogin_object), new ISimpleJsonCallable<SystemConfigRsp>() {
                        @Override
                        public void onFailed(int code, String message) {
                            if (code == 204) {
                                //跳local vip界面
                                getActivity().runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        Intent intent = new Intent(mMainActivity, Wode_VIP_Activity.class);
                                        startActivity(intent);
                                    }
                                });
                            } else {
                                ToastUtils.showShort(R.string.get_vip_order_url_failed_tips);
                            }

                        }

                        @Override
                        public void onSuccess(SystemConfigRsp rsp) {
                            String vipOrderJson = rsp.getValue();
                            if (!TextUtils.isEmpty(vipOrderJson)) {
                                final VipOrderEntity vipOrderEntity = cn.com.obretec.xiaobilin.modules.jiaoyuyun.utils.FastJsonUtil.fromJson(vipOrderJson, cn.com.obretec.xiaobilin.modules.xiaoyuan.model.VipOrderEntity.class);
                                if (vipOrderEntity != null) {
                                    // vip_s "1" sends the user to the order web page with an
                                    // accredit code for the current student or user; a different
                                    // vip_s, a parse that returns null or an empty value opens the
                                    // local VIP screen instead.
                                    if ("1".equals(vipOrderEntity.getVip_s())) {
                                        //跳h5
                                        String accreditUserId = mLogin_object.getUserId();
                                        StudentBaseInfo currentStudent = UserInfoByTokenService.getCurrentStudent(mLogin_object);
                                        if (currentStudent != null) {
                                            accreditUserId = currentStudent.getStudentId();
                                        }
                                        userService.getAccreditCode(accreditUserId, new ISimpleJsonCallable<GetAccreditCodeRsp>() {
                                            @Override
                                            public void onFailed(int code, String message) {
                                                ToastUtils.showShort("获取用户信任码失败");
                                            }

                                            @Override
                                            public void onSuccess(final GetAccreditCodeRsp result) {
                                                getActivity().runOnUiThread(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        String header = getURLQueryParameter(vipOrderEntity.getVip_url(), "Referer");
                                                        goX5WebView(vipOrderEntity.getVip_url(), result.getAccreditCode(), header, false, null);
                                                    }
                                                });
                                            }
                                        });
                                    } else {
                                        //跳local vip界面
                                        getActivity().runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                Intent intent = new Intent(mMainActivity, Wode_VIP_Activity.class);
                                                startActivity(intent);
                                            }
                                        });
                                    }
                                } else {
                                    getActivity().runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            Intent intent = new Intent(mMainActivity, Wode_VIP_Activity.class);
                                            startActivity(intent);
                                        }
                                    });
                                }
                            } else {
                                getActivity().runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        //跳local vip界面
                                        Intent intent = new Intent(mMainActivity, Wode_VIP_Activity.class);
                                        startActivity(intent);
                                    }
                                });
                            }
                        }
                    });
                }
            });
        }
    }

    /**
     * Returns true when the user may use VIP-only modules: teachers, class advisers and admins
     * always; otherwise only a current student marked free ("y") or VIP ("y" or "Y"). No current
     * student means false. Example: a parent whose student has isFree "n" and isVip "Y" gets true.
     */
    private boolean getVip() {
        StudentBaseInfo student = UserInfoByTokenService.getCurrentStudent(mLogin_object);
        if (TextUtils.equals(mLogin_object.getRole(), "teacher") || TextUtils.equals(mLogin_object.getRole(), "classAdviser") || TextUtils.equals(mLogin_object.getRole(), "admin")) {
            return true;
        } else if (student == null) {
            return false;
        } else {
            if (TextUtils.equals(student.getIsFree(), "y")) {
                return true;
            }
            if (TextUtils.equals(student.getIsVip(), "y") || "Y".equals(student.getIsVip())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Reloads the grid when an app edit finishes; as a sticky subscriber it also receives the last
     * such event when the fragment registers.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onFinishEditAppEvent(Event_FinishEditApp event_FinishEditApp) {
        getMyAppList();
    }


    /**
     * Reloads unread counts only when the event reports success.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onRefreshEvent(Event_XiaoyuanRefreshUnRead event_refresh) {
        if (event_refresh.isSuccess()) {
            getAppUnreadList();
        }
    }


    /**
     * Reruns the whole initData pass: user, title and every section are reloaded.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUpdateXiaoyuanFragment(Event_UpdateXiaoyuanFragment event) {
        initData();
    }

    /**
     * For the my-component refresh type, calls refreshIndexMainBus inside the loaded component
     * page instead of reloading the URL; exceptions from the call are printed.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRefreshWebContent(EventRefreshWebContent contentEvent) {
        if (V2Constants.EVENT_REFRESH_MY_COMPONENT.equals(contentEvent.getWebType())) {
            if (null != myComponentWebView) {
                try {
                    myComponentWebView.evaluateJavascript("javascript:refreshIndexMainBus()",null);
                    LogUtils.i("js call onRefreshWebContent--->javascript:refreshIndexMainBus() finish");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * --------------------------------------我的组件-------------------------------
     */

    private void getMyComponentList() {
        // Loads the first my-component entry and shows it in the web view; a failure or empty list
        // shows the no-data state, and tapping that area calls this again.
        QueryIndexMainBusRequest request = new QueryIndexMainBusRequest();
        request.send(V2Constants.GET_MY_COMPONENT_TYPE, new ISimpleJsonCallable<QueryAllMainBusRsp>() {
            @Override
            public void onFailed(int code, String message) {
                processShowMyComponentView("1");
            }

            @Override
            public void onSuccess(QueryAllMainBusRsp rsp) {
                if (null == rsp || null == rsp.getLists() || rsp.getLists().isEmpty()) {
                    processShowMyComponentView("1");
                    return;
                }
                // Stored before processShowMyComponentView runs so the more button reflects the
                // new entry.
                myComponentObj = rsp.getLists().get(0);
                processShowMyComponentView("0");
                myComponentWebView.loadUrl(myComponentObj.getUrl());
            }
        });
    }

    /**
     * States "1" (no data) and "2" (page error) look the same: web view hidden, no-data area
     * shown; any other value shows the web view. The more button depends only on whether
     * myComponentObj has a manager URL, so it stays visible after a later failure if an earlier
     * load succeeded.
     */
    private void processShowMyComponentView(String type) {
        if ("1".equals(type)) {
            //无数据
            myComponentWebView.setVisibility(View.GONE);
            myComponentNoDataRl.setVisibility(View.VISIBLE);
        } else if ("2".equals(type)) {
            //网页加载失败
            myComponentWebView.setVisibility(View.GONE);
            myComponentNoDataRl.setVisibility(View.VISIBLE);
        } else {
            //正常步骤
            myComponentNoDataRl.setVisibility(View.GONE);
            myComponentWebView.setVisibility(View.VISIBLE);
        }

        if (null != myComponentObj
                && !StringUtil.isNull(myComponentObj.getManagerUrl())) {
            myComponentMoreTv.setVisibility(View.VISIBLE);
        } else {
            myComponentMoreTv.setVisibility(View.GONE);
        }
    }

    /**
     * --------------------------------我的数据------------------------------
     */

    private void getMyDataList() {
        // When the fragment was built without my data, the section is hidden and no request is
        // made.
        if (!this.hasMyData) {
            myDataRootLayout.setVisibility(View.GONE);
            myDataWebView.setVisibility(View.GONE);
            return;
        }
        myDataRootLayout.setVisibility(View.VISIBLE);
        QueryIndexMainBusRequest request = new QueryIndexMainBusRequest();
        request.send(V2Constants.GET_MY_DATA_TYPE, new ISimpleJsonCallable<QueryAllMainBusRsp>() {
            @Override
            public void onFailed(int code, String message) {
                processShowMyDataView("2");
            }

            @Override
            public void onSuccess(QueryAllMainBusRsp rsp) {
                if (null == rsp || null == rsp.getLists() || rsp.getLists().isEmpty()) {
                    processShowMyDataView("1");
                    return;
                }
                // The view switches to its page state before myDataObj is stored, and the URL is
                // loaded last.
                processShowMyDataView("0");
                myDataObj = rsp.getLists().get(0);
                myDataWebView.loadUrl(myDataObj.getUrl());
            }
        });
    }

    /**
     * Same three states as the component section, but the section root is also resized: wrap
     * content while the no-data area shows, and screen height minus 126 dp while the page shows.
     * Example: if the screen reports 2000 px and dip2px returns 378 for 126 dp, the section is
     * 1622 px tall.
     */
    private void processShowMyDataView(String type) {
        if ("1".equals(type)) {
            //无数据
            myDataWebView.setVisibility(View.GONE);
            myDataNoDataRl.setVisibility(View.VISIBLE);
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) myDataRootLayout.getLayoutParams();
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            myDataRootLayout.setLayoutParams(layoutParams);
        } else if ("2".equals(type)) {
            //网页加载失败
            myDataWebView.setVisibility(View.GONE);
            myDataNoDataRl.setVisibility(View.VISIBLE);
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) myDataRootLayout.getLayoutParams();
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            myDataRootLayout.setLayoutParams(layoutParams);
        } else {
            //正常步骤
            myDataNoDataRl.setVisibility(View.GONE);
            myDataWebView.setVisibility(View.VISIBLE);
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) myDataRootLayout.getLayoutParams();
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            layoutParams.height = ScreenUtils.getScreenHeight(getContext()) - DensityUtil.dip2px(getContext(), 126);
            myDataRootLayout.setLayoutParams(layoutParams);
        }
    }

    /**
     * ------------------------------------专属推荐------------------------------
     */

    private OnSomeViewClickListener newsItemClickListener = new OnSomeViewClickListener() {
        // Opens a tapped news item with the news column's app URL and the item's id as document
        // id; any exception, for example when no news type has been stored yet, is swallowed and
        // the tap does nothing.
        @Override
        public void onItemClick(View view, int position) {
            try {
                ActivityDetailInfo detailInfo = newsInfoAdapter.getList().get(position);
                String processUrl = newsTypeInfo.getAppUrl();
                String documentId = detailInfo.getId();
                processGoNewsDetailWeb(processUrl, documentId);
            } catch (Exception e) {

            }
        }
    };

    /**
     * Fills one recommendation section chosen by the response type: a non-empty list shows the
     * section, creating its adapter on first use and refilling it afterwards, while an empty list
     * hides it. Being synchronized, calls on this fragment fill sections one at a time.
     */
    private synchronized void processActivityDetailShow(GetActivityDetailRsp rsp) {
        switch (rsp.getType()) {
            case V2Constants.COLUMN_TYPE_LEARNING:
                if (null != rsp && null != rsp.getData() && !rsp.getData().isEmpty()) {
                    learningRl.setVisibility(View.VISIBLE);
                    if (null == learningDynamicsAdapter) {
                        learningDynamicsAdapter = new LearningDynamicsAdapter(rsp.getData(), getContext());
                        learningRecyclerView.setAdapter(learningDynamicsAdapter);
                    } else {
                        learningDynamicsAdapter.clear();
                        learningDynamicsAdapter.addAll(rsp.getData());
                        learningDynamicsAdapter.notifyDataSetChanged();
                    }
                } else {
                    learningRl.setVisibility(View.GONE);
                }
                break;
            case V2Constants.COLUMN_TYPE_WEEK_PER:
                if (null != rsp && null != rsp.getData() && !rsp.getData().isEmpty()) {
                    weekPerRl.setVisibility(View.VISIBLE);
                    if (null == weekPerformanceAdapter) {
                        weekPerformanceAdapter = new WeekPerformanceAdapter(rsp.getData(), getContext());
                        weekPerRecyclerView.setAdapter(weekPerformanceAdapter);
                    } else {
                        weekPerformanceAdapter.clear();
                        weekPerformanceAdapter.addAll(rsp.getData());
                        weekPerformanceAdapter.notifyDataSetChanged();
                    }
                } else {
                    weekPerRl.setVisibility(View.GONE);
                }
                break;
            case V2Constants.COLUMN_TYPE_NEWS:
                if (null != rsp && null != rsp.getData() && !rsp.getData().isEmpty()) {
                    newsRl.setVisibility(View.VISIBLE);
                    if (null == newsInfoAdapter) {
                        newsInfoAdapter = new NewsInfoAdapter(rsp.getData(), getContext());
                        newsRecyclerView.setAdapter(newsInfoAdapter);

                        // The news click listener is attached only when the adapter is first
                        // created; later refills keep the same adapter and listener.
                        newsInfoAdapter.setOnSomeViewClickListener(newsItemClickListener);
                    } else {
                        newsInfoAdapter.clear();
                        newsInfoAdapter.addAll(rsp.getData());
                        newsInfoAdapter.notifyDataSetChanged();
                    }
                } else {
                    newsRl.setVisibility(View.GONE);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Loads the column types for the organization and requests details for each type that has both
     * a caId and a type.
     */
    private void getColumnDataList() {
        GetActivityTypeRequest request = new GetActivityTypeRequest();
        request.send(UserInfoByTokenService.getCurrentOrgId(mLogin_object), new ISimpleJsonCallable<GetActivityTypeRsp>() {
            @Override
            public void onFailed(int code, String message) {
                VLogger.i("getColumnDataList-->fail-->code = " + code + ", msg = " + message);
            }

            @Override
            public void onSuccess(GetActivityTypeRsp result) {
                VLogger.i("getColumnDataList-->rsp = " + result.toString());
                if (null == result || null == result.getData() || result.getData().isEmpty()) {
                    return;
                }
                for (ActivityTypeInfo activityTypeInfo : result.getData()) {
                    if (TextUtils.isEmpty(activityTypeInfo.getCaId()) || null == activityTypeInfo.getType()) {
                        continue;
                    }
                    processGetActivityDetailData(activityTypeInfo);
                }
            }
        });
    }

    /**
     * Decides whether a column is loaded: news always, learning and week-performance only for
     * students and parents; a detailType left at 0 means skip. Example: a teacher receiving a
     * week-performance column only logs it and sends nothing.
     */
    private void processGetActivityDetailData(ActivityTypeInfo activityTypeInfo) {
        int detailType = 0;
        // 3: 新闻资讯, 1/2: 仅学生和家长加载
        if (V2Constants.COLUMN_TYPE_NEWS == activityTypeInfo.getType()) {
            detailType = V2Constants.COLUMN_TYPE_NEWS;
            // The news type is stored before its details load, and the more button is shown only
            // when that type has an app URL.
            newsTypeInfo = activityTypeInfo;
            if (TextUtils.isEmpty(activityTypeInfo.getAppUrl())) {
                newsMoreTv.setVisibility(View.GONE);
            } else {
                newsMoreTv.setVisibility(View.VISIBLE);
            }
        } else if ((V2Constants.COLUMN_TYPE_LEARNING == activityTypeInfo.getType()
                || V2Constants.COLUMN_TYPE_WEEK_PER == activityTypeInfo.getType())) {
            if (TextUtils.equals(mLogin_object.getRole(), "student")
                    || TextUtils.equals(mLogin_object.getRole(), "parent")) {
                detailType = activityTypeInfo.getType();
            }
        }
        if (0 == detailType) {
            VLogger.i("processGetActivityDetailData--->no need load type...." + activityTypeInfo.getType());
            return;
        }
        // finalDetailType travels with the request; processActivityDetailShow later picks the
        // section from the response's type.
        int finalDetailType = detailType;

        GetActivityDetailReq req = new GetActivityDetailReq();
        req.setActivityId(activityTypeInfo.getCaId());
        req.setOrgId(UserInfoByTokenService.getCurrentOrgId(mLogin_object));
        req.setPlatform("android");
        req.setUserId(mLogin_object.getUserId());
        // Parents send the current student's id; other users send no student id.
        if (UserInfoByTokenService.currentUserIsParent(mLogin_object)) {
            StudentBaseInfo currentStudent = UserInfoByTokenService.getCurrentStudent(mLogin_object);
            if (null != currentStudent) {
                req.setStuId(currentStudent.getStudentId());
            }
        }
        GetActivityDetailRequest request = new GetActivityDetailRequest();
        request.send(req, finalDetailType, new ISimpleJsonCallable<GetActivityDetailRsp>() {
            @Override
            public void onFailed(int code, String message) {
                VLogger.i("processGetActivityDetailData-->fail-->code = " + code + ", msg = " + message);
            }

            @Override
            public void onSuccess(GetActivityDetailRsp result) {
                VLogger.i("processGetActivityDetailData-->rsp-->" + result.toString());
                // A failure while filling a section is swallowed, leaving that section as it was.
                try {
                    processActivityDetailShow(result);
                } catch (Exception e) {

                }
            }
        });
    }

    /**
     * Opens a news page: fetches an accredit code, then on the UI thread builds an app record with
     * the given URL, no nav bar and, when given, the document id, and passes it to dealAppInfoData
     * with direction "1". The network dialog is hidden on both outcomes.
     */
    private void processGoNewsDetailWeb(final String processUrl, final String documentId) {
        mMainActivity.showNetWorkDialog();
        String accreditUserId = mLogin_object.getUserId();
        StudentBaseInfo currentStudent = UserInfoByTokenService.getCurrentStudent(mLogin_object);
        if (currentStudent != null) {
            accreditUserId = currentStudent.getStudentId();
        }
        userService.getAccreditCode(accreditUserId, new ISimpleJsonCallable<GetAccreditCodeRsp>() {
            @Override
            public void onFailed(int code, String message) {
                ToastUtils.showShort("获取用户信任码失败");
                mMainActivity.hideNetWorkDialog();
            }

            @Override
            public void onSuccess(final GetAccreditCodeRsp result) {
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Model_FX_App appList = new Model_FX_App();
                        appList.setUrl(processUrl);
                        appList.setAccredit_code(result.getAccreditCode());
                        appList.setAppName("新闻资讯");
                        appList.setHasNav("n");
                        if (!TextUtils.isEmpty(documentId)) {
                            appList.setDocumentId(documentId);
                        }
                        dealAppInfoData(appList, "1");
                        mMainActivity.hideNetWorkDialog();
                    }
                });
            }
        });
    }

    /**
     * ---------------------------------------消息中心---------------------
     */
    private void checkThenInitMyNoticeList() {
        // Reads the message-center settings from the first notice-type entry; when the entry has
        // no extendInfo, or any of message URL, gateway URL, app id or app secret is empty, the
        // notice strip is left untouched.
        QueryAllMainBusRequest request = new QueryAllMainBusRequest();
        request.send(V2Constants.GET_NOTICE_TYPE, new ISimpleJsonCallable<QueryAllMainBusRsp>() {
            @Override
            public void onFailed(int code, String message) {
                LogUtils.i("checkThenInitMyNoticeList QueryAllMainBusRequest error:"+ code + " ,msg:" + message);
            }

            @Override
            public void onSuccess(QueryAllMainBusRsp rsp) {
                if (null == rsp || null == rsp.getLists() || rsp.getLists().isEmpty()) {
                    return;
                }
                QueryAllMainBusInfo mainBusInfo = rsp.getLists().get(0);
                if (null == mainBusInfo.getExtendInfo()) {
                    return;
                }
                MsgNoticeUrlInfo msgNoticeUrlInfo = new MsgNoticeUrlInfo();
                msgNoticeUrlInfo.setMsg_url(mainBusInfo.getExtendInfo().getMsgUrl());
                msgNoticeUrlInfo.setApp_id(mainBusInfo.getExtendInfo().getAppId());
                msgNoticeUrlInfo.setApp_secret(mainBusInfo.getExtendInfo().getAppSecret());
                msgNoticeUrlInfo.setEco_gateway_url(mainBusInfo.getExtendInfo().getEcoGatewayUrl());
                msgNoticeUrlInfo.setIs_vip(mainBusInfo.getExtendInfo().getXblVip());
                LogUtils.i("checkThenInitMyNoticeList getConfig msgNoticeUrlInfo...." + msgNoticeUrlInfo.getMsg_url());
                // 传递值是否符合标准
                if (StringUtils.isEmpty(msgNoticeUrlInfo.getMsg_url()) || StringUtils.isEmpty(msgNoticeUrlInfo.getEco_gateway_url()) || StringUtils.isEmpty(msgNoticeUrlInfo.getApp_id()) || StringUtils.isEmpty(msgNoticeUrlInfo.getApp_secret())) {
                    return;
                }
                processBeforeInitMyNoticeData(msgNoticeUrlInfo);
            }
        });
    }

    /**
     * Stores the settings for later taps, fetches an accredit code for the current student or
     * user, then posts it with the client id and secret as a client_credentials form to the
     * gateway's token endpoint. A token error still shows the strip through
     * processInitMyNoticeData(null).
     */
    private void processBeforeInitMyNoticeData(final MsgNoticeUrlInfo msgNoticeUrlInfo) {
        this.msgNoticeUrlInfo = msgNoticeUrlInfo;
        String tempUserId = mLogin_object.getUserId();
        final StudentBaseInfo currentStudent = UserInfoByTokenService.getCurrentStudent(mLogin_object);
        if (null != currentStudent) {
            tempUserId = currentStudent.getStudentId();
        }
        final String userId = tempUserId;
        // 调用授权码接口
        userService.getAccreditCode(tempUserId, new ISimpleJsonCallable<GetAccreditCodeRsp>() {
            @Override
            public void onFailed(int code, String message) {
                ToastUtils.showShort("获取用户信任码失败");
            }

            @Override
            public void onSuccess(GetAccreditCodeRsp rsp) {
                String accreditCode = rsp.getAccreditCode();
                String getAccessTokenUrl;
                // The path is joined with exactly one slash: a gateway ending in "/" gets the path
                // without a leading slash, otherwise one is added. The null branch is not reached
                // from checkThenInitMyNoticeList, which already requires a non-empty gateway.
                if (null != msgNoticeUrlInfo.getEco_gateway_url()) {
                    if (msgNoticeUrlInfo.getEco_gateway_url().endsWith("/")) {
                        getAccessTokenUrl = msgNoticeUrlInfo.getEco_gateway_url() + "openapi-uc/oauth/token";
                    } else {
                        getAccessTokenUrl = msgNoticeUrlInfo.getEco_gateway_url() + "/openapi-uc/oauth/token";
                    }
                } else {
                    getAccessTokenUrl = msgNoticeUrlInfo.getEco_gateway_url() + "openapi-uc/oauth/token";
                }
                GetMsgCenterTokenReq getMsgCenterTokenReq = new GetMsgCenterTokenReq();
                getMsgCenterTokenReq.setAccredit_code(accreditCode);
                getMsgCenterTokenReq.setClient_id(msgNoticeUrlInfo.getApp_id());
                getMsgCenterTokenReq.setClient_secret(msgNoticeUrlInfo.getApp_secret());
                getMsgCenterTokenReq.setGrant_type("client_credentials");
                PostRequest postRequest = OkGo.post(getAccessTokenUrl);
                postRequest.headers("content-type", "application/x-www-form-urlencoded;");
                postRequest.params("accredit_code", getMsgCenterTokenReq.getAccredit_code())
                        .params("grant_type", getMsgCenterTokenReq.getGrant_type())
                        .params("client_id", getMsgCenterTokenReq.getClient_id())
                        .params("client_secret", getMsgCenterTokenReq.getClient_secret())
                        .cacheKey("msgcenter_getAccessToken").cacheMode(CacheMode.DEFAULT);
                postRequest.execute(new AbstractJsonCallback<MsgCenterToken>(MsgCenterToken.class, 1) {
                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                        LogUtils.i("processBeforeInitMyNoticeData MsgCenterToken error:" + e + " ,response:" + response);
                        processInitMyNoticeData(null);
                    }

                    @Override
                    public void onSuccess(MsgCenterToken msgCenterToken, Call call, Response response) {
                        LogUtils.i("processBeforeInitMyNoticeData MsgCenterToken success");
                        MyNoticeUserToken myNoticeUserToken = new MyNoticeUserToken();
                        myNoticeUserToken.setAccessToken(msgCenterToken.getAccess_token());
                        // The user id is the one the accredit code was requested for, the current
                        // student's when there is one.
                        myNoticeUserToken.setUserId(userId);
                        processInitMyNoticeData(myNoticeUserToken);
                    }
                });
            }
        });

    }

    /**
     * Numeric ids get a fixed prefix and others pass through unchanged; for example "12345"
     * becomes the prefix followed by "12345", while an id containing letters is returned as is.
     */
    private String getECOIdFromXBL(String xblUserId) {
        if (StringUtils.isNumeric(xblUserId)) {
            return "CJTWBS1" + xblUserId;
        }
        return xblUserId;
    }

    /**
     * Queries the first 50 notices with the given token and shows them in the strip. A missing
     * token or user id shows the strip with whatever list is held, which is empty on first load,
     * so the no-notice tip appears.
     */
    private void processInitMyNoticeData(MyNoticeUserToken myNoticeUserToken) {
        if (null == myNoticeUserToken || StringUtils.isEmpty(myNoticeUserToken.getAccessToken()) || StringUtils.isEmpty(myNoticeUserToken.getUserId())) {
            showMyNoticeListDataView(false);
            return;
        }
        this.myNoticeUserToken = myNoticeUserToken;
        String selectNoticeListUrl;
        // Built with the same single-slash rule as the token URL.
        if (null != msgNoticeUrlInfo.getEco_gateway_url()) {
            if (msgNoticeUrlInfo.getEco_gateway_url().endsWith("/")) {
                selectNoticeListUrl = msgNoticeUrlInfo.getEco_gateway_url() + "message-hub/notice/selectNoticeList";
            } else {
                selectNoticeListUrl = msgNoticeUrlInfo.getEco_gateway_url() + "/message-hub/notice/selectNoticeList";
            }
        } else {
            selectNoticeListUrl = msgNoticeUrlInfo.getEco_gateway_url() + "message-hub/notice/selectNoticeList";
        }
        LogUtils.i("processInitMyNoticeData selectNoticeList--->url:" + selectNoticeListUrl);
        GetMyNoticeReq getMyNoticeReq = new GetMyNoticeReq();
        // Page 1 with 50 per page is the only page requested, so the unread filter below only ever
        // sees those 50 items.
        getMyNoticeReq.setPageNo(1);
        getMyNoticeReq.setNumPerPage(50);
        getMyNoticeReq.setMessagetype(1);
        getMyNoticeReq.setStatus("1");
        getMyNoticeReq.setIsTopSort("0");
        LogUtils.i("processInitMyNoticeData selectNoticeList--->req:" + getMyNoticeReq);
        PostRequest postRequest = OkGo.post(selectNoticeListUrl);
        // Headers carry the account id from getECOIdFromXBL, the access token and the current org
        // and tenant ids; the request object is sent as a JSON body.
        postRequest.headers("X-User-Account", getECOIdFromXBL(myNoticeUserToken.getUserId()));
        postRequest.headers("Access-Token", myNoticeUserToken.getAccessToken());
        postRequest.headers("Current-Org-Id", UserInfoByTokenService.getCurrentOrgId(mLogin_object));
        postRequest.headers("Tenant-Id", UserInfoByTokenService.getCurrentTenantId(mLogin_object));
        postRequest.upJson(FastJsonUtil.toJson(getMyNoticeReq)).cacheKey("selectNoticeList").cacheMode(CacheMode.DEFAULT);
        postRequest.execute(new AbstractJsonCallback<MyNoticeResponse>(MyNoticeResponse.class, 1) {
            @Override
            public void onError(Call call, Response response, Exception e) {
                super.onError(call, response, e);
                LogUtils.i("processInitMyNoticeData selectNoticeList error:" + e + " ,response:" + response);
                showMyNoticeListDataView(false);
            }

            @Override
            public void onSuccess(MyNoticeResponse myNoticeResponse, Call call, Response response) {
                LogUtils.i("processInitMyNoticeData selectNoticeList success:" + myNoticeResponse);
                if (null == myNoticeInfoList) {
                    myNoticeInfoList = new ArrayList<>();
                }
                // The list is cleared on every success, so a response without page info empties
                // the strip.
                myNoticeInfoList.clear();
                if (null != myNoticeResponse && null != myNoticeResponse.getPageInfo() && null != myNoticeResponse.getPageInfo().getList()) {
                    List<MyNoticeItem> mTempTenNoticeInfoList = new ArrayList<>();
                    List<MyNoticeItem> mTempUnReadNoticeInfoList = new ArrayList<>();
                    for (int index = 0; index < myNoticeResponse.getPageInfo().getList().size(); index++) {
                        MyNoticeItem myNoticeItem = myNoticeResponse.getPageInfo().getList().get(index);
                        // Collects the first ten items and, separately, every unread one. Example:
                        // 30 items with 3 unread show just those 3; 30 items with none unread show
                        // the first 10.
                        if (index < 10) {
                            mTempTenNoticeInfoList.add(myNoticeItem);
                        }
                        if (null != myNoticeItem.getNotice() && V2Constants.NOTICE_UN_READ.equals(myNoticeItem.getNotice().getHasRead())) {
                            mTempUnReadNoticeInfoList.add(myNoticeItem);
                        }
                    }
                    if (!mTempUnReadNoticeInfoList.isEmpty()) {
                        myNoticeInfoList.addAll(mTempUnReadNoticeInfoList);
                    } else {
                        myNoticeInfoList.addAll(mTempTenNoticeInfoList);
                    }
                }
                showMyNoticeListDataView(true);
            }
        });
    }

    /**
     * Opens the message page without a nav bar, passing the accredit code and, when given, the
     * messageId extra; a failure to start is printed.
     */
    private void goMyNoticeWeb(String url, String code, String messageId) {
        try {
            Intent appIntent = new Intent(getContext(), X5WebView_Activity.class);
            appIntent.putExtra("URL", url);
            appIntent.putExtra("HEADER", "n");
            appIntent.putExtra("accredit_code", code);
            if (!StringUtils.isEmpty(messageId)) {
                appIntent.putExtra("messageId", messageId);
            }
            startActivity(appIntent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Stops any pending rotation and restarts from index 0. An empty list shows the no-notice tip,
     * one notice is shown statically with its date, and two or more start the five-second
     * rotation.
     */
    private void showMyNoticeListDataView(boolean hasData) {
        noticeSwitchHandler.removeMessages(0);
        curNoticeIndex = 0;
        noticeLayout.setVisibility(View.VISIBLE);
        if (CollectionUtils.isEmpty(myNoticeInfoList)) {
            noticeTextSwitcher.setText("暂无通知");
            noticeTextSwitcher.setVisibility(View.GONE);
            noMsgTipTv.setText("暂无通知");
            noMsgTipTv.setVisibility(View.VISIBLE);
        } else {
            noMsgTipTv.setVisibility(View.GONE);
            noticeTextSwitcher.setVisibility(View.VISIBLE);
            if (myNoticeInfoList.size() == 1) {
                noticeTextSwitcher.setText(myNoticeInfoList.get(0).getNotice().getTitle());
                // createtime is wrapped in a Date here; the rotation passes it straight to format,
                // which also accepts a Number as epoch milliseconds.
                noticeTimeTv.setText("" + noticeTimeSdf.format(new Date(myNoticeInfoList.get(0).getNotice().getCreatetime())));
            } else {
                startAutoSwitchNoticeContent();
            }
        }
    }

    /**
     * Shows the notice at curNoticeIndex and schedules the next switch in 5000 ms; each handled
     * message calls back here, so the rotation keeps going until removeMessages clears it.
     */
    private void startAutoSwitchNoticeContent() {
        noticeTimeTv.setText("" + noticeTimeSdf.format(myNoticeInfoList.get(curNoticeIndex).getNotice().getCreatetime()));
        noticeTextSwitcher.setText(myNoticeInfoList.get(curNoticeIndex).getNotice().getTitle());
        noticeSwitchHandler.sendEmptyMessageDelayed(0, 5000);
    }

    /**
     * Advances the index with wrap-around, for example with three notices 0, 1, 2, then back to 0,
     * and shows the next notice.
     */
    private Handler noticeSwitchHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            curNoticeIndex++;
            if (curNoticeIndex >= myNoticeInfoList.size()) {
                curNoticeIndex = 0;
            }
            startAutoSwitchNoticeContent();
        }
    };

    /**
     * Opens the message page for the tapped notice; nothing happens until notice settings with a
     * message URL are stored. The VIP check mirrors the grid: a notice config flagged "1" sends
     * users for whom getVip is false to showVIPDialog. The message id is sent only when the index
     * falls inside the list.
     */
    private void processClickGoMyNoticeWeb(int curNoticeIndex) {
        LogUtils.i("processGoMyNoticeWeb--->msgNoticeUrlInfo:" + (msgNoticeUrlInfo != null ? msgNoticeUrlInfo.getMsg_url() : null));
        if (null == msgNoticeUrlInfo || StringUtils.isEmpty(msgNoticeUrlInfo.getMsg_url())) {
            return;
        }
        //判断VIP
        String temIsVip = !TextUtils.isEmpty(msgNoticeUrlInfo.getIs_vip()) && TextUtils.equals("1", msgNoticeUrlInfo.getIs_vip()) ? "y" : "n";
        String isVip = TextUtils.equals(mLogin_object.getRole(), "teacher") || TextUtils.equals(mLogin_object.getRole(), "classAdviser")
                || TextUtils.equals(mLogin_object.getRole(), "admin") ? "n" : temIsVip;
        if (TextUtils.equals("y", isVip)) {
            String isVipStudent = TextUtils.equals("y", !getVip() ? "y" : "n") ? "y" : "n";
            if (TextUtils.equals("y", isVipStudent)) {
                showVIPDialog("消息中心");
                return;
            }
        }
        String tempMessageId = null;

        if (-1 != curNoticeIndex && CollectionUtils.isNotEmpty(myNoticeInfoList) && curNoticeIndex <= myNoticeInfoList.size() - 1 && null != myNoticeInfoList.get(curNoticeIndex)) {
            tempMessageId = myNoticeInfoList.get(curNoticeIndex).getNotice().getMessageid();
        }
        final String messageId = tempMessageId;
        String accreditUserId = mLogin_object.getUserId();
        StudentBaseInfo currentStudent = UserInfoByTokenService.getCurrentStudent(mLogin_object);
        if (null != currentStudent) {
            accreditUserId = currentStudent.getStudentId();
        }
        // A failed code lookup shows a toast and opens nothing.
        userService.getAccreditCode(accreditUserId, new ISimpleJsonCallable<GetAccreditCodeRsp>() {
            @Override
            public void onFailed(int code, String message) {
                ToastUtils.showShort("获取用户信任码失败");
            }

            @Override
            public void onSuccess(GetAccreditCodeRsp rsp) {
                goMyNoticeWeb(msgNoticeUrlInfo.getMsg_url(), rsp.getAccreditCode(), messageId);
            }
        });
    }
}
