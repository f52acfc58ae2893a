package cn.com.obretec.xiaobilin.jiaoyuyun.callbacks;

/**
 * Reports whether a scan-based login succeeded, with a code and message on failure.
 */
public interface IScanLoginListener {

	/**
	 * 登录成功
	 */
	public void onSuccess();

	/**
	 * 登录失败
	 * @param code 错误代码
	 * @param msg 错误内容
	 */
	public void onFailed(int code, String msg);

}
