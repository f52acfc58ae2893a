package cn.com.obretec.xiaobilin.modules.jiaoyuyun.callbacks;

/** 序列号授权回调
 *
 */
public interface IGetSerialNumberListener {

	/**回显序列号
	 * @param serialNumber
	 */
	void onGetSerialNumber(String serialNumber);
}
