/*
 * Response carrying two text fields, result and licenceSeq, on top of what BaseResponse carries.
 */
package cn.com.obretec.xiaobilin.modules.jiaoyuyun.callbacks;

import com.zalbera.aischool.service.entity.BaseResponse;

/**
 * /ClientApi/speechAuthorization 的返回：result "1" 允许（带授权序列号），"-1" 已登记，其他不允许。
 */
public class SpeechLicenceManagerRsp extends BaseResponse<SpeechLicenceManagerRsp> {

    /**
     * A fixed serial version keeps serialized responses readable while the fields stay the same.
     */
    private static final long serialVersionUID = 1L;

    private String result;

    private String licenceSeq;

    public String getLicenceSeq() {
        return licenceSeq;
    }

    public String getResult() {
        return result;
    }

    public void setLicenceSeq(String licenceSeq) {
        this.licenceSeq = licenceSeq;
    }

    public void setResult(String result) {
        this.result = result;
    }

    @Override
    public String toString() {
        return "SpeechLicenceManagerRsp [result=" + result + ", licenceSeq=" + licenceSeq + "]";
    }
}
