/*
 * Shows the codes of a sign-up order that has just completed. onCreate sets up the title bar and
 * views, wires the view-order button, then reads the order id and a show flag from the launching
 * intent and requests that order's detail. The response is stored in orderInfo, and a message to
 * handler then runs showCodes. showCodes either reveals the codes or, when the order has none,
 * posts a false Event_ZhiFuBaoPayFail and closes the screen. The view-order button forwards the
 * same id and show flag to LocalSuccessDetailActivity.
 */
package cn.com.obretec.xiaobilin.activitys.localActivitys;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import cn.com.obretec.xiaobilin.R;
import cn.com.obretec.xiaobilin.activitys.BaseActivity;
import cn.com.obretec.xiaobilin.callBacks.DialogCallback;
import cn.com.obretec.xiaobilin.events.Event_ZhiFuBaoPayFail;
import cn.com.obretec.xiaobilin.models.Objcet_LocalActivityOrderInfo;
import cn.com.obretec.xiaobilin.utils.Urls;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;

import okhttp3.Call;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;

//报名成功
public class LocalSuccessActivity extends BaseActivity {
    private ScrollView successScroll;
    /**
     * The only message value handler acts on; a message with any other what is ignored.
     */
    private static final int MSG_SHOW_CODES = 100;
    private String orderId;
    /**
     * Passed on unchanged to the detail screen; readIntentData falls back to 1 when the intent has
     * no "show" extra.
     */
    private int show;
    private TextView codeTv;
    /**
     * Built without a Looper argument, so it binds to the thread that constructs the activity, and
     * showCodes runs there once the network callback sends MSG_SHOW_CODES.
     */
    private Handler handler=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what){
                case MSG_SHOW_CODES:
                    showCodes();
                    break;
            }
        }
    };
    /**
     * Stays null until the request succeeds; saveInfo assigns it before sending the message, so
     * showCodes always sees it set.
     */
    private Objcet_LocalActivityOrderInfo orderInfo;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_local_success);
        initProgressDialog();
        initListeners();
        readIntentData();
    }

    /**
     * Sets up the title bar and binds codeTv and successScroll; it runs before readIntentData
     * starts the request, so both views exist when showCodes uses them.
     */
    private void initProgressDialog() {
        initTitle();
        codeTv = (TextView) findViewById(R.id.localsuccess_code_tv);
        TextView xiechengWarning = (TextView) findViewById(R.id.localactivity_xieyi_tv);
        if (TextUtils.equals("xiaobilin", "iedu")) {
            xiechengWarning.setText("i教育不会以订单异常,系统升级为由要求您点击任何链接进行,退,付款操作.请勿泄漏银行卡号,手机验证码等信息以防造成损失.");
        } else {
            xiechengWarning.setText("校比邻不会以订单异常,系统升级为由要求您点击任何链接进行,退,付款操作.请勿泄漏银行卡号,手机验证码等信息以防造成损失.");
        }
        // showCodes sets this view VISIBLE only when the order has at least one code.
        successScroll = (ScrollView) findViewById(R.id.localsuccess_success_sl);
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

        ((TextView) findViewById(R.id.title_label_centerview)).setText("报名成功");

        TextView title_tv_right = (TextView) findViewById(R.id.title_label_rightview);
        title_tv_right.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                    }
                });
        // INVISIBLE hides the right title item but keeps its layout space, unlike GONE.
        title_tv_right.setVisibility(View.INVISIBLE);
    }

    private void initListeners() {
        findViewById(R.id.localsuccess_chakandingdan_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent();
                // The keys "id" and "show" are the ones LocalSuccessDetailActivity reads.
                intent.putExtra("id",orderId);
                intent.putExtra("show",show);
                intent.setClass(thisActivity,LocalSuccessDetailActivity.class);
                startActivity(intent);
            }
        });
    }

    private void readIntentData() {
        orderId = getIntent().getStringExtra("id");
        show = getIntent().getIntExtra("show",1);
        loadOrderInfo();
    }

    private void showCodes() {
        // With no codes, the event carries false and the screen closes, returning before any view
        // is changed.
        if(orderInfo.getCodeList().size()<=0){
            EventBus.getDefault().post(new Event_ZhiFuBaoPayFail(false));
            thisActivity.finish();
            return;
        }
        successScroll.setVisibility(View.VISIBLE);
        EventBus.getDefault().post(new Event_ZhiFuBaoPayFail(true));
        // Builds one newline-terminated line per code, e.g. codes "A1" and "B22" give "A1\nB22\n".
        String text = "";
        for (Objcet_LocalActivityOrderInfo.CodeList_Object code : orderInfo.getCodeList()) {
            text = text + code.getCode()+"\n";
        }
        codeTv.setText(text);
    }

    private void loadOrderInfo() {
        // Uses the same URL and cache key as LocalSuccessDetailActivity, so the two screens share
        // one cache entry for the order detail.
        OkGo.get(String.format(Urls.Activity_querySignUpDetail)).params("id", orderId)
                .tag(thisActivity)
                .cacheKey("Activity_queryActivityMe")
                .cacheMode(CacheMode.DEFAULT)
                .execute(new DialogCallback(thisActivity, Objcet_LocalActivityOrderInfo.class) {

                    @Override
                    public void onSuccess(Object o, Call call, Response response) {
                        saveInfo((Objcet_LocalActivityOrderInfo) o, call, response);
                    }

                    public void saveInfo(Objcet_LocalActivityOrderInfo objectlists, Call call, Response response) {
                        orderInfo = objectlists;
                        handler.sendEmptyMessage(MSG_SHOW_CODES);
                    }
                });
    }
}
