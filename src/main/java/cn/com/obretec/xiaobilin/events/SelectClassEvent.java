/*
 * Holds one ClassInfoEntity, which the no-argument constructor leaves null and the one-argument
 * constructor fills.
 */
package cn.com.obretec.xiaobilin.events;

import cn.com.obretec.xiaobilin.modules.wode.model.ClassInfoEntity;

public class SelectClassEvent {

    private ClassInfoEntity classInfoEntity;
    public SelectClassEvent() {

    }

    public ClassInfoEntity getClassInfoEntity() {
        return classInfoEntity;
    }

    public void setClassInfoEntity(ClassInfoEntity classInfoEntity) {
        this.classInfoEntity = classInfoEntity;
    }

    /**
     * Stores the entity through setClassInfoEntity, so any logic later added to that setter also
     * runs at construction.
     */
    public SelectClassEvent(ClassInfoEntity entity) {
        setClassInfoEntity(entity);
    }
}
