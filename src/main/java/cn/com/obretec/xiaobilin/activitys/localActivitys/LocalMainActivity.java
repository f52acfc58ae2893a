/*
 * Shows a paged list of local activities that can be narrowed by city, date, type and area, with a
 * popup grid for choosing each filter. Startup wires the views, calls verifyLocationPermissions,
 * requests the activity types and schedules a list refresh. A location fix goes through
 * messageHandler to handleLocation. That sets the city label, fills the area filters from the
 * bundled citys.json asset and reloads the list. Each of the three filter lists follows one rule:
 * the entry with status 1 is the current choice, and the get helpers turn it into request
 * parameters for loadActivities. Refresh restarts from offset zero, while load-more appends
 * further pages until the adapter reports 300 items.
 */
package cn.com.obretec.xiaobilin.activitys.localActivitys;

import android.content.Intent;
import android.content.res.AssetManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.com.obretec.xiaobilin.R;
import cn.com.obretec.xiaobilin.activitys.BaseActivity;
import cn.com.obretec.xiaobilin.adapters.LocalAcitivity_Main_Adapter;
import cn.com.obretec.xiaobilin.callBacks.JsonCallback;
import cn.com.obretec.xiaobilin.interfaces.OnFilterViewClickListener;
import cn.com.obretec.xiaobilin.interfaces.OnMyRecyclerItemClickListener;
import cn.com.obretec.xiaobilin.models.Objcet_ActivityType;
import cn.com.obretec.xiaobilin.models.Object_LocalActivityList;
import cn.com.obretec.xiaobilin.models.Object_Location;
import cn.com.obretec.xiaobilin.models.Object_SimpleFilter;
import cn.com.obretec.xiaobilin.utils.Urls;
import cn.com.obretec.xiaobilin.views.CW_PopupWindow;
import cn.com.obretec.xiaobilin.views.cwpoprecycleview.CwPRVAdapter;
import cn.com.obretec.xiaobilin.views.cwpoprecycleview.GridSpacingItemDecoration;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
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
import com.lzy.okgo.request.GetRequest;
import com.orhanobut.logger.Logger;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

public class LocalMainActivity extends BaseActivity implements View.OnClickListener {

    private WrapperRecyclerView listView;
    private LocalAcitivity_Main_Adapter listAdapter;
    private RecyclerView popupRecyclerView;
    CwPRVAdapter filterAdapter;
    private View popupBlankView;
    private TextView lineText;
    private LinearLayout filterLayout, typeLayout, timeLayout, placeLayout, currentFilterLayout;
    private TextView typeText;
    private ImageView typeArrow;
    private TextView timeText;
    private ImageView timeArrow;
    private TextView placeText;
    private ImageView placeArrow;
    private CW_PopupWindow popupWindow;
    private ArrayList<Object_SimpleFilter> dateFilters;
    private ArrayList<Object_SimpleFilter> typeFilters;
    private ArrayList<Object_SimpleFilter> areaFilters;
    /**
     * Number of activities asked for per request. It is sent as the pageSize parameter.
     */
    private int pageSize = 10;
    /**
     * Count of activities loaded so far, not a page number. parseActivities adds one per item and
     * the count is sent as pageStart. After a first reply of 10 items it is 10, so the next
     * load-more asks from offset 10.
     */
    private int pageIndex = 0;
    private TextView cityText;
    /**
     * Stays null until onHasPermissions creates it. onDestroy therefore checks for null before
     * stopping it.
     */
    public LocationClient mLocationClient = null;
    public BDLocationListener myListener = new MyLocationListener();
    /**
     * The what code that tells messageHandler a location string is attached.
     */
    private static final int MSG_LOCATION = 108;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The order matters: bindListeners attaches to views found in initViews and initTitle, and
        // initData uses listView and the adapter.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_local_main);
        // initViews also runs initTitle, which looks up cityText. bindListeners needs cityText
        // already set.
        initViews();
        bindListeners();
        initData();
    }

    private void initViews() {
        initTitle();
        filterLayout = (LinearLayout) findViewById(R.id.localmain_filter_ll);
        lineText = (TextView) findViewById(R.id.localmain_line_tv);
        typeLayout = (LinearLayout) findViewById(R.id.localmain_type_ll);
        typeText = (TextView) findViewById(R.id.localmain_type_tv);
        typeArrow = (ImageView) findViewById(R.id.localmain_type_iv);
        timeLayout = (LinearLayout) findViewById(R.id.localmain_time_ll);
        timeText = (TextView) findViewById(R.id.localmain_time_tv);
        timeArrow = (ImageView) findViewById(R.id.localmain_time_iv);
        placeLayout = (LinearLayout) findViewById(R.id.localmain_place_ll);
        placeText = (TextView) findViewById(R.id.localmain_place_tv);
        placeArrow = (ImageView) findViewById(R.id.localmain_place_iv);
        listView = (WrapperRecyclerView) findViewById(R.id.recyclerview);
        LinearLayoutManager layoutManager = new LinearLayoutManager(thisActivity);
        listView.setLayoutManager(layoutManager);
        final View swipeEmptyView = getLayoutInflater().inflate(R.layout.emptyview, null);
        listView.setEmptyView(swipeEmptyView);
        // The adapter starts empty and takes the user's role from mLogin_object. loadActivities
        // fills it later.
        listAdapter = new LocalAcitivity_Main_Adapter(new ArrayList(), thisActivity, mLogin_object.getRole());
        listView.setAdapter(listAdapter);
        // Supplies the layout for the footer that shows while more items load.
        listAdapter.setLoadMoreFooterView(new BaseLoadMoreFooterView(this) {
            @Override
            public int getLoadMoreLayoutResource() {
                return R.layout.global_list_load_more;
            }
        });
    }


    @Override
    protected void initTitle() {
        super.initTitle();
        ImageView backButton = (ImageView) findViewById(R.id.title_label_leftview);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        // cityText shows the located city. Its text is sent as the city parameter on every list
        // request, so until a fix arrives the list is queried with whatever text the layout gives
        // it.
        cityText = (TextView) findViewById(R.id.title_label_local);
        TextView textView = (TextView) findViewById(R.id.title_label_centerview);
        textView.setText("本地活动");
        ImageView rightView = (ImageView) findViewById(R.id.title_label_rightview);
        rightView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });
        // The right-hand title button is hidden, and its click listener does nothing.
        rightView.setVisibility(View.INVISIBLE);
    }

    private void bindListeners() {
        cityText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SVProgressHUD mSVProgressHUD = new SVProgressHUD(mContext);
                // The hint is shown before verifyLocationPermissions runs. onHasPermissions is
                // where the client gets started, and each start yields one new fix because the
                // listener stops the client again.
                mSVProgressHUD.showInfoWithStatus("正在定位...", SVProgressHUD.SVProgressHUDMaskType.BlackCancel);
                verifyLocationPermissions(thisActivity);
            }
        });
        typeLayout.setOnClickListener(this);
        timeLayout.setOnClickListener(this);
        placeLayout.setOnClickListener(this);
        listAdapter.setOnMyRecyclerItemClickListener(new OnMyRecyclerItemClickListener() {
            @Override
            public void onItemClick(View view, int i) {
                //跳转详情
                Intent intent = new Intent();
                Object_LocalActivityList item = listAdapter.getItem(i);
                // The id is turned into a String by concatenation, so the detail screen has to
                // read actId as a String extra.
                intent.putExtra("actId", "" + item.getId());
                intent.putExtra("AdvertImg", item.getAdvertImg());
                intent.putExtra("Description", item.getDescription());
                intent.putExtra("Title", item.getTitle());
                intent.putExtra("actStatus", item.getActStatus());
                intent.setClass(thisActivity, LocalMainDetailActivity.class);
                startActivity(intent);
            }
        });
        listView.setRecyclerViewListener(new RefreshRecyclerViewListener() {
            @Override
            public void onRefresh() {
                // Waits one second before reloading from offset zero. loadActivities(true) clears
                // the adapter and resets pageIndex.
                listView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        loadActivities(true);
                    }
                }, 1000);
            }

            @Override
            public void onLoadMore(int lastId, int maxId) {
                listView.post(new Runnable() {
                    @Override
                    public void run() {
                        // The 300 check caps how many items load-more will build up. At or above
                        // it the footer switches to the no-more-data view.
                        if (listAdapter.getItemCount() < 300) {
                            listAdapter.showLoadMoreView();
                        } else {
                            listAdapter.showNoMoreDataView();
                        }

                    }
                });
                // Repeats the 300 check after 200 ms, just before fetching the next page, so
                // nothing is requested once the cap is reached.
                listView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (listAdapter.getItemCount() < 300) {
                            loadActivities(false);
                        }

                    }
                }, 200);
            }
        });
    }

    private void initData() {
        // The date list is built right after this call, and the type list is created just after.
        // Both exist before any location result or type reply can reach them, since those arrive
        // later through callbacks.
        verifyLocationPermissions(thisActivity);
        filterAdapter = new CwPRVAdapter(thisActivity, new ArrayList<Object_SimpleFilter>());
        dateFilters = new ArrayList<Object_SimpleFilter>();
        Object_SimpleFilter allFilter = new Object_SimpleFilter("全部", 0, "");
        Object_SimpleFilter today = new Object_SimpleFilter("今天", 0, "");
        Object_SimpleFilter tomorrow = new Object_SimpleFilter("明天", 0, "");
        // Recent is the only date entry created with status 1, so it is the default choice.
        // getDateFilter turns it into "seven" on the first request.
        Object_SimpleFilter recentFilter = new Object_SimpleFilter("近期", 1, "");
        Object_SimpleFilter weekendFilter = new Object_SimpleFilter("周末", 0, "");
        dateFilters.add(allFilter);
        dateFilters.add(today);
        dateFilters.add(tomorrow);
        dateFilters.add(recentFilter);
        dateFilters.add(weekendFilter);


        // Starts empty and is filled asynchronously by loadActivityTypes. onClick refetches if it
        // is still empty when the type bar is tapped.
        typeFilters = new ArrayList<Object_SimpleFilter>();
        loadActivityTypes();

        // Stays empty until handleLocation finds the located city in the cities asset. Until then
        // onClick refuses to open the area popup.
        areaFilters = new ArrayList<Object_SimpleFilter>();
        // Asks the list view to refresh itself half a second after setup.
        listView.postDelayed(new Runnable() {
            @Override
            public void run() {
                listView.autoRefresh();
            }
        }, 500);
    }

    /**
     * Turns the label of currentFilterLayout grey and its arrow back to pointing down. Any layout
     * other than the type or time bar falls to the place branch. The popup's dismiss listener
     * calls this.
     */
    private void resetFilterArrow() {
        if (currentFilterLayout == typeLayout) {
            typeText.setTextColor(0xFF666666);
            typeArrow.setImageResource(R.mipmap.local_arrawdown);
        } else if (currentFilterLayout == timeLayout) {
            timeText.setTextColor(0xFF666666);
            timeArrow.setImageResource(R.mipmap.local_arrawdown);
        } else {
            placeText.setTextColor(0xFF666666);
            placeArrow.setImageResource(R.mipmap.local_arrawdown);
        }
    }

    /**
     * Highlights the active bar in green with an up arrow and then opens the popup under lineText.
     * popupWindow must already exist, which onClick ensures by creating it first.
     */
    private void expandFilterArrow() {
        if (currentFilterLayout == typeLayout) {
            typeText.setTextColor(0xFF1CC18D);
            typeArrow.setImageResource(R.mipmap.local_arrawup_green);
        } else if (currentFilterLayout == timeLayout) {
            timeText.setTextColor(0xFF1CC18D);
            timeArrow.setImageResource(R.mipmap.local_arrawup_green);
        } else {
            placeText.setTextColor(0xFF1CC18D);
            placeArrow.setImageResource(R.mipmap.local_arrawup_green);
        }
        popupWindow.showAsDropDown(lineText);
    }


    private void configureLocationOption() {
        LocationClientOption option = new LocationClientOption();
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);//设置定位模式为高精度
        option.setCoorType("bd09ll");//设置返回的定位结果坐标系
        // A fix is requested every 1000 ms, but MyLocationListener stops the client on its first
        // result, so each start gives one fix.
        option.setScanSpan(1000);//设置发起定位请求的间隔(ms)
        option.setIsNeedAddress(true);//设置需要地址信息
        option.setOpenGps(true);//设置使用gps
        option.setLocationNotify(true);//设置GPS有效时输出GPS结果
        option.setIsNeedLocationDescribe(true);//设置需要位置语义化结果
        option.setIsNeedLocationPoiList(true);//设置需要POI结果
        option.setIgnoreKillProcess(false);
        option.SetIgnoreCacheException(false);
        option.setEnableSimulateGps(false);//设置不使用GPS仿真结果
        mLocationClient.setLocOption(option);
    }

    private void loadActivityTypes() {
        // Asks for the activity types with type=flag. The request is tagged with this activity and
        // cached under a fixed key in OkGo's DEFAULT cache mode.
        GetRequest mGetRequest = (GetRequest)OkGo.<JsonArray>get(String.format(Urls.Activity_queryActType)).params("type", "flag", new boolean[0]).tag(thisActivity).cacheKey("Activity_queryActType").cacheMode(CacheMode.DEFAULT);
        mGetRequest.execute(new JsonCallback<JsonArray>(JsonArray.class) {
            @Override
            public void onSuccess(JsonArray jsonArray, Call call, Response response) {
                parseActivityTypes(jsonArray, call, response);
            }

            public void parseActivityTypes(JsonArray jsonArray, Call call, Response response) {
                // A null or empty reply leaves typeFilters as it was. A non-empty reply replaces
                // the whole list, which resets any earlier type choice.
                if (jsonArray != null && jsonArray.size() > 0) {
                    typeFilters.clear();
                    for (JsonElement mJsonElement : jsonArray) {
                        Objcet_ActivityType mObjcet_ActivityType = new Gson().fromJson(mJsonElement, Objcet_ActivityType.class);
                        // Each type becomes a filter holding the type name, status 0, and the type
                        // id as a string in others. getTypeTag sends that id as the tag parameter.
                        Object_SimpleFilter typeFilter = new Object_SimpleFilter(mObjcet_ActivityType.getName(), 0, "" + mObjcet_ActivityType.getId());
                        typeFilters.add(typeFilter);
                    }
                    Object_SimpleFilter AllFilter = new Object_SimpleFilter("全部", 1, "");
                    // All goes in front with status 1, making it the default choice. Its empty
                    // others value yields an empty tag, so there is no type restriction.
                    typeFilters.add(0, AllFilter);
                }
            }
        });
    }

    private String readCitiesJson() {
        //将json数据变成字符串
        StringBuffer stringBuffer = new StringBuffer();
        //获取assets资源管理器
        AssetManager assetManager = getAssets();
        try {
            //通过管理器打开文件并读取
            InputStream stream = assetManager.open("citys.json");
            // The buffer is sized from available(). The loop keeps reading until -1, so a short
            // first read still gets the rest of the file.
            byte[] buffer = new byte[stream.available()];
            int read;
            while ((read = stream.read(buffer)) != -1) {
                stringBuffer.append(new String(buffer, 0, read, "utf-8"));
            }
            stream.close();
            return stringBuffer.toString();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Reached only after an IOException, so the caller gets null instead of the JSON text.
        return null;
    }

    private void loadActivities(final boolean fresh) {
        // A fresh load re-enables load-more, which an empty reply may have turned off, and starts
        // the offset and the list over.
        if (fresh) {
            listView.enableLoadMore();
            pageIndex = 0;
            listAdapter.clear();
        }

        String city = cityText.getText().toString();
        // Each getter receives "" as its default. That is what gets sent when no entry in the list
        // has status 1.
        String dateFilter = getDateFilter("");
        String areaName = getAreaName("");
        // The All area entry is sent as an empty area, so there is no area restriction.
        if (TextUtils.equals(areaName, "全部")) {
            areaName = "";
        }
        String typeTag = getTypeTag("");

        // Every filter travels as a query parameter. pageStart is the running item count, not a
        // page number. The cache key is the same for every filter and page.
        GetRequest mGetRequest = (GetRequest) OkGo.<JsonArray>get(String.format(Urls.Activity_queryActivityList))
                .params("city", city, new boolean[0])
                .params("dates", dateFilter, new boolean[0])
                .params("area", areaName, new boolean[0])
                .params("tag", typeTag, new boolean[0])
                .params("pageStart", "" + pageIndex, new boolean[0])
                .params("pageSize", "" + pageSize, new boolean[0])
                .params("userId", "" + mLogin_object.getUserId(), new boolean[0])
                .params("namespace", "" + mLogin_object.getNamespace(), new boolean[0])
                .tag(thisActivity)
                .cacheKey("Activity_queryActivityList")
                .cacheMode(CacheMode.DEFAULT);
        mGetRequest.execute(new JsonCallback<JsonArray>(JsonArray.class) {
            @Override
            public void onSuccess(JsonArray jsonArray, Call call, Response response) {
                parseActivities(jsonArray, call, response);
            }

            public void parseActivities(JsonArray jsonArray, Call call, Response response) {
                if (jsonArray != null && jsonArray.size() > 0) {
                    // Clears again when the reply arrives, so a fresh result replaces whatever the
                    // list holds by then, not only what it held when the request was made.
                    if (fresh) {
                        listAdapter.clear();
                        pageIndex = 0;
                    }
                    for (JsonElement mJsonElement : jsonArray) {
                        // pageIndex goes up once per item added, which keeps it equal to the
                        // number of loaded items for the next pageStart.
                        pageIndex++;
                        Object_LocalActivityList mObject_LocalActivityList = new Gson().fromJson(mJsonElement, Object_LocalActivityList.class);
                        listAdapter.add(mObject_LocalActivityList);
                    }
                    // Both spinners are ended whichever kind of load ran, since one method serves
                    // refresh and load-more.
                    listView.refreshComplete();
                    listView.loadMoreComplete();
                    //通知界面显示
                    listAdapter.notifyDataSetChanged();

                } else {
                    //显示无数据
                    listView.refreshComplete();
                    // An empty or null reply means there are no more items. Load-more is turned
                    // off and the footer hidden until the next fresh load turns it back on.
                    listView.loadMoreComplete();
                    listView.disableLoadMore();
                    listView.hideFooterView();
                    // The existing items are kept. Clear runs only when the adapter already
                    // reports zero items.
                    if (listAdapter.getItemCount() <= 0) {
                        listAdapter.clear();
                    }
                }
            }

            @Override
            public void onError(Call call, @Nullable Response response, @Nullable Exception e) {
                super.onError(call, response, e);
                // On failure both spinners are stopped so the list does not stay busy. A HUD
                // reports the network problem, and any loaded items stay in place.
                listView.loadMoreComplete();
                listView.refreshComplete();
                SVProgressHUD mSVProgressHUD = new SVProgressHUD(thisActivity);
                mSVProgressHUD.showErrorWithStatus("网络不通畅,获取不到数据");
                if (listAdapter.getItemCount() <= 0) {
                    listAdapter.clear();
                }
            }
        });
    }

    /**
     * Returns the others value, which holds the type id, of the entry with status 1. If none has
     * status 1 it returns the given default. With All selected the result is "".
     */
    private String getTypeTag(String typeTag) {
        for (Object_SimpleFilter mObject_SimpleFilter : typeFilters) {
            if (mObject_SimpleFilter.getStatus() == 1) {
                typeTag = mObject_SimpleFilter.getOthers();
            }
        }
        return typeTag;
    }

    /**
     * Returns the name of the selected area entry, or the default if none is selected.
     * loadActivities then turns "全部" into "".
     */
    private String getAreaName(String areaName) {
        for (Object_SimpleFilter mObject_SimpleFilter : areaFilters) {
            if (mObject_SimpleFilter.getStatus() == 1) {
                areaName = mObject_SimpleFilter.getName();
            }
        }
        return areaName;
    }

    /**
     * Maps the selected date name to the token sent as dates. For example 周末 becomes "weekend" and
     * 近期 becomes "seven". 全部, or any name not listed, becomes "", meaning no date restriction.
     */
    private String getDateFilter(String dateFilter) {
        for (Object_SimpleFilter mObject_SimpleFilter : dateFilters
                ) {
            if (mObject_SimpleFilter.getStatus() == 1) {
                if (TextUtils.equals("周末", mObject_SimpleFilter.getName())) {
                    dateFilter = "weekend";
                } else if (TextUtils.equals("明天", mObject_SimpleFilter.getName())) {
                    dateFilter = "tomorrow";
                } else if (TextUtils.equals("今天", mObject_SimpleFilter.getName())) {
                    dateFilter = "today";
                } else if (TextUtils.equals("近期", mObject_SimpleFilter.getName())) {
                    dateFilter = "seven";
                } else {
                    dateFilter = "";
                }
            }
        }
        return dateFilter;
    }

    /**
     * Receives location results from the Baidu client. It hands them to messageHandler as one
     * "province-city-district" string instead of touching the views here.
     */
    public class MyLocationListener implements BDLocationListener {

        @Override
        public void onReceiveLocation(BDLocation location) {
            // Stopping on the first result keeps one start from producing a stream of updates,
            // despite the 1000 ms scan span.
            mLocationClient.stop();
            Message postMessage = new Message();
            postMessage.what = MSG_LOCATION;
            if (!TextUtils.isEmpty(location.getCity())) {
                // The three parts are joined with "-". handleLocation splits on that and reads the
                // province at index 0 and the city at index 1.
                postMessage.obj = location.getProvince() + "-" + location.getCity() + "-" + location.getDistrict();
                // The adapter gets the coordinates, or 0.0 for both when no city was resolved.
                listAdapter.setLan(location.getLatitude());
                listAdapter.setLng(location.getLongitude());
            } else {
                // With no city in the result, this fixed string stands in, so handleLocation still
                // gets a three-part value.
                postMessage.obj = "湖南-长沙市-雨花区";
                listAdapter.setLan(0.0);
                listAdapter.setLng(0.0);
            }
            messageHandler.sendMessage(postMessage);
        }

        @Override
        public void onConnectHotSpotMessage(String s, int i) {
            Logger.d("onConnectHotSpotMessage === " + s);
        }
    }

    /**
     * The Handler is created with no explicit Looper while the activity is being constructed, so
     * it is bound to the main thread. handleLocation therefore always updates views there.
     */
    private Handler messageHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_LOCATION:
                    handleLocation((String) msg.obj);
                    break;
            }
        }
    };

    /**
     * Splits the location string and matches it against the cities asset by comparing the first
     * two characters. The province is compared first, then the city inside it. For "湖南-长沙市-雨花区" it
     * picks the province whose name starts with 湖南 and the city starting with 长沙, and lists that
     * city's areas.
     */
    private void handleLocation(String location) {
        String locationArr[] = location.split("-");
        cityText.setText(locationArr[1]);
        Type cityListType = new TypeToken<ArrayList<Object_Location>>() {
        }.getType();
        ArrayList<Object_Location> cityList = new Gson().fromJson(readCitiesJson(), cityListType);
        //判断出所在的区域
        for (Object_Location mObject_Location : cityList) {
            // Only the first two characters are compared, so the asset's full names need not match
            // the SDK's suffixes exactly.
            if (TextUtils.equals(mObject_Location.getName().substring(0, 2), locationArr[0].substring(0, 2))) {
                for (Object_Location.City_Object mCity_Object : mObject_Location.getCity()) {
                    if (TextUtils.equals(mCity_Object.getName().substring(0, 2), locationArr[1].substring(0, 2))) {
                        // The area list is replaced only when a matching city is found. Otherwise
                        // the earlier areas stay.
                        areaFilters.clear();
                        for (String areaName : mCity_Object.getArea()) {
                            Object_SimpleFilter mObject_SimpleFilter = new Object_SimpleFilter(areaName, 0, "");
                            areaFilters.add(mObject_SimpleFilter);
                        }
                        Object_SimpleFilter AllFilter = new Object_SimpleFilter("全部", 1, "");
                        // All goes in front with status 1, so after each new location the area
                        // choice goes back to no restriction.
                        areaFilters.add(0, AllFilter);
                        break;
                    }
                }
                // The search stops after the first province with a matching prefix, even if none
                // of its cities matched.
                break;
            }
        }
        // Reloads from offset zero using the new city label and area list.
        loadActivities(true);
    }

    @Override
    public void onHasPermissions() {
        super.onHasPermissions();
        // The client is built once with the application context and this activity's listener.
        // Later calls only start it again.
        if (mLocationClient == null) {
            // 声明LocationClient类
            mLocationClient = new LocationClient(getApplicationContext());
            // 注册监听函数
            mLocationClient.registerLocationListener(myListener);
            //设置定位参数
            configureLocationOption();
        }
        mLocationClient.start();
    }

    @Override
    public void onClick(View view) {
        // The click listener is only set on the three filter bars, so the view is always one of
        // those LinearLayouts. The popup callbacks and arrow helpers all read this field.
        currentFilterLayout = (LinearLayout) view;
        List<Object_SimpleFilter> mFilterList = new ArrayList<Object_SimpleFilter>();
        if (currentFilterLayout.getId() == timeLayout.getId()) {
            mFilterList = dateFilters;
        } else if (currentFilterLayout.getId() == placeLayout.getId()) {
            // No area popup opens before a location has filled areaFilters. Only a hint is shown.
            if (areaFilters.size() == 0) {
                SVProgressHUD mSVProgressHUD = new SVProgressHUD(mContext);
                mSVProgressHUD.showInfoWithStatus("定位中,请稍候...");
                return;
            }
            mFilterList = areaFilters;
        } else {
            // If the type request failed or has not returned yet, it is sent again and the popup
            // stays closed.
            if (typeFilters.size() == 0) {
                loadActivityTypes();
                SVProgressHUD mSVProgressHUD = new SVProgressHUD(mContext);
                mSVProgressHUD.showInfoWithStatus("获取数据,请稍候...");
                return;
            }
            mFilterList = typeFilters;
        }
        // One adapter serves all three popups, so its contents are replaced with the chosen list
        // each time.
        filterAdapter.clearAll();
        filterAdapter.addAll(mFilterList);
        // A new view is inflated on every open. The spacing decoration added below therefore never
        // builds up on an old RecyclerView.
        View mView = getLayoutInflater().inflate(R.layout.cwpoprecycleview, null);
        popupRecyclerView = (RecyclerView) mView.findViewById(R.id.myRecyclerView);
        popupBlankView = mView.findViewById(R.id.blankView);
        popupBlankView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popupWindow.dismiss();
            }
        });
        GridLayoutManager mGridLayoutManager = new GridLayoutManager(thisActivity, 4);
        popupRecyclerView.setLayoutManager(mGridLayoutManager);
        filterAdapter.setOnItemClickLitener(new OnFilterViewClickListener() {
            @Override
            public void onItemClick(View view, int grandPosition, int childPosititon) {
                popupWindow.dismiss();
                if (currentFilterLayout.getId() == timeLayout.getId()) {
                    for (Object_SimpleFilter mObject_SimpleFilter : dateFilters) {
                        mObject_SimpleFilter.setStatus(0);
                    }
                    // Resetting every entry first means exactly one entry of the list holds status
                    // 1, which is the rule the get helpers rely on. grandPosition indexes the same
                    // list because addAll copied it in order.
                    dateFilters.get(grandPosition).setStatus(1);
                    timeText.setText(dateFilters.get(grandPosition).getName());
                } else if (currentFilterLayout.getId() == placeLayout.getId()) {
                    for (Object_SimpleFilter mObject_SimpleFilter : areaFilters) {
                        mObject_SimpleFilter.setStatus(0);
                    }
                    areaFilters.get(grandPosition).setStatus(1);
                    placeText.setText(areaFilters.get(grandPosition).getName());
                } else {
                    for (Object_SimpleFilter mObject_SimpleFilter : typeFilters) {
                        mObject_SimpleFilter.setStatus(0);
                    }
                    typeFilters.get(grandPosition).setStatus(1);
                    typeText.setText(typeFilters.get(grandPosition).getName());
                }
                filterAdapter.notifyDataSetChanged();
                // After the choice the list is refreshed half a second later, so the new filter
                // takes effect.
                listView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        listView.autoRefresh();
                    }
                }, 500);
            }
        });
        popupRecyclerView.setAdapter(filterAdapter);
        popupRecyclerView.addItemDecoration(new GridSpacingItemDecoration(4, mFilterList.size(), 20, true));
        // -1 for width and height is the value Android uses for MATCH_PARENT. The true flag makes
        // the popup focusable.
        popupWindow = new CW_PopupWindow(mView, -1, -1, true);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // currentFilterLayout still names the bar that opened this popup, so the right
                // arrow goes back down.
                resetFilterArrow();
            }
        });
        // Must come after popupWindow is assigned, because expandFilterArrow shows it.
        expandFilterArrow();

    }

    @Override
    protected void onDestroy() {
        // the client only exists once location permission was granted
        if (mLocationClient != null) {
            mLocationClient.stop();
        }
        // The client is stopped before the base class teardown.
        super.onDestroy();
    }


}
