/*
 * Shows the logged-in user's student contacts as an expandable list, with one group per class and
 * one child row per student. initView builds the list, its swipe menu and its click handlers, then
 * sets pendingLoad and calls lazyLoad. lazyLoad reads the login from shared preferences and calls
 * initData only while pendingLoad is set and the fragment is visible. initData fetches the
 * contacts with OkGo, swaps in the new list, redraws the adapter and pushes each student into
 * RongIM's user info cache on a background thread. The adapter, the menu and click handlers and
 * the Rong provider all index the same contacts field by group and child position.
 */
package cn.com.obretec.xiaobilin.fragments.secondFragment;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.obretec.xiaobilin.MyApplication;
import cn.com.obretec.xiaobilin.R;
import cn.com.obretec.xiaobilin.activitys.UserInfo_Activity;
import cn.com.obretec.xiaobilin.callBacks.DialogCallback;
import cn.com.obretec.xiaobilin.models.Object_ContectInfo;
import cn.com.obretec.xiaobilin.models.Object_Login;
import cn.com.obretec.xiaobilin.models.Object_SchoolStudentInfo;
import cn.com.obretec.xiaobilin.models.SchoolStudentInfos_Object;
import cn.com.obretec.xiaobilin.utils.AppSharedPreferences;
import cn.com.obretec.xiaobilin.utils.DensityUtil;
import cn.com.obretec.xiaobilin.utils.Urls;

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
import com.umeng.analytics.MobclickAgent;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.UserInfo;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

public class Fragment_txl_student extends BaseTxlFragment {

    private SwipeMenuExpandableListView listView;
    private ContactGroupAdapter adapter;

    /**
     * Shared by the adapter, the menu handlers and the Rong provider. onSuccess reassigns the
     * field rather than filling it, so every reader must read the field each time and not keep a
     * reference to an older list.
     */
    private List<Object_SchoolStudentInfo> contacts = new ArrayList<>();
    private Object_Login loginInfo;
    /**
     * Set by initView and cleared once initData has run. If the fragment is not visible, it stays
     * set so that a later lazyLoad call can still do the load.
     */
    private boolean pendingLoad;

    public static Fragment_txl_student instance() {
        return new Fragment_txl_student();
    }

    @Override
    protected void lazyLoad() {
        // The login is parsed on every call, even when nothing loads, because initData formats its
        // request URL from loginInfo.
        String loginStr = AppSharedPreferences.getInstance(mMainActivity).get("Login");
        loginInfo = new Gson().fromJson(loginStr, Object_Login.class);
        // Both conditions are needed: pendingLoad means the views and adapter exist, and isVisible
        // keeps hidden tabs from making requests.
        if (pendingLoad && isVisible) {
            initData();
            pendingLoad = false;
        }
    }

    @Override
    public View initView() {
        View view = View.inflate(mMainActivity, R.layout.fragment_xiaoyuan_student, null);
        listView = (SwipeMenuExpandableListView) view.findViewById(R.id.listView);
        adapter = new ContactGroupAdapter();
        listView.setAdapter(adapter);

        // Groups get no menu items. Each child gets three 70dp items whose add order defines the
        // index seen by onMenuItemClick: 0 is the phone icon, 1 is chat and 2 is details.
        SwipeMenuExpandableCreator creator = new SwipeMenuExpandableCreator() {
            @Override
            public void createGroup(SwipeMenu menu) {}

            @Override
            public void createChild(SwipeMenu menu) {
                // set item background
                SwipeMenuItem editItem = new SwipeMenuItem(mMainActivity);
                editItem.setBackground(new ColorDrawable(Color.rgb(0xDD, 0xDD,0xDD)));
                // Converts 70dp to pixels for the current screen density.
                editItem.setWidth(DensityUtil.dip2px(mMainActivity, 70));
                // set item icon
                editItem.setIcon(R.mipmap.dianhua);
                // add to menu
                menu.addMenuItem(editItem);

                SwipeMenuItem deleteItem = new SwipeMenuItem(mMainActivity);
                // set item background
                deleteItem.setBackground(new ColorDrawable(Color.rgb(0xDD, 0xDD,0xDD)));
                deleteItem.setWidth(DensityUtil.dip2px(mMainActivity, 70));
                // set a icon
                deleteItem.setIcon(R.mipmap.huihua);
                // add to menu
                menu.addMenuItem(deleteItem);

                SwipeMenuItem editItem1 = new SwipeMenuItem(mMainActivity);
                // set item background
                editItem1.setBackground(new ColorDrawable(Color.rgb(0xDD, 0xDD,0xDD)));
                editItem1.setWidth(DensityUtil.dip2px(mMainActivity, 70));
                // set a icon
                editItem1.setIcon(R.mipmap.xinxi);
                // add to menu
                menu.addMenuItem(editItem1);
            }
        };
        listView.setMenuCreator(creator);
        listView.setOnMenuItemClickListener(new SwipeMenuExpandableListView.OnMenuItemClickListenerForExpandable() {
            @Override
            public boolean onMenuItemClick(final int groupPosition, final int childPosition, SwipeMenu menu, int index) {
                switch (index) {
                    case 0: //电话
                        MobclickAgent.onEvent(mMainActivity, "ADDRESSLIST_CALL");
                        String phone = contacts.get(groupPosition).getSchoolStudentInfo().get(childPosition).getParentPhone();
                        // ACTION_DIAL only opens the dialer with the number filled in; it does not
                        // place the call.
                        Intent call = new Intent(Intent.ACTION_DIAL);
                        call.setData(Uri.parse("tel:" + phone));
                        startActivity(call);
                        break;
                    case 1: //融云聊天
                        if (RongIM.getInstance() != null) {
                            //设置用户信息提供者。
                            RongIM.setUserInfoProvider(new RongIM.UserInfoProvider() {
                                @Override
                                public UserInfo getUserInfo(String userId) {
                                    for (Object_SchoolStudentInfo group : contacts) {
                                        for (SchoolStudentInfos_Object student : group.getSchoolStudentInfo()) {
                                            if (("" + student.getUserId()).equals(userId)) {
                                                return new UserInfo("" + student.getUserId(), student.getStudentName(), student.getImgMinPath() == null ? null : Uri.parse(student.getImgMinPath()));
                                            }
                                        }
                                    }
                                    return null;
                                }
                            }, true);

                            //UserInfo中需要id,name和头像uri来简历基本的信息。
                            RongIM.getInstance().refreshUserInfoCache(new UserInfo("" + contacts.get(groupPosition).getSchoolStudentInfo().get(childPosition).getUserId(), contacts.get(groupPosition).getSchoolStudentInfo().get(childPosition).getStudentName(), contacts.get(groupPosition).getSchoolStudentInfo().get(childPosition).getImgMinPath() == null ? null : Uri.parse(contacts.get(groupPosition).getSchoolStudentInfo().get(childPosition).getImgMinPath())));
                            // A private chat is started only while the Rong client reports
                            // CONNECTED; in any other state an error HUD is shown instead.
                            if (RongIM.getInstance().getCurrentConnectionStatus().equals(RongIMClient.ConnectionStatusListener.ConnectionStatus.CONNECTED)) {
                                RongIM.getInstance().startPrivateChat(mMainActivity, "" + contacts.get(groupPosition).getSchoolStudentInfo().get(childPosition).getUserId(), contacts.get(groupPosition).getSchoolStudentInfo().get(childPosition).getStudentName());
                            } else {
                                new SVProgressHUD(mMainActivity).showErrorWithStatus("无法连接聊天服务器,请检查网络!");
                            }
                        }
                        break;
                    case 2: //详情
                        openUserInfo(groupPosition, childPosition);
                        break;
                }
                return false;
            }
        });
        listView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
                openUserInfo(groupPosition, childPosition);
                // Returning true marks the tap as handled after the details screen is opened.
                return true;
            }
        });
        listView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                // Returning false leaves the default expand and collapse behaviour on group taps.
                return false;
            }
        });
        // The flag must be set before lazyLoad runs, or the first visible inflation would not
        // fetch anything.
        pendingLoad = true;
        lazyLoad();
        return view;
    }

    private void openUserInfo(int groupPosition, int childPosition) {
        // Passes the student's namespace and uid, plus handle 1, to UserInfo_Activity.
        Intent intent = new Intent(mMainActivity, UserInfo_Activity.class);
        intent.putExtra("namespace", contacts.get(groupPosition).getSchoolStudentInfo().get(childPosition).getNamespace());
        intent.putExtra("uid", contacts.get(groupPosition).getSchoolStudentInfo().get(childPosition).getUserId());
        intent.putExtra("handle", 1);
        startActivity(intent);
    }

    @Override
    public void initData() {
        // Each %d needs an integer argument. For example, userId 12 and namespace 3 append
        // "userId=12&namespace=3". The tag ties the request to this fragment, and the cache mode
        // and key control OkGo's response caching.
        OkGo.<JsonElement>get(String.format(Urls.QueryContactList + "userId=%d&namespace=%d", loginInfo.getUserId(), loginInfo.getNamespace()))
                .tag(this)
                .cacheKey("QueryContactList")
                .cacheMode(CacheMode.DEFAULT)
                .execute(new DialogCallback<JsonElement>(mMainActivity, JsonElement.class) {
                    @Override
                    public void onSuccess(JsonElement jsonElement, Call call, Response response) {
                        if (jsonElement != null) {
                            contacts.clear();
                            Object_ContectInfo result = new Gson().fromJson(jsonElement, Object_ContectInfo.class);
                            // After the field points to the parsed list, notifyDataSetChanged
                            // makes the adapter re-read the counts and rows from it.
                            contacts = result.getSchoolStudentInfos();
                            adapter.notifyDataSetChanged();
                            // Expanding the first group only when there is one avoids passing an
                            // index that does not exist.
                            if (contacts.size() > 0) {
                                listView.expandGroup(0);
                            }
                            // Each student with a non-null name is added to the Rong cache off the
                            // UI thread. Inside the inner loop, the name contacts refers to the
                            // student and not to the field.
                            new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    for (Object_SchoolStudentInfo teacherInfo : contacts) {
                                        for (SchoolStudentInfos_Object contacts : teacherInfo.getSchoolStudentInfo()) {
                                            if (contacts.getStudentName() != null) {
                                                RongIM.getInstance().refreshUserInfoCache(new UserInfo("" + contacts.getUserId(), contacts.getStudentName(), contacts.getImgMinPath() == null ? null : Uri.parse(contacts.getImgMinPath())));
                                            }
                                        }
                                    }
                                }
                            }).start();
                        } else {
                            // A null response body shows an error, and the previous list stays on
                            // screen.
                            new SVProgressHUD(mMainActivity).showErrorWithStatus("学生列表中没有数据!");
                        }
                    }
                });
    }

    /**
     * Reads the contacts field on every call, so after the field is reassigned,
     * notifyDataSetChanged is enough to show the new data.
     */
    class ContactGroupAdapter extends BaseSwipeMenuExpandableListAdapter {


        @Override
        public boolean isGroupSwipable(int groupPosition) {
            // With groups not swipable, only student rows open the three-item menu.
            return false;
        }     // group不想可滑动时，自己改这个

        @Override
        public boolean isChildSwipable(int groupPosition, int childPosition) {
            return true;
        }

        @Override
        public ContentViewWrapper getGroupViewAndReUsable(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
            Object_SchoolStudentInfo item = contacts.get(groupPosition);
            boolean reUsable = true;
            if (convertView == null) {
                convertView = View.inflate(mMainActivity, R.layout.item_list_app_txl_student, null);
                // The holder stores itself as the view's tag, and getTag reads it back on this
                // call and on every later reuse.
                new ItemViewHolder(convertView);
                reUsable = false;
            }
            ItemViewHolder holder = (ItemViewHolder) convertView.getTag();
            holder.iconView.setVisibility(View.GONE);
            holder.directView.setVisibility(View.VISIBLE);
            if (isExpanded) {
                holder.directView.setImageResource(R.mipmap.down_arraw);
            } else {
                holder.directView.setImageResource(R.mipmap.more);
            }
            // A class named "Class A" with 30 students is shown as "Class A   ( 30人 )".
            holder.nameView.setText(String.valueOf(item.getClassName() + "   ( " + item.getSchoolStudentInfo().size() + "人 )"));
            return new ContentViewWrapper(convertView, reUsable);
        }

        @Override
        public ContentViewWrapper getChildViewAndReUsable(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
            // Child rows use a different layout from group rows, but it must still hold iv_icon,
            // iv_direct and tv_name, because the shared holder and this method use all three.
            SchoolStudentInfos_Object contact = contacts.get(groupPosition).getSchoolStudentInfo().get(childPosition);
            boolean reUsable = true;
            if (convertView == null) {
                convertView = View.inflate(mMainActivity, R.layout.item_list_app_child, null);
                new ItemViewHolder(convertView);
                reUsable = false;
            }
            ItemViewHolder holder = (ItemViewHolder) convertView.getTag();
            holder.directView.setVisibility(View.GONE);
            // Glide uses the application context and shows the placeholder until the thumbnail
            // loads, or when the path is null.
            Glide.with(MyApplication.getAppContext())
                    .load(contact.getImgMinPath())
                    .centerCrop()
                    .placeholder(R.drawable.im_pub_no_image)
                    .into(holder.iconView);
            holder.nameView.setText(contact.getStudentName());
            holder.iconView.setVisibility(View.VISIBLE);
            return new ContentViewWrapper(convertView, reUsable);
        }


        @Override
        public int getGroupCount() {
            return contacts.size();
        }

        @Override
        public int getChildrenCount(int groupPosition) {
            return contacts.get(groupPosition).getSchoolStudentInfo().size();
        }

        @Override
        public Object getGroup(int groupPosition) {
            return contacts.get(groupPosition);
        }

        @Override
        public Object getChild(int groupPosition, int childPosition) {
            return contacts.get(groupPosition).getSchoolStudentInfo().get(childPosition);
        }

        @Override
        public long getGroupId(int groupPosition) {
            // Ids are plain positions, so they change when the data changes; hasStableIds returns
            // false to match.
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
         * Caches the three child views of a row so that reused rows skip findViewById.
         */
        class ItemViewHolder {
            ImageView iconView;
            ImageView directView;
            TextView nameView;

            public ItemViewHolder(View view) {
                iconView = (ImageView) view.findViewById(R.id.iv_icon);
                directView = (ImageView) view.findViewById(R.id.iv_direct);
                nameView = (TextView) view.findViewById(R.id.tv_name);
                view.setTag(this);
            }
        }
    }
}
