package com.zalbera.imsdk.imkit.model;

import com.zalbera.imsdk.imlib.model.ConversationInfo.ConversationType;

/**
 * 会话在界面缓存里的键：目标 id + 会话类型。
 */
public class ConversationKey {
    private final String key;

    private ConversationKey(String targetId, ConversationType type) {
        this.key = targetId + "|" + type.getName();
    }

    public static ConversationKey obtain(String targetId, ConversationType type) {
        if (targetId == null || type == null) {
            return null;
        }
        return new ConversationKey(targetId, type);
    }

    public String getKey() {
        return key;
    }
}
