/*
 * Returns two separate ChatGroupInfo lists, one for created groups and one for joined groups, each
 * set and read on its own.
 */
package cn.com.obretec.xiaobilin.v2.request.rsp;

import cn.com.obretec.xiaobilin.modules.jiaoyuyun.models.BaseEntity;

import java.util.List;

public class GetCreateOrJoinGroupListRsp extends BaseEntity {
    private List<ChatGroupInfo> createGroupUserInfoList;
    /**
     * The two lists are independent references; nothing here keeps a group out of both or treats
     * null as empty.
     */
    private List<ChatGroupInfo> joinGroupUserInfoList;

    public List<ChatGroupInfo> getCreateGroupUserInfoList() {
        return createGroupUserInfoList;
    }

    public List<ChatGroupInfo> getJoinGroupUserInfoList() {
        return joinGroupUserInfoList;
    }

    public void setCreateGroupUserInfoList(List<ChatGroupInfo> createGroupUserInfoList) {
        this.createGroupUserInfoList = createGroupUserInfoList;
    }

    public void setJoinGroupUserInfoList(List<ChatGroupInfo> joinGroupUserInfoList) {
        this.joinGroupUserInfoList = joinGroupUserInfoList;
    }

    /**
     * Prints both lists through their own toString, so an unset list shows as null and an empty
     * one as [].
     */
    @Override
    public String toString() {
        return "GetCreateOrJoinGroupListRsp{" +
                "createGroupUserInfoList=" + createGroupUserInfoList +
                ", joinGroupUserInfoList=" + joinGroupUserInfoList +
                '}';
    }
}
