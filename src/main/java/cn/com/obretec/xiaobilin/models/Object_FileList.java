/*
 * Holds one file record as a plain mutable bean of seventeen String fields and one int. Each field
 * is read and written only through its own getter and setter, with no checks, conversions or
 * derived values.
 */
package cn.com.obretec.xiaobilin.models;

/**
 * No constructor is declared, so a new instance starts with every String null and orderNum at 0
 * until the setters are called.
 */
public class Object_FileList {

    private String createOperator;
    /**
     * Time values are kept as raw strings. Nothing here parses them or keeps createTime and
     * createTimeString consistent with each other.
     */
    private String createTime;
    private String createTimeString;
    private String fileMaxLocation;
    /**
     * The Max and Min location and URL fields form pairs that are stored independently, so setting
     * one member of a pair never touches the other.
     */
    private String fileMaxUrl;
    private String fileMinLocation;
    private String fileMinUrl;
    /**
     * The accessor names getFilePrivewImg and setFilePrivewImg follow this field's spelling, so
     * renaming the field without them breaks the getter and setter pairing.
     */
    private String filePrivewImg;
    private String fileType;
    private String id;
    private String imgMaxPath;
    private String imgMinPath;
    /**
     * isDeleted is a String rather than a boolean, so callers compare its text, and an unset value
     * reads as null rather than false.
     */
    private String isDeleted;
    private String lastModifyTime;
    private String lastOperator;
    private String namespace;
    /**
     * orderNum is a primitive int, so an unset value cannot be told apart from an explicit 0.
     */
    private int orderNum;
    private String sayId;

    public String getCreateOperator() {
        return createOperator;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getCreateTimeString() {
        return createTimeString;
    }

    public String getFileMaxLocation() {
        return fileMaxLocation;
    }

    public String getFileMaxUrl() {
        return fileMaxUrl;
    }

    public String getFileMinLocation() {
        return fileMinLocation;
    }

    public String getFileMinUrl() {
        return fileMinUrl;
    }

    public String getFilePrivewImg() {
        return filePrivewImg;
    }

    public String getFileType() {
        return fileType;
    }

    public String getId() {
        return id;
    }

    public String getImgMaxPath() {
        return imgMaxPath;
    }

    public String getImgMinPath() {
        return imgMinPath;
    }

    public String getIsDeleted() {
        return isDeleted;
    }

    public String getLastModifyTime() {
        return lastModifyTime;
    }

    public String getLastOperator() {
        return lastOperator;
    }

    public String getNamespace() {
        return namespace;
    }

    public int getOrderNum() {
        return orderNum;
    }

    public String getSayId() {
        return sayId;
    }

    public void setCreateOperator(String createOperator) {
        this.createOperator = createOperator;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setCreateTimeString(String createTimeString) {
        this.createTimeString = createTimeString;
    }

    public void setFileMaxLocation(String fileMaxLocation) {
        this.fileMaxLocation = fileMaxLocation;
    }

    public void setFileMaxUrl(String fileMaxUrl) {
        this.fileMaxUrl = fileMaxUrl;
    }

    public void setFileMinLocation(String fileMinLocation) {
        this.fileMinLocation = fileMinLocation;
    }

    public void setFileMinUrl(String fileMinUrl) {
        this.fileMinUrl = fileMinUrl;
    }

    public void setFilePrivewImg(String filePrivewImg) {
        this.filePrivewImg = filePrivewImg;
    }

    public void setFileType(String fileType) {
        this.fileType = fileType;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setImgMaxPath(String imgMaxPath) {
        this.imgMaxPath = imgMaxPath;
    }

    public void setImgMinPath(String imgMinPath) {
        this.imgMinPath = imgMinPath;
    }

    public void setIsDeleted(String isDeleted) {
        this.isDeleted = isDeleted;
    }

    public void setLastModifyTime(String lastModifyTime) {
        this.lastModifyTime = lastModifyTime;
    }

    public void setLastOperator(String lastOperator) {
        this.lastOperator = lastOperator;
    }

    public void setNamespace(String namespace) {
        this.namespace = namespace;
    }

    /**
     * Accepts any int, including negatives, and no ordering rule is enforced here.
     */
    public void setOrderNum(int orderNum) {
        this.orderNum = orderNum;
    }

    public void setSayId(String sayId) {
        this.sayId = sayId;
    }
}
