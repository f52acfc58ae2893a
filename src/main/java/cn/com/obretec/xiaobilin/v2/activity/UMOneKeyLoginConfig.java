/*
 * Keeps one one-tap login page for the whole process. getInstance lazily creates the shared
 * object. startLoginPage closes any earlier page and asks fetchLoginToken for the operator token.
 * When that comes back null, it builds and shows an AlertDialog saying the service is unavailable.
 * The dialog stays in loginPage so that quitUMPage can close it later and getLoginPage can report
 * it. Until quitUMPage runs, the field keeps the dialog, and with it the activity it was built on,
 * reachable.
 */
package cn.com.obretec.xiaobilin.v2.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

/**
 * Drives the Umeng one-tap login ("本机号码一键登录") from the login screen: startLoginPage opens
 * the one-tap page, quitUMPage closes it once a login has gone through.
 *
 * One-tap login needs a login token from the phone operator, handed out by Umeng's number
 * verification service. This build carries only the Umeng stand-in (com.umeng.commonsdk), which
 * contacts no service and so has no token to give: the page says so and sends the user to the
 * account/password or SMS login instead.
 */
public class UMOneKeyLoginConfig {

    public static final String UNAVAILABLE_TITLE = "本机号码一键登录";
    public static final String UNAVAILABLE_MESSAGE = "一键登录服务不可用，请使用账号密码或短信验证码登录";

    /**
     * Created on first use by getInstance. It lives as long as the process, so it outlives any
     * single login screen.
     */
    private static UMOneKeyLoginConfig instance;

    private AlertDialog loginPage;

    private UMOneKeyLoginConfig() {
    }

    /**
     * synchronized so that two threads calling at once cannot each see null and build two
     * instances.
     */
    public static synchronized UMOneKeyLoginConfig getInstance() {
        if (instance == null) {
            instance = new UMOneKeyLoginConfig();
        }
        return instance;
    }

    /**
     * Asks the Umeng service for the operator's login token; without one, shows the one-tap page
     * with the reason instead of a number to confirm.
     */
    public void startLoginPage(Activity activity) {
        // A dialog cannot be shown on the window of a finishing activity, so nothing is built in
        // that case.
        if (activity == null || activity.isFinishing()) {
            return;
        }
        // Closes the page from an earlier call first. Repeated calls then never stack two dialogs,
        // and the old dialog is not left referenced.
        quitUMPage();
        String token = fetchLoginToken();
        if (token == null) {
            loginPage = new AlertDialog.Builder(activity)
                    .setTitle(UNAVAILABLE_TITLE)
                    .setMessage(UNAVAILABLE_MESSAGE)
                    .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Closing the dialog does not clear loginPage, so getLoginPage still
                            // returns the dismissed dialog until quitUMPage runs.
                            dialog.dismiss();
                        }
                    })
                    .create();
            loginPage.show();
        }
    }

    /** Closes the one-tap page when it is open. */
    public void quitUMPage() {
        if (loginPage != null) {
            if (loginPage.isShowing()) {
                try {
                    // dismiss can throw once the activity's window has been torn down; the catch
                    // keeps quitting from crashing in that case.
                    loginPage.dismiss();
                } catch (RuntimeException e) {
                    // the page's window is already gone
                }
            }
            // Cleared whether or not the dialog was showing, so a second quitUMPage does nothing
            // and the dialog and its activity are let go.
            loginPage = null;
        }
    }

    /** The page shown by the last startLoginPage, or null. */
    public AlertDialog getLoginPage() {
        return loginPage;
    }

    /** The operator's token for this phone number: the Umeng stand-in has none. */
    private String fetchLoginToken() {
        return null;
    }
}
