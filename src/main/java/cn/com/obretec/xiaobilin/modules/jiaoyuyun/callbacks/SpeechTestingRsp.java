/*
 * Carries an assessment response: the result text plus an IP and a port, all kept as strings. Only
 * the result is read by the callback code that handles this response.
 */
package cn.com.obretec.xiaobilin.modules.jiaoyuyun.callbacks;

import com.zalbera.aischool.service.entity.BaseResponse;

public class SpeechTestingRsp extends BaseResponse<SpeechTestingRsp>{

	private static final long serialVersionUID = 7021203763758543018L;

    //实时测评提交的结果
    public String getTestingResult() {
        return testingResult;
    }

    //测评端口
    public String getPort() {
        return port;
    }

    //测评地址iP
    public String getTestingIp() {
        return testingIp;
    }

    public void setPort(String port) {
        this.port = port;
    }

    public void setTestingIp(String testingIp) {
        this.testingIp = testingIp;
    }

    public void setTestingResult(String testingResult) {
        this.testingResult = testingResult;
    }

    //实时测评提交的结果
	private String testingResult;

	private String testingIp;
	private String port;

	@Override
	public String toString() {
		// Fields are printed in declaration order, and null values print as null.
		return "SpeechTestingRsp [testingResult=" + testingResult + ", testingIp=" + testingIp + ", port=" + port + "]";
	}
}
