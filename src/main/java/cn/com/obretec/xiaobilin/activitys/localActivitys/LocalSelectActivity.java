/*
 * Lets the user pick a date, a price option and a head count for the activity whose id arrives as
 * the "actId" extra, then passes the choice to LocalSelectSureActivity. onCreate binds the views,
 * wires the two grid adapters and the minus, plus and confirm buttons, then requests the
 * activity's dates. On success the response is stored in selectActivity, and a handler message
 * runs onDataLoaded, which fills the date grid and the first date's prices. Selection lives in
 * each Object_SimpleFilter's status (1 means selected), and updateTotal derives the seat limit and
 * total from the selected price item. A missing id or failed request shows an error and closes the
 * screen, and a successful pay-finish event closes it too.
 */
package cn.com.obretec.xiaobilin.activitys.localActivitys;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.obretec.xiaobilin.R;
import cn.com.obretec.xiaobilin.activitys.BaseActivity;
import cn.com.obretec.xiaobilin.adapters.LocalSelectPriceAdapter;
import cn.com.obretec.xiaobilin.adapters.LocalSelectTimeAdapter;
import cn.com.obretec.xiaobilin.callBacks.DialogCallback;
import cn.com.obretec.xiaobilin.events.Event_LocalActivity_PayFinish;
import cn.com.obretec.xiaobilin.interfaces.OnSomeViewClickListener;
import cn.com.obretec.xiaobilin.models.Comparator_LocalActivity_Price;
import cn.com.obretec.xiaobilin.models.Comparator_LocalActivity_Time;
import cn.com.obretec.xiaobilin.models.Object_SelectActivity;
import cn.com.obretec.xiaobilin.models.Object_SimpleFilter;
import cn.com.obretec.xiaobilin.utils.Urls;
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
     * Message that tells handler to run onDataLoaded once the dates request has succeeded.
     */
    private static final int MSG_LOAD_DATA = 100;

    private TextView personNumTv;
    private ImageView subImg;
    private TextView personTv;
    private ImageView plusImg;
    private TextView totalTv;
    private TextView confirmTv;

    private RecyclerView timeRecyclerView;
    private LocalSelectTimeAdapter timeAdapter;
    private GridSpacingItemDecoration priceDecoration;
    private RecyclerView priceRecyclerView;
    private LocalSelectPriceAdapter priceAdapter;

    /**
     * Activity id from the launching intent; it is sent as a request parameter and passed on to
     * the next screen.
     */
    private String actId;
    /**
     * Response of the dates request; it is null until onActivityLoaded runs, and onDataLoaded and
     * the confirm click read it only after that.
     */
    private Object_SelectActivity selectActivity;
    /**
     * Seats left for the selected price, taken from that price's leftNum; together with onceMaxNum
     * it caps the plus button. Both start at 1, which allows only a count of 1 until data loads.
     */
    private int leftNum = 1;
    private int onceMaxNum = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_local_select);
        initProgressDialog();
        setListeners();

        readIntentAndLoad();
    }

    /**
     * Binds the title bar and all views and builds both grids, dates in 2 columns and prices in 4.
     * confirmTv stays disabled until onDataLoaded finds at least one price on the first date.
     */
    private void initProgressDialog() {
        initTitle();
        personNumTv = findViewById(R.id.localselect_max_tv);
        subImg = findViewById(R.id.localselect_sub_img);
        personTv = findViewById(R.id.localselect_person_tv);
        plusImg = findViewById(R.id.localselect_plus_img);
        totalTv = findViewById(R.id.localselect_total_tv);
        confirmTv = findViewById(R.id.localselect_xuanhaole_tv);
        confirmTv.setEnabled(false);

        timeRecyclerView = findViewById(R.id.time_recyclerview);
        priceRecyclerView = findViewById(R.id.jiage_recyclerview);

        GridLayoutManager timem = new GridLayoutManager(thisActivity, 2);
        timeRecyclerView.setLayoutManager(timem);
        timeAdapter = new LocalSelectTimeAdapter(thisActivity, new ArrayList<Object_SimpleFilter>());
        timeAdapter.setOnItemClickLitener(new OnSomeViewClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Copies the items before clearAll so they survive it even if getList returns the
                // adapter's own list; every status is reset first, so exactly one item ends up
                // selected.
                ArrayList<Object_SimpleFilter> clearflist = new ArrayList<>();
                ArrayList<Object_SimpleFilter> filterList = timeAdapter.getList();
                for (Object_SimpleFilter ff : filterList) {
                    ff.setStatus(0);
                    clearflist.add(ff);
                }
                // Rebuilds the price grid for the tapped date and preselects its first price;
                // position indexes selectActivity.getDates() directly.
                loadPricesForDate(position);
                clearflist.get(position).setStatus(1);

                timeAdapter.clearAll();
                timeAdapter.addAll(clearflist);
                // Choosing a new date or price resets the count to 1 before updateTotal, so a
                // count allowed by the old price's seat limit cannot carry over.
                personTv.setText("1");
                updateTotal();
            }
        });
        timeRecyclerView.setAdapter(timeAdapter);

        GridLayoutManager pricem = new GridLayoutManager(thisActivity, 4);
        priceRecyclerView.setLayoutManager(pricem);
        priceAdapter = new LocalSelectPriceAdapter(thisActivity, new ArrayList<Object_SimpleFilter>());
        priceAdapter.setOnItemClickLitener(new OnSomeViewClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Same single-selection reset as the date grid, but nothing is reloaded.
                ArrayList<Object_SimpleFilter> clearflist = new ArrayList<>();
                ArrayList<Object_SimpleFilter> filterList = priceAdapter.getList();
                for (Object_SimpleFilter ff : filterList) {
                    ff.setStatus(0);
                    clearflist.add(ff);
                }
                clearflist.get(position).setStatus(1);

                priceAdapter.clearAll();
                priceAdapter.addAll(clearflist);
                personTv.setText("1");
                updateTotal();
            }
        });
        priceRecyclerView.setAdapter(priceAdapter);
    }

    @Override
    protected void initTitle() {
        super.initTitle();
        // The back icon simply closes this screen.
        ImageView backImg = findViewById(R.id.title_label_leftview);
        backImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        TextView titleTv = findViewById(R.id.title_label_centerview);
        titleTv.setText("选择活动");

        // The right-hand title icon has no action and is hidden.
        ImageView rightimg = findViewById(R.id.title_label_rightview);
        rightimg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });
        rightimg.setVisibility(View.INVISIBLE);
    }

    private void setListeners() {
        subImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The count is stored only as personTv's text and is parsed back on each tap;
                // minus never takes it below 1.
                int sn = Integer.valueOf(personTv.getText().toString());
                if (sn > 1) {
                    sn = sn - 1;
                    personTv.setText(sn + "");
                    updateTotal();
                }
            }
        });

        plusImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int sn = Integer.valueOf(personTv.getText().toString());
                // Both limits must allow another person. Example: leftNum 5 and onceMaxNum 2 allow
                // the count to go from 1 to 2, and the next tap shows the limit toast.
                if (sn < leftNum && sn<onceMaxNum) {
                    sn = sn + 1;
                    personTv.setText(sn + "");
                    updateTotal();
                } else {
                    Toast.makeText(mContext, "已达人数上限", Toast.LENGTH_SHORT).show();
                }
            }
        });

        confirmTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // If either limit is 0, no one can sign up, so the next screen is not opened.
                if(leftNum>0 && onceMaxNum>0) {
                    Intent quedingIntent = new Intent();
                    quedingIntent.putExtra("actId", actId);
                    quedingIntent.putExtra("title", selectActivity.getTitle());
                    quedingIntent.putExtra("position", selectActivity.getPosition());
                    String time = "";
                    String timeid = "";
                    // Takes the selected date's label and id; both stay empty strings if no item
                    // has status 1.
                    ArrayList<Object_SimpleFilter> filterList = timeAdapter.getList();
                    for (Object_SimpleFilter ff : filterList) {
                        if (ff.getStatus() == 1) {
                            time = ff.getName();
                            timeid = ff.getOthers();
                        }
                    }
                    String price = "";
                    String priceid = "";
                    filterList = priceAdapter.getList();
                    for (Object_SimpleFilter ff : filterList) {
                        if (ff.getStatus() == 1) {
                            String ps = ff.getName();
                            // Price labels are built by loadPricesForDate as name, newline, ￥ and
                            // price. The second line without its currency sign is the price, so
                            // "A\n￥99.5" gives "99.5".
                            String ppp[] = ps.split("\n");
                            price = ppp[1].substring(1);
                            priceid = ff.getOthers();
                        }
                    }
                    quedingIntent.putExtra("time", time);
                    quedingIntent.putExtra("timeid",timeid);
                    quedingIntent.putExtra("price", price);
                    quedingIntent.putExtra("priceid",priceid);
                    // All values travel as strings, including the count read from personTv.
                    quedingIntent.putExtra("num", personTv.getText().toString());
                    quedingIntent.setClass(thisActivity, LocalSelectSureActivity.class);
                    startActivity(quedingIntent);
                }else{
                    Toast.makeText(mContext, "本次可报名人数已达上限!", Toast.LENGTH_SHORT).show();
                }
            }
        });

    }

    private void readIntentAndLoad() {
        this.actId = getIntent().getStringExtra("actId");
        // An empty or absent actId shows an error and closes the screen after 500 ms, leaving the
        // message briefly visible.
        if (!TextUtils.isEmpty(this.actId)) {
            requestActivityDates();
        } else {
            new SVProgressHUD(mContext).showErrorWithStatus("错误内容!", SVProgressHUD.SVProgressHUDMaskType.Black);
            Handler h = new Handler();
            h.postDelayed(new Runnable() {
                @Override
                public void run() {
                    thisActivity.finish();
                }
            }, 500L);
        }
    }

    /**
     * Sticky, so a pay-finish event posted before this subscriber was registered is still
     * delivered, on the main thread. On success this screen closes as well.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onWeixinPayEvent(Event_LocalActivity_PayFinish messageEvent) {
        if (messageEvent.isSuccess()) {
            thisActivity.finish();
        }
    }

    /**
     * Recomputes from the price item with status 1. Its price comes from the label's second line,
     * and its seats come from the data field set by loadPricesForDate, which also refreshes the
     * limit text. With nothing selected, the price is 0 and leftNum keeps its old value.
     */
    private void updateTotal() {
        float price = 0;
        ArrayList<Object_SimpleFilter> filterList = priceAdapter.getList();
        for (Object_SimpleFilter ff : filterList) {
            if (ff.getStatus() == 1) {
                String ps = ff.getName();
                String ppp[] = ps.split("\n");
                price = Float.valueOf(ppp[1].substring(1));
                leftNum = Integer.valueOf(ff.getData());
                personNumTv.setText("人数 (剩余 " + leftNum + " 人,本次最多 "+onceMaxNum+" 人)");
            }
        }
        int sn = Integer.valueOf(personTv.getText().toString());
        // Rounds the float product to two decimals: price 33.33 for 3 people gives round(9999.0) /
        // 100 = 99.99.
        totalTv.setText("￥" + (Math.round(price * sn * 100) / 100F) + "元 ( " + sn + "人 )");
    }

    /**
     * Runs from handler after the response has been stored.
     */
    private void onDataLoaded() {
        fillTimeList();
        // With no dates, or no prices on the first date, the grids are still filled, but confirm
        // stays disabled and both limits keep their defaults.
        if (selectActivity.getDates().isEmpty() || selectActivity.getDates().get(0).getDatePrices().isEmpty()) {
            return;
        }
        confirmTv.setEnabled(true);
        // Reads the first date's first price before fillTimeList's sort has any effect on this
        // index only if getDates returns the same list instance; an empty dates or prices list
        // returns above instead.
        Object_SelectActivity.Dates_Object.DatePrices_Object f = selectActivity.getDates().get(0).getDatePrices().get(0);
        leftNum = f.getLeftNum();
        onceMaxNum = selectActivity.getOnceMaxNum();
        personNumTv.setText("人数 (剩余 " + leftNum + " 人,本次最多 "+onceMaxNum+" 人)");

        // Seeds the total from the earliest date's first price after sorting with
        // Comparator_LocalActivity_Price, the same item loadPricesForDate preselects; the count is
        // whatever personTv currently shows.
        float price = 0;
        int sn = 0;
        List<Object_SelectActivity.Dates_Object> datesList = new ArrayList<>();
        datesList = selectActivity.getDates();
        Collections.sort(datesList, new Comparator_LocalActivity_Time());
        List<Object_SelectActivity.Dates_Object.DatePrices_Object> u;
        u = datesList.get(0).getDatePrices();
        Collections.sort(u, new Comparator_LocalActivity_Price());
        price = u.get(0).getPrice();
        sn = Integer.valueOf(personTv.getText().toString());
        totalTv.setText((price * sn) + "元 ( " + sn + "人 )");
    }

    /**
     * Sorts the dates with Comparator_LocalActivity_Time and turns each into a grid item labelled
     * with its start time, carrying its id as a string.
     */
    private void fillTimeList() {
        List<Object_SimpleFilter> flist = new ArrayList<>();
        List<Object_SelectActivity.Dates_Object> datesList = new ArrayList<>();
        datesList = selectActivity.getDates();
        Collections.sort(datesList, new Comparator_LocalActivity_Time());
        for (Object_SelectActivity.Dates_Object f : datesList) {
            Object_SimpleFilter f1 = new Object_SimpleFilter(f.getSTime(),0,""+f.getId());
            flist.add(f1);
        }
        // The first date is preselected, and the spacing decoration is added only when there are
        // items.
        if (flist.size() > 0) {
            flist.get(0).setStatus(1);
            timeRecyclerView.addItemDecoration(new GridSpacingItemDecoration(2, flist.size(), 20, true));
        }
        timeAdapter.addAll(flist);
        timeAdapter.notifyDataSetChanged();

        //此时默认选择了第一个日期,装载其价格
        if (selectActivity.getDates().size() > 0) {
            loadPricesForDate(0);
        }
    }

    /**
     * Replaces the price grid with the prices of the date at position in
     * selectActivity.getDates(), sorted by Comparator_LocalActivity_Price. Each label is the name,
     * a newline, ￥ and the price, and each item's data holds the seats left as text; updateTotal
     * and the confirm click parse both back.
     */
    private void loadPricesForDate(int position) {
        priceAdapter.clearAll();
        // Removes the previous spacing decoration, so repeated date taps don't stack extra
        // spacing.
        if(priceDecoration!=null) priceRecyclerView.removeItemDecoration(priceDecoration);
        List<Object_SimpleFilter> f12 = new ArrayList<>();
        List<Object_SelectActivity.Dates_Object.DatePrices_Object> datePList = new ArrayList<>();
        datePList = selectActivity.getDates().get(position).getDatePrices();
        Collections.sort(datePList, new Comparator_LocalActivity_Price());
        for (Object_SelectActivity.Dates_Object.DatePrices_Object f11 : datePList) {
            Object_SimpleFilter f1 = new Object_SimpleFilter(f11.getName() + "\n￥" + f11.getPrice(), 0,""+f11.getId());
            f1.setData(f11.getLeftNum()+"");
            f12.add(f1);
        }
        if (f12.size() > 0) {
            f12.get(0).setStatus(1);
            priceDecoration = new GridSpacingItemDecoration(4, f12.size(), 20, true);
            priceRecyclerView.addItemDecoration(priceDecoration);
        }
        priceAdapter.addAll(f12);
    }


    private void requestActivityDates() {
        // Sends the activity id with the logged-in user's id and namespace. The tag ties the
        // request to this activity so OkGo can match it by tag.
        GetRequest r = OkGo.get(String.format(Urls.Activity_chooseActivityDates));
        r.params("actId", this.actId, new boolean[0])
                .params("userId", mLogin_object.getUserId() + "", new boolean[0])
                .params("namespace", mLogin_object.getNamespace() + "", new boolean[0])
                .tag(thisActivity)
                .cacheKey("Activity_chooseActivityDates")
                .cacheMode(CacheMode.DEFAULT)
                .execute(new DialogCallback(thisActivity, Object_SelectActivity.class) {

                    @Override
                    public void onSuccess(Object o, Call call, Response response) {
                        onActivityLoaded((Object_SelectActivity) o, call, response);
                    }

                    public void onActivityLoaded(Object_SelectActivity object_selectActivity, Call call, Response response) {
                        selectActivity = object_selectActivity;
                        // Passes control to handler, so onDataLoaded runs as a separate message on
                        // the looper the handler was created on.
                        handler.sendEmptyMessage(MSG_LOAD_DATA);
                    }

                    @Override
                    public void onError(Call call, @Nullable Response response, @Nullable Exception e) {
                        // Uses the same error-and-close path as a missing actId.
                        new SVProgressHUD(mContext).showErrorWithStatus("错误内容!", SVProgressHUD.SVProgressHUDMaskType.Black);
                        Handler h = new Handler();
                        h.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                thisActivity.finish();
                            }
                        }, 500L);
                    }
                });
    }

    /**
     * Created during activity construction, so it handles messages on that thread's looper; any
     * message other than MSG_LOAD_DATA is ignored.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_LOAD_DATA:
                    onDataLoaded();
                    break;
            }
        }
    };
}
