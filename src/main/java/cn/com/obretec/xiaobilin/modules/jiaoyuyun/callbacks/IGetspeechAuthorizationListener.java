package cn.com.obretec.xiaobilin.modules.jiaoyuyun.callbacks;

/** 通过SpeechLicenceManagerReq参数获取授权
 * 收到服务器响应
 *
 */
public interface IGetspeechAuthorizationListener extends IBaseUIListener<SpeechLicenceManagerRsp> {

}
