/*
 * A Serializable record of one app purchase. Every field is a String, including price and the
 * three times, with snake-case accessors such as getTrade_id.
 */
package cn.com.obretec.xiaobilin.models;

import java.io.Serializable;

/**
 * 应用购买订单
 */
public class Objcet_OrderList implements Serializable {

    private String id;
    private String appName;
    private String appDesc;
    /**
     * Text, so summing prices needs parsing. For example, new BigDecimal("9.90") keeps two decimal
     * places exactly.
     */
    private String price;
    private String cardNum;
    /**
     * trade_id and trade_type are stored as received, with no check.
     */
    private String trade_id;
    private String trade_type;
    /**
     * The times are plain strings. Ordering orders by time needs parsing, unless every value uses
     * the same fixed-width format.
     */
    private String create_time;
    private String start_time;
    private String end_time;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getAppName() {
        return appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public String getAppDesc() {
        return appDesc;
    }

    public void setAppDesc(String appDesc) {
        this.appDesc = appDesc;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getCardNum() {
        return cardNum;
    }

    public void setCardNum(String cardNum) {
        this.cardNum = cardNum;
    }

    public String getTrade_id() {
        return trade_id;
    }

    public void setTrade_id(String trade_id) {
        this.trade_id = trade_id;
    }

    public String getTrade_type() {
        return trade_type;
    }

    public void setTrade_type(String trade_type) {
        this.trade_type = trade_type;
    }

    public String getCreate_time() {
        return create_time;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    public String getStart_time() {
        return start_time;
    }

    public void setStart_time(String start_time) {
        this.start_time = start_time;
    }

    public String getEnd_time() {
        return end_time;
    }

    public void setEnd_time(String end_time) {
        this.end_time = end_time;
    }
}
