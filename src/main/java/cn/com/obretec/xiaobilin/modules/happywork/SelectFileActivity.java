/*
 * Runs a file picker screen: it starts a scan through the shared file-select manager, shows one
 * folder's files in a grid, lets the user switch folders from a popup or take a photo, and uploads
 * the chosen files. The manager's selected-file list is the selection itself: the grid adapter
 * adds to and removes from it, and this screen reads it when the user finishes. The scan result
 * arrives through scanListener, which picks the default folder and routes its work through the
 * handler. The folder popup is only built from that result, so the folder chooser depends on the
 * scan having finished. A camera capture is downscaled and recompressed into a second file, and
 * that second file joins the selection.
 */
package cn.com.obretec.xiaobilin.modules.happywork;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import cn.com.obretec.xiaobilin.R;
import cn.com.obretec.xiaobilin.listeners.AbstractOnClickAvoidForceListener;
import cn.com.obretec.xiaobilin.modules.jiaoyuyun.callbacks.ITakePhotoListener;
import cn.com.obretec.xiaobilin.utils.ToastManager;

import com.blankj.utilcode.util.LogUtils;
import com.zalbera.service.base.SingletonFactory;
import com.zalbera.service.bitmap.BitmapUtil;
import com.zalbera.service.ui.UIUtils;
import com.zalbera.service.utils.file.FileUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

public class SelectFileActivity extends BaseActivity implements
        ListImageDirPopupWindow.OnImageDirSelected {
    private ProgressDialog progressDialog;
    /**
     * Target that the camera app writes the full-size photo into. onActivityResult uses its
     * existence to tell whether a capture happened, and onDestroy deletes it.
     */
    private File cameraFile;
    private ImageView moreImage;
    private GridView gridView;
    SelectFileAdapter adapter;
    private List<ImageFolder> imageFolders = new ArrayList<ImageFolder>();
    private RelativeLayout bottomLayout;
    private TextView totalCountText;
    private TextView chooseDirText;
    private ListImageDirPopupWindow dirPopupWindow;
    private static final int MSG_FOLDER_READY = 1;
    private static final int MSG_BUILD_POPUP = 3;
    private static final int MSG_HIDE_BLACK_VIEW = 2;
    private ImageView backArrow;
    private TextView finishText;
    /**
     * Preview of the last capture. Back and finish recycle it and set it to null.
     */
    private Bitmap previewBitmap;
    private ImageView blackView;
    private ImageView showImage;
    /**
     * Recompressed copy of the last capture, which is added to the selection. While it is non-null
     * a capture is pending, and back withdraws that capture instead of closing the screen.
     */
    private File selectedFile;
    int currentIndex = 0;
    /**
     * Built with the no-argument constructor while the activity is being created, so sent messages
     * run on that thread's looper. MSG_BUILD_POPUP and MSG_HIDE_BLACK_VIEW arrive this way.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_FOLDER_READY:
                    progressDialog.dismiss();
                    final ImageFolder folder = (ImageFolder) msg.obj;
                    // onScanFinish calls handleMessage directly instead of sending a message, so
                    // this case runs on whatever thread delivers the scan result. runOnUiThread
                    // moves the view updates onto the UI thread.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            SelectFileActivity.this.adapter.setFlodeFile(folder);
                            SelectFileActivity.this.adapter.notifyDataSetChanged();
                            chooseDirText.setText(folder.getName());
                            totalCountText.setText("" + folder.getCount());
                        }
                    });
                    break;
                case MSG_BUILD_POPUP:
                    buildDirPopup();
                    break;
                case MSG_HIDE_BLACK_VIEW:
                    blackView.setVisibility(View.INVISIBLE);
                    break;

                default:
                    break;
            }
        }
    };

    private void buildDirPopup() {
        // The popup takes imageFolders as the field stands when this runs. Its height comes from
        // UIUtils.
        dirPopupWindow = new ListImageDirPopupWindow(
                ViewGroup.LayoutParams.MATCH_PARENT,
                UIUtils.getInstance(SelectFileActivity.this).getHeight(916),
                this.imageFolders, LayoutInflater.from(getApplicationContext())
                .inflate(R.layout.list_dir, null));
        // Any dismissal of the popup, including the one in selected(), hides the dimming view
        // through the handler.
        dirPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                handler.sendEmptyMessage(MSG_HIDE_BLACK_VIEW);
            }
        });
        dirPopupWindow.setOnImageDirSelected(this);

    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // On the back key the pending camera file is withdrawn from the selection before the key
        // is handled.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            // The field is cleared here, so the cancel happens only once, even though
            // dispatchKeyEvent receives both the down and the up event.
            if (selectedFile != null) {
                FileSelectFactory.getFileSelectManager().selectCancleFile(
                        selectedFile);
                selectedFile=null;
            }
        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
    }

    @Override
    protected void initEvent(Bundle savedInstanceState) {
        // All four views share one listener, and unifyOnClick tells them apart by id.
        bottomLayout.setOnClickListener(onClickListener);
        backArrow.setOnClickListener(onClickListener);
        finishText.setOnClickListener(onClickListener);
        chooseDirText.setOnClickListener(onClickListener);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.image_select_main_layout);

        RelativeLayout topLayout = (RelativeLayout) findViewById(R.id.top_layout);
        blackView = (ImageView) findViewById(R.id.black_view);
        backArrow = (ImageView) findViewById(R.id.back_jiantou);
        finishText = (TextView) findViewById(R.id.select_finish_text);
        gridView = (GridView) findViewById(R.id.id_gridView);
        moreImage = (ImageView) findViewById(R.id.id_more_image);
        showImage = (ImageView) findViewById(R.id.show_image);
        chooseDirText = (TextView) findViewById(R.id.id_choose_dir);
        totalCountText = (TextView) findViewById(R.id.id_total_count);
        bottomLayout = (RelativeLayout) findViewById(R.id.id_bottom_ly);

        // The wait dialog stays open until the scan result arrives. It is dismissed in
        // MSG_FOLDER_READY, or in onScanFinish when the scan is empty.
        progressDialog = ProgressDialog.show(this,
                null,
                getString(R.string.common_progress_wait_message));
        // The adapter starts with no folder, so getCount is 0 until the scan supplies a folder
        // through setFlodeFile.
        adapter = new SelectFileAdapter(SelectFileActivity.this, null, takePhotoListener);
        gridView.setAdapter(adapter);
        FileSelectFactory.getFileSelectManager().scanFile(this, scanListener);
    }

    public boolean isShowing = false;
    public AbstractOnClickAvoidForceListener onClickListener = new AbstractOnClickAvoidForceListener() {
        @Override
        public void onClickAvoidForce(View v) {
            // While isShowing is true, every click on these views is ignored.
            if (isShowing) {
                return;
            }
            unifyOnClick(v);
        }
    };
    private ITakePhotoListener takePhotoListener = new ITakePhotoListener() {
        @Override
        public void takePhoto() {
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            intent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1);
            // Each capture gets a new timestamped name, so earlier photos are not overwritten.
            // Only the parent directory is created here; the camera app writes the file itself.
            cameraFile = new File(InternalStorageFileDirectory.upload_image.getValue() + System.currentTimeMillis() + "yuanshi" + ".jpg");
            if (!cameraFile.exists()) {
                cameraFile.getParentFile().mkdirs();
            }

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                Uri contentUri = FileProvider.getUriForFile(SelectFileActivity.this,
                        "cn.com.obretec.xiaobilin.FileProvider", cameraFile);
                intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                intent.putExtra(MediaStore.EXTRA_OUTPUT, contentUri);
            } else {
                intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(cameraFile));
            }
            // onActivityResult checks neither request code 1 nor the result code. It relies on
            // cameraFile existing.
            startActivityForResult(intent, 1);

        }
    };
    private IScanFileListener scanListener = new IScanFileListener() {
        @Override
        public void onScanFinish(List<ImageFolder> flodeList) {
            // This message is posted before imageFolders is assigned. buildDirPopup reads the
            // field only when the message is handled.
            handler.sendEmptyMessage(MSG_BUILD_POPUP);
            ImageFolder folder = new ImageFolder();
            imageFolders = flodeList;
            // A probe folder whose dir is the camera directory is looked up with indexOf. If the
            // scan contains it, that folder becomes the default and setDefaultDir(true) makes the
            // adapter show a camera tile at position 0. Otherwise the first scanned folder is used
            // with no camera tile.
            ImageFolder cameraFolder = new ImageFolder();
            cameraFolder.setDir(FileConstant.CAMERA_IMAGE);
            if (flodeList != null && !flodeList.isEmpty()) {
                if (flodeList.indexOf(cameraFolder) != -1) {
                    folder = flodeList.get(flodeList.indexOf(cameraFolder));
                    folder.setDefaultDir(true);
                } else {
                    folder = flodeList.get(0);
                    folder.setDefaultDir(false);
                }
                // handleMessage is called directly, not sent, so MSG_FOLDER_READY runs on the
                // thread that delivers the scan result.
                handler.handleMessage(handler.obtainMessage(MSG_FOLDER_READY, folder));
            } else {
                // With a null or empty scan, the grid stays empty and no folder is shown.
                progressDialog.dismiss();
            }
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // cameraFile is null when no capture was started, and a cancelled capture leaves no file.
        // Either case ends here.
        if (cameraFile == null || !cameraFile.exists()) {
            return;
        }

        int screenWidth = UIUtils.getInstance(this).getWidth();
        int screenHeight = UIUtils.getInstance(this).getHeight();
        // The preview is decoded at about half the screen size and used for display only. The
        // upload copy is decoded separately below.
        previewBitmap = BitmapUtil.decodeBitmapOption(cameraFile.getPath(), screenWidth / 2, screenHeight / 2);
        Bitmap bitmap = null;
        float[] bitmapWandH = BitmapUtil.getBitmapSize(cameraFile.getAbsolutePath());
        // Only the longer side is capped, at 1200 pixels, and the aspect ratio is kept. For
        // example, a 4000x3000 photo gives width 1200 and height 1200 / 4000 * 3000 = 900. If the
        // size can't be read, bitmap stays null and no copy is written.
        if (Integer.valueOf("1200") > 0 && bitmapWandH != null && bitmapWandH.length == 2) {
            float imgwidth = 0f;
            float imgheight = 0f;
            int maxWidthPixel = Integer.valueOf("1200");
            if (bitmapWandH[0] > bitmapWandH[1]) {
                if (bitmapWandH[0] > maxWidthPixel) {
                    imgwidth = maxWidthPixel;
                    imgheight = maxWidthPixel / bitmapWandH[0] * bitmapWandH[1];
                }
            } else if (bitmapWandH[1] > bitmapWandH[0]) {
                if (bitmapWandH[1] > maxWidthPixel) {
                    imgheight = maxWidthPixel;
                    imgwidth = maxWidthPixel / bitmapWandH[1] * bitmapWandH[0];
                }
            }
            // Both values stay 0 when the longer side is at most 1200 or the sides are equal. In
            // that case the photo is decoded at its own size.
            if (imgwidth != 0 && imgheight != 0) {
                bitmap = BitmapUtil.decodeBitmapOption(cameraFile.getPath(), (int) imgwidth, (int) imgheight);
            } else {//没有大于最大像素，可以不处理
                bitmap = BitmapUtil.decodeBitmapOption(cameraFile.getPath(), (int) bitmapWandH[0], (int) bitmapWandH[1]);
            }
        }

        // The upload copy goes into a second timestamped file as JPEG at quality 50.
        String filename = InternalStorageFileDirectory.upload_image.getValue() + System.currentTimeMillis() + ".jpg";
        selectedFile = new File(filename);
        showImage.setVisibility(View.VISIBLE);
        showImage.setImageBitmap(previewBitmap);
        if (bitmap != null) {
            previewBitmap = bitmap;
            try {
                FileOutputStream outputStream = new FileOutputStream(filename);
                previewBitmap.compress(Bitmap.CompressFormat.JPEG, 50, outputStream);
                outputStream.flush();
                outputStream.close();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                bitmap.recycle();
            }
        }
        // A copy that was never written, or came out empty, is deleted instead of selected.
        if (selectedFile != null && selectedFile.length() > 0) {
            FileSelectFactory.getFileSelectManager().selectFile(selectedFile);
        } else {
            FileUtil.deleteFile(selectedFile);
        }

    }

    @Override
    protected void onDestroy() {
        // Both capture files are removed when the screen is destroyed.
        FileUtil.deleteFile(cameraFile);
        FileUtil.deleteFile(selectedFile);
        super.onDestroy();
    }

    @Override
    public void selected(ImageFolder folder) {
        adapter.setFlodeFile(folder);
        adapter.notifyDataSetChanged();
        totalCountText.setText("" + folder.getCount());
        chooseDirText.setText(folder.getName());
        dirPopupWindow.dismiss();
    }

    public void unifyOnClick(View v) {
        int id = v.getId();
        if (id == R.id.back_jiantou) {
            // With a pending capture, the first back press only withdraws the capture and hides
            // the preview. A second press closes the screen.
            if (selectedFile != null) {
                FileSelectFactory.getFileSelectManager().selectCancleFile(
                        selectedFile);
                if (previewBitmap != null) {
                    previewBitmap.recycle();
                    previewBitmap = null;
                }
                selectedFile = null;
                showImage.setVisibility(View.INVISIBLE);
            } else {
                SelectFileActivity.this.finish();
            }
        } else if (id == R.id.id_choose_dir) {

            // dirPopupWindow is only assigned once MSG_BUILD_POPUP has been handled after the
            // scan. The popup is anchored to bottomLayout, and the dimming view is toggled along
            // with it.
            dirPopupWindow.setAnimationStyle(R.style.anim_popup_dir);
            dirPopupWindow.showAsDropDown(bottomLayout);
            if (blackView.isShown()) {
                blackView.setVisibility(View.INVISIBLE);
            } else {
                blackView.setVisibility(View.VISIBLE);
            }
        } else if (id == R.id.select_finish_text) {
            List<File> fileList = FileSelectFactory.getFileSelectManager()
                    .getSelectFile();
            LogUtils.i("tag", "fileList " + fileList.size(), false);
            if (previewBitmap != null) {
                previewBitmap.recycle();
                previewBitmap = null;
            }
            // The upload runs through the manager. The progress dialog closes and the screen
            // finishes only when uploadFinish is called back.
            if (fileList != null && !fileList.isEmpty()) {
                showProgress();
                FileSelectFactory.getFileSelectManager().uploadFile(
                        new IUiListener() {

                            @Override
                            public void uploadFinish() {
                                dismissProgress();
                                finish();
                            }
                        });
            } else {
                // With nothing selected, a toast is shown and the screen stays open.
                SingletonFactory.getInstance(ToastManager.class).showMessage(getResources().getString(R.string.select_no_file));
            }

        }

    }

}
