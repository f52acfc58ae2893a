/*
 * Holds one record as a flat set of values. There are eight String fields, one int field and many
 * fields declared as Object, and each is reached only through its own public getter and setter
 * pair. No accessor validates its value, derives anything from it or touches another field. No
 * constructor is declared, so Java supplies the public no-argument one: every reference field
 * starts as null and doudou starts at 0. Callers may fill and read the fields in any order, and
 * nothing here synchronizes access across threads.
 */
package cn.com.obretec.xiaobilin.modules.wode.model;

public class Model_QinZiAccoutList {

    /**
     * Until its setter runs, each String field reads back as null. A caller must null-check the
     * result before calling String methods on it.
     */
    private String userId;
    private String name;
    private String regUserName;
    private String personalPhotoMax;
    private String personalPhotoMin;
    private String studentName;
    private String phone;
    private String namespace;

    /**
     * Apart from doudou, every field from here on is declared as Object, so a setter accepts a
     * value of any type and the getter returns exactly that instance. Callers that expect a
     * String, number, boolean or collection must test with instanceof before casting, or a
     * ClassCastException can follow.
     */
    private Object educloud;
    private Object organizationName;
    private Object organizationType;
    /**
     * A primitive int can never be null, so a value that was never set and an explicit zero both
     * read back as 0 through getDoudou.
     */
    private int doudou;
    private Object address;
    private Object sex;
    private Object email;
    private Object birthday;
    private Object teachName;
    private Object parentId;
    private Object parentName;
    private Object personSign;
    /**
     * status and state are independent fields, and setting one never changes the other.
     */
    private Object status;
    private Object state;
    private Object subject;
    private Object grade;
    private Object className;
    private Object classGrade;
    private Object organizationTypeSub;
    private Object organizationSimpleName;
    private Object isHeadMaster;
    private Object sid;
    private Object position;
    private Object password;
    private Object vipStartDate;
    private Object vipEndDate;
    private Object regType;
    private Object role;
    private Object thirdRole;
    private Object isParent;
    private Object classId;
    private Object noCalssAdviserSubjects;
    private Object headteacherId;
    private Object headteacherName;
    private Object isFree;
    private Object calssAdviserHaveClass;
    private Object classAdviserHaveClassId;
    /**
     * Its declared type is Object, so setPermissionModelList accepts any value. Code that iterates
     * the result must cast it first.
     */
    private Object permissionModelList;
    private Object telVisible;

    /**
     * The accessor pairs below run in alphabetical order of property name rather than in field
     * declaration order. Each getter returns the field as stored, and each setter overwrites it
     * unconditionally, including with null.
     */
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

    public Object getCalssAdviserHaveClass() {
        return calssAdviserHaveClass;
    }

    public void setCalssAdviserHaveClass(Object calssAdviserHaveClass) {
        this.calssAdviserHaveClass = calssAdviserHaveClass;
    }

    public Object getClassAdviserHaveClassId() {
        return classAdviserHaveClassId;
    }

    public void setClassAdviserHaveClassId(Object classAdviserHaveClassId) {
        this.classAdviserHaveClassId = classAdviserHaveClassId;
    }

    public Object getClassGrade() {
        return classGrade;
    }

    public void setClassGrade(Object classGrade) {
        this.classGrade = classGrade;
    }

    public Object getClassId() {
        return classId;
    }

    public void setClassId(Object classId) {
        this.classId = classId;
    }

    public Object getClassName() {
        return className;
    }

    public void setClassName(Object className) {
        this.className = className;
    }

    /**
     * This is the only primitive accessor pair in the class. setDoudou stores any int as given,
     * including negative values, because no range check is made.
     */
    public int getDoudou() {
        return doudou;
    }

    public void setDoudou(int doudou) {
        this.doudou = doudou;
    }

    public Object getEducloud() {
        return educloud;
    }

    public void setEducloud(Object educloud) {
        this.educloud = educloud;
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

    public Object getIsFree() {
        return isFree;
    }

    public void setIsFree(Object isFree) {
        this.isFree = isFree;
    }

    public Object getIsHeadMaster() {
        return isHeadMaster;
    }

    public void setIsHeadMaster(Object isHeadMaster) {
        this.isHeadMaster = isHeadMaster;
    }

    public Object getIsParent() {
        return isParent;
    }

    public void setIsParent(Object isParent) {
        this.isParent = isParent;
    }

    /**
     * Here the getter and setter types match the String field, so callers need no cast, unlike
     * with the Object-typed properties around it.
     */
    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * namespace is a String in this class, while Model_SchoolClassList declares its namespace as
     * Object. Copying a value from that class into this one therefore needs a type check or a
     * conversion.
     */
    public String getNamespace() {
        return namespace;
    }

    public void setNamespace(String namespace) {
        this.namespace = namespace;
    }

    public Object getNoCalssAdviserSubjects() {
        return noCalssAdviserSubjects;
    }

    public void setNoCalssAdviserSubjects(Object noCalssAdviserSubjects) {
        this.noCalssAdviserSubjects = noCalssAdviserSubjects;
    }

    public Object getOrganizationName() {
        return organizationName;
    }

    public void setOrganizationName(Object organizationName) {
        this.organizationName = organizationName;
    }

    public Object getOrganizationSimpleName() {
        return organizationSimpleName;
    }

    public void setOrganizationSimpleName(Object organizationSimpleName) {
        this.organizationSimpleName = organizationSimpleName;
    }

    public Object getOrganizationType() {
        return organizationType;
    }

    public void setOrganizationType(Object organizationType) {
        this.organizationType = organizationType;
    }

    public Object getOrganizationTypeSub() {
        return organizationTypeSub;
    }

    public void setOrganizationTypeSub(Object organizationTypeSub) {
        this.organizationTypeSub = organizationTypeSub;
    }

    /**
     * parentId and parentName are set separately, and nothing keeps the two in agreement.
     */
    public Object getParentId() {
        return parentId;
    }

    public void setParentId(Object parentId) {
        this.parentId = parentId;
    }

    public Object getParentName() {
        return parentName;
    }

    public void setParentName(Object parentName) {
        this.parentName = parentName;
    }

    public Object getPassword() {
        return password;
    }

    public void setPassword(Object password) {
        this.password = password;
    }

    public Object getPermissionModelList() {
        return permissionModelList;
    }

    public void setPermissionModelList(Object permissionModelList) {
        this.permissionModelList = permissionModelList;
    }

    public Object getPersonSign() {
        return personSign;
    }

    public void setPersonSign(Object personSign) {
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

    public Object getPosition() {
        return position;
    }

    public void setPosition(Object position) {
        this.position = position;
    }

    public Object getRegType() {
        return regType;
    }

    public void setRegType(Object regType) {
        this.regType = regType;
    }

    public String getRegUserName() {
        return regUserName;
    }

    public void setRegUserName(String regUserName) {
        this.regUserName = regUserName;
    }

    public Object getRole() {
        return role;
    }

    public void setRole(Object role) {
        this.role = role;
    }

    public Object getSex() {
        return sex;
    }

    public void setSex(Object sex) {
        this.sex = sex;
    }

    /**
     * sid is stored apart from userId, and no accessor relates the two.
     */
    public Object getSid() {
        return sid;
    }

    public void setSid(Object sid) {
        this.sid = sid;
    }

    public Object getState() {
        return state;
    }

    public void setState(Object state) {
        this.state = state;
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

    public Object getSubject() {
        return subject;
    }

    public void setSubject(Object subject) {
        this.subject = subject;
    }

    public Object getTeachName() {
        return teachName;
    }

    public void setTeachName(Object teachName) {
        this.teachName = teachName;
    }

    public Object getTelVisible() {
        return telVisible;
    }

    public void setTelVisible(Object telVisible) {
        this.telVisible = telVisible;
    }

    public Object getThirdRole() {
        return thirdRole;
    }

    public void setThirdRole(Object thirdRole) {
        this.thirdRole = thirdRole;
    }

    /**
     * userId is a String, while ids such as parentId, classId and headteacherId are Object.
     * String.equals returns false for any non-String argument, so comparing across them needs a
     * conversion first.
     */
    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public Object getVipEndDate() {
        return vipEndDate;
    }

    public void setVipEndDate(Object vipEndDate) {
        this.vipEndDate = vipEndDate;
    }

    /**
     * vipStartDate and vipEndDate are independent Object values. Nothing here checks that either
     * holds a date type or that the start comes before the end.
     */
    public Object getVipStartDate() {
        return vipStartDate;
    }

    public void setVipStartDate(Object vipStartDate) {
        this.vipStartDate = vipStartDate;
    }
}
