/*
 * Singleton bridge to the native twsmprojection library that runs a screen projection session and
 * feeds it snapshots of the current window. A status field moves from canceled to starting in
 * start, then to projecting in notifySetBitmap, and to canceling and back to canceled in cancel.
 * start also resets it to canceled once native startProject returns. start and cancel make their
 * status checks under the object's monitor, so two callers cannot both leave the same state.
 * Snapshots are taken on the main looper, scaled to the screen size and passed to native
 * setBitmapInfo.
 */
package cn.com.obretec.xiaobilin.modules.aiclassplus.project;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.os.Looper;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;

import cn.com.obretec.xiaobilin.modules.aiclassplus.project.entity.ProjectServiceStatus;
import cn.com.obretec.xiaobilin.modules.happywork.BaseActivity;
import cn.com.obretec.xiaobilin.modules.jiaoyuyun.callbacks.BaseHandler;

import com.zalbera.service.log.Logger;
import com.zalbera.service.pool.ThreadUtil;

import java.util.concurrent.locks.ReentrantLock;

public class ProjectionService {
	private static final String TAG = ProjectionService.class.getSimpleName();
	private static ProjectionService instance;
	static {
		// A load failure is only printed; later native calls then throw, and start and cancel
		// catch that as Throwable.
		try {
			System.loadLibrary("twsmprojection");
		} catch (Throwable e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Screen size is read once here; start reads it again only if either dimension is still zero.
	 */
	private ProjectionService(Context context) {
		this.context = context;
		windowManager = (WindowManager) this.context.getSystemService(Context.WINDOW_SERVICE);
		initScreenParams();
	}
	
	private WindowManager windowManager;
	private int screenWidth = 0;// 真实的宽度
	private int screenHeight = 0;// 真实的高度
	
	private void initScreenParams() {
		try {
			Display mDisplay = windowManager.getDefaultDisplay();
			DisplayMetrics metrics = new DisplayMetrics();
			mDisplay.getMetrics(metrics);
			int deviceWidht = metrics.widthPixels;
			int deviceHeight = metrics.heightPixels;
			this.screenWidth = deviceWidht;
			this.screenHeight = deviceHeight;
			Logger.i(TAG, "project-->robin projectServiceStatus  initWindowScreenParams-->deviceWidht=" + screenWidth + ";deviceHeight=" + screenHeight, true);
		} catch (Exception e) {
			Logger.i(TAG, "project-->robin projectServiceStatus  initWindowScreenParams-->exception=" + e.getMessage(), true);
		}
	}
	
	private Context context;
	
	public static synchronized ProjectionService getInstance(Context paramContext) {
		if (instance == null) {
			instance = new ProjectionService(paramContext);
		}
		return instance;
	}
	
	public void cancel() {
		Logger.w(TAG, "project-->robin start cancel -->cancel= " + status);
		try {
			// Fast exit outside the lock; the check is repeated inside, where only starting or
			// projecting may be canceled, so a second concurrent cancel returns without calling
			// cancelProject.
			if (status == ProjectServiceStatus.canceling || status == ProjectServiceStatus.canceled) {
				Logger.w(TAG, "project-->robin notneed cancel-->cancel= " + status);
				return;
			}
			synchronized (this) {
				if (status != ProjectServiceStatus.projecting && status != ProjectServiceStatus.starting) {
					Logger.w(TAG, "project-->robin projectServiceStatus -->cancel= " + status);
					return;
				}
				Logger.w(TAG, "project-->robin start real cancel-->cancel= " + status);
				status = ProjectServiceStatus.canceling;
				// Runs while holding the monitor, so a start arriving now sees canceling and polls
				// until the status is canceled.
				cancelProject();
				status = ProjectServiceStatus.canceled;
			}
		} catch (Throwable e) {
			Logger.w(TAG, e.getLocalizedMessage(), e);
		}
	}
	
	private ProjectServiceStatus status = ProjectServiceStatus.canceled;
	private final ProjectSocketService socketService = new ProjectSocketService();
	/**
	 * With the value 1, the wait loop in start logs only its first 200 ms pass.
	 */
	private int logEvery = 1;
	protected ReentrantLock lock = new ReentrantLock();
	private static final int MSG_SET_BITMAP = 1;
	
	public Bitmap getBitmap() {
		try {
			// Captures the last activity's decor view through its drawing cache; a view not yet
			// laid out (width or height zero) yields null, as does any exception.
			View view = BaseActivity.getLastActivity().getWindow().getDecorView();
			if (view == null || view.getWidth() <= 0 || view.getHeight() <= 0){
				return null;
			}
			view.setDrawingCacheEnabled(true);
			Bitmap bitmap = view.getDrawingCache();
			Logger.i(TAG, "project-->robin projectServiceStatus  getBitmap()-->view.getDrawingCache() bitmap is null=" + (bitmap == null) + ";deviceWidht=" + this.screenWidth + ";deviceHeight=" + this.screenHeight, false);
			if (bitmap == null || (bitmap.getWidth() == this.screenWidth && bitmap.getHeight() == this.screenHeight)) {
				Logger.i(TAG, "project-->take screen bitmap not need scaled ", true);
				return bitmap;
			}
			int height = bitmap.getHeight();
			int width = bitmap.getWidth();
			// Scales the cache to the screen size; e.g. a 540x960 cache on a 1080x1920 screen
			// gives factors 2.0 and 2.0 and a new 1080x1920 bitmap.
			float scaleWidth = (float) this.screenWidth / width;
			float scaleHeight = (float) this.screenHeight / height;
			if (scaleWidth == 1 && scaleHeight == 1) {
				return bitmap;
			}
			Matrix matrix = new Matrix();
			matrix.postScale(scaleWidth, scaleHeight); // 长和宽放大缩小的比例
			Bitmap localBitmap2 = Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, true);
			return localBitmap2;
		} catch (Exception e) {
			Logger.i(TAG, "project-->robin projectServiceStatus  getBitmap()-->exception=" + e.getMessage(), true);
			return null;
		}
		
	}
	
	/**
	 * Bound to the main looper because capture reads views; a null snapshot schedules another try
	 * 500 ms later, so capture repeats until the window can be drawn.
	 */
	private BaseHandler<ProjectionService> handler = new BaseHandler<ProjectionService>(Looper.getMainLooper(), this) {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == MSG_SET_BITMAP) {
				Bitmap bitmap = getBitmap();
				if (bitmap != null) {
					setBitmapInfo(bitmap);
					Logger.i(TAG, "project-->robin finish execute native method setBitmapInfo", true);
				} else {
					Logger.i(TAG, "project-->robin finish execute native method setBitmapInfo bitmap = null ", true);
					notifySetBitmap(500);
				}
			}
		}
	};
	
	public void loggerMessage(String paramString) {
		Logger.i(TAG, "project-->robin project native c++ " + paramString, true);
	}
	
	private native int startProject(String ip, String schoolId, String classId, int width, int height, int orientation);
	
	private native void cancelProject();
	
	public native int test();
	
	public native void setBitmapInfo(Bitmap paramBitmap);
	
	public void init() {
	}
	
	public int start(String ip, String schoolId, String classId) {
			Logger.i(TAG, "project-->robin projectServiceStatus startProject ip = " + ip + ", userId = " + schoolId + ", port = " + classId + ",projectServiceStatus=" + status, true);
			// A live session returns 0 at once, without touching native code.
			if (status == ProjectServiceStatus.projecting) {
				return 0;
			}
			int k = 0;
			// This waits without holding the monitor, which cancel() holds while canceling, so this
			// loop only ends once cancel has finished.
			while (status == ProjectServiceStatus.canceling) {
				ThreadUtil.sleepCurrentThread(200L);
				if (k < logEvery) {
					Logger.i(TAG, "project-->robin projectServiceStatus  while()-->startProject = " + status, false);
				}
				k++;
			}
			Logger.i(TAG, "project-->robin projectServiceStatus  startProject = " + status, false);
			synchronized (this) {
				// Anything but canceled here, for example another start that got in first, returns
				// 0, so only one caller goes on to startProject.
				if (status != ProjectServiceStatus.canceled) {
					return 0;
				}
				status = ProjectServiceStatus.starting;
			}
			try {
				if (screenWidth == 0 || screenHeight == 0) {
					Display mDisplay = windowManager.getDefaultDisplay();
					DisplayMetrics metrics = new DisplayMetrics();
					mDisplay.getMetrics(metrics);
					int deviceWidht = metrics.widthPixels;
					int deviceHeight = metrics.heightPixels;
					this.screenWidth = deviceWidht;
					this.screenHeight = deviceHeight;
					Logger.i(TAG, "project-->robin projectServiceStatus  initWindowScreenParams-->deviceWidht=" + screenWidth + ";deviceHeight=" + screenHeight, true);
				}
				Logger.i(TAG, "project-->robin projectServiceStatus  begin call jni startProject= " + status, false);
				// Called without the monitor held, so cancel can take it and end the session while
				// this call runs; orientation is passed as 0.
				int i = startProject(ip, schoolId, classId, screenWidth, screenHeight, 0);
				// Whatever the native result, the status goes back to canceled, so a later start
				// can begin a new session.
				status = ProjectServiceStatus.canceled;
				return i;
			} catch (Throwable e) {
				Logger.w(TAG, e.getLocalizedMessage(), e);
				return -1;
			}
	}
	
	public void notifySetBitmap(long delayTime) {
		// Marks the session projecting. Removing queued messages first keeps at most one snapshot
		// request pending, so repeated calls restart the delay instead of stacking.
		status = ProjectServiceStatus.projecting;
		handler.removeMessages(MSG_SET_BITMAP);
		handler.sendMessageDelayed(Message.obtain(handler, MSG_SET_BITMAP), delayTime);
	}
	
	public void notifySetBitmap() {
		notifySetBitmap(0);
	}
}
