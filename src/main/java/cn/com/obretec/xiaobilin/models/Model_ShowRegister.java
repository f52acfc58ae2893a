/*
 * Holds a single String flag, null until set. Nothing here turns it into a boolean.
 */
package cn.com.obretec.xiaobilin.models;

import java.io.Serializable;

/**
 * 是否开放注册
 */
public class Model_ShowRegister implements Serializable {

    private String isOpen;

    public String getIsOpen() {
        return isOpen;
    }

    public void setIsOpen(String isOpen) {
        this.isOpen = isOpen;
    }
}
