/*
 * Describes one parent linked to a student: id, mobile, name, relation and a wechatNum value. All
 * five are Strings with accessors. StudentEntity holds a list of these and prints each one through
 * this class's toString.
 */
package cn.com.obretec.xiaobilin.modules.wode.model;

import cn.com.obretec.xiaobilin.modules.jiaoyuyun.models.BaseEntity;

public class ParentEntity extends BaseEntity<ParentEntity>
{
    private String parentId;
    private String parentMobile;
    private String parentName;
    /**
     * Free text as stored; nothing here restricts which relation values are allowed.
     */
    private String relation;
    private String wechatNum;

    public String getParentId() {
        return parentId;
    }

    public String getParentMobile() {
        return parentMobile;
    }

    public String getParentName() {
        return parentName;
    }

    public String getRelation() {
        return relation;
    }

    public String getWechatNum() {
        return wechatNum;
    }

    public void setParentId(String parentId) {
        this.parentId = parentId;
    }

    public void setParentMobile(String parentMobile) {
        this.parentMobile = parentMobile;
    }

    public void setParentName(String parentName) {
        this.parentName = parentName;
    }

    public void setRelation(String relation) {
        this.relation = relation;
    }

    public void setWechatNum(String wechatNum) {
        this.wechatNum = wechatNum;
    }

    @Override
    public String toString() {
        // Includes all five fields, so the text appears nested inside StudentEntity's toString
        // whenever a parent list is printed.
        return "ParentEntity(parentId=" + this.getParentId() + ", parentMobile=" + this.getParentMobile() + ", parentName=" + this.getParentName() + ", relation=" + this.getRelation() + ", wechatNum=" + this.getWechatNum() + ")";
    }
}
