/*
 * Shows a sign-up confirmation screen for a local activity and takes the user through paying for
 * it, either by WeChat or through a web payment page. It runs in one of two modes chosen by the
 * "signId" intent extra. When signId is absent, the activity details come from intent extras, and
 * the submit button first creates an order on the server. When signId is present, the existing
 * sign-up is loaded from the server and the submit button goes straight to payment. Network
 * callbacks store their result in a field and post a message to the handler, which decides what to
 * show or which payment to start. Payment results arrive as EventBus events, which open the
 * success screen, report back to the caller with the passed-in index, or close the screen.
 */
package cn.com.obretec.xiaobilin.modules.yuedu.view.localActivitys;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import androidx.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.obretec.xiaobilin.R;
import cn.com.obretec.xiaobilin.base.BaseActivity;
import cn.com.obretec.xiaobilin.base.UserInfoByTokenService;
import cn.com.obretec.xiaobilin.modules.web.ChargeOnline_Activity;
import cn.com.obretec.xiaobilin.callBacks.DialogCallback;
import cn.com.obretec.xiaobilin.events.Event_AddLocalActivityBaomingInfo;
import cn.com.obretec.xiaobilin.events.Event_LocalActivity_PayFinish;
import cn.com.obretec.xiaobilin.events.Event_LocalActivity_PayWithInfo;
import cn.com.obretec.xiaobilin.events.Event_LocalActivity_WeixinPay;
import cn.com.obretec.xiaobilin.events.Event_LocalAvtivity_ChangeInfo;
import cn.com.obretec.xiaobilin.events.Event_ZhiFuBaoPay;
import cn.com.obretec.xiaobilin.events.Event_ZhiFuBaoPayFail;
import cn.com.obretec.xiaobilin.models.Objcet_LocalActivityOrderInfo;
import cn.com.obretec.xiaobilin.models.Object_LocalActivityOrder;
import cn.com.obretec.xiaobilin.models.Object_LocalActivity_BaomingInfo;
import cn.com.obretec.xiaobilin.models.StudentBaseInfo;
import cn.com.obretec.xiaobilin.models.Weixin_Object;
import cn.com.obretec.xiaobilin.utils.AppSharedPreferences;
import cn.com.obretec.xiaobilin.utils.Urls;

import com.bigkoo.svprogresshud.SVProgressHUD;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.request.GetRequest;
import com.lzy.okgo.request.PostRequest;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.lang.reflect.Type;
import java.util.ArrayList;

import okhttp3.Call;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Screen state comes from two sources: the intent-extra fields for a new sign-up, or orderInfo for
 * an existing one. Which source is filled depends only on whether signId is empty, so code that
 * reads either set must check signId first.
 */
public class LocalSelectSureActivity extends BaseActivity {

    /**
     * Created only after a WeChat prepay request succeeds, so it stays null until the first WeChat
     * payment attempt.
     */
    private IWXAPI wxApi;

    /**
     * 0 selects WeChat and 1 selects the web payment page; the two option rows set it. As an int
     * field it starts at 0, so WeChat is used when the user never taps an option.
     */
    private int payType;

    private LinearLayout rootLayout;
    private LinearLayout timeLayout;
    private TextView titleView;
    private TextView timeView;
    private TextView positionView;
    private TextView priceView;
    private TextView numView;
    private LinearLayout infoLayout;
    private TextView infoNameView;
    private TextView infoPositionView;
    private LinearLayout payLayout;
    private LinearLayout wxLayout;
    private ImageView wxImage;
    private LinearLayout alipayLayout;
    private ImageView alipayImage;
    private TextView totalPriceView;
    private TextView submitView;

    /**
     * Order returned by the submit request. It is set only for a new sign-up and supplies the
     * order id for payment and for the success screen.
     */
    private Object_LocalActivityOrder order;
    /**
     * Existing sign-up fetched by loadSignUpDetail. It stays null in new-sign-up mode, where
     * showInfo(false) is never reached.
     */
    private Objcet_LocalActivityOrderInfo orderInfo;

    /**
     * A non-empty value means an existing sign-up is being paid, and the same value is then used
     * as the order id in both payment paths.
     */
    private String signId;
    private String actId;
    private String title;
    private String position;
    private String time;
    private String timeId;
    private String price;
    private String priceId;
    private String num;
    /**
     * List position given by the caller (default -1) and returned unchanged in
     * Event_LocalActivity_PayWithInfo, so the caller can tell which item was paid.
     */
    private int index;

    // 提交订单
    private static final int MSG_SUBMIT_ORDER = 101;
    // 获取订单信息
    private static final int MSG_LOAD_ORDER_INFO = 102;
    /**
     * Sent by the submit button in existing-sign-up mode, so no new order is created before
     * paying.
     */
    private static final int MSG_PAY = 103;
    /**
     * Built while the activity is constructed on the main thread, so it uses the main looper. The
     * network callbacks post their results here, and the branches below can then safely update
     * views and start activities.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_SUBMIT_ORDER:
                    // This branch is reached only after submitOrder, which runs only when signId
                    // is empty, so the price extra is set. A price of zero or less means there is
                    // nothing to pay: the success screen opens with the new order id and no
                    // payment starts.
                    if (Float.valueOf(price) <= 0){
                        Intent intent = new Intent();
                        intent.putExtra("id",order.getId());
                        intent.setClass(thisActivity,LocalSuccessActivity.class);
                        startActivity(intent);
                    }else if (payType == 0){
                        requestWeixinPay();
                    }else{
                        openAlipayCharge();
                    }
                    break;
                case MSG_PAY:
                    // Same payment choice as after submitting, but with no price check, because an
                    // existing sign-up has no price extra and is paid by signId.
                    if (payType == 0){
                        requestWeixinPay();
                    }else{
                        openAlipayCharge();
                    }
                    break;
                case MSG_LOAD_ORDER_INFO:
                    // A null result from the sign-up lookup leaves nothing to render, so the
                    // screen closes after a short notice.
                    if (orderInfo == null){
                        Toast.makeText(mContext, "数据错误", Toast.LENGTH_SHORT).show();
                        finish();
                        return;
                    }else{
                        showInfo(false);
                    }
                    break;
            }
        }
    };

    /**
     * Sticky subscription, so an event posted before this screen subscribed is still delivered. An
     * unsuccessful event whose data is "0" is a failed payment and keeps the screen open for
     * another try. Any other unsuccessful event is treated as completed: a new sign-up opens the
     * success screen without closing this one, and an existing one reports back with index and
     * closes. A successful event only closes the screen.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onZhiFuBaoPayEvent(Event_ZhiFuBaoPay messageEvent) {
        if (messageEvent.isSuccess() == false) {
            if (TextUtils.equals(messageEvent.getData(), "0")){
                Toast.makeText(mContext, "支付失败,请重新支付", Toast.LENGTH_SHORT).show();
            }else{
                if (TextUtils.isEmpty(signId)){
                    Intent intent = new Intent();
                    intent.putExtra("id",order.getId());
                    intent.setClass(thisActivity,LocalSuccessActivity.class);
                    startActivity(intent);
                }else{
                    EventBus.getDefault().post(new Event_LocalActivity_PayWithInfo(true,index,""));
                    thisActivity.finish();
                }
            }
        }else{
            thisActivity.finish();
        }
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onWeixinPayEvent(Event_LocalActivity_WeixinPay messageEvent) {
        // Only a successful result is handled; otherwise the screen stays open for another try. A
        // new sign-up opens the success screen, broadcasts Event_LocalActivity_PayFinish and
        // closes. An existing one posts Event_LocalActivity_PayWithInfo with index and closes.
        if (messageEvent.isSuccess()) {
            if (TextUtils.isEmpty(signId)){
                Intent intent = new Intent();
                intent.putExtra("id",order.getId());
                intent.setClass(thisActivity,LocalSuccessActivity.class);
                startActivity(intent);
                EventBus.getDefault().post(new Event_LocalActivity_PayFinish(true));
                thisActivity.finish();
            }else{
                EventBus.getDefault().post(new Event_LocalActivity_PayWithInfo(true,index,""));
                thisActivity.finish();
            }
        }
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onZhiFuBaoPayFailEvent(Event_ZhiFuBaoPayFail messageEvent) {
        // A false flag shows the retry notice and keeps the screen. A true flag shows success,
        // broadcasts Event_LocalActivity_PayFinish and closes the screen.
        if (messageEvent.isSuccess() == false) {
            Toast.makeText(mContext, "支付失败,请重新支付", Toast.LENGTH_SHORT).show();
        }else{
            Toast.makeText(mContext, "支付成功", Toast.LENGTH_SHORT).show();
            EventBus.getDefault().post(new Event_LocalActivity_PayFinish(true));
            thisActivity.finish();
        }
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onChangeInfoEvent(Event_LocalAvtivity_ChangeInfo event) {
        // Runs after the contact is edited elsewhere. It re-reads the stored list and refreshes
        // both contact lines from its first entry, using the same separators as showInfo, so
        // submitOrder can still split them.
        if (event.isSuccess()) {
            String json = AppSharedPreferences.getInstance(thisActivity).get("BAOMINGINFOS");
            Type type = new TypeToken<ArrayList<Object_LocalActivity_BaomingInfo>>() {
            }.getType();
            ArrayList<Object_LocalActivity_BaomingInfo> infos = new Gson().fromJson(json, type);
            Object_LocalActivity_BaomingInfo baomingInfo;
            baomingInfo = infos.get(0);
            infoNameView.setText(baomingInfo.getName() + "    " + baomingInfo.getCellphone());
            infoPositionView.setText(baomingInfo.getSchool() + " " + baomingInfo.getGrade() + " " + baomingInfo.getClazz());
        }
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onAddBaomingInfoEvent(Event_AddLocalActivityBaomingInfo event) {
        // Same refresh as onChangeInfoEvent, triggered when a contact is added instead of edited.
        if (event.isSuccess()) {
            String json = AppSharedPreferences.getInstance(thisActivity).get("BAOMINGINFOS");
            Type type = new TypeToken<ArrayList<Object_LocalActivity_BaomingInfo>>() {
            }.getType();
            ArrayList<Object_LocalActivity_BaomingInfo> infos = new Gson().fromJson(json, type);
            Object_LocalActivity_BaomingInfo baomingInfo;
            baomingInfo = infos.get(0);
            infoNameView.setText(baomingInfo.getName() + "    " + baomingInfo.getCellphone());
            infoPositionView.setText(baomingInfo.getSchool() + " " + baomingInfo.getGrade() + " " + baomingInfo.getClazz());
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The order matters: views must be bound before listeners are attached, and initData fills
        // those bound views or starts the load that fills them later.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_local_select_sure);
        initProgressDialog();
        initClickListeners();
        initData();
    }

    /**
     * Despite its name, this sets up the title bar, makes the contact row open the contact-editing
     * screen, and binds every view field used later.
     */
    private void initProgressDialog() {
        initTitle();
        findViewById(R.id.local_selectsure_baominginfo_ll).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(thisActivity, LocalChangeInfoActivity.class));
            }
        });
        rootLayout = (LinearLayout) findViewById(R.id.root_ll);
        timeLayout = (LinearLayout) findViewById(R.id.local_selecttime_ll);
        titleView = (TextView) findViewById(R.id.localselectsure_title_tv);
        timeView = (TextView) findViewById(R.id.localselectsure_time_tv);
        positionView = (TextView) findViewById(R.id.localselectsure_position_tv);
        priceView = (TextView) findViewById(R.id.localselectsure_price_tv);
        numView = (TextView) findViewById(R.id.localselectsure_num_tv);
        infoLayout = (LinearLayout) findViewById(R.id.local_selectsure_baominginfo_ll);
        infoNameView = (TextView) findViewById(R.id.localselectsure_infoname_tv);
        infoPositionView = (TextView) findViewById(R.id.localselectsure_infoposition_tv);
        payLayout = (LinearLayout) findViewById(R.id.local_selectzhifu_ll);
        wxLayout = (LinearLayout) findViewById(R.id.localselectsure_wx_ll);
        wxImage = (ImageView) findViewById(R.id.localselectsure_wx_img);
        alipayLayout = (LinearLayout) findViewById(R.id.localselectsure_zfb_ll);
        alipayImage = (ImageView) findViewById(R.id.localselectsure_zfb_img);
        totalPriceView = (TextView) findViewById(R.id.localselectsure_zongjia_tv);
        submitView = (TextView) findViewById(R.id.localselectsure_tijiaobaoming_tv);
    }

    @Override
    protected void initTitle() {
        // The back arrow closes the screen. The right-hand icon gets an empty listener and is
        // hidden, so it takes space but does nothing.
        super.initTitle();
        ImageView leftView = (ImageView) findViewById(R.id.title_label_leftview);
        leftView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        TextView centerView = (TextView) findViewById(R.id.title_label_centerview);
        centerView.setText("报名确认");

        ImageView rightView = (ImageView) findViewById(R.id.title_label_rightview);
        rightView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        rightView.setVisibility(View.INVISIBLE);
    }

    /**
     * Each payment row sets payType and swaps the selected and unselected icons between the two
     * rows. Submit creates an order in new-sign-up mode, or goes directly to payment when signId
     * is set.
     */
    private void initClickListeners(){
        wxLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                payType = 0;
                wxImage.setImageResource(R.mipmap.local_selected);
                alipayImage.setImageResource(R.mipmap.local_notselect);
            }
        });
        alipayLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                payType = 1;
                wxImage.setImageResource(R.mipmap.local_notselect);
                alipayImage.setImageResource(R.mipmap.local_selected);
            }
        });
        submitView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (TextUtils.isEmpty(signId)){
                    submitOrder();
                }else{
                    Message message = new Message();
                    message.what = MSG_PAY;
                    handler.sendMessage(message);
                }
            }
        });
    }

    /**
     * Chooses the mode. A new sign-up reads all details from extras and renders at once. An
     * existing one waits for the server, and rendering then happens through the handler.
     */
    private void initData(){
        signId = getIntent().getStringExtra("signId");
        actId = getIntent().getStringExtra("actId");
        index = getIntent().getIntExtra("index",-1);
        if (TextUtils.isEmpty(signId)){
            title = getIntent().getStringExtra("title");
            position = getIntent().getStringExtra("position");
            time = getIntent().getStringExtra("time");
            timeId = getIntent().getStringExtra("timeid");
            price = getIntent().getStringExtra("price");
            priceId = getIntent().getStringExtra("priceid");
            num = getIntent().getStringExtra("num");

            showInfo(true);
        }else{
            loadSignUpDetail();
        }
    }

    /**
     * With isLoad true it renders from intent extras plus the stored contact list; with false it
     * renders everything from orderInfo.
     */
    private void showInfo(boolean isLoad){
        if (isLoad){
            String json = AppSharedPreferences.getInstance(thisActivity).get("BAOMINGINFOS");
            Type type = new TypeToken<ArrayList<Object_LocalActivity_BaomingInfo>>() {
            }.getType();
            ArrayList<Object_LocalActivity_BaomingInfo> infos = new Gson().fromJson(json, type);
            String[] grades = {"一年级", "二年级", "三年级", "四年级", "五年级",
                    "六年级", "七年级", "八年级", "九年级", "高一", "高二", "高三"};
            String[] gradeCodes = {"grade1", "grade2", "grade3", "grade4", "grade5",
                    "grade6", "grade7", "grade8", "grade9", "grade10", "grade11", "grade12"};
            String gradeStr = "";
            StudentBaseInfo sbi = UserInfoByTokenService.getCurrentStudent(mLogin_object);
            // Maps the current student's grade code to its label, for example "grade3" matches
            // index 2 and gives "三年级". The label stays empty when there is no student or no code
            // matches.
            for (int i = 0; i < gradeCodes.length; i++) {
                if (sbi != null && TextUtils.equals(gradeCodes[i], sbi.getGrade())) {
                    gradeStr = grades[i];
                }
            }
            // When nothing is stored yet, builds a default contact from the login data and the
            // current student, then saves it. Later reads, including the event handlers, then find
            // at least one entry.
            if (infos == null || infos.size() == 0) {
                Object_LocalActivity_BaomingInfo baoming = new Object_LocalActivity_BaomingInfo(
                        mLogin_object.getUserName(), mLogin_object.getPhone(),
                        UserInfoByTokenService.getCurrentOrgName(mLogin_object), gradeStr,
                        sbi == null || TextUtils.isEmpty(sbi.getClassName()) ? "" : sbi.getClassName(), 1);
                infos = new ArrayList<Object_LocalActivity_BaomingInfo>();
                infos.add(baoming);
                json = new Gson().toJson(infos);
                AppSharedPreferences.getInstance(thisActivity).set("BAOMINGINFOS", json);
            }

            titleView.setText(title);
            timeView.setText("时间 : " + time);
            positionView.setText("地点 : " + position);
            // For example, price "12.5" and num "2" give 25.0, shown as "总价 : ￥25.0" and again as
            // the amount due. Both extras must parse as numbers here.
            float total = Float.valueOf(price) * Float.valueOf(num);
            priceView.setText("总价 : ￥" + total);
            numView.setText("人数 : " + num);

            Object_LocalActivity_BaomingInfo baominfInfo  = infos.get(0);
            // The four-space separator between name and phone is what submitOrder splits on, so
            // the two places must stay in step.
            infoNameView.setText(baominfInfo.getName() + "    " + baominfInfo.getCellphone());
            infoPositionView.setText(baominfInfo.getSchool() + " " + baominfInfo.getGrade() + " " + baominfInfo.getClazz());
            totalPriceView.setText("应付 : ￥" + total);
        }else{
            titleView.setText(orderInfo.getTitle());
            timeView.setText("时间 : " + orderInfo.getStart_time());
            positionView.setText("地点 : " + orderInfo.getPosition());
            // For example, a price of 30 with num "3" gives 90.0. This line shows the total
            // without the currency sign that the amount-due line uses.
            float total = (float) (orderInfo.getPrice() * Integer.valueOf(orderInfo.getNum()));
            priceView.setText("总价 : " + total);
            numView.setText("人数 : " + orderInfo.getNum());
            infoNameView.setText(orderInfo.getName() + "    " + orderInfo.getPhone());
            infoPositionView.setText(orderInfo.getSchoolName() + " " + orderInfo.getGradeName() + " " + orderInfo.getClassName());
            totalPriceView.setText("应付 : ￥" + total);
        }
    }

    /**
     * Asks the server for WeChat prepay parameters, using either the new order id or signId, and
     * hands them to the WeChat app. The payment result is then handled in onWeixinPayEvent, not
     * here.
     */
    private void requestWeixinPay() {
        String orderId;
        if (TextUtils.isEmpty(signId)){
            orderId = order.getId();
        }else{
            orderId = signId;
        }
        GetRequest request = OkGo.get(String.format(Urls.NotifyResult_weixinActPay + "orderId=%s", orderId))
                .tag(this)
                .cacheKey("NotifyResult_weixinActPay")
                .cacheMode(CacheMode.DEFAULT);
        request.execute(new DialogCallback<Weixin_Object>(thisActivity, Weixin_Object.class) {
            @Override
            public void onSuccess(Weixin_Object weixin_object, Call call, Response response) {
                if (weixin_object != null) {
                    wxApi = WXAPIFactory.createWXAPI(thisActivity, thisActivity.getResources().getString(R.string.WX_APPID));
                    // The app id has to be registered with the WeChat API object before any
                    // request is sent through it.
                    wxApi.registerApp(thisActivity.getResources().getString(R.string.WX_APPID));

                    // 570425345 is the minimum WeChat API level that supports payment
                    boolean isPaySupported = wxApi.getWXAppSupportAPI() >= 570425345;
                    if (isPaySupported == false) {
                        Toast.makeText(thisActivity, "系统未检测微信客户端", Toast.LENGTH_SHORT).show();
                    } else {
                        // Each field is copied unchanged from the server response, because the
                        // server-computed sign covers these values.
                        PayReq request = new PayReq();
                        request.appId = weixin_object.getAppid();
                        request.partnerId = weixin_object.getPartnerid();
                        request.prepayId = weixin_object.getPrepayid();
                        request.nonceStr = weixin_object.getNoncestr();
                        request.timeStamp = weixin_object.getTimestamp();
                        request.packageValue = weixin_object.getPackageX();
                        request.sign = weixin_object.getSign();
                        wxApi.sendReq(request);
                    }
                } else {
                    // A null body yields only a notice and leaves the screen open, unlike a
                    // request error, which closes it.
                    Toast.makeText(thisActivity, "获取订单异常,请稍后重试", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onError(Call call, @Nullable Response response, @Nullable Exception e) {
                // Shows the exception message when one exists and then closes the screen.
                Toast.makeText(mContext, e != null ? e.getMessage() : "获取订单异常,请稍后重试", Toast.LENGTH_SHORT).show();
                finish();
            }
        });
    }

    /**
     * Opens ChargeOnline_Activity on a purchase page URL that carries the order id and an isxbl
     * flag. This method receives no outcome back.
     */
    private void openAlipayCharge() {
        Intent intent = new Intent();
        String orderId;
        if (TextUtils.isEmpty(signId)){
            orderId = order.getId();
        }else{
            orderId = signId;
        }
        String openTest;
        // The two literals differ, so this comparison is false and isxbl is sent as "1".
        if (TextUtils.equals("xiaobilin", "iedu")){
            openTest = "0";
        }else {
            openTest = "1";
        }
        intent.putExtra("url", Urls.appinfo_purchaseAct + "orderId=" + orderId + "&isxbl=" + openTest);
        intent.putExtra("name", "");
        intent.setClass(thisActivity, ChargeOnline_Activity.class);
        startActivity(intent);
    }

    /**
     * Creates the order from the intent extras and the two contact lines as currently displayed.
     * On success it stores the order and sends MSG_SUBMIT_ORDER, which decides between the success
     * screen and payment.
     */
    private void submitOrder(){
        String text = infoNameView.getText().toString();
        final String[] infos = text.split("    ");
        final String[] positions = infoPositionView.getText().toString().split(" ");

        // For example, "Li    13800000000" splits into two parts. With an empty phone, split drops
        // the trailing empty string and leaves one part, so the request is never sent.
        if (infos.length != 2){
            Toast.makeText(mContext, "报名信息异常,请检查姓名及手机号!", Toast.LENGTH_SHORT).show();
            return;
        }

        PostRequest request;
        // School, grade and class come from the space-split second line, and any missing part is
        // sent as "". For example, "SchoolA 三年级 " splits into two parts, so className is empty.
        request = OkGo.post(String.format(Urls.Activity_handUpOrder + ""))
                .params("actId", actId)//添加post请求参数
                .params("priceId", priceId)//添加post请求参数
                .params("dateId", timeId)//添加post请求参数
                .params("num", num)//添加post请求参数

                .params("userId", mLogin_object.getUserId() + "")//添加post请求参数
                .params("namespace", UserInfoByTokenService.getCurrentOrgId(mLogin_object))//添加post请求参数
                .params("name", infos[0])//添加post请求参数
                .params("phone", infos[1])//添加post请求参数
                .params("schoolName", (positions.length > 0) ? positions[0] : "")//添加post请求参数
                .params("gradeName", (positions.length > 1) ? positions[1] : "")//添加post请求参数
                .params("className", (positions.length > 2) ? positions[2] : "")//添加post请求参数
                .tag(thisActivity)
                .cacheKey("Activity_handUpOrder")
                .cacheMode(CacheMode.DEFAULT);
        request.execute(new DialogCallback<Object_LocalActivityOrder>(thisActivity, Object_LocalActivityOrder.class) {

            @Override
            public void onSuccess(Object_LocalActivityOrder obj, Call call, Response response) {
                order = obj;
                // A null order starts no payment and keeps the screen open after the notice.
                if (order == null){
                    Toast.makeText(mContext, "数据错误", Toast.LENGTH_SHORT).show();
                    return;
                }
                Message message = new Message();
                message.what = MSG_SUBMIT_ORDER;
                handler.sendMessage(message);
            }

            @Override
            public void onError(Call call, @Nullable Response response, @Nullable Exception e) {
                new SVProgressHUD(mContext).showErrorWithStatus("错误内容!", SVProgressHUD.SVProgressHUDMaskType.Black);
                // The 500 ms delay keeps the error notice visible before the screen closes.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        thisActivity.finish();
                    }
                }, 500);
            }
        });
    }

    /**
     * Fetches the existing sign-up by signId. The result is stored in orderInfo even when null,
     * and the handler then either renders it or closes on null.
     */
    private void loadSignUpDetail() {
        GetRequest request;
        request = OkGo.get(String.format(Urls.Activity_querySignUpDetail + ""))
                .params("id", signId)
                .tag(thisActivity)
                .cacheKey("Activity_queryActivityMe")
                .cacheMode(CacheMode.DEFAULT);
        request.execute(new DialogCallback<Objcet_LocalActivityOrderInfo>(thisActivity, Objcet_LocalActivityOrderInfo.class) {
            @Override
            public void onSuccess(Objcet_LocalActivityOrderInfo obj, Call call, Response response) {
                orderInfo = obj;
                Message message = new Message();
                message.what = MSG_LOAD_ORDER_INFO;
                handler.sendMessage(message);
            }
        });
    }
}
