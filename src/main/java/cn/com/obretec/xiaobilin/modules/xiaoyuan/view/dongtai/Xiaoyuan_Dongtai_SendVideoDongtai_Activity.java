/*
 * Lets the user write text, attach one video (recorded in-app or picked from the gallery), and
 * publish both as a campus post. Publishing is a chain: a GET creates the post and returns its id,
 * a multipart POST uploads the video under that id when one is attached, and a POST commits the
 * id. Only a non-empty commit reply posts Event_Xiaoyuan_PostDongtai and closes the screen.
 * videoPath is the shared state: when it is empty, tapping the cover opens the source picker;
 * otherwise the tap plays the video. Free space is measured once at creation and gates both video
 * sources.
 */
package cn.com.obretec.xiaobilin.modules.xiaoyuan.view.dongtai;

import android.content.DialogInterface;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.StatFs;
import androidx.appcompat.app.AlertDialog;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewParent;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.obretec.xiaobilin.MyApplication;
import cn.com.obretec.xiaobilin.R;
import cn.com.obretec.xiaobilin.activitys.BaseActivity;
import cn.com.obretec.xiaobilin.base.UserInfoByTokenService;
import cn.com.obretec.xiaobilin.models.GetUserInfoByTokenRsp;
import cn.com.obretec.xiaobilin.activitys.RecordVideoActivity;
import cn.com.obretec.xiaobilin.activitys.TrimmerActivity;
import cn.com.obretec.xiaobilin.callBacks.DialogCallback;
import cn.com.obretec.xiaobilin.events.Event_Xiaoyuan_PostDongtai;
import cn.com.obretec.xiaobilin.events.Event_Yuedu_EditVideo;
import cn.com.obretec.xiaobilin.interfaces.NoDoubleClickListener;
import cn.com.obretec.xiaobilin.utils.Cwtools;
import cn.com.obretec.xiaobilin.utils.Urls;
import cn.com.obretec.xiaobilin.views.SelectPicPopupWindow;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.request.PostRequest;
import com.orhanobut.dialogplus.DialogPlus;
import com.orhanobut.logger.Logger;
import com.tencent.smtt.sdk.TbsVideo;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;

import life.knowledge4.videotrimmer.utils.FileUtils;

import okhttp3.Call;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class Xiaoyuan_Dongtai_SendVideoDongtai_Activity extends BaseActivity {
    /**
     * The signed-in user as the live login keeps it (the "Login" preference the base class reads is
     * not written by the live login).
     */
    private final GetUserInfoByTokenRsp userInfo = UserInfoByTokenService.getUserInfo();

    private LinearLayout mainLayout;
    private CheckBox classViewCheckBox;
    private EditText contentEdit;
    private ImageView playIconView;
    private ImageView coverImageView;
    /**
     * The two request codes tell gallery results apart from in-app recording results in
     * onActivityResult.
     */
    private static final int REQUEST_PICK_VIDEO = 1;
    private static final int REQUEST_RECORD_VIDEO = 110;

    private SelectPicPopupWindow picPopupWindow;

    private DialogPlus confirmDialog;
    private String videoPath;
    /**
     * Set by the popup before the permission check, then read by onHasPermissions to choose which
     * screen to launch.
     */
    private Boolean pickFromGallery = false;

    /**
     * Computed only in onCreate, so space freed while this screen is open does not change it.
     */
    private boolean hasFreeSpace = false;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_xiaoyuan_dongtai_sendvideodongtai);
        initViews();
        initListeners();
        checkFreeSpace();
    }

    /**
     * Sticky, so an event posted before this subscriber registers is still delivered; an
     * unsuccessful event leaves the current video as it is.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onEditPayEvent(Event_Yuedu_EditVideo event) {

        if (event.isSuccess()) {
            setVideoPath(event.getPath());
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        mainLayout.setVisibility(View.VISIBLE);
    }

    private void initViews() {

        initTitle();

        mainLayout = (LinearLayout) findViewById(R.id.mainLayout);
        contentEdit = (EditText) findViewById(R.id.mContentTV);
        contentEdit.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                // Stops every ancestor from intercepting the gesture, so drags scroll the edit
                // text itself; returning false lets the EditText still handle the touch normally.
                ViewParent parentView = v.getParent();
                parentView.requestDisallowInterceptTouchEvent(true);
                return false;
            }
        });
        classViewCheckBox = (CheckBox) findViewById(R.id.checkBox);
        coverImageView = (ImageView) findViewById(R.id.dt_iv);
        playIconView = (ImageView) findViewById(R.id.pv_iv);
        // Students and admins get no class-visibility choice; the hidden box still supplies its
        // checked state to submitDynamic.
        if (TextUtils.equals(userInfo.getRole(), "student") || TextUtils.equals(userInfo.getRole(), "admin") ) {
            classViewCheckBox.setVisibility(View.GONE);
        }


    }

    private void checkFreeSpace() {
        long freeSpace=getFreeSpace();
        // The threshold is 5 * 1024 * 1024 = 5,242,880 bytes; for example, 4,096,000 bytes free
        // makes hasFreeSpace false.
        if(freeSpace>=5*1024*1024){
            hasFreeSpace = true;
        }else{
            hasFreeSpace = false;
        }
    }
    private void initListeners() {
        // A long press clears the attachment: the empty videoPath makes the next tap open the
        // picker and makes publishing send hasFile=n.
        coverImageView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                AlertDialog isExit = new AlertDialog.Builder(thisActivity).setTitle("温馨提示").setMessage("是否删除!")
                        .setIcon(android.R.drawable.ic_dialog_info).setPositiveButton("删除", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                videoPath = "";
                                coverImageView.setImageResource(R.mipmap.image_add_sel);
                                dialog.dismiss();
                            }
                        }).setNegativeButton("留着", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        }).setCancelable(false).show();
                return true;
            }
        });

        coverImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideContentKeyboard();

                if (TextUtils.isEmpty(videoPath)) {
                    picPopupWindow = new SelectPicPopupWindow(thisActivity, picOptionsClickListener);
                    picPopupWindow.setAnimationStyle(R.anim.fade_in);
                    picPopupWindow.showAtLocation(mainLayout, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                } else {
                    if (TbsVideo.canUseTbsPlayer(thisActivity)) {
                        TbsVideo.openVideo(thisActivity, videoPath);
                    } else {
                        Uri uri = Uri.parse(videoPath);
                        Intent it = new Intent(Intent.ACTION_VIEW);
                        Logger.v(uri.toString());
                        it.setDataAndType(uri, "video/*");
                        thisActivity.startActivity(it);
                    }
                }
            }
        });
    }

    private View.OnClickListener picOptionsClickListener = new View.OnClickListener() {
        public void onClick(View v) {
            // The popup is dismissed first. Both choices run the same space check and differ only
            // in the pickFromGallery flag they set.
            picPopupWindow.dismiss();
            switch (v.getId()) {
                case R.id.takePhotoBtn:                                  //录制视频
                    pickFromGallery = false;
                    if (hasFreeSpace) {
                        verifyCameraPermissions(thisActivity);
                    } else {
                        Toast.makeText(thisActivity, "剩余空间不够充足，请清理一下再试一次", Toast.LENGTH_SHORT).show();
                    }
                    break;
                case R.id.pickPhotoBtn:                                 //去相册中选择
                    pickFromGallery = true;
                    if (hasFreeSpace) {
                        verifyCameraPermissions(thisActivity);
                    } else {
                        Toast.makeText(thisActivity, "剩余空间不够充足，请清理一下再试一次", Toast.LENGTH_SHORT).show();
                    }
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    public void onHasPermissions() {
        super.onHasPermissions();
        // The gallery path uses ACTION_GET_CONTENT with CATEGORY_OPENABLE, so only content that
        // can be opened as a stream is offered; setTypeAndNormalize lowercases the MIME type.
        if (pickFromGallery) {
            Intent intent = new Intent();
            intent.setTypeAndNormalize("video/*");
            intent.setAction(Intent.ACTION_GET_CONTENT);
            intent.addCategory(Intent.CATEGORY_OPENABLE);
            startActivityForResult(Intent.createChooser(intent, "选择视频"),REQUEST_PICK_VIDEO);
        } else {
            //跳转到自定义录制界面
            Intent intent = new Intent(this,RecordVideoActivity.class);
            // The recorder's reply comes back under REQUEST_RECORD_VIDEO, with the file path in
            // the "path" extra.
            startActivityForResult(intent, REQUEST_RECORD_VIDEO);
        }
    }

    @Override
    protected void initTitle() {
        super.initTitle();
        ImageView back = (ImageView) findViewById(R.id.title_label_leftview);
        /*这里的OnClickListener使用的是系统的View.OnClickListener*/
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        TextView titleTV = (TextView) findViewById(R.id.title_label_centerview);
        titleTV.setText("发布视频校园动态");

        TextView submitTV = (TextView) findViewById(R.id.title_label_rightview);
        // Submit never publishes directly; it always goes through the confirmation dialog first.
        submitTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onPublishClick();
            }
        });
    }

    private void onPublishClick() {

        showConfirmDialog();
    }

    //弹出发布确认框
    private void showConfirmDialog() {
        hideContentKeyboard();
        // The dialog and its footer listeners are built once and then reused on later clicks, so
        // the listeners are not attached twice.
        if (confirmDialog == null) {
            //创建Footer和Header功能
            confirmDialog = DialogPlus.newDialog(this)
                    .setAdapter(new ArrayAdapter<String>(this,
                            R.layout.confirm_content,
                            new String[]{"您确定需要发布吗?"}))
                    .setCancelable(false)
                    .setHeader(R.layout.confirm_header)
                    .setFooter(R.layout.footer)
                    .setGravity(Gravity.CENTER)
                    .create();
            //点击取消即关闭Dialog
            confirmDialog.getFooterView().findViewById(R.id.footer_close_button).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    confirmDialog.dismiss();
                }
            });
            //点击确认提交动态
            confirmDialog.getFooterView().findViewById(R.id.footer_confirm_button).setOnClickListener(new NoDoubleClickListener() {
                @Override
                protected void onNoDoubleClick(View view) {
                    // The dialog is dismissed before the request chain starts.
                    confirmDialog.dismiss();
                    submitDynamic();
                }
            });

        }
        confirmDialog.show();
    }

    private void submitDynamic() {
        // String.valueOf turns the Editable into text; empty input is replaced with a default
        // caption.
        String sayContent = String.valueOf(contentEdit.getText());
        if (TextUtils.isEmpty(sayContent)) {
            sayContent = "分享视频动态";
        }

        try {
            // The text is encoded before it goes into the URL; if encoding throws, the raw text is
            // sent instead.
            sayContent = Urls.encoder(sayContent);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        // hasFile is "y" or "n" depending on whether an upload will follow the creation request.
        String hasFile = "n";
        if (!TextUtils.isEmpty(videoPath)) {
            hasFile = "y";
        }
        String url = String.format(Urls.InsertDynamic + "namespace=%s&sayContent=%s&hasFile=%s&createOperator=%s&isClassView=%s",
                UserInfoByTokenService.getCurrentOrgId(userInfo), sayContent, hasFile, userInfo.getUserId(), classViewCheckBox.isChecked() ? "1" : "0");
        OkGo.<String>get(url)//
                .tag(this)//
                .cacheKey("InsertDynamic")
                .cacheMode(CacheMode.DEFAULT)
                .execute(new DialogCallback<String>(this, String.class) {
                    @Override
                    public void onSuccess(String objectId, Call call, Response response) {
                        // The reply body is the new post's id. An empty body only shows a toast,
                        // and nothing is uploaded or committed.
                        if (!TextUtils.isEmpty(objectId)) {
                            if (TextUtils.isEmpty(videoPath)) {
                                commitDynamic(objectId);
                            } else {
                                uploadVideo(objectId);
                            }
                        } else {
                            Toast.makeText(Xiaoyuan_Dongtai_SendVideoDongtai_Activity.this, "网络不通畅,获取不到数据", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }

    private void uploadVideo(final String objectId) {

        String photoPath = videoPath;

        String url = Urls.UploadService;
        // This is a multipart form whose file part is named "pic" even though it carries a video;
        // imgOrderNum 1 marks it as a single file.
        PostRequest request = OkGo.<String>post(url)//
                .tag(this)//
                .cacheKey("UploadService")
                .cacheMode(CacheMode.DEFAULT)
                .params("imgOrderNum", "1")
                .params("fileType", "video")
                .params("busiType", "classAdviserSay")
                .params("namespace", UserInfoByTokenService.getCurrentOrgId(userInfo) + "")
                .params("userId", userInfo.getUserId() + "")
                .params("objectId", objectId)//
                .params("pic", new File(photoPath));

        request.execute(new DialogCallback<String>(this, String.class) {
            @Override
            public void onSuccess(String s, Call call, Response response) {
                // The commit runs only after the upload succeeds and reuses the id from the
                // creation step; the upload's reply body is ignored.
                commitDynamic(objectId);
            }

            @Override
            public void upProgress(long currentSize, long totalSize, float progress, long networkSpeed) {
                super.upProgress(currentSize, totalSize, progress, networkSpeed);


            }
        });
    }

    private void commitDynamic(String contentId) {

        // The id is inserted into the query without encoding, together with the fixed type
        // classAdviserSay.
        String url = String.format(Urls.CommitShare + "id=%s&type=classAdviserSay", contentId);
        PostRequest request = OkGo.<String>post(url)//
                .tag(this)//
                .cacheKey("CommitShare")
                .cacheMode(CacheMode.DEFAULT);


        request.execute(new DialogCallback<String>(this, String.class) {
            @Override
            public void onSuccess(String s, Call call, Response response) {
                // Any non-empty reply counts as success: it broadcasts the post event and closes
                // the screen.
                if (!TextUtils.isEmpty(s)) {
                    EventBus.getDefault().post(new Event_Xiaoyuan_PostDongtai(true));
                    thisActivity.finish();
                } else {
                    Toast.makeText(thisActivity, "网络不通畅,获取不到数据", Toast.LENGTH_SHORT).show();
                }

            }
        });
    }

    private void hideContentKeyboard() {
        Cwtools.hideSoftInput(this, contentEdit);
    }

    private void setVideoPath(String path) {
        // Setting a path also shows the play icon. Glide loads the video file into the cover view,
        // using the application context so the load is not tied to this activity.
        videoPath = path;
        playIconView.setVisibility(View.VISIBLE);

        Glide.with(MyApplication.getAppContext())
                .load(videoPath)
                .centerCrop()
                .placeholder(R.drawable.im_pub_no_image)
                .transition(DrawableTransitionOptions.withCrossFade())
                .into(coverImageView);
    }

    /**
     * Available bytes equal available blocks times block size. For example, 1000 free blocks of
     * 4096 bytes gives 4,096,000 bytes. The long getters are used on API 18 and later, and the int
     * getters on older versions. Both products are computed in long, and the total is only logged.
     */
    public long getFreeSpace() {
        //Environment.getExternalStorageDirectory()获取SD卡的目录
        long blockSize = 0;long totalBlocks=0;long availableBlocks=0;
        StatFs fs = new StatFs(Environment.getExternalStorageDirectory().getPath());
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN_MR2) {
            blockSize = fs.getBlockSizeLong();// block容量
            totalBlocks = fs.getBlockCountLong();// block数量
            availableBlocks = fs.getAvailableBlocksLong();// 可用的block的数量
        } else {
            blockSize = fs.getBlockSize();// block容量
            totalBlocks = fs.getBlockCount();// block数量
            availableBlocks = fs.getAvailableBlocks();// 可用的block的数量
        }
        long totalSpace = totalBlocks*blockSize;
        long availableSpace = availableBlocks*blockSize;

        Logger.e("totalSpace："+totalSpace+"...availableSpace："+availableSpace);

        return availableSpace;

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results are ignored, so data is read only when the result is
        // RESULT_OK.
        if (resultCode == RESULT_OK) {

            if (requestCode == REQUEST_PICK_VIDEO) {
                Uri selectedVideo = data.getData();
                final Uri videoUri = data.getData();

                // The MediaPlayer is used only to read the picked clip's duration.
                MediaPlayer mediaPlayer = new MediaPlayer(); try {
                    mediaPlayer.setDataSource(mContext, videoUri);
                    mediaPlayer.prepare(); } catch (IOException e) {
                    e.printStackTrace(); }

                // 超过10秒的视频先进入裁剪界面
                if( (mediaPlayer.getDuration() / 1000)>10){
                    if (selectedVideo != null) {
                        Intent intent = new Intent(this, TrimmerActivity.class);

                        // FileUtils.getPath converts the content Uri into a file path for the
                        // trimmer.
                        intent.putExtra("EXTRA_VIDEO_PATH", FileUtils.getPath(Xiaoyuan_Dongtai_SendVideoDongtai_Activity.this, selectedVideo));

                        // The trimmer is started without a request code, so its outcome does not
                        // come back through this method.
                        startActivity(intent);

                    }else {
                        Toast.makeText(mContext, "没有选择视频", Toast.LENGTH_SHORT).show();
                    }
                }else{
                    // Clips of ten seconds or less are attached directly, using the file path
                    // resolved from the Uri.
                    setVideoPath(FileUtils.getPath(thisActivity, selectedVideo));
                }
            }


            if (requestCode == REQUEST_RECORD_VIDEO) {
                String path = data.getStringExtra("path");
                setVideoPath(path);
            }

        }
    }
}
