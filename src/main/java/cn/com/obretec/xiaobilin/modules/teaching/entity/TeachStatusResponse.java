/*
 * Response wrapper for the getTeachByTeacher request: serverResult carries the server's result and
 * responseData the teaching details. TeachingManager treats a null wrapper or a null responseData
 * as the PC not teaching and reports code 4002.
 */
package cn.com.obretec.xiaobilin.modules.teaching.entity;

import cn.com.obretec.xiaobilin.modules.jiaoyuyun.models.BaseEntity;
import cn.com.obretec.xiaobilin.modules.xiaoyuan.model.EcoComServerResult;

public class TeachStatusResponse  extends BaseEntity {

    private TeachingInfo responseData;

    protected EcoComServerResult serverResult;

    public TeachingInfo getResponseData() {
        return responseData;
    }

    public EcoComServerResult getServerResult() {
        return serverResult;
    }

    public void setResponseData(TeachingInfo responseData) {
        this.responseData = responseData;
    }

    public void setServerResult(EcoComServerResult serverResult) {
        this.serverResult = serverResult;
    }

    /**
     * Any null part prints as null.
     */
    @Override
    public String toString() {
        return "TeachStatusResponse{" +
                "serverResult=" + serverResult +
                ", responseData=" + responseData +
                '}';
    }
}
