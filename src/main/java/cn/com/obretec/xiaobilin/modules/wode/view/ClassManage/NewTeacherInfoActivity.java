/*
 * Shows one teacher's profile and offers management actions: removal from the current
 * organization, assignment as class adviser, third-party login unbinding and password reset. The
 * teacher comes from a sticky EventTeacherEntity on the event bus, not from the intent; its
 * handler stores it in the teacher field that all actions read. The intent only supplies three
 * list positions, which are sent back in a sticky Event_SchoolRemoveTeacher after a successful
 * removal, just before the activity finishes. initData reveals the management layout and fills the
 * more menu only for the admin role. Each action is confirmed in a dialog and reports its outcome
 * with a toast.
 */
package cn.com.obretec.xiaobilin.modules.wode.view.ClassManage;

import android.app.Dialog;
import android.content.DialogInterface;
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
import cn.com.obretec.xiaobilin.base.UserInfoByTokenService;
import cn.com.obretec.xiaobilin.callBacks.AbstractDialogCallback;
import cn.com.obretec.xiaobilin.events.EventTeacherEntity;
import cn.com.obretec.xiaobilin.events.Event_SchoolRemoveTeacher;
import cn.com.obretec.xiaobilin.listeners.AbstractOnClickAvoidForceListener;
import cn.com.obretec.xiaobilin.modules.jiaoyuyun.callbacks.ISimpleJsonCallable;
import cn.com.obretec.xiaobilin.modules.wode.adapter.CommonMenuAdapter;
import cn.com.obretec.xiaobilin.modules.wode.model.MenuEntity;
import cn.com.obretec.xiaobilin.modules.wode.model.TeachSubjectInfoEntity;
import cn.com.obretec.xiaobilin.modules.wode.model.TeacherEntity;
import cn.com.obretec.xiaobilin.modules.wode.service.ITeacherService;
import cn.com.obretec.xiaobilin.modules.wode.service.IUserService;
import cn.com.obretec.xiaobilin.modules.wode.service.impl.TeacherServiceImpl;
import cn.com.obretec.xiaobilin.modules.wode.service.impl.UserServiceImpl;
import cn.com.obretec.xiaobilin.utils.Constant;
import cn.com.obretec.xiaobilin.utils.GlideCircleTransform;
import cn.com.obretec.xiaobilin.utils.StringUtils;
import cn.com.obretec.xiaobilin.v2.dialog.CommonConfirmDialog;

import com.blankj.utilcode.util.ToastUtils;
import com.bumptech.glide.Glide;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.orhanobut.dialogplus.DialogPlus;
import com.orhanobut.dialogplus.ListHolder;
import com.orhanobut.dialogplus.OnItemClickListener;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class NewTeacherInfoActivity extends BaseActivity {

    private ImageView headImage;
    private TextView nameText, sexText, phoneText, loginText, subjectText, removeButton, setManagerButton, unbindWxButton, resetPwdButton;
    /**
     * Holds the management buttons; initData makes it visible for the admin role.
     */
    private LinearLayout managerLayout;
    /**
     * List positions from the launching intent, defaulting to 0; none is displayed, they are only
     * passed back in the removal event.
     */
    private int itemPosition;
    private int itemPosition2;
    private int itemPosition3;
    private ITeacherService teacherService = new TeacherServiceImpl();
    private IUserService userService = new UserServiceImpl();
    /**
     * Set only by the sticky event handler and null until that event arrives, which is why the
     * actions check it before use.
     */
    private TeacherEntity teacher;
    private ImageView moreButton;
    /**
     * Entries of the more menu, added once in initData for admins. showMoreMenu matches them by
     * id, so ids here must stay in step with its switch.
     */
    List<MenuEntity> menuEntries = new ArrayList<>();

    private void initData() {
        itemPosition = this.getIntent().getIntExtra("position", 0);
        itemPosition2 = this.getIntent().getIntExtra("position2", 0);
        itemPosition3 = this.getIntent().getIntExtra("position3", 0);
        //显示隐藏管理功能
        if (TextUtils.equals("admin", mLogin_object.getRole())) {
            managerLayout.setVisibility(View.VISIBLE);
            // Ids used here: "1" remove, "2" set adviser, "4" cancel; the titles come from string
            // resources.
            MenuEntity removeFromSchoolItem = new MenuEntity();
            removeFromSchoolItem.setId("1");
            removeFromSchoolItem.setTitle(getResources().getString(R.string.cxxyc));
            menuEntries.add(removeFromSchoolItem);
            MenuEntity setAdviserItem = new MenuEntity();
            setAdviserItem.setId("2");
            setAdviserItem.setTitle(getResources().getString(R.string.school_manage_set_class_adviser));
            menuEntries.add(setAdviserItem);
            MenuEntity cancel = new MenuEntity();
            cancel.setId("4");
            cancel.setTitle(getResources().getString(R.string.cancle));
            menuEntries.add(cancel);
        }
    }

    private void initEvent() {

        removeButton.setOnClickListener(new AbstractOnClickAvoidForceListener() {
            @Override
            public void onClickAvoidForce(View v) {
                // Touching outside is disabled below, so the dialog closes only through its
                // buttons; confirming calls removeTeacher.
                Dialog dialog = new CommonConfirmDialog(NewTeacherInfoActivity.this, null, NewTeacherInfoActivity.this.getString(R.string.nqdycglsm), new CommonConfirmDialog.IConfirmListener() {
                    @Override
                    public void onConfirm() {
                        removeTeacher();
                    }

                    @Override
                    public void onCancel() {
                    }
                });
                dialog.setCanceledOnTouchOutside(false);
                dialog.show();
            }
        });

        setManagerButton.setOnClickListener(new AbstractOnClickAvoidForceListener() {
            @Override
            public void onClickAvoidForce(View v) {
                // Shares openClassList with the "2" entry of the more menu.
                openClassList();
            }
        });

        unbindWxButton.setOnClickListener(new AbstractOnClickAvoidForceListener() {
            @Override
            public void onClickAvoidForce(View v) {
                showUnbindWxDialog();
            }
        });

        resetPwdButton.setOnClickListener(new AbstractOnClickAvoidForceListener() {
            @Override
            public void onClickAvoidForce(View v) {
                showResetPwdDialog();
            }
        });
    }

    /**
     * Must run before initEvent and initData, which dereference these views.
     */
    private void initView() {
        initTitle();
        headImage = findViewById(R.id.teacherinfo_head_iv);
        nameText = findViewById(R.id.teacherinfo_name_tv);
        sexText = findViewById(R.id.teacherinfo_sex_tv);
        phoneText = findViewById(R.id.teacherinfo_phone_tv);
        loginText = findViewById(R.id.teacherinfo_login_tv);
        subjectText = findViewById(R.id.studentinfo_subject_tv);
        managerLayout = findViewById(R.id.ll_teacher_manager_layout);
        removeButton = findViewById(R.id.remove_teacher_tv);
        setManagerButton = findViewById(R.id.set_teacher_mg_tv);
        unbindWxButton = findViewById(R.id.tv_unbind_wx);
        resetPwdButton = findViewById(R.id.tv_reset_pd);
    }

    /**
     * Joins each entry as ClassName(SubjectName) with 、 between entries and skips any entry whose
     * subject name is empty. Example: (1A, Math) and (2B, Art) give "1A(Math)、2B(Art)". A null or
     * empty subject list gives an empty string.
     */
    private String buildSubjectText(TeacherEntity teacherEntity) {
        StringBuffer stringBuffer = new StringBuffer();
        if (teacherEntity.getTeachSubjects() != null && !teacherEntity.getTeachSubjects().isEmpty()) {
            for (int i = 0; i < teacherEntity.getTeachSubjects().size(); i++) {
                TeachSubjectInfoEntity infoEntity = teacherEntity.getTeachSubjects().get(i);
                //科目名称为空，直接跳过，不处理
                if (TextUtils.isEmpty(infoEntity.getSubjectName())) {
                    continue;
                } else if (i == teacherEntity.getTeachSubjects().size() - 1) {
                    stringBuffer.append(infoEntity.getClassName() + "(" + infoEntity.getSubjectName() + ")");
                } else {
                    stringBuffer.append(infoEntity.getClassName() + "(" + infoEntity.getSubjectName() + ")");
                    stringBuffer.append("、");
                }
            }
        }

        return stringBuffer.toString();
    }

    /**
     * Opens SimpleClassListActivity with operation type "1" and the current teacher entity as
     * extras.
     */
    private void openClassList() {
        Intent intent = new Intent(NewTeacherInfoActivity.this.thisActivity, SimpleClassListActivity.class);
        intent.putExtra("opration_type_key", "1");
        intent.putExtra("teacher_entity_key", teacher);
        NewTeacherInfoActivity.this.startActivity(intent);
    }
    /**
     * Shows menuEntries in a bottom sheet. The tapped entry is dispatched by its id, not its
     * position, so reordering menuEntries keeps each action bound to its entry.
     */
    private void showMoreMenu() {
        CommonMenuAdapter adapter = new CommonMenuAdapter(getApplicationContext(), menuEntries);
        DialogPlus.newDialog(this)
                .setAdapter(adapter)
                .setContentHolder(new ListHolder())
                .setGravity(Gravity.BOTTOM)
                .setCancelable(true)
                .setOnItemClickListener(new OnItemClickListener() {
                    @Override
                    public void onItemClick(DialogPlus dialog, Object item, View view, int position) {
                        // The sheet is dismissed first, and then the chosen action runs.
                        dialog.dismiss();
                        // A switch on a String compares with equals; an id that matches no case
                        // only dismisses the sheet.
                        switch (menuEntries.get(position).getId()) {
                            case "1":
                                // Removal asks again through showSureCancelDialog before calling
                                // removeTeacher.
                                showSureCancelDialog(NewTeacherInfoActivity.this.getString(R.string.nqdycglsm), new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialogInterface, int i) {
                                        removeTeacher();
                                    }
                                });
                                break;
                            case "2":
                                openClassList();
                                break;
                            case "3":
                                showSureCancelDialog(NewTeacherInfoActivity.this.getString(R.string.nqdczglsdmmm), new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialogInterface, int i) {
                                        initPassword();
                                    }
                                });
                                break;
                            case "4":
                                dialog.dismiss();
                                break;
                            default:
                                dialog.dismiss();
                        }
                    }
                })
                .setExpanded(false)
                .create()
                .show();
    }

    /**
     * Needs a teacher with a non-empty user id. The prompt shows the mobile number, or the login
     * id when the mobile is empty; for example, an empty mobile and login id t01 put t01 in the
     * tip.
     */
    private void showResetPwdDialog() {
        if (teacher != null && !TextUtils.isEmpty(teacher.getUserId())) {
            String showPdLoginId = teacher.getMobile();
            if (StringUtils.isEmpty(showPdLoginId)) {
                showPdLoginId = teacher.getLoginId();
            }
            Dialog dialog = new CommonConfirmDialog(this, null, getString(R.string.reset_pd_tip, showPdLoginId), new CommonConfirmDialog.IConfirmListener() {
                @Override
                public void onConfirm() {
                    // The dialog appears even without a mobile number, but confirming then only
                    // shows a toast, and resetPd is called only when a mobile exists.
                    if (StringUtils.isEmpty(teacher.getMobile())) {
                        //手机号码为空，则不能在手机端重置密码。
                        ToastUtils.showShort("该用户没有绑定手机号码，无法在手机端重置密码，请在pc端重置密码");
                    } else {
                        userService.resetPd(teacher.getUserId(), new ISimpleJsonCallable<String>() {
                            @Override
                            public void onSuccess(String v) {
                                ToastUtils.showShort("重置密码成功");
                            }

                            @Override
                            public void onFailed(int resCode, String resMsg) {
                                ToastUtils.showShort("重置密码失败:" + resMsg);
                            }
                        });
                    }

                }

                @Override
                public void onCancel() {
                }
            });
            dialog.setCanceledOnTouchOutside(false);
            dialog.show();

        } else {
            ToastUtils.showShort("被重置密码的用户信息为空");
        }
    }

    /**
     * Same guard and mobile-or-login-id prompt as the reset dialog, but confirming unbinds whether
     * or not a mobile number exists.
     */
    private void showUnbindWxDialog() {
        if (teacher != null && !TextUtils.isEmpty(teacher.getUserId())) {
            String showName = teacher.getMobile();
            if (StringUtils.isEmpty(showName)) {
                showName = teacher.getLoginId();
            }
            Dialog dialog = new CommonConfirmDialog(this, null, getString(R.string.unbind_wx_tip, showName), new CommonConfirmDialog.IConfirmListener() {
                @Override
                public void onConfirm() {
                    // Unbinds by user id with type "1" and reports success or the server message
                    // in a toast.
                    userService.thirdUnbind(teacher.getUserId(), "1", new ISimpleJsonCallable<String>() {
                        @Override
                        public void onSuccess(String v) {
                            ToastUtils.showShort("解绑微信成功");
                        }

                        @Override
                        public void onFailed(int resCode, String resMsg) {
                            ToastUtils.showShort("解绑微信失败:" + resMsg);
                        }
                    });
                }

                @Override
                public void onCancel() {
                }
            });
            dialog.setCanceledOnTouchOutside(false);
            dialog.show();

        } else {
            ToastUtils.showShort("被解绑微信的用户信息为空");
        }
    }

    /**
     * Removes the teacher from the organization that getCurrentOrgId returns for the logged-in
     * user; a missing teacher or user id only shows a toast.
     */
    private void removeTeacher() {
        if (teacher != null && !TextUtils.isEmpty(teacher.getUserId())) {
            teacherService.removeTeacherFromOrg(teacher.getUserId(), UserInfoByTokenService.getCurrentOrgId(mLogin_object), new ISimpleJsonCallable<String>() {
                @Override
                public void onSuccess(String v) {
                    // The three positions from the intent travel back in this event.
                    Event_SchoolRemoveTeacher removeTeacherEvent = new Event_SchoolRemoveTeacher(itemPosition, itemPosition2, itemPosition3);
                    // Posting sticky keeps the event for subscribers that register after it is
                    // posted; finish runs only on success, so a failure leaves the screen open.
                    EventBus.getDefault().postSticky(removeTeacherEvent);
                    ToastUtils.showShort("移除成功");
                    thisActivity.finish();
                }

                @Override
                public void onFailed(int resCode, String resMsg) {
                    ToastUtils.showShort("移除失败");
                }
            });
        } else {
            ToastUtils.showShort("被移除的用户信息为空");
        }
    }

    private void initPassword() {
        // A GET through OkGo with the teacher's user id as userIdList, tagged with this activity
        // and cached under Constant.StartRegisterUser_initPwd in OkGo's default cache mode.
        OkGo.get("https://www.school-app.example/startM/StartRegisterUser_initPwdByIdList.do?")
                .params("userIdList", teacher.getUserId())
                .cacheKey(Constant.StartRegisterUser_initPwd)
                .cacheMode(CacheMode.DEFAULT)
                .tag(this)
                .execute(new AbstractDialogCallback<String>(thisActivity, String.class) {
                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        // Runs the base callback's onError before the toast shows the exception
                        // message.
                        super.onError(call, response, e);
                        Toast.makeText(mContext, e.getMessage(), Toast.LENGTH_SHORT).show();

                    }

                    @Override
                    public void onSuccess(String result, Call call, Response response) {
                        Toast.makeText(mContext, R.string.mmczcg, Toast.LENGTH_SHORT).show();
                    }
                });

    }

    /**
     * 填充老师基本信息
     */
    private void fillTeacherInfo() {
        // Glide is given the application context, so this load follows the application lifecycle
        // rather than this activity's. The avatar is center-cropped and then circle-transformed,
        // with default_head shown meanwhile.
        Glide.with(MyApplication.getAppContext())
                .load(teacher.getMinAvatarUrl())
                .centerCrop()
                .placeholder(R.mipmap.default_head)
                .transform(new GlideCircleTransform(MyApplication.getAppContext()))
                .into(headImage);
        nameText.setText(teacher.getName());
        // A missing gender leaves the field blank. Any other value than "m" or "M" shows the
        // women label.
        String gender = TextUtils.isEmpty(teacher.getGender()) ? "" : getString(TextUtils.equals(teacher.getGender().toUpperCase(), "M") ?
                R.string.nam : R.string.women);
        sexText.setText(gender);
        phoneText.setText(teacher.getMobile());
        subjectText.setText(buildSubjectText(teacher));
        // The login id is written only when it is non-empty; otherwise the view keeps the text
        // from its layout.
        if (!StringUtils.isEmpty(teacher.getLoginId())) {
            loginText.setText(teacher.getLoginId());
        }
    }

    /**
     * Being sticky, it also receives the last EventTeacherEntity posted before this subscriber
     * registered. It runs on the main thread, so the views can be filled directly, and each new
     * event replaces teacher and fills the views again.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void OnClassStudentInfoEvent(EventTeacherEntity event) {
        teacher = event.getTeacherEntity();
        fillTeacherInfo();
    }


    /**
     * The back arrow finishes the activity and the center shows the information title.
     */
    @Override
    protected void initTitle() {
        super.initTitle();
        //初始化左边视图
        ImageView leftView = (ImageView) findViewById(R.id.title_label_leftview);
        leftView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        //初始化中间标题内容
        TextView titleTextView = (TextView) findViewById(R.id.title_label_centerview);
        titleTextView.setText(R.string.information);

        // Set up as the more-menu button and then made INVISIBLE, so it keeps its layout space but
        // is hidden.
        moreButton = (ImageView) findViewById(R.id.title_label_rightview);
        moreButton.setImageResource(R.mipmap.group_more);
        moreButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showMoreMenu();
            }
        });
        moreButton.setVisibility(View.INVISIBLE);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Loaded first because initData reads its role.
        mLogin_object = UserInfoByTokenService.getUserInfo();
        setContentView(R.layout.activity_new_teacher_info);
        // initView, initEvent, initData in this order, because the latter two use the views that
        // initView finds; super.onCreate is called after all three.
        initView();
        initEvent();
        initData();
        super.onCreate(savedInstanceState);
    }

}
