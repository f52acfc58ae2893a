/*
 * Shows a paged list of topics under a header that holds a daily message, a notice and the user's
 * own latest topic. initView builds the list, adapter and header, sets initPending and calls
 * lazyLoad. Once the fragment is visible, lazyLoad runs initData, which fires four requests, and
 * initEvent, which wires the click and paging listeners. Each request callback writes straight
 * into the header views or the adapter, so initHeaderView must have run first. instance()
 * registers with EventBus and onDestroy unregisters; sticky events reload the own-topic section
 * and the list.
 */
package cn.com.obretec.xiaobilin.modules.yuedu.view;

import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;

import cn.com.obretec.xiaobilin.MyApplication;
import cn.com.obretec.xiaobilin.R;
import cn.com.obretec.xiaobilin.adapters.Yuedu_NewHuaTi_Adapter;
import cn.com.obretec.xiaobilin.callBacks.AbstractJsonCallback;
import cn.com.obretec.xiaobilin.events.Event_HuatiDelFinish;
import cn.com.obretec.xiaobilin.events.Event_HuatiSendFinish;
import cn.com.obretec.xiaobilin.events.Event_YDLoginSuccess;
import cn.com.obretec.xiaobilin.listeners.AbstractOnClickAvoidForceListener;
import cn.com.obretec.xiaobilin.listeners.OnMyRecyclerItemClickListener;
import cn.com.obretec.xiaobilin.modules.yuedu.model.Model_HT_ME;
import cn.com.obretec.xiaobilin.modules.yuedu.model.Model_HT_NEW;
import cn.com.obretec.xiaobilin.modules.yuedu.model.Model_HT_NOTICE;
import cn.com.obretec.xiaobilin.modules.yuedu.model.Model_HT_SLOGON;
import cn.com.obretec.xiaobilin.utils.AppSharedPreferences;
import cn.com.obretec.xiaobilin.utils.Constant;
import cn.com.obretec.xiaobilin.utils.Urls;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.github.zalbevik.recyclerviewutils.WrapperRecyclerView;
import com.github.zalbevik.recyclerviewutils.common.BaseLoadMoreFooterView;
import com.github.zalbevik.recyclerviewutils.listener.RefreshRecyclerViewListener;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.shamanland.fab.FloatingActionButton;

import java.util.ArrayList;

import okhttp3.Call;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
* 说明： 话题
*
*/
public class HuatiFragment extends BaseYueduFragment {
    private WrapperRecyclerView recyclerView;
    private Yuedu_NewHuaTi_Adapter adapter;
    /**
     * Set in initView and cleared by lazyLoad once initData and initEvent have run, so requests
     * and listeners are set up at most once per call to initView.
     */
    private boolean initPending;
    /**
     * Next page number to request. A refresh resets it to 1, and only a non-empty page advances
     * it. For example, after pages 1 and 2 load it is 3; if a later page comes back empty it stays
     * put and load-more is switched off.
     */
    private int pageIndex=1;

    private TextView slogonTimeView;
    private TextView slogonContentView;
    private TextView slogonContent2View;
    private TextView noticeContentView;
    private TextView myMoreView;
    private LinearLayout titleLayout;
    private LinearLayout myLayout;
    private TextView titleView;
    private TextView descriptionView;
    private ImageView headImageView;
    private LinearLayout newTitleLayout;
    private LinearLayout hasMyHuatiLayout;
    private LinearLayout noMyHuatiLayout;
    private TextView publishView;

    /**
     * Read from preferences in initData and reused by every request, including later refreshes,
     * without being read again.
     */
    private String userId;
    /**
     * Holds the header only when this fragment inflated it; the header's child views are cached in
     * the fields above so request callbacks can update them.
     */
    private View headerView;

    /**
     * Inflates and attaches the header only when the adapter has none, so a second call adds no
     * duplicate. The adapter must exist before this runs, and the cached views must be set before
     * initEvent or any request callback touches them.
     */
    private void initHeaderView() {
        if(adapter.getHeaderSize()<=0){
            headerView = LayoutInflater.from(getActivity()).inflate(R.layout.yuedu_huati_home_header,null);
            slogonTimeView=headerView.findViewById(R.id.yuedu_huati_slogon_time_tv);
            slogonContentView=headerView.findViewById(R.id.yuedu_huati_slogon_content_tv);
            slogonContent2View=headerView.findViewById(R.id.yuedu_huati_slogon_content2_tv);
            noticeContentView=headerView.findViewById(R.id.yuedu_huati_notice_content_tv);
            titleLayout=headerView.findViewById(R.id.yd_ht_title_ll);
            myLayout=headerView.findViewById(R.id.yuedu_huati_my_ll);
            // An empty tag makes the myLayout click listener do nothing until findTalkTopicAction
            // stores a topic id here.
            myLayout.setTag("");
            headImageView=headerView.findViewById(R.id.yd_ht_head_iv);
            titleView=headerView.findViewById(R.id.yd_ht_title_tv);
            descriptionView=headerView.findViewById(R.id.yd_ht_descrition_tv);
            myMoreView=headerView.findViewById(R.id.huati_mymore_tv);
            newTitleLayout=headerView.findViewById(R.id.yd_new_ht_title_ll);
            publishView=headerView.findViewById(R.id.kuaiqufabiao_tv);
            hasMyHuatiLayout=headerView.findViewById(R.id.hasmyhuati_ll);
            noMyHuatiLayout=headerView.findViewById(R.id.nomyhuati_ll);
            adapter.addHeaderView(headerView,true);
        }
    }

    /**
     * Registers at creation, before any view exists. With sticky subscriptions, EventBus delivers
     * the last posted sticky event during this call, which is why onEventHuatiSendFinish checks
     * recyclerView for null.
     */
    public static HuatiFragment instance() {
        HuatiFragment fragment = new HuatiFragment();
        EventBus.getDefault().register(fragment);
        return fragment;
    }

    /**
     * Called at the end of initView. If the fragment is not visible at that moment nothing loads,
     * and initPending stays true so a later call can finish the work.
     */
    @Override
    protected void lazyLoad() {
        isAdded();
        if (initPending && isVisible) {
            initData();
            initEvent();
            // Cleared only after both steps run, so a second visible call does not add listeners
            // or fire requests again.
            initPending = false;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in instance(), so after destruction no event handler touches
        // this fragment's views.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Asks for one topic (page 1, size 1, type "me") and uses it to switch the header between its
     * "has my topic" and "no my topic" layouts. A null model, an empty list and a failed request
     * all show the empty layout and hide the "more" link.
     */
    public void findTalkTopicAction(String userId){
        OkGo.get(Urls.findTalkTopicAction)
                .tag(this)
                .params("userId",userId)
                .params("cpage",1)
                .params("pageSize",1)
                .params("type","me")
                .cacheKey(Constant.findTalkTopicAction)
                .cacheMode(CacheMode.DEFAULT)
                .execute(new AbstractJsonCallback<Model_HT_ME>(Model_HT_ME.class,1){
                    @Override
                    public void onSuccess(Model_HT_ME model, Call call, Response response) {
                        if(model!=null){
                            if(model.getTopicTalkList()!=null&&model.getTopicTalkList().size()>0){
                                // Only the first entry is used; the page size of 1 means the list
                                // holds at most that one topic anyway.
                                Glide.with(MyApplication.getAppContext())
                                        .load(model.getTopicTalkList().get(0).getThumb())
                                        .placeholder(R.color.bg_no_photo)
                                        .into(headImageView);
                                titleView.setText(model.getTopicTalkList().get(0).getTalkTitle());
                                // The participant count is joined to a localized string resource
                                // to form the description line.
                                descriptionView.setText(model.getTopicTalkList().get(0).getRCount()+MyApplication.getAppContext().getString(R.string.wjzzzcy));
                                myLayout.setVisibility(View.VISIBLE);
                                // The topic id stored here is what the myLayout click listener
                                // passes on as "pid" to the details screen.
                                myLayout.setTag(model.getTopicTalkList().get(0).getId());
                                myMoreView.setVisibility(View.VISIBLE);
                                hasMyHuatiLayout.setVisibility(View.VISIBLE);
                                noMyHuatiLayout.setVisibility(View.GONE);
                            }else{
                                hasMyHuatiLayout.setVisibility(View.GONE);
                                myMoreView.setVisibility(View.GONE);
                                noMyHuatiLayout.setVisibility(View.VISIBLE);
                            }
                        }else{
                            myMoreView.setVisibility(View.GONE);
                            hasMyHuatiLayout.setVisibility(View.GONE);
                            noMyHuatiLayout.setVisibility(View.VISIBLE);
                        }
                    }
                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                        myMoreView.setVisibility(View.GONE);
                        hasMyHuatiLayout.setVisibility(View.GONE);
                        noMyHuatiLayout.setVisibility(View.VISIBLE);
                    }
                });
    }

    /**
     * Fills the three daily-message text views. There is no error override, so a failed request
     * leaves whatever text they already show.
     */
    public void findTalkTopicDailyAction(String userId){
        OkGo.get(Urls.findTalkTopicDailyAction)
                .tag(this)
                .params("userId",userId)
                .cacheKey(Constant.findTalkTopicDailyAction)
                .cacheMode(CacheMode.DEFAULT)
                .execute(new AbstractJsonCallback<Model_HT_SLOGON>(Model_HT_SLOGON.class,1){
                    @Override
                    public void onSuccess(Model_HT_SLOGON model, Call call, Response response) {
                        if(model!=null){
                            slogonContentView.setText(model.getTopicTalkDaily().getContent());
                            slogonContent2View.setText(model.getTopicTalkDaily().getNoticeSign());
                            // Week and day are joined with four spaces into one line.
                            slogonTimeView.setText(model.getTopicTalkDaily().getWeek()+"    "+model.getTopicTalkDaily().getToday());
                        }
                    }
                });

    }

    /**
     * Puts the notice text into the header; a failed request leaves the view unchanged.
     */
    public void findTalkTopicNoticeAction(String userId){
        OkGo.get(Urls.findTalkTopicNoticeAction)
                .tag(this)
                .params("userId",userId)
                .cacheKey(Constant.findTalkTopicNoticeAction)
                .cacheMode(CacheMode.DEFAULT)
                .execute(new AbstractJsonCallback<Model_HT_NOTICE>(Model_HT_NOTICE.class,1){
                    @Override
                    public void onSuccess(Model_HT_NOTICE model, Call call, Response response) {
                        if(model!=null){
                            noticeContentView.setText(model.getTopicTalkNotice().getContent());
                        }
                    }
                });

    }

    /**
     * Loads one page of 20 topics of type "all" into the adapter. With refresh true it restarts at
     * page 1 and re-enables load-more before the request, since an earlier empty page may have
     * disabled it.
     */
    public void findTalkTopicsAction(final boolean refresh){
        if(refresh){
            recyclerView.enableLoadMore();
            pageIndex=1;
        }
        OkGo.get(Urls.findTalkTopicAction)
                .tag(this)
                .params("userId",userId)
                .params("cpage",pageIndex)
                .params("pageSize",20)
                .params("type","all")
                .cacheKey(Constant.findTalkTopicAction)
                .cacheMode(CacheMode.DEFAULT)
                .execute(new AbstractJsonCallback<Model_HT_NEW>(Model_HT_NEW.class,1){
                    @Override
                    public void onSuccess(Model_HT_NEW model, Call call, Response response) {
                        if(model!=null&&model.getTopicTalkList()!=null&&model.getTopicTalkList().size()>0){
                            if(refresh){
                                // Old rows are cleared only once a non-empty first page has
                                // arrived, so a refresh that returns nothing keeps the current
                                // list on screen.
                                adapter.clear();
                            }
                            for(Model_HT_NEW.TopicTalkListBean talkListBean:model.getTopicTalkList()){
                                adapter.add(talkListBean);
                            }
                            // For example, a refresh that returns 20 items leaves pageIndex at 2
                            // for the next load-more.
                            pageIndex++;
                            // Both indicators are ended because this callback serves
                            // pull-to-refresh and load-more alike.
                            recyclerView.refreshComplete();
                            recyclerView.loadMoreComplete();
                            adapter.notifyDataSetChanged();
                        }else{
                            recyclerView.refreshComplete();
                            recyclerView.loadMoreComplete();
                            // An empty page ends paging until the next refresh calls
                            // enableLoadMore again.
                            recyclerView.disableLoadMore();
                            recyclerView.hideFooterView();
                            if(adapter.getItemCount()<=0){
                                adapter.clear();
                            }
                        }
                    }
                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        // A failure ends both spinners and stops paging in the same way as an
                        // empty page.
                        super.onError(call, response, e);
                        recyclerView.refreshComplete();
                        recyclerView.loadMoreComplete();
                        recyclerView.disableLoadMore();
                        recyclerView.hideFooterView();
                        if(adapter.getItemCount()<=0){
                            adapter.clear();
                        }
                    }
                });

    }

    @Override
    public void initData() {
        userId = AppSharedPreferences.getInstance(mMainActivity).get(Constant.YDID);
        findTalkTopicDailyAction(userId);
        findTalkTopicNoticeAction(userId);
        // The singular call fills the header's own-topic section, while the plural call loads the
        // first page of the list.
        findTalkTopicAction(userId);
        findTalkTopicsAction(true);
    }

    @Override
    public void initEvent() {
        publishView.setOnClickListener(new AbstractOnClickAvoidForceListener() {
            @Override
            public void onClickAvoidForce(View v) {
                startActivity(new Intent(mMainActivity, FabuHuatiActivity.class));
            }
        });
        myLayout.setOnClickListener(new AbstractOnClickAvoidForceListener() {
            @Override
            public void onClickAvoidForce(View v) {
                String id = (String)myLayout.getTag();
                if(!TextUtils.isEmpty(id)){
                    Intent intent = new Intent(mMainActivity, HuatiDetailsActivity.class);
                    intent.putExtra("pid",id);
                    intent.putExtra("type","topicTalk");
                    startActivity(intent);
                }
            }
        });

        myMoreView.setOnClickListener(new AbstractOnClickAvoidForceListener() {
            @Override
            public void onClickAvoidForce(View v) {
                Intent intent = new Intent(mMainActivity, MyHuatiActivity.class);
                startActivity(intent);
            }
        });

        // Starts the list's refresh animation 500 ms later, after the list has been laid out.
        recyclerView.postDelayed(new Runnable() {
            @Override
            public void run() {
                recyclerView.autoRefresh();
            }
        },500);
        adapter.setOnMyRecyclerItemClickListener(new OnMyRecyclerItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // getItem may return null for this position; a toast is shown then and nothing
                // opens.
                Model_HT_NEW.TopicTalkListBean item = (Model_HT_NEW.TopicTalkListBean) adapter.getItem(position);
                if(item==null){
                    Toast.makeText(mMainActivity,getString(R.string.sjyc),Toast.LENGTH_SHORT).show();
                    return;
                }
                String pid = item.getId();
                Intent intent = new Intent(mMainActivity, HuatiDetailsActivity.class);
                intent.putExtra("pid",pid);
                intent.putExtra("type","topicTalk");
                startActivity(intent);
            }
        });

        // Paging stops at 300 adapter items. For example, at 280 the loading footer shows and page
        // fetching goes on, while at 300 the no-more-data footer shows and no request is sent.
        recyclerView.setRecyclerViewListener(new RefreshRecyclerViewListener() {
            @Override
            public void onLoadMore(int itemCount, int maxLastVisiblePosition) {
                // The footer change is posted so it runs after the list finishes its current
                // layout pass.
                recyclerView.post(new Runnable() {
                    @Override
                    public void run() {
                        if(adapter.getItemCount()<300){
                            adapter.showLoadMoreView();
                        }else{
                            adapter.showNoMoreDataView();
                        }
                    }
                });
                // The request is delayed 200 ms and checks the 300 limit again at that time.
                recyclerView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if(adapter.getItemCount()<300){
                            findTalkTopicsAction(false);
                        }
                    }
                },200);
                }

            @Override
            public void onRefresh() {
                // Runs the same four requests as initData after one second, reusing the userId
                // read there.
                recyclerView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        findTalkTopicDailyAction(userId);
                        findTalkTopicNoticeAction(userId);
                        findTalkTopicAction(userId);
                        findTalkTopicsAction(true);
                    }
                },1000);
            }
        });
    }


    @Override
    public View initView(LayoutInflater inflater) {
        // Builds the list before the header, because initHeaderView asks the adapter whether a
        // header already exists.
        View view = inflater.inflate(R.layout.fragment_yuedu_huati, null);
        recyclerView = view.findViewById(R.id.new_recyclerView);
        LinearLayoutManager manager = new LinearLayoutManager(mMainActivity);
        recyclerView.setLayoutManager(manager);
        View emptyView = getActivity().getLayoutInflater().inflate(R.layout.emptyview,null);
        recyclerView.setEmptyView(emptyView);
        adapter = new Yuedu_NewHuaTi_Adapter(new ArrayList<Model_HT_NEW.TopicTalkListBean>());
        recyclerView.setAdapter(adapter);
        // Sets the layout used for the footer shown while more items load.
        adapter.setLoadMoreFooterView(new BaseLoadMoreFooterView(mMainActivity) {
            @Override
            public int getLoadMoreLayoutResource() {
                return R.layout.global_list_load_more;
            }
        });
        // The floating button opens the same publishing screen as the header's publish link.
        fabButton=view.findViewById(R.id.fab);
        fabButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(mMainActivity, FabuHuatiActivity.class));
            }
        });
        initHeaderView();
        // Set just before lazyLoad so that the first visible call performs the initial load.
        initPending = true;
        lazyLoad();

        return view;
    }


    FloatingActionButton fabButton;
    /**
     * Handled on the main thread. Because the subscription is sticky, it can fire during
     * instance() before any view exists; the null check skips that case. Otherwise it reloads the
     * own-topic section and refreshes the list 500 ms later.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onEventHuatiSendFinish(Event_HuatiSendFinish huatiSendFinish){
        if(recyclerView==null){
            return;
        }
        findTalkTopicAction(userId);
        recyclerView.postDelayed(new Runnable() {
            @Override
            public void run() {
                recyclerView.autoRefresh();
            }
        },500);
    }

    /**
     * Reloads only the header's own-topic section; the list itself is not refreshed.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onEventHuatiDelFinish(Event_HuatiDelFinish huatiDelFinish){
        findTalkTopicAction(userId);
    }






    /**
     * Sticky main-thread subscription whose body is empty, so receiving the event changes no
     * state.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onYDLoginSuccessEvent(Event_YDLoginSuccess loginSuccess) {
    }
}
