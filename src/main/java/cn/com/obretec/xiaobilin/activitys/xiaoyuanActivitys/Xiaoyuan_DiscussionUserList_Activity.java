/*
 * Shows the members of a RongIM discussion whose id arrives in the "mTargetId" intent extra. On
 * create it fetches the Discussion from RongIM and keeps it in the discussion field. If the
 * signed-in user is the creator, it attaches a swipe "删除" menu to each row. It then requests
 * member profiles from the server using the discussion's member ids; the returned JSON array
 * replaces userList, goes into RongIM's user info cache and is redrawn by the adapter. A sticky
 * add event repeats the fetch and load. The title-bar settings button lets the creator open the
 * add-member screen and lets anyone else quit the discussion; quitting posts a quit event and
 * closes the screen.
 */
package cn.com.obretec.xiaobilin.activitys.xiaoyuanActivitys;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import androidx.annotation.Nullable;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.obretec.xiaobilin.MyApplication;
import cn.com.obretec.xiaobilin.R;
import cn.com.obretec.xiaobilin.activitys.BaseActivity;
import cn.com.obretec.xiaobilin.callBacks.DialogCallback;
import cn.com.obretec.xiaobilin.callBacks.JsonCallback;
import cn.com.obretec.xiaobilin.events.Event_Xiaoyuan_DiscussionAdd;
import cn.com.obretec.xiaobilin.events.Event_Xiaoyuan_DiscussionQuit;
import cn.com.obretec.xiaobilin.models.Object_DiscussionUserListInfo;
import cn.com.obretec.xiaobilin.utils.DensityUtil;
import cn.com.obretec.xiaobilin.utils.Urls;

import com.baoyz.swipemenulistview.BaseSwipeListAdapter;
import com.baoyz.swipemenulistview.ContentViewWrapper;
import com.baoyz.swipemenulistview.SwipeMenu;
import com.baoyz.swipemenulistview.SwipeMenuCreator;
import com.baoyz.swipemenulistview.SwipeMenuItem;
import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Discussion;
import io.rong.imlib.model.UserInfo;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/*
 * 功    能：讨论组成员列表
 */
public class Xiaoyuan_DiscussionUserList_Activity extends BaseActivity {
    /**
     * Swipe-capable list. A menu creator is attached only when the signed-in user created the
     * discussion, so other users get plain rows.
     */
    private SwipeMenuListView listView;
    /**
     * The adapter reads userList directly, so every change to userList must be followed by
     * notifyDataSetChanged.
     */
    private DiscussionUserAdapter adapter;
    /**
     * Discussion id read from the intent in initProgressDialog and used by every RongIM call and
     * server request here.
     */
    private String targetId;
    /**
     * Null until the first getDiscussion success. The settings button checks for null;
     * setupSwipeMenu and the swipe handler run only after it is set.
     */
    private Discussion discussion;
    /**
     * Backing list shared by the adapter and the swipe handler. It is refilled on each non-empty
     * load and shrinks by one on each successful removal.
     */
    private List<Object_DiscussionUserListInfo> userList = new ArrayList<>();

    /**
     * Runs on the main thread. As a sticky subscriber it can also receive an add event posted
     * before it registered. It refetches the discussion so new member ids are picked up, without
     * rebuilding the swipe menu.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onDiscussionAddEvent(Event_Xiaoyuan_DiscussionAdd event) {
        RongIM.getInstance().getDiscussion(targetId, new RongIMClient.ResultCallback<Discussion>() {
            @Override
            public void onSuccess(Discussion discussion) {
                handleDiscussion(discussion);
            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {

            }

            // Replaces the stored discussion and reloads profiles for its current member ids.
            // onError is empty, so on failure the list keeps its old rows.
            public void handleDiscussion(Discussion discussion) {
                Xiaoyuan_DiscussionUserList_Activity.this.discussion = discussion;
                loadUserList(Xiaoyuan_DiscussionUserList_Activity.this.discussion.getMemberIdList());
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_xiaoyuan_discussion_user_list);
        initViews();
        initProgressDialog();

    }

    /**
     * Reads the target id and fetches the discussion. Success continues into setupSwipeMenu.
     * Failure shows a "没有数据" toast and closes the screen, since nothing can be listed without the
     * discussion.
     */
    private void initProgressDialog() {
        targetId = getIntent().getStringExtra("mTargetId");
        RongIM.getInstance().getDiscussion(targetId, new RongIMClient.ResultCallback<Discussion>() {
            @Override
            public void onSuccess(Discussion discussion) {
                handleDiscussion(discussion);
            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {
                Toast.makeText(mContext, "没有数据", Toast.LENGTH_SHORT).show();
                finish();
            }

            public void handleDiscussion(Discussion discussion) {
                Xiaoyuan_DiscussionUserList_Activity.this.discussion = discussion;

                // setupSwipeMenu reads the creator id and member ids, so the discussion field must
                // be assigned first.
                setupSwipeMenu();
            }
        });
    }

    /**
     * Installs the menu creator, swipe-click handler, and tap and long-press handlers only for the
     * creator. Every path then loads the member list.
     */
    private void setupSwipeMenu() {
        // Appending "" turns the user id into a string so it can be compared with RongIM's string
        // creator id; TextUtils.equals also copes with null.
        if (TextUtils.equals(discussion.getCreatorId(), mLogin_object.getUserId() + "")) {
            SwipeMenuCreator creator = new SwipeMenuCreator() {
                @Override
                public void create(SwipeMenu menu) {
                    SwipeMenuItem deleteItem = new SwipeMenuItem(
                            getApplicationContext());
                    deleteItem.setBackground(new ColorDrawable(Color.rgb(255, 0, 0)));
                    // DensityUtil converts 70 dp to pixels, so the button takes the same physical
                    // width on any screen.
                    deleteItem.setWidth(DensityUtil.dip2px(Xiaoyuan_DiscussionUserList_Activity.this, 70));
                    deleteItem.setTitle("删除");
                    deleteItem.setTitleColor(Color.WHITE);
                    deleteItem.setTitleSize(16);
                    menu.addMenuItem(deleteItem);

                }
            };
            listView.setMenuCreator(creator);
            listView.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
                @Override
                public boolean onMenuItemClick(final int position, SwipeMenu menu, int index) {
                    // The creator menu adds only one item, so index 0 is always the delete button.
                    switch (index) {
                        case 0:
                            // The member is read by position when the menu item is pressed. The
                            // success callback later removes that same member from userList.
                            final Object_DiscussionUserListInfo member = userList.get(position);
                            // Example with three members: if the creator swipes their own row,
                            // only a toast appears. The creator must be the last one left before
                            // removing themselves.
                            if (userList.size() > 1 && TextUtils.equals(member.getUserId(), discussion.getCreatorId())) {
                                Toast.makeText(Xiaoyuan_DiscussionUserList_Activity.this, "请先删除其他成员!", Toast.LENGTH_SHORT).show();
                            }else if (userList.size() == 1 && TextUtils.equals(member.getUserId(), discussion.getCreatorId())) {
                                RongIM.getInstance().quitDiscussion(targetId, new RongIMClient.OperationCallback() {
                                    @Override
                                    public void onSuccess() {
                                        removeMember(member.getUserId(), targetId);
                                        Toast.makeText(Xiaoyuan_DiscussionUserList_Activity.this, "退出成功!", Toast.LENGTH_LONG).show();
                                        EventBus.getDefault().post(new Event_Xiaoyuan_DiscussionQuit(true));
                                        thisActivity.finish();
                                    }

                                    @Override
                                    public void onError(RongIMClient.ErrorCode errorCode) {
                                    }
                                });
                            }else {
                                // Other members are first removed in RongIM. Only on success does
                                // the code notify the server, drop the row and redraw; on failure
                                // it shows a network toast and the list stays unchanged.
                                RongIM.getInstance().removeMemberFromDiscussion(targetId, member.getUserId(), new RongIMClient.OperationCallback() {
                                    @Override
                                    public void onSuccess() {
                                        removeMember(member.getUserId(), targetId);
                                        userList.remove(member);
                                        adapter.notifyDataSetChanged();
                                    }

                                    @Override
                                    public void onError(RongIMClient.ErrorCode errorCode) {
                                        Toast.makeText(Xiaoyuan_DiscussionUserList_Activity.this, "删除失败,请检查网络后重试", Toast.LENGTH_SHORT).show();
                                    }
                                });
                            }
                            break;
                    }
                    return false;
                }
            });
            listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
                @Override
                public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                    // Both a long press and a plain tap open the row's swipe menu, so creator rows
                    // have no other tap action.
                    listView.smoothOpenMenu(position);
                    return false;
                }
            });
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    listView.smoothOpenMenu(position);
                }
            });
        }
        loadUserList(discussion.getMemberIdList());
    }

    /**
     * Sends a GET to the quit-group endpoint with the namespace, the removed member, the operating
     * user and the discussion id. The local list and RongIM state are already updated before this
     * request is made, and nothing here reacts to its reply.
     */
    private void removeMember(String memberId, String discussionId) {
        // The four placeholders are filled in order: namespace, removed member id, the signed-in
        // user as operator, then the discussion id.
        OkGo.<String>get(String.format(Urls.PersonContact_quitGroup + "namespace=%d&userId=%s&createOperator=%d&discussionId=%s", mLogin_object.getNamespace(), memberId, mLogin_object.getUserId(), discussionId))
                .tag(Xiaoyuan_DiscussionUserList_Activity.this)
                .cacheKey("PersonContact_quitGroup")
                .cacheMode(CacheMode.DEFAULT)
                .execute(new JsonCallback<String>(String.class) {

                    @Override
                    public void onSuccess(String strBack, Call call, Response response) {
                        handleQuitResult(strBack, call, response);
                    }

                    public void handleQuitResult(String strBack, Call call, Response response) {
                        if (TextUtils.equals(strBack, "success")) {

                        }
                    }

                    @Override
                    public void onError(Call call, @Nullable Response response, @Nullable Exception e) {
                        super.onError(call, response, e);
                    }
                });

    }

    /**
     * Joins the member ids into one query value with a trailing comma: ["12","34"] gives "12,34,",
     * and an empty list gives an empty value. It then fetches their profiles as a JSON array.
     */
    private void loadUserList(List<String> memberList) {
        String users = "";
        for (String userId : memberList) {
            users += userId + ",";
        }

        OkGo.<JsonArray>get(String.format(Urls.GetUserListInfo + "userId=%d&namespace=%d&userIdList=%s", mLogin_object.getUserId(), mLogin_object.getNamespace(), users))
                .tag(this)
                .cacheKey("GetUserListInfo")
                .cacheMode(CacheMode.DEFAULT)
                .execute(new DialogCallback<JsonArray>(Xiaoyuan_DiscussionUserList_Activity.this, JsonArray.class) {

                    @Override
                    public void onSuccess(JsonArray jsonObject, Call call, Response response) {
                        handleUserList(jsonObject, call, response);
                    }

                    public void handleUserList(final JsonArray jsonObject, Call call, Response response) {

                        // A null or empty reply keeps the old rows, redraws them and shows the
                        // no-more-data toast.
                        if (jsonObject == null || jsonObject.size() == 0) {
                            adapter.notifyDataSetChanged();
                            Toast.makeText(Xiaoyuan_DiscussionUserList_Activity.this, getString(R.string.app_no_more_data), Toast.LENGTH_SHORT).show();
                            return;
                        }
                        // The list is cleared only once a non-empty reply has arrived, so a failed
                        // or empty load never blanks the screen.
                        userList.clear();
                        for (JsonElement jsonElement : jsonObject) {
                            Object_DiscussionUserListInfo userListInfo = new Gson().fromJson(jsonElement, Object_DiscussionUserListInfo.class);
                            // Each profile's id, name and small photo URL are pushed into RongIM's
                            // user info cache before the row is added.
                            RongIM.getInstance().refreshUserInfoCache(new UserInfo(userListInfo.getUserId() + "", userListInfo.getName(), Uri.parse(userListInfo.getPersonalPhotoMin())));
                            userList.add(userListInfo);
                        }
                        adapter.notifyDataSetChanged();
                    }
                });
    }

    /**
     * The title is set up first, then the list, so the adapter is bound while userList is still
     * empty.
     */
    private void initViews() {
        initTitle();
        listView = (SwipeMenuListView) findViewById(R.id.listView);
        adapter = new DiscussionUserAdapter();
        listView.setAdapter(adapter);
    }

    @Override
    protected void initTitle() {
        super.initTitle();
        ((ImageView) findViewById(R.id.title_label_leftview)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ((TextView) findViewById(R.id.title_label_centerview)).setText("成员列表");
        final ImageView rightView = ((ImageView) findViewById(R.id.title_label_rightview));
        rightView.setImageResource(R.mipmap.settings);
        rightView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Taps before the discussion has loaded are ignored, because the choice of menu
                // depends on the creator id.
                if (discussion == null)
                    return;
                // The creator gets the admin menu, where any item opens the add-user screen with
                // the same mTargetId.
                if (TextUtils.equals(discussion.getCreatorId(), "" + mLogin_object.getUserId())) {
                    PopupMenu menu = new PopupMenu(Xiaoyuan_DiscussionUserList_Activity.this, rightView);
                    menu.getMenuInflater().inflate(R.menu.xiaoyuan_discussionadmin_menu, menu.getMenu());
                    menu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {

                        @Override
                        public boolean onMenuItemClick(MenuItem item) {
                            Intent intent = new Intent(Xiaoyuan_DiscussionUserList_Activity.this, Xiaoyuan_DiscussionAddUser_Activity.class);
                            intent.putExtra("mTargetId", targetId);
                            startActivity(intent);
                            return true;
                        }
                    });
                    menu.show();
                } else {
                    PopupMenu menu = new PopupMenu(Xiaoyuan_DiscussionUserList_Activity.this, rightView);
                    menu.getMenuInflater().inflate(R.menu.xiaoyuan_discussionuser_menu, menu.getMenu());
                    menu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {

                        @Override
                        public boolean onMenuItemClick(MenuItem item) {
                            // For a non-creator, any menu item quits the discussion through
                            // RongIM. Unlike the creator's swipe path, this path does not call
                            // removeMember; on success it shows a toast, posts a quit event and
                            // closes the screen.
                            RongIM.getInstance().quitDiscussion(targetId, new RongIMClient.OperationCallback() {
                                @Override
                                public void onSuccess() {
                                    Toast.makeText(Xiaoyuan_DiscussionUserList_Activity.this, "退出成功!", Toast.LENGTH_LONG).show();
                                    EventBus.getDefault().post(new Event_Xiaoyuan_DiscussionQuit(true));
                                    thisActivity.finish();

                                }

                                @Override
                                public void onError(RongIMClient.ErrorCode errorCode) {
                                }
                            });
                            return true;
                        }
                    });
                    menu.show();
                }
            }
        });
    }

    /**
     * Rows map directly to userList indices, and each row's id is its position.
     */
    class DiscussionUserAdapter extends BaseSwipeListAdapter {

        @Override
        public int getCount() {
            return userList.size();
        }

        @Override
        public Object getItem(int position) {
            return userList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public ContentViewWrapper getViewAndReusable(int position, View convertView, ViewGroup parent) {
            boolean reusable = true;
            if (convertView == null) {
                convertView = View.inflate(getApplicationContext(), R.layout.item_list_app_discussion_userlist, null);
                // The constructor stores itself as the view's tag, so the reference is not kept
                // here and is read back through getTag on the next line.
                new ViewHolder(convertView);
                reusable = false;
            }
            ViewHolder holder = (ViewHolder) convertView.getTag();
            Object_DiscussionUserListInfo info = (Object_DiscussionUserListInfo) getItem(position);
            // Loads the member's small photo through Glide with the application context,
            // centre-cropped, with a placeholder shown until it arrives.
            Glide.with(MyApplication.getAppContext()).load(info.getPersonalPhotoMin()).centerCrop().placeholder(R.drawable.im_pub_no_image).crossFade().into(holder.avatar);
            holder.nameText.setText(info.getName());

            return new ContentViewWrapper(convertView, reusable);
        }

        /**
         * Caches the avatar and name views, so a recycled row avoids repeating findViewById.
         */
        class ViewHolder {
            ImageView avatar;
            TextView nameText;

            public ViewHolder(View view) {
                avatar = (ImageView) view.findViewById(R.id.iv_icon);
                nameText = (TextView) view.findViewById(R.id.tv_name);
                view.setTag(this);
            }
        }
    }


}
