/*
 * Shows a user's scores over time as a line chart for the course and date range chosen in a
 * filter. The fragment registers itself on the default EventBus when it is made through
 * instance(), and unregisters in onDestroy, so filter events reach it while it lives. A filter
 * event with sign 1 stores the course and dates, then loadLineData fetches the records. A
 * non-empty reply replaces scoreRecords and posts a private AddDataEvent, whose main-thread
 * handler redraws the chart from those records. An empty reply keeps the previous records and
 * chart and only shows a hint and a toast.
 */
package cn.com.obretec.xiaobilin.modules.xiaoyuan.view.chengji;

import android.graphics.Color;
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
import lecho.lib.hellocharts.model.Line;
import lecho.lib.hellocharts.model.LineChartData;
import lecho.lib.hellocharts.model.PointValue;
import lecho.lib.hellocharts.model.ValueShape;
import lecho.lib.hellocharts.view.LineChartView;

import okhttp3.Call;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class Fragment_Xiaoyuan_Chengji_Zhexiantu extends BaseChengjiFragment {
    private LineChartView chart;

    private boolean isPrepared; //标志位，view是初始化

    private TextView toast_tv;
    private GetUserInfoByTokenRsp userInfo;
    /**
     * Records from the last non-empty reply, each a Gson-parsed map; AddLineChartDate reads them
     * by index, so list order is the order along the X axis.
     */
    private List<HashMap> scoreRecords = new ArrayList<>();
    private LineChartData chartData;
    /**
     * Filter values from the last sign-1 event; the caption written after a successful load reads
     * these fields rather than the method parameters.
     */
    private String course;
    private String startTime;
    private String endTime;

    /**
     * Needs userInfo, set in initView, because the URL takes the org id and user id from it.
     */
    private void loadLineData(String startTime, String endTime, String course) {
        // A null or empty course is sent as an empty parameter instead of the text "null".
        if (TextUtils.isEmpty(course))
            course = "";
        // Asks for the first page with a page size of 10; start and end times go in through
        // String.format exactly as given.
        String url = String.format("https://www.campus-app.example/schoolM/SchoolReport_queryReportLineList.do" + "?namespace=%s" +
                        "&pageStart=%s" +
                        "&pageSize=%s" +
                        "&userId=%s" +
                        "&startTime=%s" +
                        "&endTime=%s" +
                        "&course=%s",
                UserInfoByTokenService.getCurrentOrgId(userInfo), 0, 10, userInfo.getUserId(), startTime, endTime, course
        );
        OkGo.<JsonArray>get(url).tag(this).cacheKey("QueryReportLineList").cacheMode(CacheMode.DEFAULT).execute(new AbstractDialogCallback<JsonArray>(mChengjiActivity, JsonArray.class) {
            @Override
            public void onSuccess(JsonArray jsonArray, Call call, Response response) {
                // A null or empty array leaves scoreRecords and the chart as they were.
                if (jsonArray != null && jsonArray.size() > 0) {
                    scoreRecords.clear();
                    for (JsonElement recordElement : jsonArray) {
                        // Gson maps JSON numbers in a plain HashMap to Double, so a score of 85
                        // comes back as 85.0 and later parses as the float 85.0.
                        HashMap hashMap = new Gson().fromJson(recordElement, HashMap.class);
                        scoreRecords.add(hashMap);
                    }
                    // The chart is redrawn through the bus rather than directly, and the
                    // subscriber runs on the main thread.
                    EventBus.getDefault().post(new AddDataEvent());
                    toast_tv.setText(Fragment_Xiaoyuan_Chengji_Zhexiantu.this.course + " " + Fragment_Xiaoyuan_Chengji_Zhexiantu.this.startTime + getString(R.string.to2) + Fragment_Xiaoyuan_Chengji_Zhexiantu.this.endTime);
                } else {
                    toast_tv.setText(R.string.sxkmhsj);
                    // Falls back to the fragment's own context when the host activity field is
                    // null.
                    Toast.makeText(mChengjiActivity == null ? getContext() : mChengjiActivity, R.string.nodataplzback, Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Use this factory rather than the constructor, because it registers the fragment for filter
     * and redraw events; onDestroy balances this with unregister.
     */
    public static Fragment_Xiaoyuan_Chengji_Zhexiantu instance() {
        Fragment_Xiaoyuan_Chengji_Zhexiantu zhexiantu = new Fragment_Xiaoyuan_Chengji_Zhexiantu();
        EventBus.getDefault().register(zhexiantu);
        return zhexiantu;
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * Rebuilds the whole chart from scoreRecords on each call: point i takes the i-th record's
     * score as Y and its name as the X label. Example: records [{name:"Mid", score:85.0},
     * {name:"Final"}] give points (0, 85.0) and (1, 0), labelled Mid and Final.
     */
    public void AddLineChartDate() {
        Axis axisY = new Axis();
        Axis axisX = new Axis();
        axisX.setName(null);//轴名
        axisY.setName(null);//轴名

        axisX.setLineColor(Color.parseColor("#999999"));//轴的颜色
        axisY.setLineColor(Color.parseColor("#999999"));//轴的颜色

        axisX.setTextColor(Color.parseColor("#999999"));//文字的颜色
        axisY.setTextColor(Color.parseColor("#999999"));//文字的颜色

        axisX.setTextSize(14);//字体大小
        axisY.setTextSize(14);//字体大小

        axisX.setHasLines(false);//网格竖线
        axisY.setHasLines(true);//网格横线

        axisX.setHasSeparationLine(true);//分割线
        axisY.setHasSeparationLine(true);//分割线

        axisX.setHasTiltedLabels(true);//斜的轴标注

        axisX.setInside(false);//竖轴位置

        List<AxisValue> axisXValues = new ArrayList<>();//X轴与点的坐标的集合
        List<AxisValue> axisYValues = new ArrayList<>();//Y轴的集合
        List<PointValue> pointValues = new ArrayList<>();//点的坐标
        List<Line> lines = new ArrayList<>();//线

        for (int i = 0; i < scoreRecords.size(); i++) {
            HashMap scoreRecord = scoreRecords.get(i);
            // A missing or empty "score" maps to 0.
            Object score = scoreRecord.get("score");
            pointValues.add(new PointValue(i, Float.valueOf(score == null || TextUtils.isEmpty(String.valueOf(score)) ? "0" : String.valueOf(score))));
            // A missing name becomes the label text "null" through String.valueOf.
            axisXValues.add(new AxisValue(i).setLabel(String.valueOf(scoreRecord.get("name"))));
        }
        axisYValues.add(new AxisValue(10).setLabel("10"));

        axisX.setValues(axisXValues);
        // The chart generates the Y ticks from the data range.
        axisY.setAutoGenerated(true);

        Line line = new Line(pointValues);
        line.setColor(Color.parseColor("#35a9ff"));//线的颜色
        line.setStrokeWidth(1);//线的粗细
        line.setCubic(false);//平滑
        line.setPointColor(Color.parseColor("#35a9ff"));//点的颜色
        line.setPointRadius(5);//点的大小
        line.setHasLabels(true);
        line.setHasLines(true);
        line.setHasPoints(true);
        line.setFilled(true);//线和坐标之间填充
        line.setShape(ValueShape.CIRCLE);//点圆形
        line.setHasLabelsOnlyForSelected(false);
        lines.add(line);

        // A fresh LineChartData replaces the previous one, so points from an older filter do not
        // remain.
        chartData = new LineChartData(lines);

        chartData.setAxisYLeft(axisY);
        chartData.setAxisXBottom(axisX);

        chartData.setValueLabelsTextColor(0xff333333);
        chartData.setValueLabelTextSize(10);
        chartData.setValueLabelBackgroundColor(Color.BLUE);
        chartData.setValueLabelBackgroundEnabled(false);
        chartData.setValueLabelsTextColor(0xff333333);
        chartData.setValueLabelTextSize(10);

        chart.setLineChartData(chartData);

    }

    @Override
    public View initView() {
        // The user has to be loaded here, before any filter event calls loadLineData.
        userInfo = UserInfoByTokenService.getUserInfo();
        View view = View.inflate(mChengjiActivity, R.layout.fragment_xiaoyuan_chengji_zhexiantu, null);
        toast_tv = view.findViewById(R.id.toast_tv);
        chart = view.findViewById(R.id.chart);
        chart.setInteractive(true);
        // Marks the views as built so lazyLoad may proceed.
        isPrepared = true;
        lazyLoad();
        return view;
    }

    @Override
    public void initData() {

    }

    @Override
    public void initEvent() {

    }

    @Override
    protected void lazyLoad() {
        if (!isPrepared || !isVisible) { //不可见不初始化
            return;
        }
        //填充各控件的数据
        initData();
        initEvent();
        // Cleared so the init steps run only once, even if visibility changes again.
        isPrepared = false;
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAddDataEvent(AddDataEvent event) {
        AddLineChartDate();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFilterEvent(Event_Xiaoyuan_ChengjiFilter event) {
        // Events with any other sign are ignored by this fragment.
        if (event.getSign() == 1) {
            this.course = event.getCourse();
            this.startTime = event.getStart_time();
            this.endTime = event.getEnd_time();
            loadLineData(this.startTime, this.endTime, this.course);
        }
    }

    /**
     * Marker type with no fields; it only routes a redraw through EventBus to onAddDataEvent.
     */
    private class AddDataEvent {

    }
}
