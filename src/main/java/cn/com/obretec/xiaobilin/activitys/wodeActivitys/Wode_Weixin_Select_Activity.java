/*
 * Shows the signed-in user's header and a list of packages loaded from the server, and lets the
 * user pick one and pay for it through the IWXAPI SDK. onCreate binds the views and adapter first,
 * then starts the package request, then arms the pay button, so the response always finds an
 * adapter to refresh. The adapter and the click handlers share taocanList, checkedMap and
 * selectedTaocanId: tapping a row updates the map and the id, and the pay button reads the id.
 * Paying asks the server for a signed order and hands its fields to the installed client. The page
 * closes when a successful pay event arrives or when the order request fails.
 */
package cn.com.obretec.xiaobilin.activitys.wodeActivitys;

import android.content.Context;
import android.os.Bundle;
import androidx.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.obretec.xiaobilin.MyApplication;
import cn.com.obretec.xiaobilin.R;
import cn.com.obretec.xiaobilin.activitys.BaseActivity;
import cn.com.obretec.xiaobilin.callBacks.DialogCallback;
import cn.com.obretec.xiaobilin.events.Event_LocalActivity_WeixinPay;
import cn.com.obretec.xiaobilin.models.Weixin_Object;
import cn.com.obretec.xiaobilin.models.Weixin_Taocan_Object;
import cn.com.obretec.xiaobilin.utils.Urls;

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

import okhttp3.Call;
import okhttp3.Response;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class Wode_Weixin_Select_Activity extends BaseActivity {
    private ListView listView;
    private ListViewAdapter adapter;
    private ImageView headImage;
    private TextView userNameText;
    private TextView doudouText;
    private Button payButton;

    /**
     * Radio state per row, keyed by the row position as a string; getView adds rows lazily as
     * false, and a tap leaves exactly one entry true.
     */
    HashMap<String, Boolean> checkedMap = new HashMap<>();

    /**
     * Id of the chosen package; -1 means nothing is picked yet and blocks payment.
     */
    private int selectedTaocanId = -1;

    /**
     * Raw list holding Weixin_Taocan_Object items; it is filled by handleTaocans and read by the
     * adapter, which casts each element back.
     */
    private ArrayList taocanList = new ArrayList();

    /**
     * Delivered on the main thread; because it is sticky, a success event posted before this page
     * subscribed still closes it.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onWeixinPayEvent(Event_LocalActivity_WeixinPay messageEvent) {
        if (messageEvent.isSuccess()) {
            this.thisActivity.finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wode_weixin_select);
        initViews();
        loadData();
        setPayClickListener();
    }

    /**
     * Binds the header, user info and list views; it must run before loadData so the adapter
     * exists when the package response arrives.
     */
    private void initViews() {
        initTitle();
        headImage = (ImageView) this.findViewById(R.id.headIv);
        userNameText = (TextView) this.findViewById(R.id.user_name);
        doudouText = (TextView) this.findViewById(R.id.user_doudou);

        Glide.with(MyApplication.getAppContext()).load(mLogin_object.getPersonalPhotoMin()).into(headImage);
        userNameText.setText("用户: " + mLogin_object.getName());
        doudouText.setText("豆豆: " + mLogin_object.getDoudou());

        payButton = (Button) findViewById(R.id.btn_pay);
        listView = (ListView) this.findViewById(R.id.listView);
        adapter = new ListViewAdapter(this);
        listView.setAdapter(adapter);
        listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
    }

    private void loadData() {
        loadTaocanList();

    }

    private void setPayClickListener() {
        payButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The id is only set by tapping a row, so this toast also shows while the list is
                // still empty.
                if (selectedTaocanId == -1) {
                    Toast.makeText(thisActivity, "请选择套餐", Toast.LENGTH_SHORT).show();
                } else {
                    requestPay();
                }
            }
        });

    }

    private void loadTaocanList() {
        // The request is tagged with this activity so OkGo can find it by tag.
        GetRequest request = OkGo.get(String.format(Urls.MemberVipInfo_queryList)).tag(this).cacheKey("MemberVipInfo_queryList").cacheMode(CacheMode.DEFAULT);
        request.execute(new DialogCallback(this, JsonArray.class) {
            @Override
            public void onSuccess(Object model, Call call, Response response) {
                JsonArray taocans = (JsonArray) model;
                handleTaocans(taocans, call, response);
            }

            // Each element is parsed on its own into a package object; a null or empty array keeps
            // the old list and only shows a toast.
            public void handleTaocans(JsonArray object, Call call, Response response) {
                if (object != null && object.size() > 0) {
                    // Clearing first stops a repeated load from appending duplicate rows.
                    taocanList.clear();
                    for (JsonElement element : object) {
                        Weixin_Taocan_Object info = new Gson().fromJson(element, Weixin_Taocan_Object.class);
                        taocanList.add(info);
                    }
                    adapter.notifyDataSetChanged();
                } else {
                    Toast.makeText(Wode_Weixin_Select_Activity.this, "获取套餐异常,请稍后重试", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }
    private IWXAPI wxApi;

    private void requestPay() {
        // 调用支付接口，获取支付信息
        GetRequest request = OkGo.get(String.format(Urls.WeixinPay + "userId=%s&namespace=%s&id=%s", mLogin_object.getUserId(), mLogin_object.getNamespace(), selectedTaocanId + "")).tag(this).cacheKey("WeixinPay").cacheMode(CacheMode.DEFAULT);
        request.execute(new DialogCallback(this, Weixin_Object.class) {
            @Override
            public void onSuccess(Object model, Call call, Response response) {
                Weixin_Object weixinObject = (Weixin_Object) model;
                handlePayInfo(weixinObject, call, response);
            }

            // A null order shows a toast and keeps the page open so the user can retry.
            public void handlePayInfo(Weixin_Object object, Call call, Response response) {
                if (object != null) {
                    // A new API handle is created and registered with the app id on each
                    // successful order response.
                    wxApi = WXAPIFactory.createWXAPI(Wode_Weixin_Select_Activity.this.thisActivity, thisActivity.getResources().getString(R.string.WX_APPID));
                    wxApi.registerApp(thisActivity.getResources().getString(R.string.WX_APPID));

                    // 微信客户端需支持支付接口
                    boolean isPaySupported = wxApi.getWXAppSupportAPI() >= 570425345;
                    if (!isPaySupported) {
                        Toast.makeText(thisActivity, "系统未检测微信客户端", Toast.LENGTH_SHORT).show();
                    } else {
                        // Each PayReq field is copied one to one from the server's order,
                        // including its signature. Whether the payment succeeded is not handled
                        // here; the page only closes when onWeixinPayEvent receives a success.
                        PayReq request = new PayReq();
                        request.appId = object.getAppid();
                        request.partnerId = object.getPartnerid();
                        request.prepayId = object.getPrepayid();
                        request.nonceStr = object.getNoncestr();
                        request.timeStamp = object.getTimestamp();
                        request.packageValue = object.getPackageX();
                        request.sign = object.getSign();
                        wxApi.sendReq(request);
                    }
                } else {
                    Toast.makeText(Wode_Weixin_Select_Activity.this, "获取订单异常,请稍后重试", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onError(Call call, @Nullable Response response, @Nullable Exception e) {
                // The exception may be null, so a general message is shown then; on any error the
                // page closes rather than keeping the selection.
                Toast.makeText(Wode_Weixin_Select_Activity.this.mContext, e != null ? e.getMessage() : "获取订单异常,请稍后重试", Toast.LENGTH_SHORT).show();
                Wode_Weixin_Select_Activity.this.finish();
            }
        });
    }

    @Override
    protected void initTitle() {
        super.initTitle();
        ((ImageView) findViewById(R.id.title_label_leftview)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        TextView titleCenterView = (TextView) findViewById(R.id.title_label_centerview);
        titleCenterView.setText("微信支付");
        TextView rightButton = (TextView) this.findViewById(R.id.title_label_rightview);
        rightButton.setText("开通记录");
        rightButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        // The right title view gets text and a listener but stays invisible, so it takes up its
        // space without being shown.
        rightButton.setVisibility(View.INVISIBLE);
    }

    /**
     * Draws one row per package with a radio button and records which row the user picked.
     */
    public class ListViewAdapter extends BaseAdapter {

        private Context context;

        public ListViewAdapter(Context context) {
            this.context = context;
        }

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

            final Weixin_Taocan_Object objectInfo = (Weixin_Taocan_Object) taocanList.get(position);
            LayoutInflater mInflater = LayoutInflater.from(context);
            ViewHolder holder;
            if (convertView == null) {
                convertView = mInflater.inflate(R.layout.item_weixin_taocan, null);
                holder = new ViewHolder();
                holder.priceText = (TextView) convertView.findViewById(R.id.tv_device_name);
                holder.itemLayout = (RelativeLayout) convertView.findViewById(R.id.outpatient_check_hospital);
                holder.radioButton = (RadioButton) convertView.findViewById(R.id.rb_left);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            //设置 套餐 - 价格
            holder.priceText.setText(objectInfo.getModel() + " " + "￥" + objectInfo.getPrice());

            holder.itemLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Setting every known key to false before marking the tapped row keeps the
                    // single-choice rule. For example, with rows 0–2 and row 2 tapped, the map
                    // becomes {0:false, 1:false, 2:true}.
                    for (String k : checkedMap.keySet()) {
                        checkedMap.put(k, false);
                    }

                    RadioButton rb = (RadioButton) v.findViewById(R.id.rb_left);
                    rb.setChecked(true);
                    checkedMap.put(String.valueOf(position), rb.isChecked());

                    Weixin_Taocan_Object objectInfo = (Weixin_Taocan_Object) taocanList.get(position);
                    // The package id is read again from the list at the captured position, so the
                    // pay request uses the id of the row that was drawn.
                    selectedTaocanId = Integer.valueOf(objectInfo.getId());

                    // A full refresh redraws every row, so the radio that was checked before gets
                    // cleared from the map.
                    ListViewAdapter.this.notifyDataSetChanged();
                }
            });

            boolean isChecked = false;
            // A row seen for the first time is registered as unchecked, so a later tap elsewhere
            // can reset it too.
            if (checkedMap.get(String.valueOf(position)) == null) {
                checkedMap.put(String.valueOf(position), false);
            } else if (checkedMap.get(String.valueOf(position))) {
                isChecked = true;
            } else {
                isChecked = false;
            }

            holder.radioButton.setChecked(isChecked);

            return convertView;
        }

        class ViewHolder {
            TextView priceText;
            RelativeLayout itemLayout;
            RadioButton radioButton;
        }

    }

}
