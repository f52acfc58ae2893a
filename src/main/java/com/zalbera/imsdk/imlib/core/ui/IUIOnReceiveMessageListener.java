/*
 * Callback interface that receives a batch of messages and a flag, and returns a boolean.
 */
package com.zalbera.imsdk.imlib.core.ui;

import com.zalbera.imsdk.imlib.message.Message;

import java.util.List;

public interface IUIOnReceiveMessageListener {
    boolean onReceiveMessage(List<Message> messages, boolean left);
}
