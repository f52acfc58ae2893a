/*
 * Wraps the list of QueryAllMainBusInfo entries under the field lists and passes itself as
 * BaseEntity's type argument; the getter returns the same list reference it was given, without a
 * copy or null check.
 */
package cn.com.obretec.xiaobilin.v2.request.rsp;

import cn.com.obretec.xiaobilin.modules.jiaoyuyun.models.BaseEntity;

import java.util.List;

public class QueryAllMainBusRsp extends BaseEntity<QueryAllMainBusRsp> {

    private List<QueryAllMainBusInfo> lists;

    public List<QueryAllMainBusInfo> getLists() {
        return lists;
    }

    public void setLists(List<QueryAllMainBusInfo> lists) {
        this.lists = lists;
    }

    @Override
    public String toString() {
        return "QueryAllMainBusRsp{" +
                "lists=" + lists +
                '}';
    }
}
