/*
 * Root of the notification contents. Subclasses implement formatNotification, digest returns that
 * same text unless overridden, and fromSelf flags notices the user sent.
 */
package com.zalbera.imsdk.common.notification;

import com.zalbera.imsdk.common.packet.entity.MessageEntity;

public abstract class NotificationMessageContent {

    /**
     * 是否是自己发送的消息通知
     */
    public boolean fromSelf;

    public abstract String formatNotification(MessageEntity message);

    public String digest(MessageEntity message) {
        return formatNotification(message);
    }

}
