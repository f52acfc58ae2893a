/*
 * Lets a teacher post a classroom-performance note about one student, with at most one photo.
 * onCreate wires the views, reads the stored login JSON and fetches the teacher's students, which
 * fill members and studentData in the same order to back a bottom-sheet picker. The title bar's
 * right button checks the text and the chosen student, asks for confirmation, then sends an insert
 * GET whose reply string is used as the new record id. When a photo was chosen it is uploaded
 * against that id before a commit POST, otherwise the commit follows directly. A nonempty commit
 * reply posts Event_Xiaoyuan_PostBiaoxian(true) on EventBus and closes the screen.
 */
package cn.com.obretec.xiaobilin.activitys.xiaoyuanActivitys;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.appcompat.widget.Toolbar;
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

import cn.com.obretec.xiaobilin.R;
import cn.com.obretec.xiaobilin.activitys.BaseActivity;
import cn.com.obretec.xiaobilin.adapters.BX_ImagePickerAdapter;
import cn.com.obretec.xiaobilin.adapters.tSimpleAdapter;
import cn.com.obretec.xiaobilin.callBacks.DialogCallback;
import cn.com.obretec.xiaobilin.events.Event_Xiaoyuan_PostBiaoxian;
import cn.com.obretec.xiaobilin.imageLoader.GlideImageLoader;
import cn.com.obretec.xiaobilin.models.Object_Login;
import cn.com.obretec.xiaobilin.models.Object_StudentsList;
import cn.com.obretec.xiaobilin.utils.AppSharedPreferences;
import cn.com.obretec.xiaobilin.utils.Cwtools;
import cn.com.obretec.xiaobilin.utils.ImageUtils;
import cn.com.obretec.xiaobilin.utils.Urls;

import com.bigkoo.svprogresshud.SVProgressHUD;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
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

public class Xiaoyuan_Biaoxian_SendBiaoxian_Activity extends BaseActivity implements BX_ImagePickerAdapter.OnRecyclerViewItemClickListener{

    private EditText contentEdit;
    private Button   selectButton;
    private CheckBox privateCheckBox;
    /**
     * Rebuilt on every tap of selectButton, so this holds the dialog last shown; selectStudent
     * dismisses whichever one it is.
     */
    private DialogPlus studentDialog;
    /**
     * One map per entry of members, in the same order, so an index into one is an index into the
     * other; the "sign" key holds "1" for a row shown as chosen and "0" otherwise.
     */
    private List<Map<String,Object>> studentData;

    private tSimpleAdapter studentAdapter;

    /**
     * Built on the first confirm and reused on later ones.
     */
    private DialogPlus confirmDialog;

    private SVProgressHUD progressHud;

    /**
     * Parsed from the "Login" preference; its namespace and userId go into every request this
     * screen sends.
     */
    Object_Login loginInfo;

    /**
     * Position of the row last tapped in the student dialog; setupStudentList sets it to -1,
     * meaning no tap yet, and each reader then falls back to row 0.
     */
    private int selectedIndex;

    private BX_ImagePickerAdapter imageAdapter;
    private ArrayList<ImageItem> selectedImages;
    /**
     * True sends the chosen photo through ImageUtils.saveBefore, false through saveNodealBefore;
     * nothing in this class changes it.
     */
    private boolean dealImage = true;
    private List<Object_StudentsList.MemberList_Object> members = new ArrayList<>();
    /**
     * Caps the photo count for both the picker and the adapter; with 1 the list holds at most one
     * photo, which is the one uploadImage sends.
     */
    private int selectLimit = 1;
    /**
     * Position that onItemClick treats as the add tile rather than as a chosen photo.
     */
    public static final int IMAGE_ITEM_ADD = -1;
    public static final int REQUEST_CODE_SELECT = 100;
    public static final int REQUEST_CODE_PREVIEW = 101;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_xiaoyuan_biaoxian_sendbiaoxian);
        progressHud = new SVProgressHUD(this);
        // initViews runs before loadLogin because the student request's callback uses
        // selectButton, and loadLogin must come before any request because each one reads
        // loginInfo.
        initViews();
        loadLogin();
        initEmpty();
        setupImagePicker();
        setupRecycler();
    }

    private void setupImagePicker() {

        // These settings are written to the library's shared instance, so they stay in force for
        // later picker use after this screen closes.
        ImagePicker imagePicker = ImagePicker.getInstance();
        imagePicker.setImageLoader(new GlideImageLoader());        //设置图片加载器
        imagePicker.setShowCamera(true);                      //显示拍照按钮
        imagePicker.setCrop(false);                            //不允许裁剪（单选才有效）
        imagePicker.setSaveRectangle(true);                   //是否按矩形区域保存
        imagePicker.setSelectLimit(selectLimit);              //选中数量限制
        imagePicker.setStyle(CropImageView.Style.RECTANGLE);  //裁剪框的形状
        imagePicker.setFocusWidth(800);                       //裁剪框的宽度。单位像素（圆形自动取宽高最小值）
        imagePicker.setFocusHeight(800);                      //裁剪框的高度。单位像素（圆形自动取宽高最小值）
        imagePicker.setOutPutX(1000);                         //保存文件的宽度。单位像素
        imagePicker.setOutPutY(1000);                         //保存文件的高度。单位像素

    }

    private void setupRecycler() {

        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        // The adapter is given this same list; onActivityResult changes it in place and then
        // passes it back through setImages.
        selectedImages = new ArrayList<>();
        imageAdapter = new BX_ImagePickerAdapter(this, selectedImages, selectLimit);
        imageAdapter.setOnItemClickListener(this);
        // Three photo tiles per row.
        recyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        recyclerView.setHasFixedSize(true);
        recyclerView.setAdapter(imageAdapter);

    }

    private void initEmpty() {

    }

    private void loadLogin() {

        String loginString = AppSharedPreferences.getInstance(this).get("Login");
        Gson gson = new Gson();
        loginInfo = gson.fromJson(loginString, Object_Login.class);
        loadStudents();
    }

    private void loadStudents() {

        // The service path is joined with a query template and both ids are filled as integers,
        // e.g. namespace 3 and userId 42 give a URL ending in namespace=3&userId=42.
        GetRequest request = OkGo.<JsonObject>get(String.format(Urls.GetStudentByTeacherId + "namespace=%d&userId=%d",loginInfo.getNamespace(),loginInfo.getUserId()))
                .tag(this)
                .cacheKey("GetStudentByTeacherId")
                .cacheMode(CacheMode.DEFAULT);

        request.execute(new DialogCallback<JsonObject>(this, JsonObject.class) {
            @Override
            public void onSuccess(JsonObject obtained, Call call, Response response) {
                handleStudents(obtained,call,response);
            }
            public void handleStudents(JsonObject object, Call call, Response response) {
                // A null body does nothing, so the picker is never built and selectButton gets no
                // click handler.
                if(object != null){
                    Gson gson = new Gson();
                    Object_StudentsList students = gson.fromJson(object,Object_StudentsList.class);
                    members = students.getMemberList();
                    // An empty list shows a toast and closes the screen, since a note has to name
                    // a student.
                    if(members.size() > 0){
                        setupStudentList();
                    }else {
                        Toast.makeText(Xiaoyuan_Biaoxian_SendBiaoxian_Activity.this, "没有获取到学生列表,请联系管理员", Toast.LENGTH_LONG).show();
                        Xiaoyuan_Biaoxian_SendBiaoxian_Activity.this.finish();
                    }
                }
            }
        });
    }

    private void initViews() {

        initTitle();
        contentEdit = (EditText) findViewById(R.id.content);
        contentEdit.clearFocus();
        selectButton = (Button) findViewById(R.id.select_btn);
        privateCheckBox = (CheckBox) findViewById(R.id.checkBox);

    }

    @Override
    protected void initTitle(){
        super.initTitle();
        Toolbar toolbar= (Toolbar) findViewById(R.id.toolbar);

        ImageView leftImage = (ImageView) findViewById(R.id.title_label_leftview);
        leftImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        TextView centerText = (TextView) findViewById(R.id.title_label_centerview);
        centerText.setText("发布课堂表现");
        // The right title view acts as the submit action.
        TextView rightImage = (TextView) findViewById(R.id.title_label_rightview);
        rightImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkAndSubmit();
            }
        });
    }

    private void checkAndSubmit() {

        String contentString = String.valueOf(contentEdit.getText());
        String studentString = String.valueOf(selectButton.getText());
        if(TextUtils.isEmpty(contentString)){
            progressHud.showErrorWithStatus("请输入课堂表现内容");
        }else if(TextUtils.equals("请选择学生",studentString)){
            progressHud.showErrorWithStatus("请选择学生");
        }
        else {
            showConfirm();
        }

    }

    private void showConfirm() {

        hideKeyboard();
        // Created once; later calls only show the same dialog again.
        if(confirmDialog == null){
            confirmDialog = DialogPlus.newDialog(this)
                    .setAdapter(new ArrayAdapter<String>(this,R.layout.confirm_content,new String[]{"您确定需要发布吗?"}))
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
                    // Closing the dialog before the request removes the button, so each confirm
                    // sends one insert.
                    confirmDialog.dismiss();
                    insertPerformance();
                }
            });
        }
        confirmDialog.show();
    }

    private void insertPerformance() {
        String contentString = null;
        try {
            // The note text goes through Urls.encoder before it is placed in the query string.
            contentString = Urls.encoder(String.valueOf(contentEdit.getText()));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        String studentString = String.valueOf(selectButton.getText());

        // "y" tells the server a photo will follow; the same flag later picks between uploading
        // and committing directly.
        final String hasFile = selectedImages.size() > 0 ? "y":"n";
        int toUserId = 0;
        // The student id is taken from the picked row, so two students with the same name are
        // told apart; with no pick the first row is used, as the picker's confirm does.
        for(int i = 0;i < members.size(); i++){
            Object_StudentsList.MemberList_Object object = members.get(i);
            if(i == (selectedIndex == -1 ? 0 : selectedIndex)){
                // The sent row is also marked as chosen in studentData.
                studentData.get(i).put("sign","1");
                toUserId = object.getUserId();
            }

        }
        // Six placeholders are filled in order: namespace, creator id, hasFile, encoded text,
        // student id, and "y" or "n" from the private checkbox.
        String url = Urls.InsertPerformance + "namespace=%d&createOperator=%d&hasFile=%s&content=%s&studentId=%d&isPrivate=%s";
        GetRequest request = OkGo.<String>get(String.format(url,
                loginInfo.getNamespace(),
                loginInfo.getUserId(),
                hasFile,
                contentString,
                toUserId,
                privateCheckBox.isChecked() ? "y":"n"))
                .tag(this)
                .cacheKey("InsertPerformance")
                .cacheMode(CacheMode.DEFAULT);
        request.execute(new DialogCallback<String>(this, String.class) {
            @Override
            public void onSuccess(String obtained, Call call, Response response) {
                handlePerformance(obtained,call,response);
            }

            // The reply body is taken as the new record's id; an empty body stops the chain here
            // and the screen stays open.
            public void handlePerformance(String integer, Call call, Response response) {
                if(!TextUtils.isEmpty(integer)){
                    if(TextUtils.equals(hasFile,"n")){
                        commitShare(integer);
                    }
                    else uploadImage(integer);
                }
            }
        });

    }

    private void uploadImage(final String integer) {

        // Only the first photo is sent; a selectLimit of 1 keeps the list at most one long.
        String originPath = selectedImages.get(0).path;
        if(dealImage){
            ImageUtils.saveBefore(originPath);
        }else {
            ImageUtils.saveNodealBefore(originPath);
        }
        // The uploaded file is a sibling with _tmp inserted before the extension, e.g.
        // /sd/a/img.jpg becomes /sd/a/img_tmp.jpg, not the picked file itself.
        final String tmpPath = originPath.substring(0,originPath
                .lastIndexOf("."))+"_tmp"+originPath.substring(originPath.lastIndexOf("."),originPath.length());
        PostRequest request = OkGo.<String>post(Urls.UploadService)
                .tag(this)
                .cacheKey("UploadService")
                .cacheMode(CacheMode.DEFAULT)
                .params("imgOrderNum", "1", new boolean[0])
                .params("fileType", "img",new boolean[0])
                .params("busiType", "expression",new boolean[0])
                .params("namespace", loginInfo.getNamespace()+"",new boolean[0])
                .params("userId", loginInfo.getUserId()+"",new boolean[0])
                .params("objectId", integer,new boolean[0])
                .params("pic", new File(tmpPath));
        request.execute(new DialogCallback<String>(this, String.class) {
            @Override
            public void onSuccess(String obtained, Call call, Response response) {
                handleUpload(obtained,call,response);
            }
            public void handleUpload(String object, Call call, Response response) {
                // The commit runs on any successful upload reply, whatever its body; the _tmp copy
                // is removed afterwards if it exists.
                commitShare(integer);
                File tmpFile = new File(tmpPath);
                if(tmpFile.exists()){
                    tmpFile.delete();
                }
            }

            @Override
            public void upProgress(long currentSize, long totalSize, float progress, long networkSpeed) {
                super.upProgress(currentSize, totalSize, progress, networkSpeed);
                // Progress is only printed to standard output, not shown on screen.
                System.out.println("totalSize--"+totalSize + "   progress--" + progress + "   networkSpeed--" + networkSpeed);
            }
        });

    }

    private void commitShare(String id) {

        // The record id and type "expression" go into the query string, e.g. id "57" gives a URL
        // ending in id=57&type=expression.
        PostRequest request = OkGo.<String>post(String.format(Urls.CommitShare + "id=%s&type=%s",id,"expression"))
                .tag(this)
                .cacheKey("CommitShare")
                .cacheMode(CacheMode.DEFAULT);
        request.execute(new DialogCallback<String>(this, String.class) {
            @Override
            public void onSuccess(String obtained, Call call, Response response) {
                handleCommit(obtained,call,response);
            }
            public void handleCommit(String object, Call call, Response response) {
                // Only a nonempty reply broadcasts the event and closes the screen; an empty one
                // leaves the form as it was.
                if(!TextUtils.isEmpty(object)){
                    Event_Xiaoyuan_PostBiaoxian postBiaoxian = new Event_Xiaoyuan_PostBiaoxian(true);
                    EventBus.getDefault().post(postBiaoxian);
                    Xiaoyuan_Biaoxian_SendBiaoxian_Activity.this.finish();
                }
            }
        });
    }

    private void showSuccessDialog(Activity activity){

        AlertDialog.Builder dialog = new AlertDialog.Builder(activity);
        dialog.setTitle("温馨提示")
                .setMessage("发布成功,点击确定退出!")
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Event_Xiaoyuan_PostBiaoxian postBiaoxian = new Event_Xiaoyuan_PostBiaoxian(true);
                        EventBus.getDefault().post(postBiaoxian);
                        finish();
                    }
                });
        dialog.setCancelable(false);
        dialog.create();
        dialog.show();
    }

    private void setupStudentList(){

        // Rows are rebuilt from members; the keys title, tag (the user id as text), sign, hasFile
        // and imageurl are what tSimpleAdapter receives.
        studentData = new ArrayList<>();
        for(int i = 0;i<members.size();i++){

            Object_StudentsList.MemberList_Object object = members.get(i);
            Map<String,Object> map = new HashMap<>();
            map.put("title",object.getStudentName());
            map.put("tag",String.valueOf(object.getUserId()));
            map.put("sign","0");
            map.put("hasFile","1");
            map.put("imageurl",object.getImgMinPath());
            studentData.add(map);

        }
        // members is nonempty here because the caller checks it, so row 0 exists; it starts
        // checked while selectedIndex is -1, matching the fallback to row 0 on confirm and on
        // submit.
        studentData.get(0).put("sign","1");
        selectedIndex = -1;
        studentAdapter = new tSimpleAdapter(this,false,studentData);
        selectButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                hideKeyboard();
                String title = (String) selectButton.getText();
                // Once a row has been tapped, the check marks are recomputed by name, so every row
                // whose name equals the button text is marked and all others are cleared.
                if(selectedIndex != -1){
                    for(int i = 0;i < members.size();i++){
                        if(TextUtils.equals(title,members.get(i).getStudentName())){
                            studentData.get(i).put("sign","1");
                        }else {
                            studentData.get(i).put("sign","0");
                        }
                    }
                    studentAdapter.notifyDataSetChanged();
                }

                // A new dialog is built on each tap around the same adapter, so the check marks
                // carry over from one opening to the next.
                studentDialog = DialogPlus.newDialog(Xiaoyuan_Biaoxian_SendBiaoxian_Activity.this)
                        .setAdapter(studentAdapter)
                        .setCancelable(true)
                        .setHeader(R.layout.header)
                        .setFooter(R.layout.footer)
                        .setGravity(Gravity.BOTTOM)
                        .setOnItemClickListener(new OnItemClickListener() {
                            @Override
                            public void onItemClick(DialogPlus dialog, Object item, View view, int position) {
                                // A tap records the index and applies it at once, which also
                                // closes the dialog.
                                selectedIndex = position;
                                selectStudent(position);
                            }

                        })
                        .create();
                TextView titleTV = (TextView) studentDialog.getHeaderView().findViewById(R.id.header_titleTV);
                titleTV.setText("请选择学生");
                // Closing leaves selectedIndex and the button text as they were.
                studentDialog.getFooterView().findViewById(R.id.footer_close_button).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        studentDialog.dismiss();
                    }
                });
                studentDialog.getFooterView().findViewById(R.id.footer_confirm_button).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        int selectedIndex = Xiaoyuan_Biaoxian_SendBiaoxian_Activity.this.selectedIndex;
                        // Confirming before any tap picks row 0, the row marked at setup.
                        selectStudent(selectedIndex == -1 ? 0:selectedIndex);
                    }
                });
                studentDialog.show();
            }
        });

    }

    private void hideKeyboard() {
        Cwtools.hideSoftInput(Xiaoyuan_Biaoxian_SendBiaoxian_Activity.this,contentEdit);
    }

    private void selectStudent(int index){
        // index must be a valid position in members; it names the student and closes the current
        // dialog.
        Object_StudentsList.MemberList_Object object = members.get(index);
        selectButton.setText(object.getStudentName());
        studentDialog.dismiss();
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The picker grid returns RESULT_CODE_ITEMS and the preview screen returns
        // RESULT_CODE_BACK; any other result code is ignored.
        if (resultCode == ImagePicker.RESULT_CODE_ITEMS) {
            //添加图片返回
            if (data != null && requestCode == REQUEST_CODE_SELECT) {
                ArrayList<ImageItem> images = (ArrayList<ImageItem>) data.getSerializableExtra(ImagePicker.EXTRA_RESULT_ITEMS);
                if (images != null){
                    for (ImageItem item: images){
                        File imageFile = new File(item.path);
                        // Files missing on disk are skipped with a toast, and the rest are
                        // appended to the current list.
                        if(imageFile.exists()){
                            selectedImages.add(item);
                        }else {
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
                if (images != null){
                    // The preview returns the whole remaining list, so it replaces the current one
                    // and drops any photo deleted there.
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
                ImagePicker.getInstance().setSelectLimit(selectLimit - selectedImages.size());
                Intent intent = new Intent(this, ImageGridActivity.class);
                startActivityForResult(intent, REQUEST_CODE_SELECT);
                break;
            default:
                //打开预览
                Intent intentPreview = new Intent(this, ImagePreviewDelActivity.class);
                // The preview receives the adapter's list and the tapped index, and returns its
                // result under REQUEST_CODE_PREVIEW.
                intentPreview.putExtra(ImagePicker.EXTRA_IMAGE_ITEMS, (ArrayList<ImageItem>) imageAdapter.getImages());
                intentPreview.putExtra(ImagePicker.EXTRA_SELECTED_IMAGE_POSITION, position);
                intentPreview.putExtra(ImagePicker.EXTRA_FROM_ITEMS,true);
                startActivityForResult(intentPreview, REQUEST_CODE_PREVIEW);
                break;
        }
    }
}
