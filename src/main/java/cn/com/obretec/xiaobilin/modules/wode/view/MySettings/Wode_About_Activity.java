/*
 * Builds the about screen: it shows the installed version name, opens the feedback form, and
 * checks the server for a newer build. Tapping update calls verifyStoragePermissions and then
 * checkVersion, which sends a GET carrying the current version code. A non-null result is saved as
 * JSON in shared preferences, and its URL and release notes go into fields. A message posted to
 * updateHandler then shows a dialog, and its confirm button starts UpdateActivity with the app
 * name and URL. The title bar also has a language toggle that flips the stored "Lanuage" value
 * between "en" and "zh" and posts "refresh_language" on EventBus.
 */
package cn.com.obretec.xiaobilin.modules.wode.view.MySettings;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.obretec.xiaobilin.R;
import cn.com.obretec.xiaobilin.activitys.BaseActivity;
import cn.com.obretec.xiaobilin.activitys.UpdateActivity;
import cn.com.obretec.xiaobilin.callBacks.JsonCallback;
import cn.com.obretec.xiaobilin.models.Object_CommonVersionInfo;
import cn.com.obretec.xiaobilin.modules.wode.view.MySettings.kefu.Wode_Yijian_SendYijian_Activity;
import cn.com.obretec.xiaobilin.utils.ApkUtils;
import cn.com.obretec.xiaobilin.utils.AppSharedPreferences;
import cn.com.obretec.xiaobilin.utils.Urls;

import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;

import okhttp3.Call;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;

public class Wode_About_Activity extends BaseActivity implements View.OnClickListener {

    private TextView versionText;
    /**
     * The download link is written by handleResult before the handler message is sent and read
     * when the user confirms the update dialog.
     */
    private String updateUrl;
    /**
     * Release notes shown as the dialog message. Being static, the value is shared by all
     * instances of this activity.
     */
    private static String remark;
    /**
     * The no-argument Handler binds to the looper of the thread that builds the activity, so
     * handleMessage runs there. Message contents are ignored: any message shows the dialog, using
     * the remark and updateUrl set just before.
     */
    private Handler updateHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            AlertDialog.Builder builder = new AlertDialog.Builder(Wode_About_Activity.this);
            builder.setTitle("软件升级").setMessage(remark).setPositiveButton("更新",
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            Intent intent = new Intent(Wode_About_Activity.this, UpdateActivity.class);
                            intent.putExtra("app_name", getResources().getString(R.string.app_name));
                            intent.putExtra("app_url", updateUrl);
                            // Starts UpdateActivity in a new task.
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            thisActivity.startActivity(intent);
                        }
                    }).setNegativeButton("取消",
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
            builder.create().show();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wode_about);

        initTitle();
        versionText = (TextView) findViewById(R.id.tv_code);
        // The label is the string resource prefix followed by the installed version name.
        versionText.setText(getString(R.string.aboutversoncode) +
                ApkUtils.getVersionName(thisActivity));
        findViewById(R.id.btn_update).setOnClickListener(this);
        findViewById(R.id.btn_fankui).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_update:
                verifyStoragePermissions(thisActivity);
                checkVersion();
                break;
            case R.id.btn_fankui:
                startActivity(new Intent(thisActivity, Wode_Yijian_SendYijian_Activity.class));
                break;
            default:

                break;
        }
    }

    private void checkVersion() {
        Toast.makeText(Wode_About_Activity.this,"版本检测中...",Toast.LENGTH_LONG).show();
        final int versionCode = ApkUtils.getVersionCode(Wode_About_Activity.this);
        // The version code is appended directly to the base URL, so with code 25 the request goes
        // to Urls.CommonVersionInfo followed by "25&isQuery=y". The request is tagged with this
        // activity and uses NO_CACHE, so every check goes to the network.
        OkGo.<Object_CommonVersionInfo>get(Urls.CommonVersionInfo + versionCode + "&isQuery=y")
                .tag(Wode_About_Activity.this)
                .cacheKey("CommonVersionInfo")
                .cacheMode(CacheMode.NO_CACHE)
                .execute(new JsonCallback<Object_CommonVersionInfo>(Object_CommonVersionInfo.class) {
                    @Override
                    public void onSuccess(Object_CommonVersionInfo object, Call call, Response response) {
                        handleResult(object, call, response);
                    }

                    public void handleResult(Object_CommonVersionInfo info, Call call, Response response) {
                        // A null body is taken as "no update" and only shows a toast; a non-null
                        // body is treated as an available update.
                        if (info != null) {
                            // Stores the latest version info as JSON under the key
                            // "CommonVersionInfo".
                            AppSharedPreferences.getInstance(Wode_About_Activity.this).set("CommonVersionInfo", new Gson().toJson(info));
                            updateUrl = info.getUrl();
                            remark = info.getRemark();
                            Message message = new Message();
                            // Both fields are assigned before sending, so handleMessage reads the
                            // new values.
                            updateHandler.sendMessage(message);
                        } else {
                            Toast.makeText(Wode_About_Activity.this, "您当前使用的是最新版!", Toast.LENGTH_LONG).show();
                        }
                    }

                    @Override
                    public void onError(Call call, @Nullable Response response, @Nullable Exception e) {
                        // The base callback's onError runs first, then the same toast as the
                        // null-result case.
                        super.onError(call, response, e);
                        Toast.makeText(Wode_About_Activity.this, "您当前使用的是最新版!", Toast.LENGTH_LONG).show();
                    }
                });
    }

    /**
     * 初始化title
     **/
    @Override
    protected void initTitle() {
        super.initTitle();
        ImageView leftView = (ImageView) findViewById(R.id.title_label_leftview);
        leftView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        TextView centerView = (TextView) findViewById(R.id.title_label_centerview);
        // The two literals differ, so the condition is false and the title reads "关于校比邻".
        centerView.setText(TextUtils.equals("xiaobilin", "iedu") ? "关于i教育" : "关于校比邻");
        TextView rightView = (TextView) findViewById(R.id.title_label_rightview);
        // The right label becomes a small 12sp language-setting link.
        rightView.setText(R.string.languagesetting);
        rightView.setTextSize(12);
        rightView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                new AlertDialog.Builder(thisActivity)
                        .setTitle(R.string.tips)
                        .setMessage(R.string.changetootherlanguage)
                        .setIcon(android.R.drawable.ic_dialog_info)
                        .setPositiveButton(R.string.sure, new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // "en" switches to "zh"; any other value, including an unset one,
                                // switches to "en". The key is read and written with exactly this
                                // spelling.
                                String currentLanguage = AppSharedPreferences.getInstance(mContext).get("Lanuage");
                                if (TextUtils.equals(currentLanguage, "en")) {
                                    AppSharedPreferences.getInstance(mContext).set("Lanuage", "zh");
                                } else {
                                    AppSharedPreferences.getInstance(mContext).set("Lanuage", "en");
                                }
                                // Notifies EventBus subscribers with a plain string event; this
                                // dialog itself does nothing else to refresh the screen.
                                EventBus.getDefault().post("refresh_language");
                            }
                        }).setCancelable(false).show();
            }
        });
        // The label is configured and then hidden. INVISIBLE keeps its layout space so the title
        // stays centered.
        rightView.setVisibility(View.INVISIBLE);
    }
}
