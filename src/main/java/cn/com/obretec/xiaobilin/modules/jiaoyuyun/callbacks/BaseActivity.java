/*
 * Abstract activity template. onCreate makes the window translucent and untitled, tints the status
 * bar on Lollipop and later, and loads the user info. It then calls initView, shows progress,
 * initEvent and initData, in that order. The progress dialog is shown and dismissed only through
 * messages to baseHandler, so those steps run on that handler's looper. Pending dismissals come
 * from a 90-second timer, onPause, onResume and onDestroy.
 */
package cn.com.obretec.xiaobilin.modules.jiaoyuyun.callbacks;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.IntentFilter;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Window;
import android.view.WindowManager;

import cn.com.obretec.xiaobilin.R;
import cn.com.obretec.xiaobilin.base.UserInfoByTokenService;
import cn.com.obretec.xiaobilin.models.GetUserInfoByTokenRsp;

import java.lang.ref.WeakReference;

public abstract class BaseActivity extends Activity {
	private static final int SHOW_PROGRESS_DIALOG = 10;
	private static final int DISMISS_PROGRESS = 11;
	private static final int MSG_INIT = 0;
	protected static final String DIALOG_ACTION = "dialogAction";
	private IntentFilter dialogFilter = null;
	private boolean isShowProgressDialog=true;
	private String progressDialogMessage;

	protected abstract void initView(Bundle savedInstanceState);
	protected abstract void initEvent(Bundle savedInstanceState);
	protected abstract void initData(Bundle savedInstanceState);
	public GetUserInfoByTokenRsp mLogin_object;


	/**
	 * Static, and it holds the activity weakly, so queued messages such as the delayed dismiss do
	 * not keep a finished activity alive. Messages are ignored once the activity is gone or
	 * finishing.
	 */
	private static class ActivityHandler extends Handler {

		private final WeakReference<BaseActivity> activityRef;

		ActivityHandler(BaseActivity activity) {
			activityRef = new WeakReference<BaseActivity>(activity);
		}

		@Override
		public void handleMessage(Message msg) {
			BaseActivity activity = activityRef.get();
			if (activity == null || activity.isFinishing()) {
				return;
			}
			try {
				switch (msg.what) {
				case SHOW_PROGRESS_DIALOG:
					// The dialog is created once and reused. Its message is set again on every
					// show, so the latest progressDialogMessage appears.
					if (activity.progressDialog == null) {
						activity.progressDialog = new ProgressDialog(activity);
						activity.progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
						activity.progressDialog.setMessage(activity.progressDialogMessage);
						activity.progressDialog.setCancelable(true);
						activity.progressDialog.setCanceledOnTouchOutside(false);
					}
					if (!activity.progressDialog.isShowing()) {
						activity.progressDialog.setMessage(activity.progressDialogMessage);
						activity.progressDialog.show();
					}
					break;
				case MSG_INIT:

					break;
				case DISMISS_PROGRESS:
					if (activity.progressDialog != null && activity.progressDialog.isShowing()) {
						activity.progressDialog.dismiss();
					}
					break;
				default:
					super.handleMessage(msg);
					break;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Built in a field initializer, so it binds to the looper of the thread that constructs the
	 * activity.
	 */
	private final Handler baseHandler = new ActivityHandler(this);

	private ProgressDialog progressDialog;

	private void registerFilter() {
		dialogFilter = new IntentFilter();
		dialogFilter.addAction(DIALOG_ACTION);
	}

	public void dismissProgress() {
		baseHandler.sendEmptyMessage(DISMISS_PROGRESS);
	}

	public ProgressDialog getProgressDialog() {
		return progressDialog;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
        getWindow().setFormat(PixelFormat.TRANSLUCENT);
		super.onCreate(savedInstanceState);
		// The window feature must be requested before any content is added; here it comes before
		// initView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(getResources().getColor(R.color.clouldcolor));
		}


		mLogin_object = UserInfoByTokenService.getUserInfo();

		initView(savedInstanceState);
		// isShowProgressDialog is always true in this class. onResume, which follows onCreate,
		// posts a dismiss, and that dismiss is queued after this show.
		if (isShowProgressDialog) showProgress();
		initEvent(savedInstanceState);
		initData(savedInstanceState);
		registerFilter();

	}

	@Override
	protected void onDestroy() {

		super.onDestroy();
		if (progressDialog != null) {
			progressDialog.dismiss();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		dismissProgress();

	}

	@Override
	protected void onResume() {
		super.onResume();
		dismissProgress();
	}

	public void showProgress(boolean dismissDelay) {
		// Cancels any pending dismissal so an earlier 90-second timer cannot close the new dialog
		// early. For example, showing at 0 s and again at 60 s closes the dialog at 150 s, not 90
		// s.
		baseHandler.removeMessages(DISMISS_PROGRESS);
		baseHandler.sendEmptyMessage(SHOW_PROGRESS_DIALOG);
		if (dismissDelay) {
			baseHandler.sendEmptyMessageDelayed(DISMISS_PROGRESS, 90000);
		}
	}

	public void showProgress() {
		// Default message is taken from the string resources before showing.
		progressDialogMessage=getResources().getString(R.string.common_progress_wait_message);
		showProgress(true);
	}

	public void showProgress(String progressDialogMessage)
	{
		this.progressDialogMessage = progressDialogMessage;
		showProgress(true);
	}

}
