/*
 * Holds one class record together with lists of student and teacher records, using three static
 * nested types that are only private fields with getters and setters. Nothing here validates,
 * copies or derives a value: each setter stores its argument as given and each getter returns that
 * same reference, so lists are shared with whoever set them. Unlike GradeEntity and the request
 * and response types beside it, it extends no base type and keeps Object's default toString, so
 * printing it shows no field values. Object-typed fields accept a value of any runtime type, and
 * int fields read 0 until set.
 */
package cn.com.obretec.xiaobilin.modules.wode.model;

import java.util.List;

public class Model_ClassInfo {

	/**
	 * Single class record; it stays null until setClassInfo is called, so readers of getClassInfo
	 * must handle null before using its accessors.
	 */
	private ClassInfo_Object classInfo;
	/**
	 * studentList and verifyStudentList use the same StudentList_Object element type, so both can
	 * be read with the same accessors.
	 */
	private List<StudentList_Object> studentList;
	/**
	 * A typed List of TeacherList_Object entries, unlike verifyTeacherList below, which has no
	 * element type.
	 */
	private List<TeacherList_Object> teacherList;
	private List<StudentList_Object> verifyStudentList;
	/**
	 * Declared as Object rather than a List, so any value can be stored and callers must check its
	 * runtime type before casting it, for example to a List.
	 */
	private Object verifyTeacherList;

	/**
	 * A static nested class, so it can be created without a Model_ClassInfo instance and holds no
	 * reference to one.
	 */
	public static class TeacherList_Object {
		/**
		 * activeCount, doudou, pageSize, pageStart and type are ints, so a never-set field reads 0
		 * and cannot be told apart from an explicit 0.
		 */
		private int activeCount;
		/**
		 * Object-typed fields such as address and birthday hold whatever was assigned, with no
		 * conversion; a caller expecting a String must check the type first.
		 */
		private Object address;
		private Object birthday;
		private String classId;
		private Object createOperator;
		/**
		 * createTime and createTimeString are both Object here but String in the other two nested
		 * types, and no code keeps the pair in step.
		 */
		private Object createTime;
		private Object createTimeString;
		private int doudou;
		private Object email;
		private Object headteacher;
		/**
		 * id is Object here while StudentList_Object and ClassInfo_Object declare it as String, so
		 * comparing ids across these types needs a conversion first.
		 */
		private Object id;
		/**
		 * isAdviser, isDeleted, isHeadMaster and isLogin are Object, not boolean, so their truth
		 * must be read from whatever value was stored.
		 */
		private Object isAdviser;
		private Object isDeleted;
		private Object isHeadMaster;
		private Object isLogin;
		private Object lastModifyTime;
		private Object lastOperator;
		private String name;
		private String namespace;
		/**
		 * pageSize and pageStart appear in all three nested types as plain ints with no range
		 * check; negative values are stored as given.
		 */
		private int pageSize;
		private int pageStart;
		private Object personSign;
		private String personalPhotoMin;
		private String phone;
		private Object position;
		private Object regPassword;
		private Object regState;
		private Object regUsername;
		/**
		 * role, sex and subject are free-form Strings; no value set or letter case is enforced.
		 */
		private String role;
		private String sex;
		private Object status;
		private String subject;
		private int type;
		private String userId;

		/**
		 * Each getter returns its field unchanged, with no default substituted, so an unset Object
		 * or String field comes back null.
		 */
		public int getActiveCount() {
			return activeCount;
		}

		public Object getAddress() {
			return address;
		}

		public Object getBirthday() {
			return birthday;
		}

		/**
		 * classId ties the record to a class only by value; nothing here checks it against
		 * ClassInfo_Object.getId.
		 */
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
		 * Returns the Object id as stored; a caller needing a String must convert it, e.g. via
		 * String.valueOf, which gives "null" for a null id.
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

		public Object getPosition() {
			return position;
		}

		public Object getRegPassword() {
			return regPassword;
		}

		public Object getRegState() {
			return regState;
		}

		public Object getRegUsername() {
			return regUsername;
		}

		public String getRole() {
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

		public int getType() {
			return type;
		}

		public String getUserId() {
			return userId;
		}

		/**
		 * Setters store their argument directly with no validation, e.g. setActiveCount(-1) leaves
		 * activeCount at -1.
		 */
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
		 * Accepts any object as the id, for example an Integer or a String, and getId later
		 * returns that same object.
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

		public void setPosition(Object position) {
			this.position = position;
		}

		public void setRegPassword(Object regPassword) {
			this.regPassword = regPassword;
		}

		public void setRegState(Object regState) {
			this.regState = regState;
		}

		public void setRegUsername(Object regUsername) {
			this.regUsername = regUsername;
		}

		public void setRole(String role) {
			this.role = role;
		}

		public void setSex(String sex) {
			this.sex = sex;
		}

		/**
		 * status takes any Object here, while ClassInfo_Object.setStatus accepts only a String.
		 */
		public void setStatus(Object status) {
			this.status = status;
		}

		public void setSubject(String subject) {
			this.subject = subject;
		}

		public void setType(int type) {
			this.type = type;
		}

		public void setUserId(String userId) {
			this.userId = userId;
		}
	}

	/**
	 * One student record, also a static nested class; the outer type uses it as the element type
	 * of both studentList and verifyStudentList.
	 */
	public static class StudentList_Object {
		private Object address;
		private Object birthday;
		private String classId;
		/**
		 * classIds is Object alongside the String classId, and nothing keeps the two consistent.
		 */
		private Object classIds;
		private String className;
		private String createOperator;
		private String createTime;
		private String createTimeString;
		private Object email;
		private String familyRelation;
		/**
		 * grade is Object here but String in ClassInfo_Object and GradeEntity, so values cannot be
		 * compared without checking the type.
		 */
		private Object grade;
		private Object gradeList;
		private String id;
		private Object imgMinPath;
		private Object isDeleted;
		private Object isOpenPosition;
		/**
		 * isVip is a String rather than a boolean, so callers test its text, while isDeleted
		 * beside it is Object.
		 */
		private String isVip;
		private String lastModifyTime;
		private String lastOperator;
		private String namespace;
		private int pageSize;
		private int pageStart;
		/**
		 * parentName and parentPhone are single values independent of parentPhoneList; setting one
		 * does not update the other.
		 */
		private String parentName;
		private String parentPhone;
		/**
		 * A list of phone strings stored by reference and null until set; a null list and an empty
		 * list are distinct states.
		 */
		private List<String> parentPhoneList;
		private String personSign;
		/**
		 * personalPhotoMax and personalPhotoMin are separate Strings with no link enforced between
		 * them.
		 */
		private String personalPhotoMax;
		private String personalPhotoMin;
		private String phone;
		private Object regPassword;
		private Object regUsername;
		private String sex;
		private Object status;
		private String studentName;
		private Object taskId;
		private String userId;
		/**
		 * years is Object here but String in ClassInfo_Object.
		 */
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

		/**
		 * Returns the Object grade as stored, so a caller must check its runtime type before use.
		 */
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

		public Object getIsDeleted() {
			return isDeleted;
		}

		public Object getIsOpenPosition() {
			return isOpenPosition;
		}

		public String getIsVip() {
			return isVip;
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

		/**
		 * Returns the stored list itself, so adding to or removing from it changes this record's
		 * list too.
		 */
		public List<String> getParentPhoneList() {
			return parentPhoneList;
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

		public String getPhone() {
			return phone;
		}

		public Object getRegPassword() {
			return regPassword;
		}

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

		public void setIsVip(String isVip) {
			this.isVip = isVip;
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

		/**
		 * Keeps the passed list reference, not a copy, so later changes made by the caller show
		 * through getParentPhoneList.
		 */
		public void setParentPhoneList(List<String> parentPhoneList) {
			this.parentPhoneList = parentPhoneList;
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

		public void setPhone(String phone) {
			this.phone = phone;
		}

		public void setRegPassword(Object regPassword) {
			this.regPassword = regPassword;
		}

		public void setRegUsername(Object regUsername) {
			this.regUsername = regUsername;
		}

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

		public void setYears(Object years) {
			this.years = years;
		}

	}

	/**
	 * Class-level record of names, codes, image paths, flags and counts; no method derives one
	 * field from another.
	 */
	public static class ClassInfo_Object {
		/**
		 * classLoginRate and loginRate are separate Object fields; nothing here computes either
		 * from logincount or number.
		 */
		private Object classLoginRate;
		private String className;
		private String code;
		private String createOperator;
		private String createTime;
		private String createTimeString;
		private String grade;
		private int halfYearCount;
		/**
		 * headTeacherName, headTeacherPhone and headteacher are independent Object fields, as is
		 * teacherId, so none is kept consistent with the others.
		 */
		private Object headTeacherName;
		private Object headTeacherPhone;
		private Object headteacher;
		private String id;
		private Object images;
		private Object imagesFileName;
		/**
		 * imgMaxPath and imgMinPath are Strings while images and imagesFileName above are Object.
		 */
		private String imgMaxPath;
		private String imgMinPath;
		/**
		 * isDeleted, isFinish and isOpen are Strings, not booleans, so callers compare their text.
		 */
		private String isDeleted;
		private String isFinish;
		private String isOpen;
		private String lastModifyTime;
		private String lastOperator;
		private Object loginRate;
		/**
		 * logincount, number, halfYearCount and oneYearCount are ints that read 0 when unset; no
		 * code here checks them against each other.
		 */
		private int logincount;
		private String namespace;
		private Object noClassId;
		private int number;
		private int oneYearCount;
		private int pageSize;
		private int pageStart;
		private String qrCode;
		private Object schedule;
		private Object schoolName;
		private String signature;
		/**
		 * status is a String here, unlike the Object-typed status in the two list record types.
		 */
		private String status;
		private Object teacherId;
		private String years;

		public Object getClassLoginRate() {
			return classLoginRate;
		}

		public String getClassName() {
			return className;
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

		public String getGrade() {
			return grade;
		}

		/**
		 * Returns the stored count, or 0 when setHalfYearCount was never called.
		 */
		public int getHalfYearCount() {
			return halfYearCount;
		}

		public Object getHeadTeacherName() {
			return headTeacherName;
		}

		public Object getHeadTeacherPhone() {
			return headTeacherPhone;
		}

		public Object getHeadteacher() {
			return headteacher;
		}

		public String getId() {
			return id;
		}

		public Object getImages() {
			return images;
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

		public String getIsDeleted() {
			return isDeleted;
		}

		public String getIsFinish() {
			return isFinish;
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

		/**
		 * Returns logincount as stored; loginRate is not recomputed from it.
		 */
		public int getLogincount() {
			return logincount;
		}

		public String getNamespace() {
			return namespace;
		}

		public Object getNoClassId() {
			return noClassId;
		}

		public int getNumber() {
			return number;
		}

		public int getOneYearCount() {
			return oneYearCount;
		}

		public int getPageSize() {
			return pageSize;
		}

		public int getPageStart() {
			return pageStart;
		}

		public String getQrCode() {
			return qrCode;
		}

		public Object getSchedule() {
			return schedule;
		}

		public Object getSchoolName() {
			return schoolName;
		}

		public String getSignature() {
			return signature;
		}

		public String getStatus() {
			return status;
		}

		public Object getTeacherId() {
			return teacherId;
		}

		public String getYears() {
			return years;
		}

		public void setClassLoginRate(Object classLoginRate) {
			this.classLoginRate = classLoginRate;
		}

		public void setClassName(String className) {
			this.className = className;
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

		public void setGrade(String grade) {
			this.grade = grade;
		}

		public void setHalfYearCount(int halfYearCount) {
			this.halfYearCount = halfYearCount;
		}

		public void setHeadTeacherName(Object headTeacherName) {
			this.headTeacherName = headTeacherName;
		}

		public void setHeadTeacherPhone(Object headTeacherPhone) {
			this.headTeacherPhone = headTeacherPhone;
		}

		public void setHeadteacher(Object headteacher) {
			this.headteacher = headteacher;
		}

		public void setId(String id) {
			this.id = id;
		}

		public void setImages(Object images) {
			this.images = images;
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

		public void setIsDeleted(String isDeleted) {
			this.isDeleted = isDeleted;
		}

		public void setIsFinish(String isFinish) {
			this.isFinish = isFinish;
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

		/**
		 * Stores the count without a range check, so a negative value is kept as given.
		 */
		public void setLogincount(int logincount) {
			this.logincount = logincount;
		}

		public void setNamespace(String namespace) {
			this.namespace = namespace;
		}

		public void setNoClassId(Object noClassId) {
			this.noClassId = noClassId;
		}

		/**
		 * number is a plain int; nothing here compares it with the size of the outer studentList.
		 */
		public void setNumber(int number) {
			this.number = number;
		}

		public void setOneYearCount(int oneYearCount) {
			this.oneYearCount = oneYearCount;
		}

		public void setPageSize(int pageSize) {
			this.pageSize = pageSize;
		}

		public void setPageStart(int pageStart) {
			this.pageStart = pageStart;
		}

		public void setQrCode(String qrCode) {
			this.qrCode = qrCode;
		}

		public void setSchedule(Object schedule) {
			this.schedule = schedule;
		}

		public void setSchoolName(Object schoolName) {
			this.schoolName = schoolName;
		}

		public void setSignature(String signature) {
			this.signature = signature;
		}

		public void setStatus(String status) {
			this.status = status;
		}

		public void setTeacherId(Object teacherId) {
			this.teacherId = teacherId;
		}

		public void setYears(String years) {
			this.years = years;
		}

	}

	/**
	 * Outer getters return the stored references, so changes made to a returned list or record are
	 * seen through this object.
	 */
	public ClassInfo_Object getClassInfo() {
		return classInfo;
	}

	/**
	 * Returns null until setStudentList is called, so callers must test for null before iterating.
	 */
	public List<StudentList_Object> getStudentList() {
		return studentList;
	}

	public List<TeacherList_Object> getTeacherList() {
		return teacherList;
	}

	public List<StudentList_Object> getVerifyStudentList() {
		return verifyStudentList;
	}

	/**
	 * Returns the untyped value as stored; callers must check its type before treating it as a
	 * list.
	 */
	public Object getVerifyTeacherList() {
		return verifyTeacherList;
	}

	/**
	 * Setters keep the passed reference, not a copy; passing null clears the field.
	 */
	public void setClassInfo(ClassInfo_Object classInfo) {
		this.classInfo = classInfo;
	}

	public void setStudentList(List<StudentList_Object> studentList) {
		this.studentList = studentList;
	}

	public void setTeacherList(List<TeacherList_Object> teacherList) {
		this.teacherList = teacherList;
	}

	/**
	 * Takes the same list type as setStudentList, but the two fields are independent, so setting
	 * one leaves the other unchanged.
	 */
	public void setVerifyStudentList(List<StudentList_Object> verifyStudentList) {
		this.verifyStudentList = verifyStudentList;
	}

	/**
	 * Accepts any object with no type check, for example a List or a String, and
	 * getVerifyTeacherList later returns it as is.
	 */
	public void setVerifyTeacherList(Object verifyTeacherList) {
		this.verifyTeacherList = verifyTeacherList;
	}

}
