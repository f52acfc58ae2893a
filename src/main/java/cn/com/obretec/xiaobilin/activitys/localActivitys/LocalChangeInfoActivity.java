/*
 * Lists the stored sign-up entries from the "BAOMINGINFOS" JSON in AppSharedPreferences and lets
 * the user pick, delete or add one. loadData fills the adapter from that JSON and seeds a first
 * entry from the login profile when nothing is stored. Tapping a row makes it the selected entry:
 * it is moved to the head with status 1, saved, announced with a sticky event and the screen
 * closes. The row's secondary click deletes an unselected entry after confirmation. The footer
 * button opens LocalAddInfoActivity, and the add event it posts closes this screen too. Every
 * change is written back to preferences as the whole list.
 */
package cn.com.obretec.xiaobilin.activitys.localActivitys;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.obretec.xiaobilin.R;
import cn.com.obretec.xiaobilin.activitys.BaseActivity;
import cn.com.obretec.xiaobilin.adapters.LocalChangeInfo_Adapter;
import cn.com.obretec.xiaobilin.events.Event_AddLocalActivityBaomingInfo;
import cn.com.obretec.xiaobilin.events.Event_LocalAvtivity_ChangeInfo;
import cn.com.obretec.xiaobilin.interfaces.OnMyRecyclerItemClickListener;
import cn.com.obretec.xiaobilin.interfaces.OnSomeViewClickListener;
import cn.com.obretec.xiaobilin.models.Object_LocalActivity_BaomingInfo;
import cn.com.obretec.xiaobilin.utils.AppSharedPreferences;

import com.github.zalbevik.recyclerviewutils.WrapperRecyclerView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class LocalChangeInfoActivity extends BaseActivity {


    private WrapperRecyclerView recyclerView;
    private LocalChangeInfo_Adapter adapter;

    private Button selectButton;

    private ArrayList<Object_LocalActivity_BaomingInfo> lifeTypeDefault = new ArrayList<Object_LocalActivity_BaomingInfo>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_local_change_info);

        // initViews must run first because setListeners uses selectButton and adapter, and
        // loadData fills the adapter.
        initViews();
        setListeners();
        loadData();

    }

    /**
     * When an entry is added on LocalAddInfoActivity this list would be stale, so the screen
     * closes instead of reloading.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onAddBaomingInfoEvent(Event_AddLocalActivityBaomingInfo event) {
        if (event.isSuccess()) {
            thisActivity.finish();
        }
    }

    private void initViews() {
        initTitle();

        recyclerView = (WrapperRecyclerView) findViewById(R.id.myLocalChangeInfoRecyclerView);
        LinearLayoutManager layoutManager = new LinearLayoutManager(thisActivity);
        recyclerView.setLayoutManager(layoutManager);
        // The empty view is shown by the wrapper whenever the adapter has no rows.
        View emptyView = getLayoutInflater().inflate(R.layout.emptyview, null);
        recyclerView.setEmptyView(emptyView);
        adapter = new LocalChangeInfo_Adapter(new ArrayList<Object_LocalActivity_BaomingInfo>());
        recyclerView.setAdapter(adapter);
        // The list is local and complete, so paging and pull-to-refresh are turned off.
        recyclerView.disableLoadMore();
        recyclerView.disableRefresh();

        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.gravity = Gravity.CENTER;
        // The add button lives in an adapter footer, so it scrolls below the last row rather than
        // being fixed to the screen.
        View footerView = LayoutInflater.from(thisActivity).inflate(R.layout.activity_local_change_info_button, null);
        selectButton = (Button) footerView.findViewById(R.id.myButton);
        footerView.setLayoutParams(lp);
        adapter.addFooterView(footerView);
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
        centerView.setText("报名信息");
        ImageView rightView = (ImageView) findViewById(R.id.title_label_rightview);
        rightView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        // INVISIBLE hides the right icon but keeps its space, so the centre title stays where the
        // layout puts it; its click handler does nothing.
        rightView.setVisibility(View.INVISIBLE);
    }

    private void setListeners() {
        selectButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // LocalAddInfoActivity saves the new entry itself; this screen is closed
                // afterwards by onAddBaomingInfoEvent rather than refreshed.
                Intent intent = new Intent(thisActivity, LocalAddInfoActivity.class);
                startActivity(intent);

            }
        });

        adapter.setOnSomeViewClickListener(new OnSomeViewClickListener() {

            @Override
            public void onItemClick(View view, final int position) {
                // The list is re-read from preferences rather than from the adapter, and position
                // indexes that parsed list, so rows are assumed to be in stored order.
                String json = AppSharedPreferences.getInstance(thisActivity).get("BAOMINGINFOS");

                Type list_type = new TypeToken<ArrayList<Object_LocalActivity_BaomingInfo>>() {
                }.getType();


                final ArrayList<Object_LocalActivity_BaomingInfo> infos = new Gson().fromJson(json, list_type);

                // the currently selected entry (status 1) cannot be deleted
                if (infos.get(position).getStatus() != 1) {
                       // The dialog cannot be dismissed by back or outside taps; only the two
                       // buttons close it.
                       new AlertDialog.Builder(thisActivity)
                                .setTitle("温馨提示")
                                .setMessage("是否删除?")
                                .setIcon(android.R.drawable.ic_dialog_info)
                                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        // The shortened list is saved and then loadData rebuilds
                                        // the rows from preferences, keeping the display and
                                        // storage in step.
                                        infos.remove(position);
                                        String Json = new Gson().toJson(infos);
                                        AppSharedPreferences.getInstance(thisActivity).set("BAOMINGINFOS", Json);
                                        loadData();
                                    }
                                })
                                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialogInterface, int i) {
                                        dialogInterface.dismiss();
                                    }
                                })
                                .setCancelable(false).show();
                }

            }

        });
        adapter.setOnMyRecyclerItemClickListener(new OnMyRecyclerItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // The tapped entry is marked selected before it is taken out of the list, so the
                // reset loop below does not clear it.
                Object_LocalActivity_BaomingInfo info = adapter.getItem(position);
                info.setStatus(1);
                // The adapter's own list is edited in place, which relies on getList returning an
                // ArrayList; the screen closes right after, so the changed rows are not shown.
                ArrayList<Object_LocalActivity_BaomingInfo> infos = (ArrayList<Object_LocalActivity_BaomingInfo>) adapter.getList();
                infos.remove(position);

                for (Object_LocalActivity_BaomingInfo object : infos) {
                    object.setStatus(0);
                }

                // Example: rows [A(1), B(0), C(0)] and a tap on index 2 give [C(1), A(0), B(0)],
                // which is what gets saved.
                infos.add(0, info);

                String json = new Gson().toJson(infos);

                AppSharedPreferences.getInstance(thisActivity).set("BAOMINGINFOS", json);

                // The event is sticky, so a subscriber that registers after this screen closes
                // still receives it.
                EventBus.getDefault().postSticky(new Event_LocalAvtivity_ChangeInfo(true));

                thisActivity.finish();
            }
        });
    }


    private void loadData() {
        // Clearing first lets loadData run again after a delete without duplicating rows.
        adapter.clear();

        String json = AppSharedPreferences.getInstance(thisActivity).get("BAOMINGINFOS");

        Type list_type = new TypeToken<ArrayList<Object_LocalActivity_BaomingInfo>>() {
        }.getType();

        ArrayList<Object_LocalActivity_BaomingInfo> infos = new Gson().fromJson(json, list_type);

        // The two arrays are parallel: the login profile stores a code and the matching index
        // gives the display name, for example grade10 matches index 9, so grades[9] is used; with
        // no match the grade stays empty.
        String[] grades = {"一年级", "二年级", "三年级", "四年级", "五年级", "六年级", "七年级", "八年级", "九年级", "高一", "高二", "高三"};
        String[] gradeCodes = {"grade1", "grade2", "grade3", "grade4", "grade5", "grade6", "grade7", "grade8", "grade9", "grade10", "grade11", "grade12"};

        String grade = "";
        for (int i = 0; i < gradeCodes.length; i++) {
            if (TextUtils.equals(gradeCodes[i], mLogin_object.getGrade())) {
                grade = grades[i];
            }
        }

        // With nothing stored, one entry is built from the login profile with status 1 and saved,
        // so the list always has a selected entry and LocalAddInfoActivity finds a JSON array to
        // extend. A null or empty class name becomes "".
        if (infos == null || infos.size() == 0) {
            Object_LocalActivity_BaomingInfo info = new Object_LocalActivity_BaomingInfo(mLogin_object.getName(), mLogin_object.getPhone(), mLogin_object.getOrganizationSimpleName(), grade, TextUtils.isEmpty(mLogin_object.getClassName()) ? "" : mLogin_object.getClassName(), 1);

            infos = new ArrayList<>();

            infos.add(info);

            String Json = new Gson().toJson(infos);

            AppSharedPreferences.getInstance(thisActivity).set("BAOMINGINFOS", Json);
        }

        // Rows are added in stored order, which the delete handler depends on when it indexes the
        // stored list by position.
        adapter.addAll(infos);
    }
}
