/*
 * Shows a paged list of the current user's payment items fetched from the school portal, and opens
 * a detail screen for the tapped item. onCreate builds the list and adapter in initView, then
 * wires the listeners in initEvent. The first refresh is posted from there and runs through the
 * same loadPayments path as pull-to-refresh. loadPayments asks for pageSize rows starting at
 * pageStart, and its callback either replaces the adapter contents (refresh) or appends to them
 * (load more), raising pageStart by one per parsed row. Load-more stops sending requests once the
 * adapter holds maxItems entries.
 */
package cn.com.obretec.xiaobilin.modules.xiaoyuan.view.jiaofei;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;

import cn.com.obretec.xiaobilin.R;
import cn.com.obretec.xiaobilin.adapters.Faxian_Jiaofei_Adapter;
import cn.com.obretec.xiaobilin.base.BaseActivity;
import cn.com.obretec.xiaobilin.base.UserInfoByTokenService;
import cn.com.obretec.xiaobilin.callBacks.AbstractJsonCallback;
import cn.com.obretec.xiaobilin.listeners.AbstractOnClickAvoidForceListener;
import cn.com.obretec.xiaobilin.listeners.OnSomeViewClickListener;
import cn.com.obretec.xiaobilin.models.Object_JiaofeiList;
import cn.com.obretec.xiaobilin.models.Object_NoticeListByRole;

import com.bigkoo.svprogresshud.SVProgressHUD;
import com.github.zalbevik.recyclerviewutils.WrapperRecyclerView;
import com.github.zalbevik.recyclerviewutils.common.BaseLoadMoreFooterView;
import com.github.zalbevik.recyclerviewutils.listener.RefreshRecyclerViewListener;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.request.GetRequest;

import java.util.ArrayList;
import java.util.Iterator;

import okhttp3.Call;
import okhttp3.Response;

public class Xiaoyuan_Jiaofei_Activity extends BaseActivity {
    /**
     * Sent as the pageSize query parameter, so each request asks for at most 10 rows.
     */
    private static final int pageSize = 10;
    /**
     * Cap on the adapter's item count; both load-more callbacks compare getItemCount() against it
     * before showing the loading footer or sending a request.
     */
    private final int maxItems = 300;
    private WrapperRecyclerView recyclerView;
    private Faxian_Jiaofei_Adapter adapter;

    /**
     * Counts rows, not pages: after a refresh that returns 10 rows and one load-more that returns
     * 4, pageStart is 14, so the next request uses offset 14.
     */
    private int pageStart = 0;//已加载的条数，作为下一页的起始偏移

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_faxian_jiaofei);
        // initView must run before initEvent, because initEvent attaches listeners to the adapter
        // and recyclerView that initView creates.
        initView();
        initEvent();
        initData();
    }

    private void initData() {
    }

    /**
     * 删除 项
     *
     * @param pos 在list 中的 项
     */
    private void
    deleteItem(int pos) {
        adapter.remove(pos);
        adapter.notifyDataSetChanged();

        Object_NoticeListByRole item = (Object_NoticeListByRole) adapter.getItem(pos);
        String url = String.format("https://www.school-portal.example/schoolM/SchoolNotice_deleteNoticeById.do?namespace=%s&lastOperator=%s&id=%s",
                UserInfoByTokenService.getCurrentOrgId(mLogin_object),
                mLogin_object.getUserId(),
                item.getId());
        OkGo.<String>get(url)
                .tag(this)
                .cacheKey("DeleteNoticeById")
                .cacheMode(CacheMode.DEFAULT)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(final String response, Call call, Response response2) {
                        if (TextUtils.isEmpty(response)) {
                            return;
                        }
                    }
                });
    }

    /**
     * With isRefresh true it requests offset 0 and replaces the list; with false it requests from
     * pageStart and appends. Every branch of the callback ends the matching loading state on
     * recyclerView, so the indicator does not keep spinning.
     */
    private void loadPayments(final boolean isRefresh) {
        // 刷新时从第一页开始加载
        int start = pageStart;
        if (isRefresh) {
            // Set before building the URL so a refresh always asks for offset 0, whatever was
            // loaded before.
            start = 0;
        }
        // Example: with pageStart 20 and isRefresh false the query ends in
        // pageStart=20&pageSize=10; on refresh it ends in pageStart=0&pageSize=10.
        String url = String.format("https://www.school-portal.example/schoolM/SchoolNotice_queryPaymentByUser.do?namespace=%s&userId=%s&pageStart=%d&pageSize=%d",
                UserInfoByTokenService.getCurrentOrgId(mLogin_object),
                mLogin_object.getUserId(),
                start,
                pageSize);
        // The response is parsed as a JsonArray whose elements are mapped one by one to
        // Object_JiaofeiList.
        OkGo.<JsonArray>get(url)
                .tag(this)
                .cacheKey("QueryPaymentByUser")
                .cacheMode(CacheMode.DEFAULT)
                .execute(new AbstractJsonCallback<JsonArray>(JsonArray.class) {
                    @Override
                    public void onError(Call call, @Nullable Response response, @Nullable Exception e) {
                        // Both complete calls are made whatever isRefresh was, so whichever
                        // indicator is active stops.
                        super.onError(call, response, e);
                        recyclerView.loadMoreComplete();
                        recyclerView.refreshComplete();
                        SVProgressHUD hud = new SVProgressHUD(thisActivity);
                        hud.showErrorWithStatus("Network Error");
                        adapter.hideFooterView();
                    }

                    @Override
                    public void onSuccess(JsonArray rc, Call call, Response response) {
                        // An empty page leaves pageStart and the adapter unchanged, so after a
                        // failed refresh the old rows stay and the next load-more asks for the
                        // same offset again.
                        if (rc == null || rc.size() == 0) {
                            recyclerView.loadMoreComplete();
                            recyclerView.refreshComplete();
                            Toast.makeText(Xiaoyuan_Jiaofei_Activity.this, R.string.nodataplzback, Toast.LENGTH_SHORT).show();
                            adapter.hideFooterView();
                            return;
                        }
                        Iterator<JsonElement> it = rc.iterator();

                        // 刷新：清空后重新填充；加载更多：追加到recyclerView 尾部
                        if (isRefresh) {
                            // The list is cleared and the counter reset together, so after the
                            // loop pageStart equals the number of rows shown.
                            adapter.clear();
                            pageStart = 0;
                            while (it.hasNext()) {
                                pageStart++;
                                JsonElement ele = it.next();
                                Gson gson = new Gson();
                                Object_JiaofeiList item = gson.fromJson(ele, Object_JiaofeiList.class);
                                adapter.add(item);
                            }
                            recyclerView.refreshComplete();
                            adapter.hideFooterView();
                            adapter.notifyDataSetChanged();
                            // A refresh returns the view to the first row, since the old scroll
                            // position may point past the new, shorter list.
                            recyclerView.getRecyclerView().scrollToPosition(0);
                        } else {
                            // Appended rows advance pageStart by their count, for example from 10
                            // to 20 after a full page.
                            while (it.hasNext()) {
                                pageStart++;
                                JsonElement ele = it.next();
                                Gson gson = new Gson();
                                Object_JiaofeiList item = gson.fromJson(ele, Object_JiaofeiList.class);
                                adapter.add(item);
                            }
                            recyclerView.loadMoreComplete();
                            adapter.notifyDataSetChanged();
                        }
                    }
                });

    }

    private void initEvent() {

        adapter.setOnSomeViewClickListener(new OnSomeViewClickListener() {
            @Override
            public void onItemClick(View v, int moreTypeNum) {
                // moreTypeNum is used as an index into the adapter's list.
                Object_JiaofeiList op = (Object_JiaofeiList) adapter.getList().get(moreTypeNum);
                // The cid, uid and namespace extras are read back by the detail activity's
                // onCreate to build its page URL.
                Intent intent = new Intent(thisActivity, Xiaoyuan_jiaofei_detail_Activity.class);
                intent.putExtra("cid", op.getId());
                intent.putExtra("uid", mLogin_object.getUserId());
                intent.putExtra("namespace", UserInfoByTokenService.getCurrentOrgId(mLogin_object));
                startActivity(intent);
            }
        });

        recyclerView.setRecyclerViewListener(new RefreshRecyclerViewListener() {
            @Override
            public void onRefresh() {
                // The request starts 1000 ms after the pull gesture is reported.
                recyclerView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        loadPayments(true);
                    }
                }, 1000);
            }

            @Override
            public void onLoadMore(int currentPage, int currentPageSize) {
                //滚动过程中， 加载更多ing
                recyclerView.post(new Runnable() {
                    @Override
                    public void run() {
                        if (adapter.getItemCount() < maxItems) {
                            //显示加载中(showLoadMoreView)
                            adapter.showLoadMoreView();
                        } else {
                            //显示没有更多数据(showNoMoreDataView)
                            adapter.showNoMoreDataView();
                        }
                    }
                });
                // The same cap is checked again 200 ms later, so no request is sent once 300 items
                // are held.
                recyclerView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (adapter.getItemCount() < maxItems) {
                            loadPayments(false);
                        }
                    }
                }, 200);
            }
        });

        // 进入界面时自动刷新一次
        recyclerView.post(new Runnable() {
            @Override
            public void run() {
                recyclerView.autoRefresh();
            }
        });
    }

    private void initView() {
        // The user's role is handed to the adapter's constructor.
        String currentRole = mLogin_object.getRole();

        initTitle();
        recyclerView = findViewById(R.id.tz_recycler_view);
        // The inflated empty view is registered with the recycler view for when the list has no
        // rows.
        View emptyView = getLayoutInflater().inflate(R.layout.emptyview, null);
        recyclerView.setEmptyView(emptyView);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new Faxian_Jiaofei_Adapter(new ArrayList(), this, currentRole);

        // The footer's layout comes from the project's global_list_load_more resource.
        BaseLoadMoreFooterView loadMoreFooterView = new BaseLoadMoreFooterView(this) {
            @Override
            public int getLoadMoreLayoutResource() {
                return R.layout.global_list_load_more;
            }
        };
        adapter.setLoadMoreFooterView(loadMoreFooterView);

        recyclerView.setAdapter(adapter);
    }


    @Override
    protected void initTitle() {
        super.initTitle();
        //左侧的View
        ImageView leftIV = (ImageView) findViewById(R.id.title_label_leftview);
        leftIV.setOnClickListener(new AbstractOnClickAvoidForceListener() {
            @Override
            public void onClickAvoidForce(View v) {
                finish();
            }
        });

        //标题栏文字
        TextView centerTV = (TextView) findViewById(R.id.title_label_centerview);
        centerTV.setText("缴费业务");

        //右侧的View
        final ImageView rightIV = (ImageView) findViewById(R.id.title_label_rightview);
        rightIV.setImageResource(R.mipmap.fabu);
        // The right icon gets an image but stays invisible, so it keeps its space in the title bar
        // without being shown.
        rightIV.setVisibility(View.INVISIBLE);
    }
}
