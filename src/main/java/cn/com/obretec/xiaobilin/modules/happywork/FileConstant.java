/*
 * Shared constants for the file picker: the camera directory, the names used for the camera entry
 * in folder lists, a dialog key, and a base width of 1200.
 */
package cn.com.obretec.xiaobilin.modules.happywork;

import android.os.Environment;

public class FileConstant {
    public static String CAMERA_IMAGE = Environment.getExternalStorageDirectory().getPath() + "/DCIM/" +
            "Camera";
    public static String CAMERA_FILE_PATH = "webaischool/aischool_Camera";
    public static String CAMERA_NAME = "aischool_Camera";
    public static String POPDIALOG = "popDialog";
    public static int BASEWIDTH = 1200;
}
