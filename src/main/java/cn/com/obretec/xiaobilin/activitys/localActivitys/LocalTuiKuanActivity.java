/*
 * Lets the user send a refund request with a written reason for one sign-up order, whose id
 * arrives as the "signId" extra. The right title item acts as the submit button. Submitting needs
 * non-empty text and then a yes in a confirmation dialog. The request then sends the id, the
 * user's namespace and id, and the encoded text. A success shows a dialog that closes the screen.
 * An error mentioning "请等待" tells the user the request was already sent, and any other error goes
 * to DialogCallback's default handling.
 */
package cn.com.obretec.xiaobilin.activitys.localActivitys;

import android.content.DialogInterface;
import android.os.Bundle;
import androidx.annotation.Nullable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.obretec.xiaobilin.R;
import cn.com.obretec.xiaobilin.activitys.BaseActivity;
import cn.com.obretec.xiaobilin.callBacks.DialogCallback;
import cn.com.obretec.xiaobilin.utils.Urls;

import com.bigkoo.svprogresshud.SVProgressHUD;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;

import java.io.UnsupportedEncodingException;

import okhttp3.Call;
import okhttp3.Response;

public class LocalTuiKuanActivity extends BaseActivity {
    private EditText contentEt;
    /**
     * Set from the intent in readIntentData, after the listeners are wired; it is read only when a
     * request is sent.
     */
    private String signId;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_local_tuikuan);
        initProgressDialog();
        initListeners();
        readIntentData();
    }

    /**
     * Sets up the title bar and binds the text field, which initListeners then needs to attach its
     * watcher.
     */
    private void initProgressDialog() {
        initTitle();
        contentEt = (EditText) findViewById(R.id.contentTV);
    }

    @Override
    protected void initTitle() {
        super.initTitle();
        ((ImageView) findViewById(R.id.title_label_leftview)).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                });

        ((TextView) findViewById(R.id.title_label_centerview)).setText("申请退款");

        TextView title_tv_right = (TextView) findViewById(R.id.title_label_rightview);
        // Unlike the other screens, the right title item is shown here and acts as the submit
        // button.
        title_tv_right.setText(R.string.tijiao);
        title_tv_right.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        submit();
                    }
                });
        title_tv_right.setVisibility(View.VISIBLE);
    }

    private void initListeners() {
        contentEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Only warns: the text is not cut, and every edit while it is over 500 characters
                // shows the toast again.
                if(contentEt.getText().length()>500){
                    Toast.makeText(mContext,"字数最多 500 个!",Toast.LENGTH_SHORT).show();
                }
            }
        });//超出字数时提示
    }

    private void readIntentData() {
        signId = getIntent().getStringExtra("signId");
    }

    private void submit() {
        // Only fully empty text is rejected; text made only of spaces passes to the confirmation
        // dialog.
        if(TextUtils.isEmpty(String.valueOf(contentEt.getText()))){
            new SVProgressHUD(thisActivity).showErrorWithStatus("请输入动态内容");
        }else {
            confirmSubmit();
        }
    }

    private void confirmSubmit() {
        // Not cancelable, so the user has to pick confirm, which sends the request, or cancel,
        // which just dismisses the dialog.
        new android.support.v7.app.AlertDialog.Builder(thisActivity).setTitle("温馨提示")
                .setMessage("您确定提交吗?")
                .setIcon(android.R.drawable.ic_dialog_info)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        sendRefund();
                    }
                }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();
            }
        }).setCancelable(false).show();
    }

    private void sendRefund() {
        String encode = null;
        try {
            // The reason is encoded before it goes into the query string; if encoding throws,
            // encode stays null.
            encode = Urls.encoder(String.valueOf(contentEt.getText()));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        // The format uses %d for the namespace and user id from mLogin_object, so both must be
        // integer values; the signId and encoded text use %s.
        OkGo.get(String.format(Urls.Activity_reBackOrder + "signId=%s&namespace=%d&content=%s&userId=%d", signId,mLogin_object.getNamespace(),encode,mLogin_object.getUserId()))
                .tag(this)
                .cacheKey("Activity_reBackOrder")
                .cacheMode(CacheMode.DEFAULT)
                .execute(new DialogCallback(this, String.class) {
                    @Override
                    public void onSuccess(Object o, Call call, Response response) {
                        saveResult((String) o, call, response);
                    }

                    // The response body is not inspected; any success leads to the same dialog.
                    public void saveResult(String status, Call call, Response response) {
                        showSuccessDialog();
                    }

                    @Override
                    public void onError(Call call, @Nullable Response response, @Nullable Exception e) {
                        // Matches on the error message text; anything without "请等待", or with no
                        // exception or message, goes to the default error handling.
                        if(e != null && e.getMessage() != null && e.getMessage().contains("请等待")){
                            new SVProgressHUD(thisActivity).showErrorWithStatus("申请已提交过,请等待");
                        }else{
                            super.onError(call, response, e);
                        }
                    }
                });
    }

    private void showSuccessDialog() {
        // Not cancelable, so the screen closes only through the confirm button.
        new android.support.v7.app.AlertDialog.Builder(thisActivity).setTitle("温馨提示")
                .setMessage("提交成功,点击确定退出!")
                .setIcon(android.R.drawable.ic_dialog_info)
                .setPositiveButton(R.string.sure, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        thisActivity.finish();
                    }
                }).setCancelable(false).show();
    }
}
