package com.zalbera.imsdk.imlib.model;

/**
 * 取不到群信息时的占位群：名字为群 id。
 */
public class NullGroupInfo extends GroupInfo {
    public NullGroupInfo(String groupId) {
        setTarget(groupId);
        setGroupName(groupId);
    }
}
