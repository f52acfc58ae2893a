/*
 * Receives a throwable so the implementer can react to it.
 */
package cn.com.obretec.xiaobilin.jiaoyuyun.callbacks;

public interface ExceptionListener {

	void handleException(Throwable throwable);
}
