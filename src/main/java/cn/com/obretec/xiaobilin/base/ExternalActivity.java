/*
 * Acts as the entry point for a deep-link URI and decides where the app goes next. With a token
 * query parameter, initData calls fetchUserInfo, which sends the token to the server;
 * handleBindResponse then either logs the returned user in and opens MainActivityNew, or opens a
 * web page showing the returned name. Without a token, the orgCode and classCode parameters are
 * stored on MyApplication and LoadingScreenActivity is started. mLogin_object is set in
 * handleBindResponse and read later by bindAcctFinish's delayed task.
 */
package cn.com.obretec.xiaobilin.base;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import cn.com.obretec.xiaobilin.MyApplication;
import cn.com.obretec.xiaobilin.R;
import cn.com.obretec.xiaobilin.callBacks.AbstractJsonCallback;
import cn.com.obretec.xiaobilin.events.Event_ChangeCredit;
import cn.com.obretec.xiaobilin.models.BindAccountRsp;
import cn.com.obretec.xiaobilin.models.GetUserInfoByTokenRsp;
import cn.com.obretec.xiaobilin.models.Object_UserInfo;
import cn.com.obretec.xiaobilin.modules.jiaoyuyun.utils.SharedPreferencesManagerFactory;
import cn.com.obretec.xiaobilin.modules.web.X5WebView_Activity;
import cn.com.obretec.xiaobilin.utils.AppSharedPreferences;
import cn.com.obretec.xiaobilin.v2.activity.MainActivityNew;

import com.bigkoo.svprogresshud.SVProgressHUD;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;

public class ExternalActivity extends BaseActivity {
    private static final String tag = ExternalActivity.class.getSimpleName();
    /**
     * Page opened in the web view when the server returns no user; the returned name is appended
     * as its name query parameter.
     */
    private static final String showInfoUrl2 = "https://www.school-app.example/skip/ygdj/showinfo2.html" ;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_loading_screen);
        initData();
    }


    /**
     * Shows a success HUD, then after 500 ms opens the main screen, posts Event_ChangeCredit with
     * mLogin_object and finishes this activity; the delay keeps the HUD visible before the screen
     * changes.
     */
    private void bindAcctFinish(){
        //登录
        SVProgressHUD svProgressHUD = new SVProgressHUD(mContext);
        svProgressHUD.showSuccessWithStatus(getString(R.string.dlcg));
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                //这里跳转主页
                Intent mainIntent = new Intent(mContext, MainActivityNew.class);
                ExternalActivity.this.startActivity(mainIntent);
                EventBus.getDefault().post(new Event_ChangeCredit(mLogin_object, true));
                thisActivity.finish();

            }
        }, 500);
    }

    //平铺学生信息
    private ArrayList<Object_UserInfo> flattenStudent(List<Object_UserInfo> userInfos) {
        // Replaces each parent that has students with those students, keeping everyone else as
        // given; e.g. [teacher T, parent P with students S1 and S2] becomes [T, S1, S2].
        ArrayList<Object_UserInfo> flattenStudents = new ArrayList<>();
        for (Object_UserInfo user : userInfos) {
            if (TextUtils.equals("parent", user.getRole())){
                if (user.getStudentList() != null && user.getStudentList().size() > 0){
                    for (Object_UserInfo student : user.getStudentList()) {
                        // Each student is marked with isParent "y" and the parent's id so the
                        // parent can still be found after flattening.
                        student.setIsParent("y");
                        student.setParentId(user.getUserId());
                        flattenStudents.add(student);
                    }
                }else {
                    // A parent with a null or empty student list is kept as is.
                    flattenStudents.add(user);
                }
            }else {
                flattenStudents.add(user);
            }
        }
        return flattenStudents;
    }

    private void fetchUserInfo(String token, String platform) {
        // The request is tagged with this activity and always skips the cache, so every deep link
        // queries the server afresh.
        OkGo.get("https://www.school-app.example/popupM/PopUp_queryWhtyUserInfo.do?")
                .tag(this)
                .cacheMode(CacheMode.NO_CACHE)
                .params("token", token, new boolean[0])//登录token
                .params("platform", platform, new boolean[0])//平台
                .execute(new AbstractJsonCallback<BindAccountRsp>(BindAccountRsp.class) {
                    @Override
                    public void onSuccess(BindAccountRsp bindAccountRsp, Call call, Response response) {
                        // A null body is ignored, and onError only runs the base callback, so in
                        // both cases the activity stays on the loading layout.
                        if (bindAccountRsp != null) {
                            handleBindResponse(bindAccountRsp);
                        }
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                    }
                });
    }

    private void handleBindResponse(final BindAccountRsp bindAccountRsp) {
        String url = "https://www.school-app.example/skip/ygdj/showinfo2.html?name=";
        // A non-empty user list means the token matched an account; otherwise the web-page branch
        // runs.
        if (null != bindAccountRsp &&
                null != bindAccountRsp.getUser() &&
                bindAccountRsp.getUser().size() > 0 ){
            //有用户信息，走正常登录流程
            mLogin_object = bindAccountRsp.getUser().get(0);
            if (mLogin_object != null && !TextUtils.isEmpty(mLogin_object.getToken())) {
                // Swaps the global access-token header used by all later OkGo requests, and drops
                // any previously chosen student token from both headers and stored preferences so
                // it does not carry over to the new user.
                OkGo.getInstance().getCommonHeaders().remove("xbl-access-token");
                OkGo.getInstance().getCommonHeaders().put("xbl-access-token", mLogin_object.getToken());
                OkGo.getInstance().getCommonHeaders().remove("xbl-chosed-student-access-token");
                SharedPreferencesManagerFactory.getSharedPreferencesManager()
                        .removeValue("xbl-chosed-student-access-token");
            }

            //储存当前登录信息
            AppSharedPreferences.getInstance(mContext).set("UserDetailInfo_", new Gson().toJson(mLogin_object));
            // The token-based user info cache is cleared before finishing login so it is not
            // reused for the previous user.
            UserInfoByTokenService.clear();
            bindAcctFinish();

        }else {
            Uri datas = getIntent().getData();
            try {
                // The name is URL-encoded as UTF-8, e.g. "A B" becomes "A+B"; if getData() or the
                // name is null, the exception is only logged and url keeps the value set at its
                // declaration.
                url = showInfoUrl2 + "?name="+URLEncoder.encode(bindAccountRsp.getData().getName(), "utf-8");
            } catch (Exception e) {
                LogUtils.w(e);
            }
            Intent webIntent = new Intent();
            if (TextUtils.isEmpty(url)) {
                Toast.makeText(thisActivity, "地址错误", Toast.LENGTH_SHORT).show();
                return;
            }
            // The extras configure X5WebView_Activity: the target URL, the app name as title, "n"
            // for HEADER, "1" for Orientation and "1" for isLoginOut.
            webIntent.putExtra("URL", url);
            webIntent.putExtra("NAME", getString(R.string.app_name));
            webIntent.putExtra("HEADER", "n");
            webIntent.putExtra("Orientation", "1");
            webIntent.putExtra("isLoginOut", "1");
            webIntent.setClass(thisActivity, X5WebView_Activity.class);
            thisActivity.startActivity(webIntent);

            // This activity is finished 500 ms after the web activity is launched.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    thisActivity.finish();
                }
            }, 500);
        }

    }

    private void initData() {
        Uri uri = getIntent().getData();
        //从取出url中的参数
        Log.i(tag, "host = " + uri.getHost() + " path = " + uri.getPath());
        // A non-empty token selects the login path; the org and class codes are then not read.
        String token = uri.getQueryParameter("token");
        //有token时用token进行登录
        if (!TextUtils.isEmpty(token)) {
            fetchUserInfo(token, "android");
        //否则使用传入的orgCode和classCode启动
        } else {
            String orgCode = uri.getQueryParameter("orgCode");
            String classCode = uri.getQueryParameter("classCode");
            // orgCode is stored even when it is null or empty, before it is validated below.
            MyApplication.getInstance().setOrgCode(orgCode);
            // A classCode that is empty or the literal text "null" in any case, e.g. "NULL", is
            // not stored.
            if (!TextUtils.isEmpty(classCode) && !"null".equals(classCode.toLowerCase())) {
                MyApplication.getInstance().setClassCode(classCode);
            }
            LogUtils.d("orgCode =" + orgCode + ",classCode = " + classCode);
            if (!TextUtils.isEmpty(orgCode)) {
                // This activity is not finished on this path.
                startActivity(new Intent(this, LoadingScreenActivity.class));
            } else {
                ToastUtils.showShort("启动参数错误");
                finish();
            }
        }
    }
}
