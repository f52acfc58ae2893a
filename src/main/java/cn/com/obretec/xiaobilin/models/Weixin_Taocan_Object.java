/*
 * Holds one priced entry: the ints addMonth, doudou, id and namespace, the String model, the
 * double price and several Object fields. It has only getters and setters with no checks, so any
 * value, including a negative number or null, is stored as given.
 */
package cn.com.obretec.xiaobilin.models;

public class Weixin_Taocan_Object {

    /**
     * addMonth and doudou are ints and read 0 when unset, the same as a stored 0.
     */
    private int addMonth;
    private Object createOperator;
    private Object createTime;
    private Object createTimeString;
    private int doudou;
    private int id;
    private Object isDeleted;
    private Object lastModifyTime;
    private Object lastOperator;
    /**
     * model is the only String field and is null until set.
     */
    private String model;
    private int namespace;
    /**
     * Stored as a binary double, so a decimal amount such as 0.1 is held only approximately; for
     * example, 0.1 + 0.2 gives 0.30000000000000004. Round the value, or use BigDecimal, before
     * showing or comparing amounts.
     */
    private double price;
    /**
     * saleTitle is typed as an Object, so using it as text needs a cast or String.valueOf.
     */
    private Object saleTitle;

    public int getAddMonth() {
        return addMonth;
    }

    public void setAddMonth(int addMonth) {
        this.addMonth = addMonth;
    }

    public Object getCreateOperator() {
        return createOperator;
    }

    public void setCreateOperator(Object createOperator) {
        this.createOperator = createOperator;
    }

    public Object getCreateTime() {
        return createTime;
    }

    public void setCreateTime(Object createTime) {
        this.createTime = createTime;
    }

    public Object getCreateTimeString() {
        return createTimeString;
    }

    public void setCreateTimeString(Object createTimeString) {
        this.createTimeString = createTimeString;
    }

    public int getDoudou() {
        return doudou;
    }

    public void setDoudou(int doudou) {
        this.doudou = doudou;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public Object getIsDeleted() {
        return isDeleted;
    }

    public void setIsDeleted(Object isDeleted) {
        this.isDeleted = isDeleted;
    }

    public Object getLastModifyTime() {
        return lastModifyTime;
    }

    public void setLastModifyTime(Object lastModifyTime) {
        this.lastModifyTime = lastModifyTime;
    }

    public Object getLastOperator() {
        return lastOperator;
    }

    public void setLastOperator(Object lastOperator) {
        this.lastOperator = lastOperator;
    }

    public String getModel() {
        return model;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public int getNamespace() {
        return namespace;
    }

    public void setNamespace(int namespace) {
        this.namespace = namespace;
    }

    public double getPrice() {
        return price;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public Object getSaleTitle() {
        return saleTitle;
    }

    public void setSaleTitle(Object saleTitle) {
        this.saleTitle = saleTitle;
    }
}
