/*
 * Shows the settings screen for one discussion group, whose id arrives in the "mTargetId" intent
 * extra. onCreate wires the title bar and two buttons, then initData stores the id and asks the IM
 * service for the user's group list. Groups the user owns are kept in ownedGroups, and the rename
 * button is made visible only when the target group is among them. Each button opens a further
 * screen with the same id, and a quit event closes this screen.
 */
package cn.com.obretec.xiaobilin.modules.xiaoyuan.view.tongxunlu;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.obretec.xiaobilin.R;
import cn.com.obretec.xiaobilin.base.BaseActivity;
import cn.com.obretec.xiaobilin.base.UserInfoByTokenService;
import cn.com.obretec.xiaobilin.events.Event_Xiaoyuan_DiscussionQuit;
import cn.com.obretec.xiaobilin.im.service.IMServiceImpl;
import cn.com.obretec.xiaobilin.models.im.GroupEntity;
import cn.com.obretec.xiaobilin.models.im.GroupEntityListRsp;
import cn.com.obretec.xiaobilin.modules.jiaoyuyun.callbacks.ISimpleJsonCallable;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class Xiaoyuan_DiscussionSetting_Activity extends BaseActivity implements View.OnClickListener {

    /**
     * Set in initData. It is passed on to both follow-up screens and matched against group ids to
     * decide owner rights.
     */
    private String targetId;
    /**
     * Holds only groups whose isOwner flag is "y". It is cleared and refilled only when a response
     * has non-empty data, so an empty response leaves the previous contents in place.
     */
    private List<GroupEntity> ownedGroups = new ArrayList<>();

    private void initView() {
        initTitle();
        findViewById(R.id.discussionsetting_groupinfo_btn).setOnClickListener(this);
        findViewById(R.id.discussionsetting_name_btn).setOnClickListener(this);
    }

    private void initEvent() {
    }

    private void initData() {
        targetId = getIntent().getStringExtra("mTargetId");
        loadOwnedGroups();
    }

    private void loadOwnedGroups() {
        String orgId = UserInfoByTokenService.getCurrentOrgId(mLogin_object);
        String userId = mLogin_object.getUserId();
        // Stays null for non-parent users, so only parents send a student id.
        String studentId = null;
        if (UserInfoByTokenService.currentUserIsParent(mLogin_object)) {
            // For a parent, the current student's id replaces the user id in the request. If there
            // is no current student, both become the empty string.
            studentId = UserInfoByTokenService.getCurrentStudent(mLogin_object) == null ? "" : UserInfoByTokenService.getCurrentStudent(mLogin_object).getStudentId();
            userId = studentId;
        }
        IMServiceImpl.getInstance().getGroupInfoList(this, orgId, userId, studentId, new ISimpleJsonCallable<GroupEntityListRsp>() {
            @Override
            public void onSuccess(GroupEntityListRsp rsp) {
                if(rsp != null && rsp.getData() != null && !rsp.getData().isEmpty()) {
                    ownedGroups.clear();
                    for (GroupEntity group : rsp.getData()) {
                        if (TextUtils.equals(group.getIsOwner(), "y")) {
                            ownedGroups.add(group);
                        }
                    }
                } else {
                    // The toast is shown, but control still falls through to the visibility check
                    // below, which finds no new owned groups.
                    Toast.makeText(thisActivity, getString(R.string.app_no_more_data), Toast.LENGTH_SHORT).show();
                }
                // Runs after filtering, so the check sees the fresh list.
                showNameButtonIfOwner();
            }

            // Failures are ignored, so the rename button keeps its layout visibility.
            @Override
            public void onFailed(int code, String msg) {

            }
        });
    }

    /**
     * This method only ever sets VISIBLE and never hides the button. With targetId "g1" and owned
     * groups "g1" and "g2", the button is shown.
     */
    private void showNameButtonIfOwner() {
        for (GroupEntity group : ownedGroups) {
            if (TextUtils.equals(targetId, group.getGroupId())) {
                findViewById(R.id.discussionsetting_name_btn).setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    protected void initTitle() {
        super.initTitle();
        final ImageView leftView = (ImageView) findViewById(R.id.title_label_leftview);
        final TextView centerView = (TextView) findViewById(R.id.title_label_centerview);
        final ImageView rightView = (ImageView) findViewById(R.id.title_label_rightview);
        leftView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
        centerView.setText(R.string.qzxx);
        rightView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
            }
        });
        // INVISIBLE keeps the view's space in the title bar, unlike GONE.
        rightView.setVisibility(View.INVISIBLE);

    }

    @Override
    public void onClick(View v) {
        // Both branches pass the target id under the same "mTargetId" key that this screen itself
        // reads.
        switch (v.getId()) {
            case R.id.discussionsetting_groupinfo_btn:
                System.out.println(Xiaoyuan_DiscussionSetting_Activity.class.getSimpleName() + "todo");
                Intent intent = new Intent(thisActivity, Xiaoyuan_DiscussionUserList_Activity.class);
                intent.putExtra("mTargetId", this.targetId);
                startActivity(intent);
                break;
            case R.id.discussionsetting_name_btn:
                System.out.println(Xiaoyuan_DiscussionSetting_Activity.class.getSimpleName() + "todo");
                Intent intent2 = new Intent(thisActivity, Xiaoyuan_DiscussionChangeName_Activity.class);
                intent2.putExtra("mTargetId", this.targetId);
                startActivity(intent2);
                break;
            default:
                break;
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_xiaoyuan_discussion_setting);
        // The views and listeners are set up before initData starts the asynchronous load whose
        // callback changes view visibility.
        initView();
        initEvent();
        initData();
    }

    /**
     * Because the subscription is sticky, a quit event posted before this subscriber was
     * registered is still delivered, and the screen closes on the main thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onDiscussionQuitEvent(Event_Xiaoyuan_DiscussionQuit discussionQuit) {
        thisActivity.finish();
    }
}
