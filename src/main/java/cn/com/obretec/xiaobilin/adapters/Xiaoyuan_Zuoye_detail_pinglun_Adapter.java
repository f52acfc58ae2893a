/*
 * Shows a list of Object_RemarkList entries as cards from xiaoyuan_zy_details_pinglun_card. Each
 * card has a name, a time and emoji-rendered content, plus a colored reply line when the remark
 * names another person. The adapter's userId and role decide per item whether the delete text is
 * shown. Bind positions are shifted by the header count to index the list, but delete and reply
 * taps report the unshifted position through OnSomeViewClickListener. Whole-row taps go to
 * OnMyRecyclerItemClickListener.
 */
package cn.com.obretec.xiaobilin.adapters;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.com.obretec.xiaobilin.MyApplication;
import cn.com.obretec.xiaobilin.R;
import cn.com.obretec.xiaobilin.listeners.OnMyRecyclerItemClickListener;
import cn.com.obretec.xiaobilin.listeners.OnSomeViewClickListener;
import cn.com.obretec.xiaobilin.models.Object_RemarkList;

import com.github.zalbevik.recyclerviewutils.BaseWrapperRecyclerAdapter;
import com.github.zalbevik.recyclerviewutils.common.ClickableViewHolder;
import com.github.zalbevik.recyclerviewutils.listener.OnRecyclerItemClickListener;
import com.tb.emoji.EmojiUtil;

import java.io.IOException;
import java.util.ArrayList;

//作业管理评论列表适配器
public class Xiaoyuan_Zuoye_detail_pinglun_Adapter extends BaseWrapperRecyclerAdapter<Object_RemarkList, RecyclerView.ViewHolder> {

    private Context context;
    private OnSomeViewClickListener viewClickListener;
    private OnMyRecyclerItemClickListener itemClickListener;
    private String userId;
    private String role;

    /**
     * context is kept for the EmojiUtil calls made during binding.
     */
    public Xiaoyuan_Zuoye_detail_pinglun_Adapter(ArrayList<Object_RemarkList> mList, Context context, String userId,String role) {
        this.context = context;
        this.userId = userId;
        this.role = role;
        appendToList(mList);
    }


    @Override
    public void onBindItemViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Headers take the first adapter positions: with one header, position 3 maps to item 2.
        // The raw position is still passed on for click callbacks.
        Object_RemarkList bean = mItemList.get(position - getHeaderSize());
        SchoolViewHolder viewHolder = (SchoolViewHolder) holder;
        viewHolder.setDataAndRefreshUI(bean,position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.xiaoyuan_zy_details_pinglun_card, parent, false);
        return new SchoolViewHolder(itemView);
    }

    public void setOnMyRecyclerItemClickListener(OnMyRecyclerItemClickListener onMyRecyclerItemClickListener) {
        itemClickListener = onMyRecyclerItemClickListener;
    }
    public void setOnSomeViewClickListener(OnSomeViewClickListener onSomeViewClickListener) {
        viewClickListener = onSomeViewClickListener;
    }

    /**
     * ViewHolder
     */
    public class SchoolViewHolder extends ClickableViewHolder {

        private LinearLayout replyContentLayout;
        private TextView replyContentText,nameText,deleteText,timeText,replyText,contentText;

        public SchoolViewHolder(View view) {
            super(view);

            nameText = view.findViewById(R.id.name_tv);
            deleteText = view.findViewById(R.id.del_tv);
            timeText = view.findViewById(R.id.time_tv);
            replyText = view.findViewById(R.id.replay_tv);
            contentText = view.findViewById(R.id.content_tv);
            replyContentLayout = view.findViewById(R.id.replay_content_ll);
            replyContentText = view.findViewById(R.id.replay_content_tv);

            setOnRecyclerItemClickListener(new OnRecyclerItemClickListener() {
                @Override
                public void onClick(View view, int position) {
                    if(itemClickListener != null) {
                        itemClickListener.onItemClick(view, position);
                    }
                }
            });
            addOnItemViewClickListener();
        }

        public void setDataAndRefreshUI(final Object_RemarkList bean, final int position) {

            nameText.setText(bean.getName());
            timeText.setText(bean.getCreateTimeString());
            // An "admin" role or a matching creator shows delete; TextUtils.equals is null-safe,
            // so a null userId matches only a null creator.
            if(TextUtils.equals(role,"admin") || TextUtils.equals(userId,bean.getCreateOperator())){
                deleteText.setVisibility(View.VISIBLE);
            }else {
                deleteText.setVisibility(View.GONE);
            }

            // Hidden first so that a recycled holder which showed a reply line does not keep it
            // for a remark without a relation name.
            replyContentLayout.setVisibility(View.GONE);
            try {
                // Cleared before appending so text from the previous bind does not pile up. If
                // EmojiUtil throws IOException, the field stays empty and only the stack trace is
                // printed.
                contentText.setText("");
                SpannableStringBuilder spannable = EmojiUtil.handlerEmojiText(SpannableStringBuilder.valueOf(bean.getContent()), context);
                contentText.append(spannable);
            } catch (IOException e) {
                e.printStackTrace();
            }

            // A non-empty relation name marks the remark as a reply; null and "" both leave the
            // reply line hidden.
            if(!TextUtils.isEmpty(bean.getRelationName())){
                replyContentLayout.setVisibility(View.VISIBLE);
                try {
                    replyContentText.setText("");
                    String name = bean.getName();
                    // The trailing space separates this label from the relation name that follows
                    // it.
                    String huifu = MyApplication.getAppContext().getString(R.string.huifu)+" ";
                    String relationName = bean.getRelationName();

                    SpannableString spanString = new SpannableString(name);
                    int span_length = spanString.length();
                    ForegroundColorSpan span = new ForegroundColorSpan(0xFF35A9FF);
                    // SPAN_EXCLUSIVE_EXCLUSIVE stops the color from spreading onto text appended
                    // after the name, so the label and separator keep the default color.
                    spanString.setSpan(span, 0, span_length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                    SpannableString spanString2 = new SpannableString(relationName);
                    int span_length2 = spanString2.length();
                    ForegroundColorSpan span2 = new ForegroundColorSpan(0xFF35A9FF);
                    spanString2.setSpan(span2, 0, span_length2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);


                    // The content is converted again into a separate builder, apart from the one
                    // already appended to contentText.
                    SpannableStringBuilder spannableStringBuilder = EmojiUtil.handlerEmojiText(SpannableStringBuilder.valueOf(bean.getContent()), context);

                    // For name "A" and relation "B", the line reads A, the huifu string, a space,
                    // B, " : ", then the content. Only A and B are colored.
                    replyContentText.setText(spanString);
                    replyContentText.append(huifu);

                    replyContentText.append(spanString2);


                    replyContentText.append(" : ");
                    replyContentText.append(spannableStringBuilder);

                } catch (IOException e) {
                    e.printStackTrace();
                }


            }

            // Both listeners capture the adapter position from bind time, including any header
            // offset.
            deleteText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(viewClickListener!=null)
                        viewClickListener.onItemClick(v,position);
                }
            });

            replyText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(viewClickListener!=null)
                        viewClickListener.onItemClick(v,position);
                }
            });
        }
    }


}
