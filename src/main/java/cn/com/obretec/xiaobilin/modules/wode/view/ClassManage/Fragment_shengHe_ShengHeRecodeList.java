/*
 * Shows a list of review history records. initView builds the list, with refresh and load-more
 * turned off and an empty view, creates the adapter, clears historyList and arms needsLoad.
 * lazyLoad fetches only when needsLoad is set and the page is visible, so the first fetch happens
 * either in initView, if the page is already visible, or later when setUserVisibleHint(true) calls
 * onVisible. initData picks the organization-wide query when classId is empty and the class query
 * otherwise. Each response parses every JSON element with Gson, appends the results to historyList
 * and refills the adapter.
 */
package cn.com.obretec.xiaobilin.modules.wode.view.ClassManage;

import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import cn.com.obretec.xiaobilin.R;
import cn.com.obretec.xiaobilin.base.UserInfoByTokenService;
import cn.com.obretec.xiaobilin.callBacks.AbstractDialogCallback;
import cn.com.obretec.xiaobilin.models.GetUserInfoByTokenRsp;
import cn.com.obretec.xiaobilin.models.Object_SchoolShengHeHistory;
import cn.com.obretec.xiaobilin.modules.wode.adapter.Adapter_VerifySchoolStudentHistoryList;
import cn.com.obretec.xiaobilin.utils.Constant;

import com.github.zalbevik.recyclerviewutils.WrapperRecyclerView;
import com.github.zalbevik.recyclerviewutils.common.BaseLoadMoreFooterView;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.request.GetRequest;

import java.util.ArrayList;

import okhttp3.Call;
import okhttp3.Response;

public class Fragment_shengHe_ShengHeRecodeList extends BaseShengHeFragment {
    /**
     * Results are appended here and cleared only when the view is created. Each response adds to what is already in the
     * list, and the adapter is refilled from all of it.
     */
    ArrayList<Object_SchoolShengHeHistory> historyList = new ArrayList<>();
    /**
     * Set by the host through setClassId before the first load. Null or empty selects the
     * organization-wide query in initData.
     */
    private String classId;
    private Adapter_VerifySchoolStudentHistoryList adapter;
    public static Fragment_shengHe_ShengHeRecodeList instance() {
        return new Fragment_shengHe_ShengHeRecodeList();
    }
    /**
     * Set to true only in initView and cleared after the first request is sent, so later
     * visibility changes do not fetch again until the view is recreated.
     */
    private boolean needsLoad;
    private WrapperRecyclerView recyclerView;
    /**
     * Refreshed at the start of every lazyLoad call, which happens before initData, so getData and
     * getClassData see a current value.
     */
    private GetUserInfoByTokenRsp userInfo;

    public String getClassId() {
        return classId;
    }

    // 整个机构审核
    public void getData() {
        // The query sends userId, the current organization id as namespace, and a fixed type of
        // "1", with no classId.
        GetRequest getRequest = OkGo.get("https://www.campus-portal.example/startM/StartOrganization_queryJoinRecord.do?").params("userId", userInfo.getUserId(), new boolean[0]).params("namespace", UserInfoByTokenService.getCurrentOrgId(userInfo), new boolean[0]).params("type", "1", new boolean[0]);
        getRequest.cacheKey(Constant.StartOrganization_queryJoinRecord).cacheMode(CacheMode.DEFAULT).tag(this).execute(new AbstractDialogCallback<JsonArray>(mMainActivity, JsonArray.class) {
            @Override
            public void onSuccess(JsonArray jsonArray, Call call, Response response) {
                // Closes the callback's dialog, if one exists, before the list is updated.
                if (this.dialog != null) {
                    this.dialog.dismiss();
                }
                // A null or empty array adds nothing, but the adapter is still refilled below, so
                // any records already in historyList stay on screen.
                if (jsonArray == null || jsonArray.size() == 0) {
                } else {
                    for (JsonElement jsonElement : jsonArray) {
                        Object_SchoolShengHeHistory object_schoolShengHeHistory = new Gson().fromJson(jsonElement, Object_SchoolShengHeHistory.class);
                        historyList.add(object_schoolShengHeHistory);
                    }
                }
                // Clearing and then adding all replaces the adapter's contents with the whole
                // accumulated historyList, rather than appending only this response.
                adapter.clear();
                adapter.addAll(historyList);
            }
        });
    }
    // 班级审核
    public void getClassData() {
        // Identical to getData except for the extra classId parameter, which limits the records to
        // one class.
        GetRequest getRequest = OkGo.get("https://www.campus-portal.example/startM/StartOrganization_queryJoinRecord.do?").params("userId", userInfo.getUserId(), new boolean[0]).params("namespace", UserInfoByTokenService.getCurrentOrgId(userInfo), new boolean[0]).params("type", "1", new boolean[0]).params("classId", getClassId(), new boolean[0]);
        getRequest.cacheKey(Constant.StartOrganization_queryJoinRecord).cacheMode(CacheMode.DEFAULT).tag(this).execute(new AbstractDialogCallback<JsonArray>(mMainActivity, JsonArray.class) {
            @Override
            public void onSuccess(JsonArray jsonArray, Call call, Response response) {
                if (this.dialog != null) {
                    this.dialog.dismiss();
                }
                if (jsonArray == null || jsonArray.size() == 0) {
                } else {
                    for (JsonElement jsonElement : jsonArray) {
                        Object_SchoolShengHeHistory object_schoolShengHeHistory = new Gson().fromJson(jsonElement, Object_SchoolShengHeHistory.class);
                        historyList.add(object_schoolShengHeHistory);
                    }
                }
                adapter.clear();
                adapter.addAll(historyList);
            }
        });
    }
    @Override
    public void initData() {
        // TextUtils.isEmpty is true for both null and "". For example, a host intent without a
        // "classId" extra stores null and leads to getData.
        if (TextUtils.isEmpty(getClassId())) {
            getData();
        }else {
            getClassData();
        }
    }
    @Override
    public View initView() {
        // Inflates the fragment_shenghe_weishenghe layout, which must contain a recycler_view id.
        View view = View.inflate(mMainActivity, R.layout.fragment_shenghe_weishenghe, null);
        recyclerView = (WrapperRecyclerView) view.findViewById(R.id.recycler_view);
        LinearLayoutManager layoutManager = new LinearLayoutManager(mMainActivity);
        recyclerView.setLayoutManager(layoutManager);
        // Registered as the list's empty view for when the adapter has no items.
        final View emptyView = getActivity().getLayoutInflater().inflate(R.layout.emptyview, null);
        recyclerView.setEmptyView(emptyView);
        recyclerView.disableLoadMore();
        recyclerView.disableRefresh();
        // The adapter starts with its own empty list. Data reaches it only through the clear and
        // addAll calls in the response handlers.
        adapter = new Adapter_VerifySchoolStudentHistoryList(new ArrayList<Object_SchoolShengHeHistory>());
        recyclerView.setAdapter(adapter);
        adapter.setLoadMoreFooterView(new BaseLoadMoreFooterView(mMainActivity) {
            @Override
            public int getLoadMoreLayoutResource() {
                return R.layout.global_list_load_more;
            }
        });
        // historyList lives as long as the fragment instance and can outlast the view, so it is
        // emptied here before the reload that needsLoad arms.
        historyList.clear();
        needsLoad = true;
        // Covers the case where the page is already visible when its view is created. Otherwise
        // loading waits for setUserVisibleHint(true).
        lazyLoad();
        return view;
    }
    @Override
    protected void lazyLoad() {
        userInfo = UserInfoByTokenService.getUserInfo();
        if (needsLoad && isVisible) {
            initEvent();
            initData();
            // Cleared once the request has been sent, not when the response arrives, so a failed
            // request is not retried until initView runs again.
            needsLoad = false;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    public void setClassId(String classId) {
        this.classId = classId;
    }

    @Override
    public void initEvent() {

    }

}
