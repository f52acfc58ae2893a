package cn.com.obretec.xiaobilin.v2.request.req;

import cn.com.obretec.xiaobilin.modules.jiaoyuyun.models.BaseEntity;

/**
 * Request for all main businesses of the given type; it extends the com.zalbera BaseEntity.
 */
public class QueryAllMainBusReq extends BaseEntity {
    private String mainBusType;

    public String getMainBusType() {
        return mainBusType;
    }

    public void setMainBusType(String mainBusType) {
        this.mainBusType = mainBusType;
    }

    @Override
    public String toString() {
        return "QueryAllMainBusReq{" +
                "mainBusType='" + mainBusType + '\'' +
                '}';
    }
}
