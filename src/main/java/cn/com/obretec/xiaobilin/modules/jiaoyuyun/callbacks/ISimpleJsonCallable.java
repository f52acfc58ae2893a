/*
 * Generic result callback: a value of type M, or a code with an error string.
 */
package cn.com.obretec.xiaobilin.modules.jiaoyuyun.callbacks;

public interface ISimpleJsonCallable<M> {

	public void onSuccess(M m);

	public void onFailed(int code, String errorString);
}
