/*
 * Wraps one TeacherEntity reference, kept as passed. The setter can replace it, so a reader sees
 * whichever entity was set last.
 */
package cn.com.obretec.xiaobilin.v2.event;

import cn.com.obretec.xiaobilin.modules.wode.model.TeacherEntity;

public class EventSelectMaster {

    private TeacherEntity teacherEntity;

    public EventSelectMaster(TeacherEntity teacherEntity) {
        this.teacherEntity = teacherEntity;
    }

    public TeacherEntity getTeacherEntity() {
        return teacherEntity;
    }

    public void setTeacherEntity(TeacherEntity teacherEntity) {
        this.teacherEntity = teacherEntity;
    }
}
