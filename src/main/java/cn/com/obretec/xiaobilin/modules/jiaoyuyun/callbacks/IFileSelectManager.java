package cn.com.obretec.xiaobilin.modules.jiaoyuyun.callbacks;

import android.content.Context;
import android.graphics.Bitmap;

import cn.com.obretec.xiaobilin.modules.jiaoyuyun.interfaces.IUiListener;
import cn.com.obretec.xiaobilin.modules.jiaoyuyun.interfaces.IUploadFileSuccessListner;
import cn.com.obretec.xiaobilin.modules.jiaoyuyun.models.FileLimitInfo;
import cn.com.obretec.xiaobilin.modules.jiaoyuyun.models.UploadInfo;

import java.io.File;
import java.io.IOException;
import java.util.List;

/** 文件选择管理器
 *
 */
public interface IFileSelectManager {
	/**设置文件选择最大限制值
	 * @param limit
	 */
	void setFileLimit(FileLimitInfo limit);

	/**增加上传文件成功监听
	 * @param uploadSuccessListener
	 */
	void adduploadSuccessListener(IUploadFileSuccessListner uploadSuccessListener);

	/**上传文件
	 * @param uiListener
	 */
	List<UploadInfo> uploadFile(IUiListener uiListener);

	/**上传文件
	 * @param uiListener
	 * @param otherId
	 */
	List<UploadInfo> uploadFile(IUiListener uiListener, String otherId);

	/** 扫描相册图片
	 * @param context
	 * @param scanFileListener
	 */
	void scanFile(Context context, IScanFileListener scanFileListener);
	/**检查文件是否大于最大尺寸
	 * @param file
	 * @return true false
	 */
	boolean CheckFileMaxSize(File file);

	/**
	 * 获得视频缩略图
	 *
	 * @param path
	 * @return android.graphics.Bitmap
	 */
	Bitmap getVideoThumbnail(String path) throws IOException;
	/**
	 * 选择文件
	 *
	 * @param file
	 */
	void selectFile(File file);

	/**获取所选文件列表
	 * @return files
	 */
	List<File> getSelectFile();

	/**
	 * 取消选择文件
	 * @param file
	 */
	void selectCancleFile(File file);
	/**取得文件选择最大限制值
	 * @return limitInfo
	 */
	FileLimitInfo getFileLimit();
}
