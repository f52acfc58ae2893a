/*
 * Lets a registering parent find a class, either by class code (typed, pre-filled from the
 * application, or scanned from a QR code) or by a head teacher's phone number, then sends the
 * chosen class on to the parent verification screen. Every search result, failure and row tap goes
 * through processAfterSelect, which keeps mClassInfoEntity, the adapter's highlighted row and the
 * next button's background in step. Typing a full-length value (6 characters for a code, 11 for a
 * phone) searches automatically, and the search button or Enter key searches on demand. onCreate
 * must run initView before initEvent and initData, because both use the views and adapter it
 * creates.
 */
package cn.com.obretec.xiaobilin.v2.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import cn.com.obretec.xiaobilin.MyApplication;
import cn.com.obretec.xiaobilin.R;
import cn.com.obretec.xiaobilin.base.BaseActivity;
import cn.com.obretec.xiaobilin.listeners.AbstractOnClickAvoidForceListener;
import cn.com.obretec.xiaobilin.listeners.OnMyRecyclerItemClickListener;
import cn.com.obretec.xiaobilin.modules.jiaoyuyun.callbacks.ISimpleJsonCallable;
import cn.com.obretec.xiaobilin.modules.register.service.IRegisterService;
import cn.com.obretec.xiaobilin.modules.register.service.impl.RegisterServiceImpl;
import cn.com.obretec.xiaobilin.modules.wode.model.ClassInfoEntity;
import cn.com.obretec.xiaobilin.modules.wode.model.ClassInfoListRsp;
import cn.com.obretec.xiaobilin.modules.wode.service.IClassService;
import cn.com.obretec.xiaobilin.modules.wode.service.impl.ClassServiceImpl;
import cn.com.obretec.xiaobilin.utils.BaseUtils;
import cn.com.obretec.xiaobilin.utils.DensityUtil;
import cn.com.obretec.xiaobilin.utils.StringUtils;
import cn.com.obretec.xiaobilin.v2.adapter.RegisterClassListAdapter;
import cn.com.obretec.xiaobilin.v2.event.EventAddChildFinish;
import cn.com.obretec.xiaobilin.v2.popwindow.RegisterChangePop;
import cn.com.obretec.xiaobilin.v2.utils.VLogger;

import com.blankj.utilcode.util.ToastUtils;
import com.github.zalbevik.recyclerviewutils.WrapperRecyclerView;
import com.github.zalbevik.recyclerviewutils.common.BaseLoadMoreFooterView;
import com.google.zxing.activity.CaptureActivity;

import java.util.ArrayList;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class RegisterSelectClassActivityV2 extends BaseActivity {
	
	/**
	 * Request code for the QR scanner; onActivityResult matches it to read the scanned text.
	 */
	public static final int QRCODE_REQUEST_CODE = 5000;
	
	private LinearLayout registerTypeChangeLl;
	private TextView registerTypeModeTv;
	private EditText searchContentEt;
	private ImageView scanIv, clearIv;
	private TextView searchTv;
	
	private WrapperRecyclerView mWrapperRecyclerView;
	private RegisterClassListAdapter mAdapter;
	
	private TextView emptyTipTv;
	private TextView nextTv;
	
	private TextView centerView;
	
	private IClassService classService = new ClassServiceImpl();
	private IRegisterService registerService = new RegisterServiceImpl();
	
	private String type;
	
	/**
	 * The selected class; null means nothing is selected, so the next step does nothing.
	 */
	private ClassInfoEntity mClassInfoEntity;
	
	/**
	 * 1 sets up class-code search; any other value gets the phone UI, but searches run only for 1
	 * and 2.
	 */
	private int searchMode = 1;
	
	/**
	 * Shared handler for every view wired in initEvent, dispatched by view id.
	 */
	private AbstractOnClickAvoidForceListener onClickAvoidForceListener = new AbstractOnClickAvoidForceListener() {
		@Override
		public void onClickAvoidForce(View v) {
			switch (v.getId()) {
				case R.id.ll_register_type_change:
					//选择搜索条件
					RegisterChangePop pop = new RegisterChangePop(RegisterSelectClassActivityV2.this, 1, searchMode);
					pop.setChangeListener(new RegisterChangePop.IChangeListener() {
						@Override
						public void onSelect(int mode) {
							// Resetting only on a real change keeps the typed text and results
							// when the current mode is picked again.
							if(searchMode != mode) {
								searchMode = mode;
								initSearchModeData();
							}
						}
					});
					// Offsets are given in dp and converted to pixels: 14dp to the left and 2dp
					// down, relative to the tapped view.
					pop.show(v, DensityUtil.dip2px(RegisterSelectClassActivityV2.this, -14.0F), DensityUtil.dip2px(RegisterSelectClassActivityV2.this, 2.0F));
					break;
					
				case R.id.tv_search_text:
					//点击搜索
					processClickSearch();
					break;
					
				case R.id.iv_scan:
					//点击扫一扫
					Intent qrIntent = new Intent(thisActivity, CaptureActivity.class);
					startActivityForResult(qrIntent, QRCODE_REQUEST_CODE);
					break;
					
				case R.id.iv_search_clear:
					//点击清除搜索内容
					searchContentEt.setText("");
					clearIv.setVisibility(View.GONE);
					// Resetting the mode data also empties the list and the selection, so the next
					// button matches the empty field.
					initSearchModeData();
					hideKeyboard();
					break;
					
				case R.id.tv_bottom_next:
					//点击下一步
					processCheckSelfRegister();
					break;
				
				default:
					break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_register_select_class_v2_layout);
		
		initView();
		
		initEvent();
		
		initData();
	}

	private void initEvent() {
		registerTypeChangeLl.setOnClickListener(onClickAvoidForceListener);
		searchTv.setOnClickListener(onClickAvoidForceListener);
		scanIv.setOnClickListener(onClickAvoidForceListener);
		clearIv.setOnClickListener(onClickAvoidForceListener);
		nextTv.setOnClickListener(onClickAvoidForceListener);
	}

	/**
	 * 初始化搜索的内容
	 */
	private void initSearchModeData() {
		// Sets the label, hint and keyboard type for the mode, with the scan button shown only for
		// class codes, then clears the text, list and selection.
		if(searchMode == 1) {
			//classCode
			registerTypeModeTv.setText(R.string.register_class_type1);
			searchContentEt.setHint(R.string.class_code_get_tip);
			scanIv.setVisibility(View.VISIBLE);
			searchContentEt.setInputType(InputType.TYPE_CLASS_TEXT);
		}else {
			//phone
			registerTypeModeTv.setText(R.string.register_class_type2);
			searchContentEt.setHint(R.string.class_phone_get_tip);
			scanIv.setVisibility(View.GONE);
			searchContentEt.setInputType(InputType.TYPE_CLASS_PHONE);
		}
		// Once the TextWatcher is attached, this empty text triggers no search and hides the clear
		// icon.
		searchContentEt.setText("");
		mAdapter.clear();
		mClassInfoEntity = null;
		processAfterSelect(null);
	}

	private void initData() {
		// A fromType of "addChild" changes the title, and any fromType is passed on to the
		// verification screen.
		if(getIntent() != null && getIntent().getStringExtra("fromType") != null) {
			type = getIntent().getStringExtra("fromType");
			if("addChild".equals(type)) {
				centerView.setText("添加孩子");
			}
		}
		
		// Must run before the code is pre-filled, because it clears the field, the list and the
		// selection.
		initSearchModeData();
		
		// The TextWatcher is not attached yet, so setText here does not search; the explicit
		// searchWithClassCode call does.
		if(!TextUtils.isEmpty(MyApplication.getInstance().getClassCode())) {
			searchContentEt.setText(MyApplication.getInstance().getClassCode());
			searchContentEt.setSelection(MyApplication.getInstance().getClassCode().length());
			searchWithClassCode(MyApplication.getInstance().getClassCode());
		}
		
		searchContentEt.setOnKeyListener(new View.OnKeyListener() {
			
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				// Acting only on key-up searches once per press instead of on both down and up;
				// returning false lets the EditText still handle the key.
				if(keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_UP){
					processClickSearch();
		         }
				return false;
			}
		});
		searchContentEt.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				String content = s.toString();
				if(!TextUtils.isEmpty(content)) {
					// A code search fires only when the length is exactly 6 and differs from the
					// selected class's code. For example, five characters do nothing, and setting
					// the already selected code again makes no new request.
					if(searchMode == 1) {
						if(content.length() == 6) {
							//获取到班级码，去搜索
							if(mClassInfoEntity != null) {
								if(!TextUtils.equals(mClassInfoEntity.getClassCode(), content))
									searchWithClassCode(content);
							}else {
								searchWithClassCode(content);
							}
						}
					}else if(searchMode == 2) {
						// Phone search fires at exactly 11 characters; searchWithPhone checks the
						// format again before any request.
						if(content.length() == 11) {
							//获取到手机号码，去搜索
							searchWithPhone(content);
						}
					}
				}
				// The clear icon follows whether the field has text, after every change including
				// setText calls.
				try {
					if(searchContentEt.getText().toString().length() == 0){
						clearIv.setVisibility(View.GONE);
					} else {
						clearIv.setVisibility(View.VISIBLE);
					}
				} catch (Exception e) {
				}
			}
		});
		// Tapping a row makes that class the selection.
		mAdapter.setOnMyRecyclerItemClickListener(new OnMyRecyclerItemClickListener() {
			@Override
			public void onItemClick(View view, int position) {
				ClassInfoEntity classInfo = mAdapter.getItem(position);
				processAfterSelect(classInfo);
				hideKeyboard();
			}
		});
	}

	
	private void initView() {
		initTitle();
		registerTypeChangeLl = (LinearLayout) findViewById(R.id.ll_register_type_change);
		registerTypeModeTv = (TextView) findViewById(R.id.tv_register_type_mode);
		searchContentEt = (EditText) findViewById(R.id.et_search_input);
		scanIv = (ImageView) findViewById(R.id.iv_scan);
		clearIv = (ImageView) findViewById(R.id.iv_search_clear);
		searchTv = (TextView) findViewById(R.id.tv_search_text);
		mWrapperRecyclerView = (WrapperRecyclerView) findViewById(R.id.recycler_view);
		LinearLayoutManager llm = new LinearLayoutManager(thisActivity);
		mWrapperRecyclerView.setLayoutManager(llm);
		// Shown by the recycler while the adapter is empty; processClickSearch sets its message.
		View emptyView = getLayoutInflater().inflate(R.layout.register_class_emptyview, null);
		emptyTipTv = (TextView) emptyView.findViewById(R.id.tv_class_empty_text);
		mWrapperRecyclerView.setEmptyView(emptyView);
		mAdapter = new RegisterClassListAdapter(new ArrayList<ClassInfoEntity>());
		mWrapperRecyclerView.setAdapter(mAdapter);
		mAdapter.setLoadMoreFooterView(new BaseLoadMoreFooterView(this) {
			@Override
			public int getLoadMoreLayoutResource() {
				return R.layout.global_list_load_more;
			}
		});
		// Loading more and pull-to-refresh are turned off; each search replaces the whole list.
		mWrapperRecyclerView.disableLoadMore();
		mWrapperRecyclerView.disableRefresh();
		mAdapter.notifyDataSetChanged();
		nextTv = (TextView) findViewById(R.id.tv_bottom_next);
	}

	@Override
	protected void initTitle() {
		super.initTitle();
		View backView = findViewById(R.id.title_label_leftview);
		backView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// Kept in a field so initData can change the title for the add-child flow.
		centerView = (TextView) findViewById(R.id.title_label_centerview);
		centerView.setText(R.string.register_title);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Cancelled scans and results without data are ignored.
		if (resultCode == Activity.RESULT_OK && data != null) {
			switch (requestCode) {
				case QRCODE_REQUEST_CODE:
					//扫一扫，扫描结果
					String qrcodeData = data.getStringExtra("qr_scan_result");
					processParseQrcode(qrcodeData);
					break;
				default:
					break;
			}
		}
	}

	/**
	 * 处理解析扫描到的数据
	 */
	private void processParseQrcode(String qrcodeData) {
		VLogger.i("scan qrcodeData = " + qrcodeData);
		// The registration service pulls the classCode value out of the scanned text.
		String classCode = registerService.handleQRCodeData(qrcodeData, "classCode");
		VLogger.i("parse classCode = "+ classCode);
		// The scanned class is already selected, so nothing changes.
		if(mClassInfoEntity != null && mClassInfoEntity.getClassCode().equals(classCode)) {
			return;
		}
		if(!StringUtils.isEmpty(classCode)) {
			//赋值给班级码EditText
			searchContentEt.setText(classCode);
			searchContentEt.setSelection(classCode.length());
			// A 6-character code is already searched by the TextWatcher when setText fires, so an
			// explicit search is made only for other lengths; this avoids sending two requests.
			if(classCode.length() != 6) {
				searchWithClassCode(classCode);
			}
		}
	}

	/**
	 * 通过classCode搜索班级
	 */
	private void searchWithClassCode(String classCode) {
		// An empty code shows a toast and sends no request.
		if(TextUtils.isEmpty(classCode)) {
			ToastUtils.showShort("请输入要搜索的班级码");
			return;
		}
		classService.getClassByClassCode(classCode, new ISimpleJsonCallable<ClassInfoEntity>() {

			@Override
			public void onFailed(int statusCode, String responseString) {
				VLogger.i("getClassByClassCode fail--->" + statusCode + " ,msg:" + responseString);
				// A failed lookup empties the list and clears the selection.
				mAdapter.clear();
				processAfterSelect(null);
			}

			@Override
			public void onSuccess(ClassInfoEntity rsp) {
				VLogger.i("getClassByClassCode success--->" + rsp);
				// The single class found is listed and selected at once, which enables the next
				// button.
				mAdapter.clear();
				mAdapter.add(rsp);
				processAfterSelect(rsp);
			}
		});
	}

	/**
	 * Checks for an empty value and then for the phone format with BaseUtils.isPhone, showing a
	 * toast and stopping on either failure, then lists that head teacher's classes.
	 */
	public void searchWithPhone(String phone) {
		if(StringUtils.isEmpty(phone)) {
			ToastUtils.showShort("请输入班主任手机号码");
			return;
		}
		if(!BaseUtils.isPhone(phone)) {
			ToastUtils.showShort("您输入的手机号码格式有误，请重新输入");
			return;
		}
		classService.getClassListByAdviserMobile(phone, new ISimpleJsonCallable<ClassInfoListRsp>() {

			@Override
			public void onFailed(int statusCode, String responseString) {
				VLogger.i("searchWithPhone fail--->" + statusCode + " ,msg:" + responseString);
				mAdapter.clear();
				processAfterSelect(null);
			}

			@Override
			public void onSuccess(ClassInfoListRsp rsp) {
				VLogger.i("searchWithPhone success--->" + rsp);
				mAdapter.clear();
				// Clearing the selection first means a class chosen in an earlier search never
				// carries over into the new list.
				processAfterSelect(null);
				// A null or empty list leaves the adapter empty and nothing selected. When the
				// teacher has exactly one class, it is selected automatically. With several, the
				// user must tap one.
				if(rsp != null && rsp.getData() != null && !rsp.getData().isEmpty()) {
					mAdapter.addAll(rsp.getData());
					if(rsp.getData().size() == 1) {
						processAfterSelect(rsp.getData().get(0));
					}
				}
			}
		});
	}
	
	/**
	 * The only place the selection changes: null removes the highlight and shows the disabled
	 * background, and a class highlights its row by class id and shows the enabled one. Exceptions
	 * are printed and swallowed.
	 */
	private void processAfterSelect(ClassInfoEntity classInfo) {
		try {
			if(classInfo != null) {
				mAdapter.setSelectClassId(classInfo.getClassId());
				nextTv.setBackgroundResource(R.drawable.register_next_bg_enable);
			} else {
				mAdapter.setSelectClassId(null);
				nextTv.setBackgroundResource(R.drawable.register_next_bg_disable);
			}
			mClassInfoEntity = classInfo;
			mAdapter.notifyDataSetChanged();
		}catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	//处理校验自注册
	private void processCheckSelfRegister() {
		// The disabled background is only visual; this null check is what blocks moving on with no
		// class selected.
		if(mClassInfoEntity == null)
			return;
		goParentVerifyActivity();
	}
	
	/**
	 * 跳转到家长验证身份页面
	 */
	private void goParentVerifyActivity() {
		Intent intent = new Intent(this, RegisterParentVerifyActivity.class);
		// The verification screen receives the class's org id and class code.
		intent.putExtra("orgId", mClassInfoEntity.getOrgId());
		intent.putExtra("classCode", mClassInfoEntity.getClassCode());
		if(!TextUtils.isEmpty(type)) {
			intent.putExtra("fromType", type);
		}
		startActivity(intent);
	}
	
	//处理点击搜索事件
	private void processClickSearch() {
		hideKeyboard();
		// Restores the no-data message before a manual search.
		emptyTipTv.setText(R.string.class_nodata_tip_text);
		if(searchMode == 1) {
			//classCode
			searchWithClassCode(searchContentEt.getText().toString());
		}else if(searchMode == 2) {
			//phone
			searchWithPhone(searchContentEt.getText().toString());
		}
	}
	
	/**
	 * Closes this screen on the main thread when an EventAddChildFinish event arrives.
	 */
	@Subscribe(threadMode=ThreadMode.MAIN)
	public void onAddChildFinish(EventAddChildFinish event) {
		finish();
	}
}
