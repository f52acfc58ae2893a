/*
 * Screen for composing and publishing a school notice: title, content, optional link, target
 * classes, a recipient scope, an SMS switch, a sign-required switch and at most one image. On
 * start it loads the user's classes and closes itself if that fails or returns nothing. The class
 * and scope pickers write their choice into button labels, and later steps read those labels back
 * to check the form and build the request. Publishing runs as a chain of requests: insert the
 * notice, then upload the image if one was picked, then commit the share, which posts an event and
 * closes the screen. Users whose role is "classAdviser" or "teacher" see different labels and have
 * no "全校" entry in the class list.
 */
package cn.com.obretec.xiaobilin.activitys.xiaoyuanActivitys;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.appcompat.widget.Toolbar;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.obretec.xiaobilin.R;
import cn.com.obretec.xiaobilin.activitys.BaseActivity;
import cn.com.obretec.xiaobilin.adapters.TZ_ImagePickerAdapter;
import cn.com.obretec.xiaobilin.adapters.kSimpleAdapter;
import cn.com.obretec.xiaobilin.adapters.tSimpleAdapter;
import cn.com.obretec.xiaobilin.callBacks.DialogCallback;
import cn.com.obretec.xiaobilin.events.Event_Xiaoyuan_PostTongzhi;
import cn.com.obretec.xiaobilin.imageLoader.GlideImageLoader;
import cn.com.obretec.xiaobilin.models.Object_ClassesListNew;
import cn.com.obretec.xiaobilin.utils.Cwtools;
import cn.com.obretec.xiaobilin.utils.ImageUtils;
import cn.com.obretec.xiaobilin.utils.Urls;

import com.bigkoo.svprogresshud.SVProgressHUD;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.bean.ImageItem;
import com.lzy.imagepicker.ui.ImageGridActivity;
import com.lzy.imagepicker.ui.ImagePreviewDelActivity;
import com.lzy.imagepicker.view.CropImageView;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.request.PostRequest;
import com.orhanobut.dialogplus.DialogPlus;
import com.orhanobut.dialogplus.GridHolder;
import com.orhanobut.dialogplus.OnClickListener;
import com.orhanobut.dialogplus.OnItemClickListener;
import com.orhanobut.logger.Logger;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;

public class Xiaoyuan_Tongzhi_SendTongzhi_Activity extends BaseActivity implements TZ_ImagePickerAdapter.OnRecyclerViewItemClickListener {

	private EditText titleEdit, contentEdit;
	private EditText linkEdit;
	/**
	 * selectedScope is an index into typeData (0 to 2); selectedClassIndex stays -1 until a class
	 * item is tapped, then holds the last tapped position.
	 */
	private int selectedScope, selectedClassIndex;
	private Button selectButton, selectClassButton;
	private DialogPlus typeDialog;
	private List<Map<String, Object>> typeData;
	private tSimpleAdapter typeAdapter;
	private DialogPlus confirmDialog;
	private kSimpleAdapter classAdapter;
	private TextView msgTextView;
	private Switch switch1, switch2;

	/**
	 * Picks which ImageUtils save routine runs before upload; the shown code only ever sets it to
	 * true.
	 */
	private boolean dealImage = true;
	private List<Object_ClassesListNew> classList = new ArrayList<>();
	/**
	 * One map per class-picker row with keys "title", "tag" (class id) and "sign", where "1" marks
	 * the row as selected.
	 */
	private List<Map<String, String>> classData = new ArrayList<>();
	private String selectedNames = "";
	/**
	 * Comma-joined class ids built by applyClassSelection and sent as the classId parameter; empty
	 * means no class, or only "全校".
	 */
	private String selectedTags = "";


	//==============================框架混合====================================
	public static final int IMAGE_ITEM_ADD = -1;
	/**
	 * Request codes that onActivityResult uses to tell the picker grid result from the preview
	 * result.
	 */
	public static final int REQUEST_CODE_SELECT = 100;
	public static final int REQUEST_CODE_PREVIEW = 101;

	/**最多选择的图片的数量**/
	private int maxImgCount = 1;

	private TZ_ImagePickerAdapter adapter;
	private ArrayList<ImageItem> selImageList; //当前选择的所有图片

	//==============================框架混合====================================

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The order of the init calls matters: initViews must run first because the class-loading
		// callback and initSwitchAndScope both use the views it looks up.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_xiaoyuan_tongzhi_sendtongzhi);

		//需要自己拓展的部分
		initViews();
		initData();
		initSwitchAndScope();
		//图片框架部分
		initImagePicker();
		// The adapter works on selImageList itself, so onActivityResult changes that list and then
		// passes it back to the adapter.
		initRecyclerView();

	}

	private void initImagePicker() {
		// ImagePicker is a process-wide singleton, so these settings, including the select limit,
		// carry over to any other screen that uses it.
		ImagePicker instance = ImagePicker.getInstance();
		instance.setImageLoader(new GlideImageLoader());   //设置图片加载器
		instance.setShowCamera(true);  //显示拍照按钮
		instance.setCrop(false);        //允许裁剪（单选才有效）
		instance.setSaveRectangle(true); //是否按矩形区域保存
		instance.setSelectLimit(maxImgCount);    //选中数量限制
		instance.setStyle(CropImageView.Style.RECTANGLE);  //裁剪框的形状
		instance.setFocusWidth(800);   //裁剪框的宽度。单位像素（圆形自动取宽高最小值）
		instance.setFocusHeight(800);  //裁剪框的高度。单位像素（圆形自动取宽高最小值）
		instance.setOutPutX(1000);     //保存文件的宽度。单位像素
		instance.setOutPutY(1000);     //保存文件的高度。单位像素
	}

	private void initRecyclerView() {
		RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
		selImageList = new ArrayList<>();
		adapter = new TZ_ImagePickerAdapter(this, selImageList, maxImgCount);
		adapter.setOnItemClickListener(this);
		// Three-column grid of picked images plus the add tile; with maxImgCount at 1 the add tile
		// is the only extra cell.
		recyclerView.setLayoutManager(new GridLayoutManager(this, 3));
		recyclerView.setHasFixedSize(true);
		recyclerView.setAdapter(adapter);
	}

	private void initData() {
		// Starts an asynchronous load; the class picker has no click handler until that load
		// succeeds.
		loadClassInfo();
	}

	private void initViews() {

		dealImage = true;

		initTitle();

		titleEdit = (EditText) findViewById(R.id.title);
		titleEdit.clearFocus();
		Cwtools.setEditTextInhibitInputSpace(titleEdit);

		linkEdit = (EditText) findViewById(R.id.sendnotice_et_addlink);
		linkEdit.clearFocus();

		contentEdit = (EditText) findViewById(R.id.content);
		contentEdit.clearFocus();
		Cwtools.setEditTextInhibitInputSpace(contentEdit);
		// Asks the parent not to intercept touches so the multi-line content field can scroll
		// inside a scrolling parent; returning false lets the EditText handle the event as usual.
		contentEdit.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {//做多点滑动处理
				v.getParent().requestDisallowInterceptTouchEvent(true);
				return false;
			}
		});
		contentEdit.addTextChangedListener(new CharCountWatcher());
		selectButton = (Button) findViewById(R.id.select_btn);
		selectClassButton = (Button) findViewById(R.id.selectClass_btn);
		msgTextView = (TextView) findViewById(R.id.msg_tv);

		switch1 = (Switch) findViewById(R.id.switch1);
		switch2 = (Switch) findViewById(R.id.switch2);

		// These placeholder labels double as "nothing chosen" markers: submitCheck compares the
		// button text with these exact strings.
		if (TextUtils.equals(mLogin_object.getRole(), "classAdviser") || TextUtils.equals(mLogin_object.getRole(), "teacher")) {
			selectClassButton.setText("请选择班级");
			selectButton.setText("请选择接收对象");
		} else {
			selectClassButton.setText("请选择接收对象");
			selectButton.setText("请选择通知范围");
		}
	}

	@Override
	protected void initTitle() {
		super.initTitle();
		Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
		ImageView leftImageView = (ImageView) findViewById(R.id.title_label_leftview);
		leftImageView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				finish();
			}
		});
		TextView centerTextView = (TextView) findViewById(R.id.title_label_centerview);
		centerTextView.setText("发布校园通知");

		TextView rightTextView = (TextView) findViewById(R.id.title_label_rightview);
		// The right-hand title label works as the publish button.
		rightTextView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				submitCheck();
			}
		});
	}

	/**
	 * 获取班级信息
	 */
	private void loadClassInfo() {
		// Both ids go in through %d, so the getters must return integer types or String.format
		// throws.
		String url = String.format(Urls.GetNoticeGroupInfo + "namespace=%d&userId=%d", mLogin_object.getNamespace(), mLogin_object.getUserId());
		OkGo.<JsonArray>get(url)
				.tag(this)
				.cacheKey("GetUserClassInfo")
				.cacheMode(CacheMode.DEFAULT)
				.execute(new DialogCallback<JsonArray>(this, JsonArray.class) {

					@Override
					public void onSuccess(JsonArray object, Call call, Response response) {
						//班级信息信息
						parseClassList(object, call, response);
					}

					public void parseClassList(JsonArray datas, Call call, Response response) {
						// An empty or null array closes the screen, because a notice cannot be
						// sent without a target class.
						if (datas == null || datas.size() == 0) {
							Toast.makeText(Xiaoyuan_Tongzhi_SendTongzhi_Activity.this, "没有找到班级信息,请联系管理员!", Toast.LENGTH_SHORT).show();
							finish();
							return;
						}
						for (JsonElement data : datas) {
							Object_ClassesListNew classes = new Gson().fromJson(data, Object_ClassesListNew.class);
							classList.add(classes);
						}
						// Only reached with a non-empty array, so the else branch runs only if
						// that loop added nothing to classList.
						if (classList.size() > 0) {
							setupClassSelection();
						} else {
							Toast.makeText(Xiaoyuan_Tongzhi_SendTongzhi_Activity.this, "没有找到班级信息,请联系管理员!", Toast.LENGTH_SHORT).show();
							finish();
						}
					}

					@Override
					public void onError(Call call, @Nullable Response response, @Nullable Exception e) {
						super.onError(call, response, e);
						// A failed load also closes the screen, so the form is never shown without
						// class data.
						finish();
					}
				});
	}

	/**
	 * 班级列表
	 */
	private void setupClassSelection() {
		//Real Data
		if (TextUtils.equals(mLogin_object.getRole(), "classAdviser") || TextUtils.equals(mLogin_object.getRole(), "teacher")) {
			for (int i = 0; i < classList.size(); i++) {
				Map<String, String> item = new HashMap<>();
				Object_ClassesListNew cls = classList.get(i);
				item.put("title", cls.getName());
				item.put("tag", cls.getId());
				if (i == 0) {
					item.put("sign", "1");
				} else {
					item.put("sign", "0");
				}
				classData.add(item);
			}
		} else {
			for (int i = 0; i < classList.size() + 1; i++) {
				Map<String, String> item = new HashMap<>();
				if (i == 0) {
					item.put("tag", "");
					item.put("title", "全校");
					item.put("sign", "1");
				} else {
					Object_ClassesListNew cls = classList.get(i - 1);
					item.put("title", cls.getName());
					item.put("tag", cls.getId());
					item.put("sign", "0");
				}
				classData.add(item);
			}
		}
		// -1 means no row has been tapped yet, which makes the first open of the dialog skip
		// restoring selection from the label.
		selectedClassIndex = -1;
		classAdapter = new kSimpleAdapter(this, true, classData);
		selectClassButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				hideKeyboard();
				String text = (String) selectClassButton.getText();
				// The label holds the names confirmed last time, joined by commas, e.g. "1班,2班".
				String[] dataArray = text.split(",");
				// 按按钮上已显示的名称恢复选中状态
				if (selectedClassIndex != -1) {
					if (!TextUtils.equals(mLogin_object.getRole(), "classAdviser") && !TextUtils.equals(mLogin_object.getRole(), "teacher"))
						for (int i = 0; i < classList.size(); i++) {
							Object_ClassesListNew classes = classList.get(i);
							// If the last tap was on "全校", every class row is cleared and the "全校"
							// row keeps its sign.
							if (selectedClassIndex == 0) {//全选
								classData.get(i + 1).put("sign", "0");
							} else {
								// The inner loop writes "0" until it finds a matching name, then
								// writes "1" and stops. A class ends up marked only if its name
								// appears anywhere in the label.
								for (int j = 0; j < dataArray.length; j++) {
									if (TextUtils.equals(dataArray[j], classes.getName())) {
										classData.get(i + 1).put("sign", "1");
										break;
									} else {
										classData.get(i + 1).put("sign", "0");
									}
								}
							}
						}
					else {
						for (int i = 0; i < classList.size(); i++) {
							Object_ClassesListNew classes = classList.get(i);
							for (int j = 0; j < dataArray.length; j++) {
								if (TextUtils.equals(dataArray[j], classes.getName())) {
									classData.get(i).put("sign", "1");
									break;
								} else {
									classData.get(i).put("sign", "0");
								}
							}
						}
					}
					classAdapter.notifyDataSetChanged();
				}
				GridHolder holder = new GridHolder(3);
				OnClickListener clickListener = new OnClickListener() {
					@Override
					public void onClick(DialogPlus dialog, View view) {
						switch (view.getId()) {
							case R.id.footer_confirm_button:
								applyClassSelection();
								break;
						}
						// Any click routed to this listener closes the dialog; only the confirm
						// button keeps the taps made in the dialog.
						dialog.dismiss();
					}
				};
				OnItemClickListener itemClickListener = new OnItemClickListener() {
					@Override
					public void onItemClick(DialogPlus dialog, Object item, View view, int position) {
						selectedClassIndex = position;
						Map<String, String> map = classData.get(position);
						String sign = map.get("sign");
						// Teachers toggle classes freely. For other roles, "全校" and single classes
						// exclude each other: turning "全校" on clears every class, and turning a
						// class on clears "全校".
						if (TextUtils.equals(mLogin_object.getRole(), "classAdviser") || TextUtils.equals(mLogin_object.getRole(), "teacher")) {
							if (TextUtils.equals(sign, "0")) {
								map.put("sign", "1");
							} else {
								map.put("sign", "0");
							}
						} else {
							if (selectedClassIndex == 0) {//点中的全校
								if (TextUtils.equals(sign, "0")) {
									map.put("sign", "1");
									for (int i = 0; i < classList.size(); i++) {
										classData.get(i + 1).put("sign", "0");
									}
								} else {
									map.put("sign", "0");
								}
							} else {
								if (TextUtils.equals(sign, "0")) {
									map.put("sign", "1");
									classData.get(0).put("sign", "0");
								} else {
									map.put("sign", "0");
								}
							}
						}
						classData.set(position, map);
						classAdapter.notifyDataSetChanged();
					}
				};
				// A new dialog is built on each click, but it reuses the same classAdapter and
				// classData, so taps made without confirming stay in classData until the next open
				// restores them from the label.
				DialogPlus dialog = DialogPlus.newDialog(Xiaoyuan_Tongzhi_SendTongzhi_Activity.this)
						.setContentHolder(holder)
						.setHeader(R.layout.header)
						.setFooter(R.layout.footer)
						.setGravity(Gravity.BOTTOM)
						.setCancelable(true)
						.setAdapter(classAdapter)
						.setOnItemClickListener(itemClickListener)
						.setOnClickListener(clickListener)
						.create();
				TextView headerTitle = (TextView) dialog.getHeaderView().findViewById(R.id.header_titleTV);
				if (TextUtils.equals(mLogin_object.getRole(), "classAdviser") || TextUtils.equals(mLogin_object.getRole(), "teacher")) {
					headerTitle.setText("请选择班级");
				} else
					headerTitle.setText("请选择通知对象");
				dialog.show();
			}
		});
	}

	/**
	 * 班级选择
	 */
	private void applyClassSelection() {
		// Joins every row with sign "1" into names and tags, each followed by a comma, then drops
		// the trailing comma. Example: rows "1班"/11 and "2班"/12 give "1班,2班" and "11,12"; only
		// "全校" gives "全校" and an empty tags string, since its tag is empty.
		selectedNames = "";
		selectedTags = "";
		for (int i = 0; i < classData.size(); i++) {
			Map<String, String> item = classData.get(i);
			String sign = item.get("sign");
			if (TextUtils.equals(sign, "1")) {
				String name = item.get("title");
				String tag = item.get("tag");
				selectedNames += name + ",";
				selectedTags += tag + ",";
			}
		}
		if (TextUtils.equals(mLogin_object.getRole(), "classAdviser") || TextUtils.equals(mLogin_object.getRole(), "teacher")) {
			String show = selectedNames;
			String selectedTag = selectedTags;
			if (show.length() > 0) {
				show = show.substring(0, show.length() - 1);
			} else {
				// When nothing is selected the label goes back to the placeholder, which
				// submitCheck then rejects.
				show = "请选择班级";
			}
			if (selectedTag.length() > 0) {
				selectedTag = selectedTag.substring(0, selectedTag.length() - 1);
			}
			selectedNames = show;
			selectedTags = selectedTag;
			selectClassButton.setText(selectedNames);
			selectClassButton.setTextColor(0xFF333333);
		} else {
			String show = selectedNames;
			String selectedTag = selectedTags;
			if (show.length() > 0) {
				show = show.substring(0, show.length() - 1);
			} else {
				show = "请选择接收对象";
			}
			if (selectedTag.length() > 0) {
				selectedTag = selectedTag.substring(0, selectedTag.length() - 1);
			}
			selectedNames = show;
			selectedTags = selectedTag;
			selectClassButton.setText(selectedNames);
			selectClassButton.setTextColor(0xFF333333);
		}
	}

	/**
	 * 提交检查
	 */
	private void submitCheck() {
		// Checks run in order: title, content, then the role's class and scope labels against
		// their placeholders; the first failure shows a message and stops before the confirm
		// dialog.
		String title = String.valueOf(titleEdit.getText());
		String content = String.valueOf(contentEdit.getText());
		String class_str = String.valueOf(selectClassButton.getText());
		String scope = String.valueOf(selectButton.getText());
		if (TextUtils.isEmpty(title)) {
			new SVProgressHUD(thisActivity).showErrorWithStatus("请输入通知标题");
		} else if (TextUtils.isEmpty(content)) {
			new SVProgressHUD(thisActivity).showErrorWithStatus("请输入通知内容");
		} else {
			if (TextUtils.equals(mLogin_object.getRole(), "classAdviser") || TextUtils.equals(mLogin_object.getRole(), "teacher")) {
				if (TextUtils.equals("请选择班级", class_str)) {
					new SVProgressHUD(thisActivity).showErrorWithStatus("请选择班级");
					return;
				} else if (TextUtils.equals("请选择接收对象", scope)) {
					new SVProgressHUD(thisActivity).showErrorWithStatus("请选择接收对象");
					return;
				}

			} else {
				if (TextUtils.equals("请选择接收对象", class_str)) {
					new SVProgressHUD(thisActivity).showErrorWithStatus("请选择接收对象");
					return;
				} else if (TextUtils.equals("请选择通知范围", scope)) {
					new SVProgressHUD(thisActivity).showErrorWithStatus("请选择通知范围");
					return;
				}
			}
			showConfirmDialog();
		}
	}

	/**
	 * 显示确认框
	 */
	private void showConfirmDialog() {
		hideKeyboard();
		// Built once and reused; it cannot be cancelled from outside, so only the two footer
		// buttons close it.
		if (confirmDialog == null) {
			confirmDialog = DialogPlus.newDialog(this)
					.setAdapter(new ArrayAdapter<String>(this, R.layout.confirm_content, new String[]{"您确定需要发布吗?"}))
					.setCancelable(false)
					.setHeader(R.layout.confirm_header)
					.setFooter(R.layout.footer)
					.setGravity(Gravity.CENTER)
					.create();

			confirmDialog.getFooterView().findViewById(R.id.footer_close_button).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					confirmDialog.dismiss();
				}
			});

			confirmDialog.getFooterView().findViewById(R.id.footer_confirm_button).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					// Publishing starts only from this confirm button.
					confirmDialog.dismiss();
					submitNotice();
				}
			});
		}
		confirmDialog.show();
	}

	/**
	 * 提交通知信息
	 */
	private void submitNotice() {

		String title = null;
		String notice = null;
		String link = null;
		try {
			// Urls.encoder may throw the checked UnsupportedEncodingException; if it does, the
			// variables stay null and are formatted into the URL as-is.
			title = Urls.encoder(String.valueOf(titleEdit.getText()));
			notice = Urls.encoder(String.valueOf(contentEdit.getText()));
			link = Urls.encoder(String.valueOf(linkEdit.getText()));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		// objType is worked out from the button label. Example: "通知范围: 所有老师" gives "allTeacher". A
		// label matching none of the three strings leaves objType empty, so these strings must
		// stay in step with applyScope.
		String scope = String.valueOf(selectButton.getText());
		String clz = String.valueOf(selectClassButton.getText());
		String objType = "";
		// hasFile is "y" only when an image has been picked, and that same value later decides
		// whether the upload step runs.
		String tag = "n";
		if (selImageList.size() > 0) {
			tag = "y";
		}
		if (TextUtils.equals(mLogin_object.getRole(), "classAdviser") || TextUtils.equals(mLogin_object.getRole(), "teacher")) {
			if (TextUtils.equals(scope, "通知对象: 全体")) {
				objType = "allMember";
			} else if (TextUtils.equals(scope, "通知对象: 所有老师")) {
				objType = "allTeacher";
			} else if (TextUtils.equals(scope, "通知对象: 所有同学")) {
				objType = "allStudent";
			}
		} else {
			if (TextUtils.equals(scope, "通知范围: 全体")) {
				objType = "allMember";
			} else if (TextUtils.equals(scope, "通知范围: 所有老师")) {
				objType = "allTeacher";
			} else if (TextUtils.equals(scope, "通知范围: 所有同学")) {
				objType = "allStudent";
			}
		}
		// The ten placeholders are filled in the order of args below; switch1 goes to isSmsNotice
		// and switch2 to needSign as "y" or "n".
		String url = Urls.InsertNotice + "namespace=%d&title=%s&noticeContent=%s&noticeObject=%s&hasFile=%s&createOperator=%d&classId=%s&isSmsNotice=%s&needSign=%s&link=%s";
		Object[] args = new Object[]{mLogin_object.getNamespace(), title, notice, objType, tag, mLogin_object.getUserId(), selectedTags,
				switch1.isChecked() ? "y" : "n", switch2.isChecked() ? "y" : "n", link
		};
		// The final copy lets the anonymous callback read tag, which is reassigned above.
		final String varTag = tag;
		OkGo.<String>get(String.format(url, args))
				.tag(this)
				.cacheKey("InsertNotice")
				.cacheMode(CacheMode.DEFAULT)
				.execute(new DialogCallback<String>(this, String.class) {

					@Override
					public void onSuccess(String object, Call call, Response response) {
						//成功
						handleInsertResult(object, call, response);
					}

					/**
					 * 处理回调
					 * @param object
					 * @param call
					 * @param response
					 */
					public void handleInsertResult(String object, Call call, Response response) {
						// A non-empty response is used as the new notice id in the next step; an
						// empty response stops the chain and the screen stays open.
						if (!TextUtils.isEmpty(object)) {
							if (TextUtils.equals(varTag, "n")) {
								commitShare(object);
							} else {
								uploadImage(object);
							}
						}
					}
				});
	}

	/**
	 * 上传图片
	 * @param object
	 */
	private void uploadImage(final String object) {
		// Only the first picked image is uploaded, which matches the one-image limit.
		String toUp = selImageList.get(0).path;
		if (dealImage) {
			ImageUtils.saveBefore(toUp);
		} else {
			ImageUtils.saveNodealBefore(toUp);
		}
		// The sent file is the same path with "_tmp" before the extension, e.g. "/sd/a.jpg"
		// becomes "/sd/a_tmp.jpg". The path must contain a dot for these substring calls.
		String tmp1 = toUp.substring(0, toUp.lastIndexOf("."));
		final String tmp2 = toUp.substring(toUp.lastIndexOf("."), toUp.length());
		final String tmpFilePath = tmp1 + "_tmp" + tmp2;
		PostRequest post = OkGo.<String>post(Urls.UploadService)
				.tag(this)
				.cacheKey("UploadService")
				.cacheMode(CacheMode.DEFAULT)
				.params("imgOrderNum", "1")
				.params("fileType", "img")
				.params("busiType", "notice")
				.params("namespace", "" + mLogin_object.getNamespace())
				.params("userId", "" + mLogin_object.getUserId())
				.params("objectId", object)
				.params("pic", new File(tmpFilePath));
		// The upload is tied to the notice through objectId, so it can only run after the insert
		// has returned its id.
		post.execute(new DialogCallback<String>(this, String.class) {

			@Override
			public void onSuccess(String result, Call call, Response response) {
				//成功
				handleUploadResult(result, call, response);
			}

			@Override
			public void upProgress(long currentSize, long totalSize, float progress, long networkSpeed) {
				super.upProgress(currentSize, totalSize, progress, networkSpeed);
				Logger.d("totalSize--" + totalSize + "   progress--" + progress + "   networkSpeed--" + networkSpeed);
			}

			/**
			 * 处理回调
			 * @param result
			 * @param call
			 * @param response
			 */
			public void handleUploadResult(String result, Call call, Response response) {
				//提交分享
				commitShare(object);
				// The "_tmp" file is deleted once the upload succeeds; commitShare has already
				// been started at this point.
				File file = new File(tmpFilePath);
				if (file.exists()) {
					file.delete();
				}
			}
		});
	}

	/**
	 * 提交分享
	 * @param object
	 */
	private void commitShare(final String object) {
		// Final step for both paths; the id is the one returned by the insert request.
		String url = String.format(Urls.CommitShare + "id=%s&type=%s", object, "notice");
		OkGo.<String>post(url)
				.tag(thisActivity)
				.cacheKey("CommitShare")
				.cacheMode(CacheMode.DEFAULT)
				.execute(new DialogCallback<String>(thisActivity, String.class) {
					@Override
					public void onSuccess(String object, Call call, Response response) {
						handleShareResult(object, call, response);
					}

					public void handleShareResult(String object, Call call, Response response) {
						// Other screens learn of the new notice through this EventBus event before
						// this one closes.
						if (!TextUtils.isEmpty(object)) {
							EventBus.getDefault().post(new Event_Xiaoyuan_PostTongzhi(true));
							finish();
						}
					}
				});
	}

	/**
	 * 显示成功对话框
	 * @param thisActivity
	 */
	private void showSuccessDialog(Activity thisActivity) {
		AlertDialog.Builder builder = new AlertDialog.Builder(thisActivity);
		builder.setTitle("温馨提示")
				.setMessage("发布成功,点击确定退出!")
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						EventBus.getDefault().post(new Event_Xiaoyuan_PostTongzhi(true));
						finish();
					}
				});
		builder.setCancelable(false);
		builder.create();
		builder.show();
	}

	/**
	 * 初始化开关和通知通知范围
	 */
	private void initSwitchAndScope() {

		// The SMS count message is shown only while the SMS switch is on; INVISIBLE keeps its
		// layout space.
		switch1.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (isChecked) {
					msgTextView.setVisibility(View.VISIBLE);
				} else {
					msgTextView.setVisibility(View.INVISIBLE);
				}
			}
		});

		// Order matters: rows 0, 1 and 2 match the cases in applyScope and the indexes set in the
		// click handler below.
		typeData = new ArrayList<>();

		//修改此处来修改排列方式
		Map<String, Object> item = new HashMap<>();
		item.put("title", "全体");
		item.put("tag", "allMember");
		item.put("sign", "1");
		typeData.add(item);

		Map<String, Object> item1 = new HashMap<>();
		item1.put("title", "所有老师");
		item1.put("tag", "allTeacher");
		item1.put("sign", "0");
		typeData.add(item1);

		Map<String, Object> item2 = new HashMap<>();
		item2.put("title", "所有同学");
		item2.put("tag", "allStudent");
		item2.put("sign", "0");
		typeData.add(item2);

		selectedScope = 0;
		typeAdapter = new tSimpleAdapter(this, false, typeData);
		selectButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				hideKeyboard();
				String text = (String) selectButton.getText();
				//修改通知范围映射
				if (text.contains("所有老师")) {
					selectedScope = 1;
					typeData.get(0).put("sign", "0");
					typeData.get(1).put("sign", "1");
					typeData.get(2).put("sign", "0");
				} else if (text.contains("所有同学")) {
					selectedScope = 2;
					typeData.get(0).put("sign", "0");
					typeData.get(1).put("sign", "0");
					typeData.get(2).put("sign", "1");
				} else {
					selectedScope = 0;
					typeData.get(0).put("sign", "1");
					typeData.get(1).put("sign", "0");
					typeData.get(2).put("sign", "0");
				}
				typeAdapter.notifyDataSetChanged();
				typeDialog = DialogPlus.newDialog(Xiaoyuan_Tongzhi_SendTongzhi_Activity.this)
						.setAdapter(typeAdapter)
						.setCancelable(true)
						.setHeader(R.layout.header)
						.setFooter(R.layout.footer)
						.setGravity(Gravity.BOTTOM)
						.setOnItemClickListener(new OnItemClickListener() {
							@Override
							public void onItemClick(DialogPlus dialog, Object item, View view, int position) {
								// Tapping a row applies it and closes the dialog at once, without
								// waiting for the confirm button.
								applyScope(position);
							}
						})
						.create();
				//修改dialog Header显示文字
				TextView headerTitle = (TextView) typeDialog.getHeaderView().findViewById(R.id.header_titleTV);
				if (TextUtils.equals(mLogin_object.getRole(), "classAdviser") || TextUtils.equals(mLogin_object.getRole(), "teacher")) {
					headerTitle.setText("请选择通知对象");
				} else
					headerTitle.setText("请选择通知范围");
				typeDialog.getFooterView().findViewById(R.id.footer_close_button).setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						typeDialog.dismiss();
					}
				});
				typeDialog.getFooterView().findViewById(R.id.footer_confirm_button).setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Confirm without a tap applies the scope found when the dialog opened,
						// which is "全体" if none was chosen before.
						applyScope(selectedScope);
					}
				});
				typeDialog.show();
			}
		});
	}

	/**
	 * 隐藏键盘
	 */
	private void hideKeyboard() {
		Cwtools.hideSoftInput(this, titleEdit);
		Cwtools.hideSoftInput(this, contentEdit);
	}

	/**
	 * 设置通知范围
	 * @param position
	 */
	private void applyScope(int position) {
		//修改范围显示文字
		if (TextUtils.equals(mLogin_object.getRole(), "classAdviser") || TextUtils.equals(mLogin_object.getRole(), "teacher")) {
			// Label text differs by role ("通知对象" or "通知范围"), and submitNotice parses these exact
			// strings back into the object type.
			switch (position) {
				case 0:
					selectButton.setText("通知对象: 全体");
					selectButton.setTextColor(0xFF333333);
					typeDialog.dismiss();
					break;
				case 1:
					selectButton.setText("通知对象: 所有老师");
					selectButton.setTextColor(0xFF333333);
					typeDialog.dismiss();
					break;
				case 2:
					selectButton.setText("通知对象: 所有同学");
					selectButton.setTextColor(0xFF333333);
					typeDialog.dismiss();
					break;
				default:
					selectButton.setText("请选择通知对象");
					selectButton.setTextColor(0xFF333333);
					typeDialog.dismiss();
					break;
			}
		} else {
			switch (position) {
				case 0:
					selectButton.setText("通知范围: 全体");
					selectButton.setTextColor(0xFF333333);
					typeDialog.dismiss();
					break;
				case 1:
					selectButton.setText("通知范围: 所有老师");
					selectButton.setTextColor(0xFF333333);
					typeDialog.dismiss();
					break;
				case 2:
					selectButton.setText("通知范围: 所有同学");
					selectButton.setTextColor(0xFF333333);
					typeDialog.dismiss();
					break;
				default:
					selectButton.setText("请选择通知范围");
					selectButton.setTextColor(0xFF333333);
					typeDialog.dismiss();
					break;
			}
		}
	}

	/**
	 * Shows an SMS count estimate on each edit and keeps the content at 190 characters or fewer.
	 */
	class CharCountWatcher implements TextWatcher {
		private CharSequence temp;
		private int selectionStart;
		private int selectionEnd;
		private final int maxLength = 190;

		public void beforeTextChanged(CharSequence s, int start, int count,
		                              int after) {
			temp = s;
		}

		public void onTextChanged(CharSequence s, int start, int before,
		                          int count) {
			// The count adds the organisation short name and 2 characters to the text. Example: a
			// 6-character name and 100 characters of text give 108, so 2 messages; under 70 gives
			// 1, and over 134 gives 3.
			int length = mLogin_object.getOrganizationSimpleName().length() + s.length() + 2;
			int msgCount = 1;
			if (length < 70) {
				msgCount = 1;
			} else if (length > 134) {
				msgCount = 3;
			} else {
				msgCount = 2;
			}
			msgTextView.setText("已输入" + s.length() + " 字,将发送 " + msgCount + " 条短信");
		}

		public void afterTextChanged(Editable s) {
			selectionStart = contentEdit.getSelectionStart();
			selectionEnd = contentEdit.getSelectionEnd();
			// temp is the same CharSequence seen in beforeTextChanged, so its length is read here
			// after the edit. Past 190 characters, the characters over the limit just before the
			// cursor are removed and the cursor is put back where they started.
			if (temp.length() > maxLength) {
				Toast.makeText(getApplicationContext(), "你输入的字数已经超过了限制！", Toast.LENGTH_LONG)
						.show();
				int excess = temp.length() - maxLength;
				s.delete(selectionStart - excess, selectionEnd);
				int tempSelection = selectionStart - excess;
				contentEdit.setText(s);
				contentEdit.setSelection(tempSelection);
			}
		}
	}


	//======================框架合并==================================

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Picker results are added to the current list, and only files that still exist on disk
		// are kept; preview results replace the whole list, so deletions made in preview take
		// effect.
		if (resultCode == ImagePicker.RESULT_CODE_ITEMS) {
			if (data != null && requestCode == REQUEST_CODE_SELECT) {
				ArrayList<ImageItem> images = (ArrayList<ImageItem>) data.getSerializableExtra(ImagePicker.EXTRA_RESULT_ITEMS);
				if (images != null) {
					for (ImageItem tmp : images) {
						File file = new File(tmp.path);
						if (file.exists()) {
							selImageList.add(tmp);
						} else {
							Toast.makeText(mContext, "图片内容错误,无法添加", Toast.LENGTH_SHORT).show();
						}
					}
					adapter.setImages(selImageList);
				}
			}
		} else if (resultCode == ImagePicker.RESULT_CODE_BACK) {
			if (data != null && requestCode == REQUEST_CODE_PREVIEW) {
				ArrayList<ImageItem> images = (ArrayList<ImageItem>) data.getSerializableExtra(ImagePicker.EXTRA_IMAGE_ITEMS);
				if (images != null) {
					selImageList.clear();
					selImageList.addAll(images);
					adapter.setImages(selImageList);
				}
			}
		}
	}

	@Override
	public void onItemClick(View view, int position) {
		switch (position) {
			case IMAGE_ITEM_ADD:
				// Position -1 is the add tile. The limit is set to the slots left, e.g. 1 - 0 = 1,
				// so the picker can never go over maxImgCount.
				ImagePicker.getInstance().setSelectLimit(maxImgCount - selImageList.size());
				Intent intent = new Intent(this,ImageGridActivity.class);
				startActivityForResult(intent, REQUEST_CODE_SELECT);
				break;
			default: //打开预览
				// Any other position opens a preview of every picked image, starting at the tapped
				// one; its result comes back with REQUEST_CODE_PREVIEW.
				Intent intentPreview = new Intent(this, ImagePreviewDelActivity.class);
				intentPreview.putExtra(ImagePicker.EXTRA_IMAGE_ITEMS, (ArrayList<ImageItem>) adapter.getImages());
				intentPreview.putExtra(ImagePicker.EXTRA_SELECTED_IMAGE_POSITION, position);
				intentPreview.putExtra(ImagePicker.EXTRA_FROM_ITEMS, true);
				startActivityForResult(intentPreview, REQUEST_CODE_PREVIEW);
				break;
		}
	}
}
