/*
 * Lists report entries with a course name, a course icon, an exam type and a score, on top of the
 * library's BaseWrapperRecyclerAdapter, which stores items in mItemList. Binding chooses the icon
 * by comparing the course with five localized course names from string resources. It colours the
 * score red when it parses to a number below 60. Each item holder passes row clicks back to the
 * adapter itself, which shows a toast with the clicked position.
 */
package cn.com.obretec.xiaobilin.adapters;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import cn.com.obretec.xiaobilin.MyApplication;
import cn.com.obretec.xiaobilin.R;
import cn.com.obretec.xiaobilin.models.Object_ReportList;

import com.github.zalbevik.recyclerviewutils.BaseWrapperRecyclerAdapter;
import com.github.zalbevik.recyclerviewutils.common.ClickableViewHolder;
import com.github.zalbevik.recyclerviewutils.listener.OnRecyclerItemClickListener;

import java.util.List;

/**
 * 学生成绩列表Adapter
 */
public class SimpleWrapperAdapter extends BaseWrapperRecyclerAdapter<Object_ReportList, RecyclerView.ViewHolder> implements OnRecyclerItemClickListener {

    public SimpleWrapperAdapter(List<Object_ReportList> itemDataList) {
        // The list goes into the base class's storage through appendToList, and binding reads it
        // back through mItemList.
        appendToList(itemDataList);
    }

    @Override
    public RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item, parent, false);
        return new ItemViewHolder(v);
    }

    @Override
    public void onBindItemViewHolder(RecyclerView.ViewHolder holder, int position) {
        Object_ReportList report = mItemList.get(position);
        // Holder types other than ItemViewHolder are left untouched.
        if (holder instanceof ItemViewHolder) {
            ItemViewHolder itemViewHolder = (ItemViewHolder) holder;
            //课程
            itemViewHolder.kemu.setText(report.getCourse());

            //课程图标
            if (TextUtils.equals(report.getCourse(), MyApplication.getAppContext().getString(R.string.yw))) {
                itemViewHolder.iv_ico.setImageResource(R.mipmap.xueke1);
            } else if (TextUtils.equals(report.getCourse(), MyApplication.getAppContext().getString(R.string.sx))) {
                itemViewHolder.iv_ico.setImageResource(R.mipmap.xueke2);
            } else if (TextUtils.equals(report.getCourse(), MyApplication.getAppContext().getString(R.string.yinyu))) {
                itemViewHolder.iv_ico.setImageResource(R.mipmap.xueke3);
            } else if (TextUtils.equals(report.getCourse(), MyApplication.getAppContext().getString(R.string.tiyu))) {
                itemViewHolder.iv_ico.setImageResource(R.mipmap.xueke4);
            } else if (TextUtils.equals(report.getCourse(), MyApplication.getAppContext().getString(R.string.meishu))) {
                itemViewHolder.iv_ico.setImageResource(R.mipmap.xueke5);
            } else {
                itemViewHolder.iv_ico.setImageResource(R.mipmap.xueke6);
            }

            //考试
            itemViewHolder.kaoshi.setText(report.getExamType());

            //成绩
            String score = "";
            // A missing or empty score is shown as 0, which the check below treats as failing and
            // colours red.
            if (TextUtils.isEmpty(report.getScore())) {
                score = "0";
            } else {
                score = report.getScore();
            }
            // A score that is not a number is shown in black.
            if (isFailingScore(score)) {
                itemViewHolder.chengji.setTextColor(Color.RED);
            } else {
                // Black is set explicitly because holders are reused, so a row that was red before
                // would otherwise stay red.
                itemViewHolder.chengji.setTextColor(Color.BLACK);
            }
            itemViewHolder.chengji.setText(score);
        }
    }

    /**
     * Parses the score as a double: "59.5" gives true, "60" gives false, and text such as "A"
     * throws NumberFormatException and gives false.
     */
    private static boolean isFailingScore(String score) {
        try {
            return Double.parseDouble(score) < 60;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    @Override
    public void onClick(View view, int position) {

        if (view.getId() == R.id.tv_content) {
            Toast.makeText(view.getContext(), "on click " + position, Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(view.getContext(), "on click " + position, Toast.LENGTH_SHORT).show();
        }
    }

    public class ItemViewHolder extends ClickableViewHolder {
        public ImageView iv_ico;
        public TextView kemu;
        public TextView kaoshi;
        public TextView chengji;

        public ItemViewHolder(View itemView) {
            super(itemView);
            iv_ico = (ImageView) itemView.findViewById(R.id.iv_ico);
            // FIT_XY together with adjustViewBounds stretches each course icon to fill the view's
            // bounds.
            iv_ico.setScaleType(ImageView.ScaleType.FIT_XY);
            iv_ico.setAdjustViewBounds(true);
            kemu = (TextView) itemView.findViewById(R.id.tv_kemu);
            kaoshi = (TextView) itemView.findViewById(R.id.tv_kaoshi);
            chengji = (TextView) itemView.findViewById(R.id.tv_chengji);

            // The adapter itself is the click listener, so every row click reaches onClick above
            // with its position.
            this.setOnRecyclerItemClickListener(SimpleWrapperAdapter.this);
            this.addOnItemViewClickListener();
        }
    }
}
