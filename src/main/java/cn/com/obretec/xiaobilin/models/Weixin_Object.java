package cn.com.obretec.xiaobilin.models;

/**
 * Older name of {@link Object_Weixin}: the WeChat Pay order parameters.
 */
public class Weixin_Object extends Object_Weixin {
}
