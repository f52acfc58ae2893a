/*
 * Captures a handwritten signature and submits it for a notice or a task. onCreate reads the mPid,
 * mType and h5 extras, then initView puts a SignatureView into the tablet_view frame; that view's
 * callback enables or disables OK. Confirming OK screenshots the signature view, saves it as a
 * JPEG under Constant.imgDir and calls uploadImage. A successful upload calls updateSign. A
 * non-empty update response shows a dialog that finishes the activity and posts a sticky
 * Event_Signature_Sign(true). A type of "zuoye" selects the task endpoint and busiType; any other
 * value, null included, selects the notice ones.
 */
package cn.com.obretec.xiaobilin.base;

import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.Toast;

import cn.com.obretec.xiaobilin.R;
import cn.com.obretec.xiaobilin.callBacks.AbstractDialogCallback;
import cn.com.obretec.xiaobilin.events.Event_Signature_Sign;
import cn.com.obretec.xiaobilin.listeners.OnSomeViewClickListener;
import cn.com.obretec.xiaobilin.utils.Constant;
import cn.com.obretec.xiaobilin.utils.ScreenUtils;
import cn.com.obretec.xiaobilin.views.SignatureView;

import com.blankj.utilcode.util.LogUtils;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Calendar;

import okhttp3.Call;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;

public class Signature_Activity extends BaseActivity {
    private SignatureView signatureView;
    private FrameLayout tabletContainer;
    private Button okButton;

    private String type;
    /**
     * Sent as "id" in updateSign and as "objectId" in the upload.
     */
    private String pid;
    private String h5Url;

    private LinearLayout signLayout;

    /**
     * 更新通知或作业的签名状态
     */
    private void updateSign() {
        String url = "";
        // TextUtils.equals accepts null, so a missing mType falls to the notice endpoint.
        if (TextUtils.equals(type, "zuoye")) {
            url = String.format("https://www.campus-app.example/schoolM/SchoolTask_updateSign.do?");
        } else {
            url = String.format("https://www.campus-app.example/schoolM/SchoolNotice_updateNoticeSign.do?");
        }
        final String namespace = UserInfoByTokenService.getCurrentOrgId(mLogin_object);

        String userID = mLogin_object.getUserId();

        String studentID = "";
        // stuId stays empty unless the current user is a parent with a current student.
        if (UserInfoByTokenService.currentUserIsParent(mLogin_object) && UserInfoByTokenService.getCurrentStudent(mLogin_object) != null) {
            studentID = UserInfoByTokenService.getCurrentStudent(mLogin_object).getStudentId();
        }
        OkGo.<String>get(url)
                .params("id", pid)
                .params("userId", userID)
                .params("stuId", studentID)
                .params("namespace", namespace)
                .tag(thisActivity)
                .cacheKey("UpdateNoticeSign")
                .cacheMode(CacheMode.DEFAULT)
                .execute(new AbstractDialogCallback<String>(thisActivity, String.class) {

                    @Override
                    public void onSuccess(String t, Call call, Response response) {
                        // The dialog shown by AbstractDialogCallback is dismissed here, before the
                        // result is checked.
                        if (dialog != null) {
                            dialog.dismiss();
                        }
                        // An empty response shows nothing and leaves the activity open.
                        if (!TextUtils.isEmpty(t)) {
                            showSureDialog(getString(R.string.tjcg), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    finish();
                                    // The event is posted sticky, so a subscriber that registers
                                    // after this activity finishes still receives it.
                                    EventBus.getDefault().postSticky(new Event_Signature_Sign(true));
                                }
                            });
                        }
                    }
                });
    }

    /**
     * 上传图片
     */
    private void uploadImage(String path) {
        OkGo.<String>post("https://www.campus-app.example/uploadService?")
                .tag(this)
                .cacheKey("UploadService")
                .cacheMode(CacheMode.NO_CACHE)
                .params("imgOrderNum", "1")
                .params("fileType", "img")
                .params("busiType", TextUtils.equals(type, "zuoye") ? "taskSign" : "noticeSign")
                .params("namespace", "" + UserInfoByTokenService.getCurrentOrgId(mLogin_object))
                .params("userId", "" + mLogin_object.getUserId())
                .params("objectId", pid)
                .params("pic", new File(path))
                .execute(new AbstractDialogCallback<String>(thisActivity, String.class) {
                    @Override
                    public void upProgress(long currentSize, long totalSize, float progress, long networkSpeed) {
                        super.upProgress(currentSize, totalSize, progress, networkSpeed);
                        LogUtils.i("totalSize--" + totalSize + "   progress--" + progress + "   networkSpeed--" + networkSpeed);
                    }

                    @Override
                    public void onSuccess(String t, Call call, Response response) {
                        if (dialog != null) {
                            dialog.dismiss();
                        }
                        // The sign status is updated only after the upload succeeds; no failure
                        // handling is defined here.
                        updateSign();
                    }
                });
    }

    private void initView() {
        signLayout = (LinearLayout) findViewById(R.id.sign_ll);

        // Created in code with null attributes and added to the frame, not declared in the layout.
        signatureView = new SignatureView(this, null);
        signatureView.setOnSomeViewClickListener(new OnSomeViewClickListener() {
            @Override
            public void onItemClick(View v, int position) {
                // A position of 1 enables OK in the main color; any other position disables it and
                // grays it.
                if (position == 1) {
                    okButton.setTextColor(getResources().getColor(R.color.maincolor));
                    okButton.setEnabled(true);
                } else {
                    okButton.setTextColor(getResources().getColor(R.color.gray));
                    okButton.setEnabled(false);
                }
            }
        });
        tabletContainer = (FrameLayout) findViewById(R.id.tablet_view);
        tabletContainer.addView(signatureView);
        // Focus goes to the signature view once it is attached.
        signatureView.requestFocus();

        findViewById(R.id.tablet_clear).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                signatureView.clear();
            }
        });

        okButton = (Button) findViewById(R.id.tablet_ok);
        // OK starts disabled until the signature view reports position 1.
        okButton.setEnabled(false);
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showSureCancelDialog(getString(R.string.qmcyhbkgg), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int which) {
                        // 获取屏幕
                        Bitmap bitmap = ScreenUtils.screenShot(signatureView);
                        // If the screenshot is null, the confirmation closes and nothing is saved
                        // or sent.
                        if (bitmap != null) {
                            String state = Environment.getExternalStorageState();
                            // External storage must be mounted; otherwise a toast is shown and
                            // nothing is written.
                            if (!state.equals(Environment.MEDIA_MOUNTED)) {
                                Toast.makeText(thisActivity, "SD Error！", Toast.LENGTH_SHORT).show();
                                return;
                            }
                            File destDir = new File(Constant.imgDir);

                            // The result of mkdirs is ignored, so a directory that already exists
                            // is fine.
                            destDir.mkdirs();
                            Calendar calendar = Calendar.getInstance();

                            // The name joins calendar fields without padding or separators, and
                            // Calendar.MONTH counts from 0. Different times can therefore give the
                            // same name, for example month 1 with day 12 versus month 11 with day
                            // 2. When the name already exists, saveToFile throws a
                            // RuntimeException, which the FileNotFoundException catch below does
                            // not handle.
                            String imageName = "" + calendar.get(Calendar.YEAR)
                                    + calendar.get(Calendar.MONTH) + calendar.get(Calendar.DATE)
                                    + calendar.get(Calendar.HOUR_OF_DAY) + calendar.get(Calendar.MINUTE)
                                    + calendar.get(Calendar.SECOND) + ".jpg";
                            String path = destDir.getPath() + "/" + imageName;
                            try {
                                // Only a FileNotFoundException from opening the file is caught;
                                // its message is shown in a toast, and no upload happens.
                                saveToFile(path, bitmap);
                                // 上传图片到服务器
                                uploadImage(path);
                            } catch (FileNotFoundException e) {
                                e.printStackTrace();
                                Toast.makeText(mContext, e.getMessage(), Toast.LENGTH_SHORT).show();
                            }
                        }


                    }
                });
            }
        });
        findViewById(R.id.tablet_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.setContentView(R.layout.activity_xiaoyuan_tongzhi_signature);
        pid = getIntent().getStringExtra("mPid");
        type = getIntent().getStringExtra("mType");
        h5Url = getIntent().getStringExtra("h5");
        initView();



    }

    // 将bmp对象转换成文件对象
    public void saveBitmapFile(String path, Bitmap bitmap) {
        // Writes the bitmap as a JPEG at quality 100; any IOException is only logged.
        File file = new File(path);///将要保存图片的路径
        try {
            BufferedOutputStream bos = new BufferedOutputStream(
                    new FileOutputStream(file));
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bos);
            bos.flush();
            bos.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }


    /**
     * 保存文件
     *
     * @param fileName  文件路径
     * @param bmp  Bitmap对象
     * @throws FileNotFoundException
     */
    public void saveToFile(String fileName, Bitmap bmp) throws FileNotFoundException {
        // An existing file is never overwritten; a RuntimeException is thrown instead.
        if (new File(fileName).exists()) {
            throw new RuntimeException("File：" + fileName + " already exists！");
        }
        // A FileNotFoundException from opening the stream propagates to the caller.
        FileOutputStream fos = new FileOutputStream(new File(fileName));
        // The JPEG is written at quality 70; a failure to close the stream is only logged.
        bmp.compress(Bitmap.CompressFormat.JPEG, 70, fos);
        try {
            fos.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

}
