/*
 * Shows one discoverable app and lets the user get it by WeChat Pay, by Alipay or through a free
 * plan. onCreate builds the views, loadAppInfo fetches the app by the "uid" extra, and bindAppInfo
 * fills the screen and builds the price popup once. Picking a channel in the popup calls
 * getPayData, which asks the server for an order id and then hands off to getWeiXinData,
 * getZhifuBaoData or a free-pay event. The sticky EventBus subscribers close the screen on a
 * successful payment event and reload the app after a failed Alipay event. priceFilters is shared
 * by the popup, its listeners and getPayData, and its entry with status 1 is the current choice.
 */
package cn.com.obretec.xiaobilin.modules.faxian.view;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;

import cn.com.obretec.xiaobilin.MyApplication;
import cn.com.obretec.xiaobilin.R;
import cn.com.obretec.xiaobilin.adapters.Faxian_AppInfo_Adapter;
import cn.com.obretec.xiaobilin.base.BaseActivity;
import cn.com.obretec.xiaobilin.base.UserInfoByTokenService;
import cn.com.obretec.xiaobilin.callBacks.AbstractDialogCallback;
import cn.com.obretec.xiaobilin.events.Event_AppInfo_WeixinPayWithInfo;
import cn.com.obretec.xiaobilin.events.Event_WeixinPay;
import cn.com.obretec.xiaobilin.events.Event_ZhiFuBaoPay;
import cn.com.obretec.xiaobilin.listeners.OnFilterViewClickListener;
import cn.com.obretec.xiaobilin.models.Object_SimpleFilter;
import cn.com.obretec.xiaobilin.models.Object_Weixin;
import cn.com.obretec.xiaobilin.modules.faxian.model.Model_FX_App;
import cn.com.obretec.xiaobilin.modules.web.ChargeOnline_Activity;
import cn.com.obretec.xiaobilin.views.FaxianAppInfoPopupWindow;

import com.bigkoo.svprogresshud.SVProgressHUD;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.transition.DrawableCrossFadeFactory;
import com.github.zalbevik.recyclerviewutils.WrapperRecyclerView;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.request.GetRequest;
import com.lzy.okgo.request.PostRequest;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.ArrayList;

import okhttp3.Call;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Relies on BaseActivity for thisActivity, mContext and mLogin_object, and the requests read the
 * user and organisation from mLogin_object.
 */
public class FaxianAppInfoActivity extends BaseActivity {

    private String appName;
    /**
     * App key from the "uid" extra. It is sent both in the info query and in the order request,
     * and getPayData refuses to order while it is empty.
     */
    private String appId;
    private WrapperRecyclerView recyclerView;
    private Faxian_AppInfo_Adapter adapter;
    /**
     * Latest model returned by loadAppInfo. Each successful reload replaces it.
     */
    private Model_FX_App app;
    private ImageView adImageView;
    private TextView titleView;
    private TextView subtitleView;
    private TextView descriptionView;
    /**
     * Built only in bindAppInfo, so it stays null until a paid app has loaded. useOnclick ignores
     * taps while it is null.
     */
    private FaxianAppInfoPopupWindow popupWindow;
    private LinearLayout rootLayout;
    /**
     * One option per price-list entry. Status 1 marks the chosen entry, and data holds the entry's
     * type, where "0" selects the free-plan path.
     */
    private ArrayList<Object_SimpleFilter> priceFilters;
    /**
     * Created anew for each WeChat order response in getWeiXinData.
     */
    private IWXAPI wxApi;

    private void bindAppInfo() {
        // When needPay is "n" no purchase is needed, so a successful Alipay event is posted with
        // the app name and the screen closes without showing details.
        if (TextUtils.equals("n", app.getNeedPay())) {
            EventBus.getDefault().post(new Event_ZhiFuBaoPay(true, appName, "", ""));
            thisActivity.finish();
        } else {
            // Fades from the placeholder to the loaded image over 300 ms.
            DrawableCrossFadeFactory crossFadeFactory = new DrawableCrossFadeFactory
                    .Builder(300)
                    .setCrossFadeEnabled(true)
                    .build();


            // Loading with the application context ties the request to the application's lifecycle
            // rather than to this activity's.
            Glide.with(MyApplication.getAppContext()).load(app.getAppImg())
                    .placeholder(R.drawable.im_pub_no_image)
                    .transition(DrawableTransitionOptions.with(crossFadeFactory))
                    .into(adImageView);
            titleView.setText(app.getAppName());
            subtitleView.setText(app.getAppDesc());
            descriptionView.setText(app.getDetailDesc());
            // The adapter is cleared before addAll, so a reload after a failed Alipay event
            // replaces the earlier items.
            adapter.clear();
            adapter.addAll(app.getFileList());
            adapter.notifyDataSetChanged();

            // The popup and price list are built only on the first load. A reload after a failed
            // Alipay event refreshes the texts and files but keeps the original prices and the
            // user's current choice.
            if (popupWindow == null) {
                priceFilters = new ArrayList<>();
                for (Model_FX_App.PriceList_Object priceObject : app.getPriceList()) {
                    // The label is price plus "元/" plus the description, so price 9.9 and
                    // description "月" give "9.9元/月". Every entry starts at status 0, unselected.
                    Object_SimpleFilter filter = new Object_SimpleFilter(priceObject.getPrice() + "元/" + priceObject.getDesc(), 0, priceObject.getId());
                    filter.setData(priceObject.getType());
                    priceFilters.add(filter);
                }
                // Preselects the first price so that getPayData finds a chosen entry. With an
                // empty price list nothing is selected, and a later order stops at getPayData's
                // empty-value check.
                if (priceFilters.size() > 0) {
                    priceFilters.get(0).setStatus(1);
                }
                popupWindow = new FaxianAppInfoPopupWindow(mContext, priceFilters,
                        itemsOnClick, new OnFilterViewClickListener() {
                    @Override
                    public void onItemClick(View view, int position, int lastposition) {
                        // Clears the old choice before marking the new one, so one entry keeps
                        // status 1. Tapping the entry that is already chosen (position equals
                        // lastposition) sets it to 0 and then back to 1.
                        priceFilters.get(lastposition).setStatus(0);
                        priceFilters.get(position).setStatus(1);
                        popupWindow.dataChanged();
                        // Choosing a free plan asks for confirmation at once, before any payment
                        // channel is tapped.
                        if (TextUtils.equals(priceFilters.get(position).getData(), "0")) {
                            showFreeDialog();
                        }
                    }
                });
                popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                    @Override
                    public void onDismiss() {
                        onPopupDismissed();
                    }
                });
            }
        }
    }

    /**
     * type is "wx", "zfb" or "free". It is read only after the server returns an order id, to
     * decide where the order goes next.
     */
    private void getPayData(final String type) {
        String othersStr = "";
        // The first entry with status 1 supplies the value sent as priceId.
        for (Object_SimpleFilter filter : priceFilters) {
            if (filter.getStatus() == 1){
                othersStr = filter.getOthers();
                break;
            }
        }
        if (TextUtils.isEmpty(othersStr) || TextUtils.isEmpty(appId)){
            Toast.makeText(mContext,getString(R.string.sjyc),Toast.LENGTH_SHORT).show();
            return;
        }
        // A parent account with a current student also sends that student's id. Every other case
        // sends an empty stuId.
        String orgId = UserInfoByTokenService.getCurrentOrgId(mLogin_object);
        String userId = mLogin_object.getUserId();
        String stuId = "";
        if (UserInfoByTokenService.currentUserIsParent(mLogin_object) && UserInfoByTokenService.getCurrentStudent(mLogin_object) != null){
            stuId = UserInfoByTokenService.getCurrentStudent(mLogin_object).getStudentId();
        }
        PostRequest postRequest = OkGo.<String>post(String.format("https://www.campus-app.example/commonM/CommonFind_handAppOrder.do?"))
                .params("appId",appId)
                .params("priceId",othersStr)
                .params("userId",userId)
                .params("namespace",orgId)
                .params("stuId",stuId)
                .tag(thisActivity)
                .cacheKey("CommonFind_handAppOrder")
                .cacheMode(CacheMode.DEFAULT);

        postRequest.execute(new AbstractDialogCallback<String>(thisActivity,String.class) {


            @Override
            public void onError(Call call, @Nullable Response response, @Nullable Exception e) {
                // Shows the error, then closes the screen half a second later so the message can
                // appear before the activity goes away.
                new SVProgressHUD(FaxianAppInfoActivity.this.mContext)
                        .showErrorWithStatus(getString(R.string.sjyc), SVProgressHUD.SVProgressHUDMaskType.Black);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        thisActivity.finish();
                    }
                }, 500);
            }

            @Override
            public void onSuccess(String orderId, Call call, Response response) {
                // Closes the callback's dialog before branching on the result.
                if (dialog != null){
                    dialog.dismiss();
                }
                // With type "zfb" and order id "123", the Alipay page for order 123 opens. Any
                // type other than "wx" or "zfb", which here means "free", posts a successful
                // free-pay event, and onFreePayEvent answers it by finishing.
                if (!TextUtils.isEmpty(orderId)){
                    if (TextUtils.equals(type, "wx")){
                        getWeiXinData(orderId);
                    }else if (TextUtils.equals(type, "zfb")){
                        getZhifuBaoData(orderId);
                    }else{
                        EventBus.getDefault().post(new Event_AppInfo_WeixinPayWithInfo(true,0,appName));
                    }
                }else{
                    Toast.makeText(FaxianAppInfoActivity.this.mContext,getString(R.string.sjyc),Toast.LENGTH_SHORT).show();
                }
            }
        });


    }

    private void getWeiXinData(String orderId) {
        if (TextUtils.isEmpty(orderId)){
            Toast.makeText(mContext,getString(R.string.sjyc),Toast.LENGTH_SHORT).show();
            return;
        }
        // Fetches the WeChat payment parameters for the order id that getPayData created.
        GetRequest getRequest = OkGo.<Object_Weixin>get(String.format("https://www.campus-app.example/weixin/NotifyResult_weixinFindAppPay.do?orderId=%s", orderId))
                .tag(this)
                .cacheKey("NotifyResult_weixinActPay")
                .cacheMode(CacheMode.DEFAULT);
        getRequest.execute(new AbstractDialogCallback<Object_Weixin>(thisActivity,Object_Weixin.class) {


            @Override
            public void onSuccess(Object_Weixin weixin, Call call, Response response) {
                if (dialog != null){
                    dialog.dismiss();
                }
                if (weixin != null) {
                    wxApi = WXAPIFactory.createWXAPI(thisActivity, thisActivity.getResources().getString(R.string.WX_APPID));   // 第2个参数是自己的微信AppID
                    // Registers the app id with WeChat before any request is sent.
                    wxApi.registerApp(thisActivity.getResources().getString(R.string.WX_APPID));
                    // Pays only when the installed WeChat reports a supported API level at least
                    // this constant. Otherwise it shows a toast and sends no request.
                    if (wxApi.getWXAppSupportAPI() >= 0x22000001) {
                        // Each PayReq field is copied from the server response. A successful
                        // Event_WeixinPay, when posted, closes this screen through
                        // onWeixinPayEvent.
                        PayReq req = new PayReq();
                        req.appId = weixin.getAppid();
                        req.partnerId = weixin.getPartnerid();
                        req.prepayId = weixin.getPrepayid();
                        req.nonceStr = weixin.getNoncestr();
                        req.timeStamp = weixin.getTimestamp();
                        req.packageValue = weixin.getPackageX();
                        req.sign = weixin.getSign();
                        wxApi.sendReq(req);
                    } else {
                        Toast.makeText(thisActivity, getString(R.string.xtwjcwxkhd), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(thisActivity, getString(R.string.hqddyc), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    private void getZhifuBaoData(String orderId) {
        if (TextUtils.isEmpty(orderId)){
            Toast.makeText(mContext,getString(R.string.sjyc),Toast.LENGTH_SHORT).show();
            return;
        }
        // Alipay is paid on a web page inside ChargeOnline_Activity, which gets the page URL
        // carrying the order id under "url" and the app name under "name".
        String urlPath = "https://www.campus-app.example/webM/member/purchaseApp.html?orderId="+ orderId +"&isxbl=1";
        Intent intent = new Intent();
        intent.putExtra("url",urlPath);
        intent.putExtra("name",appName);
        intent.setClass(thisActivity,ChargeOnline_Activity.class);
        startActivity(intent);
    }

    /**
     * Reads the app key and name from the launching intent and then starts the info request.
     * onCreate calls it last because the request binds into the views and adapter that initView
     * creates.
     */
    private void initData() {
        appId = getIntent().getStringExtra("uid");
        appName = getIntent().getStringExtra("name");

        loadAppInfo();
    }

    private void initEvent() {

        // Once the app info has loaded, the use button opens the price popup through useOnclick.
        findViewById(R.id.faxianappinfo_use_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                useOnclick(view);
            }
        });
    }

    private void initView() {
        initTitle();
        rootLayout = findViewById(R.id.root_ll);
        adImageView = findViewById(R.id.faxianappinfo_ad_iv);
        titleView = findViewById(R.id.faxianappinfo_title_tv);
        subtitleView = findViewById(R.id.faxianappinfo_subtitle_tv);
        descriptionView = findViewById(R.id.faxianappinfo_description_tv);

        recyclerView = findViewById(R.id.faxianappinfo_recyclerview);
        // Sets up a horizontal list of the app's files with refreshing turned off and registers
        // the inflated layout as its empty view.
        recyclerView.disableRefresh();
        LinearLayoutManager layoutManager = new LinearLayoutManager(thisActivity);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(layoutManager);
        View view = getLayoutInflater().inflate(R.layout.emptyview, null);
        recyclerView.setEmptyView(view);
        // The adapter gets the current user's id and role along with an empty list that
        // bindAppInfo fills later.
        adapter = new Faxian_AppInfo_Adapter(new ArrayList<>(), thisActivity,mLogin_object.getUserId(),mLogin_object.getRole());
        adapter.clear();
        recyclerView.setAdapter(adapter);
    }

    /**
     * Queries the app by organisation, user and app key. onZhiFuBaoPayEvent calls it again after a
     * failed Alipay payment.
     */
    private void loadAppInfo() {
        String orgId = UserInfoByTokenService.getCurrentOrgId(mLogin_object);
        GetRequest getRequest = OkGo.<Model_FX_App>get(String.format("https://www.campus-app.example/commonM/CommonFind_queryAppInfo.do?namespace=%s&userId=%s&appId=%s", orgId, mLogin_object.getUserId(), appId))
                .tag(this)
                .cacheKey("CommonFind_queryAppInfo")
                .cacheMode(CacheMode.DEFAULT);
        getRequest.execute(new AbstractDialogCallback<Model_FX_App>(thisActivity,Model_FX_App.class) {


            @Override
            public void onError(Call call, @Nullable Response response, @Nullable Exception e) {
                // Shows the exception message when there is one, or the generic string otherwise,
                // and then closes the screen.
                Toast.makeText(FaxianAppInfoActivity.this.mContext,e != null ? e.getMessage() : getString(R.string.sjyc),Toast.LENGTH_SHORT).show();
                FaxianAppInfoActivity.this.finish();
            }

            @Override
            public void onSuccess(Model_FX_App obj, Call call, Response response) {
                if (dialog != null){
                    dialog.dismiss();
                }
                // A null model leaves the screen as initView built it, so the popup stays null and
                // the use button does nothing.
                if (obj != null) {
                    app = obj;
                    bindAppInfo();
                } else {
                    Toast.makeText(FaxianAppInfoActivity.this.mContext, getString(R.string.nodata), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    @Override
    protected void initTitle() {
        super.initTitle();
        // The back arrow closes the screen.
        ImageView leftView = findViewById(R.id.title_label_leftview);
        leftView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        TextView centerTextView = findViewById(R.id.title_label_centerview);
        centerTextView.setText(R.string.yyxq);
        ImageView rightView = findViewById(R.id.title_label_rightview);
        rightView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        // INVISIBLE hides the right button but keeps its space in the title bar.
        rightView.setVisibility(View.INVISIBLE);
    }

    private void onPopupDismissed() {
    }

    private void showFreeDialog() {
        // A confirmation that cannot be dismissed by tapping outside it. Confirming orders the
        // free plan through getPayData("free") and closes the popup, while cancelling leaves the
        // popup and the chosen price as they are.
        new AlertDialog.Builder(thisActivity).setTitle(R.string.wxtx)
                .setMessage(getString(R.string.cyymftyjhzyyc))
                .setIcon(android.R.drawable.ic_dialog_info)
                .setPositiveButton(R.string.qd, new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        getPayData("free");
                        popupWindow.dismiss();
                    }
                })
                .setNegativeButton(R.string.qx, new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                }).setCancelable(false).show();
    }

    private void showPopWindow() {
        // Shows the popup at the bottom centre of the root layout with no offset.
        popupWindow.showAtLocation(rootLayout, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The order matters: views and the adapter must exist before initData starts the load that
        // binds into them.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_faxian_app_info);

        initView();
        initEvent();
        initData();
    }

    /**
     * Because these subscribers are sticky, they also receive the latest matching event posted
     * before registration. Each one closes the screen when the event reports success.
     */
    @Subscribe(threadMode = ThreadMode.MAIN,sticky = true)
    public void onFreePayEvent(Event_AppInfo_WeixinPayWithInfo event){
        if (event.isSuccess()){
            thisActivity.finish();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN,sticky = true)
    public void onWeixinPayEvent(Event_WeixinPay pay){
        if (pay.isSuccess()){
            thisActivity.finish();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN,sticky = true)
    public void onZhiFuBaoPayEvent(Event_ZhiFuBaoPay pay) {
        if (pay.isSuccess()){
            thisActivity.finish();
        }else{
            // A failed Alipay event reloads the app, which refreshes the views but leaves the
            // already built popup unchanged.
            loadAppInfo();
        }
    }

    public void useOnclick(View view) {
        // Stays null until a paid app has loaded, so earlier taps are ignored.
        if (popupWindow == null) {
            return;
        }

        showPopWindow();
    }

    /**
     * 为弹出窗口实现监听类
     */
    private View.OnClickListener itemsOnClick = new View.OnClickListener() {

        // Both channel rows read the chosen price's type. Type "0" opens the free-plan dialog and
        // leaves the popup open, while any other type orders through that channel and closes the
        // popup.
        public void onClick(View v) {
            String data = "";
            if (v.getId() == R.id.faxian_appinfo_wx_ll) {
                for (Object_SimpleFilter filter : priceFilters) {
                    if (filter.getStatus() == 1){
                        data = filter.getData();
                        break;
                    }
                }
                // With no chosen entry, data stays "", so the paid path runs and getPayData stops
                // at its empty-priceId check.
                if (TextUtils.equals(data, "0")){
                    showFreeDialog();
                }else{
                    getPayData("wx");
                    popupWindow.dismiss();
                }
            }else if (v.getId() == R.id.faxian_appinfo_zfb_ll){
                for (Object_SimpleFilter filter : priceFilters) {
                    if (filter.getStatus() == 1){
                        data = filter.getData();
                        break;
                    }
                }
                if (TextUtils.equals(data, "0")){
                    showFreeDialog();
                }else{
                    getPayData("zfb");
                    popupWindow.dismiss();
                }
            }else{
                // Any other view using this listener simply closes the popup.
                popupWindow.dismiss();
            }
        }

    };
}
