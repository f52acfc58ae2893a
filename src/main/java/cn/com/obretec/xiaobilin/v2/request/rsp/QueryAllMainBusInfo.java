/*
 * Describes one entry of the list carried by QueryAllMainBusRsp: identifiers, a sort number,
 * several URLs, Android packaging values and three nested objects for menu, extension and app
 * data. It has no base class and no logic beyond getters and setters, so any validation or default
 * must come from the code that fills or reads it. Its toString folds in the nested objects' own
 * toString output, so printing one entry also prints its whole MainExtendInfo block.
 */
package cn.com.obretec.xiaobilin.v2.request.rsp;

public class QueryAllMainBusInfo {
    private String mainBusId;
    private String frontPlatform;
    /**
     * Boxed Integer, so an unset sort number is null rather than 0; unboxing it, for example when
     * sorting entries, throws NullPointerException until it is set.
     */
    private Integer sortNo;
    private String orgId;
    private String url;
    private BusMenuInfo menuInfo;
    /**
     * Both this class and MainExtendInfo carry their own url and xblVip fields, and nothing here
     * keeps the two copies equal, so read the one the caller actually filled.
     */
    private MainExtendInfo extendInfo;
    private MainAppInfo appInfo;
    private String packageName;
    private String signedCertificate;
    private String androidStartUrl;
    private String androidUrl;
    private String applicationId;
    private String xblVip;
    private String managerUrl;

    public String getAndroidStartUrl() {
        return androidStartUrl;
    }

    public String getAndroidUrl() {
        return androidUrl;
    }

    public MainAppInfo getAppInfo() {
        return appInfo;
    }

    public String getApplicationId() {
        return applicationId;
    }

    public MainExtendInfo getExtendInfo() {
        return extendInfo;
    }

    public String getFrontPlatform() {
        return frontPlatform;
    }

    public String getMainBusId() {
        return mainBusId;
    }

    public String getManagerUrl() {
        return managerUrl;
    }

    public BusMenuInfo getMenuInfo() {
        return menuInfo;
    }

    public String getOrgId() {
        return orgId;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getSignedCertificate() {
        return signedCertificate;
    }

    /**
     * Returns the stored boxed value, which may be null.
     */
    public Integer getSortNo() {
        return sortNo;
    }

    public String getUrl() {
        return url;
    }

    public String getXblVip() {
        return xblVip;
    }

    public void setAndroidStartUrl(String androidStartUrl) {
        this.androidStartUrl = androidStartUrl;
    }

    public void setAndroidUrl(String androidUrl) {
        this.androidUrl = androidUrl;
    }

    public void setAppInfo(MainAppInfo appInfo) {
        this.appInfo = appInfo;
    }

    public void setApplicationId(String applicationId) {
        this.applicationId = applicationId;
    }

    /**
     * Stores the reference as given, so later changes to that MainExtendInfo object show through
     * this entry.
     */
    public void setExtendInfo(MainExtendInfo extendInfo) {
        this.extendInfo = extendInfo;
    }

    public void setFrontPlatform(String frontPlatform) {
        this.frontPlatform = frontPlatform;
    }

    public void setMainBusId(String mainBusId) {
        this.mainBusId = mainBusId;
    }

    public void setManagerUrl(String managerUrl) {
        this.managerUrl = managerUrl;
    }

    public void setMenuInfo(BusMenuInfo menuInfo) {
        this.menuInfo = menuInfo;
    }

    public void setOrgId(String orgId) {
        this.orgId = orgId;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public void setSignedCertificate(String signedCertificate) {
        this.signedCertificate = signedCertificate;
    }

    public void setSortNo(Integer sortNo) {
        this.sortNo = sortNo;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setXblVip(String xblVip) {
        this.xblVip = xblVip;
    }

    @Override
    public String toString() {
        // The three nested objects and sortNo are appended without quotes and print as null when
        // absent; the string fields are quoted.
        return "QueryAllMainBusInfo{" +
                "mainBusId='" + mainBusId + '\'' +
                ", frontPlatform='" + frontPlatform + '\'' +
                ", sortNo=" + sortNo +
                ", orgId='" + orgId + '\'' +
                ", url='" + url + '\'' +
                ", menuInfo=" + menuInfo +
                ", extendInfo=" + extendInfo +
                ", appInfo=" + appInfo +
                ", packageName='" + packageName + '\'' +
                ", signedCertificate='" + signedCertificate + '\'' +
                ", androidStartUrl='" + androidStartUrl + '\'' +
                ", androidUrl='" + androidUrl + '\'' +
                ", applicationId='" + applicationId + '\'' +
                ", xblVip='" + xblVip + '\'' +
                ", managerUrl='" + managerUrl + '\'' +
                '}';
    }
}
