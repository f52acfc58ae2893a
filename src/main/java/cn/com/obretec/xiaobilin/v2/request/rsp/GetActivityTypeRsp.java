/*
 * Wraps the list of ActivityTypeInfo entries that answers an activity-type query.
 */
package cn.com.obretec.xiaobilin.v2.request.rsp;

import cn.com.obretec.xiaobilin.modules.jiaoyuyun.models.BaseEntity;

import java.util.List;

public class GetActivityTypeRsp extends BaseEntity {
    private List<ActivityTypeInfo> data;

    public List<ActivityTypeInfo> getData() {
        return data;
    }

    public void setData(List<ActivityTypeInfo> data) {
        this.data = data;
    }

    /**
     * Each entry prints through ActivityTypeInfo.toString inside the list's brackets.
     */
    @Override
    public String toString() {
        return "GetActivityTypeRsp{" +
                "data=" + data +
                '}';
    }
}
