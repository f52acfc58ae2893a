package com.zalbera.imsdk.imkit.model;

import java.util.ArrayList;
import java.util.List;

/**
 * 加群通知的 JSON 数据：邀请人和被邀请的成员。
 */
public class AddGroupMemberNotificationData {
    private String invitor;
    private List<String> invitees = new ArrayList<>();

    public String getInvitor() {
        return invitor;
    }

    public void setInvitor(String invitor) {
        this.invitor = invitor;
    }

    public List<String> getInvitees() {
        return invitees;
    }

    public void setInvitees(List<String> invitees) {
        this.invitees = invitees == null ? new ArrayList<String>() : invitees;
    }
}
