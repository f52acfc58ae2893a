package cn.com.obretec.xiaobilin.models;

import java.util.List;

public class Object_StudentsList {

    private Object schoolClassInfo;
    private List<MemberList_Object> memberList;

    public static class MemberList_Object {

        private int pageStart;
        private int pageSize;
        private Object grade;
        private Object classId;
        private Object className;
        private Object classIds;
        private String studentName;
        private String namespace;
        private String userId;
        private Object birthday;
        private String parentName;
        private String parentPhone;
        private Object address;
        private Object isDeleted;
        private Object isOpenPosition;
        private Object createTime;
        private Object lastModifyTime;
        private Object createOperator;
        private Object lastOperator;
        private Object createTimeString;
        private Object regUsername;
        private Object regPassword;
        private Object email;
        private Object sex;
        private Object personSign;
        private String imgMinPath;
        private String id;

        public int getPageStart() {
            return pageStart;
        }

        public int getPageSize() {
            return pageSize;
        }

        public Object getGrade() {
            return grade;
        }

        public Object getClassId() {
            return classId;
        }

        public Object getClassName() {
            return className;
        }

        public Object getClassIds() {
            return classIds;
        }

        public String getStudentName() {
            return studentName;
        }

        public String getNamespace() {
            return namespace;
        }

        public String getUserId() {
            return userId;
        }

        public Object getBirthday() {
            return birthday;
        }

        public String getParentName() {
            return parentName;
        }

        public String getParentPhone() {
            return parentPhone;
        }

        public Object getAddress() {
            return address;
        }

        public Object getIsDeleted() {
            return isDeleted;
        }

        public Object getIsOpenPosition() {
            return isOpenPosition;
        }

        public Object getCreateTime() {
            return createTime;
        }

        public Object getLastModifyTime() {
            return lastModifyTime;
        }

        public Object getCreateOperator() {
            return createOperator;
        }

        public Object getLastOperator() {
            return lastOperator;
        }

        public Object getCreateTimeString() {
            return createTimeString;
        }

        public Object getRegUsername() {
            return regUsername;
        }

        public Object getRegPassword() {
            return regPassword;
        }

        public Object getEmail() {
            return email;
        }

        public Object getSex() {
            return sex;
        }

        public Object getPersonSign() {
            return personSign;
        }

        public String getImgMinPath() {
            return imgMinPath;
        }

        public String getId() {
            return id;
        }

        public void setPageStart(int pageStart) {
            this.pageStart = pageStart;
        }

        public void setPageSize(int pageSize) {
            this.pageSize = pageSize;
        }

        public void setGrade(Object grade) {
            this.grade = grade;
        }

        public void setClassId(Object classId) {
            this.classId = classId;
        }

        public void setClassName(Object className) {
            this.className = className;
        }

        public void setClassIds(Object classIds) {
            this.classIds = classIds;
        }

        public void setStudentName(String studentName) {
            this.studentName = studentName;
        }

        public void setNamespace(String namespace) {
            this.namespace = namespace;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }

        public void setBirthday(Object birthday) {
            this.birthday = birthday;
        }

        public void setParentName(String parentName) {
            this.parentName = parentName;
        }

        public void setParentPhone(String parentPhone) {
            this.parentPhone = parentPhone;
        }

        public void setAddress(Object address) {
            this.address = address;
        }

        public void setIsDeleted(Object isDeleted) {
            this.isDeleted = isDeleted;
        }

        public void setIsOpenPosition(Object isOpenPosition) {
            this.isOpenPosition = isOpenPosition;
        }

        public void setCreateTime(Object createTime) {
            this.createTime = createTime;
        }

        public void setLastModifyTime(Object lastModifyTime) {
            this.lastModifyTime = lastModifyTime;
        }

        public void setCreateOperator(Object createOperator) {
            this.createOperator = createOperator;
        }

        public void setLastOperator(Object lastOperator) {
            this.lastOperator = lastOperator;
        }

        public void setCreateTimeString(Object createTimeString) {
            this.createTimeString = createTimeString;
        }

        public void setRegUsername(Object regUsername) {
            this.regUsername = regUsername;
        }

        public void setRegPassword(Object regPassword) {
            this.regPassword = regPassword;
        }

        public void setEmail(Object email) {
            this.email = email;
        }

        public void setSex(Object sex) {
            this.sex = sex;
        }

        public void setPersonSign(Object personSign) {
            this.personSign = personSign;
        }

        public void setImgMinPath(String imgMinPath) {
            this.imgMinPath = imgMinPath;
        }

        public void setId(String id) {
            this.id = id;
        }
    }

    public Object getSchoolClassInfo() {
        return schoolClassInfo;
    }

    public List<MemberList_Object> getMemberList() {
        return memberList;
    }

    public void setSchoolClassInfo(Object schoolClassInfo) {
        this.schoolClassInfo = schoolClassInfo;
    }

    public void setMemberList(List<MemberList_Object> memberList) {
        this.memberList = memberList;
    }
}
