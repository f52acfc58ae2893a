/*
 * Lists sign-up entries, each showing name and phone, the school, grade and class joined together,
 * and a selected or unselected icon chosen from the entry's status. Taps on the whole row go to
 * itemClickListener. Long presses on the inner container go to viewClickListener with the row's
 * position. Both listeners are read from the adapter when the event happens, so they can be set at
 * any time.
 */
package cn.com.obretec.xiaobilin.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.com.obretec.xiaobilin.R;
import cn.com.obretec.xiaobilin.listeners.OnMyRecyclerItemClickListener;
import cn.com.obretec.xiaobilin.listeners.OnSomeViewClickListener;
import cn.com.obretec.xiaobilin.models.Object_LocalActivity_BaomingInfo;

import com.github.zalbevik.recyclerviewutils.BaseWrapperRecyclerAdapter;
import com.github.zalbevik.recyclerviewutils.common.ClickableViewHolder;
import com.github.zalbevik.recyclerviewutils.listener.OnRecyclerItemClickListener;

import java.util.ArrayList;

public class LocalChangeInfo_Adapter extends BaseWrapperRecyclerAdapter<Object_LocalActivity_BaomingInfo, RecyclerView.ViewHolder> {

    private OnMyRecyclerItemClickListener itemClickListener; //item 点击
    private OnSomeViewClickListener viewClickListener; //view 点击

    /**
     * The list goes to the base class through appendToList and is read back by position when rows
     * are bound.
     */
    public LocalChangeInfo_Adapter(ArrayList<Object_LocalActivity_BaomingInfo> list){
        appendToList(list);
    }

    @Override
    public void onBindItemViewHolder(final RecyclerView.ViewHolder holder, int position) {
        SchoolViewHolder viewHolder = (SchoolViewHolder) holder;
        viewHolder.setDataAndRefreshUI(mItemList.get(position), position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.local_changeinfo_card, parent, false);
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
        private TextView title;
        private TextView subtitle;
        private LinearLayout container;
        private ImageView selectIcon;

        public SchoolViewHolder(View itemView) {
            super(itemView);
            title = (TextView) itemView.findViewById(R.id.localchangeinfo_title_tv);
            subtitle = (TextView) itemView.findViewById(R.id.localchangeinfo_subtitle_tv);
            selectIcon = (ImageView) itemView.findViewById(R.id.local_changeinfo_card_select_iv);
            container = (LinearLayout) itemView.findViewById(R.id.localchangeinfo_ll);

            // The anonymous listener checks itemClickListener at tap time, so a tap with no
            // listener set is ignored.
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

        public void setDataAndRefreshUI(final Object_LocalActivity_BaomingInfo info, final int position) {
            // The long-click listener is set again on each bind, so the captured position matches
            // the item the row now shows.
            container.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    if (viewClickListener != null) {
                        viewClickListener.onItemClick(view, position);
                    }
                    // Returning false reports the long press as not consumed by this listener.
                    return false;
                }
            });
            // Status 1 shows the selected icon and every other value shows the unselected one; the
            // icon is set on every bind, so recycled rows never keep a previous state.
            if(info.getStatus()==1){
                selectIcon.setImageResource(R.mipmap.local_selected);
            }else{
                selectIcon.setImageResource(R.mipmap.local_notselect);
            }


            // Name and phone are separated by four spaces; string concatenation turns a null field
            // into the text "null".
            this.title.setText(info.getName()+"    "+info.getCellphone());
            // The three parts are joined with no separator, so school "A", grade "3" and class "2"
            // show as "A32".
            subtitle.setText(info.getSchool()+info.getGrade()+info.getClazz());
        }
    }
}
