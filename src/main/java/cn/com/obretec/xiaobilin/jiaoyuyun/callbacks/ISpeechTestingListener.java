/*
 * Adds nothing to IBaseUIListener; it only fixes its type to SpeechTestingRsp.
 */
package cn.com.obretec.xiaobilin.jiaoyuyun.callbacks;

public interface ISpeechTestingListener extends
		IBaseUIListener<SpeechTestingRsp> {

}
