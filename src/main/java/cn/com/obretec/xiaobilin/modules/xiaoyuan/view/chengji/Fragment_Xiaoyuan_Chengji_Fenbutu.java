/*
 * Shows a column chart of records for a course and date range chosen in a filter. A filter event
 * with sign 2 stores the course and times and calls loadReportList. That method fetches a JSON
 * array, parses each element into a HashMap in records and posts a ChartDataEvent. onAddDataEvent
 * handles the event on the main thread, and drawChart rebuilds the whole chart from records. Only
 * instance() registers the fragment on the default EventBus, and loading relies on fields that
 * initView sets.
 */
package cn.com.obretec.xiaobilin.modules.xiaoyuan.view.chengji;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.obretec.xiaobilin.R;
import cn.com.obretec.xiaobilin.base.UserInfoByTokenService;
import cn.com.obretec.xiaobilin.callBacks.AbstractDialogCallback;
import cn.com.obretec.xiaobilin.events.Event_Xiaoyuan_ChengjiFilter;
import cn.com.obretec.xiaobilin.models.GetUserInfoByTokenRsp;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import lecho.lib.hellocharts.model.Axis;
import lecho.lib.hellocharts.model.AxisValue;
import lecho.lib.hellocharts.model.Column;
import lecho.lib.hellocharts.model.ColumnChartData;
import lecho.lib.hellocharts.model.SubcolumnValue;
import lecho.lib.hellocharts.view.ColumnChartView;

import okhttp3.Call;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class Fragment_Xiaoyuan_Chengji_Fenbutu extends BaseChengjiFragment {
    private ColumnChartView chart;
    /**
     * Set true each time a view is built and cleared once lazyLoad has run the init steps while
     * visible, so init runs once per view.
     */
    private boolean needsInit;
    private GetUserInfoByTokenRsp userInfo;
    /**
     * Replaced as a whole on each non-empty response; drawChart makes one column per entry.
     */
    private List<HashMap> records = new ArrayList<>();
    private TextView toastText;

    /**
     * These fields hold the last filter values for the caption; loadReportList's parameters shadow
     * them.
     */
    private String course;
    private String startTime, endTime;

    /**
     * Registers with the default EventBus at creation, so filter events reach this fragment even
     * before its view exists; it unregisters in onDestroy.
     */
    public static Fragment_Xiaoyuan_Chengji_Fenbutu instance(){
        Fragment_Xiaoyuan_Chengji_Fenbutu fenbutu = new Fragment_Xiaoyuan_Chengji_Fenbutu();
        EventBus.getDefault().register(fenbutu);
        return fenbutu;
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public View initView() {
        // loadReportList dereferences userInfo, so it depends on initView having run first.
        userInfo = UserInfoByTokenService.getUserInfo();
        View rootView = View.inflate(mChengjiActivity, R.layout.fragment_xiaoyuan_chengji_fenbutu, null);
        toastText = (TextView) rootView.findViewById(R.id.fenbutu_toast_tv);
        chart = (ColumnChartView) rootView.findViewById(R.id.chart);
        chart.setZoomEnabled(true);
        needsInit = true;
        // Covers a visibility hint that arrived before the view existed. At that point lazyLoad
        // saw needsInit false and did nothing, so the init runs here.
        lazyLoad();
        return rootView;
    }

    @Override
    protected void lazyLoad() {
        if (needsInit && isVisible) {
            initData();
            initEvent();
            needsInit = false;
        }
    }

    @Override
    public void initData(){

    }

    @Override
    public void initEvent(){

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAddDataEvent(ChartDataEvent event) {
        // Each registered instance of this fragment redraws from its own records when the event is
        // posted.
        drawChart();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFilterEvent(Event_Xiaoyuan_ChengjiFilter event){
        // Sign 2 selects this chart; the list fragment reacts to sign 0.
        if(event.getSign() == 2){
            course = event.getCourse();
            startTime = event.getStart_time();
            endTime = event.getEnd_time();
            loadReportList(startTime, endTime, course);
        }
    }

    /**
     * Builds one column per record, each with a single subcolumn, labelled on the x axis by the
     * record's "name" at positions 0 to n-1. Colours cycle through six entries, so record 7 uses
     * colorAry[1]. An empty records list yields a chart with no columns.
     */
    private void drawChart() {
        Axis axisX = new Axis();
        Axis axisY = new Axis();
        axisX.setName(null);
        axisY.setName(null);
        axisX.setLineColor(0xFF999999);
        axisY.setLineColor(0xFF999999);
        axisX.setTextColor(0xFF999999);
        axisY.setTextColor(0xFF999999);
        axisX.setTextSize(14);
        axisY.setTextSize(14);
        axisX.setHasLines(false);
        axisY.setHasLines(true);
        axisX.setHasSeparationLine(true);
        axisY.setHasSeparationLine(true);
        axisX.setHasTiltedLabels(true);
        axisX.setInside(false);

        List<AxisValue> xlist = new ArrayList<AxisValue>();

        List<AxisValue> ylist = new ArrayList<AxisValue>();
        int [] colorAry = {0xFFFFB24E, 0xFF6ECE8F, 0xFFFE847F, 0xFF6CC2F1, 0xFF69E2CF, 0xFF71C3FF};
        List<Column> columns = new ArrayList<Column>();
        for (int i=0;i<records.size();i++) {
            HashMap map = records.get(i);
            xlist.add(new AxisValue(i).setValue(i).setLabel(String.valueOf(map.get("name"))));
            ylist.add(new AxisValue(i).setValue(i));
            List<SubcolumnValue> values = new ArrayList<SubcolumnValue>();
            // The "score" value goes through String.valueOf before Float.valueOf, so it works
            // whether Gson parsed it as a number or a string; a missing or empty score maps to 0.
            Object score = map.get("score");
            // Gson turns a JSON number into a Double, so a score of 85 becomes "85.0" and then
            // 85.0f. Text that is not numeric makes Float.valueOf throw NumberFormatException.
            values.add(new SubcolumnValue(Float.valueOf(score == null || TextUtils.isEmpty(String.valueOf(score)) ? "0" : String.valueOf(score)), colorAry[i%6]));
            Column column = new Column(values);
            column.setHasLabels(false);
            column.setHasLabelsOnlyForSelected(false);
            columns.add(column);
        }
        axisX.setValues(xlist);
        // The y scale is generated from the column values, not from ylist.
        axisY.setAutoGenerated(true);
        ColumnChartData data = new ColumnChartData(columns);
        data.setAxisYLeft(axisY);
        data.setAxisXBottom(axisX);
        data.setValueLabelsTextColor(0xFF333333);
        data.setValueLabelTextSize(10);
        data.setValueLabelBackgroundColor(0xFF0000FF);
        data.setValueLabelBackgroundEnabled(false);
        data.setValueLabelsTextColor(0xFF333333);
        data.setValueLabelTextSize(10);
        chart.setColumnChartData(data);
    }

    // Posted once new records are loaded so the chart is redrawn on the main thread
    private class ChartDataEvent {
    }

    /**
     * Always requests offset 0 with page size 10, and no further pages are fetched. An empty
     * course is replaced with "" because String.format would otherwise write "null" into the
     * query.
     */
    private void loadReportList(String startTime, String endTime, String course){
        int pageStart = 0;
        int pageSize = 10;

        if(TextUtils.isEmpty(course)){
            course = "";
        }
        String url = String.format("https://www.campus-reports.example/schoolM/SchoolReport_queryReportDisList.do?namespace=%s&pageStart=%d&pageSize=%d&userId=%s&startTime=%s&endTime=%s&course=%s",
                UserInfoByTokenService.getCurrentOrgId(userInfo),
                pageStart,
                pageSize,
                userInfo.getUserId(),
                startTime,
                endTime,
                course);

        // tag(this) ties the request to this fragment for OkGo's tag-based cancellation. The cache
        // key is the same for every filter.
        OkGo.get(url)
                .tag(this)
                .cacheKey("QueryReportDisList")
                .cacheMode(CacheMode.DEFAULT)
                .execute(new AbstractDialogCallback<JsonArray>(mChengjiActivity, JsonArray.class) {
                    @Override
                    public void onSuccess(JsonArray jsonElements, Call call, Response response) {
                        // A null or empty array leaves records and the drawn chart unchanged, and
                        // only the caption and a toast change.
                        if(jsonElements != null && jsonElements.size() > 0){
                            records.clear();
                            for (JsonElement recordElement: jsonElements) {
                                // Parsing into a raw HashMap keeps whatever types Gson picks,
                                // which is why drawChart converts the score through a string.
                                HashMap map = new Gson().fromJson(recordElement, HashMap.class);
                                records.add(map);
                            }
                            // The redraw goes through EventBus and runs in onAddDataEvent on the
                            // main thread.
                            EventBus.getDefault().post(new ChartDataEvent());

                            // The caption reads the fields, not the shadowing parameters, and
                            // joins course, start and end with a fixed separator.
                            toastText.setText(Fragment_Xiaoyuan_Chengji_Fenbutu.this.course + " "
                                    + Fragment_Xiaoyuan_Chengji_Fenbutu.this.startTime + " 至 "
                                    + Fragment_Xiaoyuan_Chengji_Fenbutu.this.endTime);
                        }else{
                            toastText.setText(R.string.sxkmhsj);
                            Toast.makeText(mChengjiActivity, R.string.nodataplzback, Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }
}
