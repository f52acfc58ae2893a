/*
 * Shows the images picked so far in a RecyclerView and, while fewer than maxCount are picked, an
 * extra add-image cell at the end. setImages copies the given list and, when there is room,
 * appends a blank ImageItem as that cell, recording this in hasAddButton. getImages strips the
 * blank item again, so callers see only the real picks. Each cell reports clicks to the listener
 * with its position, or with -1 for the add cell.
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

public class ZY_ImagePickerAdapter extends RecyclerView.Adapter<ZY_ImagePickerAdapter.SelectedPicViewHolder> {

    private int maxCount;                           //图片最大数量
    private List<ImageItem> images;           //当前已选中的图片集合
    private OnRecyclerViewItemClickListener itemClickListener;    //item点击事件

    private boolean hasAddButton;        //是否额外添加一个添加按钮
    private Context context;
    private LayoutInflater inflater;

    /**
     * maxCount must be set before setImages runs, because setImages compares the list size against
     * it.
     */
    public ZY_ImagePickerAdapter(Context context, List<ImageItem> images, int maxCount) {
        this.context = context;
        this.maxCount = maxCount;
        inflater = LayoutInflater.from(context);
        setImages(images);
    }

    /**
     * When the add cell is present, returns a new list of every item except the last; for example,
     * 3 picks plus the blank cell give a 3-item copy. Without the add cell it returns the
     * adapter's own list, so changes made to that result change the adapter.
     */
    public List<ImageItem> getImages() {
        //由于图片未选满时，最后一张显示添加图片，因此这个方法返回真正的已选图片
        if (hasAddButton) {
            return new ArrayList<ImageItem>(images.subList(0, images.size() - 1));
        }
        return images;
    }

    @Override
    public int getItemCount() {
        // When the add cell is present, this is one more than the number of picked images.
        return images.size();
    }

    public void setImages(List<ImageItem> images) {

        //自己添加一个添加按钮
        this.images = new ArrayList<ImageItem>(images);
        // With maxCount 9, three images give size 3 < 9, so a blank item is added and 4 cells are
        // shown, while nine images get no add cell. An empty list with a positive maxCount shows
        // only the add cell.
        if (getItemCount() < maxCount) {
            this.images.add(new ImageItem());
            hasAddButton = true;
        } else {
            hasAddButton = false;
        }
        // Redraws every cell, because the add cell may have appeared or disappeared.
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

    public interface OnRecyclerViewItemClickListener {
        void onItemClick(View v, int position);
    }

    public class SelectedPicViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private int position;
        private ImageView imageView;

        public SelectedPicViewHolder(View itemView) {
            super(itemView);
            imageView = (ImageView) itemView.findViewById(R.id.iv_img);
        }

        /**
         * The holder itself is the click listener, and it reports the position stored below during
         * this bind.
         */
        public void bind(int position) {
            itemView.setOnClickListener(this);
            ImageItem item = images.get(position);
            //如果还可以添加，最后一个显示添加按钮
            if (hasAddButton && position == getItemCount() - 1) {
                imageView.setImageResource(R.drawable.selector_image_add);
                // -1 marks the add cell, so the click listener can tell it apart from a real image
                // index.
                this.position = -1;
            } else {
                // The context given to the constructor must be an Activity, because it is cast
                // here for the ImagePicker's image loader; width and height are passed as 0.
                ImagePicker.getInstance().getImageLoader().displayImage((Activity)context, item.path, imageView, 0, 0);
                this.position = position;
            }
        }

        @Override
        public void onClick(View v) {
            // Reports the position recorded at the last bind; nothing happens when no listener is
            // set.
            if (itemClickListener != null) {
                itemClickListener.onItemClick(v, position);
            }
        }
    }
}
