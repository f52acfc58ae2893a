/*
 * Shows reading-knowledge items for one grade, week and type as a list grouped by grade and week,
 * with pull-to-refresh, paged load-more and keyword search. onCreate reads the saved login and the
 * intent extras, builds the views and fires the first page request. Each page from
 * requestKnowledgeDetails is merged into details, which groupDetails regroups into groupedDetails
 * and pushes into the adapter. A search swaps the adapter contents for grouped search results, and
 * clearing the query restores groupedDetails. refreshCount and loadMoreCount are the paging
 * offsets for the two request directions.
 */
package cn.com.obretec.xiaobilin.activitys.yueduActivitys;

import android.os.Bundle;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.appcompat.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.SearchView;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.obretec.xiaobilin.R;
import cn.com.obretec.xiaobilin.activitys.BaseActivity;
import cn.com.obretec.xiaobilin.adapters.Yuedu_SecondKnowledge_Adapter;
import cn.com.obretec.xiaobilin.callBacks.DialogCallback;
import cn.com.obretec.xiaobilin.callBacks.JsonCallback;
import cn.com.obretec.xiaobilin.fragments.firstFragment.BaseWeekFragment;
import cn.com.obretec.xiaobilin.jiaoyuyun.utils.sortGradeClass;
import cn.com.obretec.xiaobilin.models.Object_KnowledgeDetail;
import cn.com.obretec.xiaobilin.models.Object_Login;
import cn.com.obretec.xiaobilin.models.t_Object_KnowledgeDetail;
import cn.com.obretec.xiaobilin.utils.AppSharedPreferences;
import cn.com.obretec.xiaobilin.utils.Urls;
import cn.com.obretec.xiaobilin.views.mShowHideOnScroll;

import com.bigkoo.svprogresshud.SVProgressHUD;
import com.github.zalbevik.recyclerviewutils.WrapperRecyclerView;
import com.github.zalbevik.recyclerviewutils.common.BaseLoadMoreFooterView;
import com.github.zalbevik.recyclerviewutils.listener.RefreshRecyclerViewListener;
import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

public class Yuedu_SecondKnowledge_Activity extends BaseActivity {
    private SearchView searchView;
    private WrapperRecyclerView recyclerView;
    private Yuedu_SecondKnowledge_Adapter adapter;
    private Object_Login login;
    /**
     * Upper bound on the adapter's reported item count; once reached, load-more shows the no-more
     * footer and stops requesting.
     */
    private final int maxItemCount = 300;
    /**
     * Number of items received through load-more so far, sent as pageStart for the next load-more
     * page; e.g. after two full pages it is 20.
     */
    private int loadMoreCount = 0;
    /**
     * Number of items received through pull-to-refresh so far, used as pageStart for refresh
     * requests, separately from loadMoreCount.
     */
    private int refreshCount = 0;
    /**
     * Every item loaded in either direction, in display order before grouping; refreshed items go
     * to the front and loaded-more items to the back.
     */
    private List<Object_KnowledgeDetail> details = new ArrayList<>();
    private List<Object_KnowledgeDetail> searchResults = new ArrayList<>();
    /**
     * Each entry is a single-key map from a "grade week" label to its items; kept so the full list
     * can be put back after a search.
     */
    private List<Map<String, List<Object_KnowledgeDetail>>> groupedDetails;
    /**
     * Replaced by the "grade" extra in onCreate.
     */
    private String grade = "grade1";
    private int week = 0;
    /**
     * 1-based type number sent to the server; also picks the title from weekTypes at index
     * selectedType - 1.
     */
    private int selectedType;
    /**
     * Seven week types, so the incoming "type" extra must be 0 to 6 or the title lookup in
     * initTitle throws.
     */
    private List<BaseWeekFragment.WeekType> weekTypes = new ArrayList<BaseWeekFragment.WeekType>() {
        {
            add(BaseWeekFragment.WeekType.XQ1);
            add(BaseWeekFragment.WeekType.XQ2);
            add(BaseWeekFragment.WeekType.XQ3);
            add(BaseWeekFragment.WeekType.XQ4);
            add(BaseWeekFragment.WeekType.XQ5);
            add(BaseWeekFragment.WeekType.XQ6);
            add(BaseWeekFragment.WeekType.XQ7);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_yuedu_second_knowledge);
        String _JsonOfLogin = AppSharedPreferences.getInstance(this).get("Login");
        Gson gson = new Gson();
        login = gson.fromJson(_JsonOfLogin, Object_Login.class);
        Bundle params = getIntent().getExtras();
        grade = params.getString("grade");
        week = params.getInt("week");
        // Must be set before initProgressDialog, because initTitle, called from there, reads
        // selectedType to choose the title.
        selectedType = params.getInt("type") + 1; //类型编号从1开始
        // Sets up the views, including the title, before loadInitialData uses recyclerView and
        // adapter.
        initProgressDialog();
        loadInitialData();
        setListeners();
    }

    /**
     * Despite its name, this wires the title bar, search box, recycler view with its load-more
     * footer, and the back-to-top button.
     */
    private void initProgressDialog() {
        initTitle();
        searchView = (SearchView) findViewById(R.id.searchView);
        searchView.setIconifiedByDefault(true);
        searchView.setSubmitButtonEnabled(true);
        // Expands the search field at once; the clearFocus below then keeps it from holding focus
        // when the screen opens.
        searchView.onActionViewExpanded();
        // Looks up the platform's internal id of the SearchView text field so its text colour can
        // be changed.
        int id = searchView.getContext().getResources().getIdentifier("android:id/search_src_text", null, null);
        TextView textView = (TextView) searchView.findViewById(id);
        searchView.clearFocus();
        textView.setTextColor(getResources().getColor(R.color.titletextnormal)); //修改字体颜色
        recyclerView = (WrapperRecyclerView) findViewById(R.id.second_recycler_view);
        //设置RecyclerView 布局
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        // Starts empty; rows arrive later through adapter.addAll from the grouping methods.
        adapter = new Yuedu_SecondKnowledge_Adapter(new ArrayList<>(), this);
        adapter.setLoadMoreFooterView(new BaseLoadMoreFooterView(this) {
            @Override
            public int getLoadMoreLayoutResource() {
                return R.layout.global_list_load_more;
            }
        });
        // Matches the pageSize=10 sent in each list request.
        recyclerView.setPageSize(10);
        recyclerView.setAdapter(adapter);
        final View floatingButton = findViewById(R.id.fab);
        // Hidden until the touch listener below shows it; a tap scrolls back to the first row and
        // hides it again.
        floatingButton.setVisibility(View.INVISIBLE);
        floatingButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                recyclerView.getRecyclerView().scrollToPosition(0);
                floatingButton.setVisibility(View.INVISIBLE);
            }
        });
        // mShowHideOnScroll receives the button and its show and hide animations, and listens to
        // touches on the inner RecyclerView.
        recyclerView.getRecyclerView().setOnTouchListener(new mShowHideOnScroll(floatingButton, R.anim.floating_action_button_show, R.anim.floating_action_button_hide));
    }

    @Override
    protected void initTitle() {
        super.initTitle();
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);

        ImageView leftView = (ImageView) findViewById(R.id.title_label_leftview);
        leftView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        TextView centerView = (TextView) findViewById(R.id.title_label_centerview);
        // Type number 1 maps to weekTypes index 0, so the title is that week type's string form.
        centerView.setText(weekTypes.get(selectedType - 1).toString());

        ImageView rightView = (ImageView) findViewById(R.id.title_label_rightview);
        rightView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        // The right-hand title button is kept out of view.
        rightView.setVisibility(View.INVISIBLE);
    }

    private void loadInitialData() {
        //首次加载数据
        requestKnowledgeDetails(false);
    }

    /**
     * A pull refresh (true) asks for isUp=n at offset refreshCount and prepends results; otherwise
     * it asks for isUp=y at offset loadMoreCount and appends.
     */
    private void requestKnowledgeDetails(boolean paramPullRefresh) {
        //paramPullRefresh（是否是下啦刷新）
        String isUp = paramPullRefresh ? "n" : "y";
        // Load-more is turned off while this request is in flight so the list cannot start another
        // one; the callbacks turn it back on or leave it off.
        recyclerView.disableLoadMore();
        if (paramPullRefresh) {
            recyclerView.disableRefresh();
        } else {
            recyclerView.disableLoadMore();
        }
        // Example: third load-more for week 5, type 2 sends
        // pageStart=20&pageSize=10&week=5&isUp=y&type=2 with the login namespace and grade.
        OkGo.<t_Object_KnowledgeDetail>get(String.format(Urls.QueryKnowledgeDetailList + "pageStart=%d&pageSize=10&week=%d&namespace=%d&isUp=%s&grade=%s&type=%d", paramPullRefresh ? refreshCount : loadMoreCount, week, login.getNamespace(), isUp, grade, selectedType))
                .tag(this)
                .cacheKey("QueryKnowledgeDetailList" + (paramPullRefresh ? refreshCount : loadMoreCount))
                .cacheMode(com.lzy.okgo.cache.CacheMode.REQUEST_FAILED_READ_CACHE)
                .execute(new JsonCallback<t_Object_KnowledgeDetail>(t_Object_KnowledgeDetail.class,1) {
                    @Override
                    public void onSuccess(t_Object_KnowledgeDetail o, Call call, Response response) {
                        // A null or unsuccessful response leaves the list untouched, ends a pending
                        // refresh and stops further load-more.
                        if (o == null || !o.isSuccess()) {
                            recyclerView.refreshComplete();
                            if (paramPullRefresh) {
                                recyclerView.enableRefresh();
                            }
                            recyclerView.disableLoadMore();
                            return;
                        }
                        List<Object_KnowledgeDetail> tempList = o.getData();
                        // An empty page means that direction is exhausted: refresh is switched off
                        // after a refresh, and after a load-more the no-more footer is shown.
                        if (tempList.size() == 0) {
                            recyclerView.refreshComplete();
                            recyclerView.loadMoreComplete();
                            if (paramPullRefresh) {
                                recyclerView.disableRefresh();
                            } else {
                                recyclerView.disableLoadMore();
                                recyclerView.showNoMoreDataView();
                            }
                            recyclerView.disableLoadMore();
                            return;
                        }
                        //遍历数据集合
                        Iterator<Object_KnowledgeDetail> getIterator = tempList.iterator();
                        if (paramPullRefresh) {
                            // Inserting each item at index 0 reverses the batch; a page a, b, c
                            // ends up as c, b, a ahead of the older items.
                            while (getIterator.hasNext()) {
                                refreshCount = refreshCount + 1;
                                Object_KnowledgeDetail detail = getIterator.next();
                                details.add(0, detail);
                            }
                            // Regrouping rebuilds every group from the whole details list, so new
                            // items land in their grade/week group, not at the raw list ends.
                            groupDetails();
                            recyclerView.refreshComplete();
                            adapter.notifyDataSetChanged();
                            recyclerView.enableRefresh();
                            // Jumps to the top so the refreshed items are in view.
                            recyclerView.getRecyclerView().scrollToPosition(0);
                        } else {
                            while (getIterator.hasNext()) {
                                loadMoreCount = loadMoreCount + 1;
                                Object_KnowledgeDetail detail = getIterator.next();
                                details.add(detail);
                            }
                            groupDetails();
                            recyclerView.loadMoreComplete();
                            adapter.notifyDataSetChanged();
                            recyclerView.enableLoadMore();
                        }
                        // Runs on both non-empty paths, so load-more is back on after a successful
                        // refresh as well.
                        recyclerView.enableLoadMore();
                    }

                    @Override
                    public void onError(Call call, @Nullable Response response, @Nullable Exception e) {
                        super.onError(call, response, e);
                        recyclerView.loadMoreComplete();
                        recyclerView.refreshComplete();
                        // A failed refresh leaves pull-to-refresh off; a failed load-more shows
                        // the no-more footer, and load-more stays off either way.
                        if (paramPullRefresh) {
                            recyclerView.disableRefresh();
                        } else {
                            recyclerView.disableLoadMore();
                            recyclerView.showNoMoreDataView();
                        }
                        Toast.makeText(Yuedu_SecondKnowledge_Activity.this, "网络不通畅,获取不到数据", Toast.LENGTH_SHORT).show();
                        recyclerView.disableLoadMore();
                    }
                });
    }

    /**
     * Results replace the adapter contents but never touch details or groupedDetails, so the paged
     * list can be restored when the query is cleared.
     */
    private void searchKnowledge(String paramQuery) {
        MobclickAgent.onEvent(this, "SEARCH_EDU_TEXT");
        // Cleared per search so results from an earlier query do not mix with the new ones.
        searchResults.clear();
        // Searches by keyword within the current type and the user's namespace, always with isUp=y
        // and without grade or week filters.
        OkGo.<t_Object_KnowledgeDetail>get(String.format(Urls.SearchKnowledgeDetail + "namespace=%d&userId=%d&isUp=y&type=%d&keyword=%s", login.getNamespace(), login.getUserId(), selectedType, paramQuery))
                .tag(this)
                .cacheKey("SearchKnowledgeDetail")
                .cacheMode(CacheMode.REQUEST_FAILED_READ_CACHE)
                .execute(new DialogCallback<t_Object_KnowledgeDetail>(Yuedu_SecondKnowledge_Activity.this, t_Object_KnowledgeDetail.class,1) {
                    @Override
                    public void onSuccess(t_Object_KnowledgeDetail o, Call call, Response response) {
                        // A null or unsuccessful reply leaves whatever the list currently shows.
                        if (o == null || !o.isSuccess()) {
                            return;
                        }
                        List<Object_KnowledgeDetail> tempList = o.getData();
                        if (tempList.size() == 0) {
                            // With no matches the user sees an error notice and the full grouped
                            // list is put back.
                            new SVProgressHUD(Yuedu_SecondKnowledge_Activity.this).showErrorWithStatus("没有找到!");
                            adapter.clear();
                            adapter.addAll(groupedDetails);
                            recyclerView.loadMoreComplete();
                            adapter.notifyDataSetChanged();
                            return;
                        }
                        // 遍历数据集合
                        Iterator<Object_KnowledgeDetail> getIterator = tempList.iterator();
                        while (getIterator.hasNext()) {
                            Object_KnowledgeDetail detail = getIterator.next();
                            searchResults.add(detail);
                        }
                        groupSearchResults();
                        recyclerView.loadMoreComplete();
                        adapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onError(Call call, @Nullable Response response, @Nullable Exception e) {
                        super.onError(call, response, e);
                        recyclerView.loadMoreComplete();
                        recyclerView.refreshComplete();
                    }
                });
    }

    /**
     * Three passes: gather the distinct "grade week" labels, create an empty group per label, then
     * drop each detail into its group in details order.
     */
    private void groupDetails() {
        Map<String, String> categoryMap = new HashMap<>();
        for (Object_KnowledgeDetail _o : details) {
            // For example grade "grade1" and week 3 give the label "grade1 3"; details sharing
            // grade and week share one group.
            String _savecontent = _o.getGrade() + " " + _o.getWeek();
            // The HashMap serves only as a set of labels, so group order here is unspecified until
            // the sort below.
            categoryMap.put(_savecontent, "");
        }
        groupedDetails = new ArrayList<>();
        for (String key : categoryMap.keySet()) {
            Map<String, List<Object_KnowledgeDetail>> dictionary = new HashMap<>();
            List<Object_KnowledgeDetail> category = new ArrayList<>();
            dictionary.put(key, category);
            groupedDetails.add(dictionary);
        }
        for (Object_KnowledgeDetail _o : details) {
            String _nextCategory = _o.getGrade() + " " + _o.getWeek();
            for (int i = 0; i < groupedDetails.size(); i++) {
                Map<String, List<Object_KnowledgeDetail>> _group = groupedDetails.get(i);
                if (_group.containsKey(_nextCategory)) {
                    List<Object_KnowledgeDetail> _getList = _group.get(_nextCategory);
                    _getList.add(_o);
                    groupedDetails.get(i).put(_nextCategory, _getList);
                }
            }
        }
        sortGradeClass gradeclass = new sortGradeClass();//自定义排序类
        // sortGradeClass sets the final group order; items keep their details order inside each
        // group.
        Collections.sort(groupedDetails, gradeclass);
        // Replaces the adapter contents only; callers still call notifyDataSetChanged to redraw.
        adapter.clear();
        adapter.addAll(groupedDetails);
    }

    /**
     * Same grouping as groupDetails but over searchResults, into a local list, so groupedDetails
     * keeps the unsearched grouping.
     */
    private void groupSearchResults() {
        Map<String, String> categoryMap = new HashMap<>();
        for (Object_KnowledgeDetail _o : searchResults) {
            String _savecontent = _o.getGrade() + " " + _o.getWeek();
            categoryMap.put(_savecontent, "");
        }
        List<Map<String, List<Object_KnowledgeDetail>>> systemList = new ArrayList<>();
        for (String key : categoryMap.keySet()) {
            Map<String, List<Object_KnowledgeDetail>> dictionary = new HashMap<>();
            List<Object_KnowledgeDetail> category = new ArrayList<>();
            dictionary.put(key, category);
            systemList.add(dictionary);
        }

        for (Object_KnowledgeDetail _o : searchResults) {
            String _nextCategory = _o.getGrade() + " " + _o.getWeek();
            for (int i = 0; i < systemList.size(); i++) {
                Map<String, List<Object_KnowledgeDetail>> _group = systemList.get(i);
                if (_group.containsKey(_nextCategory)) {
                    List<Object_KnowledgeDetail> _getList = _group.get(_nextCategory);
                    _getList.add(_o);
                    systemList.get(i).put(_nextCategory, _getList);
                }
            }
        }

        //排序数据
        sortGradeClass gradeclass = new sortGradeClass();//自定义排序类
        Collections.sort(systemList, gradeclass);
        adapter.clear();
        adapter.addAll(systemList);
    }

    private void setListeners() {
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                searchKnowledge(query);
                // Dropping focus after submit keeps the field from holding input while results are
                // shown.
                searchView.clearFocus();
                return true;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // Only an emptied query restores the full list; typing more text does not search
                // until submit.
                if (newText.length() == 0) {
                    adapter.clear();
                    adapter.addAll(groupedDetails);
                    adapter.notifyDataSetChanged();
                }
                return true;
            }
        });
        recyclerView.setRecyclerViewListener(new RefreshRecyclerViewListener() {
            @Override
            public void onRefresh() {
                // The refresh request starts one second after the pull gesture.
                recyclerView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        requestKnowledgeDetails(true);
                    }
                }, 1000);
            }

            @Override
            public void onLoadMore(int pagination, int pageSize) {
                recyclerView.post(new Runnable() {
                    @Override
                    public void run() {
                        // Picks the footer first: the loading footer below the cap, the no-more
                        // footer at or above it.
                        if (adapter.getItemCount() < maxItemCount) {
                            adapter.showLoadMoreView();
                        } else {
                            adapter.showNoMoreDataView();
                        }
                    }
                });
                // The request itself follows 200 ms later and is skipped once the adapter reports
                // maxItemCount items or more, so the list stops growing there.
                recyclerView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (adapter.getItemCount() < maxItemCount) {
                            requestKnowledgeDetails(false);
                        }
                    }
                }, 200);
            }
        });
    }
}
