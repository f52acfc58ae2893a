package cn.com.obretec.xiaobilin.views.mvp.view;

/**
 * Marker for a screen that a presenter drives.
 */
public interface BaseView {
}
