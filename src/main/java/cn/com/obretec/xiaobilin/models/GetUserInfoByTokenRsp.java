/*
 * Holds the user profile returned for a token, including role lists, organisation and login
 * fields; Lombok's @Data generates the accessors and toString.
 */
package cn.com.obretec.xiaobilin.models;

import cn.com.obretec.xiaobilin.modules.jiaoyuyun.models.BaseEntity;

import java.util.List;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * Equality and the hash use userId alone, so two records for the same user compare equal even when
 * every other field differs, and a null userId equals another null userId.
 */
@Data
@EqualsAndHashCode(of = "userId")
public class GetUserInfoByTokenRsp extends BaseEntity {

    private String userId;
    private String userName;
    private String regUserName;
    private String regType;
    private String phone;
    private String personalPhotoMax;
    private String personalPhotoMin;
    private String sex;
    private String role;
    private String isVip;
    private String birthday;
    private String idCardNo;
    private String state;
    private String status;
    private List<ParentBaseInfo> parentBaseInfoList;
    private List<StudentBaseInfo> studentBaseInfoList;
    private List<TeacherBaseInfo> teacherBaseInfoList;
    private OrgInfo startOrganizationBaseInfo;
    private List<TeacherBaseInfo> adviserBaseInfoList;

    private String password;
    private String inputPassword;
    private String token;
    private String umengToken;
    private String umAppKey;

}
