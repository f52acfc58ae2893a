/*
 * Wraps a Conversation for one row of the conversation list. Type, target, last message, unread
 * count and time are read from the wrapped conversation on every call. Title, portrait and summary
 * are display values kept only here and filled in by whoever builds the row. Replacing the
 * conversation with setConversation changes every derived getter at once but leaves title,
 * portrait and summary as they were.
 */
package com.zalbera.imsdk.imkit.model;

import com.zalbera.imsdk.imlib.message.Message;
import com.zalbera.imsdk.imlib.model.Conversation;
import com.zalbera.imsdk.imlib.model.ConversationInfo;

/**
 * 会话列表的一行：会话加上界面要显示的标题、头像和摘要。
 */
public class UIConversation {
    private Conversation conversation;
    private String title;
    private String portrait;
    private CharSequence summary;

    private UIConversation(Conversation conversation) {
        this.conversation = conversation;
    }

    /**
     * This is the only way to create an instance; title, portrait and summary start as null until
     * set.
     */
    public static UIConversation obtain(Conversation conversation) {
        return new UIConversation(conversation);
    }

    public Conversation getConversation() {
        return conversation;
    }

    public void setConversation(Conversation conversation) {
        this.conversation = conversation;
    }

    public ConversationInfo.ConversationType getConversationType() {
        return conversation.getConversationInfo().getType();
    }

    public String getTargetId() {
        return conversation.getConversationInfo().getTarget();
    }

    public Message getLastMessage() {
        return conversation.getLastMessage();
    }

    public int getUnreadCount() {
        // A conversation with no unread record counts as zero instead of failing.
        return conversation.getUnreadCount() == null ? 0 : conversation.getUnreadCount().getUnread();
    }

    public long getTime() {
        return conversation.getTimestamp();
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getPortrait() {
        return portrait;
    }

    public void setPortrait(String portrait) {
        this.portrait = portrait;
    }

    public CharSequence getSummary() {
        return summary;
    }

    public void setSummary(CharSequence summary) {
        this.summary = summary;
    }
}
