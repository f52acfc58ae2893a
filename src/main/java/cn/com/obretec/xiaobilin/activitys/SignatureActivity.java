/*
 * Collects a handwritten signature for a notice or a task and reports it to the server in two
 * requests. The intent supplies the object id ("mPid") and a type ("mType"); a type of "zuoye"
 * selects the task variant, and any other value selects the notice variant. After the user
 * confirms, the pad is saved as a PNG and sent by uploadSignature. Only when that upload succeeds
 * does submitSignature mark the object as signed. A non-empty reply to that second request sets
 * result code 111, posts Event_Signature_Sign(true) and closes the screen, so the signature is
 * reported both as an activity result and as a bus event.
 */
package cn.com.obretec.xiaobilin.activitys;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import androidx.appcompat.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;

import cn.com.obretec.xiaobilin.R;
import cn.com.obretec.xiaobilin.activitys.xiaoyuanActivitys.Xiaoyuan_Tongzhi_Details_Activity;
import cn.com.obretec.xiaobilin.callBacks.DialogCallback;
import cn.com.obretec.xiaobilin.events.Event_Signature_Sign;
import cn.com.obretec.xiaobilin.interfaces.OnSomeViewClickListener;
import cn.com.obretec.xiaobilin.utils.Constant;
import cn.com.obretec.xiaobilin.utils.SDCardUtils;
import cn.com.obretec.xiaobilin.utils.ScreenUtils;
import cn.com.obretec.xiaobilin.utils.Urls;
import cn.com.obretec.xiaobilin.views.SignatureView;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.request.PostRequest;
import com.orhanobut.logger.Logger;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import okhttp3.Call;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;

public class SignatureActivity extends BaseActivity {

    private SignatureView signatureView;
    private FrameLayout signatureContainer;
    private Button confirmButton;
    /**
     * Id of the notice or task being signed; it is sent as objectId in the upload and as id in the
     * sign update.
     */
    private String objectId;
    /**
     * Compared with "zuoye" to pick both the upload busiType and the sign-update URL; null or any
     * other value means the notice variant.
     */
    private String type;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_xiaoyuan_tongzhi_signature);
        objectId = getIntent().getStringExtra("mPid");
        type = getIntent().getStringExtra("mType");
        // Must run after setContentView, because it looks up the pad container and the buttons in
        // that layout.
        initProgressDialog();
        verifyStoragePermissions(this);
    }

    @Override
    public void onHasPermissions() {
        super.onHasPermissions();
    }

    /**
     * Builds the signature pad and wires the clear, confirm and cancel buttons; no progress dialog
     * is created here despite the name.
     */
    private void initProgressDialog() {
        // initialize signature view
        signatureView = new SignatureView(this, null);
        // The pad reports through this callback. Position 1 enables the confirm button and colors
        // it with the main color; any other value disables it and grays it. The callback reads
        // confirmButton only when it fires, so it relies on that field being assigned further down
        // before the pad first calls back.
        signatureView.setOnSomeViewClickListener(new OnSomeViewClickListener() {
            @Override
            public void onItemClick(View v, int pos) {
                if (pos == 1) {
                    confirmButton.setTextColor(getResources().getColor(R.color.maincolor));
                    confirmButton.setEnabled(true);
                } else {
                    confirmButton.setTextColor(getResources().getColor(R.color.gray));
                    confirmButton.setEnabled(false);
                }
            }
        });
        signatureContainer = (FrameLayout) findViewById(R.id.tablet_view);
        signatureContainer.addView(signatureView);
        // Focus goes to the pad so it receives input at once.
        signatureView.requestFocus();
        //button clear
        Button clearButton = (Button) findViewById(R.id.tablet_clear);
        clearButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing acts on the pad only; the confirm button changes state only if the pad
                // reports through the callback above.
                signatureView.clear();
            }
        });
        //button ok
        confirmButton = (Button) findViewById(R.id.tablet_ok);
        // Starts disabled, so nothing can be submitted until the pad reports position 1.
        confirmButton.setEnabled(false);
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @SuppressWarnings("deprecation")
            @Override
            public void onClick(View v) {

                // Asks for confirmation because a submitted signature cannot be changed. The
                // dialog is not cancelable, so only its two buttons close it.
                new AlertDialog.Builder(thisActivity)
                        .setTitle("温馨提示")
                        .setMessage("签名采用后不可更改,确认提交当前签名并退出?")
                        .setIcon(android.R.drawable.ic_dialog_info)
                        .setPositiveButton("确定",
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        // The snapshot captures whatever is on the pad at
                                        // confirmation time. If it is null or external storage is
                                        // unavailable, nothing is written or sent and the dialog
                                        // simply closes.
                                        Bitmap bitmap = ScreenUtils.snapShotViewWithoutStatusBar(signatureView);
                                        if (bitmap != null && SDCardUtils.isSDCardEnable()) {
                                            final String imgDir = Constant.imgDir;
                                            // The same fixed file name is reused on every
                                            // submission, so each save overwrites the previous
                                            // signature image.
                                            String saveFilePath = imgDir + "signature_tmp.png";

                                            File saveFile = new File(saveFilePath);

                                            try {
                                                if (!saveFile.exists()) {
                                                    saveFile.createNewFile();
                                                }

                                                FileOutputStream fos = new FileOutputStream(saveFile);

                                                // PNG is lossless, so the quality argument 100 does
                                                // not change the output.
                                                bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
                                                fos.flush();
                                                fos.close();

                                                // The upload starts only after the stream is flushed
                                                // and closed, so the request reads a complete file.
                                                uploadSignature(saveFilePath);
                                            } catch (Exception e) {
                                                // Any write failure is only logged; the upload is
                                                // skipped and the activity stays open.
                                                Logger.e("Show " + e.toString());
                                            }
                                        }
                                    }

                                })
                        .setNegativeButton(R.string.cancel,
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialogInterface,
                                                        int i) {
                                        dialogInterface.dismiss();
                                    }
                                }).setCancelable(false).show();

            }
        });
        //button cancel
        Button cancelButton = (Button) findViewById(R.id.tablet_cancel);
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Leaves without setting a result, so the caller sees no signature.
                finish();
            }
        });
    }

    @SuppressWarnings("deprecation")
    public String saveBitmapFile(Bitmap bitmap) {
        String file = Constant.imgDir + "signature_tmp.jpg";

        File f = new File(file);
        if (f.exists()) {
            f.delete();
        }

        try {
            BufferedOutputStream bos = new BufferedOutputStream(
                    new FileOutputStream(f));
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bos);
            bos.flush();
            bos.close();
        } catch (IOException e) {
            e.printStackTrace();
        }

        return file;
    }

    /**
     * First of the two requests. It sends the image as the multipart part "pic", together with the
     * user's namespace and id and the object id. The body of a successful reply is not inspected;
     * its arrival alone triggers submitSignature.
     */
    private void uploadSignature(final String imgPath) {
        OkGo.<String>post(Urls.UploadService)
                .tag(this)
                .cacheKey("UploadService")
                .cacheMode(CacheMode.DEFAULT)
                .params("imgOrderNum", "1", new boolean[0])
                .params("fileType", "img", new boolean[0])
                .params("busiType", TextUtils.equals(type, "zuoye") ? "taskSign" : "noticeSign", new boolean[0])
                .params("namespace", "" + mLogin_object.getNamespace(), new boolean[0])
                .params("userId", "" + mLogin_object.getUserId(), new boolean[0])
                .params("objectId", objectId, new boolean[0])
                .params("pic", new File(imgPath))
                .execute(new DialogCallback<String>(this, String.class) {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        handleSubmitResponse(s, call, response);
                    }

                    public void handleSubmitResponse(String result, Call call, Response response) {
                        submitSignature();
                    }

                    @Override
                    public void upProgress(long currentSize, long totalSize, float progress, long networkSpeed) {
                        super.upProgress(currentSize, totalSize, progress, networkSpeed);
                        // Prints upload progress to standard output, in addition to whatever the
                        // parent callback does.
                        System.out.println("totalSize--" + totalSize + "   progress--" + progress + "   networkSpeed--" + networkSpeed);
                    }
                });
    }

    /**
     * Second request: tells the server that this user has signed the object with this id. The URL
     * follows the same "zuoye" test as the upload's busiType, so both requests always agree on
     * task versus notice.
     */
    private void submitSignature() {
        OkGo.<String>post(String.format(TextUtils.equals(type, "zuoye") ? Urls.SchoolTask_updateSign : Urls.UpdateNoticeSign))
                .params("id", objectId, new boolean[0])
                .params("userId", "" + mLogin_object.getUserId(), new boolean[0])
                .params("namespace", "" + mLogin_object.getNamespace(), new boolean[0])
                .tag(thisActivity)
                .cacheKey("UpdateNoticeSign")
                .cacheMode(CacheMode.DEFAULT)
                .execute(new DialogCallback<String>(thisActivity, String.class) {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        handleSubmitResponse(s, call, response);
                    }

                    public void handleSubmitResponse(String result, Call call, Response response) {
                        // Any non-empty text counts as success without further parsing. An empty
                        // reply leaves the screen open with no result set.
                        if (!TextUtils.isEmpty(result)) {
                            Intent intent = new Intent(thisActivity, Xiaoyuan_Tongzhi_Details_Activity.class);
                            intent.putExtra("sign", "sign");
                            // The caller recognises this outcome by result code 111 and the "sign"
                            // extra.
                            setResult(111, intent);
                            EventBus.getDefault().post(new Event_Signature_Sign(true));
                            SignatureActivity.this.finish();
                        }
                    }
                });
    }
}
