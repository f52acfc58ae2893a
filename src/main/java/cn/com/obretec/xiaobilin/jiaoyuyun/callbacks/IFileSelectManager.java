package cn.com.obretec.xiaobilin.jiaoyuyun.callbacks;

import android.content.Context;
import android.graphics.Bitmap;

import cn.com.obretec.xiaobilin.jiaoyuyun.interfaces.IUiListener;
import cn.com.obretec.xiaobilin.jiaoyuyun.interfaces.IUploadFileSuccessListner;
import cn.com.obretec.xiaobilin.jiaoyuyun.models.FileLimitInfo;
import cn.com.obretec.xiaobilin.jiaoyuyun.models.UploadInfo;

import java.io.File;
import java.io.IOException;
import java.util.List;

/**
 * Keeps the list of selected files and uploads them under a limit set through setFileLimit.
 */
public interface IFileSelectManager {

    /**
     * 方法名称：scanFile
     * 方法功能：扫描文件
     * 参数列表：
     * @param context
     * @param scanFileListener
     */
    void scanFile(Context context, IScanFileListener scanFileListener);

    /**
     * 方法名称：CheckFileMaxSize
     * 方法功能：判断文件是否超过最大值
     * @param file
     * @return
     */
    boolean CheckFileMaxSize(File file);

    /**
     * 方法名称：selectFile
     * 方法功能：选择文件
     * 参数列表：
     * @param file
     */
    void selectFile(File file);

    /**
     * 方法名称：selectCancleFile
     * 方法功能：从选择文件列表中删除
     * 参数列表：
     * @param file
     */
    void selectCancleFile(File file);

    /**
     * 方法名称：setFileLimit
     * 方法功能：设置选择文件的个数
     * 参数列表：
     * @param fileLimit
     */
    void setFileLimit(FileLimitInfo fileLimit);

    /**
     * 方法名称：getFileLimit
     * 方法功能：获取选择文件的个数
     * 参数列表：
     * @return
     */
    FileLimitInfo getFileLimit();

    /**
     * 方法名称：getSelectFile
     * 方法功能：已选择文件列表
     * 参数列表：
     * @return
     */
    List<File> getSelectFile();

    /**
     * 方法名称：uploadFile
     * 方法功能：上传文件
     * 参数列表：
     * @param uiListener
     */
    List<UploadInfo> uploadFile(IUiListener uiListener);

    /**
     * 方法名称：uploadFile
     * 方法功能：上传文件
     * 参数列表：
     * @param uiListener
     * @param uploadUrl
     */
    List<UploadInfo> uploadFile(IUiListener uiListener, String uploadUrl);

    /**
     * 方法名称：getVideoThumbnail
     * 方法功能：获取视频缩略图
     * 参数列表：
     * @param videoPath
     * @return
     */
    Bitmap getVideoThumbnail(String videoPath) throws IOException;
    
    /**
     * 方法名称：adduploadSuccessListener
     * 方法功能：上传成功监听
     * 参数列表：
     * @param iUploadFileSuccessListner 
     * void
     */
    void adduploadSuccessListener(IUploadFileSuccessListner iUploadFileSuccessListner);
}
