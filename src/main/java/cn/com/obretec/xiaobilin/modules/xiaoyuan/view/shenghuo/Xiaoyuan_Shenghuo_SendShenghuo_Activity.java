/*
 * Lets a user post a life-information entry (recipe, lodging or location) with a title, body text
 * and an optional picked image, then sends it to the server in a chained sequence. onCreate builds
 * the views, wires the type-picker dialog and creates the progress HUD; the title-bar publish
 * action validates input and asks for confirmation before submitting. The button text is the
 * shared state for the chosen type: the picker dialog writes it, and validation and submission
 * read it back. Submission inserts the record, optionally uploads the single image against the
 * returned id, then commits the share, posts an event and closes the screen.
 */
package cn.com.obretec.xiaobilin.modules.xiaoyuan.view.shenghuo;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.com.obretec.xiaobilin.R;
import cn.com.obretec.xiaobilin.adapters.SH_ImagePickerAdapter;
import cn.com.obretec.xiaobilin.adapters.tSimpleAdapter;
import cn.com.obretec.xiaobilin.base.BaseActivity;
import cn.com.obretec.xiaobilin.base.UserInfoByTokenService;
import cn.com.obretec.xiaobilin.callBacks.AbstractDialogCallback;
import cn.com.obretec.xiaobilin.events.Event_Xiaoyuan_PostShenghuo;
import cn.com.obretec.xiaobilin.utils.BaseUtils;
import cn.com.obretec.xiaobilin.utils.ImageUtils;
import cn.com.obretec.xiaobilin.utils.Urls;
import cn.com.obretec.xiaobilin.views.imageLoader.GlideImageLoader;

import com.bigkoo.svprogresshud.SVProgressHUD;
import com.blankj.utilcode.util.LogUtils;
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
 *
 * 发送生活信息：食谱、住宿、定位
 */
public class Xiaoyuan_Shenghuo_SendShenghuo_Activity extends BaseActivity implements SH_ImagePickerAdapter.OnRecyclerViewItemClickListener {

    private EditText      titleEdit;
    private EditText      contentEdit;
    private Button        selectBtn;
    private RecyclerView  recyclerView;
    private int           defaultIndex = 1;

    private boolean          enabled        = true;
    private DialogPlus       typeDialog     ;
    private DialogPlus       confirmDialog ;
    private SVProgressHUD    progressHud;
    private int              lifeType;// 生活信息类型，0,1,2：0食谱，1住宿，2定位
    /**
     * The three entries shown in the type dialog, in order recipe, lodging, location. Each holds a
     * display "title", a "tag" equal to the code submitLife sends for that type ("1", "2", "3"),
     * and a "sign" where "1" marks the currently chosen entry.
     */
    private List<Map<String,Object>> lifeTypes;
    private tSimpleAdapter   typeAdapter;
    /**
     * Grid adapter over images; it reports taps on an image or on the add cell through
     * onItemClick.
     */
    private SH_ImagePickerAdapter adapter;
    private AlertDialog            alertDialog;


    /**
     * Images the user picked. The same list is handed to the adapter and read by submitLife and
     * uploadImage, so its size decides whether an upload happens.
     */
    private ArrayList<ImageItem>   images;
    /**
     * Maximum number of images. With the value 1, uploadImage only ever needs the first element.
     */
    private int                    selectLimit  = 1;
    /**
     * Position the adapter reports for the add cell, used in onItemClick to tell it apart from a
     * real image index.
     */
    public static final int        IMAGE_ITEM_ADD = -1;
    /**
     * Request codes used to tell, in onActivityResult, a return from the picker grid apart from a
     * return from the preview screen.
     */
    public static final int        REQUEST_CODE_SELECT = 100;
    public static final int        REQUEST_CODE_PREVIEW = 101;

    /**
     * Hides the keyboard, then shows a centred, non-cancelable dialog asking whether to publish.
     */
    private void showConfirmDialog(){
        hideInputKeyboards();
        // The dialog is built on the first call only and reused afterwards, so its button
        // listeners are attached once.
        if (confirmDialog == null) {
            String[] msg = {getString(R.string.nqdxyfbm)};
            confirmDialog = DialogPlus.newDialog(this)
                    .setAdapter(new ArrayAdapter<>(this, R.layout.confirm_content, msg))
                    .setCancelable(false)
                    .setHeader(R.layout.confirm_header)
                    .setFooter(R.layout.footer)
                    .setGravity(Gravity.CENTER)
                    .create();

            View footer = confirmDialog.getFooterView();
            footer.findViewById(R.id.footer_close_button).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    confirmDialog.dismiss();
                }
            });

            // Confirm dismisses the dialog before starting submitLife, so the request's own
            // progress dialog is not stacked under it.
            confirmDialog.getFooterView().findViewById(R.id.footer_confirm_button).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    confirmDialog.dismiss();
                    submitLife();
                }
            });
        }

        confirmDialog.show();
    }

    /**
     * Creates the HUD that validateInput uses for error messages; onCreate must call this before
     * the user can press publish.
     */
    private void initData(){
        progressHud = new SVProgressHUD(thisActivity);
    }

    /**
     * Builds the type list and the click handler for the type button; it needs selectBtn, so
     * initView must have run first.
     */
    private void initEvent(){
        // Recipe starts with sign "1", matching lifeType 0, so it is marked when the dialog first
        // opens.
        lifeTypes   = new ArrayList<>();
        Map<String,Object> recipeType = new HashMap<>();
        recipeType.put("title","食谱");
        recipeType.put("tag","1");
        recipeType.put("sign","1");
        lifeTypes.add(recipeType);

        Map<String,Object> lodgingType = new HashMap<>();
        lodgingType.put("title","住宿");
        lodgingType.put("tag","2");
        lodgingType.put("sign","0");
        lifeTypes.add(lodgingType);

        Map<String,Object> locationType = new HashMap<>();
        locationType.put("title","定位");
        locationType.put("tag","3");
        locationType.put("sign","0");
        lifeTypes.add(locationType);

        lifeType        = 0;
        typeAdapter     = new tSimpleAdapter(this,false,lifeTypes);
        selectBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                hideInputKeyboards();
                // The current type is read back from the button text rather than from a stored
                // field. The code and sign flags are then rebuilt so the dialog marks the type
                // already shown.
                String type = (String) selectBtn.getText();
                if(TextUtils.equals(type,"生活信息类型: 住宿")){
                    lifeType    = 1;
                    lifeTypes.get(0).put("sign","0");
                    lifeTypes.get(1).put("sign","1");
                    lifeTypes.get(2).put("sign","0");
                }
                else if(TextUtils.equals(type,"生活信息类型: 定位")){
                    lifeType    = 2;
                    lifeTypes.get(0).put("sign","0");
                    lifeTypes.get(1).put("sign","0");
                    lifeTypes.get(2).put("sign","1");
                }
                else {
                    lifeType    = 0;
                    lifeTypes.get(0).put("sign","1");
                    lifeTypes.get(1).put("sign","0");
                    lifeTypes.get(2).put("sign","0");
                }

                // Tells the adapter the sign values changed before it is attached to the new
                // dialog.
                typeAdapter.notifyDataSetChanged();
                // A fresh dialog is built on every click and replaces the previous typeDialog.
                // selectLifeType dismisses whichever one this field points to.
                typeDialog = DialogPlus.newDialog(Xiaoyuan_Shenghuo_SendShenghuo_Activity.this)
                        .setAdapter(typeAdapter)
                        .setCancelable(true)
                        .setHeader(R.layout.header)
                        .setFooter(R.layout.footer)
                        .setGravity(Gravity.BOTTOM)
                        .setOnItemClickListener(new OnItemClickListener() {
                            @Override
                            public void onItemClick(DialogPlus dialog, Object item, View view, int position) {
                                // Tapping an entry applies its position directly: 0 recipe, 1
                                // lodging, 2 location.
                                selectLifeType(position);
                            }
                        })
                        .create();

                // header view init
                View header = typeDialog.getHeaderView();
                TextView title = (TextView) header.findViewById(R.id.header_titleTV);
                title.setText("请选择生活信息类别");

                // footer view init
                View footer = typeDialog.getFooterView();
                // button close
                footer.findViewById(R.id.footer_close_button).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        typeDialog.dismiss();
                    }
                });
                // button confirm
                typeDialog.getFooterView().findViewById(R.id.footer_confirm_button).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Confirm re-applies lifeType as it was computed when the dialog opened.
                        // Item taps do not change that field, so confirming without tapping keeps
                        // the current choice.
                        selectLifeType(lifeType);
                    }
                });

                typeDialog.show();
            }
        });
    }

    /**
     * ImagePicker is a shared singleton, so these settings also hold for the picker screens
     * started from onItemClick, which change the select limit on the same instance.
     */
    private void initImagePicker() {
        ImagePicker imagePicker = ImagePicker.getInstance();
        imagePicker.setImageLoader(new GlideImageLoader());    //设置图片加载器
        imagePicker.setShowCamera(true);                      //显示拍照按钮
        imagePicker.setCrop(false);                           //允许裁剪（单选才有效）
        imagePicker.setSaveRectangle(true);                   //是否按矩形区域保存
        imagePicker.setSelectLimit(selectLimit);                 //选中数量限制
        imagePicker.setStyle(CropImageView.Style.RECTANGLE);  //裁剪框的形状
        imagePicker.setFocusWidth(800);                       //裁剪框的宽度。单位像素（圆形自动取宽高最小值）
        imagePicker.setFocusHeight(800);                      //裁剪框的高度。单位像素（圆形自动取宽高最小值）
        imagePicker.setOutPutX(1000);                         //保存文件的宽度。单位像素
        imagePicker.setOutPutY(1000);
    }

    /**
     * Finds the text fields and the type button, sets the title bar, then configures the picker
     * and the image grid.
     */
    private void initView(){
        initTitle();
        titleEdit    = (EditText) findViewById(R.id.title);
        titleEdit.clearFocus();
        contentEdit  = (EditText) findViewById(R.id.content);
        contentEdit.clearFocus();
        selectBtn    = (Button) findViewById(R.id.select_btn);
        initImagePicker();
        initWidget();
    }
    /**
     * Starts with an empty image list shared with the adapter, then lays the grid out in three
     * columns.
     */
    private void initWidget() {
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        images = new ArrayList<>();
        adapter = new SH_ImagePickerAdapter(this, images, selectLimit);
        adapter.setOnItemClickListener(this);
        recyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        recyclerView.setHasFixedSize(true);
        recyclerView.setAdapter(adapter);
    }


    /**
     * Hides the soft keyboard for both text fields; called before any dialog opens so the dialog
     * is not covered.
     */
    private void hideInputKeyboards(){
        BaseUtils.hideSoftInput(this,titleEdit);
        BaseUtils.hideSoftInput(this,contentEdit);
    }

    /**
     * First step of the submit chain: sends the insert request and, on a non-empty id, goes on to
     * uploadImage or straight to commitShare.
     */
    private void submitLife(){

        String title    = null;
        String content  = null;
        // Title and content are URL-encoded by Urls.encoder before being sent as query parameters.
        try {
            title   = Urls.encoder(String.valueOf(titleEdit.getText()));
            content = Urls.encoder(String.valueOf(contentEdit.getText()));
        }
        catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        String sel       = String.valueOf(selectBtn.getText());
        String lifeType  = "";
        // "y" when at least one image was picked. The same value later picks the upload branch in
        // onSuccess.
        String hasFile   = images.size() > 0 ? "y" : "n";
        // The server code comes from the button text: recipe 1, lodging 2, location 3. Any other
        // text leaves it empty.
        if(TextUtils.equals(sel, "生活信息类型: 食谱"))
          lifeType       = "1";
        else if(TextUtils.equals(sel, "生活信息类型: 住宿"))
          lifeType       = "2";
        else if(TextUtils.equals(sel, "生活信息类型: 定位"))
          lifeType       = "3";

        String namespace = UserInfoByTokenService.getCurrentOrgId(mLogin_object);
        String role      = mLogin_object.getRole();
        // A class adviser is sent to the server with the role teacher; every other role is sent
        // unchanged.
        if(TextUtils.equals(mLogin_object.getRole(),"classAdviser")) role = "teacher";
        String createOperator = mLogin_object.getUserId();
        String stuId          = mLogin_object.getUserId();
        // For a parent account, stuId becomes the current student's id, or an empty string when no
        // current student is found; for other accounts it stays the user's own id. createOperator
        // is the user id either way.
        if(UserInfoByTokenService.currentUserIsParent(mLogin_object)){
            createOperator = mLogin_object.getUserId();
            stuId          = UserInfoByTokenService.getCurrentStudent(mLogin_object)!=null?UserInfoByTokenService.getCurrentStudent(mLogin_object).getStudentId():"";
        }
        String insertLifeUrl = "https://www.school-portal.example/schoolM/SchoolDailyDiet_insertLife.do?";
        // GET request tagged with this activity; AbstractDialogCallback supplies the progress
        // dialog that each onSuccess closes.
        OkGo.get(insertLifeUrl).
               tag(this).
               params("namespace",namespace,new boolean[0]).
               params("role",role,new boolean[0]).
               params("stuId",stuId,new boolean[0]).
               params("title",title, new boolean[0]).
               params("content",content, new boolean[0]).
               params("lifeType",lifeType, new boolean[0]).
               params("hasFile",hasFile, new boolean[0]).
               params("createOperator",createOperator, new boolean[0]).
               cacheKey("InsertLife").
               cacheMode(CacheMode.DEFAULT).
               execute(new AbstractDialogCallback<String>(this,String.class) {
                    @Override
                    public void onSuccess(String objectId, Call call, Response response) {
                        // The returned string is taken as the new record's id and is passed to the
                        // next step.
                        if(this.dialog != null) this.dialog.dismiss();
                        // An empty objectId produces no next step, so the screen stays open and
                        // nothing is posted.
                        if(!TextUtils.isEmpty(objectId)){
                            // With no images the share is committed right away; otherwise the
                            // image is uploaded first and uploadImage commits the share
                            // afterwards.
                            if(TextUtils.equals(hasFile,"n"))
                                commitShare(objectId);
                            else
                                uploadImage(objectId);
                        }
                    }
               });

    }

    /**
     * Last step of the chain: commits the share for the given record id with type dailyDiet.
     */
    private void commitShare(final String id){
        String commitShareUrl = String.format("https://www.school-portal.example/commonM/CommonCommitShare_commitShare.do?id=%s&type=%s",id,"dailyDiet");
        OkGo.post(commitShareUrl).
                tag(this).
                cacheKey("CommitShare").
                cacheMode(CacheMode.DEFAULT).
                execute(new AbstractDialogCallback<String>(this,String.class) {
                    @Override
                    public void onSuccess(String result, Call call, Response response) {
                        if(this.dialog != null) this.dialog.dismiss();
                        // Only a non-empty reply posts the refresh event and closes the screen; an
                        // empty reply leaves the form open.
                        if(!TextUtils.isEmpty(result)){
                            EventBus.getDefault().post(new Event_Xiaoyuan_PostShenghuo(true));
                            Xiaoyuan_Shenghuo_SendShenghuo_Activity.this.finish();
                        }
                    }
                });
    }

    /**
     * Compresses the first picked image to a temporary file, uploads it tied to objectId, then
     * commits the share.
     */
    private void uploadImage(final String objectId){

        String uploadUrl  = "https://www.school-portal.example/uploadService?";

        // Only the first image is sent, which covers every case while selectLimit is 1.
        String srcPath = images.get(0).path;
        String tmpPath = ImageUtils.tmpPath(srcPath);
        // Writes a compressed copy at quality 80 to a temporary path, so the upload sends the copy
        // and not the original file.
        ImageUtils.compressImage(srcPath,tmpPath,80);

        OkGo.post(uploadUrl).
                tag(this).
                cacheKey("UploadService").
                cacheMode(CacheMode.NO_CACHE).
                params("imgOrderNum","1",new boolean[0]).
                params("fileType","img",new boolean[0]).
                params("busiType","dailyDiet",new boolean[0]).
                params("namespace", UserInfoByTokenService.getCurrentOrgId(mLogin_object),new boolean [0]).
                params("userId",mLogin_object.getUserId(),new boolean[0]).
                params("objectId",objectId,new boolean[0]).
                params("pic",new File(tmpPath)).
                execute(new AbstractDialogCallback<String>(this,String.class) {

                    @Override
                    public void upProgress(long currentSize, long totalSize, float progress, long networkSpeed) {
                        super.upProgress(currentSize, totalSize, progress, networkSpeed);
                        // Logs upload progress only; the progress dialog itself comes from the
                        // parent callback.
                        LogUtils.i("totalSize--" + totalSize + "   progress--" + progress +"   networkSpeed--"+networkSpeed);
                    }

                    @Override
                    public void onSuccess(String result, Call call, Response response) {
                        if(this.dialog != null) this.dialog.dismiss();
                        // The share is committed only after the upload succeeds, and the temporary
                        // compressed file is then removed if it still exists.
                        commitShare(objectId);
                        //删除临时的压缩图
                        File tmpImage = new File(tmpPath);
                        if(tmpImage.exists())
                           tmpImage.delete();
                    }
                });
    }

    /**
     * Checks title, content and type in that order and shows only the first failure in the HUD.
     * The confirm dialog opens only when all three pass.
     */
    private void validateInput(){
        String title    = String.valueOf(titleEdit.getText());
        String content  = String.valueOf(contentEdit.getText());
        String type     = String.valueOf(selectBtn.getText());
        if(TextUtils.isEmpty(title)) {
            progressHud.showErrorWithStatus("请输入生活信息标题");
            return;
        }
        if(TextUtils.isEmpty(content)) {
            progressHud.showErrorWithStatus("请输入生活信息内容");
            return;
        }
        // The type check compares the button text with the placeholder prompt; any other text
        // counts as a chosen type.
        if(TextUtils.equals("请选择生活信息类别",type)) {
            progressHud.showErrorWithStatus("请选择生活信息类别");
            return;
        }

        showConfirmDialog();
    }

    /**
     * Writes the label for the chosen type into the button and closes the type dialog. That label
     * is the value validateInput and submitLife read back later.
     */
    private void selectLifeType(int position){
        switch (position){
            case 0://食谱
                selectBtn.setText("生活信息类型: 食谱");
                typeDialog.dismiss();
                break;
            case 1://住宿
                selectBtn.setText("生活信息类型: 住宿");
                typeDialog.dismiss();
                break;
            case 2://定位
                selectBtn.setText("生活信息类型: 定位");
                typeDialog.dismiss();
                break;

            // Any position other than 0 to 2 sets a prompt text instead of a type label.
            default:
                selectBtn.setText("请选择生活信息类型");
                typeDialog.dismiss();
                break;
        }
    }

    /**
     * Shows a non-cancelable notice whose confirm button posts the refresh event and closes the
     * screen, the same end step as commitShare.
     */
    private void showSuccessDialog(Activity activity){
        AlertDialog.Builder dialog = new AlertDialog.Builder(activity);
        dialog.setTitle(R.string.wxtx)
                .setMessage(getString(R.string.fbcgdjqdtc))
                .setPositiveButton(R.string.qd,new DialogInterface.OnClickListener(){
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        EventBus.getDefault().post(new Event_Xiaoyuan_PostShenghuo(true));
                        finish();
                    }
                });
        dialog.setCancelable(false);
        dialog.create();
        dialog.show();
    }

    /**
     * Wires the title bar: the left icon closes the screen without saving, and the right text
     * publishes by running validateInput.
     */
    @Override
    protected void initTitle() {
        super.initTitle();

        //返回按钮点击事件
        ImageView  backBtn = (ImageView) findViewById(R.id.title_label_leftview);
        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        TextView title = (TextView) findViewById(R.id.title_label_centerview);
        title.setText(R.string.fbxysh);

        final TextView save = (TextView) findViewById(R.id.title_label_rightview);
        save.setText(R.string.fb);
        save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                validateInput();
            }
        });

    }

    /**
     * Handles returns from the picker grid (items added) and from the preview screen (list
     * possibly trimmed by deletions), then refreshes the grid.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == ImagePicker.RESULT_CODE_ITEMS) {
            //添加图片返回
            if (data != null && requestCode == REQUEST_CODE_SELECT) {
                ArrayList<ImageItem> items = (ArrayList<ImageItem>) data.getSerializableExtra(ImagePicker.EXTRA_RESULT_ITEMS);
                if (items != null) {
                    // Each returned item is kept only if its file exists on disk; a missing file
                    // shows a toast and is skipped, so the list can end up shorter than the
                    // selection.
                    for(ImageItem item:items){
                        File pic = new File(item.path);
                        if(pic.exists()){
                            images.add(item);
                        }
                        else {
                            Toast.makeText(mContext, "图片内容错误,无法添加", Toast.LENGTH_SHORT).show();
                        }

                    }
                    adapter.setImages(images);
                }
            }
        } else if (resultCode == ImagePicker.RESULT_CODE_BACK) {
            //预览图片返回
            if (data != null && requestCode == REQUEST_CODE_PREVIEW) {
                ArrayList<ImageItem> items = (ArrayList<ImageItem>) data.getSerializableExtra(ImagePicker.EXTRA_IMAGE_ITEMS);
                if (items != null) {
                    // The preview result replaces the whole list, so images removed in preview are
                    // dropped here too.
                    images.clear();
                    images.addAll(items);
                    adapter.setImages(images);
                }
            }
        }
    }

    /**
     * Order matters: initView finds selectBtn, which initEvent needs, and initData creates the HUD
     * before the user can publish.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_xiaoyuan_shenghuo_sendshenghuo);
        initView();
        initEvent();
        initData();
    }

    ////////////////////////////////////////////图片选择事件start////////////////////////////////////////////////

    @Override
    public void onItemClick(View view, int position) {
        // The add cell opens the picker grid; any other position opens the preview of the current
        // list at that index.
        if (position == IMAGE_ITEM_ADD) {
            // The picker limit is the remaining room. For example, a limit of 1 with no images yet
            // allows 1 more.
            ImagePicker.getInstance().setSelectLimit(selectLimit - images.size());
            Intent intent = new Intent(this, ImageGridActivity.class);
            startActivityForResult(intent, REQUEST_CODE_SELECT);
        } else {
            // The preview gets the adapter's list and the tapped position; EXTRA_FROM_ITEMS is set
            // to true for the preview screen.
            Intent intent = new Intent(this, ImagePreviewDelActivity.class);
            intent.putExtra(ImagePicker.EXTRA_IMAGE_ITEMS, (ArrayList<ImageItem>) adapter.getImages());
            intent.putExtra(ImagePicker.EXTRA_SELECTED_IMAGE_POSITION, position);
            intent.putExtra(ImagePicker.EXTRA_FROM_ITEMS,true);
            startActivityForResult(intent, REQUEST_CODE_PREVIEW);
        }
    }

    ////////////////////////////////////////////图片选择事件end////////////////////////////////////////////////
}
