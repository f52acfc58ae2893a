/*
 * Shows a list of Object_SimpleFilter entries as selectable text labels in a RecyclerView, one
 * label per item. The adapter keeps the list passed to its constructor and changes it in place
 * through addAll and clearAll, each followed by a full refresh. Binding marks a label selected
 * when the entry's status is 1 and wires its click to the listener set through
 * setOnItemClickLitener, which receives the clicked view and the item's position.
 */
package cn.com.obretec.xiaobilin.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.com.obretec.xiaobilin.R;
import cn.com.obretec.xiaobilin.listeners.OnSomeViewClickListener;
import cn.com.obretec.xiaobilin.models.Object_SimpleFilter;

import java.util.ArrayList;
import java.util.List;

public class LocalSelectPriceAdapter extends RecyclerView.Adapter<LocalSelectPriceAdapter.ViewHolder> {
	private List<Object_SimpleFilter> items = new ArrayList<Object_SimpleFilter>();
	private LayoutInflater inflater;

	public LocalSelectPriceAdapter(Context context, List<Object_SimpleFilter> items) {
		inflater = LayoutInflater.from(context);
		// The caller's list itself is kept, not a copy, so addAll and clearAll change that list
		// too and it must be mutable.
		this.items = items;
	}

	public void addAll(List<Object_SimpleFilter> newItems) {
		// Null or empty input is ignored, so no refresh is triggered for it.
		if (newItems != null && !newItems.isEmpty()) {
			items.addAll(newItems);
			notifyDataSetChanged();
		}
	}

	public void clearAll() {
		items.clear();
		notifyDataSetChanged();
	}

	@Override
	public int getItemCount() {
		return items.size();
	}

	/**
	 * Returns the live backing list; edits made through it are not shown until the adapter is
	 * notified.
	 */
	public List<Object_SimpleFilter> getList() {
		return items;
	}

	private OnSomeViewClickListener itemClickListener;

	public void setOnItemClickLitener(OnSomeViewClickListener listener) {
		itemClickListener = listener;
	}

	@Override
	public void onBindViewHolder(LocalSelectPriceAdapter.ViewHolder viewHolder, int position) {
		viewHolder.setDataAndRefreshUI(items.get(position), position);
	}

	@Override
	public LocalSelectPriceAdapter.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
		View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.localselectprice_item, null, false);
		return new ViewHolder(v);
	}

	public class ViewHolder extends RecyclerView.ViewHolder {
		private TextView label;

		public ViewHolder(final View itemView) {
			super(itemView);
			label = (TextView) itemView.findViewById(R.id.myButton);
		}

		public void setDataAndRefreshUI(Object_SimpleFilter object, int position) {
			// Only status 1 counts as selected; any other value, such as 0 or 2, clears the
			// selected state, which matters because holders are reused for other rows.
			if (object.getStatus() == 1){
				label.setSelected(true);
			}else {
				label.setSelected(false);
			}
			label.setText(object.getName());
			// A new listener is set on every bind, so the position it reports is the one given at
			// bind time.
			label.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if(itemClickListener != null){
						itemClickListener.onItemClick(v, position);
					}
				}
			});
		}
	}
}
