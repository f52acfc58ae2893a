/*
 * Fills a grid with the files of one ImageFolder and lets the user toggle them into the selection
 * list of FileSelectFactory's manager, a list shared beyond this adapter. getView resets each
 * recycled row and draws a thumbnail by folder kind: camera entry, video, music or image. It also
 * installs a click handler that checks count, type and size limits before it adds a file.
 * loadVideoThumbnail builds video thumbnails on a worker thread and hands them back through
 * thumbnailHandler. Each getView reads the selection back from the manager, so rows stay correct
 * after scrolling.
 */
package cn.com.obretec.xiaobilin.jiaoyuyun.callbacks;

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
import android.view.ViewGroup.LayoutParams;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.obretec.xiaobilin.R;
import cn.com.obretec.xiaobilin.jiaoyuyun.models.FileConstant;
import cn.com.obretec.xiaobilin.jiaoyuyun.models.FileLimitInfo;
import cn.com.obretec.xiaobilin.jiaoyuyun.models.ImageFolder;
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

		
		/**
		 * Runs on the thread that created the adapter. It applies a thumbnail built by the worker
		 * only if the ImageView's id_item_image tag still holds the path the thumbnail was built
		 * for; getView re-tags recycled views, so a mismatch means the view now shows another
		 * file.
		 */
		Handler thumbnailHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				ThumbnailResult result = (ThumbnailResult) msg.obj;
				if(result.path.equals(result.target.getTag(R.id.id_item_image))){
					result.target.setImageBitmap(result.bitmap);
				}
			}
		};
		
		ITakePhotoListener photoListener;
		
		private ImageFolder folder;	
		private Context context;
		
		/**
		 * The folder's child files, replaced together with folder in setFlodeFile. It is null when
		 * the adapter was built without a folder, which makes getCount return zero.
		 */
		List<File> fileList;

		/**
		 * 初始化展示文件夹的list
		 */
		public SelectFileAdapter(Context context, ImageFolder file,ITakePhotoListener photoListener) {
			this.photoListener=photoListener;
			this.folder=file;
			this.context = context;
			if (file != null) 
				fileList = file.getChildFileList();
			
		}

		public ImageFolder getFlodeFile() {
			return folder;
		}

		/**
		 * Unlike the constructor, this dereferences flodeFile directly, so it must not be null.
		 */
		public void setFlodeFile(ImageFolder flodeFile) {
			this.folder = flodeFile;
			this.fileList = flodeFile.getChildFileList();
		}

		public int getCount() {
			return (fileList != null) ? fileList.size() : 0;
		}

		public Object getItem(int position) {
			return null;
		}

		public long getItemId(int position) {
			return 0;
		}
		
		@SuppressLint("NewApi")
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = LayoutInflater.from(context).inflate(R.layout.grid_item,null);

				holder.thumbnail = (ImageView) convertView.findViewById(R.id.id_item_image);
				ViewCalculateUtil.setViewLayoutParam(holder.thumbnail, 172, 172, 0, 0, 0, 0);
				holder.musicName= (TextView) convertView.findViewById(R.id.id_item_music);
				ViewCalculateUtil.setViewLayoutParam(holder.musicName, LayoutParams.FILL_PARENT, 36, 0, 5, 0, 0);
				ViewCalculateUtil.setTextSize(holder.musicName, 24);
				holder.selectIcon=(ImageView) convertView.findViewById(R.id.id_item_select);
				ViewCalculateUtil.setViewLayoutParam(holder.selectIcon, 50, 50, 5, 0, 0, 5);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			
			// A recycled row may still show an earlier file's image, selection icon or dimming
			// filter. These are reset here, and the selected look is applied again at the end if
			// needed.
			holder.thumbnail.setImageResource(R.drawable.pictures_no);
			holder.selectIcon.setImageResource(R.drawable.picture_unselected);
			
			final File imageFile = fileList.get(position);
			// thumbnailHandler compares this path tag against the path of an incoming thumbnail.
			holder.thumbnail.setTag(R.id.id_item_image, imageFile.getAbsolutePath());
			holder.musicName.setVisibility(View.INVISIBLE);
			// In the default folder the first cell is the camera entry, shown with a camera icon
			// and no selection icon.
			if(folder.isDefaultDir() && position==0){
				holder.selectIcon.setVisibility(View.INVISIBLE);
				holder.thumbnail.setImageResource(R.drawable.camera);
			}else if(folder.getDir().equals(context.getResources().getString(R.string.all_video))){
				holder.selectIcon.setVisibility(View.VISIBLE);
				Bitmap bitmap=BitmapUtilFactory.getInstance().getBitmapFromMemCache(imageFile.getAbsolutePath());
				if(bitmap!=null){
					holder.thumbnail.setImageBitmap(bitmap);
				}else{
					// The video thumbnail loads asynchronously into this ImageView. If the row is
					// recycled before the load finishes, the stale bitmap is dropped.
					loadVideoThumbnail(holder.thumbnail, imageFile.getAbsolutePath());
				}
			}else if(folder.getDir().equals(context.getResources().getString(R.string.all_music))){
				holder.selectIcon.setVisibility(View.VISIBLE);
				holder.musicName.setVisibility(View.VISIBLE);
				holder.musicName.setText(imageFile.getName());
				holder.thumbnail.setImageBitmap(BitmapFactory.decodeResource(context.getResources(), R.drawable.music));
			}else{
				holder.selectIcon.setVisibility(View.VISIBLE);
				// Any other folder is treated as images and loaded by ImageLoader with the
				// folder's directory.
				ImageLoader.getInstance().loadImage(folder.getDir(), imageFile.getAbsolutePath(), holder.thumbnail);
			}
			
			holder.thumbnail.setColorFilter(null);
			final ViewHolder clickHolder=holder;
			holder.thumbnail.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					int imagelimit=0;
					int musicLimit=0;
					int videoLimit=0;
					Logger.i("camera", "eeee "+imageFile.getName(), false);
					// Tapping a selected file deselects it. Otherwise the limits below are checked
					// in order, and the first one that fails shows a toast and leaves the
					// selection unchanged.
					if(FileSelectFactory.getFileSelectManager().getSelectFile().contains(imageFile)){
						FileSelectFactory.getFileSelectManager().getSelectFile().remove(imageFile);
						clickHolder.selectIcon.setImageResource(R.drawable.picture_unselected);
						clickHolder.thumbnail.setColorFilter(null);
					}else{
						
						FileLimitInfo fileLimit=FileSelectFactory.getFileSelectManager().getFileLimit();
						final int audioVideoLimit=1;
						int defaultSize=6;
						int limitSize=0;
						
						int audioVideoTotalLimit=audioVideoLimit;
						if(fileLimit!=null){
							// Audio and video together are capped at one file.
							// audioVideoTotalLimit is the smaller of audio limit plus video limit
							// and 1, and the total cap adds the image limit to it. For example,
							// image 9, audio 1 and video 0 give 1 and a total of 10, while audio 0
							// and video 0 give 0. With no FileLimitInfo the total cap is 6.
							audioVideoTotalLimit=((fileLimit.getAudioLimit().intValue()+fileLimit.getVideoLimit().intValue())>audioVideoLimit?audioVideoLimit:(fileLimit.getAudioLimit().intValue()+fileLimit.getVideoLimit().intValue()));
							limitSize=fileLimit.getImgLimit().intValue()+audioVideoTotalLimit;
						}
						
						if(FileSelectFactory.getFileSelectManager().getSelectFile().size()>=(fileLimit==null?defaultSize:limitSize)){
							SingletonFactory.getInstance(ToastManager.class).showToast(context.getResources().getString(R.string.upload_file_sizelimit));
						}else{
							
							// Counts the current selection by extension: .jpg or .png as images,
							// .mp3 as music, .mp4 as video.
							if(FileSelectFactory.getFileSelectManager().getSelectFile().size()>0){
								for(File file:FileSelectFactory.getFileSelectManager().getSelectFile()){
									if(file.getName().endsWith(".jpg") || file.getName().endsWith(".png")){
										imagelimit++;
									}else if(file.getName().endsWith(".mp3")){
										musicLimit++;
									}else if(file.getName().endsWith(".mp4")){
										videoLimit++;
									}
								}
							}
							// A new image is refused once the image count reaches the image limit.
							// With no limit info, it is refused once six images are already
							// selected.
							if((imageFile.getName().endsWith(".png") || imageFile.getName().endsWith(".jpg"))
									&& ((fileLimit!=null && imagelimit >=fileLimit.getImgLimit().intValue())
										|| (fileLimit==null && imagelimit >5))){
								SingletonFactory.getInstance(ToastManager.class).showToast(context.getResources().getString(R.string.upload_file_sizelimit));
							}else{
							
								// Tapping the camera entry applies the same image limit, then asks
								// the listener to take a photo instead of selecting the entry.
								if(folder.isDefaultDir() && imageFile.getName().equals(FileConstant.CAMERA_NAME)){
									if((fileLimit!=null && imagelimit >=fileLimit.getImgLimit().intValue()) || (fileLimit==null && imagelimit >5)){
										SingletonFactory.getInstance(ToastManager.class).showToast(context.getResources().getString(R.string.upload_file_sizelimit));
									}else{
										if(photoListener!=null){
											photoListener.takePhoto();
										}
									}
								}else{
									// A song is refused if any song or video is already selected.
									// When nothing is selected, it is refused only if
									// audioVideoTotalLimit is below 1.
									if(imageFile.getName().endsWith(".mp3")){
										if(FileSelectFactory.getFileSelectManager().getSelectFile().size()>0){
											boolean  canselect=true;
											for(File file:FileSelectFactory.getFileSelectManager().getSelectFile()){
												if(file.getName().endsWith(".mp3") || file.getName().endsWith(".mp4")){
													canselect=false;
													break;
												}
											}
											if(!canselect){
												SingletonFactory.getInstance(ToastManager.class).showToast(context.getResources().getString(R.string.upload_file_music_limit));
												return;
											}
										}else{
											if(audioVideoTotalLimit<1){
												SingletonFactory.getInstance(ToastManager.class).showToast(context.getResources().getString(R.string.upload_file_sizelimit));
												return;
											}
										}
										
									}
									
									
									// Videos follow the same rule as songs but show the video
									// message.
									if(imageFile.getName().endsWith(".mp4")){
										if(FileSelectFactory.getFileSelectManager().getSelectFile().size()>0){
											boolean  canselect=true;
											for(File file:FileSelectFactory.getFileSelectManager().getSelectFile()){
												if(file.getName().endsWith(".mp4") || file.getName().endsWith(".mp3")){
													canselect=false;
													break;
												}
											}
											if(!canselect){
												SingletonFactory.getInstance(ToastManager.class).showToast(context.getResources().getString(R.string.upload_file_video_limit));
												return;
											}
										}else{
											if(audioVideoTotalLimit<1){
												SingletonFactory.getInstance(ToastManager.class).showToast(context.getResources().getString(R.string.upload_file_sizelimit));
												return;
											}
										}
										
									}
									
									// The manager's size check comes last; a true result means the
									// file is too large, and it is not added.
									if(FileSelectFactory.getFileSelectManager().CheckFileMaxSize(imageFile)){
										SingletonFactory.getInstance(ToastManager.class).showToast(context.getResources().getString(R.string.upload_file_size_limit));
									}else{
										FileSelectFactory.getFileSelectManager().getSelectFile().add(imageFile);
										clickHolder.selectIcon.setImageResource(R.drawable.pictures_selected);
										// #77000000 is black with alpha 0x77, about 47 percent
										// opacity, and dims the selected thumbnail.
										clickHolder.thumbnail.setColorFilter(Color.parseColor("#77000000"));
									}
								}
							}
						}
						
						
						
					}
				}
			});
			// Applies the selected look again for files already in the shared selection, undoing
			// the reset above.
			if(FileSelectFactory.getFileSelectManager().getSelectFile().contains(imageFile)){
				holder.selectIcon.setImageResource(R.drawable.pictures_selected);
				holder.thumbnail.setColorFilter(Color.parseColor("#77000000"));
			}
			return convertView;
		}
		
		/**
		 * Builds the thumbnail on a pool thread and posts it, with its target view and path, to
		 * thumbnailHandler, so the ImageView is updated on the handler's thread.
		 */
		private void loadVideoThumbnail(final ImageView imageView,final String path){
			ThreadUtil.execute(new IRunnableExecuteWork() {
				public void run() {
					Bitmap bitmap=BitmapUtil.getVideoThumbnail(path);
					ThumbnailResult result = new ThumbnailResult();
					result.bitmap = bitmap;
					result.target = imageView;
					result.path = path;
					Message message = Message.obtain();
					message.obj = result;
					thumbnailHandler.sendMessage(message);
				}
			});
		}
		
		/**
		 * Holds the row's views inside the convertView tag, so recycled rows skip the findViewById
		 * lookups.
		 */
		private class ViewHolder {
			private ImageView thumbnail;
			private TextView musicName;
			private ImageView selectIcon;
		}
		
		/**
		 * Carries a finished thumbnail, its target view and the path it was built for from the
		 * worker to the handler.
		 */
		private class ThumbnailResult {
			Bitmap bitmap;
			ImageView target;
			String path;
		}
}
