/*
 * Holds two VIP values, vip_p and vip_s, as plain strings with getters and setters.
 */
package cn.com.obretec.xiaobilin.models;

import cn.com.obretec.xiaobilin.modules.jiaoyuyun.models.BaseEntity;

/**
 * 会员信息
 */
public class VipEntity extends BaseEntity<VipEntity>{

    /**
     * Both fields are stored exactly as given and are never parsed here; either may be null.
     */
    private String vip_p;
    private String vip_s;

    public String getVip_p() {
        return vip_p;
    }

    public String getVip_s() {
        return vip_s;
    }

    public void setVip_p(String vip_p) {
        this.vip_p = vip_p;
    }

    public void setVip_s(String vip_s) {
        this.vip_s = vip_s;
    }
}
