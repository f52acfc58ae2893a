/*
 * Lets the user pick image files to upload. On create it starts a folder scan through the shared
 * file-select manager, and the scan callback goes through messageHandler, which fills the grid
 * adapter and builds the folder popup. The camera item in the grid opens the system camera, which
 * writes to a file named with a timestamp. That photo is decoded, shrunk to a configured longest
 * edge if needed, saved as a JPEG at quality 50 and added to the manager's selection. The finish
 * action uploads the manager's selected files, using the uploadurl extra when it is set, and
 * closes the screen from the upload callback.
 */
package cn.com.obretec.xiaobilin.jiaoyuyun.activitys;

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
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import cn.com.obretec.xiaobilin.R;
import cn.com.obretec.xiaobilin.jiaoyuyun.callbacks.AppConfigUtil;
import cn.com.obretec.xiaobilin.jiaoyuyun.callbacks.AppConfigurator;
import cn.com.obretec.xiaobilin.jiaoyuyun.callbacks.BaseActivity;
import cn.com.obretec.xiaobilin.jiaoyuyun.callbacks.FileSelectFactory;
import cn.com.obretec.xiaobilin.jiaoyuyun.callbacks.IScanFileListener;
import cn.com.obretec.xiaobilin.jiaoyuyun.callbacks.ITakePhotoListener;
import cn.com.obretec.xiaobilin.jiaoyuyun.callbacks.ListImageDirPopupWindow;
import cn.com.obretec.xiaobilin.jiaoyuyun.callbacks.SelectFileAdapter;
import cn.com.obretec.xiaobilin.jiaoyuyun.interfaces.IUiListener;
import cn.com.obretec.xiaobilin.jiaoyuyun.models.FileConstant;
import cn.com.obretec.xiaobilin.jiaoyuyun.models.ImageFolder;
import cn.com.obretec.xiaobilin.jiaoyuyun.utils.InternalStorageFileDirectory;
import cn.com.obretec.xiaobilin.utils.ToastManager;

import com.zalbera.service.base.SingletonFactory;
import com.zalbera.service.bitmap.BitmapUtil;
import com.zalbera.service.log.Logger;
import com.zalbera.service.ui.UIUtils;
import com.zalbera.service.utils.file.FileUtil;
import com.zalbera.service.utils.string.StringUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * 图片选择界面
 * 1.拍照 2.本地文件选择、多选，选择完成后上传
 * 拍照图片压缩后存储到 InternalStorageFileDirectory.image 目录，界面销毁时删除
 */
public class SelectFileActivity extends BaseActivity implements ListImageDirPopupWindow.OnImageDirSelected {
    /**
     * Message codes for messageHandler: folder ready carries an ImageFolder in obj, hide mask
     * clears the dim overlay, and scan finish builds the folder popup.
     */
    private final static int MSG_FOLDER_READY = 1;
    private final static int MSG_HIDE_MASK = 2;
    private final static int MSG_SCAN_FINISH = 3;
    private RelativeLayout bottomLayout;
    private TextView dirNameText, totalCountText;
    private GridView fileGrid;
    //压缩后存储到指定位置使用
    private Bitmap previewBitmap;
    private ImageView moreImage, previewImage, maskView, backArrow;
    private TextView finishText;
    private ListImageDirPopupWindow dirPopupWindow;
    /**
     * Shown in onCreateFindView before the scan starts; dismissed when a folder is delivered or
     * when the scan returns no folders.
     */
    private ProgressDialog progressDialog4;
    /**
     * photoFile is the raw camera output and selectedFile is its compressed copy that is handed to
     * the manager; onDestroy deletes both.
     */
    private File photoFile, selectedFile;
    /**
     * Read from the intent extra "uploadurl" and used to choose which uploadFile overload runs.
     */
    private String uploadUrl;
    SelectFileAdapter adapter;

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // Only the camera original and its compressed copy are removed; files picked from scanned
        // folders are not touched.
        FileUtil.deleteFile(photoFile);
        FileUtil.deleteFile(selectedFile);
        super.onDestroy();
    }

    @Override
    protected void unifyRefreshUI(int requestwhat, Object object) {

    }

    @Override
    protected void unifyOnLongClick(View view) {

    }

    @Override
    protected void unifyOnClick(View view) {
        switch (view.getId()) {
            //返回
            case R.id.back_jiantou:
                // While a camera photo is selected, the first back-arrow press only deselects it
                // and hides the preview; a later press closes the screen.
                if (selectedFile != null) {
                    FileSelectFactory.getFileSelectManager().selectCancleFile(selectedFile);
                    if (previewBitmap != null) {
                        previewBitmap.recycle();
                        previewBitmap = null;
                    }
                    selectedFile = null;
                    previewImage.setVisibility(View.INVISIBLE);
                } else {
                    finish();
                }
                break;
            //完成
            case R.id.select_finish_text:
                List<File> fileList = FileSelectFactory.getFileSelectManager().getSelectFile();
                Logger.i("tag", "fileList " + fileList.size(), false);
                // The preview is cleared and its bitmap released before uploading, because the
                // screen closes once the upload callback fires.
                if (previewBitmap != null) {
                    previewImage.setImageBitmap(null);
                    previewBitmap.recycle();
                    previewBitmap = null;
                }
                if (fileList != null && !fileList.isEmpty()) {
                    // In both branches the dialog is dismissed and the activity finished only
                    // inside uploadFinish, so the screen stays open until the manager reports
                    // completion.
                    showProgress(getResources().getString(R.string.upload_file_waiting));
                    if (StringUtil.isNull(uploadUrl)) {
                        FileSelectFactory.getFileSelectManager().uploadFile(new IUiListener() {
                            @Override
                            public void uploadFinish() {
                                dismissProgress();
                                finish();
                            }
                        });
                    } else {
                        FileSelectFactory.getFileSelectManager().uploadFile(new IUiListener() {
                            @Override
                            public void uploadFinish() {
                                dismissProgress();
                                finish();
                            }
                        }, uploadUrl);
                    }
                } else {
                    SingletonFactory.getInstance(ToastManager.class).showMessage(getResources().getString(R.string.select_no_file));
                }
                break;
            //底部选择目录
            case R.id.id_choose_dir:
                // The popup is built in initDisplay once the scan finishes. Each tap flips the
                // mask, and dismissing the popup posts MSG_HIDE_MASK to hide it again.
                dirPopupWindow.setAnimationStyle(R.style.anim_popup_dir);
                dirPopupWindow.showAsDropDown(bottomLayout);
                if (maskView.isShown()) {
                    maskView.setVisibility(View.INVISIBLE);
                } else {
                    maskView.setVisibility(View.VISIBLE);
                }
                break;
        }
    }

    @Override
    protected void unifyOnItemClick(AdapterView<?> view, View view1, int i, long l) {

    }

    @Override
    protected void unifyOnItemLongClick(AdapterView<?> view, View view1, int i, long l) {

    }

    @Override
    protected void onCreateFindView(Bundle savedInstanceState) {
        setContentView(R.layout.image_select_main_layout);
        uploadUrl = getIntent().getStringExtra("uploadurl");
        RelativeLayout topLayout = (RelativeLayout) findViewById(R.id.top_layout);

        maskView = (ImageView) findViewById(R.id.black_view);
        backArrow = (ImageView) findViewById(R.id.back_jiantou);
        finishText = (TextView) findViewById(R.id.select_finish_text);
        fileGrid = (GridView) findViewById(R.id.id_gridView);
        moreImage = (ImageView) findViewById(R.id.id_more_image);
        previewImage = (ImageView) findViewById(R.id.show_image);
        dirNameText = (TextView) findViewById(R.id.id_choose_dir);
        totalCountText = (TextView) findViewById(R.id.id_total_count);
        bottomLayout = (RelativeLayout) findViewById(R.id.id_bottom_ly);
        // The adapter starts with no folder; its content arrives later through MSG_FOLDER_READY.
        progressDialog4 = ProgressDialog.show(this, null, getString(R.string.common_progress_wait_message));
        adapter = new SelectFileAdapter(this, null, takePhotoListener);
        fileGrid.setAdapter(adapter);

        // Started last because the scan callback uses the adapter, the progress dialog and
        // messageHandler, which must already exist.
        FileSelectFactory.getFileSelectManager().scanFile(this, scanFileListener);


    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // requestCode and resultCode are not checked. Processing depends only on whether the
        // camera file exists, so a cancelled capture that wrote nothing returns here.
        if (photoFile == null || !photoFile.exists()) {
            return;
        }
        super.onActivityResult(requestCode, resultCode, data);
        int screenWidth = UIUtils.getInstance(this).getWidth();
        int screenHight = UIUtils.getInstance(this).getHeight();
        // This decode, at half the screen size, is only for the on-screen preview.
        previewBitmap = BitmapUtil.decodeBitmapOption(photoFile.getPath(), screenWidth / 2, screenHight / 2);

        //config
        String maxSize = SingletonFactory.getInstance(AppConfigUtil.class).getValue(AppConfigurator.maischool_upload_image_size);
        Bitmap compressBitmap = null;
        //位图宽高
        float bitmapSize[] = BitmapUtil.getBitmapSize(photoFile.getAbsolutePath());
        // Resizing happens only when the configured size is a positive integer and the bitmap
        // reports exactly two entries, width then height. Otherwise the photo is decoded at its
        // own reported size when that could be read.
        if (maxSize != null && !maxSize.isEmpty() && (Integer.valueOf(maxSize) > 0) && bitmapSize != null && bitmapSize.length == 2) {
            // Example: limit 1280 and a 4000x3000 photo give width 1280, scale 0.32 and height
            // 960. A square photo, or one whose longer side is within the limit, leaves both at 0.
            int maxSizeInt = Integer.valueOf(maxSize);
            float width = 0, height = 0;
            if (bitmapSize[0] > bitmapSize[1]) {
                if (bitmapSize[0] > maxSizeInt) {
                    width = maxSizeInt;
                    float temp = maxSizeInt / bitmapSize[0];
                    height = bitmapSize[1] * temp;
                }
            } else if (bitmapSize[1] > bitmapSize[0]) {
                if (bitmapSize[1] > maxSizeInt) {
                    height = maxSizeInt;
                    float temp = maxSizeInt / bitmapSize[1];
                    width = bitmapSize[0] * temp;
                }
            }
            // When no scaling applied, the else branch decodes at the photo's own reported size.
            if (width != 0 && height != 0) {
                compressBitmap = BitmapUtil.decodeBitmapOption(photoFile.getPath(), (int) width, (int) height);
            } else {
                compressBitmap = BitmapUtil.decodeBitmapOption(photoFile.getPath(), (int) bitmapSize[0], (int) bitmapSize[1]);
            }
        } else if (bitmapSize != null && bitmapSize.length == 2) {
            compressBitmap = BitmapUtil.decodeBitmapOption(photoFile.getPath(), (int) bitmapSize[0], (int) bitmapSize[1]);
        }
        // The compressed copy goes into the image directory under a millisecond timestamp name,
        // separate from the "yuanshi" original.
        String resultName = InternalStorageFileDirectory.image.getValue() + System.currentTimeMillis() + ".jpg";
        selectedFile = new File(resultName);
        previewImage.setVisibility(View.VISIBLE);
        // The ImageView shows the half-screen decode, not the compressed bitmap.
        previewImage.setImageBitmap(previewBitmap);
        if (compressBitmap != null) {
            // From here the field refers to the compressed bitmap, the same object that the
            // finally block recycles.
            previewBitmap = compressBitmap;
            try {
                FileOutputStream fos = new FileOutputStream(resultName);
                // JPEG quality 50 is where the file size is reduced, on top of any dimension
                // scaling above.
                previewBitmap.compress(Bitmap.CompressFormat.JPEG, 50, fos);
                fos.flush();
                fos.close();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                compressBitmap.recycle();
            }
        }
        // The copy is registered only if bytes were actually written. An empty file left by a
        // failed write or a failed decode is deleted instead.
        if (selectedFile != null && selectedFile.length() > 0) {
            FileSelectFactory.getFileSelectManager().selectFile(selectedFile);
        } else {
            FileUtil.deleteFile(selectedFile);
        }
    }

    @Override
    protected void onCreateAddListener(Bundle savedInstanceState) {
        bottomLayout.setOnClickListener(onClickListener);
        backArrow.setOnClickListener(onClickListener);
        finishText.setOnClickListener(onClickListener);
        dirNameText.setOnClickListener(onClickListener);
    }

    @Override
    protected void onCreateInitData(Bundle savedInstanceState) {

    }

    @Override
    protected void onCreateTaskLoadData() {

    }

    @Override
    protected void onCreateTaskAddView() {

    }

    //扫描完成
    private IScanFileListener scanFileListener = new IScanFileListener() {
        @Override
        public void onScanFinish(List<ImageFolder> mFloders) {
            // Scan finish is queued on messageHandler's looper, but folder delivery below calls
            // handleMessage directly on the callback's thread.
            messageHandler.sendEmptyMessage(MSG_SCAN_FINISH);
            ImageFolder folder = new ImageFolder();
            imageFolders = mFloders;
            // A probe folder set to the camera directory; indexOf finds a match through
            // ImageFolder's equals.
            folder.setDir(FileConstant.CAMERA_IMAGE);
            // With a null or empty scan result no folder is delivered, and the progress dialog is
            // dismissed directly.
            if (null != mFloders && !mFloders.isEmpty()) {
                // The camera folder is preferred and marked as the default directory; otherwise
                // the first scanned folder is shown and marked non-default.
                if (mFloders.indexOf(folder) != -1) {
                    folder = mFloders.get(mFloders.indexOf(folder));
                    folder.setDefaultDir(true);
                } else {
                    folder = mFloders.get(0);
                    folder.setDefaultDir(false);
                }
                // Calling handleMessage directly runs the folder-ready case on the current thread,
                // which is why that case posts its view updates with runOnUiThread.
                messageHandler.handleMessage(messageHandler.obtainMessage(MSG_FOLDER_READY, folder));
            } else {
                progressDialog4.dismiss();
            }
        }
    };

    /**
     * Set from each scan result and passed to the popup in initDisplay, so the popup lists
     * whatever the scan produced.
     */
    private List<ImageFolder> imageFolders = new ArrayList<>();
    /**
     * The no-argument Handler binds to the looper of the thread that builds the activity, so
     * posted messages such as hide mask run there.
     */
    private Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                //文件相关
                case MSG_FOLDER_READY:
                    // The dialog is dismissed on the calling thread, and only the adapter and text
                    // updates are moved to the UI thread.
                    progressDialog4.dismiss();
                    final ImageFolder folder = (ImageFolder) msg.obj;
                    //设置UI
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            adapter.setFlodeFile(folder);
                            adapter.notifyDataSetChanged();
                            dirNameText.setText(folder.getName());
                            totalCountText.setText("" + folder.getCount());
                        }
                    });
                    break;
                case MSG_HIDE_MASK:
                    maskView.setVisibility(View.INVISIBLE);
                    break;
                case MSG_SCAN_FINISH:
                    initDisplay();
                    break;
            }
        }
    };
    private ITakePhotoListener takePhotoListener = new ITakePhotoListener() {
        @Override
        public void takePhoto() {
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            // Asks the camera for the quality value 1 through EXTRA_VIDEO_QUALITY.
            intent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1);
            // A new timestamped file is made on every tap, and the field always points to the
            // latest one.
            photoFile = new File(InternalStorageFileDirectory.image.getValue() + System.currentTimeMillis() + "yuanshi.jpg");
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                Uri contentUri = FileProvider.getUriForFile(SelectFileActivity.this,
                        "cn.com.obretec.xiaobilin.FileProvider", photoFile);
                intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                intent.putExtra(MediaStore.EXTRA_OUTPUT, contentUri);
            } else {
                intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(photoFile));
            }
            // The result comes back through onActivityResult, which ignores this request code.
            startActivityForResult(intent, 1);
        }
    };

    private void initDisplay() {
        // Full-width popup listing every scanned folder; its height comes from
        // UIUtils.getHeight(916), and the list_dir layout is inflated without a parent.
        dirPopupWindow = new ListImageDirPopupWindow(
                ViewGroup.LayoutParams.MATCH_PARENT, UIUtils.getInstance(this).getHeight(916), imageFolders,
                LayoutInflater.from(getApplicationContext()).inflate(R.layout.list_dir, null));
        dirPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                messageHandler.sendEmptyMessage(MSG_HIDE_MASK);
            }
        });
        // Choosing a folder in the popup calls back into selected below.
        dirPopupWindow.setOnImageDirSelected(this);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // A back key event drops the current photo selection before normal dispatch. The
        // preview and bitmap are left untouched here.
        if ((event.getKeyCode() == KeyEvent.KEYCODE_BACK)) {
            if (selectedFile != null) {
                FileSelectFactory.getFileSelectManager().selectCancleFile(selectedFile);
                selectedFile = null;
            }
        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    public void selected(ImageFolder floder) {
        // Applies the same adapter and label updates as MSG_FOLDER_READY, then closes the popup.
        // The popup's dismiss listener then hides the mask.
        adapter.setFlodeFile(floder);
        adapter.notifyDataSetChanged();
        totalCountText.setText("" + floder.getCount());
        dirNameText.setText(floder.getName());
        dirPopupWindow.dismiss();
    }

}
