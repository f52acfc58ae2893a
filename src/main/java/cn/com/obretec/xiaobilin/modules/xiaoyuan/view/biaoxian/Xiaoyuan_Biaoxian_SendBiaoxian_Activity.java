/*
 * Lets a teacher write a classroom performance note for one student, optionally attach one image,
 * mark it private, and submit it. On creation it loads the teacher's students from the server, and
 * only after that list arrives does the select button get a listener that opens a bottom picker.
 * Pressing send checks the input and asks for confirmation, then makes a chain of network calls:
 * insert the performance, upload the image if there is one, and commit the share. When the last
 * call succeeds, the screen posts an EventBus event and finishes. The fields members, studentMaps,
 * selectedIndex and selectedImages carry the user's choices between these steps.
 */
package cn.com.obretec.xiaobilin.modules.xiaoyuan.view.biaoxian;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.com.obretec.xiaobilin.R;
import cn.com.obretec.xiaobilin.adapters.BX_ImagePickerAdapter;
import cn.com.obretec.xiaobilin.adapters.tSimpleAdapter;
import cn.com.obretec.xiaobilin.base.BaseActivity;
import cn.com.obretec.xiaobilin.base.UserInfoByTokenService;
import cn.com.obretec.xiaobilin.callBacks.AbstractDialogCallback;
import cn.com.obretec.xiaobilin.events.Event_Xiaoyuan_PostBiaoxian;
import cn.com.obretec.xiaobilin.models.Object_StudentsList;
import cn.com.obretec.xiaobilin.utils.AlbumUtils;
import cn.com.obretec.xiaobilin.utils.BaseUtils;
import cn.com.obretec.xiaobilin.utils.ImageUtils;
import cn.com.obretec.xiaobilin.utils.Urls;
import cn.com.obretec.xiaobilin.views.imageLoader.GlideImageLoader;

import com.bigkoo.svprogresshud.SVProgressHUD;
import com.blankj.utilcode.util.LogUtils;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.bean.ImageItem;
import com.lzy.imagepicker.ui.ImagePreviewDelActivity;
import com.lzy.imagepicker.view.CropImageView;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.request.GetRequest;
import com.lzy.okgo.request.PostRequest;
import com.orhanobut.dialogplus.DialogPlus;
import com.orhanobut.dialogplus.OnItemClickListener;
import com.zhihu.matisse.Matisse;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;

/**
 * Implements the adapter's click listener so taps on the image grid arrive in onItemClick, either
 * to add an image or to preview one.
 */
public class Xiaoyuan_Biaoxian_SendBiaoxian_Activity extends BaseActivity implements BX_ImagePickerAdapter.OnRecyclerViewItemClickListener {

    /**
     * onItemClick treats this position as the "add image" cell and every other position as an
     * existing image to preview.
     */
    public static final int IMAGE_ITEM_ADD = -1;
    // 返回相关的Flag
    public static final int REQUEST_CODE_PREVIEW = 101;
    /**
     * Passed to AlbumUtils.openAlbum and matched in onActivityResult only together with RESULT_OK,
     * while REQUEST_CODE_PREVIEW is matched only together with ImagePicker.RESULT_CODE_BACK.
     */
    public static final int REQUEST_CODE_SELECT = 100;

    /**
     * Shows the validation errors raised in onSendClick.
     */
    private SVProgressHUD progressHud;

    private EditText contentEdit;
    /**
     * The button text also serves as selection state: onSendClick compares it with the prompt
     * string to see whether a student was picked, and the picker compares it with student names to
     * re-highlight a row.
     */
    private Button selectButton;
    private CheckBox privateCheckBox;

    private DialogPlus studentDialog;
    /**
     * One map per student, built in the same order as members, so index i in both lists refers to
     * the same student and "sign" set to "1" marks the highlighted row.
     */
    private List<Map<String, Object>> studentMaps;
    private tSimpleAdapter studentAdapter;

    /**
     * Built once on the first send attempt and reused afterwards, so its footer listeners are
     * attached only once.
     */
    private DialogPlus confirmDialog;

    /**
     * Stays at -1 until a row in the student dialog is tapped; readers treat a negative value as
     * row 0.
     */
    private int selectedIndex;

    private BX_ImagePickerAdapter imagePickerAdapter;
    /**
     * The same list instance is handed to the image adapter, so onActivityResult changes it in
     * place and then calls setImages.
     */
    private ArrayList<ImageItem> selectedImages;
    private boolean enabledFlag = true;

    // 允许选择的图片数量
    private int selectLimit = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_xiaoyuan_biaoxian_sendbiaoxian);

        progressHud = new SVProgressHUD(this);
        // This order matters: initView assigns selectButton, which the asynchronous student load
        // later wires up, and initWidget creates selectedImages, which the back button and
        // onActivityResult read.
        initView();
        initData();
        initEvent();
        initImagePicker();
        initWidget();
    }

    /**
     * 发表 点击
     */
    private void onSendClick() {
        // String.valueOf turns the Editable into plain text; TextUtils.isEmpty only rejects zero
        // length, so text made only of spaces passes.
        String content = String.valueOf(contentEdit.getText());
        String studentName = String.valueOf(selectButton.getText());

        if (TextUtils.isEmpty(content)) {
            progressHud.showErrorWithStatus(getString(R.string.plzinputbxcontent));
        } else if (TextUtils.equals(getString(R.string.plzselectstudent), studentName)) {
            progressHud.showErrorWithStatus(getString(R.string.plzselectstudent));
        } else {
            showConfirmDialog();
        }
    }

    /**
     * 选择学生
     */
    private void selectStudent(int selectedIndex) {
        // Callers map a negative index to 0 before calling, so this guard only protects against
        // direct misuse; studentDialog must already exist, which holds because this is only
        // reached from that dialog's listeners.
        if (selectedIndex >= 0) {
            Object_StudentsList.MemberList_Object member = members.get(selectedIndex);
            selectButton.setText(member.getStudentName());
            studentDialog.dismiss();
        }
    }

    /**
     * 显示退出发表界面确认对话框
     */
    private void showExitConfirm(Activity activity) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        // The dialog cannot be cancelled, so the user has to choose: confirm finishes the activity
        // and drops the draft, cancel just closes the dialog.
        builder.setTitle(R.string.wxtx)
                .setMessage(R.string.fbcgdjqdtc)
                .setPositiveButton(R.string.qd, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        Xiaoyuan_Biaoxian_SendBiaoxian_Activity.this.finish();
                    }
                })
                .setNegativeButton(R.string.qx, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.dismiss();
                    }
                });
        builder.setCancelable(false);
        builder.create();
        builder.show();
    }

    /**
     * 显示确认对话框
     */
    private void showConfirmDialog() {
        // The keyboard is hidden before the centred dialog opens so it does not cover the dialog.
        hideContentKeyboard();

        if (confirmDialog == null) {
            confirmDialog = DialogPlus.newDialog(this)
                    .setAdapter(new ArrayAdapter<String>(this, R.layout.confirm_content, new String[]{
                            getString(R.string.nqdxyfbm)}))
                    .setCancelable(false)
                    .setHeader(R.layout.confirm_header)
                    .setFooter(R.layout.footer)
                    .setGravity(Gravity.CENTER)
                    .create();

            confirmDialog.getFooterView().findViewById(R.id.footer_close_button).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    confirmDialog.dismiss();
                }
            });
            confirmDialog.getFooterView().findViewById(R.id.footer_confirm_button).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The dialog is closed first, then submitPerformance starts the insert, upload
                    // and share chain.
                    confirmDialog.dismiss();

                    submitPerformance();
                }
            });
        }
        confirmDialog.show();
    }

    private void initData() {
        loadStudents();
    }

    /**
     * 初始化图片选择器
     */
    private void initImagePicker() {
        // These settings are set on the shared ImagePicker singleton, so they stay in effect after
        // this activity is gone; cropping is turned off here.
        ImagePicker imagePicker = ImagePicker.getInstance();
        imagePicker.setImageLoader(new GlideImageLoader());//设置图片加载器
        imagePicker.setShowCamera(true);//显示拍照按钮
        imagePicker.setCrop(false);//允许裁剪（单选才有效）
        imagePicker.setSaveRectangle(true);//是否按矩形区域保存
        imagePicker.setSelectLimit(selectLimit);//选中数量限制
        imagePicker.setStyle(CropImageView.Style.RECTANGLE);//裁剪框的形状
        imagePicker.setFocusWidth(800);//裁剪框的宽度。单位像素（圆形自动取宽高最小值）
        imagePicker.setFocusHeight(800);//裁剪框的高度。单位像素（圆形自动取宽高最小值）
        imagePicker.setOutPutX(1000);//保存文件的宽度。单位像素
        imagePicker.setOutPutY(1000);//保存文件的高度。单位像素
    }

    private void initView() {
        initTitle();

        contentEdit = (EditText) findViewById(R.id.content);
        // Removes focus from the text field at start-up.
        contentEdit.clearFocus();
        selectButton = (Button) findViewById(R.id.select_btn);
        privateCheckBox = (CheckBox) findViewById(R.id.checkBox);

    }

    private void initEvent() {

    }

    /**
     * 初始化控件
     */
    private void initWidget() {
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        selectedImages = new ArrayList<>();

        // The adapter is given the same list object as selectedImages together with selectLimit,
        // and the grid shows three columns.
        imagePickerAdapter = new BX_ImagePickerAdapter(this, selectedImages, selectLimit);
        imagePickerAdapter.setOnItemClickListener(this);
        recyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        recyclerView.setHasFixedSize(true);
        recyclerView.setAdapter(imagePickerAdapter);
    }

    /*
        选择单一学生
     */
    private List<Object_StudentsList.MemberList_Object> members = new ArrayList<Object_StudentsList.MemberList_Object>();

    /**
     * 加载学生列表
     */
    private void loadStudents() {
        // The query carries the organisation id and the teacher's user id, so the server returns
        // the students linked to this teacher.
        String url = String.format("https://www.campus-portal.example/schoolM/SchoolStudentInfo_getStudentByTeacherId.do?namespace=%s&userId=%s",
                UserInfoByTokenService.getCurrentOrgId(mLogin_object),
                mLogin_object.getUserId());
        // Tagging the request with this activity groups it under that tag; CacheMode.DEFAULT
        // leaves caching to OkGo's standard HTTP rules under the key shown.
        GetRequest request = OkGo.get(url).tag(this)
                .cacheKey("GetStudentByTeacherId")
                .cacheMode(CacheMode.DEFAULT);
        request.execute(new AbstractDialogCallback<JsonObject>(this, JsonObject.class) {

            @Override
            public void onSuccess(JsonObject jsonObject, Call call, Response response) {
                // The callback's progress dialog is closed by hand before the result is handled.
                if (dialog != null) {
                    dialog.dismiss();
                }

                // If the body is null, nothing happens: the picker is never wired, so tapping the
                // select button does nothing.
                if (jsonObject != null) {
                    Gson gson = new Gson();
                    Object_StudentsList studentsList = gson.fromJson(jsonObject, Object_StudentsList.class);
                    // The server list replaces the initially empty list, and setupStudentPicker
                    // builds its rows from it by index.
                    members = studentsList.getMemberList();

                    // With no students nothing can be submitted, so the screen shows a long toast
                    // and closes.
                    if (members.size() > 0) {
                        setupStudentPicker();
                    } else {
                        Toast.makeText(Xiaoyuan_Biaoxian_SendBiaoxian_Activity.this, "没有获取到学生列表,请联系管理员", Toast.LENGTH_LONG).show();
                        finish();
                    }

                }
            }
        });
    }

    /**
     * 隐藏键盘,不弹出键盘
     */
    private void hideContentKeyboard() {
        BaseUtils.hideSoftInput(this, contentEdit);
    }

    /**
     * 选择学生
     */
    private void setupStudentPicker() {
        // Builds the rows from members: title holds the student name, tag the user id as a string,
        // and imageurl the small image path.
        studentMaps = new ArrayList<Map<String, Object>>();

        for (int i = 0; i < members.size(); i++) {
            Object_StudentsList.MemberList_Object member = members.get(i);
            Map<String, Object> map = new HashMap<String, Object>();
            map.put("title", member.getStudentName());
            map.put("tag", String.valueOf(member.getUserId()));
            map.put("sign", "0");
            map.put("hasFile", "1");
            map.put("imageurl", member.getImgMinPath());
            studentMaps.add(map);
        }
        // Safe because the caller only gets here when members is not empty; the first row starts
        // highlighted, which matches the row-0 default used when nothing is tapped.
        studentMaps.get(0).put("sign", "1");

        // Starting at -1 skips the re-highlight loop on the first opening, so row 0 stays marked.
        selectedIndex = -1;

        studentAdapter = new tSimpleAdapter(Xiaoyuan_Biaoxian_SendBiaoxian_Activity.this, false, studentMaps);

        selectButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideContentKeyboard();

                // Reads the current button text, which is either the prompt or the name set by
                // selectStudent.
                String selText = (String) selectButton.getText();

                // After a pick, the row whose name matches the button text is re-marked and all
                // others are cleared; if two students share a name, both rows are marked.
                if (selectedIndex != -1) {
                    for (int i = 0; i < members.size(); i++) {
                        if (TextUtils.equals(selText, members.get(i).getStudentName())) {
                            studentMaps.get(i).put("sign", "1");
                        } else {
                            studentMaps.get(i).put("sign", "0");
                        }
                    }
                    studentAdapter.notifyDataSetChanged();
                }

                // A new dialog is built on every click but all of them share studentAdapter, so
                // highlights carry over between openings.
                studentDialog = DialogPlus.newDialog(Xiaoyuan_Biaoxian_SendBiaoxian_Activity.this)
                        .setAdapter(studentAdapter)
                        .setCancelable(true)
                        .setHeader(R.layout.header)
                        .setFooter(R.layout.footer)
                        .setGravity(Gravity.BOTTOM)
                        .setOnItemClickListener(new OnItemClickListener() {
                            @Override
                            public void onItemClick(DialogPlus dialog, Object item, View view, int position) {
                                // Tapping a row selects that student at once and closes the
                                // dialog; for example, tapping position 2 sets selectedIndex to 2
                                // and the button shows members.get(2)'s name.
                                selectedIndex = position;
                                selectStudent(selectedIndex < 0 ? 0 : selectedIndex);
                            }
                        })
                        .create();
                ((TextView) (studentDialog.getHeaderView().findViewById(R.id.header_titleTV))).setText(getString(R.string.plzselectstudent));
                studentDialog.getFooterView().findViewById(R.id.footer_close_button).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        studentDialog.dismiss();
                    }
                });
                studentDialog.getFooterView().findViewById(R.id.footer_confirm_button).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Pressing confirm without tapping a row leaves selectedIndex at -1, so
                        // the first student is chosen, the same row that was pre-highlighted.
                        selectStudent(selectedIndex < 0 ? 0 : selectedIndex);
                    }
                });
                studentDialog.show();
            }
        });
    }

    /**
     * 提交表现
     */
    private void submitPerformance() {
        String content = String.valueOf(contentEdit.getText());
        try {
            // The content is placed in the query string, so it is encoded first; if encoding
            // fails, content becomes null and String.format writes the text "null".
            content = Urls.encoder(content);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            content = null;
        }
        String studentName = String.valueOf(selectButton.getText());

        // 首先判断有没有图片
        String hasFile = "n";
        // The "y"/"n" flag is sent to the server and also decides later whether to upload an image
        // or go straight to the share.
        if (selectedImages.size() > 0) {
            hasFile = "y";
        } else {
            hasFile = "n";
        }

        // 获得学生ID
        String studentUserId = "";
        // Finds the student at selectedIndex, or at 0 when it is negative; for example,
        // selectedIndex 2 gives members.get(2).getUserId(), and if nothing matches, studentUserId
        // stays empty.
        for (int i = 0; i < members.size(); i++) {
            Object_StudentsList.MemberList_Object member = members.get(i);
            // 查找与已选择的信息一致的学生
            if (i == (selectedIndex < 0 ? 0 : selectedIndex)) {
                studentMaps.get(i).put("sign", "1");
                studentUserId = member.getUserId();
            }
        }

        String isPrivate = privateCheckBox.isChecked() ? "y" : "n";

        String url = String.format("https://www.campus-portal.example/schoolM/SchoolExpression_insertPerformance.do?" +
                        "namespace=%s&createOperator=%s&hasFile=%s&content=%s&studentId=%s&isPrivate=%s",
                UserInfoByTokenService.getCurrentOrgId(mLogin_object),
                mLogin_object.getUserId(),
                hasFile, content, studentUserId, isPrivate);
        // hasFile is reassigned above, so it is not effectively final; this copy lets the
        // anonymous callback read it.
        String finalHasFile = hasFile;
        GetRequest request = OkGo.get(url).tag(this)
                .cacheKey("InsertPerformance")
                .cacheMode(CacheMode.DEFAULT);
        request.execute(new AbstractDialogCallback<String>(this, String.class) {
            @Override
            public void onSuccess(String performanceId, Call call, Response response) {
                if (dialog != null) {
                    dialog.dismiss();
                }
                // The response body is taken as the new performance id; if it is empty, the chain
                // stops and the screen stays open.
                if (!TextUtils.isEmpty(performanceId)) {
                    // 如果没有图片直接提交分享,否则上传图片
                    if (TextUtils.equals(finalHasFile, "n")) {
                        commitShare(performanceId);
                    } else {
                        uploadImage(performanceId);
                    }
                }
            }
        });
    }

    /**
     * 上传图片
     */
    private void uploadImage(final String objectId) {
        // Only the first image is uploaded, which fits selectLimit being 1; the file is first
        // compressed into a temporary path, with 80 passed to compressImage.
        String imagePath = selectedImages.get(0).path;

        final String tmpPath = ImageUtils.tmpPath(imagePath);
        ImageUtils.compressImage(imagePath, tmpPath, 80);

        String url = "https://www.campus-portal.example/uploadService?";

        // Adding a File parameter makes OkGo send the request as multipart; objectId links the
        // uploaded image to the performance id just returned, and caching is turned off for the
        // upload.
        PostRequest request = OkGo.post(url)
                .tag(this)
                .cacheKey("UploadService")
                .cacheMode(CacheMode.NO_CACHE)
                .params("imgOrderNum", "1")
                .params("fileType", "img")
                .params("busiType", "expression")
                .params("namespace", UserInfoByTokenService.getCurrentOrgId(mLogin_object))
                .params("userId", mLogin_object.getUserId())
                .params("objectId", objectId)
                .params("pic", new File(tmpPath));

        request.execute(new AbstractDialogCallback<String>(this, String.class) {
            @Override
            public void upProgress(long currentSize, long totalSize, float progress, long networkSpeed) {
                super.upProgress(currentSize, totalSize, progress, networkSpeed);
                //回调上传进度
                LogUtils.i("totalSize--" + totalSize + "   progress--" + progress + "   networkSpeed--" + networkSpeed);
            }

            @Override
            public void onSuccess(String result, Call call, Response response) {
                if (dialog != null) {
                    dialog.dismiss();
                }
                // The share is committed only after the upload succeeds, and the compressed
                // temporary copy is then removed from disk.
                commitShare(objectId);

                //删除压缩生成的临时文件
                File tmpFile = new File(tmpPath);
                if (tmpFile.exists()) {
                    tmpFile.delete();
                }
            }
        });
    }

    /**
     * 提交分享
     */
    private void commitShare(String businessId) {
        // The performance id is sent with type "expression" to publish the entry.
        String url = String.format("https://www.campus-portal.example/commonM/CommonCommitShare_commitShare.do?id=%s&type=%s", businessId, "expression");
        PostRequest request = OkGo.post(url).tag(this)
                .cacheKey("CommitShare")
                .cacheMode(CacheMode.DEFAULT);
        request.execute(new AbstractDialogCallback<String>(this, String.class) {
            @Override
            public void onSuccess(String s, Call call, Response response) {

                if (dialog != null) {
                    dialog.dismiss();
                }
                // Posts the event with true, then confirms with a toast and closes, which ends the
                // submit flow.
                EventBus.getDefault().post(new Event_Xiaoyuan_PostBiaoxian(true));

                Toast.makeText(Xiaoyuan_Biaoxian_SendBiaoxian_Activity.this, getString(R.string.fbcg), Toast.LENGTH_SHORT).show();
                finish();
            }
        });
    }

    @Override
    protected void initTitle() {
        super.initTitle();

        final Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        ImageView backBtn = (ImageView) findViewById(R.id.title_label_leftview);
        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Leaves at once when there is no text and no image; otherwise it asks before
                // dropping the draft, and a chosen student alone does not trigger the prompt.
                String content = String.valueOf(contentEdit.getText());
                if (selectedImages.size() <= 0 && TextUtils.isEmpty(content)) {
                    finish();
                } else {
                    showExitConfirm(Xiaoyuan_Biaoxian_SendBiaoxian_Activity.this);
                }
            }
        });

        TextView titleLabelCenter = (TextView) findViewById(R.id.title_label_centerview);
        titleLabelCenter.setText(R.string.Performanceinclass);

        TextView sendBtn = (TextView) findViewById(R.id.title_label_rightview);
        sendBtn.setText(R.string.fb);
        sendBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onSendClick();
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Album results come back with RESULT_OK; paths are read through Matisse, paths whose
        // files do not exist are skipped, and the rest are appended to the current images.
        if (resultCode == Activity.RESULT_OK) {
            if (intent != null) {
                if (requestCode == REQUEST_CODE_SELECT) {
                    List<String> path = Matisse.obtainPathResult(intent);
                    if (path != null && !path.isEmpty()) {
                        for (String p : path) {
                            ImageItem item = new ImageItem();
                            item.path = p;
                            File file = new File(item.path);
                            if (file.exists()) {
                                selectedImages.add(item);
                            } else {
                                continue;
                            }
                        }
                        imagePickerAdapter.setImages(selectedImages);
                    }
                }
            }
        } else if (resultCode == ImagePicker.RESULT_CODE_BACK) {
            //预览界面返回,带回用户选中的图片
            if (intent != null) {
                if (requestCode == REQUEST_CODE_PREVIEW) {
                    // The preview screen sends back the list left after any deletions; clearing
                    // and refilling in place keeps selectedImages and the adapter on the same list
                    // object.
                    ArrayList<ImageItem> items = (ArrayList<ImageItem>) intent.getSerializableExtra(ImagePicker.EXTRA_IMAGE_ITEMS);
                    if (items != null) {
                        selectedImages.clear();
                        selectedImages.addAll(items);
                        imagePickerAdapter.setImages(selectedImages);
                    }
                }
            }
        }
    }

    @Override
    public void onItemClick(View view, int position) {
        // A non-add position opens the preview at that image; the add cell opens the album asking
        // for selectLimit minus the current count, for example 1 - 0 = 1 when no image is attached
        // yet.
        if (position != IMAGE_ITEM_ADD) {
            //打开预览
            Intent intentPreview = new Intent(this, ImagePreviewDelActivity.class);
            // The image list is cast to ArrayList so it can go into the Intent as a Serializable
            // extra; EXTRA_FROM_ITEMS tells the preview to use this list.
            intentPreview.putExtra(ImagePicker.EXTRA_IMAGE_ITEMS, (ArrayList<ImageItem>) imagePickerAdapter.getImages());
            intentPreview.putExtra(ImagePicker.EXTRA_SELECTED_IMAGE_POSITION, position);
            intentPreview.putExtra(ImagePicker.EXTRA_FROM_ITEMS, true);
            startActivityForResult(intentPreview, REQUEST_CODE_PREVIEW);
        } else {
            //打开相册
            AlbumUtils.openAlbum(this, REQUEST_CODE_SELECT, true, false, false, selectLimit - selectedImages.size());

        }
    }
}
