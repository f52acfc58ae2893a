/*
 * Screen for adding a new identity, with one button to join a class and one to join a school. Each
 * button logs an analytics event and opens RegisterSetCodeActivity with the user id to bind and
 * the new role. The join-class button also passes the create extra; the join-school button passes
 * a teacher marker and is refused for users already in a teacher or classAdviser role. onCreate
 * binds the listeners before reading the intent extras, which is fine because the handlers read
 * createValue and newRole only when clicked.
 */
package cn.com.obretec.xiaobilin.modules.login.view;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.obretec.xiaobilin.R;
import cn.com.obretec.xiaobilin.base.BaseActivity;
import cn.com.obretec.xiaobilin.listeners.OnClickAvoidForceListener;
import cn.com.obretec.xiaobilin.modules.register.view.RegisterSetCodeActivity;
import cn.com.obretec.xiaobilin.utils.AppSharedPreferences;

import com.umeng.analytics.MobclickAgent;

/**
 * 创建新身份
 */
public class CreateNewRoleActivity extends BaseActivity {


    private Button classButton;
    private Button schoolButton;
    /**
     * The incoming create extra, passed unchanged to the class-join flow.
     */
    private String createValue;
    /**
     * The incoming newRole extra, 0 when absent; both join flows pass it on.
     */
    private int newRole;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_new_role);
        initViews();
        bindListeners();
        readIntentExtras();

    }

    private void initViews() {
        initTitle();
        classButton = (Button) findViewById(R.id.selectdialog_class_btn);
        schoolButton = (Button) findViewById(R.id.selectdialog_school_btn);
    }

    /**
     * 初始化标题栏
     */
    @Override
    protected void initTitle() {
        super.initTitle();
        ImageView titleImage = (ImageView) findViewById(R.id.title_label_leftview);
        titleImage.setOnClickListener(new OnClickAvoidForceListener() {
            @Override
            public void onClickAvoidForce(View view) {
                finish();
            }
        });
        // 设置标题
        TextView title = (TextView) findViewById(R.id.title_label_centerview);
        title.setText(getString(R.string.cjxjs));
        titleImage = (ImageView) findViewById(R.id.title_label_rightview);
        // The right title icon is hidden, so the bar shows only back and the title.
        titleImage.setVisibility(View.INVISIBLE);
    }

    private void bindListeners() {
        classButton.setOnClickListener(new OnClickAvoidForceListener() {
            @Override
            public void onClickAvoidForce(View view) {
                MobclickAgent.onEvent(thisActivity,"APPLY_JOIN_CLASS");
                Intent intent = new Intent(thisActivity, RegisterSetCodeActivity.class);
                String userId = mLogin_object.getUserId();
                String isParent = AppSharedPreferences.getInstance(thisActivity).get("IsParent");
                String parentId = AppSharedPreferences.getInstance(thisActivity).get("ParentId");
                // The parent's id is sent only when the stored IsParent flag is exactly "y"; an
                // empty or any other value sends the logged-in user's id.
                intent.putExtra("userId",TextUtils.isEmpty(isParent)||!TextUtils.equals(isParent,"y") ? userId : parentId); // 父亲账号下绑定的是父亲userId
                intent.putExtra("create",createValue);
                intent.putExtra("newRole",newRole);
                startActivity(intent);
            }
        });

        schoolButton.setOnClickListener(new OnClickAvoidForceListener() {
            @Override
            public void onClickAvoidForce(View view) {
                MobclickAgent.onEvent(thisActivity,"APPLY_JOIN_SCHOOL");
                // Teachers and class advisers stop here with a toast and are not sent on to the
                // join screen.
                if(TextUtils.equals(mLogin_object.getRole(),"teacher") || TextUtils.equals(mLogin_object.getRole(),"classAdviser"))
                {
                    Toast.makeText(mContext,"您已经是老师了!",Toast.LENGTH_SHORT).show();
                    return;
                }
                Intent intent = new Intent(thisActivity, RegisterSetCodeActivity.class);
                String userId = mLogin_object.getUserId();
                String isParent = AppSharedPreferences.getInstance(thisActivity).get("IsParent");
                String parentId = AppSharedPreferences.getInstance(thisActivity).get("ParentId");
                intent.putExtra("userId",TextUtils.isEmpty(isParent)||!TextUtils.equals(isParent,"y") ? userId : parentId); // 父亲账号下绑定的是父亲userId
                // Marks this as a school join; the class button sends create instead of this key.
                intent.putExtra("teacher","teacher");
                intent.putExtra("newRole",newRole);
                startActivity(intent);
            }
        });
    }

    private void readIntentExtras() {
        createValue = getIntent().getStringExtra("create");
        // Defaults to 0 when the caller did not supply newRole.
        newRole = getIntent().getIntExtra("newRole",0);
        // Both click handlers read mLogin_object, so a missing login object ends the screen with
        // an error toast.
        if (mLogin_object == null) {
            Toast.makeText(mContext, "数据错误", Toast.LENGTH_SHORT).show();
            thisActivity.finish();
        }
    }
}
