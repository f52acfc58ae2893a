/*
 * Holds process-wide teaching state in one lazily created instance: the chosen clarity and the
 * last teaching info fetched. sendGetTeachByTeacherRequest posts the current user's id, and only
 * when the returned status is STATUS_TEACHING does it store the info and call onSuccess; other
 * outcomes go to onFailed with 4001, 4002 or 4004. The helpers check and request the overlay
 * permission, add a picture to the media store, and open a local file in another app. Only
 * getInstance is synchronized; the fields are read and written without locking.
 */
package cn.com.obretec.xiaobilin.modules.teaching.manager;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.provider.Settings;
import android.text.TextUtils;

import androidx.core.content.FileProvider;

import cn.com.obretec.xiaobilin.MyApplication;
import cn.com.obretec.xiaobilin.base.HttpJsonException;
import cn.com.obretec.xiaobilin.base.UserInfoByTokenService;
import cn.com.obretec.xiaobilin.callBacks.EcoAbstractJsonCallback;
import cn.com.obretec.xiaobilin.modules.jiaoyuyun.utils.FastJsonUtil;
import cn.com.obretec.xiaobilin.modules.teaching.entity.GetTeachByTeacherReq;
import cn.com.obretec.xiaobilin.modules.teaching.entity.TeachStatusResponse;
import cn.com.obretec.xiaobilin.modules.teaching.entity.TeachingInfo;
import cn.com.obretec.xiaobilin.modules.teaching.listener.IGetTeachStatusListener;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.request.PostRequest;

import java.io.File;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

// 教学的管理类（单例）
public class TeachingManager {

    /**
     * Clarity values; setClarityType stores any int without checking it against these.
     */
    public static final int TYPE_CLARITY_FLEUNT = 1;
    public static final int TYPE_CLARITY_HIGH = 2;

    /**
     * Starts with "?", so it forms the whole query part of whatever URL it is appended to.
     */
    public static final String TEACHING_APP_TAG = "?extType=mobileTeaching";

    /**
     * The status sendGetTeachByTeacherRequest accepts as teaching.
     */
    public static final String STATUS_TEACHING = "1";

    private static TeachingManager instance;

    // 清晰度默认是流畅
    private int clarityType = TYPE_CLARITY_FLEUNT;

    // 获取到的授课信息
    private TeachingInfo teachingInfo;

    /**
     * The request method declares a local variable of the same name, so it never writes this
     * field.
     */
    public static String requestUrl;

    /**
     * Synchronized so that two threads calling at once cannot each create an instance.
     */
    public static synchronized TeachingManager getInstance() {
        if (instance == null) {
            instance = new TeachingManager();
        }
        return instance;
    }

    /**
     * 检查悬浮窗权限，未授权且系统有授权页面时返回 false
     */
    public boolean checkOverlayPermission(Context context) {
        // Below API 23 there is no runtime overlay check, so the method returns true.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (!Settings.canDrawOverlays(MyApplication.getInstance())) {
                Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                        Uri.parse("package:" + MyApplication.getInstance().getPackageName()));
                List<ResolveInfo> res = MyApplication.getInstance()
                        .getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
                // False only when permission is missing and some activity can show the settings
                // screen; with no such screen it returns true even without permission, and
                // requestOverlayPermission then does nothing either.
                if (res != null && !res.isEmpty()) {
                    return false;
                }
            }
        }
        return true;
    }

    public int getClarityType() {
        return clarityType;
    }

    /**
     * Never returns null: before a successful request it creates and keeps an empty TeachingInfo
     * whose fields are all null.
     */
    public TeachingInfo getTeachingInfo() {
        if (teachingInfo == null) {
            teachingInfo = new TeachingInfo();
        }
        return teachingInfo;
    }

    /**
     * Returns "" when the user lookup throws, and the status request then sends "" as teacherId.
     */
    public String getUserId() {
        String userId = "";
        try {
            userId = UserInfoByTokenService.getUserInfo().getUserId();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return userId;
    }

    /**
     * 作用就是像系统添加一张图片
     */
    public boolean insertMediaPic(String picPath) {
        // A null or empty path returns false before any file access.
        if (TextUtils.isEmpty(picPath)) {
            return false;
        }
        try {
            Context context = MyApplication.getInstance().getApplicationContext();
            File file = new File(picPath);
            // From API 29 on, insertImage reads the file itself, so a missing file returns false
            // first; an exception from the insert also returns false.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                // android 10 以后增加的
                if (!file.exists()) {
                    return false;
                }
                try {
                    MediaStore.Images.Media.insertImage(context.getContentResolver(), file.getAbsolutePath(),file.getName(), null);
                } catch (Exception e) {
                    e.printStackTrace();
                    return false;
                }
            } else {
                // Below API 29 the row only points at the existing path: the MIME type is always
                // image/jpeg, DATE_TAKEN is the current time in milliseconds as text, and the
                // file's existence is not checked.
                ContentValues values = new ContentValues();
                values.put(MediaStore.Images.Media.DATA, file.getAbsolutePath());
                values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
                values.put(MediaStore.Images.Media.DATE_TAKEN, System.currentTimeMillis() + "");
                context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI
                        , values);
                context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse
                        ("file://" + file.getAbsolutePath())));// 通知图库更新
            }
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * A missing file returns silently; any failure to start the viewer is printed and swallowed.
     */
    public void openLocalFile(Context context, String localPath, String mimeType) {
        File file = new File(localPath);
        if (!file.exists()) {
            return;
        }
        try {
            Intent intent = new Intent();
            //设置intent的action为打开文件
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setAction(Intent.ACTION_VIEW);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                Uri photoURI = FileProvider.getUriForFile(context,
                        "cn.com.obretec.xiaobilin.FileProvider",
                        file);
                //由于没有在Activity环境下启动Activity,设置下面的标签
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // Added after setFlags, because setFlags replaces every flag set earlier,
                // including the read grant the viewer needs.
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                //设置intent的data和Type属性
                intent.setDataAndType(photoURI, mimeType);
            } else {
                //由于没有在Activity环境下启动Activity,设置下面的标签
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                //设置intent的data和Type属性
                intent.setDataAndType(Uri.fromFile(file), mimeType);
            }
            //跳转
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 申请悬浮窗权限
     */
    public void requestOverlayPermission(Activity activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (!Settings.canDrawOverlays(MyApplication.getInstance())) {
                Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                        Uri.parse("package:" + MyApplication.getInstance().getPackageName()));
                List<ResolveInfo> res = MyApplication.getInstance()
                        .getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
                if (res != null && !res.isEmpty()) {
                    // The outcome arrives in the activity's onActivityResult with request code
                    // 130.
                    activity.startActivityForResult(intent, 130);
                }
            }
        }
    }

    /**
     * 发送请求获取 PC 是否授课
     */
    public void sendGetTeachByTeacherRequest(String requestHost,
                                             IGetTeachStatusListener listener) {
        // The path is appended directly, so requestHost must end with "/"; for example "h/" gives
        // "h/api/getTeachByTeacher".
        String requestUrl = requestHost + "api/getTeachByTeacher";
        GetTeachByTeacherReq req = new GetTeachByTeacherReq();
        req.setTeacherId(getUserId());
        // The JSON body carries only teacherId, and the response is cached under a fixed key,
        // shared by all hosts and users.
        PostRequest request = (PostRequest) OkGo.post(requestUrl)
                .upJson(FastJsonUtil.toJson(req)).
                headers("content-type", "application/json")
                .cacheKey("aiclassGetTeachByTeacher")
                .cacheMode(CacheMode.DEFAULT);
        request.execute(new EcoAbstractJsonCallback<TeachStatusResponse>(TeachStatusResponse.class) {
            @Override
            public void onSuccess(TeachStatusResponse teachStatusResponse, Call call, Response response) {
                // A missing body or missing responseData is reported as 4002 for both status and
                // code.
                if (teachStatusResponse == null || teachStatusResponse.getResponseData() == null) {
                    if (listener != null) {
                        listener.onFailed(4002, 4002, "PC未授课");
                    }
                } else {
                    // The stored teachingInfo changes only on this branch; a non-teaching or
                    // failed reply leaves the earlier value in place.
                    if (STATUS_TEACHING.equals(teachStatusResponse.getResponseData().getStatus())) {
                        TeachingManager.this.teachingInfo = teachStatusResponse.getResponseData();
                        if (listener != null) {
                            listener.onSuccess(teachStatusResponse.getResponseData());
                        }
                    } else {
                        if (listener != null) {
                            listener.onFailed(4001, 4001, "PC未授课："
                                    + teachStatusResponse.getResponseData().getStatus());
                        }
                    }
                }

            }

            // Transport or parse failures report 4004 as the status, with the code and message
            // carried by the exception.
            @Override
            protected void onFailed(HttpJsonException e) {
                if (listener != null) {
                    listener.onFailed(4004, e.getResultCode(), e.getResultMessage());
                }
            }

        });
    }

    /**
     * No range check; callers should pass TYPE_CLARITY_FLEUNT or TYPE_CLARITY_HIGH.
     */
    public void setClarityType(int clarityType) {
        this.clarityType = clarityType;
    }

}
