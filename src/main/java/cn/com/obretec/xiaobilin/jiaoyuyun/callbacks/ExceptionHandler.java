/*
 * Handles uncaught exceptions. It logs each one and mails a crash report containing the app
 * version, the user if logged in, device details, the platform address and the stack trace.
 * Exceptions that are not a ServiceException, directly or as the cause, go straight to the
 * previous default handler. For service exceptions it first notifies the registered listeners and
 * then keeps handling only the database-closed code itself.
 */
package cn.com.obretec.xiaobilin.jiaoyuyun.callbacks;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import cn.com.obretec.xiaobilin.jiaoyuyun.utils.propertieConfigInfo;

import com.zalbera.service.base.SingletonFactory;
import com.zalbera.service.exception.ServiceException;
import com.zalbera.service.exception.ServiceExceptionCode;
import com.zalbera.service.log.Logger;
import com.zalbera.service.mail.manager.MailSendManagerImpl;
import java.io.ByteArrayOutputStream;

import java.io.PrintStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ExceptionHandler implements Thread.UncaughtExceptionHandler {
	private static final String TAG = ExceptionHandler.class.getSimpleName();
	private Thread.UncaughtExceptionHandler defaultHandler;
	private List<cn.com.obretec.xiaobilin.modules.jiaoyuyun.callbacks.ExceptionListener> exceptionListeners = Collections.synchronizedList(new ArrayList<cn.com.obretec.xiaobilin.modules.jiaoyuyun.callbacks.ExceptionListener>());
	private Context context;

	public ExceptionHandler() {
		// Captures whichever handler is the default at construction time; this is the handler
		// exceptions are forwarded to.
		defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
		this.context = SingletonFactory.getInstance(ApplicationServiceInfo.class).getApplicationContext();
	}

	@Override
	public void uncaughtException(Thread thread, Throwable ex) {
		Logger.e(TAG, ex.getLocalizedMessage(), ex);
		String versionName = getVersionName(context);
		// getVersionName may return null, and string concatenation then gives a title such as
		// "null_message".
		String title = versionName + "_" + ex.getLocalizedMessage();
		ByteArrayOutputStream bout = new ByteArrayOutputStream();
		PrintStream ps = new PrintStream(bout);
		// The stack trace is printed into memory so it can be appended to the mail body.
		ex.printStackTrace(ps);
		MailSendManagerImpl mailSendManagerImpl = SingletonFactory.getInstance(MailSendManagerImpl.class);
		StringBuilder content = new StringBuilder();
		// The current user is null when no one is logged in; user fields are then omitted.
		User user = UserFactory.getUserManager().getCurrentUser();
		if (user != null) {
			content.append("loginName = " + user.getLoginName()).append("\n");
			content.append("userId = " + user.getUserId()).append("\n");
		}
		content.append("VersionName = " + versionName).append("\n");
		content.append("AppName = "+"com.zalbera.webaischool").append("\n");
		content.append("brand = ").append(Build.BRAND).append("\n");
		content.append("model = ").append(Build.MODEL).append("\n");
		content.append("versionRelease = ").append(Build.VERSION.RELEASE).append("\n");
		content.append("platformIp = " + SingletonFactory.getInstance(AiSchoolConfigurator.class).getValue(propertieConfigInfo.platformIP)).append("\n");
		content.append(bout.toString());
		mailSendManagerImpl.sendToMail(context, title, content.toString());

		// The report is mailed before this check, so every exception is reported whether or not it
		// is forwarded.
		if (!(ex instanceof ServiceException) && !(ex.getCause() instanceof ServiceException)) {
			defaultHandler.uncaughtException(thread, ex);
			return;
		}
		// A direct ServiceException takes precedence over one found as the cause.
		ServiceException serviceException = (ex instanceof ServiceException) ? (ServiceException) ex : (ServiceException) ex.getCause();
		// Locking the synchronized list keeps iteration consistent with concurrent add or remove
		// calls.
		synchronized (exceptionListeners) {
			for (cn.com.obretec.xiaobilin.modules.jiaoyuyun.callbacks.ExceptionListener listener : exceptionListeners) {
				if (null != listener) {
					listener.handleException(ex);
				}
			}
		}
		// Only the database-closed code is logged and not forwarded; every other code reaches the
		// previous default handler.
		switch (ServiceExceptionCode.getExceptionCode(serviceException.getErrorCode())) {
		case databaeseIsCloseCode: {
			Logger.i(TAG, "handler dao exception.", true);
		}
			break;
		default:
			defaultHandler.uncaughtException(thread, ex);
			break;
		}

	}

	/**
	 * Returns null when the package lookup throws NameNotFoundException.
	 */
	public String getVersionName(Context context) {
		PackageManager packageManager = context.getPackageManager();
		PackageInfo packInfo;
		String version = null;
		try {
			packInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
			version = packInfo.versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return version;
	}

	public synchronized void addExceptionListener(cn.com.obretec.xiaobilin.modules.jiaoyuyun.callbacks.ExceptionListener listener) {
		// Recreates the list if it has been set to null, so adding always has a target.
		if (null == exceptionListeners) {
			exceptionListeners = Collections.synchronizedList(new ArrayList<cn.com.obretec.xiaobilin.modules.jiaoyuyun.callbacks.ExceptionListener>());
		}
		exceptionListeners.add(listener);
	}

	public synchronized void removeExceptionListener(cn.com.obretec.xiaobilin.modules.jiaoyuyun.callbacks.ExceptionListener listener) {
		if (null != exceptionListeners) {
			exceptionListeners.remove(listener);
		}
	}
}
