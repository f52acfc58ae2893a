/*
 * Carries one AppStatusEnum value, set at construction and replaceable through the setter.
 */
package cn.com.obretec.xiaobilin.events;

import cn.com.obretec.xiaobilin.models.AppStatusEnum;

/**
 * 应用状态变化时发出
 */
public class AppStatusChangeEvent {
    AppStatusEnum status;

    public AppStatusChangeEvent(AppStatusEnum status) {
        this.status = status;
    }

    public AppStatusEnum getStatus() {
        return status;
    }

    public void setStatus(AppStatusEnum status) {
        this.status = status;
    }


    @Override
    public String toString() {
        // Reads status through its getter, giving "status=null" when no value was supplied.
        return "AppStatusChangeEvent(status=" + this.getStatus() + ")";
    }
}
