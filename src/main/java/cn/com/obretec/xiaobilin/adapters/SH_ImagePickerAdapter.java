/*
 * Shows picked images followed by one extra add tile while fewer than maxCount images are held.
 * setImages copies the incoming list and appends an empty ImageItem as that tile, recording the
 * fact in hasAddButton, and getImages strips it off again. Each holder loads real images through
 * the ImagePicker singleton's image loader and reports clicks to the adapter's listener, using -1
 * for the add tile and the item's index otherwise.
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

public class SH_ImagePickerAdapter extends RecyclerView.Adapter<SH_ImagePickerAdapter.SelectedPicViewHolder> {

    private Context context;
    private LayoutInflater inflater;
    private List<ImageItem> images;
    private int maxCount;
    private boolean hasAddButton;

    public SH_ImagePickerAdapter(Context ctx, List<ImageItem> data, int maxCount) {
        this.context = ctx;
        this.maxCount = maxCount;
        inflater = LayoutInflater.from(ctx);
        this.setImages(data);
    }

    public List<ImageItem> getImages() {
        if (hasAddButton) {
            // Returns a copy without the trailing placeholder; when there is no add tile the
            // internal list itself is returned, so callers then share it.
            return new ArrayList<>(images.subList(0, images.size() - 1));
        } else {
            return this.images;
        }
    }

    @Override
    public int getItemCount() {
        return images.size();
    }

    public void setImages(List<ImageItem> images) {
        // The copy keeps later changes to the caller's list from reaching the adapter. The count
        // is checked after copying: with maxCount 9 and 3 images, 3 < 9 adds the tile for 4 rows,
        // while 9 images add no tile.
        this.images = new ArrayList<>(images);
        if (getItemCount() < maxCount) {
            this.images.add(new ImageItem());
            hasAddButton = true;
        } else {
            hasAddButton = false;
        }
        notifyDataSetChanged();
    }

    private OnRecyclerViewItemClickListener itemClickListener;

    public void setOnItemClickListener(OnRecyclerViewItemClickListener listener) {
        itemClickListener = listener;
    }

    @Override
    public void onBindViewHolder(SelectedPicViewHolder holder, int position) {
        holder.bind(position);

    }

    @Override
    public SelectedPicViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new SelectedPicViewHolder(inflater.inflate(R.layout.list_item_image, parent, false));
    }

    public interface OnRecyclerViewItemClickListener {
        void onItemClick(View view, int position);
    }

    public class SelectedPicViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private ImageView imageView;
        private int position;

        public SelectedPicViewHolder(View itemView) {
            super(itemView);
            imageView = (ImageView) itemView.findViewById(R.id.iv_img);
        }

        public void bind(int position) {

            itemView.setOnClickListener(this);

            ImageItem item = images.get(position);
            // The last row is the placeholder only when an add tile exists.
            if (hasAddButton && position == getItemCount() - 1) {
                imageView.setImageResource(R.drawable.selector_image_add);
                // -1 tells the click listener that the add tile was tapped rather than an image.
                this.position = -1;
            } else {
                // The context is cast to Activity here, so the adapter must be built with an
                // Activity.
                ImagePicker.getInstance().getImageLoader().displayImage((Activity) context, item.path, imageView, 0, 0);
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

}
