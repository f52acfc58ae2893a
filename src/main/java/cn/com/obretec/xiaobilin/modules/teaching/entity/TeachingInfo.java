/*
 * Teaching session details returned by the server, cached by TeachingManager after a successful
 * status check. Every field is a String, ports and screen sizes included, so callers must parse
 * numbers themselves and expect null or non-numeric values. TeachingManager.getTeachingInfo hands
 * out an empty instance before any successful request, in which every field is null.
 */
package cn.com.obretec.xiaobilin.modules.teaching.entity;

import cn.com.obretec.xiaobilin.modules.jiaoyuyun.models.BaseEntity;

public class TeachingInfo extends BaseEntity {


    private String classId;
    private String courseId;
    private String courseName;
    /**
     * Port as text; Integer.parseInt on it throws NumberFormatException when it is null, empty or
     * not a number.
     */
    private String fileSyncPort;
    private String grade;
    /**
     * pcHeight and pcWidth are also text, so a caller that needs the ratio must parse both first.
     */
    private String pcHeight;
    /**
     * Address of the PC, used together with the port fields below to reach it.
     */
    private String pcIp;
    private String pcWidth;

    /**
     * Two more ports kept as text, with the same parsing caveat as fileSyncPort.
     */
    private String remoteDeskPort;
    private String projectionPort;

    private String roomId;
    private String section;
    /**
     * sendGetTeachByTeacherRequest stores this object only when status equals
     * TeachingManager.STATUS_TEACHING ("1"); any other value goes to onFailed with code 4001 and
     * the value appended to the message.
     */
    private String status;
    /**
     * teacherId and userId are separate fields; the request sends the current user's id as
     * teacherId.
     */
    private String teacherId;
    private String teacherName;
    private String userId;
    private String userName;

    public String getClassId() {
        return classId;
    }

    public String getCourseId() {
        return courseId;
    }

    public String getCourseName() {
        return courseName;
    }

    public String getFileSyncPort() {
        return fileSyncPort;
    }

    public String getGrade() {
        return grade;
    }

    public String getPcHeight() {
        return pcHeight;
    }

    public String getPcIp() {
        return pcIp;
    }

    public String getPcWidth() {
        return pcWidth;
    }

    public String getProjectionPort() {
        return projectionPort;
    }

    public String getRemoteDeskPort() {
        return remoteDeskPort;
    }

    public String getRoomId() {
        return roomId;
    }

    public String getSection() {
        return section;
    }

    public String getStatus() {
        return status;
    }

    public String getTeacherId() {
        return teacherId;
    }

    public String getTeacherName() {
        return teacherName;
    }

    public String getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }

    public void setClassId(String classId) {
        this.classId = classId;
    }

    public void setCourseId(String courseId) {
        this.courseId = courseId;
    }

    public void setCourseName(String courseName) {
        this.courseName = courseName;
    }

    public void setFileSyncPort(String fileSyncPort) {
        this.fileSyncPort = fileSyncPort;
    }

    public void setGrade(String grade) {
        this.grade = grade;
    }

    public void setPcHeight(String pcHeight) {
        this.pcHeight = pcHeight;
    }

    public void setPcIp(String pcIp) {
        this.pcIp = pcIp;
    }

    public void setPcWidth(String pcWidth) {
        this.pcWidth = pcWidth;
    }

    public void setProjectionPort(String projectionPort) {
        this.projectionPort = projectionPort;
    }

    public void setRemoteDeskPort(String remoteDeskPort) {
        this.remoteDeskPort = remoteDeskPort;
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }

    public void setSection(String section) {
        this.section = section;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setTeacherId(String teacherId) {
        this.teacherId = teacherId;
    }

    public void setTeacherName(String teacherName) {
        this.teacherName = teacherName;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    /**
     * Prints all seventeen fields in declaration order; null fields print as null.
     */
    @Override
    public String toString() {
        return "TeachingInfo{" +
                "classId='" + classId + '\'' +
                ", courseId='" + courseId + '\'' +
                ", courseName='" + courseName + '\'' +
                ", fileSyncPort='" + fileSyncPort + '\'' +
                ", grade='" + grade + '\'' +
                ", pcHeight='" + pcHeight + '\'' +
                ", pcIp='" + pcIp + '\'' +
                ", pcWidth='" + pcWidth + '\'' +
                ", remoteDeskPort='" + remoteDeskPort + '\'' +
                ", projectionPort='" + projectionPort + '\'' +
                ", roomId='" + roomId + '\'' +
                ", section='" + section + '\'' +
                ", status='" + status + '\'' +
                ", teacherId='" + teacherId + '\'' +
                ", teacherName='" + teacherName + '\'' +
                ", userId='" + userId + '\'' +
                ", userName='" + userName + '\'' +
                '}';
    }
}
