/*
 * Receives the list of image folders gathered once a file scan finishes.
 */
package cn.com.obretec.xiaobilin.jiaoyuyun.callbacks;

import cn.com.obretec.xiaobilin.jiaoyuyun.models.ImageFolder;

import java.util.List;

public interface IScanFileListener {

	/**
	 * 扫描完成回调
	 * @param imageFolders
	 */
	public void onScanFinish(List<ImageFolder> imageFolders);
}
