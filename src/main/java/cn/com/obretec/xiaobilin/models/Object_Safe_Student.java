/*
 * Holds one dated attendance summary for a student view: four int counts, a list of
 * Object_StudentAttenceDto groups and a flattened list of Object_SchoolStudentRecord rows. As a
 * ParentListItem it gets its child rows from getChildItemList. That method rebuilds the flattened
 * list from the groups each time it runs and stores the result, so getChildObject reads from
 * whatever that call, or setStudentAttenceDtos, stored last.
 */
package cn.com.obretec.xiaobilin.models;

import com.ralnetra.expandablerecyclerview.model.ParentListItem;

import java.util.ArrayList;
import java.util.List;

public class Object_Safe_Student implements ParentListItem {

    private String createTime;
    private int absentNum;
    private	int lateNum;
    private	int noCardNum;
    private	int leaveNum;
    /**
     * Holds the flattened child rows. Every getChildItemList call overwrites it, so a list given
     * to setStudentAttenceDtos lasts only until the next such call.
     */
    private List<Object_SchoolStudentRecord> studentAttenceDtos;
    private	List<Object_StudentAttenceDto> studentAttenceDto;
    private Object xblAttenceClass;

    /**
     * 子列表：合并所有考勤记录
     */
    @Override
    public List<?> getChildItemList() {
        // Builds a new list on each call. For groups holding 3 and 2 records the result has 5
        // rows: positions 0 to 2 come from the first group and 3 to 4 from the second. A null
        // group list gives an empty result. Each group's getSchoolStudentRecord must return a
        // non-null collection, because addAll fails on null.
        List<Object_SchoolStudentRecord> list = new ArrayList<>();
        if(studentAttenceDto != null) {
            for (int i = 0; i < studentAttenceDto.size(); i++) {
                list.addAll(studentAttenceDto.get(i).getSchoolStudentRecord());
            }
        }
        setStudentAttenceDtos(list);
        return studentAttenceDtos;
    }

    /**
     * 子项考勤记录
     */
    public Object_SchoolStudentRecord getChildObject(int position) {
        // Indexes the stored flattened list, so position must lie between 0 and size minus 1 of
        // the last stored list. Before getChildItemList or setStudentAttenceDtos has run, the
        // field is null.
        return studentAttenceDtos.get(position);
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

    public List<Object_StudentAttenceDto> getStudentAttenceDto() {
        return studentAttenceDto;
    }

    public List<Object_SchoolStudentRecord> getStudentAttenceDtos() {
        return studentAttenceDtos;
    }

    public Object getXblAttenceClass() {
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

    public void setStudentAttenceDto(List<Object_StudentAttenceDto> studentAttenceDto) {
        this.studentAttenceDto = studentAttenceDto;
    }

    public void setStudentAttenceDtos(List<Object_SchoolStudentRecord> studentAttenceDtos) {
        this.studentAttenceDtos = studentAttenceDtos;
    }

    public void setXblAttenceClass(Object xblAttenceClass) {
        this.xblAttenceClass = xblAttenceClass;
    }

}
