/*
 * Shows a tabbed exam-score screen whose title-bar Filter button opens a full-screen popup where a
 * course and a date range can be chosen. onCreate builds the popup first, then wires the tabs and
 * pager, requests the course list, and attaches the picker and button handlers. The only state
 * shared across these steps is courseFilters, which the network callback fills and the popup's
 * click handlers read, with status 1 marking the chosen course. Confirming posts an
 * Event_Xiaoyuan_ChengjiFilter with the current tab index, course name and dates, and leaving the
 * screen posts Event_XiaoyuanRefreshUnRead.
 */
package cn.com.obretec.xiaobilin.modules.xiaoyuan.view.chengji;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import cn.com.obretec.xiaobilin.R;
import cn.com.obretec.xiaobilin.adapters.Xiaoyuan_Chengji_Adapter;
import cn.com.obretec.xiaobilin.adapters.Xiaoyuan_Student_Chengji_Filter_Adapter;
import cn.com.obretec.xiaobilin.base.BaseActivity;
import cn.com.obretec.xiaobilin.base.UserInfoByTokenService;
import cn.com.obretec.xiaobilin.callBacks.AbstractDialogCallback;
import cn.com.obretec.xiaobilin.events.Event_XiaoyuanRefreshUnRead;
import cn.com.obretec.xiaobilin.events.Event_Xiaoyuan_ChengjiFilter;
import cn.com.obretec.xiaobilin.listeners.AbstractOnClickAvoidForceListener;
import cn.com.obretec.xiaobilin.listeners.OnFilterViewClickListener;
import cn.com.obretec.xiaobilin.models.Object_NewReportList;
import cn.com.obretec.xiaobilin.models.Object_SimpleFilter;
import cn.com.obretec.xiaobilin.views.APSTSViewPager;
import cn.com.obretec.xiaobilin.views.CW_PopupWindow;
import cn.com.obretec.xiaobilin.views.cwpoprecycleview.GridSpacingItemDecoration;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.lhh.apst.library.CustomPagerSlidingTabStrip;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;

public class Xiaoyuan_StudentChengji_Activity extends BaseActivity implements ViewPager.OnPageChangeListener {

    public CustomPagerSlidingTabStrip mAPSTS;

    public APSTSViewPager mVP;

    /**
     * Course choices shared by the popup adapter and the click handlers; status 1 marks the
     * selected course and 0 the others, and entries are appended only by the loadCourses response.
     */
    private List<Object_SimpleFilter> courseFilters = new ArrayList<>();

    Xiaoyuan_Student_Chengji_Filter_Adapter filterAdapter;

    LinearLayout rootLayout;

    private CW_PopupWindow filterPopup;

    private RecyclerView filterRecyclerView;

    private View blankView;

    private LinearLayout startTimeLayout;

    private ImageView startTimeArrow;

    private LinearLayout endTimeLayout;

    private ImageView endTimeArrow;

    private DatePicker startDatePicker;

    private DatePicker endDatePicker;

    private Button sureButton;

    /**
     * Track whether each date picker is shown; each header click flips its flag, and the arrow
     * icon follows it.
     */
    boolean startTimeExpanded,endTimeExpanded;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_xiaoyuan_chengji);


        // Must run before initEvent, which dereferences the pickers, layouts and confirm button
        // found here; calling it later would throw a NullPointerException there.
        setupFilterPopup();

        initView();
        initData();
        initEvent();

    }

    private void setupFilterPopup(){
        // The adapter starts empty, since courseFilters is still empty at this point; real items
        // arrive from the loadCourses callback.
        filterAdapter = new Xiaoyuan_Student_Chengji_Filter_Adapter(thisActivity, new ArrayList<Object_SimpleFilter>());

        filterAdapter.clearAll();
        filterAdapter.addAll(courseFilters);

        View popupView = getLayoutInflater().inflate(R.layout.cwpop_student_chengji, null);

        filterRecyclerView = (RecyclerView) popupView.findViewById(R.id.myRecyclerView);
        blankView = popupView.findViewById(R.id.blankView);

        // Tapping the blank area around the filter content closes the popup without applying
        // anything.
        blankView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                filterPopup.dismiss();
            }
        });


        // Three columns, matching the span count of 3 given to the spacing decoration below.
        GridLayoutManager layoutManager = new GridLayoutManager(this.thisActivity, 3);

        filterRecyclerView.setLayoutManager(layoutManager);

        // Single selection: every status is reset to 0, then the tapped one is set to 1, so
        // tapping position 2 of four courses gives statuses 0,0,1,0. pos indexes courseFilters
        // directly, which works because the adapter was filled from that same list in the same
        // order.
        filterAdapter.setOnFilterViewClickLitener(new OnFilterViewClickListener() {
            @Override
            public void onItemClick(View v, int pos, int holdState) {

                for (Object_SimpleFilter filter : courseFilters) {
                    filter.setStatus(0);
                }

                courseFilters.get(pos).setStatus(1);

                filterAdapter.notifyDataSetChanged();
            }
        });

        filterRecyclerView.setAdapter(filterAdapter);

        // Spacing of 20 between cells of a 3-column grid; the item count passed is the size of
        // courseFilters at setup time.
        filterRecyclerView.addItemDecoration(new GridSpacingItemDecoration(3, this.courseFilters.size(), 20, true));

        filterPopup = new CW_PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);

        filterPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
            }
        });

        startTimeLayout = (LinearLayout)popupView.findViewById(R.id.chengji_filter_starttime_ll);
        startTimeArrow = (ImageView)popupView.findViewById(R.id.chengji_filter_starttime_iv);
        endTimeLayout = (LinearLayout)popupView.findViewById(R.id.chengji_filter_endtime_ll);
        endTimeArrow = (ImageView)popupView.findViewById(R.id.chengji_filter_endtime_iv);
        startDatePicker = (DatePicker)popupView.findViewById(R.id.myDatePicker);
        endDatePicker = (DatePicker)popupView.findViewById(R.id.myDatePicker2);
        sureButton = (Button)popupView.findViewById(R.id.chengji_filter_sure_btn);
    }
    private void initView() {
        initTitle();
        mAPSTS = (CustomPagerSlidingTabStrip) findViewById(R.id.tabs);
        mVP = (APSTSViewPager) findViewById(R.id.vp);
        // Keeps up to three pages on each side of the current one alive, so switching tabs does
        // not rebuild their fragments.
        mVP.setOffscreenPageLimit(3);
        PagerAdapter adapter = new Xiaoyuan_Chengji_Adapter(getSupportFragmentManager(), this);
        mVP.setAdapter(adapter);
        adapter.notifyDataSetChanged();

        mAPSTS.setViewPager(mVP);
        // The tab strip forwards page changes to this activity's ViewPager.OnPageChangeListener
        // methods.
        mAPSTS.setOnPageChangeListener(this);


    }

    private void initData() {
        loadCourses();
    }

    private void initEvent() {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(System.currentTimeMillis());

        final int year = calendar.get(Calendar.YEAR);
        final int month = calendar.get(Calendar.MONTH);
        final int dayOfMonth = calendar.get(Calendar.DAY_OF_MONTH);

        // Both pickers are capped at today, so no future date can be chosen.
        startDatePicker.setMaxDate(calendar.getTimeInMillis());
        endDatePicker.setMaxDate(calendar.getTimeInMillis());

        // The start picker defaults to one month before today; Calendar.add clamps the day when
        // needed, so the 31st becomes the 30th if the previous month has 30 days.
        calendar.add(Calendar.MONTH, -1);
        int yearMonthAgo = calendar.get(Calendar.YEAR);
        int monthMonthAgo = calendar.get(Calendar.MONTH);
        int dayOfMonthMonthAgo = calendar.get(Calendar.DAY_OF_MONTH);


        // Each date change shows the picked date as a toast; one is added to the month because
        // DatePicker months are zero-based.
        startDatePicker.init(yearMonthAgo, monthMonthAgo, dayOfMonthMonthAgo, new DatePicker.OnDateChangedListener() {
            @Override
            public void onDateChanged(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                Toast.makeText(Xiaoyuan_StudentChengji_Activity.this, "" + year + "-" + (monthOfYear + 1) + "-" + dayOfMonth, Toast.LENGTH_SHORT).show();
            }
        });

        endDatePicker.init(year, month, dayOfMonth, new DatePicker.OnDateChangedListener() {
            @Override
            public void onDateChanged(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                Toast.makeText(Xiaoyuan_StudentChengji_Activity.this, "" + year + "-" + (monthOfYear + 1) + "-" + dayOfMonth, Toast.LENGTH_SHORT).show();
            }
        });

        sureButton.setOnClickListener(new AbstractOnClickAvoidForceListener() {
            @Override
            public void onClickAvoidForce(View view) {
                // Stays empty when no course has status 1; the selection handler keeps at most one
                // course selected.
                String courseName = "";
                for (Object_SimpleFilter filter : courseFilters) {

                    if(filter.getStatus() == 1){
                        courseName = filter.getName();
                    }
                }

                // Builds unpadded dates such as 2020-3-5 from picker month index 2, which is why
                // the parser below uses the pattern yyyy-M-d rather than yyyy-MM-dd.
                String start = startDatePicker.getYear() + "-" + (startDatePicker.getMonth() + 1) + "-" +startDatePicker.getDayOfMonth();
                String end = endDatePicker.getYear() + "-" + (endDatePicker.getMonth() + 1) + "-" +endDatePicker.getDayOfMonth();

                DateFormat dateFormat = new SimpleDateFormat("yyyy-M-d");

                try{
                    Date startDate = dateFormat.parse(start);
                    Date endDate = dateFormat.parse(end);

                    // Only a start strictly after the end is rejected, so a range of a single day
                    // passes. If parsing throws, the exception is printed and the filter is still
                    // posted.
                    if(startDate.getTime() > endDate.getTime()){
                        Toast.makeText(mContext, R.string.qssjbncgjssj, Toast.LENGTH_SHORT).show();
                        return;
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }


                Toast.makeText(mContext, courseName + "/" + start + "/" + end, Toast.LENGTH_SHORT).show();

                // The tab index lets subscribers tell which page the filter is meant for;
                // subscribers receive the course name and the two date strings as built above.
                EventBus.getDefault().post(
                        new Event_Xiaoyuan_ChengjiFilter(
                                mVP.getCurrentItem(),
                                courseName,
                                start,
                                end
                        )
                );

                filterPopup.dismiss();
            }
        });

        startTimeLayout.setOnClickListener(new AbstractOnClickAvoidForceListener() {
            @Override
            public void onClickAvoidForce(View view) {
                // Flips the start section between open (up arrow, picker visible) and closed (down
                // arrow, picker gone).
                startTimeExpanded = !startTimeExpanded;

                if(startTimeExpanded){
                    startTimeArrow.setImageResource(R.mipmap.chengji_up_arraw);
                    startDatePicker.setVisibility(View.VISIBLE);
                }else{
                    startTimeArrow.setImageResource(R.mipmap.chengji_down_arraw);
                    startDatePicker.setVisibility(View.GONE);
                }
            }
        });

        endTimeLayout.setOnClickListener(new AbstractOnClickAvoidForceListener() {
            @Override
            public void onClickAvoidForce(View view) {
                // Same toggle as the start section, applied to the end date row.
                endTimeExpanded = !endTimeExpanded;

                if(endTimeExpanded){
                    endTimeArrow.setImageResource(R.mipmap.chengji_up_arraw);
                    endDatePicker.setVisibility(View.VISIBLE);
                }else{
                    endTimeArrow.setImageResource(R.mipmap.chengji_down_arraw);
                    endDatePicker.setVisibility(View.GONE);
                }
            }
        });
    }

    private void loadCourses(){
        // The request is scoped to the user's current organisation.
        String namespace = UserInfoByTokenService.getCurrentOrgId(mLogin_object);

        String role = mLogin_object.getRole();
        String userId = mLogin_object.getUserId();

        // Defaults to the logged-in user's own id; for a parent it is replaced with the current
        // child's student id, or an empty string when no child is set.
        String stuId = mLogin_object.getUserId();

        //判断当前角色
        if (UserInfoByTokenService.currentUserIsParent(mLogin_object)) {
            stuId = UserInfoByTokenService.getCurrentStudent(mLogin_object) == null ? "" : UserInfoByTokenService.getCurrentStudent(mLogin_object).getStudentId();
        }

        // Asks for the first page of report data (start 0, size 10); only the course list from the
        // reply is used here.
        OkGo.get("https://www.school-app.example/schoolM/SchoolReport_queryNewReportList.do?")
                .tag(this)
                .params("namespace", namespace)
                .params("role", role)
                .params("userId", userId)
                .params("stuId", stuId)
                .params("pageStart", 0)
                .params("pageSize", 10)
                .params("flag", "y")
                .cacheKey("QueryNewReportList")
                .cacheMode(CacheMode.DEFAULT)
                .execute(new AbstractDialogCallback<JsonObject>(thisActivity, JsonObject.class) {
                    @Override
                    public void onSuccess(JsonObject jsonObject, Call call, Response response) {
                        if (jsonObject != null) {

                            Object_NewReportList entity = new Gson().fromJson(jsonObject, Object_NewReportList.class);

                            // Each returned course name becomes an unselected filter entry; the
                            // adapter is then cleared and refilled so it mirrors courseFilters in
                            // the same order the click handler indexes.
                            for(String courseName : entity.getCourseList()){
                                Object_SimpleFilter filter = new Object_SimpleFilter(courseName, 0, "");
                                courseFilters.add(filter);
                            }


                            filterAdapter.clearAll();
                            filterAdapter.addAll(courseFilters);
                            filterAdapter.notifyDataSetChanged();
                        }
                    }
                });
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    protected void initTitle() {
        super.initTitle();

        // Kept as the anchor under which the filter popup is dropped down.
        rootLayout = (LinearLayout)findViewById(R.id.root_ll);

        findViewById(R.id.title_label_leftview).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        TextView centerView = (TextView) findViewById(R.id.title_label_centerview);
        centerView.setText(R.string.kscj);
        TextView rightView = (TextView) findViewById(R.id.title_label_rightview);
        rightView.setText(R.string.Filter);

        rightView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The popup opens only once at least one course has loaded; otherwise a no-data
                // dialog is shown instead.
                if(courseFilters.size() > 0){

                    // The first tab hides both date rows and pickers, so only a course can be
                    // chosen there; every other tab shows them with the pickers visible.
                    if(mVP.getCurrentItem() == 0){
                        startTimeLayout.setVisibility(View.GONE);
                        startDatePicker.setVisibility(View.GONE);
                        endTimeLayout.setVisibility(View.GONE);
                        endDatePicker.setVisibility(View.GONE);
                    }else{
                        startTimeLayout.setVisibility(View.VISIBLE);
                        startDatePicker.setVisibility(View.VISIBLE);
                        endTimeLayout.setVisibility(View.VISIBLE);
                        endDatePicker.setVisibility(View.VISIBLE);
                    }



                    filterPopup.showAsDropDown(rootLayout);
                }else{
                    showSureDialog(getString(R.string.nodata), null);
                }

            }
        });
        rightView.setVisibility(View.VISIBLE);


    }

    private class ScheduleSlotHolderA {
    }

    private class ScheduleSlotHolderB {
    }

    @Override
    protected void onDestroy() {

        // Posted before super.onDestroy so that subscribers refresh unread counts as this screen
        // closes.
        EventBus.getDefault().post(new Event_XiaoyuanRefreshUnRead(true));
        super.onDestroy();
    }
}
