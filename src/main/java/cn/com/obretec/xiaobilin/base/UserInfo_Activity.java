/*
 * Shows one person's directory details and, in edit mode, the controls for changing them. onCreate
 * binds the views with every edit and reset row hidden, reads the uid, namespace and handle
 * extras, then fetches the profile over HTTP. On success the response is stored in userInfo and
 * uiHandler is messaged, so the whole render runs in handleMessage: photo, name, school, class,
 * phones, and which edit controls the logged-in role (mLogin_object) may see for this user. Clicks
 * dial, open a chat, open the edit or parent-list screen, or post a password reset. Returning from
 * the edit screen with request code 0 fetches and renders the profile again.
 */
package cn.com.obretec.xiaobilin.base;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;

import cn.com.obretec.xiaobilin.MyApplication;
import cn.com.obretec.xiaobilin.R;
import cn.com.obretec.xiaobilin.callBacks.AbstractDialogCallback;
import cn.com.obretec.xiaobilin.models.Object_SimpleUserInfo;
import cn.com.obretec.xiaobilin.models.ParentBaseInfo;
import cn.com.obretec.xiaobilin.models.TeacherBaseInfo;

import com.bigkoo.svprogresshud.SVProgressHUD;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.request.GetRequest;
import com.lzy.okgo.request.PostRequest;
import com.zalbera.imsdk.imkit.TeewonIM;
import com.zalbera.imsdk.imlib.core.enums.ConnectionStatus;
import com.zalbera.imsdk.imlib.model.UserInfo;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

public class UserInfo_Activity extends BaseActivity implements View.OnClickListener{
    /**
     * Both come from the intent extras and are reused for every reload, for the edit screen's
     * extras and for the student password reset.
     */
    private String namespace, userId;
    /**
     * Value of the "handle" extra, 0 when absent; only 1 turns on the edit-control logic in
     * handleMessage.
     */
    private int handleType;
    /**
     * Null until the first successful load; each successful reload replaces it before the handler
     * re-renders from it.
     */
    private Object_SimpleUserInfo userInfo;
    private TextView nameText, schoolText, classText, studentText;
    private TextView telText;
    private TextView telTitleText;
    private LinearLayout parentTelLayout;
    private TextView parentTelText;
    private ImageView headImage;
    private LinearLayout studentInfoLayout;
    private LinearLayout modifyLayout;
    private LinearLayout stuModifyInfoLayout, parentModifyInfoLayout, stuResetPasswordLayout, parentResetPasswordLayout;
    private TextView stuResetPasswordText;
    private TextView stuModifyInfoText;

    /**
     * 更新UI线程
     */
    private Handler uiHandler = new Handler() {
        // Ignores the message contents and re-renders everything from userInfo. The first part
        // fills the fields by the viewed user's role, the second (edit mode only) chooses
        // edit-control visibility by the logged-in user's role. The no-argument Handler binds to
        // the looper of the thread that builds the activity, which is the main thread, so views
        // can be touched here.
        public void handleMessage(Message msg) {
            // Uses the application context and the large photo, showing the default head until it
            // loads and cropping the result to a circle.
            Glide.with(MyApplication.getAppContext())
                    .load(userInfo.getPersonalPhotoMax())
                    .centerCrop()
                    .placeholder(R.mipmap.default_head_v2)
                    .transform(new CircleCrop())
                    .into(headImage);
            nameText.setText(userInfo.getName());
            // Student view: school, class, student name, own phone and a joined list of parent
            // phones are shown.
            if (TextUtils.equals(userInfo.getRole(), "student")) {
                schoolText.setVisibility(View.VISIBLE);
                schoolText.setText(userInfo.getOrganizationName());
                classText.setVisibility(View.VISIBLE);
                // A missing class name becomes an empty string so the row shows nothing rather
                // than stale text.
                String className = "";
                if (!TextUtils.isEmpty(userInfo.getClassName())) {
                    className = userInfo.getClassName();
                }
                classText.setText(className);
                studentText.setVisibility(View.VISIBLE);
                studentText.setText(userInfo.getStudentName());

                telText.setVisibility(View.VISIBLE);
                telText.setText(userInfo.getPhone());

                parentTelText.setVisibility(View.VISIBLE);
                // Collects non-empty parent phones, each followed by a comma; e.g. parents with
                // "111", null and "222" build "111,222," and the trailing comma is then cut to
                // give "111,222".
                StringBuffer parentTelBuffer = new StringBuffer("");

                if (userInfo.getParentList() != null && !userInfo.getParentList().isEmpty()) {
                    for (ParentBaseInfo parentBaseInfo : userInfo.getParentList()) {
                        if (parentBaseInfo.getPhone() != null && parentBaseInfo.getPhone().length() > 0) {
                            parentTelBuffer.append(parentBaseInfo.getPhone());
                            parentTelBuffer.append(",");
                        }
                    }
                    // Needed because when no parent had a phone the buffer is empty and deleting
                    // from length - 1 would start at -1 and throw.
                    if (parentTelBuffer.length() > 0) {
                        parentTelBuffer.delete(parentTelBuffer.length() - 1, parentTelBuffer.length());
                    }
                }
                parentTelText.setText(parentTelBuffer);

                // The text is set first and the row hidden afterwards, so an empty phone leaves no
                // visible row.
                if (userInfo.getPhone() == null || TextUtils.isEmpty(userInfo.getPhone())) {
                    telText.setVisibility(View.GONE);
                }

                if (TextUtils.isEmpty(parentTelBuffer)) {
                    parentTelText.setVisibility(View.GONE);
                }
            }else if (TextUtils.equals(userInfo.getRole(), "teacher") || TextUtils.equals(userInfo.getRole(), "classAdviser")) {
                schoolText.setVisibility(View.VISIBLE);
                schoolText.setText(userInfo.getOrganizationName());
                classText.setVisibility(View.VISIBLE);
                String className = "";
                if (!TextUtils.isEmpty(userInfo.getClassName())) {
                    className = userInfo.getClassName();
                }
                classText.setText(className);
                telText.setVisibility(View.VISIBLE);
                telText.setText(userInfo.getPhone());
                studentInfoLayout.setVisibility(View.GONE);
                telTitleText.setText(getApplicationContext().getString(R.string.sjh));
                parentTelLayout.setVisibility(View.GONE);
                stuModifyInfoText.setText(getApplicationContext().getString(R.string.changedata));
                stuResetPasswordText.setText(getApplicationContext().getString(R.string.czmm));

                if (userInfo.getPhone() == null || TextUtils.isEmpty(userInfo.getPhone())) {
                    telText.setVisibility(View.GONE);
                }
            } else {
                // Any other role is shown like staff but without the class row.
                classText.setVisibility(View.GONE);
                classText.setText(userInfo.getClassName());
                schoolText.setVisibility(View.VISIBLE);
                schoolText.setText(userInfo.getOrganizationName());

                telText.setVisibility(View.VISIBLE);
                telText.setText(userInfo.getPhone());
                studentInfoLayout.setVisibility(View.GONE);
                telTitleText.setText(getApplicationContext().getString(R.string.sjh));
                parentTelLayout.setVisibility(View.GONE);
                stuModifyInfoText.setText(getApplicationContext().getString(R.string.changedata));
                stuResetPasswordText.setText(getApplicationContext().getString(R.string.czmm));

                if (userInfo.getPhone() == null || TextUtils.isEmpty(userInfo.getPhone())) {
                    telText.setVisibility(View.GONE);
                }
            }

            // Only edit mode changes the edit controls; otherwise they keep the hidden state set
            // in initView.
            if (handleType == 1) {  // 编辑 管理员（可以对自己的信息进行编辑）、班主任（可以对自己的信息进行编辑）
                // Admins may edit only people in their own organization, compared through the
                // namespace extra.
                if (TextUtils.equals(mLogin_object.getRole(), "admin")) {
                    // Starts true, so if the lookup throws or returns null the admin keeps the
                    // edit controls.
                    boolean same = true;
                    try {
                        // E.g. loginOrgId "A" with namespace "B" sets same to false and no edit
                        // controls are shown; "A" with "A" keeps them.
                        String loginOrgId = UserInfoByTokenService.getCurrentOrgId(UserInfoByTokenService.getUserInfo());
                        Log.i("TAG", "v--->loginOrgId:" + loginOrgId + ", namespace:" + namespace);
                        // 点击的是另一个学校的人员，无法对此人的信息进行编辑
                        if (loginOrgId != null && !loginOrgId.equals(namespace)) {
                            same = false;
                        }
                    } catch (Exception e) {
                    }
                    // In every branch below the reset rows stay hidden; only the student modify
                    // entry and, when there are parents, the parent entry are shown.
                    if (same) {
                        modifyLayout.setVisibility(View.VISIBLE);
                        // 学生信息
                        stuModifyInfoLayout.setVisibility(View.VISIBLE);
                        stuResetPasswordLayout.setVisibility(View.GONE);

                        // 家长信息
                        if (userInfo.getParentList() != null && !userInfo.getParentList().isEmpty()) {
                            // 有相关的 家长
                            parentModifyInfoLayout.setVisibility(View.VISIBLE);
                            parentResetPasswordLayout.setVisibility(View.GONE);

                        } else {
                            // 该孩子暂无家长
                            parentModifyInfoLayout.setVisibility(View.GONE);
                            parentResetPasswordLayout.setVisibility(View.GONE);
                        }

                        // 点击的是同一个人
                        if (TextUtils.equals(mLogin_object.getUserId(), userInfo.getUserId())) {
                            // When the admin views their own record the parent entry is hidden,
                            // even if a parent list came back.
                            parentModifyInfoLayout.setVisibility(View.GONE);
                            parentResetPasswordLayout.setVisibility(View.GONE);
                        }

                    }
                } else if (TextUtils.equals(mLogin_object.getRole(), "classAdviser")) { // 班主任 可以编辑自己带的班级的学生
                    // 判断是否为自己班级的学生
                    boolean classMateFlag = TextUtils.equals(UserInfoByTokenService.getCurrentUserClassId(mLogin_object), "" + userInfo.getClassId());
                    // 是自己班级的学生，可以对此学生进行编辑
                    if (classMateFlag) {
                        // Reached when the adviser's current class id equals the viewed user's
                        // class id turned into text with "" +, so a null class id is compared as
                        // the text "null".
                        modifyLayout.setVisibility(View.VISIBLE);
                        stuModifyInfoLayout.setVisibility(View.VISIBLE);
                        stuResetPasswordLayout.setVisibility(View.GONE);

                        // 家长信息
                        if (userInfo.getParentList() != null && !userInfo.getParentList().isEmpty()) {
                            // 有相关的 家长
                            parentModifyInfoLayout.setVisibility(View.VISIBLE);
                            parentResetPasswordLayout.setVisibility(View.GONE);

                        } else {
                            // 该孩子暂无家长
                            parentModifyInfoLayout.setVisibility(View.GONE);
                            parentResetPasswordLayout.setVisibility(View.GONE);
                        }
                    } else {
                        // Not in the adviser's class: every edit control is hidden.
                        modifyLayout.setVisibility(View.GONE);
                        stuModifyInfoLayout.setVisibility(View.GONE);
                        parentModifyInfoLayout.setVisibility(View.GONE);
                        stuResetPasswordLayout.setVisibility(View.GONE);
                        parentResetPasswordLayout.setVisibility(View.GONE);
                    }
                    // Checked after the class test so it overrides it: an adviser viewing themself
                    // always gets the modify entry and never the parent entry.
                    if (TextUtils.equals(mLogin_object.getUserId(), userInfo.getUserId())) {
                        // 班主任本身的信息
                        modifyLayout.setVisibility(View.VISIBLE);
                        stuModifyInfoLayout.setVisibility(View.VISIBLE);
                        parentModifyInfoLayout.setVisibility(View.GONE);
                        stuResetPasswordLayout.setVisibility(View.GONE);
                        parentResetPasswordLayout.setVisibility(View.GONE);
                    }
                } else if (TextUtils.equals(mLogin_object.getRole(), "teacher")) {
                    // A teacher viewing themself gets only the modify entry.
                    if (TextUtils.equals(mLogin_object.getUserId(), userInfo.getUserId())) {
                        modifyLayout.setVisibility(View.VISIBLE);
                        stuModifyInfoLayout.setVisibility(View.VISIBLE);
                        parentModifyInfoLayout.setVisibility(View.GONE);
                        stuResetPasswordLayout.setVisibility(View.GONE);
                        parentResetPasswordLayout.setVisibility(View.GONE);
                    } else {
                        // 如果 该老师 是 某个班级的班主任，那么 可以对自己班级的学生 进行 编辑
                        boolean classMateFlag = false;
                        // Otherwise the teacher may edit the student only if one of the classes
                        // they advise has the same class id; null ids are skipped, the first match
                        // ends the search, and a null or empty list leaves the flag false.
                        List<TeacherBaseInfo> teacherBaseInfoList = mLogin_object.getAdviserBaseInfoList();
                        if (teacherBaseInfoList != null && !teacherBaseInfoList.isEmpty()) {
                            for (TeacherBaseInfo teacherBaseInfo : teacherBaseInfoList) {
                                if (teacherBaseInfo.getClassId() != null && teacherBaseInfo.getClassId().equals(userInfo.getClassId())) {
                                    // 是自己班级的学生
                                    classMateFlag = true;
                                    break;
                                }
                            }
                        }

                        if (classMateFlag) {
                            // 是自己班级的学生，可以对此学生进行编辑
                            modifyLayout.setVisibility(View.VISIBLE);
                            stuModifyInfoLayout.setVisibility(View.VISIBLE);
                            stuResetPasswordLayout.setVisibility(View.GONE);

                            // 家长信息
                            if (userInfo.getParentList() != null && !userInfo.getParentList().isEmpty()) {
                                // 有相关的 家长
                                parentModifyInfoLayout.setVisibility(View.VISIBLE);
                                parentResetPasswordLayout.setVisibility(View.GONE);

                            } else {
                                // 该孩子暂无家长
                                parentModifyInfoLayout.setVisibility(View.GONE);
                                parentResetPasswordLayout.setVisibility(View.GONE);
                            }
                        } else {
                            modifyLayout.setVisibility(View.GONE);
                            stuModifyInfoLayout.setVisibility(View.GONE);
                            parentModifyInfoLayout.setVisibility(View.GONE);
                            stuResetPasswordLayout.setVisibility(View.GONE);
                            parentResetPasswordLayout.setVisibility(View.GONE);
                        }
                    }
                } else {
                    // Any other login role gets every edit control hidden.
                    modifyLayout.setVisibility(View.GONE);
                    modifyLayout.setVisibility(View.GONE);
                    stuModifyInfoLayout.setVisibility(View.GONE);
                    parentModifyInfoLayout.setVisibility(View.GONE);
                    stuResetPasswordLayout.setVisibility(View.GONE);
                    parentResetPasswordLayout.setVisibility(View.GONE);
                }
            }
        }
    };

    /**
     * 显示提示并退出
     *
     * @param msg
     */
    private void showMessageAndExit(String msg) {
        // Not cancelable, so the only way out is the button, which also finishes the activity.
        new AlertDialog.Builder(thisActivity)
                .setTitle(R.string.wxtx)
                .setMessage(msg)
                .setIcon(android.R.drawable.ic_dialog_info)
                .setPositiveButton(R.string.qd,
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog,
                                                int which) {
                                thisActivity.finish();
                            }
                        }).setCancelable(false).show();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout must be set before initView looks up views, and initView must run before
        // initData because the load callback renders into those views.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_xiaoyuan_tongxunlu_xq);
        initView();
        initData();
    }

    private void initData() {
        Intent intent = getIntent();
        // Extras read here: "uid" the viewed user, "namespace" their organization, "handle" the
        // mode (missing gives 0, view only).
        userId = intent.getStringExtra("uid");
        namespace = intent.getStringExtra("namespace");
        handleType = intent.getIntExtra("handle", 0);
        loadUserInfo(userId, namespace);

    }

    /**
     * Looks up every view and hides all edit and reset rows, so nothing editable shows before the
     * data arrives or outside edit mode.
     */
    private void initView() {
        initTitle();
        headImage = findViewById(R.id.iv_head);
        nameText = findViewById(R.id.tv_name);
        telText = findViewById(R.id.tv_tel);
        telTitleText = findViewById(R.id.tv_tel_title_text_view);
        parentTelLayout = findViewById(R.id.tv_parent_tel_linear_layout);
        parentTelText = findViewById(R.id.tv_parent_tel);

        studentInfoLayout = findViewById(R.id.info_student_ll);
        schoolText = findViewById(R.id.tv_school);
        classText = findViewById(R.id.tv_class);
        studentText = findViewById(R.id.tv_student);

        modifyLayout = findViewById(R.id.modify_ll);
        stuModifyInfoLayout = findViewById(R.id.stu_modify_info);
        stuModifyInfoText = findViewById(R.id.stu_modify_info_text_view);
        parentModifyInfoLayout = findViewById(R.id.parent_modify_info);

        stuResetPasswordLayout = findViewById(R.id.stu_reset_password);
        stuResetPasswordText = findViewById(R.id.stu_reset_password_text_view);
        parentResetPasswordLayout = findViewById(R.id.parent_reset_password);

        modifyLayout.setVisibility(View.GONE);
        stuModifyInfoLayout.setVisibility(View.GONE);
        parentModifyInfoLayout.setVisibility(View.GONE);
        stuResetPasswordLayout.setVisibility(View.GONE);
        parentResetPasswordLayout.setVisibility(View.GONE);

        // The activity itself handles the dial, message and all four edit/reset rows in onClick.
        findViewById(R.id.btn_telphone).setOnClickListener(this);
        findViewById(R.id.btn_send_msg).setOnClickListener(this);

        stuModifyInfoLayout.setOnClickListener(this);
        parentModifyInfoLayout.setOnClickListener(this);
        stuResetPasswordLayout.setOnClickListener(this);
        parentResetPasswordLayout.setOnClickListener(this);
    }

    private void loadUserInfo(String selectUid, String namespace) {
        // Queries the viewed user by userId and namespace, sending the logged-in user's id as
        // operId.
        GetRequest getRequest = OkGo.get(String.format("https://app.example/startM/StartRegisterUser_queryUpdateUserInfo.do?" +
                "userId=" + selectUid + "&namespace=" + namespace + "&operId=" + mLogin_object.getUserId()))
                .cacheKey("StartRegisterUser_queryUpdateUserInfo")
                .cacheMode(CacheMode.DEFAULT);

        // The callback base is given the activity and the result class; on success it dismisses
        // its dialog, stores the result and posts a render message. A null result leaves the page
        // as it was.
        getRequest.execute(new AbstractDialogCallback<Object_SimpleUserInfo>(thisActivity, Object_SimpleUserInfo.class) {
            @Override
            public void onSuccess(Object_SimpleUserInfo simpleUserInfo, Call call, Response response) {
                if (this.dialog != null) {
                    this.dialog.dismiss();
                }
                if (simpleUserInfo != null) {
                    userInfo = simpleUserInfo;
                    uiHandler.sendEmptyMessage(0);
                }

            }

            @Override
            public void onError(Call call, @Nullable Response response, @Nullable Exception e) {
                // Any failure closes the screen, so the page is never left half-filled.
                thisActivity.finish();
            }
        });
    }

    /**
     * userIds is one id or a comma-joined list of ids, sent as the userIdList form field; tagging
     * with this activity lets OkGo cancel the request by tag.
     */
    private void resetPassword(String userIds) {
        PostRequest postRequest = OkGo.post("https://app.example/startM/StartRegisterUser_initPwdByIdList.do?")
                .params("userIdList", userIds)
                .cacheMode(CacheMode.NO_CACHE)
                .tag(this);

        postRequest.execute(new AbstractDialogCallback<String>(thisActivity, String.class) {
            @Override
            public void onError(Call call, Response response, Exception e) {
                // On failure the base handler runs first, then the exception message is toasted;
                // on success a fixed confirmation toast is shown.
                super.onError(call, response, e);
                Toast.makeText(UserInfo_Activity.this.mContext, e.getMessage(), Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onSuccess(String result, Call call, Response response) {
                Toast.makeText(UserInfo_Activity.this.mContext, R.string.mmczcg, Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    protected void initTitle() {
        // The back arrow finishes the activity; the right-hand title button is made INVISIBLE, so
        // it keeps its space but cannot be seen.
        super.initTitle();
        ImageView lableBackButton = findViewById(R.id.title_label_leftview);
        lableBackButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        TextView titleText = findViewById(R.id.title_label_centerview);
        titleText.setText(R.string.information);
        ImageView editButton = findViewById(R.id.title_label_rightview);
        editButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        editButton.setVisibility(View.INVISIBLE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 0 is the one used to open EditUserInfo_Activity; the reload ignores
        // resultCode, so even a cancelled edit fetches the profile again.
        if (requestCode == 0) {// 从人员信息修改页面返回，则需要重新加载用户信息，刷新页面
            loadUserInfo(userId, namespace);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_telphone: // 拨打电话
                // Dials the number as currently shown in telText, i.e. the last rendered phone; an
                // empty text only shows a toast.
                String tel = telText.getText().toString();
                if (TextUtils.isEmpty(tel)) {
                    Toast.makeText(mContext, R.string.wfhqdhhm, Toast.LENGTH_SHORT).show();
                    return;
                }
                // ACTION_DIAL only opens the dialer with the number filled in; the user still
                // places the call.
                Intent intent = new Intent(Intent.ACTION_DIAL);// 打开拨号界面
                intent.setData(Uri.parse("tel:" + tel));
                startActivity(intent);
                break;
            case R.id.parent_modify_info:
                // 此学生的家长列表
                Intent intent_parent_list = new Intent(thisActivity, ParentListActivity.class);
                // Requires the parent list to be an ArrayList of Parcelable items, otherwise the
                // cast throws.
                intent_parent_list.putParcelableArrayListExtra("parentList", (ArrayList<? extends Parcelable>) userInfo.getParentList());
                startActivity(intent_parent_list);
                break;
            case R.id.stu_modify_info:
            {
                // 编辑信息
                Intent toEditIntent = new Intent(thisActivity, EditUserInfo_Activity.class);
                toEditIntent.putExtra("namespace", namespace);
                toEditIntent.putExtra("uid", userId);
                // Request code 0 makes onActivityResult reload the profile when the edit screen
                // returns.
                startActivityForResult(toEditIntent, 0);
                break;
            }
            case R.id.parent_reset_password:
            {
                // 重置密码操作
                showSureCancelDialog(getString(R.string.parent_reset_password_msg), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        List<ParentBaseInfo> parentBaseInfoList = userInfo.getParentList();
                        if (parentBaseInfoList != null && !parentBaseInfoList.isEmpty()) {
                            StringBuffer stringBuffer = new StringBuffer();
                            for (ParentBaseInfo parentBaseInfo : parentBaseInfoList) {
                                stringBuffer.append(parentBaseInfo.getParentId());
                                stringBuffer.append(",");
                            }
                            stringBuffer.delete(stringBuffer.length() - 1, stringBuffer.length());

                            resetPassword(stringBuffer.toString());
                        }

                    }
                }, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                });
            }
                    break;
            case R.id.stu_reset_password:
            {
                // 重置密码操作
                String studentMsg = getApplicationContext().getString( R.string.stu_reset_password_msg);
                String adviserMsg = getApplicationContext().getString( R.string.reset_password_msg);
                // The student wording is used only when the viewed role is exactly "student"; any
                // other role gets the staff wording.
                String message = !TextUtils.equals(userInfo.getRole(), "student") ? adviserMsg : studentMsg;
                showSureCancelDialog(message, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                       // Resets the viewed user's own password, using the uid extra rather than an
                       // id from the response.
                       resetPassword(userId);
                    }
                }, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                });
            }
                break;
            case R.id.btn_send_msg: // 跳转到IM窗口
                // 保存聊天用户信息的缓存
                if (TeewonIM.getInstance() != null) {
                    if (userInfo == null) {
                        Toast.makeText(mContext, R.string.wfhqgrxx, Toast.LENGTH_SHORT).show();
                        return;
                    }
                    // userinfo 缓存会在这里 同步保存...
                    TeewonIM.getInstance().refreshUserInfoCache(new UserInfo("" + userInfo.getUserId(), userInfo.getName(), userInfo.getPersonalPhotoMin()));
                    if (TeewonIM.getInstance().getCurrentConnectionStatus().equals(ConnectionStatus.CONNECTED)) {
                        TeewonIM.getInstance().startPrivateChat(thisActivity, "" + userInfo.getUserId(), userInfo.getName());
                    } else {
                        SVProgressHUD pHUD = new SVProgressHUD(thisActivity);
                        pHUD.showErrorWithStatus(getString(R.string.wfljltfwqqjcwl));
                    }
                }
                break;
            default:
                break;
        }

    }
}
