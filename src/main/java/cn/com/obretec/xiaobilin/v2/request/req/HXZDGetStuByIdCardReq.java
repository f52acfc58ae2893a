/*
 * Holds a single lookup string, idCardOrCode, stored as given with no format check and printed
 * quoted by toString.
 */
package cn.com.obretec.xiaobilin.v2.request.req;

import cn.com.obretec.xiaobilin.modules.jiaoyuyun.models.BaseEntity;

/**
 * Unlike the classes above, this one extends com.zalbera.service.entity.BaseEntity.
 */
public class HXZDGetStuByIdCardReq extends BaseEntity {
    private String idCardOrCode;

    public String getIdCardOrCode() {
        return idCardOrCode;
    }

    public void setIdCardOrCode(String idCardOrCode) {
        this.idCardOrCode = idCardOrCode;
    }

    /**
     * An unset key prints as idCardOrCode='null'.
     */
    @Override
    public String toString() {
        return "HXZDGetStuByIdCardReq{" +
                "idCardOrCode='" + idCardOrCode + '\'' +
                '}';
    }
}
