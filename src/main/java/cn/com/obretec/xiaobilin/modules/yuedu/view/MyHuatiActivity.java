/*
 * Shows the current user's own talk topics in a paged, pull-to-refresh list and lets the user
 * delete one. onCreate builds the views, wires the listeners, then reads the user id from shared
 * preferences. The first load runs from posted delayed runnables, which start only after onCreate
 * has returned and userId is set. Refresh and load-more both go through loadTopics, which shares
 * the page counter and the adapter with the list callbacks. A confirmed delete posts a sticky
 * event and closes the screen.
 */
package cn.com.obretec.xiaobilin.modules.yuedu.view;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import cn.com.obretec.xiaobilin.R;
import cn.com.obretec.xiaobilin.adapters.Yuedu_Huati_Me_Adapter;
import cn.com.obretec.xiaobilin.base.BaseActivity;
import cn.com.obretec.xiaobilin.callBacks.AbstractDialogCallback;
import cn.com.obretec.xiaobilin.callBacks.AbstractJsonCallback;
import cn.com.obretec.xiaobilin.events.Event_HuatiDelFinish;
import cn.com.obretec.xiaobilin.listeners.OnMyRecyclerItemClickListener;
import cn.com.obretec.xiaobilin.listeners.OnSomeViewClickListener;
import cn.com.obretec.xiaobilin.modules.yuedu.model.Model_HT_ME;
import cn.com.obretec.xiaobilin.utils.AppSharedPreferences;
import cn.com.obretec.xiaobilin.utils.Constant;
import cn.com.obretec.xiaobilin.utils.Urls;

import com.github.zalbevik.recyclerviewutils.WrapperRecyclerView;
import com.github.zalbevik.recyclerviewutils.common.BaseLoadMoreFooterView;
import com.github.zalbevik.recyclerviewutils.listener.RefreshRecyclerViewListener;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.request.GetRequest;
import com.lzy.okgo.request.PostRequest;

import java.util.ArrayList;

import okhttp3.Call;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;

public class MyHuatiActivity extends BaseActivity {
    private WrapperRecyclerView recyclerView;
    private Yuedu_Huati_Me_Adapter adapter;
    /**
     * One-based number of the next page to request; loadTopics resets it to 1 on refresh and
     * increments it after each non-empty page.
     */
    private int page=1;
    private String userId;
    private void deleteTopic(String topicId){
        // Sends the logged-in userId together with the topic id, so the request only names topics
        // of this user.
        OkGo.<String>post(Urls.deleteTalkTopicAction)
                .tag(this).params("userId",userId)
                .params("talkTopicId",topicId)
                .cacheKey(Constant.deleteTalkTopicAction).cacheMode(CacheMode.DEFAULT)
                .execute(new AbstractDialogCallback<String>(thisActivity,String.class,1) {
                    @Override
                    public void onSuccess(String reply, Call call, Response response) {
                        if(dialog!=null)dialog.dismiss();
                        // Success is judged by the reply text containing "200", not by parsing it;
                        // any other reply leaves the screen open with nothing shown.
                        if(reply!=null && reply.contains("200")){
                            // Posted as sticky so a subscriber that registers after this screen
                            // finishes still receives the delete notice.
                            EventBus.getDefault().postSticky(new Event_HuatiDelFinish());
                            thisActivity.finish();
                        }
                    }
                });
    }
    /**
     * With refresh true this restarts from page 1 and replaces the list; with false it appends the
     * next page.
     */
    private void loadTopics(final boolean refresh){
        if (refresh) {
            // Re-enabled here because an earlier empty or failed page disables load-more, which
            // would otherwise block paging after a refresh.
            recyclerView.enableLoadMore();
            page = 1;
        }
        // Requests 20 items per page of type "me". For example, after the first refresh page
        // becomes 2, so the next load-more asks for cpage=2.
        OkGo.<Model_HT_ME>get(Urls.findTalkTopicAction)
                .tag(this)
                .params("userId",userId)
                .params("cpage",page)
                .params("pageSize",20)
                .params("type","me")
                .cacheKey(Constant.findTalkTopicAction).cacheMode(CacheMode.DEFAULT)
                .execute(new AbstractJsonCallback<Model_HT_ME>(Model_HT_ME.class,1) {
                    @Override
                    public void onSuccess(Model_HT_ME result, Call call, Response response) {
                        if(result!=null && result.getTopicTalkList()!=null && result.getTopicTalkList().size()>0) {
                            // The old items are cleared only once a non-empty page has arrived, so
                            // a refresh that returns nothing keeps the current list on screen.
                            if(refresh)adapter.clear();
                            for (Model_HT_ME.TopicTalkListBean bean:result.getTopicTalkList()){
                                adapter.add(bean);
                            }
                            // page advances only after a page with data, so an empty reply does
                            // not skip a page.
                            page++;
                            recyclerView.refreshComplete();
                            recyclerView.loadMoreComplete();
                            adapter.notifyDataSetChanged();
                        }else{
                            recyclerView.refreshComplete();
                            recyclerView.loadMoreComplete();
                            recyclerView.disableLoadMore();
                            recyclerView.hideFooterView();
                            if(adapter.getItemCount()<=0)adapter.clear();
                        }
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        // Handled like an empty page, so a failed request also stops paging until
                        // the user refreshes.
                        super.onError(call, response, e);
                        recyclerView.refreshComplete();
                        recyclerView.loadMoreComplete();
                        recyclerView.disableLoadMore();
                        recyclerView.hideFooterView();
                        if(adapter.getItemCount()<=0)adapter.clear();
                    }
                });
    }
    private void initData() {
        userId=AppSharedPreferences.getInstance(thisActivity).get(Constant.YDID);
    }

    private void initEvent() {
        // The 500 ms delay runs the first automatic refresh after the layout is shown.
        recyclerView.postDelayed(new Runnable() {
            @Override public void run() {
                recyclerView.autoRefresh();
            }
        }, 500);

        //删除话题
        adapter.setOnSomeViewClickListener(new OnSomeViewClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                final Model_HT_ME.TopicTalkListBean talk = (Model_HT_ME.TopicTalkListBean) adapter.getItem(position);
                // The topic is captured before the dialog opens, so the delete acts on the item
                // that was tapped.
                showSureCancelDialog(getString(R.string.nqdyscm), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int which) {
                        deleteTopic(talk.getId());
                    }
                });
            }
        });

        //话题信息
        adapter.setOnMyRecyclerItemClickListener(new OnMyRecyclerItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                Model_HT_ME.TopicTalkListBean module=(Model_HT_ME.TopicTalkListBean) adapter.getItem(position);
            }
        });

        recyclerView.setRecyclerViewListener(new RefreshRecyclerViewListener() {
            @Override
            public void onLoadMore(int timer, int loadTineDelay) {
                recyclerView.post(new Runnable() {
                    @Override
                    public void run() {
                        // Caps the list at 300 items, which is 15 pages of 20; at the cap the
                        // footer shows "no more data" instead of the loading view.
                        if(adapter.getItemCount()<300){
                            adapter.showLoadMoreView();
                        }else{
                            adapter.showNoMoreDataView();
                        }
                    }
                });
                recyclerView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // The count is checked again after the 200 ms delay, so no request goes
                        // out once the cap is reached.
                        if(adapter.getItemCount()<300) {
                            loadTopics(false);
                        }
                    }
                }, 200);
            }

            @Override
            public void onRefresh() {
                // Refresh waits one second before loading, then reloads from page 1.
                recyclerView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        loadTopics(true);
                    }
                }, 1000);
            }
        });
    }

    private void initView() {
        initTitle();
        recyclerView=(WrapperRecyclerView)findViewById(R.id.recyclerView);
        LinearLayoutManager mLayoutManager=new LinearLayoutManager(thisActivity);
        recyclerView.setLayoutManager(mLayoutManager);
        // Inflated with no parent and handed to the list to show when the adapter holds no items.
        View emptyView = getLayoutInflater().inflate(R.layout.emptyview, null);
        recyclerView.setEmptyView(emptyView);
        // Starts empty; every row comes from loadTopics.
        adapter=new Yuedu_Huati_Me_Adapter(new ArrayList<Model_HT_ME.TopicTalkListBean>());
        recyclerView.setAdapter(adapter);
        // Supplies the app's own footer layout for the loading-more row that showLoadMoreView and
        // showNoMoreDataView switch.
        adapter.setLoadMoreFooterView(new BaseLoadMoreFooterView(thisActivity) {
            @Override
            public int getLoadMoreLayoutResource() {
                return R.layout.global_list_load_more;
            }
        });
    }

    @Override
    protected void initTitle() {
        // Runs the base title setup first, then sets this screen's three title views.
        super.initTitle();
        ImageView leftview = (ImageView) findViewById(R.id.title_label_leftview);
        leftview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The left title icon acts as a back button and closes the screen.
                finish();
            }
        });
        TextView centerview = (TextView) findViewById(R.id.title_label_centerview);
        centerview.setText(R.string.wdht);
        TextView rightview=(TextView)findViewById(R.id.title_label_rightview);
        rightview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });
        // The right title view is hidden, so this screen has no right-hand action.
        rightview.setVisibility(View.INVISIBLE);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initView, because initView looks up its views by id.
        setContentView(R.layout.activity_my_huati);
        initView();
        initEvent();
        initData();
    }
}
