/*
 * Wraps the JSON request callback with a spinner progress dialog tied to an activity. The dialog
 * is built once in the constructor, shown in onBefore, and dismissed by whichever of onSuccess,
 * onError or onAfter runs first while it is showing. Dismissing also sets it to null, so one
 * callback instance shows the dialog for a single request. Each step first checks that the
 * activity is not finishing. If the activity was already finishing at construction, no dialog is
 * made and every later step skips it.
 */
package cn.com.obretec.xiaobilin.callBacks;

import android.app.Activity;
import android.app.ProgressDialog;
import androidx.annotation.Nullable;
import android.view.Window;

import cn.com.obretec.xiaobilin.R;

import com.lzy.okgo.request.BaseRequest;

import java.lang.reflect.Type;

import okhttp3.Call;
import okhttp3.Response;

public abstract class DialogCallback<T> extends JsonCallback<T> {

	public ProgressDialog dialog;
	private void initDialog(Activity activity) {
		this.thisActivity = activity;
		if (!((this.thisActivity).isFinishing())) {
			dialog = new ProgressDialog(activity);
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialog.setCanceledOnTouchOutside(false);
			dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			dialog.setMessage(activity.getString(R.string.loading));
		}
	}

	public Activity thisActivity;
	public DialogCallback(Activity activity, Class<T> clazz) {
		super(clazz);
		initDialog(activity);
	}
	public DialogCallback(Activity activity, Class<T> clazz, int parseMode) {
		super(clazz, parseMode);
		initDialog(activity);
	}
	public DialogCallback(Activity activity, Type type) {
		super(type);
		initDialog(activity);
	}

	public DialogCallback(Activity activity, Type type, int parseMode) {
		super(type, parseMode);
		initDialog(activity);
	}

	@Override
	public void onBefore(BaseRequest request) {
		super.onBefore(request);
		if (!((this.thisActivity).isFinishing())&&dialog!=null && !dialog.isShowing()) {
			dialog.dismiss();
			dialog.show();
		}
	}

	@Override
	public void onAfter(@Nullable T t, @Nullable Exception e) {
		super.onAfter(t, e);
		if (!(this.thisActivity).isFinishing() && dialog != null && dialog.isShowing()) {
			dialog.dismiss();
			dialog=null;
		}
	}

	@Override
	public void onSuccess(T t, Call call, Response response) {
		// This override does not call the superclass. A subclass that overrides onSuccess must
		// therefore call super to get the dialog closed at this point.
		if (!(this.thisActivity).isFinishing() && dialog != null && dialog.isShowing()) {
			dialog.dismiss();
			dialog=null;
		}
	}

	@Override
	public void onError(Call call, Response response, Exception e) {
		super.onError(call, response, e);
		if (!(this.thisActivity).isFinishing() && dialog != null && dialog.isShowing()) {
			dialog.dismiss();
			dialog=null;
		}
	}

}
