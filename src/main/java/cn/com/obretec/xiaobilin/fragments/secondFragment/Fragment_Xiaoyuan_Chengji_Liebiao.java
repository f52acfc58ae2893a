/*
 * Shows a paged, pull-to-refresh list of score reports for the logged-in user, grouped into
 * sections that each start with a header row. initView reads the stored login and builds the list
 * with its refresh header, then lazyLoad runs initData and initEvent once the fragment is visible.
 * Both loaders fetch one page from the report endpoint, save the course and class lists to
 * preferences, flatten the report groups into rows and either replace or append the adapter's
 * content. The first successful refresh fills the course spinner; spinner changes, pull-to-refresh
 * and load-more then reset or advance the shared pageStart and choose between the all-courses
 * request and the single-course request.
 */
package cn.com.obretec.xiaobilin.fragments.secondFragment;

import android.graphics.Color;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

import cn.com.obretec.xiaobilin.R;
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

public class Fragment_Xiaoyuan_Chengji_Liebiao extends BaseChengjiFragment {

    /**
     * Number of report groups asked for per request, sent as pageSize.
     */
    private static final int PAGE_SIZE = 10;

    /**
     * Set by initView and cleared by lazyLoad after the first load, so initData and initEvent run
     * only once per view.
     */
    private boolean dataPending;
    /**
     * Guards setupSpinner so the placeholder entry and the text listener are added after the first
     * successful refresh and never twice.
     */
    private boolean spinnerListenerAdded;

    private View rootView;
    private WrapperRecyclerView recyclerView;
    private NiceSpinner courseSpinner;

    private Xiaoyuan_ChengjiLiebiao_Adapter adapter;
    private SVProgressHUD progressHud;

    /**
     * Replaced by each response's course list; setupSpinner puts the placeholder in front before
     * handing the list to the spinner.
     */
    private List<String> courseList = new ArrayList<>();
    private List<NewReportList_Object.ClassInfo_Object> classInfoList = new ArrayList<>();
    /**
     * Holds the top-level report groups of the latest response only; their count drives pageStart.
     */
    private List<NewReportList_Object.ReportList_Object> reportList = new ArrayList<>();
    /**
     * Flattened rows built from reportList, cleared and rebuilt on every response, then added to
     * the adapter.
     */
    private List<Object_Student_ChengjiList> chengjiItems = new ArrayList<>();
    private Object_Login loginInfo;

    /**
     * Offset sent as pageStart, counting report groups rather than rows. Example: a refresh
     * returning 3 groups sets it to 3, and a following load-more returning 2 makes it 5.
     */
    private int pageStart = 0;

    /**
     * Load-more sends no further requests once the adapter holds this many items.
     */
    private final int maxItemCount = 300;

    public static Fragment_Xiaoyuan_Chengji_Liebiao instance() {
        return new Fragment_Xiaoyuan_Chengji_Liebiao();
    }

    @Override
    protected void lazyLoad() {
        // The isVisible flag is inherited; when it is false the pending flag stays set, so a later
        // call can still load.
        if (dataPending && isVisible) {
            initData();
            initEvent();
            dataPending = false;
        }
    }

    @Override
    public View initView() {
        // The login is kept as JSON under the Login key, and its namespace and userId go into
        // every request, so it has to be stored before the first load.
        String loginJson = AppSharedPreferences.getInstance(mChengjiActivity).get("Login");
        loginInfo = new Gson().fromJson(loginJson, Object_Login.class);

        rootView = View.inflate(mChengjiActivity, R.layout.fragment_xiaoyuan_chengji_liebiao, null);

        recyclerView = (WrapperRecyclerView) rootView.findViewById(R.id.recycler_view);
        LinearLayoutManager manager = new LinearLayoutManager(mChengjiActivity);
        recyclerView.setLayoutManager(manager);

        courseSpinner = (NiceSpinner) rootView.findViewById(R.id.tvOptions);
        courseSpinner.setBackgroundColor(Color.WHITE);

        adapter = new Xiaoyuan_ChengjiLiebiao_Adapter(new ArrayList<Object_Student_ChengjiList>(), mChengjiActivity);
        adapter.setLoadMoreFooterView(new BaseLoadMoreFooterView(mChengjiActivity) {
            @Override
            public int getLoadMoreLayoutResource() {
                return R.layout.global_list_load_more;
            }
        });

        recyclerView.setAdapter(adapter);

        // The header must be set as the frame's header view and also registered as its UI handler
        // to follow the pull; -1 and -2 are match_parent and wrap_content.
        MaterialHeader header = new MaterialHeader(mChengjiActivity);
        int[] colors = getResources().getIntArray(R.array.google_colors);
        header.setColorSchemeColors(colors);
        header.setLayoutParams(new PtrFrameLayout.LayoutParams(-1, -2));
        header.setPadding(0, PtrLocalDisplay.dp2px(15), 0, PtrLocalDisplay.dp2px(10));
        header.setPtrFrameLayout(recyclerView.getPtrFrameLayout());
        recyclerView.getPtrFrameLayout().setHeaderView(header);
        recyclerView.getPtrFrameLayout().addPtrUIHandler(header);

        // The pending flag is set before the load is tried, so a fragment that is not yet visible
        // still loads on a later lazyLoad.
        dataPending = true;
        lazyLoad();

        return rootView;
    }

    private void setupSpinner() {
        // The flag is set before the wiring, so later refresh responses skip this method.
        spinnerListenerAdded = true;

        courseList.add(0, "科目");
        courseSpinner.attachDataSource(courseList);
        // Every text change of the spinner restarts from offset zero: the placeholder reloads all
        // courses, and any other text loads only that course.
        courseSpinner.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                pageStart = 0;
                if (TextUtils.equals(s, "科目")) {
                    loadData(true);
                } else {
                    loadCourseData(true, String.valueOf(s));
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    @Override
    public void initData() {
        // The HUD is created here, so loadData must not run before initData.
        progressHud = new SVProgressHUD(mChengjiActivity);
        loadData(true);
    }

    /**
     * With refresh true the list is replaced by the page; otherwise the page is appended after the
     * rows already shown.
     */
    private void loadData(final boolean refresh) {
        progressHud.showWithStatus("正在获取成绩数据...", SVProgressHUD.SVProgressHUDMaskType.Black);
        recyclerView.disableLoadMore();

        int namespace = loginInfo.getNamespace();
        int userId = loginInfo.getUserId();

        // The integers fill the %d slots and flag=y is always sent; the tag lets OkGo cancel the
        // requests of this fragment by tag.
        GetRequest request = OkGo.get(String.format(Urls.QueryNewReportList + "namespace=%d&userId=%d&pageStart=%d&pageSize=%d&flag=y", namespace, userId, pageStart, PAGE_SIZE)).tag(this);

        // Both loaders share this cache key, and CacheMode.DEFAULT follows the HTTP cache headers.
        request.cacheKey("QueryNewReportList").cacheMode(CacheMode.DEFAULT).execute(new JsonCallback<JsonObject>(JsonObject.class) {
            @Override
            public void onSuccess(JsonObject jsonObject, Call call, Response response) {
                handleResponse(jsonObject, call, response);
            }

            public void handleResponse(JsonObject jsonObject, Call call, Response response) {
                // The loading HUD is dismissed before the result status is shown.
                progressHud.dismiss();

                if (jsonObject != null) {
                    progressHud.showSuccessWithStatus("获取成功,正在更新数据!");

                    NewReportList_Object reportListObject = new Gson().fromJson(jsonObject, NewReportList_Object.class);

                    courseList = reportListObject.getCourseList();
                    classInfoList = reportListObject.getClassInfo();
                    reportList = reportListObject.getReportList();

                    // The course and class lists are saved as JSON on every successful response.
                    AppSharedPreferences.getInstance(mChengjiActivity).set("CourseList", new Gson().toJson(courseList));
                    AppSharedPreferences.getInstance(mChengjiActivity).set("ClassList", new Gson().toJson(classInfoList));

                    // A refresh clears the adapter and sets the offset to this page's group count;
                    // a load-more adds that count to the offset.
                    if (refresh) {
                        adapter.clear();
                        pageStart = reportList.size();
                        if (!spinnerListenerAdded) {
                            setupSpinner();
                        }
                        recyclerView.refreshComplete();
                    } else {
                        pageStart += reportList.size();
                        recyclerView.loadMoreComplete();
                    }

                    // chengjiItems holds only this response's rows, so after a load-more just the
                    // new page is added.
                    buildChengjiItems();

                    adapter.addAll(chengjiItems);
                    adapter.notifyDataSetChanged();
                } else {
                    recyclerView.loadMoreComplete();
                    recyclerView.refreshComplete();
                    recyclerView.showNoMoreDataView();
                    progressHud.showInfoWithStatus("暂无数据,请返回重试.");
                    adapter.hideFooterView();
                }
            }

            @Override
            public void onError(Call call, @Nullable Response response, @Nullable Exception e) {
                super.onError(call, response, e);
                recyclerView.loadMoreComplete();
                recyclerView.refreshComplete();
                progressHud.showErrorWithStatus("网络不通畅,获取不到数据");
                adapter.hideFooterView();
                recyclerView.showNoMoreDataView();
            }
        });
    }

    /**
     * Same flow as loadData for a single course, but without a loading HUD at the start.
     */
    private void loadCourseData(final boolean refresh, String course) {
        recyclerView.disableLoadMore();

        int namespace = loginInfo.getNamespace();
        int userId = loginInfo.getUserId();

        // the placeholder entry stands for all courses
        if (!TextUtils.isEmpty(course) && TextUtils.equals(course, "科目")) {
            course = "";
        }

        // The course fills the %s slot; for the placeholder it is empty, which gives course=
        // followed by &flag=y.
        GetRequest request = OkGo.get(String.format(Urls.QueryNewReportList + "namespace=%d&userId=%d&pageStart=%d&pageSize=%d&course=%s&flag=y", namespace, userId, pageStart, PAGE_SIZE, course)).tag(this);

        request.cacheKey("QueryNewReportList").cacheMode(CacheMode.DEFAULT).execute(new JsonCallback<JsonObject>(JsonObject.class) {
            @Override
            public void onSuccess(JsonObject jsonObject, Call call, Response response) {
                handleResponse(jsonObject, call, response);
            }

            // Unlike in loadData, nothing is dismissed first, because this request showed no
            // loading HUD.
            public void handleResponse(JsonObject jsonObject, Call call, Response response) {
                if (jsonObject != null) {
                    progressHud.showSuccessWithStatus("获取成功,正在更新数据!");

                    NewReportList_Object reportListObject = new Gson().fromJson(jsonObject, NewReportList_Object.class);

                    courseList = reportListObject.getCourseList();
                    classInfoList = reportListObject.getClassInfo();
                    reportList = reportListObject.getReportList();

                    AppSharedPreferences.getInstance(mChengjiActivity).set("CourseList", new Gson().toJson(courseList));
                    AppSharedPreferences.getInstance(mChengjiActivity).set("ClassList", new Gson().toJson(classInfoList));

                    if (refresh) {
                        adapter.clear();
                        pageStart = reportList.size();
                        if (!spinnerListenerAdded) {
                            setupSpinner();
                        }
                        recyclerView.refreshComplete();
                    } else {
                        pageStart += reportList.size();
                        recyclerView.loadMoreComplete();
                    }

                    buildChengjiItems();

                    adapter.addAll(chengjiItems);
                    adapter.notifyDataSetChanged();
                } else {
                    recyclerView.loadMoreComplete();
                    recyclerView.refreshComplete();
                    recyclerView.showNoMoreDataView();
                    progressHud.showInfoWithStatus("暂无数据,请返回重试.");
                    adapter.hideFooterView();
                }
            }

            @Override
            public void onError(Call call, @Nullable Response response, @Nullable Exception e) {
                super.onError(call, response, e);
                recyclerView.loadMoreComplete();
                recyclerView.refreshComplete();
                progressHud.showErrorWithStatus("网络不通畅,获取不到数据");
                adapter.hideFooterView();
                recyclerView.showNoMoreDataView();
            }
        });
    }

    /**
     * Each report group becomes a type 0 header row holding the group name, followed by one type 1
     * row per sub-report with course, class, grade and score. Example: groups with 2 and 1
     * sub-reports give 5 rows: header, 2 scores, header, 1 score.
     */
    private void buildChengjiItems() {
        chengjiItems.clear();

        for (NewReportList_Object.ReportList_Object item : reportList) {
            Object_Student_ChengjiList itemList = new Object_Student_ChengjiList();
            itemList.setType(0);
            itemList.setCourse(item.getName());
            chengjiItems.add(itemList);
            for (NewReportList_Object.ReportList_Object.SubReportList_Object subItem : item.getReportList()) {
                itemList = new Object_Student_ChengjiList();
                itemList.setType(1);
                itemList.setCourse(subItem.getCourse());
                itemList.setClassNo(subItem.getClassNo());
                itemList.setGradeNo(subItem.getGradeNo());
                itemList.setScore(subItem.getScore());
                chengjiItems.add(itemList);
            }
        }
    }

    @Override
    public void initEvent() {
        // The course choice is read from the spinner text at the moment each callback runs, not
        // when the listener is registered.
        recyclerView.setRecyclerViewListener(new RefreshRecyclerViewListener() {
            @Override
            public void onRefresh() {
                // The reload starts one second after the pull.
                recyclerView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Pull-to-refresh reloads from the first page, either the full list or
                        // the list of the selected course.
                        pageStart = 0;
                        if (TextUtils.equals("" + courseSpinner.getText(), "科目")) {
                            loadData(true);
                        } else {
                            loadCourseData(true, "" + courseSpinner.getText());
                        }
                    }
                }, 1000);
            }

            @Override
            public void onLoadMore(int paginationIndex, int itemCount) {
                // Shows the load-more footer right away, or the no-more footer once maxItemCount
                // items are reached.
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

                // The request is sent 200 ms later, and once the limit is reached no request is
                // sent at all.
                recyclerView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // The count is checked again after the delay, because a response may have
                        // arrived in between. With a course selected, more of that course is loaded.
                        if (adapter.getItemCount() < maxItemCount) {
                            if (TextUtils.equals("" + courseSpinner.getText(), "科目")) {
                                loadData(false);
                            } else {
                                loadCourseData(false, "" + courseSpinner.getText());
                            }
                        }
                    }
                }, 200);
            }
        });
    }
}
