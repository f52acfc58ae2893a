/*
 * Shows a two-state switch for message push and stores the choice in app shared preferences under
 * "msg_slide_switch_status", as "1" for on and "0" for off. On open, the stored value sets the
 * switch. Each tap then flips the switch, redraws it and saves the new value. The current state is
 * not kept in a field; it is read back from which label is visible.
 */
package cn.com.obretec.xiaobilin.v2.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.obretec.xiaobilin.R;
import cn.com.obretec.xiaobilin.base.BaseActivity;
import cn.com.obretec.xiaobilin.listeners.AbstractOnClickAvoidForceListener;
import cn.com.obretec.xiaobilin.utils.AppSharedPreferences;

public class MessagePushManagerActivity extends BaseActivity {

	private RelativeLayout rl_switch;
	private ImageView iv_switch;
	private TextView tv_switch_on, tv_switch_off;


	@Override
	protected void initTitle() {
		super.initTitle();
		findViewById(R.id.title_label_leftview).setOnClickListener(new AbstractOnClickAvoidForceListener() {
			@Override
			public void onClickAvoidForce(View v) {
				finish();
			}
		});
		((TextView) findViewById(R.id.title_label_centerview)).setText(R.string.message_manager);
		findViewById(R.id.title_label_rightview).setVisibility(View.INVISIBLE);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_message_manager_layout);
		initTitle();
		rl_switch = (RelativeLayout) findViewById(R.id.rl_switch);
		iv_switch = (ImageView) findViewById(R.id.iv_switch);
		tv_switch_on = (TextView) findViewById(R.id.tv_switch_on);
		tv_switch_off = (TextView) findViewById(R.id.tv_switch_off);

		rl_switch.setOnClickListener(new AbstractOnClickAvoidForceListener() {
			@Override
			public void onClickAvoidForce(View v) {
				String slideSwitchStatusType = "";
				// The visible "on" label stands for the current state, so this check depends on
				// refreshStatus keeping exactly one of the two labels visible.
				if (tv_switch_on.getVisibility() == View.VISIBLE) {
					refreshStatus(false);
					slideSwitchStatusType = "0";
				} else {
					refreshStatus(true);
					slideSwitchStatusType = "1";
				}
				AppSharedPreferences.getInstance(MessagePushManagerActivity.this).set("msg_slide_switch_status", slideSwitchStatusType);
			}
		});
		String slideSwitchStatus = AppSharedPreferences.getInstance(this).get("msg_slide_switch_status");
			// A missing, empty or "1" value opens the switch as on; any other stored value, such
			// as "0", shows it off.
			if (!TextUtils.isEmpty(slideSwitchStatus) && !"1".equals(slideSwitchStatus)) {
				refreshStatus(false);
			} else{
				refreshStatus(true);
			}
	}

	/**
	 * true shows the on image with only the on label visible, false the off image with only the
	 * off label, and the two labels are always swapped together.
	 */
	private void refreshStatus(boolean openStatus) {
		if (openStatus) {
			iv_switch.setImageResource(R.mipmap.switch_two_word_on);
			tv_switch_off.setVisibility(View.INVISIBLE);
			tv_switch_on.setVisibility(View.VISIBLE);
		} else {
			iv_switch.setImageResource(R.mipmap.switch_two_word_off);
			tv_switch_on.setVisibility(View.INVISIBLE);
			tv_switch_off.setVisibility(View.VISIBLE);
		}
	}
}
