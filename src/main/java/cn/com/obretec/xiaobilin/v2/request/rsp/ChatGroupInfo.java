/*
 * Data holder for one chat group, its id and display name, taken from a list answer; BaseEntity is
 * its base type.
 */
package cn.com.obretec.xiaobilin.v2.request.rsp;

import cn.com.obretec.xiaobilin.modules.jiaoyuyun.models.BaseEntity;

/**
 * A chat group in GetCreateOrJoinGroupListRsp: its id and name.
 */
public class ChatGroupInfo extends BaseEntity {
    /**
     * The group's key for later group calls. groupName is only for display and need not be unique.
     */
    private String groupId;
    private String groupName;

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

    @Override
    public String toString() {
        return "ChatGroupInfo{" +
                "groupId='" + groupId + '\'' +
                ", groupName='" + groupName + '\'' +
                '}';
    }
}
