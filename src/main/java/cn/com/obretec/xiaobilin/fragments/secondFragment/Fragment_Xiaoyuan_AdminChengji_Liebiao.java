/*
 * Shows a paged list of score reports: it fetches report groups from the QueryNewReportList
 * endpoint, flattens them into header and score rows, and feeds them to a recycler view with
 * pull-to-refresh and load-more. initView builds the views and calls lazyLoad, which runs initData
 * (the first fetch) and then initEvent (the refresh and load-more listeners) once. loadScores
 * fetches all courses and loadScoresByCourse fetches the course picked in the spinner; the spinner
 * is set up after the first successful refresh. Both loaders share pageStart as the paging offset,
 * replace the course, class and report lists, and save the course and class lists to shared
 * preferences.
 */
package cn.com.obretec.xiaobilin.fragments.secondFragment;

import android.app.Activity;
import android.graphics.Color;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;

import cn.com.obretec.xiaobilin.R;
import cn.com.obretec.xiaobilin.modules.xiaoyuan.view.chengji.BaseChengjiFragment;
import cn.com.obretec.xiaobilin.adapters.Xiaoyuan_ChengjiLiebiao_Adapter;
import cn.com.obretec.xiaobilin.callBacks.JsonCallback;
import cn.com.obretec.xiaobilin.models.NewReportList_Object;
import cn.com.obretec.xiaobilin.models.Object_Login;
import cn.com.obretec.xiaobilin.models.Object_Student_ChengjiList;
import cn.com.obretec.xiaobilin.utils.AppSharedPreferences;
import cn.com.obretec.xiaobilin.utils.Urls;

import com.bigkoo.svprogresshud.SVProgressHUD;
import com.github.zalbevik.recyclerviewutils.WrapperRecyclerView;
import com.github.zalbevik.recyclerviewutils.common.BaseLoadMoreFooterView;
import com.github.zalbevik.recyclerviewutils.listener.RefreshRecyclerViewListener;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.request.GetRequest;

import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.header.MaterialHeader;
import in.srain.cube.views.ptr.util.PtrLocalDisplay;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

import org.angmarch.views.NiceSpinner;

public class Fragment_Xiaoyuan_AdminChengji_Liebiao extends BaseChengjiFragment {
    /**
     * Upper bound on adapter rows; once the adapter holds 300 or more items, load-more shows the
     * no-more-data footer and sends no request.
     */
    private final int maxItemCount = 300;

    private WrapperRecyclerView recyclerView;
    private Xiaoyuan_ChengjiLiebiao_Adapter adapter;

    private Object_Login login;

    /**
     * Sent as pageSize on every request; the offset advances by the number of report groups
     * actually returned, not by this value.
     */
    private static final int PAGE_SIZE = 10;

    private SVProgressHUD progressHud;

    /**
     * Replaced by each response's course list; setupSpinner then puts the "科目" placeholder at
     * index 0 of whichever list is current.
     */
    private List<String> courseNames = new ArrayList<>();
    private List<NewReportList_Object.ClassInfo_Object> classInfoList = new ArrayList<>();
    private List<NewReportList_Object.ReportList_Object> reportList = new ArrayList<>();
    private List<Object_Student_ChengjiList> chengjiItems = new ArrayList<>();

    private NiceSpinner courseSpinner;
    private View rootView;
    /**
     * Set once by setupSpinner so the spinner is built only on the first successful refresh; until
     * then refresh and load-more always use loadScores.
     */
    private boolean spinnerReady;
    /**
     * Paging offset sent as pageStart. A refresh resets it to 0 before the request and sets it to
     * the group count returned; load-more adds to it. Example: a refresh returning 4 groups sets
     * 4, and a load-more returning 3 makes it 7.
     */
    private int pageStart = 0;

    //加载标记
    private boolean pendingLoad;

    public static Fragment_Xiaoyuan_AdminChengji_Liebiao instance() {
        return new Fragment_Xiaoyuan_AdminChengji_Liebiao();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    /**
     * Runs the first load and wires the listeners only when a load is pending and the inherited
     * isVisible flag is set; otherwise pendingLoad stays true so a later call can still do the
     * work.
     */
    @Override
    protected void lazyLoad() {
        if (pendingLoad && isVisible) {
            // initData must come first because it creates progressHud, which loadScores uses right
            // away.
            initData();//初始化数据
            initEvent();//初始化事件
            // Cleared after the work so the data load and listener setup run only once per pending
            // request.
            pendingLoad = false;
            return;
        }
    }

    @Override
    public View initView() {

        /*============共享资源参数===============*/
        login = new Gson().fromJson(AppSharedPreferences.getInstance(mChengjiActivity).get("Login"), Object_Login.class);

        rootView = View.inflate(mChengjiActivity, R.layout.fragment_xiaoyuan_chengji_liebiao, null);
        recyclerView = (WrapperRecyclerView) rootView.findViewById(R.id.recycler_view);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(mChengjiActivity);
        recyclerView.setLayoutManager(mLayoutManager);

        //科目下拉框
        courseSpinner = (NiceSpinner) rootView.findViewById(R.id.tvOptions);
        courseSpinner.setBackgroundColor(Color.WHITE);

        // Starts with an empty list; rows arrive later through addAll in the response handlers.
        adapter = new Xiaoyuan_ChengjiLiebiao_Adapter(new ArrayList<>(), mChengjiActivity);
        adapter.setLoadMoreFooterView(new BaseLoadMoreFooterView(mChengjiActivity) {
            @Override
            public int getLoadMoreLayoutResource() {
                //自定义上拉加载更多View
                return R.layout.global_list_load_more;
            }
        });
        recyclerView.setAdapter(adapter);

        MaterialHeader header = new MaterialHeader(mChengjiActivity);
        header.setColorSchemeColors(getResources().getIntArray(R.array.google_colors));
        header.setLayoutParams(new PtrFrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        header.setPadding(0, PtrLocalDisplay.dp2px(15), 0, PtrLocalDisplay.dp2px(10));
        // The header is linked to the recycler's own PtrFrameLayout and registered as its UI
        // handler so it animates during pull-to-refresh.
        header.setPtrFrameLayout(recyclerView.getPtrFrameLayout());
        recyclerView.getPtrFrameLayout().setHeaderView(header);
        recyclerView.getPtrFrameLayout().addPtrUIHandler(header);

        // Marks a load as pending before lazyLoad, which only acts when this flag is set.
        pendingLoad = true;
        lazyLoad();//加载数据
        return rootView;

    }

    /**
     * Builds the spinner from the latest course list, with the placeholder first, and reloads
     * whenever its text changes.
     */
    private void setupSpinner() {
        spinnerReady = true;
        courseNames.add(0, "科目");

        courseSpinner.attachDataSource(courseNames);
        courseSpinner.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // A new selection always starts over from the first page as a refresh, so the
                // adapter is cleared rather than appended to.
                pageStart = 0;
                // The placeholder means no course filter, so it goes to loadScores; any other text
                // is passed to loadScoresByCourse as the course.
                if (TextUtils.equals(s, "科目")) {
                    loadScores(true);
                } else {
                    loadScoresByCourse(true, String.valueOf(s));
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }


    @Override
    public void initData() {

        // The HUD must exist before loadScores, which shows its loading status at once.
        progressHud = new SVProgressHUD(mChengjiActivity);
        loadScores(true);

    }

    /**
     * Fetches one page of all courses; isRefresh chooses between replacing the adapter contents
     * and appending to them.
     */
    private void loadScores(final boolean isRefresh) {

        progressHud.showWithStatus("正在获取成绩数据...", SVProgressHUD.SVProgressHUDMaskType.Black);
        // Load-more stays off while the request runs and is switched back on in both the success
        // and error paths.
        recyclerView.disableLoadMore();

        int namespace = login.getNamespace();
        int userId = login.getUserId();
        // Builds the query by formatting; for example namespace 5, userId 12 and pageStart 0
        // append "namespace=5&userId=12&pageStart=0&pageSize=10&flag=y". Both loaders use the same
        // cache key and OkGo's DEFAULT cache mode, and tag the request with this fragment.
        GetRequest request = OkGo.get(String.format(Urls.QueryNewReportList + "namespace=%d&userId=%d&pageStart=%d&pageSize=%d&flag=y", namespace, userId,
                pageStart, PAGE_SIZE)).tag(this)
                .cacheKey("QueryNewReportList")
                .cacheMode(CacheMode.DEFAULT);

        request.execute(new JsonCallback<JsonObject>(JsonObject.class) {
            @Override
            public void onSuccess(JsonObject object, Call call, Response response) {
                handleResponse(object, call, response);
            }

            public void handleResponse(JsonObject object, Call call, Response response) {
                // A null body is treated as no data: both loading indicators stop and the
                // no-more-data footer is shown.
                if (object != null) {
                    progressHud.showSuccessWithStatus("获取成功,正在更新数据!");
                    NewReportList_Object report = new Gson().fromJson(object, NewReportList_Object.class);
                    courseNames = report.getCourseList();
                    classInfoList = report.getClassInfo();
                    reportList = report.getReportList();
                    // The course and class lists are stored as JSON under "CourseList" and
                    // "ClassList" after every successful response.
                    AppSharedPreferences.getInstance(mChengjiActivity).set("CourseList", new Gson().toJson(courseNames));
                    AppSharedPreferences.getInstance(mChengjiActivity).set("ClassList", new Gson().toJson(classInfoList));
                    // On a refresh the old rows are cleared and the spinner is built if it isn't
                    // yet; on load-more the new rows are appended to the existing ones.
                    if (isRefresh) {
                        adapter.clear();
                        pageStart = reportList.size();
                        if (!spinnerReady) {
                            setupSpinner();
                        }
                        recyclerView.refreshComplete();
                    } else {
                        pageStart += reportList.size();
                        recyclerView.loadMoreComplete();
                    }
                    // chengjiItems is rebuilt from only this response's groups, so addAll adds
                    // just the new page's rows.
                    buildChengjiItems();
                    adapter.addAll(chengjiItems);
                } else {
                    recyclerView.loadMoreComplete();
                    recyclerView.refreshComplete();
                    recyclerView.showNoMoreDataView();
                    progressHud.showInfoWithStatus("暂无数据,请返回重试.");
                    adapter.hideFooterView();
                }
                recyclerView.enableLoadMore();
            }

            @Override
            public void onError(Call call, @Nullable Response response, @Nullable Exception e) {
                super.onError(call, response, e);
                recyclerView.loadMoreComplete();
                recyclerView.refreshComplete();
                progressHud.showErrorWithStatus("网络不通畅,获取不到数据");
                adapter.hideFooterView();
                recyclerView.showNoMoreDataView();
                recyclerView.enableLoadMore();
            }
        });
    }

    /**
     * Works like loadScores but adds the course to the query, and shows no loading status before
     * the request.
     */
    private void loadScoresByCourse(final boolean isRefresh, String course) {

        recyclerView.disableLoadMore();
        int namespace = login.getNamespace();
        int userId = login.getUserId();

        // The placeholder label turns into an empty course value in the query.
        if (!TextUtils.isEmpty(course) && TextUtils.equals(course, "科目")) {
            course = "";
        }

        GetRequest request = OkGo.get(String.format(Urls.QueryNewReportList + "namespace=%d&userId=%d&pageStart=%d&pageSize=%d&course=%s&flag=y",
                namespace, userId, pageStart, PAGE_SIZE, course)).tag(this)
                .cacheKey("QueryNewReportList")
                .cacheMode(CacheMode.DEFAULT);

        request.execute(new JsonCallback<JsonObject>(JsonObject.class) {
            @Override
            public void onSuccess(JsonObject object, Call call, Response response) {
                handleResponse(object, call, response);
            }

            public void handleResponse(JsonObject object, Call call, Response response) {
                if (object != null) {
                    progressHud.showSuccessWithStatus("获取成功,正在更新数据!");
                    NewReportList_Object report = new Gson().fromJson(object, NewReportList_Object.class);
                    courseNames = report.getCourseList();
                    classInfoList = report.getClassInfo();
                    reportList = report.getReportList();
                    AppSharedPreferences.getInstance(mChengjiActivity).set("CourseList", new Gson().toJson(courseNames));
                    AppSharedPreferences.getInstance(mChengjiActivity).set("ClassList", new Gson().toJson(classInfoList));
                    if (isRefresh) {
                        adapter.clear();
                        pageStart = reportList.size();
                        if (!spinnerReady) {
                            setupSpinner();
                        }
                        recyclerView.refreshComplete();
                    } else {
                        pageStart += reportList.size();
                        recyclerView.loadMoreComplete();
                    }
                    buildChengjiItems();
                    adapter.addAll(chengjiItems);
                } else {
                    recyclerView.loadMoreComplete();
                    recyclerView.refreshComplete();
                    recyclerView.showNoMoreDataView();
                    progressHud.showInfoWithStatus("暂无数据,请返回重试.");
                    adapter.hideFooterView();
                }
                recyclerView.enableLoadMore();
            }

            @Override
            public void onError(Call call, @Nullable Response response, @Nullable Exception e) {
                super.onError(call, response, e);
                recyclerView.loadMoreComplete();
                recyclerView.refreshComplete();
                progressHud.showErrorWithStatus("网络不通畅,获取不到数据");
                adapter.hideFooterView();
                recyclerView.showNoMoreDataView();
                recyclerView.enableLoadMore();
            }
        });
    }

    /**
     * Flattens the report groups into rows: a type 0 header named after each group, followed by
     * one type 1 row per sub-report with its course, class, grade and score. Two groups with 3 and
     * 2 sub-reports give 2 + 5 = 7 rows.
     */
    private void buildChengjiItems() {

        // Cleared first so rows from the previous response are not added again.
        chengjiItems.clear();

        for (NewReportList_Object.ReportList_Object reportGroup : reportList) {
            Object_Student_ChengjiList chengji = new Object_Student_ChengjiList();
            chengji.setType(0);
            chengji.setCourse(reportGroup.getName());
            chengjiItems.add(chengji);
            List<NewReportList_Object.ReportList_Object.SubReportList_Object> subReportList = reportGroup.getReportList();
            for (NewReportList_Object.ReportList_Object.SubReportList_Object subReport : subReportList) {
                Object_Student_ChengjiList childChengji = new Object_Student_ChengjiList();
                childChengji.setType(1);
                childChengji.setCourse(subReport.getCourse());
                childChengji.setClassNo(subReport.getClassNo());
                childChengji.setGradeNo(subReport.getGradeNo());
                childChengji.setScore(subReport.getScore());
                chengjiItems.add(childChengji);
            }
        }

    }

    @Override
    public void initEvent() {
        recyclerView.setRecyclerViewListener(new RefreshRecyclerViewListener() {
            @Override
            public void onRefresh() {

                // Pull-to-refresh reloads from the first page after one second, using the loader
                // that matches the course shown in the spinner.
                recyclerView.postDelayed(new Runnable() {
                    @Override
                    public void run() {

                        // The current spinner text decides which loader reloads from page one.
                        CharSequence text = courseSpinner.getText();

                        pageStart = 0;
                        if (!spinnerReady || TextUtils.equals((text + ""), "科目")) {
                            loadScores(true);
                        } else {
                            loadScoresByCourse(true, String.valueOf(text));
                        }
                    }
                }, 1000);
            }

            @Override
            public void onLoadMore(int beginPosition, int currentPageCount) {
                // The footer state is chosen at once: the loading view below 300 items, otherwise
                // the no-more-data view.
                recyclerView.post(new Runnable() {
                    @Override
                    public void run() {
                        if (adapter.getItemCount() < maxItemCount) {
                            adapter.showLoadMoreView();
                        } else {
                            adapter.showNoMoreDataView();
                        }
                    }
                });

                // The next page is requested 200 ms later, and only if the adapter still holds
                // fewer than 300 items.
                recyclerView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (adapter.getItemCount() < maxItemCount) {
                            // A load-more uses the loader that matches the selected course and
                            // continues from the current pageStart.
                            CharSequence text = courseSpinner.getText();
                            if (!spinnerReady || TextUtils.equals((text + ""), "科目")) {
                                loadScores(false);
                            } else {
                                loadScoresByCourse(false, String.valueOf(text));
                            }
                        }
                    }
                }, 200);
            }
        });


    }

}
