/*
 * Lists videos available for upload in three groups: camera folders, WeChat's MicroMsg folder and
 * the QQ receive folder. initView creates the three empty lists in transferFilesList and the three
 * matching TitleInfo headers, so index i of one pairs with index i of the other. scanAllBlockFiles
 * asks the media scanner to refresh and shows a loading dialog. On a worker thread it then refills
 * the lists: the first two from MediaStore queries through loadVideos, the third from the
 * base-class directory scan. loadVideos also fills thumbnailPaths, which setIcon later reads to
 * pick each row's picture.
 */
package cn.com.obretec.xiaobilin.modules.teaching.upload.fragment;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import cn.com.obretec.xiaobilin.MyApplication;
import cn.com.obretec.xiaobilin.R;
import cn.com.obretec.xiaobilin.modules.teaching.activity.TeachingUploadActivity;
import cn.com.obretec.xiaobilin.modules.teaching.upload.info.TitleInfo;
import cn.com.obretec.xiaobilin.modules.teaching.upload.info.TransferFileInfo;
import cn.com.obretec.xiaobilin.modules.teaching.utils.FileUtils;

import com.bumptech.glide.Glide;
import com.zalbera.service.pool.ThreadUtil;
import com.zalbera.service.pool.core.RunnableTask;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 视频界面
 */
public class VideoFragment extends BaseFileTransferFragment {

    /**
     * Suffixes handed to the base-class directory scan; only the QQ group is found this way, while
     * the other groups come from the MediaStore video table.
     */
    private static final String[] videoSuffixes = new String[]{".mp4", ".mov", ".3gp", ".wmv", ".avi", ".mkv", ".rmvb"};

    //文件缩略图集合
    private Map<String, String> thumbnailPaths = new HashMap<>();

    @Override
    protected View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_teaching_layout, null);
        recyclerView = view.findViewById(R.id.list);
        // One list per group, in the order camera, WeChat, QQ, matching the titles added below.
        for (int i = 0; i < 3; i++) {
            ArrayList<TransferFileInfo> transferFilesData = new ArrayList<>();
            transferFilesList.add(transferFilesData);
        }
        TitleInfo titleInfo = new TitleInfo();
        titleInfo.setName(getString(R.string.tea_camera));
        titleInfoList.add(titleInfo);

        titleInfo = new TitleInfo();
        titleInfo.setName(getString(R.string.tea_weixin));
        titleInfoList.add(titleInfo);

        titleInfo = new TitleInfo();
        titleInfo.setName(getString(R.string.tea_qq));
        titleInfoList.add(titleInfo);

        return view;
    }

    //扫描所有文件
    @Override
    protected void scanAllBlockFiles() {

        try {
            // Asks the system media scanner to refresh video entries; if sending fails the error
            // is only printed, and the scan goes on with what MediaStore already holds.
            Intent scan = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            scan.setData(MediaStore.Video.Media.EXTERNAL_CONTENT_URI);
            getActivity().sendBroadcast(scan);
        } catch (Exception e) {
            e.printStackTrace();
        }

        ((TeachingUploadActivity) getActivity()).showNetWorkDialog(getResources().getString(R.string.tea_common_loading_message));

        ThreadUtil.execute(new RunnableTask() {
            @Override
            public void run() {
                // Clearing first makes a rescan replace earlier results instead of appending to
                // them.
                for (List<TransferFileInfo> list : transferFilesList) {
                    list.clear();
                }
                thumbnailPaths.clear();

                // Both camera folder names feed group 0; the LIKE match is a substring test, so
                // "/Camera" matches a path such as /storage/emulated/0/DCIM/Camera/a.mp4.
                loadVideos(transferFilesList.get(0), "/Camera");
                loadVideos(transferFilesList.get(0), "/相机");
                loadVideos(transferFilesList.get(1), "/MicroMsg");
                List<String> rootPaths = FileUtils.getAllRootFilePath(getContext());
                for (String path : rootPaths) {
                    scanTransferFile(transferFilesList.get(2), path + "/tencent/QQfile_recv", videoSuffixes);
                }
                // Only the QQ group is sorted here; the two MediaStore groups keep the
                // newest-added-first order that the query returns.
                Collections.sort(transferFilesList.get(2));
                final Activity activity = getActivity();
                // If the fragment was detached while scanning, nothing is posted back to the UI
                // thread.
                if (activity == null) {
                    return;
                }
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        titleInfoList.get(0).setExpand(true);
                        changeViewStatus();
                        ((TeachingUploadActivity) activity).hideNetWorkDialog();
                    }
                });
            }
        });
    }

    //设置图片
    @Override
    public void setIcon(ImageView iv, String path) {
        // A missing or empty entry means no thumbnail row was found for that video, so the static
        // video icon is used instead.
        String thumbnailPath = thumbnailPaths.get(path);
        if (!TextUtils.isEmpty(thumbnailPath)) {
            // Loads through the application context and shows the video icon until the thumbnail
            // file has loaded.
            Glide.with(MyApplication.getAppContext())
                    .load(thumbnailPath).placeholder(R.drawable.upload_vidio)
                    .into(iv);
        } else {
            iv.setImageResource(R.drawable.upload_vidio);
        }
    }

    //获取视频信息
    private void loadVideos(List<TransferFileInfo> videos, String path) {

        String[] thumbColumns = new String[]{MediaStore.Video.Thumbnails.DATA, MediaStore.Video.Thumbnails.VIDEO_ID};
        String[] mediaColumns = new String[]{MediaStore.Video.Media.DATA, MediaStore.Video.Media.DISPLAY_NAME, MediaStore.Video.Media.DURATION, MediaStore.Video.Media.SIZE, MediaStore.Video.Media._ID};
        // The path fragment is wrapped in % wildcards below, so any file path containing it
        // matches.
        String where = MediaStore.Video.Media.DATA + " LIKE ? ";
        String[] selectionArgs = new String[]{"%" + path + "%"};
        final Activity activity = getActivity();
        if (activity == null) {
            return;
        }
        Cursor cursor = activity.getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, mediaColumns, where, selectionArgs, MediaStore.Video.Media.DATE_ADDED + " DESC ");
        try {
            if (cursor != null && cursor.moveToFirst()) {
                do {
                    long fileSize = cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.SIZE));
                    TransferFileInfo video = new TransferFileInfo();
                    String filePath = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DATA));

                    video.setName(cursor.getString(cursor.getColumnIndex(MediaStore.Video.Media.DISPLAY_NAME)));
                    video.setFilePath(filePath);
                    video.setFileSize(fileSize);
                    videos.add(video);
                    long id = cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Video.Media._ID));
                    // Each video costs a second query against the thumbnails table, keyed by its
                    // id; a video without a thumbnail row simply gets no map entry.
                    if (id >= 0) {
                        //根据视频id获取缩略图
                        Cursor videoCursor = activity.getContentResolver().query(MediaStore.Video.Thumbnails.EXTERNAL_CONTENT_URI, thumbColumns, MediaStore.Video.Thumbnails.VIDEO_ID + "=" + id, null, null);
                        if (videoCursor != null) {
                            if (videoCursor.moveToFirst()) {
                                String thumbnailPath = videoCursor.getString(videoCursor.getColumnIndex(MediaStore.Video.Media.DATA));//缩略图地址
                                if (!TextUtils.isEmpty(filePath)) {
                                    thumbnailPaths.put(filePath, thumbnailPath);
                                }
                            }
                            videoCursor.close();
                        }
                    }
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            // Errors are printed and swallowed; videos added to the list before the failure stay
            // there.
            e.printStackTrace();
        } finally {
            // The cursor is closed on every path, including after an exception.
            if (cursor != null)
                cursor.close();
        }
    }

}
