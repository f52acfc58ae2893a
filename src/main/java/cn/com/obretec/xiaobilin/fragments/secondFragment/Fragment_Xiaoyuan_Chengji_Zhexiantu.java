package cn.com.obretec.xiaobilin.fragments.secondFragment;

import android.graphics.Color;
import android.graphics.Typeface;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.obretec.xiaobilin.R;
import cn.com.obretec.xiaobilin.callBacks.DialogCallback;
import cn.com.obretec.xiaobilin.models.ClassInfo_Object;
import cn.com.obretec.xiaobilin.models.Object_Login;
import cn.com.obretec.xiaobilin.utils.AppSharedPreferences;
import cn.com.obretec.xiaobilin.utils.Cwtools;
import cn.com.obretec.xiaobilin.utils.Urls;

import com.bigkoo.pickerview.TimePickerView;
import com.bigkoo.svprogresshud.SVProgressHUD;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.reflect.TypeToken;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.request.GetRequest;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import lecho.lib.hellocharts.model.Axis;
import lecho.lib.hellocharts.model.AxisValue;
import lecho.lib.hellocharts.model.Line;
import lecho.lib.hellocharts.model.LineChartData;
import lecho.lib.hellocharts.model.PointValue;
import lecho.lib.hellocharts.model.ValueShape;
import lecho.lib.hellocharts.model.Viewport;
import lecho.lib.hellocharts.view.LineChartView;

import okhttp3.Call;
import okhttp3.Response;

import org.angmarch.views.NiceSpinner;

/**
 * Line chart of score records for one course over a date range; students get a course picker only,
 * other roles also get a class picker, whose absence is marked by classSpinner staying null.
 */
public class Fragment_Xiaoyuan_Chengji_Zhexiantu extends BaseChengjiFragment {
    private boolean needsLoad;
    private NiceSpinner courseSpinner, classSpinner;
    private LineChartView chartView;
    private Object_Login login;
    TimePickerView startTimePicker, endTimePicker;
    private TextView startDateView, endDateView;
    private LineChartData chartData;
    private List<String> courseNames = new ArrayList<>();
    private List<ClassInfo_Object> classInfos = new ArrayList<>();
    /**
     * Each record is a raw Gson map from one element of the response array; only its "score" and
     * "name" keys are read when drawing.
     */
    private List<HashMap> scoreRecords = new ArrayList<>();

    /**
     * Y轴坐标的步数，每步10
     */
    static int axisSteps = 15;
    /**
     * Only one line is drawn; the Y labels scale by (i+1), so a second line would get labels twice
     * as far apart.
     */
    int lineCount = 1;

    public static Fragment_Xiaoyuan_Chengji_Zhexiantu instance() {
        return new Fragment_Xiaoyuan_Chengji_Zhexiantu();
    }

    @Override
    protected void lazyLoad() {
        // initView sets needsLoad and calls this, so data and listeners are attached once, and
        // only if the fragment is already visible at that point.
        if (needsLoad && isVisible) {
            initData();
            initEvent();
            needsLoad = false;
        }
    }

    @Override
    public View initView() {
        // The role decides which layout is inflated; any role other than "student" gets the layout
        // with the class picker.
        String json = AppSharedPreferences.getInstance(mChengjiActivity).get("Login");
        login = new Gson().fromJson(json, Object_Login.class);
        View root = null;
        if (TextUtils.equals(login.getRole(), "student")) {
            root = View.inflate(mChengjiActivity, R.layout.fragment_xiaoyuan_chengji_zhexiantu, null);
            courseSpinner = (NiceSpinner) root.findViewById(R.id.tvOptions);
            courseSpinner.setBackgroundColor(Color.WHITE);
        } else {
            root = View.inflate(mChengjiActivity, R.layout.fragment_xiaoyuan_chengji_zhexiantu_class, null);
            courseSpinner = (NiceSpinner) root.findViewById(R.id.tvOptions);
            courseSpinner.setBackgroundColor(Color.WHITE);

            classSpinner = (NiceSpinner) root.findViewById(R.id.tvOptions2);
            classSpinner.setBackgroundColor(Color.WHITE);

        }
        startDateView = (TextView) root.findViewById(R.id.tv_left);
        endDateView = (TextView) root.findViewById(R.id.tv_right);

        // Both pickers start at today; the selection handlers below compare them to keep start no
        // later than end.
        startTimePicker = new TimePickerView(mChengjiActivity, TimePickerView.Type.YEAR_MONTH_DAY);
        startTimePicker.setTime(new Date());
        startTimePicker.setCyclic(false);
        startTimePicker.setCancelable(true);

        endTimePicker = new TimePickerView(mChengjiActivity, TimePickerView.Type.YEAR_MONTH_DAY);
        endTimePicker.setTime(new Date());
        endTimePicker.setCyclic(false);
        endTimePicker.setCancelable(true);

        chartView = (LineChartView) root.findViewById(R.id.chart);
        chartView.setInteractive(true);

        // Must be set before lazyLoad so the first visible call runs initData and initEvent.
        needsLoad = true;
        lazyLoad();
        return root;
    }

    /**
     * Y range 0 to 150 matches the axis labels, 15 steps of 10; X range 0 to 2 shows about three
     * points at once, the rest reached by scrolling.
     */
    private void resetViewport() {
        // Reset viewport height range to (0,150)
        final Viewport v = new Viewport(chartView.getMaximumViewport());
        v.bottom = 0;
        v.top = 150;
        v.left = 0;
        v.right = 2;
        chartView.setMaximumViewport(v);
        chartView.setCurrentViewport(v);
    }

    @Override
    public void initData() {
        String json = AppSharedPreferences.getInstance(mChengjiActivity).get("CourseList");
        // Raw List is used since course names are plain strings; the list is replaced, so the
        // placeholder added below is not stored back.
        courseNames = new Gson().fromJson(json, List.class);

        String classjson = AppSharedPreferences.getInstance(mChengjiActivity).get("ClassList");
        classInfos = new Gson().fromJson(classjson, new TypeToken<List<ClassInfo_Object>>() {
        }.getType());

        startDateView.setText("请选择日期");
        endDateView.setText(Cwtools.getTime(new Date()));

        // Index 0 is the "科目" placeholder; loadScores treats it as no course and clears the chart.
        courseNames.add(0, "科目");
        courseSpinner.attachDataSource(courseNames);

        if (classSpinner != null) {
            // Placeholder class at index 0 keeps spinner indices aligned with classInfos, so
            // getSelectedIndex maps straight to a list entry.
            ClassInfo_Object BanJi = new ClassInfo_Object();
            BanJi.setClassName("班级");
            classInfos.add(0, BanJi);
            classSpinner.attachDataSource(classInfos);
        }
        // Opens the course list at once; choosing a course fires the text watcher that performs
        // the first query.
        courseSpinner.showDropDown();
    }

    private void loadScores(String start, String end, String course, String classId) {

        // classId is built from getId, so the placeholder class at index 0 is matched by its own
        // id and sent as no class.
        if (classSpinner != null && TextUtils.equals(classId, classInfos.get(0).getId() + "")) {
            classId = "";
        }
        // The placeholder clears the chart at once, yet the request still runs with an empty
        // course.
        if (TextUtils.equals(course, "科目")) {
            course = "";
            scoreRecords.clear();
            AddLineChartDate();
            resetViewport();
        }
        // An unset start date becomes the epoch date so the query covers everything up to the end
        // date.
        if (TextUtils.equals(start, "请选择日期")) {
            start = "1970-01-01";
        }
        int namespace = login.getNamespace();
        int userId = login.getUserId();

        // Paging is fixed at the first 10 records; the shared cache key means all date, course and
        // class filters reuse one cache entry.
        GetRequest getRequest = OkGo.get(String.format(Urls.QueryReportLineList +
                        "namespace=%d&pageStart=0&pageSize=10&userId=%d&startTime=%s&endTime=%s&course=%s&classId=%s",
                namespace, userId, start, end, course,classId)).tag(this)
                .cacheKey("QueryReportLineList")           //设置当前请求的缓存key,建议每个不同功能的请求设置一个
                .cacheMode(CacheMode.DEFAULT);

        getRequest.execute(new DialogCallback<JsonArray>(getActivity(),JsonArray.class) {
            @Override
            public void onSuccess(JsonArray scoresArray, Call call, Response response) {
                handleScores(scoresArray, call, response);
            }

            public void handleScores(JsonArray scoresArray, Call call, Response response) {
                // An empty or null result leaves the previous chart in place and only shows a
                // toast.
                if (scoresArray != null && scoresArray.size() > 0) {
                    scoreRecords.clear();
                    for (JsonElement element : scoresArray
                            ) {
                        HashMap record = new Gson().fromJson(element, HashMap.class);
                        scoreRecords.add(record);
                    }

                    AddLineChartDate();
                    resetViewport();
                } else {
                    Toast.makeText(mChengjiActivity, "暂无数据", Toast.LENGTH_SHORT).show();
                }
            }
        });


    }

    @Override
    public void initEvent() {

        courseSpinner.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Each text change of the spinner triggers a reload; the class id is taken from
                // the class spinner's current index, or empty for students.
                loadScores(startDateView.getText() + "", endDateView.getText() + "", s + "",
                        classSpinner != null ? classInfos.get(classSpinner.getSelectedIndex()).getId() + "" : "");// 在start到start+before之间，有count个字符被替换成了新字符（注意是替换）
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        if(classSpinner != null)
        {
            classSpinner.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    loadScores(startDateView.getText() + "", endDateView.getText() + "", courseSpinner.getText() + "",
                            classInfos.get(classSpinner.getSelectedIndex()).getId() + "");// 在start到start+before之间，有count个字符被替换成了新字符（注意是替换）
                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            });
        }


        startDateView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startTimePicker.show();

            }
        });
        endDateView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                endTimePicker.show();

            }
        });



        startTimePicker.setOnTimeSelectListener(new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date) {
                // Dates are compared at day precision by formatting through Cwtools.getTime and
                // parsing back as yyyy-MM-dd.
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINESE);
                Date date_start = null, date_end = null;
                try {
                    date_start = sdf.parse(Cwtools.getTime(date));
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                try {
                        // The end text is always a date here, set to today in initData or by the
                        // end picker.
                        date_end = sdf.parse(endDateView.getText()+"");
                } catch (ParseException e) {
                    e.printStackTrace();
                }

                // An equal start and end day passes, since only a strictly earlier end is refused.
                if(date_end.before(date_start))
                {
                    new SVProgressHUD(mChengjiActivity).showErrorWithStatus("开始时间不能比截止时间晚!");
                }else {
                    startDateView.setText(Cwtools.getTime(date));
                    loadScores(Cwtools.getTime(date), endDateView.getText() + "", courseSpinner.getText() + "",
                            classSpinner != null ? classInfos.get(classSpinner.getSelectedIndex()).getId() + "" : "");
                }
            }
        });

        endTimePicker.setOnTimeSelectListener(new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date) {
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINESE);
                String startDateString = startDateView.getText()+"";
                Date date_start = null, date_end = null;
                try {
                    // With no start chosen the epoch is used, so any end date is accepted.
                    if(TextUtils.equals(startDateString,"请选择日期"))
                    {
                        startDateString = "1970-01-01";
                    }
                    date_start = sdf.parse(startDateString);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                try {
                    date_end = sdf.parse(Cwtools.getTime(date)+"");
                } catch (ParseException e) {
                    e.printStackTrace();
                }

                if(date_end.before(date_start))
                {
                    new SVProgressHUD(mChengjiActivity).showErrorWithStatus("截止时间不能比开始时间早!");
                }else {
                    endDateView.setText(Cwtools.getTime(date));
                    loadScores(startDateView.getText() + "", Cwtools.getTime(date), courseSpinner.getText() + "",
                            classSpinner != null ? classInfos.get(classSpinner.getSelectedIndex()).getId() + "" : "");
                }
            }
        });


    }


    /**
     * Rebuilds the whole chart data from scoreRecords; an empty list yields an empty line and no X
     * labels.
     */
    public void AddLineChartDate() {

        List<Line> lines = new ArrayList<Line>();

        for (int i = 0; i < lineCount; i++) {
            List<PointValue> values = new ArrayList<PointValue>();
            Axis axisX = new Axis();  //X轴
            Axis axisY = new Axis();  //Y轴
            axisX.setName(null);
            axisY.setName(null);

            List<AxisValue> xLabel = new ArrayList<AxisValue>();
            List<AxisValue> yLabel = new ArrayList<AxisValue>();
            //通过脚标控制x轴标签
            for (int j = 0; j < scoreRecords.size(); j++) {
                HashMap objectHashMap = scoreRecords.get(j);
                // A missing or empty score plots as 0.
                values.add(new PointValue(j, Float.valueOf(objectHashMap.get("score") == null || TextUtils.isEmpty(String.valueOf(objectHashMap.get("score"))) ? "0" :
                        String.valueOf(objectHashMap.get("score")))));
                    xLabel.add(new AxisValue(j).setLabel(objectHashMap.get("name") + ""));
            }

            for (int k = 0; k <= axisSteps; k++) {
                // Labels 0,10,...,150 for the first line: 16 values because k runs to axisSteps
                // inclusive.
                yLabel.add(new AxisValue(k*10*(i+1)).setLabel((k*10*(i+1))+""));
            }

            axisX.setValues(xLabel);
            axisY.setValues(yLabel);

            //x轴轴线颜色
            axisX.setLineColor(0xff888888);
            axisY.setLineColor(0xff888888);

            //x轴字体颜色
            axisX.setTextColor(0xff000000);
            axisY.setTextColor(0xff000000);

            //Y轴还是默认大小，X轴字体变小
            // 设置x轴字体大小
            axisX.setTextSize(10);
            // 设置是否有分割线
            axisY.setHasLines(true);
            // 设置是否显示轴分隔线
            axisX.setHasSeparationLine(false);
            axisY.setHasSeparationLine(false);


            Line line = new Line(values);
            line.setColor(0xff1cc18d);  //折线的颜色
            line.setStrokeWidth(1);  //折线的粗细
            line.setCubic(false);  //曲线是否平滑，即是曲线还是折线
            // 节点颜色
            line.setPointColor(0xff1cc18d);
            // 节点半径
            line.setPointRadius(5);
            //线上面的字是否显示
            line.setHasLabels(true);
            //是否显示连线
            line.setHasLines(true);
            //节点是否显示
            line.setHasPoints(true);
            line.setFilled(false);  //是否填充
            line.setShape(ValueShape.CIRCLE);   //设置节点为方形或是原形
            //线上面的字是否总是显示
            line.setHasLabelsOnlyForSelected(false);
            lines.add(line);
            // Created inside the loop, so after it only the last iteration's axes and styles
            // remain; the lines list keeps every line.
            chartData = new LineChartData(lines);
            chartData.setAxisYLeft(axisY);
            chartData.setAxisXBottom(axisX);

            // Negative infinity as base value means areas would fill to the chart bottom; filling
            // is off here anyway.
            chartData.setBaseValue(Float.NEGATIVE_INFINITY);

            chartData.setValueLabelBackgroundAuto(false);
            chartData.setValueLabelBackgroundColor(0xff0000ff);
            chartData.setValueLabelBackgroundEnabled(false);
            //点上面字的颜色
            chartData.setValueLabelsTextColor(0xff1cc18d);
            chartData.setValueLabelTextSize(15);
            chartData.setValueLabelTypeface(Typeface.MONOSPACE);

        }

        chartView.setLineChartData(chartData);
    }



}
