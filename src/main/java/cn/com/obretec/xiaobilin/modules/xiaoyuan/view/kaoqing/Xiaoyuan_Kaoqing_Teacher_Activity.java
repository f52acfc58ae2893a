/*
 * Fetches the current user's records from the school server, with no year filter, and lists them
 * with Xiaoyuan_Safe_Teacher_Adapter. onCreate sets up the views, then initData sends the request.
 * On success the JSON array is parsed into the shared teachers list, a new adapter is attached and
 * its first group is expanded. Item clicks come back through onIClick, which opens a details
 * screen for the clicked value. Destroying the screen posts an Event_XiaoyuanRefreshUnRead.
 */
package cn.com.obretec.xiaobilin.modules.xiaoyuan.view.kaoqing;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.com.obretec.xiaobilin.R;
import cn.com.obretec.xiaobilin.adapters.Xiaoyuan_Safe_Teacher_Adapter;
import cn.com.obretec.xiaobilin.base.BaseActivity;
import cn.com.obretec.xiaobilin.base.UserInfoByTokenService;
import cn.com.obretec.xiaobilin.callBacks.AbstractDialogCallback;
import cn.com.obretec.xiaobilin.events.Event_XiaoyuanRefreshUnRead;
import cn.com.obretec.xiaobilin.listeners.OnStringItemClickListener;
import cn.com.obretec.xiaobilin.models.Object_SchoolSafe_Teacher;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;

import java.util.ArrayList;
import java.util.Iterator;

import okhttp3.Call;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;

/**
 * Acts as the adapter's string item click listener; the adapter receives this activity in its
 * constructor.
 */
public class Xiaoyuan_Kaoqing_Teacher_Activity extends BaseActivity implements OnStringItemClickListener{


    private RecyclerView recyclerView;


    private Xiaoyuan_Safe_Teacher_Adapter adapter;
    /**
     * Shared with each adapter the success callback builds; it is cleared only when a non-empty
     * response arrives.
     */
    private ArrayList<Object_SchoolSafe_Teacher> teachers = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_xiaoyuan_kaoqing_teacher);
        initView();
        // The view setup has to come before the request, because the callback uses recyclerView.
        initData();
    }

    private void initData() {

        //调用模板角色
        String templateRole = mLogin_object.getRole();
        // Maps "classAdviser" to "teacher"; every other role, null included, passes through as is.
        if (TextUtils.equals(templateRole, "classAdviser") ) {
            templateRole = "teacher";
        }
        String namespace= UserInfoByTokenService.getCurrentOrgId(mLogin_object);
        String userId = mLogin_object.getUserId();
        // Stays an empty string unless the user is a parent with a current student.
        String stuId = "";
        if (UserInfoByTokenService.currentUserIsParent(mLogin_object)){
            if (UserInfoByTokenService.getCurrentStudent(mLogin_object) != null)
                stuId = UserInfoByTokenService.getCurrentStudent(mLogin_object).getStudentId();

        }



        // No year parameter, unlike the student screen; the cache key is kept apart per
        // organisation, user, role and student on this device.
        OkGo.<JsonArray>get("https://www.campus.example/schoolM/SchoolSafe_queryRecord.do?").tag(this).params("namespace",namespace)
                .params("userId",userId).params("role",templateRole).params("stuId",stuId)
                .cacheKey("SchoolSafe_queryRecord_" + namespace + "_" + userId + "_" + templateRole + "_" + stuId).cacheMode(CacheMode.DEFAULT)
                .execute(new AbstractDialogCallback<JsonArray>(this, JsonArray.class) {
                    @Override
                    public void onSuccess(JsonArray array, Call call, Response response) {
                        // The progress dialog is closed first, so it is gone even when nothing is
                        // shown.
                        if (dialog != null) dialog.dismiss();

                        // On a null or empty array nothing is cleared, so earlier records stay on
                        // screen.
                        if (array == null || array.size() == 0) {
                            return;
                        }

                        Iterator<JsonElement> iterator = array.iterator();
                        teachers.clear();
                        while (iterator.hasNext()) {
                            JsonElement element = iterator.next();

                            // Each array element is parsed on its own into an
                            // Object_SchoolSafe_Teacher.
                            Object_SchoolSafe_Teacher teacher = new Gson().fromJson(element, Object_SchoolSafe_Teacher.class);
                            teachers.add(teacher);
                        }

                        // Passing this activity as the third argument routes item clicks to
                        // onIClick.
                        adapter = new Xiaoyuan_Safe_Teacher_Adapter(Xiaoyuan_Kaoqing_Teacher_Activity.this, teachers,Xiaoyuan_Kaoqing_Teacher_Activity.this);
                        recyclerView.setAdapter(adapter);
                        // Safe to open group 0, because at least one element was parsed.
                        adapter.expandParent(0);
                    }
                });
    }

    private void initView() {

        String role = mLogin_object.getRole();

        initTitle();
        recyclerView = (RecyclerView) findViewById(R.id.tz_recycler_view);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(linearLayoutManager);

    }

    @Override
    protected void initTitle() {
        super.initTitle();

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        ImageView backIcon = (ImageView) findViewById(R.id.title_label_leftview);
        backIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        TextView titleText = (TextView) findViewById(R.id.title_label_centerview);
        titleText.setText("学生考勤");

        ImageView rightIcon = (ImageView) findViewById(R.id.title_label_rightview);

        rightIcon.setImageResource(R.mipmap.fabu);
        rightIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });
        // The icon is hidden but keeps its layout space.
        rightIcon.setVisibility(View.INVISIBLE);

    }



    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Posted on every destroy, so other screens can refresh their unread state.
        EventBus.getDefault().post(new Event_XiaoyuanRefreshUnRead(true));

    }

    @Override
    public void onIClick(View v, String value) {
        // The clicked string goes to Xiaoyuan_Kaoqing_Teacher_Details_Acticity as the "time"
        // extra; each click starts a new details activity.
        Intent intent = new Intent(this,Xiaoyuan_Kaoqing_Teacher_Details_Acticity.class);
        intent.putExtra("time",value);
        startActivity(intent);

    }
}
