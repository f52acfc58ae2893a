/*
 * Routes the user after a successful Object_CheckUser reply the way CceUserCallback does, but
 * tagged "smart" and without an extra value. onSuccess dismisses the inherited dialog, then sends
 * a reply whose message equals the nodata string to Faxian_bang_jiaoyuyun_Activity, launches the
 * installed packageName with login details when openMode is "native", and otherwise opens the
 * reply url through MainActivity.openWebViewActivity. SmartOpenUrlListener reads target and
 * thisActivity from this object if the package is missing.
 */
package cn.com.obretec.xiaobilin;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import androidx.appcompat.app.AlertDialog;

import cn.com.obretec.xiaobilin.callBacks.AbstractDialogCallback;
import cn.com.obretec.xiaobilin.models.Object_CheckUser;
import cn.com.obretec.xiaobilin.modules.faxian.view.Faxian_bang_jiaoyuyun_Activity;
import cn.com.obretec.xiaobilin.utils.ApkUtils;

import okhttp3.Call;
import okhttp3.Response;

class SmartUserCallback extends AbstractDialogCallback<Object_CheckUser> {
    final MainActivity mainActivity;
    final String mid;
    final String isEncrypt;
    final String openMode; //是APP内置还是跳转网页
    final String packageName;//如果APP内置，需要包名
    final String target; //未安装应用时打开的地址
    final String source;

    /**
     * activity becomes the base class's thisActivity, used for dialogs and the package manager;
     * mainActivity starts the next screen.
     */
    SmartUserCallback(MainActivity mainActivity, Activity activity, Class<Object_CheckUser> clazz, String mid, String isEncrypt, String openMode, String packageName, String target, String source) {
        super(activity, clazz);
        this.mainActivity = mainActivity;
        this.mid = mid;
        this.isEncrypt = isEncrypt;
        this.openMode = openMode;
        this.packageName = packageName;
        this.target = target;
        this.source = source;
    }

    @Override
    public void onError(Call call, Response response, Exception e) {
        super.onError(call, response, e);
    }

    @Override
    public void onSuccess(Object_CheckUser object_checkUser, Call call, Response response) {
        // Closed first so none of the routes below leaves the dialog showing.
        if (dialog != null) {
            dialog.dismiss();
        }
        // Checked before openMode, so a reply matching nodata goes to the binding screen whatever
        // mode was asked for.
        if (TextUtils.equals(object_checkUser.getMsg(), mainActivity.getString(R.string.nodata))) {//教育云用户跳转至绑定页面
            Intent intent = new Intent();
            intent.putExtra("data", String.valueOf(object_checkUser.getUrl()));
            intent.putExtra("type", "smart");
            intent.putExtra("mid", mid);
            intent.putExtra("isEncrypt", isEncrypt);
            intent.setClass(thisActivity, Faxian_bang_jiaoyuyun_Activity.class);
            mainActivity.startActivity(intent);
        } else if (TextUtils.equals(openMode, "native")) {//数据内置
            //判断是安装需要跳转的APP，如果安装就跳转，没有安装就提示
            if (ApkUtils.isAvailable(thisActivity, packageName)) {
                PackageManager packageManager = thisActivity.getPackageManager();
                Intent intent = packageManager.getLaunchIntentForPackage(packageName);
                // The login name, school id and portal URL from the reply ride along as extras for
                // the launched app.
                intent.putExtra("loginName", object_checkUser.getLoginName());
                intent.putExtra("schoolId", object_checkUser.getSchoolId());
                intent.putExtra("portalUrl", object_checkUser.getPortUrl());
                mainActivity.startActivity(intent);
            } else {
                // A non-cancelable alert whose one button opens target through
                // SmartOpenUrlListener.
                new AlertDialog.Builder(thisActivity)
                        .setTitle(R.string.wxtx)
                        .setMessage(mainActivity.getString(R.string.nhwazcrj))
                        .setIcon(android.R.drawable.ic_dialog_info)
                        .setPositiveButton(R.string.qd, new SmartOpenUrlListener(this))
                        .setCancelable(false)
                        .show();
            }
        } else {//url网页
            String openUrl = object_checkUser.getUrl();
            String loginName = object_checkUser.getLoginName();
            String schoolId = object_checkUser.getSchoolId();
            // Any openMode other than "native", null included, ends here; extra is passed as null
            // because this flow carries none.
            mainActivity.openWebViewActivity(openUrl, loginName, schoolId, "smart", source, null);
        }
    }
}
