/*
 * Shows a paged list of local activities fetched as JSON from a remote endpoint and filtered by
 * the city shown in the title bar plus three filter tabs: time, area and activity type. Each
 * filter tab opens a popup grid backed by one shared adapter. Picking an item marks it with status
 * 1 in that tab's list, and getSelectedDate, getSelectedArea and getSelectedTag later read that
 * flag to build the request parameters. A message with code LOCATION_WHAT reaches applyLocation,
 * which sets the city, rebuilds the area list from the bundled citys.json asset and reloads the
 * list. initView must run before initEvent, because cityText is only found inside initTitle.
 */
package cn.com.obretec.xiaobilin.modules.yuedu.view.localActivitys;

import android.content.Intent;
import android.content.res.AssetManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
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
import cn.com.obretec.xiaobilin.base.BaseActivity;
import cn.com.obretec.xiaobilin.base.UserInfoByTokenService;
import cn.com.obretec.xiaobilin.callBacks.AbstractJsonCallback;
import cn.com.obretec.xiaobilin.listeners.OnFilterViewClickListener;
import cn.com.obretec.xiaobilin.listeners.OnMyRecyclerItemClickListener;
import cn.com.obretec.xiaobilin.models.Objcet_ActivityType;
import cn.com.obretec.xiaobilin.models.Objcet_LocalActivity;
import cn.com.obretec.xiaobilin.models.Object_Location;
import cn.com.obretec.xiaobilin.models.Object_SimpleFilter;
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

import okhttp3.Call;
import okhttp3.Response;

/**
 * 本地活动
 */
public class LocalMainActivity extends BaseActivity implements View.OnClickListener {
    private LinearLayout typeLayout;
    private LinearLayout timeLayout;
    private LinearLayout placeLayout;
    private LinearLayout filterLayout;
    private TextView filterLine;
    private TextView typeText;
    private ImageView typeArrow;
    private TextView timeText;
    private ImageView timeArrow;
    private TextView placeText;
    private ImageView placeArrow;
    /**
     * Tab layout whose popup is open. onClick sets it, and the popup item listener, showPopWindow
     * and resetFilterHighlight read it to pick which list and which tab views to update.
     */
    private LinearLayout clickedLayout;
    /**
     * Found in initTitle. Its text is sent as the city parameter, and applyLocation replaces it.
     */
    private TextView cityText;


    private WrapperRecyclerView recyclerView;
    private LocalAcitivity_Main_Adapter adapter;
    private int pageSize=10;
    /**
     * An item offset, not a page number: it grows by one for each element received and returns to
     * 0 on refresh.
     */
    private int pageStart=0;

    private RecyclerView filterRecyclerView;
    private View blankView;
    private CW_PopupWindow filterPopup;
    /**
     * After a selection, each list has exactly one item with status 1; the getSelected helpers
     * return the value of the last item carrying that flag.
     */
    private ArrayList<Object_SimpleFilter> timeFilters;
    private ArrayList<Object_SimpleFilter> areaFilters;
    private ArrayList<Object_SimpleFilter> activityTypeFilters;
    /**
     * One adapter shared by all three popups and refilled on every open.
     */
    CwPRVAdapter filterAdapter;

    /**
     * Message code that the handler routes to applyLocation.
     */
    private static final int LOCATION_WHAT = 108;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_local_main);

        initView();
        initEvent();
        initData();
    }

    private void initView() {
        initTitle();
        filterLayout = findViewById(R.id.localmain_filter_ll);
        filterLine = findViewById(R.id.localmain_line_tv);
        typeLayout = findViewById(R.id.localmain_type_ll);
        typeText = findViewById(R.id.localmain_type_tv);
        typeArrow = findViewById(R.id.localmain_type_iv);
        timeLayout = findViewById(R.id.localmain_time_ll);
        timeText = findViewById(R.id.localmain_time_tv);
        timeArrow = findViewById(R.id.localmain_time_iv);
        placeLayout = findViewById(R.id.localmain_place_ll);
        placeText = findViewById(R.id.localmain_place_tv);
        placeArrow = findViewById(R.id.localmain_place_iv);
        recyclerView=findViewById(R.id.recyclerview);
        LinearLayoutManager manager = new LinearLayoutManager(this.thisActivity);
        recyclerView.setLayoutManager(manager);
        View emptyView = getLayoutInflater().inflate(R.layout.emptyview, null);
        recyclerView.setEmptyView(emptyView);
        // The adapter starts empty and is filled only by loadActivities.
        adapter=new LocalAcitivity_Main_Adapter(new ArrayList<Objcet_LocalActivity>(),thisActivity,mLogin_object.getUserId(),mLogin_object.getRole());
        recyclerView.setAdapter(adapter);
        adapter.setLoadMoreFooterView(new BaseLoadMoreFooterView(this) {
            @Override
            public int getLoadMoreLayoutResource() {
                return R.layout.global_list_load_more;
            }
        });
    }

    private void initData(){
        verifyLocationPermissions();

        filterAdapter=new CwPRVAdapter(thisActivity,new ArrayList<>());

        //时间段
        timeFilters=new ArrayList<>();
        // Only the first entry starts with status 1, so the default time selection yields "" in
        // getSelectedDate, because its name matches none of the four named cases.
        Object_SimpleFilter qb= new Object_SimpleFilter(getString(R.string.qb),1,"");
        Object_SimpleFilter today= new Object_SimpleFilter(getString(R.string.jingtian),0,"");
        Object_SimpleFilter tomorow= new Object_SimpleFilter(getString(R.string.mingtian),0,"");
        Object_SimpleFilter nextweek= new Object_SimpleFilter(getString(R.string.jingqi),0,"");
        Object_SimpleFilter weekend= new Object_SimpleFilter(getString(R.string.zhoumo),0,"");
        timeFilters.add(qb);
        timeFilters.add(today);
        timeFilters.add(tomorow);
        timeFilters.add(nextweek);
        timeFilters.add(weekend);

        //活动类型
        activityTypeFilters=new ArrayList<>();
        // Asynchronous, so the type list stays empty until the response arrives; onClick reloads
        // it if it is still empty.
        loadActivityTypes();

        //区域
        areaFilters=new ArrayList<>();

        //recyclerview自动刷新
        recyclerView.postDelayed(new Runnable() {
            @Override
            public void run() {
                recyclerView.autoRefresh();
            }
        },500);
    }

    private void initEvent() {
        cityText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Shows a progress message, then runs the permission check again, which is the
                // path toward a new location result.
                new SVProgressHUD(mContext).showInfoWithStatus("正在定位...", SVProgressHUD.SVProgressHUDMaskType.BlackCancel);
                verifyLocationPermissions();
            }
        });
        typeLayout.setOnClickListener(this);
        timeLayout.setOnClickListener(this);
        placeLayout.setOnClickListener(this);

        //详情
        adapter.setOnMyRecyclerItemClickListener(new OnMyRecyclerItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                Intent intent = new Intent();
                Objcet_LocalActivity objcet = adapter.getItem(position);
                // Guards against a position with no item before the fields are read into extras.
                if(objcet==null)
                {
                    Toast.makeText(thisActivity,"数据错误",Toast.LENGTH_SHORT).show();
                    return;
                }
                // Passes the chosen item's fields to LocalMainDetailActivity as extras under these
                // keys.
                intent.putExtra("actId", objcet.getId());
                intent.putExtra("TYPE",objcet.getType());
                intent.putExtra("URL",objcet.getUrl());
                intent.putExtra("AdvertImg",objcet.getAdvertImg());
                intent.putExtra("Description",objcet.getDescription());
                intent.putExtra("Title",objcet.getTitle());
                intent.putExtra("actStatus",objcet.getActStatus());

                intent.setClass(thisActivity,LocalMainDetailActivity.class);
                startActivity(intent);
            }
        });

        //加载更多
        recyclerView.setRecyclerViewListener(new RefreshRecyclerViewListener() {
            @Override
            public void onLoadMore(int page, int totalItemsCount) {
                // The footer state is chosen on the next frame: at 300 or more items the footer
                // shows no more data instead of loading.
                recyclerView.post(new Runnable() {
                    @Override
                    public void run() {
                        if (adapter.getItemCount() >=300) {
                            adapter.showNoMoreDataView();
                        } else {
                            adapter.showLoadMoreView();
                        }
                    }
                });

                // Fetches the next batch only while under the same 300-item cap, 200 ms after the
                // footer update.
                recyclerView.postDelayed(new Runnable() {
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
                // Refresh waits 1000 ms before it reloads from offset 0.
                recyclerView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        loadActivities(true);
                    }
                }, 1000);
            }
        });
    }

    private void loadActivities(final boolean isRefresh) {
        // Refresh re-enables load more, which an earlier empty response disabled, then resets the
        // offset and empties the list before the request is sent.
        if (isRefresh) {
            recyclerView.enableLoadMore();
            pageStart=0;
            adapter.clear();
        }

        String filterCity = cityText.getText().toString();
        String filterDate=getSelectedDate("");
        String area=getSelectedArea("");
        // An area equal to the R.string.qb entry is sent as an empty parameter.
        if(TextUtils.equals(area,getString(R.string.qb)))
            area="";
        String tag=getSelectedTag("");

        // Every filter value is read at call time, so a reload always reflects the current
        // selections and the current title city.
        OkGo.get(String.format("https://www.activity-portal.example/activityM/Activity_queryActivityList.do?"))
                .params("city",filterCity,new boolean[0])
                .params("dates",filterDate,new boolean[0])
                .params("area",area,new boolean[0])
                .params("tag",tag,new boolean[0])
                .params("pageStart",pageStart+"",new boolean[0])
                .params("pageSize",pageSize+"",new boolean[0])
                .params("userId",mLogin_object.getUserId(),new boolean[0])
                .params("namespace", UserInfoByTokenService.getCurrentOrgId(mLogin_object),new boolean[0])
                .tag(thisActivity)
                .cacheKey("Activity_queryActivityList")
                .cacheMode(CacheMode.DEFAULT)
                .execute(new AbstractJsonCallback<JsonArray>(JsonArray.class) {
                    @Override
                    public void onError(Call call, @Nullable Response response, @Nullable Exception e) {
                        // Both the refresh and load-more indicators are stopped, because either
                        // action may have started this request.
                        super.onError(call, response, e);
                        recyclerView.loadMoreComplete();
                        recyclerView.refreshComplete();
                        new SVProgressHUD(thisActivity).showErrorWithStatus("Network Error");
                        if(adapter.getItemCount()<=0)
                            adapter.clear();
                    }

                    @Override
                    public void onSuccess(JsonArray data, Call call, Response response) {
                        if (data != null && data.size() > 0) {
                            // The list is cleared again on a successful refresh so that items
                            // added in the meantime are not kept alongside the new first batch.
                            if(isRefresh)
                            {
                                adapter.clear();
                                pageStart=0;
                            }
                            for (JsonElement element : data) {
                                // The offset counts received items. For example, 10 elements
                                // loaded from offset 0 make the next load-more request use
                                // pageStart 10.
                                pageStart++;
                                Gson gson = new Gson();
                                Objcet_LocalActivity objcet = gson.fromJson(element, Objcet_LocalActivity.class);
                                adapter.add(objcet);
                            }
                            recyclerView.refreshComplete();
                            recyclerView.loadMoreComplete();
                            adapter.notifyDataSetChanged();
                        } else {
                            recyclerView.refreshComplete();
                            recyclerView.loadMoreComplete();
                            recyclerView.disableLoadMore();
                            recyclerView.hideFooterView();

                            if(adapter.getItemCount()<=0)
                                adapter.clear();
                        }
                    }
                });
    }

    private void loadActivityTypes(){
        OkGo.get("https://www.activity-portal.example/activityM/Activity_queryActType.do?")
                .params("type","flag",new boolean[0])
                .tag(thisActivity)
                .cacheKey("Activity_queryActType")
                .cacheMode(CacheMode.DEFAULT)
                .execute(new AbstractJsonCallback<JsonArray>(JsonArray.class) {

                    @Override
                    public void onSuccess(JsonArray data, Call call, Response response) {
                        if (data != null && data.size() > 0) {
                            // The old list is replaced only when the response is non-empty, so a
                            // failed or empty reply keeps any earlier types.
                            activityTypeFilters.clear();
                            for (JsonElement element : data) {
                                Gson gson = new Gson();
                                Objcet_ActivityType objcet = gson.fromJson(element, Objcet_ActivityType.class);
                                // The type id is stored in others, and getSelectedTag sends that
                                // value as the tag parameter.
                                Object_SimpleFilter curFilter= new Object_SimpleFilter(objcet.getName(),0,objcet.getId()+"");
                                activityTypeFilters.add(curFilter);
                            }
                            // Prepended selected entry, so it holds position 0 and every type
                            // shifts one place.
                            Object_SimpleFilter qb= new Object_SimpleFilter(getString(R.string.qb),1,"");
                            activityTypeFilters.add(0,qb);
                        }
                    }
                });
    }

    @Override
    protected void initTitle(){
        super.initTitle();
        //返回
        ImageView leftImg=findViewById(R.id.title_label_leftview);
        leftImg.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                finish();
            }
        });

        // cityText is assigned here, so initEvent can only bind its listener after initView has
        // called initTitle.
        cityText=findViewById(R.id.title_label_local);

        TextView nameText=findViewById(R.id.title_label_centerview);
        nameText.setText("本地活动");
        ImageView rightImg=findViewById(R.id.title_label_rightview);
        rightImg.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
            }
        });
        // The right title icon gets an empty click handler and is hidden.
        rightImg.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onClick(View v) {
        // This listener is registered only on the three filter LinearLayouts, so the cast holds.
        clickedLayout = (LinearLayout) v;
        ArrayList<Object_SimpleFilter> simpleFilter=new ArrayList<Object_SimpleFilter>();
        // Matches by view id, and the final else handles typeLayout.
        if (clickedLayout.getId() == timeLayout.getId()) {
            simpleFilter=timeFilters;
        }
        else if (clickedLayout.getId() == placeLayout.getId()) {
            if(areaFilters.size()==0) {
                new SVProgressHUD(mContext).showInfoWithStatus("定位中,请稍候...");
                return;
            }
            simpleFilter=areaFilters;
        }
        else {

            // If the type request has not filled the list yet, it is requested again and the popup
            // is not shown.
            if(activityTypeFilters.size()==0) {
                loadActivityTypes();
                new SVProgressHUD(mContext).showInfoWithStatus("正在载入...");
                return;
            }
            simpleFilter=activityTypeFilters;
        }

        // The adapter is filled with the chosen list's own objects, so status changes made in the
        // item listener show up in the filter lists that the getSelected helpers read.
        filterAdapter.clearAll();
        filterAdapter.addAll(simpleFilter);

        // A new popup view and grid are inflated on every open, so the item decoration added below
        // is never stacked twice on one view.
        View popupView = getLayoutInflater().inflate(R.layout.cwpoprecycleview,null);
        filterRecyclerView=popupView.findViewById(R.id.myRecyclerView);
        blankView=popupView.findViewById(R.id.blankView);
        blankView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                filterPopup.dismiss();
            }
        });
        // Four-column grid, matching the span count passed to GridSpacingItemDecoration.
        GridLayoutManager manager = new GridLayoutManager(thisActivity,4);
        filterRecyclerView.setLayoutManager(manager);

        filterAdapter.setOnItemClickLitener(new OnFilterViewClickListener() {
            @Override
            public void onItemClick(View view, int position,int iSelected) {
                filterPopup.dismiss();
                // Single select: every status in the list for the clicked tab is cleared, then the
                // item at the clicked position is marked and its name is shown on the tab.
                if (clickedLayout.getId() == timeLayout.getId()) {
                    for(Object_SimpleFilter item:timeFilters)
                    {
                        item.setStatus(0);
                    }
                    timeFilters.get(position).setStatus(1);
                    timeText.setText(timeFilters.get(position).getName());
                }
                else if (clickedLayout.getId() == placeLayout.getId()) {
                    for(Object_SimpleFilter item:areaFilters)
                    {
                        item.setStatus(0);
                    }
                    areaFilters.get(position).setStatus(1);
                    placeText.setText(areaFilters.get(position).getName());
                }
                else {
                    for(Object_SimpleFilter item:activityTypeFilters)
                    {
                        item.setStatus(0);
                    }
                    activityTypeFilters.get(position).setStatus(1);
                    typeText.setText(activityTypeFilters.get(position).getName());
                }

                filterAdapter.notifyDataSetChanged();
                // Reloads from offset 0 with the new selection after a 500 ms delay.
                recyclerView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        recyclerView.autoRefresh();
                    }
                }, 500);
            }
        });
        filterRecyclerView.setAdapter(filterAdapter);
        filterRecyclerView.addItemDecoration(new GridSpacingItemDecoration(4, simpleFilter.size(), 20, true));

        filterPopup=new CW_PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);

        // Dismissing the popup, whether by picking an item or by tapping the blank area, restores
        // the tab's normal colour and down arrow.
        filterPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                resetFilterHighlight();
            }
        });

        showPopWindow();
    }

    private void showPopWindow(){
        // Compares references to the tab layouts; the final else covers placeLayout.
        if (clickedLayout == typeLayout) {
            typeText.setTextColor(0xFF35A9FF);
            typeArrow.setImageResource(R.mipmap.local_arrawup_green);
        }
        else if (clickedLayout == timeLayout) {
            timeText.setTextColor(0xFF35A9FF);
            timeArrow.setImageResource(R.mipmap.local_arrawup_green);
        }
        else {
            placeText.setTextColor(0xFF35A9FF);
            placeArrow.setImageResource(R.mipmap.local_arrawup_green);
        }

        filterPopup.showAsDropDown(filterLine);
    }

    private void resetFilterHighlight(){
        if (clickedLayout == typeLayout)
        {
            typeText.setTextColor(0xFF666666);
            typeArrow.setImageResource(R.mipmap.local_arrawdown);
        }
        else if (clickedLayout == timeLayout)
        {
            timeText.setTextColor(0xFF666666);
            timeArrow.setImageResource(R.mipmap.local_arrawdown);
        }
        else
        {
            placeText.setTextColor(0xFF666666);
            placeArrow.setImageResource(R.mipmap.local_arrawdown);
        }
    }

    /**
     * Turns the selected time item's display name into a request token. Example: with the
     * R.string.zhoumo item marked, the result is "weekend". If no item is marked, defaultDate is
     * returned as given.
     */
    private String getSelectedDate(String defaultDate){
        for(Object_SimpleFilter item:timeFilters)
        {
            if(item.getStatus()==1)
            {
                if(TextUtils.equals(getString(R.string.zhoumo),item.getName()))
                {
                    //weekend 周末，tomorrow 明天，today 今天
                    defaultDate="weekend";
                    continue;
                }
                else if(TextUtils.equals(getString(R.string.mingtian),item.getName()))
                {
                    defaultDate="tomorrow";
                    continue;
                }
                else if(TextUtils.equals(getString(R.string.jingtian),item.getName()))
                {
                    defaultDate="today";
                    continue;
                }
                else if(TextUtils.equals(getString(R.string.jingqi),item.getName()))
                {
                    defaultDate="seven";
                    continue;
                }
                // A marked item whose name matches none of the four strings, such as the initial
                // first entry, gives "".
                defaultDate="";
            }
        }
        return defaultDate;
    }

    /**
     * Returns the marked area's display name. Before applyLocation has filled the list, nothing is
     * marked, so the default is returned.
     */
    private String getSelectedArea(String defaultArea){
        for(Object_SimpleFilter item:areaFilters)
        {
            if(item.getStatus()==1)
            {
                defaultArea=item.getName();
            }
        }
        return defaultArea;
    }

    /**
     * Returns the marked type's id string from others, which is "" for the prepended first entry.
     */
    private String getSelectedTag(String defaultTag){
        for(Object_SimpleFilter item:activityTypeFilters)
        {
            if(item.getStatus()==1)
            {
                defaultTag=item.getOthers();
            }
        }
        return defaultTag;
    }

    @Override
    public void onHasPermissions(int requestCode){
        super.onHasPermissions(requestCode);
    }

    /**
     * Handles messages only with what equal to LOCATION_WHAT, and expects obj to be a String.
     */
    private  Handler messageHandler=new Handler(){
        @Override
        public void handleMessage(Message msg){
            if (msg.what == LOCATION_WHAT) {
                applyLocation((String)msg.obj);
            }
        }
    };

    private void applyLocation(String cityStr){
        // Expects a string containing "-": part 0 is matched against top-level names and part 1
        // against nested city names, and part 1 is shown in the title. Both parts need at least
        // two characters for the prefix checks.
        String[] cityish=cityStr.split("-");
        cityText.setText(cityish[1]);

        ArrayList<Object_Location> location;
        Type typeToken = new TypeToken<ArrayList<Object_Location>>(){}.getType();
        Gson gson = new Gson();
        // The asset is read and parsed again on every location update.
        location = gson.fromJson(readCityJson(), typeToken);

        for (Object_Location lItem:location)
        {
            if(!TextUtils.isEmpty(lItem.getName()))
            {
                // Matches by the first two characters only. For example, "ABxx-CDyy" selects the
                // first top-level entry whose name starts with "AB", then the first city in it
                // whose name starts with "CD".
                if (TextUtils.equals(lItem.getName().substring(0,2), cityish[0].substring(0,2)))
                {
                    for(Object_Location.City_Object cItem:lItem.getCity())
                    {
                        if (TextUtils.equals(cItem.getName().substring(0,2), cityish[1].substring(0,2)))
                        {
                            // The area list is replaced only on a city match; otherwise the
                            // previous areas remain.
                            areaFilters.clear();
                            for(String area:cItem.getArea())
                            {
                                Object_SimpleFilter curFilter= new Object_SimpleFilter(area,0,"");
                                areaFilters.add(curFilter);
                            }
                            Object_SimpleFilter qb= new Object_SimpleFilter(getString(R.string.qb),1,"");
                            // The R.string.qb entry goes at index 0 with status 1, so it is the
                            // default area and is sent as "".
                            areaFilters.add(0,qb);
                            break;
                        }
                    }
                    // The search stops after the first top-level prefix match, even when none of
                    // its cities matched.
                    break;
                }
            }

        }

        // Reloads from offset 0 so the new city and area list take effect.
        loadActivities(true);
    }

    private String readCityJson(){
        StringBuffer stringBuffer = new StringBuffer();
        AssetManager assetManager = getAssets();
        try {
            InputStream inputStream = assetManager.open("citys.json");
            // The buffer is sized from available(), and the loop appends each chunk read, decoding
            // each one as UTF-8.
            byte[] bytes = new byte[inputStream.available()];
            int len=0;
            while ((len=inputStream.read(bytes))!=-1){
                stringBuffer.append(new String(bytes, 0, len,"utf-8"));
            }
            inputStream.close();
            return stringBuffer.toString();
        } catch (IOException e) {
            e.printStackTrace();
            // Returns null on a read failure.
            return null;
        }
    }
}
