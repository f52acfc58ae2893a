/*
 * Shows the teacher address book as a paged, grouped list that can be swiped for actions and
 * filtered by search. loadMoreData fetches one page at a time and inserts a header row before the
 * first person of each new group, then appends the result to mTeacherList, which the adapter
 * reads. initData resets all paging state, bumps requestSeq so that replies from earlier requests
 * are dropped, and starts again from page one. The view must exist, since initView creates
 * mAdapter, before initData or loadMoreData runs; lazyLoad, searchData and taps on the empty
 * placeholder all go through initData.
 */
package cn.com.obretec.xiaobilin.v2.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.obretec.xiaobilin.MyApplication;
import cn.com.obretec.xiaobilin.R;
import cn.com.obretec.xiaobilin.base.UserInfo_Activity;
import cn.com.obretec.xiaobilin.listeners.AbstractOnClickAvoidForceListener;
import cn.com.obretec.xiaobilin.modules.jiaoyuyun.callbacks.ISimpleJsonCallable;
import cn.com.obretec.xiaobilin.modules.xiaoyuan.view.tongxunlu.BaseTxlFragment;
import cn.com.obretec.xiaobilin.utils.DensityUtil;
import cn.com.obretec.xiaobilin.utils.GlideCircleTransform;
import cn.com.obretec.xiaobilin.v2.request.GetAddressbookListRequest;
import cn.com.obretec.xiaobilin.v2.request.req.GetAddressbookListReq;
import cn.com.obretec.xiaobilin.v2.request.rsp.AddressbookInfo;
import cn.com.obretec.xiaobilin.v2.request.rsp.GetAddressbookListRsp;

import com.baoyz.swipemenulistview.BaseSwipeListAdapter;
import com.baoyz.swipemenulistview.ContentViewWrapper;
import com.baoyz.swipemenulistview.SwipeMenu;
import com.baoyz.swipemenulistview.SwipeMenuCreator;
import com.baoyz.swipemenulistview.SwipeMenuItem;
import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.bigkoo.svprogresshud.SVProgressHUD;
import com.bumptech.glide.Glide;
import com.zalbera.imsdk.imkit.TeewonIM;
import com.zalbera.imsdk.imlib.core.enums.ConnectionStatus;
import com.zalbera.imsdk.imlib.model.UserInfo;
import com.zalbera.service.log.Logger;
import com.zalbera.service.utils.string.StringUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Fragment holding the list state; every field below is read and written on the UI thread through
 * adapter, scroll and request callbacks.
 */
public class FragmentTxlTeacherV2 extends BaseTxlFragment {
    /**
     * Flat list of mixed rows: group headers (isHead true, only type id and name set) and person
     * rows, in display order.
     */
    private List<AddressbookInfo> mTeacherList = new ArrayList<>();
    private AppAdapter mAdapter;
    private SwipeMenuListView listView;
    // 当前组Id 对应的 在mTeacherList 中的位置
    private Map<String, Integer> typeId2Poistion = new HashMap<>();
    private RelativeLayout bottomLoadLayout;
    private RelativeLayout noDataLayout;
    private boolean isLoading = false;
    // 列表总大小
    private int totalCount = -1;
    // 当前页码
    private int curPageNo = 0;
    // 每页加载大小
    private int perPageNum = 300;
    private int lastVisibleIndex;//当前ListView最后一个可见的Item位置
    private int totalItemCount;
    private boolean isPrepared;
    private String lastSearchContent = "";
    // 请求代次，initData 时递增，旧代次的回复不再处理
    private int requestSeq = 0;

    /**
     * Factory used in place of the constructor; it passes no arguments.
     */
    public static FragmentTxlTeacherV2 instance() {
        return new FragmentTxlTeacherV2();
    }

    /**
     * Requests the next page (curPageNo + 1) unless one is in flight or every page is already
     * fetched; isLoading stays true until a callback for the current generation clears it.
     */
    private void loadMoreData() {
        if (isLoading) {
            return;
        }

        Logger.i("txl", "loadMoreData tea-->curPageNo:" + curPageNo + " ,totalCount:" + totalCount, false);

        // totalCount -1 means no reply has come yet, so the first page is never blocked; with
        // total 650 and 300 per page, page 3 is requested because 600 > 650 is false, then stops
        // because 900 > 650.
        if (curPageNo > 0 && totalCount > 0 && curPageNo * perPageNum > totalCount) {
            Log.i("txl", "loadMoreData tea--->over max count...");
            return;
        }

        isLoading = true;
        bottomLoadLayout.setVisibility(View.VISIBLE);

        GetAddressbookListReq req = new GetAddressbookListReq();
        req.setAddressBookTabType("teacher");
        req.setPageIndex(curPageNo + 1);
        req.setPerCount(perPageNum);

        if (!StringUtil.isNull(lastSearchContent)) {
            req.setName(lastSearchContent);
        }

        Logger.i("txl", "GetAddressbookListRequest tea--->req--->" + req.toString(), false);
        // Captures the generation now so the callbacks can tell whether initData has started a new
        // load since this request went out.
        final int seq = requestSeq;
        new GetAddressbookListRequest().send(req, new ISimpleJsonCallable<GetAddressbookListRsp>() {
            @Override
            public void onSuccess(GetAddressbookListRsp result) {
                // A stale reply must not touch the list or isLoading, since initData already
                // cleared them for the newer request.
                if (seq != requestSeq) {
                    return;
                }
                // An empty or null page leaves curPageNo and totalCount unchanged, so the next
                // idle scroll to the bottom asks for the same page again.
                if (result != null && result.getLists() != null && !result.getLists().isEmpty()) {
                    List<AddressbookInfo> resultList = new ArrayList<>();
                    boolean isNeedSwitch = false;
                    // Example: mTeacherList already has group A, and the page holds A1, B1, B2;
                    // resultList becomes A1, header B, B1, B2, and B is recorded so later pages
                    // add no second B header.
                    for (int i = 0; i < result.getLists().size(); i++) {
                        isNeedSwitch = false;
                        // Rows of a group that already has a header are appended with no new
                        // header, wherever they fall in the page.
                        if (typeId2Poistion.get(result.getLists().get(i).getTypeId()) != null) {
                            //存在
                            isNeedSwitch = false;
                        } else {
                            //不存在
                            isNeedSwitch = true;
                        }
                        if (isNeedSwitch) {
                            int size = mTeacherList.size();
                            // The stored index is the list size plus the loop index, but each
                            // earlier new group in this page adds a header row to resultList, so
                            // after the first new group the stored value falls behind the header's
                            // real position in mTeacherList. The map is only read for presence
                            // here, so only that check depends on it.
                            int poistion = size + i;
                            typeId2Poistion.put(result.getLists().get(i).getTypeId(), poistion);
                            AddressbookInfo addressbookInfo = new AddressbookInfo();
                            addressbookInfo.setHead(true);
                            addressbookInfo.setTypeId(result.getLists().get(i).getTypeId());
                            addressbookInfo.setTypeName(result.getLists().get(i).getTypeName());
                            resultList.add(addressbookInfo);
                            resultList.add(result.getLists().get(i));
                        } else {
                            resultList.add(result.getLists().get(i));
                        }
                    }
                    // The total is taken from every reply, so the stop check in loadMoreData uses
                    // the latest count the server gave.
                    totalCount = result.getTotal();
                    curPageNo++;
                    bottomLoadLayout.setVisibility(View.GONE);
                    // Rows are appended only after the whole page is built, and the adapter is
                    // notified straight after, so its count matches the list.
                    mTeacherList.addAll(resultList);
                    mAdapter.notifyDataSetChanged();
                }
                bottomLoadLayout.setVisibility(View.GONE);
                isLoading = false;
                // The placeholder shows only when nothing has loaded at all; a failed or empty
                // later page keeps the rows already shown.
                if (mTeacherList == null || mTeacherList.isEmpty()) {
                    noDataLayout.setVisibility(View.VISIBLE);
                } else {
                    noDataLayout.setVisibility(View.GONE);
                }
            }

            @Override
            public void onFailed(final int status, final String errorStr) {
                if (seq != requestSeq) {
                    return;
                }
                bottomLoadLayout.setVisibility(View.GONE);
                isLoading = false;
                if (mTeacherList == null || mTeacherList.isEmpty()) {
                    noDataLayout.setVisibility(View.VISIBLE);
                } else {
                    noDataLayout.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * Adapter over mTeacherList with no separate copy, so each change to the list must be followed
     * by notifyDataSetChanged.
     */
    class AppAdapter extends BaseSwipeListAdapter {
        public int getCount() {
            return mTeacherList.size();
        }

        public Object getItem(int position) {
            // getItem returns null for an empty list; any other position out of range still throws
            // from List.get.
            if (mTeacherList == null || mTeacherList.isEmpty()) {
                return null;
            }
            return mTeacherList.get(position);
        }

        public long getItemId(int position) {
            return position;
        }

        @Override
        public boolean hasStableIds() {
            return false;
        }

        @Override
        public ContentViewWrapper getViewAndReusable(int position, View convertView, ViewGroup parent) {
            // Headers and person rows share one layout; each bind shows one half and hides the
            // other, so a recycled view never keeps the wrong half.
            AddressbookInfo addressListBean = mTeacherList.get(position);
            boolean reusable = true;
            // A new view is marked not reusable for the swipe library, while a recycled
            // convertView already carries its ViewHolder as its tag.
            if (convertView == null) {
                convertView = View.inflate(mMainActivity, R.layout.item_list_app_txl_teacher_child_v21, null);
                reusable = false;
                // The ViewHolder constructor stores itself in the view's tag, which is why the
                // result of new is not kept here.
                new ViewHolder(convertView);
            }
            ViewHolder holder = (ViewHolder) convertView.getTag();

            if (addressListBean.isHead()) {
                holder.groupLayout.setVisibility(View.VISIBLE);
                holder.groupNameTv.setText(addressListBean.getTypeName());
                holder.itemLayout.setVisibility(View.GONE);
            } else {
                holder.groupLayout.setVisibility(View.GONE);
                holder.itemLayout.setVisibility(View.VISIBLE);
                // The photo loads through the application context with a circle transform, with
                // the default head image shown until it arrives or when it fails.
                Glide.with(MyApplication.getAppContext()).load(addressListBean.getPersonalPhotoIcon()).centerCrop().placeholder(R.mipmap.default_head_v2)
                        .transform(new GlideCircleTransform(MyApplication.getAppContext())).into(holder.iv_icon);
                holder.iv_direct.setVisibility(View.GONE);
                holder.tv_name.setText(addressListBean.getUserName());
                holder.iv_icon.setVisibility(View.VISIBLE);
            }
            return new ContentViewWrapper(convertView, reusable);
        }

        /**
         * Caches the child views of one row; tv_position is looked up but never set by this
         * adapter.
         */
        class ViewHolder {
            LinearLayout groupLayout;
            TextView groupNameTv;
            LinearLayout itemLayout;
            ImageView iv_icon;
            ImageView iv_direct;
            TextView tv_name;
            TextView tv_position;

            public ViewHolder(View itemView) {
                this.groupLayout = (LinearLayout) itemView.findViewById(R.id.ll_group_layout);
                this.groupNameTv = (TextView) itemView.findViewById(R.id.tv_group_name);
                this.itemLayout = (LinearLayout) itemView.findViewById(R.id.ll_item_layout);
                this.iv_icon = (ImageView) itemView.findViewById(R.id.iv_icon);
                this.iv_direct = (ImageView) itemView.findViewById(R.id.iv_direct);
                this.tv_name = (TextView) itemView.findViewById(R.id.tv_name);
                this.tv_position = (TextView) itemView.findViewById(R.id.tv_position);
                itemView.setTag(this);
            }
        }
    }

    /**
     * Opens the profile screen for a person row, passing the row's org id as "namespace", its user
     * id as "uid" and handle 1; the caller must pass a position that is in range.
     */
    private void showItemInfo(int position) {
        Intent intent = new Intent(mMainActivity, UserInfo_Activity.class);
        intent.putExtra("namespace", mTeacherList.get(position).getOrgId());
        intent.putExtra("uid", mTeacherList.get(position).getUserId());
        intent.putExtra("handle", 1);
        startActivity(intent);
    }

    /**
     * Reloads from scratch using the search text shared through ChatContactsFragment.
     */
    @Override
    public void initData() {
        Logger.i("txl", "txl teacher init data....", false);
        // The generation is bumped first so that any reply still on its way is ignored once the
        // list below is cleared.
        requestSeq++;
        mTeacherList.clear();
        typeId2Poistion.clear();
        // Notifying right after clearing keeps the ListView from asking for rows that no longer
        // exist before the first page arrives.
        mAdapter.notifyDataSetChanged();
        lastVisibleIndex = 0;
        totalItemCount = 0;
        // Resetting isLoading lets the new load start even if an older request never returned.
        isLoading = false;
        totalCount = -1;
        curPageNo = 0;
        perPageNum = 300;
        lastSearchContent = ChatContactsFragment.searchContent;
        loadMoreData();
    }

    @Override
    public void initEvent() {
        super.initEvent();
    }

    /**
     * Inflates the layout, binds the adapter and the swipe, tap and scroll listeners, then marks
     * the view prepared and tries the first load.
     */
    @Override
    public View initView() {
        // 1,加载布局
        View view = View.inflate(mMainActivity, R.layout.fragment_xiaoyuan_teacher_v2, null);

        // 2, 初始化所有子控件
        this.listView = (SwipeMenuListView) view.findViewById(R.id.listView);
        // The adapter must exist before any load, because both loadMoreData callbacks and initData
        // call notifyDataSetChanged on it.
        mAdapter = new AppAdapter();
        listView.setAdapter(mAdapter);
        bottomLoadLayout = (RelativeLayout) view.findViewById(R.id.rl_bottom_load_more_layout);
        noDataLayout = (RelativeLayout) view.findViewById(R.id.rl_no_data_layout);

        // step 1. create a MenuCreator
        SwipeMenuCreator creator = new SwipeMenuCreator() {
            @Override
            public void create(SwipeMenu menu) {
                // create "电话" item
                SwipeMenuItem communicationItem = new SwipeMenuItem(mMainActivity);
                // set item background
                communicationItem.setBackground(new ColorDrawable(Color.rgb(0xDD, 0xDD, 0xDD)));
                // set item width
                communicationItem.setWidth(DensityUtil.dip2px(mMainActivity, 70));
                // set a icon
                communicationItem.setIcon(R.mipmap.dianhua);

                // add to menu
                menu.addMenuItem(communicationItem);


                // create "会话" item
                SwipeMenuItem messageItem = new SwipeMenuItem(mMainActivity);
                // set item background
                messageItem.setBackground(new ColorDrawable(Color.rgb(0xDD, 0xDD, 0xDD)));
                // set item width
                messageItem.setWidth(DensityUtil.dip2px(mMainActivity, 70));
                // set a icon
                messageItem.setIcon(R.mipmap.huihua);

                // add to menu
                menu.addMenuItem(messageItem);


                // create "详细" item
                SwipeMenuItem infoItem = new SwipeMenuItem(mMainActivity);
                // set item background
                infoItem.setBackground(new ColorDrawable(Color.rgb(0xDD, 0xDD, 0xDD)));
                // set item width
                infoItem.setWidth(DensityUtil.dip2px(mMainActivity, 70));
                // set a icon
                infoItem.setIcon(R.mipmap.xinxi);

                // add to menu
                menu.addMenuItem(infoItem);

            }
        };
        // set creator
        listView.setMenuCreator(creator);

        // step 2. listener item click event
        listView.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
            // Menu indices follow the order in which the creator added items: 0 dial, 1 chat, 2
            // details. Header rows cannot be swiped, so position always names a person row here.
            @Override
            public boolean onMenuItemClick(int position, SwipeMenu menu, int index) {
                switch (index) {
                    case 0:
                        // call
                        String phoneNumber = mTeacherList.get(position).getPhone();
                        // ACTION_DIAL opens the dialer with the number filled in; it does not
                        // place the call.
                        Intent intent = new Intent(Intent.ACTION_DIAL);
                        Uri data = Uri.parse("tel:" + phoneNumber);
                        intent.setData(data);
                        startActivity(intent);
                        break;
                    case 1:
                        // message
                        if (TeewonIM.getInstance() != null) {
                            String photoIconPath = mTeacherList.get(position).getPersonalPhotoIcon();
                            // Refreshes the IM user cache with this row's id, name and photo
                            // before the chat opens.
                            TeewonIM.getInstance().refreshUserInfoCache(new UserInfo(mTeacherList.get(position).getUserId(), mTeacherList.get(position).getUserName(), photoIconPath));
                            // A chat opens only while connected; otherwise an error HUD appears
                            // and nothing else changes.
                            if (TeewonIM.getInstance().getCurrentConnectionStatus().equals(ConnectionStatus.CONNECTED)) {
                                TeewonIM.getInstance().startPrivateChat(mMainActivity, "" + mTeacherList.get(position).getUserId(), mTeacherList.get(position).getUserName());
                            } else {
                                new SVProgressHUD(mMainActivity).showErrorWithStatus(getString(R.string.wfljltfwqqjcwl));
                            }
                        }
                        break;
                    case 2:
                        showItemInfo(position);
                        break;
                }
                return false;
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Ignores taps on header rows and on positions past the list, such as a footer.
                if (mTeacherList == null || mTeacherList.size() <= position || mTeacherList.get(position).isHead()) {
                    return;
                }
                showItemInfo(position);
            }
        });
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem,
                                 int visibleItemCount, int totalItemCount) {
                // Example: first visible 10 with 8 visible gives 18, which equals a total of 18
                // items when the last row is on screen.
                lastVisibleIndex = firstVisibleItem + visibleItemCount;
                FragmentTxlTeacherV2.this.totalItemCount = totalItemCount;
            }

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Loads more only when scrolling stops with the last row visible. An empty list
                // gives 0 == 0, so an idle scroll on it also starts a load.
                if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE && totalItemCount == lastVisibleIndex && !isLoading) {
                    loadMoreData(); //加载更多数据
                }
            }
        });
        listView.setSwipeCheckListener(new SwipeMenuListView.SwipeCheckListener() {
            @Override
            public boolean isCanSwipe(int position) {
                try {
                    // 分组标题行不可侧滑
                    if (mTeacherList != null && !mTeacherList.isEmpty() && mTeacherList.size() > position && mTeacherList.get(position).isHead()) {
                        return false;
                    }
                } catch (Exception e) {
                }
                return true;
            }
        });

        // Tapping the empty placeholder retries from page one, including the current search text.
        this.noDataLayout.setOnClickListener(new AbstractOnClickAvoidForceListener() {
            @Override
            public void onClickAvoidForce(View v) {
                initData();
            }
        });

        // Marks the view ready so that lazyLoad, here or when the fragment becomes visible, can
        // run the first load.
        isPrepared = true;
        lazyLoad();
        return view;
    }

    /**
     * Runs the first load only when the view is ready and the isVisible flag is set, whichever of
     * the two comes last.
     */
    @Override
    protected void lazyLoad() {
        if (!isPrepared || !isVisible) {
            return;
        }
        //填充各控件的数据
        initData();
        initEvent();
        // Clearing the flag makes lazyLoad do nothing afterwards, so later reloads come only from
        // initData callers.
        isPrepared = false;
    }

    /**
     * Reloads only when the shared search text differs from the one last used, so repeated
     * searches for the same text send no request.
     */
    public void searchData() {
        if (lastSearchContent != null && lastSearchContent.equals(ChatContactsFragment.searchContent)) {
            Logger.i("txl", "searchData tea-->last search content no change...do nothing--->" + lastSearchContent, false);
            return;
        }
        // The text is stored here as well, even though initData reads it again from the same
        // static field.
        lastSearchContent = ChatContactsFragment.searchContent;
        initData();
    }
}
