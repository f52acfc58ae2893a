/*
 * Holds an app's version name, numeric version code and flavor as a plain data object built on
 * BaseEntity, with getters, setters and a toString that prints just these three fields.
 */
package cn.com.obretec.xiaobilin.modules.aiclassplus.entity;

import cn.com.obretec.xiaobilin.modules.jiaoyuyun.models.BaseEntity;

public class JSAppVersionInfo extends BaseEntity {
	private String appVersion;
	private int appVersionCode;
	private String appFlavor;

	public String getAppFlavor() {
		return appFlavor;
	}

	public String getAppVersion() {
		return appVersion;
	}

	public int getAppVersionCode() {
		return appVersionCode;
	}

	public void setAppFlavor(String appFlavor) {
		this.appFlavor = appFlavor;
	}

	public void setAppVersion(String appVersion) {
		this.appVersion = appVersion;
	}

	public void setAppVersionCode(int appVersionCode) {
		this.appVersionCode = appVersionCode;
	}

	@Override
	public String toString() {
		// Fields inherited from BaseEntity are not part of this string.
		return "JSAppVersionInfo{" +
				"appVersion='" + appVersion + '\'' +
				", appVersionCode=" + appVersionCode +
				", appFlavor='" + appFlavor + '\'' +
				'}';
	}
}
