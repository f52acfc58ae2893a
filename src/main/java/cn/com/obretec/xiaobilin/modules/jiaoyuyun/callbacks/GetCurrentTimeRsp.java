/*
 * Response of the getCurrentTime call: the server time string and a loginId, both marked
 * @FieldValueNotNull.
 */
package cn.com.obretec.xiaobilin.modules.jiaoyuyun.callbacks;

import com.zalbera.aischool.service.entity.BaseResponse;
import com.zalbera.service.utils.plug.FieldValueNotNull;

public class GetCurrentTimeRsp extends BaseResponse<GetCurrentTimeRsp> {

	private static final long serialVersionUID = 1L;
	/**
	 * GetCurrentTimeManagerImpl passes this string to DateUtil.getHHmmssByDateTime to derive the
	 * transport key, so its format must suit that method.
	 */
	@FieldValueNotNull
	private String currentTime; // 当前时间
	@FieldValueNotNull
	private String loginId; // 登录域

	public String getCurrentTime() {
		return currentTime;
	}

	public String getLoginId() {
		return loginId;
	}

	public void setCurrentTime(String currentTime) {
		this.currentTime = currentTime;
	}

	public void setLoginId(String loginId) {
		this.loginId = loginId;
	}

	@Override
	public String toString() {
		return "GetCurrentTimeRsp [currentTime=" + currentTime + ", loginId="
				+ loginId + "]";
	}
}
