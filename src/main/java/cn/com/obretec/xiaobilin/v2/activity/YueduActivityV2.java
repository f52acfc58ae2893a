/*
 * Hosts the reading screen in its own activity by placing the YueduFragment into the
 * yuedu_container of activity_yuedu_v2; BaseActivity supplies the rest of the screen behaviour.
 */
package cn.com.obretec.xiaobilin.v2.activity;

import android.os.Bundle;

import cn.com.obretec.xiaobilin.R;
import cn.com.obretec.xiaobilin.base.BaseActivity;
import cn.com.obretec.xiaobilin.modules.yuedu.view.YueduFragment;

/**
 * 阅读（xblread 应用）：the reading screen (YueduFragment with its home, topic and special tabs)
 * on a page of its own, opened from the campus and workbench app lists.
 */
public class YueduActivityV2 extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_yuedu_v2);
        // Only on a fresh start. After recreation, the fragment manager restores YueduFragment
        // itself, and adding it again would stack a second copy in the container.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.yuedu_container, YueduFragment.instance())
                    .commit();
        }
    }
}
