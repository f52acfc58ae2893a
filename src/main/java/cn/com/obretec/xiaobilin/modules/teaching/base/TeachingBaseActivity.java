/*
 * Tracks the teaching pages that are alive so that ending a class can reach all of them at once.
 * onCreate adds every page except TeachingStartActivity to one static list, and onDestroy removes
 * it again. processEndClass walks that list and calls endClass on each page that is not
 * TeachingMainActivity, not null and not finishing, then clears the list.
 */
package cn.com.obretec.xiaobilin.modules.teaching.base;

import android.os.Bundle;

import cn.com.obretec.xiaobilin.base.BaseActivity;
import cn.com.obretec.xiaobilin.modules.teaching.activity.TeachingMainActivity;
import cn.com.obretec.xiaobilin.modules.teaching.activity.TeachingStartActivity;

import java.util.ArrayList;
import java.util.List;

public abstract class TeachingBaseActivity extends BaseActivity {

    // 保存最近启动的activity
    protected static List<TeachingBaseActivity> recentActivitys = new ArrayList<>();

    /**
     * 结束上课：对除TeachingMainActivity以外的页面调用endClass，然后清空记录
     */
    public static void processEndClass() {
        // Any exception from one endClass call stops the loop and is printed, not rethrown.
        try {
            for (TeachingBaseActivity baseActivity : recentActivitys) {
                if (baseActivity instanceof TeachingMainActivity) {
                    continue;
                }
                // Any null entry already failed the instanceof test above, so this check only ever
                // skips a null.
                if (baseActivity == null) {
                    continue;
                }
                if (baseActivity.isFinishing()) {
                    continue;
                }
                // 这里都会调用到每个activity的endClass
                baseActivity.endClass();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                // Clearing in finally empties the list even when the loop threw, so later
                // onDestroy removals find nothing and return quietly.
                recentActivitys.clear();
            } catch (Exception ignore) {
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            // 这里就是所有的非开启教学的页面都会被 recentActivitys 记录下来，有页面创建就会add，页面销毁就会remove
            if(!(this instanceof TeachingStartActivity)){
                recentActivitys.add(this);
            }
        } catch (Exception ignore) {
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        try {
            if(!(this instanceof TeachingStartActivity)){
                recentActivitys.remove(this);
            }
        } catch (Exception ignore) {
        }
    }

    /**
     * Does nothing by default; subclasses override it to decide what ending the class means for
     * that page.
     */
    public void endClass() {

    }
}
