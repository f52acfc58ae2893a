/*
 * Builds the workbench tab, which has three grids: management shortcuts, the user's own apps and
 * recommended apps. Taps on them lead to native screens, web views, registration prompts or VIP
 * prompts. When the view is first ready and visible, lazyLoad runs initData and initEvent once.
 * initData fills the management grid and calls getMyAppList, which always ends by calling
 * getAllApps, so recommendations are filtered against the own-app list that was just loaded.
 * myAppDataList and recommendAppDataList mirror their adapters and are the state that click
 * handlers and deduplication read. App taps go through processAppItemClick, which checks the role
 * and VIP status before dispatching on app type, and a sticky Event_FinishEditApp from the editor
 * reloads both app lists.
 */
package cn.com.obretec.xiaobilin.v2.fragment;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.com.obretec.xiaobilin.MyApplication;
import cn.com.obretec.xiaobilin.R;
import cn.com.obretec.xiaobilin.base.BaseFragment;
import cn.com.obretec.xiaobilin.base.SystemConfigService;
import cn.com.obretec.xiaobilin.base.UserInfoByTokenService;
import cn.com.obretec.xiaobilin.base.service.impl.ShareServiceImpl;
import cn.com.obretec.xiaobilin.callBacks.AbstractDialogCallback;
import cn.com.obretec.xiaobilin.callBacks.AbstractJsonCallback;
import cn.com.obretec.xiaobilin.events.Event_FinishEditApp;
import cn.com.obretec.xiaobilin.events.Event_MyApps;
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
import cn.com.obretec.xiaobilin.modules.wode.model.GetAccreditCodeRsp;
import cn.com.obretec.xiaobilin.modules.wode.model.OrgEntity;
import cn.com.obretec.xiaobilin.modules.wode.service.IOrgService;
import cn.com.obretec.xiaobilin.modules.wode.service.IUserService;
import cn.com.obretec.xiaobilin.modules.wode.service.impl.OrgServiceImpl;
import cn.com.obretec.xiaobilin.modules.wode.service.impl.UserServiceImpl;
import cn.com.obretec.xiaobilin.modules.wode.view.ClassManage.NewCreateClassActivity;
import cn.com.obretec.xiaobilin.modules.wode.view.ClassManage.NewSchoolManageActivity;
import cn.com.obretec.xiaobilin.modules.wode.view.ClassManage.NewSchoolTeacherListActivity;
import cn.com.obretec.xiaobilin.modules.wode.view.ClassManage.NewSelectClassListActivity;
import cn.com.obretec.xiaobilin.modules.wode.view.ClassManage.NewTeacherJoinClassActivity;
import cn.com.obretec.xiaobilin.modules.wode.view.ClassManage.SimpleClassListActivity;
import cn.com.obretec.xiaobilin.modules.wode.view.MyDongtais.Wode_Dongtai_Activity;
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
import cn.com.obretec.xiaobilin.utils.AppSharedPreferences;
import cn.com.obretec.xiaobilin.utils.Constant;
import cn.com.obretec.xiaobilin.utils.DensityUtil;
import cn.com.obretec.xiaobilin.utils.StringUtils;
import cn.com.obretec.xiaobilin.v2.activity.GongzuotaiEditAppActivity;
import cn.com.obretec.xiaobilin.v2.activity.YueduActivityV2;
import cn.com.obretec.xiaobilin.v2.adapter.GZTMyAppAdapter;
import cn.com.obretec.xiaobilin.v2.adapter.GZTRecommendAppAdapter;
import cn.com.obretec.xiaobilin.v2.adapter.ManagerControlAdapter;
import cn.com.obretec.xiaobilin.v2.entity.ManagerCtrlInfo;
import cn.com.obretec.xiaobilin.v2.manager.XBLV2Manager;
import cn.com.obretec.xiaobilin.v2.request.QueryAllMainBusRequest;
import cn.com.obretec.xiaobilin.v2.request.QueryCustomMainBusRequest;
import cn.com.obretec.xiaobilin.v2.request.rsp.QueryAllMainBusInfo;
import cn.com.obretec.xiaobilin.v2.request.rsp.QueryAllMainBusRsp;
import cn.com.obretec.xiaobilin.v2.utils.V2Constants;

import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.google.zxing.encoding.EncodingHandler;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.request.GetRequest;
import com.zalbera.service.utils.string.StringUtil;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Meant to be created through instance(), which registers it on the default EventBus; onDestroy
 * removes that registration. mLogin_object, mMainActivity and isVisible are inherited, not
 * declared here.
 */
public class GongzuotaiFragment extends BaseFragment {

    /**
     * Set once the view is inflated and cleared after the first successful lazyLoad, so initData
     * and initEvent run only once per created view even if lazyLoad is called again later.
     */
    private boolean isPrepared;
    private boolean firstVisible = true;
    private LinearLayout managerCtrlLayout;
    private RecyclerView managerCtrlRecyclerView;
    private TextView myAppManagerTv;
    private GZTMyAppAdapter myAppAdapter;
    private GZTRecommendAppAdapter recommendAppAdapter;
    private ManagerControlAdapter managerControlAdapter;
    private RecyclerView myAppRecyclerView;
    private RecyclerView recommendAppRecyclerView;
    /**
     * The user's own apps, kept in the same order as myAppAdapter because click positions from
     * that adapter index straight into this list. getAllApps reads it to drop duplicates from
     * recommendations, and it is handed to the edit screen.
     */
    private List<Model_FX_App> myAppDataList = new ArrayList<>();
    /**
     * Recommended apps, added in step with recommendAppAdapter; clicks take the item from the
     * adapter and use this list only for its emptiness check.
     */
    private List<Model_FX_App> recommendAppDataList = new ArrayList<>();
    /**
     * Used by manager tiles 2, 3 and 5 to load the organisation record before opening screens or
     * building the invitation code.
     */
    private IOrgService orgService = new OrgServiceImpl();
    /**
     * Used for the accredit-code lookups that precede opening web apps and the web VIP payment
     * page.
     */
    private IUserService userService = new UserServiceImpl();

    /**
     * Returns a new bitmap of the same size and config whose area is first filled with the given
     * colour, with the original drawn on top, so transparent source pixels take that colour; a QR
     * code on a transparent background comes out on white. Any exception is caught and the source
     * is returned as is. A null source fails on getWidth, so null in gives null out.
     */
    public static Bitmap drawBg4Bitmap(int color, Bitmap orginBitmap) {
        try {
            Paint paint = new Paint();
            paint.setColor(color);
            Bitmap bitmap = Bitmap.createBitmap(orginBitmap.getWidth(), orginBitmap.getHeight(), orginBitmap.getConfig());
            Canvas canvas = new Canvas(bitmap);
            canvas.drawRect(0, 0, orginBitmap.getWidth(), orginBitmap.getHeight(), paint);
            // Drawing the source after the rectangle keeps its opaque pixels above the fill.
            canvas.drawBitmap(orginBitmap, 0, 0, paint);
            return bitmap;
        } catch (Exception e) {
            e.printStackTrace();
            return orginBitmap;
        }
    }

    /**
     * Encodes the text as a QR bitmap whose size is twice the qrcode_size dimension in pixels; a
     * dimension resolving to 150px asks for 300. Returns null for empty text, and also returns
     * null when encoding throws, because the exception is only printed.
     */
    private Bitmap getQRCodeBitmap(String content) {
        if (TextUtils.isEmpty(content)) return null;
        Bitmap bitmap = null;
        try {
            int qrCode_size = (int) (getResources().getDimension(R.dimen
                    .qrcode_size) * 2.0f);
            bitmap = EncodingHandler.createQRCode(content, qrCode_size);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bitmap;
    }

    /**
     * 通过用户类型判断是否有vip权限，已经vip用户有权访问所有功能
     */
    private boolean getVip() {
        // The role check comes first, so teacher, classAdviser and admin return true even without
        // a current student record; the student is consulted only for other roles.
        StudentBaseInfo studentBaseInfo = UserInfoByTokenService.getCurrentStudent
                (mLogin_object);
        //老师默认具有vip权限
        if (TextUtils.equals(mLogin_object.getRole(), "teacher")
                || TextUtils.equals(mLogin_object.getRole(), "classAdviser")
                || TextUtils.equals(mLogin_object.getRole(), "admin")) {
            return true;
        }
        // For other roles the answer depends only on the current student. isFree must be exactly
        // lowercase y, while isVip accepts y or Y, and a missing student means not VIP.
        if (studentBaseInfo != null) {
            if (TextUtils.equals(studentBaseInfo.getIsFree(), "y")) {
                return true;
            } else if (TextUtils.equals(studentBaseInfo.getIsVip(), "y") ||
                    "Y".equals(studentBaseInfo.getIsVip())) {
                return true;
            } else {
                return false;
            }
        } else {
            return false;
        }
    }

    /**
     * Maps the control type of a tapped management tile to its action. Types 1, 4, 6 and 7 open a
     * screen directly. Types 2, 3 and 5 first load the organisation record for the current org id.
     * Type 8 opens the user's posts, or a registration prompt for visitors. Types outside 1 to 8
     * match no case and do nothing.
     */
    private void handleManagerItemClick(ManagerCtrlInfo data) {
        switch (data.getCtrlType()) {
            case 1:
                //学校管理
                startActivity(new Intent(getContext(), NewSchoolManageActivity.class));
                break;
            case 2:
                //点击添加学生
                mMainActivity.showNetWorkDialog();
                orgService.getOrgManageInfoByOrgId(UserInfoByTokenService.getCurrentOrgId(mLogin_object), new ISimpleJsonCallable<OrgEntity>() {
                    @Override
                    public void onFailed(int errcode, String msg) {
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                mMainActivity.hideNetWorkDialog();
                            }
                        });
                        // The toast follows the hide request; the dialog is dismissed whether or
                        // not the org lookup succeeds.
                        Toast.makeText(getContext(), getString(R.string.sjyc), Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onSuccess(final OrgEntity result) {
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                mMainActivity.hideNetWorkDialog();
                                Intent intent = new Intent(getContext(), SimpleClassListActivity.class);
                                // The loaded OrgEntity travels in the intent together with
                                // operation type 2, so the class list screen works against this
                                // organisation's record.
                                intent.putExtra("org_entity_key", result);
                                intent.putExtra("opration_type_key", "2");
                                intent.putExtra("title", getResources().getString(R.string.user_register_student_title));
                                startActivity(intent);
                            }
                        });
                    }
                });
                break;
            case 3:
                //添加教师管理
                mMainActivity.showNetWorkDialog();
                orgService.getOrgManageInfoByOrgId(UserInfoByTokenService.getCurrentOrgId(mLogin_object), new ISimpleJsonCallable<OrgEntity>() {
                    @Override
                    public void onFailed(int errcode, String msg) {
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                mMainActivity.hideNetWorkDialog();
                            }
                        });
                        Toast.makeText(getContext(), getString(R.string.sjyc), Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onSuccess(final OrgEntity result) {
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                mMainActivity.hideNetWorkDialog();
                                // Same lookup as type 2, but the teacher list screen gets only the
                                // org entity and a title, with no operation type.
                                Intent intent = new Intent(getActivity(), NewSchoolTeacherListActivity.class);
                                intent.putExtra("org_entity_key", result);
                                intent.putExtra("title", getResources().getString(R.string.user_register_student_title));
                                startActivity(intent);
                            }
                        });
                    }
                });
                break;
            case 4:
                //点击创建班级
                Intent intent = new Intent(getContext(), NewCreateClassActivity.class);
                intent.putExtra("title", getResources().getString(R.string.user_register_student_title));
                startActivity(intent);
                break;
            case 5:
                //点击邀请注册
                mMainActivity.showNetWorkDialog();
                orgService.getOrgManageInfoByOrgId(UserInfoByTokenService.getCurrentOrgId(mLogin_object), new ISimpleJsonCallable<OrgEntity>() {
                    @Override
                    public void onFailed(int errcode, String msg) {
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                mMainActivity.hideNetWorkDialog();
                            }
                        });
                        Toast.makeText(getContext(), getString(R.string.sjyc), Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onSuccess(final OrgEntity result) {
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // Builds the invitation page address from the SERVERS preference,
                                // falling back to a fixed domain when it is empty, and appends the
                                // org code: for org code ABC the result is the domain plus
                                // /skip/ygdj/showRegPage.html?orgCode=ABC. That text is then
                                // encoded as a QR image and shared.
                                try {
                                    String domain = AppSharedPreferences.getInstance(MyApplication.getAppContext()).get("SERVERS");
                                    if (StringUtils.isEmpty(domain)) {
                                        domain = "https://www.campus.example/";
                                    }
                                    String url = domain + "/skip/ygdj/showRegPage.html";
                                    url += ("?orgCode=" + result.getOrgCode());
                                    Bitmap qrcodeBit = getQRCodeBitmap(url);
                                    // The QR image gets a white background before sharing; a null
                                    // QR bitmap passes through drawBg4Bitmap unchanged.
                                    qrcodeBit = drawBg4Bitmap(Color.WHITE, qrcodeBit);
                                    ShareServiceImpl.getInstance().share(getActivity(), qrcodeBit, null);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                // The dialog is hidden after the try block, so it is dismissed
                                // after a successful share and after a caught exception alike.
                                mMainActivity.hideNetWorkDialog();
                            }
                        });
                    }
                });
                break;
            case 6:
                //点击加入班级
                startActivity(new Intent(getActivity(), NewSelectClassListActivity.class));
                break;
            case 7:
                //教师加入班级
                startActivity(new Intent(getActivity(), NewTeacherJoinClassActivity.class));
                break;
            case 8:
                //点击我的动态
                if (mLogin_object.getRole().equals("visitor")) {
                    showSureCancelDialog("完善信息即可使用该功能", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) { // 确定
                            RegisterReq registerReq = new RegisterReq();
                            registerReq.setMobile(mLogin_object.getPhone());
                            registerReq.setPassword(mLogin_object.getInputPassword());
                            registerReq.setName(mLogin_object.getUserName());
                            Intent intent = new Intent(mMainActivity, NewRegisterSelectRoleActivity.class);
                            intent.putExtra("register_req_key", registerReq);
                            intent.putExtra("opration_type_key", "2");
                            intent.putExtra("title", getResources().getString(R.string.perfect_user_login_info));
                            startActivity(intent);
                        }
                    });
                } else {
                    startActivity(new Intent(mMainActivity, Wode_Dongtai_Activity.class));
                }
                break;
        }
    }

    /**
     * Factory that registers the new fragment on the default EventBus before returning it. This
     * registration is what lets onFinishEditAppEvent receive edit results, and onDestroy is where
     * it is undone.
     */
    public static GongzuotaiFragment instance() {
        GongzuotaiFragment gongzuotaiFragment = new GongzuotaiFragment();
        EventBus.getDefault().register(gongzuotaiFragment);
        return gongzuotaiFragment;
    }

    /**
     * Opens a detail screen, with the app id and name, for apps whose needPay is y. Otherwise it
     * resolves a parent accredit code when the user is a parent and then opens the app through
     * goX5WebView with the given direction.
     */
    private void processAppInfoData(Model_FX_App object, String direction) {
        if (StringUtils.isEquals("y", object.getNeedPay())) {
            Intent intent = new Intent();
            intent.putExtra("uid", object.getId());
            intent.putExtra("name", object.getAppName());
            intent.setClass(getActivity(), FaxianAppInfoActivity.class);
            startActivity(intent);
        } else {
            //若用户是家长，则获取家长的授权码
            if (UserInfoByTokenService.currentUserIsParent(mLogin_object)) {
                userService.getAccreditCode(mLogin_object.getUserId(), new ISimpleJsonCallable<GetAccreditCodeRsp>() {
                    @Override
                    public void onFailed(int errcode, String msg) {
                        // A failed code lookup is not fatal: the code is set to null and the app
                        // still opens.
                        LogUtils.i("get parent AccreditCode failed...." + errcode + " ,msg:" + msg);
                        object.setP_accredit_code(null);
                        goX5WebView(object, direction);
                    }

                    @Override
                    public void onSuccess(GetAccreditCodeRsp result) {
                        // The code is stored on the app object itself, which goX5WebView then
                        // receives.
                        object.setP_accredit_code(result.getAccreditCode());
                        goX5WebView(object, direction);
                    }
                });
            } else {
                // Non-parents always open with a null parent code, so a value left on the object
                // earlier is not reused.
                object.setP_accredit_code(null);
                goX5WebView(object, direction);
            }
        }
    }

    /**
     * Entry point for taps in either app grid. The guards run in order: null app, missing role,
     * visitor, then VIP gating. Only after them does it dispatch on the app type: native,
     * other_native or directjump, while any other type is only logged.
     */
    private void processAppItemClick(final Model_FX_App object) {
        if (object == null) {
            Toast.makeText(mMainActivity, "模块异常,请退出重试", Toast.LENGTH_SHORT)
                    .show();
            return;
        }
        UserInfoByTokenService.getCurrentUserClassId(mLogin_object);
        String role = mLogin_object.getRole();
        if (TextUtils.isEmpty(role)) {
            Toast.makeText(mMainActivity, "用戶无角色信息,无法使用该功能模块", Toast.LENGTH_SHORT)
                    .show();
            return;
        }
        // Visitors never reach an app; they get a prompt naming the app, and confirming opens role
        // selection prefilled with their phone, input password and name.
        if (role.equals("visitor")) {
            showSureCancelDialog("完善信息即可使用"
                    + object.getAppName(), new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialogInterface, int i) { // 确定
                    RegisterReq registerReq = new RegisterReq();
                    registerReq
                            .setMobile(mLogin_object
                                    .getPhone());
                    registerReq
                            .setPassword(mLogin_object
                                    .getInputPassword());
                    registerReq.setName(mLogin_object
                            .getUserName());
                    Intent intent = new Intent(
                            mMainActivity,
                            NewRegisterSelectRoleActivity.class);
                    intent.putExtra(
                            "register_req_key",
                            registerReq);
                    intent.putExtra(
                            "opration_type_key",
                            "2");
                    intent.putExtra(
                            "title",
                            getResources().getString(
                                    R.string.perfect_user_login_info));
                    startActivity(intent);
                }
            });
            return;
        }
        // Works out whether the app is VIP-only. Its isVip must be exactly 1 to give y; an empty
        // or any other value gives n.
        String isVip = TextUtils.isEmpty(object.getIsVip()) ? "n" : TextUtils.equals("1", object.getIsVip()) ? "y" : "n";
        // Staff roles bypass VIP gating entirely, because the app is forced to count as free for
        // them.
        if (TextUtils.equals(mLogin_object.getRole(), "teacher")
                || TextUtils.equals(mLogin_object.getRole(), "classAdviser")
                || TextUtils.equals(mLogin_object.getRole(), "admin")) {
            isVip = "n";
        }
        // The inner conditional yields y exactly when getVip() is false, so this fires only for a
        // VIP-only app and a non-VIP user. A student with isVip n who taps an app whose isVip is 1
        // sees the VIP dialog instead of the app.
        if (TextUtils.equals("y", isVip) && TextUtils.equals("y", getVip() ? "n" : "y")) {
            //不是vip并且是vip功能模块
            showVIPDialog(object.getAppName());
            return;
        }
        // Native apps are matched by modelKey, except the campus safety entry, which is matched by
        // its display name. Score and that entry open a student view for student and parent roles
        // and a staff view for everyone else. Native keys that match nothing fall back to the web
        // view with no direction.
        if (TextUtils.equals(object.getType(), "native")) {
            //进入该分支说明是本地功能
            //通过modelKey 区分本地那个功能模块
            if (TextUtils.equals(object.getModelKey(), "task")) {
                startActivity(new Intent(mMainActivity, Xiaoyuan_Zuoye_Activity.class));
            } else if (TextUtils.equals(object.getModelKey(), "schoolNews")) {
                startActivity(new Intent(mMainActivity,
                        Xiaoyuan_Dongtai_Activity.class));
            } else if (TextUtils.equals(object.getModelKey(), "notice")) {
                startActivity(new Intent(mMainActivity,
                        Xiaoyuan_Tongzhi_Activity.class));
            } else if (TextUtils.equals(object.getModelKey(), "performance")) {
                startActivity(new Intent(mMainActivity,
                        Xiaoyuan_Biaoxian_Activity.class));
            } else if (TextUtils.equals(object.getModelKey(), "score")) {
                if (TextUtils.equals(mLogin_object.getRole(), "student")
                        || TextUtils.equals(mLogin_object.getRole(), "parent")) {
                    startActivity(new Intent(mMainActivity,
                            Xiaoyuan_StudentChengji_Activity.class));
                } else {
                    startActivity(new Intent(mMainActivity,
                            Xiaoyuan_AdminChengji_Activity.class));
                }
            } else if (TextUtils.equals(object.getAppName(), "平安校园")) {
                if (TextUtils.equals(mLogin_object.getRole(), "student")
                        || TextUtils.equals(mLogin_object.getRole(), "parent")) {
                    startActivity(new Intent(mMainActivity,
                            Xiaoyuan_Kaoqing_Student_Activity.class));
                } else {
                    startActivity(new Intent(mMainActivity,
                            Xiaoyuan_Kaoqing_Teacher_Activity.class));
                }
            } else if (TextUtils.equals(object.getModelKey(), "schoolLife")) {
                startActivity(new Intent(mMainActivity,
                        Xiaoyuan_Shenghuo_Activity.class));
            } else if (TextUtils.equals(object.getModelKey(), "addressBook")) {
                // Contacts and chat share one screen; the contect extra selects address book mode
                // when true and chat mode when false.
                Intent intent = new Intent(mMainActivity, Xiaoyuan_LXRMain_Activity.class);
                intent.putExtra("contect", true);
                startActivity(intent);
            } else if (TextUtils.equals(object.getModelKey(), "chat")) {
                Intent intent = new Intent(mMainActivity, Xiaoyuan_LXRMain_Activity.class);
                intent.putExtra("contect", false);
                startActivity(intent);
            } else if (TextUtils.equals(object.getModelKey(), "xblread")) {
                //阅读
                startActivity(new Intent(mMainActivity, YueduActivityV2.class));
            } else {
                goX5WebView(object, null);
            }
        } else if (TextUtils.equals(object.getType(), "other_native")) {
            //新加进来的model
            XBLV2Manager.getInstance().checkOtherNativeAppThenStart(mMainActivity, object);
        } else if (TextUtils.equals(object.getType(), "directjump")) {
            //进入分支，说明是直接使用x5内核进行现实
            //针对教学机模块进行特殊处理
            if (!TextUtils.isEmpty(object.getUrl()) && object.getUrl().contains("?extType=mobileTeaching")) {
                Intent intent = new Intent(mMainActivity, TeachingStartActivity.class);
                intent.putExtra("requestUrl", object.getUrl().replace("?extType=mobileTeaching", ""));
                startActivity(intent);
            } else {
                mMainActivity.showNetWorkDialog();
                // The accredit code is requested for the current student when one exists,
                // otherwise for the logged-in user. The app then opens through dealAppInfoData
                // with its own direction, and a failed lookup opens it with a null code.
                String currentUserId = mLogin_object.getUserId();
                StudentBaseInfo studentBaseInfo = UserInfoByTokenService.getCurrentStudent
                        (mLogin_object);
                if (studentBaseInfo != null) {
                    currentUserId = studentBaseInfo.getStudentId();
                }
                userService.getAccreditCode(currentUserId, new ISimpleJsonCallable<GetAccreditCodeRsp>() {
                    @Override
                    public void onFailed(int errcode, String msg) {
                        // The progress dialog shown before the lookup is hidden first in both
                        // outcomes, before navigation starts.
                        mMainActivity.hideNetWorkDialog();
                        object.setAccredit_code(null);
                        dealAppInfoData(object, object.getDirection());
                    }

                    @Override
                    public void onSuccess(GetAccreditCodeRsp result) {
                        mMainActivity.hideNetWorkDialog();
                        object.setAccredit_code(result.getAccreditCode());
                        dealAppInfoData(object, object.getDirection());
                    }
                });
            }
        } else {
            LogUtils.d("无匹配项");
        }
    }

    /**
     * Fetches fresh info for one app id from the server and opens it through processAppInfoData.
     * The classAdviser role is sent as teacher. stuId stays empty unless the user is a parent with
     * a current student, in which case it holds that student's id.
     */
    public void checkIsNeedPay(String appId, String needPay, final Model_FX_App superObject) {
        String role = mLogin_object.getRole();
        if (TextUtils.equals(role, "classAdviser")) {
            role = "teacher";
        }
        String namespace = UserInfoByTokenService.getCurrentOrgId(mLogin_object);
        String userId = mLogin_object.getUserId();
        String stuId = "";
        if (UserInfoByTokenService.currentUserIsParent(mLogin_object)) {
            if (UserInfoByTokenService.getCurrentStudent(mLogin_object) != null) {
                stuId = UserInfoByTokenService.getCurrentStudent(mLogin_object).getStudentId();
            }
        }
        GetRequest getRequest = OkGo.get("https://www.campus.example/commonM/CommonFind_queryFindAppInfo.do?")
                .tag(this)
                .params("namespace", namespace)
                .params("userId", userId)
                .params("appId", appId)
                .params("isNew", "y")
                .params("role", role)
                .params("stuId", stuId);
        // With CacheMode.NO_CACHE every call goes to the network and the reply is not stored, so
        // repeated taps always see current server data.
        getRequest.cacheKey(Constant.CommonFind_queryFindAppInfo)
                .cacheMode(CacheMode.NO_CACHE)
                .execute(new AbstractDialogCallback<Model_FX_App>(getActivity(), Model_FX_App.class) {
                    @Override
                    public void onError(Call call, @Nullable Response response, @Nullable
                            Exception e) {
                        // Errors only show a toast with the exception message, or the bare prefix
                        // when there is no exception.
                        Toast.makeText(thisActivity, "数据异常 " + (e != null ? e.getMessage() : ""), Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onSuccess(Model_FX_App appInfo, Call call,
                                          Response response) {
                        // When the reply has no URL, the tapped app's URL is copied in, so a reply
                        // without url still opens the same address.
                        if (appInfo != null && appInfo.getUrl() == null) {
                            appInfo.setUrl(superObject.getUrl());
                        }
                        // dialog is the progress dialog held by AbstractDialogCallback; it is
                        // dismissed before navigating or showing the empty-data toast.
                        if (dialog != null) {
                            dialog.dismiss();
                        }
                        if (appInfo != null) {
                            // This path always passes a null direction.
                            processAppInfoData(appInfo, null);
                        } else {
                            Toast.makeText(thisActivity, "空数据", Toast.LENGTH_SHORT)
                                    .show();
                        }
                    }
                });
    }

    /**
     * Rebuilds the recommended grid from the full app catalogue, converted to the older app model,
     * minus any app whose name already appears in myAppDataList. Because it reads that list, it
     * has to run after the own apps are loaded, which getMyAppList ensures by calling it last.
     */
    public void getAllApps() {
        QueryAllMainBusRequest queryAllMainBusRequest = new QueryAllMainBusRequest();
        queryAllMainBusRequest.send(V2Constants.GET_APP_TYPE, new ISimpleJsonCallable<QueryAllMainBusRsp>() {
            @Override
            public void onFailed(int errcode, String msg) {
                // On failure the recommended list and adapter keep their previous contents, since
                // clearing happens only on success.
                LogUtils.i("getAllApps--->onFailed...errorCode:" + errcode + " ,errorMsg:" + msg);
                //这里获取失败就不在获取动态推荐的应用
            }

            @Override
            public void onSuccess(QueryAllMainBusRsp result) {
                // The list and adapter are cleared together on every successful reply, even an
                // empty one, so they stay the same length.
                recommendAppDataList.clear();
                recommendAppAdapter.clear();
                LogUtils.i("getAllApps--->onSuccess...result:" + result);
                if (result != null && result.getLists() != null && !result.getLists().isEmpty()) {
                    //筛选重复的
                    List<Model_FX_App> allList = new ArrayList<>();
                    for (int i = 0; i < result.getLists().size(); i++) {
                        Model_FX_App app = XBLV2Manager.getInstance().changeNewAppObjToOld(result.getLists().get(i));
                        // Contacts and chat entries are dropped only when the ZIBO flavor value
                        // equals xiaobilin; for any other value every converted app is kept.
                        if (TextUtils.equals(FlavorEnum.ZIBO.getValue(), "xiaobilin")) {
                            if (!TextUtils.equals("通讯录", app.getAppName())
                                    && !TextUtils.equals("聊天", app.getAppName())) {
                                allList.add(app);
                            }
                        } else {
                            allList.add(app);
                        }
                    }
                    // Duplicates are judged by app name alone. With own apps A and B and a
                    // catalogue of A, B and C, only C is recommended; with no own apps the whole
                    // filtered catalogue is shown.
                    if (myAppDataList != null && !myAppDataList.isEmpty()) {
                        for (int i = 0; i < allList.size(); i++) {
                            boolean isExist = false;
                            for (Model_FX_App myApp : myAppDataList) {
                                if (TextUtils.equals(myApp.getAppName(), allList.get(i).getAppName())) {
                                    isExist = true;
                                }
                            }
                            if (!isExist) {
                                recommendAppDataList.add(allList.get(i));
                                recommendAppAdapter.add(allList.get(i));
                            }
                        }
                    } else {
                        recommendAppDataList.addAll(allList);
                        recommendAppAdapter.addAll(allList);
                    }
                }
            }
        });
    }

    /**
     * Reloads the user's own apps with the same contacts and chat filter. It then calls getAllApps
     * after a filled reply, an empty reply or a failure, so recommendations are always refreshed
     * against the current own-app list.
     */
    public void getMyAppList() {
        QueryCustomMainBusRequest queryCustomMainBusRequest = new QueryCustomMainBusRequest();
        queryCustomMainBusRequest.send(V2Constants.GET_APP_TYPE, new ISimpleJsonCallable<QueryAllMainBusRsp>() {
            @Override
            public void onFailed(int errcode, String msg) {
                // A failed request leaves the previous own apps in place and still refreshes
                // recommendations against them.
                LogUtils.i("getMyAppList--->fail,errorCode:" + errcode + " ,msg:" + msg);
                getAllApps();
            }

            @Override
            public void onSuccess(QueryAllMainBusRsp result) {
                // Clearing before the emptiness check means an empty or null reply empties the
                // own-app grid.
                myAppDataList.clear();
                myAppAdapter.clear();
                if (result != null && result.getLists() != null && !result.getLists().isEmpty()) {
                    for (int i = 0; i < result.getLists().size(); i++) {
                        QueryAllMainBusInfo item = result.getLists().get(i);
                        Model_FX_App model_fx_app = XBLV2Manager.getInstance().changeNewAppObjToOld(item);
                        if (TextUtils.equals(FlavorEnum.ZIBO.getValue(), "xiaobilin")) {
                            if (!TextUtils.equals("通讯录", model_fx_app.getAppName())
                                    && !TextUtils.equals("聊天", model_fx_app.getAppName())) {
                                myAppDataList.add(model_fx_app);
                            }
                        } else {
                            myAppDataList.add(model_fx_app);
                        }
                    }
                    // The adapter gets the whole filtered list in one call, so its positions line
                    // up with myAppDataList for click handling.
                    myAppAdapter.addAll(myAppDataList);
                    getAllApps();
                } else {
                    LogUtils.i("getMyAppList--->success,result is null....");
                    getAllApps();
                }
            }
        });
    }

    @Override
    public void initData() {
        super.initData();
        List<ManagerCtrlInfo> allList = XBLV2Manager.getInstance().initDynamicManagerCtrlList();
        if (allList != null && !allList.isEmpty()) {
            managerControlAdapter.clear();
            managerControlAdapter.addAll(allList);
            managerControlAdapter.notifyDataSetChanged();
            managerCtrlLayout.setVisibility(View.VISIBLE);
        } else {
            managerCtrlLayout.setVisibility(View.GONE);
        }

        getMyAppList();
    }

    @Override
    public void initEvent() {
        super.initEvent();
        managerControlAdapter.setOnMyRecyclerItemClickListener(new OnMyRecyclerItemClickListener() {
            @Override
            public void onItemClick(View view, int pos) {
                // A negative position or a null adapter item shows the error toast instead of
                // acting.
                if (pos >= 0 && managerControlAdapter.getItem(pos) != null) {
                    ManagerCtrlInfo data = managerControlAdapter.getItem(pos);
                    handleManagerItemClick(data);
                } else {
                    Toast.makeText(getContext(), getString(R.string.sjyc), Toast.LENGTH_SHORT).show();
                }
            }
        });
        myAppManagerTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The sticky event lets the edit screen pick up the current own-app list once it
                // subscribes, even though the event is posted after startActivity. The cast relies
                // on the field still holding the ArrayList it was created with.
                startActivity(new Intent(mMainActivity, GongzuotaiEditAppActivity.class));
                EventBus.getDefault().postSticky(new Event_MyApps(((ArrayList<Model_FX_App>) myAppDataList)));
            }
        });

        myAppAdapter.setOnSomeViewClickListener(new OnSomeViewClickListener() {
            @Override
            public void onItemClick(View view, int pos) {
                // The position indexes myAppDataList directly, relying on it matching the adapter
                // order set in getMyAppList.
                if (pos >= 0 && !myAppDataList.isEmpty()) {
                    Model_FX_App data = myAppDataList.get(pos);
                    if (data == null) {
                        Toast.makeText(getActivity(), "模块异常,请退出重试", Toast.LENGTH_SHORT)
                                .show();
                        return;
                    }
                    processAppItemClick(data);
                } else {
                    Toast.makeText(getActivity(), "模块异常,请退出重试", Toast.LENGTH_SHORT)
                            .show();
                }
            }
        });

        recommendAppAdapter.setOnSomeViewClickListener(new OnSomeViewClickListener() {
            @Override
            public void onItemClick(View view, int pos) {
                if (pos >= 0 && !recommendAppDataList.isEmpty()) {
                    // Recommended items are read from the adapter rather than from
                    // recommendAppDataList; that list only guards against an empty grid.
                    Model_FX_App data = recommendAppAdapter.getItem(pos);
                    if (data == null) {
                        Toast.makeText(getActivity(), getString(R.string.sjyc), Toast.LENGTH_SHORT).show();
                        return;
                    }
                    processAppItemClick(data);
                } else {
                    Toast.makeText(getActivity(), getString(R.string.sjyc), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    @Override
    public void initTitle(View view) {
        super.initTitle(view);
        // The workbench title shows only its centre label; the left and right title views are
        // hidden.
        view.findViewById(R.id.title_label_leftview).setVisibility(View.GONE);
        ((TextView) view.findViewById(R.id.title_label_centerview)).setText(R.string.main_gongzuotai);
        view.findViewById(R.id.title_label_rightview).setVisibility(View.GONE);
    }

    @Override
    public View initView() {
        // Inflates the layout, wires the title and widgets, marks the view prepared and tries
        // lazyLoad at once. Data loads here if the fragment is already visible; otherwise it waits
        // for a later lazyLoad call.
        View view = View.inflate(mMainActivity,
                R.layout.fragment_gongzuotai_layout, null);
        initTitle(view);
        initView(view);
        isPrepared = true;
        lazyLoad();
        return view;
    }

    @Override
    protected void lazyLoad() {
        // Both conditions must hold: the view must be built, and the inherited isVisible must be
        // true.
        if (!isPrepared || !isVisible) {
            return;
        }
        initData();
        initEvent();
        // Clearing the flag after initEvent means later visibility changes neither reload data nor
        // attach listeners again until initView runs anew.
        isPrepared = false;
    }

    @Override
    public void onDestroy() {
        // Unregistering before super.onDestroy undoes the registration made in instance().
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * Sticky subscription delivered on the main thread: an edit-finished event posted before this
     * fragment registers is still delivered once it does. Each delivery reloads the own apps and
     * then the recommendations.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onFinishEditAppEvent(Event_FinishEditApp event) {
        getMyAppList();
    }

    /**
     * Tells the user an app needs VIP and offers a next step. When the JIAXING flavor value equals
     * xiaobilin, the prompt sends the user to log in as a parent. Otherwise students first fetch a
     * vip_ config for the org, while other roles go straight to the membership prompt. Confirming
     * that prompt loads the other_vip_ order config and opens either a web payment page with an
     * accredit code or the native VIP screen.
     */
    public void showVIPDialog(final String des) {
        if (TextUtils.equals(FlavorEnum.JIAXING.getValue(), "xiaobilin")) {
            showSureCancelDialog(getString(R.string.xtxx),
                    des + getString(R.string.gnwhyzsjz),
                    getString(R.string.qdl), getString(R.string.qx),
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) { // 确定
                            Intent intent = new Intent(mMainActivity, NewLoginActivity.class);
                            intent.putExtra("ROLE", "parent");
                            startActivity(intent);
                        }
                    });
        } else {
            if (mLogin_object.getRole().equals("student")) {
                // The config key is vip_ followed by the current org id; for org 1001 that is
                // vip_1001.
                GetRequest getRequest = OkGo.get("https://www.campus.example/startM/StartRegisterUser_querySystemConfig.do?")
                        .params("configKey", "vip_"
                                + UserInfoByTokenService.getCurrentOrgId(mLogin_object))
                        .tag(this)
                        .cacheMode(CacheMode.NO_CACHE);
                getRequest.execute(new AbstractJsonCallback<SystemConfigRsp>(SystemConfigRsp
                        .class) {
                    @Override
                    public void onError(Call call, @Nullable Response response, @Nullable Exception e) {
                        // A failed config request falls back to the same log-in-as-parent prompt
                        // as the flavor branch.
                        super.onError(call, response, e);
                        showSureCancelDialog(getString(R.string.xtxx),
                                des + getString(R.string.gnwhyzsjz),
                                getString(R.string.qdl), getString(R.string.qx),
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) { // 确定
                                        Intent intent = new Intent(getActivity(), NewLoginActivity.class);
                                        intent.putExtra("ROLE", "parent");
                                        startActivity(intent);
                                    }
                                });
                    }

                    @Override
                    public void onSuccess(SystemConfigRsp systemConfigRsp, Call call, Response
                            response) {
                        // A missing reply or an empty value is treated like an error and shows the
                        // log-in-as-parent prompt.
                        if (systemConfigRsp == null || StringUtil.isNull(systemConfigRsp
                                .getValue())) {
                            showSureCancelDialog(getString(R.string.xtxx),
                                    des + getString(R.string.gnwhyzsjz),
                                    getString(R.string.qdl), getString(R.string.qx),
                                    new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) { // 确定
                                            Intent intent = new Intent(getActivity(), NewLoginActivity.class);
                                            intent.putExtra("ROLE", "parent");
                                            startActivity(intent);
                                        }
                                    });
                            return;
                        }
                        final VipEntity vipEntity = FastJsonUtil.fromJson(systemConfigRsp
                                .getValue(), VipEntity.class);
                        // Only a config whose vip_s is 1 leads to the membership prompt. Any other
                        // value, or a null parse result, ends the tap with no dialog at all.
                        if (vipEntity != null && "1".equals(vipEntity.getVip_s())) {
                            if (TextUtils.equals(mLogin_object.getRole(), "student")) {
                                showSureCancelDialog(getString(R.string.xtxx),
                                        des + getString(R.string.gnwhyzs),
                                        getString(R.string.kthy), getString(R.string.qx),
                                        new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) { // 确定
                                                // The order config key is other_vip_ followed by the
                                                // org id, read through SystemConfigService.
                                                SystemConfigService.synServiceConfig("other_" +
                                                        "vip_" + UserInfoByTokenService
                                                        .getCurrentOrgId(mLogin_object), new ISimpleJsonCallable<SystemConfigRsp>() {
                                                    @Override
                                                    public void onFailed(int errcode, String msg) {
                                                        // Error code 204 opens the native VIP screen; any
                                                        // other failure shows the order-URL failure toast.
                                                        if (errcode == 204) {
                                                            getActivity().runOnUiThread(new Runnable() {
                                                                @Override
                                                                public void run() {
                                                                    Intent intent = new Intent(getActivity(), Wode_VIP_Activity.class);
                                                                    startActivity(intent);
                                                                }
                                                            });
                                                        } else {
                                                            ToastUtils.showShort(R.string.get_vip_order_url_failed_tips);
                                                        }
                                                    }

                                                    @Override
                                                    public void onSuccess(
                                                            SystemConfigRsp result) {
                                                        String value = result.getValue();
                                                        // A non-empty value is parsed as a VipOrderEntity.
                                                        // Only vip_s equal to 1 switches to the web payment
                                                        // page; otherwise, or when the value is empty, the
                                                        // native VIP screen opens.
                                                        if (!TextUtils.isEmpty(value)) {
                                                            final VipOrderEntity vipOrderEntity = cn.com.obretec.xiaobilin.modules.jiaoyuyun.utils.FastJsonUtil.fromJson(value, VipOrderEntity.class);
                                                            if (vipOrderEntity != null && "1".equals(vipOrderEntity.getVip_s())) {
                                                                String currentUserId = mLogin_object.getUserId();
                                                                StudentBaseInfo studentBaseInfo = UserInfoByTokenService.getCurrentStudent(mLogin_object);
                                                                if (studentBaseInfo != null) {
                                                                    currentUserId = studentBaseInfo.getStudentId();
                                                                }
                                                                // The accredit code is fetched for the current
                                                                // student if there is one, else for the logged-in
                                                                // user; failure only shows a toast and nothing
                                                                // opens.
                                                                userService.getAccreditCode(currentUserId, new ISimpleJsonCallable<GetAccreditCodeRsp>() {
                                                                    @Override
                                                                    public void onFailed(int errcode, String msg) {
                                                                        ToastUtils.showShort("获取用户信任码失败");
                                                                    }

                                                                    @Override
                                                                    public void onSuccess(final GetAccreditCodeRsp rsp) {
                                                                        getActivity().runOnUiThread(new Runnable() {
                                                                            @Override
                                                                            public void run() {
                                                                                // The Referer value is taken from the vip_url's own
                                                                                // query string and passed with the code to
                                                                                // goX5WebView, which the code calls from
                                                                                // runOnUiThread.
                                                                                String referer = getURLQueryParameter(vipOrderEntity.getVip_url(), "Referer");
                                                                                // 跳转到网页版vip支付
                                                                                goX5WebView(vipOrderEntity.getVip_url(), rsp.getAccreditCode(), referer, false, null);
                                                                            }
                                                                        });
                                                                    }
                                                                });
                                                            } else {
                                                                getActivity().runOnUiThread(new Runnable() {
                                                                    @Override
                                                                    public void run() {
                                                                        Intent intent = new Intent(getActivity(), Wode_VIP_Activity.class);
                                                                        startActivity(intent);
                                                                    }
                                                                });
                                                            }
                                                        } else {
                                                            getActivity().runOnUiThread(new Runnable() {
                                                                @Override
                                                                public void run() {
                                                                    Intent intent = new Intent(getActivity(), Wode_VIP_Activity.class);
                                                                    startActivity(intent);
                                                                }
                                                            });
                                                        }
                                                    }
                                                });
                                            }
                                        });
                            }
                        }
                    }
                });
            } else {
                // Roles other than student skip the vip_ config check and get the membership
                // prompt directly; confirming runs the same order lookup as the student branch.
                showSureCancelDialog(getString(R.string.xtxx), des + getString(R.string.gnwhyzs), getString(R.string.kthy), getString(R.string.qx), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        SystemConfigService.synServiceConfig("other_" +
                                "vip_" + UserInfoByTokenService
                                .getCurrentOrgId(mLogin_object), new ISimpleJsonCallable<SystemConfigRsp>() {
                            @Override
                            public void onFailed(int errcode, String msg) {
                                // The same rule as the student path applies: code 204 opens the
                                // native VIP screen, and any other error shows a toast.
                                if (errcode == 204) {
                                    getActivity().runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            Intent intent = new Intent(getActivity(), Wode_VIP_Activity.class);
                                            startActivity(intent);
                                        }
                                    });
                                } else {
                                    ToastUtils.showShort(R.string.get_vip_order_url_failed_tips);
                                }
                            }

                            @Override
                            public void onSuccess(
                                    SystemConfigRsp result) {
                                String value = result.getValue();
                                if (!TextUtils.isEmpty(value)) {
                                    final VipOrderEntity vipOrderEntity = cn.com.obretec.xiaobilin.modules.jiaoyuyun.utils.FastJsonUtil.fromJson(value, VipOrderEntity.class);
                                    // vip_s equal to 1 selects the web payment page, reached after
                                    // an accredit-code lookup for the student or the user; any
                                    // other value opens the native VIP screen.
                                    if (vipOrderEntity != null && "1".equals(vipOrderEntity.getVip_s())) {
                                        String currentUserId = mLogin_object.getUserId();
                                        StudentBaseInfo studentBaseInfo = UserInfoByTokenService.getCurrentStudent(mLogin_object);
                                        if (studentBaseInfo != null) {
                                            currentUserId = studentBaseInfo.getStudentId();
                                        }
                                        userService.getAccreditCode(currentUserId, new ISimpleJsonCallable<GetAccreditCodeRsp>() {
                                            @Override
                                            public void onFailed(int errcode, String msg) {
                                                ToastUtils.showShort("获取用户信任码失败");
                                            }

                                            @Override
                                            public void onSuccess(final GetAccreditCodeRsp rsp) {
                                                getActivity().runOnUiThread(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        String referer = getURLQueryParameter(vipOrderEntity.getVip_url(), "Referer");
                                                        // 跳转到网页版vip支付
                                                        goX5WebView(vipOrderEntity.getVip_url(), rsp.getAccreditCode(), referer, false, null);
                                                    }
                                                });
                                            }
                                        });
                                    } else {
                                        getActivity().runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                Intent intent = new Intent(getActivity(), Wode_VIP_Activity.class);
                                                startActivity(intent);
                                            }
                                        });
                                    }
                                } else {
                                    getActivity().runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            Intent intent = new Intent(getActivity(), Wode_VIP_Activity.class);
                                            startActivity(intent);
                                        }
                                    });
                                }
                            }
                        });
                    }
                });
            }
        }
    }

    /**
     * Binds the three grids: three management tiles per row, and four own or recommended apps per
     * row. Adapters start with empty lists and are filled later by initData and the loaders, so
     * this has to run before them, as initView() ensures.
     */
    private void initView(View view) {
        managerCtrlLayout = view.findViewById(R.id.ll_gzt_manager_ctrl_layout);
        managerCtrlRecyclerView = view.findViewById(R.id.manager_ctrl_rv);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), 3);
        managerCtrlRecyclerView.setLayoutManager(gridLayoutManager);
        //添加分隔分割线
        managerCtrlRecyclerView.addItemDecoration(new SpacesItemDecoration(DensityUtil.dip2px(getContext().getApplicationContext(), 5), 0, DensityUtil.dip2px(getContext().getApplicationContext(), 5), DensityUtil.dip2px(getContext().getApplicationContext(), 10)));
        managerControlAdapter = new ManagerControlAdapter(getActivity(), new ArrayList<ManagerCtrlInfo>());
        managerCtrlRecyclerView.setAdapter(managerControlAdapter);

        myAppManagerTv = view.findViewById(R.id.tv_gzt_my_app_manager);
        myAppRecyclerView = view.findViewById(R.id.my_app_rv);
        GridLayoutManager myAppLayoutManager = new GridLayoutManager(getActivity(), 4);
        myAppRecyclerView.setLayoutManager(myAppLayoutManager);
        //添加分隔分割线
        myAppRecyclerView.addItemDecoration(new SpacesItemDecoration(DensityUtil.dip2px(getContext().getApplicationContext(), 5), DensityUtil.dip2px(getContext().getApplicationContext(), 8), DensityUtil.dip2px(getContext().getApplicationContext(), 5), DensityUtil.dip2px(getContext().getApplicationContext(), 8)));
        // The adapter gets its own empty list; myAppDataList is filled separately and pushed in
        // with addAll, so the two are kept in step by hand.
        myAppAdapter = new GZTMyAppAdapter(new ArrayList<Model_FX_App>(), getActivity());
        myAppRecyclerView.setAdapter(myAppAdapter);

        recommendAppRecyclerView = view.findViewById(R.id.recommend_app_rv);
        GridLayoutManager recommendAppLayoutManager = new GridLayoutManager(getActivity(), 4);
        recommendAppRecyclerView.setLayoutManager(recommendAppLayoutManager);
        //添加分隔分割线
        recommendAppRecyclerView.addItemDecoration(new SpacesItemDecoration(DensityUtil.dip2px(getContext().getApplicationContext(), 5), DensityUtil.dip2px(getContext().getApplicationContext(), 8), DensityUtil.dip2px(getContext().getApplicationContext(), 5), DensityUtil.dip2px(getContext().getApplicationContext(), 8)));
        recommendAppAdapter = new GZTRecommendAppAdapter(new ArrayList<Model_FX_App>(), getActivity());
        recommendAppRecyclerView.setAdapter(recommendAppAdapter);
    }
}
