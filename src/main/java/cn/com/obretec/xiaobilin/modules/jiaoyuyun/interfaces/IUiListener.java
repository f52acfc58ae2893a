/*
 * Defines one argument-free callback that tells the UI an upload has finished.
 */
package cn.com.obretec.xiaobilin.modules.jiaoyuyun.interfaces;

/**
 * 上传列表处理类
 *
 */
public interface IUiListener {
    public void uploadFinish();
}
