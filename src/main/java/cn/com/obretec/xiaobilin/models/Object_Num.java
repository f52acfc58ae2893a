/*
 * Wraps a single count held as a String, so callers parse it before doing arithmetic.
 */
package cn.com.obretec.xiaobilin.models;

import java.io.Serializable;

/**
 * 数量
 */
public class Object_Num implements Serializable {

    private String num;

    public String getNum() {
        return num;
    }

    public void setNum(String num) {
        this.num = num;
    }
}
