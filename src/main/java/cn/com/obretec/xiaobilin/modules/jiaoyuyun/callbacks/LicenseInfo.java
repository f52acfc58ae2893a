/*
 * Stored entity holding a query result code and the device's licence sequence. The constants give
 * the result values: 1 allowed, 0 not allowed, -1 already registered and not allowed again.
 */
package cn.com.obretec.xiaobilin.modules.jiaoyuyun.callbacks;

import com.zalbera.service.db.annotations.DbTables;
import cn.com.obretec.xiaobilin.modules.jiaoyuyun.models.BaseEntity;

/**
 * This table name must match the one that LicenseInfoDao creates.
 */
@DbTables(tableName = "tb_license_info")
public class LicenseInfo extends BaseEntity<LicenseInfo> {
	private static final long serialVersionUID = 1L;
	
	/**
	 * 是否允许
	 */
	public static final String IS_NOT_ALLOWED="0";
	public static final String IS_ALLOWED="1";
	/**
	 * 已经注册了，不允许重复注册
	 */
	public static final String RESISTERED_NOT_ALLOWED="-1";
	
	/**
	 * 查询结果
	 */
	private String result;
	/**
	 * 该设备的唯一标识
	 */
	private String licenceSeq;
	public String getLicenceSeq() {
		return licenceSeq;
	}
	public String getResult() {
		return result;
	}
	public void setLicenceSeq(String licenceSeq) {
		this.licenceSeq = licenceSeq;
	}
	public void setResult(String result) {
		this.result = result;
	}
	@Override
	public String toString() {
		return "LicenseInfo [result=" + result + ", licenceSeq=" + licenceSeq
				+ "]";
	}
}
