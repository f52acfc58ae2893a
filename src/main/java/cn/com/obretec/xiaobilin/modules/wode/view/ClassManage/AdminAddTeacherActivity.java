/*
 * Collects a teacher's name, phone number and sex on a form and sends them to the server in a
 * single GET request. onCreate sets the layout, then initView wires up the title bar and looks up
 * the sex radio buttons. The right-hand title view is the submit button: it calls checkAndSubmit,
 * which validates the input before submitAddTeacher runs. On success a confirmation dialog is
 * shown, and tapping it finishes the activity and posts Event_AddUserFinish(true) on the default
 * EventBus. On failure the exception message is shown as a toast.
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
import cn.com.obretec.xiaobilin.utils.BaseUtils;
import cn.com.obretec.xiaobilin.utils.Constant;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;

import okhttp3.Call;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;

/**
 * 班级管理员跳转的老师添加
 */
public class AdminAddTeacherActivity extends BaseActivity {
    /**
     * Read when the request is built to choose "M" or "F", so anything other than the male button
     * being checked sends "F". Assigned in initView.
     */
    private RadioButton maleRadio;
    private RadioButton femaleRadio;
    /**
     * Checks run in a fixed order: name not empty, phone not empty, then phone accepted by
     * BaseUtils.isPhone. The first check that fails shows its toast and returns without sending
     * anything. For example, an empty name with a malformed phone shows only the name toast.
     */
    private void checkAndSubmit() {
        if (TextUtils.isEmpty(getNameEditText().getText().toString())) {
            Toast.makeText(mContext, R.string.lsxmbnwk, Toast.LENGTH_SHORT).show();
            return;
        }
        if (TextUtils.isEmpty(getPhoneEditText().getText().toString())) {
            Toast.makeText(mContext, R.string.sjhbnwk, Toast.LENGTH_SHORT).show();
            return;
        }
        if (!BaseUtils.isPhone(getPhoneEditText().getText().toString())) {
            Toast.makeText(mContext, R.string.sjhgsbzq, Toast.LENGTH_SHORT).show();
            return;
        }
        submitAddTeacher();
    }
    /**
     * The view is looked up again on every call, so each caller reads the text as it is at that
     * moment.
     */
    private EditText getPhoneEditText() {
        return (EditText) findViewById(R.id.phone_et);
    }
    private EditText getNameEditText() {
        return (EditText) findViewById(R.id.stu_name_et);
    }
    /**
     * All form values are read when the request is built. The namespace is the current
     * organization id taken from the inherited mLogin_object, and tag(this) groups the request
     * under this activity. The response is handled as a plain String and its content is not
     * inspected.
     */
    private void submitAddTeacher() {
        String url = "https://www.campus-portal.example/schoolM/SchoolTeacherInfo_addByOne.do?";
        OkGo
                .get(url)
                .tag(this)
                .params("teacherName", getNameEditText().getText().toString(), new boolean[0])
                .params("cellphone", getPhoneEditText().getText().toString(), new boolean[0])
                .params("sex", maleRadio.isChecked() ? "M" : "F", new boolean[0])
                .params("namespace", UserInfoByTokenService.getCurrentOrgId(mLogin_object), new boolean[0])
                .params("userId", mLogin_object.getUserId(), new boolean[0])
                .cacheKey(Constant.SchoolTeacherInfo_addByOne)
                .cacheMode(CacheMode.DEFAULT)
                .execute(new AbstractDialogCallback<String>(thisActivity, String.class) {
                    @Override
                    public void onSuccess(String result, Call call, Response response) {
                        // The name is read from the field again when the response arrives, so the
                        // dialog shows whatever the field holds at that time.
                        showSureDialog(getString(R.string.ycgtj) + getNameEditText().getText().toString() + getString(R.string.lszh), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // The activity finishes before the event is posted, so listeners
                                // receive Event_AddUserFinish(true) only after the user confirms
                                // the dialog.
                                thisActivity.finish();
                                EventBus.getDefault().post(new Event_AddUserFinish(true));
                            }
                        });
                    }
                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                        // Runs after the parent callback's own error handling and shows the
                        // exception's localized message.
                        Toast.makeText(AdminAddTeacherActivity.this.mContext, e.getLocalizedMessage(), Toast.LENGTH_SHORT).show();
                    }
                });
    }
    /**
     * The radio buttons must be assigned here before submitting is possible. Submitting is only
     * reachable through the title-bar listener that initTitle installs.
     */
    private void initView() {
        initTitle();
        maleRadio = (RadioButton) findViewById(R.id.inputinfo_m_rb);
        femaleRadio = (RadioButton) findViewById(R.id.inputinfo_f_rb);
    }
    @Override
    protected void initTitle() {
        super.initTitle();
        ImageView iv_back = (ImageView) findViewById(R.id.title_label_leftview);
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        TextView tvTitle = (TextView) findViewById(R.id.title_label_centerview);
        tvTitle.setText(R.string.tjls);
        TextView right = (TextView) findViewById(R.id.title_label_rightview);
        right.setText(R.string.tj);
        // The right title view acts as the submit button and sends every tap through
        // checkAndSubmit.
        right.setOnClickListener(new AbstractOnClickAvoidForceListener() {
            @Override
            public void onClickAvoidForce(View v) {
                checkAndSubmit();
            }
        });
        // The right view is made visible explicitly so the submit control shows on this screen.
        right.setVisibility(View.VISIBLE);
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initView, because every findViewById lookup depends on it.
        setContentView(R.layout.activity_admin_add_teacher);
        initView();
        initEvent();
        initData();
    }
    private void initEvent() {
    }
    private void initData() {
    }
}
