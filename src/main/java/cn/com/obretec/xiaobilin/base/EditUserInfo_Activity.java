/*
 * Loads a user's profile by id and namespace from the server, fills an edit form with it, and
 * posts the edited name, phone and sex back. onCreate calls initView, initEvent and initData in
 * that order, because the listeners and the network load both use views found in initView. The
 * load callback stores the result in the shared userInfo field and posts to a Handler, which fills
 * the fields. Saving validates the name and phone, posts the update, and on success hands the
 * updated userInfo back to the caller through setResult. The grade and class pickers each pair a
 * list of model objects with a list of row maps keyed "title", "tag" and "sign", where "sign" "1"
 * marks the selected row; choosing a grade loads that grade's classes, which rebuilds the class
 * picker.
 */
package cn.com.obretec.xiaobilin.base;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;

import cn.com.obretec.xiaobilin.R;
import cn.com.obretec.xiaobilin.adapters.kSimpleAdapter;
import cn.com.obretec.xiaobilin.callBacks.AbstractDialogCallback;
import cn.com.obretec.xiaobilin.callBacks.AbstractJsonCallback;
import cn.com.obretec.xiaobilin.models.Object_ClassInfoList;
import cn.com.obretec.xiaobilin.models.Object_GradeClassInfoList;
import cn.com.obretec.xiaobilin.models.Object_SimpleUserInfo;
import cn.com.obretec.xiaobilin.utils.BaseUtils;
import cn.com.obretec.xiaobilin.utils.Constant;

import com.bigkoo.svprogresshud.SVProgressHUD;
import com.google.android.material.textfield.TextInputLayout;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.request.GetRequest;
import com.lzy.okgo.request.PostRequest;
import com.orhanobut.dialogplus.DialogPlus;
import com.orhanobut.dialogplus.GridHolder;
import com.orhanobut.dialogplus.OnClickListener;
import com.orhanobut.dialogplus.OnItemClickListener;
import cn.com.obretec.xiaobilin.modules.jiaoyuyun.utils.FastJsonUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

/**
 * Screen for editing a user's basic profile. mContext, thisActivity and mLogin_object come from
 * BaseActivity, and the logged-in user's id is sent as operId on every query.
 */
public class EditUserInfo_Activity extends BaseActivity {

	/**
	 * Each wrapper gets its hint text in initView; the handler shows the parent-name or the
	 * position wrapper depending on the loaded role.
	 */
	private TextInputLayout nameWrapper, cellPhoneWrapper, parentNameWrapper,
			positionWrapper;
	private EditText nameEditText, cellPhoneEditText, parentNameEditText,
			positionEditText;
	/**
	 * Each clear icon is shown only while its field has focus, and tapping it empties that field.
	 */
	private ImageView nameClearIcon, cellPhoneClearIcon, parentNameClearIcon,
			positionClearIcon;
	// 性别单选控件
	private RadioGroup sexGroup;
	// 性别单选控件的选项
	private RadioButton maleRadio, femaleRadio;

	/**
	 * 年级选择布局
	 */
	private LinearLayout gradeLayout;
	/**
	 * 班级选择布局
	 */
	private LinearLayout classLayout;
	/**
	 * 家长名称布局
	 */
	private LinearLayout parentNameLayout;
	private TextView gradeText, classText;
	// 用户id
	private String userId;
	// namespace
	private String namespace;
	// 班级选中项下标
	private int classIndex = -1;
	// 年级选中项下标
	private int gradeIndex = -1;
	// 班级适配器
	private kSimpleAdapter classAdapter;
	// 年级适配器
	private kSimpleAdapter gradeAdapter;
	// 年级数据列表
	private List<Map<String, String>> gradeSelectList = new ArrayList<>();
	/**
	 * Model rows kept index for index with gradeSelectList, which setupGradePicker builds from
	 * this list.
	 */
	private List<Object_ClassInfoList> gradeList = new ArrayList<>();
	// 班级数据列表
	private List<Map<String, String>> classSelectList = new ArrayList<>();
	/**
	 * Filled by loadClasses and kept index for index with classSelectList, the rows that the class
	 * picker shows.
	 */
	private List<Object_GradeClassInfoList> classList = new ArrayList<>();
	// 接口读取的用户信息
	private Object_SimpleUserInfo userInfo;

	/**
	 * The Handler is created with the activity on the main thread, so handleMessage runs there.
	 * The network callback posts here instead of touching views itself, and it sets userInfo
	 * before sending the message.
	 */
	private Handler userInfoHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			nameEditText.setText(userInfo.getUsername());
			cellPhoneEditText.setText(userInfo.getPhone());
			// Any sex value other than "M", including null, checks the second radio button.
			if (TextUtils.equals(userInfo.getSex(), "M")) {
				sexGroup.check(R.id.radioButton);
			} else {
				sexGroup.check(R.id.radioButton2);
			}
			// Role "student" fills grade, class and parent name; any other role fills the position
			// field instead.
			if (TextUtils.equals(userInfo.getRole(), "student")) {
				gradeText.setText(userInfo.getGrade());
				classText.setText(userInfo.getClassName());
				parentNameWrapper.setVisibility(View.VISIBLE);
				parentNameEditText.setText(userInfo.getParentName());
			}
			else {
				positionWrapper.setVisibility(View.VISIBLE);
				positionEditText.setText(userInfo.getPosition());
			}
            positionWrapper.setVisibility(View.GONE);
			
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be set before initView, because every findViewById there reads from it.
		setContentView(R.layout.activity_edit_user_info);
		initView();
		initEvent();
		// initData runs last because the load callbacks write to views that initView looked up.
		initData();
	}

	/**
	 * 初始化布局
	 * */
	private void initView() {
		initTitle();
		nameWrapper = findViewById(R.id.nameWarpper);
		nameWrapper.setHint(getString(R.string.xm));
		cellPhoneWrapper = findViewById(R.id.cellPhoneWarpper);
		cellPhoneWrapper.setHint(getString(R.string.sjh));
		parentNameWrapper = findViewById(R.id.parentNameWarpper);
		parentNameWrapper.setHint(getString(R.string.jzxm));
		positionWrapper = findViewById(R.id.positionWarpper);
		positionWrapper.setHint(getString(R.string.zw));
		// 过滤输入框特殊字符
		nameEditText = findViewById(R.id.name);
		BaseUtils.setEditTextInhibitInputSpeChat(nameEditText);
		cellPhoneEditText = findViewById(R.id.cellPhone);
		BaseUtils.setEditTextInhibitInputSpeChat(cellPhoneEditText);
		parentNameEditText = findViewById(R.id.parentName);
		BaseUtils.setEditTextInhibitInputSpeChat(parentNameEditText);
		positionEditText = findViewById(R.id.position);
		BaseUtils.setEditTextInhibitInputSpeChat(positionEditText);
		// 清除图标
		nameClearIcon = findViewById(R.id.edituserinfo_namedel_iv);
		cellPhoneClearIcon = findViewById(R.id.edituserinfo_celldel_iv);
		parentNameClearIcon = findViewById(R.id.edituserinfo_pnamedel_iv);
		positionClearIcon = findViewById(R.id.edituserinfo_positiondel_iv);
		// 性别单选
		sexGroup = findViewById(R.id.radioGroup);
		maleRadio = findViewById(R.id.radioButton);
		femaleRadio = findViewById(R.id.radioButton2);
		gradeLayout = findViewById(R.id.nianji_ll);
		classLayout = findViewById(R.id.banji_ll);
		parentNameLayout = findViewById(R.id.parentNameLL);

		// 选择年级班级相关
		gradeText = findViewById(R.id.nianji_tv);
		classText = findViewById(R.id.banji_tv);

		// Lifts the form above the soft keyboard by giving the scroll view a bottom margin equal
		// to the height the keyboard covers.
		final ScrollView scrollView = findViewById(R.id.scrollView);
		final View decorView = getWindow().getDecorView();
		decorView.getViewTreeObserver().addOnGlobalLayoutListener(
				new ViewTreeObserver.OnGlobalLayoutListener() {
					@Override
					public void onGlobalLayout() {
						//判断窗口可见区域大小
						Rect r = new Rect();
						decorView.getWindowVisibleDisplayFrame(r);
						// For example, with a root height of 1920 and the keyboard up, the visible
						// frame bottom might be 1100, giving a margin of 820; with the keyboard
						// hidden the bottom is 1920 and the margin is 0. The cast requires the
						// scroll view's parent to be a LinearLayout.
						int heightDiff = decorView.getRootView().getHeight() - r.bottom;
						LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) scrollView.getLayoutParams();
						// Only a changed margin asks for a new layout; each layout calls this
						// listener again, so an unconditional request never stops relaying out.
						if (layoutParams.bottomMargin != heightDiff) {
							layoutParams.setMargins(0, 0, 0, heightDiff);
							scrollView.requestLayout();
						}
					}
				});
		// 年级、班级、家长名称默认隐藏
		gradeLayout.setVisibility(View.GONE);
		classLayout.setVisibility(View.GONE);
		parentNameLayout.setVisibility(View.GONE);
	}

	/**
	 *
	 初始化标题
	 *  */
	@Override
	protected void initTitle() {
		super.initTitle();
		ImageView leftIcon = (ImageView) findViewById(R.id.title_label_leftview);
		leftIcon.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// The back icon finishes without calling setResult, so the caller receives no
				// "userInfo" extra.
				finish();
			}
		});
		TextView centerText = (TextView) findViewById(R.id.title_label_centerview);
		centerText.setText(R.string.xgzl);

		TextView saveText = (TextView) findViewById(R.id.title_label_rightview);
		saveText.setText(R.string.bc);
		saveText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				saveUserInfo();
			}
		});
	}

	/**
	 * 初始化事件相关
	 * */
	private void initEvent() {
		nameEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus)
					nameClearIcon.setVisibility(View.VISIBLE);
				else
					nameClearIcon.setVisibility(View.GONE);
			}
		});
		cellPhoneEditText
				.setOnFocusChangeListener(new View.OnFocusChangeListener() {
					public void onFocusChange(View v, boolean hasFocus) {
						if (hasFocus)
							cellPhoneClearIcon.setVisibility(View.VISIBLE);
						else
							cellPhoneClearIcon.setVisibility(View.GONE);
					}
				});
		parentNameEditText
				.setOnFocusChangeListener(new View.OnFocusChangeListener() {
					public void onFocusChange(View v, boolean hasFocus) {
						if (hasFocus)
							parentNameClearIcon.setVisibility(View.VISIBLE);
						else
							parentNameClearIcon.setVisibility(View.GONE);
					}
				});
		
		positionEditText
				.setOnFocusChangeListener(new View.OnFocusChangeListener() {
					public void onFocusChange(View v, boolean hasFocus) {
						if (hasFocus)
							positionClearIcon.setVisibility(View.VISIBLE);
						else
							positionClearIcon.setVisibility(View.GONE);
					}
				});
		// 清除图标事件
		nameClearIcon.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				nameEditText.requestFocus();
				nameEditText.setText("");
			}
		});
		cellPhoneClearIcon.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				cellPhoneEditText.requestFocus();
				cellPhoneEditText.setText("");
			}
		});
		parentNameClearIcon.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				parentNameEditText.requestFocus();
				parentNameEditText.setText("");
			}
		});
		positionClearIcon.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				positionEditText.requestFocus();
				positionEditText.setText("");
			}
		});
	}

	/**
	 * Missing "uid" or "namespace" extras come back as null and are concatenated into the query
	 * string as the text "null".
	 */
	private void initData() {
		Intent intent = getIntent();
		this.userId = intent.getStringExtra("uid");
		this.namespace = intent.getStringExtra("namespace");

		loadUserInfo(userId, namespace);
	}

	/**
	 * An empty name stops with a toast before the phone is checked. BaseUtils.isPhone decides
	 * whether the phone is valid, and the update is sent only when both checks pass.
	 */
	private void saveUserInfo() {
		String name = nameEditText.getText().toString();
		String phone = cellPhoneEditText.getText().toString();

		if (TextUtils.isEmpty(name)) {
			Toast.makeText(mContext, R.string.xmbnwk, Toast.LENGTH_SHORT).show();
			return;
		}
		if (BaseUtils.isPhone(phone)) {
			updateUserInfo(userId, namespace);
		} else {
			showTipDialog(getString(R.string.sjhgsbzq));
		}
	}

	/**
	 * A non-cancelable dialog whose OK button finishes the activity; both a failed load and a
	 * failed update end up here.
	 */
	private void showErrorDialog(String message) {
		new AlertDialog.Builder(thisActivity)
				.setTitle(R.string.wxtx)
				.setMessage(message)
				.setIcon(android.R.drawable.ic_dialog_info)
				.setPositiveButton(R.string.qd,
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								thisActivity.finish();
							}
						}).setCancelable(false).show();
	}

	/**
	 * Same look as the error dialog, but OK only dismisses it, so the user stays on the form to
	 * correct the phone.
	 */
	private void showTipDialog(String message) {
		new AlertDialog.Builder(thisActivity)
				.setTitle(R.string.wxtx)
				.setMessage(message)
				.setIcon(android.R.drawable.ic_dialog_info)
				.setPositiveButton(R.string.qd,
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {

							}
						}).setCancelable(false).show();
	}

	/**
	 * Reads the form at send time and posts the user id, phone, sex and name as JSON built by
	 * FastJsonUtil.
	 */
	private void updateUserInfo(String uid, String ns) {

		UpdateUserEntity user = new UpdateUserEntity();
		user.setUserId(uid);
		user.setPhone(cellPhoneEditText.getText().toString());
		// Sex is "M" when the male button is checked and "F" otherwise, matching the values the
		// handler reads.
		user.setSex(maleRadio.isChecked() ? "M" : "F");
		user.setName(nameEditText.getText().toString());

		PostRequest request = OkGo.post("https://api.school-service.example/xbl/v1/user/updateUserInfo?")
                .upJson(FastJsonUtil.toJson(user))
				.cacheKey(Constant.StartRegisterUser_updateUserBaseInfo)
				.cacheMode(CacheMode.DEFAULT);
		request.execute(new AbstractDialogCallback<String>(
				thisActivity, String.class) {

			@Override
			public void onSuccess(String data, Call call, Response response) {
				// dialog is the progress dialog held by AbstractDialogCallback and is dismissed
				// before the screen closes.
				if (dialog != null) {
					dialog.dismiss();
				}
				Intent resultIntent = new Intent();
				// The in-memory userInfo is updated from the form only after the server accepts
				// the change, then returned to the caller. If the loaded info has not arrived,
				// no "userInfo" extra is returned.
				if (userInfo != null) {
					userInfo.setPhone(cellPhoneEditText.getText().toString());
					userInfo.setUsername(nameEditText.getText().toString());
					userInfo.setSex(maleRadio.isChecked() ? "M" : "F");
					resultIntent.putExtra("userInfo", userInfo);
				}
				// Returns result code 0 with the intent, whether or not the intent carries the
				// updated userInfo.
				setResult(0, resultIntent);
				finish();
			}

			@Override
			public void onError(Call call, @Nullable Response response,
					@Nullable Exception e) {
				// A failed update shows the error dialog, whose OK button closes the screen
				// without a result.
				showErrorDialog(getString(R.string.hqxxsb));
			}
		});
	}

	/**
	 * Queries the profile by user id and namespace, with the logged-in user as operId, under a
	 * fixed cache key.
	 */
	private void loadUserInfo(String uid, String ns) {
		GetRequest request = OkGo
				.get(
						String.format("https://api.school-service.example/startM/StartRegisterUser_queryUserInfoById.do?userId="
								+ uid + "&namespace=" + ns + "&operId="
								+ mLogin_object.getUserId()))
				.cacheKey("StartRegisterUser_queryUpdateUserInfo")
				.cacheMode(CacheMode.DEFAULT);
		request.execute(new AbstractJsonCallback<Object_SimpleUserInfo>(
				Object_SimpleUserInfo.class) {

			@Override
			public void onSuccess(Object_SimpleUserInfo data, Call call,
					Response response) {
				// A null result leaves the form empty and shows no message.
				if (data != null) {
					userInfo = data;
					userInfoHandler.sendEmptyMessage(0);
				}
			}

			@Override
			public void onError(Call call, @Nullable Response response,
					@Nullable Exception e) {
				showErrorDialog(getString(R.string.hqxxsb));

			}
		});
	}

	/**
	 * 加载所选年级的班级列表
	 */
	private void loadClasses(String grade, final int position) {
		// Cleared before the request so the previous grade's classes are not mixed in; if the
		// request fails, the list stays empty.
		classList.clear();
		GetRequest request = OkGo
				.get(

						String.format("https://api.school-service.example/schoolM/SchoolClassInfo_queryGradeClass.do"
								+ "?userId=" + userId + "&namespace="
								+ namespace + "&operId="
								+ mLogin_object.getUserId() + "&grade="
								+ grade))
				.cacheKey("SchoolClassInfo_queryGradeClass")
				.cacheMode(CacheMode.DEFAULT);
		request.execute(new AbstractJsonCallback<JsonArray>(JsonArray.class) {
			@Override
			public void onSuccess(JsonArray data, Call call, Response response) {
				// Each array element is parsed by a new Gson into one Object_GradeClassInfoList; a
				// null or empty array adds nothing.
				if (data != null && data.size() > 0) {
					for (JsonElement element : data) {
						Object_GradeClassInfoList item = new Gson().fromJson(
								element, Object_GradeClassInfoList.class);
						classList.add(item);
					}
				}

				// Rebuilt even when no classes came back, so the class row then opens an empty
				// grid.
				setupClassPicker();
				// With no classes, gradeIndex keeps its old value. For example, if index 2 was
				// selected and grade 4 has no classes, the grade text and sign below go back to
				// index 2.
				if (classList.size() == 0) {
					SVProgressHUD svProgressHUD = new SVProgressHUD(
							thisActivity);
					svProgressHUD.showErrorWithStatus(getString(R.string.zgnjxmybj));
				} else {
					gradeIndex = position;
				}
				if (gradeIndex >= 0) {
					gradeText.setText("" + gradeList.get(gradeIndex).getGradeName());
					Map<String, String> selectedItem = gradeSelectList.get(gradeIndex);
					// Clearing every sign first, then setting the chosen one, leaves exactly one
					// grade marked.
					for (Map<String, String> gradeItem : gradeSelectList) {
						gradeItem.put("sign", "0");
					}
					selectedItem.put("sign", "1");
					gradeSelectList.set(gradeIndex, selectedItem);
					gradeAdapter.notifyDataSetChanged();
				}

			}

			@Override
			public void onError(Call call, @Nullable Response response,
					@Nullable Exception e) {
				showErrorDialog(getString(R.string.hqxxsb));

				// On failure the tapped grade is still marked, but gradeIndex and the grade text
				// are left unchanged.
				if (position >= 0) {
					Map<String, String> selectedItem = gradeSelectList.get(position);
					for (Map<String, String> gradeItem : gradeSelectList) {
						gradeItem.put("sign", "0");
					}
					selectedItem.put("sign", "1");
					gradeAdapter.notifyDataSetChanged();
				}
			}
		});
	}

	/**
	 * 班级选择弹出框
	 * */
	private void setupClassPicker() {
		// Rebuilds the rows from classList, marking the class whose name equals the loaded user's
		// class name.
		classSelectList.clear();
		classAdapter = new kSimpleAdapter(thisActivity, true, classSelectList);
		classAdapter.notifyDataSetChanged();
		for (int i = 0; i < classList.size(); i++) {
			Map<String, String> item = new HashMap<>();
			Object_GradeClassInfoList classInfo = classList.get(i);
			item.put("title", classInfo.getClassName());
			// The class id is stored as text under "tag".
			item.put("tag", classInfo.getId() + "");
			if (TextUtils.equals(userInfo.getClassName(), classInfo.getClassName())) {
				item.put("sign", "1");
			} else {
				item.put("sign", "0");
			}

			classSelectList.add(item);

		}

		// The adapter is recreated over the same list after it is filled, so the dialog uses the
		// current rows.
		classAdapter = new kSimpleAdapter(thisActivity, true, classSelectList);
		classAdapter.notifyDataSetChanged();
		// Any earlier class choice is dropped because the rows now belong to a different grade.
		classIndex = -1;

		classLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				com.orhanobut.dialogplus.Holder holder = new GridHolder(3);
				OnClickListener clickListener = new OnClickListener() {
					@Override
					public void onClick(DialogPlus dialog, View view) {
						int id = view.getId();
						dialog.dismiss();
					}
				};
				OnItemClickListener onItemClickListener = new OnItemClickListener() {
					@Override
					public void onItemClick(DialogPlus dialog, Object item,
							View view, int position) {
						// Tapping an unmarked row marks it, and tapping a marked row clears its
						// sign; in both cases the class text shows the tapped class.
						classIndex = position;

						Map<String, String> selectedItem = classSelectList
								.get(position);
						String flag = selectedItem.get("sign");
						if (TextUtils.equals(flag, "0")) {
							selectedItem.put("sign", "1");
							classSelectList.get(0).put("sign", "0");
						} else {
							selectedItem.put("sign", "0");
						}
						classSelectList.set(position, selectedItem);
						classAdapter.notifyDataSetChanged();
						classText.setText(classList.get(classIndex)
								.getClassName());
						dialog.dismiss();
					}
				};
				// Shows the rows as a three-column grid anchored to the bottom, with a shared
				// header and footer layout.
				DialogPlus dialog = DialogPlus.newDialog(thisActivity)
						.setContentHolder(holder).setHeader(R.layout.header)
						.setFooter(R.layout.footer).setGravity(Gravity.BOTTOM)
						.setCancelable(true).setAdapter(classAdapter)
						.setOnItemClickListener(onItemClickListener)
						.setOnClickListener(clickListener).create();

				View header = dialog.getHeaderView();
				TextView tvHeader = (TextView) header
						.findViewById(R.id.header_titleTV);
				tvHeader.setText(R.string.qxzbj);
				dialog.show();
			}
		});
	}

	/**
	 * 年级选择弹出框
	 * */
	private void setupGradePicker() {

		// Rows are appended to gradeSelectList, so its indexes match gradeList only when the list
		// starts empty.
		for (int i = 0; i < gradeList.size(); i++) {
			Map<String, String> item = new HashMap<>();
			Object_ClassInfoList gradeInfo = gradeList.get(i);
			item.put("title", gradeInfo.getGradeName());
			item.put("tag", gradeInfo.getGrade());

			// A grade is marked selected when its name equals the loaded user's grade text.
			if (TextUtils.equals(userInfo.getGrade(), gradeInfo.getGradeName())) {
				item.put("sign", "1");
			} else {
				item.put("sign", "0");
			}
			gradeSelectList.add(item);
		}
		gradeIndex = -1;
		gradeAdapter = new kSimpleAdapter(thisActivity, true, gradeSelectList);
		gradeLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				com.orhanobut.dialogplus.Holder holder = new GridHolder(3);
				OnClickListener clickListener = new OnClickListener() {
					@Override
					public void onClick(DialogPlus dialog, View view) {
						int id = view.getId();
						dialog.dismiss();
					}
				};
				OnItemClickListener onItemClickListener = new OnItemClickListener() {
					@Override
					public void onItemClick(DialogPlus dialog, Object item,
							View view, int position) {
						// Choosing a grade clears the class text and loads that grade's classes;
						// gradeIndex changes only if some classes come back.
						classText.setText("");
						loadClasses(gradeList.get(position).getGrade(),
								position);
						dialog.dismiss();
					}
				};
				DialogPlus dialog = DialogPlus.newDialog(thisActivity)
						.setContentHolder(holder).setHeader(R.layout.header)
						.setFooter(R.layout.footer).setGravity(Gravity.BOTTOM)
						.setCancelable(true).setAdapter(gradeAdapter)
						.setOnItemClickListener(onItemClickListener)
						.setOnClickListener(clickListener).create();

				View header = dialog.getHeaderView();
				TextView tvHeader = (TextView) header
						.findViewById(R.id.header_titleTV);
				tvHeader.setText(R.string.qxznj);
				dialog.show();
			}
		});
	}

}
