package cn.com.obretec.xiaobilin.modules.xiaoyuan.view.tongzhi;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.obretec.xiaobilin.MyApplication;
import cn.com.obretec.xiaobilin.R;
import cn.com.obretec.xiaobilin.base.BaseFragment;
import cn.com.obretec.xiaobilin.base.ImagePagerActivity;
import cn.com.obretec.xiaobilin.base.UserInfoByTokenService;
import cn.com.obretec.xiaobilin.callBacks.AbstractDialogCallback;
import cn.com.obretec.xiaobilin.models.Object_Notice_Tongji;

import com.baoyz.expandablelistview.BaseSwipeMenuExpandableListAdapter;
import com.baoyz.expandablelistview.SwipeMenuExpandableListView;
import com.baoyz.swipemenulistview.ContentViewWrapper;
import com.bumptech.glide.Glide;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

/**
 * Read (confirmed) tab of the notice statistics: the recipients who read the notice held in mPid,
 * grouped by class, each with the thumbnail and time of the first signature when there is one.
 */
public class Fragment_tongzhi_tongji_yiqueren extends BaseFragment {
    public String mPid;
    private Object_Notice_Tongji notice;
    private SwipeMenuExpandableListView listView;
    private boolean needsLoad;

    public static Fragment_tongzhi_tongji_yiqueren instance() {
        return new Fragment_tongzhi_tongji_yiqueren();
    }

    public String getPid() {
        return mPid;
    }

    public void setPid(String pid) {
        this.mPid = pid;
    }

    @Override
    public View initView() {
        View view = View.inflate(mMainActivity, R.layout.fragment_xiaoyuan_student, null);
        listView = view.findViewById(R.id.listView);
        needsLoad = true;
        lazyLoad();
        return view;
    }

    @Override
    protected void lazyLoad() {
        // Loads once, when the view exists and the tab is visible.
        if (needsLoad && isVisible) {
            initData();
            needsLoad = false;
        }
    }

    @Override
    public void initData() {
        mLogin_object = UserInfoByTokenService.getUserInfo();
        String url = String.format("https://www.campus-portal.example/schoolM/SchoolNotice_countNotice.do?namespace=%s&userId=%s&id=%s",
                UserInfoByTokenService.getCurrentOrgId(mLogin_object), mLogin_object.getUserId(), mPid);
        OkGo.<Object_Notice_Tongji>get(url)
                .tag(this)
                .cacheKey("SchoolNotice_countNotice")
                .cacheMode(CacheMode.DEFAULT)
                .execute(new AbstractDialogCallback<Object_Notice_Tongji>(mMainActivity, Object_Notice_Tongji.class) {
                    @Override
                    public void onSuccess(Object_Notice_Tongji notice_tongji, Call call, Response response) {
                        if (dialog != null) {
                            dialog.dismiss();
                        }
                        if (notice_tongji == null || notice_tongji.getReadGroup() == null) {
                            return;
                        }
                        notice = notice_tongji;
                        listView.setAdapter(new ReadGroupAdapter());
                        // Only the first class opens by default.
                        if (notice.getReadGroup().size() > 0) {
                            listView.expandGroup(0);
                        }
                    }
                });
    }

    /**
     * Groups are the classes, children the pupils who read the notice.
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
            Object_Notice_Tongji.ReadGroup_Object group = notice.getReadGroup().get(groupPosition);
            boolean reusable = true;
            if (convertView == null) {
                convertView = View.inflate(mMainActivity, R.layout.item_list_app, null);
                new ViewHolder(convertView);
                reusable = false;
            }
            ViewHolder holder = (ViewHolder) convertView.getTag();
            holder.icon.setVisibility(View.GONE);
            holder.arrow.setVisibility(View.VISIBLE);
            holder.arrow.setImageResource(isExpanded ? R.mipmap.down_arraw : R.mipmap.more);
            holder.name.setText(group.getGroupName() + " ( " + group.getGroupList().size() + getString(R.string.ren) + " )");
            return new ContentViewWrapper(convertView, reusable);
        }

        @Override
        public ContentViewWrapper getChildViewAndReUsable(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
            Object_Notice_Tongji.ReadGroup_Object.GroupList_Object student =
                    notice.getReadGroup().get(groupPosition).getGroupList().get(childPosition);
            boolean reusable = true;
            if (convertView == null) {
                convertView = View.inflate(mMainActivity, R.layout.item_list_tongji_yiqueren_child, null);
                new ViewHolder(convertView);
                reusable = false;
            }
            ViewHolder holder = (ViewHolder) convertView.getTag();
            holder.name.setText(student.getName());
            holder.icon.setVisibility(View.GONE);
            // Only the first signature is shown: its small picture, opening the large one, and its time.
            if (student.getSignList() != null && student.getSignList().size() > 0) {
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
                        ImagePagerActivity.startImagePagerActivity(mMainActivity, fileMaxUrls, fileMinUrls, 0, null);
                    }
                });
                holder.time.setText(student.getSignList().get(0).getCreateTimeString());
            } else {
                holder.arrow.setVisibility(View.GONE);
                holder.time.setText("");
            }
            return new ContentViewWrapper(convertView, reusable);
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

        /** Group rows (item_list_app) have no tv_time; time stays null there. */
        class ViewHolder {
            ImageView icon;
            ImageView arrow;
            TextView name;
            TextView time;

            ViewHolder(View itemView) {
                icon = itemView.findViewById(R.id.iv_icon);
                arrow = itemView.findViewById(R.id.iv_direct);
                name = itemView.findViewById(R.id.tv_name);
                time = itemView.findViewById(R.id.tv_time);
                itemView.setTag(this);
            }
        }
    }
}
