/*
 * Collects a teacher's name, gender and optional birthday for the school passed in the launching
 * intent, and shows them in a confirmation dialog. On confirm it hands them, with the earlier
 * registration values, to the presenter, which calls back onSuccess or onNetError. onSuccess
 * stores the returned user's login and role flags in shared preferences, then shows a waiting
 * dialog whose button posts a sticky finish event and opens MainActivity. onCreate must set up
 * views, then listeners, then intent extras, because the listeners use the picker and the school
 * label needs its view.
 */
package cn.com.obretec.xiaobilin.modules.register.view;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.obretec.xiaobilin.MainActivity;
import cn.com.obretec.xiaobilin.R;
import cn.com.obretec.xiaobilin.base.BaseActivity;
import cn.com.obretec.xiaobilin.events.Event_AddStudentInfo_Finish;
import cn.com.obretec.xiaobilin.listeners.OnClickAvoidForceListener;
import cn.com.obretec.xiaobilin.models.Object_UserInfo;
import cn.com.obretec.xiaobilin.modules.register.RegisterContract;
import cn.com.obretec.xiaobilin.modules.register.presenter.RegisterStep4TeacherInputInfoPresenter;
import cn.com.obretec.xiaobilin.utils.AppSharedPreferences;
import cn.com.obretec.xiaobilin.utils.Cwtools;

import com.bigkoo.pickerview.TimePickerView;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.orhanobut.dialogplus.DialogPlus;
import com.orhanobut.dialogplus.ViewHolder;
import com.umeng.analytics.MobclickAgent;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;

public class Register_Step4_Teacher_InputInfo_Activity extends BaseActivity implements RegisterContract.IRegisterStep4TeacherInputInfoSchoolView {
    private TextView birthdayView;          //生日
    TextView schoolTextView;                //学校名称
    EditText childNameEdit;                 //教师姓名输入框
    RadioButton maleRadio;                  //性别：男
    RadioButton femaleRadio;                //性别：女
    TimePickerView birthdayPicker;          //生日选择器
    private String userId;                  //用户userId
    private Object_UserInfo mLogin_object;
    /**
     * Received from the intent and passed to the presenter unchanged.
     */
    private String code;
    private String role;                    //角色
    private String type;                    //类型
    private String orgName;                 //学校名称
    private String orgId;                   //学校id
    private String phone;                   //用户手机
    private String password;                //用户密码
    private String verifyCode;              //验证码
    /**
     * Read from the "create" extra and passed to the presenter unchanged as its create flag.
     */
    private String createFlag;
    /**
     * Set when the confirm dialog is built, and read again in onSuccess for the waiting text, so
     * it holds the name that was actually submitted.
     */
    private String childName;               //教师名字

    private RegisterStep4TeacherInputInfoPresenter presenter;  //presenter实例

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register_step4_teacher_input_info);
        // The presenter gets this activity as its view; after addUserInfo it reports back through
        // onSuccess or onNetError.
        presenter = new RegisterStep4TeacherInputInfoPresenter(this);
        // initViews must run first: initListeners uses birthdayPicker, and readIntentExtras writes
        // into schoolTextView.
        initViews();        //初始化控件
        initListeners();    //初始化监听器
        readIntentExtras(); //读取intent传递过来的值
    }

    private void initViews() {
        initTitle();   //初始化 title

        //初始化生日选择器
        birthdayPicker = new TimePickerView(thisActivity, TimePickerView.Type.YEAR_MONTH_DAY);
        birthdayPicker.setTitle(getString(R.string.xzsr));

        schoolTextView = (TextView) findViewById(R.id.inputinfo_school_tv);
        birthdayView = (TextView) findViewById(R.id.input_birthday_tv);
        childNameEdit = (EditText) findViewById(R.id.inputinfo_childname_et);
        Cwtools.setEditTextInhibitInputSpeChat(childNameEdit);

        maleRadio = (RadioButton) findViewById(R.id.inputinfo_m_rb);
        femaleRadio = (RadioButton) findViewById(R.id.inputinfo_f_rb);
    }

    @Override
    protected void initTitle() {
        // The base title setup runs before the back, centre and right views are configured here.
        super.initTitle();
        ImageView backImage = (ImageView) findViewById(R.id.title_label_leftview);
        backImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        TextView textView = (TextView) findViewById(R.id.title_label_centerview);
        textView.setText(R.string.srlsxx);

        //右边
        TextView tjTextView = (TextView) findViewById(R.id.title_label_rightview);
        tjTextView.setText(R.string.tj);
        // The right title view is the submit button: it validates the name and opens the
        // confirmation dialog.
        tjTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showConfirmDialog();  //显示确认信息
            }
        });
    }

    private void initListeners() {
        //生日选择
        findViewById(R.id.inputinfo_birthday_ll).setOnClickListener(new OnClickAvoidForceListener() {
            @Override
            public void onClickAvoidForce(View v) {
                birthdayPicker.show();
            }
        });
        birthdayPicker.setOnTimeSelectListener(new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date) {
                // Formats the picked date as year-month-day, e.g. 3 May 1990 becomes "1990-05-03",
                // then sets the label to opaque dark grey (ARGB 0xff333333).
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINESE);
                birthdayView.setText(sdf.format(date));
                birthdayView.setTextColor(0xff333333);
            }
        });
    }

    private void readIntentExtras() {
        // getStringExtra returns null for a missing key, and these nulls are passed on to the
        // presenter as they are.
        code = getIntent().getStringExtra("code");
        userId = getIntent().getStringExtra("userId");
        orgName = getIntent().getStringExtra("orgname");
        orgId = getIntent().getStringExtra("orgid");
        createFlag = getIntent().getStringExtra("create");
        role = getIntent().getStringExtra("role");
        type = getIntent().getStringExtra("type");

        phone = getIntent().getStringExtra("phone");
        password = getIntent().getStringExtra("password");
        verifyCode = getIntent().getStringExtra("verifyCode");

        showSchoolName();
    }

    private void showSchoolName() {
        // The school name is shown in square brackets after a fixed prefix; a null orgName prints
        // as "null".
        schoolTextView.setText(getString(R.string.sqjy) + "[" + orgName + "]");
    }

    /**
     * 显示确认信息
     */
    private void showConfirmDialog() {
        // The analytics event is logged before validation, so a tap with an empty name is also
        // counted.
        MobclickAgent.onEvent(thisActivity, "INPUT_TEAINFO_SEND");

        //姓名
        childName = childNameEdit.getText().toString();
        // Only a zero-length name is rejected; a name of just spaces passes this check.
        if (TextUtils.isEmpty(childName)) {
            Toast.makeText(mContext, R.string.qtxxm, Toast.LENGTH_SHORT).show();
            return;
        }
        String nameStr = getString(R.string.xmmh) + childName;

        //性别
        String gender = maleRadio.isChecked() ? "M" : "F";
        String genderStr = getString(R.string.xbmh) + getString((maleRadio.isChecked() ? R.string.nam : R.string.women));

        //生日
        String birth = birthdayView.getText().toString().contains(getString(R.string.qxz)) ? "" : birthdayView.getText().toString();
        String birthStr = getString(R.string.srmh) + (birthdayView.getText().toString().contains(getString(R.string.qxz)) ? getString(R.string.wtx) : birthdayView.getText().toString());


        //具体的用户信息
        final DialogPlus dialog = DialogPlus.newDialog(thisActivity)
                .setAdapter(new ArrayAdapter<>(this, R.layout.confirm_content, new String[]{nameStr, genderStr, birthStr}))
                .setCancelable(false)
                .setPadding(25, 25, 25, 25)
                .setFooter(R.layout.register_inputstudentinfo_footer)
                .setGravity(Gravity.CENTER)
                .create();

        //修改按钮
        View closeBtn = dialog.getFooterView().findViewById(R.id.footer_close_button);
        closeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MobclickAgent.onEvent(thisActivity, "TEAINFO_MODIFY");
                dialog.dismiss();
            }
        });
        //确定按钮
        View confirmBtn = dialog.getFooterView().findViewById(R.id.footer_confirm_button);
        confirmBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MobclickAgent.onEvent(thisActivity, "TEAINFO_CONFIRM");
                dialog.dismiss();
                // The network dialog is shown before the request starts; it is hidden in
                // onNetError, or 200 ms after onSuccess.
                showNetWorkDialog();
                presenter.addUserInfo(phone, password, verifyCode, createFlag, code, userId, childName, gender, birth, orgId, type);

            }
        });
        dialog.show();

        //收起软键盘
        hideKeyboard();
    }

    /**
     * 请求失败
     *presenter回调
     * @param msg
     */
    @Override
    public void onNetError(String msg) {
        super.onNetError(msg);
        // Hides the loading dialog shown by the confirm button, so the user can edit and submit
        // again.
        hideNetWorkDialog();
    }

    @Override
    public void onSuccess(JsonArray resultList) {
        // Only the first element is used; if the array is empty, nothing is stored, but the
        // waiting dialog is still shown.
        if (resultList.size() > 0) {
            mLogin_object = new Gson().fromJson(resultList.get(0), Object_UserInfo.class);
            // 保存登录信息
            AppSharedPreferences.getInstance(thisActivity).set(
                    "Login",
                    new Gson().toJson(mLogin_object));
            String isParent = TextUtils
                    .isEmpty( mLogin_object.getIsParent()) ? "" : mLogin_object
                    .getIsParent();
            // ParentId falls back to the user's own id when the returned parent id is empty, e.g.
            // a parentId of "" with userId "u1" stores "u1".
            String parentId = TextUtils.isEmpty( mLogin_object.getParentId()) ?  mLogin_object
                    .getUserId() :  mLogin_object.getParentId();
            AppSharedPreferences.getInstance(mContext).set("IsParent",
                    isParent);
            AppSharedPreferences.getInstance(mContext).set("ParentId",
                    parentId);
            String isTeacher = "";
            String teacherId = "";
            if ( mLogin_object != null && mLogin_object.getRole() != null) {
                // IsTeacher becomes "y" and TeacherId the user's id only for role "teacher" or
                // "classAdviser"; any other role stores two empty strings.
                if (TextUtils.equals( mLogin_object.getRole(), "teacher")
                        || TextUtils.equals(mLogin_object.getRole(),
                        "classAdviser")) {
                    isTeacher = "y";
                    teacherId = mLogin_object.getUserId();
                }
            }
            AppSharedPreferences.getInstance(mContext).set("IsTeacher",
                    isTeacher);
            AppSharedPreferences.getInstance(mContext).set("TeacherId",
                    teacherId);

        }

        //等待通过弹窗
        View holderView = getLayoutInflater().inflate(R.layout.register_waitcode, null);
        TextView codeView = (TextView) holderView.findViewById(R.id.waitcode_tv);
        TextView infoView = (TextView) holderView.findViewById(R.id.waitcode_tv2);
        codeView.setText(childName + getString(R.string.lsnh));
        infoView.setText(getString(R.string.hyjr) + orgName);
        // The waiting dialog cannot be cancelled, so its single footer button is the only way out
        // of this screen.
        final DialogPlus dialog = DialogPlus.newDialog(this)
                .setPadding(50, 50, 50, 50)
                .setContentHolder(new ViewHolder(holderView))
                .setCancelable(false)
                .setFooter(R.layout.register_wait_footer)
                .setGravity(Gravity.CENTER)
                .create();

        Button confirmBtn = (Button) dialog.getFooterView().findViewById(R.id.footer_confirm_button);
        confirmBtn.setText(R.string.jrxy);
        confirmBtn.setOnClickListener(new OnClickAvoidForceListener() {
            @Override
            public void onClickAvoidForce(View v) {
                dialog.dismiss();
                // The event is posted as sticky, so a subscriber that registers after MainActivity
                // starts still receives it with orgId and userId.
                EventBus.getDefault().postSticky(new Event_AddStudentInfo_Finish(orgId, userId, ""));
                Intent intent = new Intent(mContext, MainActivity.class);
                startActivity(intent);
                thisActivity.finish();
            }
        });
        // After a 200 ms delay the network dialog is hidden and the waiting dialog shown, both in
        // that one runnable on the main thread.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                hideNetWorkDialog();
                dialog.show();
            }
        }, 200);
    }
}
