/*
 * Shows a paged list of topics fetched over HTTP, driven by a recycler view that supports
 * pull-to-refresh and load-more. initView builds the list and its footer, then lazyLoad runs
 * initData and initEvent once the fragment is visible; initEvent schedules an automatic refresh
 * and installs the item-click and paging listeners. Both refresh and load-more go through
 * loadTopics, which shares the page counter: a refresh resets it to 1 and each non-empty response
 * advances it. The instance factory registers the fragment on the default EventBus, and onDestroy
 * unregisters it.
 */
package cn.com.obretec.xiaobilin.modules.yuedu.view;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import cn.com.obretec.xiaobilin.R;
import cn.com.obretec.xiaobilin.adapters.Yuedu_ZT_Adapter;
import cn.com.obretec.xiaobilin.callBacks.AbstractJsonCallback;
import cn.com.obretec.xiaobilin.events.Event_YDLoginSuccess;
import cn.com.obretec.xiaobilin.listeners.OnMyRecyclerItemClickListener;
import cn.com.obretec.xiaobilin.modules.yuedu.model.Model_ZT;
import cn.com.obretec.xiaobilin.utils.AppSharedPreferences;
import cn.com.obretec.xiaobilin.utils.Constant;
import cn.com.obretec.xiaobilin.utils.Urls;

import com.github.zalbevik.recyclerviewutils.WrapperRecyclerView;
import com.github.zalbevik.recyclerviewutils.common.BaseLoadMoreFooterView;
import com.github.zalbevik.recyclerviewutils.listener.RefreshRecyclerViewListener;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.request.GetRequest;

import java.util.ArrayList;

import okhttp3.Call;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ZhuantiFragment extends BaseYueduFragment{


    private WrapperRecyclerView recyclerView;
    private Yuedu_ZT_Adapter adapter;
    private String userId;
    /**
     * Next cpage value to request; starts at 1 and grows only after a response that returned at
     * least one topic.
     */
    private int page=1;
    /**
     * Set in initView and cleared by lazyLoad, so initData and initEvent run at most once per call
     * to initView.
     */
    private boolean loadPending;

    /**
     * Registration happens here, so a fragment built with the plain constructor is never
     * subscribed, while onDestroy still unregisters it.
     */
    public static ZhuantiFragment instance(){
        ZhuantiFragment fragment=new ZhuantiFragment();
        EventBus.getDefault().register(fragment);
        return fragment;
    }


    @Override
    public void initData() {

        userId = AppSharedPreferences.getInstance(mMainActivity).get(Constant.YDID);

    }

    @Override
    public void initEvent() {


        // Starts the first refresh half a second after the listeners below are set up.
        recyclerView.postDelayed(new Runnable() {
            @Override
            public void run() {
                recyclerView.autoRefresh();
            }
        }, 500);


        //点击监听
        adapter.setOnMyRecyclerItemClickListener(new OnMyRecyclerItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Items are cast to TopicListBean; its thumb and id travel to the details screen
                // as the "imageUrl" and "pid" extras.
                Model_ZT.TopicListBean bean=(Model_ZT.TopicListBean) adapter.getItem(position);
                Intent intent=new Intent(mMainActivity, ZhuantiDetailsActivity.class);
                intent.putExtra("imageUrl",bean.getThumb());
                intent.putExtra("pid",bean.getId());
                startActivity(intent);
            }
        });
        recyclerView.setRecyclerViewListener(new RefreshRecyclerViewListener() {
            @Override
            public void onLoadMore(final int pageIndex, int pageSize) {
                recyclerView.post(new Runnable() {
                    @Override
                    public void run() {
                        // A 300-item cap: below it the footer shows loading, and at or above it
                        // the footer shows that no more data exists.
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
                        // The same cap is checked again 200 ms later, so with 300 items loaded the
                        // footer reads no-more and no request is sent.
                        if (adapter.getItemCount() < 300) {
                            loadTopics(false);
                        }
                    }
                }, 200);
            }

            @Override
            public void onRefresh() {
                recyclerView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // A refresh always reloads from the first page, one second after the
                        // gesture.
                        loadTopics(true);
                    }
                }, 1000);
            }
        });
    }

    @Override
    public View initView(LayoutInflater inflater) {

        View  view= View.inflate(mMainActivity, R.layout.fragment_yuedu_zhuanti, null);

        recyclerView = (WrapperRecyclerView) view.findViewById(R.id.recyclerView);
        LinearLayoutManager layoutManager = new LinearLayoutManager(mMainActivity);
        recyclerView.setLayoutManager(layoutManager);
        View emptyView = getActivity().getLayoutInflater().inflate(R.layout.emptyview, null);
        recyclerView.setEmptyView(emptyView);
        adapter = new Yuedu_ZT_Adapter(new ArrayList<Model_ZT.TopicListBean>());
        recyclerView.setAdapter(adapter);

        // enable loadMore
        adapter.setLoadMoreFooterView(new BaseLoadMoreFooterView(mMainActivity) {
            @Override
            public int getLoadMoreLayoutResource() {
                return R.layout.global_list_load_more;
            }
        });
        // Marked pending before lazyLoad, so that call performs setup at once if the fragment is
        // already visible.
        loadPending=true;
        lazyLoad();
        return view;
    }

    @Override
    protected void lazyLoad() {

        isAdded();
        // If not yet visible, the flag stays set and setup waits for a later lazyLoad call.
        if(loadPending&&isVisible){
            initData();
            initEvent();
            loadPending=false;
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN,sticky = true)
    public void onYDLoginSuccessEvent(Event_YDLoginSuccess eventYDLoginSuccess){


    }

    private void loadTopics(final boolean refresh) {
        // Load-more may have been turned off by an earlier empty or failed response; a refresh
        // turns it back on and restarts at page 1.
        if (refresh) {
            recyclerView.enableLoadMore();
            page = 1;
        }

        // Each request asks for 20 topics of the current page for the stored user; tag(this)
        // groups the request under this fragment.
        OkGo.get(Urls.findTopicAction).tag(this)
                .params("userId",userId)
                .params("cpage", page)
                .params("pageSize", 20)
                .cacheKey(Constant.findTopicAction)
                .cacheMode(CacheMode.DEFAULT).execute(new AbstractJsonCallback<Model_ZT>(Model_ZT.class, 1) {

            @Override
            public void onSuccess(Model_ZT model_zt, Call call, Response response) {
                if(model_zt!=null&&model_zt.getTopicList()!=null&&model_zt.getTopicList().size()>0){
                    // A refresh replaces the list and a load-more appends to it. For example, a
                    // refresh returning 20 topics moves page from 1 to 2, so the next load-more
                    // asks for cpage=2.
                    if(refresh){
                        adapter.clear();
                    }
                    for(Model_ZT.TopicListBean bean:model_zt.getTopicList()){
                        adapter.add(bean);
                    }
                    page++;
                    // Both indicators are ended because either a refresh or a load-more may have
                    // started this call.
                    recyclerView.refreshComplete();
                    recyclerView.loadMoreComplete();
                    adapter.notifyDataSetChanged();
                }else {
                    //数据为空时，关闭加载更多并隐藏footerView
                    recyclerView.refreshComplete();
                    recyclerView.loadMoreComplete();
                    // Paging stays off, with page unchanged, until the next refresh re-enables it.
                    recyclerView.disableLoadMore();
                    recyclerView.hideFooterView();
                    if(adapter.getItemCount()<=0){
                        adapter.clear();
                    }
                }
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                // Runs the base callback's error handling before resetting the list state.
                super.onError(call, response, e);

                recyclerView.refreshComplete();
                recyclerView.loadMoreComplete();
                // An error stops paging the same way an empty result does, until the next refresh.
                recyclerView.disableLoadMore();
                recyclerView.hideFooterView();

                if (adapter.getItemCount() <= 0) {
                    adapter.clear();
                }
            }
        });
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Balances the registration done in instance().
        EventBus.getDefault().unregister(this);
    }
}
