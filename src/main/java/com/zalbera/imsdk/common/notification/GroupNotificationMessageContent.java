/*
 * Abstract base that adds the groupId field shared by the group notification subclasses.
 */
package com.zalbera.imsdk.common.notification;

public abstract class  GroupNotificationMessageContent extends NotificationMessageContent {
    public String groupId;

}
