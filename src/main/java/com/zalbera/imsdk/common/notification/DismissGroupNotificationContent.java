/*
 * Holds a notice that a group was dismissed, recording the operator alongside the inherited group
 * id.
 */
package com.zalbera.imsdk.common.notification;

import com.zalbera.imsdk.common.packet.entity.MessageEntity;

public class DismissGroupNotificationContent extends GroupNotificationMessageContent {
    public String operator;

    @Override
    public String formatNotification(MessageEntity message) {
        return null;
    }
}
