/*
 * Groups the connection settings for the IM and media servers as seven String values that the
 * getters and setters store and return unchanged. toString joins every field into one line of
 * text, reading each one through its getter rather than directly.
 */
package cn.com.obretec.xiaobilin.models.im;

import cn.com.obretec.xiaobilin.modules.jiaoyuyun.models.BaseEntity;

public class IMParametersValueEntity extends BaseEntity {
    private String ecoFSMedia; //媒体服务器访问地址
    private String ecoFSUpload;//媒体服务器媒体文件上传URL
    private String imHttpHost;//IM HTTPS RESTFul Server的Host
    /**
     * Ports are held as Strings, so a caller that needs a number must parse them. A null or
     * non-numeric value then fails at that parse, for example with NumberFormatException from
     * Integer.parseInt, rather than when it is set here.
     */
    private String imHttpPort;// IM HTTPS RESTFul Server的port
    private String imServerHost;//IM Server的Host
    private String imServerPort;//IM Server的端口号
    private String mapLocationMarkerUrl;//地图位置使用的首选照片

    public String getEcoFSMedia() {
        return ecoFSMedia;
    }

    public void setEcoFSMedia(String ecoFSMedia) {
        this.ecoFSMedia = ecoFSMedia;
    }

    public String getEcoFSUpload() {
        return ecoFSUpload;
    }

    public void setEcoFSUpload(String ecoFSUpload) {
        this.ecoFSUpload = ecoFSUpload;
    }

    public String getImHttpHost() {
        return imHttpHost;
    }

    public void setImHttpHost(String imHttpHost) {
        this.imHttpHost = imHttpHost;
    }

    public String getImHttpPort() {
        return imHttpPort;
    }

    public void setImHttpPort(String imHttpPort) {
        this.imHttpPort = imHttpPort;
    }

    public String getImServerHost() {
        return imServerHost;
    }

    public void setImServerHost(String imServerHost) {
        this.imServerHost = imServerHost;
    }

    public String getImServerPort() {
        return imServerPort;
    }

    public void setImServerPort(String imServerPort) {
        this.imServerPort = imServerPort;
    }

    public String getMapLocationMarkerUrl() {
        return mapLocationMarkerUrl;
    }

    public void setMapLocationMarkerUrl(String mapLocationMarkerUrl) {
        this.mapLocationMarkerUrl = mapLocationMarkerUrl;
    }

    @Override
    public String toString() {
        // Null fields appear as the word null, since string concatenation turns a null reference
        // into that text; for example, an unset imHttpPort yields imHttpPort=null.
        return "IMParametersValueEntity(ecoFSMedia=" + this.getEcoFSMedia() + ", ecoFSUpload=" + this.getEcoFSUpload() + ", imHttpHost=" + this.getImHttpHost() + ", imHttpPort=" + this.getImHttpPort() + ", imServerHost=" + this.getImServerHost() + ", imServerPort=" + this.getImServerPort() + ", mapLocationMarkerUrl=" + this.getMapLocationMarkerUrl() + ")";
    }
}
