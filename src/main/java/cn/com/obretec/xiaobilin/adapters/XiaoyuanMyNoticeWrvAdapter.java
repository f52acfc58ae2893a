/*
 * RecyclerView counterpart of the notice list: each row uses the same notice item layout and shows
 * the notice wrapped in a MyNoticeItem. The constructor stores the Context used for the publisher
 * label and appends the items to the base adapter's list. onCreateItemViewHolder inflates a row,
 * and onBindItemViewHolder passes the item at that position to the holder. The holder looks up its
 * four text views once and fills them on every bind.
 */
package cn.com.obretec.xiaobilin.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.com.obretec.xiaobilin.R;
import cn.com.obretec.xiaobilin.listeners.OnMyRecyclerItemClickListener;
import cn.com.obretec.xiaobilin.listeners.OnSomeViewClickListener;
import cn.com.obretec.xiaobilin.modules.xiaoyuan.model.MyNoticeItem;
import cn.com.obretec.xiaobilin.utils.StringUtils;

import com.github.zalbevik.recyclerviewutils.BaseWrapperRecyclerAdapter;
import com.github.zalbevik.recyclerviewutils.common.ClickableViewHolder;
import com.github.zalbevik.recyclerviewutils.listener.OnRecyclerItemClickListener;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class XiaoyuanMyNoticeWrvAdapter extends BaseWrapperRecyclerAdapter{
	private OnMyRecyclerItemClickListener itemClickListener;
    private OnSomeViewClickListener viewClickListener;
	/**
	 * One formatter per adapter, shared by every holder through the outer instance. RecyclerView
	 * binds on the main thread, so rows never format at the same time.
	 */
	private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
	private Context context;

    public XiaoyuanMyNoticeWrvAdapter(List<MyNoticeItem> lst, Context ctx) {
    	this.context = ctx;
        appendToList(lst);
    }

    @Override
    public void onBindItemViewHolder(RecyclerView.ViewHolder holder, int position) {
    	SchoolViewHolder schoolHolder = (SchoolViewHolder) holder;
        // Reads mItemList directly and casts, so every item must be a MyNoticeItem, as the
        // constructor's list type requires.
        MyNoticeItem schoolNoticeModel = (MyNoticeItem) mItemList.get(position);
        schoolHolder.setDataAndRefreshUI(schoolNoticeModel, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.xiaoyuan_my_notice_item_layout, parent, false);
        return new SchoolViewHolder(itemView);
    }
    
    public class SchoolViewHolder extends ClickableViewHolder {

    	private TextView titleView;
    	private TextView descView;
    	private TextView publisherView;
    	private TextView timeView;
    	
        public SchoolViewHolder(View itemView) {
            super(itemView);
			titleView = (TextView)itemView.findViewById(R.id.tv_my_notice_item_title);
			descView = (TextView)itemView.findViewById(R.id.tv_my_notice_item_desc);
			publisherView = (TextView)itemView.findViewById(R.id.tv_my_notice_item_publisher);
			timeView = (TextView)itemView.findViewById(R.id.tv_my_notice_item_time);
            // itemClickListener is read at click time, so setting it after rows are bound still
            // takes effect; nothing happens while it is null.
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

        public void setDataAndRefreshUI(MyNoticeItem noticeItem, int position) {
        	// A missing item or notice returns before any view is touched, so a recycled holder
        	// keeps the previous row's text.
        	if (noticeItem == null) return;
        	if (noticeItem.getNotice() == null) return;

			if(StringUtils.isEmpty(noticeItem.getNotice().getTitle())) {
				titleView.setText("");
			}else {
				titleView.setText(noticeItem.getNotice().getTitle());
			}
			if(StringUtils.isEmpty(noticeItem.getNotice().getContent())) {
				descView.setText("");
			}else {
				descView.setText(noticeItem.getNotice().getContent());
			}
			// The publisher label is always shown, and the creator name is appended right after it
			// when present.
			if(StringUtils.isEmpty(noticeItem.getNotice().getCreatename())) {
				publisherView.setText(""+context.getString(R.string.tongzhi_publisher));
			}else {
				publisherView.setText(context.getString(R.string.tongzhi_publisher)+noticeItem.getNotice().getCreatename());
			}
			if(noticeItem.getNotice().getCreatetime() == null) {
				timeView.setText("");
			}else {
				try {
					// Any failure building or formatting the date blanks the time rather than
					// propagating out of the bind.
					timeView.setText(""+dateFormat.format(new Date(noticeItem.getNotice().getCreatetime())));
				}catch(Exception ex) {
					ex.printStackTrace();
					timeView.setText("");
				}
			}
        }
        
    }

    public void setOnMyRecyclerItemClickListener(OnMyRecyclerItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }
    public void setOnSomeViewClickListener(OnSomeViewClickListener viewClickListener) {
        this.viewClickListener = viewClickListener;
    }

}
