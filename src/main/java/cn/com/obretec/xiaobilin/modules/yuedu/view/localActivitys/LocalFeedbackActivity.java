/*
 * Shows the details of an activity passed in through the launching intent and lets the user rate
 * it, write feedback text and attach up to six images before submitting. Submission runs in two
 * stages. A GET request first sends the text, the rating and a y/n image flag, and its response
 * body is taken as an object id. When images are attached, each one is then posted separately with
 * that id. The images list is shared with the grid adapter and updated from picker and preview
 * results, while itemCount and uploadedCount decide when the success dialog appears; that dialog
 * posts Event_Wode_HasFeedBack and closes the screen.
 */
package cn.com.obretec.xiaobilin.modules.yuedu.view.localActivitys;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.obretec.xiaobilin.MyApplication;
import cn.com.obretec.xiaobilin.R;
import cn.com.obretec.xiaobilin.base.BaseActivity;
import cn.com.obretec.xiaobilin.base.UserInfoByTokenService;
import cn.com.obretec.xiaobilin.adapters.DT_ImagePickerAdapter;
import cn.com.obretec.xiaobilin.callBacks.DialogCallback;
import cn.com.obretec.xiaobilin.events.Event_Wode_HasFeedBack;
import cn.com.obretec.xiaobilin.views.imageLoader.GlideImageLoader;
import cn.com.obretec.xiaobilin.utils.ImageUtils;
import cn.com.obretec.xiaobilin.utils.Urls;

import com.bigkoo.svprogresshud.SVProgressHUD;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.bean.ImageItem;
import com.lzy.imagepicker.ui.ImageGridActivity;
import com.lzy.imagepicker.ui.ImagePreviewDelActivity;
import com.lzy.imagepicker.view.CropImageView;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.orhanobut.logger.Logger;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

import okhttp3.Call;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;

/**
 * desc : 本地反馈界面
 */
public class LocalFeedbackActivity extends BaseActivity implements DT_ImagePickerAdapter.OnRecyclerViewItemClickListener {

    /**
     * Request codes given to startActivityForResult in onItemClick and matched in onActivityResult
     * to tell a picker result from a preview result.
     */
    public static final int REQUEST_CODE_SELECT = 100;
    public static final int REQUEST_CODE_PREVIEW = 101;
    /**
     * onItemClick treats this position as the add tile and every other position as the index of an
     * attached image.
     */
    public static final int IMAGE_ITEM_ADD = -1;



    /**
     * Cap on attached images, used by the adapter, as the picker's initial limit and to compute
     * the remaining count in onItemClick.
     */
    private int maxSelect = 6;//最多6张

    private LinearLayout rootLayout;  //根布局

    private ImageView image;

    private TextView titleView;

    private TextView timeView;

    private TextView priceView;

    private TextView numView;

    private RatingBar ratingBar;

    private DT_ImagePickerAdapter adapter;

    /**
     * The same list instance is handed to the adapter in initRecyclerView; picker and preview
     * results change it in place before adapter.setImages is called.
     */
    private ArrayList<ImageItem> images;

    private RecyclerView recyclerView;

    private EditText contentEdit;

    private String imgUrl;

    private String signId;

    private String title;

    private String time;

    private String price;

    private String num;

    /**
     * from and position are read from the intent and only passed back in the event posted by
     * showSuccessDialog.
     */
    private String from;

    private int position;

    /**
     * itemCount is the number of images when uploadImages starts; uploadedCount grows by one for
     * each upload whose onSuccess runs.
     */
    private int itemCount;

    private int uploadedCount;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The layout must be set before initView, because every findViewById there reads from it;
        // readIntentExtras runs last because it fills the views that initView found.
        setContentView(R.layout.activity_local_feedback);

        initView();

        addTextWatcher();

        readIntentExtras();
    }

    private void initView() {
        initTitle();

        rootLayout = (LinearLayout) findViewById(R.id.root_ll);
        image = (ImageView) findViewById(R.id.localfeedback_img);
        titleView = (TextView) findViewById(R.id.localfeedback_title_tv);
        timeView = (TextView) findViewById(R.id.localfeedback_time_tv);
        priceView = (TextView) findViewById(R.id.localfeedback_price_tv);
        numView = (TextView) findViewById(R.id.localfeedback_num_tv);
        ratingBar = (RatingBar) findViewById(R.id.ratingBar);

        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);

        contentEdit = (EditText) findViewById(R.id.contentTV);

        configImagePicker();

        initRecyclerView();

        verifyStoragePermissions();//确保已获得读写存储权限
    }

    private void configImagePicker() {
        // ImagePicker is a shared singleton, so these settings carry over to every picker opened
        // later; onItemClick narrows the select limit before each opening.
        ImagePicker imagePicker = ImagePicker.getInstance();
        imagePicker.setImageLoader(new GlideImageLoader());   //设置图片加载器
        imagePicker.setShowCamera(true);//显示拍照按钮
        imagePicker.setCrop(false);//不裁剪
        imagePicker.setSaveRectangle(true); //是否按矩形区域保存
        imagePicker.setSelectLimit(maxSelect);    //选中数量限制
        imagePicker.setStyle(CropImageView.Style.RECTANGLE);  //裁剪框的形状
        imagePicker.setFocusWidth(800);   //裁剪框的宽度。单位像素（圆形自动取宽高最小值）
        imagePicker.setFocusHeight(800);  //裁剪框的高度。单位像素（圆形自动取宽高最小值）
        imagePicker.setOutPutX(1000);//保存文件的宽度。单位像素
        imagePicker.setOutPutY(1000);//保存文件的高度。单位像素
    }

    private void initRecyclerView(){
        images = new ArrayList<>();
        adapter = new DT_ImagePickerAdapter(this, images, maxSelect);
        adapter.setOnItemClickListener(this);
        // Attached images and the add tile are laid out three per row.
        recyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        recyclerView.setHasFixedSize(true);
        recyclerView.setAdapter(adapter);
    }

    @Override
    protected void initTitle() {
        super.initTitle();
        ImageView back = (ImageView) findViewById(R.id.title_label_leftview);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Leaves without submitting anything.
                finish();
            }
        });

        TextView titleText = (TextView) findViewById(R.id.title_label_centerview);
        titleText.setText("活动反馈");

        TextView submit = (TextView) findViewById(R.id.title_label_rightview);
        submit.setText(R.string.tijiao);
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Every submission passes through the empty-text check and then the confirmation
                // dialog before any request is made.
                confirmSubmit();
            }
        });
        submit.setVisibility(View.VISIBLE);
    }

    private void addTextWatcher() {
        contentEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                final int max = 500;
                // Shows a toast on each change while the text is longer than 500 characters; the
                // text itself is not changed here.
                if (contentEdit.getText().length() > max) {
                    Toast.makeText(mContext, "字数最多 " + max + " 个!", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    private void readIntentExtras() {
        signId = getIntent().getStringExtra("signId");
        title = getIntent().getStringExtra("title");
        time = getIntent().getStringExtra("time");
        from = getIntent().getStringExtra("from");
        price = getIntent().getStringExtra("price");
        num = getIntent().getStringExtra("num");
        imgUrl = getIntent().getStringExtra("imgurl");
        // Falls back to 0 when the extra is absent.
        position = getIntent().getIntExtra("position",0);
        showFeedbackInfo();
    }

    private void showFeedbackInfo() {
        ratingBar.setRating(10);
        titleView.setText(title);
        timeView.setText("时间 : " + time);
        // Total is price times num, both parsed as floats; for example, price "12.5" and num "2"
        // display 25.0. Both extras must therefore be numeric strings.
        priceView.setText("总价 : " + Float.valueOf(price) * Float.valueOf(num));
        numView.setText("人数 : " + num);
        Glide.with(MyApplication.getAppContext()).load(imgUrl).centerCrop().placeholder(R.drawable.im_pub_no_image).transition(DrawableTransitionOptions.withCrossFade()).into(image);
    }

    private void confirmSubmit(){
        // Only a zero-length text counts as empty, so text made only of spaces goes on to the
        // confirmation dialog.
        if (TextUtils.isEmpty(String.valueOf(contentEdit.getText()))) {
            final SVProgressHUD mSVProgressHUD = new SVProgressHUD(thisActivity);
            // The error HUD is the only result; no request is sent.
            mSVProgressHUD.showErrorWithStatus("请输入动态内容");
        }else {
            showConfirmDialog();
        }
    }

    private void showConfirmDialog(){
        new AlertDialog.Builder(thisActivity)
                .setTitle("温馨提示")
                .setMessage("您确定需要发布吗?")
                .setIcon(android.R.drawable.ic_dialog_info)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Only the positive button sends the feedback. The dialog is not
                        // cancelable, so one of the two buttons must be chosen.
                        postFeedbackContent();
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener(){
                    @Override
                    public void onClick(DialogInterface dialogInterface, int which) {
                        dialogInterface.dismiss();
                    }
                })
                .setCancelable(false)
                .show();
    }

    private void postFeedbackContent(){
        String content = null;
        try {
            // Encodes the text for the query string. If the encoding throws, content stays null
            // and String.format writes it as "null".
            content = Urls.encoder(String.valueOf(contentEdit.getText()));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        String tempFlag = "n";
        // The flag tells the callback whether a second upload stage follows.
        if (images.size()>0){
            tempFlag = "y";
        }
        // A final copy lets the anonymous callback below read the flag.
        final String hasFile = tempFlag;
        // rank is the rating as a float string, e.g. "5.0".
        OkGo.<String>get(String.format(Urls.Activity_remarkActivity + "signId=%s&namespace=%s&content=%s&hasFile=%s&userId=%s&rank=%s",signId,UserInfoByTokenService.getCurrentOrgId(mLogin_object),content,tempFlag,mLogin_object.getUserId(),ratingBar.getRating()+""))//
                .tag(this)//
                .cacheKey("Activity_remarkActivity")
                .cacheMode(CacheMode.DEFAULT)
                .execute(new DialogCallback<String>(this, String.class) {
                    @Override
                    public void onSuccess(String result, Call call, Response response) {
                        handleSuccess(result,call,response);
                    }

                    public void handleSuccess(String objectId, Call call, Response response) {
                        // An empty response body shows a toast and stops, so no images are
                        // uploaded and no success dialog appears.
                        if (!TextUtils.isEmpty(objectId)){
                            if (TextUtils.equals(hasFile,"n")){
                                // With no images attached, onPartUploaded sees an empty list and
                                // shows the success dialog at once.
                                onPartUploaded(objectId);
                            } else {
                                uploadImages(objectId);
                            }
                        } else {
                            Toast.makeText(thisActivity, "网络不通畅,获取不到数据", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }

    private void uploadImages(final String objectId){
        // The total is fixed before the loop starts, so the completion check in onPartUploaded
        // compares against the number of images at submit time.
        itemCount = images.size();
        uploadedCount = 0;
        for (int i = 0; i < itemCount; i++) {

            // Reads the adapter's list, which is the same instance as images.
            String path = adapter.getImages().get(i).path;
            Logger.i(path);

            ImageUtils.saveBefore(path);//读取图片并保存到本地
            // Inserts "_tmp" before the extension, e.g. /a/b/pic.jpg becomes /a/b/pic_tmp.jpg.
            String tmpPath = ImageUtils.tmpPath(path);  //通过图片名字的分析拿到要压缩的图片路径

            // A final copy of the loop index lets the callback label its progress log.
            final int index = i;
            OkGo
                .<String>post(Urls.UploadService)
                .tag(this)
                .cacheKey("UploadService")
                .cacheMode(CacheMode.DEFAULT)
                .params("imgOrderNum", String.valueOf(i + 1))
                .params("fileType", "img")
                .params("busiType","activityfeedBack")
                .params("namespace",UserInfoByTokenService.getCurrentOrgId(mLogin_object))
                .params("userId",mLogin_object.getUserId()+"")
                .params("objectId",objectId)
                .params("pic", new File(tmpPath))
                .execute(new DialogCallback<String>(this, String.class) {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        handleSuccess(s,call,response);
                    }

                    public void handleSuccess(String s, Call call, Response response) {
                        // Only onSuccess reaches this point, so an upload that fails adds nothing
                        // to uploadedCount and the success dialog is not shown.
                        onPartUploaded(objectId);
                        //删除压缩图片
                        File file = new File(tmpPath);
                        if (file.exists()) {
                            file.delete();
                        }
                    }

                    @Override
                    public void upProgress(long currentSize, long totalSize, float progress, long networkSpeed) {
                        super.upProgress(currentSize, totalSize, progress, networkSpeed);
                        // Prints progress per image, tagged with its index in the list.
                        System.out.println("TAG " + index + " totalSize--" + totalSize + "   progress--" + progress + "   networkSpeed--" + networkSpeed);
                    }
                });
        }
    }

    private void onPartUploaded(String objectId){
        // An empty list means a text-only submission sent with hasFile "n".
        if (images.size() == 0){
            showSuccessDialog(thisActivity);
        } else {
            // uploadedCount is reset at the start of each upload batch, so each submit counts from
            // zero.
            uploadedCount ++;
            // Example: with 3 images, itemCount is 3 and the dialog appears when the third
            // successful upload raises uploadedCount to 3.
            if (itemCount == uploadedCount){
                showSuccessDialog(thisActivity);
            }
        }
    }

    private void showSuccessDialog(final Activity activity){
        AlertDialog.Builder alertBuilder = new AlertDialog.Builder(activity);
        // Only a positive button is offered and the dialog is not cancelable, so the event is
        // posted and the screen closed only by tapping it.
        alertBuilder.setTitle("温馨提示").setMessage("发布成功,点击确定退出!").setPositiveButton("确定",new DialogInterface.OnClickListener(){
            @Override
            public void onClick(DialogInterface dialog, int which){
                // Sends true with the position and from values taken from the intent.
                EventBus.getDefault().post(new Event_Wode_HasFeedBack(true,position,from));
                finish();
            }

        });
        alertBuilder.setCancelable(false);
        alertBuilder.create();
        alertBuilder.show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The picker and the preview screen report different result codes; each branch also checks
        // the request code before reading the data.
        if (resultCode == ImagePicker.RESULT_CODE_ITEMS) {
            //添加图片返回
            if (data != null && requestCode == REQUEST_CODE_SELECT) {
                ArrayList<ImageItem> loadImagesList = (ArrayList<ImageItem>) data.getSerializableExtra(ImagePicker.EXTRA_RESULT_ITEMS);
                if (loadImagesList != null){
                    for (ImageItem loadImage : loadImagesList){
                        // Items whose file no longer exists are skipped with a toast, and the rest
                        // are appended after the images already attached.
                        if (new File(loadImage.path).exists()){
                            images.add(loadImage);
                        } else {
                            Toast.makeText(mContext,"图片内容错误,无法添加",Toast.LENGTH_SHORT).show();
                        }
                    }
                    adapter.setImages(images);
                }
            }
        }else if (resultCode == ImagePicker.RESULT_CODE_BACK){
            //预览图片返回
            if (data != null && requestCode == REQUEST_CODE_PREVIEW) {
                ArrayList<ImageItem> previewImagesList = (ArrayList<ImageItem>) data.getSerializableExtra(ImagePicker.EXTRA_IMAGE_ITEMS);
                if (previewImagesList != null) {
                    // Preview returns the full list it was given, minus any removals, so the
                    // current list is replaced rather than appended to.
                    images.clear();
                    images.addAll(previewImagesList);
                    adapter.setImages(images);
                }
            }
        }
    }

    @Override
    public void onItemClick(View view, int position) {
        switch (position) {
            case IMAGE_ITEM_ADD:
                //打开选择,本次允许选择的数量
                ImagePicker.getInstance().setSelectLimit(maxSelect - images.size());
                Intent intent = new Intent(this, ImageGridActivity.class);
                startActivityForResult(intent, REQUEST_CODE_SELECT);
                break;
            default:
                //打开预览
                Intent intentPreview = new Intent(this, ImagePreviewDelActivity.class);
                // Passes the adapter's list together with the tapped index, so the preview opens
                // at that image.
                intentPreview.putExtra(ImagePicker.EXTRA_IMAGE_ITEMS, (ArrayList<ImageItem>) adapter.getImages());
                intentPreview.putExtra(ImagePicker.EXTRA_SELECTED_IMAGE_POSITION, position);
                intentPreview.putExtra(ImagePicker.EXTRA_FROM_ITEMS, true);
                startActivityForResult(intentPreview, REQUEST_CODE_PREVIEW);
                break;
        }
    }
}
