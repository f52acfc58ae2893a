package com.zalbera.imsdk.imlib.model;

import com.zalbera.imsdk.imlib.message.Message;

/**
 * 回调之间传递一条消息用的容器。
 */
public class MessageValueEntity {
    private Message message;

    public Message getMessage() {
        return message;
    }

    public void setMessage(Message message) {
        this.message = message;
    }
}
