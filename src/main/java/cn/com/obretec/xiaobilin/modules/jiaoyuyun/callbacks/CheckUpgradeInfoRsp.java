/*
 * Data holder for an upgrade check response: version number, package path, package size kept as a
 * string, and relative path. It only has getters and setters, and it extends BaseResponse with
 * itself as the type argument.
 */
package cn.com.obretec.xiaobilin.modules.jiaoyuyun.callbacks;

import com.zalbera.aischool.service.entity.BaseResponse;

public class CheckUpgradeInfoRsp extends BaseResponse<CheckUpgradeInfoRsp> {

	/**
	 * A fixed serialVersionUID keeps serialized instances compatible when the class changes.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * Fields start as null until the response fills them in.
	 */
	private String versionNo = null;
	private String packagePath = null;
	private String packageSize = null;
	private String relativePath;

	public String getPackagePath() {
		return packagePath;
	}

	public String getPackageSize() {
		return packageSize;
	}

	public String getRelativePath() {
		return relativePath;
	}

	public String getVersionNo() {
		return versionNo;
	}

	public void setPackagePath(String packagePath) {
		this.packagePath = packagePath;
	}

	public void setPackageSize(String packageSize) {
		this.packageSize = packageSize;
	}

	public void setRelativePath(String relativePath) {
		this.relativePath = relativePath;
	}

	public void setVersionNo(String versionNo) {
		this.versionNo = versionNo;
	}

}
