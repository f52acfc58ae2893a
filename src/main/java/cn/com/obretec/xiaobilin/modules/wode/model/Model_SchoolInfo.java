/*
 * Holds one school record and three lists of people records as plain mutable fields, with a getter
 * and a setter for each field and no other logic. The outer class groups one SchoolInfo_Object, a
 * list of StudentList_Object entries and two lists of TeacherList_Object entries, and the three
 * static nested classes carry the fields of each record. Nothing is computed, validated or copied:
 * each setter stores the reference it receives and each getter returns that same reference, so
 * callers share state with anything else that holds those objects. No constructor is declared, so
 * a new instance has null references and zero ints until its setters run.
 */
package cn.com.obretec.xiaobilin.modules.wode.model;

import java.util.List;

/**
 * Neither this class nor its nested classes override equals or hashCode, so two records with
 * identical field values are not equal. List.contains, indexOf and remove on these records
 * therefore match only the very same object.
 */
public class Model_SchoolInfo {

    /**
     * Null until setSchoolInfo runs. The record is held by reference, so an edit made through
     * getSchoolInfo().setName(...) changes the record this instance holds and not a copy.
     */
    private SchoolInfo_Object schoolInfo;

    /**
     * Holds StudentList_Object, unlike the two teacher lists beside it. It is null rather than
     * empty when never set, so a loop over getVerifyStudentList() needs a null check first.
     */
    private List<StudentList_Object> verifyStudentList;

    /**
     * teacherList and verifyTeacherList share the element type TeacherList_Object, so one record
     * object can sit in both lists at once, and an edit made through either list shows in the
     * other.
     */
    private List<TeacherList_Object> teacherList;

    /**
     * Kept apart from teacherList. Nothing here moves records between the two teacher lists or
     * removes duplicates, so a record appears as many times as the caller put it in.
     */
    private List<TeacherList_Object> verifyTeacherList;

    /**
     * A null result means setSchoolInfo was never called or was last called with null.
     */
    public SchoolInfo_Object getSchoolInfo() {
        return schoolInfo;
    }

    /**
     * Returns the live list rather than a copy. Adding or removing elements through the result
     * changes what this instance holds, and whether such edits are allowed depends on the List
     * implementation given to the setter.
     */
    public List<TeacherList_Object> getTeacherList() {
        return teacherList;
    }

    /**
     * Because the element type is StudentList_Object, the compiler rejects any attempt to put the
     * result's elements into the teacher lists without conversion.
     */
    public List<StudentList_Object> getVerifyStudentList() {
        return verifyStudentList;
    }

    /**
     * This getter and getTeacherList have the same return type, so calling the wrong one still
     * compiles and silently reads the other list.
     */
    public List<TeacherList_Object> getVerifyTeacherList() {
        return verifyTeacherList;
    }

    /**
     * Null is accepted and stored as is, which clears the school record for later readers.
     */
    public void setSchoolInfo(SchoolInfo_Object schoolInfo) {
        this.schoolInfo = schoolInfo;
    }

    /**
     * The caller's list is stored without copying. Later changes made by the caller or by this
     * instance show on both sides.
     */
    public void setTeacherList(List<TeacherList_Object> teacherList) {
        this.teacherList = teacherList;
    }

    public void setVerifyStudentList(List<StudentList_Object> verifyStudentList) {
        this.verifyStudentList = verifyStudentList;
    }

    /**
     * Only the reference is replaced. The previous list is not cleared or modified, so any other
     * holder of it keeps its contents.
     */
    public void setVerifyTeacherList(List<TeacherList_Object> verifyTeacherList) {
        this.verifyTeacherList = verifyTeacherList;
    }

    /**
     * Static nested class, so new Model_SchoolInfo.SchoolInfo_Object() works without an outer
     * instance. Its fields mix String, int and Object: the int fields read 0 when never set and
     * the String and Object fields read null.
     */
    public static class SchoolInfo_Object {
        private String area;
        /**
         * Typed Object, so the getter carries no type information. Casting the result to a
         * concrete type without an instanceof check throws ClassCastException if some other type
         * was stored.
         */
        private Object cce;
        private String city;
        /**
         * Because an int defaults to 0, a zero from getClassNumber cannot tell an unset count from
         * a real count of zero.
         */
        private int classNumber;
        private String code;
        private String createOperator;
        /**
         * createTime and createTimeString are set independently. Nothing here keeps them in step,
         * so updating one leaves the other as it was.
         */
        private String createTime;
        private String createTimeString;
        private String educloud;
        private String educloudName;
        /**
         * hasSendSmsCount and smsCount are separate ints with no link in this class. Neither
         * setter adjusts the other.
         */
        private int hasSendSmsCount;
        private Object homeTime;
        /**
         * The school id is a String, but TeacherList_Object declares its id as Object. equals
         * between them is true only when the teacher id holds a String with the same characters.
         */
        private String id;
        /**
         * images, imagesContentType and imagesFileName are each typed Object and set on their own.
         * Nothing keeps the three consistent with one another or with imgMaxPath and imgMinPath.
         */
        private Object images;
        private Object imagesContentType;
        private Object imagesFileName;
        private String imgMaxPath;
        private String imgMinPath;
        /**
         * Flags such as isAct, isDeleted, isFree and isOpen are Strings, not booleans. Tests must
         * compare text with equals, and each can be null where a boolean field would default to
         * false.
         */
        private String isAct;
        private String isDeleted;
        private String isFree;
        private String isOpen;
        private String lastModifyTime;
        private String lastOperator;
        private Object loginRate;
        private String name;
        private Object namespace;
        private String organizationAddress;
        private String organizationName;
        private String organizationSimpleName;
        private String organizationType;
        private String organizationTypeSub;
        /**
         * pageSize and pageStart both default to 0. No code here relates them to each other or to
         * the lists in the outer class.
         */
        private int pageSize;
        private int pageStart;
        private String province;
        private String qrCode;
        private String safeType;
        private Object schoolTime;
        private Object servicePhone;
        private String sms;
        private int smsCount;
        /**
         * studentNumber and studentSize, like teacherNumber and teacherSize, are independent ints.
         * None of them is tied to the size of verifyStudentList or teacherList in the outer class.
         */
        private int studentNumber;
        private int studentSize;
        private int teacherNumber;
        private int teacherSize;
        /**
         * telVisible is a String, while telephone and servicePhone are Object, so reading the
         * phone values as text needs a type check or String.valueOf.
         */
        private String telVisible;
        private Object telephone;

        public String getArea() {
            return area;
        }

        public Object getCce() {
            return cce;
        }

        public String getCity() {
            return city;
        }

        public int getClassNumber() {
            return classNumber;
        }

        public String getCode() {
            return code;
        }

        public String getCreateOperator() {
            return createOperator;
        }

        public String getCreateTime() {
            return createTime;
        }

        public String getCreateTimeString() {
            return createTimeString;
        }

        public String getEducloud() {
            return educloud;
        }

        public String getEducloudName() {
            return educloudName;
        }

        public int getHasSendSmsCount() {
            return hasSendSmsCount;
        }

        public Object getHomeTime() {
            return homeTime;
        }

        public String getId() {
            return id;
        }

        public Object getImages() {
            return images;
        }

        public Object getImagesContentType() {
            return imagesContentType;
        }

        public Object getImagesFileName() {
            return imagesFileName;
        }

        public String getImgMaxPath() {
            return imgMaxPath;
        }

        public String getImgMinPath() {
            return imgMinPath;
        }

        /**
         * May return null. Put the constant on the left, as in CONST.equals(getIsAct()), so that a
         * null value does not throw NullPointerException.
         */
        public String getIsAct() {
            return isAct;
        }

        public String getIsDeleted() {
            return isDeleted;
        }

        public String getIsFree() {
            return isFree;
        }

        public String getIsOpen() {
            return isOpen;
        }

        public String getLastModifyTime() {
            return lastModifyTime;
        }

        public String getLastOperator() {
            return lastOperator;
        }

        public Object getLoginRate() {
            return loginRate;
        }

        public String getName() {
            return name;
        }

        public Object getNamespace() {
            return namespace;
        }

        public String getOrganizationAddress() {
            return organizationAddress;
        }

        public String getOrganizationName() {
            return organizationName;
        }

        public String getOrganizationSimpleName() {
            return organizationSimpleName;
        }

        public String getOrganizationType() {
            return organizationType;
        }

        public String getOrganizationTypeSub() {
            return organizationTypeSub;
        }

        /**
         * Returns 0 when never set, which matters if a caller divides by it or uses it as a loop
         * bound.
         */
        public int getPageSize() {
            return pageSize;
        }

        public int getPageStart() {
            return pageStart;
        }

        public String getProvince() {
            return province;
        }

        public String getQrCode() {
            return qrCode;
        }

        public String getSafeType() {
            return safeType;
        }

        public Object getSchoolTime() {
            return schoolTime;
        }

        public Object getServicePhone() {
            return servicePhone;
        }

        public String getSms() {
            return sms;
        }

        public int getSmsCount() {
            return smsCount;
        }

        public int getStudentNumber() {
            return studentNumber;
        }

        public int getStudentSize() {
            return studentSize;
        }

        public int getTeacherNumber() {
            return teacherNumber;
        }

        public int getTeacherSize() {
            return teacherSize;
        }

        public String getTelVisible() {
            return telVisible;
        }

        public Object getTelephone() {
            return telephone;
        }

        public void setArea(String area) {
            this.area = area;
        }

        public void setCce(Object cce) {
            this.cce = cce;
        }

        public void setCity(String city) {
            this.city = city;
        }

        /**
         * Any int is accepted, including negatives. There is no range check here.
         */
        public void setClassNumber(int classNumber) {
            this.classNumber = classNumber;
        }

        public void setCode(String code) {
            this.code = code;
        }

        public void setCreateOperator(String createOperator) {
            this.createOperator = createOperator;
        }

        public void setCreateTime(String createTime) {
            this.createTime = createTime;
        }

        public void setCreateTimeString(String createTimeString) {
            this.createTimeString = createTimeString;
        }

        public void setEducloud(String educloud) {
            this.educloud = educloud;
        }

        public void setEducloudName(String educloudName) {
            this.educloudName = educloudName;
        }

        public void setHasSendSmsCount(int hasSendSmsCount) {
            this.hasSendSmsCount = hasSendSmsCount;
        }

        public void setHomeTime(Object homeTime) {
            this.homeTime = homeTime;
        }

        /**
         * Null or blank ids are stored as given. Nothing checks that ids are unique across
         * records.
         */
        public void setId(String id) {
            this.id = id;
        }

        public void setImages(Object images) {
            this.images = images;
        }

        public void setImagesContentType(Object imagesContentType) {
            this.imagesContentType = imagesContentType;
        }

        public void setImagesFileName(Object imagesFileName) {
            this.imagesFileName = imagesFileName;
        }

        public void setImgMaxPath(String imgMaxPath) {
            this.imgMaxPath = imgMaxPath;
        }

        public void setImgMinPath(String imgMinPath) {
            this.imgMinPath = imgMinPath;
        }

        public void setIsAct(String isAct) {
            this.isAct = isAct;
        }

        /**
         * Only the stored String changes. The record is not removed from any list, so callers that
         * hide deleted entries must test this value themselves.
         */
        public void setIsDeleted(String isDeleted) {
            this.isDeleted = isDeleted;
        }

        public void setIsFree(String isFree) {
            this.isFree = isFree;
        }

        public void setIsOpen(String isOpen) {
            this.isOpen = isOpen;
        }

        public void setLastModifyTime(String lastModifyTime) {
            this.lastModifyTime = lastModifyTime;
        }

        public void setLastOperator(String lastOperator) {
            this.lastOperator = lastOperator;
        }

        public void setLoginRate(Object loginRate) {
            this.loginRate = loginRate;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setNamespace(Object namespace) {
            this.namespace = namespace;
        }

        public void setOrganizationAddress(String organizationAddress) {
            this.organizationAddress = organizationAddress;
        }

        public void setOrganizationName(String organizationName) {
            this.organizationName = organizationName;
        }

        public void setOrganizationSimpleName(String organizationSimpleName) {
            this.organizationSimpleName = organizationSimpleName;
        }

        public void setOrganizationType(String organizationType) {
            this.organizationType = organizationType;
        }

        public void setOrganizationTypeSub(String organizationTypeSub) {
            this.organizationTypeSub = organizationTypeSub;
        }

        /**
         * Zero and negative values are accepted, and no check ties pageSize to pageStart.
         */
        public void setPageSize(int pageSize) {
            this.pageSize = pageSize;
        }

        public void setPageStart(int pageStart) {
            this.pageStart = pageStart;
        }

        public void setProvince(String province) {
            this.province = province;
        }

        public void setQrCode(String qrCode) {
            this.qrCode = qrCode;
        }

        public void setSafeType(String safeType) {
            this.safeType = safeType;
        }

        public void setSchoolTime(Object schoolTime) {
            this.schoolTime = schoolTime;
        }

        public void setServicePhone(Object servicePhone) {
            this.servicePhone = servicePhone;
        }

        public void setSms(String sms) {
            this.sms = sms;
        }

        public void setSmsCount(int smsCount) {
            this.smsCount = smsCount;
        }

        /**
         * Changing this count does not resize or touch any list in the outer class.
         */
        public void setStudentNumber(int studentNumber) {
            this.studentNumber = studentNumber;
        }

        public void setStudentSize(int studentSize) {
            this.studentSize = studentSize;
        }

        public void setTeacherNumber(int teacherNumber) {
            this.teacherNumber = teacherNumber;
        }

        public void setTeacherSize(int teacherSize) {
            this.teacherSize = teacherSize;
        }

        public void setTelVisible(String telVisible) {
            this.telVisible = telVisible;
        }

        /**
         * Any object type is accepted, and getTelephone returns that same object, so its runtime
         * type is whatever the last caller chose.
         */
        public void setTelephone(Object telephone) {
            this.telephone = telephone;
        }
    }

    /**
     * Static nested record for one entry of verifyStudentList. imgMinPath and isDeleted are Object
     * here but String in SchoolInfo_Object, while createOperator and createTime are String here
     * but Object in TeacherList_Object, so copying values between these record types needs casts
     * or conversions.
     */
    public static class StudentList_Object {
        private Object address;
        private Object birthday;
        /**
         * classId and className are stored separately. Changing one through its setter leaves the
         * other unchanged.
         */
        private String classId;
        private Object classIds;
        private String className;
        private String createOperator;
        private String createTime;
        private String createTimeString;
        private Object email;
        private String familyRelation;
        private Object grade;
        /**
         * gradeList is typed Object, so iterating it requires an instanceof check and a cast to a
         * collection type first.
         */
        private Object gradeList;
        private String id;
        private Object imgMinPath;
        private Object isDeleted;
        private Object isOpenPosition;
        private String lastModifyTime;
        private String lastOperator;
        /**
         * namespace is a String here but Object in SchoolInfo_Object, so the two cannot be
         * compared directly as text without a conversion.
         */
        private String namespace;
        private int pageSize;
        private int pageStart;
        private String parentName;
        private String parentPhone;
        private String personSign;
        private String personalPhotoMax;
        private String personalPhotoMin;
        /**
         * regPassword and regUsername are Object here, while TeacherList_Object declares
         * regUsername as a String.
         */
        private Object regPassword;
        private Object regUsername;
        private String sex;
        private Object status;
        private String studentName;
        private Object taskId;
        private String userId;
        private Object years;

        public Object getAddress() {
            return address;
        }

        public Object getBirthday() {
            return birthday;
        }

        public String getClassId() {
            return classId;
        }

        public Object getClassIds() {
            return classIds;
        }

        public String getClassName() {
            return className;
        }

        public String getCreateOperator() {
            return createOperator;
        }

        public String getCreateTime() {
            return createTime;
        }

        public String getCreateTimeString() {
            return createTimeString;
        }

        public Object getEmail() {
            return email;
        }

        public String getFamilyRelation() {
            return familyRelation;
        }

        public Object getGrade() {
            return grade;
        }

        public Object getGradeList() {
            return gradeList;
        }

        public String getId() {
            return id;
        }

        public Object getImgMinPath() {
            return imgMinPath;
        }

        /**
         * Returns Object, unlike SchoolInfo_Object.getIsDeleted, which returns a String, so one
         * String helper cannot test both without converting this value.
         */
        public Object getIsDeleted() {
            return isDeleted;
        }

        public Object getIsOpenPosition() {
            return isOpenPosition;
        }

        public String getLastModifyTime() {
            return lastModifyTime;
        }

        public String getLastOperator() {
            return lastOperator;
        }

        public String getNamespace() {
            return namespace;
        }

        public int getPageSize() {
            return pageSize;
        }

        public int getPageStart() {
            return pageStart;
        }

        public String getParentName() {
            return parentName;
        }

        public String getParentPhone() {
            return parentPhone;
        }

        public String getPersonSign() {
            return personSign;
        }

        public String getPersonalPhotoMax() {
            return personalPhotoMax;
        }

        public String getPersonalPhotoMin() {
            return personalPhotoMin;
        }

        public Object getRegPassword() {
            return regPassword;
        }

        /**
         * A caller expecting text must check the type before casting, because the field accepts
         * any object.
         */
        public Object getRegUsername() {
            return regUsername;
        }

        public String getSex() {
            return sex;
        }

        public Object getStatus() {
            return status;
        }

        public String getStudentName() {
            return studentName;
        }

        public Object getTaskId() {
            return taskId;
        }

        public String getUserId() {
            return userId;
        }

        public Object getYears() {
            return years;
        }

        public void setAddress(Object address) {
            this.address = address;
        }

        public void setBirthday(Object birthday) {
            this.birthday = birthday;
        }

        /**
         * className is not updated here, so a record can hold a classId and a className that no
         * longer match.
         */
        public void setClassId(String classId) {
            this.classId = classId;
        }

        public void setClassIds(Object classIds) {
            this.classIds = classIds;
        }

        public void setClassName(String className) {
            this.className = className;
        }

        public void setCreateOperator(String createOperator) {
            this.createOperator = createOperator;
        }

        public void setCreateTime(String createTime) {
            this.createTime = createTime;
        }

        public void setCreateTimeString(String createTimeString) {
            this.createTimeString = createTimeString;
        }

        public void setEmail(Object email) {
            this.email = email;
        }

        public void setFamilyRelation(String familyRelation) {
            this.familyRelation = familyRelation;
        }

        public void setGrade(Object grade) {
            this.grade = grade;
        }

        public void setGradeList(Object gradeList) {
            this.gradeList = gradeList;
        }

        /**
         * Null is accepted. Two entries in verifyStudentList can carry the same id, because the
         * list and this setter do not reject duplicates.
         */
        public void setId(String id) {
            this.id = id;
        }

        public void setImgMinPath(Object imgMinPath) {
            this.imgMinPath = imgMinPath;
        }

        public void setIsDeleted(Object isDeleted) {
            this.isDeleted = isDeleted;
        }

        public void setIsOpenPosition(Object isOpenPosition) {
            this.isOpenPosition = isOpenPosition;
        }

        public void setLastModifyTime(String lastModifyTime) {
            this.lastModifyTime = lastModifyTime;
        }

        public void setLastOperator(String lastOperator) {
            this.lastOperator = lastOperator;
        }

        public void setNamespace(String namespace) {
            this.namespace = namespace;
        }

        public void setPageSize(int pageSize) {
            this.pageSize = pageSize;
        }

        public void setPageStart(int pageStart) {
            this.pageStart = pageStart;
        }

        public void setParentName(String parentName) {
            this.parentName = parentName;
        }

        public void setParentPhone(String parentPhone) {
            this.parentPhone = parentPhone;
        }

        public void setPersonSign(String personSign) {
            this.personSign = personSign;
        }

        public void setPersonalPhotoMax(String personalPhotoMax) {
            this.personalPhotoMax = personalPhotoMax;
        }

        public void setPersonalPhotoMin(String personalPhotoMin) {
            this.personalPhotoMin = personalPhotoMin;
        }

        public void setRegPassword(Object regPassword) {
            this.regPassword = regPassword;
        }

        public void setRegUsername(Object regUsername) {
            this.regUsername = regUsername;
        }

        /**
         * The value is stored as text with no check against any fixed set of values.
         */
        public void setSex(String sex) {
            this.sex = sex;
        }

        public void setStatus(Object status) {
            this.status = status;
        }

        public void setStudentName(String studentName) {
            this.studentName = studentName;
        }

        public void setTaskId(Object taskId) {
            this.taskId = taskId;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }

        /**
         * years is typed Object, so any value, including null, is stored unchanged.
         */
        public void setYears(Object years) {
            this.years = years;
        }
    }

    /**
     * Static nested record used as the element type of both teacherList and verifyTeacherList. Its
     * id is Object while userId is a String, so a map keyed by id needs Object keys unless callers
     * convert, and two ids match only when their equals agrees.
     */
    public static class TeacherList_Object {
        /**
         * activeCount and doudou are ints that read 0 until set, so zero and "never set" look the
         * same.
         */
        private int activeCount;
        private Object address;
        private Object birthday;
        private String classId;
        private Object createOperator;
        private Object createTime;
        private Object createTimeString;
        private int doudou;
        private Object email;
        private Object headteacher;
        private Object id;
        /**
         * isAdviser, isDeleted, isHeadMaster and isLogin are all Object, so callers must check
         * each value's runtime type before treating it as a flag.
         */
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
        private String regUsername;
        private Object role;
        private String sex;
        private Object status;
        private String subject;
        /**
         * teachClass and classId are both Strings and are set separately. Nothing here keeps one
         * consistent with the other.
         */
        private String teachClass;
        private String userId;

        public int getActiveCount() {
            return activeCount;
        }

        public Object getAddress() {
            return address;
        }

        public Object getBirthday() {
            return birthday;
        }

        public String getClassId() {
            return classId;
        }

        public Object getCreateOperator() {
            return createOperator;
        }

        public Object getCreateTime() {
            return createTime;
        }

        public Object getCreateTimeString() {
            return createTimeString;
        }

        public int getDoudou() {
            return doudou;
        }

        public Object getEmail() {
            return email;
        }

        public Object getHeadteacher() {
            return headteacher;
        }

        /**
         * Returns Object. Comparing it with StudentList_Object.getId or SchoolInfo_Object.getId,
         * which return String, only succeeds when this value is a String.
         */
        public Object getId() {
            return id;
        }

        public Object getIsAdviser() {
            return isAdviser;
        }

        public Object getIsDeleted() {
            return isDeleted;
        }

        public Object getIsHeadMaster() {
            return isHeadMaster;
        }

        public Object getIsLogin() {
            return isLogin;
        }

        public Object getLastModifyTime() {
            return lastModifyTime;
        }

        public Object getLastOperator() {
            return lastOperator;
        }

        public String getName() {
            return name;
        }

        public String getNamespace() {
            return namespace;
        }

        public int getPageSize() {
            return pageSize;
        }

        public int getPageStart() {
            return pageStart;
        }

        public Object getPersonSign() {
            return personSign;
        }

        public String getPersonalPhotoMin() {
            return personalPhotoMin;
        }

        public String getPhone() {
            return phone;
        }

        public String getPosition() {
            return position;
        }

        public Object getRegPassword() {
            return regPassword;
        }

        public Object getRegState() {
            return regState;
        }

        /**
         * This returns a String, while StudentList_Object.getRegUsername returns Object, so shared
         * code handling both record types needs a conversion.
         */
        public String getRegUsername() {
            return regUsername;
        }

        public Object getRole() {
            return role;
        }

        public String getSex() {
            return sex;
        }

        public Object getStatus() {
            return status;
        }

        public String getSubject() {
            return subject;
        }

        public String getTeachClass() {
            return teachClass;
        }

        public String getUserId() {
            return userId;
        }

        public void setActiveCount(int activeCount) {
            this.activeCount = activeCount;
        }

        public void setAddress(Object address) {
            this.address = address;
        }

        public void setBirthday(Object birthday) {
            this.birthday = birthday;
        }

        public void setClassId(String classId) {
            this.classId = classId;
        }

        public void setCreateOperator(Object createOperator) {
            this.createOperator = createOperator;
        }

        public void setCreateTime(Object createTime) {
            this.createTime = createTime;
        }

        public void setCreateTimeString(Object createTimeString) {
            this.createTimeString = createTimeString;
        }

        public void setDoudou(int doudou) {
            this.doudou = doudou;
        }

        public void setEmail(Object email) {
            this.email = email;
        }

        public void setHeadteacher(Object headteacher) {
            this.headteacher = headteacher;
        }

        /**
         * Any object type is accepted, so ids of different runtime types can end up in the same
         * list and will never be equal to each other.
         */
        public void setId(Object id) {
            this.id = id;
        }

        public void setIsAdviser(Object isAdviser) {
            this.isAdviser = isAdviser;
        }

        public void setIsDeleted(Object isDeleted) {
            this.isDeleted = isDeleted;
        }

        public void setIsHeadMaster(Object isHeadMaster) {
            this.isHeadMaster = isHeadMaster;
        }

        public void setIsLogin(Object isLogin) {
            this.isLogin = isLogin;
        }

        public void setLastModifyTime(Object lastModifyTime) {
            this.lastModifyTime = lastModifyTime;
        }

        public void setLastOperator(Object lastOperator) {
            this.lastOperator = lastOperator;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setNamespace(String namespace) {
            this.namespace = namespace;
        }

        public void setPageSize(int pageSize) {
            this.pageSize = pageSize;
        }

        public void setPageStart(int pageStart) {
            this.pageStart = pageStart;
        }

        public void setPersonSign(Object personSign) {
            this.personSign = personSign;
        }

        public void setPersonalPhotoMin(String personalPhotoMin) {
            this.personalPhotoMin = personalPhotoMin;
        }

        public void setPhone(String phone) {
            this.phone = phone;
        }

        public void setPosition(String position) {
            this.position = position;
        }

        public void setRegPassword(Object regPassword) {
            this.regPassword = regPassword;
        }

        public void setRegState(Object regState) {
            this.regState = regState;
        }

        public void setRegUsername(String regUsername) {
            this.regUsername = regUsername;
        }

        public void setRole(Object role) {
            this.role = role;
        }

        public void setSex(String sex) {
            this.sex = sex;
        }

        public void setStatus(Object status) {
            this.status = status;
        }

        public void setSubject(String subject) {
            this.subject = subject;
        }

        /**
         * Only teachClass changes. classId keeps its old value.
         */
        public void setTeachClass(String teachClass) {
            this.teachClass = teachClass;
        }

        /**
         * userId is a String while id is an Object, and the two are set independently with no
         * check that they agree.
         */
        public void setUserId(String userId) {
            this.userId = userId;
        }
    }
}
