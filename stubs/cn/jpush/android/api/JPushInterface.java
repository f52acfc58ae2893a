// Stand-in for JPush (push service): there is no push connection in this build, so no alias or tag
// can be registered; the callback hears a non-zero code on the main thread.
package cn.jpush.android.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.Set;

public final class JPushInterface {
    /** Code given to callbacks: the push service is not available. */
    public static final int ERROR_PUSH_UNAVAILABLE = -1;

    private JPushInterface() {
    }

    public static void setAliasAndTags(Context context, final String alias, final Set<String> tags,
                                       final TagAliasCallback callback) {
        if (callback == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(
                () -> callback.gotResult(ERROR_PUSH_UNAVAILABLE, alias, tags));
    }

    /**
     * Both lifecycle hooks are empty in this stub, while JPush uses them for its usage statistics.
     */
    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }
}
