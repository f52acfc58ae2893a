/*
 * Lets the user arrange the campus apps on their home list. The upper grid holds the apps they
 * have chosen, and the lower grid holds the rest. In edit mode apps move between the grids, and
 * the upper grid can be reordered by dragging. On start, initData loads the saved custom list and
 * only then calls getAllApps for the full list, so apps already chosen (kept in myApps) stay out
 * of the lower grid. Leaving edit mode, or confirming on back, sends the upper grid's order to the
 * server through postMyApps. Outside edit mode a tap goes through processAppItemClick, which
 * checks role and VIP rights before opening a native screen, another app or a web page.
 */
package cn.com.obretec.xiaobilin.v2.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Vibrator;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import cn.com.obretec.xiaobilin.R;
import cn.com.obretec.xiaobilin.base.BaseActivity;
import cn.com.obretec.xiaobilin.base.SystemConfigService;
import cn.com.obretec.xiaobilin.base.UserInfoByTokenService;
import cn.com.obretec.xiaobilin.callBacks.AbstractJsonCallback;
import cn.com.obretec.xiaobilin.events.Event_AppInfo;
import cn.com.obretec.xiaobilin.events.Event_FinishEditApp;
import cn.com.obretec.xiaobilin.events.Event_UpdateUserInfo;
import cn.com.obretec.xiaobilin.listeners.AbstractOnClickAvoidForceListener;
import cn.com.obretec.xiaobilin.listeners.AbstractOnRecyclerItemClickListener;
import cn.com.obretec.xiaobilin.listeners.OnMyRecyclerItemClickListener;
import cn.com.obretec.xiaobilin.listeners.OnSomeViewClickListener;
import cn.com.obretec.xiaobilin.models.FlavorEnum;
import cn.com.obretec.xiaobilin.models.StudentBaseInfo;
import cn.com.obretec.xiaobilin.models.SystemConfigRsp;
import cn.com.obretec.xiaobilin.models.VipEntity;
import cn.com.obretec.xiaobilin.modules.faxian.model.Model_FX_App;
import cn.com.obretec.xiaobilin.modules.faxian.view.FaxianAppInfoActivity;
import cn.com.obretec.xiaobilin.modules.jiaoyuyun.callbacks.ISimpleJsonCallable;
import cn.com.obretec.xiaobilin.modules.jiaoyuyun.utils.FastJsonUtil;
import cn.com.obretec.xiaobilin.modules.login.view.NewLoginActivity;
import cn.com.obretec.xiaobilin.modules.register.model.RegisterReq;
import cn.com.obretec.xiaobilin.modules.register.view.NewRegisterSelectRoleActivity;
import cn.com.obretec.xiaobilin.modules.teaching.activity.TeachingStartActivity;
import cn.com.obretec.xiaobilin.modules.web.Faxian_happy_Activity;
import cn.com.obretec.xiaobilin.modules.web.X5WebView_Activity;
import cn.com.obretec.xiaobilin.modules.wode.model.GetAccreditCodeRsp;
import cn.com.obretec.xiaobilin.modules.wode.service.IUserService;
import cn.com.obretec.xiaobilin.modules.wode.service.impl.UserServiceImpl;
import cn.com.obretec.xiaobilin.modules.wode.view.VipCenter.Wode_VIP_Activity;
import cn.com.obretec.xiaobilin.modules.xiaoyuan.model.VipOrderEntity;
import cn.com.obretec.xiaobilin.modules.xiaoyuan.view.biaoxian.Xiaoyuan_Biaoxian_Activity;
import cn.com.obretec.xiaobilin.modules.xiaoyuan.view.chengji.Xiaoyuan_AdminChengji_Activity;
import cn.com.obretec.xiaobilin.modules.xiaoyuan.view.chengji.Xiaoyuan_StudentChengji_Activity;
import cn.com.obretec.xiaobilin.modules.xiaoyuan.view.dongtai.Xiaoyuan_Dongtai_Activity;
import cn.com.obretec.xiaobilin.modules.xiaoyuan.view.kaoqing.Xiaoyuan_Kaoqing_Student_Activity;
import cn.com.obretec.xiaobilin.modules.xiaoyuan.view.kaoqing.Xiaoyuan_Kaoqing_Teacher_Activity;
import cn.com.obretec.xiaobilin.modules.xiaoyuan.view.shenghuo.Xiaoyuan_Shenghuo_Activity;
import cn.com.obretec.xiaobilin.modules.xiaoyuan.view.tongxunlu.Xiaoyuan_LXRMain_Activity;
import cn.com.obretec.xiaobilin.modules.xiaoyuan.view.tongzhi.Xiaoyuan_Tongzhi_Activity;
import cn.com.obretec.xiaobilin.modules.xiaoyuan.view.zuoye.Xiaoyuan_Zuoye_Activity;
import cn.com.obretec.xiaobilin.utils.DensityUtil;
import cn.com.obretec.xiaobilin.utils.StringUtils;
import cn.com.obretec.xiaobilin.v2.adapter.Xiaoyuan_edit_app_AdapterV2;
import cn.com.obretec.xiaobilin.v2.adapter.Xiaoyuan_edit_tuijian_app_AdapterV2;
import cn.com.obretec.xiaobilin.v2.dialog.CommonConfirmDialog;
import cn.com.obretec.xiaobilin.v2.fragment.SpacesItemDecoration;
import cn.com.obretec.xiaobilin.v2.manager.XBLV2Manager;
import cn.com.obretec.xiaobilin.v2.request.QueryAllMainBusRequest;
import cn.com.obretec.xiaobilin.v2.request.QueryCustomMainBusRequest;
import cn.com.obretec.xiaobilin.v2.request.SaveCustomMainBusRequest;
import cn.com.obretec.xiaobilin.v2.request.req.SaveCustomMainBusInfo;
import cn.com.obretec.xiaobilin.v2.request.req.SaveCustomMainBusReq;
import cn.com.obretec.xiaobilin.v2.request.rsp.BaseResponseInfo;
import cn.com.obretec.xiaobilin.v2.request.rsp.QueryAllMainBusInfo;
import cn.com.obretec.xiaobilin.v2.request.rsp.QueryAllMainBusRsp;
import cn.com.obretec.xiaobilin.v2.utils.V2Constants;

import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.zalbera.service.utils.string.StringUtil;

import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 校园应用编辑
 */
public class XiaoyuanEditAppsActivityV2 extends BaseActivity {
    /**
     * Title bar's right button. Its text doubles as the mode flag: the class treats the
     * R.string.wc text as edit mode and the R.string.bianji text as view mode.
     */
    private TextView mRightView;
    /**
     * Upper grid of chosen apps. It is the only grid the drag helper is attached to, so only its
     * order can be changed by dragging.
     */
    private RecyclerView mWrapperRecyclerView;
    private RecyclerView mTuijianRecyclerView;
    /**
     * Adapter of the upper grid. The order of its getList() is exactly what postMyApps saves.
     */
    private Xiaoyuan_edit_app_AdapterV2 mMyAdapter;
    /**
     * Built in setupItemTouchHelper. Drags start only by hand from onItemLongClick, never from the
     * helper's own long-press detection.
     */
    private ItemTouchHelper mItemTouchHelper;
    private Xiaoyuan_edit_tuijian_app_AdapterV2 mTuijianAdapter;
    /**
     * Apps as last returned by the saved-list request. getAllApps compares app names against it,
     * and moving apps between the grids in edit mode does not change it.
     */
    private ArrayList<Model_FX_App> myApps = new ArrayList<>();
    private static final String TAG = XiaoyuanEditAppsActivityV2.class.getSimpleName();
    private TextView longClickMoveTipTv;
    private IUserService userService = new UserServiceImpl();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_xiaoyuan_edit_apps_v2);
        // The order matters: initView creates the adapters and views that initEvent attaches
        // listeners to, and initData runs last because its callbacks fill those adapters.
        initView();
        initEvent();
        initData();
    }

    private void initData() {
        // The loading dialog stays up across both requests. getAllApps hides it on every path,
        // which is why each branch here ends by calling getAllApps.
        showNetWorkDialog();
        new QueryCustomMainBusRequest().send(V2Constants.GET_APP_TYPE, new ISimpleJsonCallable<QueryAllMainBusRsp>() {
            @Override
            public void onFailed(int code, String msg) {
                LogUtils.i("initData getMyAppList--->onFailed,errorCode:" + code + " ,msg:" + msg);
                // On failure the upper grid keeps whatever it held, and only the full list is
                // loaded.
                getAllApps();
            }

            @Override
            public void onSuccess(QueryAllMainBusRsp result) {
                LogUtils.i("initData getMyAppList--->success,result:" + result);

                // A missing or empty saved list is handled like having no custom apps: the upper
                // grid is left untouched and every app goes to the lower grid.
                if (result == null || result.getLists() == null || result.getLists().isEmpty()) {
                    getAllApps();
                    return;
                }
                // Both the snapshot and the adapter are cleared first, so a reload triggered by
                // onUpdateUserInfo replaces the list instead of appending duplicates.
                myApps.clear();
                mMyAdapter.clear();
                for (int i = 0; i < result.getLists().size(); i++) {
                    QueryAllMainBusInfo busInfo = result.getLists().get(i);
                    Model_FX_App app = XBLV2Manager.getInstance().changeNewAppObjToOld(busInfo);
                    // When the ZIBO flavor value equals "xiaobilin", apps named "通讯录" and "聊天" are
                    // left out. getAllApps applies the same filter, so neither grid shows them.
                    if (TextUtils.equals(FlavorEnum.ZIBO.getValue(), "xiaobilin")) {
                        if (!TextUtils.equals("通讯录", app.getAppName()) && !TextUtils.equals("聊天", app.getAppName())) {
                            myApps.add(app);
                        }
                    } else {
                        myApps.add(app);
                    }
                }
                mMyAdapter.addAll(myApps);

                // Called only after myApps is filled, because getAllApps uses it to decide which
                // apps go in the lower grid.
                getAllApps();
            }
        });
    }

    private void initEvent() {
        // This touch listener only acts on long presses in the upper grid. Plain taps are handled
        // by the adapter listeners set below.
        mWrapperRecyclerView.addOnItemTouchListener(new AbstractOnRecyclerItemClickListener(mWrapperRecyclerView) {
            @Override
            public void onItemLongClick(RecyclerView.ViewHolder vh) {
                // Status 0 is the view mode set when leaving edit mode, so dragging works only in
                // edit mode.
                if (mMyAdapter.getStatus() == 0)
                    return;
                // The drag is started by hand here because isLongPressDragEnabled returns false.
                // That keeps the status check above in control of when dragging is allowed.
                mItemTouchHelper.startDrag(vh);
                //震动反馈
                Vibrator vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
                vibrator.vibrate(70);
            }

            @Override
            public void onItemClick(RecyclerView.ViewHolder vh) {

            }
        });
        setupItemTouchHelper();

        //自己的应用的条目点击事件
        OnMyRecyclerItemClickListener mMyClickListener = new OnMyRecyclerItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                LogUtils.d("position:" + position);
                // A negative position cannot index the adapter, so only the R.string.sjyc toast is
                // shown.
                if (position < 0) {
                    Toast.makeText(thisActivity, getString(R.string.sjyc), Toast.LENGTH_SHORT).show();
                    return;
                }
                // In edit mode a tap does not open the app. Taps then only matter for the add and
                // remove controls handled further down.
                if (TextUtils.equals(mRightView.getText().toString(), getString(R.string.wc))) {
                    return;
                }
                Model_FX_App itemByPosition = mMyAdapter.getItem(position);
                processAppItemClick(itemByPosition);
            }
        };

        //没使用的应用的条目点击事件
        OnMyRecyclerItemClickListener mTuijianClickListener = new OnMyRecyclerItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                LogUtils.d("position:" + position);
                // Same guards as the upper grid's listener: a negative position gives the toast,
                // and edit mode ignores the tap.
                if (position < 0) {
                    Toast.makeText(thisActivity, getString(R.string.sjyc), Toast.LENGTH_SHORT).show();
                    return;
                }
                if (TextUtils.equals(mRightView.getText().toString(), getString(R.string.wc))) {
                    return;
                }
                Model_FX_App itemByPosition = mTuijianAdapter.getItem(position);
                processAppItemClick(itemByPosition);
            }
        };
        mMyAdapter.setOnMyRecyclerItemClickListener(mMyClickListener);
        mTuijianAdapter.setOnMyRecyclerItemClickListener(mTuijianClickListener);
        // The remove control moves the app to the top of the lower grid. The change stays local
        // until postMyApps sends the upper grid's list.
        mMyAdapter.setOnSomeViewClickListener(new OnSomeViewClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                //点击减移除
                Model_FX_App itemByPosition = mMyAdapter.getItem(position);
                // The item is read before removal, because after remove(position) that index
                // refers to the next app.
                mMyAdapter.remove(position);
                mMyAdapter.notifyDataSetChanged();
                mTuijianAdapter.appendToTop(itemByPosition);
                mTuijianAdapter.notifyDataSetChanged();
            }
        });

        // The add control moves the app to the top of the upper grid. Unless it is dragged again,
        // it is saved with sortNo 1.
        mTuijianAdapter.setOnSomeViewClickListener(new OnSomeViewClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                //点击加移除
                Model_FX_App itemByPosition = mTuijianAdapter.getItem(position);
                mTuijianAdapter.remove(position);
                mTuijianAdapter.notifyDataSetChanged();
                mMyAdapter.appendToTop(itemByPosition);
                mMyAdapter.notifyDataSetChanged();
            }
        });
    }

    private void initView() {
        initTitle();
        longClickMoveTipTv = findViewById(R.id.iv_long_click_move);
        mWrapperRecyclerView = findViewById(R.id.myapp_rv);
        // Four columns. Because this is a grid layout, getMovementFlags allows dragging in all
        // four directions.
        GridLayoutManager gridLayoutManager1 = new GridLayoutManager(thisActivity, 4);
        mWrapperRecyclerView.setLayoutManager(gridLayoutManager1);

        // Spacing of 2dp left and right and 8dp top and bottom, converted to pixels for the
        // device's density.
        mWrapperRecyclerView.addItemDecoration(new SpacesItemDecoration(
                DensityUtil.dip2px(getApplicationContext(), 2)//左
                , DensityUtil.dip2px(getApplicationContext(), 8) //上
                , DensityUtil.dip2px(getApplicationContext(), 2)//右
                , DensityUtil.dip2px(getApplicationContext(), 8)));//下

        // Both adapters start empty; initData and getAllApps fill them once the server answers.
        mMyAdapter = new Xiaoyuan_edit_app_AdapterV2(new ArrayList<Model_FX_App>(), thisActivity);
        mWrapperRecyclerView.setAdapter(mMyAdapter);


        mTuijianRecyclerView = findViewById(R.id.tuijianapp_rv);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(thisActivity, 4);
        mTuijianRecyclerView.setLayoutManager(gridLayoutManager);

        mTuijianRecyclerView.addItemDecoration(new SpacesItemDecoration(
                DensityUtil.dip2px(getApplicationContext(), 2)//左
                , DensityUtil.dip2px(getApplicationContext(), 8) //上
                , DensityUtil.dip2px(getApplicationContext(), 2)//右
                , DensityUtil.dip2px(getApplicationContext(), 8)));//下

        mTuijianAdapter = new Xiaoyuan_edit_tuijian_app_AdapterV2(new ArrayList<Model_FX_App>(), thisActivity);
        mTuijianRecyclerView.setAdapter(mTuijianAdapter);

    }

    /**
     * 对模块条目点击事件进行分发
     * @param appList 被点击的应用
     */
    private void processAppItemClick(Model_FX_App appList) {
        // A null app stops the dispatch with a toast before any role or VIP check.
        if (appList == null) {
            Toast.makeText(thisActivity, "模块异常,请退出重试", Toast.LENGTH_SHORT).show();
            return;
        }
        UserInfoByTokenService.getCurrentUserClassId(mLogin_object);
        // The role comes from mLogin_object. An empty role blocks every app, and "visitor" is sent
        // to registration before any VIP check.
        String role = mLogin_object.getRole();
        if (TextUtils.isEmpty(role)) {
            Toast.makeText(thisActivity, "用戶无角色信息,无法使用该功能模块", Toast.LENGTH_SHORT).show();
            return;
        }
        if (role.equals("visitor")) {//游客
            // Confirming opens role selection with a RegisterReq prefilled from the login's phone,
            // password and name, plus operation type "2".
            showSureCancelDialog("完善信息即可使用" + appList.getAppName(), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    RegisterReq req = new RegisterReq();
                    req.setMobile(mLogin_object.getPhone());
                    req.setPassword(mLogin_object.getInputPassword());
                    req.setName(mLogin_object.getUserName());
                    Intent intent = new Intent(thisActivity, NewRegisterSelectRoleActivity.class);
                    intent.putExtra("register_req_key", req);
                    intent.putExtra("opration_type_key", "2");
                    intent.putExtra("title", getResources().getString(R.string.perfect_user_login_info));
                    startActivity(intent);
                }
            });
            return;
        }
        // Gives "y" only when the app's flag is exactly "1". Any other value, including empty or
        // null, gives "n".
        String isVip = !TextUtils.isEmpty(appList.getIsVip()) && TextUtils.equals("1", appList.getIsVip()) ? "y" : "n";
        // 老师、班主任、管理员不做VIP限制
        if (TextUtils.equals("y", TextUtils.equals(mLogin_object.getRole(), "teacher") || TextUtils.equals(mLogin_object.getRole(), "classAdviser") || TextUtils.equals(mLogin_object.getRole(), "admin") ? "n" : isVip) && TextUtils.equals("y", !getVip() ? "y" : "n")) {
            showVIPDialog(appList.getAppName());
            return;
        }
        // Native apps are chosen by modelKey, except one matched by app name. For score and that
        // named app, students and parents get the student screen and every other role gets the
        // other one.
        if (TextUtils.equals(appList.getType(), "native")) {
            if (TextUtils.equals(appList.getModelKey(), "task")) {
                Intent intent = new Intent(thisActivity, Xiaoyuan_Zuoye_Activity.class);
                startActivity(intent);
            } else if (TextUtils.equals(appList.getModelKey(), "schoolNews")) {
                Intent intent = new Intent(thisActivity, Xiaoyuan_Dongtai_Activity.class);
                startActivity(intent);
            } else if (TextUtils.equals(appList.getModelKey(), "notice")) {
                Intent intent = new Intent(thisActivity, Xiaoyuan_Tongzhi_Activity.class);
                startActivity(intent);
            } else if (TextUtils.equals(appList.getModelKey(), "performance")) {
                Intent intent = new Intent(thisActivity, Xiaoyuan_Biaoxian_Activity.class);
                startActivity(intent);
            } else if (TextUtils.equals(appList.getModelKey(), "score")) {
                if (TextUtils.equals(mLogin_object.getRole(), "student") || TextUtils.equals(mLogin_object.getRole(), "parent")) {
                    Intent intent = new Intent(thisActivity, Xiaoyuan_StudentChengji_Activity.class);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(thisActivity, Xiaoyuan_AdminChengji_Activity.class);
                    startActivity(intent);
                }

            } else if (TextUtils.equals(appList.getAppName(), "平安校园")) {
                if (TextUtils.equals(mLogin_object.getRole(), "student") || TextUtils.equals(mLogin_object.getRole(), "parent")) {
                    Intent intent = new Intent(thisActivity, Xiaoyuan_Kaoqing_Student_Activity.class);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(thisActivity, Xiaoyuan_Kaoqing_Teacher_Activity.class);
                    startActivity(intent);
                }
            } else if (TextUtils.equals(appList.getModelKey(), "schoolLife")) {
                Intent intent = new Intent(thisActivity, Xiaoyuan_Shenghuo_Activity.class);
                startActivity(intent);
            } else if (TextUtils.equals(appList.getModelKey(), "addressBook")) {
                Intent intent = new Intent(thisActivity, Xiaoyuan_LXRMain_Activity.class);
                intent.putExtra("contect", true);//通讯录
                startActivity(intent);
            } else if (TextUtils.equals(appList.getModelKey(), "chat")) {
                Intent intent = new Intent(thisActivity, Xiaoyuan_LXRMain_Activity.class);
                intent.putExtra("contect", false);//聊天
                startActivity(intent);
            } else if(TextUtils.equals(appList.getModelKey(), "xblread")){ //小比阅读
                Intent intent = new Intent(thisActivity, YueduActivityV2.class);
                startActivity(intent);
            } else {
                // An unknown native key opens the app URL in the web view with no fallback
                // orientation, so only the app's own direction is passed.
                goX5WebView(appList, null);
            }
        } else if (TextUtils.equals(appList.getType(), "other_native")) {
            // Other-native apps are handled entirely by XBLV2Manager.
            XBLV2Manager.getInstance().checkOtherNativeAppThenStart(thisActivity, appList);
        } else if (TextUtils.equals(appList.getType(), "directjump")) {
            // A URL carrying "?extType=mobileTeaching" opens the teaching screen with that marker
            // removed. For example, "host/page?extType=mobileTeaching" is passed on as
            // "host/page".
            if (!TextUtils.isEmpty(appList.getUrl()) && appList.getUrl().contains("?extType=mobileTeaching")) {
                Intent mIntent = new Intent(this, TeachingStartActivity.class);
                String loginWindow = appList.getUrl().replace("?extType=mobileTeaching", "");
                mIntent.putExtra("requestUrl", loginWindow);
                startActivity(mIntent);
                return;
            }
            //网页加载
            showNetWorkDialog();
            // The accredit code is requested for the current student's id when there is one,
            // otherwise for the user's own id.
            String studentId = mLogin_object.getUserId();
            StudentBaseInfo student = UserInfoByTokenService.getCurrentStudent(mLogin_object);
            if (student != null) {
                studentId = student.getStudentId();
            }
            userService.getAccreditCode(studentId, new ISimpleJsonCallable<GetAccreditCodeRsp>() {
                @Override
                public void onFailed(int code, String msg) {
                    // A failure still opens the app, with a null accredit code, so the page loads
                    // without it instead of the tap being lost.
                    hideNetWorkDialog();
                    appList.setAccredit_code(null);
                    dealAppInfoData(appList, appList.getDirection());
                }

                @Override
                public void onSuccess(GetAccreditCodeRsp result) {
                    hideNetWorkDialog();
                    appList.setAccredit_code(result.getAccreditCode());
                    dealAppInfoData(appList, appList.getDirection());
                }
            });
        } else {
            // Any other type only logs; the dialog was not shown on this path, so nothing needs
            // hiding.
            LogUtils.d("无匹配项");
        }
    }

    /**
     * 根据不同的needPay信息，跳转到充值界面或走进网页
     *
     * @param appInfo     待处理的app数据
     * @param ScreenValue 当前模块的屏幕方向
     */
    private void dealAppInfoData(Model_FX_App appInfo, String ScreenValue) {
        // A needPay value of "y" opens the app's info screen with its id and name instead of
        // loading the page.
        if (StringUtils.isEquals("y", appInfo.getNeedPay())) {
            //跳转到充值页面
            Intent intent = new Intent();
            intent.putExtra("uid", appInfo.getId());
            intent.putExtra("name", appInfo.getAppName());
            intent.setClass(thisActivity, FaxianAppInfoActivity.class);
            startActivity(intent);
        } else {
            //视为已完成，访问页面加载
            if (UserInfoByTokenService.currentUserIsParent(mLogin_object)) {
                // Parents get a second code for their own user id, passed on as p_accredit_code.
                // If that request fails, the page still opens without it.
                userService.getAccreditCode(mLogin_object.getUserId(), new ISimpleJsonCallable<GetAccreditCodeRsp>() {
                    @Override
                    public void onFailed(int code, String msg) {
                        LogUtils.i("get parent AccreditCode failed...." + code + " ,msg:" + msg);
                        appInfo.setP_accredit_code(null);
                        goX5WebView(appInfo, ScreenValue);
                    }

                    @Override
                    public void onSuccess(GetAccreditCodeRsp result) {
                        appInfo.setP_accredit_code(result.getAccreditCode());
                        goX5WebView(appInfo, ScreenValue);
                    }
                });
            } else {
                // For non-parents the field is cleared, so a value set on this same app object by
                // an earlier tap is not sent again.
                appInfo.setP_accredit_code(null);
                goX5WebView(appInfo, ScreenValue);
            }

        }
    }

    /**
     * 当前用户是否可使用VIP内容（老师、班主任、管理员始终可用）
     */
    private boolean getVip() {
        // Teacher, classAdviser and admin return true at once. For other roles: no current student
        // gives false, isFree "y" gives true, and otherwise the result is true only when isVip is
        // "y" or "Y". Example: isFree "n" with isVip "Y" gives true; isVip "1" gives false.
        StudentBaseInfo currentStudent = UserInfoByTokenService.getCurrentStudent(mLogin_object);
        if (!TextUtils.equals(mLogin_object.getRole(), "teacher")
                && !TextUtils.equals(mLogin_object.getRole(), "classAdviser")
                && !TextUtils.equals(mLogin_object.getRole(), "admin")) {
            if (currentStudent == null) {
                return false;
            }
            if (TextUtils.equals(currentStudent.getIsFree(), "y")) {
                return true;
            }
            if (!TextUtils.equals(currentStudent.getIsVip(), "y") && !"Y".equals(currentStudent.getIsVip())) {
                return false;
            }
        }
        return true;
    }
    
    /**
     * Builds the lower grid from the full app list, minus the apps in myApps. The loading dialog
     * opened by initData is hidden on every path.
     */
    public void getAllApps(){
        new QueryAllMainBusRequest().send(V2Constants.GET_APP_TYPE, new ISimpleJsonCallable<QueryAllMainBusRsp>() {
            @Override
            public void onFailed(int code, String msg) {
                LogUtils.i("getAllApps--->onFailed...errorCode:" + code + " ,errorMsg:" + msg);
                hideNetWorkDialog();
            }

            @Override
            public void onSuccess(QueryAllMainBusRsp result) {
                LogUtils.i("getAllApps--->onSuccess...result:" + result);
                // An empty or missing full list leaves the lower grid as it was.
                if (result == null || result.getLists() == null || result.getLists().isEmpty()) {
                    hideNetWorkDialog();
                    return;
                }
                // Cleared before the rebuild, so a reload does not duplicate entries.
                mTuijianAdapter.clear();

                ArrayList<Model_FX_App> appLists = new ArrayList<>();
                for (int i = 0; i < result.getLists().size(); i++) {
                    QueryAllMainBusInfo busInfo = result.getLists().get(i);
                    Model_FX_App appList = XBLV2Manager.getInstance().changeNewAppObjToOld(busInfo);
                    
                    // Same flavor-based name filter as in initData, so both grids exclude the same
                    // apps.
                    if (TextUtils.equals(FlavorEnum.ZIBO.getValue(), "xiaobilin")) {
                        if (!TextUtils.equals("通讯录", appList.getAppName()) && !TextUtils.equals("聊天", appList.getAppName())) {
                            appLists.add(appList);
                        }
                    } else {
                        appLists.add(appList);
                    }
                }

                // Apps are matched by app name, not id. Example: full list A, B, C with myApps
                // holding B gives a lower grid of A and C. With myApps empty, the whole filtered
                // list goes in.
                if (myApps != null && !myApps.isEmpty()) {

                    //只添加不在我的应用中的元素
                    for (int i = 0; i < appLists.size(); i++) {
                        boolean inMyApps = false;
                        for (Model_FX_App appList1 : myApps) {
                            if (TextUtils.equals(appList1.getAppName(), appLists.get(i).getAppName())) {
                                inMyApps = true;
                            }
                        }
                        if (!inMyApps) {
                            mTuijianAdapter.add(appLists.get(i));
                        }
                    }
                } else {
                    mTuijianAdapter.addAll(appLists);
                }
                hideNetWorkDialog();
            }
        });

    }
    
    /**
     * Returns the value after the first "=" of the first query pair that starts with param, with
     * no decoding. Example: "a=1&Referer=xyz" with param "Referer" gives "xyz". An empty URL, a
     * URL without a query, or one that cannot be parsed gives "", and the exception is logged.
     */
    public String getURLQueryParameter(String url, String param) {
        String result = "";
        if (!TextUtils.isEmpty(url)) {
            try {
                URL myUrl = new URL(url);
                String query = myUrl.getQuery();

                String[] params = query.split("&");
                if (params != null) {
                    for (int i = 0; i < params.length; i++) {
                        if (params[i].startsWith(param)) {
                            String[] pv = params[i].split("=");
                            if (pv != null && pv.length > 1) {
                                result = pv[1];
                                break;
                            }
                        }
                    }
                }
            } catch (Exception e) {
                LogUtils.e(e);
            }
        }
        return result;
    }
    
    /**
     * Opens a plain URL in the web view, as used for VIP order pages. HEADER becomes "y" when
     * isGoneHeader is set, and an empty Orientation is sent as "1".
     */
    public void goX5WebView(String url, String accreditCode, String referer, boolean isGoneHeader, String Orientation) {
        Intent intent = new Intent();
        intent.putExtra("URL", url);
        intent.putExtra("HEADER",  isGoneHeader ? "y" : "n");
        intent.putExtra("Orientation", TextUtils.isEmpty(Orientation) ? "1" : Orientation);
        intent.putExtra("Referer", referer);
        intent.putExtra("accredit_code", accreditCode);
        intent.setClass(thisActivity, X5WebView_Activity.class);
        thisActivity.startActivity(intent);
    }

    private void setupItemTouchHelper() {
        mItemTouchHelper = new ItemTouchHelper(new ItemTouchHelper.Callback() {
            //不支持滑动删除，不做任何处理
            @Override
            public void onSwiped(@NonNull RecyclerView.ViewHolder viewHolder, int direction) {

            }

            //getMovementFlags：用于设定哪些拖动方向是被允许的
            @Override
            public int getMovementFlags(@NonNull RecyclerView xrecyclerView, @NonNull RecyclerView.ViewHolder viewHolder) {
                // Swipe flags are 0, so the helper never reports a swipe and onSwiped stays empty.
                if (xrecyclerView.getLayoutManager() instanceof GridLayoutManager) {
                    final int dragFlags = ItemTouchHelper.LEFT | ItemTouchHelper.UP | ItemTouchHelper.RIGHT | ItemTouchHelper.DOWN;
                    final int swipeFlags = 0;
                    return makeMovementFlags(dragFlags, swipeFlags);
                } else {
                    final int dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN;
                    final int swipeFlags = 0;
                    return makeMovementFlags(dragFlags, swipeFlags);
                }
            }

            @Override
            public boolean isLongPressDragEnabled() {
                return false;
            }

            @Override
            public boolean onMove(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder, @NonNull RecyclerView.ViewHolder target) {
                // Both positions are read from the holders at move time, because earlier moves in
                // the same drag have already shifted them.
                int targetPosition = target.getAdapterPosition();    //目标位置
                int fromPosition = viewHolder.getAdapterPosition();  //原始位置
                // The item travels by a chain of adjacent swaps, so the items between shift one
                // place. Example: A, B, C, D moved from 0 to 2 swaps (0,1) then (1,2), giving B,
                // C, A, D, and notifyItemMoved(0, 2) animates it.
                if (fromPosition < targetPosition) {
                    for (int i = fromPosition; i < targetPosition; i++) {    //1,2,3,4 -> 2(1),3(2),4(3)
                        // Only mMyAdapter's list is touched, which matches the helper being
                        // attached only to the upper grid.
                        Collections.swap(mMyAdapter.getList(), i, i + 1);
                    }
                } else {                                    //4,3,2,1 -> 3(4),2(3),1(2)
                    for (int i = fromPosition; i > targetPosition; i--) {
                        Collections.swap(mMyAdapter.getList(), i, i - 1);
                    }
                }
                mMyAdapter.notifyItemMoved(fromPosition, targetPosition);   //刷新显示
                return true;
            }

            @Override
            public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
                // The item is greyed only while a drag is active. clearView resets it afterwards.
                if (actionState != ItemTouchHelper.ACTION_STATE_IDLE)
                    viewHolder.itemView.setBackgroundColor(Color.LTGRAY);   //拖动时背景颜色变化
                super.onSelectedChanged(viewHolder, actionState);
            }

            @Override
            public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
                super.clearView(recyclerView, viewHolder);
                // Color 0 is fully transparent, which removes the grey set during the drag.
                viewHolder.itemView.setBackgroundColor(0); //拖动完成后背景颜色恢复原样
            }
        });
        mItemTouchHelper.attachToRecyclerView(mWrapperRecyclerView);
    }

    @Override
    protected void initTitle() {
        // Called from initView, so mRightView exists before initEvent and the click listeners read
        // its text.
        super.initTitle();
        ((ImageView) findViewById(R.id.title_label_leftview)).setOnClickListener(new AbstractOnClickAvoidForceListener() {
            @Override
            public void onClickAvoidForce(View view) {
                onBackPressed();
            }
        });
        ((TextView) findViewById(R.id.title_label_centerview)).setText(R.string.qbyy);
        mRightView = (TextView) findViewById(R.id.title_label_rightview);
        mRightView.setText(R.string.bianji);
        mRightView.setTextColor(Color.parseColor("#333333"));
        mRightView.setOnClickListener(new AbstractOnClickAvoidForceListener() {
            @Override
            public void onClickAvoidForce(View view) {
                TextView rightView = (TextView) view;
                // The current text decides which way the toggle goes. Entering edit mode sets
                // status 1 on both adapters and shows the move tip. Leaving it sets status 0,
                // hides the tip and saves, so the screen returns to view mode before the save
                // result arrives.
                if (TextUtils.equals(getString(R.string.bianji), rightView.getText().toString())) {
                    //切换为编辑模式
                    mMyAdapter.setStatus(1);
                    mTuijianAdapter.setStatus(1);
                    rightView.setText(R.string.wc);
                    mRightView.setTextColor(Color.parseColor("#0078FF"));
                    longClickMoveTipTv.setVisibility(View.VISIBLE);
                } else {
                    //切换回不可编辑模式
                    mMyAdapter.setStatus(0);
                    mTuijianAdapter.setStatus(0);
                    rightView.setText(R.string.bianji);
                    mRightView.setTextColor(Color.parseColor("#333333"));
                    longClickMoveTipTv.setVisibility(View.GONE);
                    //把应用编辑结果发布
                    postMyApps();
                }
            }
        });
    }

    @Override
    public void onBackPressed() {
        // With unsaved edits, the dialog cannot be dismissed by touching outside. Cancel finishes
        // and posts Event_FinishEditApp without saving. Confirm saves and stays on the screen; its
        // success handler returns to view mode, so a second back press leaves.
        if (mRightView.getText().equals(getString(R.string.wc))){
            CommonConfirmDialog confirmDialog = new CommonConfirmDialog(this, null, getString(R.string.nhmybczzsfxzbc), new CommonConfirmDialog.IConfirmListener() {
                @Override
                public void onCancel() {
                    thisActivity.finish();
                    // Posted sticky, so a subscriber that registers after this screen closes still
                    // receives it.
                    EventBus.getDefault().postSticky(new Event_FinishEditApp());
                }

                @Override
                public void onConfirm() {
                    postMyApps();
                }
            });
            confirmDialog.setCanceledOnTouchOutside(false);
            confirmDialog.show();
        }else {
            thisActivity.finish();
            EventBus.getDefault().postSticky(new Event_FinishEditApp());
        }
        
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                // The back key is routed to onBackPressed, so the unsaved-edit prompt also applies
                // to the hardware key.
                onBackPressed();
                break;
        }
        return false;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUpdateUserInfo(Event_UpdateUserInfo event) {
        // Reloads both grids on the main thread, because initData's callbacks clear and refill the
        // adapters.
        initData();
    }

    /**
     * 上传我的应用
     */
    public void postMyApps() {
        // Each app's sortNo is its 1-based position in the upper grid. Example: X, Y, Z are saved
        // as 1, 2 and 3. An empty upper grid sends an empty list. The type is GET_APP_TYPE, the
        // same one used to load.
        ArrayList<Model_FX_App> list = (ArrayList<Model_FX_App>) mMyAdapter.getList();
        List<SaveCustomMainBusInfo> saveLists = new ArrayList<>();
        if (list != null && !list.isEmpty()) {
            for (int i = 0; i < list.size(); i++) {
                SaveCustomMainBusInfo info = new SaveCustomMainBusInfo();
                info.setMainBusId(list.get(i).getMainBusId());
                info.setSortNo(i + 1);
                saveLists.add(info);
            }
        }

        SaveCustomMainBusReq savaReq = new SaveCustomMainBusReq();
        savaReq.setLists(saveLists);
        savaReq.setMainBusType(V2Constants.GET_APP_TYPE);
        new SaveCustomMainBusRequest().send(savaReq, new ISimpleJsonCallable<BaseResponseInfo>() {
            @Override
            public void onFailed(int code, String msg) {
                LogUtils.i("postMyApps--->onFailed...errorCode:" + code + " ,errorMsg:" + msg);
                // Failure only shows a toast; the mode switch done by the caller is not undone.
                Toast.makeText(mContext, "保存失败:" + msg, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onSuccess(BaseResponseInfo result) {
                LogUtils.i("postMyApps--->onSuccess...");
                //切换回不可编辑模式
                mMyAdapter.setStatus(0);
                mTuijianAdapter.setStatus(0);
                longClickMoveTipTv.setVisibility(View.GONE);
                mRightView.setText(R.string.bianji);
                mRightView.setTextColor(Color.parseColor("#333333"));
            }
        });

    }

    /**
     * vip弹框逻辑处理
     *
     * @param title 模块名称
     */
    public void showVIPDialog(String title) {
        // When the JIAXING flavor value equals "xiaobilin", the dialog offers login with the
        // parent role instead of buying VIP.
        if (TextUtils.equals(FlavorEnum.JIAXING.getValue(), "xiaobilin")) {
            // 跳转登录页，默认家长角色
            showSureCancelDialog(getString(R.string.xtxx), title + getString(R.string.gnwhyzsjz), getString(R.string.qdl), getString(R.string.qx), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    Intent intent = new Intent(thisActivity, NewLoginActivity.class);
                    intent.putExtra("ROLE", "parent");
                    startActivity(intent);
                }
            });
        } else {
            if (mLogin_object.getRole().equals("student")) {
                // Students first read the organisation's "vip_" + orgId config with caching off.
                // Only when its vip_s is "1" are they offered VIP.
                OkGo.<SystemConfigRsp>get("https://www.campus-portal.example/startM/StartRegisterUser_querySystemConfig.do?").params("configKey","vip_" + UserInfoByTokenService.getCurrentOrgId(mLogin_object), new boolean[0]).tag(this).cacheMode(CacheMode.NO_CACHE).execute(new AbstractJsonCallback<SystemConfigRsp>(SystemConfigRsp.class) {

                    @Override
                    public void onSuccess(SystemConfigRsp bean, Call call, Response response) {
                        // No config value gives the same login prompt as the JIAXING branch.
                        if (bean == null || StringUtil.isNull(bean.getValue())) {
                            showSureCancelDialog(getString(R.string.xtxx), title + getString(R.string.gnwhyzsjz), getString(R.string.qdl), getString(R.string.qx), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                    Intent intent = new Intent(thisActivity, NewLoginActivity.class);
                                    intent.putExtra("ROLE", "parent");
                                    startActivity(intent);
                                }
                            });
                            return;
                        }
                        VipEntity vip = FastJsonUtil.fromJson(bean.getValue(), VipEntity.class);
                        // If the config cannot be parsed or its switch is not "1", nothing is
                        // shown and the tap simply does nothing.
                        if (vip == null || !"1".equals(vip.getVip_s())) {
                            return;
                        }
                        if(TextUtils.equals(mLogin_object.getRole(), "student")){
                            showSureCancelDialog(getString(R.string.xtxx),  title + getString(R.string.gnwhyzs), getString(R.string.kthy), getString(R.string.qx), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                    //跳转去开通VIP
                                    SystemConfigService.synServiceConfig("other_vip_" + UserInfoByTokenService.getCurrentOrgId(mLogin_object), new ISimpleJsonCallable<SystemConfigRsp>() {
                                        @Override
                                        public void onFailed(int errorCode, String errorMsg) {
                                            ToastUtils.showShort(R.string.get_vip_order_url_failed_tips);
                                        }

                                        @Override
                                        public void onSuccess(SystemConfigRsp rsp) {
                                            String value = rsp.getValue();
                                            if (TextUtils.isEmpty(value)) {
                                                // Screens are started through runOnUiThread, so they
                                                // run on the UI thread whichever thread delivers the
                                                // callback.
                                                runOnUiThread(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        Intent intent = new Intent(thisActivity, Wode_VIP_Activity.class);
                                                        startActivity(intent);
                                                    }
                                                });
                                                return;
                                            }
                                            VipOrderEntity vipOrderEntity = cn.com.obretec.xiaobilin.modules.jiaoyuyun.utils.FastJsonUtil.fromJson(value, VipOrderEntity.class);
                                            if (vipOrderEntity == null || !"1".equals(vipOrderEntity.getVip_s())) {
                                                runOnUiThread(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        Intent intent = new Intent(thisActivity, Wode_VIP_Activity.class);
                                                        startActivity(intent);
                                                    }
                                                });
                                                return;
                                            }

                                            String studentId = mLogin_object.getUserId();
                                            StudentBaseInfo student = UserInfoByTokenService.getCurrentStudent(mLogin_object);
                                            if (student != null) {
                                                studentId = student.getStudentId();
                                            }
                                            userService.getAccreditCode(studentId, new ISimpleJsonCallable<GetAccreditCodeRsp>() {
                                                @Override
                                                public void onFailed(int code, String msg) {
                                                    ToastUtils.showShort("获取用户信任码失败");
                                                }

                                                @Override
                                                public void onSuccess(GetAccreditCodeRsp result) {
                                                    runOnUiThread(new Runnable() {
                                                        @Override
                                                        public void run() {
                                                            // The Referer is read from vip_url itself; a URL
                                                            // without one gives "", and that empty value is
                                                            // passed on.
                                                            String Referer = getURLQueryParameter(vipOrderEntity.getVip_url(), "Referer");
                                                            goX5WebView(vipOrderEntity.getVip_url(), result.getAccreditCode(), Referer, false, null);
                                                        }
                                                    });

                                                }
                                            });
                                        }
                                    });
                                }
                            });
                        }
                    }

                    @Override
                    public void onError(Call call, @Nullable Response response, @Nullable Exception e) {
                        // A failed config request gives the same login prompt as a missing value.
                        super.onError(call, response, e);
                        showSureCancelDialog(getString(R.string.xtxx), title + getString(R.string.gnwhyzsjz), getString(R.string.qdl), getString(R.string.qx), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                Intent intent = new Intent(thisActivity, NewLoginActivity.class);
                                intent.putExtra("ROLE", "parent");
                                startActivity(intent);
                            }
                        });
                    }
                });
            } else {
                // Non-students skip the "vip_" switch and are offered the VIP page directly. The
                // flow is the student one, except that error code 204 opens the VIP center instead
                // of a toast.
                showSureCancelDialog(getString(R.string.xtxx), title + getString(R.string.gnwhyzs), getString(R.string.kthy), getString(R.string.qx), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        //跳转去开通VIP
                        SystemConfigService.synServiceConfig("other_vip_" + UserInfoByTokenService.getCurrentOrgId(mLogin_object), new ISimpleJsonCallable<SystemConfigRsp>() {
                            @Override
                            public void onFailed(int errorCode, String errorMsg) {
                                // 204：无配置内容，进入VIP中心
                                if (errorCode == 204) {
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            Intent intent = new Intent(thisActivity, Wode_VIP_Activity.class);
                                            startActivity(intent);
                                        }
                                    });
                                } else {
                                    ToastUtils.showShort(R.string.get_vip_order_url_failed_tips);
                                }
                            }

                            @Override
                            public void onSuccess(SystemConfigRsp rsp) {
                                String value = rsp.getValue();
                                if (TextUtils.isEmpty(value)) {
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            Intent intent = new Intent(thisActivity, Wode_VIP_Activity.class);
                                            startActivity(intent);
                                        }
                                    });
                                    return;
                                }
                                VipOrderEntity vipOrderEntity = cn.com.obretec.xiaobilin.modules.jiaoyuyun.utils.FastJsonUtil.fromJson(value, VipOrderEntity.class);
                                if (vipOrderEntity == null || !"1".equals(vipOrderEntity.getVip_s())) {
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            Intent intent = new Intent(thisActivity, Wode_VIP_Activity.class);
                                            startActivity(intent);
                                        }
                                    });
                                    return;
                                }

                                String studentId = mLogin_object.getUserId();
                                StudentBaseInfo student = UserInfoByTokenService.getCurrentStudent(mLogin_object);
                                if (student != null) {
                                    studentId = student.getStudentId();
                                }
                                userService.getAccreditCode(studentId, new ISimpleJsonCallable<GetAccreditCodeRsp>() {
                                    @Override
                                    public void onFailed(int code, String msg) {
                                        ToastUtils.showShort("获取用户信任码失败");
                                    }

                                    @Override
                                    public void onSuccess(GetAccreditCodeRsp result) {
                                        runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                String Referer = getURLQueryParameter(vipOrderEntity.getVip_url(), "Referer");
                                                goX5WebView(vipOrderEntity.getVip_url(), result.getAccreditCode(), Referer, false, null);
                                            }
                                        });

                                    }
                                });
                            }
                        });
                    }
                });
            }
        }
    }

    /**
     * Opens an app's own URL. The id "6" app goes to a separate screen; every other app goes to
     * the web view with its header, orientation, VIP and code flags.
     */
    public void goX5WebView(Model_FX_App appInfo, String ScreenValue) {
        Intent intent = new Intent();
        String url = appInfo.getUrl();
        // An empty URL stops here with a toast, before any screen is chosen.
        if (TextUtils.isEmpty(url)) {
            Toast.makeText(thisActivity, "地址错误", Toast.LENGTH_SHORT).show();
            return;
        }
        intent.putExtra("URL", url);
        intent.putExtra("NAME", appInfo.getAppName());
        // The id "6" app gets only URL and NAME, none of the flags set in the other branch.
        if (appInfo != null && appInfo.getId() != null && appInfo.getId().equals("6")) {
            intent.setClass(thisActivity, Faxian_happy_Activity.class);
        } else {
            intent.putExtra("HEADER", appInfo.getHasNav());
            // The app's own direction wins. ScreenValue is used only when the app has none, which
            // is why processAppItemClick can pass null.
            intent.putExtra("Orientation", appInfo.getDirection() != null ? appInfo.getDirection() : ScreenValue);
            intent.putExtra("isPa", appInfo.getIsPa());
            intent.putExtra("Referer", appInfo.getReferer());
            intent.putExtra("isOutVip", appInfo.getIsOutVip());
            intent.putExtra("IsLiveVip", appInfo.getIsLiveVip());
            intent.putExtra("isOutVipPay", appInfo.getIsOutVipPay());
            intent.putExtra("TOKEN", appInfo.getToken());
            intent.putExtra("accredit_code", appInfo.getAccredit_code());

            // p_accredit_code is added only when present, so non-parent launches carry no such
            // extra at all.
            if (!StringUtils.isEmpty(appInfo.getP_accredit_code()))
                intent.putExtra("p_accredit_code", appInfo.getP_accredit_code());

            if (TextUtils.equals("y", appInfo.getIsOutVip())) {//外部VIP应用，发送应用信息
                // Posted sticky before the screen starts, so a subscriber that registers
                // afterwards still receives this app's info.
                EventBus.getDefault().postSticky(new Event_AppInfo(appInfo));
            }
            intent.setClass(thisActivity, X5WebView_Activity.class);
        }
        thisActivity.startActivity(intent);
    }
}
