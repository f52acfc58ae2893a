/*
 * Callback reporting whether opening the web view failed or succeeded.
 */
package cn.com.obretec.xiaobilin.jiaoyuyun.callbacks;

public interface IGotoWebviewListener {
	public void gotoWebviewFailed();

	public void gotoWebviewSuccess();

}
