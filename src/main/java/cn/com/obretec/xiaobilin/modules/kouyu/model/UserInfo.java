/*
 * Holds the logged-in user's identity and credentials. Once stored through
 * GlobalParameterManager.setCurrentUser, its account, token and type are copied into the
 * X-User-Account, X-User-Token and X-User-Type headers by
 * AbstractCommonJsonHttpCallable.addHttpHeader.
 */
package cn.com.obretec.xiaobilin.modules.kouyu.model;

public class UserInfo {
	private String userAccount;
	private String userName;
	private String userType;
	/**
	 * Sent unchanged as X-User-Token; a null value is put into the header map as null.
	 */
	private String token;
	private String BJXS_appKey;
	private String BJXS_secretKey;
	/**
	 * Not copied into any request header by addHttpHeader, unlike userAccount.
	 */
	private String userLoginName;
	public String getBJXS_appKey() {
		return BJXS_appKey;
	}
	public String getBJXS_secretKey() {
		return BJXS_secretKey;
	}
	public String getToken() {
		return token;
	}
	public String getUserAccount() {
		return userAccount;
	}
	public String getUserLoginName() {
		return userLoginName;
	}
	public String getUserName() {
		return userName;
	}
	public String getUserType() {
		return userType;
	}
	public void setBJXS_appKey(String bJXS_appKey) {
		BJXS_appKey = bJXS_appKey;
	}
	public void setBJXS_secretKey(String bJXS_secretKey) {
		BJXS_secretKey = bJXS_secretKey;
	}
	public void setToken(String token) {
		this.token = token;
	}
	public void setUserAccount(String userAccount) {
		this.userAccount = userAccount;
	}
	public void setUserLoginName(String userLoginName) {
		this.userLoginName = userLoginName;
	}
	public void setUserName(String userName) {
		this.userName = userName;
	}
	public void setUserType(String userType) {
		this.userType = userType;
	}
	
}
