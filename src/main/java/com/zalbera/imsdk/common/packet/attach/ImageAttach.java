/*
 * Plain holder for an image attachment in three forms: inline base64 data, a local URL and a
 * remote URL. Each form is set and read independently.
 */
package com.zalbera.imsdk.common.packet.attach;

public class ImageAttach {

    private String base64;
    private String localUrl;

    private String url;

    public String getBase64() {
        return base64;
    }

    public String getLocalUrl() {
        return localUrl;
    }

    public String getUrl() {
        return url;
    }

    public void setBase64(String base64) {
        this.base64 = base64;
    }

    public void setLocalUrl(String localUrl) {
        this.localUrl = localUrl;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
