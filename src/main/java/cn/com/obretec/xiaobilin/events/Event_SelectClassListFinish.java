/*
 * Carries a classId and a namespace string together, taken by the constructor in that order. Both
 * are String, so swapping them at a call site is not caught by the compiler.
 */
package cn.com.obretec.xiaobilin.events;

public class Event_SelectClassListFinish {
    String classId;
    String namespace;

    public Event_SelectClassListFinish(String classId,String namespace){
        this.classId = classId;
        this.namespace = namespace;
    }

    public String getClassId() {
        return classId;
    }

    public String getNamespace() {
        return namespace;
    }

    public void setClassId(String classId) {
        this.classId = classId;
    }

    public void setNamespace(String namespace) {
        this.namespace = namespace;
    }
}
