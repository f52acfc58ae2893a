/*
 * Holds two permission name strings as constants, grouped in the nested permission class, for code
 * that needs to refer to them.
 */
package cn.com.obretec.xiaobilin;

public final class Manifest {
    public static final class permission {
        public static final String MIPUSH_RECEIVE = "cn.com.obretec.xiaobilin.permission.MIPUSH_RECEIVE";

        public static final String JPUSH_MESSAGE = "cn.com.obretec.xiaobilin.permission.JPUSH_MESSAGE";
    }
}
