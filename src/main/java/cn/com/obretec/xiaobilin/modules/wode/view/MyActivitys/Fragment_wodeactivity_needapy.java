/*
 * Shows a paged list of the user's activities, fetched from the server with status "4", with
 * pull-to-refresh, load-more and row buttons that open other screens. initView builds the recycler
 * view and adapter, then lazyLoad, once the fragment is visible, wires the listeners in initEvent
 * and starts an automatic refresh in initData. Refresh and load-more both call loadActivities,
 * which sends the item offset kept in loadedCount and appends the parsed rows to the adapter.
 * Sticky EventBus payment events either trigger a new refresh or patch one row in place.
 */
package cn.com.obretec.xiaobilin.modules.wode.view.MyActivitys;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;

import cn.com.obretec.xiaobilin.R;
import cn.com.obretec.xiaobilin.adapters.Wode_Activity_Adapter;
import cn.com.obretec.xiaobilin.base.UserInfoByTokenService;
import cn.com.obretec.xiaobilin.callBacks.AbstractJsonCallback;
import cn.com.obretec.xiaobilin.events.Event_LocalActivity_PayFinish;
import cn.com.obretec.xiaobilin.events.Event_LocalActivity_PayWithInfo;
import cn.com.obretec.xiaobilin.listeners.OnMyRecyclerItemClickListener;
import cn.com.obretec.xiaobilin.listeners.OnSomeViewClickListener;
import cn.com.obretec.xiaobilin.models.GetUserInfoByTokenRsp;
import cn.com.obretec.xiaobilin.models.Objcet_MyActivityList;
import cn.com.obretec.xiaobilin.modules.yuedu.view.localActivitys.LocalFeedbackActivity;
import cn.com.obretec.xiaobilin.modules.yuedu.view.localActivitys.LocalSelectActivity;
import cn.com.obretec.xiaobilin.modules.yuedu.view.localActivitys.LocalSelectSureActivity;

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

public class Fragment_wodeactivity_needapy extends BaseWodeActivityFragment {

    /** ui */
    private View emptyView;
    private WrapperRecyclerView recyclerView;
    private Wode_Activity_Adapter adapter;

    /** 数据 */

    private boolean lazyLoadPending;
    /**
     * Re-read from UserInfoByTokenService on every lazyLoad call; loadActivities reads it without
     * a null check, so lazyLoad has to run before any request is sent.
     */
    private GetUserInfoByTokenRsp userInfo;
    /**
     * Offset of the next page, sent as pageStart; reset to 0 on an initial load and raised by one
     * for each item received in onSuccess.
     */
    private int loadedCount;

    /** 函数 */

    private void loadActivities(boolean isInit) {

        // An initial load turns load-more back on, because an earlier empty page may have disabled
        // it, and restarts the offset at 0; the adapter is not cleared here, so existing rows stay
        // on screen until the response arrives.
        if (isInit) {
            recyclerView.enableLoadMore();
            loadedCount = 0;
        }

        if (!TextUtils.equals(userInfo.getRole(), "classAdviser")) {
            userInfo.getRole();
        }
        // Sent below as the namespace parameter, and userId as the userId parameter.
        String orgId = UserInfoByTokenService.getCurrentOrgId(userInfo);

        String userId = userInfo.getUserId();

        if (UserInfoByTokenService.currentUserIsParent(userInfo) && UserInfoByTokenService.getCurrentStudent(userInfo) != null) {
            UserInfoByTokenService.getCurrentStudent(userInfo).getStudentId();
        }

        // For an initial load this sends pageStart=0 and pageSize=10. The request is tagged with
        // the host activity and cached under a fixed key with OkGo's DEFAULT cache mode.
        GetRequest request =
                OkGo.get(
                        String.format("https://www.campus-portal.example/activityM/Activity_queryActivityMe.do?"))
                        .params("pageStart", "" + loadedCount, new boolean[0])
                        .params("pageSize", "10", new boolean[0])
                        .params("userId", userId, new boolean[0])
                        .params("status", "4", new boolean[0])
                        .params("namespace", orgId, new boolean[0])
                        .tag(mMainActivity)
                        .cacheKey("Activity_queryActivityMe")
                        .cacheMode(CacheMode.DEFAULT);

        request.execute(new AbstractJsonCallback<JsonArray>(JsonArray.class) {
            @Override
            public void onError(Call call, @Nullable Response response, @Nullable Exception e) {
                // The callback cannot tell whether a refresh or a load-more started the request,
                // so it stops both indicators.
                super.onError(call, response, e);
                recyclerView.loadMoreComplete();
                recyclerView.refreshComplete();
                SVProgressHUD hud = new SVProgressHUD(mMainActivity);
                hud.showErrorWithStatus("Network Error");

                if (adapter.getItemCount() <= 0) {
                    adapter.clear();
                }
            }

            @Override
            public void onSuccess(JsonArray jsonArray, Call call, Response response) {
                // For a non-empty page on an initial load, the old rows are cleared only now,
                // right before the new ones are added, so the list is replaced in one step.
                if (jsonArray != null && jsonArray.size() != 0) {
                    if (isInit) {
                        adapter.clear();
                    }
                    Iterator<JsonElement> itr = jsonArray.iterator();
                    while (itr.hasNext()) {
                        // loadedCount advances once per received item, not once per page, so
                        // pageStart is an item offset: after two full pages of 10 it is sent as
                        // 20.
                        loadedCount = loadedCount + 1;
                        JsonElement dataObject = itr.next();
                        // Each array element is mapped to an Objcet_MyActivityList with a fresh
                        // Gson instance and appended in server order.
                        Gson gson = new Gson();
                        Objcet_MyActivityList activityList = gson.fromJson(dataObject, Objcet_MyActivityList.class);
                        adapter.add(activityList);
                    }
                    recyclerView.refreshComplete();
                    recyclerView.loadMoreComplete();
                    adapter.notifyDataSetChanged();
                } else {
                    // A null or empty page ends the list: load-more is disabled and the footer
                    // hidden until the next initial load re-enables it. On an initial load the
                    // adapter is also emptied, so no stale rows remain.
                    recyclerView.refreshComplete();
                    recyclerView.loadMoreComplete();
                    recyclerView.disableLoadMore();
                    recyclerView.hideFooterView();
                    if (isInit) {
                        adapter.clear();
                        adapter.notifyDataSetChanged();
                    }
                }
            }
        });
    }

    // 对外
    public static Fragment_wodeactivity_needapy instance() {
        // Each call returns a new fragment with no arguments; all its state is built later in
        // initView.
        return new Fragment_wodeactivity_needapy();
    }

    @Override
    public void initData() {

        // The refresh is posted to the main thread with a 100 ms delay rather than run during
        // setup.
        recyclerView.postDelayed(new Runnable() {
            @Override
            public void run() {
               recyclerView.autoRefresh();
            }
        }, 100);
    }

    @Override
    public void initEvent() {

        // A tap on a row opens LocalSelectSureActivity with the row's signId, actId and adapter
        // position.
        adapter.setOnMyRecyclerItemClickListener(new OnMyRecyclerItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {

                Objcet_MyActivityList entity = adapter.getItem(position);

                Intent intent = new Intent();
                intent.putExtra("signId", entity.getSignId());
                intent.putExtra("actId", entity.getId());
                intent.putExtra("index", position);
                intent.setClass(mMainActivity, LocalSelectSureActivity.class);
                startActivity(intent);
            }
        });

        // The tapped view is cast to Button and the action is picked by comparing its visible text
        // with four string resources. Any other text falls to the last branch, which opens
        // LocalFeedbackActivity with actId in place of signId.
        adapter.setOnSomeViewClickListener(new OnSomeViewClickListener() {
            @Override
            public void onItemClick(View view, int position) {

                String btnTex = ((Button)view).getText().toString();
                if(TextUtils.equals(btnTex, getString(R.string.zcbm))) {
                    Objcet_MyActivityList entity = adapter.getItem(position);

                    // 需要判断是否已经关闭
                    if(TextUtils.equals(entity.getStatus(), "已关闭")) {
                        SVProgressHUD hud = new SVProgressHUD(mMainActivity);
                        hud.showErrorWithStatus("活动报名已结束");
                        return;
                    }

                    Intent intent = new Intent();
                    intent.putExtra("actId", entity.getId());
                    intent.setClass(mMainActivity, LocalSelectActivity.class);
                    startActivity(intent);
                } else if(TextUtils.equals(btnTex, getString(R.string.hdfk))) {

                    Objcet_MyActivityList entity = adapter.getItem(position);
                    Intent intent = new Intent();
                    intent.putExtra("signId", entity.getSignId());
                    intent.putExtra("title", entity.getTitle());
                    intent.putExtra("time", entity.getStart_time());
                    intent.putExtra("price", entity.getPrice());
                    intent.putExtra("num", entity.getNum());
                    intent.putExtra("imgurl", entity.getAdvertImg());
                    intent.setClass(mMainActivity, LocalFeedbackActivity.class);
                    startActivity(intent);
                } else if(TextUtils.equals(btnTex, getString(R.string.xzbm))) {
                    Objcet_MyActivityList entity = adapter.getItem(position);

                    Intent intent = new Intent();
                    intent.putExtra("actId", entity.getId());
                    intent.setClass(mMainActivity, LocalSelectActivity.class);
                    startActivity(intent);
                } else if(TextUtils.equals(btnTex, getString(R.string.ljzf))) {
                    Objcet_MyActivityList entity = adapter.getItem(position);

                    Intent intent = new Intent();
                    intent.putExtra("signId", entity.getSignId());
                    intent.putExtra("actId", entity.getId());
                    intent.putExtra("index", position);
                    intent.setClass(mMainActivity, LocalSelectSureActivity.class);
                    startActivity(intent);
                } else  {
                    Objcet_MyActivityList entity = adapter.getItem(position);
                    Intent intent = new Intent();
                    intent.putExtra("actId", entity.getId());
                    intent.putExtra("title", entity.getTitle());
                    intent.putExtra("time", entity.getStart_time());
                    intent.putExtra("price", entity.getPrice());
                    intent.putExtra("num", entity.getNum());
                    intent.putExtra("imgurl", entity.getAdvertImg());
                    intent.setClass(mMainActivity, LocalFeedbackActivity.class);
                    startActivity(intent);
                }
            }
        });

        recyclerView.setRecyclerViewListener(new RefreshRecyclerViewListener() {
            @Override
            public void onLoadMore(int maxLastVisiblePosition, int totoalItemCount) {

                recyclerView.post(new Runnable() {
                    @Override
                    public void run() {
                        // Caps the list at 300 items. Below that the load-more footer is shown; at
                        // 300 or more the no-more-data footer is shown instead. For example, after
                        // 30 full pages of 10 the count is 300 and loading stops.
                        if(adapter.getItemCount() < 300) {
                            adapter.showLoadMoreView();
                        } else {
                            adapter.showNoMoreDataView();
                        }

                    }
                });

                // The request starts 200 ms after the footer update, and the 300 check is made
                // again because the item count is read at that later time.
                recyclerView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if(adapter.getItemCount() < 300) {
                            loadActivities(false);
                        }
                    }
                }, 200);
            }

            @Override
            public void onRefresh() {
                // A pull-to-refresh waits 1000 ms and then runs an initial load, which resets the
                // offset to 0 and replaces the list.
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
        // The view tree comes from the fragment_wodeactivity_all layout; recyclerView and adapter
        // are assigned here and used by every later method.
        View contentView = View.inflate(mMainActivity, R.layout.fragment_wodeactivity_all, null);
        recyclerView = contentView.findViewById(R.id.myRecyclerView);
        LinearLayoutManager layoutManager = new LinearLayoutManager(mMainActivity);
        recyclerView.setLayoutManager(layoutManager);
        // Shown by the recycler view in place of rows when the adapter holds nothing.
        emptyView = mMainActivity.getLayoutInflater().inflate(R.layout.emptyview, null);
        recyclerView.setEmptyView(emptyView);
        // The adapter starts with an empty list; rows are only added by loadActivities or changed
        // by onWeixinPayEvent.
        adapter = new Wode_Activity_Adapter(new ArrayList<>(), mMainActivity);
        recyclerView.setAdapter(adapter);
        adapter.setLoadMoreFooterView(new BaseLoadMoreFooterView(mMainActivity) {
            @Override
            public int getLoadMoreLayoutResource() {
                return R.layout.global_list_load_more;
            }
        });

        // The flag is set before lazyLoad, so listeners and the first refresh run now if the
        // fragment is already visible, or on a later lazyLoad call if it is not.
        lazyLoadPending = true;
        lazyLoad();

        return contentView;
    }

    @Override
    protected void lazyLoad() {
        // User info is refreshed on every call, even after setup is done, so later requests use
        // the latest value.
        userInfo = UserInfoByTokenService.getUserInfo();
        // Setup runs once: the flag is cleared afterwards, so listeners are not attached again and
        // the first refresh is not repeated.
        if (lazyLoadPending && isVisible) {
            initEvent();
            initData();
            lazyLoadPending = false;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onPayEvent(Event_LocalActivity_PayFinish event) {
        // Because the subscription is sticky and runs on the main thread, a successful payment
        // reloads the whole list after 100 ms. A failed payment leaves the list unchanged.
        if(event.isSuccess()) {
            recyclerView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    recyclerView.autoRefresh();
                }
            }, 100);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onWeixinPayEvent(Event_LocalActivity_PayWithInfo event) {
        // A successful payment updates only the row at the event's position, setting its actStatus
        // to "1" and its status text, then redraws that row with the entity as payload instead of
        // fetching again. A negative position is skipped.
        if (event.isSuccess()) {

            int position = event.getPosition();
            if (position >= 0) {
                Objcet_MyActivityList activityList = adapter.getItem(position);
                activityList.setActStatus("1");
                activityList.setStatus("可使用");
                adapter.notifyItemChanged(position, activityList);
            }

        }

    }
}
