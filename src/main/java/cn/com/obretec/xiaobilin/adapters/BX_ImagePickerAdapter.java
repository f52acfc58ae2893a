/*
 * Shows a grid of picked images and, while fewer than maxCount are picked, one extra trailing cell
 * that acts as an "add" button. setImages copies the given list and appends an empty ImageItem as
 * that placeholder, recording the choice in hasAddItem. getImages strips the placeholder off
 * again, so callers see only real picks. Each holder reports clicks to the listener with its own
 * position, or -1 for the placeholder, which lets the caller tell "add" apart from "open this
 * image".
 */
package cn.com.obretec.xiaobilin.adapters;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import cn.com.obretec.xiaobilin.R;

import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.bean.ImageItem;

import java.util.ArrayList;
import java.util.List;

public class BX_ImagePickerAdapter extends RecyclerView.Adapter<BX_ImagePickerAdapter.SelectedPicViewHolder> {
    private int maxCount;
    private List<ImageItem> images;
    private LayoutInflater inflater;
    private Context context;

    private OnRecyclerViewItemClickListener itemClickListener;

    /**
     * 获取已选中的图片的时候，是否已经添加了最后一个显示添加的图片
     */
    private boolean hasAddItem;

    public BX_ImagePickerAdapter(Context context, List<ImageItem> images, int maxCount) {
        this.context = context;
        this.maxCount = maxCount;
        inflater = LayoutInflater.from(this.context);
        setImages(images);
    }

    /**
     * 获取已选中的、最新的图片
     */
    public List<ImageItem> getImages() {
        // With a placeholder, a new list without the last element is returned: 3 picks give an
        // internal size of 4 and a result of 3. Without one, the internal list itself is returned.
        if (hasAddItem) {
            return new ArrayList<>(images.subList(0, images.size() - 1));
        }
        return images;
    }

    @Override
    public int getItemCount() {
        return images.size();
    }

    public void setImages(List<ImageItem> images) {
        // Copying keeps the placeholder out of the caller's list. getItemCount reads this.images,
        // so the check below must follow this assignment.
        this.images = new ArrayList<>(images);
        // With maxCount 9, 8 picks become 9 cells including "add", while 9 picks stay at 9 cells
        // with no placeholder.
        if (getItemCount() < maxCount) {
            this.images.add(new ImageItem());
            hasAddItem = true;
        } else {
            hasAddItem = false;
        }
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnRecyclerViewItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    @Override
    public void onBindViewHolder(SelectedPicViewHolder holder, int position) {
        holder.bind(position);
    }

    @Override
    public SelectedPicViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new SelectedPicViewHolder(inflater.inflate(R.layout.list_item_image, parent, false));
    }

    public class SelectedPicViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private ImageView imageView;
        /**
         * Position reported on click: the bound index for a real image, -1 for the add
         * placeholder.
         */
        private int position;

        public SelectedPicViewHolder(View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.iv_img);
        }

        public void bind(int position) {
            // The listener is reattached on every bind, and the stored position is refreshed
            // below, because holders are recycled.
            itemView.setOnClickListener(this);
            ImageItem imageItem = images.get(position);
            // The placeholder is always the last cell, and only when hasAddItem is set.
            if (hasAddItem && position == getItemCount() - 1) {
                imageView.setImageResource(R.drawable.selector_image_add);
                this.position = -1;
            } else {
                // The context given to the constructor must be an Activity, or this cast throws
                // ClassCastException.
                ImagePicker.getInstance().getImageLoader().displayImage((Activity) context, imageItem.path, imageView, 0, 0);
                this.position = position;
            }
        }

        @Override
        public void onClick(View v) {
            if (itemClickListener != null) {
                itemClickListener.onItemClick(v, position);
            }
        }
    }

    public interface OnRecyclerViewItemClickListener {
        void onItemClick(View view, int position);
    }

}
