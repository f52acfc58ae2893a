/*
 * A screen for changing the user's sex with two radio buttons. initData preselects a button from
 * the "tempSex" intent extra. The confirm handler requires one button to be checked, picks an id
 * and calls updateSex. updateSex posts the choice as "M" or "F". On success a dialog closes the
 * screen and broadcasts the same code on EventBus.
 */
package cn.com.obretec.xiaobilin.modules.wode.view.MySettings.zhanghao;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.obretec.xiaobilin.R;
import cn.com.obretec.xiaobilin.base.BaseActivity;
import cn.com.obretec.xiaobilin.base.UpdateUserEntity;
import cn.com.obretec.xiaobilin.base.UserInfoByTokenService;
import cn.com.obretec.xiaobilin.callBacks.AbstractDialogCallback;
import cn.com.obretec.xiaobilin.events.Event_UpdateUserSex;
import cn.com.obretec.xiaobilin.utils.Constant;

import com.blankj.utilcode.util.ToastUtils;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import cn.com.obretec.xiaobilin.modules.jiaoyuyun.utils.FastJsonUtil;

import okhttp3.Call;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;

/**
 * Function: 个人信息  修改性别
 */
public class Wode_ChangeUserInfoSexActivity extends BaseActivity {
    /**
     * Both are looked up in initView. initData and every handler read their checked state, so they
     * must be assigned first.
     */
    private RadioButton maleRadio;
    private RadioButton femaleRadio;
//     --------------------------------逻辑代码---------------------------

    //向服务器请求 更新个人信息
    private void updateSex(String studentId, String currentOrgId) {
        // Sends only the id and the sex code. currentOrgId is not placed into the request.
        UpdateUserEntity data = new UpdateUserEntity();
        data.setUserId(studentId);
        // Any state other than male checked is sent as "F". The confirm handler only calls this
        // when one button is checked, so here "F" means female was chosen.
        data.setSex(maleRadio.isChecked()?"M":"F");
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
                                // The code is worked out again from the radio state when the
                                // dialog button is tapped, not reused from the request.
                                EventBus.getDefault().post(new Event_UpdateUserSex(maleRadio.isChecked()?"M":"F"));
                            }
                        });
                    }
                });
    }

    //   -------------------------- 生命周期 页面初始化 页面逻辑 ---------------------------

    // 初始化 页面 上一页面传递而来的值
    private void initData() {
        // Maps the incoming display text to a button. "男" checks male, "女" checks female, and any
        // other non-null value clears both. A missing extra leaves the layout's own default state.
        if (getIntent() != null) {
            String tempSex = getIntent().getStringExtra("tempSex");
            if (tempSex != null) {
                if ("男".equals(tempSex)) {
                    maleRadio.setChecked(true);
                    femaleRadio.setChecked(false);
                } else if ("女".equals(tempSex)) {
                    maleRadio.setChecked(false);
                    femaleRadio.setChecked(true);
                } else {
                    // With both cleared, the confirm handler will refuse to send until the user
                    // picks one.
                    maleRadio.setChecked(false);
                    femaleRadio.setChecked(false);
                }
            }
        }
    }

    //初始化 页面事件
    private void initEvent() {
        this.findViewById(R.id.change_name_sure_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the case where neither button is checked is blocked with a short toast.
                if(!maleRadio.isChecked()&&!femaleRadio.isChecked()){
                    ToastUtils.showShort("请先选择性别");
                }else{
                    //向服务器请求 修改性别
                    String currentStudentId = mLogin_object.getUserId();
                    // Uses the current student's id when one exists, otherwise the logged-in
                    // user's id.
                    if (UserInfoByTokenService.getCurrentStudent(mLogin_object)!=null) {
                        currentStudentId = UserInfoByTokenService.getCurrentStudent(mLogin_object).getStudentId();
                    }
                    String currentOrgId = UserInfoByTokenService.getCurrentOrgId(mLogin_object);
                    updateSex(currentStudentId, currentOrgId);
                }
            }
        });
    }

    //   -------------------------- end ---------------------------

    // 初始化 View
    private void initView() {
        initTitle();
        // The views are looked up after initTitle, within the already inflated content view.
        this.maleRadio = (RadioButton) this.findViewById(R.id.inputinfo_m_rb);
        this.femaleRadio = (RadioButton) this.findViewById(R.id.inputinfo_f_rb);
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
        titleLabel.setText(R.string.xgxb);

        ImageView rightView = (ImageView) this.findViewById(R.id.title_label_rightview);
        rightView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        // INVISIBLE rather than GONE keeps the title bar's layout balanced while the icon's no-op
        // listener is never reachable.
        rightView.setVisibility(View.INVISIBLE);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wode__change_user_info_sex);
        // initData comes last because it checks radio buttons that initView has just looked up.
        initView();
        initEvent();
        initData();
    }

}
