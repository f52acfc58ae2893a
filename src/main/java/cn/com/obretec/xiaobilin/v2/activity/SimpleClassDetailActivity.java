/*
 * Shows one class's name, code, and student and teacher counts, fetched by class id from
 * Urls.Manager_getClassInfo, and opens the student or teacher list for it. onCreate sets up the
 * title bar and views, then the row clicks, then reads the class_id_key extra and starts the
 * request. The response is kept in classInfo, which the list rows need. Until it arrives, or if it
 * fails, tapping a row only shows the R.string.hqxxsb toast.
 */
package cn.com.obretec.xiaobilin.v2.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import cn.com.obretec.xiaobilin.R;
import cn.com.obretec.xiaobilin.base.BaseActivity;
import cn.com.obretec.xiaobilin.base.HttpJsonException;
import cn.com.obretec.xiaobilin.callBacks.AbstractJsonCallback;
import cn.com.obretec.xiaobilin.listeners.AbstractOnClickAvoidForceListener;
import cn.com.obretec.xiaobilin.modules.wode.model.ClassDetailExtendEntity;
import cn.com.obretec.xiaobilin.modules.wode.model.ClassExtendEntity;
import cn.com.obretec.xiaobilin.modules.wode.view.ClassManage.NewClassStudentListActivity;
import cn.com.obretec.xiaobilin.modules.wode.view.ClassManage.NewClassTeacherListActivity;
import cn.com.obretec.xiaobilin.utils.Constant;
import cn.com.obretec.xiaobilin.utils.Urls;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;

import okhttp3.Call;
import okhttp3.Response;

/**
 * 班级详情 of a school class picked from the school's class list (extra class_id_key): class name,
 * class code (the code students register with) and member counts, with the class student and
 * teacher lists.
 */
public class SimpleClassDetailActivity extends BaseActivity {

    private TextView titleView;
    private TextView nameView;
    private TextView codeView;
    private TextView studentCountView;
    private TextView teacherCountView;
    private String classId;
    /**
     * Null until the request succeeds with a body; openMemberList depends on it.
     */
    private ClassExtendEntity classInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_simple_class_detail);
        // initView runs before initData, so the text views are found before the response callback
        // writes into them.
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
        titleView = findViewById(R.id.title_label_centerview);
        titleView.setText(R.string.classdetail);
        // INVISIBLE rather than GONE keeps the right view's space in the title bar.
        findViewById(R.id.title_label_rightview).setVisibility(View.INVISIBLE);
    }

    private void initView() {
        initTitle();
        nameView = findViewById(R.id.class_detail_name_tv);
        codeView = findViewById(R.id.class_detail_code_tv);
        studentCountView = findViewById(R.id.class_detail_student_count_tv);
        teacherCountView = findViewById(R.id.class_detail_teacher_count_tv);
    }

    private void initEvent() {
        findViewById(R.id.class_detail_student_ll).setOnClickListener(new AbstractOnClickAvoidForceListener() {
            @Override
            public void onClickAvoidForce(View v) {
                openMemberList(NewClassStudentListActivity.class);
            }
        });
        findViewById(R.id.class_detail_teacher_ll).setOnClickListener(new AbstractOnClickAvoidForceListener() {
            @Override
            public void onClickAvoidForce(View v) {
                openMemberList(NewClassTeacherListActivity.class);
            }
        });
    }

    private void initData() {
        // The extra is read once here and is the only id the request and the member lists receive.
        classId = getIntent().getStringExtra("class_id_key");
        loadClassInfo();
    }

    /**
     * The member lists take the class as a ClassDetailExtendEntity; the school manager is not
     * the class adviser.
     */
    private void openMemberList(Class<?> listActivity) {
        // Without a loaded class the lists would have no id to work with, so the load-failure
        // toast is shown and nothing opens.
        if (classInfo == null) {
            showShortToast(getString(R.string.hqxxsb));
            return;
        }
        // Only id, name and code are copied across; the counts are not passed to the lists.
        ClassDetailExtendEntity detail = new ClassDetailExtendEntity();
        detail.setClassId(classInfo.getClassId());
        detail.setClassName(classInfo.getClassName());
        detail.setClassCode(classInfo.getClassCode());
        Intent intent = new Intent(thisActivity, listActivity);
        intent.putExtra("classdetailextendentity_key", detail);
        intent.putExtra("isadviser_key", false);
        startActivity(intent);
    }

    private void loadClassInfo() {
        // NO_CACHE means every opening asks the server again. tag(this) groups the request under
        // this activity so it can be cancelled by that tag.
        OkGo.<ClassExtendEntity>get(Urls.Manager_getClassInfo)
                .params("classId", classId)
                .cacheKey(Constant.Manager_getClassInfo)
                .cacheMode(CacheMode.NO_CACHE)
                .tag(this)
                .execute(new AbstractJsonCallback<ClassExtendEntity>(ClassExtendEntity.class) {
                    @Override
                    public void onSuccess(ClassExtendEntity entity, Call call, Response response) {
                        // classInfo is set even for a null body, which keeps openMemberList on its
                        // failure toast.
                        classInfo = entity;
                        if (entity != null) {
                            // The title bar's fixed label is replaced by the class name.
                            titleView.setText(entity.getClassName());
                            nameView.setText(entity.getClassName());
                            codeView.setText(entity.getClassCode());
                            // The counts arrive as strings; a null or empty value shows "0"
                            // instead of a blank.
                            studentCountView.setText(TextUtils.isEmpty(entity.getClassStudentCount()) ? "0" : entity.getClassStudentCount());
                            teacherCountView.setText(TextUtils.isEmpty(entity.getClassTeacherCount()) ? "0" : entity.getClassTeacherCount());
                        }
                    }

                    @Override
                    protected void onFailed(HttpJsonException e) {
                        super.onFailed(e);
                        // The exception's result message is shown when there is one; otherwise the
                        // generic R.string.hqxxsb text.
                        showShortToast(TextUtils.isEmpty(e.getResultMessage()) ? getString(R.string.hqxxsb) : e.getResultMessage());
                    }
                });
    }
}
