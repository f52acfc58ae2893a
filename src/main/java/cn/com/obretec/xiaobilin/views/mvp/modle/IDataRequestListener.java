/*
 * Single callback contract of the model layer; CircleModel passes null to it.
 */
package cn.com.obretec.xiaobilin.views.mvp.modle;

/**
 * Callback that receives a loaded result as an untyped Object, so the receiver has to cast it.
 */
public interface IDataRequestListener {
    void loadSuccess(Object data) ;
}
