/*
 * Contract for picking local media files and uploading them. A scan groups device files into
 * folders, selections can be toggled or dropped, the selection can be uploaded, and a file can be
 * checked against a size limit. setFileLimit narrows a scan, and results arrive through
 * IScanFileListener and the listener given to adduploadSuccessListener.
 */
package cn.com.obretec.xiaobilin.happywork;

import android.content.Context;
import android.graphics.Bitmap;

import java.io.File;
import java.io.IOException;
import java.util.List;

public interface IFileSelectManager {

    public void scanFile(Context context, IScanFileListener listener);

    public void adduploadSuccessListener(IUploadFileSuccessListner listener);

    public void selectFile(File position);

    public void selectCancleFile(File position);

    public List<File> getSelectFile();

    public List<UploadInfo> uploadFile(IUiListener listener);

    /**
     * 单一文件最大限制
     *
     * @param file 文件
     * @return 是否超过限制
     */
    public boolean CheckFileMaxSize(File file);

    /**
     * 获取上传地址
     */
    public String getUploadUrl();

    /**
     * 设置上传地址
     */
    public void setUploadUrl(String url);

    /**
     * 获取缩略图
     *
     * @param imagePath 路径
     * @return Bitmap或null
     */
    public Bitmap getVideoThumbnail(String imagePath)
            throws IOException;

    /**
     * 设置文件限制
     */
    public void setFileLimit(FileLimitInfo fileLimitInfo);

    /**
     * 获取文件限制
     */
    public FileLimitInfo getFileLimit();
}
