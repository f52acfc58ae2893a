/*
 * Shows the signed-in user's school-safety attendance records for the current calendar year as an
 * expandable list. onCreate builds the views first, so the RecyclerView and its linear layout
 * manager exist before the request callback attaches an adapter. The OkGo GET returns a JSON
 * array, and Gson turns each element into a Safe_Student_Object in the shared records list. A new
 * adapter is then built over that list and its first group is expanded. On destroy the activity
 * posts an Event_XiaoyuanRefreshUnRead on the default EventBus.
 */
package cn.com.obretec.xiaobilin.activitys.xiaoyuanActivitys;

import android.os.Bundle;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.appcompat.widget.Toolbar;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.obretec.xiaobilin.R;
import cn.com.obretec.xiaobilin.activitys.BaseActivity;
import cn.com.obretec.xiaobilin.adapters.Xiaoyuan_Safe_Student_Adapter;
import cn.com.obretec.xiaobilin.callBacks.DialogCallback;
import cn.com.obretec.xiaobilin.events.Event_XiaoyuanRefreshUnRead;
import cn.com.obretec.xiaobilin.models.Safe_Student_Object;
import cn.com.obretec.xiaobilin.utils.Urls;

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
 * Implements the expand/collapse listener so each adapter built in the request callback can report
 * group toggles back to this activity.
 */
public class Xiaoyuan_Kaoqing_Student_Activity extends BaseActivity implements ExpandableRecyclerAdapter.ExpandCollapseListener {

    private RecyclerView recyclerView;
    /**
     * Owned by the activity and handed to every adapter; it is cleared before each fill, so a
     * later non-empty response replaces the rows instead of appending to them.
     */
    private ArrayList<Safe_Student_Object> records = new ArrayList<>();
    private Xiaoyuan_Safe_Student_Adapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_xiaoyuan_kaoqing_student);
        initViews();
        initProgressDialog();
    }

    /**
     * Takes the year from the device clock at call time, then asks for that year's records and
     * builds the list from the reply.
     */
    private void initProgressDialog() {
        Calendar cal = Calendar.getInstance();
        int Year = cal.get(Calendar.YEAR);
        // The parameters are concatenated straight onto the base value, so any '?' or '&'
        // separator must already end it.
        String url = String.format(Urls.SchoolSafe_queryRecordByYear + "namespace=%d&userId=%d&year=%d",
                mLogin_object.getNamespace(), mLogin_object.getUserId(), Year);
        OkGo.<JsonArray>get(url).tag(this)//
                .cacheKey("SchoolSafe_queryRecordByYear")
                .cacheMode(CacheMode.DEFAULT)
                .execute(new DialogCallback<JsonArray>(this, JsonArray.class) {
                    @Override
                    public void onSuccess(JsonArray jsonData, Call call, Response response) {
                        // A null or empty array changes nothing: the earlier records and adapter,
                        // if any, stay on screen.
                        if (jsonData != null && jsonData.size() != 0) {
                            Iterator<JsonElement> iterator = jsonData.iterator();
                            records.clear();
                            while (iterator.hasNext()) {
                                JsonElement jsonElement = iterator.next();
                                Safe_Student_Object tempModel = new Gson().fromJson(jsonElement, Safe_Student_Object.class);
                                records.add(tempModel);
                            }
                            // A fresh adapter is made for each response, so the listener has to be
                            // registered on it again.
                            adapter = new Xiaoyuan_Safe_Student_Adapter(Xiaoyuan_Kaoqing_Student_Activity.this, records);
                            adapter.setExpandCollapseListener(Xiaoyuan_Kaoqing_Student_Activity.this);
                            recyclerView.setAdapter(adapter);
                            // Index 0 always exists here, because the non-empty check means at
                            // least one element was added to records.
                            adapter.expandParent(0);
                        }
                    }
                });


    }

    private void initViews() {
        mLogin_object.getRole();

        initTitle();

        // The layout manager is attached here, before any adapter arrives from the network
        // callback.
        recyclerView = (RecyclerView) findViewById(R.id.tz_recycler_view);
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
    }


    @Override
    protected void initTitle() {
        super.initTitle();
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        ImageView back = (ImageView) findViewById(R.id.title_label_leftview);
        /*这里的OnClickListener使用的是系统的View.OnClickListener*/
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        TextView titleTV = (TextView) findViewById(R.id.title_label_centerview);
        titleTV.setText("学生考勤");

        ImageView sendButton = (ImageView) findViewById(R.id.title_label_rightview);
        sendButton.setImageResource(R.mipmap.fabu);
        sendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


            }
        });

        // INVISIBLE, not GONE, so the unused button still takes up its space in the toolbar.
        sendButton.setVisibility(View.INVISIBLE);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Posted after super.onDestroy, with true, each time this screen is torn down.
        EventBus.getDefault().post(new Event_XiaoyuanRefreshUnRead(true));
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
           }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onListItemExpanded(int position) {

    }

    @Override
    public void onListItemCollapsed(int position) {
        Toast.makeText(this, "" + recyclerView.getChildCount(), Toast.LENGTH_SHORT).show();
    }

}
