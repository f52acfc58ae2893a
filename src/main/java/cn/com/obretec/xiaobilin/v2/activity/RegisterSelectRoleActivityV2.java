/*
 * First registration screen, where the user picks a role: the parent row opens class search and
 * the teacher row opens school selection. onCreate binds both rows in initView before initEvent
 * attaches the shared click listener.
 */
package cn.com.obretec.xiaobilin.v2.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.obretec.xiaobilin.R;
import cn.com.obretec.xiaobilin.base.BaseActivity;
import cn.com.obretec.xiaobilin.listeners.AbstractOnClickAvoidForceListener;

public class RegisterSelectRoleActivityV2 extends BaseActivity {

	private RelativeLayout parentSelectRl, teaSelectRl;
	
	/**
	 * Each role starts its next screen without finishing this one, so pressing back returns here
	 * to choose again.
	 */
	private AbstractOnClickAvoidForceListener onClickAvoidForceListener = new AbstractOnClickAvoidForceListener() {
		@Override
		public void onClickAvoidForce(View v) {
			switch (v.getId()) {
				case R.id.rl_select_role_parent:
					Intent intent = new Intent(RegisterSelectRoleActivityV2.this, RegisterSelectClassActivityV2.class);
					startActivity(intent);
					break;
					
				case R.id.rl_select_role_tea:
					Intent teaIntent = new Intent(RegisterSelectRoleActivityV2.this, RegisterSelectSchoolActivityV2.class);
					startActivity(teaIntent);
					break;
	
				default:
					break;
			}
		}
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_register_select_role_v2_layout);
		
		initView();
		
		initEvent();
		
		initData();
	}
	
	private void initEvent() {
		parentSelectRl.setOnClickListener(onClickAvoidForceListener);
		teaSelectRl.setOnClickListener(onClickAvoidForceListener);
	}

	private void initData() {
		
	}

	
	private void initView() {
		initTitle();
		parentSelectRl = (RelativeLayout) findViewById(R.id.rl_select_role_parent);
		teaSelectRl = (RelativeLayout) findViewById(R.id.rl_select_role_tea);
	}

	/**
	 * The back arrow closes the screen, and the title shows the shared registration title.
	 */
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
		TextView centerView = (TextView) findViewById(R.id.title_label_centerview);
		centerView.setText(R.string.register_title);
	}
}
