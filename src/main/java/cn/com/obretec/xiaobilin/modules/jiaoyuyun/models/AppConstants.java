/*
 * Holds two fixed string constants shared by the module, used verbatim by callers.
 */
package cn.com.obretec.xiaobilin.modules.jiaoyuyun.models;

public class AppConstants {

	/**
	 * dev_partner_pkg 的类型，表示当前包的开发供应商编号
	 */
	public static final String PAD_PLANTFORM_NUMBER = "10036000";
	public static final String COM_TIANWE_WEBAISCHOOL = "com.zalbera.webaischool";
}
