/*
 * Shows one family account's avatar, name, login name and phone, and lets the user replace the
 * avatar or open the password change screen. The account arrives as a sticky Event_QinZiAccout,
 * which sets accountInfo and fills the views; the avatar and password actions then read that
 * field. Choosing a picture runs popup, then the album opened with REQUEST_CODE_SELECT, then
 * onActivityResult, then updateAvatar. updateAvatar saves a copy, posts it to updateUserLogo and,
 * on success, records the local path in MainActivityNew's maps and posts events so the list and
 * other screens redraw.
 */
package cn.com.obretec.xiaobilin.modules.wode.view.MySettings.zhanghao;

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
import cn.com.obretec.xiaobilin.callBacks.AbstractDialogCallback;
import cn.com.obretec.xiaobilin.events.Event_QinZiAccout;
import cn.com.obretec.xiaobilin.events.Event_RefreshUserInfo;
import cn.com.obretec.xiaobilin.listeners.AbstractOnClickAvoidForceListener;
import cn.com.obretec.xiaobilin.modules.password.view.SetNewPswdActivity;
import cn.com.obretec.xiaobilin.modules.wode.model.Model_QinZiAccoutList;
import cn.com.obretec.xiaobilin.utils.AlbumUtils;
import cn.com.obretec.xiaobilin.utils.Constant;
import cn.com.obretec.xiaobilin.utils.GlideCircleTransform;
import cn.com.obretec.xiaobilin.utils.ImageUtils;
import cn.com.obretec.xiaobilin.v2.activity.MainActivityNew;
import cn.com.obretec.xiaobilin.v2.event.EventRefreshChildHead;
import cn.com.obretec.xiaobilin.v2.utils.VLogger;
import cn.com.obretec.xiaobilin.views.SelectPicPopupWindow;
import cn.com.obretec.xiaobilin.views.imageLoader.GlideImageLoader;

import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.transition.DrawableCrossFadeFactory;
import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.bean.ImageItem;
import com.lzy.imagepicker.view.CropImageView;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.request.PostRequest;
import com.zalbera.service.bitmap.BitmapUtil;
import com.zhihu.matisse.Matisse;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class Wode_QinZiAccout_Activity extends BaseActivity {

    /**
     * Null until onQinZiAccoutEvent delivers a non-null account; updateAvatar and uploadHeadImage
     * read its user id and namespace, so it must be set before they run.
     */
    private Model_QinZiAccoutList accountInfo;

    private ImageView headImage;
    private LinearLayout headLayout;
    private LinearLayout nameLayout;
    private LinearLayout accountLayout;
    private LinearLayout phoneLayout;
    private LinearLayout passwordLayout;
    private LinearLayout mainLayout;
    private TextView nameText;
    private TextView accountText;
    private TextView phoneText;


    /**
     * A new popup is created on each avatar tap; picPopupClickListener dismisses the most recent
     * one.
     */
    private SelectPicPopupWindow picPopupWindow;
    /**
     * Passed to AlbumUtils for both the camera and the album, and matched in onActivityResult.
     */
    public static final int REQUEST_CODE_SELECT = 100;
    /**
     * Matched against picker preview results that come back with ImagePicker.RESULT_CODE_BACK.
     */
    public static final int REQUEST_CODE_PREVIEW = 101;
    public static final int IMAGE_ITEM_ADD = -1;
    /**
     * One image at most: both the picker's select limit and the album pick count are derived from
     * this value.
     */
    private int selectLimit = 1;
    /**
     * The current pick; the album result path leaves exactly one item in it, and uploadHeadImage
     * reads index 0.
     */
    private ArrayList<ImageItem> selectedImages = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Views and listeners are set up here; the account data comes later, through the sticky
        // event.
        setContentView(R.layout.activity_wode_qin_zi_accout);
        initView();
        initEvent();
        initData();
        super.onCreate(savedInstanceState);
    }

    private void initData() {

    }

    private void initEvent() {
        headLayout.setOnClickListener(new AbstractOnClickAvoidForceListener() {
            @Override
            public void onClickAvoidForce(View v) {
                // Anchored to mainLayout at the bottom, centered horizontally, with no offset.
                picPopupWindow = new SelectPicPopupWindow(thisActivity, picPopupClickListener);
                picPopupWindow.showAtLocation(mainLayout, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
            }
        });
        passwordLayout.setOnClickListener(new AbstractOnClickAvoidForceListener() {
            @Override
            public void onClickAvoidForce(View v) {
                Intent i = new Intent(thisActivity, SetNewPswdActivity.class);
                // modifyUserId is added only when the account and its user id are known; otherwise
                // the password screen starts without it.
                if (accountInfo != null && accountInfo.getUserId() != null) {
                    i.putExtra("modifyUserId", accountInfo.getUserId());
                }
                startActivity(i);
            }
        });
    }

    private void initImagePicker() {
        // ImagePicker is a shared singleton, so these settings stay on it for any later use in the
        // same process.
        ImagePicker imagePicker = ImagePicker.getInstance();
        imagePicker.setImageLoader(new GlideImageLoader());   //设置图片加载器
        imagePicker.setShowCamera(true);                      //显示拍照按钮
        imagePicker.setCrop(true);                            //允许裁剪（单选才有效）
        imagePicker.setSaveRectangle(true);                   //是否按矩形区域保存
        imagePicker.setSelectLimit(selectLimit);              //选中数量限制
        imagePicker.setStyle(CropImageView.Style.CIRCLE);        //圆形裁切框
        imagePicker.setFocusWidth(800);                       //裁剪框的宽度。单位像素（圆形自动取最小边）
        imagePicker.setFocusHeight(800);                      //裁剪框的高度。单位像素（圆形自动取最小边）
        imagePicker.setOutPutX(1000);                         //保存文件的宽度。单位像素
        imagePicker.setOutPutY(1000);                         //保存文件的高度。单位像素
    }


    private void initView() {
        initTitle();
        headImage = (ImageView) findViewById(R.id.wodeaccout_head_iv);
        headLayout = (LinearLayout) findViewById(R.id.wodeaccout_head_ll);
        nameLayout = (LinearLayout) findViewById(R.id.wodeaccout_name_ll);
        accountLayout = (LinearLayout) findViewById(R.id.wodeaccout_zhanghao_ll);
        phoneLayout = (LinearLayout) findViewById(R.id.wodeaccout_phone_ll);
        passwordLayout = (LinearLayout) findViewById(R.id.wodeaccout_password_ll);
        mainLayout = (LinearLayout) findViewById(R.id.mMainLayout);
        nameText = (TextView) findViewById(R.id.wodeaccout_name_tv);
        accountText = (TextView) findViewById(R.id.wodeaccout_accout_tv);
        phoneText = (TextView) findViewById(R.id.wodeaccout_phone_tv);
        initImagePicker();
    }

    /**
     * 所有控件赋值填充
     */
    private void showAccountInfo(Model_QinZiAccoutList account) {
        // A null account shows a toast and returns, leaving any earlier account and the views
        // unchanged.
        if (account == null) {
            Toast.makeText(this, getString(R.string.sjyc), Toast.LENGTH_SHORT).show();
            return;
        }

        accountInfo = account;

        // The avatar cross-fades in from the placeholder over 300 ms.
        DrawableCrossFadeFactory factory = new DrawableCrossFadeFactory.Builder(300).setCrossFadeEnabled(true)
                .build();

        // When MainActivityNew has a local path recorded for this user id, that saved file is
        // shown, so an avatar replaced earlier in this process appears at once; otherwise the
        // server thumbnail from getPersonalPhotoMin is loaded.
        if (MainActivityNew.checkLastLocalHeadPath(accountInfo.getUserId())) {
            Glide.with(MyApplication.getAppContext()).load(MainActivityNew.lastLocalHeadPathMap.get(accountInfo.getUserId()))
                    .placeholder(R.mipmap.default_head_v2)
                    .transform(new GlideCircleTransform(thisActivity))
                    .transition(DrawableTransitionOptions.with(factory)).into(headImage);
        } else {
            Glide.with(MyApplication.getAppContext()).load(accountInfo.getPersonalPhotoMin())
                    .placeholder(R.mipmap.default_head_v2)
                    .transform(new GlideCircleTransform(thisActivity))
                    .transition(DrawableTransitionOptions.with(factory)).into(headImage);
        }


        nameText.setText(accountInfo.getStudentName());
        accountText.setText(accountInfo.getRegUserName());
        phoneText.setText(accountInfo.getPhone());
    }

    /**
     * Posts the first selected image as a multipart file to the upload service, with the account's
     * namespace and user id; it needs selectedImages to be non-empty and accountInfo to be set.
     */
    private void uploadHeadImage() {
        final String headPath = selectedImages.get(0).path;
        OkGo.<String>post("https://www.school-app.example/uploadService?")
                .tag(this)//
                .cacheKey("UploadService")
                .cacheMode(CacheMode.NO_CACHE)//
                .params("imgOrderNum", "1")
                .params("fileType", "img")
                .params("busiType", "personPhoto")
                .params("namespace", accountInfo.getNamespace())
                .params("userId", accountInfo.getUserId())
                .params("pic", new File(headPath))//

                .execute(new AbstractDialogCallback<String>(thisActivity, String.class) {
                    @Override
                    public void upProgress(long currentSize, long totalSize, float progress, long networkSpeed) {
                        super.upProgress(currentSize, totalSize, progress, networkSpeed);
                        LogUtils.i("totalSize--" + totalSize + "   progress--" + progress + "   networkSpeed--" + networkSpeed);
                    }

                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        // Dismisses the progress dialog of AbstractDialogCallback before acting on
                        // the reply.
                        if (dialog != null) {
                            dialog.dismiss();
                        }
                        // An empty reply closes the dialog but leaves the avatar and shows no
                        // toast.
                        if (!TextUtils.isEmpty(s)) {
                            DrawableCrossFadeFactory factory = new DrawableCrossFadeFactory.Builder(300).setCrossFadeEnabled(true).build();
                            Glide.with(MyApplication.getAppContext()).load(headPath).placeholder(R.color.bg_no_photo)
                                    .transform(new GlideCircleTransform(thisActivity))
                                    .transition(DrawableTransitionOptions.with(factory))

                                    .into(headImage);
                            Toast.makeText(thisActivity, getString(R.string.xgcg), Toast.LENGTH_SHORT).show();
                        }
                    }
                });

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results return before any request code is checked.
        if (resultCode != RESULT_OK) return;
        if (data != null && requestCode == REQUEST_CODE_SELECT) {
            // Matisse returns the chosen file paths; a null or empty list ends handling.
            List<String> list = Matisse.obtainPathResult(data);
            if (list == null || list.isEmpty()) {
                return;
            }
            // The first existing file replaces any earlier pick and is uploaded once.
            for (String str : list) {
                ImageItem imageItem = new ImageItem();
                imageItem.path = str;
                File imageFile = new File(imageItem.path);
                // Paths whose file does not exist are skipped; e.g. with a missing file followed
                // by an existing one, only the second is stored and uploaded.
                if (imageFile.exists()) {
                    selectedImages.clear();
                    selectedImages.add(imageItem);
                    updateAvatar(imageItem.path);
                    break;
                }
            }

        } else if (resultCode == ImagePicker.RESULT_CODE_BACK) {
            if (data != null && requestCode == REQUEST_CODE_PREVIEW) {
                // The preview returns its items under "extra_image_items"; a non-null list
                // replaces the whole selection.
                ArrayList<ImageItem> images = (ArrayList<ImageItem>) data.getSerializableExtra("extra_image_items");
                if (images != null) {        //原始图片
                    selectedImages.clear();
                    selectedImages.addAll(images);
                }
            }
        }
    }

    private View.OnClickListener picPopupClickListener = new View.OnClickListener() {
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.takePhotoBtn:
                    // The camera and album buttons share REQUEST_CODE_SELECT, so onActivityResult
                    // treats either result the same way.
                    AlbumUtils.openAlbum(Wode_QinZiAccout_Activity.this,
                            REQUEST_CODE_SELECT, true,
                            true, true);
                    break;
                case R.id.pickPhotoBtn:
                    // Requests only the slots left: 1 - 0 = 1 when nothing has been picked yet.
                    AlbumUtils.openAlbum(Wode_QinZiAccout_Activity.this,
                            REQUEST_CODE_SELECT, true,
                            false, true, selectLimit - selectedImages.size());
                    break;
                case R.id.cancelBtn:
                    picPopupWindow.dismiss();
                    break;
                default:
                    picPopupWindow.dismiss();
                    break;
            }
            // Closes the popup after any button press.
            picPopupWindow.dismiss();
        }

    };

    @Override
    protected void initTitle() {
        super.initTitle();
        ImageView leftview = (ImageView) findViewById(R.id.title_label_leftview);
        leftview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        TextView tv = (TextView) findViewById(R.id.title_label_centerview);
        tv.setText(R.string.user_account_set_childaccount);
        ImageView rightview = (ImageView) findViewById(R.id.title_label_rightview);
        rightview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        // INVISIBLE keeps the icon's space so the centered title stays in place.
        rightview.setVisibility(View.INVISIBLE);
    }


    /**
     * 更新头像
     */
    private void updateAvatar(final String headPath) {

        // Re-encodes the picked file into Constant.imgDir under a name taken from the current time
        // in milliseconds, so each change gets a new file; that new path is what gets uploaded and
        // remembered.
        final String newHeadPath=ImageUtils.savePhoto(BitmapUtil.getBitmap(headPath), Constant.imgDir,
                String.valueOf(System.currentTimeMillis()));

        // Sends the saved copy as logoFile together with the account's user id, so accountInfo
        // must already be set.
        OkGo.<String>post("https://www.school-app.example/xbl/v1/user/updateUserLogo")
                .tag(this)//
                .cacheKey("updateUserLogo")
                .cacheMode(CacheMode.NO_CACHE)//
                .params("userId", accountInfo.getUserId())
                .params("logoFile", new File(newHeadPath))
                .execute(new AbstractDialogCallback<String>(thisActivity, String.class) {

                    @Override
                    protected void onFailed(HttpJsonException e) {
                        super.onFailed(e);
                        VLogger.i("updateUserLogoForEco--->fail--->" + e);
                        // A failure shows the server's result message in a toast and leaves the
                        // avatar view unchanged.
                        ToastUtils.showShort("头像修改失败：" + e.getResultMessage());
                    }

                    @Override
                    public void upProgress(long currentSize, long totalSize, float progress, long networkSpeed) {
                        super.upProgress(currentSize, totalSize, progress, networkSpeed);
                        VLogger.i("updateUserLogoForEco--->progress--->totalSize--" + totalSize + "   progress--" + progress + "   networkSpeed--" + networkSpeed);
                    }

                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        super.onSuccess(s, call, response);
                        VLogger.i("updateUserLogoForEco--->success--->" + s);

                        // On success the view loads the local copy, center-cropped and made
                        // circular, without waiting for a server URL.
                        Glide.with(MyApplication.getAppContext()).load(newHeadPath).centerCrop()
                                .placeholder(R.mipmap.default_head_v2)
                                .transform(new GlideCircleTransform(MyApplication.getAppContext()))
                                .into(headImage);
                        Toast.makeText(thisActivity, getString(R.string.xgcg), Toast.LENGTH_SHORT).show();

                        // The path and time are stored under the user id so that showAccountInfo,
                        // through checkLastLocalHeadPath, prefers this local file when the account
                        // is shown again.
                        MainActivityNew.lastLocalHeadPathMap.put(accountInfo.getUserId(), newHeadPath);
                        MainActivityNew.lastLocalHeadTimeMap.put(accountInfo.getUserId(), System.currentTimeMillis());
                        //更新列表、首页、个人设置
                        EventBus.getDefault().post(new EventRefreshChildHead());
                        EventBus.getDefault().post(new Event_RefreshUserInfo(false));

                    }
                });

    }

    /**
     * 账号列表切换账号
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onQinZiAccoutEvent(Event_QinZiAccout event) {
        // Because the subscription is sticky, the event the list posts before startActivity still
        // reaches this screen once it subscribes; showAccountInfo handles a null payload.
        showAccountInfo(event.getData());

    }

}
