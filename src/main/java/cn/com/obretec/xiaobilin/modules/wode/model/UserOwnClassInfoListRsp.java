/*
 * Response wrapper carrying the current user's classes, each as a UserOwnClassInfoEntity with its
 * role details.
 */
package cn.com.obretec.xiaobilin.modules.wode.model;

import cn.com.obretec.xiaobilin.modules.jiaoyuyun.models.BaseEntity;

import java.util.List;

import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

@Getter
@Setter
@ToString
public class UserOwnClassInfoListRsp extends BaseEntity<UserOwnClassInfoListRsp> {

    private List<UserOwnClassInfoEntity> lists;

}
