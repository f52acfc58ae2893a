/*
 * Scans MediaStore for JPEG/PNG images, MP4 video and MP3 audio, groups them into ImageFolder
 * entries, keeps the user's selection and uploads it. scanFile clears state first. It then runs
 * the loaders that the FileLimitInfo limit type picks on a worker thread and hands the folder list
 * to IScanFileListener. selectFile and selectCancleFile edit selectedFiles. uploadFile shrinks
 * images with compressImage into the upload directory that scanFile empties, sends every file, and
 * reports the batch once all callbacks are in. A batch result is delivered only if the upload
 * listener was set.
 */
package cn.com.obretec.xiaobilin.happywork;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import cn.com.obretec.xiaobilin.R;

import com.zalbera.service.bitmap.BitmapUtil;
import com.zalbera.service.log.Logger;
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

    private String uploadUrl = "";

    @Override
    public String getUploadUrl() {
        return uploadUrl;
    }

    @Override
    public void setUploadUrl(String uploadUrl) {
        this.uploadUrl = uploadUrl;
    }

    /**
     * Maps a file extension, matched case-sensitively, to a limit in megabytes stored as text.
     * CheckFileMaxSize parses it with Integer.valueOf.
     */
    private Map<String, String> fileSizeLimits = new HashMap<>();

    /**
     * Scan result, filled in the order the loaders run, possibly followed by the camera
     * placeholder. It is passed as is to onScanFinish.
     */
    private List<ImageFolder> imageFolders = new ArrayList<ImageFolder>();

    private Context context;

    /**
     * Image directories already made into folders during the current scan. It is shared by the
     * internal and external image queries, so a directory seen in both is added once.
     */
    private HashSet<String> folderPaths = new HashSet<>();

    /**
     * Summed over every listed image folder by loadImageFolders. scanFile does not reset it, so it
     * accumulates across scans.
     */
    int totalImageCount = 0;

    /**
     * Files picked by the user, in pick order. uploadFile reads them by index and clears the list
     * once every upload has reported back.
     */
    List<File> selectedFiles = new ArrayList<File>();

    /**
     * Largest image count of any listed folder; it is only ever raised here.
     */
    private int maxFolderFileCount;

    /**
     * 获取缩略图，无法作为图片读取时取视频帧
     *
     * @param imagePath 路径
     * @return Bitmap或null
     */
    @Override
    public Bitmap getVideoThumbnail(String imagePath)
            throws IOException {
        // Decodes the path as an image first, so the retriever is opened only for files that fail
        // to decode.
        Bitmap bitmap = BitmapUtil.getBitmap(imagePath);

        if (bitmap == null) {
            MediaMetadataRetriever retriever = new MediaMetadataRetriever();
            try {
                retriever.setDataSource(imagePath);
                bitmap = retriever.getFrameAtTime();
            } catch (IllegalArgumentException ex) {
                ex.printStackTrace();
            } catch (RuntimeException ex) {
                ex.printStackTrace();
            } finally {
                // The retriever is released on every path, and a failure in release is only
                // printed so the result is still returned.
                try {
                    retriever.release();
                } catch (RuntimeException ex) {
                    ex.printStackTrace();
                }
            }
        }
        // Null when neither decoding nor frame extraction produced a picture, for example after
        // setDataSource threw.
        return bitmap;
    }

    /**
     * Set by setFileLimit. Its limitType decides in scanFile which media kinds are loaded; a null
     * limit or null type loads all of them.
     */
    private FileLimitInfo fileLimit;

    /**
     * Turns image rows of one MediaStore table into one ImageFolder per parent directory. Rows
     * come sorted by DATE_MODIFIED, so a folder's first image is its first row in that order.
     * Later rows from the same directory are skipped, and the folder's files come from listing the
     * directory, not from the query.
     */
    private void loadImageFolders(Uri uriImages) {

        Cursor mCursor = context.getContentResolver().query(
                uriImages,
                null,
                MediaStore.Images.Media.MIME_TYPE + "=? or " + MediaStore.Images.Media.MIME_TYPE
                        + "=? or "
                        + MediaStore.Images.Media.MIME_TYPE + "=?", new String[]{"image/jpeg", "image/png", "image/jpg"},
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
            if (parentFile == null || !parentFile.exists()) {
                continue;
            }
            String dirPath = parentFile.getAbsolutePath();

            // The path is recorded before listing. A directory whose listing fails is therefore
            // also skipped for its later rows and in the next table's query.
            if (folderPaths.contains(dirPath)) {
                continue;
            } else {
                folderPaths.add(dirPath);
            }
            // 初始化imageFloder
            ImageFolder imageFloder = new ImageFolder();

            imageFloder.setDir(dirPath);
            imageFloder.setFirstImagePath(path);

            int picSize = 0;
            // A null listing leaves the folder out entirely and adds nothing to the counts.
            if (parentFile.listFiles() != null) {
                File[] fileIds = parentFile.listFiles(new FilenameFilter() {
                    @Override
                    public boolean accept(File arg0, String arg1) {
                        // Only these four suffixes count, so a file named 'a.PNG' is not listed
                        // even though its row matched the MIME filter.
                        return (arg1.endsWith(".jpg")
                                || arg1.endsWith(".JPG")
                                || arg1.endsWith(".png") || arg1.endsWith(".jpeg"));
                    }
                });

                List<File> listFiles = Arrays.asList(fileIds);
                picSize = listFiles.size();
                // Copied into an ArrayList because the Arrays.asList view cannot grow, and the
                // camera entry may be inserted at index 0.
                List<File> newFiles = new ArrayList<File>(listFiles);

                // For the camera directory a camera entry goes first in the child list while count
                // stays picSize. For example, 5 photos give count 5 and 6 children.
                if ((Environment.getExternalStorageDirectory().getPath() + "/DCIM/Camera").equals(imageFloder.getDir())) {
                    newFiles.add(0, new File(FileConstant.CAMERA_FILE_PATH));// 拍照
                    imageFloder.setDefaultDir(true);
                }

                totalImageCount += picSize;
                imageFloder.setFileType(FileType.image.getValue());
                imageFloder.setCount(picSize);
                imageFloder.setChildFileList(newFiles);
                imageFolders.add(imageFloder);

                if (picSize > maxFolderFileCount) {
                    maxFolderFileCount = picSize;
                }
            }
        }
        mCursor.close();
    }

    /**
     * Collects every video/mp4 row of one MediaStore table into a single virtual folder named by
     * the all_video string, instead of one folder per directory.
     */
    private void loadVideoFolders(Uri videosUri) {
        Cursor mCursor = context.getContentResolver().query(
                videosUri,
                null,
                MediaStore.Images.Media.MIME_TYPE + "=?",
                new String[]{"video/mp4"},
                MediaStore.Images.Media.DATE_MODIFIED);

        int videoCount = 0;
        List<File> filePaths = new ArrayList<>();
        ImageFolder defaultImageFloder = new ImageFolder();
        while (mCursor.moveToNext()) {

            String path = mCursor.getString(mCursor
                    .getColumnIndex(MediaStore.Images.Media.DATA));

            String pathName = mCursor.getString(mCursor
                    .getColumnIndex(MediaStore.Images.Media.DISPLAY_NAME));

            // DATA must contain at least one '/'. Its directory part is joined with DISPLAY_NAME,
            // so '/sdcard/Movies/a.mp4' with name 'a.mp4' gives the same path back.
            String pathName2 = path.substring(0, path.lastIndexOf("/"));

            // Rows with an empty name or directory are left out and not counted.
            if (StringUtils.isEmpty(pathName) || StringUtils.isEmpty(pathName2)) {
                continue;
            }

            filePaths.add(new File(pathName2, pathName));

            videoCount++;
        }
        mCursor.close();

        // Nothing is added when this table has no matching rows.
        if (videoCount > 0) {
            defaultImageFloder.setFileType(FileType.video.getValue());
            defaultImageFloder.setDir(context.getResources().getString(R.string.all_video));

            // Merges into a folder already in the list, as ImageFolder.equals decides, adding this
            // pass's count and files to it. Otherwise this folder is appended. This is how the
            // internal and external passes can end up in one folder.
            int indexOf = imageFolders.indexOf(defaultImageFloder);
            if (indexOf != -1) {
                ImageFolder imageFolder = imageFolders.get(indexOf);
                imageFolder.setCount(imageFolder.getCount() + videoCount);

                List<File> fileList = imageFolder.getChildFileList();
                fileList.addAll(filePaths);
                imageFolder.setChildFileList(fileList);

                imageFolder.setDir(context.getResources().getString(R.string.all_video));
                imageFolders.set(indexOf, imageFolder);
            } else {
                defaultImageFloder.setCount(videoCount);
                defaultImageFloder.setChildFileList(filePaths);
                defaultImageFloder.setDir(context.getResources().getString(R.string.all_video));
                imageFolders.add(defaultImageFloder);
            }
        }
    }

    /**
     * Same grouping as loadVideoFolders, for audio/mpeg rows, under the all_music string.
     */
    private void loadAudioFolders(Uri audiosUri) {
        Cursor mCursor = context.getContentResolver().query(
                audiosUri,
                null,
                MediaStore.Images.Media.MIME_TYPE + "=?",
                new String[]{"audio/mpeg"},
                MediaStore.Images.Media.DATE_MODIFIED);

        int audioCount = 0;
        List<File> filePaths = new ArrayList<>();
        ImageFolder defaultImageFloder = new ImageFolder();
        while (mCursor.moveToNext()) {

            String path = mCursor.getString(mCursor
                    .getColumnIndex(MediaStore.Images.Media.DATA));
            // Skips rows whose path does not end in ".mp3"; later rows are still read.
            if (!path.endsWith(".mp3")) {
                continue;
            }

            String pathName = mCursor.getString(mCursor
                    .getColumnIndex(MediaStore.Images.Media.DISPLAY_NAME));

            String pathName2 = path.substring(0, path.lastIndexOf("/"));

            filePaths.add(new File(pathName2, pathName));

            audioCount++;
        }
        mCursor.close();

        if (audioCount > 0) {
            // Only the directory is set before the lookup, so the equality test sees no file type.
            // The music type is set only when a new folder is appended.
            defaultImageFloder.setDir(context.getResources().getString(R.string.all_music));

            int indexOf = imageFolders.indexOf(defaultImageFloder);
            if (indexOf != -1) {
                ImageFolder imageFolder = imageFolders.get(indexOf);
                imageFolder.setCount(imageFolder.getCount() + audioCount);

                List<File> fileList = imageFolder.getChildFileList();
                fileList.addAll(filePaths);
                imageFolder.setChildFileList(fileList);

                imageFolder.setDir(context.getResources().getString(R.string.all_music));
                imageFolders.set(indexOf, imageFolder);
            } else {

                defaultImageFloder.setFileType(FileType.music.getValue());
                defaultImageFloder.setCount(audioCount);
                defaultImageFloder.setChildFileList(filePaths);
                defaultImageFloder.setDir(context.getResources().getString(R.string.all_music));
                imageFolders.add(defaultImageFloder);
            }
        }
    }

    /**
     * Resets scan state on the calling thread, then queries MediaStore on a new thread.
     * onScanFinish runs on that worker thread, not on the caller's.
     */
    @Override
    public void scanFile(final Context context, final IScanFileListener listener) {
        this.context = context;

        // Empties the directory compressImage writes into, removing compressed copies from an
        // earlier upload on each scan.
        FileUtil.cleanDirectory(InternalStorageFileDirectory.upload_image.getValue());

        // 在使用前清空数据
        imageFolders.clear();
        folderPaths.clear();
        selectedFiles.clear();

        new Thread(new Runnable() {
            @Override
            public void run() {
                Uri videosUri = MediaStore.Video.Media.INTERNAL_CONTENT_URI;
                Uri videosExternalUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
                Uri audiosUri = MediaStore.Audio.Media.INTERNAL_CONTENT_URI;
                Uri audiosExternalUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
                Uri uriImages = MediaStore.Images.Media.INTERNAL_CONTENT_URI;
                Uri uriImages2 = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;

                // A limitType matching none of these values loads nothing, yet the camera
                // placeholder below is still added.
                if (fileLimit != null && fileLimit.getLimitType() != null) {
                    String limitType = fileLimit.getLimitType();
                    // 升序
                    if (UploadFileLimit.image.getValue().equals(limitType)) {
                        loadImageFolders(uriImages);
                        loadImageFolders(uriImages2);
                    } else if (UploadFileLimit.video.getValue().equals(limitType)) {
                        loadVideoFolders(videosUri);
                        loadVideoFolders(videosExternalUri);
                    } else if (UploadFileLimit.audio.getValue().equals(limitType)) {
                        loadAudioFolders(audiosUri);
                        loadAudioFolders(audiosExternalUri);
                    } else if (UploadFileLimit.imageAndVideo.getValue().equals(limitType)) {
                        loadVideoFolders(videosUri);
                        loadVideoFolders(videosExternalUri);
                        loadImageFolders(uriImages);
                        loadImageFolders(uriImages2);
                    } else if (UploadFileLimit.imageAndAudio.getValue().equals(limitType)) {
                        loadAudioFolders(audiosUri);
                        loadAudioFolders(audiosExternalUri);
                        loadImageFolders(uriImages);
                        loadImageFolders(uriImages2);
                    } else if (UploadFileLimit.all.getValue().equals(limitType)) {
                        loadVideoFolders(videosUri);
                        loadVideoFolders(videosExternalUri);
                        loadAudioFolders(audiosUri);
                        loadAudioFolders(audiosExternalUri);
                        loadImageFolders(uriImages);
                        loadImageFolders(uriImages2);
                    }
                } else {
                    // 升序
                    loadVideoFolders(videosUri);
                    loadVideoFolders(videosExternalUri);
                    loadAudioFolders(audiosUri);
                    loadAudioFolders(audiosExternalUri);
                    loadImageFolders(uriImages);
                    loadImageFolders(uriImages2);
                }

                // Cleared once the loaders finish, since it only guards against duplicates within
                // one scan.
                folderPaths.clear();

                // Created so the camera directory exists even before any photo is stored there.
                File file = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/DCIM/Camera");
                if (!file.exists()) {
                    file.mkdirs();
                }

                boolean isAdd = true;
                String cameraDir = Environment.getExternalStorageDirectory().getPath() + "/DCIM/Camera";
                // If no scanned folder is the camera directory, a placeholder folder is appended.
                // Its single child is a File named by CAMERA_NAME, and its count is left unset.
                for (ImageFolder imageFolder : imageFolders) {
                    if (imageFolder.getDir().equals(cameraDir)) {
                        isAdd = false;
                    }
                }
                if (isAdd) {
                    ImageFolder imageFolder = new ImageFolder();
                    imageFolder.setFileType(FileType.image.getValue());
                    imageFolder.setDefaultDir(true);
                    imageFolder.setDir(cameraDir);
                    List<File> files = new ArrayList<>();
                    files.add(new File(FileConstant.CAMERA_NAME));
                    imageFolder.setChildFileList(files);
                    imageFolders.add(imageFolder);
                }
                // Hands over the manager's own list, which the next scanFile clears.
                listener.onScanFinish(imageFolders);
            }
        }).start();
    }

    /**
     * Toggles the file: one already selected is removed and any other non-null file is appended.
     * Matching uses File.equals, which compares paths.
     */
    @Override
    public void selectFile(File file) {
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
        // Returns the live list, so changes made by the caller change what uploadFile sends.
        return selectedFiles;
    }

    /**
     * 按基准宽度压缩图片并保存到上传目录
     *
     * @param baseWidth 长边的最大像素
     * @param file      原文件
     * @return 压缩后的文件，无需压缩或压缩失败时返回原文件
     */
    private File compressImage(int baseWidth, File file) {
        if (file == null)
            return file;

        String fileName = file.getName();
        if (!fileName.endsWith(".jpg")
                && !fileName.endsWith(".JPG")
                && !fileName.endsWith(".png") && !fileName.endsWith(".jpeg")) {
            return file;
        }

        // Only downscales: the larger of the two returned sizes is capped at baseWidth and the
        // other is scaled in proportion. For example, baseWidth 1200 with sizes 4000 and 3000
        // gives 1200 by 900.
        float[] bitmapSize = BitmapUtil.getBitmapSize(file.getAbsolutePath());
        float baseW = 0;
        float baseH = 0;
        if (bitmapSize[0] > bitmapSize[1]) {
            if (bitmapSize[0] > baseWidth) {
                baseW = baseWidth;
                baseH = (baseW / bitmapSize[0]) * bitmapSize[1];
            }
        } else if (bitmapSize[1] > bitmapSize[0]) {
            if (bitmapSize[1] > baseWidth) {
                baseH = baseWidth;
                baseW = (baseH / bitmapSize[1]) * bitmapSize[0];
            }
        }

        // Zero means no scaling was chosen, because the sides are equal or the longer side is
        // already at most baseWidth. The original file is then used.
        if (baseW == 0 || baseH == 0) {
            return file;
        }

        Bitmap decodeBitmapOption = BitmapUtil.decodeBitmapOption(file.getPath(), (int) baseW, (int) baseH);
        if (decodeBitmapOption == null) {
            return file;
        }
        // The copy keeps the source file name and is saved in the directory that scanFile cleans.
        File imageFile = new File(InternalStorageFileDirectory.upload_image.getValue() + fileName);

        try {
            FileOutputStream out = new FileOutputStream(imageFile);
            // Encodes as JPEG at quality 50, whatever the source format was.
            decodeBitmapOption.compress(Bitmap.CompressFormat.JPEG, 50, out);
            out.flush();
            out.close();
            // The result switches to the copy only after a full write; an exception leaves the
            // original file as the result.
            file = imageFile;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Recycled on every path, since the scaled bitmap is needed only for this write.
            decodeBitmapOption.recycle();
        }
        return file;
    }

    /**
     * Starts one upload per selected file and reports the batch once every file has answered. data
     * collects successes and faliData collects failed paths. The first callback that makes their
     * sizes add up to total fires uploadFinish, then either onSuccess(data) or onUploadFailed, and
     * then clears the selection.
     */
    @Override
    public List<UploadInfo> uploadFile(IUiListener listener) {
        final List<UploadInfo> data = new ArrayList<>();

        List<String> faliData = new ArrayList<>();
        // Fixed before the loop; completion compares the callback counts against this number.
        int total = selectedFiles.size();
        final String baseWidth = "1200";

        for (int i = 0; i < total; i++) {

            // Stops when the selection has already been cleared, which a completed batch does.
            if (selectedFiles.size() == 0) {
                break;
            }

            File file = selectedFiles.get(i);
            // With the fixed 1200 this runs for every file; compressImage returns non-images and
            // small images unchanged.
            if (baseWidth != null && !baseWidth.isEmpty() && Integer.valueOf(baseWidth) > 0)
                file = compressImage(Integer.valueOf(baseWidth), file);

            /** 文件大小 **/
            long fileSize = file.length();
            /** 文件路径 **/
            String path = file.getAbsolutePath();
            /** 文件格式 **/
            final String fileFormat = path.substring(path.lastIndexOf(".") + 1);

            Logger.i("pgq", "【上传文件】 fileFormat：" + fileFormat + "，fileSize："
                    + fileSize + "，本地文件路径：" + path, false);

            final int index = i;

            // Each callback holds its own file's size and format and adds them to uploadInfo
            // before collecting it.
            AischoolHttpUtil.upload(file, new IHttpUploadCallable() {
                @Override
                public void onSuccess(UploadInfo uploadInfo) {
                    Logger.i("pgq", "【上传成功】 总数：" + total + "，当前：" + index + "，服务器文件路径："
                            + uploadInfo.getRemoteURL(), false);
                    if (uploadInfo != null) {
                        uploadInfo.setSize(String.valueOf(fileSize));
                        uploadInfo.setFormat(fileFormat);
                        data.add(uploadInfo);
                    }
                    // With no success listener set, nothing is reported and the selection is kept.
                    if (uploadSuccessListener != null) {
                        // Example: three files where the second fails. After the third reply, 2 +
                        // 1 equals 3, and since faliData is not empty the first failed path is
                        // reported instead of calling onSuccess.
                        if (faliData.size() + data.size() == total) {
                            if (listener != null) {
                                listener.uploadFinish();
                            }
                            Logger.i("pgq", "【全部文件上传成功】", false);
                            if (faliData.isEmpty()) {
                                uploadSuccessListener.onSuccess(data);
                            } else {
                                uploadSuccessListener.onUploadFailed(faliData.get(0));
                            }
                            selectedFiles.clear();
                        }
                    }
                }

                @Override
                public void onFailed(int errorCode, String message, String remoteUrl) {
                    faliData.add(remoteUrl);
                    Logger.i("pgq", "【文件上传失败】 errorCode = " + errorCode + ", msg = "
                            + message + ", filePath = " + remoteUrl, false);
                    if (uploadSuccessListener != null) {
                        // A failed file fails the batch: the listener gets its path.
                        if (faliData.size() + data.size() == total) {
                            if (listener != null) {
                                listener.uploadFinish();
                            }
                            uploadSuccessListener.onUploadFailed(remoteUrl);
                            selectedFiles.clear();
                        }

                    }
                }
            });
        }
        // The same list the callbacks fill, so when this returns it holds only the successes
        // reported so far.
        return data;
    }

    IUploadFileSuccessListner uploadSuccessListener;

    @Override
    public void adduploadSuccessListener(IUploadFileSuccessListner listener) {
        this.uploadSuccessListener = listener;
    }

    @Override
    public void selectCancleFile(File file) {
        if (file != null) {
            if (selectedFiles.contains(file)) {
                selectedFiles.remove(file);
            }
        }
    }

    @Override
    public boolean CheckFileMaxSize(File file) {
        if (fileSizeLimits == null || file == null) {
            return false;
        }
        // A name without a dot yields itself as the extension, and a name made only of dots splits
        // into nothing.
        String[] split = file.getName().split("\\.");
        if (split.length == 0) {
            return false;
        }
        String fileFormat = split[split.length - 1];
        if (fileFormat == null || fileSizeLimits.get(fileFormat) == null) {
            return false;
        }
        int fileSize = (int) file.length();
        // A non-numeric limit makes Integer.valueOf throw NumberFormatException.
        return Integer.valueOf(fileSizeLimits.get(fileFormat)) * 1024 * 1024 < fileSize;
    }

    @Override
    public void setFileLimit(FileLimitInfo fileLimitInfo) {
        this.fileLimit = fileLimitInfo;
    }

    @Override
    public FileLimitInfo getFileLimit() {
        return fileLimit;
    }
}
