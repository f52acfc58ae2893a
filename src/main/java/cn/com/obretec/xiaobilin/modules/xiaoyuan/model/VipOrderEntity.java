/*
 * Holds two nullable Strings, vip_url and vip_s, with plain accessors and no validation. Field for
 * field, it has the same shape as PadUrlEntity.
 */
package cn.com.obretec.xiaobilin.modules.xiaoyuan.model;

public class VipOrderEntity {
    private String vip_url;
    private String vip_s;

    public String getVip_s() {
        return vip_s;
    }

    public String getVip_url() {
        return vip_url;
    }

    public void setVip_s(String vip_s) {
        this.vip_s = vip_s;
    }

    public void setVip_url(String vip_url) {
        this.vip_url = vip_url;
    }

    @Override
    public String toString() {
        // vip_s is printed before vip_url, the reverse of declaration order.
        return "VipOrderEntity(" +
                "vip_s=" + getVip_s() +
                ", vip_url=" + getVip_url() + ")";
    }
}
