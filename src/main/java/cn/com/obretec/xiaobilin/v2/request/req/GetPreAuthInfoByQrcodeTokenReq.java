/*
 * Wraps a single QR-code token string with a getter, a setter and a quoted log form.
 */
package cn.com.obretec.xiaobilin.v2.request.req;

import cn.com.obretec.xiaobilin.modules.jiaoyuyun.models.BaseEntity;

public class GetPreAuthInfoByQrcodeTokenReq extends BaseEntity {
    private String qrcodeToken;

    public String getQrcodeToken() {
        return qrcodeToken;
    }

    public void setQrcodeToken(String qrcodeToken) {
        this.qrcodeToken = qrcodeToken;
    }

    /**
     * The token is printed as is, so it shows in full wherever this string is logged.
     */
    @Override
    public String toString() {
        return "GetPreAuthInfoByQrcodeTokenReq{" +
                "qrcodeToken='" + qrcodeToken + '\'' +
                '}';
    }
}
