/*
 * Holds a notice that members were added to a group: the invitor, the invitees list, and the group
 * id inherited from the base class.
 */
package com.zalbera.imsdk.common.notification;

import com.zalbera.imsdk.common.packet.entity.MessageEntity;

import java.util.List;

public class AddGroupMemberNotificationContent extends GroupNotificationMessageContent {

    public List<String> invitees;
    public String invitor;

    @Override
    public String formatNotification(MessageEntity message) {
        return null;
    }
}
