/*
 * Read-only view of one ad: there are getters only, so the fields hold whatever the response
 * parsing filled in and cannot be changed afterwards through this class.
 */
package cn.com.obretec.xiaobilin.modules.xiaoyuan.model;

import cn.com.obretec.xiaobilin.modules.faxian.model.Model_FX_App;

/**
 * One banner ad (CommonAdInfo_queryNewAd.do). adType "h5" opens httpUrl in the web view (hasNav,
 * sharePage and imgUrl go with it); otherwise the ad opens the app in appInfo, or the app appId.
 */
public class Model_CommonAdInfo {
    private String id;
    private String adType;
    private String title;
    private String imgUrl;
    private String httpUrl;
    /**
     * hasNav and sharePage are kept as text, not booleans, so callers compare their string values.
     */
    private String hasNav;
    private String sharePage;
    private String appId;
    /**
     * A nested app record, kept next to the plain appId.
     */
    private Model_FX_App appInfo;

    public String getId() {
        return id;
    }

    public String getAdType() {
        return adType;
    }

    public String getTitle() {
        return title;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public String getHttpUrl() {
        return httpUrl;
    }

    public String getHasNav() {
        return hasNav;
    }

    public String getSharePage() {
        return sharePage;
    }

    public String getAppId() {
        return appId;
    }

    public Model_FX_App getAppInfo() {
        return appInfo;
    }
}
