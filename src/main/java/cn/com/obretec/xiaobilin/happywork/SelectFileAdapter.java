/*
 * Fills a media picker grid from one folder's file list, and toggles each tapped file in and out
 * of a selection set shared through FileSelectFactory's manager. getView binds each cell by the
 * folder kind: a camera cell at position 0 of the default folder, a cached or background-built
 * video thumbnail, a music icon with the file name, or a picture loaded by ImageLoader. Video
 * thumbnails are built on a pool thread and handed back through the handler, which drops any
 * result whose cell has since been rebound to another file. A tap runs count, type and size checks
 * before the file joins the selection.
 */
package cn.com.obretec.xiaobilin.happywork;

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
import cn.com.obretec.xiaobilin.jiaoyuyun.callbacks.ITakePhotoListener;
import cn.com.obretec.xiaobilin.utils.ToastManager;

import com.zalbera.service.base.SingletonFactory;
import com.zalbera.service.bitmap.BitmapUtil;
import com.zalbera.service.bitmap.BitmapUtilFactory;
import com.zalbera.service.log.Logger;
import com.zalbera.service.pool.ThreadUtil;
import com.zalbera.service.pool.interfaces.IRunnableExecuteWork;
import com.zalbera.service.ui.ViewCalculateUtil;

import java.io.File;
import java.util.List;

public class SelectFileAdapter extends BaseAdapter{
	
	private Context context;
	/**
	 * Files the grid shows. This stays null when the adapter is built without a folder, and
	 * getCount then reports an empty grid.
	 */
	List<File> childFiles;
	private ImageFolder folder;
	ITakePhotoListener photoListener;
	public SelectFileAdapter(Context context,ImageFolder imgFolder,ITakePhotoListener listener){
		this.photoListener=listener;
		this.folder=imgFolder;
		this.context=context;
		if(imgFolder!=null)
			this.childFiles=folder.getChildFileList();
	}
	
	public ImageFolder getFlodeFile(){
		return this.folder;
	}
	
	/**
	 * Replaces the folder and its file list, and expects a non-null folder. The grid redraws only
	 * after the adapter is notified of the change.
	 */
	public void setFlodeFile(ImageFolder file){
		this.folder=file;
		this.childFiles=folder.getChildFileList();
	}

	@Override
	public int getCount() {
		return childFiles!=null?childFiles.size():0;
	}

	/**
	 * Cells read childFiles by position directly, so no item object or id is offered here.
	 */
	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@SuppressLint("NewApi") @Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final ViewHolder holder;
		// A new cell is inflated and sized once, and its holder is kept in the view's tag.
		// Recycled cells reuse that holder.
		if(convertView==null){
			holder=new ViewHolder();
			convertView=LayoutInflater.from(context).inflate(R.layout.grid_item, null);
			holder.thumbnailView=(ImageView)convertView.findViewById(R.id.id_item_image);
			ViewCalculateUtil.setViewLayoutParam(holder.thumbnailView, 172, 172, 0, 0, 0, 0);
			holder.nameView=(TextView)convertView.findViewById(R.id.id_item_music);
			ViewCalculateUtil.setViewLayoutParam(holder.nameView, -1, 36, 0, 5, 0, 0);
			ViewCalculateUtil.setTextSize(holder.nameView, 24);
			holder.selectView=(ImageView)convertView.findViewById(R.id.id_item_select);
			ViewCalculateUtil.setViewLayoutParam(holder.selectView, 50, 50, 5, 0, 0, 5);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder)convertView.getTag();
		}
		// A recycled cell still shows the previous file's image and mark, so both are reset before
		// it is rebound.
		holder.thumbnailView.setImageResource(R.drawable.pictures_no);
		holder.selectView.setImageResource(R.drawable.picture_unselected);
		final File imageFile=childFiles.get(position);
		// The path tag lets the handler tell whether a late video thumbnail still belongs to this
		// cell.
		holder.thumbnailView.setTag(R.id.id_item_image, imageFile.getAbsolutePath());
		holder.nameView.setVisibility(View.INVISIBLE);
		// Position 0 of the default folder is the camera cell. It shows no selection mark, and a
		// tap on it asks the listener to take a photo instead of adding it to the selection.
		if(folder.isDefaultDir()&&position==0){//拍照
			holder.selectView.setVisibility(View.INVISIBLE);
			holder.thumbnailView.setImageResource(R.drawable.camera);
		}else{
			// The folder kind is found by comparing its dir with the localized all-video and
			// all-music strings.
			if(folder.getDir().equals(context.getResources().getString(R.string.all_video))){//视频
				holder.selectView.setVisibility(View.VISIBLE);
				Bitmap bit=BitmapUtilFactory.getInstance().getBitmapFromMemCache(imageFile.getAbsolutePath());
				if(bit!=null){
					holder.thumbnailView.setImageBitmap(bit);
				}else{
					loadVideoThumbnail(holder.thumbnailView, imageFile.getAbsolutePath());
				}
			}else if(folder.getDir().equals(context.getResources().getString(R.string.all_music))){//音频
				holder.selectView.setVisibility(View.VISIBLE);
				holder.nameView.setVisibility(View.VISIBLE);
				holder.nameView.setText(imageFile.getName());
				holder.thumbnailView.setImageBitmap(BitmapFactory.decodeResource(context.getResources(), R.drawable.music));
			}else{
				holder.selectView.setVisibility(View.VISIBLE);
				ImageLoader.getInstance().loadImage(folder.getDir(), imageFile.getAbsolutePath(), holder.thumbnailView);
			}
		}
		// The selection tint is cleared here and applied again at the end, but only when the file
		// is already selected.
		holder.thumbnailView.setColorFilter(null);
		final ViewHolder viewHolder=holder;
		holder.thumbnailView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Logger.i("camera","eeee "+imageFile.getName(),false);
				// Tapping a selected file removes it, and no limits apply when deselecting.
				if(FileSelectFactory.getFileSelectManager().getSelectFile().contains(imageFile)){
					FileSelectFactory.getFileSelectManager().getSelectFile().remove(imageFile);
					holder.selectView.setImageResource(R.drawable.picture_unselected);
					holder.thumbnailView.setColorFilter(null);
				}else{
					// Audio and video share one slot. With limits of image 9, audio 1 and video 1,
					// the sum 2 counts as 1, so maxNum is 10. Without a limit, maxNum stays 6 and
					// videoNum stays 0.
					FileLimitInfo limit=FileSelectFactory.getFileSelectManager().getFileLimit();
					int maxNum=6;
					int videoNum=0;
					if(limit!=null&&(limit.getAudioLimit()+limit.getVideoLimit())>1){
						videoNum=1;
					}else if(limit!=null){
						videoNum=limit.getAudioLimit()+limit.getVideoLimit();
					}
					if(limit!=null){
						maxNum=limit.getImgLimit()+videoNum; 
					}
					// Once the selection reaches maxNum, every further file is refused before its
					// type is checked.
					if(FileSelectFactory.getFileSelectManager().getSelectFile().size()>=maxNum){//限制数量
						SingletonFactory.getInstance(ToastManager.class).showToast(context.getResources().getString(R.string.upload_file_sizelimit));
						return;
					}
					// Counts the selected files by extension. Names that don't end in .jpg, .png,
					// .mp3 or .mp4 fall into no count.
					int picCount=0;
					int mp3Count=0;
					int videoCount=0;
					for(File f:FileSelectFactory.getFileSelectManager().getSelectFile()){
						if(f.getName().endsWith(".jpg")||f.getName().endsWith(".png")){
							picCount++;
						}else if(f.getName().endsWith(".mp3")){
							mp3Count++;
						}else if(f.getName().endsWith(".mp4")){
							videoCount++;
						}
					}
					// A picture is refused once pictures reach the image limit. It is also refused
					// whenever six are already selected, because picCount above 5 blocks it.
					if((imageFile.getName().endsWith(".png")||imageFile.getName().endsWith(".jpg"))&&
							((limit!=null&&picCount>=limit.getImgLimit())||picCount>5)){
						SingletonFactory.getInstance(ToastManager.class).showToast(context.getResources().getString(R.string.upload_file_sizelimit));
						return;
					}
					// The camera cell uses the same picture cap before calling takePhoto, and this
					// branch returns in both cases, so the camera cell never enters the selection.
					if(folder.isDefaultDir()&&imageFile.getName().equals(FileConstant.CAMERA_NAME)){
						if((limit!=null&&picCount>=limit.getImgLimit())||picCount>5){//限制数量
							SingletonFactory.getInstance(ToastManager.class).showToast(context.getResources().getString(R.string.upload_file_sizelimit));
						}else{
							if(photoListener!=null)photoListener.takePhoto();
						}
						return;
					}
					// Only one audio or video file may be selected in total. Any .mp3 or .mp4
					// already chosen refuses another file of either kind.
					if(imageFile.getName().endsWith(".mp3")){
						if(FileSelectFactory.getFileSelectManager().getSelectFile().size()>0){//限制数量
							for(File f:FileSelectFactory.getFileSelectManager().getSelectFile()){
								if(f.getName().endsWith(".mp3")||f.getName().endsWith(".mp4")){
									SingletonFactory.getInstance(ToastManager.class).showToast(context.getResources().getString(R.string.upload_file_music_limit));
									return;
								}
							}
						}//限制数量
						// Audio is refused when the limit allows no audio or video slot.
						if(limit!=null&&videoNum<1){
							SingletonFactory.getInstance(ToastManager.class).showToast(context.getResources().getString(R.string.upload_file_sizelimit));
							return;
						}
					}
					// Same rule as for audio, but with the video-limit message.
					if(imageFile.getName().endsWith(".mp4")){
						if(FileSelectFactory.getFileSelectManager().getSelectFile().size()>0){
							for(File f:FileSelectFactory.getFileSelectManager().getSelectFile()){
								if(f.getName().endsWith(".mp4")||f.getName().endsWith(".mp3")){
									SingletonFactory.getInstance(ToastManager.class).showToast(context.getResources().getString(R.string.upload_file_video_limit));
									return;
								}
							}
						}
						if(limit!=null&&videoNum<1){
							SingletonFactory.getInstance(ToastManager.class).showToast(context.getResources().getString(R.string.upload_file_sizelimit));
							return;
						}
					}
					// CheckFileMaxSize returns true when the file is too large. Otherwise the file
					// joins the shared selection, and the cell is marked and tinted.
					if(FileSelectFactory.getFileSelectManager().CheckFileMaxSize(imageFile)){//限制大小
						SingletonFactory.getInstance(ToastManager.class).showToast(context.getResources().getString(R.string.upload_file_size_limit));
					}else{
						FileSelectFactory.getFileSelectManager().getSelectFile().add(imageFile);
						viewHolder.selectView.setImageResource(R.drawable.pictures_selected);
						viewHolder.thumbnailView.setColorFilter(Color.parseColor("#77000000"));
					}
				}
			}
		});
		// Restores the mark and tint for files already in the shared selection, for example after
		// scrolling back to them.
		if(FileSelectFactory.getFileSelectManager().getSelectFile().contains(imageFile)){
			holder.selectView.setImageResource(R.drawable.pictures_selected);
			holder.thumbnailView.setColorFilter(Color.parseColor("#77000000"));
		}
		return convertView;
	}
	
	/**
     * viewholder
     */
    private class ViewHolder{
        private ImageView thumbnailView;
        private TextView nameView;
        private ImageView selectView;
    }
    
    /**
     * Builds the thumbnail on a ThreadUtil pool thread so decoding stays off the calling thread,
     * then posts the bitmap, view and path to handler.
     */
    private void loadVideoThumbnail(final ImageView imageView,final String path){
    	IRunnableExecuteWork executeWork=new IRunnableExecuteWork() {
			
			@Override
			public void run() {
				final Bitmap bit= BitmapUtil.getVideoThumbnail(path);
				ThumbnailResult result=new ThumbnailResult();
				result.bitmap=bit;
				result.imageView=imageView;
				result.path=path;
				Message message=Message.obtain();
				message.obj=result;
				handler.sendMessage(message);
			}
		};
		ThreadUtil.execute(executeWork);
    }
    
    /**
     * Carries one finished thumbnail together with the view and path it was requested for.
     */
    private class ThumbnailResult{
    	ImageView imageView;
    	Bitmap bitmap;
    	String path;
    }
    
    /**
     * The handler is bound to the looper of the thread that creates the adapter, so results reach
     * the views on that thread. The path check skips bitmaps for cells that were rebound to
     * another file in the meantime.
     */
    Handler handler=new Handler(){
		@Override
		public void handleMessage(Message msg) {
			ThumbnailResult result=(ThumbnailResult)msg.obj;
			if(result.path.equals(result.imageView.getTag(R.id.id_item_image))){
				result.imageView.setImageBitmap(result.bitmap);
			}
		}
	};

}
