/*
 * Result callback whose success value is a SpeechLicenceManagerRsp.
 */
package cn.com.obretec.xiaobilin.jiaoyuyun.callbacks;

public interface IGetspeechAuthorizationListener extends IBaseUIListener<SpeechLicenceManagerRsp> {

}
