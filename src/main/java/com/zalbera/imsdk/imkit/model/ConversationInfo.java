package com.zalbera.imsdk.imkit.model;

import com.zalbera.imsdk.imlib.model.ConversationInfo.ConversationType;

/**
 * 界面上正打开的会话（会话界面在 UIContext 里登记，用来判断新消息是否需要通知栏提醒）。
 */
public class ConversationInfo {
    private final ConversationType conversationType;
    private final String targetId;

    private ConversationInfo(ConversationType conversationType, String targetId) {
        this.conversationType = conversationType;
        this.targetId = targetId;
    }

    public static ConversationInfo obtain(ConversationType conversationType, String targetId) {
        return new ConversationInfo(conversationType, targetId);
    }

    public ConversationType getConversationType() {
        return conversationType;
    }

    public String getTargetId() {
        return targetId;
    }
}
