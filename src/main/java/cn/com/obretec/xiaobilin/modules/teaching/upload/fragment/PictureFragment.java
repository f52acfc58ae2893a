/*
 * Gathers device images into three groups and shows them under titles in a four-column grid, using
 * inherited state: transferFilesList holds the scanned groups, titleInfoList the headers and
 * displayDataList the rows the grid shows. Scanning runs on a worker thread that refills the
 * groups, then on the UI thread expands the first group and rebuilds the display. Ticking a
 * picture adds it to selectedPictures, which the bottom bar mirrors and which is hidden while
 * empty. Sending copies the chosen list, marks its first picture as currentTransferFile and sends
 * the files one by one on a worker thread. Selection is unlocked only from the final UI-thread
 * callback.
 */
package cn.com.obretec.xiaobilin.modules.teaching.upload.fragment;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.GridLayoutManager;

import cn.com.obretec.xiaobilin.MyApplication;
import cn.com.obretec.xiaobilin.R;
import cn.com.obretec.xiaobilin.modules.teaching.activity.TeachingUploadActivity;
import cn.com.obretec.xiaobilin.modules.teaching.listener.IPictureBottomClickListener;
import cn.com.obretec.xiaobilin.modules.teaching.manager.TeachingManager;
import cn.com.obretec.xiaobilin.modules.teaching.upload.dialog.UploadProgressDialog;
import cn.com.obretec.xiaobilin.modules.teaching.upload.info.PictureInfo;
import cn.com.obretec.xiaobilin.modules.teaching.upload.info.TitleInfo;
import cn.com.obretec.xiaobilin.modules.teaching.upload.info.TransferFileInfo;
import cn.com.obretec.xiaobilin.modules.teaching.utils.FileUtils;
import cn.com.obretec.xiaobilin.modules.teaching.utils.ToastUtils;
import cn.com.obretec.xiaobilin.modules.teaching.view.PictureBottomView;

import com.bumptech.glide.Glide;
import com.v.s.lib.transfer.IRemoteTransmission;
import com.v.s.lib.transfer.RemoteTransmissionManager;
import com.zalbera.service.pool.ThreadUtil;
import com.zalbera.service.pool.core.RunnableTask;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 图片界面：相机、微信、QQ 三组图片以四列网格显示，勾选的图片列在底部栏，点“发送”后逐张传到电脑。
 */
public class PictureFragment extends BaseFileTransferFragment
        implements NormalRecyclerViewAdapter.PictureItemClickListener, IPictureBottomClickListener {

    /**
     * Number of grid columns; a picture takes one column, and every other row, such as a title,
     * spans all four.
     */
    private static final int SPAN_COUNT = 4;

    /**
     * Only the QQ folder walk matches these extensions; the camera and MicroMsg groups come from
     * media store queries that already return only images.
     */
    private static final String[] imageSuffixes = new String[]{".jpg", ".jpeg", ".png", ".bmp", ".gif", ".webp"};

    private PictureBottomView pictureBottomView;

    /** 已勾选的图片，按勾选先后排列 */
    private final List<PictureInfo> selectedPictures = new ArrayList<>();

    @Override
    protected View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_teaching_picture, null);
        recyclerView = view.findViewById(R.id.list);
        pictureBottomView = view.findViewById(R.id.picture_bottom_view);
        pictureBottomView.setItemClickListener(this);
        pictureBottomView.setVisibility(View.GONE);
        // 下标与标题一致：0 相机，1 微信，2 QQ
        for (int i = 0; i < 3; i++) {
            // scanAllBlockFiles reads these lists with get(0), get(1) and get(2), so all three
            // must exist before any scan starts.
            transferFilesList.add(new ArrayList<TransferFileInfo>());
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

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inherited setup runs first; after it, this fragment becomes the grid's item listener
        // and the layout manager is replaced with a grid.
        View view = super.onCreateView(inflater, container, savedInstanceState);
        adapter.setImageItemClickListener(this);
        // 标题占一整行，图片每行四张
        GridLayoutManager layoutManager = new GridLayoutManager(getContext(), SPAN_COUNT);
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // Example: rows [title, five pictures, title] lay out as the title alone, four
                // pictures, the fifth picture alone, then the second title. A position past the
                // end of displayDataList gets the full width instead of an index error.
                return position < displayDataList.size() && displayDataList.get(position) instanceof PictureInfo
                        ? 1 : SPAN_COUNT;
            }
        });
        recyclerView.setLayoutManager(layoutManager);
        return view;
    }

    @Override
    protected void scanAllBlockFiles() {
        try {
            // Asks the media scanner to refresh before the queries run; any failure is only
            // printed, so loading still goes on.
            Intent scan = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            scan.setData(MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            getActivity().sendBroadcast(scan);
        } catch (Exception e) {
            e.printStackTrace();
        }

        ((TeachingUploadActivity) getActivity()).showNetWorkDialog(getString(R.string.tea_common_loading_message));

        // The queries and the folder walk run off the UI thread; the loading dialog shown just
        // before is hidden only by the UI callback at the end.
        ThreadUtil.execute(new RunnableTask() {
            @Override
            public void run() {
                // Emptied first so a repeated scan does not append duplicates to the old results.
                for (List<TransferFileInfo> list : transferFilesList) {
                    list.clear();
                }
                // Both camera folder names feed group 0. Each query is newest first on its own, so
                // /Camera results come before /相机 results and are not merged by date.
                loadImages(transferFilesList.get(0), "/Camera");
                loadImages(transferFilesList.get(0), "/相机");
                loadImages(transferFilesList.get(1), "/MicroMsg");
                List<TransferFileInfo> qqFiles = new ArrayList<>();
                // QQ pictures come from walking the receive folder under every storage root, not
                // from the media store.
                for (String rootPath : FileUtils.getAllRootFilePath(getContext())) {
                    scanTransferFile(qqFiles, rootPath + "/tencent/QQfile_recv", imageSuffixes);
                }
                // Sorted by TransferFileInfo's own ordering, then converted into pictures for
                // group 2.
                Collections.sort(qqFiles);
                for (TransferFileInfo file : qqFiles) {
                    transferFilesList.get(2).add(toPicture(file.getName(), file.getFilePath(), file.getFileSize()));
                }
                final FragmentActivity activity = getActivity();
                // If the fragment has left its activity in the meantime, the refilled lists are
                // kept but nothing on screen is updated.
                if (activity == null) {
                    return;
                }
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The camera group is opened before changeViewStatus rebuilds the rows, so
                        // it shows expanded after every scan.
                        titleInfoList.get(0).setExpand(true);
                        changeViewStatus();
                        ((TeachingUploadActivity) activity).hideNetWorkDialog();
                    }
                });
            }
        });
    }

    /**
     * Builds an unselected PictureInfo; lastModified is read from the file itself and is 0 when
     * the file no longer exists.
     */
    private static PictureInfo toPicture(String name, String path, long size) {
        PictureInfo picture = new PictureInfo();
        picture.setName(name);
        picture.setFilePath(path);
        picture.setFileSize(size);
        picture.setLastModified(new File(path).lastModified());
        picture.setSelectStatus(PictureInfo.STATUS_UNSELECTED);
        return picture;
    }

    /** 从媒体库查出路径包含 path 的图片，新加入的在前，空文件跳过 */
    private void loadImages(List<TransferFileInfo> pictures, String path) {
        String[] columns = new String[]{MediaStore.Images.Media.DATA, MediaStore.Images.Media.DISPLAY_NAME,
                MediaStore.Images.Media.SIZE};
        String where = MediaStore.Images.Media.DATA + " LIKE ? ";
        // The % on both sides matches the folder name anywhere in the stored path; for example,
        // "/Camera" matches ".../DCIM/Camera/a.jpg".
        String[] selectionArgs = new String[]{"%" + path + "%"};
        Cursor cursor = null;
        try {
            // Sorted by DATE_ADDED descending, so the newest images come first.
            cursor = getActivity().getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, columns,
                    where, selectionArgs, MediaStore.Images.Media.DATE_ADDED + " DESC ");
            if (cursor != null && cursor.moveToFirst()) {
                do {
                    long size = cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.SIZE));
                    String filePath = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA));
                    String name = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DISPLAY_NAME));
                    // Rows with no path or a size of 0 are skipped, so empty files never reach the
                    // grid.
                    if (filePath != null && size > 0) {
                        pictures.add(toPicture(name, filePath, size));
                    }
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    @Override
    public void setIcon(ImageView imageView, String filePath) {
        // Loads through the application context, so the request is not bound to this fragment's
        // lifecycle; the placeholder shows until the image is ready.
        Glide.with(MyApplication.getAppContext()).load(filePath).placeholder(R.mipmap.tea_writeboard_default).into(imageView);
    }

    // ------------------------------------------------------------ 网格里的图片

    @Override
    public void onSelectClick(PictureInfo model, int position) {
        // Ticking is refused while a send is running, so the batch being sent cannot change.
        if (currentTransferFile != null) {
            ToastUtils.showShort(getString(R.string.tea_upload_another_transmission));
            return;
        }
        if (PictureInfo.STATUS_SELECTED.equals(model.getSelectStatus())) {
            model.setSelectStatus(PictureInfo.STATUS_UNSELECTED);
            // Unticking drops the picture from the bar's list; ticking appends it, so the bar
            // keeps the order of taps.
            selectedPictures.remove(model);
        } else {
            model.setSelectStatus(PictureInfo.STATUS_SELECTED);
            selectedPictures.add(model);
        }
        // Only this cell is redrawn, because its grid position is known here.
        adapter.notifyItemChanged(position);
        refreshBottomView();
    }

    @Override
    public void onPictureClick(PictureInfo model, int position) {
        TeachingManager.getInstance().openLocalFile(getContext(), model.getFilePath(), "image/*");
    }

    // ------------------------------------------------------------ 底部栏

    @Override
    public void onItemClick(PictureInfo pictureInfo) {
        // Tapping a thumbnail in the bottom bar opens the same image viewer as tapping it in the
        // grid.
        TeachingManager.getInstance().openLocalFile(getContext(), pictureInfo.getFilePath(), "image/*");
    }

    @Override
    public void onItemRemove(PictureInfo pictureInfo) {
        // The bar does not know the picture's grid position, so the whole grid is redrawn to clear
        // its tick.
        pictureInfo.setSelectStatus(PictureInfo.STATUS_UNSELECTED);
        selectedPictures.remove(pictureInfo);
        adapter.notifyDataSetChanged();
        refreshBottomView();
    }

    @Override
    public void onSend(List<PictureInfo> pictureInfos) {
        if (currentTransferFile != null) {
            ToastUtils.showShort(getString(R.string.tea_upload_another_transmission));
            return;
        }
        // An empty batch does nothing and leaves no marker set.
        if (pictureInfos == null || pictureInfos.isEmpty()) {
            return;
        }
        // The copy keeps the batch fixed even if the passed list, which may be the live selection,
        // changes while sending.
        final List<PictureInfo> toSend = new ArrayList<>(pictureInfos);
        // 第一张作为“正在传输”的标记，其他页面据此拒绝同时传输
        currentTransferFile = toSend.get(0);
        // Only the first picture carries the uploading flag; the rest of the batch is not marked.
        currentTransferFile.setUploading(true);
        final TeachingUploadActivity activity = (TeachingUploadActivity) getActivity();
        final UploadProgressDialog progressDialog = new UploadProgressDialog(activity);
        // The user cannot dismiss it; only the final UI callback closes it.
        progressDialog.setCancelable(false);
        progressDialog.show();
        progressDialog.refreshProgress(0, toSend.size());

        ThreadUtil.execute(new RunnableTask() {
            @Override
            public void run() {
                int sent = 0;
                // When the link is down, one reconnect is tried and the state is read again right
                // after.
                boolean connected = RemoteTransmissionManager.INSTANCE.isConnect();
                if (!connected) {
                    activity.reconnectNetwork();
                    connected = RemoteTransmissionManager.INSTANCE.isConnect();
                }
                // The batch size is announced first. If that is refused, nothing is sent, and
                // because the link was up the user sees the failure message with 0 of N.
                if (connected && RemoteTransmissionManager.INSTANCE.startTransmissionFile(toSend.size())) {
                    for (PictureInfo picture : toSend) {
                        PictureSendListener listener = new PictureSendListener();
                        RemoteTransmissionManager.INSTANCE.startTransmissionFile(new File(picture.getFilePath()), listener);
                        // The batch stops at the first failed picture. Example: with five pictures
                        // where the third fails, sent is 2, the message reports 2 of 5 and all
                        // five stay selected.
                        if (!listener.succeeded) {
                            break;
                        }
                        sent++;
                        // A final copy of the count for the UI-thread callback, which cannot
                        // capture the changing sent.
                        final int done = sent;
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                progressDialog.refreshProgress(done, toSend.size());
                            }
                        });
                    }
                }
                final int sentCount = sent;
                final boolean wasConnected = connected;
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        progressDialog.setFinish(true);
                        progressDialog.dismiss();
                        // Clearing the marker on the UI thread is what lets this page and others
                        // start a new transfer.
                        if (currentTransferFile != null) {
                            currentTransferFile.setUploading(false);
                        }
                        currentTransferFile = null;
                        // If there is still no link after the reconnect try, only the connection
                        // tip is shown and the selection is kept.
                        if (!wasConnected) {
                            ToastUtils.showShort(getString(R.string.tea_socket_not_connect_pc_tip));
                        } else if (sentCount == toSend.size()) {
                            // Only a fully sent batch is unticked and removed from the selection;
                            // a partial batch stays selected for another try.
                            for (PictureInfo picture : toSend) {
                                picture.setSelectStatus(PictureInfo.STATUS_UNSELECTED);
                                selectedPictures.remove(picture);
                            }
                            adapter.notifyDataSetChanged();
                            refreshBottomView();
                            ToastUtils.showShort(getString(R.string.tea_upload_picture_done, String.valueOf(sentCount)));
                        } else {
                            ToastUtils.showShort(getString(R.string.tea_upload_picture_failed,
                                    String.valueOf(sentCount), String.valueOf(toSend.size())));
                        }
                    }
                });
            }
        });
    }

    private void refreshBottomView() {
        // An empty selection hides the bar; otherwise the bar is shown with the live list.
        if (selectedPictures.isEmpty()) {
            pictureBottomView.setVisibility(View.GONE);
        } else {
            pictureBottomView.setVisibility(View.VISIBLE);
            pictureBottomView.refreshData(selectedPictures);
        }
    }

    /** 单张图片的传输结果；发送线程在 startTransmissionFile 返回后读取 */
    private static class PictureSendListener implements IRemoteTransmission.ITransmissionListener {
        /**
         * Starts false, so a transfer that ends with neither onEnd nor onError counts as failed.
         */
        boolean succeeded;

        @Override
        public void onError(@NonNull IRemoteTransmission.ITransmissionListener.Error error) {
            succeeded = false;
        }

        @Override
        public void onStarted(@NonNull String fileName) {
        }

        @Override
        public void onProgress(long current, long total) {
        }

        @Override
        public void onEnd(@NonNull String fileName) {
            succeeded = true;
        }

        @Override
        public boolean isCancel() {
            // Never asks the transfer to stop.
            return false;
        }
    }
}
