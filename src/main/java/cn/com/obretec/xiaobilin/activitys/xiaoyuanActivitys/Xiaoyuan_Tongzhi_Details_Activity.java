/*
 * Shows one school notice fetched from the server by the id in the launching intent, and lets the
 * viewer open its link or attachment, sign it, pay it or delete it. onCreate reads the intent
 * extras and login data, binds the views, attaches click listeners and then starts the detail
 * request. The parsed response is stored in noticeDetail and drawn by showNotice, which also sets
 * fileUrl and decides which controls are visible. The listeners read noticeDetail and fileUrl only
 * when clicked. A sticky sign event flips the sign button to its signed state, a successful delete
 * posts an event carrying the list position and closes the screen, and both the back key and the
 * title arrow ask for confirmation while a signature is still pending.
 */
package cn.com.obretec.xiaobilin.activitys.xiaoyuanActivitys;

import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.obretec.xiaobilin.MyApplication;
import cn.com.obretec.xiaobilin.R;
import cn.com.obretec.xiaobilin.activitys.BaseActivity;
import cn.com.obretec.xiaobilin.activitys.ImagePagerActivity;
import cn.com.obretec.xiaobilin.activitys.SignatureActivity;
import cn.com.obretec.xiaobilin.activitys.UserInfo_Activity;
import cn.com.obretec.xiaobilin.activitys.faxianActivitys.Faxian_jiaofei_detail_Activity;
import cn.com.obretec.xiaobilin.callBacks.DialogCallback;
import cn.com.obretec.xiaobilin.events.Event_Signature_Sign;
import cn.com.obretec.xiaobilin.events.Event_Xiaoyuan_DeleteTongzhi;
import cn.com.obretec.xiaobilin.models.Object_Notice_details;
import cn.com.obretec.xiaobilin.utils.Urls;

import com.bumptech.glide.Glide;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.callback.FileCallback;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.request.GetRequest;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class Xiaoyuan_Tongzhi_Details_Activity extends BaseActivity {

    private ImageView notice_details_iv_icon;
    private TextView notice_details_tv_title;
    private TextView notice_details_tv_time;
    private ImageView notice_iv_del;
    private TextView notice_detail_title;
    private TextView notice_detail_content;
    private LinearLayout notice_canhide_iv_link;
    private ImageView notice_canhide_iv_content;
    private LinearLayout notice_canhide_ll_files;
    private ImageView notice_files_iv_icon;
    private TextView notice_files_tv_title;
    private TextView notice_files_tv_size;
    private Button notice_detail_btn_sign;
    /**
     * Notice id from the "mPid" extra; used in the detail query and handed to the signature
     * screen.
     */
    private String noticeId;
    /**
     * URL of the attachment, set by showNotice and read later by the attachment row's click
     * listener.
     */
    private String fileUrl;
    private Button btn_jf;
    /**
     * Index of this notice in the calling list, from the "position" extra (default 0), sent back
     * in the delete event.
     */
    private int position;
    /**
     * Role and user id are captured once in onCreate; they decide whether the delete icon is
     * shown.
     */
    private CharSequence role;
    private CharSequence userId;
    /**
     * Null until the detail request succeeds; every listener that dereferences it relies on the
     * response having arrived before the click.
     */
    private Object_Notice_details noticeDetail;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_xiaoyuan_tongzhi_details);

        // The notice id arrives as a String extra, so a missing extra gives null and is caught by
        // the check below.
        noticeId = getIntent().getStringExtra("mPid");

        // An empty or missing id shows a toast and calls finish(), but finish() does not return
        // from onCreate, so the setup steps below still run.
        if(TextUtils.isEmpty(noticeId)){
            Toast.makeText(this, "错误内容!!!", Toast.LENGTH_SHORT).show();
            finish();
        }
        position = getIntent().getIntExtra("position",0);
        role = mLogin_object.getRole();
        // Appending "" turns the int id into a decimal String, e.g. 42 becomes "42", so it can be
        // compared with the String from getCreateOperator().
        userId = mLogin_object.getUserId()+"";


        // Order matters: views must be bound before listeners are attached to them, and the
        // request goes last so that showNotice finds every view already bound.
        initTitle();
        initProgressDialog();
        setClickListeners();
        loadNoticeDetails();

    }



    /**
     * Despite its name, binds every view field from the layout; any method touching these fields
     * must run after it.
     */
    private void initProgressDialog() {
        notice_details_iv_icon = (ImageView) findViewById(R.id.notice_details_iv_icon);
        notice_details_tv_title = (TextView) findViewById(R.id.notice_details_tv_title);
        notice_details_tv_time = (TextView) findViewById(R.id.notice_details_tv_time);
        notice_iv_del = (ImageView) findViewById(R.id.notice_iv_del);
        notice_detail_title = (TextView) findViewById(R.id.notice_detail_title);
        notice_detail_content = (TextView) findViewById(R.id.notice_detail_content);
        notice_canhide_iv_link = (LinearLayout) findViewById(R.id.notice_canhide_iv_link);
        notice_canhide_iv_content = (ImageView) findViewById(R.id.notice_canhide_iv_content);
        notice_canhide_ll_files = (LinearLayout) findViewById(R.id.notice_canhide_ll_files);
        notice_files_iv_icon = (ImageView) findViewById(R.id.notice_files_iv_icon);
        notice_files_tv_title = (TextView) findViewById(R.id.notice_files_tv_title);
        notice_files_tv_size = (TextView) findViewById(R.id.notice_files_tv_size);
        notice_detail_btn_sign = (Button) findViewById(R.id.notice_detail_btn_sign);
        btn_jf = (Button) findViewById(R.id.btn_jf);
    }



    /**
     * Builds the query from namespace, user id and notice id; for namespace 3, user 42 and id
     * "abc" it appends "namespace=3&userId=42&id=abc" to the base URL.
     */
    private void loadNoticeDetails() {
        int namespace = mLogin_object.getNamespace();
        int uuserId = mLogin_object.getUserId();

        // Tagging with the activity lets OkGo find this request by tag, and the response is cached
        // under one fixed key with CacheMode.DEFAULT.
        GetRequest request = OkGo.get(String.format(Urls.SchoolNotice_queryNoticeDetail+"namespace=%d&userId=%d&id=%s",namespace,uuserId,noticeId))
                .tag(this)
                .cacheKey("SchoolNotice_queryNoticeDetail")
                .cacheMode(CacheMode.DEFAULT);

        // DialogCallback is given the model class to parse into; onSuccess hands the parsed object
        // to handleNoticeResponse.
        request.execute(new DialogCallback<Object_Notice_details>(this, Object_Notice_details.class) {
            @Override
            public void onSuccess(Object_Notice_details object_notice_details, Call call, Response response) {
                handleNoticeResponse(object_notice_details,call,response);
            }

            public void handleNoticeResponse(Object_Notice_details object_notice_details, Call call, Response response) {

                // Kept in the field so the click listeners can read it later.
                noticeDetail = object_notice_details;

                //根据返回结果showNotice方法
                showNotice(noticeDetail);
            }

        });

    }
    /**
     * The parameter shadows the field of the same name; both refer to the same object when called
     * from the response handler.
     */
    private void showNotice(final Object_Notice_details noticeDetail) {


        // Loads the creator's small photo with the application context, cropped to fill and with a
        // placeholder while loading.
        Glide.with(MyApplication.getAppContext())
                .load(noticeDetail.getCreateOperatorPersonMinPhoto())
                .centerCrop()
                .placeholder(R.drawable.im_pub_no_image)
                .crossFade()
                .into(notice_details_iv_icon);

        // Maps the owner role code to a Chinese label; an unknown code leaves it empty, giving
        // "Name(  )".
        String userRole = "";
        if(TextUtils.equals(noticeDetail.getOwnerRole(),"admin")){
            userRole = "管理员";
        }else if(TextUtils.equals(noticeDetail.getOwnerRole(),"classAdviser")){
            userRole = "班主任";
        }else if(TextUtils.equals(noticeDetail.getOwnerRole(),"teacher")){
            userRole = "老师";
        }else if(TextUtils.equals(noticeDetail.getOwnerRole(),"student")){
            userRole = "学生";
        }
        // For creator "Li" with role "teacher" this shows "Li( 老师 )".
        notice_details_tv_title.setText(noticeDetail.getCreateOperatorName() + "( " + userRole + " )");


        // Any notice type other than the three named ones is labelled as a system notice.
        String type ="";
        if(TextUtils.equals(noticeDetail.getNoticeType(),"schoolNotice")){
            type = "学校通知";
        }else if(TextUtils.equals(noticeDetail.getNoticeType(),"classNotice")){
            type = "班级通知";
        }else if(TextUtils.equals(noticeDetail.getNoticeType(),"paymentNotice")){
            type = "缴费通知";
        }else {
            type = "系统通知";
        }
        // Replaces the "T" between date and time in the timestamp with a space, then appends the
        // type label.
        notice_details_tv_time.setText(noticeDetail.getCreateTime().replace("T"," ")+" "+type);

        // Only payment notices show the pay button; isPay "n" gives an enabled green button, "i" a
        // disabled grey "in progress" one, and any other value is treated as paid.
        if(TextUtils.equals(noticeDetail.getNoticeType(),"paymentNotice")){
            btn_jf.setVisibility(View.VISIBLE);
            if(TextUtils.equals(noticeDetail.getIsPay(),"n")){
                btn_jf.setBackgroundColor(0xFF83D96D);
                btn_jf.setText("合计 : " + noticeDetail.getPrice() + " 元                缴费支付");
                btn_jf.setTextColor(0xFFFFFFFF);
                btn_jf.setEnabled(true);
            }else if (TextUtils.equals(noticeDetail.getIsPay(),"i")) {
                btn_jf.setBackgroundColor(0xFFCCCCCC);
                btn_jf.setText("合计 : " + noticeDetail.getPrice() + " 元                缴费中");
                btn_jf.setEnabled(false);
            }else {
                btn_jf.setBackgroundColor(0xFFCCCCCC);
                btn_jf.setText("合计 : " + noticeDetail.getPrice() + " 元                已支付");
                btn_jf.setEnabled(false);
            }

        }else {
            btn_jf.setVisibility(View.GONE);
        }



        // The delete icon appears for admins or for the notice's creator, found by comparing the
        // user id string with the creator id.
        if(TextUtils.equals(role,"admin")||TextUtils.equals(userId,noticeDetail.getCreateOperator())){
            notice_iv_del.setVisibility(View.VISIBLE);
        }else {
            notice_iv_del.setVisibility(View.GONE);
        }



        notice_detail_title.setText(noticeDetail.getNoticeTitle());
        notice_detail_content.setText(noticeDetail.getNoticeContent());


        // The link row is hidden when the link is null or empty.
        if(TextUtils.isEmpty(noticeDetail.getLink())){
            notice_canhide_iv_link.setVisibility(View.GONE);
        }else {
            notice_canhide_iv_link.setVisibility(View.VISIBLE);
        }


        // File entries are handled in order; with several images or several attachments, each
        // later one overwrites the shown image, its click lists and fileUrl, so the last of each
        // kind wins.
        if(noticeDetail.getFileList().size()>0){

            for (final Object_Notice_details.FileList_Object list : noticeDetail.getFileList()) {
                if(TextUtils.equals(list.getFileType(),"img")){
                    notice_canhide_iv_content.setVisibility(View.VISIBLE);
                    Glide.with(MyApplication.getAppContext())
                            .load(list.getFileMaxUrl())
                            .placeholder(R.drawable.im_pub_no_image)
                            .into(notice_canhide_iv_content);


                    // One-element lists for the image pager, opened at index 0 with the full-size
                    // URL and its thumbnail.
                    final List<String> imageUrls = new ArrayList<>();
                    final List<String> thumbUrls = new ArrayList<>();

                    imageUrls.add(list.getFileMaxUrl());
                    thumbUrls.add(list.getFileMinUrl());

                    notice_canhide_iv_content.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {

                            // The tapped view's measured width and height are passed to the pager
                            // as the image size.
                            ImagePagerActivity.ImageSize imageSize = new ImagePagerActivity.ImageSize(view.getMeasuredWidth(),view.getMeasuredHeight());
                            ImagePagerActivity.startImagePagerActivity(Xiaoyuan_Tongzhi_Details_Activity.this,imageUrls,thumbUrls,0,imageSize);

                        }
                    });




                }else if(TextUtils.equals(list.getFileType(),"attachment")){
                    notice_canhide_ll_files.setVisibility(View.VISIBLE);
                    // The extension is the text after the last dot, e.g. ".../report.docx" gives
                    // "docx"; this reuses type after its label has already been written.
                    type = list.getFileMaxUrl().substring(list.getFileMaxUrl().lastIndexOf(".")+1);

                    fileUrl = list.getFileMaxUrl();
                    // pdf and doc/docx get their own icons; any other extension gets the text
                    // icon.
                    if(TextUtils.equals(type,"pdf")){
                        notice_files_iv_icon.setImageResource(R.mipmap.notice_detail_pdf);
                    }else if(TextUtils.equals(type,"doc")||TextUtils.equals(type,"docx")){
                        notice_files_iv_icon.setImageResource(R.mipmap.notice_detail_word);
                    }else {
                        notice_files_iv_icon.setImageResource(R.mipmap.notice_detail_txt);
                    }

                    notice_files_tv_title.setText(list.getFileName());
                    notice_files_tv_size.setText(list.getFileSize());

                }
            }
        }else {
            notice_canhide_iv_content.setVisibility(View.GONE);
            notice_canhide_ll_files.setVisibility(View.GONE);
        }


        // The sign button appears only when needSign is "y"; isSign "y" shows a disabled grey
        // signed state, otherwise an enabled prompt whose exact text the back checks match.
        if(TextUtils.equals(noticeDetail.getNeedSign(),"y")){
            notice_detail_btn_sign.setVisibility(View.VISIBLE);
            if(TextUtils.equals(noticeDetail.getIsSign(),"y")){
                notice_detail_btn_sign.setText("已签字");
                notice_detail_btn_sign.setEnabled(false);
                notice_detail_btn_sign.setTextColor(0xFF999999);
            }else {
                notice_detail_btn_sign.setText("手写签字确认");
                notice_detail_btn_sign.setEnabled(true);
                notice_detail_btn_sign.setTextColor(0xFF1CC18D);
            }
        }else{
            notice_detail_btn_sign.setVisibility(View.GONE);
        }

    }




    /**
     * Listeners are attached before the data loads, so each one reads noticeDetail or fileUrl at
     * click time.
     */
    private void setClickListeners() {

        notice_details_iv_icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //人员详情
                Intent intent = new Intent(thisActivity,UserInfo_Activity.class);
                // The creator id String is converted with Integer.valueOf for the "uid" extra of
                // the person details screen.
                intent.putExtra("namespace",noticeDetail.getNamespace());
                intent.putExtra("uid",Integer.valueOf(noticeDetail.getCreateOperator()));
                startActivity(intent);
            }
        });


        btn_jf.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //缴费详情
                Intent intent = new Intent(thisActivity,Faxian_jiaofei_detail_Activity.class);
                // The payment details screen gets the notice id as "cid", plus the current user
                // and namespace.
                intent.putExtra("cid",noticeDetail.getId());
                intent.putExtra("uid",mLogin_object.getUserId());
                intent.putExtra("namespace",mLogin_object.getNamespace());
                startActivity(intent);

            }
        });


        notice_detail_btn_sign.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //签字
                Intent intent = new Intent(thisActivity,SignatureActivity.class);
                // Opens the signature screen for the same notice; the result returns through
                // Event_Signature_Sign.
                intent.putExtra("mPid",noticeId);
                startActivity(intent);
            }
        });


        notice_iv_del.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Repeats the admin-or-creator rule used for the icon's visibility; anyone else
                // gets a toast.
                if(TextUtils.equals(mLogin_object.getRole(),"admin")
                        ||TextUtils.equals(noticeDetail.getCreateOperator(),mLogin_object.getUserId()+"")){

                    AlertDialog.Builder builder = new AlertDialog.Builder(Xiaoyuan_Tongzhi_Details_Activity.this);
                    builder
                            .setTitle("系统提示")
                            .setMessage("您确定要删除吗?")
                            .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // Deletion runs only after the confirm button is pressed.
                                    deleteNotice();
                                }
                            })
                            .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            });
                    AlertDialog dialog = builder.create();
                    dialog.show();
                }else {
                    Toast.makeText(mContext,"无法删除别人发的内容",Toast.LENGTH_SHORT).show();
                }
            }
        });


        notice_canhide_iv_link.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent= new Intent();
                intent.setAction(Intent.ACTION_VIEW);
                if(noticeDetail.getLink().contains("http")){
                    intent.setData(Uri.parse(noticeDetail.getLink()));
                    startActivity(intent);
                }else {
                    intent.setData(Uri.parse("http://"+noticeDetail.getLink()));
                    startActivity(intent);
                }
            }
        });


        notice_canhide_ll_files.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The name is the text after the last "fileName=", nine characters long, hence +9;
                // if the marker is absent, lastIndexOf gives -1 and the name starts at index 8 of
                // the URL.
                String fileName = fileUrl.substring(fileUrl.lastIndexOf("fileName=")+9);
                // Only pdf, doc/docx and txt are downloaded; any other extension shows the
                // "opening" toast and nothing else.
                String type = fileUrl.substring(fileUrl.lastIndexOf(".")+1);

                Toast.makeText(mContext,"正在打开 .... ",Toast.LENGTH_SHORT).show();

                if (TextUtils.equals(type,"pdf")) {

                    // FileCallback saves the download under fileName, and on success opens it with
                    // a viewer intent; if no app can handle it, a toast replaces the crash.
                    OkGo.<File>get(fileUrl)       // 请求方式和请求url
                            .tag(thisActivity)                       // 请求的 tag, 主要用于取消对应的请求
                            .execute(new FileCallback(fileName) {  // 文件名
                                @Override
                                public void onSuccess(File file, Call call, Response response) {
                                    // file 即为文件数据，文件保存在指定目录
                                    try {
                                        startActivity(getPdfFileIntent(file));
                                    } catch (ActivityNotFoundException e) {
                                        Toast.makeText(mContext,"没有可打开此文件的应用",Toast.LENGTH_SHORT).show();
                                    }
                                }
                            });

                } else if (TextUtils.equals(type,"doc")||TextUtils.equals(type,"docx")) {

                    // Same download flow as for pdf, opened with the Word MIME type.
                    OkGo.<File>get(fileUrl)       // 请求方式和请求url
                            .tag(thisActivity)                       // 请求的 tag, 主要用于取消对应的请求
                            .execute(new FileCallback(fileName) {  // 文件名
                                @Override
                                public void onSuccess(File file, Call call, Response response) {
                                    // file 即为文件数据，文件保存在指定目录
                                    try {
                                        startActivity(getWordFileIntent(file));
                                    } catch (ActivityNotFoundException e) {
                                        Toast.makeText(mContext,"没有可打开此文件的应用",Toast.LENGTH_SHORT).show();
                                    }
                                }
                            });

                } else if (TextUtils.equals(type,"txt")){

                    // Same download flow, opened as plain text.
                    OkGo.<File>get(fileUrl)       // 请求方式和请求url
                            .tag(thisActivity)                       // 请求的 tag, 主要用于取消对应的请求
                            .execute(new FileCallback(fileName) {  // 文件名
                                @Override
                                public void onSuccess(File file, Call call, Response response) {
                                    // file 即为文件数据，文件保存在指定目录
                                    try {
                                        startActivity(getTextFileIntent(file));
                                    } catch (ActivityNotFoundException e) {
                                        Toast.makeText(mContext,"没有可打开此文件的应用",Toast.LENGTH_SHORT).show();
                                    }
                                }
                            });
                }
            }
        });


    }





    /**
     * Sets up the title bar; the back arrow follows the same rule as the back key in onKeyDown.
     */
    @Override
    protected void initTitle() {
        super.initTitle();
        ImageView title_label_leftview = (ImageView) findViewById(R.id.title_label_leftview);
        title_label_leftview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A signature counts as pending when the button's cursor-visible flag is set and
                // its text is the exact prompt that showNotice writes for unsigned notices;
                // onSignEvent changes that text.
                if (notice_detail_btn_sign.isCursorVisible() && TextUtils.equals(notice_detail_btn_sign.getText().toString(),"手写签字确认")) {
                    new AlertDialog.Builder(thisActivity)
                            .setTitle("温馨提示")
                            .setMessage("该通知需要您确认签字，您还未确认，是否现在退出？")
                            .setIcon(android.R.drawable.ic_dialog_info)
                            .setPositiveButton("去签字", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    //去签字
                                    Intent intent = new Intent(thisActivity,SignatureActivity.class);
                                    intent.putExtra("mPid",noticeId);
                                    startActivity(intent);
                                }
                            })
                            .setNegativeButton("确定退出", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {

                                    dialogInterface.dismiss();
                                    // Closes the screen without signing.
                                    thisActivity.finish();

                                }
                            }).setCancelable(false).show();
                } else {
                    // Nothing pending, so the arrow simply closes the screen.
                    thisActivity.finish();
                }
            }
        });

        TextView title_label_centerview = (TextView) findViewById(R.id.title_label_centerview);
        // Fixed title text for this screen.
        title_label_centerview.setText("校园通知");

        TextView title_label_rightview = (TextView) findViewById(R.id.title_label_rightview);
        // INVISIBLE rather than GONE keeps the right view's space so the title stays centred.
        title_label_rightview.setVisibility(View.INVISIBLE);
    }


    /**
     * Sticky with the main thread mode: it runs on the UI thread and also receives the last event
     * posted before subscribing. It does not read the event's contents, and it updates the button
     * without reloading the notice.
     */
    @Subscribe(sticky = true,threadMode = ThreadMode.MAIN)
    public void onSignEvent(Event_Signature_Sign event_signature_sign) {
        notice_detail_btn_sign.setText("已签字");
        notice_detail_btn_sign.setEnabled(false);
        notice_detail_btn_sign.setTextColor(0xFF999999);
    }



    /**
     * Sends the delete request with the current user as lastOperator and the notice id formatted
     * with %d.
     */
    private void deleteNotice(){

        int namespace = mLogin_object.getNamespace();
        int userId = mLogin_object.getUserId();


        GetRequest request = OkGo.get(String.format(Urls.DeleteNoticeById+"namespace=%d&lastOperator=%d&id=%d",namespace,userId,noticeDetail.getId()) )
                .tag(this)
                .cacheKey("DeleteNoticeById")
                .cacheMode(CacheMode.DEFAULT);

        request.execute(new StringCallback() {

            @Override
            public void onSuccess(String s, Call call, Response response) {
                handleDeleteResponse(s,call,response);
            }

            public void handleDeleteResponse(String s, Call call, Response response) {
                // Any non-empty response body counts as success: it posts the delete event with
                // this notice's list position so the caller can react, then closes the screen.
                if(!TextUtils.isEmpty(s)){
                    EventBus.getDefault().post(new Event_Xiaoyuan_DeleteTongzhi(true,position));
                    finish();
                }else {
                    Toast.makeText(Xiaoyuan_Tongzhi_Details_Activity.this, "删除失败", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onError(Call call, @Nullable Response response, @Nullable Exception e) {
                // Keeps the base error handling, then tells the user the delete failed and to
                // check the network.
                super.onError(call, response, e);
                Toast.makeText(Xiaoyuan_Tongzhi_Details_Activity.this, "删除失败,请检查网络", Toast.LENGTH_SHORT).show();
            }
        });
    }


    public static Intent getWordFileIntent( File param ){
        Intent intent = new Intent("android.intent.action.VIEW");
        intent.addCategory("android.intent.category.DEFAULT");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Uri uri = Uri.fromFile(param);
        intent.setDataAndType(uri, "application/msword");
        return intent;
    }

    /**
     * Same construction as the Word intent, with MIME type text/plain.
     */
    public static Intent getTextFileIntent( File param ){
        Intent intent = new Intent("android.intent.action.VIEW");
        intent.addCategory("android.intent.category.DEFAULT");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Uri uri = Uri.fromFile(param);
        intent.setDataAndType(uri, "text/plain");
        return intent;
    }


    /**
     * Same construction, with MIME type application/pdf.
     */
    public static Intent getPdfFileIntent( File param ){
        Intent intent = new Intent("android.intent.action.VIEW");
        intent.addCategory("android.intent.category.DEFAULT");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Uri uri = Uri.fromFile(param);
        intent.setDataAndType(uri, "application/pdf");
        return intent;
    }




    /**
     * Handles only the first back press (repeat count 0); held or repeated presses and other keys
     * go to the default handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if ((keyCode == KeyEvent.KEYCODE_BACK)
                && event.getRepeatCount() == 0) {

            // Same pending-signature check as the title arrow; when it holds, a dialog offers
            // signing or leaving.
            if (notice_detail_btn_sign.isCursorVisible() && TextUtils.equals(notice_detail_btn_sign.getText().toString(),"手写签字确认")) {
                new AlertDialog.Builder(thisActivity)
                        .setTitle("温馨提示")
                        .setMessage("该通知需要您确认签字，您还未确认，是否现在退出？")
                        .setIcon(android.R.drawable.ic_dialog_info)
                        .setPositiveButton("去签字", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                //去签字
                                Intent intent = new Intent(thisActivity,SignatureActivity.class);
                                intent.putExtra("mPid",noticeId);
                                startActivity(intent);
                            }
                        })
                        .setNegativeButton("确定退出", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {

                                dialogInterface.dismiss();
                                thisActivity.finish();

                            }
                        }).setCancelable(false).show();

            }else {
                // No signature pending, so the default back behaviour runs.
                return super.onKeyDown(keyCode, event);
            }


            // Returning true consumes the back press so the dialog decides whether the screen
            // closes.
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

}
