/*
 * Holds province, city and area strings, which the constructor sets together.
 */
package cn.com.obretec.xiaobilin.events;

/**
 * 位置获取完成
 *
 */
public class Event_LocationFinish {
    private String province;
    private String city;
    private String area;

    /**
     * The order is province, city, area; all three are Strings, so swapped arguments still
     * compile, and nothing here checks for null or empty values.
     */
    public Event_LocationFinish(String province, String city, String area) {
        this.province = province;
        this.city = city;
        this.area = area;
    }

    public String getArea() {
        return area;
    }

    public String getCity() {
        return city;
    }

    public String getProvince() {
        return province;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setProvince(String province) {
        this.province = province;
    }
}
