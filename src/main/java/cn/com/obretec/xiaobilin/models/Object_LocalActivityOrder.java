/*
 * Holds one order record as a mutable bean of fifteen fields with fixed types (Strings plus an int
 * num and a double price) and eight fields typed as plain Object. Each field is reached through
 * its own getter and setter, with no checks, conversions or derived totals.
 */
package cn.com.obretec.xiaobilin.models;

/**
 * No constructor is declared, so num starts at 0, price at 0.0, and every other field at null.
 */
public class Object_LocalActivityOrder {

    private String actId;
    /**
     * Underscored names such as create_Operator and last_Modify_Time carry into accessor names
     * like getCreate_Operator, so renaming a field alone leaves its accessors unchanged.
     */
    private String create_Operator;
    private String create_time;
    private String dateId;
    private String id;
    private String is_Deleted;
    private String last_Modify_Time;
    private String last_Operator;
    private String namespace;
    /**
     * num and price are independent. Nothing here multiplies them into a total or checks that
     * either is positive.
     */
    private int num;
    private String phone;
    /**
     * price is a double, so it holds fractional amounts directly, and an unset price reads as 0.0.
     */
    private double price;
    private String priceId;
    private String trade_id;
    private String userId;

    /**
     * Object fields such as trade_state and isUsed accept any value, so a caller must check the
     * runtime type before casting.
     */
    private Object className;
    private Object gradeName;
    private Object isUsed;
    private Object name;
    private Object schoolName;
    private Object title;
    private Object trade_state;
    private Object trade_type;

    public String getActId() {
        return actId;
    }

    public Object getClassName() {
        return className;
    }

    public String getCreate_Operator() {
        return create_Operator;
    }

    public String getCreate_time() {
        return create_time;
    }

    public String getDateId() {
        return dateId;
    }

    public Object getGradeName() {
        return gradeName;
    }

    public String getId() {
        return id;
    }

    public Object getIsUsed() {
        return isUsed;
    }

    public String getIs_Deleted() {
        return is_Deleted;
    }

    public String getLast_Modify_Time() {
        return last_Modify_Time;
    }

    public String getLast_Operator() {
        return last_Operator;
    }

    public Object getName() {
        return name;
    }

    public String getNamespace() {
        return namespace;
    }

    public int getNum() {
        return num;
    }

    public String getPhone() {
        return phone;
    }

    public double getPrice() {
        return price;
    }

    public String getPriceId() {
        return priceId;
    }

    public Object getSchoolName() {
        return schoolName;
    }

    public Object getTitle() {
        return title;
    }

    public String getTrade_id() {
        return trade_id;
    }

    public Object getTrade_state() {
        return trade_state;
    }

    public Object getTrade_type() {
        return trade_type;
    }

    public String getUserId() {
        return userId;
    }

    public void setActId(String actId) {
        this.actId = actId;
    }

    public void setClassName(Object className) {
        this.className = className;
    }

    public void setCreate_Operator(String create_Operator) {
        this.create_Operator = create_Operator;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    public void setDateId(String dateId) {
        this.dateId = dateId;
    }

    public void setGradeName(Object gradeName) {
        this.gradeName = gradeName;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setIsUsed(Object isUsed) {
        this.isUsed = isUsed;
    }

    public void setIs_Deleted(String is_Deleted) {
        this.is_Deleted = is_Deleted;
    }

    public void setLast_Modify_Time(String last_Modify_Time) {
        this.last_Modify_Time = last_Modify_Time;
    }

    public void setLast_Operator(String last_Operator) {
        this.last_Operator = last_Operator;
    }

    public void setName(Object name) {
        this.name = name;
    }

    public void setNamespace(String namespace) {
        this.namespace = namespace;
    }

    /**
     * Stores any int, including zero and negatives.
     */
    public void setNum(int num) {
        this.num = num;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    /**
     * Stores any double, including negative values and NaN, without checking.
     */
    public void setPrice(double price) {
        this.price = price;
    }

    public void setPriceId(String priceId) {
        this.priceId = priceId;
    }

    public void setSchoolName(Object schoolName) {
        this.schoolName = schoolName;
    }

    public void setTitle(Object title) {
        this.title = title;
    }

    public void setTrade_id(String trade_id) {
        this.trade_id = trade_id;
    }

    public void setTrade_state(Object trade_state) {
        this.trade_state = trade_state;
    }

    public void setTrade_type(Object trade_type) {
        this.trade_type = trade_type;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
