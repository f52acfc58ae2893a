/*
 * Groups a main-business type, organisation and user with a list of SaveCustomMainBusInfo entries,
 * each pairing a mainBusId with a sortNo.
 */
package cn.com.obretec.xiaobilin.v2.request.req;

import cn.com.obretec.xiaobilin.modules.jiaoyuyun.models.BaseEntity;

import java.util.List;

public class SaveCustomMainBusReq extends BaseEntity {
    private String mainBusType;
    private String orgId;
    private String userId;

    /**
     * The list reference is stored and returned as given, so changes a caller makes to it after
     * setLists show through getLists; it is null until set.
     */
    private List<SaveCustomMainBusInfo> lists;

    public List<SaveCustomMainBusInfo> getLists() {
        return lists;
    }

    public String getMainBusType() {
        return mainBusType;
    }

    public String getOrgId() {
        return orgId;
    }

    public String getUserId() {
        return userId;
    }

    public void setLists(List<SaveCustomMainBusInfo> lists) {
        this.lists = lists;
    }

    public void setMainBusType(String mainBusType) {
        this.mainBusType = mainBusType;
    }

    public void setOrgId(String orgId) {
        this.orgId = orgId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    /**
     * lists prints through List.toString, which calls each entry's toString, giving for example
     * lists=[SaveCustomMainBusInfo{mainBusId='a', sortNo=1}].
     */
    @Override
    public String toString() {
        return "SaveCustomMainBusReq{" +
                "mainBusType='" + mainBusType + '\'' +
                ", orgId='" + orgId + '\'' +
                ", userId='" + userId + '\'' +
                ", lists=" + lists +
                '}';
    }
}
