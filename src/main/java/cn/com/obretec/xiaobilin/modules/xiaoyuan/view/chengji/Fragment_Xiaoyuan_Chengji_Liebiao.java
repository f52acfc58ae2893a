/*
 * Shows a paged list of reports, each flattened into a header row followed by its course rows.
 * fetchReportPage requests one page at offset pageStart and either replaces reportList on refresh
 * or appends to it on load more. buildItems then rebuilds chengjiItems, and the adapter is
 * refilled with all of it. Pull to refresh and a filter event with sign 0 restart at offset 0 and
 * reinstall the load-more listener, while load more continues only while hasMore holds.
 */
package cn.com.obretec.xiaobilin.modules.xiaoyuan.view.chengji;

import android.text.TextUtils;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import cn.com.obretec.xiaobilin.R;
import cn.com.obretec.xiaobilin.adapters.Xiaoyuan_ChengjiLiebiao_Adapter;
import cn.com.obretec.xiaobilin.base.UserInfoByTokenService;
import cn.com.obretec.xiaobilin.callBacks.AbstractJsonCallback;
import cn.com.obretec.xiaobilin.events.Event_Xiaoyuan_ChengjiFilter;
import cn.com.obretec.xiaobilin.models.GetUserInfoByTokenRsp;
import cn.com.obretec.xiaobilin.models.Object_NewReportList;
import cn.com.obretec.xiaobilin.models.Object_Student_ChengjiList;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.malinskiy.superrecyclerview.OnMoreListener;
import com.malinskiy.superrecyclerview.SuperRecyclerView;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class Fragment_Xiaoyuan_Chengji_Liebiao extends BaseChengjiFragment {
    /**
     * Used both as the requested page size and as the threshold given to setupMoreListener. A page
     * shorter than this ends paging.
     */
    private static final int PAGE_SIZE = 10;

    private View rootView;
    private SuperRecyclerView superRecyclerView;
    private final int loadDelay = 300;

    private boolean needsInit;
    private GetUserInfoByTokenRsp userInfo;
    /**
     * Reports from all pages loaded so far. pageStart is set to its size, so after two full pages
     * the next request starts at 20.
     */
    private List<Object_NewReportList.ReportList_Object> reportList = new ArrayList<>();
    /**
     * Rebuilt from reportList after every successful response, then copied into the adapter.
     */
    private ArrayList<Object_Student_ChengjiList> chengjiItems = new ArrayList<>();
    private Xiaoyuan_ChengjiLiebiao_Adapter adapter;

    /**
     * The next server offset. It is reset to 0 on refresh and otherwise equals the number of
     * reports held.
     */
    private int pageStart  = 0;
    /**
     * The current filter course, shared by refresh, load more and the filter handler; "" means no
     * course filter.
     */
    private String course = "";
    /**
     * Cleared by a short page and set again only by a refresh-style fetch.
     */
    private boolean hasMore = true;

    public static Fragment_Xiaoyuan_Chengji_Liebiao instance(){
        Fragment_Xiaoyuan_Chengji_Liebiao liebiao = new Fragment_Xiaoyuan_Chengji_Liebiao();
        EventBus.getDefault().register(liebiao);
        return liebiao;
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public View initView() {
        userInfo = UserInfoByTokenService.getUserInfo();
        rootView = View.inflate(mChengjiActivity, R.layout.fragment_xiaoyuan_chengji_liebiao, null);
        superRecyclerView = (SuperRecyclerView) rootView.findViewById(R.id.list);
        superRecyclerView.setLayoutManager(new LinearLayoutManager(mChengjiActivity));
        superRecyclerView.setRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Restarts at offset 0 with the current course. setupLoadMore reinstalls the
                // listener that a short page may have removed.
                fetchReportPage(true, course);
                setupLoadMore();
            }
        });
        superRecyclerView.setRefreshingColorResources(android.R.color.holo_orange_light, android.R.color.holo_blue_light,
                android.R.color.holo_green_light, android.R.color.holo_red_light);

        // Initial load-more listener, given PAGE_SIZE as the library's threshold; setupLoadMore
        // installs the same logic again later.
        superRecyclerView.setupMoreListener(new OnMoreListener() {
            @Override
            public void onMoreAsked(int numberOfItems, int numberBeforeMore, int currentItemPos) {
                // Extra guard, since the listener can be asked for more before a short page
                // removes it.
                if (hasMore) {
                    fetchReportPage(false, course);
                }
            }
        }, PAGE_SIZE);

        adapter = new Xiaoyuan_ChengjiLiebiao_Adapter(chengjiItems, mChengjiActivity);
        superRecyclerView.setAdapter(adapter);
        needsInit = true;
        lazyLoad();
        return rootView;
    }

    @Override
    protected void lazyLoad() {
        // Same two-part check as the chart fragment. The first page loads only once both the view
        // exists and the fragment is visible.
        if (needsInit && isVisible) {
            initData();
            initEvent();
            needsInit = false;
        }
    }

    @Override
    public void initData(){
        // The first load uses an empty course, not the course field.
        fetchReportPage(true, "");
    }

    @Override
    public void initEvent(){

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFilterEvent(Event_Xiaoyuan_ChengjiFilter event){
        // Sign 0 selects this list; the chart fragment reacts to sign 2.
        if(event.getSign() == 0){
            course = event.getCourse();
            // Restarts at offset 0 with the new course and reinstalls the load-more listener, as a
            // pull to refresh does.
            fetchReportPage(true, course);
            setupLoadMore();
        }
    }

    // Flattens each report into a header row (type 0) followed by its course rows (type 1)
    private void buildItems(){
        chengjiItems.clear();
        for (Object_NewReportList.ReportList_Object reportItem: this.reportList) {
            Object_Student_ChengjiList mainItem = new Object_Student_ChengjiList();
            mainItem.setType(0);
            mainItem.setExam(reportItem.getName());
            mainItem.setClassid(reportItem.getClassId());
            mainItem.setClassNo(reportItem.getClassName());
            mainItem.setGradeNo(reportItem.getGrade());
            mainItem.setReportid(reportItem.getReport());
            mainItem.setCreateOperator(reportItem.getCreateOperator());
            mainItem.setCreateTime(reportItem.getCreateTime());
            mainItem.setShowNo(reportItem.getShowNo());
            mainItem.setUserId(reportItem.getUserId());
            chengjiItems.add(mainItem);

            // Course rows copy showNo and userId from their parent report and take the exam name
            // from it too.
            for (Object_NewReportList.ReportList_Object.SubReportList_Object subItem: reportItem.getReportList()) {
                Object_Student_ChengjiList courseRow = new Object_Student_ChengjiList();
                courseRow.setType(1);
                courseRow.setCourse(subItem.getCourse());
                courseRow.setExam(reportItem.getName());
                courseRow.setClassNo(subItem.getClassNo());
                courseRow.setGradeNo(subItem.getGradeNo());
                courseRow.setScore(subItem.getScore());
                // String concatenation turns the id into its string form, matching the header
                // row's setter argument.
                courseRow.setClassid("" + subItem.getClassId());
                courseRow.setReportid("" + subItem.getReport());
                courseRow.setShowNo(reportItem.getShowNo());
                courseRow.setUserId(reportItem.getUserId());
                chengjiItems.add(courseRow);
            }
        }
    }

    /**
     * isDropDownRefresh true resets offset and hasMore before the request and replaces reportList
     * when it answers. False appends at the current pageStart.
     */
    private void fetchReportPage(final boolean isDropDownRefresh, String course) {
        int pageSize = PAGE_SIZE;

        // The reset happens before pageStart is read into the request, so a refresh always asks
        // for offset 0.
        if(isDropDownRefresh){
            pageStart = 0;
            hasMore = true;
        }

        if(TextUtils.isEmpty(course)){
            course = "";
        }

        // These reads dereference userInfo, which initView sets, so a fetch must come after the
        // view is built.
        String namespace = UserInfoByTokenService.getCurrentOrgId(userInfo);
        String role = userInfo.getRole();
        String userId = userInfo.getUserId();
        // Sent as "" when no current student exists.
        String stuId = "";
        if(UserInfoByTokenService.getCurrentStudent(userInfo) != null){
            stuId = UserInfoByTokenService.getCurrentStudent(userInfo).getStudentId();
        }

        // pageStart is read when the request is built, not when the response arrives.
        OkGo.get("https://www.campus-reports.example/schoolM/SchoolReport_queryNewReportList.do?")
                .tag(this)
                .params("namespace", namespace)
                .params("role", role)
                .params("userId", userId)
                .params("stuId", stuId)
                .params("pageStart", pageStart)
                .params("pageSize", pageSize)
                .params("flag", "y")
                .params("course", course)
                .cacheKey("QueryNewReportList")
                .cacheMode(CacheMode.DEFAULT)
                .execute(new AbstractJsonCallback<JsonObject>(JsonObject.class) {
                    @Override
                    public void onSuccess(JsonObject jsonElement, Call call, Response response) {
                        if (jsonElement != null) {
                            Object_NewReportList model = new Gson().fromJson(jsonElement, Object_NewReportList.class);
                            // A short page means the server has nothing more to return
                            if(model.getReportList().size() < PAGE_SIZE){
                                // With PAGE_SIZE 10, a reply of 7 reports stops paging. Exactly 10
                                // keeps it on, and the next request then returns fewer and stops
                                // it.
                                hasMore = false;
                                superRecyclerView.removeMoreListener();
                            }
                            if (isDropDownRefresh) {
                                // Replacing the list drops earlier pages, and pageStart becomes
                                // the new count.
                                reportList = model.getReportList();
                                pageStart = reportList.size();
                            } else {
                                // Appending makes pageStart the total count, which is the offset
                                // of the next page.
                                reportList.addAll(model.getReportList());
                                pageStart = reportList.size();
                            }
                            // The whole item list and adapter are rebuilt from reportList on every
                            // response rather than only the new page.
                            buildItems();
                            adapter.clear();
                            adapter.addAll(chengjiItems);
                        }
                    }

                    @Override
                    public void onError(Call call, @Nullable Response response, @Nullable Exception e) {
                        // On error pageStart and hasMore are left as they were, so a later load
                        // more retries the same offset.
                        super.onError(call, response, e);

                    }
                });
    }

    /**
     * The old listener is removed first so only one stays installed. This also restores load more
     * after a short page removed it.
     */
    private void setupLoadMore(){
        superRecyclerView.removeMoreListener();
        superRecyclerView.setupMoreListener(new OnMoreListener() {
            @Override
            public void onMoreAsked(int numberOfItems, int numberBeforeMore, int currentItemPos) {
                if (hasMore) {
                    fetchReportPage(false, course);
                }
            }
        }, PAGE_SIZE);
    }
}
