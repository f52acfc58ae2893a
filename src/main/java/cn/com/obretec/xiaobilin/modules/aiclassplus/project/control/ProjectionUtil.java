/*
 * Static entry points that drive the shared ProjectionLollipopService obtained through
 * getInstance(context): starting a projection, cancelling it, and sending the exit command to the
 * PC. Starting runs on a ThreadUtil worker and always cancels the current projection before asking
 * the service to start a new one, so every start begins from a cancelled state.
 */
package cn.com.obretec.xiaobilin.modules.aiclassplus.project.control;

import android.content.Context;
import android.os.Build;

import cn.com.obretec.xiaobilin.modules.aiclassplus.project.ProjectionLollipopService;
import cn.com.obretec.xiaobilin.modules.teaching.listener.IProjectionEndListener;

import com.zalbera.service.log.Logger;
import com.zalbera.service.pool.ThreadUtil;
import com.zalbera.service.pool.interfaces.IRunnableExecuteWork;

public class ProjectionUtil {

  private static final String TAG = "teaching";

  /**
   * 停止投屏
   *
   * @param context
   */
  public static void endScreenProjection(Context context) {
    // Below Android 5.0 the service is never touched, so this method does nothing there.
    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
      return;
    }
    ProjectionLollipopService projectionLollipopService = ProjectionLollipopService
        .getInstance(context);
    projectionLollipopService.cancel();
  }

  /**
   * Unlike the other two methods, this has no API level check and runs on the caller's thread.
   */
  public static void sendExitCommandToPc(Context context) {
    ProjectionLollipopService projectionLollipopService = ProjectionLollipopService
        .getInstance(context);
    projectionLollipopService.sendExitCommandToPc();
  }

  /**
   * 开始投屏
   *
   * @param context 上下文
   * @param host 服务器端host
   * @param port 服务器端端口
   * @param userId 用户ID
   * @param clarityType 清晰度
   */
  public static void startScreenProjection(final Context context, final String host, final int port,
      final String userId, final int clarityType, final IProjectionEndListener listener) {
    ThreadUtil.execute(new IRunnableExecuteWork() {

      @Override
      public void run() {
        // On older devices the task does nothing, so the listener is never handed to the service.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
          ProjectionUtil.endScreenProjection(context);
          boolean startProjection;
          ProjectionLollipopService projectionService = ProjectionLollipopService
              .getInstance(context);
          startProjection = projectionService
              .startProjection(host, port, userId, clarityType, listener);

          // The start result is only logged, and the caller gets no return value.
          Logger.i(TAG, "startProjection 5.0 isStart= " + startProjection, false);
        }
      }
    });
  }
}
