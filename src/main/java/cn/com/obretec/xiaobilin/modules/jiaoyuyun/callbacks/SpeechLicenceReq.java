/*
 * Request holding seven text fields and no logic; every field is null until set.
 */
package cn.com.obretec.xiaobilin.modules.jiaoyuyun.callbacks;

import java.io.Serializable;

/**
 * /ClientApi/speechAuthorization 的请求：设备 id、MAC、请求类型（"1" 申请，"2" 登记序列号）、
 * 模块类型、已有的授权序列号和用户的学校、班级。
 */
public class SpeechLicenceReq implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * deviceId and mac are plain text, with no format check here.
     */
    private String deviceId;
    private String mac;
    private String type;
    /**
     * Passed exactly as given; this class puts no limit on its values.
     */
    private String moduleType;
    private String licenceSeq;
    private String schoolId;
    private String classId;

    public String getClassId() {
        return classId;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public String getLicenceSeq() {
        return licenceSeq;
    }

    public String getMac() {
        return mac;
    }

    public String getModuleType() {
        return moduleType;
    }

    public String getSchoolId() {
        return schoolId;
    }

    public String getType() {
        return type;
    }

    public void setClassId(String classId) {
        this.classId = classId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setLicenceSeq(String licenceSeq) {
        this.licenceSeq = licenceSeq;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    public void setModuleType(String moduleType) {
        this.moduleType = moduleType;
    }

    public void setSchoolId(String schoolId) {
        this.schoolId = schoolId;
    }

    public void setType(String type) {
        this.type = type;
    }
}
