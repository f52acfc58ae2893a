/*
 * Shows the members of one IM group, named by the "mTargetId" intent extra, and lets the group's
 * creator remove members or dismiss the group, while any other member can quit it. Each onResume
 * fetches the group record, then setupMembersAndMenu installs a swipe delete menu only for the
 * creator, then fetches the member ids and hands them to loadMemberInfos. That method asks an HTTP
 * endpoint for names and photos and refills the shared members list that DiscussionUserAdapter
 * renders. The title bar's right button reads the same group field to choose between an admin menu
 * and a member menu. Quitting or dismissing posts Event_Xiaoyuan_DiscussionQuit on EventBus and
 * finishes the screen, and Event_Xiaoyuan_DiscussionAdd reloads the member list.
 */
package cn.com.obretec.xiaobilin.modules.xiaoyuan.view.tongxunlu;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import cn.com.obretec.xiaobilin.MyApplication;
import cn.com.obretec.xiaobilin.R;
import cn.com.obretec.xiaobilin.base.BaseActivity;
import cn.com.obretec.xiaobilin.base.UserInfoByTokenService;
import cn.com.obretec.xiaobilin.callBacks.AbstractDialogCallback;
import cn.com.obretec.xiaobilin.events.Event_Xiaoyuan_DiscussionAdd;
import cn.com.obretec.xiaobilin.events.Event_Xiaoyuan_DiscussionQuit;
import cn.com.obretec.xiaobilin.im.service.IMServiceImpl;
import cn.com.obretec.xiaobilin.models.Object_DiscussionUserListInfo;
import cn.com.obretec.xiaobilin.models.im.GroupEntity;
import cn.com.obretec.xiaobilin.models.im.GroupEntityRsp;
import cn.com.obretec.xiaobilin.models.im.GroupMemberItem;
import cn.com.obretec.xiaobilin.models.im.GroupMemberListRsp;
import cn.com.obretec.xiaobilin.models.im.IMDefaultRsp;
import cn.com.obretec.xiaobilin.modules.jiaoyuyun.callbacks.ISimpleJsonCallable;
import cn.com.obretec.xiaobilin.utils.DensityUtil;
import cn.com.obretec.xiaobilin.v2.activity.TxlAddMemberActivityV2;

import com.baoyz.swipemenulistview.BaseSwipeListAdapter;
import com.baoyz.swipemenulistview.ContentViewWrapper;
import com.baoyz.swipemenulistview.SwipeMenu;
import com.baoyz.swipemenulistview.SwipeMenuCreator;
import com.baoyz.swipemenulistview.SwipeMenuItem;
import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.transition.DrawableCrossFadeFactory;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.zalbera.imsdk.imkit.TeewonIM;
import com.zalbera.imsdk.imlib.model.UserInfo;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Throughout this class the "current user" is the login's user id, except for parent accounts,
 * where it is the selected student's id, or "" when no student is selected. A user counts as
 * creator when that id equals group.getCreateOperator().
 */
public class Xiaoyuan_DiscussionUserList_Activity extends BaseActivity {

    /**
     * Swipe list that shows the members; it gets a menu creator and click listeners only when the
     * current user is the creator.
     */
    private SwipeMenuListView menuListView;
  
    private DiscussionUserAdapter adapter;
 
    /**
     * Backing list for the adapter. loadMemberInfos clears and refills it on a non-empty reply,
     * and a successful kick removes one entry from it.
     */
    private List<Object_DiscussionUserListInfo> members = new ArrayList<>();
    /**
     * Group id taken from the intent on every initData call, then passed to every IM request and
     * to the add-member screen.
     */
    private String targetId;
 
    /**
     * Stays null until the first getGroupInfo reply that has data. A later reply with no data
     * keeps the previous value.
     */
    private GroupEntity group;

    /**
     * Builds the title bar: the left icon closes the screen, the center shows R.string.cylb, and
     * the right icon opens a popup menu chosen by whether the current user created the group.
     */
    @Override
    protected void initTitle() {
        super.initTitle();
        ImageView backIcon = (ImageView) findViewById(R.id.title_label_leftview);
        backIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Xiaoyuan_DiscussionUserList_Activity.this.finish();
            }
        });
        TextView centerView = (TextView) findViewById(R.id.title_label_centerview);
        centerView.setText(R.string.cylb);
        final ImageView rightView = (ImageView) findViewById(R.id.title_label_rightview);
        rightView.setImageResource(R.mipmap.group_more);
        rightView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Before the first group reply arrives, the button does nothing, since the menu
                // choice and the quit call both need the creator id.
                if (null == group) return;
                String currentUserId = mLogin_object.getUserId();
                if (UserInfoByTokenService.currentUserIsParent(mLogin_object)) {
                    currentUserId = (UserInfoByTokenService.getCurrentStudent(mLogin_object) == null ? "" : UserInfoByTokenService.getCurrentStudent(mLogin_object).getStudentId());
                }
                // TextUtils.equals returns true for two nulls, so a missing creator id together
                // with a null user id would also select the admin menu.
                if (TextUtils.equals(group.getCreateOperator(), currentUserId)) {
                    PopupMenu popup = new PopupMenu(Xiaoyuan_DiscussionUserList_Activity.this, rightView);
                    MenuInflater inflater = popup.getMenuInflater();
                    inflater.inflate(R.menu.xiaoyuan_discussionadmin_menu, popup.getMenu());
                    popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                        @Override
                        public boolean onMenuItemClick(MenuItem item) {
                            // Every item of the admin menu opens the add-member screen with this
                            // group's id. On return, onResume reloads the list, so added members
                            // appear.
                            Intent it = new Intent(Xiaoyuan_DiscussionUserList_Activity.this, TxlAddMemberActivityV2.class);
                            it.putExtra("mTargetId", targetId);
                            startActivity(it);
                            return true;
                        }

                    });
                    popup.show();
                } else {
                    PopupMenu popup = new PopupMenu(Xiaoyuan_DiscussionUserList_Activity.this, rightView);
                    MenuInflater inflater = popup.getMenuInflater();
                    inflater.inflate(R.menu.xiaoyuan_discussionuser_menu, popup.getMenu());
                    popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                        @Override
                        public boolean onMenuItemClick(MenuItem item) {
                            // Every item of the member menu starts the quit flow. The org id and
                            // the user id are worked out again at click time from the current
                            // login.
                            String localOrgId = UserInfoByTokenService.getCurrentOrgId(mLogin_object);
                            String userId = mLogin_object.getUserId();
                            if (UserInfoByTokenService.currentUserIsParent(mLogin_object)) {
                                userId = (UserInfoByTokenService.getCurrentStudent(mLogin_object) == null ? "" : UserInfoByTokenService.getCurrentStudent(mLogin_object).getStudentId());
                            }
                            String uid = userId;
                            // A creator cannot quit their own group and is only shown a toast.
                            // Here String.equals is used, so a null creator id never matches.
                            if (userId.equals(group.getCreateOperator())) {
                                Toast.makeText(Xiaoyuan_DiscussionUserList_Activity.this, getString(R.string.group_creator_cannot_quit), Toast.LENGTH_LONG).show();
                            } else {
                                // The confirm dialog cannot be cancelled by tapping outside it, so
                                // the user must press R.string.qd or R.string.qx.
                                new AlertDialog.Builder(Xiaoyuan_DiscussionUserList_Activity.this).setTitle(R.string.wxtx).setMessage(getString(R.string.quit_group_sure_tip)).setIcon(android.R.drawable.ic_dialog_info).setPositiveButton(R.string.qd, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        // Quit sends the group id from the fetched record, not
                                        // targetId, plus the quitting user and the creator id.
                                        IMServiceImpl.getInstance().quitGroup(Xiaoyuan_DiscussionUserList_Activity.this, localOrgId, group.getGroupId(), uid, group.getCreateOperator(), new ISimpleJsonCallable<IMDefaultRsp>() {
                                            @Override
                                            public void onSuccess(IMDefaultRsp obj) {
                                                Toast.makeText(Xiaoyuan_DiscussionUserList_Activity.this, getString(R.string.tccg), Toast.LENGTH_LONG).show();
                                           
                                                // Other screens listening for the quit event learn
                                                // that this group is gone before this screen closes
                                                // itself.
                                                EventBus.getDefault().post(new Event_Xiaoyuan_DiscussionQuit(true));
                                                thisActivity.finish();
                                            }

                                            @Override
                                            public void onFailed(int code, String errmsg) {

                                            }
                                        });
                                    }
                                }).setNegativeButton(R.string.qx, null).setCancelable(false).show();
                            }
                            return true;
                        }
                    });
                    popup.show();
                }

            }
        });
    }

    /**
     * The view is built once here, while the data is loaded in onResume, so every return to this
     * screen refetches the group and its members.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_xiaoyuan_discussion_user_list);
        initView();
    }

    /**
     * initTitle runs before the list is set up. Its listeners only read group at click time, so
     * the order does not matter for data.
     */
    private void initView() {
        initTitle();
        menuListView = (SwipeMenuListView) findViewById(R.id.listView);
        adapter = new DiscussionUserAdapter();
        menuListView.setAdapter(adapter);
    }

    /**
     * Adapter for the swipe list. Row i is members.get(i), so the list must be changed on the same
     * thread that draws it, and notifyDataSetChanged must follow each change.
     */
    class DiscussionUserAdapter extends BaseSwipeListAdapter {

        @Override
        public int getCount() {
            return members.size();
        }

        @Override
        public Object getItem(int position) {
            return members.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The row id is simply the position, so ids move when a member is removed.
            return position;
        }

        /**
         * Inflates a row only when there is no convertView, and marks it reusable=false in that
         * case so the swipe list knows the view is new. The holder is then always read back from
         * the view's tag.
         */
        @Override
        public ContentViewWrapper getViewAndReusable(final int position, View convertView, ViewGroup parent) {
            boolean reusable = true;
            if (null == convertView) {
                convertView = View.inflate(Xiaoyuan_DiscussionUserList_Activity.this.getApplicationContext(), R.layout.item_list_app_discussion_userlist, null);
                // The constructor stores the holder in the view's tag, so the result need not be
                // kept.
                new ViewHolder2(convertView);
                reusable = false;
            }
            ViewHolder2 holder = (ViewHolder2) convertView.getTag();
            Object_DiscussionUserListInfo member = (Object_DiscussionUserListInfo) this.getItem(position);
            // A 300 ms cross-fade is used when the photo replaces the placeholder. A new factory
            // is built for every row bind.
            DrawableCrossFadeFactory factory = new DrawableCrossFadeFactory.Builder(300).setCrossFadeEnabled(true).build(); //创建一个工厂对象
            // The application context is used for Glide, so the request is not tied to this
            // activity's lifecycle.
            Glide.with(MyApplication.getAppContext())
                    .load(member.getPersonalPhotoMin())
                    .centerCrop()
                    .placeholder(R.drawable.im_pub_no_image)
                    .transition(DrawableTransitionOptions.with(factory))
                    .into(holder.icon);
            holder.nameView.setText(member.getName());
            // The wrapper carries the view and the reuse flag back to BaseSwipeListAdapter, which
            // wraps it with the swipe menu.
            return new ContentViewWrapper(convertView, reusable);
        }

        /**
         * Holds the icon and name views of one row, so findViewById runs once per inflated view,
         * not on every bind.
         */
        class ViewHolder2 {
            ImageView icon;
            TextView nameView;
            public ViewHolder2(View rootView) {
                icon = (ImageView) rootView.findViewById(R.id.iv_icon);
                nameView = (TextView) rootView.findViewById(R.id.tv_name);
                rootView.setTag(this);
            }
        }

    }

    /**
     * Turns member ids into a profile list. The ids are joined with a trailing comma, e.g. ["a",
     * "b"] gives "a,b,", and an empty id list gives "". The reply replaces the members list.
     */
    private void loadMemberInfos(List<String> memberIds) {
        String userIdList = "";
        for (String userId : memberIds) {
            userIdList += userId + ",";
        }
        // The requesting user id and the org id go into the query string next to the joined id
        // list. The values are inserted as is, without URL encoding.
        String url = String.format("https://www.campus-app.example/startM/StartRegisterUser_getUserListInfo.do?userId=%s&namespace=%s&userIdList=%s", mLogin_object.getUserId(), UserInfoByTokenService.getCurrentOrgId(mLogin_object), userIdList);
        // The request is tagged with this activity, and the cache key is the same constant for
        // every group.
        OkGo.<JsonArray>get(url)
                .tag(this)
                .cacheKey("GetUserListInfo")
                .cacheMode(CacheMode.DEFAULT)
                .execute(new AbstractDialogCallback<JsonArray>(this, JsonArray.class) {
                    @Override
                    public void onSuccess(JsonArray rsp, Call call, Response response) {
                        // AbstractDialogCallback provides the dialog field. It is dismissed first,
                        // whatever the reply holds.
                        if (dialog != null) {
                            dialog.dismiss();
                        }
                        // Only a non-empty array replaces the list. A null or empty reply keeps
                        // the previous members on screen and shows R.string.app_no_more_data.
                        if (null != rsp && rsp.size() != 0) {
                            members.clear();
                            for (JsonElement element : rsp) {
                                // Each array element is mapped onto Object_DiscussionUserListInfo
                                // field by field with a fresh Gson instance.
                                Object_DiscussionUserListInfo userListInfo = new Gson().fromJson(element, Object_DiscussionUserListInfo.class);
                               
                                // The IM SDK's user cache is updated with each member's id, name
                                // and small photo, so other IM screens can show them too.
                                TeewonIM.getInstance().refreshUserInfoCache(new UserInfo(userListInfo.getUserId(), userListInfo.getName(), userListInfo.getPersonalPhotoMin()));
                                members.add(userListInfo);
                            }
                            adapter.notifyDataSetChanged();
                        } else {
                            adapter.notifyDataSetChanged();
                            Toast.makeText(Xiaoyuan_DiscussionUserList_Activity.this, getString(R.string.app_no_more_data), Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }

    /**
     * Reloads on every resume, including after the add-member screen or after a dialog returns.
     */
    @Override
    public void onResume() {
        super.onResume();
        initData();
    }

    /**
     * Fetches the group record first; the member list is requested only after that reply, because
     * the creator check needs group.
     */
    private void initData() {
        targetId = getIntent().getStringExtra("mTargetId");
        
        IMServiceImpl.getInstance().getGroupInfo(Xiaoyuan_DiscussionUserList_Activity.this, targetId, new ISimpleJsonCallable<GroupEntityRsp>() {
            @Override
            public void onSuccess(GroupEntityRsp gr) {
                // Only the first entry of the reply's data list is used as this group.
                if (gr!=null && gr.getData()!=null && !gr.getData().isEmpty()) {
                    group = gr.getData().get(0);
                }
                // Runs after every successful reply, even one without data, so the member list
                // still loads when group is still null.
                setupMembersAndMenu();
            }
            @Override
            public void onFailed(int code, String errmsg) {
                // Any failure to read the group closes the screen after a toast.
                Toast.makeText(mContext, getString(R.string.nodata), Toast.LENGTH_SHORT).show();
                finish();
            }
        });
    }

    /**
     * Installs the creator-only swipe delete menu, then requests member ids and passes them to
     * loadMemberInfos. Calling it again replaces the creator, the listeners and the list contents.
     */
    private void setupMembersAndMenu() {
        String currentUserId = mLogin_object.getUserId();
        if (UserInfoByTokenService.currentUserIsParent(mLogin_object)) {
            currentUserId = (UserInfoByTokenService.getCurrentStudent(mLogin_object) == null ? "" : UserInfoByTokenService.getCurrentStudent(mLogin_object).getStudentId());
        }
        // Non-creators get no menu creator and no row listeners, so rows neither swipe open nor
        // react to taps.
        if (null != group && TextUtils.equals(group.getCreateOperator(), currentUserId)) {
            SwipeMenuCreator creator = new SwipeMenuCreator() {
                @Override
                public void create(SwipeMenu menu) {
                    SwipeMenuItem deleteItem = new SwipeMenuItem(getApplicationContext());
                    // Each row's menu has one item: a red delete button 70 dp wide with a white
                    // 16-size R.string.delete title.
                    deleteItem.setBackground(new ColorDrawable(Color.rgb(0xFF, 0,
                            0x00)));
                    deleteItem.setWidth(DensityUtil.dip2px(Xiaoyuan_DiscussionUserList_Activity.this, 70));
                    deleteItem.setTitle(R.string.delete);
                    deleteItem.setTitleColor(Color.WHITE);
                    deleteItem.setTitleSize(16);
                    menu.addMenuItem(deleteItem);
                }
            };
            menuListView.setMenuCreator(creator);
            menuListView.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
                @Override
                public boolean onMenuItemClick(final int position, SwipeMenu menu, int index) {
                    // Index 0 is the delete button, the only item the creator adds.
                    switch (index) {
                        case 0:
                            // The row's member is captured here, because the list can change
                            // before the dialog is confirmed.
                            final Object_DiscussionUserListInfo member = members.get(position);
                            String localOrgId = UserInfoByTokenService.getCurrentOrgId(mLogin_object);
                            String userId = mLogin_object.getUserId();
                            if (UserInfoByTokenService.currentUserIsParent(mLogin_object)) {
                                userId = (UserInfoByTokenService.getCurrentStudent(mLogin_object) == null ? "" : UserInfoByTokenService.getCurrentStudent(mLogin_object).getStudentId());
                            }
                            final String uid = userId;
                            // The creator's own row has three cases: with other members left it
                            // only shows a toast; as the last member it offers to dismiss the
                            // group; any other member's row offers a kick. E.g. with 3 members the
                            // creator's row only shows the toast, and with 1 it leads to
                            // dismissal.
                            if (members.size() > 1 && group != null && TextUtils.equals(member.getUserId(), group.getCreateOperator())) {
                                Toast.makeText(Xiaoyuan_DiscussionUserList_Activity.this, R.string.qxscqtcy, Toast.LENGTH_SHORT).show();
                            } else if (members.size() == 1 && group != null && TextUtils.equals(member.getUserId(), group.getCreateOperator())) {
                                // Dismissing sends targetId with the creator as both acting user
                                // and creator. On success it posts the same quit event as quitting
                                // and closes the screen.
                                new AlertDialog.Builder(Xiaoyuan_DiscussionUserList_Activity.this)
                                        .setTitle(R.string.wxtx)
                                        .setMessage(getString(R.string.dismiss_group_sure_tip))
                                        .setIcon(android.R.drawable.ic_dialog_info)
                                        .setPositiveButton(R.string.qd, new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                IMServiceImpl.getInstance().dismissGroup(Xiaoyuan_DiscussionUserList_Activity.this, localOrgId, targetId, uid, group.getCreateOperator(), new ISimpleJsonCallable<IMDefaultRsp>() {
                                                    @Override
                                                    public void onSuccess(IMDefaultRsp obj) {
                                                        Toast.makeText(Xiaoyuan_DiscussionUserList_Activity.this, R.string.jscg, Toast.LENGTH_LONG).show();
                                                      
                                                        Event_Xiaoyuan_DiscussionQuit eventMsg = new Event_Xiaoyuan_DiscussionQuit(true);
                                                        EventBus.getDefault().post(eventMsg);
                                                        thisActivity.finish();
                                                    }

                                                    @Override
                                                    public void onFailed(int code, String errmsg) {

                                                    }
                                                });
                                            }
                                        })
                                        .setNegativeButton(R.string.qx, null)
                                        .setCancelable(false)
                                        .show();
                            } else {
                                // Kicking sends the chosen member's id and the creator id. The
                                // list is updated locally, so no new fetch is needed.
                                new AlertDialog.Builder(Xiaoyuan_DiscussionUserList_Activity.this)
                                        .setTitle(R.string.wxtx)
                                        .setMessage(getString(R.string.kick_group_member_sure_tip))
                                        .setIcon(android.R.drawable.ic_dialog_info)
                                        .setPositiveButton(R.string.qd, new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                IMServiceImpl.getInstance().kickGroupMember(Xiaoyuan_DiscussionUserList_Activity.this, localOrgId, targetId, member.getUserId(), group.getCreateOperator(), new ISimpleJsonCallable<IMDefaultRsp>() {
                                                    @Override
                                                    public void onSuccess(IMDefaultRsp obj) {
                                                        Toast.makeText(Xiaoyuan_DiscussionUserList_Activity.this, R.string.kick_group_member_succeed_tip, Toast.LENGTH_LONG).show();
                                                        // The row is removed from members at once. The
                                                        // adapter is told at once and again 500 ms later.
                                                        members.remove(member);
                                                        adapter.notifyDataSetChanged();
                                                        menuListView.postDelayed(new Runnable() {
                                                            @Override
                                                            public void run() {
                                                                adapter.notifyDataSetChanged();
                                                            }
                                                        }, 500);
                                                    }

                                                    @Override
                                                    public void onFailed(int code, String errmsg) {

                                                    }
                                                });
                                            }
                                        })
                                        .setNegativeButton(R.string.qx, null)
                                        .setCancelable(false)
                                        .show();
                            }
                            break;
                    }
                    // Returning false lets the swipe list close the open menu after the click.
                    return false;
                }
            });
            // A long press opens the row's swipe menu as well, as a second way to reach delete.
            menuListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
                @Override
                public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                    menuListView.smoothOpenMenu(position);
                    return false;
                }
            });

            // A plain tap also opens the row's menu instead of opening the member.
            menuListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    menuListView.smoothOpenMenu(position);
                }
            });
        }
        // Member ids are collected in the server's order. A null or empty reply still calls
        // loadMemberInfos with an empty list.
        IMServiceImpl.getInstance().getGroupMemberList(Xiaoyuan_DiscussionUserList_Activity.this, targetId, new ISimpleJsonCallable<GroupMemberListRsp>() {
            @Override
            public void onSuccess(GroupMemberListRsp gmr) {
                List<String> memberIds = new ArrayList<>();
                if (gmr != null && gmr.getData() != null && !gmr.getData().isEmpty()){
                    for (GroupMemberItem item : gmr.getData()) {
                        memberIds.add(item.getUserId());
                    }
                }
                // loadMemberInfos replaces members only on a non-empty profile reply, so an empty
                // group shows the no-data toast and keeps the old rows.
                loadMemberInfos(memberIds);
            }
            @Override
            public void onFailed(int code, String errmsg) {

            }
        });
    }

    /**
     * Runs on the main thread. Being sticky, it also receives the latest Add event posted before
     * this subscriber was registered.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onDiscussionAddEvent(Event_Xiaoyuan_DiscussionAdd event) {
        // The group record is requested again, but its reply leaves group as it is.
        IMServiceImpl.getInstance().getGroupInfo(Xiaoyuan_DiscussionUserList_Activity.this, targetId, new ISimpleJsonCallable<GroupEntityRsp>() {
            @Override
            public void onSuccess(GroupEntityRsp obj) {

            }

            @Override
            public void onFailed(int code, String errmsg) {

            }
        });
        // Same member reload as in setupMembersAndMenu, so newly added members appear without a
        // resume.
        IMServiceImpl.getInstance().getGroupMemberList(Xiaoyuan_DiscussionUserList_Activity.this, targetId, new ISimpleJsonCallable<GroupMemberListRsp>() {
            @Override
            public void onSuccess(GroupMemberListRsp gmr) {
                List<String> memberIds = new ArrayList<>();
                if (gmr != null && gmr.getData() != null && !gmr.getData().isEmpty()){
                    for (GroupMemberItem item : gmr.getData()) {
                        memberIds.add(item.getUserId());
                    }
                }
                loadMemberInfos(memberIds);
            }
            @Override
            public void onFailed(int code, String errmsg) {

            }
        });
    }
}
