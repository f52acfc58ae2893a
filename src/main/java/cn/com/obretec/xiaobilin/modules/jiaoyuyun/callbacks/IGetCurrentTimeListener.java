package cn.com.obretec.xiaobilin.modules.jiaoyuyun.callbacks;

/** 获取服务器时间回调接口
 *
 */
public interface IGetCurrentTimeListener extends IBaseUIListener<GetCurrentTimeRsp> {

}
