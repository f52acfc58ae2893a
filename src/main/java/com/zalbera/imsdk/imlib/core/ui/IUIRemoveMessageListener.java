/*
 * Callback interface that receives a Message after it has been removed.
 */
package com.zalbera.imsdk.imlib.core.ui;

import com.zalbera.imsdk.imlib.message.Message;

public interface IUIRemoveMessageListener {
    void onMessagedRemove(Message message);
}
