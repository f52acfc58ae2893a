/*
 * Shows the settings screen for one discussion. The discussion id comes from the "mTargetId"
 * extra. The screen loads the user's chat groups from the server and keeps only those marked as
 * owned ("y"). It reveals the name card only when the target id is among them. The group-info and
 * name buttons open the member list or the rename screen and pass the same id on. The screen also
 * finishes itself when an Event_Xiaoyuan_DiscussionQuit reaches its sticky main-thread subscriber.
 */
package cn.com.obretec.xiaobilin.activitys.xiaoyuanActivitys;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.obretec.xiaobilin.R;
import cn.com.obretec.xiaobilin.activitys.BaseActivity;
import cn.com.obretec.xiaobilin.callBacks.DialogCallback;
import cn.com.obretec.xiaobilin.events.Event_Xiaoyuan_DiscussionQuit;
import cn.com.obretec.xiaobilin.models.Object_DiscussionList;
import cn.com.obretec.xiaobilin.utils.Urls;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.request.GetRequest;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class Xiaoyuan_DiscussionSetting_Activity extends BaseActivity implements View.OnClickListener {

  /**
   * Holds only the groups whose isOwner is "y", filled by the latest non-empty server response.
   */
  private List<Object_DiscussionList> discussions = new ArrayList<>();


  private String targetId;

  /**
   * Because it is sticky, a quit event posted before this activity registered is still delivered
   * once it registers, and it closes the screen right away.
   */
  @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
  public void onDiscussionQuitEvent(Event_Xiaoyuan_DiscussionQuit event) {
    thisActivity.finish();
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_xiaoyuan_discussion_setting);

    initProgressDialog();
    initEmpty();
    readIntentAndLoad();

  }

  /**
   * Wires the title bar and both action buttons, which are handled by this activity's onClick.
   */
  private void initProgressDialog() {
    initTitle();
    findViewById(R.id.discussionsetting_groupinfo_btn).setOnClickListener(this);
    findViewById(R.id.discussionsetting_name_btn).setOnClickListener(this);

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
    // The right title view is cast to ImageView here and made INVISIBLE, so it keeps its layout
    // space but cannot be seen.
    ImageView titleRight = (ImageView) findViewById(R.id.title_label_rightview);
    titleRight.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
      }
    });
    titleRight.setVisibility(View.INVISIBLE);
  }

  private void initEmpty() {

  }

  private void readIntentAndLoad() {
    Intent intent = getIntent();
    targetId = intent.getStringExtra("mTargetId");

    loadChatGroupInfo();
  }

  /**
   * Any match makes the card visible; the loop does not stop early, and setting VISIBLE again is
   * harmless. With no match, the card keeps its layout visibility.
   */
  private void showNameCardIfMember() {
    for (Object_DiscussionList list : discussions) {
      if (TextUtils.equals(targetId, list.getDiscussionId())) {
        findViewById(R.id.discussionsetting_name_card).setVisibility(View.VISIBLE);
      }
    }
  }

  private void loadChatGroupInfo() {

    // Both values are filled with %d, so they must be integral.
    GetRequest stringRequest = (GetRequest) OkGo.get(String.format(Urls.PersonContact_queryChatGroupInfo + "userId=" + "%d" + "&namespace=" + "%d"
            , mLogin_object.getUserId(), mLogin_object.getNamespace()))
            .tag(this)
            .cacheKey("PersonContact_queryChatGroupInfo")
            .cacheMode(CacheMode.DEFAULT);
    stringRequest.execute(new DialogCallback<JsonArray>
            (thisActivity, JsonArray.class) {
      @Override
      public void onSuccess(JsonArray jsonArray, Call call, Response response) {
        handleChatGroupResponse(jsonArray, call, response);
      }

      public void handleChatGroupResponse(JsonArray jsonArray, Call call, Response response) {
        // A null or empty array only shows a toast and leaves discussions as it was, but the
        // visibility check below still runs.
        if (jsonArray != null && jsonArray.size() != 0) {
          // Cleared before refilling so that repeated responses do not pile up duplicates.
          discussions.clear();
          List<Object_DiscussionList> chatList = new ArrayList<>();
          for (JsonElement jsonElement : jsonArray) {
            Gson gson = new Gson();
            Object_DiscussionList user = gson.fromJson(jsonElement, Object_DiscussionList.class);
            chatList.add(user);
          }
          for (Object_DiscussionList gp : chatList) {
            // Only an exact "y" counts as owned; any other value, or null, leaves the group out.
            if (TextUtils.equals(gp.getIsOwner(), "y")) {
              discussions.add(gp);
            }
          }
        } else {
          Toast.makeText(thisActivity, getString(R.string.app_no_more_data), Toast.LENGTH_SHORT).show();
        }
        showNameCardIfMember();

      }
    });

  }

  @Override
  public void onClick(View v) {
    // Both screens receive the discussion id under the same "mTargetId" key that this activity was
    // started with.
    switch (v.getId()) {
      case R.id.discussionsetting_groupinfo_btn:
        Intent groupInfo = new Intent(thisActivity, Xiaoyuan_DiscussionUserList_Activity.class);
        groupInfo.putExtra("mTargetId", targetId);
        startActivity(groupInfo);
        break;
      case R.id.discussionsetting_name_btn:
        Intent intent = new Intent(thisActivity, Xiaoyuan_DiscussionChangeName_Activity.class);
        intent.putExtra("mTargetId", targetId);
        startActivity(intent);
        break;
      default:
        break;
    }
  }
}
