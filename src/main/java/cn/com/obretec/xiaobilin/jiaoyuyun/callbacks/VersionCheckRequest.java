/*
 * Asks /ClientApi/getUpgradeInfo whether a newer build exists, sending the app id and versionNo. A
 * successful response is turned into a download URL, made from the configured dls_redirect_url_wan
 * base, "/" and the package path, and a file size. These are handed to updateManager before the
 * listener hears onCheckEnd(true). Every failure path reports onCheckEnd(false) when a listener
 * exists.
 */
package cn.com.obretec.xiaobilin.jiaoyuyun.callbacks;

import com.zalbera.service.base.SingletonFactory;
import com.zalbera.service.log.Logger;

public class VersionCheckRequest {
	private static final String TAG = "VersionCheckRequest"; 
	private final IUpdateManager updateManager;
	private final IUpdateCheckListener listener;
	private String versionNo = null;

	public VersionCheckRequest(String versionNo, IUpdateManager updateManager,
			IUpdateCheckListener listener) {
		this.updateManager = updateManager;
		this.listener = listener;
		this.versionNo = versionNo;
	}

	public void send() {
		CheckUpgradeInfoReq checkUpgradeInfoReq = new CheckUpgradeInfoReq();
		checkUpgradeInfoReq.setAppId("YOUR_APP_ID");
		checkUpgradeInfoReq.setVersionNo(versionNo);
		AischoolHttpUtil.callInterface(checkUpgradeInfoReq,"/ClientApi/getUpgradeInfo", CheckUpgradeInfoRsp.class, new ISimpleJsonCallable() {

			@Override
			public void onSuccess(Object response) {
				handleResponse((CheckUpgradeInfoRsp)response);
			}
			
			// downloadUrl is never null because it is built by concatenation, so success depends
			// on a non-null version and a non-zero size. Example: packageSize "2048" gives 2048
			// and true; "" gives 0 and false. A non-numeric size throws NumberFormatException,
			// which is caught, logged and reported as false. If either the listener or
			// updateManager is null, nothing is reported.
			public void handleResponse(CheckUpgradeInfoRsp repMessage) {
				try {
					if (repMessage ==null) {
						if (listener != null) {
							listener.onCheckEnd(false);
						}
						return;
					}
					String version = repMessage.getVersionNo();
					String downloadUrl = SingletonFactory
							.getInstance(AppConfigUtil.class).getValue(
									AppConfigurator.dls_redirect_url_wan)
							+ "/" + repMessage.getPackagePath();
					long fileSize = 0;
					if (repMessage.getPackageSize() != null
							&& !"".equals(repMessage.getPackageSize())) {
						fileSize = Long.valueOf(repMessage
								.getPackageSize());
					}
					
					if (listener != null && updateManager != null) {
						if (version != null && downloadUrl != null && fileSize != 0) {
							updateManager.setDownLoadInfo(downloadUrl, version, fileSize);
							listener.onCheckEnd(true);
						}else {
							listener.onCheckEnd(false);
						}
					}
				} catch (Exception e) {
					Logger.e(TAG, e.toString());
					if (listener != null) {
						listener.onCheckEnd(false);
					}
				}
			}

			@Override
			public void onFailed(int errorCode, String errorMsg) {
				if (listener != null) {
					listener.onCheckEnd(false);
				}
			}

		});
	}
}
