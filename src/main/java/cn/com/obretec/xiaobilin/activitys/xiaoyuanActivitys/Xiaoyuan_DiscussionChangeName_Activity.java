/*
 * Renames a discussion chat. readTargetId takes the discussion id from the "mTargetId" extra. The
 * confirm title button rejects an empty name, then calls RongIM's setDiscussionName. Only after
 * RongIM succeeds is the server's group-name endpoint called. If RongIM fails, a retry toast is
 * shown and the server is never contacted. When the server call succeeds, a confirmation dialog
 * appears, and its button posts Event_Xiaoyuan_PostDiscussionName with the field's text and closes
 * the screen.
 */
package cn.com.obretec.xiaobilin.activitys.xiaoyuanActivitys;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.obretec.xiaobilin.R;
import cn.com.obretec.xiaobilin.activitys.BaseActivity;
import cn.com.obretec.xiaobilin.callBacks.DialogCallback;
import cn.com.obretec.xiaobilin.events.Event_Xiaoyuan_PostDiscussionName;
import cn.com.obretec.xiaobilin.utils.Urls;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.request.GetRequest;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;

import okhttp3.Call;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;

public class Xiaoyuan_DiscussionChangeName_Activity extends BaseActivity {

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_xiaoyuan_discussion_change_name);

    initViews();
    initPlaceholder();
    // targetId is read after the title is wired, but it is used only when confirm is tapped, so
    // the order does not matter here.
    readTargetId();
  }

  private void initViews() {
    initTitle();
  }

  private void releaseResources() {
  }

  /**
   * 初始化标题
   */
  @Override
  protected void initTitle() {
    super.initTitle();
    ((ImageView) findViewById(R.id.title_label_leftview)).setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        finish();
      }
    });
    TextView titleCenter = ((TextView) findViewById(R.id.title_label_centerview));
    titleCenter.setText("群组信息");
    TextView titleRight = (TextView) findViewById(R.id.title_label_rightview);
    titleRight.setText("确定");
    titleRight.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // Declared final so the nested RongIM and HTTP callbacks can use it; it is the name sent
        // to both RongIM and the server.
        final String name = getNameInput().getText().toString();
        if (TextUtils.isEmpty(name)) {
          Toast.makeText(mContext, "名称不能为空", Toast.LENGTH_SHORT).show();
        } else {
          RongIM.getInstance().setDiscussionName(targetId, name, new RongIMClient.OperationCallback() {
            @Override
            public void onSuccess() {
              // Only the name is URI-encoded; userId, namespace and groupId are concatenated as
              // they are. This request is not given a tag.
              GetRequest stringRequest = OkGo.get(Urls.PersonContact_updateGroupName
                      + "userId=" + mLogin_object.getUserId() + "&namespace=" + mLogin_object.getNamespace() + "&name=" + Uri.encode(name) + "&groupId=" + targetId)
                      .cacheKey("SchoolClassInfo_querySchoolGrade")
                      .cacheMode(CacheMode.DEFAULT);
              stringRequest.execute(new DialogCallback<String>
                      (thisActivity, String.class) {
                @Override
                public void onSuccess(String nothing, Call call, Response response) {
                  handleUpdateResult(nothing, call, response);
                }

                public void handleUpdateResult(String nothing, Call call, Response response) {
                  showSureDialog("修改成功,请返回查看!", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                      // The text is read again when the dialog button is pressed, so the event
                      // carries whatever the field holds at that moment.
                      String name = getNameInput().getText().toString();
                      EventBus.getDefault().post(new Event_Xiaoyuan_PostDiscussionName(name));
                      finish();

                    }
                  });


                }
              });

            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {
              Toast.makeText(mContext, "修改失败,请重试", Toast.LENGTH_SHORT).show();
            }
          });
        }
      }
    });
  }

  private EditText getNameInput() {
    return (EditText) findViewById(R.id.discussionchangename_et);
  }

  private void initPlaceholder() {

  }

  /**
   * Null when the starting intent has no "mTargetId" extra.
   */
  private String targetId;

  private void readTargetId() {
    Intent intent = getIntent();
    targetId = intent.getStringExtra("mTargetId");
  }

}
