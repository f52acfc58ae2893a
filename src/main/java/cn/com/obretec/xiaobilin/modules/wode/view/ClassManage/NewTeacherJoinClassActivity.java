/*
 * Lets a teacher pick a class and a subject, then register as teaching that subject in that class.
 * Tapping the class row opens SimpleClassListActivity in join mode. When that screen is destroyed
 * it posts a SelectClassEvent, which onHandleSelectClassEvent uses to store the class and fetch
 * its subjects into the shared subjects list. The subject row opens a popup over that list. The
 * join button sends the user, class and subject ids to the teacher service, and on success a
 * sticky AddTeachEvent is posted and the screen closes.
 */
package cn.com.obretec.xiaobilin.modules.wode.view.ClassManage;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.obretec.xiaobilin.R;
import cn.com.obretec.xiaobilin.base.BaseActivity;
import cn.com.obretec.xiaobilin.events.AddTeachEvent;
import cn.com.obretec.xiaobilin.events.SelectClassEvent;
import cn.com.obretec.xiaobilin.modules.jiaoyuyun.callbacks.ISimpleJsonCallable;
import cn.com.obretec.xiaobilin.modules.wode.model.ClassInfoEntity;
import cn.com.obretec.xiaobilin.modules.wode.model.GetSubjectListByGradeRsp;
import cn.com.obretec.xiaobilin.modules.wode.model.SubjectEntity;
import cn.com.obretec.xiaobilin.modules.wode.service.ISubjectService;
import cn.com.obretec.xiaobilin.modules.wode.service.ITeacherService;
import cn.com.obretec.xiaobilin.modules.wode.service.impl.SubjectServiceImpl;
import cn.com.obretec.xiaobilin.modules.wode.service.impl.TeacherServiceImpl;
import cn.com.obretec.xiaobilin.utils.BaseUtils;
import cn.com.obretec.xiaobilin.utils.ViewUtils;
import cn.com.obretec.xiaobilin.v2.popwindow.SubjectSelectPop;

import com.blankj.utilcode.util.AdaptScreenUtils;
import com.blankj.utilcode.util.ToastUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 新增老师加入班级，
 *
 */

public class NewTeacherJoinClassActivity extends BaseActivity {

    public static final int SELECT_CLASS_REQUEST_CODE = 1;
    private TextView classListView;
    private TextView subjectListView;
    /**
     * Set only by the subject popup's callback; submitJoin refuses to send while it is null.
     */
    private SubjectEntity selectedSubject;
    /**
     * Set only from a SelectClassEvent that carries a non-null class; submitJoin also requires it.
     */
    private ClassInfoEntity selectedClass;
    private ISubjectService subjectService = new SubjectServiceImpl();
    private ITeacherService teacherService = new TeacherServiceImpl();
    private View topTagView;
    private TextView joinButton;

    /**
     * Filled by the subject request for the selected class and read by the subject popup; it
     * changes only when a response with a non-null subject list arrives.
     */
    List<SubjectEntity> subjects = new ArrayList<>();
    Calendar calendar = Calendar.getInstance();


    /**
     * Only changes how the join button looks: the disabled background while either text view is
     * empty, the enabled one once both have text. Clicks are not blocked, so submitJoin checks the
     * selected entities again.
     */
    private void checkContentForFinishBtn() {
        try {

            if (BaseUtils.isEmpty(classListView.getText().toString()) ||
                    BaseUtils.isEmpty(subjectListView.getText().toString())) {
                joinButton.setBackgroundResource(R.drawable.register_next_bg_disable);
            } else {
                joinButton.setBackgroundResource(R.drawable.register_next_bg_enable);
            }

        } catch (Exception e) {
        }
    }

    /**
     * Checks the class before the subject, so the toast names the first missing choice. The
     * network dialog shown here is hidden in both callbacks.
     */
    private void submitJoin() {
        if (this.selectedClass == null) {
            ToastUtils.showShort("请选择班级");
            return;
        }

        if (this.selectedSubject == null) {
            ToastUtils.showShort("请选择任教科目");
            return;
        }
        this.showNetWorkDialog();
        this.teacherService.addTeachSubject(this.mLogin_object.getUserId(), this.selectedClass.getClassId(),
                this.selectedSubject.getSubjectId(), new ISimpleJsonCallable<String>() {
                    @Override
                    public void onSuccess(String successMsg) {
                        hideNetWorkDialog();
                        ToastUtils.showShort("加入班级任教成功");
                        //发送一个粘性事件
                        EventBus.getDefault().postSticky(new AddTeachEvent());
                        // The sticky post above lets a subscriber that registers later still
                        // receive the last AddTeachEvent. The screen closes only on success, so
                        // after a failure the choices stay in place and the user can try again.
                        thisActivity.finish();
                    }

                    @Override
                    public void onFailed(int errorCode, String errorMsg) {
                        hideNetWorkDialog();
                        ToastUtils.showShort("加入班级任教失败," + errorMsg);
                    }
                });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout must be set before initView looks up views, and initEvent needs those views,
        // so the three init calls must keep this order.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_teacher_join_class);
        initView();
        initEvent();
        initData();
    }

    private void initData() {
    }

    private void initEvent() {
        classListView.setOnClickListener(this.clickListener);
        this.subjectListView.setOnClickListener(this.clickListener);
        this.joinButton.setOnClickListener(this.clickListener);
    }

    private void initView() {
        initTitle();
        // Used only as the anchor view for the subject popup.
        this.topTagView = this.findViewById(R.id.top_tag);
        classListView = (TextView) findViewById(R.id.teacher_join_class_class_list_tv);

        this.subjectListView = findViewById(R.id.teacher_join_class_subject_list_tv);

        this.joinButton = findViewById(R.id.teacher_join_tv);
        // Rounds the join button's corners with a 40pt radius, converted to pixels for the current
        // screen.
        ViewUtils.setViewCorners(this.joinButton, AdaptScreenUtils.pt2Px(40f));
    }

    @Override
    protected void initTitle() {
        super.initTitle();
        ((ImageView) this.findViewById(R.id.title_label_leftview)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NewTeacherJoinClassActivity.this.finish();
            }
        });

        ((TextView) this.findViewById(R.id.title_label_centerview)).setText(R.string.add_tea_subject_text);
        ((ImageView) this.findViewById(R.id.title_label_rightview)).setVisibility(View.INVISIBLE);
    }


    /**
     * 班级选择事件处理
     *
     * @param event
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onHandleSelectClassEvent(SelectClassEvent event) {
        // A null class in the event means the list screen closed without a choice, and it is
        // ignored. Otherwise the class name is shown, the button look is updated and the class's
        // subjects are requested.
        if (event.getClassInfoEntity() != null) {
            this.selectedClass = event.getClassInfoEntity();
            this.classListView.setText(event.getClassInfoEntity().getClassName());
            this.checkContentForFinishBtn();
            this.showNetWorkDialog();
            this.subjectService.getSubjectByClassId(this.selectedClass.getClassId(), new ISimpleJsonCallable<GetSubjectListByGradeRsp>() {
                @Override
                public void onSuccess(GetSubjectListByGradeRsp successData) {
                    hideNetWorkDialog();
                    if (successData != null && successData.getSubjects() != null) {
                        subjects.clear();
                        subjects.addAll(successData.getSubjects());
                    }
                }

                @Override
                public void onFailed(int errorCode, String errorMsg) {
                    hideNetWorkDialog();
                }
            });
        }
    }

    /**
     * One listener serves all three clickable views and dispatches on the view id.
     */
    View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {

                case R.id.teacher_join_class_class_list_tv://选择班级信息
                    // Starts the list in join mode. The choice comes back through the
                    // SelectClassEvent that the list posts when it is destroyed, not through an
                    // activity result.
                    Intent intent = new Intent(NewTeacherJoinClassActivity.this.thisActivity, SimpleClassListActivity.class);
                    intent.putExtra("opration_type_key", SimpleClassListActivity.JOIN_CLASS);
                    startActivity(intent);
                    break;
                case R.id.teacher_join_class_subject_list_tv://任教科目选择
                    //1，如果没有科目则提示没有科目
                    if (subjects == null || subjects.isEmpty()) {
                        ToastUtils.showShort("科目无数据");
                        return;
                    }
                    // The popup receives the current subject so it can show it as chosen. Its
                    // callback stores the new pick, then updates the text and the button look.
                    SubjectSelectPop subjectSelectPop = new SubjectSelectPop(NewTeacherJoinClassActivity.this, subjects, NewTeacherJoinClassActivity.this.selectedSubject);
                    subjectSelectPop.setSelectListener(new SubjectSelectPop.ISelectListener() {
                        @Override
                        public void onSelect(SubjectEntity subjectEntity) {
                            NewTeacherJoinClassActivity.this.selectedSubject = subjectEntity;
                            subjectListView.setText(NewTeacherJoinClassActivity.this.selectedSubject.getSubjectName());
                            checkContentForFinishBtn();
                        }
                    });
                    subjectSelectPop.show(topTagView);
                    break;

                case R.id.teacher_join_tv://加入班级
                    NewTeacherJoinClassActivity.this.submitJoin();
                    break;
            }
        }
    };

}
