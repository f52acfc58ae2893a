package cn.com.obretec.xiaobilin.jiaoyuyun.callbacks;

import com.zalbera.aischool.service.entity.BaseResponse;

/**
 * Upgrade-check response; every field is a String, so packageSize has to be parsed by the caller,
 * and any field may be null when it is absent.
 */
public class CheckUpgradeInfoRsp extends BaseResponse<CheckUpgradeInfoRsp> {

	private static final long serialVersionUID = 1L;

	private String versionNo = null;

	private String packagePath = null;

	private String packageSize = null;
	private String relativePath;

	public String getRelativePath() {
		return relativePath;
	}

	public void setRelativePath(String relativePath) {
		this.relativePath = relativePath;
	}

	/**
	 * @return the versionNo
	 */
	
	public String getVersionNo() {
		return versionNo;
	}

	/**
	 * @param versionNo
	 *            the versionNo to set
	 */
	public void setVersionNo(String versionNo) {
		this.versionNo = versionNo;
	}

	/**
	 * @return the packagePath
	 */
	public String getPackagePath() {
		return packagePath;
	}

	/**
	 * @param packagePath
	 *            the packagePath to set
	 */
	public void setPackagePath(String packagePath) {
		this.packagePath = packagePath;
	}

	/**
	 * @return the packageSize
	 */
	public String getPackageSize() {
		return packageSize;
	}

	/**
	 * @param packageSize
	 *            the packageSize to set
	 */
	public void setPackageSize(String packageSize) {
		this.packageSize = packageSize;
	}
}
