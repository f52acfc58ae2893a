/*
 * Collects a title, body, category and at most one picture for a campus life post, then publishes
 * it in up to three chained server calls. The title-bar confirm action runs validation and then a
 * confirmation dialog, and only then sends a GET that creates the record; a non-empty reply is
 * taken as the new record's id. With no picture that id goes straight to the commit call;
 * otherwise the picture is saved to a temporary file and uploaded with the id as its object, and
 * the commit follows. A non-empty commit reply posts a success event on EventBus and closes the
 * screen. The category button's text is the state that the type dialog, the validation and the
 * submission all read.
 */
package cn.com.obretec.xiaobilin.activitys.xiaoyuanActivitys;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.obretec.xiaobilin.R;
import cn.com.obretec.xiaobilin.activitys.BaseActivity;
import cn.com.obretec.xiaobilin.adapters.SH_ImagePickerAdapter;
import cn.com.obretec.xiaobilin.adapters.tSimpleAdapter;
import cn.com.obretec.xiaobilin.callBacks.DialogCallback;
import cn.com.obretec.xiaobilin.events.Event_Xiaoyuan_PostShenghuo;
import cn.com.obretec.xiaobilin.imageLoader.GlideImageLoader;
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
import com.orhanobut.dialogplus.DialogPlus;
import com.orhanobut.dialogplus.OnItemClickListener;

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
 * 校园生活-发布生活信息-页面
 */
public class Xiaoyuan_Shenghuo_SendShenghuo_Activity extends BaseActivity implements SH_ImagePickerAdapter.OnRecyclerViewItemClickListener{
    private EditText titleEdit;
    private EditText contentEdit;
    private Button selectButton;
    /**
     * Three category rows for the type dialog. Each is a map with "title", "tag" and a "sign" of
     * "1" for the row marked as current and "0" otherwise; the select button's click handler keeps
     * exactly one row at "1".
     */
    private List<Map<String,Object>> typeData;
    /**
     * lifeType holds a zero-based dialog index (0 for 食谱, 1 for 住宿, 2 for 定位), unlike the
     * one-based code string that submitLife sends.
     */
    private tSimpleAdapter typeAdapter;private int lifeType;
    private DialogPlus typeDialog;

    /**
     * Built on first use and reused for every later confirmation.
     */
    private DialogPlus confirmDialog;
    private SVProgressHUD progressHud;private AlertDialog alertDialog;
    private int lifeTypeDefault=1;
    /**
     * When true, the picture is prepared through ImageUtils.saveBefore before upload; when false,
     * through saveNodealBefore.
     */
    private boolean dealImage=true;

    private SH_ImagePickerAdapter adapter;
    private ArrayList<ImageItem> selImageList;        //当前选择的所有图片
    /**
     * Sets the global ImagePicker limit and the adapter's capacity; uploadImage only ever sends
     * the first entry.
     */
    private int maxImgCount = 1;               //允许选择图片最大数
    /**
     * Request codes that onActivityResult matches to tell a picker result from a preview result.
     */
    public static final int REQUEST_CODE_SELECT = 100;
    public static final int REQUEST_CODE_PREVIEW = 101;
    /**
     * The position that onItemClick treats as the add tile rather than an image index.
     */
    public static final int IMAGE_ITEM_ADD = -1;
    private RecyclerView recyclerView;




    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_xiaoyuan_shenghuo_sendshenghuo);
        // Views must be found before initTypeData runs, because it attaches its click listener to
        // selectButton.
        initViews();
        initTypeData();
        initProgressHud();
    }

    /**
     * Configures the process-wide ImagePicker singleton, so these settings persist for every later
     * picker launch; onItemClick later overrides the select limit with the number of free slots.
     */
    private void configImagePicker() {
        ImagePicker imagePicker = ImagePicker.getInstance();
        imagePicker.setImageLoader(new GlideImageLoader());//设置图片加载器
        imagePicker.setShowCamera(true);
        imagePicker.setCrop(false);
        imagePicker.setSaveRectangle(true);
        imagePicker.setSelectLimit(maxImgCount);//选中数量限制
        imagePicker.setStyle(CropImageView.Style.RECTANGLE);//裁剪样式
        imagePicker.setFocusWidth(800);//裁剪框宽度。单位像素
        imagePicker.setFocusHeight(800);//裁剪框高度。单位像素
        imagePicker.setOutPutX(1000);//保存文件的宽度。单位像素
        imagePicker.setOutPutY(1000);//保存文件的高度。单位像素

    }
    /** * 设置图片数量和图库数据 */
    private void setupRecyclerView() {
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        // This list is handed to the adapter and later changed in place by onActivityResult, which
        // then passes it again through setImages.
        selImageList = new ArrayList<>();
        adapter = new SH_ImagePickerAdapter(this, selImageList, maxImgCount);
        adapter.setOnItemClickListener(this);
        // Three thumbnails per row.
        recyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        recyclerView.setHasFixedSize(true);
        recyclerView.setAdapter(adapter);
    }

    private void initProgressHud() {
        progressHud=new SVProgressHUD(thisActivity);
    }

    private void initViews() {
        initTitle();
        titleEdit= (EditText) findViewById(R.id.title);
        titleEdit.clearFocus();
        contentEdit= (EditText) findViewById(R.id.content);
        contentEdit.clearFocus();
        selectButton= (Button) findViewById(R.id.select_btn);

        configImagePicker();
        setupRecyclerView();
    }

    @Override
    protected void initTitle() {
        super.initTitle();
        ImageView back_btn=(ImageView)findViewById(R.id.title_label_leftview);
        back_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        TextView titleTv=(TextView)findViewById(R.id.title_label_centerview);
        titleTv.setText("发布校园生活");
        TextView confirmTv=(TextView)findViewById(R.id.title_label_rightview);
        confirmTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                 /**验证*/
                validateAndConfirm();
            }
        });

    }

    /**
     * The checks run in order and stop at the first failure, showing its message through the
     * progress HUD. The type check passes for any button text other than that exact prompt string.
     */
    private void validateAndConfirm() {
        String title=String.valueOf(titleEdit.getText());
        String content=String.valueOf(contentEdit.getText());
        String type=String.valueOf(selectButton.getText());
        // TextUtils.isEmpty rejects only zero length, so whitespace-only input passes.
        if (TextUtils.isEmpty(title)){
            progressHud.showErrorWithStatus("请输入生活信息标题");
        }else if (TextUtils.isEmpty(content)){
            progressHud.showErrorWithStatus("请输入生活信息内容");
        }else if (TextUtils.equals("请选择生活信息类别",type)){
            progressHud.showErrorWithStatus("请选择生活信息类别");
        }else {
            /**显示确认提交对话框*/
            showConfirmDialog();
        }
    }

    /**
     * Hides the keyboard before the centered dialog opens. The dialog is non-cancelable, so only
     * its two footer buttons close it; confirm dismisses it and then starts the submission.
     */
    private void showConfirmDialog(){
        hideKeyboard();
        if (confirmDialog==null){
            confirmDialog=DialogPlus.newDialog(this).setAdapter(new ArrayAdapter<String>(this,R.layout.confirm_content,new String[]{"您确定需要发布吗?"})).
                    setCancelable(false).
                    setHeader(R.layout.confirm_header).
                    setFooter(R.layout.footer).
                    setGravity(Gravity.CENTER).create();
            confirmDialog.getFooterView().findViewById(R.id.footer_close_button).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    confirmDialog.dismiss();
                }
            });
            confirmDialog.getFooterView().findViewById(R.id.footer_confirm_button).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    confirmDialog.dismiss();
                    submitLife();
                }
            });
        }
        confirmDialog.show();

    }

    private void submitLife() {
        String title=null;
        String content=null;
        try {
            // Title and content are URL-encoded because they are placed directly into the query
            // string.
            title=Urls.encoder(String.valueOf(titleEdit.getText()));
            content=Urls.encoder(String.valueOf(contentEdit.getText()));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        String type=String.valueOf(selectButton.getText());
        String lifeType="";
        String hasFile="n";
        // "y" whenever at least one picture is selected; the same flag later decides whether an
        // upload runs before the commit.
        if (selImageList.size()>0){
            hasFile="y";
        }

        // Maps the button text back to the server's one-based code, e.g. "生活信息类型: 住宿" gives "2".
        // Text matching none of the three leaves lifeType empty.
        if (TextUtils.equals(type,"生活信息类型: 食谱")){
            lifeType="1";
        }else if (TextUtils.equals(type,"生活信息类型: 住宿")){
            lifeType="2";
        }else if (TextUtils.equals(type,"生活信息类型: 定位")){
            lifeType="3";
        }
        // Copied into a final local so the anonymous callback can read it.
        final String hasFileFlag=hasFile;
        // Urls.InsertLife is concatenated into the format string, so it must contain no % of its
        // own. The %d specifiers require getNamespace and getUserId to return integral types,
        // otherwise format throws. Example: namespace 5, user 42, no picture, type 食谱 gives a
        // query ending "lifeType=1&hasFile=n&createOperator=42".
        String url=String.format(Urls.InsertLife+"namespace=%d&title=%s&content=%s&lifeType=%s&hasFile=%s&createOperator=%d",
                mLogin_object.getNamespace(),
                title,
                content,
                lifeType,
                hasFile,
                mLogin_object.getUserId()
        );
        // The request is tagged with this activity so OkGo can cancel it by tag; DialogCallback
        // delivers the reply as a String.
        OkGo.get(url)
                .tag(this)
                .cacheKey("InsertLife")
                .cacheMode(CacheMode.DEFAULT)
                .execute(new DialogCallback<String>(this,String.class) {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        handleResponse(s,call,response);
                    }

                    public void handleResponse(String s, Call call, Response response){
                        // The body is used as-is as the new record's id. An empty body ends the
                        // flow with the activity still open.
                        if (!TextUtils.isEmpty(s)){ String result=s;
                            /**发布成功；无图片直接提交，否则先上传图片*/
                            if (TextUtils.equals(hasFileFlag,"n")){
                                commitShare(result);
                            }else {
                                uploadImage(result);
                            }
                        }
                    }
                });
    }

    private void uploadImage(String id) {
        final String lifeId = id;
        // Only the first selected picture is sent. The list is non-empty here because submitLife
        // calls this only when hasFile is "y".
        final String imagePath=selImageList.get(0).path;
        // 根据是否处理图片选择保存方式
        if (dealImage){
            ImageUtils.saveBefore(imagePath);
        }else {
            ImageUtils.saveNodealBefore(imagePath);
        }
        // Builds the temp file name by inserting "_tmp" before the extension, e.g.
        // "/sd/a.b/pic.jpg" becomes "/sd/a.b/pic_tmp.jpg".
        final String targetFile = ImageUtils.tmpPath(imagePath);
        /**上传图片文件*/
          OkGo.post(Urls.UploadService)
                .tag(this)
                .cacheKey("UploadService")
                .cacheMode(CacheMode.DEFAULT)
                .params("imgOrderNum", "1", new boolean[0])
                .params("fileType", "img", new boolean[0])
                .params("busiType","dailyDiet",new boolean[0])
                .params("namespace", mLogin_object.getNamespace() + "", new boolean[0])
                .params("userId", mLogin_object.getUserId() + "", new boolean[0])
                .params("objectId", lifeId, new boolean[0])
                .params("pic", new File(targetFile))
                .execute(new DialogCallback<String>(this,String.class) {
                    // Parameters above attach the file as image 1 of business type "dailyDiet" to
                    // the record id returned by submitLife.
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        handleResponse(s,call,response);
                    }

                    public void handleResponse(String s, Call call, Response response){
                        /**不检查返回内容，直接提交发布，并删除临时文件*/
                        commitShare(lifeId);

                        // The temporary file from ImageUtils.tmpPath is deleted here, after
                        // commitShare has been started, and only from this success handler; the
                        // commit request itself does not use the file.
                        File srcFile = new File(targetFile);
                        if (srcFile.exists()) {
                            srcFile.delete();
                        }
                    }
                    @Override
                    public void upProgress(long currentSize, long totalSize, float progress, long networkSpeed) {
                        super.upProgress(currentSize, totalSize, progress, networkSpeed);
                        // super runs first so DialogCallback still receives the progress; each
                        // progress callback is also logged to standard output.
                        System.out.println(""+"totalSize--"+totalSize+"   "
                                +"progress--"+progress+"   "+"networkSpeed--"+networkSpeed);
                    }
                });

    }

    /**
     * Commits the record identified by id, always under type "dailyDiet" whatever category was
     * chosen. The request is a POST with its parameters in the query string.
     */
    private void commitShare(String id) {
        String url=String.format(Urls.CommitShare+"id=%s&type=%s",id,"dailyDiet");
        OkGo.post(url)
                .tag(this)
                .cacheKey("CommitShare")
                .cacheMode(CacheMode.DEFAULT)
                .execute(new DialogCallback<String>(Xiaoyuan_Shenghuo_SendShenghuo_Activity.this,String.class) {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        handleResponse(s,call,response);
                    }

                    public void handleResponse(String s, Call call, Response response){
                        // Any non-empty reply counts as success. Subscribers to
                        // Event_Xiaoyuan_PostShenghuo are notified with true before the activity
                        // finishes.
                        if (!TextUtils.isEmpty(s)) {/**提交发布，成功发送通知，返回生活信息*/
                            EventBus.getDefault().post(new Event_Xiaoyuan_PostShenghuo(true));
                            finish();
                        }
                    }
                });
    }

    /**
     * A non-cancelable alert whose single button posts the same success event and finishes.
     * Builder.show builds its own dialog, so the result of create() above is not the one shown.
     */
    private void showSuccessDialog(Activity activity) {
        AlertDialog.Builder builder=new AlertDialog.Builder(activity);
        builder.setTitle("温馨提示")
                .setMessage("发布成功,点击确定退出!")
                .setPositiveButton("确定",new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        /**发送通知，返回*/
                        EventBus.getDefault().post(new Event_Xiaoyuan_PostShenghuo(true));
                        finish();
                    }
                });
        builder.setCancelable(false);
        builder.create();
        builder.show();
    }


    /**
     * Builds the three category rows with 食谱 marked, then wires selectButton to build and open a
     * new bottom dialog on each click.
     */
    private void initTypeData() {
        typeData=new ArrayList<>();
        Map<String,Object> map=new HashMap<>();
        map.put("title","食谱");
        map.put("tag","1");
        map.put("sign","1");
        typeData.add(map);
        Map<String,Object> map1=new HashMap<>();
        map1.put("title","住宿");
        map1.put("tag","2");
        map1.put("sign","0");
        typeData.add(map1);
        Map<String,Object> map2=new HashMap<>();
        map2.put("title","定位");
        map2.put("tag","3");
        map2.put("sign","0");
        typeData.add(map2);
        // Starts at index 0, so confirming the dialog before choosing any row selects 食谱.
        lifeType=0;
        typeAdapter=new tSimpleAdapter(this,false,typeData);
        selectButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideKeyboard();
                // Re-derives the current index from the button text so that the dialog opens with
                // the current category marked. Any unrecognised text, including the initial
                // prompt, falls back to index 0.
                String str=(String)selectButton.getText();
                if (TextUtils.equals(str,"生活信息类型: 住宿")){
                    lifeType=1;
                    typeData.get(0).put("sign","0");
                    typeData.get(1).put("sign","1");
                    typeData.get(2).put("sign","0");
                }else if (TextUtils.equals(str,"生活信息类型: 定位")){
                    lifeType=2;
                    typeData.get(0).put("sign","0");
                    typeData.get(1).put("sign","0");
                    typeData.get(2).put("sign","1");
                }else {
                    lifeType=0;
                    typeData.get(0).put("sign","1");
                    typeData.get(1).put("sign","0");
                    typeData.get(2).put("sign","0");
                }
                typeAdapter.notifyDataSetChanged();
                // A new DialogPlus is built on every click and stored in typeDialog. selectType
                // dismisses typeDialog, so it always closes the most recent dialog.
                typeDialog = DialogPlus.newDialog(Xiaoyuan_Shenghuo_SendShenghuo_Activity.this)
                        .setAdapter(typeAdapter)
                        .setCancelable(true)
                        .setHeader(R.layout.header)
                        .setFooter(R.layout.footer)
                        .setGravity(Gravity.BOTTOM)
                        .setOnItemClickListener(new OnItemClickListener() {
                            @Override
                            public void onItemClick(DialogPlus dialog, Object item, View view, int position) {
                                // Tapping a row picks that row's position directly.
                                selectType(position);
                            }
                        })
                        .create();
                TextView dialog_content=(TextView)typeDialog.getHeaderView().findViewById(R.id.header_titleTV);
                dialog_content.setText("请选择生活信息类别");
                typeDialog.getFooterView().findViewById(R.id.footer_close_button).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        typeDialog.dismiss();
                    }
                });
                typeDialog.getFooterView().findViewById(R.id.footer_confirm_button).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The footer confirm re-applies the index derived when the dialog opened.
                        // It keeps the current category, or picks 食谱 if none was set.
                        selectType(lifeType);
                    }
                });
                typeDialog.show();
            }
        });

    }
    /** * 隐藏键盘 */
    private void hideKeyboard(){
        // Hides the soft keyboard for both fields, whichever one holds focus.
        Cwtools.hideSoftInput(this,titleEdit);
        Cwtools.hideSoftInput(this,contentEdit);
    }
    /**
     * Sets the button text that validateAndConfirm and submitLife read back, so these three texts
     * must match their string comparisons exactly. Any index outside 0 to 2 shows a prompt and
     * still dismisses the dialog.
     */
    private void selectType(int s) {
        switch (s){
            case 0:
                selectButton.setText("生活信息类型: 食谱");
                typeDialog.dismiss();
                break;
            case 1:
                selectButton.setText("生活信息类型: 住宿");
                typeDialog.dismiss();
                break;
            case 2:
                selectButton.setText("生活信息类型: 定位");
                typeDialog.dismiss();
                break;
            default:
                selectButton.setText("请选择生活信息类型");
                typeDialog.dismiss();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Picker results are appended to the list, while preview results replace it.
        if (resultCode == ImagePicker.RESULT_CODE_ITEMS) {
            //添加图片返回
            if (data != null && requestCode == REQUEST_CODE_SELECT) {
                ArrayList<ImageItem> images = (ArrayList<ImageItem>) data.getSerializableExtra(ImagePicker.EXTRA_RESULT_ITEMS);

                if (images != null) {
                    // Each returned path is checked on disk. Missing files are skipped with a
                    // toast and never reach the upload.
                    for (ImageItem image : images) {
                        File file=new File(image.path);
                        if (file.exists()){
                            selImageList.add(image);
                        }else {
                            Toast.makeText(mContext,"图片内容错误,无法添加",Toast.LENGTH_SHORT).show();
                        }
                    }
                    adapter.setImages(selImageList);
                }
            }
        } else if (resultCode == ImagePicker.RESULT_CODE_BACK) {
            //预览图片返回
            if (data != null && requestCode == REQUEST_CODE_PREVIEW) {
                ArrayList<ImageItem> images = (ArrayList<ImageItem>) data.getSerializableExtra(ImagePicker.EXTRA_IMAGE_ITEMS);
                if (images != null) {
                    // The list is replaced rather than merged, so images removed in the preview
                    // are dropped here too.
                    selImageList.clear();
                    selImageList.addAll(images);
                    adapter.setImages(selImageList);
                }
            }
        }
    }

    @Override
    public void onItemClick(View view, int position) {
        switch (position) {
            case IMAGE_ITEM_ADD:
                //打开选择,本次允许选择的数量
                ImagePicker.getInstance().setSelectLimit(maxImgCount - selImageList.size());
                Intent intent = new Intent(this, ImageGridActivity.class);
                startActivityForResult(intent, REQUEST_CODE_SELECT);
                break;
            default:
                //打开预览
                Intent intentPreview = new Intent(this, ImagePreviewDelActivity.class);
                // Passes the adapter's current list and the tapped index. Whatever list the
                // preview returns under RESULT_CODE_BACK replaces selImageList in
                // onActivityResult.
                intentPreview.putExtra(ImagePicker.EXTRA_IMAGE_ITEMS, (ArrayList<ImageItem>) adapter.getImages());
                intentPreview.putExtra(ImagePicker.EXTRA_SELECTED_IMAGE_POSITION, position);
                intentPreview.putExtra(ImagePicker.EXTRA_FROM_ITEMS,true);
                startActivityForResult(intentPreview, REQUEST_CODE_PREVIEW);
                break;
        }
    }

}
