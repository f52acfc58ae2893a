/*
 * Loads the user's contact list of students grouped by class and shows it in an expandable list
 * whose child rows have a swipe menu. initView builds the list, adapter and listeners, then marks
 * the fragment prepared and calls lazyLoad, which calls initData only once the fragment is both
 * prepared and visible. initData fetches JSON, replaces studentGroups, sorts the groups and each
 * group's children, refreshes the adapter, and warms the IM user-info cache on a background
 * thread. The adapter, the swipe-menu handler and the click handlers all index into the same
 * studentGroups field by group and child position.
 */
package cn.com.obretec.xiaobilin.modules.xiaoyuan.view.tongxunlu;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.obretec.xiaobilin.MyApplication;
import cn.com.obretec.xiaobilin.R;
import cn.com.obretec.xiaobilin.base.UserInfoByTokenService;
import cn.com.obretec.xiaobilin.base.UserInfo_Activity;
import cn.com.obretec.xiaobilin.callBacks.AbstractDialogCallback;
import cn.com.obretec.xiaobilin.models.Object_ContectInfo;
import cn.com.obretec.xiaobilin.modules.jiaoyuyun.utils.ComparatorGroup;
import cn.com.obretec.xiaobilin.modules.jiaoyuyun.utils.ComparatorList;
import cn.com.obretec.xiaobilin.utils.DensityUtil;

import com.baoyz.expandablelistview.BaseSwipeMenuExpandableListAdapter;
import com.baoyz.expandablelistview.SwipeMenuExpandableCreator;
import com.baoyz.expandablelistview.SwipeMenuExpandableListView;
import com.baoyz.swipemenulistview.ContentViewWrapper;
import com.baoyz.swipemenulistview.SwipeMenu;
import com.baoyz.swipemenulistview.SwipeMenuItem;
import com.bigkoo.svprogresshud.SVProgressHUD;
import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.zalbera.imsdk.imkit.TeewonIM;
import com.zalbera.imsdk.imlib.core.enums.ConnectionStatus;
import com.zalbera.imsdk.imlib.model.UserInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

public class Fragment_txl_student extends BaseTxlFragment {


    /**
     * Assigned in initView; initData's callback expands the first group through it.
     */
    private SwipeMenuExpandableListView listView;
    private StudentAdapter adapter;
    /**
     * Shared by the adapter, the swipe and click handlers, and the cache-warming thread. initData
     * replaces the whole list, so readers always see the latest response.
     */
    private List<Object_ContectInfo.SchoolStudentInfosBean> studentGroups = new
            ArrayList<Object_ContectInfo.SchoolStudentInfosBean>();


    /**
     * Opens the user info screen for one student, passing that student's namespace and user id
     * plus a fixed handle value of 1.
     */
    private void openUserInfo(int groupPosition, int childPosition) {
        Intent intent = new Intent(mMainActivity, UserInfo_Activity.class);
        intent.putExtra("namespace", studentGroups.get(groupPosition).getSchoolStudentInfo().get(childPosition).getNamespace());
        intent.putExtra("uid", studentGroups.get(groupPosition).getSchoolStudentInfo().get(childPosition).getUserId());
        intent.putExtra("handle", 1);
        startActivity(intent);
    }


    public static Fragment_txl_student instance() {
        return new Fragment_txl_student();
    }

    @Override
    public void initData() {
        if (!TextUtils.equals(mLogin_object.getRole(), "classAdviser")) {
            mLogin_object.getRole();
        }
        // The current org id is sent as the namespace query parameter.
        String currentOrgId = UserInfoByTokenService.getCurrentOrgId(mLogin_object);

        // stuId carries the current student's id only when the user is a parent and a current
        // student exists. In every other case it is empty, so a teacher's request ends with
        // "stuId=".
        String url = String.format("https://www.contacts-app.example/webM/PersonContact_queryNewContactList.do?userId=%s&namespace=%s&stuId=%s",
                mLogin_object.getUserId(), currentOrgId, UserInfoByTokenService.currentUserIsParent(mLogin_object) && UserInfoByTokenService.getCurrentStudent(mLogin_object) != null ? UserInfoByTokenService.getCurrentStudent(mLogin_object).getStudentId() : "");

        // The request is tagged with this fragment and cached under a fixed key. The callback is a
        // dialog callback bound to the hosting activity.
        OkGo.<JsonElement>get(url).tag(this).cacheKey("QueryContactList").cacheMode(CacheMode.DEFAULT).execute(new AbstractDialogCallback<JsonElement>
                (mMainActivity, JsonElement.class) {


            @Override
            public void onSuccess(JsonElement jsonElement, Call call, Response response) {
                // The dialog field belongs to the callback and may be null, so it is dismissed
                // only when present.
                if (dialog != null) {
                    dialog.dismiss();
                }
                if (jsonElement != null) {
                    // The old list is cleared before the field is pointed at the freshly parsed
                    // groups from the response.
                    studentGroups.clear();
                    final Gson gson = new Gson();
                    Object_ContectInfo object_contectInfo = gson.fromJson(jsonElement, Object_ContectInfo.class);
                    studentGroups = object_contectInfo.getSchoolStudentInfos();
                    ComparatorGroup comparatorGroup = new ComparatorGroup();
                    // Groups are sorted first, then the loop below sorts the children inside each
                    // group, so both levels are ordered before the adapter redraws.
                    Collections.sort(studentGroups, comparatorGroup);
                    for (int i = 0; i < studentGroups.size(); i++) {
                        ComparatorList comparatorList = new ComparatorList();
                        Collections.sort(studentGroups.get(i).getSchoolStudentInfo(), comparatorList);
                    }
                    // The adapter reads the studentGroups field on every call, so this redraw
                    // picks up the replaced and sorted list.
                    adapter.notifyDataSetChanged();
                    // The size check keeps expandGroup from asking for group 0 when the response
                    // contained no classes.
                    if (studentGroups.size() > 0) {
                        listView.expandGroup(0);
                    }

                    // Walks every child and pushes its id, name and thumbnail path into the IM
                    // user-info cache. This runs off the UI thread so chat screens can show names
                    // and avatars without fetching them later.
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            for (Object_ContectInfo.SchoolStudentInfosBean group : studentGroups) {
                                for (final Object_ContectInfo.SchoolStudentInfosBean.SchoolStudentInfoBean child : group.getSchoolStudentInfo()) {

                                    // Children without a student name are skipped. The numeric
                                    // user id is turned into a string by appending an empty
                                    // string.
                                    if (child.getStudentName() != null) {
                                        // The full avatar address goes into the cache entry.
                                        TeewonIM.getInstance().refreshUserInfoCache(new UserInfo(child.getUserId() + "", child.getStudentName(), child.getImgMinPath()));//提前加载用户及头像信息
                                    }

                                }
                            }
                        }
                    }).start();


                } else {
                    // A null JSON body leaves the previous list untouched and shows an error
                    // message instead.
                    SVProgressHUD svProgressHUD = new SVProgressHUD(mMainActivity);
                    svProgressHUD.showErrorWithStatus(getString(R.string.xslbzmysj));
                }
            }


        });
    }

    @Override
    public View initView() {
        // Inflated without a parent; the caller attaches the returned view.
        View view = View.inflate(mMainActivity, R.layout.fragment_xiaoyuan_student, null);


        listView = (SwipeMenuExpandableListView) view.findViewById(R.id.listView);


        adapter = new StudentAdapter();
        listView.setAdapter(adapter);
        // Groups get no swipe items. Each child gets three items, and the order they are added in
        // fixes the indexes the click handler switches on.
        SwipeMenuExpandableCreator creator = new SwipeMenuExpandableCreator() {

            @Override
            public void createGroup(SwipeMenu menu) {
            }

            @Override
            public void createChild(SwipeMenu menu) {
                // All three items share the same grey background and a 70 dp width, converted to
                // pixels for the device.
                SwipeMenuItem callItem = new SwipeMenuItem(mMainActivity);
                callItem.setBackground(new ColorDrawable(Color.rgb(0xDD, 0xDD, 0xDD)));
                callItem.setWidth(DensityUtil.dip2px(mMainActivity, 70));
                callItem.setIcon(R.mipmap.dianhua);
                menu.addMenuItem(callItem);


                SwipeMenuItem chatItem = new SwipeMenuItem(mMainActivity);
                chatItem.setBackground(new ColorDrawable(Color.rgb(0xDD, 0xDD, 0xDD)));
                chatItem.setWidth(DensityUtil.dip2px(mMainActivity, 70));
                chatItem.setIcon(R.mipmap.huihua);
                menu.addMenuItem(chatItem);

                SwipeMenuItem profileItem = new SwipeMenuItem(mMainActivity);
                profileItem.setBackground(new ColorDrawable(Color.rgb(0xDD, 0xDD, 0xDD)));
                profileItem.setWidth(DensityUtil.dip2px(mMainActivity, 70));
                profileItem.setIcon(R.mipmap.xinxi);
                menu.addMenuItem(profileItem);
            }
        };
        // set creator
        listView.setMenuCreator(creator);
        listView.setOnMenuItemClickListener(new SwipeMenuExpandableListView.OnMenuItemClickListenerForExpandable() {
            @Override
            public boolean onMenuItemClick(int groupPosition, int childPosition,
                                           SwipeMenu menu, int index) {
                // The index follows the order set in createChild: 0 is the call item, 1 the chat
                // item, 2 the info item.
                switch (index) {

                    case 0://打电话
                        // The parent's phone is placed into a dial intent. The dialer opens with
                        // the number filled in, and the user still has to press call.
                        String parentPhone = studentGroups.get(groupPosition).getSchoolStudentInfo().get(childPosition).getParentPhone();
                        Intent dialIntent = new Intent(Intent.ACTION_DIAL);
                        //data是tel:+电话号码。注意tel:号码和电话号码之间不能用空格隔开。
                        Uri data = Uri.parse("tel:" + parentPhone);
                        dialIntent.setData(data);
                        startActivity(dialIntent);
                        break;
                    case 1://账号聊天
                        // The student's user info is written to the IM cache before the connection
                        // check, so it is refreshed even when the chat cannot open.
                        if (TeewonIM.getInstance() != null) {
                            String imgPath = studentGroups.get(groupPosition).getSchoolStudentInfo().get(childPosition).getImgMinPath();
                            TeewonIM.getInstance().refreshUserInfoCache(new UserInfo(studentGroups.get(groupPosition).getSchoolStudentInfo().get(childPosition).getUserId() + "", studentGroups.get(groupPosition).getSchoolStudentInfo().get(childPosition).getStudentName(), imgPath));
                            // A private chat starts only while the IM connection status is
                            // CONNECTED. Otherwise an error message is shown and nothing else
                            // happens.
                            if (TeewonIM.getInstance().getCurrentConnectionStatus().equals(ConnectionStatus.CONNECTED)) {//当前连接成功
                                TeewonIM.getInstance().startPrivateChat(mMainActivity, studentGroups.get(groupPosition).getSchoolStudentInfo().get(childPosition).getUserId() + "", studentGroups.get(groupPosition).getSchoolStudentInfo().get(childPosition).getStudentName());
                            } else {
                                SVProgressHUD svProgressHUD = new SVProgressHUD(mMainActivity);
                                svProgressHUD.showErrorWithStatus(getString(R.string.wfljltfwqqjcwl));
                            }
                        }

                        break;
                    case 2://信息
                        openUserInfo(groupPosition, childPosition);
                        break;
                }
                // false : close the menu; true : not close the menu
                return false;
            }
        });


        // child click opens the user info page
        listView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v,
                                        int groupPosition, int childPosition, long id) {
                openUserInfo(groupPosition, childPosition);
                // Returning true marks the tap as handled, so the list does no default handling
                // for child clicks.
                return true;
            }
        });

        listView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {

                // Returning false lets the expandable list run its default expand or collapse on
                // group taps.
                return false;
            }
        });

        // Setting the flag before lazyLoad means the first load starts here if the fragment is
        // already visible.
        isPrepared = true;
        lazyLoad();
        return view;
    }


    /**
     * Serves groups and children straight from studentGroups. Position-based ids with hasStableIds
     * false mean rows are looked up by position after every change.
     */
    class StudentAdapter extends BaseSwipeMenuExpandableListAdapter {

        @Override
        public int getGroupCount() {
            return studentGroups.size();
        }

        @Override
        public int getChildrenCount(int groupPosition) {
            return studentGroups.get(groupPosition).getSchoolStudentInfo().size();
        }

        @Override
        public Object getGroup(int groupPosition) {
            return studentGroups.get(groupPosition);
        }

        @Override
        public Object getChild(int groupPosition, int childPosition) {
            return studentGroups.get(groupPosition).getSchoolStudentInfo().get(childPosition);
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

        /**
         * The constructor stores the holder as the row's tag, which is what lets the getTag cast
         * below work for both new and recycled rows.
         */
        class GroupHolder {
            public GroupHolder(View view) {
                arrowView = (ImageView) view.findViewById(R.id.iv_direct);
                nameView = (TextView) view.findViewById(R.id.tv_name);
                countView = (TextView) view.findViewById(R.id.tv_num);
                view.setTag(this);
            }

            ImageView arrowView;
            TextView nameView, countView;
        }

        class ChildHolder {
            public ChildHolder(View view) {
                iconView = (ImageView) view.findViewById(R.id.iv_icon);
                arrowView = (ImageView) view.findViewById(R.id.iv_direct);
                nameView = (TextView) view.findViewById(R.id.tv_name);
                vipView = (ImageView) view.findViewById(R.id.tv_vip);
                view.setTag(this);
            }

            ImageView iconView, arrowView, vipView;
            TextView nameView;
        }


        @Override
        public ContentViewWrapper getGroupViewAndReUsable(int groupPosition, boolean isexpanded, View convertView, ViewGroup parent) {
            GroupHolder holder;
            // Recorded before any inflation, so the returned wrapper tells the swipe library
            // whether it received a recycled view.
            boolean hasOldView = convertView != null;
            if (convertView == null) {
                convertView = View.inflate(mMainActivity, R.layout.item_list_app_txl_student, null);
                holder = new GroupHolder(convertView);
            }
            // Reads the holder back from the tag for both fresh and recycled rows.
            holder = (GroupHolder) convertView.getTag();
            Object_ContectInfo.SchoolStudentInfosBean item = (Object_ContectInfo.SchoolStudentInfosBean) getGroup(groupPosition);
            holder.arrowView.setVisibility(View.VISIBLE);
            if (isexpanded) {
                // The arrow image follows the expanded state: down when expanded, right when
                // collapsed.
                holder.arrowView.setImageResource(R.mipmap.down_sanjiao);
            } else {
                holder.arrowView.setImageResource(R.mipmap.right_sanjiao);
            }
            holder.nameView.setText(item.getClassName() + "");
            // Shows how many students the class has, for example "32" for a group with 32
            // children.
            holder.countView.setText("" + item.getSchoolStudentInfo().size());
            return new ContentViewWrapper(convertView, hasOldView);
        }

        @Override
        public ContentViewWrapper getChildViewAndReUsable(int groupPosition, int childPosition, boolean isLastchild, View convertView, ViewGroup parent) {
            ChildHolder holder;
            boolean hasOldView = convertView != null;
            if (convertView == null) {
                convertView = View.inflate(mMainActivity, R.layout.item_list_app_txl_student_child, null);
                holder = new ChildHolder(convertView);
            }
            holder = (ChildHolder) convertView.getTag();
            Object_ContectInfo.SchoolStudentInfosBean.SchoolStudentInfoBean item = (Object_ContectInfo.SchoolStudentInfosBean.SchoolStudentInfoBean) getChild(groupPosition, childPosition);
            // Child rows share the arrow view id but always hide it. The avatar loads through the
            // application context, with the default head image as placeholder until loading
            // finishes.
            holder.arrowView.setVisibility(View.GONE);
            Glide.with(MyApplication.getAppContext()).
                    load(item.getImgMinPath()).
                    centerCrop().placeholder(R.mipmap.default_head).
                    into(holder.iconView);
            holder.nameView.setText(item.getStudentName());
            holder.iconView.setVisibility(View.VISIBLE);
            // The VIP badge shows only when isVip is exactly "1". Null, empty or any other value
            // hides it, and the explicit hide keeps a recycled row from showing a stale badge.
            if (!TextUtils.isEmpty(item.getIsVip()) && TextUtils.equals(item.getIsVip(), "1")) {
                holder.vipView.setVisibility(View.VISIBLE);
            } else {
                holder.vipView.setVisibility(View.GONE);
            }
            return new ContentViewWrapper(convertView, hasOldView);
        }

        @Override
        public boolean isChildSelectable(int groupPosition, int childPosition) {
            return true;
        }

        @Override
        public boolean isChildSwipable(int groupPosition, int childPosition) {
            // Every child row can be swiped, while group rows never can.
            return true;
        }

        @Override
        public boolean isGroupSwipable(int groupPosition) {
            return false;
        }

    }


    /**
     * Set true at the end of initView and cleared after a load, so each initView allows one
     * request.
     */
    private boolean isPrepared;     //标志位，标志已经初始化完成。

    @Override
    protected void lazyLoad() {
        // The method returns early unless the view is built and the inherited isVisible flag is
        // true. A call made while hidden loads nothing, and a later call after the fragment
        // becomes visible performs the load.
        if (!isPrepared || !isVisible) {
            return;
        }
        initData();
        // Cleared after initData so repeated visibility changes don't refetch until initView runs
        // again.
        isPrepared = false;
    }
}
