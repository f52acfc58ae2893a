/*
 * Lists to-do entries (Model_ToDo) as cards. Each card shows the entry's title, an icon chosen by
 * its type, and a right-hand label chosen by the adapter's role. The items live in the base
 * class's mItemList, filled through appendToList, and every row uses one layout and
 * SchoolViewHolder. Row taps go to the OnMyRecyclerItemClickListener set with
 * setOnMyRecyclerItemClickListener.
 */
package cn.com.obretec.xiaobilin.adapters;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.com.obretec.xiaobilin.R;
import cn.com.obretec.xiaobilin.listeners.OnMyRecyclerItemClickListener;
import cn.com.obretec.xiaobilin.listeners.OnSomeViewClickListener;
import cn.com.obretec.xiaobilin.modules.xiaoyuan.model.Model_ToDo;

import com.github.zalbevik.recyclerviewutils.BaseWrapperRecyclerAdapter;
import com.github.zalbevik.recyclerviewutils.common.ClickableViewHolder;
import com.github.zalbevik.recyclerviewutils.listener.OnRecyclerItemClickListener;

import java.util.ArrayList;

public class Xiaoyuan_WaitFankui_Adapter extends BaseWrapperRecyclerAdapter<Model_ToDo, RecyclerView.ViewHolder> {
    private OnMyRecyclerItemClickListener itemClickListener;
    private Context context;
    /**
     * Only the exact value "student" changes the label, and any other value, including null, gets
     * the statistics label.
     */
    private String role;
    private OnSomeViewClickListener viewClickListener;

    public Xiaoyuan_WaitFankui_Adapter(ArrayList<Model_ToDo> list, Context context, String role) {
        this.context = context;
        this.role = role;
        appendToList(list);
    }

    public String getRole() {
        return role;
    }

    /**
     * Nothing here calls a notify method, so rows already bound keep their old label until they
     * are bound again.
     */
    public void setRole(String role) {
        this.role = role;
    }

    @Override
    public void onBindItemViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((SchoolViewHolder) holder).setDataAndRefreshUI(mItemList.get(position), position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.xiaoyuan_wait_fankui_card, parent, false);
        return new SchoolViewHolder(view);
    }

    public void setOnMyRecyclerItemClickListener(OnMyRecyclerItemClickListener listener) {
        itemClickListener = listener;
    }

    public void setOnSomeViewClickListener(OnSomeViewClickListener onSomeViewClickListener) {
        this.viewClickListener = onSomeViewClickListener;
    }

    public class SchoolViewHolder extends ClickableViewHolder {
        TextView contentText;
        TextView rightText;
        ImageView feedbackImage;

        public SchoolViewHolder(View view) {
            super(view);
            contentText = (TextView) view.findViewById(R.id.waitfankui_content_tv);
            rightText = (TextView) view.findViewById(R.id.waitfankui_right_tv);
            feedbackImage = (ImageView) view.findViewById(R.id.fankui_img);

            // Sends the row click on with its position, and drops it when no listener is set.
            setOnRecyclerItemClickListener(new OnRecyclerItemClickListener() {
                @Override
                public void onClick(View v, int position) {
                    if (itemClickListener != null) {
                        itemClickListener.onItemClick(v, position);
                    }
                }
            });

            addOnItemViewClickListener();
        }

        public void setDataAndRefreshUI(Model_ToDo todo, int position) {
            contentText.setText(todo.getTitle());
            // A type of exactly "task" gets the fankui_zy icon. Anything else, including null or
            // empty, gets fankui_tz, and setting the icon in both branches keeps reused cards
            // correct.
            if (!TextUtils.isEmpty(todo.getType()) && TextUtils.equals(todo.getType(), "task")) {
                feedbackImage.setImageResource(R.mipmap.fankui_zy);
            } else {
                feedbackImage.setImageResource(R.mipmap.fankui_tz);
            }
            // A student sees the dnqz label, and every other role sees cktongji, for every row no
            // matter its type.
            if (TextUtils.equals("student", role)) {
                rightText.setText(R.string.dnqz);
            } else {
                rightText.setText(R.string.cktongji);
            }
        }
    }
}
