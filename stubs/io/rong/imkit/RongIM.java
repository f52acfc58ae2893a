// Stand-in for Rong IM cloud kit (RongIM): there is no Rong cloud connection in this build. connect
// reports failure, the status stays DISCONNECTED, and discussion/message operations answer
// onError(NOT_CONNECTED). With no cloud kit to show users, the user-info provider and the user
// info the app hands over are not needed and not kept; starting a chat opens the app's own
// conversation screen through its rong:// URI.
package io.rong.imkit;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.List;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Discussion;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.UserInfo;
import io.rong.message.TextMessage;

public class RongIM {
    private static final String TAG = "RongIM";
    private static RongIM instance;

    public interface UserInfoProvider {
        UserInfo getUserInfo(String userId);
    }

    private RongIM() {
    }

    public static synchronized RongIM getInstance() {
        if (instance == null) {
            instance = new RongIM();
        }
        return instance;
    }

    public static void setUserInfoProvider(UserInfoProvider provider, boolean isCacheUserInfo) {
    }

    /**
     * The token is ignored and onTokenIncorrect is never called here, whereas the Rong kit checks
     * the token with its cloud and can report it as incorrect.
     */
    public static void connect(String token, final RongIMClient.ConnectCallback callback) {
        if (callback != null) {
            new Handler(Looper.getMainLooper()).post(
                    () -> callback.onError(RongIMClient.ErrorCode.NOT_CONNECTED));
        }
    }

    /**
     * Does nothing in this stub, since no connection is ever opened; the Rong kit closes its cloud
     * connection here.
     */
    public void disconnect() {
    }

    public RongIMClient.ConnectionStatusListener.ConnectionStatus getCurrentConnectionStatus() {
        return RongIMClient.ConnectionStatusListener.ConnectionStatus.DISCONNECTED;
    }

    public void refreshUserInfoCache(UserInfo userInfo) {
    }

    public void startPrivateChat(Context context, String targetId, String title) {
        startConversation(context, Conversation.ConversationType.PRIVATE, targetId, title);
    }

    public void startDiscussionChat(Context context, String targetId, String title) {
        startConversation(context, Conversation.ConversationType.DISCUSSION, targetId, title);
    }

    /** Opens rong://<package>/conversation/<type>?targetId=..&title=.. in the app, if it handles it. */
    private void startConversation(Context context, Conversation.ConversationType type,
                                   String targetId, String title) {
        if (context == null) {
            return;
        }
        Uri uri = Uri.parse("rong://" + context.getApplicationInfo().packageName).buildUpon()
                .appendPath("conversation").appendPath(type.getName())
                .appendQueryParameter("targetId", targetId)
                .appendQueryParameter("title", title)
                .build();
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        intent.setPackage(context.getPackageName());
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Log.w(TAG, "no activity handles " + uri);
        }
    }

    public void createDiscussionChat(Context context, List<String> userIds, String title,
                                     RongIMClient.CreateDiscussionCallback callback) {
        RongIMClient.fail(callback);
    }

    public void getDiscussion(String discussionId, RongIMClient.ResultCallback<Discussion> callback) {
        RongIMClient.fail(callback);
    }

    public void addMemberToDiscussion(String discussionId, List<String> userIds,
                                      RongIMClient.OperationCallback callback) {
        RongIMClient.fail(callback);
    }

    public void removeMemberFromDiscussion(String discussionId, String userId,
                                           RongIMClient.OperationCallback callback) {
        RongIMClient.fail(callback);
    }

    public void quitDiscussion(String discussionId, RongIMClient.OperationCallback callback) {
        RongIMClient.fail(callback);
    }

    public void setDiscussionName(String discussionId, String name,
                                  RongIMClient.OperationCallback callback) {
        RongIMClient.fail(callback);
    }

    public void insertMessage(Conversation.ConversationType type, String targetId, String senderId,
                              TextMessage content, RongIMClient.ResultCallback<Message> callback) {
        RongIMClient.fail(callback);
    }
}
