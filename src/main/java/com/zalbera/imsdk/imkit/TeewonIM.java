/*
 * Acts as the static entry point of the chat UI layer, wiring TeewonIMClient (transport and
 * storage) to UIContext (templates, providers and the event bus). init registers the message
 * display providers and long-click actions, attaches the recall, receive and connection listeners,
 * then initializes the client, the user-info cache, the extension modules and the image caches.
 * Each incoming batch first reaches the app listener, then the mention check, the optional
 * interceptor, bus events and notifications. Outgoing sends pass through filterSendMessage (the
 * app's onSend hook) before reaching the client, and their results route through
 * filterSentMessage, which can insert a local notice and posts bus events. Listeners and the
 * interceptor live in static fields, and most methods dereference UIContext.getInstance(), so init
 * must run first.
 */
package com.zalbera.imsdk.imkit;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Build;
import android.view.View;

import androidx.core.app.NotificationCompat;

import com.zalbera.imsdk.imkit.emoticon.AndroidEmoji;
import com.zalbera.imsdk.imkit.manager.IUnReadMessageObserver;
import com.zalbera.imsdk.imkit.manager.ImageDownloadManager;
import com.zalbera.imsdk.imkit.manager.UnReadMessageManager;
import com.zalbera.imsdk.imkit.model.ConversationKey;
import com.zalbera.imsdk.imkit.model.UIMessage;
import com.zalbera.imsdk.imkit.notification.MessageNotificationManager;
import com.zalbera.imsdk.imkit.plugin.image.AlbumBitmapCacheHelper;
import com.zalbera.imsdk.imkit.userInfoCache.TeewonUserCacheListenerImpl;
import com.zalbera.imsdk.imkit.userInfoCache.TeewonUserInfoManager;
import com.zalbera.imsdk.imkit.widget.NToast;
import com.zalbera.imsdk.imkit.widget.provider.AddGroupMemberNotificationMessageItemProvider;
import com.zalbera.imsdk.imkit.widget.provider.ChangeGroupNameNotificationMessageItemProvider;
import com.zalbera.imsdk.imkit.widget.provider.CreateGroupNotificationMessageItemProvider;
import com.zalbera.imsdk.imkit.widget.provider.DismissGroupNotificationMessageItemProvider;
import com.zalbera.imsdk.imkit.widget.provider.FileMessageItemProvider;
import com.zalbera.imsdk.imkit.widget.provider.IContainerItemProvider;
import com.zalbera.imsdk.imkit.widget.provider.ImageMessageItemProvider;
import com.zalbera.imsdk.imkit.widget.provider.KickGroupMemberNotificationMessageItemProvider;
import com.zalbera.imsdk.imkit.widget.provider.LocationMessageItemProvider;
import com.zalbera.imsdk.imkit.widget.provider.QuitGroupNotificationMessageItemProvider;
import com.zalbera.imsdk.imkit.widget.provider.RecallCommandMessageItemProvider;
import com.zalbera.imsdk.imkit.widget.provider.RecallMessageItemProvider;
import com.zalbera.imsdk.imkit.widget.provider.SightMessageItemProvider;
import com.zalbera.imsdk.imkit.widget.provider.TextMessageItemProvider;
import com.zalbera.imsdk.imkit.widget.provider.UnknownMessageItemProvider;
import com.zalbera.imsdk.imkit.widget.provider.VoiceMessageItemProvider;
import com.zalbera.imsdk.imlib.TeewonContext;
import com.zalbera.imsdk.imlib.TeewonIMClient;
import com.zalbera.imsdk.imlib.core.callback.ConnectCallback;
import com.zalbera.imsdk.imlib.core.callback.IDownloadMediaMessageCallback;
import com.zalbera.imsdk.imlib.core.callback.ResultCallback;
import com.zalbera.imsdk.imlib.core.enums.ConnectionStatus;
import com.zalbera.imsdk.imlib.core.enums.ResultCode;
import com.zalbera.imsdk.imlib.core.ui.IUIOnConnectionStatusChangeListener;
import com.zalbera.imsdk.imlib.core.ui.IUIOnRecallMessageListener;
import com.zalbera.imsdk.imlib.core.ui.IUIOnReceiveMessageListener;
import com.zalbera.imsdk.imlib.destruct.DestructionTaskManager;
import com.zalbera.imsdk.imlib.log.Logger;
import com.zalbera.imsdk.imlib.message.Message;
import com.zalbera.imsdk.imlib.message.command.ReadReceiptMessage;
import com.zalbera.imsdk.imlib.message.core.MentionedInfo;
import com.zalbera.imsdk.imlib.message.core.MentionedType;
import com.zalbera.imsdk.imlib.message.core.MessageContent;
import com.zalbera.imsdk.imlib.message.core.MessageContentType;
import com.zalbera.imsdk.imlib.message.core.MessageHandler;
import com.zalbera.imsdk.imlib.message.core.MessageTag;
import com.zalbera.imsdk.imlib.message.core.SentStatus;
import com.zalbera.imsdk.imlib.message.notification.ChangeGroupNameNotificationMessage;
import com.zalbera.imsdk.imlib.message.notification.InformationNotificationMessage;
import com.zalbera.imsdk.imlib.model.Conversation;
import com.zalbera.imsdk.imlib.model.ConversationInfo;
import com.zalbera.imsdk.imlib.model.Event;
import com.zalbera.imsdk.imlib.model.GroupInfo;
import com.zalbera.imsdk.imlib.model.GroupMember;
import com.zalbera.imsdk.imlib.model.MessageValueEntity;
import com.zalbera.imsdk.imlib.model.ReadMessage;
import com.zalbera.imsdk.imlib.model.UserInfo;
import com.zalbera.imsdk.imlib.server.entity.msgreaddetail.MsgReadDetailRequest;

import java.util.HashMap;
import java.util.List;
import java.util.Locale;

/**
 * Every field is static, including the connection listener, so the single instance from
 * getInstance holds no state of its own and only gives access to the instance methods.
 */
public class TeewonIM {

    public static final String PREFIX = "teewon://";
    private static final String TAG = "TeewonIM";

    /**
     * Set only by init and read by filterSentMessage to load notice strings, so init must run
     * before a send fails with one of the blocking error codes.
     */
    private static Context mContext;
    /**
     * The app-level receive listener, read fresh for every incoming batch; a true return from it
     * suppresses notifications, and for uncounted messages it also suppresses every bus event.
     */
    private static IUIOnReceiveMessageListener sMessageListener;
    private static Logger logger = Logger.getLogger(TeewonIM.class);
    /**
     * Consulted only for content whose MessageTag flag is counted; a true result skips both the
     * bus events and the notification for that message.
     */
    private static MessageInterceptor messageInterceptor;
    /**
     * The app's connection listener, forwarded by mIUIOnConnectionStatusChangeListener; the
     * automatic logout on a kick happens only while this is non-null.
     */
    private static IUIOnConnectionStatusChangeListener sIUIOnConnectionStatusChangeListener;

    private TeewonIM() {
    }

    /**
     * Uses the holder idiom: SingletonHolder is initialized on first access, and the JVM's class
     * initialization makes that creation thread-safe without locking.
     */
    public static TeewonIM getInstance() {
        return SingletonHolder.mTeewonIM;
    }

    static class SingletonHolder {
        static TeewonIM mTeewonIM = new TeewonIM();
    }

    /**
     * SDK 初始化。
     */
    public static void init(Context context, String appKey) {
        // The display templates are registered with UIContext before
        // UIContext.registerMessageTypes runs near the end of this method, and the listeners are
        // attached through TeewonIMClient.getInstance() before TeewonIMClient.init is called.
        mContext = context;
        AndroidEmoji.init(context);
        UIContext.init(context);
        // Each provider renders one kind of message content in the conversation view; several of
        // them take the context so that they can load resources.
        UIContext.getInstance().registerMessageTemplate(new TextMessageItemProvider());
        UIContext.getInstance().registerMessageTemplate(new ImageMessageItemProvider());
        UIContext.getInstance().registerMessageTemplate(new UnknownMessageItemProvider());
        UIContext.getInstance().registerMessageTemplate(new LocationMessageItemProvider());
        UIContext.getInstance().registerMessageTemplate(new SightMessageItemProvider());
        UIContext.getInstance().registerMessageTemplate(new FileMessageItemProvider());
        UIContext.getInstance().registerMessageTemplate(new VoiceMessageItemProvider(context));
        UIContext.getInstance().registerMessageTemplate(new CreateGroupNotificationMessageItemProvider(context));
        UIContext.getInstance().registerMessageTemplate(new DismissGroupNotificationMessageItemProvider(context));
        UIContext.getInstance().registerMessageTemplate(new AddGroupMemberNotificationMessageItemProvider(context));
        UIContext.getInstance().registerMessageTemplate(new KickGroupMemberNotificationMessageItemProvider(context));
        UIContext.getInstance().registerMessageTemplate(new QuitGroupNotificationMessageItemProvider(context));
        UIContext.getInstance().registerMessageTemplate(new ChangeGroupNameNotificationMessageItemProvider(context));
        UIContext.getInstance().registerMessageTemplate(new RecallMessageItemProvider(context));
        UIContext.getInstance().registerMessageTemplate(new RecallCommandMessageItemProvider(context));
        //消息长按 actions
        TeewonMessageItemLongClickActionManager.getInstance().init();

        // Registers the recall, receive and connection listeners; it must run after UIContext.init
        // because the listeners post to UIContext's event bus.
        initListener();

        // Called only after the templates and listeners above are in place; registerMessageTypes
        // on the next line then runs against the initialized client.
        TeewonIMClient.init(context, appKey);
        UIContext.getInstance().registerMessageTypes();
        // The user-info manager serves the group lookups in the receive listener, which update
        // cached group names, so it has to be ready before messages arrive.
        TeewonUserInfoManager.getInstance().init(new TeewonUserCacheListenerImpl());

        // TeewonExtensionManager.init has to come before getInstance on the next line, because
        // that call registers the default module on the instance init prepares.
        TeewonExtensionManager.init(context, appKey);
        TeewonExtensionManager.getInstance().registerExtensionModule(new DefaultExtensionModule(context));
        // The album bitmap cache and the image download manager are the last parts set up and use
        // the same context as the rest of init.
        AlbumBitmapCacheHelper.init(context);
        ImageDownloadManager.init(context);
    }

    private static void initListener() {

        // Each recall from the client reaches the UI only as a RecallMessageEvent on the bus; this
        // layer keeps no state of its own about recalls.
        TeewonIMClient.getInstance().addOnRecallMessageListener(new IUIOnRecallMessageListener() {
            @Override
            public void onRecallMessage(Message message) {
                UIContext.getInstance().getEventBus().post(new Event.RecallMessageEvent(message));
            }
        });
        TeewonIMClient.getInstance().addOnReceiveMessageListener(new IUIOnReceiveMessageListener() {


            // Handles one batch from the client. For each message, the MessageTag count flag
            // selects between two branches that post receive, read-receipt or left-count events,
            // update cached group names and may raise a notification.
            @Override
            public boolean onReceiveMessage(List<Message> messages, boolean offline) {

                // The app listener sees the whole batch before any per-message handling, so a
                // listener that returns true has already run when the loop starts.
                boolean consumed = false;
                if (sMessageListener != null) {
                    consumed = sMessageListener.onReceiveMessage(messages, offline);
                }

                // A countdown of the messages still to follow. It is decremented before use, so in
                // a batch of three the events carry 2, 1 and 0, and the last message always
                // carries 0.
                int left = messages.size();

                for (Message message : messages) {

                    // Runs for every message before the interceptor and before the consumed check,
                    // so a mention notification is posted even for messages that are later
                    // intercepted or consumed; its boolean result is discarded.
                    isMentionedMessage(message);
                    left--;
                    MessageContent messageContent = message.getContent();
                    // The annotation is read by reflection from the content's runtime class, so a
                    // content class with no MessageTag takes the uncounted branch below.
                    MessageTag messageTag = messageContent.getClass().getAnnotation(MessageTag.class);

                    if (messageTag != null && messageTag.flag().isCount()) {

                        // An intercepted message also skips the notification step below, but it
                        // has already been counted down in left.
                        if (messageInterceptor != null && messageInterceptor.intercept(message)) {
                            continue;
                        }

                        // In the counted branch, conversations of type READ post nothing at all,
                        // although the notification step below can still run for them.
                        if (message.getConversationInfo().getType() != ConversationInfo.ConversationType.READ) {
                            if (message.getContent() instanceof ReadReceiptMessage) {
                                // Mutates the map held by the message's read-receipt info, adding
                                // the sender with its read time, for example sender u7 mapped to
                                // 1700000000000, before posting the response event.
                                HashMap<String, Long> respondUserIdList = message.getReadReceiptInfo().getRespondUserIdList();
                                respondUserIdList.put(message.getSender(), message.getReadTime());
                                UIContext.getInstance().getEventBus().post(new Event.ReadReceiptResponseEvent(message.getConversationInfo().getType(), message.getConversationInfo().getTarget(), message.getSender(), message.getMessageUid(), respondUserIdList));
                            } else {
                                // Carries left, so the UI can postpone expensive work until the
                                // last message of the batch, whose left is 0.
                                UIContext.getInstance().getEventBus().post(new Event.OnReceiveMessageEvent(message, left));
                                // A rename is applied only when the group is already in the cache;
                                // the cache entry is rewritten and the client's group record is
                                // updated with the new name.
                                if (message.getContent() instanceof ChangeGroupNameNotificationMessage) {
                                    ChangeGroupNameNotificationMessage changeGroupNameMsg = (ChangeGroupNameNotificationMessage) message.getContent();
                                    GroupInfo groupInfo = TeewonUserInfoManager.getInstance().getGroupInfo(changeGroupNameMsg.getGroupId());
                                    if (groupInfo != null) {
                                        groupInfo.setGroupName(changeGroupNameMsg.getName());
                                        TeewonUserInfoManager.getInstance().setGroupInfo(groupInfo);
                                        TeewonIMClient.getInstance().updateGroupInfo(changeGroupNameMsg.getGroupId(), 0, changeGroupNameMsg.getName());
                                    }
                                }
                            }
                        }

                        // A notification needs both an unconsumed batch and a message that was not
                        // sent by this user; MessageNotificationManager decides the rest with left
                        // passed in.
                        if (!consumed && !message.isSend()) {
                            MessageNotificationManager.getInstance().notifyIfNeed(UIContext.getInstance(), message, left);
                        }
                    } else {
                        // Uncounted content is dropped completely when the app listener consumed
                        // the batch, with no event, count or notification.
                        if (!consumed) {
                            // Messages with a positive seq get the full treatment; the rest only
                            // feed the left count to the UI.
                            if (message.getSeq() > 0) {
                                if (message.getConversationInfo().getType() == ConversationInfo.ConversationType.READ) {
                                    // Unlike the ReadReceiptMessage branch, this path posts the
                                    // receipt map as received, without adding the sender.
                                    HashMap<String, Long> respondUserIdList = message.getReadReceiptInfo().getRespondUserIdList();
                                    UIContext.getInstance().getEventBus().post(new Event.ReadReceiptResponseEvent(message.getConversationInfo().getType(), message.getConversationInfo().getTarget(), message.getSender(), message.getMessageUid(), respondUserIdList));
                                } else {
                                    if (message.getContent() instanceof ReadReceiptMessage) {
                                        HashMap<String, Long> respondUserIdList = message.getReadReceiptInfo().getRespondUserIdList();
                                        respondUserIdList.put(message.getSender(), message.getReadTime());
                                        UIContext.getInstance().getEventBus().post(new Event.ReadReceiptResponseEvent(message.getConversationInfo().getType(), message.getConversationInfo().getTarget(), message.getSender(), message.getMessageUid(), respondUserIdList));
                                    } else {
                                        // This branch repeats the counted branch's receipt,
                                        // receive-event and rename steps, but here with no
                                        // interceptor check and no notification.
                                        UIContext.getInstance().getEventBus().post(new Event.OnReceiveMessageEvent(message, left));
                                        if (message.getContent() instanceof ChangeGroupNameNotificationMessage) {
                                            ChangeGroupNameNotificationMessage changeGroupNameMsg = (ChangeGroupNameNotificationMessage) message.getContent();
                                            GroupInfo groupInfo = TeewonUserInfoManager.getInstance().getGroupInfo(changeGroupNameMsg.getGroupId());
                                            if (groupInfo != null) {
                                                groupInfo.setGroupName(changeGroupNameMsg.getName());
                                                TeewonUserInfoManager.getInstance().setGroupInfo(groupInfo);
                                                TeewonIMClient.getInstance().updateGroupInfo(changeGroupNameMsg.getGroupId(), 0, changeGroupNameMsg.getName());
                                            }
                                        }
                                    }
                                }
                            } else {
                                // Gives the UI the remaining count even for messages it does not
                                // display, so the batch still ends with left 0; READ conversations
                                // are left out.
                                if (message.getConversationInfo().getType() != ConversationInfo.ConversationType.READ) {
                                    UIContext.getInstance().getEventBus().post(new Event.MessageLeftEvent(left));
                                }
                            }
                        }
                    }
                }
                // Returns false whether or not the app listener consumed the batch, so the
                // consumed flag affects only the handling inside this method.
                return false;
            }
        });

        try {
            // The listener is added before the resource lookup, so a missing rc_read_receipt
            // entry, which is caught below, does not stop connection status updates.
            TeewonIMClient.getInstance()
                    .addOnConnectionStatusChangeListeners(mIUIOnConnectionStatusChangeListener);
            UIContext.getInstance().getResources()
                    .getBoolean(R.bool.rc_read_receipt);
        } catch (Resources.NotFoundException e) {
            // Only Resources.NotFoundException is caught here; the boolean that getBoolean reads
            // is not stored.
            logger.e("rc_read_receipt not configure in rc_config.xml");
            e.printStackTrace();
        }
    }

    /**
     * Returns true and posts a system notification when the mention targets everyone, or when it
     * targets listed users that include the current user id; for example, targets u1 and u2
     * trigger it for u2 but not for u3. Content with no MentionedInfo returns false at once.
     */
    private static boolean isMentionedMessage(Message message) {
        MessageContent content = message.getContent();
        MentionedInfo mentionedInfo = content.getMentionedInfo();
        if (mentionedInfo != null) {
            boolean isMentioned = false;
            if (mentionedInfo.getMentionedType().equals(MentionedType.ALL)) {
                isMentioned = true;
            } else if (mentionedInfo.getMentionedType().equals(MentionedType.PART)) {
                List<String> userIds = mentionedInfo.getMentionedTargets();
                // A null or empty target list counts as no mention, so a PART mention with no
                // targets never posts a notification.
                if (userIds != null && !userIds.isEmpty() && userIds.contains(TeewonIMClient.getInstance().getUserId())) {
                    isMentioned = true;
                }
            }

            if (isMentioned) {
                // Uses TeewonContext's instance rather than mContext for both the system service
                // and the builder.
                NotificationManager notificationManager = (NotificationManager) TeewonContext.getInstance().getSystemService(Context.NOTIFICATION_SERVICE);
                String channelId = "mention";
                // Notification channels exist only from Android 8.0 on; creating a channel whose
                // id already exists does not add a second channel, so repeating the call for each
                // mention is harmless.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    notificationManager.createNotificationChannel(new NotificationChannel(channelId, "@提醒", NotificationManager.IMPORTANCE_DEFAULT));
                }
                Notification notification = new NotificationCompat.Builder(TeewonContext.getInstance(), channelId)
                        .setSmallIcon(R.drawable.default_useravatar)
                        .setContentTitle("有人@了你")//设置通知标题
                        .setContentText("我是有铃声+震动+呼吸灯效果的通知")//设置通知内容
                        .build();
                // The fixed id 5 means each new mention notification replaces the previous one
                // instead of stacking.
                notificationManager.notify(5, notification);
                return true;
            }
        }
        return false;
    }

    /**
     * 读取是否附加用户信息的状态，当前原样返回消息内容。
     */
    private MessageContent setMessageAttachedUserInfo(MessageContent messageContent) {
        UIContext.getInstance().getUserInfoAttachedState();
        return messageContent;
    }

    /**
     * 设置初始化的函数
     *
     * @param appKey    应用对应的 key。
     * @param appSecret 应用对应的 appSecret
     */
    public static void initConfig(String appKey, String appSecret, int environment) {
        // Forwards all three values unchanged to TeewonContext; this layer neither stores nor
        // checks them.
        TeewonContext.getInstance().initConfig(appKey, appSecret, environment);
    }

    public static void initFileServerConfig(String fileServerHost, String fileServerRouteUrl) {
        // Stores the file server host and route URL in TeewonContext, where the file and media
        // transfers read them.
        TeewonContext.getInstance().initBaseConfig(fileServerHost, fileServerRouteUrl);
    }


    /**
     * 设置位置标记图片的 URL 地址。
     *
     * @param mapLocationMarkerUrl 图标图片的 URL 地址。
     */
    public static void initMapLocationMarkerUrl(String mapLocationMarkerUrl) {
        // Stored in TeewonContext for the location message display to read.
        TeewonContext.getInstance().setMapLocationMarkerUrl(mapLocationMarkerUrl);
    }

    /**
     * 注册消息模板。
     *
     * @param provider 消息模板。
     */
    public static void registerMessageTemplate(IContainerItemProvider.MessageProvider provider) {
        // When UIContext.getInstance() returns null, the provider is dropped with no error or log,
        // so custom templates should be registered after init.
        if (UIContext.getInstance() != null) {
            UIContext.getInstance().registerMessageTemplate(provider);
        }
    }

    /**
     * 注册自定义消息类型。
     *
     * @param messageContentClass 消息类型。
     */
    public static void registerMessageType(Class<? extends MessageContent> messageContentClass) {
        if (UIContext.getInstance() != null) {
            try {
                // Any exception from registration is only logged by its message, so the caller
                // cannot tell whether the type was registered.
                TeewonIMClient.registerMessageType(messageContentClass);
            } catch (Exception e) {
                logger.e(e.getMessage());
            }
        }
    }

    /**
     * 设置转发提供者。
     *
     * @param provider 转发提供者。
     */
    public static void setForwardProvider(ForwardProvider provider) {
        if (UIContext.getInstance() != null) {
            UIContext.getInstance().setForwardProvider(provider);
        }
    }

    /**
     * 设置接收消息的监听器。
     *
     * @param listener 接收消息的监听器。
     */
    public static void setOnReceiveMessageListener(IUIOnReceiveMessageListener listener) {
        // Replaces any earlier listener; passing null restores the default behaviour, where every
        // batch counts as unconsumed.
        sMessageListener = listener;
    }

    /**
     * 启动会话界面
     *
     * @param context          上下文
     * @param conversationType 会话类型
     * @param targetId         目标 Id
     * @param title            聊天的标题，开发者需要在聊天界面通过 intent.getData().getQueryParameter("title")
     *                         获取该值
     */
    public void startConversation(Context context, ConversationInfo.ConversationType conversationType, String targetId, String title) {
        // The launched screen reads the type from the last path segment and targetId and title
        // from the query. Because no FLAG_ACTIVITY_NEW_TASK is set, the context should be an
        // Activity.
        if (context == null || targetId == null || conversationType == null) {
            throw new IllegalArgumentException();
        }
        // Unlike the other start methods, this one builds the authority from processName, which
        // matches packageName only when the app uses its default process name.
        String appPackageName = context.getApplicationInfo().processName;
        Uri uri = Uri.parse(PREFIX + appPackageName).buildUpon()
                .appendPath("conversation")
                .appendPath(conversationType.getName()
                        .toLowerCase(Locale.CHINESE))
                .appendQueryParameter("targetId", targetId.toString())
                .appendQueryParameter("title", title)
                .build();
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        // SINGLE_TOP reuses the conversation activity when it is already on top of the task,
        // delivering the new intent to it instead of stacking another instance.
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        context.startActivity(intent);
    }

    /**
     * 将转发消息发送到目标会话列表
     *
     * @param context       上下文
     * @param conversations 目标会话列表
     */
    public void startForwardChat(Context context, List<ConversationInfo> conversations) {
        // A null context or list returns silently, and a list of more than five conversations
        // shows a toast and sends nothing, so six targets send zero messages.
        if (context == null || conversations == null) {
            return;
        }
        if (conversations.size() > 5) {
            NToast.longToast(context, "转发数量超出了5个！");
            return;
        }
        for (ConversationInfo conversation : conversations) {
            // The forward message is fetched on every iteration; when none is set the loop stops
            // at its first pass with a toast, before anything is sent.
            UIMessage forwardMessage = UIContext.getInstance().getForwardMessage();
            if (forwardMessage == null) {
                NToast.longToast(context, "没有设置转发消息！");
                return;
            }
            MessageContent content = forwardMessage.getMessage().getContent();
            // Each forward goes through sendMessage with no push text and no callback, so the
            // app's onSend hook can still change or cancel each copy.
            sendMessage(Message.obtain(conversation.getTarget(), conversation.getType(), content), null, null, null);
        }
    }

    /**
     * 开始聚合消息会话界面
     *
     * @param context   上下文
     * @param type      聚合会话类型
     */
    public void startSubConversationList(Context context, ConversationInfo.ConversationType type ) {
        if (context == null ) {
            throw new IllegalArgumentException();
        }
        // Fails with ExceptionInInitializerError when init has not set up UIContext, before any
        // URI is built.
        if (UIContext.getInstance() == null) {
            throw new ExceptionInInitializerError("TeewonIM SDK not init");
        }


        String appPackageName = context.getApplicationInfo().packageName;
        // Here the type name is used as is in a query parameter, rather than lowercased as a path
        // segment as the conversation methods do.
        Uri uri = Uri.parse(PREFIX + appPackageName).buildUpon()
                .appendPath("subconversationlist")
                .appendQueryParameter("type",type.getName())
                .build();
        Intent destIntent = new Intent(Intent.ACTION_VIEW, uri);
        context.startActivity(destIntent);
    }


    /**
     * 启动群聊界面
     *
     * @param context 应用上下文。
     * @param groupId 接收聊天的群组id。
     * @param title   显示聊天标题。
     */
    public void startGroupChat(Context context, String groupId, String title) {
        if (context == null || groupId == null) {
            throw new IllegalArgumentException();
        }
        if (UIContext.getInstance() == null) {
            throw new ExceptionInInitializerError("teewon SDK not init");
        }

        String appPackageName = context.getApplicationInfo().packageName;

        Uri uri = Uri.parse(PREFIX + appPackageName).buildUpon()
                .appendPath("conversation").appendPath(ConversationInfo.ConversationType.GROUP.getName().toLowerCase(Locale.US))
                .appendQueryParameter("targetId", groupId.toString())
                .appendQueryParameter("title", title).build();
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        context.startActivity(intent);
    }

    /**
     * 启动与指定用户的单聊界面
     *
     * @param context          上下文
     * @param targetUserId     目标用户的 Id
     * @param title            聊天的标题，开发者需要在聊天界面通过intent.getData().getQueryParameter("title")
     *                         获取该值
     */
    public void startPrivateChat(Context context, String targetUserId, String title) {
        if (context == null || targetUserId == null) {
            throw new IllegalArgumentException();
        }
        if (UIContext.getInstance() == null) {
            throw new ExceptionInInitializerError("TeewonIM SDK not init");
        }

        String appPackageName = context.getApplicationInfo().packageName;

        // Same URI shape as startGroupChat but with the private type segment, and started without
        // extra intent flags.
        Uri uri = Uri.parse(PREFIX + appPackageName).buildUpon()
                .appendPath("conversation").appendPath(ConversationInfo.ConversationType.PRIVATE.getName().toLowerCase(Locale.US))
                .appendQueryParameter("targetId", targetUserId)
                .appendQueryParameter("title", title).build();
        context.startActivity(new Intent(Intent.ACTION_VIEW, uri));
    }

    /**
     * 当前连接状态监听器。
     *
     * @param connectionStatusListener 连接状态变化的监听器。
     */
    public void setConnectionStatusListener(IUIOnConnectionStatusChangeListener connectionStatusListener) {
        // Stored statically, so it is shared by all callers and also decides whether a kick
        // triggers the automatic logout.
        sIUIOnConnectionStatusChangeListener = connectionStatusListener;
    }

    /**
     * This static initializer runs during class initialization, before any static method can be
     * called, so initListener always registers a non-null listener.
     */
    private static IUIOnConnectionStatusChangeListener mIUIOnConnectionStatusChangeListener = new IUIOnConnectionStatusChangeListener() {
        @Override
        public void onConnectionStatusChange(int connectionStatus) {
            if (sIUIOnConnectionStatusChangeListener != null) {
                // The logout runs before the app listener is told, so by the time the app sees the
                // kicked status the client has already been asked to log out.
                if (connectionStatus == ConnectionStatus.KICKED_OFFLINE_BY_OTHER_CLIENT.getValue()) {
                    TeewonIM.getInstance().logout();
                }

                sIUIOnConnectionStatusChangeListener.onConnectionStatusChange(connectionStatus);
            }
            // Posted on every status change whether or not an app listener is set, so UI screens
            // can refresh their connection state from the bus alone.
            UIContext.getInstance().getEventBus().post(new Event.ConnectEvent());

        }
    };

    /**
     * 建立与服务器的连接。
     *
     * @param token    用户身份令牌（Token）。
     * @param userId   用户 Id。
     * @param callback 连接回调。
     */
    public static TeewonIM connect(String userId, String token, ConnectCallback callback) {
        // Returns the singleton so that instance methods can be chained onto connect; the outcome
        // of the connection arrives only through callback.
        TeewonIMClient.getInstance().connect(userId, token, callback);
        return SingletonHolder.mTeewonIM;
    }

    /**
     * 退出当前登录
     */
    public void logout() {
        TeewonIMClient.getInstance().logout();
    }

    /**
     * 获取当前连接状态
     */
    public ConnectionStatus getCurrentConnectionStatus() {
        // Delegates to the client, which keeps the current state of the connection.
        return TeewonIMClient.getInstance().getCurrentConnectionStatus();
    }

    /**
     * 获取当前用户 Id
     */
    public String getCurrentUserId() {
        // Read from TeewonContext, while the mention check reads the user id from TeewonIMClient.
        return TeewonContext.getInstance().getCurrentUserId();
    }

    /**
     * 获取历史消息
     *
     * @param conversationType 会话类型
     * @param targetId         会话 Id
     * @param dataTime         起始的消息发送时间戳
     * @param count            需要获取的消息数量
     */
    @Deprecated
    public List<Message> getHistoryMessages(ConversationInfo.ConversationType conversationType,
                                            String targetId,
                                            Long dataTime, int count) {
        // Returns the list directly from the client, unlike the overload below, which filters by
        // content type and reports through a callback.
        return TeewonIMClient.getInstance().getHistoryMessages(conversationType, targetId, dataTime, count);
    }

    /**
     * 获取历史消息
     *
     * @param conversationType      会话类型
     * @param targetId              会话 Id
     * @param objectName            消息类型
     * @param dataTime              遍历起点时间戳
     * @param count                 需要获取的消息数量
     * @param callback              获取回调
     *
     */
    public void getHistoryMessages(ConversationInfo.ConversationType conversationType,
                                   String targetId,
                                   MessageContentType objectName,
                                   Long dataTime, int count,
                                   ResultCallback<List<Message>> callback) {
        TeewonIMClient.getInstance().getHistoryMessages(conversationType, targetId, objectName, dataTime, count, callback);
    }

    /**
     * 获取会话未读消息数。
     *
     * @param conversationTypes 会话类型。
     * @param callback          获取未读消息数的回调结果。
     */
    public void getUnreadCount(ResultCallback<Integer> callback, ConversationInfo.ConversationType... conversationTypes) {
        // The callback comes first so that the conversation types can be passed as varargs; they
        // are forwarded to the client unchanged.
        TeewonIMClient.getInstance().getUnreadCount(callback, conversationTypes);
    }

    /**
     * 设置 APP 自己的 userInfo
     *
     * @param currentUserInfo 当前 UserInfo.
     */
    public void setCurrentUserInfo(UserInfo currentUserInfo) {
        if (UIContext.getInstance() != null) {
            // Like the other UIContext setters here, this silently does nothing when
            // UIContext.getInstance() returns null.
            UIContext.getInstance().setCurrentUserInfo(currentUserInfo);
        }
    }

    /**
     * 设置消息体内是否携带用户信息。
     *
     * @param state 是否携带用户信息。
     */
    public void setMessageAttachedUserInfo(boolean state) {
        if (UIContext.getInstance() != null) {
            UIContext.getInstance().setUserInfoAttachedState(state);
        }
    }

    /**
     * 设置用户信息的提供者。
     *
     * @param userInfoProvider 用户信息提供者。
     */
    public static void setUserInfoProvider(UserInfoProvider userInfoProvider, boolean isCacheUserInfo) {
        if (UIContext.getInstance() != null) {
            // The boolean tells UIContext whether to cache what the provider returns; both values
            // are handed to UIContext together.
            UIContext.getInstance().setGetUserInfoProvider(userInfoProvider, isCacheUserInfo);
        }
    }

    /**
     * 设置群组信息提供者。
     *
     * @param groupInfoProvider 群组信息的提供者。
     */
    public static void setGroupInfoProvider(GroupInfoProvider groupInfoProvider, boolean isCacheGroupInfo) {
        if (UIContext.getInstance() != null) {
            // Takes the same caching flag as setUserInfoProvider, here for group information.
            UIContext.getInstance().setGetGroupInfoProvider(groupInfoProvider, isCacheGroupInfo);
        }
    }

    /**
     * 设置群组成员列表提供者。
     *
     * @param provider 群成员列表信息提供者。
     */
    public static void setGroupMemberListProvider(GroupMemberListProvider provider, boolean isCacheGroupMemberList) {
        if (UIContext.getInstance() != null) {
            // Registers the provider for whole member lists, as distinct from the per-member
            // provider in setGroupUserInfoProvider.
            UIContext.getInstance().setGroupMemberListProvider(provider, isCacheGroupMemberList);
        }
    }

    /**
     * 设置群组成员信息提供者。
     *
     * @param provider 群成员信息提供者。
     */
    public static void setGroupUserInfoProvider(GroupUserInfoProvider provider, boolean isCacheGroupUserInfo) {
        if (UIContext.getInstance() != null) {
            UIContext.getInstance().setGroupUserInfoProvider(provider, isCacheGroupUserInfo);
        }
    }

    /**
     * 刷新群组信息缓存。
     *
     * @param info 群组信息。
     */
    public void refreshGroupInfoCache(GroupInfo info) {
        if (info != null) {
            // A null argument is ignored; otherwise this overwrites the same cache that the
            // receive listener reads and updates on group renames.
            TeewonUserInfoManager.getInstance().setGroupInfo(info);
        }
    }

    /**
     * 刷新用户信息缓存。
     *
     * @param userInfo 用户信息。
     */
    public void refreshUserInfoCache(UserInfo userInfo) {
        if (userInfo != null) {
            TeewonUserInfoManager.getInstance().setUserInfo(userInfo);
        }
    }

    /**
     * 刷新群组成员信息缓存。
     *
     * @param groupMemberInfo 群组成员信息。
     */
    public void refreshGroupUserInfoCache(GroupMember groupMemberInfo) {
        if (groupMemberInfo != null) {
            TeewonUserInfoManager.getInstance().setGroupUserInfo(groupMemberInfo);
        }
    }

    /**
     * 刷新群组成员列表缓存。
     *
     * @param groupMembers 群组成员列表信息。
     */
    public void refreshGroupMemberListCache(List<GroupMember> groupMembers) {
        if (groupMembers != null) {
            TeewonUserInfoManager.getInstance().setGroupMemberList(groupMembers);
        }
    }

    /**
     * 插入消息
     *
     * @param conversationType 会话类型
     * @param targetId         目标 Id
     * @param senderId         发送者 Id
     * @param messageContent   消息内容
     * @param callback         消息结果回调
     */
    public void insertMessage(ConversationInfo.ConversationType conversationType,
                              String targetId, String senderId,
                              MessageContent messageContent,
                              ResultCallback<Message> callback) {
        // Stamps the insertion with the device's current time.
        insertMessage(conversationType, targetId, senderId, messageContent, System.currentTimeMillis(), callback);
    }

    /**
     * 插入消息
     *
     * @param conversationType 会话类型
     * @param targetId         会话 Id
     * @param senderId         发送者 Id
     * @param messageContent   消息内容
     * @param sentTime         消息发送时间戳
     * @param callback         消息结果回调
     */
    public void insertMessage(ConversationInfo.ConversationType conversationType,
                              String targetId, String senderId,
                              MessageContent messageContent, long sentTime,
                              ResultCallback<Message> callback) {
        // Only content whose MessageTag has the count flag is inserted; any other content, or
        // content with no tag, is logged and callback is never called.
        MessageTag messageTag = messageContent.getClass().getAnnotation(MessageTag.class);
        if (messageTag != null && messageTag.flag().isCount()) {

            TeewonIMClient.getInstance().insertMessage(conversationType, targetId,
                    senderId, messageContent, sentTime, new ResultCallback<Message>() {

                        @Override
                        public void onSuccess(Message returnMessage) {
                            if (callback != null) {
                                // The caller's callback runs before the bus post, so it sees the
                                // stored message before UI subscribers do.
                                callback.onSuccess(returnMessage);
                            }
                            // The bus receives the bare Message on success and the bare ResultCode
                            // on failure, not wrapper events, so subscribers must listen for those
                            // types.
                            UIContext.getInstance().getEventBus().post(returnMessage);
                        }


                        @Override
                        public void onError(ResultCode e) {
                            if (callback != null) {
                                callback.onError(e);
                            }
                            UIContext.getInstance().getEventBus().post(e);
                        }
                    });
        } else {
            logger.e("insertMessage Message is missing MessageTag.ISPERSISTED");
        }
    }

    /**
     * 清除会话的未读消息状态
     *
     * @param conversationType   会话类型
     * @param targetId           会话 ID
     * @param callback           清除状态的回调
     */
    public void clearMessagesUnreadStatus(ConversationInfo.ConversationType conversationType,
                                          String targetId, final ResultCallback<Boolean> callback) {
        // The ConversationUnreadEvent is posted only on success and after the caller's callback,
        // so subscribers can drop their cached unread badge for that conversation.
        TeewonIMClient.getInstance().clearMessagesUnreadStatus(conversationType, targetId, new ResultCallback<Boolean>() {
            @Override
            public void onError(ResultCode e) {
                if (callback != null) {
                    callback.onError(e);
                }
            }

            @Override
            public void onSuccess(Boolean cleared) {
                if (callback != null) {
                    callback.onSuccess(cleared);
                }
                UIContext.getInstance().getEventBus().post(new Event.ConversationUnreadEvent(conversationType, targetId));
            }
        });
    }

    /**
     * 删除会话中的消息
     *
     * @param messageIds 消息 ID数组
     * @param callback   回调
     */
    public void deleteMessages(final Long[] messageIds, final ResultCallback<Boolean> callback) {
        TeewonIMClient.getInstance().deleteMessage(messageIds, new ResultCallback<Boolean>() {
            @Override
            public void onSuccess(Boolean result) {
                // The delete event is posted only when the client reports true, and it carries the
                // same id array that the caller passed in.
                if (result) {
                    UIContext.getInstance().getEventBus().post(new Event.MessageDeleteEvent(messageIds));
                }
                if (callback != null) {
                    callback.onSuccess(result);
                }

            }

            @Override
            public void onError(ResultCode errorCode) {
                if (callback != null) {
                    callback.onError(errorCode);
                }

            }
        });
    }

    /**
     * 从客户端移除会话
     *
     * @param conversationType 会话类型
     * @param targetId         会话 ID
     * @param callback         回调
     */
    public void removeConversation(final ConversationInfo.ConversationType conversationType, final String targetId, final ResultCallback<Boolean> callback) {
        // The remove event follows the caller's callback and is posted only when the client
        // reports that the conversation was removed.
        TeewonIMClient.getInstance().removeConversation(conversationType, targetId, new ResultCallback<Boolean>() {
            @Override
            public void onError(ResultCode code) {
                if (callback != null) {
                    callback.onError(code);
                }
            }

            @Override
            public void onSuccess(Boolean removed) {
                if (callback != null) {
                    callback.onSuccess(removed);
                }
                if (removed) {
                    UIContext.getInstance().getEventBus().post(new Event.ConversationRemoveEvent(conversationType, targetId));
                }
            }
        });
    }

    /**
     * 设置会话的置顶状态
     *
     * @param conversationType 会话类型。
     * @param targetId         会话 ID
     * @param isTop            是否置顶会话。true： 置顶，false：取消置顶。
     * @param callback         设置会话置顶状态的回调，返回值为 true 时表示设置成功。
     */
    public void setConversationToTop(ConversationInfo.ConversationType conversationType, String targetId, boolean isTop, final ResultCallback<Boolean> callback) {
        // The ConversationTopEvent carries the requested isTop value and is posted only when the
        // client reports that the state changed.
        TeewonIMClient.getInstance().setConversationToTop(conversationType, targetId, isTop, new ResultCallback<Boolean>() {
            @Override
            public void onError(ResultCode code) {
                if (callback != null) {
                    callback.onError(code);
                }
            }

            @Override
            public void onSuccess(Boolean changed) {
                if (callback != null) {
                    callback.onSuccess(changed);
                }
                if (changed) {
                    UIContext.getInstance().getEventBus().post(new Event.ConversationTopEvent(conversationType, targetId, isTop));
                }
            }
        });
    }

    /**
     * 获取当前会话的消息提醒状态
     *
     * @param conversationType 会话类型。
     * @param targetId         会话 ID
     * @param callback         获取消息提醒状态回调。
     */
    public void getConversationNotificationStatus(final ConversationInfo.ConversationType conversationType, final String targetId, final ResultCallback<Conversation.ConversationNotificationStatus> callback) {

        // The cache is checked first, keyed by ConversationKey.obtain(targetId, conversationType).
        // On a hit the answer is returned at once and the client is not contacted; on a miss the
        // fetched status is cached before the callback runs. Errors are not cached, so the next
        // call asks again.
        Conversation.ConversationNotificationStatus conversationNotificationStatus = UIContext.getInstance().getConversationNotifyStatusFromCache(ConversationKey.obtain(targetId, conversationType));
        if (conversationNotificationStatus != null) {
            callback.onSuccess(conversationNotificationStatus);
        } else {
            TeewonIMClient.getInstance().getConversationNotificationStatus(conversationType, targetId, new ResultCallback<Conversation.ConversationNotificationStatus>() {
                @Override
                public void onSuccess(Conversation.ConversationNotificationStatus status) {
                    UIContext.getInstance().setConversationNotifyStatusToCache(ConversationKey.obtain(targetId, conversationType), status);
                    if (callback != null) {
                        callback.onSuccess(status);
                    }
                }

                @Override
                public void onError(ResultCode e) {
                    if (callback != null) {
                        callback.onError(e);
                    }
                }
            });
        }

    }

    /**
     * 发送媒体消息（包括图片和文件）。
     *
     * @param message     消息实体。
     * @param pushContent 当有消息达到时在通知栏里面显示的通知内容。
     * @param pushData    Push 通知时附加的信息。
     * @param callback    发送消息的回调。
     */
    public void sendMediaMessage(final Message message, final String pushContent, final String pushData, final TeewonIMClient.SendMediaMessageCallback callback) {
        // A null from the app's onSend hook ends the send silently, and callback is never invoked
        // in that case.
        Message filtedMessage = filterSendMessage(message);
        if (filtedMessage == null) {
            return;
        }

        final Message newMessage = filtedMessage;
        // The content class must carry MessageTag, because msgTag.type() is read without a null
        // check.
        MessageTag msgTag = newMessage.getContent().getClass().getAnnotation(MessageTag.class);
        // The handler is looked up by the tag's type name; when one exists, it encodes the message
        // before sending, and when none is registered the message is sent as it is.
        final MessageHandler messageHandler = TeewonIMClient.getInstance().getMessageHandler(msgTag.type().getName());
        if (messageHandler != null) messageHandler.encodeMessage(newMessage);
        newMessage.setContent(setMessageAttachedUserInfo(newMessage.getContent()));

        // A single progress event object is created per send and reused for every onProgress call,
        // so a subscriber that keeps the object sees its values change as progress continues.
        final ResultCallback.Result<Event.OnReceiveMessageProgressEvent> result = new ResultCallback.Result();
        result.t = new Event.OnReceiveMessageProgressEvent();
        TeewonIMClient.getInstance().sendMessage(newMessage, pushContent, pushData, new TeewonIMClient.SendMediaMessageCallback() {

            @Override
            public void onProgress(Message msg, int progress) {
                if (result.t != null) {
                    result.t.setMessage(msg);
                    result.t.setProgress(progress);
                    UIContext.getInstance().getEventBus().post(result.t);
                    if (callback != null) {
                        callback.onProgress(msg, progress);
                    }
                }
            }

            @Override
            public void onAttached(Message message) {
                // Once the message is attached, the conversation's text draft is cleared; a
                // failure there is logged and does not stop the bus post or the callback.
                ConversationInfo.ConversationType type = message.getConversationInfo().getType();
                String targetId = message.getConversationInfo().getTarget();
                try {
                    TeewonIMClient.getInstance().saveTextMessageDraft(type, targetId, null, null);
                } catch (Exception e) {
                    logger.error(e);
                }
                UIContext.getInstance().getEventBus().post(message);
                if (callback != null) {
                    callback.onAttached(message);
                }
            }

            @Override
            public void onError(Message msg, ResultCode errorCode) {
                // Errors go through filterSentMessage before the caller's callback, so any notice
                // message is inserted before the app hears of the failure.
                filterSentMessage(msg, errorCode);
                if (callback != null) {
                    callback.onError(msg, errorCode);
                }
            }

            @Override
            public void onSuccess(Message message) {
                filterSentMessage(message, null);
                if (callback != null) {
                    callback.onSuccess(message);
                }
            }
        });
    }

    public void sendImageMessage(final Message msg, final String pushContent, final String pushData, final TeewonIMClient.SendMediaMessageCallback callback) {
        // Always runs the app's onSend hook through the filtering overload below.
        sendImageMessage(msg, pushContent, pushData, true, callback);
    }


    /**
     * 发送图片消息。
     *
     * @param message
     * @param pushContent 当有消息达到时在通知栏里面显示的通知内容。
     * @param pushData    Push 通知时附加的信息。
     * @param filter      是否经过发送消息监听器过滤。
     * @param callback    发送消息的回调。
     */
    public void sendImageMessage(final Message message, final String pushContent, final String pushData, boolean filter, TeewonIMClient.SendMediaMessageCallback callback) {
        // With filter false, the onSend hook is skipped and the message is sent exactly as passed.
        Message newMessage;
        if (filter) {
            Message filtedMessage = filterSendMessage(message);
            if (filtedMessage == null) {
                return;
            }
            newMessage = filtedMessage;
        } else {
            newMessage = message;
        }
        // The returned content is discarded. Unlike sendMediaMessage, this path neither encodes
        // through a MessageHandler nor clears the draft when the message is attached.
        setMessageAttachedUserInfo(newMessage.getContent());
        final ResultCallback.Result<Event.OnReceiveMessageProgressEvent> result = new ResultCallback.Result();
        result.t = new Event.OnReceiveMessageProgressEvent();
        TeewonIMClient.getInstance().sendImageMessage(newMessage, pushContent, pushData, new TeewonIMClient.SendMediaMessageCallback() {

            @Override
            public void onProgress(Message msg, int progress) {
                // Reuses one event object for all progress updates, as sendMediaMessage does.
                if (result.t != null) {
                    result.t.setMessage(msg);
                    result.t.setProgress(progress);
                    UIContext.getInstance().getEventBus().post(result.t);
                    if (callback != null) {
                        callback.onProgress(msg, progress);
                    }
                }
            }

            @Override
            public void onAttached(Message message) {
                // The attached message is posted on the bus before the caller's callback, so the
                // UI can show it while the upload is still running.
                UIContext.getInstance().getEventBus().post(message);
                if (callback != null) {
                    callback.onAttached(message);
                }
            }

            @Override
            public void onError(Message msg, ResultCode errorCode) {
                filterSentMessage(msg, errorCode);
                if (callback != null) {
                    callback.onError(msg, errorCode);
                }
            }

            @Override
            public void onSuccess(Message message) {
                // On success the message goes through filterSentMessage with no code, so it is
                // reposted on the bus if its content is persisted.
                filterSentMessage(message, null);
                if (callback != null) {
                    callback.onSuccess(message);
                }
            }
        });
    }

    public void downloadMediaMessage(Message message, final IDownloadMediaMessageCallback callback) {
        // Forwarded to the client with callback unchanged; this layer posts no events for
        // downloads.
        TeewonIMClient.getInstance().downloadMediaMessage(message, callback);
    }

    public void cancelDownloadMediaMessage(final Message message, final Object extra) {
    }

    /**
     * 取消发送消息中的多媒体文件
     *
     * @param message 要被取消发送的消息实体
     */
    public void cancelSendMediaMessage(final Message message, TeewonIMClient.OperationCallback callback) {
        // Forwarded to the client; this layer posts no bus event for the cancellation.
        TeewonIMClient.getInstance().cancelSendMediaMessage(message, callback);
    }

    /**
     * 发送消息。
     *
     * @param message     要发送的消息。
     * @param pushContent 当有消息达到时在通知栏里面显示的通知内容。
     * @param pushData    Push 通知时附加的信息。
     * @param callback    发送消息的回调。
     */
    public void sendMessage(final Message message, String pushContent, String pushData, final TeewonIMClient.SendMessageCallback callback) {
        // The message actually sent is whatever the onSend hook returns, which may be a different
        // object; null cancels the send, and callback is never invoked.
        Message newMessage = filterSendMessage(message);
        if (newMessage == null) {
            logger.w("sendMessage: 因在 onSend 中消息被过滤为 null，取消发送。");
            return;
        }
        // Needs the content class to carry MessageTag, since msgTag.type() is dereferenced below
        // without a check.
        MessageTag msgTag = newMessage.getContent().getClass().getAnnotation(MessageTag.class);
        newMessage.setContent(setMessageAttachedUserInfo(newMessage.getContent()));
        // The server time is set from the local clock before sending, so the UI has a timestamp to
        // sort by until the server replies.
        newMessage.setServerTime(System.currentTimeMillis());

        final MessageHandler messageHandler = TeewonIMClient.getInstance().getMessageHandler(msgTag.type().getName());
        if (messageHandler != null) messageHandler.encodeMessage(newMessage);

        // Holds the message from onAttached, because the error callback receives only an id; if
        // onAttached never delivered a message, onError skips filterSentMessage and posts its
        // FAILED event with a null message.
        final MessageValueEntity messageIdValueEntity = new MessageValueEntity();
        TeewonIMClient.getInstance().sendMessage(newMessage, pushContent, pushData, new TeewonIMClient.SendMessageCallback() {

            @Override
            public void onAttached(Message message) {
                if (message != null) {
                    messageIdValueEntity.setMessage(message);
                    MessageTag tag = message.getContent().getClass().getAnnotation(MessageTag.class);
                    // Only content with the persist flag clears the text draft and appears on the
                    // bus when attached; other messages are still sent, but the UI is not told.
                    if (tag != null && tag.flag().isPersist()) {
                        ConversationInfo.ConversationType type = message.getConversationInfo().getType();
                        String targetId = message.getConversationInfo().getTarget();
                        try {
                            TeewonIMClient.getInstance().saveTextMessageDraft(type, targetId, null, null);
                        } catch (Exception e) {
                            logger.error(e);
                        }
                        UIContext.getInstance().getEventBus().post(message);
                    }
                }
            }

            @Override
            public void onSuccess(Message message) {
                // Runs the success path of filterSentMessage, which reposts persisted content,
                // then the caller's callback, then the SENT status event, in that order.
                filterSentMessage(message, null);
                if (callback != null) {
                    callback.onSuccess(message);
                }
                Event.MessageSentStatusUpdateEvent messageSentStatusUpdateEvent =
                        new Event.MessageSentStatusUpdateEvent(message,SentStatus.SENT);
                UIContext.getInstance().getEventBus().post(messageSentStatusUpdateEvent);
            }

            @Override
            public void onError(Integer messageId, ResultCode errorCode) {
                Message failedMessage = messageIdValueEntity.getMessage();
                if (failedMessage != null) {
                    filterSentMessage(failedMessage, errorCode);
                }
                if (callback != null) {
                    // The caller's callback receives only the error code, not the failed message.
                    callback.onError(errorCode);
                }
                Event.MessageSentStatusUpdateEvent messageSentStatusUpdateEvent =
                        new Event.MessageSentStatusUpdateEvent(messageIdValueEntity.getMessage(),SentStatus.FAILED);
                UIContext.getInstance().getEventBus().post(messageSentStatusUpdateEvent);

            }
        });
    }
    /**
     * 创建阅后即焚消息的定时销毁任务。
     *
     * @param message  需要创建定时销毁任务的消息。
     * @param listener 销毁进度的监听器。
     * @param taskId   定时销毁任务的 ID
     */
    public void createDestructionTask(Message message,DestructionTaskManager.OnOverTimeChangeListener listener,String taskId){
         // Wraps listener so that a null one is tolerated: the client always gets a non-null
         // listener, and each callback is forwarded only when the caller supplied one.
         TeewonIMClient.getInstance().createMessageDestructionTask(message, new DestructionTaskManager.OnOverTimeChangeListener() {


             @Override
             public void onMessageDestruct(Long messageId) {
                 if(listener!=null) listener.onMessageDestruct(messageId);
             }

             @Override
             public void onOverTimeChanged(Long messageId, long overTime) {
                 if(listener!=null) listener.onOverTimeChanged(messageId,overTime);

             }
         }, taskId);
     }


    /**
     *  获取消息已读详情
     */
    public void getMessageReadDetail(MsgReadDetailRequest request, ResultCallback<List<ReadMessage>> callback){
        // Forwards the request and the callback unchanged; this layer posts no events for read
        // details.
        TeewonIMClient.getInstance().getMessageReadDetail(request,callback);
    }

    /**
     * 添加未读消息数变化的监听
     *
     * @param observer          未读消息数变化监听的观察者
     * @param conversationTypes 要监听的会话类型
     */
    public void addUnReadMessageCountChangedObserver(IUnReadMessageObserver observer, final ConversationInfo.ConversationType... conversationTypes) {
        // Requires an observer and at least one conversation type and throws otherwise, unlike
        // removal, which only logs a null observer.
        if (observer == null || conversationTypes == null || conversationTypes.length == 0) {
            logger.w("addOnReceiveUnreadCountChangedListener Illegal argument");
            throw new IllegalArgumentException("observer must not be null and must include at least one conversationType");
        }
        UnReadMessageManager.getInstance().addObserver(conversationTypes, observer);

    }

    /**
     * 删除未读消息数变化的监听
     *
     * @param observer 未读消息数变化监听的观察者
     */
    public void removeUnReadMessageCountChangedObserver(IUnReadMessageObserver observer) {
        // A null observer is logged and ignored rather than thrown, so removal never fails.
        if (observer == null) {
            logger.e(TAG, "removeOnReceiveUnreadCountChangedListener Illegal argument");
            return;
        }
        UnReadMessageManager.getInstance().removeObserver(observer);
    }

    /**
     * 设置消息拦截器。
     *
     * @param listener 消息拦截器
     */
    public void setMessageInterceptor(TeewonIM.MessageInterceptor listener) {
        // Stored in a static field, so one interceptor applies to every receive batch until it is
        // replaced; null turns interception off.
        TeewonIM.messageInterceptor = listener;
    }

    public interface MessageInterceptor {
        /**
         * Called only for counted messages; return true to keep that message out of the bus events
         * and the notification.
         */
        boolean intercept(Message message);
    }

    /**
     * With no OnSendMessageListener registered the message passes through unchanged; with one, its
     * return value replaces the message. An exception thrown by onSend is not caught here, so it
     * reaches the caller of the send method.
     */
    private Message filterSendMessage(Message message) {

        if (UIContext.getInstance().getOnSendMessageListener() != null) {
            /**
             * 如果该 onSend 方法未返回 null 或者抛出异常，则发送出去
             */
            return UIContext.getInstance().getOnSendMessageListener().onSend(message);
        }
        return message;
    }

    /**
     * Reports the outcome to the app's onSent hook, then posts events. The error branch runs only
     * for a non-null code that the hook did not consume and that is not
     * RC_MSG_REPLACED_SENSITIVE_WORD. Success, a consumed error and a replaced-word result all
     * take the else branch, which reposts persisted messages.
     */
    private void filterSentMessage(final Message message, ResultCode code) {
        /**
         * 开发者可以根据返回值来决定是否需要 SDK 继续 insert or update Message
         */
        OnSendMessageListener onSendMessageListener = UIContext.getInstance().getOnSendMessageListener();
        boolean isConsumed = false;
        if (onSendMessageListener != null) {
            SentMessageErrorCode sentMessageErrorCode = null;
            if (code != null) {
                // Matches by numeric value, so a ResultCode whose value is 22406 becomes
                // NOT_IN_GROUP, and any value not listed in the enum becomes UNKNOWN.
                sentMessageErrorCode = SentMessageErrorCode.setValue(code.getValue());
            }
            isConsumed = UIContext.getInstance().getOnSendMessageListener().onSent(message, sentMessageErrorCode);
        }
        /**
         * 判断是否消费了消息
         */
        if (code != null && !isConsumed && code != ResultCode.RC_MSG_REPLACED_SENSITIVE_WORD) {

            // The seven listed codes each add a local information notice, shown in the same
            // conversation, telling the user why the message could not be sent.
            if (code.equals(ResultCode.NOT_IN_DISCUSSION) ||
                    code.equals(ResultCode.NOT_IN_GROUP) ||
                    code.equals(ResultCode.NOT_IN_CHATROOM) ||
                    code.equals(ResultCode.REJECTED_BY_BLACKLIST) ||
                    code.equals(ResultCode.FORBIDDEN_IN_GROUP) ||
                    code.equals(ResultCode.FORBIDDEN_IN_CHATROOM) ||
                    code.equals(ResultCode.KICKED_FROM_CHATROOM)) {

                InformationNotificationMessage informationNotificationMsg = null;

                if (code.equals(ResultCode.NOT_IN_DISCUSSION)) {
                    informationNotificationMsg = InformationNotificationMessage.obtain(mContext.getString(R.string.rc_info_not_in_discussion));
                } else if (code.equals(ResultCode.NOT_IN_GROUP)) {
                    informationNotificationMsg = InformationNotificationMessage.obtain(mContext.getString(R.string.rc_info_not_in_group));
                } else if (code.equals(ResultCode.NOT_IN_CHATROOM)) {
                    informationNotificationMsg = InformationNotificationMessage.obtain(mContext.getString(R.string.rc_info_not_in_chatroom));
                } else if (code.equals(ResultCode.REJECTED_BY_BLACKLIST)) {
                    informationNotificationMsg = InformationNotificationMessage.obtain(mContext.getString(R.string.rc_rejected_by_blacklist_prompt));
                } else if (code.equals(ResultCode.FORBIDDEN_IN_GROUP)) {
                    informationNotificationMsg = InformationNotificationMessage.obtain(mContext.getString(R.string.rc_info_forbidden_to_talk));
                } else if (code.equals(ResultCode.FORBIDDEN_IN_CHATROOM)) {
                    informationNotificationMsg = InformationNotificationMessage.obtain(mContext.getString(R.string.rc_forbidden_in_chatroom));
                } else if (code.equals(ResultCode.KICKED_FROM_CHATROOM)) {
                    informationNotificationMsg = InformationNotificationMessage.obtain(mContext.getString(R.string.rc_kicked_from_chatroom));
                }

                // Uses the five-argument insertMessage with the current time and no callback, and
                // attributes the notice to the sender of the failed message; it is inserted only
                // if InformationNotificationMessage carries the count flag.
                insertMessage(message.getConversationInfo().getType(), message.getConversationInfo().getTarget(), message.getSender(), informationNotificationMsg, null);
            }

            MessageContent messageContent = message.getContent();

            // Null content ends here without the error event, although a notice may already have
            // been inserted above.
            if (messageContent == null) {
                logger.e("filterSentMessage content is null");
                return;
            }

            MessageTag msgTag = messageContent.getClass().getAnnotation(MessageTag.class);
            if (msgTag != null && msgTag.flag().isPersist()) {
                // Only persisted content gets the send-error event, matching the success path,
                // which reposts only persisted content.
                UIContext.getInstance().getEventBus().post(new Event.OnMessageSendErrorEvent(message, code));
            }

        } else {
            if (message != null && message.getContent() != null) {
                MessageTag msgTag = message.getContent().getClass().getAnnotation(MessageTag.class);
                if (msgTag != null && msgTag.flag().isPersist()) {
                    // On success, or on an error the hook consumed, the final message object is
                    // posted so the UI can refresh its status in place.
                    UIContext.getInstance().getEventBus().post(message);
                }
            }
        }
    }

    public interface OnSendMessageListener {
        /**
         * Returns the message to send, which may be modified or replaced, or null to cancel the
         * send.
         */
        Message onSend(Message message);

        /**
         * Receives null for a success; returning true for an error stops the SDK's notice
         * insertion and error event, and the message is then reposted instead.
         */
        boolean onSent(Message message, SentMessageErrorCode sentMessageErrorCode);
    }

    public static interface ConversationClickListener {

        /**
         * Differs from ConversationBehaviorListener by also passing the targetId on portrait
         * clicks and the Message on link clicks.
         */
        boolean onUserPortraitClick(Context context, ConversationInfo.ConversationType conversationType, UserInfo user, String targetId);

        boolean onUserPortraitLongClick(Context context, ConversationInfo.ConversationType conversationType, UserInfo user, String targetId);

        boolean onMessageClick(Context context, View view, Message message);

        boolean onMessageLinkClick(Context context, String link, Message message);

        boolean onMessageLongClick(Context context, View view, Message message);
    }

    public interface ConversationBehaviorListener {
        boolean onUserPortraitClick(Context context, ConversationInfo.ConversationType conversationType, UserInfo user);

        boolean onUserPortraitLongClick(Context context, ConversationInfo.ConversationType conversationType, UserInfo user);

        boolean onMessageClick(Context context, View view, Message message);

        boolean onMessageLinkClick(Context context, String link);

        boolean onMessageLongClick(Context context, View view, Message message);
    }

    /**
     * Codes that onSent receives; setValue maps the client's numeric codes onto these constants,
     * and every constant's code is unique, so a lookup matches at most one.
     */
    public enum SentMessageErrorCode {
        // Unknown error.
        UNKNOWN(-1, "Unknown error."),
        // 你在讨论组中已经不存在，不能再发送消息
        NOT_IN_DISCUSSION(21406, "not_in_discussion"),
        // 你在群组中已经不存在，不能再发送消息
        NOT_IN_GROUP(22406, "not_in_group"),
        // 你在群组中被禁言了，不能再发送消息
        FORBIDDEN_IN_GROUP(22408, "forbidden_in_group"),
        // 你在聊天室中已经不存在，不能再发送消息
        NOT_IN_CHATROOM(23406, "not_in_chatroom"),
        // 消息已经发送到;但是被对方加入的黑名单屏蔽;不能再次发送给对方
        REJECTED_BY_BLACKLIST(405, "rejected by blacklist"),


        // 敏感词阻止
        RC_MSG_BLOCKED_SENSITIVE_WORD(21501, "word is blocked"),
        // 敏感词替换
        RC_MSG_REPLACED_SENSITIVE_WORD(21502, "word is replaced"),

        //  单聊时，发给陌生人等因素
        NOT_FOLLOWED(29106, "not followed");

        /**
         * The numeric code that setValue compares against.
         */
        private int code;
        private String msg;

        private SentMessageErrorCode(int code, String msg) {
            this.code = code;
            this.msg = msg;
        }

        /**
         * A static lookup that returns a constant and changes nothing: setValue(405) returns
         * REJECTED_BY_BLACKLIST, setValue(12345) returns UNKNOWN, and setValue(-1) also returns
         * UNKNOWN through its own code.
         */
        public static SentMessageErrorCode setValue(int code) {
            for (SentMessageErrorCode e : values()) {
                if (code == e.getValue()) {
                    return e;
                }
            }
            return UNKNOWN;
        }

        /**
         * 获取描述
         *
         * @return 描述
         */
        public String getMessage() {
            return msg;
        }

        /**
         * 获取 code
         *
         * @return code;
         */
        public int getValue() {
            return code;
        }
    }

    /**
     * Implemented by the app and handed to UIContext through setUserInfoProvider, together with
     * its caching flag.
     */
    public interface UserInfoProvider {
        /**
         * 获取用户信息。
         * @param userId 用户ID。
         * @return UserInfo 对象。
         */
        UserInfo getUserInfo(String userId);
    }

    public interface GroupInfoProvider {
        /**
         * 获取群组信息。
         * @param groupId 群组ID。
         * @return GroupInfo 对象。
         */
        GroupInfo getGroupInfo(String groupId);
    }

    public interface GroupMemberListProvider {
        /**
         * Returns the whole member list of a group at once; setGroupMemberListProvider passes it
         * to UIContext with a caching flag.
         */
        List<GroupMember> getGroupMemberList(String groupId);
    }

    public interface GroupUserInfoProvider {
        /**
         * Looks up a single member of a group, keyed by both the group id and the user id.
         */
        GroupMember getGroupUserInfo(String groupId, String userId);
    }

    public interface IGroupMembersProvider {
        /**
         * An asynchronous variant: the result is delivered through the callback instead of being
         * returned.
         */
        void getGroupMembers(String groupId, final IGroupMemberCallback callback);
    }

    public interface IGroupMemberCallback {
        /**
         * Delivers the members as UserInfo rather than GroupMember objects.
         */
        void onGetGroupMembersResult(List<UserInfo> members);
    }

    /**
     * 转发接口
     */
    public interface ForwardProvider {
        /**
         * Set through setForwardProvider on UIContext, and receives the message that is to be
         * forwarded.
         */
        void forwardCallback(Context context, UIMessage forwardMessage);
    }
}
