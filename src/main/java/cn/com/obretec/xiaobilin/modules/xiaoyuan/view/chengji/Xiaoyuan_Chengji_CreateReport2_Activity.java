/*
 * Shows the students of one report for a chosen class and subject, lets the user type a score, a
 * class rank or a grade rank for each student, and posts the whole list back. onCreate runs
 * initView, initEvent and initData in that order, because the views and the three adapters must
 * exist before initData changes visibility and starts the first load into reportInfo. All three
 * recycler adapters read and write the same reportInfo student list, each bound to a different
 * field, and the segmented groups only switch which recycler is visible. Picking a class or a
 * subject reloads the students. The title's save button checks subject and class, fills
 * reportClassList and posts it, then broadcasts an edit event and finishes.
 */
package cn.com.obretec.xiaobilin.modules.xiaoyuan.view.chengji;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.IdRes;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.com.obretec.xiaobilin.R;
import cn.com.obretec.xiaobilin.adapters.ZuoyeSelectSubjectAdapter;
import cn.com.obretec.xiaobilin.adapters.kSimpleAdapter;
import cn.com.obretec.xiaobilin.base.BaseActivity;
import cn.com.obretec.xiaobilin.base.UserInfoByTokenService;
import cn.com.obretec.xiaobilin.callBacks.AbstractDialogCallback;
import cn.com.obretec.xiaobilin.events.Event_Xiaoyuan_EditChengji;
import cn.com.obretec.xiaobilin.listeners.AbstractNoDoubleClickListener;
import cn.com.obretec.xiaobilin.models.Object_CreateReportList;
import cn.com.obretec.xiaobilin.models.Object_ReportClassList;
import cn.com.obretec.xiaobilin.models.Object_ReportListInfo;
import cn.com.obretec.xiaobilin.utils.AppSharedPreferences;
import cn.com.obretec.xiaobilin.utils.BaseUtils;
import cn.com.obretec.xiaobilin.utils.Constant;

import com.blankj.utilcode.util.LogUtils;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.request.GetRequest;
import com.orhanobut.dialogplus.DialogPlus;
import com.orhanobut.dialogplus.GridHolder;
import com.orhanobut.dialogplus.OnItemClickListener;

import info.hoang8f.android.segmented.SegmentedGroup;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;

public class Xiaoyuan_Chengji_CreateReport2_Activity extends BaseActivity
{
	/**
	 * Time of the last back press that showed the toast. Because it starts at 0, the first press
	 * always gives a difference above 2000 ms and shows the toast.
	 */
	private long lastBackTime = 0L;
	private String reportId;
	private String classId;

	private RecyclerView scoreRecycler;

	private RecyclerView rankRecycler;

	private RecyclerView gradeRankRecycler;

	/**
	 * Request body that saveChengji fills and postReportList serializes with Gson; the same
	 * instance is reused on every save.
	 */
	private Object_ReportClassList reportClassList = new Object_ReportClassList();

	/**
	 * Subject choices built by loadSubjects, one map per subject with a "title" key; opening the
	 * picker adds a "sign" key. It stays empty until the server returns a non-empty array.
	 */
	private ArrayList<Map<String, String>> subjectItems = new ArrayList();

	private LinearLayout rankLayout;

	private SegmentedGroup segmentedGroup;

	private SegmentedGroup segmentedGroup2;

	/**
	 * Set to 0, 1 or 2 by the segmented listeners to match the visible list: score, class rank or
	 * grade rank.
	 */
	private int rankType = 0;

	private RadioButton scoreRadio;

	private RadioButton rankRadio;

	private RadioButton rankRadio2;

	private RadioButton gradeRadio;

	private RadioButton gradeRankRadio;

	private ScoreAdapter scoreAdapter;

	private ClassNoAdapter classNoAdapter;

	private GradeNoAdapter gradeNoAdapter;

	private ArrayList<Object_CreateReportList> scoreItems = new ArrayList();

	private ArrayList<Object_CreateReportList> classNoItems = new ArrayList();

	private ArrayList<Object_CreateReportList> gradeNoItems = new ArrayList();

	private String grade;

	private String courseName;

	/**
	 * Model shared by all three adapters. initView creates it with empty lists so the adapters
	 * report 0 rows before the first response arrives.
	 */
	private Object_ReportListInfo reportInfo;

	private TextView resultLabelTV;

	private String className;

	/**
	 * Intent extra that initData uses to choose which rank buttons appear.
	 */
	private String showNo;

	private TextView classNameTV;

	private TextView classEditTV;

	/**
	 * Picker rows built from reportInfo's class list, in the same order, so a dialog position is
	 * also an index into that list.
	 */
	private List<Map<String, String>> classItems;

	private kSimpleAdapter classAdapter;

	private DialogPlus classDialog;

	private String examType;

	private String editFlag;

	private TextView subjectTV;

	private DialogPlus subjectDialog;

	private ZuoyeSelectSubjectAdapter subjectAdapter;

	private TextView subjectFooterTV;

	private DialogPlus inputSubjectDialog;

	/**
	 * Assigned only when the free-text subject dialog is shown; it is null until then, which
	 * hideSubjectKeyboard checks.
	 */
	EditText subjectEdit;

	/**
	 * A non-admin who received a class name through the intent cannot change class: the edit label
	 * is hidden and no dialog opens. For example, role "teacher" with className "Class 2" returns
	 * early, while "admin" always goes on to the picker.
	 */
	private void showClassDialog()
	{
		if (!TextUtils.equals("admin", this.mLogin_object.getRole()))
		{
			if ((!TextUtils.isEmpty(this.className)))
			{
				classEditTV.setVisibility(View.INVISIBLE);
				return;
			}
		}
		// classAdapter only exists after a successful loadReportList. Until then, or when the
		// report has no classes, a toast is shown instead of the dialog.
		if ((this.classAdapter == null) || (classAdapter.getCount() <= 0))
		{
			Toast.makeText(mContext, R.string.gxkxmybj, Toast.LENGTH_SHORT).show();
			return;
		}
		else
		{
			// A new dialog is built on every call. An item click passes its position to
			// onClassSelected, which reads the class at that index from reportInfo.
			classDialog = DialogPlus.newDialog(this).setAdapter(this.classAdapter).setCancelable(true).setHeader(R.layout.header).setFooter(R.layout.footer).setGravity(Gravity.BOTTOM).setOnItemClickListener(
					new OnItemClickListener()
			{

				@Override
				public void onItemClick(DialogPlus dialog, Object item, View view, int position) {
					onClassSelected(position);
				}
			}).create();
			((TextView)classDialog.getHeaderView().findViewById(R.id.header_titleTV)).setText(R.string.examplegrade);
			classDialog.getFooterView().findViewById(R.id.footer_close_button).setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					classDialog.dismiss();
				}
			});
			// Confirm only dismisses the dialog, because the selection already took effect on the
			// item click.
			classDialog.getFooterView().findViewById(R.id.footer_confirm_button).setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View view) {
					classDialog.dismiss();
				}
			});
			classDialog.show();
			return;
		}
	}

	/**
	 * Reads the subject currently shown in subjectTV and asks the server for the students of this
	 * report, class and subject. That is why callers set subjectTV or classId before calling it.
	 */
	private void loadReportList(String classId) {
		courseName = subjectTV.getText().toString();
		String urlFormat = "https://www.campus.example/schoolM/SchoolReport_queryReportPage.do?namespace=%s&userId=%s&report=%s&classId=%s&course=%s";
		GetRequest request = OkGo.get(String.format(urlFormat, UserInfoByTokenService.getCurrentOrgId(mLogin_object), mLogin_object.getUserId(), reportId, classId, courseName)).tag(this);
		request.cacheKey("SchoolReport_queryReportPage").cacheMode(CacheMode.DEFAULT).execute(new AbstractDialogCallback<Object_ReportListInfo>(this, Object_ReportListInfo.class) {
			public void onSuccess(Object_ReportListInfo result, Call call, Response response) {
				if (result != null) {
					// The class list is taken only from the first response that carries one. Later
					// loads keep it, so picker positions stay the same between loads.
					if (reportInfo.getClassInfoList().size() == 0) {
						if (result.getClassInfoList() != null) {
							reportInfo.setClassInfoList(result.getClassInfoList());
						}
					}

					// The previous rows are always cleared. An empty or missing list leaves the
					// student list empty.
					reportInfo.getStudentList().clear();
					if (result.getStudentList() != null && result.getStudentList().size() > 0) {
						for (Object_CreateReportList student : result.getStudentList()) {
							// Clones of the returned rows are stored, and those clones are what
							// the three lists edit and what saveChengji sends.
							reportInfo.getStudentList().add(student.clone());
						}
					}
					// The class picker is rebuilt after every load, and all three lists are
					// notified.
					buildClassAdapter();
					scoreAdapter.notifyDataSetChanged();
					classNoAdapter.notifyDataSetChanged();
					gradeNoAdapter.notifyDataSetChanged();
				}
			}
        });
	}

	/**
	 * Each element of the returned JSON array is read by Gson as a string and wrapped in a map
	 * under "title". A null or empty array leaves the previous subjectItems in place.
	 */
	private void loadSubjects() {
		//课程内容
		GetRequest request = OkGo.get("https://www.campus.example/schoolM/SchoolReport_queryReportSubject.do?")
				.params("namespace", UserInfoByTokenService.getCurrentOrgId(mLogin_object), new boolean[0])
				.params("userId", mLogin_object.getUserId(), new boolean[0])
				.tag(this)
				.cacheKey(Constant.SchoolReport_queryReportSubject)
				.cacheMode(CacheMode.DEFAULT);
		request.execute(new AbstractDialogCallback<JsonArray>(this, JsonArray.class) {
			public void onSuccess(JsonArray list, Call call, Response response) {
				if (list != null && list.size() > 0) {
					// A new list replaces the old one, so loading again does not append duplicate
					// subjects.
					subjectItems = new ArrayList<>();
					Iterator<JsonElement> iterator = list.iterator();
					while (iterator.hasNext()) {
						String subject = (new Gson()).fromJson(iterator.next(), String.class);
						Map<String, String> map = new HashMap<>(10);
						map.put("title", subject);
						subjectItems.add(map);
					}

				}
			}
		});
	}

	private void hideSubjectKeyboard()
	{
		if (subjectEdit != null)
		{
			BaseUtils.hideSoftInput(thisActivity, subjectEdit);
		}
	}

	/**
	 * Makes one row per class, in list order. "tag" holds the id as a string and "sign" is "0", so
	 * no row is flagged. For example, a class with id 12 named "Class 1" becomes {title: "Class
	 * 1", tag: "12", sign: "0"}.
	 */
	private void buildClassAdapter() {
		this.classItems = new ArrayList();

		for (int i = 0; i < this.reportInfo.getClassInfoList().size(); ++i) {
			Map map = new HashMap();
			Object_ReportListInfo.ClassInfoList_Object classInfo = this.reportInfo.getClassInfoList().get(i);
			map.put("title", classInfo.getClassName());
			map.put("tag", ""+ classInfo.getId());
			map.put("sign", "0");
			this.classItems.add(map);
		}
		this.classAdapter = new kSimpleAdapter(this, true, this.classItems);
	}

	/**
	 * Checks the subject first and then the class name; the first one that is empty shows its
	 * toast and nothing is posted.
	 */
	private void saveChengji() {
		this.courseName = subjectTV.getText().toString();
		if (TextUtils.isEmpty(this.courseName)) {
			Toast.makeText(this, this.getString(R.string.inputsubject), Toast.LENGTH_SHORT).show();
		} else if (TextUtils.isEmpty(this.classNameTV.getText())) {
			Toast.makeText(this, R.string.qsrbj, Toast.LENGTH_SHORT).show();
		} else {
			this.reportClassList.setClassId(this.classId);
			this.reportClassList.setGrade(this.grade);
			this.reportClassList.setCourse(this.courseName);
			this.reportClassList.setExamType(this.examType);
			// Sends reportInfo's student list, which holds what was typed in all three lists,
			// since each adapter writes into the same student objects.
			this.reportClassList.setReportList(this.reportInfo.getStudentList());
			this.postReportList();
		}
	}

	/**
	 * classId is updated before the reload so that loadReportList queries the newly chosen class.
	 */
	private void onClassSelected(int index) {
		this.classNameTV.setText(this.reportInfo.getClassInfoList().get(index).getClassName());
		this.classDialog.dismiss();
		this.classId = "" + this.reportInfo.getClassInfoList().get(index).getId();
		this.loadReportList(this.classId);
	}

	/**
	 * Stores the subject under a preference key that initData reads on a later launch, then
	 * reloads the students for the current class, because loadReportList takes the subject from
	 * subjectTV.
	 */
	private void saveSubjectPref() {
		String subject = subjectTV.getText().toString();
		AppSharedPreferences.getInstance(thisActivity).set("XIAOYUAN_SENDCHENGJI_SUBJECT", subject);
		loadReportList(classId);
	}

	/**
	 * Reads the intent extras, shows the rank buttons they ask for, restores class and subject,
	 * then starts both network loads.
	 */
	private void initData() {
		Intent intent = this.getIntent();
		this.className = intent.getStringExtra("className");
		this.classId = intent.getStringExtra("classId");
		this.reportId = intent.getStringExtra("report");
		this.grade = intent.getStringExtra("grade");
		this.courseName = intent.getStringExtra("name");
		this.examType = intent.getStringExtra("exam");
		this.showNo = intent.getStringExtra("showNo");
		this.editFlag = intent.getStringExtra("edit");
		// showNo decides which rank buttons appear. "1" shows button1 to button3 in the first
		// group. "2" switches to the second group and makes button4 and button5 visible. "3" shows
		// button1 and button3. Any other value hides the rank bar.
		if (!TextUtils.isEmpty(this.showNo)) {
			if (TextUtils.equals("1", this.showNo)) {
				this.segmentedGroup.setVisibility(View.VISIBLE);
				this.segmentedGroup2.setVisibility(View.GONE);
				this.rankLayout.setVisibility(View.VISIBLE);
				this.scoreRadio.setVisibility(View.VISIBLE);
				this.rankRadio.setVisibility(View.VISIBLE);
				this.rankRadio2.setVisibility(View.VISIBLE);
			} else if (TextUtils.equals("2", this.showNo)) {
				this.segmentedGroup.setVisibility(View.GONE);
				this.segmentedGroup2.setVisibility(View.VISIBLE);
				this.rankLayout.setVisibility(View.VISIBLE);
				this.gradeRadio.setVisibility(View.VISIBLE);
				this.gradeRankRadio.setVisibility(View.VISIBLE);
			} else if (TextUtils.equals("3", this.showNo)) {
				this.segmentedGroup.setVisibility(View.VISIBLE);
				this.segmentedGroup2.setVisibility(View.GONE);
				this.rankLayout.setVisibility(View.VISIBLE);
				this.scoreRadio.setVisibility(View.VISIBLE);
				this.rankRadio2.setVisibility(View.VISIBLE);
			} else {
				rankLayout.setVisibility(View.GONE);
			}
		} else {
			// Used only when showNo is empty. A class flag of "1" without a grade flag of "1"
			// selects the second group (button4, button5). Both "1" selects the first group with
			// button1, button2 and button3. A grade flag alone shows button1 and button3. With
			// neither flag, the first group is shown and rankLayout's visibility is not touched.
			String classRank = intent.getStringExtra("AddChengJiDanShowBanJi");
			String gradeRank = intent.getStringExtra("AddChengJiDanShowNianJi");
			if (!TextUtils.equals("1", gradeRank) && TextUtils.equals("1", classRank)) {
				rankLayout.setVisibility(View.VISIBLE);
				segmentedGroup.setVisibility(View.GONE);
				segmentedGroup2.setVisibility(View.VISIBLE);
				gradeRadio.setVisibility(View.VISIBLE);
				gradeRankRadio.setVisibility(View.VISIBLE);
			} else {
				segmentedGroup.setVisibility(View.VISIBLE);
				segmentedGroup2.setVisibility(View.GONE);
				if (!TextUtils.isEmpty(classRank) && TextUtils.equals("1", classRank)) {
					rankLayout.setVisibility(View.VISIBLE);
					scoreRadio.setVisibility(View.VISIBLE);
					rankRadio.setVisibility(View.VISIBLE);
				}

				if (!TextUtils.isEmpty(gradeRank) && TextUtils.equals("1", gradeRank)) {
					rankLayout.setVisibility(View.VISIBLE);
					scoreRadio.setVisibility(View.VISIBLE);
					rankRadio2.setVisibility(View.VISIBLE);
				}
			}
		}
		if (!TextUtils.isEmpty(this.className)) {
			this.classNameTV.setText(this.className);
		}
		// The subject comes from the intent's "name" first, then from the saved preference;
		// otherwise subjectTV keeps its layout text. This has to happen before loadReportList,
		// which reads subjectTV.
		String savedSubject = AppSharedPreferences.getInstance(this.thisActivity).get("XIAOYUAN_SENDCHENGJI_SUBJECT");
		if (!TextUtils.isEmpty(this.courseName)) {
			this.subjectTV.setText(this.courseName);
		} else if (!TextUtils.isEmpty(savedSubject)) {
			this.subjectTV.setText(savedSubject);
		}

		// The two requests run independently, so their responses can arrive in either order.
		loadSubjects();
		loadReportList(this.classId);
		// Applies the same fixed-class rule as showClassDialog up front, so the edit label is
		// hidden before any tap.
		if (!TextUtils.equals("admin", this.mLogin_object.getRole()) && !TextUtils.isEmpty(className)) {
			classEditTV.setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * Taps on the class name or on the edit label both open the class picker. The subject label
	 * opens the subject picker, and the two segmented groups switch between the lists.
	 */
	private void initEvent() {
		classNameTV.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
					showClassDialog();
				}
			});
		classEditTV.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
					showClassDialog();
				}
			});
		subjectTV.setOnClickListener(new AbstractNoDoubleClickListener() {
			@Override
			protected void onNoDoubleClick(View view) {
					// 设置选中的课程
					String selectedSubject = subjectTV.getText().toString();
					// Sets "sign" to "1" only on the subject equal to the current text and to "0"
					// on all others. If loadSubjects has not returned yet, the loop runs over an
					// empty list.
					for (Map subjectItem :  subjectItems) {
						if (TextUtils.equals(selectedSubject, (String)subjectItem.get("title"))) {
							subjectItem.put("sign", "1");
						} else {
							subjectItem.put("sign", "0");
						}
					}
					// The adapter and dialog are rebuilt on each open so that the flags match the
					// current subject.
					subjectAdapter = new ZuoyeSelectSubjectAdapter(thisActivity, true, subjectItems);
					GridHolder gridHolder = new GridHolder(1);
					subjectDialog = DialogPlus.newDialog(thisActivity)
							.setContentHolder(gridHolder)
							.setGravity(Gravity.BOTTOM)
							.setCancelable(true)
							.setAdapter(subjectAdapter)
							.setHeader(R.layout.header)
							.setFooter(R.layout.zuoye_selectsubject_footer)
							.setOnItemClickListener(new OnItemClickListener() {
							@Override
							public void onItemClick(DialogPlus dialogPlus, Object item, View view, int pos) {
									Map map = (Map)item;
									// Shows the chosen title and sets its text color, then
									// saveSubjectPref stores it and reloads the students.
									subjectTV.setText(map.get("title").toString());
									subjectTV.setTextColor(0xFF333333);
									dialogPlus.dismiss();
									saveSubjectPref();
								}
							})
							.create();
					((TextView)subjectDialog.getHeaderView().findViewById(R.id.header_titleTV)).setText(R.string.xzxk);
					subjectFooterTV = (TextView)subjectDialog.getFooterView().findViewById(R.id.zuoye_selectsubject_footer_tv);
					subjectFooterTV.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View view) {
							// The picker is dismissed first, and a Handler posts the creation of
							// the free-text dialog 500 ms later.
							subjectDialog.dismiss();
							(new Handler()).postDelayed(new Runnable() {
								@Override
								public void run() {
										GridHolder gridHolder = new GridHolder(1);
										inputSubjectDialog = DialogPlus.newDialog(thisActivity).setContentHolder(gridHolder)
												.setGravity(Gravity.CENTER).setCancelable(true)
												.setAdapter(new ZuoyeSelectSubjectAdapter(thisActivity, true, new ArrayList()))
												.setHeader(R.layout.zuoye_inputsubject_header).setFooter(R.layout.zuoye_inputsubject_footer)
												.create();
										inputSubjectDialog.show();
										subjectEdit = (EditText)inputSubjectDialog.getHeaderView().findViewById(R.id.zuoye_inputsubject_edit);
										Button confirmBtn = (Button)inputSubjectDialog.getFooterView().findViewById(R.id.footer_confirm_button);
										Button closeBtn = (Button)inputSubjectDialog.getFooterView().findViewById(R.id.footer_close_button);
										confirmBtn.setOnClickListener(new OnClickListener() {
											@Override
											public void onClick(View view) {
													inputSubjectDialog.dismiss();
													// The typed text is taken as it is. An empty entry
													// is allowed here and is then stopped by
													// saveChengji's subject check.
													subjectTV.setText(subjectEdit.getText().toString());
													hideSubjectKeyboard();
													saveSubjectPref();
												}
                                        });
										closeBtn.setOnClickListener(new OnClickListener() {
											@Override
											public void onClick(View view) {
													inputSubjectDialog.dismiss();
												}
                                        });
									}
                            }, 500L);
						}
					});
					subjectDialog.show();
				}
			});
		// Each button calls hideKeyboard, sets the column label and rankType, and makes exactly
		// one of the three recyclers visible.
		this.segmentedGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup radioGroup, @IdRes int index) {
					
					switch (index) {
						case R.id.button1:{
							hideKeyboard();
							resultLabelTV.setText(R.string.cj);
							rankType = 0;
							scoreRecycler.setVisibility(View.VISIBLE);
							rankRecycler.setVisibility(View.GONE);
							gradeRankRecycler.setVisibility(View.GONE);
							break;
						}
						case R.id.button2:{
							hideKeyboard();
							resultLabelTV.setText(R.string.paiming2);
							rankType = 1;
							scoreRecycler.setVisibility(View.GONE);
							rankRecycler.setVisibility(View.VISIBLE);
							gradeRankRecycler.setVisibility(View.GONE);
							break;
						}
						case R.id.button3:{
							hideKeyboard();
							resultLabelTV.setText(R.string.paiming2);
							rankType = 2;
							scoreRecycler.setVisibility(View.GONE);
							rankRecycler.setVisibility(View.GONE);
							gradeRankRecycler.setVisibility(View.VISIBLE);
							break;
						}
					}
			}
		});
		// The second group offers only the score list (button4) and the class rank list (button5);
		// it has no grade rank option.
		this.segmentedGroup2.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
				public void onCheckedChanged(RadioGroup radioGroup, @IdRes int index) {
					switch (index) {
						case R.id.button4:
							hideKeyboard();
							resultLabelTV.setText(R.string.cj);
							rankType = 0;
							scoreRecycler.setVisibility(View.VISIBLE);
							rankRecycler.setVisibility(View.GONE);
							gradeRankRecycler.setVisibility(View.GONE);
							break;
						case R.id.button5:
							hideKeyboard();
							resultLabelTV.setText(R.string.paiming2);
							rankType = 1;
							scoreRecycler.setVisibility(View.GONE);
							rankRecycler.setVisibility(View.VISIBLE);
							gradeRankRecycler.setVisibility(View.GONE);
					}

				}
			});
	}


	/**
	 * Every rank button starts GONE and initData makes the chosen ones visible. button1 and
	 * button4 are checked before initEvent attaches the listeners, so checking them fires no
	 * handler.
	 */
	private void initView() {
		initTitle();
		rankLayout = findViewById(R.id.rank_ll);
		segmentedGroup = findViewById(R.id.segmented);
		scoreRadio = findViewById(R.id.button1);
		scoreRadio.setVisibility(View.GONE);
		scoreRadio.setChecked(true);
		rankRadio = findViewById(R.id.button2);
		rankRadio.setVisibility(View.GONE);
		rankRadio2 = findViewById(R.id.button3);
		rankRadio2.setVisibility(View.GONE);
		segmentedGroup2 = findViewById(R.id.segmented2);
		gradeRadio = findViewById(R.id.button4);
		gradeRadio.setVisibility(View.GONE);
		gradeRadio.setChecked(true);
		gradeRankRadio = findViewById(R.id.button5);
		gradeRankRadio.setVisibility(View.GONE);
		// The unchecked look (white background, blue text: setUnCheckedTintColor(0xFFFFFFFF,
		// 0xFF35A9FF)) is android-segmented 1.0.6's own; that version has no setter for it.
		this.segmentedGroup.setTintColor(0xFF35A9FF, 0xFFFFFFFF);
		this.segmentedGroup2.setTintColor(0xFF35A9FF, 0xFFFFFFFF);
		this.subjectTV = findViewById(R.id.subject_tv);
		this.subjectTV.clearFocus();
		this.resultLabelTV = findViewById(R.id.chengji_tv);
		this.classNameTV = findViewById(R.id.tv_banji);
		this.classEditTV = findViewById(R.id.tv_bj);
		this.scoreRecycler = findViewById(R.id.lv_student);
		this.scoreRecycler.setLayoutManager(new LinearLayoutManager(this));
		this.scoreAdapter = new ScoreAdapter(this);
		this.scoreRecycler.setAdapter(this.scoreAdapter);
		this.rankRecycler= findViewById(R.id.lv_student2);
		this.rankRecycler.setLayoutManager(new LinearLayoutManager(this));
		this.classNoAdapter = new ClassNoAdapter(this);
		this.rankRecycler.setAdapter(this.classNoAdapter);
		this.gradeRankRecycler = findViewById(R.id.lv_student3);
		this.gradeRankRecycler.setLayoutManager(new LinearLayoutManager(this));
		this.gradeNoAdapter = new GradeNoAdapter(this);
		this.gradeRankRecycler.setAdapter(this.gradeNoAdapter);
		this.reportInfo = new Object_ReportListInfo();
		this.reportInfo.setClassInfoList(new ArrayList());
		this.reportInfo.setStudentList(new ArrayList());
	}

	/**
	 * Serializes reportClassList to JSON, logs it and sends it as the form field
	 * "reportClassList", together with namespace, userId and report id.
	 */
	private void postReportList() {
		String body = (new Gson()).toJson(this.reportClassList);
		LogUtils.json(body);
		OkGo.post(String.format("https://www.campus.example/schoolM/SchoolReport_updateReportByList.do?"))
				.tag(this)
				.params("namespace", "" + UserInfoByTokenService.getCurrentOrgId(this.mLogin_object), new boolean[0])
				.params("userId", "" + this.mLogin_object.getUserId(), new boolean[0])
				.params("report", this.reportId, new boolean[0])
				.params("reportClassList", body, new boolean[0])
				.cacheKey("SchoolReport_updateReportByList")
				.cacheMode(CacheMode.DEFAULT).execute(new AbstractDialogCallback<String>(this, String.class) {
			// Only success is handled here: an Event_Xiaoyuan_EditChengji(true) is posted on the
			// default EventBus for subscribers, and the screen closes. On failure the activity
			// stays open with its edits.
			public void onSuccess(String str, Call call, Response response) {
				EventBus.getDefault().post(new Event_Xiaoyuan_EditChengji(true));
				Xiaoyuan_Chengji_CreateReport2_Activity.this.finish();
			}
        });
	}

	/**
	 * The left icon finishes immediately, without the two-press check used by onBackPressed. The
	 * right label runs saveChengji.
	 */
	@Override
	protected void initTitle() {
		super.initTitle();
		((ImageView)this.findViewById(R.id.title_label_leftview)).setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					Xiaoyuan_Chengji_CreateReport2_Activity.this.finish();
				}
			});
		((TextView)this.findViewById(R.id.title_label_centerview)).setText(R.string.cj);
		TextView rightTV = (TextView)this.findViewById(R.id.title_label_rightview);
		rightTV.setText(R.string.bc);
		rightTV.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					Xiaoyuan_Chengji_CreateReport2_Activity.this.saveChengji();
				}
			});
	}

	/**
	 * Example: lastBackTime 0 and a press at 10000 ms gives a toast and records 10000. A press at
	 * 11500 ms differs by 1500, which is not above 2000, so the screen finishes. A press at 12500
	 * ms instead differs by 2500 and shows the toast again.
	 */
	@Override
	public void onBackPressed() {
		long backTime = System.currentTimeMillis();
		if (backTime - this.lastBackTime > 2000L) {
			Toast.makeText(this, R.string.zayctc, Toast.LENGTH_SHORT).show();
			this.lastBackTime = System.currentTimeMillis();
		} else {
			this.finish();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_xiaoyuan_chengji_create_report2);
		this.initView();
		this.initEvent();
		this.initData();
	}

	/**
	 * The back key is always consumed. Only its first down event, with repeat count 0, calls
	 * onBackPressed, so holding the key does not count as a second press. Other keys go to the
	 * superclass.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
			if (event.getAction() == KeyEvent.ACTION_DOWN && event.getRepeatCount() == 0) {
				this.onBackPressed();
			}

			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

	/* 成绩 RadioGroup button1*/
	class ScoreAdapter extends RecyclerView.Adapter<ScoreAdapter.ScoreViewHolder>{

		private LayoutInflater inflater;

		ScoreAdapter(Context context) {
			this.inflater = LayoutInflater.from(context);
		}

		@Override
		public ScoreViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
			View view = LayoutInflater.from(parent.getContext())
					.inflate(R.layout.item_list_report,parent,false);
			return new ScoreViewHolder(view);
		}

		@Override
		public void onBindViewHolder(@NonNull ScoreViewHolder holder, int position) {
			Object_CreateReportList student = reportInfo.getStudentList().get(position);
			holder.titleView.setText(student.getStudentName());
			holder.infoView.setText((position + 1) + "");
			// A recycled holder still has the watcher of its previous row stored in its tag.
			// Removing it before setText keeps this row's value from being written into the
			// previous student.
			if (holder.scoreEdit.getTag() instanceof TextWatcher) {
				holder.scoreEdit.removeTextChangedListener((TextWatcher)holder.scoreEdit.getTag());
			}
			holder.scoreEdit.setText(student.getScore());
			TextWatcher textWatcher = new TextWatcher() {
				@Override
				public void afterTextChanged(Editable s) {
					student.setScore(s.toString());
				}

				@Override
				public void beforeTextChanged(CharSequence s, int start, int count, int after) {

				}

				@Override
				public void onTextChanged(CharSequence s, int start, int before, int count) {

				}
			};
			// The new watcher writes every edit into this row's student and is stored in the tag
			// so that the next bind can remove it.
			holder.scoreEdit.addTextChangedListener(textWatcher);
			holder.scoreEdit.setTag(textWatcher);
		}

		@Override
		public int getItemCount() {
			return reportInfo.getStudentList().size();
		}

		/**
		 * Item ids are simply the positions.
		 */
		@Override
		public long getItemId(int position) {
			return position;
		}

		class ScoreViewHolder extends RecyclerView.ViewHolder {

			public TextView titleView;
			public TextView infoView;
			public EditText scoreEdit;
			public ScoreViewHolder(View itemView) {
				super(itemView);
				titleView = (TextView)itemView.findViewById(R.id.title);
				infoView = (TextView)itemView.findViewById(R.id.info);
				scoreEdit = (EditText)itemView.findViewById(R.id.score);
			}
		}
	}

	/*同班排名 RadioGroup button2*/

	class ClassNoAdapter extends RecyclerView.Adapter<ClassNoAdapter.ClassNoViewHolder> {
		private LayoutInflater inflater;

		ClassNoAdapter(Context context) {
			this.inflater = LayoutInflater.from(context);
		}

		@Override
		public ClassNoViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
			View view = LayoutInflater.from(parent.getContext())
					.inflate(R.layout.item_list_report,parent,false);
			return new ClassNoViewHolder(view);
		}

		@Override
		public void onBindViewHolder(@NonNull ClassNoViewHolder holder, int position) {
			Object_CreateReportList student = reportInfo.getStudentList().get(position);
            holder.titleView.setText(student.getStudentName());
            holder.infoView.setText((position + 1) + "");
            if (holder.scoreEdit.getTag() instanceof TextWatcher) {
                holder.scoreEdit.removeTextChangedListener((TextWatcher)holder.scoreEdit.getTag());
            }
            // The old watcher is removed just above for the same reason as in ScoreAdapter:
            // setText must not update the student the holder showed before.
            holder.scoreEdit.setText(student.getClassNo());
            TextWatcher scoreWatcher = new TextWatcher() {
                @Override
                public void afterTextChanged(Editable s) {
                    student.setClassNo(s.toString());
                }

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }
            };
            holder.scoreEdit.addTextChangedListener(scoreWatcher);
            holder.scoreEdit.setTag(scoreWatcher);
		}

		@Override
		public int getItemCount() {
			return reportInfo.getStudentList().size();
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		class ClassNoViewHolder extends RecyclerView.ViewHolder {

			public TextView titleView;
			public TextView infoView;
			public EditText scoreEdit;
			public ClassNoViewHolder(View itemView) {
				super(itemView);
				titleView = (TextView)itemView.findViewById(R.id.title);
				infoView = (TextView)itemView.findViewById(R.id.info);
				scoreEdit = (EditText)itemView.findViewById(R.id.score);
			}
		}
	}

	/* 年级排名 RadioGroup button3*/

	class GradeNoAdapter extends RecyclerView.Adapter<GradeNoAdapter.GradeNoViewHolder>{
		private LayoutInflater inflater;

		GradeNoAdapter(Context context) {
			this.inflater = LayoutInflater.from(context);
		}

		@Override
		public GradeNoViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
			View view = LayoutInflater.from(parent.getContext())
					.inflate(R.layout.item_list_report,parent,false);
			return new GradeNoViewHolder(view);
		}

		@Override
		public void onBindViewHolder(@NonNull GradeNoViewHolder holder, int position) {
			Object_CreateReportList student = reportInfo.getStudentList().get(position);
            holder.titleView.setText(student.getStudentName());
            holder.infoView.setText((position + 1) + "");
            if (holder.scoreEdit.getTag() instanceof TextWatcher) {
                holder.scoreEdit.removeTextChangedListener((TextWatcher)holder.scoreEdit.getTag());
            }
            // With the stale watcher removed, showing gradeNo here cannot change another row's
            // student.
            holder.scoreEdit.setText(student.getGradeNo());
            TextWatcher scoreWatcher = new TextWatcher() {
                @Override
                public void afterTextChanged(Editable s) {
                    student.setGradeNo(s.toString());
                }

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }
            };
            holder.scoreEdit.addTextChangedListener(scoreWatcher);
            holder.scoreEdit.setTag(scoreWatcher);
		}

		@Override
		public int getItemCount() {
			return reportInfo.getStudentList().size();
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		class GradeNoViewHolder extends RecyclerView.ViewHolder {

			public TextView titleView;
			public TextView infoView;
			public EditText scoreEdit;
			public GradeNoViewHolder(View itemView) {
				super(itemView);
				titleView = (TextView)itemView.findViewById(R.id.title);
				infoView = (TextView)itemView.findViewById(R.id.info);
				scoreEdit = (EditText)itemView.findViewById(R.id.score);
			}
		}
	}

}
