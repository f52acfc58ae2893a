/*
 * Shows one school notice, fetched from the server by id, and lets the user act on it: view its
 * image, open its link or attachment, sign it, pay it or delete it. onCreate reads the notice id
 * and list position from the launching intent, finds the views, attaches click handlers, then
 * starts the detail request. When the response arrives, showNotice fills the views and stores the
 * notice and attachment URL that the click handlers read later. Deleting posts an event with the
 * list position and closes the screen. Leaving by the title arrow or the back key may first ask
 * the user to sign.
 */
package cn.com.obretec.xiaobilin.modules.xiaoyuan.view.tongzhi;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.core.content.FileProvider;

import cn.com.obretec.xiaobilin.MyApplication;
import cn.com.obretec.xiaobilin.R;
import cn.com.obretec.xiaobilin.base.BaseActivity;
import cn.com.obretec.xiaobilin.base.ImagePagerActivity;
import cn.com.obretec.xiaobilin.base.Signature_Activity;
import cn.com.obretec.xiaobilin.base.UserInfoByTokenService;
import cn.com.obretec.xiaobilin.callBacks.AbstractDialogCallback;
import cn.com.obretec.xiaobilin.events.Event_Signature_Sign;
import cn.com.obretec.xiaobilin.events.Event_Xiaoyuan_DeleteTongzhi;
import cn.com.obretec.xiaobilin.listeners.AbstractOnClickAvoidForceListener;
import cn.com.obretec.xiaobilin.models.Object_Notice_details;
import cn.com.obretec.xiaobilin.modules.xiaoyuan.view.jiaofei.Xiaoyuan_jiaofei_detail_Activity;
import cn.com.obretec.xiaobilin.utils.AppSharedPreferences;

import com.blankj.utilcode.util.LogUtils;
import com.bumptech.glide.Glide;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.callback.FileCallback;
import com.lzy.okgo.callback.StringCallback;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 校园通知详情
 */
public class Xiaoyuan_Tongzhi_Details_Activity extends BaseActivity {


    /**
     * Log tag used with LogUtils when no installed app can open a downloaded attachment.
     */
    private static final String TAG = "Xiaoyuan_Tongzhi_Details_Activity";
    /**
     * Notice id taken from the "mPid" extra; it is sent as the "id" query parameter and passed on
     * as "mPid" to the signature screen.
     */
    private String noticeId;
    private TextView timeView;
    private TextView titleView;
    private TextView contentView;
    private LinearLayout linkLayout;
    private ImageView contentImageView;
    private LinearLayout filesLayout;
    private ImageView fileIconView;
    private TextView fileTitleView;
    private TextView fileSizeView;
    private Button signButton;
    /**
     * Set only by the detail callback and null until then, so the back handlers check it before
     * reading its creator.
     */
    private Object_Notice_details notice;
    /**
     * Attachment URL written by showNotice for each "attachment" entry, so with several
     * attachments only the last one is kept; the attachment row's click handler downloads from it.
     */
    private String fileUrl;
    private Button paymentButton;
    /**
     * List position from the "mPosition" extra (0 when absent), returned in the delete event.
     */
    private int noticePosition;

    /**
     * Builds a VIEW intent for a downloaded PDF. From API 24 on, a plain file URI cannot be handed
     * to another app, so the file is wrapped in a content URI from the app's FileProvider
     * authority and read permission is granted. Older versions use the file URI directly. NEW_TASK
     * is added because the intent may be started from a non-activity context.
     */
    public static Intent getPdfFileIntent(File file) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);


        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {

            Uri contentUri = FileProvider.getUriForFile(MyApplication.getAppContext(), "cn.com.obretec.xiaobilin.FileProvider", file);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.setDataAndType(contentUri, "application/pdf");
        } else {
            intent.setDataAndType(Uri.fromFile(file), "application/pdf");
        }
        return intent;
    }

    /**
     * Same pattern as getPdfFileIntent, with the text/plain MIME type for .txt attachments.
     */
    public static Intent getTextFileIntent(File file) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            Uri contentUri = FileProvider.getUriForFile(MyApplication.getAppContext(), "cn.com.obretec.xiaobilin.FileProvider", file);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.setDataAndType(contentUri, "text/plain");
        } else {
            intent.setDataAndType(Uri.fromFile(file), "text/plain");
        }
        return intent;
    }


    /**
     * Same pattern as getPdfFileIntent, with the msword MIME type; it is used for both .doc and
     * .docx attachments.
     */
    public static Intent getWordFileIntent(File file) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            Uri contentUri = FileProvider.getUriForFile(MyApplication.getAppContext(), "cn.com.obretec.xiaobilin.FileProvider", file);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.setDataAndType(contentUri, "application/msword");
        } else {
            intent.setDataAndType(Uri.fromFile(file), "application/msword");
        }
        return intent;
    }


    /**
     * Title bar right-hand label used as the delete action; initTitle finds it and hides it, and
     * showNotice shows it only to admins or to the notice's creator.
     */
    private TextView deleteView;

    /**
     * Gets the download file name from the text after the last "fileName=" (the +9 skips that
     * marker), then keeps only the part after the last forward or back slash. For example
     * "x?fileName=docs/report.pdf" gives "docs/report.pdf", then "report.pdf". Returns null when
     * the result is empty, "." or "..", so the name can never be a directory reference.
     */
    private static String localFileName(String url) {
        String name = url.substring(url.lastIndexOf("fileName=") + 9);
        name = name.substring(Math.max(name.lastIndexOf('/'), name.lastIndexOf('\\')) + 1);
        if (TextUtils.isEmpty(name) || ".".equals(name) || "..".equals(name)) {
            return null;
        }
        return name;
    }

    /**
     * Asks the server to delete the shown notice, identified by org namespace, current user as
     * lastOperator, and notice id. Any non-empty response body counts as success: a delete event
     * is posted and the screen closes. An empty body or a network error shows a toast and leaves
     * the screen open. It needs notice to be loaded, which holds because the delete label only
     * becomes visible in showNotice.
     */
    private void deleteNotice() {
        String namespace = UserInfoByTokenService.getCurrentOrgId(mLogin_object);
        String lastOperator = mLogin_object.getUserId();
        String id = notice.getId();
        String url = String.format("https://www.campus.example/schoolM/SchoolNotice_deleteNoticeById.do?namespace=%s&lastOperator=%s&id=%s", namespace, lastOperator, id);

        // Tagging the request with the activity lets requests be grouped and cancelled by that
        // tag.
        OkGo.get(url).tag(this).cacheKey("DeleteNoticeById").cacheMode(CacheMode.DEFAULT).execute(new StringCallback() {

            @Override
            public void onError(Call call, @Nullable Response response, @Nullable Exception e) {
                super.onError(call, response, e);
                Toast.makeText(Xiaoyuan_Tongzhi_Details_Activity.this, "删除失败,请检查网络", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onSuccess(String s, Call call, Response response) {
                if (!TextUtils.isEmpty(s)) {
                    if (!TextUtils.isEmpty(noticePosition + "")) {
                        // The event carries a true flag and the position this screen was opened
                        // with, so a listener can tell which entry was deleted.
                        EventBus.getDefault().post(new Event_Xiaoyuan_DeleteTongzhi(true, noticePosition));
                    }
                    finish();
                } else
                    Toast.makeText(Xiaoyuan_Tongzhi_Details_Activity.this, "删除失败", Toast.LENGTH_SHORT).show();

            }
        });
    }

    /**
     * Requests the notice detail for the current org, user and notice id. stuId stays empty unless
     * the user is a parent with a current student selected, in which case that student's id is
     * sent. A null result or any error shows a toast and closes the screen, so showNotice only
     * ever runs with a non-null notice.
     */
    private void initData() {
        String namespace = UserInfoByTokenService.getCurrentOrgId(mLogin_object);
        String uid = mLogin_object.getUserId();
        String stuId = "";

        if (UserInfoByTokenService.currentUserIsParent(mLogin_object)) {
            if (UserInfoByTokenService.getCurrentStudent(mLogin_object) != null) {
                stuId = UserInfoByTokenService.getCurrentStudent(mLogin_object).getStudentId();
            }
        }
        String url = "https://www.campus.example/schoolM/SchoolNotice_queryNoticeDetail.do?";
        OkGo.get(url)
                .tag(this)
                .params("namespace", namespace, new boolean[0])
                .params("userId", uid, new boolean[0])
                .params("stuId", stuId, new boolean[0])
                .params("id", noticeId, new boolean[0])
                .cacheKey("SchoolNotice_queryNoticeDetail")
                .cacheMode(CacheMode.DEFAULT)
                .execute(new AbstractDialogCallback<Object_Notice_details>(this, Object_Notice_details.class) {

                    @Override
                    public void onSuccess(Object_Notice_details notice_details, Call call, Response response) {

                        // Closes the callback's progress dialog before the views are filled.
                        if (this.dialog != null) {

                            this.dialog.dismiss();
                        }
                        // Stored in the field before showNotice runs, because the click and back
                        // handlers read the field, not the callback argument.
                        notice = notice_details;
                        if (notice == null) {
                            Toast.makeText(Xiaoyuan_Tongzhi_Details_Activity.this.mContext, R.string.sjyc, Toast.LENGTH_SHORT).show();
                            thisActivity.finish();
                        } else {
                            showNotice(notice);
                        }
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                        Toast.makeText(Xiaoyuan_Tongzhi_Details_Activity.this.mContext, R.string.sjyc, Toast.LENGTH_SHORT).show();
                        thisActivity.finish();
                    }
                });
    }

    /**
     * Attaches the click handlers. They read notice and fileUrl when clicked, not when attached,
     * so they depend on showNotice having run; that holds because showNotice is what makes the
     * payment, link, attachment and sign views visible.
     */
    private void initEvent() {
        paymentButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(thisActivity, Xiaoyuan_jiaofei_detail_Activity.class);
                // The payment screen receives the notice id as "cid" and reads it as an int.
                intent.putExtra("cid", Integer.parseInt(notice.getId()));
                // The payment screen also gets the user id and the current org namespace.
                intent.putExtra("uid", mLogin_object.getUserId());
                String namespace = UserInfoByTokenService.getCurrentOrgId(mLogin_object);
                intent.putExtra("namespace", namespace);
                startActivity(intent);
            }
        });
        signButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                AppSharedPreferences.getInstance(thisActivity).get("IsParent");
                // Any role other than "student" opens the signature screen for this notice;
                // students get a toast instead.
                if (!TextUtils.equals(mLogin_object.getRole(), "student")) {
                    Intent intent = new Intent(thisActivity, Signature_Activity.class);
                    intent.putExtra("mPid", noticeId);
                    startActivity(intent);
                } else {
                    Toast.makeText(mContext, "学生用户不需要签字", Toast.LENGTH_SHORT).show();
                }
            }
        });
        linkLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Toast.makeText(mContext, "正在打开 .... ", Toast.LENGTH_SHORT).show();
                Intent intent = new Intent();
                intent.setAction("android.intent.action.VIEW");

                if (notice.getLink().contains("http")) {
                    Uri content_url = Uri.parse(notice.getLink().trim());
                    intent.setData(content_url);
                    startActivity(intent);
                } else {
                    Uri content_url = Uri.parse("http://" + notice.getLink().trim());
                    intent.setData(content_url);
                    startActivity(intent);
                }
            }
        });
        // Downloads the attachment under the name from localFileName, then opens it with a viewer
        // chosen by extension. Only pdf, doc/docx and txt are downloaded. Because the "opening"
        // toast comes before the extension check, any other extension shows the toast and nothing
        // else.
        filesLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String filename = localFileName(fileUrl);
                // Extension is the text after the last dot, so "report.docx" gives "docx"; the
                // checks below are case-sensitive, so "PDF" matches none of them.
                String extension = fileUrl.substring(fileUrl.lastIndexOf(".") + 1);
                Toast.makeText(mContext, "正在打开 .... ", Toast.LENGTH_SHORT).show();
                if (TextUtils.equals(extension, "pdf")) {
                    OkGo.get(fileUrl).tag(Xiaoyuan_Tongzhi_Details_Activity.this.thisActivity).execute(new FileCallback(filename) {
                        @Override
                        public void onSuccess(File file, Call call, Response response) {

                            try {
                                // A missing viewer app makes startActivity throw; the exception is
                                // logged and a toast shown instead of crashing.
                                startActivity(getPdfFileIntent(file));
                            } catch (Exception e) {
                                LogUtils.w(TAG, e);
                                Toast.makeText(mContext, R.string.not_found_application_hand, Toast.LENGTH_SHORT).show();
                            }


                        }
                    });
                } else if (TextUtils.equals(extension, "doc") || TextUtils.equals(extension, "docx")) {
                    OkGo.get(fileUrl).tag(Xiaoyuan_Tongzhi_Details_Activity.this.thisActivity).execute(new FileCallback(filename) {

                        @Override
                        public void onSuccess(File file, Call call, Response response) {
                            try {
                                startActivity(getWordFileIntent(file));
                            } catch (Exception e) {
                                LogUtils.w(TAG, e);
                                Toast.makeText(mContext, R.string.not_found_application_hand, Toast.LENGTH_SHORT).show();
                            }
                        }
                    });

                } else if (TextUtils.equals(extension, "txt")) {
                    OkGo.get(fileUrl).tag(Xiaoyuan_Tongzhi_Details_Activity.this.thisActivity).execute(new FileCallback(filename) {
                        @Override
                        public void onSuccess(File file, Call call, Response response) {

                            try {
                                startActivity(getTextFileIntent(file));
                            } catch (Exception e) {
                                LogUtils.w(TAG, e);
                                Toast.makeText(mContext, R.string.not_found_application_hand, Toast.LENGTH_SHORT).show();
                            }

                        }
                    });

                }


            }
        });
    }

    /**
     * initTitle runs first so the title bar, including deleteView, is set up before any response
     * can call showNotice.
     */
    private void initView() {
        initTitle();
        timeView = (TextView) findViewById(R.id.notice_details_tv_time);
        titleView = (TextView) findViewById(R.id.notice_detail_title);
        contentView = (TextView) findViewById(R.id.notice_detail_content);
        linkLayout = (LinearLayout) findViewById(R.id.notice_canhide_iv_link);
        contentImageView = (ImageView) findViewById(R.id.notice_canhide_iv_content);
        filesLayout = (LinearLayout) findViewById(R.id.notice_canhide_ll_files);
        fileIconView = (ImageView) findViewById(R.id.notice_files_iv_icon);
        fileTitleView = (TextView) findViewById(R.id.notice_files_tv_title);
        fileSizeView = (TextView) findViewById(R.id.notice_files_tv_size);
        signButton = (Button) findViewById(R.id.notice_detail_btn_sign);
        paymentButton = (Button) findViewById(R.id.btn_jf);

    }

    /**
     * Fills the screen from a loaded notice. In order it sets the delete label's visibility, the
     * header line, the payment button state, title and content, link row, image and attachment
     * rows, and the sign button. The sign button's visibility is set last, and the creator check
     * at the end overrides the role-based choice.
     */
    private void showNotice(Object_Notice_details notice) {
        // INVISIBLE, not GONE, keeps the title bar's space for the label when it is hidden from
        // other users.
        if (TextUtils.equals(mLogin_object.getRole(), "admin") || TextUtils.equals(notice.getCreateOperator(), mLogin_object.getUserId())) {
            deleteView.setVisibility(View.VISIBLE);
        } else {
            deleteView.setVisibility(View.INVISIBLE);
        }
        // Maps the creator's role to a label; an unknown role leaves it empty, so the header shows
        // "( )".
        String ownerRole = "";
        if (TextUtils.equals(notice.getOwnerRole(), "admin")) {
            ownerRole = this.getString(R.string.admin);
        } else if (TextUtils.equals(notice.getOwnerRole(), "classAdviser")) {
            ownerRole = "班主任";
        } else if (TextUtils.equals(notice.getOwnerRole(), "teacher")) {
            ownerRole = this.getString(R.string.ls);
        } else if (TextUtils.equals(notice.getOwnerRole(), "student")) {
            ownerRole = this.getString(R.string.xs);
        }
        // Any notice type other than the three listed gets the xttz label.
        String type = "";
        if (TextUtils.equals(notice.getNoticeType(), "schoolNotice")) {
            type = this.getString(R.string.xxtz);
        } else if (TextUtils.equals(notice.getNoticeType(), "classNotice")) {
            type = this.getString(R.string.bjtz);
        } else if (TextUtils.equals(notice.getNoticeType(), "paymentNotice")) {
            type = this.getString(R.string.jftz);
        } else {
            type = this.getString(R.string.xttz);
        }
        // The header line is creator name, role in brackets, type, and creation time with each "T"
        // turned into two spaces, which splits an ISO-style timestamp into date and time.
        timeView.setText(
                notice.getCreateOperatorName()
                        + "( " + ownerRole + " )"
                        + "  "
                        + type
                        + "  "
                        + notice.getCreateTime().replace("T", "  ")
        );
        // 缴费处理
        if (TextUtils.equals(notice.getNoticeType(), "paymentNotice")) {
            paymentButton.setVisibility(View.VISIBLE);
            // isPay "n" gives an enabled green button, "i" a disabled grey one, and any other
            // value, including null, is shown as paid and disabled.
            if (TextUtils.equals(notice.getIsPay(), "n")) {// 缴费尚未进行
                paymentButton.setBackgroundColor(0xFF83D96D);
                paymentButton.setText("合计 : " + notice.getPrice() + " 元                "+"缴费支付");
                paymentButton.setTextColor(Color.WHITE);
                paymentButton.setEnabled(true);
            } else if (TextUtils.equals(notice.getIsPay(), "i")) { // 正在缴费中
                paymentButton.setBackgroundColor(Color.LTGRAY);
                paymentButton.setText("合计 : " + notice.getPrice() + " 元                "+"缴费中");
                paymentButton.setEnabled(false);
            } else {// 缴费已经完成
                paymentButton.setBackgroundColor(Color.LTGRAY);
                paymentButton.setText("合计 : " + notice.getPrice() + " 元                "+"已支付");
                paymentButton.setEnabled(false);
            }
        } else {
            paymentButton.setVisibility(View.GONE);
        }

        titleView.setText(
                notice.getNoticeTitle()
        );
        contentView.setText(
                notice.getNoticeContent()
        );
        // TextUtils.isEmpty also treats a null link as empty, so the link row is hidden in both
        // cases.
        if (TextUtils.isEmpty(notice.getLink())) {
            linkLayout.setVisibility(View.GONE);
        } else {
            linkLayout.setVisibility(View.VISIBLE);
        }
        // Image entries all load into the one image view, so the last image wins. Attachment
        // entries overwrite the one attachment row, so the last attachment wins. When the list is
        // non-empty but has no entry of one kind, that row's visibility is left as the layout sets
        // it.
        if (notice.getFileList().size() > 0) {
            for (Object_Notice_details.FileList_Object fileList_object : notice.getFileList()) {
                if (TextUtils.equals(fileList_object.getFileType(), "img")) {
                    contentImageView.setVisibility(View.VISIBLE);
                    Glide.with(MyApplication.getAppContext())
                            .load(fileList_object.getFileMaxUrl())
                            .placeholder(R.drawable.im_pub_no_image)
                            .into(contentImageView);
                    // Final lists so the click listener can capture them; each holds just this
                    // entry's large and small URL, and the pager opens at index 0.
                    final List<String> imageUrls = new ArrayList<>();
                    final List<String> smallImageUrls = new ArrayList<>();
                    imageUrls.add(fileList_object.getFileMaxUrl());
                    smallImageUrls.add(fileList_object.getFileMinUrl());
                    contentImageView.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            // The tapped view's measured size is passed so the pager knows the
                            // size of the thumbnail it opens from.
                            ImagePagerActivity.ImageSize imageSize = new ImagePagerActivity.ImageSize(v.getMeasuredWidth(), v.getMeasuredHeight());
                            ImagePagerActivity.startImagePagerActivity(Xiaoyuan_Tongzhi_Details_Activity.this, imageUrls, smallImageUrls, 0, imageSize);
                        }
                    });

                } else if (TextUtils.equals(fileList_object.getFileType(), "attachment")) {
                    filesLayout.setVisibility(View.VISIBLE);
                    String extension = fileList_object.getFileMaxUrl().substring(fileList_object.getFileMaxUrl().lastIndexOf(".") + 1);
                    fileUrl = fileList_object.getFileMaxUrl();
                    if (TextUtils.equals(extension, "pdf")) {
                        // Icon choice mirrors the open logic: pdf, doc/docx, and every other
                        // extension gets the text icon.
                        fileIconView.setImageResource(R.mipmap.notice_detail_pdf);
                    } else if (
                            TextUtils.equals(extension, "doc")
                                    ||
                                    TextUtils.equals(extension, "docx")
                    ) {
                        fileIconView.setImageResource(R.mipmap.notice_detail_word);
                    } else {
                        fileIconView.setImageResource(R.mipmap.notice_detail_txt);
                    }
                    fileTitleView.setText(
                            fileList_object.getFileName()
                    );
                    fileSizeView.setText(
                            fileList_object.getFileSize()
                    );
                }
            }
        } else {
            contentImageView.setVisibility(View.GONE);
            filesLayout.setVisibility(View.GONE);
        }
        // 签名处理
        AppSharedPreferences.getInstance(thisActivity).get("IsParent");
        // Students never see the sign button. Other users see it only when needSign is "y". An
        // isSign of "y" shows it greyed and disabled; anything else shows the enabled unsigned
        // label.
        if (TextUtils.equals(mLogin_object.getRole(), "student")) {
            signButton.setVisibility(View.GONE);
        } else {
            if (TextUtils.equals(notice.getNeedSign(), "y")) {
                signButton.setVisibility(View.VISIBLE);
                if (TextUtils.equals(notice.getIsSign(), "y")) {
                    // The signed label and grey text match onSignEvent, so both paths leave the
                    // button in the same state.
                    signButton.setText(R.string.signed);
                    signButton.setEnabled(false);
                    signButton.setTextColor(0xff999999);
                } else {
                    signButton.setText(R.string.sxqzqr);
                    signButton.setEnabled(true);
                    signButton.setTextColor(0xff35a9ff);
                }
            } else {
                signButton.setVisibility(View.GONE);
            }
        }
        // The notice's creator never signs their own notice, whatever the earlier branches
        // decided.
        if (TextUtils.equals(notice.getCreateOperator(), mLogin_object.getUserId())) {
            signButton.setVisibility(View.GONE);
        }
    }

    /**
     * Sets up the title bar: the back arrow, the centre title, and the hidden delete label. The
     * arrow's logic is the same as onKeyDown's, so both ways of leaving behave alike.
     */
    @Override
    protected void initTitle() {
        super.initTitle();
        ImageView leftView = (ImageView) findViewById(R.id.title_label_leftview);
        leftView.setOnClickListener(new AbstractOnClickAvoidForceListener() {
            @Override
            public void onClickAvoidForce(View v) {
                boolean isStudent = TextUtils.equals(mLogin_object.getRole(), "student");
                // Before the notice has loaded, or when it has no creator, leaving needs no
                // signature check.
                if (notice == null || notice.getCreateOperator() == null) {
                    thisActivity.finish();
                    return;
                }
                // The prompt appears only for users who are neither the creator nor a student,
                // while the button still shows the unsigned sxqzqr label. onSignEvent and the
                // signed state in showNotice change that text, so a signed notice never prompts.
                // Confirming opens the signature screen and keeps this one open; cancelling closes
                // this screen.
                if (!(TextUtils.equals(notice.getCreateOperator(), mLogin_object.getUserId()) || isStudent) && signButton.isCursorVisible() && TextUtils.equals(signButton.getText().toString(), getString(R.string.sxqzqr))) {
                    showSureCancelDialog(getString(R.string.xyqz), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            Intent intent = new Intent(thisActivity, Signature_Activity.class);
                            intent.putExtra("mPid", noticeId);
                            startActivity(intent);
                        }
                    }, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            thisActivity.finish();
                        }
                    });
                } else {
                    thisActivity.finish();
                }
            }
        });
        TextView titleLabelCenterView = (TextView) findViewById(R.id.title_label_centerview);
        titleLabelCenterView.setText(
                R.string.schoolnotification
        );
        deleteView = (TextView) findViewById(R.id.title_label_rightview);

        deleteView.setText(
                R.string.delete
        );
        // Hidden here until showNotice decides, from role and creator, whether to show it.
        deleteView.setVisibility(View.INVISIBLE);
        deleteView.setOnClickListener(new AbstractOnClickAvoidForceListener() {
            @Override
            public void onClickAvoidForce(View v) {

                // Deletion runs only after the user confirms; cancelling just closes the dialog.
                showSureCancelDialog(Xiaoyuan_Tongzhi_Details_Activity.this.getString(R.string.nqdyscm), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        deleteNotice();
                    }
                }, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
            }
        });
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        int orien = getResources().getConfiguration().orientation;

        if (orien != Configuration.ORIENTATION_LANDSCAPE) {

        }

        if (newConfig.hardKeyboardHidden == Configuration.HARDKEYBOARDHIDDEN_YES) {
        }
    }

    /**
     * Order matters: the layout must be set before views are found, views must exist before
     * handlers are attached, and the request comes last so its callback finds everything ready. An
     * empty "mPid" extra shows a toast and finishes the activity.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_xiaoyuan_tongzhi_details);

        noticeId = getIntent().getStringExtra("mPid");
        if (TextUtils.isEmpty(noticeId)) {
            Toast.makeText(this, "Error!!!", Toast.LENGTH_SHORT).show();
            finish();
        }
        // Defaults to 0 when the launcher supplies no position.
        noticePosition = getIntent().getIntExtra("mPosition", 0);
        initView();
        initEvent();
        initData();
    }

    /**
     * Handles only the first back press event (repeat count 0), using the same signature prompt
     * rule as the title arrow. It returns true when it finishes or shows the dialog itself, and
     * otherwise defers to the default back handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getRepeatCount() == 0) {
            boolean isStudent = TextUtils.equals(mLogin_object.getRole(), "student");
            if (notice == null || notice.getCreateOperator() == null) {
                thisActivity.finish();
                return true;
            }
            if (!(TextUtils.equals(notice.getCreateOperator(), mLogin_object.getUserId()) || isStudent) && signButton.isCursorVisible() && TextUtils.equals(signButton.getText().toString(), getString(R.string.sxqzqr))) {
                showSureCancelDialog(getString(R.string.xyqz), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = new Intent(thisActivity, Signature_Activity.class);
                        intent.putExtra("mPid", noticeId);
                        startActivity(intent);
                    }
                }, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        thisActivity.finish();
                    }
                });
                return true;
            }
            return super.onKeyDown(keyCode, event);
        }


        return super.onKeyDown(keyCode, event);
    }

    /**
     * Runs on the main thread because it changes views. Setting the signed label here also stops
     * the back-navigation prompt, since the button text no longer equals the unsigned label.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSignEvent(Event_Signature_Sign event) {
        LogUtils.d("onSignEvent thread " + Thread.currentThread().getName());
        signButton.setText(R.string.signed);
        signButton.setEnabled(false);
        signButton.setTextColor(0xff999999);
    }
}
