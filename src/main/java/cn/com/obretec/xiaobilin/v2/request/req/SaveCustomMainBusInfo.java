/*
 * Describes one entry of a custom main-business list: the business ID and its sort number.
 */
package cn.com.obretec.xiaobilin.v2.request.req;

import cn.com.obretec.xiaobilin.modules.jiaoyuyun.models.BaseEntity;

public class SaveCustomMainBusInfo extends BaseEntity {
    private String mainBusId;
    /**
     * A nullable Integer; this class does not enforce uniqueness or order among the sortNo values
     * in a list.
     */
    private Integer sortNo;

    public String getMainBusId() {
        return mainBusId;
    }

    public Integer getSortNo() {
        return sortNo;
    }

    public void setMainBusId(String mainBusId) {
        this.mainBusId = mainBusId;
    }

    public void setSortNo(Integer sortNo) {
        this.sortNo = sortNo;
    }

    @Override
    public String toString() {
        return "SaveCustomMainBusInfo{" +
                "mainBusId='" + mainBusId + '\'' +
                ", sortNo=" + sortNo +
                '}';
    }
}
