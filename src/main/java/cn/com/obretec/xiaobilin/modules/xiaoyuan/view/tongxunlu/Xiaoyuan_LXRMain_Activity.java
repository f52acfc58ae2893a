package cn.com.obretec.xiaobilin.modules.xiaoyuan.view.tongxunlu;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import cn.com.obretec.xiaobilin.R;
import cn.com.obretec.xiaobilin.base.BaseActivity;
import cn.com.obretec.xiaobilin.v2.fragment.ChatMainFragment;

/**
 * The chat screen opened from the campus and workbench app lists: the conversation list and the
 * contacts in one page (ChatMainFragment). Extra "contect" true opens it on the contacts tab.
 */
public class Xiaoyuan_LXRMain_Activity extends BaseActivity {

    private ChatMainFragment chatMainFragment;
    private boolean tabChosen;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_xiaoyuan_lxr_main);
        initTitle();
        chatMainFragment = ChatMainFragment.instance();
        // Shown at once, as the chat tab is when the main screen's pager selects it.
        chatMainFragment.setUserVisibleHint(true);
        getSupportFragmentManager().beginTransaction().replace(R.id.fl_chat_main, chatMainFragment).commit();
    }

    @Override
    protected void initTitle() {
        super.initTitle();
        ((ImageView) findViewById(R.id.title_label_leftview)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (!tabChosen && chatMainFragment.mVP != null) {
            tabChosen = true;
            if (getIntent().getBooleanExtra("contect", false)) {
                chatMainFragment.setCurrentItem(1);
            }
        }
    }
}
