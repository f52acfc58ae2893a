/*
 * Binds BaseListResponse to GroupEntity, declaring the same parent type as GroupEntityListRsp.
 */
package cn.com.obretec.xiaobilin.models.im;

import cn.com.obretec.xiaobilin.models.BaseListResponse;

public class GroupEntityRsp extends BaseListResponse<GroupEntity> {
}
