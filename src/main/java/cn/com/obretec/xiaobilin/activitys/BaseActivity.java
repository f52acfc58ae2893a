/*
 * Shared base for the app's screens. On creation it makes the status bar translucent, loads the
 * saved login as an Object_Login, registers with EventBus and applies the saved language. It also
 * gives the BaseView network callbacks a spinner dialog, and offers confirm dialogs, keyboard
 * hiding and EasyPermissions checks, which end in the overridable onHasPermissions hook. Resume
 * and pause are forwarded to the analytics and push services. On destroy it cancels OkGo requests
 * tagged with this activity and unregisters from EventBus, and a "refresh_language" string event
 * reapplies the locale and recreates the screen.
 */
package cn.com.obretec.xiaobilin.activitys;

import android.Manifest;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;
import android.widget.Toast;

import cn.com.obretec.xiaobilin.R;
import cn.com.obretec.xiaobilin.models.Object_Login;
import cn.com.obretec.xiaobilin.utils.AppSharedPreferences;
import cn.com.obretec.xiaobilin.utils.DensityUtil;
import cn.jpush.android.api.JPushInterface;

import com.bigkoo.svprogresshud.SVProgressHUD;
import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.umeng.analytics.MobclickAgent;

import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.AppSettingsDialog;
import pub.devrel.easypermissions.EasyPermissions;

public class BaseActivity extends AppCompatActivity implements BaseView, EasyPermissions.PermissionCallbacks {
  /**
   * 权限抽象提取
   */
  private static final int STORAGE_REQUEST_CODE = 0X01;
  /**
   * Request codes tell the three permission requests apart, but the grant and deny callbacks below
   * never read them.
   */
  private static final int LOCATION_REQUEST_CODE = 0X02;
  private static final int CAMERA_REQUEST_CODE = 0X03;
  /**
   * hasPermissions requires every entry in a set, so one missing permission makes the whole set be
   * requested.
   */
  private static String[] storagePermissions = {
      Manifest.permission.READ_EXTERNAL_STORAGE,
      Manifest.permission.WRITE_EXTERNAL_STORAGE,
      Manifest.permission.ACCESS_WIFI_STATE
  };
  private static String[] locationPermissions = {
      Manifest.permission.READ_EXTERNAL_STORAGE,
      Manifest.permission.WRITE_EXTERNAL_STORAGE,
      Manifest.permission.ACCESS_FINE_LOCATION,
      Manifest.permission.ACCESS_COARSE_LOCATION
  };
  private static String[] cameraPermissions = {
      Manifest.permission.READ_EXTERNAL_STORAGE,
      Manifest.permission.WRITE_EXTERNAL_STORAGE,
      Manifest.permission.CAMERA,
      Manifest.permission.RECORD_AUDIO
  };

  /**
   * Only initProgressDialog creates this dialog, and showNetWorkDialog and hideNetWorkDialog do
   * nothing while it is null.
   */
  private ProgressDialog progressDialog;

  /**
   * Both this field and thisActivity point to this activity and are set in onCreate.
   */
  public Context mContext;
  public Activity thisActivity;
  /**
   * Parsed from the JSON stored under "Login", and null when nothing is stored, so readers must
   * check it first.
   */
  public Object_Login mLogin_object;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    //4.4全屏
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
      // With a translucent status bar the content draws beneath it, which is why initTitle pushes
      // the toolbar and content down.
      getWindow().setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS, WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
    }

    mContext = this;
    thisActivity = this;
    //获取登录实例
    String LoginString = AppSharedPreferences.getInstance(thisActivity).get("Login");
    // Gson returns null for a null string, so there is no exception when no login has been saved.
    mLogin_object = new Gson().fromJson(LoginString, Object_Login.class);

    // The registration lasts as long as the activity because onDestroy undoes it, and EventBus
    // accepts this class because onEvent carries @Subscribe.
    EventBus.getDefault().register(thisActivity);
    // The locale is set after super.onCreate, so resources a subclass loads afterwards use the
    // chosen language.
    changeAppLanguage();
  }

  //自定义加载框
  private void initProgressDialog() {
    progressDialog = new ProgressDialog(thisActivity);
    progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
    progressDialog.setCanceledOnTouchOutside(false);
    progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
    progressDialog.setMessage("加载中...");
  }

  //显示网络请求dialog
  public void showNetWorkDialog() {
    if (progressDialog != null) {
      if (!progressDialog.isShowing()) {
        progressDialog.show();
      }
    }
  }

  //隐藏网络请求dialog
  public void hideNetWorkDialog() {
    if (progressDialog != null) {
      if (progressDialog.isShowing()) {
        progressDialog.dismiss();
      }
    }
  }

  /**
   * The layout must hold R.id.toolbar with LinearLayout params and R.id.ll with margin params, or
   * the casts below fail.
   */
  protected void initTitle() {
    //titlebar全屏
    if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
      Toolbar title = (Toolbar) findViewById(R.id.toolbar);
      LinearLayout.LayoutParams titleParams = (LinearLayout.LayoutParams) title.getLayoutParams();
      titleParams.height += DensityUtil.dip2px(this, 20);
      title.setLayoutParams(titleParams);

      LinearLayout linearLayout = (LinearLayout) findViewById(R.id.ll);
      ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) linearLayout.getLayoutParams();
      layoutParams.topMargin += DensityUtil.dip2px(this, 15);
      linearLayout.setLayoutParams(layoutParams);
    }
    // Below API 17 the content moves up 10dp instead, and API 17 to 23 gets no change, so the two
    // branches never both run.
    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1) {
      LinearLayout linearLayout = (LinearLayout) findViewById(R.id.ll);
      ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) linearLayout.getLayoutParams();
      layoutParams.topMargin += DensityUtil.dip2px(this, -10);
      linearLayout.setLayoutParams(layoutParams);
    }
  }

  /**
   * MobclickAgent
   */
  @Override
  public void onResume() {
    super.onResume();
    MobclickAgent.onResume(thisActivity);
    JPushInterface.onResume(thisActivity);
  }

  @Override
  public void onPause() {
    super.onPause();
    MobclickAgent.onPause(thisActivity);
    JPushInterface.onPause(thisActivity);
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    //取消网络请求任务
    OkGo.getInstance().cancelTag(thisActivity);
    EventBus.getDefault().unregister(thisActivity);
  }

  @Override
  public boolean dispatchTouchEvent(MotionEvent ev) {
    // An IllegalArgumentException thrown during touch dispatch is printed and swallowed, and the
    // event is then reported as unhandled.
    try {
      return super.dispatchTouchEvent(ev);
    } catch (IllegalArgumentException e) {
      e.printStackTrace();
    }
    return false;
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // The settings screen opened from onPermissionsDenied returns with this default request code.
    if (requestCode == AppSettingsDialog.DEFAULT_SETTINGS_REQ_CODE) {
      Toast.makeText(thisActivity, "欢迎回来!", Toast.LENGTH_SHORT).show();
    }
  }

  @Subscribe
  public void onEvent(String event){
    // Every registered BaseActivity receives each String event; only "refresh_language" is handled
    // and any other string is ignored.
    switch (event){
      case "refresh_language":
        changeAppLanguage();
        // recreate rebuilds the screen so views already inflated pick up text in the new locale.
        recreate();
        break;
    }
  }

  public void changeAppLanguage() {
    // The preference key is spelled "Lanuage", and any value other than "en", including none,
    // falls back to "zh".
    String language = AppSharedPreferences.getInstance(mContext).get("Lanuage");
    String languageCode = "zh";
    if (TextUtils.equals(language, "en")) {
      languageCode = "en";
    }
    Locale locale = new Locale(languageCode); // 强制设置成想要的语言
    Resources resources = getResources();
    DisplayMetrics dm = resources.getDisplayMetrics();
    Configuration config = resources.getConfiguration();
    config.locale = locale;
    // updateConfiguration changes these Resources in place, but views inflated earlier keep their
    // old text, hence the recreate in onEvent.
    resources.updateConfiguration(config, dm);
  }

  /**
   * The dialog cannot be cancelled, so the user must press the sure button; a null listener simply
   * closes it.
   */
  public void showSureDialog(String content, DialogInterface.OnClickListener onSureClickListener){
    new AlertDialog.Builder(thisActivity).setTitle(R.string.tips)
        .setMessage(content)
        .setIcon(android.R.drawable.ic_dialog_info)
        .setPositiveButton(R.string.sure, onSureClickListener).setCancelable(false).show();
  }

  /**
   * Neither button can be skipped by a back press or an outside touch, because
   * setCancelable(false) blocks both.
   */
  public void showSureCancelDialog(String content, DialogInterface.OnClickListener onSureClickListener,
                                   DialogInterface.OnClickListener onCancelClickListener){
    new AlertDialog.Builder(thisActivity).setTitle(R.string.tips)
        .setMessage(content)
        .setIcon(android.R.drawable.ic_dialog_info)
        .setPositiveButton(R.string.sure, onSureClickListener)
        .setNegativeButton(R.string.cancel, onCancelClickListener).setCancelable(false).show();
  }

  //点击空白收回软键盘
  public void hideKeyboard() {
    // The focused view's window token is used, so nothing happens when no view has focus.
    View view = getCurrentFocus();
    if (view != null) {
      InputMethodManager manager = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
      manager.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    }
  }

  @Override
  public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    super.onRequestPermissionsResult(requestCode, permissions, grantResults);

    // EasyPermissions handles the request result.
    EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, thisActivity);
  }

  /**
   * A grant reaches onHasPermissions through onPermissionsGranted; no method is rerun.
   */
  public void verifyStoragePermissions(Activity activity) {
    // Below API 23 permissions are granted at install time, so the hook runs at once without
    // asking.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
      // Have permission, do the thing!
      if (EasyPermissions.hasPermissions(activity, storagePermissions)) {
        onHasPermissions();
      } else {
        // Ask for the permissions
        EasyPermissions.requestPermissions(activity, "为了节省流量,需要存储文件到您的内存卡里面!", STORAGE_REQUEST_CODE, storagePermissions);
      }
    } else {
      onHasPermissions();
    }
  }

  /**
   * Follows the same flow as verifyStoragePermissions, with the location set and
   * LOCATION_REQUEST_CODE.
   */
  public void verifyLocationPermissions(Activity activity) {
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
      // Have permission, do the thing!
      if (EasyPermissions.hasPermissions(activity, locationPermissions)) {
        onHasPermissions();
      } else {
        // Ask for the permissions
        EasyPermissions.requestPermissions(activity, "运行本地活动,需要获取您所在的城市!", LOCATION_REQUEST_CODE, locationPermissions);
      }
    } else {
      onHasPermissions();
    }
  }

  /**
   * Requests with CAMERA_REQUEST_CODE.
   */
  public void verifyCameraPermissions(Activity activity) {
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
      // Have permission, do the thing!
      if (EasyPermissions.hasPermissions(activity, cameraPermissions)) {
        onHasPermissions();
      } else {
        // Ask for the permissions
        EasyPermissions.requestPermissions(activity, "请求打开照相机!", CAMERA_REQUEST_CODE, cameraPermissions);
      }
    } else {
      onHasPermissions();
    }
  }

  /**
   * Empty hook for subclasses, called both when the permissions are already held and after a
   * grant, whichever set was requested.
   */
  public void onHasPermissions() {
  }

  /**
   * requestCode is not consulted, so one hook serves all three permission sets.
   */
  @Override
  public void onPermissionsGranted(int requestCode, List<String> perms) {
    onHasPermissions();
  }

  @Override
  public void onPermissionsDenied(int requestCode, List<String> perms) {
    // Only a permanent denial opens the system settings dialog; an ordinary denial does nothing
    // more.
    if (EasyPermissions.somePermissionPermanentlyDenied(thisActivity, perms)) {
      new AppSettingsDialog.Builder(thisActivity).build().show();
    }
  }

  @Override
  public void onNetBefore() {
    // Together with onNetAfter, this ties the BaseView request lifecycle to the shared spinner.
    showNetWorkDialog();
  }

  @Override
  public void onNetAfter() {
    hideNetWorkDialog();
  }

  @Override
  public void onNetError(String msg) {
    // Each error builds a new SVProgressHUD on this activity to show the message.
    new SVProgressHUD(thisActivity).showErrorWithStatus(msg);
  }
}
