/*
 * Binds BaseResponse to a plain String payload, adding no members of its own.
 */
package cn.com.obretec.xiaobilin.models.im;

import cn.com.obretec.xiaobilin.models.BaseResponse;

public class IMDefaultRsp extends BaseResponse<String> {
}
