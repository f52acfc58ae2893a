/*
 * Wraps the subject list of a class. SubjectServiceImpl.getSubjectByClassId parses its answer into
 * this type, even though the name says grade.
 */
package cn.com.obretec.xiaobilin.modules.wode.model;

import cn.com.obretec.xiaobilin.modules.jiaoyuyun.models.BaseEntity;

import java.util.List;

/**
 * The subjects taught in a class (by its grade).
 */
public class GetSubjectListByGradeRsp extends BaseEntity<GetSubjectListByGradeRsp> {

    /**
     * Null until set, so check it before looping.
     */
    private List<SubjectEntity> subjects;

    public List<SubjectEntity> getSubjects() {
        return subjects;
    }

    public void setSubjects(List<SubjectEntity> subjects) {
        this.subjects = subjects;
    }

    @Override
    public String toString() {
        return "GetSubjectListByGradeRsp(subjects=" + subjects + ")";
    }
}
