/*
 * Runs the new-user registration screen. It collects phone, SMS code, real name and password,
 * checks them locally in a fixed order, and asks the register service to verify the SMS code. On
 * success it passes a RegisterReq to the role-selection screen. A 90-second countdown controls the
 * get-code button between sends. EventBus subscribers close the screen when later registration
 * steps report back, and onNetError turns an "already registered" server message into a login
 * prompt.
 */
package cn.com.obretec.xiaobilin.modules.register.view;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.Toolbar;

import cn.com.obretec.xiaobilin.R;
import cn.com.obretec.xiaobilin.base.BaseActivity;
import cn.com.obretec.xiaobilin.events.AccountUnCheckedEvent;
import cn.com.obretec.xiaobilin.events.Event_AddStudentInfo_Finish;
import cn.com.obretec.xiaobilin.events.Event_Register_PhoneHasRegister;
import cn.com.obretec.xiaobilin.listeners.AbstractOnClickAvoidForceListener;
import cn.com.obretec.xiaobilin.models.FlavorEnum;
import cn.com.obretec.xiaobilin.modules.jiaoyuyun.callbacks.ISimpleJsonCallable;
import cn.com.obretec.xiaobilin.modules.jiaoyuyun.utils.SharedPreferencesManagerFactory;
import cn.com.obretec.xiaobilin.modules.register.model.RegisterReq;
import cn.com.obretec.xiaobilin.modules.register.presenter.RegisterPresenterImplIRegisterPresenter;
import cn.com.obretec.xiaobilin.modules.register.service.IRegisterService;
import cn.com.obretec.xiaobilin.modules.register.service.impl.RegisterServiceImpl;
import cn.com.obretec.xiaobilin.modules.web.X5WebView_Activity;
import cn.com.obretec.xiaobilin.utils.AppSharedPreferences;
import cn.com.obretec.xiaobilin.utils.BaseUtils;
import cn.com.obretec.xiaobilin.utils.StringUtils;
import cn.com.obretec.xiaobilin.v2.manager.XBLV2Manager;

import com.blankj.utilcode.util.ToastUtils;
import com.orhanobut.dialogplus.DialogPlus;
import com.orhanobut.dialogplus.ViewHolder;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Fields realName, smsCode and phone are filled by the register click handler and read later by
 * onNetError, so they hold the values from the most recent register attempt.
 */
public class NewRegisterActivity extends BaseActivity {
  private Toolbar toolbar;
  private TextView centerTitleView;
  private EditText phoneEdit;
  private EditText codeEdit;
  private Button getCodeButton;
  private EditText passwordEdit;
  private EditText nameEdit;
  private AppCompatCheckBox agreeCheckBox;
  private TextView agreementTextView;
  private TextView privacyTextView;
  private Button registerButton;
  private TextView tipTextView;
  private DialogPlus dialog;
  private String realName;
  private String smsCode;
  private String password;
  private RegisterPresenterImplIRegisterPresenter presenter;
  /**
   * Created with the activity, so both the SMS send and the code check share this one service
   * instance.
   */
  private IRegisterService registerService = new RegisterServiceImpl();
  private String phone;
  /**
   * Compared with String.length(), which counts UTF-16 units, so a name of 21 characters or more
   * is rejected.
   */
  private static final Integer maxNameLength = 20;

  // 初始化请求数据
  private void initData() {
    // Prefills the phone field from the "mobile_key" extra; a missing or empty extra leaves the
    // field as it is.
    phone = getIntent().getStringExtra("mobile_key");
    if (!TextUtils.isEmpty(phone)) {
      phoneEdit.setText(phone);
    }

    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
      // 读取上次拒绝【存储】权限的时间戳
      Long timestamp = SharedPreferencesManagerFactory.getSharedPreferencesManager().getValue("storageDeniedTime", Long.class);
      // 48 * 60 * 60 * 1000 = 172,800,000 ms, which still fits in an int. Inside the window this
      // only logs; no permission request is made here either way.
      if (timestamp != null && System.currentTimeMillis() - timestamp <= (48 * 60 * 60) * 1000) {
        //上次拒绝存储权限的时间不超过48小时，只记录日志
        Log.i("viv", "用户上次拒绝了存储授权，时间小于48小时，不弹出。" + timestamp);
      }
    }
  }

  // 定义全局的CountDownTimer
  final SmsCodeTimer smsTimer = new SmsCodeTimer(90000, 1000);
  /**
   * Called after initView, because every listener below needs the views it looked up.
   */
  private void initEvent() {
    //获取验证码(注册)
    getCodeButton.setOnClickListener(new AbstractOnClickAvoidForceListener() {
      @Override
      public void onClickAvoidForce(View v) {
        // 隐藏软键盘
        hideKeyboard();
        // 请求带上手机号码
         String mobile = phoneEdit.getText().toString();

        if(BaseUtils.isPhone(mobile)){
          // Disabled while the request is in flight so repeated taps cannot send several codes.
          // Both callbacks re-enable it.
          getCodeButton.setEnabled(false);
          registerService.getRegSmsCode(mobile, new ISimpleJsonCallable<String>() {
            @Override
            public void onSuccess(String m) {
              // The countdown starts only after a successful send. A failed send leaves the button
              // usable straight away.
              smsTimer.start();
              Toast.makeText(mContext, "发送验证码成功", Toast.LENGTH_SHORT).show();
              getCodeButton.setEnabled(true);
            }

            @Override
            public void onFailed(int code, String errormsg) {
              // The server's own error text is shown as it is.
              Toast.makeText(mContext,errormsg,Toast.LENGTH_SHORT).show();
              getCodeButton.setEnabled(true);
            }
          });
        }else{
          Toast.makeText(mContext, "手机号格式不正确", Toast.LENGTH_SHORT).show();
        }
      }
    });

    //注册
    registerButton.setOnClickListener(new AbstractOnClickAvoidForceListener() {
      @Override
      public void onClickAvoidForce(View v) {
        // Checks run in this order: agreement, name empty, name too long, phone format, SMS code,
        // then password. The first failure shows its tip and stops the click.
        if (!agreeCheckBox.isChecked()) {
          tipTextView.setText("请阅读并接受用户协议");
          tipTextView.setVisibility(View.VISIBLE);
          // Each tip hides itself after 2000 ms and moves focus to the field that failed.
          new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
              tipTextView.setVisibility(View.GONE);
              phoneEdit.requestFocus();
            }
          }, 2000);
          return;
        }

        realName = nameEdit.getText().toString();
        if(BaseUtils.isEmpty(realName)){
          tipTextView.setText("用户姓名不能为空");
          tipTextView.setVisibility(View.VISIBLE);
          new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
              tipTextView.setVisibility(View.GONE);
              nameEdit.requestFocus();
            }
          }, 2000);
          return;
        }
        if(realName.length() > maxNameLength){
          tipTextView.setText("用户姓名超过了最大长度");
          tipTextView.setVisibility(View.VISIBLE);
          new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
              tipTextView.setVisibility(View.GONE);
              nameEdit.requestFocus();
            }
          }, 2000);
          return;
        }

        phone = phoneEdit.getText().toString();
        if(!BaseUtils.isPhone(phone)){
          tipTextView.setText("手机号格式不正确");
          tipTextView.setVisibility(View.VISIBLE);
          new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
              tipTextView.setVisibility(View.GONE);
              phoneEdit.requestFocus();
            }
          }, 2000);
          return;
        }

        // 保存登录用户名，清空已保存的密码
        AppSharedPreferences.getInstance(mContext).set("UserName", phone);
        AppSharedPreferences.getInstance(mContext).set("PassWord", "");

        smsCode = codeEdit.getText().toString();

        if (TextUtils.isEmpty(smsCode)) {
          tipTextView.setText("请填写验证码");
          tipTextView.setVisibility(View.VISIBLE);
          new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
              tipTextView.setVisibility(View.GONE);
              codeEdit.requestFocus();
            }
          }, 2000);
          return;
        }

        //密码长度校验
        String pwd = passwordEdit.getText().toString();
        String error = null;
        // The length must be 6 to 12 inclusive before the pattern check runs. For example, "abc12"
        // (length 5) gets the qingshezhimima message, while an 8-character value goes on to
        // checkPwdValid.
        if(pwd.length() >= 6 && pwd.length() <= 12){
          if(!XBLV2Manager.getInstance().checkPwdValid(pwd)){
            error = getString(R.string.aiclass_modify_pwd_new_no_valid_error);
          }
        }else{
          error = getString(R.string.qingshezhimima);
        }
        // A null error means both checks passed.
        if(!StringUtils.isEmpty(error)){
          tipTextView.setText(error);
          tipTextView.setVisibility(View.VISIBLE);
          new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
              tipTextView.setVisibility(View.GONE);
              passwordEdit.requestFocus();
            }
          }, 2000);
          return;
        }

        // The code is checked on the server only after all local checks pass.
        checkVerifyCode(phone, smsCode, pwd);
      }
    });

    agreementTextView.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        String url = "https://www.school-app.example/" + "/faq/serviceAgreement.html";

        // Each branch compares a flavor value with the literal "xiaobilin". When none matches, the
        // default agreement page built above is kept.
        if (TextUtils.equals("jiaxing", "xiaobilin")) {
          url = "https://www.school-app.example/" + "/faq/serviceAgreement_" + "xiaobilin" + ".html";
        } else if(TextUtils.equals(FlavorEnum.BEIJINGDONGCHENG.getValue(), "xiaobilin")){
          url = "https://www.school-app.example/" + "/faq/serviceAgreement_dcjy.html";
        } else if(TextUtils.equals(FlavorEnum.HXZD.getValue(), "xiaobilin")){
          url = "https://www.school-app.example/" + "/faq/serviceAgreement_hxzd.html";
        }

        // The web activity receives the page URL, a title and two fixed flags under the keys it
        // reads.
        Intent agreementIntent = new Intent(thisActivity, X5WebView_Activity.class);
        agreementIntent.putExtra("URL", url);
        agreementIntent.putExtra("NAME", "用户协议");
        agreementIntent.putExtra("HEADER", "y");
        agreementIntent.putExtra("Orientation", "1");
        startActivity(agreementIntent);
      }
    });
    privacyTextView.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        Intent privacyIntent = new Intent(thisActivity, X5WebView_Activity.class);
        privacyIntent.putExtra("URL", "https://www.school-app.example//leaflets/Privacypolicy.html");
        privacyIntent.putExtra("NAME", "隐私政策");
        privacyIntent.putExtra("HEADER", "y");
        privacyIntent.putExtra("Orientation", "1");
        startActivity(privacyIntent);
      }
    });
  }

  /**
   * Only looks up views; no listeners or data are set here.
   */
  private void initView() {
    initTitle();

    phoneEdit = findViewById(R.id.register_cellphone_et);
    nameEdit = findViewById(R.id.register_user_real_name);
    codeEdit = findViewById(R.id.register_code_et);
    getCodeButton = findViewById(R.id.register_getcode_btn);
    passwordEdit = findViewById(R.id.register_password_et);
    agreeCheckBox = findViewById(R.id.register_cb);
    agreementTextView = findViewById(R.id.register_xieyi_tv);
    privacyTextView = findViewById(R.id.register_xieyi_tv1);
    registerButton = findViewById(R.id.register_btn);
    tipTextView = findViewById(R.id.cwpop_register_tv);
  }

  /**
   * 发送请求校验验证码有效性
   * @param mobile
   * @param verification_code  验证码
   * @param password
   */
  public void checkVerifyCode(String mobile, String verification_code,String password) {
    // Only a successful code check moves to role selection.
    registerService.checkRegMobileCodeCheck(mobile, verification_code, new ISimpleJsonCallable<String>() {
      @Override
      public void onSuccess(String content) {
        // 将注册数据存起来
        RegisterReq registerReq  = new RegisterReq();
        // Name, mobile and password are read again from the fields when the callback runs, not
        // taken from the values validated in the click handler. The SMS code comes from the
        // parameter.
        registerReq.setName(nameEdit.getText().toString());
        registerReq.setMobile(phoneEdit.getText().toString());
        registerReq.setPassword(passwordEdit.getText().toString());
        registerReq.setSmsCode(verification_code);

        Intent intent = new Intent(thisActivity, NewRegisterSelectRoleActivity.class);
        // RegisterReq travels as an intent extra, so the role screen gets its own copy through the
        // Intent.
        intent.putExtra("register_req_key", registerReq);
        startActivity(intent);
      }

      @Override
      public void onFailed(int code, String msg) {
        // The failure code and message are ignored; every failure shows the same fixed toast.
        ToastUtils.showShort("验证码错误");
      }
    });
  }

  @Override
  protected void initTitle() {
    // The base setup runs first, then this screen's toolbar views are wired.
    super.initTitle();
    toolbar = findViewById(R.id.toolbar);
    ImageView rightView;

    ImageView leftView = findViewById(R.id.title_label_leftview);
    leftView.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // The back arrow just finishes the activity without any event.
        finish();
      }
    });

    centerTitleView = findViewById(R.id.title_label_centerview);
    centerTitleView.setText(R.string.user_register_title);
    // 直接隐藏
    rightView = findViewById(R.id.title_label_rightview);
    rightView.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {

      }
    });
    // INVISIBLE keeps the view's layout space, so the centered title does not shift.
    rightView.setVisibility(View.INVISIBLE);
  }

  @Override
  public void onNetError(String msg) {
    // The server message is matched by the text "已注册". Any other message falls through to the
    // inline tip.
    if(msg.contains("已注册")){
      View customView = getLayoutInflater().inflate(R.layout.register_waitcode, null);

      TextView waitcodeTv = customView.findViewById(R.id.waitcode_tv);
      TextView waitcodeTv2 = customView.findViewById(R.id.waitcode_tv2);

      waitcodeTv.setText("该手机号已注册");
      waitcodeTv2.setText("请直接登录");

      // Not cancelable, so the footer button is the only way out of the dialog.
      dialog = DialogPlus.newDialog(thisActivity)
              .setPadding(50, 50, 50, 50)
              .setContentHolder(new ViewHolder(customView))
              .setCancelable(false)
              .setFooter(R.layout.register_wait_footer)
              .setGravity(Gravity.CENTER)
              .create();
      dialog.show();

      // The footer view exists only after create(), so the button is looked up here.
      Button phoneLoginButton = (Button) dialog.getFooterView().findViewById(R.id.footer_confirm_button);
      phoneLoginButton.setText("使用手机号登录");
      phoneLoginButton.setOnClickListener(new AbstractOnClickAvoidForceListener() {
        @Override
        public void onClickAvoidForce(View v) {
          dialog.dismiss();
          // Posts the phone and code from the last register attempt, then closes this screen.
          EventBus.getDefault().post(new Event_Register_PhoneHasRegister(phone,smsCode));
          thisActivity.finish();
        }
      });
    } else {
      // Shown like the local validation tips: it hides after 2000 ms and focuses the password
      // field.
      tipTextView.setText(msg);
      tipTextView.setVisibility(View.VISIBLE);
      new Handler().postDelayed(new Runnable() {
        @Override
        public void run() {
          tipTextView.setVisibility(View.GONE);
          passwordEdit.requestFocus();
        }
      }, 2000);
    }
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    // Layout first, then views, listeners, and finally the intent data that fills the phone field.
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_newregister);

    initView();
    initEvent();
    initData();
  }

  /**
   * Updates the get-code button once per second while the 90-second countdown runs.
   */
  private class SmsCodeTimer extends CountDownTimer {
    /**
     * @param millisInFuture    The number of millis in the future from the call to {@link #start()}
     *                          until the countdown is done and {@link #onFinish()} is called.
     * @param countDownInterval The interval along the way to receive
     *                          {@link #onTick(long)} callbacks.
     */
    private SmsCodeTimer(long millisInFuture, long countDownInterval) {
      super(millisInFuture, countDownInterval);
    }

    @Override
    public void onTick(long millisUntilFinished) {
      // Uses setClickable rather than setEnabled, so the button looks enabled but ignores taps
      // until the countdown ends.
      getCodeButton.setClickable(false);
      // Whole seconds, truncated. For example, 45,500 ms left shows "45s".
      getCodeButton.setText(millisUntilFinished / 1000 + "s");
    }

    @Override
    public void onFinish() {
      // Restores the original label and lets the user request a new code.
      getCodeButton.setText(getString(R.string.getcode));
      getCodeButton.setClickable(true);
    }
  }

  /**
   * 注册成功让页面挂掉
   * @param finish
   */
  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onAddUserInfoFinish(Event_AddStudentInfo_Finish finish){
    // Closes the registration screen when the later add-student step reports it has finished.
    thisActivity.finish();
  }

  /**
   * 账号和密码验证失败,退出本页面
   * @param event
   */
  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onRegisterAccountUnChecked(AccountUnCheckedEvent event){
    // Leaves this screen when an account check fails elsewhere.
    finish();
  }

  @Override
  public void onPermissionsDeniedCust(int statusCode) {
    Log.i("viv", "onPermissionsDeniedCust--->code:" + statusCode);
    // Status code 1 is handled as a storage denial. The saved time is what initData compares
    // against the 48-hour window.
    if (statusCode == 1) {
      //拒绝了【存储】权限的申请，记录拒绝的时间戳
      SharedPreferencesManagerFactory.getSharedPreferencesManager().setValue("storageDeniedTime", System.currentTimeMillis());
    }
  }
}
