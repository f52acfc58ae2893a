/*
 * Callback that receives the serial number string once it is obtained.
 */
package cn.com.obretec.xiaobilin.jiaoyuyun.callbacks;

public interface IGetSerialNumberListener {
	public void onGetSerialNumber(String sn);

}
