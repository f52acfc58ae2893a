/*
 * Shows one teacher's details for a class and, when the intent's adviser flag is set, offers
 * removing that teacher from the class. initData reads the TeachSubjectInfoEntity and flag from
 * the intent, sets the delete button's visibility and fetches the full TeacherEntity by teacher
 * id; the result is stored in a field and drawn by showTeacher. Pressing delete shows a toast and
 * stops when the loaded teacher is the adviser of this class; otherwise it asks for confirmation
 * and calls quitClass, which sends the teacher's subject ids, class id and user id to
 * IClassService and, on success, posts QuitClassEvent and closes the screen.
 */
package cn.com.obretec.xiaobilin.modules.wode.view.ClassManage;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.obretec.xiaobilin.MyApplication;
import cn.com.obretec.xiaobilin.R;
import cn.com.obretec.xiaobilin.base.BaseActivity;
import cn.com.obretec.xiaobilin.events.QuitClassEvent;
import cn.com.obretec.xiaobilin.listeners.AbstractOnClickAvoidForceListener;
import cn.com.obretec.xiaobilin.modules.jiaoyuyun.callbacks.ISimpleJsonCallable;
import cn.com.obretec.xiaobilin.modules.wode.model.TeachSubjectInfoEntity;
import cn.com.obretec.xiaobilin.modules.wode.model.TeacherEntity;
import cn.com.obretec.xiaobilin.modules.wode.service.IClassService;
import cn.com.obretec.xiaobilin.modules.wode.service.ITeacherService;
import cn.com.obretec.xiaobilin.modules.wode.service.impl.ClassServiceImpl;
import cn.com.obretec.xiaobilin.modules.wode.service.impl.TeacherServiceImpl;
import cn.com.obretec.xiaobilin.utils.GlideCircleTransform;

import com.blankj.utilcode.util.ToastUtils;
import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class NewClassTeacherInfoActivity extends BaseActivity {

    /**
     * From the intent; supplies the teacher id for the lookup and the class id for both the
     * adviser check and the quit request.
     */
    private TeachSubjectInfoEntity subjectInfo;
    /**
     * Null until getTeacherInfoById succeeds; the delete handler and quitClass both test it before
     * use.
     */
    private TeacherEntity teacher;

    private ImageView avatarView;
    private TextView nameView;
    private TextView sexView;
    private TextView phoneView;
    private TextView subjectView;
    private Button deleteButton;
    /**
     * Read from the intent (false when absent); it only decides whether the delete button is
     * shown.
     */
    boolean isAdviser = false;

    private ITeacherService teacherService = new TeacherServiceImpl();

    private IClassService classService = new ClassServiceImpl();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // initView must run before initEvent and initData, which use deleteButton after it is
        // found there.
        setContentView(R.layout.activity_new_class_teacher_info);
        initView();
        initEvent();
        initData();
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initTitle() {
        super.initTitle();
        ImageView leftiv = findViewById(R.id.title_label_leftview);
        leftiv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        TextView titleView = findViewById(R.id.title_label_centerview);
        titleView.setText(R.string.information);
        ImageView rightiv = findViewById(R.id.title_label_rightview);
        rightiv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        rightiv.setVisibility(View.INVISIBLE);
    }


    private void initView() {
        initTitle();
        avatarView = (ImageView) findViewById(R.id.teacherinfo_head_iv);

        nameView = (TextView) findViewById(R.id.teacherinfo_name_tv);

        sexView = (TextView) findViewById(R.id.teacherinfo_sex_tv);

        phoneView = (TextView) findViewById(R.id.teacherinfo_phone_tv);

        subjectView = (TextView) findViewById(R.id.teacherinfo_relative_tv);

        deleteButton = (Button) findViewById(R.id.teacherinfo_del_btn);
        // Hidden at first; initData hides it fully (GONE) for non-advisers and shows it to the
        // class adviser.
        deleteButton.setVisibility(View.INVISIBLE);
    }


    private void initEvent() {
        deleteButton.setOnClickListener(new AbstractOnClickAvoidForceListener() {
            @Override
            public void onClickAvoidForce(View view) {
                // If the teacher has not loaded yet this check is skipped and the dialog still
                // opens; quitClass then handles the null teacher with its own toast.
                if (subjectInfo != null && teacher != null && teacher.isAdviser(subjectInfo.getClassId())) {
                    Toast.makeText(mContext, R.string.bzrzjbm, Toast.LENGTH_SHORT).show();
                    return;
                }
                showSureCancelDialog(getString(R.string.nqdycglsm), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        quitClass();
                    }
                });

            }
        });
    }

    private void initData() {
        subjectInfo = (TeachSubjectInfoEntity) getIntent().getSerializableExtra("teachsubjectinfoentity_key");
        isAdviser = getIntent().getBooleanExtra("isadviser_key", false);

        // Without a teacher id no request is made and the detail fields stay empty.
        if (subjectInfo != null && subjectInfo.getTeacherId() != null) {
            loadTeacher(subjectInfo);
        }

        if (!isAdviser) {
            // GONE rather than INVISIBLE, so non-advisers do not keep an empty gap where the
            // button sits.
            deleteButton.setVisibility(View.GONE);
        } else {
            deleteButton.setVisibility(View.VISIBLE);
        }
    }

    private void loadTeacher(TeachSubjectInfoEntity subject) {
        // onFailed is empty: on error the fields stay blank and teacher stays null.
        teacherService.getTeacherInfoById(subject.getTeacherId(), new ISimpleJsonCallable<TeacherEntity>() {
            @Override
            public void onSuccess(TeacherEntity result) {
                teacher = result;
                showTeacher(teacher);
            }

            @Override
            public void onFailed(int errorCode, String errorMsg) {

            }
        });
    }

    private void showTeacher(TeacherEntity teacher) {
        // Loaded through the application context with a circle transform; the default head image
        // shows until the avatar arrives.
        Glide.with(MyApplication.getAppContext())
                .load(teacher.getMinAvatarUrl())
                .centerCrop()
                .placeholder(R.mipmap.default_head)
                .transform(new GlideCircleTransform(MyApplication.getAppContext()))
                .into(avatarView);

        nameView.setText(teacher.getName());

        // Gender is upper-cased before comparing, so "m" and "M" both pick the male string and any
        // other non-empty value picks the other; a null or empty gender leaves sexView untouched.
        String sex = "";
        if (!TextUtils.isEmpty(teacher.getGender())) {
            boolean isMale = TextUtils.equals(teacher.getGender().toUpperCase(), "M");
            sex = getString(isMale ? R.string.nam : R.string.women);

            sexView.setText(sex);
        }

        phoneView.setText(teacher.getMobile());
        subjectView.setText(teacher.getSubjectNames());
    }

    /**
     * Sends every subject id this teacher has, with the class id from the intent and this
     * teacher's user id.
     */
    private void quitClass() {
        // A null teacher or subject list shows a toast and sends nothing. subjectInfo is non-null
        // here, because teacher is only loaded when it exists.
        if (teacher != null && teacher.getTeachSubjects() != null) {
            List<String> subjectIds = new ArrayList<>();
            // No de-duplication: one id is added per subject entry, and an empty subject list
            // sends an empty id list.
            for (TeachSubjectInfoEntity s : teacher.getTeachSubjects()) {
                subjectIds.add(s.getSubjectId());
            }
            classService.quitClass(subjectIds, subjectInfo.getClassId(), teacher.getUserId(), new ISimpleJsonCallable<String>() {
                @Override
                public void onSuccess(String result) {
                    // The event is posted before finish so subscribers can react while this screen
                    // closes; onFailed is empty, so on error the screen stays open with no
                    // message.
                    EventBus.getDefault().post(new QuitClassEvent());
                    finish();
                }

                @Override
                public void onFailed(int errorCode, String errorMsg) {

                }
            });
        } else {
            ToastUtils.showShort("没有班级信息");
        }
    }
}
