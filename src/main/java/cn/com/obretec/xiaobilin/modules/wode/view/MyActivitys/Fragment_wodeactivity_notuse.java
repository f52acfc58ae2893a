/*
 * Shows the current user's activities with status "1" as a paged list, ten items per request from
 * the activity query endpoint via OkGo. Each JSON element is parsed into an Objcet_MyActivityList
 * for Wode_Activity_Adapter. initView builds the list and sets hasPendingInit. Once the fragment
 * is visible, lazyLoad attaches the click, refresh and load-more listeners and posts the first
 * auto-refresh. Refresh runs loadData(true) from offset 0, and load-more runs loadData(false) at
 * the running loadedCount offset, stopping at 300 items. Row and button taps pass the chosen
 * item's ids and details to the local activity screens, and the button label chooses which screen
 * opens.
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
import cn.com.obretec.xiaobilin.listeners.OnMyRecyclerItemClickListener;
import cn.com.obretec.xiaobilin.listeners.OnSomeViewClickListener;
import cn.com.obretec.xiaobilin.models.GetUserInfoByTokenRsp;
import cn.com.obretec.xiaobilin.models.Objcet_MyActivityList;
import cn.com.obretec.xiaobilin.modules.yuedu.view.localActivitys.LocalFeedbackActivity;
import cn.com.obretec.xiaobilin.modules.yuedu.view.localActivitys.LocalSelectActivity;
import cn.com.obretec.xiaobilin.modules.yuedu.view.localActivitys.LocalSelectSureActivity;
import cn.com.obretec.xiaobilin.modules.yuedu.view.localActivitys.LocalSuccessDetailActivity;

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

public class Fragment_wodeactivity_notuse extends BaseWodeActivityFragment {

    /**
     * Reassigned on every lazyLoad call. loadData reads the user id and org id from it, and
     * lazyLoad assigns it before initData posts the first load.
     */
    private GetUserInfoByTokenRsp userInfo;
    /**
     * True from the end of initView until the first lazyLoad that finds the fragment visible. This
     * means listeners are wired and the first refresh is posted only once per built view.
     */
    private boolean hasPendingInit;

    private WrapperRecyclerView recyclerView;
    private Wode_Activity_Adapter adapter;
    private View emptyView;
    /**
     * This is the item offset sent as pageStart, not a page number. It grows by one for each item
     * received, so after one full page of 10 and a page of 4 it is 14.
     */
    private int loadedCount;

    /**
     * With refresh true, this resets the offset to 0 and re-enables load-more. Old items are
     * cleared only once the response has arrived.
     */
    private void loadData(final boolean refresh) {
        if (refresh) {
            recyclerView.enableLoadMore();
            loadedCount = 0;
        }


        // The org id returned by getCurrentOrgId is sent as the namespace request parameter.
        String currentOrgId = UserInfoByTokenService.getCurrentOrgId(userInfo);
        String role = userInfo.getRole();
        if (TextUtils.equals(role, "classAdviser")) {
        } else {
            role = userInfo.getRole();
        }
        String userId = userInfo.getUserId();
        String studentId = null;
        if (UserInfoByTokenService.currentUserIsParent(userInfo) && UserInfoByTokenService.getCurrentStudent(userInfo) != null) {
            studentId = UserInfoByTokenService.getCurrentStudent(userInfo).getStudentId();
        }

        // With status "1", pageSize 10 and pageStart taken from loadedCount, a refresh asks for
        // items 0 to 9. The next load-more after a full page starts at 10. The host activity is
        // the request tag, so OkGo can cancel the request by that tag.
        OkGo.get(String.format("https://www.activity-portal.example/activityM/Activity_queryActivityMe.do?"))
                .params("pageStart", loadedCount+"", new boolean[0])
                .params("pageSize", "10", new boolean[0])
                .params("userId", userId, new boolean[0])
                .params("status", "1", new boolean[0])
                .params("namespace", currentOrgId, new boolean[0])
                .tag(mMainActivity)
                .cacheKey("Activity_queryActivityMe")
                .cacheMode(CacheMode.DEFAULT)
                .execute(new AbstractJsonCallback<JsonArray>(JsonArray.class) {

                    @Override
                    public void onError(Call call, @Nullable Response response, @Nullable Exception e) {
                        // Both completion calls run no matter which gesture started the request,
                        // so neither the refresh spinner nor the load-more footer stays active
                        // after a failure.
                        super.onError(call, response, e);
                        recyclerView.loadMoreComplete();
                        recyclerView.refreshComplete();
                        SVProgressHUD svProgressHUD = new SVProgressHUD(mMainActivity);
                        svProgressHUD.showErrorWithStatus("Network Error");
                        // Items already shown are kept after a failed load; the adapter is cleared
                        // only when it is empty.
                        if (adapter.getItemCount() <= 0) {
                            adapter.clear();
                        }
                    }

                    @Override
                    public void onSuccess(JsonArray rsp, Call call, Response response) {

                        // An empty page means the end of the list. Load-more stays off and the
                        // footer stays hidden until the next refresh. A refresh that returns
                        // nothing clears the old items.
                        if (rsp==null||rsp.size() == 0) {
                            recyclerView.refreshComplete();
                            recyclerView.loadMoreComplete();
                            recyclerView.disableLoadMore();
                            recyclerView.hideFooterView();
                            if (refresh || adapter.getItemCount() <= 0) {
                                adapter.clear();
                                // This branch returns before the final notifyDataSetChanged
                                // further down, so it has to notify the adapter itself.
                                adapter.notifyDataSetChanged();
                            }
                            return;
                        }
                        // Clearing only now keeps the previous list visible while the refresh is
                        // in flight. It also keeps the previous list if the refresh fails.
                        if (refresh) adapter.clear();
                        Iterator<JsonElement> iterator = rsp.iterator();
                        while (iterator.hasNext()) {
                            // The offset grows by the number of items actually received, not by
                            // the requested page size.
                            loadedCount++;
                            JsonElement next = iterator.next();
                            Gson gson = new Gson();
                            Objcet_MyActivityList item = gson.fromJson(next, Objcet_MyActivityList.class);
                            adapter.add(item);
                        }

                        recyclerView.refreshComplete();
                        recyclerView.loadMoreComplete();
                        // One notification covers every item the loop added.
                        adapter.notifyDataSetChanged();
                        return;
                    }
                });
    }

    @Override
    public void initData() {
        // autoRefresh is posted 100 ms later on the list's own queue. The refresh listener that
        // initEvent attached just before this then runs loadData(true).
        recyclerView.postDelayed(new Runnable() {
            @Override
            public void run() {
                recyclerView.autoRefresh();
            }
        }, 100);
    }

    public static Fragment_wodeactivity_notuse instance() {
        return new Fragment_wodeactivity_notuse();
    }

    @Override
    public void initEvent() {
        adapter.setOnMyRecyclerItemClickListener(new OnMyRecyclerItemClickListener() {
            @Override
            public void onItemClick(View v, int position) {
                // A row tap opens LocalSuccessDetailActivity with the sign id under "id". No
                // "show" extra is sent, whatever the item's status.
                Objcet_MyActivityList item = adapter.getItem(position);
                Intent intent = new Intent();
                intent.putExtra("id",item.getSignId());
                intent.setClass(mMainActivity, LocalSuccessDetailActivity.class);
                startActivity(intent);
            }
        });

        adapter.setOnSomeViewClickListener(new OnSomeViewClickListener() {
            @Override
            public void onItemClick(View v, int position) {
                // The clicked view must be a Button, because its label decides which screen opens.
                // Labels are compared against the string resources czmm, hdfk, xzbm and ljzf in
                // that order. Any other label falls through to the feedback screen keyed by the
                // activity id.
                String text = ((Button) v).getText().toString();
                if (TextUtils.equals(text, getString(R.string.czmm))) {
                    Objcet_MyActivityList item = adapter.getItem(position);
                    // An item whose status equals this string gets an error HUD instead of a new
                    // screen. Any other status opens LocalSelectActivity with the activity id as
                    // "actId".
                    if(TextUtils.equals(item.getStatus(),"已关闭")){
                        new SVProgressHUD(mMainActivity).showErrorWithStatus("活动报名已结束");
                    }else {
                        Intent intent = new Intent();
                        intent.putExtra("actId", item.getId());
                        intent.setClass(mMainActivity, LocalSelectActivity.class);
                        startActivity(intent);
                    }
                }else if (TextUtils.equals(text, getString(R.string.hdfk))) {
                    // Opens feedback keyed by "signId", passing along the item's title, start
                    // time, price, num and advert image.
                    Objcet_MyActivityList item = adapter.getItem(position);
                    Intent intent = new Intent();
                    intent.putExtra("signId", item.getSignId());
                    intent.putExtra("title", item.getTitle());
                    intent.putExtra("time", item.getStart_time());
                    intent.putExtra("price", item.getPrice());
                    intent.putExtra("num", item.getNum());
                    intent.putExtra("imgurl", item.getAdvertImg());
                    intent.setClass(mMainActivity, LocalFeedbackActivity.class);
                    startActivity(intent);
                }else if(TextUtils.equals(text, getString(R.string.xzbm))){
                    // Opens the same LocalSelectActivity target as the czmm path, but without the
                    // status check.
                    Objcet_MyActivityList item = adapter.getItem(position);
                    Intent intent = new Intent();
                    intent.putExtra("actId", item.getId());
                    intent.setClass(mMainActivity, LocalSelectActivity.class);
                    startActivity(intent);
                }else if(TextUtils.equals(text,getString(R.string.ljzf))){
                    // Opens LocalSelectSureActivity with both the sign id and the activity id,
                    // plus the list position as "index".
                    Objcet_MyActivityList item = adapter.getItem(position);
                    Intent intent = new Intent();
                    intent.putExtra("signId",item.getSignId());
                    intent.putExtra("actId",item.getId());
                    intent.putExtra("index",position);
                    intent.setClass(mMainActivity, LocalSelectSureActivity.class);
                    startActivity(intent);
                }else {
                    // Fallback for any other label. It opens feedback keyed by "actId" instead of
                    // "signId" and carries the same item details.
                    Objcet_MyActivityList item = adapter.getItem(position);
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
                // A pull-to-refresh waits 1000 ms before it reloads from offset 0.
                int refreshDelayMillis = 1000;
                recyclerView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        loadData(true);
                    }
                }, refreshDelayMillis);
            }

            @Override
            public void onLoadMore(int currCount, int total) {
                recyclerView.post(new Runnable() {
                    @Override
                    public void run() {
                        // The list is capped at 300 items. Below the cap the footer shows loading;
                        // at 300 or more it shows the no-more view and the delayed request below
                        // is skipped. With 290 items, one more page of ten loads and reaches 300,
                        // and then loading stops.
                        if (adapter.getItemCount() < 300) {
                            adapter.showLoadMoreView();
                        } else {
                            adapter.showNoMoreDataView();
                        }
                    }
                });
                int loadMoreDelayMillis = 200;
                recyclerView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // The limit is checked again 200 ms later, when the request is actually
                        // made.
                        if (adapter.getItemCount() < 300) {
                            loadData(false);
                        }
                    }
                }, loadMoreDelayMillis);
            }
        });
    }

    @Override
    public View initView() {
        // Reuses the R.layout.fragment_wodeactivity_all layout and looks up only its
        // myRecyclerView.
        View view = View.inflate(mMainActivity, R.layout.fragment_wodeactivity_all, null);
        recyclerView = view.findViewById(R.id.myRecyclerView);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mMainActivity);
        recyclerView.setLayoutManager(linearLayoutManager);
        emptyView = mMainActivity.getLayoutInflater().inflate(R.layout.emptyview, null);
        // The inflated emptyview layout is handed to the list as its empty view.
        recyclerView.setEmptyView(emptyView);
        adapter = new Wode_Activity_Adapter(new ArrayList(), mMainActivity);
        recyclerView.setAdapter(adapter);
        // The footer shown while load-more runs uses the global_list_load_more layout.
        adapter.setLoadMoreFooterView(new BaseLoadMoreFooterView(mMainActivity) {
            @Override
            public int getLoadMoreLayoutResource() {
                return R.layout.global_list_load_more;
            }
        });
        // Marks the views as built. lazyLoad wires the listeners and starts the first load right
        // away if the fragment is already visible; otherwise a later lazyLoad call does it.
        hasPendingInit = true;
        lazyLoad();
        return view;

    }


    @Override
    protected void lazyLoad() {
        // Reassigned on every call, so each later load uses whatever getUserInfo() returns at that
        // moment.
        userInfo = UserInfoByTokenService.getUserInfo();
        // Clearing hasPendingInit after the first visible pass stops initEvent from attaching the
        // listeners twice. It also stops initData from posting a second auto-refresh.
        if (isVisible && hasPendingInit) {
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
}
