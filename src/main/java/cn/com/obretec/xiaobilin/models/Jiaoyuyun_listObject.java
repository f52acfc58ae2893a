package cn.com.obretec.xiaobilin.models;

/**
 * Older name of {@link Object_Jiaoyuyun_list}: 可绑定的教育云机构.
 */
public class Jiaoyuyun_listObject extends Object_Jiaoyuyun_list {
}
