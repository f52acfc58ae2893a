package com.zalbera.imsdk.imlib.model;

/**
 * 取不到群成员时的占位成员：群内昵称为成员 id。
 */
public class NullGroupMember extends GroupMember {
    public NullGroupMember(String groupId, String memberId) {
        setGroupId(groupId);
        setMemberId(memberId);
        setAlias(memberId);
    }
}
