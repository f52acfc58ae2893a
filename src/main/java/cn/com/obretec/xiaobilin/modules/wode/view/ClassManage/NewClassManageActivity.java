/*
 * Shows one class. onCreate finds the views and wires the two list rows; initData then fills the
 * name from the passed class record and fetches the class management info. A successful fetch is
 * stored in classDetail and redraws the name, code, subjects and counts. classDetail is then what
 * the list rows pass on and what the two event handlers keep in step with later count changes.
 * Until that fetch succeeds, the list rows only show a toast.
 */
package cn.com.obretec.xiaobilin.modules.wode.view.ClassManage;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import cn.com.obretec.xiaobilin.R;
import cn.com.obretec.xiaobilin.base.BaseActivity;
import cn.com.obretec.xiaobilin.base.HttpJsonException;
import cn.com.obretec.xiaobilin.callBacks.AbstractJsonCallback;
import cn.com.obretec.xiaobilin.events.QuitClassEvent;
import cn.com.obretec.xiaobilin.listeners.AbstractOnClickAvoidForceListener;
import cn.com.obretec.xiaobilin.modules.wode.model.ClassDetailExtendEntity;
import cn.com.obretec.xiaobilin.modules.wode.model.UserOwnClassInfoEntity;
import cn.com.obretec.xiaobilin.utils.Constant;
import cn.com.obretec.xiaobilin.utils.Urls;
import cn.com.obretec.xiaobilin.v2.event.EventClassRefresh;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;

import okhttp3.Call;
import okhttp3.Response;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 班级管理: one class of the user's class list (extras class_id_key and
 * TEACHEROWNCLASSINFOENTITY_KEY). Shows the class name, class code, the user's subjects and the
 * member counts from the class management info, and opens the class student and teacher lists.
 */
public class NewClassManageActivity extends BaseActivity {

    private TextView titleView;
    private TextView nameView;
    private TextView codeView;
    private TextView subjectView;
    private TextView studentCountView;
    private TextView teacherCountView;
    /**
     * Taken from class_id_key, else from the passed class record; sent as the classId param of the
     * detail request.
     */
    private String classId;
    /**
     * Null until the detail request succeeds, and left null if the request fails or returns null.
     */
    private ClassDetailExtendEntity classDetail;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_class_manage);
        // initView runs before initData because initData writes to nameView.
        initView();
        initEvent();
        initData();
    }

    @Override
    protected void initTitle() {
        super.initTitle();
        findViewById(R.id.title_label_leftview).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        // Kept in a field because showClassDetail later replaces the title with the class name.
        titleView = findViewById(R.id.title_label_centerview);
        titleView.setText(R.string.my_class_info);
        findViewById(R.id.title_label_rightview).setVisibility(View.INVISIBLE);
    }

    private void initView() {
        initTitle();
        nameView = findViewById(R.id.class_manage_name_tv);
        codeView = findViewById(R.id.class_manage_code_tv);
        subjectView = findViewById(R.id.class_manage_subject_tv);
        studentCountView = findViewById(R.id.class_manage_student_count_tv);
        teacherCountView = findViewById(R.id.class_manage_teacher_count_tv);
    }

    private void initEvent() {
        findViewById(R.id.class_manage_student_ll).setOnClickListener(new AbstractOnClickAvoidForceListener() {
            @Override
            public void onClickAvoidForce(View v) {
                openMemberList(NewClassStudentListActivity.class);
            }
        });
        findViewById(R.id.class_manage_teacher_ll).setOnClickListener(new AbstractOnClickAvoidForceListener() {
            @Override
            public void onClickAvoidForce(View v) {
                openMemberList(NewClassTeacherListActivity.class);
            }
        });
    }

    private void initData() {
        classId = getIntent().getStringExtra("class_id_key");
        UserOwnClassInfoEntity ownClass = (UserOwnClassInfoEntity) getIntent().getSerializableExtra("TEACHEROWNCLASSINFOENTITY_KEY");
        if (ownClass != null) {
            nameView.setText(ownClass.getClassName());
            // The extra takes priority; the record's id is used only when class_id_key is missing
            // or empty, e.g. an empty string extra falls through to ownClass.getClassId().
            if (TextUtils.isEmpty(classId)) {
                classId = ownClass.getClassId();
            }
        }
        // Runs even without the record, using whatever classId the extra gave.
        loadClassDetail();
    }

    /**
     * The member lists need the loaded class detail; before it arrives (or when it failed) a
     * toast asks to wait.
     */
    private void openMemberList(Class<?> listActivity) {
        if (classDetail == null) {
            showShortToast(getString(R.string.hqxxsb));
            return;
        }
        // The whole detail object travels as an extra, and its adviser flag goes along as a
        // separate boolean extra.
        Intent intent = new Intent(thisActivity, listActivity);
        intent.putExtra("classdetailextendentity_key", classDetail);
        intent.putExtra("isadviser_key", classDetail.isAdeviser());
        startActivity(intent);
    }

    private void loadClassDetail() {
        OkGo.<ClassDetailExtendEntity>get(Urls.Manager_getClassManagementInfo)
                .params("classId", classId)
                .params("userId", mLogin_object.getUserId())
                .cacheKey(Constant.Manager_getClassManagementInfo)
                .cacheMode(CacheMode.NO_CACHE)
                .tag(this)
                .execute(new AbstractJsonCallback<ClassDetailExtendEntity>(ClassDetailExtendEntity.class) {
                    @Override
                    public void onSuccess(ClassDetailExtendEntity entity, Call call, Response response) {
                        // Assigned first, so a null reply also resets classDetail to null and
                        // keeps the list rows blocked.
                        classDetail = entity;
                        showClassDetail(entity);
                    }

                    @Override
                    protected void onFailed(HttpJsonException e) {
                        super.onFailed(e);
                        // Uses the server message when one is given, else the generic hqxxsb text;
                        // classDetail keeps whatever value it had.
                        showShortToast(TextUtils.isEmpty(e.getResultMessage()) ? getString(R.string.hqxxsb) : e.getResultMessage());
                    }
                });
    }

    /**
     * Returns early on null, leaving the name taken from the intent extras on screen.
     */
    private void showClassDetail(ClassDetailExtendEntity detail) {
        if (detail == null) {
            return;
        }
        titleView.setText(detail.getClassName());
        nameView.setText(detail.getClassName());
        codeView.setText(detail.getClassCode());
        // Advisers see the classadmin label, a space, then the subjects; everyone else sees the
        // subjects alone.
        subjectView.setText(detail.isAdeviser() ? getString(R.string.classadmin) + " " + detail.getSubjects() : detail.getSubjects());
        // Null counts show as "0"; a count of 12 shows as "12".
        studentCountView.setText(String.valueOf(detail.getStudentCount() == null ? 0 : detail.getStudentCount()));
        teacherCountView.setText(String.valueOf(detail.getTeacherCount() == null ? 0 : detail.getTeacherCount()));
    }

    /**
     * The member lists report their new size after a refresh or removal: type "1" students, "2"
     * teachers.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onClassRefreshEvent(EventClassRefresh event) {
        // The label always updates, and classDetail is patched too when it is loaded, so the next
        // list opened gets the new count. Types other than "1" and "2" are ignored.
        if ("1".equals(event.getRefreshType())) {
            studentCountView.setText(String.valueOf(event.getMemberCount()));
            if (classDetail != null) {
                classDetail.setStudentCount(event.getMemberCount());
            }
        } else if ("2".equals(event.getRefreshType())) {
            teacherCountView.setText(String.valueOf(event.getMemberCount()));
            if (classDetail != null) {
                classDetail.setTeacherCount(event.getMemberCount());
            }
        }
    }

    /**
     * The user quit this class from the teacher screens: the class is no longer theirs.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onQuitClassEvent(QuitClassEvent event) {
        finish();
    }
}
