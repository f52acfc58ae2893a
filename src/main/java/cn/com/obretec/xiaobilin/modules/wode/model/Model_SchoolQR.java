/*
 * Carries two Strings, qrCode and qrCodeImg, through plain getters and setters. Each is null until
 * set and is stored without any checks.
 */
package cn.com.obretec.xiaobilin.modules.wode.model;

public class Model_SchoolQR {

    private String qrCode;
    private String qrCodeImg;

    public String getQrCode() {
        return qrCode;
    }

    public String getQrCodeImg() {
        return qrCodeImg;
    }

    public void setQrCode(String qrCode) {
        this.qrCode = qrCode;
    }

    public void setQrCodeImg(String qrCodeImg) {
        this.qrCodeImg = qrCodeImg;
    }
}
