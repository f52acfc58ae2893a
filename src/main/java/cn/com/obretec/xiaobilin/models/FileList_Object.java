/*
 * Holds one file entry as plain mutable properties whose getters and setters store and return
 * values unchanged, with no validation and no link between fields. No call order is required;
 * unset strings stay null and unset ints stay 0.
 */
package cn.com.obretec.xiaobilin.models;

public class FileList_Object {
    /**
     * The paired min and max values (location, URL and image path) are independent strings.
     * Setting the max variant never fills the min one, so each pair must be set separately.
     */
    private String fileMinLocation;
    private String isDeleted;
    private String filePrivewImg;
    private String fileMaxLocation;
    /**
     * fileType is kept as a raw string; no method here checks it or maps it to anything else.
     */
    private String fileType;
    private String fileMinUrl;
    private String lastModifyTime;
    private String imgMinPath;
    private String createOperator;
    /**
     * orderNum, sayId, namespace and id are ints that default to 0, so a record whose value was
     * never set cannot be told apart from one set to 0.
     */
    private int orderNum;
    private String imgMaxPath;
    private int sayId;
    private int namespace;
    private String lastOperator;
    private String createTime;
    private int id;
    private String fileMaxUrl;
    /**
     * createTimeString is separate from createTime; neither is derived from the other.
     */
    private String createTimeString;

    public String getCreateOperator() {
        return createOperator;
    }

    public void setCreateOperator(String createOperator) {
        this.createOperator = createOperator;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getImgMaxPath() {
        return imgMaxPath;
    }

    public void setImgMaxPath(String imgMaxPath) {
        this.imgMaxPath = imgMaxPath;
    }

    public String getImgMinPath() {
        return imgMinPath;
    }

    public void setImgMinPath(String imgMinPath) {
        this.imgMinPath = imgMinPath;
    }

    public String getFileMaxUrl() {
        return fileMaxUrl;
    }

    public void setFileMaxUrl(String fileMaxUrl) {
        this.fileMaxUrl = fileMaxUrl;
    }

    public String getFileMinUrl() {
        return fileMinUrl;
    }

    public void setFileMinUrl(String fileMinUrl) {
        this.fileMinUrl = fileMinUrl;
    }

    public String getFileMaxLocation() {
        return fileMaxLocation;
    }

    public void setFileMaxLocation(String fileMaxLocation) {
        this.fileMaxLocation = fileMaxLocation;
    }

    public String getFilePrivewImg() {
        return filePrivewImg;
    }

    public void setFilePrivewImg(String filePrivewImg) {
        this.filePrivewImg = filePrivewImg;
    }

    public String getFileMinLocation() {
        return fileMinLocation;
    }

    public void setFileMinLocation(String fileMinLocation) {
        this.fileMinLocation = fileMinLocation;
    }

    public String getFileType() {
        return fileType;
    }

    public void setFileType(String fileType) {
        this.fileType = fileType;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getIsDeleted() {
        return isDeleted;
    }

    public void setIsDeleted(String isDeleted) {
        this.isDeleted = isDeleted;
    }

    public String getLastModifyTime() {
        return lastModifyTime;
    }

    public void setLastModifyTime(String lastModifyTime) {
        this.lastModifyTime = lastModifyTime;
    }

    public String getLastOperator() {
        return lastOperator;
    }

    public void setLastOperator(String lastOperator) {
        this.lastOperator = lastOperator;
    }

    public int getNamespace() {
        return namespace;
    }

    public void setNamespace(int namespace) {
        this.namespace = namespace;
    }

    /**
     * orderNum is only stored and returned; this class does no sorting with it.
     */
    public int getOrderNum() {
        return orderNum;
    }

    public void setOrderNum(int orderNum) {
        this.orderNum = orderNum;
    }

    public int getSayId() {
        return sayId;
    }

    public void setSayId(int sayId) {
        this.sayId = sayId;
    }

    public String getCreateTimeString() {
        return createTimeString;
    }

    public void setCreateTimeString(String createTimeString) {
        this.createTimeString = createTimeString;
    }
}
