/*
 * Shows a paged list of the current user's Object_GoodMine records under the title "赞" in a
 * pull-to-refresh, load-more recycler view. loadList requests one page of PAGE_SIZE items, from
 * offset 0 on refresh or from pageStart on load-more. pageStart counts the items received so far,
 * so it serves as the next offset. Refresh replaces the adapter contents and scrolls to the top,
 * while load-more appends. The listeners stop issuing load-more requests once the adapter holds
 * maxItems entries, a first refresh is posted right after setup, and a floating button scrolls
 * back to the top.
 */
package cn.com.obretec.xiaobilin.modules.wode.view.MyDongtais;

import android.os.Bundle;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.obretec.xiaobilin.R;
import cn.com.obretec.xiaobilin.base.BaseActivity;
import cn.com.obretec.xiaobilin.base.UserInfoByTokenService;
import cn.com.obretec.xiaobilin.adapters.Wode_ZanList_Adapter;
import cn.com.obretec.xiaobilin.callBacks.JsonCallback;
import cn.com.obretec.xiaobilin.interfaces.OnMyRecyclerItemClickListener;
import cn.com.obretec.xiaobilin.models.Object_GoodMine;
import cn.com.obretec.xiaobilin.utils.Urls;
import cn.com.obretec.xiaobilin.views.mShowHideOnScroll;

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

public class Wode_ZanList_Activity extends BaseActivity{
    /**
     * The page size sent with every request. Offsets advance by the number of items actually
     * returned, not by this value.
     */
    private static final int PAGE_SIZE = 10;
    /**
     * The offset for the next load-more request, kept equal to the number of items gathered since
     * the last refresh.
     */
    private int pageStart = 0;
    /**
     * A cap on adapter items that is checked before each load-more. Once it is reached, only the
     * no-more-data footer is shown.
     */
    private final int maxItems = 300;

    private WrapperRecyclerView recyclerView;
    private View emptyView;
    private Wode_ZanList_Adapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wode_zan_list);
        initViews();
        initListeners();//监听事件
    }
    private void loadList(final boolean isPullDownToRefresh) {
        // The namespace and userId are read from the base class's mLogin_object.
        String namespace = UserInfoByTokenService.getCurrentOrgId(mLogin_object);
        String userId = mLogin_object.getUserId();
        // Refresh always asks for offset 0 and load-more for pageStart, e.g. after 10 items the
        // next request carries pageStart=10&pageSize=10.
        GetRequest getRequest = OkGo.get(String.format(Urls.QueryGoodMine + "namespace=%s&userId=%s&pageStart=%d&pageSize=%d",namespace,userId,isPullDownToRefresh ? 0 : pageStart, PAGE_SIZE))
                .tag(this)
                .cacheKey("QueryGoodMine")//命名空间,用于标识是哪一个接口获取的内容
                .cacheMode(CacheMode.DEFAULT);//设置缓存的模式
        JsonCallback<JsonArray> callback = new JsonCallback<JsonArray>(JsonArray.class) {
            @Override
            public void onSuccess(JsonArray jsonArray, Call call, Response response) {
                handleResponse(jsonArray, call, response);//进行界面刷新
            }

            public void handleResponse( JsonArray responseData, Call call, Response response) {
                // A null or empty page stops both spinners and shows the no-more-data footer.
                // Existing items are kept, even on a refresh.
                if (responseData == null || responseData.size() == 0) {
                    recyclerView.loadMoreComplete();
                    recyclerView.refreshComplete();
                    adapter.showNoMoreDataView();
                } else {
                    Iterator<JsonElement> iterator = responseData.iterator();
                    if (isPullDownToRefresh) {
                        adapter.clear();//清空数据
                        // pageStart is reset and then incremented once per item, so a refresh
                        // returning 10 items leaves it at 10, and a later load-more returning 4
                        // moves it to 14.
                        pageStart = 0;//开始的位置
                        while (iterator.hasNext()){//循环遍历
                            pageStart ++;
                            JsonElement element = iterator.next();
                            Object_GoodMine goodMine = new Gson().fromJson(element, Object_GoodMine.class);//单个对象
                            adapter.add(goodMine);//添加对象
                        }
                        recyclerView.refreshComplete();//刷新结束
                        adapter.hideFooterView();
                        adapter.notifyDataSetChanged();
                        // A refresh scrolls back to the first item so the reloaded first page is
                        // in view.
                        recyclerView.getRecyclerView().scrollToPosition(0);
                    }else {
                        while (iterator.hasNext()){//循环遍历
                            pageStart ++;
                            JsonElement element = iterator.next();
                            Object_GoodMine goodMine = new Gson().fromJson(element, Object_GoodMine.class);//单个对象
                            adapter.add(goodMine);//添加对象
                        }
                        //刷新布局
                        recyclerView.loadMoreComplete();
                        adapter.notifyDataSetChanged();
                    }
                }
            }
            @Override
            public void onError(Call call, @Nullable Response response, @Nullable Exception e) {
                // After the base error handling, both the refresh and load-more indicators are
                // stopped so the list is not left spinning. An error HUD is shown and the footer
                // is hidden.
                super.onError(call, response, e);
                recyclerView.loadMoreComplete();
                recyclerView.refreshComplete();
                SVProgressHUD svProgressHUD = new SVProgressHUD(Wode_ZanList_Activity.this);
                svProgressHUD.showErrorWithStatus("网络不通畅,获取不到数据");
                adapter.hideFooterView();
            }
        };
        getRequest.execute(callback);
    }
    @Override
    protected void initTitle() {
        super.initTitle();
        ImageView left = (ImageView) this.findViewById(R.id.title_label_leftview);//左边返回布局
        left.setOnClickListener(
            new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
        TextView title = (TextView) this.findViewById(R.id.title_label_centerview);//标题布局
        title.setText("赞");
        ImageView right = (ImageView) findViewById(R.id.title_label_rightview);
        // The right-hand title button is made INVISIBLE rather than GONE, so it still takes its
        // space in the bar.
        right.setVisibility(View.INVISIBLE);
    }
    private void initViews() {

        initTitle();
        recyclerView = (WrapperRecyclerView) findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // Inflated without a parent and handed to the recycler view as its empty state.
        emptyView = getLayoutInflater().inflate(R.layout.emptyview, null);

        recyclerView.setEmptyView(emptyView);
        // The adapter starts with an empty list and also receives the current user id.
        adapter = new Wode_ZanList_Adapter(new ArrayList<Object_GoodMine>(), this, mLogin_object.getUserId());
        BaseLoadMoreFooterView footerView = new BaseLoadMoreFooterView(this) {
            @Override
            public int getLoadMoreLayoutResource() {
                return R.layout.global_list_load_more;
            }

        };
        // The footer uses the app's own load-more layout. showLoadMoreView, showNoMoreDataView and
        // hideFooterView are the calls used here to switch its state.
        adapter.setLoadMoreFooterView(footerView);
        recyclerView.setAdapter(adapter);

        final View fab = findViewById(R.id.fab);
        // The back-to-top button starts hidden and hides itself again after scrolling to the first
        // item. mShowHideOnScroll is given the button and its show and hide animations as the
        // list's touch listener.
        fab.setVisibility(View.INVISIBLE);
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                recyclerView.getRecyclerView().scrollToPosition(0);
                fab.setVisibility(View.INVISIBLE);
            }
        });

        recyclerView.getRecyclerView().setOnTouchListener(new mShowHideOnScroll(fab, R.anim.floating_action_button_show, R.anim.floating_action_button_hide));

    }

    private void initListeners() {
        adapter.setOnMyRecyclerItemClickListener(new OnMyRecyclerItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Item clicks only print the position.
                System.out.println("ItemClick " + position);
            }
        });

        recyclerView.setRecyclerViewListener(new RefreshRecyclerViewListener() {
            @Override
            public void onRefresh() {
                // The refresh load is delayed by one second.
                recyclerView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        loadList(true);
                    }
                }, 1000);
            }

            @Override
            public void onLoadMore(int start, int count) {

                // loading more
                recyclerView.post(new Runnable() {
                    @Override
                    public void run() {
                        if (adapter.getItemCount() < maxItems) {
                            adapter.showLoadMoreView();
                        } else {
                            adapter.showNoMoreDataView();
                        }
                    }
                });

                // The request fires 200 ms later and only while below the cap, so with 300 or more
                // items no further pages are fetched.
                recyclerView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (adapter.getItemCount() < maxItems) {
                            loadList(false);
                        }
                    }
                }, 200);
            }
        });

        // Posted so it runs after setup. pageStart is cleared before the recycler view's
        // autoRefresh is called for the first load.
        recyclerView.post(new Runnable() {
            @Override
            public void run() {
                pageStart = 0;
                recyclerView.autoRefresh();
            }
        });
    }
}
