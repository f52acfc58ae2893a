package cn.com.obretec.xiaobilin.modules.jiaoyuyun.callbacks;

/** 语音评测
 * 收到服务器响应
 *
 */
public interface ISpeechTestingListener extends IBaseUIListener<SpeechTestingRsp> {

}
