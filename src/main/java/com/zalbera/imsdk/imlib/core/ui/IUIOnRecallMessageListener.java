/*
 * Callback interface that receives a Message after it has been recalled.
 */
package com.zalbera.imsdk.imlib.core.ui;

import com.zalbera.imsdk.imlib.message.Message;

public interface IUIOnRecallMessageListener {
    void onRecallMessage(Message message);
}
