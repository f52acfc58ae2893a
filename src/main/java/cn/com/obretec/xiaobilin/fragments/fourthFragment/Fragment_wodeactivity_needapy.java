/*
 * Shows the signed-up activities that the server returns for a fixed status filter, as a paged,
 * pull-to-refresh list. initView builds the list and an empty adapter, and then lazyLoad runs a
 * single setup step. That step wires the listeners and then starts an automatic refresh. The
 * refresh calls loadData, which requests 10 rows at a time from the item offset kept in pageStart
 * and appends them to the adapter. Two sticky event handlers react to payment results. One marks a
 * single row as usable without reloading, and the other schedules a full refresh. Row and button
 * taps open the select, confirm or feedback screens, passing ids from the tapped row.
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
import cn.com.obretec.xiaobilin.adapters.Wode_Activity_Adapter;
import cn.com.obretec.xiaobilin.callBacks.JsonCallback;
import cn.com.obretec.xiaobilin.events.Event_LocalActivity_PayFinish;
import cn.com.obretec.xiaobilin.events.Event_LocalActivity_PayWithInfo;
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

import java.util.ArrayList;
import java.util.Iterator;

import okhttp3.Call;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class Fragment_wodeactivity_needapy extends BaseWodeActivityFragment{
    /**
     * Set to true by initView and cleared after the first visible setup, so the listeners are
     * attached and the first refresh starts once for each created view.
     */
    private boolean needInit;
    private WrapperRecyclerView recyclerView;
    private View emptyView;
    private Wode_Activity_Adapter adapter;
    /**
     * An item offset, not a page number. It is reset to 0 on refresh and goes up by one for each
     * row received, so it is sent as the start of the next page.
     */
    private int pageStart;
    /**
     * Parsed again from the stored "Login" preference on every lazyLoad call. loadData reads the
     * user id and namespace from it, so lazyLoad must have run before any request.
     */
    private Object_Login login;

    public static Fragment_wodeactivity_needapy instance(){
        return new Fragment_wodeactivity_needapy();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Handles a payment result that carries a row position, on the main thread. Because the event
     * is sticky, it can also arrive for an event that was posted before this subscriber was
     * delivered to. Only a successful result changes anything.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onWeixinPayEvent(Event_LocalActivity_PayWithInfo messageEvent) {
        if(messageEvent.isSuccess()){
            int index=messageEvent.getPosition();
            // The sticky event is removed before the bounds check. An event with an out-of-range
            // position is still consumed and is not delivered again.
            EventBus.getDefault().removeStickyEvent(messageEvent);
            // A negative position means the event carries no row to update. A position outside
            // the adapter's current size is ignored.
            if(index>=0&&index<adapter.getItemCount()){
                Objcet_MyActivityList objcet_myActList= (Objcet_MyActivityList) adapter.getItem(index);
                // The cached row object is changed in place. Its actStatus becomes "1" and its
                // status text becomes the fixed label. Passing the item as the payload rebinds
                // only this row, and no server request is made.
                objcet_myActList.setActStatus("1");
                objcet_myActList.setStatus("可使用");
                adapter.notifyItemChanged(index,objcet_myActList);
            }
        }
    }

    /**
     * On a successful payment, schedules a full reload. autoRefresh fires onRefresh, which calls
     * loadData(true) after a further 1000 ms, so the list updates about 1.1 s after delivery.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onPayEvent(Event_LocalActivity_PayFinish messageEvent) {
        if(messageEvent.isSuccess()){
            recyclerView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    recyclerView.autoRefresh();
                }
            },100);
        }

    }

    @Override
    protected void lazyLoad() {
        // Reading the login happens before the needInit check, so it is refreshed on every call,
        // even after setup has finished.
        String loginString= AppSharedPreferences.getInstance(mMainActivity).get("Login");
        login=new Gson().fromJson(loginString, Object_Login.class);
        if(needInit){
            if(isVisible){
                // initEvent must come before initData. The autoRefresh posted by initData triggers
                // the onRefresh listener that initEvent installs, and without it the first load
                // would never run.
                initEvent();
                initData();
                needInit=false;
            }
        }
    }

    @Override
    public View initView() {
        // Both lists here use the same all-activities layout. The empty view set on the recycler
        // is shown while the adapter has no rows.
        View view=View.inflate(mMainActivity, R.layout.fragment_wodeactivity_all,null);
        recyclerView=(WrapperRecyclerView)view.findViewById(R.id.myRecyclerView);
        LinearLayoutManager ling = new LinearLayoutManager(mMainActivity);
        recyclerView.setLayoutManager(ling);
        emptyView=mMainActivity.getLayoutInflater().inflate(R.layout.emptyview,null);
        recyclerView.setEmptyView(emptyView);

        adapter = new Wode_Activity_Adapter(new ArrayList<>(),mMainActivity);
        recyclerView.setAdapter(adapter);
        // The footer shown during load-more uses the app's shared load-more layout, and onLoadMore
        // toggles it between loading and no-more states.
        adapter.setLoadMoreFooterView(new BaseLoadMoreFooterView(mMainActivity) {
            @Override
            public int getLoadMoreLayoutResource() {
                return R.layout.global_list_load_more;
            }
        });

        needInit=true;
        // Called directly so that setup can start as soon as the view exists, if the fragment is
        // already visible. Otherwise needInit stays true for a later lazyLoad call.
        lazyLoad();
        return view;
    }

    @Override
    public void initEvent() {
        adapter.setOnMyRecyclerItemClickListener(new OnMyRecyclerItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // The position is the adapter index at tap time, and it is forwarded as "index"
                // together with signId and actId to the confirm screen.
                Objcet_MyActivityList objcetMyActivityList= (Objcet_MyActivityList) adapter.getItem(position);
                Intent intent = new Intent();
                intent.putExtra("signId", objcetMyActivityList.getSignId());
                intent.putExtra("actId", objcetMyActivityList.getId());
                intent.putExtra("index", position);
                intent.setClass(mMainActivity, LocalSelectSureActivity.class);
                startActivity(intent);
            }
        });
        adapter.setOnSomeViewClickListener(new OnSomeViewClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // The action is chosen by comparing the tapped button's visible text with four
                // fixed labels. Any text that matches none of them falls through to the final
                // branch.
                if(TextUtils.equals((((Button)view).getText().toString()), "立即支付")){
                    Objcet_MyActivityList objcetMyActivityList= (Objcet_MyActivityList) adapter.getItem(position);
                    Intent intent = new Intent();
                    intent.putExtra("signId", objcetMyActivityList.getSignId());
                    intent.putExtra("actId", objcetMyActivityList.getId());
                    intent.putExtra("index", position);
                    intent.setClass(mMainActivity, LocalSelectSureActivity.class);
                    startActivity(intent);
                }else if(TextUtils.equals((((Button)view).getText().toString()), "再次报名")){
                    Objcet_MyActivityList objcetMyActivityList= (Objcet_MyActivityList) adapter.getItem(position);
                    // A row whose status text equals the fixed closed label only shows an error
                    // HUD, and no screen is opened.
                    if(TextUtils.equals(objcetMyActivityList.getStatus(),"已关闭")){
                        new SVProgressHUD(mMainActivity).showErrorWithStatus("活动报名已结束");
                    }else{
                        Intent intent = new Intent();
                        intent.putExtra("actId", objcetMyActivityList.getId());
                        intent.setClass(mMainActivity, LocalSelectActivity.class);
                        startActivity(intent);
                    }
                }else if(TextUtils.equals((((Button)view).getText().toString()), "活动反馈")){
                    Objcet_MyActivityList objcetMyActivityList= (Objcet_MyActivityList) adapter.getItem(position);
                    Intent intent = new Intent();
                    intent.putExtra("signId", objcetMyActivityList.getSignId());
                    intent.putExtra("title", objcetMyActivityList.getTitle());
                    intent.putExtra("time", objcetMyActivityList.getStart_time());
                    intent.putExtra("price", objcetMyActivityList.getPrice());
                    intent.putExtra("num", objcetMyActivityList.getNum());
                    intent.putExtra("imgurl", objcetMyActivityList.getAdvertImg());
                    intent.setClass(mMainActivity, LocalFeedbackActivity.class);
                    startActivity(intent);
                }else if(TextUtils.equals((((Button)view).getText().toString()), "现在报名")){
                    // The same select screen is opened as in the branch above, but without the
                    // closed-status check.
                    Objcet_MyActivityList objcetMyActivityList= (Objcet_MyActivityList) adapter.getItem(position);
                    Intent intent = new Intent();
                    intent.putExtra("actId", objcetMyActivityList.getId());
                    intent.setClass(mMainActivity, LocalSelectActivity.class);
                    startActivity(intent);
                }else {
                    // This fallback opens the feedback screen keyed by actId, where the
                    // feedback-label branch uses signId. The two branches pass the same display
                    // fields.
                    Objcet_MyActivityList objcetMyActivityList= (Objcet_MyActivityList) adapter.getItem(position);
                    Intent intent = new Intent();
                    intent.putExtra("actId", objcetMyActivityList.getId());
                    intent.putExtra("title", objcetMyActivityList.getTitle());
                    intent.putExtra("time", objcetMyActivityList.getStart_time());
                    intent.putExtra("price", objcetMyActivityList.getPrice());
                    intent.putExtra("num", objcetMyActivityList.getNum());
                    intent.putExtra("imgurl", objcetMyActivityList.getAdvertImg());
                    intent.setClass(mMainActivity, LocalFeedbackActivity.class);
                    startActivity(intent);
                }
            }
        });
        recyclerView.setRecyclerViewListener(new RefreshRecyclerViewListener() {
            @Override
            public void onRefresh() {
                // The load starts 1000 ms after the pull, and the refresh spinner keeps running
                // until handleSuccess or onError stops it.
                recyclerView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        loadData(true);
                    }
                }, 1000);
            }

            @Override
            public void onLoadMore(int pagination, int pageSize) {
                recyclerView.post(new Runnable() {
                    @Override
                    public void run() {
                        // Load-more is capped at 300 rows. With 300 or more rows the footer
                        // switches to no-more data, and the delayed block below sends no request.
                        if (adapter.getItemCount() < 300) {
                            adapter.showLoadMoreView();
                        } else {
                            adapter.showNoMoreDataView();
                        }
                    }
                });

                // The request is posted 200 ms later so that the footer state set above is shown
                // first. The same 300-row check gates the call.
                recyclerView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (adapter.getItemCount() < 300) {
                            loadData(false);
                        }
                    }
                }, 200);
            }
        });
    }

    @Override
    public void initData() {
        // The 100 ms delay lets the view attach before the refresh is triggered programmatically,
        // and the refresh then runs through onRefresh into loadData(true).
        recyclerView.postDelayed(new Runnable() {
            @Override
            public void run() {
                recyclerView.autoRefresh();
            }
        }, 100);
    }

    /**
     * isPullToRefresh selects between replacing the list from offset 0 and appending from the
     * current offset. Either way, the rows and pageStart are updated only in the asynchronous
     * callback.
     */
    private void loadData(boolean isPullToRefresh) {
        if(isPullToRefresh){
            recyclerView.enableLoadMore();
            // load-more is turned back on here because an earlier empty page disables it, and the
            // offset restarts at the first item.
            pageStart = 0;
        }
        int namespace=login.getNamespace();
        int userId=login.getUserId();
        // Sends the item offset, a page size of 10, the user and namespace from login, and a fixed
        // status filter. The tag ties the request to the host activity in OkGo.
        OkGo.<JsonArray>get(String.format(Urls.Activity_queryActivityMe))
                .params("pageStart", pageStart + "")
                .params("pageSize", "10")
                .params("userId", userId + "")
                .params("status", "4")
                .params("namespace", namespace + "")
                .tag(mMainActivity)
                .cacheKey("Activity_queryActivityMe")
                .cacheMode(CacheMode.DEFAULT)
                .execute(new JsonCallback<JsonArray>(JsonArray.class) {
                    @Override
                    public void onSuccess(JsonArray data, Call call, Response response) {
                        handleSuccess(data,call,response);
                    }

                    public void handleSuccess(JsonArray data, Call call, Response response){
                        // An empty or null page means there is nothing more. Both spinners stop
                        // and load-more is turned off until the next refresh. On a refresh, rows
                        // already shown are cleared.
                        if(data==null||data.size()==0){
                            recyclerView.refreshComplete();
                            recyclerView.loadMoreComplete();
                            recyclerView.disableLoadMore();
                            recyclerView.hideFooterView();
                            if(isPullToRefresh||adapter.getItemCount()<=0){
                                adapter.clear();
                                adapter.notifyDataSetChanged();
                            }
                        } else{
                            if(isPullToRefresh){
                                adapter.clear();
                            }
                            Iterator<JsonElement> iterator=data.iterator();
                            while(iterator.hasNext()){
                                // The offset is advanced once for each element. For example, a
                                // refresh that returns 10 rows leaves pageStart at 10, and the
                                // next load-more requests from 10 and raises it to 20 when another
                                // 10 arrive.
                                pageStart++;
                                JsonElement next=iterator.next();
                                // Each element is converted with Gson into a row object and
                                // appended, so rows keep the server's order.
                                Objcet_MyActivityList objcetMyActivityList=new Gson().fromJson(next, Objcet_MyActivityList.class);
                                adapter.add(objcetMyActivityList);
                            }
                            // Both spinners are stopped, whichever operation started the request,
                            // and notifyDataSetChanged then redraws the whole list once after all
                            // rows are added.
                            recyclerView.refreshComplete();
                            recyclerView.loadMoreComplete();
                            adapter.notifyDataSetChanged();
                        }
                    }

                    @Override
                    public void onError(Call call, @Nullable Response response, @Nullable Exception e) {
                        // On failure, both spinners stop and an error HUD is shown. The rows and
                        // pageStart stay as they were, so the next load-more retries from the same
                        // offset.
                        super.onError(call, response, e);
                        recyclerView.loadMoreComplete();
                        recyclerView.refreshComplete();
                        new SVProgressHUD(mMainActivity).showErrorWithStatus("网络不通畅,获取不到数据");
                        if(adapter.getItemCount()<=0){
                            adapter.clear();
                        }
                    }

                });
    }
}
