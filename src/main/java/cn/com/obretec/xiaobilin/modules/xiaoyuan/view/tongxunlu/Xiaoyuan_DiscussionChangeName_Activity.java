/*
 * Lets the user rename a group discussion. The title bar's right button reads the entered name and
 * checks that it is non-empty and at most 20 characters long. It then passes the name to the IM
 * service's modifyGroupName, together with the organisation namespace, the target ID and a student
 * or user ID. On success a confirmation dialog is shown, and confirming it posts the name on
 * EventBus and closes the screen; on failure a toast asks the user to retry.
 */
package cn.com.obretec.xiaobilin.modules.xiaoyuan.view.tongxunlu;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.obretec.xiaobilin.R;
import cn.com.obretec.xiaobilin.base.BaseActivity;
import cn.com.obretec.xiaobilin.base.UserInfoByTokenService;
import cn.com.obretec.xiaobilin.events.Event_Xiaoyuan_PostDiscussionName;
import cn.com.obretec.xiaobilin.im.service.IMServiceImpl;
import cn.com.obretec.xiaobilin.im.service.interfaces.IIMservice;
import cn.com.obretec.xiaobilin.models.im.IMDefaultRsp;
import cn.com.obretec.xiaobilin.modules.jiaoyuyun.callbacks.ISimpleJsonCallable;

import org.greenrobot.eventbus.EventBus;

public class Xiaoyuan_DiscussionChangeName_Activity extends BaseActivity {
    /**
     * Counted with String.length, so the limit is in UTF-16 units: 20 Chinese characters pass and
     * 21 are rejected.
     */
    private static final int maxNameLength = 20;
    private String targetId;

    /**
     * Looks the field up again on each call rather than keeping a reference.
     */
    private EditText getNameEditText() {
        return (EditText) findViewById(R.id.discussionchangename_et);
    }

    private void initData() {
        // The ID of the discussion being renamed, taken from the "mTargetId" extra and read only
        // when the button is clicked.
        targetId = getIntent().getStringExtra("mTargetId");
    }

    private void initView() {
        initTitle();
    }

    @Override
    protected void initTitle() {
        super.initTitle();
        ((ImageView) findViewById(R.id.title_label_leftview)).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Xiaoyuan_DiscussionChangeName_Activity.this.finish();
            }
        });
        ((TextView) findViewById(R.id.title_label_centerview)).setText(R.string.qzxx);
        TextView titleLabelRightView = findViewById(R.id.title_label_rightview);
        titleLabelRightView.setText(R.string.qd);
        titleLabelRightView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                String name = getNameEditText().getText().toString();

                if (TextUtils.isEmpty(name)) {
                    Toast.makeText(mContext, R.string.mcbnwk, Toast.LENGTH_SHORT).show();
                    return;
                } else if (name.length() > maxNameLength) {
                    Toast.makeText(mContext, R.string.group_name_length_extend, Toast.LENGTH_SHORT).show();
                    return;
                }

                String namespace = UserInfoByTokenService.getCurrentOrgId(mLogin_object);
                String userId = mLogin_object.getUserId();
                // For a parent, this is the current student's ID, or empty when there is no
                // current student; for anyone else, it is the user's own ID.
                String stuId = UserInfoByTokenService.currentUserIsParent(mLogin_object) ? (UserInfoByTokenService.getCurrentStudent(mLogin_object) == null ? "" : UserInfoByTokenService.getCurrentStudent(mLogin_object).getStudentId()) : userId;

                IIMservice service = IMServiceImpl.getInstance();
                service.modifyGroupName(Xiaoyuan_DiscussionChangeName_Activity.this, namespace, targetId, name, stuId,
                        new ISimpleJsonCallable<IMDefaultRsp>() {
                            @Override
                            public void onSuccess(IMDefaultRsp json) {
                                showSureDialog(getString(R.string.xgcg), new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        // The posted name is read again from the field when the
                                        // dialog is confirmed, rather than reusing the value that
                                        // was sent.
                                        String name = getNameEditText().getText().toString();
                                        EventBus.getDefault().post(new Event_Xiaoyuan_PostDiscussionName(name));
                                        finish();
                                    }
                                });
                            }

                            @Override
                            public void onFailed(int code, String error) {
                                Toast.makeText(mContext, "修改失败,请重试", Toast.LENGTH_SHORT).show();
                            }
                        });
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_xiaoyuan_discussion_change_name);
        initView();
        initEvent();
        // Running initData after initView is enough, because targetId is only read inside the
        // click handler.
        initData();
    }

    private void initEvent() {
    }
}
