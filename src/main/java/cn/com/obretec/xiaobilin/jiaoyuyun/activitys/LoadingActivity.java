/*
 * Activity whose creation only runs BaseActivity's onCreate; it sets no layout and adds no
 * behaviour of its own.
 */
package cn.com.obretec.xiaobilin.jiaoyuyun.activitys;

import android.os.Bundle;

import cn.com.obretec.xiaobilin.activitys.BaseActivity;

public class LoadingActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
