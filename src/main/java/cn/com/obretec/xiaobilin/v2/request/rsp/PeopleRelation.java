/*
 * Pairs a dictionary id with its display name for a family-member relation entry, with plain
 * accessors and a toString that prints both values quoted; like MainExtendInfo it extends
 * BaseEntity without a type argument.
 */
package cn.com.obretec.xiaobilin.v2.request.rsp;

import cn.com.obretec.xiaobilin.modules.jiaoyuyun.models.BaseEntity;

/**
 * 家庭成员关系
 */
public class PeopleRelation extends BaseEntity {
    private String dictId;
    private String dictName;

    public String getDictId() {
        return dictId;
    }

    public String getDictName() {
        return dictName;
    }

    public void setDictId(String dictId) {
        this.dictId = dictId;
    }

    public void setDictName(String dictName) {
        this.dictName = dictName;
    }

    @Override
    public String toString() {
        return "PeopleRelation{" +
                "dictId='" + dictId + '\'' +
                ", dictName='" + dictName + '\'' +
                '}';
    }
}
