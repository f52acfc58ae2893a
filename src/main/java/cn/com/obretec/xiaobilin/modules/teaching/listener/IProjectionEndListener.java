/*
 * Three separate callbacks: success, failure and finish, all without arguments.
 */
package cn.com.obretec.xiaobilin.modules.teaching.listener;

public interface IProjectionEndListener {

    void onSuccess();

    void onFailed();

    void onFinish();
}
