/*
 * Lets a signed-in user send written feedback with at most one image. Submitting checks the text
 * is not empty, asks for confirmation, then sends the feedback with a GET request, and the server
 * returns an id for the new record. If an image was picked, it is uploaded under that id before
 * the commit request. Without an image, the commit request is sent at once. selectedImages is
 * shared with the grid adapter and updated from the image picker's results, and loginInfo supplies
 * namespace and user id for every request.
 */
package cn.com.obretec.xiaobilin.activitys.wodeActivitys;

import android.content.Intent;
import android.os.Bundle;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.appcompat.widget.Toolbar;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.obretec.xiaobilin.R;
import cn.com.obretec.xiaobilin.activitys.BaseActivity;
import cn.com.obretec.xiaobilin.adapters.ZY_ImagePickerAdapter;
import cn.com.obretec.xiaobilin.callBacks.DialogCallback;
import cn.com.obretec.xiaobilin.imageLoader.GlideImageLoader;
import cn.com.obretec.xiaobilin.models.Object_Login;
import cn.com.obretec.xiaobilin.utils.AppSharedPreferences;
import cn.com.obretec.xiaobilin.utils.Cwtools;
import cn.com.obretec.xiaobilin.utils.ImageUtils;
import cn.com.obretec.xiaobilin.utils.Urls;

import com.bigkoo.svprogresshud.SVProgressHUD;
import com.google.gson.Gson;
import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.bean.ImageItem;
import com.lzy.imagepicker.ui.ImageGridActivity;
import com.lzy.imagepicker.ui.ImagePreviewDelActivity;
import com.lzy.imagepicker.view.CropImageView;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.request.GetRequest;
import com.lzy.okgo.request.PostRequest;
import com.orhanobut.dialogplus.DialogPlus;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

import okhttp3.Call;
import okhttp3.Response;

public class Wode_Yijian_SendYijian_Activity extends BaseActivity implements
        ZY_ImagePickerAdapter.OnRecyclerViewItemClickListener {

    private SVProgressHUD progressHud;
    Object_Login loginInfo;

    private DialogPlus confirmDialog;
    private EditText contentEdit;

    private RecyclerView recyclerView;
    private ZY_ImagePickerAdapter imageAdapter;
    /**
     * The same list object is given to the adapter, so changes here and in onActivityResult are
     * what the grid shows.
     */
    private ArrayList<ImageItem> selectedImages;
    /**
     * Position the adapter reports for its "add image" tile, as opposed to the index of a real
     * image.
     */
    public static final int IMAGE_ITEM_ADD = -1;
    public static final int REQUEST_CODE_SELECT = 100;
    public static final int REQUEST_CODE_PREVIEW = 101;
    /**
     * Caps the picker and the grid at one image; uploadImage only ever sends the first entry.
     */
    private int maxSelectCount = 1;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wode_yijian_sendyijian);

        progressHud = new SVProgressHUD(this);

        initViews();
        loadLoginInfo();
        initExtras();
        initProgressDialog();
        initRecyclerView();
    }

    /**
     * Despite its name, this configures the ImagePicker singleton: camera shown, no cropping, and
     * the selection limit tied to maxSelectCount. Being a singleton, the settings stay in place
     * after this page closes.
     */
    private void initProgressDialog() {
        ImagePicker imagePicker = ImagePicker.getInstance();
        imagePicker.setImageLoader(new GlideImageLoader());
        imagePicker.setShowCamera(true);//显示拍照按钮
        imagePicker.setCrop(false);//允许裁剪（单选才有效）
        imagePicker.setSaveRectangle(true);//是否按矩形区域保存
        imagePicker.setSelectLimit(maxSelectCount);//选中数量限制
        imagePicker.setStyle(CropImageView.Style.RECTANGLE);//裁剪框的形状
        imagePicker.setFocusWidth(800);//裁剪框的宽度。单位像素（圆形自动取宽高最小值）
        imagePicker.setFocusHeight(800);//裁剪框的高度。单位像素（圆形自动取宽高最小值）
        imagePicker.setOutPutX(1000);//保存文件的宽度。单位像素
        imagePicker.setOutPutY(1000);//保存文件的高度。单位像素
    }


    /**
     * Three-column grid backed by selectedImages; the adapter is also told the maximum count.
     */
    private void initRecyclerView() {
        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        selectedImages = new ArrayList<>();
        imageAdapter = new ZY_ImagePickerAdapter(this, selectedImages, maxSelectCount);
        imageAdapter.setOnItemClickListener(this);
        recyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        recyclerView.setHasFixedSize(true);
        recyclerView.setAdapter(imageAdapter);
    }

    private void initExtras() {
    }

    /**
     * Rebuilds the login from the JSON saved under "Login"; it must run before any request, since
     * every URL takes namespace and userId from it.
     */
    private void loadLoginInfo() {
        String loginStr = AppSharedPreferences.getInstance(this).get("Login");
        loginInfo = new Gson().fromJson(loginStr, Object_Login.class);
        progressHud = new SVProgressHUD(this);
    }

    private void initViews() {
        initTitle();
        contentEdit = (EditText) this.findViewById(R.id.content);
        contentEdit.clearFocus();

    }

    @Override
    protected void initTitle() {
        super.initTitle();
        Toolbar toolbar = (Toolbar) this.findViewById(R.id.toolbar);

        ((ImageView) findViewById(R.id.title_label_leftview)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        TextView titleCenterView = (TextView) findViewById(R.id.title_label_centerview);
        titleCenterView.setText("发布意见反馈");

        TextView titleRightView = (TextView) findViewById(R.id.title_label_rightview);
        titleRightView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onSubmitClick();
            }
        });
    }

    /**
     * TextUtils.isEmpty only rejects null or zero length, so text made only of spaces still passes
     * this check.
     */
    private void onSubmitClick() {
        String content = String.valueOf(contentEdit.getText());
        if (TextUtils.isEmpty(content)) {
            progressHud.showErrorWithStatus("请输入意见反馈内容");
            return;
        }
        showConfirmDialog();

    }

    private void showConfirmDialog() {
        hideKeyboard3();

        // The dialog is built once and reused, so the footer listeners are attached only once. It
        // cannot be dismissed by cancelling; the close button dismisses it without sending.
        if (confirmDialog == null) {
            confirmDialog = DialogPlus.newDialog(this)
                    .setAdapter(new ArrayAdapter<String>(this, R.layout.confirm_content, new String[]{"您确定需要发布吗?"}))
                    .setCancelable(false)
                    .setHeader(R.layout.confirm_header)
                    .setFooter(R.layout.footer)
                    .setGravity(Gravity.CENTER)
                    .create();
            View closeButton = confirmDialog.getFooterView().findViewById(R.id.footer_close_button);
            closeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    confirmDialog.dismiss();
                }
            });
            View confirmButton = confirmDialog.getFooterView().findViewById(R.id.footer_confirm_button);
            confirmButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Dismissing before posting stops a second tap from starting another request.
                    confirmDialog.dismiss();
                    postFeedback();
                }
            });
        }

        confirmDialog.show();


    }

    private void postFeedback() {

        // If encoding fails, value stays null and the request carries the text "null" as content.
        String value = null;
        try {
            value = Urls.encoder(String.valueOf(contentEdit.getText()));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        // "y" or "n" tells the server whether an image will follow; the final copy is what the
        // callback below reads.
        String hasImageFlag = "n";
        if (selectedImages.size() > 0) {
            hasImageFlag = "y";
        }
        final String hasFileFlag = hasImageFlag;
        // Namespace and userId are formatted with %d, so they must be integral values, or
        // String.format throws.
        GetRequest feedBackRequest = OkGo.get(String.format(Urls.InsertFeedback + "namespace=%d&createOperator=%d&content=%s&hasFile=%s", loginInfo.getNamespace(), loginInfo.getUserId(), value, hasImageFlag)).tag(this).cacheKey("InsertFeedback").cacheMode(CacheMode.DEFAULT);
        feedBackRequest.execute(new DialogCallback(this, String.class) {
            @Override
            public void onSuccess(Object model, Call call, Response response) {
                String objectId = (String) model;
                handleInsertResult(objectId, call, response);
            }

            public void handleInsertResult(String objectId, Call call, Response response) {
                // An empty id stops the flow silently: nothing is uploaded or committed, and the
                // page stays open.
                if (TextUtils.isEmpty(objectId)) {
                    return;
                }

                if (TextUtils.equals(hasFileFlag, "n")) {
                    onFeedbackCommitted(objectId);
                } else {
                    // 上传图片, 上传后再关闭页面
                    uploadImage(objectId);
                }
            }
        });
    }

    private void uploadImage(final String objectId) {
        // 上传图片
        PostRequest request = OkGo.post(Urls.UploadService).tag(this).cacheKey("UploadService").cacheMode(CacheMode.DEFAULT);

        // Only the first picked image is sent, which is enough while maxSelectCount is 1.
        String imagePath = selectedImages.get(0).path;
        ImageUtils.saveBefore(imagePath);
        // Derived temp file name: "/sd/a.jpg" becomes "/sd/a_tmp.jpg"; it is deleted after upload.
        final String needDelFileString = ImageUtils.tmpPath(imagePath);

        // Sent as a POST with the file attached as "pic" and linked to the feedback by objectId,
        // with the image's order number fixed at 1.
        request.params("imgOrderNum", "1")
                .params("fileType", "img")
                .params("busiType", "feedBack")
                .params("namespace", "" + loginInfo.getNamespace())
                .params("userId", "" + loginInfo.getUserId())
                .params("objectId", objectId)
                .params("pic", new File(imagePath))
                .execute(new DialogCallback(this, String.class) {
                    @Override
                    public void onSuccess(Object model, Call call, Response response) {
                        String result = (String) model;
                        handleUploadResult(result, call, response);
                    }

                    public void handleUploadResult(String fileId, Call call, Response response) {
                        // The commit starts before the temp file is deleted, and the delete only
                        // happens after an upload success.
                        onFeedbackCommitted(objectId);

                        File file = new File(needDelFileString);
                        if (file.exists()) {
                            file.delete();
                        }
                    }

                    @Override
                    public void upProgress(long currentSize, long totalSize, float progress, long networkSpeed) {
                        super.upProgress(currentSize, totalSize, progress, networkSpeed);
                        System.out.println("totalSize--" + totalSize + "   progress--" + progress + "   networkSpeed--" + networkSpeed);
                    }

                });
    }

    /**
     * Marks the feedback record as finished with type "feedBack".
     */
    private void onFeedbackCommitted(String objectId) {
        // Commit
        PostRequest commitRequest = OkGo.post(String.format(Urls.CommitShare + "id=%s&type=%s", objectId, "feedBack")).tag(this).cacheKey("CommitShare").cacheMode(CacheMode.DEFAULT);
        commitRequest.execute(new DialogCallback(this, String.class) {
            @Override
            public void onSuccess(Object model, Call call, Response response) {
                String result = (String) model;
                handleCommitResult(result, call, response);
            }

            // The commit response is ignored.
            public void handleCommitResult(String result, Call call, Response response) {
            }
        });
        // The toast and finish run as soon as the commit is queued rather than in its callback, so
        // the page closes whatever the commit returns.
        Toast.makeText(this, "提交成功", Toast.LENGTH_SHORT).show();
        thisActivity.finish();
    }

    private void hideKeyboard3() {
        Cwtools.hideSoftInput(this, contentEdit);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The two picker screens are told apart by result code first, then by request code.
        if (resultCode == ImagePicker.RESULT_CODE_ITEMS) {
            //添加图片返回
            if (data != null && requestCode == REQUEST_CODE_SELECT) {
                ArrayList<ImageItem> images = (ArrayList<ImageItem>) data.getSerializableExtra(ImagePicker.EXTRA_RESULT_ITEMS);
                if (images != null) {
                    // Each returned path is checked on disk, and missing files are skipped with a
                    // toast, so selectedImages only holds existing files.
                    for (ImageItem item : images) {
                        File imageF = new File(item.path);
                        if (imageF.exists()) {
                            selectedImages.add(item);
                        } else {
                            Toast.makeText(mContext, "图片内容错误,无法添加", Toast.LENGTH_SHORT).show();
                        }
                    }

                    imageAdapter.setImages(selectedImages);
                }
            }
        } else if (resultCode == ImagePicker.RESULT_CODE_BACK) {
            //预览图片返回
            if (data != null && requestCode == REQUEST_CODE_PREVIEW) {
                ArrayList<ImageItem> images = (ArrayList<ImageItem>) data.getSerializableExtra(ImagePicker.EXTRA_IMAGE_ITEMS);
                if (images != null) {
                    // The preview screen returns the whole list after deletions, so it replaces
                    // the current selection instead of being appended.
                    selectedImages.clear();
                    selectedImages.addAll(images);
                    imageAdapter.setImages(selectedImages);
                }
            }
        }
    }

    @Override
    public void onItemClick(View view, int position) {
        switch (position) {
            case IMAGE_ITEM_ADD:
                //打开选择,本次允许选择的数量
                ImagePicker.getInstance().setSelectLimit(maxSelectCount - selectedImages.size());
                Intent intent = new Intent(this, ImageGridActivity.class);
                startActivityForResult(intent, REQUEST_CODE_SELECT);
                break;
            default:
                //打开预览
                Intent intentPreview = new Intent(this, ImagePreviewDelActivity.class);
                // The preview gets the current images, the tapped index and a flag saying they
                // came from this list; deletions come back through REQUEST_CODE_PREVIEW.
                intentPreview.putExtra(ImagePicker.EXTRA_IMAGE_ITEMS, (ArrayList<ImageItem>) imageAdapter.getImages());
                intentPreview.putExtra(ImagePicker.EXTRA_SELECTED_IMAGE_POSITION, position);
                intentPreview.putExtra(ImagePicker.EXTRA_FROM_ITEMS, true);
                startActivityForResult(intentPreview, REQUEST_CODE_PREVIEW);
                break;
        }
    }
}
