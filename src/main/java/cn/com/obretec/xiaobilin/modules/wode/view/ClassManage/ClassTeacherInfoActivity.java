/*
 * Shows one class teacher's details and, when the caller passed a role, lets the user change that
 * teacher's subject or remove them from the class. The teacher object does not come through the
 * intent. It arrives as a sticky Event_ClassTeacherInfo, while the intent supplies the class id,
 * grade, namespace, list position and role. At start the subjects for the grade and namespace are
 * fetched, and a typed subject must match one of them. Both actions send a GET with the teacher,
 * current user and class ids. On success each posts an EventBus event keyed by the list position
 * so the list screen updates that row: removal posts a sticky event and closes this screen, while
 * a change updates the label and stays open.
 */
package cn.com.obretec.xiaobilin.modules.wode.view.ClassManage;

import android.content.DialogInterface;
import android.os.Bundle;
import androidx.appcompat.app.AlertDialog;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.obretec.xiaobilin.MyApplication;
import cn.com.obretec.xiaobilin.R;
import cn.com.obretec.xiaobilin.base.BaseActivity;
import cn.com.obretec.xiaobilin.callBacks.DialogCallback;
import cn.com.obretec.xiaobilin.callBacks.JsonCallback;
import cn.com.obretec.xiaobilin.events.Event_ClassChangeTeacher;
import cn.com.obretec.xiaobilin.events.Event_ClassRemoveTeacher;
import cn.com.obretec.xiaobilin.events.Event_ClassTeacherInfo;
import cn.com.obretec.xiaobilin.listeners.OnClickAvoidForceListener;
import cn.com.obretec.xiaobilin.models.Object_ClassList;
import cn.com.obretec.xiaobilin.modules.wode.model.Model_ClassInfo;
import cn.com.obretec.xiaobilin.utils.Constant;
import cn.com.obretec.xiaobilin.utils.GlideCircleTransform;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ClassTeacherInfoActivity extends BaseActivity {

    private ImageView headImage;

    private TextView nameText;

    private TextView sexText;

    private TextView phoneText;

    private TextView subjectText;

    private Button changeButton;

    private Button deleteButton;

    private String namespace;

    private String grade;

    /**
     * Adapter index of this teacher in the list screen, defaulting to 0; it is sent back in the
     * remove and change events so the list edits the right row.
     */
    private int position;

    private String classId;

    /**
     * Null or empty means read-only: both action buttons are hidden.
     */
    private String role;

    /**
     * Filled asynchronously by loadSubjects and only ever appended to. Until the response arrives
     * it is empty, so every typed subject is rejected.
     */
    private List<Object_ClassList> subjects = new ArrayList<>();

    /**
     * Set only by the sticky event handler; the buttons and showTeacherInfo read it without a null
     * check.
     */
    private Model_ClassInfo.TeacherList_Object teacher;

    /**
     * Because the subscription is sticky, the event posted by the list screen right after
     * startActivity is still delivered once this activity subscribes, even if it was posted first.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void OnClassStudentInfoEvent(Event_ClassTeacherInfo event_classTeacherInfo) {
        teacher = event_classTeacherInfo.getRole();
        showTeacherInfo();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Views are found before listeners are bound and extras are read, because both of those
        // steps touch the buttons.
        setContentView(R.layout.activity_class_teacher_info);
        initViews();
        bindListeners();
        readIntentExtras();

        super.onCreate(savedInstanceState);
    }


    private void initViews() {
        initTitle();

        headImage = (ImageView) findViewById(R.id.teacherinfo_head_iv);
        nameText = (TextView) findViewById(R.id.teacherinfo_name_tv);
        sexText = (TextView) findViewById(R.id.teacherinfo_sex_tv);
        phoneText = (TextView) findViewById(R.id.teacherinfo_phone_tv);
        subjectText = (TextView) findViewById(R.id.teacherinfo_relative_tv);
        changeButton = (Button) findViewById(R.id.teacherinfo_change_btn);
        deleteButton = (Button) findViewById(R.id.teacherinfo_del_btn);
    }

    @Override
    protected void initTitle() {
        super.initTitle();

        ImageView leftView = (ImageView) findViewById(R.id.title_label_leftview);
        leftView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        TextView centerText = (TextView) findViewById(R.id.title_label_centerview);
        centerText.setText(R.string.information);
        // The right icon gets an empty click handler and is made INVISIBLE, not GONE, so it still
        // takes its space in the title bar.
        ImageView rightView = (ImageView) findViewById(R.id.title_label_rightview);
        rightView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        rightView.setVisibility(View.INVISIBLE);

    }

    private void bindListeners() {

        deleteButton.setOnClickListener(new OnClickAvoidForceListener() {
            @Override
            public void onClickAvoidForce(View v) {
                // This checks the teacher's own role, not the screen's role field. A teacher whose
                // role is "2" only gets the bzrzjbm toast, and no confirmation dialog is shown.
                if (TextUtils.equals(teacher.getRole(), "2")) {
                    Toast.makeText(mContext, R.string.bzrzjbm, Toast.LENGTH_SHORT).show();
                    return;
                }

                String message = getString(R.string.nqdycglsm);

                // The removal request is sent only after the user confirms in this dialog.
                showSureCancelDialog(message, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        removeTeacher();
                    }
                });
            }
        });

        changeButton.setOnClickListener(new OnClickAvoidForceListener() {
            @Override
            public void onClickAvoidForce(View v) {
                LayoutInflater factory = LayoutInflater.from(thisActivity);
                // The view is inflated with a null parent because the dialog supplies its own
                // container.
                final View editView = factory.inflate(R.layout.alertdialog_edit, null);
                final EditText editText = (EditText) editView.findViewById(R.id.edit_et);

                AlertDialog dialog = new AlertDialog.Builder(thisActivity).
                        setTitle(R.string.ghkm).
                        setView(editView).
                        setPositiveButton(R.string.qd, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                String subject = editText.getText().toString();
                                // Empty input closes the dialog and sends nothing.
                                if (TextUtils.isEmpty(subject)) {
                                    return;
                                }

                                boolean inSubject = false;
                                // The match is exact and case-sensitive. For example, typing
                                // "math" when the list holds only "Math" leaves inSubject false
                                // and shows the nsrdkmbcz toast.
                                for (Object_ClassList object_classList : subjects) {
                                    if (TextUtils.equals(subject, object_classList.getSubject())) {
                                        inSubject = true;
                                        break;
                                    }
                                }
                                if (inSubject) {
                                    changeSubject(subject);
                                } else {
                                    Toast.makeText(mContext, R.string.nsrdkmbcz, Toast.LENGTH_SHORT).show();
                                }
                            }
                        }).setNegativeButton(R.string.qx, null).create();

                dialog.show();
                // AlertDialog.getButton returns the buttons only once the dialog is shown, so the
                // colours are set after show().
                dialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(getResources().getColor(R.color.maincolor));
                dialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(getResources().getColor(R.color.textnormal9));
            }
        });
    }

    private void readIntentExtras() {
        role = getIntent().getStringExtra("role");
        classId = getIntent().getStringExtra("classId");
        grade = getIntent().getStringExtra("grade");
        namespace = getIntent().getStringExtra("namespace");
        position = getIntent().getIntExtra("position", 0);

        // An empty or missing role hides both buttons, but the subjects are still loaded.
        if (TextUtils.isEmpty(role)) {
            changeButton.setVisibility(View.GONE);
            deleteButton.setVisibility(View.GONE);
        }

        // This must run after namespace and grade are read, since it sends them as request
        // parameters.
        loadSubjects();
    }

    private void showTeacherInfo() {
        // Glide uses the application context, shows a placeholder while loading and crops the
        // photo into a circle.
        Glide.with(MyApplication.getAppContext()).load(teacher.getPersonalPhotoMin()).centerCrop().
                placeholder(R.drawable.im_pub_no_image).transform(new GlideCircleTransform(MyApplication.getAppContext())).
                into(headImage);

        nameText.setText(teacher.getName());

        String sex = teacher.getSex();
        // The comparison ignores case, and any value other than "M" shows the women string. For
        // example, "m" gives nam, and "F" or "x" gives women.
        boolean isMale = TextUtils.equals(sex.toUpperCase(), "M");
        sex = getString(isMale ? R.string.nam : R.string.women);

        sexText.setText(sex);
        phoneText.setText(teacher.getPhone());
        subjectText.setText(teacher.getSubject());
    }

    private void removeTeacher() {
        // The teacher to remove is identified by its user id, the requester by the logged-in
        // user's id, and the class by classId.
        OkGo.<String>get("http://campus.example:8011/startM/StartRegisterUser_removeClassTeacher.do?").tag(this).
                params("teacherId", teacher.getUserId()).
                params("userId", mLogin_object.getUserId()).
                params("classId", classId).
                cacheKey(Constant.StartRegisterUser_removeClassTeacher).
                cacheMode(CacheMode.DEFAULT).
                execute(new DialogCallback<String>(thisActivity, String.class) {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        // The activity closes only when the user taps the success dialog. Only
                        // then is the sticky Event_ClassRemoveTeacher posted with the stored
                        // position, so the list drops that row.
                        String message = getString(R.string.cyhysc);
                        showSureDialog(message, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                thisActivity.finish();
                                EventBus.getDefault().postSticky(new Event_ClassRemoveTeacher(position));
                            }
                        });
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        // The parent callback's error handling runs first, then the exception
                        // message is shown as a toast.
                        super.onError(call, response, e);
                        Toast.makeText(mContext, e.getLocalizedMessage(), Toast.LENGTH_SHORT).show();
                    }
                });
    }

    private void loadSubjects() {
        OkGo.<JsonArray>get("http://campus.example:8011/school/SchoolInfo_querySchoolSubject.do?").tag(this).
                params("namespace", namespace).
                params("grade", grade).
                cacheKey(Constant.SchoolInfo_querySchoolSubject).
                cacheMode(CacheMode.DEFAULT).
                execute(new JsonCallback<JsonArray>(JsonArray.class) {
                    @Override
                    public void onSuccess(JsonArray jsonArray, Call call, Response response) {
                        // A null or empty array leaves subjects unchanged. Otherwise each element
                        // is parsed into an Object_ClassList and appended.
                        if (jsonArray != null && jsonArray.size() > 0) {
                            for (JsonElement jsonElement : jsonArray) {
                                Gson gson = new Gson();
                                Object_ClassList object_classList = gson.fromJson(jsonElement, Object_ClassList.class);
                                subjects.add(object_classList);
                            }
                        }
                    }
                });
    }

    // The subject change goes to the same endpoint as the removal, with the new subject added
    private void changeSubject(final String subject) {
        // The label and the list row change only after the user acknowledges the success dialog.
        // The event carries both the position and the new subject, so the list can patch that
        // entry without reloading.
        OkGo.<String>get("http://campus.example:8011/startM/StartRegisterUser_removeClassTeacher.do?").tag(this).
                params("teacherId", teacher.getUserId()).
                params("userId", mLogin_object.getUserId()).
                params("classId", classId).
                params("subject", subject).
                cacheKey(Constant.StartRegisterUser_removeClassTeacher).
                cacheMode(CacheMode.DEFAULT).
                execute(new DialogCallback<String>(thisActivity, String.class) {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        String message = getString(R.string.xgcg);
                        showSureDialog(message, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                subjectText.setText(subject);
                                EventBus.getDefault().post(new Event_ClassChangeTeacher(position, subject));
                            }
                        });
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                        Toast.makeText(mContext, e.getLocalizedMessage(), Toast.LENGTH_SHORT).show();
                    }
                });
    }
}
