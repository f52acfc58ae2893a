/*
 * Holds one dated attendance summary for a teacher view: four int counts and a list of
 * Object_XblAttenceClass entries. As a ParentListItem it supplies that list directly as its
 * children, and getChildObject indexes the same list.
 */
package cn.com.obretec.xiaobilin.models;

import com.ralnetra.expandablerecyclerview.model.ParentListItem;

import java.util.List;

/**
 * 教师安全状态
 */

public class Object_SchoolSafe_Teacher implements ParentListItem {

    private String createTime;
    private int absentNum;
    private	int lateNum;
    private	int noCardNum;
    private	int leaveNum;
    /**
     * Stays null until setXblAttenceClass is called. getChildObject needs a position between 0 and
     * size minus 1.
     */
    private List<Object_XblAttenceClass> xblAttenceClass;

    /**
     * 子列表
     */
    @Override
    public List<?> getChildItemList() {
        // No copy is made and no null check is done, so the caller gets the stored list or null.
        return xblAttenceClass;
    }

    /**
     * 子项班级
     */
    public Object_XblAttenceClass getChildObject(int position) {
        return xblAttenceClass.get(position);
    }

    /**
     * 是否默认展开
     */
    @Override
    public boolean isInitiallyExpanded() {
        return false;
    }

    public int getAbsentNum() {
        return absentNum;
    }

    public String getCreateTime() {
        return createTime;
    }

    public int getLateNum() {
        return lateNum;
    }

    public int getLeaveNum() {
        return leaveNum;
    }

    public int getNoCardNum() {
        return noCardNum;
    }

    public List<Object_XblAttenceClass> getXblAttenceClass() {
        return xblAttenceClass;
    }

    public void setAbsentNum(int absentNum) {
        this.absentNum = absentNum;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setLateNum(int lateNum) {
        this.lateNum = lateNum;
    }

    public void setLeaveNum(int leaveNum) {
        this.leaveNum = leaveNum;
    }

    public void setNoCardNum(int noCardNum) {
        this.noCardNum = noCardNum;
    }

    public void setXblAttenceClass(List<Object_XblAttenceClass> xblAttenceClass) {
        this.xblAttenceClass = xblAttenceClass;
    }
}
