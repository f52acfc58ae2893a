package cn.com.obretec.xiaobilin.modules.xiaoyuan.view.tongzhi;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.obretec.xiaobilin.R;
import cn.com.obretec.xiaobilin.base.BaseFragment;
import cn.com.obretec.xiaobilin.base.UserInfoByTokenService;
import cn.com.obretec.xiaobilin.callBacks.AbstractDialogCallback;
import cn.com.obretec.xiaobilin.models.Object_Notice_Tongji;

import com.baoyz.expandablelistview.BaseSwipeMenuExpandableListAdapter;
import com.baoyz.expandablelistview.SwipeMenuExpandableListView;
import com.baoyz.swipemenulistview.ContentViewWrapper;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;

import okhttp3.Call;
import okhttp3.Response;

/**
 * Unread (not confirmed) tab of the notice statistics: the recipients who have not read the notice
 * held in mPid, grouped by class. Hosted by Xiaoyuan_Tongzhi_Tongji_Acticity, which sets the pid.
 */
public class Fragment_tongzhi_tongji_weiqueren extends BaseFragment {
    public String mPid;
    private Object_Notice_Tongji notice;
    private SwipeMenuExpandableListView listView;
    private boolean needsLoad;

    public static Fragment_tongzhi_tongji_weiqueren instance() {
        return new Fragment_tongzhi_tongji_weiqueren();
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
                        if (notice_tongji == null || notice_tongji.getUnReadGroup() == null) {
                            return;
                        }
                        notice = notice_tongji;
                        listView.setAdapter(new UnreadAdapter());
                        // Only the first class opens by default.
                        if (notice.getUnReadGroup().size() > 0) {
                            listView.expandGroup(0);
                        }
                    }
                });
    }

    /**
     * Groups are the unread classes, children their members; only children can be swiped.
     */
    class UnreadAdapter extends BaseSwipeMenuExpandableListAdapter {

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
            Object_Notice_Tongji.UnReadGroup_Object group = notice.getUnReadGroup().get(groupPosition);
            boolean reusable = true;
            if (convertView == null) {
                convertView = View.inflate(mMainActivity, R.layout.item_list_app, null);
                new ItemViewHolder(convertView);
                reusable = false;
            }
            ItemViewHolder holder = (ItemViewHolder) convertView.getTag();
            holder.icon.setVisibility(View.GONE);
            holder.arrow.setVisibility(View.VISIBLE);
            holder.arrow.setImageResource(isExpanded ? R.mipmap.down_arraw : R.mipmap.more);
            // e.g. "Class 1 ( 3人 )"
            holder.name.setText(group.getGroupName() + " ( " + group.getGroupList().size() + getString(R.string.ren) + " )");
            return new ContentViewWrapper(convertView, reusable);
        }

        @Override
        public ContentViewWrapper getChildViewAndReUsable(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
            Object_Notice_Tongji.UnReadGroup_Object.GroupList_ObjectX member =
                    notice.getUnReadGroup().get(groupPosition).getGroupList().get(childPosition);
            boolean reusable = true;
            if (convertView == null) {
                convertView = View.inflate(mMainActivity, R.layout.item_list_app_child, null);
                new ItemViewHolder(convertView);
                reusable = false;
            }
            ItemViewHolder holder = (ItemViewHolder) convertView.getTag();
            holder.arrow.setVisibility(View.GONE);
            holder.icon.setVisibility(View.GONE);
            // Only "y" (any case) counts as logged in; others get the not-logged-in mark.
            String name = member.getIsLogin() != null && TextUtils.equals(member.getIsLogin().toLowerCase(), "y")
                    ? member.getName() : member.getName() + " (" + getString(R.string.wdl) + ")";
            holder.name.setText(name);
            return new ContentViewWrapper(convertView, reusable);
        }

        @Override
        public int getGroupCount() {
            return notice.getUnReadGroup().size();
        }

        @Override
        public int getChildrenCount(int groupPosition) {
            return notice.getUnReadGroup().get(groupPosition).getGroupList().size();
        }

        @Override
        public Object getGroup(int groupPosition) {
            return notice.getUnReadGroup().get(groupPosition).getGroupName();
        }

        @Override
        public Object getChild(int groupPosition, int childPosition) {
            return notice.getUnReadGroup().get(groupPosition).getGroupList().get(childPosition);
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

        class ItemViewHolder {
            ImageView icon;
            ImageView arrow;
            TextView name;

            ItemViewHolder(View itemView) {
                icon = itemView.findViewById(R.id.iv_icon);
                arrow = itemView.findViewById(R.id.iv_direct);
                name = itemView.findViewById(R.id.tv_name);
                itemView.setTag(this);
            }
        }
    }
}
