/*
 * Holds a class roster: Object-typed top-level fields plus a list of per-class groups, each with a
 * class id, a class name and its students. Both nested types are static member classes, so they
 * can be created without an outer instance. There is no logic beyond getters and setters. The data
 * is reached from the outer object through getSchoolStudentInfos, then one group, then
 * getSchoolStudentInfo, then one student.
 */
package cn.com.obretec.xiaobilin.models;

import java.util.List;

public class Safe_Teacher_StudentListDetails_Object {

    /**
     * These five fields are typed as Object, so a stored value comes back with no static type and
     * callers must check and cast it before use.
     */
    private Object listClass;
    private Object myClassmate;
    private Object myTeacher;
    private Object role;
    private Object schoolTeacherInfos;

    /**
     * Inside this class, the name SchoolStudentInfos_Object resolves to the nested static class
     * below, not to the top-level class of the same name in this package. The elements here
     * therefore have no checked flag and no toggle.
     */
    private List<SchoolStudentInfos_Object> schoolStudentInfos;

    public Object getListClass() {
        return listClass;
    }

    public void setListClass(Object listClass) {
        this.listClass = listClass;
    }

    public Object getMyClassmate() {
        return myClassmate;
    }

    public void setMyClassmate(Object myClassmate) {
        this.myClassmate = myClassmate;
    }

    public Object getMyTeacher() {
        return myTeacher;
    }

    public void setMyTeacher(Object myTeacher) {
        this.myTeacher = myTeacher;
    }

    public Object getRole() {
        return role;
    }

    public void setRole(Object role) {
        this.role = role;
    }

    public Object getSchoolTeacherInfos() {
        return schoolTeacherInfos;
    }

    public void setSchoolTeacherInfos(Object schoolTeacherInfos) {
        this.schoolTeacherInfos = schoolTeacherInfos;
    }

    public List<SchoolStudentInfos_Object> getSchoolStudentInfos() {
        return schoolStudentInfos;
    }

    public void setSchoolStudentInfos(List<SchoolStudentInfos_Object> schoolStudentInfos) {
        this.schoolStudentInfos = schoolStudentInfos;
    }

    /**
     * One class's group: the int classId and the String className identify the class, and
     * schoolStudentInfo lists its students.
     */
    public static class SchoolStudentInfos_Object {

        /**
         * Because this is an int, a group whose id was never set reads 0, and that cannot be told
         * apart from a real id of 0.
         */
        private int classId;
        private String className;

        /**
         * This is null until it is set, so iterating it before then throws NullPointerException.
         */
        private List<SchoolStudentInfo_Object> schoolStudentInfo;

        public int getClassId() {
            return classId;
        }

        public void setClassId(int classId) {
            this.classId = classId;
        }

        /**
         * Group names are typed String here, while the student rows below carry their own
         * className.
         */
        public String getClassName() {
            return className;
        }

        public void setClassName(String className) {
            this.className = className;
        }

        public List<SchoolStudentInfo_Object> getSchoolStudentInfo() {
            return schoolStudentInfo;
        }

        public void setSchoolStudentInfo(List<SchoolStudentInfo_Object> schoolStudentInfo) {
            this.schoolStudentInfo = schoolStudentInfo;
        }

        /**
         * One student row. It differs from the top-level SchoolStudentInfos_Object in three ways:
         * className is a String here but an Object there, parentName is an Object here but a
         * String there, and there is no checked flag or toggle. Copying between the two types
         * therefore needs handling field by field.
         */
        public static class SchoolStudentInfo_Object {
            private Object address;
            private Object birthday;
            /**
             * The student's classId is an Object, while the enclosing group's classId is an int,
             * so matching a student to its group needs an explicit cast or conversion.
             */
            private Object classId;
            private Object classIds;
            private String className;
            private Object createOperator;
            private Object createTime;
            private Object createTimeString;
            private Object email;
            private Object grade;
            /**
             * id and userId are separate int fields; each defaults to 0 when unset.
             */
            private int id;
            /**
             * className, imgMinPath, parentPhone and studentName are the only String fields; every
             * other field that is not an int is an Object.
             */
            private String imgMinPath;
            private Object isDeleted;
            private Object isOpenPosition;
            private Object lastModifyTime;
            private Object lastOperator;
            /**
             * namespace, pageSize and pageStart are ints, so they read 0 when unset, the same as a
             * stored 0.
             */
            private int namespace;
            private int pageSize;
            private int pageStart;
            private Object parentName;
            private String parentPhone;
            private Object personSign;
            private Object regPassword;
            private Object regUsername;
            private Object sex;
            private String studentName;
            private int userId;

            public Object getAddress() {
                return address;
            }

            public void setAddress(Object address) {
                this.address = address;
            }

            public Object getBirthday() {
                return birthday;
            }

            public void setBirthday(Object birthday) {
                this.birthday = birthday;
            }

            /**
             * Returns the Object-typed student classId, unlike the group's getClassId, which
             * returns an int.
             */
            public Object getClassId() {
                return classId;
            }

            public void setClassId(Object classId) {
                this.classId = classId;
            }

            public Object getClassIds() {
                return classIds;
            }

            public void setClassIds(Object classIds) {
                this.classIds = classIds;
            }

            public String getClassName() {
                return className;
            }

            public void setClassName(String className) {
                this.className = className;
            }

            public Object getCreateOperator() {
                return createOperator;
            }

            public void setCreateOperator(Object createOperator) {
                this.createOperator = createOperator;
            }

            public Object getCreateTime() {
                return createTime;
            }

            public void setCreateTime(Object createTime) {
                this.createTime = createTime;
            }

            public Object getCreateTimeString() {
                return createTimeString;
            }

            public void setCreateTimeString(Object createTimeString) {
                this.createTimeString = createTimeString;
            }

            public Object getEmail() {
                return email;
            }

            public void setEmail(Object email) {
                this.email = email;
            }

            public Object getGrade() {
                return grade;
            }

            public void setGrade(Object grade) {
                this.grade = grade;
            }

            public int getId() {
                return id;
            }

            public void setId(int id) {
                this.id = id;
            }

            public String getImgMinPath() {
                return imgMinPath;
            }

            public void setImgMinPath(String imgMinPath) {
                this.imgMinPath = imgMinPath;
            }

            public Object getIsDeleted() {
                return isDeleted;
            }

            public void setIsDeleted(Object isDeleted) {
                this.isDeleted = isDeleted;
            }

            public Object getIsOpenPosition() {
                return isOpenPosition;
            }

            public void setIsOpenPosition(Object isOpenPosition) {
                this.isOpenPosition = isOpenPosition;
            }

            public Object getLastModifyTime() {
                return lastModifyTime;
            }

            public void setLastModifyTime(Object lastModifyTime) {
                this.lastModifyTime = lastModifyTime;
            }

            public Object getLastOperator() {
                return lastOperator;
            }

            public void setLastOperator(Object lastOperator) {
                this.lastOperator = lastOperator;
            }

            public int getNamespace() {
                return namespace;
            }

            public void setNamespace(int namespace) {
                this.namespace = namespace;
            }

            public int getPageSize() {
                return pageSize;
            }

            public void setPageSize(int pageSize) {
                this.pageSize = pageSize;
            }

            public int getPageStart() {
                return pageStart;
            }

            public void setPageStart(int pageStart) {
                this.pageStart = pageStart;
            }

            /**
             * Returns an Object. Turning it into text with String.valueOf gives the four-character
             * string "null" when the field is unset, not a null reference.
             */
            public Object getParentName() {
                return parentName;
            }

            public void setParentName(Object parentName) {
                this.parentName = parentName;
            }

            public String getParentPhone() {
                return parentPhone;
            }

            public void setParentPhone(String parentPhone) {
                this.parentPhone = parentPhone;
            }

            public Object getPersonSign() {
                return personSign;
            }

            public void setPersonSign(Object personSign) {
                this.personSign = personSign;
            }

            public Object getRegPassword() {
                return regPassword;
            }

            public void setRegPassword(Object regPassword) {
                this.regPassword = regPassword;
            }

            public Object getRegUsername() {
                return regUsername;
            }

            public void setRegUsername(Object regUsername) {
                this.regUsername = regUsername;
            }

            public Object getSex() {
                return sex;
            }

            public void setSex(Object sex) {
                this.sex = sex;
            }

            public String getStudentName() {
                return studentName;
            }

            public void setStudentName(String studentName) {
                this.studentName = studentName;
            }

            /**
             * userId and id are independent; setting one leaves the other unchanged.
             */
            public int getUserId() {
                return userId;
            }

            public void setUserId(int userId) {
                this.userId = userId;
            }
        }
    }
}
