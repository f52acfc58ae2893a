/*
 * Shows a paged introduction and keeps its page indicators in step with the pages in both
 * directions. Swiping reports through OnViewChange, and tapping an indicator moves the pages; both
 * paths go through setCurrentPage. That method keeps exactly one indicator disabled to mark the
 * current page. Tapping the final frame records that the introduction was seen and moves on to
 * WellcomeActivity.
 */
package cn.com.obretec.xiaobilin.activitys;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import androidx.appcompat.app.AppCompatActivity;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import cn.com.obretec.xiaobilin.R;
import cn.com.obretec.xiaobilin.interfaces.OnViewChangeListener;
import cn.com.obretec.xiaobilin.utils.AppSharedPreferences;
import cn.com.obretec.xiaobilin.views.MyScrollLayout;

public class SwitchViewActivity extends AppCompatActivity implements View.OnClickListener, OnViewChangeListener {

    /**
     * Static reference to the running instance, set in onCreate; the click listener uses it to
     * start the next screen and to finish this one.
     */
    public static Activity thisActivity;
    private ImageView[] imgs;
    private MyScrollLayout sl;
    private int count;
    private int currentItem;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The translucent status flag is set before super.onCreate, and only on KitKat and later.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS, WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_switchview);
        thisActivity = this;
        setupViews();
    }

    private void setupViews() {
        sl = (MyScrollLayout) findViewById(R.id.ScrollLayout);
        FrameLayout last_fl = (FrameLayout) findViewById(R.id.last_fl);
        last_fl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent it = new Intent();
                it.setClass(thisActivity, WellcomeActivity.class);
                startActivity(it);

                // 实例化SharedPreferences对象
                AppSharedPreferences sp = AppSharedPreferences.getInstance(thisActivity);
                // Stores "true" under FIRSTLOAD after starting the next screen, then closes this
                // one.
                sp.set("FIRSTLOAD", "true");
                thisActivity.finish();
            }
        });
        LinearLayout linearLayout = (LinearLayout) findViewById(R.id.llayout);
        // The number of indicators comes from the number of pages, so the indicator row must hold
        // at least that many ImageView children, in page order.
        count = sl.getChildCount();
        imgs = new ImageView[count];
        for (int i = 0; i < count; i++) {
            imgs[i] = (ImageView) linearLayout.getChildAt(i);
            imgs[i].setEnabled(true);
            imgs[i].setOnClickListener(this);
            // The tag holds the page index that onClick reads back.
            imgs[i].setTag(i);
        }
        sl.setPageSize(imgs.length);
        currentItem = 0;
        imgs[currentItem].setEnabled(false);
        sl.SetOnViewChangeListener(this);
    }

    private void setCurrentPage(int currentItem2) {

        // Out-of-range indexes and the page already shown are ignored; with 3 pages, indexes -1
        // and 3 do nothing.
        if (currentItem2 < 0 || currentItem2 > count - 1 || currentItem == currentItem2) {
            return;
        }
        imgs[currentItem].setEnabled(true);
        imgs[currentItem2].setEnabled(false);
        sl.setPosition(currentItem2);
        currentItem = currentItem2;
    }

    @Override
    public void OnViewChange(int view) {
        setCurrentPage(view);
    }

    @Override
    public void onClick(View v) {
        int position = (Integer) v.getTag();
        setCurrentPage(position);
        // currentItem has already been updated, so a later OnViewChange for this same page is a
        // no-op.
        sl.snapToScreen(position);
    }
}
