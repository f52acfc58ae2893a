/*
 * Shows, for the notice chosen by mPid, its member groups and the members of each group as an
 * expandable list. A member with at least one sign entry also shows that entry's thumbnail and
 * time. initView inflates the layout, marks a load as pending and calls lazyLoad. lazyLoad parses
 * the saved login JSON and, once the fragment is visible, calls initData. initData sends an OkGo
 * GET with namespace, userId and the pid. Its success callback stores the result in notice and
 * attaches a fresh ReadGroupAdapter, which reads notice for every count and row.
 */
package cn.com.obretec.xiaobilin.fragments.secondFragment;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.obretec.xiaobilin.MyApplication;
import cn.com.obretec.xiaobilin.R;
import cn.com.obretec.xiaobilin.activitys.ImagePagerActivity;
import cn.com.obretec.xiaobilin.callBacks.DialogCallback;
import cn.com.obretec.xiaobilin.models.Object_Login;
import cn.com.obretec.xiaobilin.models.Object_Notice_Tongji;
import cn.com.obretec.xiaobilin.utils.AppSharedPreferences;
import cn.com.obretec.xiaobilin.utils.Urls;

import com.baoyz.expandablelistview.BaseSwipeMenuExpandableListAdapter;
import com.baoyz.expandablelistview.SwipeMenuExpandableListView;
import com.baoyz.swipemenulistview.ContentViewWrapper;
import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.request.GetRequest;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

public class Fragment_tongji_yiqueren extends BaseTongJiFragment {

    /**
     * Set by initView and cleared once initData has been called, so later lazyLoad calls do not
     * send the request again.
     */
    private boolean pendingInit;
    /**
     * Sent as the id query parameter, so it must be set through setPid before initData runs; a
     * null value is formatted by %s as the text "null".
     */
    public String mPid;
    /**
     * Assigned only in the success callback, before the adapter that dereferences it is created.
     */
    private Object_Notice_Tongji notice;

    private SwipeMenuExpandableListView listView;
    private ReadGroupAdapter adapter;

    private Object_Login loginUser;

    public String getPid() {
        return mPid;
    }

    public void setPid(String mPid) {
        this.mPid = mPid;
    }

    /**
     * The returned fragment has no pid yet; the caller is expected to call setPid.
     */
    public static Fragment_tongji_yiqueren instance() {
        Fragment_tongji_yiqueren view = new Fragment_tongji_yiqueren();
        return view;
    }

    /**
     * The login is parsed before the guard, so loginUser is refreshed even on calls that return
     * early; initData depends on this having happened first.
     */
    protected void lazyLoad() {

        //获取用户登录信息
        String loginInfo = AppSharedPreferences.getInstance(mMainActivity).get("Login");
        Gson gson = new Gson();
        loginUser = gson.fromJson(loginInfo, Object_Login.class);

        // Loads only when a load is pending and the isVisible flag is set; otherwise a later call
        // has to retry.
        if (!pendingInit || !isVisible) {
            return;
        }

        initData();

        // Cleared right after the request is issued, not when it completes, because execute is
        // asynchronous.
        pendingInit = false;
    }

    @Override
    public View initView() {
        View view = View.inflate(mMainActivity, R.layout.fragment_xiaoyuan_student, null);
        listView = (SwipeMenuExpandableListView) view.findViewById(R.id.listView);

        // Must be set before lazyLoad so the first call can load if the fragment is already
        // visible.
        pendingInit = true;

        lazyLoad();
        return view;
    }

    @Override
    public void initData() {

        int namespace = loginUser.getNamespace();
        int userId = loginUser.getUserId();

        // For example, namespace 3, userId 42 and mPid "7" append "namespace=3&userId=42&id=7" to
        // the base URL.
        String url = String.format(Urls.SchoolNotice_countNotice + "namespace=%d&userId=%d&id=%s",
                namespace, userId, mPid);
        GetRequest<Object_Notice_Tongji> getRequest = OkGo.<Object_Notice_Tongji>get(url);
        // The tag ties the request to this fragment; CacheMode.DEFAULT is paired with a fixed
        // cache key.
        getRequest.tag(this)
                .cacheKey("SchoolNotice_countNotice")
                .cacheMode(CacheMode.DEFAULT);

        getRequest.execute(new DialogCallback<Object_Notice_Tongji>(mMainActivity, Object_Notice_Tongji.class) {
            @Override
            public void onSuccess(Object_Notice_Tongji notice_tongji, Call call, Response response) {
                handleResponse(notice_tongji, call, response);
            }

            public void handleResponse(Object_Notice_Tongji notice_tongji, Call call, Response response) {

                notice = notice_tongji;

                // A new adapter is built for each response, and only after notice is assigned,
                // since every adapter method reads notice.
                adapter = new ReadGroupAdapter();
                listView.setAdapter(adapter);

                // The guard prevents expandGroup(0) from being called when there are no groups.
                if (notice.getReadGroup().size() > 0) {//如果有班级，就展开第一个班级
                    listView.expandGroup(0);
                }

            }
        });

    }

    /**
     * Groups are the read groups of notice, and children are the members in each group's list;
     * positions index straight into those lists.
     */
    class ReadGroupAdapter extends BaseSwipeMenuExpandableListAdapter {

        @Override
        public boolean isGroupSwipable(int groupPosition) {
            return false;
        }

        @Override
        public boolean isChildSwipable(int groupPosition, int childPosition) {
            return true;
        }

        @Override
        public ContentViewWrapper getGroupViewAndReUsable(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {

            Object_Notice_Tongji.ReadGroup_Object readGroup_object = notice.getReadGroup().get(groupPosition);
            // The flag reports whether convertView was recycled; it becomes false when a new row
            // is inflated.
            boolean reUseble = true;

            if (convertView == null) {
                convertView = View.inflate(mMainActivity, R.layout.item_list_app, null);
                new GroupViewHolder(convertView);
                reUseble = false;
            }

            GroupViewHolder holder = (GroupViewHolder) convertView.getTag();
            holder.icon.setVisibility(View.GONE);
            holder.arrow.setVisibility(View.VISIBLE);
            if (isExpanded) {
                holder.arrow.setImageResource(R.mipmap.down_arraw);
            } else {
                holder.arrow.setImageResource(R.mipmap.more);
            }
            // A group named "Class 1" with 30 members shows "Class 1 ( 30人 )".
            holder.name.setText(readGroup_object.getGroupName() + " ( " + readGroup_object.getGroupList().size() + "人 )");

            return new ContentViewWrapper(convertView,reUseble);
        }

        @Override
        public ContentViewWrapper getChildViewAndReUsable(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {

            Object_Notice_Tongji.ReadGroup_Object un_MemberList_object = notice.getReadGroup().get(groupPosition);
            Object_Notice_Tongji.ReadGroup_Object.GroupList_Object student = un_MemberList_object.getGroupList().get(childPosition);

            boolean reUseble = true;
            if (convertView == null) {
                convertView = View.inflate(mMainActivity, R.layout.item_list_tongji_yiqueren_child, null);
                new ChildViewHolder(convertView);
                reUseble = false;
            }

            ChildViewHolder holder = (ChildViewHolder) convertView.getTag();

            // Only the first sign entry is used; a null or empty list takes the else branch.
            if (student.getSignList() != null && student.getSignList().size() > 0) {

                // One-element lists are used so the pager can open at index 0; they are final so
                // the click listener can capture them.
                final List<String> fileMaxUrls = new ArrayList<>();
                final List<String> fileMinUrls = new ArrayList<>();
                fileMaxUrls.add(student.getSignList().get(0).getFileMaxUrl());
                fileMinUrls.add(student.getSignList().get(0).getFileMinUrl());

                holder.arrow.setVisibility(View.VISIBLE);
                Glide.with(MyApplication.getAppContext())
                        .load(student.getSignList().get(0).getFileMinUrl())
                        .placeholder(R.drawable.im_pub_no_image)
                        .into(holder.arrow);
                holder.arrow.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Opens the pager with the full-size and thumbnail URLs, starting at
                        // position 0.
                        ImagePagerActivity.startImagePagerActivity(mMainActivity, fileMaxUrls, fileMinUrls, 0, null);
                    }
                });

                //学生名字
                holder.name.setText(student.getName());

                //签到时间
                holder.time.setText(student.getSignList().get(0).getCreateTimeString());
            } else {//未签到
                holder.arrow.setVisibility(View.GONE);
                // A recycled row keeps its old listener and text, so both are cleared here to stop
                // it showing or opening the previous member's image.
                holder.arrow.setOnClickListener(null);
                holder.time.setText("");
                //学生名字
                holder.name.setText(student.getName());
            }

            holder.icon.setVisibility(View.GONE);
            return new ContentViewWrapper(convertView,reUseble);
        }

        @Override
        public int getGroupCount() {
            return notice.getReadGroup().size();
        }

        @Override
        public int getChildrenCount(int groupPosition) {
            return notice.getReadGroup().get(groupPosition).getGroupList().size();
        }

        @Override
        public Object getGroup(int groupPosition) {
            return notice.getReadGroup().get(groupPosition).getGroupName();
        }

        @Override
        public Object getChild(int groupPosition, int childPosition) {
            return notice.getReadGroup().get(groupPosition).getGroupList().get(childPosition);
        }

        @Override
        public long getGroupId(int groupPosition) {
            // Ids are plain positions, which matches hasStableIds returning false.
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
        public boolean isChildSelectable(int groupPosition, int childPosition) {
            return true;
        }

        /**
         * The holder looks up the row's views once and stores itself as the view's tag, so getTag
         * can cast back to it when the row is reused.
         */
        class GroupViewHolder {

            ImageView icon;
            ImageView arrow;
            TextView name;

            public GroupViewHolder(View convertView) {
                icon = (ImageView) convertView.findViewById(R.id.iv_icon);
                arrow = (ImageView) convertView.findViewById(R.id.iv_direct);
                name = (TextView) convertView.findViewById(R.id.tv_name);
                convertView.setTag(this);
            }
        }

        /**
         * Works like the group holder, with an extra TextView for the sign time.
         */
        class ChildViewHolder {

            ImageView icon;
            ImageView arrow;
            TextView name;
            TextView time;

            public ChildViewHolder(View convertView) {
                icon = (ImageView) convertView.findViewById(R.id.iv_icon);
                arrow = (ImageView) convertView.findViewById(R.id.iv_direct);
                name = (TextView) convertView.findViewById(R.id.tv_name);
                time = (TextView) convertView.findViewById(R.id.tv_time);
                convertView.setTag(this);
            }
        }
    }
}
