package cn.com.obretec.xiaobilin.models;

import java.util.List;

/**
 * 通讯录 领域模型对象
 */

public class Object_ContectInfo {

    /**
     * Typed as Object, so any value can be stored here and callers must check its runtime type
     * before they cast it.
     */
    private Object listClass;
    private Object myClassmate;
    private Object myTeacher;
    /**
     * Stored as given; nothing in this class restricts which strings are allowed.
     */
    private String role;
    /**
     * Null until set; callers should check for null before they iterate.
     */
    private List<SchoolStudentInfosBean> schoolStudentInfos;
    /**
     * Null until set, like the student list. The two lists are independent, so setting one never
     * touches the other.
     */
    private List<SchoolTeacherInfosBean> schoolTeacherInfos;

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

    public String getRole() {
        return role;
    }

    public void setRole(String role) {
        this.role = role;
    }

    /**
     * Returns the same list reference that is stored, so changes made through it change this
     * object.
     */
    public List<SchoolStudentInfosBean> getSchoolStudentInfos() {
        return schoolStudentInfos;
    }

    /**
     * Stores the list reference as given, without copying it; null is accepted.
     */
    public void setSchoolStudentInfos(List<SchoolStudentInfosBean> schoolStudentInfos) {
        this.schoolStudentInfos = schoolStudentInfos;
    }

    public List<SchoolTeacherInfosBean> getSchoolTeacherInfos() {
        return schoolTeacherInfos;
    }

    public void setSchoolTeacherInfos(List<SchoolTeacherInfosBean> schoolTeacherInfos) {
        this.schoolTeacherInfos = schoolTeacherInfos;
    }

    /**
     * One class group in the contact list, holding its students and a selection flag of its own.
     */
    public static class SchoolStudentInfosBean {

        private String classId;
        private String className;
        /**
         * An int, so it reads 0 when no value was set. A grade of 0 cannot be told apart from a
         * grade that was never set.
         */
        private int grade;
        /**
         * Null until set. The group's checked flag and the students' checked flags are stored
         * separately; none of them updates the others.
         */
        private List<SchoolStudentInfoBean> schoolStudentInfo;
        /**
         * Starts false. Only setChecked and toggle change it.
         */
        private boolean checked;

        public String getClassId() {
            return classId;
        }

        public void setClassId(String classId) {
            this.classId = classId;
        }

        public String getClassName() {
            return className;
        }

        public void setClassName(String className) {
            this.className = className;
        }

        public int getGrade() {
            return grade;
        }

        public void setGrade(int grade) {
            this.grade = grade;
        }

        /**
         * Returns the stored reference, not a copy.
         */
        public List<SchoolStudentInfoBean> getSchoolStudentInfo() {
            return schoolStudentInfo;
        }

        public void setSchoolStudentInfo(List<SchoolStudentInfoBean> schoolStudentInfo) {
            this.schoolStudentInfo = schoolStudentInfo;
        }


        /**
         * Reports this group's own flag only. It does not look at whether the students in the
         * group are checked.
         */
        public boolean isChecked() {
            return checked;
        }

        /**
         * Changes only this group's flag; the students' flags stay as they were.
         */
        public void setChecked(boolean checked) {
            this.checked = checked;
        }

        /**
         * Flips the flag from false to true or from true to false, so two calls in a row restore
         * the first state. Calling it once per tap keeps the flag in step with an on/off
         * selection.
         */
        public void toggle(){
            this.checked = !this.isChecked();
        }
        /**
         * One student entry inside a class group, with its own selection flag.
         */
        public static class SchoolStudentInfoBean {

            /**
             * Many fields here are typed as Object, so any value type can be stored and callers
             * must cast carefully.
             */
            private Object address;
            private Object birthday;
            /**
             * A String here, while classIds is typed as Object. The two fields are kept apart, and
             * setting one never changes the other.
             */
            private String classId;
            private Object classIds;
            private String className;
            private Object createOperator;
            private Object createTime;
            private Object createTimeString;
            private Object email;
            private Object familyRelation;
            /**
             * Typed as Object here, while the enclosing group keeps grade as an int. A value
             * copied between them needs a conversion.
             */
            private Object grade;
            private Object gradeList;
            private Object id;
            private String imgMinPath;
            private Object isDeleted;
            private Object isOpenPosition;
            private String isVip;
            private Object lastModifyTime;
            private Object lastOperator;
            private String namespace;
            /**
             * The int paging fields read 0 when no value was set.
             */
            private int pageSize;
            private int pageStart;
            private String parentName;
            private String parentPhone;
            private Object personSign;
            private Object personalPhotoMax;
            private Object personalPhotoMin;
            private Object regPassword;
            private Object regUsername;
            private Object sex;
            private Object status;
            private String studentName;
            private Object taskId;
            private String userId;
            private Object years;
            /**
             * Starts false. It is kept apart from the enclosing group's flag.
             */
            private boolean checked;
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

            public String getClassId() {
                return classId;
            }

            public void setClassId(String classId) {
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

            public Object getFamilyRelation() {
                return familyRelation;
            }

            public void setFamilyRelation(Object familyRelation) {
                this.familyRelation = familyRelation;
            }

            /**
             * Returns whatever object was stored, possibly null.
             */
            public Object getGrade() {
                return grade;
            }

            public void setGrade(Object grade) {
                this.grade = grade;
            }

            public Object getGradeList() {
                return gradeList;
            }

            public void setGradeList(Object gradeList) {
                this.gradeList = gradeList;
            }

            public Object getId() {
                return id;
            }

            public void setId(Object id) {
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

            /**
             * Kept as a String rather than a boolean; callers compare its text themselves.
             */
            public String getIsVip() {
                return isVip;
            }

            public void setIsVip(String isVip) {
                this.isVip = isVip;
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

            public String getNamespace() {
                return namespace;
            }

            public void setNamespace(String namespace) {
                this.namespace = namespace;
            }

            /**
             * Returns 0 if no value was set.
             */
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

            public String getParentName() {
                return parentName;
            }

            public void setParentName(String parentName) {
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

            public Object getPersonalPhotoMax() {
                return personalPhotoMax;
            }

            public void setPersonalPhotoMax(Object personalPhotoMax) {
                this.personalPhotoMax = personalPhotoMax;
            }

            public Object getPersonalPhotoMin() {
                return personalPhotoMin;
            }

            public void setPersonalPhotoMin(Object personalPhotoMin) {
                this.personalPhotoMin = personalPhotoMin;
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

            public Object getStatus() {
                return status;
            }

            public void setStatus(Object status) {
                this.status = status;
            }

            public String getStudentName() {
                return studentName;
            }

            public void setStudentName(String studentName) {
                this.studentName = studentName;
            }

            public Object getTaskId() {
                return taskId;
            }

            public void setTaskId(Object taskId) {
                this.taskId = taskId;
            }

            /**
             * Returns null if no value was set.
             */
            public String getUserId() {
                return userId;
            }

            public void setUserId(String userId) {
                this.userId = userId;
            }

            public Object getYears() {
                return years;
            }

            public void setYears(Object years) {
                this.years = years;
            }
            /**
             * Reports this student's own flag only.
             */
            public boolean isChecked() {
                return checked;
            }

            /**
             * Changes only this student; the enclosing group's flag is left alone.
             */
            public void setChecked(boolean checked) {
                this.checked = checked;
            }

            /**
             * Flips the flag, so two calls in a row restore the first state.
             */
            public void toggle(){
                this.checked = !this.isChecked();
            }
        }
    }

    /**
     * One teacher entry in the contact list, with its own selection flag.
     */
    public static class SchoolTeacherInfosBean {

        /**
         * The int fields here read 0 when no value was set.
         */
        private int activeCount;
        private Object address;
        private Object birthday;
        private Object classId;
        /**
         * A list with an unknown element type; callers must check what each element is before they
         * use it.
         */
        private List<?> classTeacherList;
        private Object createOperator;
        private Object createTime;
        private Object createTimeString;
        /**
         * An int that reads 0 when no value was set.
         */
        private int doudou;
        private Object email;
        private Object headteacher;
        private Object id;
        private Object isAdviser;
        private Object isDeleted;
        private Object isHeadMaster;
        private Object isLogin;
        private Object lastModifyTime;
        private Object lastOperator;
        private String name;
        private String namespace;
        private int pageSize;
        private int pageStart;
        private Object personSign;
        private String personalPhotoMin;
        private String phone;
        private String position;
        private Object regPassword;
        private Object regState;
        private Object regUsername;
        /**
         * A teacher-level role, stored apart from the role field on the outer contact object.
         */
        private String role;
        private Object sex;
        private Object status;
        private String subject;
        private String userId;
        /**
         * Starts false. Only setChecked and toggle change it.
         */
        private boolean checked;

        public int getActiveCount() {
            return activeCount;
        }

        public void setActiveCount(int activeCount) {
            this.activeCount = activeCount;
        }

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

        public Object getClassId() {
            return classId;
        }

        public void setClassId(Object classId) {
            this.classId = classId;
        }

        /**
         * Returns the stored reference, possibly null.
         */
        public List<?> getClassTeacherList() {
            return classTeacherList;
        }

        /**
         * Stores the list reference as given, without copying it.
         */
        public void setClassTeacherList(List<?> classTeacherList) {
            this.classTeacherList = classTeacherList;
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

        public int getDoudou() {
            return doudou;
        }

        public void setDoudou(int doudou) {
            this.doudou = doudou;
        }

        public Object getEmail() {
            return email;
        }

        public void setEmail(Object email) {
            this.email = email;
        }

        public Object getHeadteacher() {
            return headteacher;
        }

        public void setHeadteacher(Object headteacher) {
            this.headteacher = headteacher;
        }

        public Object getId() {
            return id;
        }

        public void setId(Object id) {
            this.id = id;
        }

        public Object getIsAdviser() {
            return isAdviser;
        }

        public void setIsAdviser(Object isAdviser) {
            this.isAdviser = isAdviser;
        }

        public Object getIsDeleted() {
            return isDeleted;
        }

        public void setIsDeleted(Object isDeleted) {
            this.isDeleted = isDeleted;
        }

        public Object getIsHeadMaster() {
            return isHeadMaster;
        }

        public void setIsHeadMaster(Object isHeadMaster) {
            this.isHeadMaster = isHeadMaster;
        }

        public Object getIsLogin() {
            return isLogin;
        }

        public void setIsLogin(Object isLogin) {
            this.isLogin = isLogin;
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

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getNamespace() {
            return namespace;
        }

        public void setNamespace(String namespace) {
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

        public Object getPersonSign() {
            return personSign;
        }

        public void setPersonSign(Object personSign) {
            this.personSign = personSign;
        }

        public String getPersonalPhotoMin() {
            return personalPhotoMin;
        }

        public void setPersonalPhotoMin(String personalPhotoMin) {
            this.personalPhotoMin = personalPhotoMin;
        }

        public String getPhone() {
            return phone;
        }

        public void setPhone(String phone) {
            this.phone = phone;
        }

        public String getPosition() {
            return position;
        }

        public void setPosition(String position) {
            this.position = position;
        }

        public Object getRegPassword() {
            return regPassword;
        }

        public void setRegPassword(Object regPassword) {
            this.regPassword = regPassword;
        }

        public Object getRegState() {
            return regState;
        }

        public void setRegState(Object regState) {
            this.regState = regState;
        }

        public Object getRegUsername() {
            return regUsername;
        }

        public void setRegUsername(Object regUsername) {
            this.regUsername = regUsername;
        }

        public String getRole() {
            return role;
        }

        public void setRole(String role) {
            this.role = role;
        }

        public Object getSex() {
            return sex;
        }

        public void setSex(Object sex) {
            this.sex = sex;
        }

        public Object getStatus() {
            return status;
        }

        public void setStatus(Object status) {
            this.status = status;
        }

        public String getSubject() {
            return subject;
        }

        public void setSubject(String subject) {
            this.subject = subject;
        }

        public String getUserId() {
            return userId;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }

        /**
         * Reports this teacher's selection flag.
         */
        public boolean isChecked() {
            return checked;
        }

        public void setChecked(boolean checked) {
            this.checked = checked;
        }

        /**
         * Flips the flag, so two calls in a row restore the first state.
         */
        public void toggle(){
            this.checked = !this.isChecked();
        }
    }
}
