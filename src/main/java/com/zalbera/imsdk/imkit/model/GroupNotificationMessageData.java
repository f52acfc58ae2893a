package com.zalbera.imsdk.imkit.model;

import com.zalbera.imsdk.common.packet.attach.GroupNotificationAttach;

import java.util.ArrayList;
import java.util.List;

/**
 * 群通知消息里 JSON 数据的显示用形式：创建者（操作者）、群名和被邀请的成员。
 */
public class GroupNotificationMessageData {
    private String creator;
    private String groupName;
    private List<String> invitees = new ArrayList<>();

    public GroupNotificationMessageData() {
    }

    public GroupNotificationMessageData(GroupNotificationAttach attach) {
        this.creator = attach.getOperator();
        this.groupName = attach.getGroupName();
        if (attach.getMembers() != null) {
            this.invitees = new ArrayList<>(attach.getMembers());
        }
    }

    public String getCreator() {
        return creator;
    }

    public void setCreator(String creator) {
        this.creator = creator;
    }

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public List<String> getInvitees() {
        return invitees;
    }

    public void setInvitees(List<String> invitees) {
        this.invitees = invitees == null ? new ArrayList<String>() : invitees;
    }
}
