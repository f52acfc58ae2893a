/*
 * Collects a parent's name, phone number, relation to the child and SMS code, then registers the
 * parent against a class. onCreate looks up the views, wires the listeners, reads the intent
 * extras and prefetches the list of relations. The get-code button asks the service to send an SMS
 * and, on success, starts a 60-second countdown that keeps the button disabled. The next button
 * validates the fields, has the server check the SMS code, and only then calls registerV2. The
 * form values, the cached relation list and the chosen relation are shared between these
 * asynchronous steps through fields.
 */
package cn.com.obretec.xiaobilin.v2.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.obretec.xiaobilin.R;
import cn.com.obretec.xiaobilin.base.BaseActivity;
import cn.com.obretec.xiaobilin.listeners.AbstractOnClickAvoidForceListener;
import cn.com.obretec.xiaobilin.modules.jiaoyuyun.callbacks.ISimpleJsonCallable;
import cn.com.obretec.xiaobilin.modules.register.model.RegisterRsp;
import cn.com.obretec.xiaobilin.modules.register.service.IRegisterService;
import cn.com.obretec.xiaobilin.modules.register.service.impl.RegisterServiceImpl;
import cn.com.obretec.xiaobilin.utils.BaseUtils;
import cn.com.obretec.xiaobilin.utils.StringUtils;
import cn.com.obretec.xiaobilin.v2.event.EventAddChildFinish;
import cn.com.obretec.xiaobilin.v2.popwindow.RelativeSelectPop;
import cn.com.obretec.xiaobilin.v2.request.rsp.PeopleRelation;
import cn.com.obretec.xiaobilin.v2.utils.VLogger;

import com.blankj.utilcode.util.ToastUtils;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class RegisterParentVerifyActivity extends BaseActivity {
    private View topTag;
    private TextView centerView;
    private EditText nameEt;
    private EditText phoneEt;
    private LinearLayout relativeLl;
    private EditText relativeEt;
    private EditText smsCodeEt;
    private TextView getSmsCodeTv;
    private TextView nextTv;

    /**
     * Holds the "fromType" extra. The value "addChild" changes the title and makes a successful
     * registration close this screen instead of opening the finish screen.
     */
    private String type;
    /**
     * Passed unchanged to registerV2. It stays null when the intent has no "classCode" extra.
     */
    private String classCode;
    /**
     * Used for both relation lookups. It stays null when the intent has no "orgId" extra.
     */
    private String orgId;
    /**
     * These four are captured by processClickFinish and read later by processRegisterParent, after
     * the asynchronous code check succeeds.
     */
    private String name;
    private String phone;
    private String relation;
    private String smsCode;
    /**
     * The relation picked in the popup. Once set, its dict id replaces the typed relation text as
     * the relation code sent to registerV2.
     */
    private PeopleRelation selectRelationInfo;
    /**
     * Filled by the prefetch or by the lazy fetch. A null or empty value makes
     * processShowRelationPop fetch the list again before showing the popup.
     */
    private List<PeopleRelation> peopleRelations;

    private IRegisterService registerService = new RegisterServiceImpl();

    /**
     * Stores the selection even when it is null or has no name, but updates the text only for a
     * non-empty dict name. Setting the text fires the relativeEt watcher, which refreshes the next
     * button's background.
     */
    private RelativeSelectPop.ISelectListener relativeSelectListener = new RelativeSelectPop.ISelectListener() {
        @Override
        public void onSelect(PeopleRelation info) {
            selectRelationInfo = info;
            if (info != null && !StringUtils.isEmpty(info.getDictName()))
                relativeEt.setText(info.getDictName());
        }
    };

    @Override
    protected void initTitle() {
        super.initTitle();
        ImageView back = (ImageView) this.findViewById(R.id.title_label_leftview);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideKeyboard();
                finish();
            }
        });
        centerView = (TextView) this
                .findViewById(R.id.title_label_centerview);
        centerView.setText(R.string.register_title);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initView looks up the views. initView must run before
        // initEvent and initData, because both use the views; initData may also overwrite the
        // title that initTitle sets.
        setContentView(R.layout.activity_register_parent_verify_layout);
        initView();
        initEvent();
        initData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels the countdown so that its callbacks stop touching the views after destroy. The
        // timer is null if no code was ever sent successfully.
        try {
            if (myCountDownTimer != null) {
                myCountDownTimer.cancel();
            }
        } catch (Exception e) {
        }
    }

    private void initData() {
        // Each extra overwrites its field only when present, so fields with a missing extra keep
        // their null default.
        if (getIntent() != null) {
            if (getIntent().getStringExtra("classCode") != null)
                classCode = getIntent().getStringExtra("classCode");
            if (getIntent().getStringExtra("orgId") != null)
                orgId = getIntent().getStringExtra("orgId");
            if (getIntent().getStringExtra("fromType") != null) {
                type = getIntent().getStringExtra("fromType");
                if ("addChild".equals(type)) {
                    centerView.setText("添加孩子");
                }
            }
        }
        // Runs after orgId is read, so the prefetch uses the extra's value.
        preGetPeopleRelationData();
    }

    private void initView() {
        topTag = this.findViewById(R.id.top_tag);
        initTitle();
        nameEt = this.findViewById(R.id.et_user_name);
        phoneEt = this.findViewById(R.id.et_phone);
        relativeLl = this.findViewById(R.id.ll_relative);
        relativeEt = this.findViewById(R.id.et_relative);
        smsCodeEt = this.findViewById(R.id.et_sms_code);
        getSmsCodeTv = this.findViewById(R.id.tv_get_sms_code);
        nextTv = this.findViewById(R.id.tv_bottom_next);
    }

    private void initEvent() {
        // All four watchers react only in afterTextChanged, and each re-evaluates the whole form
        // through checkContentForFinishBtn.
        nameEt.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable s) {
                checkContentForFinishBtn();
            }

            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {

            }
        });
        phoneEt.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable s) {
                checkContentForFinishBtn();
            }

            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {

            }
        });
        relativeEt.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable s) {
                checkContentForFinishBtn();
            }

            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {

            }
        });
        smsCodeEt.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable s) {
                checkContentForFinishBtn();
            }

            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {

            }
        });
        relativeLl.setOnClickListener(new AbstractOnClickAvoidForceListener() {
            @Override
            public void onClickAvoidForce(View v) {
                processShowRelationPop();
            }
        });
        getSmsCodeTv.setOnClickListener(new AbstractOnClickAvoidForceListener() {
            @Override
            public void onClickAvoidForce(View v) {
                hideKeyboard();
                String phone = phoneEt.getText().toString();
                // An empty number and a badly formatted number each show a toast and return before
                // the button is disabled, so the user can retry at once.
                if (StringUtils.isEmpty(phone)) {
                    Toast.makeText(mContext, "请输入手机号码", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (BaseUtils.isPhone(phone)) {
                    // The button is disabled and dimmed before the request, which blocks repeat
                    // sends while the request is pending. Only onFailed restores it; on success
                    // the countdown keeps it disabled until onFinish.
                    getSmsCodeTv.setEnabled(false);
                    getSmsCodeTv.setAlpha(0.5f);
                    registerService.getRegSmsCode(phone, new ISimpleJsonCallable<String>() {
                        @Override
                        public void onSuccess(String data) {
                            VLogger.i("getRegSmsCode success--->" + data);
                            // Counts down 60000 ms with 1000 ms ticks, so the label runs down from
                            // about 60S. A new timer is created for each successful send.
                            myCountDownTimer = new MyCountDownTimer(60 * 1000, 1000);
                            myCountDownTimer.start();
                            Toast.makeText(mContext, "发送验证码成功", Toast.LENGTH_SHORT).show();
                        }

                        @Override
                        public void onFailed(int errCode, String message) {
                            VLogger.i("getRegSmsCode fail--->" + errCode + " ,msg:" + message);
                            Toast.makeText(mContext, "获取验证码失败：" + message, Toast.LENGTH_SHORT).show();
                            getSmsCodeTv.setEnabled(true);
                            getSmsCodeTv.setAlpha(1.0f);
                        }
                    });
                } else {
                    Toast.makeText(mContext, "手机号格式不正确", Toast.LENGTH_SHORT).show();
                }
            }
        });
        nextTv.setOnClickListener(new AbstractOnClickAvoidForceListener() {
            @Override
            public void onClickAvoidForce(View v) {
                processClickFinish();
            }
        });
    }

    private void preGetPeopleRelationData() {
        // An empty result or a failure is only logged. The cache then stays null, and
        // processShowRelationPop fetches again when the user opens the picker.
        registerService.getPeopleRelation(orgId, new ISimpleJsonCallable<List<PeopleRelation>>() {
            @Override
            public void onSuccess(List<PeopleRelation> data) {
                VLogger.i("preGetPeopleRelationData success--->" + data);
                if (data == null || data.isEmpty()) {
                    return;
                }
                peopleRelations = data;
            }

            @Override
            public void onFailed(int errCode, String message) {
                VLogger.i("preGetPeopleRelationData fail--->" + errCode + " ,msg:" + message);
            }
        });
    }

    private void processShowRelationPop() {
        hideKeyboard();
        // Hides the keyboard, then builds the popup 200 ms later through a Handler on the calling
        // thread's looper. The popup is anchored to topTag.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // With no cached list, it shows the progress dialog and fetches. On success it
                // caches the list and opens the popup; an empty list shows a toast instead; a
                // failure shows the server message only when that message is non-empty.
                if (peopleRelations == null || peopleRelations.isEmpty()) {
                    showNetWorkDialog();
                    registerService.getPeopleRelation(orgId, new ISimpleJsonCallable<List<PeopleRelation>>() {
                        @Override
                        public void onSuccess(List<PeopleRelation> list) {
                            VLogger.i("getPeopleRelation success--->" + list);
                            hideNetWorkDialog();
                            if (list == null || list.isEmpty()) {
                                ToastUtils.showShort("关系数据为空");
                                return;
                            }
                            peopleRelations = list;
                            // Passes the current selection along with the list, so the popup
                            // receives what was chosen before.
                            RelativeSelectPop pop = new RelativeSelectPop(RegisterParentVerifyActivity.this, peopleRelations, selectRelationInfo);
                            pop.setSelectListener(relativeSelectListener);
                            pop.show(topTag);
                        }

                        @Override
                        public void onFailed(int errCode, String message) {
                            VLogger.i("getPeopleRelation fail--->" + errCode + " ,msg:" + message);
                            hideNetWorkDialog();
                            if (!StringUtils.isEmpty(message))
                                ToastUtils.showShort(message);
                        }
                    });
                } else {
                    RelativeSelectPop pop = new RelativeSelectPop(RegisterParentVerifyActivity.this, peopleRelations, selectRelationInfo);
                    pop.setSelectListener(relativeSelectListener);
                    pop.show(topTag);
                }
            }
        }, 200);
    }

    /**
     * The empty checks run in order: name, relation, phone, then code. Each one only logs and
     * returns silently. The format checks that follow do show toasts; for example, a 21-character
     * name stops at the length check before the phone number is validated.
     */
    private void processClickFinish() {
        name = nameEt.getText().toString();
        if (BaseUtils.isEmpty(name)) {
            VLogger.i("clickFinish--->name is null....");
            return;
        }
        relation = relativeEt.getText().toString();
        if (BaseUtils.isEmpty(relation)) {
            VLogger.i("clickFinish--->relative is null....");
            return;
        }
        phone = phoneEt.getText().toString();
        if (BaseUtils.isEmpty(phone)) {
            VLogger.i("clickFinish--->phone is null....");
            return;
        }
        smsCode = smsCodeEt.getText().toString();
        if (BaseUtils.isEmpty(smsCode)) {
            VLogger.i("clickFinish--->smsCode is null....");
            return;
        }

        if (name.length() > 20) {
            ToastUtils.showShort("用户姓名超过了最大长度");
            return;
        }
        if (!BaseUtils.isPhone(phone)) {
            ToastUtils.showShort("手机号码格式不正确");
            return;
        }

        // Registration starts only after the server accepts the code. Any failure shows the same
        // fixed wrong-code toast and ignores errCode and message.
        registerService.checkRegMobileCodeCheck(phone, smsCode, new ISimpleJsonCallable<String>() {
            @Override
            public void onSuccess(String data) {
                VLogger.i("checkSmsCode success--->" + data);
                processRegisterParent();
            }

            @Override
            public void onFailed(int errCode, String message) {
                VLogger.i("checkSmsCode fail--->" + errCode + " ,msg:" + message);
                ToastUtils.showShort("验证码错误");
            }
        });
    }

    private void processRegisterParent() {
        showNetWorkDialog();
        // Falls back to the typed text when nothing was picked. Once a relation has been picked,
        // its dict id wins even if the text was edited afterwards.
        String relationCode = relation;
        if (selectRelationInfo != null) {
            relationCode = selectRelationInfo.getDictId();
        }
        registerService.registerV2(name, phone, smsCode, "4", false, classCode, null, relationCode, new ISimpleJsonCallable<RegisterRsp>() {
            @Override
            public void onSuccess(RegisterRsp data) {
                hideNetWorkDialog();
                // A null body is routed to this callback's own onFailed with code 0, so the user
                // sees the fixed no-response message.
                if (data != null) {
                    goFinishActivity();
                } else {
                    onFailed(0, "注册未返回响应信息");
                }
            }

            @Override
            public void onFailed(int errCode, String message) {
                hideNetWorkDialog();
                ToastUtils.showShort(message);
            }
        });
    }

    private void goFinishActivity() {
        // In the add-child flow it shows a toast, posts EventAddChildFinish for listeners
        // elsewhere, and closes this screen. Otherwise it opens RegisterFinishActivity and leaves
        // this screen on the back stack.
        if (!TextUtils.isEmpty(type) && "addChild".equals(type)) {
            ToastUtils.showShort("添加孩子成功");
            EventBus.getDefault().post(new EventAddChildFinish());
            finish();
        } else {
            startActivity(new Intent(this, RegisterFinishActivity.class));
        }
    }

    /**
     * Only swaps the background drawable; nextTv stays clickable. processClickFinish repeats these
     * empty checks for that reason. Exceptions are swallowed.
     */
    private void checkContentForFinishBtn() {
        try {
            if (BaseUtils.isEmpty(nameEt.getText().toString())
                    || BaseUtils.isEmpty(relativeEt.getText().toString())
                    || BaseUtils.isEmpty(phoneEt.getText().toString())
                    || BaseUtils.isEmpty(smsCodeEt.getText().toString())) {
                nextTv.setBackgroundResource(R.drawable.register_next_bg_disable);
            } else {
                nextTv.setBackgroundResource(R.drawable.register_next_bg_enable);
            }
        } catch (Exception e) {
        }
    }

    /**
     * 定义一个倒计时的内部类
     */
    private class MyCountDownTimer extends CountDownTimer {

        private MyCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            // Restores the label, enabled state, clickability and opacity only while the activity
            // is not finishing.
            if (!isFinishing()) {
                getSmsCodeTv.setText(getString(R.string.register_get_verify_code_text));
                getSmsCodeTv.setEnabled(true);
                getSmsCodeTv.setClickable(true);
                getSmsCodeTv.setAlpha(1.0f);
            }
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // The seconds come from integer division. For example, 59400 ms left shows "59S", and
            // 999 ms left shows "0S".
            getSmsCodeTv.setClickable(false);
            getSmsCodeTv.setText((millisUntilFinished / 1000) + "S");
        }
    }

    /**
     * Assigned on each successful code send, and cancelled in onDestroy when present.
     */
    private MyCountDownTimer myCountDownTimer; //验证码的倒计时
}
