/*
 * Runs the first step of creating a school exam report: it asks for an exam type, a grade and an
 * optional class, then creates the report on the server. onCreate starts a fetch of the grade and
 * class lists. When it succeeds, buildAdapters turns both lists into item lists for the two
 * bottom-sheet pickers. Tapping a picker row stores its position in gradeIndex or classIndex and
 * shows its name. The "next" title button validates the input and turns the stored positions into
 * ids with reportList. It then calls the add-report endpoint, and when a non-empty report id comes
 * back it opens the second step with the collected values.
 */
package cn.com.obretec.xiaobilin.activitys.xiaoyuanActivitys;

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
import cn.com.obretec.xiaobilin.activitys.BaseActivity;
import cn.com.obretec.xiaobilin.adapters.kSimpleAdapter;
import cn.com.obretec.xiaobilin.callBacks.DialogCallback;
import cn.com.obretec.xiaobilin.models.Object_SchoolReportList;
import cn.com.obretec.xiaobilin.utils.Cwtools;
import cn.com.obretec.xiaobilin.utils.Urls;

import com.bigkoo.svprogresshud.SVProgressHUD;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.request.GetRequest;
import com.orhanobut.dialogplus.DialogPlus;
import com.orhanobut.dialogplus.OnItemClickListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

public class Xiaoyuan_Chengji_CreateReport_Activity extends BaseActivity {

  /**
   * gradeView and classView show the chosen names; gradeSecondView and classSecondView only serve
   * as extra tap targets for the same pickers.
   */
  private TextView gradeView;
  private TextView gradeSecondView;
  private TextView classView;
  private TextView classSecondView;

  private kSimpleAdapter gradeAdapter;
  private kSimpleAdapter classAdapter;
  private DialogPlus gradeDialog;
  private DialogPlus classDialog;
  /**
   * Each entry holds "title" = name, "tag" = id and "sign" = "0", appended in the same order as
   * the matching reportList list, so a picker position is also an index into that list.
   */
  private List<Map<String, String>> gradeItems;
  private List<Map<String, String>> classItems;
  private String gradeId;
  private String classId;
  private String className;
  /**
   * Starts as an empty model and is replaced by the server response; the selection indices are
   * resolved against its grade and class lists.
   */
  private Object_SchoolReportList reportList;
  /**
   * -1 means nothing picked yet; any other value is a position in reportList.getGradeList() (or
   * getClassList() for classIndex).
   */
  private int gradeIndex = -1;
  private int classIndex = -1;
  private String examType;
  private String reportId;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_xiaoyuan_chengji_create_report);
    // The button, the name label and the second view all open the same grade picker, so the whole
    // row is tappable.
    findViewById(R.id.btn_nj).setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        onNjClick();
      }
    });
    gradeView = (TextView) findViewById(R.id.tv_nianji);
    gradeView.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        onNjClick();
      }
    });
    gradeSecondView = (TextView) findViewById(R.id.bv_nj2);
    gradeSecondView.setOnClickListener(new View.OnClickListener() {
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
    classView = (TextView) findViewById(R.id.tv_banji);
    classView.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        onBjClick();
      }
    });
    classSecondView = (TextView) findViewById(R.id.bv_bj2);
    classSecondView.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        onBjClick();
      }
    });
    // Both Cwtools helpers are applied to the exam-type field before the title bar is wired and
    // the data fetch starts.
    Cwtools.setEditTextInhibitInputSpace(getTypeInput());
    Cwtools.setEditTextInhibitInputSpeChat(getTypeInput());

    initTitle();
    initProgressDialog();
  }

  /**
   * Resets the model and both item lists before the fetch, because buildAdapters only appends to
   * the lists and never clears them.
   */
  private void initProgressDialog() {
    reportList = new Object_SchoolReportList();
    classItems = new ArrayList<>();
    gradeItems = new ArrayList<>();
    loadCreateReportData();
  }

  private void loadCreateReportData() {
    // The query string is appended to the Urls base and filled with %d, so getNamespace() and
    // getUserId() must return integral values or String.format throws. The tag ties the request to
    // this activity.
    GetRequest stringRequest = (GetRequest) OkGo.get(String.format(Urls.SchoolReport_toCreateReport + "namespace=%d&userId=%d", mLogin_object.getNamespace()
            , mLogin_object.getUserId()))
            .tag(this)
            .cacheKey("SchoolReport_toCreateReport")
            .cacheMode(CacheMode.DEFAULT);
    stringRequest.execute(new DialogCallback<Object_SchoolReportList>
            (this, Object_SchoolReportList.class) {
      @Override
      public void onSuccess(Object_SchoolReportList object_schoolReportList, Call call, Response response) {
        handleReportResponse(object_schoolReportList, call, response);
      }

      public void handleReportResponse(Object_SchoolReportList object_schoolReportList, Call call, Response response) {
        // On a null result an error HUD is shown, and the adapters stay unbuilt until a later
        // successful load.
        if (object_schoolReportList != null) {
          reportList = object_schoolReportList;
          buildAdapters();
        } else {
          new SVProgressHUD(Xiaoyuan_Chengji_CreateReport_Activity.this).showErrorWithStatus("网络不通畅,获取不到数据");
        }
      }
    });
  }

  /**
   * Looks the field up again on each call instead of caching it.
   */
  private EditText getTypeInput() {
    return ((EditText) findViewById(R.id.et_type));
  }

  public void onNjClick() {
    // The soft keyboard is hidden first so the bottom sheet is not covered by it.
    hideKeyboard5();
    // A new dialog is built on every tap, but it reuses the same gradeAdapter, so the item list
    // comes from the last successful load.
    gradeDialog = DialogPlus.newDialog(this)
            .setAdapter(gradeAdapter)
            .setCancelable(true)
            .setHeader(R.layout.header)
            .setFooter(R.layout.footer)
            .setGravity(Gravity.BOTTOM)
            .setOnItemClickListener(new OnItemClickListener() {
              @Override
              public void onItemClick(DialogPlus dialog, Object item, View view, int position) {
                selectGrade(position);
              }
            })
            .create();
    TextView title = ((TextView) gradeDialog.getHeaderView().findViewById(R.id.header_titleTV));
    title.setText("考试年级");
    // Both footer buttons only dismiss the sheet; a choice is stored only when a row is tapped.
    gradeDialog.getFooterView().findViewById(R.id.footer_close_button).setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        gradeDialog.dismiss();
      }
    });
    gradeDialog.getFooterView().findViewById(R.id.footer_confirm_button)
            .setOnClickListener(new View.OnClickListener() {
              @Override
              public void onClick(View v) {
                gradeDialog.dismiss();
              }
            });
    gradeDialog.show();
  }

  public void onBjClick() {
    hideKeyboard5();
    classDialog = DialogPlus.newDialog(this)
            .setAdapter(classAdapter)
            .setCancelable(true)
            .setHeader(R.layout.header)
            .setFooter(R.layout.footer)
            .setGravity(Gravity.BOTTOM)
            .setOnItemClickListener(new OnItemClickListener() {
              @Override
              public void onItemClick(DialogPlus dialog, Object item, View view, int position) {
                selectClass(position);
              }
            })
            .create();
    TextView title = ((TextView) classDialog.getHeaderView().findViewById(R.id.header_titleTV));
    title.setText("考试班级");
    classDialog.getFooterView().findViewById(R.id.footer_close_button).setOnClickListener(new View.OnClickListener() {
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
   * The dialog position maps straight to the grade list; for example, tapping the third row gives
   * Idx 2, which shows getGradeList().get(2)'s name and stores gradeIndex = 2.
   */
  private void selectGrade(int Idx) {
    gradeIndex = Idx;
    gradeView.setText(reportList.getGradeList().get(Idx).getName());
    gradeDialog.dismiss();
  }

  private void selectClass(int Idx) {
    classIndex = Idx;
    classView.setText(reportList.getClassList().get(Idx).getName());
    classDialog.dismiss();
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
    TextView titleCenter = ((TextView) findViewById(R.id.title_label_centerview));
    titleCenter.setText("添加成绩单");
    TextView titleRight = ((TextView) findViewById(R.id.title_label_rightview));
    titleRight.setText("下一步");
    titleRight.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        submitNext();
      }
    });

  }

  /**
   * Checks run in order: the exam type must be non-empty (toast and focus otherwise), then a grade
   * must be picked (the picker reopens instead of a message); the class is optional.
   */
  private void submitNext() {
    examType = getTypeInput().getText().toString();
    if (TextUtils.isEmpty(examType)) {
      Toast.makeText(this, "请输入考试类型", Toast.LENGTH_SHORT).show();
      getTypeInput().requestFocus();
      return;
    }
    if (gradeIndex == -1) {
      onNjClick();
      return;
    }
    // Ids are resolved only at submit time, from the stored indices.
    gradeId = reportList.getGradeList().get(gradeIndex).getId();
    if (classIndex == -1) {// class is optional
      // With no class picked, empty strings are used, so the request carries "classId=" and the
      // next screen receives empty extras.
      classId = "";
      className = "";
    } else {
      classId = reportList.getClassList().get(classIndex).getId();
      className = reportList.getClassList().get(classIndex).getName();
    }
    addReport();
  }

  private void addReport() {
    // All five values go into the query string; classId is included even when it is empty.
    GetRequest stringRequest = (GetRequest) OkGo.get(String.format(Urls.SchoolReport_addReportList + "namespace=%d&userId=%d&examType=%s&grade=%s&classId=%s",
            mLogin_object.getNamespace(), mLogin_object.getUserId(), examType, gradeId, classId))
            .tag(this)
            .cacheKey("SchoolReport_addReportList")
            .cacheMode(CacheMode.DEFAULT);
    stringRequest.execute(new DialogCallback<String>
            (this, String.class) {
      @Override
      public void onSuccess(String reportID, Call call, Response response) {
        handleAddResult(reportID, call, response);
      }

      public void handleAddResult(String reportID, Call call, Response response) {
        // The server returns the new report id as plain text. A non-empty id opens step two, and
        // finish() removes this screen from the back stack.
        if (!TextUtils.isEmpty(reportID)) {
          reportId = reportID;
          Intent intent = new Intent(Xiaoyuan_Chengji_CreateReport_Activity.this, Xiaoyuan_Chengji_CreateReport2_Activity.class);
          intent.putExtra("className", className);
          intent.putExtra("classId", classId);
          intent.putExtra("report", reportId);
          intent.putExtra("grade", gradeId);
          intent.putExtra("exam", examType);
          startActivity(intent);
          finish();
        } else {
          new SVProgressHUD(Xiaoyuan_Chengji_CreateReport_Activity.this).showErrorWithStatus("网络不通畅,获取不到数据");
        }
      }
    });
  }

  /**
   * Builds the class items first, then the grade items. Grade entries are read through the same
   * ClassList_Object type as classes and get the same title/tag/sign keys.
   */
  private void buildAdapters() {
    for (int ii = 0; ii < reportList.getClassList().size(); ii++) {
      Map<String, String> map = new HashMap<>();
      Object_SchoolReportList.ClassList_Object classList = reportList.getClassList().get(ii);
      map.put("title", classList.getName());
      map.put("tag", classList.getId());
      map.put("sign", "0");
      classItems.add(map);
    }
    classAdapter = new kSimpleAdapter(this, true, classItems);

    for (int ii = 0; ii < reportList.getGradeList().size(); ii++) {
      Map<String, String> map = new HashMap<>();
      Object_SchoolReportList.ClassList_Object gradeList = reportList.getGradeList().get(ii);
      map.put("title", gradeList.getName());
      map.put("tag", gradeList.getId());
      map.put("sign", "0");
      gradeItems.add(map);
    }
    gradeAdapter = new kSimpleAdapter(this, true, gradeItems);

  }

  /**
   * Uses the exam-type field as the anchor for hiding the soft input.
   */
  private void hideKeyboard5() {
    Cwtools.hideSoftInput(this, getTypeInput());
  }

}
