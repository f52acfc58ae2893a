/*
 * Request body pairing a user id with a class code, both plain strings stored by the setters
 * without checks.
 */
package cn.com.obretec.xiaobilin.modules.wode.model;

import cn.com.obretec.xiaobilin.modules.jiaoyuyun.models.BaseEntity;

public class ChangeVisitorToStudentReq extends BaseEntity<ChangeVisitorToStudentReq> {

    private String userId; //用户ID


    private String classCode; // 班级码


    public String getClassCode() {
        return classCode;
    }

    public String getUserId() {
        return userId;
    }

    public void setClassCode(String classCode) {
        this.classCode = classCode;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }



    @Override
    public String toString() {
        // Prints classCode before userId, the reverse of the field order; unset fields print as
        // null.
        return "ChangeVisitorToStudentReq(classCode=" + this.getClassCode() + ", userId=" + this.getUserId() + ")";
    }
}
