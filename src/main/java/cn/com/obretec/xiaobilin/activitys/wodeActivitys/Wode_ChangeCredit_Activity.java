/*
 * Lets the user switch between saved login accounts, delete saved accounts and log out, backed by
 * a stored list of accounts in shared preferences. Tapping a different row calls loginAction,
 * which posts the credentials, stores the returned user and credentials, reorders the stored list,
 * fetches a chat token and connects to RongCloud. The connect callbacks report through the
 * main-thread Handler, which on success broadcasts Event_ChangeCredit, refreshes the chat user
 * cache, resets the push alias and tags, and closes the screen. currentUserName and
 * currentPassword mark the active account, both in the list rows and in the rule that blocks
 * deleting it.
 */
package cn.com.obretec.xiaobilin.activitys.wodeActivitys;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.obretec.xiaobilin.MyApplication;
import cn.com.obretec.xiaobilin.R;
import cn.com.obretec.xiaobilin.activitys.BaseActivity;
import cn.com.obretec.xiaobilin.callBacks.JsonCallback;
import cn.com.obretec.xiaobilin.events.Event_ChangeCredit;
import cn.com.obretec.xiaobilin.events.Event_LoginOut;
import cn.com.obretec.xiaobilin.models.Object_Login;
import cn.com.obretec.xiaobilin.utils.ApkUtils;
import cn.com.obretec.xiaobilin.utils.AppSharedPreferences;
import cn.com.obretec.xiaobilin.utils.DensityUtil;
import cn.com.obretec.xiaobilin.utils.GlideCircleTransform;
import cn.com.obretec.xiaobilin.utils.Urls;
import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.baoyz.swipemenulistview.BaseSwipeListAdapter;
import com.baoyz.swipemenulistview.ContentViewWrapper;
import com.baoyz.swipemenulistview.SwipeMenu;
import com.baoyz.swipemenulistview.SwipeMenuCreator;
import com.baoyz.swipemenulistview.SwipeMenuItem;
import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.bigkoo.svprogresshud.SVProgressHUD;
import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.orhanobut.logger.Logger;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.UserInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import okhttp3.Call;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class Wode_ChangeCredit_Activity extends BaseActivity implements OnClickListener {
	private SVProgressHUD progressHud;
    private ChangeCreditAdapter accountAdapter;
    private SwipeMenuListView accountListView;
    /**
     * Each entry is a map whose last entry's key is the username and whose value packs password,
     * name, role and photo URL joined by "||=>"; every reader takes the last entry it iterates.
     */
    private List<Map<String, String>> loginInfoList = new ArrayList<>();
    /**
     * Identity of the active account; rows, delete checks and item taps compare against both
     * fields together, so the same username with another password counts as a different account.
     */
    private String currentUserName, currentPassword;
    /**
     * Set only by a successful loginAction and read later by the Handler's success branch, so that
     * branch relies on a login having completed first.
     */
    private Object_Login loginUser;

    /**
     * Created during activity construction on the main thread, so it runs on the main looper and
     * the RongCloud callbacks can touch the HUD through it. Message 1 means the token was
     * rejected, 2 means a connect error, and any other value (0 is sent) means success.
     */
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            if(msg.what == 1){
                progressHud.dismissImmediately();
                progressHud.showSuccessWithStatus("重新请求Token");

            }else if(msg.what == 2){
                progressHud.dismissImmediately();
                progressHud.showSuccessWithStatus("连接聊天服务器错误");

            }else{
                //发送切换消息
                EventBus.getDefault().post(new Event_ChangeCredit(true));

                progressHud.showInfoWithStatus("切换成功!");
                // The 500 ms delay leaves the "switched" status visible before the screen
                // finishes.
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        //刷新用户缓存数据
                        RongIM.getInstance().refreshUserInfoCache(new UserInfo(loginUser.getUserId() + "",
                                loginUser.getName(),
                                Uri.parse(loginUser.getPersonalPhotoMin())));

                        //设置推送别名和标签
                        Set<String> tagSet = new HashSet<String>();
                        tagSet.add(loginUser.getNamespace()+"");
						// Role used for tags; classAdviser is folded into teacher, e.g. namespace
						// "ns", role classAdviser, classId "7" gives tags {"ns", "7",
						// "ns_teacher", "teacher", versionName}, and the HashSet drops duplicates.
						String temp = loginUser.getRole() + "";
						if(TextUtils.equals(loginUser.getRole(), "classAdviser")){
							temp = "teacher";
						}
						if(!TextUtils.isEmpty(loginUser.getClassId())){
							tagSet.add(loginUser.getClassId() + "");
						}
                        tagSet.add(loginUser.getNamespace() + "_" + temp);
						tagSet.add(temp);
						tagSet.add(ApkUtils.getVersionName(thisActivity));
                        // Alias is the user id; the result callback ignores the outcome.
                        JPushInterface.setAliasAndTags(thisActivity, loginUser.getUserId() + "", tagSet, new TagAliasCallback() {
                            @Override
                            public void gotResult(int i, String s, Set<String> set) {
                            }
                        });


                        Wode_ChangeCredit_Activity.this.finish();
                    }
                },500);
            }
        }
    };

    /**
     * A successful switch event reloads the saved credentials and logs in again with them; the
     * position argument 0 is not used by loginAction.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onChangeCreditEvent(Event_ChangeCredit event) {
        if(event.isSuccess()){
            currentUserName = AppSharedPreferences.getInstance(thisActivity).get("UserName");
            currentPassword = AppSharedPreferences.getInstance(thisActivity).get("PassWord");
            loginAction(currentUserName, currentPassword, 0);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wode_change_credit);
        // The list and adapter must exist before initData replaces loginInfoList; the adapter
        // reads the field on each call, so it picks up the loaded list.
        initProgressDialog();
        bindClickListeners();
        initData();
    }

    private void initProgressDialog() {
		initTitle();
        accountListView = (SwipeMenuListView) findViewById(R.id.swipeLV);
        accountAdapter = new ChangeCreditAdapter();
        accountListView.setAdapter(accountAdapter);

        //创建删除item
        SwipeMenuCreator creator = new SwipeMenuCreator() {
            @Override
            public void create(SwipeMenu menu) {
                // Create "delete" item
                SwipeMenuItem openItem = new SwipeMenuItem(getApplicationContext());
                // set item background
                openItem.setBackground(new ColorDrawable(Color.rgb(0xFF, 0x00, 0x00)));
                // set item width
                openItem.setWidth(DensityUtil.dip2px(Wode_ChangeCredit_Activity.this, 70));
                // set item title
                openItem.setTitle("删除");
                // set item title fontsize
                openItem.setTitleSize(16);
                // set item title font color
                openItem.setTitleColor(Color.WHITE);
                // add to menu
                menu.addMenuItem(openItem);
            }
        };
        accountListView.setMenuCreator(creator);
        // The first argument is used as the row index and the second int as the menu item index;
        // only item 0 (delete) exists.
        accountListView.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(int index, SwipeMenu menu, int pos) {
                switch (pos) {
                    case 0:
                        // delete
                        String key = "", value = "";
                        Set<Map.Entry<String, String>> entrys = loginInfoList.get(index).entrySet();
                        for (Map.Entry<String, String> entry : entrys) {
                            key = entry.getKey();
                            value = entry.getValue();

                        }
                        // For a value "p||=>N||=>teacher||=>img" the parts are ["p", "N",
                        // "teacher", "img"], so index 0 is the password.
                        String[] valueArr = value.split("\\|\\|=>");

                        // The active account cannot be removed; the user must switch first.
                        if (TextUtils.equals(currentUserName, key) && TextUtils.equals(currentPassword, valueArr[0])) {
                            progressHud.showInfoWithStatus("禁止删除当前登录帐号,请先切换帐号!", SVProgressHUD.SVProgressHUDMaskType.Black);
                            break;
                        }
                        loginInfoList.remove(index);
                        accountAdapter.notifyDataSetChanged();
                        progressHud.showInfoWithStatus("删除成功!", SVProgressHUD.SVProgressHUDMaskType.Black);
                        // Persists the shortened list so the deletion survives reopening the
                        // screen.
                        AppSharedPreferences.getInstance(thisActivity).setArray("LOGIN_INFOS", loginInfoList);
                        break;
                }
                return false;
            }
        });

        accountListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> adapterView, View view, int i, long l) {
                accountListView.smoothOpenMenu(i);// 侧滑,显示
                // Returns false, leaving the long press unconsumed.
                return false;
            }
        });

        accountListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                String key = "", value = "";
                Set<Map.Entry<String, String>> entrys = loginInfoList.get(i).entrySet();
                for (Map.Entry<String, String> entry : entrys) {
                    key = entry.getKey();
                    value = entry.getValue();

                }
                String[] valueArr = value.split("\\|\\|=>");

                // Tapping the active account does nothing; any other row drops the current chat
                // connection before logging in with that row's credentials.
                if (!TextUtils.equals(currentUserName, key) || !TextUtils.equals(currentPassword, valueArr[0])) {
                    RongIM.getInstance().disconnect();
                    loginAction(key, valueArr[0], i);
                }
            }
        });
    }

	@Override
	protected void initTitle() {
		super.initTitle();
		ImageView leftView = (ImageView) findViewById(R.id.title_label_leftview);
		leftView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				Wode_ChangeCredit_Activity.this.finish();
			}
		});
		TextView titleView = (TextView) findViewById(R.id.title_label_centerview);
		titleView.setText("切换账号");

		ImageView rightview = (ImageView) findViewById(R.id.title_label_rightview);
		rightview.setImageResource(R.mipmap.sousuo);
		rightview.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
			}
		});
		// The right-hand title button gets an empty handler and stays hidden.
		rightview.setVisibility(View.INVISIBLE);

	}

	private void bindClickListeners() {
        findViewById(R.id.btn_addCredit).setOnClickListener(this);
        findViewById(R.id.btn_loginout).setOnClickListener(this);
    }

    private void initData() {
        // The HUD is created here, after the list listeners are set up, so those listeners must
        // not run before initData.
        progressHud = new SVProgressHUD(thisActivity);
        loginInfoList = AppSharedPreferences.getInstance(thisActivity).getArray("LOGIN_INFOS");
        currentUserName = AppSharedPreferences.getInstance(thisActivity).get("UserName");
        currentPassword = AppSharedPreferences.getInstance(thisActivity).get("PassWord");
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_addCredit:
                Intent intent = new Intent(Wode_ChangeCredit_Activity.this, Wode_AddCredit_Activity.class);
                startActivity(intent);
                break;
            case R.id.btn_loginout:
                showLogoutDialog();
                break;
        }
    }

    private void showLogoutDialog() {
        new AlertDialog.Builder(Wode_ChangeCredit_Activity.this)
                .setTitle("温馨提示")
                .setMessage("您确定退出登录吗?")
                .setIcon(android.R.drawable.ic_dialog_info)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // Posted sticky so subscribers that register after this screen finishes
                        // still receive the logout.
                        EventBus.getDefault().postSticky(new Event_LoginOut(true));
                        Wode_ChangeCredit_Activity.this.finish();
                    }
                })
                .setNegativeButton("取消", null)
                .setCancelable(false)
                .show();
    }

    /**
     * Shows a blocking HUD, then posts username and password; success stores the user and
     * credentials and starts the token step, and failure only updates the HUD.
     */
    public void loginAction(final String email, final String pswd, final int position) {
        progressHud.showWithStatus("正在切换...", SVProgressHUD.SVProgressHUDMaskType.Black);

        OkGo.<Object_Login>post(String.format(Urls.Login))
                .params("username", email)
                .params("password", pswd)
                .tag(thisActivity)
                .cacheKey("Login")
                .cacheMode(CacheMode.DEFAULT)
                .execute(new JsonCallback<Object_Login>(Object_Login.class) {
                    @Override
                    public void onSuccess(Object_Login object_login, Call call, Response response) {
                        // A null parsed body counts as a failed login and leaves the current
                        // account unchanged.
                        if (object_login != null) {
                            loginUser = object_login;
                            currentUserName = email;
                            currentPassword = pswd;

                            // The credentials are saved before requestToken, so a later reload
                            // through onChangeCreditEvent sees the new account even if the chat
                            // connect fails.
                            AppSharedPreferences.getInstance(thisActivity).set("Login", new Gson().toJson(object_login));
                            AppSharedPreferences.getInstance(thisActivity).set("UserName", currentUserName);
                            AppSharedPreferences.getInstance(thisActivity).set("PassWord", currentPassword);
                            AppSharedPreferences.getInstance(thisActivity).set("UserID", String.valueOf(object_login.getUserId()));
                            AppSharedPreferences.getInstance(thisActivity).set("UserRole", String.valueOf(object_login.getRole()));
                            requestToken(object_login);
                            refreshAccountList();

                        } else {
                            progressHud.showInfoWithStatus("错误信息!");
                        }
                    }

                    @Override
                    public void onError(Call call, @Nullable Response response, @Nullable Exception e) {
                        super.onError(call, response, e);
                        progressHud.showInfoWithStatus("网络错误!");
                        String errorTxt = e != null ? e.getMessage() : null;
                        if (!TextUtils.isEmpty(errorTxt)) {
                            // Any message containing "failed" is replaced by the generic
                            // no-network text; other messages are shown as they are, and an empty
                            // message falls back to the same generic text.
                            errorTxt = errorTxt.contains("failed") ? "无网络或网络连接失败!" : errorTxt;
                            progressHud.showErrorWithStatus(errorTxt);
                        } else {
                            progressHud.showErrorWithStatus("无网络或网络连接失败!");
                        }
                    }
                });
    }

    /**
     * Moves the active account to the front of the stored list, e.g. [A, B, C] with C active
     * becomes [C, A, B]; if no entry matches, the stored order is kept.
     */
    private void refreshAccountList() {
        List<Map<String, String>> tempList = AppSharedPreferences.getInstance(thisActivity).getArray("LOGIN_INFOS");
        Boolean isExist = false;
        int currnetPosition = -1;
        for (int i = 0; i < tempList.size(); i++) {
            String key = "", value = "";
            Set<Map.Entry<String, String>> entrys = tempList.get(i).entrySet();
            for (Map.Entry<String, String> entry : entrys) {
                key = entry.getKey();
                value = entry.getValue();
            }
            String[] valueArr = value.split("\\|\\|=>");
            // No break, so if several entries match, the last one is moved.
            if (TextUtils.equals(currentUserName, key) && TextUtils.equals(currentPassword, valueArr[0])) {
                isExist = true;
                currnetPosition = i;
            }
        }
        if (isExist) {
            // The cast assumes getArray returns HashMap instances.
            HashMap<String, String> map = (HashMap<String, String>) tempList.get(currnetPosition);
            tempList.remove(currnetPosition);
            tempList.add(0, map);
            AppSharedPreferences.getInstance(thisActivity).setArray("LOGIN_INFOS", tempList);
        }

        // Redraws rows so the check mark follows the new current credentials, then scrolls to the
        // top.
        accountAdapter.notifyDataSetChanged();
        accountListView.smoothScrollToPosition(0);
    }

    /**
     * 获取融云Token
     */
    private void requestToken(Object_Login object_login) {
        // userId is formatted with %d, so getUserId must return an integral type, and the three
        // values go straight into the query string.
        OkGo.<String>get(String.format(Urls.GetToken + "userId=%d&userName=%s&personPhoto=%s",
                object_login.getUserId(), object_login.getName(), object_login.getPersonalPhotoMin()))
                .tag(this)
                .cacheKey("GetToken")
                .cacheMode(CacheMode.DEFAULT)
                .execute(new JsonCallback<String>(String.class) {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        // The response body itself is used as the RongCloud token.
                        connectRongCloud(s);
                    }

                    @Override
                    public void onError(Call call, @Nullable Response response, @Nullable Exception e) {
                        super.onError(call, response, e);
                        progressHud.showInfoWithStatus("网络错误!");
                    }
                });
    }

    /**
     * 连接
     */
    private void connectRongCloud(String token) {
        // Connects only when running in the app's main process, where the process name equals the
        // package name; otherwise it shows an error and logs both names.
        if (getApplicationInfo().packageName.equals(MyApplication.getCurProcessName(getApplicationContext()))) {
            RongIM.connect(token, new RongIMClient.ConnectCallback() {
                @Override
                public void onTokenIncorrect() {
                    //token无效
                    Logger.d("LoginActivity", "--onTokenIncorrect");
                    // Callbacks may arrive off the main thread, so they only post a message code
                    // and leave the UI work to the Handler.
                    handler.sendEmptyMessage(1);
                }

                @Override
                public void onSuccess(String userId) {
                    Logger.d("LoginActivity", "--onSuccess" + userId);
                    handler.sendEmptyMessage(0);
                }

                @Override
                public void onError(RongIMClient.ErrorCode errorCode) {
                    //连接失败
                    Logger.d("LoginActivity", "--onError" + errorCode);
                    handler.sendEmptyMessage(2);
                }
            });
        } else {
            progressHud.showInfoWithStatus("网络错误!");
            Logger.d("LoginActivity", "--" + getApplicationInfo().packageName + "--" + MyApplication.getCurProcessName(getApplicationContext()));
        }
    }

    /**
     * Maps a stored role code to its display label; unknown or null codes give an empty string.
     */
    public String getRole(String roleName){
		String roleTxt = "";
		if(TextUtils.equals(roleName,"student")){
			roleTxt = "家长";
		}else if(TextUtils.equals(roleName,"admin")){
			roleTxt = "管理员";
		}else if(TextUtils.equals(roleName,"teacher")){
			roleTxt = "老师";
		}else if(TextUtils.equals(roleName,"classAdviser")){
			roleTxt = "班主任";
		}
		return roleTxt;
	}

    /**
     * Adapter over loginInfoList; each row shows avatar, name with role label, the username, and a
     * mark on the active account.
     */
    class ChangeCreditAdapter extends BaseSwipeListAdapter {

        @Override
        public boolean areAllItemsEnabled() {
            // Reports that not every item is enabled while isEnabled still returns true for every
            // position.
            return false;
        }

        @Override
        public boolean isEnabled(int position) {
            return true;
        }

        @Override
        public int getCount() {
            return loginInfoList.size();
        }

        @Override
        public Object getItem(int position) {
            return loginInfoList.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Position doubles as the id, so ids shift when an entry is deleted.
            return position;
        }

        @Override
        public ContentViewWrapper getViewAndReusable(int position, View convertView, ViewGroup parent) {
            boolean isReused = false;
            ChangeCreditViewHolder mHolder = null;
            // A new view gets its holder through the holder constructor, which stores it as the
            // view tag.
            if (convertView == null) {
                convertView = View.inflate(getApplicationContext(), R.layout.item_list_credit, null);
                mHolder = new ChangeCreditViewHolder(convertView);

            } else {
                isReused = true;
            }

            // Read from the tag on both paths, so fresh and recycled views are handled alike.
            mHolder = (ChangeCreditViewHolder) convertView.getTag();

            String key = "", value = "";
            Set<Map.Entry<String, String>> entrys = ((HashMap<String, String>) (getItem(position))).entrySet();
            for (Map.Entry<String, String> entry : entrys) {
                key = entry.getKey();
                value = entry.getValue();
            }
            String[] valueArr = value.split("\\|\\|=>");

            // Index 3 is the photo URL, shown cropped to a circle with a placeholder until it
            // loads.
            Glide.with(MyApplication.getAppContext()).load(valueArr[3])
                    .placeholder(R.drawable.im_pub_no_image)
                    .transform(new GlideCircleTransform(thisActivity))
                    .into(mHolder.iconView);

            mHolder.nameView.setText(valueArr[1] + " " + getRole(valueArr[2]));
            mHolder.phoneView.setText(key);

            // The mark is set to INVISIBLE rather than GONE, so row layout stays the same whether
            // or not the account is active.
            if (TextUtils.equals(currentUserName, key) && TextUtils.equals(currentPassword, valueArr[0])) {
                mHolder.markView.setVisibility(View.VISIBLE);
            } else {
                mHolder.markView.setVisibility(View.INVISIBLE);
            }

            // isReused tells the swipe library whether this view was recycled.
            return new ContentViewWrapper(convertView, isReused);
        }

        class ChangeCreditViewHolder {
            ImageView iconView, markView;
            TextView nameView, phoneView;
            LinearLayout itemLayout;

            public ChangeCreditViewHolder(View convertView) {
                iconView = (ImageView) convertView.findViewById(R.id.iv_icon);
                markView = (ImageView) convertView.findViewById(R.id.iv_mark);
                nameView = (TextView) convertView.findViewById(R.id.tv_name);
                phoneView = (TextView) convertView.findViewById(R.id.tv_phone);
                itemLayout = (LinearLayout) convertView.findViewById(R.id.ll);
                // Storing the holder as the view tag is what lets recycled rows find their child
                // views without searching again.
                convertView.setTag(this);
            }
        }
    }
}
