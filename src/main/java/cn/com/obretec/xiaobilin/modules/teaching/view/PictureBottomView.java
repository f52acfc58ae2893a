/*
 * Shows a collapsible bottom strip of upload picture thumbnails with a send button. refreshData
 * clears the held list and old item views, then for non-empty input copies the pictures, inflates
 * one item per picture, scrolls to the end when the count grew, and rebinds the send button to
 * report pictureInfos. Clicks on an item or its select area go through one shared listener to the
 * IPictureBottomClickListener given to setItemClickListener. A Handler is created inside
 * refreshData, so it belongs on a Looper thread such as the main thread.
 */
package cn.com.obretec.xiaobilin.modules.teaching.view;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import cn.com.obretec.xiaobilin.MyApplication;
import cn.com.obretec.xiaobilin.R;
import cn.com.obretec.xiaobilin.listeners.AbstractOnClickAvoidForceListener;
import cn.com.obretec.xiaobilin.modules.teaching.listener.IPictureBottomClickListener;
import cn.com.obretec.xiaobilin.modules.teaching.upload.info.PictureInfo;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

/**
 * 截屏的底部界面
 */
public class PictureBottomView extends LinearLayout {

    private View rootView;
    private Context context;
    private RelativeLayout hideLayout;
    private LinearLayout contentLayout;
    private LinearLayout listLayout;
    private HorizontalScrollView scrollView;
    private TextView sendText;

    private IPictureBottomClickListener itemClickListener;
    /**
     * Filled only by refreshData and passed as-is to onSend, so the receiver sees later refreshes.
     */
    private List<PictureInfo> pictureInfos = new ArrayList<>();

    public PictureBottomView(Context context) {
        super(context);
        initViews(context);
    }

    public PictureBottomView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public PictureBottomView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }


    /**
     * Reached from each constructor; the inflated layout becomes this view's children, and the
     * hide area toggles the content part between VISIBLE and GONE.
     */
    private void initViews(Context context) {
        this.context = context;
        rootView = LayoutInflater.from(context).inflate(R.layout.tea_view_photo_bottom_layout, this);
        hideLayout = (RelativeLayout) rootView.findViewById(R.id.rl_hide);
        contentLayout = (LinearLayout) rootView.findViewById(R.id.ll_content);
        listLayout = (LinearLayout) rootView.findViewById(R.id.ll_list);
        scrollView = (HorizontalScrollView) rootView.findViewById(R.id.h_scrollview);
        sendText = (TextView) rootView.findViewById(R.id.tv_photo_send);
        hideLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if(contentLayout.getVisibility() == View.VISIBLE){
                    contentLayout.setVisibility(View.GONE);
                }else{
                    contentLayout.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    public void refreshData(List<PictureInfo> pictureInfoList){
        // The list and thumbnails are cleared before the empty check, so null or empty input
        // empties pictureInfos, removes the old thumbnails and resets the send text.
        pictureInfos.clear();
        listLayout.removeAllViews();
        if(pictureInfoList == null || pictureInfoList.isEmpty()){
            // The empty case sets the count text to "0", removes the send handler, and leaves
            // lastCount and the content visibility untouched.
            sendText.setText(context.getResources().getString(R.string.tea_select_photo_size,"0"));
            sendText.setOnClickListener(null);
            return;
        }
        pictureInfos.addAll(pictureInfoList);
        listLayout.removeAllViews();
        // Forcing VISIBLE means new data reopens a strip the user had collapsed.
        contentLayout.setVisibility(View.VISIBLE);

        for(PictureInfo pictureInfo :pictureInfoList){
            View itemView = createItemView(pictureInfo);
            listLayout.addView(itemView);
        }
        listLayout.requestLayout();

        scrollView.requestLayout();
        // Compared with the previous non-empty count: 2 then 3 pictures scrolls to the end, while
        // 3 then 3 or 3 then 1 does not.
        if (pictureInfoList.size() > lastCount) {//添加时跳到队尾
            lastCount = pictureInfoList.size();
            // Posted on the calling thread's Looper after 300 ms so the added items have a width;
            // the scroll view clamps the large target to its right end.
            new Handler().postDelayed(new Runnable(){
                public void run() {
                    scrollView.smoothScrollTo(listLayout.getWidth(), 0);
                }
            }, 300);
        }
        lastCount = pictureInfoList.size();
        sendText.setText(context.getResources().getString(R.string.tea_select_photo_size,pictureInfoList.size()+""));
        // Each refresh installs a new handler that reports the current pictureInfos to the
        // listener, if one is set.
        sendText.setOnClickListener(new AbstractOnClickAvoidForceListener() {
            @Override
            public void onClickAvoidForce(View view) {
                if(itemClickListener != null){
                    itemClickListener.onSend(pictureInfos);
                }
            }
        });
    }
    /**
     * Starts at 0, so any first non-empty list scrolls.
     */
    int lastCount = 0;

    /**
     * One listener for all items: id rl_item reports onItemClick and rl_item_select reports
     * onItemRemove, each with the PictureInfo stored as the view's tag; clicks that arrive before
     * a listener is set are dropped.
     */
    private AbstractOnClickAvoidForceListener itemClickAvoidForceListener = new AbstractOnClickAvoidForceListener() {
        @Override
        public void onClickAvoidForce(View v) {
            switch (v.getId()){
                case  R.id.rl_item:
                    if(itemClickListener != null){
                        itemClickListener.onItemClick((PictureInfo) v.getTag());
                    }
                    break;
                case R.id.rl_item_select:
                    if(itemClickListener != null){
                        itemClickListener.onItemRemove((PictureInfo) v.getTag());
                    }
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * The item root and its rl_item_select area are both tagged with the picture and share the
     * click listener; inflating with a null parent leaves sizing to listLayout's default params.
     */
    private View createItemView(PictureInfo pictureInfo){
        View itemView = LayoutInflater.from(context).inflate(R.layout.view_del_image_layout,null);
        itemView.setTag(pictureInfo);
        itemView.setOnClickListener(itemClickAvoidForceListener);
        RelativeLayout rlItemSelect = (RelativeLayout) itemView.findViewById(R.id.rl_item_select);
        rlItemSelect.setTag(pictureInfo);
        rlItemSelect.setOnClickListener(itemClickAvoidForceListener);

        ImageView imageView = (ImageView)itemView.findViewById(R.id.iv_img);
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        // The image comes from getFilePath, loaded with the application context and stretched to
        // the view by FIT_XY, with a placeholder until it arrives.
        Glide.with(MyApplication.getAppContext()).load(pictureInfo.getFilePath()).placeholder(R.mipmap.tea_writeboard_default).into(imageView);
        return itemView;
    }

    public void setItemClickListener(IPictureBottomClickListener itemClickListener){
        this.itemClickListener = itemClickListener;
    }
}
