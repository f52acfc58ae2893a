/*
 * Lists the signed-up activities that the server returns for a fixed two-value status filter, with
 * pull-to-refresh and offset-based paging capped at 300 rows. The fragment registers itself with
 * EventBus as soon as instance() creates it and unregisters in onDestroy. initView builds an empty
 * list, and lazyLoad then attaches the listeners and starts an automatic refresh once, when the
 * fragment is visible. loadData requests 10 rows from the pageStart offset and appends them. A
 * feedback-submitted event schedules a full refresh, and taps open the detail or feedback screens.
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
import cn.com.obretec.xiaobilin.activitys.localActivitys.LocalSuccessDetailActivity;
import cn.com.obretec.xiaobilin.adapters.Wode_Activity_Adapter;
import cn.com.obretec.xiaobilin.callBacks.JsonCallback;
import cn.com.obretec.xiaobilin.events.Event_Wode_HasFeedBack;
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

public class Fragment_wodeactivity_needfeedback extends BaseWodeActivityFragment{
    private boolean needInit;
    private WrapperRecyclerView recyclerView;
    private View emptyView;
    private Wode_Activity_Adapter adapter;
    /**
     * This is the item offset of the next page. It is set to 0 on refresh and increased once for
     * each row received.
     */
    private int pageStart;
    private Object_Login login;

    public static Fragment_wodeactivity_needfeedback instance(){
        Fragment_wodeactivity_needfeedback fragment =new Fragment_wodeactivity_needfeedback();
        // Registering here happens before any view exists. A sticky feedback event that is already
        // posted is delivered immediately, and it is ignored by the null check in
        // onHasFeedBackEvent.
        EventBus.getDefault().register(fragment);
        return fragment;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onHasFeedBackEvent(Event_Wode_HasFeedBack messageEvent) {
        if(recyclerView==null){
            return;
        }
        recyclerView.postDelayed(new Runnable() {
            @Override
            public void run() {
                // autoRefresh fires onRefresh, which loads after a further 1000 ms, so the list
                // updates about 1.1 s after the event.
                recyclerView.autoRefresh();
            }
        },100);
    }

    @Override
    protected void lazyLoad() {
        String loginString= AppSharedPreferences.getInstance(mMainActivity).get("Login");
        // Parsed again from preferences on every call. This makes login current before initData
        // can start the first loadData.
        login=new Gson().fromJson(loginString, Object_Login.class);
        if(needInit){
            if(isVisible){
                // The listeners must be set first, because the refresh started by initData depends
                // on the onRefresh listener installed in initEvent.
                initEvent();
                initData();
                needInit=false;
            }
        }
    }

    @Override
    public View initView() {
        View view=View.inflate(mMainActivity, R.layout.fragment_wodeactivity_all,null);
        recyclerView=(WrapperRecyclerView)view.findViewById(R.id.myRecyclerView);
        LinearLayoutManager ling = new LinearLayoutManager(mMainActivity);
        recyclerView.setLayoutManager(ling);
        emptyView=mMainActivity.getLayoutInflater().inflate(R.layout.emptyview,null);
        recyclerView.setEmptyView(emptyView);

        adapter = new Wode_Activity_Adapter(new ArrayList<>(),mMainActivity);
        recyclerView.setAdapter(adapter);
        adapter.setLoadMoreFooterView(new BaseLoadMoreFooterView(mMainActivity) {
            @Override
            public int getLoadMoreLayoutResource() {
                return R.layout.global_list_load_more;
            }
        });

        needInit=true;
        // Setup starts at once only if the fragment is already visible. Otherwise needInit stays
        // true until a later lazyLoad call finds it visible.
        lazyLoad();
        return view;
    }

    @Override
    public void initEvent() {
        adapter.setOnMyRecyclerItemClickListener(new OnMyRecyclerItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                Objcet_MyActivityList objcetMyActivityList= (Objcet_MyActivityList) adapter.getItem(position);
                Intent intent = new Intent();
                // The detail screen receives the row's signId under the key "id", not "signId".
                intent.putExtra("id", objcetMyActivityList.getSignId());
                intent.setClass(mMainActivity, LocalSuccessDetailActivity.class);
                startActivity(intent);
            }
        });
        adapter.setOnSomeViewClickListener(new OnSomeViewClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // The fixed feedback label sends signId, the row position and the origin marker
                // "wait". Any other button text goes to the same feedback screen but keyed by
                // actId.
                if(TextUtils.equals((((Button)view).getText().toString()), "活动反馈")){
                    Objcet_MyActivityList objcetMyActivityList= (Objcet_MyActivityList) adapter.getItem(position);
                    Intent intent = new Intent();
                    intent.putExtra("signId", objcetMyActivityList.getSignId());
                    intent.putExtra("title", objcetMyActivityList.getTitle());
                    intent.putExtra("time", objcetMyActivityList.getStart_time());
                    intent.putExtra("price", objcetMyActivityList.getPrice());
                    intent.putExtra("num", objcetMyActivityList.getNum());
                    intent.putExtra("imgurl", objcetMyActivityList.getAdvertImg());
                    intent.putExtra("position", position);
                    intent.putExtra("from","wait");
                    intent.setClass(mMainActivity, LocalFeedbackActivity.class);
                    startActivity(intent);
                }else {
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
                // The load waits 1000 ms after the pull, and the spinner keeps running until the
                // request callback stops it.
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
                        // The list stops growing at 300 rows. At that size the footer shows
                        // no-more data, and no request is made 200 ms later.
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
        // The refresh is started programmatically after 100 ms, which goes through onRefresh into
        // loadData(true).
        recyclerView.postDelayed(new Runnable() {
            @Override
            public void run() {
                recyclerView.autoRefresh();
            }
        }, 100);
    }

    private void loadData(boolean isPullToRefresh) {
        if(isPullToRefresh){
            // load-more is turned back on here because an empty page disables it, and the offset
            // restarts at the first row.
            recyclerView.enableLoadMore();
            pageStart = 0;
        }
        int namespace=login.getNamespace();
        int userId=login.getUserId();
        // Sends the offset, a page size of 10, the user and namespace from login, and the fixed
        // status filter "2,6". The tag links the request to the host activity.
        OkGo.<JsonArray>get(String.format(Urls.Activity_queryActivityMe))
                .params("pageStart", pageStart + "")
                .params("pageSize", "10")
                .params("userId", userId + "")
                .params("status", "2,6")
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
                        // An empty or null page ends paging: spinners stop, load-more is turned
                        // off and the footer is hidden. Existing rows stay unless this is a refresh.
                        if(data==null||data.size()==0){
                            recyclerView.refreshComplete();
                            recyclerView.loadMoreComplete();
                            recyclerView.disableLoadMore();
                            recyclerView.hideFooterView();
                            if(isPullToRefresh||adapter.getItemCount()<=0){
                                adapter.clear();
                            }
                        } else{
                            if(isPullToRefresh){
                                adapter.clear();
                            }
                            Iterator<JsonElement> iterator=data.iterator();
                            while(iterator.hasNext()){
                                // The offset counts rows actually received. For example, pages of
                                // 10 and then 4 rows leave pageStart at 14, and the next load-more
                                // requests from 14.
                                pageStart++;
                                JsonElement next=iterator.next();
                                Objcet_MyActivityList objcetMyActivityList=new Gson().fromJson(next, Objcet_MyActivityList.class);
                                adapter.add(objcetMyActivityList);
                            }
                            // Both spinners are stopped and the full list is redrawn once after
                            // every row has been appended.
                            recyclerView.refreshComplete();
                            recyclerView.loadMoreComplete();
                            adapter.notifyDataSetChanged();
                        }
                    }

                    @Override
                    public void onError(Call call, @Nullable Response response, @Nullable Exception e) {
                        // On failure, the spinners stop and an error HUD is shown. Rows and
                        // pageStart are not changed, so a retry requests the same offset.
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
