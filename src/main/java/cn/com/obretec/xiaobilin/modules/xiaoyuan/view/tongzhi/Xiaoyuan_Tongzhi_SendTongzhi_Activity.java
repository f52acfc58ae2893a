/*
 * Composes and publishes a school notice with a title, content, an optional link, an audience,
 * target classes, SMS and sign-required toggles, and at most one picture. On creation it requests
 * the class list, and the class picker is wired only once that list arrives; if the request fails
 * or the list is empty, the screen finishes. Publishing runs checkInput, then the confirm dialog,
 * then submitNotice, which creates the notice and then uploads the picture before sharing, or
 * shares directly. A successful share posts an event and closes the screen. Picker state lives in
 * maps with a "sign" flag and in the picker buttons' text, which is read back to rebuild the
 * dialogs and to build the request.
 */
package cn.com.obretec.xiaobilin.modules.xiaoyuan.view.tongzhi;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.com.obretec.xiaobilin.R;
import cn.com.obretec.xiaobilin.adapters.TZ_ImagePickerAdapter;
import cn.com.obretec.xiaobilin.adapters.TongzhiSelectClassAdapter;
import cn.com.obretec.xiaobilin.adapters.TongzhiSelectObjcetAdapter;
import cn.com.obretec.xiaobilin.base.BaseActivity;
import cn.com.obretec.xiaobilin.base.UserInfoByTokenService;
import cn.com.obretec.xiaobilin.callBacks.AbstractDialogCallback;
import cn.com.obretec.xiaobilin.events.Event_Xiaoyuan_PostTongzhi;
import cn.com.obretec.xiaobilin.listeners.AbstractOnClickAvoidForceListener;
import cn.com.obretec.xiaobilin.models.Object_ClassesListNew;
import cn.com.obretec.xiaobilin.utils.BaseUtils;
import cn.com.obretec.xiaobilin.utils.Urls;
import cn.com.obretec.xiaobilin.views.iSwitch;
import cn.com.obretec.xiaobilin.views.imageLoader.GlideImageLoader;

import com.bigkoo.svprogresshud.SVProgressHUD;
import com.blankj.utilcode.util.LogUtils;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.bean.ImageItem;
import com.lzy.imagepicker.ui.ImageGridActivity;
import com.lzy.imagepicker.ui.ImagePreviewDelActivity;
import com.lzy.imagepicker.view.CropImageView;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.request.PostRequest;
import com.orhanobut.dialogplus.DialogPlus;
import com.orhanobut.dialogplus.GridHolder;
import com.orhanobut.dialogplus.OnClickListener;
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
 * The role check for "classAdviser" or "teacher" recurs throughout: those roles get one row per
 * class with no whole-school row, and different labels and placeholders. Image grid taps arrive
 * through onItemClick below.
 */
public class Xiaoyuan_Tongzhi_SendTongzhi_Activity extends BaseActivity implements TZ_ImagePickerAdapter.OnRecyclerViewItemClickListener {

    //布局
    private EditText titleEt;
    private EditText linkEt;
    private TextView wordCountTv;
    private EditText contentEt;
    private iSwitch smsSwitch;
    private iSwitch needSignSwitch;
    private TextView objectSelectBtn;
    private TextView classSelectBtn;
    private TextView classSelectTitleTv;
    private DialogPlus objectDialog;
    /**
     * Audience rows built in initEvent, each map holding "title" (label), "tag" (server value) and
     * "sign" ("1" when selected); exactly one row carries "1" after any update.
     */
    private List<Map<String, String>> objectItems;
    private TongzhiSelectObjcetAdapter objectAdapter;
    private DialogPlus confirmDialog;
    private TongzhiSelectClassAdapter classAdapter;
    /**
     * Row last chosen in the audience dialog, 0 to 2; updateObjectSelection turns it into the
     * button label when the dialog's sure button is pressed.
     */
    private int selectedObjectIndex;
    /**
     * Stays -1 until the class dialog gets its first tap, which skips rebuilding the signs from
     * the button text on the first open; for non-teacher roles 0 means the whole-school row.
     */
    private int selectedClassIndex;
    //图片选择
    private TZ_ImagePickerAdapter imageAdapter;
    /**
     * Shared with imageAdapter, so additions and clears here are what the grid shows once
     * setImages is called.
     */
    private ArrayList<ImageItem> selectedImages;
    /**
     * Position the image adapter reports for its add cell; onItemClick tells it apart from real
     * image positions, which start at 0.
     */
    public static final int IMAGE_ITEM_ADD             = -1;
    public static final int REQUEST_CODE_SELECT        = 100;
    public static final int REQUEST_CODE_PREVIEW       = 101;
    //短信
    private RelativeLayout sendMessageLayout;

    //变量定义
    //最大内容字数
    private int maxContentLength = 1000;
    private boolean titleReady = true;
    //班级列表对象
    private List<Object_ClassesListNew> classes = new ArrayList<>();
    /**
     * Rows for the class dialog with the same keys as objectItems; for non-teacher roles row 0 is
     * whole school and row i+1 mirrors classes.get(i).
     */
    private List<Map<String, String>> classItems = new ArrayList<>();
    /**
     * Comma-joined names of the confirmed classes, also shown on classSelectBtn.
     */
    private String selectedClassNames = "";
    /**
     * Comma-joined ids of the confirmed classes, sent as "classId"; the whole-school row
     * contributes an empty id.
     */
    private String selectedClassIds = "";

    /**
     * With a limit of 1, uploadImage sends only selectedImages.get(0).
     */
    private int imageSelectLimit = 1;

    /**
     * Attached to contentEt in initView; it keeps the SMS count label current and trims input past
     * maxContentLength, which is 1000 by default and 190 while the SMS switch is on.
     */
    private class ContentLengthWatcher implements TextWatcher {
        private int selectionStart;
        private int selectionEnd;
        private CharSequence previousText;
        
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            //记录文本，用于后面的长度判断
            previousText = s;
        }

        /**
         * The count label is updated only when the login has organization info, because the
         * organization name is part of the SMS length.
         */
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            /**
             * 短信条数按 已输入字数 + 组织名字数 + 2 计算：
             * 小于70：1条
             * 大于134：3条
             * 其余：2条
             */
            if (mLogin_object.getStartOrganizationBaseInfo() != null){
                String organizationName = mLogin_object.getStartOrganizationBaseInfo().getOrganizationName();
                int smsCount = 0;
                // Example: 50 typed characters and a 10-character organization name give 62, so 1
                // message; 100 characters give 112, so 2; 140 characters give 152, so 3.
                int textLength = s.length() + organizationName.length() + 2;
                if (textLength < 70){
                    smsCount = 1;
                }else if (textLength > 134){
                    smsCount = 3;
                }else {
                    smsCount = 2;
                }
                wordCountTv.setText("(" + s.length() + " " + getString(R.string.zi) + ", " + smsCount + " " + getString(R.string.dx) + ")");
            }
        }

        /**
         * The cursor positions are read here, after the edit, so the trimmed span can sit just
         * before the cursor.
         */
        @Override
        public void afterTextChanged(Editable s) {
            selectionStart = contentEt.getSelectionStart();
            selectionEnd = contentEt.getSelectionEnd();
            //输入文字长度如果大于指定长度，进行提示并删除光标前的字符
            if (s.length() > maxContentLength) {
                Toast.makeText(thisActivity, R.string.nsrdzsyjcglxz, Toast.LENGTH_SHORT).show();
                // Example with a limit of 1000: 1003 characters and the cursor at 500 give excess
                // 3 and deleteEnd 500, so characters 497 to 500 are removed and the cursor returns
                // to 497.
                int excess = s.length() - maxContentLength;
                // If the cursor sits before the excess, such as position 1 with excess 3,
                // deleteEnd becomes 3 so the deletion starts at 0 and never goes negative.
                int deleteEnd = Math.max(selectionEnd, excess);
                s.delete(deleteEnd - excess, deleteEnd);
                int tempSelection = deleteEnd - excess;
                // setText fires this watcher again, but the text is now within the limit, so that
                // pass ends without trimming.
                contentEt.setText(s);
                contentEt.setSelection(tempSelection);
            }
        }
    }

    /**
     * 获取班级列表
     */
    private void loadClassList() {
        // The namespace comes from the current organization id; success fills classes and wires
        // the class picker, while an error or an empty list shows a dialog whose button finishes
        // the activity.
        OkGo.get(String.format("https://www.campus.example/startM/StartRegisterUser_getNoticeGroupInfo.do?namespace=%s&userId=%s", UserInfoByTokenService.getCurrentOrgId(mLogin_object), mLogin_object.getUserId())).tag(this).cacheKey("GetUserClassInfo").cacheMode(CacheMode.DEFAULT).execute(new AbstractDialogCallback<JsonArray>(this, JsonArray.class) {
            @Override
            public void onError(Call call, @Nullable Response response, @Nullable Exception e) {
                super.onError(call, response, e);
                showSureDialog(getString(R.string.myzdbjxx), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        thisActivity.finish();
                    }
                });
            }

            @Override
            public void onSuccess(JsonArray classArray, Call call, Response response) {
                // The callback's dialog is dismissed by hand on success before the result is used.
                if (dialog != null){
                    dialog.dismiss();
                }
                //班级列表
                if (classArray != null && classArray.size() != 0) {
                    Gson gson = new Gson();
                    // Each element is parsed separately with Gson and appended; classes is never
                    // cleared, so this relies on loadClassList running once per activity.
                    for (JsonElement element : classArray) {
                        Object_ClassesListNew classesList = gson.fromJson(element, Object_ClassesListNew.class);
                        classes.add(classesList);
                    }
                }
                // classes is checked instead of classArray, so an empty or null response falls
                // through to the same finishing dialog as an error.
                if (classes.size() > 0) {
                    showClassSelector();
                } else {
                    showSureDialog(getString(R.string.myzdbjxx), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            thisActivity.finish();
                        }
                    });
                }
            }
        });
    }

    /**
     * Called before each picker or confirm dialog opens so the soft keyboard does not cover it.
     */
    private void hideInputKeyboards() {
        BaseUtils.hideSoftInput(this, titleEt);
        BaseUtils.hideSoftInput(this, contentEt);
    }

    /**
     * 显示班级选择器
     */
    private void showClassSelector() {
        // For teachers the first class starts selected; other roles get a leading whole-school row
        // that starts selected, so every class row is shifted down by one.
        if (TextUtils.equals(mLogin_object.getRole(), "classAdviser") || TextUtils.equals(mLogin_object.getRole(), "teacher")) {
            for (int i = 0; i < classes.size(); i++) {
                Map<String, String> map = new HashMap<>();
                Object_ClassesListNew object_classesListNew = classes.get(i);
                map.put("title", object_classesListNew.getName());
                map.put("tag", object_classesListNew.getId());
                if (i == 0) {
                    map.put("sign", "1");
                } else {
                    map.put("sign", "0");
                }
                classItems.add(map);
            }
        } else {
            // The loop runs classes.size() + 1 times; index 0 is the whole-school row and index i
            // reads classes.get(i - 1).
            for (int i = 0; i < classes.size() + 1; i++) {
                Map<String, String> map = new HashMap<>();
                if (i == 0) {
                    map.put("tag", "");
                    map.put("title", getString(R.string.quanxiao));
                    map.put("sign", "1");
                } else {
                    Object_ClassesListNew object_classesListNew = classes.get(i - 1);
                    map.put("title", object_classesListNew.getName());
                    map.put("tag", object_classesListNew.getId());
                    map.put("sign", "0");
                }
                classItems.add(map);
            }
        }
        // The adapter is built once and reused by every class dialog this button opens, so sign
        // changes persist between openings.
        classAdapter = new TongzhiSelectClassAdapter(thisActivity, true, classItems);
        // Resetting to -1 means the first open shows the initial signs unchanged.
        selectedClassIndex = -1;

        classSelectBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                hideInputKeyboards();
                // The button text holds the last confirmed names joined by commas, as written by
                // updateClassSelection.
                String className = (String) classSelectBtn.getText();
                String[] classNames = className.split(",");
                // After the first tap, the signs are rebuilt from the confirmed names, so toggles
                // left unconfirmed in an earlier dialog are dropped.
                if (selectedClassIndex != -1) {
                    if (TextUtils.equals(mLogin_object.getRole(), "classAdviser") || TextUtils.equals(mLogin_object.getRole(), "teacher")) {
                        for (int i = 0; i < classes.size(); i++) {
                            Object_ClassesListNew object_classesListNew = classes.get(i);
                            // A class ends with "1" only if some confirmed name matches it: a miss
                            // writes "0" and the loop continues, a hit writes "1" and breaks. With
                            // "A,B", class B gets "0" at j = 0 and then "1" at j = 1.
                            for (int j = 0; j < classNames.length; j++) {
                                String name = classNames[j];
                                if (TextUtils.equals(name, object_classesListNew.getName())) {
                                    classItems.get(i).put("sign", "1");
                                    break;
                                } else {
                                    classItems.get(i).put("sign", "0");
                                }
                            }
                        }
                    } else {
                        for (int i = 0; i < classes.size(); i++) {
                            Object_ClassesListNew object_classesListNew = classes.get(i);
                            // When the whole-school row was the last tap, every class row is
                            // cleared and row 0 keeps its sign.
                            if (selectedClassIndex == 0) {
                                //全校
                                classItems.get(i+1).put("sign", "0");
                            } else {
                                for (int j = 0; j < classNames.length; j++) {
                                    String name = classNames[j];
                                    if (TextUtils.equals(name, object_classesListNew.getName())) {
                                        classItems.get(i+1).put("sign", "1");
                                        break;
                                    } else {
                                        classItems.get(i+1).put("sign", "0");
                                    }
                                }
                            }
                        }
                    }
                    // The adapter is refreshed only when the signs were rebuilt; on the first open
                    // it already holds the initial signs.
                    classAdapter.notifyDataSetChanged();
                }
                //创建班级选择器
                final DialogPlus dialog = DialogPlus.newDialog(thisActivity)
                        .setContentHolder(new GridHolder(1))
                        .setHeader(R.layout.adapter_zuoye_selectclass_header)
                        .setGravity(Gravity.BOTTOM)
                        .setCancelable(false)
                        .setAdapter(classAdapter)
                        .setOnItemClickListener(new OnItemClickListener() {
                            // Taps only change the signs; the button and the selected ids change
                            // when updateClassSelection runs.
                            @Override
                            public void onItemClick(DialogPlus dialog, Object item, View view, int position) {
                                //记录选中的位置
                                selectedClassIndex = position;
                                Map<String, String> map = classItems.get(position);
                                String sign = map.get("sign");
                                if (TextUtils.equals(mLogin_object.getRole(), "classAdviser") || TextUtils.equals(mLogin_object.getRole(), "teacher")) {
                                    if (TextUtils.equals(sign, "0")) {
                                        map.put("sign", "1");
                                    } else {
                                        map.put("sign", "0");
                                    }
                                } else {
                                    // Tapping the whole-school row when it is off turns it on and
                                    // clears every class row, keeping whole school and single
                                    // classes apart.
                                    if (selectedClassIndex == 0) {
                                        if (TextUtils.equals(sign, "0")) {
                                            map.put("sign", "1");
                                            for (int i = 0; i < classes.size(); i++) {
                                                classItems.get(i+1).put("sign", "0");
                                            }
                                        } else {
                                            map.put("sign", "0");
                                        }
                                    } else {
                                        // Turning a class on clears the whole-school row at index
                                        // 0; turning it off leaves row 0 as it is.
                                        if (TextUtils.equals(sign, "0")) {
                                            map.put("sign", "1");
                                            classItems.get(0).put("sign", "0");
                                        } else {
                                            map.put("sign", "0");
                                        }
                                    }
                                }
                                classItems.set(position, map);
                                classAdapter.notifyDataSetChanged();
                            }
                        })
                        .setOnClickListener(new OnClickListener() {
                            @Override
                            public void onClick(DialogPlus dialog, View view) {
                                // Only a view with id footer_confirm_button commits the selection;
                                // any other clicked view just closes the dialog.
                                if (view.getId() == R.id.footer_confirm_button) {
                                    updateClassSelection();
                                }
                                dialog.dismiss();
                            }
                        })
                        .create();
                // The header title depends on role: R.string.qxzbj for teachers, R.string.xzfw
                // otherwise.
                TextView tv = (TextView)dialog.getHeaderView().findViewById(R.id.header_titleTV);
                if (TextUtils.equals(mLogin_object.getRole(), "classAdviser") || TextUtils.equals(mLogin_object.getRole(), "teacher")) {
                    tv.setText(getString(R.string.qxzbj));
                } else {
                    tv.setText(getString(R.string.xzfw));
                }
                // The header's sure button closes the dialog and then commits the signs into the
                // button text and selectedClassIds.
                TextView sureTv = (TextView)dialog.getHeaderView().findViewById(R.id.zuoye_sure_tv);
                sureTv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                        updateClassSelection();
                    }
                });
                dialog.show();
            }
        });
    }

    /**
     * 提交通知到服务器
     */
    private void submitNotice(){
        String title = null;
        String content;
        content = String.valueOf(contentEt.getText());
        // The length limit and hint are set again from the switch state before checking, so the
        // limit sent matches the current switch. Example: 195 characters with SMS on show
        // R.string.cczs followed by 5 and stop the submission.
        if (smsSwitch.isOpen()) {
            maxContentLength = 190;
            wordCountTv.setVisibility(View.VISIBLE);
            contentEt.setHint(getString(R.string.plzinputtongzhicontent2));
            //判断输入的文本是否超出最大字数
            if (content.length() > 190) {
                Toast.makeText(mContext, getString(R.string.cczs) + (content.length()-190), Toast.LENGTH_SHORT).show();
                return;
            }
        } else {
            maxContentLength = 1000;
            wordCountTv.setVisibility(View.INVISIBLE);
            contentEt.setHint(getString(R.string.plzinputtongzhicontent));
            //判断输入的文本是否超出最大字数
            if (content.length() > 1000) {
                Toast.makeText(mContext, getString(R.string.cczs) + (content.length()-1000), Toast.LENGTH_SHORT).show();
                return;
            }
        }
        // If encoding throws, title stays null and content keeps the raw text read earlier.
        try {
            title = Urls.encoder(String.valueOf(titleEt.getText()));
            content = Urls.encoder(String.valueOf(contentEt.getText()));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        // The audience button label is mapped back to a server value by substring, checking
        // R.string.qt first, then R.string.syls, then R.string.sytx; a placeholder label maps to
        // "".
        String noticeObject = String.valueOf(objectSelectBtn.getText());
        String.valueOf(classSelectBtn.getText());
        // Computed before the request and made final so the success callback can choose between
        // uploading and sharing.
        final String hasFile = selectedImages.size() > 0 ? "y" : "n";
        if (TextUtils.equals(mLogin_object.getRole(), "classAdviser") || TextUtils.equals(mLogin_object.getRole(), "teacher")) {
            if (noticeObject.contains(getString(R.string.qt))) {
                noticeObject = "allMember";
            }else if (noticeObject.contains(getString(R.string.syls))){
                noticeObject = "allTeacher";
            }else if (noticeObject.contains(getString(R.string.sytx))){
                noticeObject = "allStudent";
            }else {
                noticeObject = "";
            }
        } else {
            if (noticeObject.contains(getString(R.string.qt))) {
                noticeObject = "allMember";
            }else if (noticeObject.contains(getString(R.string.syls))){
                noticeObject = "allTeacher";
            }else if (noticeObject.contains(getString(R.string.sytx))){
                noticeObject = "allStudent";
            }else {
                noticeObject = "";
            }
        }

        String namespace = UserInfoByTokenService.getCurrentOrgId(mLogin_object);
        String userId = mLogin_object.getUserId();

        // Creates the notice with the class ids, the SMS and sign flags as "y"/"n", and the raw
        // link text; the response body is read as the new notice id.
        OkGo.get("https://www.campus.example/schoolM/SchoolNotice_insertNotice.do?").tag(this)
                .params("namespace", namespace, new boolean[]{})
                .params("createOperator", userId, new boolean[]{})
                .params("title", title, new boolean[]{})
                .params("noticeContent", content, new boolean[]{})
                .params("noticeObject", noticeObject, new boolean[]{})
                .params("hasFile", hasFile, new boolean[]{})
                .params("classId", selectedClassIds, new boolean[]{})
                .params("isSmsNotice", smsSwitch.isOpen()?"y":"n", new boolean[]{})
                .params("needSign", needSignSwitch.isOpen()?"y":"n", new boolean[]{})
                .params("link", linkEt.getText().toString(), new boolean[]{})
                .cacheKey("InsertNotice")
                .cacheMode(CacheMode.DEFAULT)
                .execute(new AbstractDialogCallback<String>(this, String.class) {
                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                        Toast.makeText(mContext, e.getMessage(), Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onSuccess(String noticeId, Call call, Response response) {
                        if (dialog != null){
                            dialog.dismiss();
                        }
                        // An empty id stops the chain, so neither the upload nor the share runs.
                        if (!TextUtils.isEmpty(noticeId)){
                            if(TextUtils.equals(hasFile, "n")){
                                /*没有图片，直接分享通知*/
                                commitShare(noticeId);
                            }else{
                                /*有图片，先上传图片再分享通知*/
                                uploadImage(noticeId);
                            }
                        }
                    }
                });
    }

    /**
     * 分享通知
     * @param id 调用SchoolNotice_insertNotice.do服务创建通知，将返回ID
     */
    private void commitShare(final String id) {
        // Marks the notice with the given id as shared, with type "notice"; this is the last
        // request of a publish.
        OkGo.post(String.format("https://www.campus.example/commonM/CommonCommitShare_commitShare.do?id=%s&type=%s", id, "notice")).tag(thisActivity)
                .cacheKey("CommitShare")
                .cacheMode(CacheMode.DEFAULT)
                .execute(new AbstractDialogCallback<String>(thisActivity, String.class) {

                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        if (dialog != null){
                            dialog.dismiss();
                        }
                        // Only a non-empty reply posts Event_Xiaoyuan_PostTongzhi(true) on the
                        // default EventBus and closes the screen; an empty reply leaves the user
                        // on the form.
                        if (!TextUtils.isEmpty(s)){
                            //触发更新通知的事件
                            EventBus.getDefault().post(new Event_Xiaoyuan_PostTongzhi(true));
                            finish();
                        }
                    }
                });
    }

    /**
     * 上传图片
     */
    private void uploadImage(final String id) {
        // Only the first selected image is sent, which matches the one-image limit.
        String imagePath = selectedImages.get(0).path;

        PostRequest request = OkGo.post("https://www.campus.example/uploadService?")
                .tag(this)
                .cacheKey("UploadService")
                .cacheMode(CacheMode.NO_CACHE);
        // The file goes as multipart field "pic", tied to the notice by "objectId" with order
        // number 1; this request skips the cache.
        request.params("imgOrderNum", "1", new boolean[]{})
                .params("fileType", "img", new boolean[]{})
                .params("busiType", "notice", new boolean[]{})
                .params("namespace", UserInfoByTokenService.getCurrentOrgId(mLogin_object), new boolean[]{})
                .params("userId", mLogin_object.getUserId(), new boolean[]{})
                .params("objectId", id, new boolean[]{})
                .params("pic", new File(imagePath))
                .execute(new AbstractDialogCallback<String>(this, String.class) {
                    @Override
                    public void upProgress(long currentSize, long totalSize, float progress, long networkSpeed) {
                        super.upProgress(currentSize, totalSize, progress, networkSpeed);
                        LogUtils.d("totalSize--" + totalSize + "   progress--" + progress + "   networkSpeed--" + networkSpeed);
                    }

                    // The share runs only after the upload succeeds, so a shared notice already
                    // has its picture.
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        if (dialog != null){
                            dialog.dismiss();
                        }
                        //上传图片成功后，分享通知
                        commitShare(id);
                    }

                });
    }

    /**
     * 检查输入的通知标题和内容
     */
    private void checkInput(){
        // Checks run in order and the first failure shows an error HUD: empty title, empty
        // content, then a class button still showing its placeholder, then an audience button
        // still showing R.string.qxzjsdx. The confirm dialog opens only if every check passes.
        String title = String.valueOf(titleEt.getText());
        String content = String.valueOf(contentEt.getText());
        String classText = String.valueOf(classSelectBtn.getText());
        String objectText = String.valueOf(objectSelectBtn.getText());
        if (TextUtils.isEmpty(title)){
            new SVProgressHUD(thisActivity).showErrorWithStatus(getString(R.string.plzinputtongzhititle));
        }else if (TextUtils.isEmpty(content)){
            new SVProgressHUD(thisActivity).showErrorWithStatus(getString(R.string.plzinputtongzhicontent));
        }else if(TextUtils.equals(mLogin_object.getRole(), "classAdviser") || TextUtils.equals(mLogin_object.getRole(), "teacher")){
            // For teachers the unselected placeholder is R.string.qxzbj, as set in initView and
            // updateClassSelection.
            if(TextUtils.equals(getString(R.string.qxzbj), classText)){
                new SVProgressHUD(thisActivity).showErrorWithStatus(getString(R.string.qxzbj));
            }else if(TextUtils.equals(getString(R.string.qxzjsdx), objectText)){
                new SVProgressHUD(thisActivity).showErrorWithStatus(getString(R.string.qxzjsdx));
            }else{
                showConfirmDialog();
            }
        } else if(TextUtils.equals(getString(R.string.qxztzfw), classText)){
            new SVProgressHUD(thisActivity).showErrorWithStatus(getString(R.string.qxztzfw));
        }else if(TextUtils.equals(getString(R.string.qxzjsdx), objectText)){
            new SVProgressHUD(thisActivity).showErrorWithStatus(getString(R.string.qxzjsdx));
        }else{
            showConfirmDialog();
        }
    }

    //更新班级选择按钮
    private void updateClassSelection() {
        //根据“sign”标记提取已选中的班级
        selectedClassNames = "";
        // Both strings are rebuilt from scratch from the rows whose sign is "1", in row order.
        selectedClassIds = "";
        for (int i=0; i<classItems.size(); i++) {
            Map<String, String> map = classItems.get(i);
            String sign = map.get("sign");
            if (TextUtils.equals(sign, "1")) {
                String name = map.get("title");
                String id = map.get("tag");
                // Each entry gets a trailing comma, which is stripped below. Example: A (id 3) and
                // C (id 7) give "A,C," and "3,7,", then "A,C" and "3,7".
                selectedClassNames = selectedClassNames + name + ",";
                selectedClassIds = selectedClassIds + id + ",";
            }
        }
        if (TextUtils.equals(mLogin_object.getRole(), "classAdviser") || TextUtils.equals(mLogin_object.getRole(), "teacher")) {
            String tempClassName;
            String tempClassIds = "";
            // For teachers, no selection restores the R.string.qxzbj placeholder, which checkInput
            // rejects.
            if (selectedClassNames.length() > 0) {
                tempClassName = selectedClassNames.substring(0, selectedClassNames.length() - 1);
            } else {
                tempClassName = getString(R.string.qxzbj);
            }
            if (selectedClassIds.length() > 0) {
                tempClassIds = selectedClassIds.substring(0, selectedClassIds.length() - 1);
            }
            selectedClassNames = tempClassName;
            selectedClassIds = tempClassIds;
            classSelectBtn.setText(selectedClassNames);
            classSelectBtn.setTextColor(0xff333333);
        } else {
            // For other roles, no selection sets this literal label; a whole-school-only selection
            // gives the whole-school title with an empty id string.
            String tempClassName = "请选择通知对象";
            String tempClassIds = "";
            if (selectedClassNames.length() > 0) {
                tempClassName = selectedClassNames.substring(0, selectedClassNames.length() - 1);
            }
            if (selectedClassIds.length() > 0) {
                tempClassIds = selectedClassIds.substring(0, selectedClassIds.length() - 1);
            }
            selectedClassNames = tempClassName;
            selectedClassIds = tempClassIds;
            classSelectBtn.setText(selectedClassNames);
            classSelectBtn.setTextColor(0xff333333);
        }
    }

    /**
     * 更新通知对象
     */
    private void updateObjectSelection() {
        // The label set here is the only record of the audience choice; submitNotice and the
        // button's click handler both read it back.
        switch(selectedObjectIndex) {
            case 0:
                objectSelectBtn.setText(getString(R.string.qt));
                objectSelectBtn.setTextColor(0xff333333);
                break;
            case 1:
                objectSelectBtn.setText(getString(R.string.syls));
                objectSelectBtn.setTextColor(0xff333333);
                break;
            case 2:
                objectSelectBtn.setText(getString(R.string.sytx));
                objectSelectBtn.setTextColor(0xff333333);
                break;
            // Any index outside 0 to 2 shows the R.string.qxzjsdx placeholder in light grey, which
            // checkInput rejects.
            default:
                objectSelectBtn.setText(getString(R.string.qxzjsdx));
                objectSelectBtn.setTextColor(0xffcccccc);
                break;
        }
    }

    /**
     * 显示确认框
     */
    private void showConfirmDialog(){
        hideInputKeyboards();
        //显示确定对话框
        if (confirmDialog == null) {
            // Built once on first use and reused; it is not cancelable, so it closes only through
            // its own buttons.
            confirmDialog =  DialogPlus.newDialog(this)
                    .setAdapter(new ArrayAdapter<String>(this, R.layout.confirm_content, new String[]{getString(R.string.nqdxyfbm)}))
                    .setCancelable(false)
                    .setHeader(R.layout.confirm_header)
                    .setFooter(R.layout.footer)
                    .setGravity(Gravity.CENTER)
                    .create();

            //关闭按钮绑定事件
            View closeButton = confirmDialog.getFooterView().findViewById(R.id.footer_close_button);
            closeButton.setOnClickListener(new View.OnClickListener(){
                @Override
                public void onClick(View v) {
                    confirmDialog.dismiss();
                }

            });

            //确定按钮绑定事件
            View confirm = confirmDialog.getFooterView().findViewById(R.id.footer_confirm_button);
            // Confirming closes the dialog and then submits the notice; closing does nothing more.
            confirm.setOnClickListener(new View.OnClickListener(){
                @Override
                public void onClick(View v) {
                    confirmDialog.dismiss();
                    submitNotice();
                }

            });
        }

        confirmDialog.show();
    }

    /**
     * 初始化数据
     */
    private void initData(){

        //加载班级信息
        loadClassList();
    }

    /**
     * Must run after initView, because it reads smsSwitch, contentEt and objectSelectBtn.
     */
    private void initEvent(){

        smsSwitch.setOnClickAvoidForceListener(new AbstractOnClickAvoidForceListener() {
            @Override
            public void onClickAvoidForce(View v) {

                String content = contentEt.getText().toString();
                // isOpen reflects the state after the tap, so this branch runs when SMS was just
                // turned on and the 190 limit applies.
                if (smsSwitch.isOpen()) {
                    maxContentLength = 190;
                    //判断输入的文本是否超出最大字数
                    if (content.length() > 190) {
                        Toast.makeText(mContext, getString(R.string.cczs) + (content.length()-190), Toast.LENGTH_SHORT).show();
                        //超出字数时将开关反弹回去
                        smsSwitch.close();
                        // Closing the switch puts back the 1000 limit, the hidden count label and
                        // the plain hint, so the state matches the switch being off.
                        maxContentLength = 1000;
                        wordCountTv.setVisibility(View.INVISIBLE);
                        contentEt.setHint(getString(R.string.plzinputtongzhicontent));
                        return;
                    }
                    wordCountTv.setVisibility(View.VISIBLE);
                    contentEt.setHint(getString(R.string.plzinputtongzhicontent2));
                } else {
                    // Content past 1000 characters gets a toast and closes the switch; the limit
                    // and hint are then set for the off state either way.
                    if (content.length() > 1000) {
                        Toast.makeText(mContext, getString(R.string.cczs) + (content.length()-1000), Toast.LENGTH_SHORT).show();
                        smsSwitch.close();
                    }
                    maxContentLength = 1000;
                    wordCountTv.setVisibility(View.INVISIBLE);
                    contentEt.setHint(getString(R.string.plzinputtongzhicontent));
                }
            }
        });

        // The audience defaults to R.string.qt at index 0; updateObjectSelection is not called
        // here, so the button keeps its layout text until a choice is confirmed.
        objectItems = new ArrayList<>();
        selectedObjectIndex = 0;
        Map<String, String> allMemberItem = new HashMap<>();
        allMemberItem.put("title", getString(R.string.qt));
        allMemberItem.put("tag", "allMember");
        allMemberItem.put("sign", "1");
        objectItems.add(allMemberItem);
        Map<String, String> allTeacherItem = new HashMap<>();
        allTeacherItem.put("title", getString(R.string.syls));
        allTeacherItem.put("tag", "allTeacher");
        allTeacherItem.put("sign", "0");
        objectItems.add(allTeacherItem);
        Map<String, String> allStudentItem = new HashMap<>();
        allStudentItem.put("title", getString(R.string.sytx));
        allStudentItem.put("tag", "allStudent");
        allStudentItem.put("sign", "0");
        objectItems.add(allStudentItem);
        objectAdapter = new TongzhiSelectObjcetAdapter(thisActivity, false, objectItems);

        //绑定对象选择按钮事件
        objectSelectBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                hideInputKeyboards();

                // Signs are rebuilt from the current label, not from selectedObjectIndex. A label
                // containing neither R.string.syls nor R.string.sytx, including the placeholder,
                // selects row 0.
                String name = (String) objectSelectBtn.getText();
                if (name.contains(getString(R.string.syls))) {
                    selectedObjectIndex = 1;
                    objectItems.get(0).put("sign", "0");
                    objectItems.get(1).put("sign", "1");
                    objectItems.get(2).put("sign", "0");
                } else if (name.contains(getString(R.string.sytx))) {
                    selectedObjectIndex = 2;
                    objectItems.get(0).put("sign", "0");
                    objectItems.get(1).put("sign", "0");
                    objectItems.get(2).put("sign", "1");
                } else {
                    selectedObjectIndex = 0;
                    objectItems.get(0).put("sign", "1");
                    objectItems.get(1).put("sign", "0");
                    objectItems.get(2).put("sign", "0");
                }
                objectAdapter.notifyDataSetChanged();
                //创建对象选择器
                objectDialog = DialogPlus.newDialog(thisActivity)
                        .setContentHolder(new GridHolder(1))
                        .setAdapter(objectAdapter)
                        .setCancelable(false)
                        .setHeader(R.layout.adapter_zuoye_selectclass_header)
                        .setGravity(Gravity.BOTTOM)
                        .setOnItemClickListener(new OnItemClickListener() {
                            // Any position other than 1 or 2 selects row 0, so exactly one row
                            // stays marked.
                            @Override
                            public void onItemClick(DialogPlus dialog, Object item, View view, int position) {
                                //记录选中的位置
                                selectedObjectIndex = position;
                                if (selectedObjectIndex == 1) {
                                    objectItems.get(0).put("sign", "0");
                                    objectItems.get(1).put("sign", "1");
                                    objectItems.get(2).put("sign", "0");
                                } else if (selectedObjectIndex == 2) {
                                    objectItems.get(0).put("sign", "0");
                                    objectItems.get(1).put("sign", "0");
                                    objectItems.get(2).put("sign", "1");
                                } else {
                                    objectItems.get(0).put("sign", "1");
                                    objectItems.get(1).put("sign", "0");
                                    objectItems.get(2).put("sign", "0");
                                }
                                objectAdapter.notifyDataSetChanged();
                            }
                        })
                        .create();
                TextView objectDialogTitleTV = (TextView)objectDialog.getHeaderView().findViewById(R.id.header_titleTV);
                TextView objectDialogSureTV = (TextView)objectDialog.getHeaderView().findViewById(R.id.zuoye_sure_tv);
                objectDialogTitleTV.setText(R.string.plzselectobject);
                // Only the header's sure button commits the choice; the dialog is not cancelable
                // and is rebuilt on each button click.
                objectDialogSureTV.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        objectDialog.dismiss();
                        updateObjectSelection();
                    }
                });
                objectDialog.show();
            }
        });
    }

    /**
     * 初始化图片选择器
     */
    private void initImagePicker() {
        // ImagePicker is a shared instance, so these settings carry into the picker screens opened
        // from onItemClick, which lowers the limit to the remaining slots.
        ImagePicker imagePicker = ImagePicker.getInstance();
        imagePicker.setImageLoader(new GlideImageLoader());   //设置图片加载器
        imagePicker.setShowCamera(true);  //显示拍照按钮
        imagePicker.setCrop(true);        //允许裁剪
        imagePicker.setSaveRectangle(true); //是否按矩形区域保存
        imagePicker.setSelectLimit(imageSelectLimit);    //选中数量限制
        imagePicker.setStyle(CropImageView.Style.RECTANGLE);
        imagePicker.setFocusWidth(800);   //裁剪框的宽度
        imagePicker.setFocusHeight(800);  //裁剪框的高度
        imagePicker.setOutPutX(1000);//保存文件的宽度
        imagePicker.setOutPutY(1000);//保存文件的高度
    }

    /**
     * Must run first in onCreate: initTitle wires the publish button here, and the other init
     * steps use the views found below.
     */
    private void initView(){

        titleReady = true;

        //初始化标题
        initTitle();

        titleEt = (EditText)findViewById(R.id.title);
        titleEt.clearFocus();
        if (TextUtils.equals("campus_en", "campus")) {
            titleEt.setFilters(new InputFilter[]{new InputFilter.LengthFilter(30)});
        }
        BaseUtils.setEditTextInhibitInputSpace(titleEt);

        sendMessageLayout = (RelativeLayout)findViewById(R.id.sendMessageLl);
        // The SMS row is shown only when the organization's SMS setting returns "1"; when hidden,
        // smsSwitch cannot be tapped and stays in its initial state.
        if (!TextUtils.equals("1", UserInfoByTokenService.getSms(mLogin_object))) {
            sendMessageLayout.setVisibility(View.GONE);
        }

        linkEt = (EditText) findViewById(R.id.sendnotice_et_addlink);
        linkEt.clearFocus();

        contentEt = (EditText)findViewById(R.id.content);
        contentEt.clearFocus();
        BaseUtils.setEditTextInhibitInputSpace(contentEt);
        // Asking the parent not to intercept lets the content field scroll inside its scroll
        // container, and returning false leaves the touch to the EditText itself.
        contentEt.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                //解决ScrollView嵌套Edittext滑动冲突
                v.getParent().requestDisallowInterceptTouchEvent(true);
                return false;
            }
        });
        // The watcher is attached after the field is set up, so later edits are counted and
        // trimmed.
        contentEt.addTextChangedListener(new ContentLengthWatcher());

        objectSelectBtn = (TextView)findViewById(R.id.select_btn);
        classSelectBtn = (TextView)findViewById(R.id.selectClass_btn);
        classSelectTitleTv = (TextView) findViewById(R.id.selectClassTitle_tv);
        wordCountTv = (TextView)findViewById(R.id.msg_tv);
        smsSwitch = (iSwitch)findViewById(R.id.switch1);
        needSignSwitch = (iSwitch)findViewById(R.id.switch2);

        //设定班级选择标题
        if (TextUtils.equals(mLogin_object.getRole(), "classAdviser") || TextUtils.equals(mLogin_object.getRole(), "teacher")) {
            // The placeholders set here are the strings checkInput compares against to detect an
            // unselected class or range.
            classSelectTitleTv.setText(R.string.xzbj);
            classSelectBtn.setText(getString(R.string.qxzbj));
        } else {
            classSelectTitleTv.setText(R.string.xzfw);
            classSelectBtn.setText(R.string.qxztzfw);
        }
    }

    /**
     * Creates selectedImages, which submitNotice, onActivityResult and onItemClick all use.
     */
    private void initWidget() {
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recycler_view);

        selectedImages = new ArrayList<>();
        imageAdapter = new TZ_ImagePickerAdapter(this, selectedImages, imageSelectLimit);
        imageAdapter.setOnItemClickListener(this);

        recyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        recyclerView.setHasFixedSize(true);
        recyclerView.setAdapter(imageAdapter);
    }

    @Override
    protected void initTitle() {
        super.initTitle();
        //左上角返回按钮
        ImageView backIV = (ImageView)findViewById(R.id.title_label_leftview);
        backIV.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
        //标题
        TextView titleTV = (TextView)findViewById(R.id.title_label_centerview);
        titleTV.setText(R.string.ftz);
        //发布按钮
        TextView submitBtn = (TextView)findViewById(R.id.title_label_rightview);
        submitBtn.setText(R.string.fb);
        // Publishing starts here with validation; nothing is sent until the confirm dialog's
        // confirm button calls submitNotice.
        submitBtn.setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View v) {
                checkInput();
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Picker results add to the current list and preview results replace it, so deletions made
        // in preview take effect.
        if (resultCode == ImagePicker.RESULT_CODE_ITEMS) {
            if (data != null && requestCode == REQUEST_CODE_SELECT) {
                ArrayList<ImageItem> images = (ArrayList<ImageItem>) data.getSerializableExtra(ImagePicker.EXTRA_RESULT_ITEMS);
                if (images != null) {
                    for (ImageItem item : images) {
                        File file = new File(item.path);
                        // Items whose file no longer exists are skipped with a toast, so every
                        // kept path can later be opened by uploadImage.
                        if (file.exists()) {
                            selectedImages.add(item);
                        } else {
                            Toast.makeText(mContext, R.string.tpnrcw, Toast.LENGTH_SHORT).show();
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
                    // The list is cleared and refilled instead of reassigned, because imageAdapter
                    // holds this same list object.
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
        setContentView(R.layout.activity_xiaoyuan_tongzhi_sendtongzhi);
        // Order matters: views first, then the class request whose callback wires classSelectBtn,
        // then events, picker settings and the image grid.
        initView();
        initData();
        initEvent();
        initImagePicker();
        initWidget();
    }

    @Override
    public void onItemClick(View view, int position) {
        if (position == IMAGE_ITEM_ADD) {
            ImagePicker imagePicker = ImagePicker.getInstance();
            // The picker's limit becomes the remaining slots. With a limit of 1 and no image
            // selected that is 1; the adapter gets imageSelectLimit and selectedImages, which
            // presumably keep the add cell hidden once the one slot is used.
            imagePicker.setSelectLimit(imageSelectLimit - selectedImages.size());
            Intent intent = new Intent(this, ImageGridActivity.class);
            startActivityForResult(intent, REQUEST_CODE_SELECT);
        } else {
            // Opens a preview of the tapped image that can delete it; the edited list comes back
            // through onActivityResult with REQUEST_CODE_PREVIEW.
            Intent intent = new Intent(this, ImagePreviewDelActivity.class);
            intent.putExtra(ImagePicker.EXTRA_IMAGE_ITEMS, (ArrayList<ImageItem>) imageAdapter.getImages());
            intent.putExtra(ImagePicker.EXTRA_SELECTED_IMAGE_POSITION, position);
            intent.putExtra(ImagePicker.EXTRA_FROM_ITEMS ,true);
            startActivityForResult(intent, REQUEST_CODE_PREVIEW);
        }
    }
}
