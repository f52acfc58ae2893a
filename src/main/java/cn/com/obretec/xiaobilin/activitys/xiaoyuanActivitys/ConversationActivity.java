/*
 * Shows a Rong IM chat screen whose conversation type, target id and title come from the launching
 * intent's data URI, and sets up the title bar to match. The saved login JSON is read first. For a
 * discussion, the discussion is fetched from Rong IM, its member ids are sent to the user-list
 * endpoint, and each returned member is pushed into Rong IM's user info cache. For other targets,
 * apart from one fixed id, the target user's info is fetched and replaces the stored login object.
 * The phone and profile buttons read whatever login object is held at click time, and two sticky
 * EventBus subscribers rename the title or close the screen.
 */
package cn.com.obretec.xiaobilin.activitys.xiaoyuanActivitys;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import androidx.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.obretec.xiaobilin.R;
import cn.com.obretec.xiaobilin.activitys.BaseFragmentActivity;
import cn.com.obretec.xiaobilin.activitys.UserInfo_Activity;
import cn.com.obretec.xiaobilin.callBacks.DialogCallback;
import cn.com.obretec.xiaobilin.callBacks.JsonCallback;
import cn.com.obretec.xiaobilin.events.Event_Xiaoyuan_DiscussionQuit;
import cn.com.obretec.xiaobilin.events.Event_Xiaoyuan_PostDiscussionName;
import cn.com.obretec.xiaobilin.models.Object_DiscussionUserListInfo;
import cn.com.obretec.xiaobilin.models.Object_Login;
import cn.com.obretec.xiaobilin.utils.AppSharedPreferences;
import cn.com.obretec.xiaobilin.utils.Urls;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.request.GetRequest;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Discussion;
import io.rong.imlib.model.UserInfo;

import java.util.List;
import java.util.Locale;

import okhttp3.Call;
import okhttp3.Response;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ConversationActivity extends BaseFragmentActivity {
    private String title;
    /**
     * Starts as the saved login parsed from preferences. loadUserInfo may later replace it with
     * the chat target's info, after which the phone and profile actions use the target's data.
     */
    private Object_Login login;
    private String targetId;
    private TextView titleView;
    private ImageView phoneButton, groupButton, profileButton;
    private Conversation.ConversationType conversationType;
    /**
     * Set only once the Rong IM discussion lookup succeeds, and stays null otherwise.
     */
    private Discussion discussion;

    /**
     * Sticky and delivered on the main thread, so a name posted before this subscriber was
     * registered is still applied and titleView can be touched directly. It relies on initTitle
     * having already set titleView.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onPostDiscussionNameEvent(Event_Xiaoyuan_PostDiscussionName event) {
        titleView.setText(event.getName());
    }

    /**
     * Also sticky, so a quit event that was already posted closes this screen as soon as the
     * subscriber is registered.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onDiscussionQuitEvent(Event_Xiaoyuan_DiscussionQuit event) {
        finish();
    }

    /**
     * 加载会话页面
     *
     * @param savedInstanceState
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.conversation);
        String loginString = AppSharedPreferences.getInstance(this).get("Login");
        this.login = new Gson().fromJson(loginString, Object_Login.class);
        // Without a data URI the method stops here, so the title, type, buttons and listeners are
        // never set up.
        Uri uri = getIntent().getData();
        if (uri == null)
            return;
        title = uri.getQueryParameter("title");
        targetId = getIntent().getData().getQueryParameter("targetId");
        // The last path segment is upper-cased with a fixed locale to match the enum constant
        // names, e.g. a segment "discussion" becomes DISCUSSION. A segment that matches no
        // constant makes valueOf throw IllegalArgumentException.
        conversationType = Conversation.ConversationType.valueOf(getIntent().getData()
                .getLastPathSegment().toUpperCase(Locale.ROOT));
        // initTitle must run before setButtonListeners because initTitle is what looks up the
        // three buttons. Reversing the order would leave them null.
        initTitle();
        setButtonListeners();
    }

    /**
     * 设置按钮的监听器
     */
    private void setButtonListeners() {
        groupButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The discussion settings screen receives the conversation target id under the
                // "mTargetId" extra.
                Intent intent = new Intent(ConversationActivity.this, Xiaoyuan_DiscussionSetting_Activity.class);
                intent.putExtra("mTargetId", targetId);
                startActivity(intent);
            }
        });
        //拨打电话
        phoneButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // 提示输入
                Intent intent = new Intent(Intent.ACTION_DIAL);
                // Dials the phone number stored in login at click time: the saved user's own
                // number until loadUserInfo succeeds, then the target user's. ACTION_DIAL only
                // opens the dialer with the number filled in.
                intent.setData(Uri.parse("tel:" + login.getPhone()));
                startActivity(intent);
            }
        });
        //个人的详细信息
        profileButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Like the phone button, these values come from whichever login object is held
                // when the button is clicked.
                String userHeadScUrl = login.getPersonalPhotoMin();
                String name = login.getName();//用户名称
                String pNumber = login.getPhone();//电话号码
                int uid = login.getUserId();//用户id
                Intent intent = new Intent(ConversationActivity.this, UserInfo_Activity.class);
                intent.putExtra("headurl",userHeadScUrl);
                intent.putExtra("namespace",login.getNamespace());
                intent.putExtra("tel",pNumber);
                intent.putExtra("uid",uid);
                ConversationActivity.this.startActivity(intent);
            }
        });
    }

    /**
     * 初始化标题栏 group标题 会话标题 导航按钮
     */
    @Override
    protected void initTitle() {
        super.initTitle();
        TextView left = (TextView) this.findViewById(R.id.title_label_leftview);//左边返回布局
        left.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                });
        titleView = (TextView) findViewById(R.id.title_label_centerview);
        titleView.setText(title);
        //设置右边的按钮
        groupButton = (ImageView) findViewById(R.id.title_label_rightview_group);//讨论组设置
        phoneButton = (ImageView) findViewById(R.id.title_label_rightview);
        profileButton = (ImageView) findViewById(R.id.title_label_rightview2);


        // Three layouts are chosen here. Discussions show only the group-settings button and load
        // members. The one fixed target id below hides all three buttons, with the group button
        // INVISIBLE so it still takes space. Any other target shows phone and profile and loads
        // that user's info.
        if (conversationType == Conversation.ConversationType.DISCUSSION) {//如果是群讨论组
            groupButton.setVisibility(View.VISIBLE);
            loadDiscussion();
            phoneButton.setVisibility(View.GONE);
            profileButton.setVisibility(View.GONE);
        } else if (TextUtils.equals("KEFU147694628163286", targetId)) {
            groupButton.setVisibility(View.INVISIBLE);
            phoneButton.setVisibility(View.GONE);
            profileButton.setVisibility(View.GONE);
        } else {
            groupButton.setVisibility(View.GONE);
            phoneButton.setVisibility(View.VISIBLE);
            profileButton.setVisibility(View.VISIBLE);
            loadUserInfo(targetId);
        }
    }
    //从融云中获取讨论组的信息 讨论组名、讨论组的全部成员等等信息
    private void loadDiscussion() {
        // The result arrives asynchronously. On error nothing happens, so discussion stays null
        // and no member info is loaded.
        RongIM.getInstance().getDiscussion(targetId, new RongIMClient.ResultCallback<Discussion>() {
            @Override
            public void onSuccess(Discussion discussion) {
                handleDiscussion(discussion);
            }
            public void handleDiscussion(Discussion discussion){
                ConversationActivity.this.discussion = discussion;
                // The member ids feed loadMemberInfo so Rong IM can show names and avatars for
                // each participant.
                loadMemberInfo(ConversationActivity.this.discussion.getMemberIdList());
            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {
            }
        });
    }

    private void loadMemberInfo(List<String> memberIdList) {//获取成员信息
        // Joins the ids with a trailing comma, e.g. members "12" and "34" give "12,34,". An empty
        // list gives an empty string.
        StringBuilder senBuilder = new StringBuilder();
        for (String id : memberIdList){
            senBuilder.append(id).append(",");
        }
        // Tagged with this activity and cached under the fixed key "GetUserListInfo" in DEFAULT
        // mode.
        GetRequest getRequest = OkGo.get(String.format(Urls.GetUserListInfo +"userId=%d&namespace=%d&userIdList=%s",login.getUserId(),login.getNamespace(),senBuilder.toString()))
                .tag(this)
                .cacheKey("GetUserListInfo")//命名空间,用于标识是哪一个接口获取的内容
                .cacheMode(CacheMode.DEFAULT);//设置缓存的模式
        JsonCallback<JsonArray> jsonRequest = new JsonCallback<JsonArray>(JsonArray.class) {
            @Override
            public void onSuccess(JsonArray jsonArray, Call call, Response response) {
                handleMembers(jsonArray,call,response);//刷新成员信息缓存
            }
            public void handleMembers(JsonArray jsonArray, Call call, Response response) {
                if (jsonArray==null || jsonArray.size() == 0) {//没有获取到内容
                    Toast.makeText(ConversationActivity.this,"无法获取成员信息!",Toast.LENGTH_SHORT).show();
                }else {
                    //设置一个数据集合循环
                    for (JsonElement element : jsonArray){
                        // Each element becomes a Rong IM UserInfo whose id is the numeric user id
                        // as text, e.g. 34 becomes "34", with the small photo URL as the portrait.
                        Object_DiscussionUserListInfo discussionUserListInfo = new Gson().fromJson(element,Object_DiscussionUserListInfo.class);
                        UserInfo userInfo = new UserInfo(discussionUserListInfo.getUserId()+"", discussionUserListInfo.getName(),
                                Uri.parse(discussionUserListInfo.getPersonalPhotoMin()));
                        // Refreshing the cache makes Rong IM use this name and avatar for that id.
                        RongIM.getInstance().refreshUserInfoCache(userInfo);

                    }
                }
            }

            @Override
            public void onError(Call call, @Nullable Response response, @Nullable Exception e) {
                super.onError(call, response, e);
                // The superclass error handling runs first, then a short toast warns that members
                // may display incorrectly.
                Toast.makeText(ConversationActivity.this,"获取成员信息失败,可能导致显示异常!",Toast.LENGTH_SHORT).show();
            }
        };
        getRequest.execute(jsonRequest);
    }

    /**
     * 加载用户信息对话框
     *
     */
    private void loadUserInfo(String targetId) {
        // The query is built by concatenation, so targetId is sent as the userId parameter
        // together with the namespace of the login object currently held.
        GetRequest getRequest = OkGo.get(String.format(Urls.GetUserInfo +"userId="+targetId+"&namespace="+login.getNamespace()))
                .cacheKey("GetUserInfo")//命名空间,用于标识是哪一个接口获取的内容
                .cacheMode(CacheMode.DEFAULT);//设置缓存的模式
        final DialogCallback<Object_Login> jsonRequest = new DialogCallback<Object_Login>(this, Object_Login.class) {
            @Override
            public void onSuccess(Object_Login login, Call call, Response response) {
                handleLogin(login,call,response);
            }
            public void handleLogin(Object_Login login, Call call, Response response) {
                // A null result leaves the current login object untouched.
                if (login != null) {//当前用户不为空
                    ConversationActivity.this.login = login;

                }
            }
        };
        getRequest.execute(jsonRequest);
    }
}
