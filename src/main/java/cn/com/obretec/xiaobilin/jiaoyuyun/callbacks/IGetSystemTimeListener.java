/*
 * Callback reporting a system-time update's success or failure with a data string.
 */
package cn.com.obretec.xiaobilin.jiaoyuyun.callbacks;

public interface IGetSystemTimeListener {
	public void onUpdateSuccess(String data);
    public void onUpdateFail(String data);
}
