/*
 * Shared plumbing for the main screen's tab fragments, bound to the hosting BaseActivity and to
 * the logged-in user captured in onCreate. Subclasses supply the view and the lazyLoad work, and
 * the visibility hint triggers lazyLoad each time a tab becomes current. Permission checks go
 * through EasyPermissions: a verify method either reports a held group at once or asks for it, and
 * after a grant the annotated method runs again. App launches flow from handleHtmlApp or
 * dealAppInfoData into goX5WebView. Dialogs and account checks are forwarded to the host activity.
 */
package cn.com.obretec.xiaobilin.base;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import cn.com.obretec.xiaobilin.R;
import cn.com.obretec.xiaobilin.callBacks.AbstractDialogCallback;
import cn.com.obretec.xiaobilin.events.Event_AppInfo;
import cn.com.obretec.xiaobilin.models.GetUserInfoByTokenRsp;
import cn.com.obretec.xiaobilin.models.StudentBaseInfo;
import cn.com.obretec.xiaobilin.modules.faxian.model.Model_FX_App;
import cn.com.obretec.xiaobilin.modules.faxian.view.FaxianAppInfoActivity;
import cn.com.obretec.xiaobilin.modules.jiaoyuyun.callbacks.ISimpleJsonCallable;
import cn.com.obretec.xiaobilin.modules.web.Faxian_happy_Activity;
import cn.com.obretec.xiaobilin.modules.web.X5WebView_Activity;
import cn.com.obretec.xiaobilin.modules.wode.model.GetAccreditCodeRsp;
import cn.com.obretec.xiaobilin.modules.wode.service.IUserService;
import cn.com.obretec.xiaobilin.modules.wode.service.impl.UserServiceImpl;
import cn.com.obretec.xiaobilin.utils.Constant;
import cn.com.obretec.xiaobilin.utils.StringUtils;
import cn.com.obretec.xiaobilin.utils.Urls;
import cn.com.obretec.xiaobilin.v2.activity.MainActivityNew;

import com.blankj.utilcode.util.LogUtils;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;

import java.net.URL;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import okhttp3.Call;
import okhttp3.Response;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.EasyPermissions;

/**
 * Base of the main screen's tab fragments. The view comes from initView(); lazyLoad() runs each
 * time the pager marks the fragment visible. Permission requests use the same request codes as
 * BaseActivity (1 storage, 2 location, 3 camera) and report a grant through onHasPermissions.
 * The app-opening helpers (dealAppInfoData, goX5WebView) work as in the app list screens.
 */
public abstract class BaseFragment extends Fragment implements EasyPermissions.PermissionCallbacks {

    private static final int REQUEST_EXTERNAL_STORAGE = 1;
    private static final int REQUEST_LOCATION = 2;
    private static final int REQUEST_CAMERA = 3;

    private static final String[] PERMISSIONS_STORAGE = {Manifest.permission.WRITE_EXTERNAL_STORAGE};
    private static final String[] PERMISSIONS_LOCATION = {Manifest.permission.ACCESS_FINE_LOCATION};
    private static final String[] PERMISSIONS_CAMERA = {Manifest.permission.CAMERA};

    /**
     * The hosting activity, set in onCreate.
     */
    protected BaseActivity mMainActivity;
    public boolean isVisible;
    /**
     * Snapshot of the user taken in onCreate; every request and launch in this class reads ids and
     * roles from it.
     */
    public GetUserInfoByTokenRsp mLogin_object;
    private final IUserService accreditCodeService = new UserServiceImpl();

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The cast throws ClassCastException when the host is not a BaseActivity, so only
        // BaseActivity screens can host these fragments.
        mMainActivity = (BaseActivity) getActivity();
        mLogin_object = UserInfoByTokenService.getUserInfo();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The inflater and container are not used; initView must build and return the fragment's
        // whole view.
        return initView();
    }

    /**
     * Called from onCreateView, so it runs after onCreate, when mMainActivity and mLogin_object
     * are already set.
     */
    public abstract View initView();

    public void initTitle(View view) {
    }

    public void initEvent() {
    }

    public void initData() {
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // The pager can set the hint before the view exists, so lazyLoad must not assume views are
        // ready; it also runs again on every return to the tab.
        if (getUserVisibleHint()) {
            isVisible = true;
            onVisible();
        } else {
            isVisible = false;
            onInvisible();
        }
    }

    protected void onVisible() {
        lazyLoad();
    }

    protected void onInvisible() {
    }

    protected abstract void lazyLoad();

    /**
     * Called when the permission group of the request code is held.
     */
    public void onHasPermissions(int requestCode) {
    }

    @AfterPermissionGranted(REQUEST_CAMERA)
    public void verifyCameraPermissions() {
        verify(REQUEST_CAMERA, "这里需要您授权摄像头的权限,这样我们才能使用图片哦!需要您在下一个窗口允许授权", PERMISSIONS_CAMERA);
    }

    @AfterPermissionGranted(REQUEST_LOCATION)
    public void verifyLocationPermissions() {
        verify(REQUEST_LOCATION, getString(R.string.jxlxyhqnddwsq), PERMISSIONS_LOCATION);
    }

    @AfterPermissionGranted(REQUEST_EXTERNAL_STORAGE)
    public void verifyStoragePermissions() {
        verify(REQUEST_EXTERNAL_STORAGE, getString(R.string.wljjndwlllqqjsjhc), PERMISSIONS_STORAGE);
    }

    private void verify(int requestCode, String rationale, String[] perms) {
        // If the permission is already held, the callback fires at once. Otherwise the system
        // prompt with the rationale is shown. After a grant, EasyPermissions calls the matching
        // verify method again, which then takes this first branch.
        if (EasyPermissions.hasPermissions(requireContext(), perms)) {
            onHasPermissions(requestCode);
        } else {
            EasyPermissions.requestPermissions(this, rationale, requestCode, perms);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Hands the result to EasyPermissions, which calls onPermissionsGranted or
        // onPermissionsDenied and the annotated method; without this call no grant would reach
        // onHasPermissions.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onPermissionsGranted(int requestCode, @NonNull List<String> perms) {
    }

    @Override
    public void onPermissionsDenied(int requestCode, @NonNull List<String> perms) {
        // The result can arrive after the fragment is detached, when there is no context for the
        // toast.
        if (getContext() != null) {
            Toast.makeText(getContext(), R.string.yhnjjlsq, Toast.LENGTH_SHORT).show();
        }
    }

    public void showSureCancelDialog(String message, DialogInterface.OnClickListener click) {
        // mMainActivity is assigned in onCreate, so these helpers must not be called before it.
        mMainActivity.showSureCancelDialog(message, click);
    }

    public void showSureCancelDialog(String title, String message, String confirmContent, String cancelContent,
                                     DialogInterface.OnClickListener click) {
        mMainActivity.showSureCancelDialog(title, message, confirmContent, cancelContent, click);
    }

    /**
     * An app whose needPay is "y" opens its info (payment) screen; any other opens in the web
     * view, a parent's own accredit code fetched first and passed as p_accredit_code.
     */
    public void dealAppInfoData(final Model_FX_App app, final String direction) {
        // needPay is checked first, so a paid app opens its info screen even for a parent, and no
        // accredit code is fetched.
        if (StringUtils.isEquals("y", app.getNeedPay())) {
            Intent intent = new Intent();
            intent.putExtra("uid", app.getId());
            intent.putExtra("name", app.getAppName());
            intent.setClass(mMainActivity, FaxianAppInfoActivity.class);
            startActivity(intent);
        } else if (UserInfoByTokenService.currentUserIsParent(mLogin_object)) {
            // The web view opens only after this request answers; it also opens on failure, then
            // without a parent code.
            accreditCodeService.getAccreditCode(mLogin_object.getUserId(), new ISimpleJsonCallable<GetAccreditCodeRsp>() {
                @Override
                public void onFailed(int code, String msg) {
                    LogUtils.i("get parent AccreditCode failed...." + code + " ,msg:" + msg);
                    app.setP_accredit_code(null);
                    goX5WebView(app, direction);
                }

                @Override
                public void onSuccess(GetAccreditCodeRsp result) {
                    app.setP_accredit_code(result.getAccreditCode());
                    goX5WebView(app, direction);
                }
            });
        } else {
            // Cleared so that a code left on this object by an earlier parent launch is not passed
            // on.
            app.setP_accredit_code(null);
            goX5WebView(app, direction);
        }
    }

    /**
     * Opens a web address; HEADER "y" or "n", Orientation "1" unless given.
     */
    public void goX5WebView(String url, String accreditCode, String referer, boolean header, String orientation) {
        Intent intent = new Intent();
        intent.putExtra("URL", url);
        // Unlike the app overload, this one puts no NAME and no VIP or token extras.
        intent.putExtra("HEADER", header ? "y" : "n");
        intent.putExtra("Orientation", TextUtils.isEmpty(orientation) ? "1" : orientation);
        intent.putExtra("Referer", referer);
        intent.putExtra("accredit_code", accreditCode);
        intent.setClass(mMainActivity, X5WebView_Activity.class);
        startActivity(intent);
    }

    /**
     * Opens an app's page: app "6" in its own screen, any other in the web view with the app's
     * settings; an empty address only shows a toast.
     */
    public void goX5WebView(Model_FX_App app, String direction) {
        String url = app.getUrl();
        if (TextUtils.isEmpty(url)) {
            Toast.makeText(mMainActivity, "地址错误", Toast.LENGTH_SHORT).show();
            return;
        }
        Intent intent = new Intent();
        intent.putExtra("URL", url);
        intent.putExtra("NAME", app.getAppName());
        // App "6" gets only URL and NAME; none of the web view extras below are put.
        if ("6".equals(app.getId())) {
            intent.setClass(mMainActivity, Faxian_happy_Activity.class);
        } else {
            intent.putExtra("HEADER", app.getHasNav());
            // The app's own direction wins, and the caller's is used only when the app has none;
            // an app with no direction opened with "2" gets "2".
            intent.putExtra("Orientation", app.getDirection() != null ? app.getDirection() : direction);
            intent.putExtra("isPa", app.getIsPa());
            intent.putExtra("Referer", app.getReferer());
            intent.putExtra("isOutVip", app.getIsOutVip());
            intent.putExtra("IsLiveVip", app.getIsLiveVip());
            intent.putExtra("isOutVipPay", app.getIsOutVipPay());
            intent.putExtra("TOKEN", app.getToken());
            intent.putExtra("accredit_code", app.getAccredit_code());
            // Put only when non-empty, so a cleared or failed parent code leaves the extra absent.
            if (!StringUtils.isEmpty(app.getP_accredit_code())) {
                intent.putExtra("p_accredit_code", app.getP_accredit_code());
            }
            if (TextUtils.equals("y", app.getIsOutVip())) {
                // Posted sticky before the screen starts, so the app is still available to a
                // subscriber that registers after startActivity.
                EventBus.getDefault().postSticky(new Event_AppInfo(app));
            }
            intent.setClass(mMainActivity, X5WebView_Activity.class);
        }
        startActivity(intent);
    }

    /**
     * The value of a query parameter of the address (first parameter whose name starts with the
     * given one), or "" when there is none.
     */
    public String getURLQueryParameter(String url, String param) {
        String result = "";
        if (!TextUtils.isEmpty(url)) {
            try {
                // A malformed address throws MalformedURLException and ends in the catch, so the
                // result stays "".
                String query = new URL(url).getQuery();
                if (query != null) {
                    for (String pair : query.split("&")) {
                        // Names match by prefix: for "?token=abc&t=1" and param "t", the pair
                        // "token=abc" matches first and "abc" is returned.
                        if (pair.startsWith(param)) {
                            String[] pv = pair.split("=");
                            // A pair like "t=" splits into one part and is skipped; a value
                            // containing "=" is cut there, so "a=b=c" yields "b".
                            if (pv.length > 1) {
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

    /*
     * Opening an app by its type: the account checks live in the hosting main screen
     * (MainActivityNew); elsewhere they do nothing.
     */
    private MainActivityNew mainScreen() {
        return mMainActivity instanceof MainActivityNew ? (MainActivityNew) mMainActivity : null;
    }

    public void checkUser(String id, String isEncrypt, String name) {
        if (mainScreen() != null) mainScreen().checkUser(id, isEncrypt, name);
    }

    public void checkUcUser(String id, String isEncrypt, String name, String direction, String hasNav) {
        if (mainScreen() != null) mainScreen().checkUcUser(id, isEncrypt, name, direction, hasNav);
    }

    public void checkCCEUser(String id, String isEncrypt, String name, String appType, String packageName, String address, String orientation) {
        if (mainScreen() != null) mainScreen().checkCCEUser(id, isEncrypt, name, appType, packageName, address, orientation);
    }

    public void checkSMARTUser(String id, String isEncrypt, String name, String appType, String packageName, String address) {
        if (mainScreen() != null) mainScreen().checkSMARTUser(id, isEncrypt, name, appType, packageName, address);
    }

    public void checkIsNativeApp(String type) {
        if (mainScreen() != null) mainScreen().checkIsNativeApp(type);
    }

    public void checkIsNeedPay(String appId) {
        // The second argument is always "" from here.
        if (mainScreen() != null) mainScreen().checkIsNeedPay(appId, "");
    }

    /**
     * A "directjump" app: the server gives the address to open (as in Xiaoyuan_EditApps_Activity);
     * a parent sends the current pupil's id.
     */
    protected void handleHtmlApp(final Model_FX_App htmlApp) {
        // A parent for whom no current pupil is found also sends an empty stuId.
        StudentBaseInfo stu = UserInfoByTokenService.currentUserIsParent(mLogin_object) ? UserInfoByTokenService.getCurrentStudent(mLogin_object) : null;
        // NO_CACHE sends every call to the server, and the tag groups this fragment's requests so
        // OkGo can cancel them together.
        OkGo.get(Urls.CommonFind_checkDirectJump).tag(this)
                .params("namespace", UserInfoByTokenService.getCurrentOrgId(mLogin_object))
                .params("userId", mLogin_object.getUserId())
                .params("id", htmlApp.getId())
                .params("stuId", stu != null ? stu.getStudentId() : "")
                .cacheKey(Constant.CommonFind_checkDirectJump).cacheMode(CacheMode.NO_CACHE)
                .execute(new AbstractDialogCallback<Model_FX_App>(mMainActivity, Model_FX_App.class) {
                    @Override
                    public void onSuccess(Model_FX_App data, Call call, Response response) {
                        if (dialog != null) dialog.dismiss();
                        // Only the address comes from the response; the rest of htmlApp, including
                        // needPay and direction, is kept, so dealAppInfoData may still route to
                        // the info screen.
                        htmlApp.setUrl(data.getUrl());
                        dealAppInfoData(htmlApp, htmlApp.getDirection());
                    }
                });
    }
}
