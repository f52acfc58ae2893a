/*
 * Callback interface that receives a Message after it has been updated.
 */
package com.zalbera.imsdk.imlib.core.ui;

import com.zalbera.imsdk.imlib.message.Message;

public interface IUIOnMessageUpdateListener {
    void onMessageUpdate(Message message);
}
