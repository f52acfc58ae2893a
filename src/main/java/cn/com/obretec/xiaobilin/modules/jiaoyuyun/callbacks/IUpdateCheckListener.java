package cn.com.obretec.xiaobilin.modules.jiaoyuyun.callbacks;

/**版本升级检测接口
 *
 */
public interface IUpdateCheckListener extends IBaseUIListener<CheckUpgradeInfoRsp> {
	/**检测结束
	 */
	void onCheckEnd(boolean isCheckSuccess);

	
}
