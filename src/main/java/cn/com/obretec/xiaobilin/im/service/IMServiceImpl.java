/*
 * Wraps a remote contact and group service behind the IIMservice interface as one shared instance,
 * sending every call as an OkGo GET request. The asynchronous methods each build a request with
 * query parameters and run it with a callback typed to the expected response. They then turn the
 * outcome into onSuccess or onFailed on the caller's ISimpleJsonCallable. The blocking lookups for
 * group info, member list and user info run on the calling thread and parse the body with
 * FastJsonUtil. They return IM SDK GroupInfo, GroupMember and UserInfo objects, and
 * getGroupUserInfo builds on getUserInfo. The only shared state is the singleton itself, which
 * every tagged request also uses as its tag.
 */
package cn.com.obretec.xiaobilin.im.service;

import android.app.Activity;
import android.util.Log;

import cn.com.obretec.xiaobilin.base.HttpJsonException;
import cn.com.obretec.xiaobilin.callBacks.AbstractDialogCallback;
import cn.com.obretec.xiaobilin.callBacks.AbstractJsonCallback;
import cn.com.obretec.xiaobilin.im.service.interfaces.IIMservice;
import cn.com.obretec.xiaobilin.models.SystemConfigRsp;
import cn.com.obretec.xiaobilin.models.UserInfoRsp;
import cn.com.obretec.xiaobilin.models.im.GroupEntity;
import cn.com.obretec.xiaobilin.models.im.GroupEntityListRsp;
import cn.com.obretec.xiaobilin.models.im.GroupEntityRsp;
import cn.com.obretec.xiaobilin.models.im.GroupMemberItem;
import cn.com.obretec.xiaobilin.models.im.GroupMemberListRsp;
import cn.com.obretec.xiaobilin.models.im.IMDefaultRsp;
import cn.com.obretec.xiaobilin.models.im.IMParametersRsp;
import cn.com.obretec.xiaobilin.modules.jiaoyuyun.callbacks.ISimpleJsonCallable;
import cn.com.obretec.xiaobilin.modules.jiaoyuyun.utils.FastJsonUtil;

import com.blankj.utilcode.util.LogUtils;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.request.BaseRequest;
import com.lzy.okgo.request.GetRequest;
import com.zalbera.imsdk.imlib.model.GroupInfo;
import com.zalbera.imsdk.imlib.model.GroupMember;
import com.zalbera.imsdk.imlib.model.UserInfo;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

/**
 * Every method builds its own request and keeps nothing between calls; the only static state is
 * the log tag and the instance, so one object can serve all callers.
 */
public class IMServiceImpl implements IIMservice {
    private final static String LOG_TAG = IMServiceImpl.class.getSimpleName();
    /**
     * Set by the static initializer when the class loads, so getInstance hands out this object
     * rather than null once the class is in use.
     */
    private static IIMservice instance = null;

    /**
     * Private so that the static initializer is the only place an instance is made.
     */
    private IMServiceImpl() {
    }

    public static IIMservice getInstance() {
        return instance;
    }

    static {
        instance = new IMServiceImpl();
    }

    /**
     * Sends namespace, userId, createOperator and groupId as query parameters and reports the
     * parsed IMDefaultRsp through callback; every method below that takes an Activity follows this
     * same request-and-callback shape.
     */
    @Override
    public void addGroupMember(Activity targetActivity, String namespace, String groupId,
                               String createOperator, String userId,
                               final ISimpleJsonCallable<IMDefaultRsp> callback) {

        String url = "https://www.school-im.example/webM/PersonContact_addGroupUser.do?";

        // Tagging with this uses the singleton as the tag, so every tagged request in this class
        // shares one tag and cancelling by it cancels them together. NO_CACHE makes each call go
        // to the server.
        GetRequest request = OkGo.get(url)
                .tag(this)
                .params("namespace", namespace)
                .params("userId", userId)
                .params("createOperator", createOperator)
                .params("groupId", groupId)
                .cacheMode(CacheMode.NO_CACHE);

        // The response class is passed in so the callback can hand onSuccess a typed IMDefaultRsp.
        request.execute(new AbstractDialogCallback<IMDefaultRsp>(targetActivity, IMDefaultRsp.class, 1) {

            // Overridden with an empty body, so whatever the base class does before a request is
            // replaced by nothing here.
            @Override
            public void onBefore(BaseRequest request) {

            }

            @Override
            public void onSuccess(IMDefaultRsp data, Call call, Response response) {
                // 请求成功的回调
                if (null == data) {
                    // A null body counts as a failure: the HTTP status is reported, or 0 when
                    // there is no Response, with an empty message.
                    if (null != callback) {
                        callback.onFailed(null == response ? 0 : response.code(), "");
                    }
                    // Returning here keeps the check below from dereferencing a null data.
                    return;
                }

                // A parsed body can still carry a server-side failure, so isSuccess decides
                // between onSuccess and onFailed with the server's own code and message.
                if (data.isSuccess()) {
                    if (null != callback) {
                        callback.onSuccess(data);
                    }
                } else {
                    if (null != callback) {
                        callback.onFailed(data.getCode(), data.getMessage());
                    }
                }
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                // super runs first so the base class's error handling takes place before the
                // caller is told.
                super.onError(call, response, e);

                // Code 0 marks a failure with no Response at all, such as a connection error; an
                // empty message stands in when no exception is given.
                if (null != callback) {
                    callback.onFailed(null == response ? 0 : response.code(),
                            (null == e ? "" : e.getLocalizedMessage()));
                }
            }
        });
    }

    /**
     * userIdList travels as one string parameter, so joining several ids into it is the caller's
     * job; groupName is sent under the key name.
     */
    @Override
    public void createGroupInfo(Activity targetActivity, String namespace, String groupName, String userId,
                                        String userIdList, final ISimpleJsonCallable<IMDefaultRsp> callback) {
        String url = "https://www.school-im.example/webM/PersonContact_createGroupInfo.do?";

        GetRequest request = OkGo.get(url)
                .tag(this)
                .params("name", groupName)
                .params("namespace", namespace)
                .params("userIdList", userIdList)
                .params("userId", userId)
                .cacheMode(CacheMode.NO_CACHE);

        // Callers see a failure in three cases: a null body, a body whose isSuccess is false, or a
        // transport error reaching onError.
        request.execute(new AbstractDialogCallback<IMDefaultRsp>(targetActivity, IMDefaultRsp.class, 1) {

            @Override
            public void onBefore(BaseRequest request) {

            }

            @Override
            public void onSuccess(IMDefaultRsp data, Call call, Response response) {
                // 请求成功的回调
                if (null == data) {
                    if (null != callback) {
                        // With a Response of status 200 and no parsed body, the caller receives
                        // onFailed(200, "").
                        callback.onFailed(null == response ? 0 : response.code(), "");
                    }
                    return;
                }

                // Only when this flag is true does the caller see the response object itself.
                if (data.isSuccess()) {
                    if (null != callback) {
                        callback.onSuccess(data);
                    }
                } else {
                    if (null != callback) {
                        callback.onFailed(data.getCode(), data.getMessage());
                    }
                }
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                super.onError(call, response, e);

                if (null != callback) {
                    callback.onFailed(null == response ? 0 : response.code(),
                            (null == e ? "" : e.getLocalizedMessage()));
                }
            }
        });
    }

    /**
     * Sends the same four parameters as quitGroup and kickGroupMember; only the endpoint path
     * differs between the three.
     */
    @Override
    public void dismissGroup(Activity targetActivity, String namespace, String groupId, String userId,
                             String createOperator, final ISimpleJsonCallable<IMDefaultRsp> callback) {
        String url = "https://www.school-im.example/webM/PersonContact_dissGroup.do?";

        GetRequest request = OkGo.get(url)
                .tag(this)
                .params("groupId", groupId)
                .params("namespace", namespace)
                .params("userId", userId)
                .params("createOperator", createOperator)
                .cacheMode(CacheMode.NO_CACHE);

        // Callback handling is the same as for addGroupMember.
        request.execute(new AbstractDialogCallback<IMDefaultRsp>(targetActivity, IMDefaultRsp.class, 1) {

            @Override
            public void onBefore(BaseRequest request) {

            }

            @Override
            public void onSuccess(IMDefaultRsp data, Call call, Response response) {
                // 请求成功的回调
                if (null == data) {
                    if (null != callback) {
                        callback.onFailed(null == response ? 0 : response.code(), "");
                    }
                    return;
                }

                if (data.isSuccess()) {
                    if (null != callback) {
                        callback.onSuccess(data);
                    }
                } else {
                    if (null != callback) {
                        callback.onFailed(data.getCode(), data.getMessage());
                    }
                }
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                // Leaving out this super call would skip the base class's error handling for this
                // request.
                super.onError(call, response, e);

                if (null != callback) {
                    callback.onFailed(null == response ? 0 : response.code(),
                            (null == e ? "" : e.getLocalizedMessage()));
                }
            }
        });
    }

    /**
     * Unlike the other asynchronous methods, this one takes no Activity and uses
     * AbstractJsonCallback, so errors arrive through onFailed(HttpJsonException) rather than
     * onError.
     */
    @Override
    public void getGaoDeAppInfo(String device, final ISimpleJsonCallable<SystemConfigRsp> callback) {
        String url = "https://www.school-im.example/xbl/v1/system-config/key?";

        // Uses CacheMode.DEFAULT with a fixed cache key, so the library's default caching applies;
        // the key does not depend on device, so every device value maps to one cache entry.
        GetRequest request = OkGo.get(url)
                .params("key", device)
                .cacheKey("INIT_SYSTEM_CONFIG")
                .cacheMode(CacheMode.DEFAULT)
                .tag(this);

        request.execute(new AbstractJsonCallback<SystemConfigRsp>(SystemConfigRsp.class) {

            @Override
            public void onSuccess(SystemConfigRsp data, Call call, Response response) {
                // data is passed on without a null or isSuccess check, so callers must deal with a
                // null or unsuccessful SystemConfigRsp themselves.
                if (null != callback) {
                    callback.onSuccess(data);
                }
            }

            @Override
            public void onFailed(HttpJsonException ex) {
                // The code and message given to the caller come from the HttpJsonException that
                // the base class builds.
                super.onFailed(ex);
                if (null != callback) {
                    callback.onFailed(ex.getResultCode(), ex.getResultMessage());
                }
            }
        });
    }

    /**
     * Blocking lookup: execute() runs the GET on the calling thread and waits for the reply.
     * Returns null when an IOException occurs or the response has no data entries.
     */
    @Override
    public GroupInfo getGroupInfo(String groupId) {
        // groupId is put into the query string through format, exactly as given.
        String url = String.format("https://www.school-im.example/webM/PersonContact_queryChatGroupInfoById.do?groupId=%s", groupId);

        GroupInfo groupInfo = null;

        try {
            Response response = OkGo.<String>get(url).execute();

            // The body is read into a string once, since an OkHttp response body can be consumed
            // only one time.
            String str = response.body().string();
            GroupEntityRsp groupEntityRsp = FastJsonUtil.fromJson(str, GroupEntityRsp.class);
            if (null != groupEntityRsp && null != groupEntityRsp.getData() && !groupEntityRsp.getData().isEmpty()) {
                // Each entry replaces groupInfo, so with two entries the second entry's name wins;
                // the third constructor argument is always null here.
                for (GroupEntity groupEntity : groupEntityRsp.getData()) {
                    groupInfo = new GroupInfo(groupId, groupEntity.getName(), null);
                }
            }

        } catch (IOException e) {
            e.printStackTrace();
        }

        return groupInfo;
    }

    /**
     * Sends namespace, userId and stuId and delivers the whole GroupEntityListRsp unchanged; no
     * conversion into SDK models happens here.
     */
    @Override
    public void getGroupInfoList(Activity targetActivity, String namespace, String userId,
                                            String stuId, final ISimpleJsonCallable<GroupEntityListRsp> callback) {
        String url = "https://www.school-im.example/webM/PersonContact_queryNewChatGroupInfo.do?";

        GetRequest request = OkGo.get(url)
                .tag(this)
                .params("namespace", namespace)
                .params("userId", userId)
                .params("stuId", stuId)
                .cacheMode(CacheMode.NO_CACHE);

        // The result type is a list response, but success and failure are decided exactly as for
        // the single-result calls.
        request.execute(new AbstractDialogCallback<GroupEntityListRsp>(targetActivity, GroupEntityListRsp.class, 1) {

            @Override
            public void onBefore(BaseRequest request) {

            }

            @Override
            public void onSuccess(GroupEntityListRsp data, Call call, Response response) {
                // 请求成功的回调
                if (null == data) {
                    if (null != callback) {
                        callback.onFailed(null == response ? 0 : response.code(), "");
                    }
                    return;
                }

                if (data.isSuccess()) {
                    if (null != callback) {
                        callback.onSuccess(data);
                    }
                } else {
                    if (null != callback) {
                        callback.onFailed(data.getCode(), data.getMessage());
                    }
                }
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                super.onError(call, response, e);

                if (null != callback) {
                    callback.onFailed(null == response ? 0 : response.code(),
                            (null == e ? "" : e.getLocalizedMessage()));
                }
            }
        });
    }

    /**
     * Blocking; always returns a list, empty when the request throws an IOException or the server
     * sends no members, so callers need no null check.
     */
    @Override
    public List<GroupMember> getGroupMemberList(String groupId) {
        List<GroupMember> resultData = new ArrayList<>();

        String url = String.format("https://www.school-im.example/webM/PersonContact_queryChatGroupUserInfoById.do?groupId=%s", groupId);

        try {
            // Runs on the calling thread like getGroupInfo(String) above, and blocks until the
            // server answers.
            Response response = OkGo.<String>get(url).execute();

            String str = response.body().string();
            GroupMemberListRsp groupMemberListRsp = FastJsonUtil.fromJson(str, GroupMemberListRsp.class);
            if (null != groupMemberListRsp && null != groupMemberListRsp.getData() && !groupMemberListRsp.getData().isEmpty()) {
                // Three items in the response give three GroupMembers in the same order, each
                // tagged with the groupId argument.
                for (GroupMemberItem groupMemberItem : groupMemberListRsp.getData()) {
                    GroupMember groupMember = new GroupMember();
                    groupMember.setGroupId(groupId);
                    // The member's user name becomes the SDK alias and its user id becomes the
                    // memberId.
                    groupMember.setAlias(groupMemberItem.getUserName());
                    groupMember.setMemberId(groupMemberItem.getUserId());

                    resultData.add(groupMember);
                }
            }

        } catch (IOException e) {
            e.printStackTrace();
        }

        return resultData;
    }

    /**
     * Calls the blocking getUserInfo, so this blocks too. An empty alias is used only when
     * getUserInfo returned null, which happens when its request threw.
     */
    @Override
    public GroupMember getGroupUserInfo(String groupId, String userId, String userSign) {
        UserInfo userInfo = getUserInfo(userId, userSign);

        return new GroupMember(groupId, userId, userInfo == null ? "" : userInfo.getName());
    }

    /**
     * Queries the system configuration with the fixed key im; apart from the Activity, nothing
     * about the request varies between calls.
     */
    @Override
    public void getIMConfigParameters(Activity targetActivity, final ISimpleJsonCallable<IMParametersRsp> callback) {
        String url = "https://www.school-im.example/startM/StartRegisterUser_querySystemConfig.do?";

        GetRequest request = OkGo.get(url)
                .tag(this)
                .params("configKey", "im")
                .cacheMode(CacheMode.NO_CACHE);

        // The callback parses into IMParametersRsp, and then the same null and isSuccess checks
        // apply.
        request.execute(new AbstractDialogCallback<IMParametersRsp>(targetActivity, IMParametersRsp.class, 1) {

            @Override
            public void onBefore(BaseRequest request) {

            }

            @Override
            public void onSuccess(IMParametersRsp data, Call call, Response response) {
                // 请求成功的回调
                if (null == data) {
                    if (null != callback) {
                        callback.onFailed(null == response ? 0 : response.code(), "");
                    }
                    return;
                }

                if (data.isSuccess()) {
                    if (null != callback) {
                        callback.onSuccess(data);
                    }
                } else {
                    if (null != callback) {
                        callback.onFailed(data.getCode(), data.getMessage());
                    }
                }
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                super.onError(call, response, e);

                if (null != callback) {
                    callback.onFailed(null == response ? 0 : response.code(),
                            (null == e ? "" : e.getLocalizedMessage()));
                }
            }
        });
    }

    /**
     * Blocking lookup that catches every Exception, so any failure, including a parse error, gives
     * null. A response without data gives a UserInfo with only userId set.
     */
    @Override
    public UserInfo getUserInfo(String userId, String userSign) {
        // userSign is sent as the namespace parameter; the URL is built by concatenation before
        // format is called.
        String url = String.format("https://www.school-im.example/startM/StartRegisterUser_getUserInfo.do?userId=" + userId +"&namespace=" + userSign);

        UserInfo userInfo = null;

        try {
            Response response = OkGo.<String>get(url).execute();

            String str = response.body().string();

            // Both the request URL and the raw response body go to the debug log through LogUtils
            // and android.util.Log.
            LogUtils.d("alex url = " + url);
            LogUtils.d("alex getUserInfo rsp = " + str);
            Log.d(LOG_TAG, "alex getUserInfo rsp = " + str);

            UserInfoRsp userInfoRsp = FastJsonUtil.fromJson(str, UserInfoRsp.class);
            if (null != userInfoRsp && null != userInfoRsp.getData()) {
                // Name and small photo both come from the response data object.
                userInfo = new UserInfo(userId, userInfoRsp.getData().getName(), userInfoRsp.getData().getPersonalPhotoMin());
            } else {
                // Keeping the userId here still lets callers build a member entry when the server
                // returns no data.
                userInfo = new UserInfo(userId, null, null);
            }

        } catch (Exception e) {
            // Swallowing the exception here is why callers such as getGroupUserInfo must handle a
            // null return.
            e.printStackTrace();
        }

        return userInfo;
    }

    /**
     * Same parameters and callback handling as dismissGroup and quitGroup, sent to the kick
     * endpoint.
     */
    @Override
    public void kickGroupMember(Activity targetActivity, String namespace, String groupId, String userId,
                                String createOperator, final ISimpleJsonCallable<IMDefaultRsp> callback) {
        String url = "https://www.school-im.example/webM/PersonContact_kickGroupMember.do?";

        GetRequest request = OkGo.get(url)
                .tag(this)
                .params("groupId", groupId)
                .params("namespace", namespace)
                .params("userId", userId)
                .params("createOperator", createOperator)
                .cacheMode(CacheMode.NO_CACHE);

        // A non-success body still arrives in onSuccess and is passed on as onFailed with the
        // server's code.
        request.execute(new AbstractDialogCallback<IMDefaultRsp>(targetActivity, IMDefaultRsp.class, 1) {

            @Override
            public void onBefore(BaseRequest request) {

            }

            @Override
            public void onSuccess(IMDefaultRsp data, Call call, Response response) {
                // 请求成功的回调
                if (null == data) {
                    if (null != callback) {
                        callback.onFailed(null == response ? 0 : response.code(), "");
                    }
                    return;
                }

                if (data.isSuccess()) {
                    if (null != callback) {
                        callback.onSuccess(data);
                    }
                } else {
                    if (null != callback) {
                        callback.onFailed(data.getCode(), data.getMessage());
                    }
                }
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                super.onError(call, response, e);

                if (null != callback) {
                    callback.onFailed(null == response ? 0 : response.code(),
                            (null == e ? "" : e.getLocalizedMessage()));
                }
            }
        });
    }

    /**
     * The new name uses the same name key that createGroupInfo uses for the initial name; no
     * createOperator is sent.
     */
    @Override
    public void modifyGroupName(Activity targetActivity, String namespace, String groupId, String groupName, String userId,
                                final ISimpleJsonCallable<IMDefaultRsp> callback) {
        String url = "https://www.school-im.example/webM/PersonContact_updateGroupName.do?";

        GetRequest request = OkGo.get(url)
                .tag(this)
                .params("groupId", groupId)
                .params("namespace", namespace)
                .params("userId", userId)
                .params("name", groupName)
                .cacheMode(CacheMode.NO_CACHE);

        // As with the other group operations, no cache is read or written, so the server's reply
        // decides the outcome.
        request.execute(new AbstractDialogCallback<IMDefaultRsp>(targetActivity, IMDefaultRsp.class, 1) {

            @Override
            public void onBefore(BaseRequest request) {

            }

            @Override
            public void onSuccess(IMDefaultRsp data, Call call, Response response) {
                // 请求成功的回调
                if (null == data) {
                    if (null != callback) {
                        callback.onFailed(null == response ? 0 : response.code(), "");
                    }
                    return;
                }

                if (data.isSuccess()) {
                    if (null != callback) {
                        callback.onSuccess(data);
                    }
                } else {
                    if (null != callback) {
                        callback.onFailed(data.getCode(), data.getMessage());
                    }
                }
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                super.onError(call, response, e);

                if (null != callback) {
                    callback.onFailed(null == response ? 0 : response.code(),
                            (null == e ? "" : e.getLocalizedMessage()));
                }
            }
        });
    }

    /**
     * Same parameter set as dismissGroup; callers tell the two apart only by the operation they
     * call.
     */
    @Override
    public void quitGroup(Activity targetActivity, String namespace, String groupId, String userId,
                          String createOperator, final ISimpleJsonCallable<IMDefaultRsp> callback) {
        String url = "https://www.school-im.example/webM/PersonContact_quitGroup.do?";

        GetRequest request = OkGo.get(url)
                .tag(this)
                .params("groupId", groupId)
                .params("namespace", namespace)
                .params("userId", userId)
                .params("createOperator", createOperator)
                .cacheMode(CacheMode.NO_CACHE);

        // Transport errors and server-side failures both reach callback.onFailed; only a
        // successful body reaches onSuccess.
        request.execute(new AbstractDialogCallback<IMDefaultRsp>(targetActivity, IMDefaultRsp.class, 1) {

            @Override
            public void onBefore(BaseRequest request) {

            }

            @Override
            public void onSuccess(IMDefaultRsp data, Call call, Response response) {
                // 请求成功的回调
                if (null == data) {
                    if (null != callback) {
                        callback.onFailed(null == response ? 0 : response.code(), "");
                    }
                    return;
                }

                if (data.isSuccess()) {
                    if (null != callback) {
                        callback.onSuccess(data);
                    }
                } else {
                    if (null != callback) {
                        callback.onFailed(data.getCode(), data.getMessage());
                    }
                }
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                super.onError(call, response, e);

                if (null != callback) {
                    callback.onFailed(null == response ? 0 : response.code(),
                            (null == e ? "" : e.getLocalizedMessage()));
                }
            }
        });
    }

    /**
     * Asynchronous overload of getGroupInfo(String) against the same endpoint: it delivers the raw
     * GroupEntityRsp after the isSuccess check instead of building a GroupInfo.
     */
    @Override
    public void getGroupInfo(Activity targetActivity, String groupId, final ISimpleJsonCallable<GroupEntityRsp> callback) {
        String url = "https://www.school-im.example/webM/PersonContact_queryChatGroupInfoById.do?";

        GetRequest request = OkGo.get(url)
                .tag(this)
                .params("groupId", groupId)
                .cacheMode(CacheMode.NO_CACHE);

        // With a null callback, the request still runs and its result is dropped.
        request.execute(new AbstractDialogCallback<GroupEntityRsp>(targetActivity, GroupEntityRsp.class, 1) {

            @Override
            public void onBefore(BaseRequest request) {

            }

            @Override
            public void onSuccess(GroupEntityRsp data, Call call, Response response) {
                // 请求成功的回调
                if (null == data) {
                    if (null != callback) {
                        callback.onFailed(null == response ? 0 : response.code(), "");
                    }
                    return;
                }

                if (data.isSuccess()) {
                    if (null != callback) {
                        callback.onSuccess(data);
                    }
                } else {
                    if (null != callback) {
                        callback.onFailed(data.getCode(), data.getMessage());
                    }
                }
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                super.onError(call, response, e);

                if (null != callback) {
                    callback.onFailed(null == response ? 0 : response.code(),
                            (null == e ? "" : e.getLocalizedMessage()));
                }
            }
        });
    }

    /**
     * Asynchronous overload of getGroupMemberList(String): same endpoint, but the caller gets the
     * raw GroupMemberListRsp and must map the items itself.
     */
    @Override
    public void getGroupMemberList(Activity targetActivity, String groupId, final ISimpleJsonCallable<GroupMemberListRsp> callback) {
        String url = "https://www.school-im.example/webM/PersonContact_queryChatGroupUserInfoById.do?";

        GetRequest request = OkGo.get(url)
                .tag(this)
                .params("groupId", groupId)
                .cacheMode(CacheMode.NO_CACHE);

        // Unlike the blocking overload, failures here are reported through onFailed instead of
        // arriving as an empty list.
        request.execute(new AbstractDialogCallback<GroupMemberListRsp>(targetActivity, GroupMemberListRsp.class, 1) {

            @Override
            public void onBefore(BaseRequest request) {

            }

            @Override
            public void onSuccess(GroupMemberListRsp data, Call call, Response response) {
                // 请求成功的回调
                if (null == data) {
                    if (null != callback) {
                        callback.onFailed(null == response ? 0 : response.code(), "");
                    }
                    return;
                }

                if (data.isSuccess()) {
                    if (null != callback) {
                        callback.onSuccess(data);
                    }
                } else {
                    if (null != callback) {
                        callback.onFailed(data.getCode(), data.getMessage());
                    }
                }
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                super.onError(call, response, e);

                if (null != callback) {
                    callback.onFailed(null == response ? 0 : response.code(),
                            (null == e ? "" : e.getLocalizedMessage()));
                }
            }
        });
    }
}
