/*
 * Callbacks a screen implements so network code can signal when a request starts, ends or fails.
 */
package cn.com.obretec.xiaobilin.activitys;

public interface BaseView {
  void onNetBefore();
  void onNetAfter();
  void onNetError(String msg);
}
