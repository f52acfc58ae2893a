/*
 * Returns an activity-detail result as an int type plus a list of ActivityDetailInfo entries.
 */
package cn.com.obretec.xiaobilin.v2.request.rsp;

import cn.com.obretec.xiaobilin.modules.jiaoyuyun.models.BaseEntity;

import java.util.List;

public class GetActivityDetailRsp extends BaseEntity {
    /**
     * A primitive int, so it reads 0 before setType is called and cannot be null.
     */
    private int type;
    private List<ActivityDetailInfo> data;

    public List<ActivityDetailInfo> getData() {
        return data;
    }

    public int getType() {
        return type;
    }

    public void setData(List<ActivityDetailInfo> data) {
        this.data = data;
    }

    public void setType(int type) {
        this.type = type;
    }

    /**
     * data prints through List.toString, or as null when unset.
     */
    @Override
    public String toString() {
        return "GetActivityDetailRsp{" +
                "type=" + type +
                ", data=" + data +
                '}';
    }
}
