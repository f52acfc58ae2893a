/*
 * Process-wide holder, built on the application context, that the UI reads for message templates,
 * info providers, current user, forwarding state and open conversations. Templates are keyed by
 * the content class in each provider's ProviderTag; lookups walk up superclasses, and
 * registerMessageTypes hands the same keys to TeewonIMClient. Each provider setter also pushes its
 * caching flag into TeewonUserInfoManager. Open conversations are a synchronized list that
 * isConversationOpen scans.
 */
package com.zalbera.imsdk.imkit;

import android.content.Context;
import android.content.ContextWrapper;

import com.zalbera.imsdk.imkit.model.ConversationInfo;
import com.zalbera.imsdk.imkit.model.ConversationKey;
import com.zalbera.imsdk.imkit.model.ProviderTag;
import com.zalbera.imsdk.imkit.model.UIMessage;
import com.zalbera.imsdk.imkit.userInfoCache.TeewonUserInfoManager;
import com.zalbera.imsdk.imkit.widget.provider.IContainerItemProvider;
import com.zalbera.imsdk.imlib.TeewonIMClient;
import com.zalbera.imsdk.imlib.message.core.MessageContent;
import com.zalbera.imsdk.imlib.model.Conversation;
import com.zalbera.imsdk.imlib.model.UserInfo;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * IM 界面层的全局上下文：消息模板、资料提供者、当前用户、转发、打开中的会话，以及界面事件总线
 * （EventBus 默认总线，会话列表和会话界面都在上面订阅）。
 */
public class UIContext extends ContextWrapper {

    private static UIContext sInstance;

    /**
     * Insertion order is kept, so message types are registered in the order templates were added;
     * a second template for the same content class replaces the first.
     */
    private final Map<Class<? extends MessageContent>, IContainerItemProvider.MessageProvider> messageTemplates = new LinkedHashMap<>();
    /**
     * Keyed by the string from ConversationKey.getKey().
     */
    private final Map<String, Conversation.ConversationNotificationStatus> notifyStatusCache = new HashMap<>();
    /**
     * A list rather than a set: the same info registered twice is held twice, and each unregister
     * removes one occurrence by equals.
     */
    private final List<ConversationInfo> openConversations = new ArrayList<>();

    private TeewonIM.UserInfoProvider userInfoProvider;
    private TeewonIM.GroupInfoProvider groupInfoProvider;
    private TeewonIM.GroupMemberListProvider groupMemberListProvider;
    private TeewonIM.GroupUserInfoProvider groupUserInfoProvider;
    private TeewonIM.ForwardProvider forwardProvider;
    private TeewonIM.OnSendMessageListener onSendMessageListener;
    private UIMessage forwardMessage;
    private UserInfo currentUserInfo;
    private boolean userInfoAttached;

    private UIContext(Context base) {
        super(base);
    }

    public static void init(Context context) {
        // Falls back to the given context when no application context exists; each call replaces
        // the instance and drops all earlier registrations.
        Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        sInstance = new UIContext(app);
    }

    public static UIContext getInstance() {
        return sInstance;
    }

    public EventBus getEventBus() {
        // Returns the library's default bus, so subscribers that register on EventBus.getDefault()
        // directly, as the conversation list does, see the same events.
        return EventBus.getDefault();
    }

    // ------------------------------------------------------------ 消息模板

    /** 按模板 ProviderTag 里的消息内容类登记模板。 */
    public void registerMessageTemplate(IContainerItemProvider.MessageProvider provider) {
        // Read from the provider's runtime class; a provider without the annotation is rejected at
        // once.
        ProviderTag tag = provider.getClass().getAnnotation(ProviderTag.class);
        if (tag == null) {
            throw new IllegalArgumentException("ProviderTag missing on " + provider.getClass().getName());
        }
        messageTemplates.put(tag.messageContent(), provider);
    }

    /** 消息内容类（或其父类）对应的模板，没有时返回 null。 */
    public IContainerItemProvider.MessageProvider getMessageTemplate(Class<?> contentClass) {
        // Returns the nearest match up the class chain: with a template only for A, a lookup for
        // subclass B of A returns A's template. The walk stops at the first class that is not a
        // MessageContent, so Object is never looked up.
        for (Class<?> c = contentClass; c != null && MessageContent.class.isAssignableFrom(c); c = c.getSuperclass()) {
            IContainerItemProvider.MessageProvider provider = messageTemplates.get(c);
            if (provider != null) {
                return provider;
            }
        }
        return null;
    }

    /**
     * 把已登记模板的消息内容类注册为 IM 消息类型，IM 服务才能解码这些消息（在 TeewonIMClient.init 之后调用）。
     */
    public void registerMessageTypes() {
        // Only the exact registered classes are passed on, not their subclasses.
        for (Class<? extends MessageContent> contentClass : messageTemplates.keySet()) {
            TeewonIMClient.registerMessageType(contentClass);
        }
    }

    // ------------------------------------------------------------ 资料提供者

    public void setGetUserInfoProvider(TeewonIM.UserInfoProvider provider, boolean isCacheUserInfo) {
        userInfoProvider = provider;
        // Besides storing the provider, sets the caching mode in TeewonUserInfoManager; the group
        // setters below do the same for their own flags.
        TeewonUserInfoManager.getInstance().setIsCacheUserInfo(isCacheUserInfo);
    }

    public TeewonIM.UserInfoProvider getUserInfoProvider() {
        return userInfoProvider;
    }

    public void setGetGroupInfoProvider(TeewonIM.GroupInfoProvider provider, boolean isCacheGroupInfo) {
        groupInfoProvider = provider;
        TeewonUserInfoManager.getInstance().setIsCacheGroupInfo(isCacheGroupInfo);
    }

    public TeewonIM.GroupInfoProvider getGroupInfoProvider() {
        return groupInfoProvider;
    }

    public void setGroupMemberListProvider(TeewonIM.GroupMemberListProvider provider, boolean isCacheGroupMemberList) {
        groupMemberListProvider = provider;
        TeewonUserInfoManager.getInstance().setIsGroupMemberList(isCacheGroupMemberList);
    }

    public TeewonIM.GroupMemberListProvider getGroupMemberListProvider() {
        return groupMemberListProvider;
    }

    public void setGroupUserInfoProvider(TeewonIM.GroupUserInfoProvider provider, boolean isCacheGroupUserInfo) {
        groupUserInfoProvider = provider;
        TeewonUserInfoManager.getInstance().setIsCacheGroupUserInfo(isCacheGroupUserInfo);
    }

    public TeewonIM.GroupUserInfoProvider getGroupUserInfoProvider() {
        return groupUserInfoProvider;
    }

    public UserInfo getUserInfoFromCache(String userId) {
        return TeewonUserInfoManager.getInstance().getUserInfo(userId);
    }

    public void setCurrentUserInfo(UserInfo userInfo) {
        currentUserInfo = userInfo;
    }

    public UserInfo getCurrentUserInfo() {
        return currentUserInfo;
    }

    public void setUserInfoAttachedState(boolean state) {
        userInfoAttached = state;
    }

    public boolean getUserInfoAttachedState() {
        return userInfoAttached;
    }

    // ------------------------------------------------------------ 转发与发送

    public void setForwardProvider(TeewonIM.ForwardProvider provider) {
        forwardProvider = provider;
    }

    public TeewonIM.ForwardProvider getForwardProvider() {
        return forwardProvider;
    }

    public void setForwardMessage(UIMessage message) {
        forwardMessage = message;
    }

    public UIMessage getForwardMessage() {
        return forwardMessage;
    }

    public TeewonIM.OnSendMessageListener getOnSendMessageListener() {
        return onSendMessageListener;
    }

    // ------------------------------------------------------------ 会话界面

    /** 会话界面是否显示“新消息”按钮。 */
    public boolean getNewMessageState() {
        // Always true; no setting is consulted.
        return true;
    }

    /** 会话界面是否显示“N 条未读消息”提示。 */
    public boolean getUnreadMessageState() {
        // Always true; no setting is consulted.
        return true;
    }

    public Conversation.ConversationNotificationStatus getConversationNotifyStatusFromCache(ConversationKey key) {
        // A null key yields null, the same as a cache miss.
        return key == null ? null : notifyStatusCache.get(key.getKey());
    }

    public void setConversationNotifyStatusToCache(ConversationKey key, Conversation.ConversationNotificationStatus status) {
        // Null keys and statuses are ignored, so an entry cannot be cleared through this method.
        if (key != null && status != null) {
            notifyStatusCache.put(key.getKey(), status);
        }
    }

    public synchronized void registerConversationInfo(ConversationInfo info) {
        if (info != null) {
            openConversations.add(info);
        }
    }

    public synchronized void unregisterConversationInfo(ConversationInfo info) {
        openConversations.remove(info);
    }

    /** 该会话当前是否在界面上打开着。 */
    public synchronized boolean isConversationOpen(com.zalbera.imsdk.imlib.model.ConversationInfo.ConversationType type, String targetId) {
        for (ConversationInfo info : openConversations) {
            // Type is compared by identity and target by equals; the parameter type is the imlib
            // enum, while the list holds imkit ConversationInfo objects.
            if (info.getConversationType() == type && info.getTargetId().equals(targetId)) {
                return true;
            }
        }
        return false;
    }
}
