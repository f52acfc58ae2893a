/*
 * Holds a notice that a group's portrait changed, recording operateUser alongside the inherited
 * group id.
 */
package com.zalbera.imsdk.common.notification;

import com.zalbera.imsdk.common.packet.entity.MessageEntity;

public class ChangeGroupPortraitNotificationContent extends GroupNotificationMessageContent {

    public String operateUser;
    @Override
    public String formatNotification(MessageEntity message) {
        return null;
    }
}
