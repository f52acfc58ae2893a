/*
 * Lists the saved login accounts and lets the user switch to one, delete one that is not current,
 * add another, or log out. Tapping a row logs in with the stored password, or asks for one if none
 * is stored. A successful login goes through fetchUserInfo, which loads the profile, stores it
 * through UserInfoByTokenService and hands it to the presenter's getToken. The presenter answers
 * through getTokenSuccess or getTokenError, which post Event_ChangeCredit and close the screen.
 * Code-based logins arrive as Event_CheckVerifyCode and follow the same path with an empty
 * password. loginUserList is shared by the adapter and the handlers and is re-read from the
 * service after each change.
 */
package cn.com.obretec.xiaobilin.modules.wode.view.ChangeAccout;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.InputType;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import cn.com.obretec.xiaobilin.MyApplication;
import cn.com.obretec.xiaobilin.R;
import cn.com.obretec.xiaobilin.base.BaseActivity;
import cn.com.obretec.xiaobilin.base.UserInfoByTokenService;
import cn.com.obretec.xiaobilin.callBacks.AbstractJsonCallback;
import cn.com.obretec.xiaobilin.events.Event_ChangeCredit;
import cn.com.obretec.xiaobilin.events.Event_CheckVerifyCode;
import cn.com.obretec.xiaobilin.events.Event_LoginOut;
import cn.com.obretec.xiaobilin.listeners.AbstractOnClickAvoidForceListener;
import cn.com.obretec.xiaobilin.models.GetUserInfoByTokenRsp;
import cn.com.obretec.xiaobilin.models.LoginTokenRsp;
import cn.com.obretec.xiaobilin.models.StudentBaseInfo;
import cn.com.obretec.xiaobilin.modules.jiaoyuyun.callbacks.ISimpleJsonCallable;
import cn.com.obretec.xiaobilin.modules.login.LoginContract;
import cn.com.obretec.xiaobilin.modules.login.model.LoginInfoEntity;
import cn.com.obretec.xiaobilin.modules.login.presenter.LoginPresenterImpl;
import cn.com.obretec.xiaobilin.modules.login.presenter.LoginServiceImpl;
import cn.com.obretec.xiaobilin.modules.login.service.ILoginService;
import cn.com.obretec.xiaobilin.modules.login.view.NewLoginActivity;
import cn.com.obretec.xiaobilin.modules.register.view.NewRegisterActivity;
import cn.com.obretec.xiaobilin.utils.Constant;
import cn.com.obretec.xiaobilin.utils.DensityUtil;
import cn.com.obretec.xiaobilin.utils.GlideCircleTransform;
import cn.com.obretec.xiaobilin.utils.StringUtils;
import cn.com.obretec.xiaobilin.v2.request.GetStudentJwtTokenByParentRequest;

import com.baoyz.swipemenulistview.BaseSwipeListAdapter;
import com.baoyz.swipemenulistview.ContentViewWrapper;
import com.baoyz.swipemenulistview.SwipeMenu;
import com.baoyz.swipemenulistview.SwipeMenuCreator;
import com.baoyz.swipemenulistview.SwipeMenuItem;
import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.bigkoo.svprogresshud.SVProgressHUD;
import com.blankj.utilcode.util.LogUtils;
import com.bumptech.glide.Glide;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.request.PostRequest;
import com.zalbera.imsdk.imkit.TeewonIM;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class Wode_ChangeCredit_Activity extends BaseActivity implements View.OnClickListener, LoginContract.ILoginView {
    private SwipeMenuListView listView;
    private CreditListAdapter adapter;
    /**
     * Snapshot of the saved accounts. The adapter reads this field on every call, so assigning a
     * new list and calling notifyDataSetChanged is all a refresh needs.
     */
    private List<GetUserInfoByTokenRsp> loginUserList = new ArrayList<GetUserInfoByTokenRsp>();
    /**
     * Read once in initData. Rows are matched against it by registered user name, both to block
     * deletion and to pick the row that gets the selected mark.
     */
    private String currentRegUserName;
    private String currentPassword; //当前登录账号的密码
    LoginPresenterImpl presenter;
    ILoginService loginService = new LoginServiceImpl();

    /**
     * Shared by every password dialog and reset each time one is built, so it only tracks the most
     * recent dialog's eye icon.
     */
    private boolean passwordVisible;

    /**
     * Runs after initView in onCreate. The adapter still shows this list, because it reads the
     * field lazily and the first layout happens after onCreate returns. presenter must be set
     * before any login completes, since fetchUserInfo calls presenter.getToken.
     */
    private void initData() {
        presenter = new LoginPresenterImpl(this);
        loginUserList = UserInfoByTokenService.getLoginUserInfoList();
        currentRegUserName = UserInfoByTokenService.getUserInfo().getRegUserName();
        currentPassword = UserInfoByTokenService.getUserInfo().getInputPassword();
    }

    private void initEvent() {
        findViewById(R.id.btn_addCredit).setOnClickListener(this);
        findViewById(R.id.btn_loginout).setOnClickListener(this);
    }

    private void initView() {
        initTitle();
        listView = (SwipeMenuListView) findViewById(R.id.swipeLV);

        adapter = new CreditListAdapter();
        listView.setAdapter(adapter);

        // Every row gets the same single red delete item, 70dp wide. Index 0 in the click listener
        // below refers to it.
        SwipeMenuCreator creator = new SwipeMenuCreator() {
            @Override
            public void create(SwipeMenu menu) {
                SwipeMenuItem deleteItem = new SwipeMenuItem(
                        getApplicationContext());
                deleteItem.setBackground(new ColorDrawable(Color.rgb(0xFF, 0x66,
                        0x66)));
                deleteItem.setWidth(DensityUtil.dip2px(Wode_ChangeCredit_Activity.this, 70));
                deleteItem.setTitle(R.string.delete);
                deleteItem.setTitleColor(Color.WHITE);
                deleteItem.setTitleSize(16);
                menu.addMenuItem(deleteItem);
            }
        };
        listView.setMenuCreator(creator);
        listView.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(int position, SwipeMenu menu, int index) {
                switch (index) {
                    case 0:
                        // position indexes loginUserList directly, because the adapter shows that
                        // list in the same order.
                        GetUserInfoByTokenRsp deleteItem = loginUserList.get(position);
                        String regUserName = deleteItem.getRegUserName();
                        // Accounts are compared by registered user name only. For example, with
                        // current user "alice", swiping the "alice" row shows the info HUD and
                        // removes nothing.
                        if (TextUtils.equals(currentRegUserName, regUserName)) {
                            //当前登录的账号
                            //不能删除这个记录
                            new SVProgressHUD(thisActivity).showInfoWithStatus(getString(R.string.jzscdqdlzh), SVProgressHUD.SVProgressHUDMaskType.Black);
                        } else {
                            // The entry is removed from the persistent store and the list is then
                            // re-read, rather than edited in place, so the screen and the store
                            // cannot drift apart.
                            UserInfoByTokenService.removeLoginUserInfo(deleteItem);
                            loginUserList = UserInfoByTokenService.getLoginUserInfoList();
                            adapter.notifyDataSetChanged();
                            new SVProgressHUD(thisActivity).showInfoWithStatus(getString(R.string.sccg), SVProgressHUD.SVProgressHUDMaskType.Black);
                        }
                        break;
                }
                return false;
            }
        });
        listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                // A long press opens the row's swipe menu directly, without a swipe gesture.
                listView.smoothOpenMenu(position);
                return false;
            }
        });
        /**
         * 点击item 切换账号，没有保存密码的手机号，再次登录，需要 输入密码，此时，我们没有显示 用户状态到底是什么，可以让他 输入密码，去登录
         */
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                // Guards against a position that no longer exists in the current list.
                if (position < loginUserList.size()) {
                    final GetUserInfoByTokenRsp rsp = loginUserList.get(position);
                    String inputPassword = rsp.getInputPassword();
                    // An empty stored password leads to the prompt dialog. Otherwise the login is
                    // sent at once with the stored credentials.
                    if (TextUtils.isEmpty(inputPassword)) {
                        //弹窗 让用户 输入 密码
                        LayoutInflater factory = LayoutInflater.from(thisActivity);
                        final View textEntryView = factory.inflate(R.layout.alertdialog_edit_clicktext, null);
                        final EditText et = (EditText) textEntryView.findViewById(R.id.edit_clicktext_et);
                        TextView tv = (TextView) textEntryView.findViewById(R.id.edit_clicktext_tv);
                        final ImageView ivSee = (ImageView) textEntryView.findViewById(R.id.iv_password_see);
                        // Starts hidden, so the first tap on the eye icon switches to visible
                        // text.
                        passwordVisible = false;
                        ivSee.setOnClickListener(new AbstractOnClickAvoidForceListener() {
                            @Override
                            public void onClickAvoidForce(View v) {
                                passwordVisible = !passwordVisible;
                                //密码可见&不可见
                                if (passwordVisible) {
                                    ivSee.setImageResource(R.mipmap.login_hidepsd_new);
                                    // Changing the input type is what toggles the masking of the
                                    // typed characters.
                                    et.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                                } else {
                                    ivSee.setImageResource(R.mipmap.login_seepsd_new);
                                    et.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                                }
                            }
                        });
                        // The link opens the code-login screen with the row's userId, phone and
                        // position. That login comes back here as Event_CheckVerifyCode.
                        tv.setOnClickListener(new AbstractOnClickAvoidForceListener() {
                            @Override
                            public void onClickAvoidForce(View v) {
                                Intent intent = new Intent(Wode_ChangeCredit_Activity.this.thisActivity, Wode_ChangeByCodeLogin_Activity.class);
                                intent.putExtra("userId", rsp.getUserId());
                                intent.putExtra("phone", rsp.getPhone());
                                intent.putExtra("position", position);
                                startActivity(intent);
                            }
                        });

                        final AlertDialog inputDialog = new AlertDialog.Builder(thisActivity).setTitle(R.string.mmsxts)
                                .setView(textEntryView).setPositiveButton(R.string.qd,
                                        new DialogInterface.OnClickListener() {
                                            public void onClick(DialogInterface dialog, int whichButton) {
                                                final String password = et.getText().toString();
                                                // An empty password does nothing. The dialog has
                                                // already closed on the button press.
                                                if (!TextUtils.isEmpty(password)) {
                                                    //发送登录请求
                                                    TeewonIM.getInstance().logout();
                                                    if (rsp == null) {
                                                        Toast.makeText(mContext, getString(R.string.sjyc), Toast.LENGTH_SHORT).show();
                                                    } else {
                                                        loginService.login(rsp.getRegUserName(), password, null, rsp.getUserId(), new ISimpleJsonCallable<LoginInfoEntity>() {
                                                            @Override
                                                            public void onSuccess(LoginInfoEntity data) {
                                                                // The typed password goes forward so it is saved
                                                                // with the account, and the next switch to this
                                                                // account does not prompt.
                                                                fetchUserInfo(data, password);
                                                            }

                                                            @Override
                                                            public void onFailed(int code, String msg) {
                                                                if (StringUtils.isEmpty(msg)) {
                                                                    onNetError(getString(R.string.login_error_tip_code_is_empty));
                                                                } else {
                                                                    onNetError(msg);
                                                                }
                                                                //状态码 10049 时改用验证码登录
                                                                if (code == 10049) {
                                                                    // The redirect is posted one second later on the
                                                                    // main thread, after the error message has been
                                                                    // shown.
                                                                    new Handler().postDelayed(new Runnable() {
                                                                        public void run() {
                                                                            Intent intent = new Intent(Wode_ChangeCredit_Activity.this.thisActivity, Wode_ChangeByCodeLogin_Activity.class);
                                                                            intent.putExtra("userId", rsp.getUserId());
                                                                            intent.putExtra("phone", rsp.getPhone());
                                                                            intent.putExtra("position", position);
                                                                            startActivity(intent);
                                                                        }
                                                                    }, 1000);
                                                                }
                                                            }
                                                        });
                                                    }

                                                }
                                            }
                                        }).setNegativeButton(R.string.qx, null).create();
                        inputDialog.show();
                        // Dialog buttons exist only once the dialog is shown, so their colours are
                        // set after show().
                        inputDialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(getResources().getColor(R.color.maincolor));
                        inputDialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(getResources().getColor(R.color.textnormal9));
                    } else {
                        //发送请求，传入 rsp.password, rsp.regUserName, rsp.userId
                        onNetBefore();
                        TeewonIM.getInstance().logout();
                        loginService.login(rsp.getRegUserName(), rsp.getInputPassword(), null, rsp.getUserId(), new ISimpleJsonCallable<LoginInfoEntity>() {
                            @Override
                            public void onSuccess(LoginInfoEntity loginEntity) {
                                // The stored password is passed back in, so the saved entry keeps
                                // it after the profile is refreshed.
                                fetchUserInfo(loginEntity, rsp.getInputPassword());
                            }

                            @Override
                            public void onFailed(int code, String msg) {
                                onNetAfter();
                                if (StringUtils.isEmpty(msg)) {
                                    onNetError(getString(R.string.login_error_tip_code_is_empty));
                                } else {
                                    onNetError(msg);
                                }
                                if (code == 10049) {
                                    new Handler().postDelayed(new Runnable() {
                                        public void run() {
                                            Intent intent = new Intent(Wode_ChangeCredit_Activity.this.thisActivity, Wode_ChangeByCodeLogin_Activity.class);
                                            intent.putExtra("userId", rsp.getUserId());
                                            intent.putExtra("phone", rsp.getPhone());
                                            intent.putExtra("position", position);
                                            startActivity(intent);
                                        }
                                    }, 1000);
                                }
                            }
                        });
                    }
                }



            }
        });
    }

    /**
     * Second step of every switch. It checks the login token, fetches the profile, merges the
     * password and token into it, and saves it as the current user and as a saved account. For
     * parents it also sets the current student and requests that student's token. It always ends
     * in presenter.getToken, unless the token or the profile is missing, in which case it stops
     * with an error message and onNetAfter.
     */
    private void fetchUserInfo(final LoginInfoEntity loginInfo, final String password) {
        // A missing or empty token ends the chain here. onNetAfter is called first so the progress
        // indicator does not stay up.
        if (loginInfo == null || loginInfo.getToken() == null || StringUtils.isEmpty(loginInfo.getToken())) {
            onNetAfter();
            onNetError(getString(R.string.login_error_tip_code_is_empty));
            return;
        }
        // Tagged with the activity so OkGo can cancel it by tag. CacheMode.DEFAULT with the shared
        // cache key follows normal HTTP caching.
        PostRequest getUserInfoRequest = OkGo.post("https://www.campus.example/app/v1/user/getUserInfoByToken")
                .cacheKey(Constant.StartRegisterUser_getUserInfoByToken)
                .cacheMode(CacheMode.DEFAULT)
                .tag(this);
        getUserInfoRequest.execute(new AbstractJsonCallback<GetUserInfoByTokenRsp>(GetUserInfoByTokenRsp.class) {
            @Override
            public void onError(Call call, Response response, Exception e) {
                onNetAfter();
                super.onError(call, response, e);
                onNetError(getString(R.string.login_error_tip_code_is_empty));
            }

            @Override
            public void onSuccess(GetUserInfoByTokenRsp userInfo, Call call, Response response) {
                onNetAfter();
                if (userInfo == null) {
                    onNetError(getString(R.string.login_error_tip_code_is_empty));
                } else {
                    // The profile response carries neither the typed password nor the login token,
                    // so both are copied in before storing.
                    userInfo.setInputPassword(password);
                    userInfo.setToken(loginInfo.getToken());
                    Wode_ChangeCredit_Activity.this.mLogin_object = userInfo;
                    UserInfoByTokenService.setUserInfo(userInfo);
                    LogUtils.d("devlog " + Wode_ChangeCredit_Activity.class.getSimpleName() + " userInfo " + userInfo.getUserId());
                    // Adds this account to the saved list, or replaces its entry, so it appears in
                    // the switch list with the new password.
                    UserInfoByTokenService.saveOrUpdateLoginUserInfo(Wode_ChangeCredit_Activity.this.mLogin_object);
                    // For a parent who has a current student, the student id is stored and a
                    // student token is requested. getToken runs on both success and failure of
                    // that request, so the switch goes on either way. A parent without a current
                    // student goes straight to getToken.
                    if (UserInfoByTokenService.currentUserIsParent(userInfo)) {
                        StudentBaseInfo studentBaseInfo = UserInfoByTokenService.getCurrentStudent(userInfo);
                        if (studentBaseInfo != null) {
                            UserInfoByTokenService.setStudentId(studentBaseInfo.getStudentId());
                            new GetStudentJwtTokenByParentRequest().send(studentBaseInfo.getStudentId(), new ISimpleJsonCallable<LoginInfoEntity>() {
                                @Override
                                public void onSuccess(LoginInfoEntity data) {
                                    presenter.getToken(Wode_ChangeCredit_Activity.this.mLogin_object);
                                }

                                @Override
                                public void onFailed(int code, String msg) {
                                    presenter.getToken(Wode_ChangeCredit_Activity.this.mLogin_object);
                                }
                            });
                        } else {
                            presenter.getToken(userInfo);
                        }
                    } else {
                        presenter.getToken(userInfo);
                    }
                }
            }
        });
    }

    /**
     * Asks for confirmation first. On confirm it posts Event_LoginOut(true) for subscribers
     * elsewhere and closes the screen.
     */
    private void logoutAndExit() {
        showSureCancelDialog(getString(R.string.nqdtcm), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                //退出
                EventBus.getDefault().post(new Event_LoginOut(true));
                finish();
            }
        });
    }

    /**
     * 从 mvp 回来的接口
     */
    @Override
    public void getTokenError(final GetUserInfoByTokenRsp userInfo) {
        // Stops the progress indicator started for the login.
        onNetAfter();
        //这里，切换
        try {
            // Showing a dialog on a finishing activity is skipped, and any exception from showing
            // it is only printed. The switch is still applied, but only once the user dismisses
            // the dialog.
            if (!thisActivity.isFinishing()) {
                showSureDialog(getString(R.string.ltfwqycdlhltbky), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Completes the switch with the profile despite the token error: it posts
                        // Event_ChangeCredit(true) and closes, the same as getTokenSuccess.
                        mLogin_object = userInfo;
                        EventBus.getDefault().post(new Event_ChangeCredit(mLogin_object, true));
                        thisActivity.finish();
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void getTokenSuccess(GetUserInfoByTokenRsp userInfo) {
        onNetAfter();
        new SVProgressHUD(thisActivity).showSuccessWithStatus(getString(R.string.qhcg));
        mLogin_object = userInfo;
        EventBus.getDefault().post(new Event_ChangeCredit(mLogin_object, true));
        thisActivity.finish();
    }

    /**
     * 列表，适配
     */
    class CreditListAdapter extends BaseSwipeListAdapter {
        @Override
        public int getCount() {
            return loginUserList.size();
        }

        @Override
        public Object getItem(int position) {
            return loginUserList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public ContentViewWrapper getViewAndReusable(int position, View convertView, ViewGroup parent) {
            boolean updateView = true;
            CreditViewHolder viewHolder = null;
            if (convertView == null) {
                updateView = false;
                convertView = View.inflate(getApplicationContext(), R.layout.item_list_credit, null);
                viewHolder = new CreditViewHolder(convertView);
            }
            // The holder always comes from the tag. The CreditViewHolder constructor stores itself
            // there, so new and recycled rows are read the same way.
            viewHolder = (CreditViewHolder) convertView.getTag();

            GetUserInfoByTokenRsp data = (GetUserInfoByTokenRsp) getItem(position);
            if (data != null) {
                // Loads the small photo as a circle. The default head image shows until the photo
                // loads.
                Glide.with(MyApplication.getAppContext()).load(data.getPersonalPhotoMin())
                        .placeholder(R.mipmap.default_head_v2)
                        .transform(new GlideCircleTransform(thisActivity))
                        .into(viewHolder.avatarView);
            }
            viewHolder.nameView.setText(data.getUserName());
            viewHolder.phoneView.setText(data.getPhone());
            // Marks the row whose user name matches the current account, unless both passwords are
            // set and differ. For example, with current "alice"/"p": an "alice" row with "" or "p"
            // is marked, an "alice" row with "q" is not, and a "bob" row is not.
            if (TextUtils.equals(currentRegUserName, data.getRegUserName())) {
                if (TextUtils.isEmpty(currentPassword) ||
                        TextUtils.isEmpty(data.getInputPassword()) ||
                        TextUtils.equals(currentPassword, data.getInputPassword())) {
                    viewHolder.selectedMarkView.setImageResource(R.mipmap.adapter_selected);
                } else {
                    viewHolder.selectedMarkView.setImageResource(R.mipmap.adapter_nselected);
                }
            } else {
                viewHolder.selectedMarkView.setImageResource(R.mipmap.adapter_nselected);
            }
            return new ContentViewWrapper(convertView, updateView);
        }

        class CreditViewHolder {
            ImageView avatarView, selectedMarkView;
            TextView nameView, phoneView;
            LinearLayout itemLayout;

            /**
             * Finds the row's views once and stores the holder as the view's tag for reuse.
             */
            public CreditViewHolder(View convertView) {
                avatarView = (ImageView) convertView.findViewById(R.id.iv_icon);
                selectedMarkView = (ImageView) convertView.findViewById(R.id.iv_mark);
                nameView = (TextView) convertView.findViewById(R.id.tv_name);
                phoneView = (TextView) convertView.findViewById(R.id.tv_phone);
                itemLayout = (LinearLayout) convertView.findViewById(R.id.ll);
                convertView.setTag(this);
            }
        }

        @Override
        public boolean isEnabled(int position) {
            return true;
        }

        @Override
        public boolean areAllItemsEnabled() {
            return false;
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wode_change_credit);

        initView();
        initEvent();
        initData();
    }

    @Override
    protected void initTitle() {
        super.initTitle();
        ((ImageView)findViewById(R.id.title_label_leftview)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        ((TextView)findViewById(R.id.title_label_centerview)).setText(R.string.changehanghao);
        ImageView bt_right = ((ImageView) findViewById(R.id.title_label_rightview));
        bt_right.setImageResource(R.mipmap.sousuo);
        bt_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //不做搜索

            }
        });
        bt_right.setVisibility(View.INVISIBLE);
    }

    /**
     * Receives the result of the code-login screen on the main thread. It logs in with the mobile
     * number, no password and the code. fetchUserInfo then saves an empty password, so later taps
     * on this account show the password prompt.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCheckVerifyCodeEvent(Event_CheckVerifyCode event) {
        //登录的时候，事件
        TeewonIM.getInstance().logout();
        loginService.login(event.getMobile(), null, event.getCode(), event.getChangeUserId(), new ISimpleJsonCallable<LoginInfoEntity>() {
            @Override
            public void onSuccess(LoginInfoEntity loginEntity) {
                fetchUserInfo(loginEntity, "");
            }

            @Override
            public void onFailed(int code, String msg) {
                LogUtils.i("onCheckVerifyCodeEvent--->fail:" + code + " ,msg:" + msg);
                if (StringUtils.isEmpty(msg)) {
                    showShortToast("登录失败，请重试！");
                } else {
                    showShortToast("登录失败：" + msg);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_addCredit:
                Intent intent = new Intent(Wode_ChangeCredit_Activity.this, NewLoginActivity.class);
                intent.putExtra("ADD", 1);
                startActivity(intent);
                break;
            case R.id.btn_loginout:
                logoutAndExit();
                break;
            default:
                break;
        }
    }


    @Override
    public void reloadDataFinish() {
        onNetAfter();
        adapter.notifyDataSetChanged();
        listView.smoothScrollToPosition(0);
    }

    @Override
    public void onLoginSuccess(LoginTokenRsp data, final String account, final String password, String region, String code, String regid) {
        onNetAfter();
        if (data == null || data.getToken() == null || StringUtils.isEmpty(data.getToken())) {
            onNetError(getString(R.string.login_error_tip_code_is_empty));
            return;
        }
        onNetBefore();
        PostRequest getUserInfoRequest = OkGo.post("https://www.campus.example/app/v1/user/getUserInfoByToken")
                .cacheKey(Constant.StartRegisterUser_getUserInfoByToken)
                .cacheMode(CacheMode.DEFAULT)
                .tag(this);
        getUserInfoRequest.execute(new AbstractJsonCallback<GetUserInfoByTokenRsp>(GetUserInfoByTokenRsp.class) {
            @Override
            public void onError(Call call, Response response, Exception e) {
                onNetAfter();
                super.onError(call, response, e);
                onNetError(getString(R.string.login_error_tip_code_is_empty));
            }

            @Override
            public void onSuccess(GetUserInfoByTokenRsp userInfo, Call call, Response response) {
                onNetAfter();
                if (userInfo == null) {
                    onNetError(getString(R.string.login_error_tip_code_is_empty));
                } else {
                    // 1.保存密码
                    userInfo.setInputPassword(password);
                    userInfo.setToken(data.getToken());
                    // 2.设置UserInfo
                    Wode_ChangeCredit_Activity.this.mLogin_object = userInfo;
                    UserInfoByTokenService.setUserInfo(userInfo);
                    LogUtils.d("devlog " + Wode_ChangeCredit_Activity.class.getSimpleName() + " userInfo " + userInfo.getUserId());
                    // 3.更新列表，登录验证成功的用户
                    UserInfoByTokenService.saveOrUpdateLoginUserInfo(Wode_ChangeCredit_Activity.this.mLogin_object);
                    // 4.获取token
                    presenter.getToken(userInfo);
                }
            }
        });
    }

    @Override
    public void onSuccessSendVerifyCode(String code) {
        onNetAfter();
        Toast.makeText(mContext, code, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void showRegisterDialog() {
        onNetAfter();
        showSureCancelDialog(getString(R.string.tips), getString(R.string.sjhwzcsfxzzc), getString(R.string.qd), getString(R.string.qx), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Intent intent = new Intent(thisActivity, NewRegisterActivity.class);
                startActivity(intent);
            }
        });
    }
}
