/*
 * Receives parsed responses or error codes from AischoolHttpUtil's JSON call methods.
 */
package cn.com.obretec.xiaobilin.modules.kouyu.util;

public interface ISimpleJsonCallable<M> {
	void onSuccess(M baseRespondse);

	void onFailed(int errorCode, String errorMessage);
}
