/*
 * Shows a teacher's attendance records as an expandable list and opens a detail screen for the
 * entry picked. onCreate restores the saved login JSON and sets up the toolbar and a vertical
 * RecyclerView. It then requests the records for the user's namespace and id. On success each
 * array element becomes a SchoolSafe_Teacher_Object in records, a new adapter is bound and its
 * first parent is expanded. The adapter calls back into onIClick with a string that is sent on as
 * the "time" extra, and closing the screen posts an unread-refresh event.
 */
package cn.com.obretec.xiaobilin.activitys.xiaoyuanActivitys;

import android.content.Intent;
import android.os.Bundle;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.appcompat.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.obretec.xiaobilin.R;
import cn.com.obretec.xiaobilin.activitys.BaseActivity;
import cn.com.obretec.xiaobilin.adapters.Xiaoyuan_Safe_Teacher_Adapter;
import cn.com.obretec.xiaobilin.callBacks.DialogCallback;
import cn.com.obretec.xiaobilin.events.Event_XiaoyuanRefreshUnRead;
import cn.com.obretec.xiaobilin.interfaces.OnStringItemClickListener;
import cn.com.obretec.xiaobilin.models.Object_Login;
import cn.com.obretec.xiaobilin.models.SchoolSafe_Teacher_Object;
import cn.com.obretec.xiaobilin.utils.AppSharedPreferences;
import cn.com.obretec.xiaobilin.utils.Urls;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.lzy.okgo.OkGo;

import java.util.ArrayList;
import java.util.Iterator;

import okhttp3.Call;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;

/**
 * 校园功能 - 考勤管理页面 - 老师权限
 */

public class Xiaoyuan_Kaoqing_Teacher_Activity extends BaseActivity implements OnStringItemClickListener {
    private RecyclerView recyclerView;
    private Xiaoyuan_Safe_Teacher_Adapter adapter;
    /**
     * Holds the parsed records, and the same list object is handed to each adapter, so it is
     * cleared and refilled in place rather than replaced.
     */
    private ArrayList<SchoolSafe_Teacher_Object> records = new ArrayList<>();
    private Object_Login loginInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_xiaoyuan_kaoqing_teacher);

        // Assumes a login JSON was stored under "Login" earlier; Gson returns null for a null
        // string, and the calls made on loginInfo below would then throw.
        String login = AppSharedPreferences.getInstance(this).get("Login");
        loginInfo = new Gson().fromJson(login, Object_Login.class);

        // initViews must run before the request so that recyclerView already exists when the
        // callback sets its adapter.
        initViews();
        initProgressDialog();
    }

    private void initProgressDialog() {

        // Both ids are formatted with %d, so getNamespace and getUserId must return integer types
        // or String.format throws. The cache key is kept apart per organisation and user.
        OkGo.<JsonArray>get(String.format(Urls.SchoolSafe_queryRecord + "namespace=%d&userId=%d", loginInfo.getNamespace(), loginInfo.getUserId()))
                .tag(this)
                .cacheKey("SchoolSafe_queryRecord_" + loginInfo.getNamespace() + "_" + loginInfo.getUserId())
                .cacheMode(com.lzy.okgo.cache.CacheMode.DEFAULT)
                .execute(new DialogCallback<JsonArray>(this, JsonArray.class) {
                    @Override
                    public void onSuccess(JsonArray jsonArray, Call call, Response response) {
                        handleRecords(jsonArray, call, response);
                    }

                    public void handleRecords(JsonArray jsonArray, okhttp3.Call call, Response response) {
                        // A null or empty array leaves records and any adapter from an earlier
                        // response untouched, so the list keeps what it was already showing.
                        if (jsonArray != null && jsonArray.size() != 0) {

                            Iterator<JsonElement> iterator = jsonArray.iterator();
                            // Cleared only once data is known to exist; without this a repeat
                            // callback would append a second copy of every record.
                            records.clear();
                            while (iterator.hasNext()) {
                                JsonElement next = iterator.next();
                                SchoolSafe_Teacher_Object object = new Gson().fromJson(next, SchoolSafe_Teacher_Object.class);
                                records.add(object);
                            }
                            adapter = new Xiaoyuan_Safe_Teacher_Adapter(Xiaoyuan_Kaoqing_Teacher_Activity.this, records, Xiaoyuan_Kaoqing_Teacher_Activity.this);
                            recyclerView.setAdapter(adapter);
                            // Opens group 0 so the first record's children show at once; the size
                            // check above guarantees at least one record exists.
                            adapter.expandParent(0);
                        }
                    }
                });

    }

    private void initViews() {
        loginInfo.getRole();
        initTitle();
        recyclerView = (RecyclerView) findViewById(R.id.tz_recycler_view);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(linearLayoutManager);
    }

    @Override
    protected void initTitle() {
        super.initTitle();
        Toolbar toolBar = (Toolbar) findViewById(R.id.toolbar);
        ImageView leftView = (ImageView) findViewById(R.id.title_label_leftview);
        leftView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        TextView title = (TextView) findViewById(R.id.title_label_centerview);
        title.setText("学生考勤");

        ImageView rightView = (ImageView) findViewById(R.id.title_label_rightview);
        rightView.setImageResource(R.mipmap.fabu);
        rightView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });
        // INVISIBLE keeps the view's space in the toolbar, unlike GONE, while hiding the icon and
        // its empty handler.
        rightView.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onIClick(View view, String s) {
        // s comes from the adapter row and is passed as "time", which the detail screen reads back
        // and sends as its time query parameter.
        Intent intent = new Intent(this, Xiaoyuan_Kaoqing_Teacher_Details_Acticity.class);
        intent.putExtra("time", s);
        startActivity(intent);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Posted with true on each destroy, so subscribers can refresh unread counts once the
        // teacher leaves this screen.
        EventBus.getDefault().post(new Event_XiaoyuanRefreshUnRead(true));
    }
}
