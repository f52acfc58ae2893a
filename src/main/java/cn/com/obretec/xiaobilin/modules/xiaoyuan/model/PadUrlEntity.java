/*
 * Holds a pad resource-management system address and a second string, pad_s. Both are nullable
 * Strings that are set and read only through accessors.
 */
package cn.com.obretec.xiaobilin.modules.xiaoyuan.model;

public class PadUrlEntity {
    private String pad_url;//pad资源管理系统地址
    private String pad_s;

    public String getPad_s() {
        return pad_s;
    }

    public String getPad_url() {
        return pad_url;
    }

    public void setPad_s(String pad_s) {
        this.pad_s = pad_s;
    }

    public void setPad_url(String pad_url) {
        this.pad_url = pad_url;
    }

    @Override
    public String toString() {
        // pad_s is printed before pad_url, which reverses declaration order.
        return "PadUrlEntity(" +
                "pad_s=" + getPad_s() +
                ", pad_url=" + getPad_url() + ")";
    }
}
