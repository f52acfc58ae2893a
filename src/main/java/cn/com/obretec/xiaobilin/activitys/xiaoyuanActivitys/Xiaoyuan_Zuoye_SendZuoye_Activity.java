/*
 * Provides the screen where a user composes and sends a homework item: subject, text, an optional
 * link, up to six images, one or more target classes, and SMS-notice and sign-required switches.
 * Creation builds the views, wires listeners, restores the last classes and subject from shared
 * preferences, then requests the user's classes, whose reply builds the class picker. Sending runs
 * validateAndSend, then the confirmation in confirmSend, then submitHomework, whose reply lists
 * the created task ids. Without images one commitShare call ends the flow; with images every image
 * is uploaded for every task id and every upload success calls commitShare. The screen posts
 * Event_Xiaoyuan_PostZuoye and finishes once enough commit replies arrive, judged by the shared
 * counters imageCount and uploadedCount.
 */
package cn.com.obretec.xiaobilin.activitys.xiaoyuanActivitys;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.obretec.xiaobilin.R;
import cn.com.obretec.xiaobilin.activitys.BaseActivity;
import cn.com.obretec.xiaobilin.adapters.ZY_ImagePickerAdapter;
import cn.com.obretec.xiaobilin.adapters.kSimpleAdapter;
import cn.com.obretec.xiaobilin.callBacks.DialogCallback;
import cn.com.obretec.xiaobilin.events.Event_Xiaoyuan_PostZuoye;
import cn.com.obretec.xiaobilin.imageLoader.GlideImageLoader;
import cn.com.obretec.xiaobilin.interfaces.NoDoubleClickListener;
import cn.com.obretec.xiaobilin.models.Object_ClassesList;
import cn.com.obretec.xiaobilin.utils.AppSharedPreferences;
import cn.com.obretec.xiaobilin.utils.Cwtools;
import cn.com.obretec.xiaobilin.utils.ImageUtils;
import cn.com.obretec.xiaobilin.utils.Urls;

import com.bigkoo.svprogresshud.SVProgressHUD;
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
import com.orhanobut.dialogplus.DialogPlus;
import com.orhanobut.dialogplus.GridHolder;
import com.orhanobut.dialogplus.OnClickListener;
import com.orhanobut.dialogplus.OnItemClickListener;
import com.orhanobut.logger.Logger;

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
 * Acts as the image grid's click listener, so onItemClick either opens the picker for the add cell
 * or opens a preview for a chosen image.
 */
public class Xiaoyuan_Zuoye_SendZuoye_Activity extends BaseActivity implements ZY_ImagePickerAdapter.OnRecyclerViewItemClickListener {
    /**
     * One map per fetched class, holding "title" (grade plus class name), "tag" (class id) and
     * "sign" ("1" for selected, "0" otherwise). The class dialog's adapter holds these same maps,
     * so toggling a sign shows up after notifyDataSetChanged.
     */
    private List<Map<String, String>> classItems = new ArrayList<>();
    /**
     * Comma-joined names of the selected classes; after confirmClassSelection it has no trailing
     * comma, while the copy written to preferences keeps one.
     */
    private String classTitles = "";
    /**
     * Comma-joined class ids, sent as taskClassId; whether it contains a comma decides which share
     * endpoint a text-only homework is committed to.
     */
    private String classTags = "";
    private List<Object_ClassesList> classList = new ArrayList<>();
    private kSimpleAdapter classAdapter;
    /**
     * Stays -1 until an item in the class dialog is tapped; while it is -1, reopening the dialog
     * skips re-deriving the signs from the button text.
     */
    private int selectedClassIndex;

    private TextView msgTv, subjectTv;
    private ZY_ImagePickerAdapter imageAdapter;
    private Button classBtn;
    private ImageView subjectIcon;
    private Switch smsSwitch, signSwitch;
    private EditText contentEt, linkEt;
    /**
     * Caps the picker at setup, and again each time the add cell is used, minus the images already
     * chosen.
     */
    private int maxImages = 6;
    /**
     * Expected number of commit replies in an image upload: images times task ids, added up in
     * uploadImages.
     */
    private int imageCount;
    /**
     * Commit replies received so far during an image upload; commitShare finishes the screen when
     * it equals imageCount.
     */
    private int uploadedCount;
    /**
     * The same list object the image adapter was built with, so onActivityResult changes it in
     * place and then hands it back through setImages.
     */
    private ArrayList<ImageItem> imageItems;
    /**
     * Filled by validateAndSend and read later by submitHomework when the confirmation dialog is
     * accepted.
     */
    private String encodedSubject, encodedContent;
    /**
     * onItemClick treats this position as the add cell rather than a real image index.
     */
    public static final int IMAGE_ITEM_ADD = -1;
    public static final int REQUEST_CODE_SELECT = 100;
    public static final int REQUEST_CODE_PREVIEW = 101;
    /**
     * Created anew each time the subject dialog opens; kept in a field so hideKeyboards can close
     * its keyboard afterwards.
     */
    EditText subjectInput;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The order matters: initProgressDialog looks up the views that setListeners and
        // loadSavedData then use, and loadSavedData ends by starting the class request.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_xiaoyuan_zuoye_sendzuoye);
        initProgressDialog();
        setListeners();
        loadSavedData();
    }

    /**
     * Builds the whole form, not just a dialog: title bar, image grid, picker settings, and the
     * lookups of every view the rest of the screen uses.
     */
    private void initProgressDialog() {
        initTitle();
        setupImageList();
        setupImagePicker();

        subjectTv = (TextView) findViewById(R.id.sendzuoye_title_tv);
        // Focus is cleared on each field so that none of them takes focus when the screen opens.
        subjectTv.clearFocus();// 不获取焦点

        linkEt = (EditText) findViewById(R.id.sendzuoye_et_addlink);
        linkEt.clearFocus();

        contentEt = (EditText) findViewById(R.id.content);
        contentEt.clearFocus();

        Cwtools.setEditTextInhibitInputSpace(contentEt);
        contentEt.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                // Asks the ancestors not to intercept this touch sequence, so a drag scrolls the
                // content field rather than the container around it; returning false leaves the
                // EditText's own touch handling in place.
                v.getParent().requestDisallowInterceptTouchEvent(true);
                return false;
            }
        });
        // Updates the SMS count label and cuts input back to 180 characters.
        contentEt.addTextChangedListener(new LengthLimitWatcher());
        classBtn = (Button) findViewById(R.id.selectClass_btn);
        // This placeholder also marks "nothing chosen": validateAndSend compares the button text
        // against it, and confirmClassSelection restores it when no class is selected.
        classBtn.setText("请选择班级");
        msgTv = (TextView) findViewById(R.id.msg_tv);
        // switch1 controls the SMS notice and switch2 controls whether a sign-off is needed; both
        // are sent as "y" or "n".
        smsSwitch = (Switch) findViewById(R.id.switch1);
        signSwitch = (Switch) findViewById(R.id.switch2);
        subjectIcon = (ImageView) findViewById(R.id.title_iv);
    }

    @Override
    protected void initTitle() {
        super.initTitle();
        ImageView back = (ImageView) findViewById(R.id.title_label_leftview);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The title-bar back arrow asks for the same confirmation as the hardware back key
                // in onKeyDown.
                showSureCancelDialog("作业还未发布成功,您确定退出吗?", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        thisActivity.finish();
                    }
                }, null);
            }
        });
        TextView centerTv = (TextView) findViewById(R.id.title_label_centerview);
        centerTv.setText("发布作业");
        TextView send = (TextView) findViewById(R.id.title_label_rightview);
        send.setText("发送");
        send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The title bar's right-hand "send" text is the only entry point to the validate,
                // confirm and submit sequence.
                validateAndSend();
            }
        });
    }

    private void setupImagePicker() {
        // ImagePicker is a shared instance, so these settings hold for the whole picker;
        // onItemClick later changes its select limit again before each launch.
        ImagePicker imagePicker = ImagePicker.getInstance();
        imagePicker.setImageLoader(new GlideImageLoader());
        imagePicker.setShowCamera(true);
        imagePicker.setCrop(false);
        imagePicker.setSaveRectangle(true);
        imagePicker.setSelectLimit(maxImages);
        imagePicker.setStyle(CropImageView.Style.RECTANGLE);
        imagePicker.setFocusWidth(800);
        imagePicker.setFocusHeight(800);
        imagePicker.setOutPutX(1000);
        imagePicker.setOutPutY(1000);
    }

    private void setupImageList() {
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        imageItems = new ArrayList<>();
        // The grid has three columns, and its adapter is given the same list that uploads and
        // submission read.
        imageAdapter = new ZY_ImagePickerAdapter(thisActivity, imageItems, maxImages);
        imageAdapter.setOnItemClickListener(this);
        recyclerView.setLayoutManager(new GridLayoutManager(thisActivity, 3));
        recyclerView.setHasFixedSize(true);
        recyclerView.setAdapter(imageAdapter);
    }

    private void setListeners() {
        subjectTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A fresh input is built for each dialog, so any earlier text is not carried over.
                subjectInput = new EditText(thisActivity);
                Cwtools.setEditTextInhibitInputSpace(subjectInput);
                subjectInput.setHint(R.string.inputsubject);
                new AlertDialog.Builder(thisActivity).setTitle(" ").setView(subjectInput).setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Confirming copies the typed text to the subject label and then moves
                        // that subject to the front of the history.
                        subjectTv.setText(subjectInput.getText().toString());
                        saveSubjectHistory();
                        hideKeyboards();
                    }
                }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        hideKeyboards();
                    }
                }).show();
            }
        });
        smsSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                // The SMS estimate label is shown only while SMS notice is on; INVISIBLE keeps its
                // space in the layout.
                if (isChecked) {
                    msgTv.setVisibility(View.VISIBLE);
                } else {
                    msgTv.setVisibility(View.INVISIBLE);
                }
            }
        });
        subjectIcon.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                // Reads the subject history and sets sign to "1" only on the entry whose title
                // equals the current subject, and "0" on every other entry.
                List<Map<String, String>> subjectList = AppSharedPreferences.getInstance(thisActivity).getArray("XIAOYUAN_SENDZUOYE_SUBJECT");
                String subjectsStr = subjectTv.getText().toString();

                for (Map<String, String> subjectitem : subjectList) {
                    if (TextUtils.equals(subjectsStr, subjectitem.get("title"))) {
                        subjectitem.put("sign", "1");
                    } else {
                        subjectitem.put("sign", "0");
                    }
                }

                kSimpleAdapter adapter = new kSimpleAdapter(thisActivity, true, subjectList);
                GridHolder holder = new GridHolder(3);
                DialogPlus dialog = DialogPlus.newDialog(thisActivity).setContentHolder(holder).setGravity(Gravity.BOTTOM).setCancelable(true)
                        .setAdapter(adapter).setHeader(R.layout.header).setOnItemClickListener(new OnItemClickListener() {
                            @Override
                            public void onItemClick(DialogPlus dialog, Object item, View view, int position) {
                                // Choosing a subject sets the label, saves it to the history and
                                // closes the sheet.
                                Map<String, String> info = (Map<String, String>) item;
                                subjectTv.setText(info.get("title").toString());
                                saveSubjectHistory();
                                dialog.dismiss();
                            }
                        }).create();
                ((TextView) dialog.getHeaderView().findViewById(R.id.header_titleTV)).setText("请选择科目");
                dialog.show();
            }
        });
    }

    /***
     * 缓存科目历史记录
     */
    private void saveSubjectHistory() {
        // Keeps the stored subject list in most-recent-first order. Example: stored [数学, 语文, 英语]
        // and 英语 chosen gives [英语, 数学, 语文].
        String title = subjectTv.getText().toString();
        if (!TextUtils.isEmpty(title)) {
            List<Map<String, String>> subjectList = AppSharedPreferences.getInstance(thisActivity).getArray("XIAOYUAN_SENDZUOYE_SUBJECT");
            // When fewer than three entries are stored, the three defaults are appended before the
            // chosen title is placed.
            if (subjectList == null || subjectList.size() < 3) {
                Map<String, String> item1 = new HashMap<>();
                item1.put("title", "语文");
                Map<String, String> item2 = new HashMap<>();
                item2.put("title", "数学");
                Map<String, String> item3 = new HashMap<>();
                item3.put("title", "英语");
                subjectList.add(item1);
                subjectList.add(item2);
                subjectList.add(item3);
            }
            Map<String, String> subjectItems = new HashMap<>();
            subjectItems.put("title", title);
            // contains and remove rely on map equality, so a stored entry matches only if it holds
            // exactly the one "title" key with the same value; a match is moved to index 0, and
            // anything else is inserted there.
            if (!subjectList.contains(subjectItems)) {
                subjectList.add(0, subjectItems);
            } else {
                subjectList.remove(subjectItems);
                subjectList.add(0, subjectItems);
            }
            AppSharedPreferences.getInstance(thisActivity).setArray("XIAOYUAN_SENDZUOYE_SUBJECT", subjectList);
        }
    }

    private void loadSavedData() {
        // Stored titles and tags end with the comma that confirmClassSelection writes. substring
        // drops that last character, so "1A,1B," becomes "1A,1B".
        String classTitleLabel = AppSharedPreferences.getInstance(thisActivity).get("XIAOYUAN_SENDZUOYE_CLASSTITLE");
        String classTagLabel = AppSharedPreferences.getInstance(thisActivity).get("XIAOYUAN_SENDZUOYE_CLASSTAG");
        List<Map<String, String>> subjectList = AppSharedPreferences.getInstance(thisActivity).getArray("XIAOYUAN_SENDZUOYE_SUBJECT");

        // 缓存3个科目
        if (subjectList.size() < 3) {
            Map<String, String> item1 = new HashMap<>();
            item1.put("title", "语文");
            Map<String, String> item2 = new HashMap<>();
            item2.put("title", "数学");
            Map<String, String> item3 = new HashMap<>();
            item3.put("title", "英语");
            subjectList.add(item1);
            subjectList.add(item2);
            subjectList.add(item3);
            AppSharedPreferences.getInstance(thisActivity).setArray("XIAOYUAN_SENDZUOYE_SUBJECT", subjectList);
        }
        if (!TextUtils.isEmpty(classTitleLabel)) {
            // 去除最后的逗号
            classTitles = classTitleLabel.substring(0, classTitleLabel.length() - 1);
            classBtn.setText(classTitles);
        }

        // The tag string is trimmed of its trailing comma in the same way, so the restored ids can
        // be sent without reopening the picker.
        if (!TextUtils.isEmpty(classTitleLabel)) {
            // 去除最后的逗号
            classTags = classTagLabel.substring(0, classTagLabel.length() - 1);
        }
        // The first history entry, which is the most recent, becomes the default subject.
        if (subjectList != null && subjectList.size() > 0) {
            subjectTv.setText(subjectList.get(0).get("title"));
        }

        // Started last so that showClassPicker, which runs in the reply, reads the button text
        // already restored above.
        loadUserClasses();
    }

    /*** 验证数据 ***/
    private void validateAndSend() {
        try {
            // Subject and content are encoded here because submitHomework places them straight
            // into a GET query string.
            encodedSubject = Urls.encoder(String.valueOf(subjectTv.getText()));
            encodedContent = Urls.encoder(String.valueOf(contentEt.getText()));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        String classStr = String.valueOf(classBtn.getText());

        // The checks run in order: subject, then content, then the class button text. Empty
        // content is accepted only when images are chosen, and it is replaced by "图片作业". In that
        // case the else-if chain skips the button-text check, so the classTags test below is the
        // check that guards the class choice for every path.
        if (TextUtils.isEmpty(encodedSubject)) {
            new SVProgressHUD(thisActivity).showErrorWithStatus("请输入科目");
            return;
        } else if (TextUtils.isEmpty(encodedContent)) {
            if (imageItems.size() <= 0) {
                new SVProgressHUD(thisActivity).showErrorWithStatus("请输入作业内容");
                return;
            } else {
                encodedContent = "图片作业";
            }
        } else if (TextUtils.equals("请选择班级", classStr)) {
            new SVProgressHUD(thisActivity).showErrorWithStatus("请选择班级");
            return;
        }
        // Sending needs an actual id list; the button text alone is not enough.
        if (TextUtils.isEmpty(classTags)) {
            new SVProgressHUD(thisActivity).showErrorWithStatus("请选择班级");
        } else {
            confirmSend();
        }
    }

    private void confirmSend() {
        // The keyboard is hidden before the confirmation dialog opens; only the positive button
        // submits.
        hideKeyboards();
        showSureCancelDialog("您确定需要发布吗?", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                submitHomework();
            }
        }, null);
    }

    /**
     * 获取班级标题分组数据
     */
    private void loadUserClasses() {
        // Requests the logged-in user's classes by namespace and userId, using the OkGo cache key
        // GetUserClassInfo in DEFAULT cache mode.
        OkGo.<JsonArray>get(String.format(Urls.GetUserClassInfo + "namespace=%d&userId=%d", mLogin_object.getNamespace(), mLogin_object.getUserId())).tag(thisActivity)
                .cacheKey("GetUserClassInfo").cacheMode(CacheMode.DEFAULT).execute(new DialogCallback<JsonArray>(thisActivity, JsonArray.class) {
            @Override
            public void onSuccess(JsonArray res, Call call, Response response) {
                handleClasses(res, call, response);
            }

            public void handleClasses(JsonArray res, Call call, Response response) {
                // Each element is parsed with Gson into Object_ClassesList and appended to
                // classList.
                if (res != null && res.size() != 0) {
                    for (JsonElement Elements : res) {
                        Object_ClassesList mClass = new Gson().fromJson(Elements, Object_ClassesList.class);
                        classList.add(mClass);
                    }
                }
                // With no classes the homework has no recipients, so the user is told and the
                // screen finishes when the dialog is dismissed.
                if (classList.size() > 0) {
                    showClassPicker();
                } else {
                    showSureDialog("没有找到班级信息,请联系管理员!", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            thisActivity.finish();
                        }
                    });
                }
            }

            @Override
            public void onError(Call call, @Nullable Response response, @Nullable Exception e) {
                super.onError(call, response, e);
                showSureDialog("没有找到班级信息,请联系管理员!", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        thisActivity.finish();
                    }
                });
            }
        });
    }

    private void submitHomework() {
        // hasFile is "y" when any image is chosen. temp_fileExist is a copy that is never
        // reassigned, so the anonymous callback below can capture it; fileExist itself is
        // reassigned and cannot be captured.
        String fileExist = "n";
        if (imageItems.size() > 0) {
            fileExist = "y";
        }
        String temp_fileExist = fileExist;
        // If encoding fails, the raw link text is sent.
        String encodedLink = String.valueOf(linkEt.getText());
        try {
            encodedLink = Urls.encoder(encodedLink);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        // Every field goes into the query string of a single GET; the switch states are mapped to
        // "y" or "n".
        OkGo.<String>get(String.format(Urls.SchoolTask_insertHomework + "namespace=%d&taskSubject=%s&taskContent=%s&taskClassId=%s&hasFile=%s&createOperator=%d&isSmsNotice=%s&needSign=%s&link=%s", mLogin_object.getNamespace(), encodedSubject, encodedContent, classTags, fileExist, mLogin_object.getUserId(),
                smsSwitch.isChecked() ? "y" : "n", signSwitch.isChecked() ? "y" : "n", encodedLink)).tag(this)
                .cacheKey("SchoolTask_insertHomework").cacheMode(CacheMode.DEFAULT)
                .execute(new DialogCallback<String>(this, String.class) {
                    @Override
                    public void onSuccess(String response, Call call, Response response1) {
                        handleSubmit(response, call, response1);
                    }

                    public void handleSubmit(String response, Call call, Response response1) {
                        // The reply is read as a bracketed list of task ids, one per class; for
                        // example "[12,13]" becomes "12,13". Without images it goes to commitShare
                        // whole, using the list endpoint when several classes were chosen. With
                        // images each id gets its own full upload set: 2 ids and 3 images give
                        // imageCount 6 and six uploads.
                        if (!TextUtils.isEmpty(response)) {
                            // 去除中括号
                            String taskIds = response.substring(1, response.length() - 1);
                            if (TextUtils.equals(temp_fileExist, "n")) {
                                Logger.i(classTags);
                                commitShare(taskIds, classTags.contains(","));
                            } else {
                                String[] taskId = taskIds.split(",");
                                imageCount = 0;
                                for (int i = 0; i < taskId.length; i++) {
                                    uploadImages(taskId[i]);
                                }
                            }
                        }
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        // Failures show the exception message and leave the form open so the user
                        // can retry.
                        Toast.makeText(mContext, e.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                });
    }

    private void uploadImages(String taskId) {
        // imageCount grows by this task's image count on every call, so it matches uploadedCount,
        // which keeps counting across all task ids.
        imageCount += imageItems.size();
        for (int i = 0; i < imageItems.size(); i++) {
            // taskId and tmpPath are captured by the callback; each loop pass gets its own
            // tmpPath.
            String path = imageItems.get(i).path;
            ImageUtils.saveBefore(path);
            String tmpPath = ImageUtils.tmpPath(path);// 临时文件路径
            // Each image is posted as the multipart file "pic", with a 1-based order number and
            // objectId set to the task it belongs to.
            OkGo.<String>post(Urls.UploadService).tag(this)
                    .cacheKey("UploadService").cacheMode(CacheMode.DEFAULT)

                    .params("imgOrderNum", String.valueOf(i + 1))
                    .params("fileType", "img")
                    .params("busiType", "task")

                    .params("namespace", mLogin_object.getNamespace() + "")
                    .params("userId", mLogin_object.getUserId() + "")
                    .params("objectId", taskId)

                    .params("pic", new File(path))
                    .execute(new DialogCallback<String>(this, String.class) {
                        @Override
                        public void onSuccess(String response, Call call, Response response1) {
                            handleUpload(response, call, response1);
                        }

                        public void handleUpload(String response, Call call, Response response1) {
                            // Every successful upload triggers one share commit for its task, and
                            // that commit's reply advances uploadedCount.
                            commitShare(taskId, false);
                            // The file at the ImageUtils.tmpPath location is removed after its
                            // upload succeeds, if it exists.
                            File tmpFile = new File(tmpPath);
                            if (tmpFile.exists()) {
                                tmpFile.delete();
                            }
                        }

                        @Override
                        public void upProgress(long currentSize, long totalSize, float progress, long networkSpeed) {
                            super.upProgress(currentSize, totalSize, progress, networkSpeed);
                            // Upload progress is only logged here; nothing else uses it.
                            Logger.d(" totalSize--" + totalSize + "   progress--" + progress + "   networkSpeed--" + networkSpeed);
                        }
                    });
        }
    }

    /**
     * 提交共享作业
     *
     * @param taskId
     * @param isList 是否是列表
     */
    private void commitShare(String taskId, boolean isList) {
        // isList picks the CommitShareList base URL instead of CommitShare; both get the same id
        // and type=task parameters.
        String getUrl = isList ? String.format(Urls.CommitShareList + "id=%s&type=%s", taskId, "task") : String.format(Urls.CommitShare + "id=%s&type=%s", taskId, "task");
        Logger.i(getUrl);
        OkGo.<String>post(getUrl).tag(thisActivity)
                .cacheKey("CommitShare").cacheMode(CacheMode.DEFAULT)
                .execute(new DialogCallback<String>(thisActivity, String.class) {
                    @Override
                    public void onSuccess(String response, Call call, Response response1) {
                        handleCommit(response, call, response1);
                    }

                    public void handleCommit(String response, Call call, Response response1) {
                        // An empty reply does nothing, so the screen stays open. Without images
                        // one reply finishes the screen. With images it finishes only when
                        // uploadedCount reaches imageCount. The event is posted before finish so
                        // that subscribers learn a homework was posted.
                        if (!TextUtils.isEmpty(response)) {
                            if (imageItems.size() == 0) {
                                EventBus.getDefault().post(new Event_Xiaoyuan_PostZuoye());
                                finish();
                            } else {
                                uploadedCount++;
                                if (imageCount == uploadedCount) {
                                    EventBus.getDefault().post(new Event_Xiaoyuan_PostZuoye());
                                    finish();
                                }
                            }
                        }
                    }
                });
    }

    private void showClassPicker() {
        // Builds classItems once from classList, marking as selected each class whose
        // grade-plus-name appears among the comma-separated parts of the button text.
        String[] split = ((String) classBtn.getText()).split(",");
        for (int i = 0; i < classList.size(); i++) {
            Object_ClassesList mClass = classList.get(i);
            Map<String, String> treeNode = new HashMap<>();
            treeNode.put("title", mClass.getGrade() + mClass.getClassName());
            treeNode.put("tag", String.valueOf(mClass.getId()));

            if (split.length > 0) {
                // The inner loop stops at a match, leaving sign at "1"; if nothing matches, the
                // last pass leaves "0". The placeholder "请选择班级" therefore selects nothing.
                for (int j = 0; j < split.length; j++) {
                    if (TextUtils.equals(split[j], mClass.getGrade() + mClass.getClassName())) {
                        treeNode.put("sign", "1");
                        break;
                    } else {
                        treeNode.put("sign", "0");
                    }
                }
            } else {
                if (i == 0) {
                    treeNode.put("sign", "1");
                } else {
                    treeNode.put("sign", "0");
                }
            }
            classItems.add(treeNode);
        }

        // Reset so that the first opening shows the signs exactly as built above.
        selectedClassIndex = -1;
        classAdapter = new kSimpleAdapter(thisActivity, true, classItems);
        classBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideKeyboards();
                // On later openings the signs are rebuilt from the button text, so taps made in a
                // dialog that was closed without confirming are thrown away.
                String[] split = ((String) classBtn.getText()).split(",");
                if (selectedClassIndex != -1) {
                    for (int i = 0; i < classList.size(); i++) {
                        Object_ClassesList mClass = classList.get(i);
                        for (int j = 0; j < split.length; j++) {
                            if (TextUtils.equals(split[j], mClass.getGrade() + mClass.getClassName())) {
                                classItems.get(i).put("sign", "1");
                                break;
                            } else {
                                classItems.get(i).put("sign", "0");
                            }
                        }
                    }
                    classAdapter.notifyDataSetChanged();
                }

                GridHolder holder = new GridHolder(3);
                OnClickListener clickListener = new OnClickListener() {
                    @Override
                    public void onClick(DialogPlus dialog, View view) {

                        // Any footer click closes the sheet, but only the confirm button commits
                        // the selection.
                        switch (view.getId()) {
                            case R.id.footer_confirm_button:
                                // 初始化所选班级信息
                                confirmClassSelection();
                                break;
                        }
                        dialog.dismiss();
                    }
                };
                OnItemClickListener itemClickListener = new OnItemClickListener() {
                    @Override
                    public void onItemClick(DialogPlus dialog, Object item, View view, int position) {
                        // Tapping toggles the tapped class's sign between "0" and "1", so several
                        // classes can be chosen.
                        selectedClassIndex = position;
                        Map<String, String> info = classItems.get(position);
                        if (TextUtils.equals(info.get("sign"), "0")) {
                            info.put("sign", "1");
                        } else {
                            info.put("sign", "0");
                        }
                        classItems.set(position, info);
                        classAdapter.notifyDataSetChanged();
                    }
                };
                // The sheet is built anew on each click, but it reuses classAdapter and the shared
                // classItems maps.
                DialogPlus dialog = DialogPlus.newDialog(thisActivity).setContentHolder(holder).setHeader(R.layout.header).setFooter(R.layout.footer).setGravity(Gravity.BOTTOM)
                        .setCancelable(true).setAdapter(classAdapter).setOnItemClickListener(itemClickListener).setOnClickListener(clickListener).create();
                ((TextView) dialog.getHeaderView().findViewById(R.id.header_titleTV)).setText("请选择班级");
                dialog.show();
            }
        });
    }

    private void confirmClassSelection() {
        // Collects the items with sign "1" in list order, building comma-terminated strings and
        // saving them to preferences after each one. Example: A (tag 5, sign 1), B (tag 7, sign 0)
        // and C (tag 9, sign 1) store "A," and "5,", then "A,C," and "5,9,", and leave the fields
        // as "A,C" and "5,9".
        classTitles = "";
        classTags = "";
        for (int i = 0; i < classItems.size(); i++) {
            Map<String, String> item = classItems.get(i);
            if (TextUtils.equals(item.get("sign"), "1")) {
                String title = item.get("title");
                String tag = item.get("tag");
                classTitles += title + ",";
                classTags += tag + ",";
                AppSharedPreferences.getInstance(thisActivity).set("XIAOYUAN_SENDZUOYE_CLASSTITLE", classTitles);
                AppSharedPreferences.getInstance(thisActivity).set("XIAOYUAN_SENDZUOYE_CLASSTAG", classTags);
            }
        }
        // 去除最后的逗号
        String temp_classTitle = TextUtils.isEmpty(classTitles) ? "请选择班级" : classTitles.substring(0, classTitles.length() - 1);
        String temp_ClassTag = TextUtils.isEmpty(classTags) ? "" : classTags.substring(0, classTags.length() - 1);
        classTitles = temp_classTitle;
        classTags = temp_ClassTag;
        classBtn.setText(classTitles);
    }

    /**
     * 图片相关代码
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The picker returns RESULT_CODE_ITEMS with new choices, which are appended; the preview
        // returns RESULT_CODE_BACK with the images that remain, which replace the list.
        if (resultCode == ImagePicker.RESULT_CODE_ITEMS) {
            if (data != null && requestCode == REQUEST_CODE_SELECT) {
                ArrayList<ImageItem> images = (ArrayList<ImageItem>) data.getSerializableExtra(ImagePicker.EXTRA_RESULT_ITEMS);

                if (images != null) {
                    for (ImageItem item : images) {
                        File temp = new File(item.path);
                        // Chosen files that are not on disk are skipped with a toast, so
                        // imageItems holds only existing paths.
                        if (!temp.exists()) {
                            Toast.makeText(mContext, "图片内容错误,无法添加", Toast.LENGTH_SHORT).show();
                            continue;
                        }
                        imageItems.add(item);
                    }
                    imageAdapter.setImages(imageItems);
                }
            }
        } else if (resultCode == ImagePicker.RESULT_CODE_BACK) {
            if (data != null && requestCode == REQUEST_CODE_PREVIEW) {
                ArrayList<ImageItem> images = (ArrayList<ImageItem>) data.getSerializableExtra(ImagePicker.EXTRA_IMAGE_ITEMS);
                if (images != null) {
                    // Clearing and refilling keeps the same list object that submitHomework,
                    // uploadImages and commitShare read.
                    imageItems.clear();
                    imageItems.addAll(images);
                    imageAdapter.setImages(imageItems);
                }
            }
        }
    }

    @Override
    public void onItemClick(View view, int position) {
        switch (position) {
            case IMAGE_ITEM_ADD:
                // The limit is what is left of the six: with four chosen, the picker allows two
                // more.
                ImagePicker.getInstance().setSelectLimit(maxImages - imageItems.size());
                Intent intent1 = new Intent(this, ImageGridActivity.class);
                startActivityForResult(intent1, REQUEST_CODE_SELECT);
                break;
            default:
                Intent intentPreview = new Intent(this, ImagePreviewDelActivity.class);
                // The preview gets the adapter's current images and the tapped position; its
                // result comes back through onActivityResult as REQUEST_CODE_PREVIEW.
                intentPreview.putExtra(ImagePicker.EXTRA_IMAGE_ITEMS, (ArrayList<ImageItem>) imageAdapter.getImages());
                intentPreview.putExtra(ImagePicker.EXTRA_SELECTED_IMAGE_POSITION, position);
                intentPreview.putExtra(ImagePicker.EXTRA_FROM_ITEMS, true);
                startActivityForResult(intentPreview, REQUEST_CODE_PREVIEW);
                break;
        }
    }

    private void hideKeyboards() {
        // subjectInput stays null until the subject dialog has been opened once.
        if (subjectInput != null) {
            Cwtools.hideSoftInput(thisActivity, subjectInput);
        }
        Cwtools.hideSoftInput(thisActivity, contentEt);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back shows the exit confirmation and consumes the key, so the activity closes only
        // when the dialog is confirmed.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            showSureCancelDialog("作业还未发布成功,您确定退出吗?", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    thisActivity.finish();
                }
            }, null);
            return true;
        }
        // Other keys, and repeats of the back key, go to the default handling.
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Keeps the SMS estimate label up to date and cuts the content back to 180 characters.
     */
    private class LengthLimitWatcher implements TextWatcher {

        /**
         * The reference from beforeTextChanged, which afterTextChanged reads to check the limit.
         */
        private CharSequence text;
        private final int MAX_LENGTH = 180;
        private int mSelectionStart;
        private int mSelectionEnd;

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            text = s;
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            int msgLen = s.length();
            // The estimate adds the school's short name plus two more characters to the content
            // length.
            int schoolNameLen = mLogin_object.getOrganizationSimpleName().length();

            int totalLen = msgLen + schoolNameLen + 1 + 1;
            int msgCount = 1;
            // Below 70 gives one message, 70 to 134 gives two, and above 134 gives three. Example:
            // 60 content characters plus an 8-character name plus 2 equals 70, which gives two
            // messages.
            if (totalLen < 70) {
                msgCount = 1;
            } else if (totalLen > 134) {
                msgCount = 3;
            } else {
                msgCount = 2;
            }

            // The label shows the bare content length, not the total used for the estimate.
            msgTv.setText("已输入" + msgLen + " 字,将发送 " + msgCount + " 条短信");

        }

        @Override
        public void afterTextChanged(Editable s) {
            mSelectionStart = contentEt.getSelectionStart();
            mSelectionEnd = contentEt.getSelectionEnd();

            // When the text is over 180 characters, this deletes the characters over the limit just
            // before the cursor, and the cursor is put back where they started.
            if (text.length() > MAX_LENGTH) {
                Toast.makeText(getApplicationContext(), "你输入的字数已经超过了限制！", Toast.LENGTH_LONG).show();
                // Example: 183 characters after a paste, with the cursor at 100, gives excess 3;
                // characters 97 to 100 are deleted and the cursor is set back to 97.
                int excess = text.length() - MAX_LENGTH;
                s.delete(mSelectionStart - excess, mSelectionEnd);
                int tempSelection = mSelectionStart - excess;
                contentEt.setText(s);
                contentEt.setSelection(tempSelection);
            }
        }
    }
}
