package cn.com.obretec.xiaobilin.models;

public class Object_YunList {

    private Object isDeleted;
    private Object lastModifyTime;
    private Object createTime;
    private String namespace;
    private Object createOperator;
    private Object lastOperator;
    private String appName;
    private String model;
    private String id;
    private String appAddress;
    private Object createTimeString;
    private String appFunc;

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

    public String getAppName() {
        return appName;
    }

    public String getModel() {
        return model;
    }

    public String getId() {
        return id;
    }

    public String getAppAddress() {
        return appAddress;
    }

    public Object getCreateTimeString() {
        return createTimeString;
    }

    public String getAppFunc() {
        return appFunc;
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

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setAppAddress(String appAddress) {
        this.appAddress = appAddress;
    }

    public void setCreateTimeString(Object createTimeString) {
        this.createTimeString = createTimeString;
    }

    public void setAppFunc(String appFunc) {
        this.appFunc = appFunc;
    }
}
