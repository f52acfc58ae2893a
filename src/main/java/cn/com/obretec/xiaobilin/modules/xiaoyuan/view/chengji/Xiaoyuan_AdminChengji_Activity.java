/*
 * Shows a paged list of score reports from the school server, where each report becomes a header
 * row followed by one row per course, and lets the user filter it with two spinners, open a
 * course's details, edit a report or delete it. onCreate builds the views, then wires the
 * listeners, and initData finally schedules an auto-refresh on the list. The refresh listener
 * calls loadReportList, and spinner changes call queryChengjiList. Both loaders share reportList,
 * chengjiList and the spinner data: each response replaces reportList with the new page, appends
 * flattened rows to chengjiList and reloads the adapter from it. The first successful refresh
 * calls setupSpinners once, and the searching flag decides which loader a load-more continues; row
 * taps index chengjiList by adapter position, so both must keep the same order.
 */
package cn.com.obretec.xiaobilin.modules.xiaoyuan.view.chengji;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;

import cn.com.obretec.xiaobilin.R;
import cn.com.obretec.xiaobilin.R;
import cn.com.obretec.xiaobilin.adapters.Xiaoyuan_AdminChengjiLiebiao_Adapter;
import cn.com.obretec.xiaobilin.base.BaseActivity;
import cn.com.obretec.xiaobilin.base.UserInfoByTokenService;
import cn.com.obretec.xiaobilin.callBacks.AbstractDialogCallback;
import cn.com.obretec.xiaobilin.callBacks.AbstractJsonCallback;
import cn.com.obretec.xiaobilin.events.Event_XiaoyuanRefreshUnRead;
import cn.com.obretec.xiaobilin.events.Event_Xiaoyuan_EditChengji;
import cn.com.obretec.xiaobilin.listeners.AbstractOnClickAvoidForceListener;
import cn.com.obretec.xiaobilin.models.Object_NewReportList;
import cn.com.obretec.xiaobilin.models.Object_Student_ChengjiList;
import cn.com.obretec.xiaobilin.utils.AppSharedPreferences;
import cn.com.obretec.xiaobilin.utils.Constant;

import com.bigkoo.svprogresshud.SVProgressHUD;
import com.github.zalbevik.recyclerviewutils.WrapperRecyclerView;
import com.github.zalbevik.recyclerviewutils.common.BaseLoadMoreFooterView;
import com.github.zalbevik.recyclerviewutils.listener.OnRecyclerItemClickListener;
import com.github.zalbevik.recyclerviewutils.listener.RefreshRecyclerViewListener;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.request.GetRequest;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

import org.angmarch.views.NiceSpinner;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Rows reach the adapter only through chengjiList, which both loaders rebuild the adapter from
 * after every page.
 */
public class Xiaoyuan_AdminChengji_Activity extends BaseActivity {

    private WrapperRecyclerView recyclerView;
    private Xiaoyuan_AdminChengjiLiebiao_Adapter adapter;

    private NiceSpinner courseSpinner;
    private NiceSpinner classSpinner;
    private Button emptyButton;

    /**
     * Offset sent as pageStart for the unfiltered list: after a refresh it equals the number of
     * reports returned, and each load-more adds that page's count, so 10 then 20 with full pages.
     */
    private int pageStart = 0;

    /**
     * Replaced wholesale by every response; setupSpinners later inserts a placeholder at index 0
     * of this list and of classInfoList.
     */
    private List<String> courseList = new ArrayList<>();
    private List<Object_NewReportList.ClassInfo_Object> classInfoList = new ArrayList<>();
    /**
     * Holds only the most recent page of reports, while chengjiList accumulates the flattened rows
     * of every page since the last refresh.
     */
    private List<Object_NewReportList.ReportList_Object> reportList = new ArrayList<>();
    private List<Object_Student_ChengjiList> chengjiList = new ArrayList<>();

    private static final int PAGE_SIZE = 10;

    /**
     * Cap on adapter rows, not reports, since headers and course rows both count; at 300 rows
     * load-more shows the no-more view and sends no request.
     */
    private final int maxItems = 300;
    /**
     * Same role as pageStart, but for the filtered query in queryChengjiList.
     */
    private int searchPageStart = 0;
    /**
     * Set by setupSpinners so the placeholders and text watchers are added once; otherwise every
     * refresh would insert another placeholder and stack another watcher.
     */
    private boolean spinnersReady;
    // True while the rows shown were last rebuilt by queryChengjiList, so load-more continues
    // that search.
    private boolean searching;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_xiaoyuan_admin_chengji);
        // initView must run first because initEvent attaches listeners to recyclerView, adapter
        // and emptyButton, which it creates.
        initView();
        initEvent();
        initData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Tells listeners on the event bus to refresh their unread state once this screen closes.
        EventBus.getDefault().post(new Event_XiaoyuanRefreshUnRead(true));
    }

    /**
     * Being sticky, the subscription also gets the last edit event posted before it subscribed, so
     * an edit made on another screen reloads this list.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEventEditChengji(final Event_Xiaoyuan_EditChengji event) {
        if (event != null) {
            // Once setupSpinners has attached its watcher, this setText also fires a filtered
            // refresh with the course filter cleared, in addition to the unfiltered reload below.
            courseSpinner.setText(R.string.xk);
            loadReportList(true);
        }
    }

    public void initView() {
        initTitle();

        courseSpinner = (NiceSpinner) findViewById(R.id.tvOptions);
        classSpinner = (NiceSpinner) findViewById(R.id.tvOptions2);

        recyclerView = (WrapperRecyclerView) findViewById(R.id.recycler_view);
        // Inflated without a parent and shown by the list while it has no rows; its button opens
        // report creation.
        final View loadingView = getLayoutInflater().inflate(R.layout.chengji_emptyview, null);
        emptyButton = (Button) loadingView.findViewById(R.id.email_sign_in_button2);
        recyclerView.setEmptyView(loadingView);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(thisActivity);
        recyclerView.setLayoutManager(linearLayoutManager);
        // Starts empty; rows are added later by the loaders with addAll.
        adapter = new Xiaoyuan_AdminChengjiLiebiao_Adapter(new ArrayList<cn.com.obretec.xiaobilin.models.Object_Student_ChengjiList>(),this);
        recyclerView.setAdapter(adapter);
        // Supplies only the layout resource for the load-more footer row.
        adapter.setLoadMoreFooterView(new BaseLoadMoreFooterView(thisActivity) {
            @Override
            public int getLoadMoreLayoutResource() {
                return R.layout.global_list_load_more;
            }
        });
    }

    @Override
    protected void initTitle() {
        super.initTitle();
        ImageView ivBack = (ImageView) findViewById(R.id.title_label_leftview);
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        TextView centerView = (TextView) findViewById(R.id.title_label_centerview);
        centerView.setText(R.string.kscj);

        // The right title icon opens the report creation screen.
        ImageView ifabu = (ImageView) findViewById(R.id.title_label_rightview);
        ifabu.setImageResource(R.mipmap.fabu);
        ifabu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(thisActivity, Xiaoyuan_Chengji_CreateReport_Activity.class);
                startActivity(intent);
            }
        });
    }

    public void initData() {
        // After 500 ms the list auto-refreshes; the refresh listener set in initEvent resets the
        // course spinner and calls loadReportList(true).
        recyclerView.postDelayed(new Runnable() {
            @Override public void run() {
                recyclerView.autoRefresh();
            }
        }, 500);
    }

    // Flattens each report into a header row (type 0) followed by one row per course (type 1).
    private void buildChengjiList() {
        // Appends without clearing; the refresh branches clear chengjiList first, so load-more
        // pages accumulate. Two reports with 3 and 2 courses give 2 + 3 + 2 = 7 rows.
        for (int m = 0; m < reportList.size(); m++) {
            Object_NewReportList.ReportList_Object report = reportList.get(m);


            // Header row with an empty course; its reportid, classid and showNo are what the edit
            // and delete handlers read.
            Object_Student_ChengjiList headerRow = new Object_Student_ChengjiList();
            headerRow.setType(0);
            headerRow.setCourse("");
            headerRow.setExam(report.getName());
            headerRow.setClassid(report.getClassId());
            headerRow.setClassNo(report.getClassName());
            headerRow.setGradeNo(report.getGrade());
            headerRow.setReportid(report.getReport());
            headerRow.setCreateOperator(report.getCreateOperator());
            headerRow.setCreateTime(report.getCreateTime());
            headerRow.setShowNo(report.getShowNo());
            headerRow.setUserId(report.getUserId());

            chengjiList.add(headerRow);

            // Course rows repeat the report's exam name, grade and showNo so a tap on one row has
            // everything the details screen needs.
            for (int n = 0; n < report.getReportList().size(); n++) {
                Object_NewReportList.ReportList_Object.SubReportList_Object subReport = report.getReportList().get(n);
                Object_Student_ChengjiList courseRow = new Object_Student_ChengjiList();
                courseRow.setType(1);
                courseRow.setCourse(subReport.getCourse());
                courseRow.setExam(report.getName());
                // String concatenation turns the sub-report values into text; a null value would
                // become the text null.
                courseRow.setClassid(subReport.getClassId() + "");
                courseRow.setClassNo(subReport.getClassName());
                courseRow.setGradeNo(report.getGrade());
                courseRow.setScore(subReport.getScore());
                courseRow.setReportid(subReport.getReport() + "");
                courseRow.setShowNo(report.getShowNo());
                headerRow.setUserId(report.getUserId());

                chengjiList.add(courseRow);
            }
        }
    }

    /**
     * Only the header delete listener calls this, so position is expected to point at a header row
     * whose reportid names the whole report.
     */
    private void deleteReport(final int position) {
        String namespace = UserInfoByTokenService.getCurrentOrgId(mLogin_object);
        String userId = mLogin_object.getUserId();
        // position indexes chengjiList, which is valid only while the adapter shows exactly the
        // rows of that list.
        String report = chengjiList.get(position).getReportid();

        String url = "https://school.example/schoolM/SchoolReport_deleteReportList.do?";
        GetRequest request = OkGo.get(url);
        request.tag(this)
                .params("namespace", namespace)
                .params("userId", userId)
                .params("report", report)
                .cacheKey(Constant.SchoolReport_deleteReportList)
                .cacheMode(CacheMode.DEFAULT)
                .execute(new AbstractDialogCallback<String>(thisActivity, String.class) {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        Toast.makeText(mContext, getString(R.string.sccg), Toast.LENGTH_SHORT).show();
                        // Reloads from offset 0 so the deleted report's header and course rows
                        // disappear.
                        loadReportList(true);
                    }
                });
    }

    public void initEvent() {
        recyclerView.setRecyclerViewListener(new RefreshRecyclerViewListener() {
            @Override
            public void onLoadMore(int currentPage, int lastItemPosition) {
                recyclerView.post(new Runnable() {
                    @Override
                    public void run() {
                        if (adapter.getItemCount() < maxItems) {
                            adapter.showLoadMoreView();
                        } else {
                            adapter.showNoMoreDataView();
                        }
                    }
                });

                recyclerView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (adapter.getItemCount() < maxItems) {
                            // searching decides which loader continues, and the current spinner
                            // texts are reread so the filtered query keeps the same filter.
                            if (searching) {
                                queryChengjiList(false, courseSpinner.getText().toString(), classSpinner.getText().toString());
                            } else {
                                loadReportList(false);
                            }
                        }
                    }
                }, 200);
            }

            @Override
            public void onRefresh() {
                recyclerView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        courseSpinner.setText(R.string.xk);
                        loadReportList(true);
                    }
                }, 200);

            }
        });

        // Course-row tap passes the row's identifiers to the details screen; the + "" turns a null
        // org id or user id into the text null.
        adapter.setOnRecyclerItemClickListener(new OnRecyclerItemClickListener() {
            @Override
            public void onClick(View view, int position) {
                Intent intent = new Intent(thisActivity, Xiaoyuan_AdminChengji_Details_Activity.class);
                intent.putExtra("namespace", UserInfoByTokenService.getCurrentOrgId(mLogin_object) + "");
                intent.putExtra("userId", mLogin_object.getUserId() + "");
                intent.putExtra("course", chengjiList.get(position).getCourse());
                intent.putExtra("classId", chengjiList.get(position).getClassid());
                intent.putExtra("report", chengjiList.get(position).getReportid());
                intent.putExtra("exam", chengjiList.get(position).getExam());
                intent.putExtra("grade", chengjiList.get(position).getGradeNo());
                startActivity(intent);
            }
        });

        // Header tap opens the second creation screen prefilled with that report's fields.
        adapter.setOnRecyclerItemClickListener_head(new OnRecyclerItemClickListener() {
            @Override
            public void onClick(View view, int position) {
                Intent intent = new Intent(thisActivity, Xiaoyuan_Chengji_CreateReport2_Activity.class);
                intent.putExtra("report", chengjiList.get(position).getReportid());
                intent.putExtra("classId", chengjiList.get(position).getClassid());
                intent.putExtra("className", chengjiList.get(position).getClassNo());
                intent.putExtra("grade", chengjiList.get(position).getGradeNo());
                intent.putExtra("exam", chengjiList.get(position).getExam());
                intent.putExtra("showNo", chengjiList.get(position).getShowNo());
                startActivity(intent);
            }
        });

        // The delete icon asks for confirmation first; position is final so the dialog callback
        // can use it later.
        adapter.setOnRecyclerItemClickListener_head_del(new OnRecyclerItemClickListener() {
            @Override
            public void onClick(View view, final int position) {
                showSureCancelDialog(getString(R.string.sccjd), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        deleteReport(position);
                    }
                });
            }
        });

        // The empty view's button opens report creation, like the title icon.
        emptyButton.setOnClickListener(new AbstractOnClickAvoidForceListener() {
            @Override
            public void onClickAvoidForce(View view) {
                Intent intent = new Intent(thisActivity, Xiaoyuan_Chengji_CreateReport_Activity.class);
                startActivity(intent);
            }
        });
    }

    /**
     * Requests PAGE_SIZE reports starting at pageStart; isRefresh chooses between replacing the
     * rows and appending a page.
     */
    private void loadReportList(final boolean isRefresh) {
        if (isRefresh) {
            // Starting again at 0 and re-enabling load-more undoes an earlier empty or null
            // response, which disables it.
            pageStart = 0;
            recyclerView.enableLoadMore();
        }

        String role = mLogin_object.getRole();
        if (!TextUtils.equals(role, "classAdviser")) {
            role = mLogin_object.getRole();
        }

        String namespace = UserInfoByTokenService.getCurrentOrgId(mLogin_object);
        String userId = mLogin_object.getUserId();
        // Sent empty unless the current user is a parent with a selected student, whose id then
        // narrows the reports.
        String stuId = "";
        if (UserInfoByTokenService.currentUserIsParent(mLogin_object)
                && UserInfoByTokenService.getCurrentStudent(mLogin_object) != null) {
            stuId = UserInfoByTokenService.getCurrentStudent(mLogin_object).getStudentId();
        }

        String url = "https://school.example/schoolM/SchoolReport_queryNewReportList.do?";
        GetRequest request = OkGo.get(url);
        request
                .tag(this)
                .params("namespace", namespace)
                .params("userId", userId)
                .params("stuId", stuId)
                .params("pageStart", pageStart)
                .params("pageSize", PAGE_SIZE)
                .params("flag", "y")
                .cacheKey("QueryNewReportList")
                .cacheMode(CacheMode.DEFAULT)
                .execute(new AbstractJsonCallback<JsonObject>(JsonObject.class) {
                    @Override
                    public void onSuccess(JsonObject jsonObject, Call call, Response response) {
                        if (jsonObject != null) {
                            // The response is parsed into the report model, and its three lists
                            // replace the fields.
                            Object_NewReportList newReportList = new Gson().fromJson(jsonObject, Object_NewReportList.class);
                            courseList = newReportList.getCourseList();
                            classInfoList = newReportList.getClassInfo();
                            reportList = newReportList.getReportList();

                            // Both lists are stored as JSON under the CourseList and ClassList
                            // keys on every successful response.
                            AppSharedPreferences
                                    .getInstance(thisActivity)
                                    .set("CourseList", new Gson().toJson(courseList));
                            AppSharedPreferences
                                    .getInstance(thisActivity)
                                    .set("ClassList", new Gson().toJson(classInfoList));
                            if (isRefresh) {
                                // Clearing searching makes later load-mores continue this
                                // unfiltered list, not an earlier search.
                                searching = false;
                                adapter.clear();
                                chengjiList.clear();
                                // Next offset is the number of reports just returned, e.g. 10
                                // after a full first page.
                                pageStart = reportList.size();
                                if (!spinnersReady) {
                                    setupSpinners();
                                }
                                recyclerView.refreshComplete();
                            } else {
                                // Advances by this page's report count: 10 + 10 = 20, or 14 if the
                                // second page held only 4.
                                pageStart = pageStart + reportList.size();
                                recyclerView.loadMoreComplete();
                            }
                            buildChengjiList();
                            // An empty page stops load-more and leaves the adapter unchanged;
                            // after a refresh it was already cleared, so the list stays empty.
                            if (reportList.size() == 0) {
                                recyclerView.disableLoadMore();
                                recyclerView.hideFooterView();
                                recyclerView.showNoMoreDataView();
                            } else {
                                // The adapter is rebuilt from the whole of chengjiList, so it
                                // shows every page loaded since the last refresh.
                                adapter.clear();
                                adapter.addAll(chengjiList);
                            }
                        } else {
                            // With no body, both the refresh and the load-more states are ended
                            // and further paging is disabled.
                            recyclerView.loadMoreComplete();
                            recyclerView.refreshComplete();
                            recyclerView.disableLoadMore();
                            recyclerView.hideFooterView();
                            recyclerView.showNoMoreDataView();
                            if (adapter.getItemCount() <= 0) {
                                adapter.clear();
                            }
                        }
                    }

                    @Override
                    public void onError(Call call, @Nullable Response response, @Nullable Exception e) {
                        // Ends both loading states and shows an error HUD; rows already shown are
                        // kept.
                        super.onError(call, response, e);
                        recyclerView.loadMoreComplete();
                        recyclerView.refreshComplete();
                        recyclerView.showNoMoreDataView();
                        new SVProgressHUD(thisActivity).showErrorWithStatus("Network Error");
                        if (adapter.getItemCount() <= 0) {
                            adapter.clear();
                        }
                    }
                });
    }

    /**
     * Filtered counterpart of loadReportList, paged by searchPageStart and sending a course and a
     * class id.
     */
    private void queryChengjiList(final boolean isRefresh, String course, String className) {
        // The placeholder text R.string.xk inserted by setupSpinners means no course filter, so an
        // empty value is sent.
        if (!TextUtils.isEmpty(course)) {
            if (TextUtils.equals(course, getString(R.string.xk))) {
                course = "";
            }
        }
        // Likewise the class placeholder text R.string.bj is sent as an empty class id.
        if (!TextUtils.isEmpty(className)) {
            if (TextUtils.equals(className, getString(R.string.bj))) {
                className = "";
            }
        }
        // Map the selected class name to its id
        if (!TextUtils.isEmpty(className)) {
            if (TextUtils.equals(className, getString(R.string.bj))) {
                className = "";
            } else {
                // Replaces the chosen name with the matching entry's id; with duplicate names the
                // last match wins, and with no match the name itself is sent as classId.
                for (int m = 0; m < classInfoList.size(); m++) {
                    if (TextUtils.equals(classInfoList.get(m).getClassName(), className)) {
                        className = String.valueOf(classInfoList.get(m).getId());
                    }
                }
            }
        }

        String role = mLogin_object.getRole();
        if (!TextUtils.equals(role, "classAdviser")) {
            role = mLogin_object.getRole();
        }

        String namespace = UserInfoByTokenService.getCurrentOrgId(mLogin_object);
        String userId = mLogin_object.getUserId();
        // Same parent-only student id as in loadReportList.
        String stuId = "";
        if (UserInfoByTokenService.currentUserIsParent(mLogin_object)
                && UserInfoByTokenService.getCurrentStudent(mLogin_object) != null) {
            stuId = UserInfoByTokenService.getCurrentStudent(mLogin_object).getStudentId();
        }

        String url = "https://school.example/schoolM/SchoolReport_queryNewReportList.do?";
        GetRequest request = OkGo.get(url);
        request
                .tag(this)
                .params("namespace", namespace)
                .params("userId", userId)
                .params("pageStart", searchPageStart)
                .params("pageSize", PAGE_SIZE)
                .params("course", course)
                .params("flag", "y")
                .params("classId", className)
                .params("stuId", stuId)
                .cacheKey("QueryNewReportList")
                .cacheMode(CacheMode.DEFAULT)
                .execute(new AbstractDialogCallback<JsonObject>(thisActivity, JsonObject.class) {
                    @Override
                    public void onSuccess(JsonObject jsonObject, Call call, Response response) {
                        if (jsonObject != null) {
                            Object_NewReportList newReportList = new Gson().fromJson(jsonObject, Object_NewReportList.class);
                            courseList = newReportList.getCourseList();
                            classInfoList = newReportList.getClassInfo();
                            reportList = newReportList.getReportList();

                            AppSharedPreferences
                                    .getInstance(thisActivity)
                                    .set("CourseList", new Gson().toJson(courseList));
                            AppSharedPreferences
                                    .getInstance(thisActivity)
                                    .set("ClassList", new Gson().toJson(classInfoList));
                            if (isRefresh) {
                                // Setting searching makes later load-mores continue this filtered
                                // query with the spinners' current texts.
                                searching = true;
                                adapter.clear();
                                chengjiList.clear();
                                // Next filtered offset is the number of reports returned, e.g. 10.
                                searchPageStart = reportList.size();
                                if (!spinnersReady) {
                                    setupSpinners();
                                }
                                recyclerView.refreshComplete();
                            } else {
                                // Advances by this page's report count, as in loadReportList.
                                searchPageStart = searchPageStart + reportList.size();
                                recyclerView.loadMoreComplete();
                            }
                            // Unlike loadReportList, an empty page here does not disable
                            // load-more; the adapter is simply rebuilt from chengjiList.
                            buildChengjiList();
                            // As in loadReportList, the adapter is cleared first because
                            // chengjiList already holds the earlier pages.
                            adapter.clear();
                            adapter.addAll(chengjiList);
                            adapter.notifyDataSetChanged();
                        } else {
                            // With no body, the loading states end, the no-more view shows and the
                            // footer is hidden.
                            recyclerView.loadMoreComplete();
                            recyclerView.refreshComplete();
                            recyclerView.showNoMoreDataView();
                            adapter.hideFooterView();
                        }
                    }

                    @Override
                    public void onError(Call call, @Nullable Response response, @Nullable Exception e) {
                        // Ends both loading states and hides the footer; unlike loadReportList no
                        // error HUD is shown.
                        super.onError(call, response, e);
                        recyclerView.loadMoreComplete();
                        recyclerView.refreshComplete();
                        adapter.hideFooterView();
                        recyclerView.showNoMoreDataView();
                    }
                });
    }

    /**
     * Called once, from the first successful refresh of either loader, after courseList and
     * classInfoList hold the server data.
     */
    private void setupSpinners() {
        spinnersReady = true;
        // The placeholder at index 0 is what queryChengjiList maps back to an empty course.
        courseList.add(0, getString(R.string.xk));
        courseSpinner.attachDataSource(courseList);
        // The watcher fires on every text change, including the setText calls in onRefresh and
        // onEventEditChengji.
        courseSpinner.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Both offsets return to 0 before the call because queryChengjiList sends
                // searchPageStart as the first page's offset.
                pageStart = 0;
                searchPageStart = 0;
                queryChengjiList(true, String.valueOf(s), String.valueOf(classSpinner.getText().toString()));
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // Only the class name is set; this placeholder text is what queryChengjiList maps to an
        // empty class id.
        Object_NewReportList.ClassInfo_Object sentinelClass = new Object_NewReportList.ClassInfo_Object();
        sentinelClass.setClassName(getString(R.string.bj));
        classInfoList.add(0, sentinelClass);
        classSpinner.attachDataSource(classInfoList);
        classSpinner.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Same reset as for the course spinner, here keeping the course text and using the
                // new class text.
                pageStart = 0;
                searchPageStart = 0;
                queryChengjiList(true, String.valueOf(courseSpinner.getText().toString()), String.valueOf(s));
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }
}
