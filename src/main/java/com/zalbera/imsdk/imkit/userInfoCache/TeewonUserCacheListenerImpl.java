/*
 * Answers each lookup by asking the matching provider held by the UIContext singleton, returning
 * null when that provider is not set, and reports each update by posting the given object on the
 * UIContext event bus. The class keeps no state of its own; all providers and the bus come from
 * UIContext on every call.
 */
package com.zalbera.imsdk.imkit.userInfoCache;

import com.zalbera.imsdk.imkit.UIContext;
import com.zalbera.imsdk.imlib.model.GroupInfo;
import com.zalbera.imsdk.imlib.model.GroupMember;
import com.zalbera.imsdk.imlib.model.UserInfo;

import java.util.List;

public class TeewonUserCacheListenerImpl implements ITeewonCacheListener {
    @Override
    public GroupInfo getGroupInfo(String groupId) {
        // The provider is fetched twice, once for the null check and once for the call, so a
        // missing provider yields null instead of an exception.
        return UIContext.getInstance().getGroupInfoProvider() != null ? UIContext.getInstance().getGroupInfoProvider().getGroupInfo(groupId) : null;
    }

    @Override
    public List<GroupMember> getGroupMemberList(String groupId) {
        return UIContext.getInstance().getGroupMemberListProvider() != null ? UIContext.getInstance().getGroupMemberListProvider().getGroupMemberList(groupId) : null;
    }

    @Override
    public GroupMember getGroupUserInfo(String groupId, String userId) {
        return UIContext.getInstance().getGroupUserInfoProvider() != null ? UIContext.getInstance().getGroupUserInfoProvider().getGroupUserInfo(groupId, userId) : null;
    }

    @Override
    public UserInfo getUserInfo(String userId) {
        return UIContext.getInstance().getUserInfoProvider() != null ? UIContext.getInstance().getUserInfoProvider().getUserInfo(userId) : null;
    }

    @Override
    public void onGroupMemberListUpdated(List<GroupMember> list) {
        // Null input is dropped without posting, so subscribers on the bus only ever receive
        // non-null objects from these callbacks.
        if (list != null) {
            UIContext.getInstance().getEventBus().post(list);
        }
    }

    @Override
    public void onGroupUpdated(GroupInfo groupInfo) {
        if (groupInfo != null) {
            UIContext.getInstance().getEventBus().post(groupInfo);
        }
    }

    @Override
    public void onGroupUserInfoUpdated(GroupMember groupMember) {
        if (groupMember != null) {
            UIContext.getInstance().getEventBus().post(groupMember);
        }
    }

    @Override
    public void onUserInfoUpdated(UserInfo userInfo) {
        if (userInfo != null) {
            UIContext.getInstance().getEventBus().post(userInfo);
        }
    }
}
