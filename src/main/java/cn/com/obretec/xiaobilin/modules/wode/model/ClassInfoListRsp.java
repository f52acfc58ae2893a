/*
 * Response type that binds BaseListResponse to ClassInfoEntity items and adds no members of its
 * own.
 */
package cn.com.obretec.xiaobilin.modules.wode.model;

import cn.com.obretec.xiaobilin.models.BaseListResponse;

public class ClassInfoListRsp extends BaseListResponse<ClassInfoEntity> {
}
