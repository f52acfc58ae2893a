/*
 * Lets the user pick one account tied to a phone number and role, then set a new password for it.
 * onCreate reads phone and role from the intent and loads the matching accounts over HTTP. Each
 * account becomes a row map in a bottom-sheet picker, and picking a row stores its title and user
 * id in selectedTitle and selectedTag. Submit needs a chosen id and a non-empty password that
 * equals its confirmation and passes the validity check, then hands off to the presenter. When the
 * presenter reports a non-empty result, the saved password is cleared after a second and the
 * activity closes.
 */
package cn.com.obretec.xiaobilin.modules.password.view;

import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;

import cn.com.obretec.xiaobilin.R;
import cn.com.obretec.xiaobilin.adapters.TongzhiSelectClassAdapter;
import cn.com.obretec.xiaobilin.base.BaseActivity;
import cn.com.obretec.xiaobilin.callBacks.AbstractJsonCallback;
import cn.com.obretec.xiaobilin.models.Object_UserInfo;
import cn.com.obretec.xiaobilin.modules.password.PasswordContract;
import cn.com.obretec.xiaobilin.modules.password.presenter.SetPasswordPresenterImpl;
import cn.com.obretec.xiaobilin.utils.AppSharedPreferences;
import cn.com.obretec.xiaobilin.utils.BaseUtils;
import cn.com.obretec.xiaobilin.v2.manager.XBLV2Manager;

import com.bigkoo.svprogresshud.SVProgressHUD;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.request.GetRequest;
import com.orhanobut.dialogplus.DialogPlus;
import com.orhanobut.dialogplus.GridHolder;
import com.orhanobut.dialogplus.OnClickListener;
import com.orhanobut.dialogplus.OnItemClickListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

/**
 * @description 设置密码页面
 */
public class SetPswdActivity extends BaseActivity implements View.OnClickListener , PasswordContract.ISetPasswordView {
    /**
     * Built with this activity as its view, so the request result comes back through onNetSuccess.
     */
    private SetPasswordPresenterImpl presenter;
    private SVProgressHUD progressHud;
    /**
     * Both come from the intent extras "uphone" and "role" and are sent as the lookup request's
     * parameters.
     */
    private String phone,role;
    private TextView classTextView;
    /**
     * Filled only by the lookup's success callback, one entry per account element in the response.
     */
    private List<Object_UserInfo> userInfoList = new ArrayList<>();
    /**
     * Parallel to userInfoList: row i comes from account i and holds "title", "tag" (the user id)
     * and "sign", where "1" marks the row as chosen.
     */
    private List<Map<String, String>> classItems = new ArrayList<>();
    /**
     * Stays -1 until a row is tapped; while -1, opening the picker skips re-syncing the marks from
     * the displayed text.
     */
    private int selectedIndex;
    private TongzhiSelectClassAdapter classAdapter;
    /**
     * An empty selectedTag means no account is chosen, and submit then stops with an error.
     */
    private String selectedTitle = "", selectedTag = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set_pswd);

        presenter = new SetPasswordPresenterImpl(this);
        progressHud = new SVProgressHUD(this);
        phone = getIntent().getStringExtra("uphone");
        role = getIntent().getStringExtra("role");
        // initView runs first because the lookup's success path calls initClassList, which needs
        // classTextView to be set.
        initView();
        initData();
    }

    private void initData() {
        loadUserClassInfo();
    }

    private void initView() {
        initTitle();
        classTextView = findViewById(R.id.selectClass_tv);
        findViewById(R.id.getpsd_submit).setOnClickListener(this);
    }

    private void loadUserClassInfo(){
        // The tag ties the request to this activity, and the cache key names the stored response
        // for CacheMode.DEFAULT.
        final GetRequest getRequest = OkGo.get("https://www.school-app.example/startM/StartRegisterUser_getUserListInfoByPhone.do?")
                .params("phone", phone)
                .params("role", role)
                .tag(this)
                .cacheKey("GetUserClassInfo")
                .cacheMode(CacheMode.DEFAULT);
        getRequest.execute( new AbstractJsonCallback<JsonArray>(JsonArray.class) {

            @Override
            public void onError(Call call, @Nullable Response response, @Nullable Exception e) {
                super.onError(call, response, e);
                // A failed lookup ends the screen: confirming the dialog finishes the activity,
                // because without accounts there is nothing to set a password for.
                showSureDialog(getString(R.string.sjyc), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        thisActivity.finish();
                    }
                });
            }

            @Override
            public void onSuccess(JsonArray userinfos, Call call, Response response) {
                // A null or empty array adds nothing, so it falls through to the same
                // close-the-screen dialog as a failed request.
                if (userinfos != null && userinfos.size() != 0) {
                    for (JsonElement userinfo: userinfos){
                        Object_UserInfo objUserinfo = new Gson().fromJson(userinfo, Object_UserInfo.class);
                        userInfoList.add(objUserinfo);
                    }
                }
                if (userInfoList.size() > 0){
                    //展示班级选择控件
                    initClassList();
                }else {
                    showSureDialog(getString(R.string.sjyc), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            thisActivity.finish();
                        }
                    });
                }
            }
        });
    }

    /**
     * Builds one picker row per loaded account. For an account with name A, phone 123 and a role
     * whose label is R, the title is "A123(R)". Only the first row starts with sign "1", but
     * selectedTag stays empty until updateSelectedClass runs, so the first account is marked in
     * the picker but is not yet chosen for submit.
     */
    private void initClassList() {
        for (int i = 0; i < userInfoList.size(); i++) {
            Map<String, String> item = new HashMap<>();
            Object_UserInfo objectUserInfo = userInfoList.get(i);
            item.put("title", objectUserInfo.getName()+objectUserInfo.getPhone()+"("+BaseUtils.getRole(objectUserInfo.getRole())+")");
            item.put("tag", objectUserInfo.getUserId());
            if (i == 0) {
                item.put("sign", "1");
            } else {
                item.put("sign", "0");
            }
            classItems.add(item);
        }
        // The adapter is given classItems itself, so changing a row's "sign" and calling
        // notifyDataSetChanged redraws the marks.
        classAdapter = new TongzhiSelectClassAdapter(thisActivity, true, classItems);
        selectedIndex = -1;
        classTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideKeyboard();
                // The displayed text is split on commas so that each part can be matched against
                // row titles.
                String[] text = classTextView.getText().toString().split(",");
                // Re-marks each row as "1" when any comma-separated part of the displayed text
                // equals that row's title, otherwise as "0".
                if (selectedIndex != -1) {
                    for (int i = 0; i < userInfoList.size(); i++) {
                        Object_UserInfo objectUserInfo = userInfoList.get(i);
                        for (int j=0; j<text.length; j++){
                            if (TextUtils.equals(text[j], classItems.get(i).get("title"))){
                                classItems.get(i).put("sign", "1");
                                break;
                            }else {
                                classItems.get(i).put("sign", "0");
                            }
                        }
                    }
                    classAdapter.notifyDataSetChanged();
                }

                // Any footer click closes the dialog, but only the confirm button commits the
                // current marks first.
                OnClickListener clickListener = new OnClickListener() {
                    @Override
                    public void onClick(DialogPlus dialog, View view) {
                        if (view.getId() == R.id.footer_confirm_button) {
                            updateSelectedClass();
                        }
                        dialog.dismiss();
                    }
                };

                OnItemClickListener itemClickListener = new OnItemClickListener() {
                    @Override
                    public void onItemClick(DialogPlus dialog, Object item, View v, int position) {
                        // Remembering the position turns on the re-sync step the next time the
                        // picker opens.
                        selectedIndex = position;
                        Map<String, String> classItem = classItems.get(position);
                        // Tapping marks this row alone, so the tapped account is the one chosen.
                        for (int i = 0; i < classItems.size(); i++) {
                            classItems.get(i).put("sign", i == position ? "1" : "0");
                        }
                        classItems.set(position, classItem);
                        classAdapter.notifyDataSetChanged();

                        // A tap commits at once, so the tapped account's title and id take effect
                        // without pressing confirm.
                        updateSelectedClass();

                        dialog.dismiss();
                    }
                };

                // One column, anchored at the bottom and not cancelable, so it closes only through
                // a row tap, the header's sure button or a footer click.
                final DialogPlus dialog = DialogPlus.newDialog(thisActivity).setContentHolder(new GridHolder(1))
                        .setHeader(R.layout.adapter_zuoye_selectclass_header).setGravity(Gravity.BOTTOM)
                        .setCancelable(false).setAdapter(classAdapter).setOnItemClickListener(itemClickListener)
                        .setOnClickListener(clickListener).create();
                TextView titleTv = (TextView) dialog.getHeaderView().findViewById(R.id.header_titleTV);
                titleTv.setText(R.string.qxzyxgzh);

                TextView sureTv = (TextView) dialog.getHeaderView().findViewById(R.id.zuoye_sure_tv);
                sureTv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Dismisses first, then commits whatever rows are marked "1" at that
                        // moment.
                        dialog.dismiss();
                        updateSelectedClass();
                    }
                });

                dialog.show();
            }
        });
    }

    /**
     * Scans every row and keeps the last one whose sign is "1". For signs 0,1,0, the second row's
     * title and tag win. If no row is marked, the id becomes empty and the text shows the
     * placeholder string instead. The substring calls copy the whole string, so the values stored
     * and shown are the matched row's values unchanged.
     */
    private void updateSelectedClass() {
        selectedTitle = "";
        selectedTag = "";
        for (int i = 0; i < classItems.size(); i++) {
            Map<String, String> classItem = classItems.get(i);
            if (TextUtils.equals(classItem.get("sign"), "1")) {
                selectedTitle = classItem.get("title");
                selectedTag = classItem.get("tag");
            }
        }

        String title = "";
        String tag = "";
        if (selectedTitle.length() > 0) {
            title = selectedTitle.substring(0, selectedTitle.length());
        } else {
            title = getString(R.string.qxzxxzh);
        }

        if (selectedTag.length() > 0) {
            tag = selectedTag.substring(0, selectedTag.length());
        }
        selectedTitle = title;
        selectedTag = tag;
        classTextView.setText(title);
        // 0xff333333 is an opaque ARGB dark grey, applied whether or not an account was chosen.
        classTextView.setTextColor(0xff333333);
    }

    @Override
    protected void initTitle() {
        super.initTitle();
        Toolbar toolbar = findViewById(R.id.toolbar);
        ImageView ivback = findViewById(R.id.title_label_leftview);
        ivback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        TextView tv = findViewById(R.id.title_label_centerview);
        tv.setText(R.string.szmm);

        ImageView ivset = findViewById(R.id.title_label_rightview);
        ivset.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });
        // INVISIBLE keeps the icon's layout space, so the centred title does not shift.
        ivset.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.getpsd_submit) {
            BaseUtils.hideSoftInput(this, (EditText) this.findViewById(R.id.getpsd_pad));
            BaseUtils.hideSoftInput(this, (EditText) this.findViewById(R.id.getpsd_psd2));
            String password = ((EditText) this.findViewById(R.id.getpsd_pad)).getText().toString();
            String confirmPassword = ((EditText) this.findViewById(R.id.getpsd_psd2)).getText().toString();

            if (!TextUtils.isEmpty(selectedTag)){
                if (TextUtils.isEmpty(password)) {
                    SVProgressHUD svProgressHUD = new SVProgressHUD(this);
                    svProgressHUD.showErrorWithStatus(getString(R.string.xmmbnwk));
                    ((EditText) this.findViewById(R.id.getpsd_pad)).setFocusable(true);
                    findViewById(R.id.getpsd_pad).setFocusableInTouchMode(true);
                    findViewById(R.id.getpsd_pad).requestFocus();
                    findViewById(R.id.getpsd_pad).findFocus();
                    return;
                }

                if (TextUtils.equals(password, confirmPassword)) {
                    // Only the first entry is checked, because at this point both entries are
                    // equal.
                    if (XBLV2Manager.getInstance().checkPwdValid(password)) {
                        // The chosen account's user id is sent along with both password entries.
                        presenter.SetPasswordByPhone(selectedTag, password, confirmPassword);
                    }else {
                        SVProgressHUD svProgressHUD = new SVProgressHUD(this);
                        svProgressHUD.showErrorWithStatus(getString(R.string.aiclass_modify_pwd_new_no_valid_error));
                        ((EditText) this.findViewById(R.id.getpsd_psd2)).setFocusable(true);
                        findViewById(R.id.getpsd_psd2).setFocusableInTouchMode(true);
                        findViewById(R.id.getpsd_psd2).requestFocus();
                        findViewById(R.id.getpsd_psd2).findFocus();
                    }
                } else {
                    SVProgressHUD svProgressHUD = new SVProgressHUD(this);
                    svProgressHUD.showErrorWithStatus(getString(R.string.lcxmmbyz));
                    ((EditText) this.findViewById(R.id.getpsd_psd2)).setFocusable(true);
                    findViewById(R.id.getpsd_psd2).setFocusableInTouchMode(true);
                    findViewById(R.id.getpsd_psd2).requestFocus();
                    findViewById(R.id.getpsd_psd2).findFocus();
                }
            }else{
                SVProgressHUD svProgressHUD = new SVProgressHUD(this);
                svProgressHUD.showErrorWithStatus(getString(R.string.qxzygyxgdhm));
            }
        }
    }

    @Override
    public void onNetSuccess(String data) {
        if(!TextUtils.isEmpty(data)) {
            progressHud.showSuccessWithStatus(getString(R.string.chongxingdenglu));
            // The one-second delay lets the success message show before the activity closes.
            // Blanking the stored "PassWord" keeps the old password from being reused.
            new Handler().postDelayed(new Runnable(){
                public void run() {
                    // 取消自动登录 密码
                    AppSharedPreferences appSharedPreferences = AppSharedPreferences.getInstance(SetPswdActivity.this);
                    appSharedPreferences.set("PassWord", "");
                    finish();
                }
            }, 1000);
        }
    }

    /**
     * Looks up the confirmation field by the same id that onClick uses.
     */
    private EditText getConfirmPasswordEditText(){
        return findViewById(R.id.getpsd_psd2);
    }

    /**
     * Looks up the new-password field by the same id that onClick uses.
     */
    private EditText getPasswordEditText(){
        return findViewById(R.id.getpsd_pad);
    }
}
