/*
 * Single-method callback signalling that engine initialization has succeeded.
 */
package cn.com.obretec.xiaobilin.jiaoyuyun.callbacks;

public interface IInitEngineListener {
	
	/**
	 * 初始化引擎成功了
	 */
	public void onSucess();
}
