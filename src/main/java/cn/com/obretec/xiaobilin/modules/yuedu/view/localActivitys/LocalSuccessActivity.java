/*
 * Shows the sign-up codes for an activity order, or closes the screen when there are none.
 * onCreate binds the views and wires the detail button. It then reads the id and show extras and
 * requests the sign-up detail through OkGo. The success callback stores the result in orderInfo
 * and posts MSG_REFRESH_CODES to the handler, which runs showCodes. showCodes reports the outcome
 * on the default EventBus as an Event_ZhiFuBaoPayFail carrying true or false, and the detail
 * button passes id and show unchanged to LocalSuccessDetailActivity.
 */
package cn.com.obretec.xiaobilin.modules.yuedu.view.localActivitys;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import cn.com.obretec.xiaobilin.R;
import cn.com.obretec.xiaobilin.base.BaseActivity;
import cn.com.obretec.xiaobilin.callBacks.AbstractDialogCallback;
import cn.com.obretec.xiaobilin.events.Event_ZhiFuBaoPayFail;
import cn.com.obretec.xiaobilin.models.Objcet_LocalActivityOrderInfo;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;

import okhttp3.Call;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;

public class LocalSuccessActivity extends BaseActivity {
    private ScrollView         successScrollView;
    private TextView           codeTextView;
    /**
     * The handler is built during construction with that thread's looper, which for an activity is
     * the main thread, so showCodes touches the views there rather than in the network callback.
     */
    private Handler            handler            = new Handler() {
                                                      @Override
                                                      public void handleMessage(Message msg) {
                                                          if (msg.what == MSG_REFRESH_CODES) {
                                                              showCodes();
                                                          }
                                                      }
                                                  };

    private static final int   MSG_REFRESH_CODES  = 100;
    private Objcet_LocalActivityOrderInfo orderInfo;
    private String             activityId;
    /**
     * This holds the value of the show extra, or 1 when it is absent, and is only forwarded to the
     * detail screen here.
     */
    private int                showType;


    private void loadSignUpDetail() {
        // This uses the same endpoint and cache key as LocalSuccessDetailActivity, and the id
        // parameter selects the sign-up record.
        OkGo.<Objcet_LocalActivityOrderInfo> get(
                        String.format(
                                "https://www.app-host.example/activityM/Activity_querySignUpDetail.do?"))
                .params("id", activityId).tag(thisActivity).cacheKey("Activity_queryActivityMe")
                .cacheMode(CacheMode.DEFAULT).execute(new AbstractDialogCallback<Objcet_LocalActivityOrderInfo>(
                        thisActivity, Objcet_LocalActivityOrderInfo.class) {
                    @Override
                    public void onSuccess(Objcet_LocalActivityOrderInfo result, Call call, Response response) {
                        // The callback's own progress dialog is closed before the result is handed
                        // on.
                        if (dialog != null) {
                            dialog.dismiss();
                        }
                        orderInfo = result;
                        handler.sendEmptyMessage(MSG_REFRESH_CODES);
                    }
                });
    }

    /**
     * This needs orderInfo to be set, so it is reached only through the handler after a successful
     * load. A non-empty list makes the scroll view visible, posts true and writes one code per
     * line: codes A1 and B2 give "A1\nB2\n", with a trailing newline. An empty list posts false
     * and finishes the activity.
     */
    private void showCodes() {
        if(orderInfo.getCodeList().size() > 0) {
            successScrollView.setVisibility(View.VISIBLE);
            EventBus.getDefault().post(new Event_ZhiFuBaoPayFail(true));

            String codes = "";
            for(Objcet_LocalActivityOrderInfo.CodeList_Object code : orderInfo.getCodeList()) {
                codes = codes + code.getCode() + "\n";
            }

            codeTextView.setText(codes);
            return;
        }
        EventBus.getDefault().post(new Event_ZhiFuBaoPayFail(false));
        thisActivity.finish();
    }

    private void initData() {
        activityId = getIntent().getStringExtra("id");
        // The value defaults to 1 when the extra is missing.
        showType = getIntent().getIntExtra("show", 1);
        loadSignUpDetail();
    }

    private void initEvent() {
        findViewById(R.id.localsuccess_chakandingdan_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent it = new Intent();
                it.putExtra("id", activityId);
                it.putExtra("show", showType);
                it.setClass(thisActivity, LocalSuccessDetailActivity.class);
                startActivity(it);
            }
        });
    }

    private void initView() {
        initTitle();
        codeTextView = (TextView) findViewById(R.id.localsuccess_code_tv);
        ((TextView) findViewById(R.id.localactivity_xieyi_tv)).setText(R.string.xblbyyddyc);
        successScrollView = (ScrollView) findViewById(R.id.localsuccess_success_sl);
    }

    @Override
    protected void initTitle() {
        super.initTitle();
        ((ImageView) findViewById(R.id.title_label_leftview))
        .setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    LocalSuccessActivity.this.finish();
                }
        });
        ((TextView) findViewById(R.id.title_label_centerview)).setText(R.string.bmcg);
        TextView rightTextView = (TextView) findViewById(R.id.title_label_rightview);
        rightTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        rightTextView.setVisibility(View.INVISIBLE);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_local_success);

        // initView must run first so that codeTextView and successScrollView are bound before
        // initData starts the request whose result showCodes writes into them.
        initView();
        initEvent();
        initData();
    }
}
