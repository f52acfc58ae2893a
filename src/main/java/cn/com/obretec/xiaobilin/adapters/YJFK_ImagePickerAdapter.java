/*
 * Drives a grid of chosen images that ends with an add tile while fewer than maxCount are chosen.
 * setImages copies the list and appends an empty ImageItem as that tile; getImages hands back the
 * list without it. bind shows the add drawable for the tile and reports -1 on click, otherwise
 * loads the image path through ImagePicker's loader and reports the index. The context has to be
 * an Activity, because bind casts it.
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

public class YJFK_ImagePickerAdapter extends RecyclerView.Adapter<YJFK_ImagePickerAdapter.SelectedPicViewHolder> {
    /**
     * Highest number of real images; while fewer are held, an add tile is appended.
     */
    private int maxCount;
    private List<ImageItem> images;//数据集合
    private LayoutInflater inflater;//界面布局装载器
    private Context context;//上下文
    private boolean hasAddButton;//是否显示添加按钮, 如果显示, 要做出相应的逻辑判断, 因为添加按钮也算一个 item
    private OnRecyclerViewItemClickListener itemClickListener;

    /**
     * @param context 上下文
     * @param images  数据
     * @param count   图片最大数量限制
     */
    public YJFK_ImagePickerAdapter(Context context, List<ImageItem> images, int count) {
        this.context = context;
        maxCount = count;
        inflater = LayoutInflater.from(context);
        setImages(images);
    }

    public void setOnItemClickListener(OnRecyclerViewItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    @Override
    public SelectedPicViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        return new SelectedPicViewHolder(inflater.inflate(R.layout.list_item_image, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(SelectedPicViewHolder holder, int position) {
        holder.bind(position);
    }

    @Override
    public int getItemCount() {
        // Counts the add tile too, so it is one more than the number of images while the tile
        // shows.
        return images.size();
    }

    public List<ImageItem> getImages() {
        if (hasAddButton) {
            // For example 2 images with maxCount 9 gives a list of 3; this returns a new list of
            // the first 2.
            return new ArrayList<>(images.subList(0, images.size() - 1));
        } else {
            return images;
        }
    }

    public void setImages(List<ImageItem> images) {
        // Copying keeps the appended tile out of the caller's list, and the size check below runs
        // before any tile is added. With maxCount 3, three images get no tile and two get one, for
        // a count of 3.
        this.images = new ArrayList<>(images);
        if (getItemCount() < maxCount) {//这里的作用就是图片如果选满了最大数量, 最后一个添加图片按钮就不显示了
            this.images.add(new ImageItem());//空的图片项用作添加按钮
            hasAddButton = true;
        } else {
            hasAddButton = false;
        }
        // Redraws all rows, since the tile may have appeared or gone.
        notifyDataSetChanged();
    }

    public interface OnRecyclerViewItemClickListener {
        void onItemClick(View view, int position);
    }

    public class SelectedPicViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private ImageView imageView;
        /**
         * Position reported on click; -1 marks the add tile.
         */
        private int selectedPosition;

        public SelectedPicViewHolder(View itemView) {
            super(itemView);
            imageView = (ImageView) itemView.findViewById(R.id.iv_img);
        }

        public void bind(int position) {
            itemView.setOnClickListener(this);
            ImageItem item = images.get(position);
            if (hasAddButton && position == getItemCount() - 1) {//如果显示添加按钮并且是最后一项, 显示默认图片
                imageView.setImageResource(R.drawable.selector_image_add);
                selectedPosition = -1;
            } else {
                // The cast throws ClassCastException unless the adapter was built with an Activity
                // context.
                ImagePicker.getInstance().getImageLoader().displayImage((Activity) context, item.path, imageView, 0, 0);
                selectedPosition = position;//选中的照片的下标
            }
        }

        @Override
        public void onClick(View v) {
            if (itemClickListener != null) {
                // Passes -1 for the add tile so the caller can tell it from a real image index.
                itemClickListener.onItemClick(v, selectedPosition);
            }
        }
    }
}
