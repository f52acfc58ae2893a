/*
 * Shows the student address book as a paged, optionally name-filtered list with a group header row
 * inserted before the first student of each type, and per-row swipe actions to dial, chat or open
 * a profile. The view is built first, then lazyLoad runs initData once the fragment is both
 * prepared and visible. initData resets all paging state and calls loadMoreData for page 1, and
 * scrolling to the bottom while idle requests the next page. Responses are appended to
 * mStudentList, which the adapter, the click handlers and the swipe handlers all read by list
 * position, so header rows and student rows share one index space.
 */
package cn.com.obretec.xiaobilin.v2.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.text.TextUtils;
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
import java.util.concurrent.CopyOnWriteArrayList;

public class FragmentTxlStudentV2 extends BaseTxlFragment {
    /**
     * Holds both synthetic header rows (isHead true) and student rows in display order; every
     * position-based lookup in this class indexes into it.
     */
    private List<AddressbookInfo> mStudentList = new CopyOnWriteArrayList<>();
    /**
     * Only the presence of a key is read here, so a type gets one header row across all pages
     * until initData clears the map.
     */
    private Map<String, Integer> typeId2Poistion = new HashMap<String, Integer>();  //用于记录某个类型的index

    private SwipeMenuListView listView;
    /**
     * True from the end of initView until the first lazyLoad that finds the fragment visible, so
     * the automatic first load happens at most once per view creation.
     */
    private boolean isPrepared;
    private AppAdapter mAdapter;
    private boolean isLoading = false;

    private RelativeLayout bottomLoadLayout;
    private RelativeLayout noDataLayout;
    /**
     * Filled by onScroll as first visible plus visible count, so it equals totalItemCount exactly
     * when the last row is on screen.
     */
    private int lastVisibleIndex;
    private int totalItemCount;
    /**
     * -1 means no successful page yet, which disables the end-of-data check in loadMoreData.
     */
    private int totalCount = -1;
    /**
     * Number of pages appended since the last initData; the next request asks for curPageNo + 1.
     */
    private int curPageNo = 0;
    private int perPageNum = 300;
    private String lastSearchContent = "";
    /**
     * Bumped by initData; each request captures the value at send time and its callbacks do
     * nothing if it has changed, so a reply to a search or list that was replaced cannot append
     * rows or reset the loading flags.
     */
    private int requestGeneration = 0;

    public static FragmentTxlStudentV2 instance() {
        return new FragmentTxlStudentV2();
    }

    /**
     * Requests the next page and appends it; the isLoading flag allows one request in flight,
     * except that initData clears the flag and moves to a new generation.
     */
    private void loadMoreData() {
        if (isLoading) return;

        Logger.i("txl", "loadMoreData stu-->curPageNo:" + curPageNo + " ,totalCount:" + totalCount, false);
        // Stops once the pages already fetched cover the server total, e.g. curPageNo 2 × 300 =
        // 600 > 550 stops, while a total of 600 gives 600 > 600 false and page 3 is still
        // requested.
        if (curPageNo > 0 && totalCount > 0 && curPageNo * perPageNum > totalCount) {
            Log.i("txl", "loadMoreData stu--->over max count...");
            return;
        }
        isLoading = true;
        final int generation = requestGeneration;
        bottomLoadLayout.setVisibility(View.VISIBLE);

        GetAddressbookListReq req = new GetAddressbookListReq();
        req.setAddressBookTabType("student");
        req.setPageIndex(curPageNo + 1);
        req.setPerCount(perPageNum);
        // With an empty search the name filter is left unset so the whole student list is
        // requested.
        if (!StringUtil.isNull(lastSearchContent)) {
            req.setName(lastSearchContent);
        }

        Logger.i("txl", "GetAddressbookListRequest stu--->req--->" + req.toString(), false);
        GetAddressbookListRequest request = new GetAddressbookListRequest();
        request.send(req, new ISimpleJsonCallable<GetAddressbookListRsp>() {
            @Override
            public void onFailed(int errorCode, String message) {
                // Stale reply: isLoading is left alone because initData already reset it for the
                // newer request.
                if (generation != requestGeneration) return;
                bottomLoadLayout.setVisibility(View.GONE);
                isLoading = false;
                if (mStudentList == null || mStudentList.isEmpty()) {
                    noDataLayout.setVisibility(View.VISIBLE);
                } else {
                    noDataLayout.setVisibility(View.GONE);
                }
            }

            @Override
            public void onSuccess(final GetAddressbookListRsp result) {
                if (generation != requestGeneration) return;
                // An empty or null page neither advances curPageNo nor changes totalCount, so the
                // next scroll to the bottom asks for the same page again.
                if (result != null && result.getLists() != null && !result.getLists().isEmpty()) {

                    List<AddressbookInfo> resultList = new ArrayList<>();
                    for (int i = 0; i < result.getLists().size(); i++) {
                        // A type already seen on this or an earlier page adds just the student; an
                        // unseen type adds a header row built from its typeId and typeName, then
                        // the student.
                        if (typeId2Poistion.get(result.getLists().get(i).getTypeId()) != null) {  //拥有相同组信息
                            resultList.add(result.getLists().get(i));
                        } else {
                            // Worked value: with an empty list and page rows of types A, A, B, A
                            // stores 0 + 0 = 0 and B stores 0 + 2 = 2.
                            int index = mStudentList.size() + i;
                            typeId2Poistion.put(result.getLists().get(i).getTypeId(), index);

                            AddressbookInfo addressbookInfo = new AddressbookInfo();
                            addressbookInfo.setHead(true);
                            addressbookInfo.setTypeId(result.getLists().get(i).getTypeId());
                            addressbookInfo.setTypeName(result.getLists().get(i).getTypeName());
                            resultList.add(addressbookInfo);
                            resultList.add(result.getLists().get(i));
                        }
                    }

                    // The total from the latest page replaces the previous one, so it feeds the
                    // end-of-data check on the next call.
                    totalCount = result.getTotal();
                    curPageNo++;

                    bottomLoadLayout.setVisibility(View.GONE);
                    mStudentList.addAll(resultList);
                    mAdapter.notifyDataSetChanged();

                    // Refreshes the IM user cache for every row of the page off the UI thread; it
                    // walks the raw page, so header rows are never sent, and each row has its own
                    // try so one failure does not stop the rest.
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            for (AddressbookInfo info : result.getLists()) {
                                try {
                                    if (info.getUserName() != null) {
                                        // The full photo address is handed to the IM user info.
                                        TeewonIM.getInstance().refreshUserInfoCache(new UserInfo("" + info.getUserId(), info.getUserName(), info.getPersonalPhotoIcon()));
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    }).start();
                }

                // Runs for both empty and non-empty pages, so the spinner and loading flag are
                // always cleared on a current-generation success.
                bottomLoadLayout.setVisibility(View.GONE);
                isLoading = false;

                if (mStudentList == null || mStudentList.isEmpty()) {
                    noDataLayout.setVisibility(View.VISIBLE);
                } else {
                    noDataLayout.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * Opens the profile screen for the row at position, passing orgId as namespace, userId as uid
     * and handle 1; callers only pass student rows, since header rows are filtered by the click
     * check and cannot be swiped.
     */
    private void showItemInfo(int position) {
        Intent intent = new Intent(mMainActivity, UserInfo_Activity.class);
        intent.putExtra("namespace", mStudentList.get(position).getOrgId());
        intent.putExtra("uid", mStudentList.get(position).getUserId());
        intent.putExtra("handle", 1);
        startActivity(intent);
    }

    @Override
    public void initData() {
        Logger.i("txl", "txl student init data....", false);

        requestGeneration++;
        mStudentList.clear();
        typeId2Poistion.clear();
        mAdapter.notifyDataSetChanged();
        lastVisibleIndex = 0;
        totalItemCount = 0;
        isLoading = false;
        totalCount = -1;
        curPageNo = 0;
        perPageNum = 300;
        // The search text is read from the shared field on ChatContactsFragment, so a reset also
        // picks up any search typed since the last load.
        lastSearchContent = ChatContactsFragment.searchContent;

        loadMoreData();
    }

    @Override
    public View initView() {

        // One row layout serves both header and student rows; the adapter toggles its group and
        // item sections.
        View view = View.inflate(mMainActivity, R.layout.fragment_xiaoyuan_student_v2, null);
        listView = (SwipeMenuListView) view.findViewById(R.id.listView);

        mAdapter = new AppAdapter();
        listView.setAdapter(mAdapter);

        bottomLoadLayout = (RelativeLayout) view.findViewById(R.id.rl_bottom_load_more_layout);
        noDataLayout = (RelativeLayout) view.findViewById(R.id.rl_no_data_layout);

        // Every swipe menu gets three items of the same width and colour in the order call, chat,
        // info, and that order is what the index in the click listener below relies on.
        SwipeMenuCreator creator = new SwipeMenuCreator() {

            @Override
            public void create(SwipeMenu menu) {
                // create "call" item
                SwipeMenuItem callItem = new SwipeMenuItem(
                        mMainActivity);
                // set item background
                callItem.setBackground(new ColorDrawable(Color.rgb(221, 221, 221)));
                // set item width
                callItem.setWidth(DensityUtil.dip2px(mMainActivity, 70));
                callItem.setIcon(R.mipmap.dianhua);
                // add to menu
                menu.addMenuItem(callItem);

                // create "chat" item
                SwipeMenuItem chatItem = new SwipeMenuItem(
                        mMainActivity);
                // set item background
                chatItem.setBackground(new ColorDrawable(Color.rgb(221, 221, 221)));
                // set item width
                chatItem.setWidth(DensityUtil.dip2px(mMainActivity, 70));
                chatItem.setIcon(R.mipmap.huihua);
                // add to menu
                menu.addMenuItem(chatItem);

                // create "info" item
                SwipeMenuItem otherItem = new SwipeMenuItem(
                        mMainActivity);
                // set item background
                otherItem.setBackground(new ColorDrawable(Color.rgb(221, 221, 221)));
                // set item width
                otherItem.setWidth(DensityUtil.dip2px(mMainActivity, 70));
                otherItem.setIcon(R.mipmap.xinxi);
                // add to menu
                menu.addMenuItem(otherItem);
            }
        };
        listView.setMenuCreator(creator);
        // Index is the menu item's position within the row's menu, matching the creation order in
        // the creator above.
        listView.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(int position, SwipeMenu menu, int index) {
                switch (index) {
                    case 0:// 拨打电话
                        String phone = mStudentList.get(position).getPhone();
                        // ACTION_DIAL only opens the dialer with the number filled in; the user
                        // still places the call.
                        Intent intent = new Intent(Intent.ACTION_DIAL);
                        Uri data = Uri.parse("tel:" + phone);
                        intent.setData(data);
                        startActivity(intent);
                        break;
                    case 1:// 发起聊天
                        if (TeewonIM.getInstance() != null) {
                            String path = mStudentList.get(position).getPersonalPhotoIcon();

                            // Caching this row's name and photo before the chat starts lets the
                            // chat screen show them even if the background refresh for its page
                            // has not reached this user.
                            TeewonIM.getInstance().refreshUserInfoCache(new UserInfo("" + mStudentList.get(position).getUserId(), mStudentList.get(position).getUserName(), path));

                            // A chat is started only while the IM connection reports CONNECTED;
                            // otherwise an error HUD is shown and nothing else happens.
                            if (TeewonIM.getInstance().getCurrentConnectionStatus().equals(ConnectionStatus.CONNECTED)) {
                                TeewonIM.getInstance().startPrivateChat(mMainActivity, mStudentList.get(position).getUserId() + "", mStudentList.get(position).getUserName());
                            } else {
                                new SVProgressHUD(mMainActivity).showErrorWithStatus(getString(R.string.wfljltfwqqjcwl));
                            }
                        }
                        break;
                    case 2:// 查看信息
                        showItemInfo(position);
                        break;
                }

                // Returning false lets the swipe list close the open menu after the action.
                return false;
            }
        });

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // The size check guards against a tap landing while the list is being cleared, and
                // header rows open nothing.
                if (mStudentList != null && mStudentList.size() > position && !mStudentList.get(position).isHead()) {
                    showItemInfo(position);
                }
            }

        });

        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Loading starts only after scrolling stops with the last row on screen, because
                // the last visible index then equals the item count.
                if (scrollState == SCROLL_STATE_IDLE && totalItemCount == lastVisibleIndex && !isLoading) {
                    loadMoreData();
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount1) {
                // Recorded here so onScrollStateChanged can compare them once scrolling settles.
                lastVisibleIndex = firstVisibleItem + visibleItemCount;
                totalItemCount = totalItemCount1;
            }
        });

        listView.setSwipeCheckListener(new SwipeMenuListView.SwipeCheckListener() {
            @Override
            public boolean isCanSwipe(int position) {
                try {
                    // Header rows cannot be swiped, so the call, chat and info actions only ever
                    // reach student rows; an out-of-range position or any exception falls through
                    // to allowing the swipe.
                    if (mStudentList != null && !mStudentList.isEmpty() && mStudentList.size() > position && (mStudentList.get(position).isHead())) {
                        return false;
                    }
                } catch (Exception e) {
                    //do nothing
                }
                return true;
            }
        });

        // Tapping the empty placeholder retries from page 1 with a full reset rather than fetching
        // a further page.
        noDataLayout.setOnClickListener(new AbstractOnClickAvoidForceListener() {
            @Override
            public void onClickAvoidForce(View v) {
                initData();
            }
        });

        // Calling lazyLoad here covers the case where the fragment is already visible when its
        // view is created.
        isPrepared = true;
        lazyLoad();
        return view;
    }

    @Override
    protected void lazyLoad() {

        // Both the view must exist and the inherited visibility flag must be set; clearing
        // isPrepared afterwards stops later visibility changes from reloading the list.
        if (!isPrepared || !isVisible) {
            return;
        }
        initData();
        isPrepared = false;
    }

    public void searchData() {
        // An unchanged search text returns early, so switching back to this tab with the same
        // query keeps the loaded pages instead of refetching.
        if (lastSearchContent != null && lastSearchContent.equals(ChatContactsFragment.searchContent)) {
            Logger.i("txl", "searchData stu-->last search content no change...do nothing--->" + lastSearchContent, false);
            return;
        }
        lastSearchContent = ChatContactsFragment.searchContent;
        initData();
    }

    /**
     * Renders mStudentList directly, so every change to the list must be followed by
     * notifyDataSetChanged on the UI thread, as loadMoreData and initData do.
     */
    class AppAdapter extends BaseSwipeListAdapter {

        @Override
        public int getCount() {
            return mStudentList.size();
        }

        @Override
        public Object getItem(int position) {
            // Returns null when the list is empty rather than indexing into it.
            return (mStudentList == null || mStudentList.isEmpty()) ? null : mStudentList.get(position);
        }

        public long getItemId(int position) {
            // Ids are just positions, which change whenever initData clears the list; hasStableIds
            // reports false for that reason.
            return position;
        }

        @Override
        public ContentViewWrapper getViewAndReusable(int position, View convertView, ViewGroup parent) {
            // Tells the swipe list whether convertView is a recycled view or a freshly inflated
            // one.
            boolean reusable = true;
            AddressbookInfo info = mStudentList.get(position);

            if (convertView == null) {
                reusable = false;
                convertView = View.inflate(mMainActivity, R.layout.item_list_app_txl_student_child_v2, null);
                // The holder constructor stores itself as the view's tag, which the getTag call
                // just below depends on.
                new ViewHolder(convertView);
            }

            ViewHolder holder = (ViewHolder) convertView.getTag();
            // Recycled views may come from either kind of row, so each branch sets the visibility
            // of both sections.
            if (info.isHead()) {
                holder.groupLayout.setVisibility(View.VISIBLE);
                holder.groupNameTv.setText(info.getTypeName());
                holder.itemLayout.setVisibility(View.GONE);
            } else {
                holder.groupLayout.setVisibility(View.GONE);
                holder.itemLayout.setVisibility(View.VISIBLE);
                holder.iv_direct.setVisibility(View.GONE);

                //使用 Glide 加载图片
                Glide.with(MyApplication.getAppContext())
                        .load(info.getPersonalPhotoIcon())
                        .centerCrop()
                        .placeholder(R.mipmap.default_head_v2)
                        .transform(new GlideCircleTransform(MyApplication.getAppContext()))
                        .into(holder.iv_icon);

                holder.tv_name.setText(info.getUserName());
                holder.iv_icon.setVisibility(View.VISIBLE);
                // The VIP badge is shown only for the flag values "1" or "y"; any other value,
                // including empty or null, hides it.
                if (!TextUtils.isEmpty(info.getIsVip()) && (TextUtils.equals(info.getIsVip(), "1") || TextUtils.equals(info.getIsVip(), "y"))) {
                    holder.tv_vip.setVisibility(View.VISIBLE);
                } else {
                    holder.tv_vip.setVisibility(View.GONE);
                }
            }

            return new ContentViewWrapper(convertView, reusable);
        }

        @Override
        public boolean hasStableIds() {
            return false;
        }

        /**
         * Caches the child views of the shared row layout so each bind avoids repeated
         * findViewById calls.
         */
        class ViewHolder {
            LinearLayout groupLayout;
            TextView groupNameTv;
            LinearLayout itemLayout;
            ImageView iv_icon; // 头像
            ImageView iv_direct;
            TextView tv_name; // 姓名
            ImageView tv_vip;

            public ViewHolder(View view) {
                groupLayout = (LinearLayout) view.findViewById(R.id.ll_group_layout);
                groupNameTv = (TextView) view.findViewById(R.id.tv_group_name);

                itemLayout = (LinearLayout) view.findViewById(R.id.ll_item_layout);
                iv_icon = (ImageView) view.findViewById(R.id.iv_icon);
                iv_direct = (ImageView) view.findViewById(R.id.iv_direct);
                tv_name = (TextView) view.findViewById(R.id.tv_name);
                tv_vip = (ImageView) view.findViewById(R.id.tv_vip);

                view.setTag(this);
            }
        }

        class HeadViewHolder {
            ImageView iv_direct;
            TextView tv_name; // 姓名
            TextView tv_num;

            public HeadViewHolder(View view) {
                iv_direct = (ImageView) view.findViewById(R.id.iv_direct);
                tv_name = (TextView) view.findViewById(R.id.tv_name);
                tv_num = (TextView) view.findViewById(R.id.tv_num);

                view.setTag(this);
            }
        }
    }

}
