package cn.com.obretec.xiaobilin.jiaoyuyun.callbacks;

/**
 * Update-check listener that also says whether the update found is forced.
 */
public interface IUpdateCheckListener extends
		IBaseUIListener<CheckUpgradeInfoRsp> {

	/**
	 * 检查完成.
	 * @param enforce true:表示强制更新 false:表示非强制更新
	 */
	void onCheckEnd(boolean enforce);
}
