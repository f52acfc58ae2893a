/*
 * Answer of the real-name status query. It carries both the status and the config entry that
 * decides which status value counts as certified, so a caller must read both to conclude anything.
 */
package cn.com.obretec.xiaobilin.v2.request.rsp;

import cn.com.obretec.xiaobilin.models.SystemConfigRsp;
import cn.com.obretec.xiaobilin.modules.jiaoyuyun.models.BaseEntity;

/**
 * Answer of user/authStatus: the real-name status ("1"/"2" certified, depending on the switch) and
 * the system-config entry whose value is that switch; either may be null.
 */
public class RealnameStatusRsp extends BaseEntity {
    /**
     * Raw status text. Which value means certified depends on systemConfigEco, so comparing it
     * alone to a fixed value can give the wrong answer.
     */
    private String authStatus;
    /**
     * Holds the switch that tells how authStatus is to be read. A null here leaves the status with
     * no interpretation.
     */
    private SystemConfigRsp systemConfigEco;

    public String getAuthStatus() {
        return authStatus;
    }

    public void setAuthStatus(String authStatus) {
        this.authStatus = authStatus;
    }

    public SystemConfigRsp getSystemConfigEco() {
        return systemConfigEco;
    }

    public void setSystemConfigEco(SystemConfigRsp systemConfigEco) {
        this.systemConfigEco = systemConfigEco;
    }

    @Override
    public String toString() {
        return "RealnameStatusRsp{" +
                "authStatus='" + authStatus + '\'' +
                ", systemConfigEco=" + systemConfigEco +
                '}';
    }
}
