/*
 * Shows a list of app cards in a RecyclerView. The constructor hands the given models to the base
 * adapter, and onCreateItemViewHolder inflates one card layout per row. onBindItemViewHolder then
 * passes the model at that position to the holder, which fills the icon, name, description and up
 * to three tag labels. Item taps are forwarded from each holder to the listener stored on the
 * adapter. That field is read at click time, so the listener may be set before or after rows
 * exist.
 */
package cn.com.obretec.xiaobilin.adapters;

import android.content.Context;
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
import cn.com.obretec.xiaobilin.modules.faxian.model.Model_FX_App;

import com.bumptech.glide.Glide;
import com.github.zalbevik.recyclerviewutils.BaseWrapperRecyclerAdapter;
import com.github.zalbevik.recyclerviewutils.common.ClickableViewHolder;
import com.github.zalbevik.recyclerviewutils.listener.OnRecyclerItemClickListener;

import java.util.ArrayList;

public class Faxian_App_Adapter extends BaseWrapperRecyclerAdapter<Model_FX_App, RecyclerView.ViewHolder> {

    private Context context;
    private OnMyRecyclerItemClickListener itemClickListener; //item 点击
    private OnSomeViewClickListener viewClickListener; //view 点击

    /**
     * Items are passed to the base class through appendToList and later read back from mItemList
     * by position in onBindItemViewHolder.
     */
    public Faxian_App_Adapter(ArrayList<Model_FX_App> list, Context context){
        this.context = context;
        appendToList(list);
    }

    @Override
    public void onBindItemViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateItemViewHolder returns only SchoolViewHolder.
        SchoolViewHolder viewHolder = (SchoolViewHolder) holder;
        viewHolder.setDataAndRefreshUI(mItemList.get(position), position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false, so the RecyclerView rather than the inflater adds the card to
        // parent, while parent's layout params still apply to it.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.faxian_app_card, parent, false);
        return new SchoolViewHolder(view);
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
    public class SchoolViewHolder extends ClickableViewHolder {

        private ImageView icon;
        private TextView name;
        private TextView description;
        private TextView tag1;
        private TextView tag2;
        private TextView tag3;

        public SchoolViewHolder(View itemView) {
            super(itemView);
            icon = (ImageView) itemView.findViewById(R.id.faxian_app_icon);
            name = (TextView) itemView.findViewById(R.id.faxian_app_name);
            description = (TextView) itemView.findViewById(R.id.faxian_app_description);

            tag1 = (TextView) itemView.findViewById(R.id.faxian_app_tag1);
            tag2 = (TextView) itemView.findViewById(R.id.faxian_app_tag2);
            tag3 = (TextView) itemView.findViewById(R.id.faxian_app_tag3);

            // The anonymous listener reads the outer itemClickListener when a click arrives, so a
            // listener set on the adapter after this holder was created still receives clicks;
            // with none set, the tap is ignored.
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

        public void setDataAndRefreshUI(final Model_FX_App model, final int position) {
            // The icon is loaded with the application context, so the request is not tied to an
            // activity's lifecycle; the placeholder colour shows while the image loads.
            Glide.with(MyApplication.getAppContext())
                    .load(model.getAppImg())
                    .placeholder(R.color.bg_no_photo)//占位图
                    .into(icon);
            name.setText(model.getAppName());
            description.setText(model.getAppDesc());

            // All three tags are hidden first because holders are recycled; without this, a row
            // with fewer tags would keep labels from the item it showed before.
            tag1.setVisibility(View.GONE);
            tag2.setVisibility(View.GONE);
            tag3.setVisibility(View.GONE);
            // A null or empty tag list leaves all three hidden. One tag shows tag1, two show tag1
            // and tag2, and three or more show only the first three, so a list of five shows items
            // 0 to 2 and drops the rest.
            if(model.getTagNameList()!=null && model.getTagNameList().size()>0){
                if(model.getTagNameList().size()==1){
                    tag1.setText(model.getTagNameList().get(0));
                    tag1.setVisibility(View.VISIBLE);
                }else if(model.getTagNameList().size()==2){
                    tag1.setText(model.getTagNameList().get(0));
                    tag1.setVisibility(View.VISIBLE);
                    tag2.setText(model.getTagNameList().get(1));
                    tag2.setVisibility(View.VISIBLE);
                }else{
                    tag1.setText(model.getTagNameList().get(0));
                    tag1.setVisibility(View.VISIBLE);
                    tag2.setText(model.getTagNameList().get(1));
                    tag2.setVisibility(View.VISIBLE);
                    tag3.setText(model.getTagNameList().get(2));
                    tag3.setVisibility(View.VISIBLE);
                }
            }
        }
    }
}
