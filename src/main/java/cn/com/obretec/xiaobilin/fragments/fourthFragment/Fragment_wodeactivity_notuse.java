/*
 * Shows a paged list of the signed-in user's activity sign-ups, fetched from the server with
 * status 1, and routes each row and its action button to other screens. initView builds the list,
 * adapter and load-more footer, sets pendingInit and calls lazyLoad. lazyLoad reads the login
 * record and, the first time it runs while the fragment is visible, wires the listeners in
 * initEvent and starts an automatic refresh through initData. Both pull-to-refresh and load-more
 * go through loadActivities, which shares pageIndex as the request offset and fills the adapter.
 */
package cn.com.obretec.xiaobilin.fragments.fourthFragment;

import android.content.Intent;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;

import cn.com.obretec.xiaobilin.R;
import cn.com.obretec.xiaobilin.activitys.localActivitys.LocalFeedbackActivity;
import cn.com.obretec.xiaobilin.activitys.localActivitys.LocalSelectActivity;
import cn.com.obretec.xiaobilin.activitys.localActivitys.LocalSelectSureActivity;
import cn.com.obretec.xiaobilin.activitys.localActivitys.LocalSuccessDetailActivity;
import cn.com.obretec.xiaobilin.adapters.Wode_Activity_Adapter;
import cn.com.obretec.xiaobilin.callBacks.JsonCallback;
import cn.com.obretec.xiaobilin.interfaces.OnMyRecyclerItemClickListener;
import cn.com.obretec.xiaobilin.interfaces.OnSomeViewClickListener;
import cn.com.obretec.xiaobilin.models.Objcet_MyActivityList;
import cn.com.obretec.xiaobilin.models.Object_Login;
import cn.com.obretec.xiaobilin.utils.AppSharedPreferences;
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
import com.lzy.okgo.request.GetRequest;

import java.util.ArrayList;

import okhttp3.Call;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;

/**
 * 我的活动
 */

public class Fragment_wodeactivity_notuse extends BaseWodeActivityFragment {

    /**
     * Fragments need a public no-argument constructor so the platform can recreate them.
     */
    public Fragment_wodeactivity_notuse(){}

    public static Fragment_wodeactivity_notuse instance(){
        return new Fragment_wodeactivity_notuse();
    }

    private WrapperRecyclerView recyclerView;
    private Wode_Activity_Adapter adapter;
    private View emptyView;
    /**
     * Parsed again on every lazyLoad; loadActivities reads namespace and userId from it, so it
     * must be set before any request runs.
     */
    private Object_Login loginInfo;
    /**
     * Set by initView and cleared after the first wiring, so listeners are attached and the auto
     * refresh starts only once.
     */
    private boolean pendingInit;
    /**
     * Counts the rows loaded so far rather than pages, and is sent as pageStart; a refresh resets
     * it to 0.
     */
    private int pageIndex;

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void lazyLoad() {
        // The login JSON is read from shared preferences under "Login" each time, so a changed
        // login is picked up before the next request.
        String json = AppSharedPreferences.getInstance(mMainActivity).get("Login");
        loginInfo = new Gson().fromJson(json,Object_Login.class);

        // Both conditions are needed: pendingInit means the views exist, and isVisible defers the
        // listeners and the first load to a later lazyLoad call made while the fragment is shown.
        if (pendingInit && isVisible){
            initEvent();
            initData();
            // Cleared after the setup so a later lazyLoad never adds the listeners twice or starts
            // another auto refresh.
            pendingInit = false;
        }
    }

    @Override
    public View initView() {
        View view = View.inflate(mMainActivity, R.layout.fragment_wodeactivity_all,null);
        recyclerView = (WrapperRecyclerView) view.findViewById(R.id.myRecyclerView);
        LinearLayoutManager layoutManager = new LinearLayoutManager(mMainActivity);
        recyclerView.setLayoutManager(layoutManager);
        // Set as the list's empty view, so it stands in for the rows while the adapter holds none.
        emptyView = mMainActivity.getLayoutInflater().inflate(R.layout.emptyview,null);
        recyclerView.setEmptyView(emptyView);

        // The adapter starts with no rows; loadActivities is the only code here that fills it.
        adapter = new Wode_Activity_Adapter(new ArrayList<>(), mMainActivity);
        recyclerView.setAdapter(adapter);
        //指定加载更多的View
        adapter.setLoadMoreFooterView(new BaseLoadMoreFooterView(mMainActivity) {
            @Override
            public int getLoadMoreLayoutResource() {
                return R.layout.global_list_load_more;
            }
        });
        // Set before calling lazyLoad so that, if the fragment is already visible, the listeners
        // and first load start right away.
        pendingInit = true;
        lazyLoad();
        return view;
    }

    @Override
    public void initEvent() {
        adapter.setOnMyRecyclerItemClickListener(new OnMyRecyclerItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // A row tap opens the success detail screen, passing the row's sign id under the
                // key "id".
                Objcet_MyActivityList myActivityList = (Objcet_MyActivityList) adapter.getItem(position);

                Intent intent = new Intent();
                intent.putExtra("id",myActivityList.getSignId());
                intent.setClass(mMainActivity,LocalSuccessDetailActivity.class);
                startActivity(intent);
            }
        });
        adapter.setOnSomeViewClickListener(new OnSomeViewClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // The action is chosen by the button's label text, so a changed label string in
                // the adapter would fall through to the final else branch; the view is cast to
                // Button.
                String text = ((Button)view).getText().toString();

                if (TextUtils.equals(text,"再次报名")){
                    //已关闭的活动不能报名
                    Objcet_MyActivityList myActivityList = (Objcet_MyActivityList) adapter.getItem(position);
                    // A row whose status is "已关闭" only shows an error message and opens no screen.
                    if (TextUtils.equals(myActivityList.getStatus(),"已关闭")){
                        new SVProgressHUD(mMainActivity).showErrorWithStatus("活动报名已结束");
                    }else {
                        Intent intent = new Intent();
                        intent.putExtra("actId",myActivityList.getId());
                        intent.setClass(mMainActivity,LocalSelectActivity.class);
                        startActivity(intent);
                    }
                }
                /**
                 * 跳到活动反馈页面
                 */
                else if (TextUtils.equals(text,"活动反馈")){

                    // The feedback screen gets the sign id plus the title, start time, price,
                    // count and image shown in its header.
                    Objcet_MyActivityList myActivityList = (Objcet_MyActivityList) adapter.getItem(position);
                    Intent intent = new Intent();
                    intent.putExtra("signId",myActivityList.getSignId());
                    intent.putExtra("title",myActivityList.getTitle());
                    intent.putExtra("time",myActivityList.getStart_time());
                    intent.putExtra("price",myActivityList.getPrice());
                    intent.putExtra("num",myActivityList.getNum());
                    intent.putExtra("imgurl",myActivityList.getAdvertImg());
                    intent.setClass(mMainActivity,LocalFeedbackActivity.class);
                    startActivity(intent);
                }
                /**
                 * 跳到另一个报名界面
                 */
                else if (TextUtils.equals(text,"现在报名")){
                    Objcet_MyActivityList myActivityList = (Objcet_MyActivityList) adapter.getItem(position);
                    Intent intent = new Intent();
                    intent.putExtra("actId",myActivityList.getId());
                    intent.setClass(mMainActivity,LocalSelectActivity.class);
                    startActivity(intent);
                }
                /**
                 * 跳到另一个立即支付界面
                 */
                else if (TextUtils.equals(text,"立即支付")){
                    // The pay screen gets the sign id, the activity id and the row position under
                    // "index".
                    Objcet_MyActivityList myActivityList = (Objcet_MyActivityList) adapter.getItem(position);
                    Intent intent = new Intent();
                    intent.putExtra("signId",myActivityList.getSignId());
                    intent.putExtra("actId",myActivityList.getId());
                    intent.putExtra("index",position);
                    intent.setClass(mMainActivity,LocalSelectSureActivity.class);
                    startActivity(intent);
                } /**
                 * 其他情况跳到活动反馈页面
                 */
                else {
                    // The fallback also opens the feedback screen, but passes the activity id
                    // under "actId" where the feedback branch passes "signId".
                    Objcet_MyActivityList myActivityList = (Objcet_MyActivityList) adapter.getItem(position);
                    Intent intent = new Intent();
                    intent.putExtra("actId",myActivityList.getId());
                    intent.putExtra("title",myActivityList.getTitle());
                    intent.putExtra("time",myActivityList.getStart_time());
                    intent.putExtra("price",myActivityList.getPrice());
                    intent.putExtra("num",myActivityList.getNum());
                    intent.putExtra("imgurl",myActivityList.getAdvertImg());
                    intent.setClass(mMainActivity,LocalFeedbackActivity.class);
                    startActivity(intent);
                }
            }
        });
        recyclerView.setRecyclerViewListener(new RefreshRecyclerViewListener() {
            @Override
            public void onRefresh() {
                // The refresh request is sent 1000 ms after the pull starts, as a first-page load
                // that replaces the list.
                recyclerView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        loadActivities(true);
                    }
                },1000);
            }
            @Override
            public void onLoadMore(int pagination, int pageSize) {
                recyclerView.post(new Runnable() {
                    @Override
                    public void run() {
                        // Loading stops at 300 rows: for example, with 290 rows the loading footer
                        // shows and a page is requested, while with 300 the no-more-data footer
                        // shows instead.
                        if (adapter.getItemCount() < 300) {
                            adapter.showLoadMoreView();
                        } else {
                            adapter.showNoMoreDataView();
                        }
                    }
                });

                recyclerView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // The same 300-row cap is checked again when the delayed task runs, so no
                        // request goes out once the list has reached it.
                        if (adapter.getItemCount() < 300) {
                            loadActivities(false);
                        }
                    }
                }, 200);
            }
        });
    }

    @Override
    public void initData() {
        recyclerView.postDelayed(new Runnable() {
            @Override
            public void run() {
                // The refresh is started 100 ms after setup, once the list view is ready.
                recyclerView.autoRefresh();
            }
        },100);
    }

    //请求数据
    private void loadActivities(final boolean refresh){
        if (refresh){
            // A refresh turns load-more back on, since an earlier empty page turns it off, and
            // restarts the offset at 0.
            recyclerView.enableLoadMore();
            pageIndex = 0;
        }
        // loginInfo must already be parsed by lazyLoad here.
        int namespace = loginInfo.getNamespace();
        int userId = loginInfo.getUserId();

         // Asks for 10 rows from offset pageIndex; the request is tagged with the host activity,
         // and every page shares the one cache key under CacheMode.DEFAULT.
         GetRequest requets = OkGo.get(String.format(Urls.Activity_queryActivityMe))
                 .params("pageStart",""+pageIndex)
                 .params("pageSize","10")
                 .params("userId",""+userId)
                 .params("status","1")
                 .params("namespace",""+namespace)
                 .tag(mMainActivity)
                 .cacheKey("Activity_queryActivityMe")
                 .cacheMode(CacheMode.DEFAULT);

        requets.execute(new JsonCallback<JsonArray>(JsonArray.class) {
            @Override
            public void onSuccess(JsonArray jsonArray,Call call, Response response) {
                handleResult(jsonArray,call,response);
            }
            public void handleResult(JsonArray jsonArray,Call call, Response response){
                // A null or empty array is treated as the end of the data.
                if (jsonArray != null && jsonArray.size() !=0){
                    /**
                     * 刷新的时候，先清除list的数据
                     */
                    if (refresh){
                        // Only a refresh clears the list; a load-more appends to the rows already
                        // shown.
                        adapter.clear();
                    }
                    for (JsonElement jsonElement:jsonArray){
                        // pageIndex grows by one per row: a refresh returning 10 rows leaves it at
                        // 10, so the next load-more sends pageStart=10, and 4 more rows bring it
                        // to 14.
                        pageIndex++;
                        Objcet_MyActivityList myActivity = new Gson().fromJson(jsonElement,Objcet_MyActivityList.class);
                        adapter.add(myActivity);
                    }
                    // Both the refresh and load-more indicators are ended, since the same handler
                    // serves both kinds of request.
                    recyclerView.refreshComplete();
                    recyclerView.loadMoreComplete();
                    adapter.notifyDataSetChanged();
                }else {
                    recyclerView.refreshComplete();
                    recyclerView.loadMoreComplete();
                    // Load-more stays off until the next refresh turns it back on.
                    recyclerView.disableLoadMore();
                    recyclerView.hideFooterView();
                    // On a refresh the old rows are dropped so the empty view can show; after a
                    // load-more the rows already loaded stay.
                    if (refresh || adapter.getItemCount() <=0) {
                        adapter.clear();
                    }
                }
            }

            @Override
            public void onError(Call call, @Nullable Response response, @Nullable Exception e) {
                // A failed request ends both indicators and shows a network message, while the
                // rows already loaded stay in place.
                super.onError(call, response, e);
                recyclerView.loadMoreComplete();
                recyclerView.refreshComplete();
                new SVProgressHUD(mMainActivity).showErrorWithStatus("网络不通畅,获取不到数据");
                if (adapter.getItemCount() <=0) {
                    adapter.clear();
                }
            }
        });
    }

}
