/*
 * Wraps the list of QueryMyInfo items under lists; unlike QueryAllMainBusRsp it extends the raw
 * BaseEntity, and the getter hands back the stored list itself.
 */
package cn.com.obretec.xiaobilin.v2.request.rsp;

import cn.com.obretec.xiaobilin.modules.jiaoyuyun.models.BaseEntity;

import java.util.List;

public class QueryMyRsp extends BaseEntity {

    private List<QueryMyInfo> lists;

    public List<QueryMyInfo> getLists() {
        return lists;
    }

    public void setLists(List<QueryMyInfo> lists) {
        this.lists = lists;
    }

    @Override
    public String toString() {
        return "QueryMyRsp{" +
                "lists=" + lists +
                '}';
    }
}
