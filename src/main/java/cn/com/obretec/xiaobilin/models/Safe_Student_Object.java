/*
 * Holds one attendance summary group (a creation time and four int counts) and implements
 * ParentListItem so an expandable list can ask it for its children. getChildItemList builds the
 * children by joining the record lists of every entry in studentAttenceDto into
 * studentAttenceDtos. getChildObject then indexes that same joined list, so it needs
 * getChildItemList or the setter to have filled it first.
 */
package cn.com.obretec.xiaobilin.models;

import com.ralnetra.expandablerecyclerview.model.ParentListItem;

import java.util.ArrayList;
import java.util.List;

public class Safe_Student_Object implements ParentListItem{

    private String createTime;
    private Object xblAttenceClass;
    private int absentNum;
    private int leaveNum;
    private int lateNum;
    private int noCardNum;

    private List<StudentAttenceDto_Object> studentAttenceDto;//内部List
    /**
     * Holds the joined children. It stays null until getChildItemList or its setter runs, and each
     * getChildItemList call replaces it.
     */
    private List<SchoolStudentRecord_Object> studentAttenceDtos;//内部List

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

    public Object getXblAttenceClass() {
        return xblAttenceClass;
    }

    public void setXblAttenceClass(Object xblAttenceClass) {
        this.xblAttenceClass = xblAttenceClass;
    }

    public List<StudentAttenceDto_Object> getStudentAttenceDto() {
        return studentAttenceDto;
    }

    public void setStudentAttenceDto(List<StudentAttenceDto_Object> studentAttenceDto) {
        this.studentAttenceDto = studentAttenceDto;
    }

    public List<SchoolStudentRecord_Object> getStudentAttenceDtos() {
        return studentAttenceDtos;
    }

    public void setStudentAttenceDtos(List<SchoolStudentRecord_Object> studentAttenceDtos) {
        this.studentAttenceDtos = studentAttenceDtos;
    }

    //将各条打卡记录下的学生记录合并为子项列表
    @Override
    public List<?> getChildItemList() {
        // A new list is built on every call, so repeated calls never add the same records twice.
        // Two entries holding 3 and 2 records give 5 children, in entry order.
        List<SchoolStudentRecord_Object> schoolStudentRecord_Objects=new ArrayList<>();
        // A null studentAttenceDto yields an empty list rather than null. Each entry's record list
        // must be non-null, because ArrayList.addAll throws NullPointerException on null.
        if (studentAttenceDto!=null){
            for (StudentAttenceDto_Object studentAttenceDto_object:studentAttenceDto
                 ) {
                schoolStudentRecord_Objects.addAll(studentAttenceDto_object.getSchoolStudentRecord());

            }
        }

        // Storing the result keeps getChildObject positions in line with the children handed to
        // the list.
        setStudentAttenceDtos(schoolStudentRecord_Objects);
        return studentAttenceDtos;
    }

    @Override
    public boolean isInitiallyExpanded() {
        // Returning false makes each group start collapsed.
        return false;
    }

    /**
     * Throws IndexOutOfBoundsException for a position outside the joined list, and
     * NullPointerException while studentAttenceDtos is still null.
     */
    public SchoolStudentRecord_Object getChildObject(int position){
        return studentAttenceDtos.get(position);
    }
}
