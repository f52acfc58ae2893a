/*
 * Shows a read-only list of join records for the current user and organization. initView builds a
 * RecyclerView with an empty view, turns off refresh and load-more, and then calls lazyLoad, which
 * runs initEvent and initData once the fragment is visible. initData calls getData. getData sends
 * a GET with the user id, the current org id and type "0", parses each element of the JSON array
 * reply into Object_SchoolShengHeHistory with Gson, and replaces the adapter contents with the
 * history list. The needLoad flag limits the fetch to the first visible lazyLoad after the view is
 * built.
 */
package cn.com.obretec.xiaobilin.modules.wode.view.ClassManage;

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

public class Fragment_shengHe_TeacherShengHeRecodeList extends BaseTeacherShengHeFragment {
    /**
     * Returns a fresh fragment with no arguments; all setup happens in initView.
     */
    public static Fragment_shengHe_TeacherShengHeRecodeList instance() {
        return new Fragment_shengHe_TeacherShengHeRecodeList();
    }
    private Adapter_VerifySchoolStudentHistoryList adapter;
    private WrapperRecyclerView recyclerView;
    private GetUserInfoByTokenRsp userInfo;
    private boolean needLoad;
    /**
     * Holds the records from the last non-empty response; it lasts between requests and is what
     * the adapter is refilled from.
     */
    ArrayList<Object_SchoolShengHeHistory> history = new ArrayList<>();
    public void getData(){
        GetRequest request = OkGo.get("https://www.campus-app.example/startM/StartOrganization_queryJoinRecord.do?");
        // userInfo must already have been set by lazyLoad, or getUserId fails here; the reply is
        // cached under the queryJoinRecord key with OkGo's default cache mode.
        request.params("userId", userInfo.getUserId(), new boolean[0])
                .params("namespace", UserInfoByTokenService.getCurrentOrgId(userInfo), new boolean[0])
                .params("type", "0", new boolean[0])
                .cacheKey(Constant.StartOrganization_queryJoinRecord)
                .cacheMode(CacheMode.DEFAULT);
        request.tag(this).execute(new AbstractDialogCallback<JsonArray>(mMainActivity,JsonArray.class) {
            @Override
            public void onSuccess(JsonArray history_studentList, Call call, Response response) {
                // dialog is a field of AbstractDialogCallback and is dismissed first, so it closes
                // even when the reply is empty.
                if (dialog!=null){
                    dialog.dismiss();
                }
                // A null or empty array leaves history untouched, so the adapter below is refilled
                // with the records from the previous successful load rather than emptied.
                if(history_studentList!=null&&history_studentList.size()!=0) {
                    history.clear();
                    for (JsonElement element : history_studentList) {
                        Object_SchoolShengHeHistory history_student = new Gson().fromJson(element,
                                Object_SchoolShengHeHistory.class);
                        // history is cleared before a non-empty response is added, so a second
                        // call to getData does not append duplicates of records already held.
                        history.add(history_student);
                    }
                }

                // Clearing before addAll keeps the adapter from showing the same records twice
                // across reloads.
                adapter.clear();
                adapter.addAll(history);
            }
        });
    }
    @Override
    public void initData() {

        getData();
    }

    @Override
    public void initEvent() {

    }

    @Override
    public View initView() {
        View view = View.inflate(mMainActivity, R.layout.fragment_shenghe_weishenghe, null);
        recyclerView = view.findViewById(R.id.recycler_view);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mMainActivity);
        recyclerView.setLayoutManager(linearLayoutManager);
        View emptyView = getActivity().getLayoutInflater().inflate(R.layout.emptyview, null);
        recyclerView.setEmptyView(emptyView);
        recyclerView.disableLoadMore();
        recyclerView.disableRefresh();
        // The adapter starts empty and is filled only by the callback in getData.
        adapter = new Adapter_VerifySchoolStudentHistoryList(new ArrayList<>());
        recyclerView.setAdapter(adapter);
        adapter.setLoadMoreFooterView(new BaseLoadMoreFooterView(mMainActivity) {
            @Override
            public int getLoadMoreLayoutResource() {
                return R.layout.global_list_load_more;
            }
        });

        // needLoad is set before lazyLoad so that the first visible call loads data; if the
        // fragment is not yet visible, lazyLoad returns early and a later lazyLoad call does the
        // load.
        needLoad = true;
        lazyLoad();
        return view;
    }

    @Override
    protected void lazyLoad() {
        // userInfo is refreshed on every call, even when no load follows, so getData reads the
        // current user.
        userInfo = UserInfoByTokenService.getUserInfo();
        if (!needLoad || !isVisible) {
            return;
        }
        initEvent();
        initData();
        // Clearing needLoad after the load makes later lazyLoad calls do nothing until initView
        // runs again.
        needLoad = false;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

    }
}
