/*
 * Shows the signed-in user's VIP status and links to the ways of becoming one: charge card, online
 * payment, WeChat payment, and a reading page. onCreate binds the views and renders the status
 * from the login JSON cached in AppSharedPreferences under "Login", which also fills the inherited
 * mLogin_object. onResume then asks the server for fresh user info, stores it back under the same
 * key and renders again. A user counts as VIP only when the end date parses to a moment still in
 * the future; only then is the date range shown and Event_MakeVIP(true) posted on EventBus.
 */
package cn.com.obretec.xiaobilin.activitys.wodeActivitys;

import android.content.Intent;
import android.os.Bundle;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.obretec.xiaobilin.R;
import cn.com.obretec.xiaobilin.activitys.BaseActivity;
import cn.com.obretec.xiaobilin.callBacks.JsonCallback;
import cn.com.obretec.xiaobilin.events.Event_MakeVIP;
import cn.com.obretec.xiaobilin.models.Object_Login;
import cn.com.obretec.xiaobilin.utils.AppSharedPreferences;
import cn.com.obretec.xiaobilin.utils.Urls;

import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.request.GetRequest;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import okhttp3.Call;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;

public class Wode_VIP_Activity extends BaseActivity {

    private LinearLayout isVipLayout;
    private Button onlineButton;
    private Button cardButton;
    private TextView readTextView;
    private LinearLayout notVipLayout;
    private Button weixinButton;
    private TextView infoTextView;
    private TextView vipTimeTextView;
    /**
     * Created again on every tap of the WeChat button, only to check whether the installed client
     * can pay.
     */
    private IWXAPI wxApi;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wode_vip);
        initViews();
        initData();
        setClickListeners();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs after onCreate has filled mLogin_object through loadVipState, which fetchUserInfo
        // needs for the user id and namespace. It also refreshes the status each time the screen
        // comes back, for example after a charge screen closes.
        fetchUserInfo();
    }

    private void initViews() {
        initTitle();
        notVipLayout = (LinearLayout) findViewById(R.id.ll_notVip);
        isVipLayout = (LinearLayout) findViewById(R.id.ll_isVip);
        cardButton = (Button) findViewById(R.id.btn_card);
        onlineButton = (Button) findViewById(R.id.btn_online);
        weixinButton = (Button) findViewById(R.id.btn_weixin);
        readTextView = (TextView) findViewById(R.id.tv_read);
        infoTextView = (TextView) findViewById(R.id.tv_info);
        // Both arguments are different constants, so the second text is always the one shown.
        String str = TextUtils.equals("xiaobilin", "iedu") ? "您还不是i教育会员" : "您还不是校比邻会员";
        infoTextView.setText(str);

        vipTimeTextView = (TextView) findViewById(R.id.tv_vipTime);

        // Must run after every view above is found, since it toggles the two layouts and fills the
        // date text.
        loadVipState();
    }

    private void initData() {
    }

    private void setClickListeners() {
        cardButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(Wode_VIP_Activity.this, Wode_VIP_Charge_Activity.class));
            }
        });

        onlineButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // uid and namespace travel as extras; the online page reads them with getIntExtra
                // and falls back to 0 when they are absent.
                Intent intent = new Intent(Wode_VIP_Activity.this, Wode_VIP_ChargeOnline_Activity.class);
                intent.putExtra("uid", mLogin_object.getUserId());
                intent.putExtra("namespace", mLogin_object.getNamespace());
                startActivity(intent);
            }
        });
        weixinButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                wxApi = WXAPIFactory.createWXAPI(thisActivity, thisActivity.getResources().getString(R.string.WX_APPID));
                wxApi.registerApp(getResources().getString(R.string.WX_APPID));
                // Pay counts as supported only when the client's supported API level reaches the
                // SDK's pay threshold. When the check fails the user gets a toast instead of the
                // selection screen.
                boolean isPaySupported = wxApi.getWXAppSupportAPI() >= com.tencent.mm.opensdk.constants.Build.PAY_SUPPORTED_SDK_INT;
                if (!isPaySupported) {
                    Toast.makeText(thisActivity, "系统未检测微信客户端", Toast.LENGTH_SHORT).show();
                    return;
                }

                Intent intent = new Intent(Wode_VIP_Activity.this, Wode_Weixin_Select_Activity.class);
                startActivity(intent);
            }
        });
        readTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(Wode_VIP_Activity.this, Wode_VIP_Read_Activity.class));
            }
        });
    }

    private void loadVipState() {
        // Reads the cached login JSON and replaces mLogin_object with it, so later requests use
        // whatever the last successful refresh stored.
        String jsonObject = AppSharedPreferences.getInstance(this).get("Login");
        Gson gson = new Gson();
        mLogin_object = gson.fromJson(jsonObject, Object_Login.class);
        String vipEndDate = mLogin_object.getVipEndDate();
        // No end date means the user never had VIP, so the non-member layout is shown.
        if (TextUtils.isEmpty(vipEndDate)) {
            isVipLayout.setVisibility(View.GONE);
            notVipLayout.setVisibility(View.VISIBLE);
        } else {
            // The value is now minus the end date. An end date one hour ago gives 3,600,000, which
            // is positive and means expired; a future end date gives a negative value and counts
            // as active.
            long v = getElapsedMillis(vipEndDate);
            if (v > 0) {
                isVipLayout.setVisibility(View.GONE);
                notVipLayout.setVisibility(View.VISIBLE);
            } else {
                // Posted on every render of an active VIP, including the render after each refresh
                // in onResume.
                EventBus.getDefault().post(new Event_MakeVIP(true));
                isVipLayout.setVisibility(View.VISIBLE);
                notVipLayout.setVisibility(View.GONE);
                // Keeps the first ten characters of each date string, the yyyy-MM-dd part, so the
                // range reads as two calendar days.
                vipTimeTextView.setText(mLogin_object.getVipStartDate().substring(0, 10) + " - " + mLogin_object.getVipEndDate().substring(0, 10));
            }
        }
    }

    private void fetchUserInfo() {
        // The request is cached under the key "GetUserInfo"; with CacheMode.DEFAULT, OkGo follows
        // the standard HTTP cache rules.
        GetRequest request = OkGo.get(String.format(Urls.GetUserInfo + "userId=" + mLogin_object.getUserId() + "&namespace=" + mLogin_object.getNamespace()))
                .cacheKey("GetUserInfo")
                .cacheMode(CacheMode.DEFAULT);
        request.execute(new JsonCallback<Object_Login>(Object_Login.class) {
            @Override
            public void onSuccess(Object_Login info, Call call, Response response) {
                handleLogin(info, call, response);
            }

            public void handleLogin(Object_Login info, Call call, Response response) {
                // A null result leaves both the stored login and the screen unchanged. Otherwise
                // the fresh user object overwrites the "Login" entry and loadVipState re-reads it,
                // so the stored copy and the shown status stay in step.
                if (info != null) {
                    AppSharedPreferences.getInstance(Wode_VIP_Activity.this).set("Login", new Gson().toJson(info));
                    loadVipState();
                }
            }

            @Override
            public void onError(Call call, @Nullable Response response, @Nullable Exception e) {
                super.onError(call, response, e);
            }

        });
    }

    @Override
    protected void initTitle() {
        super.initTitle();
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        ImageView leftImageView = (ImageView) findViewById(R.id.title_label_leftview);
        leftImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        TextView label = (TextView) findViewById(R.id.title_label_centerview);
        label.setText("VIP会员");
        TextView title_label_rightview = (TextView) findViewById(R.id.title_label_rightview);
        title_label_rightview.setText("开通记录");
        title_label_rightview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });
        // The right-hand label gets text and a listener but is hidden, so only the back arrow and
        // the title are visible.
        title_label_rightview.setVisibility(View.INVISIBLE);
    }

    /**
     * 需将String转换为Date
     *
     * @return 中间间隔有多少毫秒数
     */
    private long getElapsedMillis(String start) {
        Date now;
        // Turns an ISO-style "yyyy-MM-ddTHH:mm:ss" value into the space-separated form the pattern
        // below expects. parse reads from the start and ignores any characters left after the
        // seconds.
        start = start.replace("T", " ");
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINESE);
        now = new Date();
        Date myDate2 = null;
        try {
            myDate2 = sdf.parse(start);

        } catch (ParseException e) {
            e.printStackTrace();
        }
        // Positive when the parsed moment lies in the past, negative when it lies ahead.
        long day = now.getTime() - myDate2.getTime();
        return day;
    }
}
