/*
 * Builds ACTION_VIEW intents that hand a local file with a fixed MIME type to another app. From
 * Android N on, the file is exposed through the app's FileProvider with temporary read permission.
 * Earlier versions pass a plain file URI.
 */
package cn.com.obretec.xiaobilin.utils;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;

import androidx.core.content.FileProvider;

import cn.com.obretec.xiaobilin.MyApplication;

import java.io.File;

/**
 * Intents that open a downloaded document in another app.
 */
public class IntentUtils {

    public static Intent getPdfFileIntent(File file) {
        return viewIntent(file, "application/pdf");
    }

    public static Intent getWordFileIntent(File file) {
        return viewIntent(file, "application/msword");
    }

    public static Intent getTextFileIntent(File file) {
        return viewIntent(file, "text/plain");
    }

    private static Intent viewIntent(File file, String mimeType) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        // NEW_TASK lets the intent be started from a context that is not an activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Uri uri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // The authority is the package name plus ".FileProvider". It must match the declared
            // provider, or getUriForFile throws IllegalArgumentException.
            uri = FileProvider.getUriForFile(MyApplication.getAppContext(),
                    MyApplication.getAppContext().getPackageName() + ".FileProvider", file);
            // Without this grant the receiving app could not read the content URI.
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            uri = Uri.fromFile(file);
        }
        intent.setDataAndType(uri, mimeType);
        return intent;
    }
}
