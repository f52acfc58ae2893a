/*
 * Minimal contract every MVP screen implements, so that presenters can report progress and
 * failures to it.
 */
package cn.com.obretec.xiaobilin.views.mvp.view;

/**
 * A screen that a presenter drives: it shows and hides a loading state and shows errors.
 */
public interface BaseView {

    void showLoading(String msg);

    void hideLoading();

    void showError(String errorMsg);
}
