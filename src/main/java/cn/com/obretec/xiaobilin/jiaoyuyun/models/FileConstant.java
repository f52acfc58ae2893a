package cn.com.obretec.xiaobilin.jiaoyuyun.models;

import android.os.Environment;

/**
 * 本地文件路径
 */
public class FileConstant {
	/** 照相机 */
	public static String CAMERA_IMAGE = Environment.getExternalStorageDirectory().getPath() + "/DCIM/Camera";
	/** 图片保存目录 */
	public static String CAMERA_FILE_PATH = "webaischool/aischool_Camera";
	/** 截取的原始图片名称 */
	public static String CAMERA_NAME = "aischool_Camera";
	/** 弹出框用到的图片 */
	public static String POPDIALOG = "popDialog";
	/** 更改图片像素单位 */
	public static int BASEWIDTH = 1200;
}
