package cn.com.obretec.xiaobilin.fragments.secondFragment;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.obretec.xiaobilin.R;
import cn.com.obretec.xiaobilin.callBacks.DialogCallback;
import cn.com.obretec.xiaobilin.models.Object_Login;
import cn.com.obretec.xiaobilin.models.Object_Notice_Tongji;
import cn.com.obretec.xiaobilin.utils.AppSharedPreferences;
import cn.com.obretec.xiaobilin.utils.Urls;

import com.baoyz.expandablelistview.BaseSwipeMenuExpandableListAdapter;
import com.baoyz.expandablelistview.SwipeMenuExpandableListView;
import com.baoyz.swipemenulistview.ContentViewWrapper;
import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.request.GetRequest;

import okhttp3.Call;
import okhttp3.Response;

/**
 * Lists recipients who have not confirmed a notice, grouped, for the notice id held in mPid.
 */
public class Fragment_tongji_weiqueren extends BaseTongJiFragment {
    private boolean needsLoad;
    /**
     * Must be set through setPid before the fragment loads; it is sent as the id of the count
     * request.
     */
    public String mPid;
    public String getPid() {
        return mPid;
    }

    public void setPid(String pid) {
        this.mPid = pid;
    }
    private Object_Login login;
    private Object_Notice_Tongji notice;
    private SwipeMenuExpandableListView listView;
    private UnreadAdapter adapter;

    public static Fragment_tongji_weiqueren instance() {
        return new Fragment_tongji_weiqueren();
    }

    @Override
    protected void lazyLoad() {
        // Login is read again on every lazyLoad call, even after data has loaded.
        String json = AppSharedPreferences.getInstance(mMainActivity).get("Login");
        login = new Gson().fromJson(json, Object_Login.class);
        // initView sets needsLoad and calls this, so the request runs once, and only if already
        // visible.
        if (needsLoad && isVisible) {
            initData();
            needsLoad = false;
        }
    }

    @Override
    public View initView() {
        View view = View.inflate(mMainActivity, R.layout.fragment_xiaoyuan_student, null);
        listView = (SwipeMenuExpandableListView) view.findViewById(R.id.listView);
        needsLoad = true;
        lazyLoad();
        return view;
    }

    @Override
    public void initData() {

        int namespace = login.getNamespace();
        int userId = login.getUserId();

        // The shared cache key means different notices reuse one cache entry under
        // CacheMode.DEFAULT.
        GetRequest getRequest = OkGo.get(String.format(Urls.SchoolNotice_countNotice +
                "namespace=%d&userId=%d&id=%s", namespace, userId, mPid)).tag(this)
                .cacheKey("SchoolNotice_countNotice")           //设置当前请求的缓存key,建议每个不同功能的请求设置一个
                .cacheMode(CacheMode.DEFAULT);

        getRequest.execute(new DialogCallback<Object_Notice_Tongji>(mMainActivity,Object_Notice_Tongji.class) {
            @Override
            public void onSuccess(Object_Notice_Tongji object_notice_tongji, Call call, Response response) {
                handleNotice(object_notice_tongji, call, response);
            }

            public void handleNotice(Object_Notice_Tongji object_notice_tongji, Call call, Response response) {
                notice = object_notice_tongji;
                // A new adapter on each response; it reads the notice field directly, so replacing
                // notice and adapter together keeps them matched.
                adapter = new UnreadAdapter();
                listView.setAdapter(adapter);
                // Only the first group opens by default; an empty group list leaves all collapsed.
                if (notice.getUnReadGroup().size()>0){
                    listView.expandGroup(0);
                }

            }
        });


    }

    /**
     * Groups are unread groups, children their members; only children can be swiped.
     */
    class UnreadAdapter extends BaseSwipeMenuExpandableListAdapter {

        @Override
        public Object getChild(int groupPosition, int childPosition) {
            return notice.getUnReadGroup().get(groupPosition).getGroupList().get(childPosition);
        }

        @Override
        public long getChildId(int groupPosition, int childPosition) {
            return childPosition;
        }

        @Override
        public boolean isChildSwipable(int groupPosition, int childPosition) {
            return true;
        }

        @Override
        public boolean isGroupSwipable(int groupPosition) {
            return false;
        }

        @Override
        public ContentViewWrapper getChildViewAndReUsable(int groupPosition, int childPosition, boolean isLastChild, View convertView,
                                                          ViewGroup parent) {
            ItemViewHolder holder = null;
            Object_Notice_Tongji.UnReadGroup_Object.GroupList_ObjectX accept = notice.getUnReadGroup().get(groupPosition).getGroupList().get(childPosition);
            boolean reuseable = true;
            // A fresh view is marked not reusable for the wrapper; the holder constructor stores
            // itself as the view tag, so the getTag below works for new and recycled views.
            if (convertView == null) {
                convertView = View.inflate(mMainActivity, R.layout.item_list_app_child, null);
                reuseable = false;
                holder = new ItemViewHolder(convertView);
            }
            holder = (ItemViewHolder) convertView.getTag();
            holder.directionArrow.setVisibility(View.GONE);
            // The login flag is compared case-insensitively against "y"; anything else adds the
            // not-logged-in mark.
            String name = TextUtils.equals(accept.getIsLogin().toLowerCase(), "y") ? accept.getName() : accept.getName() + " (未登录)";
            holder.nameText.setText(name);
            holder.icon.setVisibility(View.GONE);
            return new ContentViewWrapper(convertView, reuseable);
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
        public int getGroupCount() {
            return notice.getUnReadGroup().size();
        }

        @Override
        public long getGroupId(int groupPosition) {
            return groupPosition;
        }

        @Override
        public ContentViewWrapper getGroupViewAndReUsable(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {

            ItemViewHolder holder = null;
            Object_Notice_Tongji.UnReadGroup_Object unReadGroup_object = notice.getUnReadGroup().get(groupPosition);
            boolean reuseable = true;
            if (convertView == null) {
                reuseable = false;
                // Group rows use a separate layout, yet the holder expects the same ids as the
                // child layout.
                convertView = View.inflate(mMainActivity, R.layout.item_list_app, null);
                holder = new ItemViewHolder(convertView);
            }
            holder = (ItemViewHolder) convertView.getTag();
            holder.icon.setVisibility(View.GONE);
            holder.directionArrow.setVisibility(View.VISIBLE);
            // The arrow image follows the expanded state on every bind, since recycled views keep
            // the old image.
            if(isExpanded)
            {
                holder.directionArrow.setImageResource(R.mipmap.down_arraw);
            }else {
                holder.directionArrow.setImageResource(R.mipmap.more);
            }
            // The count in the label is the member count of this group, for example "GroupA ( 3人
            // )".
            holder.nameText.setText(unReadGroup_object.getGroupName() + " ( " + unReadGroup_object.getGroupList().size() + "人 )");
            return new ContentViewWrapper(convertView, reuseable);
        }

        @Override
        public boolean hasStableIds() {
            // Ids are plain positions, which change when data changes, so they are not stable.
            return false;
        }

        @Override
        public boolean isChildSelectable(int groupPosition, int childPosition) {
            return true;
        }

        class ItemViewHolder {

            ImageView icon;
            ImageView directionArrow;
            TextView nameText;

            public ItemViewHolder(View itemView) {
                icon = (ImageView) itemView.findViewById(R.id.iv_icon);
                directionArrow = (ImageView) itemView.findViewById(R.id.iv_direct);
                nameText = (TextView) itemView.findViewById(R.id.tv_name);
                itemView.setTag(this);
            }
        }
    }
}
