/*
 * Declares lookups of a group, its member list, one member or a user by id, plus update callbacks
 * that each take the changed group, member list, member or user.
 */
package com.zalbera.imsdk.imkit.userInfoCache;

import com.zalbera.imsdk.imlib.model.GroupInfo;
import com.zalbera.imsdk.imlib.model.GroupMember;
import com.zalbera.imsdk.imlib.model.UserInfo;

import java.util.List;

public interface ITeewonCacheListener {
    GroupInfo getGroupInfo(String groupId);

    List<GroupMember> getGroupMemberList(String groupId);

    GroupMember getGroupUserInfo(String groupId, String userId);

    UserInfo getUserInfo(String userId);

    void onGroupMemberListUpdated(List<GroupMember> groupMember);

    void onGroupUpdated(GroupInfo groupInfo);

    void onGroupUserInfoUpdated(GroupMember groupMember);

    void onUserInfoUpdated(UserInfo userInfo);
}
