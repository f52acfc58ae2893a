/*
 * Shows picked images in a RecyclerView. While there are fewer than maxCount images, one trailing
 * add tile follows them, backed by an empty ImageItem. setImages decides whether that tile exists
 * and records this in hasAddItem. getImages strips the tile back out, and bind uses hasAddItem to
 * draw the add icon and report IMAGE_ITEM_ADD instead of an index. Clicks reach the single
 * OnRecyclerViewItemClickListener with the position saved at bind time.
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

/**
 * 选择图片的 适配器
 * 用于 显示 封装成 ImageItem对象的  图片列表
 */
public class DT_ImagePickerAdapter extends RecyclerView.Adapter<DT_ImagePickerAdapter.SelectedPicViewHolder> {

    // 常量-1 用于自定义 加号View的position参数值
    public static final int IMAGE_ITEM_ADD = -1;

    // 展示的图片列表
    private List<ImageItem> images;
    // 一个布尔值 用于判断是否有 加号View
    private boolean hasAddItem;

    // 布局填充器
    private LayoutInflater inflater;
    // 上下文对象
    private Context context;

    // 一个处理监听的接口实例
    private OnRecyclerViewItemClickListener itemClickListener;

    // 指定图片的最大数量
    private int maxCount;

    /**
     * maxCount is assigned before setImages runs, because setImages compares against it.
     */
    public DT_ImagePickerAdapter(Context context, List<ImageItem> images, int maxCount) {
        this.context = context;
        this.maxCount = maxCount;

        inflater = LayoutInflater.from(context);
        setImages(images);
    }

    // 设置图片数据
    public void setImages(List<ImageItem> images) {
        // Copies the list, so adding the placeholder leaves the caller's list unchanged. A null
        // list throws NullPointerException from the ArrayList constructor. At this point
        // getItemCount counts only real images. For example, with maxCount 9, three images give
        // four entries, and nine images give nine entries with no add tile.
        this.images = new ArrayList<ImageItem>(images);
        // 如果当前对象的大小 小于指定的最大值
        if (getItemCount() < maxCount) {
            // 就给当前集合多加一个 加号对象
            this.images.add(new ImageItem());
            hasAddItem = true;
        } else {
            hasAddItem = false;
        }
        notifyDataSetChanged();
    }

    // 获取图片Item的数据
    public List<ImageItem> getImages() {
        if (hasAddItem) {
            // 去掉集合中最后一个位置的数据
            return new ArrayList<>(images.subList(0, images.size() - 1));
        } else {
            return images;
        }
    }

    // 获取图片集合的数量
    @Override
    public int getItemCount() {
        return images.size();
    }

    @Override
    public SelectedPicViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new SelectedPicViewHolder(inflater.inflate(R.layout.list_item_image, parent, false));
    }

    @Override
    public void onBindViewHolder(SelectedPicViewHolder holder, int position) {
        holder.bind(position);
    }

    // 设置点击监听
    public void setOnItemClickListener(OnRecyclerViewItemClickListener l) {
        this.itemClickListener = l;
    }

    // 图片展示的VIewHolder
    public class SelectedPicViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        // 这里是显示图片的 imageview
        private ImageView imageView;

        /**
         * Holds the bound index, or IMAGE_ITEM_ADD for the add tile, so onClick reports the value
         * captured at bind time.
         */
        private int position;

        public SelectedPicViewHolder(View itemView) {
            super(itemView);
            imageView = (ImageView) itemView.findViewById(R.id.iv_img);
        }

        public void bind(int position) {
            itemView.setOnClickListener(this);

            ImageItem item = images.get(position);
            // The last entry is treated as the add tile only when hasAddItem is true, so a full
            // list never shows it.
            if (hasAddItem && (position == getItemCount() - 1)) {
                imageView.setImageResource(R.drawable.selector_image_add);
                this.position = IMAGE_ITEM_ADD;
            } else {
                // 使用 ImagePicker 的图片加载器显示图片
                ImagePicker.getInstance().getImageLoader().displayImage((Activity) context, item.path, imageView, 0, 0);
                this.position = position;
            }
        }

        @Override
        public void onClick(View v) {
            if (itemClickListener != null)
                itemClickListener.onItemClick(v, position);
        }
    }

    // 条目点击的回调接口
    public interface OnRecyclerViewItemClickListener {
        void onItemClick(View view, int position);
    }

}
