/*
 * Base for handlers that convert between a Message and one content type T. It keeps the Android
 * Context passed to the constructor, and subclasses reach it through getContext.
 */
package com.zalbera.imsdk.imlib.message.core;

import android.content.Context;

import com.zalbera.imsdk.imlib.message.Message;

public abstract class MessageHandler<T extends MessageContent> {
    private Context context;

    public MessageHandler(Context context) {
        this.context = context;
    }

    public Context getContext() {
        return this.context;
    }

    /**
     * 消息解码
     *
     * @param message     解码后的消息
     * @param messageData 解码参与的数据，定义为泛型
     */
    public abstract void decodeMessage(Message message, T messageData);

    /**
     * 消息编码
     *
     * @param message 待编码的消息
     */
    public abstract void encodeMessage(Message message);

}
