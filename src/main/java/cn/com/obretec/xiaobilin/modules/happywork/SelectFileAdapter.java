/*
 * Backs the picker grid with the files of one folder and enforces the selection rules. Each cell's
 * thumbnail depends on the folder type: a camera tile, a video frame decoded in the background, a
 * music icon with the file name, or an image loaded through ImageLoader. Tapping a cell toggles
 * its file in the file-select manager's shared list, after checking the total, image, audio/video
 * and size limits. The camera tile instead calls back to take a photo. The grid is empty until
 * setFlodeFile supplies a folder.
 */
package cn.com.obretec.xiaobilin.modules.happywork;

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
import cn.com.obretec.xiaobilin.modules.jiaoyuyun.callbacks.ITakePhotoListener;
import cn.com.obretec.xiaobilin.modules.jiaoyuyun.callbacks.ImageLoader;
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

    private ImageFolder folder;
    private Context context;
    ITakePhotoListener takePhotoListener;
    /**
     * Mirrors the current folder's child list. It stays null until a folder is set, which keeps
     * getCount at 0.
     */
    List<File> childFiles;

    public SelectFileAdapter(Context context, ImageFolder foder,ITakePhotoListener
            takePhotoListener) {
        this.takePhotoListener=takePhotoListener;
        folder = foder;
        this.context = context;
        if (foder != null) {
            childFiles = folder.getChildFileList();
        }
    }

    /**
     * The no-argument Handler binds to the looper of the thread that constructs the adapter, and
     * background thumbnail results come back through it. The tag check drops a result when a
     * recycled view has since been bound to another path.
     */
    Handler thumbHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            ThumbResult thumb = (ThumbResult) msg.obj;
            if (thumb.path.equals(thumb.targetView.getTag())) {
                thumb.targetView.setImageBitmap(thumb.thumbBitmap);
            }
        }
    };

    /**
     * Carries a decoded thumbnail back to the handler, together with the view and the path it was
     * requested for.
     */
    private class ThumbResult {

        Bitmap thumbBitmap;
        ImageView targetView;
        String path;
    }

    /**
     * Decodes the thumbnail off the calling thread. The result is only shown if the view is still
     * bound to the same path.
     */
    private void loadVideoThumb(final ImageView view, final String path) {
        ThreadUtil.execute(new IRunnableExecuteWork() {

            @Override
            public void run() {
                Bitmap bitmap = BitmapUtil.getVideoThumbnail(path);
                ThumbResult thumb = new ThumbResult();
                thumb.thumbBitmap = bitmap;
                thumb.targetView = view;
                thumb.path = path;
                Message msg = Message.obtain();
                msg.obj = thumb;
                thumbHandler.sendMessage(msg);
            }
        });
    }

    @Override
    public int getCount() {
        if (childFiles != null) {
            return childFiles.size();
        } else {
            return 0;
        }

    }

    /**
     * Items are not served through getItem; getView reads childFiles directly.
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

    @SuppressLint("NewApi")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder2 holder = null;
        // Cells are recycled. A new cell is inflated and sized once, and a reused cell takes its
        // holder from the view tag.
        if (convertView == null) {
            holder = new ViewHolder2();

            convertView = LayoutInflater.from(context).inflate(
                    R.layout.grid_item, null);
            holder.thumbView = (ImageView) convertView
                    .findViewById(R.id.id_item_image);
            ViewCalculateUtil.setViewLayoutParam(holder.thumbView,
                    172, 172, 0, 0, 0, 0);

            holder.musicNameView = (TextView) convertView
                    .findViewById(R.id.id_item_music);
            ViewCalculateUtil.setViewLayoutParam(holder.musicNameView,
                    ViewGroup.LayoutParams.MATCH_PARENT, 36, 0, 5, 0, 0);
            ViewCalculateUtil.setTextSize(holder.musicNameView, 24);

            holder.selectIconView = (ImageView) convertView
                    .findViewById(R.id.id_item_select);
            ViewCalculateUtil.setViewLayoutParam(holder.selectIconView,
                    50, 50, 5, 0, 0, 5);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder2) convertView.getTag();
        }

        // 重置状态
        holder.thumbView.setImageResource(R.drawable.pictures_no);
        holder.selectIconView
                .setImageResource(R.drawable.picture_unselected);

        final File item = childFiles.get(position);
        // The path tag lets thumbHandler discard a late thumbnail meant for the view's previous
        // file.
        holder.thumbView.setTag(item.getAbsolutePath());

        holder.musicNameView.setVisibility(View.INVISIBLE);
        // In the default folder, the first entry is the camera tile, shown without a selection
        // icon.
        if (folder.isDefaultDir() && position == 0) {
            holder.selectIconView.setVisibility(View.INVISIBLE);
            holder.thumbView.setImageResource(R.drawable.camera);

        } else if (folder.getDir().equals(
                context.getResources().getString(R.string.all_video))) {
            // The video folder is recognised by comparing its dir with the all_video string. A
            // cached thumbnail is shown at once; otherwise one is decoded in the background.
            holder.selectIconView.setVisibility(View.VISIBLE);
            Bitmap bitmap = BitmapUtilFactory.getInstance().getBitmapFromMemCache(item.getAbsolutePath());

            if (bitmap != null) {
                holder.thumbView.setImageBitmap(bitmap);
            } else {
                loadVideoThumb(holder.thumbView, item.getAbsolutePath());
            }

        } else if (folder.getDir().equals(
                context.getResources().getString(R.string.all_music))) {
            holder.selectIconView.setVisibility(View.VISIBLE);
            holder.musicNameView.setVisibility(View.VISIBLE);
            holder.musicNameView.setText(item.getName());
            // Music files show a fixed icon, decoded from resources on every bind, plus the file
            // name.
            holder.thumbView.setImageBitmap(BitmapFactory.decodeResource(
                    context.getResources(), R.drawable.music));
        } else {
            holder.selectIconView.setVisibility(View.VISIBLE);

            // Any folder that is neither video nor music is treated as images.
            ImageLoader.getInstance().loadImage(folder.getDir(),
                    item.getAbsolutePath(), holder.thumbView);
        }
        // 设置ImageView的点击事件
        holder.thumbView.setColorFilter(null);
        // The dim filter is cleared above for reused cells and reapplied at the end only if the
        // file is selected.
        final ViewHolder2 viewHolder = holder;
        holder.thumbView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                LogUtils.i("camera", "eeee " + item.getName(), false);

                // The selection is the manager's list itself, so adding or removing here is what
                // the activity sees on finish.
                if (FileSelectFactory.getFileSelectManager()
                        .getSelectFile().contains(item)) {
                    FileSelectFactory.getFileSelectManager()
                            .getSelectFile().remove(item);
                    viewHolder.selectIconView
                            .setImageResource(R.drawable.picture_unselected);
                    viewHolder.thumbView.setColorFilter(null);
                } else {
                    FileLimitInfo limit=FileSelectFactory.getFileSelectManager().getFileLimit();

                    //需要判断是视频和音频的只能 选择一个
                    int videoAudioCountLimit=1;
                    // Audio and video together take at most one slot. A combined limit above 1
                    // becomes 1, a combined limit of 0 or 1 is kept, and with no limit object the
                    // value is 1.
                    if (limit != null && limit.getAudioLimit()+limit.getVideoLimit()>1){
                        videoAudioCountLimit=1;
                    }else if (limit != null) {
                        videoAudioCountLimit=limit.getAudioLimit()+limit.getVideoLimit();
                    }

                    // Without a limit the fallback of 6 applies.
                    int limitCount = 6;
                    // For example, imgLimit 5 with audio and video limits of 1 each gives 5 + 1 =
                    // 6 files in total.
                    if (limit != null) {
                        limitCount = limit.getImgLimit()+videoAudioCountLimit;
                    }

                    // Once the total is reached, any new file is rejected, whatever its type.
                    if (FileSelectFactory.getFileSelectManager()
                            .getSelectFile().size() >= limitCount) {
                        SingletonFactory.getInstance(ToastManager.class).showToast(
                                context.getResources().getString(
                                        R.string.upload_file_sizelimit));
                        return;
                    }
                    // Counts selected images by a .jpg or .png name ending. The match is
                    // case-sensitive.
                    int imgCount=0;
                    for (File selected:FileSelectFactory.getFileSelectManager().getSelectFile()){
                        if(selected.getName().endsWith(".jpg") || selected.getName().endsWith(".png")){
                            imgCount++;
                        }else if(selected.getName().endsWith(".mp3")){

                        }else if(selected.getName().endsWith(".mp4")){

                        }
                    }

                    // && binds before ||, so this reads: the item is an image, and either imgCount
                    // has reached imgLimit or more than 5 images are already selected. With
                    // imgLimit 3 and 3 images selected, a fourth is refused.
                    if ((item.getName().endsWith(".png") || item.getName()
                            .endsWith(".jpg"))&&(limit!=null&&imgCount>=limit.getImgLimit() || imgCount > 5)) {
                        SingletonFactory.getInstance(ToastManager.class).showToast(
                                context.getResources().getString(
                                        R.string.upload_file_sizelimit));
                        return;
                    }
                    // The camera tile is matched by its name and is never added to the selection
                    // itself. The image cap is checked before the camera opens, since the photo
                    // will count as an image.
                    if (folder.isDefaultDir()
                            && item.getName().equals(
                            FileConstant.CAMERA_NAME)) {
                        if ((limit!=null&&imgCount >= limit.getImgLimit()
                                || imgCount > 5)) {
                            SingletonFactory.getInstance(ToastManager.class).showToast(
                                    context.getResources().getString(
                                            R.string.upload_file_sizelimit));
                            return;
                        }else {
                            if (takePhotoListener!=null){
                                takePhotoListener.takePhoto();
                            }
                        }
                        return;
                    }
                    // Only one audio or video file may be selected: an existing .mp3 or .mp4
                    // rejects this one. It is also refused when the media limit is 0.
                    if (item.getName().endsWith(".mp3")) {
                        if (FileSelectFactory
                                .getFileSelectManager().getSelectFile()
                                .size() > 0) {
                            for (File f:FileSelectFactory
                                    .getFileSelectManager().getSelectFile()){
                              if(f.getName().endsWith(".mp3")
                                      ||f.getName().endsWith(".mp4")){
                                  SingletonFactory.getInstance(ToastManager.class).showToast(
                                          context.getResources().getString(
                                                  R.string.upload_file_music_limit));
                                  return;
                              }
                            }

                        }
                        // videoAudioCountLimit is below 1 only when a limit object gives 0 for
                        // both audio and video.
                        if(videoAudioCountLimit<1){
                            SingletonFactory
                                    .getInstance(ToastManager.class).showToast(
                                            context.getResources().getString(
                                                    R.string.upload_file_sizelimit));
                            return;
                        }
                    }

                    // Applies the same rule as the .mp3 branch, but with the video message.
                    if (item.getName().endsWith(".mp4")) {
                        if (FileSelectFactory
                                .getFileSelectManager().getSelectFile()
                                .size() > 0) {


                            for (File f:FileSelectFactory
                                    .getFileSelectManager().getSelectFile()){
                                if(f.getName().endsWith(".mp4")
                                        ||f.getName().endsWith(".mp3")){
                                    SingletonFactory.getInstance(ToastManager.class).showToast(
                                            context.getResources().getString(
                                                    R.string.upload_file_video_limit));
                                    return;
                                }
                            }
                        }
                        if(videoAudioCountLimit<1){
                            SingletonFactory
                                    .getInstance(ToastManager.class).showToast(
                                            context.getResources().getString(
                                                    R.string.upload_file_sizelimit));
                            return;
                        }
                    }

                    // A true result from CheckFileMaxSize rejects the file as too large.
                    if (FileSelectFactory.getFileSelectManager()
                            .CheckFileMaxSize(item)) {
                        SingletonFactory.getInstance(ToastManager.class).showToast(
                                context.getResources().getString(
                                        R.string.upload_file_size_limit));
                        return;
                    }

                    // A file that passes every check joins the selection, and its cell is marked
                    // and dimmed with a semi-transparent black filter.
                    FileSelectFactory.getFileSelectManager()
                            .getSelectFile().add(item);
                    viewHolder.selectIconView
                            .setImageResource(R.drawable.pictures_selected);
                    viewHolder.thumbView.setColorFilter(Color
                            .parseColor("#77000000"));
                }

            }
        });
        // Rebinding restores the selected look, because the reset above cleared it.
        if (FileSelectFactory.getFileSelectManager().getSelectFile()
                .contains(item)) {
            holder.selectIconView
                    .setImageResource(R.drawable.pictures_selected);
            holder.thumbView
                    .setColorFilter(Color.parseColor("#77000000"));
        }

        return convertView;
    }

    /**
     * folder must not be null here. The grid shows the new child list after notifyDataSetChanged.
     */
    public void setFlodeFile(ImageFolder folder) {
        this.folder = folder;
        childFiles = folder.getChildFileList();
    }

    private class ViewHolder2 {

        private ImageView thumbView;
        private ImageView selectIconView;
        private TextView musicNameView;
    }

}
