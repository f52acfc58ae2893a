/*
 * Holds one app entry as plain mutable fields that are read and written only through getter and
 * setter pairs, which pass values through unchanged. Nothing is computed or validated, so any call
 * order works. Unset Strings and Objects read as null, and unset ints read as 0.
 */
package cn.com.obretec.xiaobilin.models;

public class YunList_Object {

    /**
     * appAddress, appFunc, appName and model are typed String, while createOperator, createTime
     * and the other Object fields accept any value and need a cast on read.
     */
    private String appAddress;
    private String appFunc;
    private String appName;
    private Object createOperator;
    private Object createTime;
    private Object createTimeString;
    /**
     * id and namespace are primitive ints, so an absent value cannot be told apart from an
     * explicit 0.
     */
    private int id;
    private Object isDeleted;
    private Object lastModifyTime;
    private Object lastOperator;
    private String model;
    private int namespace;

    public String getAppAddress() {
        return appAddress;
    }

    /**
     * Stored as given, so an empty or null string is kept without any check.
     */
    public void setAppAddress(String appAddress) {
        this.appAddress = appAddress;
    }

    public String getAppFunc() {
        return appFunc;
    }

    public void setAppFunc(String appFunc) {
        this.appFunc = appFunc;
    }

    public String getAppName() {
        return appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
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
}
