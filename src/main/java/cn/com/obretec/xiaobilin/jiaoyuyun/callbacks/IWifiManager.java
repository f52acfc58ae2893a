/*
 * Declares getMac plus a file-name constant shared by every implementation.
 */
package cn.com.obretec.xiaobilin.jiaoyuyun.callbacks;

public interface IWifiManager {

	public static final String MACINFO_FILE_NAME = "macInfo.txt";

	/**
	 * 返回用户配置的macInfo
	 */
	public String getMac();
	
}
