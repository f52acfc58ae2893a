/*
 * Scans the device media store for JPEG/PNG images, MP4 videos and MP3 audio, groups them into
 * ImageFolder entries, keeps a toggled selection of files and uploads that selection. scanFile
 * resets the shared folder list, scanned-directory set and selection, then loads media on a
 * background thread according to the FileLimitInfo and reports through IScanFileListener.
 * selectFile and selectCancleFile edit the selection that both uploadFile variants read. Each
 * upload may shrink images with compressImage, and its callbacks fill shared result and error
 * lists until their combined size reaches the starting count. Per-extension size limits come from
 * app config and are checked by CheckFileMaxSize.
 */
package cn.com.obretec.xiaobilin.jiaoyuyun.callbacks;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import cn.com.obretec.xiaobilin.R;
import cn.com.obretec.xiaobilin.jiaoyuyun.interfaces.IUiListener;
import cn.com.obretec.xiaobilin.jiaoyuyun.interfaces.IUploadFileSuccessListner;
import cn.com.obretec.xiaobilin.jiaoyuyun.models.FileConstant;
import cn.com.obretec.xiaobilin.jiaoyuyun.models.FileLimitInfo;
import cn.com.obretec.xiaobilin.jiaoyuyun.models.FileType;
import cn.com.obretec.xiaobilin.jiaoyuyun.models.ImageFolder;
import cn.com.obretec.xiaobilin.jiaoyuyun.models.UploadFileLimit;
import cn.com.obretec.xiaobilin.jiaoyuyun.models.UploadInfo;
import cn.com.obretec.xiaobilin.jiaoyuyun.utils.InternalStorageFileDirectory;

import com.orhanobut.logger.Logger;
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

public class FileSelectManagerImpl implements IFileSelectManager {
    /**
     * 获取缩略图
     */
    @Override
    public Bitmap getVideoThumbnail(String path) throws IOException {
        // Tries decoding the path as an ordinary bitmap first, so image files give their own
        // picture; only when that yields null is the file opened as a video.
        Bitmap bitmap = BitmapUtil.getBitmap(path);
        if (null == bitmap) {
            MediaMetadataRetriever media = new MediaMetadataRetriever();
            try {
                media.setDataSource(path);
                // getFrameAtTime with no argument lets the retriever pick a representative frame;
                // any exception from a bad or unreadable source is printed and the method returns
                // null.
                bitmap = media.getFrameAtTime();
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            } catch (RuntimeException e) {
                e.printStackTrace();
            } finally {
                try {
                    // Release sits in finally so the native retriever is freed whether or not a
                    // frame was read; its own runtime errors are swallowed as well.
                    media.release();
                } catch (RuntimeException e) {
                    e.printStackTrace();
                }
            }
        }
        return bitmap;
    }

    // 单个文件夹中最多的图片数量
    private int maxFileCount;

    // 加载全部的图片文件夹
    private void loadImageFolders(Uri contentUri) {
        // 扫描图片
        ContentResolver mContentResolver = context.getContentResolver();
        // Rows are limited to JPEG and PNG MIME types and ordered by modification time; the cursor
        // is walked once and closed after the loop.
        Cursor mCursor = mContentResolver.query(contentUri, null,
                MediaStore.Images.Media.MIME_TYPE + "=? or "
                        + MediaStore.Images.Media.MIME_TYPE + "=? or "
                        + MediaStore.Images.Media.MIME_TYPE + "=?",
                new String[]{"image/jpeg", "image/png", "image/jpg"},
                MediaStore.Images.Media.DATE_MODIFIED);
        // 第一张图片的路径
        String openImagePath = null;
        while (mCursor.moveToNext()) {
            // 获取图片的路径
            String path = mCursor.getString(mCursor
                    .getColumnIndex(MediaStore.Images.Media.DATA));
            // 拿到第一张图片的路径
            if (openImagePath == null) {
                openImagePath = path;
            }
            // 获取该图片的父路径名
            File parentFile = new File(path).getParentFile();
            // Rows whose parent directory is missing on disk are dropped before the directory is
            // marked as scanned.
            if (parentFile == null || !parentFile.exists()) {
                continue;
            }
            // scannedDirs is shared by the internal and external passes, so a directory reported
            // by both URIs, or by many rows, becomes one folder, and the first row seen for it
            // supplies the cover path.
            String dirPath = parentFile.getAbsolutePath();
            // 利用一个HashSet防止多次扫描同一个文件夹
            if (scannedDirs.contains(dirPath)) {
                continue;
            } else {
                scannedDirs.add(dirPath);
            }
            ImageFolder imageFolder = new ImageFolder();
            imageFolder.setDir(dirPath);
            imageFolder.setFirstImagePath(path);

            // A null listing means the directory can't be read; it has already been added to
            // scannedDirs, so the other pass does not retry it.
            if (parentFile.listFiles() == null) {
                continue;
            }
            // The folder's children come from listing the directory by extension, not from the
            // cursor rows, so the folder holds every matching file there whether or not the media
            // store lists it; only lowercase .jpg/.png/.jpeg and uppercase .JPG match.
            File[] fileList = parentFile.listFiles(new FilenameFilter() {

                @Override
                public boolean accept(File dir, String filename) {
                    if (filename.endsWith(".jpg") || filename.endsWith(".JPG")
                            || filename.endsWith(".png")
                            || filename.endsWith(".jpeg")) {
                        return true;
                    }
                    return false;
                }
            });

            // The array is copied into an ArrayList because the list from Arrays.asList is
            // fixed-size and the camera entry may be inserted at index 0.
            List<File> fileArr = Arrays.asList(fileList);
            List<File> files = new ArrayList<File>(fileArr);
            // size is taken before the camera entry is inserted, so count and totalFileCount
            // reflect real images only; e.g. 12 photos in the camera directory give count 12 and a
            // child list of 13.
            int size = files.size();
            // The camera path is compared as text with the folder's absolute path, so it matches
            // only when getPath and getAbsolutePath produce the same string.
            String canmeraFile = Environment.getExternalStorageDirectory().getPath() + "/DCIM/Camera";
            // 相机目录在列表首位加入拍照入口
            if (canmeraFile.equals(imageFolder.getDir())) {
                files.add(0, new File(FileConstant.CAMERA_FILE_PATH));
                imageFolder.setDefaultDir(true);
            }
            // 记录全部图片数量
            totalFileCount += size;
            imageFolder.setFileType(FileType.image.getValue());
            imageFolder.setCount(size);
            imageFolder.setChildFileList(files);
            imageFolders.add(imageFolder);

            // maxFileCount keeps the largest real-image count among folders loaded by this
            // instance.
            if (size > maxFileCount) {
                maxFileCount = size;
            }
        }
        mCursor.close();
    }

    private void loadVideoFolders(Uri contentUri) {
        ContentResolver mContentResolver = context.getContentResolver();
        // Only video/mp4 rows are read, and all of them go into one aggregate folder named by the
        // all_video string rather than one folder per directory.
        Cursor mCursor = mContentResolver.query(contentUri, null, MediaStore.Video.Media.MIME_TYPE + "=?", new String[]{"video/mp4"}, MediaStore.Images.Media.DATE_MODIFIED);

        int count = 0;
        // 记录文件路径
        List<File> paths = new ArrayList<>();
        ImageFolder imageFolder = new ImageFolder();
        while (mCursor.moveToNext()) {
            String path = mCursor.getString(mCursor.getColumnIndex(MediaStore.Video.Media.DATA));//文件绝对路径
            String displayName = mCursor.getString(mCursor.getColumnIndex(MediaStore.Video.Media.DISPLAY_NAME));//文件名
            // The directory is the text before the last slash of the stored path, and the file is
            // rebuilt from that directory plus the display name; rows lacking either part are
            // skipped.
            int index = path.lastIndexOf("/");
            String dirPath = path.substring(0, index);
            if (StringUtils.isEmpty(displayName) || StringUtils.isEmpty(dirPath)) {
                continue;
            }
            paths.add(new File(dirPath, displayName));
            count++;
        }
        mCursor.close();
        // Nothing is added when no row qualifies, so an empty source leaves the folder list
        // unchanged.
        if (count > 0) {
            imageFolder.setFileType(FileType.video.getValue());
            imageFolder.setDir(context.getResources().getString(R.string.all_video));
            // indexOf looks for an entry equal to this new folder under ImageFolder's equals; when
            // one is found, its count and child list are extended in place instead of adding a
            // second aggregate entry.
            int index = imageFolders.indexOf(imageFolder);
            if (index != -1) {
                imageFolder = imageFolders.get(index);
                imageFolder.setCount(count + imageFolder.getCount());
                List<File> files = imageFolder.getChildFileList();
                files.addAll(paths);
                imageFolder.setChildFileList(files);
                imageFolder.setDir(context.getResources().getString(R.string.all_video));
                imageFolders.set(index, imageFolder);
                return;
            }
            imageFolder.setCount(count);
            imageFolder.setChildFileList(paths);
            imageFolder.setDir(context.getResources().getString(R.string.all_video));
            imageFolders.add(imageFolder);
        }
    }

    private void loadAudioFolders(Uri contentUri) {
        ContentResolver mContentResolver = context.getContentResolver();
        // Rows are filtered by the audio/mpeg MIME type, then only paths ending in .mp3 are kept,
        // all in one aggregate folder named by the all_music string.
        Cursor mCursor = mContentResolver.query(contentUri, null, MediaStore.Video.Media.MIME_TYPE + "=?", new String[]{"audio/mpeg"}, MediaStore.Images.Media.DATE_MODIFIED);

        int count = 0;
        // 记录文件路径
        List<File> paths = new ArrayList<>();
        ImageFolder imageFolder = new ImageFolder();
        while (mCursor.moveToNext()) {
            String path = mCursor.getString(mCursor.getColumnIndex(MediaStore.Video.Media.DATA));//文件绝对路径
            // Rows whose path does not end in .mp3 are skipped; later rows from this URI are
            // still read.
            if (path.endsWith(".mp3")) {
                String displayName = mCursor.getString(mCursor.getColumnIndex(MediaStore.Video.Media.DISPLAY_NAME));//文件名
                int index = path.lastIndexOf("/");
                String dirPath = path.substring(0, index);
                paths.add(new File(dirPath, displayName));
                count++;
            } else {
                continue;
            }
        }
        mCursor.close();
        if (count > 0) {
            imageFolder.setDir(context.getResources().getString(R.string.all_music));
            // Merges into an existing equal entry as loadVideoFolders does; the music file type is
            // set only when a new entry is created, so a merged entry keeps the type it already
            // had.
            int index = imageFolders.indexOf(imageFolder);
            if (index != -1) {
                imageFolder = imageFolders.get(index);
                imageFolder.setCount(count + imageFolder.getCount());
                List<File> files = imageFolder.getChildFileList();
                files.addAll(paths);
                imageFolder.setChildFileList(files);
                imageFolder.setDir(context.getResources().getString(R.string.all_music));

                imageFolders.set(index, imageFolder);
                return;
            }
            imageFolder.setFileType(FileType.music.getValue());
            imageFolder.setCount(count);
            imageFolder.setChildFileList(paths);
            imageFolder.setDir(context.getResources().getString(R.string.all_music));
            imageFolders.add(imageFolder);
        }
    }

    /**
     * Set by scanFile and used by the loaders for the content resolver and string resources, so
     * scanFile must run before any loader.
     */
    private Context context;
    /**
     * Chooses which media kinds scanFile loads; a null value, or a null limit type, loads all
     * three kinds.
     */
    private FileLimitInfo fileLimit;
    /**
     * Maps a file extension to its size limit in megabytes, kept as text and parsed on each check.
     */
    private Map<String, String> maxFileSizes = new HashMap<String, String>();// 文件大小限制

    public FileSelectManagerImpl() {
        // The config is read once here, so later changes to file_maxlength are not seen by this
        // instance.
        loadMaxFileSizes();
    }

    /**
     * 文件夹列表
     */
    private List<ImageFolder> imageFolders = new ArrayList<>();

    //图片目录名称set集合
    private HashSet<String> scannedDirs = new HashSet<>();

    /**
     * Running total of real images counted by loadImageFolders; scanFile does not reset it.
     */
    int totalFileCount = 0;

    /**
     * 已经被选中的文件列表
     */
    List<File> selectedFiles = new ArrayList<>();

    /**
     * 扫描文件夹列表
     *
     * @param context
     * @param listener
     */
    @Override
    public void scanFile(Context context, final IScanFileListener listener) {
        // The context is kept for the background loaders, and emptying the compressed-image
        // directory removes files that compressImage wrote for earlier uploads.
        this.context = context;
        FileUtil.cleanDirectory(InternalStorageFileDirectory.image.getValue());
        // Folder list, scanned-directory set and selection are cleared on the calling thread
        // before the worker starts.
        imageFolders.clear();
        scannedDirs.clear();
        selectedFiles.clear();

        new Thread(new Runnable() {
            @Override
            public void run() {
                //获取内部存储上的视频文件
                Uri videoUriInternal = MediaStore.Video.Media.INTERNAL_CONTENT_URI;
                //获取扩展sd卡上的视频文件
                Uri videoUriExternal = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
                //获取内部存储上的音乐文件
                Uri audioUriInternal = MediaStore.Audio.Media.INTERNAL_CONTENT_URI;
                //获取扩展sd卡上的音乐文件
                Uri audioUriExternal = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
                // 获取内部存储中的图片
                Uri imageUriInternal = MediaStore.Images.Media.INTERNAL_CONTENT_URI;
                // 获取扩展SD卡(外置SD卡)中的图片
                Uri imageUriExternal = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;

                // In every branch internal storage is queried before external; for combined limits
                // videos and audio are loaded before images, and a limit value that matches no
                // branch loads nothing.
                if (fileLimit != null && fileLimit.getLimitType() != null) {
                    String limit = fileLimit.getLimitType();
                    if (UploadFileLimit.image.getValue().equals(limit)) {
                        // 加载所有图片文件夹
                        loadImageFolders(imageUriInternal);
                        loadImageFolders(imageUriExternal);
                    } else if (UploadFileLimit.video.getValue().equals(limit)) {
                        // 加载所有视频文件夹
                        loadVideoFolders(videoUriInternal);
                        loadVideoFolders(videoUriExternal);
                    } else if (UploadFileLimit.audio.getValue().equals(limit)) {
                        // 加载所有音频文件夹
                        loadAudioFolders(audioUriInternal);
                        loadAudioFolders(audioUriExternal);
                    } else if (UploadFileLimit.imageAndVideo.getValue().equals(limit)) {
                        // 加载所有视频文件夹
                        loadVideoFolders(videoUriInternal);
                        loadVideoFolders(videoUriExternal);
                        // 加载所有图片文件夹
                        loadImageFolders(imageUriInternal);
                        loadImageFolders(imageUriExternal);
                    } else if (UploadFileLimit.imageAndAudio.getValue().equals(limit)) {
                        // 加载所有音频文件夹
                        loadAudioFolders(audioUriInternal);
                        loadAudioFolders(audioUriExternal);
                        // 加载所有图片文件夹
                        loadImageFolders(imageUriInternal);
                        loadImageFolders(imageUriExternal);
                    } else if (UploadFileLimit.all.getValue().equals(limit)) {
                        // 加载所有视频文件夹
                        loadVideoFolders(videoUriInternal);
                        loadVideoFolders(videoUriExternal);
                        // 加载所有音频文件夹
                        loadAudioFolders(audioUriInternal);
                        loadAudioFolders(audioUriExternal);
                        // 加载所有图片文件夹
                        loadImageFolders(imageUriInternal);
                        loadImageFolders(imageUriExternal);
                    }
                } else {
                    // 加载所有视频文件夹
                    loadVideoFolders(videoUriInternal);
                    loadVideoFolders(videoUriExternal);
                    // 加载所有音频文件夹
                    loadAudioFolders(audioUriInternal);
                    loadAudioFolders(audioUriExternal);
                    // 加载所有图片文件夹
                    loadImageFolders(imageUriInternal);
                    loadImageFolders(imageUriExternal);
                }
                // 清空Set集合
                scannedDirs.clear();

                // The camera directory on external storage is created if it is missing.
                String simualteCanmera = Environment.getExternalStorageDirectory()
                        .getAbsolutePath() + "/DCIM/Camera";
                File simualteCanmeraDir = new File(simualteCanmera);
                if (!simualteCanmeraDir.exists()) {
                    simualteCanmeraDir.mkdirs();
                }

                String canmeraFile = Environment.getExternalStorageDirectory()
                        .getPath() + "/DCIM/Camera";

                // When no loaded folder has exactly the camera path as its directory, a
                // placeholder camera folder is appended whose only child is a File named
                // FileConstant.CAMERA_NAME; this happens for every limit type, including
                // video-only or audio-only scans.
                boolean isCameraFolder = true;
                for (ImageFolder imageFolder : imageFolders) {
                    if (imageFolder.getDir().equals(canmeraFile)) {
                        isCameraFolder = false;
                    }
                }

                if (isCameraFolder) {
                    ImageFolder imageFolderCamera = new ImageFolder();
                    imageFolderCamera.setFileType(FileType.image.getValue());
                    imageFolderCamera.setDefaultDir(true);
                    imageFolderCamera.setDir(canmeraFile);
                    List<File> files = new ArrayList<>();
                    files.add(new File(FileConstant.CAMERA_NAME));
                    imageFolderCamera.setChildFileList(files);
                    imageFolders.add(imageFolderCamera);
                }

                // The callback runs on the worker thread, so a listener that touches views has to
                // switch to the main thread itself.
                listener.onScanFinish(imageFolders);
            }
        }).start();
    }

    /**
     * 增加选中文件
     *
     * @param file
     */
    @Override
    public void selectFile(File file) {
        // Acts as a toggle: passing a file already in the list removes it; contains relies on
        // File.equals, which compares path names.
        if (file != null) {
            if (selectedFiles.contains(file)) {
                selectedFiles.remove(file);
            } else {
                selectedFiles.add(file);
            }
        }
    }

    @Override
    public List<File> getSelectFile() {
        // Returns the live list, so edits made through it, and the clear done when an upload
        // finishes, are visible to every holder.
        return selectedFiles;
    }

    /**
     * Resizes only names ending in lowercase .jpg/.png/.jpeg or uppercase .JPG, and only when the
     * longer side exceeds maxLen; e.g. maxLen 1280 on a 4000x3000 image gives width 1280 and
     * height 1280/4000*3000 = 960. Square images, images within the limit and other files come
     * back unchanged, as does the original when writing fails.
     */
    private File compressImage(int maxLen, File oldFile) {
        if (oldFile != null) {
            String name = oldFile.getName();
            if (name.endsWith(".jpg") || name.endsWith(".JPG") || name.endsWith(".png") || name.endsWith(".jpeg")) {
                float width = 0;
                float height = 0;
                float[] size = BitmapUtil.getBitmapSize(oldFile.getAbsolutePath());
                if (size[0] > size[1]) {//原图的宽大于高
                    if (size[0] > maxLen) {
                        width = maxLen;
                        height = maxLen / size[0] * size[1];
                    }
                } else if (size[1] > size[0]) {//原图高大于宽
                    if (size[1] > maxLen) {
                        height = maxLen;
                        width = maxLen / size[1] * size[0];
                    }
                }
                if (width != 0 && height != 0) {
                    Bitmap b = BitmapUtil.decodeBitmapOption(oldFile.getPath(), (int) width, (int) height);
                    // Output keeps the original name, even .png, though it is always written as
                    // JPEG at quality 50; a number is prefixed when that name is already taken.
                    File newFile = new File(InternalStorageFileDirectory.image.getValue() + name);
                    for (int n = 1; newFile.exists(); n++) {
                        newFile = new File(InternalStorageFileDirectory.image.getValue() + n + "_" + name);
                    }
                    try {
                        FileOutputStream fileOutputStream = new FileOutputStream(newFile);
                        b.compress(Bitmap.CompressFormat.JPEG, 50, fileOutputStream);
                        fileOutputStream.flush();
                        fileOutputStream.close();
                        return newFile;
                    } catch (Exception e) {
                        e.printStackTrace();
                    } finally {
                        if (b != null) {
                            // Recycled in finally so the decoded bitmap's memory is freed on both
                            // the success and the failure path.
                            b.recycle();
                        }
                    }
                }
            }
        }
        return oldFile;
    }

    /**
     * 上传文件
     *
     * @return
     */
    @Override
    public List<UploadInfo> uploadFile(IUiListener listener) {
        // The result and error lists are shared by every callback of this call; a file counts as
        // finished once it lands in either list, and total is fixed here from the selection size.
        final List<UploadInfo> uploadInfoList = new ArrayList<>();
        final List<String> errorFiles = new ArrayList<>();
        final int total = selectedFiles.size();// 当前文件总数
        for (int i = 0; i < total; i++) {
            // 如果上传过程中返回数据到UI,可能会被选中的文件已经被清缓存了
            if (selectedFiles.size() == 0) {
                // Stops early if the selection has been cleared meanwhile, for example by a
                // completion callback that already fired.
                return uploadInfoList;
            }
            File file = selectedFiles.get(i);
            // The maximum image side is re-read from config for each file; a positive value routes
            // the file through compressImage, which leaves non-images and small images untouched.
            String size = SingletonFactory.getInstance(AppConfigUtil.class).getValue(AppConfigurator.maischool_upload_image_size);
            if (size != null && !size.isEmpty()) {
                int maxLen = Integer.valueOf(size);
                if (maxLen > 0) {
                    file = compressImage(Integer.valueOf(size), file);
                }
            }
            // Size and format come from the file actually sent, so a compressed image reports its
            // smaller size; the format is the text after the last dot, or the whole path when
            // there is no dot.
            final long fileSize = file.length();// 当前文件大小
            String path = file.getAbsolutePath();
            final String fileFormat = path.substring(path.lastIndexOf(".") + 1);// 当前文件类型
            Logger.i("【上传文件】 fileFormat：" + fileFormat + "，fileSize：" + fileSize +
                    "，本地文件路径：" + path, false);
            // index is copied into a final local only for the success log.
            final int index = i;
            // 文件上传
            AischoolHttpUtil.upload(file, new IHttpUploadCallable() {
                @Override
                public void onSuccess(UploadInfo fileInfo) {
                    Logger.i("【上传成功】 总数：" + total + "，当前：" + index + "，服务器文件路径：" + (fileInfo != null ? fileInfo.getRemoteURL() : null), false);
                    // A null fileInfo is added to neither list, so that file is never counted
                    // toward total.
                    if (fileInfo != null) {
                        // 保存文件大小
                        fileInfo.setSize(String.valueOf(fileSize));
                        // 保存文件类型
                        fileInfo.setFormat(fileFormat);
                        uploadInfoList.add(fileInfo);
                    }
                    // Completion runs only when an uploadSuccessListener is registered:
                    // uploadFinish fires first, then onSuccess with all results if nothing failed,
                    // or onUploadFailed with the first failed path, and finally the selection is
                    // cleared.
                    if (uploadSuccessListener != null) {
                        if (uploadInfoList.size() + errorFiles.size() == total) {
                            if (listener != null) {
                                listener.uploadFinish();
                            }
                            Logger.i("【全部文件上传成功】", false);
                            if (errorFiles.isEmpty()) {
                                uploadSuccessListener.onSuccess(uploadInfoList);
                            } else {
                                uploadSuccessListener.onUploadFailed(errorFiles.get(0));
                            }
                            selectedFiles.clear();
                        }
                    }
                }

                @Override
                public void onFailed(int errorCode, String errorMessage, String filePath) {
                    // When the last outstanding file is a failure, the path reported is that
                    // file's own, not the first failure's.
                    errorFiles.add(filePath);
                    Logger.i("【文件上传失败】 errorCode = " + errorCode + ", msg = " + errorMessage + ", filePath = " + filePath, false);
                    if (uploadSuccessListener != null) {
                        if (uploadInfoList.size() + errorFiles.size() == total) {
                            if (listener != null) {
                                listener.uploadFinish();
                            }
                            uploadSuccessListener.onUploadFailed(filePath);
                            selectedFiles.clear();
                        }
                    }
                }

            });
        }
        // Returns the list the callbacks fill, so how much it holds at this point depends on
        // whether upload calls back before returning.
        return uploadInfoList;
    }


    /**
     * 上传文件 调用自定义的接口地址
     *
     * @return
     */
    @Override
    public List<UploadInfo> uploadFile(IUiListener listener, String url) {
        // Same flow as the single-argument uploadFile, except that each file is sent to the given
        // url and the log lines carry the pgq tag.
        final List<UploadInfo> uploadInfoList = new ArrayList<>();
        final List<String> errorFiles = new ArrayList<>();
        final int total = selectedFiles.size();// 当前文件总数
        for (int i = 0; i < total; i++) {
            // 如果上传过程中返回数据到UI,可能会被选中的文件已经被清缓存了
            if (selectedFiles.size() == 0) {
                return uploadInfoList;
            }
            File file = selectedFiles.get(i);
            String size = SingletonFactory.getInstance(AppConfigUtil.class).getValue(AppConfigurator.maischool_upload_image_size);
            if (size != null && !size.isEmpty()) {
                int maxLen = Integer.valueOf(size);
                if (maxLen > 0) {
                    file = compressImage(Integer.valueOf(size), file);
                }
            }
            final long fileSize = file.length();// 当前文件大小
            String path = file.getAbsolutePath();
            final String fileFormat = path.substring(path.lastIndexOf(".") + 1);// 当前文件类型
            Logger.i("pgq", "【上传文件】 fileFormat：" + fileFormat + "，fileSize：" + fileSize +
                    "，本地文件路径：" + path, false);
            final int index = i;
            // 文件上传
            AischoolHttpUtil.upload(url, file, new IHttpUploadCallable() {
                @Override
                public void onSuccess(UploadInfo fileInfo) {
                    Logger.i("pgq", "【上传成功】 总数：" + total + "，当前：" + index + "，服务器文件路径：" + (fileInfo != null ? fileInfo.getRemoteURL() : null), false);
                    if (fileInfo != null) {
                        // 保存文件大小
                        fileInfo.setSize(String.valueOf(fileSize));
                        // 保存文件类型
                        fileInfo.setFormat(fileFormat);
                        uploadInfoList.add(fileInfo);
                    }
                    if (uploadSuccessListener != null) {
                        if (uploadInfoList.size() + errorFiles.size() == total) {
                            if (listener != null) {
                                listener.uploadFinish();
                            }
                            Logger.i("pgq", "【全部文件上传成功】", false);
                            if (errorFiles.isEmpty()) {
                                uploadSuccessListener.onSuccess(uploadInfoList);
                            } else {
                                uploadSuccessListener.onUploadFailed(errorFiles.get(0));
                            }
                            selectedFiles.clear();
                        }
                    }
                }

                @Override
                public void onFailed(int errorCode, String errorMessage, String filePath) {
                    errorFiles.add(filePath);
                    Logger.i("pgq", "【文件上传失败】 errorCode = " + errorCode + ", msg = " + errorMessage + ", filePath = " + filePath, false);
                    if (uploadSuccessListener != null) {
                        if (uploadInfoList.size() + errorFiles.size() == total) {
                            if (listener != null) {
                                listener.uploadFinish();
                            }
                            uploadSuccessListener.onUploadFailed(filePath);
                            selectedFiles.clear();
                        }
                    }
                }

            });
        }
        return uploadInfoList;
    }

    /**
     * Receives completion from both upload variants; only one listener is kept, and each
     * adduploadSuccessListener call replaces the previous one.
     */
    IUploadFileSuccessListner uploadSuccessListener;

    @Override
    public void adduploadSuccessListener(IUploadFileSuccessListner listener) {
        uploadSuccessListener = listener;
    }

    /**
     * 取消选择文件
     */
    @Override
    public void selectCancleFile(File file) {
        // Removes the file only when present; unlike selectFile it never adds.
        if (file != null && selectedFiles.contains(file)) {
            selectedFiles.remove(file);
        }
    }

    /**
     * Parses file_maxlength as comma-separated extension:size pairs, e.g. "mp4:100,jpg:10" gives
     * mp4 → 100 and jpg → 10; entries without a colon are skipped and a repeated extension keeps
     * its last value.
     */
    private void loadMaxFileSizes() {
        String all = SingletonFactory.getInstance(AppConfigUtil.class)
                .getValue(AppConfigurator.file_maxlength);
        String[] commas = all.split(",");
        for (int i = 0; i < commas.length; i++) {
            String key = commas[i];
            if (key == null) {
                break;
            }
            String[] parts = key.split(":");
            if (parts != null && parts.length > 1) {
                maxFileSizes.put(parts[0], parts[1]);
            }
        }
    }

    @Override
    public boolean CheckFileMaxSize(File file) {
        boolean fmaxflag = false;
        if (maxFileSizes == null || file == null) {
            return false;
        } else {
            // The key is the text after the last dot of the name, matched case-sensitively against
            // the config keys; a name without a dot uses the whole name.
            String names[] = file.getName().split("\\.");
            if (names.length == 0) {
                return false;
            }
            String name = names[names.length - 1];
            if (name != null && maxFileSizes.get(name) != null) {
                int size = (int) file.length();
                // The limit is in megabytes, e.g. 100 gives 100*1024*1024 = 104857600 bytes, and
                // true is returned only when the file is strictly larger.
                if (Integer.valueOf(maxFileSizes.get(name)) * 1024 * 1024 < size) {
                    return true;
                }
            }
        }
        // false covers a file within its limit, an extension with no configured limit and null
        // input.
        return fmaxflag;
    }

    @Override
    public void setFileLimit(FileLimitInfo fileLimit) {
        // Takes effect on the next scanFile, whose worker thread reads this field.
        this.fileLimit = fileLimit;
    }

    @Override
    public FileLimitInfo getFileLimit() {
        return this.fileLimit;
    }
}
