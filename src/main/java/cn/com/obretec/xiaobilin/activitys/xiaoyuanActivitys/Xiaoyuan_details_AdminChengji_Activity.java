/*
 * Shows one report's detail for a class and course: header texts, a per-student list and a column
 * chart of scores. onCreate copies the string extras, binds the views, then issues one GET whose
 * JSON is parsed by Gson into reportDetail. bindData fills the texts, builds the list through a
 * SimpleAdapter and draws the chart last; a failed request closes the screen, a null body only
 * shows a message. The title's right button passes the loaded report fields to
 * Xiaoyuan_Chengji_CreateReport2_Activity and is hidden for the "teacher" role. A sticky
 * Event_Xiaoyuan_EditChengji on the main thread finishes the screen.
 */
package cn.com.obretec.xiaobilin.activitys.xiaoyuanActivitys;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import androidx.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import cn.com.obretec.xiaobilin.R;
import cn.com.obretec.xiaobilin.activitys.BaseActivity;
import cn.com.obretec.xiaobilin.callBacks.DialogCallback;
import cn.com.obretec.xiaobilin.events.Event_Xiaoyuan_EditChengji;
import cn.com.obretec.xiaobilin.models.Object_ReportDetail;
import cn.com.obretec.xiaobilin.utils.Urls;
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

import lecho.lib.hellocharts.gesture.ZoomType;
import lecho.lib.hellocharts.listener.ColumnChartOnValueSelectListener;
import lecho.lib.hellocharts.model.Axis;
import lecho.lib.hellocharts.model.AxisValue;
import lecho.lib.hellocharts.model.Column;
import lecho.lib.hellocharts.model.ColumnChartData;
import lecho.lib.hellocharts.model.SubcolumnValue;
import lecho.lib.hellocharts.model.Viewport;
import lecho.lib.hellocharts.view.ColumnChartView;

import okhttp3.Call;
import okhttp3.Response;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class Xiaoyuan_details_AdminChengji_Activity extends BaseActivity {

    ColumnChartView chartView;
    List<SubcolumnValue> subcolumns;
    List<Column> columns = new ArrayList<Column>();
    private String namespace;
    private String userId;
    private String course;
    private String classId;
    private String report;
    /**
     * Null until the request succeeds; bindData, bindChart, buildStudentList and the right button
     * all read it.
     */
    private Object_ReportDetail reportDetail;
    private String grade;
    private String exam;
    private TextView courseTv;
    private sListView listView;
    private TextView classTv;
    private TextView classAvgTv;
    private TextView gradeAvgTv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_xiaoyuan_details_admin_chengji);
        // Every extra is read as a String and goes into the URL through %s, so a missing one
        // appears there as the text null.
        Intent intent=getIntent();
        namespace=intent.getStringExtra("namespace");
        userId=intent.getStringExtra("userId");
        course=intent.getStringExtra("course");
        classId=intent.getStringExtra("classId");
        report=intent.getStringExtra("report");
        grade=intent.getStringExtra("grade");
        exam=intent.getStringExtra("exam");

        // Despite its name, this sets up the title and looks up the views, so it must run before
        // the request can call bindData.
        initProgressDialog();
        loadReportDetail(true);
    }

    private void initProgressDialog() {
        initTitle();
        chartView = (ColumnChartView) findViewById(R.id.chart);

        listView=(sListView) findViewById(R.id.lv);
        courseTv=(TextView)findViewById(R.id.tv_title_kemu);
        classTv=(TextView)findViewById(R.id.tv_title_banji);
        classAvgTv=(TextView)findViewById(R.id.tv_banji_score);
        gradeAvgTv=(TextView)findViewById(R.id.tv_nianji_score);

    }

    private void loadReportDetail(boolean useCache) {
        // grade and exam are not sent; they are kept only for the edit screen. The fixed cache key
        // is shared by all reports.
        OkGo.<JsonObject>get(String.format(Urls.QueryReportDetail+"namespace=%s&userId=%s&course=%s&classId=%s&report=%s", namespace, userId,course,classId,report))
                .tag(this)
                .cacheKey("QueryReportDetail")
                .cacheMode(CacheMode.DEFAULT)
                .execute(new DialogCallback<JsonObject>(thisActivity, JsonObject.class) {
                    @Override
                    public void onSuccess(JsonObject jsonObject, Call call, Response response) {
                        handleReport(jsonObject, call, response);
                    }

                    public void handleReport(JsonObject jsonObject, Call call, Response response) {
                        if (jsonObject != null) {
                            Gson gson=new Gson();
                            // Gson maps the JsonObject onto Object_ReportDetail by field name;
                            // fields absent from the JSON stay at their defaults.
                            reportDetail=gson.fromJson(jsonObject,Object_ReportDetail.class);
                            bindData();
                        } else {
                            // The screen stays open with empty views, and reportDetail stays null,
                            // so the right button keeps ignoring taps.
                            new SVProgressHUD(thisActivity).showInfoWithStatus("暂无数据,请返回重试.");
                        }

                    }

                    @Override
                    public void onError(Call call, @Nullable Response response, @Nullable Exception e) {
                        super.onError(call, response, e);
                        // Any request error closes the screen after the base callback has run.
                        finish();
                    }
                });
    }

    private void bindChart(){
        List<Object_ReportDetail.Srcs_Object> srcs_objects=reportDetail.getSrcs();

        // One column per srcs entry; the count also sets the right edge of the maximum viewport
        // below.
        int numSubcolumns = srcs_objects.size();
        List<AxisValue> xAxisValues = new ArrayList<AxisValue>();
        List<Column> columns = new ArrayList<Column>();

        for (int i = 0; i < numSubcolumns; ++i) {
            Object_ReportDetail.Srcs_Object object=srcs_objects.get(i);
            List<SubcolumnValue> values = new ArrayList<SubcolumnValue>();
            // This loop runs exactly once, so each column holds at most one subcolumn.
            for (int j = 0; j < 1; ++j) {
                try {
                    // The score string is parsed to a float; 0xff40a5e7 is an opaque ARGB colour.
                    // For example "87.5" gives one bar of height 87.5.
                    values.add(new SubcolumnValue(Float.valueOf(object.getScore()), 0xff40a5e7));
                } catch (NumberFormatException | NullPointerException e) {
                    // Such an entry keeps its column and label but gets no bar.
                }
            }

            // The x value i matches the column's index, so label i sits under column i.
            xAxisValues.add(new AxisValue(i).setLabel(object.getName()));
            columns.add(new Column(values).setHasLabels(true));
        }

        ColumnChartData data = new ColumnChartData(columns);
        data.setAxisXBottom(new Axis(xAxisValues).setHasLines(false).setHasSeparationLine(false).setTextColor(Color.BLACK));
        // Two label characters fit the longest y label, "90".
        Axis leftAxis = new Axis().setHasLines(true).setHasSeparationLine(false).setTextColor(Color.BLACK).setMaxLabelChars(2);

        List<AxisValue> yAxisValues = new ArrayList<AxisValue>();
        // Adds labels 0, 10, ... 90; the loop stops before 100, so the top line at 100 has no
        // label.
        for (int j = 0; j < 100; j += 10) {
            AxisValue value = new AxisValue(j);
            value.setLabel(j + "");
            yAxisValues.add(value);
        }
        leftAxis.setValues(yAxisValues);

        data.setAxisYLeft(leftAxis);
        chartView.setColumnChartData(data);
        chartView.setZoomType(ZoomType.HORIZONTAL);
        // Opens the window at x from -1 to 5 and y from 0 to 100, so about six columns are visible
        // at once; the rest are reached by horizontal zoom and scroll. Scores above 100 fall
        // outside the window.
        Viewport maxViewport=new Viewport(chartView.getMaximumViewport());
        maxViewport.left=-1;
        // With 3 entries the right edge stays at 5, so the chart keeps a fixed width; with 8
        // entries it becomes 8 and the extra columns are reached by scrolling.
        maxViewport.right=Math.max(5, numSubcolumns);
        maxViewport.top=100;
        maxViewport.bottom=0;
        chartView.setMaximumViewport(maxViewport);
        Viewport currentViewport=new Viewport(maxViewport);
        // The current window always starts at the same width whatever the entry count, so bars
        // keep a steady width.
        currentViewport.right=5;
        chartView.setCurrentViewport(currentViewport);


    }

    private List<Map<String,Object>> buildStudentList(){
        List<Map<String,Object>> list =new ArrayList<Map<String, Object>>();

        List<Object_ReportDetail.ReportList_Object > reportList_objects=reportDetail.getReportList();

        for (Object_ReportDetail.ReportList_Object reportList_object:reportList_objects){
            Map<String,Object> map=new HashMap<String, Object>();
            // The keys are the names SimpleAdapter maps to views in bindData: "img" to tv_name,
            // "title" to tv_socre and "info" to tv_paimin.
            map.put("img",reportList_object.getStudentName());
            map.put("title",reportList_object.getScore());

            String classNo="无";
            // An empty value or the literal string "null" from the server is shown as the
            // placeholder 无.
            if(!TextUtils.isEmpty(reportList_object.getClassNo())&& !TextUtils.equals(reportList_object.getClassNo(),"null")){
                classNo=reportList_object.getClassNo();
            }
            String gradeNo="无";
            if(!TextUtils.isEmpty(reportList_object.getGradeNo())&& !TextUtils.equals(reportList_object.getGradeNo(),"null")){
                gradeNo=reportList_object.getGradeNo();
            }
            // For that literal classNo only the class value is shown; otherwise both ranks are
            // joined, for example classNo "3" and gradeNo "null" give "3|无".
            if(TextUtils.equals(classNo,"未排名")){
                map.put("info",classNo);
            }else{
                String sss=classNo+"|"+gradeNo;
                map.put("info",sss);
            }
            list.add(map);
        }

        return  list;
    }

    private void bindData(){
        // Each text view takes a concatenation, so a null field shows as the text null.
        courseTv.setText(reportDetail.getCourse()+" "+reportDetail.getExamType());
        classTv.setText(reportDetail.getClassName());
        classAvgTv.setText(reportDetail.getClassAvg()+" 分");
        gradeAvgTv.setText(reportDetail.getGradeAvg()+" 分");

        // Each row gets the three map values in the order of the keys array matched to the id
        // array.
        SimpleAdapter adapter = new SimpleAdapter(this,buildStudentList(), R.layout.item_list_detail_student,
                new String[] {"img","title","info"},
                new int[] {R.id.tv_name,R.id.tv_socre,R.id.tv_paimin});
        listView.setAdapter(adapter);

        // The chart is drawn last, after all text and list views are set from the same
        // reportDetail.
        bindChart();
    }

    @Override
    protected void initTitle() {
        super.initTitle();

        findViewById(R.id.title_label_leftview).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        TextView textCenter=(TextView)findViewById(R.id.title_label_centerview);
        textCenter.setText("成绩详情");
        ImageView textRight=(ImageView) findViewById(R.id.title_label_rightview);
        // The right slot is used as an ImageView here, so the layout's view with this id must be
        // an ImageView or the cast fails.
        textRight.setImageResource(R.mipmap.fabu);
        textRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The edit target reads reportDetail, so a tap is ignored until the load has
                // finished.
                if (reportDetail == null) {
                    return;
                }
                Intent intent=new Intent(Xiaoyuan_details_AdminChengji_Activity.this,Xiaoyuan_Chengji_CreateReport2_Activity.class);
                intent.putExtra("className",reportDetail.getClassName());
                intent.putExtra("classId",classId);
                intent.putExtra("report",report);
                intent.putExtra("grade",grade);
                intent.putExtra("name",reportDetail.getCourse());
                intent.putExtra("exam",reportDetail.getExamType());
                startActivity(intent);
            }
        });
        // INVISIBLE keeps the slot's space, and an invisible view takes no taps, so teachers
        // cannot open the edit screen.
        if(TextUtils.equals(mLogin_object.getRole(),"teacher")){
            textRight.setVisibility(View.INVISIBLE);
        }
    }


    /**
     * Both callbacks are empty, so column selection and deselection cause no action wherever this
     * listener is set.
     */
    private class NoOpValueSelectListener implements ColumnChartOnValueSelectListener {

        @Override
        public void onValueSelected(int columnIndex, int subcolumnIndex, SubcolumnValue value) {
        }

        @Override
        public void onValueDeselected() {

        }

    }

    /**
     * Being sticky, the last event of this type posted before registration is also delivered when
     * this object registers.
     */
    @Subscribe(threadMode = ThreadMode.MAIN,sticky = true)
    public void onEventEditChengji(Event_Xiaoyuan_EditChengji event) {
        if(event!=null){
            // Any non-null event closes this screen.
            thisActivity.finish();
        }
    }

}
