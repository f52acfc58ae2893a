/*
 * Shows a list of cards. Each card takes the first key of its map as its title and fills a nested
 * vertical list from that key's entries. Tapping a nested row opens Yuedu_Content_Activity, with
 * the row's fields passed as intent extras. The constructor hands the list to the base class. Each
 * outer bind casts an entry back to a map and builds a fresh KnowledgeItemAdapter for it. The
 * activity serves as the context for layout, inflation and navigation.
 */
package cn.com.obretec.xiaobilin.adapters;

import android.content.Intent;
import androidx.recyclerview.widget.LinearLayoutManager;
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
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.github.zalbevik.recyclerviewutils.BaseWrapperRecyclerAdapter;
import com.github.zalbevik.recyclerviewutils.common.ClickableViewHolder;
import com.github.zalbevik.recyclerviewutils.common.DividerItemDecoration;

import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Yuedu_SecondNews_Activity  二级页面详情适配器
 */

public class Yuedu_SecondNews_Adapter extends BaseWrapperRecyclerAdapter {
    /**
     * Shared by every card holder and replaced on each bind, so it holds only the inner adapter of
     * the most recently bound card.
     */
    private KnowledgeItemAdapter knowledgeAdapter;
    /**
     * Used as the context for the layout managers, the dividers and row inflation, and to start
     * the content screen.
     */
    private Yuedu_SecondNews_Activity activity;
    public Yuedu_SecondNews_Adapter(List<Map<String, List<Object_KnowledgeDetail>>> itemList , Yuedu_SecondNews_Activity activity) {
        this.activity = activity;
        appendToList(itemList);
    }

    @Override
    public int getContentViewType(int dataListIndex) {
        return 0;
    }

    @Override
    public RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.yuedu_second_card, parent, false);
        return new ItemViewHolder(view);
    }

    @Override
    public void onBindItemViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((ItemViewHolder) holder).setDataAndRefreshUI((Map<String, List<Object_KnowledgeDetail>>) mItemList.get(position), position);
    }

    public  class ItemViewHolder extends ClickableViewHolder {
        private RecyclerView recyclerView;
        private TextView titleView;
        public ItemViewHolder(View v) {
            super(v);
            recyclerView = (RecyclerView) v.findViewById(R.id.recyclerView);
            titleView = (TextView) v.findViewById(R.id.tv_title);

            // The layout manager and divider are set once per holder, not per bind, so recycling a
            // holder does not stack another divider decoration each time.
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(activity);
            recyclerView.setLayoutManager(linearLayoutManager);
            linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
            recyclerView.addItemDecoration(new  DividerItemDecoration (activity));
        }

        /**
         * Builds the title and the inner list from one map; for example {"历史": [a, b]} gives the
         * title "历史" and two rows, a and b.
         */
        public void setDataAndRefreshUI(Map<String, List<Object_KnowledgeDetail>> itemDetails, int position) {
            String currentTitle = "当前";

            // Only the first key in the map's iteration order is used, and any other keys are
            // ignored. An empty map keeps the default title and looks up that default as a key.
            for(String key:itemDetails.keySet()){
                currentTitle = key;
                break;
            }
            // A new inner adapter is built on every bind, replacing whatever list this recycled
            // holder showed before.
            knowledgeAdapter = new KnowledgeItemAdapter(itemDetails.get(currentTitle));
            recyclerView.setAdapter(knowledgeAdapter);
            titleView.setText(currentTitle);
        }
    }

    /**
     * Adapter over one card's entries; it keeps the given list reference, which must be non-null
     * because getItemCount calls size on it.
     */
    class KnowledgeItemAdapter extends RecyclerView.Adapter {

        private List<Object_KnowledgeDetail> items;

        public KnowledgeItemAdapter(List<Object_KnowledgeDetail> itemList) {
            this.items = itemList;
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
            // The cast holds because onCreateViewHolder always returns a KnowledgeItemViewHolder.
            bindItemHolder((KnowledgeItemViewHolder) viewHolder, i);
        }


        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            return createItemHolder(viewGroup, i);
        }

        public KnowledgeItemViewHolder createItemHolder(ViewGroup viewGroup,int i) {
            // attachToRoot is false because the RecyclerView attaches the row itself.
            View v = LayoutInflater.from(activity).inflate(R.layout.item_home, viewGroup, false);

            return new KnowledgeItemViewHolder(v);
        }

        public void bindItemHolder(KnowledgeItemViewHolder viewHolder,final int position) {
            // The click handler captures the bound position and reads items only when tapped, so
            // that index must still exist in the list then.
            viewHolder.itemLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Content type 1 and an empty URL are fixed for every row; all other arguments
                    // come from the tapped item.
                    openContent(1, items.get(position).getId(),"", items.get(position).getTitle(), items.get(position).getCoverImg(), items.get(position).getNote(),items.get(position).isBeGood(), items.get(position).getRemarkCount(), items.get(position).getGoodCount());
                }
            });
            viewHolder.titleView.setText(items.get(position).getTitle());
            viewHolder.descriptionView.setText(items.get(position).getNote());
            //观看条目网络图片
            Glide
                    .with(MyApplication.getAppContext())
                    .load(items.get(position).getCoverImg())
                    .centerCrop()
                    .placeholder(R.drawable.im_pub_no_image)
                    .transition(DrawableTransitionOptions.withCrossFade())
                    .into(viewHolder.coverImage);
        }

        class KnowledgeItemViewHolder extends RecyclerView.ViewHolder{
            private LinearLayout itemLayout;
            private ImageView coverImage;
            private TextView titleView;
            private TextView descriptionView;

            public KnowledgeItemViewHolder(View v) {
                super(v);
                itemLayout = (LinearLayout) v.findViewById(R.id.yuedu_second_item);
                coverImage = (ImageView) v.findViewById(R.id.yuedu_second_image);
                titleView = (TextView) v.findViewById(R.id.yuedu_second_title);
                descriptionView = (TextView) v.findViewById(R.id.yuedu_second_description);
            }
        }

        //打开内容
        //参数1  内容类型
        //参数2  文本id
        //参数3  打开网页
        //参数4   标题
        //参数五  图片
        //参数六  简介
        //参数七   点赞
        //参数八   评论
        //参数九  点赞数
        public void openContent(int ctype, int cid, String curl,String ctitle ,String cimage,String cnote,boolean beGood,int remarkCount,int goodCount){
            // Extras are keyed by the parameter names, and Yuedu_Content_Activity must read these
            // same keys.
            Intent intent=new Intent(activity,Yuedu_Content_Activity.class);
            intent.putExtra("ctype",ctype );
            intent.putExtra("cid",cid );
            intent.putExtra("curl",curl );
            intent.putExtra("ctitle",ctitle );
            intent.putExtra("cimage",cimage );
            intent.putExtra("cnote",cnote );

            intent.putExtra("beGood",beGood );
            intent.putExtra("remarkCount",remarkCount );
            intent.putExtra("goodCount",goodCount );
            // Started from the activity context, so no new-task flag is needed.
            activity.startActivity(intent);
        }
    }

}
