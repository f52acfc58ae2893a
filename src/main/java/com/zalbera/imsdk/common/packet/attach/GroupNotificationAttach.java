/*
 * Plain bean for a group notification's operator, group id, group name and affected members, with
 * no logic of its own.
 */
package com.zalbera.imsdk.common.packet.attach;

import java.util.List;

/**
 * 群通知消息的附件（JSON，放在消息内容的 base64 字段里）：操作者、群 id、群名和涉及的成员。
 */
public class GroupNotificationAttach {
    private String operator;
    private String groupId;
    private String groupName;
    /**
     * This field is not set here, so it stays null until it is set.
     */
    private List<String> members;

    public String getOperator() {
        return operator;
    }

    public void setOperator(String operator) {
        this.operator = operator;
    }

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public List<String> getMembers() {
        return members;
    }

    public void setMembers(List<String> members) {
        this.members = members;
    }
}
