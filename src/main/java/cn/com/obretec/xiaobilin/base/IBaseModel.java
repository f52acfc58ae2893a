package cn.com.obretec.xiaobilin.base;

/**
 * Function：定义接口用来约束Model
 */

public interface IBaseModel {
}
