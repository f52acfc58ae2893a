/*
 * Shows a pull-to-refresh, sectioned list of apps fetched from the server for the logged-in user,
 * and routes each tapped app to the right screen. initData reads the stored login, then
 * loadAppList refills the shared sections list that the inner yunAppAdapter draws. The adapter's
 * button click goes back through the listener set in initEvent, which switches on the item's type
 * to a bind-check request, a native module or an app-detail query. Those requests end by starting
 * a binding screen, an installed app, a download prompt, a pay page or a web page. Sticky EventBus
 * events for payment, credit exchange and binding reload the list once the view exists.
 */
package cn.com.obretec.xiaobilin.fragments.thirdFragment;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import androidx.annotation.Nullable;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.obretec.xiaobilin.MyApplication;
import cn.com.obretec.xiaobilin.R;
import cn.com.obretec.xiaobilin.modules.web.X5WebView_Activity;
import cn.com.obretec.xiaobilin.modules.faxian.view.FaxianAppInfoActivity;
import cn.com.obretec.xiaobilin.activitys.faxianActivitys.Faxian_bang_jiaoyuyun_Activity;
import cn.com.obretec.xiaobilin.modules.web.Faxian_happy_Activity;
import cn.com.obretec.xiaobilin.modules.web.Faxian_jiaoyuyun_Activity;
import cn.com.obretec.xiaobilin.callBacks.DialogCallback;
import cn.com.obretec.xiaobilin.callBacks.JsonCallback;
import cn.com.obretec.xiaobilin.events.Event_AppInfo_WeixinPayWithInfo;
import cn.com.obretec.xiaobilin.events.Event_ChangeCredit;
import cn.com.obretec.xiaobilin.events.Event_Faxian_BangJiaoyuyun;
import cn.com.obretec.xiaobilin.events.Event_LocalActivity_WeixinPay;
import cn.com.obretec.xiaobilin.events.Event_ZhiFuBaoPay;
import cn.com.obretec.xiaobilin.base.BaseFragment;
import cn.com.obretec.xiaobilin.interfaces.RecycleViewItemListener;
import cn.com.obretec.xiaobilin.models.Applist_Object;
import cn.com.obretec.xiaobilin.models.CheckUser_Object;
import cn.com.obretec.xiaobilin.models.Objcet_Faxian_AppInfo;
import cn.com.obretec.xiaobilin.models.Object_Login;
import cn.com.obretec.xiaobilin.views.mvp.widgets.DivItemDecoration;
import cn.com.obretec.xiaobilin.utils.ApkUtils;
import cn.com.obretec.xiaobilin.utils.AppSharedPreferences;
import cn.com.obretec.xiaobilin.utils.StringUtils;
import cn.com.obretec.xiaobilin.utils.Urls;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.request.GetRequest;
import com.malinskiy.superrecyclerview.SuperRecyclerView;
import com.truizlop.sectionedrecyclerview.SectionedRecyclerViewAdapter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

//发现页
public class ThirdFragment extends BaseFragment {
    /**
     * Built in initView; the event handlers test it for null to tell whether the view hierarchy
     * exists yet.
     */
    private SuperRecyclerView recyclerView;
    /**
     * Shared between the fragment and the inner adapter, which reads it directly for section
     * counts, item counts and binding, so any change must be followed by notifyDataSetChanged.
     */
    private List<Applist_Object> sections = new ArrayList<>();
    /**
     * Created once in initView and reused; its item listener is attached later in initEvent.
     */
    private yunAppAdapter adapter;
    /**
     * Starts false and is set true only after initView's own lazyLoad call, so the first real load
     * happens on a later lazyLoad call; lazyLoad resets it to false so events and listeners are
     * wired only once.
     */
    private boolean needsLoad;
    /**
     * Parsed from the "Login" preference in initData; every request URL reads namespace and userId
     * from it, so initData must run before any request is built.
     */
    private Object_Login mLogin_object;

    /**
     * Only fragments made through this factory are subscribed to EventBus; because the handlers
     * are sticky, any stored events arrive during register, before initView, which is why each
     * handler checks recyclerView for null.
     */
    public static ThirdFragment instance() {
        ThirdFragment fragment = new ThirdFragment();
        EventBus.getDefault().register(fragment);
        return fragment;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unsubscribes to match the registration done in instance(), so events are no longer
        // delivered to a destroyed fragment.
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void lazyLoad() {
        // Both the pending-load flag and the visibility flag must hold; for example, an invisible
        // fragment with needsLoad true stays untouched until a later call finds it visible.
        if (!needsLoad || !isVisible)
            return;
        initEvent();
        initData();
        // Cleared only after initEvent and initData have run, so a second visible call does not
        // register the refresh and item listeners again or start a duplicate request.
        needsLoad = false;
    }

    //微信支付
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onWeixinPayEvent(Event_LocalActivity_WeixinPay messageEvent) {
        // A successful WeChat payment triggers a full reload, which reparses the login and
        // refetches the app list; the null check skips sticky events delivered before initView.
        if (messageEvent.isSuccess() && recyclerView != null) {
            initData();
        }
    }

    //支付宝支付
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onZhiFuBaoPayEvent(Event_ZhiFuBaoPay messageEvent) {
        // Same rule as the WeChat handler: reload only on success and only once the view exists.
        if (messageEvent.isSuccess() && recyclerView != null) {
            initData();
        }
    }

    //免费支付
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onFreePayEvent(Event_AppInfo_WeixinPayWithInfo messageEvent) {
        // The toast uses the event's app name, so the user sees which app was subscribed before
        // the list refreshes.
        if (messageEvent.isSuccess() && recyclerView != null) {
            Toast.makeText(mMainActivity, messageEvent.getName() + " 订阅成功,请打开查看", Toast.LENGTH_LONG).show();
            initData();
        }
    }

    //绑定成功
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onBangJiaoyuyunEvent(Event_Faxian_BangJiaoyuyun event) {
        // Binding success from the binding screen is shown as a toast and followed by a reload so
        // the newly bound app appears.
        if (event.isSuccess() && recyclerView != null) {
            Toast.makeText(mMainActivity, "绑定成功,请打开查看", Toast.LENGTH_LONG).show();
            initData();
        }
    }

    //积分兑换
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onChangeCreditEvent(Event_ChangeCredit event) {
        // A successful credit exchange reloads the list; failures are ignored here.
        if (event.isSuccess() && recyclerView != null) {
            initData();
        }
    }


    @Override
    public View initView() {
        // The layout is inflated with a null parent, so the root's own layout params from XML are
        // not applied against a container.
        View view = View.inflate(mMainActivity, R.layout.fragment_third, null);
        recyclerView = (SuperRecyclerView) view.findViewById(R.id.recyclerView);
        //设置刷新进度条颜色
        recyclerView.setRefreshingColor(getResources().getColor(R.color.home_bar_text_push), getResources().getColor(R.color.mian_title_color), getResources().getColor(R.color.text_check), getResources().getColor(R.color.guide_bg_color_3));
        // A vertical linear layout makes each section header and its items stack as one scrolling
        // list.
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));// 设置成list模式的布局管理器
        recyclerView.addItemDecoration(new DivItemDecoration(2, false));//这里为item添加Decoration
        //设置下面滚动加载出现的progress宽度 为match_parent
        recyclerView.getMoreProgressView().getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
        // The adapter is set before any data exists; it reads the empty sections list and renders
        // nothing until loadAppList fills it.
        adapter = new yunAppAdapter();
        recyclerView.setAdapter(adapter);
        initTitle(view);
        // This call returns at once because needsLoad is still false here; the line below arms it
        // so the next lazyLoad call, when the fragment is visible, performs the load.
        lazyLoad();
        needsLoad = true;
        return view;
    }

    @Override
    public void initTitle(View view) {
        super.initTitle(view);
        // Both side title icons are made invisible, leaving only the "发现" title text visible.
        ImageView leftview = (ImageView) view.findViewById(R.id.title_label_leftview);
        leftview.setVisibility(View.INVISIBLE);
        TextView centerview = (TextView) view.findViewById(R.id.title_label_centerview);
        centerview.setText("发现");
        ImageView rightview = (ImageView) view.findViewById(R.id.title_label_rightview);
        // The right icon gets an empty click handler and is then hidden, so tapping it has no
        // effect.
        rightview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });
        rightview.setVisibility(View.INVISIBLE);
    }

    @Override
    public void initEvent() {

        // Pull-to-refresh refetches only the list; it does not reparse the stored login, so it
        // relies on initData having run first.
        recyclerView.setRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadAppList();
            }
        });
        // The listener is the only click path for list items; the adapter calls the two-argument
        // onItemClick from each row's open button.
        adapter.setRecycleViewItemListener(new RecycleViewItemListener() {
            @Override
            public void onItemClick(int section, int position) {
                // section and position index into the same sections list the adapter bound from,
                // so they remain valid only while that list has not been replaced since binding.
                Applist_Object.List_Object info = sections.get(section).getList().get(position);
                // TextUtils.equals is null-safe, so an item with a null type falls through every
                // branch to queryAppInfo.
                if (TextUtils.equals(info.getType(), "educloud")) {//教育云模块
                    checkEducloudUser(info.getId(), info.getIsEncrypt(), info.getAppName());
                } else if (TextUtils.equals(info.getType(), "cce")) {
                    checkCceUser(info.getId(), info.getIsEncrypt(), info);
                } else if (TextUtils.equals(info.getType(), "smart")) {//智慧校园平台
                    checkSmartUser(info.getId(), info.getIsEncrypt(), info);
                } else if (TextUtils.equals(info.getType(), "native")) {//三方原生平台
                    openNativeModule(info);
                } else {
                    // Any type other than educloud, cce, smart or native is treated as a generic
                    // app whose details must be fetched before opening.
                    queryAppInfo(info.getId());
                }
            }

            @Override
            public void onItemClick(int position) {

            }

            @Override
            public boolean onItemLongClick(int position) {
                return false;
            }
        });
    }

    @Override
    public void initData() {
        // The login is reread on every initData call, so events that reload the list also pick up
        // any updated login record.
        String Json = AppSharedPreferences.getInstance(mMainActivity).get("Login");
        // Gson builds a fresh Object_Login from the stored JSON; the request builders below
        // dereference it without a null check.
        mLogin_object = new Gson().fromJson(Json, Object_Login.class);
        loadAppList();
    }

    private void loadAppList() {
        // The %d specifiers require getNamespace and getUserId to return integer types, otherwise
        // String.format throws at runtime; tag(this) groups the request under this fragment so it
        // can be cancelled by tag.
        OkGo.<JsonArray>get(String.format(Urls.CommonFind_queryAppList + "namespace=%d&userId=%d", mLogin_object.getNamespace(), mLogin_object.getUserId()))
                .tag(this)                       // 请求的 tag, 主要用于取消对应的请求
                .cacheKey("CommonFind_queryAppList")            // 设置当前请求的缓存key,建议每个不同功能的请求设置一个
                .cacheMode(CacheMode.DEFAULT)    // 缓存模式
                .execute(new JsonCallback<JsonArray>(JsonArray.class) {
                    @Override
                    public void onSuccess(JsonArray jsonArray, Call call, Response response) {
                        handleAppList(jsonArray, call, response);
                    }

                    public void handleAppList(JsonArray jsonArray, Call call, Response response) {
                        // A null or empty response keeps the current sections, so a failed-looking
                        // refresh does not blank a list that was already shown.
                        if (jsonArray != null && jsonArray.size() > 0) {
                            // The old sections are cleared only when new data arrived, so the list
                            // is replaced in full instead of appended to.
                            sections.clear();
                            for (JsonElement jsonElement : jsonArray) {
                                Applist_Object object = new Gson().fromJson(jsonElement, Applist_Object.class);
                                sections.add(object);
                            }
                            // Collections.sort relies on Applist_Object being Comparable; the
                            // section order on screen is whatever its compareTo defines.
                            Collections.sort(sections);
                            adapter.notifyDataSetChanged();
                            // The empty view is hidden whenever data arrived, even if it was shown
                            // by an earlier empty or failed load.
                            recyclerView.getEmptyView().setVisibility(View.GONE);
                        } else {
                            // The empty view appears only if the adapter has nothing at all; for
                            // example, a refresh that returns [] after three sections were shown
                            // leaves those three visible.
                            if (adapter.getItemCount() <= 0) {
                                recyclerView.getEmptyView().setVisibility(View.VISIBLE);
                            }
                        }
                        // The refresh spinner is stopped on both branches, so an empty response
                        // still ends the pull-to-refresh animation.
                        recyclerView.setRefreshing(false);
                    }

                    @Override
                    public void onError(Call call, @Nullable Response response, @Nullable Exception e) {
                        // On failure the spinner is stopped first and the empty view is shown only
                        // when no earlier data is on screen, then the base callback's own error
                        // handling runs.
                        recyclerView.setRefreshing(false);
                        if (adapter.getItemCount() <= 0) {
                            recyclerView.getEmptyView().setVisibility(View.VISIBLE);
                        }
                        super.onError(call, response, e);
                    }
                });

    }

    private void checkCceUser(final String mid, final String isEncrypt, final Applist_Object.List_Object item) {
        // Each of the three check methods uses the same check endpoint with a different model
        // value and the same cache key "CommonFind_checkUser"; mid and isEncrypt are inserted as
        // strings with %s.
        String url = String.format(Urls.CommonFind_checkUser + "namespace=%d&userId=%d&model=cce&id=%s&isEncrypt=%s", mLogin_object.getNamespace(), mLogin_object.getUserId(), mid, isEncrypt);
        OkGo.<CheckUser_Object>get(url)
                .tag(this)                       // 请求的 tag, 主要用于取消对应的请求
                .cacheKey("CommonFind_checkUser")            // 设置当前请求的缓存key,建议每个不同功能的请求设置一个
                .cacheMode(CacheMode.DEFAULT)    // 缓存模式
                .execute(new DialogCallback<CheckUser_Object>(mMainActivity, CheckUser_Object.class) {
                    @Override
                    public void onSuccess(CheckUser_Object object, Call call, Response response) {
                        handleCheckUser(object, call, response);
                    }

                    public void handleCheckUser(CheckUser_Object object, Call call, Response response) {
                        // The server message text decides the branch: exactly "用户未绑定" means the
                        // account is not bound yet, and any other message, including null, is
                        // treated as bound.
                        if (TextUtils.equals(object.getMsg(), "用户未绑定")) {
                            Intent intent = new Intent();
                            // String.valueOf turns a null URL into the text "null" rather than
                            // leaving the extra empty; the binding screen receives the module
                            // type, app id and encryption flag so it can bind this module.
                            intent.putExtra("data", String.valueOf(object.getUrl()));
                            intent.putExtra("type", "cce");
                            intent.putExtra("mid", mid);
                            intent.putExtra("isEncrypt", isEncrypt);
                            intent.setClass(mMainActivity, Faxian_bang_jiaoyuyun_Activity.class);
                            startActivity(intent);
                        } else {//已绑定
                            // The branch uses the item's appType, not the type that chose this
                            // method, so a cce entry can still open either an installed app or a
                            // web page.
                            if (TextUtils.equals(item.getAppType(), "native")) {//三方原生平台
                                // The launch intent is requested only after ApkUtils reports the
                                // package is available; the login name, school id and portal URL
                                // from the check response are passed as extras to that app.
                                if (ApkUtils.isAvailable(mMainActivity, item.getPackageName())) {
                                    Intent intent = mMainActivity.getPackageManager().getLaunchIntentForPackage(item.getPackageName());
                                    intent.putExtra("loginName", object.getLoginName());
                                    intent.putExtra("schoolId", object.getSchoolId());
                                    intent.putExtra("portalUrl", object.getPortUrl());
                                    startActivity(intent);
                                } else {
                                    // Not installed: a non-cancelable dialog with a single
                                    // positive button offers the download, so the dialog can only
                                    // be closed by pressing that button.
                                    new AlertDialog.Builder(mMainActivity)
                                            .setTitle("温馨提示")
                                            .setMessage("您还未安装此软件,是否前往下载?")
                                            .setIcon(android.R.drawable.ic_dialog_info)
                                            .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(DialogInterface dialog, int which) {
                                                    // An empty or null download address shows a toast
                                                    // instead of firing an ACTION_VIEW intent with an
                                                    // empty URI.
                                                    if (TextUtils.isEmpty(item.getAndroidAddress())) {
                                                        Toast.makeText(mMainActivity, "Sorry,未能获取到安装地址", Toast.LENGTH_SHORT).show();
                                                    } else {
                                                        Intent intent = new Intent(Intent.ACTION_VIEW);
                                                        intent.setData(Uri.parse(item.getAndroidAddress()));
                                                        startActivity(intent);
                                                    }
                                                }
                                            })
                                            .setCancelable(false)
                                            .show();
                                }
                            } else {
                                // For non-native items the check response's URL, login name and
                                // school id are handed to openWebPage under the "cce" type.
                                String url = object.getUrl();
                                String header1 = object.getLoginName();
                                String header2 = object.getSchoolId();
                                openWebPage(url, header1, header2, "cce", item.getAppName());
                            }
                        }
                    }

                    @Override
                    public void onError(Call call, @Nullable Response response, @Nullable Exception e) {
                        // Errors here replace the base callback's handling with a toast of the
                        // exception message, or "数据异常" when there is no exception.
                        Toast.makeText(mMainActivity, e != null ? e.getMessage() : "数据异常", Toast.LENGTH_SHORT).show();
                    }
                });
    }

    private void checkSmartUser(final String mid, final String isEncrypt, final Applist_Object.List_Object item) {
        // Same flow as checkCceUser with model=smart; this callback does not override onError, so
        // failures are left to DialogCallback's own handling.
        String url = String.format(Urls.CommonFind_checkUser + "namespace=%d&userId=%d&model=smart&id=%s&isEncrypt=%s", mLogin_object.getNamespace(), mLogin_object.getUserId(), mid, isEncrypt);
        OkGo.<CheckUser_Object>get(url)
                .tag(this)                       // 请求的 tag, 主要用于取消对应的请求
                .cacheKey("CommonFind_checkUser")            // 设置当前请求的缓存key,建议每个不同功能的请求设置一个
                .cacheMode(CacheMode.DEFAULT)    // 缓存模式
                .execute(new DialogCallback<CheckUser_Object>(mMainActivity, CheckUser_Object.class) {
                    @Override
                    public void onSuccess(CheckUser_Object object, Call call, Response response) {
                        handleCheckUser(object, call, response);
                    }

                    public void handleCheckUser(CheckUser_Object object, Call call, Response response) {
                        // The bound and unbound branches match the cce handler, differing only in
                        // the "smart" type passed to the binding screen and the web page.
                        if (TextUtils.equals(object.getMsg(), "用户未绑定")) {
                            Intent intent = new Intent();
                            intent.putExtra("data", String.valueOf(object.getUrl()));
                            intent.putExtra("type", "smart");
                            intent.putExtra("mid", mid);
                            intent.putExtra("isEncrypt", isEncrypt);
                            intent.setClass(mMainActivity, Faxian_bang_jiaoyuyun_Activity.class);
                            startActivity(intent);
                        } else {//已绑定
                            // Native smart apps are launched with the same three login extras, or
                            // offered for download when not installed.
                            if (TextUtils.equals(item.getAppType(), "native")) {//三方原生平台
                                if (ApkUtils.isAvailable(mMainActivity, item.getPackageName())) {
                                    Intent intent = mMainActivity.getPackageManager().getLaunchIntentForPackage(item.getPackageName());
                                    intent.putExtra("loginName", object.getLoginName());
                                    intent.putExtra("schoolId", object.getSchoolId());
                                    intent.putExtra("portalUrl", object.getPortUrl());
                                    startActivity(intent);
                                } else {
                                    new AlertDialog.Builder(mMainActivity)
                                            .setTitle("温馨提示")
                                            .setMessage("您还未安装此软件,是否前往下载?")
                                            .setIcon(android.R.drawable.ic_dialog_info)
                                            .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(DialogInterface dialog, int which) {
                                                    if (TextUtils.isEmpty(item.getAndroidAddress())) {
                                                        Toast.makeText(mMainActivity, "Sorry,未能获取到安装地址", Toast.LENGTH_SHORT).show();
                                                    } else {
                                                        Intent intent = new Intent(Intent.ACTION_VIEW);
                                                        intent.setData(Uri.parse(item.getAndroidAddress()));
                                                        startActivity(intent);
                                                    }
                                                }
                                            })
                                            .setCancelable(false)
                                            .show();
                                }
                            } else {
                                String url = object.getUrl();
                                String header1 = object.getLoginName();
                                String header2 = object.getSchoolId();
                                openWebPage(url, header1, header2, "smart", item.getAppName());
                            }
                        }
                    }
                });
    }

    private void checkEducloudUser(final String mid, final String isEncrypt, final String name) {
        // The educloud check has no native branch: a bound account always opens a web page, and
        // errors are left to DialogCallback.
        String url = String.format(Urls.CommonFind_checkUser + "namespace=%d&userId=%d&model=educloud&id=%s&isEncrypt=%s", mLogin_object.getNamespace(), mLogin_object.getUserId(), mid, isEncrypt);
        OkGo.<CheckUser_Object>get(url)
                .tag(this)                       // 请求的 tag, 主要用于取消对应的请求
                .cacheKey("CommonFind_checkUser")            // 设置当前请求的缓存key,建议每个不同功能的请求设置一个
                .cacheMode(CacheMode.DEFAULT)    // 缓存模式
                .execute(new DialogCallback<CheckUser_Object>(mMainActivity, CheckUser_Object.class) {
                    @Override
                    public void onSuccess(CheckUser_Object object, Call call, Response response) {
                        handleCheckUser(object, call, response);
                    }

                    public void handleCheckUser(CheckUser_Object object, Call call, Response response) {
                        // An unbound educloud account goes to the binding screen with type
                        // "educloud"; its success event is what onBangJiaoyuyunEvent reloads on.
                        if (TextUtils.equals(object.getMsg(), "用户未绑定")) {
                            Intent intent = new Intent();
                            intent.putExtra("data", String.valueOf(object.getUrl()));
                            intent.putExtra("type", "educloud");
                            intent.putExtra("mid", mid);
                            intent.putExtra("isEncrypt", isEncrypt);
                            intent.setClass(mMainActivity, Faxian_bang_jiaoyuyun_Activity.class);
                            startActivity(intent);
                        } else {//已绑定
                            // The app name passed in from the clicked item becomes the web page
                            // title.
                            String url = object.getUrl();
                            String header1 = object.getLoginName();
                            String header2 = object.getSchoolId();
                            openWebPage(url, header1, header2, "educloud", name);
                        }
                    }
                });
    }

    private void openNativeModule(Applist_Object.List_Object info) {//原生模块处理
        // Only the "paybusiness" URL is handled; every other native item does nothing when tapped.
        if (TextUtils.equals(info.getUrl(), "paybusiness")) {//代收费,Just Reflection
            try {
                // The activity class is looked up by its fully qualified name at runtime, so a
                // missing class surfaces as ClassNotFoundException and a "错误模块" toast instead of a
                // crash.
                startActivity(new Intent(mMainActivity, Class.forName("cn.com.obretec.xiaobilin.activitys.faxianActivitys.Faxian_Jiaofei_Activity")));
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
                Toast.makeText(mMainActivity, "错误模块", Toast.LENGTH_SHORT).show();
            }
        }
    }

    private void queryAppInfo(String uid) {
        // The app id goes in with %s while namespace and userId use %d; the response is parsed
        // into Objcet_Faxian_AppInfo by the dialog callback.
        String url = String.format(Urls.CommonFind_queryAppInfo + "namespace=%d&userId=%d&appId=%s", mLogin_object.getNamespace(), mLogin_object.getUserId(), uid);
        OkGo.<Objcet_Faxian_AppInfo>get(url)
                .tag(this)                       // 请求的 tag, 主要用于取消对应的请求
                .cacheKey("CommonFind_queryAppInfo")            // 设置当前请求的缓存key,建议每个不同功能的请求设置一个
                .cacheMode(CacheMode.DEFAULT)    // 缓存模式
                .execute(new DialogCallback<Objcet_Faxian_AppInfo>(mMainActivity, Objcet_Faxian_AppInfo.class) {
                    @Override
                    public void onSuccess(Objcet_Faxian_AppInfo object, Call call, Response response) {
                        handleAppInfo(object, call, response);
                    }

                    public void handleAppInfo(Objcet_Faxian_AppInfo object, Call call, Response response) {
                        // A null parsed object shows "空数据" and opens nothing.
                        if (object != null) {
                            openAppInfo(object);
                        } else {
                            Toast.makeText(mMainActivity, "空数据", Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onError(Call call, @Nullable Response response, @Nullable Exception e) {
                        Toast.makeText(mMainActivity, "数据异常 " + (e != null ? e.getMessage() : ""), Toast.LENGTH_SHORT).show();
                    }
                });
    }

    private void openAppInfo(Objcet_Faxian_AppInfo object) {
        // needPay is lowercased before comparison, so both "Y" and "y" route to the purchase
        // screen and any other value opens the app directly; a null needPay would throw on
        // toLowerCase.
        if (StringUtils.isEquals(object.getNeedPay().toLowerCase(), "y")) {
            //需要支付购买信息
            Intent intent = new Intent();
            intent.putExtra("uid", object.getId());
            intent.putExtra("name", object.getAppName());
            intent.setClass(mMainActivity, FaxianAppInfoActivity.class);
            startActivity(intent);
        } else {//不需要Pay Open it
            Intent intent = new Intent();
            String url = object.getUrl();
            intent.putExtra("URL", url);
            intent.putExtra("NAME", object.getAppName());
            // Any URL containing "homework" opens the dedicated page with only the URL and name;
            // all other URLs open the general web view.
            if (url.contains("homework")) {//作业来了
                intent.setClass(mMainActivity, Faxian_happy_Activity.class);
            } else {
                // Only the general web view receives the navigation-bar flag and the screen
                // orientation from the app info.
                intent.putExtra("HEADER", object.getHasNav());//隐藏顶部
                intent.putExtra("Orientation", object.getDirection());//横竖屏
                intent.setClass(mMainActivity, X5WebView_Activity.class);
            }
            // This start goes through the hosting activity rather than the fragment, unlike the
            // purchase branch above.
            mMainActivity.startActivity(intent);
        }
    }

    /**
     * @param url         地址
     * @param loginName   账户
     * @param schoolId    学校id
     * @param type        模块类型
     * @param headerTitle 顶部标题
     */
    private void openWebPage(String url, String loginName, String schoolId, String type, String headerTitle) {
        // The login name and school id travel under the keys "header1" and "header2", and the
        // module type lets the web page know which platform it is serving.
        Intent intent = new Intent();
        intent.putExtra("URL", url);
        intent.putExtra("header1", loginName);
        intent.putExtra("header2", schoolId);
        intent.putExtra("type", type);
        intent.putExtra("name", headerTitle);
        intent.setClass(mMainActivity, Faxian_jiaoyuyun_Activity.class);
        mMainActivity.startActivity(intent);
    }

    /**
     * App 列表适配器
     */
    public class yunAppAdapter extends SectionedRecyclerViewAdapter<yunAppAdapter.CountHeaderViewHolder, yunAppAdapter.ViewHolder, yunAppAdapter.CountFooterViewHolder> {
        /**
         * Set from initEvent; onBindItemViewHolder calls it without a null check, so it must be
         * set before any row's button is tapped.
         */
        private RecycleViewItemListener listener;

        public void setRecycleViewItemListener(RecycleViewItemListener listener) {
            this.listener = listener;
        }

        @Override
        protected boolean hasFooterInSection(int i) {
            return false;
        }

        @Override
        protected int getSectionCount() {
            // Section count comes straight from the shared sections list, so an empty list renders
            // no headers and no items.
            return sections.size();
        }

        @Override
        protected int getItemCountForSection(int i) {
            // Each section's item count is the size of its own inner list.
            return sections.get(i).getList().size();
        }

        @Override
        protected CountHeaderViewHolder onCreateSectionHeaderViewHolder(ViewGroup viewGroup, int i) {
            View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.section_header, viewGroup, false);
            return new CountHeaderViewHolder(view);
        }

        @Override
        protected CountFooterViewHolder onCreateSectionFooterViewHolder(ViewGroup viewGroup, int i) {
            // Returns null since hasFooterInSection reports no footers for any section.
            return null;
        }

        @Override
        protected ViewHolder onCreateItemViewHolder(ViewGroup viewGroup, int i) {
            View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_yunlist_app, viewGroup, false);
            return new ViewHolder(view);
        }

        @Override
        protected void onBindItemViewHolder(ViewHolder viewHolder, final int section, final int position) {
            // Looks up the item by section and position within that section, the same pair later
            // passed back to the click listener.
            Applist_Object.List_Object info = sections.get(section).getList().get(position);
            viewHolder.textView.setText(info.getAppName());
            // Glide is given the application context, so image loads follow the application
            // lifecycle rather than this fragment's; the placeholder shows until the icon loads,
            // and DiskCacheStrategy.ALL caches the image on disk.
            Glide.with(MyApplication.getAppContext())
                    .load(info.getAppImg())
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .placeholder(R.drawable.im_pub_no_image)
                    .into(viewHolder.mImageView);
            // Only the open button is clickable, not the whole row; a new listener is set on every
            // bind so a recycled holder reports its current section and position.
            viewHolder.mButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Forwards the bound section and position to the fragment's dispatcher in
                    // initEvent.
                    listener.onItemClick(section, position);
                }
            });
        }

        @Override
        protected void onBindSectionHeaderViewHolder(CountHeaderViewHolder countHeaderViewHolder, int i) {
            // Each header shows its section's name, in the order left by the sort in loadAppList.
            countHeaderViewHolder.textView.setText(sections.get(i).getName());
        }

        @Override
        protected void onBindSectionFooterViewHolder(CountFooterViewHolder countFooterViewHolder, int i) {

        }

        public class ViewHolder extends RecyclerView.ViewHolder {
            public TextView textView;
            public ImageView mImageView;
            public Button mButton;

            public ViewHolder(View itemView) {
                super(itemView);
                // Looks up the name, icon and open button in item_yunlist_app once per holder so
                // binding does not repeat findViewById.
                textView = (TextView) itemView.findViewById(R.id.tv_name);
                mImageView = (ImageView) itemView.findViewById(R.id.iv_icon);
                mButton = (Button) itemView.findViewById(R.id.btn_open);
            }
        }

        public class CountHeaderViewHolder extends RecyclerView.ViewHolder {
            public TextView textView;

            public CountHeaderViewHolder(View itemView) {
                super(itemView);
                textView = (TextView) itemView.findViewById(R.id.tv_name);
            }
        }

        public class CountFooterViewHolder extends RecyclerView.ViewHolder {
            public TextView textView;

            public CountFooterViewHolder(View itemView) {
                super(itemView);
                // Uses the same tv_name id as the header holder, though no footer holder is ever
                // built because footer creation returns null.
                textView = (TextView) itemView.findViewById(R.id.tv_name);
            }
        }
    }
}
