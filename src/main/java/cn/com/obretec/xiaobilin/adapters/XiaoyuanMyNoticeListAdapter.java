/*
 * Backs a ListView of the user's notices with a BaseAdapter, reusing row views through a
 * ViewHolder cached in each view's tag. getView inflates the row layout only when no recycled view
 * is offered. It then fills title, content, publisher and time from the MyNoticeInfo at that
 * position, blanking fields whose values are empty. setDataList swaps the backing list, and the
 * ListView shows the new data only after notifyDataSetChanged is called on the adapter.
 */
package cn.com.obretec.xiaobilin.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.com.obretec.xiaobilin.R;
import cn.com.obretec.xiaobilin.modules.xiaoyuan.model.MyNoticeInfo;
import cn.com.obretec.xiaobilin.utils.StringUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class XiaoyuanMyNoticeListAdapter extends BaseAdapter{
	private Context context;
	private List<MyNoticeInfo> noticeList;
	private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");

	public XiaoyuanMyNoticeListAdapter(Context context, List<MyNoticeInfo> noticeList) {
		this.context = context;
		this.noticeList = noticeList;
	}

	public class ViewHolder {
		TextView titleView;
		TextView descView;
		TextView publisherView;
		TextView timeView;
	}
	@Override
	public int getCount() {
		// Yields the list size, which is 0 for an empty list; the list must be non-null here.
		return (noticeList.isEmpty() == true ? 0 : noticeList.size());
	}

	@Override
	public Object getItem(int position) {
		return (noticeList.isEmpty() == true ? null : noticeList.get(position));
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		MyNoticeInfo noticeItem = null;

		if (convertView == null) {
			holder = new ViewHolder();

			convertView = LayoutInflater.from(context).inflate(R.layout.xiaoyuan_my_notice_item_layout, null); 
			holder.titleView = (TextView)convertView.findViewById(R.id.tv_my_notice_item_title);
			holder.descView = (TextView)convertView.findViewById(R.id.tv_my_notice_item_desc);
			holder.publisherView = (TextView)convertView.findViewById(R.id.tv_my_notice_item_publisher);
			holder.timeView = (TextView)convertView.findViewById(R.id.tv_my_notice_item_time);
			
			convertView.setTag(holder);	
		}else {
			holder = (ViewHolder)convertView.getTag();	
		}
		
		// An out-of-range position leaves the row as it is, so a recycled view keeps the text it
		// last showed.
		if ((noticeList != null) &&  (noticeList.size() > position)) {
			noticeItem = noticeList.get(position);
		}
		/* 该位置没有数据时直接返回 */
		if (noticeItem == null) {
			return convertView;	 
		}

		if(StringUtils.isEmpty(noticeItem.getTitle())) {
			holder.titleView.setText("");
		}else {
			holder.titleView.setText(noticeItem.getTitle());
		}
		if(StringUtils.isEmpty(noticeItem.getContent())) {
			holder.descView.setText("");
		}else {
			holder.descView.setText(noticeItem.getContent());
		}
		if(StringUtils.isEmpty(noticeItem.getCreatename())) {
			// Without a creator name only the publisher label is shown; otherwise the name is
			// appended directly after it.
			holder.publisherView.setText(""+context.getString(R.string.tongzhi_publisher));
		}else {
			holder.publisherView.setText(context.getString(R.string.tongzhi_publisher)+noticeItem.getCreatename());
		}
		if(noticeItem.getCreatetime() == null) {
			holder.timeView.setText("");
		}else {
			try {
				// The creation time is handed to the Date constructor and formatted as yyyy-MM-dd
				// HH:mm. If that throws, the time is left blank and the list keeps working.
				holder.timeView.setText(""+dateFormat.format(new Date(noticeItem.getCreatetime())));
			}catch(Exception ex) {
				ex.printStackTrace();
				holder.timeView.setText("");
			}

		}
		return convertView;			
	}

	public void setDataList(List<MyNoticeInfo> noticeList) {
		this.noticeList = noticeList;
	}
}
