/*
 * Holds a teacher's student list grouped by class. schoolStudentInfos is a list of
 * SchoolStudentInfos_Object, and each of these pairs a class id and name with its list of
 * SchoolStudentInfo_Object student records. The other five top-level fields are typed Object and
 * are only stored and returned. Every member is a plain getter or setter that passes references
 * through unchanged, so nested lists are shared with whoever set or read them. Any field left
 * unset reads as null, or as 0 for the ints.
 */
package cn.com.obretec.xiaobilin.models;

import java.util.List;

/**
 * 教师安全学生列表详情
 */

public class Object_Safe_Teacher_StudentListDetails {

    /**
     * listClass, schoolTeacherInfos, myTeacher, myClassmate and role accept values of any type.
     * Callers must check the runtime type before casting what the getters return.
     */
    private Object listClass;
    private Object schoolTeacherInfos;
    private Object myTeacher;
    private Object myClassmate;
    /**
     * The only typed collection at this level. It is null until setSchoolStudentInfos is called.
     */
    private List<SchoolStudentInfos_Object> schoolStudentInfos;
    private Object role;

    public Object getListClass() {
        return listClass;
    }

    public Object getSchoolTeacherInfos() {
        return schoolTeacherInfos;
    }

    public Object getMyTeacher() {
        return myTeacher;
    }

    public Object getMyClassmate() {
        return myClassmate;
    }

    /**
     * Returns the stored list itself, not a copy, so changes made through it show in this object.
     */
    public List<SchoolStudentInfos_Object> getSchoolStudentInfos() {
        return schoolStudentInfos;
    }

    public Object getRole() {
        return role;
    }

    public void setListClass(Object listClass) {
        this.listClass = listClass;
    }

    public void setSchoolTeacherInfos(Object schoolTeacherInfos) {
        this.schoolTeacherInfos = schoolTeacherInfos;
    }

    public void setMyTeacher(Object myTeacher) {
        this.myTeacher = myTeacher;
    }

    public void setMyClassmate(Object myClassmate) {
        this.myClassmate = myClassmate;
    }

    public void setSchoolStudentInfos(List<SchoolStudentInfos_Object> schoolStudentInfos) {
        this.schoolStudentInfos = schoolStudentInfos;
    }

    public void setRole(Object role) {
        this.role = role;
    }

    /**
     * One class group, in which classId and className identify the class and schoolStudentInfo
     * lists its students. It is static, so it can be built without an outer instance.
     */
    public static class SchoolStudentInfos_Object {

        /**
         * classId is a String here, while a student record's own classId is an Object. The two are
         * set independently, and nothing links a student's classId to its group's.
         */
        private String classId;
        private String className;
        /**
         * May be null or empty, since the setter stores whatever list it is given.
         */
        private List<SchoolStudentInfo_Object> schoolStudentInfo;

        public String getClassId() {
            return classId;
        }

        public String getClassName() {
            return className;
        }

        public List<SchoolStudentInfo_Object> getSchoolStudentInfo() {
            return schoolStudentInfo;
        }

        public void setClassId(String classId) {
            this.classId = classId;
        }

        public void setClassName(String className) {
            this.className = className;
        }

        public void setSchoolStudentInfo(List<SchoolStudentInfo_Object> schoolStudentInfo) {
            this.schoolStudentInfo = schoolStudentInfo;
        }

        /**
         * A single student record nested inside a class group. It is static, so it needs no
         * enclosing group instance.
         */
        public static class SchoolStudentInfo_Object {

            /**
             * pageSize and pageStart are ints and read 0 when never set.
             */
            private int pageSize;
            private int pageStart;
            private String namespace;
            private String id;
            /**
             * Many fields from here on are typed Object, so a getter result can be of any type or
             * null. The String-typed fields are namespace, id, userId, studentName, parentPhone,
             * className and imgMinPath.
             */
            private Object isDeleted;
            private Object createOperator;
            private Object createTime;
            private Object lastModifyTime;
            private Object lastOperator;
            private Object createTimeString;
            private String userId;
            private String studentName;
            private Object regUsername;
            private Object regPassword;
            private String parentPhone;
            private Object email;
            private Object address;
            private Object sex;
            private Object birthday;
            private Object classId;
            /**
             * className is a String here but an Object in Object_SchoolStudentInfos, so code
             * moving a value between the two types must convert it.
             */
            private String className;
            private Object personSign;
            /**
             * parentName is an Object here but a String in Object_SchoolStudentInfos.
             */
            private Object parentName;
            private Object isOpenPosition;
            private Object classIds;
            private Object grade;
            /**
             * Stored exactly as given; nothing in this class checks or builds the value.
             */
            private String imgMinPath;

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

            public Object getIsDeleted() {
                return isDeleted;
            }

            public Object getCreateOperator() {
                return createOperator;
            }

            public Object getCreateTime() {
                return createTime;
            }

            public Object getLastModifyTime() {
                return lastModifyTime;
            }

            public Object getLastOperator() {
                return lastOperator;
            }

            public Object getCreateTimeString() {
                return createTimeString;
            }

            public String getUserId() {
                return userId;
            }

            public String getStudentName() {
                return studentName;
            }

            public Object getRegUsername() {
                return regUsername;
            }

            public Object getRegPassword() {
                return regPassword;
            }

            public String getParentPhone() {
                return parentPhone;
            }

            public Object getEmail() {
                return email;
            }

            public Object getAddress() {
                return address;
            }

            public Object getSex() {
                return sex;
            }

            public Object getBirthday() {
                return birthday;
            }

            public Object getClassId() {
                return classId;
            }

            public String getClassName() {
                return className;
            }

            public Object getPersonSign() {
                return personSign;
            }

            public Object getParentName() {
                return parentName;
            }

            public Object getIsOpenPosition() {
                return isOpenPosition;
            }

            public Object getClassIds() {
                return classIds;
            }

            public Object getGrade() {
                return grade;
            }

            public String getImgMinPath() {
                return imgMinPath;
            }

            /**
             * Setters assign without validation, so a negative page value is kept unchanged.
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

            public void setIsDeleted(Object isDeleted) {
                this.isDeleted = isDeleted;
            }

            public void setCreateOperator(Object createOperator) {
                this.createOperator = createOperator;
            }

            public void setCreateTime(Object createTime) {
                this.createTime = createTime;
            }

            public void setLastModifyTime(Object lastModifyTime) {
                this.lastModifyTime = lastModifyTime;
            }

            public void setLastOperator(Object lastOperator) {
                this.lastOperator = lastOperator;
            }

            public void setCreateTimeString(Object createTimeString) {
                this.createTimeString = createTimeString;
            }

            public void setUserId(String userId) {
                this.userId = userId;
            }

            public void setStudentName(String studentName) {
                this.studentName = studentName;
            }

            public void setRegUsername(Object regUsername) {
                this.regUsername = regUsername;
            }

            public void setRegPassword(Object regPassword) {
                this.regPassword = regPassword;
            }

            public void setParentPhone(String parentPhone) {
                this.parentPhone = parentPhone;
            }

            public void setEmail(Object email) {
                this.email = email;
            }

            public void setAddress(Object address) {
                this.address = address;
            }

            public void setSex(Object sex) {
                this.sex = sex;
            }

            public void setBirthday(Object birthday) {
                this.birthday = birthday;
            }

            public void setClassId(Object classId) {
                this.classId = classId;
            }

            public void setClassName(String className) {
                this.className = className;
            }

            public void setPersonSign(Object personSign) {
                this.personSign = personSign;
            }

            public void setParentName(Object parentName) {
                this.parentName = parentName;
            }

            public void setIsOpenPosition(Object isOpenPosition) {
                this.isOpenPosition = isOpenPosition;
            }

            public void setClassIds(Object classIds) {
                this.classIds = classIds;
            }

            public void setGrade(Object grade) {
                this.grade = grade;
            }

            public void setImgMinPath(String imgMinPath) {
                this.imgMinPath = imgMinPath;
            }
        }
    }
}
