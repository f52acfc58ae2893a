/*
 * Holds a speech-testing response from BaseResponse: the result text plus the host and port the
 * test refers to, all kept as strings. It has only accessors and a toString.
 */
package cn.com.obretec.xiaobilin.jiaoyuyun.callbacks;

import com.zalbera.aischool.service.entity.BaseResponse;

public class SpeechTestingRsp extends BaseResponse<SpeechTestingRsp> {

    private static final long serialVersionUID = 7021203763758543018L;
    private String testingResult;
    private String testingIp;
    private String port;
    
    public String getTestingIp() {
        return testingIp;
    }
    public void setTestingIp(String testingIp) {
        this.testingIp = testingIp;
    }
    public String getPort() {
        return port;
    }
    public void setPort(String port) {
        this.port = port;
    }
    public String getTestingResult() {
        return testingResult;
    }
    public void setTestingResult(String testingResult) {
        this.testingResult = testingResult;
    }
    /**
     * Prints all three fields as is; a missing value shows as "null".
     */
    @Override
    public String toString() {
        return "SpeechTestingRsp [testingResult=" + testingResult + ", testingIp=" + testingIp + ", port=" + port + "]";
    }
    
    
}
