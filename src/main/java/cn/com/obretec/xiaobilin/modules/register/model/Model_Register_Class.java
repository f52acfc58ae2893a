/*
 * Holds one class record as a plain mutable bean with no validation or derived state: each private
 * field has a getter and setter that store and return the value unchanged. Many attributes are
 * typed Object, so they accept any value and callers must cast what they read back. The six int
 * fields read as 0 until set, and every other field reads as null. toString returns only the class
 * name, so the object stands in for that name wherever it is turned into text.
 */
package cn.com.obretec.xiaobilin.modules.register.model;

/**
 * No constructor is declared, so the implicit no-argument one creates an instance with every field
 * at its default, and values arrive only through the setters.
 */
public class Model_Register_Class
{
   
   /**
    * Fields typed Object carry no type check: a setter stores whatever it is given, and the getter
    * hands back that same reference, so a reader must know the runtime type before casting.
    */
   private Object classLoginRate;
   private String className;
   private Object code;
   private Object createOperator;
   private Object createTime;
   private Object createTimeString;
   private String grade;
   /**
    * halfYearCount and oneYearCount are primitive ints, so an unset count reads as 0 and cannot be
    * told apart from a real zero.
    */
   private int halfYearCount;
   private Object headTeacherName;
   private Object headTeacherPhone;
   private Object headteacher;
   /**
    * id, className, grade, isOpen, namespace and years are the only String fields; apart from the
    * six ints, everything else is Object.
    */
   private String id;
   private Object images;
   private Object imagesFileName;
   private Object imgMaxPath;
   private Object imgMinPath;
   private Object isDeleted;
   private Object isFinish;
   /**
    * isOpen is held as a String, unlike the Object-typed isDeleted and isFinish, so code that
    * reads these flags has to handle each type on its own terms.
    */
   private String isOpen;
   private Object lastModifyTime;
   private Object lastOperator;
   private Object loginRate;
   /**
    * logincount and number are primitive ints like the other counts, defaulting to 0 and accepting
    * any int, negatives included.
    */
   private int logincount;
   private String namespace;
   private Object noClassId;
   private int number;
   private int oneYearCount;
   /**
    * pageSize and pageStart are ints with 0 as the unset value, and nothing in this class checks
    * their range or relates one to the other.
    */
   private int pageSize;
   private int pageStart;
   private Object qrCode;
   private Object schedule;
   private Object schoolName;
   private Object signature;
   private Object status;
   private Object teacherId;
   private String years;
   
   
   /**
    * Returns the stored reference as is, or null until setClassLoginRate is called; the caller
    * must cast it to whatever type was stored.
    */
   public Object getClassLoginRate()
   {
      return classLoginRate;
   }
   
   
   public String getClassName()
   {
      return className;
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
   
   
   public String getGrade()
   {
      return grade;
   }
   
   
   /**
    * Returns 0 when setHalfYearCount was never called, because the field is a primitive.
    */
   public int getHalfYearCount()
   {
      return halfYearCount;
   }
   
   
   public Object getHeadTeacherName()
   {
      return headTeacherName;
   }
   
   
   public Object getHeadTeacherPhone()
   {
      return headTeacherPhone;
   }
   
   
   public Object getHeadteacher()
   {
      return headteacher;
   }
   
   
   /**
    * Returns the String id unchanged, or null if it was never set.
    */
   public String getId()
   {
      return id;
   }
   
   
   public Object getImages()
   {
      return images;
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
   
   
   public Object getIsFinish()
   {
      return isFinish;
   }
   
   
   /**
    * Returns isOpen as raw text with no parsing into a boolean, so callers compare the string
    * themselves.
    */
   public String getIsOpen()
   {
      return isOpen;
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
   
   
   public int getLogincount()
   {
      return logincount;
   }
   
   
   public String getNamespace()
   {
      return namespace;
   }
   
   
   public Object getNoClassId()
   {
      return noClassId;
   }
   
   
   public int getNumber()
   {
      return number;
   }
   
   
   public int getOneYearCount()
   {
      return oneYearCount;
   }
   
   
   /**
    * Gives back 0 until setPageSize is called.
    */
   public int getPageSize()
   {
      return pageSize;
   }
   
   
   public int getPageStart()
   {
      return pageStart;
   }
   
   
   public Object getQrCode()
   {
      return qrCode;
   }
   
   
   public Object getSchedule()
   {
      return schedule;
   }
   
   
   public Object getSchoolName()
   {
      return schoolName;
   }
   
   
   public Object getSignature()
   {
      return signature;
   }
   
   
   public Object getStatus()
   {
      return status;
   }
   
   
   public Object getTeacherId()
   {
      return teacherId;
   }
   
   
   public String getYears()
   {
      return years;
   }
   
   
   /**
    * Stores the argument directly, null included, and later getClassLoginRate calls return this
    * same reference.
    */
   public void setClassLoginRate(Object classLoginRate)
   {
      this.classLoginRate = classLoginRate;
   }
   
   
   public void setClassName(String className)
   {
      this.className = className;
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
   
   
   public void setGrade(String grade)
   {
      this.grade = grade;
   }
   
   
   public void setHalfYearCount(int halfYearCount)
   {
      this.halfYearCount = halfYearCount;
   }
   
   
   public void setHeadTeacherName(Object headTeacherName)
   {
      this.headTeacherName = headTeacherName;
   }
   
   
   public void setHeadTeacherPhone(Object headTeacherPhone)
   {
      this.headTeacherPhone = headTeacherPhone;
   }
   
   
   public void setHeadteacher(Object headteacher)
   {
      this.headteacher = headteacher;
   }
   
   
   /**
    * Replaces id with no check for null or empty text.
    */
   public void setId(String id)
   {
      this.id = id;
   }
   
   
   public void setImages(Object images)
   {
      this.images = images;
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
   
   
   public void setIsFinish(Object isFinish)
   {
      this.isFinish = isFinish;
   }
   
   
   /**
    * Accepts any string, since no set of allowed values is enforced here.
    */
   public void setIsOpen(String isOpen)
   {
      this.isOpen = isOpen;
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
   
   
   public void setLogincount(int logincount)
   {
      this.logincount = logincount;
   }
   
   
   public void setNamespace(String namespace)
   {
      this.namespace = namespace;
   }
   
   
   public void setNoClassId(Object noClassId)
   {
      this.noClassId = noClassId;
   }
   
   
   public void setNumber(int number)
   {
      this.number = number;
   }
   
   
   public void setOneYearCount(int oneYearCount)
   {
      this.oneYearCount = oneYearCount;
   }
   
   
   /**
    * Accepts any int, zero or negative included.
    */
   public void setPageSize(int pageSize)
   {
      this.pageSize = pageSize;
   }
   
   
   public void setPageStart(int pageStart)
   {
      this.pageStart = pageStart;
   }
   
   
   public void setQrCode(Object qrCode)
   {
      this.qrCode = qrCode;
   }
   
   
   public void setSchedule(Object schedule)
   {
      this.schedule = schedule;
   }
   
   
   public void setSchoolName(Object schoolName)
   {
      this.schoolName = schoolName;
   }
   
   
   public void setSignature(Object signature)
   {
      this.signature = signature;
   }
   
   
   public void setStatus(Object status)
   {
      this.status = status;
   }
   
   
   public void setTeacherId(Object teacherId)
   {
      this.teacherId = teacherId;
   }
   
   
   /**
    * Replaces years with no format check, so the stored text is exactly what the caller passed.
    */
   public void setYears(String years)
   {
      this.years = years;
   }

   /**
    * Returns className alone, so two classes with the same name print identically, and the result
    * is null when no name was set. String concatenation shows such a null as the word null.
    */
   @Override
   public String toString() {
	   return className;
   }
}
