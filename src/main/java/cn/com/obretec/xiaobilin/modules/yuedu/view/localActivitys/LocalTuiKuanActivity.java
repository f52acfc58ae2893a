/*
 * Collects a refund reason for one sign-up and sends it to the server. The header's right button
 * starts the flow: checkReasonAndConfirm rejects an empty reason, otherwise showConfirmDialog asks
 * for confirmation and its positive button calls submitRefund. submitRefund URL-encodes the reason
 * and sends a GET request with the signId extra, the current org id and the user id. Success shows
 * a dialog whose only button finishes the activity. A server reply saying a request is already
 * waiting shows a notice in place of the standard error.
 */
package cn.com.obretec.xiaobilin.modules.yuedu.view.localActivitys;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;

import cn.com.obretec.xiaobilin.R;
import cn.com.obretec.xiaobilin.base.BaseActivity;
import cn.com.obretec.xiaobilin.base.HttpJsonException;
import cn.com.obretec.xiaobilin.base.UserInfoByTokenService;
import cn.com.obretec.xiaobilin.callBacks.AbstractDialogCallback;
import cn.com.obretec.xiaobilin.utils.Urls;

import com.bigkoo.svprogresshud.SVProgressHUD;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;

import java.io.UnsupportedEncodingException;

import okhttp3.Call;
import okhttp3.Response;

public class LocalTuiKuanActivity extends BaseActivity {
    /**
     * This is the sign-up id taken from the intent's signId extra in initData and placed into the
     * request URL as it is.
     */
    private String           signId;
    private EditText         reasonEditText;

    /**
     * The dialog cannot be cancelled, so back or an outside touch cannot close it. Only the
     * confirm button submits, and the cancel button just dismisses it.
     */
    private void showConfirmDialog() {
        new AlertDialog.Builder(thisActivity).setTitle(R.string.wxtx)
                .setMessage("您确定提交吗?")
                .setIcon(android.R.drawable.ic_dialog_info)
                .setPositiveButton(R.string.qd, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        submitRefund();
                    }
                }).setNegativeButton(R.string.qx, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                }).setCancelable(false).show();
    }

    private void submitRefund() {
        // If encoding throws, the stack trace is printed and input stays null, which %s writes
        // into the URL as the text null.
        String input = null;
        try {
            input = Urls.encoder(String.valueOf(reasonEditText.getText()));
        } catch(UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        // The reason travels in the query string, so it is encoded first. The org id and user id
        // both come from the inherited mLogin_object.
        OkGo.<String> get(
                        String.format(
                                "https://www.app-host.example/activityM/Activity_reBackOrder.do?signId=%s&namespace=%s"
                                        + "&content=%s&userId=%s",
                                        signId, UserInfoByTokenService.getCurrentOrgId(mLogin_object), input, mLogin_object.getUserId())).tag(this)
                .cacheKey("Activity_reBackOrder").cacheMode(CacheMode.DEFAULT)
                .execute(new AbstractDialogCallback<String>(this, String.class) {
                    @Override
                    public void onError(Call call, @Nullable Response response, @Nullable Exception e) {
                        // A server message containing "请等待" means a request already exists; a
                        // notice is shown in place of the default error handling.
                        // The server's message is the JSON error's result message.
                        String message = e instanceof HttpJsonException ? ((HttpJsonException) e).getResultMessage() : e == null ? null : e.getMessage();
                        // A null message, for example from a null exception, skips the notice and
                        // falls through to super.onError.
                        if (message != null && message.contains("请等待")) {
                            SVProgressHUD mSVProgressHUD_right = new SVProgressHUD(thisActivity);
                            mSVProgressHUD_right.showErrorWithStatus("申请已提交过,请等待");
                            return;
                        } else {
                            super.onError(call, response, e);
                        }
                    }

                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        // The callback's progress dialog is closed before the success dialog
                        // appears, so the two never overlap.
                        if(dialog != null) {
                            dialog.dismiss();
                        }

                        showSuccessDialog();
                    }
                });
    }

    /**
     * The field text is turned into a String and only a zero-length reason is rejected, so a
     * reason made only of spaces passes on to the confirmation.
     */
    private void checkReasonAndConfirm() {
        if(TextUtils.isEmpty(String.valueOf(reasonEditText.getText()))) {
            SVProgressHUD mSVProgressHUD_right = new SVProgressHUD(thisActivity);
            mSVProgressHUD_right.showErrorWithStatus("退款理由不可为空");
        }else {
            showConfirmDialog();
        }
    }

    /**
     * This dialog also cannot be cancelled. Its one button finishes the activity, returning the
     * user to the previous screen.
     */
    private void showSuccessDialog() {
        new AlertDialog.Builder(thisActivity).setTitle(R.string.wxtx)
                .setMessage("提交成功,点击确定退出!")
                .setIcon(android.R.drawable.ic_dialog_info)
                .setPositiveButton(R.string.sure, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        thisActivity.finish();
                    }
                }).setCancelable(false).show();
    }

    private void initData() {
        signId = getIntent().getStringExtra("signId");
    }

    private void initEvent() {
        reasonEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // The check only warns: a toast shows after each edit while the text is longer
                // than 500 characters, and nothing here shortens the text.
                if(reasonEditText.getText().length() > 500) {
                    Toast.makeText(mContext, "字数最多 500 个!", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    private void initView() {
        initTitle();
        reasonEditText = (EditText) findViewById(R.id.contentTV);
    }

    @Override
    protected void initTitle() {
        super.initTitle();
        ((ImageView) findViewById(R.id.title_label_leftview))
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        LocalTuiKuanActivity.this.finish();
                    }
                });
        ((TextView) findViewById(R.id.title_label_centerview)).setText("申请退款");
        // Unlike the other screens, this right header view is shown and labelled as the submit
        // button that starts the refund flow.
        TextView headerRightButton = (TextView) findViewById(R.id.title_label_rightview);
        headerRightButton.setText(R.string.tijiao);
        headerRightButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                checkReasonAndConfirm();
            }
        });
        headerRightButton.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_local_tuikuan);

        // initView binds reasonEditText before initEvent attaches its watcher. signId is read
        // last, but still before any tap can reach submitRefund.
        initView();
        initEvent();
        initData();
    }
}
