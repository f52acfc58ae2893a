/*
 * Opens a chat screen whose title, target id and conversation type come from the launching
 * intent's data URI, then sets up the title bar for that type. Group chats show a settings button
 * and fill the IM user-info cache with each member's name and small photo. Private chats with an
 * ordinary user show dial and profile buttons and fetch that user's details over HTTP into
 * userInfo, which those buttons read. Two sticky main-thread event handlers rename the title or
 * close the screen. initTitle must run before initEvent, since the click listeners attach to views
 * it looks up.
 */
package cn.com.obretec.xiaobilin.modules.xiaoyuan.view.tongxunlu;

import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;

import cn.com.obretec.xiaobilin.R;
import cn.com.obretec.xiaobilin.base.BaseActivity;
import cn.com.obretec.xiaobilin.base.UserInfoByTokenService;
import cn.com.obretec.xiaobilin.base.UserInfo_Activity;
import cn.com.obretec.xiaobilin.callBacks.AbstractDialogCallback;
import cn.com.obretec.xiaobilin.events.Event_Xiaoyuan_DiscussionQuit;
import cn.com.obretec.xiaobilin.events.Event_Xiaoyuan_PostDiscussionName;
import cn.com.obretec.xiaobilin.im.service.IMServiceImpl;
import cn.com.obretec.xiaobilin.models.Object_SimpleUserInfo;
import cn.com.obretec.xiaobilin.models.im.GroupMemberItem;
import cn.com.obretec.xiaobilin.models.im.GroupMemberListRsp;
import cn.com.obretec.xiaobilin.modules.jiaoyuyun.callbacks.ISimpleJsonCallable;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.request.GetRequest;
import com.zalbera.imsdk.imkit.TeewonIM;
import com.zalbera.imsdk.imlib.model.ConversationInfo;
import com.zalbera.imsdk.imlib.model.UserInfo;
import com.zalbera.service.pool.ThreadUtil;
import com.zalbera.service.pool.core.RunnableTask;

import java.util.Locale;

import okhttp3.Call;
import okhttp3.Response;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ConversationActivity extends BaseActivity {

    private TextView titleView;
    private ImageView phoneView;
    private ImageView userInfoView;
    private ImageView groupSettingView;
    private String title;
    private String targetId;
    private ConversationInfo.ConversationType conversationType;
    /**
     * Null until fetchUserInfo succeeds with data; while it is null the dial and profile buttons
     * do nothing.
     */
    Object_SimpleUserInfo userInfo;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.conversation);
        Uri uri = getIntent().getData();
        // Without a data URI the layout stays shown, but no title, type, views or listeners are
        // set up.
        if (uri == null) {
            return;
        }
        title = uri.getQueryParameter("title");
        targetId=getIntent().getData().getQueryParameter("targetId");
        // The last path segment names the type and is upper-cased with the root locale to match
        // the enum constant, so a segment "group" gives GROUP. A segment that matches no constant
        // makes valueOf throw IllegalArgumentException.
        conversationType = ConversationInfo.ConversationType.valueOf(getIntent().getData().getLastPathSegment().toUpperCase(Locale.ROOT));
        initTitle();
        initEvent();
    }

    /**
     * Sticky, so a name posted before this subscriber registers is still delivered. It runs on the
     * main thread because it touches the title view.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onPostDiscussionNameEvent(Event_Xiaoyuan_PostDiscussionName postDiscussionNameEvent){
        titleView.setText(postDiscussionNameEvent.getName());
    }

    /**
     * Any quit event closes this screen, whatever it carries. Being sticky, one posted earlier is
     * also delivered on registration.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onDiscussionQuitEvent(Event_Xiaoyuan_DiscussionQuit quitEvent){
        finish();
    }

    @Override
    protected void initTitle(){
        super.initTitle();
        TextView backView = ((TextView) findViewById(R.id.title_label_leftview));
        backView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        titleView = ((TextView) findViewById(R.id.title_label_centerview));
        titleView.setText(title);
        groupSettingView = ((ImageView) findViewById(R.id.title_label_rightview_group));
        phoneView = ((ImageView) findViewById(R.id.title_label_rightview));
        userInfoView = ((ImageView) findViewById(R.id.title_label_rightview2));
        // Three layouts: group chats show only the settings icon, the one fixed id below gets no
        // action buttons, and every other private chat gets dial and profile icons and loads the
        // peer's details.
        if(conversationType== ConversationInfo.ConversationType.GROUP){
            groupSettingView.setVisibility(View.VISIBLE);
            loadTargetGroupMembers();
            phoneView.setVisibility(View.GONE);
            userInfoView.setVisibility(View.GONE);
        }else{
            if(TextUtils.equals("KEFU147694628163286",targetId)){
                // INVISIBLE rather than GONE keeps the right-side space reserved in the title bar.
                groupSettingView.setVisibility(View.INVISIBLE);
                phoneView.setVisibility(View.GONE);
                userInfoView.setVisibility(View.GONE);
            }else{
                groupSettingView.setVisibility(View.GONE);
                phoneView.setVisibility(View.VISIBLE);
                userInfoView.setVisibility(View.VISIBLE);
                fetchUserInfo(targetId);
            }
        }
    }

    /**
     * 获取群成员头像，用于手动更新IM用户信息缓存。
     */
    private void loadTargetGroupMembers(){
        // Called only from initTitle, so members are cached once per screen creation, and members
        // who join later are not cached until the screen is reopened.
        fetchGroupMembers( targetId);
    }

    private void fetchUserInfo(String targetId) {
        // The query carries the peer id, the current org id as namespace and the logged-in user's
        // id as operator. String.format gets no arguments, so the concatenated string is what is
        // requested.
        String url =  String.format("https://app.example/startM/StartRegisterUser_queryUpdateUserInfo.do" +
                "?userId="+targetId+"&namespace="+ UserInfoByTokenService.getCurrentOrgId(mLogin_object)+
                "&operId="+mLogin_object.getUserId());
        // CacheMode.DEFAULT makes OkGo follow the HTTP cache headers under the fixed cache key
        // given here.
        GetRequest getRequest = OkGo.get(url).cacheKey("StartRegisterUser_queryUpdateUserInfo").
                cacheMode(CacheMode.DEFAULT);
        getRequest.execute(new AbstractDialogCallback<Object_SimpleUserInfo>(thisActivity,Object_SimpleUserInfo.class) {
            @Override
            public void onSuccess(Object_SimpleUserInfo data, Call call, Response response) {
                // The dialog is closed by hand here. A null body leaves any earlier userInfo in
                // place.
                if(dialog!=null)
                    dialog.dismiss();
                if(data!=null){
                    userInfo=data;
                }
            }
            @Override
            public void onError(Call call, @Nullable Response response, @Nullable Exception e) {
                super.onError(call, response, e);
            }
        });
    }

    private void fetchGroupMembers( String targetId) {
        IMServiceImpl.getInstance().getGroupMemberList(this,targetId,new ISimpleJsonCallable<GroupMemberListRsp>() {
            @Override
            public void onSuccess(final GroupMemberListRsp result) {
                // The cache is filled on a pool thread; the Toast below is handed to the main thread.
                ThreadUtil.execute(new RunnableTask() {
                    @Override
                    public void run() {
                        // A null or empty member list only shows a toast, posted to the UI thread
                        // because this code runs on a pool thread.
                        if (result == null || result.getData()==null || result.getData().isEmpty()) {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    Toast.makeText(ConversationActivity.this,"无法获取成员信息!",Toast.LENGTH_SHORT).show();
                                }
                            });
                            return ;
                        }
                        for (GroupMemberItem item:result.getData()){
                            // The user id is turned into its string form for the IM UserInfo, and
                            // each refresh replaces the cached name and small photo for that id.
                            TeewonIM.getInstance().refreshUserInfoCache(new UserInfo(""+item.getUserId(),item.getUserName(),item.getPersonalPhotoMin()));
                        }
                    }
                });
            }
            @Override
            public void onFailed(int code, String message) {
                // Failure only warns, and the chat stays open.
                Toast.makeText(ConversationActivity.this,"获取成员信息失败,可能导致显示异常!",Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void initEvent() {
        // The icon is visible only for group chats. The listener passes the group id under the key
        // mTargetId.
        groupSettingView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ConversationActivity.this, Xiaoyuan_DiscussionSetting_Activity.class);
                intent.putExtra("mTargetId",targetId);
                startActivity(intent);
            }
        });
        phoneView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Before the user details arrive, a tap does nothing. An empty phone number shows
                // a toast instead of dialing.
                if (userInfo!=null) {
                    String phoneNumber = userInfo.getPhone();
                    if(TextUtils.isEmpty(phoneNumber)){
                        Toast.makeText(mContext,R.string.wfhqdhhm, Toast.LENGTH_SHORT).show();
                        return;
                    }
                    // ACTION_DIAL opens the dialer with the number filled in and needs no call
                    // permission, so the user still places the call.
                    Intent dialIntent =  new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phoneNumber));
                    startActivity(dialIntent);
                }
            }
        });
        userInfoView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Until fetchUserInfo has stored details, there is nothing to show, so the tap is
                // ignored.
                if (userInfo == null) {
                    return;
                }
                String logo = userInfo.getPersonalPhotoMin();
                String nickName =userInfo.getName();
                String phoneNumber =userInfo.getPhone();
                String uid =userInfo.getUserId();
                // The profile screen receives the photo, namespace, phone and user id under the
                // keys headurl, namespace, tel and uid.
                Intent intent = new Intent(ConversationActivity.this,UserInfo_Activity.class);
                intent.putExtra("headurl",logo);
                intent.putExtra("namespace",userInfo.getNamespace());
                intent.putExtra("tel",phoneNumber);
                intent.putExtra("uid",uid);
                startActivity(intent);
            }
        });
    }
}
