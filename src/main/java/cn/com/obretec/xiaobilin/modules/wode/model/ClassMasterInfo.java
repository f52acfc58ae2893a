/*
 * Carries the adviser's user id and display name as two plain fields that stay null until set;
 * toString prints both.
 */
package cn.com.obretec.xiaobilin.modules.wode.model;

import cn.com.obretec.xiaobilin.modules.jiaoyuyun.models.BaseEntity;

/**
 * The class adviser (head teacher) as ClassDetailExtendEntity.teachUser holds it.
 */
public class ClassMasterInfo extends BaseEntity<ClassMasterInfo> {

    /**
     * The adviser's user id, kept apart from the display name below.
     */
    private String userId;
    private String name;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return "ClassMasterInfo(userId=" + userId + ", name=" + name + ")";
    }
}
