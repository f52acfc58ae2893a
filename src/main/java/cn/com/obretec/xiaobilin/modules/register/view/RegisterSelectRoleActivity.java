/*
 * Lets a new user choose to register as a teacher or as a parent/student, or open a help page.
 * Both choices open RegisterSetCodeActivity; only the teacher choice adds a "teacher" extra. The
 * screen closes itself when Event_AddStudentInfo_Finish is posted, so it stays open until a later
 * registration step is done.
 */
package cn.com.obretec.xiaobilin.modules.register.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.obretec.xiaobilin.R;
import cn.com.obretec.xiaobilin.base.BaseActivity;
import cn.com.obretec.xiaobilin.events.Event_AddStudentInfo_Finish;
import cn.com.obretec.xiaobilin.listeners.OnClickAvoidForceListener;
import cn.com.obretec.xiaobilin.modules.web.X5WebView_Activity;

import com.umeng.analytics.MobclickAgent;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 注册--选身份
 */
public class RegisterSelectRoleActivity extends BaseActivity {

    private Button teacherButton;
    private Button parentButton;
    private TextView descriptionTextView;

    /**
     * Runs on the main thread so finishing the activity happens off the poster's thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAddUserInfoFinish(Event_AddStudentInfo_Finish event) {
        thisActivity.finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register_select_role);
        initViews();
        bindListeners();
        initData();
    }

    private void initViews() {
        initTitle();
        teacherButton = (Button) findViewById(R.id.teacher_btn);
        parentButton = (Button) findViewById(R.id.parant_btn);
        descriptionTextView = (TextView) findViewById(R.id.description_tv);
    }

    @Override
    protected void initTitle() {
        super.initTitle();
        ((ImageView) findViewById(R.id.title_label_leftview)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ((TextView) findViewById(R.id.title_label_centerview)).setText(R.string.xzsf);
    }

    private void bindListeners() {
        descriptionTextView.setOnClickListener(new OnClickAvoidForceListener() {
            @Override
            public void onClickAvoidForce(View view) {
                Intent intent = new Intent(thisActivity, X5WebView_Activity.class);
                // The web screen gets the help page address, a localized title, and "y" and "1"
                // flags for its header and orientation, all as strings.
                intent.putExtra("URL", "http://api.school.example:8011/faq/FAQ_regFaq.html");
                intent.putExtra("NAME", getString(R.string.changjianwenti));
                intent.putExtra("HEADER", "y");
                intent.putExtra("Orientation", "1");
                startActivity(intent);
            }
        });
        parentButton.setOnClickListener(new OnClickAvoidForceListener() {
            @Override
            public void onClickAvoidForce(View v) {
                // Starts the same next screen as the teacher button but adds no extras.
                Intent intent = new Intent(thisActivity, RegisterSetCodeActivity.class);
                startActivity(intent);
            }
        });

        teacherButton.setOnClickListener(new OnClickAvoidForceListener() {
            @Override
            public void onClickAvoidForce(View v) {
                MobclickAgent.onEvent(thisActivity, "APPLY_JOIN_SCHOOL");
                Intent intent = new Intent(thisActivity, RegisterSetCodeActivity.class);
                // Only a non-empty value matters; RegisterActivity tests this extra with
                // TextUtils.isEmpty.
                intent.putExtra("teacher", "teacher");
                startActivity(intent);
            }
        });
    }

    private void initData() {

    }

}
