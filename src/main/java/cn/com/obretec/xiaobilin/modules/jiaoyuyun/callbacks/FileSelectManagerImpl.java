/*
 * Scans the device media store for images, mp4 video and mp3 audio, groups the results into
 * ImageFolder entries for a picker, keeps the user's selection, and uploads the selected files.
 * scanFile resets shared state on the caller's thread and then runs the scan methods on a new
 * thread. Those methods all append to the shared imageFolders list, which goes to the listener
 * when the scan ends. setFileLimit must be called before scanFile for its type filter to apply.
 * uploadFile walks selectedFiles, may shrink images with compressImage, and uploads each one
 * asynchronously, counting callbacks until every file has reported before it notifies listeners
 * and clears the selection.
 */
package cn.com.obretec.xiaobilin.modules.jiaoyuyun.callbacks;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import cn.com.obretec.xiaobilin.R;
import cn.com.obretec.xiaobilin.modules.jiaoyuyun.interfaces.IUiListener;
import cn.com.obretec.xiaobilin.modules.jiaoyuyun.interfaces.IUploadFileSuccessListner;
import cn.com.obretec.xiaobilin.modules.jiaoyuyun.models.FileConstant;
import cn.com.obretec.xiaobilin.modules.jiaoyuyun.models.FileLimitInfo;
import cn.com.obretec.xiaobilin.modules.jiaoyuyun.models.FileType;
import cn.com.obretec.xiaobilin.modules.jiaoyuyun.models.ImageFolder;
import cn.com.obretec.xiaobilin.modules.jiaoyuyun.models.UploadFileLimit;
import cn.com.obretec.xiaobilin.modules.jiaoyuyun.models.UploadInfo;
import cn.com.obretec.xiaobilin.modules.jiaoyuyun.utils.InternalStorageFileDirectory;

import com.blankj.utilcode.util.LogUtils;
import com.zalbera.service.base.SingletonFactory;
import com.zalbera.service.bitmap.BitmapUtil;
import com.zalbera.service.utils.common.lang.StringUtils;
import com.zalbera.service.utils.file.FileUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.FilenameFilter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

public class FileSelectManagerImpl implements
		IFileSelectManager {
	/**
	 * Maps a file extension to its size cap in megabytes, kept as the text parsed from config,
	 * e.g. "mp4" to "50".
	 */
	private Map<String, String> maxSizeByExtension= new HashMap<String, String>();
	/**
	 * Result of a scan, shared by every scan method and handed as is to the scan listener;
	 * scanFile clears it first.
	 */
	private List<ImageFolder> imageFolders = new ArrayList<ImageFolder>();
	private Context context;
	/**
	 * Directories already turned into a folder entry, so the internal and external image queries
	 * don't list one directory twice.
	 */
	private HashSet<String> scannedDirs = new HashSet<String>();
	/**
	 * Chooses which media kinds scanFile queries; when null, all kinds are scanned.
	 */
	private FileLimitInfo fileLimit;
	/**
	 * Largest image count seen in one folder; scanFile does not reset it, so it carries over
	 * between scans, as totalFileCount does.
	 */
	private int maxChildCount;
	int totalFileCount = 0;
	//选中的文件
	List<File> selectedFiles = new ArrayList<File>();
	/**
	 * Only one listener is held and adding another replaces it; without one, upload completion is
	 * never reported.
	 */
	IUploadFileSuccessListner uploadSuccessListener;
	/**
	 * Size limits are read here only, so a config change after construction is not seen by
	 * CheckFileMaxSize.
	 */
	public FileSelectManagerImpl(){
		//初始化文件大小不能超出的限制
		loadFileSizeLimits();
	}
	
	/**
	 * 将bitmap转换成File
	 * @param desiredSize 最大维度尺寸
	 * @param imageToCompress 未处理的图片文件
	 * @return 处理后的图片文件
	 */
	private File compressImage(int desiredSize,File imageToCompress){
		//未处理的bitmap
		Bitmap bmp = null;
		File imageToSave = null;
		if(imageToCompress == null){
			return imageToCompress;
		}
		String name = imageToCompress.getName();
		// Only these four endings are compressed, matched case-sensitively, so for example ".PNG"
		// or ".JPEG" is uploaded unchanged.
		if(!(name.endsWith(".jpg") || name.endsWith(".JPG") ||name.endsWith(".png")|| name.endsWith(".jpeg"))){
			return  imageToCompress;
		}
		
		// The two values are read as the source's width and then its height.
		float[] result = BitmapUtil.getBitmapSize(imageToCompress.getAbsolutePath());
		
		//处理后的宽度
		float widthNew = 0;
		float heightNew = 0;
		// The longer side is scaled down to desiredSize and the other keeps the aspect ratio:
		// 4000x3000 with desiredSize 1280 gives 1280x960.
		if(result[0] > result[1] && result[0] > desiredSize){
			widthNew = desiredSize;
			heightNew = widthNew / result[0] * result[1];
		}else if(result[1] > result[0] && result[1] > desiredSize){
			heightNew = desiredSize;
			widthNew = heightNew / result[1] * result[0];
		}
		// Neither branch ran because the image is square or its longer side is within desiredSize,
		// so no copy is made.
		if(widthNew == 0 || heightNew == 0){
			return  imageToCompress;
		}
		
		bmp = BitmapUtil.decodeBitmapOption(imageToCompress.getPath(), (int)widthNew, (int)heightNew);
		
		// The copy keeps the source name, with a number prefixed when that name is already taken.
		// scanFile empties this directory before each scan.
		imageToSave = new File(InternalStorageFileDirectory.image.getValue()+name);
		for(int n = 1; imageToSave.exists(); n++){
			imageToSave = new File(InternalStorageFileDirectory.image.getValue()+n+"_"+name);
		}
		
		try {
			FileOutputStream fos = new FileOutputStream(imageToSave);
			// Written as JPEG at quality 50 whatever the source format was.
			bmp.compress(Bitmap.CompressFormat.JPEG, 50, fos);
			fos.flush();
			fos.close();
		} catch (Exception e) {
			e.printStackTrace();
			// On any write failure the caller falls back to uploading the original file.
			return imageToCompress;
		}finally{
			// The bitmap is recycled in every case, since only the written copy is used
			// afterwards.
			if(bmp != null){
				bmp.recycle();
			}
		}
		return imageToSave;
		
		
	}
	
	/**
	 * Adds one image folder per directory that holds a JPEG or PNG row from this content URI,
	 * reading rows oldest-modified first.
	 */
	private void scanImages(Uri contentUri){
		ContentResolver mContentResolver = context.getContentResolver();
		Cursor mCursor = mContentResolver.query(contentUri, null,
				MediaStore.Images.Media.MIME_TYPE + "=? or "
						+ MediaStore.Images.Media.MIME_TYPE + "=? or "
						+ MediaStore.Images.Media.MIME_TYPE + "=?",
				new String[] { "image/jpeg", "image/png", "image/jpg" },
				MediaStore.Images.Media.DATE_MODIFIED);
		String firstImage = null;
		while (mCursor.moveToNext()) {
			// 获取图片的路径
			String path = mCursor.getString(mCursor
					.getColumnIndex(MediaStore.Images.Media.DATA));
			if (firstImage == null) {
				firstImage = path;
			}
			// 获取该图片的父路径名
			File parentFile = new File(path).getParentFile();
			// Rows whose directory no longer exists are skipped before the directory is marked as
			// scanned.
			if(parentFile == null || !parentFile.exists()){
				continue;
			}
			String dirPath = parentFile.getAbsolutePath();
			// 利用一个HashSet防止多次扫描同一个文件夹（不加这个判断，图片多起来还是相当恐怖的~~）
			if (scannedDirs.contains(dirPath))
				continue;
			// The directory is marked before it is listed, so a directory whose listFiles returns
			// null is not retried for later rows.
			scannedDirs.add(dirPath);
			ImageFolder imageFolder = new ImageFolder();
			imageFolder.setDir(dirPath);
			// The first row met in a directory becomes its cover, which given the query order is
			// the earliest-modified one.
			imageFolder.setFirstImagePath(path);
			if(parentFile.listFiles() == null){
				continue;
			}
			List<File> childList = new ArrayList<File>();
			// Lists every matching file on disk in the directory, not only media-store rows, using
			// the same case-sensitive endings as compressImage.
			List<File> imageList = Arrays.asList(parentFile
					.listFiles(new FilenameFilter() {
						@Override
						public boolean accept(File dir, String filename) {
							if (filename.endsWith(".jpg")
									|| filename.endsWith(".JPG")
									|| filename.endsWith(".png") || filename.endsWith(".jpeg"))
								return true;
							return false;
						}
					}));
			int picSize = imageList.size();
			childList.addAll(imageList);
			String cameraPath = Environment.getExternalStorageDirectory().getPath() + "/DCIM/Camera";
			// For the camera directory a capture placeholder goes first in the child list but not
			// into the count: 20 photos give 21 children and a count of 20.
			if(cameraPath.equals(imageFolder.getDir())){
				childList.add(0, new File(FileConstant.CAMERA_FILE_PATH));
				imageFolder.setDefaultDir(true);
			}
			totalFileCount += picSize;
			imageFolder.setFileType(FileType.image.getValue());
			imageFolder.setCount(picSize);
			imageFolder.setChildFileList(childList);
			imageFolders.add(imageFolder);
			if (picSize > maxChildCount) {
				maxChildCount = picSize;
			}
		}
		mCursor.close();
	}
	
	/**
	 * Gathers every mp3 row into one "all music" folder; a second call for another content URI
	 * merges into that same folder.
	 */
	private void scanAudio(Uri contentUri){
		ContentResolver mContentResolver = context.getContentResolver();
		// The Images column constants are the shared media column names, so they also fit audio
		// and video rows.
		Cursor mCursor = mContentResolver.query(contentUri, null,
				MediaStore.Images.Media.MIME_TYPE + "=? ",
				new String[] { "audio/mpeg" },
				MediaStore.Images.Media.DATE_MODIFIED);
		int soundTotal = 0;
		List<File> allAudio = new ArrayList<File>();
		ImageFolder allAudioFolder = new ImageFolder();
		while (mCursor.moveToNext()) {
			String path = mCursor.getString(mCursor.getColumnIndex(MediaStore.Images.Media.DATA));
			// Rows whose path doesn't end in ".mp3" are skipped, and later mp3 rows are still
			// read.
			if (path.endsWith(".mp3")) {
				soundTotal++;
				String fileName = mCursor.getString(mCursor.getColumnIndex(MediaStore.Images.Media.DISPLAY_NAME));
				// The file is rebuilt from the directory of the stored path plus the display name.
				String dirPath = path.substring(0,path.lastIndexOf("/"));
				allAudio.add(new File(dirPath, fileName));
			}else{
				continue;
			}
		}
		mCursor.close();
		if(soundTotal > 0){
			allAudioFolder.setDir(context.getResources().getString(R.string.all_music));
			// If indexOf finds an equal entry from an earlier call, counts and files are added to
			// it; for example, 3 internal mp3s followed by 10 external ones give one folder
			// counting 13.
			int index = imageFolders.indexOf(allAudioFolder);
			if (index != -1) {
				allAudioFolder = imageFolders.get(index);
				allAudioFolder.setCount(allAudioFolder.getCount()+ soundTotal);
				List<File> audioFileList = allAudioFolder.getChildFileList();
				audioFileList.addAll(allAudio);
				allAudioFolder.setChildFileList(audioFileList);
				allAudioFolder.setDir(context.getResources().getString(R.string.all_music));
				imageFolders.set(index, allAudioFolder);
			}else{
				allAudioFolder.setFileType(FileType.music.getValue());
				allAudioFolder.setCount(soundTotal);
				allAudioFolder.setChildFileList(allAudio);
				allAudioFolder.setDir(context.getResources().getString(
						R.string.all_music));
				imageFolders.add(allAudioFolder);
			}
		}
	}
	
	/**
	 * Gathers every mp4 row into one "all video" folder, merging across calls in the same way
	 * scanAudio does for music.
	 */
	private void scanVideo(Uri contentUri){
		ContentResolver mContentResolver = context.getContentResolver();
		Cursor mCursor = mContentResolver.query(contentUri, null,
				MediaStore.Images.Media.MIME_TYPE + "=? ",
				new String[] {"video/mp4" },
				MediaStore.Images.Media.DATE_MODIFIED);
		int videoTotal = 0;
		List<File> allVideo = new ArrayList<File>();
		ImageFolder allVideoFolder = new ImageFolder();
		while (mCursor.moveToNext()) {
			String path = mCursor.getString(mCursor.getColumnIndex(MediaStore.Images.Media.DATA));
			String fileName = mCursor.getString(mCursor
					.getColumnIndex(MediaStore.Images.Media.DISPLAY_NAME));
			String dirPath = path.substring(0,path.lastIndexOf("/"));
			// Rows with an empty name or directory are neither listed nor counted.
			if(!StringUtils.isEmpty(fileName) && !StringUtils.isEmpty(dirPath)){
				allVideo.add(new File(dirPath, fileName));
				videoTotal++;
			}
		}
		mCursor.close();
		if(videoTotal > 0){
			allVideoFolder.setFileType(FileType.video.getValue());
			allVideoFolder.setDir(context.getResources().getString(R.string.all_video));
			int index = imageFolders.indexOf(allVideoFolder);
			if (index != -1) {
				allVideoFolder = imageFolders.get(index);
				allVideoFolder.setCount(allVideoFolder.getCount() + videoTotal);
				List<File> videoFileList = allVideoFolder.getChildFileList();
				videoFileList.addAll(allVideo);
				allVideoFolder.setChildFileList(videoFileList);
				allVideoFolder.setDir(context.getResources().getString(R.string.all_video));
				imageFolders.set(index, allVideoFolder);
			}else{
				allVideoFolder.setCount(videoTotal);
				allVideoFolder.setChildFileList(allVideo);
				allVideoFolder.setDir(context.getResources().getString(R.string.all_video));
				imageFolders.add(allVideoFolder);
			}
		}
	}
	/**
	 * 初始化文件大小不能超出的限制
	 */
	private void loadFileSizeLimits(){
		
		// The value is a comma list of extension:megabytes pairs, e.g. "mp4:50,jpg:5".
		String value = SingletonFactory.getInstance(AppConfigUtil.class).getValue(AppConfigurator.file_maxlength);
		String[] split = value.split(",");
		for(int i = 0;i<split.length;i++){
			String pair = split[i];
			if(pair == null){
				return;
			}
			String[] parts = pair.split(":");
			// A pair without a colon is skipped, and a repeated extension keeps its last value.
			if(parts != null && parts.length > 1){
				maxSizeByExtension.put(parts[0], parts[1]);
			}
		}
	}
	/**
	 * Returns true when the file is larger than the cap for its extension, and false when it is
	 * within the cap or no cap exists.
	 */
	@Override
	public boolean CheckFileMaxSize(File file){
		
		if(maxSizeByExtension != null && file != null){
			// The extension is the text after the last dot and is looked up case-sensitively; a
			// name without a dot is looked up whole.
			String[] split = file.getName().split("\\.");
			if(split.length == 0){
				return false;
			}
			String type = split[split.length-1];
			if(type != null && maxSizeByExtension.get(type) != null){
				Integer size = (int)file.length();
				Integer maxLength = Integer.valueOf(maxSizeByExtension.get(type));
				// The cap is in megabytes: "mp4:50" allows 52,428,800 bytes, so a 60 MB mp4
				// returns true.
				if(maxLength*1024*1024 < size){
					return true;
				}
			}
		}
		return false;
	}
	@Override
	public void adduploadSuccessListener(IUploadFileSuccessListner listener) {
		uploadSuccessListener = listener;
	}
	@Override
	public FileLimitInfo getFileLimit() {
		return fileLimit;
	}
	@Override
	public List<File> getSelectFile() {
		return selectedFiles;
	}
	@Override
	public Bitmap getVideoThumbnail(String videoPath) throws IOException {
		// BitmapUtil is tried first, and only a null result falls back to grabbing a frame with
		// MediaMetadataRetriever; a failure there leaves the result null instead of throwing.
		Bitmap thumbnail  = BitmapUtil.getBitmap(videoPath);
		if(thumbnail == null){
			    MediaMetadataRetriever mRetriever = new MediaMetadataRetriever();
				try {
					mRetriever.setDataSource(videoPath);
					thumbnail =mRetriever.getFrameAtTime();
				} catch (IllegalArgumentException ex) {
					ex.printStackTrace();
				}
				catch (RuntimeException ex) {
					ex.printStackTrace();
				} finally {
					try {
						// release runs in finally, so the retriever is freed even when
						// setDataSource fails.
						mRetriever.release();
					} catch (RuntimeException ex) {
						ex.printStackTrace();
					}
				}
		}
		return thumbnail;
	}
	
	/**
	 * Only removes; unlike selectFile, it never adds.
	 */
	@Override
	public void selectCancleFile(File file) {
		if(file != null && selectedFiles.contains(file)){
			selectedFiles.remove(file);
		}
	}
	/**
	 * Toggles the file: one already selected is removed, otherwise it is appended, so the
	 * selection keeps pick order.
	 */
	@Override
	public void selectFile(File file) {
		if(file != null){
			if(selectedFiles.contains(file)){
				selectedFiles.remove(file);
			}else{
				selectedFiles.add(file);
			}
		}
		
	}
	@Override
	public void setFileLimit(FileLimitInfo fileLimit) {
		this.fileLimit = fileLimit;
	}
	/**
	 * Clearing happens on the caller's thread before the worker starts, so the cached compressed
	 * copies and the previous results are gone when scanning begins; onScanFinish is then called
	 * on the worker thread.
	 */
	@Override
	public void scanFile(Context context,final IScanFileListener listener) {
		//清空缓存
		this.context = context;
		FileUtil.cleanDirectory(InternalStorageFileDirectory.image.getValue());
		imageFolders.clear();
		scannedDirs.clear();
		selectedFiles.clear();
		new Thread(new Runnable() {
			@Override
			public void run() {
				Uri videoUrl = MediaStore.Video.Media.INTERNAL_CONTENT_URI;
				Uri externalVideoUrl = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
				Uri audioUrl = MediaStore.Audio.Media.INTERNAL_CONTENT_URI;
				Uri externalAduioUrl = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
				Uri imageUrl = MediaStore.Images.Media.INTERNAL_CONTENT_URI;
				Uri externalImages = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
				//需要查询的类型
				if(fileLimit != null&&fileLimit.getLimitType() != null){
					String limitType = fileLimit.getLimitType();
					if(UploadFileLimit.image.getValue().equals(limitType)){
						scanImages(imageUrl);
						scanImages(externalImages);
					}else if(UploadFileLimit.video.getValue().equals(limitType)){
						scanVideo(videoUrl);
						scanVideo(externalVideoUrl);
					}else if(UploadFileLimit.audio.getValue().equals(limitType)){
						scanAudio(audioUrl);
						scanAudio(externalAduioUrl);
					}else if(UploadFileLimit.imageAndVideo.getValue().equals(limitType)){
						scanVideo(videoUrl);
						scanVideo(externalVideoUrl);
						scanImages(imageUrl);
						scanImages(externalImages);
					}else if(UploadFileLimit.imageAndAudio.getValue().equals(limitType)){
						scanAudio(audioUrl);
						scanAudio(externalAduioUrl);
						scanImages(imageUrl);
						scanImages(externalImages);
					}else if(UploadFileLimit.all.getValue().equals(limitType)){
						scanVideo(videoUrl);
						scanVideo(externalVideoUrl);
						scanAudio(audioUrl);
						scanAudio(externalAduioUrl);
						scanImages(imageUrl);
						scanImages(externalImages);
					}
				}else{
					//没设置
					scanVideo(videoUrl);
					scanVideo(externalVideoUrl);
					scanAudio(audioUrl);
					scanAudio(externalAduioUrl);
					scanImages(imageUrl);
					scanImages(externalImages);
				}
				
				// Cleared once the scan is done, so the set holds no paths between scans.
				scannedDirs.clear();
				//设置没有相册选项的问题
				File file = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/DCIM/Camera");
				if (!file.exists()) {
					file.mkdirs();
				}
				String defaultName = Environment.getExternalStorageDirectory().getPath() + "/DCIM/Camera";
				boolean isAdd = true;
				for (ImageFolder imageFolder : imageFolders) {
					if(imageFolder.getDir().equals(defaultName)){
						isAdd = false;
					}
				}
				// When no camera photos were found, a default camera folder holding only the
				// capture placeholder is added, so the picker still offers it.
				if(isAdd){
					ImageFolder folder = new ImageFolder();
					folder.setFileType(FileType.image.getValue());
					folder.setDefaultDir(true);
					folder.setDir(defaultName);
					List<File> camera = new ArrayList<File>();
					camera.add(new File(FileConstant.CAMERA_NAME));
					folder.setChildFileList(camera);
					imageFolders.add(folder);
				}
				listener.onScanFinish(imageFolders);
			}
		}).start();
		
	}
	
	/**
	 * Returns the list that the callbacks fill, so it may still be empty on return and grows as
	 * uploads succeed.
	 */
	@Override
	public List<UploadInfo> uploadFile(final IUiListener iUiListener) {
		
		final List<UploadInfo> uploadList = new ArrayList<UploadInfo>();
		final List<String> errorList = new ArrayList<String>();
		// Counted before any upload starts; a batch is complete when failures plus successes reach
		// this number.
		final int totalCount = selectedFiles.size();
		String imageSizeConfig;
		for(int i = 0; i < totalCount; i++){
			// Stops early if a finished batch has already cleared the selection.
			if(selectedFiles.size() == 0){
				break;
			}
			
			//1、图片
			File image = selectedFiles.get(i);
			final int currentIndex = i;
			
			// The configured value is the longest allowed image side in pixels; a value that is
			// missing, empty or zero disables compression.
			imageSizeConfig = SingletonFactory.getInstance(AppConfigUtil.class).getValue(AppConfigurator.maischool_upload_image_size);
			if(imageSizeConfig != null && !imageSizeConfig.isEmpty() && Integer.valueOf(imageSizeConfig)>0){
				//需要压缩大小，压缩并替换
				image = compressImage(Integer.valueOf(imageSizeConfig), image);
			}
			
			// Size and format come from the file actually uploaded, so a compressed copy reports
			// its own size.
			final long fileSize = image.length();
			String localPath = image.getAbsolutePath();
			// Format is the text after the last dot, e.g. "photo.jpg" gives "jpg".
			final String fileFormat = localPath.substring(localPath.lastIndexOf(".")+1);
			
			LogUtils.i("【上传文件】 fileFormat："+fileFormat+"，fileSize："+fileSize+"，本地文件路径："+localPath, false);
			
			//上传文件至服务器
			AischoolHttpUtil.upload(image, new IHttpUploadCallable() {
				
				@Override
				public void onSuccess(UploadInfo uploadInfo) {
					final String sfURL = uploadInfo != null ? uploadInfo.getRemoteURL() : null;
					
					LogUtils.i("【上传成功】 总数："+totalCount +"，当前："+currentIndex+"，服务器文件路径："+sfURL, false);
					if(uploadInfo != null){
						uploadInfo.setSize(String.valueOf(fileSize));
						uploadInfo.setFormat(fileFormat);
						uploadList.add(uploadInfo);
					}
					if(uploadSuccessListener != null){
						// Each callback checks whether it is the last to arrive; only that one
						// notifies the UI and the listener and clears the selection.
						if(errorList.size() + uploadList.size() == totalCount){
							if(iUiListener != null){
								iUiListener.uploadFinish();
							}
							LogUtils.i("【全部文件上传成功】", false);
							if(errorList.isEmpty()){
								uploadSuccessListener.onSuccess(uploadList);
							}else{
								// If any file failed, the batch reports the first recorded failed
								// path instead of success.
								uploadSuccessListener.onUploadFailed(errorList.get(0));
							}
							selectedFiles.clear();
						}
					}
				}
				
				@Override
				public void onFailed(int errorCode, String msg, String filePath) {
					// Recorded so that failures count toward batch completion.
					errorList.add(filePath);
					LogUtils.i("【文件上传失败】 errorCode = "+errorCode+", msg = "+msg+", filePath = "+filePath, false);
					if(uploadSuccessListener != null){
						if(errorList.size() + uploadList.size() == totalCount){
							if(iUiListener != null){
								iUiListener.uploadFinish();
							}
							// A failed file fails the batch: the listener gets its path.
							uploadSuccessListener.onUploadFailed(filePath);
							selectedFiles.clear();
						}
					}
				}
			});
		}
		
		return uploadList;
	}
	
	/**
	 * Same flow as uploadFile(IUiListener), but it uploads to the given url and logs under the
	 * "upload" tag.
	 */
	@Override
	public List<UploadInfo> uploadFile(final IUiListener iUiListener, String url) {
		final List<UploadInfo> uploadList = new ArrayList<UploadInfo>();
		final List<String> errorList = new ArrayList<String>();
		final int totalCount = selectedFiles.size();
		String imageSizeConfig;
		for(int i = 0; i < totalCount; i++){
			if(selectedFiles.size() == 0){
				break;
			}
			
			//1、图片
			File image = selectedFiles.get(i);
			final int currentIndex = i;
			
			imageSizeConfig = SingletonFactory.getInstance(AppConfigUtil.class).getValue(AppConfigurator.maischool_upload_image_size);
			if(imageSizeConfig != null && !imageSizeConfig.isEmpty() && Integer.valueOf(imageSizeConfig)>0){
				//需要压缩大小，压缩并替换
				image = compressImage(Integer.valueOf(imageSizeConfig), image);
			}
			
			final long fileSize = image.length();
			String localPath = image.getAbsolutePath();
			final String fileFormat = localPath.substring(localPath.lastIndexOf(".")+1);
			
			LogUtils.i("upload", "【上传文件】 fileFormat："+fileFormat+"，fileSize："+fileSize+"，本地文件路径："+localPath, false);
			
			//上传文件至服务器
			AischoolHttpUtil.upload(url,image, new IHttpUploadCallable() {
				
				@Override
				public void onSuccess(UploadInfo uploadInfo) {
					final String sfURL = uploadInfo != null ? uploadInfo.getRemoteURL() : null;
					
					LogUtils.i("upload", "【上传成功】 总数："+totalCount +"，当前："+currentIndex+"，服务器文件路径："+sfURL, false);
					if(uploadInfo != null){
						uploadInfo.setSize(String.valueOf(fileSize));
						uploadInfo.setFormat(fileFormat);
						uploadList.add(uploadInfo);
					}
					if(uploadSuccessListener != null){
						if(errorList.size() + uploadList.size() == totalCount){
							if(iUiListener != null){
								iUiListener.uploadFinish();
							}
							LogUtils.i("upload", "【全部文件上传成功】", false);
							if(errorList.isEmpty()){
								uploadSuccessListener.onSuccess(uploadList);
							}else{
								uploadSuccessListener.onUploadFailed(errorList.get(0));
							}
							selectedFiles.clear();
						}
					}
				}
				
				@Override
				public void onFailed(int errorCode, String msg, String filePath) {
					errorList.add(filePath);
					LogUtils.i("upload", "【文件上传失败】 errorCode = "+errorCode+", msg = "+msg+", filePath = "+filePath, false);
					if(uploadSuccessListener != null){
						// Same completion check as in onSuccess, but here the last callback
						// reports its own file's path.
						if(errorList.size() + uploadList.size() == totalCount){
							if(iUiListener != null){
								iUiListener.uploadFinish();
							}
							uploadSuccessListener.onUploadFailed(filePath);
							selectedFiles.clear();
						}
					}
				}
			});
		}
		return uploadList;
	}
}
