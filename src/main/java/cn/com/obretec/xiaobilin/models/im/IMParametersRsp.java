/*
 * Binds BaseResponse to an IMParametersEntity payload, adding no members of its own.
 */
package cn.com.obretec.xiaobilin.models.im;

import cn.com.obretec.xiaobilin.models.BaseResponse;

public class IMParametersRsp extends BaseResponse<IMParametersEntity>{
}
