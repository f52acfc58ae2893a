package cn.com.obretec.xiaobilin.models;

import java.io.Serializable;

/**
 * 一个缴费项目
 */
public class JiaofeiChild_Object implements Serializable {

    private String name;
    private String price;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }
}
