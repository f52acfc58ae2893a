/*
 * Told once every file of an upload batch has reported.
 */
package cn.com.obretec.xiaobilin.modules.happywork;

public interface IUiListener {

    void uploadFinish();
}
