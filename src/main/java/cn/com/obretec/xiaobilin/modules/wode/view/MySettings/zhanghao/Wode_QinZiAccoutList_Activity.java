/*
 * Shows the logged-in user's family accounts as a pull-to-refresh list and sends taps to the
 * per-account detail screen. onCreate builds the views, then wires the listeners, then schedules
 * an automatic refresh. Each refresh waits one second and calls loadFamilyUsers, which fetches the
 * whole list in one GET and refills the shared adapter. A tapped row reaches
 * Wode_QinZiAccout_Activity as a sticky Event_QinZiAccout, not as an intent extra, while the phone
 * extra read at start is forwarded with it. EventBus events from other screens trigger a reload of
 * the list or a redraw of its rows.
 */
package cn.com.obretec.xiaobilin.modules.wode.view.MySettings.zhanghao;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;

import cn.com.obretec.xiaobilin.R;
import cn.com.obretec.xiaobilin.adapters.Wode_QinZiAccoutList_Adapter;
import cn.com.obretec.xiaobilin.base.BaseActivity;
import cn.com.obretec.xiaobilin.base.UserInfoByTokenService;
import cn.com.obretec.xiaobilin.callBacks.AbstractJsonCallback;
import cn.com.obretec.xiaobilin.events.Event_QinZiAccout;
import cn.com.obretec.xiaobilin.listeners.AbstractOnClickAvoidForceListener;
import cn.com.obretec.xiaobilin.listeners.OnMyRecyclerItemClickListener;
import cn.com.obretec.xiaobilin.modules.wode.model.Model_QinZiAccoutList;
import cn.com.obretec.xiaobilin.utils.Constant;
import cn.com.obretec.xiaobilin.v2.activity.RegisterSelectClassActivityV2;
import cn.com.obretec.xiaobilin.v2.event.EventAddChildFinish;
import cn.com.obretec.xiaobilin.v2.event.EventRefreshChildHead;

import com.bigkoo.svprogresshud.SVProgressHUD;
import com.github.zalbevik.recyclerviewutils.WrapperRecyclerView;
import com.github.zalbevik.recyclerviewutils.common.BaseLoadMoreFooterView;
import com.github.zalbevik.recyclerviewutils.listener.RefreshRecyclerViewListener;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.request.GetRequest;

import java.util.ArrayList;

import okhttp3.Call;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class Wode_QinZiAccoutList_Activity extends BaseActivity {

    private WrapperRecyclerView recyclerView;
    /**
     * Holds the rows shown in the list; a non-empty reply from a refresh clears and refills it,
     * and an avatar change only redraws it.
     */
    private Wode_QinZiAccoutList_Adapter adapter;
    /**
     * Phone number from the launching intent's "phone" extra, null if the extra is absent; it is
     * only forwarded to the detail screen when a row is tapped.
     */
    private String phone;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wode_qin_zi_accout_list);
        // Order matters: initEvent and initData use recyclerView and adapter, which initView
        // creates.
        initView();
        initEvent();
        initData();
    }

    /**
     * 加载家庭账号列表
     */
    private void loadFamilyUsers(boolean isLoadMore) {
        if (!TextUtils.equals(mLogin_object.getRole(), "classAdviser")) {
            mLogin_object.getRole();
        }
        // Requests the list for the current organization id and user id; the reply is a JSON array
        // of account objects. The refresh path passes isLoadMore as true, which makes a non-empty
        // reply replace the rows instead of appending to them.
        String organizationId = UserInfoByTokenService.getCurrentOrgId(mLogin_object);
        String userId = mLogin_object.getUserId();
        if (UserInfoByTokenService.currentUserIsParent(mLogin_object)) {
            if(UserInfoByTokenService.getCurrentStudent(mLogin_object)!=null){
                UserInfoByTokenService.getCurrentStudent(mLogin_object).getStudentId();
            }
        }
        OkGo.<JsonArray>get(String.format("https://www.school-app.example/schoolM/SchoolStudentInfo_queryFamilyUserList.do?" +
                "nameSpace=%s&userId=%s",
                organizationId, userId))
                .tag(thisActivity)
                .cacheKey(Constant.SchoolStudentInfo_queryFamilyUserList)
                .cacheMode(CacheMode.DEFAULT)
                .execute(new AbstractJsonCallback<JsonArray>(JsonArray.class) {
                    @Override
                    public void onError(Call call, @Nullable Response response, @Nullable Exception e) {
                        super.onError(call, response, e);
                        // Both spinners are stopped so the list is not left in a refreshing or
                        // loading state; rows already shown are kept, since clear runs only when
                        // the adapter is already empty.
                        recyclerView.loadMoreComplete();
                        recyclerView.refreshComplete();
                        SVProgressHUD svProgressHUD = new SVProgressHUD(thisActivity);
                        svProgressHUD.showErrorWithStatus("Network Error");
                        if (adapter.getItemCount() <= 0) {
                            adapter.clear();
                        }
                    }

                    @Override
                    public void onSuccess(JsonArray jsonArray, Call call, Response response) {
                        // On a null or empty reply the spinners stop, load-more is turned off and
                        // the footer is hidden, but rows already shown stay; e.g. three rows on
                        // screen and an empty reply still leave three rows.
                        if (jsonArray == null || jsonArray.size() == 0) {
                            recyclerView.refreshComplete();
                            recyclerView.loadMoreComplete();
                            recyclerView.disableLoadMore();
                            recyclerView.hideFooterView();
                            if (adapter.getItemCount() <= 0) {
                                adapter.clear();
                            }
                            return;
                        }
                        // Clearing before adding keeps a refresh from duplicating rows: three rows
                        // on screen plus a three-item reply gives three rows, not six.
                        if (isLoadMore) {
                            adapter.clear();
                        }
                        // Gson maps each array element by field name onto Model_QinZiAccoutList; a
                        // new Gson instance is built for each element.
                        for (JsonElement element : jsonArray) {
                            Gson gson = new Gson();
                            Model_QinZiAccoutList item = gson.fromJson(element, Model_QinZiAccoutList.class);

                            adapter.add(item);
                        }
                        recyclerView.refreshComplete();
                        recyclerView.loadMoreComplete();
                        // One notify after all the adds redraws the whole list at once.
                        adapter.notifyDataSetChanged();
                    }
                });
    }

    private void initData() {
        phone = getIntent().getStringExtra("phone");
        // The post runs autoRefresh on the UI thread 500 ms after onCreate; autoRefresh leads to
        // onRefresh, which adds another 1000 ms, so the first request goes out about 1.5 s after
        // start.
        recyclerView.postDelayed(new Runnable() {
            @Override
            public void run() {
                recyclerView.autoRefresh();
            }
        }, 500);
    }

    private void initEvent() {
        adapter.setOnMyRecyclerItemClickListener(new OnMyRecyclerItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // The position indexes the adapter's list; the model is posted sticky so the
                // detail activity still receives it when it subscribes, even though it is created
                // after the post.
                Model_QinZiAccoutList item = (Model_QinZiAccoutList) adapter.getItem(position);
                EventBus.getDefault().postSticky(new Event_QinZiAccout(item));
                Intent i = new Intent(thisActivity, Wode_QinZiAccout_Activity.class);
                i.putExtra("phone", phone);
                startActivity(i);
            }
        });
        recyclerView.setRecyclerViewListener(new RefreshRecyclerViewListener() {
            @Override
            public void onRefresh() {
                recyclerView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        loadFamilyUsers(true);
                    }
                }, 1000);
            }

            @Override
            public void onLoadMore(int page, int pageSize) {
            }
        });
    }

    private void initView() {
        initTitle();
        recyclerView = (WrapperRecyclerView) findViewById(R.id.recycler_view);
        LinearLayoutManager layoutManager = new LinearLayoutManager(thisActivity);
        recyclerView.setLayoutManager(layoutManager);
        View emptyView = getLayoutInflater().inflate(R.layout.emptyview, null);
        // The wrapper shows this view while the adapter has no rows.
        recyclerView.setEmptyView(emptyView);
        adapter = new Wode_QinZiAccoutList_Adapter(new ArrayList<>(), this);
        recyclerView.setAdapter(adapter);
        adapter.setLoadMoreFooterView(new BaseLoadMoreFooterView(this) {
            @Override
            public int getLoadMoreLayoutResource() {
                return R.layout.global_list_load_more;
            }
        });


        //新增孩子
        findViewById(R.id.ll_add_child).setVisibility(View.VISIBLE);
        // The add-child row is made visible here and opens the class-selection screen with
        // fromType "addChild"; onAddChildFinish reloads the list when EventAddChildFinish arrives.
        TextView addChildView = (TextView) findViewById(R.id.tv_add_child);
        addChildView.setOnClickListener(new AbstractOnClickAvoidForceListener() {
            @Override
            public void onClickAvoidForce(View v) {

                Intent intent = new Intent();
                intent.putExtra("fromType", "addChild");
                intent.setClass(Wode_QinZiAccoutList_Activity.this, RegisterSelectClassActivityV2.class);
                startActivity(intent);
            }
        });
    }

    @Override
    protected void initTitle() {
        super.initTitle();
        ImageView leftview = (ImageView) findViewById(R.id.title_label_leftview);
        leftview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        TextView tv = (TextView) findViewById(R.id.title_label_centerview);
        tv.setText(R.string.zzhlb);
        ImageView rightview = (ImageView) findViewById(R.id.title_label_rightview);
        rightview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        // INVISIBLE rather than GONE keeps the icon's space, so the centered title does not shift.
        rightview.setVisibility(View.INVISIBLE);

    }


    /**
     * 添加孩子机构成功
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAddChildFinish(EventAddChildFinish event) {
        // Uses the same delayed autoRefresh as initData, so the new child appears after the usual
        // 500 ms plus 1000 ms delay.
        recyclerView.postDelayed(new Runnable() {
            @Override
            public void run() {
                recyclerView.autoRefresh();
            }
        }, 500);

    }

    /**
     * 修改头像后，通知adapeter 更新头像
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRefreshChildHead(EventRefreshChildHead event) {
        // Rebinds every row so that a new avatar saved by the detail screen is drawn; the list
        // data is not fetched again.
        adapter.notifyDataSetChanged();
    }


}
