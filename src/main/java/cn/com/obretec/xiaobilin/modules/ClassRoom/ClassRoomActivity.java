/*
 * Shows a class-room screen: a vertical list of status tags under a header with the class name, a
 * cover image and three album images, plus two popups and a bottom dialog. onCreate builds every
 * view, adapter and popup first, then attaches listeners, then fills demo data, and that order
 * matters because each listener targets objects the build step creates. The filters list is shared
 * between the data setup and the class picker's click handler, which marks one entry as chosen and
 * copies its name into the header. Tapping a list row moves its tag from an open state to a done
 * state.
 */
package cn.com.obretec.xiaobilin.modules.ClassRoom;

import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.com.obretec.xiaobilin.MyApplication;
import cn.com.obretec.xiaobilin.R;
import cn.com.obretec.xiaobilin.adapters.ClassRoomClassFilterAdapter;
import cn.com.obretec.xiaobilin.adapters.ClassRoom_Adapter;
import cn.com.obretec.xiaobilin.base.BaseActivity;
import cn.com.obretec.xiaobilin.listeners.AbstractOnClickAvoidForceListener;
import cn.com.obretec.xiaobilin.listeners.OnFilterViewClickListener;
import cn.com.obretec.xiaobilin.listeners.OnMyRecyclerItemClickListener;
import cn.com.obretec.xiaobilin.listeners.OnSomeViewClickListener;
import cn.com.obretec.xiaobilin.models.Object_SimpleFilter;
import cn.com.obretec.xiaobilin.utils.DensityUtil;
import cn.com.obretec.xiaobilin.utils.ScreenUtils;
import cn.com.obretec.xiaobilin.views.CW_PopupWindow;

import com.bumptech.glide.Glide;
import com.davemorrissey.labs.subscaleview.ImageSource;
import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;
import com.github.zalbevik.recyclerviewutils.WrapperRecyclerView;
import com.github.zalbevik.recyclerviewutils.common.BaseLoadMoreFooterView;
import com.orhanobut.dialogplus.DialogPlus;
import com.orhanobut.dialogplus.ViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * Screen controller that keeps every view it needs as fields, so listeners set in initEvent can
 * reach views built in initView.
 */
public class ClassRoomActivity extends BaseActivity {

    private WrapperRecyclerView recyclerView;
    private ClassRoom_Adapter classRoomAdapter;

    private View headerView;
    private RelativeLayout headerLayout;
    private ImageView backImageView;
    private ImageView plusImageView;
    private CardView headerCardView;
    private ImageView headerCardImageView;
    private TextView classTextView;
    private TextView showAllTextView;
    private LinearLayout albumLayout;
    private SubsamplingScaleImageView album1ImageView;
    private SubsamplingScaleImageView album2ImageView;
    private SubsamplingScaleImageView album3ImageView;

    private CW_PopupWindow actionPopupWindow;
    private TextView uploadTextView;
    private TextView sendTextView;


    private CW_PopupWindow filterPopupWindow;
    private ClassRoomClassFilterAdapter filterAdapter;
    private RecyclerView filterRecyclerView;
    private View blankView;


    /**
     * The class choices shown in the picker popup. The picker's click handler changes these same
     * objects and then refreshes filterAdapter, which was filled from this list, so a position in
     * the adapter must match a position here.
     */
    ArrayList<Object_SimpleFilter> filters = new ArrayList<>();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_class_room);
        // initView must run before initEvent, because the header text, the plus icon, the popup
        // buttons and filterAdapter are only created in initView; reversing them would make the
        // listener setup hit null fields.
        initView();
        initEvent();
        initData();
    }

    private void initData() {
        // Six demo tags fill the main list; only 未查看 and 未签字 are changed later by a row tap.
        classRoomAdapter.add("未签字");
        classRoomAdapter.add("已签字");
        classRoomAdapter.add("未查看");
        classRoomAdapter.add("已查看");
        classRoomAdapter.add("未查看");
        classRoomAdapter.add("未签字");
        classRoomAdapter.notifyDataSetChanged();
        classTextView.setText("三年级1班");

        // A status of 1 marks the chosen class. Only the first entry starts at 1, which matches
        // the header text set just above.
        Object_SimpleFilter simpleFilter1=new Object_SimpleFilter("三年级1班",1,"");
        Object_SimpleFilter simpleFilter2=new Object_SimpleFilter("三年级2班",0,"");
        Object_SimpleFilter simpleFilter3=new Object_SimpleFilter("三年级3班",0,"");
        Object_SimpleFilter simpleFilter4=new Object_SimpleFilter("三年级4班",0,"");

        filters.add(simpleFilter1);
        filters.add(simpleFilter2);
        filters.add(simpleFilter3);
        filters.add(simpleFilter4);
        // The picker adapter starts empty in initFilterPopWindow and is filled here, then
        // refreshed so the popup shows all four classes.
        filterAdapter.addAll(filters);
        filterAdapter.notifyDataSetChanged();

    }

    private void initEvent() {
        classTextView.setOnClickListener(new AbstractOnClickAvoidForceListener(){

            @Override
            public void onClickAvoidForce(View v) {
                showFilterPopWindow();
            }
        });
        // Selection is exclusive: every status is reset to 0 before the tapped one is set to 1.
        // Tapping position 2 leaves only 三年级3班 at 1, and the header then reads 三年级3班.
        filterAdapter.setOnItemClickLitener(new OnFilterViewClickListener() {
            @Override
            public void onItemClick(View view, int position,int subposition) {
                filterPopupWindow.dismiss();
                for (Object_SimpleFilter filter:filters) {
                    filter.setStatus(0);
                }
                filters.get(position).setStatus(1);
                filterAdapter.notifyDataSetChanged();
                classTextView.setText(filters.get(position).getName());
            }
        });
        uploadTextView.setOnClickListener(new AbstractOnClickAvoidForceListener(){
            @Override
            public void onClickAvoidForce(View v) {
                Toast.makeText(mContext, "上传照片", Toast.LENGTH_SHORT).show();
                actionPopupWindow.dismiss();
            }
        });
        sendTextView.setOnClickListener(new AbstractOnClickAvoidForceListener(){
            @Override
            public void onClickAvoidForce(View v) {
                Toast.makeText(mContext, "发起投票", Toast.LENGTH_SHORT).show();
                actionPopupWindow.dismiss();
            }
        });
        // The plus icon lives in the list header, so this listener only works because addHeader
        // already assigned plusImageView.
        plusImageView.setOnClickListener(new AbstractOnClickAvoidForceListener(){

            @Override
            public void onClickAvoidForce(View v) {
                showActionPopWindow(v);
            }
        });
        /**
         * item的点击事件
         */
        classRoomAdapter.setOnMyRecyclerItemClickListener(new OnMyRecyclerItemClickListener() {
            @Override
            public void onItemClick(View v, int position) {
              // The adapter position counts the header row, so the list index is one less. For
              // example, a tap at position 3 reads list entry 2.
              int index=position-1;
              if(position<0){
                  Toast.makeText(mContext, "数据异常", Toast.LENGTH_SHORT).show();
                  return;
              }
                List<String> strings=classRoomAdapter.getList();
                String tag=strings.get(index);
                // Only the two open states move forward, 未查看 to 已查看 and 未签字 to 已签字. Tags already
                // in a done state stay as they are, but the details toast still shows. The list
                // entry is replaced in place and that single row is then refreshed.
                if(TextUtils.equals("未查看",tag)){
                    strings.set(index,"已查看");
                    classRoomAdapter.update(index,true);
                }else if(TextUtils.equals("未签字",tag)){
                    strings.set(index,"已签字");
                    classRoomAdapter.update(index,true);
                }

                Toast.makeText(mContext, "打开详情 "+index, Toast.LENGTH_SHORT).show();
            }
        });
        classRoomAdapter.setOnSomeViewClickListener(new OnSomeViewClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                int index=position-1;
                if(position<0){
                    Toast.makeText(mContext, "数据异常", Toast.LENGTH_SHORT).show();
                    return;
                }
                String tag=classRoomAdapter.getList().get(index);
                // A new bottom dialog is built on every tap and can be cancelled by the user. Each
                // of its two buttons shows a toast and then closes the dialog.
                final DialogPlus dialog = DialogPlus.newDialog(thisActivity)
                        .setContentHolder(new ViewHolder(R.layout.classroom_dialogplus_manager))
                .setGravity(Gravity.BOTTOM)
                .setCancelable(true)
                        .create();
                View holderView=dialog.getHolderView();
                TextView dialogView=(TextView)holderView.findViewById(R.id.classroom_dialogplus_manager_view_tv);
                TextView dialogTop=(TextView)holderView.findViewById(R.id.classroom_dialogplus_manager_top_tv);
                dialogView.setOnClickListener(new AbstractOnClickAvoidForceListener(){

                    @Override
                    public void onClickAvoidForce(View v) {
                        Toast.makeText(mContext, R.string.cktongji, Toast.LENGTH_SHORT).show();
                        dialog.dismiss();
                    }
                });
                dialogTop.setOnClickListener(new AbstractOnClickAvoidForceListener(){

                    @Override
                    public void onClickAvoidForce(View v) {
                        Toast.makeText(mContext, "班级置顶", Toast.LENGTH_SHORT).show();
                        dialog.dismiss();
                    }
                });
                dialog.show();
            }
        });
    }

    private void initView() {
        recyclerView=(WrapperRecyclerView)findViewById(R.id.recyclerView);
        // A vertical, non-reversed linear layout gives a single scrolling column of tags.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(thisActivity, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(linearLayoutManager);
        // The empty view is inflated without a parent and handed to the wrapper list, which shows
        // it when the adapter has no data.
        View emptyView=getLayoutInflater().inflate(R.layout.emptyview,null);
        recyclerView.setEmptyView(emptyView);
        classRoomAdapter=new ClassRoom_Adapter(new ArrayList<String>());
        recyclerView.setAdapter(classRoomAdapter);
        // The load-more footer only supplies which layout to inflate for the loading row at the
        // bottom of the list.
        classRoomAdapter.setLoadMoreFooterView(new BaseLoadMoreFooterView(thisActivity) {
            @Override
            public int getLoadMoreLayoutResource() {
                return R.layout.global_list_load_more;
            }
        });
        // The header must exist before the popups are built and before initEvent runs, because
        // showFilterPopWindow anchors to headerLayout and the listeners use the header's views.
        addHeader();
        initPopWindow();
        initFilterPopWindow();

    }

    private void initFilterPopWindow() {

        // The picker adapter starts with an empty list and is filled later by initData.
        filterAdapter=new ClassRoomClassFilterAdapter(thisActivity, new ArrayList<Object_SimpleFilter>());

        View layout=getLayoutInflater().inflate(R.layout.cwpoprecycleview,null);
        filterRecyclerView=(RecyclerView)layout.findViewById(R.id.myRecyclerView);
        blankView=layout.findViewById(R.id.blankView);
        // The popup covers the whole screen, so tapping the blank area outside the list is how the
        // user closes it without choosing.
        blankView.setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View v) {
                filterPopupWindow.dismiss();
            }
        });

        // A grid with a span count of 1 lays out the classes as a single column.
        GridLayoutManager gridLayoutManager=new GridLayoutManager(thisActivity,1);
        filterRecyclerView.setLayoutManager(gridLayoutManager);
        filterRecyclerView.setAdapter(filterAdapter);

        filterPopupWindow=new CW_PopupWindow(layout, ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT,true);
        filterPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener(){

            @Override
            public void onDismiss() {
            }
        });
    }

    private void addHeader() {
        // This guard adds the header only once. If a header is already present, the header view
        // fields are not reassigned by this call.
        if(classRoomAdapter.getHeaderSize()<=0){
            headerView= LayoutInflater.from(thisActivity).inflate(R.layout.classroom_header,null);
            headerLayout=(RelativeLayout)headerView.findViewById(R.id.classroom_header_rl);
            backImageView=(ImageView)headerView.findViewById(R.id.classroom_header_back_iv);
            plusImageView=(ImageView)headerView.findViewById(R.id.classroom_header_plus_iv);
            headerCardView=(CardView)headerView.findViewById(R.id.classroom_header_cv);
            headerCardImageView=(ImageView)headerView.findViewById(R.id.classroom_header_cv_iv);
            classTextView=(TextView)headerView.findViewById(R.id.classroom_header_class_tv);
            showAllTextView=(TextView)headerView.findViewById(R.id.classroom_header_showall_tv);
            albumLayout=(LinearLayout)headerView.findViewById(R.id.classroom_header_ambum_ll);
            album1ImageView=(SubsamplingScaleImageView)headerView.findViewById(R.id.classroom_header_ambum_iv1);
            album2ImageView=(SubsamplingScaleImageView)headerView.findViewById(R.id.classroom_header_ambum_iv2);
            album3ImageView=(SubsamplingScaleImageView)headerView.findViewById(R.id.classroom_header_ambum_iv3);

            // Each album view gets a local default image, so it shows something before any real
            // photos are set.
            album1ImageView.setImage(ImageSource.resource(R.mipmap.default_image));
            album2ImageView.setImage(ImageSource.resource(R.mipmap.default_image));
            album3ImageView.setImage(ImageSource.resource(R.mipmap.default_image));

            // The cover image is loaded through the application context rather than the activity,
            // and cropped to fill the card image view.
            Glide.with(MyApplication.getAppContext()).
                    load("http://s9.rr.itc.cn/r/wapChange/20165_18_2/a13n1l9006763005352.GIF")
                    .centerCrop().into(headerCardImageView);


            classRoomAdapter.addHeaderView(headerView,false);
        }

    }

    /**
     * 选择班级弹窗
     */
    private void showFilterPopWindow() {
        // Drops the full-size picker just below the header bar, so it covers the list area beneath
        // it.
        filterPopupWindow.showAsDropDown(headerLayout);
    }

    private void initPopWindow() {
        View popView = LayoutInflater.from(thisActivity).inflate(R.layout.classroom_popwindow, null);
        actionPopupWindow=new CW_PopupWindow(popView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT,true);
        uploadTextView=(TextView)popView.findViewById(R.id.classroom_popwindow_upload_tv);
        sendTextView=(TextView)popView.findViewById(R.id.classroom_popwindow_send_tv);
        // The popup gets a background and is made outside-touchable, so a tap outside it can close
        // it. On older Android versions, PopupWindow needs a background drawable for outside
        // touches to dismiss it.
        Drawable drawable=getResources().getDrawable(R.mipmap.faxian_popwindowbg);
        actionPopupWindow.setBackgroundDrawable(drawable);
        actionPopupWindow.setFocusable(true);
        actionPopupWindow.setOutsideTouchable(true);
    }
    /**
     * 右键事件列表
     */
    private void showActionPopWindow(View v) {
        // Places the popup at absolute window coordinates with no gravity, against the right edge
        // of the screen. As an example, if dip2px turns 56 into 168 px on a 1080 px screen and the
        // icon measures 72 px wide, x = 1080 − 72 − 168 = 840. y is the icon's height plus 12 dp,
        // so the popup starts below the header icon. Measured sizes are only valid after layout,
        // which has happened by the time the icon can be tapped.
        int width= DensityUtil.dip2px(thisActivity,56);
        int alginY = v.getMeasuredHeight() + DensityUtil.dip2px(thisActivity, 12);
        int alginX = ScreenUtils.getScreenWidth(thisActivity) - v.getMeasuredWidth() - width;
        // On Android N and later, 20 dp more is added to y, so the popup sits lower there than on
        // earlier versions.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            actionPopupWindow.showAtLocation(v, Gravity.NO_GRAVITY, alginX, alginY);
        } else {
            actionPopupWindow.showAtLocation(v, Gravity.NO_GRAVITY, alginX, alginY + DensityUtil.dip2px(thisActivity,20));
        }
    }
}
