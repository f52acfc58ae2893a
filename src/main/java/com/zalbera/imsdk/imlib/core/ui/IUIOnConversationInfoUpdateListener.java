/*
 * UI callback interface with four notifications, each giving the affected Conversation plus its
 * new draft text, silent flag, top flag or UnreadCount.
 */
package com.zalbera.imsdk.imlib.core.ui;

import com.zalbera.imsdk.imlib.model.Conversation;
import com.zalbera.imsdk.imlib.model.UnreadCount;

public interface IUIOnConversationInfoUpdateListener {
    void onConversationDraftUpdate(Conversation conversation, String draft);
    void onConversationSilentUpdate(Conversation conversation, boolean isSilent);
    void onConversationTopUpdate(Conversation conversation, boolean isTop);
    void onConversationUnreadStatusClear(Conversation conversation, UnreadCount unread);
}
