/*
 * Wraps a school's section list. SectionServiceImpl.getSectionListByOrgId parses its answer into
 * this type, and toString prints the list through each element's own toString.
 */
package cn.com.obretec.xiaobilin.modules.wode.model;

import cn.com.obretec.xiaobilin.modules.jiaoyuyun.models.BaseEntity;

import java.util.List;

/**
 * The sections (primary, junior, ...) a school has.
 */
public class SectionListRsp extends BaseEntity<SectionListRsp> {

    /**
     * Null until set.
     */
    private List<SectionEntity> sectionList;

    public List<SectionEntity> getSectionList() {
        return sectionList;
    }

    public void setSectionList(List<SectionEntity> sectionList) {
        this.sectionList = sectionList;
    }

    @Override
    public String toString() {
        return "SectionListRsp(sectionList=" + sectionList + ")";
    }
}
