/*
 * Shows the details of one order, received as JSON in the "data" extra from the order history
 * list. onCreate first looks up the title bar and the text views, then parses the extra into an
 * Objcet_OrderList and writes each field into its view. The lookup must come first, because
 * showOrderDetails writes straight into those views.
 */
package cn.com.obretec.xiaobilin.activitys.faxianActivitys;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.obretec.xiaobilin.R;
import cn.com.obretec.xiaobilin.activitys.BaseActivity;
import cn.com.obretec.xiaobilin.models.Objcet_OrderList;

import com.google.gson.Gson;

public class FaxianPayHistoryDetailActivity extends BaseActivity {

    private TextView titleTv;
    private TextView payTv;
    private TextView payTypeTv;
    private TextView payNameTv;
    private TextView createTimeTv;
    private TextView orderNumTv;
    private TextView actTimeTv;
    private TextView endTimeTv;
    private TextView cardNumTv;
    Objcet_OrderList order;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_faxian_pay_history_detail);

        initViews();

        initExtras();

        // This runs after initViews, so every text view field is already assigned when the order
        // is shown.
        loadOrderFromIntent();




    }

    private void initViews() {
        initTitle();

        titleTv = (TextView) findViewById(R.id.payhistory_title_tv);
        payTv = (TextView) findViewById(R.id.payhistory_pay_tv);
        payTypeTv = (TextView) findViewById(R.id.payhistory_paytype_tv);
        payNameTv = (TextView) findViewById(R.id.payhistory_payname_tv);
        createTimeTv = (TextView) findViewById(R.id.payhistory_createtime_tv);
        orderNumTv = (TextView) findViewById(R.id.payhistory_ordernum_tv);
        actTimeTv = (TextView) findViewById(R.id.payhistory_acttime_tv);
        endTimeTv = (TextView) findViewById(R.id.payhistory_endtime_tv);
        cardNumTv = (TextView) findViewById(R.id.payhistory_cardnum_tv);

    }

    @Override
    protected void initTitle() {
        super.initTitle();

        ImageView leftView = (ImageView) findViewById(R.id.title_label_leftview);
        leftView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        TextView tv = (TextView) findViewById(R.id.title_label_centerview);
        tv.setText("记录详情");
        final ImageView rightView = (ImageView) findViewById(R.id.title_label_rightview);
        rightView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        rightView.setVisibility(View.INVISIBLE);

    }






    private void initExtras() {




    }

    private void loadOrderFromIntent() {


        // The extra comes from Gson.toJson in the list screen's item click, so it has
        // Objcet_OrderList's field names.
        String data= getIntent().getStringExtra("data");
        order= new Gson().fromJson(data,Objcet_OrderList.class);

        showOrderDetails();

    }

    private void showOrderDetails() {


        titleTv.setText(order.getAppName());
        // The yuan sign is prefixed to the price as given, so a price of 30 shows as "￥30".
        payTv.setText("￥"+order.getPrice());
        // The trade type and the card number fall back to an empty string when missing or empty.
        payTypeTv.setText(TextUtils.isEmpty(order.getTrade_type())?"":order.getTrade_type());
        payNameTv.setText(order.getAppDesc());
        // Every "T" is replaced with a space, turning "yyyy-MM-ddTHH:mm:ss" into "yyyy-MM-dd
        // HH:mm:ss". The three time getters must return non-null strings, because replace is
        // called on them directly.
        createTimeTv.setText(order.getCreate_time().replace("T"," "));
        orderNumTv.setText(order.getTrade_id());
        actTimeTv.setText(order.getStart_time().replace("T"," "));
        endTimeTv.setText(order.getEnd_time().replace("T"," "));
        cardNumTv.setText(TextUtils.isEmpty(order.getCardNum())?"":order.getCardNum());


    }



}
