/*
 * Scans the device's media store for images, MP3 audio and MP4 video, groups them into ImageFolder
 * entries, keeps the user's file selection, and uploads that selection. scanFile resets the shared
 * state and then, on a background thread, runs the scans the current FileLimitInfo allows. Each
 * scan appends to imageFolders, a camera folder is added if none was found, and the list goes to
 * IScanFileListener. selectFile and selectCancleFile edit selectedFiles, which uploadFile walks:
 * it shrinks large images into the upload_image directory, starts an upload per file, and tallies
 * the callbacks until every file has reported.
 */
package cn.com.obretec.xiaobilin.modules.happywork;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import cn.com.obretec.xiaobilin.R;

import com.blankj.utilcode.util.LogUtils;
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

public class FileSelectManagerImpl implements IFileSelectManager{

    /**
     * Folders built by the scan methods, in scan order; scanFile clears it first and passes this
     * same list to its listener.
     */
    private List<ImageFolder> imageFolders = new ArrayList<ImageFolder>();
    /**
     * Directory paths already turned into image folders during one scan, so each directory yields
     * at most one ImageFolder; emptied before and after the scans.
     */
    private HashSet<String> scannedDirs = new HashSet<String>();
    /**
     * Largest file count seen in any single image folder.
     */
    private int maxFolderImageCount;
    private FileLimitInfo fileLimit;
    private Context context;
    private String uploadUrl = "";
    /**
     * Per-extension size caps in megabytes, held as strings and keyed by the extension without its
     * dot, for example "mp4" to "10"; read by CheckFileMaxSize.
     */
    private Map<String,String> fileSizeLimits = new HashMap<String,String>();

    IUploadFileSuccessListner uploadSuccessListener;
    /**
     * Running total of image files found across all image folders scanned.
     */
    int imageCount = 0;
    /**
     * Files the user has picked, in pick order; uploadFile uploads them and clears the list when
     * the batch completes.
     */
    List<File> selectedFiles = new ArrayList<File>();

    /**
     * Scales an image whose longer side exceeds maxPixel and re-encodes it as JPEG.
     */
    private File compressImage(int maxPixel,File orginalFile) {
        // Returns the input whenever no smaller copy is written: null, a non-image name, a picture
        // already within maxPixel, a failed decode or a failed write.
        if(orginalFile==null){
            return orginalFile;
        }
        String fileName = orginalFile.getName();
        if (fileName.endsWith(".jpg") || fileName.endsWith(".JPG") || fileName.endsWith(".png")
                || fileName.endsWith(".jpeg")) {
            float[] imageSize = BitmapUtil.getBitmapSize(orginalFile.getAbsolutePath());
            float nH = 0;
            float nW = 0;
            // Scales by maxPixel / longer side, keeping the aspect ratio; for example sizes 4000
            // and 3000 with maxPixel 1200 give nW = 1200 and nH = 1200 / 4000 * 3000 = 900. Equal
            // sides, or a longer side at or below maxPixel, leave both targets at 0.
            if(imageSize[0] > imageSize[1] && imageSize[0] > maxPixel){
                nH = maxPixel / imageSize[0] * imageSize[1];
                nW = maxPixel;
            } else if (imageSize[1] > imageSize[0] && imageSize[1] > maxPixel){
                nW = maxPixel / imageSize[1] * imageSize[0];
                nH = maxPixel;
            }

            // Both targets stay 0 unless a branch above ran, so this decides whether a scaled copy
            // is made.
            if(nW != 0 && nH != 0){
                Bitmap bm = BitmapUtil.decodeBitmapOption(orginalFile.getPath(), (int)nW, (int)nH);
                if (bm == null) {
                    return orginalFile;
                }
                // The copy keeps the source file name inside the upload_image directory, which
                // scanFile empties at the start of every scan.
                File scaledFile = new File(InternalStorageFileDirectory.upload_image.getValue() + fileName);
                FileOutputStream fos;
                try{
                    fos = new FileOutputStream(scaledFile);
                    // Always JPEG at quality 50, whatever the source format; any write error falls
                    // back to the unscaled original.
                    bm.compress(Bitmap.CompressFormat.JPEG, 50, fos);
                    fos.flush();
                    fos.close();
                } catch (Exception e) {
                    e.printStackTrace();
                    return orginalFile;
                } finally {
                    // The decoded bitmap is never returned, so it is recycled on every path,
                    // including after a write failure.
                    bm.recycle();
                }
                return scaledFile;
            }
        }
        return orginalFile;
    }

    /**
     * Builds one image folder per directory that holds a JPEG or PNG row of the given table. Rows
     * are sorted by DATE_MODIFIED ascending, so a folder's first image path is the oldest matching
     * row in that directory. The folder's files and count, however, come from listing the
     * directory on disk, not from the rows.
     */
    private void scanImageFolders(Uri uri){

        Cursor cursor=context.getContentResolver().query(uri, null, MediaStore.Images.ImageColumns.MIME_TYPE + "=? or "
                + MediaStore.Images.ImageColumns.MIME_TYPE + "=? or "
                + MediaStore.Images.ImageColumns.MIME_TYPE + "=?",
                new String[] { "image/jpeg", "image/png","image/jpg" }, MediaStore.Images.ImageColumns.DATE_MODIFIED);
        String firstImage = null;
        while (cursor.moveToNext()) {
            String path = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA));
            if (firstImage == null)
                firstImage = path;
            File parentFile = new File(path).getParentFile();
            // Rows whose directory no longer exists are skipped.
            if (parentFile == null || !parentFile.exists()) {
                continue;
            }
            String dirPath = parentFile.getAbsolutePath();
            // Makes each directory count once even when both the internal and the external table
            // list it.
            if (scannedDirs.contains(dirPath)) {
                continue;
            }
            scannedDirs.add(dirPath);
            ImageFolder imageFolder = new ImageFolder();
            imageFolder.setDir(dirPath);
            imageFolder.setFirstImagePath(path);
            // The directory is already in scannedDirs here, so an unlistable directory is also
            // skipped for all its later rows.
            if(parentFile.listFiles()==null){
                continue;
            }
            // 存储sdcard上的图片
            List<File> fileList = Arrays
                    .asList(parentFile.listFiles(new FilenameFilter() {
                        @Override
                        public boolean accept(File dir, String filename) {
                            return   filename.endsWith(".jpg") || filename.endsWith(".JPG") || filename.endsWith(".png")
                                    || filename.endsWith(".jpeg");
                        }
                    }));
            int picSize = fileList.size();
            List<File> sameDirFileList = new ArrayList<File>(fileList);
            // The camera folder gets a placeholder entry at index 0 of its file list and is
            // flagged as the default folder; count and imageCount exclude the placeholder, so the
            // list holds one more item than count.
            String cameraPath =  Environment.getExternalStorageDirectory().getPath()+"/DCIM/Camera";
            if (cameraPath.equals(imageFolder.getDir())){
                sameDirFileList.add(0,new File(FileConstant.CAMERA_FILE_PATH));
                imageFolder.setDefaultDir(true);
            }
            imageCount +=picSize;
            imageFolder.setFileType(FileType.image.getValue());
            imageFolder.setCount(picSize);
            imageFolder.setChildFileList(sameDirFileList);
            imageFolders.add(imageFolder);

            if (picSize > maxFolderImageCount) {
                maxFolderImageCount = picSize;
            }
        }
        cursor.close();
    }


    /**
     * 扫描音频文件
     */
    private void scanMusicFolders(Uri uri) {

        // Puts every audio/mpeg row whose path ends in .mp3 into one folder labelled with the
        // all_music string, not one per directory. Because ImageFolder equality compares only dir,
        // indexOf finds a folder left by an earlier call, such as the internal-table pass, and
        // this call's files and count are appended to it; otherwise a new music folder is added.
        Cursor cursor=context.getContentResolver().query(uri, null, MediaStore.Audio.AudioColumns.MIME_TYPE + "=?"
                ,
                new String[] { "audio/mpeg" }, MediaStore.Audio.AudioColumns.DATE_MODIFIED);

        List<File> MusicFileList = new ArrayList<File>();
        ImageFolder AllMusicFileFolder = new ImageFolder();
        int musicCount = 0;
        while (cursor.moveToNext()) {
            String path = cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Media.DATA));
            // Skips any row whose path does not end in .mp3 and goes on with the later rows.
            if (path.endsWith(".mp3")) {
                ++musicCount;
            } else {
                continue;
            }
            String fileName = cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Media.DISPLAY_NAME));
            // The file is rebuilt from the directory part of DATA plus DISPLAY_NAME rather than
            // from DATA itself.
            String  currentDir = path.substring(0, path.lastIndexOf("/"));
            if(fileName != null && currentDir != null){
                File file = new File(currentDir, fileName);
                MusicFileList.add(file);
            }
        }
        cursor.close();

        if(musicCount > 0){
            AllMusicFileFolder.setDir(context.getResources().getString(R.string.all_music));
            int index = imageFolders.indexOf(AllMusicFileFolder);
            if(index != -1) {
                AllMusicFileFolder = imageFolders.get(index);
                AllMusicFileFolder.setCount(AllMusicFileFolder.getCount() + musicCount);
                List<File> sourceFileList = AllMusicFileFolder.getChildFileList();
                sourceFileList.addAll(MusicFileList);
                AllMusicFileFolder.setChildFileList(sourceFileList);
                AllMusicFileFolder.setDir(context.getResources().getString(R.string.all_music));
                imageFolders.set(index, AllMusicFileFolder);
            }else{
                AllMusicFileFolder.setFileType(FileType.music.getValue());
                AllMusicFileFolder.setCount(musicCount);
                AllMusicFileFolder.setChildFileList(MusicFileList);
                AllMusicFileFolder.setDir(context.getResources().getString(R.string.all_music));
                imageFolders.add(AllMusicFileFolder);
            }
        }
    }

    /**
     * 扫描视频文件
     */
    private void scanVideoFolders(Uri uri) {

        // Puts every video/mp4 row into one folder labelled with the all_video string, merging
        // into a folder left by an earlier call the same way scanMusicFolders does. Rows with an
        // empty display name or directory are dropped and not counted, so count equals the number
        // of files listed.
        Cursor cursor=context.getContentResolver().query(uri, null, MediaStore.Video.VideoColumns.MIME_TYPE + "=?"
                ,
                new String[] { "video/mp4" }, MediaStore.Video.VideoColumns.DATE_MODIFIED);

        List<File> videoFileList = new ArrayList<File>();
        ImageFolder AllVideoFileFolder = new ImageFolder();
        int videoCount = 0;
        while (cursor.moveToNext()) {
            String path = cursor.getString(cursor.getColumnIndex(MediaStore.Video.Media.DATA));
            String fileName = cursor.getString(cursor.getColumnIndex(MediaStore.Video.Media.DISPLAY_NAME));
            String  currentDir = path.substring(0, path.lastIndexOf("/"));
            if(StringUtils.isEmpty(fileName) || StringUtils.isEmpty(currentDir)){
                continue;
            }
            File file = new File(currentDir, fileName);
            videoFileList.add(file);
            ++videoCount;
        }
        cursor.close();

        if(videoCount > 0){
            AllVideoFileFolder.setFileType(FileType.video.getValue());
            AllVideoFileFolder.setDir(context.getResources().getString(R.string.all_video));
            int index = imageFolders.indexOf(AllVideoFileFolder);
            if(index != -1){
                AllVideoFileFolder = imageFolders.get(index);
                AllVideoFileFolder.setCount(AllVideoFileFolder.getCount() + videoCount);
                List<File> sourceFileList = AllVideoFileFolder.getChildFileList();
                sourceFileList.addAll(videoFileList);
                AllVideoFileFolder.setChildFileList(sourceFileList);
                AllVideoFileFolder.setDir(context.getResources().getString(R.string.all_video));
                imageFolders.set(index, AllVideoFileFolder);
            }else{
                AllVideoFileFolder.setCount(videoCount);
                AllVideoFileFolder.setChildFileList(videoFileList);
                AllVideoFileFolder.setDir(context.getResources().getString(R.string.all_video));
                imageFolders.add(AllVideoFileFolder);
            }
        }
    }

    /**
     * True only when the extension has an entry in fileSizeLimits and the file is larger than that
     * many megabytes; a null file, an unknown extension or a file within its cap gives false. The
     * extension is the text after the last dot, matched case-sensitively, and a name without a dot
     * is looked up whole. A cap "10" for "mp4" means 10 * 1024 * 1024 = 10485760 bytes, so a
     * 10485761-byte .mp4 returns true. Caps must be integer strings, or Integer.valueOf throws
     * NumberFormatException.
     */
    @Override
    public boolean CheckFileMaxSize(File file) {
        if(file==null || fileSizeLimits==null){
            return false;
        }
        String[] names = file.getName().split("\\.");
        if(names.length==0){
            return false;
        }
        String format = names[names.length-1];
        if(format==null){
            return false;
        }
        if(fileSizeLimits.get(format)==null){
            return false;
        }
        int size = (int)file.length();
        if(Integer.valueOf(fileSizeLimits.get(format))*1024*1024<size){
            return true;
        }
        return false;
    }

    /**
     * Only one listener is kept, and a later call replaces it; uploadFile does its end-of-batch
     * work only while one is set.
     */
    @Override
    public void adduploadSuccessListener(IUploadFileSuccessListner fileUploadSuccessListener) {
        uploadSuccessListener = fileUploadSuccessListener;
    }

    @Override
    public FileLimitInfo getFileLimit() {
        return fileLimit;
    }

    /**
     * Returns the selection list itself, so changes made through it change what uploadFile sends.
     */
    @Override
    public List<File> getSelectFile() {
        return selectedFiles;
    }

    @Override
    public String getUploadUrl() {
        return uploadUrl;
    }

    /**
     * Tries BitmapUtil.getBitmap first and, only if that yields null, takes a frame with
     * MediaMetadataRetriever.getFrameAtTime(). A bad path or retriever error is printed and null
     * comes back, and the retriever is released in every case.
     */
    @Override
    public Bitmap getVideoThumbnail(String videoPath) throws IOException {

        Bitmap bitmap = BitmapUtil.getBitmap(videoPath);

        if(bitmap == null){
            MediaMetadataRetriever mmr = new MediaMetadataRetriever();
            try {
                mmr.setDataSource(videoPath);
                bitmap = mmr.getFrameAtTime();
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            } catch (RuntimeException e){
                e.printStackTrace();
            } finally {
                try {
                    mmr.release();
                } catch (RuntimeException e) {
                    e.printStackTrace();
                }
            }
        }
        return bitmap;
    }

    /**
     * Resets the selection, folder list and directory set, and empties upload_image, all on the
     * caller's thread; the scans then run on a new thread. The listener is therefore called on
     * that background thread, so a caller that updates views must switch threads itself.
     */
    @Override
    public void scanFile(Context context, IScanFileListener scanFileListener) {
        // Kept for the scan methods, which need it for the content resolver and the folder labels.
        this.context = context;
        FileUtil.cleanDirectory(InternalStorageFileDirectory.upload_image.getValue());
        imageFolders.clear();
        scannedDirs.clear();
        selectedFiles.clear();
        new Thread(new Runnable() {
            @Override
            public void run() {
                Uri internalVideoUri = MediaStore.Video.Media.INTERNAL_CONTENT_URI;
                Uri externalVideoUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;

                Uri internalAudioUri =MediaStore.Audio.Media.INTERNAL_CONTENT_URI;
                Uri externalAudioUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;

                Uri internalImageUri = MediaStore.Images.Media.INTERNAL_CONTENT_URI;
                Uri externalImageUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;

                // With no limit, or a limit without a type, all three kinds are scanned. Each kind
                // reads the internal table and then the external one; for audio and video the
                // second pass merges into the first pass's folder. A type matching none of the
                // UploadFileLimit values scans nothing, leaving only the camera folder.
                if(null == fileLimit || null == fileLimit.getLimitType()) {
                    scanVideoFolders(internalVideoUri);
                    scanVideoFolders(externalVideoUri);

                    scanMusicFolders(internalAudioUri);
                    scanMusicFolders(externalAudioUri);

                    scanImageFolders(internalImageUri);
                    scanImageFolders(externalImageUri);
                }else{
                    String type = fileLimit.getLimitType();
                    if( UploadFileLimit.image.getValue().equals(type)){
                        scanImageFolders(internalImageUri);
                        scanImageFolders(externalImageUri);
                    }else if(UploadFileLimit.video.getValue().equals(type)){
                        scanVideoFolders(internalVideoUri);
                        scanVideoFolders(externalVideoUri);
                    }else if(UploadFileLimit.audio.getValue().equals(type)){
                        scanMusicFolders(internalAudioUri);
                        scanMusicFolders(externalAudioUri);
                    }else if(UploadFileLimit.imageAndVideo.getValue().equals(type)){
                        scanVideoFolders(internalVideoUri);
                        scanVideoFolders(externalVideoUri);

                        scanImageFolders(internalImageUri);
                        scanImageFolders(externalImageUri);
                    }else if(UploadFileLimit.imageAndAudio.getValue().equals(type)){
                        scanMusicFolders(internalAudioUri);
                        scanMusicFolders(externalAudioUri);

                        scanImageFolders(internalImageUri);
                        scanImageFolders(externalImageUri);
                    }else if(UploadFileLimit.all.getValue().equals(type)){
                        scanVideoFolders(internalVideoUri);
                        scanVideoFolders(externalVideoUri);

                        scanMusicFolders(internalAudioUri);
                        scanMusicFolders(externalAudioUri);

                        scanImageFolders(internalImageUri);
                        scanImageFolders(externalImageUri);
                    }
                }
                scannedDirs.clear();

                // Creates the camera directory if it is missing, so the folder added below points
                // at a real directory.
                File cameraDir = new File(Environment.getExternalStorageDirectory().getAbsolutePath()+"/DCIM/Camera");
                if (!cameraDir.exists()){
                    cameraDir.mkdirs();
                }
                String cameraDirPath = Environment.getExternalStorageDirectory().getPath()+"/DCIM/Camera";
                boolean needAddCameraDir = true;
                // A camera folder exists only if scanImageFolders found images there; otherwise an
                // empty default camera folder is appended, holding just the CAMERA_NAME
                // placeholder and a count of 0.
                for (ImageFolder item : imageFolders) {
                    if (item.getDir().equals(cameraDirPath)) {//判断是否存在相机目录
                        needAddCameraDir = false;//存在相机目录
                    }
                }

                if (needAddCameraDir) {
                    ImageFolder imageFolder = new ImageFolder();
                    imageFolder.setFileType(FileType.image.getValue());
                    imageFolder.setDefaultDir(true);
                    imageFolder.setDir(cameraDirPath);
                    List<File> sameDirFileList = new ArrayList<File>();
                    sameDirFileList.add( new File(FileConstant.CAMERA_NAME));
                    imageFolder.setChildFileList(sameDirFileList);
                    imageFolders.add(imageFolder);
                }

                // Runs on the scan thread and receives the shared list itself.
                scanFileListener.onScanFinish(imageFolders);
            }
        }).start();
    }

    /**
     * Removes the file if it is selected and never adds; File equality compares paths.
     */
    @Override
    public void selectCancleFile(File select) {
        if(select != null && selectedFiles.contains(select)){
            selectedFiles.remove(select);
        }
    }

    /**
     * Toggles the file: a selected one is removed and any other is added, so two calls with the
     * same path leave the selection unchanged.
     */
    @Override
    public void selectFile(File select) {
        if(null != select){
            if(selectedFiles.contains(select)){
                selectedFiles.remove(select);
            }else{
                selectedFiles.add(select);
            }
        }
    }

    @Override
    public void setFileLimit(FileLimitInfo fileLimit) {
        this.fileLimit = fileLimit;
    }

    @Override
    public void setUploadUrl(String url) {
        uploadUrl = url;
    }

    /**
     * Starts one upload per selected file and returns the list that the success callbacks fill.
     * When successes plus failures reach the number of files selected at the start, uiListener is
     * told first. The success listener then gets every result, or one failed path if any file
     * failed, and the selection is cleared. Without a registered success listener none of this
     * end-of-batch work runs.
     */
    @Override
    public List<UploadInfo> uploadFile(IUiListener uiListener) {
        final List<UploadInfo> successInfos = new ArrayList<UploadInfo>();
        final int totalCount = selectedFiles.size();
        final List<String> failedPaths = new ArrayList<String>();

        int index = 0;
        for(index = 0; index < totalCount;index ++){
            // Stops if the selection has been emptied in the meantime, so get(index) is not called
            // on an empty list.
            if(selectedFiles.size() == 0){
                break;
            }

            File file = selectedFiles.get(index);
            // Every file goes through compressImage with a 1200-pixel limit, and files it does not
            // handle come back unchanged.
            if(Integer.valueOf("1200") > 0){
                file = compressImage(Integer.valueOf("1200"),file);
            }
            // Size and format are read from the file actually uploaded, which is the scaled copy
            // when one was made; format is the text after the last dot of its path.
            String absolutePath = file.getAbsolutePath();
            long fileSize = file.length();

            String fileFormat = absolutePath.substring(absolutePath.lastIndexOf(".") +1);
            LogUtils.i("pgq", "【上传文件】 fileFormat："+ fileFormat + "，fileSize：" + fileSize + "，本地文件路径："+absolutePath, Boolean.FALSE);

            // The loop index is copied into a final local for the callback's log line.
            final int currentIndex = index;
            AischoolHttpUtil.upload(file, new IHttpUploadCallable() {
                @Override
                public void onSuccess(UploadInfo uploadInfo) {

                    LogUtils.i("pgq", "【上传成功】 总数："+ totalCount + "，当前："+ currentIndex +"，服务器文件路径："+ uploadInfo.getRemoteURL(), Boolean.FALSE);

                    if(uploadInfo!= null) {
                        // Stamps the local size and format onto the result before keeping it.
                        uploadInfo.setSize(String.valueOf(fileSize));
                        uploadInfo.setFormat(fileFormat);
                        successInfos.add(uploadInfo);
                    }

                    if(uploadSuccessListener != null) {
                        // Only the callback that brings successes plus failures up to totalCount
                        // reports the batch.
                        if(failedPaths.size() + successInfos.size() == totalCount){
                            if(uiListener != null){
                                uiListener.uploadFinish();
                            }
                            LogUtils.i("pgq", "【全部文件上传成功】", Boolean.FALSE);
                            if(failedPaths.isEmpty()){
                                uploadSuccessListener.onSuccess(successInfos);
                            }else{
                                uploadSuccessListener.onUploadFailed(failedPaths.get(0));
                            }
                            selectedFiles.clear();
                        }
                    }
                }

                @Override
                public void onFailed(int errorCode , String msg,String filePath) {
                    // The failure is recorded before the count check, so this file counts toward
                    // totalCount.
                    failedPaths.add(filePath);
                    LogUtils.i("pgq", "【文件上传失败】" +" errorCode = "+ errorCode +", msg = "+msg + ", filePath = "+ filePath, Boolean.FALSE);

                    if(uploadSuccessListener != null) {
                        if(failedPaths.size() + successInfos.size() == totalCount){
                            if(uiListener != null){
                                uiListener.uploadFinish();
                            }
                            // A failed file fails the batch: the listener gets its path.
                            uploadSuccessListener.onUploadFailed(filePath);
                            selectedFiles.clear();
                        }
                    }
                }
            });
        }
        return successInfos;
    }
}
