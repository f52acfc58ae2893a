/*
 * Shows and edits a profile for either the logged-in user or, for a parent with a current child,
 * that child: head photo, name, sex and birthday. initData picks which of the two records to show
 * and fills the views. initEvent makes the rows tappable only when editing is allowed. Name, sex
 * and birthday are edited in separate activities, and the EventBus subscribers here update the
 * matching text and post a refresh event. A new head photo goes from the popup to the album, then
 * to onActivityResult and saveAndUploadLogo. After a successful upload, the saved local path is
 * stored in MainActivityNew's static maps, and initData prefers that path the next time it runs.
 */
package cn.com.obretec.xiaobilin.modules.wode.view.MySettings.zhanghao;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.obretec.xiaobilin.MyApplication;
import cn.com.obretec.xiaobilin.R;
import cn.com.obretec.xiaobilin.base.BaseActivity;
import cn.com.obretec.xiaobilin.base.HttpJsonException;
import cn.com.obretec.xiaobilin.base.UserInfoByTokenService;
import cn.com.obretec.xiaobilin.callBacks.AbstractDialogCallback;
import cn.com.obretec.xiaobilin.events.Event_RefreshUserInfo;
import cn.com.obretec.xiaobilin.events.Event_UpdateUserName;
import cn.com.obretec.xiaobilin.events.Event_UpdateUserSex;
import cn.com.obretec.xiaobilin.events.Event_UpdateUserShengri;
import cn.com.obretec.xiaobilin.models.StudentBaseInfo;
import cn.com.obretec.xiaobilin.utils.AlbumUtils;
import cn.com.obretec.xiaobilin.utils.Constant;
import cn.com.obretec.xiaobilin.utils.GlideCircleTransform;
import cn.com.obretec.xiaobilin.utils.ImageUtils;
import cn.com.obretec.xiaobilin.v2.activity.MainActivityNew;
import cn.com.obretec.xiaobilin.v2.utils.VLogger;
import cn.com.obretec.xiaobilin.views.SelectPicPopupWindow;
import cn.com.obretec.xiaobilin.views.imageLoader.GlideImageLoader;

import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.transition.DrawableCrossFadeFactory;
import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.bean.ImageItem;
import com.lzy.imagepicker.view.CropImageView;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.request.PostRequest;
import com.zalbera.service.bitmap.BitmapUtil;
import com.zalbera.service.utils.string.StringUtil;
import com.zhihu.matisse.Matisse;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 修改个人信息
 */

public class Wode_ChangeUserInfoActivity extends BaseActivity {

    public static final int IMAGE_ITEM_ADD = -1;
    /**
     * Passed to AlbumUtils.openAlbum and matched in onActivityResult; both uses must share this
     * value, or the picked image is ignored.
     */
    public static final int REQUEST_CODE_SELECT = 100;
    public static final int REQUEST_CODE_PREVIEW = 101;
    private LinearLayout mainLayout;
    private LinearLayout headLayout;
    private ImageView headImage;
    private LinearLayout nameLayout;
    private TextView nameText;
    private LinearLayout sexLayout;
    private TextView sexText;
    private LinearLayout birthdayLayout;
    private TextView birthdayText;
    private SelectPicPopupWindow popupWindow;
    private ArrayList<ImageItem> selectedImages = new ArrayList<>();
    /**
     * Handed to ImagePicker as its selection limit, so one picture per pick.
     */
    private int selectLimit = 1;
    /**
     * Set by initData to the login user's id, or to the current child's student id. It keys
     * MainActivityNew's head-path maps and is the userId sent by saveAndUploadLogo, so initData
     * must run before any upload.
     */
    private String userId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // initView has to run before initEvent and initData, because both use the view fields it
        // assigns.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wode__change_user_info);
        initView();
        initEvent();
        initData();
    }

    private void initView() {
        // initTitle is called first so the title bar is configured before the content views are
        // looked up.
        initTitle();
        mainLayout = (LinearLayout) findViewById(R.id.mMainLayout);
        headLayout = (LinearLayout) findViewById(R.id.wodeaccout_head_ll);
        headImage = (ImageView) findViewById(R.id.wodeaccout_head_iv);
        nameLayout = (LinearLayout) findViewById(R.id.wodeaccout_name_ll);
        nameText = (TextView) findViewById(R.id.wodeaccout_name_tv);
        sexLayout = (LinearLayout) findViewById(R.id.wodeaccout_sex_ll);
        sexText = (TextView) findViewById(R.id.wodeaccout_sex_tv);
        birthdayLayout = (LinearLayout) findViewById(R.id.wodeaccout_shengri_ll);
        birthdayText = (TextView) findViewById(R.id.wodeaccout_shengri_tv);

        initImagePicker();
    }

    private void initEvent() {
        //非家长或没有当前孩子时才可以修改
        if (!UserInfoByTokenService.currentUserIsParent(mLogin_object) || UserInfoByTokenService.getCurrentStudent(mLogin_object) == null) {
            // A new popup is built on every tap and kept in popupWindow, because
            // popupClickListener dismisses it through that field.
            headLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    popupWindow = new SelectPicPopupWindow(thisActivity,
                            popupClickListener);
                    popupWindow.showAtLocation(Wode_ChangeUserInfoActivity.this.mainLayout,
                            Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0); // 设置布局显示的位置
                }
            });
            nameLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    startActivity(new Intent(thisActivity, Wode_ChangeUserInfoNameActivity.class));
                }
            });
            sexLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(thisActivity, Wode_ChangeUserInfoSexActivity.class);
                    // Sends the displayed label, such as the R.string.nam text or the
                    // unspecified-sex text, rather than the M/F code. An empty string is sent when
                    // there is no text.
                    intent.putExtra("tempSex", sexText.getText() != null ? sexText.getText().toString() : "");
                    startActivity(intent);
                }
            });
            birthdayLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    startActivity(new Intent(thisActivity, Wode_ChangeUserInfoShengriActivity.class));
                }
            });
        }
    }

    private void initData() {
        // Defaults come from the login object. The block below replaces all five values, including
        // userId, only for a parent who has a current child.
        String userName = mLogin_object.getUserName();
        String sex = mLogin_object.getSex();
        String shengri = mLogin_object.getBirthday();
        String headImagePath = mLogin_object.getPersonalPhotoMin();
        userId = mLogin_object.getUserId();
        if (UserInfoByTokenService.currentUserIsParent(mLogin_object) && UserInfoByTokenService.getCurrentStudent(mLogin_object) != null) {
            StudentBaseInfo currentStudent = UserInfoByTokenService.getCurrentStudent(mLogin_object);
            userName = currentStudent.getStudentName();
            sex = currentStudent.getSex();
            shengri = currentStudent.getBirthday();
            headImagePath = currentStudent.getStudentPhotoMin();
            userId = currentStudent.getStudentId();
        }
        //是家长
        if (UserInfoByTokenService.currentUserIsParent(mLogin_object)) {
            ((TextView) findViewById(R.id.wodeaccout_head_title)).setText("孩子头像");
            ((TextView) findViewById(R.id.wodeaccout_name_title)).setText("孩子姓名");
            ((TextView) findViewById(R.id.wodeaccout_sex_title)).setText("孩子性别");
            ((TextView) findViewById(R.id.wodeaccout_shengri_title)).setText("孩子生日");
        }
        nameText.setText(userName);
        // TextUtils.equals tolerates null, so a null sex, like any value other than "M" or "F",
        // shows the unspecified text.
        if (TextUtils.equals("M", sex)) {
            sexText.setText(getString(R.string.nam));
        } else if (TextUtils.equals("F", sex)) {
            sexText.setText(getString(R.string.women));
        } else {
            sexText.setText("未说明的性别");
        }

        showBirthday(shengri);
        // A 300 ms cross-fade is used for the head image in both branches below.
        DrawableCrossFadeFactory animatorFactory = new DrawableCrossFadeFactory.Builder(300).setCrossFadeEnabled(true).build();
        // A head photo that this screen uploaded earlier, and that
        // MainActivityNew.checkLastLocalHeadPath still accepts for userId, is shown instead of the
        // server thumbnail.
        if (MainActivityNew.checkLastLocalHeadPath(userId)) {
            Glide.with(MyApplication.getAppContext())
                    .load(MainActivityNew.lastLocalHeadPathMap.get(userId))
                    .placeholder(R.mipmap.default_head_v2)
                    .transform(new CircleCrop())
                    .transition(DrawableTransitionOptions.with(animatorFactory))
                    .into(headImage);
        } else {
            Glide.with(MyApplication.getAppContext())
                    .load(headImagePath)
                    .placeholder(R.mipmap.default_head_v2)
                    .transform(new CircleCrop())
                    .transition(DrawableTransitionOptions.with(animatorFactory))
                    .into(headImage);
        }

    }

    /**
     * Shows the birthday as yyyy-MM-dd when java.util.Date can parse the string. Otherwise the raw
     * text is shown, cut to 10 characters. A value that StringUtil.isNull accepts is shown
     * unchanged.
     */
    private void showBirthday(String dateStr) {
        if(StringUtil.isNull(dateStr)) {
            birthdayText.setText(dateStr);
        } else {
            try {
                // The deprecated Date(String) constructor throws IllegalArgumentException on
                // strings it cannot read, which sends control to the fallback below.
                Date date = new Date(dateStr);
                SimpleDateFormat sdf =new SimpleDateFormat("yyyy-MM-dd");
                birthdayText.setText(sdf.format(date));
            } catch (Exception e) {
                e.printStackTrace();
                try {
                    // An unparsable "2015-03-08 12:00:00" (19 characters) keeps only its first 10,
                    // "2015-03-08". Shorter strings are shown whole.
                    if (dateStr.length() > 10) {
                        dateStr = dateStr.substring(0, 10);
                    }
                } catch (Exception ex) {

                }

                birthdayText.setText(dateStr);
            }
        }

    }

    //初始化选择图片的类
    private void initImagePicker() {
        // ImagePicker is a library-wide singleton, so these settings also hold for any later use
        // of the picker elsewhere in the app.
        ImagePicker imagePicker = ImagePicker.getInstance();
        imagePicker.setImageLoader(new GlideImageLoader());   //设置图片加载器
        imagePicker.setShowCamera(true);  //显示拍照按钮
        imagePicker.setCrop(true);        //允许裁剪
        imagePicker.setSaveRectangle(true); //是否按矩形区域保存
        imagePicker.setSelectLimit(selectLimit);    //选中数量限制
        imagePicker.setStyle(CropImageView.Style.CIRCLE);//裁剪框的形状
        imagePicker.setFocusWidth(800);   //裁剪框的宽度。单位像素
        imagePicker.setFocusHeight(800);  //裁剪框的高度。单位像素
        imagePicker.setOutPutX(1000);//保存文件的宽度。单位像素
        imagePicker.setOutPutY(1000);//保存文件的高度。单位像素
    }
    //初始化选择图片的类 end

    private View.OnClickListener popupClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The permission flags are read right after the verify calls. They only turn true in
            // onHasPermissions, so the album opens only once the base class has reported the
            // needed grants.
            switch (v.getId()) {
                case R.id.takePhotoBtn:
                    verifyStoragePermissions();
                    verifyCameraPermissions();
                    if (cameraPermissionGranted && storagePermissionGranted) {
                        // The camera branch needs both storage and camera grants. The two
                        // openAlbum calls differ only in their fourth argument.
                        AlbumUtils.openAlbum(
                                Wode_ChangeUserInfoActivity.this,
                                REQUEST_CODE_SELECT,
                                true,
                                true,
                                true);
                    }
                    break;
                case R.id.pickPhotoBtn:
                    verifyStoragePermissions();
                    if (storagePermissionGranted) {
                        AlbumUtils.openAlbum(
                                Wode_ChangeUserInfoActivity.this,
                                REQUEST_CODE_SELECT,
                                true,
                                false,
                                true);
                    }
                    break;
                case R.id.cancelBtn:
                    popupWindow.dismiss();
                    break;
                default:
                    popupWindow.dismiss();
                    break;
            }
            // The popup is dismissed after every branch, including after the album is launched.
            popupWindow.dismiss();
        }
    };

    @Override
    protected void initTitle() {
        super.initTitle();
        ImageView leftImageHomeButton=(ImageView) findViewById(R.id.title_label_leftview);
        leftImageHomeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {finish(); }
        });
        TextView centerText = (TextView) findViewById(R.id.title_label_centerview);
        // A "title" extra from the launching intent overrides the default title, R.string.xsxxxg.
        if (getIntent() != null && getIntent().getStringExtra("title") != null) {
            centerText.setText(getIntent().getStringExtra("title"));
        } else {
            centerText.setText(R.string.xsxxxg);
        }
        //右侧按钮隐藏
        ImageView rightImageHomeButton=(ImageView) findViewById(R.id.title_label_rightview);
        rightImageHomeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        // INVISIBLE, unlike GONE, keeps the button's space, so the centre title stays where it is.
        rightImageHomeButton.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode == Activity.RESULT_OK && requestCode == REQUEST_CODE_SELECT) {
            List<String> paths = Matisse.obtainPathResult(data);
            if (paths == null || paths.isEmpty()) {
                return;
            }
            // Only the first path is used, matching the single-image limit.
            String logoFile = paths.get(0);
            saveAndUploadLogo(logoFile);
        }
    }

    /**
     * ThreadMode.MAIN delivers these events on the UI thread, which the TextView updates need.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUpdateUserInfoName(Event_UpdateUserName event_updateUserName) {
        String name = event_updateUserName.getData();
        nameText.setText(name);
        refreshUserInfo();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUpdateUserInfoSex(Event_UpdateUserSex event_updateUserSex) {
        String sex = event_updateUserSex.getData();
        // Keep this mapping the same as the one in initData, so the label shown after an edit
        // matches the one shown on open.
        if (TextUtils.equals("M", sex)) {
            sexText.setText(getString(R.string.nam));
        } else if (TextUtils.equals("F", sex)) {
            sexText.setText(getString(R.string.women));
        } else {
            sexText.setText("未说明的性别");
        }
        refreshUserInfo();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUpdateUserInfoShengri(Event_UpdateUserShengri event_updateUserShengri) {
        String shengri = event_updateUserShengri.getData();
        // Goes through showBirthday, so an edited date is formatted by the same rules as the
        // initial one.
        showBirthday(shengri);
        refreshUserInfo();
    }

    private void refreshUserInfo() {
        // Event_RefreshUserInfo is posted only when the login user has a non-empty id. If there is
        // no id, nothing is posted.
        if (!TextUtils.isEmpty(mLogin_object.getUserId())) {
            if (!TextUtils.isEmpty(UserInfoByTokenService.getCurrentOrgId(mLogin_object))) {
                UserInfoByTokenService.getCurrentOrgId(mLogin_object);
            }
            if (!TextUtils.isEmpty(mLogin_object.getRole())) {
                mLogin_object.getRole();
            }
            EventBus.getDefault().post(new Event_RefreshUserInfo(false));
        }

    }

    /**
     * Both flags start false per activity instance and are only ever set to true, in
     * onHasPermissions.
     */
    private boolean storagePermissionGranted = false;
    private boolean cameraPermissionGranted = false;

    @Override
    public void onHasPermissions(int requestCode) {
        super.onHasPermissions(requestCode);
        // Request code 1 marks storage as granted and 3 marks camera. Other codes are passed only
        // to the superclass.
        if (requestCode == 1) {
            storagePermissionGranted = true;
        } else if (requestCode == 3) {
            cameraPermissionGranted = true;
        }
    }

    private void uploadHeadImage(final String path) {
        // The id sent is the current child's student id for a parent who has one. Otherwise it is
        // the login user's id, as in initData.
        String stuId = mLogin_object.getUserId();
        if (UserInfoByTokenService.currentUserIsParent(mLogin_object) && UserInfoByTokenService.getCurrentStudent(mLogin_object) != null) {
            stuId = UserInfoByTokenService.getCurrentStudent(mLogin_object).getStudentId();
        }
        // Sends the file as the multipart part "pic", with fixed type fields and the current org
        // id as namespace. String concatenation turns a null org id or user id into the text
        // "null".
        PostRequest uploadHead = OkGo.post("https://www.campus-app.example/uploadService?").tag(this)
                .cacheKey("UploadService") // 设置当前请求的缓存key
                .cacheMode(CacheMode.NO_CACHE) // 缓存模式
                .params("fileType", "img", new boolean[0])
                .params("busiType", "personPhoto", new boolean[0])
                .params("namespace", "" + UserInfoByTokenService.getCurrentOrgId(mLogin_object), new boolean[0])
                .params("userId", "" + stuId, new boolean[0])
                .params("pic", new File(path));

        uploadHead
                .execute(new AbstractDialogCallback<String>(thisActivity, String.class) {

                    @Override
                    public void upProgress(long currentSize, long totalSize, float progress, long networkSpeed) {
                        super.upProgress(currentSize, totalSize, progress, networkSpeed);
                        LogUtils.i("totalSize--" + totalSize + "   " + "progress--" + progress + "   " + "networkSpeed--" + networkSpeed);
                        //上传进度回调
                    }

                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        // Instead of calling super.onSuccess, this override dismisses the
                        // callback's progress dialog itself.
                        if (dialog != null) {
                            dialog.dismiss();
                        }


                        // Only a non-empty response body counts as success. The local file is then
                        // shown directly instead of downloading it again.
                        if (!TextUtils.isEmpty(s)) {
                            DrawableCrossFadeFactory animatorFactory = new DrawableCrossFadeFactory.Builder(300).setCrossFadeEnabled(true).build();
                            Glide.with(MyApplication.getAppContext())
                                    .load(path)
                                    .placeholder(R.mipmap.default_head_v2)
                                    .transform(new GlideCircleTransform(thisActivity))
                                    .transition(DrawableTransitionOptions.with(animatorFactory))
                                    .into(headImage);
                            Toast.makeText(thisActivity, getString(R.string.xgcg), Toast.LENGTH_SHORT).show();
                            refreshUserInfo();
                        }
                    }
                });

    }

    /***
     * 上传文件及更新个人中心头像
     */
    private void saveAndUploadLogo(String logoFile) {
        // The picked image is decoded and saved again under Constant.imgDir, named with the
        // current millisecond time, so every upload writes a new file. dstPath is final because
        // the callbacks below read it.
        final String dstPath = ImageUtils.savePhoto(BitmapUtil.getBitmap(logoFile),
                Constant.imgDir, String.valueOf(System.currentTimeMillis()));

        PostRequest postRequest = OkGo
                .post("https://www.campus-app.example/app/v1/user/updateUserLogo")
                .tag(this)
                .cacheKey("updateUserLogo")
                .cacheMode(CacheMode.NO_CACHE)
                .params("userId", userId, new boolean[0])
                .params("logoFile", new File(dstPath));

        //上传文件异步请求回调
        postRequest.execute(new AbstractDialogCallback<String>(thisActivity, String.class) {
            @Override
            public void upProgress(long currentSize, long totalSize, float progress,
                                   long networkSpeed) {
                super.upProgress(currentSize, totalSize, progress, networkSpeed);
                VLogger.i("updateUserLogoForEco--->progress--->totalSize--" + totalSize + "   "
                        + "progress--" + progress + "   " + "networkSpeed--" + networkSpeed);
            }

            @Override
            protected void onFailed(HttpJsonException e) {
                super.onFailed(e);

                VLogger.i("updateUserLogoForEco--->fail--->" + e);
                // Shows the server's result message from the HttpJsonException in the toast.
                ToastUtils.showShort("头像修改失败：" + e.getResultMessage());
            }

            @Override
            public void onSuccess(String s, Call call, Response response) {
                // super.onSuccess runs first; it is the base callback's own success handling.
                super.onSuccess(s, call, response);

                VLogger.i("updateUserLogoForEco--->success--->" + s);

                // Shows the saved local copy right away rather than waiting for a new server URL.
                Glide.with(MyApplication.getAppContext())
                        .load(dstPath)
                        .centerCrop()
                        .placeholder(R.mipmap.default_head_v2)
                        .transform(new GlideCircleTransform(MyApplication.getAppContext()))
                        .into(headImage);
                Toast.makeText(thisActivity, getString(R.string.xgcg), Toast.LENGTH_SHORT).show();

                // Stores the file path and upload time under userId. initData later uses
                // checkLastLocalHeadPath on this entry to prefer the local file over the server
                // thumbnail.
                MainActivityNew.lastLocalHeadPathMap.put(userId, dstPath);
                MainActivityNew.lastLocalHeadTimeMap.put(userId, System.currentTimeMillis());

                // Notifies other screens so they reload the profile with the new photo.
                refreshUserInfo();
            }
        });
    }
}
