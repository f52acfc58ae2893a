/*
 * Pairs a cellphone string with a code string, both set by the constructor and each replaceable
 * alone through its setter. Nothing is validated, so either may be null.
 */
package cn.com.obretec.xiaobilin.events;

public class Event_Register_PhoneHasRegister {
    String cellphone;
    String code;

    public Event_Register_PhoneHasRegister(String cellphone, String code) {
        this.cellphone = cellphone;
        this.code = code;
    }

    public String getCellphone() {
        return cellphone;
    }

    public String getCode() {
        return code;
    }

    public void setCellphone(String cellphone) {
        this.cellphone = cellphone;
    }

    public void setCode(String code) {
        this.code = code;
    }
}
