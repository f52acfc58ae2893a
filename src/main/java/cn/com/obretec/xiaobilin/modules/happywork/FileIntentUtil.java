/*
 * Builds a view intent for a file and hands it to the system, showing a toast when no app can open
 * it.
 */
package cn.com.obretec.xiaobilin.modules.happywork;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;

import androidx.core.content.FileProvider;

import cn.com.obretec.xiaobilin.utils.FileUtil;
import cn.com.obretec.xiaobilin.utils.ToastManager;

import com.zalbera.service.base.SingletonFactory;

import java.io.File;

/**
 * Opens a downloaded file with whatever app on the device views its type.
 */
public final class FileIntentUtil {

    private FileIntentUtil() {
    }

    public static void openFile(Context context, File file) {
        // A null or missing file returns silently, with no message.
        if (file == null || !file.exists()) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // Lets a context that is not an activity start the viewer.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        String type = FileUtil.getMIMEType(file);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            Uri uri = FileProvider.getUriForFile(context, "cn.com.obretec.xiaobilin.FileProvider", file);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.setDataAndType(uri, type);
        } else {
            intent.setDataAndType(Uri.fromFile(file), type);
        }
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            SingletonFactory.getInstance(ToastManager.class).showMessage("没有可以打开该文件的应用");
        }
    }
}
