/*
 * Hosts the conversation list and lets the user create a discussion group. The title's right icon
 * opens a popup menu, and picking an item asks for a group name. A valid name starts the member
 * picker with request code 1001. When the picker returns RESULT_OK, its comma-separated user ids
 * and the stored name go to RongIM to create the discussion, and a toast reports the outcome. The
 * name must survive until that result arrives, so it is kept in a field and in saved state.
 */
package cn.com.obretec.xiaobilin.activitys.xiaoyuanActivitys;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import androidx.appcompat.app.AlertDialog;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.obretec.xiaobilin.R;
import cn.com.obretec.xiaobilin.modules.xiaoyuan.view.tongxunlu.Xiaoyuan_DiscussionAddUser_Activity;
import cn.com.obretec.xiaobilin.activitys.BaseFragmentActivity;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;

import java.util.Arrays;
import java.util.List;

/**
 * 会话列表
 */
public class ConversationListActivity extends BaseFragmentActivity {


    /**
     * Set by the name dialog and read only when the picker result comes back. It is restored from
     * the saved Bundle in case the activity was recreated while the picker was open.
     */
    private String groupName;   //组名

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // savedInstanceState is null on a first launch, so groupName stays null until the dialog
        // sets it.
        if (savedInstanceState != null) {
            groupName = savedInstanceState.getString("groupName");
        }
        setContentView(R.layout.conversationlist);
        initTitle();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("groupName", groupName);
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

        TextView centerView = (TextView) findViewById(R.id.title_label_centerview);
        centerView.setText("会话");

        ImageView rightView = (ImageView) findViewById(R.id.title_label_rightview);
        rightView.setImageResource(R.mipmap.creategroup);
        // The menu is built afresh on each tap of the icon, and every item in it leads to the same
        // name dialog.
        rightView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PopupMenu popupMenu = new PopupMenu(ConversationListActivity.this, v);

                MenuInflater menuInflater = popupMenu.getMenuInflater();

                menuInflater.inflate(R.menu.xiaoyuan_creategroup_menu, popupMenu.getMenu());

                popupMenu.setOnMenuItemClickListener(
                        new PopupMenu.OnMenuItemClickListener() {
                            @Override
                            public boolean onMenuItemClick(MenuItem item) {
                                showCreateGroupDialog();
                                return true;
                            }
                        });

                // 通过上面这几行代码，就可以把控件显示出来了
                popupMenu.show();
            }
        });
    }

    /**
     * Creategroup Dialog
     */
    private void showCreateGroupDialog() {
        // The EditText is made in code and handed to the dialog as its content view, so the
        // positive button can read it directly.
        final EditText et_groupName = new EditText(this);
        new AlertDialog.Builder(this).setTitle("请输入讨论组名称")
                .setIcon(android.R.drawable.ic_dialog_info)
                .setView(et_groupName)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        groupName = et_groupName.getText().toString();
                        // Only an exact empty string is rejected, so a name of spaces such as "  "
                        // passes and is used as is.
                        if (groupName.equals("")) {
                            Toast.makeText(getApplicationContext(), "名称不能为空！16908297", Toast.LENGTH_LONG).show();
                        } else {
                            Intent intent = new Intent();
                            intent.putExtra("type", "create");
                            intent.setClass(ConversationListActivity.this, Xiaoyuan_DiscussionAddUser_Activity.class);
                            // 1001 is the request code matched in onActivityResult. The name is
                            // not passed to the picker; it stays in groupName.
                            startActivityForResult(intent, 1001);
                        }
                    }
                })
                .setNegativeButton("取消", null).show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results other than RESULT_OK, such as a cancelled picker, are ignored and no group is
        // made.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 1001:
                    Bundle bundle = data.getExtras();
                    String back = bundle.getString("back");

                    // The picker returns the chosen user ids as one string. For example,
                    // "12,34,56" becomes a list of three ids: "12", "34" and "56".
                    String[] arr = back.split(",");

                    List<String> userList = Arrays.asList(arr);

                    // RongIM calls onSuccess with the new discussion's id or onError with an error
                    // code. On success only a toast is shown, and the id is not kept.
                    RongIM.getInstance().createDiscussionChat(this, userList, groupName, new RongIMClient.CreateDiscussionCallback() {
                        @Override
                        public void onSuccess(String s) {
                            showCreateSuccess(s);
                        }

                        @Override
                        public void onError(RongIMClient.ErrorCode errorCode) {
                            Toast.makeText(ConversationListActivity.this, "onError : " + errorCode.getMessage(), Toast.LENGTH_SHORT).show();
                        }

                        public void showCreateSuccess(String s) {
                            Toast.makeText(ConversationListActivity.this, "创建成功!", Toast.LENGTH_SHORT).show();
                        }
                    });
                    break;
            }
        }
    }
}
