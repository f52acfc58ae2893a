/*
 * A Serializable id and name pair. The int id reads 0 when never set, and the name stays null.
 */
package cn.com.obretec.xiaobilin.models;

import java.io.Serializable;

/**
 * 本地活动类型
 */
public class Objcet_ActivityType implements Serializable {

    private int id;
    private String name;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
