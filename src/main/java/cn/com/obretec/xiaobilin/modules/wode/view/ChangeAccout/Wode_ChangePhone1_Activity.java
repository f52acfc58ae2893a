/*
 * Runs the first step of changing the account phone number. The screen shows the current number
 * from the logged-in user object in masked form and asks the user to type it in full. Only an
 * exact match opens Wode_ChangePhone2_Activity and closes this screen; any other input shows a
 * toast and keeps the user here.
 */
package cn.com.obretec.xiaobilin.modules.wode.view.ChangeAccout;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.obretec.xiaobilin.R;
import cn.com.obretec.xiaobilin.base.BaseActivity;
import cn.com.obretec.xiaobilin.listeners.AbstractOnClickAvoidForceListener;

public class Wode_ChangePhone1_Activity extends BaseActivity {

    private TextView phoneLabel;
    private EditText phoneEdit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wode_change_phone1);

        initView();
        initEvent();
        initData();
    }

    private void initData() {
    }

    private void initEvent() {
        findViewById(R.id.phone1_next_btn).setOnClickListener(new AbstractOnClickAvoidForceListener() {
            @Override
            public void onClickAvoidForce(View v) {
                //输入的手机号是否与当前手机号一致
                if(TextUtils.equals(mLogin_object.getPhone(),phoneEdit.getText().toString())){
                    startActivity(new Intent(thisActivity,Wode_ChangePhone2_Activity.class));
                    // Finishing here means going back from step two skips this check screen.
                    thisActivity.finish();
                }else{
                    Toast.makeText(mContext,"手机号不正确" , Toast.LENGTH_SHORT).show();
                }

            }
        });
    }

    private  void initView(){
        initTitle();
        phoneLabel = findViewById(R.id.phone1_userphone_tv);
        phoneEdit = findViewById(R.id.phone1_userphone_et);

        // Assumes the stored phone has at least four characters; shorter strings make substring
        // throw, and a null phone throws before that.
        String phone = mLogin_object.getPhone();
        // Masks everything except the first three and last four characters, so "12345678901"
        // becomes "123****8901".
        phoneLabel.setText("当前手机号 : " + phone.substring(0,3)+"****"+phone.substring(phone.length()-4,phone.length()));
    }

    @Override
    protected void initTitle() {
        super.initTitle();
        // 左侧图标
        ImageView leftImageView = findViewById(R.id.title_label_leftview);
        leftImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        // 标题
        TextView titleTextView = findViewById(R.id.title_label_centerview);
        titleTextView.setText(R.string.xiugaishoujihao);
        // 右侧按钮
        final ImageView rightImageView = findViewById(R.id.title_label_rightview);
        rightImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        rightImageView.setVisibility(View.INVISIBLE);
    }
}
