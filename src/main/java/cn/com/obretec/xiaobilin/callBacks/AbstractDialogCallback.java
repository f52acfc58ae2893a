/*
 * Adds a spinner progress dialog to the JSON callback lifecycle; it has no title and ignores
 * outside touches. The dialog is built at construction and shown in onBefore. It is dismissed and
 * set to null in onSuccess, onError or onAfter, so one callback object shows it at most once.
 * Every step is skipped while the activity is finishing.
 */
package cn.com.obretec.xiaobilin.callBacks;

import android.app.Activity;
import android.app.ProgressDialog;
import android.view.Window;

import androidx.annotation.Nullable;

import cn.com.obretec.xiaobilin.R;

import com.lzy.okgo.request.BaseRequest;

import java.lang.reflect.Type;

import okhttp3.Call;
import okhttp3.Response;

public abstract class AbstractDialogCallback<T> extends AbstractJsonCallback<T> {
    public ProgressDialog dialog;
    public Activity thisActivity;

    public AbstractDialogCallback(Activity activity, Class<T> clazz) {
        super(clazz);
        initDialog(activity);
    }

    public AbstractDialogCallback(Activity activity, Class<T> clazz, int parseMode) {
        super(clazz, parseMode);
        initDialog(activity);
    }

    /**
     * Needs a non-null activity, since isFinishing is called on it, and keeps it for the finishing
     * checks in every callback.
     */
    private void initDialog(Activity activity) {
        this.thisActivity = activity;
        // If the activity is already finishing here, dialog stays null and no later callback shows
        // one.
        if (activity.isFinishing()) return;
        dialog = new ProgressDialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setProgressStyle(android.app.ProgressDialog.STYLE_SPINNER);
        dialog.setMessage(activity.getString(R.string.loading));
    }

    public AbstractDialogCallback(Activity activity, Type type) {
        super(type);
        initDialog(activity);
    }

    public AbstractDialogCallback(Activity activity, Type type, int parseMode) {
        super(type, parseMode);
        initDialog(activity);
    }

    @Override
    public void onAfter(@Nullable T t, @Nullable Exception e) {
        // The parent's onAfter runs first; then the dialog is closed if onSuccess or onError has
        // not already done so.
        super.onAfter(t, e);

        if (thisActivity.isFinishing()) return;

        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
            dialog = null;
        }
    }

    @Override
    public void onBefore(BaseRequest request) {
        super.onBefore(request);

        if (thisActivity.isFinishing()) return;

        if (dialog != null && !dialog.isShowing()) {
            dialog.dismiss();
            dialog.show();
        }
    }

    @Override
    public void onError(Call call, Response response, Exception e) {
        super.onError(call, response, e);

        if (thisActivity.isFinishing()) return;

        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
            dialog = null;
        }
    }

    @Override
    public void onSuccess(T t, Call call, Response response) {
        // Does not call super; it only closes the dialog, leaving result handling to subclasses
        // that override it.
        if (thisActivity.isFinishing()) return;

        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
            dialog = null;
        }
    }
}
