/*
 * Collects a student's registration details, checks the entered name with the server, asks the
 * user to confirm, and passes the confirmed values to the presenter. onCreate builds the views and
 * the birthday picker, then reads the Intent extras. The title's right button calls onSubmitClick,
 * which stores the trimmed child name in studentName and starts checkStudentName. A successful
 * check opens showConfirmDialog, whose confirm button calls presenter.addUserInfo. The presenter
 * reports back through onSuccess or onSuccess2, which show a waiting dialog, post a sticky
 * Event_AddStudentInfo_Finish and close the screen. The order in onCreate matters:
 * readIntentExtras writes into TextViews that initViews must have found first.
 */
package cn.com.obretec.xiaobilin.modules.register.view;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.obretec.xiaobilin.MainActivity;
import cn.com.obretec.xiaobilin.R;
import cn.com.obretec.xiaobilin.base.BaseActivity;
import cn.com.obretec.xiaobilin.callBacks.JsonCallback;
import cn.com.obretec.xiaobilin.events.Event_AddStudentInfo_Finish;
import cn.com.obretec.xiaobilin.listeners.OnClickAvoidForceListener;
import cn.com.obretec.xiaobilin.models.Object_StartRegisterUser_checkNameByUser;
import cn.com.obretec.xiaobilin.models.Object_UserInfo;
import cn.com.obretec.xiaobilin.modules.login.view.LoginActivity;
import cn.com.obretec.xiaobilin.modules.register.RegisterContract;
import cn.com.obretec.xiaobilin.modules.register.presenter.RegisterStep4StudentInputInfoPresenter;
import cn.com.obretec.xiaobilin.utils.AppSharedPreferences;
import cn.com.obretec.xiaobilin.utils.Constant;
import cn.com.obretec.xiaobilin.utils.Cwtools;

import com.bigkoo.pickerview.TimePickerView;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.orhanobut.dialogplus.DialogPlus;
import com.orhanobut.dialogplus.ViewHolder;
import com.umeng.analytics.MobclickAgent;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import okhttp3.Call;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;

/**
 * Acts as the view half of the register contract: the presenter built in onCreate calls onSuccess
 * or onSuccess2 on this activity once addUserInfo finishes.
 */
public class Register_Step4_Student_InputInfo_Activity extends BaseActivity implements RegisterContract
    .IRegisterStep4StudentInputInfoSchoolView {

  /**
   * This field and the strings below are filled from the launching Intent by readIntentExtras, and
   * each is null if its extra is missing. Most are passed to addUserInfo unchanged. code also
   * chooses which dialog follows success, and orgName, code and classId are sent with the name
   * check.
   */
  private String create;
  /**
   * Set only in onSuccess2 when the server array is non-empty; its JSON is then saved under the
   * "Login" preference.
   */
  private Object_UserInfo mLogin_object;
  private String code;
  private String userId;
  private String orgName;
  private String gradeName;
  private String className;
  private String orgId;
  private String classId;
  private String type;
  private String role;
  private String phone;
  private String password;
  private String verifyCode;
  private String hasRight;

  /**
   * Created with this activity as its view, so its results arrive through onSuccess and
   * onSuccess2.
   */
  private RegisterStep4StudentInputInfoPresenter presenter;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_register_step4_student_input_info);
    presenter = new RegisterStep4StudentInputInfoPresenter(this);
    // initViews creates timePicker and finds every widget, so it must run first:
    // initBirthdayPicker attaches a listener to timePicker, and readIntentExtras ends by writing
    // into classText and schoolText.
    initViews();
    initBirthdayPicker();
    readIntentExtras();
  }

  private void initViews() {
    initTitle();
    // Created here, not in initBirthdayPicker, so that the picker already exists when that method
    // sets its select listener.
    timePicker = new TimePickerView(thisActivity, TimePickerView.Type.YEAR_MONTH_DAY);
    timePicker.setTitle(getString(R.string.xzsr));
    classText = findViewById(R.id.inputinfo_class_tv);
    schoolText = findViewById(R.id.inputinfo_school_tv);
    birthdayText = findViewById(R.id.input_birthday_tv);
    childNameEdit = findViewById(R.id.inputinfo_childname_et);
    Cwtools.setEditTextInhibitInputSpeChat(childNameEdit);
    youNameEdit = findViewById(R.id.inputinfo_youname_et);
    Cwtools.setEditTextInhibitInputSpeChat(youNameEdit);
    studentCodeEdit = findViewById(R.id.inputinfo_studentcode_et);
    Cwtools.setEditTextInhibitInputSpeChat(studentCodeEdit);
    fatherRadio = findViewById(R.id.inputinfo_father_rb);
    motherRadio = findViewById(R.id.inputinfo_mother_rb);
    otherRadio = findViewById(R.id.inputinfo_other_rb);
    maleRadio = findViewById(R.id.inputinfo_m_rb);
    femaleRadio = findViewById(R.id.inputinfo_f_rb);
  }

  @Override
  protected void initTitle() {
    super.initTitle();
    // The left title button only finishes the activity, so anything typed on this screen is
    // dropped.
    findViewById(R.id.title_label_leftview).setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        finish();
      }
    });
    ((TextView) findViewById(R.id.title_label_centerview)).setText(R.string.srxxxx);
    TextView rightView = findViewById(R.id.title_label_rightview);
    rightView.setText(R.string.tj);
    // Submitting does not open the confirmation dialog directly; onSubmitClick first runs the
    // server name check, and the dialog appears only if that check succeeds.
    rightView.setOnClickListener(new OnClickAvoidForceListener() {
      @Override
      public void onClickAvoidForce(View v) {
        onSubmitClick();
      }
    });
  }

  private void initBirthdayPicker() {
    findViewById(R.id.inputinfo_birthday_ll).setOnClickListener(new OnClickAvoidForceListener() {
      @Override
      public void onClickAvoidForce(View v) {
        timePicker.show();
      }
    });
    timePicker.setOnTimeSelectListener(new TimePickerView.OnTimeSelectListener() {
      @Override
      public void onTimeSelect(Date date) {
        // Formats the picked date as yyyy-MM-dd; picking 5 March 2015 shows "2015-03-05", and that
        // exact text later becomes the birthday sent to addUserInfo.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINESE);
        birthdayText.setText(sdf.format(date));
        // Only the colour changes here. showConfirmDialog decides whether a birthday was chosen by
        // looking for the R.string.qxz text, not by checking the colour.
        birthdayText.setTextColor(0xFF333333);
      }
    });
  }

  /**
   * The keys are case-sensitive and must match the caller's, for example "orgname" and "gradename"
   * in lower case but "verifyCode" and "hasRight" in camel case.
   */
  private void readIntentExtras() {
    code = getIntent().getStringExtra("code");
    userId = getIntent().getStringExtra("userId");
    orgName = getIntent().getStringExtra("orgname");
    gradeName = getIntent().getStringExtra("gradename");
    className = getIntent().getStringExtra("classname");
    orgId = getIntent().getStringExtra("orgid");
    classId = getIntent().getStringExtra("classid");
    type = getIntent().getStringExtra("type");
    create = getIntent().getStringExtra("create");
    role = getIntent().getStringExtra("role");
    phone = getIntent().getStringExtra("phone");
    password = getIntent().getStringExtra("password");
    verifyCode = getIntent().getStringExtra("verifyCode");
    hasRight = getIntent().getStringExtra("hasRight");
    showClassAndSchool();
  }

  TimePickerView timePicker;
  TextView classText;
  TextView schoolText;
  EditText youNameEdit;

  EditText studentCodeEdit;
  RadioButton fatherRadio;
  RadioButton motherRadio;
  RadioButton otherRadio;
  RadioButton maleRadio;
  RadioButton femaleRadio;

  private void showClassAndSchool() {
    // Java string concatenation writes a null gradeName or className as "null". With gradeName
    // "G1" and className "C2", the label reads the sqjy text followed by "[G1C2]".
    classText.setText(getString(R.string.sqjy) + "[" + gradeName + className + "]");
    schoolText.setText(getString(R.string.xxmh) + orgName);
  }

  private TextView birthdayText;
  EditText childNameEdit;

  /**
   * Records the analytics event, then trims the child name into the shared studentName field; the
   * name check and the confirm dialog both read that field later.
   */
  private void onSubmitClick() {
    MobclickAgent.onEvent(thisActivity, "INPUT_STUINFO_SEND");
    studentName = childNameEdit.getText().toString().trim();
    checkStudentName();
  }

  private DialogPlus confirmDialog;

  /**
   * Builds a read-only summary of the form and wires its footer buttons. It stops with a toast if
   * the child name or the parent name is empty.
   */
  private void showConfirmDialog() {
    if (TextUtils.isEmpty(studentName)) {
      Toast.makeText(mContext, R.string.qtxhzxm, Toast.LENGTH_SHORT).show();
      return;
    }
    if (TextUtils.isEmpty(youNameEdit.getText().toString())) {
      Toast.makeText(mContext, R.string.qtxndxm, Toast.LENGTH_SHORT).show();
      return;
    }

    // A relation must always be sent: if neither father nor mother is checked, it falls back to
    // "other", even when no radio is checked at all.
    String relation_cn = "";
    String relation_en = "";
    String childName_cn = getString(R.string.hzxm) + ":" + studentName;
    if (fatherRadio.isChecked()) {
      relation_en = "father";
      relation_cn = getString(R.string.fq);
    } else if (motherRadio.isChecked()) {
      relation_en = "mother";
      relation_cn = getString(R.string.mq);
    } else {
      relation_en = "other";
      relation_cn = getString(R.string.qt);
    }
    // Sex is sent as "M" only when the male radio is checked; in every other case, including
    // neither radio checked, it is sent as "F".
    String sex_en = "M";
    String sex_cn = getString(R.string.hzxbmh);
    if (maleRadio.isChecked()) {
      sex_en = "M";
      sex_cn += getString(R.string.nam);
    } else {
      sex_en = "F";
      sex_cn += getString(R.string.women);
    }

    String birthday_en = "";
    String birthday_ch = getString(R.string.hzsrmh);
    // While the label still holds its placeholder text, the birthday is sent as an empty string
    // and the summary shows the R.string.wtx text instead.
    if (birthdayText.getText().toString().contains(getString(R.string.qxz))) {
      birthday_en = "";
      birthday_ch += getString(R.string.wtx);
    } else {
      birthday_en = birthdayText.getText().toString();
      birthday_ch += birthdayText.getText().toString();
    }

    String parentName_en = "";
    String parentName_ch = getString(R.string.ndxmmh);
    if (TextUtils.isEmpty(youNameEdit.getText().toString())) {
      parentName_en = "";
      parentName_ch += getString(R.string.wtx);
    } else {
      // The value sent to the server is trimmed, while the summary line shows the name exactly as
      // typed.
      parentName_en = youNameEdit.getText().toString().trim();
      parentName_ch += youNameEdit.getText().toString();
    }

    // The student code is optional: an empty field sends "", otherwise the trimmed text is sent.
    // It is never shown in the summary.
    String studentCode = "";
    if (TextUtils.isEmpty(studentCodeEdit.getText().toString())) {
      studentCode = "";
    } else {
      studentCode = studentCodeEdit.getText().toString().trim();
    }
    
    String relation_ch = getString(R.string.gxmh) + relation_cn;
    // The summary's five lines appear in this order, each drawn with the confirm_content layout.
    Object[] array = new Object[]{childName_cn, sex_cn, relation_ch, birthday_ch, parentName_ch};
    ArrayAdapter<Object> adapter = new ArrayAdapter<Object>(this, R.layout.confirm_content, array);
    // The dialog cannot be cancelled, so it closes only through its footer's close or confirm
    // buttons.
    confirmDialog = DialogPlus.newDialog(thisActivity).setAdapter(adapter).setCancelable(false).setPadding(25, 25, 25, 25)
        .setFooter(R.layout.register_inputstudentinfo_footer).setGravity(Gravity.CENTER).create();
    // Closing only dismisses the dialog, so the form keeps its values and can be edited and
    // submitted again.
    confirmDialog.getFooterView().findViewById(R.id.footer_close_button).setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        MobclickAgent.onEvent(thisActivity, "STUINFO_MODIFY");
        confirmDialog.dismiss();
      }
    });
    // The anonymous listener below cannot capture these locals, because they are reassigned above
    // and so are not effectively final; these final copies hold the values it needs.
    final String  finalRelation_en = relation_en;
    final String finalSex_en = sex_en;
    final String finalBirthday_en = birthday_en;
    final String finalParentName_en = parentName_en;
    final String finalStudentCode = studentCode;
    confirmDialog.getFooterView().findViewById(R.id.footer_confirm_button).setOnClickListener(new View
        .OnClickListener() {
      @Override
      public void onClick(View v) {
        MobclickAgent.onEvent(thisActivity, "STUINFO_CONFIRM");
        confirmDialog.dismiss();
        // Arguments are matched by position, so their order must follow the presenter's signature.
        // studentName is read from the field when the button is clicked.
        presenter.addUserInfo(hasRight, phone, password, verifyCode, finalStudentCode, create, code, userId, studentName, finalRelation_en, finalSex_en, finalBirthday_en, finalParentName_en, classId, orgId, type);

      }
    });
    confirmDialog.show();
    hideKeyboard();
  }

  /**
   * With a non-empty invite code, it shows the waitcode dialog naming the student, grade and
   * class, whose button opens MainActivity. Otherwise it shows the plain wait dialog, whose button
   * only finishes. Both post a sticky finish event carrying orgId and userId.
   */
  @Override
  public void onSuccess(String data) {
    if (!TextUtils.isEmpty(code)) {//输入邀请码
      View view = getLayoutInflater().inflate(R.layout.register_waitcode, null);
      TextView waitcodeTv = view.findViewById(R.id.waitcode_tv);
      TextView waitcodeTv2 = view.findViewById(R.id.waitcode_tv2);
      waitcodeTv.setText(studentName + getString(R.string.jznhth));
      waitcodeTv2.setText(getString(R.string.hyjr) + gradeName + className);
      waitCodeDialog = DialogPlus.newDialog(thisActivity).setPadding(50, 50, 50, 50).setContentHolder(new ViewHolder
          (view)).setCancelable(false).setFooter(R.layout.register_wait_footer).setGravity(Gravity.CENTER).create();
      Button footerWaitBtn = (Button) waitCodeDialog.getFooterView().findViewById(R.id.footer_confirm_button);
      footerWaitBtn.setText(R.string.jrxy);
      footerWaitBtn.setOnClickListener(new OnClickAvoidForceListener() {
        @Override
        public void onClickAvoidForce(View v) {
          waitCodeDialog.dismiss();
          // Posted sticky so that a subscriber registering after this activity closes still
          // receives the event.
          EventBus.getDefault().postSticky(new Event_AddStudentInfo_Finish(orgId, userId, ""));
          Intent intent = new Intent(mContext, MainActivity.class);
          startActivity(intent);
          thisActivity.finish();
        }
      });
      // The dialog is queued on a Handler for the current thread and shown 200 ms later, not
      // straight away.
      new Handler().postDelayed(new Runnable() {
        @Override
        public void run() {
          waitCodeDialog.show();
        }
      }, 200);
    } else {
      View view = getLayoutInflater().inflate(R.layout.register_wait, null);
      waitDialog = DialogPlus.newDialog(thisActivity).setPadding(50, 50, 50, 50).setContentHolder(new ViewHolder(view)).setCancelable(false)
          .setFooter(R.layout.register_wait_footer).setGravity(Gravity.CENTER).create();
      Button waitButton = (Button) waitDialog.getFooterView().findViewById(R.id.footer_confirm_button);
      waitButton.setOnClickListener(new OnClickAvoidForceListener() {
        @Override
        public void onClickAvoidForce(View v) {
          EventBus.getDefault().postSticky(new Event_AddStudentInfo_Finish(orgId, userId, ""));
          waitDialog.dismiss();
          thisActivity.finish();
        }
      });
      new Handler().postDelayed(new Runnable() {
        @Override
        public void run() {
          waitDialog.show();
        }
      }, 200);
    }
  }

  /**
   * Does the same dialog handling as onSuccess, but first stores the returned user. Only the first
   * student of the first array element is kept, and with an empty array nothing is saved but the
   * dialogs still appear.
   */
  @Override
  public void onSuccess2(JsonArray data) {
    if (data.size() > 0) {
      mLogin_object = new Gson().fromJson(data.get(0), Object_UserInfo.class).getStudentList().get(0);
      AppSharedPreferences.getInstance(thisActivity).set("Login", new Gson().toJson(mLogin_object));
      String isParent = TextUtils.isEmpty(mLogin_object.getIsParent()) ? "" : mLogin_object.getIsParent();
      // ParentId falls back to the user's own userId when the server sends no parent id, while an
      // empty IsParent is stored as "".
      String parentId = TextUtils.isEmpty(mLogin_object.getParentId()) ? mLogin_object.getUserId() : mLogin_object.getParentId();
      AppSharedPreferences.getInstance(mContext).set("IsParent", isParent);
      AppSharedPreferences.getInstance(mContext).set("ParentId", parentId);
      String isTeacher = "";
      String teacherId = "";
      if (mLogin_object != null && mLogin_object.getRole() != null) {
        // Only the roles "teacher" and "classAdviser" count: role "classAdviser" with userId "42"
        // stores IsTeacher "y" and TeacherId "42", and any other role stores "" for both.
        if (TextUtils.equals(mLogin_object.getRole(), "teacher") || TextUtils.equals(mLogin_object.getRole(), "classAdviser")) {
          isTeacher = "y";
          teacherId = mLogin_object.getUserId();
        }
      }
      AppSharedPreferences.getInstance(mContext).set("IsTeacher", isTeacher);
      AppSharedPreferences.getInstance(mContext).set("TeacherId", teacherId);
    }

    if (!TextUtils.isEmpty(code)) {//输入邀请码
      View view = getLayoutInflater().inflate(R.layout.register_waitcode, null);
      TextView waitcodeTv = view.findViewById(R.id.waitcode_tv);
      TextView waitcodeTv2 = view.findViewById(R.id.waitcode_tv2);
      waitcodeTv.setText(studentName + getString(R.string.jznhth));
      waitcodeTv2.setText(getString(R.string.hyjr) + gradeName + className);
      waitCodeDialog = DialogPlus.newDialog(thisActivity).setPadding(50, 50, 50, 50).setContentHolder(new ViewHolder
          (view)).setCancelable(false).setFooter(R.layout.register_wait_footer).setGravity(Gravity.CENTER).create();
      Button footerWaitBtn = (Button) waitCodeDialog.getFooterView().findViewById(R.id.footer_confirm_button);
      footerWaitBtn.setText(getString(R.string.jrxy));
      footerWaitBtn.setOnClickListener(new OnClickAvoidForceListener() {
        @Override
        public void onClickAvoidForce(View v) {
          waitCodeDialog.dismiss();
          EventBus.getDefault().postSticky(new Event_AddStudentInfo_Finish(orgId, userId, ""));
          Intent intent = new Intent(mContext, MainActivity.class);
          startActivity(intent);
          thisActivity.finish();
        }
      });
      new Handler().postDelayed(new Runnable() {
        @Override
        public void run() {
          waitCodeDialog.show();
        }
      }, 200);
    } else {
      View view = getLayoutInflater().inflate(R.layout.register_wait, null);
      waitDialog = DialogPlus.newDialog(thisActivity).setPadding(50, 50, 50, 50).setContentHolder(new ViewHolder(view)).setCancelable(false)
          .setFooter(R.layout.register_wait_footer).setGravity(Gravity.CENTER).create();
      Button waitButton = (Button) waitDialog.getFooterView().findViewById(R.id.footer_confirm_button);
      waitButton.setOnClickListener(new OnClickAvoidForceListener() {
        @Override
        public void onClickAvoidForce(View v) {
          EventBus.getDefault().postSticky(new Event_AddStudentInfo_Finish(orgId, userId, ""));
          waitDialog.dismiss();
          thisActivity.finish();
        }
      });
      new Handler().postDelayed(new Runnable() {
        @Override
        public void run() {
          waitDialog.show();
        }
      }, 200);
    }
  }

  /**
   * Kept as fields so the footer listeners created in onSuccess and onSuccess2 can dismiss the
   * same dialog they belong to.
   */
  private DialogPlus waitDialog;
  private DialogPlus waitCodeDialog;
  /**
   * Set by onSubmitClick before the name check; the confirm dialog, addUserInfo and the waitcode
   * dialog text all read it.
   */
  private String studentName;

  /**
   * Sends the org name, invite code, class id and student name in a GET request. NO_CACHE makes
   * every submit reach the server, and tag(this) marks the request with this activity.
   */
  private void checkStudentName() {
    OkGo
        .get("http://registration.example:8011/startM/StartRegisterUser_checkNameByUser.do?")
        .tag(this)
        .params("namespace", orgName)
        .params("theCode", code)
        .params("classId", classId)
        .params("studentName", studentName)
        .cacheKey(Constant.StartRegisterUser_checkNameByUser)
        .cacheMode(CacheMode.NO_CACHE)
        .execute(new JsonCallback<Object_StartRegisterUser_checkNameByUser>
            (Object_StartRegisterUser_checkNameByUser.class, 1) {
          @Override
          public void onSuccess(final Object_StartRegisterUser_checkNameByUser model, Call call, Response response) {
            handleResult(model, call, response);
          }

          public void handleResult(Object_StartRegisterUser_checkNameByUser model, Call
              call, Response response) {
            // Only a success flag leads on to the confirmation dialog; any other result lists the
            // matching existing registrations instead.
            if (model.isSuccess()) {
              showConfirmDialog();
            } else {
              List<Object_StartRegisterUser_checkNameByUser.DataBean> data = model.getData();
              String msg_exist = getString(R.string.yczyxtmxs);
              // Each match adds one line: the student name, then the phone's first three and last
              // four digits around "****", so "13812345678" shows as "138****5678".
              for (int i = 0; i < data.size(); i++) {
                msg_exist += (data.get(i).getStudentName() + data.get(i).getPhone().substring(0, 3)
                    + "****" + data.get(i).getPhone().substring(data.get(i).getPhone().length() - 4, data.get(i)
                    .getPhone().length()) + "\n");
              }

              // The listener given here runs the button action that leaves registration: it closes
              // this screen and opens LoginActivity.
              showSureCancelDialog(getString(R.string.tips), msg_exist, getString(R.string.qdl),
                  getString(R.string.qd),
                  new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                      finish();
                      Intent intent = new Intent(thisActivity, LoginActivity.class);
                      thisActivity.startActivity(intent);
                    }
                  });
            }
          }

          @Override
          public void onError(Call call, Response response, Exception e) {
            super.onError(call, response, e);
            // An error message containing "IllegalStateException" shows a fixed toast; any other
            // error shows its own localized message.
            if (e.getLocalizedMessage() != null && e.getLocalizedMessage().contains("IllegalStateException")) {
              Toast.makeText(mContext, "当前班级已关闭请联系班主任开通", Toast.LENGTH_SHORT).show();
            } else {
              Toast.makeText(mContext, e.getLocalizedMessage(), Toast.LENGTH_SHORT).show();
            }
          }
        });
  }
}
