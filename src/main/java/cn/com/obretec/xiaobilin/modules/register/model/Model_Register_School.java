/*
 * Holds one school or organisation record as a mutable bean with no checks or derived values: each
 * private field has a getter and setter that store and return the value unchanged. Only city, id
 * and organizationName are Strings. Nine fields are ints that read as 0 until set, and the rest
 * are Object, accepting any value that callers must cast back. No toString is declared, so
 * printing an instance gives Object's default text of class name and hash rather than any field.
 */
package cn.com.obretec.xiaobilin.modules.register.model;

/**
 * With no constructor declared, the implicit no-argument one leaves every field at its default
 * until the setters run.
 */
public class Model_Register_School{

	  	/**
	  	 * area, and the other Object fields that follow, store any reference unchecked, so the
	  	 * runtime type depends entirely on what the caller set.
	  	 */
	  	private Object area;
	    private Object cce;
	    private String city;
	    /**
	     * classNumber is a primitive int, so an unset value and a real zero both read as 0.
	     */
	    private int classNumber;
	    private Object code;
	    private Object createOperator;
	    private Object createTime;
	    private Object createTimeString;
	    private Object educloud;
	    private Object educloudName;
	    /**
	     * hasSendSmsCount and smsCount are separate ints; nothing here links them or keeps one
	     * within the other.
	     */
	    private int hasSendSmsCount;
	    private Object homeTime;
	    private String id;
	    private Object images;
	    private Object imagesContentType;
	    private Object imagesFileName;
	    private Object imgMaxPath;
	    private Object imgMinPath;
	    private Object isDeleted;
	    private Object isFree;
	    private Object lastModifyTime;
	    private Object lastOperator;
	    private Object loginRate;
	    /**
	     * name is typed Object while organizationName is a String, so the two are stored
	     * independently, and setting one leaves the other unchanged.
	     */
	    private Object name;
	    /**
	     * namespace is an Object here, whereas Model_Register_Class holds its namespace as a
	     * String.
	     */
	    private Object namespace;
	    private Object organizationAddress;
	    private String organizationName;
	    private Object organizationSimpleName;
	    private Object organizationType;
	    private Object organizationTypeSub;
	    /**
	     * pageSize and pageStart default to 0 and take any int, with no range check.
	     */
	    private int pageSize;
	    private int pageStart;
	    private Object province;
	    private Object safeType;
	    private Object schoolTime;
	    private Object servicePhone;
	    private Object sms;
	    private int smsCount;
	    /**
	     * studentNumber, studentSize, teacherNumber and teacherSize are four independent ints; no
	     * setter updates one from another.
	     */
	    private int studentNumber;
	    private int studentSize;
	    private int teacherNumber;
	    private int teacherSize;
	    /**
	     * telVisible and telephone are Object fields, so neither a boolean nor a string type is
	     * enforced.
	     */
	    private Object telVisible;
	    private Object telephone;
	    
	    public Object getArea()
	    {
	        return area;
	    }

	    public Object getCce()
	    {
	        return cce;
	    }

	    public String getCity()
	    {
	        return city;
	    }

	    /**
	     * Returns 0 when setClassNumber was never called.
	     */
	    public int getClassNumber()
	    {
	        return classNumber;
	    }

	    public Object getCode()
	    {
	        return code;
	    }

	    public Object getCreateOperator()
	    {
	        return createOperator;
	    }

	    public Object getCreateTime()
	    {
	        return createTime;
	    }

	    public Object getCreateTimeString()
	    {
	        return createTimeString;
	    }

	    public Object getEducloud()
	    {
	        return educloud;
	    }

	    public Object getEducloudName()
	    {
	        return educloudName;
	    }

	    /**
	     * Reads back exactly the last int passed to setHasSendSmsCount, or 0.
	     */
	    public int getHasSendSmsCount()
	    {
	        return hasSendSmsCount;
	    }

	    public Object getHomeTime()
	    {
	        return homeTime;
	    }

	    public String getId()
	    {
	        return id;
	    }

	    public Object getImages()
	    {
	        return images;
	    }

	    public Object getImagesContentType()
	    {
	        return imagesContentType;
	    }

	    public Object getImagesFileName()
	    {
	        return imagesFileName;
	    }

	    public Object getImgMaxPath()
	    {
	        return imgMaxPath;
	    }

	    public Object getImgMinPath()
	    {
	        return imgMinPath;
	    }

	    public Object getIsDeleted()
	    {
	        return isDeleted;
	    }

	    public Object getIsFree()
	    {
	        return isFree;
	    }

	    public Object getLastModifyTime()
	    {
	        return lastModifyTime;
	    }

	    public Object getLastOperator()
	    {
	        return lastOperator;
	    }

	    public Object getLoginRate()
	    {
	        return loginRate;
	    }

	    /**
	     * Returns an Object, so a cast or String.valueOf is needed to treat it as text; null until
	     * set.
	     */
	    public Object getName()
	    {
	        return name;
	    }

	    public Object getNamespace()
	    {
	        return namespace;
	    }

	    public Object getOrganizationAddress()
	    {
	        return organizationAddress;
	    }

	    /**
	     * Returns the String organizationName, which is independent of getName.
	     */
	    public String getOrganizationName()
	    {
	        return organizationName;
	    }

	    public Object getOrganizationSimpleName()
	    {
	        return organizationSimpleName;
	    }

	    public Object getOrganizationType()
	    {
	        return organizationType;
	    }

	    public Object getOrganizationTypeSub()
	    {
	        return organizationTypeSub;
	    }

	    /**
	     * Gives 0 until setPageSize is called.
	     */
	    public int getPageSize()
	    {
	        return pageSize;
	    }

	    public int getPageStart()
	    {
	        return pageStart;
	    }

	    public Object getProvince()
	    {
	        return province;
	    }

	    public Object getSafeType()
	    {
	        return safeType;
	    }

	    public Object getSchoolTime()
	    {
	        return schoolTime;
	    }

	    public Object getServicePhone()
	    {
	        return servicePhone;
	    }

	    public Object getSms()
	    {
	        return sms;
	    }

	    /**
	     * Returns smsCount unchanged, with no relation to getHasSendSmsCount enforced.
	     */
	    public int getSmsCount()
	    {
	        return smsCount;
	    }

	    public int getStudentNumber()
	    {
	        return studentNumber;
	    }

	    public int getStudentSize()
	    {
	        return studentSize;
	    }

	    public int getTeacherNumber()
	    {
	        return teacherNumber;
	    }

	    public int getTeacherSize()
	    {
	        return teacherSize;
	    }

	    public Object getTelVisible()
	    {
	        return telVisible;
	    }

	    public Object getTelephone()
	    {
	        return telephone;
	    }

	    public void setArea(Object area)
	    {
	        this.area = area;
	    }

	    public void setCce(Object cce)
	    {
	        this.cce = cce;
	    }

	    public void setCity(String city)
	    {
	        this.city = city;
	    }

	    public void setClassNumber(int classNumber)
	    {
	        this.classNumber = classNumber;
	    }

	    public void setCode(Object code)
	    {
	        this.code = code;
	    }

	    public void setCreateOperator(Object createOperator)
	    {
	        this.createOperator = createOperator;
	    }

	    public void setCreateTime(Object createTime)
	    {
	        this.createTime = createTime;
	    }

	    public void setCreateTimeString(Object createTimeString)
	    {
	        this.createTimeString = createTimeString;
	    }

	    public void setEducloud(Object educloud)
	    {
	        this.educloud = educloud;
	    }

	    public void setEducloudName(Object educloudName)
	    {
	        this.educloudName = educloudName;
	    }

	    /**
	     * Accepts any int, negatives included, and does not touch smsCount.
	     */
	    public void setHasSendSmsCount(int hasSendSmsCount)
	    {
	        this.hasSendSmsCount = hasSendSmsCount;
	    }

	    public void setHomeTime(Object homeTime)
	    {
	        this.homeTime = homeTime;
	    }

	    public void setId(String id)
	    {
	        this.id = id;
	    }

	    public void setImages(Object images)
	    {
	        this.images = images;
	    }

	    public void setImagesContentType(Object imagesContentType)
	    {
	        this.imagesContentType = imagesContentType;
	    }

	    public void setImagesFileName(Object imagesFileName)
	    {
	        this.imagesFileName = imagesFileName;
	    }

	    public void setImgMaxPath(Object imgMaxPath)
	    {
	        this.imgMaxPath = imgMaxPath;
	    }

	    public void setImgMinPath(Object imgMinPath)
	    {
	        this.imgMinPath = imgMinPath;
	    }

	    public void setIsDeleted(Object isDeleted)
	    {
	        this.isDeleted = isDeleted;
	    }

	    public void setIsFree(Object isFree)
	    {
	        this.isFree = isFree;
	    }

	    public void setLastModifyTime(Object lastModifyTime)
	    {
	        this.lastModifyTime = lastModifyTime;
	    }

	    public void setLastOperator(Object lastOperator)
	    {
	        this.lastOperator = lastOperator;
	    }

	    public void setLoginRate(Object loginRate)
	    {
	        this.loginRate = loginRate;
	    }

	    /**
	     * Stores any object as the name, so a later getName may return something other than a
	     * string.
	     */
	    public void setName(Object name)
	    {
	        this.name = name;
	    }

	    public void setNamespace(Object namespace)
	    {
	        this.namespace = namespace;
	    }

	    public void setOrganizationAddress(Object organizationAddress)
	    {
	        this.organizationAddress = organizationAddress;
	    }

	    /**
	     * Sets only organizationName and leaves the Object-typed name as it was.
	     */
	    public void setOrganizationName(String organizationName)
	    {
	        this.organizationName = organizationName;
	    }

	    public void setOrganizationSimpleName(Object organizationSimpleName)
	    {
	        this.organizationSimpleName = organizationSimpleName;
	    }

	    public void setOrganizationType(Object organizationType)
	    {
	        this.organizationType = organizationType;
	    }

	    public void setOrganizationTypeSub(Object organizationTypeSub)
	    {
	        this.organizationTypeSub = organizationTypeSub;
	    }

	    public void setPageSize(int pageSize)
	    {
	        this.pageSize = pageSize;
	    }

	    public void setPageStart(int pageStart)
	    {
	        this.pageStart = pageStart;
	    }

	    public void setProvince(Object province)
	    {
	        this.province = province;
	    }

	    public void setSafeType(Object safeType)
	    {
	        this.safeType = safeType;
	    }

	    public void setSchoolTime(Object schoolTime)
	    {
	        this.schoolTime = schoolTime;
	    }

	    public void setServicePhone(Object servicePhone)
	    {
	        this.servicePhone = servicePhone;
	    }

	    public void setSms(Object sms)
	    {
	        this.sms = sms;
	    }

	    /**
	     * Replaces smsCount with the given int, with no bounds check.
	     */
	    public void setSmsCount(int smsCount)
	    {
	        this.smsCount = smsCount;
	    }

	    public void setStudentNumber(int studentNumber)
	    {
	        this.studentNumber = studentNumber;
	    }

	    public void setStudentSize(int studentSize)
	    {
	        this.studentSize = studentSize;
	    }

	    public void setTeacherNumber(int teacherNumber)
	    {
	        this.teacherNumber = teacherNumber;
	    }

	    public void setTeacherSize(int teacherSize)
	    {
	        this.teacherSize = teacherSize;
	    }

	    public void setTelVisible(Object telVisible)
	    {
	        this.telVisible = telVisible;
	    }

	    /**
	     * Stores the value as an Object with no format check, so any type can be put here.
	     */
	    public void setTelephone(Object telephone)
	    {
	        this.telephone = telephone;
	    }

	    
	  
}
