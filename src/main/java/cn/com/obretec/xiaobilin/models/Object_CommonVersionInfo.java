/*
 * Holds version data as a bean with plain accessors and no logic.
 */
package cn.com.obretec.xiaobilin.models;

import java.io.Serializable;

/**
 * 应用版本信息
 */
public class Object_CommonVersionInfo implements Serializable {

    private String versionId;
    /**
     * serialNumber is an int while versionId is text, so numeric comparison of versions is
     * possible only on serialNumber, which defaults to 0 when never set.
     */
    private int serialNumber;
    private String url;
    private String remark;

    public String getVersionId() {
        return versionId;
    }

    public void setVersionId(String versionId) {
        this.versionId = versionId;
    }

    public int getSerialNumber() {
        return serialNumber;
    }

    public void setSerialNumber(int serialNumber) {
        this.serialNumber = serialNumber;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }
}
