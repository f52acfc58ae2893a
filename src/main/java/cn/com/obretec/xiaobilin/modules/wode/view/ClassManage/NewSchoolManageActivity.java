/*
 * Loads the current org's management info on every onResume, draws its name, code and counts, and
 * keeps the result in org. The teacher-list and class-list rows need org and pass it on as the
 * org_entity_key extra, so they only show a toast until a load has succeeded. The detail and
 * create-class rows open their screens without it. The org id is read from the logged-in user on
 * each load, through UserInfoByTokenService.
 */
package cn.com.obretec.xiaobilin.modules.wode.view.ClassManage;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import cn.com.obretec.xiaobilin.R;
import cn.com.obretec.xiaobilin.base.BaseActivity;
import cn.com.obretec.xiaobilin.base.UserInfoByTokenService;
import cn.com.obretec.xiaobilin.listeners.AbstractOnClickAvoidForceListener;
import cn.com.obretec.xiaobilin.modules.jiaoyuyun.callbacks.ISimpleJsonCallable;
import cn.com.obretec.xiaobilin.modules.wode.model.OrgEntity;
import cn.com.obretec.xiaobilin.modules.wode.service.IOrgService;
import cn.com.obretec.xiaobilin.modules.wode.service.impl.OrgServiceImpl;

/**
 * 学校管理 of the current user's school (the admin's "my school" and the workbench's school
 * control): school name, school code and counts, with the school details, the school's teachers,
 * its classes and class creation.
 */
public class NewSchoolManageActivity extends BaseActivity {

    private TextView nameView;
    private TextView codeView;
    private TextView teacherCountView;
    private TextView classCountView;
    /**
     * The last loaded org. It is null until the first success, and a later failed load keeps the
     * previous value.
     */
    private OrgEntity org;
    /**
     * Created with the activity; loadOrgInfo is its only user here.
     */
    private IOrgService orgService = new OrgServiceImpl();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_school_manage);
        initView();
        // No data load here: onResume, which always follows onCreate, does the first load.
        initEvent();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Counts change when teachers are removed or classes are created on the screens opened
        // from here.
        loadOrgInfo();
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
        ((TextView) findViewById(R.id.title_label_centerview)).setText(R.string.school_manage_activity_title);
        findViewById(R.id.title_label_rightview).setVisibility(View.INVISIBLE);
    }

    private void initView() {
        initTitle();
        nameView = findViewById(R.id.school_manage_name_tv);
        codeView = findViewById(R.id.school_manage_code_tv);
        teacherCountView = findViewById(R.id.school_manage_teacher_count_tv);
        classCountView = findViewById(R.id.school_manage_class_count_tv);
    }

    private void initEvent() {
        findViewById(R.id.school_manage_detail_ll).setOnClickListener(new AbstractOnClickAvoidForceListener() {
            @Override
            public void onClickAvoidForce(View v) {
                // Opens with no extras.
                startActivity(new Intent(thisActivity, NewSchoolDetailInfoActivity.class));
            }
        });
        findViewById(R.id.school_manage_teacher_ll).setOnClickListener(new AbstractOnClickAvoidForceListener() {
            @Override
            public void onClickAvoidForce(View v) {
                if (org == null) {
                    showShortToast(getString(R.string.hqxxsb));
                    return;
                }
                Intent intent = new Intent(thisActivity, NewSchoolTeacherListActivity.class);
                intent.putExtra("org_entity_key", org);
                // The list screen gets its heading text as the name extra.
                intent.putExtra("name", getString(R.string.glxxls));
                startActivity(intent);
            }
        });
        findViewById(R.id.school_manage_class_ll).setOnClickListener(new AbstractOnClickAvoidForceListener() {
            @Override
            public void onClickAvoidForce(View v) {
                if (org == null) {
                    showShortToast(getString(R.string.hqxxsb));
                    return;
                }
                Intent intent = new Intent(thisActivity, SimpleClassListActivity.class);
                intent.putExtra("org_entity_key", org);
                // Passes SimpleClassListActivity.VIEW_CLASS_LIST as the operation type, with the
                // heading in the title extra.
                intent.putExtra("opration_type_key", SimpleClassListActivity.VIEW_CLASS_LIST);
                intent.putExtra("title", getString(R.string.class_list_activity_title));
                startActivity(intent);
            }
        });
        findViewById(R.id.school_manage_create_class_ll).setOnClickListener(new AbstractOnClickAvoidForceListener() {
            @Override
            public void onClickAvoidForce(View v) {
                startActivity(new Intent(thisActivity, NewCreateClassActivity.class));
            }
        });
    }

    private void loadOrgInfo() {
        // The org id is read on each call rather than stored.
        orgService.getOrgManageInfoByOrgId(UserInfoByTokenService.getCurrentOrgId(mLogin_object), new ISimpleJsonCallable<OrgEntity>() {
            @Override
            public void onSuccess(OrgEntity entity) {
                // Assigned before the null check, so a null reply clears org and blocks the two
                // list rows again.
                org = entity;
                if (entity != null) {
                    nameView.setText(entity.getOrgName());
                    codeView.setText(entity.getOrgCode());
                    // Counts arrive as text: null or empty shows "0", and "15" shows as it is.
                    teacherCountView.setText(TextUtils.isEmpty(entity.getTeacherCount()) ? "0" : entity.getTeacherCount());
                    classCountView.setText(TextUtils.isEmpty(entity.getClassCount()) ? "0" : entity.getClassCount());
                }
            }

            @Override
            public void onFailed(int errorCode, String errorMsg) {
                // Only a toast; the fields and org keep what the last successful load put there.
                showShortToast(TextUtils.isEmpty(errorMsg) ? getString(R.string.hqxxsb) : errorMsg);
            }
        });
    }
}
