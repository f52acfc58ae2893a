/*
 * Lets a user pick a grade and then one of its classes from lists loaded from the server, fill in
 * a student's details, and register the student in that class. loadGrades runs once at startup and
 * fills gradeList. Choosing a grade clears the chosen class and calls loadGradeClasses, which
 * refills classList for that grade. The submit button runs checkInputs, which requires a grade and
 * a class before checking the text fields. checkStudentName then looks for an existing student of
 * that name in the chosen class and calls addStudent only on success, with the selected grade and
 * class supplying the ids both requests send.
 */
package cn.com.obretec.xiaobilin.modules.wode.view.ClassManage;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.obretec.xiaobilin.R;
import cn.com.obretec.xiaobilin.base.BaseActivity;
import cn.com.obretec.xiaobilin.base.UserInfoByTokenService;
import cn.com.obretec.xiaobilin.callBacks.AbstractDialogCallback;
import cn.com.obretec.xiaobilin.callBacks.AbstractJsonCallback;
import cn.com.obretec.xiaobilin.events.Event_AddUserFinish;
import cn.com.obretec.xiaobilin.listeners.AbstractOnClickAvoidForceListener;
import cn.com.obretec.xiaobilin.models.Object_ClassInfoList;
import cn.com.obretec.xiaobilin.models.Object_GradeClassInfoList;
import cn.com.obretec.xiaobilin.models.Object_StartRegisterUser_checkNameByUser;
import cn.com.obretec.xiaobilin.utils.BaseUtils;
import cn.com.obretec.xiaobilin.utils.Constant;

import com.bigkoo.pickerview.OptionsPickerView;
import com.bigkoo.svprogresshud.SVProgressHUD;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.request.GetRequest;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;

public class AdminAddStudentActivity extends BaseActivity
{
    private RadioButton maleRadio;
    private RadioButton femaleRadio;
    TextView gradeText;
    TextView classText;
    private OptionsPickerView gradePicker;
    private OptionsPickerView classPicker;
    /**
     * Filled by loadGrades and handed to gradePicker, so a picker row index maps straight to an
     * entry here.
     */
    private ArrayList<Object_ClassInfoList> gradeList = new ArrayList<>();
    /**
     * The same list object is given to classPicker. It is cleared whenever a grade is chosen and
     * refilled by loadGradeClasses.
     */
    private ArrayList<Object_GradeClassInfoList> classList = new ArrayList<>();
    /**
     * Stays null until a grade is picked, and checkInputs refuses to submit while it is null.
     */
    private Object_ClassInfoList selectedGrade = null;
    /**
     * Reset to null on every grade change, so a class chosen under an earlier grade can never be
     * submitted with a new one.
     */
    private Object_GradeClassInfoList selectedClass = null;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_admin_add_student);
        // initView must run before initEvent, because initEvent registers listeners on gradePicker
        // and classPicker, which only initView creates. In the reverse order those calls would
        // throw a NullPointerException.
        initView();
        initEvent();
        initData();
    }

    private void initData()
    {
        loadGrades();
    }

    private void initEvent()
    {
        findViewById(R.id.selectclass_grade_ll).setOnClickListener(new AbstractOnClickAvoidForceListener() {
            @Override
            public void onClickAvoidForce(View v) {
                // Until loadGrades has returned at least one grade, a tap shows a toast instead of
                // opening an empty picker.
                if(gradeList.size() > 0)
                    gradePicker.show();
                else
                    Toast.makeText(mContext, R.string.mynjxx, Toast.LENGTH_SHORT).show();
            }
        });

        findViewById(R.id.selectclass_class_ll).setOnClickListener(new AbstractOnClickAvoidForceListener() {
            @Override
            public void onClickAvoidForce(View v) {
                // classList is empty before any grade is picked and while a grade's classes are
                // loading. A tap at those times shows a toast asking for a grade first.
                if(classList.size() > 0)
                    classPicker.show();
                else
                    Toast.makeText(mContext, R.string.qxxznj, Toast.LENGTH_SHORT).show();
            }
        });

        gradePicker.setOnoptionsSelectListener(new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3) {
                // options1 is the chosen row index, which lines up with gradeList because that
                // same list was passed to setPicker.
                selectedGrade = gradeList.get(options1);
                gradeText.setText(selectedGrade.getGradeName());
                // The class is cleared before the new grade's classes load. For example, switching
                // from grade A with a class chosen to grade B leaves no class selected until one
                // is picked again.
                selectedClass = null;
                classText.setText("");
                loadGradeClasses(selectedGrade.getGrade());
            }
        });

        classPicker.setOnoptionsSelectListener(new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3) {
                selectedClass = classList.get(options1);
                classText.setText(selectedClass.getClassName());
            }
        });
    }

    private void initView()
    {
        initTitle();
        maleRadio = (RadioButton) findViewById(R.id.inputinfo_m_rb);
        femaleRadio = (RadioButton) findViewById(R.id.inputinfo_f_rb);
        gradeText = (TextView) findViewById(R.id.selectclass_grade_tv);
        classText = (TextView) findViewById(R.id.selectclass_class_tv);

        // Both pickers start with no items; items are set only when the load requests return.
        gradePicker = new OptionsPickerView(thisActivity);
        gradePicker.setTitle(getString(R.string.xznj));
        classPicker = new OptionsPickerView(thisActivity);
        classPicker.setTitle(getString(R.string.xzbj));
    }

    /**
     * Checks run in this order: grade, class, student name, phone present, phone format, parent
     * name. The first failure shows a toast and returns. Reaching checkStudentName therefore
     * guarantees that selectedClass is non-null, which its getId() call relies on.
     */
    private void checkInputs()
    {
        if (selectedGrade == null)
        {
            Toast.makeText(mContext, R.string.njxxbnwk, Toast.LENGTH_SHORT).show();
            return;
        }
        if (selectedClass == null)
        {
            Toast.makeText(mContext, R.string.bjxxbnwk, Toast.LENGTH_SHORT).show();
            return;
        }
        if (TextUtils.isEmpty(getStudentNameEditText().getText().toString()))
        {
            Toast.makeText(mContext, R.string.xsxmxxbnwk, Toast.LENGTH_SHORT).show();
            return;
        }
        if (TextUtils.isEmpty(getPhoneEditText().getText().toString()))
        {
            Toast.makeText(mContext, R.string.sjhxxbnwk, Toast.LENGTH_SHORT).show();
            return;
        }
        if (!BaseUtils.isPhone(getPhoneEditText().getText().toString()))
        {
            Toast.makeText(mContext, R.string.sjhgsbzq, Toast.LENGTH_SHORT).show();
            return;
        }
        if (TextUtils.isEmpty(getParentNameEditText().getText().toString()))
        {
            Toast.makeText(mContext, R.string.jzxmxxbnwk, Toast.LENGTH_SHORT).show();
            return;
        }
        checkStudentName();
    }

    private void checkStudentName()
    {
        // NO_CACHE sends every name check to the server instead of answering from an earlier
        // result.
        GetRequest request = OkGo.<Object_StartRegisterUser_checkNameByUser>get("https://www.school-portal.example/startM/StartRegisterUser_checkNameByUser.do?")
                .tag(this)
                .params("namespace", UserInfoByTokenService.getCurrentOrgId(mLogin_object))
                .params("classId", selectedClass.getId())
                .params("studentName", getStudentNameEditText().getText().toString())
                .cacheKey(Constant.StartRegisterUser_checkNameByUser)
                .cacheMode(CacheMode.NO_CACHE);

        request.execute(new AbstractDialogCallback<Object_StartRegisterUser_checkNameByUser>(thisActivity, Object_StartRegisterUser_checkNameByUser.class, 1)
        {
            @Override
            public void onSuccess(Object_StartRegisterUser_checkNameByUser object_startRegisterUser_checkNameByUser, Call call, Response response)
            {
                // Success means no student of that name exists in the class, so the add request
                // follows at once. Otherwise getData() lists the matches.
                if(object_startRegisterUser_checkNameByUser.isSuccess())
                {
                    addStudent();
                    return;
                }

                String students = getString(R.string.yczyxtmxs);
                List<Object_StartRegisterUser_checkNameByUser.DataBean> list = object_startRegisterUser_checkNameByUser.getData();
                for(Object_StartRegisterUser_checkNameByUser.DataBean dataBean:list)
                {
                    // Masks each matching phone as its first three characters, four asterisks and
                    // its last four, e.g. 13812345678 shows as 138****5678 after the student's
                    // name.
                    students += dataBean.getStudentName() + dataBean.getPhone().substring(0,3)
                            + "****" + dataBean.getPhone().substring(dataBean.getPhone().length() - 4,dataBean.getPhone().length()) + "\n";
                }
                // The listener passed here does nothing, so a clash leaves the form filled in and
                // sends no add request.
                showSureCancelDialog(getString(R.string.tips), students, getString(R.string.qd), getString(R.string.qx), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                });
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                super.onError(call, response, e);
                // Messages mentioning IllegalStateException are replaced by a fixed resource
                // message. All other errors show their localized text.
                if(e.getLocalizedMessage() != null && e.getLocalizedMessage().contains("IllegalStateException"))
                {
                    Toast.makeText(mContext, R.string.dqbjygbqlxbzrkt, Toast.LENGTH_SHORT).show();
                }
                else
                {
                    Toast.makeText(mContext, e.getLocalizedMessage(), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    private void loadGradeClasses(String gradeId)
    {
        // Cleared before the request is sent, so while the reply is pending the class row refuses
        // to open and no class from the previous grade can be picked.
        classList.clear();
        // userId, namespace and grade are joined straight into the query string instead of being
        // added with params(). The result is cached under one fixed key in DEFAULT mode.
        GetRequest request = OkGo.<JsonArray>get(String.format("https://www.school-portal.example/schoolM/SchoolClassInfo_queryGradeClass.do?userId=" + mLogin_object.getUserId() + "&namespace=" + UserInfoByTokenService.getCurrentOrgId(mLogin_object) + "&grade=" + gradeId))
                .cacheKey("SchoolClassInfo_queryGradeClass")
                .cacheMode(CacheMode.DEFAULT);

        request.execute(new AbstractDialogCallback<JsonArray>(thisActivity, JsonArray.class)
        {
            @Override
            public void onSuccess(JsonArray jsonElements, Call call, Response response)
            {
                if (jsonElements != null && jsonElements.size() > 0)
                {
                    for (JsonElement jsonElement : jsonElements)
                    {
                        // Each array element is parsed separately with Gson. The picker receives
                        // the list only when the array was non-empty.
                        Object_GradeClassInfoList obj = new Gson().fromJson(jsonElement, Object_GradeClassInfoList.class);
                        classList.add(obj);
                    }
                    classPicker.setPicker(classList);
                    classPicker.setCyclic(false);
                }

                // A null or empty reply leaves classList empty, and an error HUD tells the user
                // the grade has no classes.
                if(classList.size() == 0)
                {
                    new SVProgressHUD(thisActivity).showErrorWithStatus(getString(R.string.zgnjxmybj));
                }
            }
        });
    }

    private void loadGrades()
    {
        // Unlike loadGradeClasses, this does not clear its list first; entries are appended to
        // gradeList, and initData calls it once.
        GetRequest request = OkGo.<JsonArray>get(String.format("https://www.school-portal.example/schoolM/SchoolClassInfo_querySchoolGrade.do?userId=" + mLogin_object.getUserId() + "&namespace=" + UserInfoByTokenService.getCurrentOrgId(mLogin_object)))
                .cacheKey("SchoolClassInfo_querySchoolGrade")
                .cacheMode(CacheMode.DEFAULT);

        request.execute(new AbstractDialogCallback<JsonArray>(thisActivity, JsonArray.class)
        {
            @Override
            public void onSuccess(JsonArray jsonElements, Call call, Response response)
            {
                // If no grades come back, nothing is set on the picker, and the grade row's tap
                // handler shows a toast instead.
                if (jsonElements != null && jsonElements.size() > 0)
                {
                    for (JsonElement jsonElement : jsonElements)
                    {
                        Object_ClassInfoList obj = new Gson().fromJson(jsonElement, Object_ClassInfoList.class);
                        gradeList.add(obj);
                    }
                    gradePicker.setPicker(gradeList);
                    gradePicker.setCyclic(false);
                }
            }
        });
    }

    private EditText getPhoneEditText()
    {
        return (EditText) findViewById(R.id.phone_et);
    }

    private EditText getParentNameEditText()
    {
        return (EditText) findViewById(R.id.pname_et);
    }

    private EditText getStudentNameEditText()
    {
        return (EditText) findViewById(R.id.stu_name_et);
    }

    private void addStudent()
    {
        GetRequest request = OkGo.<String>get("https://www.school-portal.example/schoolM/SchoolStudentInfo_addSt.do?")
                .tag(this)
                .params("studentName", getStudentNameEditText().getText().toString())
                .params("cellphone", getPhoneEditText().getText().toString())
                .params("parentName", getParentNameEditText().getText().toString())
                .params("sex", maleRadio.isChecked() ? "M" : "F")
                .params("namespace", UserInfoByTokenService.getCurrentOrgId(mLogin_object))
                .params("userId", mLogin_object.getUserId())
                .params("gradeId", selectedGrade.getGrade())
                .params("classId", selectedClass.getId())
                .cacheKey(Constant.SchoolStudentInfo_addSt)
                .cacheMode(CacheMode.DEFAULT);

        request.execute(new AbstractJsonCallback<String>(String.class)
        {
            @Override
            public void onSuccess(String result, Call call, Response response)
            {
                // The reply is plain text. Any reply containing this fixed failure text is shown
                // as a toast, and everything else is treated as success.
                if (result.contains("添加失败"))
                {
                    Toast.makeText(mContext, result, Toast.LENGTH_SHORT).show();
                }
                else
                {
                    showSureDialog(getString(R.string.ycgtj) + getStudentNameEditText().getText().toString() + getString(R.string.xszh), new DialogInterface.OnClickListener()
                    {
                        @Override
                        public void onClick(DialogInterface dialog, int which)
                        {
                            // The event is still posted after finish(), since finish() does not
                            // return early from this listener. Subscribers receive
                            // Event_AddUserFinish(true).
                            thisActivity.finish();
                            EventBus.getDefault().post(new Event_AddUserFinish(true));
                        }
                    });
                }
            }

            @Override
            public void onError(Call call, Response response, Exception e)
            {
                super.onError(call, response, e);
                Toast.makeText(mContext, e.getLocalizedMessage(), Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    protected void initTitle()
    {
        super.initTitle();
        ((ImageView) findViewById(R.id.title_label_leftview)).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                AdminAddStudentActivity.this.finish();
            }
        });
        ((TextView) findViewById(R.id.title_label_centerview)).setText(R.string.tjxs);

        // The right-hand title view acts as the submit button. It is made visible and starts
        // checkInputs on click.
        TextView rightTextButton = (TextView) findViewById(R.id.title_label_rightview);
        rightTextButton.setText(R.string.tj);
        rightTextButton.setOnClickListener(new AbstractOnClickAvoidForceListener() {
            @Override
            public void onClickAvoidForce(View v) {
                checkInputs();
            }
        });
        rightTextButton.setVisibility(View.VISIBLE);
    }
}
