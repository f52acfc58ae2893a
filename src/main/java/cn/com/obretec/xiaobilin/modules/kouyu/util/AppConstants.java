/*
 * Collects fixed values shared across the module: the log tag, the identifiers and version sent in
 * request headers, result codes, the database path, auto-login flag values, user type values and
 * key names.
 */
package cn.com.obretec.xiaobilin.modules.kouyu.util;

public class AppConstants {

	public static final String LOGTAG = "xhp_main"; 
	
	/** 应用id*/
	public static final String APPLICATION_ID = "391000000000";
	
	/** 应用升级 id*/
	public static final String APPLICATION_UPDATA_ID = "391000000001"; 
	
	/** 服务请求成功的code */
	public static final String RESPONSE_OK = "200";

	/**数据库创建start*/
	public static final String DB_PATH = InternalStorageFileDirectory.database.getValue() + "service.db";
	/**数据库创建end*/


	public static final int AUTO_LOGIN = 1;
	/**
	 * UNAUTO_LOGIN is also the default that AppSharedPreferencesConfigUtil.getAutoLoginFlag
	 * returns when nothing was saved.
	 */
	public static final int UNAUTO_LOGIN = 0;

	/**学生*/
	public static final String STUDENT = "1";

	/**老师*/
	public static final String TEACHER = "2";
	
	/** 认证失败的resultCode*/
	public final static String AUTH_FAILED_CODE = "172001";
	
	/**
	 * Sent as the X-Api-Version header by both JSON callable base classes.
	 */
	public static final String X_API_VERSION = "V001R001C01";

	public static final String USERID = "userid";
	
	public static final String USERNAME = "username";
	
	public static final String USERTYPE = "usertype";
	
	public static final String ADDRESS = "address";

	public static final String GRADE = "grade";
	
	public static final String MESSAGECONTENT = "messagecontent";
	
}
