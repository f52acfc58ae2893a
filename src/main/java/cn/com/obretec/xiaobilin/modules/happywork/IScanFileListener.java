/*
 * Receives the folder list once a media scan has finished.
 */
package cn.com.obretec.xiaobilin.modules.happywork;

import java.util.List;

public interface IScanFileListener {

    void onScanFinish(List<ImageFolder> imageFolders);
}
