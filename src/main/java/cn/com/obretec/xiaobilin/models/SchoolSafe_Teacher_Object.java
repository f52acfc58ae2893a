/*
 * Holds one attendance summary group for an expandable list: a creation time, four int counts and
 * a list of class entries that serve directly as its children. getChildItemList and getChildObject
 * both read xblAttenceClass, so the positions given to getChildObject match the child list.
 */
package cn.com.obretec.xiaobilin.models;

import com.ralnetra.expandablerecyclerview.model.ParentListItem;

import java.util.List;

public class SchoolSafe_Teacher_Object implements ParentListItem{

    private int absentNum;
    private int leaveNum;
    private int lateNum;
    private int noCardNum;
    private String createTime;

    private List<XblAttenceClass_Object> xblAttenceClass;//内部List

    public int getAbsentNum() {
        return absentNum;
    }

    public void setAbsentNum(int absentNum) {
        this.absentNum = absentNum;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public int getLateNum() {
        return lateNum;
    }

    public void setLateNum(int lateNum) {
        this.lateNum = lateNum;
    }

    public int getLeaveNum() {
        return leaveNum;
    }

    public void setLeaveNum(int leaveNum) {
        this.leaveNum = leaveNum;
    }

    public int getNoCardNum() {
        return noCardNum;
    }

    public void setNoCardNum(int noCardNum) {
        this.noCardNum = noCardNum;
    }

    public List<XblAttenceClass_Object> getXblAttenceClass() {
        return xblAttenceClass;
    }

    public void setXblAttenceClass(List<XblAttenceClass_Object> xblAttenceClass) {
        this.xblAttenceClass = xblAttenceClass;
    }

    @Override
    public List<?> getChildItemList() {
        // Returns the stored list itself rather than a copy, so it is null when the list was never
        // set, and changes to that list show up in the children.
        return xblAttenceClass;
    }

    @Override
    public boolean isInitiallyExpanded() {
        // Returning false makes each group start collapsed.
        return false;
    }


    /**
     * Throws IndexOutOfBoundsException for a position past the end of the list.
     */
    public XblAttenceClass_Object getChildObject(int position) {
        return xblAttenceClass.get(position);
    }
}
