/*
 * Callback fired once every file of an upload batch has answered.
 */
package cn.com.obretec.xiaobilin.happywork;

public interface IUiListener {
    public void uploadFinish();
}
