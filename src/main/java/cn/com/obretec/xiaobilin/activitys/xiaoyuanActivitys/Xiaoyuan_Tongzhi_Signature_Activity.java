/*
 * Lets the user hand-write a signature for a notice and submit it. A SignatureView sits inside a
 * FrameLayout. Confirming the non-cancelable dialog snapshots that container into a bitmap, writes
 * it as a JPEG file and uploads the file. Only after the upload succeeds does updateNoticeSign
 * mark the notice with id noticePid as signed. Only a non-empty reply then opens the final dialog,
 * which returns result code 111 with a "sign" extra and closes the screen; clear wipes the pad and
 * cancel closes without uploading.
 */
package cn.com.obretec.xiaobilin.activitys.xiaoyuanActivitys;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;

import cn.com.obretec.xiaobilin.R;
import cn.com.obretec.xiaobilin.activitys.BaseActivity;
import cn.com.obretec.xiaobilin.callBacks.DialogCallback;
import cn.com.obretec.xiaobilin.utils.Urls;
import cn.com.obretec.xiaobilin.views.SignatureView;

import com.bigkoo.svprogresshud.SVProgressHUD;
import com.lzy.okhttputils.OkHttpUtils;
import com.lzy.okhttputils.cache.CacheMode;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 通知手写签名界面
 */

public class Xiaoyuan_Tongzhi_Signature_Activity extends BaseActivity {

    private SignatureView signatureView;  //签名View
    private FrameLayout canvasContainer;
    /**
     * Id of the notice being signed, taken from the "mPid" extra. It is sent as objectId in the
     * upload and as id when marking the notice signed.
     */
    private String noticePid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_xiaoyuan_tongzhi_signature);
        noticePid = getIntent().getStringExtra("mPid");
        initViews();
    }

    /**
     * 初始化View
     * 新建SignatureView并把手写板布局(FrameLayout)加载上去
     */
    private void initViews() {
        // The view is made in code and placed inside the tablet_view container, so the snapshot of
        // the container taken on confirm includes the strokes.
        signatureView = new SignatureView(this, null);
        canvasContainer = (FrameLayout) findViewById(R.id.tablet_view);
        canvasContainer.addView(signatureView);
        signatureView.requestFocus();
        Button clear = (Button) findViewById(R.id.tablet_clear);
        clear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clear only empties the pad; nothing is saved or sent.
                signatureView.clear();
            }
        });

        Button ok = (Button) findViewById(R.id.tablet_ok);
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AlertDialog.Builder builder = new AlertDialog.Builder(Xiaoyuan_Tongzhi_Signature_Activity.this);
                builder.setTitle("温馨提示")
                        .setMessage("签名采用后不可更改,确认提交当前签名并退出?")
                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                // The bitmap is taken while the drawing cache is enabled, and the
                                // cache is switched off again right after so the container stops
                                // keeping it.
                                canvasContainer.setDrawingCacheEnabled(true);
                                Bitmap bitmap = Bitmap.createBitmap(canvasContainer.getDrawingCache());
                                canvasContainer.setDrawingCacheEnabled(false);
                                String fileName = saveBitmapFile(bitmap);
                                // A null name means the JPEG could not be written. An error is
                                // shown and nothing is uploaded, and the pad keeps its strokes so
                                // the user can try again.
                                if (fileName == null) {
                                    new SVProgressHUD(Xiaoyuan_Tongzhi_Signature_Activity.this).showErrorWithStatus("签名保存失败");
                                    return;
                                }
                                uploadSignature(fileName);
                            }
                        })
                        .setNegativeButton("取消", null);
                // With setCancelable(false), the dialog can only be closed by its buttons, so back
                // or an outside tap can't skip it.
                builder.setCancelable(false);
                builder.create();
                builder.show();
            }
        });

        Button cancel = (Button) findViewById(R.id.tablet_cancel);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Cancel closes without setting a result, so a caller that started this screen for
                // a result gets RESULT_CANCELED.
                finish();
            }
        });
    }

    /***
     * 签名保存
     *
     * @param bitmap
     *
     */
    public String saveBitmapFile(Bitmap bitmap) {
        // Every signature goes to the same fixed path and overwrites the one before. Null is
        // returned if writing failed.
        String savePath = "/sdcard/01.jpg";
        //图片名称
        File file = new File(savePath);
        try {
            // Quality 100 is the highest JPEG quality. The stream is flushed and closed before the
            // path is returned, so the upload reads a complete file.
            BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(file));
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bos);
            bos.flush();
            bos.close();
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
        return savePath;
    }

    /**
     * 上传签名
     *
     * @param fileName
     */
    private void uploadSignature(String fileName) {
        // The file goes in "pic", and the other fields describe it as image number 1 of type
        // noticeSign, tied to this notice and this user.
        OkHttpUtils.post(Urls.UploadService)//
                .tag(this)//
                .cacheKey("UploadService")//
                .cacheMode(CacheMode.DEFAULT)//
                .params("imgOrderNum", "1")
                .params("fileType", "img")
                .params("busiType", "noticeSign")
                .params("namespace", mLogin_object.getNamespace() + "")
                .params("userId", mLogin_object.getUserId() + "")
                .params("objectId", noticePid)
                .params("pic", new File(fileName))
                .execute(new DialogCallback<String>(this, String.class) {
                    @Override
                    public void onResponse(boolean isFromCache, String serverData, Request request, @Nullable Response response) {
                        onUpdateSuccess(isFromCache, serverData, request, response);
                    }

                    // A successful upload is the only path to updateNoticeSign, and the reply body
                    // is not checked here.
                    public void onUpdateSuccess(boolean isFromCache, String serverData, Request request, @Nullable Response response) {

                        //上传成功
                        updateNoticeSign();

                    }

                    @Override
                    public void upProgress(long currentSize, long totalSize, float progress, long networkSpeed) {
                        super.upProgress(currentSize, totalSize, progress, networkSpeed);
                        // Progress is only written to standard output; nothing on screen follows
                        // it.
                        System.out.println("totalSize--" + totalSize + "   " + "progress--" + progress + "   " + "networkSpeed--" + networkSpeed);
                    }

                    @Override
                    public void onError(boolean isFromCache, Call call, @Nullable Response response, @Nullable Exception e) {
                        super.onError(isFromCache, call, response, e);
                        // On failure the user sees the network error and stays on the pad, and
                        // updateNoticeSign is not called.
                        new SVProgressHUD(Xiaoyuan_Tongzhi_Signature_Activity.this).showErrorWithStatus(getString(R.string.network_exception));
                    }
                });
    }

    /**
     * 签名签名状态刷新（上传）
     * 步骤：
     * 拼装地址
     * 发起请求
     */
    private void updateNoticeSign() {
        // The %d specifiers need getUserId and getNamespace to return integer values, or
        // String.format throws. For example, id "n1", user 7 and namespace 3 append
        // "id=n1&userId=7&namespace=3".
        OkHttpUtils.post(String.format(Urls.UpdateNoticeSign
                + "id=%s&userId=%d&namespace=%d", noticePid, mLogin_object.getUserId(), mLogin_object.getNamespace()))
                .tag(this)
                .cacheKey("UpdateNoticeSign")
                .cacheMode(CacheMode.DEFAULT)
                .execute(new DialogCallback<String>(this, String.class) {
                    @Override
                    public void onResponse(boolean isFromCache, String serverData, Request request, @Nullable Response response) {
                        onUpdateSuccess(isFromCache, serverData, request, response);
                    }

                    public void onUpdateSuccess(boolean isFromCache, String serverData, Request request, @Nullable Response response) {

                        // An empty reply counts as no confirmation: no dialog opens and the screen
                        // stays open.
                        if (!TextUtils.isEmpty(serverData)) {
                            // updateSuccess Dialog
                            showSuccessDialog(Xiaoyuan_Tongzhi_Signature_Activity.this);
                        }
                    }

                    @Override
                    public void onError(boolean isFromCache, Call call, @Nullable Response response, @Nullable Exception e) {
                        super.onError(isFromCache, call, response, e);
                        new SVProgressHUD(Xiaoyuan_Tongzhi_Signature_Activity.this).showErrorWithStatus(getString(R.string.network_exception));
                    }
                });
    }

    /**
     * updateSuccess Dialog
     *
     * @param context
     */
    private void showSuccessDialog(Activity context) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle("温馨提示")
                .setMessage("发布成功,点击确定退出!")
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        Intent intent = new Intent(Xiaoyuan_Tongzhi_Signature_Activity.this, Xiaoyuan_Tongzhi_Details_Activity.class);
                        intent.putExtra("sign", "sign");
                        // Result code 111 and the "sign" extra reach the activity that started
                        // this one, if it started it for a result.
                        setResult(111, intent);
                        finish();
                    }
                });
        // Not cancelable, so the result is set only through the button and back cannot close the
        // dialog without it.
        builder.setCancelable(false);
        builder.create();
        builder.show();
    }

}
