/*
 * Builds a reading home screen: a news list whose header holds an auto-turning banner, a
 * recommended talk card, a recommended special-topic card and a four-column grid of channel
 * buttons. initView creates the list and the header, then lazyLoad runs initData and initEvent
 * once the fragment is both prepared and visible. Startup, pull-to-refresh and the sticky login
 * event each fire the banner, topic, talk and channel requests for the current user id. The
 * channel reply picks channelId, and a changed channel or a tapped channel button posts
 * Event_ZXTagFinish, whose handler reloads page 1 of that channel's news. Scrolling to the end
 * appends further pages counted by pageIndex.
 */
package cn.com.obretec.xiaobilin.modules.yuedu.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.com.obretec.xiaobilin.MyApplication;
import cn.com.obretec.xiaobilin.R;
import cn.com.obretec.xiaobilin.adapters.Yuedu_ZXList_Adapter;
import cn.com.obretec.xiaobilin.base.SystemConfigService;
import cn.com.obretec.xiaobilin.callBacks.AbstractJsonCallback;
import cn.com.obretec.xiaobilin.events.Event_YDLoginSuccess;
import cn.com.obretec.xiaobilin.events.Event_ZXTagFinish;
import cn.com.obretec.xiaobilin.listeners.AbstractOnClickAvoidForceListener;
import cn.com.obretec.xiaobilin.listeners.OnMyRecyclerItemClickListener;
import cn.com.obretec.xiaobilin.listeners.OnSomeViewClickListener;
import cn.com.obretec.xiaobilin.modules.yuedu.model.Model_YDAD;
import cn.com.obretec.xiaobilin.modules.yuedu.model.Model_YDHT;
import cn.com.obretec.xiaobilin.modules.yuedu.model.Model_YDTAG;
import cn.com.obretec.xiaobilin.modules.yuedu.model.Model_YDZT;
import cn.com.obretec.xiaobilin.modules.yuedu.model.Model_YDZX;
import cn.com.obretec.xiaobilin.utils.AppSharedPreferences;
import cn.com.obretec.xiaobilin.utils.Constant;
import cn.com.obretec.xiaobilin.utils.DensityUtil;
import cn.com.obretec.xiaobilin.utils.Urls;
import cn.com.obretec.xiaobilin.views.SpacessItemDecoration;
import cn.com.obretec.xiaobilin.views.YDNetworkImageHolderView;

import com.bigkoo.convenientbanner.ConvenientBanner;
import com.bigkoo.convenientbanner.holder.CBViewHolderCreator;
import com.bigkoo.convenientbanner.listener.OnItemClickListener;
import com.blankj.utilcode.util.ScreenUtils;
import com.bumptech.glide.Glide;
import com.github.zalbevik.recyclerviewutils.WrapperRecyclerView;
import com.github.zalbevik.recyclerviewutils.common.BaseLoadMoreFooterView;
import com.github.zalbevik.recyclerviewutils.listener.RefreshRecyclerViewListener;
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

/**
 *  悦读的首页
 */
public class HomeFragment extends BaseYueduFragment {

    /**
     * Parent set by instance() and used to switch its pages. Because the field is static, the last
     * instance() call decides the parent for every HomeFragment.
     */
    private static YueduFragment mFragment;
    private ConvenientBanner mBanner;
    private LinearLayout mLayout_talk;      // 话题  布局
    private LinearLayout mLayout_talk_title;// 话题标题  布局
    private ImageView mTalk_img;        // 话题图片
    private TextView mTalk_title;       // 话题标题
    private TextView mTalk_descriotion; // 话题描述
    private LinearLayout mLayout_topic;      // 专题  布局
    private LinearLayout mLayout_topic_title;// 专题标题  布局
    private ImageView mTopic_img;        // 专题图片
    private TextView mTopic_title;       // 专题标题
    private TextView mTopic_descriotion; // 专题描述
    private TextView mHome_fasheng_tv;
    private RecyclerView mRv_tag;

    private View mHeaderView;
    private LinearLayout  mLayout_topic_content;
    private GridAdapter mAdapter_tag;
    private WrapperRecyclerView mRecycleView_news;
    private Yuedu_ZXList_Adapter mAdapter_news;

    /**
     * Set to true once initView has built the views. lazyLoad clears it after its first full run,
     * so initData and initEvent run once per view creation.
     */
    private boolean isPrepared;

    //Banner 数据
    private ArrayList<Model_YDAD.NewsListBean> mItems = new ArrayList<>();

    /**
     * Null until bindChannels picks a channel or a channel button is tapped. Every news request
     * sends the current value.
     */
    private String channelId;//热点新闻频道ID
    private String userId;//用户ID;
    /**
     * Next news page to request. A refresh resets it to 1, and it advances only after a non-empty
     * page arrives.
     */
    private int pageIndex = 1;//新闻分页

    /**
     * Registers the new fragment with EventBus straight away, so events, including the sticky
     * login event, reach it from creation on. initData registers only if this has not already
     * happened.
     */
    public static HomeFragment instance(YueduFragment fragment) {
        mFragment = fragment;
        HomeFragment cp = new HomeFragment();
        EventBus.getDefault().register(cp);
        return cp;
    }

    private void initHeaderView() {
        // The header-count guard means the header is inflated and added only once, however often
        // this runs.
        if (this.mAdapter_news.getHeaderSize() <= 0) {
            this.mHeaderView = LayoutInflater.from(getActivity()).inflate(R.layout.yuedu_home_header, null);
            this.mBanner = this.mHeaderView.findViewById(R.id.mConvenientBanner);
            // The banner is 66% of the app screen width, cast down. For example, a 1080 px width
            // gives 712.8, which becomes 712.
            this.mBanner.getLayoutParams().height = (int) (ScreenUtils.getAppScreenWidth() * 0.66);
            // The banner pages are backed by mItems itself. loadAdDatas refills that same list and
            // notifies the banner, so the field must keep pointing at this list instance.
            this.mBanner.setPages(new CBViewHolderCreator<YDNetworkImageHolderView>() {
                @Override
                public YDNetworkImageHolderView createHolder() {
                    return new YDNetworkImageHolderView();
                }
            }, mItems).setPageIndicator(new int[]{R.mipmap.ic_page_indicator, R.mipmap.ic_page_indicator_focused});
            // Pages turn every 3000 ms. onPause, onResume and loadAdDatas stop and restart turning
            // with the same interval.
            this.mBanner.startTurning(3000);


            // 话题，专题 布局
            this.mLayout_talk = this.mHeaderView.findViewById(R.id.yd_ht_ll);
            this.mLayout_topic_content = this.mHeaderView.findViewById(R.id.yd_ht_content_ll);
            this.mLayout_talk_title = this.mHeaderView.findViewById(R.id.yd_ht_title_ll);
            this.mTalk_img = this.mHeaderView.findViewById(R.id.yd_ht_head_iv);
            this.mTalk_title = this.mHeaderView.findViewById(R.id.yd_ht_title_tv);
            this.mTalk_descriotion = this.mHeaderView.findViewById(R.id.yd_ht_descrition_tv);

            this.mLayout_topic = this.mHeaderView.findViewById(R.id.yd_zt_ll);
            this.mLayout_topic_title = this.mHeaderView.findViewById(R.id.yd_zt_title_ll);
            this.mTopic_img = this.mHeaderView.findViewById(R.id.yd_zt_ad_iv);
            this.mTopic_title = this.mHeaderView.findViewById(R.id.yd_zt_title_tv);
            this.mTopic_descriotion = this.mHeaderView.findViewById(R.id.yd_zt_descrition_tv);
            this.mHome_fasheng_tv = this.mHeaderView.findViewById(R.id.yuedu_home_fasheng_tv);
            // 话题，专题 布局

            mRv_tag = this.mHeaderView.findViewById(R.id.yd_zx_tag_rv);
            // Uses a gap of 1 dp between channel buttons, converted to pixels for the current
            // screen density.
            mRv_tag.addItemDecoration(new SpacessItemDecoration(DensityUtil.dip2px(mMainActivity, 1)));
            // Lays out the channel buttons four to a row, scrolling vertically.
            GridLayoutManager gridLayoutManager = new GridLayoutManager(mMainActivity, 4, GridLayoutManager.VERTICAL, false);
            mRv_tag.setLayoutManager(gridLayoutManager);
            // The channel adapter starts empty. bindChannels replaces its whole list when the
            // channel reply arrives.
            this.mAdapter_tag = new GridAdapter(mMainActivity, new ArrayList<>());
            mRv_tag.setAdapter(this.mAdapter_tag);
            this.mAdapter_news.addHeaderView(this.mHeaderView, false);

            // && binds tighter than ||, so each role is paired only with its own comment flag. The
            // talk card is hidden for a student when student comments are off, or for a parent
            // when parent comments are off. Every other role sees it.
            if (TextUtils.equals(mLogin_object.getRole(), "student") && !SystemConfigService.getStudentCommentAllow()
                    || TextUtils.equals(mLogin_object.getRole(), "parent") && !SystemConfigService.getParentCommentAllow()) {
                this.mLayout_talk.setVisibility(View.GONE);
            } else {
                this.mLayout_talk.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Only the first talk in the reply is shown. Its id is stored as the tag of
     * mLayout_topic_content, and both talk click handlers in initEvent read that tag to open the
     * talk details.
     */
    private void bindTalkTopic(final Model_YDHT data) {
        if (data.getTopicTalk() != null && data.getTopicTalk().size() >= 1) {
            this.mLayout_topic_content.setTag(data.getTopicTalk().get(0).getId());
            // An isIMG value of 0 hides the image view. Any other value loads the thumbnail, with
            // a color placeholder while it loads.
            if (data.getTopicTalk().get(0).getIsIMG() == 0) {
                this.mTalk_img.setVisibility(View.GONE);
            } else {
                this.mTalk_img.setVisibility(View.VISIBLE);
                Glide.with(MyApplication.getAppContext())
                        .load(data.getTopicTalk().get(0).getThumb())
                        .placeholder(R.color.bg_no_photo)
                        .into(this.mTalk_img);
            }
            this.mTalk_title.setText(data.getTopicTalk().get(0).getTalkTitle());
            // Shows the comment label, four spaces, then the reply count.
            this.mTalk_descriotion.setText(getString(R.string.pinlun) + "    " + data.getTopicTalk().get(0).getRCount());

            // Re-applies the same role rule as initHeaderView, so a non-empty reply cannot show
            // the card for a role that has comments disabled.
            if (TextUtils.equals(mLogin_object.getRole(), "student") && !SystemConfigService.getStudentCommentAllow()
                    || TextUtils.equals(mLogin_object.getRole(), "parent") && !SystemConfigService.getParentCommentAllow()) {
                this.mLayout_talk.setVisibility(View.GONE);
            } else {
                this.mLayout_talk.setVisibility(View.VISIBLE);
            }
        } else {
            // A missing or empty talk list hides the whole talk section.
            this.mLayout_talk.setVisibility(View.GONE);
        }
    }

    /**
     * Shows only the first special topic: its thumbnail, title, and a line of read and comment
     * counts. An empty or missing list hides the topic section.
     */
    private void bindTopicList(final Model_YDZT data) {
        if (data.getTopicList() != null && data.getTopicList().size() >= 1) {
            Glide.with(MyApplication.getAppContext())
                    .load(data.getTopicList().get(0).getThumb())
                    .placeholder(R.color.bg_no_photo)
                    .into(this.mTopic_img);
            this.mTopic_title.setText(data.getTopicList().get(0).getTitle());
            // Builds the read label, the read count, the comment label and the comment count, each
            // separated by four spaces.
            this.mTopic_descriotion.setText(getString(R.string.read) + "    "
                    + data.getTopicList().get(0).getRCount() + "    "
                    + getString(R.string.pinlun) + "    "
                    + data.getTopicList().get(0).getCCount());

            // The listener captures the reply passed in here. Tapping the image opens the topic
            // details with that first topic's thumbnail URL and id.
            this.mTopic_img.setOnClickListener(new AbstractOnClickAvoidForceListener() {
                @Override
                public void onClickAvoidForce(View view) {
                    Intent intent = new Intent(mMainActivity, ZhuantiDetailsActivity.class);
                    intent.putExtra("imageUrl", data.getTopicList().get(0).getThumb());
                    intent.putExtra("pid", data.getTopicList().get(0).getId());
                    startActivity(intent);
                }
            });
        } else {
            this.mLayout_topic.setVisibility(View.GONE);
        }
    }

    private void bindChannels(final Model_YDTAG data) {
        // The current channel stays selected when it is still listed, otherwise the first one
        // becomes channelId; only a changed channel posts Event_ZXTagFinish to reload page 1.
        if (data != null && data.getChannelList() != null && data.getChannelList().size() > 0) {
            this.mAdapter_tag.setDatas(data.getChannelList());
            // Defaults to index 0, so the first channel is chosen when channelId is null or no
            // longer listed. Example: channelId "7" with listed ids ["3","7"] gives selected 1 and
            // changed false, so no event is posted. A null channelId gives selected 0 and changed
            // true.
            int selected = 0;
            for (int i = 0; i < data.getChannelList().size(); i++) {
                if (channelId != null && TextUtils.equals(channelId, data.getChannelList().get(i).getId())) {
                    selected = i;
                    break;
                }
            }
            // Computed before channelId is overwritten, since the comparison needs the old value.
            boolean changed = !TextUtils.equals(channelId, mAdapter_tag.getDatas().get(selected).getId());
            // setDatas has only requested a redraw, so this status is in place when the buttons
            // are bound.
            this.mAdapter_tag.getDatas().get(selected).setStatus("1");
            //设置ChannelId之值
            channelId = mAdapter_tag.getDatas().get(selected).getId();
            if (changed) {
                //刷新当前频道之新闻
                EventBus.getDefault().post(new Event_ZXTagFinish());
            }
        }
    }



    /**
     * Shows one button per channel. A status of "1" marks the highlighted channel. lastPosition
     * remembers where that highlight was last bound, so the click handler in initEvent can clear
     * it before highlighting another button.
     */
    public class GridAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private List<Model_YDTAG.ChannelListBean> datas;
        private Context context;
        private OnSomeViewClickListener clickListener;
        /**
         * -1 means no highlighted row has been bound yet. In that case the click handler has
         * nothing to clear.
         */
        private int lastPosition = -1;

        public GridAdapter(Context context, List<Model_YDTAG.ChannelListBean> datas) {
            this.context = context;
            this.datas = datas;
        }

        @Override
        public int getItemCount() {
            return datas.size();
        }

        public void setOnSomeViewClickListener(OnSomeViewClickListener listener) {
            this.clickListener = listener;
        }

        public OnSomeViewClickListener getOnSomeViewClickListener() {
            return clickListener;
        }

        public List<Model_YDTAG.ChannelListBean> getDatas() {
            return datas;
        }

        public void setDatas(List<Model_YDTAG.ChannelListBean> datas) {
            this.datas = datas;
            notifyDataSetChanged();
        }

        public int getLastPosition() {
            return lastPosition;
        }

        public void setLastPosition(int lastPosition) {
            this.lastPosition = lastPosition;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {
            ButtonViewHolder holder = (ButtonViewHolder) viewHolder;

            // A new listener is set on every bind and captures the bind-time position. It forwards
            // the click only when a clickListener has been set.
            holder.button.setOnClickListener(new AbstractOnClickAvoidForceListener() {
                @Override
                public void onClickAvoidForce(View v) {
                    if (clickListener != null) {
                        clickListener.onItemClick(v, position);
                    }
                }
            });

            // The highlighted channel gets white text on the main-color rounded background. Every
            // other channel gets gray text (153,153,153) on the gray rounded background.
            if (TextUtils.equals(datas.get(position).getStatus(), "1")) {
                // lastPosition is updated as a side effect of binding, so it tracks the
                // highlighted channel only once that row has been bound.
                lastPosition = position;
                holder.button.setText(datas.get(position).getName());
                holder.button.setTextColor(Color.WHITE);
                holder.button.setBackground(mMainActivity.getResources().getDrawable(R.drawable.round_button_maincolor_mainbg));
            } else {
                holder.button.setText(datas.get(position).getName());
                holder.button.setTextColor(Color.rgb(153, 153, 153));
                holder.button.setBackground(mMainActivity.getResources().getDrawable(R.drawable.round_button_graycolor));
            }

        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
            // Inflates with the parent for layout params but does not attach, because RecyclerView
            // attaches item views itself.
            View view = LayoutInflater.from(this.context).inflate(R.layout.recyclerview_item_yuedu_zx2, viewGroup, false);
            return new ButtonViewHolder(view);
        }

        class ButtonViewHolder extends RecyclerView.ViewHolder {
            private Button button;

            public ButtonViewHolder(View itemView) {
                super(itemView);
                this.button = (Button) itemView.findViewById(R.id.zx0_btn);
            }
        }
    }

    /**
     * 拉取频道接口
     */
    public void findChannelAction(String userId) {
        // Asks for the first page of up to 20 channels. NO_CACHE means the list always comes from
        // the network.
        GetRequest request = OkGo.get(Urls.findChannelAction);
        request.tag(this)
                .params("userId", userId)
                .params("cpage", 1)
                .params("pageSize", 20)
                .cacheKey(Constant.findChannelAction)
                .cacheMode(CacheMode.NO_CACHE);
        // A non-null reply is handed to bindChannels. onError is not overridden here.
        request.execute(new AbstractJsonCallback<Model_YDTAG>(Model_YDTAG.class, 1) {
            @Override
            public void onSuccess(Model_YDTAG result, Call call, Response response) {
                if (result != null) {
                    bindChannels(result);
                }
            }
        });
    }

    /**
     * 拉取频道下的新闻
     */
    public void findChannelNewsAction(final boolean refresh) {
        // A refresh starts again at page 1 and re-enables load-more, which an empty or failed page
        // may have disabled.
        if (refresh) {
            mRecycleView_news.enableLoadMore();
            pageIndex = 1;
        }
        // Requests 20 news items for the current channelId and pageIndex. All channels and pages
        // share one cache key.
        GetRequest request = OkGo.get(Urls.findChannelNewsAction);
        request.tag(HomeFragment.this)
                .params("userId", userId)
                .params("channelId", channelId)
                .params("cpage", pageIndex)
                .params("pageSize", 20)
                .cacheKey(Constant.findChannelNewsAction)
                .cacheMode(CacheMode.DEFAULT);

        request.execute(new AbstractJsonCallback<Model_YDZX>(Model_YDZX.class, 1) {
            @Override
            public void onSuccess(Model_YDZX result, Call call, Response response) {
                if (result != null && result.getNewsList() != null && result.getNewsList().size() > 0) {
                    // Old items are cleared only once a non-empty refresh page has arrived, so an
                    // empty or failed refresh keeps the list on screen.
                    if (refresh) {
                        mAdapter_news.clear();
                    }

                    for (int i = 0; i < result.getNewsList().size(); i++) {
                        Model_YDZX.NewsListBean news = result.getNewsList().get(i);
                        // Every news item gets category -1 before it is added to the list adapter.
                        news.setCategoryId(-1);
                        mAdapter_news.add(news);
                    }

                    // Example: after a refresh loads page 1, pageIndex becomes 2, so the next
                    // load-more asks for cpage=2.
                    pageIndex++;

                    // Both indicators are stopped because this request may come from either a
                    // refresh or a load-more.
                    mRecycleView_news.refreshComplete();
                    mRecycleView_news.loadMoreComplete();
                    mAdapter_news.notifyDataSetChanged();

                } else {
                    // An empty page ends paging. It stops both indicators, disables load-more and
                    // hides the footer until a refresh re-enables them.
                    mRecycleView_news.refreshComplete();
                    mRecycleView_news.loadMoreComplete();
                    mRecycleView_news.disableLoadMore();
                    mRecycleView_news.hideFooterView();

                    if (mAdapter_news.getItemCount() <= 0) {
                        mAdapter_news.clear();
                    }
                }
            }

            @Override
            public void onError(Call call, @Nullable Response response, @Nullable Exception e) {
                // A failed request ends paging the same way an empty page does.
                super.onError(call, response, e);
                mRecycleView_news.refreshComplete();
                mRecycleView_news.loadMoreComplete();
                mRecycleView_news.disableLoadMore();
                mRecycleView_news.hideFooterView();

                if (mAdapter_news.getItemCount() <= 0) {
                    mAdapter_news.clear();
                }
            }
        });
    }

    /**
     * 请求推荐话题之接口
     */
    public void findRecommendTalkTopicAction(String uid) {
        // Asks for the recommended talk for this user. A non-null reply is bound without checking
        // visibility.
        GetRequest request = OkGo.get(Urls.findRecommendTalkTopicAction);
        request.tag(this)
                .params("userId", uid)
                .cacheKey(Constant.findRecommendTalkTopicAction)
                .cacheMode(CacheMode.DEFAULT);
        request.execute(new AbstractJsonCallback<Model_YDHT>(Model_YDHT.class, 1) {
            @Override
            public void onSuccess(Model_YDHT response, Call call, Response response1) {
                if (response != null) {
                    bindTalkTopic(response);
                }
            }
        });
    }

    /**
     * 请求推荐专题之接口
     */
    public void findRecommendTopicAction(String uid) {
        GetRequest request = OkGo.get(Urls.findRecommendTopicAction);
        request.tag(this)
                .params("userId", uid)
                .cacheKey(Constant.findRecommendTopicAction)
                .cacheMode(CacheMode.DEFAULT);
        request.execute(new AbstractJsonCallback<Model_YDZT>(Model_YDZT.class, 1) {
            @Override
            public void onSuccess(Model_YDZT response, Call call, Response response1) {
                // Unlike the talk reply, a topic reply is bound only while the fragment is added
                // and visible. A reply that arrives while the fragment is hidden is dropped.
                if (response != null && isVisible() && isAdded()) {
                    bindTopicList(response);
                }
            }
        });
    }

    @Override
    public void initData() {
        super.initData();
        // The guard avoids a second registration, since instance() has usually registered already.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // The user id comes from shared preferences. When it is empty, nothing loads here until
        // the login event supplies one.
        userId = AppSharedPreferences.getInstance(mMainActivity).get(Constant.YDID);
        if (!TextUtils.isEmpty(userId)) {
            //请求轮转广告之接口
            loadAdDatas(userId);
            //请求推荐专题之接口
            findRecommendTopicAction(userId);
            //请求推荐话题之接口
            findRecommendTalkTopicAction(userId);
            //拉取频道接口
            findChannelAction(userId);
        }
    }

    /**
     * Wires the listeners onto the header views and both adapters. It needs the views from
     * initView and initHeaderView, which is why lazyLoad calls it only after initView.
     */
    @Override
    public void initEvent() {

        this.mBanner.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // The click position indexes mItems directly. A null entry is ignored.
                Model_YDAD.NewsListBean ad = mItems.get(position);
                if (ad == null) {
                    return;
                }

                String pid = ad.getId();

                Intent intent = new Intent(mMainActivity, ZixunDetailsActivity.class);
                intent.putExtra("pid", pid);
                intent.putExtra("type", "news");
                startActivity(intent);
            }
        });
        // Both this card and the comment button below open the talk details using the id tag set
        // by bindTalkTopic. The tag stays null until a talk has been bound.
        this.mLayout_topic_content.setOnClickListener(new AbstractOnClickAvoidForceListener() {
            @Override
            public void onClickAvoidForce(View view) {
                String id = (String) mLayout_topic_content.getTag();
                Intent intent = new Intent(mMainActivity, HuatiDetailsActivity.class);
                intent.putExtra("pid", id);
                intent.putExtra("type", "topicTalk");
                startActivity(intent);
            }
        });
        this.mHome_fasheng_tv.setOnClickListener(new AbstractOnClickAvoidForceListener() {
            @Override
            public void onClickAvoidForce(View view) {
                String id = (String) mLayout_topic_content.getTag();
                Intent intent = new Intent(mMainActivity, HuatiDetailsActivity.class);
                intent.putExtra("pid", id);
                intent.putExtra("type", "topicTalk");
                startActivity(intent);
            }
        });

        // The topic card switches the parent to page 3, and the talk title below switches it to
        // page 2. Both do nothing when no parent was given.
        this.mLayout_topic.setOnClickListener(new AbstractOnClickAvoidForceListener() {
            @Override
            public void onClickAvoidForce(View v) {
                if (mFragment != null) {
                    mFragment.setCurrentItem(3);
                }
            }
        });

        this.mLayout_talk_title.setOnClickListener(new AbstractOnClickAvoidForceListener() {
            @Override
            public void onClickAvoidForce(View v) {
                if (mFragment != null) {
                    mFragment.setCurrentItem(2);
                }
            }
        });

        this.mAdapter_tag.setOnSomeViewClickListener(new OnSomeViewClickListener() {
            @Override
            public void onItemClick(View view, int position) {

                // Clears the previous highlight, then highlights the tapped channel and redraws.
                // The event is posted even when the tapped channel is already selected, so page 1
                // is always reloaded.
                if (mAdapter_tag.getLastPosition() != -1) {
                    mAdapter_tag.getDatas().get(mAdapter_tag.getLastPosition()).setStatus("0");
                }

                mAdapter_tag.getDatas().get(position).setStatus("1");
                mAdapter_tag.notifyDataSetChanged();

                //频道id改变
                channelId = mAdapter_tag.getDatas().get(position).getId();
                //刷新当前频道之新闻
                EventBus.getDefault().post(new Event_ZXTagFinish());
            }
        });

        this.mAdapter_news.setOnMyRecyclerItemClickListener(new OnMyRecyclerItemClickListener() {
            @Override
            public void onItemClick(View itemView, int position) {
                // An item without an id shows an error toast instead of opening the details
                // screen.
                Model_YDZX.NewsListBean news = (Model_YDZX.NewsListBean) mAdapter_news.getItem(position);
                if (news == null || TextUtils.isEmpty(news.getId())) {
                    Toast.makeText(mMainActivity, getString(R.string.sjyc), Toast.LENGTH_SHORT).show();
                    return;
                }

                String pid = news.getId();

                Intent intent = new Intent(mMainActivity, ZixunDetailsActivity.class);
                intent.putExtra("pid", pid);
                intent.putExtra("type", "news");
                startActivity(intent);
            }
        });

        this.mRecycleView_news.setRecyclerViewListener(new RefreshRecyclerViewListener() {
            @Override
            public void onLoadMore(int dy, int maxItemPosition) {
                mRecycleView_news.post(new Runnable() {
                    @Override
                    public void run() {
                        // Caps the list at 15 × 20 = 300 items. Below the cap, the loading footer
                        // shows and the next page is requested after 200 ms. At or above it, the
                        // no-more view shows and nothing is requested.
                        if (mAdapter_news.getItemCount() < 15 * 20) {
                            mAdapter_news.showLoadMoreView();
                        } else {
                            mAdapter_news.showNoMoreDataView();
                        }
                    }
                });

                mRecycleView_news.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (mAdapter_news.getItemCount() < 15 * 20) {
                            findChannelNewsAction(false);
                        }
                    }
                }, 200L);
            }

            @Override
            public void onRefresh() {
                // After 1000 ms, reloads the header data (only when userId is set) and page 1 of
                // the current channel. If the channel reply later changes channelId, it posts
                // another reload.
                mRecycleView_news.postDelayed(new Runnable() {
                    @Override
                    public void run() {

                        if (!TextUtils.isEmpty(userId)) {
                            //请求轮转广告之接口
                            loadAdDatas(userId);
                            //请求推荐专题之接口
                            findRecommendTopicAction(userId);
                            //请求推荐话题之接口
                            findRecommendTalkTopicAction(userId);
                            //拉取频道接口
                            findChannelAction(userId);
                        }
                        //拉取频道下的新闻
                        findChannelNewsAction(true);
                    }
                }, 1000L);

            }
        });

    }

    @Override
    public View initView(LayoutInflater inflater) {
        View view = inflater.inflate(R.layout.fragment_yuedu_home, null);

        mRecycleView_news = view.findViewById(R.id.recyclerView);
        LinearLayoutManager layoutManager = new LinearLayoutManager(mMainActivity, LinearLayoutManager.VERTICAL, false);
        mRecycleView_news.setLayoutManager(layoutManager);
        // The inflated empty layout is set as the news list's empty view.
        View emptyView = getActivity().getLayoutInflater().inflate(R.layout.emptyview, null);
        mRecycleView_news.setEmptyView(emptyView);
        this.mAdapter_news = new Yuedu_ZXList_Adapter(new ArrayList<>());
        mRecycleView_news.setAdapter(this.mAdapter_news);
        this.mAdapter_news.setLoadMoreFooterView(new BaseLoadMoreFooterView(mMainActivity) {
            @Override
            public int getLoadMoreLayoutResource() {
                return R.layout.global_list_load_more;
            }
        });
        // Runs after the news adapter exists, because initHeaderView reads that adapter's header
        // count and adds the header to it.
        initHeaderView();
        isPrepared = true;
        // If the fragment is already visible, loading starts at once. Otherwise it waits for a
        // later lazyLoad call with isVisible true.
        lazyLoad();
        return view;
    }

    @Override
    protected void lazyLoad() {
        // Runs only when the views are built and the fragment is visible. Either missing condition
        // makes the call a no-op.
        if (!isPrepared || !isVisible) {
            return;
        }

        initData();
        initEvent();
        // Clearing the flag stops later visibility changes from re-running initData and initEvent,
        // which would fire the requests and set the listeners again.
        isPrepared = false;
    }

    /*轮转广告之请求*/
    public void loadAdDatas(String uid) {
        // Turning stops while the banner reloads. It restarts only when the reply has items, so an
        // empty or failed reply leaves the banner still until onResume.
        if (this.mBanner != null && this.mBanner.isTurning()) {
            this.mBanner.stopTurning();
        }

        // The user id is put into the URL with String.format rather than passed through params().
        String urlFormat = Urls.findCarouselNewsAction + "userId=%s";
        GetRequest request = OkGo.get(String.format(urlFormat, uid));
        request.tag(this)
                .cacheKey(Constant.findCarouselNewsAction)
                .cacheMode(CacheMode.DEFAULT);

        request.execute(new AbstractJsonCallback<Model_YDAD>(Model_YDAD.class, 1) {
            @Override
            public void onSuccess(Model_YDAD result, Call call, Response response) {
                if (mBanner != null && result != null && result.getNewsList() != null && result.getNewsList().size() > 0) {
                    // Clears the pages and notifies the banner, then refills mItems and notifies
                    // again so the banner shows the new list.
                    mItems.clear();
                    mBanner.notifyDataSetChanged();

                    for (int i = 0; i < result.getNewsList().size(); i++) {
                        mItems.add(result.getNewsList().get(i));
                    }
                    mBanner.notifyDataSetChanged();
                    if (!mBanner.isTurning()) {
                        mBanner.startTurning(3000);
                    }
                }
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters in onDestroy, matching the registration made in instance() or initData.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Banner turning follows the fragment's pause and resume, using the same 3000 ms interval
        // when it restarts.
        mBanner.stopTurning();
    }

    @Override
    public void onResume() {
        super.onResume();
        mBanner.startTurning(3000);
    }

    /**
     * 此处为登录成功事件的方法
     * sticky此属性针对的发布-订阅系统
     *
     * @param event 登录成功的事件
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onYDLoginSuccessEvent(Event_YDLoginSuccess event) {
        // Because the subscription is sticky, the last login event is delivered on registration. A
        // login with a client user reloads the four header requests for that uid. News reloads
        // only when the channel reply changes channelId.
        if (event.getObj().getClientUser() != null) {
            userId = event.getObj().getClientUser().getUid();
            //请求轮转广告之接口
            loadAdDatas(userId);
            //请求推荐专题之接口
            findRecommendTopicAction(userId);
            //请求推荐话题之接口
            findRecommendTalkTopicAction(userId);
            //拉取频道接口
            findChannelAction(userId);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onZxTagFinishEvent(Event_ZXTagFinish event) {
        // Every tag event reloads page 1 of the current channel and replaces the list.
        findChannelNewsAction(true);
    }
}
