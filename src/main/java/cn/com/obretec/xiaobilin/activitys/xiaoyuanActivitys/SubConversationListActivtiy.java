/*
 * Shows the message list screen under a title bar whose back icon closes it. The search icon on
 * the right gets an image and a click listener but is set invisible.
 */
package cn.com.obretec.xiaobilin.activitys.xiaoyuanActivitys;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.obretec.xiaobilin.R;
import cn.com.obretec.xiaobilin.activitys.BaseFragmentActivity;

/**
 * 聊天列表
 */
public class SubConversationListActivtiy extends BaseFragmentActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initTitle, which looks up the title views in it.
        setContentView(R.layout.subconversationlist);
        initTitle();
    }

    @Override
    protected void initTitle() {
        super.initTitle();
        ImageView leftView = (ImageView) findViewById(R.id.title_label_leftview);
        leftView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        TextView centerView = (TextView) findViewById(R.id.title_label_centerview);
        centerView.setText("消息列表");

        ImageView rightView = (ImageView) findViewById(R.id.title_label_rightview);
        rightView.setImageResource(R.mipmap.sousuo);
        rightView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        // INVISIBLE hides the icon while it still takes up its place in the title bar.
        rightView.setVisibility(View.INVISIBLE);
    }
}
