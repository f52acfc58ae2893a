/*
 * Response body that holds the server's systemTime string, which GetSystemTimeRequest reads.
 */
package cn.com.obretec.xiaobilin.jiaoyuyun.callbacks;

import com.zalbera.aischool.service.entity.BaseResponse;

public class GetSystemTimeRsp extends BaseResponse<GetSystemTimeRsp> {
	private static final long serialVersionUID = 1L;
    private String systemTime;

    public String getSystemTime() {
        return systemTime;
    }

    public void setSystemTime(String systemTime) {
        this.systemTime = systemTime;
    }
}
