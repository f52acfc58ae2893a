/*
 * Request for the upgrade check, carrying two text fields (the app id and the version number) with
 * no validation here.
 */
package cn.com.obretec.xiaobilin.modules.jiaoyuyun.callbacks;

import java.io.Serializable;

/**
 * /ClientApi/getUpgradeInfo 的请求：应用 id 和当前版本号。
 */
public class CheckUpgradeInfoReq implements Serializable {

    private static final long serialVersionUID = 1L;

    private String appId;

    private String versionNo;

    public String getAppId() {
        return appId;
    }

    public String getVersionNo() {
        return versionNo;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setVersionNo(String versionNo) {
        this.versionNo = versionNo;
    }
}
