/*
 * Lets a user pick a VIP package and pay for it through WeChat. onCreate wires the views; initData
 * then reads the extras, shows the avatar, name and VIP status, and starts loadTaocanList, which
 * fills taocanList for the adapter. Tapping a row makes it the only true entry in checkedStates
 * and stores its id in taocanId. The pay button needs both the agreement box and a chosen id
 * before requestWeixinPay fetches the order fields and hands a PayReq to the WeChat SDK. The
 * screen closes when a success Event_WeixinPay arrives or when the order request fails.
 */
package cn.com.obretec.xiaobilin.modules.wode.view.VipCenter;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;

import cn.com.obretec.xiaobilin.MyApplication;
import cn.com.obretec.xiaobilin.R;
import cn.com.obretec.xiaobilin.base.BaseActivity;
import cn.com.obretec.xiaobilin.callBacks.AbstractDialogCallback;
import cn.com.obretec.xiaobilin.events.Event_WeixinPay;
import cn.com.obretec.xiaobilin.models.Object_Weixin;
import cn.com.obretec.xiaobilin.models.Object_Weixin_Taocan;
import cn.com.obretec.xiaobilin.models.StudentBaseInfo;
import cn.com.obretec.xiaobilin.modules.wode.model.FamilyUserEntity;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.request.GetRequest;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class Wode_Weixin_Select_Activity extends BaseActivity {
    private ImageView headImageView;
    private TextView userNameTextView;
    private TextView statusTextView;
    private ListView listView;

    private Button payButton;
    private CheckBox agreeCheckBox;
    private String userId;
    private String namespace;
    private String userName;
    private String headUrl;
    private ListViewAdapter adapter;
    /**
     * Keys are list positions as strings, such as "0" and "1". After a tap, at most one value is
     * true.
     */
    HashMap<String, Boolean> checkedStates = new HashMap<String, Boolean>();
    private FamilyUserEntity selectedUser;
    /**
     * "-1" means no package has been chosen, and the pay button refuses to continue while it holds
     * that value.
     */
    private String taocanId = "-1";
    /**
     * A raw list whose elements are always Object_Weixin_Taocan, so the adapter casts each item it
     * reads.
     */
    private ArrayList taocanList = new ArrayList<>();
    /**
     * Created only once an order response arrives, then used for that order's single sendReq.
     */
    private IWXAPI wxApi;

    /**
     * Decides from the logged-in object rather than the server. An empty id gives false. For the
     * student and parent roles, the result is true only when some StudentBaseInfo has a matching
     * studentId and an isVip of "y" or "Y". The teacher role and any other role always give true.
     * Example: role "parent", one entry {studentId "42", isVip "N"}, userId "42" gives false.
     */
    private boolean isUserVip(String userId) {
        if (TextUtils.isEmpty(userId)) {
            return false;
        }

        String role = mLogin_object.getRole();
        if (TextUtils.equals(role, "student") || TextUtils.equals(role, "parent")) {
            List<StudentBaseInfo> studentBaseInfoList = mLogin_object.getStudentBaseInfoList();
            if (studentBaseInfoList != null && !studentBaseInfoList.isEmpty()) {
                for (StudentBaseInfo temp : studentBaseInfoList) {
                    if (temp != null) {
                        if (userId.equals(temp.getStudentId()) && ("y".equals(temp.getIsVip()) || "Y".equals(temp.getIsVip()))) {
                            return true;
                        }
                    }
                }
                return false;
            } else {
                return false;
            }
        } else if (TextUtils.equals(role, "teacher")) {
            return true;
        } else {
            return true;
        }
    }

    private void initData() {
        userId = getIntent().getStringExtra("uid");
        namespace = getIntent().getStringExtra("namespace");
        userName = getIntent().getStringExtra("name");
        headUrl = getIntent().getStringExtra("head");
        if (getIntent().getSerializableExtra("selectUser") != null) {
            selectedUser = (FamilyUserEntity) getIntent().getSerializableExtra("selectUser");
        }

        // Glide is given the application context, so the avatar load is not tied to this
        // activity's lifecycle.
        Glide.with(MyApplication.getAppContext()).load(headUrl).into(headImageView);
        userNameTextView.setText("用户: " + userName);
        // The status line checks the selected family member's id, not the uid extra that the
        // requests send.
        if (!isUserVip(selectedUser.getUserId())) {
            statusTextView.setText("非会员,请选择会员套餐开通");
        } else {
            statusTextView.setText("当前是会员");
        }

        // The list starts empty, so the adapter shows no rows until this request fills it.
        loadTaocanList();
    }

    private void initEvent() {
        this.payButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The checks run in order: agreement first, then package selection. An order is
                // requested only when both pass.
                if (!agreeCheckBox.isChecked()) {
                    Toast.makeText(thisActivity, getString(R.string.qxgxxblhyfwxy), Toast.LENGTH_SHORT).show();
                } else {
                    if ("-1".equals(taocanId)) {
                        Toast.makeText(thisActivity, R.string.qxztc, Toast.LENGTH_SHORT).show();
                    } else {
                        requestWeixinPay();
                    }
                }
            }
        });
    }

    private void initView() {
        initTitle();
        agreeCheckBox = (CheckBox) findViewById(R.id.checkBox2);
        this.headImageView = findViewById(R.id.headIv);
        this.userNameTextView = findViewById(R.id.user_name);
        this.statusTextView = findViewById(R.id.user_doudou);
        this.payButton = findViewById(R.id.btn_pay);
        listView = (ListView) findViewById(R.id.listView);
        adapter = new ListViewAdapter(this);
        listView.setAdapter(adapter);
        // Single choice mode is set, but rows handle their own taps through clickLayout. The
        // selection actually shown comes from checkedStates and the radio buttons.
        listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
    }

    private void requestWeixinPay() {
        // Sends the uid, namespace, chosen package id and the WeChat app id from resources. The
        // response is parsed into Object_Weixin.
        GetRequest request = OkGo.get("https://www.campus-app.example/weixin/NotifyResult_weixinPay.do")
                .params("userId", userId)
                .params("namespace", namespace)
                .params("id", taocanId)
                .params("appId", thisActivity.getResources().getString(R.string.WX_APPID));
        // 请求方式和请求url;
        request.tag(this) // 请求的 tag, 主要用于取消对应的请求
                .cacheKey("WeixinPay")    // 设置当前请求的缓存key,建议每个不同功能的请求设置一个
                .cacheMode(CacheMode.DEFAULT)    // 缓存模式
                .execute(new AbstractDialogCallback<Object_Weixin>(this, Object_Weixin.class) {

                    @Override
                    public void onError(Call call, @Nullable Response response, @Nullable Exception e) {
                        // Shows the exception message when one exists, or the generic order error
                        // otherwise, then closes the screen. The user must reopen it to try again.
                        Toast.makeText(Wode_Weixin_Select_Activity.this.mContext, e != null ? e.getMessage() : getString(R.string.hqddyc), Toast.LENGTH_SHORT).show();
                        finish();
                    }

                    @Override
                    public void onSuccess(Object_Weixin data, Call call, Response response) {
                        if (dialog != null) {
                            dialog.dismiss();
                        }
                        if (data != null) {
                            // The API instance is created and registered with the same app id
                            // string before the support level is checked.
                            wxApi = WXAPIFactory.createWXAPI(this.thisActivity,
                                    this.thisActivity.getResources().getString(R.string.WX_APPID));
                            wxApi.registerApp(this.thisActivity.getResources().getString(R.string.WX_APPID));
                            // installed WeChat must support payment
                            if (wxApi.getWXAppSupportAPI() >= 0x22000001) {
                            } else {
                                // Reached when the installed client reports a level below the
                                // required value. The order is dropped and nothing is sent to
                                // WeChat.
                                Toast.makeText(this.thisActivity, getString(R.string.xtwjcwxkhd), Toast.LENGTH_SHORT).show();
                                return;
                            }
                            // Every PayReq field, including sign, is copied unchanged from the
                            // server response. packageValue comes from getPackageX, and the client
                            // computes nothing.
                            PayReq req = new PayReq();
                            req.appId = data.getAppid();
                            req.partnerId = data.getPartnerid();
                            req.prepayId = data.getPrepayid();
                            req.nonceStr = data.getNoncestr();
                            req.timeStamp = data.getTimestamp();
                            req.packageValue = data.getPackageX();
                            req.sign = data.getSign();
                            // This method neither waits for nor reads the payment outcome. The
                            // screen stays open until an Event_WeixinPay reporting success is
                            // received.
                            wxApi.sendReq(req);
                        } else {
                            Toast.makeText(Wode_Weixin_Select_Activity.this, getString(R.string.hqddyc), Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }


    private void loadTaocanList() {
        GetRequest request = OkGo.get(String.format("https://www.campus-app.example/memberM/MemberVipInfo_queryList.do?"))                   // 请求方式和请求url;
                .params("userId", userId)
                .params("namespace", namespace);

        request.tag(this) // 请求的 tag, 主要用于取消对应的请求
                .cacheKey("MemberVipInfo_queryList")    // 设置当前请求的缓存key,建议每个不同功能的请求设置一个
                .cacheMode(CacheMode.DEFAULT)    // 缓存模式
                .execute(new AbstractDialogCallback<JsonArray>(this, JsonArray.class) {

                    @Override
                    public void onSuccess(JsonArray data, Call call, Response response) {
                        if (dialog != null) {
                            dialog.dismiss();
                        }


                        if (data != null && data.size() > 0) {
                            // The list is cleared only when a non-empty array arrives. A null or
                            // empty response keeps any earlier packages and shows a toast instead.
                            taocanList.clear();


                            for (JsonElement tmp : data) {
                                // Each element is deserialized on its own into
                                // Object_Weixin_Taocan, using a new Gson instance each time.
                                Object_Weixin_Taocan taocan = new Gson().fromJson(tmp, Object_Weixin_Taocan.class);
                                taocanList.add(taocan);
                            }

                            adapter.notifyDataSetChanged();
                        } else {
                            Toast.makeText(Wode_Weixin_Select_Activity.this, "获取套餐异常,请稍后重试", Toast.LENGTH_SHORT).show();
                        }
                    }

                });
    }

    /**
     * Holds no data of its own. It reads taocanList and checkedStates from the enclosing activity
     * and writes taocanId when a row is tapped.
     */
    public class ListViewAdapter extends BaseAdapter {

        public ListViewAdapter(Context context) {
            this.context = context;
        }


        private Context context;

        @Override
        public int getCount() {
            return taocanList.size();
        }

        @Override
        public Object getItem(int position) {
            return taocanList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            final Object_Weixin_Taocan course = (Object_Weixin_Taocan) taocanList.get(position);
            ViewHolder viewHolder = null;
            LayoutInflater mInflater = LayoutInflater.from(context);
            // Row views are inflated once, and their child lookups are cached in a ViewHolder
            // stored as the view's tag, so recycled rows skip findViewById.
            if (convertView == null) {
                convertView = mInflater.inflate(R.layout.item_weixin_taocan, null);
                viewHolder = new ViewHolder();

                viewHolder.nameTextView = (TextView) convertView.findViewById(R.id.tv_device_name);
                viewHolder.clickLayout = (RelativeLayout) convertView.findViewById(R.id.outpatient_check_hospital);
                viewHolder.radioButton = (RadioButton) convertView.findViewById(R.id.rb_left);

                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            viewHolder.nameTextView.setText(course.getModel() + " ￥" + course.getPrice());
            // The listener is replaced on every bind so it captures the position this view
            // currently shows.
            viewHolder.clickLayout.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Clearing every known entry first keeps at most one true. Only positions
                    // already bound have keys, which the code below records. Example: with rows 0,
                    // 1 and 2 bound, tapping row 1 leaves "1" true and "0" and "2" false, and
                    // taocanId becomes item 1's id.
                    for (String key : checkedStates.keySet()) {
                        checkedStates.put(key, false);
                    }
                    RadioButton radioButton = v.findViewById(R.id.rb_left);
                    radioButton.setChecked(true);

                    checkedStates.put(String.valueOf(position), radioButton.isChecked());

                    Object_Weixin_Taocan tmp = (Object_Weixin_Taocan) taocanList.get(position);
                    taocanId = tmp.getId();

                    // Rebinding the visible rows unchecks the previously chosen radio button from
                    // the updated checkedStates.
                    notifyDataSetChanged();
                }
            });
            boolean currentState;
            // A missing or false entry is shown unchecked and recorded as false, so a later tap
            // can reset it. Every bind sets the state explicitly, so a recycled view never keeps
            // another row's check.
            if (checkedStates.get(String.valueOf(position)) == null || checkedStates.get(String.valueOf(position)) == false) {
                currentState = false;
                checkedStates.put(String.valueOf(position), false);
            } else {
                currentState = true;
            }
            viewHolder.radioButton.setChecked(currentState);

            return convertView;
        }

        class ViewHolder {
            TextView nameTextView;
            RelativeLayout clickLayout;
            RadioButton radioButton;
        }
    }

    @Override
    protected void initTitle() {
        super.initTitle();
        ImageView imageView = findViewById(R.id.title_label_leftview);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        TextView tv_title = findViewById(R.id.title_label_centerview);
        tv_title.setText(R.string.wxpay);


        TextView tv_right = findViewById(R.id.title_label_rightview);
        tv_right.setText("开通记录");
        tv_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });

        // The right-hand "开通记录" text is set with an empty listener and kept INVISIBLE, so it
        // receives no taps.
        tv_right.setVisibility(View.INVISIBLE);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wode_weixin_select);

        initView();
        initData();
        initEvent();
    }


    /**
     * Because the subscription is sticky, the latest sticky Event_WeixinPay is also delivered when
     * this subscriber is registered. It is handled on the main thread, and only events whose
     * isSuccess is true close the screen.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onWeixinPayEvent(Event_WeixinPay event) {
        if (event.isSuccess()) {
            thisActivity.finish();
        }
    }
}
