/*
 * Shows a list of ImageItem photos, drawing an entry whose path is "add" as an add icon and
 * loading any other path with Glide. The list can be replaced with setData, which copies it, or
 * edited in place by the add, delete and range methods. Those edits use item-level notifies,
 * except the single-argument addData, which refreshes everything. Taps on an image go to the
 * BaseRecyclerViewClickListener with the holder's current adapter position.
 */
package cn.com.obretec.xiaobilin.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import cn.com.obretec.xiaobilin.MyApplication;
import cn.com.obretec.xiaobilin.R;
import cn.com.obretec.xiaobilin.listeners.BaseRecyclerViewClickListener;

import com.bumptech.glide.Glide;
import com.lzy.imagepicker.bean.ImageItem;

import java.util.ArrayList;
import java.util.List;

/**
 * 图片列表
 */
public class SelectPhotosAdapter extends RecyclerView.Adapter<SelectPhotosAdapter.MViewHolder> {

	protected BaseRecyclerViewClickListener itemListener;
	public void setItemListener(BaseRecyclerViewClickListener itemListener) {
		this.itemListener = itemListener;
	}

	private List<ImageItem> data;
	private Context context;

	public SelectPhotosAdapter(Context ctx, List<ImageItem> list) {
		this.context = ctx;
		// The constructor keeps the caller's list itself, so the edit methods below change that
		// list; setData later swaps in a copy.
		this.data = list;
	}

	public void setData(ArrayList<ImageItem> data) {
		this.data = new ArrayList<>(data);
		notifyDataSetChanged();
	}

	public List<ImageItem> getListData() {
		return data;
	}

	@Override
	public int getItemCount() {
		return data.size();
	}


	@Override
	public void onBindViewHolder(final MViewHolder holder, final int position) {
		String imgUrl = data.get(position).path;
		// The "add" path marks a placeholder entry, so no image load is attempted for it.
		if ("add".equals(imgUrl)) {
			holder.image.setImageResource(R.mipmap.tianjia);
		} else {
			// Glide is given the application context, so the load is not tied to an Activity's
			// lifecycle.
			Glide.with(MyApplication.getAppContext())
					.load(imgUrl)
					.into(holder.image);
		}
		holder.image.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The position is read from the holder at click time, so it follows inserts and
				// removals made with item-level notifies.
				int pos = holder.getAdapterPosition();
				if (itemListener != null && pos != RecyclerView.NO_POSITION)
					itemListener.onItemSubViewClick(holder.image, pos);
			}
		});
	}


	@Override
	public MViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View layout = View.inflate(parent.getContext(), R.layout.global_select_photos, null);
		return new MViewHolder(layout);
	}

	public class MViewHolder extends RecyclerView.ViewHolder {
		public MViewHolder(View itemView) {
			super(itemView);
		}

		/**
		 * This field initializer runs after the super constructor has set itemView, so the lookup
		 * finds the view in the inflated layout.
		 */
		public ImageView image = (ImageView) itemView.findViewById(R.id.select_iv);
	}

	public void addData(ImageItem item) {
		data.add(item);
		notifyDataSetChanged();
	}

	public void addData(ImageItem data, int position) {
		this.data.add(position, data);
		notifyItemInserted(position);
	}

	public void daleteData(int position) {
		this.data.remove(position);
		notifyItemRemoved(position);
	}

	public void itemRangeInserted(ImageItem data, int startPosition, int count) {
		// The loop runs from startPosition up to startPosition plus count, inserting count items.
		for (int i = startPosition; i < startPosition + count; i++) {
			// The same ImageItem instance is inserted at every position in the range.
			this.data.add(i, data);
		}
		notifyItemRangeInserted(startPosition, count);
	}

	public void itemRangeRemoved(int startPosition, int count) {
		// As with insertion, count items are removed starting at startPosition.
		for (int i = startPosition; i < startPosition + count; i++) {
			// Removing at startPosition each time works because later items shift down: with start
			// 2 and count 3, the items first at 2, 3 and 4 are removed.
			this.data.remove(startPosition);
		}
		notifyItemRangeRemoved(startPosition, count);
	}

}
