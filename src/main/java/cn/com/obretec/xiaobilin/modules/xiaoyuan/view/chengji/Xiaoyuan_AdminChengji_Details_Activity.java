/*
 * Shows one score report for a class: the class and grade averages, a list with one row per
 * student, and a column chart with one column per entry of the report's srcs list. onCreate reads
 * the query values from the launching Intent, initView binds the views, and loadDetail fetches the
 * report. On success the parsed Object_ReportDetail is stored, and bindReport fills the title,
 * averages, list and chart in that order. A network error closes the screen. The title bar's right
 * button opens the report for editing with values taken from the loaded report, and that button is
 * hidden for the teacher role.
 */
package cn.com.obretec.xiaobilin.modules.xiaoyuan.view.chengji;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;

import cn.com.obretec.xiaobilin.R;
import cn.com.obretec.xiaobilin.base.BaseActivity;
import cn.com.obretec.xiaobilin.callBacks.AbstractJsonCallback;
import cn.com.obretec.xiaobilin.events.Event_Xiaoyuan_EditChengji;
import cn.com.obretec.xiaobilin.models.Object_ReportDetail;
import cn.com.obretec.xiaobilin.views.sListView;

import com.bigkoo.svprogresshud.SVProgressHUD;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import lecho.lib.hellocharts.listener.ColumnChartOnValueSelectListener;
import lecho.lib.hellocharts.model.Axis;
import lecho.lib.hellocharts.model.AxisValue;
import lecho.lib.hellocharts.model.Column;
import lecho.lib.hellocharts.model.ColumnChartData;
import lecho.lib.hellocharts.model.SubcolumnValue;
import lecho.lib.hellocharts.view.ColumnChartView;

import okhttp3.Call;
import okhttp3.Response;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class Xiaoyuan_AdminChengji_Details_Activity extends BaseActivity {
    ColumnChartView chart;
    List<Column> columns = new ArrayList<>();
    List<SubcolumnValue> subcolumnValues;

    private SVProgressHUD progressHud;
    private String namespace, userId, course, classId, report, grade, exam;
    private TextView classAvgView, gradeAvgView, titleView, distributionView;
    private sListView listView;
    /**
     * Null until the first successful load; the edit button checks it, and every bind step reads
     * it.
     */
    private Object_ReportDetail reportDetail;

    /**
     * Shows a masked HUD while the request runs; each callback path dismisses it first.
     */
    private void loadDetail(final boolean showPn) {
        progressHud.showWithStatus(getString(R.string.zzhqcjsj), SVProgressHUD.SVProgressHUDMaskType.Black);
        // All five values go in as given, so a missing Intent extra appears in the URL as the text
        // "null".
        String path = String.format("https://www.campus-app.example/schoolM/SchoolReport_queryReportDetail.do" + "?namespace=%s&userId=%s&course=%s&classId=%s&report=%s", namespace, userId, course, classId, report);
        OkGo.<JsonObject>get(path).tag(this).cacheKey("QueryReportDetail").cacheMode(CacheMode.DEFAULT).execute(new AbstractJsonCallback<JsonObject>(JsonObject.class) {
            @Override
            public void onSuccess(JsonObject jsonObject, Call call, Response response) {
                progressHud.dismiss();

                // A null body shows an info message and keeps the screen open with nothing bound.
                if (jsonObject != null) {
                    progressHud.showSuccessWithStatus(getString(R.string.hqcg));
                    reportDetail = new Gson().fromJson(jsonObject, Object_ReportDetail.class);
                    bindReport();
                } else {
                    progressHud.showInfoWithStatus(getString(R.string.nodataplzback));
                }
            }

            @Override
            public void onError(Call call, @Nullable Response response, @Nullable Exception e) {
                // The base handler runs first; then the HUD closes and the activity finishes,
                // returning the user to the previous screen.
                super.onError(call, response, e);
                progressHud.dismiss();
                Toast.makeText(thisActivity, "Network Error", Toast.LENGTH_SHORT).show();
                finish();
            }
        });
    }

    /**
     * Builds one row map per student for the SimpleAdapter, with keys matching the from-array in
     * bindReport: img holds the student name, title the score, and info the class and grade
     * numbers.
     */
    private List<Map<String, Object>> buildListItems() {
        List<Map<String, Object>> list = new ArrayList<>();
        String info = "";
        for (final Object_ReportDetail.ReportList_Object row : reportDetail.getReportList()) {
            Map<String, Object> map = new HashMap<>();
            map.put("img", row.getStudentName());
            map.put("title", row.getScore());
            // An empty value and the literal text "null" from the server both show as 无.
            if (TextUtils.isEmpty(row.getClassNo()) || TextUtils.equals(row.getClassNo(), "null")) {
                info = "无";
            } else {
                info = row.getClassNo();
            }
            String gradeNo = "无";
            if (TextUtils.isEmpty(row.getGradeNo()) || TextUtils.equals(row.getGradeNo(), "null")) {
                gradeNo = "无";
            } else {
                gradeNo = row.getGradeNo();
            }
            // When the class value equals the wpm string, only that text is shown; otherwise the
            // class and grade values are joined. Example: classNo "3" with gradeNo "null" gives
            // "3/无".
            if (TextUtils.equals(info, getString(R.string.wpm))) {
                map.put("info", info);
            } else {
                map.put("info", info + "/" + gradeNo);
            }
            list.add(map);
        }
        return list;
    }

    /**
     * titleView is assigned inside initTitle, so initView must run before bindReport uses it.
     */
    private void initView() {
        initTitle();
        distributionView = findViewById(R.id.chengjifenbu_tv);

        chart = findViewById(R.id.chart);
        chart.setZoomEnabled(true);

        listView = findViewById(R.id.lv);
        classAvgView = findViewById(R.id.tv_banji_score);
        gradeAvgView = findViewById(R.id.tv_nianji_score);
    }

    /**
     * Builds one single-value column per srcs entry, in list order, and each score must parse as a
     * float. The axis that holds the entry names is installed as the bottom axis and no left axis
     * is set, so names appear under the columns and there is no Y scale.
     */
    private void drawColumnChart() {
        Axis axisX = new Axis();
        Axis axisY = new Axis();
        axisY.setName(null);
        axisX.setName(null);
        axisY.setHasLines(false);
        axisX.setHasLines(true);
        axisY.setHasSeparationLine(true);
        axisX.setHasSeparationLine(false);
        axisY.setLineColor(Color.parseColor("#999999"));//轴的颜色
        axisX.setLineColor(Color.parseColor("#999999"));//轴的颜色
        axisY.setTextColor(Color.parseColor("#999999"));//文字的颜色
        axisX.setTextColor(Color.parseColor("#999999"));
        axisY.setTextSize(14);//字体大小
        axisX.setTextSize(14);
        axisY.setInside(false);

        ArrayList<Column> columns = new ArrayList<>();//柱集合

        List<AxisValue> axisXValues = new ArrayList<>();//X轴与柱状图的坐标的集合
        List<AxisValue> emptyAxisXValues = new ArrayList<>();//X轴与柱状图的坐标的集合
        List<Object_ReportDetail.Srcs_Object> srcs = reportDetail.getSrcs();//获取数据集合
        int size = srcs.size();
        int[] colors = new int[]{
                Color.parseColor("#86cbff"),//浅蓝色
                Color.parseColor("#8ef7ac"),//浅绿色
                Color.parseColor("#8ef7f1"),//青色
                Color.parseColor("#ffc494"),//浅橙色
                Color.parseColor("#ffa594"),//浅红色
                Color.parseColor("#8ef7f1"),//青色
                Color.parseColor("#6ab9f2"),//蓝色
                Color.parseColor("#8daaff"),//蓝紫色
                Color.parseColor("#cd8dff")//浅紫色
        };//柱状图颜色组
        for (int i = 0; i < size; i++) {

            Object_ReportDetail.Srcs_Object scoreItem = srcs.get(i);//获取值

            axisXValues.add(new AxisValue(i).setValue(i).setLabel(String.valueOf(scoreItem.getName())));//添加X轴内容
            emptyAxisXValues.add(new AxisValue(i).setValue(i).setLabel(""));//添加X轴内容

            List<SubcolumnValue> values = new ArrayList<>();
            // Colours cycle through the nine entries; the tenth column (i = 9) takes the first
            // colour again.
            values.add(new SubcolumnValue(Float.valueOf(scoreItem.getScore()), colors[i % 9]));

            Column column = new Column(values);
            column.setHasLabels(true);
            column.setHasLabelsOnlyForSelected(false);
            columns.add(column);
        }
        // This axis gets blank labels at the same positions as the named ones.
        axisX.setValues(emptyAxisXValues);
        axisY.setValues(axisXValues);

        ColumnChartData data = new ColumnChartData(columns);

        data.setAxisYLeft(null);//竖轴
        data.setAxisXBottom(axisY);//横轴

        data.setValueLabelsTextColor(0xff333333);
        data.setValueLabelTextSize(10);
        data.setValueLabelBackgroundColor(Color.BLUE);
        data.setValueLabelBackgroundEnabled(false);
        data.setValueLabelsTextColor(0xff333333);
        data.setValueLabelTextSize(10);

        chart.setColumnChartData(data);
    }

    /**
     * Fills the views from reportDetail, so call it only after that field is set, as the success
     * callback does.
     */
    private void bindReport() {
        titleView.setText(reportDetail.getExamType() + "(" + reportDetail.getGrade() + reportDetail.getClassName() + ")");
        classAvgView.setText(reportDetail.getClassAvg() + " ");
        gradeAvgView.setText(reportDetail.getGradeAvg() + " ");
        // The number in brackets is the count of student rows.
        distributionView.setText(getString(R.string.chengjifenbu) + " (" + reportDetail.getReportList().size() + ")");
        SimpleAdapter simpleAdapter = new SimpleAdapter(this, buildListItems(), R.layout.item_list_detail_student, new String[]{"img", "title", "info"}, new int[]{R.id.tv_name, R.id.tv_socre, R.id.tv_paimin});
        listView.setAdapter(simpleAdapter);

        // The chart is drawn last, after the list adapter is set.
        drawColumnChart();
    }

    @Override
    protected void initTitle() {
        super.initTitle();
        //左
        ImageView left = findViewById(R.id.title_label_leftview);
        left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        //中
        titleView = findViewById(R.id.title_label_centerview);
        titleView.setText("成绩详情");
        //右
        ImageView right = findViewById(R.id.title_label_rightview);
        right.setImageResource(R.mipmap.fabu);
        right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Does nothing until a report has loaded, because several extras come from it.
                if (reportDetail == null) {
                    return;
                }
                // The extras mix values from this screen's Intent (classId, report, grade) with
                // values from the loaded report.
                Intent intent = new Intent(Xiaoyuan_AdminChengji_Details_Activity.this, Xiaoyuan_Chengji_CreateReport2_Activity.class);
                intent.putExtra("className", reportDetail.getClassName());
                intent.putExtra("classId", classId);
                intent.putExtra("report", report);
                intent.putExtra("grade", grade);
                intent.putExtra("name", reportDetail.getCourse());
                intent.putExtra("exam", reportDetail.getExamType());
                intent.putExtra("showNo", reportDetail.getShowNo());
                intent.putExtra("edit", "1");
                startActivity(intent);
            }
        });
        // INVISIBLE hides the edit button from teachers but keeps its space in the title bar.
        if (TextUtils.equals(mLogin_object.getRole(), "teacher")) {
            right.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_xiaoyuan_details_admin_chengji);
        // The HUD must exist before loadDetail shows it.
        progressHud = new SVProgressHUD(this);
        Intent intent = getIntent();
        namespace = intent.getStringExtra("namespace");
        userId = intent.getStringExtra("userId");
        course = intent.getStringExtra("course");
        classId = intent.getStringExtra("classId");
        report = intent.getStringExtra("report");
        grade = intent.getStringExtra("grade");
        exam = intent.getStringExtra("exam");
        // Views are bound before loading so that the success callback can fill them.
        initView();
        loadDetail(true);
    }

    /**
     * Any delivered edit event closes this screen; because the subscription is sticky, an event
     * posted before subscription is also delivered.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onEventEditChengji(Event_Xiaoyuan_EditChengji event) {
        if (event != null) {
            thisActivity.finish();
        }
    }

    private class ChartValueSelectListener implements ColumnChartOnValueSelectListener {

        @Override
        public void onValueSelected(int columnIndex, int subcolumnIndex, SubcolumnValue value) {

        }

        @Override
        public void onValueDeselected() {
        }
    }
}
