/*
 * Shows one student of a class and lets a permitted user remove the student from the class or move
 * them to another one. The student arrives as a sticky Event_ClassStudentInfo, while the role and
 * list position come as intent extras, and the role decides whether the action buttons show.
 * Moving starts ClassListActivity, whose selection comes back as an Event_SelectClassListFinish
 * and triggers the change request. Either successful request ends in a confirmation dialog that
 * closes the screen and posts a sticky Event_ClassRemoveStudent with the stored position, so the
 * list can drop that row.
 */
package cn.com.obretec.xiaobilin.modules.wode.view.ClassManage;

import android.content.DialogInterface;
import android.content.Intent;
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
import cn.com.obretec.xiaobilin.callBacks.DialogCallback;
import cn.com.obretec.xiaobilin.events.Event_ClassRemoveStudent;
import cn.com.obretec.xiaobilin.events.Event_ClassStudentInfo;
import cn.com.obretec.xiaobilin.events.Event_SelectClassListFinish;
import cn.com.obretec.xiaobilin.listeners.OnClickAvoidForceListener;
import cn.com.obretec.xiaobilin.modules.wode.model.Model_ClassInfo;
import cn.com.obretec.xiaobilin.utils.Constant;
import cn.com.obretec.xiaobilin.utils.GlideCircleTransform;

import com.bumptech.glide.Glide;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.request.GetRequest;

import okhttp3.Call;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ClassStudentInfoActivity extends BaseActivity {

    /**
     * Set only by the sticky student event. The button handlers and both requests read it, so they
     * rely on that event having been received.
     */
    private Model_ClassInfo.StudentList_Object student;
    /**
     * The caller's role from the intent. A null or empty value hides both action buttons.
     */
    private String role;
    /**
     * The row index in the calling list, defaulting to 0 when the extra is absent. It is sent back
     * unchanged in Event_ClassRemoveStudent.
     */
    private int position;

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void OnClassStudentInfoEvent(Event_ClassStudentInfo event) {
        // Despite the accessor's name, the event yields the student model, and that model fills
        // every field shown.
        student = event.getRole();

        showStudentInfo();
    }

    @Subscribe(sticky = false, threadMode = ThreadMode.MAIN)
    public void onClassSelectedEvent(Event_SelectClassListFinish event) {
        // Receives the class picked in ClassListActivity. changeClass rejects it when it is the
        // student's current class.
        changeClass(event.getClassId(), event.getNamespace());
    }


    private ImageView headImageView;
    private TextView nameTextView;
    private TextView sexTextView;
    private TextView parentNameTextView;
    private TextView relationTextView;
    private TextView phoneTextView;
    private Button deleteButton;
    private Button changeButton;

    @Override protected void onCreate(Bundle savedInstanceState) {
        // Views, listeners and intent extras are set up before super.onCreate. The sticky student
        // handler writes into these views, so they must already be found whenever that event is
        // delivered.
        setContentView(R.layout.activity_class_student_info);
        initViews();
        initClickListeners();
        initIntentData();
        super.onCreate(savedInstanceState);

    }

    private void initViews() {
        initTitle();

        headImageView = findViewById(R.id.studentinfo_head_iv);
        nameTextView = findViewById(R.id.studentinfo_name_tv);
        sexTextView = findViewById(R.id.studentinfo_sex_tv);
        parentNameTextView = findViewById(R.id.studentinfo_pname_tv);
        relationTextView = findViewById(R.id.studentinfo_relative_tv);
        phoneTextView = findViewById(R.id.studentinfo_phone_tv);
        changeButton = findViewById(R.id.studentinfo_change_btn);
        deleteButton = findViewById(R.id.studentinfo_del_btn);
    }

    @Override protected void initTitle() {
        super.initTitle();
        ImageView leftView = findViewById(R.id.title_label_leftview);
        leftView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        TextView centerView = findViewById(R.id.title_label_centerview);
        centerView.setText(R.string.information);
        ImageView rightView = findViewById(R.id.title_label_rightview);

        rightView.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View view) {


            }
        });
        rightView.setVisibility(View.INVISIBLE);
    }


    private void initClickListeners() {


        deleteButton.setOnClickListener(new OnClickAvoidForceListener() {
            @Override public void onClickAvoidForce(View view) {

                // A student whose isVip equals "1" cannot be removed. The dialog only informs and
                // its confirm does nothing, and the return skips the normal removal prompt.
                if (TextUtils.equals("1", student.getIsVip())) {

                    showSureCancelDialog(getString(R.string.vipxsbkyc), new DialogInterface.OnClickListener() {
                        @Override public void onClick(DialogInterface dialog, int which) {

                        }
                    });

                    return;
                }
                // Every other student gets a confirm dialog, and removeStudent runs only when the
                // user confirms.
                showSureCancelDialog(getString(R.string.ycbjjtscxxyc), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        removeStudent();
                    }
                });


            }
        });

        changeButton.setOnClickListener(new OnClickAvoidForceListener() {
            @Override public void onClickAvoidForce(View view) {
                // Opens the class picker. The choice comes back through onClassSelectedEvent, not
                // through an activity result.
                Intent intent = new Intent(thisActivity, ClassListActivity.class);
                startActivity(intent);
            }
        });


    }

    private void initIntentData() {
        role = getIntent().getStringExtra("role");
        position = getIntent().getIntExtra("position", 0);

        if (TextUtils.isEmpty(role)) {
            deleteButton.setVisibility(View.GONE);
            changeButton.setVisibility(View.GONE);
        }
    }

    private void showStudentInfo() {
        Glide.with(MyApplication.getAppContext())
                .load(student.getPersonalPhotoMax())
                .centerCrop().placeholder(R.drawable.im_pub_no_image)
                .transform(new GlideCircleTransform(MyApplication.getAppContext()))
                .into(headImageView);

        nameTextView.setText(student.getStudentName());


        // The sex value is upper-cased and compared with "M", so "m" and "M" both show the first
        // label and any other value shows the second.
        String sex = TextUtils.equals(student.getSex().toUpperCase(), "M") ? "男" : "女";

        sexTextView.setText(sex);
        parentNameTextView.setText(student.getParentName());
        relationTextView.setText(student.getFamilyRelation());
        phoneTextView.setText(student.getParentPhone());


    }

    private void changeClass(String classId, String nameSpace) {
        // When the picked class is the student's current one, a short toast is shown and no
        // request is sent.
        if (classId.equals(student.getClassId())) {
            Toast.makeText(mContext, "已经在这个班里面了", Toast.LENGTH_SHORT).show();
            return;
        }
        // Sends the student, the acting user, the current class, and the target class and
        // namespace. The target namespace is the one ClassListActivity took from the logged-in
        // user.
        GetRequest request = OkGo.get("http://api.school.example:8011/startM/StartRegisterUser_changeStudentClass.do?")
                .params("studentId", student.getUserId())
                .params("userId", mLogin_object.getUserId())
                .params("classId", student.getClassId())
                .params("toClassId", classId)
                .params("toNamespace",nameSpace)
                .cacheKey(Constant.StartRegisterUser_changeStudentClass)
                .cacheMode(CacheMode.DEFAULT)
                .tag(this);
        request.execute(new DialogCallback<String>(thisActivity, String.class) {

            @Override
            public void onSuccess(String payload, Call call, Response response) {
                handleChangeResponse(payload, call, response);
            }

            public void handleChangeResponse(String payload, Call call, Response response) {
                // The callback's dialog, when set, is dismissed before the confirmation dialog
                // appears.
                if (dialog != null) {
                    dialog.dismiss();
                }

                showSureDialog(getString(R.string.czcg), new DialogInterface.OnClickListener() {
                    @Override public void onClick(DialogInterface dialogInterface, int i) {
                        // The screen closes and the row position is posted sticky, so the student
                        // list drops the moved student from its adapter.
                        thisActivity.finish();
                        EventBus.getDefault().postSticky(new Event_ClassRemoveStudent(position));
                    }
                });
            }

        });
    }

    private void removeStudent() {

        // Sends the same identifiers as the move request, minus the target class and namespace.
        // Success follows the same path: the callback dialog is dismissed, then a confirmation
        // dialog closes the screen and posts the position.
        GetRequest request = OkGo.get("http://api.school.example:8011/startM/StartRegisterUser_removeClassStudent.do?")
                .params("studentId", student.getUserId())
                .params("userId", mLogin_object.getUserId())
                .params("classId", student.getClassId())
                .cacheKey(Constant.StartRegisterUser_removeClassStudent)
                .cacheMode(CacheMode.DEFAULT)
                .tag(this);
        request.execute(new DialogCallback<String>(thisActivity, String.class) {

            @Override
            public void onSuccess(String payload, Call call, Response response) {
                handleRemoveResponse(payload, call, response);
            }

            public void handleRemoveResponse(String payload, Call call, Response response) {
                if (dialog != null) {
                    dialog.dismiss();
                }

                showSureDialog(getString(R.string.cyhysc), new DialogInterface.OnClickListener() {
                    @Override public void onClick(DialogInterface dialogInterface, int i) {
                        thisActivity.finish();
                        EventBus.getDefault().postSticky(new Event_ClassRemoveStudent(position));
                    }
                });
            }

            // On failure the exception message is shown in a dialog whose button only dismisses
            // it, and the screen stays open.
            @Override
            public void onError(Call call, Response response, Exception e) {
                super.onError(call, response, e);
                showSureDialog(e.getMessage(), new DialogInterface.OnClickListener() {
                    @Override public void onClick(DialogInterface dialog, int which) {

                    }
                });
            }
        });
    }
}
