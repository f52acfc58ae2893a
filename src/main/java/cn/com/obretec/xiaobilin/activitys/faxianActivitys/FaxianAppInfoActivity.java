/*
 * Shows the detail page of one discovered app and lets the user buy it or claim it. onCreate finds
 * the views, wires the use button, reads the "uid" and "name" extras and fetches the app info.
 * bindAppInfo then either confirms a free app at once and closes, or fills the views and builds a
 * price popup a single time. Choosing WeChat, Alipay or a free price in that popup leads to
 * submitOrder, whose returned order id goes to startWeixinPay, openAlipay or a free-claim event.
 * The three sticky EventBus subscribers close the page on a successful result, and a failed Alipay
 * result fetches the info again.
 */
package cn.com.obretec.xiaobilin.activitys.faxianActivitys;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.obretec.xiaobilin.MyApplication;
import cn.com.obretec.xiaobilin.R;
import cn.com.obretec.xiaobilin.activitys.BaseActivity;
import cn.com.obretec.xiaobilin.activitys.ChargeOnline_Activity;
import cn.com.obretec.xiaobilin.adapters.Faxian_AppInfo_Adapter;
import cn.com.obretec.xiaobilin.callBacks.DialogCallback;
import cn.com.obretec.xiaobilin.events.Event_AppInfo_WeixinPayWithInfo;
import cn.com.obretec.xiaobilin.events.Event_LocalActivity_WeixinPay;
import cn.com.obretec.xiaobilin.events.Event_ZhiFuBaoPay;
import cn.com.obretec.xiaobilin.interfaces.OnFilterViewClickListener;
import cn.com.obretec.xiaobilin.models.Objcet_Faxian_AppInfo;
import cn.com.obretec.xiaobilin.models.Object_SimpleFilter;
import cn.com.obretec.xiaobilin.models.Weixin_Object;
import cn.com.obretec.xiaobilin.utils.Urls;
import cn.com.obretec.xiaobilin.views.FaxianAppInfoPopupWindow;

import com.bigkoo.svprogresshud.SVProgressHUD;
import com.bumptech.glide.Glide;
import com.github.zalbevik.recyclerviewutils.WrapperRecyclerView;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.ArrayList;

import okhttp3.Call;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/*
* 发现界面应用详情
* */
public class FaxianAppInfoActivity extends BaseActivity {

    /**
     * Horizontal list of the app's files, filled from getFileList in bindAppInfo.
     */
    private WrapperRecyclerView recyclerView;
    private Faxian_AppInfo_Adapter adapter;
    /**
     * Null until bindAppInfo runs for a paid app; useOnclick does nothing while it is null, and it
     * is built a single time, so later fetches keep the first price list.
     */
    private FaxianAppInfoPopupWindow popupWindow;
    /**
     * One entry per fetched price. Status 1 marks the selected entry, getData holds the price
     * type, and the first entry starts selected.
     */
    private ArrayList<Object_SimpleFilter> priceFilters;
    /**
     * App id from the "uid" extra. It is sent as appId in both the info request and the order, and
     * an empty value stops submitOrder.
     */
    private String uid;
    /**
     * App name from the "name" extra, passed on in the free-claim events and to the Alipay page.
     */
    private String appName;
    private Objcet_Faxian_AppInfo appInfo;

    private LinearLayout rootLayout;

    private ImageView adImageView;
    private TextView titleTextView;
    private TextView subtitleTextView;
    private TextView descriptionTextView;

    /**
     * Created again on each successful WeChat order fetch.
     */
    private IWXAPI wxApi;


    /**
     * sticky = true means the last sticky-posted event of this type is also delivered when this
     * subscriber registers, not only events posted later. A success closes the page, and a failure
     * is ignored.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onWeixinPayEvent(Event_LocalActivity_WeixinPay messageEvent) {
        if (messageEvent.isSuccess()) {
            FaxianAppInfoActivity.this.thisActivity.finish();
        }
    }

    /**
     * A failed Alipay result fetches the app info again and keeps the page open, while success
     * closes it. bindAppInfo posts this same event type with success true for a free app.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onZhiFuBaoPayEvent(Event_ZhiFuBaoPay messageEvent) {
        if (!messageEvent.isSuccess()) {
            requestAppInfo();
        } else {
            FaxianAppInfoActivity.this.thisActivity.finish();
        }
    }

    /**
     * Receives the event that submitOrder posts after a free order is accepted, and closes the
     * page on success.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onFreePayEvent(Event_AppInfo_WeixinPayWithInfo messageEvent) {
        if (messageEvent.isSuccess()) {
            FaxianAppInfoActivity.this.thisActivity.finish();
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_faxian_app_info);

        // Views and the adapter must exist before initData starts the request, because its
        // callback writes into them.
        initProgressDialog();
        bindListeners();
        initData();
    }

    /**
     * Calls initTitle, looks up every view this class later writes into, and sets up the file list
     * with an empty adapter.
     */
    private void initProgressDialog() {

        initTitle();

        rootLayout = (LinearLayout) findViewById(R.id.root_ll);

        adImageView = (ImageView) findViewById(R.id.faxianappinfo_ad_iv);
        titleTextView = (TextView) findViewById(R.id.faxianappinfo_title_tv);
        subtitleTextView = (TextView) findViewById(R.id.faxianappinfo_subtitle_tv);
        descriptionTextView = (TextView) findViewById(R.id.faxianappinfo_description_tv);
        recyclerView = (WrapperRecyclerView) findViewById(R.id.faxianappinfo_recyclerview);

        // The list has no pull-to-refresh; only bindAppInfo fills it.
        recyclerView.disableRefresh();

        LinearLayoutManager layoutManager = new LinearLayoutManager(FaxianAppInfoActivity.this.thisActivity);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(layoutManager);

        View emptyView = getLayoutInflater().inflate(R.layout.emptyview, null);
        // The empty view shows while the adapter holds no files, e.g. before the fetch returns.
        recyclerView.setEmptyView(emptyView);

        adapter = new Faxian_AppInfo_Adapter(new ArrayList<>(), FaxianAppInfoActivity.this.thisActivity, mLogin_object.getRole());
        adapter.clear();
        recyclerView.setAdapter(adapter);
    }

    @Override
    protected void initTitle() {
        super.initTitle();

        ImageView leftView = (ImageView) findViewById(R.id.title_label_leftview);
        leftView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The back arrow closes the page without any result event.
                FaxianAppInfoActivity.this.finish();
            }
        });

        TextView titleTextView = (TextView) findViewById(R.id.title_label_centerview);
        titleTextView.setText("应用详情");

        ImageView rightView = (ImageView) findViewById(R.id.title_label_rightview);
        rightView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });
        // The right title button is hidden, and its listener does nothing.
        rightView.setVisibility(View.INVISIBLE);
    }

    private void bindListeners() {
        // The use button opens the price popup once bindAppInfo has built it.
        findViewById(R.id.faxianappinfo_use_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                useOnclick(view);
            }
        });
    }

    private void initData() {
        uid = getIntent().getStringExtra("uid");
        appName = getIntent().getStringExtra("name");
        requestAppInfo();
    }

    private void onPopupDismissed() {

    }

    private void showPopup() {
        // Anchored to the root layout at the bottom centre with no offset.
        popupWindow.showAtLocation(rootLayout, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    public void useOnclick(View view) {
        if (popupWindow != null) {
            showPopup();
        }
    }

    // 获取AppInfo
    private void requestAppInfo() {
        // The %d fields need getNamespace and getUserId to return integral values, or
        // String.format throws. For example, namespace 3, user 42 and uid "a1" append
        // "namespace=3&userId=42&appId=a1" to the base URL.
        String urlString = String.format(Urls.CommonFind_queryAppInfo + "namespace=%d&userId=%d&appId=%s", mLogin_object.getNamespace(), mLogin_object.getUserId(), uid);
        OkGo.<Objcet_Faxian_AppInfo>get(urlString).tag(this).cacheKey("CommonFind_queryAppInfo").cacheMode(CacheMode.DEFAULT).execute(new DialogCallback<Objcet_Faxian_AppInfo>(FaxianAppInfoActivity.this.thisActivity, Objcet_Faxian_AppInfo.class) {
            @Override
            public void onSuccess(Objcet_Faxian_AppInfo objcet_faxian_appInfo, Call call, Response response) {
                handleAppInfo(objcet_faxian_appInfo, call, response);
            }

            public void handleAppInfo(Objcet_Faxian_AppInfo result, Call call, Response response) {

                // A null result shows a toast and leaves the page open with no popup, so the use
                // button stays inert.
                if (result != null) {
                    FaxianAppInfoActivity.this.appInfo = result;
                    FaxianAppInfoActivity.this.bindAppInfo();
                } else {
                    Toast.makeText(FaxianAppInfoActivity.this.mContext, "空数据", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onError(Call call, @Nullable Response response, @Nullable Exception e) {
                // Any fetch error shows the message and closes the page.
                Toast.makeText(FaxianAppInfoActivity.this.mContext, "数据异常 " + e.getMessage(), Toast.LENGTH_SHORT).show();
                FaxianAppInfoActivity.this.finish();
            }
        });
    }

    private void bindAppInfo() {
        // Any other value, including null, is treated as paid. The free path posts a successful
        // Event_ZhiFuBaoPay carrying appName and two empty strings, then closes without showing
        // anything.
        if (TextUtils.equals(appInfo.getNeedPay(), "n")) {
            //免费应用，直接确认应用
            EventBus.getDefault().post(new Event_ZhiFuBaoPay(true, appName, "", ""));
            FaxianAppInfoActivity.this.thisActivity.finish();
        } else {

            // Loads through the application context and shows the placeholder until the image
            // arrives.
            Glide.with(MyApplication.getAppContext()).load(appInfo.getAppImg())
                    .placeholder(R.drawable.im_pub_no_image)
                    .crossFade()
                    .into(adImageView);

            titleTextView.setText(appInfo.getAppName());
            subtitleTextView.setText(appInfo.getAppDesc());
            descriptionTextView.setText(appInfo.getDetailDesc());

            adapter.addAll(appInfo.getFileList());
            adapter.notifyDataSetChanged();

            // If requestAppInfo runs again after a failed Alipay result, the texts and files are
            // bound again but the existing filters and popup are reused.
            if (popupWindow == null) {
                priceFilters = new ArrayList<>();
                for (Objcet_Faxian_AppInfo.PriceList_Object object : appInfo.getPriceList()) {
                    // The label joins price and description, e.g. price "30" and desc "year" give
                    // "30元/year". Status 0 means unselected.
                    Object_SimpleFilter simpleFilter = new Object_SimpleFilter(object.getPrice() + "元/" + object.getDesc(), 0, object.getId());
                    // The price type is stored as data; a type of "0" marks the free-trial price
                    // that the listeners below check.
                    simpleFilter.setData(object.getType());
                    priceFilters.add(simpleFilter);
                }

                // Preselecting the first entry gives submitOrder a selection. With an empty price
                // list nothing is selected, and submitOrder reports an error.
                if (priceFilters.size() > 0) {
                    priceFilters.get(0).setStatus(1);
                }

                popupWindow = new FaxianAppInfoPopupWindow(mContext, priceFilters,
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Finds the selected entry's type. A free type opens the confirm
                                // dialog and keeps the popup open; any other type orders with "wx"
                                // and dismisses the popup.
                                if (v.getId() == R.id.faxian_appinfo_wx_ll) {
                                    // 微信支付
                                    String priceId = "";
                                    for (Object_SimpleFilter filter : priceFilters) {
                                        if (filter.getStatus() == 1) {
                                            priceId = filter.getData();
                                            break;
                                        }
                                    }
                                    if (TextUtils.equals(priceId, "0")) {
                                        // 免费
                                        showFreeConfirmDialog();
                                        return;
                                    }
                                    submitOrder("wx");
                                    popupWindow.dismiss();
                                } else if (v.getId() == R.id.faxian_appinfo_zfb_ll) {
                                    // 支付宝支付
                                    String priceId = "";
                                    for (Object_SimpleFilter filter : priceFilters) {
                                        if (filter.getStatus() == 1) {
                                            priceId = filter.getData();
                                            break;
                                        }
                                    }
                                    if (TextUtils.equals(priceId, "0")) {
                                        // 免费
                                        showFreeConfirmDialog();
                                        return;
                                    }
                                    // Same flow as the WeChat branch, ordering with "zfb".
                                    submitOrder("zfb");
                                    popupWindow.dismiss();

                                } else {
                                    // 消失
                                    popupWindow.dismiss();
                                }
                            }
                        },
                        new OnFilterViewClickListener() {
                            @Override
                            public void onItemClick(View view, int currectPosition, int lastPosition) {
                                // Moves the single selection from lastPosition to currectPosition;
                                // if both are the same index, the entry ends up selected. Picking
                                // a free-type price asks for confirmation right away.
                                priceFilters.get(lastPosition).setStatus(0);
                                priceFilters.get(currectPosition).setStatus(1);

                                // Redraws the popup's list so it shows the new selection.
                                popupWindow.dataChanged();

                                if (TextUtils.equals(priceFilters.get(currectPosition).getData(), "0")) {
                                    //来个提示dialog
                                    showFreeConfirmDialog();
                                }
                            }
                        });

                // The dismiss listener calls onPopupDismissed, which has an empty body.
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
     * The dialog cannot be cancelled by back or outside taps. Confirm places a "free" order and
     * dismisses the popup; cancel only closes the dialog and leaves the free price selected.
     */
    private void showFreeConfirmDialog() {
        new AlertDialog.Builder(FaxianAppInfoActivity.this.thisActivity)
                .setTitle("温馨提示")
                .setMessage("此应用免费体验机会只有一次,是否确认领取?")
                .setIcon(android.R.drawable.ic_dialog_info)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        submitOrder("free");
                        popupWindow.dismiss();
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {

                    }
                })
                .setCancelable(false)
                .show();
    }

    // 下单购买
    private void submitOrder(final String payType) {
        // Sends the selected entry's getOthers value as priceId, while the click handlers test
        // getData; the first entry with status 1 wins.
        String priceId = "";
        for (Object_SimpleFilter filter : priceFilters) {
            if (filter.getStatus() == 1) {
                priceId = filter.getOthers();
                break;
            }
        }
        // Stops with a toast when no price is selected or the app id is missing.
        if (TextUtils.isEmpty(priceId) || TextUtils.isEmpty(uid)) {
            Toast.makeText(mContext, "数据异常!", Toast.LENGTH_SHORT).show();
            return;
        }
        String urlString = String.format(Urls.CommonFind_handAppOrder);
        // All params are strings, so userId and namespace are turned into text with "" +.
        OkGo.<String>post(urlString)
                .params("appId", uid)
                .params("priceId", priceId)
                .params("userId", "" + mLogin_object.getUserId())
                .params("namespace", "" + mLogin_object.getNamespace())
                .tag(this.thisActivity)
                .cacheKey("CommonFind_handAppOrder")
                .cacheMode(CacheMode.DEFAULT)
                .execute(new DialogCallback<String>(FaxianAppInfoActivity.this.thisActivity, String.class) {
                    @Override
                    public void onSuccess(String result, Call call, Response response) {
                        handleOrder(result, call, response);
                    }

                    public void handleOrder(String result, Call call, Response response) {
                        // A non-empty response body is used as the order id. This class calls
                        // submitOrder only with "wx", "zfb" or "free", so the last branch handles
                        // the free order, and onFreePayEvent then closes the page.
                        if (!TextUtils.isEmpty(result)) {
                            if (TextUtils.equals(payType, "wx")) {
                                //微信支付
                                FaxianAppInfoActivity.this.startWeixinPay(result);
                            } else if (TextUtils.equals(payType, "zfb")) {
                                //支付宝
                                FaxianAppInfoActivity.this.openAlipay(result);
                            } else {
                                //否则就是免费
                                EventBus.getDefault().post(new Event_AppInfo_WeixinPayWithInfo(true, 0, appName));
                            }
                        } else {
                            // An empty body shows a toast, and the page and popup state stay as
                            // they were.
                            Toast.makeText(mContext, "数据异常", Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onError(Call call, @Nullable Response response, @Nullable Exception e) {
                        // Shows the error overlay, then closes the page 500 ms later through a
                        // Handler bound to the calling thread's looper.
                        new SVProgressHUD(mContext).showErrorWithStatus("错误内容!", SVProgressHUD.SVProgressHUDMaskType.Black);
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                FaxianAppInfoActivity.this.thisActivity.finish();
                            }
                        }, 500);
                    }

                });

    }

    // 支付宝充值
    private void openAlipay(String orderId) {
        if (TextUtils.isEmpty(orderId)) {
            Toast.makeText(this.mContext, "数据异常", Toast.LENGTH_SHORT).show();
            return;
        }

        // schoolName is fixed at "xiaobilin", so the "iedu" branch never runs and isxbl is always
        // "1". For example, orderId "A100" gives appinfo_purchaseApp + "orderId=A100&isxbl=1".
        String schoolName = "xiaobilin";
        String uRLString = "";
        String isxbl = "1";
        if (TextUtils.equals(schoolName, "iedu")) {
            isxbl = "0";
        }

        uRLString = Urls.appinfo_purchaseApp + "orderId=" + orderId + "&isxbl=" + isxbl;

        Intent intent = new Intent();
        // ChargeOnline_Activity receives the payment URL under "url" and the app name under
        // "name".
        intent.putExtra("url", uRLString);
        intent.putExtra("name", appName);
        intent.setClass(thisActivity, ChargeOnline_Activity.class);
        startActivity(intent);
    }

    // 微信支付
    private void startWeixinPay(String orderId) {
        if (TextUtils.isEmpty(orderId)) {
            Toast.makeText(this.mContext, "数据异常", Toast.LENGTH_SHORT).show();
            return;
        }
        // Fetches the WeChat prepay fields for the order id returned by submitOrder.
        String urlString = String.format(Urls.NotifyResult_weixinFindAppPay + "orderId=%s", orderId);
        OkGo.<Weixin_Object>get(urlString).tag(this).cacheKey("NotifyResult_weixinActPay").cacheMode(CacheMode.DEFAULT).execute(new DialogCallback<Weixin_Object>(FaxianAppInfoActivity.this.thisActivity, Weixin_Object.class) {
            @Override
            public void onSuccess(Weixin_Object object, Call call, Response response) {
                handleWeixinOrder(object, call, response);
            }

            public void handleWeixinOrder(Weixin_Object object, Call call, Response response) {
                if (object != null) {
                    // Creates and registers the API with WX_APPID from resources. A client API
                    // level below PAY_SUPPORTED_SDK_INT shows a toast instead of paying.
                    wxApi = WXAPIFactory.createWXAPI(thisActivity, thisActivity.getResources().getString(R.string.WX_APPID));
                    wxApi.registerApp(FaxianAppInfoActivity.this.thisActivity.getResources().getString(R.string.WX_APPID));
                    int wxSdkVersion = wxApi.getWXAppSupportAPI();

                    boolean isPaySupported = wxSdkVersion >= com.tencent.mm.opensdk.constants.Build.PAY_SUPPORTED_SDK_INT;
                    if (!isPaySupported) {
                        Toast.makeText(thisActivity, "系统未检测微信客户端", Toast.LENGTH_SHORT).show();
                    } else {
                        // Every PayReq field is copied unchanged from the server response. After
                        // sendReq, a later successful Event_LocalActivity_WeixinPay closes the
                        // page through onWeixinPayEvent.
                        PayReq req = new PayReq();
                        req.appId = object.getAppid();
                        req.partnerId = object.getPartnerid();
                        req.prepayId = object.getPrepayid();
                        req.nonceStr = object.getNoncestr();
                        req.timeStamp = object.getTimestamp();
                        req.packageValue = object.getPackageX();
                        req.sign = object.getSign();
                        wxApi.sendReq(req);
                    }
                } else {
                    // A null prepay response shows a toast, and the page stays open so the user
                    // can retry.
                    Toast.makeText(thisActivity, "获取订单异常,请稍后重试", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }
}
