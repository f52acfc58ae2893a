/*
 * Builds a home feed screen: a vertical news list whose header rows hold an auto-rotating ad
 * banner, an optional sideways-scrolling hot-activities card, and a news title bar. initView
 * inflates the views, creates the headers and adapters, then calls lazyLoad, which starts three
 * network loads and, once the fragment is visible, attaches the click, refresh and paging
 * listeners. In each round loadAdInfo must run first, because it parses the stored login JSON into
 * mLogin_object, and the activity and news requests read its namespace and user id. The two header
 * flags and pageStart are state shared by the asynchronous callbacks, and the banner draws from
 * adList, which the ad callback refills in place.
 */
package cn.com.obretec.xiaobilin.fragments.firstFragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import androidx.annotation.Nullable;
import com.google.android.material.appbar.AppBarLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import android.text.TextUtils;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.obretec.xiaobilin.R;
import cn.com.obretec.xiaobilin.activitys.X5WebView_Activity;
import cn.com.obretec.xiaobilin.activitys.localActivitys.LocalMainActivity;
import cn.com.obretec.xiaobilin.activitys.localActivitys.LocalMainDetailActivity;
import cn.com.obretec.xiaobilin.activitys.yueduActivitys.Yuedu_Content_Activity;
import cn.com.obretec.xiaobilin.activitys.yueduActivitys.Yuedu_SecondNews_Activity;
import cn.com.obretec.xiaobilin.adapters.Yuedu_LocalAcitivity_Adapter;
import cn.com.obretec.xiaobilin.adapters.Yuedu_ReDian_Adapter;
import cn.com.obretec.xiaobilin.callBacks.JsonCallback;
import cn.com.obretec.xiaobilin.fragments.BaseFragment;
import cn.com.obretec.xiaobilin.interfaces.OnMyRecyclerItemClickListener;
import cn.com.obretec.xiaobilin.models.AdInfo_Object;
import cn.com.obretec.xiaobilin.models.Objcet_LocalActivity_Hot;
import cn.com.obretec.xiaobilin.models.Object_Login;
import cn.com.obretec.xiaobilin.models.Object_New;
import cn.com.obretec.xiaobilin.models.t_AdInfo_Object;
import cn.com.obretec.xiaobilin.utils.AppSharedPreferences;
import cn.com.obretec.xiaobilin.utils.DensityUtil;
import cn.com.obretec.xiaobilin.utils.Urls;
import cn.com.obretec.xiaobilin.views.MyLinearLayoutManager;
import cn.com.obretec.xiaobilin.views.NetworkImageHolderView;
import cn.com.obretec.xiaobilin.views.myWrapperRecyclerView;

import com.bigkoo.convenientbanner.ConvenientBanner;
import com.bigkoo.convenientbanner.holder.CBViewHolderCreator;
import com.bigkoo.convenientbanner.listener.OnItemClickListener;
import com.github.zalbevik.recyclerviewutils.WrapperRecyclerView;
import com.github.zalbevik.recyclerviewutils.common.BaseLoadMoreFooterView;
import com.github.zalbevik.recyclerviewutils.listener.RefreshRecyclerViewListener;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.request.GetRequest;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

public class FirstFragment extends BaseFragment {
    private CoordinatorLayout coordinatorLayout;
    private WrapperRecyclerView newsRecyclerView;
    private myWrapperRecyclerView activityRecyclerView;
    /**
     * Offset of the next news request, counted in items rather than pages. Each item received adds
     * one, and a refresh resets it to 0, so after two full pages of 10 it is 20, which is sent as
     * pageStart for the third request.
     */
    private int pageStart = 0;
    private ConvenientBanner adBanner;
    private final static int VERTICAL_ORIENTATION = 1;
    private final static int HORIZONTAL_ORIENTATION = 2;
    private Button newsMoreButton;
    private Button activityMoreButton;
    private Yuedu_ReDian_Adapter newsAdapter;
    private Yuedu_LocalAcitivity_Adapter activityAdapter;
    private View activityTitleView;
    private View newsTitleView;
    private View activityCardView;

    /**
     * Cap on the news adapter's item count. onLoadMore requests further pages only while the count
     * is below 300, and shows the no-more-data footer at 300 or above.
     */
    private final int maxItemCount = 300;
    /**
     * True when only the news title header follows the banner. Each place that sets it true also
     * leaves activityHeadersAdded false, and the reverse holds too, so at most one of the two
     * header layouts is in the adapter.
     */
    private boolean emptyHeaderAdded;

    /**
     * True when the activity title, activity card and news title have been added as headers below
     * the banner, in that order.
     */
    private boolean activityHeadersAdded;

    public FirstFragment() {
    }

    public static FirstFragment instance() {
        FirstFragment view = new FirstFragment();
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    //广告图片集合
    private ArrayList<AdInfo_Object> adList = new ArrayList<>();


    /**
     * This runs the three loads whenever the fragment is attached, unless a view was just built
     * and the fragment is visible; then initData runs the three loads instead and the listeners are
     * wired once. Clearing pendingLoad makes sure that second block runs only once per initView.
     */
    @Override
    protected void lazyLoad() {
        // If a view was just built but is not yet visible, the loads run here and pendingLoad
        // stays true. The listeners are then attached on a later call, once isVisible is true.
        if (isAdded() && !(pendingLoad && isVisible)) {
            loadAdInfo();
            loadNewsList(true);
            loadHotActivities();
        }
        if (pendingLoad && isVisible) {
            initData();
            initEvent();
            pendingLoad = false;
        }
    }

    /**
     * Set by initView and cleared by lazyLoad once initData and initEvent have run, so the
     * listeners are attached only once per inflated view.
     */
    private boolean pendingLoad;

    @Override
    public View initView() {
        View view = View.inflate(mMainActivity, R.layout.fragment_first, null);
        coordinatorLayout = (CoordinatorLayout) view.findViewById(R.id.coordinatorLayout);
        initTitle(view);
        //列表控件实例化
        newsRecyclerView = (WrapperRecyclerView) view.findViewById(R.id.recycler_view);
        MyLinearLayoutManager layoutManager = new MyLinearLayoutManager(mMainActivity, VERTICAL_ORIENTATION, false);
        newsRecyclerView.setLayoutManager(layoutManager);
        newsRecyclerView.disableRefresh();
        View emptyView = mMainActivity.getLayoutInflater().inflate(R.layout.emptyview, null);
        newsRecyclerView.setEmptyView(emptyView);
        //适配器
        newsAdapter = new Yuedu_ReDian_Adapter(new ArrayList<Object_New>(), mMainActivity);
        newsAdapter.clear();
        // Supplies the footer layout that the news list uses for its load-more and no-more-data
        // states.
        newsAdapter.setLoadMoreFooterView(new BaseLoadMoreFooterView(mMainActivity) {
            @Override
            public int getLoadMoreLayoutResource() {
                return R.layout.global_list_load_more;
            }
        });
        //初始化Header
        initHeaderCards();
        //设置适配器
        newsRecyclerView.setAdapter(newsAdapter);
        //初始化数据
        pendingLoad = true;
        // pendingLoad is set just before this call, so lazyLoad takes its first-build path. Every
        // view and adapter that the loaders null-check already exists at this point.
        this.lazyLoad();
        return view;
    }

    /**
     * Builds the header rows. Only the banner card is added to the news adapter here. The activity
     * title, activity card and news title are just created, and the hot-activities callback adds
     * them later depending on whether any activities exist.
     */
    private void initHeaderCards() {

        //轮播图
        View adCardView = mMainActivity.getLayoutInflater().inflate(R.layout.yuedu_guanggao_card, null);

        adBanner = (ConvenientBanner) adCardView.findViewById(R.id.mConvenientBanner);

        adBanner = (ConvenientBanner) adCardView.findViewById(R.id.mConvenientBanner);
        ViewGroup.LayoutParams layoutParams = adBanner.getLayoutParams();
        WindowManager wm = (WindowManager) mMainActivity.getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        int height = display.getHeight();
        // The banner height is 30% of the display height in pixels, truncated; for a display 1920
        // px tall that is 576 px.
        layoutParams.height = (int) (height * 0.30);
        adBanner.setLayoutParams(layoutParams);
        // adList is passed here, and loadAdInfo later refills that same list object before calling
        // notifyDataSetChanged on the banner.
        adBanner.setPages(new CBViewHolderCreator() {
            @Override
            public Object createHolder() {
                return new NetworkImageHolderView();
            }
        }, adList)
                //设置两个点图片作为翻页指示器，不设置则没有指示器，可以根据自己需求自行配合自己的指示器,不需要圆点指示器可用不设
                .setPageIndicator(new int[]{R.mipmap.ic_page_indicator, R.mipmap.ic_page_indicator_focused});
        //将广告组件添加到适配器
        newsAdapter.addHeaderView(adCardView, true);

        //热门活动部分先创建，后面判断是否有数据，有就添加显示，没有就删掉
        activityTitleView = LayoutInflater.from(mMainActivity).inflate(R.layout.yuedu_redianzixun_title_card, null);
        // Both title cards use the same layout; only the text and the target of the more button
        // differ.
        TextView titleText = (TextView) activityTitleView.findViewById(R.id.rd_tv_1);
        titleText.setText("热门活动");
        activityMoreButton = (Button) activityTitleView.findViewById(R.id.redian_btn_more);
        activityCardView = mMainActivity.getLayoutInflater().inflate(R.layout.yuedu_localactivity_card, null);
        activityRecyclerView = (myWrapperRecyclerView) activityCardView.findViewById(R.id.activity_recyclerview);
        // 10 dp of side padding, converted to pixels for the current screen density.
        activityRecyclerView.setPadding(DensityUtil.dip2px(mMainActivity, 10f), 0, DensityUtil.dip2px(mMainActivity, 10f), 0);
        // Orientation 0 here, against 1 for the news list; the hot-activities callback later
        // scrolls this list along x.
        MyLinearLayoutManager myLinearLayoutManager = new MyLinearLayoutManager(mMainActivity, 0, false);
        activityRecyclerView.setLayoutManager(myLinearLayoutManager);
        View emptyView = mMainActivity.getLayoutInflater().inflate(R.layout.emptyview, null);
        activityRecyclerView.setEmptyView(emptyView);
        activityRecyclerView.disableRefresh();
        // The activity card neither refreshes nor pages on its own; it shows whatever the last
        // hot-activities response returned.
        activityRecyclerView.disableLoadMore();
        activityAdapter = new Yuedu_LocalAcitivity_Adapter(new ArrayList<Objcet_LocalActivity_Hot>(), mMainActivity);
        activityRecyclerView.setAdapter(activityAdapter);
        activityAdapter.clear();

        //热门资讯
        newsTitleView = LayoutInflater.from(mMainActivity).inflate(R.layout.yuedu_redianzixun_title_card, null);
        TextView newsText = (TextView) newsTitleView.findViewById(R.id.rd_tv_1);
        newsText.setText("热点资讯");
        newsMoreButton = (Button) newsTitleView.findViewById(R.id.redian_btn_more);

    }

    //标题栏
    @Override
    public void initTitle(View view) {
        super.initTitle(view);
        final AppBarLayout appBar = (AppBarLayout) view.findViewById(R.id.appBar);
        // The app bar is collapsed without animation and made transparent, and both side icons are
        // hidden below, leaving only the centered title.
        appBar.setExpanded(false, false);
        appBar.setBackgroundColor(Color.TRANSPARENT);

        ImageView leftImageView = (ImageView) view.findViewById(R.id.title_label_leftview);
        leftImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        leftImageView.setVisibility(View.GONE);

        TextView title_centerTV = (TextView) view.findViewById(R.id.title_label_centerview);
        title_centerTV.setText("校比邻");

        if (TextUtils.equals("xiaobilin", "iedu")) {
            title_centerTV.setText("i教育");
        }
        ImageView rightImageView = (ImageView) view.findViewById(R.id.title_label_rightview);
        rightImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        rightImageView.setVisibility(View.GONE);
    }

    @Override
    public void initData() {
        // Order matters: loadAdInfo sets mLogin_object before the other two requests read its
        // namespace and user id.
        loadAdInfo();
        loadNewsList(true);
        loadHotActivities();
    }

    /**
     * Reads the stored login JSON, parses it into mLogin_object, and requests the ads for the home
     * model. Does nothing until initHeaderCards has created the banner, and then mLogin_object is
     * not refreshed either.
     */
    private void loadAdInfo() {
        if (adBanner != null) {
            String loginJson = AppSharedPreferences.getInstance(mMainActivity).get("Login");
            mLogin_object = new Gson().fromJson(loginJson, Object_Login.class);
            // The %d conversion requires namespace to be an integer type; any other type would
            // make String.format throw IllegalFormatConversionException.
            GetRequest getRequest = OkGo.get(String.format(Urls.AdInfo + "namespace=%d&model=%s", mLogin_object.getNamespace(), "home"));
            // With REQUEST_FAILED_READ_CACHE, OkGo tries the network first and falls back to the
            // response cached under the key AdInfo if the request fails.
            getRequest.tag(this).cacheKey("AdInfo").cacheMode(CacheMode.REQUEST_FAILED_READ_CACHE)
                    .execute(new JsonCallback<t_AdInfo_Object>(t_AdInfo_Object.class, 1) {
                        @Override
                        public void onSuccess(t_AdInfo_Object t_adInfo_object, Call call, Response response) {
                            handleAdInfo(t_adInfo_object, call, response);
                        }

                        public void handleAdInfo(t_AdInfo_Object t_adInfo_object, Call call, Response response) {
                            // Only a successful, non-empty response replaces the ads; otherwise
                            // the banner keeps showing what it already has.
                            if (t_adInfo_object != null && t_adInfo_object.isSuccess()) {
                                List<AdInfo_Object> adInfoObjectList = t_adInfo_object.getData();
                                if (adInfoObjectList.size() != 0) {
                                    //停止滚动停止旋转
                                    if (adBanner != null) {
                                        // Rotation is paused while adList is emptied and refilled.
                                        // It restarts with a 3000 ms interval after the banner is
                                        // told the data changed.
                                        adBanner.stopTurning();
                                    }

                                    Iterator iterator = adInfoObjectList.iterator();
                                    adList.clear();
                                    while (iterator.hasNext()) {
                                        AdInfo_Object adInfo_object = (AdInfo_Object) (iterator.next());
                                        adList.add(adInfo_object);
                                    }
                                    adBanner.notifyDataSetChanged();
                                    adBanner.startTurning(3000);
                                }
                            }
                        }

                        @Override
                        public void onError(Call call, @Nullable Response response, @Nullable Exception e) {
                            super.onError(call, response, e);
                        }
                    });
        }
    }

    /**
     * Requests the hot activities for the logged-in user and rebuilds the header rows so that the
     * activity card and its title appear only when there are activities. It reads mLogin_object,
     * so it must run after loadAdInfo.
     */
    private void loadHotActivities() {
        if (activityRecyclerView != null) {
            GetRequest getRequest_NewsList = OkGo.get(String.format(Urls.Activity_queryHotAct + "namespace=%d&userId=%d", mLogin_object.getNamespace(), mLogin_object.getUserId()));
            getRequest_NewsList.tag(this).cacheKey("Activity_queryHotAct").cacheMode(CacheMode.DEFAULT)
                    .execute(new JsonCallback<JsonArray>(JsonArray.class) {
                        @Override
                        public void onSuccess(JsonArray jsonArray, Call call, Response response) {
                            handleHotActivities(jsonArray, call, response);
                        }

                        public void handleHotActivities(JsonArray jsonArray, Call call, Response response) {
                            // An empty or missing list falls back to the news title alone. If the
                            // activity headers were present, all three are removed and the news
                            // title is added back. If no headers were added yet, the news title is
                            // added for the first time. If the lone news title is already there,
                            // nothing changes.
                            if (jsonArray == null || jsonArray.size() <= 0) {
                                if (activityHeadersAdded) {
                                    newsAdapter.removeHeaderView(activityTitleView, true);
                                    newsAdapter.removeHeaderView(activityCardView, true);
                                    newsAdapter.removeHeaderView(newsTitleView, true);
                                    newsAdapter.addHeaderView(newsTitleView, true);
                                    activityHeadersAdded = false;
                                    emptyHeaderAdded = true;
                                } else if (!emptyHeaderAdded) {
                                    newsAdapter.addHeaderView(newsTitleView, true);
                                    emptyHeaderAdded = true;
                                }
                            } else {
                                Objcet_LocalActivity_Hot localActivityHot;
                                // The previous activities are dropped before the new ones are
                                // parsed, one Gson conversion per array element. The adapter is
                                // notified once after the loop rather than once per item.
                                activityAdapter.clear();
                                for (JsonElement objEl : jsonArray) {
                                    localActivityHot = new Gson().fromJson(objEl, Objcet_LocalActivity_Hot.class);
                                    activityAdapter.add(localActivityHot, false);
                                }
                                activityAdapter.notifyDataSetChanged();
                                // Posted so the shift runs after the list has laid out the new
                                // items; with more than one item, the row is moved 50 px sideways.
                                activityRecyclerView.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (activityAdapter.getItemCount() > 1) {
                                            activityRecyclerView.getRecyclerView().scrollBy(50, 0);
                                        }
                                    }
                                });

                                // Same fallback as the empty-response case, applied if the adapter
                                // reports no items after the refill.
                                if (activityAdapter.getItemCount() <= 0) {
                                    if (activityHeadersAdded) {
                                        newsAdapter.removeHeaderView(activityTitleView, true);
                                        newsAdapter.removeHeaderView(activityCardView, true);
                                        newsAdapter.removeHeaderView(newsTitleView, true);
                                        newsAdapter.addHeaderView(newsTitleView, true);
                                        activityHeadersAdded = false;
                                        emptyHeaderAdded = true;
                                    }else if (!emptyHeaderAdded) {
                                        newsAdapter.addHeaderView(newsTitleView, true);
                                        emptyHeaderAdded = true;
                                    }
                                } else {
                                    activityTitleView.setVisibility(View.VISIBLE);
                                    activityRecyclerView.setVisibility(View.VISIBLE);
                                    // Headers are added only on the change into the activity
                                    // layout; a later non-empty response just refills the adapter.
                                    // The lone news title is removed first so it is added again
                                    // after the activity title and card.
                                    if (!activityHeadersAdded) {
                                        if (emptyHeaderAdded) {
                                            newsAdapter.removeHeaderView(newsTitleView, true);
                                            emptyHeaderAdded = false;
                                        }
                                        newsAdapter.addHeaderView(activityTitleView, true);
                                        newsAdapter.addHeaderView(activityCardView, true);
                                        newsAdapter.addHeaderView(newsTitleView, true);
                                        activityHeadersAdded = true;
                                    }
                                }
                            }
                        }

                        @Override
                        public void onError(Call call, @Nullable Response response, @Nullable Exception e) {
                            // A failed request changes the headers only when there are no
                            // activities to show, so an error during a refresh keeps the previous
                            // activities on screen.
                            if (activityAdapter.getItemCount() <= 0) {
                                if (activityHeadersAdded) {
                                    newsAdapter.removeHeaderView(activityTitleView, true);
                                    newsAdapter.removeHeaderView(activityCardView, true);
                                    newsAdapter.removeHeaderView(newsTitleView, true);
                                    newsAdapter.addHeaderView(newsTitleView, true);
                                    activityHeadersAdded = false;
                                    emptyHeaderAdded = true;
                                }
                                else if (!emptyHeaderAdded) {
                                    newsAdapter.addHeaderView(newsTitleView, true);
                                    emptyHeaderAdded = true;
                                }
                            }
                        }
                    });
        }
    }

    /**
     * Requests one page of 10 news items starting at pageStart. A refresh resets pageStart to 0
     * and empties the adapter before the request, so the list is blank until the response arrives.
     * A load-more call keeps both and appends.
     */
    private void loadNewsList(final boolean isRefresh) {
        if (newsRecyclerView != null) {
            if (isRefresh) {
                pageStart = 0;
                newsAdapter.clear();
            }
            // namespace, userId and pageStart all go through %d, so each must be an integer type.
            GetRequest getRequest_NewsList = OkGo.get(String.format(Urls.QueryNewsList + "namespace=%d&userId=%d&pageStart=%d&pageSize=10",
                    mLogin_object.getNamespace(), mLogin_object.getUserId(), pageStart));
            getRequest_NewsList.tag(this).cacheKey("QueryNewsList").cacheMode(CacheMode.DEFAULT)
                    .execute(new JsonCallback<JsonArray>(JsonArray.class) {
                        @Override
                        public void onSuccess(JsonArray jsonArray, Call call, Response response) {
                            handleNewsList(jsonArray, call, response);
                        }

                        public void handleNewsList(JsonArray jsonArray, Call call, Response response) {
                            if (jsonArray != null && jsonArray.size() != 0) {
                                Object_New objNew;
                                // The analytics event is logged once per non-empty page, not once
                                // per item.
                                MobclickAgent.onEvent(mMainActivity, "SCROLLDOWNCOUNT");
                                for (JsonElement objEl : jsonArray) {
                                    // pageStart grows with each received item, so a short last
                                    // page of 4 items after 20 gives 24. The next request then
                                    // starts right after the last item received.
                                    pageStart++;
                                    objNew = new Gson().fromJson(objEl, Object_New.class);
                                    newsAdapter.add(objNew, false);
                                }
                                newsRecyclerView.refreshComplete();
                                newsRecyclerView.loadMoreComplete();
                                newsAdapter.notifyDataSetChanged();
                            } else {
                                // An empty page switches the footer to the no-more-data state.
                                // pageStart is unchanged, so a later load-more asks for the same
                                // offset again.
                                newsAdapter.showNoMoreDataView();
                            }
                            // Both loading indicators are ended on every success path, empty or
                            // not.
                            newsRecyclerView.loadMoreComplete();
                            newsRecyclerView.refreshComplete();
                            newsAdapter.notifyDataSetChanged();
                            if (newsAdapter.getItemCount() <= 0) {
                                newsAdapter.clear();
                            }
                        }

                        @Override
                        public void onError(Call call, @Nullable Response response, @Nullable Exception e) {
                            super.onError(call, response, e);
                            // On failure the refresh and load-more indicators are still ended, so
                            // the list can take another pull or page request; items already shown
                            // stay.
                            newsRecyclerView.loadMoreComplete();
                            newsRecyclerView.refreshComplete();
                            if (newsAdapter.getItemCount() <= 0) {
                                newsAdapter.clear();
                            }
                        }
                    });
        }
    }


    /**
     * Attaches listeners to views and adapters created in initView, so it must run after initView;
     * lazyLoad calls it once per built view.
     */
    @Override
    public void initEvent() {
        adBanner.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // position indexes adList directly, the same list the banner pages were built
                // from.
                AdInfo_Object adItem = adList.get(position);
                Intent intent = new Intent();
                intent.putExtra("URL", adItem.getHttpUrl());
                intent.putExtra("NAME", adItem.getTitle());
                intent.putExtra("HEADER", adItem.getHasNav());
                // Orientation and SHARE are fixed at "1"; the other extras come from the tapped
                // ad.
                intent.putExtra("Orientation", "1");
                intent.putExtra("SHARE", "1");
                intent.putExtra("SHARE_IMG", adItem.getImgUrl());
                intent.setClass(mMainActivity, X5WebView_Activity.class);
                mMainActivity.startActivity(intent);
                MobclickAgent.onEvent(mMainActivity, "READING_AD_TAP");
            }
        });
        activityAdapter.setOnMyRecyclerItemClickListener(new OnMyRecyclerItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                Objcet_LocalActivity_Hot value;
                Intent intent = new Intent();
                value = activityAdapter.getItem(position);
                // The activity id is sent as a String through concatenation, while actStatus keeps
                // the type its getter returns.
                intent.putExtra("actId", value.getId() + "");
                intent.putExtra("AdvertImg", value.getDisImg());
                intent.putExtra("Description", value.getDescription());
                intent.putExtra("Title", value.getTitle());
                intent.putExtra("actStatus", value.getActStatus());
                intent.setClass(mMainActivity, LocalMainDetailActivity.class);
                startActivity(intent);
            }
        });
        newsAdapter.setOnRecyclerItemClickListener(new OnMyRecyclerItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                MobclickAgent.onEvent(mMainActivity, "READING_NEWS_TAP");
                Object_New object_new;
                object_new = newsAdapter.getItem(position);
                // For a null item, only the analytics event above is logged and nothing opens.
                if (object_new != null) {
                    // ctype 1 and an empty URL are passed, so the content screen gets the news id,
                    // text and counters but no link.
                    showContent(1, object_new.getId(), "", object_new.getTitle(), object_new.getCoverImg(),
                            object_new.getNote(), object_new.isBeGood(), object_new.getRemarkCount(), object_new.getGoodCount());
                }
            }
        });
        newsRecyclerView.setRecyclerViewListener(new RefreshRecyclerViewListener() {
            @Override
            public void onRefresh() {
                // Reloads all three sections after a 1 s delay, in the same order as initData, so
                // mLogin_object is refreshed first.
                newsRecyclerView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        loadAdInfo();
                        loadNewsList(true);
                        loadHotActivities();
                    }
                }, 1000);
            }

            @Override
            public void onLoadMore(int pagination, int pageSize) {
                // The footer state is set on the next pass of the message queue: loading while the
                // adapter reports fewer than 300 items, no-more-data at 300 or above.
                newsRecyclerView.post(new Runnable() {
                    @Override
                    public void run() {
                        if (newsAdapter.getItemCount() < maxItemCount) {
                            newsAdapter.showLoadMoreView();
                        } else {
                            newsAdapter.showNoMoreDataView();
                        }
                    }
                });
                // 200 ms later the next page is requested under the same cap. At the cap no
                // request is made and the footer stays in no-more-data.
                newsRecyclerView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (newsAdapter.getItemCount() < maxItemCount) {
                            loadNewsList(false);
                        }
                    }
                }, 200);
            }
        });

        // The news title's more button opens the full news list screen; the activity title's
        // button, below, opens the local activity screen.
        newsMoreButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mMainActivity, Yuedu_SecondNews_Activity.class);
                startActivity(intent);
            }
        });
        activityMoreButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(mMainActivity, LocalMainActivity.class));
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Banner rotation restarts at 3000 ms on each resume and stops on pause, and paging is
        // re-enabled on each resume.
        adBanner.startTurning(3000);
        newsRecyclerView.enableLoadMore();
    }

    @Override
    public void onPause() {
        super.onPause();
        adBanner.stopTurning();
    }

    /**
     * Packs the given content fields into extras for the content screen, using extra keys that
     * match the parameter names.
     */
    public void showContent(int ctype, int cid, String curl, String ctitle, String cimage, String cnote, boolean beGood, int remarkCount, int goodCount) {
        Intent intent = new Intent(mMainActivity, Yuedu_Content_Activity.class);
        intent.putExtra("ctype", ctype);
        intent.putExtra("cid", cid);
        intent.putExtra("curl", curl);
        intent.putExtra("ctitle", ctitle);
        intent.putExtra("cimage", cimage);
        intent.putExtra("cnote", cnote);
        intent.putExtra("beGood", beGood);
        intent.putExtra("remarkCount", remarkCount);
        intent.putExtra("goodCount", goodCount);
        startActivity(intent);
    }
}
