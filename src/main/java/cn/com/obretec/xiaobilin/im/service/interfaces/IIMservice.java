/*
 * Declares the IM backend operations the app needs. Some are synchronous lookups that return IM
 * SDK model objects directly. The rest take an Activity and deliver a typed response through an
 * ISimpleJsonCallable. The group-management calls (kick, add, create, dismiss, rename, quit) each
 * take a namespace and report an IMDefaultRsp. Several of these also carry a createOperator
 * alongside the affected user id.
 */
package cn.com.obretec.xiaobilin.im.service.interfaces;

import android.app.Activity;

import cn.com.obretec.xiaobilin.models.SystemConfigRsp;
import cn.com.obretec.xiaobilin.models.im.GroupEntityListRsp;
import cn.com.obretec.xiaobilin.models.im.GroupEntityRsp;
import cn.com.obretec.xiaobilin.models.im.GroupMemberListRsp;
import cn.com.obretec.xiaobilin.models.im.IMDefaultRsp;
import cn.com.obretec.xiaobilin.models.im.IMParametersRsp;
import cn.com.obretec.xiaobilin.modules.jiaoyuyun.callbacks.ISimpleJsonCallable;

import com.zalbera.imsdk.imlib.model.GroupInfo;
import com.zalbera.imsdk.imlib.model.GroupMember;
import com.zalbera.imsdk.imlib.model.UserInfo;

import java.util.List;

public interface IIMservice {
    /**
     * Returns the SDK UserInfo for a user id paired with its sign value, synchronously rather than
     * through a callback.
     */
    UserInfo getUserInfo(String userId, String userSign);

    /**
     * Callback form of the group lookup; it yields the app's GroupEntityRsp, while the overload
     * below returns the SDK's GroupInfo directly.
     */
    void getGroupInfo(Activity activity, String groupId, ISimpleJsonCallable<GroupEntityRsp> callable);

    GroupInfo getGroupInfo(String groupId);

    /**
     * Synchronous member list in SDK GroupMember form; the overload below delivers the app's
     * GroupMemberListRsp through a callback instead.
     */
    List<GroupMember> getGroupMemberList(String groupId);

    void getGroupMemberList(Activity activity, String groupId, ISimpleJsonCallable<GroupMemberListRsp> callable);

    /**
     * Looks up one member of one group, so the same userId can resolve differently per groupId.
     */
    GroupMember getGroupUserInfo(String groupId, String userId,String userSign);

    void getIMConfigParameters( Activity activity , ISimpleJsonCallable<IMParametersRsp> callable );

    void getGroupInfoList( Activity activity, String namespace, String userId, String stuId, ISimpleJsonCallable<GroupEntityListRsp> callable );

    /**
     * Unlike the other callback methods, this takes no Activity, only the app type and the
     * callback.
     */
    void getGaoDeAppInfo( String appType, ISimpleJsonCallable<SystemConfigRsp> callable );

    /**
     * userId is a single String, not a list, for both kicking and adding members.
     */
    void kickGroupMember(Activity activity,String namespace,String groupId,String userId,String createOperator,ISimpleJsonCallable<IMDefaultRsp> callable);
    /**
     * The createOperator and userId parameters come in the opposite order from kickGroupMember, so
     * callers must not copy argument lists between the two.
     */
    void addGroupMember( Activity activity,String namespace,String groupId,String createOperator,String userId,ISimpleJsonCallable<IMDefaultRsp> callable );
    /**
     * userIdList is a single String rather than a List, so callers pass all member ids in one
     * value.
     */
    void createGroupInfo( Activity activity,String namespace, String groupName, String userId, String userIdList, ISimpleJsonCallable<IMDefaultRsp> callable );
    void dismissGroup(Activity activity, String namespace, String groupId , String userId, String createOperator, ISimpleJsonCallable<IMDefaultRsp> callable);
    void modifyGroupName( Activity activity,String namespace, String groupId, String groupName, String userId, ISimpleJsonCallable<IMDefaultRsp> callable );
    void quitGroup(Activity activity, String namespace, String groupId, String userId, String createOperator, ISimpleJsonCallable<IMDefaultRsp> callable);
}
