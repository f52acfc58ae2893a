/*
 * Screen for creating an administrative class in the user's current organization. On start it
 * resolves the org id, sets a default start date and fetches the org's sections. The user then
 * picks a section from a popup list and a start date from a date picker. Each change of either
 * refetches the grade for that section and date and shows its prefix name. The create button's
 * background tracks whether a name is typed and a section chosen, but createClass repeats those
 * checks itself. It then sends name, description, section id, org id, user id and the formatted
 * start date to the class service, closing the screen on success.
 */
package cn.com.obretec.xiaobilin.modules.wode.view.ClassManage;

import android.app.DatePickerDialog;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.DatePicker;
import android.widget.TextView;

import cn.com.obretec.xiaobilin.R;
import cn.com.obretec.xiaobilin.base.BaseActivity;
import cn.com.obretec.xiaobilin.base.UserInfoByTokenService;
import cn.com.obretec.xiaobilin.events.Event_AddStudentInfo_Finish;
import cn.com.obretec.xiaobilin.modules.jiaoyuyun.callbacks.ISimpleJsonCallable;
import cn.com.obretec.xiaobilin.modules.wode.model.ClassTypeEnum;
import cn.com.obretec.xiaobilin.modules.wode.model.GradeEntity;
import cn.com.obretec.xiaobilin.modules.wode.model.SectionEntity;
import cn.com.obretec.xiaobilin.modules.wode.model.SectionListRsp;
import cn.com.obretec.xiaobilin.modules.wode.service.IClassService;
import cn.com.obretec.xiaobilin.modules.wode.service.ISectionService;
import cn.com.obretec.xiaobilin.modules.wode.service.impl.ClassServiceImpl;
import cn.com.obretec.xiaobilin.modules.wode.service.impl.SectionServiceImpl;
import cn.com.obretec.xiaobilin.utils.BaseUtils;
import cn.com.obretec.xiaobilin.v2.popwindow.CommonSelectPop;

import com.blankj.utilcode.util.TimeUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.google.android.material.textfield.TextInputEditText;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class NewCreateClassActivity extends BaseActivity {

    private TextView sectionView;
    private TextView gradeTitleView;
    private TextInputEditText classNameEdit;
    private TextView startTimeView;
    private TextView createButton;
    private TextInputEditText classDescEdit;
    /**
     * Null until the user picks from the section popup; createClass, loadGrade and the button
     * state all read it.
     */
    private SectionEntity selectedSection;
    /**
     * Stays -1 until the first pick, then holds the position in sectionList that selectedSection
     * came from; it is handed back to the popup each time it reopens.
     */
    private int selectedSectionIndex = -1;
    /**
     * Starts empty and is replaced only by a non-empty server list, so the section click handler
     * can use isEmpty() to tell that sections have not arrived.
     */
    List<SectionEntity> sectionList = new ArrayList<>();
    private String orgId;
    /**
     * Holds the last non-null grade returned by loadGrade; a null result leaves it unchanged.
     */
    private GradeEntity grade;
    /**
     * Anchor view the section popup is shown against.
     */
    private View topTag;
    /**
     * Single source of the start date: read by loadGrade and createClass, and used to seed the
     * date picker's initial year, month and day.
     */
    Calendar startCalendar = Calendar.getInstance();

    ISectionService sectionService = new SectionServiceImpl();
    IClassService classService = new ClassServiceImpl();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_class);
        // initView must run first because initEvent and initData both use the views it looks up.
        initView();
        initEvent();
        initData();
    }

    private void initData() {
        // Kept in a field because loadGrade and createClass reuse it on later calls.
        orgId = UserInfoByTokenService.getCurrentOrgId(mLogin_object);
        // Default start date: September 1 of the current year
        startCalendar.set(startCalendar.get(Calendar.YEAR), Calendar.SEPTEMBER, 1);
        startTimeView.setText(TimeUtils.date2String(startCalendar.getTime(), "yyyy-MM-dd"));
        // Asynchronous; until onSuccess runs, sectionList is still empty and opening the section
        // picker only shows a toast.
        sectionService.getSectionListByOrgId(orgId, new ISimpleJsonCallable<SectionListRsp>() {
            @Override
            public void onSuccess(SectionListRsp rsp) {
                NewCreateClassActivity.this.onSectionListLoaded(rsp);
            }

            @Override
            public void onFailed(int code, String msg) {

            }
        });
    }

    private void initEvent() {
        sectionView.setOnClickListener(clickListener);
        startTimeView.setOnClickListener(clickListener);
        createButton.setOnClickListener(clickListener);
        classNameEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {


            }

            @Override
            public void afterTextChanged(Editable s) {
                // Recomputes the button state after every edit, including when the name is
                // cleared.
                checkContentForFinishBtn();
            }
        });
    }

    private void initView() {
        initTitle();
        topTag = findViewById(R.id.top_tag);
        classNameEdit = ((TextInputEditText) findViewById(R.id.input_class_name_et));
        gradeTitleView = (TextView) findViewById(R.id.grade_title_tv);
        sectionView = (TextView) findViewById(R.id.input_class_section_tv);
        startTimeView = (TextView) findViewById(R.id.input_class_start_time_tv);
        classDescEdit = ((TextInputEditText) findViewById(R.id.input_class_des_et));
        createButton = (TextView) findViewById(R.id.create_class_tv);
    }

    /**
     * Only swaps the background drawable; the button stays clickable either way. For example, a
     * typed name with no section gives the disabled drawable, and picking a section then switches
     * it to enabled.
     */
    private void checkContentForFinishBtn() {
        try {
            String name = classNameEdit.getText().toString();
            if (!BaseUtils.isEmpty(name) && !(selectedSection == null)) {
                createButton.setBackgroundResource(R.drawable.register_next_bg_enable);
            } else {
                createButton.setBackgroundResource(R.drawable.register_next_bg_disable);
            }
        } catch (Exception ex) {

        }
    }

    private void loadGrade() {
        // With no section chosen nothing is requested, so a date change before picking a section
        // only updates the date text.
        if (selectedSection != null) {
            String date = TimeUtils.date2String(startCalendar.getTime(), "yyyy-MM-dd");
            String sectionId = selectedSection.getSectionId();
            sectionService.getGrade(orgId, sectionId, date, new ISimpleJsonCallable<GradeEntity>() {
                @Override
                public void onSuccess(GradeEntity entity) {
                    // A null grade leaves both the field and the title text as they were.
                    if (entity != null) {
                        grade = entity;
                        showGrade(entity);
                    }
                }

                @Override
                public void onFailed(int code, String msg) {

                }
            });
        }
    }

    private void createClass() {
        String name = classNameEdit.getText().toString();
        String desc = classDescEdit.getText().toString();
        // The name is checked before the section, so with both missing only the name message
        // appears.
        if (TextUtils.isEmpty(name)) {
            ToastUtils.showShort("\u73ed\u7ea7\u540d\u79f0\u4e0d\u80fd\u4e3a\u7a7a");
            return;
        }
        if (selectedSection != null) {
            String date = TimeUtils.date2String(startCalendar.getTime(), "yyyy-MM-dd");
            String sectionId = selectedSection.getSectionId();
            showNetWorkDialog("\u6b63\u5728\u521b\u5efa\u73ed\u7ea7...");
            // The class type is always the administrative value, and the date is taken from
            // startCalendar at the moment of the click.
            classService.createClass(name, ClassTypeEnum.Administrative_class.getValue(), desc, sectionId, orgId, mLogin_object.getUserId(), date, new ISimpleJsonCallable<String>() {
                @Override
                public void onSuccess(String s) {
                    // The progress dialog is dismissed on both success and failure paths.
                    hideNetWorkDialog();
                    ToastUtils.showShort("\u521b\u5efa\u73ed\u7ea7\u6210\u529f");
                    NewCreateClassActivity.this.finish();
                }

                @Override
                public void onFailed(int code, String msg) {
                    hideNetWorkDialog();
                    ToastUtils.showShort(msg);
                }
            });
        } else {
            ToastUtils.showShort("\u8bf7\u9009\u62e9\u5b66\u6bb5");
        }
    }

    private void showGrade(GradeEntity gradeEntity) {
        if (gradeEntity != null) {
            gradeTitleView.setText(gradeEntity.getPrefixName());
        }
    }

    private void onSectionListLoaded(SectionListRsp rsp) {
        if (rsp != null) {
            List<SectionEntity> sections = rsp.getSectionList();
            if (sections != null && !sections.isEmpty()) {
                // A null response or an empty list keeps the previous sectionList.
                sectionList = sections;
            }
        }

    }

    View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // One listener is shared by three views and dispatched on the clicked view's id.
            switch (v.getId()) {
                case R.id.input_class_section_tv:
                    if (sectionList.isEmpty()) {
                        ToastUtils.showShort("\u5b66\u6bb5\u4fe1\u606f\u4e3a\u7a7a,\u8bf7\u7a0d\u540e\u518d\u8bd5");
                        return;
                    }
                    // Names are built in sectionList order, so the index the popup returns maps
                    // directly back through sectionList.get(index).
                    List<String> sectionNames = new ArrayList<>();
                    for (SectionEntity entity : sectionList) {
                        sectionNames.add(entity.getSectionName());
                    }
                    CommonSelectPop pop = new CommonSelectPop(NewCreateClassActivity.this, sectionNames, selectedSectionIndex);
                    pop.setTitle("\u9009\u62e9\u5b66\u6bb5");
                    pop.setSelectListener(new CommonSelectPop.ISelectListener() {
                        @Override
                        public void onSelect(int index) {
                            selectedSectionIndex = index;
                            selectedSection = sectionList.get(index);
                            sectionView.setText(selectedSection.getSectionName());
                            sectionView.setTextColor(Color.parseColor("#666666"));
                            // The grade is refetched for the new section, then the button state is
                            // recomputed now that a section exists.
                            loadGrade();
                            checkContentForFinishBtn();
                        }
                    });
                    pop.show(topTag);
                    break;
                case R.id.input_class_start_time_tv:
                    // DatePicker months are zero-based like Calendar's, so values pass unchanged
                    // both ways. For example, Calendar.SEPTEMBER seeds the picker as month 8, and
                    // month 8 set back lands on September.
                    DatePickerDialog dialog = new DatePickerDialog(NewCreateClassActivity.this, R.style.Theme_AppCompat_DayNight_Dialog_Alert, new DatePickerDialog.OnDateSetListener() {
                        @Override
                        public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                            // Only the date fields change and the time of day is kept; only
                            // yyyy-MM-dd is ever formatted from it.
                            startCalendar.set(year, month, dayOfMonth);
                            startTimeView.setText(TimeUtils.date2String(startCalendar.getTime(), "yyyy-MM-dd"));
                            // The grade depends on the date, so it is refetched; this does nothing
                            // if no section is chosen yet.
                            loadGrade();
                        }
                    }, startCalendar.get(Calendar.YEAR), startCalendar.get(Calendar.MONTH), startCalendar.get(Calendar.DAY_OF_MONTH));
                    dialog.show();
                    break;
                case R.id.create_class_tv:
                    createClass();
                    break;
            }

        }
    };

    @Override
    protected void initTitle() {
        super.initTitle();
        findViewById(R.id.title_label_leftview).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NewCreateClassActivity.this.finish();

            }
        });
        ((TextView) findViewById(R.id.title_label_centerview)).setText(R.string.create_class_activity_title);
        // INVISIBLE hides the right view but keeps its space, so the centered title does not
        // shift.
        findViewById(R.id.title_label_rightview).setVisibility(View.INVISIBLE);
    }

    /**
     * Runs on the main thread when an Event_AddStudentInfo_Finish is posted to a bus this activity
     * is registered on, and closes this screen.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAddUserInfoFinish(Event_AddStudentInfo_Finish event) {
        thisActivity.finish();
    }
}
