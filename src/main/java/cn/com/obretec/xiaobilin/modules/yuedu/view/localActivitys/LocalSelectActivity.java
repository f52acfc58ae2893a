/*
 * Lets the user pick a date, a price tier and a head count for one activity, then passes the
 * choice to LocalSelectSureActivity. initData calls loadDates. Its success callback stores the
 * response in activityInfo and posts MSG_REFRESH_DATES, and the handler then runs updateSummary.
 * updateSummary builds the date options (loadTimeOptions, which calls loadPriceOptions(0)), sets
 * the limits and shows an initial total. The selection lives in the adapter items as status 1.
 * Each price item's name encodes "name\n￥price" and its data holds the remaining count;
 * recalcTotal and the confirm button parse these back. A successful pay event closes the screen.
 */
package cn.com.obretec.xiaobilin.modules.yuedu.view.localActivitys;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.com.obretec.xiaobilin.R;
import cn.com.obretec.xiaobilin.adapters.LocalSelectPriceAdapter;
import cn.com.obretec.xiaobilin.adapters.LocalSelectTimeAdapter;
import cn.com.obretec.xiaobilin.base.BaseActivity;
import cn.com.obretec.xiaobilin.base.UserInfoByTokenService;
import cn.com.obretec.xiaobilin.callBacks.AbstractDialogCallback;
import cn.com.obretec.xiaobilin.events.Event_LocalActivity_PayFinish;
import cn.com.obretec.xiaobilin.listeners.OnSomeViewClickListener;
import cn.com.obretec.xiaobilin.models.Comparator_LocalActivity_Price;
import cn.com.obretec.xiaobilin.models.Comparator_LocalActivity_Time;
import cn.com.obretec.xiaobilin.models.Object_SelectActivity;
import cn.com.obretec.xiaobilin.models.Object_SimpleFilter;
import cn.com.obretec.xiaobilin.views.cwpoprecycleview.GridSpacingItemDecoration;

import com.bigkoo.svprogresshud.SVProgressHUD;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.request.GetRequest;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class LocalSelectActivity extends BaseActivity {

    /**
     * The only message code the handler acts on.
     */
    private static final int MSG_REFRESH_DATES = 100;

    private RecyclerView timeRecyclerView;
    private RecyclerView priceRecyclerView;
    private TextView maxTv;
    private ImageView subImg;
    private TextView personTv;
    private ImageView plusImg;
    private TextView totalTv;
    private TextView confirmTv;
    /**
     * Both limits start at 1 and are replaced from the response. The plus button needs the count
     * to stay below both.
     */
    private int leftNum = 1;
    private int onceMaxNum = 1;
    private String actId;
    private Object_SelectActivity activityInfo;
    private LocalSelectTimeAdapter timeAdapter;
    private LocalSelectPriceAdapter priceAdapter;
    private GridSpacingItemDecoration priceDecoration;

    /**
     * Created in a field initializer while the activity is built on the main thread, so
     * updateSummary runs on that thread.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == MSG_REFRESH_DATES) {
                updateSummary();
            }
        }
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_local_select);
        initView();
        initEvent();
        initData();
    }

    /**
     * Closes this screen once payment succeeds, so back navigation skips the selection step.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onWeixinPayEvent(Event_LocalActivity_PayFinish eb_payFinish) {
        if (eb_payFinish.isSuccess()) {
            thisActivity.finish();
        }
    }

    private void initData() {
        actId = getIntent().getStringExtra("actId");
        if (!TextUtils.isEmpty(actId)) {
            loadDates();
        } else {
            //Oops 数据异常
            new SVProgressHUD(mContext).showErrorWithStatus(getString(R.string.sjyc), SVProgressHUD.SVProgressHUDMaskType.Black);
            new Handler().postDelayed(new Runnable() {
                public void run() {
                    thisActivity.finish();
                }
            }, 500);
        }
    }

    private void initEvent() {
        subImg.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // The count is read back from the label. The minus button stops at 1.
                int per = Integer.valueOf(personTv.getText().toString());
                if (per > 1) {
                    personTv.setText(per - 1 + "");
                    recalcTotal();
                }
            }
        });
        plusImg.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                int per = Integer.valueOf(personTv.getText().toString());
                // For example, with leftNum 5 and onceMaxNum 2, a count of 2 is refused and the
                // limit toast is shown.
                if (per < leftNum && per < onceMaxNum) {
                    personTv.setText((per + 1) + "");
                    recalcTotal();
                } else {
                    Toast.makeText(mContext, "已达人数上限", Toast.LENGTH_SHORT).show();
                }
            }
        });
        confirmTv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Refuses to continue when the chosen tier has no places left or the per-order
                // limit is zero.
                if (leftNum <= 0 || onceMaxNum <= 0) {
                    Toast.makeText(mContext, "本次可报名人数已达上限!", Toast.LENGTH_SHORT).show();
                    return;
                }

                Intent intent = new Intent();
                intent.putExtra("actId", actId);
                intent.putExtra("title", activityInfo.getTitle());
                intent.putExtra("position", activityInfo.getPosition());
                String timename = "";
                String timeid = "";
                // The last item with status 1 wins. If none is selected, empty strings are sent.
                for (Object_SimpleFilter object : timeAdapter.getList()) {
                    if (object.getStatus() == 1) {
                        timename = object.getName();
                        timeid = object.getOthers();
                    }
                }
                String pricename = "";
                String priceid = "";
                for (Object_SimpleFilter object : priceAdapter.getList()) {
                    if (object.getStatus() == 1) {
                        // Recovers the price from the item name, for example "Adult\n￥50.0" splits
                        // to "￥50.0", and substring(1) gives "50.0". This relies on the format
                        // built in loadPriceOptions.
                        pricename = object.getName().split("\n")[1].substring(1);
                        priceid = object.getOthers();
                    }
                }
                intent.putExtra("time", timename);
                intent.putExtra("timeid", timeid);
                intent.putExtra("price", pricename);
                intent.putExtra("priceid", priceid);
                intent.putExtra("num", personTv.getText().toString());
                intent.setClass(thisActivity, LocalSelectSureActivity.class);
                startActivity(intent);
            }
        });
    }

    private void initView() {
        initTitle();
        maxTv = findViewById(R.id.localselect_max_tv);
        subImg = findViewById(R.id.localselect_sub_img);
        personTv = findViewById(R.id.localselect_person_tv);
        plusImg = findViewById(R.id.localselect_plus_img);
        totalTv = findViewById(R.id.localselect_total_tv);
        confirmTv = findViewById(R.id.localselect_xuanhaole_tv);
        // Stays disabled until updateSummary finds at least one date that has a price.
        confirmTv.setEnabled(false);
        timeRecyclerView = findViewById(R.id.time_recyclerview);
        priceRecyclerView = findViewById(R.id.jiage_recyclerview);

        GridLayoutManager timeLayoutManager = new GridLayoutManager(thisActivity, 2);
        timeRecyclerView.setLayoutManager(timeLayoutManager);
        timeAdapter = new LocalSelectTimeAdapter(thisActivity, new ArrayList<Object_SimpleFilter>());
        timeAdapter.setOnItemClickLitener(new OnSomeViewClickListener() {
            @Override
            public void onItemClick(View view, int postion) {
                // Clears every status and marks only the clicked date. It rebuilds the price
                // options for that date and resets the count to 1 before recomputing the total.
                List<Object_SimpleFilter> list = new ArrayList<>();
                for (Object_SimpleFilter object : timeAdapter.getList()) {
                    object.setStatus(0);
                    list.add(object);
                }
                loadPriceOptions(postion);
                list.get(postion).setStatus(1);
                timeAdapter.clearAll();
                timeAdapter.addAll(list);
                personTv.setText(1 + "");
                recalcTotal();
            }
        });
        timeRecyclerView.setAdapter(timeAdapter);

        // Price tiers are laid out four per row, dates two per row.
        GridLayoutManager priceLayoutManager = new GridLayoutManager(thisActivity, 4);
        priceRecyclerView.setLayoutManager(priceLayoutManager);
        priceAdapter = new LocalSelectPriceAdapter(thisActivity, new ArrayList<Object_SimpleFilter>());
        priceAdapter.setOnItemClickLitener(new OnSomeViewClickListener() {
            @Override
            public void onItemClick(View view, int postion) {
                List<Object_SimpleFilter> list = new ArrayList<>();
                for (Object_SimpleFilter object : priceAdapter.getList()) {
                    object.setStatus(0);
                    list.add(object);
                }
                list.get(postion).setStatus(1);
                priceAdapter.clearAll();
                priceAdapter.addAll(list);
                personTv.setText(1 + "");
                recalcTotal();
            }
        });
        priceRecyclerView.setAdapter(priceAdapter);
    }


    private void loadDates() {
        // Sends actId, userId and the org id as namespace. A fixed cacheKey is used with
        // CacheMode.DEFAULT, so the cache entry does not vary by actId.
        GetRequest request = OkGo.get(String.format("https://www.campus-portal.example/activityM/Activity_chooseActivityDates.do?"));
        request.params("actId", actId);
        request.params("userId", mLogin_object.getUserId());
        request.params("namespace", UserInfoByTokenService.getCurrentOrgId(mLogin_object));  //机构id
        request.tag(thisActivity);
        request.cacheKey("Activity_chooseActivityDates");
        request.cacheMode(CacheMode.DEFAULT);
        request.execute(new AbstractDialogCallback<Object_SelectActivity>(thisActivity, Object_SelectActivity.class) {
            @Override
            public void onSuccess(Object_SelectActivity respone, Call call, Response response) {
                if (dialog != null) dialog.dismiss();
                activityInfo = respone;
                // Posts a message rather than updating the views directly; the handler then calls
                // updateSummary.
                handler.sendEmptyMessage(MSG_REFRESH_DATES);
            }

            @Override
            public void onError(Call call, @Nullable Response response, @Nullable Exception e) {
                //Oops 数据异常
                new SVProgressHUD(mContext).showErrorWithStatus(getString(R.string.sjyc), SVProgressHUD.SVProgressHUDMaskType.Black);
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        thisActivity.finish();
                    }
                }, 500);
            }
        });
    }

    private void updateSummary() {

        //更新选时间
        loadTimeOptions();
        // An early return here leaves confirm disabled, with leftNum and onceMaxNum at their
        // defaults of 1.
        if (activityInfo.getDates().isEmpty() || activityInfo.getDates().get(0).getDatePrices().isEmpty()) {
            return;
        }
        confirmTv.setEnabled(true);

        //更新人数
        leftNum = activityInfo.getDates().get(0).getDatePrices().get(0).getLeftNum();
        onceMaxNum = activityInfo.getOnceMaxNum();
        maxTv.setText("人数 (剩余 " + leftNum + " 人,本次最多 " + onceMaxNum + " 人)");

        //默认价格 按照价格从低到高排列
        List<Object_SelectActivity.Dates_Object.DatePrices_Object> list = new ArrayList<>();
        //时间排序 按照时间从早到晚排列
        List<Object_SelectActivity.Dates_Object> tlist = activityInfo.getDates();
        Collections.sort(tlist, new Comparator_LocalActivity_Time());
        list = tlist.get(0).getDatePrices();
        Collections.sort(list, new Comparator_LocalActivity_Price());
        // Uses the cheapest price of the earliest date. For example, 25.5 × 1 person gives "25.5元
        // ( 1人 )".
        float per = list.get(0).getPrice();
        int num = Integer.valueOf(personTv.getText().toString());
        float total = per * num;
        totalTv.setText(total + "元" + " ( " + num + "人" + " )");


    }

    /**
     * Removes the previous spacing decoration before adding a new one, so spacing does not stack
     * when the date changes. Prices are sorted low to high, and the cheapest is preselected.
     */
    private void loadPriceOptions(int postion) {
        priceAdapter.clearAll();

        if (null != priceDecoration) {
            priceRecyclerView.removeItemDecoration(priceDecoration);
        }
        List<Object_SimpleFilter> list = new ArrayList<>();
        List<Object_SelectActivity.Dates_Object.DatePrices_Object> tlist = new ArrayList<>();
        //默认价格 按照价格从低到高排列
        tlist = activityInfo.getDates().get(postion).getDatePrices();
        Collections.sort(tlist, new Comparator_LocalActivity_Price());
        // Item name is "<name>\n￥<price>"; the left count is kept as the item's data
        for (Object_SelectActivity.Dates_Object.DatePrices_Object object : tlist) {
            // For example, name "Adult" at 50.0 becomes "Adult\n￥50.0". The tier id is stored as
            // the item's extra string.
            Object_SimpleFilter filter = new Object_SimpleFilter(object.getName() + "\n" + "￥" + object.getPrice(), 0, (object.getId() + ""));
            filter.setData(object.getLeftNum() + "");
            list.add(filter);
        }
        if (list.size() > 0) {
            list.get(0).setStatus(1);
            priceDecoration = new GridSpacingItemDecoration(4, list.size(), 20, true);
            priceRecyclerView.addItemDecoration(priceDecoration);
        }
        priceAdapter.addAll(list);
    }

    /**
     * Sorts the dates from earliest to latest, labels each by its STime and keeps its id, then
     * preselects the first. Price options are loaded for date 0 only when a date exists.
     */
    private void loadTimeOptions() {

        List<Object_SimpleFilter> list = new ArrayList<>();
        //时间排序 按照时间从早到晚排列
        List<Object_SelectActivity.Dates_Object> tlist = new ArrayList<>();
        tlist = activityInfo.getDates();
        Collections.sort(tlist, new Comparator_LocalActivity_Time());
        for (Object_SelectActivity.Dates_Object object : tlist) {
            list.add(new Object_SimpleFilter(object.getSTime(), 0, (object.getId() + "")));
        }
        if (list.size() > 0) {
            list.get(0).setStatus(1);
            timeRecyclerView.addItemDecoration(new GridSpacingItemDecoration(2, list.size(), 20, true));
        }
        timeAdapter.addAll(list);
        timeAdapter.notifyDataSetChanged();

        if (activityInfo.getDates().size() > 0) {
            loadPriceOptions(0);
        }

    }

    private void recalcTotal() {
        // Stays 0 when no price is selected, so the total then reads 0.0.
        float per = 0;
        for (Object_SimpleFilter object : priceAdapter.getList()) {
            if (object.getStatus() == 1) {
                per = Float.valueOf(object.getName().split("\n")[1].substring(1));
                // The selected tier's remaining count becomes the new upper limit for the plus
                // button.
                leftNum = Integer.valueOf(object.getData());
                maxTv.setText("人数 (剩余 " + leftNum + " 人,本次最多 " + onceMaxNum + " 人)");
            }
        }
        int num = Integer.valueOf(personTv.getText().toString());
        // Rounds to two decimals. For example, 19.9 × 3 gives about 59.699997, times 100 rounds to
        // 5970, and dividing by 100 gives 59.7.
        float total = (float)(Math.round(per * num * 100))/100;
        totalTv.setText("￥" + total + "元" + " ( " + num + "人" + " )");
    }

    @Override
    protected void initTitle() {
        super.initTitle();
        ImageView leftView = findViewById(R.id.title_label_leftview);
        leftView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        TextView titleTv = findViewById(R.id.title_label_centerview);
        titleTv.setText("选择活动");
        ImageView rightView = findViewById(R.id.title_label_rightview);
        // The right title button is given an empty listener and hidden.
        rightView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });
        rightView.setVisibility(View.INVISIBLE);
    }
}
