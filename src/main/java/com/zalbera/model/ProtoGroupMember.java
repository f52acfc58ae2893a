/*
 * Plain data holder that links one member id to one group id, with an alias, a numeric member kind
 * and an update time.
 */
package com.zalbera.model;

/**
 * IM 服务进程里保存的群成员。
 */
public class ProtoGroupMember {
    /**
     * Neither id is checked, so both stay null until their setters run.
     */
    private String groupId;
    private String memberId;
    private String alias;
    /**
     * Raw int kind with no range check; it defaults to 0.
     */
    private int type;
    private long updateDt;

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public String getMemberId() {
        return memberId;
    }

    public void setMemberId(String memberId) {
        this.memberId = memberId;
    }

    public String getAlias() {
        return alias;
    }

    public void setAlias(String alias) {
        this.alias = alias;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public long getUpdateDt() {
        return updateDt;
    }

    public void setUpdateDt(long updateDt) {
        this.updateDt = updateDt;
    }
}
