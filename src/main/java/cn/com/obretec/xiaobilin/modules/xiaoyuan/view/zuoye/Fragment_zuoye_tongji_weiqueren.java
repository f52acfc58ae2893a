/*
 * Lists, for the task identified by mPid, the members who have not yet confirmed it. initView
 * inflates the layout and calls lazyLoad. lazyLoad refreshes userInfo and calls initData only when
 * needsLoad and isVisible are both true, then clears needsLoad, so the request is sent once per
 * created view. initData fetches the task detail with OkGo. On success it stores the result in
 * taskDetail and installs an UnReadAdapter, which shows one header row for the notice object and
 * one child row per unread member.
 */
package cn.com.obretec.xiaobilin.modules.xiaoyuan.view.zuoye;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.obretec.xiaobilin.R;
import cn.com.obretec.xiaobilin.base.UserInfoByTokenService;
import cn.com.obretec.xiaobilin.callBacks.AbstractDialogCallback;
import cn.com.obretec.xiaobilin.models.GetUserInfoByTokenRsp;
import cn.com.obretec.xiaobilin.models.Object_SchoolTaskDetail;

import com.baoyz.expandablelistview.BaseSwipeMenuExpandableListAdapter;
import com.baoyz.expandablelistview.SwipeMenuExpandableListView;
import com.baoyz.swipemenulistview.ContentViewWrapper;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;

import okhttp3.Call;
import okhttp3.Response;

public class Fragment_zuoye_tongji_weiqueren extends BaseZuoyeTongJiFragment {
    /**
     * Sent as the id query parameter, so it should be set through setPid before the tab becomes
     * visible; a null value is formatted into the URL as the text null.
     */
    public String mPid;
    private Object_SchoolTaskDetail taskDetail;
    private SwipeMenuExpandableListView listView;
    /**
     * Stays false until initView sets it, so lazyLoad calls made before the view exists only
     * refresh userInfo.
     */
    private boolean needsLoad;
    private UnReadAdapter adapter;
    private GetUserInfoByTokenRsp userInfo;

    public Fragment_zuoye_tongji_weiqueren() {
    }

    public static Fragment_zuoye_tongji_weiqueren instance() {
        return new Fragment_zuoye_tongji_weiqueren();
    }

    public String getPid() {
        return mPid;
    }

    @Override
    public void initData() {
        // Reads userInfo, which lazyLoad assigns just before calling this method. The cache key
        // contains the whole URL, so each org, user and task combination is cached under its own
        // key.
        String url = String.format("https://www.campus-portal.example/schoolM/SchoolTask_countTaskDetail.do?namespace=%s&userId=%s&id=%s", UserInfoByTokenService.getCurrentOrgId(userInfo), userInfo.getUserId(), mPid);
        OkGo.<Object_SchoolTaskDetail>get(url)
                .tag(this)
                .cacheKey("SchoolTask_countTaskDetail_" + url)
                .cacheMode(CacheMode.DEFAULT)
                .execute(new AbstractDialogCallback<Object_SchoolTaskDetail>(mMainActivity, Object_SchoolTaskDetail.class) {
                    @Override
                    public void onSuccess(Object_SchoolTaskDetail taskDetailObject, okhttp3.Call call, Response response) {
                        // The adapter is created only after taskDetail is set, because every
                        // adapter method reads taskDetail directly.
                        taskDetail = taskDetailObject;
                        adapter = new UnReadAdapter();
                        listView.setAdapter(adapter);
                        // With three unread members the single group opens and shows three rows;
                        // with none it stays collapsed.
                        if (taskDetail.getUnReadGroup().size() > 0) {
                            listView.expandGroup(0);
                        }
                    }
                });

    }

    @Override
    public View initView() {
        View rootView = View.inflate(mMainActivity, R.layout.fragment_xiaoyuan_student, null);
        listView = rootView.findViewById(R.id.listView);
        needsLoad = true;
        // If setUserVisibleHint(true) arrived before the view existed, isVisible is already true
        // and the fetch starts here; otherwise it waits for the next visible hint.
        lazyLoad();
        return rootView;
    }

    @Override
    protected void lazyLoad() {
        // Refreshed on every call, even when no fetch follows.
        userInfo = UserInfoByTokenService.getUserInfo();

        if (needsLoad && isVisible) {
            initData();
            needsLoad = false;
        }
    }

    public void setPid(String pid) {
        mPid = pid;
    }

    // 适配器
    class UnReadAdapter extends BaseSwipeMenuExpandableListAdapter {


        /**
         * Only member rows can be swiped; the header row cannot.
         */
        @Override
        public boolean isGroupSwipable(int groupPosition) {
            return false;
        }

        @Override
        public boolean isChildSwipable(int groupPosition, int childPosition) {
            return true;
        }


        @Override
        public int getGroupCount() {
            // There is always exactly one group, so the groupPosition arguments below are never
            // used to pick data.
            return 1;
        }

        @Override
        public int getChildrenCount(int groupPosition) {
            return taskDetail.getUnReadGroup().size();
        }

        @Override
        public Object getGroup(int groupPosition) {
            return taskDetail.getNoticeObject();
        }

        @Override
        public Object getChild(int groupPosition, int childPosition) {
            return taskDetail.getUnReadGroup().get(childPosition);
        }

        @Override
        public long getGroupId(int groupPosition) {
            return groupPosition;
        }

        @Override
        public long getChildId(int groupPosition, int childPosition) {
            return childPosition;
        }

        @Override
        public boolean hasStableIds() {
            // Ids are plain positions, so they are reported as unstable.
            return false;
        }

        @Override
        public ContentViewWrapper getGroupViewAndReUsable(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
            GroupViewHolder groupViewHolder = null;
            boolean isReuse = false;
            // Each holder is created once per inflated row and stored as its view tag. isReuse
            // tells the swipe list whether convertView was recycled.
            if (convertView == null) {
                //第一次初始化convertView
                convertView = View.inflate(mMainActivity, R.layout.item_list_app_txl_chat, null);
                groupViewHolder = new GroupViewHolder(convertView);
            } else {
                //重用convertView
                groupViewHolder = (GroupViewHolder) convertView.getTag();
                isReuse=true;
            }


            //2.给view填充数据
            groupViewHolder.arrowIcon.setVisibility(View.VISIBLE);
            if (isExpanded) {
                groupViewHolder.arrowIcon.setImageResource(R.mipmap.down_arraw);
            } else {
                groupViewHolder.arrowIcon.setImageResource(R.mipmap.more);
            }
            // For a notice object "X" with five unread members, the header reads "X ( 5", then the
            // R.string.ren text, then " )".
            groupViewHolder.groupName.setText(taskDetail.getNoticeObject() + " ( " + taskDetail.getUnReadGroup().size()+getString(R.string.ren)+" )");
            return new ContentViewWrapper(convertView, isReuse);
        }

        class GroupViewHolder {
            ImageView arrowIcon;
            TextView groupName;

            public GroupViewHolder(View rootView) {
                arrowIcon = (ImageView) rootView.findViewById(R.id.iv_direct);
                groupName = (TextView) rootView.findViewById(R.id.tv_name);
                rootView.setTag(this);
            }
        }


        @Override
        public ContentViewWrapper getChildViewAndReUsable(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
            // childPosition indexes the unread list directly.
            Object_SchoolTaskDetail.UnReadGroup_Object member = taskDetail.getUnReadGroup().get(childPosition);
            ChildViewHolder2 holder = null;
            boolean isReuse = false;
            //1.判断convertview
            if (convertView == null) {
                //第一次初始化convertView
                convertView = View.inflate(mMainActivity, R.layout.item_list_app_child, null);
                holder = new ChildViewHolder2(convertView);
            } else {
                //重用convertView
                holder = (ChildViewHolder2) convertView.getTag();
                isReuse=true;
            }
            // The arrow and the icon are both hidden, so a member row shows only its name.
            holder.arrowIcon.setVisibility(View.GONE);
            String displayName = "";
            // TextUtils.equals handles null, so only an isLogin of exactly "y" shows the bare
            // name. Any other value, including null, adds the R.string.wdl text in parentheses.
            if (TextUtils.equals("y", member.getIsLogin())) {
                displayName = member.getName();
            } else {
                displayName = member.getName() + " (" + getString(R.string.wdl) + ")";
            }
            holder.childName.setText(displayName);
            holder.icon.setVisibility(View.GONE);
            return new ContentViewWrapper(convertView, isReuse);
        }

        class ChildViewHolder2 {
            ImageView icon;
            ImageView arrowIcon;
            TextView childName;

            public ChildViewHolder2(View rootView) {
                icon = (ImageView) rootView.findViewById(R.id.iv_icon);
                arrowIcon = (ImageView) rootView.findViewById(R.id.iv_direct);
                childName = (TextView) rootView.findViewById(R.id.tv_name);
                rootView.setTag(this);

            }
        }

        @Override
        public boolean isChildSelectable(int groupPosition, int childPosition) {
            return true;
        }
    }
}
