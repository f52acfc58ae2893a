/*
 * Base for notice contents: digest returns whatever formatNotification gives, so each subclass
 * supplies its display text there, and it holds the fromSelf flag that subclasses set in decode
 * and in parcel code.
 */
package com.zalbera.imsdk.imlib.message.notification;

import com.zalbera.imsdk.imlib.message.Message;
import com.zalbera.imsdk.imlib.message.core.MessageContent;

public abstract class NotificationMessage extends MessageContent {


    @Override
    public String digest(Message message) {
        return formatNotification(message);
    }

    public boolean isFromSelf() {
        return fromSelf;
    }

    public void setFromSelf(boolean fromSelf) {
        this.fromSelf = fromSelf;
    }

    private boolean fromSelf;

    public abstract String formatNotification(Message message);
}
