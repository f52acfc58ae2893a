/*
 * Holds a report list in two parts: a list of per-class ClassInfoList_Object records and an
 * ArrayList of Object_CreateReportList entries. Both lists are stored and returned by reference
 * through plain getters and setters. There is no copying, no checking and no derived value, so a
 * caller that edits a returned list edits the one held here. The nested class is a flat record of
 * one class made of text fields, int counters and several Object-typed fields, each reached only
 * through its own getter and setter.
 */
package cn.com.obretec.xiaobilin.models;

import java.util.ArrayList;
import java.util.List;

public class Object_ReportListInfo {

    /**
     * Declared as List, so any List implementation can be set. It stays null until
     * setClassInfoList is called.
     */
    private List<ClassInfoList_Object> classInfoList;
    /**
     * Declared as the concrete ArrayList, unlike classInfoList, so setStudentList accepts only an
     * ArrayList or a subclass of it. It is null until set.
     */
    private ArrayList<Object_CreateReportList> studentList;

    public List<ClassInfoList_Object> getClassInfoList() {
        return classInfoList;
    }

    /**
     * Returns the held ArrayList itself, so adding or removing entries through the result changes
     * this object's contents.
     */
    public ArrayList<Object_CreateReportList> getStudentList() {
        return studentList;
    }

    public void setClassInfoList(List<ClassInfoList_Object> classInfoList) {
        this.classInfoList = classInfoList;
    }

    public void setStudentList(ArrayList<Object_CreateReportList> studentList) {
        this.studentList = studentList;
    }

    /**
     * A static nested class, so instances can be created without an outer Object_ReportListInfo.
     * Each instance describes one entry of classInfoList.
     */
    public static class ClassInfoList_Object {

        /**
         * pageSize and pageStart are ints, so they read 0 when never set rather than null.
         */
        private int pageSize;
        private int pageStart;
        private String namespace;
        private String id;
        /**
         * isDeleted is held as text, not as a boolean, so any test of it is a string comparison
         * made by the caller. The same holds for isFinish.
         */
        private String isDeleted;
        private String createOperator;
        private String createTime;
        private String lastModifyTime;
        private String lastOperator;
        /**
         * createTimeString is stored apart from createTime, and neither setter updates the other.
         */
        private String createTimeString;
        /**
         * number, oneYearCount, halfYearCount and logincount are ints that default to 0. A 0 here
         * cannot be told apart from a value that was never assigned.
         */
        private int number;
        private String className;
        private String grade;
        private String imgMinPath;
        private String imgMaxPath;
        private String signature;
        private int oneYearCount;
        private int halfYearCount;
        private String isFinish;
        /**
         * The Object-typed fields from here down accept a value of any type. A reader must check
         * or cast what the getter returns before using it as text or as a number.
         */
        private Object teacherId;
        private Object noClassId;
        private Object headTeacherName;
        /**
         * headteacher is a String while headTeacherName, just above, is an Object. They are
         * separate fields with separate accessors, and nothing here keeps them in step.
         */
        private String headteacher;
        private Object headTeacherPhone;
        private Object schedule;
        private Object schoolName;
        private int logincount;
        private Object loginRate;
        private Object classLoginRate;
        /**
         * years is text, so any numeric use needs parsing by the caller.
         */
        private String years;
        private Object images;
        private Object imagesFileName;

        public int getPageSize() {
            return pageSize;
        }

        public int getPageStart() {
            return pageStart;
        }

        public String getNamespace() {
            return namespace;
        }

        public String getId() {
            return id;
        }

        public String getIsDeleted() {
            return isDeleted;
        }

        public String getCreateOperator() {
            return createOperator;
        }

        public String getCreateTime() {
            return createTime;
        }

        public String getLastModifyTime() {
            return lastModifyTime;
        }

        public String getLastOperator() {
            return lastOperator;
        }

        public String getCreateTimeString() {
            return createTimeString;
        }

        public int getNumber() {
            return number;
        }

        public String getClassName() {
            return className;
        }

        public String getGrade() {
            return grade;
        }

        public String getImgMinPath() {
            return imgMinPath;
        }

        public String getImgMaxPath() {
            return imgMaxPath;
        }

        public String getSignature() {
            return signature;
        }

        public int getOneYearCount() {
            return oneYearCount;
        }

        public int getHalfYearCount() {
            return halfYearCount;
        }

        public String getIsFinish() {
            return isFinish;
        }

        public Object getTeacherId() {
            return teacherId;
        }

        public Object getNoClassId() {
            return noClassId;
        }

        public Object getHeadTeacherName() {
            return headTeacherName;
        }

        public String getHeadteacher() {
            return headteacher;
        }

        public Object getHeadTeacherPhone() {
            return headTeacherPhone;
        }

        public Object getSchedule() {
            return schedule;
        }

        public Object getSchoolName() {
            return schoolName;
        }

        public int getLogincount() {
            return logincount;
        }

        public Object getLoginRate() {
            return loginRate;
        }

        public Object getClassLoginRate() {
            return classLoginRate;
        }

        public String getYears() {
            return years;
        }

        public Object getImages() {
            return images;
        }

        public Object getImagesFileName() {
            return imagesFileName;
        }

        /**
         * Setters store the given value with no range or null check, so a negative pageSize or
         * pageStart is kept as it is.
         */
        public void setPageSize(int pageSize) {
            this.pageSize = pageSize;
        }

        public void setPageStart(int pageStart) {
            this.pageStart = pageStart;
        }

        public void setNamespace(String namespace) {
            this.namespace = namespace;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setIsDeleted(String isDeleted) {
            this.isDeleted = isDeleted;
        }

        public void setCreateOperator(String createOperator) {
            this.createOperator = createOperator;
        }

        public void setCreateTime(String createTime) {
            this.createTime = createTime;
        }

        public void setLastModifyTime(String lastModifyTime) {
            this.lastModifyTime = lastModifyTime;
        }

        public void setLastOperator(String lastOperator) {
            this.lastOperator = lastOperator;
        }

        public void setCreateTimeString(String createTimeString) {
            this.createTimeString = createTimeString;
        }

        public void setNumber(int number) {
            this.number = number;
        }

        public void setClassName(String className) {
            this.className = className;
        }

        public void setGrade(String grade) {
            this.grade = grade;
        }

        public void setImgMinPath(String imgMinPath) {
            this.imgMinPath = imgMinPath;
        }

        public void setImgMaxPath(String imgMaxPath) {
            this.imgMaxPath = imgMaxPath;
        }

        public void setSignature(String signature) {
            this.signature = signature;
        }

        public void setOneYearCount(int oneYearCount) {
            this.oneYearCount = oneYearCount;
        }

        public void setHalfYearCount(int halfYearCount) {
            this.halfYearCount = halfYearCount;
        }

        public void setIsFinish(String isFinish) {
            this.isFinish = isFinish;
        }

        public void setTeacherId(Object teacherId) {
            this.teacherId = teacherId;
        }

        public void setNoClassId(Object noClassId) {
            this.noClassId = noClassId;
        }

        public void setHeadTeacherName(Object headTeacherName) {
            this.headTeacherName = headTeacherName;
        }

        public void setHeadteacher(String headteacher) {
            this.headteacher = headteacher;
        }

        public void setHeadTeacherPhone(Object headTeacherPhone) {
            this.headTeacherPhone = headTeacherPhone;
        }

        public void setSchedule(Object schedule) {
            this.schedule = schedule;
        }

        public void setSchoolName(Object schoolName) {
            this.schoolName = schoolName;
        }

        public void setLogincount(int logincount) {
            this.logincount = logincount;
        }

        public void setLoginRate(Object loginRate) {
            this.loginRate = loginRate;
        }

        public void setClassLoginRate(Object classLoginRate) {
            this.classLoginRate = classLoginRate;
        }

        public void setYears(String years) {
            this.years = years;
        }

        public void setImages(Object images) {
            this.images = images;
        }

        public void setImagesFileName(Object imagesFileName) {
            this.imagesFileName = imagesFileName;
        }
    }

}
