/*
 * Holds a notice that a group was created: the creator, the group name, the invitees list, and the
 * inherited group id.
 */
package com.zalbera.imsdk.common.notification;

import com.zalbera.imsdk.common.packet.entity.MessageEntity;

import java.util.List;

public class CreateGroupNotificationContent extends GroupNotificationMessageContent {

    public String creator;
    public String groupName;
    public List<String> invitees;

    @Override
    public String formatNotification(MessageEntity message) {
        return null;
    }
}
