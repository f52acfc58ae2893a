package cn.com.obretec.xiaobilin.jiaoyuyun.callbacks;

/**
 * Generic result callback: onSuccess carries the parsed value of type M, onFailed carries a code
 * and message.
 */
public interface ISimpleJsonCallable<M> {

	/**
	 * 成功执行完毕回调.
	 * 
	 * @param m 返回结果
	 */
	public void onSuccess(M m);
	
	/**
	 * 执行失败.
	 * @param errorCode
	 * @param errorMsg
	 */
	public void onFailed(int errorCode, String errorMsg);
}
