/*
 * Shows the exam-results screen: a title bar with a back button, and a ViewPager fed by
 * Xiaoyuan_Chengji_Adapter and linked to a tab strip whose page callbacks are left empty. When the
 * activity is destroyed it posts Event_XiaoyuanRefreshUnRead(true) on EventBus so that subscribers
 * can refresh.
 */
package cn.com.obretec.xiaobilin.activitys.xiaoyuanActivitys;

import android.os.Bundle;
import androidx.viewpager.widget.ViewPager;
import androidx.appcompat.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.obretec.xiaobilin.R;
import cn.com.obretec.xiaobilin.activitys.BaseActivity;
import cn.com.obretec.xiaobilin.adapters.Xiaoyuan_Chengji_Adapter;
import cn.com.obretec.xiaobilin.events.Event_XiaoyuanRefreshUnRead;
import cn.com.obretec.xiaobilin.views.APSTSViewPager;

import com.lhh.apst.library.CustomPagerSlidingTabStrip;

import org.greenrobot.eventbus.EventBus;

public class Xiaoyuan_Chengji_Activity extends BaseActivity implements ViewPager.OnPageChangeListener {


    private Toolbar toolbar;

    public CustomPagerSlidingTabStrip mAPSTS;
    public APSTSViewPager mVP;




    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_xiaoyuan_chengji);
        setupViews();
        loadData();
    }

    private void setupViews() {
        initTitle();
        //初始化ViewPager
        mAPSTS = (CustomPagerSlidingTabStrip) findViewById(R.id.tabs);
        mVP = (APSTSViewPager) findViewById(R.id.vp);

        // Keeps up to three pages on each side of the current one alive instead of recreating them
        // on swipe.
        mVP.setOffscreenPageLimit(3);
        Xiaoyuan_Chengji_Adapter adapter = new Xiaoyuan_Chengji_Adapter(getSupportFragmentManager(), this);
        mVP.setAdapter(adapter);
        adapter.notifyDataSetChanged();

        // Linked after setAdapter, because the strip builds its tabs from the pager's adapter.
        mAPSTS.setViewPager(mVP);
        mAPSTS.setOnPageChangeListener(this);

    }

    @Override
    protected void initTitle(){
        super.initTitle();
        toolbar= (Toolbar) findViewById(R.id.toolbar);

        ImageView leftImage = (ImageView) findViewById(R.id.title_label_leftview);
        leftImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        TextView centerText = (TextView) findViewById(R.id.title_label_centerview);
        centerText.setText("考试成绩");
        ImageView rightImage = (ImageView) findViewById(R.id.title_label_rightview);
        // INVISIBLE rather than GONE, so the right view still takes its space in the title bar.
        rightImage.setVisibility(View.INVISIBLE);

    }

    private void loadData() {

    }

    /**
     * 以下是 PagerSlidingTabStrip 的监听接口内容
     */
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    /**
     * 当ViewPager选择了某个Pager时回调
     * @param position ViewPager中pager的下标
     */
    @Override
    public void onPageSelected(int position) {

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Posted on every destroy, whether the back button, finish or the system ended the screen.
        Event_XiaoyuanRefreshUnRead unRead = new Event_XiaoyuanRefreshUnRead(true);
        EventBus.getDefault().post(unRead);
    }


}
