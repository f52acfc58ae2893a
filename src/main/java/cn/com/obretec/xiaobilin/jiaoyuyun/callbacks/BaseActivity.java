/*
 * Base class for screens, giving them one creation order and a progress dialog. onCreate calls the
 * subclass hooks to find views, add listeners and init data, showing the dialog on the way. The
 * first onResume posts a message that starts a PageTask: it loads data in the background, adds
 * views on the UI thread, then dismisses the dialog. The dialog is shown and dismissed only
 * through messages to a handler that holds the activity weakly. isShowing gates every click and
 * refresh callback. Static fields share display metrics and the last active screen across all
 * subclasses.
 */
package cn.com.obretec.xiaobilin.jiaoyuyun.callbacks;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager.LayoutParams;
import android.widget.AdapterView;

import cn.com.obretec.xiaobilin.R;
import cn.com.obretec.xiaobilin.callBacks.OnClickAvoidForceListener;
import cn.com.obretec.xiaobilin.callBacks.OnItemClickAvoidForceListener;
import cn.com.obretec.xiaobilin.callBacks.OnItemLongClickAvoidForceListener;
import cn.com.obretec.xiaobilin.callBacks.OnLongClickAvoidForceListener;
import cn.com.obretec.xiaobilin.utils.ToastManager;

import com.zalbera.service.base.SingletonFactory;

import java.lang.ref.WeakReference;
import java.util.List;

public abstract class BaseActivity extends Activity {

	protected static final String DIALOG_ACTION = "dialogAction";

	/**
	 * Message codes handled by ActivityHandler.
	 */
	private static final int MSG_LOAD_DATA = 0;

	private static final int MSG_SHOW_PROGRESS = 10;
	private static final int MSG_DISMISS_PROGRESS = 11;

	/**
	 * Set on every create and resume, so it holds the screen most recently brought forward.
	 */
	private static BaseActivity lastActivity = null;

	/**
	 * Filled by initDisplay on the first screen and reused by later ones, since these fields are
	 * static.
	 */
	public static int widthPixels = 0;
	public static int heightPixels = 0;
	public static float density = 0;
	public static float densityDpi = 0;
	public static float trendsNum = 0;
	private ProgressDialog progressDialog;

	private String progressMessage;

	private IntentFilter dialogFilter = null;

	private boolean showProgressDialog = true;

	private boolean firstResume = true;

	/**
	 * True between start or resume and the next pause or stop. While false, click, long-click,
	 * item and refresh callbacks are dropped.
	 */
	public boolean isShowing = false;

	public ProgressDialog getProgressDialog() {
		return this.progressDialog;
	}

	/**
	 * A tap is forwarded only while the screen is showing, so taps arriving after pause or finish
	 * are ignored.
	 */
	public OnClickAvoidForceListener onClickListener = new OnClickAvoidForceListener() {// 快速多次点击，优化处理
		@Override
		public void onClickAvoidForce(View step_id2201_listView) {
			if (isShowing)
				unifyOnClick(step_id2201_listView);
		}
	};

	public OnLongClickAvoidForceListener onLongClickListener = new OnLongClickAvoidForceListener() {

		@Override
		public void onLongClickAvoidForce(View v) {
			if (isShowing)
				unifyOnLongClick(v);
		}
	};

	public OnItemClickAvoidForceListener onItemClickListener = new OnItemClickAvoidForceListener() {

		@Override
		public void onItemClickAvoidForce(AdapterView<?> parent, View view, int position, long id) {
			if (isShowing)
				unifyOnItemClick(parent, view, position, id);
		}
	};

	public OnItemLongClickAvoidForceListener onItemLongClickListener = new OnItemLongClickAvoidForceListener() {

		@Override
		public void onItemLongClickAvoidForce(AdapterView<?> parent, View view, int position, long id) {
			if (isShowing)
				unifyOnItemLongClick(parent, view, position, id);
		}
	};

	/**
	 * Holds the activity weakly, so messages still queued do not keep a destroyed screen alive.
	 */
	private final Handler handler = new ActivityHandler(this);

	private boolean backPressed = false;

	/**
	 * When false, PageTask leaves the dialog open after adding views. The subclass must then
	 * dismiss it, or wait for the 90-second auto-dismiss.
	 */
	private boolean dismissOnCreate = true;

	protected abstract void onCreateFindView(Bundle savedInstanceState);

	protected abstract void onCreateAddListener(Bundle savedInstanceState);

	protected abstract void onCreateInitData(Bundle savedInstanceState);

	/**
	 * May be called from any thread. isShowing is checked when the posted runnable runs on the UI
	 * thread, not when it is posted.
	 */
	public void refreshUI(final int refreshId, final Object data) {
		this.runOnUiThread(new Runnable() {
					public void run() {
						if (isShowing)
							unifyRefreshUI(refreshId, data);
					}
				});
	}

	protected abstract void unifyRefreshUI(int refreshId, Object data);

	protected abstract void unifyOnItemLongClick(AdapterView<?> parent, View view, int position, long id);

	protected abstract void unifyOnItemClick(AdapterView<?> parent, View view, int position, long id);

	protected abstract void unifyOnClick(View v);

	protected abstract void unifyOnLongClick(View step_id2201_listView);

	/**
	 * Pending dismiss messages are removed first, so an earlier dismiss or timeout cannot close
	 * the dialog being shown now. With auto-dismiss, it closes 90000 ms (90 s) later.
	 */
	public void showProgress(boolean isAutomaticDismiss) {
		handler.removeMessages(MSG_DISMISS_PROGRESS);

		handler.sendEmptyMessage(BaseActivity.MSG_SHOW_PROGRESS);

		// 自动消失对话框
		if (isAutomaticDismiss) {
			handler.sendEmptyMessageDelayed(BaseActivity.MSG_DISMISS_PROGRESS,
					90000);
		}
	}

	public void showProgress() {
		progressMessage = getResources().getString(R.string.common_progress_wait_message);

		this.showProgress(true);
	}

	public void showProgress(String message) {
		progressMessage = message;
		this.showProgress(true);
	}

	public void dismissProgress() {
		handler.sendEmptyMessage(BaseActivity.MSG_DISMISS_PROGRESS);
	}

	/**
	 * 返回上一页面
	 */

	public void backToPrePage() {
		isShowing = false;
		finish();
	}

	public static void setLastActivity(BaseActivity lastActivity) {
		BaseActivity.lastActivity = lastActivity;
	}

	/**
	 * @return the lastActivity
	 */

	public static BaseActivity getLastActivity() {
		return lastActivity;
	}

	/**
	 *
	 * 初始化
	 * 
	 */

	private void initDisplay() {
		// Measures again unless the width is one of 1280, 1024 or 1920 and a height is already
		// set. For those three widths the height is fixed at 800, 768 or 1200 instead of the
		// measured one. At width 1024 with density 1.5, trendsNum becomes 1.5 / 1.25 = 1.2.
		if ((widthPixels == 1280 || widthPixels == 1024 || widthPixels == 1920) && heightPixels != 0) {
		} else {
			Log.w("initDisplay", "widthPixels=" + widthPixels + "  heightPixels=" + heightPixels);
			DisplayMetrics metrics = new DisplayMetrics();
			getWindowManager().getDefaultDisplay().getMetrics(metrics);
			widthPixels = metrics.widthPixels;
			density = metrics.density;
			densityDpi = metrics.densityDpi;
			trendsNum = density;
			if (widthPixels == 1920) {
				heightPixels = 1200;
			} else if (widthPixels == 1280) {
				heightPixels = 800;
			} else if (widthPixels == 1024) {
				heightPixels = 768;
				trendsNum = trendsNum / 1.25f;
			} else {
				heightPixels = metrics.heightPixels;
			}
		}
	}

	/**
	 *
	 * 更新上一页对象<br>
	 * 
	 * @param activity
	 * @return
	 * 
	 */

	public static Activity updateBeforeActivity(Activity activity) {
		List<Object> activitys = ApplicationProcessFactory.getIApplicationProcess().getActivityObject();
		if (activitys != null && !activitys.isEmpty()) {
			for (int i = activitys.size() - 1; i >= 0; i--) {
				Object tempObject = activitys.get(i);
				if (tempObject instanceof Activity && tempObject.equals(activity)) {
					// 查找上一页
					for (int j = i - 1; j >= 0; j--) {
						tempObject = activitys.get(j);
						if (tempObject instanceof Activity) {
							activity = (Activity) tempObject;
							break;
						}
					}
					break;
				}
			}
		}
		return activity;
	}

	/**
	 * showProgressDialog is read between onCreateFindView and onCreateAddListener. To skip the
	 * dialog, set it before that point, for example in onCreateFindView.
	 */
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.setLastActivity(this);

		ApplicationProcessFactory.getIApplicationProcess().addActivityObject(this);// 添加到list中

		initDisplay();
		getWindow().addFlags(LayoutParams.FLAG_KEEP_SCREEN_ON);

		onCreateFindView(savedInstanceState);
		if (showProgressDialog) {
			showProgress();
		}
		onCreateAddListener(savedInstanceState);
		onCreateInitData(savedInstanceState);

		this.initDialogFilter();
		// Set only at the end, so clicks during setup are not forwarded.
		isShowing = true;
	}

	private void initDialogFilter() {

		this.dialogFilter = new IntentFilter();
		this.dialogFilter.addAction(DIALOG_ACTION);
	}

	
	/**
	 * Back key down is consumed and only sets a flag. The matching up then finishes the screen, so
	 * an up whose down was not seen here does not close it. All other keys go to the default
	 * dispatch.
	 */
	public boolean dispatchKeyEvent(KeyEvent event) {
		boolean value = true;

		if (event.getAction() == KeyEvent.ACTION_UP) {
			switch (event.getKeyCode()) {
				case KeyEvent.KEYCODE_BACK:
					if (backPressed) {
						finish();
						backPressed = false;
						return value;
					}
					break;
				default:
					break;
			}
		} else if (event.getAction() == KeyEvent.ACTION_DOWN) {
			switch (event.getKeyCode()) {
				case KeyEvent.KEYCODE_BACK:
					backPressed = true;
					return value;
				default:
					break;
			}
		}

		value = super.dispatchKeyEvent(event);
		return value;
	}

	
	protected void onStart() {
		super.onStart();
		isShowing = true;
	}

	
	protected void onStop() {
		super.onStop();
		isShowing = false;
	}

	
	/**
	 * On the first resume, loading is posted with zero delay, so it runs after the current
	 * lifecycle callbacks return. Later resumes close any dialog and call the onBaseResume hook.
	 */
	protected void onResume() {
		super.onResume();
		isShowing = true;
		this.setLastActivity(this);

		if (this.firstResume) {
			this.firstResume = false;

			handler.sendEmptyMessageDelayed(MSG_LOAD_DATA, 0);
		} else {
			this.dismissProgress();
			onBaseResume();
		}
	}

	protected void onBaseResume() {

	}

	
	/**
	 * Closing the dialog here means a paused screen never keeps it open.
	 */
	protected void onPause() {
		super.onPause();
		isShowing = false;
		this.dismissProgress();
	}

	
	/**
	 * The dialog is dismissed directly rather than through the handler, which ignores messages
	 * once the activity is finishing.
	 */
	protected void onDestroy() {
		super.onDestroy();
		isShowing = false;
		ApplicationProcessFactory.getIApplicationProcess().removeActivityObject(this);// 移除

		if (progressDialog != null) {
			progressDialog.dismiss();
		}
	}

	protected abstract void onCreateTaskLoadData();

	protected abstract void onCreateTaskAddView();

	private static class ActivityHandler extends Handler {
		private final WeakReference<BaseActivity> activityRef;

		ActivityHandler(BaseActivity activity) {
			activityRef = new WeakReference<BaseActivity>(activity);
		}

		/**
		 * Messages are dropped once the activity is collected or finishing. Any exception while
		 * handling is printed, not thrown.
		 */
		public void handleMessage(Message msg) {
			BaseActivity activity = activityRef.get();
			if (activity == null || activity.isFinishing()) {
				return;
			}
			try {
				switch (msg.what) {
				case MSG_LOAD_DATA: {
					PageTask pageTask = activity.new PageTask(activity);
					pageTask.execute();
					break;
				}
				case MSG_SHOW_PROGRESS: {
					// The dialog is built once and reused. The back key can cancel it, but a touch
					// outside cannot. The message is reset on each show so the latest
					// progressMessage appears.
					if (activity.progressDialog == null) {
						activity.progressDialog = new ProgressDialog(activity);
						activity.progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
						activity.progressDialog.setMessage(activity.progressMessage);
						activity.progressDialog.setCancelable(true);// 可以按取消键
						activity.progressDialog.setCanceledOnTouchOutside(false);// 不可以点击其他区域取消
					}
					if (!activity.progressDialog.isShowing()) {
						activity.progressDialog.setMessage(activity.progressMessage);
						activity.progressDialog.show();
					}
					break;
				}
				case MSG_DISMISS_PROGRESS: {
					if (activity.progressDialog != null && activity.progressDialog.isShowing()) {
						activity.progressDialog.dismiss();
					}
					break;
				}
				default:
					super.handleMessage(msg);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * 加载页面第一次获取数据
	 */
	protected class PageTask extends AsyncTask<String, Integer, String> {
		public PageTask(Context context) {
		}

		protected void onPreExecute() {
		}

		
		protected String doInBackground(String... params) {
			if (!isFinishing()) {
				onCreateTaskLoadData();
			}
			return null;
		}

		
		protected void onPostExecute(String rs) {
			if (!isFinishing()) {
				onCreateTaskAddView();
				if (dismissOnCreate) {
					dismissProgress();
				}
			}
		}
	}

	/**
	 * Sends kill -9 to this app's own process through a shell command, so no lifecycle callbacks
	 * run afterwards.
	 */
	public void exitRead() {// 退出
		log("exitRead ================================== ");
		int pid = android.os.Process.myPid();
		try {
			Runtime.getRuntime().exec("kill -9 " + pid);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	
	/**
	 * May be called from any thread; the toast is shown on the UI thread.
	 */
	public void toastInfor(final String info) {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				SingletonFactory.getInstance(ToastManager.class).showMessage(info);
			}
		});
	}

	/**
	 * The code is not shown; only the text is toasted.
	 */
	public void toastInfor(int code, String info) {
		toastInfor(info);

	}

	public void toastInfor(int info) {
		toastInfor(getString(info));

	}

	public void log(String mess) {
		Log.i(this.getClass().getSimpleName(), mess);
	}

	public void loge(String mess) {
		Log.e(this.getClass().getSimpleName(), mess);
	}

	/**
	 * 设置在onCreate中是否自动dismiss loading框
	 * 
	 * @param isOnCreateDismiss
	 *            true：onCreate中dismiss，false反之
	 */
	public void setOnCreateDismiss(boolean isOnCreateDismiss) {
		this.dismissOnCreate = isOnCreateDismiss;
	}

	public boolean isShowProgressDialog() {
		return showProgressDialog;
	}

	public void setShowProgressDialog(boolean showProgressDialog) {
		this.showProgressDialog = showProgressDialog;
	}

	
	/**
	 * Also drops the screen from the tracked list right away, before onDestroy runs.
	 */
	public void finish() {
		super.finish();
		ApplicationProcessFactory.getIApplicationProcess().removeActivityObject(this);// 移除
	}
}
