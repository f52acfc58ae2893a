/*
 * Shows each reply to a comment as one line, "name: content", with the name colored. It runs
 * inside the nested list that Yuedu_Pinlun_Adapter builds for each comment. onBindItemViewHolder
 * hands the item to ItemViewHolder.setDataAndRefreshUI, which builds the styled text and passes it
 * to EmojiUtil with the content view. Row clicks go to OnMyRecyclerItemClickListener when one is
 * set.
 */
package cn.com.obretec.xiaobilin.adapters;

import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.com.obretec.xiaobilin.MyApplication;
import cn.com.obretec.xiaobilin.R;
import cn.com.obretec.xiaobilin.listeners.OnMyRecyclerItemClickListener;
import cn.com.obretec.xiaobilin.listeners.OnSomeViewClickListener;
import cn.com.obretec.xiaobilin.modules.yuedu.model.Model_PinLun;
import cn.com.obretec.xiaobilin.utils.BaseUtils;

import com.github.zalbevik.recyclerviewutils.BaseWrapperRecyclerAdapter;
import com.github.zalbevik.recyclerviewutils.common.ClickableViewHolder;
import com.github.zalbevik.recyclerviewutils.listener.OnRecyclerItemClickListener;
import com.tb.emoji.EmojiUtil;

import java.io.IOException;
import java.util.ArrayList;

public class Yuedu_Pinlun_Huifu_Adapter extends BaseWrapperRecyclerAdapter {

    private OnMyRecyclerItemClickListener myItemClickListener;
    private OnSomeViewClickListener someViewClickListener;

    public Yuedu_Pinlun_Huifu_Adapter(ArrayList< Model_PinLun.CommentListBean.ChildTopicTalkCommentListBean> list) {
        appendToList(list);
    }

    /**
     * 绑定视图
     */
    @Override
    public void onBindItemViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((ItemViewHolder) holder).setDataAndRefreshUI(
                (Model_PinLun.CommentListBean.ChildTopicTalkCommentListBean) getItem(position), position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        int layoutId = R.layout.yuedu_pinlun_huifu_card;
        View view = LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, false);
        return new ItemViewHolder(view);
    }

    /**
     * 点击
     */
    public void setOnMyRecyclerItemClickListener(OnMyRecyclerItemClickListener listener) {
        myItemClickListener = listener;
    }

    public void setOnSomeViewClickListener(OnSomeViewClickListener someViewClickListener) {
        this.someViewClickListener = someViewClickListener;
    }


    public class ItemViewHolder extends ClickableViewHolder {

        private TextView name1Tv;
        private TextView name2Tv;
        private TextView contentTv;

        public ItemViewHolder(View itemView) {
            super(itemView);

            name1Tv = itemView.findViewById(R.id.huifu_name1_tv);
            name2Tv = itemView.findViewById(R.id.huifu_name2_tv);
            contentTv = itemView.findViewById(R.id.huifu_content_tv);

            setOnRecyclerItemClickListener(new OnRecyclerItemClickListener() {
                @Override
                public void onClick(View v, int position) {
                    if (myItemClickListener != null) {
                        myItemClickListener.onItemClick(v, position);
                    }
                }
            });
            addOnItemViewClickListener();
        }

        /**
         * 设置数据
         */
        public void setDataAndRefreshUI(Model_PinLun.CommentListBean.ChildTopicTalkCommentListBean model, int position) {
            SpannableStringBuilder ssb = new SpannableStringBuilder();
            String name = model.getCreateByName();
            // A null or empty name is replaced by "未知用户", so the span below always covers a
            // non-empty name.
            if (TextUtils.isEmpty(name)){
                name = "未知用户";
            }
            ssb.append(name);
            // The span runs from 0 to the name's length and is set before ": " is appended, so
            // only the name is colored. For example, a 3-character name colors indices 0 to 3, ":
            // " takes 3 to 5, and the content starts at 5. With INCLUSIVE_EXCLUSIVE, text inserted
            // at the start of the span takes the color and text added at its end does not.
            ssb.setSpan(new ForegroundColorSpan(0xFF35A9FF), 0, name.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            // The content goes through BaseUtils.formatUrlString before it is appended after the
            // separator.
            ssb.append(": ").append(BaseUtils.formatUrlString(model.getContent()));
            // The whole builder, name span included, goes to EmojiUtil together with the target
            // view. An IOException is only printed.
            try {
                EmojiUtil.handlerEmojiText(contentTv, ssb,MyApplication.getAppContext());
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

    }
}
