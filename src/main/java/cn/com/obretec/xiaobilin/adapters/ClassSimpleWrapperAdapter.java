/*
 * Lists report rows in a RecyclerView, binding the course, class name, exam type and score of each
 * Object_ReportList into four text views of a card. The adapter registers itself as the item click
 * listener of every holder it creates, so row taps arrive in its onClick with the row view and its
 * position.
 */
package cn.com.obretec.xiaobilin.adapters;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.com.obretec.xiaobilin.R;
import cn.com.obretec.xiaobilin.models.Object_ReportList;

import com.github.zalbevik.recyclerviewutils.BaseWrapperRecyclerAdapter;
import com.github.zalbevik.recyclerviewutils.common.ClickableViewHolder;
import com.github.zalbevik.recyclerviewutils.listener.OnRecyclerItemClickListener;

import java.util.List;

public class ClassSimpleWrapperAdapter extends BaseWrapperRecyclerAdapter<Object_ReportList, RecyclerView.ViewHolder> implements OnRecyclerItemClickListener {

    public ClassSimpleWrapperAdapter(List<Object_ReportList> datas) {
        appendToList(datas);
    }

    @Override
    public void onBindItemViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        // Reads mItemList directly. The instanceof check leaves any other holder type unbound.
        Object_ReportList report = mItemList.get(position);
        if (viewHolder instanceof ItemViewHolder) {
            ItemViewHolder holder = (ItemViewHolder) viewHolder;
            holder.kemu.setText(report.getCourse());
            holder.banji.setText(report.getClassName());
            holder.kaoshi.setText(report.getExamType());
            // A null or empty score shows the literal "无" instead of a blank field. For example,
            // "" shows "无" and "88" shows "88".
            holder.chengji.setText(TextUtils.isEmpty(report.getScore()) ? "无" : report.getScore());
        }
    }


    @Override
    public RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.class_list_item, parent, false);
        return new ItemViewHolder(view);
    }

    @Override
    public void onClick(View itemView, int position) {
        switch (itemView.getId()) {
        }
    }

    public class ItemViewHolder extends ClickableViewHolder {

        public TextView kemu;
        public TextView banji;
        public TextView kaoshi;
        public TextView chengji;
        public ImageView iv_ico;

        public ItemViewHolder(View itemView) {
            super(itemView);
            iv_ico = (ImageView) itemView.findViewById(R.id.iv_ico);
            kemu = (TextView) itemView.findViewById(R.id.tv_kemu);
            banji = (TextView) itemView.findViewById(R.id.tv_banji);
            kaoshi = (TextView) itemView.findViewById(R.id.tv_kaoshi);
            chengji = (TextView) itemView.findViewById(R.id.tv_chengji);

            // Passing the outer adapter instance means all holders share one listener object.
            setOnRecyclerItemClickListener(ClassSimpleWrapperAdapter.this);
            addOnItemViewClickListener();
        }
    }
}
