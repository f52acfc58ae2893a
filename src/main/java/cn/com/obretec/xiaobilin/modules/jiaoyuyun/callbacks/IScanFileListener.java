package cn.com.obretec.xiaobilin.modules.jiaoyuyun.callbacks;

import cn.com.obretec.xiaobilin.modules.jiaoyuyun.models.ImageFolder;

import java.util.List;

/** 相册管理监听
 */
public interface IScanFileListener {

    /**相册扫描监听
     * @param imageFolderList
     */
    void onScanFinish(List<ImageFolder> imageFolderList);
}
