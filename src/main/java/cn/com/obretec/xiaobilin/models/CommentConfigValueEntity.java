/*
 * Holds two string settings for comments, shield_s and shield_p, which the getters and setters
 * pass through untouched; it extends BaseEntity with its own type as the parameter.
 */
package cn.com.obretec.xiaobilin.models;

import cn.com.obretec.xiaobilin.modules.jiaoyuyun.models.BaseEntity;

public class CommentConfigValueEntity extends BaseEntity<CommentConfigValueEntity>{
    private String shield_s;
    private String shield_p;

    public String getShield_p() {
        return shield_p;
    }

    public String getShield_s() {
        return shield_s;
    }

    public void setShield_p(String shield_p) {
        this.shield_p = shield_p;
    }

    public void setShield_s(String shield_s) {
        this.shield_s = shield_s;
    }

    /**
     * Builds the text through the getters, so overriding either getter changes what is printed.
     */
    @Override
    public String toString() {
        return "CommentConfigValueEntity(shield_s=" + getShield_s() + ", shield_p=" + getShield_p() + ")";
    }
}
