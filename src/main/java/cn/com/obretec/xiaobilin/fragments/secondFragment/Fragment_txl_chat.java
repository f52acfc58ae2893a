/*
 * Shows the current user's discussion groups as a two-group swipeable expandable list, "我创建的" for
 * groups they own and "我参与的" for groups they joined, and lets them open, leave or dissolve each
 * one. initView builds the list, swipe menu and listeners, then calls lazyLoad, which reads the
 * saved login and, once visible, runs loadDiscussions. loadDiscussions fetches the groups from the
 * server, splits them into ownedList and joinedList for the adapter, and on a background thread
 * pushes every member's name and avatar into the RongIM user cache via loadUserInfo. Swipe-menu
 * actions call RongIM and the server helpers quitGroup and dissolveGroup, then drop the row
 * locally. A sticky EventBus event triggers a full reload.
 */
package cn.com.obretec.xiaobilin.fragments.secondFragment;

import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.obretec.xiaobilin.R;
import cn.com.obretec.xiaobilin.modules.xiaoyuan.view.tongxunlu.BaseTxlFragment;
import cn.com.obretec.xiaobilin.callBacks.DialogCallback;
import cn.com.obretec.xiaobilin.callBacks.JsonCallback;
import cn.com.obretec.xiaobilin.events.Event_Xiaoyuan_PostDiscussionName;
import cn.com.obretec.xiaobilin.models.Object_DiscussionList;
import cn.com.obretec.xiaobilin.models.Object_DiscussionUserListInfo;
import cn.com.obretec.xiaobilin.models.Object_Login;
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
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Discussion;
import io.rong.imlib.model.UserInfo;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

//通讯录中的-校院讨论组 页面
public class Fragment_txl_chat extends BaseTxlFragment{

    /**
     * Parsed from the "Login" shared preference on every lazyLoad; its userId and namespace are
     * sent with every server request here.
     */
    private Object_Login login;
    private DiscussionAdapter discussionAdapter;
    /**
     * Rows of group 0: entries whose isOwner is exactly "y". joinedList holds every other entry as
     * group 1. Both are refilled by loadDiscussions and shrunk by position when the user leaves a
     * group.
     */
    private List<Object_DiscussionList> ownedList = new ArrayList<>();
    private List<Object_DiscussionList> joinedList = new ArrayList<>();
    private SwipeMenuExpandableListView listView;
    /**
     * Set true at the end of initView and cleared only after a load while visible, so initData and
     * initEvent run once per created view.
     */
    private boolean isFirstLoad;

    /**
     * Registers the fragment with EventBus before returning it; onDestroy unregisters it. A
     * fragment built with the plain constructor is not subscribed.
     */
    public static Fragment_txl_chat instance() {
        Fragment_txl_chat fragment = new Fragment_txl_chat();
        EventBus.getDefault().register(fragment);
        return fragment;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Sticky, so a previously posted event can arrive as soon as instance() registers, before any
     * view exists. The guard ignores it until lazyLoad has set login and initView has built the
     * adapter. The event's contents are not read; any such event reloads the whole list.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onPostDiscussionNameEvent(Event_Xiaoyuan_PostDiscussionName event){
            if (login == null || discussionAdapter == null) {
                return;
            }
            initData();
    }

    @Override
    protected void lazyLoad() {
        // Re-read on every call, so a changed saved login is picked up by later loads.
        String jsonString = AppSharedPreferences.getInstance(mMainActivity).get("Login");
        login = new Gson().fromJson(jsonString, Object_Login.class);
        // If the fragment is not visible when initView calls this, nothing loads and isFirstLoad
        // stays true, so a later call while visible performs the first load.
        if(isFirstLoad && isVisible){
            //这里的isFirstLoad只有当页面可见时，才被设置为false
            initData();
            initEvent();
            isFirstLoad = false;
        }
    }

    //    初始化视图
    @Override
    public View initView() {
        // Used only by the dissolve path of the swipe menu.
        progressHud = new SVProgressHUD(mMainActivity);
        View contentView = View.inflate(mMainActivity, R.layout.fragment_xiaoyuan_chat, null);
        listView = (SwipeMenuExpandableListView) contentView.findViewById(R.id.listView);
        listView.setBackgroundColor(Color.WHITE);
        discussionAdapter = new DiscussionAdapter();
        listView.setAdapter(discussionAdapter);

        // Groups get no menu items; each child row gets exactly one, "退出", so a menu click always
        // arrives with index 0.
        SwipeMenuExpandableCreator creator = new SwipeMenuExpandableCreator() {

            @Override
            public void createGroup(SwipeMenu menu) {
                // 如果Group也有与child一样的菜单，在此处设置
            }

            @Override
            public void createChild(SwipeMenu menu) {

                SwipeMenuItem deleteItem = new SwipeMenuItem(
                        mMainActivity);
                deleteItem.setBackground(new ColorDrawable(Color.rgb(0xDD,
                        0xDD, 0xDD)));
                // 70 dp converted to pixels for the current screen density.
                deleteItem.setWidth(DensityUtil.dip2px(mMainActivity, 70.0F));
                deleteItem.setTitle("退出");
                deleteItem.setTitleColor(0xff333333);
                deleteItem.setTitleSize(14);

                menu.addMenuItem(deleteItem);

            }
        };
        listView.setMenuCreator(creator);
        listView.setOnMenuItemClickListener(new SwipeMenuExpandableListView
                .OnMenuItemClickListenerForExpandable() {
            @Override
            public boolean onMenuItemClick(int groupPosition, final int childPosition, SwipeMenu menu,
                                           int index) {
                // Only index 0 exists with the creator above, so cases 1 and 2 do nothing.
                // groupPosition picks the action: 0 means the user owns the group and it is
                // dissolved after confirmation; otherwise the user just leaves it.
                switch (index) {
                    case 0:
                        if (groupPosition == 0) {//我创建的的退出,就只是解散讨论组


                            new AlertDialog.Builder(mMainActivity).setTitle("温馨提示").setMessage("退出后将解散这个组,是否退出?")
                                    .setIcon(android.R.drawable.ic_dialog_info)
                                    .setPositiveButton("确定",new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {

                                            // Read when the user confirms, using the childPosition
                                            // captured when the menu was swiped.
                                            final Object_DiscussionList discussionItem = ownedList.get(childPosition);

                                            // The discussion is fetched first because its member
                                            // list is needed to remove every member before the
                                            // owner quits.
                                            RongIM.getInstance().getDiscussion(discussionItem.getDiscussionId(), new RongIMClient.ResultCallback<Discussion>() {
                                                @Override
                                                public void onSuccess(Discussion discussion) {
                                                    // Both server requests are asynchronous and are only
                                                    // started here. Members are then removed, the owner
                                                    // quits and the local conversation is deleted, all
                                                    // without waiting for results.
                                                    quitGroup(discussionItem.getDiscussionId());
                                                    dissolveGroup(discussionItem.getDiscussionId());
                                                    progressHud.showInfoWithStatus("正在处理...", SVProgressHUD.SVProgressHUDMaskType
                                                            .Gradient);

                                                    // Removes each member one by one, including the
                                                    // owner if listed; these calls pass no callback, so
                                                    // their outcome is never checked.
                                                    for (int i = 0; i < discussion.getMemberIdList().size(); i++) {
                                                        String memberId = discussion.getMemberIdList().get(i);
                                                        RongIM.getInstance().removeMemberFromDiscussion(discussionItem.getDiscussionId(),memberId, null);
                                                    }

                                                    RongIM.getInstance().quitDiscussion(discussionItem.getDiscussionId(), null);

                                                    RongIMClient.getInstance().removeConversation(Conversation.ConversationType.DISCUSSION, discussionItem.getDiscussionId(), new RongIMClient.ResultCallback() {
                                                        @Override
                                                        public void onSuccess(Object o) {
                                                        }

                                                        @Override
                                                        public void onError(RongIMClient.ErrorCode errorCode) {

                                                        }
                                                    });
                                                    // The HUD is dismissed in the same callback it was
                                                    // shown in, then replaced by the success message,
                                                    // which does not depend on the calls above.
                                                    progressHud.dismiss();
                                                    progressHud.showSuccessWithStatus("解散成功");
                                                    // Removing by position keeps ownedList aligned with
                                                    // the rows the adapter reports for group 0.
                                                    ownedList.remove(childPosition);
                                                    discussionAdapter.notifyDataSetChanged();
                                                }

                                                @Override
                                                public void onError(RongIMClient.ErrorCode errorCode) {
                                                    Toast.makeText(mMainActivity, "解散失败! errorCode = " + errorCode, Toast
                                                            .LENGTH_SHORT).show();
                                                }
                                            });

                                        }
                                    }).setNegativeButton("取消",null).setCancelable(false).show();
                            break;
                        }else {//我参与的,就退出讨论组

                            // For a joined group, RongIM leaves first; only after it reports
                            // success is the server told, the row removed and the list refreshed.
                            final Object_DiscussionList discussionItem = joinedList.get(childPosition);
                            RongIM.getInstance().quitDiscussion(discussionItem.getDiscussionId(), new RongIMClient
                                    .OperationCallback() {
                                @Override
                                public void onSuccess() {
                                    quitGroup(discussionItem.getDiscussionId());
                                    Toast.makeText(mMainActivity, "退出成功!", Toast.LENGTH_SHORT).show();
                                    joinedList.remove(childPosition);
                                    discussionAdapter.notifyDataSetChanged();
                                }

                                @Override
                                public void onError(RongIMClient.ErrorCode errorCode) {
                                    Toast.makeText(mMainActivity, "退出失败! errorCode = " + errorCode, Toast
                                            .LENGTH_SHORT).show();
                                }
                            });
                        }
                        break;
                    case 1:
                        break;
                    case 2:
                        break;
                }
                return false;
            }
        });

        // 设置长按
        listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                // Long-press opens the swipe menu for the row at this flat list position.
                // Returning false leaves the event unconsumed.
                listView.smoothOpenMenu(position);
                return false;
            }
        });

        // 子条目的点击事件,进入讨论组聊天
        listView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int

                    childPosition, long id) {
                // Same group-to-list mapping as the adapter: group 0 reads ownedList, group 1
                // joinedList.
                final Object_DiscussionList discussionItem;
                if(groupPosition == 0){
                    discussionItem = ownedList.get(childPosition);
                }else{
                    discussionItem = joinedList.get(childPosition);
                }
                // The chat opens only if RongIM can fetch the discussion; otherwise the user gets
                // an error toast. The stored group name, not RongIM's, becomes the chat title.
                RongIM.getInstance().getDiscussion(discussionItem.getDiscussionId(), new RongIMClient.ResultCallback<Discussion>() {
                    @Override
                    public void onSuccess(Discussion mDiscussion) {

                        RongIM.getInstance().startDiscussionChat(mMainActivity, discussionItem.getDiscussionId(),
                                discussionItem.getName());

                    }

                    @Override
                    public void onError(RongIMClient.ErrorCode errorCode) {
                        Toast.makeText(mMainActivity, "错误,无法进入", Toast.LENGTH_SHORT).show();
                        return;
                    }
                });

                // True marks the child click as handled.
                return true;
            }
        });
        // 点击条目时打开菜单
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                listView.smoothOpenMenu(position);
            }
        });

        // 在设置了setOnGroupClickListener监听的情况下仍然保持打开或关闭分组的功能。
        listView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                // Returning false lets the list expand or collapse the group as it would without a
                // listener.
                return false;
            }
        });
        // Set after the adapter and listeners exist, so the lazyLoad call below can do the first
        // load against a ready view.
        isFirstLoad = true;
        lazyLoad();
        return contentView;
    }

    //    初始化数据,这里调用接口,添加数据
    @Override
    public void initData() {
        loadDiscussions();//加载讨论组
    }


    private void loadDiscussions() {

        // userId and namespace are formatted with %d, so both must be integers. tag(this) groups
        // the request with the fragment's other requests. cacheKey and CacheMode.DEFAULT go to
        // OkGo's cache handling.
        OkGo.<JsonArray>get(String.format(Urls.SERVER + "webM/PersonContact_queryChatGroupInfo.do?" + "userId=%d&namespace=%d",
                login.getUserId(), login.getNamespace())).tag(this).cacheKey("PersonContact_queryChatGroupInfo").cacheMode(CacheMode
                .DEFAULT).execute(new DialogCallback<JsonArray>(mMainActivity,JsonArray.class) {
            @Override
            public void onSuccess(final JsonArray datas, Call call, Response response) {
                // An empty or null reply clears both groups and refreshes the view, so deleted
                // groups disappear, and tells the user there is no more data.
                if(datas == null ||
                        datas.size() == 0){
                    ownedList.clear();
                    joinedList.clear();
                    Toast.makeText(mMainActivity, "没有更多数据了", Toast.LENGTH_SHORT).show();
                    discussionAdapter.notifyDataSetChanged();
                    return;
                }
                //清空数据源列表
                ownedList.clear();
                joinedList.clear();

                //创建数据源列表
                List<Object_DiscussionList> discussionList = new ArrayList<>();

                //把onSuccess中参数传递的json数据解析成对象形似的数据
                for (JsonElement element : datas) {
                    // Each array element becomes one Object_DiscussionList; an element Gson cannot
                    // map makes fromJson throw and stops this callback.
                    discussionList.add(new Gson().fromJson(element, Object_DiscussionList.class));
                }

                //然后,按条件将其分组
                for (Object_DiscussionList object_discussionList : discussionList) {
                    // TextUtils.equals is null-safe. For example, entries with isOwner "y", "n"
                    // and null give one owned row and two joined rows.
                    if(TextUtils.equals(object_discussionList.getIsOwner(),"y")){
                        ownedList.add(object_discussionList);
                    }else{
                        joinedList.add(object_discussionList);
                    }
                }

                //把对应的讨论组ID和用户的ID传给融云,以至于在聊天界面能看到头像和名称
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        for (JsonElement element : datas) {
                            Object_DiscussionList object_discussionList = new Gson().fromJson(element, Object_DiscussionList.class);
                            RongIM.getInstance().getDiscussion(object_discussionList.getDiscussionId(), new RongIMClient.ResultCallback<Discussion>() {
                                @Override
                                public void onSuccess(Discussion discussion) {
                                    loadUserInfo(discussion.getMemberIdList());
                                }

                                @Override
                                public void onError(RongIMClient.ErrorCode errorCode) {

                                }
                            });
                        }
                    }
                }).start();
                //更新
                discussionAdapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * Sends the member ids to the server and stores each returned user's id, name and small photo
     * in RongIM's user cache.
     */
    private void loadUserInfo(List<String> memberIdList) {
        // Every id is followed by a comma, so ["7", "12"] becomes "7,12," with a trailing comma.
        String ids = "";//这里把多个参与讨论组的人拼接在一起了
        for (String id : memberIdList) {
            ids += id + ",";
        }

        // Uses JsonCallback rather than DialogCallback, so these background lookups take no
        // activity. Every call shares one cache key.
        OkGo.<JsonArray>get(String.format(Urls.GetUserListInfo + "userId=%d&namespace=%d&userIdList=%s",
                login.getUserId(), login.getNamespace(), ids)).tag(this)
                .cacheKey("GetUserListInfo").cacheMode(CacheMode.DEFAULT).execute(new JsonCallback<JsonArray>(JsonArray.class) {
            @Override
            public void onSuccess(JsonArray datas, Call call, Response response) {
                // Nothing to cache when the server returns no users.
                if(datas == null ||
                        datas.size() == 0){
                    return;
                }

                //把onSuccess中参数传递的json数据解析成对象形似的数据
                for (JsonElement element : datas) {
                    Object_DiscussionUserListInfo object_discussionUserListInfo = new Gson().fromJson(element, Object_DiscussionUserListInfo.class);
                    // The numeric id is turned into a String with ""+ to build a RongIM UserInfo.
                    // A missing small photo gives a null Uri instead of calling Uri.parse on null.
                    RongIM.getInstance().refreshUserInfoCache(new UserInfo(""+object_discussionUserListInfo.getUserId(),
                            object_discussionUserListInfo.getName(), object_discussionUserListInfo.getPersonalPhotoMin() == null ? null : Uri.parse(object_discussionUserListInfo.getPersonalPhotoMin())));
                }

            }
        });
    }

    /**
     * Built in initView, so it is null until the view exists.
     */
    SVProgressHUD progressHud;

    /**
     * Tells the server the current user left the discussion. The user's id is sent as both userId
     * and createOperator, and discussionId takes the RongIM discussion id.
     */
    private void quitGroup(String discussionId){
        OkGo.<String>get(String.format(Urls.PersonContact_quitGroup +
                        "namespace=%d&userId=%d&createOperator=%d&discussionId=%s",
                        login.getNamespace(),login.getUserId(),login.getUserId(),discussionId)).tag(this)
                .cacheKey("PersonContact_quitGroup").cacheMode(CacheMode.DEFAULT).execute(new JsonCallback<String>(String.class) {
            @Override
            public void onSuccess(String data, Call call, Response response) {
                // A "success" reply is recognised but triggers no action.
                if(TextUtils.equals(data,"success")){

                }
            }

            @Override
            public void onError(Call call, @Nullable Response response, @Nullable Exception e) {
                // Runs the base callback's error handling first, then shows a network-failure
                // toast.
                super.onError(call, response, e);
                Toast.makeText(mMainActivity, "网络不通畅,获取不到数据", Toast.LENGTH_SHORT).show();
            }
        });

    }

    /**
     * Same parameters as quitGroup, but the discussion id is sent as groupId. Beyond the base
     * callback's handling, neither outcome is acted on.
     */
    private void dissolveGroup(String discussionId){
        OkGo.<String>get(String.format(Urls.PersonContact_dissGroup +
                        "namespace=%d&userId=%d&createOperator=%d&groupId=%s",
                login.getNamespace(),login.getUserId(),login.getUserId(),discussionId)).tag(this)
                .cacheKey("PersonContact_dissGroup").cacheMode(CacheMode.DEFAULT).execute(new JsonCallback<String>(String.class) {
            @Override
            public void onSuccess(String data, Call call, Response response) {

            }

            @Override
            public void onError(Call call, @Nullable Response response, @Nullable Exception e) {
                super.onError(call, response, e);
            }
        });

    }

    /**
     * 刷新讨论组列表
     */
    public void notifyDiscussionList() {
        // Public entry for a reload from outside; identical to initData, so login must already be
        // set by lazyLoad.
        initData();
    }

    /**
     * Two fixed groups whose children come from ownedList and joinedList. Only children can be
     * swiped, which matches the empty group menu in the creator.
     */
    class DiscussionAdapter extends BaseSwipeMenuExpandableListAdapter {
        @Override
        public boolean isGroupSwipable(int groupPosititon) {
            return false;
        }

        @Override
        public boolean isChildSwipable(int groupPosition, int childPosition) {
            return true;
        }

        @Override
        public ContentViewWrapper getGroupViewAndReUsable(int groupPosition, boolean isExpanded, View convertView,
                                                          ViewGroup parent) {
            // reUsable stays true when the list hands back a recycled view and becomes false when
            // a new one is inflated. ContentViewWrapper passes this flag to the swipe library.
            boolean reUsable = true;
            GroupViewHolder holder = null;
            if (convertView == null) {
                convertView = View.inflate(mMainActivity, R.layout.item_list_app, null);
                holder = new GroupViewHolder(convertView);
                reUsable = false;
            }
            // Works on both paths because the holder constructor stores itself as the view's tag.
            holder = (GroupViewHolder) convertView.getTag();

            holder.icon.setVisibility(View.GONE);
            holder.arrow.setVisibility(View.VISIBLE);

            // The arrow image shows whether the group is expanded.
            if (isExpanded) {
                holder.arrow.setImageResource(R.mipmap.down_arraw);
            } else {
                holder.arrow.setImageResource(R.mipmap.more);
            }
            holder.title.setText(groupPosition == 0 ? "我创建的" : "我参与的");
            return new ContentViewWrapper(convertView, reUsable);
        }

        //        数据源的加载于此
        @Override
        public ContentViewWrapper getChildViewAndReUsable(int groupPosition, int childPosition, boolean isLastChild,
                                                          View convertView, ViewGroup parent) {
            boolean reUsable = true;


            // Picked before the view is built so a recycled row always shows the current entry at
            // this position.
            final Object_DiscussionList discussionItem;
            if(groupPosition == 0){
                discussionItem = ownedList.get(childPosition);
            }else{
                discussionItem = joinedList.get(childPosition);
            }

            ChildViewHolder holder = null;
            if (convertView == null) {
                convertView = View.inflate(mMainActivity, R.layout.item_list_app_discussion, null);
                holder = new ChildViewHolder(convertView);
                reUsable = false;
            }
            holder = (ChildViewHolder) convertView.getTag();
            holder.name.setText(discussionItem.getName());
            // Total member count plus "人", so 5 shows as "5人".
            holder.count.setText(discussionItem.getTotalNum()+"人");
            holder.icon.setVisibility(View.VISIBLE);
            return new ContentViewWrapper(convertView, reUsable);
        }

        //        分组的数量
        @Override
        public int getGroupCount() {
            // Both groups are always present, even when empty, so group 0 and group 1 keep their
            // meaning in every listener.
            return 2;
        }

        //        返回子项的数量
        @Override
        public int getChildrenCount(int groupPosition) {
            // Any groupPosition other than 0 reads joinedList.
            return groupPosition == 0 ? ownedList.size() : joinedList.size();

        }

        @Override
        public Object getGroup(int groupPosition) {
            return groupPosition == 0 ? "我创建的" : "我参与的";
        }

        @Override
        public Object getChild(int groupPosition, int childPosition) {
            return groupPosition == 0 ? ownedList.get(childPosition) : joinedList.get(childPosition);
        }

        @Override
        public long getGroupId(int groupPosition) {
            // Ids are plain positions and shift after a removal, which is why hasStableIds returns
            // false.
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
            // Must be true, otherwise the list would not deliver child clicks to the listener that
            // opens the chat.
            return true;
        }

        //        我创建的和我参与的Group布局加载
        class GroupViewHolder {
            ImageView icon;
            ImageView arrow;
            TextView title;

            /**
             * Finds the row's views once and stores itself as the view's tag, so recycled views
             * skip the lookups.
             */
            public GroupViewHolder(View itemView) {
                super();
                this.icon = (ImageView) itemView.findViewById(R.id.iv_icon);
                this.arrow = (ImageView) itemView.findViewById(R.id.iv_direct);
                this.title = (TextView) itemView.findViewById(R.id.tv_name);
                itemView.setTag(this);
            }

        }

        //        讨论组ITEM布局加载
        class ChildViewHolder {
            ImageView icon;
            TextView count;
            TextView name;

            /**
             * count is read from the view with id iv_direct in the discussion-row layout and name
             * from tv_name; the holder stores itself as the view's tag for reuse.
             */
            public ChildViewHolder(View itemView) {
                super();
                this.icon = (ImageView) itemView.findViewById(R.id.iv_icon);
                this.count = (TextView) itemView.findViewById(R.id.iv_direct);
                this.name = (TextView) itemView.findViewById(R.id.tv_name);
                itemView.setTag(this);
            }
        }
    }
}
