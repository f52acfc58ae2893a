/*
 * Stores a flat record of values that outside code fills through setters and reads back through
 * getters. No method computes, converts or validates anything, so each getter returns exactly what
 * its setter last received. Fields mix String, int and Object types, plus one List of nested
 * PermissionModelList_Object entries that follow the same private-field and accessor pattern. No
 * call order is needed: setters may run in any order or not at all, and an unset field reads as
 * null, or 0 for the int fields.
 */
package cn.com.obretec.xiaobilin.models;

import java.util.List;

/**
 * The class has only the implicit no-argument constructor, so a new instance has every String,
 * Object and List field at null and every int field at 0. For example, new
 * Object_Login().getUserId() returns 0 and getName() returns null. Equality is Object's identity
 * comparison, so two instances holding identical values are not equal under equals.
 */
public class Object_Login {
    private String address;
    /**
     * Typed Object, so the setter accepts a value of any class and the getter hands it back
     * uncast. A reader must test its type before casting, and the same applies to classGrade,
     * headteacherId, headteacherName and noCalssAdviserSubjects.
     */
    private Object birthday;
    private String calssAdviserHaveClass;
    /**
     * An int that reads 0 when never set, so 0 cannot be told apart from an absent value. Nothing
     * keeps it in step with calssAdviserHaveClass, which is stored separately as a String.
     */
    private int classAdviserHaveClassId;
    private Object classGrade;
    /**
     * Kept as a String, while ReportList_Object stores its classId as an int, so matching the two
     * needs a conversion. String.valueOf(7).equals(getClassId()) is true when classId holds "7",
     * whereas Integer.parseInt(getClassId()) throws NumberFormatException if classId is null or
     * not numeric.
     */
    private String classId;
    private String className;
    /**
     * isFree, like isAct and telVisible, is a flag kept as text rather than a boolean: any string
     * or null is stored unchanged, so a test must compare strings.
     */
    private String isFree;
    /**
     * The accessors for this field are getEduCloud and setEduCloud. Code that maps by accessor
     * name therefore sees a property called eduCloud, while code that reads fields directly sees
     * educloud.
     */
    private String educloud;
    /**
     * No range check: setDoudou(-5) followed by getDoudou() returns -5, and an unset value reads
     * 0.
     */
    private int doudou;
    private String email;
    private Object headteacherId;
    private Object headteacherName;
    private String name;
    private int namespace;
    private Object noCalssAdviserSubjects;
    private String organizationName;
    private String organizationSimpleName;
    private String organizationType;
    private String organizationTypeSub;
    private String personSign;
    private String personalPhotoMax;
    private String personalPhotoMin;
    private String phone;
    private String position;//职称
    private String regType;
    private String regUsername;
    private String role;
    private String sex;
    private String state;
    private String studentName;
    private String teachName;
    private String telVisible;
    private String thirdRole;
    /**
     * Reads 0 until setUserId runs, so a caller cannot distinguish an unset identifier from an
     * actual 0.
     */
    private int userId;
    /**
     * Both VIP dates are plain Strings stored as given. No method here parses them or checks that
     * vipStartDate comes before vipEndDate, so any date comparison must parse them first.
     */
    private String vipEndDate;
    private String vipStartDate;
    /**
     * The setter keeps the very list reference it is given, and the getter returns that same
     * reference. Adding to or removing from the list through either side therefore changes what
     * the other sees.
     */
    private List<PermissionModelList_Object> permissionModelList;
    private String isAct;
    private String parentName;
    /**
     * A String here, whereas ReportList_Object keeps its grade as Object.
     */
    private String grade;


    public String getParentName() {
        return parentName;
    }

    public void setParentName(String parentName) {
        this.parentName = parentName;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getGrade() {
        return grade;
    }

    public void setGrade(String grade) {
        this.grade = grade;
    }

    public Object getBirthday() {
        return birthday;
    }

    public void setBirthday(Object birthday) {
        this.birthday = birthday;
    }

    public String getCalssAdviserHaveClass() {
        return calssAdviserHaveClass;
    }

    public void setCalssAdviserHaveClass(String calssAdviserHaveClass) {
        this.calssAdviserHaveClass = calssAdviserHaveClass;
    }

    public int getClassAdviserHaveClassId() {
        return classAdviserHaveClassId;
    }

    public void setClassAdviserHaveClassId(int classAdviserHaveClassId) {
        this.classAdviserHaveClassId = classAdviserHaveClassId;
    }

    public Object getClassGrade() {
        return classGrade;
    }

    public void setClassGrade(Object classGrade) {
        this.classGrade = classGrade;
    }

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

    public String getIsFree() {
        return isFree;
    }

    public void setIsFree(String isFree) {
        this.isFree = isFree;
    }

    public String getEduCloud() {
        return educloud;
    }

    public void setEduCloud(String eduCloud) {
        this.educloud = eduCloud;
    }

    public int getDoudou() {
        return doudou;
    }

    public void setDoudou(int doudou) {
        this.doudou = doudou;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public Object getHeadteacherId() {
        return headteacherId;
    }

    public void setHeadteacherId(Object headteacherId) {
        this.headteacherId = headteacherId;
    }

    public Object getHeadteacherName() {
        return headteacherName;
    }

    public void setHeadteacherName(Object headteacherName) {
        this.headteacherName = headteacherName;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getNamespace() {
        return namespace;
    }

    public void setNamespace(int namespace) {
        this.namespace = namespace;
    }

    public Object getNoCalssAdviserSubjects() {
        return noCalssAdviserSubjects;
    }

    public void setNoCalssAdviserSubjects(Object noCalssAdviserSubjects) {
        this.noCalssAdviserSubjects = noCalssAdviserSubjects;
    }

    public String getOrganizationName() {
        return organizationName;
    }

    public void setOrganizationName(String organizationName) {
        this.organizationName = organizationName;
    }

    public String getOrganizationSimpleName() {
        return organizationSimpleName;
    }

    public void setOrganizationSimpleName(String organizationSimpleName) {
        this.organizationSimpleName = organizationSimpleName;
    }

    public String getOrganizationType() {
        return organizationType;
    }

    public void setOrganizationType(String organizationType) {
        this.organizationType = organizationType;
    }

    public String getOrganizationTypeSub() {
        return organizationTypeSub;
    }

    public void setOrganizationTypeSub(String organizationTypeSub) {
        this.organizationTypeSub = organizationTypeSub;
    }

    public String getPersonSign() {
        return personSign;
    }

    public void setPersonSign(String personSign) {
        this.personSign = personSign;
    }

    public String getPersonalPhotoMax() {
        return personalPhotoMax;
    }

    public void setPersonalPhotoMax(String personalPhotoMax) {
        this.personalPhotoMax = personalPhotoMax;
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

    public String getRegType() {
        return regType;
    }

    public void setRegType(String regType) {
        this.regType = regType;
    }

    public String getRegUsername() {
        return regUsername;
    }

    public void setRegUsername(String regUsername) {
        this.regUsername = regUsername;
    }

    public String getRole() {
        return role;
    }

    public void setRole(String role) {
        this.role = role;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getStudentName() {
        return studentName;
    }

    public void setStudentName(String studentName) {
        this.studentName = studentName;
    }

    public String getTeachName() {
        return teachName;
    }

    public void setTeachName(String teachName) {
        this.teachName = teachName;
    }

    public String getTelVisible() {
        return telVisible;
    }

    public void setTelVisible(String telVisible) {
        this.telVisible = telVisible;
    }

    public String getThirdRole() {
        return thirdRole;
    }

    public void setThirdRole(String thirdRole) {
        this.thirdRole = thirdRole;
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public String getVipEndDate() {
        return vipEndDate;
    }

    public void setVipEndDate(String vipEndDate) {
        this.vipEndDate = vipEndDate;
    }

    public String getVipStartDate() {
        return vipStartDate;
    }

    public void setVipStartDate(String vipStartDate) {
        this.vipStartDate = vipStartDate;
    }

    /**
     * Returns null when setPermissionModelList was never called, so callers iterating the result
     * should check for null first.
     */
    public List<PermissionModelList_Object> getPermissionModelList() {
        return permissionModelList;
    }

    public void setPermissionModelList(List<PermissionModelList_Object> permissionModelList) {
        this.permissionModelList = permissionModelList;
    }

    public String getIsAct() {
        return isAct;
    }

    public void setIsAct(String isAct) {
        this.isAct = isAct;
    }


    /**
     * Declared static, so entries can be created with new
     * Object_Login.PermissionModelList_Object() without any outer Object_Login instance. Like the
     * outer class it only stores and returns values, with int fields starting at 0 and the rest at
     * null.
     */
    public static class PermissionModelList_Object {
        /**
         * createOperator, createTime, createTimeString, lastModifyTime and lastOperator are typed
         * Object, so readers must check the runtime type before casting. Nothing derives
         * createTimeString from createTime.
         */
        private Object createOperator;
        private Object createTime;
        private Object createTimeString;
        private int id;
        /**
         * Kept as a String here, while ReportList_Object types its isDeleted field as Object.
         */
        private String isDeleted;
        private Object lastModifyTime;
        private Object lastOperator;
        private String modelKey;
        private String modelName;
        /**
         * An int in both this entry and the outer class, but nothing links the two; setting one
         * leaves the other unchanged.
         */
        private int namespace;
        /**
         * Nothing in this class sorts by orderNum, so the permission list stays in whatever order
         * it was set with unless a caller sorts it.
         */
        private int orderNum;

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

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getIsDeleted() {
            return isDeleted;
        }

        public void setIsDeleted(String isDeleted) {
            this.isDeleted = isDeleted;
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

        public String getModelKey() {
            return modelKey;
        }

        public void setModelKey(String modelKey) {
            this.modelKey = modelKey;
        }

        public String getModelName() {
            return modelName;
        }

        public void setModelName(String modelName) {
            this.modelName = modelName;
        }

        public int getNamespace() {
            return namespace;
        }

        public void setNamespace(int namespace) {
            this.namespace = namespace;
        }

        public int getOrderNum() {
            return orderNum;
        }

        public void setOrderNum(int orderNum) {
            this.orderNum = orderNum;
        }
    }
}
