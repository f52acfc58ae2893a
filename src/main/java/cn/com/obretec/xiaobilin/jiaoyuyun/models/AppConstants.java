package cn.com.obretec.xiaobilin.jiaoyuyun.models;

/**
 * APP的基本信息
 */
public class AppConstants {

	/**
	 * 当前校园云的包名
	 */
	public static final String COM_TIANWE_WEBAISCHOOL= "com.zalbera.webaischool";
	/**
	 * 当前平台类型，平态编号
	 */
	public static final  String PAD_PLANTFORM_NUMBER = "10036000";
}
