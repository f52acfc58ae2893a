/*
 * Carries a single flag that receivers read through isChangeRoleOperation. The field initializer
 * false is overwritten by the only constructor, so the flag holds whatever the caller passed.
 */
package cn.com.obretec.xiaobilin.events;

public class Event_RefreshUserInfo {
    // 为true时表示当前操作为切换角色操作
    private boolean isChangeRoleOperation = false;

    public Event_RefreshUserInfo(boolean isChangeRoleOperation){
        this.isChangeRoleOperation = isChangeRoleOperation;
    }

    public boolean isChangeRoleOperation() {
        return isChangeRoleOperation;
    }

    public void setChangeRoleOperation(boolean changeRoleOperation) {
        isChangeRoleOperation = changeRoleOperation;
    }

    @Override
    public String toString() {
        // Reads through the getter, so it reports the current flag. For example, after
        // setChangeRoleOperation(true) it yields
        // "Event_RefreshUserInfo(isChangeRoleOperation=true)".
        return "Event_RefreshUserInfo(isChangeRoleOperation=" + this.isChangeRoleOperation() + ")";
    }
}
