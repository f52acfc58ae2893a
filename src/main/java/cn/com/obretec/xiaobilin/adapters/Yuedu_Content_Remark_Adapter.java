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
import cn.com.obretec.xiaobilin.models.GoodList_Object;
import cn.com.obretec.xiaobilin.models.Object_ContentRemarkList;
import cn.com.obretec.xiaobilin.models.Object_RemarkList;
import cn.com.obretec.xiaobilin.mywx.mvp.presenter.CirclePresenter;
import cn.com.obretec.xiaobilin.utils.GlideCircleTransform;
import cn.com.obretec.xiaobilin.views.mvp.widgets.CommentListView;

import com.bumptech.glide.Glide;
import com.github.zalbevik.recyclerviewutils.BaseWrapperRecyclerAdapter;
import com.github.zalbevik.recyclerviewutils.common.ClickableViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * Comments under an article: writer, time, text, the likes count with a like button, and the
 * replies. A like goes to the presenter with the row's adapter position (the article header is
 * position 0).
 */
public class Yuedu_Content_Remark_Adapter extends BaseWrapperRecyclerAdapter<Object_ContentRemarkList, RecyclerView.ViewHolder> {

    private final Context context;
    private CirclePresenter presenter;

    public Yuedu_Content_Remark_Adapter(List<Object_ContentRemarkList> items, Context context) {
        this.context = context;
        appendToList(items);
    }

    public void setCirclePresenter(CirclePresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.yuedu_content_remark_item, parent, false);
        return new RemarkViewHolder(view);
    }

    @Override
    public void onBindItemViewHolder(RecyclerView.ViewHolder holder, int position) {
        Object_ContentRemarkList item = getItem(position);
        if (item != null) {
            ((RemarkViewHolder) holder).bind(item, position);
        }
    }

    class RemarkViewHolder extends ClickableViewHolder {
        private final ImageView headView;
        private final TextView nameView;
        private final TextView timeView;
        private final TextView contentView;
        private final TextView zanView;
        private final CommentListView commentList;
        private final CommentAdapter commentAdapter;

        RemarkViewHolder(View itemView) {
            super(itemView);
            headView = (ImageView) itemView.findViewById(R.id.headIv);
            nameView = (TextView) itemView.findViewById(R.id.nameTv);
            timeView = (TextView) itemView.findViewById(R.id.timeTv);
            contentView = (TextView) itemView.findViewById(R.id.contentTv);
            zanView = (TextView) itemView.findViewById(R.id.zanTv);
            commentList = (CommentListView) itemView.findViewById(R.id.commentList);
            commentAdapter = new CommentAdapter(itemView.getContext());
            commentList.setAdapter(commentAdapter);
        }

        void bind(final Object_ContentRemarkList item, final int position) {
            Glide.with(MyApplication.getAppContext()).load(item.getCreateOperatorPersonMinPhoto())
                    .placeholder(R.drawable.im_pub_no_image)
                    .transform(new GlideCircleTransform(context)).into(headView);
            nameView.setText(item.getCreateOperatorName());
            timeView.setText(item.getCreateTimeString());
            contentView.setText(item.getContent());

            List<GoodList_Object> goods = item.getGoodList();
            int goodCount = goods == null ? 0 : goods.size();
            zanView.setText(context.getString(R.string.zan) + " " + goodCount);
            zanView.setSelected(item.isBeGood());
            zanView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (presenter != null && !item.isBeGood()) {
                        presenter.addFavort(position, "news");
                    }
                }
            });

            List<Object_RemarkList> replies = item.getRemarkList() == null
                    ? new ArrayList<Object_RemarkList>() : new ArrayList<Object_RemarkList>(item.getRemarkList());
            commentAdapter.setDatas(replies);
            commentAdapter.notifyDataSetChanged();
            commentList.setVisibility(replies.isEmpty() ? View.GONE : View.VISIBLE);
        }
    }
}
