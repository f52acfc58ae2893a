/*
 * Posts a status-bar notification for an incoming message. It stays silent for every message but
 * the last of a batch, and when the app has a foreground activity showing the message's own
 * conversation. Otherwise it picks a title: the group name, or the sender's nickname, or else the
 * raw target id. It then builds a view intent that only this app's package handles and posts it
 * under an id taken from the target, so a newer message in the same conversation replaces the
 * older notification.
 */
package com.zalbera.imsdk.imkit.notification;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import com.zalbera.imsdk.imkit.TeewonIM;
import com.zalbera.imsdk.imkit.UIContext;
import com.zalbera.imsdk.imkit.userInfoCache.TeewonUserInfoManager;
import com.zalbera.imsdk.imlib.TeewonIMClient;
import com.zalbera.imsdk.imlib.message.Message;
import com.zalbera.imsdk.imlib.model.ConversationInfo;
import com.zalbera.imsdk.imlib.model.GroupInfo;
import com.zalbera.imsdk.imlib.model.UserInfo;

import java.util.Locale;

/**
 * 新消息的通知栏提醒：应用在后台、或者该会话没有打开时，每批消息的最后一条提醒一次，
 * 每个会话一条通知（新的替换旧的），点开进入该会话。
 */
public class MessageNotificationManager {

    private static final String CHANNEL_ID = "teewon_im_message";
    private static final MessageNotificationManager INSTANCE = new MessageNotificationManager();

    public static MessageNotificationManager getInstance() {
        return INSTANCE;
    }

    public void notifyIfNeed(Context context, Message message, int left) {
        // left counts the messages still to come in the same batch, and only a call with left 0 or
        // below goes on. A batch of five therefore notifies once, for the fifth message.
        if (left > 0) {
            return;
        }
        ConversationInfo info = message.getConversationInfo();
        boolean foreground = TeewonIMClient.getInstance().getTopForegroundActivity() != null;
        // In the background a notification is posted even for the open conversation; in the
        // foreground only other conversations notify.
        if (foreground && UIContext.getInstance().isConversationOpen(info.getType(), info.getTarget())) {
            return;
        }
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (manager == null) {
            return;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // A channel is required from Android O on. Creating a channel whose id already exists
            // keeps the user's settings for it, so doing this on every call is harmless.
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "消息", NotificationManager.IMPORTANCE_DEFAULT));
        }
        String title = info.getTarget();
        if (info.getType() == ConversationInfo.ConversationType.GROUP) {
            GroupInfo group = TeewonUserInfoManager.getInstance().getGroupInfo(info.getTarget());
            if (group != null && group.getGroupName() != null) {
                title = group.getGroupName();
            }
        } else {
            UserInfo user = TeewonUserInfoManager.getInstance().getUserInfo(message.getSender());
            if (user != null && user.getNickName() != null) {
                title = user.getNickName();
            }
        }
        Uri uri = Uri.parse(TeewonIM.PREFIX + context.getPackageName()).buildUpon()
                .appendPath("conversation")
                .appendPath(info.getType().getName().toLowerCase(Locale.US))
                .appendQueryParameter("targetId", info.getTarget())
                .appendQueryParameter("title", title)
                .build();
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        // Restricting the intent to this package means only this app's activities can resolve it.
        intent.setPackage(context.getPackageName());
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // The request code and the notification id are both the target's hash. Each conversation
        // therefore keeps one pending intent, and FLAG_UPDATE_CURRENT puts in the newest title.
        PendingIntent pending = PendingIntent.getActivity(context, info.getTarget().hashCode(), intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(android.R.drawable.stat_notify_chat)
                .setContentTitle(title)
                .setContentText(message.digest())
                .setAutoCancel(true)
                .setContentIntent(pending);
        manager.notify(info.getTarget().hashCode(), builder.build());
    }
}
