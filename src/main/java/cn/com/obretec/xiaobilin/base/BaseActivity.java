/*
 * Serves as the shared base for the app's activities. onCreate styles the status bar, records the
 * activity with the application, loads the cached user info, registers with EventBus and prepares
 * a progress dialog; onDestroy cancels tagged OkGo requests and unregisters. Permission checks go
 * through EasyPermissions and end in the onHasPermissions or onPermissionsDeniedCust hooks that
 * subclasses override. IBaseView network callbacks show and hide the shared progress dialog on the
 * UI thread, and a language-change event swaps the locale and recreates the activity. Helper
 * methods build toasts and confirm dialogs with fixed button colours.
 */
package cn.com.obretec.xiaobilin.base;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import cn.com.obretec.xiaobilin.MyApplication;
import cn.com.obretec.xiaobilin.R;
import cn.com.obretec.xiaobilin.events.Event_ChangeLanguage;
import cn.com.obretec.xiaobilin.models.GetUserInfoByTokenRsp;
import cn.com.obretec.xiaobilin.modules.jiaoyuyun.utils.SharedPreferencesManagerFactory;
import cn.com.obretec.xiaobilin.v2.activity.SystemWebviewActivity;

import com.bigkoo.svprogresshud.SVProgressHUD;
import com.githang.statusbar.StatusBarCompat;
import com.lzy.okgo.OkGo;

import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.AppSettingsDialog;
import pub.devrel.easypermissions.EasyPermissions;
import pub.devrel.easypermissions.PermissionRequest;

/**
 *
 * <p>所有Activity基类</p>
 *
 */
public class BaseActivity extends AppCompatActivity implements  EasyPermissions.PermissionCallbacks,EasyPermissions.RationaleCallbacks, IBaseView {

	/**
	 * Set to this activity in onCreate and null before it, so dialogs, toasts and EventBus calls
	 * that use it need onCreate to have run.
	 */
	public Context mContext;
	public Activity thisActivity;
	/**
	 * Built once in onCreate and reused for every network call, so show and hide act on the same
	 * dialog.
	 */
	private ProgressDialog network_dialog;
	private static final int REQUEST_EXTERNAL_STORAGE = 1;
	private static final int REQUEST_LOCATION = 2;
	private static final int REQUEST_CAMERA = 3;
	private static final int REQUEST_CONTACTS = 4;
	private static final int REQUEST_PHONE = 5;
	private static final int REQUEST_MICROPHONE = 6;
	/**
	 * Written by onKeyDown on every key press.
	 */
	private boolean needAlarm = false;
	/**
	 * True only between onResume and the next onPause, onStop or onDestroy.
	 */
	public boolean isShowing = false;

	private final static String TAG = BaseActivity.class.getSimpleName();

	/**
	 * Filled from the user-info service in onCreate, so it reflects the cached login at the time
	 * the activity was created.
	 */
	public GetUserInfoByTokenRsp mLogin_object;

	private static String[] PERMISSIONS_STORAGE = { Manifest.permission.WRITE_EXTERNAL_STORAGE};
	private static String[] PERMISSIONS_LOCATION = { Manifest.permission.ACCESS_FINE_LOCATION};
	private static String[] PERMISSIONS_CAMERA = { Manifest.permission.CAMERA};
	private static String[] PERMISSIONS_CONTACTS = { Manifest.permission.READ_CONTACTS};
	private static String[] PERMISSIONS_PHONE = { Manifest.permission.READ_PHONE_STATE};
	private static String[] PERMISSIONS_MICROPHONE = { Manifest.permission.RECORD_AUDIO};

	/**
	 * Hook that subclasses override. It runs with the request code once the permission for that
	 * code is held.
	 */
	public void onHasPermissions(int requestCode){
    }

	/**
	 * Hook that subclasses override. It runs first in onPermissionsDenied, before the toast and
	 * any settings dialog.
	 */
	public void onPermissionsDeniedCust(int requestCode){
    }

	/**
	 * 改变应用语言
	 */
	public void changeAppLanguage(String language ) {

		Resources resources = getResources();
		DisplayMetrics dm = resources.getDisplayMetrics();
		Configuration config = resources.getConfiguration();

		// Null, empty, "zh-rCN" and "zh" all map to simplified Chinese, and the final else does
		// the same for any other code. So "ja" gives Chinese, while only the exact "ja-rJP" gives
		// Japanese.
		if(TextUtils.isEmpty(language) || TextUtils.equals(language,"zh-rCN") || TextUtils.equals(language,"zh")){
			config.locale = Locale.CHINA;
		}else if(TextUtils.equals(language,"en")){
			config.locale = Locale.ENGLISH;
		}else if(TextUtils.equals(language,"ja-rJP")){
			config.locale = Locale.JAPAN;
		}else if(TextUtils.equals(language,"ko-rKR")){
			config.locale = Locale.KOREA;
		}else{
			config.locale = Locale.CHINA;
		}

		// This changes the configuration of this activity's resources only; screens already drawn
		// keep their old strings until recreated.
		resources.updateConfiguration(config, dm);
	}

	/**
	 * Empty hook for subclasses to set up their title.
	 */
	protected void initTitle(){}
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// An IllegalArgumentException thrown while dispatching is logged and the event is reported
		// as not consumed instead of crashing the activity.
		try {
			return super.dispatchTouchEvent(ev);
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
			return false;
		}
	}

	/**
	 * 访问相机权限
	 */
	@AfterPermissionGranted(REQUEST_CAMERA)
	@SuppressLint("RestrictedApi")
	public void verifyCameraPermissions(){
		// If the camera permission is held, the hook runs at once. Otherwise the rationale dialog
		// is shown through the request's helper. That dialog appears every time the permission is
		// missing, and its positive button goes on to the system prompt. After a grant,
		// EasyPermissions calls this method again, which then takes the first branch.
		if (EasyPermissions.hasPermissions(this, PERMISSIONS_CAMERA)) {
			onHasPermissions(REQUEST_CAMERA);
		} else {
			PermissionRequest request = new PermissionRequest.Builder(BaseActivity.this, REQUEST_CAMERA, PERMISSIONS_CAMERA)
					.setRationale("这里需要您授权摄像头的权限,这样我们才能使用图片哦!需要您在下一个窗口允许授权")
					.setPositiveButtonText(R.string.qd)
					.setNegativeButtonText(R.string.qx)
					.build();
			request.getHelper().showRequestPermissionRationale(
					request.getRationale(),
					request.getPositiveButtonText(),
					request.getNegativeButtonText(),
					request.getTheme(),
					request.getRequestCode(),
					request.getPerms());

		}
	}

	/**
	 * 访问麦克风权限
	 */
	@AfterPermissionGranted(REQUEST_MICROPHONE)
	@SuppressLint("RestrictedApi")
	public void verifyMicrophonePermissions(){
		// Same flow as the camera check, with the microphone permission and its own rationale
		// text.
		if (EasyPermissions.hasPermissions(this, PERMISSIONS_MICROPHONE)) {
			onHasPermissions(REQUEST_MICROPHONE);
		} else {
			PermissionRequest request = new PermissionRequest.Builder(BaseActivity.this, REQUEST_MICROPHONE, PERMISSIONS_MICROPHONE)
					.setRationale("这里需要您授权麦克风的权限,这样我们才能录制视频或录音来完成学习任务哦!需要您在下一个窗口允许授权")
					.setPositiveButtonText(R.string.qd)
					.setNegativeButtonText(R.string.qx)
					.build();
			request.getHelper().showRequestPermissionRationale(
					request.getRationale(),
					request.getPositiveButtonText(),
					request.getNegativeButtonText(),
					request.getTheme(),
					request.getRequestCode(),
					request.getPerms());

		}
	}

	/**
	 * 访问电话权限
	 */
	@AfterPermissionGranted(REQUEST_PHONE)
	public void verifyPhonePermissions(){
		// Unlike the camera check, this goes through EasyPermissions.requestPermissions, which
		// shows the rationale only when the platform says it should and otherwise asks the system
		// directly.
		if (EasyPermissions.hasPermissions(this, PERMISSIONS_PHONE)) {
			onHasPermissions(REQUEST_PHONE);
		} else {
			EasyPermissions.requestPermissions(
					this,
					getString(R.string.qqhqsjzt),
					REQUEST_PHONE,
					PERMISSIONS_PHONE);
		}
	}

	/**
	 * 访问联系人权限
	 */
	@AfterPermissionGranted(REQUEST_CONTACTS)
	public void verifyContactsPermissions(){
		// Same direct request flow as the phone check, for reading contacts.
		if (EasyPermissions.hasPermissions(this, PERMISSIONS_CONTACTS)) {
			onHasPermissions(REQUEST_CONTACTS);
		} else {
			EasyPermissions.requestPermissions(
					this,
					getString(R.string.qqhqlxrxx),
					REQUEST_CONTACTS,
					PERMISSIONS_CONTACTS);
		}
	}

	/**
	 * 访问定位权限
	 */
	@AfterPermissionGranted(REQUEST_LOCATION)
	@SuppressLint("RestrictedApi")
	public void verifyLocationPermissions(){
		// Same rationale-first flow as the camera check, with the rationale text taken from a
		// string resource.
		if (EasyPermissions.hasPermissions(this, PERMISSIONS_LOCATION)) {
			onHasPermissions(REQUEST_LOCATION);
		} else {
			PermissionRequest request = new PermissionRequest.Builder(BaseActivity.this, REQUEST_LOCATION, PERMISSIONS_LOCATION)
					.setRationale(R.string.jxlxyhqnddwsq)
					.setPositiveButtonText(R.string.qd)
					.setNegativeButtonText(R.string.qx)
					.build();
			request.getHelper().showRequestPermissionRationale(
					request.getRationale(),
					request.getPositiveButtonText(),
					request.getNegativeButtonText(),
					request.getTheme(),
					request.getRequestCode(),
					request.getPerms());

		}
	}

	/**
	 * 访问存储卡权限
	 */
	@AfterPermissionGranted(REQUEST_EXTERNAL_STORAGE)
	@SuppressLint("RestrictedApi")
	public void verifyStoragePermissions() {
		// Same rationale-first flow, but the button labels are resolved to strings before they are
		// passed to the builder.
		if (EasyPermissions.hasPermissions(this, PERMISSIONS_STORAGE)) {
			onHasPermissions(REQUEST_EXTERNAL_STORAGE);
		} else {
			PermissionRequest request = new PermissionRequest.Builder(BaseActivity.this, REQUEST_EXTERNAL_STORAGE, PERMISSIONS_STORAGE)
					.setRationale(R.string.wljjndwlllqqjsjhc)
					.setPositiveButtonText(getString(R.string.qd))
					.setNegativeButtonText(getString(R.string.qx))
					.build();
			request.getHelper().showRequestPermissionRationale(
					request.getRationale(),
					request.getPositiveButtonText(),
					request.getNegativeButtonText(),
					request.getTheme(),
					request.getRequestCode(),
					request.getPerms());

		}
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		// Forwarding the result lets EasyPermissions call onPermissionsGranted or
		// onPermissionsDenied and rerun the matching @AfterPermissionGranted method.
		EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
	}

	@Override
	public void onPermissionsGranted(int requestCode, List<String> perms) {
		// A storage grant clears the stored time of an earlier storage denial.
		if (requestCode == REQUEST_EXTERNAL_STORAGE) {
			//移除被拒绝的存储权限的时间值
			SharedPreferencesManagerFactory.getSharedPreferencesManager().removeValue("storageDeniedTime");
		}
		// Request codes that have an @AfterPermissionGranted method get onHasPermissions from
		// that method being run again, so it is called here only for other request codes.
		if (requestCode != REQUEST_EXTERNAL_STORAGE && requestCode != REQUEST_LOCATION
				&& requestCode != REQUEST_CAMERA && requestCode != REQUEST_CONTACTS
				&& requestCode != REQUEST_PHONE && requestCode != REQUEST_MICROPHONE) {
			onHasPermissions(requestCode);
		}

	}

	/*
	 *权限申请被拒绝
	 */
	@Override
	public void onPermissionsDenied(int requestCode, List<String> perms) {
		// The subclass hook and the toast run on every denial. The settings dialog below appears
		// only when at least one permission is permanently denied.
		onPermissionsDeniedCust(requestCode);
        Toast.makeText(mContext, R.string.yhnjjlsq,Toast.LENGTH_SHORT).show();
		if (EasyPermissions.somePermissionPermanentlyDenied(thisActivity, perms)) {
            String per = "";
			if (!perms.isEmpty()){
                // Only the first denied permission picks the title prefix. For example, [CAMERA]
                // gives "相机权限", location falls through to the generic "权限", and an empty list
                // leaves the prefix empty.
                per = Manifest.permission.WRITE_EXTERNAL_STORAGE.equals(perms.get(0))?"存储权限":
                        Manifest.permission.CAMERA.equals(perms.get(0))?"相机权限":
                                Manifest.permission.RECORD_AUDIO.equals(perms.get(0))?"录音权限":"权限";
            }

			// The settings dialog takes the user to the app's system settings page, because a
			// permanently denied permission can no longer be requested from the app.
			AppSettingsDialog.Builder builder = new AppSettingsDialog.Builder(thisActivity);
			builder.setTitle(per+"授权窗口");
			builder.setRationale("应用需要此权限才能打开，现在是否去应用设置界面进行权限授权处理?");
			builder.build().show();
		}
	}

	/**
	 * Empty callbacks, required by RationaleCallbacks, for when the user accepts or declines a
	 * rationale dialog.
	 */
	@Override
	public void onRationaleAccepted(int requestCode) {

	}

	@Override
	public void onRationaleDenied(int requestCode) {

	}

	public void showShortToast(int resId) {
		try {
			// The message is resolved through the application context. A failure such as a missing
			// resource is logged instead of thrown.
			showShortToast(getApplicationContext().getResources().getString(resId));
		} catch (Exception e) {
			Log.e(TAG, "showShortToast  context.getResources().getString(resId) >>  catch (Exception e) {" + e.getMessage());
		}
	}
	public void showShortToast(final String message) {
		showShortToast(message, false);
	}

	/**
	 * The toast is posted with runOnUiThread, so this can be called from worker threads. It always
	 * uses the short duration, whatever isLong is.
	 */
	public void showShortToast(final String message, final boolean isLong) {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// Prefixing "" turns a null message into the text "null" rather than throwing.
				Toast.makeText(getApplicationContext(), "" + message, Toast.LENGTH_SHORT).show();
			}
		});
	}

	/**
	 * EventBus delivers this on the main thread to every registered activity. Each one applies the
	 * locale and then recreates itself so its views reload strings in the new language.
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onChangeLanguageEvent(Event_ChangeLanguage event_changeLanguage){
		String language = event_changeLanguage.getLanguage();
		changeAppLanguage(language);
		recreate();
	}

	public void hideKeyboard() {
		View view = getCurrentFocus();
		// Does nothing when no view has focus, since the window token comes from the focused view.
		if (view != null) {
			InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Below Android M the status bar is set to light grey, and from M on to white. Both calls
		// ask for dark status bar content.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
			StatusBarCompat.setStatusBarColor(this.getWindow(), 0xffeeeeee, true);
		} else {
			StatusBarCompat.setStatusBarColor(this.getWindow(), 0xffffffff, true);
		}
		StatusBarCompat.resetActionBarContainerTopMargin(this.getWindow(), R.id.action_bar_container);

		// These fields must be set before the EventBus registration and dialog setup below, which
		// both read thisActivity.
		mContext = this;
		thisActivity = this;
		// Adds the activity to the application's activity list. This class never removes it.
		MyApplication.getInstance().addActivity(this);
		
		mLogin_object = UserInfoByTokenService.getUserInfo();

		// EventBus rejects a class with no @Subscribe methods. onChangeLanguageEvent gives every
		// subclass at least one, and onDestroy must undo this registration.
		EventBus.getDefault().register(thisActivity);
		
		// Must come after thisActivity is set, since the dialog is built on it.
		initNetWorkDialog();
	}

	public void initNetWorkDialog() {
		network_dialog = new ProgressDialog(thisActivity);
		// The window feature is requested before the dialog is ever shown, as the framework
		// requires.
		network_dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		network_dialog.setCanceledOnTouchOutside(false);
		network_dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		network_dialog.setMessage(getString(R.string.zzcl));
	}
	
	public void showNetWorkDialog(){
		// Skipped while the activity is finishing, to avoid showing a window on a closing
		// activity. Does nothing if the dialog is already showing, so calls that overlap show it
		// once.
		if(thisActivity.isFinishing()){
		}else{
			if(network_dialog!=null){
				if(!network_dialog.isShowing()){
					network_dialog.show();
				}
			}
		}
	}

	public void showNetWorkDialog(String msg){
		if(thisActivity.isFinishing()){
		}else{
			if(network_dialog!=null){
				if(!network_dialog.isShowing()){
					// The message changes only when the dialog is not already showing, so a second
					// call during a visible dialog keeps the first text.
					network_dialog.setMessage(msg);
					network_dialog.show();
				}
			}
		}
	}
	
	/**
	 * Dismisses only a dialog that is showing, and does nothing while the activity is finishing.
	 */
	public void hideNetWorkDialog(){
		if(thisActivity.isFinishing()){
			
		}else{
			if(network_dialog!=null && network_dialog.isShowing()){
				network_dialog.dismiss();
			}
		}
	}
	
	/**
	 * Builds a dialog with only a confirm button. It cannot be dismissed with back or an outside
	 * tap, so the click listener is the only way out besides the default dismissal.
	 */
	public void showSureDialog(String message, DialogInterface.OnClickListener click) {
		AlertDialog dialog = new AlertDialog.Builder(thisActivity)
				.setTitle(R.string.tips)
				.setMessage(message)
				.setIcon(android.R.drawable.ic_dialog_info)
				.setPositiveButton(R.string.sure, click)
				.setCancelable(false)
				.create();
		dialog.show();
		// The button is fetched after show() because AlertDialog creates its buttons only when it
		// is shown; before that getButton returns null.
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(getResources().getColor(R.color.maincolor));
	}
	
	public void showSureDialog(String title,String message, DialogInterface.OnClickListener click) {
		AlertDialog dialog = new AlertDialog.Builder(thisActivity)
				.setTitle(title)
				.setMessage(message)
				.setIcon(android.R.drawable.ic_dialog_info)
				.setPositiveButton(R.string.sure, click)
				.setCancelable(false)
				.create();
		dialog.show();
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(getResources().getColor(R.color.maincolor));
	}


	/**
	 * Confirm and cancel dialog whose cancel button only dismisses it. Button colours are applied
	 * after show for the same reason as above.
	 */
	public void showSureCancelDialog(String message, DialogInterface.OnClickListener click) {
		AlertDialog dialog = new AlertDialog.Builder(thisActivity)
				.setTitle(R.string.tips)
				.setMessage(message)
				.setPositiveButton(R.string.sure, click)
				.setNegativeButton(R.string.qx, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				})
				.setCancelable(false)
				.create();
		dialog.show();
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(getResources().getColor(R.color.maincolor));
		dialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(getResources().getColor(R.color.textnormal9));
	}
	/**
	 * Same as the version above, with a caller-given title instead of the default tips title.
	 */
	public void showSureCancelDialog(String title ,String message, DialogInterface.OnClickListener click) {
		AlertDialog dialog = new AlertDialog.Builder(thisActivity)
				.setTitle(title)
				.setMessage(message)
				.setPositiveButton(R.string.sure, click)
				.setNegativeButton(R.string.qx, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				})
				.setCancelable(false)
				.create();
		dialog.show();
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(getResources().getColor(R.color.maincolor));
		dialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(getResources().getColor(R.color.textnormal9));
	}

	/**
	 * Here the caller handles cancel, so its listener decides whether anything beyond the
	 * dismissal happens.
	 */
	public void showSureCancelDialog(String message, DialogInterface.OnClickListener click,DialogInterface.OnClickListener cancelClick) {
		AlertDialog dialog = new AlertDialog.Builder(thisActivity)
				.setTitle(R.string.tips)
				.setMessage(message)
				.setPositiveButton(R.string.sure, click)
				.setNegativeButton(R.string.qx, cancelClick)
				.setCancelable(false)
				.create();
		dialog.show();
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(getResources().getColor(R.color.maincolor));
		dialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(getResources().getColor(R.color.textnormal9));
	}

	public void showSureCancelDialog(String title ,String message, DialogInterface.OnClickListener click,DialogInterface.OnClickListener cancelClick) {
		AlertDialog dialog = new AlertDialog.Builder(thisActivity)
				.setTitle(title)
				.setMessage(message)
				.setPositiveButton(R.string.sure, click)
				.setNegativeButton(R.string.qx, cancelClick)
				.setCancelable(false)
				.create();
		dialog.show();
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(getResources().getColor(R.color.maincolor));
		dialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(getResources().getColor(R.color.textnormal9));
	}

	/**
	 * Lets the caller set both button labels, while cancel still only dismisses.
	 */
	public void showSureCancelDialog(String title ,String message, String confirmContent, String cancelContent, DialogInterface.OnClickListener click) {
		AlertDialog dialog = new AlertDialog.Builder(thisActivity)
				.setTitle(title)
				.setMessage(message)
				.setPositiveButton(confirmContent, click)
				.setNegativeButton(cancelContent, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				})
				.setCancelable(false)
				.create();
		dialog.show();
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(getResources().getColor(R.color.maincolor));
		dialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(getResources().getColor(R.color.textnormal9));
	}

	/**
	 * Fully caller-configured variant: title, both labels and both listeners.
	 */
	public void showSureCancelDialog(String title, String message, String confirmContent, String cancelContent,
									 DialogInterface.OnClickListener confirmClick,DialogInterface.OnClickListener cancelClick) {
		AlertDialog dialog = new AlertDialog.Builder(thisActivity)
				.setTitle(title)
				.setMessage(message)
				.setPositiveButton(confirmContent, confirmClick)
				.setNegativeButton(cancelContent, cancelClick)
				.setCancelable(false)
				.create();
		dialog.show();
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(getResources().getColor(R.color.maincolor));
		dialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(getResources().getColor(R.color.textnormal9));
	}



	/**
	 * Network callbacks can arrive off the main thread, so showing the dialog is posted to the UI
	 * thread.
	 */
	@Override
	public void onNetBefore() {
		runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				showNetWorkDialog();
			}
		});
	}

	@Override
	public void onNetAfter() {
		runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				hideNetWorkDialog();
			}
		});
	}

	/**
	 * A new progress HUD is created for each error and shows the message as an error status.
	 */
	@Override
	public void onNetError(final String errMsg) {
		runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				SVProgressHUD svProgressHUD = new SVProgressHUD(thisActivity);
				svProgressHUD.showErrorWithStatus(errMsg);
			}
		});
	}

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
    	// Set for every key, then cleared only for a first, non-repeated back or home press. Back
    	// with repeat count 0 gives false, while a held back key at repeat count 2 leaves it true.
    	this.needAlarm = true;
    	if(keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_HOME){
    		if(event.getRepeatCount() == 0){
    			this.needAlarm = false;
    		}
    	}
        return super.onKeyDown(keyCode, event);
    }

	@Override
	protected void onDestroy() {
		super.onDestroy();
		isShowing = false;
		// Cancels OkGo requests tagged with this activity, so their callbacks do not reach a
		// destroyed screen.
		OkGo.getInstance().cancelTag(thisActivity);
		// Pairs with the registration in onCreate, so a destroyed activity stops receiving
		// language events.
		EventBus.getDefault().unregister(thisActivity);
	}

	@Override
	protected void onPause() {
		super.onPause();
		isShowing = false;
		if (!(this instanceof LoadingScreenActivity) && !(this instanceof PrivacyPolicyActivity) && !(this instanceof SystemWebviewActivity)){

		}
	}

	@Override
	protected void onStop() {
		super.onStop();
		isShowing = false;
	}


	@Override
	public void onResume() {
		super.onResume();
		// Marks the activity as in the foreground until the next onPause.
		isShowing = true;
		if (!(this instanceof LoadingScreenActivity) && !(this instanceof PrivacyPolicyActivity) && !(this instanceof SystemWebviewActivity)){

		}
	}

}
