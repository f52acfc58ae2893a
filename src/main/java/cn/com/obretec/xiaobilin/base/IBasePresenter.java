package cn.com.obretec.xiaobilin.base;

/**
 * Function：定义接口用来约束Presenter
 */

public interface IBasePresenter {
}
