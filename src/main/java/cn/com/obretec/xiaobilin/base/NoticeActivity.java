/*
 * Shows one push notification. The shared title bar gets a back arrow that closes the screen and a
 * hidden right icon, then the heading and body text views are filled from the launching intent's
 * "title" and "content" string extras.
 */
package cn.com.obretec.xiaobilin.base;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.obretec.xiaobilin.R;
import cn.com.obretec.xiaobilin.listeners.AbstractOnClickAvoidForceListener;

public class NoticeActivity extends BaseActivity {

    @Override
    protected void initTitle() {
        super.initTitle();
        ImageView imageView = (ImageView) findViewById(R.id.title_label_leftview);
        imageView.setOnClickListener(new AbstractOnClickAvoidForceListener() {
            @Override
            public void onClickAvoidForce(View view) {
                finish();
            }
        });
        ((TextView) findViewById(R.id.title_label_centerview)).setText("推送通知");
        imageView = (ImageView) findViewById(R.id.title_label_rightview);
        // INVISIBLE rather than GONE keeps the icon's space in the title bar layout.
        imageView.setVisibility(View.INVISIBLE);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notice);
        // initTitle looks its views up by id, so it has to run after setContentView has inflated
        // the layout.
        initTitle();
        ((TextView) findViewById(R.id.title)).setText(getIntent().getStringExtra("title"));
        ((TextView) findViewById(R.id.content)).setText(getIntent().getStringExtra("content"));
    }
}
