/*
 * Wraps one TeacherEntity reference, which can be set at construction or later.
 */
package cn.com.obretec.xiaobilin.events;

import cn.com.obretec.xiaobilin.modules.wode.model.TeacherEntity;

public class EventTeacherEntity {
    TeacherEntity teacherEntity;

    public EventTeacherEntity(TeacherEntity teacherEntity) {
        this.teacherEntity = teacherEntity;
    }

    public TeacherEntity getTeacherEntity() {
        return teacherEntity;
    }

    public void setTeacherEntity(TeacherEntity teacherEntity) {
        this.teacherEntity = teacherEntity;
    }

    @Override
    public String toString() {
        // The output depends on TeacherEntity's own toString; with no entity it reads
        // teacherEntity=null.
        return "EventTeacherEntity(teacherEntity=" + this.getTeacherEntity() + ")";
    }
}
