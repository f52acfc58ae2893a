/*
 * Collects a subject, content, optional link, chosen classes, up to six images and two switches,
 * and publishes them as a task. onCreate looks up the views, wires listeners and restores earlier
 * choices; initData then loads the user's classes, and the class picker writes selectClassTags.
 * Publishing validates the input, asks for confirmation and calls SchoolTask_insertHomework, whose
 * response gives the task id. Without images, commitShare runs at once; with images, each is
 * compressed and uploaded, and UploadCallback calls commitShare when uploadedCount reaches
 * imageCount. A successful commitShare posts Event_Xiaoyuan_PostZuoye and closes the screen.
 */
package cn.com.obretec.xiaobilin.modules.xiaoyuan.view.zuoye;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.com.obretec.xiaobilin.R;
import cn.com.obretec.xiaobilin.adapters.ZY_ImagePickerAdapter;
import cn.com.obretec.xiaobilin.adapters.ZuoyeSelectClassAdapter;
import cn.com.obretec.xiaobilin.adapters.ZuoyeSelectSubjectAdapter;
import cn.com.obretec.xiaobilin.base.BaseActivity;
import cn.com.obretec.xiaobilin.base.UserInfoByTokenService;
import cn.com.obretec.xiaobilin.callBacks.AbstractDialogCallback;
import cn.com.obretec.xiaobilin.callBacks.AbstractJsonCallback;
import cn.com.obretec.xiaobilin.events.Event_Xiaoyuan_PostZuoye;
import cn.com.obretec.xiaobilin.listeners.AbstractNoDoubleClickListener;
import cn.com.obretec.xiaobilin.listeners.AbstractOnClickAvoidForceListener;
import cn.com.obretec.xiaobilin.models.Object_ClassesList;
import cn.com.obretec.xiaobilin.utils.AppSharedPreferences;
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
import com.lzy.okgo.request.GetRequest;
import com.orhanobut.dialogplus.DialogPlus;
import com.orhanobut.dialogplus.GridHolder;
import com.orhanobut.dialogplus.OnClickListener;
import com.orhanobut.dialogplus.OnItemClickListener;

import id.zelory.compressor.Compressor;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;

public class Xiaoyuan_Zuoye_SendZuoye_Activity extends BaseActivity implements ZY_ImagePickerAdapter.OnRecyclerViewItemClickListener {

    private RelativeLayout messageLayout;
    private TextView zSubjectTv;
    private EditText linkContentEt;
    private TextView msgTv;
    private EditText zContentEt;
    private iSwitch smsSwitch;
    private iSwitch needSignSwitch;
    private TextView selectClassTv;
    private ZuoyeSelectClassAdapter mClassAdapter;
    /**
     * One map per class, in the same order as classesLists: "title" is grade plus class name,
     * "tag" is the class id as text, and "sign" is "1" when the class is marked in the picker, "0"
     * otherwise.
     */
    private List<Map<String, String>> mClasses = new ArrayList<>();

    /**
     * Package-visible so UploadCallback can read and change them. uploadImages sets imageCount
     * from images.size(), and zuoyeSendzuoyeFeedback resets uploadedCount to 0 before each send.
     */
    int imageCount;
    int uploadedCount;

    private ZY_ImagePickerAdapter adapter;
    /**
     * initWidget gives this same list to adapter. onActivityResult changes it in place and passes
     * it back with setImages; its size decides hasFile and the upload count.
     */
    private ArrayList<ImageItem> images;

    private String zSubject;
    private String zContent;
    private DialogPlus dialog;
    private ZuoyeSelectSubjectAdapter mSubjectAdapter;
    private TextView footer_tv;
    private DialogPlus inputSubjectDialog;

    /**
     * Position that ZY_ImagePickerAdapter reports for the add tile, as onItemClick checks; real
     * images use their list positions from 0.
     */
    public static final int IMAGE_ITEM_ADD = -1;
    public static final int REQUEST_CODE_SELECT = 100;
    public static final int REQUEST_CODE_PREVIEW = 101;

    /**
     * Content length cap checked by InputLengthWatcher. smsSwitch changes it to 190 when turned on
     * and to 1000 when turned off, so 180 applies only until smsSwitch is first toggled.
     */
    private int maxLength = 180;

    /**
     * Comma-joined ids of the marked classes with no trailing comma, e.g. "3,7". upDatas and
     * initData set it, and a comma in it means more than one class, which picks the list endpoint
     * in commitShare.
     */
    String selectClassTags = "";

    /**
     * Filled by loadClassInfo; entry i here matches entry i of mClasses, which showClassPicker
     * builds from it.
     */
    private List<Object_ClassesList> classesLists = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_xiaoyuan_zuoye_sendzuoye);
        // initView must run first, because initEvent and initData use the views it looks up.
        initView();
        initEvent();
        initData();
    }


    /**
     * 班级信息
     */
    private void loadClassInfo() {
        // The organisation id and user id go into the query, so the list holds only this user's
        // classes in the current organisation.
        String url = String.format("https://www.campus.example/startM/StartRegisterUser_getUserClassInfo.do?namespace=%s&userId=%s", UserInfoByTokenService.getCurrentOrgId(mLogin_object), mLogin_object.getUserId());
        OkGo.<JsonArray>get(url)
                .tag(thisActivity)
                .cacheKey("GetUserClassInfo")
                .cacheMode(CacheMode.DEFAULT)
                .execute(new AbstractDialogCallback<JsonArray>(thisActivity, JsonArray.class) {

                    @Override
                    public void onError(Call call, @Nullable Response response, @Nullable Exception e) {
                        // Without a class list the screen cannot go on: a failed load and an empty
                        // list both show a dialog whose button finishes the activity.
                        super.onError(call, response, e);
                        showSureDialog(getString(R.string.myzdbjxxqlxgly), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                thisActivity.finish();
                            }
                        });
                    }

                    @Override
                    public void onSuccess(JsonArray jsonElements, Call call, Response response) {
                        // Closes the subject picker if the user opened it while the class list was
                        // still loading.
                        if (dialog != null) {
                            dialog.dismiss();
                        }
                        if (jsonElements != null && jsonElements.size() != 0) {
                            for (JsonElement element : jsonElements) {
                                // Each element is parsed on its own and appended. classesLists is
                                // not cleared here, so a second load would add to the entries
                                // already there.
                                Object_ClassesList classItem = new Gson().fromJson(element, Object_ClassesList.class);
                                classesLists.add(classItem);
                            }
                        }
                        if (classesLists.size() > 0) {
                            showClassPicker();
                        } else {
                            showSureDialog(getString(R.string.myzdbjxxqlxgly), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    thisActivity.finish();
                                }
                            });
                        }
                    }
                });
    }


    private void hideInputKeyboards() {
        if (inputSubjectEdit != null) {
            BaseUtils.hideSoftInput(thisActivity, inputSubjectEdit);
        }
        BaseUtils.hideSoftInput(thisActivity, zContentEt);
    }

    EditText inputSubjectEdit;


    private int selectPosition;

    private void showClassPicker() {
        String classText = (String) selectClassTv.getText();
        // The label holds titles joined by commas, as written by upDatas or restored in initData,
        // and those titles decide which classes start marked.
        final String[] split = classText.split(",");
        for (int i = 0; i < classesLists.size(); i++) {
            Object_ClassesList objectClassesList = classesLists.get(i);
            final Map<String, String> itemData = new HashMap<>();
            itemData.put("title", objectClassesList.getGrade() + objectClassesList.getClassName());
            itemData.put("tag", String.valueOf(objectClassesList.getId()));
            if (split.length > 0) {
                // Each mismatch writes "0" and a match writes "1" and stops, so the final sign is
                // "1" only when some label part equals the title. For label "A,B" and title B: j=0
                // writes "0", then j=1 writes "1".
                for (int j = 0; j < split.length; j++) {
                    if (TextUtils.equals(split[j], objectClassesList.getGrade() + objectClassesList.getClassName())) {
                        itemData.put("sign", "1");
                        break;
                    } else {
                        itemData.put("sign", "0");

                    }
                }
            } else {
                // Reached only when split yields no parts, as for a label made only of commas; the
                // first class is then marked.
                if (i == 0) {
                    itemData.put("sign", "1");
                } else {
                    itemData.put("sign", "0");
                }


            }

            mClasses.add(itemData);
        }
        // Reset to -1 so the sync from the label in the click handler is skipped until an item has
        // been tapped.
        selectPosition = -1;
        mClassAdapter = new ZuoyeSelectClassAdapter(thisActivity, false, mClasses);
        // The listener is set only now, so the class label does nothing when tapped until the
        // class list has loaded.
        selectClassTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideInputKeyboards();
                String classText = (String) selectClassTv.getText();
                final String[] split = classText.split(",");

                // After any tap in an earlier dialog, the marks are rebuilt from the label.
                // Toggles that were never confirmed through upDatas are undone this way; before
                // the first tap, the marks from construction already match the label.
                if (selectPosition != -1) {


                    for (int i = 0; i < classesLists.size(); i++) {
                        Object_ClassesList objectClassesList = classesLists.get(i);

                        for (int j = 0; j < split.length; j++) {
                            if (TextUtils.equals(split[j], objectClassesList.getGrade() + objectClassesList.getClassName())) {
                                mClasses.get(i).put("sign", "1");
                                break;
                            } else {
                                mClasses.get(i).put("sign", "0");
                            }
                        }

                    }
                    mClassAdapter.notifyDataSetChanged();

                }
                // Any footer click closes the dialog, but only footer_confirm_button applies the
                // marks through upDatas.
                OnClickListener clickListener = new OnClickListener() {
                    @Override
                    public void onClick(DialogPlus dialog, View view) {
                        if (view.getId() == R.id.footer_confirm_button) {
                            upDatas();
                        }
                        dialog.dismiss();
                    }


                };
                OnItemClickListener onItemClickListener = new OnItemClickListener() {
                    @Override
                    public void onItemClick(DialogPlus dialog, Object item, View view, int position) {

                        // A tap flips "sign" between "0" and "1" in mClasses, and
                        // notifyDataSetChanged shows it. Several classes can be marked at once.
                        selectPosition = position;
                        Map<String, String> map = mClasses.get(position);
                        if (TextUtils.equals(map.get("sign"), "0")) {
                            map.put("sign", "1");
                        } else {
                            map.put("sign", "0");
                        }
                        mClasses.set(position, map);
                        mClassAdapter.notifyDataSetChanged();
                    }
                };
                // Not cancelable, so the dialog closes only through a footer button or the header
                // confirm text.
                final DialogPlus dialog = DialogPlus.newDialog(thisActivity)
                        .setContentHolder(new GridHolder(1))
                        .setHeader(R.layout.adapter_zuoye_selectclass_header)
                        .setGravity(Gravity.BOTTOM)
                        .setCancelable(false)
                        .setAdapter(mClassAdapter)
                        .setOnItemClickListener(onItemClickListener)
                        .setOnClickListener(clickListener)
                        .create();
                TextView titleTv = (TextView) dialog.getHeaderView().findViewById(R.id.header_titleTV);
                TextView sureTv = (TextView) dialog.getHeaderView().findViewById(R.id.zuoye_sure_tv);
                titleTv.setText(R.string.xzbj);
                // The header confirm text does the same as the footer confirm button: it closes
                // the dialog and applies the marks.
                sureTv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                        upDatas();

                    }
                });
                dialog.show();
            }

        });


    }


    /**
     * Creates the task on the server. It runs only after the confirm dialog, with zSubject and
     * zContent already encoded by zuoyeSendzuoye_submit.
     */
    private void zuoyeSendzuoyeFeedback() {
        uploadedCount = 0;
        final String finishCode;
        // hasFile tells the server whether images will follow: "y" for one or more images, "n" for
        // none.
        if (images.size() > 0) {
            finishCode = "y";
        } else {
            finishCode = "n";
        }
        initNetWorkDialog();
        showNetWorkDialog();
        // taskClassId takes the comma-joined ids as they are. The two switches become "y" or "n",
        // and the link is sent as typed.
        GetRequest insertRequest = OkGo.get("https://www.campus.example/schoolM/SchoolTask_insertHomework.do?")
                .tag(this)
                .params("namespace", UserInfoByTokenService.getCurrentOrgId(mLogin_object), new boolean[0])
                .params("taskSubject", zSubject, new boolean[0])
                .params("taskContent", zContent, new boolean[0])
                .params("taskClassId", selectClassTags, new boolean[0])
                .params("hasFile", finishCode, new boolean[0])
                .params("createOperator", mLogin_object.getUserId(), new boolean[0])
                .params("isSmsNotice", smsSwitch.isOpen() ? "y" : "n", new boolean[0])
                .params("needSign", needSignSwitch.isOpen() ? "y" : "n", new boolean[0])
                .params("link", linkContentEt.getText().toString(), new boolean[0]);
        insertRequest
                .cacheKey("SchoolTask_insertHomework")
                .cacheMode(CacheMode.DEFAULT)
                .execute(new AbstractJsonCallback<String>(String.class) {

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                        hideNetWorkDialog();
                        Toast.makeText(mContext, e.getMessage(), Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onSuccess(final String s, Call call, Response response) {
                        if (!TextUtils.isEmpty(s)) {
                            // The first and last characters of the body are dropped, so a body of
                            // "58" with its quotes gives the task id 58.
                            String taskId = s.substring(1, s.length() - 1);
                            // With no images, nothing needs uploading and the task is shared at
                            // once; otherwise sharing waits for the uploads.
                            if (TextUtils.equals(finishCode, "n")) {
                                LogUtils.e("------------------------");
                                LogUtils.e(selectClassTags);
                                LogUtils.e(taskId);
                                commitShare(taskId, selectClassTags.contains(","));

                            } else {
                                uploadImages(taskId);
                            }

                        } else {
                            // An empty body gives no task id, so the dialog is hidden and an error
                            // is shown instead of going on.
                            hideNetWorkDialog();
                            new SVProgressHUD(thisActivity).showErrorWithStatus("error:101");
                        }
                    }
                });
    }


    /**
     * Last step of a send. It is called here when there are no images and from UploadCallback
     * after the last upload, which is why it is package-visible. isMulti picks the list endpoint
     * for more than one class.
     */
    final  void commitShare(String taskId, boolean isMulti) {

        String url;
        if (isMulti) {
            url = "https://www.campus.example/commonM/CommonCommitShare_commitShareList.do?id=%s&type=%s";
        } else {
            url = "https://www.campus.example/commonM/CommonCommitShare_commitShare.do?id=%s&type=%s";
        }
        // Both endpoints take the task id and the fixed type "task" in the query.
        String shareUrl = String.format(url, taskId, "task");
        LogUtils.i(shareUrl);
        OkGo.post(shareUrl)
                .tag(thisActivity)
                .cacheKey("CommitShare")
                .cacheMode(CacheMode.DEFAULT)
                .execute(new AbstractJsonCallback<String>(String.class) {

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                        hideNetWorkDialog();
                        new SVProgressHUD(thisActivity).showErrorWithStatus("Network Error");
                    }

                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        hideNetWorkDialog();
                        // Any EventBus subscriber to Event_Xiaoyuan_PostZuoye learns of the new
                        // task before this screen closes.
                        EventBus.getDefault().post(new Event_Xiaoyuan_PostZuoye());
                        finish();
                    }
                });
    }

    /**
     * Compresses each image off the main thread, then uploads it on the main thread via
     * UploadConsumer. The index gives the 1-based imgOrderNum. A compression failure is logged,
     * the loading dialog is hidden and the error is shown, and commitShare is not reached for that
     * send.
     */
    private void uploadImages(final String taskId) {
        // imageCount is set before any subscription starts, so every UploadCallback compares
        // against the full count. Compressions run on the io scheduler and may finish in any
        // order; the server gets the order from imgOrderNum, not from completion.
        imageCount = images.size();
        for (int i = 0; i < imageCount; i++) {
            String imgPath = images.get(i).path;
            File file = new File(imgPath);
            new Compressor(thisActivity)
                    .compressToFileAsFlowable(file)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new UploadConsumer(this, i, taskId), new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) {
                            throwable.printStackTrace();
                            LogUtils.e(throwable.getMessage());
                            hideNetWorkDialog();
                            Toast.makeText(mContext, String.valueOf(throwable.getMessage()), Toast.LENGTH_SHORT).show();
                        }

                    });
        }
    }

    /**
     * Checks run in order: subject, then content, then the class choice. The first failing check
     * shows an error and stops.
     */
    private void zuoyeSendzuoye_submit() {
        try {
            // The encoded texts are the ones checked and sent; empty input stays empty after
            // encoding.
            zSubject = Urls.encoder(String.valueOf(zSubjectTv.getText()));
            zContent = Urls.encoder(String.valueOf(zContentEt.getText()));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }


        String classText = String.valueOf(selectClassTv.getText());

        if (TextUtils.isEmpty(zSubject)) {
            new SVProgressHUD(thisActivity).showErrorWithStatus(getString(R.string.inputsubject));
            return;
        }
        if (TextUtils.isEmpty(zContent)) {
            // Content may be empty only when images are attached, in which case a default text is
            // used in its place.
            if (images.size() > 0) {
                zContent = getString(R.string.tpzy);
            } else {
                new SVProgressHUD(thisActivity).showErrorWithStatus(getString(R.string.qsrzynr));
                return;
            }
        } else {
            // This placeholder check is reached only with content typed; the selectClassTags check
            // below covers both paths.
            if (TextUtils.equals(getString(R.string.qxzbj), classText)) {
                new SVProgressHUD(thisActivity).showErrorWithStatus(getString(R.string.qxzbj));
                return;
            }
        }
        if (TextUtils.isEmpty(selectClassTags)) {
            new SVProgressHUD(thisActivity).showErrorWithStatus(getString(R.string.qxzbj));
            return;
        }
        // Passing every check only shows the confirm dialog, and nothing is sent until it is
        // confirmed.
        confirmSubmit();
    }

    /**
     * 班级选择
     */
    private void upDatas() {
        // Rebuilds the label and the ids from the marks, in mClasses order.
        mSelectClass = "";
        selectClassTags = "";
        for (int i = 0; i < mClasses.size(); i++) {
            Map<String, String> stringStringMap = mClasses.get(i);
            if (TextUtils.equals(stringStringMap.get("sign"), "1")) {
                String title = stringStringMap.get("title");
                String tag = stringStringMap.get("tag");
                mSelectClass += title + ",";
                selectClassTags += tag + ",";
                // The stored values keep their trailing comma, and initData drops the last
                // character when it reads them. They are stored only when at least one class is
                // marked, so with none marked the earlier saved choice stays.
                AppSharedPreferences.getInstance(thisActivity).set("XIAOYUAN_SENDZUOYE_CLASSTITLE", mSelectClass);
                AppSharedPreferences.getInstance(thisActivity).set("XIAOYUAN_SENDZUOYE_CLASSTAG", selectClassTags);
            }

        }
        if (TextUtils.isEmpty(mSelectClass)) {
            selectClassTv.setTextColor(Color.LTGRAY);
        } else {
            selectClassTv.setTextColor(0xFF333333);
        }

        // Marks on "A" (tag 3) and "B" (tag 7) give "A,B," and "3,7,", which become "A,B" and
        // "3,7". With no marks, the label shows the qxzbj placeholder in gray and the ids become
        // empty.
        String classResult = TextUtils.isEmpty(mSelectClass) ? getString(R.string.qxzbj) : mSelectClass.substring(0, mSelectClass.length() - 1);
        selectClassTags = TextUtils.isEmpty(selectClassTags) ? "" : selectClassTags.substring(0, selectClassTags.length() - 1);
        mSelectClass = classResult;
        selectClassTv.setText(classResult);
    }

    private String mSelectClass = "";

    /**
     * Keeps the subject history in preferences with the current subject first, which initData
     * later shows as the default. An empty subject is not saved.
     */
    private void saveSublectSp() {
        String subject = zSubjectTv.getText().toString();
        if (TextUtils.isEmpty(subject)) {
            return;
        }
        List<Map<String, String>> array = AppSharedPreferences.getInstance(thisActivity).getArray("XIAOYUAN_SENDZUOYE_SUBJECT");
        // With fewer than three stored entries, the three default subjects are appended after the
        // stored ones.
        if (array == null || array.size() < 3) {
            Map<String, String> chineseItem = new HashMap<>();
            chineseItem.put("title", getString(R.string.yw));
            Map<String, String> mathItem = new HashMap<>();
            mathItem.put("title", getString(R.string.sx));
            Map<String, String> englishItem = new HashMap<>();
            englishItem.put("title", getString(R.string.yinyu));
            array.add(chineseItem);
            array.add(mathItem);
            array.add(englishItem);
        }
        Map<String, String> currentSubject = new HashMap<>();
        currentSubject.put("title", subject);
        // Entries read back after the picker opened carry an extra "sign" key. They then differ
        // from currentSubject, so the same title may appear twice.
        if (!array.contains(currentSubject)) {
            array.add(0, currentSubject);
        } else {
            // An existing equal entry is removed and re-added at index 0, so it moves to the front
            // and is not repeated.
            array.remove(currentSubject);
            array.add(0, currentSubject);
        }
        AppSharedPreferences.getInstance(thisActivity).setArray("XIAOYUAN_SENDZUOYE_SUBJECT", array);
    }


    //发送任务
    private void confirmSubmit() {
        // The keyboard is hidden before the dialog. Cancel has no listener, so cancelling only
        // closes the dialog.
        hideInputKeyboards();
        showSureCancelDialog(getString(R.string.nqdxyfbm), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                zuoyeSendzuoyeFeedback();
            }
        }, null);
    }

    private void initData() {
        // Title and tag were written by upDatas and still end with a comma.
        String sClassTitle = AppSharedPreferences.getInstance(thisActivity).get("XIAOYUAN_SENDZUOYE_CLASSTITLE");
        String sClassTag = AppSharedPreferences.getInstance(thisActivity).get("XIAOYUAN_SENDZUOYE_CLASSTAG");
        List<Map<String, String>> array = AppSharedPreferences.getInstance(thisActivity).getArray("XIAOYUAN_SENDZUOYE_SUBJECT");
        // Seeds the three default subjects when fewer than three are stored and writes them back,
        // so the subject picker always has them to offer.
        if (array.size() < 3) {
            Map<String, String> chineseItem = new HashMap<>();
            chineseItem.put("title", getString(R.string.yw));
            Map<String, String> mathItem = new HashMap<>();
            mathItem.put("title", getString(R.string.sx));
            Map<String, String> englishItem = new HashMap<>();
            englishItem.put("title", getString(R.string.yinyu));
            array.add(chineseItem);
            array.add(mathItem);
            array.add(englishItem);
            AppSharedPreferences.getInstance(thisActivity).setArray("XIAOYUAN_SENDZUOYE_SUBJECT", array);
        }
        if (!TextUtils.isEmpty(sClassTitle)) {
            // Drops the trailing comma: "A,B," becomes "A,B".
            mSelectClass = sClassTitle.substring(0, sClassTitle.length() - 1);
            selectClassTv.setText(mSelectClass);
            selectClassTv.setTextColor(0xFF333333);
        }
        selectClassTags = TextUtils.isEmpty(sClassTitle) ? "" : sClassTag.substring(0, sClassTag.length() - 1);

        if (array == null || array.size() <= 0) {
            zSubjectTv.setTextColor(Color.LTGRAY);
        } else {
            // The first stored subject is shown; saveSublectSp keeps the latest chosen subject at
            // index 0.
            zSubjectTv.setText(array.get(0).get("title"));
            zSubjectTv.setTextColor(0xFF333333);
        }
        // The class load comes last, after the label is restored, because showClassPicker reads
        // selectClassTv to decide which classes start marked.
        loadClassInfo();

    }

    private void initEvent() {
        smsSwitch.setOnClickAvoidForceListener(new AbstractOnClickAvoidForceListener() {

            @Override
            public void onClickAvoidForce(View v) {

                // When the switch reads open, the cap becomes 190. Content already longer is not
                // cut: a 200-character text shows an excess of 10 and the switch is closed again.
                // When it reads closed, the cap becomes 1000 and the counter is hidden.
                if (smsSwitch.isOpen()) {
                    maxLength = 190;
                    String content = zContentEt.getText().toString();
                    if (content.length() > 190) {
                        int excess = content.length() - 190;
                        Toast.makeText(mContext, "超出字数" + excess, Toast.LENGTH_SHORT).show();
                        smsSwitch.close();
                    } else {
                        msgTv.setVisibility(View.VISIBLE);
                        zContentEt.setHint(R.string.plzinputzuoyecontent2);
                    }
                } else {
                    maxLength = 1000;
                    msgTv.setVisibility(View.INVISIBLE);
                    zContentEt.setHint(R.string.plzinputzuoyecontent);
                }
            }
        });
        zSubjectTv.setOnClickListener(new AbstractNoDoubleClickListener() {

            @Override
            protected void onNoDoubleClick(View view) {

                // The entry equal to the current subject gets "sign" "1" and every other entry
                // "0", so the adapter receives which subject is current.
                List<Map<String, String>> array = AppSharedPreferences.getInstance(thisActivity).getArray("XIAOYUAN_SENDZUOYE_SUBJECT");
                String subject = zSubjectTv.getText().toString();
                for (Map<String, String> map : array) {
                    if (TextUtils.equals(subject, map.get("title"))) {
                        map.put("sign", "1");
                    } else {
                        map.put("sign", "0");
                    }
                }
                mSubjectAdapter = new ZuoyeSelectSubjectAdapter(thisActivity, true, array);
                GridHolder gridHolder = new GridHolder(1);
                // Stored in the dialog field so loadClassInfo can dismiss it if the class list
                // arrives while it is open.
                dialog = DialogPlus.newDialog(thisActivity)
                        .setContentHolder(gridHolder)
                        .setGravity(Gravity.BOTTOM)
                        .setCancelable(true)
                        .setAdapter(mSubjectAdapter)
                        .setHeader(R.layout.header)
                        .setFooter(R.layout.zuoye_selectsubject_footer)
                        .setOnItemClickListener(new OnItemClickListener() {
                            @Override
                            public void onItemClick(DialogPlus dialog, Object item, View view, int position) {
                                Map<String, String> theItem = (Map<String, String>) item;
                                // Picking an entry shows it as the subject, saves it to the front
                                // of the history and closes the picker.
                                zSubjectTv.setText(theItem.get("title").toString());
                                zSubjectTv.setTextColor(0xFF333333);

                                saveSublectSp();
                                dialog.dismiss();
                            }
                        })
                        .create();
                TextView titleTv = (TextView) dialog.getHeaderView().findViewById(R.id.header_titleTV);
                // The footer text opens free-text entry for a subject that is not in the list.
                footer_tv = (TextView) dialog.getFooterView().findViewById(R.id.zuoye_selectsubject_footer_tv);
                titleTv.setText(R.string.xzxk);
                footer_tv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                        // The input dialog is built 500 ms after the picker is dismissed. The
                        // Handler is created in a click on the main thread, so the runnable also
                        // runs there.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                inputSubjectDialog = DialogPlus.newDialog(thisActivity)
                                        .setContentHolder(new GridHolder(1))
                                        .setGravity(Gravity.CENTER)
                                        .setCancelable(true)
                                        .setAdapter(new ZuoyeSelectSubjectAdapter(thisActivity, true, new ArrayList<Map<String, String>>()))
                                        .setHeader(R.layout.zuoye_inputsubject_header)
                                        .setFooter(R.layout.zuoye_inputsubject_footer)
                                        .create();
                                inputSubjectDialog.show();
                                // inputSubjectEdit is kept as a field so hideInputKeyboards can close its
                                // keyboard later. It stays null until this dialog is first shown.
                                inputSubjectEdit = (EditText) inputSubjectDialog.getHeaderView().findViewById(R.id.zuoye_inputsubject_edit);
                                Button confirm_button = (Button) inputSubjectDialog.getFooterView().findViewById(R.id.footer_confirm_button);
                                Button cancel_button = (Button) inputSubjectDialog.getFooterView().findViewById(R.id.footer_close_button);
                                confirm_button.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        inputSubjectDialog.dismiss();
                                        // The typed text becomes the subject; saveSublectSp
                                        // ignores it when empty, but the label still shows the
                                        // empty text.
                                        zSubjectTv.setText(inputSubjectEdit.getText().toString());
                                        saveSublectSp();
                                        hideInputKeyboards();
                                    }
                                });
                                cancel_button.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        inputSubjectDialog.dismiss();
                                    }
                                });
                            }
                        }, 500);
                    }
                });
                dialog.show();
            }
        });
    }

    private void initImagePicker() {
        //ImagePicker
        ImagePicker imagePicker = ImagePicker.getInstance();
        imagePicker.setImageLoader(new GlideImageLoader());   //设置图片加载器
        imagePicker.setShowCamera(true);                      //显示拍照按钮
        imagePicker.setCrop(false);                           //允许裁剪
        imagePicker.setSaveRectangle(true);                   //是否按矩形区域保存
        imagePicker.setSelectLimit(selectLimit);              //选中数量限制
        imagePicker.setStyle(CropImageView.Style.RECTANGLE);  //裁剪框的形状
        imagePicker.setFocusWidth(800);                       //裁剪框的宽度。单位像素
        imagePicker.setFocusHeight(800);                      //裁剪框的高度。单位像素
        imagePicker.setOutPutX(1000);                         //保存文件的宽度。单位像素
        imagePicker.setOutPutY(1000);                         //保存文件的高度。单位像素
    }

    private void initView() {
        initTitle();
        initWidget();
        initImagePicker();
        messageLayout = (RelativeLayout) findViewById(R.id.sendMessageLl);
        // The SMS row is hidden unless getSms returns "1". smsSwitch is still read when sending,
        // so a hidden switch sends its current state.
        if (!TextUtils.equals("1", UserInfoByTokenService.getSms(mLogin_object))) {
            messageLayout.setVisibility(View.GONE);
        }
        zSubjectTv = (TextView) findViewById(R.id.sendzuoye_title_tv);
        zSubjectTv.clearFocus();
        linkContentEt = (EditText) findViewById(R.id.sendzuoye_et_addlink);
        linkContentEt.clearFocus();
        zContentEt = (EditText) findViewById(R.id.content);
        zContentEt.clearFocus();
        BaseUtils.setEditTextInhibitInputSpace(zContentEt);
        zContentEt.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // The parent is asked not to take this gesture, so the content box can scroll its
                // own text. Returning false lets the EditText handle the touch as usual.
                v.getParent().requestDisallowInterceptTouchEvent(true);
                return false;
            }
        });
        // The watcher updates the SMS counter and enforces maxLength on every edit.
        zContentEt.addTextChangedListener(new InputLengthWatcher());
        selectClassTv = (TextView) findViewById(R.id.selectClass_tv);
        msgTv = (TextView) findViewById(R.id.msg_tv);
        smsSwitch = (iSwitch) findViewById(R.id.switch1);
        needSignSwitch = (iSwitch) findViewById(R.id.switch2);

    }

    /**
     * At most six images per task; the adapter and the picker both get this cap.
     */
    private int selectLimit = 6;

    private void initWidget() {
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        images = new ArrayList<>();
        // The adapter gets the same images list, so changes made in onActivityResult reach it
        // through setImages.
        adapter = new ZY_ImagePickerAdapter(thisActivity, images, selectLimit);
        adapter.setOnItemClickListener(this);
        // Images are shown in a grid of three columns.
        recyclerView.setLayoutManager(new GridLayoutManager(thisActivity, 3));
        recyclerView.setHasFixedSize(true);
        recyclerView.setAdapter(adapter);
    }

    @Override
    protected void initTitle() {
        super.initTitle();
        ((ImageView) findViewById(R.id.title_label_leftview)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The title back arrow asks for confirmation before closing, much as the hardware
                // back key does in onKeyDown.
                showSureCancelDialog(getString(R.string.nqdtcm), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        thisActivity.finish();
                    }
                }, null);
            }
        });
        ((TextView) findViewById(R.id.title_label_centerview)).setText(R.string.fbzy);
        TextView rightView = ((TextView) findViewById(R.id.title_label_rightview));
        rightView.setText(R.string.fb);
        rightView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The title's right text is the publish button and starts validation.
                zuoyeSendzuoye_submit();
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The confirm dialog is shown and the key is consumed, so the screen closes only when
        // the dialog is confirmed.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            showSureCancelDialog(getString(R.string.zyhwfbcg), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    thisActivity.finish();
                }
            }, null);
            return true;
        }
        // Only the first press of the back key is consumed; repeated events from a held key go to
        // the default handling.
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A pick result appends only images whose file exists; each missing file gives a toast.
        // With 2 images already chosen, the picker allowed at most 4, so the total stays within
        // six.
        if (resultCode == ImagePicker.RESULT_CODE_ITEMS) {
            if (data != null && requestCode == REQUEST_CODE_SELECT) {
                ArrayList<ImageItem> images = (ArrayList<ImageItem>) data.getSerializableExtra(ImagePicker.EXTRA_RESULT_ITEMS);
                if (images != null) {
                    for (ImageItem item : images) {
                        if (new File(item.path).exists()) {
                            this.images.add(item);
                        } else {
                            Toast.makeText(mContext, "图片内容错误,无法添加", Toast.LENGTH_SHORT).show();
                        }
                    }

                    adapter.setImages(this.images);
                }
            }
        } else if (resultCode == ImagePicker.RESULT_CODE_BACK) {
            if (data != null && requestCode == REQUEST_CODE_PREVIEW) {
                // The preview returns the list left after any deletions, and it replaces the
                // current list.
                ArrayList<ImageItem> images = (ArrayList<ImageItem>) data.getSerializableExtra(ImagePicker.EXTRA_IMAGE_ITEMS);
                if (images != null) {
                    this.images.clear();
                    this.images.addAll(images);
                    adapter.setImages(this.images);
                }
            }
        }
    }

    @Override
    public void onItemClick(View view, int position) {
        if (position == IMAGE_ITEM_ADD) {
            // The picker's limit becomes the room left: with 2 images chosen, it allows 4 more.
            ImagePicker.getInstance().setSelectLimit(selectLimit - images.size());
            Intent intent = new Intent(this, ImageGridActivity.class);
            startActivityForResult(intent, REQUEST_CODE_SELECT);
        } else {
            Intent intent = new Intent(this, ImagePreviewDelActivity.class);
            // The preview opens on the tapped image and shows the current list, and it may delete
            // images from it.
            intent.putExtra(ImagePicker.EXTRA_IMAGE_ITEMS, (ArrayList<ImageItem>) adapter.getImages());
            intent.putExtra(ImagePicker.EXTRA_SELECTED_IMAGE_POSITION, position);
            intent.putExtra(ImagePicker.EXTRA_FROM_ITEMS, true);
            startActivityForResult(intent, REQUEST_CODE_PREVIEW);
        }
    }

    /**
     * Updates the length and SMS-count label on each change and cuts text beyond maxLength after
     * each edit.
     */
    private class InputLengthWatcher implements TextWatcher {

        private CharSequence temp;//监听前的文本
        private int selectionStart;//光标开始位置
        private int selectionEnd;//光标结束位置

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            temp = s;
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // The counter is updated only when the login carries organisation info, since the
            // organisation name length is part of the count.
            if (mLogin_object.getStartOrganizationBaseInfo() != null) {
                int organizationNameLength = mLogin_object.getStartOrganizationBaseInfo().getOrganizationName().length();
                int textLength = s.length() + organizationNameLength + 2;
                // With an organisation name of 8 characters: 30 typed gives 40, one message; 60
                // gives 70, two messages; 130 gives 140, three messages.
                int smsCount = (textLength < 70) ? 1 : (textLength <= 134) ? (2) : (3);
                msgTv.setText(s.length() + getString(R.string.zi) + smsCount + getString(R.string.dx));
            }
        }

        @Override
        public void afterTextChanged(Editable s) {
            selectionStart = zContentEt.getSelectionStart();
            selectionEnd = zContentEt.getSelectionEnd();
            // temp is the same Editable as s, so this checks the length after the change. The
            // characters over the limit, just before the cursor, are removed.
            if (temp.length() > maxLength) {
                Toast.makeText(getApplicationContext(),
                        R.string.nsrdzsyjcglxz,
                        Toast.LENGTH_SHORT).show();
                // With maxLength 180, a paste that brings the length to 185 with the cursor at 120
                // gives excess 5. Characters 115 to 120 are removed and the cursor goes back to
                // 115.
                int excess = temp.length() - maxLength;
                s.delete(selectionStart - excess, selectionEnd);
                int tempSelection = selectionStart - excess;
                // setText puts the cut text back and resets the cursor, so setSelection then
                // restores it. The watcher runs again, but the length is now within the cap.
                zContentEt.setText(s);
                zContentEt.setSelection(tempSelection);//恢复光标位置
            }
        }
    }
}
