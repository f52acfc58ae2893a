// Stand-in for RecordManager (com.zlw.main.recorderlib, not served by a registry): the app-wide
// audio recorder. The callers only set it up (init) and stop it; no caller starts a recording
// through it, so stop() has nothing to end and simply returns.
package com.zlw.main.recorderlib;

import android.app.Application;

public class RecordManager {

    private static final RecordManager INSTANCE = new RecordManager();

    private Application application;

    public static RecordManager getInstance() {
        return INSTANCE;
    }

    /**
     * showLog is ignored here; the library's init uses it to turn its logging on or off.
     */
    public void init(Application application, boolean showLog) {
        this.application = application;
    }

    public void stop() {
        // nothing is ever recording here (see above)
    }
}
