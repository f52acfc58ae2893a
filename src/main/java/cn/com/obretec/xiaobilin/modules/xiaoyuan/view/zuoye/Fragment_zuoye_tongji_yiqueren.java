/*
 * Fetches one school task's detail and lists the people who have confirmed it under a single
 * collapsible group header. initView inflates the layout, keeps the list view, marks a load as
 * pending and calls lazyLoad, which refreshes the user info and calls initData only while the
 * fragment is visible. initData sends a GET request; on success it stores the parsed result in
 * taskDetail, attaches a new ReadGroupAdapter and expands the group when it has entries. The
 * adapter reads taskDetail for every count and row, so it only exists after a successful response.
 * mPid must be set through setPid before the load runs, because it goes into both the URL and the
 * cache key.
 */
package cn.com.obretec.xiaobilin.modules.xiaoyuan.view.zuoye;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.obretec.xiaobilin.MyApplication;
import cn.com.obretec.xiaobilin.R;
import cn.com.obretec.xiaobilin.base.ImagePagerActivity;
import cn.com.obretec.xiaobilin.base.UserInfoByTokenService;
import cn.com.obretec.xiaobilin.callBacks.AbstractDialogCallback;
import cn.com.obretec.xiaobilin.models.GetUserInfoByTokenRsp;
import cn.com.obretec.xiaobilin.models.Object_SchoolTaskDetail;

import com.baoyz.expandablelistview.BaseSwipeMenuExpandableListAdapter;
import com.baoyz.expandablelistview.SwipeMenuExpandableListView;
import com.baoyz.swipemenulistview.ContentViewWrapper;
import com.bumptech.glide.Glide;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.request.GetRequest;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

public class Fragment_zuoye_tongji_yiqueren extends BaseZuoyeTongJiFragment {
    private SwipeMenuExpandableListView listView;
    private ReadGroupAdapter adapter;
    private boolean needsLoad;
    /**
     * Sent as the id query parameter and appended to the cache key; a null value is formatted into
     * both as the text "null".
     */
    public String mPid;
    private GetUserInfoByTokenRsp userInfo;


    public static Fragment_zuoye_tongji_yiqueren instance() {
        return new Fragment_zuoye_tongji_yiqueren();
    }


    public String getPid() {
        return mPid;
    }

    public void setPid(String mPid) {
        this.mPid = mPid;
    }

    @Override
    public void initData() {
        // userInfo is read here without a check; lazyLoad assigns it just before it calls
        // initData.
        String namespace = UserInfoByTokenService.getCurrentOrgId(userInfo);
        GetRequest request = OkGo.get(
                String.format("https://school.example/schoolM/SchoolTask_countTaskDetail.do?namespace=%s&userId=%s&id=%s", namespace, userInfo.getUserId(), mPid)
        ).tag(this)
                .cacheKey("SchoolTask_countTaskDetail_" + namespace + "_" + userInfo.getUserId() + "_" + mPid)
                .cacheMode(CacheMode.DEFAULT);
        request.execute(new AbstractDialogCallback<Object_SchoolTaskDetail>(mMainActivity, Object_SchoolTaskDetail.class) {
            @Override
            public void onSuccess(Object_SchoolTaskDetail object_schoolTaskDetail, Call call, Response response) {
                // taskDetail must be assigned before the adapter is created and attached, because
                // every adapter method reads it.
                taskDetail = object_schoolTaskDetail;
                adapter = new ReadGroupAdapter();
                listView.setAdapter(adapter);
                // With, say, 3 confirmed entries the single group opens showing 3 rows; an empty
                // list leaves it collapsed with only the header showing a count of 0.
                if(taskDetail.getReadGroup().size()>0){
                    listView.expandGroup(0);
                }
            }
        });
    }

    /**
     * Null until the first successful response; the adapter is never built before then.
     */
    private Object_SchoolTaskDetail taskDetail;

    @Override
    public View initView() {
        View view = View.inflate(mMainActivity, R.layout.fragment_xiaoyuan_student, null);
        listView = view.findViewById(R.id.listView);
        // Setting this on every inflation means a rebuilt view fetches the data again.
        needsLoad = true;
        lazyLoad();
        return view;
    }

    @Override
    protected void lazyLoad() {
        userInfo = UserInfoByTokenService.getUserInfo();
        // Runs on every call, so the user info is refreshed even when no request is sent. The
        // request goes out only once both are true: initView has set needsLoad and the fragment
        // is visible. Clearing needsLoad afterwards stops a second request on later visibility
        // changes until the view is rebuilt.
        if (needsLoad && isVisible) {//加载完数据未false,并且ui已经加入视图
            initData();
            needsLoad = false;
        }
    }

    /**
     * Exposes one group whose header is the notice object plus the entry count, with one child row
     * per read-group entry.
     */
    class ReadGroupAdapter extends BaseSwipeMenuExpandableListAdapter {
        @Override
        public int getGroupCount() {
            // There is always exactly one group, so the methods below ignore groupPosition.
            return 1;
        }

        @Override
        public int getChildrenCount(int groupPosition) {
            return taskDetail.getReadGroup().size();
        }

        @Override
        public Object getGroup(int groupPosition) {
            return taskDetail.getNoticeObject();
        }

        @Override
        public Object getChild(int groupPosition, int childPosition) {
            return taskDetail.getReadGroup().get(childPosition);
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
            return false;
        }

        @Override
        public ContentViewWrapper getGroupViewAndReUsable(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
            GroupHolder holder;
            // The reUsable flag tells the swipe list whether convertView was recycled rather than
            // freshly inflated.
            boolean reUsable = false;// 不能重用
            if (convertView == null) {
                convertView = View.inflate(mMainActivity, R.layout.item_list_app_txl_chat, null);
                holder = new GroupHolder(convertView);
            } else {
                reUsable = true;// 能重用
            }
            // The holder constructor stores itself as the view's tag, so this read works for both
            // new and recycled views.
            holder = (GroupHolder) convertView.getTag();
            holder.arrowView.setVisibility(View.VISIBLE);
            if (isExpanded) {
                holder.arrowView.setImageResource(R.mipmap.down_arraw);
            } else {
                holder.arrowView.setImageResource(R.mipmap.more);
            }
            // For a notice object "X" and 12 entries, the header reads "X ( 12" followed by the
            // R.string.ren text and " )".
            holder.titleView.setText(taskDetail.getNoticeObject()+" ( "+taskDetail.getReadGroup().size()+getString(R.string.ren)+" )");
            return new ContentViewWrapper(convertView, reUsable);
        }

        @Override
        public ContentViewWrapper getChildViewAndReUsable(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
            // Only childPosition selects the entry, since there is a single group.
            final Object_SchoolTaskDetail.ReadGroup_Object data = taskDetail.getReadGroup().get(childPosition);
            boolean reUsable = false;// 不能重用
            ChildHolder holder;
            if (convertView == null) {
                convertView = View.inflate(mMainActivity, R.layout.item_list_tongji_yiqueren_child, null);
                holder = new ChildHolder(convertView);
            } else {
                reUsable = true;// 能重用
            }
            holder = (ChildHolder) convertView.getTag();

            // Only the first sign entry is used: its small image is shown and its large and small
            // URLs are passed to the pager at index 0. Rows with no sign list hide the image and
            // clear its click listener and the time.
            if(data.getSignList()!=null&&data.getSignList().size()>0){
                // One-element lists are built because the image pager takes lists; index 0 then
                // opens that only image.
                final List<String> fileMaxUrls = new ArrayList<>();
                final List<String> fileMinUrls = new ArrayList<>();
                fileMaxUrls.add(data.getSignList().get(0).getFileMaxUrl());
                fileMinUrls.add(data.getSignList().get(0).getFileMinUrl());
                holder.directView.setVisibility(View.VISIBLE);
                // Loading through the application context, with a placeholder drawable that is
                // shown until the small image arrives.
                Glide.with(MyApplication.getAppContext()).load(data.getSignList().get(0).getFileMinUrl()).placeholder(R.drawable.im_pub_no_image).into(holder.directView);
                holder.directView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ImagePagerActivity.startImagePagerActivity(mMainActivity, fileMaxUrls, fileMinUrls, 0, null);
                    }
                });
                holder.nameView.setText(data.getName());
                holder.timeView.setText(data.getSignList().get(0).getCreateTimeString());
            }else{
                // INVISIBLE rather than GONE keeps the image's space, so rows line up whether or
                // not they have a sign.
                holder.directView.setVisibility(View.INVISIBLE);
                holder.directView.setOnClickListener(null);
                holder.timeView.setText("");
                holder.nameView.setText(data.getName());
            }
            // The name is set again for every row, and the icon is hidden in all rows.
            holder.nameView.setText(data.getName());
            holder.icon.setVisibility(View.GONE);
            return new ContentViewWrapper(convertView, reUsable);
        }

        @Override
        public boolean isChildSelectable(int groupPosition, int childPosition) {
            return true;
        }

        @Override
        public boolean isGroupSwipable(int groupPosition) {
            // The group header never swipes; each child row can, as the next method returns true
            // for all of them.
            return false;
        }

        @Override
        public boolean isChildSwipable(int groupPosition, int childPosition) {
            return true;
        }

        /**
         * Caches the header's arrow and title views and attaches itself as the view's tag, which
         * getGroupViewAndReUsable reads back.
         */
        class GroupHolder {
            TextView titleView;
            ImageView arrowView;

            public GroupHolder(View convertView) {
                this.arrowView = convertView.findViewById(R.id.iv_direct);
                this.titleView = convertView.findViewById(R.id.tv_name);
                convertView.setTag(this);
            }
        }

        /**
         * Caches a row's four views and attaches itself as the view's tag, so recycled rows reuse
         * them without further lookups.
         */
        class ChildHolder {
            TextView nameView;
            TextView timeView;
            ImageView directView;
            ImageView icon;

            public ChildHolder(View convertView) {
                this.icon = convertView.findViewById(R.id.iv_icon);
                this.directView = convertView.findViewById(R.id.iv_direct);
                this.nameView = convertView.findViewById(R.id.tv_name);
                this.timeView = convertView.findViewById(R.id.tv_time);

                convertView.setTag(this);
            }
        }
    }
}
