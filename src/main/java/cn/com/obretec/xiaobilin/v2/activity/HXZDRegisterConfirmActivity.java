/*
 * Shows a student's name, school, grade and class from a serialized "studentInfo" intent extra,
 * and on confirm sends that student's user id, password and phone to the register service.
 * onCreate binds views first, then attaches the click handler, then fills data, so the text views
 * exist before either later step uses them. A successful call passes the same student object on to
 * HXZDRegisterFinishActivity. A failure hides the progress dialog and shows the server message in
 * a toast.
 */
package cn.com.obretec.xiaobilin.v2.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.obretec.xiaobilin.R;
import cn.com.obretec.xiaobilin.base.BaseActivity;
import cn.com.obretec.xiaobilin.listeners.AbstractOnClickAvoidForceListener;
import cn.com.obretec.xiaobilin.modules.jiaoyuyun.callbacks.ISimpleJsonCallable;
import cn.com.obretec.xiaobilin.modules.register.service.IRegisterService;
import cn.com.obretec.xiaobilin.modules.register.service.impl.RegisterServiceImpl;
import cn.com.obretec.xiaobilin.v2.entity.HXZDStudentInfo;
import cn.com.obretec.xiaobilin.v2.request.rsp.BaseResponseInfo;

import com.blankj.utilcode.util.ToastUtils;

/**
 * 学生信息确认页
 *
 */
public class HXZDRegisterConfirmActivity extends BaseActivity{
    private TextView nameTv;
    private TextView schoolTv;
    private TextView gradeTv;
    private TextView classTv;
    private TextView confirmTv;

	/**
	 * Set only from the intent in initData; it stays null when the extra is absent, and the labels
	 * then keep their layout text.
	 */
	private HXZDStudentInfo studentInfo;

	/**
	 * Created with the activity and used only by processRegister, which passes it the request
	 * fields and a callback.
	 */
	private IRegisterService registerService = new RegisterServiceImpl();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.hxzd_activity_info_confirm_layout);
        initView();
        initEvent();
        initData();
    }

    @Override
    protected void initTitle() {
        super.initTitle();
        ImageView backIv = findViewById(R.id.title_label_leftview);
        backIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        TextView titleTv = findViewById(R.id.title_label_centerview);
        titleTv.setText("学生信息确认");
    }


	private void initView() {
        initTitle();
        nameTv = findViewById(R.id.tv_name);
        schoolTv = findViewById(R.id.tv_school);
        gradeTv = findViewById(R.id.tv_grade);
        classTv = findViewById(R.id.tv_class);
        confirmTv = findViewById(R.id.tv_confirm);
    }
	
	private void initData() {
        if (getIntent() != null && getIntent().getSerializableExtra("studentInfo") != null) {
            studentInfo = (HXZDStudentInfo)getIntent().getSerializableExtra("studentInfo");
        }
        // Each field is copied only when non-null, so a missing value leaves that label's layout
        // text in place instead of blanking it.
        if (studentInfo != null) {
        	if (studentInfo.getName()!=null){
        	nameTv.setText(studentInfo.getName());}
        	if (studentInfo.getOrgName()!=null){
        		schoolTv.setText(studentInfo.getOrgName());}
        	if (studentInfo.getGradeName()!=null){
        		gradeTv.setText(studentInfo.getGradeName());}
        	if (studentInfo.getClassName()!=null){
        		classTv.setText(studentInfo.getClassName());}
        }
		
	}

	private void initEvent() {
		confirmTv.setOnClickListener(new AbstractOnClickAvoidForceListener() {
			@Override
			public void onClickAvoidForce(View view) {
				processRegister();
			}
		});
	}

	/**
	 * 调注册接口
	 */
	private void processRegister() {
		// The progress dialog opened here is hidden first thing in both callbacks, before the
		// toast or the navigation.
		showNetWorkDialog();
		registerService.hxzdRegist(studentInfo.getUserId(), studentInfo.getPwd(), studentInfo.getPhone(), new ISimpleJsonCallable<BaseResponseInfo>() {
			@Override
			public void onFailed(int code, String msg) {
				hideNetWorkDialog();
				ToastUtils.showShort("注册失败：" + msg);
			}

			@Override
			public void onSuccess(BaseResponseInfo baseResponseInfo) {
				hideNetWorkDialog();
				try {
					Intent intent = new Intent();
					// The finish page reads the same "studentInfo" key and posts the object in its
					// auto-login event. This activity is not finished here, so it stays on the
					// back stack under the finish page.
					intent.putExtra("studentInfo", studentInfo);
					intent.setClass(HXZDRegisterConfirmActivity.this, HXZDRegisterFinishActivity.class);
					startActivity(intent);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});

	}
}
