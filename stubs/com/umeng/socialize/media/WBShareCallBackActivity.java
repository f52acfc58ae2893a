// Stand-in for Umeng's Weibo share callback activity: Weibo is never started by the share
// stand-in, so a launch has nothing to deliver and the screen closes at once.
package com.umeng.socialize.media;

import android.app.Activity;
import android.os.Bundle;

public class WBShareCallBackActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finish();
    }
}
