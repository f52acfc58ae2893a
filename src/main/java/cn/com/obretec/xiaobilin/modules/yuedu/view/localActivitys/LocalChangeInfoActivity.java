/*
 * Shows the sign-up entries stored as JSON under "BAOMINGINFOS" in a recycler view, and seeds one
 * entry from the logged-in student's profile when nothing is stored yet. Tapping an item makes it
 * the selected entry (status 1, moved to the front), saves the list, posts a sticky change event
 * and closes. A separate view click deletes an entry that is not selected, after confirmation, and
 * reloads the list. The footer button opens LocalAddInfoActivity. Deletion indexes the stored list
 * by adapter position, so both lists must keep the same order, which initData keeps by filling the
 * adapter straight from storage.
 */
package cn.com.obretec.xiaobilin.modules.yuedu.view.localActivitys;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;

import cn.com.obretec.xiaobilin.R;
import cn.com.obretec.xiaobilin.adapters.LocalChangeInfo_Adapter;
import cn.com.obretec.xiaobilin.base.BaseActivity;
import cn.com.obretec.xiaobilin.base.UserInfoByTokenService;
import cn.com.obretec.xiaobilin.events.Event_AddLocalActivityBaomingInfo;
import cn.com.obretec.xiaobilin.events.Event_LocalAvtivity_ChangeInfo;
import cn.com.obretec.xiaobilin.listeners.OnMyRecyclerItemClickListener;
import cn.com.obretec.xiaobilin.listeners.OnSomeViewClickListener;
import cn.com.obretec.xiaobilin.models.Object_LocalActivity_BaomingInfo;
import cn.com.obretec.xiaobilin.models.StudentBaseInfo;
import cn.com.obretec.xiaobilin.utils.AppSharedPreferences;

import com.github.zalbevik.recyclerviewutils.WrapperRecyclerView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

//增加修改报名信息
public class LocalChangeInfoActivity extends BaseActivity{
    private WrapperRecyclerView recyclerView;
    private LocalChangeInfo_Adapter adapter;
    private ArrayList<Object_LocalActivity_BaomingInfo> infoList = new ArrayList<>();
    /**
     * The button sits inside the footer view inflated in initView, so initEvent can attach its
     * listener only after initView.
     */
    private Button addButton;

    private void initView() {
        initTitle();
        recyclerView = (WrapperRecyclerView)findViewById(R.id.myLocalChangeInfoRecyclerView);
        LinearLayoutManager manager = new LinearLayoutManager(thisActivity);
        recyclerView.setLayoutManager(manager);
        View emptyView = getLayoutInflater().inflate(R.layout.emptyview,null);
        recyclerView.setEmptyView(emptyView);
        // The adapter starts empty; initData fills it and refills it after each delete.
        adapter = new LocalChangeInfo_Adapter(new ArrayList<Object_LocalActivity_BaomingInfo>());
        recyclerView.setAdapter(adapter);
        recyclerView.disableLoadMore();
        recyclerView.disableRefresh();

        //添加增加按钮
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        lp.gravity = Gravity.CENTER;
        View view = LayoutInflater.from(thisActivity).inflate(R.layout.activity_local_change_info_button,null);
        addButton = (Button)view.findViewById(R.id.myButton);
        view.setLayoutParams(lp);
        // As a footer, the add button always stays below the last entry, and it is still there
        // when the list is empty.
        adapter.addFooterView(view);
    }

    @Override
    protected void initTitle() {
        super.initTitle();
        ((ImageView)findViewById(R.id.title_label_leftview)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ((TextView)findViewById(R.id.title_label_centerview)).setText("报名信息");
        ImageView view = (ImageView)findViewById(R.id.title_label_rightview);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        // On this screen the right title view is hidden and its click handler does nothing.
        view.setVisibility(View.INVISIBLE);

    }

    private void initEvent() {
        //增加报名信息
        addButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(thisActivity,LocalAddInfoActivity.class));
            }
        });
        //删除报名信息
        adapter.setOnSomeViewClickListener(new OnSomeViewClickListener() {
            @Override
            public void onItemClick(View view, final int position) {
                // The stored list is read fresh here rather than taken from the adapter, and
                // position is assumed to point to the same entry in both.
                String info_s = AppSharedPreferences.getInstance(thisActivity).get("BAOMINGINFOS");
                Type type = new TypeToken<ArrayList<Object_LocalActivity_BaomingInfo>>() {
                }.getType();
                final ArrayList<Object_LocalActivity_BaomingInfo> infos = new Gson().fromJson(info_s, type);
                // The selected entry (status 1) cannot be deleted; the click is ignored with no
                // message.
                if (infos.get(position).getStatus() == 1) {
                    return;
                }
                new AlertDialog.Builder(thisActivity)
                        .setTitle(R.string.wxtx).setMessage("是否删除?")
                        .setIcon(android.R.drawable.ic_dialog_info)
                        .setPositiveButton(R.string.qd, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Removal and saving happen only on confirm, and the dialog is not
                                // cancelable, so the user must pick a button; initData then
                                // rebuilds the adapter from the saved list.
                                infos.remove(position);

                                String info_s_new = new Gson().toJson(infos);
                                AppSharedPreferences.getInstance(thisActivity).set("BAOMINGINFOS", info_s_new);
                                initData();
                            }
                        })
                        .setNegativeButton(R.string.qx, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        })
                        .setCancelable(false)
                        .show();

            }
        });
        adapter.setOnMyRecyclerItemClickListener(new OnMyRecyclerItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // This edits the adapter's own list in place. For example, [A(1), B(0), C(0)] with
                // position 2 clicked becomes [C(1), A(0), B(0)]. The clicked item is removed
                // before the reset loop, so it keeps status 1.
                Object_LocalActivity_BaomingInfo info = adapter.getItem(position);
                info.setStatus(1);

                ArrayList<Object_LocalActivity_BaomingInfo> infos = (ArrayList<Object_LocalActivity_BaomingInfo>) adapter.getList();
                infos.remove(position);
                for(Object_LocalActivity_BaomingInfo entry : infos){
                    entry.setStatus(0);
                }
                infos.add(0,info);

                String info_s_new = new Gson().toJson(infos);
                AppSharedPreferences.getInstance(thisActivity).set("BAOMINGINFOS", info_s_new);

                // The event is posted sticky, so a subscriber that registers after this screen
                // closes still receives it.
                EventBus.getDefault().postSticky(new Event_LocalAvtivity_ChangeInfo(true));
                thisActivity.finish();
            }
        });
    }

    private void initData() {
        // Clearing first keeps a reload after a delete from appending a second copy of every
        // entry.
        adapter.clear();
        String info_s = AppSharedPreferences.getInstance(thisActivity).get("BAOMINGINFOS");
        Type type = new TypeToken<ArrayList<Object_LocalActivity_BaomingInfo>>(){}.getType();
        ArrayList<Object_LocalActivity_BaomingInfo> infos = new Gson().fromJson(info_s,type);
        // These arrays are parallel: index i pairs key "grade{i+1}" with string nj{i+1}. For
        // example, a student grade of "grade3" gives clevels[2]; a grade matching no key leaves
        // gradeName empty.
        String[] clevels = {getString(R.string.nj1), getString(R.string.nj2),getString(R.string.nj3), getString(R.string.nj4),
                getString(R.string.nj5), getString(R.string.nj6),getString(R.string.nj7), getString(R.string.nj8),
                getString(R.string.nj9), getString(R.string.nj10),getString(R.string.nj11), getString(R.string.nj12)};

        String[] clevel_keys = {"grade1", "grade2", "grade3", "grade4", "grade5", "grade6",
                "grade7", "grade8", "grade9", "grade10", "grade11", "grade12"};


        // Seeding from the profile happens only when a current student is found; otherwise only
        // stored entries are shown.
        StudentBaseInfo sbi = UserInfoByTokenService.getCurrentStudent(mLogin_object);
        if (sbi != null) {
            String gradeName = "";
            String banji = "";
            for (int i = 0; i < 12; i++) {
                if (TextUtils.equals(clevel_keys[i],sbi.getGrade()))
                    gradeName = clevels[i];
            }

            String schoolName = "";
            if (mLogin_object.getStartOrganizationBaseInfo()!=null)
                schoolName = mLogin_object.getStartOrganizationBaseInfo().getOrganizationName();

            // The seed is added only when storage holds nothing. It is marked selected (status 1)
            // and saved right away, so later delete and select handlers read it from storage. An
            // empty class name falls back to banji, which is empty.
            if(infos == null || infos.size() == 0) {
                Object_LocalActivity_BaomingInfo info = new Object_LocalActivity_BaomingInfo(
                        mLogin_object.getUserName(), mLogin_object.getPhone(), schoolName,
                        gradeName, TextUtils.isEmpty(sbi.getClassName())?banji:sbi.getClassName()
                        ,1);

                infos = new ArrayList<>();
                infos.add(info);

                String info_s_new = new Gson().toJson(infos);
                AppSharedPreferences.getInstance(thisActivity).set("BAOMINGINFOS", info_s_new);
            }
        }
        // infos here is either the stored list or the freshly seeded single-entry list.
        adapter.addAll(infos);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initView, which looks up the recycler view and title
        // views.
        setContentView(R.layout.activity_local_change_info);
        initView();
        initEvent();
        initData();
    }

    /**
     * When LocalAddInfoActivity reports a successful add, this screen closes too, so the user goes
     * back past both screens. With sticky = true, EventBus also delivers the latest sticky event
     * of this type when the subscriber registers.
     */
    @Subscribe(threadMode = ThreadMode.MAIN,sticky = true)
    public void onAddBaomingInfoEvent(Event_AddLocalActivityBaomingInfo event){
        if (event.isSuccess())
            thisActivity.finish();
    }
}
