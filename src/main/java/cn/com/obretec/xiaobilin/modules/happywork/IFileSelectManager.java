/*
 * Contract for scanning device media into folders, keeping a file selection, checking size caps
 * and uploading the selection. scanFile reports through its listener, and uploadFile through the
 * registered success listener.
 */
package cn.com.obretec.xiaobilin.modules.happywork;

import android.content.Context;
import android.graphics.Bitmap;

import java.io.File;
import java.io.IOException;
import java.util.List;

public interface IFileSelectManager {

    boolean CheckFileMaxSize(File file);

    void adduploadSuccessListener(IUploadFileSuccessListner myUploadSuccessListener);

    FileLimitInfo getFileLimit();

    List<File> getSelectFile();

    String getUploadUrl();

    Bitmap getVideoThumbnail(String path) throws IOException;

    void scanFile(Context context,IScanFileListener uiListener);

    void selectCancleFile(File select);

    void selectFile(File select);

    void setFileLimit(FileLimitInfo fileLimit);

    void setUploadUrl(String url);

    List<UploadInfo> uploadFile(IUiListener uiListener);
}
