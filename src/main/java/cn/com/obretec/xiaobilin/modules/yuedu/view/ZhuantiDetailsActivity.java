/*
 * Shows one special topic: a cover image taken from the launching intent and a paged list of the
 * topic's news items. onCreate builds the views and wires the listeners, then reads the topic id,
 * the cover URL and the stored reading-service user id. The first load is a delayed auto refresh,
 * so those fields are set before any request is made. Refresh and load-more both go through
 * loadNews, which fetches 20 items per page and keeps the next page number in page. Tapping an
 * item opens ZixunDetailsActivity for that news id.
 */
package cn.com.obretec.xiaobilin.modules.yuedu.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import cn.com.obretec.xiaobilin.MyApplication;
import cn.com.obretec.xiaobilin.R;
import cn.com.obretec.xiaobilin.adapters.Yuedu_Zhuanti_Details_Adapter;
import cn.com.obretec.xiaobilin.base.BaseActivity;
import cn.com.obretec.xiaobilin.callBacks.AbstractJsonCallback;
import cn.com.obretec.xiaobilin.listeners.OnMyRecyclerItemClickListener;
import cn.com.obretec.xiaobilin.modules.yuedu.model.Model_ZT_DETAILS;
import cn.com.obretec.xiaobilin.utils.AppSharedPreferences;
import cn.com.obretec.xiaobilin.utils.Constant;
import cn.com.obretec.xiaobilin.utils.Urls;

import com.bumptech.glide.Glide;
import com.github.zalbevik.recyclerviewutils.WrapperRecyclerView;
import com.github.zalbevik.recyclerviewutils.common.BaseLoadMoreFooterView;
import com.github.zalbevik.recyclerviewutils.listener.RefreshRecyclerViewListener;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.request.GetRequest;

import java.util.ArrayList;

import okhttp3.Call;
import okhttp3.Response;

public class ZhuantiDetailsActivity extends BaseActivity {
    private WrapperRecyclerView recyclerView;
    private Yuedu_Zhuanti_Details_Adapter adapter;
    /**
     * Next page to request, counting from 1; a refresh resets it, and it advances only after a
     * non-empty page.
     */
    private int page = 1;
    private String topicId;
    private String userId;
    private String imageUrl;
    private ImageView coverImage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_zhuanti_deatails);
        initView();
        initEvent();
        initData();
    }

    private void initData() {
        // YueduFragment.doUserLogin stores this value after a successful reading-service login.
        userId = AppSharedPreferences.getInstance(thisActivity).get(Constant.YDID);
        imageUrl = getIntent().getStringExtra("imageUrl");
        topicId = getIntent().getStringExtra("pid");
        // Loads through the application context, so the request is not tied to this activity's
        // lifecycle; the colour placeholder shows until the image is ready.
        Glide.with(MyApplication.getAppContext())
                .load(imageUrl)
                .placeholder(R.color.bg_no_photo)
                .into(coverImage);
    }

    private void initView() {
        initTitle();
        coverImage = findViewById(R.id.zhuanti_details_iv);
        recyclerView = (WrapperRecyclerView) findViewById(R.id.recyclerView);
        LinearLayoutManager manager = new LinearLayoutManager(thisActivity);
        recyclerView.setLayoutManager(manager);
        View view = getLayoutInflater().inflate(R.layout.emptyview, null);
        recyclerView.setEmptyView(view);
        adapter = new Yuedu_Zhuanti_Details_Adapter(new ArrayList<Model_ZT_DETAILS.NewsListBean>());
        recyclerView.setAdapter(adapter);
        adapter.setLoadMoreFooterView(new BaseLoadMoreFooterView(thisActivity) {
            @Override
            public int getLoadMoreLayoutResource() {
                return R.layout.global_list_load_more;
            }
        });
    }

    @Override
    protected void initTitle() {
        super.initTitle();
        findViewById(R.id.title_label_leftview).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ((TextView) findViewById(R.id.title_label_centerview)).setText(R.string.ztxq);
        TextView rightView = (TextView) findViewById(R.id.title_label_rightview);
        rightView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        rightView.setVisibility(View.INVISIBLE);
    }

    private void initEvent() {
        // The half-second delay lets onCreate finish initData, which sets topicId and userId,
        // before autoRefresh triggers onRefresh.
        recyclerView.postDelayed(new Runnable() {
            @Override
            public void run() {
                recyclerView.autoRefresh();
            }
        }, 500);

        adapter.setOnMyRecyclerItemClickListener(new OnMyRecyclerItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Every item is a NewsListBean added by loadNews, so the cast holds for any
                // position the adapter reports.
                String id = ((Model_ZT_DETAILS.NewsListBean) adapter.getItem(position)).getId();
                Intent intent = new Intent(thisActivity, ZixunDetailsActivity.class);
                intent.putExtra("pid", id);
                intent.putExtra("type", "news");
                startActivity(intent);
            }
        });
        recyclerView.setRecyclerViewListener(new RefreshRecyclerViewListener() {
            @Override
            public void onLoadMore(int currPage, int totalItemsCount) {
                recyclerView.post(new Runnable() {
                    @Override
                    public void run() {
                        // The footer state is decided first and the request 200 ms later, both
                        // against the same 300-item cap. At 20 items per page that is 15 pages,
                        // after which no more requests are made.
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
                        if (adapter.getItemCount() < 300) { // 最多只加载300条
                            loadNews(false);
                        }
                    }
                }, 200);
            }

            @Override
            public void onRefresh() {
                recyclerView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // A refresh resets paging inside loadNews before requesting page 1.
                        loadNews(true);
                    }
                }, 1000);
            }
        });
    }

    private void loadNews(final boolean preClear) {
        if (preClear) {
            // Re-enabling load more undoes the disable applied after an earlier empty or failed
            // page.
            recyclerView.enableLoadMore();
            page = 1;
        }
        GetRequest request = OkGo.get(Urls.findTopicNewsAction)
                .tag(this)
                .params("userId", userId)
                .params("topicId", topicId)
                .params("cpage", page)
                .params("pageSize", 20)
                .cacheKey(Constant.findTopicNewsAction)
                .cacheMode(CacheMode.DEFAULT);
        request.execute(new AbstractJsonCallback<Model_ZT_DETAILS>(Model_ZT_DETAILS.class, 1) {
            @Override
            public void onSuccess(Model_ZT_DETAILS model_result, Call call, Response response) {
                // A null model or an empty list counts as the end of the data.
                if (model_result != null && model_result.getNewsList() != null && model_result.getNewsList().size() > 0) {
                    // Old items are cleared only once new ones have arrived, so a refresh that
                    // returns nothing keeps the current list.
                    if (preClear) {
                        adapter.clear();
                    }
                    for (Model_ZT_DETAILS.NewsListBean bean : model_result.getNewsList()) {
                        adapter.add(bean);
                    }
                    // For example, the first refresh requests cpage 1 and leaves page at 2, so the
                    // next load-more asks for cpage 2.
                    page = page + 1;
                    recyclerView.refreshComplete();
                    recyclerView.loadMoreComplete();
                    adapter.notifyDataSetChanged();
                } else {
                    // Both spinners are stopped whichever operation started the request, and
                    // load-more stays off until the next refresh.
                    recyclerView.refreshComplete();
                    recyclerView.loadMoreComplete();
                    recyclerView.disableLoadMore();
                    recyclerView.hideFooterView();
                    if (adapter.getItemCount() <= 0) {
                        adapter.clear();
                    }
                }
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                super.onError(call, response, e);
                recyclerView.refreshComplete();
                recyclerView.loadMoreComplete();
                recyclerView.disableLoadMore();
                recyclerView.hideFooterView();
                if (adapter.getItemCount() <= 0) {
                    adapter.clear();
                }
            }
        });
    }
}
