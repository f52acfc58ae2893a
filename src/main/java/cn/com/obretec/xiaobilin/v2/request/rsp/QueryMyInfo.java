/*
 * One item of the list in QueryMyRsp, holding an id, title, image path, target URL, sort number
 * and several status fields, all exposed through plain accessors. BannerImageHolderView reads only
 * bannerImgPath from it when drawing a banner page. Every field defaults to null, and the
 * flag-like fields are plain strings that nothing here parses or validates, so code that compares
 * them against constants has to allow for null.
 */
package cn.com.obretec.xiaobilin.v2.request.rsp;

import cn.com.obretec.xiaobilin.modules.jiaoyuyun.models.BaseEntity;

public class QueryMyInfo extends BaseEntity {
    private String adId;
    private String title;
    private String bannerImgPath;
    private String httpUrl;
    private String needCode;
    /**
     * Boxed, so it is null when absent and unboxing an unset value throws NullPointerException.
     */
    private Integer sortNo;
    private String hasNav;
    private String direction;
    private String status;

    public String getAdId() {
        return adId;
    }

    /**
     * Returned exactly as set; BannerImageHolderView passes it straight to Glide as the image
     * source.
     */
    public String getBannerImgPath() {
        return bannerImgPath;
    }

    public String getDirection() {
        return direction;
    }

    public String getHasNav() {
        return hasNav;
    }

    public String getHttpUrl() {
        return httpUrl;
    }

    public String getNeedCode() {
        return needCode;
    }

    public Integer getSortNo() {
        return sortNo;
    }

    public String getStatus() {
        return status;
    }

    public String getTitle() {
        return title;
    }

    public void setAdId(String adId) {
        this.adId = adId;
    }

    public void setBannerImgPath(String bannerImgPath) {
        this.bannerImgPath = bannerImgPath;
    }

    public void setDirection(String direction) {
        this.direction = direction;
    }

    public void setHasNav(String hasNav) {
        this.hasNav = hasNav;
    }

    public void setHttpUrl(String httpUrl) {
        this.httpUrl = httpUrl;
    }

    public void setNeedCode(String needCode) {
        this.needCode = needCode;
    }

    public void setSortNo(Integer sortNo) {
        this.sortNo = sortNo;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    @Override
    public String toString() {
        // Prints sortNo unquoted and every other field quoted, in declaration order.
        return "QueryMyInfo{" +
                "adId='" + adId + '\'' +
                ", title='" + title + '\'' +
                ", bannerImgPath='" + bannerImgPath + '\'' +
                ", httpUrl='" + httpUrl + '\'' +
                ", needCode='" + needCode + '\'' +
                ", sortNo=" + sortNo +
                ", hasNav='" + hasNav + '\'' +
                ", direction='" + direction + '\'' +
                ", status='" + status + '\'' +
                '}';
    }
}
