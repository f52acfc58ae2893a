/*
 * Shows full-screen guide pages in a MyScrollLayout, with one indicator ImageView per page, and
 * opens WellcomeActivity when the last frame is tapped. currentIndex holds the page state: the
 * current page's indicator is disabled and all the others are enabled. Swipes, reported through
 * OnViewChange, and indicator taps both go through setCurrentPage, which keeps the indicators and
 * the layout position in step.
 */
package cn.com.obretec.xiaobilin.base;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import cn.com.obretec.xiaobilin.R;
import cn.com.obretec.xiaobilin.listeners.OnViewChangeListener;
import cn.com.obretec.xiaobilin.utils.AppSharedPreferences;
import cn.com.obretec.xiaobilin.views.MyScrollLayout;

public class SwitchViewActivity extends BaseActivity implements
        OnViewChangeListener, View.OnClickListener {
    private MyScrollLayout scrollLayout;
    private ImageView[] pageIndicators;
    private int pageCount;
    private int currentIndex;

    private void setupViews() {
        scrollLayout = (MyScrollLayout) findViewById(R.id.ScrollLayout);
        FrameLayout fl_01 = (FrameLayout) findViewById(R.id.fl_01);
        FrameLayout fl_02 = (FrameLayout) findViewById(R.id.fl_02);
        FrameLayout lastFl = (FrameLayout) findViewById(R.id.last_fl);
        // Tapping the last page starts WellcomeActivity, stores FIRSTLOAD as the string "true" in
        // preferences and finishes this activity.
        lastFl.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(thisActivity, WellcomeActivity.class);
                startActivity(intent);
                AppSharedPreferences.getInstance(thisActivity).set("FIRSTLOAD", "true");
                thisActivity.finish();
            }
        });
        LinearLayout pageIndicatorLayout = (LinearLayout) findViewById(R.id.llayout);
        // The page count comes from the scroll layout, and the loop reads the same number of
        // children from llayout, so that layout must hold at least that many ImageViews, in page
        // order.
        pageCount = scrollLayout.getChildCount();
        pageIndicators = new ImageView[pageCount];

        for (int i = 0; i < pageCount; i++) {
            pageIndicators[i] = (ImageView) pageIndicatorLayout.getChildAt(i);
            pageIndicators[i].setEnabled(true);
            pageIndicators[i].setOnClickListener(this);
            // The tag stores the page index as an Integer; onClick casts it back to find its page.
            pageIndicators[i].setTag(i);
        }

        scrollLayout.setPageSize(pageIndicators.length);
        currentIndex = 0;
        // Page 0 starts as current, shown by its disabled indicator.
        pageIndicators[currentIndex].setEnabled(false);
        scrollLayout.SetOnViewChangeListener(this);

    }

    // 设置当前的引导页
    private void setCurrentPage(int currentIndex) {
        // Ignores indices outside 0..pageCount-1 and the page already shown, so repeated callbacks
        // for one page do nothing. With 3 pages, for example, index 3 or -1 returns at once.
        if (currentIndex < 0 || currentIndex > pageCount - 1
                || this.currentIndex == currentIndex) {
            return;
        }
        // The old indicator is re-enabled before currentIndex is updated, because at this point
        // the field still names the old page.
        pageIndicators[this.currentIndex].setEnabled(true);
        pageIndicators[currentIndex].setEnabled(false);
        scrollLayout.setPosition(currentIndex);
        this.currentIndex = currentIndex;
    }

    @Override
    public void OnViewChange(int currentIndex) {
        setCurrentPage(currentIndex);
    }

    @Override
    public void onClick(View v) {
        int position = (Integer) v.getTag();
        setCurrentPage(position);
        // setCurrentPage has already moved the layout with setPosition; snapToScreen then scrolls
        // it to the tapped page.
        scrollLayout.snapToScreen(position);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The title feature and fullscreen flags are set before super.onCreate and setContentView,
        // because requestWindowFeature must come before content is added.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_switchview);
        setupViews();
    }

}
