/*
 * Lists news items in a RecyclerView using the same item_home row and Object_KnowledgeDetail model
 * as the knowledge list, filling title, note and a center-cropped cover. A tap passes the item's
 * fields in an Intent and starts Yuedu_Content_Activity from the hosting
 * Yuedu_SecondNews_Activity. Content type 1 is the only value that separates these screens from
 * knowledge ones. The datas list is shared with the caller and read on every count, bind and
 * click.
 */
package cn.com.obretec.xiaobilin.adapters;

import android.content.Intent;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.obretec.xiaobilin.MyApplication;
import cn.com.obretec.xiaobilin.R;
import cn.com.obretec.xiaobilin.activitys.yueduActivitys.Yuedu_Content_Activity;
import cn.com.obretec.xiaobilin.activitys.yueduActivitys.Yuedu_SecondNews_Activity;
import cn.com.obretec.xiaobilin.models.Object_KnowledgeDetail;

import com.bumptech.glide.Glide;

import java.util.List;

public class MyNewsRecyclerAdapter extends RecyclerView.Adapter<MyNewsRecyclerAdapter.NewsViewHolder> {

    private LayoutInflater inflater;
    private Yuedu_SecondNews_Activity activity;
    /**
     * Never copied; a list passed to the constructor or to setDatas is used as is, so changes the
     * caller makes to it show up on the next bind.
     */
    private List<Object_KnowledgeDetail> datas;

    /**
     * Nothing redraws here; the caller has to notify the adapter after swapping the list.
     */
    public void setDatas(List<Object_KnowledgeDetail> datas) {
        this.datas = datas;
    }

    //初始化数据
    public MyNewsRecyclerAdapter(Yuedu_SecondNews_Activity context, List<Object_KnowledgeDetail> datas) {
        activity = context;
        this.datas = datas;
        // Inflater comes from the activity and is reused by onCreateViewHolder for every row.
        inflater = LayoutInflater.from(activity);
    }

    @Override
    public int getItemCount() {
        // A null list set through the constructor or setDatas would fail here on the first layout
        // pass.
        return datas.size();
    }

    @Override
    public void onBindViewHolder(NewsViewHolder holder, final int position) {//绑定数据

        // Set again on every bind so a recycled row never opens the item it showed before; the
        // position is fixed at bind time.
        holder.itemLayout.setOnClickListener(new View.OnClickListener() {//点击事件监听器
            @Override
            public void onClick(View v) {
                // The first argument 1 marks news; with the URL always empty, the id is what
                // identifies the item.
                showContent(1,
                        datas.get(position).getId(),
                        "",
                        datas.get(position).getTitle(),
                        datas.get(position).getCoverImg(),
                        datas.get(position).getNote(),
                        datas.get(position).isBeGood(),
                        datas.get(position).getRemarkCount(),
                        datas.get(position).getGoodCount());
            }
        });

        holder.title.setText(datas.get(position).getTitle());//标题
        holder.description.setText(datas.get(position).getNote());//内容

        // centerCrop fills the image view and trims the overflow; the placeholder shows while the
        // cover loads or when none is set.
        Glide.with(MyApplication.getAppContext())
                .load(datas.get(position).getCoverImg())
                .centerCrop()
                .placeholder(R.drawable.im_pub_no_image)
                .crossFade()
                .into(holder.image);//图片
    }

    //ViewHolder的创建方法
    @Override
    public NewsViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Shares the item_home layout and its yuedu_second_* view ids with the knowledge list, so
        // a change to that layout affects both screens.
        View view = inflater.inflate(R.layout.item_home, parent, false);//加载规则
        NewsViewHolder holder = new NewsViewHolder(view);//把布局赋予ViewHolder
        return holder;
    }

    //ViewHolder，里面的组件，通过findViewById来实现，在这里面实例化
    class NewsViewHolder extends RecyclerView.ViewHolder {
        private LinearLayout itemLayout;
        private ImageView image;
        private TextView title, description;

        public NewsViewHolder(View view) {
            super(view);
            itemLayout = (LinearLayout) view.findViewById(R.id.yuedu_second_item);//每一条item布局
            image = (ImageView) view.findViewById(R.id.yuedu_second_image);//1图片
            title = (TextView) view.findViewById(R.id.yuedu_second_title);//2标题
            description = (TextView) view.findViewById(R.id.yuedu_second_description);//3内容
        }
    }

    //跳转到新闻详细内容页
    public void showContent(int ctype, int cid, String curl, String ctitle,
                            String cimage, String cnote, boolean beGood, int remarkCount, int goodCount) {
        //跳转启动
        Intent intent = new Intent(activity, Yuedu_Content_Activity.class);
        //发送参数
        intent.putExtra("ctype", ctype);
        // Key names must match those used for knowledge content, since both adapters open the same
        // activity.
        intent.putExtra("cid", cid);
        intent.putExtra("curl", curl);
        intent.putExtra("ctitle", ctitle);
        intent.putExtra("cimage", cimage);
        intent.putExtra("cnote", cnote);
        intent.putExtra("beGood", beGood);
        intent.putExtra("remarkCount", remarkCount);
        intent.putExtra("goodCount", goodCount);
        activity.startActivity(intent);
    }


}
