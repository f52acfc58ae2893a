/*
 * Callback that ExceptionHandler invokes with an uncaught service exception.
 */
package cn.com.obretec.xiaobilin.modules.jiaoyuyun.callbacks;

public interface ExceptionListener {

    void handleException(Throwable e);
}
