package cn.com.obretec.xiaobilin.models;

public class Object_Weixin_Taocan {

    private double price;
    private int doudou;
    private String model;
    private String id;
    private int addMonth;
    private Object saleTitle;
    private Object isDeleted;
    private Object lastModifyTime;
    private Object createTime;
    private String namespace;
    private Object createOperator;
    private Object lastOperator;
    private Object createTimeString;

    public double getPrice() {
        return price;
    }

    public int getDoudou() {
        return doudou;
    }

    public String getModel() {
        return model;
    }

    public String getId() {
        return id;
    }

    public int getAddMonth() {
        return addMonth;
    }

    public Object getSaleTitle() {
        return saleTitle;
    }

    public Object getIsDeleted() {
        return isDeleted;
    }

    public Object getLastModifyTime() {
        return lastModifyTime;
    }

    public Object getCreateTime() {
        return createTime;
    }

    public String getNamespace() {
        return namespace;
    }

    public Object getCreateOperator() {
        return createOperator;
    }

    public Object getLastOperator() {
        return lastOperator;
    }

    public Object getCreateTimeString() {
        return createTimeString;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public void setDoudou(int doudou) {
        this.doudou = doudou;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setAddMonth(int addMonth) {
        this.addMonth = addMonth;
    }

    public void setSaleTitle(Object saleTitle) {
        this.saleTitle = saleTitle;
    }

    public void setIsDeleted(Object isDeleted) {
        this.isDeleted = isDeleted;
    }

    public void setLastModifyTime(Object lastModifyTime) {
        this.lastModifyTime = lastModifyTime;
    }

    public void setCreateTime(Object createTime) {
        this.createTime = createTime;
    }

    public void setNamespace(String namespace) {
        this.namespace = namespace;
    }

    public void setCreateOperator(Object createOperator) {
        this.createOperator = createOperator;
    }

    public void setLastOperator(Object lastOperator) {
        this.lastOperator = lastOperator;
    }

    public void setCreateTimeString(Object createTimeString) {
        this.createTimeString = createTimeString;
    }
}
