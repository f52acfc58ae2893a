/*
 * Wraps one BaseSingEngine behind a lazily created singleton. initEngine must run first; each
 * start then picks a fresh WAV path and core type and begins recording, and stop ends it. The
 * result arrives later through the listener given to initEngine, after which getWavLocalPath and
 * getScore supply the recording to upload and its score.
 */
package cn.com.obretec.xiaobilin.modules.kouyu.media;

import android.content.Context;
import android.text.TextUtils;

import cn.com.obretec.xiaobilin.modules.kouyu.util.InternalStorageFileDirectory;

import com.xs.BaseSingEngine;
import com.zalbera.service.log.Logger;

import org.json.JSONObject;

import java.io.File;

/**
 * 口语评测引擎的封装（单例）：初始化本地评测引擎，开始/结束一次录音评测，录音保存为 WAV 供上传，
 * 并从评测结果 JSON（{"result":{"overall":..}}）中取出总分。
 */
public class SingEngineServer {

    private static final String TAG = "SingEngineServer";

    private static SingEngineServer instance;

    private BaseSingEngine engine;
    /**
     * Application context, kept so newWavPath can make its fallback directory; null until
     * initEngine.
     */
    private Context context;
    private String wavLocalPath;

    public static synchronized SingEngineServer getInstance() {
        if (instance == null) {
            instance = new SingEngineServer();
        }
        return instance;
    }

    /**
     * 创建本地（native）评测引擎，结果经 listener 回调；引擎就绪时回调 onReady，失败时回调 onEnd(错误码, 说明)。
     */
    public void initEngine(Context context, BaseSingEngine.ResultListener listener) {
        this.context = context.getApplicationContext();
        engine = BaseSingEngine.newInstance(this.context);
        engine.setListener(listener);
        engine.setServerType(BaseSingEngine.SERVER_TYPE_NATIVE);
        engine.createEngine();
    }

    /**
     * 开始一次评测录音；录音保存到新的 WAV 文件，路径可由 getWavLocalPath 取得。
     */
    public void start(AudioTestReq req) {
        // Without initEngine the call only logs and returns, leaving wavLocalPath at the previous
        // recording's path.
        if (engine == null) {
            Logger.i(TAG, "start-->engine not initialised", false);
            return;
        }
        wavLocalPath = newWavPath();
        engine.setWavPath(wavLocalPath);
        engine.start(coreTypeOf(req), req.getRefText() == null ? "" : req.getRefText());
    }

    /** 结束录音，评测结果随后经 onResult 回调 */
    public void stop() {
        if (engine != null) {
            engine.stop();
        }
    }

    /** 最近一次评测的录音文件路径，未开始过评测时为 null */
    public String getWavLocalPath() {
        return wavLocalPath;
    }

    /**
     * 评测结果中的总分（0~100）；结果中没有 result.overall 时为 0。
     */
    public float getScore(int testType, JSONObject result) {
        if (result == null) {
            return 0f;
        }
        JSONObject detail = result.optJSONObject("result");
        if (detail == null) {
            return 0f;
        }
        // E.g. a result whose result.overall is 86.5 gives 86.5f, and one without overall, or with
        // non-numeric text there, gives 0.
        return (float) detail.optDouble("overall", 0d);
    }

    private static String coreTypeOf(AudioTestReq req) {
        // An explicit coreType always wins over singType; e.g. singType 3 with no coreType gives
        // en.pred.score.
        if (!TextUtils.isEmpty(req.getCoreType())) {
            return req.getCoreType();
        }
        switch (req.getSingType()) {
            case AudioTestReq.SING_TYPE_WORD:
                return "en.word.score";
            case AudioTestReq.SING_TYPE_PARAGRAPH:
                return "en.pred.score";
            default:
                return "en.sent.score";
        }
    }

    private String newWavPath() {
        File dir = new File(InternalStorageFileDirectory.recorder.getValue());
        // Falls back to a kouyu folder under the app's files directory only when the configured
        // directory is missing and cannot be created; with no context the configured path is kept
        // even if it could not be made.
        if (!dir.isDirectory() && !dir.mkdirs() && context != null) {
            dir = new File(context.getFilesDir(), "kouyu");
            dir.mkdirs();
        }
        // The millisecond timestamp gives every recording a new name, so the next start does not
        // overwrite an earlier WAV.
        return new File(dir, "kouyu_" + System.currentTimeMillis() + ".wav").getAbsolutePath();
    }
}
