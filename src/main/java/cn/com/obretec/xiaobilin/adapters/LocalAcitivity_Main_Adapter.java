/*
 * Shows local activity cards with an advert image, status badge, title, start time, place, tag
 * text and, when the user's position is known, the distance to the activity. The position reaches
 * the adapter through setLan and setLng, and each bind uses whatever values are set at that
 * moment. The advert image is fetched on a separate thread per bind. It is posted back to the view
 * only if the holder still shows the same item, because recycled holders can be rebound while a
 * download is running. Row taps are forwarded to itemClickListener.
 */
package cn.com.obretec.xiaobilin.adapters;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.com.obretec.xiaobilin.MyApplication;
import cn.com.obretec.xiaobilin.R;
import cn.com.obretec.xiaobilin.listeners.OnMyRecyclerItemClickListener;
import cn.com.obretec.xiaobilin.listeners.OnSomeViewClickListener;
import cn.com.obretec.xiaobilin.models.Objcet_LocalActivity;
import cn.com.obretec.xiaobilin.utils.BaseUtils;

import com.bumptech.glide.Glide;
import com.github.zalbevik.recyclerviewutils.BaseWrapperRecyclerAdapter;
import com.github.zalbevik.recyclerviewutils.common.ClickableViewHolder;
import com.github.zalbevik.recyclerviewutils.listener.OnRecyclerItemClickListener;

import java.util.ArrayList;
import java.util.concurrent.ExecutionException;

public class LocalAcitivity_Main_Adapter extends BaseWrapperRecyclerAdapter<Objcet_LocalActivity, RecyclerView.ViewHolder> {

    private Context context;
    private String userId;
    private String role;

    /**
     * Zero means the position is unknown; the distance text stays empty until both coordinates
     * have been set to nonzero values.
     */
    private double latitude = 0;
    private double longitude = 0;

    private OnMyRecyclerItemClickListener itemClickListener; //item 点击
    private OnSomeViewClickListener viewClickListener; //view 点击


    /**
     * @param context 上下文
     */
    public LocalAcitivity_Main_Adapter(ArrayList<Objcet_LocalActivity> activities, Context context, String userId, String role) {
        this.context = context;
        this.userId = userId;
        this.role = role;
        appendToList(activities);
    }

    @Override
    public void onBindItemViewHolder(RecyclerView.ViewHolder holder, int position) {
        ItemViewHolder viewHolder = (ItemViewHolder) holder;
        viewHolder.setDataAndRefreshUI(mItemList.get(position), position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.localactivity_main_card, parent, false);
        return new ItemViewHolder(view);
    }
    public class ItemViewHolder extends ClickableViewHolder {

        private ImageView adImage; //广告图
        private ImageView statusImage; //活动状态
        private TextView title; //标题
        private TextView distanceText; //距离
        private TextView tag; //标签
        private TextView time; //时间
        private TextView location; //位置
        /**
         * The item most recently bound to this holder, written in setDataAndRefreshUI and compared
         * by the posted runnable to drop results of loads that finished after a rebind.
         */
        private Objcet_LocalActivity boundObject; //当前绑定的数据

        public ItemViewHolder(View view) {
            super(view);
            adImage = (ImageView) view.findViewById(R.id.localactivitymain_ad_img);
            statusImage = (ImageView) view.findViewById(R.id.localactivitymain_status_img);
            title = (TextView) view.findViewById(R.id.localactivitymain_title_tv);
            distanceText = (TextView) view.findViewById(R.id.localactivitymain_positon_tv);
            tag = (TextView) view.findViewById(R.id.localactivitymain_tag_btn);
            time = (TextView) view.findViewById(R.id.localactivitymain_time_tv);
            location = (TextView) view.findViewById(R.id.localactivitymain_location_tv);
            setOnRecyclerItemClickListener(new OnRecyclerItemClickListener() {
                @Override
                public void onClick(View view, int position) {
                    if (itemClickListener != null) {
                        itemClickListener.onItemClick(view,position);
                    }
                }
            });
            addOnItemViewClickListener();
        }

        public void setDataAndRefreshUI(final Objcet_LocalActivity object, final int position) {
            boundObject = object;
            // A new thread per bind blocks on Glide's future for a 750 by 276 bitmap, keeping the
            // wait off the main thread; on interruption or a failed load, the stack trace is
            // printed and the image is left as it was.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        final Bitmap bitmap = Glide.with(MyApplication.getAppContext())
                                .asBitmap()
                                .load(object.getAdvertImg())
                                .into(750, 276).get();

                        // post runs the update on the view's UI thread, which setImageBitmap
                        // requires; the identity check skips the bitmap if the holder was rebound
                        // to another object in the meantime.
                        adImage.post(new Runnable() {
                            @Override
                            public void run() {
                                if (boundObject == object) {
                                    adImage.setImageBitmap(bitmap);
                                }
                            }
                        });
                    }catch (InterruptedException e){
                        e.printStackTrace();
                    }catch (ExecutionException e){
                        e.printStackTrace();
                    }
                }
            }).start();

            // Visibility is reset to VISIBLE before the status check because a recycled holder may
            // have hidden it. Three known status strings each map to their own badge, and any
            // other value, null included, hides it.
            statusImage.setVisibility(View.VISIBLE);
            if(TextUtils.equals("报名中", object.getStatus())){
                statusImage.setImageResource(R.mipmap.local_baomingzhong);
            }else if(TextUtils.equals("已截止", object.getStatus())){
                statusImage.setImageResource(R.mipmap.local_yijiezhi);
            }else if(TextUtils.equals("已结束", object.getStatus())){
                statusImage.setImageResource(R.mipmap.local_yijieshu);
            }else {
                statusImage.setVisibility(View.GONE);
            }

            title.setText(object.getTitle());
            time.setText(object.getSTime());
            location.setText(object.getPosition());

            // The literal text "null" from the item is treated as 0 before parsing; any other
            // non-numeric text would make Double.valueOf throw. The result of getDistance is
            // divided by 1000 and shown with one decimal, so a result of 1234 becomes "1.2 km".
            if(latitude!=0 && longitude!=0){
                String lat = object.getLat();
                if(TextUtils.equals(object.getLat(), "null")){
                    lat = "0";
                }
                String lng = object.getLng();
                if(TextUtils.equals(object.getLng(), "null")){
                    lng = "0";
                }


                // The arguments go longitude first, then latitude, for the item and then for the
                // user.
                double distance = BaseUtils.getDistance(Double.valueOf(lng), Double.valueOf(lat), longitude, latitude);
                double distanceDouble = distance/1000;

                String distanceStr = String.format("%.1f", distanceDouble);
                distanceText.setText(distanceStr+" km");
            }else {
                // Cleared when the position is unknown, so a recycled row does not keep another
                // item's distance.
                distanceText.setText("");
            }
            tag.setText(object.getTagStr());

        }
    }
    /**
     * Only stores the value; rows already bound keep their distance text until they are bound
     * again.
     */
    public void setLan(double latitude){
        this.latitude = latitude;
    }

    public void setLng(double longitude){
        this.longitude = longitude;
    }



    /**
     * item 点击
     * @param listener
     */
    public void setOnMyRecyclerItemClickListener(OnMyRecyclerItemClickListener listener) {
        this.itemClickListener = listener;
    }

    /**
     * view 点击
     * @param listener
     */
    public void setOnSomeViewClickListener(OnSomeViewClickListener listener) {
        this.viewClickListener = listener;
    }
}
