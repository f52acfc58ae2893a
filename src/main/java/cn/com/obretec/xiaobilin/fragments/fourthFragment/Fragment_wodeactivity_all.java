/*
 * Shows the signed-in user's activity sign-ups as a paged list, and sends taps to the screens for
 * paying, viewing, signing up again or giving feedback. initView builds the RecyclerView and
 * adapter and calls lazyLoad, which reads the stored login and, once the fragment is visible,
 * wires the listeners (initEvent) and starts an auto-refresh (initData). Refresh and load-more
 * both go through requestList, which appends server rows to the adapter. Sticky EventBus events
 * from the payment and feedback flows either refresh the whole list or patch one row in place.
 */
package cn.com.obretec.xiaobilin.fragments.fourthFragment;

import android.content.Intent;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import cn.com.obretec.xiaobilin.R;
import cn.com.obretec.xiaobilin.activitys.localActivitys.LocalFeedbackActivity;
import cn.com.obretec.xiaobilin.activitys.localActivitys.LocalSelectActivity;
import cn.com.obretec.xiaobilin.activitys.localActivitys.LocalSelectSureActivity;
import cn.com.obretec.xiaobilin.activitys.localActivitys.LocalSuccessActivity;
import cn.com.obretec.xiaobilin.adapters.Wode_Activity_Adapter;
import cn.com.obretec.xiaobilin.callBacks.JsonCallback;
import cn.com.obretec.xiaobilin.events.Event_LocalActivity_PayFinish;
import cn.com.obretec.xiaobilin.events.Event_LocalActivity_PayWithInfo;
import cn.com.obretec.xiaobilin.events.Event_Wode_HasFeedBack;
import cn.com.obretec.xiaobilin.events.Event_ZhiFuBaoPayFail;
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
import java.util.Iterator;

import okhttp3.Call;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class Fragment_wodeactivity_all extends BaseWodeActivityFragment {
    private WrapperRecyclerView recyclerView;
    private Wode_Activity_Adapter adapter;
    /**
     * Set by initView and cleared by lazyLoad after the first visible run, so that initEvent and
     * initData happen once per created view.
     */
    private boolean pendingInit;
    /**
     * Offset sent as pageStart. It counts items received, not pages, because requestList adds one
     * per parsed row.
     */
    private int pageIndex;
    private View emptyView;
    /**
     * Parsed from the "Login" preference on every lazyLoad call. requestList reads its namespace
     * and user id, so lazyLoad must have run before any request.
     */
    private Object_Login loginInfo;

    public static Fragment_wodeactivity_all instance() {
        Fragment_wodeactivity_all fragment = new Fragment_wodeactivity_all();
        // The fragment is registered with EventBus as soon as it is created, before any view
        // exists. Sticky events already posted are delivered at registration, and the handlers
        // skip their work while recyclerView and adapter are unset, since initView assigns them later.
        EventBus.getDefault().register(fragment);
        return fragment;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Balances the register call in instance(). Without it the bus would keep a reference to
        // the destroyed fragment and keep calling its handlers.
        EventBus.getDefault().unregister(Fragment_wodeactivity_all.this);
    }

    /**
     * Runs on the main thread because it touches views. As a sticky subscriber it also receives
     * the last such event posted before registration.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onHasFeedBackEvent(Event_Wode_HasFeedBack messageEvent) {
        if (recyclerView == null) {
            return;
        }
        // The refresh is posted rather than run directly, so that the RecyclerView can finish any
        // pending layout first. The same 100 ms delay is used by onPayEvent and initData.
        recyclerView.postDelayed(new Runnable() {
            @Override
            public void run() {
                recyclerView.autoRefresh();
            }
        }, 100);
    }

    @Override
    protected void lazyLoad() {

        String json = AppSharedPreferences.getInstance(mMainActivity).get("Login");
        loginInfo = new Gson().fromJson(json, Object_Login.class);
        if (pendingInit && isVisible) {
            initEvent();
            initData();
            // Cleared after the setup, so that later visibility changes only refresh loginInfo and
            // do not attach listeners twice.
            pendingInit = false;
        }
    }

    /**
     * Shows a toast only when the event reports failure. A successful event is ignored here.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onZhiFuBaoPayFailEvent(Event_ZhiFuBaoPayFail messageEvent) {
        if (!messageEvent.isSuccess()) {
            Toast.makeText(mMainActivity, "异常订单,没有获取到活动验证码!", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Updates one row locally instead of reloading the list. The event's position is used directly
     * as an adapter index.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onWeixinPayEvent(Event_LocalActivity_PayWithInfo messageEvent) {
        if (messageEvent.isSuccess()) {
            int pos = messageEvent.getPosition();
            // A negative position or a missing adapter means there is no row to patch, so the
            // event is dropped. Sticky delivery can arrive before initView has created the
            // adapter.
            if (pos >= 0 && adapter != null) {
                Objcet_MyActivityList myActivityList = (Objcet_MyActivityList) adapter.getItem(pos);
                // Both the code ("1") and the display status ("可使用") are changed together, since
                // the click handlers branch on the display status text.
                myActivityList.setActStatus("1");
                myActivityList.setStatus("可使用");
                // Passing the item as payload lets the adapter rebind just that row.
                adapter.notifyItemChanged(pos, myActivityList);
            }
        }
    }

    /**
     * A finished payment reloads the whole list from the first page through autoRefresh, unlike
     * onWeixinPayEvent, which edits a single row.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onPayEvent(Event_LocalActivity_PayFinish messageEvent) {
        if (recyclerView == null) {
            return;
        }
        recyclerView.postDelayed(new Runnable() {
            @Override
            public void run() {
                recyclerView.autoRefresh();
            }
        }, 100);

    }

    @Override
    public View initView() {
        View rootView = View.inflate(mMainActivity, R.layout.fragment_wodeactivity_all, null);
        recyclerView = (WrapperRecyclerView) rootView.findViewById(R.id.myRecyclerView);
        LinearLayoutManager layoutManager = new LinearLayoutManager(mMainActivity);
        recyclerView.setLayoutManager(layoutManager);
        // Shown by the WrapperRecyclerView when the adapter holds no items.
        emptyView = mMainActivity.getLayoutInflater().inflate(R.layout.emptyview, null);
        recyclerView.setEmptyView(emptyView);
        // The adapter starts empty. Rows come only from requestList.
        adapter = new Wode_Activity_Adapter(new ArrayList<Objcet_MyActivityList>(), mMainActivity);
        recyclerView.setAdapter(adapter);
        adapter.setLoadMoreFooterView(new BaseLoadMoreFooterView(mMainActivity) {
            @Override
            public int getLoadMoreLayoutResource() {
                return R.layout.global_list_load_more;
            }
        });
        // Marks that listeners and the first load are still owed. The call below performs them at
        // once if the fragment is already visible.
        pendingInit = true;

        lazyLoad();
        return rootView;
    }


    /**
     * Needs adapter and recyclerView from initView. Called once through lazyLoad.
     */
    @Override
    public void initEvent() {


        adapter.setOnMyRecyclerItemClickListener(new OnMyRecyclerItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // The row's display status picks the target screen. "待支付" opens the payment
                // confirmation with the list index, "已关闭" only shows a toast, "已使用" and "已过期" open
                // the success screen with show=0, and any other status opens it without that
                // extra.
                Objcet_MyActivityList loginInfoList = (Objcet_MyActivityList) adapter.getItem(position);
                if (TextUtils.equals(loginInfoList.getStatus(), "待支付")) {
                    Intent intent = new Intent();
                    intent.putExtra("signId", loginInfoList.getSignId());
                    intent.putExtra("actId", loginInfoList.getId());
                    intent.putExtra("index", position);
                    intent.setClass(mMainActivity, LocalSelectSureActivity.class);
                    startActivity(intent);
                } else if (TextUtils.equals(loginInfoList.getStatus(), "已关闭")) {
                    Toast.makeText(mMainActivity, "订单已关闭,请点击右下角再次报名!", Toast.LENGTH_LONG).show();
                } else if (TextUtils.equals(loginInfoList.getStatus(), "已使用")) {
                    Intent intent = new Intent();
                    intent.putExtra("id", loginInfoList.getSignId());
                    intent.putExtra("show", 0);
                    intent.setClass(mMainActivity, LocalSuccessActivity.class);
                    startActivity(intent);
                } else if (TextUtils.equals(loginInfoList.getStatus(), "已过期")) {
                    Intent intent = new Intent();
                    intent.putExtra("id", loginInfoList.getSignId());
                    intent.putExtra("show", 0);
                    intent.setClass(mMainActivity, LocalSuccessActivity.class);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent();
                    intent.putExtra("id", loginInfoList.getSignId());
                    intent.setClass(mMainActivity, LocalSuccessActivity.class);
                    startActivity(intent);
                }
            }
        });

        //再次报名----//现在报名----//反馈
        adapter.setOnSomeViewClickListener(new OnSomeViewClickListener() {
            @Override
            public void onItemClick(View view, int position) {

                // The button's label, not a view id, chooses the action, so changing a label in
                // the adapter layout or text changes which branch runs.
                Button button = ((Button) view);
                String index_str = button.getText().toString();
                if (TextUtils.equals(index_str, "再次报名")) {
                    Objcet_MyActivityList item = (Objcet_MyActivityList) adapter.getItem(position);

                    // A row already in the "已关闭" status cannot be re-registered and gets an error
                    // HUD instead of the selection screen.
                    if (TextUtils.equals(item.getStatus(), "已关闭")) {
                        SVProgressHUD svProgressHUD = new SVProgressHUD(mMainActivity);
                        svProgressHUD.showErrorWithStatus("活动报名已结束");
                    } else {
                        Intent intent = new Intent();
                        intent.putExtra("actId", item.getId());
                        intent.setClass(mMainActivity, LocalSelectActivity.class);
                        startActivity(intent);
                    }
                } else if (TextUtils.equals(index_str, "活动反馈")) {
                    Objcet_MyActivityList item = (Objcet_MyActivityList) adapter.getItem(position);
                    Intent intent = new Intent();
                    intent.putExtra("signId", item.getSignId());
                    intent.putExtra("title", item.getTitle());
                    intent.putExtra("time", item.getStart_time());
                    intent.putExtra("price", item.getPrice());
                    intent.putExtra("num", item.getNum());
                    intent.putExtra("imgurl", item.getAdvertImg());
                    intent.setClass(mMainActivity, LocalFeedbackActivity.class);
                    startActivity(intent);
                } else if (TextUtils.equals(index_str, "现在报名")) {
                    Objcet_MyActivityList item = (Objcet_MyActivityList) adapter.getItem(position);
                    Intent toActivity = new Intent();
                    toActivity.putExtra("actId", item.getId());
                    toActivity.setClass(mMainActivity, LocalSelectActivity.class);
                    startActivity(toActivity);
                } else if (TextUtils.equals(index_str, "立即支付")) {
                    //跳到付款--活动
                    Objcet_MyActivityList loginInfoList = (Objcet_MyActivityList) adapter.getItem(position);
                    Intent intent = new Intent();
                    intent.putExtra("signId", loginInfoList.getSignId());
                    intent.putExtra("actId", loginInfoList.getId());
                    // Passes the adapter position in the same way as a row tap on a "待支付" item.
                    intent.putExtra("index", position);
                    intent.setClass(mMainActivity, LocalSelectSureActivity.class);
                    startActivity(intent);

                } else {
                    // Any other label falls through to the feedback screen. This branch sends
                    // actId where the "活动反馈" branch sends signId.
                    Objcet_MyActivityList item = (Objcet_MyActivityList) adapter.getItem(position);
                    Intent intent = new Intent();
                    intent.putExtra("actId", item.getId());
                    intent.putExtra("title", item.getTitle());
                    intent.putExtra("time", item.getStart_time());
                    intent.putExtra("price", item.getPrice());
                    intent.putExtra("num", item.getNum());
                    intent.putExtra("imgurl", item.getAdvertImg());
                    intent.setClass(mMainActivity, LocalFeedbackActivity.class);
                    startActivity(intent);
                }
            }
        });


        recyclerView.setRecyclerViewListener(new RefreshRecyclerViewListener() {
            @Override
            public void onRefresh() {
                // Waits one second before fetching, then requestList(true) resets pageIndex and
                // re-enables load-more.
                recyclerView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        requestList(true);
                    }
                }, 1000);
            }

            @Override
            public void onLoadMore(int page, int pageSize) {
                // Chooses the footer state. Below 300 items it shows the loading footer; at 300 or
                // more it shows the no-more-data footer.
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

                recyclerView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Uses the same 300-item cap, so no request is made once it is reached.
                        // With pageSize 10 that is thirty pages of full results.
                        if (adapter.getItemCount() < 300)
                            requestList(false);
                    }
                }, 200);
            }
        });

    }

    @Override
    public void initData() {
        // Starts the first load through the pull-to-refresh path, so onRefresh runs and calls
        // requestList(true).
        recyclerView.postDelayed(new Runnable() {
            @Override
            public void run() {
                recyclerView.autoRefresh();
            }
        }, 100);
    }


    /**
     * Shared by refresh and load-more. isRefresh decides whether paging restarts and whether old
     * rows are cleared before new ones are added.
     */
    private void requestList(final boolean isRefresh) {
        if (isRefresh) {
            recyclerView.enableLoadMore();
            // A refresh starts again from offset 0. Load-more keeps the running offset, for
            // example 10 after one full page, then 20.
            pageIndex = 0;
        }
        // Fails if loginInfo is null, so it relies on lazyLoad having parsed a stored login.
        int namespace = loginInfo.getNamespace();
        int id = loginInfo.getUserId();
        // Requests at most 10 rows from offset pageIndex for this user and namespace with an empty
        // status filter. The tag is the activity, and responses are cached under a fixed key.
        GetRequest request = OkGo.get(String.format(Urls.Activity_queryActivityMe))
                .params("pageStart", "" + pageIndex, new boolean[0])
                .params("pageSize", "10", new boolean[0])
                .params("userId", "" + id, new boolean[0])
                .params("status", "", new boolean[0])
                .params("namespace", "" + namespace, new boolean[0])
                .tag(mMainActivity)
                .cacheKey("Activity_queryActivityMe")
                .cacheMode(CacheMode.DEFAULT);
        request.execute(new JsonCallback<JsonArray>(JsonArray.class) {

            @Override
            public void onSuccess(JsonArray beans, Call call, Response response) {
                handleResult(beans, call, response);
            }

            public void handleResult(JsonArray beans, Call call, Response response) {
                // A null or empty result ends both spinners and turns load-more off and hides its
                // footer, so no further pages are asked for until the next refresh re-enables it.
                if (beans == null || beans.size() == 0) {
                    recyclerView.refreshComplete();
                    recyclerView.loadMoreComplete();
                    recyclerView.disableLoadMore();
                    recyclerView.hideFooterView();
                    // Clears only when the adapter is already empty. A refresh that returns
                    // nothing leaves existing rows in place.
                    if (adapter.getItemCount() <= 0) {
                        adapter.clear();
                    }
                    return;
                } else {
                    // On refresh the old rows are removed only now, after data has arrived, so the
                    // list is not blank while the request is in flight.
                    if (isRefresh)
                        adapter.clear();
                    Iterator<JsonElement> iterator = beans.iterator();
                    while (iterator.hasNext()) {
                        // Counting each parsed row makes the next pageStart equal to the number of
                        // rows loaded. Three rows on a refresh leave pageIndex at 3.
                        pageIndex++;
                        JsonElement value = iterator.next();
                        Objcet_MyActivityList articles = new Gson().fromJson(value, Objcet_MyActivityList.class);
                        adapter.add(articles);
                    }
                    recyclerView.refreshComplete();
                    recyclerView.loadMoreComplete();
                    adapter.notifyDataSetChanged();
                }

            }

            @Override
            public void onError(Call call, @Nullable Response response, @Nullable Exception e) {
                super.onError(call, response, e);
                recyclerView.loadMoreComplete();
                recyclerView.refreshComplete();
                SVProgressHUD svProgressHUD = new SVProgressHUD(mMainActivity);
                svProgressHUD.showErrorWithStatus("网络不通畅,获取不到数据");
                // As in the empty-result case, rows already shown are kept and only an empty
                // adapter is cleared.
                if (adapter.getItemCount() <= 0) {
                    adapter.clear();
                }
            }
        });

    }
}
