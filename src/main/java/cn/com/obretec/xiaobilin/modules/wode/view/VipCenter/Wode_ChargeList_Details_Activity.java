/*
 * Shows the details of one charge record that the list screen passes in as a JSON string under the
 * intent extra "data". onCreate sets the layout, initView finds the text views, and initData
 * parses the record and calls bindData to fill them. This order is required: bindData writes to
 * fields that initView assigns, so reversing the calls would leave them null.
 */
package cn.com.obretec.xiaobilin.modules.wode.view.VipCenter;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.obretec.xiaobilin.R;
import cn.com.obretec.xiaobilin.base.BaseActivity;
import cn.com.obretec.xiaobilin.modules.wode.model.Model_VIPCHARGE;

import com.google.gson.Gson;

/**
 * 支付记录详情
 */
public class Wode_ChargeList_Details_Activity extends BaseActivity {

    /**
     * Parsed from the intent in initData; bindData reads it.
     */
    Model_VIPCHARGE vipCharge;

    private TextView titleText, payText, payTypeText, payNameText, createTimeText, orderNumText, actTimeText, endTimeText, cardNumText;

    private void bindData() {
        titleText.setText(vipCharge.getAppName());
        // The price is shown prefixed with the yuan sign, with no formatting of its own.
        payText.setText("￥" + vipCharge.getPrice());
        // A null or empty payment type is shown as an empty string.
        payTypeText.setText(TextUtils.isEmpty(vipCharge.getTradeType()) ? "" : vipCharge.getTradeType());
        payNameText.setText(vipCharge.getAppDesc());
        // This turns an ISO-style timestamp such as "2020-01-02T08:30:00" into "2020-01-02
        // 08:30:00". A null or empty time is shown as an empty string.
        createTimeText.setText(TextUtils.isEmpty(vipCharge.getCreateTime()) ? "" : vipCharge.getCreateTime().replace("T", " "));
        orderNumText.setText(vipCharge.getTradeId());
        // The start and end times get the same T-to-space conversion and empty-string fallback as
        // the creation time.
        actTimeText.setText(TextUtils.isEmpty(vipCharge.getStartTime()) ? "" : vipCharge.getStartTime().replace("T", " "));
        endTimeText.setText(TextUtils.isEmpty(vipCharge.getEndTime()) ? "" : vipCharge.getEndTime().replace("T", " "));
        // A null or empty card number is shown as an empty string.
        cardNumText.setText(!TextUtils.isEmpty(vipCharge.getCardNum()) ? vipCharge.getCardNum() : "");
    }

    /**
     * Left empty; this screen has no listeners beyond the title bar.
     */
    private void initEvent() {

    }

    private void initData() {
        // The key "data" must match the one the list activity uses when it starts this screen.
        String activityInfo = getIntent().getStringExtra("data");
        vipCharge = new Gson().fromJson(activityInfo, Model_VIPCHARGE.class);
        bindData();
    }

    private void initView() {
        initTitle();

        //控件初始化实例化
        titleText = findViewById(R.id.payhistory_title_tv);
        payText = findViewById(R.id.payhistory_pay_tv);
        payTypeText = findViewById(R.id.payhistory_paytype_tv);
        payNameText = findViewById(R.id.payhistory_payname_tv);
        createTimeText = findViewById(R.id.payhistory_createtime_tv);
        orderNumText = findViewById(R.id.payhistory_ordernum_tv);
        actTimeText = findViewById(R.id.payhistory_acttime_tv);
        endTimeText = findViewById(R.id.payhistory_endtime_tv);
        cardNumText = findViewById(R.id.payhistory_cardnum_tv);
    }

    @Override
    protected void initTitle() {
        super.initTitle();
        ImageView leftView = findViewById(R.id.title_label_leftview);
        leftView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        TextView centerView = findViewById(R.id.title_label_centerview);
        centerView.setText("记录详情");
        ImageView rightView = findViewById(R.id.title_label_rightview);
        rightView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });
        // The right title view is hidden and its click listener does nothing.
        rightView.setVisibility(View.INVISIBLE);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_faxian_pay_history_detail);

        initView();

        initEvent();

        initData();
    }

}
