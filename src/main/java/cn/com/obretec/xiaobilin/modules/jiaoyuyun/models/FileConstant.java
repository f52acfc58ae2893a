/*
 * Holds shared camera paths, names and a width value; the fields are not final, so any code can
 * reassign them.
 */
package cn.com.obretec.xiaobilin.modules.jiaoyuyun.models;

import android.os.Environment;

public class FileConstant
{

    /**
     * 相机图片路径
     */
    public static String CAMERA_IMAGE = Environment.getExternalStorageDirectory().getPath() + "/DCIM/Camera";
    /**
     * :拍照存放路径
     */
    public static String CAMERA_FILE_PATH = "webaischool/aischool_Camera";
    /**
     * 照片保存的名字
     */
    public static String CAMERA_NAME = "aischool_Camera";
    public static String POPDIALOG = "popDialog";

    public static int BASEWIDTH = 1200;

}
