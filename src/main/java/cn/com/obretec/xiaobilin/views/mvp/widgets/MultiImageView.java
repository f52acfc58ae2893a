/*
 * setList copies the URLs and rebuilds the whole grid from scratch. buildRows removes the old
 * children, starts a new horizontal row every perRow pictures and gives every cell the same square
 * size. createImageView loads each picture with Glide and ties its click to the picture's index.
 * Gaps of 4 dp sit only between rows and between cells, never at the edges.
 */
package cn.com.obretec.xiaobilin.views.mvp.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import cn.com.obretec.xiaobilin.MyApplication;
import cn.com.obretec.xiaobilin.R;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

/**
 * The pictures of a class-circle item: one picture shown large, several in rows of three (two
 * per row for four pictures). A tap reports the picture's index.
 */
public class MultiImageView extends LinearLayout {

    /** Tap on one picture. */
    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    private static final int MAX_PER_ROW = 3;
    private static final int GAP_DP = 4;

    /**
     * Holds its own copy of the list, so later changes to the caller's list do not reach the grid
     * until setList is called again.
     */
    private final List<String> imagesList = new ArrayList<>();
    private OnItemClickListener onItemClickListener;

    public MultiImageView(Context context) {
        this(context, null);
    }

    public MultiImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        onItemClickListener = listener;
    }

    public void setList(List<String> lists) {
        imagesList.clear();
        if (lists != null) {
            imagesList.addAll(lists);
        }
        buildRows();
    }

    private int dp(int value) {
        // Rounds to the nearest pixel: 4 dp at density 2.625 is 10.5 px and becomes 11.
        return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
    }

    private void buildRows() {
        removeAllViews();
        int count = imagesList.size();
        if (count == 0) {
            return;
        }
        int perRow = count == 4 ? 2 : MAX_PER_ROW;
        int screen = getResources().getDisplayMetrics().widthPixels;
        // Cells are square and sized from the screen width, not from this view's width. On a 1080
        // px screen a single picture is 540 px; otherwise each cell is 720 / 3 = 240 px, also for
        // four pictures in rows of two.
        int cell = count == 1 ? screen / 2 : (screen * 2 / 3) / MAX_PER_ROW;
        LinearLayout row = null;
        for (int i = 0; i < count; i++) {
            // With 5 pictures and perRow 3, indexes 0 and 3 start rows, which gives rows of 3 and
            // 2.
            if (i % perRow == 0) {
                row = new LinearLayout(getContext());
                row.setOrientation(HORIZONTAL);
                LayoutParams rowParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                if (i > 0) {
                    rowParams.topMargin = dp(GAP_DP);
                }
                addView(row, rowParams);
            }
            LayoutParams params = new LayoutParams(cell, cell);
            if (i % perRow > 0) {
                params.leftMargin = dp(GAP_DP);
            }
            row.addView(createImageView(i), params);
        }
    }

    private ImageView createImageView(final int position) {
        ImageView imageView = new ImageView(getContext());
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        imageView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(v, position);
                }
            }
        });
        // The application context ties the load to the app's lifetime rather than to the screen
        // holding this view.
        Glide.with(MyApplication.getAppContext()).load(imagesList.get(position))
                .placeholder(R.drawable.im_pub_no_image).into(imageView);
        return imageView;
    }
}
