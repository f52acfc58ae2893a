/*
 * Backs the upload lists with three kinds of row, chosen by each item's runtime class: PictureInfo
 * as a selectable image cell, TitleInfo as a collapsible section header, and everything else as a
 * file or folder row. getItemViewType and onCreateViewHolder choose the layout, and
 * onBindViewHolder checks the class again to pick the bind method. The binders route clicks to
 * three optional listener interfaces set by the host, and each one checks for null when the click
 * happens. The item list is the caller's own list object, so the caller changes it and then
 * notifies this adapter.
 */
package cn.com.obretec.xiaobilin.modules.teaching.upload.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.com.obretec.xiaobilin.MyApplication;
import cn.com.obretec.xiaobilin.R;
import cn.com.obretec.xiaobilin.listeners.AbstractOnClickAvoidForceListener;
import cn.com.obretec.xiaobilin.modules.teaching.upload.info.FileInfo;
import cn.com.obretec.xiaobilin.modules.teaching.upload.info.PictureInfo;
import cn.com.obretec.xiaobilin.modules.teaching.upload.info.TitleInfo;
import cn.com.obretec.xiaobilin.modules.teaching.upload.info.TransferFileInfo;

import com.bumptech.glide.Glide;

import java.util.List;

public class NormalRecyclerViewAdapter extends RecyclerView.Adapter {
    private static final int VIEW_TYPE_PICTURE = 0;
    private static final int VIEW_TYPE_TITLE = 1;
    private static final int VIEW_TYPE_FILE = 2;
    /**
     * The host's list, stored by reference; the host must call a notify method after changing it.
     */
    private List<TransferFileInfo> items;
    private FileItemClickListener fileItemClickListener;
    private PictureItemClickListener imageItemClickListener;
    private TitleItemClickListener titleItemClickListener;

    public NormalRecyclerViewAdapter(List<TransferFileInfo> items) {
        this.items = items;
    }

    @Override
    public int getItemViewType(int position) {
        // A position outside the list, or a null list, falls back to the file row type.
        if (items != null && position < items.size()) {
            TransferFileInfo item = items.get(position);
            if (item instanceof PictureInfo) {
                return VIEW_TYPE_PICTURE;
            }
            if (item instanceof TitleInfo) {
                return VIEW_TYPE_TITLE;
            }
        }
        return VIEW_TYPE_FILE;
    }

    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    /**
     * Each create method returns the nested ViewHolder, so the casts hold. TitleInfo is checked
     * before PictureInfo, and anything else, folders included, binds as a file row.
     */
    public void onBindViewHolder(final RecyclerView.ViewHolder holder,final int position) {
        final TransferFileInfo transferFileInfo = items.get(position);
        if (transferFileInfo instanceof TitleInfo) {
            bindTitleItem((ViewHolder) holder, (TitleInfo) transferFileInfo, position);
        } else if (transferFileInfo instanceof PictureInfo) {
            bindPictureItem((ViewHolder) holder, (PictureInfo) transferFileInfo, position);
        } else {
            bindFileItem((ViewHolder) holder, transferFileInfo, position);
        }
        // The item goes in the untyped tag and the holder under key R.id.list, for code that
        // starts from the row view.
        holder.itemView.setTag(transferFileInfo);
        holder.itemView.setTag(R.id.list, holder);
    }

    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == VIEW_TYPE_PICTURE) {
            return createPictureViewHolder(parent);
        }
        if (VIEW_TYPE_TITLE == viewType) {
            return createTitleViewHolder(parent);
        }
        return createFileViewHolder(parent);
    }

    private ViewHolder createFileViewHolder(ViewGroup parent) {
        View view = null;
        LayoutInflater inflater = (LayoutInflater) parent.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        view = inflater.inflate(R.layout.tea_file_trans_item, null);
        ViewHolder holder = new ViewHolder(view, VIEW_TYPE_TITLE);
        RelativeLayout mainView = view.findViewById(R.id.main_view);
        holder.imageView = view.findViewById(R.id.img);
        holder.imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        // Default icon shown until a bind sets the real one.
        holder.imageView.setImageResource(R.drawable.music);
        holder.name = (TextView) view.findViewById(R.id.file_name);
        holder.size = (TextView) view.findViewById(R.id.tv_audio_size);
        holder.upload = (TextView) view.findViewById(R.id.upload);
        holder.progressBar = (ProgressBar) view.findViewById(R.id.progressbar);

        return holder;
    }

    private ViewHolder createPictureViewHolder(ViewGroup parent) {
        View view = null;
        LayoutInflater inflater = (LayoutInflater) parent.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        view = inflater.inflate(R.layout.tea_photoproject_gallery_item, null);
        ViewHolder holder = new ViewHolder(view, VIEW_TYPE_PICTURE);
        holder.pictureImage = view.findViewById(R.id.gallery_list_item_image);
        holder.pictureImage.setScaleType(ImageView.ScaleType.FIT_XY);
        holder.selectImageRl = view.findViewById(R.id.rl_item_img);
        holder.selectImage = view.findViewById(R.id.gallery_list_item_select_image);
        holder.selectImage.setScaleType(ImageView.ScaleType.FIT_XY);
        view.setTag(holder);
        return holder;
    }

    private ViewHolder createTitleViewHolder(ViewGroup parent) {
        View view = null;
        LayoutInflater inflater = (LayoutInflater) parent.getContext()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        view = inflater.inflate(R.layout.tea_upload_title_item, null);
        ViewHolder holder = new ViewHolder(view, VIEW_TYPE_FILE);
        holder.title = view.findViewById(R.id.text);
        holder.expandImage = view.findViewById(R.id.expand_image);
        return holder;
    }

    public void setFileItemClickListener(FileItemClickListener listener) {
        this.fileItemClickListener = listener;
    }

    public void setImageItemClickListener(PictureItemClickListener listener) {
        this.imageItemClickListener = listener;
    }

    public void setTitleItemClickLister(TitleItemClickListener listener) {
        this.titleItemClickListener = listener;
    }

    @SuppressLint("DefaultLocale")
    private void bindFileItem(ViewHolder holder, final TransferFileInfo transferFileInfo, final int position) {
        if (transferFileInfo instanceof FileInfo) {
            final FileInfo fileInfo = (FileInfo) transferFileInfo;
            // Folder and ".." rows hide size, upload and progress, centre the name vertically and
            // make the whole row clickable; the early return skips the file-row setup.
            if (fileInfo.isDirectory() || fileInfo.isReturnParent()) {
                holder.imageView.setImageResource(R.mipmap.tea_img_sofe);
                holder.size.setVisibility(View.GONE);
                holder.upload.setVisibility(View.GONE);
                holder.progressBar.setVisibility(View.GONE);
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) holder.name.getLayoutParams();
                layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
                holder.name.setLayoutParams(layoutParams);
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (NormalRecyclerViewAdapter.this.fileItemClickListener != null) {
                            // The click passes the position the row had when it was bound.
                            NormalRecyclerViewAdapter.this.fileItemClickListener.onItemClick((FileInfo) transferFileInfo, position);
                        }
                    }
                });
                holder.name.setText(transferFileInfo.getName());
                holder.name.setOnClickListener(selectClickListener);
                return;
            }
        }

        // Holders are recycled between folder and file rows, so the row click set for folders is
        // removed here.
        holder.itemView.setOnClickListener(null);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) holder.name.getLayoutParams();
        // A value of 0 removes the CENTER_VERTICAL rule that a folder binding may have left on
        // this recycled name view.
        layoutParams.addRule(RelativeLayout.CENTER_VERTICAL, 0);
        holder.name.setLayoutParams(layoutParams);
        if (fileItemClickListener != null) {
            // The host chooses the icon; with no listener only the background is cleared, and the
            // last image resource stays.
            this.fileItemClickListener.setIcon(holder.imageView, transferFileInfo.getFilePath());
        } else {
            holder.imageView.setBackgroundResource(android.R.color.transparent);
        }
        holder.size.setVisibility(View.VISIBLE);
        holder.upload.setVisibility(View.VISIBLE);
        holder.progressBar.setVisibility(View.VISIBLE);
        // The bar's maximum is the file size in bytes cast to int, and progress starts again at 0
        // on each bind.
        holder.progressBar.setMax((int) transferFileInfo.getFileSize());
        holder.progressBar.setProgress(0);
        long fileLen = transferFileInfo.getFileSize();
        String fileLenDisplay;
        // Sizes above 1 MiB show megabytes, all others kilobytes, both to two decimals: 1572864
        // bytes gives "1.50M", 512 gives "0.50KB", and exactly 1048576 gives "1024.00KB". The
        // format follows the default locale, so the decimal mark may be a comma.
        if (fileLen > (1024 * 1024)) {
            String strLen = String.format("%.2f", (double) fileLen / (1024 * 1024));
            fileLenDisplay = strLen + "M";
        } else {
            String strLen = String.format("%.2f", (double) fileLen / (1024));
            fileLenDisplay = strLen + "KB";
        }
        holder.size.setText(fileLenDisplay);
        // A file that is uploading shows the cancel label with the bar visible; otherwise the bar
        // is hidden and the label offers upload.
        if (transferFileInfo.isUploading()) {
            holder.upload.setText(R.string.common_cancel);
        } else {
            holder.progressBar.setVisibility(View.GONE);
            holder.upload.setText(R.string.tea_upload);
        }
        holder.upload.setOnClickListener(new AbstractOnClickAvoidForceListener() {
            @Override
            public void onClickAvoidForce(View v) {
                if (NormalRecyclerViewAdapter.this.fileItemClickListener != null) {
                    // The same callback serves both upload and cancel; the host decides which from
                    // the item's state.
                    NormalRecyclerViewAdapter.this.fileItemClickListener.onUploadOrCancelClick(transferFileInfo, position);
                }
            }
        });

        holder.name.setText(transferFileInfo.getName());
        holder.name.setOnClickListener(selectClickListener);
    }

    private void bindPictureItem(ViewHolder holder, final PictureInfo pictureInfo, final int position) {
        String filePath = pictureInfo.getFilePath();
        // The image loads through the application context, with a default picture shown until it
        // arrives.
        Glide.with(MyApplication.getAppContext())
                .load(filePath)
                .placeholder(R.mipmap.tea_writeboard_default)
                .into(holder.pictureImage);

        holder.pictureImage.setOnClickListener(new AbstractOnClickAvoidForceListener() {
            @Override
            public void onClickAvoidForce(View v) {
                if (NormalRecyclerViewAdapter.this.imageItemClickListener != null) {
                    NormalRecyclerViewAdapter.this.imageItemClickListener.onPictureClick(pictureInfo, position);
                }
            }
        });

        // Only the string "1" counts as selected; any other value, null included, shows the
        // unselected mark.
        if ("1".equals(pictureInfo.getSelectStatus())) {
            holder.selectImage.setImageResource(R.mipmap.tea_photo_selected);
        } else {
            holder.selectImage.setImageResource(R.mipmap.tea_photo_unselect);
        }

        // Tapping the select area and tapping the image are two separate callbacks.
        holder.selectImageRl.setOnClickListener(new AbstractOnClickAvoidForceListener() {
            @Override
            public void onClickAvoidForce(View v) {
                if (NormalRecyclerViewAdapter.this.imageItemClickListener != null) {
                    NormalRecyclerViewAdapter.this.imageItemClickListener.onSelectClick(pictureInfo, position);
                }
            }
        });
    }

    private void bindTitleItem(ViewHolder holder, final TitleInfo titleInfo, final int position) {
        holder.title.setText(titleInfo.getName());
        // An expanded header shows the up arrow and a collapsed one the down arrow; the whole
        // header row handles clicks.
        if (titleInfo.isExpand()) {
            holder.expandImage.setImageResource(R.mipmap.tea_hand_arrow_top);
        } else {
            holder.expandImage.setImageResource(R.mipmap.tea_hand_arrow_bottom);
        }
        View.OnClickListener clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (NormalRecyclerViewAdapter.this.titleItemClickListener != null) {
                    NormalRecyclerViewAdapter.this.titleItemClickListener.onExpandClick(titleInfo, position);
                }
            }
        };
        holder.itemView.setOnClickListener(clickListener);
    }

    /**
     * 点击后使TextView处于选中状态
     */
    private final View.OnClickListener selectClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v instanceof TextView) {
                v.setSelected(true);
            }
        }
    };

    /**
     * One holder class serves all three layouts; only the fields for the inflated layout are set,
     * and the rest stay null.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        public int type;
        // 文件图片
        public ImageView imageView;
        public ImageView pictureImage;
        public ImageView selectImage;
        public TextView title;
        public ImageView expandImage;
        public RelativeLayout selectImageRl;
        //文件名字
        public TextView name;
        public TextView size;

        public TextView upload;

        public ProgressBar progressBar;

        public ViewHolder(View itemView, int type) {
            super(itemView);
            this.type = type;
        }
    }

    interface TitleItemClickListener {
        void onExpandClick(TitleInfo titleInfo, int position);
    }

    /**
     * Implemented by the host fragments: MoreFragment uses onItemClick for folder navigation and
     * supplies icons through setIcon.
     */
    interface FileItemClickListener {
        void onItemClick(FileInfo model, int position);

        void onUploadOrCancelClick(TransferFileInfo item, int position);

        /**
         * 设置文件图标
         */
        void setIcon(ImageView iconView, String filePath);
    }

    interface PictureItemClickListener {
        /**
         * 点击选择图片
         */
        void onSelectClick(PictureInfo model, int position);

        /**
         * 点击图片
         */
        void onPictureClick(PictureInfo model, int position);
    }

}
