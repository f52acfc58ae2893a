/*
 * Downloads a URL to a file on a background AsyncTask and keeps a process-wide list of running
 * downloads, so a second request for the same URL is refused. It also records finished downloads
 * in a greenDAO table, so a repeat request for the same URL and path is answered at once. download
 * validates input, resolves the file name, checks the list and the database under one lock, then
 * starts a DownloadTask. That task reports progress and the outcome to the listener and removes
 * its list entry when it ends; cancel flags a running task by URL.
 */
package cn.com.obretec.xiaobilin.base.net.download;

import android.os.AsyncTask;
import android.text.TextUtils;

import cn.com.obretec.xiaobilin.MyApplication;
import cn.com.obretec.xiaobilin.utils.Constant;
import cn.com.obretec.xiaobilin.utils.StringUtils;

import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.liulishuo.okdownload.core.cause.EndCause;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.greenrobot.greendao.query.QueryBuilder;

public class DownloadServiceImpl implements IDownloadService {

    /**
     * Created when the class loads, and the constructor reads the DAO from MyApplication, so the
     * application object must be set up before this class is first used.
     */
    private static DownloadServiceImpl instance = new DownloadServiceImpl();
    /**
     * Shared by every caller and every DownloadTask. Entries match by URL only (see
     * DownloadTaskInfo.equals); download adds them, and a task removes its own when it posts its
     * result or is cancelled.
     */
    private static List<DownloadTaskInfo> downloadTasks = new CopyOnWriteArrayList<>();
    private DownloadEntityDbDao downloadDao;

    private DownloadServiceImpl() {
        //只生成一份对象
        downloadDao = MyApplication.getInstance().getDaoSession().getDownloadEntityDbDao();
    }

    public static IDownloadService getInstance(){
        return instance;
    }

    //获取下载文件长度
    private long fetchContentLength(String url) {
            // Issues a separate GET only to read the body's declared length and closes the body
            // unread. It returns 0 on a failed response or an IOException, and OkHttp reports -1
            // when no length is sent.
            OkHttpClient client = new OkHttpClient();
            Request request = new Request.Builder().url(url).build();
            try {
                Response response = client.newCall(request).execute();
                if (response != null && response.isSuccessful()) {
                    long contentLength = response.body().contentLength();
                    response.body().close();
                    return contentLength;
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        return 0;
    }

    @Override
    public void cancel(String url) {

        // A probe holding only the URL finds the running entry, because equality uses the URL
        // alone.
        DownloadTaskInfo item = new DownloadTaskInfo();
        item.setUrl(url);
        int foundIndex = downloadTasks.indexOf(item);

        if(foundIndex != -1){
            // The list can shrink between indexOf and get when a task finishes; the exception is
            // then logged and nothing is cancelled. Cancelling only sets a flag that
            // doInBackground polls, so the task ends through onPostExecute as a failure.
            try {
                DownloadTaskInfo taskInfo = downloadTasks.get(foundIndex);
                if(item.equals(taskInfo)){
                    taskInfo.getMyDownloadTask().cancelDownload();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    @Override
    public DownloadTask download(String url,String fileDir,String fileName, IDownloadListener listener) {
        // Returns null whenever no new task starts: empty input, a busy URL, or a file already
        // recorded as downloaded. The listener learns which through onFailed or onSucceed.
        DownloadTask task = null;
        if (StringUtils.isEmpty(url)) {
            if (null != listener) {
                listener.onFailed(EndCause.ERROR, new NullPointerException("url is empty."));
            }
            return task;
        }
        if (StringUtils.isEmpty(fileDir)) {
            if (null != listener) {
                listener.onFailed(EndCause.ERROR, new NullPointerException("fileDir is empty."));
            }
            return task;
        }

        //判断文件名是否为空，如果为空通过截取url路径获取
        if(TextUtils.isEmpty(fileName)){
            String[] segments = url.split("/");
            if (segments!=null && segments.length>0) {
                fileName = segments[segments.length-1];
            } else {
                fileName = UUID.randomUUID()+"";
            }
        }

        File file = new File(fileDir, fileName);
        DownloadTaskInfo item = new DownloadTaskInfo();
        item.setUrl(url);
        // The contains check and the add share one lock; otherwise two calls with one URL could
        // both pass the check and write the same file.
        synchronized (this) {
            if (downloadTasks.contains(item)) {
                if (null != listener) {
                    listener.onFailed(EndCause.SAME_TASK_BUSY, new RuntimeException("task is existed"));
                }
                return task;
            } else {

                //从数据库查询已有的下载记录.记录是否完成
                QueryBuilder<DownloadEntityDb> downloadBuilder = downloadDao.queryBuilder();
                // Both URL and target path must match, so the same URL saved to another path
                // downloads again.
                downloadBuilder.and(DownloadEntityDbDao.Properties.Url.eq(url), DownloadEntityDbDao.Properties.FilePath.eq(file.getPath()));
                List<DownloadEntityDb> downloadFiles = downloadBuilder.list();
                if (downloadFiles!=null && !downloadFiles.isEmpty()) {

                    //文件是否存在本地目录
                    if (file.exists() && file.isFile()) {

                        //是否重复文件，文件本地是否存在
                        if (url.equals(downloadFiles.get(0).getUrl())) {
                            // A record plus an existing file counts as complete, so no task or
                            // list entry is created.
                            if (null != listener) {
                                listener.onSucceed(url, file.getPath()); //已经下载好了
                            }
                            return task;
                        } else {
                            try {
                                file.delete();
                                downloadTasks.add(item);
                                //删除记录
                                for (DownloadEntityDb download:downloadFiles){
                                    downloadDao.delete(download);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    } else {
                        // A record whose file is gone is stale. Every matching row is deleted so
                        // that onPostExecute can insert one fresh row.
                        downloadTasks.add(item);
                        //删除记录
                        for (DownloadEntityDb download:downloadFiles){
                            downloadDao.delete(download);
                        }
                    }
                } else {
                    downloadTasks.add(item);
                }
            }
        }

        // fileDir is non-empty here, so the task writes to the same fileDir/fileName path that the
        // database was queried with.
        task = new DownloadTask(fileDir,item, listener);
        item.setMyDownloadTask(task);
        task.execute(new String[]{url,fileName});
        return task;
    }

    /**
     * Parameters are {url, fileName}. doInBackground returns null on success or an error text, and
     * onPostExecute turns that into onSucceed or onFailed.
     */
    public class DownloadTask extends AsyncTask<String, Integer, String> {

        /**
         * Polled before connecting and after each chunk. Setting it makes doInBackground throw, so
         * it leads to the failure path, not onCancelled.
         */
        boolean canceled = false;
        DownloadTaskInfo taskInfo;
        IDownloadListener listener;
        String dir = Constant.downloadDir;

        public DownloadTask(String dir,DownloadTaskInfo taskInfo, IDownloadListener listener) {
            this.taskInfo = taskInfo;
            this.listener = listener;
            if(!TextUtils.isEmpty(dir)){
                this.dir = dir;
            }
        }

        public void cancelDownload(){
            canceled = true;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... sUrl) {
            InputStream input = null;
            OutputStream output = null;
            HttpURLConnection connection = null;
            try {
                URL url = new URL(sUrl[0]);
                LogUtils.d("downloadService sUrl = "+sUrl);

                String fileName = null;
                if(sUrl.length>=2){
                    fileName = sUrl[1];
                }

                //判断文件名是否为空，如果为空通过截取url路径获取
                if(TextUtils.isEmpty(fileName)){
                    String path = url.getFile();
                    String[] segments = path.split("/");
                    if (segments!=null && segments.length>0) {
                        fileName = segments[segments.length-1];
                    } else {
                        fileName = UUID.randomUUID()+"";
                    }
                }

                File file = new File(dir, fileName);
                taskInfo.setFile(file);

                if(canceled){
                    throw new RuntimeException("task is canceled");
                }

                connection = (HttpURLConnection) url.openConnection();
                connection.connect();

                // expect HTTP 200 OK, so we don't mistakenly save error report
                // instead of the file
                if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                    return "Server returned HTTP " + connection.getResponseCode()
                            + " " + connection.getResponseMessage();
                }

                // this will be useful to display download percentage
                // might be -1: server did not report the length
                LogUtils.d("downloadService headers = "+connection.getHeaderFields());
                // getContentLength is -1 without a length header, and a second request is then
                // tried. If that also fails, fileLength stays 0 or -1 and the percentage updates
                // below are skipped.
                long fileLength = connection.getContentLength();
                if(fileLength<=0){
                    long fetchedLength = fetchContentLength(url.toString());
                    if(fetchedLength>0){
                        fileLength = fetchedLength;
                    }
                }
                LogUtils.d("downloadService fileLength = "+fileLength);

                // download the file
                input = connection.getInputStream();
                LogUtils.d("downloadService fileLength = "+fileLength);
                taskInfo.setCurrentLength(0);
                taskInfo.setTotalLength(fileLength);
                // This first report is called directly on the background thread, not through
                // publishProgress. With a total of 0 or -1 the value is NaN or -0.0.
                if (null != listener) {
                    listener.onProgress(taskInfo.getCurrentLength() * 1.0 / taskInfo.getTotalLength());
                }

                //检查app文件夹是否存在,没有则创建
                File  directory = new File(dir);
                // If mkdirs fails only a toast is shown; opening the output stream then throws,
                // and its text becomes the result.
                if(!directory.exists()||!directory.isDirectory())
                {
                    //创建失败
                    if (!directory.mkdirs()){
                        ToastUtils.showShort("创建下载文件夹错误,请确认存储是否授权或存储是否已满");
                    }
                }

                if(!file.exists()){
                    try {
                        file.createNewFile();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }

                // append is false, so earlier content is overwritten from the start.
                output = new FileOutputStream(file,false);

                byte data[] = new byte[4096];
                long total = 0;
                int count;
                while ((count = input.read(data)) != -1) {
                    // AsyncTask.cancel() breaks out here and returns null, so onPostExecute is
                    // never reached; onCancelled removes the task from the list instead.
                    if (isCancelled()) {
                        input.close();
                        break;
                    }
                    // Example: a chunk bringing total to 2048 of 8192 bytes publishes
                    // 2048*100/8192 = 25. total is a long, so total*100 does not overflow on large
                    // files.
                    total += count;
                    LogUtils.d("downloadService currentLength = "+total);
                    taskInfo.setCurrentLength(total);
                    if(canceled){
                        throw new RuntimeException("task is canceled");
                    }

                    // publishing the progress....
                    if (fileLength > 0) // only if total length is known
                        publishProgress((int) (total * 100 / fileLength));
                    output.write(data, 0, count);
                }
            } catch (Exception e) {
                // Any exception, including the cancel flag's RuntimeException, becomes a non-null
                // result that onPostExecute reports as a failure.
                return e.toString();
            } finally {
                try {
                    if (output != null)
                        output.close();
                    if (input != null)
                        input.close();
                } catch (IOException ignored) {
                }

                if (connection != null)
                    connection.disconnect();
            }
            return null;
        }

        @Override
        protected void onProgressUpdate(Integer... progress) {
            super.onProgressUpdate(progress);
            // Runs on the main thread; a value of 25 from publishProgress reaches the listener as
            // 0.25.
            int percent = progress[0];
            double percentDouble = percent/100.0;
            LogUtils.d("downloadService fetchProgress progress = "+(percent/100));
            if (null != listener) {
                listener.onProgress(percentDouble);
            }
        }

        @Override
        protected void onPostExecute(String result) {
            // On success the row stores the file's actual size as both total and current length.
            // Later download calls for this URL and path then return at once.
            if(TextUtils.isEmpty(result)){
                DownloadEntityDb download = new DownloadEntityDb();
                download.setUrl(taskInfo.getUrl());
                download.setFilePath(taskInfo.getFile().getPath());
                download.setTotalLength(taskInfo.getFile().length());
                download.setCurentLength(taskInfo.getFile().length());
                download.setStatus("5");
                downloadDao.insert(download); //保存下载记录

                if(null!=listener){
                    listener.onSucceed(taskInfo.getUrl(),taskInfo.getFile().getPath());
                }
            }else{
                if(null!=listener){
                    listener.onFailed(EndCause.ERROR, new RuntimeException(result));
                }
            }
            // Removal runs after the listener, so a callback that calls download again for the
            // same URL is still refused as busy.
            downloadTasks.remove(taskInfo);
        }

        @Override
        protected void onCancelled(String result) {
            super.onCancelled(result);
            downloadTasks.remove(taskInfo);
        }
    }


}
