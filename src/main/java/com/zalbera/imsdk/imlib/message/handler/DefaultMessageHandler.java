/*
 * Handler for plain MessageContent that does no work: encodeMessage and decodeMessage are both
 * empty, and MessageTag names this class as its default messageHandler.
 */
package com.zalbera.imsdk.imlib.message.handler;

import android.content.Context;

import com.zalbera.imsdk.imlib.message.Message;
import com.zalbera.imsdk.imlib.message.core.MessageContent;
import com.zalbera.imsdk.imlib.message.core.MessageHandler;

public class DefaultMessageHandler extends MessageHandler<MessageContent> {
    public DefaultMessageHandler(Context context) {
        super(context);
    }

    @Override
    public void encodeMessage(Message message) {
    }

    @Override
    public void decodeMessage(Message message, MessageContent content) {
    }
}
