/*
 * Shows the full detail of one activity sign-up order and lets the user call the organiser or move
 * on to a refund request. onCreate binds all views, sets up the call and refund listeners, then
 * reads the id and show extras and starts the same sign-up detail request the success screen uses.
 * The success callback stores orderInfo and posts MSG_REFRESH_DETAIL, and the handler then runs
 * bindDetail. bindDetail fills every text view, loads the advert image, greys out used codes and
 * decides whether the refund button shows. The refund button passes the id on to
 * LocalTuiKuanActivity as signId.
 */
package cn.com.obretec.xiaobilin.modules.yuedu.view.localActivitys;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.StrikethroughSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.obretec.xiaobilin.MyApplication;
import cn.com.obretec.xiaobilin.R;
import cn.com.obretec.xiaobilin.base.BaseActivity;
import cn.com.obretec.xiaobilin.callBacks.AbstractDialogCallback;
import cn.com.obretec.xiaobilin.models.Objcet_LocalActivityOrderInfo;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.transition.DrawableCrossFadeFactory;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;

import okhttp3.Call;
import okhttp3.Response;

public class LocalSuccessDetailActivity extends BaseActivity {
    /**
     * The handler uses the main-thread looper it picks up during activity construction, so
     * bindDetail updates views on the UI thread after the network callback only stores the data.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == MSG_REFRESH_DETAIL) {
                bindDetail();
            }
        }
    };

    private ImageView advertImageView;
    private TextView titleView;
    private TextView timeView;
    private TextView priceView;
    private TextView numView;
    private TextView codeView;
    private TextView nameView;
    private TextView placeView;
    private TextView positionView;
    private TextView callButton;
    private TextView telView;
    private TextView contactView;
    private TextView orderNoView;
    private TextView orderTimeView;
    private TextView orderPriceView;
    private TextView refundButton;
    private static final int MSG_REFRESH_DETAIL = 100;
    private String           activityId;
    /**
     * This is the show extra, or 1 when it is missing, and it is used only to decide whether
     * refunds are offered.
     */
    private int              showType;

    private Objcet_LocalActivityOrderInfo orderInfo;

    /**
     * The endpoint, parameters and cache key are identical to the success screen's request, keyed
     * by activityId.
     */
    private void loadDetail() {
        OkGo.<Objcet_LocalActivityOrderInfo> get(
        String
                .format("https://www.app-host.example/activityM/Activity_querySignUpDetail.do?"))
                .params("id", activityId).tag(thisActivity).cacheKey("Activity_queryActivityMe")
                .cacheMode(CacheMode.DEFAULT)
                .execute(new AbstractDialogCallback<Objcet_LocalActivityOrderInfo>(thisActivity,
                        Objcet_LocalActivityOrderInfo.class) {
                    @Override
                    public void onSuccess(Objcet_LocalActivityOrderInfo result, Call call, Response response) {
                        if (dialog != null) {
                            dialog.dismiss();
                        }
                        orderInfo = result;
                        handler.sendEmptyMessage(MSG_REFRESH_DETAIL);
                    }
                });
    }

    /**
     * This runs only after loadDetail's callback has set orderInfo, which every line below reads
     * without a check.
     */
    private void bindDetail() {
        // Glide fades from the placeholder over 300 ms, and cross-fade lets the placeholder fade
        // out while the image fades in.
        DrawableCrossFadeFactory factory = new DrawableCrossFadeFactory.Builder(300)
                .setCrossFadeEnabled(true).build();
        // With the application context, the image load follows the application's lifecycle rather
        // than this activity's.
        Glide.with(MyApplication.getAppContext()).load(orderInfo.getAdvertImg()).centerCrop().placeholder(R.drawable.im_pub_no_image).transition(DrawableTransitionOptions.with(factory)).into(advertImageView);
        titleView.setText(orderInfo.getTitle());
        timeView.setText("时间 : " + orderInfo.getStart_time());
        priceView.setText("价格 : " + orderInfo.getPrice());
        numView.setText("数量 : " + orderInfo.getNum());
        nameView.setText(orderInfo.getName() + "   " + orderInfo.getPhone());
        placeView.setText(
                orderInfo.getSchoolName() + orderInfo.getGradeName() + orderInfo.getClassName());
        positionView.setText(orderInfo.getPosition());
        telView.setText("电话 : " + orderInfo.getActPhone());
        contactView.setText("其他联系方式 : " + orderInfo.getContact());
        orderNoView.setText("订单编号 : " + orderInfo.getId());
        orderTimeView.setText("下单时间 : " + orderInfo.getCreate_time());
        // The paid amount is quantity times unit price: num 3 and price 20 give "支付金额 : ￥60".
        orderPriceView
                .setText("支付金额 : ￥" + Integer.valueOf(orderInfo.getNum()) * orderInfo.getPrice());

        // The codes are joined one per line, each followed by a newline, exactly as on the success
        // screen, so the offsets below line up with this text.
        String codes = "";
        for (Objcet_LocalActivityOrderInfo.CodeList_Object code : orderInfo.getCodeList()) {
            codes = codes + code.getCode() + "\n";
        }

        codeView.setText(codes);

        // grey out and strike through the codes whose status is "y"
        SpannableStringBuilder builder = new SpannableStringBuilder(codeView.getText());
        // spanStart walks the text line by line, adding each code's length and one more to skip
        // its newline. With codes "AB12" (status y) and "CD345", the text is "AB12\nCD345\n". The
        // first span covers 0 to 4, then spanStart becomes 5, and the second line runs from 5 to
        // 10 unmarked.
        int spanStart = 0;
        for(int i = 0; i < orderInfo.getCodeList().size(); i++) {
            // Each span covers exactly the characters of that code's own line.
            int spanEnd = spanStart + String.valueOf(orderInfo.getCodeList().get(i).getCode()).length();
            if(TextUtils.equals(orderInfo.getCodeList().get(i).getStatus(), "y")) {
                ForegroundColorSpan grayColor = new ForegroundColorSpan(Color.GRAY);
                // EXCLUSIVE_EXCLUSIVE keeps a span from growing when text is inserted at either of
                // its edges.
                builder.setSpan(grayColor, spanStart, spanEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                StrikethroughSpan spanRemoveLine = new StrikethroughSpan();
                builder.setSpan(spanRemoveLine, spanStart, spanEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            spanStart = spanEnd + 1;
        }

        codeView.setText(builder);

        // The refund entry is hidden when show was passed as 0, when the activity is marked free
        // with "y", or when the price is zero or less. Any other case shows it.
        if(showType == 0 || TextUtils.equals(orderInfo.getIsFree(), "y") || orderInfo.getPrice() <= 0) {
            refundButton.setVisibility(View.GONE);
        }else {
            refundButton.setVisibility(View.VISIBLE);
        }
    }

    private void initData() {
        activityId = getIntent().getStringExtra("id");
        showType = getIntent().getIntExtra("show", 1);

        loadDetail();
    }

    private void initEvent() {
        callButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // ACTION_CALL dials directly and needs the call permission at runtime; a tap
                // before orderInfo is loaded is ignored.
                if (orderInfo == null) {
                    return;
                }
                // The organiser phone number from the loaded order forms the tel: URI that
                // ACTION_CALL dials.
                Uri uri = Uri.parse("tel:" + orderInfo.getActPhone());
                Intent it = new Intent();
                it.setAction(Intent.ACTION_CALL);
                it.setData(uri);
                thisActivity.startActivity(it);
            }
        });

        // Only the activity id is sent, and the refund screen reads it under the signId key.
        refundButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent it = new Intent();
                it.putExtra("signId", activityId);
                it.setClass(thisActivity, LocalTuiKuanActivity.class);
                startActivity(it);
            }
        });
    }

    private void initView() {
        initTitle();
        advertImageView = (ImageView)findViewById(R.id.localdetail_img);
        titleView = (TextView)findViewById(R.id.localdetail_title_tv);
        timeView = (TextView)findViewById(R.id.localdetail_time_tv);
        priceView = (TextView)findViewById(R.id.localdetail_price_tv);
        numView = (TextView)findViewById(R.id.localdetail_num_tv);
        codeView = (TextView)findViewById(R.id.localdetail_code_tv);
        nameView = (TextView)findViewById(R.id.localdetail_name_tv);
        placeView = (TextView)findViewById(R.id.localdetail_place_tv);
        positionView = (TextView)findViewById(R.id.localdetail_position_tv);
        telView = (TextView)findViewById(R.id.localdetail_tel_tv);
        contactView = (TextView)findViewById(R.id.localdetail_email_tv);
        orderNoView = (TextView)findViewById(R.id.localdetail_ordnum_tv);
        orderTimeView = (TextView)findViewById(R.id.localdetail_ordtime_tv);
        orderPriceView = (TextView)findViewById(R.id.localdetail_ordprce_tv);

        refundButton = (TextView)findViewById(R.id.localdetail_tuikuan_tv);
        callButton = (TextView)findViewById(R.id.localdetail_lianxi_tv);
    }

    @Override
    protected void initTitle() {
        super.initTitle();
        ((ImageView) findViewById(R.id.title_label_leftview))
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        LocalSuccessDetailActivity.this.finish();
                    }
                });
        ((TextView) findViewById(R.id.title_label_centerview)).setText("报名详情");
        // The right header view gets an empty click listener and is hidden, so only the back
        // button and the centre title remain.
        ImageView addImageView = (ImageView) findViewById(R.id.title_label_rightview);
        addImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        addImageView.setVisibility(View.INVISIBLE);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_local_detail);
        // The views must be bound before initEvent attaches listeners to callButton and
        // refundButton and before initData's request can lead to bindDetail.
        initView();
        initEvent();
        initData();
    }
}
