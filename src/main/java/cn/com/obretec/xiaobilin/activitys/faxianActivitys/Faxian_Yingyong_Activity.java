/*
 * Shows the education-apps screen. onCreate inflates the layout and then loadRole builds the title
 * bar. In that title bar the back icon closes the screen, and the right-hand publish icon is set
 * up but kept hidden.
 */
package cn.com.obretec.xiaobilin.activitys.faxianActivitys;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.obretec.xiaobilin.R;
import cn.com.obretec.xiaobilin.activitys.BaseActivity;

/**
 * 教育应用
 */
public class Faxian_Yingyong_Activity extends BaseActivity {


    private ImageView rightView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_yingyong_jiaofei);
        loadRole();
        setupViews();
        setupData();
    }

    /**
     * Runs right after setContentView because initTitle finds the title views in the inflated
     * layout, and findViewById would return null before that.
     */
    private void loadRole() {
        // 加载角色信息
        mLogin_object.getRole();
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
        centerView.setText("教育应用");

        rightView = (ImageView) findViewById(R.id.title_label_rightview);
        rightView.setImageResource(R.mipmap.fabu);
        rightView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        // INVISIBLE hides the icon but still reserves its space in the title bar, unlike GONE.
        rightView.setVisibility(View.INVISIBLE);
    }

    private void setupViews() {
    }

    private void setupData() {
    }
}
