/*
 * Entity mapped to table tb_license_info that holds a licence request sequence and its
 * authorization result, with string constants for the result values.
 */
package cn.com.obretec.xiaobilin.jiaoyuyun.callbacks;

import com.zalbera.service.db.annotations.DbTables;
import cn.com.obretec.xiaobilin.modules.jiaoyuyun.models.BaseEntity;

@DbTables(tableName = "tb_license_info")
public class LicenseInfo extends BaseEntity<LicenseInfo>{
	/**
	 * 有权限
	 */
	public static final String IS_ALLOWED = "1";
	/**
	 * 无权限
	 */
	public static final String IS_NOT_ALLOWED = "0";
	/**
	 * 注册的用户无权限
	 */
	public static final String RESISTERED_NOT_ALLOWED = "-1";
	
	private static final long serialVersionUID = 1L;
	/**
	 * Authorization outcome as a string; the constants above give the meanings of "1", "0" and
	 * "-1".
	 */
	private String result;
	/**
	 * Primary key column of the table that LicenseInfoDao creates.
	 */
	private String licenceSeq;
	public String getResult() {
		return result;
	}
	public void setResult(String result) {
		this.result = result;
	}
	public String getLicenceSeq() {
		return licenceSeq;
	}
	public void setLicenceSeq(String licenceSeq) {
		this.licenceSeq = licenceSeq;
	}
	@Override
	public String toString() {
		return "LicenseInfo [result=" + result + ", licenceSeq=" + licenceSeq
				+ "]";
	}
	
	
}
