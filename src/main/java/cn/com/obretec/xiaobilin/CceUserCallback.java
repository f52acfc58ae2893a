/*
 * Receives the Object_CheckUser reply of a user check and decides where the user goes next. After
 * dismissing the inherited dialog, onSuccess takes one of three routes: the
 * Faxian_bang_jiaoyuyun_Activity binding screen when the reply message equals the nodata string, a
 * launch of the installed packageName with login details when openMode is "native", or
 * MainActivity.openWebViewActivity otherwise. The fields carry the request context (mid,
 * isEncrypt, source, extra) to whichever route runs, and CceOpenUrlListener reads target and
 * thisActivity from this object.
 */
package cn.com.obretec.xiaobilin;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import cn.com.obretec.xiaobilin.callBacks.AbstractDialogCallback;
import cn.com.obretec.xiaobilin.models.Object_CheckUser;
import cn.com.obretec.xiaobilin.modules.faxian.view.Faxian_bang_jiaoyuyun_Activity;
import cn.com.obretec.xiaobilin.utils.ApkUtils;

import okhttp3.Call;
import okhttp3.Response;

class CceUserCallback extends AbstractDialogCallback<Object_CheckUser> {
    final MainActivity mainActivity;
    final String mid;
    final String isEncrypt;
    final String openMode; //是APP内置还是跳转网页
    final String packageName;//如果APP内置，需要包名
    final String target; //未安装应用时打开的地址
    final String source;
    final String extra;
    /**
     * activity goes to AbstractDialogCallback and becomes thisActivity, the context for toasts,
     * dialogs and the package manager; mainActivity starts every follow-up screen.
     */
    CceUserCallback(MainActivity mainActivity, Activity activity, Class<Object_CheckUser> clazz, String mid, String isEncrypt, String openMode,String packageName, String target, String source, String extra) {
        super(activity, clazz);
        this.mainActivity = mainActivity;
        this.mid = mid;
        this.isEncrypt = isEncrypt;
        this.openMode = openMode;
        this.packageName = packageName;
        this.target = target;
        this.source = source;
        this.extra = extra;
    }

    @Override
    public void onError(Call call, Response response, Exception e) {
        super.onError(call, response, e);
    }

    @Override
    public void onSuccess(Object_CheckUser object_checkUser, Call call, Response response) {
        // Closed first on every success, so none of the routes below leaves it showing.
        if (dialog != null) {
            dialog.dismiss();
        }
        // A null reply ends with the sjyc toast and no navigation.
        if (object_checkUser==null){
            Toast.makeText(thisActivity,mainActivity.getString(R.string.sjyc),Toast.LENGTH_SHORT).show();
        }else {
            // The message test comes before openMode, so a reply matching nodata goes to the
            // binding screen even when openMode is "native".
            if (TextUtils.equals(object_checkUser.getMsg(),mainActivity.getString(R.string.nodata))){//教育云用户跳转至绑定页面
                Intent intent = new Intent();
                intent.putExtra("data", String.valueOf(object_checkUser.getUrl()));
                intent.putExtra("type", "cce");
                intent.putExtra("mid", mid);
                intent.putExtra("isEncrypt", isEncrypt);
                intent.setClass(thisActivity, Faxian_bang_jiaoyuyun_Activity.class);
                mainActivity.startActivity(intent);
            }else if (TextUtils.equals(openMode,"native")){//数据内置
                //判断是安装需要跳转的APP，如果安装就跳转，没有安装就提示
                if (ApkUtils.isAvailable(thisActivity,packageName)){
                    PackageManager packageManager = thisActivity.getPackageManager();
                    // getLaunchIntentForPackage returns null when the package has no launchable
                    // activity, and then nothing is started.
                    Intent intent = packageManager.getLaunchIntentForPackage(packageName);
                    if (intent != null) {
                        intent.putExtra("loginName",object_checkUser.getLoginName());
                        intent.putExtra("schoolId",object_checkUser.getSchoolId());
                        intent.putExtra("portalUrl",object_checkUser.getPortUrl());
                        mainActivity.startActivity(intent);
                    }
                }else {
                    // Not installed: a non-cancelable alert whose only button opens target through
                    // CceOpenUrlListener.
                    new AlertDialog.Builder(thisActivity)
                            .setTitle(R.string.wxtx)
                            .setMessage(mainActivity.getString(R.string.nhwazcrj))
                            .setIcon(android.R.drawable.ic_dialog_info)
                            .setPositiveButton(R.string.qd, new CceOpenUrlListener(this))
                            .setCancelable(false)
                            .show();
                }
            }else {//url网页
                String openUrl = object_checkUser.getUrl();
                String loginName = object_checkUser.getLoginName();
                String schoolId = object_checkUser.getSchoolId();
                // Any openMode other than "native", null included, lands here; "cce" tags the
                // origin and extra is forwarded as given.
                mainActivity.openWebViewActivity(openUrl,loginName,schoolId,"cce", source, extra);
            }
        }
    }
}
