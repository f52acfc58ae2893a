/*
 * Carries a code plus classId, userId and namespace strings. Three constructors fill more fields
 * in turn, and any field a constructor skips stays null until its setter is called.
 */
package cn.com.obretec.xiaobilin.events;

public class Event_StudentChangeApply {
    String code;
    String classId;
    String userId;
    String namespace;

    public Event_StudentChangeApply(String code){
        this.code = code;
    }


    public String getClassId() {
        return classId;
    }

    public String getCode() {
        return code;
    }

    public String getNamespace() {
        return namespace;
    }

    public String getUserId() {
        return userId;
    }

    public void setClassId(String classId) {
        this.classId = classId;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setNamespace(String namespace) {
        this.namespace = namespace;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    /**
     * Leaves userId null and takes its arguments in the order code, classId, namespace.
     */
    public Event_StudentChangeApply(String code,String classId,String namespace) {
        this.code = code;
        this.classId = classId;
        this.namespace = namespace;
    }

    /**
     * Here userId sits between classId and namespace, so the final argument is namespace in both
     * the three- and four-argument forms, but the third argument differs.
     */
    public Event_StudentChangeApply(String code,String classId,String userId,String namespace) {
        this.code = code;
        this.classId = classId;
        this.userId = userId;
        this.namespace = namespace;
    }
}
