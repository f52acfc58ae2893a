/*
 * Callback that receives the folders a scan found, once the scan ends.
 */
package cn.com.obretec.xiaobilin.happywork;

import java.util.List;

public interface IScanFileListener {
    public void onScanFinish(List<ImageFolder> imageFolderList);
}
