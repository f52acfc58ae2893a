/*
 * Shows the full detail of one sign-up order: image, title, time, price, buyer, place, contacts,
 * order number and codes. The order id and a show flag arrive in the intent, and loadDetail
 * fetches the order. The callback stores it in orderInfo and messages handler, which runs
 * showDetail to fill every view. showDetail also marks used codes and decides whether the refund
 * entry is offered. The phone entry dials the activity's number. The refund entry opens
 * LocalTuiKuanActivity with the order id.
 */
package cn.com.obretec.xiaobilin.activitys.localActivitys;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.StrikethroughSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.obretec.xiaobilin.MyApplication;
import cn.com.obretec.xiaobilin.R;
import cn.com.obretec.xiaobilin.activitys.BaseActivity;
import cn.com.obretec.xiaobilin.callBacks.DialogCallback;
import cn.com.obretec.xiaobilin.models.Objcet_LocalActivityOrderInfo;
import cn.com.obretec.xiaobilin.utils.Urls;

import com.bumptech.glide.Glide;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;

import okhttp3.Call;
import okhttp3.Response;

//报名详情
public class LocalSuccessDetailActivity extends BaseActivity {
    private ImageView advertImage;
    private TextView titleTv;
    private TextView timeTv;
    private TextView priceTv;
    private TextView numTv;
    private TextView codeTv;
    private TextView nameTv;
    private TextView placeTv;
    private TextView positionTv;
    private TextView telTv;
    private TextView emailTv;
    private TextView orderNumTv;
    private TextView orderTimeTv;
    private TextView orderPriceTv;
    private TextView refundTv;
    private TextView contactTv;
    /**
     * The only message value handler dispatches; any other what is ignored.
     */
    private static final int MSG_SHOW_DETAIL = 100;
    private String orderId;
    /**
     * Read from the intent with a default of 1; a value of 0 always hides the refund entry in
     * showDetail.
     */
    private int show;
    /**
     * Bound to the thread that creates the activity, so showDetail runs there after the network
     * callback sends MSG_SHOW_DETAIL.
     */
    private Handler handler=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what){
                case MSG_SHOW_DETAIL:
                    showDetail();
                    break;
            }
        }
    };
    /**
     * Null until the request succeeds; the contact listener checks for null, while showDetail runs
     * only after saveInfo has assigned it.
     */
    private Objcet_LocalActivityOrderInfo orderInfo;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_local_detail);
        initProgressDialog();
        initListeners();
        readIntentData();
    }

    /**
     * Binds every view showDetail writes to, and it must run before initListeners, which attaches
     * listeners to contactTv and refundTv.
     */
    private void initProgressDialog() {
        initTitle();
        advertImage = (ImageView) findViewById(R.id.localdetail_img);
        titleTv = (TextView) findViewById(R.id.localdetail_title_tv);
        timeTv = (TextView) findViewById(R.id.localdetail_time_tv);
        priceTv = (TextView) findViewById(R.id.localdetail_price_tv);
        numTv = (TextView) findViewById(R.id.localdetail_num_tv);
        codeTv = (TextView) findViewById(R.id.localdetail_code_tv);
        nameTv = (TextView) findViewById(R.id.localdetail_name_tv);
        placeTv = (TextView) findViewById(R.id.localdetail_place_tv);
        positionTv = (TextView) findViewById(R.id.localdetail_position_tv);
        telTv = (TextView) findViewById(R.id.localdetail_tel_tv);
        emailTv = (TextView) findViewById(R.id.localdetail_email_tv);
        orderNumTv = (TextView) findViewById(R.id.localdetail_ordnum_tv);
        orderTimeTv = (TextView) findViewById(R.id.localdetail_ordtime_tv);
        orderPriceTv = (TextView) findViewById(R.id.localdetail_ordprce_tv);
        refundTv = (TextView) findViewById(R.id.localdetail_tuikuan_tv);
        contactTv = (TextView) findViewById(R.id.localdetail_lianxi_tv);
    }

    @Override
    protected void initTitle() {
        super.initTitle();
        ((ImageView) findViewById(R.id.title_label_leftview)).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                });

        ((TextView) findViewById(R.id.title_label_centerview)).setText("报名详情");

        ImageView title_tv_right = (ImageView) findViewById(R.id.title_label_rightview);
        title_tv_right.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                    }
                });
        // INVISIBLE keeps the right title item's layout space while hiding it.
        title_tv_right.setVisibility(View.INVISIBLE);
    }

    /**
     * Both listeners read fields at click time rather than capturing values when they are
     * attached.
     */
    private void initListeners() {
        // Reads orderInfo when clicked, so a tap before the request finishes is ignored.
        // ACTION_CALL dials directly rather than opening the dialer.
        contactTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (orderInfo == null) {
                    return;
                }
                Uri uri = Uri.parse("tel:" + orderInfo.getActPhone());
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_CALL);
                intent.setData(uri);
                thisActivity.startActivity(intent);
            }
        });
        // The order id is sent under the key "signId", which LocalTuiKuanActivity reads as the
        // order to refund.
        refundTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent();
                intent.putExtra("signId",orderId);
                intent.setClass(thisActivity,LocalTuiKuanActivity.class);
                startActivity(intent);
            }
        });
    }

    private void readIntentData() {
        orderId = getIntent().getStringExtra("id");
        show = getIntent().getIntExtra("show", 1);
        loadDetail();
    }

    private void showDetail() {
        // Loads through the application context, so the image request is not tied to this
        // activity's lifecycle; the placeholder shows until the image arrives.
        Glide.with(MyApplication.getAppContext())
                .load(orderInfo.getAdvertImg())
                .centerCrop()
                .placeholder(R.drawable.im_pub_no_image)
                .crossFade()
                .into(advertImage);

        titleTv.setText(orderInfo.getTitle());
        timeTv.setText("时间 : " + orderInfo.getStart_time());
        priceTv.setText("价格 : " + orderInfo.getPrice());
        numTv.setText("数量 : " + orderInfo.getNum());
        nameTv.setText(orderInfo.getName() + "   " + orderInfo.getPhone());
        // School, grade and class names are joined with no separator.
        placeTv.setText(orderInfo.getSchoolName() + orderInfo.getGradeName() + orderInfo.getClassName());
        positionTv.setText(orderInfo.getPosition());
        telTv.setText("电话 : " + orderInfo.getActPhone());
        emailTv.setText("其他联系方式 : " + orderInfo.getContact());
        orderNumTv.setText("订单编号 : " + orderInfo.getId());
        orderTimeTv.setText("下单时间 : " + orderInfo.getCreate_time());
        // Shows count times unit price, with Integer.valueOf turning the count into a number
        // first; e.g. a count of 2 at a price of 30 shows a product of 60.
        orderPriceTv.setText("支付金额 : ￥" + Integer.valueOf(orderInfo.getNum()) * orderInfo.getPrice());
        // Builds one newline-terminated line per code, in list order, which the span offsets below
        // depend on.
        String text = "";
        for (Objcet_LocalActivityOrderInfo.CodeList_Object code : orderInfo.getCodeList()) {
            text = text + code.getCode()+"\n";
        }
        codeTv.setText(text);
        // Wraps the text just set, so the span offsets index into exactly the string built above.
        SpannableStringBuilder spannableString = new SpannableStringBuilder(codeTv.getText());
        int start = 0;
        // Walks the codes with a running offset; e.g. codes "A1" and "B22" give the spans 0–2 and
        // 3–6.
        for (int i=0;i<orderInfo.getCodeList().size();i++){
            int end = start + String.valueOf(orderInfo.getCodeList().get(i).getCode()).length();
            if(TextUtils.equals(orderInfo.getCodeList().get(i).getStatus(),"y")){
                // Greys and strikes through codes whose status is "y". Each span covers exactly
                // the characters of that code's own line.
                spannableString.setSpan(new ForegroundColorSpan(Color.GRAY), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                spannableString.setSpan(new StrikethroughSpan(), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            // The extra 1 skips the newline that ends each code's line.
            start = end + 1;
        }
        codeTv.setText(spannableString);
        // Hides refund when show is 0, when isFree is "y" in either case, or when the price is
        // zero or less; e.g. show 1, isFree "N" and price 50 leave it visible.
        if(show==0 || TextUtils.equals(orderInfo.getIsFree().toLowerCase(),"y") || orderInfo.getPrice()<=0){
            refundTv.setVisibility(View.GONE);
        }else{
            refundTv.setVisibility(View.VISIBLE);
        }
    }

    private void loadDetail() {
        // Same URL and cache key as LocalSuccessActivity, so both screens read and write one
        // cached entry.
        OkGo.get(String.format(Urls.Activity_querySignUpDetail)).params("id", orderId)
                .tag(thisActivity)
                .cacheKey("Activity_queryActivityMe")
                .cacheMode(CacheMode.DEFAULT)
                .execute(new DialogCallback(thisActivity, Objcet_LocalActivityOrderInfo.class) {

                    @Override
                    public void onSuccess(Object o, Call call, Response response) {
                        saveInfo((Objcet_LocalActivityOrderInfo) o, call, response);
                    }

                    public void saveInfo(Objcet_LocalActivityOrderInfo phonelists, Call call, Response response) {
                        orderInfo = phonelists;
                        handler.sendEmptyMessage(MSG_SHOW_DETAIL);
                    }
                });
    }
}
