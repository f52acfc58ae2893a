/*
 * Wraps a list of DynamicTabInfo entries. The list reference is stored as given, not copied, so
 * later changes to that list by the sender are visible to readers. The setter can replace the
 * list.
 */
package cn.com.obretec.xiaobilin.v2.event;

import cn.com.obretec.xiaobilin.v2.entity.DynamicTabInfo;

import java.util.List;

public class EventDynamicTab {

    private List<DynamicTabInfo> dynamicTabInfos;

    public EventDynamicTab(List<DynamicTabInfo> dynamicTabInfos) {
        this.dynamicTabInfos = dynamicTabInfos;
    }

    public List<DynamicTabInfo> getDynamicTabInfos() {
        return dynamicTabInfos;
    }

    public void setDynamicTabInfos(List<DynamicTabInfo> dynamicTabInfos) {
        this.dynamicTabInfos = dynamicTabInfos;
    }
}
