/*
 * Holds one subject as an id and a name; GetSubjectListByGradeRsp carries a list of these, and
 * unset fields stay null.
 */
package cn.com.obretec.xiaobilin.modules.wode.model;

import cn.com.obretec.xiaobilin.modules.jiaoyuyun.models.BaseEntity;

/**
 * Subject id and name pair.
 */
public class SubjectEntity extends BaseEntity<SubjectEntity> {

    /**
     * addTeachSubject and quitClass take this id form, not the name.
     */
    private String subjectId;
    private String subjectName;

    public String getSubjectId() {
        return subjectId;
    }

    public void setSubjectId(String subjectId) {
        this.subjectId = subjectId;
    }

    public String getSubjectName() {
        return subjectName;
    }

    public void setSubjectName(String subjectName) {
        this.subjectName = subjectName;
    }

    @Override
    public String toString() {
        return "SubjectEntity(subjectId=" + subjectId + ", subjectName=" + subjectName + ")";
    }
}
