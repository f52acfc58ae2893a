/*
 * Holds a notice that a group was renamed: the operator and the new name, plus the inherited group
 * id.
 */
package com.zalbera.imsdk.common.notification;

import com.zalbera.imsdk.common.packet.entity.MessageEntity;

public class ChangeGroupNameNotificationContent extends GroupNotificationMessageContent {
    public String operator;
    public String name;

    @Override
    public String formatNotification(MessageEntity message) {
        return null;
    }
}
