/*
 * Holds one payment notice: an int id, text fields for title, type, content, price and paid
 * status, and a list of attached files.
 */
package cn.com.obretec.xiaobilin.models;

import java.io.Serializable;
import java.util.List;

/**
 * 缴费通知列表项
 */
public class Object_JiaofeiList implements Serializable {

    /**
     * id is a primitive int, so an instance that was never given one reports 0 rather than null.
     */
    private int id;
    private String noticeTitle;
    private String noticeType;
    private String noticeContent;
    private String price;
    /**
     * price and isPay are both Strings, so callers must parse the amount and compare the paid-flag
     * text themselves.
     */
    private String isPay;
    private List<Object_FileList> fileList;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getNoticeTitle() {
        return noticeTitle;
    }

    public void setNoticeTitle(String noticeTitle) {
        this.noticeTitle = noticeTitle;
    }

    public String getNoticeType() {
        return noticeType;
    }

    public void setNoticeType(String noticeType) {
        this.noticeType = noticeType;
    }

    public String getNoticeContent() {
        return noticeContent;
    }

    public void setNoticeContent(String noticeContent) {
        this.noticeContent = noticeContent;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getIsPay() {
        return isPay;
    }

    public void setIsPay(String isPay) {
        this.isPay = isPay;
    }

    /**
     * Returns the stored list reference, so changes made through it alter this notice, and the
     * list is null until set.
     */
    public List<Object_FileList> getFileList() {
        return fileList;
    }

    public void setFileList(List<Object_FileList> fileList) {
        this.fileList = fileList;
    }
}
