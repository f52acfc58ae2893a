/*
 * Runs the app's settings screen. onCreate calls initView, initEvent and initData in that order:
 * initView binds views and hides rows per build, initEvent wires each row's click, and initData
 * shows the cache folder size and starts a silent version check. checkVersion reports its outcome
 * to the handler as message codes 0, 1 or 2, and the handler switches the version label, the
 * new-version dot and the update dialog. Before starting the download, the dialog reads updateUrl
 * and updateRemark, which checkVersion fills in. Account unregistration first fetches a
 * per-organisation config and only proceeds to the logout request when that config allows it.
 */
package cn.com.obretec.xiaobilin.modules.wode.view.MySettings;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;

import cn.com.obretec.xiaobilin.BuildConfig;
import cn.com.obretec.xiaobilin.MyApplication;
import cn.com.obretec.xiaobilin.R;
import cn.com.obretec.xiaobilin.base.BaseActivity;
import cn.com.obretec.xiaobilin.base.HttpJsonException;
import cn.com.obretec.xiaobilin.base.SystemConfigService;
import cn.com.obretec.xiaobilin.base.UpdateActivity;
import cn.com.obretec.xiaobilin.base.UserInfoByTokenService;
import cn.com.obretec.xiaobilin.callBacks.AbstractJsonCallback;
import cn.com.obretec.xiaobilin.events.Event_LoginOut;
import cn.com.obretec.xiaobilin.listeners.AbstractOnClickAvoidForceListener;
import cn.com.obretec.xiaobilin.models.BaseResponse;
import cn.com.obretec.xiaobilin.models.FlavorEnum;
import cn.com.obretec.xiaobilin.models.Object_CommonVersionInfo;
import cn.com.obretec.xiaobilin.models.SystemConfigRsp;
import cn.com.obretec.xiaobilin.modules.jiaoyuyun.callbacks.ISimpleJsonCallable;
import cn.com.obretec.xiaobilin.modules.wode.view.ChangeAccout.Wode_ChangeCredit_Activity;
import cn.com.obretec.xiaobilin.modules.wode.view.MySettings.zhanghao.Wode_AccoutSetting_Activity;
import cn.com.obretec.xiaobilin.modules.wode.view.MySettings.zhanghao.Wode_ChangeUserInfoActivity;
import cn.com.obretec.xiaobilin.modules.xiaoyuan.model.AccountLogoutInfo;
import cn.com.obretec.xiaobilin.utils.ApkUtils;
import cn.com.obretec.xiaobilin.utils.AppSharedPreferences;
import cn.com.obretec.xiaobilin.utils.Constant;
import cn.com.obretec.xiaobilin.utils.FileUtil;
import cn.com.obretec.xiaobilin.v2.activity.MessagePushManagerActivity;
import cn.com.obretec.xiaobilin.v2.dialog.CommonConfirmDialog;
import cn.com.obretec.xiaobilin.v2.manager.XBLV2Manager;
import cn.com.obretec.xiaobilin.views.SelectPicPopupWindow;

import com.bigkoo.svprogresshud.SVProgressHUD;
import com.blankj.utilcode.util.LogUtils;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.tencent.smtt.sdk.QbSdk;
import cn.com.obretec.xiaobilin.modules.jiaoyuyun.utils.FastJsonUtil;

import io.reactivex.BackpressureStrategy;
import io.reactivex.Flowable;
import io.reactivex.FlowableEmitter;
import io.reactivex.FlowableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.Locale;

import okhttp3.Call;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;

/**
 * 设置
 */
public class Wode_Setting_Activity extends BaseActivity {

    private LinearLayout changeLayout, aboutLayout;
    private TextView cacheSizeView;

    private SelectPicPopupWindow popupWindow;

    /**
     * Static, so the remark outlives this activity and is shared by every instance. It is written
     * only by a user-started check that finds an update, just before message 0 opens the dialog
     * that displays it.
     */
    private static String updateRemark;
    /**
     * Download address for UpdateActivity, set together with updateRemark on a user-started check
     * that finds an update.
     */
    private String updateUrl;

    private void doNothing() {
    }

    private void initData() {
        // Measures every file under Constant.mainDir and formats the total, so the row shows the
        // size that clearCache deletes.
        String cacheSize = FileUtil.getFormatSize(FileUtil.getFolderSize(new File(Constant.mainDir)));
        cacheSizeView.setText(cacheSize);
        // true marks a background check: a found update only turns on the red dot, and no toast or
        // dialog is shown.
        checkVersion(true);
    }

    private TextView versionText;
    private ImageView newVersionIcon;

    private void initEvent() {
        findViewById(R.id.wodesetting_user_info_btn).setOnClickListener(new AbstractOnClickAvoidForceListener() {
            @Override
            public void onClickAvoidForce(View v) {
                Intent intent = new Intent(thisActivity, Wode_ChangeUserInfoActivity.class);
                intent.putExtra("title", "个人信息");
                startActivity(intent);
            }
        });

        findViewById(R.id.wodesetting_accout_btn).setOnClickListener(new AbstractOnClickAvoidForceListener() {
            @Override
            public void onClickAvoidForce(View v) {
                startActivity(new Intent(thisActivity, Wode_AccoutSetting_Activity.class));
            }
        });

        findViewById(R.id.wodesetting_language_btn).setOnClickListener(new AbstractOnClickAvoidForceListener() {
            @Override
            public void onClickAvoidForce(View v) {
                startActivity(new Intent(thisActivity, Wode_ChangeLanguage_Activity.class));
            }
        });

        findViewById(R.id.wodesetting_about_btn).setOnClickListener(new AbstractOnClickAvoidForceListener() {
            @Override
            public void onClickAvoidForce(View v) {
                startActivity(new Intent(thisActivity,Wode_About_Activity.class));
            }
        });
        // The cache row and its size text both open the same confirm-then-clear flow.
        findViewById(R.id.wodesetting_cache_btn).setOnClickListener(new AbstractOnClickAvoidForceListener() {
            @Override
            public void onClickAvoidForce(View v) {
                clearCache();
            }
        });
        findViewById(R.id.wodesetting_cache_tv).setOnClickListener(new AbstractOnClickAvoidForceListener() {
            @Override
            public void onClickAvoidForce(View v) {
                clearCache();
            }
        });

        findViewById(R.id.wodesetting_permission_btn).setOnClickListener(new AbstractOnClickAvoidForceListener() {
            @Override
            public void onClickAvoidForce(View v) {

                // Opening system settings can throw if no activity handles the intent; the
                // exception is only printed, so the tap then does nothing.
                try {
                    Intent intent = new Intent();
                    intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                    // Builds a "package:<this app's package name>" URI so the system opens this
                    // app's own details page, where its permissions are listed.
                    Uri uri = Uri.fromParts("package",
                            MyApplication.getInstance().getPackageName(), null);
                    intent.setData(uri);
                    startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        findViewById(R.id.unregister_account_btn).setOnClickListener(new AbstractOnClickAvoidForceListener() {
            @Override
            public void onClickAvoidForce(View v) {
                unregisterAccount();
            }
        });

        // The update row and the version label both run a user-started check, which also toasts
        // when no update is found.
        findViewById(R.id.wodesetting_update_check_btn).setOnClickListener(new AbstractOnClickAvoidForceListener() {
            @Override
            public void onClickAvoidForce(View v) {
                checkVersion(false);
            }
        });

        findViewById(R.id.wodesetting_version_tv).setOnClickListener(new AbstractOnClickAvoidForceListener() {
            @Override
            public void onClickAvoidForce(View v) {
                checkVersion(false);
            }
        });

        findViewById(R.id.wodesetting_change_account_btn).setOnClickListener(new AbstractOnClickAvoidForceListener() {
            @Override
            public void onClickAvoidForce(View v) {
                Intent intent = new Intent(thisActivity, Wode_ChangeCredit_Activity.class);
                startActivity(intent);
            }
        });

        findViewById(R.id.wodesetting_exit_account_btn).setOnClickListener(new AbstractOnClickAvoidForceListener() {
            @Override
            public void onClickAvoidForce(View v) {
                // Confirming only posts Event_LoginOut(true) on the default EventBus; this screen
                // performs no logout itself.
                showSureCancelDialog(getString(R.string.nqdtcm), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        EventBus.getDefault().post(new Event_LoginOut(true));
                    }
                });
            }
        });

        findViewById(R.id.wodesetting_message_btn).setOnClickListener(new AbstractOnClickAvoidForceListener() {
            @Override
            public void onClickAvoidForce(View v) {
                Intent intent = new Intent(thisActivity, MessagePushManagerActivity.class);
                startActivity(intent);
            }
        });
    }

    private void initView() {
        initTitle();
        cacheSizeView = (TextView) findViewById(R.id.wodesetting_cache_tv);
        changeLayout = (LinearLayout) findViewById(R.id.change);
        aboutLayout = (LinearLayout) findViewById(R.id.about);
        String language = Locale.getDefault().getLanguage();
        // Builds whose siteid is "xiaobilin_en" hide both the change row and the about row.
        if (TextUtils.equals(BuildConfig.siteid, "xiaobilin_en")) {
            changeLayout.setVisibility(View.GONE);
            aboutLayout.setVisibility(View.GONE);
        }
        String isTeacher = AppSharedPreferences.getInstance(thisActivity).get("IsTeacher");
        if (!TextUtils.isEmpty(isTeacher)) {
            TextUtils.equals(isTeacher, "y");
        }
        // The about row is hidden only when none of the five flavor values equals "xiaobilin"; if
        // any one matches, it stays visible unless the siteid check above already hid it.
        if (!TextUtils.equals(FlavorEnum.XIAOBILIN.getValue(), "xiaobilin") && !TextUtils.equals(FlavorEnum.JIAXING.getValue(), "xiaobilin")
                && !TextUtils.equals(FlavorEnum.GUANGYANG.getValue(), "xiaobilin") && !TextUtils.equals(FlavorEnum.BEIJINGDONGCHENG.getValue(), "xiaobilin")
                && !TextUtils.equals(FlavorEnum.ZIBO.getValue(), "xiaobilin")) {
            aboutLayout.setVisibility(View.GONE);
        }
        versionText = (TextView) findViewById(R.id.wodesetting_version_tv);
        newVersionIcon = (ImageView) findViewById(R.id.wodesetting_new_version_iv);
    }

    private void unregisterAccount() {
        // The progress dialog is closed on every path of the callback below, because both
        // showUnregisterStatement and confirmUnregisterAccount begin by hiding it.
        showNetWorkDialog();
        // The config key joins the current org id to the prefix; for example, org 42 gives
        // "accountLogOut_42".
        SystemConfigService.synServiceConfig("accountLogOut_" + UserInfoByTokenService.getCurrentOrgId(mLogin_object), new ISimpleJsonCallable<SystemConfigRsp>() {
            @Override
            public void onSuccess(SystemConfigRsp rsp) {
                try {
                    String value = rsp.getValue();
                    if (!TextUtils.isEmpty(value)) {
                        AccountLogoutInfo accountLogoutInfo = FastJsonUtil.fromJson(value, AccountLogoutInfo.class);
                        LogUtils.i("checkThenUnregisterAccount getConfig accountLogoutInfo...." + accountLogoutInfo);
                        // Only an accountLogOut value of exactly "1" leads to the confirm dialog.
                        // An empty value, null parse result, any other value, a parse exception or
                        // a failed request all end in the explanatory statement instead.
                        if (accountLogoutInfo != null && "1".equals(accountLogoutInfo.getAccountLogOut())) {
                            confirmUnregisterAccount();
                        } else {
                            showUnregisterStatement();
                        }
                    } else {
                        showUnregisterStatement();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    LogUtils.i("checkThenUnregisterAccount getConfig exception....");
                    showUnregisterStatement();
                }
            }

            @Override
            public void onFailed(int code, String msg) {
                LogUtils.i("checkThenUnregisterAccount getConfig error:" + code + " ,msg:" + msg);
                showUnregisterStatement();
            }
        });
    }

    /**
     * @param backGroundCheck 后台检查，有新版本显示小红点
     */
    private void checkVersion(boolean backGroundCheck) {
        // Sends the installed version code as serialNumber along with the application id. The
        // server's reply is compared against that same version code below.
        String url = "https://www.app-host.example/commonM/CommonVersionInfo_queryListByTeacher.do?serialNumber=" + ApkUtils.getVersionCode(this) + "&isQuery=y&appId=" + ApkUtils.getApplicationId(this);
        // NO_CACHE makes every check go to the network. The request is tagged with the activity.
        OkGo.<Object_CommonVersionInfo>get(url).tag(this).cacheKey("CommonVersionInfo").cacheMode(CacheMode.NO_CACHE).execute(new AbstractJsonCallback<Object_CommonVersionInfo>(Object_CommonVersionInfo.class) {
            @Override
            public void onSuccess(Object_CommonVersionInfo rsp, Call call, Response response) {
                if (rsp != null) {
                    // Messages are only sent while the activity is not finishing, so the handler
                    // never touches views of a closing screen.
                    if (!isFinishing() && handler != null) {
                        // If the installed code is strictly greater than the server's
                        // serialNumber, the app counts as current; for example, installed 122
                        // against server 121 gives message 2. Installed 120 against server 121
                        // falls to the else branch as an available update.
                        if (ApkUtils.getVersionCode(Wode_Setting_Activity.this) > rsp.getSerialNumber()) {
                            handler.sendEmptyMessage(2);
                            if (!backGroundCheck) {
                                Toast.makeText(Wode_Setting_Activity.this, R.string.ndqsydszxb, Toast.LENGTH_LONG).show();
                            }
                        } else {
                            if (backGroundCheck) {
                                handler.sendEmptyMessage(1);
                            } else {
                                // The URL and remark must be stored before message 0 is sent,
                                // because the handler's case 0 immediately builds the dialog that
                                // reads them.
                                updateUrl = rsp.getUrl();
                                updateRemark = rsp.getRemark();
                                handler.sendEmptyMessage(0);
                            }
                        }
                    }
                } else {
                    if (!isFinishing() && handler != null) {
                        handler.sendEmptyMessage(2);
                    }
                    if (!backGroundCheck) {
                        Toast.makeText(Wode_Setting_Activity.this, R.string.ndqsydszxb, Toast.LENGTH_LONG).show();
                    }
                }
            }

            @Override
            public void onError(Call call, @Nullable Response response, @Nullable Exception e) {
                // Errors are treated the same as up to date, so a failed check never shows the red
                // dot.
                super.onError(call, response, e);
                if (!isFinishing() && handler != null) {
                    handler.sendEmptyMessage(2);
                    if (!backGroundCheck) {
                        Toast.makeText(Wode_Setting_Activity.this, R.string.ndqsydszxb, Toast.LENGTH_LONG).show();
                    }
                }
            }
        });
    }

    private void clearCache() {
        // Passes a null title; the dialog shows only the confirmation message.
        CommonConfirmDialog dialog = new CommonConfirmDialog(this, null, getString(R.string.quedingyaoqinglima), new CommonConfirmDialog.IConfirmListener() {
            @Override
            public void onConfirm() {
                Toast.makeText(mContext, R.string.clearing, Toast.LENGTH_SHORT).show();
                try {
                    // The web view cache is cleared first on the main thread. A failure there is
                    // only printed, so the file deletion below still runs.
                    QbSdk.clearAllWebViewCache(Wode_Setting_Activity.this, true);
                    LogUtils.i("processPadLoginOut clear webview cache finish....");
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // Deletes the mainDir contents on the io scheduler. The single item is emitted
                // only after deletion finishes, and it is observed on the main thread so the label
                // and progress HUD are updated safely from the UI thread.
                Flowable.create(new FlowableOnSubscribe<Integer>() {
                    @Override
                    public void subscribe(@NonNull FlowableEmitter<Integer> emitter) throws Exception {
                        FileUtil.deleteFolderFile(Constant.mainDir, false);
                        emitter.onNext(1);
                        emitter.onComplete();
                    }
                }, BackpressureStrategy.BUFFER)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Consumer<Integer>() {
                            @Override
                            public void accept(@NonNull Integer integer) throws Exception {
                                // Writes a fixed zero-size label instead of measuring the folder
                                // again.
                                cacheSizeView.setText("0.0Byte(s)");
                                SVProgressHUD progressHud = new SVProgressHUD(thisActivity);
                                progressHud.showSuccessWithStatus(getString(R.string.hasclear));
                            }
                        });
                // Runs right after subscribing, so it does not wait for the background deletion to
                // finish.
                XBLV2Manager.getInstance().checkCameraHDMode();
            }

            @Override
            public void onCancel() {

            }
        });
        // Touching outside does not dismiss the dialog, so only a button choice ends it.
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    private void showUnregisterStatement() {
        // Hides the progress dialog opened by unregisterAccount before showing the statement,
        // which only has an OK button that closes it.
        hideNetWorkDialog();
        showSureDialog(getString(R.string.unregister_account_statement), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
    }

    private void confirmUnregisterAccount() {
        // Hides the progress dialog from the config lookup; a second one is shown only if the user
        // confirms.
        hideNetWorkDialog();
        showSureCancelDialog(getString(R.string.unregister_account_statement1), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                showNetWorkDialog();
                // Inside the anonymous click listener, this refers to the listener, so the request
                // is tagged with it rather than with the activity as in checkVersion.
                OkGo.<BaseResponse>post("https://www.app-host.example/xbl/v1/user/accountLogOut").cacheKey("user_accountLogOut").cacheMode(CacheMode.DEFAULT).tag(this)
                        .execute(new AbstractJsonCallback<BaseResponse>(BaseResponse.class) {
                            @Override
                            public void onSuccess(BaseResponse baseResponse, Call call, Response response) {
                                // Only a successful response posts the logout event. On failure
                                // the dialogs are closed and the user stays logged in.
                                EventBus.getDefault().post(new Event_LoginOut(true));
                                hideNetWorkDialog();
                                dialog.dismiss();
                            }

                            @Override
                            public void onFailed(HttpJsonException e) {
                                // The base callback's failure handling runs first, then both the
                                // progress dialog and the confirm dialog are closed.
                                super.onFailed(e);
                                hideNetWorkDialog();
                                dialog.dismiss();
                            }
                        });
            }
        });
    }

    private void showUpdateDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        // The message shows updateRemark as stored by the last user-started check that found an
        // update.
        builder.setTitle("软件升级")
                .setMessage(updateRemark)
                .setPositiveButton("更新", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Passes the app name and the stored download URL to UpdateActivity, which
                        // receives them as the extras app_name and app_url.
                        Intent intent = new Intent(Wode_Setting_Activity.this, UpdateActivity.class);
                        intent.putExtra("app_name", getResources().getString(R.string.app_name));
                        intent.putExtra("app_url", updateUrl);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                        thisActivity.startActivity(intent);
                    }
                })
                .setNegativeButton(R.string.qx, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
        builder.create().show();
    }

    @Override
    protected void initTitle() {
        // The parent sets up the title bar first. The left icon then closes this screen, the
        // centre shows the settings title, and the right icon is hidden while still keeping its
        // space.
        super.initTitle();
        ((ImageView) findViewById(R.id.title_label_leftview)).setOnClickListener(new AbstractOnClickAvoidForceListener() {
            @Override
            public void onClickAvoidForce(View v) {
                finish();
            }
        });
        ((TextView) findViewById(R.id.title_label_centerview)).setText(R.string.setting);
        ((ImageView) findViewById(R.id.title_label_rightview)).setVisibility(View.INVISIBLE);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wode_setting);
        // initView must run before initData, because initData writes into cacheSizeView, which
        // initView binds.
        initView();
        initEvent();
        initData();
    }

    /**
     * Created with no Looper argument, so it handles messages on the thread that built the
     * activity. Code 0 shows the dot and opens the update dialog. Code 1 shows only the dot. Code
     * 2 hides the dot and shows the up-to-date label.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    versionText.setVisibility(View.GONE);
                    newVersionIcon.setVisibility(View.VISIBLE);
                    showUpdateDialog();
                    break;
                case 1:
                    versionText.setVisibility(View.GONE);
                    newVersionIcon.setVisibility(View.VISIBLE);
                    break;
                case 2:
                    newVersionIcon.setVisibility(View.GONE);
                    versionText.setText("已是最新");
                    versionText.setVisibility(View.VISIBLE);
                    break;
            }
        }
    };

}
