/*
 * Handles uncaught exceptions for the process. It logs the throwable and mails a report with the
 * current user, app version, device, the configured platformIP value and the stack trace. It then
 * passes the exception on to the handler that was the default when this object was built, unless
 * it is a service exception carrying databaeseIsCloseCode, which is only logged. Registered
 * listeners are told only about service exceptions, found either as the throwable itself or as its
 * direct cause. Adding and removing listeners lock the handler instance, and notification locks
 * the list itself.
 */
package cn.com.obretec.xiaobilin.modules.jiaoyuyun.callbacks;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import cn.com.obretec.xiaobilin.modules.jiaoyuyun.utils.propertieConfigInfo;

import com.blankj.utilcode.util.LogUtils;
import com.zalbera.service.base.SingletonFactory;
import com.zalbera.service.exception.ServiceException;
import com.zalbera.service.exception.ServiceExceptionCode;
import com.zalbera.service.mail.manager.MailSendManagerImpl;
import java.io.ByteArrayOutputStream;

import java.io.PrintStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ExceptionHandler implements Thread.UncaughtExceptionHandler {
    private final static String TAG = ExceptionHandler.class.getSimpleName();
    private List<cn.com.obretec.xiaobilin.modules.jiaoyuyun.callbacks.ExceptionListener> exceptionListeners = Collections.synchronizedList(new ArrayList<cn.com.obretec.xiaobilin.modules.jiaoyuyun.callbacks.ExceptionListener>());

    /**
     * Captured once, when this object is built; every exception not swallowed below goes to this
     * handler.
     */
    private Thread.UncaughtExceptionHandler defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
    private Context context;

    public ExceptionHandler() {
        super();
        // getVersionName needs this context inside uncaughtException.
        this.context = SingletonFactory.getInstance(ApplicationServiceInfo.class).getApplicationContext();
    }

    public synchronized void addExceptionListener(cn.com.obretec.xiaobilin.modules.jiaoyuyun.callbacks.ExceptionListener listener) {
        if (exceptionListeners == null){
            exceptionListeners = Collections.synchronizedList(new ArrayList<cn.com.obretec.xiaobilin.modules.jiaoyuyun.callbacks.ExceptionListener>());
        }
        exceptionListeners.add(listener);
    }

    /**
     * Returns null when the package lookup fails, so the mail subject then begins with "null_".
     */
    public String getVersionName(Context context) {
        // 取得软件版本号
        String versionName = null;
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(
                    context.getPackageName(), 0);
                versionName = info.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionName;
    }

    public synchronized void removeExceptionListener(cn.com.obretec.xiaobilin.modules.jiaoyuyun.callbacks.ExceptionListener listener) {
        if (exceptionListeners == null){
            return;
        }
        exceptionListeners.remove(listener);
    }

    @Override
    public void uncaughtException(Thread t, Throwable e) {
        LogUtils.e(TAG,e.getLocalizedMessage(), e);
        // 将异常信息发送给指定邮箱
        String versionName = getVersionName(context);
        // Subject has the form "<versionName>_<exception message>".
        String subject = versionName + "_" + e.getLocalizedMessage();

        // The stack trace is printed into memory and read back as a string for the mail body.
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        PrintStream printStream = new PrintStream(stream);
        e.printStackTrace(printStream);
        MailSendManagerImpl mailSend = SingletonFactory.getInstance(MailSendManagerImpl.class);
        User currentUser = UserFactory.getUserManager().getCurrentUser();
        // Without a current user the line reads "loginName = null", and likewise for userId.
        String loginName = "loginName = " + (currentUser != null ? currentUser.getLoginName() : null);
        String userId = "userId = " + (currentUser != null ? currentUser.getUserId() : null);
        String versionNameForMailContent = "VersionName = " + versionName;
        String appName = "AppName = " + "com.zalbera.webaischool";
        String brand = "brand = " + Build.BRAND;
        String model = "model = " + Build.MODEL;
        String versionRelease = "versionRelease = " + Build.VERSION.RELEASE;
        AiSchoolConfigurator aiSchoolConfigurator =
                SingletonFactory.getInstance(AiSchoolConfigurator.class);
        String platFormIp = "platformIp = " +
                aiSchoolConfigurator.getValue(propertieConfigInfo.platformIP);
        String stackTrace = stream.toString();
        // One field per line, with the stack trace last.
        String message = loginName + "\n" + userId + "\n" + versionNameForMailContent
                + "\n" + appName + "\n" + brand + "\n" + model
                + "\n" + versionRelease + "\n" + platFormIp
                +"\n" + stackTrace;
        // The mail is sent before the exception is classified, so exceptions that are later
        // swallowed are still reported.
        mailSend.sendToMail(context, subject, message);
        ServiceException serviceException = null;
        // Only the throwable and its immediate cause are checked; a service exception nested
        // deeper is treated as any other exception.
        if (e instanceof ServiceException){
            serviceException = (ServiceException) e;
        }else if (e.getCause() instanceof ServiceException){
            serviceException = (ServiceException) e.getCause();
        }
        if (serviceException == null){
            defaultHandler.uncaughtException(t, e);
        }else{
            // 通知所有异常注册监听。
            synchronized (exceptionListeners) {
                for (cn.com.obretec.xiaobilin.modules.jiaoyuyun.callbacks.ExceptionListener listener : exceptionListeners) {
                    if (listener != null) {
                        listener.handleException(e);
                    }
                }
            }
            ServiceExceptionCode exceptionCode = ServiceExceptionCode.
                    getExceptionCode(serviceException.getErrorCode());
            switch (exceptionCode) {
                // This code is only logged and never reaches defaultHandler; every other service
                // exception code is forwarded.
                case databaeseIsCloseCode:
                    LogUtils.i(TAG,"handler dao exception.",true);
                    break;
                default:
                    defaultHandler.uncaughtException(t, e);
            }
        }

    }

}
