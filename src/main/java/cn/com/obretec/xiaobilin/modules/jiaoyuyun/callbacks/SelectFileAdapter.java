/*
 * A grid adapter that shows one folder's files as thumbnails and lets the user toggle each file
 * into the shared selection held by the file select manager. What a cell shows depends on the
 * folder. In the default folder, position 0 is a camera cell. The video folder loads frame
 * thumbnails on a worker thread and posts them back through a Handler. The music folder shows a
 * fixed icon with the file name, and every other folder loads through ImageLoader. Each click
 * checks the manager's limit info against the current selection before adding a file, and each
 * bound cell reads the same selection to draw its selected state.
 */
package cn.com.obretec.xiaobilin.modules.jiaoyuyun.callbacks;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.obretec.xiaobilin.R;
import cn.com.obretec.xiaobilin.modules.jiaoyuyun.models.FileConstant;
import cn.com.obretec.xiaobilin.modules.jiaoyuyun.models.FileLimitInfo;
import cn.com.obretec.xiaobilin.modules.jiaoyuyun.models.ImageFolder;
import cn.com.obretec.xiaobilin.utils.ToastManager;

import com.blankj.utilcode.util.LogUtils;
import com.zalbera.service.base.SingletonFactory;
import com.zalbera.service.bitmap.BitmapUtil;
import com.zalbera.service.bitmap.BitmapUtilFactory;
import com.zalbera.service.pool.ThreadUtil;
import com.zalbera.service.pool.interfaces.IRunnableExecuteWork;
import com.zalbera.service.ui.ViewCalculateUtil;

import java.io.File;
import java.util.List;

public class SelectFileAdapter extends BaseAdapter {

    /**
     * Receives ThumbnailResult messages from loadVideoThumbnail. A recycled cell may be rebound to
     * another file while its thumbnail loads, so the bitmap is applied only if the view's tag
     * still holds the same path. The no-arg Handler binds to the looper of the thread that creates
     * the adapter.
     */
    Handler thumbnailHandler = new Handler() {

        @Override
        public void handleMessage(android.os.Message msg) {
            ThumbnailResult tr = (ThumbnailResult) msg.obj;
            if (tr.path.equals(tr.target.getTag(R.id.id_item_image))) {
                tr.target.setImageBitmap(tr.bitmap);
            }
        }

    };
    ITakePhotoListener takePhotoListener;
    private ImageFolder folder;
    private Context context;
    /**
     * Stays null when the adapter is built with a null folder; getCount then reports 0.
     */
    List<File> files;

    public SelectFileAdapter(Context context, ImageFolder folder, ITakePhotoListener takePhotoListener) {
        this.takePhotoListener = takePhotoListener;
        this.folder = folder;
        this.context = context;
        if (folder != null) {
            files = folder.getChildFileList();
        }
    }

    /**
     * Decodes the video frame on a pool thread. The view, path and bitmap are sent back through
     * thumbnailHandler, because an ImageView may only be changed on the thread that owns it.
     */
    private void loadVideoThumbnail(final ImageView imageView, final String videoPath) {
        ThreadUtil.execute(new IRunnableExecuteWork() {

            @Override
            public void run() {

                Bitmap bitmap = BitmapUtil.getVideoThumbnail(videoPath);
                ThumbnailResult tr = new ThumbnailResult();
                tr.bitmap = bitmap;
                tr.target = imageView;
                tr.path = videoPath;
                Message msg = Message.obtain();
                msg.obj = tr;
                thumbnailHandler.sendMessage(msg);
            }
        });
    }

    @Override
    public int getCount() {
        if (files != null) {
            return files.size();
        } else {
            return 0;
        }
    }

    /**
     * No item objects or ids are exposed; getView indexes files by position directly.
     */
    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }



    public ImageFolder getFlodeFile() {
        return folder;
    }

    @Override
    @SuppressLint("NewApi")
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder2 viewHolder = null;
        if (convertView == null) {
            viewHolder = new ViewHolder2();
            convertView = LayoutInflater.from(context).inflate(R.layout.grid_item, null);
            viewHolder.thumbnail = (ImageView) convertView.findViewById(R.id.id_item_image);
            ViewCalculateUtil.setViewLayoutParam(viewHolder.thumbnail, 172, 172, 0, 0, 0, 0);
            viewHolder.nameText = (TextView) convertView.findViewById(R.id.id_item_music);
            ViewCalculateUtil.setViewLayoutParam(viewHolder.nameText,-1, 36, 0, 5, 0, 0);
            ViewCalculateUtil.setTextSize(viewHolder.nameText, 24);
            viewHolder.selectMark = (ImageView) convertView.findViewById(R.id.id_item_select);
            ViewCalculateUtil.setViewLayoutParam(viewHolder.selectMark, 50, 50, 5, 0, 0, 5);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder2) convertView.getTag();
        }
        viewHolder.thumbnail.setImageResource(R.drawable.pictures_no);
        viewHolder.selectMark.setImageResource(R.drawable.picture_unselected);
        final File item = files.get(position);
        viewHolder.thumbnail.setTag(R.id.id_item_image, item.getAbsolutePath());
        viewHolder.nameText.setVisibility(View.INVISIBLE);
        final ViewHolder2 holder = viewHolder;
        // The camera cell in the default folder shows the camera icon and hides the selection
        // mark.
        if (folder.isDefaultDir() && position == 0) {
            holder.selectMark.setVisibility(View.INVISIBLE);
            holder.thumbnail.setImageResource(R.drawable.camera);
        } else if (folder.getDir().equals(context.getResources().getString(R.string.all_video))) {
            holder.selectMark.setVisibility(View.VISIBLE);
            Bitmap cached = BitmapUtilFactory.getInstance().getBitmapFromMemCache(item.getAbsolutePath());
            if (cached != null) {
                holder.thumbnail.setImageBitmap(cached);
            } else {
                loadVideoThumbnail(holder.thumbnail, item.getAbsolutePath());
            }
        } else if (folder.getDir().equals(context.getResources().getString(R.string.all_music))) {
            // 音频(音乐)
            holder.selectMark.setVisibility(View.VISIBLE);
            holder.nameText.setVisibility(View.VISIBLE);
            holder.nameText.setText(item.getName());
            holder.thumbnail.setImageBitmap(BitmapFactory.decodeResource(context.getResources(), R.drawable.music));
        } else {
            // 非默认目录,为正常图片显示
            holder.selectMark.setVisibility(View.VISIBLE);
            ImageLoader.getInstance().loadImage(folder.getDir(), item.getAbsolutePath(),
                    holder.thumbnail);
        }
        // 设置ImageView的点击事件
        viewHolder.thumbnail.setColorFilter(null);

        // A click toggles the file. An already selected file is removed and its cell returns to
        // unselected. Otherwise a chain of limit checks runs, and any failing check shows a toast
        // and returns without adding the file.
        viewHolder.thumbnail.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                LogUtils.i("camera",
                        "eeee " + item.getName(),false);
                if (FileSelectFactory.getFileSelectManager().getSelectFile().contains(item)) {
                    FileSelectFactory.getFileSelectManager().getSelectFile().remove(item);
                    holder.selectMark.setImageResource(R.drawable.picture_unselected);
                    holder.thumbnail.setColorFilter(null);
                } else {
                    FileLimitInfo limitInfo = FileSelectFactory.getFileSelectManager().getFileLimit();
                    // Audio and video together count as at most one slot. For example, limits of 1
                    // audio and 1 video give 1. Without limit info the slot is 1.
                    int maxVideoCount = limitInfo == null ? 1 : limitInfo.getAudioLimit() + limitInfo.getVideoLimit();
                    if (maxVideoCount > 1) {
                        // 音视频最多选一个
                        maxVideoCount = 1;
                    }

                    // Without limit info the total cap is 6.
                    int maxSize = 6;
                    if (limitInfo != null) {
                        maxSize = limitInfo.getImgLimit() + maxVideoCount;
                    }
                    // The total cap is checked first. Example: imgLimit 9 with audio 1 and video 1
                    // gives maxVideoCount 1 and maxSize 10, so a click is refused once 10 files
                    // are selected.
                    if (FileSelectFactory.getFileSelectManager().getSelectFile().size() >= maxSize) {
                        SingletonFactory.getInstance(ToastManager.class).showToast(
                                context.getResources().getString(R.string.upload_file_sizelimit));
                        return;
                    }
                    // Only .jpg and .png names count as images. The .mp3 and .mp4 branches count
                    // nothing; the audio and video checks below scan the selection themselves.
                    int imgCount = 0;
                    for (File file : FileSelectFactory.getFileSelectManager().getSelectFile()) {
                        if (file.getName().endsWith(".jpg") || file.getName().endsWith(".png")) {
                            imgCount++;
                        } else if (file.getName().endsWith(".mp3")) {

                        } else if (file.getName().endsWith(".mp4")) {

                        }

                    }
                    if (item.getName().endsWith(".png") || item.getName().endsWith(".jpg")) {
                        // Image cap: with limit info, imgCount may not reach imgLimit. Without it,
                        // more than 5 existing images blocks the click, allowing at most 6 images.
                        if ((limitInfo != null && imgCount >= limitInfo.getImgLimit())
                                || (limitInfo == null && imgCount > 5)) {
                            SingletonFactory.getInstance(ToastManager.class).showToast(
                                    context.getResources().getString(
                                            R.string.upload_file_sizelimit));
                            return;
                        }

                    }
                    // The camera entry is never added to the selection. If an image slot remains,
                    // it asks the listener to take a photo and stops here.
                    if (folder.isDefaultDir() && item.getName().equals(FileConstant.CAMERA_NAME)) {
                        if ((limitInfo != null && imgCount >= limitInfo.getImgLimit())
                                || (limitInfo == null && imgCount > 5)) {
                            SingletonFactory.getInstance(ToastManager.class).showToast(
                                    context.getResources().getString(
                                            R.string.upload_file_sizelimit));
                            return;
                        }
                        if (takePhotoListener != null) {
                            takePhotoListener.takePhoto();
                        }
                        return;
                    }

                    // Audio and video share one slot: an .mp3 is refused if the selection already
                    // holds any .mp3 or .mp4. With an empty selection it is refused only when
                    // maxVideoCount is 0, which happens when both the audio and video limits are
                    // 0.
                    if (item.getName().endsWith(".mp3")) {
                        if (FileSelectFactory.getFileSelectManager().getSelectFile().size() > 0) {
                            for (File file : FileSelectFactory.getFileSelectManager()
                                    .getSelectFile()) {
                                if (file.getName().endsWith(".mp3") || file.getName().endsWith(".mp4")) {
                                    SingletonFactory.getInstance(ToastManager.class).showToast(
                                            context.getResources().getString(
                                                    R.string.upload_file_music_limit));
                                    return;
                                }

                            }
                        } else {
                            if (maxVideoCount < 1) {
                                SingletonFactory.getInstance(ToastManager.class).showToast(
                                        context.getResources().getString(
                                                R.string.upload_file_sizelimit));
                                return;
                            }
                        }
                    }
                    // The same rule applies to .mp4, with the video-specific toast.
                    if (item.getName().endsWith(".mp4")) {
                        if (FileSelectFactory.getFileSelectManager().getSelectFile().size() > 0) {
                            for (File file : FileSelectFactory.getFileSelectManager()
                                    .getSelectFile()) {
                                if (file.getName().endsWith(".mp4") || file.getName().endsWith(".mp3")) {
                                    SingletonFactory.getInstance(ToastManager.class).showToast(
                                            context.getResources().getString(
                                                    R.string.upload_file_video_limit));
                                    return;
                                }

                            }
                        } else {
                            if (maxVideoCount < 1) {
                                SingletonFactory.getInstance(ToastManager.class).showToast(
                                        context.getResources().getString(
                                                R.string.upload_file_sizelimit));
                                return;
                            }
                        }
                    }
                    // A true result from CheckFileMaxSize means the file is over the size limit,
                    // so it is refused.
                    if (FileSelectFactory.getFileSelectManager().CheckFileMaxSize(item)) {
                        SingletonFactory.getInstance(ToastManager.class).showToast(
                                context.getResources().getString(R.string.upload_file_size_limit));
                        return;
                    }
                    // Adds the file to the list returned by getSelectFile and marks the cell with
                    // the selected icon and a dark translucent tint.
                    FileSelectFactory.getFileSelectManager().getSelectFile().add(item);
                    holder.selectMark.setImageResource(R.drawable.pictures_selected);
                    holder.thumbnail.setColorFilter(Color.parseColor("#77000000"));
                }

            }
        });

        // Files already in the selection get the selected look again; unselected cells keep the
        // reset state from the start of getView.
        if (FileSelectFactory.getFileSelectManager().getSelectFile().contains(item)) {

            viewHolder.selectMark.setImageResource(R.drawable.pictures_selected);
            viewHolder.thumbnail.setColorFilter(Color.parseColor("#77000000"));
        }
        return convertView;
    }

    /**
     * flodeFile must be non-null, since its child list is read at once. The adapter sends no
     * change notification here.
     */
    public void setFlodeFile(ImageFolder flodeFile) {
        this.folder = flodeFile;
        files = flodeFile.getChildFileList();
    }

    /**
     * Views of one grid cell, stored as the convertView tag so recycled cells skip the
     * findViewById lookups.
     */
    private class ViewHolder2 {

        private ImageView thumbnail;

        private TextView nameText;

        private ImageView selectMark;
    }

    /**
     * Result posted from the worker thread: the decoded bitmap, the ImageView it was requested
     * for, and the path compared with that view's tag.
     */
    private class ThumbnailResult {

        Bitmap bitmap;

        ImageView target;

        String path;
    }
}
