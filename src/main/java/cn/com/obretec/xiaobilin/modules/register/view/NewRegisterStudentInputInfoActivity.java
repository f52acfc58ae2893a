/*
 * Collects the class a registering student will join, as a class code or a class adviser's mobile
 * number, and then either creates the account or converts a visitor account into a student.
 * onCreate binds the views, attaches listeners and reads the intent extras, in that order. Typing,
 * pressing Enter or scanning a QR code starts a class lookup; its callbacks set the shared
 * selectedClass field and the heading. The done button then runs the path chosen by operationType:
 * register, log in, fetch user info by token and open the main screen, or call the visitor
 * conversion.
 */
package cn.com.obretec.xiaobilin.modules.register.view;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import cn.com.obretec.xiaobilin.MyApplication;
import cn.com.obretec.xiaobilin.R;
import cn.com.obretec.xiaobilin.base.BaseActivity;
import cn.com.obretec.xiaobilin.base.UserInfoByTokenService;
import cn.com.obretec.xiaobilin.callBacks.AbstractJsonCallback;
import cn.com.obretec.xiaobilin.events.AccountUnCheckedEvent;
import cn.com.obretec.xiaobilin.events.Event_AddStudentInfo_Finish;
import cn.com.obretec.xiaobilin.events.Event_ChangeCredit;
import cn.com.obretec.xiaobilin.events.Event_RefreshUserInfo;
import cn.com.obretec.xiaobilin.events.VisitorChangedEvent;
import cn.com.obretec.xiaobilin.models.GetUserInfoByTokenRsp;
import cn.com.obretec.xiaobilin.modules.jiaoyuyun.callbacks.ISimpleJsonCallable;
import cn.com.obretec.xiaobilin.modules.login.model.LoginInfoEntity;
import cn.com.obretec.xiaobilin.modules.login.presenter.LoginServiceImpl;
import cn.com.obretec.xiaobilin.modules.login.service.ILoginService;
import cn.com.obretec.xiaobilin.modules.register.model.RegisterReq;
import cn.com.obretec.xiaobilin.modules.register.model.RegisterRsp;
import cn.com.obretec.xiaobilin.modules.register.service.IRegisterService;
import cn.com.obretec.xiaobilin.modules.register.service.impl.RegisterServiceImpl;
import cn.com.obretec.xiaobilin.modules.wode.adapter.CommonMenuAdapter;
import cn.com.obretec.xiaobilin.modules.wode.model.ClassInfoEntity;
import cn.com.obretec.xiaobilin.modules.wode.model.ClassInfoListRsp;
import cn.com.obretec.xiaobilin.modules.wode.model.MenuEntity;
import cn.com.obretec.xiaobilin.modules.wode.service.IClassService;
import cn.com.obretec.xiaobilin.modules.wode.service.IStudentService;
import cn.com.obretec.xiaobilin.modules.wode.service.impl.ClassServiceImpl;
import cn.com.obretec.xiaobilin.modules.wode.service.impl.StudentServiceImpl;
import cn.com.obretec.xiaobilin.utils.BaseUtils;
import cn.com.obretec.xiaobilin.utils.Constant;
import cn.com.obretec.xiaobilin.utils.StringUtils;
import cn.com.obretec.xiaobilin.utils.ViewUtils;
import cn.com.obretec.xiaobilin.v2.activity.MainActivityNew;

import com.bigkoo.svprogresshud.SVProgressHUD;
import com.blankj.utilcode.util.AdaptScreenUtils;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.google.android.material.textfield.TextInputEditText;
import com.google.zxing.activity.CaptureActivity;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.orhanobut.dialogplus.DialogPlus;
import com.orhanobut.dialogplus.ListHolder;
import com.orhanobut.dialogplus.OnItemClickListener;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class NewRegisterStudentInputInfoActivity extends BaseActivity {
    private static final String TAG = NewRegisterTeacherInputInfoActivity.class.getSimpleName();
    private LinearLayout classCodeLayout;

    private ImageView qrCodeImageView; // 扫码按钮

    private TextView registerDoneView; // 完成按钮

    private TextInputEditText classCodeEdit;

    private TextView joinClassTitleView; // 即将加入的班级标题

    /**
     * Filled from the "register_req_key" extra; it carries the name, mobile, SMS code, password
     * and role used to register and then log in. registerAccount stops with a toast while it is
     * null.
     */
    private RegisterReq registerReq;

    private String title;

    private IClassService classService = new ClassServiceImpl();

    /**
     * The class the student will join. Lookups set it and a failed adviser lookup clears it. When
     * the input holds a phone number, both submit paths send this class's code in place of the
     * text.
     */
    private ClassInfoEntity selectedClass;

    IRegisterService registerService = new RegisterServiceImpl();

    private ILoginService loginService = new LoginServiceImpl();

    private IStudentService studentService = new StudentServiceImpl();

    /**
     * Stays "1" unless the intent gives a non-empty "opration_type_key" extra. initData and the
     * done button both branch on it.
     */
    String operationType = "1"; // 1:注册新用户, 其他: 游客转为正式用户
    
    /**
     * Request code for the scanner activity; onActivityResult only handles results that carry this
     * code.
     */
    public static final int QRCODE_REQUEST_CODE = 5000;
    
    /**
     * One listener serves the scan icon and the done button, telling them apart by view id.
     */
    private View.OnClickListener qrAndDoneClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int id = v.getId();
            if (id == R.id.qrcode_image_view) {
                // 扫一扫
                Intent intent = new Intent(thisActivity, CaptureActivity.class);
                startActivityForResult(intent, QRCODE_REQUEST_CODE);
            } else if (id == R.id.register_done_tv) {
                // 完成注册操作；根据操作类型:是注册新用户还是游客转正式用户，调用不同的api
                if ("1".equals(operationType)) {
                    registerAccount(false);
                } else {
                    transferVisitorToStudent();
                }
            }
        }
    };

    /**
     * 初始化数据
     */
    private void initData() {
        // Formats the heading with an empty class name, so it shows no class until a lookup
        // succeeds.
        joinClassTitleView.setText(getString(R.string.join_class_title, ""));
        registerReq = (RegisterReq) getIntent().getSerializableExtra("register_req_key");
        String type = getIntent().getStringExtra("opration_type_key");
        if (!TextUtils.isEmpty(type)) {
            operationType = type;
        }

        // Prefill from the application-held class code happens only on the new-user path.
        // initEvent has already attached the text watcher, so setText can itself start a lookup
        // when the code has six characters.
        if ("1".equals(operationType)) {
            if (!TextUtils.isEmpty(MyApplication.getInstance().getClassCode())) {
                classCodeEdit.setText(MyApplication.getInstance().getClassCode());
                loadClassByClassCode(MyApplication.getInstance().getClassCode());
            }
        }
    }

    /**
     * 添加事件监听逻辑
     */
    private void initEvent() {
        qrCodeImageView.setOnClickListener(qrAndDoneClickListener);
        registerDoneView.setOnClickListener(qrAndDoneClickListener);

        classCodeEdit.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Only the key-up of Enter acts, so one press does not run the lookup twice. The
                // method returns false either way, which leaves the key event to the field's
                // normal handling.
                if ((keyCode == KeyEvent.KEYCODE_ENTER) && (event.getAction() == KeyEvent.ACTION_UP)) {
                    // 回车
                    hideKeyboard();

                    String scanData = classCodeEdit.getText().toString();
                    // Input that BaseUtils.isPhone accepts is treated as an adviser's mobile
                    // number. Any other text goes to the class-code lookup, which shows a toast if
                    // the text is empty.
                    if (BaseUtils.isPhone(scanData)) {
                        loadClassByAdviserMobile(scanData);
                    }else {
                        loadClassByClassCode(scanData);
                    }
                    return false;
                }
                return false;
            }
        });

        classCodeEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s != null) {
                    String str = s.toString();
                    if (!TextUtils.isEmpty(str)) {
                        if (selectedClass == null) {
                            if (str.length() == 6) {
                                loadClassByClassCode(str);
                            } else if (BaseUtils.isPhone(str)) {
                                loadClassByAdviserMobile(str);
                            }
                        } else {
                            // Skips the lookup when the text already equals the selected class's
                            // code, as after a successful scan or prefill. A phone number never
                            // equals a class code, so edits to a phone number still start a new
                            // lookup.
                            if (!str.equals(selectedClass.getClassCode())) {
                                if (str.length() == 6) {
                                    loadClassByClassCode(str);
                                } else if (BaseUtils.isPhone(str)) {
                                    loadClassByAdviserMobile(str);
                                }
                            }
                        }
                    }
                }
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register_student_input_info_new);
        // initView must run first so the listeners have views to attach to. initEvent comes before
        // initData so that prefilled text passes through the text watcher.
        initView();
        initEvent();
        initData();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Scanner results are ignored unless they are OK and carry data. The "qr_scan_result"
        // extra goes to handleQRCodeData with the key "classCode" to get the class code.
        if (requestCode == QRCODE_REQUEST_CODE && resultCode == RESULT_OK) {
            if (data != null) {
                String qrcodeData = data.getStringExtra("qr_scan_result");
                LogUtils.d(TAG, "qrcodeData = " + qrcodeData);
                String scannedClassCode = registerService.handleQRCodeData(qrcodeData, "classCode");
                // Returns early when the scan yields the class already selected, leaving the field
                // and heading as they are.
                if (selectedClass != null && selectedClass.getClassCode().equals(scannedClassCode)) {
                    return;
                }
                classCodeEdit.setText(scannedClassCode);
                loadClassByClassCode(scannedClassCode);
            }
        }
    }

    /**
     * 初始化控件
     */
    private void initView() {
        initTitle();
        classCodeLayout = findViewById(R.id.class_code_linear_layout);
        qrCodeImageView = findViewById(R.id.qrcode_image_view);
        registerDoneView = findViewById(R.id.register_done_tv);
        classCodeEdit = findViewById(R.id.class_code_et);
        joinClassTitleView = findViewById(R.id.join_class_title_and_name);

        // Corner radius and border widths pass through AdaptScreenUtils.pt2Px, so they scale with
        // the screen's adapted density.
        ViewUtils.setViewCorners(classCodeLayout, null, AdaptScreenUtils.pt2Px(40), AdaptScreenUtils.pt2Px(1), "#cccccc");
        ViewUtils.setViewCorners(classCodeEdit, AdaptScreenUtils.pt2Px(40));
        ViewUtils.setViewCorners(registerDoneView, AdaptScreenUtils.pt2Px(40));
    }

    /**
     * Closes this screen whenever an Event_AddStudentInfo_Finish is posted on the default bus,
     * delivered on the main thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAddUserInfoFinish(Event_AddStudentInfo_Finish event) {
        thisActivity.finish();
    }
    
    /**
     * Shows a success HUD, then after 500 ms opens MainActivityNew and posts Event_ChangeCredit
     * with mLogin_object before finishing. registerAccount assigns mLogin_object just before
     * calling this, so the event carries the newly logged-in user.
     */
    private void showSuccessAndEnterMain() {
        SVProgressHUD svProgressHUD = new SVProgressHUD(mContext);
        svProgressHUD.showSuccessWithStatus(getString(R.string.dlcg));
        final Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            public void run() {
                Intent toMainActivity = new Intent(mContext, MainActivityNew.class);
                startActivity(toMainActivity);
                EventBus.getDefault().post(new Event_ChangeCredit(mLogin_object, true));
                thisActivity.finish();
            }
        }, 500);
    }

    /**
     * 游客转为正式用户
     */
    private void transferVisitorToStudent() {
        // A phone number in the field is swapped for the selected class's code. With no selection
        // the phone text itself passes the empty check and is sent as the class code:
        // "13800000000" with selectedClass null goes out unchanged.
        String classCode = classCodeEdit.getText().toString();
        if (BaseUtils.isPhone(classCode)) {
            if (selectedClass != null) {
                classCode = selectedClass.getClassCode();
            }
        }
        if (TextUtils.isEmpty(classCode)) {
            ToastUtils.showShort("\u73ed\u7ea7\u7801\u4e3a\u7a7a");
            return;
        }

        showNetWorkDialog();
        // Success posts a user-info refresh and VisitorChangedEvent so other screens can update,
        // then closes this screen. Failure shows the server message. Both paths hide the network
        // dialog first.
        studentService.changeVisitorTostudent(classCode, mLogin_object.getUserId(), new ISimpleJsonCallable<String>() {
            @Override
            public void onSuccess(String entity) {
                hideNetWorkDialog();
                EventBus.getDefault().post(new Event_RefreshUserInfo(true));
                EventBus.getDefault().post(new VisitorChangedEvent());
                thisActivity.finish();
            }

            @Override
            public void onFailed(int code, String message) {
                hideNetWorkDialog();
                ToastUtils.showShort(message);
            }
        });
    }

    /**
     * 根据班主任手机号码获取班级列表
     */
    private void loadClassByAdviserMobile(String mobile) {
        if (TextUtils.isEmpty(mobile)) {
            ToastUtils.showShort("\u73ed\u4e3b\u4efb\u53f7\u7801\u4e3a\u7a7a");
            return;
        }
        // A failed lookup, or one that finds no class, clears the selected class and the title.
        classService.getClassListByAdviserMobile(mobile, new ISimpleJsonCallable<ClassInfoListRsp>() {
            @Override
            public void onSuccess(ClassInfoListRsp entity) {
                // A null or empty result reuses onFailed so that every miss resets the selection
                // and heading the same way.
                if (entity == null || entity.getData() == null || entity.getData().isEmpty()) {
                    onFailed(0, null);
                    return;
                }
                showClassChoices(entity);
            }

            @Override
            public void onFailed(int code, String message) {
                // Posts the reset to the main thread, since views may only be touched there,
                // whichever thread delivers the callback.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        selectedClass = null;
                        joinClassTitleView.setText(getString(R.string.join_class_title, ""));
                    }
                });
            }
        });
    }

    /**
     * 获取班级信息
     */
    private void loadClassByClassCode(String classCode) {
        if (TextUtils.isEmpty(classCode)) {
            ToastUtils.showShort("\u73ed\u7ea7\u7801\u4e3a\u7a7a,\u65e0\u6cd5\u83b7\u53d6\u673a\u6784\u4fe1\u606f");
            return;
        }

        // Success replaces selectedClass and the heading. Failure is silent and keeps any earlier
        // selection. If class A was selected and a bad six-character code is typed, selectedClass
        // stays A, but submit sends the typed code because it is not a phone number.
        classService.getClassByClassCode(classCode, new ISimpleJsonCallable<ClassInfoEntity>() {
            @Override
            public void onSuccess(ClassInfoEntity entity) {
                selectedClass = entity;
                showJoinClassInfo(entity);
            }

            @Override
            public void onFailed(int code, String message) {

            }
        });
    }

    /**
     * Shown when registration fails with CHANGE_ORG_CODE. Confirming calls registerAccount(true)
     * to force the move, and cancel only dismisses. The dialog cannot be cancelled by back or
     * outside touch, so one of the two buttons must be chosen.
     */
    private void showForceTransferDialog() {
        AlertDialog alertDialog = new AlertDialog.Builder(thisActivity)
                .setTitle(getString(R.string.tips))
                .setMessage("\u5f3a\u5236\u8f6c\u73ed/\u8f6c\u6821\u540e\u539f\u6709\u8d26\u53f7\u5c06\u5728\u539f\u6709\u7684\u73ed\u7ea7/\u5b66\u6821\u4e0d\u53ef\u7528\uff0c\u662f\u5426\u7ee7\u7eed\uff1f")
                .setIcon(android.R.drawable.ic_dialog_alert)
                .setPositiveButton(R.string.qd, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int whichButton) {
                        registerAccount(true);
                    }
                })
                .setNegativeButton(R.string.qx, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int whichButton) {
                        dialog.dismiss();
                    }
                })
                .setCancelable(false).show();
    }

    /**
     * 显示即将加入的班级信息
     */
    private void showJoinClassInfo(ClassInfoEntity classInfo) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The heading shows the organisation name and class name joined with no separator.
                joinClassTitleView.setText(getString(R.string.join_class_title, classInfo.getOrgName() + classInfo.getClassName()));
            }
        });
    }

    /**
     * With one class it is selected at once. With several, a bottom sheet lists them by class
     * name. menuList is built in the same order as classList, so the clicked position indexes
     * menuList, and the choice is then matched back to a class by id.
     */
    private void showClassChoices(ClassInfoListRsp data) {
        if (data == null || data.getData() == null || data.getData().isEmpty()) {
            return;
        }
        final List<ClassInfoEntity> classList = data.getData();
        if (classList.size() == 1) {
            showJoinClassInfo(classList.get(0));
            selectedClass = classList.get(0);
        } else {
            final List<MenuEntity> menuList = new ArrayList<>();
            for (ClassInfoEntity entity : classList) {
                MenuEntity menuEntity = new MenuEntity();
                menuEntity.setId(entity.getClassId());
                menuEntity.setTitle(entity.getClassName());
                menuList.add(menuEntity);
            }
            CommonMenuAdapter adapter = new CommonMenuAdapter(getApplicationContext(), menuList);
            DialogPlus dialog = DialogPlus.newDialog(this)
                    .setAdapter(adapter)
                    .setContentHolder(new ListHolder())
                    .setGravity(Gravity.BOTTOM)
                    .setCancelable(true)
                    .setOnItemClickListener(new OnItemClickListener() {
                        @Override
                        public void onItemClick(DialogPlus dialogPlus, Object o, View view, int position) {
                            dialogPlus.dismiss();
                            MenuEntity clickedMenu = menuList.get(position);
                            selectClass(classList, clickedMenu);
                        }
                    })
                    .setExpanded(false)
                    .create();
            dialog.show();
        }
    }

    /**
     * Selects the first class whose id equals the menu entry's id and updates the heading. If no
     * id matches, the selection stays unchanged.
     */
    private void selectClass(List<ClassInfoEntity> list, MenuEntity entity) {
        if (entity == null || list == null || list.isEmpty()) {
            return;
        }
        for (ClassInfoEntity item : list) {
            if (item.getClassId().equals(entity.getId())) {
                selectedClass = item;
                showJoinClassInfo(selectedClass);
                break;
            }
        }
    }

    /**
     * 注册账号
     */
    private void registerAccount(final boolean isForceStudent) {
        // The field must be non-empty before anything else. It may hold a class code or an
        // adviser's phone number.
        String classCode = classCodeEdit.getText().toString();
        // 根据班级码或班主任手机号码进行注册逻辑
        if (TextUtils.isEmpty(classCode)) {
            ToastUtils.showShort("\u8bf7\u8f93\u5165\u73ed\u7ea7\u7801\u6216\u73ed\u4e3b\u4efb\u7684\u624b\u673a\u53f7\u7801");
            return;
        }
        // A phone number is replaced by the selected class's code. With no selection the phone
        // text is sent as the class code.
        if (BaseUtils.isPhone(classCode)) {
            if (selectedClass != null) {
                classCode = selectedClass.getClassCode();
            }
        }
        if (registerReq == null || TextUtils.isEmpty(classCode)) {
            ToastUtils.showShort("\u6682\u672a\u83b7\u53d6\u73ed\u7ea7\u4fe1\u606f");
            return;
        }
        showNetWorkDialog();
        // Registers with the stored request fields, the force flag and the resolved class code.
        // The network dialog stays up until the whole register, login and user-info chain ends on
        // either path.
        registerService.register(registerReq.getName(), registerReq.getMobile(), registerReq.getSmsCode(), registerReq.getPassword(), registerReq.getRoleType(), isForceStudent, classCode, null, new ISimpleJsonCallable<RegisterRsp>() {
            @Override
            public void onSuccess(RegisterRsp entity) {
                if (entity != null) {
                    // Logs in straight away with the same mobile number and password plus the user
                    // id that registration returned.
                    loginService.login(registerReq.getMobile(), registerReq.getPassword(), null, entity.getUserId(), new ISimpleJsonCallable<LoginInfoEntity>() {
                        @Override
                        public void onSuccess(final LoginInfoEntity loginInfoEntity) {
                            // Continues only with a non-null, non-empty token. Otherwise it hides
                            // the dialog and reports a login error.
                            if (loginInfoEntity != null && loginInfoEntity.getToken() != null && !StringUtils.isEmpty(loginInfoEntity.getToken())) {
                                // Fetches the full user record for the token, using
                                // CacheMode.DEFAULT under a fixed cache key.
                                OkGo.post("https://www.campus-app.example/app/v1/user/getUserInfoByToken")
                                        .cacheKey(Constant.StartRegisterUser_getUserInfoByToken)
                                        .cacheMode(CacheMode.DEFAULT)
                                        .tag(this)
                                        .execute(new AbstractJsonCallback<GetUserInfoByTokenRsp>(GetUserInfoByTokenRsp.class) {
                                            @Override
                                            public void onError(Call call, Response response, Exception e) {
                                                super.onError(call, response, e);
                                                hideNetWorkDialog();
                                                onNetError(getString(R.string.login_error_tip_code_is_empty));
                                            }

                                            @Override
                                            public void onSuccess(GetUserInfoByTokenRsp userInfoByTokenRsp, Call call, Response response) {
                                                hideNetWorkDialog();
                                                if (userInfoByTokenRsp != null) {
                                                    // The response does not include the password or
                                                    // token, so both are copied into it. It is then
                                                    // stored as mLogin_object and in
                                                    // UserInfoByTokenService before the success screen
                                                    // posts it.
                                                    userInfoByTokenRsp.setInputPassword(registerReq.getPassword());
                                                    userInfoByTokenRsp.setToken(loginInfoEntity.getToken());
                                                    mLogin_object = userInfoByTokenRsp;
                                                    UserInfoByTokenService.setUserInfo(userInfoByTokenRsp);
                                                    LogUtils.d("tester userIfno userId = " + userInfoByTokenRsp.getUserId());
                                                    showSuccessAndEnterMain();
                                                } else {
                                                    onNetError(getString(R.string.login_error_tip_code_is_empty));
                                                }
                                            }
                                        });
                            } else {
                                hideNetWorkDialog();
                                onNetError(getString(R.string.login_error_tip_code_is_empty));
                            }
                        }

                        @Override
                        public void onFailed(int code, String msg) {
                            hideNetWorkDialog();
                            ToastUtils.showShort(msg);
                            // 账号未审核时，提示后退出
                            if (code == ILoginService.ACCOUNT_UNCHECKED_CODE) {
                                showSureDialog(getResources().getString(R.string.register_account_uncheck_msg_tip), new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        EventBus.getDefault().post(new AccountUnCheckedEvent());
                                    }
                                });
                            }
                        }
                    });
                } else {
                    // A null registration response is routed to the outer onFailed with code 0,
                    // which shows the message as a toast.
                    onFailed(0, "\u6ce8\u518c\u672a\u8fd4\u56de\u54cd\u5e94\u4fe1\u606f");
                }
            }

            @Override
            public void onFailed(int code, String message) {
                hideNetWorkDialog();
                // CHANGE_ORG_CODE means the account needs a forced class or school change. The
                // dialog asks before retrying with the force flag set; any other code just shows
                // the message.
                if (code == ILoginService.CHANGE_ORG_CODE) {
                    showForceTransferDialog();
                } else {
                    ToastUtils.showShort(message);
                }
            }
        });
    }

    @Override
    protected void initTitle() {
        super.initTitle();
        findViewById(R.id.title_label_leftview).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        String extraTitle = getIntent().getStringExtra("title");
        if (!TextUtils.isEmpty(extraTitle)) {
            setMTitle(extraTitle);
        } else {
            setMTitle(getResources().getString(R.string.user_register_student_title));
        }

        ((TextView) findViewById(R.id.title_label_centerview)).setText(getMTitle());
    }


    /**
     * Closes this screen when AccountUnCheckedEvent is posted, which the unreviewed-account dialog
     * in registerAccount does.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRegisterAccountUnChecked(AccountUnCheckedEvent event) {
        finish();
    }


    /**
     * Returns the title that initTitle stored; it is null before initTitle runs.
     */
    public String getMTitle() {
        return title;
    }

    public void setMTitle(String title) {
        this.title = title;
    }


}
