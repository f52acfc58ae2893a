/*
 * Shared compile-time constants: area id, portal and new-platform base URLs, and flavor name.
 */
package cn.com.obretec.xiaobilin;

public interface Config {

    public final String AREA_ID = "43001";
    public final static String MainUrl = "https://www.campus-portal.example/";

    public final static String NEW_V1_URL = "http://192.168.112.228:8093/";//新平台接口地址

    public final static String FLAVOR_VALUE = "xiaobilin";
}
