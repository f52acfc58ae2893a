/*
 * Callbacks around a network request: before, after, and on error.
 */
package cn.com.obretec.xiaobilin.base;

/**
 * Function：定义接口用来约束View
 */

public interface IBaseView {
    void onNetBefore();

    void onNetAfter();

    /**
     * 网络请求出错时回调
     */
    void onNetError(String message);
}
