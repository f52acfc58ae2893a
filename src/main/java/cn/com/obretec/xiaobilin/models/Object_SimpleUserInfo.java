/*
 * Holds one user profile record: identity, class and organization strings, a parent list, an int
 * counter and several loosely typed Object fields, all read and written through plain getters and
 * setters without validation. It implements Serializable, so standard Java object serialization
 * can write an instance, copying every field including parentList and the Object-typed values.
 * That write only succeeds when each non-null value reachable from the fields is itself
 * serializable; otherwise ObjectOutputStream throws NotSerializableException. Unset reference
 * fields read as null and doudou reads as 0.
 */
package cn.com.obretec.xiaobilin.models;

import java.io.Serializable;
import java.util.List;

/**
 * Because no serialVersionUID is declared, Java derives one from the class structure, so adding,
 * removing or retyping a field changes it, and streams written before that change fail to read
 * back with InvalidClassException.
 */
public class Object_SimpleUserInfo implements Serializable {

	private Object address;
	private Object birthday;
	/**
	 * Typed Object while the neighbouring classAdviserHaveClassId is a String; each field keeps
	 * its own declared type and none is derived from another.
	 */
	private Object calssAdviserHaveClass;
	private String classAdviserHaveClassId;
	private String classGrade;
	private String classId;
	private String className;
	private String educloud;
	private String grade;
	/**
	 * isFree and state are kept as Strings; no parsing into boolean or enum values happens in this
	 * class, so callers compare the text themselves.
	 */
	private String isFree;
	private String state;
	private String studentName;
	private Object email;
	private Object headteacherId;
	private Object headteacherName;
	private String id;
	private Object isHeadMaster;
	private String name;
	private String namespace;
	private Object noCalssAdviserSubjects;
	private String organizationName;
	private String organizationSimpleName;
	private String organizationType;
	private String organizationTypeSub;
	/**
	 * Starts null until setParentList is called; when the object is serialized, every
	 * ParentBaseInfo in a non-empty list must itself be serializable.
	 */
	private List<ParentBaseInfo> parentList;
	private String parentName;
	private Object password;
	private Object permissionModelList;
	private String personSign;
	private String personalPhotoMax;
	private String personalPhotoMin;
	private String phone;
	private String position;
	private String regType;
	private String regUsername;
	private String role;
	private String sex;
	private Object teachName;
	private Object telVisible;
	private Object thirdRole;
	private String userId;
	private String username;
	/**
	 * Primitive int, so unlike the reference fields it can never be null and reads 0 until set.
	 */
	private int doudou;
	/**
	 * vipStartDate and vipEndDate are separate Object fields; no ordering or type check ties the
	 * start to the end.
	 */
	private Object vipEndDate;
	private Object vipStartDate;
	
	public Object getAddress() {
		return address;
	}
	public Object getBirthday() {
		return birthday;
	}
	public Object getCalssAdviserHaveClass() {
		return calssAdviserHaveClass;
	}
	public String getClassAdviserHaveClassId() {
		return classAdviserHaveClassId;
	}
	public String getClassGrade() {
		return classGrade;
	}
	public String getClassId() {
		return classId;
	}
	public String getClassName() {
		return className;
	}
	public int getDoudou(){
		return doudou;
	}
	public String getEducloud() {
		return educloud;
	}
	public Object getEmail() {
		return email;
	}
	public String getGrade() {
		return grade;
	}
	public Object getHeadteacherId() {
		return headteacherId;
	}
	public Object getHeadteacherName() {
		return headteacherName;
	}
	public String getId() {
		return id;
	}
	public String getIsFree() {
		return isFree;
	}
	public Object getIsHeadMaster() {
		return isHeadMaster;
	}
	public String getName() {
		return name;
	}
	public String getNamespace() {
		return namespace;
	}
	public Object getNoCalssAdviserSubjects() {
		return noCalssAdviserSubjects;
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
	 * Returns the stored list reference, not a copy, so edits made through it change this object's
	 * parent list.
	 */
	public List<ParentBaseInfo> getParentList() {
		return parentList;
	}
	public String getParentName() {
		return parentName;
	}
	public Object getPassword() {
		return password;
	}
	public Object getPermissionModelList() {
		return permissionModelList;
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
	public String getPosition() {
		return position;
	}
	public String getRegType() {
		return regType;
	}
	public String getRegUsername() {
		return regUsername;
	}
	public String getRole() {
		return role;
	}
	public String getSex() {
		return sex;
	}
	public String getState() {
		return state;
	}
	public String getStudentName() {
		return studentName;
	}
	public Object getTeachName() {
		return teachName;
	}
	public Object getTelVisible() {
		return telVisible;
	}
	public Object getThirdRole() {
		return thirdRole;
	}
	public String getUserId() {
		return userId;
	}
	public String getUsername() {
		return username;
	}
	public Object getVipEndDate() {
		return vipEndDate;
	}
	public Object getVipStartDate() {
		return vipStartDate;
	}
	public void setAddress(Object address) {
		this.address = address;
	}
	public void setBirthday(Object birthday) {
		this.birthday = birthday;
	}
	public void setCalssAdviserHaveClass(Object calssAdviserHaveClass) {
		this.calssAdviserHaveClass = calssAdviserHaveClass;
	}
	public void setClassAdviserHaveClassId(String classAdviserHaveClassId) {
		this.classAdviserHaveClassId = classAdviserHaveClassId;
	}
	public void setClassGrade(String classGrade) {
		this.classGrade = classGrade;
	}
	public void setClassId(String classId) {
		this.classId = classId;
	}
	public void setClassName(String className) {
		this.className = className;
	}
	public void setDoudou(int doudou) {
		this.doudou = doudou;
	}
	public void setEducloud(String educloud) {
		this.educloud = educloud;
	}
	public void setEmail(Object email) {
		this.email = email;
	}
	public void setGrade(String grade) {
		this.grade = grade;
	}
	public void setHeadteacherId(Object headteacherId) {
		this.headteacherId = headteacherId;
	}
	public void setHeadteacherName(Object headteacherName) {
		this.headteacherName = headteacherName;
	}
	public void setId(String id) {
		this.id = id;
	}
	public void setIsFree(String isFree) {
		this.isFree = isFree;
	}
	public void setIsHeadMaster(Object isHeadMaster) {
		this.isHeadMaster = isHeadMaster;
	}
	public void setName(String name) {
		this.name = name;
	}
	public void setNamespace(String namespace) {
		this.namespace = namespace;
	}
	public void setNoCalssAdviserSubjects(Object noCalssAdviserSubjects) {
		this.noCalssAdviserSubjects = noCalssAdviserSubjects;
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
	 * Keeps the caller's list without copying: later edits by the caller show up here, and null is
	 * accepted and then returned by getParentList.
	 */
	public void setParentList(List<ParentBaseInfo> parentList) {
		this.parentList = parentList;
	}
	public void setParentName(String parentName) {
		this.parentName = parentName;
	}
	public void setPassword(Object password) {
		this.password = password;
	}
	public void setPermissionModelList(Object permissionModelList) {
		this.permissionModelList = permissionModelList;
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
	public void setPosition(String position) {
		this.position = position;
	}
	public void setRegType(String regType) {
		this.regType = regType;
	}
	public void setRegUsername(String regUsername) {
		this.regUsername = regUsername;
	}
	public void setRole(String role) {
		this.role = role;
	}
	public void setSex(String sex) {
		this.sex = sex;
	}
	public void setState(String state) {
		this.state = state;
	}
	public void setStudentName(String studentName) {
		this.studentName = studentName;
	}
	public void setTeachName(Object teachName) {
		this.teachName = teachName;
	}
	public void setTelVisible(Object telVisible) {
		this.telVisible = telVisible;
	}
	public void setThirdRole(Object thirdRole) {
		this.thirdRole = thirdRole;
	}
	public void setUserId(String userId) {
		this.userId = userId;
	}
	public void setUsername(String username) {
		this.username = username;
	}
	public void setVipEndDate(Object vipEndDate) {
		this.vipEndDate = vipEndDate;
	}
	public void setVipStartDate(Object vipStartDate) {
		this.vipStartDate = vipStartDate;
	}

}
