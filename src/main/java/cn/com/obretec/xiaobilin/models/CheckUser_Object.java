package cn.com.obretec.xiaobilin.models;

/**
 * Older name of {@link Object_CheckUser}: 第三方应用账号绑定检查结果.
 */
public class CheckUser_Object extends Object_CheckUser {
}
