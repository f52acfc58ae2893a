/*
 * Shows groups of students as an expandable list: each group is one title row, followed by its
 * child rows when it is expanded. The base adapter supplies mDataList (the groups) and mIndexMap,
 * which turns an adapter position into a group index and a child index. onCreateViewHolder builds
 * holders and attaches click listeners once. onBindViewHolder stores the current group entity as a
 * view tag, so those listeners can find it. Clicks on a row, and the pinned-header calls
 * switchAllSelect and switchExpand, flip a group flag and then call notifyDataSetChanged so every
 * row is bound again.
 */
package cn.com.obretec.xiaobilin.modules.wode.view.ClassManage.reviewStudent;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.com.obretec.xiaobilin.R;
import cn.com.obretec.xiaobilin.modules.wode.view.ClassManage.reviewStudent.expand.ExpandGroupItemEntity;
import cn.com.obretec.xiaobilin.modules.wode.view.ClassManage.reviewStudent.expand.RecyclerExpandBaseAdapter;

public class PatrolGroupAdapter extends RecyclerExpandBaseAdapter<String, PatrolItem, RecyclerView.ViewHolder> {

    @Override
    public void onBindPinnedViewHolder(RecyclerView.ViewHolder holder, int groupPosition) {
        super.onBindPinnedViewHolder(holder, groupPosition);
    }

    @Override
    public RecyclerView.ViewHolder onCreatePinnedViewHolder(ViewGroup parent, int pinnedPosition) {
        // The cast throws ClassCastException unless the base class returns a TitleViewHolder for
        // the pinned header.
        return (TitleViewHolder) super.onCreatePinnedViewHolder(parent, pinnedPosition);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {


        // View type 0 is a group title row. Any other type is treated as a child row, and the
        // holder is cast to match the type from onCreateViewHolder.
        int type = getItemViewType(position);
        if (type == 0) {
            // mIndexMap turns the flat adapter position into the index of the group in mDataList.
            int pItem = mIndexMap.get(position).getGroupIndex();

            TitleViewHolder titleHolder = (TitleViewHolder) holder;
            titleHolder.titleText.setText("三年级二班");
            // Both icons are bound from the group's own flags, so a recycled holder never shows
            // another group's state.
            titleHolder.expandTagIcon.setImageResource(mDataList.get(pItem).isExpand() ? R.mipmap.expand_down : R.mipmap.expand_right);
            titleHolder.selectIcon.setImageResource(mDataList.get(pItem).isAllSelect() ? R.mipmap.expand_selected : R.mipmap.expand_unselect);
            // The entity is tagged again on every bind because holders are reused. The listeners
            // made in onCreateViewHolder read these tags to find the group the row shows now.
            titleHolder.itemView.setTag(mDataList.get(pItem));
            titleHolder.titleLeftLayout.setTag(mDataList.get(pItem));
            titleHolder.selectIcon.setTag(mDataList.get(pItem));
        } else {
            SubItemViewHolder subHolder = (SubItemViewHolder) holder;
            int pItem = mIndexMap.get(position).getGroupIndex();
            // The child index counts from 0 inside its group. For example, the second child of the
            // third group maps to group 2, child 1.
            int cItem = mIndexMap.get(position).getChildIndex();
            // The child is fetched only so it can be stored as the row's tag.
            PatrolItem fBean = (PatrolItem) mDataList.get(pItem).getChildList().get(cItem);

            subHolder.userNameText.setText("莱奥梅西");
            subHolder.timeText.setText("申请时间：2021.6.8 15:31");
            subHolder.studentIdText.setText("学号：23458");
            subHolder.studentNoText.setText("学籍号：1234567890123456");

            subHolder.itemView.setTag(fBean);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == 0) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.review_student_item_expand_title, parent, false);
            final TitleViewHolder titleViewHolder = new TitleViewHolder(view);

            // Listeners are attached once per holder, not once per bind. They rely on the tag set
            // in onBindViewHolder and never on a captured position.
            titleViewHolder.titleLeftLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ExpandGroupItemEntity<String, PatrolItem> entity = (ExpandGroupItemEntity<String, PatrolItem>) v.getTag();
                    // Toggling the expand flag changes how many child rows follow this title, so
                    // the whole data set is refreshed, not a single item.
                    entity.setExpand(!entity.isExpand());
                    notifyDataSetChanged();
                }
            });

            titleViewHolder.selectIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ExpandGroupItemEntity<String, PatrolItem> entity = (ExpandGroupItemEntity<String, PatrolItem>) v.getTag();
                    // Only the group's all-select flag is flipped here. The children's own states
                    // are not touched.
                    entity.setAllSelect(!entity.isAllSelect());
                    notifyDataSetChanged();
                }
            });
            return titleViewHolder;
        }
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.review_student_item_expand_sub, parent, false);
        return new SubItemViewHolder(view);
    }


    public void switchAllSelect(int groupPosition) {
        // The argument is looked up in mIndexMap, so it must be an adapter position, not an index
        // into mDataList.
        int pItem = mIndexMap.get(groupPosition).getGroupIndex();
        ExpandGroupItemEntity<String, PatrolItem> entity = mDataList.get(pItem);
        entity.setAllSelect(!entity.isAllSelect());
        notifyDataSetChanged();
    }

    /**
     * This does the same lookup and refresh as switchAllSelect, but flips the expand flag. The
     * pinned-header click calls it.
     */
    public void switchExpand(int groupPosition) {
        int pItem = mIndexMap.get(groupPosition).getGroupIndex();
        ExpandGroupItemEntity<String, PatrolItem> entity = mDataList.get(pItem);
        entity.setExpand(!entity.isExpand());
        notifyDataSetChanged();
    }

    /**
     * 巡检子
     */
    static class SubItemViewHolder extends RecyclerView.ViewHolder {
        ImageView selectIcon;
        ImageView headIcon;
        TextView userNameText;
        TextView timeText;

        TextView studentIdText;
        TextView studentNoText;

        SubItemViewHolder(View itemView) {
            super(itemView);
            selectIcon = (ImageView) itemView.findViewById(R.id.iv_review_item_sub_select);
            headIcon = (ImageView) itemView.findViewById(R.id.iv_review_item_sub_head);
            userNameText = (TextView) itemView.findViewById(R.id.tv_review_item_sub_user_name);
            timeText = (TextView) itemView.findViewById(R.id.tv_review_item_sub_time);
            studentIdText = (TextView) itemView.findViewById(R.id.tv_review_item_sub_xuehao);
            studentNoText = (TextView) itemView.findViewById(R.id.tv_review_item_sub_xuejihao);
        }
    }

    /**
     * 标题
     */
    static class TitleViewHolder extends RecyclerView.ViewHolder {
        ImageView expandTagIcon;
        RelativeLayout titleLeftLayout;
        ImageView selectIcon;
        TextView titleText;

        TitleViewHolder(View itemView) {
            super(itemView);
            titleLeftLayout = (RelativeLayout) itemView.findViewById(R.id.rl_review_item_title_left_layout);
            expandTagIcon = (ImageView) itemView.findViewById(R.id.iv_review_item_title_expand_tag);
            titleText = (TextView) itemView.findViewById(R.id.tv_review_item_title_expand_title);
            selectIcon = (ImageView) itemView.findViewById(R.id.iv_review_item_title_expand_select);
        }
    }
}
