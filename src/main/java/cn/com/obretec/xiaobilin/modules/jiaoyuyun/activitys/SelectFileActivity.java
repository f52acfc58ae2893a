/*
 * Lets the user pick image files from scanned folders shown in a grid, or take a new photo with
 * the camera, and then upload what was picked. initView shows a progress dialog and starts a
 * folder scan. The scan listener stores the folders, posts a message that builds the folder popup,
 * and loads a default folder into the grid adapter. A camera capture goes to cameraFile; on return
 * it is downscaled to a configured upload size, re-encoded as JPEG into selectedFile and added to
 * the selection held by FileSelectFactory's manager. The finish button uploads that selection and
 * closes the screen, while back first discards a pending capture.
 */
package cn.com.obretec.xiaobilin.modules.jiaoyuyun.activitys;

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
import cn.com.obretec.xiaobilin.modules.jiaoyuyun.callbacks.AppConfigUtil;
import cn.com.obretec.xiaobilin.modules.jiaoyuyun.callbacks.AppConfigurator;
import cn.com.obretec.xiaobilin.modules.jiaoyuyun.callbacks.BaseActivity;
import cn.com.obretec.xiaobilin.modules.jiaoyuyun.callbacks.FileSelectFactory;
import cn.com.obretec.xiaobilin.modules.jiaoyuyun.callbacks.IScanFileListener;
import cn.com.obretec.xiaobilin.modules.jiaoyuyun.callbacks.ITakePhotoListener;
import cn.com.obretec.xiaobilin.modules.jiaoyuyun.callbacks.ListImageDirPopupWindow;
import cn.com.obretec.xiaobilin.modules.jiaoyuyun.callbacks.SelectFileAdapter;
import cn.com.obretec.xiaobilin.modules.jiaoyuyun.interfaces.IUiListener;
import cn.com.obretec.xiaobilin.modules.jiaoyuyun.models.FileConstant;
import cn.com.obretec.xiaobilin.modules.jiaoyuyun.models.ImageFolder;
import cn.com.obretec.xiaobilin.modules.jiaoyuyun.utils.InternalStorageFileDirectory;
import cn.com.obretec.xiaobilin.utils.ToastManager;

import com.blankj.utilcode.util.LogUtils;
import com.zalbera.service.base.SingletonFactory;
import com.zalbera.service.bitmap.BitmapUtil;
import com.zalbera.service.ui.UIUtils;
import com.zalbera.service.utils.file.FileUtil;
import com.zalbera.service.utils.string.StringUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Implementing OnImageDirSelected lets the folder popup report the user's choice to selected
 * below.
 */
public class SelectFileActivity extends BaseActivity implements ListImageDirPopupWindow.OnImageDirSelected {
    /**
     * Shown in initView during the scan and dismissed once a folder is chosen or the scan comes
     * back empty.
     */
    private ProgressDialog progressDialog;
    /**
     * Holds the half-screen preview decode, then the upload bitmap; recycled on back or finish.
     */
    private Bitmap currentBitmap;
    private ImageView backArrow;
    private TextView selectFinishText;
    private GridView gridView;
    /**
     * blackView is a dimming overlay, toggled when the popup opens and hidden again when it is
     * dismissed.
     */
    private ImageView moreImage, blackView;
    private RelativeLayout bottomLayout;
    private TextView chooseDirView;
    private TextView totalCountView;

    /**
     * Stays null until initDirPopupWindow runs after the scan posts MSG_INIT_POPUP.
     */
    private ListImageDirPopupWindow dirPopupWindow;

    SelectFileAdapter adapter;
    /**
     * Full-size camera output; deleted in onDestroy.
     */
    private File cameraFile;
    /**
     * Re-encoded capture added to the selection; while non-null a capture is pending, and back
     * cancels it instead of closing.
     */
    private File selectedFile;
    /**
     * When StringUtil.isNull treats this as empty, the manager's uploadFile overload without a URL
     * is used.
     */
    private String uploadUrl;
    private ImageView showImage;

    /**
     * Message codes dispatched by the handler below.
     */
    private static final int MSG_FOLDER_SELECTED = 1;
    private static final int MSG_HIDE_BLACK_VIEW = 2;
    private static final int MSG_INIT_POPUP = 3;

    /**
     * Replaced wholesale by the scan result; the popup is built over this list.
     */
    private List<ImageFolder> imageFolders = new ArrayList<>();
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_FOLDER_SELECTED:
                    progressDialog.dismiss();
                    // MSG_FOLDER_SELECTED carries the chosen folder in msg.obj.
                    final ImageFolder imageFolder = (ImageFolder) msg.obj;
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            adapter.setFlodeFile(imageFolder);
                            adapter.notifyDataSetChanged();
                            chooseDirView.setText(imageFolder.getName());
                            // Concatenating with "" passes a String, since setText(int) would
                            // treat the count as a resource ID.
                            totalCountView.setText("" + imageFolder.getCount());
                        }
                    });
                    break;
                case MSG_HIDE_BLACK_VIEW:
                    blackView.setVisibility(View.INVISIBLE);
                    break;
                case MSG_INIT_POPUP:
                    initDirPopupWindow();
                    break;
            }
        }
    };

    /**
     * Builds the full-width folder popup over imageFolders, with its height taken from
     * UIUtils.getHeight(916).
     */
    private void initDirPopupWindow() {
        int pWidth = ViewGroup.LayoutParams.MATCH_PARENT;
        int popupHeight=UIUtils.getInstance(SelectFileActivity.this).getHeight(916);
        dirPopupWindow = new ListImageDirPopupWindow(pWidth, popupHeight, imageFolders, LayoutInflater.from(getApplicationContext()).inflate(R.layout.list_dir, null));

        dirPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                handler.sendEmptyMessage(MSG_HIDE_BLACK_VIEW);
            }
        });
        dirPopupWindow.setOnImageDirSelected(this);
    }

    /**
     * Key events arrive for both ACTION_DOWN and ACTION_UP; the second pass finds selectedFile
     * already null.
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // A back key event drops the pending capture from the selection before normal dispatch.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            if (selectedFile != null) {
                FileSelectFactory.getFileSelectManager().selectCancleFile(selectedFile);
                selectedFile = null;
            }

        }
        return super.dispatchKeyEvent(event);
    }
    /**
     * Nothing to load here; all setup happens in initView.
     */
    @Override
    protected void initData(Bundle savedInstanceState) {

    }

    @Override
    protected void initEvent(Bundle savedInstanceState) {
        // All four views share one listener, which dispatches by view ID in unifyOnClick.
        bottomLayout.setOnClickListener(onClickListener);
        backArrow.setOnClickListener(onClickListener);
        selectFinishText.setOnClickListener(onClickListener);
        chooseDirView.setOnClickListener(onClickListener);

    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.image_select_main_layout);
        uploadUrl = getIntent().getStringExtra("uploadurl");
        RelativeLayout topLayout = (RelativeLayout) findViewById(R.id.top_layout);
        blackView = (ImageView) findViewById(R.id.black_view);
        selectFinishText = (TextView) findViewById(R.id.select_finish_text);
        gridView = (GridView) findViewById(R.id.id_gridView);
        moreImage = (ImageView) findViewById(R.id.id_more_image);
        backArrow = (ImageView) findViewById(R.id.back_jiantou);
        showImage = (ImageView) findViewById(R.id.show_image);
        chooseDirView = (TextView) findViewById(R.id.id_choose_dir);
        totalCountView = (TextView) findViewById(R.id.id_total_count);
        bottomLayout = (RelativeLayout) findViewById(R.id.id_bottom_ly);
        // Stays visible until the scan callback dismisses it.
        progressDialog = ProgressDialog.show(this, null, getString(R.string.common_progress_wait_message));

        // The adapter starts with no folder (null) and gets one through setFlodeFile;
        // takePhotoListener lets the grid start the camera.
        adapter = new SelectFileAdapter(SelectFileActivity.this, null, takePhotoListener);
        gridView.setAdapter(adapter);

        // Results arrive at scanFileListener.
        FileSelectFactory.getFileSelectManager().scanFile(SelectFileActivity.this, scanFileListener);
    }

    private ITakePhotoListener takePhotoListener=new ITakePhotoListener() {
        @Override
        public void takePhoto() {

            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);//相机
            intent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1);//高质量
            // The current time in milliseconds gives each capture a new file name.
            cameraFile = new File(InternalStorageFileDirectory.image.getValue() + System.currentTimeMillis() + "yuanshi" + ".jpg");
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                Uri contentUri = FileProvider.getUriForFile(SelectFileActivity.this,
                        "cn.com.obretec.xiaobilin.FileProvider", cameraFile);
                intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                intent.putExtra(MediaStore.EXTRA_OUTPUT, contentUri);
            } else {
                intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(cameraFile));
            }
            // Request code 1 is not checked in onActivityResult, which reacts to any result by
            // looking at cameraFile.
            startActivityForResult(intent, 1);

        }

    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Nothing is processed when no capture file exists, for example when the camera returned
        // without writing one.
        if (null == cameraFile || !cameraFile.exists()) {
            return;
        }
        super.onActivityResult(requestCode, resultCode, data);
        // The preview is decoded at half the screen width and half its height.
        int w = UIUtils.getInstance(SelectFileActivity.this).getWidth();
        int h = UIUtils.getInstance(SelectFileActivity.this).getHeight();

        currentBitmap = BitmapUtil.decodeBitmapOption(cameraFile.getPath(), w / 2, h / 2);
        Bitmap selectBitmap = null;
        float scaledWidth = 0f;
        float scaledHeight = 0f;
        // The upload size comes from app config as a string and is parsed below.
        String uploadImageSize = SingletonFactory.getInstance(AppConfigUtil.class).getValue(AppConfigurator.maischool_upload_image_size);
        // Element 0 is used as the width and element 1 as the height throughout.
        float[] bitmapSize = BitmapUtil.getBitmapSize(cameraFile.getAbsolutePath());

        // Downscaling runs only when the configured size is a positive integer and the capture's
        // width and height could be read. A non-numeric config value makes Integer.valueOf throw
        // here. Otherwise the capture is decoded at its own reported size when that could be read.
        if (uploadImageSize != null && !uploadImageSize.isEmpty() && Integer.valueOf(uploadImageSize) > 0 && bitmapSize != null && bitmapSize.length == 2) {

            int imageSize = Integer.valueOf(uploadImageSize);

            // The longer side is clamped to imageSize and the other side keeps the aspect ratio.
            // With imageSize 1280 and a 4000x3000 capture, scaledWidth = 1280 and
            // scaledHeight = 1280 / 4000 * 3000 = 960.
            if (bitmapSize[0] > bitmapSize[1] && bitmapSize[0] > imageSize) {

                scaledWidth = imageSize;
                scaledHeight = scaledWidth / bitmapSize[0] * bitmapSize[1];
            } else if (bitmapSize[1] > bitmapSize[0] && bitmapSize[1] > imageSize) {
                scaledHeight = imageSize;
                scaledWidth = scaledHeight / bitmapSize[1] * bitmapSize[0];
            }

            // A square image, or one whose longer side already fits, leaves scaledWidth and
            // scaledHeight at 0. It is then decoded at its own reported size.
            if (scaledWidth != 0 && scaledHeight != 0) {

                selectBitmap = BitmapUtil.decodeBitmapOption(cameraFile.getPath(), (int) scaledWidth, (int) scaledHeight);
            } else {
                selectBitmap = BitmapUtil.decodeBitmapOption(cameraFile.getPath(), (int) bitmapSize[0], (int) bitmapSize[1]);
            }
        } else if (bitmapSize != null && bitmapSize.length == 2) {
            selectBitmap = BitmapUtil.decodeBitmapOption(cameraFile.getPath(), (int) bitmapSize[0], (int) bitmapSize[1]);
        }

        // A second timestamped file, separate from cameraFile, receives the re-encoded upload
        // copy.
        String imagePath = InternalStorageFileDirectory.image.getValue() + System.currentTimeMillis() + ".jpg";
        selectedFile = new File(imagePath);
        // The preview shows the half-screen decode before currentBitmap is replaced by the upload
        // bitmap.
        showImage.setVisibility(View.VISIBLE);
        showImage.setImageBitmap(currentBitmap);

        if (selectBitmap != null) {
            currentBitmap = selectBitmap;
            FileOutputStream outputStream = null;
            try {
                outputStream = new FileOutputStream(imagePath);
                // The upload copy is JPEG at quality 50, whatever size was decoded.
                currentBitmap.compress(Bitmap.CompressFormat.JPEG, 50, outputStream);
                outputStream.flush();
                outputStream.close();

            } catch (Exception e1) {
                e1.printStackTrace();
            } finally {
                selectBitmap.recycle();
            }

        }

        // selectedFile was just assigned, so this checks only the length. When no bitmap was
        // decoded or writing failed, the empty file is deleted rather than selected.
        if (selectedFile != null && selectedFile.length() > 0) {

            FileSelectFactory.getFileSelectManager().selectFile(selectedFile);

        } else {
            FileUtil.deleteFile(selectedFile);
        }

    }

    /**
     * Receives the folder list once FileSelectFactory's scan finishes.
     */
    private IScanFileListener scanFileListener = new IScanFileListener() {
        @Override
        public void onScanFinish(List<ImageFolder> imageFolderList) {
            // Popup creation is posted to the handler rather than run inline.
            handler.sendEmptyMessage(MSG_INIT_POPUP);
            ImageFolder tempImageFolder = new ImageFolder();
            imageFolders = imageFolderList;

            // The probe folder carries only the camera directory; indexOf compares with equals, so
            // the match depends on how ImageFolder defines equality.
            tempImageFolder.setDir(FileConstant.CAMERA_IMAGE);
            // With an empty or null scan, no folder is selected and the progress dialog is
            // dismissed.
            if (null == imageFolders || imageFolders.isEmpty()) {
                progressDialog.dismiss();
                return;
            }

            // The camera folder is preferred and flagged as default; otherwise the first folder is
            // shown and flagged as not default.
            if (imageFolders != null && imageFolders.indexOf(tempImageFolder) != -1) {
                tempImageFolder = imageFolders.get(imageFolders.indexOf(tempImageFolder));
                tempImageFolder.setDefaultDir(true);
            } else {
                tempImageFolder = imageFolders.get(0);
                tempImageFolder.setDefaultDir(false);
            }

            // handleMessage is called directly, so it runs on this callback's thread; the view
            // updates inside are wrapped in runOnUiThread.
            handler.handleMessage(handler.obtainMessage(MSG_FOLDER_SELECTED, tempImageFolder));
        }
    };

    @Override
    protected void onDestroy() {
        // Both capture files are removed when the activity is destroyed.
        FileUtil.deleteFile(cameraFile);
        FileUtil.deleteFile(selectedFile);
        super.onDestroy();

    }

    @Override
    protected void onPause() {
        super.onPause();

    }

    /**
     * While true, every click routed through onClickListener is ignored; this class only ever
     * holds it false.
     */
    public boolean isShowing = false;
    /**
     * Routes clicks to unifyOnClick unless isShowing is set.
     */
    public AbstractOnClickAvoidForceListener onClickListener = new AbstractOnClickAvoidForceListener() {
        @Override
        public void onClickAvoidForce(View view) {
            if (!isShowing) {
                unifyOnClick(view);
            }
        }
    };

    @Override
    public void selected(ImageFolder imageFolder) {
        adapter.setFlodeFile(imageFolder);
        adapter.notifyDataSetChanged();
        totalCountView.setText("" + imageFolder.getCount());
        chooseDirView.setText(imageFolder.getName());
        dirPopupWindow.dismiss();
    }

    public void unifyOnClick(View view) {
        // With a pending capture, the first back press only cancels it and hides the preview; a
        // press with nothing pending closes the screen.
        if (view.getId() == R.id.back_jiantou) {
            if (selectedFile != null) {
                FileSelectFactory.getFileSelectManager().selectCancleFile(selectedFile);
                if (currentBitmap != null) {
                    currentBitmap.recycle();// 释放bitmap,回收空间
                    currentBitmap = null;
                }
                selectedFile = null;
                showImage.setVisibility(View.INVISIBLE);
                return;
            }
            this.finish();

        } else if (view.getId() == R.id.id_choose_dir) {

            // The popup drops down below the bottom bar.
            dirPopupWindow
                    .setAnimationStyle(R.style.anim_popup_dir);
            dirPopupWindow.showAsDropDown(bottomLayout);

            // The overlay is toggled rather than set, so it follows the popup's open state.
            if (blackView.isShown()) {
                blackView.setVisibility(View.INVISIBLE);
            } else {
                blackView.setVisibility(View.VISIBLE);
            }

        } else if (view.getId() == R.id.select_finish_text) {

            // The manager's selection includes grid picks and camera captures added in
            // onActivityResult.
            List<File> fileList = FileSelectFactory.getFileSelectManager().getSelectFile();
            LogUtils.i("tag", "fileList" + " " + fileList.size(), false);

            // The preview bitmap is released before the upload starts.
            if (currentBitmap != null) {
                showImage.setImageBitmap(null);
                currentBitmap.recycle();// 释放bitmap,回收空间
                currentBitmap = null;
            }
            // With nothing selected, a toast is shown and the screen stays open.
            if (fileList == null || fileList.isEmpty()) {
                SingletonFactory.getInstance(ToastManager.class).showMessage(getResources().getString(R.string.select_no_file));
            } else {
                showProgress(getResources().getString(R.string.upload_file_waiting));
                // Both branches close the screen once uploadFinish reports back; they differ only
                // in whether uploadUrl is passed.
                if (StringUtil.isNull(uploadUrl)) {
                    FileSelectFactory.getFileSelectManager().uploadFile(new IUiListener() {
                        @Override
                        public void uploadFinish() {
                            dismissProgress();
                            SelectFileActivity.this.finish();
                        }
                    });
                } else {

                    FileSelectFactory.getFileSelectManager().uploadFile(new IUiListener() {
                        @Override
                        public void uploadFinish() {
                            dismissProgress();
                            SelectFileActivity.this.finish();
                        }
                    }, uploadUrl);
                }
            }
        }
    }
}
