/*
 * Result callback whose success value is a GetCurrentTimeRsp.
 */
package cn.com.obretec.xiaobilin.jiaoyuyun.callbacks;

public interface IGetCurrentTimeListener extends IBaseUIListener<GetCurrentTimeRsp> {

}
