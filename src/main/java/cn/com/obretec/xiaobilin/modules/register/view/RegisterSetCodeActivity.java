/*
 * Lets a user enter a join code, by typing it or by scanning a QR code, and routes it according to
 * the intent extras. A non-empty "teacher" extra switches to teacher mode, where the code joins a
 * school. Otherwise the code joins, changes or re-applies to a class. Codes either go to the
 * presenter, whose onSuccess overloads open the next registration screen, or are posted as
 * EventBus events before the screen closes. The three subscriber methods also close it when
 * related flows finish. For "applyagain" the change-class request is sent straight from here.
 */
package cn.com.obretec.xiaobilin.modules.register.view;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.obretec.xiaobilin.R;
import cn.com.obretec.xiaobilin.adapters.BanjishuomingAdapter;
import cn.com.obretec.xiaobilin.adapters.XuexiaoshuomingAdapter;
import cn.com.obretec.xiaobilin.base.BaseActivity;
import cn.com.obretec.xiaobilin.base.UserInfoByTokenService;
import cn.com.obretec.xiaobilin.callBacks.DialogCallback;
import cn.com.obretec.xiaobilin.events.Event_AddStudentInfo_Finish;
import cn.com.obretec.xiaobilin.events.Event_StudentChangeApply;
import cn.com.obretec.xiaobilin.events.Event_StudentChangeClass;
import cn.com.obretec.xiaobilin.events.Event_TeacherChangeApply;
import cn.com.obretec.xiaobilin.events.Event_UpdateUserInfo;
import cn.com.obretec.xiaobilin.listeners.OnClickAvoidForceListener;
import cn.com.obretec.xiaobilin.modules.register.RegisterContract;
import cn.com.obretec.xiaobilin.modules.register.model.Model_JoinCode;
import cn.com.obretec.xiaobilin.modules.register.model.Model_JoinCode2;
import cn.com.obretec.xiaobilin.modules.register.presenter.RegisterStep3StudentAddClassPresenter;
import cn.com.obretec.xiaobilin.utils.Constant;

import com.google.zxing.activity.CaptureActivity;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.orhanobut.dialogplus.DialogPlus;
import com.orhanobut.dialogplus.GridHolder;
import com.orhanobut.dialogplus.OnItemClickListener;
import com.umeng.analytics.MobclickAgent;
import com.utils.CommonUtil;

import okhttp3.Call;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 输入注册码
 */
public class RegisterSetCodeActivity extends BaseActivity implements RegisterContract.IRegisterStep3StudentAddClassSchoolView {

    /**
     * Set to a default title in initTitle and replaced by applyTeacherLabels in teacher mode.
     */
    private TextView titleCenterView;
    private EditText codeEditText;
    private TextView msg1TextView;
    private TextView msg2TextView;
    private TextView classDescView;
    private LinearLayout bottomLine;
    /**
     * Any non-empty value selects teacher mode for the labels, the description dialog, the next
     * button and the forwarded extras; only emptiness is tested, never the content.
     */
    private String teacher;
    private String create;
    private String userId;
    /**
     * Captured when the next button is pressed and read again by both onSuccess overloads and
     * studentChangeClassByUser, because the presenter results do not carry the code.
     */
    private String inputCode;
    private String role;
    private RegisterStep3StudentAddClassPresenter presenter;
    /**
     * Mode string compared against "changeapply", "changeclass" and "applyagain"; any other value,
     * including null, takes the plain join path.
     */
    private String type;
    /**
     * Defaults to 0 when the extra is absent; only the value 1 routes to the Step4 input screens,
     * and every other value routes to RegisterActivity.
     */
    private int newRole;
    /**
     * Built anew on every tap of the description view and kept in a field so the footer close icon
     * can dismiss it.
     */
    private DialogPlus selectDialog;


    /**
     * Each subscriber only closes this screen, whichever flow posted the event.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAddUserInfoFinish(Event_AddStudentInfo_Finish events) {
        thisActivity.finish();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onChangeEvent(Event_StudentChangeApply events) {
        thisActivity.finish();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onTChangeEvent(Event_TeacherChangeApply events) {
        thisActivity.finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register_step3_student_add_class);
        // The extras must be read before loadViews and setListeners, because applyTeacherLabels
        // and the click handlers branch on teacher and type.
        userId = getIntent().getStringExtra("userId");
        teacher = getIntent().getStringExtra("teacher");
        type = getIntent().getStringExtra("type");
        create = getIntent().getStringExtra("create");
        newRole = getIntent().getIntExtra("newRole", 0);
        role = getIntent().getStringExtra("role");
        presenter = new RegisterStep3StudentAddClassPresenter(this);

        // Views are looked up first, since initContent writes to them and the listeners attach to
        // them.
        loadViews();
        setListeners();

        //内容初始化
        initContent();
    }

    private void loadViews() {
        // 初始化标题栏
        initTitle();
        codeEditText = (EditText) findViewById(R.id.classcode_et);
        msg1TextView = (TextView) findViewById(R.id.step3addclss_msg1_tv);
        msg2TextView = (TextView) findViewById(R.id.step3addclss_msg2_tv);
        classDescView = (TextView) findViewById(R.id.banjishuoming_tv);
        bottomLine = (LinearLayout) findViewById(R.id.bottom_line_ll);
    }

    @Override
    protected void initTitle() {
        super.initTitle();

        // 初始化标题栏
        ImageView leftView = (ImageView) findViewById(R.id.title_label_leftview);
        leftView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        titleCenterView = (TextView) findViewById(R.id.title_label_centerview);
        titleCenterView.setText(R.string.sqjrbj);
        ImageView rightView = (ImageView) findViewById(R.id.title_label_rightview);
        rightView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        rightView.setVisibility(View.INVISIBLE);
    }

    private void setListeners() {
        // Shows an explanatory dialog whose list adapter depends on the mode: a school one for
        // teachers, a class one for students.
        classDescView.setOnClickListener(new OnClickAvoidForceListener() {
            @Override
            public void onClickAvoidForce(View v) {
                final GridHolder holder = new GridHolder(1);
                BaseAdapter adapter;
                if (!TextUtils.isEmpty(teacher)) {
                    adapter = new XuexiaoshuomingAdapter(thisActivity);
                } else {
                    adapter = new BanjishuomingAdapter(thisActivity);
                }
                // Not cancelable, so only tapping a list item or the footer close icon dismisses
                // it.
                selectDialog = DialogPlus.newDialog(thisActivity)
                        .setContentHolder(holder)
                        .setGravity(Gravity.CENTER)
                        .setCancelable(false)
                        .setAdapter(adapter)
                        .setHeader(R.layout.banjishuoming_header)
                        .setFooter(R.layout.banjishuoming_footer)
                        .setOnItemClickListener(new OnItemClickListener() {
                            @Override
                            public void onItemClick(DialogPlus dialog, Object item, View view, int position) {
                                dialog.dismiss();
                            }
                        })
                        .create();
                // The close icon belongs to the footer layout, so it can be reached only after
                // create() has inflated the dialog.
                ImageView closeView = (ImageView) selectDialog.getFooterView().findViewById(R.id.banjishuoming_close_iv);
                closeView.setOnClickListener(new OnClickAvoidForceListener() {
                    @Override
                    public void onClickAvoidForce(View v) {
                        selectDialog.dismiss();
                    }
                });
                selectDialog.show();
            }
        });

        findViewById(R.id.saoyisao).setOnClickListener(new OnClickAvoidForceListener() {
            @Override
            public void onClickAvoidForce(View v) {
                // When the camera is unusable, permission is requested instead, and
                // onHasPermissions launches the scanner once it is granted.
                if (CommonUtil.isCameraCanUse()) {
                    Intent intent = new Intent(thisActivity, CaptureActivity.class);
                    startActivityForResult(intent, scanRequestCode);
                } else {
                    verifyCameraPermissions();
                }
            }
        });

        findViewById(R.id.addclass_next_btn).setOnClickListener(new OnClickAvoidForceListener() {
            @Override
            public void onClickAvoidForce(View v) {
                inputCode = codeEditText.getText().toString();

                // TextUtils.isEmpty rejects only null or zero-length text, so a code of spaces
                // passes through to the branches below.
                if (TextUtils.isEmpty(inputCode)) {
                    Toast.makeText(mContext, R.string.qsrwzdm, Toast.LENGTH_SHORT).show();
                    return;
                }

                hideKeyboard();

                // 老师加入学校
                if (!TextUtils.isEmpty(teacher)) {

                    // Teacher change-apply is posted as a sticky event, so a subscriber registered
                    // after this screen closes still receives the code; the other two slots are
                    // empty strings.
                    if (TextUtils.equals(type, "changeapply")) {
                        EventBus.getDefault().postSticky(new Event_TeacherChangeApply(inputCode, "", userId, ""));
                        thisActivity.finish();
                    } else
                        presenter.joinByCode2(inputCode, "2");
                } else {

                    // Student mode has two event-only paths that close the screen at once, plus a
                    // fallback join whose result comes back through onSuccess(Model_JoinCode).
                    if (TextUtils.equals(type, "changeclass")) {
                        EventBus.getDefault().post(new Event_StudentChangeClass(inputCode));
                        thisActivity.finish();
                    } else if (TextUtils.equals(type, "changeapply")) {
                        EventBus.getDefault().post(new Event_StudentChangeApply(inputCode, "", userId, ""));
                        thisActivity.finish();
                    } else {
                        //学生加入班级
                        presenter.joinByCode(inputCode, "0");
                    }
                }

            }
        });

        // Alternative to entering a code: pick a class from a list, carrying over the same
        // identity and mode extras; teacher is forwarded only when set.
        findViewById(R.id.addclass_selectclass_tv).setOnClickListener(new OnClickAvoidForceListener() {
            @Override
            public void onClickAvoidForce(View v) {
                Intent intent = new Intent(thisActivity, Register_SelectClass_Activity.class);
                if (!TextUtils.isEmpty(teacher)) {
                    intent.putExtra("teacher", teacher);
                }
                intent.putExtra("userId", userId);
                intent.putExtra("create", create);
                intent.putExtra("role", role);
                intent.putExtra("type", type);
                startActivity(intent);
            }
        });
    }

    private void initContent() {
        applyTeacherLabels();
    }

    @Override
    public void onHasPermissions(int request) {
        super.onHasPermissions(request);
        if (CommonUtil.isCameraCanUse()) {
            Intent intent = new Intent(thisActivity, CaptureActivity.class);
            startActivityForResult(intent, scanRequestCode);
        }
    }


    /**
     * 根据身份变化更新界面
     */
    private void applyTeacherLabels() {
        // 老师加入学校
        if (!TextUtils.isEmpty(teacher)) {
            titleCenterView.setText(R.string.sqjrxx);
            codeEditText.setHint(R.string.qsrxxdm);
            msg1TextView.setText(R.string.srxdmjrxx);
            msg2TextView.setText(R.string.myxxdm);
            classDescView.setText(R.string.smsxxm);
            bottomLine.setVisibility(View.GONE);
        }

    }


    @Override
    public void onSuccess(Model_JoinCode code) {
        if (code == null) {
            return;
        }

        MobclickAgent.onEvent(thisActivity, "APPLY_JOIN_CLASS_NEXT");

        // Re-apply skips the registration screens and submits the class change directly, using the
        // typed code.
        if (TextUtils.equals("applyagain", type)) {
            studentChangeClassByUser(code);
            return;
        }

        // Example: newRole 1 opens the student Step4 screen with type "1" and the logged-in phone
        // number; newRole 0 opens RegisterActivity with type "0" and no phone. The school, grade,
        // class, organisation and class id all come from the lookup result.
        if (newRole == 1) {
            Intent intent = new Intent(thisActivity, Register_Step4_Student_InputInfo_Activity.class);
            intent.putExtra("code", inputCode);//邀请码
            intent.putExtra("userId", userId);
            intent.putExtra("orgname", code.getSchoolName());
            intent.putExtra("gradename", code.getGrade());
            intent.putExtra("classname", code.getClassName());
            intent.putExtra("orgid", code.getNamespace());//机构id
            intent.putExtra("classid", code.getId());//班级id
            intent.putExtra("create", create);
            intent.putExtra("role", role);
            intent.putExtra("hasRight", "y");
            intent.putExtra("type", "1");
            intent.putExtra("phone", mLogin_object.getPhone());
            startActivity(intent);
        } else {
            Intent intent = new Intent(thisActivity, RegisterActivity.class);
            intent.putExtra("code", inputCode);//邀请码
            intent.putExtra("userId", userId);
            intent.putExtra("orgname", code.getSchoolName());
            intent.putExtra("gradename", code.getGrade());
            intent.putExtra("classname", code.getClassName());
            intent.putExtra("orgid", code.getNamespace());//机构id
            intent.putExtra("classid", code.getId());//班级id
            intent.putExtra("create", create);
            intent.putExtra("role", role);
            intent.putExtra("type", "0");
            intent.putExtra("hasRight", "y");
            startActivity(intent);
        }
    }

    @Override
    public void onSuccess(Model_JoinCode2 code) {
        if (code == null) {
            return;
        }

        MobclickAgent.onEvent(thisActivity, "APPLY_JOIN_SCHOOL_NEXT");

        if (newRole == 1) {
            Intent intent = new Intent(thisActivity, Register_Step4_Teacher_InputInfo_Activity.class);
            intent.putExtra("teacher", "teacher");
            intent.putExtra("code", inputCode);//邀请码
            intent.putExtra("userId", userId);
            intent.putExtra("orgname", code.getOrganizationName());
            intent.putExtra("orgid", code.getId());//机构id
            intent.putExtra("create", create);
            intent.putExtra("role", role);
            intent.putExtra("type", "1");
            intent.putExtra("phone", mLogin_object.getPhone());
            startActivity(intent);
        } else {
            Intent intent = new Intent(thisActivity, RegisterActivity.class);
            intent.putExtra("teacher", "teacher");
            intent.putExtra("code", inputCode);//邀请码
            intent.putExtra("userId", userId);
            intent.putExtra("orgname", code.getOrganizationName());
            intent.putExtra("orgid", code.getId());//机构id
            intent.putExtra("create", create);
            intent.putExtra("role", role);
            startActivity(intent);
        }
    }

    /**
     * 学生修改班级(个人)
     */
    public void studentChangeClassByUser(Model_JoinCode code) {

        // tag(this) attaches the request to this activity, so it can be cancelled by tag; the
        // cache key groups responses for this endpoint under CacheMode.DEFAULT.
        OkGo.get("http://api.school.example:8011/startM/StartRegisterUser_changeClassByUser.do?")
                .params("userId", mLogin_object.getUserId())
                .params("classId", UserInfoByTokenService.getCurrentUserClassId(mLogin_object))
                .params("role", "student")
                .params("namespace", UserInfoByTokenService.getCurrentOrgId(mLogin_object))
                .params("theCode", inputCode)
                .cacheKey(Constant.StartRegisterUser_changeClassByUser)
                .cacheMode(CacheMode.DEFAULT)
                .tag(this)
                .execute(new DialogCallback<String>(thisActivity, String.class) {
                    @Override
                    public void onSuccess(String result, Call call, Response response) {
                        onChangeSuccess(result, call, response);
                    }

                    // After a success the progress dialog is closed and Event_UpdateUserInfo is
                    // posted so other screens reload the user data before this one finishes.
                    public void onChangeSuccess(String result, Call call, Response response) {
                        Toast.makeText(thisActivity, R.string.czcg, Toast.LENGTH_SHORT).show();
                        if (dialog != null) {
                            dialog.dismiss();
                        }
                        // 改变重要信息
                        EventBus.getDefault().post(new Event_UpdateUserInfo(mLogin_object));
                        thisActivity.finish();
                    }

                    // On failure the exception message is shown and the screen stays open, so the
                    // code can be edited and submitted again.
                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                        Toast.makeText(thisActivity, e.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                });
    }

    // 扫描二维码-----------------------------------------------------------------------------------
    private int scanRequestCode = 1;
    /**
     * Result code expected from the scanner screen; scanRequestCode above is passed when it is
     * launched.
     */
    private int scanResultCode = 161;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the result code is matched, so any result carrying 161 fills the field, whatever
        // request started it.
        if (resultCode == scanResultCode) {// 结果码如果符合则继续
            // The scanned text only fills the input; the user still has to press next to submit
            // it.
            String code = data.getExtras().getString("qr_scan_result");
            codeEditText.setText(code);
        }
    }
    // 扫描二维码结束-------------------------------------------------------------------------------


}
