/*
 * Loads one calendar year of records for the signed-in user from the school server and shows them
 * as an expandable list. onCreate builds the views through initView and then starts the request in
 * initData. The request's success callback turns each JSON array element into an
 * Object_Safe_Student, fills the shared students list, attaches a new adapter and opens the first
 * group. When the screen is destroyed it posts an Event_XiaoyuanRefreshUnRead over EventBus.
 */
package cn.com.obretec.xiaobilin.modules.xiaoyuan.view.kaoqing;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.com.obretec.xiaobilin.R;
import cn.com.obretec.xiaobilin.adapters.Xiaoyuan_Safe_Student_Adapter;
import cn.com.obretec.xiaobilin.base.BaseActivity;
import cn.com.obretec.xiaobilin.base.UserInfoByTokenService;
import cn.com.obretec.xiaobilin.callBacks.AbstractDialogCallback;
import cn.com.obretec.xiaobilin.events.Event_XiaoyuanRefreshUnRead;
import cn.com.obretec.xiaobilin.models.Object_Safe_Student;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.ralnetra.expandablerecyclerview.ExpandableRecyclerAdapter;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Iterator;

import okhttp3.Call;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;

/**
 * Registers itself with the adapter as its expand/collapse listener; both callbacks below are
 * empty, so expanding or collapsing changes nothing outside the adapter.
 */
public class Xiaoyuan_Kaoqing_Student_Activity extends BaseActivity implements ExpandableRecyclerAdapter.ExpandCollapseListener{


    private RecyclerView recyclerView;


    private Xiaoyuan_Safe_Student_Adapter adapter;
    /**
     * Owned by the activity and handed to each new adapter; it is cleared and refilled on every
     * non-empty response.
     */
    private ArrayList<Object_Safe_Student> students = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_xiaoyuan_kaoqing_student);
        // initView must run first, because the success callback in initData writes to recyclerView
        // and would hit a null view otherwise.
        initView();
        initData();
    }

    private void initData() {
        // The year parameter comes from the device clock, so only the current year's records are
        // requested.
        Calendar calendar = Calendar.getInstance();
        //调用模板角色
        String templateRole = mLogin_object.getRole();
        // Only "classAdviser" is rewritten, to "teacher"; any other role, including null, is sent
        // unchanged because TextUtils.equals is null-safe.
        if (TextUtils.equals(templateRole, "classAdviser") ) {
            templateRole = "teacher";
        }
        String namespace= UserInfoByTokenService.getCurrentOrgId(mLogin_object);
        String userId = mLogin_object.getUserId();
        // Stays empty for non-parents and for parents with no current student, and is still sent
        // as the stuId parameter.
        String stuId = "";
        if (UserInfoByTokenService.currentUserIsParent(mLogin_object)){
            if (UserInfoByTokenService.getCurrentStudent(mLogin_object) != null) 
                stuId = UserInfoByTokenService.getCurrentStudent(mLogin_object).getStudentId();

        }

        // The request is tagged with this activity and cached under one fixed key, whatever the
        // user, role or year.
        OkGo.<JsonArray>get("https://www.campus.example/schoolM/SchoolSafe_queryRecordByYear.do?").tag(this)
                .params("namespace",namespace)
                .params("userId",userId).params("role",templateRole).params("stuId",stuId)
                .params("year",calendar.get(Calendar.YEAR))
                .cacheKey("SchoolSafe_queryRecordByYear").cacheMode(CacheMode.DEFAULT).execute(new AbstractDialogCallback<JsonArray>(this,JsonArray.class) {
            @Override
            public void onSuccess(JsonArray array, Call call, Response response) {
                // The callback closes its own progress dialog before checking the result, so the
                // dialog goes away even when the result is empty.
                if (dialog != null) dialog.dismiss();

                // A null or empty array returns early and leaves the current list and adapter as
                // they were; on a first load the list then has no adapter.
                if (array == null || array.size() == 0) {
                    return;
                }

                Iterator<JsonElement> iterator = array.iterator();
                students.clear();
                while (iterator.hasNext()) {
                    JsonElement element = iterator.next();

                    // Each element is parsed on its own into an Object_Safe_Student.
                    Object_Safe_Student student = new Gson().fromJson(element, Object_Safe_Student.class);
                    students.add(student);
                }

                // A new adapter is built on every successful response, and the listener is set on
                // it before it is attached to the RecyclerView.
                adapter = new Xiaoyuan_Safe_Student_Adapter(Xiaoyuan_Kaoqing_Student_Activity.this, students);
                adapter.setExpandCollapseListener(Xiaoyuan_Kaoqing_Student_Activity.this);
                recyclerView.setAdapter(adapter);
                // Index 0 always exists here, because the early return rules out an empty array.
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
        // INVISIBLE hides the right icon but keeps its space in the title bar, so the centred
        // title does not shift.
        rightIcon.setVisibility(View.INVISIBLE);

    }



    @Override
    public void onListItemExpanded(int position) {

    }

    @Override
    public void onListItemCollapsed(int position) {

    }



    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Runs on every destroy, including a configuration change, so listeners may be told to
        // refresh more than once.
        EventBus.getDefault().post(new Event_XiaoyuanRefreshUnRead(true));

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key always falls through to the default handling, which finishes the activity.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            event.getRepeatCount();
        }

        return super.onKeyDown(keyCode, event);
    }
}
