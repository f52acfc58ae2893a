/*
 * Holds one row of a class-list result for a user, with class, organization, role and profile
 * details, as a mutable bean with a getter and setter per field. Nothing here computes or checks
 * anything: each setter stores its argument and the matching getter returns that same value. Many
 * fields are typed Object, so the compiler enforces no type, and a caller must check the runtime
 * type before casting. The remaining fields are String except one int. A field never set reads
 * back as null, or 0 for the int.
 */
package cn.com.obretec.xiaobilin.modules.wode.model;

/**
 * Unlike the other model classes here, this one extends nothing and overrides neither toString nor
 * equals. Two instances holding identical values are therefore unequal under equals, and printing
 * one shows only the class name and identity hash.
 */
public class Model_SelectClassList
{

    /**
     * Each Object-typed field accepts any value, including null, and keeps it exactly as assigned.
     */
    private Object address;
    private Object area;
    private Object birthday;
    /**
     * This field and classAdviserHaveClassId are stored independently, so setting one leaves the
     * other as it was.
     */
    private Object calssAdviserHaveClass;
    private Object city;
    private Object classAdviserHaveClassId;
    /**
     * classGrade and grade are two separate Strings; neither is derived from the other, so each
     * must be set on its own.
     */
    private String classGrade;
    private String classId;
    private String className;
    /**
     * The only primitive field, so it reads 0 before any set, and a stored zero cannot be told
     * apart from no value.
     */
    private int doudou;
    private Object educloud;
    private Object email;
    private String grade;
    private Object headteacherId;
    private Object headteacherName;
    private Object isAct;
    /**
     * Held as a String rather than a boolean, so a test of it must compare text, and it may be
     * null.
     */
    private String isFree;
    private Object isHeadMaster;
    private Object isParent;
    /**
     * Distinct from className: setting one does not fill in the other, and this one is typed
     * Object.
     */
    private Object name;
    private String namespace;
    private Object noCalssAdviserSubjects;
    private String organizationName;
    private String organizationSimpleName;
    private String organizationType;
    private String organizationTypeSub;
    private Object parentId;
    private Object parentName;
    private Object password;
    /**
     * Typed Object rather than List, so a caller must check what it actually holds before
     * iterating.
     */
    private Object permissionModelList;
    private Object personSign;
    private Object personalPhotoMax;
    private Object personalPhotoMin;
    private Object phone;
    private Object position;
    private Object province;
    private Object regType;
    private Object regUsername;
    /**
     * One of the few String-typed fields besides the ids and the organization fields, so no cast
     * is needed to read it.
     */
    private String role;
    private Object sex;
    private Object sid;
    private Object state;
    private Object status;
    private Object studentName;
    private String subject;
    private Object teachName;
    private Object telVisible;
    private Object thirdRole;
    private String userId;
    /**
     * The VIP start and end values are stored independently, and nothing in this class compares
     * them.
     */
    private Object vipEndDate;
    private Object vipStartDate;

    /**
     * Each getter returns the stored reference itself, or null if its setter was never called.
     */
    public Object getAddress()
    {
        return address;
    }

    public Object getArea()
    {
        return area;
    }

    public Object getBirthday()
    {
        return birthday;
    }

    public Object getCalssAdviserHaveClass()
    {
        return calssAdviserHaveClass;
    }

    public Object getCity()
    {
        return city;
    }

    public Object getClassAdviserHaveClassId()
    {
        return classAdviserHaveClassId;
    }

    public String getClassGrade()
    {
        return classGrade;
    }

    public String getClassId()
    {
        return classId;
    }

    public String getClassName()
    {
        return className;
    }

    /**
     * Returns 0 when setDoudou was never called.
     */
    public int getDoudou()
    {
        return doudou;
    }

    public Object getEducloud()
    {
        return educloud;
    }

    public Object getEmail()
    {
        return email;
    }

    public String getGrade()
    {
        return grade;
    }

    public Object getHeadteacherId()
    {
        return headteacherId;
    }

    public Object getHeadteacherName()
    {
        return headteacherName;
    }

    public Object getIsAct()
    {
        return isAct;
    }

    public String getIsFree()
    {
        return isFree;
    }

    public Object getIsHeadMaster()
    {
        return isHeadMaster;
    }

    public Object getIsParent()
    {
        return isParent;
    }

    public Object getName()
    {
        return name;
    }

    public String getNamespace()
    {
        return namespace;
    }

    public Object getNoCalssAdviserSubjects()
    {
        return noCalssAdviserSubjects;
    }

    public String getOrganizationName()
    {
        return organizationName;
    }

    public String getOrganizationSimpleName()
    {
        return organizationSimpleName;
    }

    public String getOrganizationType()
    {
        return organizationType;
    }

    public String getOrganizationTypeSub()
    {
        return organizationTypeSub;
    }

    public Object getParentId()
    {
        return parentId;
    }

    public Object getParentName()
    {
        return parentName;
    }

    public Object getPassword()
    {
        return password;
    }

    public Object getPermissionModelList()
    {
        return permissionModelList;
    }

    public Object getPersonSign()
    {
        return personSign;
    }

    public Object getPersonalPhotoMax()
    {
        return personalPhotoMax;
    }

    public Object getPersonalPhotoMin()
    {
        return personalPhotoMin;
    }

    public Object getPhone()
    {
        return phone;
    }

    public Object getPosition()
    {
        return position;
    }

    public Object getProvince()
    {
        return province;
    }

    public Object getRegType()
    {
        return regType;
    }

    public Object getRegUsername()
    {
        return regUsername;
    }

    public String getRole()
    {
        return role;
    }

    public Object getSex()
    {
        return sex;
    }

    public Object getSid()
    {
        return sid;
    }

    public Object getState()
    {
        return state;
    }

    public Object getStatus()
    {
        return status;
    }

    public Object getStudentName()
    {
        return studentName;
    }

    public String getSubject()
    {
        return subject;
    }

    public Object getTeachName()
    {
        return teachName;
    }

    public Object getTelVisible()
    {
        return telVisible;
    }

    public Object getThirdRole()
    {
        return thirdRole;
    }

    public String getUserId()
    {
        return userId;
    }

    public Object getVipEndDate()
    {
        return vipEndDate;
    }

    public Object getVipStartDate()
    {
        return vipStartDate;
    }

    /**
     * Each setter assigns its argument without validation or copying. If a mutable object is
     * passed in and later changed by the caller, the getter returns the changed object.
     */
    public void setAddress(Object address)
    {
        this.address = address;
    }

    public void setArea(Object area)
    {
        this.area = area;
    }

    public void setBirthday(Object birthday)
    {
        this.birthday = birthday;
    }

    public void setCalssAdviserHaveClass(Object calssAdviserHaveClass)
    {
        this.calssAdviserHaveClass = calssAdviserHaveClass;
    }

    public void setCity(Object city)
    {
        this.city = city;
    }

    public void setClassAdviserHaveClassId(Object classAdviserHaveClassId)
    {
        this.classAdviserHaveClassId = classAdviserHaveClassId;
    }

    public void setClassGrade(String classGrade)
    {
        this.classGrade = classGrade;
    }

    public void setClassId(String classId)
    {
        this.classId = classId;
    }

    public void setClassName(String className)
    {
        this.className = className;
    }

    /**
     * Any int is stored as given, including negative values.
     */
    public void setDoudou(int doudou)
    {
        this.doudou = doudou;
    }

    public void setEducloud(Object educloud)
    {
        this.educloud = educloud;
    }

    public void setEmail(Object email)
    {
        this.email = email;
    }

    public void setGrade(String grade)
    {
        this.grade = grade;
    }

    public void setHeadteacherId(Object headteacherId)
    {
        this.headteacherId = headteacherId;
    }

    public void setHeadteacherName(Object headteacherName)
    {
        this.headteacherName = headteacherName;
    }

    public void setIsAct(Object isAct)
    {
        this.isAct = isAct;
    }

    /**
     * The string is stored unchanged, with no trimming or case normalization, so "1", " 1" and
     * null all stay distinct.
     */
    public void setIsFree(String isFree)
    {
        this.isFree = isFree;
    }

    public void setIsHeadMaster(Object isHeadMaster)
    {
        this.isHeadMaster = isHeadMaster;
    }

    public void setIsParent(Object isParent)
    {
        this.isParent = isParent;
    }

    public void setName(Object name)
    {
        this.name = name;
    }

    public void setNamespace(String namespace)
    {
        this.namespace = namespace;
    }

    public void setNoCalssAdviserSubjects(Object noCalssAdviserSubjects)
    {
        this.noCalssAdviserSubjects = noCalssAdviserSubjects;
    }

    public void setOrganizationName(String organizationName)
    {
        this.organizationName = organizationName;
    }

    public void setOrganizationSimpleName(String organizationSimpleName)
    {
        this.organizationSimpleName = organizationSimpleName;
    }

    public void setOrganizationType(String organizationType)
    {
        this.organizationType = organizationType;
    }

    public void setOrganizationTypeSub(String organizationTypeSub)
    {
        this.organizationTypeSub = organizationTypeSub;
    }

    public void setParentId(Object parentId)
    {
        this.parentId = parentId;
    }

    public void setParentName(Object parentName)
    {
        this.parentName = parentName;
    }

    public void setPassword(Object password)
    {
        this.password = password;
    }

    /**
     * The same reference passed in is the one getPermissionModelList hands back.
     */
    public void setPermissionModelList(Object permissionModelList)
    {
        this.permissionModelList = permissionModelList;
    }

    public void setPersonSign(Object personSign)
    {
        this.personSign = personSign;
    }

    public void setPersonalPhotoMax(Object personalPhotoMax)
    {
        this.personalPhotoMax = personalPhotoMax;
    }

    public void setPersonalPhotoMin(Object personalPhotoMin)
    {
        this.personalPhotoMin = personalPhotoMin;
    }

    public void setPhone(Object phone)
    {
        this.phone = phone;
    }

    public void setPosition(Object position)
    {
        this.position = position;
    }

    public void setProvince(Object province)
    {
        this.province = province;
    }

    public void setRegType(Object regType)
    {
        this.regType = regType;
    }

    public void setRegUsername(Object regUsername)
    {
        this.regUsername = regUsername;
    }

    public void setRole(String role)
    {
        this.role = role;
    }

    public void setSex(Object sex)
    {
        this.sex = sex;
    }

    public void setSid(Object sid)
    {
        this.sid = sid;
    }

    public void setState(Object state)
    {
        this.state = state;
    }

    public void setStatus(Object status)
    {
        this.status = status;
    }

    public void setStudentName(Object studentName)
    {
        this.studentName = studentName;
    }

    public void setSubject(String subject)
    {
        this.subject = subject;
    }

    public void setTeachName(Object teachName)
    {
        this.teachName = teachName;
    }

    public void setTelVisible(Object telVisible)
    {
        this.telVisible = telVisible;
    }

    public void setThirdRole(Object thirdRole)
    {
        this.thirdRole = thirdRole;
    }

    public void setUserId(String userId)
    {
        this.userId = userId;
    }

    public void setVipEndDate(Object vipEndDate)
    {
        this.vipEndDate = vipEndDate;
    }

    public void setVipStartDate(Object vipStartDate)
    {
        this.vipStartDate = vipStartDate;
    }
}
