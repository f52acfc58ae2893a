/*
 * Declares the methods that page script may call on an object registered as a WebView bridge. Each
 * carries @JavascriptInterface, which Android requires before script can reach a method. Script
 * calls each method by name and passes arguments by position, so a parameter's place in the list
 * must stay as script expects it. Most arguments are strings, but a few take int or String[]
 * values. Only xblIsFileExists and checkNativeMethod hand a result straight back to the calling
 * script; every other method returns void.
 */
package cn.com.obretec.xiaobilin.modules.happywork;

import android.webkit.JavascriptInterface;

/**
 * Second script bridge for pages outside the creation flow; every argument is passed as a string
 * from script.
 */
public interface CreativeJSCallbackForOhter {

    // 打开支付宝
    @JavascriptInterface
    public void openAlipay(String userId, String privateKey);

    // 打开文件
    @JavascriptInterface
    public void xblOpenFile(String localPath, String fildId, String fileType);

    // 分享
    @JavascriptInterface
    public void xblShare(String type, String platform, String iconUrl, String title, String webUrl,
                         String content);

    // 判断文件是否存在
    @JavascriptInterface
    public boolean xblIsFileExists(String urlString, final String fileJsonString);

    /**
     * The signature matches xbl_goback in CreativeJSCallback, so a class implementing both
     * interfaces satisfies both with a single method body.
     */
    @JavascriptInterface
    public void xbl_goback();

    // The calls the in-app browser (NormalWebView_Activity) answers as well
    @JavascriptInterface
    public void changeOrientation(String tag, String orientation);

    /**
     * One of only two members that return a value to script, so script receives this boolean
     * directly rather than through a later call. The names are passed as a String array, not as a
     * single string.
     */
    @JavascriptInterface
    public boolean checkNativeMethod(String methodName, String[] parmas);

    @JavascriptInterface
    public void openNativeAppWithPackageName(String pkg);

    @JavascriptInterface
    public void openSignature(String extra);

    @JavascriptInterface
    public void openSignatureView(String homewrokId);

    @JavascriptInterface
    public void selectPhotos(String tag, String maxCount);

    @JavascriptInterface
    public void selectVideo();

    @JavascriptInterface
    public void takePhoto();

    @JavascriptInterface
    public void takeVideo();

    @JavascriptInterface
    public void takeVoice();

    /**
     * Eight positional strings. Swapping any two in the declaration or in the implementation
     * silently mismatches what script sends, because none of them are named at the call.
     */
    @JavascriptInterface
    public void xblWXPay(String backUrl, String appId, String partnerId, String prepayId, String nonceStr, String timeStamp, String packageS, String sign);

    @JavascriptInterface
    public void audioStartRecord(String callback, String bizType, String userId, String classId, String studentId);

    @JavascriptInterface
    public void audioStopRecord(String callback);

    @JavascriptInterface
    public void cancelDownloadFile(String callback, String identifier);

    @JavascriptInterface
    public void closeLiveWithYunxin(String callback);

    @JavascriptInterface
    public void closeLockView();

    @JavascriptInterface
    public void disableSysNavgTools();

    /**
     * Like several methods here, it takes a callback string first; none of these return a value,
     * so the implementation must produce any result another way.
     */
    @JavascriptInterface
    public void downloadFile(String callback, String weburl, String Hash);

    @JavascriptInterface
    public void enableSysNavgTools();

    @JavascriptInterface
    public void endScreenProject();

    @JavascriptInterface
    public void exitTeaching();

    @JavascriptInterface
    public void getAppVersionInfo();

    @JavascriptInterface
    public void getCurrentFlavor();

    @JavascriptInterface
    public void getPullyncTime(String callback);

    @JavascriptInterface
    public void goPadUserInfoPage();

    @JavascriptInterface
    public void goPadUserInfoPageWithToken(String token, String accredit_code);

    @JavascriptInterface
    public void hdVoiceRecorder(String callback);

    @JavascriptInterface
    public void hideLivePlayerWithYunxin(String view_id);

    @JavascriptInterface
    public void openFile(String path, String hasPermission, String Hash);

    @JavascriptInterface
    public void openFileChooser(String type);

    @JavascriptInterface
    public void openFileChooserWithFileTypes(String filetypes, String type);

    @JavascriptInterface
    public void openLiveWithYunxin(String urlString, String view_id);

    @JavascriptInterface
    public void openNativeApp(String packageName);

    @JavascriptInterface
    public void openNewWebView(String url, String title);

    @JavascriptInterface
    public void openScanCamera(String type);

    /**
     * Four positional strings. Adding or removing a parameter changes the argument count that
     * script must send when it calls this method.
     */
    @JavascriptInterface
    public void openUrl(String url, String type, String script, String HASH);

    @JavascriptInterface
    public void padLoginOut();

    @JavascriptInterface
    public void padLoginOutClearPwd();

    @JavascriptInterface
    public void payWithBankABC(String info);

    @JavascriptInterface
    public void print(String url, String details, String Hash);

    @JavascriptInterface
    public void qRCodeScan(String callback);

    @JavascriptInterface
    public void refreshWebContent(String callback);

    @JavascriptInterface
    public void screenShot(String callback, String savePath, String data, String Hash);

    @JavascriptInterface
    public void selectPhotosV2(String callback, String othersParams);

    @JavascriptInterface
    public void selectPhotosWithCrop(String callback, String params);

    @JavascriptInterface
    public void selectVideoWithDuration(String callback);

    @JavascriptInterface
    public void setHDInputAcceptTypes(String types);

    /**
     * Unlike the string limits in CreativeJSCallback, total is declared int, so the bridge hands
     * over a number and the implementer has nothing to parse.
     */
    @JavascriptInterface
    public void setHDInputAcceptTypesWithCount(String types, int total);

    /**
     * The port is declared int while the ip is a string, so script must pass a numeric port.
     */
    @JavascriptInterface
    public void setRemoteProjectIp(String ip, int port);

    @JavascriptInterface
    public void setScreenKeepOnStatus(String status);

    @JavascriptInterface
    public void setTakeVideoHdMode(String type);

    @JavascriptInterface
    public void setTeachingStatus(String status);

    @JavascriptInterface
    public void showLivePlayerWithYunxin(String view_id);

    @JavascriptInterface
    public void showLockView();

    @JavascriptInterface
    public void startRecordScreen(String callback, String audio, String filename, String orientation);

    /**
     * Two of the four parameters, port and studentId, are ints. The other two, ip and name, remain
     * strings, so their order in the call matters.
     */
    @JavascriptInterface
    public void startScreenProject(String ip, int port, String name, int studentId);

    @JavascriptInterface
    public void stopRecordScreen(String callback);

    @JavascriptInterface
    public void takePhotoWithCrop();

    @JavascriptInterface
    public void takePhotoWithCropForSmart();

    /**
     * Closes the list of calls the in-app browser answers as well.
     */
    @JavascriptInterface
    public void updateLocalCachePwd(String pwd);
}
