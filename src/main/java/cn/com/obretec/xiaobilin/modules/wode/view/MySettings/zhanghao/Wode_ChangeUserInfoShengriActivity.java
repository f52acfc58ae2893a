/*
 * A screen for changing the user's birthday. Tapping the birthday row opens a year-month-day
 * picker, and the picker writes the chosen date as text into birthdayText. That label is the only
 * state: the confirm handler treats text containing the qxz placeholder string as "nothing chosen"
 * and otherwise calls updateBirthday. updateBirthday posts the date. On success a dialog closes
 * the screen and broadcasts the date on EventBus.
 */
package cn.com.obretec.xiaobilin.modules.wode.view.MySettings.zhanghao;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.obretec.xiaobilin.R;
import cn.com.obretec.xiaobilin.base.BaseActivity;
import cn.com.obretec.xiaobilin.base.UpdateUserEntity;
import cn.com.obretec.xiaobilin.base.UserInfoByTokenService;
import cn.com.obretec.xiaobilin.callBacks.AbstractDialogCallback;
import cn.com.obretec.xiaobilin.events.Event_UpdateUserShengri;
import cn.com.obretec.xiaobilin.listeners.AbstractOnClickAvoidForceListener;
import cn.com.obretec.xiaobilin.utils.Constant;

import com.bigkoo.pickerview.TimePickerView;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import cn.com.obretec.xiaobilin.modules.jiaoyuyun.utils.FastJsonUtil;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import okhttp3.Call;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;

/**
 * Function: 个人信息  修改生日
 */
public class Wode_ChangeUserInfoShengriActivity extends BaseActivity {

    /**
     * Both are created in initView and then wired in initEvent. The date travels from the picker
     * to the server only through birthdayText's text.
     */
    TimePickerView timePicker;
    private TextView birthdayText;
//     --------------------------------逻辑代码---------------------------

    private void updateBirthday(String studentId, String currentOrgId) {
        UpdateUserEntity data = new UpdateUserEntity();
        data.setUserId(studentId);
        // Sends an empty birthday when the label still contains the placeholder resource text;
        // otherwise it sends the label as shown, in yyyy-MM-dd form once a date has been picked.
        data.setBirthday(birthdayText.getText().toString().contains(getString(R.string.qxz))?"":birthdayText.getText().toString());
        OkGo.<String>post("https://www.school-portal.example/api/v1/user/updateUserInfo?")
                .upJson(FastJsonUtil.toJson(data))
                .cacheKey(Constant.StartRegisterUser_updateUserBaseInfo)
                .cacheMode(CacheMode.DEFAULT)
                .execute(new AbstractDialogCallback<String>(thisActivity, String.class) {
                    @Override public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                        Toast.makeText(mContext, e.getLocalizedMessage(), Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onSuccess(String jsonStr, Call call, Response response) {
                        showSureDialog( getString(R.string.xgcg), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                thisActivity.finish();
                                // The event applies its own check against a literal phrase, not
                                // the qxz resource. It carries an empty string when the label
                                // contains that phrase, and the label text otherwise.
                                EventBus.getDefault().post(new Event_UpdateUserShengri(birthdayText.getText().toString().contains("请选择") ? "" : birthdayText.getText().toString()));
                            }
                        });
                    }
                });
    }

    //   -------------------------- 生命周期 页面初始化 页面逻辑 ---------------------------



    //初始化 页面事件
    private void initEvent() {
        // Opens the same picker instance each time; it is built once in initView.
        this.findViewById(R.id.inputinfo_birthday_ll).setOnClickListener(new AbstractOnClickAvoidForceListener() { // 생일
            @Override
            public void onClickAvoidForce(View v) {

                timePicker.show();
            }
        });
        // This call needs timePicker to exist, so initView must have run before initEvent.
        timePicker.setOnTimeSelectListener(new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date) {
// 格式化输出
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINESE);
                // A picked date of 5 March 2010 is shown as "2010-03-05". The server receives this
                // same string.
                birthdayText.setText(simpleDateFormat.format(date));
                // Switches the label to a fixed opaque text colour once a real date replaces the
                // placeholder.
                birthdayText.setTextColor(0xff333333);
            }
        });
        this.findViewById(R.id.change_name_sure_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //向服务器请求 修改生日
                String currentStudentId = mLogin_object.getUserId();
                // The id is worked out before validation. It uses the current student's id when
                // one exists, otherwise the logged-in user's id.
                if (UserInfoByTokenService.getCurrentStudent(mLogin_object)!=null) {
                    currentStudentId = UserInfoByTokenService.getCurrentStudent(mLogin_object).getStudentId();
                }
                // Blocks sending while the label still shows the placeholder, so updateBirthday is
                // only reached after a date is picked.
                if(birthdayText.getText().toString().contains(getString(R.string.qxz))){
                    showShortToast("请选择生日");
                }else{
                    String currentOrgId = UserInfoByTokenService.getCurrentOrgId(mLogin_object);
                    updateBirthday(currentStudentId, currentOrgId);
                }

            }
        });
    }



    private void initData() {

    }

    // 初始化 View
    private void initView() {
        initTitle();
        this.birthdayText = (TextView) this.findViewById(R.id.input_birthday_tv);
        // The picker is bound to this activity and limited to year, month and day; its title comes
        // from a string resource.
        timePicker = new TimePickerView(thisActivity, TimePickerView.Type.YEAR_MONTH_DAY);
        timePicker.setTitle(getString(R.string.xzsr));
    }



    // ------------------------------生命周期 页面框架----------------------------------------

    @Override
    protected void initTitle() {
        super.initTitle();
        ImageView backView = (ImageView) this.findViewById(R.id.title_label_leftview); // 左边返回
        backView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // 中间文字
        TextView titleLabel = (TextView) this.findViewById(R.id.title_label_centerview);
        titleLabel.setText(R.string.xgsr);

        ImageView rightView = (ImageView) this.findViewById(R.id.title_label_rightview);
        rightView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        rightView.setVisibility(View.INVISIBLE);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wode__change_user_info_shengri);
        // initView must come before initEvent, which wires listeners onto the picker and views
        // created there.
        initView();
        initEvent();
        initData();
    }

}
