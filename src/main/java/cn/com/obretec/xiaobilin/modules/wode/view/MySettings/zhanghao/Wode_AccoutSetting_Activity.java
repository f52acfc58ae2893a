/*
 * Shows the signed-in user's account settings: avatar, name and phone from mLogin_object, plus
 * rows that start Wode_ChangePhone2_Activity, SetNewPswdActivity and
 * Wode_QinZiAccoutList_Activity. onCreate binds the views, attaches the click handlers and then
 * fills them in, with the user's role deciding the labels and whether the child-account row shows.
 * Tapping the avatar row opens a picker popup whose buttons check permissions and open the album.
 * The chosen path comes back through onActivityResult and is re-saved as a new file and posted to
 * the server. On success the file is shown in the avatar, recorded in MainActivityNew's static
 * head maps and announced with an Event_RefreshUserInfo.
 */
package cn.com.obretec.xiaobilin.modules.wode.view.MySettings.zhanghao;

import android.content.Intent;
import android.graphics.Bitmap;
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
import cn.com.obretec.xiaobilin.listeners.AbstractOnClickAvoidForceListener;
import cn.com.obretec.xiaobilin.modules.password.view.SetNewPswdActivity;
import cn.com.obretec.xiaobilin.modules.wode.view.ChangeAccout.Wode_ChangePhone2_Activity;
import cn.com.obretec.xiaobilin.utils.AlbumUtils;
import cn.com.obretec.xiaobilin.utils.Constant;
import cn.com.obretec.xiaobilin.utils.GlideCircleTransform;
import cn.com.obretec.xiaobilin.utils.ImageUtils;
import cn.com.obretec.xiaobilin.v2.activity.MainActivityNew;
import cn.com.obretec.xiaobilin.v2.utils.VLogger;
import cn.com.obretec.xiaobilin.views.SelectPicPopupWindow;

import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.transition.DrawableCrossFadeFactory;
import com.lzy.imagepicker.bean.ImageItem;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.zalbera.service.bitmap.BitmapUtil;
import com.zhihu.matisse.Matisse;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;

public class Wode_AccoutSetting_Activity extends BaseActivity {
    public static final int IMAGE_ITEM_ADD = -1;
    /**
     * Request code passed to AlbumUtils.openAlbum and matched in onActivityResult, so only the
     * picker's result triggers an avatar upload.
     */
    public static final int REQUEST_CODE_SELECT = 100;
    public static final int REQUEST_CODE_PREVIEW = 101;
    private LinearLayout headLayout;
    private LinearLayout nameLayout;
    private LinearLayout accountLayout;
    private LinearLayout phoneLayout;
    private LinearLayout passwordLayout;
    private LinearLayout childAccountLayout;
    private ArrayList<ImageItem> selectedImages = new ArrayList<>();
    private ImageView headImage;
    private SelectPicPopupWindow picPopupWindow;
    private LinearLayout mainLayout;
    private int imageCount = 1;

    private TextView headIconTitle;
    private TextView nameTitle;
    private TextView modifyPhoneTitle;
    private TextView modifyPasswordTitle;
    private TextView nameText;
    private TextView accountText;
    private TextView phoneTitleText;

    /**
     * Shared by every popup button. Each photo path asks for permissions first and opens the album
     * only if the flags set in onHasPermissions are already true when the check runs.
     */
    private View.OnClickListener picPopupClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.takePhotoBtn:
                    //选中拍照的时候需要获取拍照权限
                    verifyStoragePermissions();
                    verifyCameraPermissions();
                    if (cameraPermissionGranted && storagePermissionGranted) {
                        // The camera call differs from the gallery call below only in its fourth
                        // argument, and it needs both the camera flag and the storage flag.
                        AlbumUtils.openAlbum(Wode_AccoutSetting_Activity.this, REQUEST_CODE_SELECT, true, true, true);
                    }
                    break;
                case R.id.pickPhotoBtn:
                    //选中图库的时候需要获取图库权限
                    verifyStoragePermissions();
                    if (storagePermissionGranted) {
                        AlbumUtils.openAlbum(Wode_AccoutSetting_Activity.this, REQUEST_CODE_SELECT, true, false, true);
                    }
                    break;
                case R.id.cancelBtn:
                    picPopupWindow.dismiss();
                    break;
                default:
                    picPopupWindow.dismiss();
                    break;
            }
            // Runs after whichever case matched, so the popup is closed after every button press,
            // including the two that open the album.
            picPopupWindow.dismiss();
        }
    };

    @Override
    protected void onCreate(Bundle saveInstanceState) {
        // The order matters: initView assigns the view fields that initEvent and initData both
        // use, so calling either of them first would dereference null views.
        super.onCreate(saveInstanceState);
        setContentView(R.layout.activity_wode_accout_setting);
        initView();
        initEvent();
        initData();
    }

    private void initView() {
        initTitle();
        headImage = (ImageView) findViewById(R.id.wodeaccout_head_iv);
        headLayout = (LinearLayout) findViewById(R.id.wodeaccout_head_ll);
        nameLayout = (LinearLayout) findViewById(R.id.wodeaccout_name_ll);
        headIconTitle = (TextView) findViewById(R.id.head_icon_title_text_view);
        nameTitle = (TextView) findViewById(R.id.wodeaccout_name_title_text_view);
        modifyPhoneTitle = (TextView) findViewById(R.id.modify_phone_title_text_view);
        modifyPasswordTitle = (TextView) findViewById(R.id.modify_password_title_text_view);

        accountLayout = (LinearLayout) findViewById(R.id.wodeaccout_zhanghao_ll);
        phoneLayout = (LinearLayout) findViewById(R.id.wodeaccout_phone_ll);
        passwordLayout = (LinearLayout) findViewById(R.id.wodeaccout_password_ll);
        childAccountLayout = (LinearLayout) findViewById(R.id.wodeaccout_qinzizhanghao_ll);
        mainLayout = (LinearLayout) findViewById(R.id.mMainLayout);

        nameText = (TextView) findViewById(R.id.accoutsetting_name_tv);
        accountText = (TextView) findViewById(R.id.accoutsetting_accout_tv);
        phoneTitleText = (TextView) findViewById(R.id.zhanghao_tv);

        // Students never see the child-account row. initData and refresh may also hide it, for
        // non-parents and admins.
        if (TextUtils.equals(mLogin_object.getRole(), "student")) {
            childAccountLayout.setVisibility(View.GONE);
        }

    }

    @Override
    protected void initTitle() {
        // The base setup runs first. After it, the left icon is wired to finish this screen and
        // the right icon is hidden.
        super.initTitle();
        ImageView leftView = (ImageView) findViewById(R.id.title_label_leftview);
        leftView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        TextView title_label = (TextView) findViewById(R.id.title_label_centerview);
        title_label.setText(R.string.zhanghaoshezhi);
        ImageView rightView = (ImageView) findViewById(R.id.title_label_rightview);
        rightView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        // INVISIBLE hides the icon but keeps its layout space, unlike GONE.
        rightView.setVisibility(View.INVISIBLE);
    }

    private void initEvent() {
        // Builds a new popup on each tap and stores it in picPopupWindow. The shared
        // picPopupClickListener dismisses it through that field, which is set before any popup
        // button can be pressed.
        headLayout.setOnClickListener(new AbstractOnClickAvoidForceListener() {
            @Override
            public void onClickAvoidForce(View v) {
                picPopupWindow = new SelectPicPopupWindow(thisActivity, picPopupClickListener);
                picPopupWindow.showAtLocation(mainLayout, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);

            }
        });

        phoneLayout.setOnClickListener(new AbstractOnClickAvoidForceListener() {
            @Override
            public void onClickAvoidForce(View v) {
                Intent intent_change_phone = new Intent(thisActivity, Wode_ChangePhone2_Activity.class);
                startActivity(intent_change_phone);
            }
        });

        passwordLayout.setOnClickListener(new AbstractOnClickAvoidForceListener() {
            @Override
            public void onClickAvoidForce(View v) {
                Intent intent = new Intent(thisActivity, SetNewPswdActivity.class);
                startActivity(intent);
            }
        });

        childAccountLayout.setOnClickListener(new AbstractOnClickAvoidForceListener() {
            @Override
            public void onClickAvoidForce(View v) {
                Intent intent_edit = new Intent(thisActivity, Wode_QinZiAccoutList_Activity.class);
                // The child-account list receives the logged-in user's phone under the "phone"
                // key.
                intent_edit.putExtra("phone", mLogin_object.getPhone());
                startActivity(intent_edit);
            }
        });
    }

    private void initData() {
        mLogin_object.getUserId();
        // Parents get the parent-specific titles and phone label. Everyone else loses the
        // child-account row. Both branches end in refresh, which fills in the avatar, name and
        // phone.
        if (UserInfoByTokenService.currentUserIsParent(mLogin_object)) {
            headIconTitle.setText(R.string.parent_head_icon);
            nameTitle.setText(R.string.parent_name);
            modifyPhoneTitle.setText(R.string.modify_parent_phone);
            modifyPasswordTitle.setText(R.string.modify_parent_password);
            phoneTitleText.setText("家长手机号");
            refresh();
        } else {
            childAccountLayout.setVisibility(View.GONE);
            refresh();
        }
    }

    private boolean storagePermissionGranted = false;
    private boolean cameraPermissionGranted = false;

    @Override
    public void onHasPermissions(int requestCode) {
        super.onHasPermissions(requestCode);
        //取得权限的时候预处理
        if (requestCode == 1) {
            // Request code 1 marks storage as granted and 3 marks the camera. Once a flag is set,
            // nothing in this class clears it.
            storagePermissionGranted = true;
        } else if (requestCode == 3) {
            cameraPermissionGranted = true;
        }

    }

    @Override
    public void onActivityResult(final int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick, or one with no data, is ignored without any message.
        if (resultCode == RESULT_OK && data != null) {
            //添加图片返回
            if (requestCode == REQUEST_CODE_SELECT) {
                // Matisse returns the picked file paths. Only the first path is uploaded, and an
                // empty or null list gets an error toast instead.
                List<String> selected = Matisse.obtainPathResult(data);
                if (selected != null && !selected.isEmpty()) {
                    saveAndUploadLogo(selected.get(0));
                } else {
                    Toast.makeText(mContext, R.string.tpnrcwwftj, Toast.LENGTH_SHORT).show();
                }

            }
        }
    }

    /**
     * Prefers the avatar saved locally for this user id when
     * MainActivityNew.checkLastLocalHeadPath reports one, and otherwise loads the server thumbnail
     * from getPersonalPhotoMin. Both loads are circle-cropped with the same 300 ms cross-fade and
     * placeholder. Name and phone are then copied from mLogin_object, and admins lose the
     * child-account row.
     */
    public void refresh() {
        // With cross-fade enabled, the placeholder fades out while the loaded image fades in over
        // 300 ms, rather than the image simply drawing over it.
        DrawableCrossFadeFactory factory =
                new DrawableCrossFadeFactory.Builder(300).setCrossFadeEnabled(true).build();
        //判断是否存在本地头像图片
        if (MainActivityNew.checkLastLocalHeadPath(mLogin_object.getUserId()))
            Glide.with(MyApplication.getAppContext()).load(MainActivityNew.lastLocalHeadPathMap.get(mLogin_object.getUserId()))
                    .placeholder(R.mipmap.default_head_v2)
                    .transform(new GlideCircleTransform(thisActivity)).transition(DrawableTransitionOptions.with(factory)).into(headImage);
        else
            Glide.with(MyApplication.getAppContext()).load(mLogin_object.getPersonalPhotoMin())
                    .placeholder(R.mipmap.default_head_v2)
                    .transform(new GlideCircleTransform(thisActivity)).transition(DrawableTransitionOptions.with(factory)).into(headImage);
        nameText.setText(mLogin_object.getUserName());
        accountText.setText(mLogin_object.getPhone());
        if (TextUtils.equals(mLogin_object.getRole(), "admin")) {
            childAccountLayout.setVisibility(View.GONE);
        }
    }

    //上传头像
    private void uploadPersonPhoto(final String filePath) {
        // Posts the file at filePath as the "pic" part, along with fixed fileType and busiType
        // values, the current org id as namespace, and the user id. On a non-empty response it
        // shows the local file as the avatar. Unlike saveAndUploadLogo, it does not update the
        // MainActivityNew maps or post an event.
        OkGo.<String>post("https://www.school-app.example/uploadService?")
                .tag(this).cacheKey("UploadService").cacheMode(CacheMode.NO_CACHE)
                .params("fileType", "img", new boolean[0])
                .params("busiType", "personPhoto", new boolean[0])
                .params("namespace", UserInfoByTokenService.getCurrentOrgId(mLogin_object) + "", new boolean[0])
                .params("userId", mLogin_object.getUserId() + "", new boolean[0])
                .params("pic", new File(filePath))
                .execute(new AbstractDialogCallback<String>(thisActivity, String.class) {
                    @Override
                    public void upProgress(long currentSize, long totalSize, float progress, long networkSpeed) {
                        super.upProgress(currentSize, totalSize, progress, networkSpeed);

                        LogUtils.i("totalSize--" + totalSize + "   progress--" + progress + "   networkSpeed--" + networkSpeed);
                    }

                    @Override
                    public void onSuccess(String result, Call call, Response response) {
                        // This override does not call super.onSuccess, so it closes the callback's
                        // dialog itself when there is one.
                        if (dialog != null) {
                            dialog.dismiss();
                        }
                        // An empty response body leaves the avatar unchanged and shows no toast.
                        if (!TextUtils.isEmpty(result)) {
                            DrawableCrossFadeFactory factory =
                                    new DrawableCrossFadeFactory.Builder(300).setCrossFadeEnabled(true).build();
                            Glide.with(MyApplication.getAppContext()).load(filePath)
                                    .placeholder(R.color.bg_no_photo)
                                    .transform(new GlideCircleTransform(thisActivity))
                                    .transition(DrawableTransitionOptions.with(factory))
                                    .into(headImage);
                            Toast.makeText(thisActivity, getString(R.string.xgcg), Toast.LENGTH_SHORT).show();
                        }
                    }

                });
    }

    //保存并上传头像
    private void saveAndUploadLogo(final String path) {
        // Decodes the picked image and saves it again under Constant.imgDir, named by the current
        // millisecond time. Each upload therefore yields a new path, so Glide loads a fresh image
        // instead of a cached one for an old path.
        Bitmap bmp = BitmapUtil.getBitmap(path);
        String filePath = ImageUtils.savePhoto(bmp, Constant.imgDir, System.currentTimeMillis() + "");
        // Sends the user id and the re-saved copy as logoFile. filePath is captured by the
        // callback below and reused for display and for the local head map.
        OkGo.<String>post("https://www.school-app.example/xbl/v1/user/updateUserLogo")
                .tag(this).cacheKey("updateUserLogo").cacheMode(CacheMode.NO_CACHE)
                .params("userId", mLogin_object.getUserId(), new boolean[0])
                .params("logoFile", new File(filePath))
                .execute(new AbstractDialogCallback<String>(thisActivity, String.class) {
                    @Override
                    protected void onFailed(HttpJsonException ex) {
                        super.onFailed(ex);
                        VLogger.i("updateUserLogoForEco--->fail--->" + ex);
                        ToastUtils.showShort("头像修改失败：" + ex.getResultMessage());
                    }

                    @Override
                    public void upProgress(long currentSize, long totalSize, float progress, long networkSpeed) {
                        super.upProgress(currentSize, totalSize, progress, networkSpeed);
                        VLogger.i("updateUserLogoForEco--->progress--->" + "totalSize--" + totalSize + "   progress--" + progress + "   networkSpeed--" + networkSpeed);
                    }

                    @Override
                    public void onSuccess(String result, Call call, Response response) {
                        // Here the base onSuccess is called first, unlike the handler in
                        // uploadPersonPhoto.
                        super.onSuccess(result, call, response);
                        VLogger.i("updateUserLogoForEco--->success--->" + result);
                        // Shows the newly uploaded local file at once, center-cropped and
                        // circle-cropped, without waiting for the server thumbnail.
                        Glide.with(MyApplication.getAppContext()).load(filePath)
                                .centerCrop()
                                .placeholder(R.mipmap.default_head_v2).
                                        transform(new GlideCircleTransform(MyApplication.getAppContext()))
                                .into(headImage);
                        Toast.makeText(thisActivity, getString(R.string.xgcg), Toast.LENGTH_SHORT).show();
                        // Records the new local path and the upload time under the user id.
                        // refresh and other screens reading MainActivityNew's maps then show this
                        // file instead of the server thumbnail. Finally, subscribers are notified
                        // through EventBus.
                        MainActivityNew.lastLocalHeadPathMap.put(mLogin_object.getUserId(), filePath);
                        MainActivityNew.lastLocalHeadTimeMap.put(mLogin_object.getUserId(), System.currentTimeMillis());
                        EventBus.getDefault().post(new Event_RefreshUserInfo(false));
                    }
                });
    }
}
