/*
 * Holds one area's display settings as five plain string fields, with getters and setters, on top
 * of BaseEntity. Nothing is validated or parsed: each setter stores the value as given, so a null
 * or empty string passes through unchanged to whoever reads it.
 */
package cn.com.obretec.xiaobilin.models;

import cn.com.obretec.xiaobilin.modules.jiaoyuyun.models.BaseEntity;

public class AreaConfigRsp extends BaseEntity{
    private String areaid;
    private String showstatus;
    private String showname;
    private String showurl;
    private String showbar;

    public String getAreaid() {
        return areaid;
    }

    public String getShowstatus() {
        return showstatus;
    }

    public String getShowname() {
        return showname;
    }

    public String getShowurl() {
        return showurl;
    }

    public String getShowbar() {
        return showbar;
    }

    public void setAreaid(String areaid) {
        this.areaid = areaid;
    }

    public void setShowstatus(String showstatus) {
        this.showstatus = showstatus;
    }

    public void setShowname(String showname) {
        this.showname = showname;
    }

    public void setShowurl(String showurl) {
        this.showurl = showurl;
    }

    public void setShowbar(String showbar) {
        this.showbar = showbar;
    }

    /**
     * Lists all five fields in declaration order, each wrapped in single quotes; a null field
     * prints as 'null'.
     */
    @Override
    public String toString() {
        return "AreaConfigRsp{" +
                "areaid='" + areaid + '\'' +
                ", showstatus='" + showstatus + '\'' +
                ", showname='" + showname + '\'' +
                ", showurl='" + showurl + '\'' +
                ", showbar='" + showbar + '\'' +
                '}';
    }
}
