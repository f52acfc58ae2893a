/*
 * A screen where the user writes a campus update, attaches up to nine pictures and posts them.
 * Submitting opens a confirm dialog, and confirming sends the text to InsertDynamic, which answers
 * with an object id. Without pictures, that id goes straight to CommitShare. With pictures, the
 * compressed "_tmp" copies are first uploaded in one multipart request, and CommitShare follows on
 * success. The selectedImages list is shared with the grid adapter and is rewritten by picker and
 * preview results. The progress HUD stays up from the first request until a callback dismisses it
 * or the screen closes after posting Event_Xiaoyuan_PostDongtai.
 */
package cn.com.obretec.xiaobilin.modules.xiaoyuan.view.dongtai;

import android.content.Intent;
import android.os.Bundle;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.obretec.xiaobilin.R;
import cn.com.obretec.xiaobilin.activitys.BaseActivity;
import cn.com.obretec.xiaobilin.base.UserInfoByTokenService;
import cn.com.obretec.xiaobilin.models.GetUserInfoByTokenRsp;
import cn.com.obretec.xiaobilin.adapters.DT_ImagePickerAdapter;
import cn.com.obretec.xiaobilin.callBacks.DialogCallback;
import cn.com.obretec.xiaobilin.callBacks.JsonCallback;
import cn.com.obretec.xiaobilin.events.Event_Xiaoyuan_PostDongtai;
import cn.com.obretec.xiaobilin.views.imageLoader.GlideImageLoader;
import cn.com.obretec.xiaobilin.interfaces.NoDoubleClickListener;
import cn.com.obretec.xiaobilin.utils.Cwtools;
import cn.com.obretec.xiaobilin.utils.ImageUtils;
import cn.com.obretec.xiaobilin.utils.Urls;

import com.bigkoo.svprogresshud.SVProgressHUD;
import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.bean.ImageItem;
import com.lzy.imagepicker.ui.ImageGridActivity;
import com.lzy.imagepicker.ui.ImagePreviewDelActivity;
import com.lzy.imagepicker.view.CropImageView;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.request.PostRequest;
import com.orhanobut.dialogplus.DialogPlus;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;

/**
 * Serves as the grid adapter's click listener, so taps on the add tile or on a thumbnail arrive in
 * onItemClick.
 */
@SuppressWarnings({"unchecked", "ConstantConditions"})
public class Xiaoyuan_Dongtai_SendDongtai_Activity extends BaseActivity implements DT_ImagePickerAdapter.OnRecyclerViewItemClickListener {
    /**
     * The signed-in user as the live login keeps it (the "Login" preference the base class reads is
     * not written by the live login).
     */
    private final GetUserInfoByTokenRsp userInfo = UserInfoByTokenService.getUserInfo();

    // Built on the first submit and reused afterwards, so the footer listeners are attached only
    // once.
    private DialogPlus dialog;

    private EditText contentEditText;    //正文
    // Its checked state is sent as isClassView, "1" when checked and "0" otherwise; it is hidden
    // for the student and admin roles.
    private CheckBox checkBox;

    // Chooses between ImageUtils.saveBefore and saveNodealBefore for each picture before upload;
    // it starts true.
    private boolean needProcess = true;                 //图片是否需要处理
    // Caps both the picker's selection limit and the adapter's slot count.
    private int maxImageCount = 9;                //图片最大数量
    // Set in uploadImages to the number of files in the multipart request, and read by commitShare
    // to decide when to finish.
    private int imageCount;
    private int uploadedCount;

    // Request codes that let onActivityResult tell a picker result from a preview result.
    public static final int REQUEST_CODE_SELECT = 100;
    public static final int REQUEST_CODE_PREVIEW = 101;
    // The position the adapter reports for the add tile, matched in onItemClick.
    public static final int IMAGE_ITEM_ADD = -1;

    private DT_ImagePickerAdapter imageAdapter;
    private ArrayList<ImageItem> selectedImages;

    private SVProgressHUD progressHud;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_xiaoyuan_dongtai_senddongtai);

        // initViews must run before addTextWatcher, because the watcher is attached to
        // contentEditText, which initViews looks up.
        initViews();
        addTextWatcher();

        initProgressDialog();
    }

    private void initProgressDialog() {
        progressHud = new SVProgressHUD(thisActivity);
    }


    /**
     * 文本输入监听器
     */
    private void addTextWatcher() {
        contentEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Only shows a toast, on every change while the text is longer than 500
                // characters; the text itself is not cut.
                if (contentEditText.getText().length() > 500) {
                    Toast.makeText(mContext, "字数最多 500 个!", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    private void initViews() {
        initTitle();
        contentEditText = (EditText) findViewById(R.id.contentTV);
        contentEditText.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                /* 当触摸的是EditText时,申请父容器不拦截事件 */
                v.getParent().requestDisallowInterceptTouchEvent(true);
                // Returning false leaves the touch to the EditText itself, so it can still scroll
                // and place the cursor once the parent stops intercepting.
                return false;
            }
        });
        checkBox = (CheckBox) findViewById(R.id.checkBox);
        // TextUtils.equals returns false for a null role, so the box stays visible when no role is
        // set.
        if (TextUtils.equals(userInfo.getRole(), "student") || TextUtils.equals(userInfo.getRole(), "admin"))
            checkBox.setVisibility(View.GONE);
        initImagePicker();
        initRecyclerView();
    }

    @Override
    protected void initTitle() {
        // The base setup runs first; the back, title and submit views are then set for this
        // screen.
        super.initTitle();
        ((ImageView) findViewById(R.id.title_label_leftview)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        ((TextView) findViewById(R.id.title_label_centerview)).setText("发布图文校园动态");

        TextView rightView = (TextView) findViewById(R.id.title_label_rightview);
        rightView.setText(R.string.tijiao);
        rightView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onSubmitClick();
            }
        });
    }

    private void initImagePicker() {
        // The picker is a shared instance, so these settings also apply to any other screen that
        // opens it later.
        ImagePicker imagePicker = ImagePicker.getInstance();
        imagePicker.setImageLoader(new GlideImageLoader());
        imagePicker.setShowCamera(true);
        imagePicker.setCrop(false);
        imagePicker.setSaveRectangle(true);
        // Starts at the full nine; onItemClick lowers it to the slots still free before each pick.
        imagePicker.setSelectLimit(maxImageCount);
        imagePicker.setStyle(CropImageView.Style.RECTANGLE);
        imagePicker.setFocusWidth(800);
        imagePicker.setFocusHeight(800);
        imagePicker.setOutPutX(1000);
        imagePicker.setOutPutY(1000);
    }

    private void initRecyclerView() {
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        selectedImages = new ArrayList<>();
        // The adapter gets this same list instance, which later results change in place before
        // they call setImages.
        imageAdapter = new DT_ImagePickerAdapter(this, selectedImages, maxImageCount);
        imageAdapter.setOnItemClickListener(this);
        recyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        recyclerView.setHasFixedSize(true);
        recyclerView.setAdapter(imageAdapter);
    }

    private void onSubmitClick() {
        String content = String.valueOf(contentEditText.getText());
        // Nothing is sent here; the requests start only from the dialog's confirm button.
        showConfirmDialog();
    }

    private void showConfirmDialog() {
        // Hides the keyboard so it does not stay over the centred dialog.
        hideContentKeyboard();
        if (dialog == null) {
            dialog = DialogPlus.newDialog(this).setAdapter(new ArrayAdapter<>(this, R.layout.confirm_content, new String[]{"您确定需要发布吗?"}))
                    .setCancelable(false)
                    .setHeader(R.layout.confirm_header)
                    .setFooter(R.layout.footer)
                    .setGravity(Gravity.CENTER)
                    .create();

            dialog.getFooterView().findViewById(R.id.footer_close_button).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            dialog.getFooterView().findViewById(R.id.footer_confirm_button).setOnClickListener(new NoDoubleClickListener() {
                @Override
                protected void onNoDoubleClick(View v) {
                    // Dismissing first closes the dialog before the progress HUD appears for the
                    // submission.
                    dialog.dismiss();
                    submitDynamic();
                }
            });
        }
        dialog.show();
    }

    private void submitDynamic() {

        // The black mask stays up through every request; each failure or empty-response path
        // dismisses it.
        progressHud.showInfoWithStatus("正在提交,请稍候...", SVProgressHUD.SVProgressHUDMaskType.Black);

        String content = String.valueOf(contentEditText.getText());
        // An empty post gets a default caption, so sayContent is never blank: "" becomes "分享图片动态".
        String contentFinal = TextUtils.isEmpty(content) ? "分享图片动态" : content;
        try {
            // The text is placed in a query string, so it is encoded; if encoding throws, the
            // plain text is used.
            contentFinal = Urls.encoder(contentFinal);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        String hasFile = "n";

        if (selectedImages.size() > 0)
            hasFile = "y";

        // Copied into a final local so the anonymous callback below can read it.
        final String hasFileFinal = hasFile;
        // Every value goes in the query string of a GET: org id, encoded text, y/n picture flag,
        // user id and the class-view flag.
        OkGo.get(String.format(Urls.InsertDynamic + "namespace=%s&sayContent=%s&hasFile=%s&createOperator=%s&isClassView=%s", UserInfoByTokenService.getCurrentOrgId(userInfo), contentFinal, hasFile, userInfo.getUserId(), checkBox.isChecked() ? "1" : "0"))
                .tag(this)
                .cacheKey("InsertDynamic")
                .cacheMode(CacheMode.DEFAULT)
                .execute(new DialogCallback<String>(this, String.class) {
                    @Override
                    public void onSuccess(String objectId, Call call, Response response) {
                        // An empty object id ends the submission here: the HUD closes and the
                        // screen stays open so the user can try again.
                        if (TextUtils.isEmpty(objectId)) {
                            progressHud.dismiss();
                        } else {
                            if (TextUtils.equals(hasFileFinal, "n"))
                                commitShare(objectId);
                            else
                                uploadImages(objectId);
                        }
                    }

                    @Override
                    public void onError(Call call, @Nullable Response response, @Nullable Exception e) {
                        // The base handling runs first, then the HUD is dismissed so the screen is
                        // usable again.
                        super.onError(call, response, e);
                        progressHud.dismiss();
                    }
                });
    }

    private void commitShare(String objectId) {
        // Posts the object id with type classAdviserSay; it is called directly for text-only posts
        // and after the upload otherwise.
        OkGo.post(String.format(Urls.CommitShare + "id=%s&type=classAdviserSay", objectId))
                .tag(this)
                .cacheKey("CommitShare")
                .cacheMode(CacheMode.DEFAULT)
                .execute(new JsonCallback<String>(String.class) {
                    @Override
                    public void onSuccess(String stringResponse, Call call, Response response) {

                        // An empty reply closes the HUD but keeps the screen, so nothing is
                        // reported as posted.
                        if (TextUtils.isEmpty(stringResponse)) {
                            progressHud.dismiss();
                        } else {
                            if (selectedImages.size() == 0)   //没有图片时直接结束
                            {
                                progressHud.dismiss();
                                // Listeners get the event before finish, so they learn of the new
                                // post while this screen closes.
                                EventBus.getDefault().post(new Event_Xiaoyuan_PostDongtai(true));
                                finish();
                            } else {
                                //有图片时,计数达到图片数量后结束
                                uploadedCount += imageCount;
                                // With images, the screen closes only when uploadedCount equals
                                // imageCount. One successful share covers every image of the single
                                // multipart upload, so it advances the count by imageCount.
                                // Until then the progress HUD stays up.
                                if (imageCount == uploadedCount) {
                                    // With three pictures, imageCount is 3 and uploadedCount goes
                                    // from 0 to 3, so this branch is taken after the single
                                    // upload.
                                    progressHud.dismiss();
                                    EventBus.getDefault().post(new Event_Xiaoyuan_PostDongtai(true));
                                    finish();
                                }
                            }
                        }
                    }

                    @Override
                    public void onError(Call call, @Nullable Response response, @Nullable Exception e) {
                        super.onError(call, response, e);
                        progressHud.dismiss();
                    }

                });
    }

    // Prepares a "_tmp" copy of each picked image, then sends all copies in one POST tagged with
    // the object id; success leads to commitShare.
    private void uploadImages(final String objectId) {
        //执行上传的业务处理
        List<File> files = new ArrayList<>();
        // Stored in the field so commitShare can compare it with uploadedCount later.
        imageCount = selectedImages.size();
        for (int i = 0; i < imageCount; i++) {

            String path = selectedImages.get(i).path;

            // Must run before tmpPath is used below, since it writes the file that the upload
            // reads.
            if (needProcess)
                ImageUtils.saveBefore(path);   //图片压缩,旋转等
            else
                ImageUtils.saveNodealBefore(path);

            // Upload files are the "_tmp" siblings of the picked images, for example
            // "/a/b/img.jpg" becomes "/a/b/img_tmp.jpg".
            String newPath = ImageUtils.tmpPath(path);
            File f = new File(newPath);
            files.add(f);
        }

        // PostRequest is used raw here, which the class-level unchecked suppression covers.
        PostRequest post = OkGo.post(Urls.UploadService)
                .tag(this)
                .cacheKey("UploadService")
                .cacheMode(CacheMode.DEFAULT);

        post.params("fileType", "img"); // 文件类型
        post.params("busiType", "classAdviserSay");    //业务类型: 校园动态
        post.params("namespace", "" + UserInfoByTokenService.getCurrentOrgId(userInfo));
        post.params("userId", "" + userInfo.getUserId());
        // The object id from InsertDynamic ties the uploaded files to the update just created.
        post.params("objectId", objectId);

        // All files share the single key "pic" in one multipart body, so there is one callback for
        // the whole batch.
        post.addFileParams("pic", files);    // 这里支持一个key传多个文件

        JsonCallback jsonCallback = new JsonCallback<String>(String.class) {
            @Override
            public void onSuccess(String stringResponse, Call call, Response response) {
                // Any successful reply moves on to commitShare with the same id; the reply text is
                // not checked.
                commitShare(objectId);
            }

            @Override
            public void onError(Call call, @Nullable Response response, @Nullable Exception e) {
                super.onError(call, response, e);
                progressHud.dismiss();
            }

            @Override
            public void upProgress(long currentSize, final long totalSize, final float progress, long networkSpeed) {
                super.upProgress(currentSize, totalSize, progress, networkSpeed);
                // Only writes upload progress to standard output; nothing on screen changes.
                System.out.println("校园动态上传图片  totalSize--" + totalSize + "   progress--" + progress + "   networkSpeed--" + networkSpeed);
            }
        };

        post.execute(jsonCallback);
    }

    private void hideContentKeyboard() { //隐藏软键盘
        Cwtools.hideSoftInput(this, contentEditText);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results are told apart first by the picker's result code and then by which request
        // started them.
        if (resultCode == ImagePicker.RESULT_CODE_ITEMS) {
            if (data != null && requestCode == REQUEST_CODE_SELECT) {
                //添加图片返回
                ArrayList<ImageItem> images = (ArrayList<ImageItem>) data.getSerializableExtra(ImagePicker.EXTRA_RESULT_ITEMS);
                if (images != null) {
                    for (ImageItem imageItem : images) {
                        // Picked files that no longer exist on disk are dropped with a toast; the
                        // rest are appended to the current selection.
                        if (new File(imageItem.path).exists())
                            selectedImages.add(imageItem);
                        else
                            Toast.makeText(mContext, "图片内容错误,无法添加", Toast.LENGTH_SHORT).show();
                    }
                    imageAdapter.setImages(selectedImages);
                }
            }
        } else if (resultCode == ImagePicker.RESULT_CODE_BACK) {
            //预览图片返回
            if (data != null && requestCode == REQUEST_CODE_PREVIEW) {
                ArrayList<ImageItem> images = (ArrayList<ImageItem>) data.getSerializableExtra(ImagePicker.EXTRA_IMAGE_ITEMS);
                if (images != null) {
                    // The preview hands back the whole list after any deletions, so it replaces
                    // the selection rather than adding to it.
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
                ImagePicker.getInstance().setSelectLimit(maxImageCount - selectedImages.size());
                Intent intent = new Intent(this, ImageGridActivity.class);
                startActivityForResult(intent, REQUEST_CODE_SELECT);
                break;
            default:
                //打开预览
                Intent intentPreview = new Intent(this, ImagePreviewDelActivity.class);
                // The preview gets the adapter's current list and the tapped position, and its
                // result returns through REQUEST_CODE_PREVIEW.
                intentPreview.putExtra(ImagePicker.EXTRA_IMAGE_ITEMS, (ArrayList<ImageItem>) imageAdapter.getImages());
                intentPreview.putExtra(ImagePicker.EXTRA_SELECTED_IMAGE_POSITION, position);
                intentPreview.putExtra(ImagePicker.EXTRA_FROM_ITEMS, true);
                startActivityForResult(intentPreview, REQUEST_CODE_PREVIEW);
                break;
        }
    }

}
