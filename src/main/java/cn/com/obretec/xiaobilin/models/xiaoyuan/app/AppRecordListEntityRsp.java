/*
 * Response type whose payload is fixed to AppRecordListEntity through BaseResponse's type
 * parameter.
 */
package cn.com.obretec.xiaobilin.models.xiaoyuan.app;

import cn.com.obretec.xiaobilin.models.BaseResponse;

public class AppRecordListEntityRsp extends BaseResponse<AppRecordListEntity> {

}
