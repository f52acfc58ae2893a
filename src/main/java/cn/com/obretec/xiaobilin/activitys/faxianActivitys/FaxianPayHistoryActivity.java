/*
 * Shows the logged-in user's order history as a paged list and opens a detail screen for a tapped
 * order. onCreate builds the views, then registers listeners on the adapter and list, then
 * schedules an automatic refresh. A refresh waits 1 s and calls loadOrders(true), and load-more
 * calls loadOrders(false) while the list holds fewer than 300 items. pageStart is the state shared
 * between requests and responses: loadOrders resets it on refresh and sends it as the offset, and
 * the response handler advances it once per returned element so the next request continues where
 * the list ends.
 */
package cn.com.obretec.xiaobilin.activitys.faxianActivitys;

import android.content.Intent;
import android.os.Bundle;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.obretec.xiaobilin.R;
import cn.com.obretec.xiaobilin.activitys.BaseActivity;
import cn.com.obretec.xiaobilin.adapters.Faxian_PayHistory_Adapter;
import cn.com.obretec.xiaobilin.callBacks.JsonCallback;
import cn.com.obretec.xiaobilin.interfaces.OnMyRecyclerItemClickListener;
import cn.com.obretec.xiaobilin.models.Objcet_OrderList;
import cn.com.obretec.xiaobilin.utils.Urls;

import com.bigkoo.svprogresshud.SVProgressHUD;
import com.github.zalbevik.recyclerviewutils.WrapperRecyclerView;
import com.github.zalbevik.recyclerviewutils.common.BaseLoadMoreFooterView;
import com.github.zalbevik.recyclerviewutils.listener.RefreshRecyclerViewListener;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;

import java.util.ArrayList;

import okhttp3.Call;
import okhttp3.Response;

public class FaxianPayHistoryActivity extends BaseActivity {

    private WrapperRecyclerView recyclerView;
    private Faxian_PayHistory_Adapter adapter;
    /**
     * Item offset of the next request, not a page number: after two full pages of 10 it is 20.
     */
    private int pageStart = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_faxian_pay_history);

        initViews();

        setListeners();

        // No request is made here directly; the first load goes through the refresh listener
        // registered in setListeners, so that listener must already be set.
        autoRefreshDelayed();
    }

    /**
     * Sets up the title bar, list, empty view, adapter and load-more footer; setListeners
     * depends on the adapter being created here.
     */
    private void initViews() {
        initTitle();

        recyclerView = (WrapperRecyclerView) findViewById(R.id.faxianpayhistory_recyclerview);
        LinearLayoutManager layoutManager = new LinearLayoutManager(thisActivity);
        recyclerView.setLayoutManager(layoutManager);
        // Inflated with no parent and handed to the list as the view shown when the adapter has no
        // rows.
        View loadingEmptyView = this.getLayoutInflater().inflate(R.layout.emptyview, null);
        recyclerView.setEmptyView(loadingEmptyView);

        // Starts with an empty list; rows are added only by loadOrders' response handler.
        adapter = new Faxian_PayHistory_Adapter(new ArrayList<Objcet_OrderList>(),thisActivity,mLogin_object.getRole(),null);
        recyclerView.setAdapter(adapter);
        // The shared load-more layout is the footer whose state onLoadMore switches between
        // loading and no-more-data.
        adapter.setLoadMoreFooterView(new BaseLoadMoreFooterView(this) {
            @Override
            public int getLoadMoreLayoutResource() {
                return R.layout.global_list_load_more;
            }
        });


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
        tv.setText("订购记录");
        final ImageView rightView = (ImageView) findViewById(R.id.title_label_rightview);
        rightView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        // INVISIBLE rather than GONE, so the right slot still takes its space and the centered
        // title stays in place.
        rightView.setVisibility(View.INVISIBLE);

    }


    private void setListeners() {

        adapter.setOnMyRecyclerItemClickListener(new OnMyRecyclerItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // The order travels as JSON in the "data" extra, and
                // FaxianPayHistoryDetailActivity parses it back with Gson, so both sides rely on
                // the same Objcet_OrderList fields.
                Objcet_OrderList order = adapter.getItem(position);
                Intent intent = new Intent(thisActivity, FaxianPayHistoryDetailActivity.class);
                intent.putExtra("data", new Gson().toJson(order));
                startActivity(intent);
            }
        });

        recyclerView.setRecyclerViewListener(new RefreshRecyclerViewListener() {
            @Override
            public void onRefresh() {
                // Loading starts 1 s after the refresh begins; the refresh indicator stays until
                // the response callback calls refreshComplete.
                recyclerView.postDelayed(new Runnable() {
                    @Override
                    public void run() {

                        loadOrders(true);
                    }
                }, 1000);
            }

            @Override
            public void onLoadMore(int fromPosition, int itemCount) {

                // The footer state follows the current count: under 300 it shows loading,
                // otherwise no-more-data. For example, at 300 rows the footer reports the end and
                // the delayed load below makes no request.
                recyclerView.post(new Runnable() {
                    @Override
                    public void run() {
                        if (adapter.getItemCount() < 300) {
                            adapter.showLoadMoreView();
                        } else {
                            adapter.showNoMoreDataView();
                        }
                    }
                });


                // The same 300 cap is checked again 200 ms later, so no request is sent once the
                // list is full.
                recyclerView.postDelayed(new Runnable() {
                    @Override
                    public void run() {

                        if (adapter.getItemCount() < 300) {
                            loadOrders(false);
                        }



                    }
                }, 200);

            }
        });
    }

    private void autoRefreshDelayed() {
        recyclerView.postDelayed(new Runnable() {
            @Override
            public void run() {
                recyclerView.autoRefresh();
            }
        }, 500);
    }

    /**
     * With isFresh true, load-more is re-enabled, since an earlier empty page disables it, and the
     * offset restarts at 0. With isFresh false, loading continues from the current pageStart.
     */
    private void loadOrders(final boolean isFresh) {

        if (isFresh) {
            recyclerView.enableLoadMore();
            pageStart=0;
        }
        int namespace = mLogin_object.getNamespace();
        int userId = mLogin_object.getUserId();
        // The page size is fixed at 10. For example, namespace 3, user 7 and pageStart 20 append
        // "namespace=3&userId=7&pageStart=20&pageSize=10". The cache key is the same for every
        // user and page.
        OkGo.<JsonArray>get(String.format(Urls.CommonFind_queryOrderList+ "namespace=%d&userId=%d&pageStart=%d&pageSize=%d",namespace,userId,pageStart,10) )
                .tag(this)
                .cacheKey("CommonFind_queryOrderList")
                .cacheMode(CacheMode.DEFAULT)
                .execute(new JsonCallback<JsonArray>(JsonArray.class) {

                    @Override
                    public void onSuccess(JsonArray jsonElements, Call call, Response response) {
                        handleOrderList(jsonElements,call,response);
                    }

                    public void handleOrderList(JsonArray resultArray, Call call, Response response){
                        if(resultArray!=null&&resultArray.size()!=0){
                            // Rows are cleared only after a non-empty refresh arrives, so an empty
                            // or failed refresh leaves the old rows visible.
                            if(isFresh){
                                adapter.clear();
                            }


                            for(JsonElement jsonElement:resultArray){
                                // The offset advances once per element, so a short page of 4 after
                                // 20 items gives 24, and the next request starts there.
                                pageStart++;
                                Objcet_OrderList order = new Gson().fromJson(jsonElement,Objcet_OrderList.class);
                                adapter.add(order);
                            }
                            // Both completion calls run whichever action started the request, so
                            // the active indicator always stops.
                            recyclerView.refreshComplete();
                            recyclerView.loadMoreComplete();
                            adapter.notifyDataSetChanged();
                        }else{
                            recyclerView.refreshComplete();
                            recyclerView.loadMoreComplete();
                            // An empty page is treated as the end of data: load-more stays off
                            // until the next refresh re-enables it in loadOrders.
                            recyclerView.disableLoadMore();
                            recyclerView.hideFooterView();

                            if(adapter.getItemCount()<=0){
                                adapter.clear();

                            }

                        }
                    }


                    @Override
                    public void onError(Call call, @Nullable Response response, @Nullable Exception e) {
                        super.onError(call, response, e);
                        recyclerView.loadMoreComplete();
                        recyclerView.refreshComplete();
                        // pageStart is left unchanged on failure, so the next load-more asks for
                        // the same offset again.
                        final SVProgressHUD progressHUD = new SVProgressHUD(thisActivity);
                        progressHUD.showErrorWithStatus("网络不通畅,获取不到数据");
                        if(adapter.getItemCount()<=0){
                            adapter.clear();
                        }
                    }
                });
    }

}
