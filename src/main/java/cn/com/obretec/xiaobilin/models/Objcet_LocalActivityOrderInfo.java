/*
 * A Serializable order detail for a local activity. It holds descriptive strings, one int price,
 * and codeList with elements of the nested CodeList_Object. Snake-case fields keep accessors in
 * the same form, such as getStart_time. getCodeList returns the stored list itself, so edits
 * through it change this order. Serialization also requires each CodeList_Object to be
 * Serializable, which it is.
 */
package cn.com.obretec.xiaobilin.models;

import java.io.Serializable;
import java.util.List;

/**
 * 本地活动订单详情
 */
public class Objcet_LocalActivityOrderInfo implements Serializable {

    private String id;
    private String title;
    private String advertImg;
    /**
     * The accessors keep the underscore: getStart_time and setStart_time.
     */
    private String start_time;
    private String position;
    /**
     * price is an int but num is a String. Computing a total needs num parsed first, for example
     * 20 * Integer.parseInt("3") gives 60.
     */
    private int price;
    private String num;
    /**
     * A string flag, not a boolean. Nothing here relates it to price being 0.
     */
    private String isFree;
    private String name;
    /**
     * name, phone, schoolName, gradeName and className are plain strings. None are checked or
     * formatted here.
     */
    private String phone;
    private String schoolName;
    private String gradeName;
    private String className;
    /**
     * A separate string from phone, which belongs to the order's own contact fields.
     */
    private String actPhone;
    private String contact;
    private String create_time;
    /**
     * Stays null until set, so loops over it need a null check.
     */
    private List<CodeList_Object> codeList;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getAdvertImg() {
        return advertImg;
    }

    public void setAdvertImg(String advertImg) {
        this.advertImg = advertImg;
    }

    public String getStart_time() {
        return start_time;
    }

    public void setStart_time(String start_time) {
        this.start_time = start_time;
    }

    public String getPosition() {
        return position;
    }

    public void setPosition(String position) {
        this.position = position;
    }

    public int getPrice() {
        return price;
    }

    public void setPrice(int price) {
        this.price = price;
    }

    public String getNum() {
        return num;
    }

    public void setNum(String num) {
        this.num = num;
    }

    public String getIsFree() {
        return isFree;
    }

    public void setIsFree(String isFree) {
        this.isFree = isFree;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getSchoolName() {
        return schoolName;
    }

    public void setSchoolName(String schoolName) {
        this.schoolName = schoolName;
    }

    public String getGradeName() {
        return gradeName;
    }

    public void setGradeName(String gradeName) {
        this.gradeName = gradeName;
    }

    public String getClassName() {
        return className;
    }

    public void setClassName(String className) {
        this.className = className;
    }

    public String getActPhone() {
        return actPhone;
    }

    public void setActPhone(String actPhone) {
        this.actPhone = actPhone;
    }

    public String getContact() {
        return contact;
    }

    public void setContact(String contact) {
        this.contact = contact;
    }

    public String getCreate_time() {
        return create_time;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    public List<CodeList_Object> getCodeList() {
        return codeList;
    }

    public void setCodeList(List<CodeList_Object> codeList) {
        this.codeList = codeList;
    }

    /**
     * 订单的一个核销码
     */
    public static class CodeList_Object implements Serializable {

        /**
         * Both fields are strings with no checks. A null status stays null.
         */
        private String code;
        private String status;

        public String getCode() {
            return code;
        }

        public void setCode(String code) {
            this.code = code;
        }

        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }
    }
}
