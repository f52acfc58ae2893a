/*
 * Holds a notice that members were removed from a group: the operator, the kickedMembers list, and
 * the inherited group id.
 */
package com.zalbera.imsdk.common.notification;

import com.zalbera.imsdk.common.packet.entity.MessageEntity;

import java.util.List;

public class KickoffGroupMemberNotificationContent extends GroupNotificationMessageContent {
    public String operator;
    public List<String> kickedMembers;

    @Override
    public String formatNotification(MessageEntity message) {
        return null;
    }
}
