/*
 * Request body holding one teacher id; toString wraps the id in quotes, so a null id prints as
 * teacherId='null'.
 */
package cn.com.obretec.xiaobilin.modules.teaching.entity;

import java.io.Serializable;

/**
 * 查询老师当前授课信息的请求体：{"teacherId": 当前登录老师的 userId}
 */
public class GetTeachByTeacherReq implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Plain string, never checked or trimmed here.
     */
    private String teacherId;

    public String getTeacherId() {
        return teacherId;
    }

    public void setTeacherId(String teacherId) {
        this.teacherId = teacherId;
    }

    @Override
    public String toString() {
        return "GetTeachByTeacherReq{teacherId='" + teacherId + "'}";
    }
}
