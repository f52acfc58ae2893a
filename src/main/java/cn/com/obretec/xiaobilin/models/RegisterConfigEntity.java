/*
 * Holds the registration display settings: a flag saying whether to show a message after
 * registering and the content of that message. Both are plain strings, and the class leaves
 * interpreting the flag to its callers.
 */
package cn.com.obretec.xiaobilin.models;

import cn.com.obretec.xiaobilin.modules.jiaoyuyun.models.BaseEntity;

public class RegisterConfigEntity extends BaseEntity<RegisterConfigEntity>{

    /**
     * 注册后展示信息内容
     */
    private String reg_content;
    /**
     * 是否注册后展示信息
     */
    private String reg_flag;

    public String getReg_content() {
        return reg_content;
    }

    /**
     * Returned as raw text; this class defines no value that means true or false.
     */
    public String getReg_flag() {
        return reg_flag;
    }

    public void setReg_content(String reg_content) {
        this.reg_content = reg_content;
    }

    public void setReg_flag(String reg_flag) {
        this.reg_flag = reg_flag;
    }
}
