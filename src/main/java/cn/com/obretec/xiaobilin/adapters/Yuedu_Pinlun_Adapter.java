/*
 * Lists comments in a RecyclerView. Each card shows the author, time, text with emoji, like state
 * and counts, plus a nested list of replies. onBindItemViewHolder passes the item to
 * ItemViewHolder.setDataAndRefreshUI, which builds a new Yuedu_Pinlun_Huifu_Adapter for the
 * replies on every bind. Row clicks go to OnMyRecyclerItemClickListener. Clicks on the reply
 * button or the like area go to OnSomeViewClickListener with the same position, so only the
 * clicked View tells them apart.
 */
package cn.com.obretec.xiaobilin.adapters;

import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.com.obretec.xiaobilin.MyApplication;
import cn.com.obretec.xiaobilin.R;
import cn.com.obretec.xiaobilin.listeners.AbstractOnClickAvoidForceListener;
import cn.com.obretec.xiaobilin.listeners.OnMyRecyclerItemClickListener;
import cn.com.obretec.xiaobilin.listeners.OnSomeViewClickListener;
import cn.com.obretec.xiaobilin.modules.yuedu.model.Model_PinLun;

import com.github.zalbevik.recyclerviewutils.BaseWrapperRecyclerAdapter;
import com.github.zalbevik.recyclerviewutils.common.ClickableViewHolder;
import com.github.zalbevik.recyclerviewutils.listener.OnRecyclerItemClickListener;
import com.tb.emoji.EmojiUtil;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class Yuedu_Pinlun_Adapter extends BaseWrapperRecyclerAdapter {

    private OnMyRecyclerItemClickListener myItemClickListener;
    private OnSomeViewClickListener someViewClickListener;

    public Yuedu_Pinlun_Adapter(ArrayList< Model_PinLun.CommentListBean > list) {
        appendToList(list);
    }

    /**
     * 绑定视图
     */
    @Override
    public void onBindItemViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((ItemViewHolder) holder).setDataAndRefreshUI(
                (Model_PinLun.CommentListBean) getItem(position), position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        int layoutId = R.layout.yuedu_pinlun_card;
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

        private TextView nameTv;
        private TextView timeTv;
        private TextView contentTv;
        private TextView replyTv;
        private TextView likeTv;
        private LinearLayout replyLayout;
        private LinearLayout likeLayout;
        private LinearLayout replyButtonLayout;
        private RecyclerView replyList;
        private ImageView likeIcon;


        public ItemViewHolder(View itemView) {
            super(itemView);

            nameTv = itemView.findViewById(R.id.pinlun_name_tv);
            timeTv = itemView.findViewById(R.id.pinlun_time_tv);
            contentTv = itemView.findViewById(R.id.pinlun_content_tv);
            replyTv = itemView.findViewById(R.id.pinlun_huifu_tv);
            likeTv = itemView.findViewById(R.id.pinlun_zan_tv);
            replyLayout = itemView.findViewById(R.id.huifu_ll);
            likeLayout = itemView.findViewById(R.id.pinlun_zan_ll);
            replyButtonLayout = itemView.findViewById(R.id.pinlun_huifu_ll);
            replyList = itemView.findViewById(R.id.huifu_recyclerview);
            likeIcon = itemView.findViewById(R.id.pinlun_zan_iv);

            // The nested list's layout manager is set once per holder, and only its adapter
            // changes on each bind.
            replyList.setLayoutManager(new LinearLayoutManager(MyApplication.getAppContext()));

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
        public void setDataAndRefreshUI(Model_PinLun.CommentListBean model,final int position) {

            // The topic-talk reply list is checked first. The news reply list is used only when
            // the topic-talk list is null or empty, so the two are never shown together.
            if (model.getChildTopicTalkCommentList() != null && model.getChildTopicTalkCommentList().size() > 0){
                replyLayout.setVisibility(View.VISIBLE);
                // A new adapter is made for each bind, so replies from a previously bound comment
                // cannot carry over. It starts empty and the replies are added through the base
                // class's addAll.
                BaseWrapperRecyclerAdapter adapter = new Yuedu_Pinlun_Huifu_Adapter(new ArrayList<Model_PinLun.CommentListBean.ChildTopicTalkCommentListBean>());
                adapter.addAll(model.getChildTopicTalkCommentList());
                replyList.setAdapter(adapter);
            }else if (model.getChildNewsCommentList() != null && model.getChildNewsCommentList().size() > 0){
                replyLayout.setVisibility(View.VISIBLE);
                BaseWrapperRecyclerAdapter adapter = new Yuedu_Pinlun_Huifu_Adapter(new ArrayList<Model_PinLun.CommentListBean.ChildTopicTalkCommentListBean>());
                adapter.addAll(model.getChildNewsCommentList());
                replyList.setAdapter(adapter);
            }else {
                // With no replies in either list the reply area is hidden, so a recycled holder
                // does not keep the previous comment's replies visible.
                replyLayout.setVisibility(View.GONE);
            }

            // Only the string "0" picks the work_zan icon. Any other value, including null, picks
            // work_s_zan.
            if (TextUtils.equals(model.getIsCollect(),"0")){
                likeIcon.setImageResource(R.mipmap.work_zan);
            }else {
                likeIcon.setImageResource(R.mipmap.work_s_zan);
            }

            // A new formatter is made on each bind. It shows month-day and 24-hour time in the
            // device's default time zone.
            SimpleDateFormat sf = new SimpleDateFormat("MM-dd HH:mm");//格式化对象
            Date date = new Date(model.getDate());
            nameTv.setText(model.getNickname());
            timeTv.setText(sf.format(date));
            // The content is wrapped in a SpannableStringBuilder for EmojiUtil. If EmojiUtil
            // throws IOException, the trace is printed and binding goes on with the counts and
            // listeners.
            try {
                EmojiUtil.handlerEmojiText(contentTv,
                        SpannableStringBuilder.valueOf(model.getContent()),MyApplication.getAppContext());
            } catch (IOException e) {
                e.printStackTrace();
            }
            // The reply count is the size of the topic-talk reply list, or "0" when that list is
            // null.
            if (model.getChildTopicTalkCommentList() != null){
                replyTv.setText(model.getChildTopicTalkCommentList().size() + "");
            }else {
                replyTv.setText("0");
            }
            // Joining with "" turns the number into text. This selects setText(CharSequence)
            // rather than the int overload, which would be read as a string resource id.
            likeTv.setText(model.getLikeNum()+ "");

            // The listeners are replaced on every bind, so they report the position of the comment
            // now shown. The position is final so the anonymous class can capture it.
            replyButtonLayout.setOnClickListener(new AbstractOnClickAvoidForceListener() {
                @Override
                public void onClickAvoidForce(View v) {
                    if (someViewClickListener !=null){
                        someViewClickListener.onItemClick(v,position);
                    }
                }
            });

            // Like clicks go to the same listener, with the same position, as reply clicks.
            likeLayout.setOnClickListener(new AbstractOnClickAvoidForceListener() {
                @Override
                public void onClickAvoidForce(View v) {
                    if (someViewClickListener !=null){
                        someViewClickListener.onItemClick(v,position);
                    }
                }
            });

        }

    }
}
