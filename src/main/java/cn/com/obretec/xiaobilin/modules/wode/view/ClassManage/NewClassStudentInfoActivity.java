/*
 * Shows one class member's profile (avatar, name, gender, phone and linked parents) and lets
 * permitted viewers remove the student from the class, unbind the student's or a parent's WeChat,
 * reset a password, or detach a parent. The student, class detail, adviser flag and list position
 * arrive as Intent extras. initData reads them, hides rows by adviser status and logged-in role,
 * then bindStudentData fills the views and refreshParentList builds one row per parent. Each
 * action first shows a CommonConfirmDialog, then calls IUserService or IStudentService
 * asynchronously and reports the result with a toast; successful removals also post sticky
 * EventBus events carrying position.
 */
package cn.com.obretec.xiaobilin.modules.wode.view.ClassManage;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.obretec.xiaobilin.MyApplication;
import cn.com.obretec.xiaobilin.R;
import cn.com.obretec.xiaobilin.base.BaseActivity;
import cn.com.obretec.xiaobilin.base.UserInfoByTokenService;
import cn.com.obretec.xiaobilin.events.ClassRemoveStudentEvent;
import cn.com.obretec.xiaobilin.listeners.AbstractOnClickAvoidForceListener;
import cn.com.obretec.xiaobilin.modules.jiaoyuyun.callbacks.ISimpleJsonCallable;
import cn.com.obretec.xiaobilin.modules.wode.model.ClassDetailExtendEntity;
import cn.com.obretec.xiaobilin.modules.wode.model.ParentEntity;
import cn.com.obretec.xiaobilin.modules.wode.model.StudentEntity;
import cn.com.obretec.xiaobilin.modules.wode.service.IStudentService;
import cn.com.obretec.xiaobilin.modules.wode.service.IUserService;
import cn.com.obretec.xiaobilin.modules.wode.service.impl.StudentServiceImpl;
import cn.com.obretec.xiaobilin.modules.wode.service.impl.UserServiceImpl;
import cn.com.obretec.xiaobilin.utils.DensityUtil;
import cn.com.obretec.xiaobilin.utils.GlideCircleTransform;
import cn.com.obretec.xiaobilin.utils.StringUtils;
import cn.com.obretec.xiaobilin.utils.ViewUtils;
import cn.com.obretec.xiaobilin.v2.dialog.CommonConfirmDialog;
import cn.com.obretec.xiaobilin.v2.event.EventUnbindParent;
import cn.com.obretec.xiaobilin.v2.popwindow.ParentMoreOperatePop;

import com.blankj.utilcode.util.AdaptScreenUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.bumptech.glide.Glide;

import org.greenrobot.eventbus.EventBus;

public class NewClassStudentInfoActivity extends BaseActivity {

    /**
     * Index of this student in the caller's list, read from "position_key" (0 when absent) and
     * sent back inside ClassRemoveStudentEvent and EventUnbindParent.
     */
    private int position;

    private ImageView headImage;
    private TextView nameText;
    private TextView sexText;
    private TextView phoneText;
    private LinearLayout delLayout;
    private TextView delButton;
    private LinearLayout parentPhoneLayout;
    private LinearLayout studentPhoneLayout;
    private LinearLayout unbindWxLayout;
    private LinearLayout resetPwdLayout;
    private LinearLayout parentInfoLayout;
    /**
     * Read from Intent extras in initData; bindStudentData dereferences student without a check,
     * so the student extra must be present.
     */
    private StudentEntity student;
    private ClassDetailExtendEntity classDetail;
    /**
     * Gates the delete and reset-password rows and is also handed to ParentMoreOperatePop for the
     * parent menu.
     */
    boolean isAdviser = false;

    /**
     * Both services answer through ISimpleJsonCallable callbacks, so every request below returns
     * immediately and its outcome arrives later in onSuccess or onFailed.
     */
    private IStudentService studentService = new StudentServiceImpl();
    private IUserService userService = new UserServiceImpl();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Order matters: initView must bind the view fields before initEvent attaches listeners
        // and initData toggles visibility and fills text; BaseActivity's onCreate is called only
        // after all three.
        setContentView(R.layout.activity_new_class_student_info);
        initView();
        initEvent();
        initData();
        super.onCreate(savedInstanceState);
    }

    private void initData() {

        // The logged-in user's role, checked here and again in refreshParentList, decides which
        // rows stay visible.
        mLogin_object = UserInfoByTokenService.getUserInfo();

        classDetail = (ClassDetailExtendEntity) getIntent().getSerializableExtra("classdetailextendentity_key");

        student = (StudentEntity) getIntent().getSerializableExtra("studententity_key");
        isAdviser = getIntent().getBooleanExtra("isadviser_key", false);
        position = getIntent().getIntExtra("position_key", 0);

        // A non-adviser loses delete and reset-password, but keeps WeChat unbind and the phone
        // rows unless the role check below hides them; e.g. role "teacher" with isAdviser false
        // still sees phones and the unbind row.
        if (!isAdviser) {
            delLayout.setVisibility(View.GONE);
            delButton.setVisibility(View.GONE);
            resetPwdLayout.setVisibility(View.GONE);
        }

        // Parents and students get a read-only profile: phones and every admin row are hidden
        // whatever isAdviser says.
        if (TextUtils.equals(mLogin_object.getRole(), "parent") || TextUtils.equals(mLogin_object.getRole(), "student")) {
            studentPhoneLayout.setVisibility(View.GONE);
            parentPhoneLayout.setVisibility(View.GONE);
            delLayout.setVisibility(View.GONE);
            delButton.setVisibility(View.GONE);
            unbindWxLayout.setVisibility(View.GONE);
            resetPwdLayout.setVisibility(View.GONE);
        }

        bindStudentData();
    }

    private void initEvent() {
        // Removal is two-step: only the dialog's onConfirm reaches removeStudent, cancel does
        // nothing, and an outside touch can't dismiss the dialog.
        delButton.setOnClickListener(new AbstractOnClickAvoidForceListener() {
            @Override
            public void onClickAvoidForce(View v) {
                //弹框提醒
                CommonConfirmDialog dialog = new CommonConfirmDialog(NewClassStudentInfoActivity.this, null, getString(R.string.remove_stuent_from_class_title), new CommonConfirmDialog.IConfirmListener() {
                    @Override
                    public void onConfirm() {
                        removeStudent();
                    }

                    @Override
                    public void onCancel() {

                    }
                });
                dialog.setCanceledOnTouchOutside(false);
                dialog.show();
            }
        });

        unbindWxLayout.setOnClickListener(new AbstractOnClickAvoidForceListener() {
            @Override
            public void onClickAvoidForce(View v) {
                unbindStudentWechat();
            }
        });

        resetPwdLayout.setOnClickListener(new AbstractOnClickAvoidForceListener() {
            @Override
            public void onClickAvoidForce(View v) {
                resetStudentPassword();
            }
        });
    }

    private void initView() {
        initTitle();
        headImage = (ImageView) findViewById(R.id.studentinfo_head_iv);
        nameText = (TextView) findViewById(R.id.studentinfo_name_tv);
        sexText = (TextView) findViewById(R.id.studentinfo_sex_tv);
        phoneText = (TextView) findViewById(R.id.studentinfo_phone_tv);
        delLayout = (LinearLayout) findViewById(R.id.ll_studentinfo_del);
        delButton = (TextView) findViewById(R.id.studentinfo_del_btn);
        parentPhoneLayout = (LinearLayout) findViewById(R.id.parent_phone_linear_layout);
        studentPhoneLayout = (LinearLayout) findViewById(R.id.student_phone_linear_layout);
        // Rounds the delete button with a 40 pt radius, converted to pixels for the current
        // screen.
        ViewUtils.setViewCorners(delButton, AdaptScreenUtils.pt2Px(40));

        unbindWxLayout = (LinearLayout) findViewById(R.id.ll_unbind_wx);
        resetPwdLayout = (LinearLayout) findViewById(R.id.ll_reset_pd);
        parentInfoLayout = (LinearLayout) findViewById(R.id.ll_parent_info_layout);
    }

    private void refreshParentList() {
        // Rows are rebuilt from scratch on every call, so running it again after removeParent
        // doesn't duplicate them.
        parentInfoLayout.removeAllViews();
        // A null or empty parent list hides the whole parent section, whatever the role.
        if (student.getParentList() == null || student.getParentList().isEmpty()) {
            parentPhoneLayout.setVisibility(View.GONE);
            return;
        }

        // The role check is repeated because this method sets the section's visibility itself and
        // runs again after a removal.
        if (TextUtils.equals(mLogin_object.getRole(), "parent") || TextUtils.equals(mLogin_object.getRole(), "student")) {
            parentPhoneLayout.setVisibility(View.GONE);
        } else {
            parentPhoneLayout.setVisibility(View.VISIBLE);
        }
        for (ParentEntity parent : student.getParentList()) {
            // Inflating with a null root drops the XML root's layout params; the row gets default
            // params from addView.
            View view = LayoutInflater.from(this).inflate(R.layout.parent_phone_more_operate_layout, null);
            TextView phoneTx = view.findViewById(R.id.tv_parent_phone);
            // An empty mobile shows the placeholder 暂未设置 instead of a blank field.
            if (TextUtils.isEmpty(parent.getParentMobile())) {
                phoneTx.setText("暂未设置");
            } else {
                phoneTx.setText(parent.getParentMobile());
            }

            TextView parentRelationTx = view.findViewById(R.id.tv_parent_relative);
            // The stored relation 其他 is shown with the longer label 其他关系; every other value is
            // passed to setText unchanged.
            if ("其他".equals(parent.getRelation())) {
                parentRelationTx.setText("其他关系");
            } else {
                parentRelationTx.setText(parent.getRelation());
            }

            RelativeLayout moreLayout = view.findViewById(R.id.rl_more_layout);
            // The tag carries this row's ParentEntity so the single shared listener knows which
            // parent was tapped.
            moreLayout.setTag(parent);
            moreLayout.setOnClickListener(parentMoreClickListener);

            parentInfoLayout.addView(view);

            // Each row is followed by a full-width 0.5dp #eeeeee divider, the last one included;
            // its params are edited only after addView because a fresh View has no layout params
            // until it is added.
            View lineView = new View(this);
            lineView.setBackgroundColor(Color.parseColor("#eeeeee"));
            parentInfoLayout.addView(lineView);
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) lineView.getLayoutParams();
            params.width = LinearLayout.LayoutParams.MATCH_PARENT;
            params.height = DensityUtil.dip2px(this, 0.5f);
        }
    }

    /**
     * One listener serves every parent row's more button; as an instance field it is created at
     * construction, before refreshParentList first runs.
     */
    private View.OnClickListener parentMoreClickListener = new AbstractOnClickAvoidForceListener() {
        @Override
        public void onClickAvoidForce(View v) {
            // Views without a tag are ignored.
            if (v.getTag() == null) {
                return;
            }
            // A failed cast or any error while building or showing the popup is printed and
            // swallowed, leaving the screen unchanged.
            try {
                final ParentEntity parent = (ParentEntity) v.getTag();

                ParentMoreOperatePop pop = new ParentMoreOperatePop(NewClassStudentInfoActivity.this, parent, isAdviser);
                pop.setChangeListener(new ParentMoreOperatePop.IChangeListener() {
                    @Override
                    public void onSelect(int pos, ParentEntity parent) {
                        // Menu positions map 1 to unbind WeChat, 2 to reset password and 3 to
                        // remove parent; any other value does nothing.
                        switch (pos) {
                            case 1:
                                unbindParentWechat(parent);
                                break;
                            case 2:
                                resetParentPassword(parent);
                                break;
                            case 3:
                                removeParent(parent);
                                break;
                            default:
                                break;
                        }
                    }
                });
                pop.show(v);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    private void resetParentPassword(final ParentEntity parent) {
        // Without a parent id only a toast appears and no dialog opens.
        if (parent == null || TextUtils.isEmpty(parent.getParentId())) {
            ToastUtils.showShort("被重置密码的用户信息为空");
            return;
        }
        // The prompt names the parent by mobile, falling back to name when the mobile is empty;
        // e.g. an empty mobile and name X fills reset_pd_tip_1 with 家长 and X.
        String tipContent = parent.getParentMobile();
        if (StringUtils.isEmpty(tipContent)) {
            tipContent = parent.getParentName();
        }
        CommonConfirmDialog dialog = new CommonConfirmDialog(this, null, getString(R.string.reset_pd_tip_1, "家长", tipContent), new CommonConfirmDialog.IConfirmListener() {
            @Override
            public void onConfirm() {
                // The mobile is checked again on confirm: a parent named only by name reaches the
                // dialog but is refused here with a toast, and no request is sent.
                if (StringUtils.isEmpty(parent.getParentMobile())) {
                    ToastUtils.showShort("该用户没有绑定手机号码，无法在手机端重置密码，请在pc端重置密码");
                    return;
                }
                // Both outcomes only toast; nothing on this screen changes.
                userService.resetPd(parent.getParentId(), new ISimpleJsonCallable<String>() {
                    @Override
                    public void onSuccess(String obj) {
                        ToastUtils.showShort("重置密码成功");
                    }

                    @Override
                    public void onFailed(int errorCode, String errorDesc) {
                        ToastUtils.showShort("重置密码失败:" + errorDesc);
                    }
                });
            }

            @Override
            public void onCancel() {
            }
        });
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    private void unbindParentWechat(final ParentEntity parent) {
        if (parent == null || TextUtils.isEmpty(parent.getParentId())) {
            ToastUtils.showShort("被解绑微信的用户信息为空");
            return;
        }
        // Same mobile-then-name fallback as the password prompt.
        String tipContent = parent.getParentMobile();
        if (StringUtils.isEmpty(tipContent)) {
            tipContent = parent.getParentName();
        }
        CommonConfirmDialog dialog = new CommonConfirmDialog(this, null, getString(R.string.unbind_wx_tip_1, "家长", tipContent), new CommonConfirmDialog.IConfirmListener() {
            @Override
            public void onConfirm() {
                // Only the id was checked beforehand; unlike password reset, a missing mobile
                // doesn't block this request.
                userService.thirdUnbind(parent.getParentId(), "1", new ISimpleJsonCallable<String>() {
                    @Override
                    public void onSuccess(String obj) {
                        ToastUtils.showShort("解绑微信成功");
                    }

                    @Override
                    public void onFailed(int errorCode, String errorDesc) {
                        ToastUtils.showShort("解绑微信失败:" + errorDesc);
                    }
                });
            }

            @Override
            public void onCancel() {
            }
        });
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();

    }

    private void resetStudentPassword() {
        // Student counterpart of resetParentPassword, with the same id check, name fallback and
        // mobile recheck on confirm.
        if (student == null || TextUtils.isEmpty(student.getStudentId())) {
            ToastUtils.showShort("被重置密码的用户信息为空");
            return;
        }
        String tipContent = student.getStudentMobile();
        if (StringUtils.isEmpty(tipContent)) {
            tipContent = student.getName();
        }
        CommonConfirmDialog dialog = new CommonConfirmDialog(this, null, getString(R.string.reset_pd_tip_1, "学生", tipContent), new CommonConfirmDialog.IConfirmListener() {
            @Override
            public void onConfirm() {
                if (StringUtils.isEmpty(student.getStudentMobile())) {
                    ToastUtils.showShort("该用户没有绑定手机号码，无法在手机端重置密码，请在pc端重置密码");
                    return;
                }
                userService.resetPd(student.getStudentId(), new ISimpleJsonCallable<String>() {
                    @Override
                    public void onSuccess(String obj) {
                        ToastUtils.showShort("重置密码成功");
                    }

                    @Override
                    public void onFailed(int errorCode, String errorDesc) {
                        ToastUtils.showShort("重置密码失败:" + errorDesc);
                    }
                });
            }

            @Override
            public void onCancel() {
            }
        });
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();

    }

    private void removeParent(final ParentEntity parent) {
        // All three ids go to unbindParents, so each is checked before the dialog opens; any
        // missing one yields the same toast.
        if (parent == null || TextUtils.isEmpty(parent.getParentId()) || student == null || TextUtils.isEmpty(student.getStudentId())
                || classDetail == null || TextUtils.isEmpty(classDetail.getClassId())) {
            ToastUtils.showShort("被移除家长的信息为空");
            return;
        }

        CommonConfirmDialog dialog = new CommonConfirmDialog(this, null, getString(R.string.unbind_parent_tip), new CommonConfirmDialog.IConfirmListener() {
            @Override
            public void onConfirm() {
                userService.unbindParents(student.getStudentId(), parent.getParentId(), classDetail.getClassId(), new ISimpleJsonCallable<String>() {
                    @Override
                    public void onSuccess(String msg) {
                        ToastUtils.showShort("移除家长成功");
                        // The local list is updated to match the server before the rows are
                        // rebuilt; remove(Object) locates the entry through ParentEntity.equals.
                        student.getParentList().remove(parent);
                        // Sticky, so a subscriber that registers later still gets the student's
                        // position and the removed parent's id.
                        EventBus.getDefault().postSticky(new EventUnbindParent(position, parent.getParentId()));
                        // If that was the last parent, the rebuild hides the parent section.
                        refreshParentList();
                    }

                    @Override
                    public void onFailed(int errorCode, String errorDesc) {
                        ToastUtils.showShort("移除家长失败:" + errorDesc);
                    }
                });
            }

            @Override
            public void onCancel() {
            }
        });
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();

    }

    private void unbindStudentWechat() {
        // Student counterpart of unbindParentWechat; only the student id is required.
        if (student == null || TextUtils.isEmpty(student.getStudentId())) {
            ToastUtils.showShort("被解绑微信的用户信息为空");
            return;
        }
        String tipContent = student.getStudentMobile();
        if (StringUtils.isEmpty(tipContent)) {
            tipContent = student.getName();
        }
        CommonConfirmDialog dialog = new CommonConfirmDialog(this, null, getString(R.string.unbind_wx_tip_1, "学生", tipContent), new CommonConfirmDialog.IConfirmListener() {
            @Override
            public void onConfirm() {
                userService.thirdUnbind(student.getStudentId(), "1", new ISimpleJsonCallable<String>() {
                    @Override
                    public void onSuccess(String obj) {
                        ToastUtils.showShort("解绑微信成功");
                    }

                    @Override
                    public void onFailed(int errorCode, String errorDesc) {
                        ToastUtils.showShort("解绑微信失败:" + errorDesc);
                    }
                });
            }

            @Override
            public void onCancel() {
            }
        });
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();

    }


    /**
     * 移除学生
     */
    private void removeStudent() {
        // Returns silently when either extra is missing; the ids inside them aren't checked here,
        // unlike removeParent.
        if (student == null || classDetail == null) {
            return;
        }
        studentService.moveStudentFromClass(classDetail.getClassId(), classDetail.getOrgId(), student.getStudentId(), new ISimpleJsonCallable<String>() {
            @Override
            public void onSuccess(String msg) {
                ToastUtils.showShort("移除学生成功");
                // Posted sticky before finishing, so the event stays available to a subscriber
                // that registers after this screen closes.
                EventBus.getDefault().postSticky(new ClassRemoveStudentEvent(position));
                thisActivity.finish();
            }

            @Override
            public void onFailed(int errorCode, String errorDesc) {
                ToastUtils.showShort("移除学生失败，" + errorDesc);
            }
        });
    }

    /**
     * Requires student to be non-null; fills header fields, then the parent rows.
     */
    private void bindStudentData() {
        //显示学生头像
        Glide.with(MyApplication.getAppContext())
                .load(student.getMaxAvatarUrl())
                .centerCrop()
                .placeholder(R.mipmap.default_head)
                .transform(new GlideCircleTransform(MyApplication.getAppContext()))
                .into(headImage);

        nameText.setText(student.getName());
        String sex = "";
        // Gender is compared case-insensitively: "m" or "M" gives R.string.nam, any other
        // non-empty value such as "F" gives R.string.women, and null or empty leaves the field
        // blank.
        if (!TextUtils.isEmpty(student.getGender())) {
            sex = getString(TextUtils.equals(student.getGender().toUpperCase(), "M") ? R.string.nam : R.string.women);
        }

        sexText.setText(sex);

        // Same 暂未设置 placeholder as the parent rows when the student has no mobile.
        if (StringUtils.isEmpty(student.getStudentMobile())) {
            phoneText.setText("暂未设置");
        } else {
            phoneText.setText(student.getStudentMobile());
        }

        refreshParentList();

    }

    @Override
    protected void initTitle() {
        super.initTitle();
        // The back arrow simply finishes the activity; it posts no event.
        ImageView leftview = (ImageView) findViewById(R.id.title_label_leftview);
        leftview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        TextView centerview = (TextView) findViewById(R.id.title_label_centerview);
        centerview.setText(R.string.information);

        ImageView rightview = (ImageView) findViewById(R.id.title_label_rightview);
        rightview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        // INVISIBLE keeps the icon's space in the title bar; its click handler is empty anyway.
        rightview.setVisibility(View.INVISIBLE);

    }
}
