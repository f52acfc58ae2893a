/*
 * Pairs a section id with its display name, with accessors and a toString that prints both fields.
 */
package cn.com.obretec.xiaobilin.modules.wode.model;

import cn.com.obretec.xiaobilin.modules.jiaoyuyun.models.BaseEntity;

public class SectionEntity extends BaseEntity<SectionEntity>
{
    private String sectionId;
    private String sectionName;

    public String getSectionId() {
        return sectionId;
    }

    public String getSectionName() {
        return sectionName;
    }

    public void setSectionId(String sectionId) {
        this.sectionId = sectionId;
    }

    public void setSectionName(String sectionName) {
        this.sectionName = sectionName;
    }

    @Override
    public String toString() {
        return "SectionEntity(sectionId=" + this.getSectionId() + ", sectionName=" + this.getSectionName() + ")";
    }
}
