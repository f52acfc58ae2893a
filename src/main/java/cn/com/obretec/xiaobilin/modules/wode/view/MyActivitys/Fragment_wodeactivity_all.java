/*
 * Shows the current user's activity sign-ups in a paged, pull-to-refresh list. initView builds the
 * list, adapter and footer, then calls lazyLoad. lazyLoad reloads the user info and, only once a
 * view is pending and the page is visible, attaches the listeners (initEvent) and starts an auto
 * refresh (initData). That refresh ends in loadActivities, which fetches pages of 10 rows, using
 * loadedCount as the offset. Row and button clicks open sign-up, payment, result or feedback
 * screens depending on status or button label. Sticky EventBus subscribers refresh the list after
 * feedback or payment, or mark a paid row in place.
 */
package cn.com.obretec.xiaobilin.modules.wode.view.MyActivitys;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;

import cn.com.obretec.xiaobilin.R;
import cn.com.obretec.xiaobilin.adapters.Wode_Activity_Adapter;
import cn.com.obretec.xiaobilin.base.UserInfoByTokenService;
import cn.com.obretec.xiaobilin.callBacks.AbstractJsonCallback;
import cn.com.obretec.xiaobilin.events.Event_LocalActivity_PayFinish;
import cn.com.obretec.xiaobilin.events.Event_LocalActivity_PayWithInfo;
import cn.com.obretec.xiaobilin.events.Event_Wode_HasFeedBack;
import cn.com.obretec.xiaobilin.events.Event_ZhiFuBaoPayFail;
import cn.com.obretec.xiaobilin.listeners.OnMyRecyclerItemClickListener;
import cn.com.obretec.xiaobilin.listeners.OnSomeViewClickListener;
import cn.com.obretec.xiaobilin.models.GetUserInfoByTokenRsp;
import cn.com.obretec.xiaobilin.models.Objcet_MyActivityList;
import cn.com.obretec.xiaobilin.modules.yuedu.view.localActivitys.LocalFeedbackActivity;
import cn.com.obretec.xiaobilin.modules.yuedu.view.localActivitys.LocalSelectActivity;
import cn.com.obretec.xiaobilin.modules.yuedu.view.localActivitys.LocalSelectSureActivity;
import cn.com.obretec.xiaobilin.modules.yuedu.view.localActivitys.LocalSuccessActivity;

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
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class Fragment_wodeactivity_all extends BaseWodeActivityFragment {

    private WrapperRecyclerView recyclerView;
    private View emptyView;
    private Wode_Activity_Adapter adapter;

    /**
     * Set to true whenever a view is built and cleared after initEvent and initData run, so
     * listeners are attached and the first refresh is started once per view rather than on every
     * visibility change.
     */
    private boolean hasPendingInit;
    private GetUserInfoByTokenRsp userInfo;

    /**
     * Offset sent as pageStart. It is reset to 0 on refresh and grows by one per parsed row, so
     * after two full pages of 10 the next request asks for pageStart 20.
     */
    private int loadedCount;


    /**
     * With refresh true the fetch restarts from offset 0, re-enables load-more and replaces the
     * rows on success; with false it appends the next page. It needs userInfo, which lazyLoad sets
     * before any load can be triggered.
     */
    private void loadActivities(final boolean refresh) {
        if (refresh) {
            recyclerView.enableLoadMore();
            loadedCount = 0;
        }

        String role = userInfo.getRole();
        if (!TextUtils.equals(role, "classAdviser")) {
            role = userInfo.getRole();
        }
        String namespace = UserInfoByTokenService.getCurrentOrgId(userInfo);

        String userId = userInfo.getUserId();
        String studentId = null;
        if (UserInfoByTokenService.currentUserIsParent(userInfo)) {
            if (UserInfoByTokenService.getCurrentStudent(userInfo) != null) {
                studentId = UserInfoByTokenService.getCurrentStudent(userInfo).getStudentId();
            }
        }

        String url = String.format("https://app.example/activityM/Activity_queryActivityMe.do?");

        // Page size is fixed at 10 and the offset comes from loadedCount. The request is tagged
        // with the host activity and cached under one fixed key shared by all pages.
        GetRequest request =
                OkGo.get(url)
                .params("pageStart", "" + loadedCount, new boolean[0])
                .params("pageSize", 10 + "", new boolean[0])
                .params("userId", userId, new boolean[0])
                .params("status", "", new boolean[0])
                .params("namespace", namespace, new boolean[0])
                .tag(mMainActivity)
                .cacheKey("Activity_queryActivityMe")
                .cacheMode(CacheMode.DEFAULT);

        request.execute(new AbstractJsonCallback<JsonArray>(JsonArray.class) {
            @Override
            public void onError(Call call, @Nullable Response response, @Nullable Exception e) {
                // Both the refresh and load-more indicators are stopped here so a failed request
                // does not leave the list spinning.
                super.onError(call, response, e);
                recyclerView.loadMoreComplete();
                recyclerView.refreshComplete();
                new SVProgressHUD(mMainActivity).showErrorWithStatus("Network Error");
                if (adapter.getItemCount() <= 0) {
                    adapter.clear();
                }
            }

            @Override
            public void onSuccess(JsonArray data, Call call, Response response) {
                // On a refresh the old rows are cleared only once new data has arrived, so a
                // refresh that returns nothing leaves the existing rows in place. Each element is
                // parsed separately with Gson and counted into loadedCount.
                if (data != null && data.size() != 0) {
                    if (refresh) {
                        adapter.clear();
                    }
                    for (JsonElement jsonElement : data) {
                        loadedCount++;
                        Objcet_MyActivityList item = new Gson().fromJson(jsonElement, Objcet_MyActivityList.class);
                        adapter.add(item);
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

    /**
     * Registers with EventBus at creation, before any view exists; the sticky subscribers below
     * skip their work while recyclerView and adapter are still null, since the first load of the
     * view fetches the current list anyway. The matching unregister is in onDestroy.
     */
    public static Fragment_wodeactivity_all instance() {
        Fragment_wodeactivity_all fragment = new Fragment_wodeactivity_all();
        EventBus.getDefault().register(fragment);
        return fragment;
    }


    @Override
    public void initData() {
        // The refresh started here is expected to reach loadActivities(true) through the onRefresh
        // listener set in initEvent, which adds its own 1 s delay.
        recyclerView.postDelayed(new Runnable() {
            @Override
            public void run() {
                recyclerView.autoRefresh();
            }
        }, 100);
    }

    @Override
    public void initEvent() {
        // Row clicks dispatch on the status text. Pending payment opens the confirm screen with
        // signId, actId and the row position as index. Closed shows only a toast. Used and expired
        // open the success screen with show set to 0, and any other status opens it without show.
        adapter.setOnMyRecyclerItemClickListener(new OnMyRecyclerItemClickListener() {
            @Override
            public void onItemClick(View v, int position) {
                Objcet_MyActivityList acList = adapter.getItem(position);

                if (TextUtils.equals(acList.getStatus(), "待支付")) {

                    Intent intent = new Intent();
                    intent.putExtra("signId", acList.getSignId());
                    intent.putExtra("actId", acList.getId());
                    intent.putExtra("index", position);
                    intent.setClass(mMainActivity, LocalSelectSureActivity.class);
                    startActivity(intent);

                } else if (TextUtils.equals(acList.getStatus(), "已关闭")) {
                    //弹出提示
                    Toast toast = Toast.makeText(mMainActivity, "订单已关闭,请点击右下角再次报名!", Toast.LENGTH_LONG);
                    toast.show();

                } else if (TextUtils.equals(acList.getStatus(), "已使用")) {


                    Intent intent = new Intent();
                    intent.putExtra("id", acList.getSignId());
                    intent.putExtra("show", 0);
                    intent.setClass(mMainActivity, LocalSuccessActivity.class);
                    startActivity(intent);

                } else if (TextUtils.equals(acList.getStatus(), "已过期")) {

                    Intent intent = new Intent();
                    intent.putExtra("id", acList.getSignId());
                    intent.putExtra("show", 0);
                    intent.setClass(mMainActivity, LocalSuccessActivity.class);
                    startActivity(intent);
                } else {

                    Intent intent = new Intent();
                    intent.putExtra("id", acList.getSignId());
                    intent.setClass(mMainActivity, LocalSuccessActivity.class);
                    startActivity(intent);
                }
            }
        });

        // Button clicks dispatch on the clicked view's label compared with string resources, so v
        // must be a Button or the cast throws. The first label checks for a closed status before
        // opening sign-up. Feedback passes signId, while the final fallback opens the same
        // feedback screen with actId instead.
        adapter.setOnSomeViewClickListener(new OnSomeViewClickListener() {
            @Override
            public void onItemClick(View v, int position) {
                String text = ((Button) v).getText().toString();
                Objcet_MyActivityList acList;
                Intent intent;

                if (TextUtils.equals(text, getString(R.string.zcbm))) {

                    acList = adapter.getItem(position);

                    if (TextUtils.equals(acList.getStatus(), "已关闭")) {

                        new SVProgressHUD(mMainActivity).showErrorWithStatus("活动报名已结束");
                    } else {

                        intent = new Intent();
                        intent.putExtra("actId", acList.getId());
                        intent.setClass(mMainActivity, LocalSelectActivity.class);
                        startActivity(intent);
                    }


                } else if (TextUtils.equals(text, getString(R.string.hdfk))) {


                    acList = adapter.getItem(position);

                    intent = new Intent();
                    intent.putExtra("signId", acList.getSignId());
                    intent.putExtra("title", acList.getTitle());
                    intent.putExtra("time", acList.getStart_time());
                    intent.putExtra("price", acList.getPrice());
                    intent.putExtra("num", acList.getNum());
                    intent.putExtra("imgurl", acList.getAdvertImg());
                    intent.setClass(mMainActivity, LocalFeedbackActivity.class);
                    startActivity(intent);

                } else if (TextUtils.equals(text, getString(R.string.xzbm))) {


                    acList = adapter.getItem(position);

                    intent = new Intent();
                    intent.putExtra("actId", acList.getId());
                    intent.setClass(mMainActivity, LocalSelectActivity.class);
                    startActivity(intent);

                } else if (TextUtils.equals(text, getString(R.string.ljzf))) {


                    acList = adapter.getItem(position);

                    intent = new Intent();
                    intent.putExtra("signId", acList.getSignId());
                    intent.putExtra("actId", acList.getId());
                    intent.putExtra("index", position);
                    intent.setClass(mMainActivity, LocalSelectSureActivity.class);
                    startActivity(intent);
                } else {
                    acList = adapter.getItem(position);

                    intent = new Intent();
                    intent.putExtra("actId", acList.getId());
                    intent.putExtra("title", acList.getTitle());
                    intent.putExtra("time", acList.getStart_time());
                    intent.putExtra("price", acList.getPrice());
                    intent.putExtra("num", acList.getNum());
                    intent.putExtra("imgurl", acList.getAdvertImg());
                    intent.setClass(mMainActivity, LocalFeedbackActivity.class);
                    startActivity(intent);
                }
            }
        });

        // Load-more is capped at 300 rows. The footer shows a loading view below that count and a
        // no-more-data view at or above it, and 200 ms later the next page is fetched only if the
        // count is still under 300. With 300 rows loaded, no request is sent.
        recyclerView.setRecyclerViewListener(new RefreshRecyclerViewListener() {
            @Override
            public void onLoadMore(int currentPage, int totalItemCount) {
                recyclerView.post(new Runnable() {
                    @Override
                    public void run() {
                        int itemCount = adapter.getItemCount();
                        if (itemCount < 300) {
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
                            loadActivities(false);
                        }
                    }
                }, 200);
            }

            @Override
            public void onRefresh() {
                // A refresh waits 1 s before fetching from offset 0.
                recyclerView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        loadActivities(true);
                    }
                }, 1000);
            }
        });
    }


    @Override
    public View initView() {
        // The view is built fresh on every onCreateView, replacing recyclerView, emptyView and
        // adapter, which is why hasPendingInit is set again below.
        View view = View.inflate(mMainActivity, R.layout.fragment_wodeactivity_all, null);
        recyclerView = view.findViewById(R.id.myRecyclerView);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mMainActivity);
        recyclerView.setLayoutManager(linearLayoutManager);
        //empty view
        emptyView = mMainActivity.getLayoutInflater().inflate(R.layout.emptyview, null);
        //设置emptyview
        recyclerView.setEmptyView(emptyView);
        //配置Adapter
        List<Objcet_MyActivityList> datas = new ArrayList<>();
        adapter = new Wode_Activity_Adapter(datas, mMainActivity);
        recyclerView.setAdapter(adapter);

        adapter.setLoadMoreFooterView(new BaseLoadMoreFooterView(mMainActivity) {
            @Override
            public int getLoadMoreLayoutResource() {
                return R.layout.global_list_load_more;
            }
        });


        // lazyLoad runs the setup at once only if the page is already visible; otherwise a later
        // setUserVisibleHint(true) reaches it through onVisible.
        hasPendingInit = true;
        lazyLoad();

        return view;
    }

    @Override
    protected void lazyLoad() {
        // userInfo is re-read on every call, including each time the page becomes visible after
        // setup has finished, so later fetches use the latest user.
        userInfo = UserInfoByTokenService.getUserInfo();
        if (hasPendingInit && isVisible) {
            initEvent();
            initData();
            hasPendingInit = false;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onHasFeedBackEvent(Event_Wode_HasFeedBack event) {
        // Sticky events are delivered on registration in instance(), before initView has run, so
        // this returns until the list exists.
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

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onPayEvent(Event_LocalActivity_PayFinish event) {
        // Same guard as above: a payment-finished event that arrives before the view exists is
        // skipped, and the first load fetches the current list anyway.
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

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onWeixinPayEvent(Event_LocalActivity_PayWithInfo event) {
        // Unlike the refresh handlers, a successful payment updates only the row at the event's
        // position, setting actStatus to "1" and the status text to "可使用" without a refetch. A
        // negative position is ignored.
        if (adapter == null) {
            return;
        }
        if (event.isSuccess()) {
            int position = event.getPosition();
            if (position >= 0) {

                Objcet_MyActivityList acList = adapter.getItem(position);
                acList.setActStatus("1");
                acList.setStatus("可使用");
                adapter.notifyItemChanged(position, acList);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onZhiFuBaoPayFailEvent(Event_ZhiFuBaoPayFail event){
        // Only a failed result shows the toast, and only while a host activity is cached.
        if (!event.isSuccess() && mMainActivity != null) {
            Toast toast = Toast.makeText(mMainActivity, "异常订单,没有获取到活动验证码!", Toast.LENGTH_SHORT);
            toast.show();
        }
    }


}
