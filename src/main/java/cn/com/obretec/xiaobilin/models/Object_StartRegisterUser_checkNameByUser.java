/*
 * Holds the reply to a duplicate-name check: a success flag and a list of DataBean entries, each a
 * student name with a phone. success is a primitive boolean and reads false when absent, and data
 * is null when absent. Callers should test both before treating the list as the matches.
 */
package cn.com.obretec.xiaobilin.models;

import java.io.Serializable;
import java.util.List;

/**
 * 学生重名检查结果
 */
public class Object_StartRegisterUser_checkNameByUser implements Serializable {

    private boolean success;
    private List<DataBean> data;

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    /**
     * 已注册的同名学生
     */
    public static class DataBean implements Serializable {

        private String studentName;
        private String phone;

        public String getStudentName() {
            return studentName;
        }

        public void setStudentName(String studentName) {
            this.studentName = studentName;
        }

        public String getPhone() {
            return phone;
        }

        public void setPhone(String phone) {
            this.phone = phone;
        }
    }
}
