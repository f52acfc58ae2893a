/*
 * Shows a paged, pull-to-refresh list of local activities from a server, filtered by a date, a
 * district and a tag picked in a popup under a three-tab filter bar. initView builds the views and
 * registers with EventBus, then lazyLoad runs initData and initEvent once. Each tab click fills
 * the shared popup adapter with that tab's list, and picking an entry gives it status 1 and starts
 * an auto refresh. loadActivities reads the status-1 entries as query parameters, appends results
 * and posts a LoadResultEvent that onUpdateUIEvent handles on the main thread.
 */
package cn.com.obretec.xiaobilin.modules.yuedu.view;

import android.content.Intent;
import android.content.res.AssetManager;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.com.obretec.xiaobilin.R;
import cn.com.obretec.xiaobilin.adapters.LocalAcitivity_Main_Adapter;
import cn.com.obretec.xiaobilin.base.UserInfoByTokenService;
import cn.com.obretec.xiaobilin.callBacks.AbstractJsonCallback;
import cn.com.obretec.xiaobilin.events.Event_LocationFinish;
import cn.com.obretec.xiaobilin.listeners.OnFilterViewClickListener;
import cn.com.obretec.xiaobilin.listeners.OnMyRecyclerItemClickListener;
import cn.com.obretec.xiaobilin.models.Objcet_ActivityType;
import cn.com.obretec.xiaobilin.models.Objcet_LocalActivity;
import cn.com.obretec.xiaobilin.models.Object_Location;
import cn.com.obretec.xiaobilin.models.Object_SimpleFilter;
import cn.com.obretec.xiaobilin.modules.yuedu.view.localActivitys.LocalMainDetailActivity;
import cn.com.obretec.xiaobilin.utils.AppSharedPreferences;
import cn.com.obretec.xiaobilin.views.CW_PopupWindow;
import cn.com.obretec.xiaobilin.views.cwpoprecycleview.CwPRVAdapter;
import cn.com.obretec.xiaobilin.views.cwpoprecycleview.GridSpacingItemDecoration;

import com.bigkoo.svprogresshud.SVProgressHUD;
import com.github.zalbevik.recyclerviewutils.WrapperRecyclerView;
import com.github.zalbevik.recyclerviewutils.common.BaseLoadMoreFooterView;
import com.github.zalbevik.recyclerviewutils.listener.RefreshRecyclerViewListener;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.reflect.TypeToken;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Implements OnClickListener so the three filter tabs share one onClick, which tells them apart by
 * view id.
 */
public class ActivityFragment extends BaseYueduFragment implements View.OnClickListener {

    private WrapperRecyclerView refreshRecyclerView;
    private LocalAcitivity_Main_Adapter adapter;
    /**
     * True from initView until lazyLoad has run initData and initEvent, so those run once per
     * created view.
     */
    private boolean needInit;
    //筛选栏
    private TextView lineText;
    private LinearLayout filterLayout;
    private LinearLayout typeLayout;
    private TextView typeText;
    private ImageView typeArrow;
    private LinearLayout timeLayout;
    private TextView timeText;
    private ImageView timeArrow;
    private LinearLayout placeLayout;
    private TextView placeText;
    private ImageView placeArrow;
    /**
     * The tab last clicked; onClick, showFilterPopup, markTabCollapsed and the popup item listener
     * all branch on it, and the two styling methods treat anything other than the type or time
     * layout as the place tab.
     */
    private LinearLayout selectedTab;
    //筛选 PopupWindow
    private RecyclerView popupRecyclerView;
    private View blankView;
    private static final int REQUEST_CODE = 108;
    /**
     * Set by the location event; loadActivities refuses to request while city is empty, and it
     * uses a local area taken from the place filter rather than this field.
     */
    private String province;
    private String city;
    private String area;

    private int pageSize = 10;
    /**
     * Server offset: reset to 0 on a clean load and raised by one per received item, so after two
     * full pages of 10 it is 20.
     */
    private int pageStart = 0;
    private CW_PopupWindow filterPopup;
    /**
     * Shared by all three tabs; onClick clears and refills it with the clicked tab's entries each
     * time.
     */
    CwPRVAdapter popupAdapter;
    /**
     * In each filter list an entry with status 1 is the current choice; index 0 is the R.string.qb
     * entry, selected by default.
     */
    private ArrayList<Object_SimpleFilter> dateFilters = new ArrayList<>();
    private ArrayList<Object_SimpleFilter> tagFilters = new ArrayList<>();
    private ArrayList<Object_SimpleFilter> placeFilters = new ArrayList<>();

    public static ActivityFragment instance() {
        return new ActivityFragment();
    }

    // ###########################################Custom Methods#########################################

    /**
     * Mark the selected tab bar back to default state, when the popup has been dismissed.
     * 当 Popup 消失后，将被选中的筛选条目去掉(变回默认状态)
     */
    private void markTabCollapsed() {

        // Undoes exactly what showFilterPopup set for the same tab, so the colors and arrows of
        // the two methods must stay in step.
        if (selectedTab == typeLayout) {
            typeText.setTextColor(Color.parseColor("#666666"));
            typeArrow.setImageResource(R.mipmap.local_arrawdown);
        } else if (selectedTab == timeLayout) {
            timeText.setTextColor(Color.parseColor("#666666"));
            timeArrow.setImageResource(R.mipmap.local_arrawdown);
        } else {
            placeText.setTextColor(Color.parseColor("#666666"));
            placeArrow.setImageResource(R.mipmap.local_arrawdown);
        }
    }

    /**
     * With cleanDataList true it reloads from offset 0 with load-more enabled again; with false it
     * appends the next page at pageStart. Without a city it only ends the refresh and load-more
     * states so neither stays spinning.
     */
    private void loadActivities(final boolean cleanDataList) {
        if (TextUtils.isEmpty(city)) {
            Toast.makeText(mMainActivity, "定位中请稍候...", Toast.LENGTH_SHORT).show();
            refreshRecyclerView.refreshComplete();
            refreshRecyclerView.loadMoreComplete();
            return;
        }
        if (cleanDataList) {
            //加载新数据
            refreshRecyclerView.enableLoadMore();
            pageStart = 0;
            adapter.clear();
        }
        // Passing "" as the start value means a list with no selected entry yields an empty
        // parameter.
        String dates = selectedDate("");
        String area = selectedPlaceName("");
        // The place entry named R.string.qb is sent as an empty area.
        if (TextUtils.equals(area, getString(R.string.qb))) {
            area = "";
        }
        String tags = selectedTag("");
        // Offset and page size are sent as strings, and the user id and namespace come from
        // mLogin_object.
        OkGo.<JsonArray>get("https://www.campus.example/activityM/Activity_queryActivityList.do?")
                .params("city", city)//城市
                .params("dates", dates)//日期
                .params("area", area)//地域
                .params("tag", tags)//标签
                .params("pageStart", "" + pageStart)//起始位置
                .params("pageSize", "" + pageSize)//每页条数
                .params("userId", "" + mLogin_object.getUserId())//用户
                .params("namespace", "" + UserInfoByTokenService.getCurrentOrgId(mLogin_object))//机构
                .tag(mMainActivity)
                .cacheKey("Activity_queryActivityList")
                .cacheMode(CacheMode.DEFAULT)
                .execute(new AbstractJsonCallback<JsonArray>(JsonArray.class) {
                    @Override
                    public void onError(Call call, @Nullable Response response, @Nullable Exception e) {
                        // Shows an error HUD and posts a failed LoadResultEvent, so load-more is
                        // switched off until the next clean load.
                        super.onError(call, response, e);
                        new SVProgressHUD(mMainActivity).showErrorWithStatus("Network Error");
                        EventBus.getDefault().post(new LoadResultEvent(false));
                    }

                    @Override
                    public void onSuccess(JsonArray jsonArray, Call call, Response response) {
                        // A null or empty page is how the end of the data shows up: the failed
                        // event disables load-more. On a refresh the adapter was already cleared
                        // before the request, so the list is left empty.
                        if (jsonArray == null || jsonArray.size() <= 0) {
                            // empty result
                            EventBus.getDefault().post(new LoadResultEvent(false));
                            return;
                        }
                        // Clearing again on success leaves only this response's items in a
                        // refreshed list.
                        if (cleanDataList) {
                            adapter.clear();
                            pageStart = 0;
                        }
                        for (JsonElement jsonElement : jsonArray) {
                            // Counting each received item makes the next load-more start right
                            // after them; a refresh returning 10 items leaves pageStart at 10.
                            ++pageStart;
                            Objcet_LocalActivity activity = new Gson().fromJson(jsonElement, Objcet_LocalActivity.class);
                            adapter.add(activity);
                        }
                        // update UI in UI thread
                        EventBus.getDefault().post(new LoadResultEvent(true));
                    }
                });
    }

    /**
     * Rebuilds tagFilters from the server's activity types; a null or empty response leaves the
     * list as it was, which keeps onClick retrying on the type tab.
     */
    private void loadActTypes() {
        OkGo.<JsonArray>get(String.format("https://www.campus.example/activityM/Activity_queryActType.do?"))
                .params("type", "flag")//类型
                .tag(mMainActivity)
                .cacheKey("Activity_queryActType")
                .cacheMode(CacheMode.DEFAULT)
                .execute(new AbstractJsonCallback<JsonArray>(JsonArray.class) {

                    @Override
                    public void onSuccess(JsonArray jsonArray, Call call, Response response) {
                        if (jsonArray == null || jsonArray.size() <= 0) {
                            return;
                        }
                        tagFilters.clear();
                        for (JsonElement jsonElement : jsonArray) {
                            Objcet_ActivityType type = new Gson().fromJson(jsonElement, Objcet_ActivityType.class);
                            // Each type's id is kept as the others string, which selectedTag later
                            // sends as the tag parameter.
                            Object_SimpleFilter filter = new Object_SimpleFilter(type.getName(), 0, "" + type.getId());
                            tagFilters.add(filter);
                        }
                        // Added after the loop at index 0 with status 1 and empty others, so every
                        // reload resets the tag choice to this entry and an empty tag parameter.
                        Object_SimpleFilter filter = new Object_SimpleFilter(getString(R.string.qb), 1, "");
                        tagFilters.add(0, filter);
                    }
                });
    }

    /**
     * Returns the name of the last status-1 place, or the argument if none; before a location is
     * applied placeFilters is empty and the result is "".
     */
    private String selectedPlaceName(String result) {
        for (Object_SimpleFilter filter : placeFilters) {
            if (filter.getStatus() == 1) {
                result = filter.getName();
            }
        }
        return result;
    }

    /**
     * Reads citys.json from the app assets into one string, decoding each chunk as UTF-8; returns
     * null when the asset cannot be opened or read.
     */
    private String readCityJson() {
        StringBuffer buffer = new StringBuffer();
        AssetManager manager = mMainActivity.getAssets();
        try {
            InputStream is = manager.open("citys.json");
            byte[] bytes = new byte[is.available()];
            int len = -1;
            while ((len = is.read(bytes)) != -1) {
                buffer.append(new String(bytes, 0, len, "utf-8"));
            }
            is.close();
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
        return buffer.toString();
    }

    /**
     * A selected date name is mapped to the server keyword; "all" or any unknown name gives "".
     * If nothing has status 1, the argument is returned unchanged.
     * If several do, the last one wins.
     */
    private String selectedDate(String result) {
        // With the default list only index 0 has status 1, and its name matches none of the four
        // strings, so the result is "".
        for (Object_SimpleFilter filter : dateFilters) {
            if (filter.getStatus() == 1) {
                result = TextUtils.equals(getString(R.string.zhoumo), filter.getName()) ? "weekend" :
                        TextUtils.equals(getString(R.string.mingtian), filter.getName()) ? "tomorrow" :
                                TextUtils.equals(getString(R.string.jingtian), filter.getName()) ?
                                        "today" : TextUtils.equals(getString(R.string.jingqi), filter.getName()) ? "seven" : "";
            }
        }
        return result;
    }

    /**
     * Returns the others string of the selected tag, the id set in loadActTypes rather than the
     * name; the default entry gives "".
     */
    private String selectedTag(String result) {
        for (Object_SimpleFilter filter : tagFilters) {
            if (filter.getStatus() == 1) {
                result = filter.getOthers();
            }
        }
        return result;
    }


    /**
     * 显示 Popup
     */
    private void showFilterPopup() {
        // Highlights the selected tab in blue with the up arrow, then drops the popup below
        // lineText; dismissal runs markTabCollapsed.
        if (selectedTab == typeLayout) {
            typeText.setTextColor(Color.parseColor("#35A9FF"));
            typeArrow.setImageResource(R.mipmap.local_arrawup_green);
        } else if (selectedTab == timeLayout) {
            timeText.setTextColor(Color.parseColor("#35A9FF"));
            timeArrow.setImageResource(R.mipmap.local_arrawup_green);
        } else {
            placeText.setTextColor(Color.parseColor("#35A9FF"));
            placeArrow.setImageResource(R.mipmap.local_arrawup_green);
        }
        filterPopup.showAsDropDown(lineText);
    }

    /**
     * Finds the province and city in the bundled city list by comparing first two characters,
     * replaces placeFilters with that city's districts plus the R.string.qb entry at index 0, then
     * reloads the list. The district part of locate is not used for matching, and if nothing
     * matches placeFilters keeps its previous entries.
     */
    private void applyLocation(String locate) {
        // Callers must pass at least a province and a city joined by "-", each at least two
        // characters long, since both are cut to two characters below.
        String[] locates = locate.split("-");

        Type type = new TypeToken<ArrayList<Object_Location>>(){}.getType();
        ArrayList<Object_Location> citys = new Gson().fromJson(readCityJson(),type);
        for (Object_Location location : citys) {
            if (TextUtils.equals(location.getName().substring(0, 2), locates[0].substring(0, 2))) {//省
                for (Object_Location.City_Object citObject : location.getCity()) {
                    if (TextUtils.equals(citObject.getName().substring(0, 2), locates[1].substring(0, 2))) {//城市
                        placeFilters.clear();
                        for (String areaName : citObject.getArea()) {//区域
                            Object_SimpleFilter filter = new Object_SimpleFilter(areaName, 0, "");
                            placeFilters.add(filter);
                        }
                        Object_SimpleFilter filter = new Object_SimpleFilter(getString(R.string.qb), 1, "");
                        placeFilters.add(0, filter);
                        // Stops at the first matching city.
                        break;
                    }
                }
                // Stops after the first province that matches, even when none of its cities
                // matched.
                break;
            }
        }
        // Runs whether or not a match was found, so each location change reloads the first page.
        loadActivities(true);
    }

    @Override
    public void initData() {
        super.initData();
        popupAdapter = new CwPRVAdapter(mMainActivity, new ArrayList<>());
        dateFilters = new ArrayList<>();
        Object_SimpleFilter allDates = new Object_SimpleFilter(getString(R.string.qb), 1, "");
        Object_SimpleFilter today = new Object_SimpleFilter(getString(R.string.jingtian), 0, "");
        Object_SimpleFilter tomorrow = new Object_SimpleFilter(getString(R.string.mingtian), 0, "");
        Object_SimpleFilter nearTerm = new Object_SimpleFilter(getString(R.string.jingqi), 0, "");
        Object_SimpleFilter weekend = new Object_SimpleFilter(getString(R.string.zhoumo), 0, "");
        dateFilters.add(allDates);
        dateFilters.add(today);
        dateFilters.add(tomorrow);
        dateFilters.add(nearTerm);
        dateFilters.add(weekend);
        tagFilters = new ArrayList<>();
        // Asynchronous, so tagFilters stays empty until the response arrives; onClick checks for
        // that.
        loadActTypes();
        // A located city is kept. Otherwise a stored city wins over the default. The fixed location
        // below only fills the district list, and applyLocation then loads activities for that city.
        if (TextUtils.isEmpty(city)) {
            placeFilters = new ArrayList<>();
            city = AppSharedPreferences.getInstance(mMainActivity).get("CITY");
            if (TextUtils.isEmpty(city)) {
                city = "长沙市";
            }
            //地址选择器
            applyLocation("湖南-长沙市-雨花区");
        }
        //开始进行下拉刷新
        refreshRecyclerView.postDelayed(new Runnable() {
            @Override
            public void run() {
                refreshRecyclerView.autoRefresh();
            }
        }, 500);

    }

    @Override
    public void initEvent() {
        super.initEvent();
        typeLayout.setOnClickListener(this);
        timeLayout.setOnClickListener(this);
        placeLayout.setOnClickListener(this);
        //activity click
        adapter.setOnMyRecyclerItemClickListener(new OnMyRecyclerItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                Intent intent = new Intent();
                Objcet_LocalActivity act = (Objcet_LocalActivity) adapter.getItem(position);
                // A null item shows a data-error toast instead of opening the detail screen.
                if (act == null) {
                    Toast.makeText(mMainActivity, "数据错误", Toast.LENGTH_SHORT).show();
                    return;
                }
                // The detail screen gets the activity's fields as extras under these keys, so
                // renaming a key changes what it receives.
                intent.putExtra("actId", act.getId());
                intent.putExtra("TYPE", act.getType());
                intent.putExtra("URL", act.getUrl());
                intent.putExtra("AdvertImg", act.getAdvertImg());
                intent.putExtra("Description", act.getDescription());
                intent.putExtra("Title", act.getTitle());
                intent.putExtra("actStatus", act.getActStatus());
                intent.setClass(mMainActivity, LocalMainDetailActivity.class);
                startActivity(intent);
            }
        });
        //set up loadmore listener
        refreshRecyclerView.setRecyclerViewListener(new RefreshRecyclerViewListener() {
            @Override
            public void onLoadMore(int page, int count) {
                refreshRecyclerView.post(new Runnable() {
                    @Override
                    public void run() {
                        if (adapter.getItemCount() < 300) {
                            adapter.showLoadMoreView();
                        } else {
                            adapter.showNoMoreDataView();
                        }
                    }
                });
                refreshRecyclerView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (adapter.getItemCount() < 300) {
                            loadActivities(false);
                        }
                    }
                }, 200);
            }

            @Override
            public void onRefresh() {
                refreshRecyclerView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        loadActivities(true);
                    }
                }, 1000);
            }
        });

    }

    @Override
    public View initView(LayoutInflater inflater) {
        View view = inflater.inflate(R.layout.fragment_yuedu_activity, null);
        filterLayout = (LinearLayout) view.findViewById(R.id.localmain_filter_ll);
        lineText = (TextView) view.findViewById(R.id.localmain_line_tv);
        typeLayout = (LinearLayout) view.findViewById(R.id.localmain_type_ll);
        typeText = (TextView) view.findViewById(R.id.localmain_type_tv);
        typeArrow = (ImageView) view.findViewById(R.id.localmain_type_iv);
        timeLayout = (LinearLayout) view.findViewById(R.id.localmain_time_ll);
        timeText = (TextView) view.findViewById(R.id.localmain_time_tv);
        timeArrow = (ImageView) view.findViewById(R.id.localmain_time_iv);
        placeLayout = (LinearLayout) view.findViewById(R.id.localmain_place_ll);
        placeText = (TextView) view.findViewById(R.id.localmain_place_tv);
        placeArrow = (ImageView) view.findViewById(R.id.localmain_place_iv);

        refreshRecyclerView = (WrapperRecyclerView) view.findViewById(R.id.recyclerview);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mMainActivity);
        refreshRecyclerView.setLayoutManager(linearLayoutManager);
        View emptyView = mMainActivity.getLayoutInflater().inflate(R.layout.emptyview, null);
        refreshRecyclerView.setEmptyView(emptyView);
        adapter = new LocalAcitivity_Main_Adapter(new ArrayList<Objcet_LocalActivity>(), mMainActivity,
                "" + mLogin_object.getUserId(), mLogin_object.getRole());
        refreshRecyclerView.setAdapter(adapter);
        adapter.setLoadMoreFooterView(new BaseLoadMoreFooterView(mMainActivity) {
            @Override
            public int getLoadMoreLayoutResource() {
                return R.layout.global_list_load_more;
            }
        });
        // A sticky location event already posted is delivered on registration and may set city and
        // the districts before initData runs, so the adapter must exist by now because
        // applyLocation loads activities.
        EventBus.getDefault().register(this);
        needInit = true;
        lazyLoad();
        return view;
    }

    /**
     * Initializes data and events once, when the view is ready and visible.
     */
    @Override
    protected void lazyLoad() {
        isAdded();
        // If the fragment is not visible yet nothing runs here and needInit stays true for a later
        // call.
        if (needInit && isVisible) {
            initData();
            initEvent();
            needInit = false;
        }
    }

    @Override
    public void onClick(View v) {
        // The time tab opens dateFilters, the fixed date choices, and the type tab (the final
        // else) opens tagFilters, the server tags. selectedDate and selectedTag read the lists
        // the same way, so any change must keep the tab, the list and the query parameter matched.
        selectedTab = (LinearLayout) v;
        // Replaced in every branch that goes on to show the popup.
        List<Object_SimpleFilter> simpleFilters = new ArrayList<>();
        if (selectedTab.getId() == timeLayout.getId()) {
            //时间筛选click
            simpleFilters = dateFilters;
        } else if (selectedTab.getId() == placeLayout.getId()) {
            // Districts exist only after a location is applied; until then a hint is shown and no
            // popup opens.
            if (placeFilters.size() == 0) {
                new SVProgressHUD(mMainActivity).showInfoWithStatus("定位中,请稍候...");
                return;
            }
            simpleFilters = placeFilters;
        } else {
            // An empty tag list triggers another fetch and returns, so the user taps again once it
            // has loaded.
            if (tagFilters.size() == 0) {
                loadActTypes();
                new SVProgressHUD(mMainActivity).showInfoWithStatus("正在载入...");
                return;
            }
            simpleFilters = tagFilters;
        }

        popupAdapter.clearAll();
        popupAdapter.addAll(simpleFilters);
        /*初始化Popup*/
        View localFilterPanel = mMainActivity.getLayoutInflater().inflate(R.layout.cwpoprecycleview, null);
        popupRecyclerView = (RecyclerView) localFilterPanel.findViewById(R.id.myRecyclerView);
        blankView = localFilterPanel.findViewById(R.id.blankView);
        // A tap on the blank area around the list dismisses the popup.
        blankView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                filterPopup.dismiss();
            }
        });
        // Four columns, matched by the spacing decoration below, which also gets the entry count.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(mMainActivity, 4);
        popupRecyclerView.setLayoutManager(gridLayoutManager);
        // position indexes the tab's own list, which lines up because the adapter was just filled
        // from that list.
        popupAdapter.setOnItemClickLitener(new OnFilterViewClickListener() {//选择了
            @Override
            public void onItemClick(View view, int position, int typePosition) {
                //动画消失
                filterPopup.dismiss();
                //改变筛选栏的名称
                if (selectedTab.getId() == timeLayout.getId()) {
                    // Clearing every status before setting one keeps exactly one entry at status
                    // 1, which the selected* methods rely on.
                    for (Object_SimpleFilter filter : dateFilters) {
                        filter.setStatus(0);
                    }
                    dateFilters.get(position).setStatus(1);
                    timeText.setText(dateFilters.get(position).getName());
                } else if (selectedTab.getId() == placeLayout.getId()) {
                    for (Object_SimpleFilter filter : placeFilters) {
                        filter.setStatus(0);
                    }
                    placeFilters.get(position).setStatus(1);
                    placeText.setText(placeFilters.get(position).getName());
                } else {
                    for (Object_SimpleFilter filter : tagFilters) {
                        filter.setStatus(0);
                    }
                    tagFilters.get(position).setStatus(1);
                    typeText.setText(tagFilters.get(position).getName());
                }
                popupAdapter.notifyDataSetChanged();
                // The delayed autoRefresh reaches onRefresh and reloads the first page with the
                // new choice.
                refreshRecyclerView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        refreshRecyclerView.autoRefresh();
                    }
                }, 500);
            }
        });
        popupRecyclerView.setAdapter(popupAdapter);
        popupRecyclerView.addItemDecoration(new GridSpacingItemDecoration(4, simpleFilters.size(), 20, true));
        // A full-screen, focusable popup; its dismiss listener restores the tab's look through
        // markTabCollapsed.
        filterPopup = new CW_PopupWindow(localFilterPanel, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT, true);
        filterPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                markTabCollapsed();
            }
        });
        showFilterPopup();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Balances the register call in initView.
        EventBus.getDefault().unregister(this);
    }

    /**
     * 获取定位
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onLocationFinishEvent(Event_LocationFinish finish) {
        province = finish.getProvince();
        city = finish.getCity();
        area = finish.getArea();
        if (isAdded()) {
            applyLocation(province + "-" + city + "-" + area);
        }
    }

    /**
     * Posted only by the callbacks in loadActivities; success false means an error or an empty
     * page.
     */
    private class LoadResultEvent {
        boolean success;

        public LoadResultEvent(boolean success) {
            this.success = success;
        }

        public boolean isSuccess() {
            return success;
        }

        public void setSuccess(boolean success) {
            this.success = success;
        }

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUpdateUIEvent(LoadResultEvent event) {
        if (!event.isSuccess()) {
            refreshRecyclerView.disableLoadMore();
            refreshRecyclerView.hideFooterView();
        }
        refreshRecyclerView.refreshComplete();
        refreshRecyclerView.loadMoreComplete();
        adapter.notifyDataSetChanged();
        if (adapter.getItemCount() <= 0) {
            adapter.clear();
        }
    }
}
