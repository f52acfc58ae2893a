/*
 * Shows the details screen for either a class or a school, as chosen by the "type" extra. The
 * screen has a QR code, a join code, a switch that allows joining, three counted rows and action
 * buttons. onCreate binds the views, attaches listeners and then calls loadIntentData, which
 * fetches either the class info or the school info with an OkGo GET. The success callback stores
 * the result in classInfo or schoolInfo and fills the views from it. Row taps hand those same
 * lists to child screens as sticky EventBus events, and those screens report changes back through
 * the events handled here, which adjust the count text and edit the stored lists in place.
 */
package cn.com.obretec.xiaobilin.modules.wode.view.ClassManage;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import androidx.cardview.widget.CardView;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.obretec.xiaobilin.MyApplication;
import cn.com.obretec.xiaobilin.R;
import cn.com.obretec.xiaobilin.base.BaseActivity;
import cn.com.obretec.xiaobilin.base.ImagePagerActivity;
import cn.com.obretec.xiaobilin.callBacks.DialogCallback;
import cn.com.obretec.xiaobilin.events.Event_AddUserFinish;
import cn.com.obretec.xiaobilin.events.Event_AdminVerifyStudent;
import cn.com.obretec.xiaobilin.events.Event_ClassChangeTeacher;
import cn.com.obretec.xiaobilin.events.Event_ClassRemoveStudent;
import cn.com.obretec.xiaobilin.events.Event_ClassRemoveTeacher;
import cn.com.obretec.xiaobilin.events.Event_ClassStudentList;
import cn.com.obretec.xiaobilin.events.Event_ClassTeacherList;
import cn.com.obretec.xiaobilin.events.Event_SchoolRemoveTeacher;
import cn.com.obretec.xiaobilin.events.Event_SchoolTeacherList;
import cn.com.obretec.xiaobilin.events.Event_StudentChangeClass;
import cn.com.obretec.xiaobilin.events.Event_TrasformTeacher;
import cn.com.obretec.xiaobilin.events.Event_VerifySchoolStudentList;
import cn.com.obretec.xiaobilin.events.Event_VerifySchoolTeacherList;
import cn.com.obretec.xiaobilin.events.Event_VerifyStudent;
import cn.com.obretec.xiaobilin.events.Event_VerifyTeacher;
import cn.com.obretec.xiaobilin.listeners.OnClickAvoidForceListener;
import cn.com.obretec.xiaobilin.modules.register.view.RegisterSetCodeActivity;
import cn.com.obretec.xiaobilin.modules.wode.model.Model_ClassInfo;
import cn.com.obretec.xiaobilin.modules.wode.model.Model_SchoolInfo;
import cn.com.obretec.xiaobilin.modules.wode.model.Model_SchoolQR;
import cn.com.obretec.xiaobilin.utils.Constant;
import cn.com.obretec.xiaobilin.utils.Cwtools;
import cn.com.obretec.xiaobilin.views.iSwitch;

import com.bumptech.glide.Glide;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.request.GetRequest;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 学校班级详情页面
 */
public class Wode_SchoolClassSetting_Activity extends BaseActivity {

    /**
     * Set to a generic detail title in initTitle, then replaced by the class or school title in
     * loadIntentData.
     */
    private TextView titleCenterView;//标题

    /**
     * Tapping it opens a full-screen pager over qrImages, but only once an entry has been stored.
     */
    private ImageView qrImageView;/** 二维码 */
    private TextView codeTextView;/** 学校码/班级码 */

    /**
     * Hidden entirely for class roles other than classAdviser; in school mode it controls whether
     * teachers may join.
     */
    private LinearLayout allowLayout;/** 允许加入 */
    private TextView allowTextView;/** 允许加入文字 */
    private iSwitch allowSwitch;/** 是/否 */

    /**
     * In class mode this row is the student list; in school mode it is the school's teacher list.
     */
    private LinearLayout manager1Layout;/** 管理1 */
    private TextView manager1TextView;/** 管理1文字 */
    private TextView manager1SizeView;/** 管理1人数 */

    /**
     * In class mode this row is the class teacher list; in school mode it is the list of teachers
     * waiting for approval.
     */
    private LinearLayout manager2Layout;/** 管理2 */
    private TextView manager2TextView;/** 管理2文字 */
    private TextView manager2SizeView;/** 管理2人数 */

    /**
     * This row is the pending-student list in both modes, and it is hidden for class roles other
     * than classAdviser.
     */
    private LinearLayout manager3Layout;/** 管理3 */
    private TextView manager3TextView;/** 管理3文字 */
    private TextView manager3SizeView;/** 管理3人数 */

    private CardView classBtnCard;
    private CardView addStuCardView;
    /**
     * Its label and action depend on the mode and role: add teacher, transfer class adviser,
     * change class, or the confirmation flow in changeClassByUser.
     */
    private Button classBtn;/** 操作按钮 */
    private Button addStuBtn;/** 添加学生 */

    /**
     * Shown in school mode and to a classAdviser; after confirmation it regenerates the QR code
     * for the current mode.
     */
    private ImageButton refreshBtn;/** 刷新 */

    /**
     * Holds at most one entry, the code from the latest load or refresh. Every writer clears the
     * list before adding, so the pager is always started at index 0 of a single item.
     */
    List qrImages = new ArrayList();

    /**
     * Only the exact value "class" selects class mode; any other value, including a missing extra,
     * falls through to school mode, because TextUtils.equals accepts null.
     */
    String type;//进班还是进校
    /**
     * Compared against "classAdviser", "teacher", "student" and "parent" to choose labels and
     * actions, and sent as the role parameter of the class-info and change-class requests.
     */
    String role;//用户角色
    /**
     * Taken from the intent and sent with every class request and to several child screens; it is
     * not read from the loaded classInfo.
     */
    String classId;//班级ID

    /**
     * Null until requestSchoolInfo succeeds; only one of the two models is ever loaded for a given
     * mode, and the event handlers dereference the matching one directly.
     */
    private Model_SchoolInfo schoolInfo = null;
    private Model_ClassInfo classInfo = null;

    /**
     * Sticky, so the last posted verify-teacher result is also delivered when this subscriber
     * registers. The count is computed before the insert, so "+1" matches the list after the add:
     * with 5 teachers and 3 pending, a success shows "6人" and "2人". The pending list itself is
     * never shortened here.
     */
    @Subscribe(sticky=true,threadMode = ThreadMode.MAIN)
    public void onVerifyTeacherEvent(Event_VerifyTeacher teacher) {
        if (teacher.isSuccess()) {
            manager1SizeView.setText(schoolInfo.getTeacherList().size() + 1 + "人");
            schoolInfo.getTeacherList().add(0, teacher.getStudentList_object());
        }
        manager2SizeView.setText(schoolInfo.getVerifyTeacherList().size() - 1 + "人");
    }

    /**
     * The text is set before the removal, so "size - 1" equals the list size after removing one
     * entry. A negative position removes nothing, and a negative second or third position closes
     * the screen.
     */
    @Subscribe(sticky=true,threadMode = ThreadMode.MAIN)
    public void onRemoveTeacherEvent(Event_SchoolRemoveTeacher teacher) {
        manager1SizeView.setText(schoolInfo.getTeacherList().size() - 1 + "人");
        if (teacher.getPosition() >= 0) {
            schoolInfo.getTeacherList().remove(teacher.getPosition());
        }
        if(teacher.getPosition2()<0 || teacher.getPosition3()<0){
           finish();
        }
    }

    /**
     * Edits the subject of the teacher object in place inside classInfo; the position must be a
     * valid index in the class teacher list and classInfo must already be loaded.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onChangeTeacherEvent(Event_ClassChangeTeacher teacher) {
        ((Model_ClassInfo.TeacherList_Object) classInfo.getTeacherList().get(teacher.getPosition())).setSubject(teacher.getSubject());
    }

    /**
     * Any transfer event closes this screen. changeClassByUser and studentChangeClassByUser post
     * this event themselves just before calling finish.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onTrasformTeacherEvent(Event_TrasformTeacher teacher) {
        thisActivity.finish();
    }

    /**
     * Sticky class-teacher removal; in class mode manager2 is the teacher row, so that count drops
     * by one before the entry at a non-negative position is removed.
     */
    @Subscribe(sticky=true,threadMode = ThreadMode.MAIN)
    public void onRemoveTeacherEvent(Event_ClassRemoveTeacher teacher) {
        manager2SizeView.setText(classInfo.getTeacherList().size() - 1 + "人");
        if (teacher.getPosition() >= 0) {
            classInfo.getTeacherList().remove(teacher.getPosition());
        }
    }

    /**
     * Not sticky, so it is only received while this screen is registered; in class mode manager1
     * is the student row, updated the same way as the teacher removal above.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRemoveStudentEvent(Event_ClassRemoveStudent student) {
        manager1SizeView.setText(classInfo.getStudentList().size() - 1 + "人");
        if (student.getPosition() >= 0) {
            classInfo.getStudentList().remove(student.getPosition());
        }
    }

    /**
     * The code carried by the event is sent as the theCode parameter of the change-class request.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onStudentChangeClassEvent(Event_StudentChangeClass escc) {
        studentChangeClassByUser(escc.getCode());
    }

    /**
     * On success the verified student is inserted at the front of the class student list and the
     * student count rises by one. The pending count always shows the pending-list size minus one,
     * and the screen closes whether or not verification succeeded.
     */
    @Subscribe(sticky=true,threadMode = ThreadMode.MAIN)
    public void onRemoveStudentEvent(Event_VerifyStudent student) {
        if (student.isSuccess()) {
            manager1SizeView.setText(classInfo.getStudentList().size() + 1 + "人");
            classInfo.getStudentList().add(0, student.getStudentList_object());
        }
        manager3SizeView.setText(classInfo.getVerifyStudentList().size() - 1 + "人");
        finish();
    }

    /**
     * School-mode counterpart: it only sets the pending-student count to the school pending-list
     * size minus one and leaves every list unchanged.
     */
    @Subscribe(sticky=true,threadMode = ThreadMode.MAIN)
    public void onRemoveStudentEvent(Event_AdminVerifyStudent student) {
        student.isSuccess();
        manager3SizeView.setText(schoolInfo.getVerifyStudentList().size() - 1 + "人");
    }
    /**
     * Re-reads the same intent extras and requests the data again, so every count and label is
     * rebuilt from the server after a user is added.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAddUserFinish(Event_AddUserFinish finish) {
        loadIntentData();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // BaseActivity setup runs first, since later steps use its fields such as mLogin_object,
        // thisActivity and mContext.
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_wode_school_class_setting);

        // Order matters: initListeners attaches to fields bound by initViews, and loadIntentData
        // writes to titleCenterView and, through the request callbacks, to every bound view.
        initViews();
        initListeners();
        loadIntentData();
    }

    private void initViews() {
        // Called first so titleCenterView is bound before loadIntentData sets the mode-specific
        // title.
        initTitle();

        qrImageView = (ImageView) findViewById(R.id.schoolclass_qr_iv);
        codeTextView = (TextView) findViewById(R.id.schoolclass_code_tv);

        allowLayout = (LinearLayout) findViewById(R.id.schoolclass_allow_ll);
        allowTextView = (TextView) findViewById(R.id.schoolclass_allow_tv);
        allowSwitch = (iSwitch) findViewById(R.id.schoolclass_allow_sw);

        manager1Layout = (LinearLayout) findViewById(R.id.schoolclass_manager1_ll);
        manager1TextView = (TextView) findViewById(R.id.schoolclass_manager1_tv);
        manager1SizeView = (TextView) findViewById(R.id.schoolclass_manager1_size_tv);

        manager2Layout = (LinearLayout) findViewById(R.id.schoolclass_manager2_ll);
        manager2TextView = (TextView) findViewById(R.id.schoolclass_manager2_tv);
        manager2SizeView = (TextView) findViewById(R.id.schoolclass_manager2_size_tv);

        manager3Layout = (LinearLayout) findViewById(R.id.schoolclass_manager3_ll);
        manager3TextView = (TextView) findViewById(R.id.schoolclass_manager3_tv);
        manager3SizeView = (TextView) findViewById(R.id.schoolclass_manager3_size_tv);

        classBtnCard = (CardView) findViewById(R.id.schoolclass_btn_cv);
        addStuCardView = (CardView) findViewById(R.id.addstu_btn_cv);
        classBtn = (Button) findViewById(R.id.schoolclass_btn);
        addStuBtn = (Button) findViewById(R.id.addstu_btn);

        refreshBtn = (ImageButton) findViewById(R.id.refresh_btn);
    }

    @Override
    protected void initTitle() {
        super.initTitle();
        // The left title icon closes the screen.
        ImageView leftView = (ImageView) findViewById(R.id.title_label_leftview);
        leftView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        titleCenterView = (TextView) findViewById(R.id.title_label_centerview);
        titleCenterView.setText(R.string.detail);

        // The right title icon gets an empty listener and is made invisible, so it keeps its
        // layout space but does nothing.
        ImageView rightView = (ImageView) findViewById(R.id.title_label_rightview);
        rightView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        rightView.setVisibility(View.INVISIBLE);
    }

    private void initListeners() {
        addStuBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The admin check uses the logged-in user's role, not the role extra. Admins open
                // the add-student screen without extras; everyone else passes classId and the
                // grade converted by Cwtools.getGrade, which requires classInfo to be loaded.
                if (TextUtils.equals("admin", mLogin_object.getRole())){
                    Intent intent = new Intent(thisActivity, AdminAddStudentActivity.class);
                    startActivity(intent);
                }else {
                    Intent intent = new Intent(thisActivity, AddStudentActivity.class);
                    intent.putExtra("classId", classId);
                    intent.putExtra("grade",  Cwtools.getGrade(classInfo.getClassInfo().getGrade()));
                    startActivity(intent);
                }

            }
        });

        // Branch order: an admin adds teachers; a classAdviser transfers the adviser role; a
        // student enters a code to change class; any other role confirms and then calls
        // changeClassByUser.
        classBtn.setOnClickListener(new OnClickAvoidForceListener() {
            @Override
            public void onClickAvoidForce(View v) {
                if (TextUtils.equals("admin", mLogin_object.getRole())){
                    Intent intent = new Intent(thisActivity, AdminAddTeacherActivity.class);
                    startActivity(intent);
                }else {
                    if (TextUtils.equals(role, "classAdviser")) {//班主任才能转让班主任
                        // An empty class teacher list shows the no-data toast instead of opening
                        // the transfer list.
                        if (classInfo.getTeacherList().size() > 0) {
                            Intent intent = new Intent(thisActivity, TrasformTeacherListActivity.class);
                            intent.putExtra("classId", classId);
                            startActivity(intent);
                            // Posting after startActivity still reaches the new screen, because
                            // the event is sticky and is delivered when that screen registers.
                            EventBus.getDefault().postSticky(new Event_ClassTeacherList(classInfo.getTeacherList()));
                        } else {
                            Toast.makeText(mContext, R.string.nodata, Toast.LENGTH_SHORT).show();
                        }
                    } else if (TextUtils.equals(role, "student")) {//换班
                        // Opens the code-entry screen in "changeclass" mode for the current user.
                        Intent intent = new Intent(thisActivity, RegisterSetCodeActivity.class);
                        intent.putExtra("userId", mLogin_object.getUserId());
                        intent.putExtra("type", "changeclass");
                        startActivity(intent);
                    } else {
                        // Reached by roles such as "teacher" or "parent"; the request runs only
                        // after the user confirms in the dialog, and the analytics event is logged
                        // only then.
                        showSureCancelDialog(getString(R.string.nqdtcm), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                MobclickAgent.onEvent(thisActivity, "CLASS_TRANSFER_DIRECTOR_TAP");
                                changeClassByUser();
                            }
                        });
                    }
                }
            }
        });

        // 允许加入开关
        allowSwitch.setOnClickAvoidForceListener(new OnClickAvoidForceListener() {
            @Override
            public void onClickAvoidForce(View v) {
                // Sends the switch's isOpen() value as "y" or "n"; the endpoint is chosen by type
                // alone, not by role.
                if (TextUtils.equals(type, "class")) {//班级
                    changeClassCodeStatus(allowSwitch.isOpen());
                } else {
                    changeSchoolCodeStatus(allowSwitch.isOpen());
                }
            }
        });

        qrImageView.setOnClickListener(new OnClickAvoidForceListener() {
            @Override
            public void onClickAvoidForce(View view) {
                MobclickAgent.onEvent(thisActivity, "CLASS_QR_CODE");
                // The pager gets qrImages as both of its list arguments, starts at index 0, and is
                // sized from the tapped view's measured width and height.
                if (qrImages.size() > 0) {
                    ImagePagerActivity.ImageSize imageSize = new ImagePagerActivity.ImageSize(view.getMeasuredWidth(), view.getMeasuredHeight());
                    ImagePagerActivity.startImagePagerActivity(thisActivity, qrImages, qrImages, 0, imageSize);
                }
            }
        });

        manager1Layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // In class mode this row lists students; in school mode it lists the school's
                // teachers.
                if (TextUtils.equals(type, "class")) {
                    MobclickAgent.onEvent(thisActivity, "CLASS_MANAGEMENT_STUDENT_TAP");
                    // Teachers and students open the list without the "role" extra; every other
                    // role adds "role" = "1".
                    if (TextUtils.equals(role, "teacher") || TextUtils.equals(role, "student")) {//老师 学生只看
                        // The null checks cover a tap made before the class request has filled
                        // classInfo; an empty list shows the no-data toast.
                        if (classInfo != null && classInfo.getStudentList() != null && classInfo.getStudentList().size() > 0) {
                            Intent intent = new Intent(thisActivity, ClassStudentListActivity.class);
                            intent.putExtra("name", classInfo.getClassInfo().getClassName());
                            startActivity(intent);
                            EventBus.getDefault().postSticky(new Event_ClassStudentList(classInfo.getStudentList()));
                        } else {
                            Toast.makeText(mContext, R.string.nodata, Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        if (classInfo != null && classInfo.getStudentList() != null && classInfo.getStudentList().size() > 0) {
                            Intent intent = new Intent(thisActivity, ClassStudentListActivity.class);
                            intent.putExtra("name", classInfo.getClassInfo().getClassName());
                            intent.putExtra("role", "1");
                            startActivity(intent);
                            EventBus.getDefault().postSticky(new Event_ClassStudentList(classInfo.getStudentList()));
                        } else {
                            Toast.makeText(mContext, R.string.nodata, Toast.LENGTH_SHORT).show();
                        }
                    }
                } else {//学校老师管理
                    MobclickAgent.onEvent(thisActivity, "CLASS_MANAGEMENT_TEACHER_TAP");
                    // Same guard for school mode: the teacher list opens only when schoolInfo is
                    // loaded and has at least one teacher.
                    if (schoolInfo != null && schoolInfo.getTeacherList() != null && schoolInfo.getTeacherList().size() > 0) {
                        Intent intent = new Intent(thisActivity, SchoolTeacherListActivity.class);
                        intent.putExtra("name", schoolInfo.getSchoolInfo().getOrganizationName());
                        startActivity(intent);
                        EventBus.getDefault().postSticky(new Event_SchoolTeacherList(schoolInfo.getTeacherList()));
                    } else {
                        Toast.makeText(mContext, R.string.nodata, Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });

        manager2Layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The class branch passes the class name, id, grade and namespace taken from the
                // loaded classInfo, not the intent's classId.
                if (TextUtils.equals(type, "class")) {//班级
                    // As for the student row, view-only roles omit the "role" extra and other
                    // roles send "1".
                    if (TextUtils.equals(role, "teacher") || TextUtils.equals(role, "student")) {//老师 学生只看
                        if (classInfo != null && classInfo.getTeacherList() != null && classInfo.getTeacherList().size() > 0) {
                            Intent intent = new Intent(thisActivity, ClassTeacherListActivity.class);
                            intent.putExtra("name", classInfo.getClassInfo().getClassName());
                            intent.putExtra("classId", classInfo.getClassInfo().getId());
                            intent.putExtra("grade", classInfo.getClassInfo().getGrade());
                            intent.putExtra("namespace", classInfo.getClassInfo().getNamespace());
                            startActivity(intent);
                            EventBus.getDefault().postSticky(new Event_ClassTeacherList(classInfo.getTeacherList()));
                        } else {
                            Toast.makeText(mContext, R.string.nodata, Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        if (classInfo != null && classInfo.getTeacherList() != null && classInfo.getTeacherList().size() > 0) {
                            Intent intent = new Intent(thisActivity, ClassTeacherListActivity.class);
                            intent.putExtra("name", classInfo.getClassInfo().getClassName());
                            intent.putExtra("classId", classInfo.getClassInfo().getId());
                            intent.putExtra("grade", classInfo.getClassInfo().getGrade());
                            intent.putExtra("namespace", classInfo.getClassInfo().getNamespace());
                            intent.putExtra("role", "1");
                            startActivity(intent);
                            EventBus.getDefault().postSticky(new Event_ClassTeacherList(classInfo.getTeacherList()));
                        } else {
                            Toast.makeText(mContext, R.string.nodata, Toast.LENGTH_SHORT).show();
                        }
                    }
                } else {//学校
                    // The school branch opens the pending-teacher list even when it is empty, and
                    // it expects schoolInfo to be loaded.
                    Intent intent = new Intent(thisActivity, AdminVerifyTeacherListActivity.class);
                    intent.putExtra("name", schoolInfo.getSchoolInfo().getOrganizationSimpleName());
                    startActivity(intent);
                    EventBus.getDefault().postSticky(new Event_VerifySchoolTeacherList(schoolInfo.getVerifyTeacherList()));
                }
            }
        });

        manager3Layout.setOnClickListener(new OnClickAvoidForceListener() {
            @Override
            public void onClickAvoidForce(View v) {
                // Class mode logs an analytics tap and passes the class id from classInfo.
                if (TextUtils.equals(type, "class")) {//班级
                    MobclickAgent.onEvent(thisActivity, "CLASS_APPLY_TAP");
                    Intent intent = new Intent(thisActivity, AdminVerifyStudentListActivity.class);
                    intent.putExtra("classId", classInfo.getClassInfo().getId());
                    startActivity(intent);

                    // Converts the class pending students into the school model's student type,
                    // copying six fields, so that both branches post the same event type; a null
                    // pending list produces an empty list.
                    List<Model_SchoolInfo.StudentList_Object> list = new ArrayList<>();
                    if (classInfo.getVerifyStudentList() != null) {
                    for (Model_ClassInfo.StudentList_Object temp : classInfo.getVerifyStudentList()) {
                        Model_SchoolInfo.StudentList_Object obj = new Model_SchoolInfo.StudentList_Object();
                        obj.setStudentName(temp.getStudentName());
                        obj.setParentPhone(temp.getParentPhone());
                        obj.setGrade(temp.getGrade());
                        obj.setClassName(temp.getClassName());
                        obj.setClassId(temp.getClassId());
                        obj.setUserId(temp.getUserId());
                        list.add(obj);
                    }
                    }
                    // The first argument is 1 here and 0 in the school branch, which lets the
                    // receiving list tell the two origins apart.
                    EventBus.getDefault().postSticky(new Event_VerifySchoolStudentList(1, list));
                } else {//学校
                    Intent intent = new Intent(thisActivity, AdminVerifyStudentListActivity.class);
                    // Here the sticky event is posted before the start and the class branch posts
                    // after it; both orders work because sticky delivery happens when the receiver
                    // registers.
                    EventBus.getDefault().postSticky(new Event_VerifySchoolStudentList(0, schoolInfo.getVerifyStudentList()));
                    startActivity(intent);
                }
            }
        });

        refreshBtn.setOnClickListener(new OnClickAvoidForceListener() {
            @Override
            public void onClickAvoidForce(View v) {
                // The QR code is regenerated only after confirmation, and type decides whether the
                // class or the school code is rebuilt.
                showSureCancelDialog(getString(R.string.ewmsxh), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        if (TextUtils.equals(type, "class")) {
                            requestClassQrCode();
                        } else {
                            requestSchoolQrCode();
                        }
                    }
                });
            }
        });
    }

    private void loadIntentData() {
        // Extras are re-read on every call, including the reloads from onAddUserFinish, so a
        // reload always repeats the original mode, role and class.
        type = getIntent().getStringExtra("type");
        role = getIntent().getStringExtra("role");
        classId = getIntent().getStringExtra("classId");
        if (TextUtils.equals(type, "class")) {//班级
            titleCenterView.setText(R.string.classdetail);
            requestClassInfo();
        } else {//学校
            titleCenterView.setText(R.string.schooldetail);
            requestSchoolInfo();
        }
    }

    private void fillSchoolInfo() {
        // Assumes schoolInfo and its nested school object are non-null, which the success callback
        // guarantees only for the outer object.
        if (TextUtils.isEmpty(schoolInfo.getSchoolInfo().getCode())) {
            codeTextView.setText(R.string.schoolcodenot);
        }
        // Clearing first keeps qrImages at one entry, even after repeated loads.
        qrImages.clear();
        qrImages.add(schoolInfo.getSchoolInfo().getQrCode());
        Glide.with(MyApplication.getAppContext()).load(schoolInfo.getSchoolInfo().getQrCode()).placeholder(R.color.bg_no_photo).crossFade().into(qrImageView);
        codeTextView.setText(getString(R.string.schoolcode) + schoolInfo.getSchoolInfo().getCode());

        // School mode always offers the refresh action, whatever the role.
        refreshBtn.setVisibility(View.VISIBLE);

        allowTextView.setText(R.string.allowteacherjoin);
        // Only the exact value "y" turns the switch on; null, empty or any other value turns it
        // off.
        if (!TextUtils.isEmpty(schoolInfo.getSchoolInfo().getIsOpen()) && TextUtils.equals(schoolInfo.getSchoolInfo().getIsOpen(), "y")) {
            allowSwitch.open();
        } else {
            allowSwitch.close();
        }
        manager1TextView.setText(R.string.glxxls);
        // Both the teacher list and the pending-teacher list must be non-null here, unlike the
        // pending-student list, which falls back to "0人".
        manager1SizeView.setText(schoolInfo.getTeacherList().size() + "人");

        manager2TextView.setText(R.string.shlsrxsq);
        manager2SizeView.setText(schoolInfo.getVerifyTeacherList().size() + "人");

        manager3TextView.setText(R.string.shxsrbsq);
        if (schoolInfo.getVerifyStudentList() == null) {
            manager3SizeView.setText("0人");
        } else {
            manager3SizeView.setText(schoolInfo.getVerifyStudentList().size() + "人");
        }

        // The label matches the admin branch of the classBtn listener, which opens the add-teacher
        // screen.
        classBtn.setText(R.string.tjls);
        addStuCardView.setVisibility(View.VISIBLE);
    }

    private void fillClassInfo() {
        // An empty class code leaves the QR image and qrImages untouched, so the pager stays
        // unavailable unless an earlier load stored a code.
        if (TextUtils.isEmpty(classInfo.getClassInfo().getCode())) {
            codeTextView.setText(getString(R.string.banjima) + getString(R.string.hmysc));
        } else {
            qrImages.clear();
            qrImages.add(classInfo.getClassInfo().getQrCode());
            Glide.with(MyApplication.getAppContext()).load(classInfo.getClassInfo().getQrCode()).placeholder(R.color.bg_no_photo).crossFade().into(qrImageView);
            codeTextView.setText(getString(R.string.banjima) + classInfo.getClassInfo().getCode());
        }
        // Only a classAdviser gets the management controls: add student, refresh, the join switch,
        // the pending-student row and the transfer button.
        if (TextUtils.equals(role, "classAdviser")) {//班主任
            addStuCardView.setVisibility(View.VISIBLE);

            refreshBtn.setVisibility(View.VISIBLE);

            allowTextView.setText(R.string.YXXSJR);
            // Same rule as for the school: only "y" opens the switch.
            if (!TextUtils.isEmpty(classInfo.getClassInfo().getIsOpen()) && TextUtils.equals(classInfo.getClassInfo().getIsOpen(), "y")) {
                allowSwitch.open();
            } else {
                allowSwitch.close();
            }
            manager1TextView.setText(R.string.glbjxs);
            // The student and teacher lists must be non-null; the pending list falls back to "0人"
            // when null.
            manager1SizeView.setText(classInfo.getStudentList().size() + "人");

            manager2TextView.setText(R.string.glbjls);
            manager2SizeView.setText(classInfo.getTeacherList().size() + "人");

            manager3TextView.setText(R.string.shxsrbsq);
            if (classInfo.getVerifyStudentList() == null) {
                manager3SizeView.setText("0人");
            } else {
                manager3SizeView.setText(classInfo.getVerifyStudentList().size() + "人");
            }
            classBtn.setText(R.string.zrbzr);
        } else {
            // Every other role gets a read-only view: refresh, the join switch and the pending row
            // are all hidden.
            refreshBtn.setVisibility(View.GONE);
            allowLayout.setVisibility(View.GONE);

            manager1TextView.setText(R.string.chakanbanjixuesheng);
            manager1SizeView.setText(classInfo.getStudentList().size() + "人");

            manager2TextView.setText(R.string.chakanrenkelaoshi);
            manager2SizeView.setText(classInfo.getTeacherList().size() + "人");

            manager3Layout.setVisibility(View.GONE);

            // Students see a change-class label; every other non-adviser role sees the
            // R.string.tcbj label and takes the confirm path in the classBtn listener.
            if (TextUtils.equals(role, "student")) {
                classBtn.setText(R.string.huanban);
            } else {
                classBtn.setText(R.string.tcbj);
            }

            if(TextUtils.equals(role, "teacher") && TextUtils.equals(role, "parent")){
                classBtn.setVisibility(View.GONE);
            }
            // Students and parents cannot add students, so that card is hidden; other roles keep
            // the visibility the layout gives it.
            if (TextUtils.equals(role, "student") || TextUtils.equals(role, "parent")) {
                addStuCardView.setVisibility(View.GONE);
            }
        }
    }

    //生成学校随机码和二维码
    private void requestSchoolQrCode() {
        // Sends only userId and namespace; the server works out the school from the logged-in
        // user.
        GetRequest request = (GetRequest) OkGo.get("http://api.school.example:8011/startM/StartOrganization_generateSchoolQrCode.do?");

        request.params("userId", mLogin_object.getUserId(), new boolean[0]);
        request.params("namespace", mLogin_object.getNamespace(), new boolean[0]);

        // Tagging with this activity lets OkGo cancel the request by tag; DEFAULT cache mode uses
        // the cache key for this endpoint.
        request.tag(this).cacheKey(Constant.StartOrganization_generateSchoolQrCode).cacheMode(CacheMode.DEFAULT)
                .execute(new DialogCallback<Model_SchoolQR>(thisActivity, Model_SchoolQR.class) {
                    @Override
                    public void onSuccess(Model_SchoolQR qrcode, Call call, Response response) {
                        handleQrResult(qrcode, call, response);
                    }

                    public void handleQrResult(Model_SchoolQR qrcode, Call call, Response response) {
                        // A null result changes nothing. Otherwise the single stored entry and the
                        // label take the new code, and the image is reloaded from getQrCodeImg.
                        if (qrcode != null) {
                            Toast.makeText(Wode_SchoolClassSetting_Activity.this, getString(R.string.sxcg), Toast.LENGTH_SHORT).show();
                            qrImages.clear();
                            qrImages.add(qrcode.getQrCode());
                            Glide.with(MyApplication.getAppContext()).load(qrcode.getQrCodeImg()).placeholder(R.color.bg_no_photo).crossFade().into(qrImageView);
                            codeTextView.setText(getString(R.string.xxmmh) + qrcode.getQrCode());
                        }
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        // The superclass handling runs first, then the exception message is shown
                        // in a dialog.
                        super.onError(call, response, e);
                        showSureDialog(e.getMessage(), null);
                    }
                });
    }

    private void requestClassQrCode() {
        // Same as the school version, plus the intent's classId.
        GetRequest request = (GetRequest) (((GetRequest) OkGo.get("http://api.school.example:8011/schoolM/SchoolClassInfo_generateClassQrCode.do?")
                .params("userId", mLogin_object.getUserId(), new boolean[0]))
                .params("namespace", mLogin_object.getNamespace(), new boolean[0]))
                .params("classId", classId, new boolean[0]);

        request.tag(this).cacheKey(Constant.SchoolClassInfo_generateClassQrCode).cacheMode(CacheMode.DEFAULT)
                .execute(new DialogCallback<Model_SchoolQR>(thisActivity, Model_SchoolQR.class) {
                    @Override
                    public void onSuccess(Model_SchoolQR qrcode, Call call, Response response) {
                        handleQrResult(qrcode, call, response);
                    }

                    public void handleQrResult(Model_SchoolQR qrcode, Call call, Response response) {
                        // Same update as the school refresh, with the class code prefix. No
                        // onError override exists here, so failures get only DialogCallback's own
                        // handling.
                        if (qrcode != null) {
                            Toast.makeText(Wode_SchoolClassSetting_Activity.this, getString(R.string.sxcg), Toast.LENGTH_SHORT).show();
                            qrImages.clear();
                            qrImages.add(qrcode.getQrCode());
                            Glide.with(MyApplication.getAppContext()).load(qrcode.getQrCodeImg()).placeholder(R.color.bg_no_photo).crossFade().into(qrImageView);
                            codeTextView.setText(getString(R.string.banjima) + qrcode.getQrCode());
                        }
                    }
                });
    }

    //请求学校信息
    private void requestSchoolInfo() {
        // Fetches the whole school model, including the teacher, pending-teacher and
        // pending-student lists that the rows and event handlers rely on.
        GetRequest request = (GetRequest) OkGo.get("http://api.school.example:8011/startM/StartOrganization_queryMySchoolInfo.do?");

        request.params("userId", mLogin_object.getUserId(), new boolean[0]);
        request.params("namespace", mLogin_object.getNamespace(), new boolean[0]);

        request.tag(this).cacheKey(Constant.StartOrganization_queryMySchoolInfo).cacheMode(CacheMode.DEFAULT)
                .execute(new DialogCallback<Model_SchoolInfo>(thisActivity, Model_SchoolInfo.class) {
                    @Override
                    public void onSuccess(Model_SchoolInfo info, Call call, Response response) {
                        handleSchoolInfoResult(info, call, response);
                    }

                    public void handleSchoolInfoResult(Model_SchoolInfo info, Call call, Response response) {
                        // A null result or an error both show the data-error toast and close the
                        // screen, so it is never left half-filled.
                        if (info != null) {
                            schoolInfo = info;
                            fillSchoolInfo();
                        } else {
                            Toast.makeText(Wode_SchoolClassSetting_Activity.this, R.string.sjyc, Toast.LENGTH_SHORT).show();
                            thisActivity.finish();
                        }
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                        Toast.makeText(Wode_SchoolClassSetting_Activity.this, R.string.sjyc, Toast.LENGTH_SHORT).show();
                        thisActivity.finish();
                    }
                });
    }

    //请求班级信息
    private void requestClassInfo() {
        // Sends role and classId so the server returns the class as seen by this role; the result
        // must include the student, teacher and pending lists used by fillClassInfo.
        GetRequest request = (GetRequest) (((GetRequest) (((GetRequest) OkGo.get("http://api.school.example:8011/schoolM/SchoolClassInfo_queryMyClassList.do?")
                .params("userId", mLogin_object.getUserId(), new boolean[0]))
                .params("role", role, new boolean[0]))
                .params("classId", classId, new boolean[0]))
                .params("namespace", mLogin_object.getNamespace(), new boolean[0]));

        request.tag(this).cacheKey(Constant.SchoolClassInfo_queryMyClassList).cacheMode(CacheMode.DEFAULT)
                .execute(new DialogCallback<Model_ClassInfo>(thisActivity, Model_ClassInfo.class) {
                    @Override
                    public void onSuccess(Model_ClassInfo info, Call call, Response response) {
                        handleClassInfoResult(info, call, response);
                    }

                    /*班级信息*/
                    public void handleClassInfoResult(Model_ClassInfo info, Call call, Response response) {
                        // Same all-or-nothing rule as the school request: a null result closes the
                        // screen.
                        if (info != null) {
                            classInfo = info;
                            fillClassInfo();
                        } else {
                            Toast.makeText(Wode_SchoolClassSetting_Activity.this, R.string.sjyc, Toast.LENGTH_SHORT).show();
                            thisActivity.finish();
                        }
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                        Toast.makeText(Wode_SchoolClassSetting_Activity.this, R.string.sjyc, Toast.LENGTH_SHORT).show();
                        thisActivity.finish();
                    }
                });
    }

    /*是否允许老师加入学校*/
    private void changeSchoolCodeStatus(boolean isOpen) {
        // Maps the boolean to "y" or "n", the same values that fillSchoolInfo reads back from
        // getIsOpen.
        GetRequest request = (GetRequest) (((GetRequest) OkGo.get("http://api.school.example:8011/startM/StartOrganization_changeSchoolCodeStatus.do?")
                .params("userId", mLogin_object.getUserId(), new boolean[0]))
                .params("namespace", mLogin_object.getNamespace(), new boolean[0]))
                .params("isOpen", isOpen ? "y" : "n", new boolean[0]);

        request.tag(this).cacheKey(Constant.StartOrganization_changeSchoolCodeStatus).cacheMode(CacheMode.DEFAULT)
                .execute(new DialogCallback<String>(thisActivity, String.class) {
                    @Override
                    public void onSuccess(String info, Call call, Response response) {
                        handleResult(info, call, response);
                    }

                    public void handleResult(String info, Call call, Response response) {
                        // Success only dismisses DialogCallback's dialog; the switch keeps
                        // whatever state the user left it in.
                        if (dialog != null) {
                            dialog.dismiss();
                        }
                    }
                });

    }

    /*是否允许加入班级*/
    private void changeClassCodeStatus(boolean isOpen) {
        // Class counterpart of the school status request, scoped by classId.
        GetRequest request = (GetRequest) (((GetRequest) (((GetRequest) OkGo.get("http://api.school.example:8011/schoolM/SchoolClassInfo_changeClassCodeStatus.do?")
                .params("userId", mLogin_object.getUserId(), new boolean[0]))
                .params("namespace", mLogin_object.getNamespace(), new boolean[0]))
                .params("classId", classId, new boolean[0]))
                .params("isOpen", isOpen ? "y" : "n", new boolean[0]));

        request.tag(this).cacheKey(Constant.SchoolClassInfo_changeClassCodeStatus).cacheMode(CacheMode.DEFAULT)
                .execute(new DialogCallback<String>(thisActivity, String.class) {
                    @Override
                    public void onSuccess(String info, Call call, Response response) {
                        handleResult(info, call, response);
                    }

                    public void handleResult(String info, Call call, Response response) {
                        if (dialog != null) {
                            dialog.dismiss();
                        }
                    }
                });
    }

    /**
     * 转让班主任
     */
    public void changeClassByUser() {
        // Uses the same endpoint as studentChangeClassByUser but without theCode; role and classId
        // come from the intent.
        GetRequest request = (GetRequest) ((GetRequest) (((GetRequest) (((GetRequest) OkGo.get("http://api.school.example:8011/startM/StartRegisterUser_changeClassByUser.do?")
                .params("userId", mLogin_object.getUserId(), new boolean[0]))
                .params("classId", classId, new boolean[0]))
                .params("role", role, new boolean[0]))
                .params("namespace", mLogin_object.getNamespace(), new boolean[0]))
                .cacheKey(Constant.StartRegisterUser_changeClassByUser)).cacheMode(CacheMode.DEFAULT);

        // Here cacheKey and cacheMode are set in the chain before tag, while the other requests
        // set them after tag.
        request.tag(this).execute(new DialogCallback<String>(thisActivity, String.class) {
            @Override
            public void onSuccess(String info, Call call, Response response) {
                handleResult(info, call, response);
            }

            public void handleResult(String info, Call call, Response response) {
                if (dialog != null) {
                    dialog.dismiss();
                }
                // After success the transfer event is posted so that other subscribers can react,
                // and then this screen closes; this activity's own onTrasformTeacherEvent handler
                // also finishes it.
                EventBus.getDefault().post(new Event_TrasformTeacher());

                thisActivity.finish();
            }
        });
    }

    /**
     * 学生凭班级码换班
     */
    public void studentChangeClassByUser(String code) {
        // Same request as changeClassByUser, plus theCode, the class code received through
        // onStudentChangeClassEvent.
        GetRequest request = (GetRequest) ((GetRequest) ((GetRequest) (((GetRequest) (((GetRequest) OkGo.get("http://api.school.example:8011/startM/StartRegisterUser_changeClassByUser.do?")
                .params("userId", mLogin_object.getUserId(), new boolean[0]))
                .params("classId", classId, new boolean[0]))
                .params("role", role, new boolean[0]))
                .params("namespace", mLogin_object.getNamespace(), new boolean[0]))
                .params("theCode", code, new boolean[0]))
                .cacheKey(Constant.StartRegisterUser_changeClassByUser)).cacheMode(CacheMode.DEFAULT);

        request.tag(this).execute(new DialogCallback<String>(thisActivity, String.class) {
            @Override
            public void onSuccess(String info, Call call, Response response) {
                handleResult(info, call, response);
            }

            public void handleResult(String info, Call call, Response response) {
                // On success it shows a toast, dismisses the dialog, broadcasts the transfer event
                // and closes the screen, in that order.
                Toast.makeText(Wode_SchoolClassSetting_Activity.this, R.string.czcg, Toast.LENGTH_SHORT).show();
                if (dialog != null) {
                    dialog.dismiss();
                }

                EventBus.getDefault().post(new Event_TrasformTeacher());

                thisActivity.finish();
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                // On failure the exception message is shown as a toast and the screen stays open,
                // so the user can try again.
                super.onError(call, response, e);
                Toast.makeText(Wode_SchoolClassSetting_Activity.this, e.getMessage(), Toast.LENGTH_SHORT).show();
            }
        });
    }
}
