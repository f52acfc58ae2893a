/*
 * Holds one record of string, int, boolean and loosely typed fields through plain getters and
 * setters, with no validation, conversion or rules linking one field to another. Fields declared
 * as Object keep whatever value is set and return that same reference, so a caller must check the
 * runtime type before casting. The checked flag is the only state with behaviour: toggle flips it
 * and setChecked overwrites it, and like every boolean field it starts false. Unset int fields
 * read as 0 and unset reference fields read as null.
 */
package cn.com.obretec.xiaobilin.models;

public class Object_SchoolTeacherInfos {

	/**
	 * Declared as Object, so any value type is accepted and nothing is converted on get or set;
	 * the same holds for every other Object field in this class.
	 */
	private Object address;
	private Object birthday;
	private Object createOperator;
	private Object createTime;
	private Object createTimeString;
	private Object email;
	private String headteacher;
	private String id;
	private String isAdviser;
	private Object isDeleted;
	private Object isLogin;
	private Object lastModifyTime;
	private Object lastOperator;
	private String name;
	private Object personSign;
	private String personalPhotoMin;
	private String phone;
	private String position;
	private Object regPassword;
	private Object regState;
	private Object regUsername;
	private String role;
	private Object sex;
	private String subject;
	private String userId;
	/**
	 * The int counters and paging values default to 0 when never set, so a 0 read back cannot be
	 * told apart from a value that was never assigned.
	 */
	private int activeCount;
	private int doudou;
	private int pageSize;
	private int pageStart;
	private String namespace;
	/**
	 * Starts false and changes only through toggle and setChecked; it is not tied to any other
	 * field.
	 */
	private boolean checked;
	
	public boolean isChecked() {
		return checked;
	}
	/**
	 * Reads the current value through isChecked and stores its negation, so two calls in a row
	 * restore the starting value: false becomes true, then false again.
	 */
	public void toggle(){
		checked = !isChecked();
	}
	public int getActiveCount() {
		return activeCount;
	}
	public int getPageSize() {
		return pageSize;
	}
	public int getPageStart() {
		return pageStart;
	}
	public String getNamespace() {
		return namespace;
	}
	public Object getAddress() {
		return address;
	}
	public Object getBirthday() {
		return birthday;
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
	public String getHeadteacher() {
		return headteacher;
	}
	public String getId() {
		return id;
	}
	/**
	 * Returned as the String that was stored; no parsing into a boolean happens here, so callers
	 * compare the text themselves.
	 */
	public String getIsAdviser() {
		return isAdviser;
	}
	public Object getIsDeleted() {
		return isDeleted;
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
	public Object getRegUsername() {
		return regUsername;
	}
	public String getRole() {
		return role;
	}
	public Object getSex() {
		return sex;
	}
	public String getSubject() {
		return subject;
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
	/**
	 * Overwrites the flag directly, so calling it after toggle discards whatever state toggle
	 * produced.
	 */
	public void setChecked(boolean checked) {
		this.checked = checked;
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
	public void setHeadteacher(String headteacher) {
		this.headteacher = headteacher;
	}
	public void setId(String id) {
		this.id = id;
	}
	public void setIsAdviser(String isAdviser) {
		this.isAdviser = isAdviser;
	}
	public void setIsDeleted(Object isDeleted) {
		this.isDeleted = isDeleted;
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
	public void setRegUsername(Object regUsername) {
		this.regUsername = regUsername;
	}
	public void setRole(String role) {
		this.role = role;
	}
	public void setSex(Object sex) {
		this.sex = sex;
	}
	public void setSubject(String subject) {
		this.subject = subject;
	}
	public void setUserId(String userId) {
		this.userId = userId;
	}

}
