/*
 * Shows picked images in a RecyclerView with an extra trailing "add" cell while fewer than
 * maxCount images are held. setImages copies the list, appends a blank ImageItem as that cell when
 * under the limit and records this in addButtonShown. getImages strips the blank item off again.
 * Each holder binds either the add drawable with position -1 or the image loaded through
 * ImagePicker's loader, and a click passes that stored position to the listener, so -1 means the
 * add cell was tapped.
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

public class TZ_ImagePickerAdapter extends RecyclerView.Adapter<TZ_ImagePickerAdapter.SelectedPicViewHolder> {

    private LayoutInflater inflater;

    private Context context;

    private List<ImageItem> images;

    private int maxCount;

    private boolean addButtonShown;

    private OnRecyclerViewItemClickListener itemClickListener;

    public TZ_ImagePickerAdapter(Context context, List<ImageItem> images, int maxCount) {
        this.context = context;
        this.maxCount = maxCount;
        inflater = LayoutInflater.from(context);
        setImages(images);
    }

    public List<ImageItem> getImages() {
        if (addButtonShown) {
            // Drops the trailing blank item so callers get only real images; this branch returns a
            // new list, while the other returns the internal list itself.
            return new ArrayList<>(images.subList(0, images.size() - 1));
        }
        return images;
    }

    @Override
    public int getItemCount() {
        return images.size();
    }

    public void setImages(List<ImageItem> images) {
        // Copies the caller's list so that appending the blank item never changes it. Example:
        // maxCount 9 with 3 images gives 4 items with the add cell last; 9 images give 9 items and
        // no add cell.
        this.images = new ArrayList<>(images);

        // Counts the copy before any blank item is added, because images now points at the copy.
        if (getItemCount() < maxCount) {
            this.images.add(new ImageItem());
            addButtonShown = true;
        } else {
            addButtonShown = false;
        }
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnRecyclerViewItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    @Override
    public void onBindViewHolder(SelectedPicViewHolder holder, final int position) {
        holder.bind(position);
    }

    @Override
    public SelectedPicViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new SelectedPicViewHolder(inflater.inflate(R.layout.list_item_image, parent, false));
    }

    public class SelectedPicViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private ImageView imageView;

        private int position;

        public SelectedPicViewHolder(View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.iv_img);
        }

        public void bind(int position) {
            itemView.setOnClickListener(this);
            ImageItem imageItem = images.get(position);
            // The last position is the add cell only when addButtonShown is set; at the limit the
            // last item is a real image.
            if (addButtonShown && position == getItemCount() - 1) {
                imageView.setImageResource(R.drawable.selector_image_add);
                // -1 marks the add cell for onClick, since it has no image index.
                this.position = -1;
            } else {
                // The cast requires the Context passed to the constructor to be an Activity.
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
