/*
 * Shows knowledge items in a RecyclerView, one item_home row per Object_KnowledgeDetail, with its
 * title, note and cover image. Tapping a row packs that item's fields into an Intent and starts
 * Yuedu_Content_Activity from the hosting Yuedu_SecondKnowledge_Activity, with content type 0.
 * Every count, bind and click reads mDatas directly, so the adapter shares the list it was given
 * rather than holding its own copy.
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
import cn.com.obretec.xiaobilin.activitys.yueduActivitys.Yuedu_SecondKnowledge_Activity;
import cn.com.obretec.xiaobilin.models.Object_KnowledgeDetail;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

public class MyKnowledgeRecyclerAdapter extends RecyclerView.Adapter<MyKnowledgeRecyclerAdapter.KnowledgeViewHolder> {
    private LayoutInflater inflater;
    private Yuedu_SecondKnowledge_Activity activity;
    /**
     * Must be non-null once the adapter is attached, because getItemCount and every bind read it
     * without a check.
     */
    public List<Object_KnowledgeDetail> mDatas = new ArrayList<>();

    /**
     * Only swaps the reference; rows already on screen keep their old data until the caller
     * notifies the adapter of the change.
     */
    public void setDatas(List<Object_KnowledgeDetail> datas) {
        mDatas = datas;
    }

    public MyKnowledgeRecyclerAdapter(Yuedu_SecondKnowledge_Activity context, List<Object_KnowledgeDetail> datas) {
        activity = context;
        this.mDatas = datas;
        // Built once from the activity and reused for every row created in onCreateViewHolder.
        inflater = LayoutInflater.from(activity);
    }

    @Override
    public int getItemCount() {
        return mDatas.size();
    }

    @Override
    public void onBindViewHolder(KnowledgeViewHolder holder, final int position) {//绑定数据

        // A recycled row gets a new listener on each bind, replacing the one left by its previous
        // item; on click it reads the item at the position captured when this bind ran.
        holder.itemLayout.setOnClickListener(new View.OnClickListener() {//事件监听
            @Override
            public void onClick(View v) {
                // Type 0 marks knowledge content, and the URL argument is always empty here, so
                // the id is what identifies the item.
                showContent(0,
                        mDatas.get(position).getId(),
                        "",
                        mDatas.get(position).getTitle(),
                        mDatas.get(position).getCoverImg(),
                        mDatas.get(position).getNote(),
                        mDatas.get(position).isBeGood(),
                        mDatas.get(position).getRemarkCount(),
                        mDatas.get(position).getGoodCount());

            }
        });

        holder.title.setText(mDatas.get(position).getTitle());
        holder.description.setText(mDatas.get(position).getNote());

        // Loading through the application context ties the request to the app instead of the
        // activity; the placeholder stays until the cover arrives.
        Glide.with(MyApplication.getAppContext())
                .load(mDatas.get(position).getCoverImg())
                .placeholder(R.drawable.im_pub_no_image)
                .into(holder.image);//图片
    }

    @Override
    public KnowledgeViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false so the row gets the RecyclerView's layout params while
        // RecyclerView does the attaching itself.
        View view = inflater.inflate(R.layout.item_home, parent, false);//加载规则
        KnowledgeViewHolder view_holder = new KnowledgeViewHolder(view);//吧布局给ViewHolder
        return view_holder;
    }

    class KnowledgeViewHolder extends RecyclerView.ViewHolder {//view的缓存
        private LinearLayout itemLayout;
        private ImageView image;
        private TextView title;
        private TextView description;

        public KnowledgeViewHolder(View view) {
            super(view);
            itemLayout = (LinearLayout) view.findViewById(R.id.yuedu_second_item);
            image = (ImageView) view.findViewById(R.id.yuedu_second_image);
            title = (TextView) view.findViewById(R.id.yuedu_second_title);
            description = (TextView) view.findViewById(R.id.yuedu_second_description);
        }
    }

    //跳转到详细内容页
    public void showContent(int ctype, int cid, String curl, String ctitle, String cimage, String cnote, boolean beGood, int remarkCount, int goodCount) {
        // Each extra key carries one argument; renaming a key changes what Yuedu_Content_Activity
        // receives under that name.
        Intent intent = new Intent(activity, Yuedu_Content_Activity.class);
        intent.putExtra("ctype", ctype);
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
