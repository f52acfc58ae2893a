// Stand-in for the speech-assessment engine (AIEngine, a native SDK that is not in this build). It
// has no scoring engine and holds no licence: aiengine_new never gives an engine (answers 0), so
// the app's licence and assessment code sees "no engine" and keeps AI speech off. The device id is
// the Android id, as a device id would be.
package cn.com.obretec.xiaobilin.modules.jiaoyuyun.callbacks;

import android.content.Context;
import android.provider.Settings;

import java.nio.charset.StandardCharsets;

public final class AIEngine {

    public static final int AIENGINE_OPT_GET_VERSION = 1;
    public static final int AIENGINE_OPT_GET_MODULES = 2;

    /** The engine's result callback; no engine ever calls it here. */
    public interface aiengine_callback {
    }

    private AIEngine() {
    }

    /** Writes the device id into buf (zero padded); answers its length. */
    public static int aiengine_get_device_id(byte[] buf, Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return copy(id == null ? "" : id, buf, buf.length);
    }

    /** Version: "stand-in"; modules: none (empty). Answers the length written. */
    public static int aiengine_opt(long engine, int opt, byte[] buf, int size) {
        return copy(opt == AIENGINE_OPT_GET_VERSION ? "stand-in" : "", buf, size);
    }

    /** No engine without a licence: always 0. */
    public static long aiengine_new(String cfg, Context context) {
        return 0;
    }

    public static int aiengine_delete(long engine) {
        return 0;
    }

    private static int copy(String text, byte[] buf, int size) {
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        int n = Math.min(Math.min(bytes.length, size), buf.length);
        java.util.Arrays.fill(buf, 0, Math.min(size, buf.length), (byte) 0);
        System.arraycopy(bytes, 0, buf, 0, n);
        return n;
    }
}
