/*
 * Handles the user-check response that decides how an app entry from Xiaoyuan_EditApps_Activity is
 * opened. An unbound-user message sends the returned URL to Faxian_bang_jiaoyuyun_Activity. Type
 * "native" launches the package with the user's login details, or, when the package is not
 * available, offers the fallback URL through OpenUrlClickListener. Any other type opens the URL in
 * the activity's web view. The extra constructor strings are kept only to be forwarded into these
 * launches.
 */
package cn.com.obretec.xiaobilin.modules.xiaoyuan.view;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import cn.com.obretec.xiaobilin.R;
import cn.com.obretec.xiaobilin.callBacks.AbstractDialogCallback;
import cn.com.obretec.xiaobilin.models.Object_CheckUser;
import cn.com.obretec.xiaobilin.modules.faxian.view.Faxian_bang_jiaoyuyun_Activity;
import cn.com.obretec.xiaobilin.utils.ApkUtils;

import okhttp3.Call;
import okhttp3.Response;

class CheckUserCallback extends AbstractDialogCallback<Object_CheckUser> {
    final Xiaoyuan_EditApps_Activity activity;
    final String mid;
    final String isEncrypt;
    final String type;
    final String packageName;
    /**
     * Read later by OpenUrlClickListener; a null or empty value makes that listener show a toast
     * instead of opening anything.
     */
    final String fallbackUrl;
    final String appName;
    final String direction;

    /**
     * Two activities are passed: activity is the typed edit-apps screen used for strings, launches
     * and the web view, while activity1 goes to the superclass, whose inherited thisActivity
     * serves toasts, dialogs and the package manager.
     */
    CheckUserCallback(Xiaoyuan_EditApps_Activity activity, Activity activity1, Class<Object_CheckUser> objectCheckUserClass, String mid, String isEncrypt, String type, String packageName, String fallbackUrl, String appName, String direction) {
        super(activity1, objectCheckUserClass);
        this.activity = activity;
        this.mid = mid;
        this.isEncrypt = isEncrypt;
        this.type = type;
        this.packageName = packageName;
        this.fallbackUrl = fallbackUrl;
        this.appName = appName;
        this.direction = direction;
    }

    @Override
    public void onError(Call call, Response response, Exception e) {
        super.onError(call, response, e);
        Toast.makeText(thisActivity, e.getMessage(), Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onSuccess(Object_CheckUser checkUser, Call call, Response response) {
        // The superclass dialog is dismissed before any branch is taken, so it closes whether the
        // result leads to a toast, a new screen or the alert.
        if (dialog != null)
            dialog.dismiss();

        if (checkUser == null) {
            Toast.makeText(
                    thisActivity,
                    activity.getString(R.string.sjyc), Toast.LENGTH_SHORT)
                    .show();
        } else {
            // The server message is compared with a string resource, so this branch is taken only
            // when the text matches that resource exactly.
            if (TextUtils.equals(checkUser.getMsg(), activity.getString(R.string.yhwbd))) {
                Intent intent = new Intent();
                // String.valueOf turns a null URL into the text "null" instead of a null extra.
                intent.putExtra("data", String.valueOf(checkUser.getUrl()));
                intent.putExtra("type", "cce");
                intent.putExtra("mid", mid);
                intent.putExtra("isEncrypt", isEncrypt);
                intent.setClass(thisActivity, Faxian_bang_jiaoyuyun_Activity.class);
                activity.startActivity(intent);
            } else if (TextUtils.equals(type, "native")) {
                // The launch intent is built only when ApkUtils reports the package available;
                // otherwise a non-cancelable alert hands its positive button to
                // OpenUrlClickListener.
                if (ApkUtils.isAvailable(thisActivity, packageName)) {
                    Intent intent = thisActivity.getPackageManager().getLaunchIntentForPackage(packageName);
                    intent.putExtra("loginName", checkUser.getLoginName());
                    intent.putExtra("schoolId", checkUser.getSchoolId());
                    intent.putExtra("portalUrl", checkUser.getPortUrl());
                    activity.startActivity(intent);
                } else {
                    new AlertDialog.Builder(thisActivity)
                            .setTitle(R.string.wxtx)
                            .setMessage(activity.getString(R.string.nhwazcrj))
                            .setIcon(android.R.drawable.ic_dialog_info)
                            .setPositiveButton(R.string.qd, new OpenUrlClickListener(this))
                            .setCancelable(false).show();
                }
            } else {
                String url = checkUser.getUrl();
                String loginName = checkUser.getLoginName();
                String schoolId = checkUser.getSchoolId();
                // Here the URL, login name and school id go to the activity's web view, tagged
                // "cce" as in the unbound-user intent.
                activity.openWebViewActivity(url, loginName, schoolId, "cce", appName, direction);
            }
        }
    }
}
