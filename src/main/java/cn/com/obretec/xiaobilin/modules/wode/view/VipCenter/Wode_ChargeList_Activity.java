/*
 * Shows the signed-in user's charge (order) records as a paged list with pull-to-refresh and
 * load-more, fetched from the server as a JSON array. onCreate builds the views, then wires
 * listeners: a delayed autoRefresh starts the refresh animation, the refresh listener calls
 * loadOrderList(true), and load-more calls loadOrderList(false). The pageStart field is shared by
 * both paths; it is reset on refresh and advanced once per received record. Tapping a row turns
 * that record into JSON and opens the details screen with it.
 */
package cn.com.obretec.xiaobilin.modules.wode.view.VipCenter;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import cn.com.obretec.xiaobilin.R;
import cn.com.obretec.xiaobilin.adapters.Wode_VipList_Adapter;
import cn.com.obretec.xiaobilin.base.BaseActivity;
import cn.com.obretec.xiaobilin.base.UserInfoByTokenService;
import cn.com.obretec.xiaobilin.callBacks.AbstractJsonCallback;
import cn.com.obretec.xiaobilin.listeners.OnMyRecyclerItemClickListener;
import cn.com.obretec.xiaobilin.modules.wode.model.Model_VIPCHARGE;
import cn.com.obretec.xiaobilin.utils.Constant;

import com.github.zalbevik.recyclerviewutils.WrapperRecyclerView;
import com.github.zalbevik.recyclerviewutils.common.BaseLoadMoreFooterView;
import com.github.zalbevik.recyclerviewutils.listener.RefreshRecyclerViewListener;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.request.GetRequest;

import java.util.ArrayList;

import okhttp3.Call;
import okhttp3.Response;

/**
 * 充值记录列表
 */
public class Wode_ChargeList_Activity extends BaseActivity {

    private WrapperRecyclerView recyclerView;
    private Wode_VipList_Adapter adapter;
    /**
     * Item offset sent to the server, not a page number: it grows by one per received record, so
     * after a first page of 20 the next request asks for pageStart 20.
     */
    private int pageStart = 0;

    /**
     * A refresh restarts from offset 0 and turns load-more back on, because an earlier empty or
     * failed response may have disabled it.
     */
    private void loadOrderList(boolean isRefresh) {
        if (isRefresh) {
            recyclerView.enableLoadMore();
            pageStart = 0;
        }

        String apiUrl = "https://www.campus-app.example/commonM/CommonFind_queryUserOrderList.do?";
        // The request is tagged with this activity and always asks for 20 records.
        GetRequest request = OkGo.get(apiUrl)
                .tag(this)
                .params("userId", mLogin_object.getUserId())
                .params("pageStart", pageStart)
                .params("pageSize", 20)
                .params("namespace", UserInfoByTokenService.getCurrentOrgId(mLogin_object));
        request.cacheKey(Constant.CommonFind_queryUserOrderList).cacheMode(CacheMode.DEFAULT).execute(new AbstractJsonCallback<JsonArray>(JsonArray.class) {
            @Override
            public void onError(Call call, Response response, Exception e) {
                super.onError(call, response, e);

                // On failure both the refresh and load-more indicators are stopped, and load-more
                // is disabled so scrolling does not keep re-requesting; only a later refresh
                // enables it again.
                recyclerView.refreshComplete();
                recyclerView.loadMoreComplete();
                recyclerView.disableLoadMore();
                recyclerView.hideFooterView();
                // Rows already shown are kept on failure; clear runs only when the list is already
                // empty.
                if (adapter.getItemCount() <= 0) {
                    adapter.clear();
                }
            }

            @Override
            public void onSuccess(JsonArray dt, Call call, Response response) {
                // A null or empty array is treated as the end of the data, not as an error.
                if (dt != null && dt.size() > 0) {
                    // Old rows are dropped only once a refresh returns data, so a refresh that
                    // comes back empty leaves the previous list on screen.
                    if (isRefresh) adapter.clear();
                    for (JsonElement itemobj : dt) {
                        // With a short last page of 7 records after 20, pageStart ends at 27, so
                        // the next request starts right after the last received item.
                        pageStart++;
                        Model_VIPCHARGE vipLog = new Gson().fromJson(itemobj, Model_VIPCHARGE.class);
                        adapter.add(vipLog);
                    }
                    recyclerView.refreshComplete();
                    recyclerView.loadMoreComplete();
                    adapter.notifyDataSetChanged();
                } else {
                    recyclerView.refreshComplete();
                    recyclerView.loadMoreComplete();
                    recyclerView.disableLoadMore();
                    recyclerView.hideFooterView();
                    if (adapter.getItemCount() <= 0) {
                        adapter.clear();
                    }
                }
            }
        });
    }

    private void initEvent() {
        // Starts the refresh animation after 500 ms; no request is sent from here, so the first
        // load depends on the refresh listener set below.
        recyclerView.postDelayed(new Runnable() {
            @Override
            public void run() {
                recyclerView.autoRefresh();
            }
        }, 500);

        adapter.setOnMyRecyclerItemClickListener(new OnMyRecyclerItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                Model_VIPCHARGE vipitem = adapter.getItem(position);
                Intent newintent = new Intent(thisActivity, Wode_ChargeList_Details_Activity.class);
                // The record travels as a JSON string under the key "data", which the details
                // activity parses back into the same model.
                newintent.putExtra("data", new Gson().toJson(vipitem));
                startActivity(newintent);
            }
        });

        recyclerView.setRecyclerViewListener(new RefreshRecyclerViewListener() {
            @Override
            public void onLoadMore(int itemCount, int lastPosition) {
                recyclerView.post(new Runnable() {
                    @Override
                    public void run() {
                        // The list is capped at 300 rows: at 300 or more the footer switches to
                        // "no more data", which at 20 per page happens after 15 full pages.
                        if (adapter.getItemCount() < 300) {
                            adapter.showLoadMoreView();
                        } else {
                            adapter.showNoMoreDataView();
                        }
                    }
                });
                // The load waits 200 ms, after the footer change posted above, and checks the 300
                // cap again at run time before requesting the next offset.
                recyclerView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (adapter.getItemCount() < 300) {//超过300条则不再拉取
                            loadOrderList(false);
                        }
                    }
                }, 200);

            }

            @Override
            public void onRefresh() {
                // A refresh waits 1000 ms before reloading from offset 0.
                recyclerView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        loadOrderList(true);
                    }
                }, 1000);
            }
        });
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
        centerView.setText(R.string.orderhistory);
        TextView rightView = findViewById(R.id.title_label_rightview);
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
        // initView must run before initEvent, since initEvent uses recyclerView and adapter, which
        // initView creates.
        setContentView(R.layout.activity_wode_viplist);

        initView();

        initEvent();

        initData();
    }

    private void initView() {
        initTitle();

        recyclerView = findViewById(R.id.recyclerView);
        LinearLayoutManager layoutManager = new LinearLayoutManager(thisActivity);
        recyclerView.setLayoutManager(layoutManager);
        // The empty view is inflated without a parent.
        View emptyView = this.getLayoutInflater().inflate(R.layout.emptyview, null);
        recyclerView.setEmptyView(emptyView);

        adapter = new Wode_VipList_Adapter(new ArrayList<>());
        recyclerView.setAdapter(adapter);
        // The load-more footer uses the shared global_list_load_more layout.
        adapter.setLoadMoreFooterView(new BaseLoadMoreFooterView(thisActivity) {
            @Override
            public int getLoadMoreLayoutResource() {
                return R.layout.global_list_load_more;
            }
        });
    }

    /**
     * Left empty; loading is started from initEvent through the refresh path.
     */
    private void initData() {
    }
}
