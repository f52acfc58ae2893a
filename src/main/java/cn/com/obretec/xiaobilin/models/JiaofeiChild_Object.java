package cn.com.obretec.xiaobilin.models;

/**
 * Older name of {@link Object_JiaofeiChild}: 一个缴费项目.
 */
public class JiaofeiChild_Object extends Object_JiaofeiChild {
}
