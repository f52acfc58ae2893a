/*
 * Shows a list of Object_SimpleFilter entries as selectable buttons in a RecyclerView, one button
 * per item. The list given to the constructor is kept and edited in place by addAll and clearAll,
 * each of which refreshes the whole list. On bind, a button is selected when its entry's status is
 * 1, and its click goes to the listener set through setOnItemClickLitener along with the item's
 * position.
 */
package cn.com.obretec.xiaobilin.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.recyclerview.widget.RecyclerView;

import cn.com.obretec.xiaobilin.R;
import cn.com.obretec.xiaobilin.listeners.OnSomeViewClickListener;
import cn.com.obretec.xiaobilin.models.Object_SimpleFilter;

import java.util.ArrayList;
import java.util.List;

public class LocalSelectTimeAdapter extends RecyclerView.Adapter<LocalSelectTimeAdapter.ViewHolder> {
	private List<Object_SimpleFilter> items = new ArrayList<Object_SimpleFilter>();
	private LayoutInflater inflater;

	public LocalSelectTimeAdapter(Context context, List<Object_SimpleFilter> items) {
		inflater = LayoutInflater.from(context);
		// The reference is stored, not copied, so the caller's list is what addAll and clearAll
		// modify and it must support those operations.
		this.items = items;
	}

	public void addAll(List<Object_SimpleFilter> newItems) {
		// A null or empty list is skipped without a refresh.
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

	public List<Object_SimpleFilter> getList() {
		// Hands out the backing list itself; changes made through it need a notify call before
		// they appear.
		return items;
	}

	private OnSomeViewClickListener itemClickListener;

	public void setOnItemClickLitener(OnSomeViewClickListener listener) {
		itemClickListener = listener;
	}

	@Override
	public void onBindViewHolder(LocalSelectTimeAdapter.ViewHolder viewHolder, int position) {
		viewHolder.setDataAndRefreshUI(items.get(position), position);
	}

	@Override
	public LocalSelectTimeAdapter.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
		View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.localselecttime_item, null, false);
		return new ViewHolder(v);
	}

	public class ViewHolder extends RecyclerView.ViewHolder {
		private Button button;

		public ViewHolder(final View itemView) {
			super(itemView);
			button = (Button) itemView.findViewById(R.id.myButton);
		}

		public void setDataAndRefreshUI(Object_SimpleFilter object, int position) {
			// Status 1 selects the button and every other value deselects it, so a reused holder
			// never keeps an earlier row's state.
			if (object.getStatus() == 1){
				button.setSelected(true);
			}else {
				button.setSelected(false);
			}
			button.setText(object.getName());
			// The click listener is replaced on each bind and captures the position passed at that
			// time.
			button.setOnClickListener(new View.OnClickListener() {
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
