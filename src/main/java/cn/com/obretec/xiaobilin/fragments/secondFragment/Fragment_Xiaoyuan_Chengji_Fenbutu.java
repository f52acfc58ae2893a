/*
 * Shows a column chart of score distribution, filtered by subject, a date range and, for any role
 * other than student, a class. initView reads the stored login, inflates a layout chosen by role,
 * builds two date pickers and calls lazyLoad. lazyLoad runs initData and initEvent once, while
 * needLoad is set and the fragment is visible. initData fills the spinners with a placeholder
 * first item, and initEvent makes each spinner change or accepted date pick call queryReport with
 * the current selections. queryReport fetches a JSON array into reportList, and drawChart redraws
 * one bar per row.
 */
package cn.com.obretec.xiaobilin.fragments.secondFragment;

import android.graphics.Color;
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

import lecho.lib.hellocharts.gesture.ZoomType;
import lecho.lib.hellocharts.model.Axis;
import lecho.lib.hellocharts.model.AxisValue;
import lecho.lib.hellocharts.model.Column;
import lecho.lib.hellocharts.model.ColumnChartData;
import lecho.lib.hellocharts.model.SubcolumnValue;
import lecho.lib.hellocharts.model.Viewport;
import lecho.lib.hellocharts.util.ChartUtils;
import lecho.lib.hellocharts.view.ColumnChartView;

import okhttp3.Call;
import okhttp3.Response;

import org.angmarch.views.NiceSpinner;

/**
 * 成绩分布图
 */

public class Fragment_Xiaoyuan_Chengji_Fenbutu extends BaseChengjiFragment {
    /**
     * classSpinner stays null for the student role, and every later method checks it to decide
     * whether a class filter applies at all.
     */
    private NiceSpinner courseSpinner,classSpinner;
    TimePickerView startPicker, endPicker;
    private TextView startText, endText;
    private Object_Login loginUser;
    private ColumnChartView chartView;
    private ColumnChartData chartData;
    /**
     * Replaced in initData by the list parsed from preferences, after which index 0 holds the "科目"
     * placeholder.
     */
    private List courseList = new ArrayList();
    /**
     * Index 0 is a placeholder entry, so a class spinner's selected index can be used directly as
     * an index into this list.
     */
    private List<ClassInfo_Object> classList = new ArrayList<>();
    /**
     * Holds the rows of the last non-empty response; an empty response leaves both this list and
     * the drawn chart as they were.
     */
    private List<HashMap> reportList = new ArrayList<>();
    /**
     * Set to true in initView and cleared after the first load, so initData and initEvent do not
     * run again and listeners are not attached twice.
     */
    private boolean needLoad;
    int pageIndex =1;static int pageSize = 10;
    public static Fragment_Xiaoyuan_Chengji_Fenbutu instance(){
        Fragment_Xiaoyuan_Chengji_Fenbutu fragment=new Fragment_Xiaoyuan_Chengji_Fenbutu();
        return fragment;
    }
    @Override
    protected void lazyLoad() {
        // Both conditions must hold; if the fragment is not visible yet, needLoad stays true and a
        // later lazyLoad call does the work instead.
        if (needLoad && isVisible) {
            initData();
            initEvent();
            needLoad = false;
        }
    }

    @Override
    public View initView() {
        View view;
        // The login is stored as JSON under "Login" and parsed into Object_Login; its role picks
        // the layout below.
        String stringExtra = AppSharedPreferences.getInstance(mChengjiActivity).get("Login");
        Gson gson = new Gson();
        loginUser = gson.fromJson(stringExtra, Object_Login.class);
        // Students get only the subject spinner, while any other role also gets the class spinner
        // at tvOptions2.
        if (TextUtils.equals(loginUser.getRole(), "student")) {
            view = View.inflate(mChengjiActivity, R.layout.fragment_xiaoyuan_chengji_fenbutu, null);
            courseSpinner = (NiceSpinner) view.findViewById(R.id.tvOptions);
            courseSpinner.setBackgroundColor(Color.WHITE);
        }else {
            view = View.inflate(mChengjiActivity, R.layout.fragment_xiaoyuan_chengji_fenbutu_class, null);
            courseSpinner = (NiceSpinner) view.findViewById(R.id.tvOptions);
            courseSpinner.setBackgroundColor(Color.WHITE);
            classSpinner = (NiceSpinner) view.findViewById(R.id.tvOptions2);
            classSpinner.setBackgroundColor(Color.WHITE);
        }

        startText = (TextView) view.findViewById(R.id.tv_left); //开始时间控件
        endText = (TextView) view.findViewById(R.id.tv_right);  //结束时间控见

        // Both pickers start at today and do not wrap around; they open only when the date texts
        // are tapped, as wired in initEvent.
        startPicker = new TimePickerView(mChengjiActivity, TimePickerView.Type.YEAR_MONTH_DAY); // 初始化时间控件
        startPicker.setTime(new Date());
        startPicker.setCyclic(false);
        startPicker.setCancelable(true);

        endPicker = new TimePickerView(mChengjiActivity, TimePickerView.Type.YEAR_MONTH_DAY);
        endPicker.setTime(new Date());
        endPicker.setCyclic(false);
        endPicker.setCancelable(true);

        chartView = (ColumnChartView) view.findViewById(R.id.chart); //表图控件

        // Set before calling lazyLoad so that this call can load at once if the fragment is
        // already visible.
        needLoad = true;
        lazyLoad();
        return view;
    }

    @Override
    public void initData() {
        String stringExtra1 = AppSharedPreferences.getInstance(mChengjiActivity).get("CourseList"); //取出课程集合
        Gson gson = new Gson();                                                                     //Json解析工具
        // Parsed with the raw List.class, so Gson builds elements from the JSON types; the
        // placeholder string is then put in front.
        courseList = gson.fromJson(stringExtra1, List.class);

        String stringExtra2 = AppSharedPreferences.getInstance(mChengjiActivity).get("ClassList"); //取出班级集合
        classList = gson.fromJson(stringExtra2, new TypeToken<List<ClassInfo_Object>>() {
        }.getType());

        // queryReport treats the text "科目" as no subject filter and sends an empty course
        // parameter.
        courseList.add(0, "科目"); //显示当前Spinnner的文字
        courseSpinner.attachDataSource(courseList); //加载数据
        if(classSpinner != null){
            // The placeholder class has only a name; queryReport detects it by comparing the
            // passed id with the id of classList.get(0) and sends an empty classId.
            ClassInfo_Object classInfo_object = new ClassInfo_Object();
            classInfo_object.setClassName("班级");
            classList.add(0 , classInfo_object );
            classSpinner.attachDataSource(classList);
        }

        // The start placeholder text is replaced by 1970-01-01 in queryReport and in the end
        // picker check, while the end text starts as today in the form the pickers parse as
        // yyyy-MM-dd.
        startText.setText("请选择日期");  //显示头部信息
        endText.setText(Cwtools.getTime(new Date()));  //获取当前时间并设置
        courseSpinner.showDropDown();  //加载下拉列表，显示数据
    }

    /**
     * Turns the placeholders into open filters before building the request: with subject "科目",
     * start "请选择日期" and the placeholder class chosen, the request carries course="",
     * startTime=1970-01-01 and classId="", so only the end date limits the result.
     */
    private void queryReport (String beginTimeString,String endTimeString,String courseString,String classId ) {
        //级联班级Id
        String classIdString = classSpinner != null && TextUtils.equals(classId, classList.get(0).getId() + "") ? "" : classId ;
        //Spinner选择的科目
        String courseString2 = TextUtils.equals(courseString,"科目") ? "" : courseString ;
        //选择的开始时间，未选择时用1970-01-01
        String beginTimeString2 = TextUtils.equals(beginTimeString,"请选择日期") ?"1970-01-01" :beginTimeString ;
        // namespace and userId are filled in with %d and the other four values with %s, straight
        // into the query string after Urls.QueryReportDisList.
        int namespace = loginUser.getNamespace();  //登陆用户的namespace代码
        int userId = loginUser.getUserId();
        ((GetRequest) OkGo.get(String.format(Urls.QueryReportDisList + "namespace=%d&pageStart=0&pageSize=10&userId=%d&startTime=%s&endTime=%s&course=%s&classId=%s",
                namespace, userId, beginTimeString2, endTimeString, courseString2 ,classIdString)).tag(this)
                .cacheKey("QueryReportDisList")
                .cacheMode(CacheMode.DEFAULT))
                .execute(new DialogCallback<JsonArray>(getActivity(), JsonArray.class) {
                    @Override
                    public void onSuccess(JsonArray o, Call call, Response response) //网络通讯成功回调
                    {
                        // DialogCallback parses the body as a JsonArray, and the result is passed
                        // on to handleResult.
                        handleResult(o, call, response);
                    }

                    // Each array element becomes a HashMap through Gson, so numeric fields such as
                    // score arrive as Double values that drawChart reads back through their string
                    // form.
                    public void handleResult(JsonArray jsonArray, Call call, Response response) {
                        if (jsonArray != null && jsonArray.size() > 0) {
                            reportList.clear(); //清空一下
                            for (JsonElement user : jsonArray) {
                                HashMap map = new Gson().fromJson(user, HashMap.class);
                                reportList.add(map);
                            }
                            drawChart();
                        } else {
                            // A null or empty array only shows a toast; reportList and the chart
                            // keep the previous result.
                            Toast.makeText(mChengjiActivity, "暂无数据", Toast.LENGTH_SHORT).show();  //没数据显示
                        }
                    }
                });
    }

    @Override
    public void initEvent() {
        // A NiceSpinner selection changes its text, so onTextChanged acts as the selection event
        // and the new text s is the chosen subject.
        courseSpinner.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) { //当Spinner的item改变时 发生的事件
                //开始时间
                String beginTimeString = String.valueOf(startText.getText());
                //结束时间
                String endTimeString = String.valueOf(endText.getText());
                //科目
                String courseString = String.valueOf(s);
                // classList and the class spinner share the same order with the placeholder at 0,
                // so getSelectedIndex maps straight to the chosen class.
                String classIdString = classSpinner != null ? "" + String.valueOf(classList.get(classSpinner.getSelectedIndex()).getId()) : "" ; //级联班级Id
                queryReport(beginTimeString, endTimeString, courseString, classIdString);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        if(classSpinner != null) {
            // Changing the class keeps the subject currently shown in courseSpinner and re-queries
            // with the new class id.
            classSpinner.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) { //当Spinner的item改变时 发生的事件
                    //开始时间
                    String beginTimeString = String.valueOf(startText.getText());
                    //结束时间
                    String endTimeString = String.valueOf(endText.getText());
                    //科目
                    String courseString = String.valueOf(courseSpinner.getText());//取当前选中的科目
                    String classIdString = "" + String.valueOf(classList.get(classSpinner.getSelectedIndex()).getId()); //级联班级Id
                    queryReport(beginTimeString, endTimeString, courseString, classIdString);
                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            });
        }

        startText.setOnClickListener(new View.OnClickListener() {   //头部开始时间日期弹窗显示
            @Override
            public void onClick(View v) {
                startPicker.show();
            }
        });

        endText.setOnClickListener(new View.OnClickListener() {    //头部结束时间日期弹窗显示
            @Override
            public void onClick(View v) {
                endPicker.show();
            }
        });

        // A picked start date is accepted only if it is not after the current end date, and only
        // then is a new query sent.
        startPicker.setOnTimeSelectListener(new TimePickerView.OnTimeSelectListener() { //日期弹窗选择时间后的事件
            @Override
            public void onTimeSelect(Date startDate) {
                //以下为时间与结束时间之间逻辑判断
                SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINESE);  //设置格式
                Date beginDate = null;
                Date overDate = null;
                try {
                    // Formatting and parsing again with yyyy-MM-dd gives a midnight Date, so it
                    // compares with the end date by day alone.
                    beginDate = dateFormat.parse(Cwtools.getTime(startDate));    //将Stirng类型转换成Data类型
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                try {
                    overDate = dateFormat.parse(String.valueOf(endText.getText()));    //将Stirng类型转换成Data类型
                } catch (ParseException e) {
                    e.printStackTrace();
                }

                // before is strict, so a start date equal to the end date is accepted.
                if (overDate.before(beginDate)) {
                    //提示“开始时间不能晚于结束时间”
                    new SVProgressHUD(mChengjiActivity).showErrorWithStatus("开始时间不能比截止时间晚!");
                } else {
                    // The start text is updated only on this branch; a rejected pick leaves the
                    // previous start date on screen and in later queries.
                    startText.setText(Cwtools.getTime(startDate)); //与结束时间对比无错误，直接设置

                    //以上为时间与结束时间之间逻辑判断

                    //开始时间
                    String beginTimeString = Cwtools.getTime(startDate);
                    //结束时间
                    String endTimeString = String.valueOf(endText.getText());
                    //科目
                    String courseString = String.valueOf(courseSpinner.getText());
                    String classIdString = classSpinner != null ? "" + String.valueOf(classList.get(classSpinner.getSelectedIndex()).getId()) : "" ; //级联班级Id

                    queryReport(beginTimeString, endTimeString, courseString, classIdString);
                }
            }
        });

        endPicker.setOnTimeSelectListener(new TimePickerView.OnTimeSelectListener() {   //日期弹窗选择时间后的事件
            @Override
            public void onTimeSelect(Date overDate) {
                //以下为时间与开始时间之间逻辑判断
                SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINESE);  //设置格式
                Date beginDate = null;
                Date over = null;
                try {
                    String s = String.valueOf(startText.getText());
                    // With no start chosen, 1970-01-01 is the lower bound, so an end date on or
                    // after it passes the check below.
                    String str = TextUtils.equals(s, "请选择日期") ? "1970-01-01" :s;
                    beginDate = dateFormat.parse(str);    //将Stirng类型转换成Data类型
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                try {
                    over = dateFormat.parse(String.valueOf(Cwtools.getTime(overDate)));    //将Stirng类型转换成Data类型
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                // An end date on the same day as the start is accepted, since before is strict.
                if (over.before(beginDate)) {
                    //提示“截止时间不能早于开始时间”
                    new SVProgressHUD(mChengjiActivity).showErrorWithStatus("截止时间不能比开始时间早!");
                } else {
                    // Written only after the check passes, so the spinner listeners read the
                    // accepted end date from this text.
                    endText.setText(Cwtools.getTime(overDate));//与开始时间对比无错误，直接设置
                    //以上为时间与开始时间之间逻辑判断

                     //开始时间
                     String beginTimeString = String.valueOf(startText.getText());
                     //结束时间
                     String endTimeString =  Cwtools.getTime(overDate);
                     //科目
                     String courseString = String.valueOf(courseSpinner.getText());

                    //级联班级Id
                     String classIdString = classSpinner != null ? "" + String.valueOf(classList.get(classSpinner.getSelectedIndex()).getId()) : "" ;

                    queryReport(beginTimeString, endTimeString, courseString, classIdString);
                }
            }
        });
    }

    /**
     * Builds one column per report row: its bar height is the row's score, its bottom-axis label
     * is the row's name, and the left axis gets the values 0 to n-1.
     */
    private void drawChart() {
        List<Column> columns = new ArrayList<>();
        Axis bottomAxis = new Axis();
        Axis leftAxis = new Axis();
        bottomAxis.setName(null);
        leftAxis.setName(null);
        List<AxisValue> valueList = new ArrayList<>();
        List<AxisValue> valueList2 = new ArrayList<>();


        for (int i = 0; i < reportList.size(); ++i) {
            List<SubcolumnValue> values = new ArrayList<>();
            HashMap map = reportList.get(i);
            // Each report row becomes one bar, and its "score" is read through its string form, so
            // a Gson double such as 85.0 becomes the float 85.0; a missing or empty score maps to 0.
            Object score = map.get("score");
            values.add(new SubcolumnValue(Float.valueOf(score == null || TextUtils.isEmpty(String.valueOf(score)) ? "0" : String.valueOf(score)), ChartUtils.pickColor()));
            valueList.add(new AxisValue(i).setLabel(String.valueOf(map.get("name"))));
            // The left axis values are the row indices, not score steps: with 5 rows the ticks are
            // 0, 1, 2, 3 and 4.
            valueList2.add(new AxisValue(i).setValue(i));
            Column column = new Column(values);
            // Each bar shows its value label at all times, not only when it is selected.
            column.setHasLabels(true);
            column.setHasLabelsOnlyForSelected(false);
            columns.add(column);
        }

        chartData = new ColumnChartData(columns);
        bottomAxis.setValues(valueList);
        // Bottom labels get room for up to 7 characters of a name.
        bottomAxis.setMaxLabelChars(7);
        leftAxis.setValues(valueList2);
        bottomAxis.setLineColor(Color.GRAY);
        leftAxis.setLineColor(Color.GRAY);
        bottomAxis.setTextColor(Color.BLACK);
        leftAxis.setTextColor(Color.BLACK);
        leftAxis.setHasLines(true);
        bottomAxis.setHasSeparationLine(false);
        leftAxis.setHasSeparationLine(false);
        chartData.setAxisXBottom(bottomAxis);
        chartData.setAxisYLeft(leftAxis);
        chartView.setColumnChartData(chartData);
        // Zoom is limited to the horizontal axis, so the user pans and zooms across bars while the
        // vertical scale stays fixed.
        chartView.setZoomType(ZoomType.HORIZONTAL);
        // Both viewports are copies of the maximum viewport computed from the new data, so
        // changing port does not alter the full range.
        Viewport full = new Viewport(chartView.getMaximumViewport());
        Viewport port = new Viewport(full);
        port.left = 0;
        port.right = 7; //显示7个数据
        // The full range stays the maximum and the narrowed port becomes the current view, so
        // later bars can still be scrolled to.
        chartView.setMaximumViewport(full);
        chartView.setCurrentViewport(port);
    }
}
