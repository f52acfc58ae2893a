/*
 * Runs the teaching file-sending screen. It shows four transfer fragments in a tabbed pager and
 * connects RemoteTransmissionManager to the classroom receiver. onCreate reads the receive host
 * and port and the user id from TeachingManager into fields, builds the title, views and tabs,
 * then runs the connect on a pool thread behind a loading dialog. The back key and the title's
 * back button both go through handleBack. It keeps the screen open while
 * BaseFileTransferFragment.currentTransferFile is set, so a transfer in progress is not abandoned.
 */
package cn.com.obretec.xiaobilin.modules.teaching.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import cn.com.obretec.xiaobilin.R;
import cn.com.obretec.xiaobilin.modules.teaching.base.TeachingBaseActivity;
import cn.com.obretec.xiaobilin.modules.teaching.entity.TeachingInfo;
import cn.com.obretec.xiaobilin.modules.teaching.manager.TeachingManager;
import cn.com.obretec.xiaobilin.modules.teaching.upload.adapter.TabFragmentPagerAdapter;
import cn.com.obretec.xiaobilin.modules.teaching.upload.fragment.AudioFragment;
import cn.com.obretec.xiaobilin.modules.teaching.upload.fragment.BaseFileTransferFragment;
import cn.com.obretec.xiaobilin.modules.teaching.upload.fragment.OfficeDocumentFragment;
import cn.com.obretec.xiaobilin.modules.teaching.upload.fragment.PictureFragment;
import cn.com.obretec.xiaobilin.modules.teaching.upload.fragment.VideoFragment;
import cn.com.obretec.xiaobilin.modules.teaching.utils.ToastUtils;

import com.google.android.material.tabs.TabLayout;
import com.zalbera.service.pool.ThreadUtil;
import com.zalbera.service.pool.core.RunnableTask;
import com.v.s.lib.transfer.RemoteTransmissionManager;

import java.util.ArrayList;

public class TeachingUploadActivity extends TeachingBaseActivity {
    //领取任务文件接收地址
    private String pcIp;
    //领取任务文件接收端口
    private Integer port;
    //课堂用户Id
    private String userId;


    private ViewPager viewPager;
    private TabLayout tabLayout;
    private ArrayList<String> tabTitles = new ArrayList<>();

    /*
     * 响应Back事件
     * */
    private void handleBack() {
        // The transfer fragments share this static field; a non-null value means a file is still
        // being sent, so the user only gets a toast and the activity stays open.
        if (BaseFileTransferFragment.currentTransferFile != null) {
            ToastUtils.showShort(getResources().getString(R.string.tea_upload_another_transmission));
            return;
        }
        finish();
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Only the key-up of back is consumed; returning true stops the default back handling from
        // closing the activity past handleBack's check. All other events, including the back
        // key-down, go to super.
        if (event.getAction() == KeyEvent.ACTION_UP && event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            handleBack();
            return true;
        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    public void endClass() {
        finish();
    }

    @Override
    public void finish() {
        super.finish();
    }

    /*
     * 初始化Title
     * */
    @Override
    protected void initTitle() {
        super.initTitle();
        ((ImageView) findViewById(R.id.title_label_leftview)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handleBack();
            }
        });

        ((TextView) findViewById(R.id.title_label_centerview)).setText(getString(R.string.tea_teach_send_file));
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_teaching_upload);


        // The defaults stay in force unless the teaching info has both a host and a port: an empty
        // host and port 9102.
        pcIp = "";
        port = 9102;
        TeachingInfo info = TeachingManager.getInstance().getTeachingInfo();
        if (info != null && !TextUtils.isEmpty(info.getPcIp()) && !TextUtils.isEmpty(info.getFileSyncPort())) {
            pcIp = info.getPcIp();
            // A port string that is not a number makes Integer.valueOf throw NumberFormatException
            // here, inside onCreate.
            port = Integer.valueOf(info.getFileSyncPort());
        }
        userId = TeachingManager.getInstance().getUserId();


        // The order matters: initView must set viewPager and tabLayout before initData uses them.
        initTitle();
        initView();
        initData();

        // 重建网络连接
        showNetWorkDialog(getResources().getString(R.string.tea_common_loading_message));
        // The connect runs on a pool thread so the UI thread is not blocked. The dialog is hidden
        // through runOnUiThread because views may only be touched on the main thread, and only
        // after connect returns.
        ThreadUtil.execute(new RunnableTask() {
            @Override
            public void run() {
                reconnectNetwork();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        hideNetWorkDialog();
                    }
                });
            }
        });
    }

    /**
     * Uses the pcIp, port and userId fields set in onCreate, so it is only meaningful after they
     * are assigned.
     */
    public void reconnectNetwork() {
        RemoteTransmissionManager.INSTANCE.connect(pcIp, port, userId);
    }

    //初始化视图
    private void initView() {
        viewPager = findViewById(R.id.vpager);
        tabLayout = findViewById(R.id.main_tab_layout);
    }

    //初始化数据
    private void initData() {
        // Fragments and tabTitles are matched by index, so both lists must keep the same order and
        // length.
        ArrayList<Fragment> fragments = new ArrayList<>();
        fragments.add(new PictureFragment());
        fragments.add(new VideoFragment());
        fragments.add(new AudioFragment());
        fragments.add(new OfficeDocumentFragment());

        tabTitles.add(getResources().getString(R.string.tea_upload_picture));
        tabTitles.add(getResources().getString(R.string.tea_upload_audio));
        tabTitles.add(getResources().getString(R.string.tea_upload_music));
        tabTitles.add(getResources().getString(R.string.tea_upload_word));

        TabFragmentPagerAdapter adapter = new TabFragmentPagerAdapter(getSupportFragmentManager(), fragments, tabTitles, this);
        viewPager.setAdapter(adapter);
        // setupWithViewPager creates one tab per adapter page; setupTabs must run after it, or
        // getTabAt would have no tabs to return.
        tabLayout.setupWithViewPager(viewPager);
        setupTabs(adapter);
    }

    /*
     * 设置TabLayout
     * */
    private void setupTabs(TabFragmentPagerAdapter adapter) {
        for (int i = 0; i < tabTitles.size(); i++) {
            TabLayout.Tab tabAt = tabLayout.getTabAt(i);
            tabAt.setCustomView(adapter.getCustomView(i));
            // The first tab starts selected, and the listener below is not called for it, so its
            // highlight colour is set by hand here.
            if (i == 0) {
                TextView textView = tabAt.getCustomView().findViewById(R.id.title);
                textView.setTextColor(Color.parseColor("#42BDF7"));
            }
        }

        tabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                final TextView textView = tab.getCustomView().findViewById(R.id.title);
                textView.setTextColor(Color.parseColor("#42BDF7"));
                // Besides recolouring, the selected tab's position is pushed to the pager so
                // tapping a tab switches the page.
                viewPager.setCurrentItem(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                final TextView textView = tab.getCustomView().findViewById(R.id.title);
                textView.setTextColor(Color.parseColor("#999999"));
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
    }
}
