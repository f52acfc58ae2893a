/*
 * Plain data holder for a stored group: its id, display data, owner, kind, member count, extra
 * text and an update time, exposed through getters and setters that check nothing.
 */
package com.zalbera.model;

/**
 * IM 服务进程里保存的群信息。
 */
public class ProtoGroupInfo {
    private String target;
    private String name;
    private String portrait;
    private String owner;
    /**
     * Numeric group kind; the shown code gives its values no meaning and it defaults to 0.
     */
    private int type;
    /**
     * Stored as a separate number and not worked out from any member list here.
     */
    private int memberCount;
    private String extra;
    /**
     * Update time held as a long; this class does not fix its unit.
     */
    private long updateDt;

    public String getTarget() {
        return target;
    }

    public void setTarget(String target) {
        this.target = target;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPortrait() {
        return portrait;
    }

    public void setPortrait(String portrait) {
        this.portrait = portrait;
    }

    public String getOwner() {
        return owner;
    }

    public void setOwner(String owner) {
        this.owner = owner;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getMemberCount() {
        return memberCount;
    }

    public void setMemberCount(int memberCount) {
        this.memberCount = memberCount;
    }

    public String getExtra() {
        return extra;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public long getUpdateDt() {
        return updateDt;
    }

    public void setUpdateDt(long updateDt) {
        this.updateDt = updateDt;
    }
}
