/*
 * Response body of the bureau-list query, holding the BureauInfo entries. bureauList stays null
 * until it is set, and toString prints it for logging.
 */
package cn.com.obretec.xiaobilin.jiaoyuyun.callbacks;

import com.zalbera.aischool.service.entity.BaseResponse;

import java.util.List;

public class GetSchoolListRsp extends BaseResponse<GetSchoolListRsp> {
	private static final long serialVersionUID = 1L;
    private List<BureauInfo> bureauList;

    public List<BureauInfo> getBureauList() {
        return bureauList;
    }

    public void setBureauList(List<BureauInfo> bureauList) {
        this.bureauList = bureauList;
    }

    @Override
    public String toString() {
        return "GetSchoolListRsp{" +
                "bureauList=" + bureauList +
                '}';
    }
}
