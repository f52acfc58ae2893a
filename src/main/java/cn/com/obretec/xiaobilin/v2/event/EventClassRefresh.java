/*
 * Value object pairing a member count with a refresh-type string; both are set only in the
 * constructor and read through getters, with no setters.
 */
package cn.com.obretec.xiaobilin.v2.event;

public class EventClassRefresh {
    private int memberCount;
    private String refreshType;

    public EventClassRefresh(int memberCount, String refreshType) {
        this.memberCount = memberCount;
        this.refreshType = refreshType;
    }

    public int getMemberCount() {
        return memberCount;
    }

    public String getRefreshType() {
        return refreshType;
    }
}
