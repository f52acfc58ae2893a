/*
 * Screen for starting a school report: the user types an exam type, picks a grade (required) and
 * optionally a class from bottom-sheet lists, and sets two switches. On creation it fetches the
 * grade and class lists and turns them into adapters; the switches are restored from and saved to
 * preferences. Confirming checks the input, maps the switches to a show code and sends a GET
 * request. A non-empty reply is passed with the selections to the next report screen, and this one
 * finishes. The selected list indices are the shared state that links the dialogs to the submit
 * step.
 */
package cn.com.obretec.xiaobilin.modules.xiaoyuan.view.chengji;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.obretec.xiaobilin.R;
import cn.com.obretec.xiaobilin.adapters.kSimpleAdapter;
import cn.com.obretec.xiaobilin.base.BaseActivity;
import cn.com.obretec.xiaobilin.base.UserInfoByTokenService;
import cn.com.obretec.xiaobilin.callBacks.AbstractDialogCallback;
import cn.com.obretec.xiaobilin.listeners.AbstractOnClickAvoidForceListener;
import cn.com.obretec.xiaobilin.models.Object_SchoolReportList;
import cn.com.obretec.xiaobilin.utils.AppSharedPreferences;
import cn.com.obretec.xiaobilin.utils.BaseUtils;
import cn.com.obretec.xiaobilin.views.iSwitch;

import com.bigkoo.svprogresshud.SVProgressHUD;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.orhanobut.dialogplus.DialogPlus;
import com.orhanobut.dialogplus.OnItemClickListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

/**
 * 校园成绩单：生成报告
 */

public class Xiaoyuan_Chengji_CreateReport_Activity extends BaseActivity {
    /**
     * Starts as an empty object in initData and is replaced by the server response; gradeIndex and
     * classIndex are positions in its grade and class lists.
     */
    private Object_SchoolReportList reportList;

    /**
     * These request values are filled only in onConfirmClick, just before submitReport sends them.
     */
    private String gradeId;//年级id
    private String classId;//班级id
    private String examType;//考试类型
    private String reportContent;
    private String className;//班级名称

    //views
    private TextView gradeTextView;//年级文字
    private TextView classTextView;//班级文字
    private TextView gradeButton;//年级选择按钮
    private TextView classButton;//班级选择按钮

    /**
     * Stored as "1"/"0" under the two preference keys; submitReport also combines them into
     * showNo.
     */
    private iSwitch gradeSwitch;
    private iSwitch classSwitch;

    //dialogs
    private DialogPlus gradeDialog;
    /**
     * A new dialog is built on every open, so these fields point to the most recently shown one,
     * which the selection handlers dismiss.
     */
    private DialogPlus classDialog;

    //adapters
    private kSimpleAdapter gradeAdapter;
    /**
     * Stay null until buildAdapters runs in the success callback of loadCreateReportData.
     */
    private kSimpleAdapter classAdapter;
    /**
     * Each row map holds "title" (display name), "tag" (id) and "sign" ("0" = not selected).
     */
    private List<Map<String,String>> gradeItems;//年级
    private List<Map<String,String>> classItems;//班级

    /**
     * -1 means nothing picked yet; onConfirmClick requires a grade but lets the class stay -1.
     */
    private int gradeIndex = -1;
    private int classIndex = -1;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_xiaoyuan_chengji_create_report);
        // initView must run first because initEvent attaches listeners to the views it looks up
        // and initData may open the switches.
        initView();
        initEvent();
        initData();
    }

    private void initData() {
        reportList = new Object_SchoolReportList();
        // The lists are created before the request starts because buildAdapters appends to them
        // when the response arrives.
        classItems = new ArrayList<>();
        gradeItems = new ArrayList<>();
        loadCreateReportData();
        String showGrade = AppSharedPreferences.getInstance(thisActivity).get("AddChengJiDanShowNianJi");//年级
        // Only the exact value "1" opens the switch; a missing or any other stored value leaves it
        // in its default state.
        if(!TextUtils.isEmpty(showGrade) && TextUtils.equals("1",showGrade)){
            gradeSwitch.open();
        }
        String showClass = AppSharedPreferences.getInstance(thisActivity).get("AddChengJiDanShowBanJi");//班级
        if(!TextUtils.isEmpty(showClass) && TextUtils.equals("1",showClass)){
            classSwitch.open();
        }
    }

    private void initEvent() {
        // The row, its label and its arrow button all open the same grade dialog, so any part of
        // the row can be tapped.
        findViewById(R.id.btn_nj).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onNjClick();
            }
        });
        gradeTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onNjClick();
            }
        });
        gradeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onNjClick();
            }
        });
        findViewById(R.id.btn_bj).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBjClick();
            }
        });
        classTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBjClick();
            }
        });
        classButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBjClick();
            }
        });

        gradeSwitch.setOnClickAvoidForceListener(new AbstractOnClickAvoidForceListener() {
            @Override
            public void onClickAvoidForce(View v) {
                // Saves the state isOpen reports after the click under the key initData reads, so
                // the next visit starts with the same setting.
                String boolValue = gradeSwitch.isOpen()?"1":"0";
                AppSharedPreferences.getInstance(thisActivity).set("AddChengJiDanShowNianJi",boolValue);
            }
        });

        classSwitch.setOnClickAvoidForceListener(new AbstractOnClickAvoidForceListener() {
            @Override
            public void onClickAvoidForce(View v) {
                String boolValue = classSwitch.isOpen()?"1":"0";
                AppSharedPreferences.getInstance(thisActivity).set("AddChengJiDanShowBanJi",boolValue);
            }
        });
    }

    private void initView() {
        initTitle();
        gradeTextView = (TextView) findViewById(R.id.tv_nianji);//年级
        gradeButton = (TextView) findViewById(R.id.bv_nj2);//年级
        classTextView = (TextView) findViewById(R.id.tv_banji);//班级
        classButton = (TextView) findViewById(R.id.bv_bj2);//班级
        gradeSwitch = (iSwitch) findViewById(R.id.switch1);//年级开关
        classSwitch = (iSwitch) findViewById(R.id.switch2);//班级开关

        // Applies the BaseUtils input restrictions to the exam type field once, at setup.
        BaseUtils.setEditTextInhibitInputSpace(getExamTypeInput());
        BaseUtils.setEditTextInhibitInputSpeChat(getExamTypeInput());
    }

    private void submitReport() {
        // Maps the two switches to one code: both closed "0", both open "1", class only "2", grade
        // only "3".
        String showNo = "0";
        if(gradeSwitch.isOpen() && !classSwitch.isOpen()){
            showNo = "3";
        }else if(!gradeSwitch.isOpen() && classSwitch.isOpen()){
            showNo = "2";
        }else if(gradeSwitch.isOpen() && classSwitch.isOpen()){
            showNo = "1";
        }
        // classId may be an empty string here when no class was chosen.
        OkGo.get("https://www.school-report.example/schoolM/SchoolReport_addReportList.do?")
                .tag(this)
                .params("namespace", UserInfoByTokenService.getCurrentOrgId(mLogin_object), new boolean[0])
                .params("userId", mLogin_object.getUserId(), new boolean[0])
                .params("examType", examType, new boolean[0])
                .params("grade", gradeId, new boolean[0])
                .params("classId", classId, new boolean[0])
                .params("showNo", showNo, new boolean[0])
                .cacheKey("SchoolReport_addReportList")
                .cacheMode(CacheMode.DEFAULT)
                .execute(new AbstractDialogCallback<String>(this, String.class) {
                    @Override
                    public void onSuccess(String report, Call call, Response response) {
                        // Any non-empty body is taken as the report content and forwarded with the
                        // selections; finish() takes this screen off the back stack, so Back from
                        // the next screen does not return here.
                        if (!TextUtils.isEmpty(report)) {
                            reportContent = report;

                            Intent intent = new Intent(Xiaoyuan_Chengji_CreateReport_Activity.this, Xiaoyuan_Chengji_CreateReport2_Activity.class);
                            intent.putExtra("className",className);
                            intent.putExtra("classId",classId);
                            intent.putExtra("report",reportContent);
                            intent.putExtra("grade",gradeId);
                            intent.putExtra("exam",examType);
                            // Switch states are passed as the same "1"/"0" strings and keys used
                            // in preferences.
                            intent.putExtra("AddChengJiDanShowBanJi",classSwitch.isOpen()?"1":"0");
                            intent.putExtra("AddChengJiDanShowNianJi",gradeSwitch.isOpen()?"1":"0");
                            startActivity(intent);
                            finish();
                        } else {
                            // An empty body only shows an error and keeps this screen open, so the
                            // user can confirm again.
                            SVProgressHUD progressHud = new SVProgressHUD(Xiaoyuan_Chengji_CreateReport_Activity.this);
                            progressHud.showErrorWithStatus("Network Error");
                        }

                    }
                });
    }

    private void loadCreateReportData() {
        OkGo.get("https://www.school-report.example/schoolM/SchoolReport_toCreateReport.do?")
                .tag(this)
                .params("namespace", UserInfoByTokenService.getCurrentOrgId(mLogin_object), new boolean[0])
                .params("userId", mLogin_object.getUserId(), new boolean[0])
                .cacheKey("SchoolReport_toCreateReport")
                .cacheMode(CacheMode.DEFAULT)
                .execute(new AbstractDialogCallback<Object_SchoolReportList>(this, Object_SchoolReportList.class) {
                    @Override
                    public void onSuccess(Object_SchoolReportList schoolReportList, Call call, Response response) {
                        // Without the lists the dialogs cannot be filled, so a null result closes
                        // the screen instead of leaving it half usable.
                        if (schoolReportList != null) {
                            reportList = schoolReportList;
                            buildAdapters();
                        } else {
                            SVProgressHUD progressHud = new SVProgressHUD(Xiaoyuan_Chengji_CreateReport_Activity.this);
                            progressHud.showErrorWithStatus("Network Error");
                            thisActivity.finish();
                        }
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        // Runs the base callback's own error handling first, then shows the error
                        // and closes the screen, as in the null case.
                        super.onError(call, response, e);
                        SVProgressHUD progressHud = new SVProgressHUD(Xiaoyuan_Chengji_CreateReport_Activity.this);
                        progressHud.showErrorWithStatus("Network Error");
                        thisActivity.finish();
                    }
                });
    }

    /**
     * 隐藏软键盘
     */
    private void hideInput() {
        // The field is looked up again rather than kept in a field; see getExamTypeInput.
        EditText editText = getExamTypeInput();
        BaseUtils.hideSoftInput(this, editText);
    }

    /**
     * 获取数据并且构建适配器
     */
    private void buildAdapters() {
        // Rows are added in list order, so a dialog position is also the index in reportList; for
        // example, tapping the third class row gives position 2, and onClassSelected reads
        // getClassList().get(2).
        for (int i = 0; i < reportList.getClassList().size(); i++) {
            Map<String,String> item = new HashMap<>();
            Object_SchoolReportList.ClassList_Object classItem = reportList.getClassList().get(i);
            item.put("title",classItem.getName());
            item.put("tag",classItem.getId());
            item.put("sign","0");//默认不选中
            classItems.add(item);
        }
        classAdapter = new kSimpleAdapter(this,true,classItems);

        for (int i = 0; i < reportList.getGradeList().size(); i++) {
            Map<String,String> item = new HashMap<>();
            // Grade entries use the same element type as classes; only the name and id are used.
            Object_SchoolReportList.ClassList_Object gradeItem = reportList.getGradeList().get(i);
            item.put("title",gradeItem.getName());
            item.put("tag",gradeItem.getId());
            item.put("sign","0");//默认不选中
            gradeItems.add(item);
        }
        gradeAdapter = new kSimpleAdapter(this,true,gradeItems);
    }

    private EditText getExamTypeInput() {
        // Calls findViewById on every use, so callers always get the field from the current
        // layout.
        return (EditText) findViewById(R.id.et_type);
    }

    /**
     * 确认点击事件, 实际是校验用户输入, 成功后转跳
     */
    private void onConfirmClick() {
        // Checks run in order: exam type, then grade; the first failure stops the method before
        // any request is sent.
        examType = getExamTypeInput().getText().toString();
        if (TextUtils.isEmpty(examType)) {
            //examType input box empty
            Toast.makeText(this, R.string.plzinputexampletype, Toast.LENGTH_SHORT).show();
            // Focus goes back to the empty field so the user can type right away.
            getExamTypeInput().requestFocus();
            return;
        }

        if (gradeIndex == -1) {
            //grade not chose
            onNjClick();
            return;
        }

        // gradeIndex was bounds-checked in onGradeSelected against the same list, so this lookup
        // stays in range while reportList is unchanged.
        gradeId = reportList.getGradeList().get(gradeIndex).getId();
        if (classIndex == -1) {
            //class not chose
            classId = "";
            className = "";
        }else {
            classId = reportList.getClassList().get(classIndex).getId();
            className = reportList.getClassList().get(classIndex).getName();
        }
        submitReport();
    }

    private void onGradeSelected(int position) {
        // Positions outside the list are ignored, which leaves the earlier selection and keeps the
        // dialog open.
        if (position >= 0 && position < reportList.getGradeList().size()) {
            gradeIndex = position;
            gradeTextView.setText(reportList.getGradeList().get(position).getName());
            gradeDialog.dismiss();
        }
    }


    private void onClassSelected(int position) {
        if (position >= 0 && position < reportList.getClassList().size()) {
            // The selection is committed here on the item tap, not by the footer buttons.
            classIndex = position;
            classTextView.setText(reportList.getClassList().get(position).getName());
            classDialog.dismiss();
        }
    }

    @Override
    protected void initTitle() {
        super.initTitle();
        //back button
        ImageView backImage = (ImageView) findViewById(R.id.title_label_leftview);
        backImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        //title
        TextView titleView = (TextView) findViewById(R.id.title_label_centerview);
        titleView.setText(R.string.addchengji);

        //action button
        TextView rightBtn = (TextView) findViewById(R.id.title_label_rightview);
        // The right title button is the only path to onConfirmClick and therefore to submitReport.
        rightBtn.setText(R.string.xyb);
        rightBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onConfirmClick();
            }
        });

    }

    /**
     * 班级点击事件
     */
    public void onBjClick() {
        // Hides the keyboard first so it does not stay over the bottom-aligned dialog.
        hideInput();
        classDialog = DialogPlus.newDialog(this)
                .setAdapter(classAdapter)
                .setCancelable(true)
                .setHeader(R.layout.header)
                .setFooter(R.layout.footer)
                .setGravity(Gravity.BOTTOM)
                .setOnItemClickListener(new OnItemClickListener() {
                    @Override
                    public void onItemClick(DialogPlus dialog, Object item, View view, int position) {
                        onClassSelected(position);
                    }
                })
                .create();
        //title
        TextView title = (TextView) classDialog.getHeaderView().findViewById(R.id.header_titleTV);
        title.setText(R.string.exampleclass);
        //dismiss button click event
        classDialog.getFooterView().findViewById(R.id.footer_close_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                classDialog.dismiss();
            }
        });
        //confirm button click event
        classDialog.getFooterView().findViewById(R.id.footer_confirm_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                classDialog.dismiss();
            }
        });
        classDialog.show();
    }

    /**
     * 年级点击事件
     */
    public void onNjClick() {
        // Same flow as onBjClick but for grades; onConfirmClick also calls this when no grade is
        // chosen.
        hideInput();
        gradeDialog = DialogPlus.newDialog(this)
                .setAdapter(gradeAdapter)
                .setCancelable(true)
                .setHeader(R.layout.header)
                .setFooter(R.layout.footer)
                .setGravity(Gravity.BOTTOM)
                .setOnItemClickListener(new OnItemClickListener() {
                    @Override
                    public void onItemClick(DialogPlus dialog, Object item, View view, int position) {
                        onGradeSelected(position);
                    }
                })
                .create();
        //title
        TextView title = (TextView) gradeDialog.getHeaderView().findViewById(R.id.header_titleTV);
        // Sets the grade title on the shared header layout.
        title.setText(R.string.examplegrade);
        //dismiss button click event
        gradeDialog.getFooterView().findViewById(R.id.footer_close_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gradeDialog.dismiss();
            }
        });
        //confirm button click event
        gradeDialog.getFooterView().findViewById(R.id.footer_confirm_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Like close, confirm only dismisses; gradeIndex keeps whatever the last tapped
                // row set.
                gradeDialog.dismiss();
            }
        });

        gradeDialog.show();
    }
}
