/*
 * Contract for starting a download into a directory and for cancelling a running one by URL.
 */
package cn.com.obretec.xiaobilin.base.net.download;

import cn.com.obretec.xiaobilin.base.net.download.DownloadServiceImpl.DownloadTask;

public interface IDownloadService {
    DownloadTask download(String url,String fileDir,String fileName, IDownloadListener listener);
    void cancel(String downloadUrl);
}
