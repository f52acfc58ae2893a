/*
 * Lets the user write and publish a topic with a title, content, up to nine images and optional
 * vote options. onCreate builds the views and adapters, then attaches listeners, then loads the
 * user id. Image tiles either open the library's preview screen or the album picker.
 * onActivityResult writes the results into selectedImages, the list the image adapter shows. The
 * title bar's right button runs validateAndSubmit, which confirms in a dialog before publishTopic
 * uploads temporary copies of the images and deletes those copies once the request ends.
 */
package cn.com.obretec.xiaobilin.modules.yuedu.view;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.com.obretec.xiaobilin.R;
import cn.com.obretec.xiaobilin.adapters.TZ_ImagePickerAdapter;
import cn.com.obretec.xiaobilin.adapters.Yuedu_Huati_Toupiao_Adapter;
import cn.com.obretec.xiaobilin.base.BaseActivity;
import cn.com.obretec.xiaobilin.callBacks.AbstractDialogCallback;
import cn.com.obretec.xiaobilin.events.Event_HuatiSendFinish;
import cn.com.obretec.xiaobilin.listeners.AbstractOnClickAvoidForceListener;
import cn.com.obretec.xiaobilin.listeners.OnSomeViewClickListener;
import cn.com.obretec.xiaobilin.utils.AlbumUtils;
import cn.com.obretec.xiaobilin.utils.AppSharedPreferences;
import cn.com.obretec.xiaobilin.utils.Constant;
import cn.com.obretec.xiaobilin.utils.ImageUtils;
import cn.com.obretec.xiaobilin.utils.Urls;
import cn.com.obretec.xiaobilin.views.iSwitch;
import cn.com.obretec.xiaobilin.views.imageLoader.GlideImageLoader;

import com.blankj.utilcode.util.LogUtils;
import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.bean.ImageItem;
import com.lzy.imagepicker.ui.ImagePreviewDelActivity;
import com.lzy.imagepicker.view.CropImageView;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.request.PostRequest;
import com.zhihu.matisse.Matisse;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;

public class FabuHuatiActivity extends BaseActivity implements TZ_ImagePickerAdapter.OnRecyclerViewItemClickListener {

    /**
     * Position value of the add tile in the image grid; onItemClick tests the same -1 as a
     * literal.
     */
    public static final int IMAGE_ITEM_ADD = -1;

    /**
     * 最多选择几个图片上传
     */
    private int maxImageCount = 9;

    /**
     * Built over the same selectedImages list, so changes to that list in onActivityResult show up
     * once setImages is called.
     */
    private TZ_ImagePickerAdapter imageAdapter;

    /**
     * 当前选择的所有图片
     */
    private ArrayList<ImageItem> selectedImages;

    /**
     * 标题
     */
    private EditText titleEdit;

    /**
     * 内容
     */
    private EditText contentEdit;

    /**
     * 投票开关
     */
    private iSwitch voteSwitch;

    /**
     * 投票开启时的添加Layout
     */
    private LinearLayout voteAddLayout;


    /**
     * 投票添加按钮
     */
    private Button voteAddButton;

    /**
     * 投票RecyclerView及适配器
     */
    private RecyclerView voteRecyclerView;
    private Yuedu_Huati_Toupiao_Adapter voteAdapter;

    /**
     * 添加的图片RecyclerView
     */
    private RecyclerView imagesRecyclerView;

    /**
     * Read from shared preferences in initData and sent as the userId field of every publish
     * request.
     */
    private String userId;

    private void validateAndSubmit() {
        final String title = titleEdit.getText().toString().trim();
        final String content = contentEdit.getText().toString().trim();
        if (TextUtils.isEmpty(title)) {
            Toast.makeText(mContext, R.string.qsrbt, Toast.LENGTH_SHORT).show();
            return;
        }
        if (TextUtils.isEmpty(content)) {
            Toast.makeText(mContext, R.string.qsrnr, Toast.LENGTH_SHORT).show();
            return;
        }

        // Built even when voting is off, and sent as voteOptions either way.
        final String voteText = printAllEditTextValues();

        if (voteSwitch.isOpen()) {//如果投票开启，但是输入不合法
            if (!voteText.contains("@XBL@")) {
                Toast.makeText(mContext, R.string.qzstrlgxx, Toast.LENGTH_SHORT).show();
                return;
            }
        }

        // Hides the keyboard so it does not cover the confirmation dialog.
        hideKeyboard();

        showSureCancelDialog(getString(R.string.nqdyfbm), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Uses the values captured when the button was pressed, so edits made while the
                // dialog is open are not sent.
                publishTopic(title, content, voteText);
            }
        });

    }

    /**
     * Prepares each selected image with ImageUtils.saveBefore and uploads the "_tmp" file beside
     * it. It sends every field as one multipart POST. The temporary files are removed in onAfter.
     */
    private void publishTopic(String title, String content, String voteText) {
        final List<File> files = new ArrayList<>();
        // The server is told 1 when at least one image is attached, else 0.
        int includeIMG = 0;// 是否需要上传图片 1=需要
        int size = selectedImages.size();
        if (size > 0) {
            includeIMG = 1;
            for (int i = 0; i < size; i++) {
                String path = selectedImages.get(i).path;

                //上传前先处理图片
                ImageUtils.saveBefore(path);

                //上传的是同目录下带_tmp后缀的文件
                String fileDstName = ImageUtils.tmpPath(path);
                // The list holds only the temporary paths, so the clean-up in onAfter never
                // touches the user's original pictures.
                files.add(new File(fileDstName));
            }
        }

        int isVote = voteSwitch.isOpen() ? 1 : 0;

        // Tagged with this activity and cached under Constant.publishTalkTopicAction with OkGo's
        // DEFAULT cache mode.
        PostRequest request = OkGo.post(Urls.publishTalkTopicAction)
                .tag(this)
                .params("userId", userId)
                .params("title", title)
                .params("content", content)
                .params("includeIMG", includeIMG)
                .params("isVote", isVote)
                .params("voteOptions", voteText)
                .addFileParams("file", files)
                .cacheKey(Constant.publishTalkTopicAction)
                .cacheMode(CacheMode.DEFAULT);

        request.execute(new AbstractDialogCallback<String>(thisActivity, String.class, 1) {

            @Override
            public void onAfter(@Nullable String s, @Nullable Exception e) {
                // OkGo calls onAfter after both success and error, so the temporary image files
                // are deleted in either case.
                super.onAfter(s, e);
                for (File tmpFile : files) {
                    if (tmpFile.exists()) {
                        tmpFile.delete();
                    }
                }
            }

            @Override
            public void onSuccess(String data, Call call, Response response) {
                if (dialog != null) {
                    dialog.dismiss();
                }
                if (data != null) {
                    // "2000" must be tested before "200" because any body containing "2000" also
                    // contains "200". That case shows nfbdnrhymgc and keeps the screen open; a
                    // body with neither code shows nothing.
                    if (data.contains("2000")) {
                        Toast.makeText(FabuHuatiActivity.this, getString(R.string.nfbdnrhymgc), Toast.LENGTH_SHORT).show();
                    } else if (data.contains("200")) {
                        Toast.makeText(FabuHuatiActivity.this, getString(R.string.fbcg), Toast.LENGTH_SHORT).show();
                        // Posted sticky so a subscriber that registers after this activity
                        // finishes still gets the publish-finished event.
                        EventBus.getDefault().postSticky(new Event_HuatiSendFinish());
                        thisActivity.finish();
                    }
                }
            }
        });


    }


    private void initData() {
        userId = AppSharedPreferences.getInstance(thisActivity).get(Constant.YDID);
    }

    private void initEvent() {
        // Tapping a row's delete view shows its position and removes that option from the
        // adapter's list.
        voteAdapter.setOnSomeViewClickListener(new OnSomeViewClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                Toast.makeText(mContext, "position:"+position, Toast.LENGTH_SHORT).show();
                voteAdapter.remove(position);
            }
        });

        voteAddButton.setOnClickListener(new AbstractOnClickAvoidForceListener() {
            @Override
            public void onClickAvoidForce(View v) {
                // Each press appends an empty option to the adapter; the row's EditText writes
                // the typed text into it.
                voteAdapter.add("");
            }
        });

        // The switch's state after the click decides visibility. Hiding the options does not clear
        // them; they stay in the adapter.
        voteSwitch.setOnClickAvoidForceListener(new AbstractOnClickAvoidForceListener() {
            @Override
            public void onClickAvoidForce(View v) {
                if (voteSwitch.isOpen()) {
                    voteRecyclerView.setVisibility(View.VISIBLE);
                    voteAddLayout.setVisibility(View.VISIBLE);
                } else {
                    voteRecyclerView.setVisibility(View.GONE);
                    voteAddLayout.setVisibility(View.GONE);
                }
            }
        });


    }

    /**
     * Set to true only by onHasPermissions and never reset while the activity lives.
     */
    private boolean storagePermissionGranted = false;
    private boolean cameraPermissionGranted = false;

    /**
     * Sets up the shared ImagePicker singleton with a nine-image limit. Cropping is off, so the
     * focus and output sizes matter only if cropping is turned on.
     */
    private void initImagePicker() {
        ImagePicker imagePicker = ImagePicker.getInstance();
        imagePicker.setImageLoader(new GlideImageLoader());   //设置图片加载器
        imagePicker.setShowCamera(true);                      //显示拍照按钮
        imagePicker.setCrop(false);                           //不允许裁剪（单选才有）
        imagePicker.setSaveRectangle(true);                   //是否按矩形区域保存
        imagePicker.setSelectLimit(maxImageCount);              //选中数量限制
        imagePicker.setStyle(CropImageView.Style.RECTANGLE);  //裁剪框的形状
        imagePicker.setFocusWidth(800);                       //裁剪框的宽度。单位像素（圆形自动取宽高最小值）
        imagePicker.setFocusHeight(800);                      //裁剪框的高度。单位像素（圆形自动取宽高最小值）
        imagePicker.setOutPutX(1000);                         //保存文件的宽度。单位像素
        imagePicker.setOutPutY(1000);                         //保存文件的高度。单位像素
    }

    private void initView() {
        setContentView(R.layout.activity_fabu_huati);

        initTitle();

        titleEdit = ((EditText) findViewById(R.id.title));

        contentEdit = ((EditText) findViewById(R.id.content));
        // Stops a scrolling parent from taking touches inside the content field, so a long text
        // scrolls in the field itself. Returning false still lets the EditText handle the event.
        contentEdit.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                v.getParent().requestDisallowInterceptTouchEvent(true);
                return false;
            }
        });

        voteSwitch = ((iSwitch) findViewById(R.id.fabuhuati_sw));

        voteAddButton = (Button) findViewById(R.id.fabuhuati_add_btn);

        voteAddLayout = (LinearLayout) findViewById(R.id.fabuhuati_add_ll);

        imagesRecyclerView = (RecyclerView) findViewById(R.id.recycler_view);

        // 图片选择
        selectedImages = new ArrayList<>();
        // The adapter receives maxImageCount as well as the shared list.
        imageAdapter = new TZ_ImagePickerAdapter(this, selectedImages, maxImageCount);
        imageAdapter.setOnItemClickListener(this);
        // Three columns; setHasFixedSize lets the grid skip re-measuring itself when items change.
        imagesRecyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        imagesRecyclerView.setHasFixedSize(true);
        imagesRecyclerView.setAdapter(imageAdapter);

        voteRecyclerView = (RecyclerView) findViewById(R.id.toupiao_recyclerview);
        LinearLayoutManager linearLayout = new LinearLayoutManager(thisActivity);
        voteRecyclerView.setLayoutManager(linearLayout);
        // Starts with no options; rows appear only through the add button.
        voteAdapter = new Yuedu_Huati_Toupiao_Adapter(new ArrayList<String>());
        voteRecyclerView.setAdapter(voteAdapter);

        initImagePicker();

    }

    @Override
    protected void initTitle() {
        super.initTitle();
        // 左边返回
        ((ImageView) findViewById(R.id.title_label_leftview)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ((TextView) findViewById(R.id.title_label_centerview)).setText(R.string.fabuhuati);
        ((TextView) findViewById(R.id.title_label_rightview)).setText(R.string.fb);
        ((TextView) findViewById(R.id.title_label_rightview)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                validateAndSubmit();
            }
        });
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                // Album picks are added to the current selection, and paths whose file does not
                // exist are dropped. The count passed to openAlbum keeps the total within
                // maxImageCount.
                case REQUEST_CODE_SELECT:
                    if (data != null) {
                        List<String> paths = Matisse.obtainPathResult(data);
                        if (paths != null && !paths.isEmpty()) {
                            for (String path : paths) {
                                ImageItem item = new ImageItem();
                                item.path = path;
                                File checkFile = new File(item.path);
                                if (checkFile.exists()) {
                                    selectedImages.add(item);
                                }
                            }
                            imageAdapter.setImages(selectedImages);
                        }
                    }
                    break;
            }
        } else if (resultCode == ImagePicker.RESULT_CODE_BACK) {
            if (data != null && requestCode == REQUEST_CODE_PREVIEW) {
                ArrayList<ImageItem> tmpImageItems = (ArrayList<ImageItem>) data.getSerializableExtra(ImagePicker.EXTRA_IMAGE_ITEMS);
                if (tmpImageItems != null) {
                    selectedImages.clear();
                    selectedImages.addAll(tmpImageItems);
                    imageAdapter.setImages(selectedImages);
                }
            }
        }
    }

    /**
     * 当点击中间+号，选择相册
     */
    public static final int REQUEST_CODE_SELECT = 100;
    /**
     * 当点击单个图片，进行预览
     */
    public static final int REQUEST_CODE_PREVIEW = 101;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initView must run first, because initEvent attaches listeners to the views and adapters
        // it creates.
        initView();
        initEvent();
        initData();
    }


    @Override
    public void onHasPermissions(int requestCode) {
        super.onHasPermissions(requestCode);
        // Request code 1 marks the storage grant and 3 the camera grant, matching the checks in
        // onItemClick.
        if (requestCode == 1) {
            storagePermissionGranted = true;
        } else if (requestCode == 3) {
            cameraPermissionGranted = true;
        }
    }

    @Override
    public void onItemClick(View view, int position) {
        // Any real tile opens the library preview, which can delete images. -1 is the add tile and
        // leads to the album.
        if (position != -1) {
            //单击进行预览
            Intent intent = new Intent(this, ImagePreviewDelActivity.class);
            intent.putExtra(ImagePicker.EXTRA_IMAGE_ITEMS, (ArrayList<ImageItem>) imageAdapter.getImages());
            intent.putExtra("selected_image_position", position);
            intent.putExtra(ImagePicker.EXTRA_FROM_ITEMS, true);
            startActivityForResult(intent, REQUEST_CODE_PREVIEW);

        } else {
            //添加，调出相册进行选择
            verifyStoragePermissions();
            if (!storagePermissionGranted) {
                Toast.makeText(mContext, R.string.qxsqsdkqx, Toast.LENGTH_SHORT).show();
                return;
            }
            verifyCameraPermissions();
            if (cameraPermissionGranted) {//有权限
                // Asks only for the free slots: with 4 images chosen, 9 - 4 = 5 more can be
                // picked.
                AlbumUtils.openAlbum(this, REQUEST_CODE_SELECT, true, false, false, maxImageCount - selectedImages.size());
            } else {
                Toast.makeText(mContext, R.string.qxsqsxtqx, Toast.LENGTH_SHORT).show();
            }
        }
    }

    public String printAllEditTextValues() {
        String resultToupiao = "";
        int itemCount = voteAdapter.getList().size();
        for (int i = 0; i < itemCount; i++) {
            // Every option is read from voteAdapter's list, which keeps each row's typed text,
            // also for rows that have no view at the moment.
            String option = (String) voteAdapter.getList().get(i);
            // Logs each option as a warning.
            LogUtils.w(option);
            resultToupiao += option.trim() + "@XBL@";
        }
        return resultToupiao;
    }
}
