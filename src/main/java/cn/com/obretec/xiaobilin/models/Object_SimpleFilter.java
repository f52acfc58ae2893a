/*
 * Holds one filter choice: a name, an int status, and two String extras, others and data.
 */
package cn.com.obretec.xiaobilin.models;

import java.io.Serializable;

/**
 * 筛选项：名称、是否选中(1)、附加值
 */
public class Object_SimpleFilter implements Serializable {

    private String name;
    /**
     * This is a plain int, so any value is accepted and no range is enforced.
     */
    private int status;
    private String others;
    private String data;

    public Object_SimpleFilter() {
    }

    /**
     * This constructor sets name, status and others only, so data stays null until setData is
     * called. The no-argument constructor leaves status at 0.
     */
    public Object_SimpleFilter(String name, int status, String others) {
        this.name = name;
        this.status = status;
        this.others = others;
    }


    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getOthers() {
        return others;
    }

    public void setOthers(String others) {
        this.others = others;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }
}
