/*
 * Asks the /ClientApi/getUpgradeInfo endpoint whether a newer package exists for the given
 * version. A usable reply is turned into a download URL, version and size, which are handed to the
 * update manager. Every outcome, including HTTP failure, a null body, incomplete data or an
 * exception while parsing, ends in listener.onCheckEnd with true only when update info was set.
 * With a null listener or a null updateManager, a successful reply sets nothing.
 */
package cn.com.obretec.xiaobilin.modules.jiaoyuyun.callbacks;

import com.blankj.utilcode.util.LogUtils;
import com.zalbera.service.base.SingletonFactory;

public class VersionCheckRequest {
    private static final String TAG = "VersionCheckRequest";

    private final IUpdateManager updateManager;
    private final IUpdateCheckListener listener;
    /**
     * The current version sent to the server; the response's own version shadows this name inside
     * onSuccess.
     */
    private String versionNo = null;

    public VersionCheckRequest(String version, IUpdateManager updateManager, IUpdateCheckListener listener) {
        this.updateManager = updateManager;
        this.listener = listener;
        this.versionNo = version;
    }

    public void send() {

        CheckUpgradeInfoReq checkUpgradeInfoReq = new CheckUpgradeInfoReq();
        checkUpgradeInfoReq.setAppId("YOUR_APP_ID");
        // versionNo is sent as given, including null.
        checkUpgradeInfoReq.setVersionNo(versionNo);

        AischoolHttpUtil.callInterface(checkUpgradeInfoReq, "/ClientApi/getUpgradeInfo",
                CheckUpgradeInfoRsp.class, new ISimpleJsonCallable<CheckUpgradeInfoRsp>() {

                    @Override
                    public void onFailed(int errorCode, String errorMessage) {
                        if (listener != null) {
                            listener.onCheckEnd(false);
                        }
                    }

                    @Override
                    public void onSuccess(CheckUpgradeInfoRsp rsp) {
                        try {

                            long size = 0;
                            if (rsp == null) {
                                if (listener == null) return;
                                listener.onCheckEnd(false);
                            } else {
                                String versionNo = rsp.getVersionNo();
                                // The URL joins the configured dls_redirect_url_wan value, a slash
                                // and the package path from the response.
                                String url = SingletonFactory.getInstance(AppConfigUtil.class).getValue(AppConfigurator.dls_redirect_url_wan) + "/" + rsp.getPackagePath();
                                // Empty or null size becomes 0; a non-numeric size makes
                                // Long.valueOf throw, which the catch below reports as false.
                                // Example: packageSize "" gives 0 and onCheckEnd(false).
                                size = rsp.getPackageSize() == null || "".equals(rsp.getPackageSize()) ? 0 :
                                        Long.valueOf(rsp.getPackageSize());

                                if (listener != null && updateManager != null) {
                                    // an update is reported only with version, url and a non-zero size
                                    if (versionNo == null || url == null || size == 0) {
                                        listener.onCheckEnd(false);
                                    } else {
                                        // setDownLoadInfo runs before onCheckEnd(true), so the
                                        // listener can read the update info once it is told true.
                                        updateManager.setDownLoadInfo(url, versionNo, size);
                                        listener.onCheckEnd(true);
                                    }
                                }
                            }
                        } catch (Exception e) {
                            // Any exception in this block, including a failure inside the listener
                            // or update manager, is logged and reported as false.
                            LogUtils.e(TAG, e.toString());
                            if (listener != null) {
                                listener.onCheckEnd(false);
                            }
                        }
                    }
                });

    }
}
