/*
 * Carries one entry of a notice list as a mutable Serializable bean whose accessors pass values
 * through unchanged. Only id is numeric. Every flag and count, such as hasFile, needSign, isRead,
 * hasRead and totalNum, is kept as a String. Callers that test or add them must compare or parse
 * the text themselves and handle null, since nothing here sets a default.
 */
package cn.com.obretec.xiaobilin.models;

import java.io.Serializable;

/**
 * 通知列表项
 */
public class Object_NoticeListByRole implements Serializable {

    /**
     * This is a primitive int, so an unset id reads 0 rather than null, unlike every other field
     * here.
     */
    private int id;
    private String namespace;
    private String noticeTitle;
    private String noticeContent;
    private String createOperator;
    private String createOperatorPersonMinPhoto;
    private String createTimeString;
    /**
     * The flags from here through hasSign are Strings rather than booleans. This class attaches no
     * meaning to their values, so any check against a literal belongs to the caller, and a value
     * that was never set stays null.
     */
    private String hasFile;
    private String hasDocument;
    private String link;
    /**
     * This count is kept as text like the others. Integer.parseInt throws NumberFormatException on
     * null, empty or non-numeric input, so callers should guard that conversion.
     */
    private String needCount;
    private String needSign;
    private String isSign;
    private String isRead;
    private String hasRead;
    private String hasSign;
    /**
     * This is a String here, whereas the notice read-statistics bean stores hasRead and totalNum
     * as int, so values moved between the two need converting.
     */
    private String totalNum;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getNamespace() {
        return namespace;
    }

    public void setNamespace(String namespace) {
        this.namespace = namespace;
    }

    public String getNoticeTitle() {
        return noticeTitle;
    }

    public void setNoticeTitle(String noticeTitle) {
        this.noticeTitle = noticeTitle;
    }

    public String getNoticeContent() {
        return noticeContent;
    }

    public void setNoticeContent(String noticeContent) {
        this.noticeContent = noticeContent;
    }

    public String getCreateOperator() {
        return createOperator;
    }

    public void setCreateOperator(String createOperator) {
        this.createOperator = createOperator;
    }

    public String getCreateOperatorPersonMinPhoto() {
        return createOperatorPersonMinPhoto;
    }

    public void setCreateOperatorPersonMinPhoto(String createOperatorPersonMinPhoto) {
        this.createOperatorPersonMinPhoto = createOperatorPersonMinPhoto;
    }

    public String getCreateTimeString() {
        return createTimeString;
    }

    public void setCreateTimeString(String createTimeString) {
        this.createTimeString = createTimeString;
    }

    public String getHasFile() {
        return hasFile;
    }

    public void setHasFile(String hasFile) {
        this.hasFile = hasFile;
    }

    public String getHasDocument() {
        return hasDocument;
    }

    public void setHasDocument(String hasDocument) {
        this.hasDocument = hasDocument;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public String getNeedCount() {
        return needCount;
    }

    public void setNeedCount(String needCount) {
        this.needCount = needCount;
    }

    public String getNeedSign() {
        return needSign;
    }

    public void setNeedSign(String needSign) {
        this.needSign = needSign;
    }

    public String getIsSign() {
        return isSign;
    }

    public void setIsSign(String isSign) {
        this.isSign = isSign;
    }

    public String getIsRead() {
        return isRead;
    }

    public void setIsRead(String isRead) {
        this.isRead = isRead;
    }

    public String getHasRead() {
        return hasRead;
    }

    public void setHasRead(String hasRead) {
        this.hasRead = hasRead;
    }

    public String getHasSign() {
        return hasSign;
    }

    public void setHasSign(String hasSign) {
        this.hasSign = hasSign;
    }

    public String getTotalNum() {
        return totalNum;
    }

    public void setTotalNum(String totalNum) {
        this.totalNum = totalNum;
    }
}
