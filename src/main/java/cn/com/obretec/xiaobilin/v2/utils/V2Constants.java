/*
 * Gathers string and int literals shared across the V2 code: menu codes, request type codes,
 * status flags, header and preference keys, and banner column and direction values. Nothing here
 * is computed, so any comparison elsewhere depends on these exact strings and numbers. Several
 * constants share the values "0", "1" and "2" with different meanings, so a value alone does not
 * show which constant it came from.
 */
package cn.com.obretec.xiaobilin.v2.utils;

/**
 * V2版本所需个默认常量
 */
public class V2Constants {
    public static final String TW_AUTH_LOGIN_QRCODE_TAG = "TWQRLOGIN";
    public static final String NO_PWD_CHANGE_ROLE = "1";         //免输入密码切换
    public static final String TYPE_ADD_CHILD = "addChild";

    /**
     * The five menu codes run from M1001 to M1005 and are strings, so compare them with equals
     * rather than ==.
     */
    public static final String MENU_CODE_MAIN = "M1001";         //首页
    public static final String MENU_CODE_CHAT = "M1002";         //掌上消息
    public static final String MENU_CODE_GZT = "M1003";          //工作圈
    public static final String MENU_CODE_DATA = "M1004";         //数据应用
    public static final String MENU_CODE_MY = "M1005";           //我的

    public static final String EVENT_REFRESH_MY_COMPONENT = "1";           //刷新CLASS列表数据

    /**
     * The request type codes are eight-digit strings, not numbers; comparing them as integers or
     * trimming them would not match these literals.
     */
    public static final String GET_APP_TYPE = "10000001"; //app类型
    public static final String GET_NOTICE_TYPE = "10000003";//获取通告类型和内容
    public static final String GET_MY_DATA_TYPE = "10000004";//获取我的数据
    public static final String GET_MENU_TYPE = "10000005"; //获取APP菜单信息
    public static final String GET_MY_COMPONENT_TYPE = "10000006"; //获取数据栏位组件信息

    /**
     * NOTICE_UN_READ, NO_NEED_AUTH_CODE, WEB_OK and DIRECTION_H all equal "0", so a "0" read from
     * data means different things depending on which field it came from.
     */
    public static final String NOTICE_UN_READ = "0"; //最新公告是否已读状态--未读
    public static final String NEED_AUTH_CODE = "1";//是否需要认证码--需要
    public static final String NO_NEED_AUTH_CODE = "0";//是否需要认证码--无需
    public static final String TYPE_APP_H5 = "1"; //业务系统类型--h5应用
    public static final String TYPE_APP_XBL_NATIVE = "2";//业务系统类型--校必连原生应用
    public static final String TYPE_APP_OTHER_NATIVE = "3";//业务系统类型--其它原生应用
    public static final String KEY_CAMERA_HD_MODE = "cameraHDMode";
    public static final String KEY_XBL_CLOSED_STUDENT_TOKEN = "xbl-chosed-student-access-token"; //用于H5 通过请求头方式获取当前小孩token 值
    public static final String WEB_OK = "0";//web 界面加载状态 0 正常 1 无数据 2 网络错误
    public static final String WEB_NO_DATA = "1";
    public static final String WEB_ERROR = "2";
    /**
     * Shares the value "1" with several unrelated flags above and below.
     */
    public static final String VIP_APP = "1";//主营业务系统


    public static final String KEY_FROM_TYPE = "fromType";

    /**
     * 首页数据栏位的类型
     */
    public static final int COLUMN_TYPE_LEARNING = 1; //可学习之标题和图标组件类型
    /**
     * Column types are ints from 1 to 3, unlike the string flags around them, so they can be used
     * directly in an int switch.
     */
    public static final int COLUMN_TYPE_WEEK_PER = 2; //可学习之一周表现组件类型
    public static final int COLUMN_TYPE_NEWS = 3; //可学习之新闻公告组件类型
    /**
     * Directions are the strings "0" and "1", not ints like the column types just above.
     */
    public static final String DIRECTION_H = "0"; //水平方向
    public static final String DIRECTION_V = "1"; //垂直方向

}
