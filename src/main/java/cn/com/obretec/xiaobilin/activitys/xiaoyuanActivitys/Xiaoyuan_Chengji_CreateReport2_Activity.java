/*
 * Lets a teacher enter one score per student for a single report, course and class, then save the
 * scores to the server. On creation it reads the report, class, grade, course and exam type from
 * the launching intent and fetches the class list and the student rows with a GET request. The
 * response fills the shared reportInfo, which backs both the class-picker dialog and the student
 * RecyclerView. Picking a class refetches that class's students. Typing in a row writes the score
 * straight back into reportInfo's student list. Save validates the subject and class, serializes
 * everything into reportClassList and posts it, then broadcasts an event and closes.
 */
package cn.com.obretec.xiaobilin.activitys.xiaoyuanActivitys;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.obretec.xiaobilin.R;
import cn.com.obretec.xiaobilin.activitys.BaseActivity;
import cn.com.obretec.xiaobilin.adapters.kSimpleAdapter;
import cn.com.obretec.xiaobilin.callBacks.DialogCallback;
import cn.com.obretec.xiaobilin.events.Event_Xiaoyuan_EditChengji;
import cn.com.obretec.xiaobilin.models.CreateReportList_Object;
import cn.com.obretec.xiaobilin.models.Object_ReportClassList;
import cn.com.obretec.xiaobilin.models.Object_ReportListInfo;
import cn.com.obretec.xiaobilin.utils.Cwtools;
import cn.com.obretec.xiaobilin.utils.Urls;
import cn.com.obretec.xiaobilin.views.DividerItemDecoration;

import com.bigkoo.svprogresshud.SVProgressHUD;
import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.request.GetRequest;
import com.lzy.okgo.request.PostRequest;
import com.orhanobut.dialogplus.DialogPlus;
import com.orhanobut.dialogplus.OnItemClickListener;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;

public class Xiaoyuan_Chengji_CreateReport2_Activity extends BaseActivity {

    private RecyclerView studentRecycler;
    private MyListAdapter adapter;
    private String className;
    /**
     * Null or empty until a class comes from the intent or the picker; an empty value is sent as
     * an empty classId parameter when fetching.
     */
    private String classId;
    private String report;
    private String grade;
    private String courseName;
    /**
     * Single source of data for the dialog and the list; its lists start empty so the adapter and
     * the dialog builder can run before any response arrives.
     */
    private Object_ReportListInfo reportInfo;
    /**
     * Rows for the class picker, built in the same order as reportInfo's class list, so a dialog
     * position indexes both.
     */
    private List<Map<String, String>> reportMaps;
    private DialogPlus classDialog;
    private TextView classNameView;
    private TextView classLabelView;
    private kSimpleAdapter dialogAdapter;
    private Object_ReportClassList reportClassList;
    private String examType;
    /**
     * Starting at 0 makes the first back press always show the warning, since the current time is
     * far more than 2000 ms past zero.
     */
    private long lastBackPressTime=0;//双击返回

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_xiaoyuan_chengji_create_report2);
        reportClassList = new Object_ReportClassList();
        Intent intent = getIntent();
        className = intent.getStringExtra("className");
        classId = intent.getStringExtra("classId");
        report = intent.getStringExtra("report");
        grade = intent.getStringExtra("grade");
        courseName = intent.getStringExtra("name");
        examType = intent.getStringExtra("exam");
        findViewById(R.id.btn_bj).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showClassDialog();
            }
        });
        classNameView = (TextView) findViewById(R.id.tv_banji);
        classNameView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showClassDialog();
            }
        });
        classLabelView = (TextView) findViewById(R.id.tv_bj);
        classLabelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showClassDialog();
            }
        });
        studentRecycler = (RecyclerView) findViewById(R.id.lv_student);
        studentRecycler.setLayoutManager(new LinearLayoutManager(this));
        //为recyclerview添加分割线
        studentRecycler.addItemDecoration(new DividerItemDecoration(this, LinearLayoutManager.VERTICAL));
        //为recyclerview设置缓存数量
        studentRecycler.setItemViewCacheSize(100);
        adapter = new MyListAdapter(this);
        reportInfo = new Object_ReportListInfo();
        reportInfo.setClassInfoList(new ArrayList<Object_ReportListInfo.ClassInfoList_Object>());
        reportInfo.setStudentList(new ArrayList<CreateReportList_Object>());
        studentRecycler.setAdapter(adapter);
        // A course passed in by the caller is fixed: the subject field is filled and disabled so
        // the fetch and the save both use it.
        if (!TextUtils.isEmpty(courseName)) {
            getSubjectEditText().setText(courseName);
            getSubjectEditText().setEnabled(false);
        }
        // When the caller already chose a class, all three class views stop opening the picker and
        // the placeholder label is hidden.
        if (!TextUtils.isEmpty(className)) {
            classNameView.setText(className);
            classLabelView.setVisibility(View.GONE);
            classNameView.setClickable(false);
            findViewById(R.id.btn_bj).setClickable(false);
        }
        Cwtools.setEditTextInhibitInputSpace(getSubjectEditText());
        Cwtools.setEditTextInhibitInputSpeChat(getSubjectEditText());
        initTitle();
        // Runs last because the fetch reads the subject from the EditText, which must already hold
        // the course set above.
        initProgressDialog();
    }

    private void initProgressDialog() {
        // The subject field is re-read on every fetch, so a refetch after picking a class uses
        // whatever subject is currently typed.
        courseName = getSubjectEditText().getText().toString();
        GetRequest request = OkGo.get(String.format(Urls.SchoolReport_queryReportPage +
                "namespace=%d&userId=%d&report=%s&classId=%s&course=%s", mLogin_object.getNamespace(), mLogin_object.getUserId(), report,
                TextUtils.isEmpty(classId) ? "" : classId, courseName)).tag(this).cacheKey("SchoolReport_queryReportPage").cacheMode(CacheMode.DEFAULT);
        request.execute(new DialogCallback<Object_ReportListInfo>(this, Object_ReportListInfo.class) {

            @Override
            public void onSuccess(Object_ReportListInfo object_reportListInfo, Call call, Response response) {
                if (object_reportListInfo != null) {
                    // The class list is taken only from the first response that has one; later
                    // refetches for a chosen class replace just the students, so the picker keeps
                    // its original choices.
                    if (reportInfo.getClassInfoList().size() == 0 && (object_reportListInfo.getClassInfoList() != null)) {
                        reportInfo.setClassInfoList(object_reportListInfo.getClassInfoList());
                    }
                    // Student rows are always replaced. This discards scores typed for the
                    // previous class, and a null list is handled by getItemCount.
                    reportInfo.setStudentList(object_reportListInfo.getStudentList());
                    // The dialog adapter is rebuilt after each response so it matches the current
                    // class list.
                    buildDialogAdapter();
                    adapter.notifyDataSetChanged();

                } else {
                    new SVProgressHUD(Xiaoyuan_Chengji_CreateReport2_Activity.this).showErrorWithStatus("网络不通畅,获取不到数据");

                }
            }
        });

    }

    /**
     * Turns each class into a map holding its name as the title, its id as a string tag and a sign
     * of "0". The result is wrapped in a new kSimpleAdapter used by the picker.
     */
    private void buildDialogAdapter() {
        reportMaps = new ArrayList<Map<String, String>>();
        for (int i = 0; i < reportInfo.getClassInfoList().size(); i++) {
            Map<String, String> item = new HashMap<String, String>();
            Object_ReportListInfo.ClassInfoList_Object classlist = reportInfo.getClassInfoList().get(i);
            item.put("title", classlist.getClassName());
            item.put("tag", classlist.getId() + "");
            item.put("sign", "0");
            reportMaps.add(item);
        }
        dialogAdapter = new kSimpleAdapter(this, true, reportMaps);
    }

    /**
     * The keyboard is hidden first so the bottom-anchored dialog is not covered. A new dialog is
     * built on each call from the latest dialogAdapter.
     */
    private void showClassDialog() {
        hideKeyboard4();
        classDialog = DialogPlus.newDialog(this)
                .setAdapter(dialogAdapter)
                .setCancelable(true)
                .setHeader(R.layout.header)
                .setFooter(R.layout.footer)
                .setGravity(Gravity.BOTTOM)
                .setOnItemClickListener(new OnItemClickListener() {
                    @Override
                    public void onItemClick(DialogPlus dialogPlus, Object o, View view, int position) {
                        selectClass(position);
                    }
                })
                .create();
        TextView header = (TextView) classDialog.getHeaderView().findViewById(R.id.header_titleTV);
        header.setText("考试年级");

        // Both footer buttons only dismiss; a class is actually chosen only by tapping an item.
        classDialog.getFooterView().findViewById(R.id.footer_close_button)
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        classDialog.dismiss();
                    }
                });
        classDialog.getFooterView().findViewById(R.id.footer_confirm_button)
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        classDialog.dismiss();
                    }
                });
        classDialog.show();
    }

    /**
     * The position comes from the dialog, whose rows follow reportInfo's class list. For example,
     * tapping the second row selects get(1), stores its id as a string and refetches that class's
     * students.
     */
    private void selectClass(int position) {
        classNameView.setText(reportInfo.getClassInfoList().get(position).getClassName());
        classDialog.dismiss();
        classId = reportInfo.getClassInfoList().get(position).getId() + "";
        initProgressDialog();
    }

    private EditText getSubjectEditText() {
        return (EditText) findViewById(R.id.et_subject);
    }

    @Override
    protected void initTitle() {
        super.initTitle();
        ((ImageView) findViewById(R.id.title_label_leftview)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ((TextView) findViewById(R.id.title_label_centerview)).setText("成绩");
        TextView rightView = (TextView) findViewById(R.id.title_label_rightview);
        rightView.setText("保存");
        rightView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveReport();
            }
        });
    }

    /**
     * The checks run in order: the subject must be non-empty first, then the class label must show
     * text. Only after both pass is the payload filled and sent.
     */
    private void saveReport() {
        courseName = getSubjectEditText().getText().toString();
        if (TextUtils.isEmpty(courseName)) {
            Toast.makeText(Xiaoyuan_Chengji_CreateReport2_Activity.this, "请输入科目", Toast.LENGTH_SHORT).show();
            getSubjectEditText().requestFocus();
        } else if (TextUtils.isEmpty(classNameView.getText())) {
            Toast.makeText(Xiaoyuan_Chengji_CreateReport2_Activity.this, "请输入班级", Toast.LENGTH_SHORT).show();
        } else {
            MobclickAgent.onEvent(this,"SCHOOL_SCORE_SAVE");
            reportClassList.setClassId(classId);
            reportClassList.setGrade(grade);
            reportClassList.setCourse(courseName);
            reportClassList.setExamType(examType);
            // The live student list is sent; it already holds the edited scores, because each
            // row's watcher writes into it.
            reportClassList.setReportList(reportInfo.getStudentList());
            submitReport();
        }
    }

    /**
     * The whole report class list travels as one JSON string in the reportClassList form field,
     * next to the namespace, userId and report parameters.
     */
    private void submitReport() {
        Gson mGson = new Gson();
        String reportListInfo = mGson.toJson(reportClassList);
        PostRequest request = OkGo.post(String.format(Urls.SchoolReport_updateReportByList)).tag(this).
                params("namespace", mLogin_object.getNamespace() + "").
                params("userId", mLogin_object.getUserId() + "").
                params("report", report).
                params("reportClassList", reportListInfo).cacheKey("SchoolReport_updateReportByList").cacheMode(CacheMode.DEFAULT);
        request.execute(new DialogCallback<String>(Xiaoyuan_Chengji_CreateReport2_Activity.this, String.class) {
            @Override
            public void onSuccess(String s, Call call, Response response) {
                EventBus.getDefault().post(new Event_Xiaoyuan_EditChengji(true));
                finish();
            }
        });

    }

    private void hideKeyboard4() {
        Cwtools.hideSoftInput(this, getSubjectEditText());
    }

    /**
     * Every back-key event is consumed. Only the first ACTION_DOWN, with a repeat count of 0,
     * reaches onBackPressed, so holding the key cannot count as a double press. Other keys go to
     * the default handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            if (event.getAction() == KeyEvent.ACTION_DOWN) {
                if (event.getRepeatCount() == 0) {
                    onBackPressed();
                }
            }
        } else {
            return super.onKeyDown(keyCode, event);
        }
        return true;
    }

    /**
     * Leaving needs two presses within 2000 ms. For example, a press at t=10000 with the previous
     * one at 0 shows the warning and stores 10000. A second press at 11500 gives a gap of 1500,
     * which finishes the screen. A press at 12100 instead would give 2100, so it would warn again.
     */
    @Override
    public void onBackPressed() {
        if ((System.currentTimeMillis() - lastBackPressTime) > 2000){
            Toast.makeText(this,"再按一次退出,未保存的数据将丢失!",Toast.LENGTH_SHORT).show();
            lastBackPressTime = System.currentTimeMillis();
        }else {
            finish();
        }

    }


    /**
     * Shows one row per student in reportInfo: the name, a 1-based index and an editable score.
     */
    public class MyListAdapter extends RecyclerView.Adapter<MyListAdapter.ViewHodler> {
        private LayoutInflater inflater;

        public MyListAdapter(Context context) {
            this.inflater = LayoutInflater.from(context);
        }

        @Override
        public ViewHodler onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_list_report, parent, false);
            ViewHodler viewHodler = new ViewHodler(view);
            return viewHodler;
        }

        @Override
        public void onBindViewHolder(ViewHodler viewHodler, final int position) {
            viewHodler.title.setText(reportInfo.getStudentList().get(position).getStudentName());
            viewHodler.info.setText("" + (position + 1));
            // a recycled holder still carries the watcher of its previous position
            if (viewHodler.scoreWatcher != null) {
                viewHodler.score.removeTextChangedListener(viewHodler.scoreWatcher);
            }
            viewHodler.score.setText(reportInfo.getStudentList().get(position).getScore());
            // Each watcher captures its bound position and copies every edit into that student's
            // score. This keeps the data current even when rows scroll off-screen.
            viewHodler.scoreWatcher = new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                }

                @Override
                public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                }

                @Override
                public void afterTextChanged(Editable editable) {
                    reportInfo.getStudentList().get(position).setScore(editable.toString());
                }
            };
            viewHodler.score.addTextChangedListener(viewHodler.scoreWatcher);

        }


        /**
         * Reports the adapter position as the id.
         */
        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public int getItemCount() {
            return reportInfo.getStudentList() == null ? 0 : reportInfo.getStudentList().size();
        }

        public class ViewHodler extends RecyclerView.ViewHolder {
            public TextView title;
            public TextView info;
            public EditText score;
            /**
             * Holds the watcher currently attached to score so the next bind can remove it.
             */
            TextWatcher scoreWatcher;

            public ViewHodler(View itemView) {
                super(itemView);
                this.title =  itemView.findViewById(R.id.title);
                this.info =  itemView.findViewById(R.id.info);
                this.score = itemView.findViewById(R.id.score);

            }
        }
    }


}
