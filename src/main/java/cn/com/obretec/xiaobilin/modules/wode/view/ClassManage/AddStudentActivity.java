/*
 * Collects a new student's name, phone number, parent name and sex, and registers the student in
 * the class and grade passed in through the launching intent. The title bar's right button runs
 * checkInputs, which stops at the first empty or malformed field with a toast. When all fields
 * pass, checkStudentName asks the server whether that name already exists in the class. Only a
 * successful check leads to addStudent, whose confirmation dialog closes the screen and posts an
 * Event_AddUserFinish on EventBus. classId and gradeId are read from the intent once in onCreate
 * and reused by both requests.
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
import cn.com.obretec.xiaobilin.events.Event_AddUserFinish;
import cn.com.obretec.xiaobilin.listeners.AbstractOnClickAvoidForceListener;
import cn.com.obretec.xiaobilin.models.Object_StartRegisterUser_checkNameByUser;
import cn.com.obretec.xiaobilin.utils.BaseUtils;
import cn.com.obretec.xiaobilin.utils.Constant;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.request.GetRequest;

import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;

public class AddStudentActivity extends BaseActivity
{
    /**
     * Class id from the intent extra "classId", sent with both the duplicate-name check and the
     * add request; it stays null if the extra is absent.
     */
    private String classId;
    /**
     * Filled from the intent extra "grade", not "gradeId", and sent only as the gradeId parameter
     * of the add request.
     */
    private String gradeId;
    private RadioButton maleRadio;
    private RadioButton femaleRadio;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_student);
        // initView wires the submit button and finds the radio buttons that addStudent reads. The
        // ids set by initData are only read after a click, so loading them last is enough.
        initView();
        initEvent();
        initData();
    }

    private void initEvent()
    {
    }

    /**
     * Checks run in a fixed order: student name, phone present, phone format via
     * BaseUtils.isPhone, then parent name. Each failure shows one toast and returns, so only the
     * first problem is reported and no request is sent.
     */
    private void checkInputs()
    {
        if (TextUtils.isEmpty(getStudentNameEditText().getText().toString()))
        {
            Toast.makeText(mContext, getString(R.string.xsxmxxbnwk), Toast.LENGTH_SHORT).show();
            return;
        }
        if (TextUtils.isEmpty(getPhoneEditText().getText().toString()))
        {
            Toast.makeText(mContext, getString(R.string.sjhbnwk), Toast.LENGTH_SHORT).show();
            return;
        }
        if (!BaseUtils.isPhone(getPhoneEditText().getText().toString()))
        {
            Toast.makeText(mContext, getString(R.string.sjhgsbzq), Toast.LENGTH_SHORT).show();
            return;
        }
        if (TextUtils.isEmpty(getParentNameEditText().getText().toString()))
        {
            Toast.makeText(mContext, getString(R.string.jzxmxxbnwk), Toast.LENGTH_SHORT).show();
            return;
        }
        checkStudentName();
    }

    private void checkStudentName()
    {
        // NO_CACHE makes every submit query the server, so a name registered since an earlier
        // check is still caught.
        GetRequest request = OkGo.<Object_StartRegisterUser_checkNameByUser>get("https://www.school-portal.example/startM/StartRegisterUser_checkNameByUser.do?")
                .tag(this)
                .params("namespace", UserInfoByTokenService.getCurrentOrgId(mLogin_object))
                .params("classId", classId)
                .params("studentName", getStudentNameEditText().getText().toString())
                .cacheKey(Constant.StartRegisterUser_checkNameByUser)
                .cacheMode(CacheMode.NO_CACHE);

        request.execute(new AbstractDialogCallback<Object_StartRegisterUser_checkNameByUser>(thisActivity, Object_StartRegisterUser_checkNameByUser.class, 1)
        {
            @Override
            public void onSuccess(Object_StartRegisterUser_checkNameByUser object_startRegisterUser_checkNameByUser, Call call, Response response)
            {
                // A successful result means no clash, and the add request is chained directly from
                // here. Otherwise getData() is read as the existing students with the same name.
                if(object_startRegisterUser_checkNameByUser.isSuccess())
                {
                    addStudent();
                    return;
                }

                String students = getString(R.string.yczyxtmxs);
                List<Object_StartRegisterUser_checkNameByUser.DataBean> list = object_startRegisterUser_checkNameByUser.getData();
                for(Object_StartRegisterUser_checkNameByUser.DataBean dataBean:list)
                {
                    // Each match is listed as its name followed by a masked phone: the first three
                    // characters, four asterisks, then the last four. For example, 13812345678
                    // becomes 138****5678.
                    students += dataBean.getStudentName() + dataBean.getPhone().substring(0,3)
                            + "****" + dataBean.getPhone().substring(dataBean.getPhone().length() - 4,dataBean.getPhone().length()) + "\n";
                }
                // The listener passed here does nothing, so after a clash the user stays on the
                // filled form and no add request is sent.
                showSureCancelDialog(getString(R.string.tips), students, getString(R.string.qd), getString(R.string.qx), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                });
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                super.onError(call, response, e);
                // An error whose message mentions IllegalStateException is replaced by a fixed
                // resource message. Any other error shows its own localized message.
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
                .params("gradeId", gradeId)
                .params("classId", classId)
                .cacheKey(Constant.SchoolStudentInfo_addSt)
                .cacheMode(CacheMode.DEFAULT);

        request.execute(new AbstractDialogCallback<String>(thisActivity, String.class)
        {
            @Override
            public void onSuccess(String s, Call call, Response response)
            {
                // The reply is plain text. If it contains the R.string.tjsb text it is treated as
                // a failure and shown as is; any other reply counts as success.
                if (s.contains(getString(R.string.tjsb)))
                {
                    Toast.makeText(mContext, s, Toast.LENGTH_SHORT).show();
                }
                else
                {
                    showSureDialog(getString(R.string.ycgtj) + getStudentNameEditText().getText().toString() + getString(R.string.xszh), new DialogInterface.OnClickListener()
                    {
                        @Override
                        public void onClick(DialogInterface dialog, int which)
                        {
                            // finish() does not end this method, so the event is still posted and
                            // Event_AddUserFinish(true) subscribers learn that a student was
                            // added.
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

    private void initData()
    {
        classId = this.getIntent().getStringExtra("classId");
        // The grade id is not used by the duplicate-name check, only by addStudent.
        gradeId = this.getIntent().getStringExtra("grade");
    }

    private void initView()
    {
        initTitle();
        maleRadio = (RadioButton) findViewById(R.id.inputinfo_m_rb);
        femaleRadio = (RadioButton) findViewById(R.id.inputinfo_f_rb);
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
                AddStudentActivity.this.finish();
            }
        });
        ((TextView) findViewById(R.id.title_label_centerview)).setText(R.string.tjxs);

        // The right-hand title view is the submit button. It is made visible here and its click
        // starts the checkInputs chain.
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
