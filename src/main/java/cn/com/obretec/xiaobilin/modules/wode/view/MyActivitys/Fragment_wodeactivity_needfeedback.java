/*
 * Shows a paged list of the current user's activities whose status is "2,6". It loads ten items
 * per request from the activity query endpoint through OkGo and parses each JSON element into an
 * Objcet_MyActivityList for Wode_Activity_Adapter. initView builds the list and sets
 * hasPendingInit. Once the fragment is visible, lazyLoad wires the listeners in initEvent and
 * posts an auto-refresh in initData. The refresh listener calls loadData(true) and the load-more
 * listener calls loadData(false), and both share the loadedCount offset. instance() registers the
 * fragment with the default EventBus, so a sticky Event_Wode_HasFeedBack triggers another refresh,
 * and onDestroy unregisters it.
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
import cn.com.obretec.xiaobilin.events.Event_Wode_HasFeedBack;
import cn.com.obretec.xiaobilin.listeners.OnMyRecyclerItemClickListener;
import cn.com.obretec.xiaobilin.listeners.OnSomeViewClickListener;
import cn.com.obretec.xiaobilin.models.GetUserInfoByTokenRsp;
import cn.com.obretec.xiaobilin.models.Objcet_MyActivityList;
import cn.com.obretec.xiaobilin.modules.yuedu.view.localActivitys.LocalFeedbackActivity;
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
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class Fragment_wodeactivity_needfeedback extends BaseWodeActivityFragment {

    /**
     * Reassigned from UserInfoByTokenService.getUserInfo() on every lazyLoad call. loadData reads
     * the role, user id and org id from it, so it must be set before the first load. lazyLoad
     * ensures this by assigning it before it calls initData.
     */
    private GetUserInfoByTokenRsp userInfo;
    /**
     * True from the end of initView until the first lazyLoad that finds the fragment visible. This
     * means listeners are attached and the first refresh is posted only once per built view.
     */
    private boolean hasPendingInit;

    private WrapperRecyclerView recyclerView;
    private Wode_Activity_Adapter adapter;
    private View emptyView;
    /**
     * This is an item offset sent as pageStart, not a page number. It goes up by
     * one per received item, so after two pages of ten it is 20.
     */
    private int loadedCount;

    /**
     * With refresh true, this re-enables load-more and restarts from offset 0; the old items are
     * cleared only once the response arrives. With refresh false, it appends the next page
     * at the current offset.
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

        // pageStart is the item offset held in loadedCount, not a page index. A refresh sends 0,
        // and after two full pages the next load-more sends 20. The request is tagged with the
        // host activity, so OkGo can cancel it by that tag.
        OkGo.get(String.format("https://www.activity-portal.example/activityM/Activity_queryActivityMe.do?"))
                .params("pageStart", loadedCount + "", new boolean[0])
                .params("pageSize", "10", new boolean[0])
                .params("userId", userId, new boolean[0])
                .params("status", "2,6", new boolean[0])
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
                        // A failed load keeps any items already shown; the adapter is cleared only
                        // when it holds nothing.
                        if (adapter.getItemCount() <= 0) {
                            adapter.clear();
                        }
                    }

                    @Override
                    public void onSuccess(JsonArray rsp, Call call, Response response) {

                        // A null or empty page ends paging: load-more is disabled and the footer
                        // is hidden until the next refresh re-enables it. On a refresh that
                        // returns nothing, the old items are cleared.
                        if (rsp == null || rsp.size() == 0) {
                            recyclerView.refreshComplete();
                            recyclerView.loadMoreComplete();
                            recyclerView.disableLoadMore();
                            recyclerView.hideFooterView();
                            if (refresh || adapter.getItemCount() <= 0) {
                                adapter.clear();
                            }
                            return;
                        }
                        // Clearing here, not at the start of loadData, keeps the old list on
                        // screen while the refresh request is in flight. It also keeps the old
                        // list if that request fails.
                        if (refresh) adapter.clear();
                        Iterator<JsonElement> iterator = rsp.iterator();
                        while (iterator.hasNext()) {
                            // The offset grows by the number of elements actually received. For
                            // example, a short page of 7 after one full page of 10 leaves
                            // loadedCount at 17.
                            loadedCount++;
                            JsonElement next = iterator.next();
                            Gson gson = new Gson();
                            Objcet_MyActivityList item = gson.fromJson(next, Objcet_MyActivityList.class);
                            adapter.add(item);
                        }
                        recyclerView.refreshComplete();
                        recyclerView.loadMoreComplete();
                        // One notification is sent after every parsed item has been added, not one
                        // per item.
                        adapter.notifyDataSetChanged();

                    }
                });
    }

    @Override
    public void initData() {
        // autoRefresh is posted 100 ms later on the list's own queue instead of being called
        // directly. The refresh listener that initEvent attached just before this then runs
        // loadData(true).
        recyclerView.postDelayed(new Runnable() {
            @Override
            public void run() {
                recyclerView.autoRefresh();
            }
        }, 100);
    }

    public static Fragment_wodeactivity_needfeedback instance() {
        Fragment_wodeactivity_needfeedback fragment = new Fragment_wodeactivity_needfeedback();
        // Registration happens at construction, so the sticky feedback subscriber below stays live
        // until onDestroy unregisters it.
        EventBus.getDefault().register(fragment);
        return fragment;
    }

    @Override
    public void initEvent() {
        adapter.setOnMyRecyclerItemClickListener(new OnMyRecyclerItemClickListener() {
            @Override
            public void onItemClick(View v, int position) {
                // A row tap opens LocalSuccessDetailActivity with the sign id under "id". A "show"
                // extra of 0 is added only when the item's status equals one of the two strings
                // compared below.
                Objcet_MyActivityList item = adapter.getItem(position);
                Intent intent = new Intent();
                intent.putExtra("id", item.getSignId());
                if (TextUtils.equals(item.getStatus(), "已过期") || TextUtils.equals(item.getStatus(), "已使用")) {
                    int show = 0;
                    intent.putExtra("show", show);
                }
                intent.setClass(mMainActivity, LocalSuccessDetailActivity.class);
                startActivity(intent);
            }
        });

        adapter.setOnSomeViewClickListener(new OnSomeViewClickListener() {
            @Override
            public void onItemClick(View v, int position) {
                // The clicked view must be a Button, because its label picks the action. The
                // R.string.hdfk label opens feedback keyed by "signId", with the list position and
                // "wait" as "from". Any other label opens feedback keyed by the activity id as
                // "actId".
                String text = ((Button) v).getText().toString();
                if (TextUtils.equals(text, getString(R.string.hdfk))) {
                    Objcet_MyActivityList item = adapter.getItem(position);
                    Intent intent = new Intent();
                    intent.putExtra("signId", item.getSignId());
                    intent.putExtra("title", item.getTitle());
                    intent.putExtra("time", item.getStart_time());
                    intent.putExtra("price", item.getPrice());
                    intent.putExtra("num", item.getNum());
                    intent.putExtra("imgurl", item.getAdvertImg());
                    intent.putExtra("position", position);
                    intent.putExtra("from", "wait");
                    intent.setClass(mMainActivity, LocalFeedbackActivity.class);
                    startActivity(intent);
                } else {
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
                        // is skipped. With 290 items, one more page of ten loads and brings the
                        // count to 300, after which no request is made.
                        if (adapter.getItemCount() < 300) {
                            adapter.showLoadMoreView();
                        } else {
                            adapter.showNoMoreDataView();
                        }
                    }
                });
                // The same 300 limit is checked again 200 ms later, when loadData is actually
                // called.
                int loadMoreDelayMillis = 200;
                recyclerView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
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
        // Reuses the R.layout.fragment_wodeactivity_all layout and looks up only the
        // myRecyclerView inside it.
        View view = View.inflate(mMainActivity, R.layout.fragment_wodeactivity_all, null);
        recyclerView = view.findViewById(R.id.myRecyclerView);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mMainActivity);
        recyclerView.setLayoutManager(linearLayoutManager);
        emptyView = mMainActivity.getLayoutInflater().inflate(R.layout.emptyview, null);
        recyclerView.setEmptyView(emptyView);
        adapter = new Wode_Activity_Adapter(new ArrayList(), mMainActivity);
        recyclerView.setAdapter(adapter);
        adapter.setLoadMoreFooterView(new BaseLoadMoreFooterView(mMainActivity) {
            @Override
            public int getLoadMoreLayoutResource() {
                return R.layout.global_list_load_more;
            }
        });
        // hasPendingInit marks that the views exist. lazyLoad() then wires the listeners and starts
        // the first load only once the fragment is also visible.
        hasPendingInit = true;
        lazyLoad();
        return view;

    }


    @Override
    protected void lazyLoad() {
        // Reassigned on every call, even after the first load, so each later load uses whatever
        // getUserInfo() returns at that moment.
        userInfo = UserInfoByTokenService.getUserInfo();
        // Clearing hasPendingInit after the first visible pass stops initEvent from attaching the
        // listeners again. It also stops initData from posting a second auto-refresh.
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

    /**
     * This is a sticky subscription delivered on the main thread. A feedback event, including one
     * posted before registration, schedules the same 100 ms auto-refresh as initData, which
     * reloads the list from offset 0.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onHasFeedBackEvent(Event_Wode_HasFeedBack event_wode_hasFeedBack) {
        recyclerView.postDelayed(new Runnable() {
            @Override
            public void run() {
                recyclerView.autoRefresh();
            }
        }, 100);
    }
}
