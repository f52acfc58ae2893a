/*
 * Holds one order row as plain text fields filled from the order list answer. Nothing here parses
 * or checks them, so prices and times reach the screen exactly as the server wrote them, and any
 * field the answer lacks stays null. toString prints all nine fields.
 */
package cn.com.obretec.xiaobilin.modules.wode.model;

import cn.com.obretec.xiaobilin.modules.jiaoyuyun.models.BaseEntity;

/**
 * One order (VIP charge or app purchase) of the user's order list
 * (CommonFind_queryUserOrderList); times are ISO texts such as "2020-01-02T08:30:00".
 */
public class Model_VIPCHARGE extends BaseEntity<Model_VIPCHARGE> {

    private String tradeId;
    private String tradeType;
    private String appName;
    private String appDesc;
    /**
     * Kept as text, so parse it before any sum or comparison; compared as strings, "10.00" sorts
     * before "9.00".
     */
    private String price;
    private String cardNum;
    /**
     * In this fixed-width ISO form, text order matches time order, so compareTo works without
     * parsing: "2020-01-02T08:30:00" sorts before "2020-01-10T00:00:00" because '0' is less than
     * '1' at the ninth character.
     */
    private String createTime;
    /**
     * startTime and endTime are strings as well, so check for null before any parse.
     */
    private String startTime;
    private String endTime;

    public String getTradeId() {
        return tradeId;
    }

    public void setTradeId(String tradeId) {
        this.tradeId = tradeId;
    }

    public String getTradeType() {
        return tradeType;
    }

    public void setTradeType(String tradeType) {
        this.tradeType = tradeType;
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

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    @Override
    public String toString() {
        return "Model_VIPCHARGE(tradeId=" + tradeId + ", tradeType=" + tradeType + ", appName=" + appName
                + ", appDesc=" + appDesc + ", price=" + price + ", cardNum=" + cardNum + ", createTime=" + createTime
                + ", startTime=" + startTime + ", endTime=" + endTime + ")";
    }
}
