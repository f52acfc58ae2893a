/*
 * Builds a plain vertical list of comment rows inside a CommentListView, with no view recycling:
 * notifyDataSetChanged clears the bound view and inflates one row per Object_RemarkList. Each
 * row's text is the commenter name, then optionally " 回复 " and the replied-to name, then ": " and
 * the content, with each name clickable and colored. Name taps go to the list view's span click
 * listener. Taps and long presses elsewhere on the text go to its item listeners only when the
 * CircleMovementMethod allows it. bindListView must run before notifyDataSetChanged, and all
 * listeners are looked up on the list view at click time.
 */
package cn.com.obretec.xiaobilin.adapters;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import cn.com.obretec.xiaobilin.R;
import cn.com.obretec.xiaobilin.models.Object_RemarkList;
import cn.com.obretec.xiaobilin.utils.BaseUtils;
import cn.com.obretec.xiaobilin.views.mvp.spannable.AbstractSpannableClickable;
import cn.com.obretec.xiaobilin.views.mvp.spannable.CircleMovementMethod;
import cn.com.obretec.xiaobilin.views.mvp.widgets.CommentListView;

import com.tb.emoji.EmojiUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * CommentAdapter 负责生成 评论列表里的评论item
 */
public class CommentAdapter {

    // 使用 上下文 方便生成 评论item里的view视图
    private Context context;
    // 评论的数据
    private List<Object_RemarkList> comments;
    // 使用自定义listview承载 评论的view视图
    private CommentListView listView;

    /**
     * Starts with an empty list, so getCount and notifyDataSetChanged work before any data is set.
     */
    public CommentAdapter(Context context) {
        this.context = context;
        comments = new ArrayList<>();
    }

    public CommentAdapter(Context context, List<Object_RemarkList> list) {
        this.context = context;
        setDatas(list);
    }

    /**
     * A null argument is rejected at once, so the null check in notifyDataSetChanged fires only
     * when binding was never done.
     */
    public void bindListView(CommentListView listView) {
        if (listView == null) {
            throw new IllegalArgumentException("CommentListView is null....");
        } else {
            this.listView = listView;
        }
    }

    public int getCount() {
        return comments == null ? 0 : comments.size();
    }

    public List<Object_RemarkList> getDatas() {
        return comments;
    }

    /**
     * Returns null only when the list is null. Any position at or past the size throws
     * ArrayIndexOutOfBoundsException instead of the list's own exception.
     */
    public Object_RemarkList getItem(int position) {
        if (comments == null) {
            return null;
        } else if (position >= comments.size()) {
            throw new ArrayIndexOutOfBoundsException();
        } else {
            return comments.get(position);
        }
    }

    // 更新一下 评论item 的 view 视图
    public void notifyDataSetChanged() {
        if (listView == null) {
            throw new NullPointerException("listview is null, please bindListView first...");
        } else {
            // Every call throws away all existing rows and rebuilds the whole list, so the cost
            // grows with the comment count and any state held in the old row views is lost.
            listView.removeAllViews();
            if (comments != null && comments.size() != 0) {
                // 布局参数: 宽度撑满, 高度自适应
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT
                );
                // After removeAllViews, rows are added at ascending indices from 0, so index i is
                // also the append position and row order matches list order. The same params
                // object is shared by every row.
                for (int i = 0; i < comments.size(); i ++) {
                    View view = createCommentView(i);
                    if (view == null) {
                        throw new NullPointerException("listview item layout is null, please check getView()...");
                    } else {
                        listView.addView(view, i, params);
                    }
                }
            }
        }
    }

    /**
     * A null list is replaced by a new empty one, so comments is never null after this. A non-null
     * list is stored by reference, so later changes to it appear at the next notifyDataSetChanged.
     */
    public void setDatas(List<Object_RemarkList> comments) {
        this.comments = comments == null ? new ArrayList<Object_RemarkList>() : comments;
    }

    /**
     * 生成 评论item 的view视图
     */
    private View createCommentView(final int position) {
        // 填充 item 里的 一个 textView
        View item = View.inflate(context, R.layout.wx_im_social_item_comment, null);
        TextView commentTv = (TextView) item.findViewById(R.id.commentTv);
        // Each row gets its own movement method, and the click and long-click listeners below
        // share it through this final local.
        final CircleMovementMethod movementMethod = new CircleMovementMethod(R.color.name_selector_color, R.color.name_selector_color);

        Object_RemarkList comment = comments.get(position);
        String firstUserName = comment.getName();
        String secondUserName = comment.getRelationName();
        // Blank names become "", so the span lengths below are 0 instead of failing on a null
        // length().
        if (TextUtils.isEmpty(firstUserName)) {
            firstUserName = "";
        }
        if (TextUtils.isEmpty(comment.getRelationName())) {
            secondUserName = "";
        }
        SpannableStringBuilder builder = new SpannableStringBuilder();
        builder.append(buildClickableName(firstUserName, comment.getCreateOperator(), comment.getNamespace(), position));
        ForegroundColorSpan colorSpan = new ForegroundColorSpan(0xff35a9ff);
        // The builder starts empty, so [0, firstUserName.length()) is exactly the first appended
        // segment. For example, "Ann" gives the span 0..3.
        builder.setSpan(colorSpan, 0, firstUserName.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        // 如果是回复别人的评论 这里 加上 某某回复某某
        if (!TextUtils.isEmpty(secondUserName)) { // 回复消息
            builder.append(" 回复 ");
            builder.append(buildClickableName(secondUserName, comment.getRelationUserId(), comment.getNamespace(), position));
            colorSpan = new ForegroundColorSpan(0xff35a9ff);
            // The span is measured from the builder's end right after the second name is appended,
            // before ": " is added. For example, "Ann 回复 Bo" has length 9, so the span is 7..9.
            builder.setSpan(colorSpan, builder.length() - secondUserName.length(), builder.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        }
        builder.append(": ");
        // The content is added after both name spans. Their ends are exclusive, so they do not
        // grow over it.
        builder.append(BaseUtils.formatUrlString(comment.getContent()));

        // A failure in emoji handling is only logged, and the row is still returned with its
        // listeners attached.
        try {
            EmojiUtil.handlerEmojiText(commentTv, builder, context);
        } catch (IOException e) {
            e.printStackTrace();
        }

        commentTv.setMovementMethod(movementMethod);
        commentTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The click is forwarded only when the movement method reports isPassToTv, and
                // only if the list view has an item click listener at that moment.
                if (movementMethod.isPassToTv()) {
                    if (listView.getOnItemClickListener() != null) {
                        listView.getOnItemClickListener().onItemClick(position);
                    }
                }
            }
        });
        commentTv.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (movementMethod.isPassToTv()) {
                    if (listView.getOnItemLongClickListener() != null) {
                        listView.getOnItemLongClickListener().onItemLongClick(position);
                    }
                    // Returns true, consuming the long press, only when it was passed to the text
                    // view. Otherwise it returns false so default handling continues.
                    return true;
                }
                return false;
            }
        });
        return item;
    }

    @NonNull
    private SpannableString buildClickableName(String clickableString, final String operatorId, final String namespace, final int position) {
        // The clickable span covers the whole name with exclusive bounds, so text appended after
        // it does not join the span. The position, operator id and namespace are captured for the
        // callback.
        SpannableString commentString = new SpannableString(clickableString);
        commentString.setSpan(new AbstractSpannableClickable() {
            @Override
            public void onClick(View widget) {
                if (listView.getSpanClickListener() != null) {
                    listView.getSpanClickListener().onClick(position, operatorId, namespace);
                }
            }
        }, 0, commentString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return commentString;
    }

}
