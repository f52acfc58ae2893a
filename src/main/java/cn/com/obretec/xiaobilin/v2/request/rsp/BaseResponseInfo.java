package cn.com.obretec.xiaobilin.v2.request.rsp;

import cn.com.obretec.xiaobilin.modules.jiaoyuyun.models.BaseEntity;

/**
 * 请求响应基本信息
 */
public class BaseResponseInfo extends BaseEntity {
}
