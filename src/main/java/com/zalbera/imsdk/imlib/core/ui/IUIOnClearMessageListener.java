/*
 * Callback interface that receives a ConversationInfo when its messages are cleared.
 */
package com.zalbera.imsdk.imlib.core.ui;

import com.zalbera.imsdk.imlib.model.ConversationInfo;

public interface IUIOnClearMessageListener {
    void onClearMessage(ConversationInfo info);
}
