/*
 * Lets a user write feedback, attach at most one image and send it to the school-portal server in
 * up to three requests. The submit label in the title bar runs checkAndSubmit, which rejects empty
 * text and then asks for confirmation. Confirming calls submitFeedback, which sends the text by
 * GET and gets back a new record id. With no image that id goes straight to commitShare; with an
 * image, uploadImage first posts a copy of the file and then calls commitShare, which shows the
 * success toast and closes the screen. Images are added through AlbumUtils and reviewed in
 * ImagePreviewDelActivity, and both report back through onActivityResult into selectedImages.
 */
package cn.com.obretec.xiaobilin.modules.wode.view.MySettings.kefu;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.com.obretec.xiaobilin.R;
import cn.com.obretec.xiaobilin.adapters.ZY_ImagePickerAdapter;
import cn.com.obretec.xiaobilin.base.BaseActivity;
import cn.com.obretec.xiaobilin.base.HttpJsonException;
import cn.com.obretec.xiaobilin.base.UserInfoByTokenService;
import cn.com.obretec.xiaobilin.callBacks.AbstractDialogCallback;
import cn.com.obretec.xiaobilin.listeners.AbstractOnClickAvoidForceListener;
import cn.com.obretec.xiaobilin.utils.AlbumUtils;
import cn.com.obretec.xiaobilin.utils.BaseUtils;
import cn.com.obretec.xiaobilin.utils.Constant;
import cn.com.obretec.xiaobilin.utils.Urls;
import cn.com.obretec.xiaobilin.v2.dialog.CommonConfirmDialog;
import cn.com.obretec.xiaobilin.v2.popwindow.CommonSelectPop;
import cn.com.obretec.xiaobilin.views.imageLoader.GlideImageLoader;

import com.bigkoo.svprogresshud.SVProgressHUD;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.bean.ImageItem;
import com.lzy.imagepicker.ui.ImagePreviewDelActivity;
import com.lzy.imagepicker.view.CropImageView;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.model.HttpParams;
import com.zalbera.service.utils.file.FileUtil;
import com.zhihu.matisse.Matisse;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import okhttp3.Call;
import okhttp3.Response;

public class Wode_Yijian_SendYijian_Activity extends BaseActivity implements ZY_ImagePickerAdapter.OnRecyclerViewItemClickListener {

    /**
     * Position the adapter reports for the add-image cell, as checked in onItemClick; any other
     * position indexes a real image.
     */
    public static final int IMAGE_ITEM_ADD = -1;
    /**
     * Request codes that let onActivityResult tell an album pick (100) from a preview-and-delete
     * round trip (101).
     */
    public static final int REQUEST_CODE_SELECT = 100;
    public static final int REQUEST_CODE_PREVIEW = 101;

    private SVProgressHUD progressHud;
    private RecyclerView recyclerView;

    private EditText contentEdit;
    private EditText contactEdit;
    private TextView objectTextView;
    private ZY_ImagePickerAdapter imageAdapter;
    /**
     * This same list object is handed to ZY_ImagePickerAdapter in initWidget; onActivityResult
     * changes it in place and never replaces it.
     */
    private ArrayList<ImageItem> selectedImages;
    /**
     * Limit on attached images; onItemClick asks the album only for the free slots, and
     * uploadImage sends only index 0.
     */
    private int selectLimit = 1;

    private View topTagView;

    /**
     * -1 means no feedback target chosen yet; it is passed to CommonSelectPop as the current
     * selection.
     */
    private int selectedObjectIndex = -1;
    /**
     * Set only by onHasPermissions for request code 1; until then a tap on the add cell asks for
     * permission instead of opening the album, so the user has to tap again after granting.
     */
    private boolean hasStoragePermission = false;

    private void hideContentInput() {
        BaseUtils.hideSoftInput(this, contentEdit);
    }


    // Copies the picked image to the app's image dir under a random name; falls back to the original path
    private String copyImageToCache(String path) {
        try {
            String suffix;
            String tmpPath;
            File tmpDir = new File(Constant.imgDir);
            if (!tmpDir.exists()) {
                tmpDir.mkdirs();
            }
            // The suffix runs from the last "." to the end, e.g. "/sdcard/a/pic.jpg" gives ".jpg"
            // and a copy named imgDir + random UUID + ".jpg"; a path with no dot gives a copy with
            // no extension.
            suffix = path;
            if (suffix.lastIndexOf(".") != -1) {
                suffix = suffix.substring(suffix.lastIndexOf("."), suffix.length());
            } else {
                suffix = "";
            }
            tmpPath = Constant.imgDir + UUID.randomUUID() + suffix;
            Log.i("TAG", "tmpPath--->" + tmpPath);
            FileUtil.copyFile(new File(path), new File(tmpPath));
            // The copy is used only if it exists afterwards; otherwise, and on any exception, the
            // original path is returned, and uploadImage compares against it to decide whether
            // there is a temporary file to delete.
            if (FileUtil.isFileExist(tmpPath)) {
                return tmpPath;
            }
            return path;
        } catch (Exception e) {
            e.printStackTrace();
            return path;
        }
    }

    private void initData() {
        progressHud = new SVProgressHUD(this);
    }

    private void initEvent() {
        objectTextView.setOnClickListener(new AbstractOnClickAvoidForceListener() {
            @Override
            public void onClickAvoidForce(View v) {
                // The keyboard is hidden first and the picker is posted 300 ms later on a
                // main-thread Handler, giving the keyboard time to close before the popup shows.
                hideKeyboard();
                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        showObjectPicker();
                    }
                }, 300);
            }
        });
    }

    private void initImagePicker() {
        // ImagePicker is a singleton, so these settings go to its shared instance rather than to
        // this screen alone.
        ImagePicker imagePicker = ImagePicker.getInstance();
        imagePicker.setImageLoader(new GlideImageLoader());   //设置图片加载器
        imagePicker.setShowCamera(true);                      //显示拍照按钮
        imagePicker.setCrop(false);                           //允许裁剪（单选才有效）
        imagePicker.setSaveRectangle(true);                   //是否按矩形区域保存
        imagePicker.setSelectLimit(selectLimit);              //选中数量限制
        imagePicker.setStyle(CropImageView.Style.RECTANGLE);  //裁剪框的形状
        imagePicker.setFocusWidth(800);                       //裁剪框的宽度。单位像素（圆形自动取宽高最小值）
        imagePicker.setFocusHeight(800);                      //裁剪框的高度。单位像素（圆形自动取宽高最小值）
        imagePicker.setOutPutX(1000);                         //保存文件的宽度。单位像素
        imagePicker.setOutPutY(1000);                         //保存文件的高度。单位像素
    }

    private void initView() {
        initTitle();
        topTagView = findViewById(R.id.top_tag);
        objectTextView = (TextView) findViewById(R.id.sendyijian_duixiang_tv);
        contentEdit = (EditText) findViewById(R.id.content);
        contactEdit = (EditText) findViewById(R.id.sendyijian_lianxi_et);

        contentEdit.clearFocus();
        contactEdit.clearFocus();
    }

    private void initWidget() {
        recyclerView = findViewById(R.id.recycler_view);
        selectedImages = new ArrayList<>();
        imageAdapter = new ZY_ImagePickerAdapter(this, selectedImages, selectLimit);
        imageAdapter.setOnItemClickListener(this);
        // Thumbnails are laid out in a three-column grid.
        GridLayoutManager manager = new GridLayoutManager(this, 3);
        recyclerView.setLayoutManager(manager);
        recyclerView.setHasFixedSize(true);
        recyclerView.setAdapter(imageAdapter);
    }

    private void submitFeedback() {
        // The text is URL-encoded because it goes into the query string; if encoding throws,
        // content stays null and String.format writes the word "null" instead.
        String content = null;
        try {
            content = Urls.encoder(String.valueOf(contentEdit.getText()));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        // hasFile is "y" when at least one image is chosen; finalHasFile copies it so the callback
        // can choose between commitShare and uploadImage.
        String hasFile = "n";
        if (selectedImages.size() > 0) {
            hasFile = "y";
        }
        final String finalHasFile = hasFile;

        String urlFormat = "https://www.school-portal.example/webM/CommonFeedback_insertFeedback.do?namespace=%s&createOperator=%s&content=%s&hasFile=%s";
        // The four %s slots take, in order, the current org id as namespace, the user id as
        // createOperator, the encoded text and hasFile.
        String urlStr = String.format(urlFormat, UserInfoByTokenService.getCurrentOrgId(mLogin_object), mLogin_object.getUserId(), content, hasFile);

        OkGo.<String>get(urlStr)
                .tag(this)
                .cacheKey("InsertFeedback")
                .cacheMode(CacheMode.DEFAULT)
                .execute(new AbstractDialogCallback<String>(this, String.class) {

                    @Override
                    protected void onFailed(HttpJsonException e) {
                        super.onFailed(e);
                        // A server message from the exception is shown when present; otherwise a
                        // fixed failure text is shown.
                        if (e != null && e.getResultMessage() != null) {
                            ToastUtils.showShort(e.getResultMessage());
                        } else {
                            ToastUtils.showShort("提交失败");
                        }
                    }

                    @Override
                    public void onSuccess(String objectId, Call call, Response response) {
                        if (dialog != null) {
                            dialog.dismiss();
                        }
                        // The response body is taken as the id of the new feedback record; an
                        // empty body stops the flow here, with nothing more sent and the screen
                        // left open.
                        if (!TextUtils.isEmpty(objectId)) {
                            if (TextUtils.equals(finalHasFile, "n")) {
                                commitShare(objectId);
                            } else {
                                try {
                                    uploadImage(objectId);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    commitShare(objectId);
                                }
                            }
                        }
                    }
                });
    }

    private void commitShare(String objectId) {
        String urlStr = "https://www.school-portal.example/commonM/CommonCommitShare_commitShare.do?id=%s&type=%s";
        // The record id and type "feedBack" are filled into the two %s slots of the query.
        String url = String.format(urlStr, objectId, "feedBack");
        OkGo.<String>post(url)
                .tag(this)
                .cacheKey("CommitShare")
                .cacheMode(CacheMode.DEFAULT)
                .execute(new AbstractDialogCallback<String>(this, String.class) {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        if (dialog != null) {
                            dialog.dismiss();
                        }
                    }
                });
        // The success toast and finish() run right after the request is queued, not in its
        // callback, so the screen closes whatever this request returns.
        Toast.makeText(this, getString(R.string.tjcg), Toast.LENGTH_SHORT).show();
        thisActivity.finish();
    }

    private void uploadImage(String objectId) {
        String url = "https://www.school-portal.example/uploadService?";
        // Only the first selected image is sent, which fits selectLimit of 1; the server links it
        // to the feedback through objectId.
        String oldPath = selectedImages.get(0).path;
        // oldPath and path are both kept for the success callback, which deletes the copy
        // afterwards.
        String path = copyImageToCache(oldPath);

        HttpParams params = new HttpParams();
        params.put("imgOrderNum", "1");
        params.put("fileType", "img");
        params.put("busiType", "feedBack");
        params.put("namespace", UserInfoByTokenService.getCurrentOrgId(mLogin_object));
        params.put("userId", mLogin_object.getUserId());
        params.put("objectId", objectId);
        params.put("pic", new File(path));

        OkGo.<String>post(url)
                .tag(this)
                .cacheKey("UploadService")
                .cacheMode(CacheMode.NO_CACHE)
                .params(params)
                .execute(new AbstractDialogCallback<String>(this, String.class) {
                    @Override
                    public void upProgress(long currentSize, long totalSize, float progress, long networkSpeed) {
                        super.upProgress(currentSize, totalSize, progress, networkSpeed);
                        // Upload progress is only written to the log here.
                        LogUtils.i("totalSize--" + totalSize + "   progress--" + progress + "   networkSpeed--" + networkSpeed);
                    }

                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        if (dialog != null) {
                            dialog.dismiss();
                        }
                        commitShare(objectId);
                        // When copyImageToCache fell back to the original, oldPath equals path and
                        // the user's own file is not deleted; only a temporary copy is removed.
                        if (!oldPath.equals(path)) {
                            File file = new File(path);
                            if (file.exists()) {
                                file.delete();
                            }
                        }
                    }
                });
    }

    private void checkAndSubmit() {
        // Only the content text is required; the contact field and the feedback target are not
        // checked.
        if (TextUtils.isEmpty(String.valueOf(contentEdit.getText()))) {
            progressHud.showErrorWithStatus("请输入意见反馈内容");
            return;
        }
        showConfirmDialog();
    }

    private void showObjectPicker() {
        final List<String> items = new ArrayList<>();
        items.add("学校管理员");
        items.add("平台产品组");
        // Passing selectedObjectIndex lets the popup mark the earlier choice; onSelect stores the
        // new index and switches the label to dark grey to show that a value was picked.
        CommonSelectPop selectPop = new CommonSelectPop(this, items, selectedObjectIndex);
        selectPop.setTitle("请选择问题反馈对象");
        selectPop.setSelectListener(new CommonSelectPop.ISelectListener() {
            @Override
            public void onSelect(int index) {
                selectedObjectIndex = index;
                objectTextView.setText(items.get(index));
                objectTextView.setTextColor(0xFF333333);
            }
        });
        // The popup is anchored to topTagView.
        selectPop.show(topTagView);
    }

    private void showConfirmDialog() {
        hideContentInput();
        // Feedback is sent only on confirm; cancel does nothing, and outside taps are turned off
        // so the dialog closes only through one of its buttons.
        CommonConfirmDialog confirmDialog = new CommonConfirmDialog(this, null, getString(R.string.nqdxyfbm), new CommonConfirmDialog.IConfirmListener() {
            @Override
            public void onConfirm() {
                submitFeedback();
            }

            @Override
            public void onCancel() {

            }
        });
        confirmDialog.setCanceledOnTouchOutside(false);
        confirmDialog.show();
    }

    @Override
    protected void initTitle() {
        super.initTitle();
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        ImageView leftView = findViewById(R.id.title_label_leftview);
        leftView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        TextView titleView = (TextView) findViewById(R.id.title_label_centerview);
        titleView.setText(R.string.fbyjfk);

        TextView rightView = findViewById(R.id.title_label_rightview);
        // The right title label serves as the submit button for the form.
        rightView.setText(R.string.submit);
        rightView.setTextColor(Color.parseColor("#0078ff"));
        rightView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkAndSubmit();
            }
        });
        rightView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            // An album pick returns RESULT_OK with code 100; Matisse.obtainPathResult gives file
            // paths, and only paths that exist on disk become ImageItems appended to
            // selectedImages.
            if (data != null && requestCode == REQUEST_CODE_SELECT) {
                List<String> selected = Matisse.obtainPathResult(data);
                if (selected != null && !selected.isEmpty()) {
                    for (String item : selected) {
                        ImageItem imageItem = new ImageItem();
                        imageItem.path = item;
                        File file = new File(imageItem.path);
                        if (file.exists()) {
                            selectedImages.add(imageItem);
                        }
                    }
                    imageAdapter.setImages(selectedImages);
                }
            }
        } else if (resultCode == ImagePicker.RESULT_CODE_BACK) {
            if (data != null && requestCode == REQUEST_CODE_PREVIEW) {
                ArrayList<ImageItem> images = (ArrayList<ImageItem>) data.getSerializableExtra(ImagePicker.EXTRA_IMAGE_ITEMS);
                if (images != null) {
                    selectedImages.clear();
                    selectedImages.addAll(images);
                    imageAdapter.setImages(selectedImages);
                }
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wode_yijian_sendyijian);
        // progressHud is created here and again in initData, which replaces this first instance.
        progressHud = new SVProgressHUD(this);
        // Order matters: initView binds objectTextView before initEvent sets its listener, and
        // selectedImages exists only after initWidget runs.
        initView();
        initData();
        initEvent();
        initImagePicker();
        initWidget();
    }

    @Override
    public void onHasPermissions(int requestCode) {
        super.onHasPermissions(requestCode);
        // Only request code 1 sets the flag; a grant with any other code leaves it false.
        if (requestCode == 1) {
            hasStoragePermission = true;
        }
    }

    @Override
    public void onItemClick(View view, int position) {
        if (position == IMAGE_ITEM_ADD) {
            if (hasStoragePermission) {
                // The album is asked only for the free slots, selectLimit minus the images already
                // chosen, e.g. 1 - 0 = 1; with one image already chosen it would be asked for 0.
                AlbumUtils.openAlbum(this, REQUEST_CODE_SELECT, true, false, false, selectLimit - selectedImages.size());
            } else {
                verifyStoragePermissions();
            }
        } else {
            //打开大图界面
            Intent intent = new Intent(this, ImagePreviewDelActivity.class);
            // The preview receives the adapter's list and the tapped position, and its result
            // comes back under REQUEST_CODE_PREVIEW.
            intent.putExtra(ImagePicker.EXTRA_IMAGE_ITEMS, (ArrayList<ImageItem>) imageAdapter.getImages());
            intent.putExtra(ImagePicker.EXTRA_SELECTED_IMAGE_POSITION, position);
            intent.putExtra(ImagePicker.EXTRA_FROM_ITEMS, true);
            startActivityForResult(intent, REQUEST_CODE_PREVIEW);
        }
    }

}
