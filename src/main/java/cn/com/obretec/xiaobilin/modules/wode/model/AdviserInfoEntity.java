/*
 * Plain bean pairing a class id with its name; it extends BaseEntity typed with itself, and
 * toString prints both values, with null shown as "null".
 */
package cn.com.obretec.xiaobilin.modules.wode.model;

import cn.com.obretec.xiaobilin.modules.jiaoyuyun.models.BaseEntity;

/**
 * One class a teacher is the adviser (head teacher) of, as TeacherEntity.adviserInfoList holds it.
 */
public class AdviserInfoEntity extends BaseEntity<AdviserInfoEntity> {

    /**
     * Neither field is checked; both stay null until set.
     */
    private String classId;
    private String className;

    public String getClassId() {
        return classId;
    }

    public void setClassId(String classId) {
        this.classId = classId;
    }

    public String getClassName() {
        return className;
    }

    public void setClassName(String className) {
        this.className = className;
    }

    @Override
    public String toString() {
        return "AdviserInfoEntity(classId=" + classId + ", className=" + className + ")";
    }
}
