/*
 * Holds capture settings and the MediaProjection as static fields, so every reader and writer
 * shares one process-wide copy.
 */
package cn.com.obretec.xiaobilin.modules.aiclassplus.project.entity;

import android.media.projection.MediaProjection;

public class LollipopCaptureBaseInfo {

  public static MediaProjection mediaProjection;
  public static int mWidth;
  public static int mHeight;
  public static int mDensityDpi;
  public static int mBratate;
  public static float mFps;
  public static int mDeepth;
  public static int rotation;
}
